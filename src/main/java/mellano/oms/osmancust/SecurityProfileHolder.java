/*
 * A one-slot mutable container for a SecurityProfile that satisfies ParamHolder, so a callee can
 * return a profile through a parameter.
 */
package mellano.oms.osmancust;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

public final class SecurityProfileHolder implements ParamHolder {
  
  public SecurityProfile value = null;
  
  public SecurityProfileHolder() {
  }
  
  public SecurityProfileHolder(SecurityProfile val) {
    value = val;
  }
  
  public Object getValue() {
    return value;
  }
  
  /**
   * Null clears the slot and a SecurityProfile is stored. Any other type throws, and the previous
   * value is kept.
   */
  public void setValue(Object obj)
          throws EpiIllegalArgumentException {
    if(obj == null) {
      value = null;
    } else if(obj instanceof SecurityProfile) {
      value = (SecurityProfile)obj;
    } else {
      throw new EpiIllegalArgumentException("SecurityProfileHolder");
    }
  }
}
