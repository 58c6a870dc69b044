/*
 * Mutable holder that carries a BxDependency as an in/out parameter through the ParamHolder
 * interface.
 */
package mellano.oms.bpaproxy;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

public final class BxDependencyHolder implements ParamHolder
{
  public BxDependency
            value;
      
  public BxDependencyHolder ()
  {
    value = null;
  }

  public BxDependencyHolder (BxDependency val)
  {
    value = val;
  }

  public Object getValue ()
  {
    return value;
  }

  /**
   * Accepts null or a BxDependency; any other type throws EpiIllegalArgumentException and leaves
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
    if (obj instanceof BxDependency)
      {
        value = (BxDependency)obj;
      }
    else
      {
        throw new EpiIllegalArgumentException("BxDependencyHolder");
      }
  }
}
