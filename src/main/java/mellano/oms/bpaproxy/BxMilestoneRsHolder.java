/*
 * Mutable holder that carries a BxMilestoneRs as an in/out parameter through the ParamHolder
 * interface.
 */
package mellano.oms.bpaproxy;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

public final class BxMilestoneRsHolder implements ParamHolder
{
  public BxMilestoneRs
            value;
      
  public BxMilestoneRsHolder ()
  {
    value = null;
  }

  public BxMilestoneRsHolder (BxMilestoneRs val)
  {
    value = val;
  }

  public Object getValue ()
  {
    return value;
  }

  /**
   * Accepts null or a BxMilestoneRs; any other type throws EpiIllegalArgumentException and leaves
   * value unchanged.
   */
  public void setValue (Object obj)
    throws EpiIllegalArgumentException
  {
    if (obj == null)
      {
        value = null;
      }
    else
    if (obj instanceof BxMilestoneRs)
      {
        value = (BxMilestoneRs)obj;
      }
    else
      {
        throw new EpiIllegalArgumentException("BxMilestoneRsHolder");
      }
  }
}
