package mellano.oms.ahi;

/**
 * Holder for a ConsolidatedInfo, allowing to pass it as an in/out parameter.
 */
public final class ConsolidatedInfoHolder implements mellano.epi.util.params.ParamHolder
{
  public ConsolidatedInfo value = null;

  public ConsolidatedInfoHolder(){}
  public ConsolidatedInfoHolder(ConsolidatedInfo val)
  {
    value = val;
  }
  public java.lang.Object getValue()
  {
    return value;
  }
  /** Null clears the value; any other type than ConsolidatedInfo throws and leaves the value unchanged. */
  public void setValue(java.lang.Object obj) throws mellano.epi.error.EpiIllegalArgumentException
  {
    if (obj == null)
      value = null;
    else if (obj instanceof ConsolidatedInfo)
      value = (ConsolidatedInfo)obj;
    else
      throw new mellano.epi.error.EpiIllegalArgumentException("ConsolidatedInfoHolder");
  }
}
