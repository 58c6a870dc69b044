// Stand-in for the business process engine (outside code, not available; a plain stand-in, not the engine): StepInst, an instance of a step inside a process instance.
package mellano.bpm;

import java.util.ArrayList;
import java.util.List;

public abstract class StepInst {

  private String id;
  private Step step;
  private ProcInst parentProcInst;
  private ProcInst subprocInst;
  private StepInstStatus status = StepInstStatus.unavailableCN;
  private long overdueMillisecs;
  private String referenceText;
  private String handledBy;
  private final List alarmInstsTriggeredByMe = new ArrayList();

  void setUp(String id, Step step, ProcInst parent) {
    this.id = id;
    this.step = step;
    parentProcInst = parent;
  }

  void setSubprocInst(ProcInst pi) {
    subprocInst = pi;
  }

  public String getId() {
    return id;
  }

  public Step getStep() {
    return step;
  }

  public ProcInst getParentProcInst() {
    return parentProcInst;
  }

  public ProcInst getRootProcInst() {
    return parentProcInst.getRootProcInst();
  }

  /** The process instance that a subprocess step instance runs, else null. */
  public ProcInst getSubprocInst() {
    return subprocInst;
  }

  public StepInstStatus getStatus() {
    return status;
  }

  /** Sets the status as it is, without the engine's follow-up. */
  public void setStatusIntern(StepInstStatus newStatus) {
    status = newStatus;
    StepInstStore.saveStepInst(this);
  }

  /** The node that took the step instance when it became available and has not handled it yet, else null. */
  public String getHandledBy() {
    return handledBy;
  }

  void setHandledBy(String node) {
    handledBy = node;
  }

  /** The stand-in steps carry no precondition expressions, so this holds. */
  public boolean evalPrecond() throws BusProcExprException {
    return true;
  }

  /** The step instances that the flows out of this step lead to. */
  public List getNextStepInsts() {
    List next = new ArrayList();
    for (Flow f : step.getOutFlows()) {
      StepInst si = parentProcInst.getStepInst(f.getToStep());
      if (si != null)
        next.add(si);
    }
    return next;
  }

  /** A free text that the application keeps on the step instance. */
  public String getReferenceText() {
    return referenceText;
  }

  public void setReferenceText(String text) {
    referenceText = text;
    StepInstStore.saveStepInst(this);
  }

  public long getOverdueMillisecs() {
    return overdueMillisecs;
  }

  public void setOverdueMillisecs(long millis) {
    overdueMillisecs = millis;
  }

  public List getAlarmInstsTriggeredByMe() {
    return alarmInstsTriggeredByMe;
  }

  public String toString() {
    return id;
  }
}
