/*
 * Mutable out-parameter box passing one SnCriteria through the ParamHolder interface, with a
 * public value field.
 */
package mellano.oms.osact.osswitch;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

public final class SnCriteriaHolder
  implements ParamHolder
{
  public SnCriteria value = null;

  public SnCriteriaHolder()
  {
  }

  public SnCriteriaHolder(SnCriteria val)
  {
    value = val;
  }
  public Object getValue() {
    return value;
  }

  /**
   * Accepts null or an SnCriteria; anything else throws EpiIllegalArgumentException, and value
   * keeps its old content.
   */
  public void setValue(Object obj) throws EpiIllegalArgumentException {
    if( obj == null ) {
      value = null;
    } else if( obj instanceof SnCriteria ) {
      value = (SnCriteria)obj;
    } else {
      throw new EpiIllegalArgumentException("SnCriteriaHolder");
    }
  }
}
