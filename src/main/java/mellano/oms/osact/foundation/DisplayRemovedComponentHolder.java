/*
 * Mutable out-parameter box for DisplayRemovedComponent, used by create and handleRemovedComp to
 * return a created record through an argument.
 */
package mellano.oms.osact.foundation;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

public final class DisplayRemovedComponentHolder implements ParamHolder {
  public DisplayRemovedComponent value = null;

  public DisplayRemovedComponentHolder() {
  }

  public DisplayRemovedComponentHolder(DisplayRemovedComponent val) {
    value = val;
  }

  public Object getValue() {
    return value;
  }

  /**
   * Accepts null or a DisplayRemovedComponent only; any other type throws
   * EpiIllegalArgumentException.
   */
  public void setValue(Object obj) throws EpiIllegalArgumentException {
    if (obj == null) {
      value = null;
    }
    else if (obj instanceof DisplayRemovedComponent) {
      value = (DisplayRemovedComponent)obj;
    }
    else {
      throw new EpiIllegalArgumentException("DisplayRemovedComponentHolder");
    }
  }
}
