// Stand-in for the maker's ordering foundation (outside code, not available): ConsolidatedActivitySetHolder.
package mellano.ofc.process;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

public final class ConsolidatedActivitySetHolder implements ParamHolder {

  public java.util.List value;

  public ConsolidatedActivitySetHolder() {
  }

  public ConsolidatedActivitySetHolder(java.util.List val) {
    value = val;
  }

  public Object getValue() {
    return value;
  }

  public void setValue(Object obj) throws EpiIllegalArgumentException {
    if (obj != null && !(obj instanceof java.util.List))
      throw new EpiIllegalArgumentException("ConsolidatedActivitySetHolder");
    value = (java.util.List) obj;
  }
}
