/*
 * Out-parameter cell for a BxRendezvous, filled for example by BxRendezvous.getByRendezvousId.
 */
package mellano.oms.bpaproxy;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

public final class BxRendezvousHolder implements ParamHolder
{
  public BxRendezvous value = null;

  public BxRendezvousHolder()
  {
  }

  public BxRendezvousHolder(BxRendezvous val)
  {
    value = val;
  }

  public Object getValue()
  {
    return (Object)value;
  }

  /**
   * Accepts null or a BxRendezvous; any other object throws EpiIllegalArgumentException.
   */
  public void setValue(Object obj) throws EpiIllegalArgumentException
  {
    if (obj==null)
      value = null;
    else if (obj instanceof BxRendezvous)
      value = (BxRendezvous)obj;
    else 
      throw new EpiIllegalArgumentException("BxRendezvousHolder");
  }
}
