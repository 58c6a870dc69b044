/*
 * Mutable box around one OmOrderAction for ParamHolder-based parameter passing; setValue stores
 * null or an OmOrderAction and throws EpiIllegalArgumentException for any other object type.
 */
package mellano.oms.oem;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

public final class OmOrderActionHolder implements ParamHolder {
  public OmOrderAction value = null;

  public OmOrderActionHolder() {
  }

  public OmOrderActionHolder(OmOrderAction val) {
    value = val;
  }

  public Object getValue() {
    return value;
  }

  public void setValue(Object obj) throws EpiIllegalArgumentException {
    if (obj == null) {
      value = null;
    } else if (obj instanceof OmOrderAction) {
      value = (OmOrderAction)obj;
    } else {
      throw new EpiIllegalArgumentException("OmOrderActionHolder");
    }
  }
}
