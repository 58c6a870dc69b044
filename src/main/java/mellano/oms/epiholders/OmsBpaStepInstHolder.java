/*
 * Wraps one OmsBpaStepInst in a mutable ParamHolder so a caller can pass it by reference and read
 * back what the callee stored; getValue and setValue expose it as a plain Object.
 */
package mellano.oms.epiholders;

import mellano.epi.util.params.ParamHolder;
import mellano.oms.bpaproxy.OmsBpaStepInst;

/**
 * Holder class for Java Data Type OmsBpaStepInst, allowing to pass OmsBpaStepInst objects
 * as a parameter.
 */

public final class OmsBpaStepInstHolder implements ParamHolder
{
  public OmsBpaStepInst value = null;
 
  public OmsBpaStepInstHolder(){}
  public OmsBpaStepInstHolder(OmsBpaStepInst val)
  {
    value = val;
  }
  public java.lang.Object getValue()
  {
    return value;
  }
  /**
   * Null clears the value; any object that is not an OmsBpaStepInst throws instead.
   */
  public void setValue(java.lang.Object obj) throws mellano.epi.error.EpiIllegalArgumentException
  {
    if (obj == null) {
      value = null;
    } 
    else if (obj instanceof OmsBpaStepInst)
    {
      value = (OmsBpaStepInst)obj;
    }
    else
    {
      throw new mellano.epi.error.EpiIllegalArgumentException("OmsBpaStepInstHolder");
    }
  }
}
