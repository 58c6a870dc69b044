package mellano.oms.epiholders;

import mellano.epi.util.params.ParamHolder;
import mellano.ofc.process.BaseStep;

/**
 * Holder class for Java Data Type BaseStep, allowing to pass BaseStep objects
 * as a parameter.
 */

public final class StepHolder implements ParamHolder
{
  public BaseStep value = null;

  public StepHolder(){}
  public StepHolder(BaseStep val)
  {
    value = val;
  }
  public java.lang.Object getValue()
  {
    return value;
  }
  /**
   * Accepts null or a BaseStep; any other type throws EpiIllegalArgumentException naming this
   * holder and leaves the current value unchanged.
   */
  public void setValue(java.lang.Object obj) throws mellano.epi.error.EpiIllegalArgumentException
  {
    if (obj == null) {
      value = null;
    }
    else if (obj instanceof BaseStep)
    {
      value = (BaseStep)obj;
    }
    else
    {
      throw new mellano.epi.error.EpiIllegalArgumentException("StepHolder");
    }
  }
}
