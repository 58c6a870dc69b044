// Stand-in for the maker's ordering foundation (outside code, not available): UpUserProfileBaseHolder.
package mellano.ofc.ui;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

public final class UpUserProfileBaseHolder implements ParamHolder {

  public UpUserProfileBase value;

  public UpUserProfileBaseHolder() {
  }

  public UpUserProfileBaseHolder(UpUserProfileBase val) {
    value = val;
  }

  public Object getValue() {
    return value;
  }

  public void setValue(Object obj) throws EpiIllegalArgumentException {
    if (obj != null && !(obj instanceof UpUserProfileBase))
      throw new EpiIllegalArgumentException("UpUserProfileBaseHolder");
    value = (UpUserProfileBase) obj;
  }
}
