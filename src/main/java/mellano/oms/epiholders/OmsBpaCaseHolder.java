package mellano.oms.epiholders;

import mellano.epi.util.params.ParamHolder;
import mellano.oms.bpaproxy.OmsBpaCase;

/**
 * Holder class for Java Data Type OmsBpaCase, allowing to pass OmsBpaCase objects
 * as a parameter.
 */

public final class OmsBpaCaseHolder implements ParamHolder
{
  public OmsBpaCase value = null;
 
  public OmsBpaCaseHolder(){}
  public OmsBpaCaseHolder(OmsBpaCase val)
  {
    value = val;
  }
  public java.lang.Object getValue()
  {
    return value;
  }
  /**
   * Accepts null or an OmsBpaCase; any other type throws EpiIllegalArgumentException naming this
   * holder and leaves the current value unchanged.
   */
  public void setValue(java.lang.Object obj) throws mellano.epi.error.EpiIllegalArgumentException
  {
    if (obj == null) {
      value = null;
    } 
    else if (obj instanceof OmsBpaCase)
    {
      value = (OmsBpaCase)obj;
    }
    else
    {
      throw new mellano.epi.error.EpiIllegalArgumentException("OmsBpaCaseHolder");
    }
  }
}
