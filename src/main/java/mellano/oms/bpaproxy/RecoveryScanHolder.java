package mellano.oms.bpaproxy;

/**
 * Holder for a RecoveryScan, allowing to pass it as an in/out parameter.
 */
public final class RecoveryScanHolder implements mellano.epi.util.params.ParamHolder
{
  public RecoveryScan value = null;

  public RecoveryScanHolder(){}
  public RecoveryScanHolder(RecoveryScan val)
  {
    value = val;
  }
  public java.lang.Object getValue()
  {
    return value;
  }
  /** Null clears the value; any other type than RecoveryScan throws and leaves the value unchanged. */
  public void setValue(java.lang.Object obj) throws mellano.epi.error.EpiIllegalArgumentException
  {
    if (obj == null)
      value = null;
    else if (obj instanceof RecoveryScan)
      value = (RecoveryScan)obj;
    else
      throw new mellano.epi.error.EpiIllegalArgumentException("RecoveryScanHolder");
  }
}
