// Stand-in for the business process engine (outside code, not available; a plain stand-in, not the engine): ProcInstManager, creates process instances, keeps them in memory and finds them by id.
package mellano.bpm;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;

import mellano.bpm.event.StepInstsAvailableEvent;
import mellano.epi.appserver.AppServerInfoFactory;
import mellano.epi.event.EventManagerFactory;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class ProcInstManager {

  private static final AtomicLong lastId = new AtomicLong(System.currentTimeMillis());

  private final Map<String, ProcInst> procInsts = new ConcurrentHashMap<>();
  private final Map<String, StepInst> stepInsts = new ConcurrentHashMap<>();

  /** A new id, unique within this server and later than those of earlier runs. */
  public static String nextId() {
    return String.valueOf(lastId.incrementAndGet());
  }

  /** An instance of cls: abstract business classes come from the data manager. */
  static Object newObject(Class cls, String id) throws DataManagerException {
    if (Modifier.isAbstract(cls.getModifiers()))
      return DataManagerFactory.get().create(cls, id);
    try {
      return cls.getDeclaredConstructor().newInstance();
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException("cannot create " + cls.getName(), e);
    }
  }

  /** Creates an instance of bp with its step instances and, for each subprocess step, the instance of its process. */
  public ProcInst createRootProcInst(BusinessProcess bp, RootCreateInfo createInfo) throws BpmOpFailedException {
    try {
      return create(bp, createInfo == null ? null : createInfo.rootContext, null, null);
    } catch (DataManagerException e) {
      throw new BpmOpFailedException("cannot create an instance of " + bp.getName(), e);
    }
  }

  private ProcInst create(BusinessProcess bp, RootContext ctx, ProcInst parent, SubprocessStep sub)
      throws DataManagerException {
    String id = nextId();
    SubclassingPolicy policy = bp.getSubclassingPolicy();
    Class piCls = policy.getProcInstClassIntern() != null ? policy.getProcInstClassIntern() : PlainCase.class;
    ProcInst pi = (ProcInst) newObject(piCls, id);
    if (bp.getRootContextClass() != null && (ctx == null || parent != null))
      ctx = (RootContext) newObject(bp.getRootContextClass(), id);
    pi.setUp(id, bp, ctx, parent, sub);
    procInsts.put(id, pi);
    StepInstStore.saveProcInst(pi);
    for (Step step : bp.getSteps()) {
      String sid = nextId();
      Class siCls = policy.getStepInstClassIntern() != null ? policy.getStepInstClassIntern() : PlainStepInst.class;
      StepInst si = (StepInst) newObject(siCls, sid);
      si.setUp(sid, step, pi);
      pi.addStepInst(si);
      stepInsts.put(sid, si);
      StepInstStore.saveStepInst(si);
      if (step instanceof SubprocessStep && ((SubprocessStep) step).getProxiedBusProc() != null) {
        ProcInst child = create(((SubprocessStep) step).getProxiedBusProc(), ctx, pi, (SubprocessStep) step);
        si.setSubprocInst(child);
        pi.addSubprocInst(child);
      }
    }
    return pi;
  }

  /** Marks pi started and makes its begin step instance available. */
  public void startProcInst(ProcInst pi) {
    pi.setStarted();
    StepInst begin = pi.getBeginStepInst();
    if (begin != null)
      makeAvail(begin);
  }

  /** The step instance is taken by this node until the application has handled it (see stepInstHandled). */
  private void makeAvail(StepInst si) {
    si.setHandledBy(AppServerInfoFactory.get().getNodeName());
    si.setStatusIntern(StepInstStatus.availableCN);
    ProcInst sub = si.getSubprocInst();
    if (sub != null && !sub.isStarted())
      startProcInst(sub);
  }

  /**
   * Makes the given step instances available; those that were are added to availStepInsts, when given,
   * and are reported to the consumers of StepInstsAvailableEvent.
   */
  public void makeStepInstsAvail(List stepInstList, List availStepInsts) {
    List made = new ArrayList();
    for (Object o : stepInstList) {
      StepInst si = (StepInst) o;
      if (si.getStatus() == StepInstStatus.finishedCN || si.getRootProcInst().isCancelled())
        continue;
      makeAvail(si);
      made.add(si);
    }
    if (availStepInsts != null)
      availStepInsts.addAll(made);
    if (!made.isEmpty())
      EventManagerFactory.get().report(new StepInstsAvailableEvent(made));
  }

  /** The application has handled the available step instance: no node holds it any longer. */
  public void stepInstHandled(StepInst si) {
    if (si.getHandledBy() == null)
      return;
    si.setHandledBy(null);
    StepInstStore.saveStepInst(si);
  }

  /**
   * The step instance waits again (its step is taken back); the process that it ran as a subprocess step waits
   * to be run again from its begin step when the step instance is available once more.
   */
  public void resetStepInst(StepInst si) {
    si.setHandledBy(null);
    si.setStatusIntern(StepInstStatus.unavailableCN);
    ProcInst sub = si.getSubprocInst();
    if (sub != null) {
      sub.setNotStarted();
      StepInstStore.saveProcInst(sub);
      for (Object o : sub.getStepInsts())
        resetStepInst((StepInst) o);
    }
  }

  /** Holds or resumes the root process instance. */
  public void suspendProcInst(ProcInst pi, boolean suspended) {
    pi.getRootProcInst().setSuspended(suspended);
  }

  /** Cancels the root process instance: none of its steps is made available any longer. */
  public void cancelProcInst(ProcInst pi) {
    ProcInst root = pi.getRootProcInst();
    root.setCancelled();
    StepInstStore.saveProcInst(root);
  }

  /**
   * Finishes a step instance and makes the instances of the steps after it available. Finishing the
   * end step finishes the process instance, and with it the subprocess step instance that ran it.
   */
  public void finishStepInst(StepInst si) {
    si.setHandledBy(null);
    si.setStatusIntern(StepInstStatus.finishedCN);
    ProcInst pi = si.getParentProcInst();
    Step step = si.getStep();
    for (Flow f : step.getOutFlows()) {
      StepInst next = pi.getStepInst(f.getToStep());
      if (next != null && next.getStatus() == StepInstStatus.unavailableCN)
        makeAvail(next);
    }
    if (step == pi.getBusProc().getEndStep()) {
      pi.setFinished();
      StepInstStore.saveProcInst(pi);
      ProcInst parent = pi.getParentProcInst();
      if (parent != null) {
        StepInst subStepInst = parent.getStepInst(pi.getSubprocessStep());
        if (subStepInst != null && subStepInst.getStatus() != StepInstStatus.finishedCN)
          finishStepInst(subStepInst);
      }
    }
  }

  public ProcInstTraversal createProcInstTraversal(ProcInst pi) throws BpmOpFailedException {
    if (pi == null)
      throw new BpmOpFailedException("no process instance");
    return pi instanceof Case ? new CaseTraversal((Case) pi) : new ProcInstTraversal(pi);
  }

  public ProcInst getProcInst(String id) {
    return procInsts.get(id);
  }

  public StepInst getStepInst(String id) throws StepInstNotFoundException {
    StepInst si = id == null ? null : stepInsts.get(id);
    if (si == null)
      throw new StepInstNotFoundException(id);
    return si;
  }

  /** The tree of the root process instance with this id. */
  public ProcInstTraversal loadRootProcInst(String procInstId) throws BpmOpFailedException {
    ProcInst pi = procInstId == null ? null : procInsts.get(procInstId);
    if (pi == null || pi.getParentProcInst() != null)
      throw new BpmOpFailedException("no root process instance " + procInstId);
    return createProcInstTraversal(pi);
  }

  /** The tree of the root above the process instance with this id. */
  public ProcInstTraversal loadRootProcInstOfProcInst(String procInstId) throws BpmOpFailedException {
    ProcInst pi = procInstId == null ? null : procInsts.get(procInstId);
    if (pi == null)
      throw new BpmOpFailedException("no process instance " + procInstId);
    return createProcInstTraversal(pi.getRootProcInst());
  }

  /** The tree of the root above the step instance with this id. */
  public ProcInstTraversal loadRootProcInstOfStepInst(String stepInstId) throws BpmOpFailedException {
    StepInst si = stepInstId == null ? null : stepInsts.get(stepInstId);
    if (si == null)
      throw new BpmOpFailedException("no step instance " + stepInstId);
    return createProcInstTraversal(si.getRootProcInst());
  }

  /** Instance class of processes that name none. */
  static class PlainCase extends Case {
  }

  /** Step instance class of processes that name none. */
  static class PlainStepInst extends StepInst {
  }
}
