/*
 * Passes one ImplLib reference in and out of calls through ParamHolder's untyped getValue and
 * setValue.
 */
package mellano.oms.osmancust;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

public final class ImplLibHolder implements ParamHolder {
  public ImplLib value = null;

  public ImplLibHolder() {}
  public ImplLibHolder(ImplLib val) {
    this.value = val;
  }
  public Object getValue() {
    return this.value;
  }
  /**
   * Null clears the value; a non-ImplLib object throws EpiIllegalArgumentException naming this
   * holder and keeps the old value.
   */
  public void setValue(Object obj) throws EpiIllegalArgumentException {
    if(obj == null) {
      this.value = null;
      return;
    } else if (!(obj instanceof ImplLib)) {
      throw new EpiIllegalArgumentException("ImplLibHolder");
    } else {
      this.value = (ImplLib)obj;
    }
  }
}
