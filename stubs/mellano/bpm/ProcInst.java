// Stand-in for the business process engine (outside code, not available; a plain stand-in, not the engine): ProcInst, a running instance of a business process.
package mellano.bpm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public abstract class ProcInst {

  private String id;
  private BusinessProcess busProc;
  private RootContext rootContext;
  private ProcInst parentProcInst;
  private SubprocessStep subprocessStep;
  private Date creationDate;
  private boolean started;
  private boolean finished;
  private boolean cancelled;
  private boolean suspended;
  private final List<StepInst> stepInsts = new ArrayList<>();
  private final List<ProcInst> subprocInsts = new ArrayList<>();
  private String referenceText;

  void setUp(String id, BusinessProcess bp, RootContext ctx, ProcInst parent, SubprocessStep sub) {
    this.id = id;
    busProc = bp;
    rootContext = ctx;
    parentProcInst = parent;
    subprocessStep = sub;
    creationDate = new Date();
  }

  void addStepInst(StepInst si) {
    stepInsts.add(si);
  }

  void addSubprocInst(ProcInst pi) {
    subprocInsts.add(pi);
  }

  void setStarted() {
    started = true;
  }

  void setFinished() {
    finished = true;
  }

  /** Not started again, to be run once more from its begin step. */
  void setNotStarted() {
    started = false;
    finished = false;
  }

  void setCancelled() {
    cancelled = true;
  }

  void setSuspended(boolean val) {
    suspended = val;
  }

  public String getId() {
    return id;
  }

  public BusinessProcess getBusProc() {
    return busProc;
  }

  public RootContext getRootContext() {
    return rootContext;
  }

  public RootSet getRootSet() {
    return rootContext;
  }

  public ProcInst getParentProcInst() {
    return parentProcInst;
  }

  public ProcInst getRootProcInst() {
    ProcInst p = this;
    while (p.parentProcInst != null)
      p = p.parentProcInst;
    return p;
  }

  /** The subprocess step that created this instance, or null for a root instance. */
  public SubprocessStep getSubprocessStep() {
    return subprocessStep;
  }

  public Date getCreationDate() {
    return creationDate;
  }

  public long getCreationMillisecs() {
    return creationDate == null ? 0 : creationDate.getTime();
  }

  /** The due time of the instance: that of the alarm its begin step set for it; 0 when it has none. */
  public long getOverdueMillisecs() {
    StepInst begin = getBeginStepInst();
    if (begin != null)
      for (Object o : begin.getAlarmInstsTriggeredByMe()) {
        AlarmInst a = (AlarmInst) o;
        if (id.equals(a.getProcInstId()) && a.getDueDate() != null)
          return a.getDueDate().getTime();
      }
    return 0;
  }

  /** A free text that the application keeps on the instance. */
  public String getReferenceText() {
    return referenceText;
  }

  public void setReferenceText(String text) {
    referenceText = text;
  }

  public boolean isStarted() {
    return started;
  }

  public boolean isFinished() {
    return finished;
  }

  /** Whether the instance is held: its steps wait until it is resumed. */
  public boolean isSuspended() {
    return suspended;
  }

  /** Whether the instance was cancelled before it finished. */
  public boolean isCancelled() {
    return cancelled;
  }

  public List getStepInsts() {
    return Collections.unmodifiableList(stepInsts);
  }

  public StepInst getStepInst(Step step) {
    for (StepInst si : stepInsts)
      if (si.getStep() == step)
        return si;
    return null;
  }

  public StepInst getBeginStepInst() {
    return getStepInst(busProc.getBeginStep());
  }

  public StepInst getEndStepInst() {
    return getStepInst(busProc.getEndStep());
  }

  /** The direct subprocess instances; the traversal says which tree is loaded. */
  public List getSubprocInsts(ProcInstTraversal traversal) {
    return Collections.unmodifiableList(subprocInsts);
  }

  public String toString() {
    return id;
  }
}
