/*
 * Mutable out-parameter box that carries one ProposedNumber through the ParamHolder interface;
 * value is public and may also be read or assigned directly.
 */
package mellano.oms.osact.osswitch;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

public final class ProposedNumberHolder
  implements ParamHolder
{
  public ProposedNumber value = null;

  public ProposedNumberHolder()
  {
  }

  public ProposedNumberHolder(ProposedNumber val)
  {
    value = val;
  }
  public Object getValue() {
    return value;
  }

  /**
   * Null clears the box; a non-ProposedNumber argument throws EpiIllegalArgumentException and
   * leaves value unchanged.
   */
  public void setValue(Object obj) throws EpiIllegalArgumentException {
    if( obj == null ) {
      value = null;
    } else if( obj instanceof ProposedNumber ) {
      value = (ProposedNumber)obj;
    } else {
      throw new EpiIllegalArgumentException("ProposedNumberHolder");
    }
  }
}
