// Stand-in for the maker's ordering foundation (outside code, not available): NegotiationStatusQueryHolder.
package mellano.ofc.act;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

public final class NegotiationStatusQueryHolder implements ParamHolder {

  public NegotiationStatusQuery value;

  public NegotiationStatusQueryHolder() {
  }

  public NegotiationStatusQueryHolder(NegotiationStatusQuery val) {
    value = val;
  }

  public Object getValue() {
    return value;
  }

  public void setValue(Object obj) throws EpiIllegalArgumentException {
    if (obj != null && !(obj instanceof NegotiationStatusQuery))
      throw new EpiIllegalArgumentException("NegotiationStatusQueryHolder");
    value = (NegotiationStatusQuery) obj;
  }
}
