package mellano.oms.alcore;

/**
 * Holder for a QtGroup, allowing to pass it as an in/out parameter.
 */
public final class QtGroupHolder implements mellano.epi.util.params.ParamHolder
{
  public QtGroup value = null;

  public QtGroupHolder(){}
  public QtGroupHolder(QtGroup val)
  {
    value = val;
  }
  public java.lang.Object getValue()
  {
    return value;
  }
  /** Null clears the value; any other type than QtGroup throws and leaves the value unchanged. */
  public void setValue(java.lang.Object obj) throws mellano.epi.error.EpiIllegalArgumentException
  {
    if (obj == null)
      value = null;
    else if (obj instanceof QtGroup)
      value = (QtGroup)obj;
    else
      throw new mellano.epi.error.EpiIllegalArgumentException("QtGroupHolder");
  }
}
