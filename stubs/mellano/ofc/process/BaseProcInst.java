// Stand-in for the maker's ordering foundation (outside code, not available): BaseProcInst, the base of the project's process instances.
package mellano.ofc.process;

import mellano.bpm.BusinessProcess;
import mellano.bpm.Case;

public abstract class BaseProcInst extends Case {

  /** The process definition of this instance. */
  public BusinessProcess getBusProcElem() {
    return getBusProc();
  }
}
