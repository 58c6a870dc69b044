// Stand-in for the business process engine (outside code, not available; a plain stand-in, not the engine): Case, a process instance as the case manager shows it.
package mellano.bpm;

import java.util.List;

public abstract class Case extends ProcInst {

  public Subprocess getContainingSubproc() {
    return getSubprocessStep();
  }

  /** Starts the root instance of this case. */
  public void startRootProcInst() {
    ProcInstManagerFactory.get().startProcInst(getRootProcInst());
  }

  public List getSubcases(CaseTraversal traversal) {
    return getSubprocInsts(traversal);
  }
}
