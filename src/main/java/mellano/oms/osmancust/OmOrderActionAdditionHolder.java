/*
 * A one-slot mutable container for an OmOrderActionAddition that satisfies ParamHolder, so a
 * callee can hand an entity back through a parameter.
 */
package mellano.oms.osmancust;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

public final class OmOrderActionAdditionHolder implements ParamHolder {
  
  public OmOrderActionAddition value = null;
  
  public OmOrderActionAdditionHolder() {
  }
  
  public OmOrderActionAdditionHolder(OmOrderActionAddition val) {
    value = val;
  }
  
  public Object getValue() {
    return value;
  }
  
  /**
   * Accepts null, which clears the slot, or any OmOrderActionAddition. Anything else throws and
   * leaves value as it was.
   */
  public void setValue(Object obj)
          throws EpiIllegalArgumentException {
    if(obj == null) {
      value = null;
    } else if(obj instanceof OmOrderActionAddition) {
      value = (OmOrderActionAddition)obj;
    } else {
      throw new EpiIllegalArgumentException("OmOrderActionAdditionHolder");
    }
  }
}
