// Stand-in for the maker's ordering foundation (outside code, not available): NegotiableHolder.
package mellano.ofc.process;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

public final class NegotiableHolder implements ParamHolder {

  public Negotiable value;

  public NegotiableHolder() {
  }

  public NegotiableHolder(Negotiable val) {
    value = val;
  }

  public Object getValue() {
    return value;
  }

  public void setValue(Object obj) throws EpiIllegalArgumentException {
    if (obj != null && !(obj instanceof Negotiable))
      throw new EpiIllegalArgumentException("NegotiableHolder");
    value = (Negotiable) obj;
  }
}
