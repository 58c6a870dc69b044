// Stand-in for the maker's ordering foundation (outside code, not available): CancelProblemHolder.
package mellano.ofc.process;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

public final class CancelProblemHolder implements ParamHolder {

  public CancelProblem value;

  public CancelProblemHolder() {
  }

  public CancelProblemHolder(CancelProblem val) {
    value = val;
  }

  public Object getValue() {
    return value;
  }

  public void setValue(Object obj) throws EpiIllegalArgumentException {
    if (obj != null && !(obj instanceof CancelProblem))
      throw new EpiIllegalArgumentException("CancelProblemHolder");
    value = (CancelProblem) obj;
  }
}
