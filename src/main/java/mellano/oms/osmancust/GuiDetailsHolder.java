/*
 * Passes one GuiDetails reference in and out of calls through ParamHolder's untyped getValue and
 * setValue.
 */
package mellano.oms.osmancust;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

public final class GuiDetailsHolder implements ParamHolder {
  public GuiDetails value = null;

  public GuiDetailsHolder() {}
  public GuiDetailsHolder(GuiDetails val) {
    this.value = val;
  }
  public Object getValue() {
    return this.value;
  }
  /**
   * Null clears the value; any object that is not a GuiDetails throws EpiIllegalArgumentException
   * naming this holder and leaves the previous value in place.
   */
  public void setValue(Object obj) throws EpiIllegalArgumentException {
    if(obj == null) {
      this.value = null;
      return;
    } else if (!(obj instanceof GuiDetails)) {
      throw new EpiIllegalArgumentException("GuiDetailsHolder");
    } else {
      this.value = (GuiDetails)obj;
    }
  }
}
