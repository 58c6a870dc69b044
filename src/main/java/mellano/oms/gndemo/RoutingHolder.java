/*
 * Mutable holder for a single Routing reference, used as a ParamHolder; the public field can also
 * be read and written directly.
 */
package mellano.oms.gndemo;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

final public class RoutingHolder implements ParamHolder
{
  public Routing value = null;

  public RoutingHolder()
  {
  }

  public RoutingHolder(Routing val)
  {
    value = val;
  }

  public Object getValue()
  {
    return value;
  }

  /**
   * Null clears the value; any object that is not a Routing is rejected with
   * EpiIllegalArgumentException and leaves the value unchanged.
   */
  public void setValue(Object obj)
    throws EpiIllegalArgumentException
  {
    if (obj == null)
    {
      value = null;
      return;
    }

    if (!(obj instanceof Routing))
    {
      throw new EpiIllegalArgumentException("RoutingHolder");
    }

    value = (Routing) obj;
  }
}
