package mellano.oms.epiholders;

import mellano.epi.util.params.ParamHolder;

/**
 * Holder class for Java Data Type Object, allowing to pass Object objects
 * as a parameter.
 */

public final class ObjectHolder implements ParamHolder
{
  public java.lang.Object value = null;

  public ObjectHolder(){}
  public ObjectHolder(Object val)
  {
    value = val;
  }
  public java.lang.Object getValue()
  {
    return value;
  }
  /** Accepts any value, null included. */
  public void setValue(java.lang.Object obj)
  {
    value = obj;
  }
}
