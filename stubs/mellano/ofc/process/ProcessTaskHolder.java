// Stand-in for the maker's ordering foundation (outside code, not available): ProcessTaskHolder.
package mellano.ofc.process;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

public final class ProcessTaskHolder implements ParamHolder {

  public ProcessTask value;

  public ProcessTaskHolder() {
  }

  public ProcessTaskHolder(ProcessTask val) {
    value = val;
  }

  public Object getValue() {
    return value;
  }

  public void setValue(Object obj) throws EpiIllegalArgumentException {
    if (obj != null && !(obj instanceof ProcessTask))
      throw new EpiIllegalArgumentException("ProcessTaskHolder");
    value = (ProcessTask) obj;
  }
}
