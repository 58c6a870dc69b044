// Stand-in for the maker's ordering foundation (outside code, not available): ProcessTaskUIHolder.
package mellano.ofc.ui;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

public final class ProcessTaskUIHolder implements ParamHolder {

  public ProcessTaskUI value;

  public ProcessTaskUIHolder() {
  }

  public ProcessTaskUIHolder(ProcessTaskUI val) {
    value = val;
  }

  public Object getValue() {
    return value;
  }

  public void setValue(Object obj) throws EpiIllegalArgumentException {
    if (obj != null && !(obj instanceof ProcessTaskUI))
      throw new EpiIllegalArgumentException("ProcessTaskUIHolder");
    value = (ProcessTaskUI) obj;
  }
}
