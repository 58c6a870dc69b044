package mellano.oms.epiholders;

import mellano.epi.util.params.ParamHolder;

/**
 * Holder class for Java Data Type java.util.Date, allowing to pass java.util.Date objects
 * as a parameter.
 */

public final class DateHolder implements ParamHolder
{
  public java.util.Date value = null;

  public DateHolder(){}
  public DateHolder(java.util.Date val)
  {
    value = val;
  }
  public java.lang.Object getValue()
  {
    return value;
  }
  /**
   * Accepts null or a java.util.Date; any other type throws EpiIllegalArgumentException naming this
   * holder and leaves the current value unchanged.
   */
  public void setValue(java.lang.Object obj) throws mellano.epi.error.EpiIllegalArgumentException
  {
    if (obj == null) {
      value = null;
    }
    else if (obj instanceof java.util.Date)
    {
      value = (java.util.Date)obj;
    }
    else
    {
      throw new mellano.epi.error.EpiIllegalArgumentException("DateHolder");
    }
  }
}
