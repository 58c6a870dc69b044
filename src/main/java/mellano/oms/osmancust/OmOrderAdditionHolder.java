/*
 * A one-slot mutable container for an OmOrderAddition that satisfies ParamHolder, so a callee can
 * return an entity through a parameter.
 */
package mellano.oms.osmancust;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

public final class OmOrderAdditionHolder implements ParamHolder {
  
  public OmOrderAddition value = null;
  
  public OmOrderAdditionHolder() {
  }
  
  public OmOrderAdditionHolder(OmOrderAddition val) {
    value = val;
  }
  
  public Object getValue() {
    return value;
  }
  
  /**
   * Null clears the slot and an OmOrderAddition is stored. Any other type throws and leaves value
   * unchanged.
   */
  public void setValue(Object obj)
          throws EpiIllegalArgumentException {
    if(obj == null) {
      value = null;
    } else if(obj instanceof OmOrderAddition) {
      value = (OmOrderAddition)obj;
    } else {
      throw new EpiIllegalArgumentException("OmOrderAdditionHolder");
    }
  }
}
