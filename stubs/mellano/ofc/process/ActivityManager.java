// Stand-in for the maker's ordering foundation (outside code, not available): ActivityManager, which creates
// and starts process instances, binds activities to tasks and hands events to the ActivityLayer.
// Operations whose logic lives in the outside foundation and that this stand-in does not carry out log so
// and answer ErrorCode.errorCN (or null).
package mellano.ofc.process;

import mellano.bpm.BusProcManagerFactory;
import mellano.bpm.BusinessProcess;
import mellano.bpm.Dependency;
import mellano.bpm.DependencyCheck;
import mellano.bpm.Flow;
import mellano.bpm.ProcInst;
import mellano.bpm.ProcInstManagerFactory;
import mellano.bpm.Step;
import mellano.bpm.StepInst;
import mellano.bpm.StepInstNotFoundException;
import mellano.bpm.Subprocess;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.util.ListSet;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.ParamHolder;
import mellano.epi.util.params.StringHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.infra.domains.AssignmentStateTP;

import mellano.bpm.event.StepInstsAvailableEvent;
import mellano.epi.event.EventConsumer;
import mellano.epi.event.EventManagerFactory;
import mellano.epi.event.EventMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ActivityManager {

  private static final Log _log = LogManagerFactory.get().find(ActivityManager.class);
  private static final ActivityManager instance = new ActivityManager();

  private ActivityLayer layer;
  private String serviceRetryPolicyId;
  private final List<StepInstDependency> dependencies = new ArrayList<>();
  /** The finished step instances of each root process instance, oldest first: the history that back walks. */
  private final Map<String, List<StepInst>> histories = new ConcurrentHashMap<>();
  /** The step instances whose automatic activity asked for its form, to be negotiated (see runAutomaticTask). */
  private final java.util.Set<String> forms = ConcurrentHashMap.newKeySet();
  /** The step instances that runProcessToStep ran processes to, until the step instance that they follow finishes. */
  private final List<StepInst> ranTo = new CopyOnWriteArrayList<>();
  private EventConsumer stepsAvailableConsumer;
  /** The tasks marked semi-final, oldest first (see takeSemiFinal). */
  private final java.util.Set<ProcessTask> semiFinal = new java.util.LinkedHashSet<>();

  /** What a dependency between step instances checks. */
  public static class DependencyCheckInfo {
    private final DependencyCheck dependencyCheck;
    private final boolean checkAndResolveLoop;

    public DependencyCheckInfo(DependencyCheck dependencyCheck, boolean checkAndResolveLoop) {
      this.dependencyCheck = dependencyCheck;
      this.checkAndResolveLoop = checkAndResolveLoop;
    }

    public DependencyCheck getDependencyCheck() {
      return dependencyCheck;
    }

    public boolean isCheckAndResolveLoop() {
      return checkAndResolveLoop;
    }
  }

  /** A step instance that waits for another. */
  public static class StepInstDependency implements Dependency {
    private final StepInst enabling;
    private final StepInst dependent;
    private final DependencyCheckInfo checkInfo;

    StepInstDependency(StepInst enabling, StepInst dependent, DependencyCheckInfo checkInfo) {
      this.enabling = enabling;
      this.dependent = dependent;
      this.checkInfo = checkInfo;
    }

    public StepInst getEnablingStepInst() {
      return enabling;
    }

    public StepInst getDependentStepInst() {
      return dependent;
    }

    public DependencyCheckInfo getCheckInfo() {
      return checkInfo;
    }
  }

  public static ActivityManager getInstance() {
    return instance;
  }

  private ErrorCode notAvailable(String operation) {
    if (_log.canLogWarning())
      _log.warning("ActivityManager." + operation + " is not carried out by the foundation stand-in");
    return ErrorCode.errorCN;
  }

  public void init(ActivityLayer activityLayer) {
    layer = activityLayer;
    registerToNewStepsAssignableCB();
  }

  public void internalInit() {
    registerToNewStepsAssignableCB();
  }

  public ActivityLayer getActivityLayer() {
    return layer;
  }

  public String getServiceRetryPolicyId() {
    return serviceRetryPolicyId;
  }

  public void setServiceRetryPolicyId(String id) {
    serviceRetryPolicyId = id;
  }

  // ---- sessions: the current session of the thread

  public IlSession getSession() {
    return IlSession.getSession();
  }

  public void returnSession(IlSession session) {
  }

  public IlSession getAndActivateSession() {
    return IlSession.getSession();
  }

  public void returnAndDeactivateSession(IlSession session) {
  }

  /** The foundation's server sessions that are free, and those that each thread took, the last first. */
  private final java.util.LinkedList<IlSession> freeSessions = new java.util.LinkedList<>();
  private final ThreadLocal<java.util.LinkedList<IlSession>> takenSessions = ThreadLocal.withInitial(java.util.LinkedList::new);

  /**
   * A server session of the foundation becomes the thread's current session for a piece of work (its own transaction
   * and locks), and the session that was current is answered (null when the thread had none).
   */
  public IlSession setSessionAndGetPrevSession() {
    IlSession prev = mellano.epi.session.EpiSessionContext.isSessionSet() ? IlSession.getSession() : null;
    IlSession work;
    synchronized (freeSessions) {
      freeSessions.removeIf(IlSession::isTerminated);
      work = freeSessions.isEmpty() ? mellano.oms.infra.SessionMgr.addServerSession() : freeSessions.removeFirst();
    }
    work.setCurrentIlSession();
    takenSessions.get().push(work);
    return prev;
  }

  /** Gives back the session that setSessionAndGetPrevSession made current; the one before it is current again. */
  public void unsetCurrSessionAndSetPrevSession(IlSession prevSession) {
    IlSession work = takenSessions.get().poll();
    if (work == null)
      return;
    work.popCurrentSession();
    work.getMessageStack().clear();
    synchronized (freeSessions) {
      freeSessions.addFirst(work);
    }
  }

  // ---- process instances

  private void setInstanceClasses(BusinessProcess bp) {
    if (bp.getSubclassingPolicy().getProcInstClassIntern() == null && layer != null)
      bp.getSubclassingPolicy().setProcInstClassIntern(layer.getClassForBaseProcInst());
    for (Step s : bp.getSteps())
      if (s instanceof Subprocess && ((Subprocess) s).getProxiedBusProc() != null)
        setInstanceClasses(((Subprocess) s).getProxiedBusProc());
  }

  /** Creates an instance of the named process for the process object, gives an order action its id, and starts it when asked; null on failure. */
  public BaseProcInst createProcessInstance(ProcessCreateInfo createInfo) {
    try {
      BusinessProcess bp = BusProcManagerFactory.get().getBusProcByName(createInfo.getBusinessProcessName());
      setInstanceClasses(bp);
      BaseProcInst pi = (BaseProcInst) ProcInstManagerFactory.get().createRootProcInst(bp, null);
      if (layer != null) {
        if (layer.onNewProcess(pi, createInfo) != ErrorCode.successCN)
          return null;
        for (Object sub : ProcInstManagerFactory.get().createProcInstTraversal(pi).getAllSubprocInsts())
          if (layer.onNewSubProcess((BaseProcInst) sub, createInfo) != ErrorCode.successCN)
            return null;
        int index = 0;
        for (Object sub : ProcInstManagerFactory.get().createProcInstTraversal(pi).getAllSubprocInsts())
          if (layer.getClassForMilestone() != null && layer.getClassForMilestone().isInstance(((ProcInst) sub).getRootContext())
              && newMilestone((ProcInst) sub, createInfo.getProcessObject(), index++) != ErrorCode.successCN)
            return null;
      }
      // an order action keeps the id of its process (its initial one, or its current one); a current process made
      // while its initial one runs follows that one (handleAvailableSteps), which stays the active one until it ends
      if (createInfo.getProcessObject() instanceof mellano.oms.oem.OmOrderAction) {
        mellano.oms.oem.OmOrderAction oa = (mellano.oms.oem.OmOrderAction) createInfo.getProcessObject();
        BaseProcInst initial = oa.isCurrentlyInInitialProcess() ? getProcessInstance(oa.getinitialCaseId(), true) : null;
        if (!createInfo.isInitialProcess() && initial != null && !initial.isFinished())
          oa.setcaseId(pi.getId());
        else
          oa.assignProcessInstanceId(pi.getId(), createInfo.isInitialProcess());
      }
      if (createInfo.isStart())
        startProcess(pi);
      return pi;
    } catch (Exception e) {
      if (_log.canLogError())
        _log.error("cannot create process " + createInfo.getBusinessProcessName() + ": " + e);
      return null;
    }
  }

  /**
   * Fills the milestone that a milestone subprocess instance has as its root context: its process object, the
   * begin step instance of the subprocess, its position among the milestones of the process, the type that the
   * layer gives for it, the initial status and the layer's due date; the layer is told of it, and an order action
   * keeps it among its milestones.
   */
  private ErrorCode newMilestone(ProcInst msProcInst, ProcessObject po, int index) {
    Milestone ms = (Milestone) msProcInst.getRootContext();
    StepInst begin = msProcInst.getBeginStepInst();
    ms.setProcessObject(po);
    ms.setStepInstanceId(begin.getId());
    ms.setIndex(index);
    ms.setMilestoneType(layer.getMilestoneType(begin));
    if (ms.getMilestoneType() == null)
      return ErrorCode.errorCN;
    ms.setMilestoneStatus(mellano.oms.infra.domains.MilestoneStatusTP.IN);
    ms.setDueDate(layer.getMilestoneInitialDueDate(ms, null));
    if (layer.onNewMilestone(ms, begin) != ErrorCode.successCN)
      return ErrorCode.errorCN;
    if (po instanceof mellano.oms.oem.OmOrderAction)
      ((mellano.oms.oem.OmOrderAction) po).addMilestone(ms);
    return ErrorCode.successCN;
  }

  /**
   * The process has come to the step of a milestone subprocess: its milestone is reached and, when no dependency
   * holds it, achieved, each told to the layer; an achieved milestone's step is finished and the process goes on.
   */
  private ErrorCode reachMilestone(StepInst stepInst) {
    Milestone ms = layer.getMilestone(stepInst);
    if (ms == null)
      return ErrorCode.errorCN;
    ProcInstManagerFactory.get().stepInstHandled(stepInst);
    ms.setMilestoneStatus(mellano.oms.infra.domains.MilestoneStatusTP.RE);
    ms.setReachingDate(new java.util.Date());
    if (MilestoneManager.getInstance().onMilestone(ms, stepInst) != ErrorCode.successCN)
      return ErrorCode.errorCN;
    if (!ms.getDominantDependencies().isEmpty())
      return ErrorCode.successCN;
    ms.setMilestoneStatus(mellano.oms.infra.domains.MilestoneStatusTP.AC);
    ms.setAchievementDate(new java.util.Date());
    if (layer.onMilestoneAchieved(ms, stepInst) != ErrorCode.successCN)
      return ErrorCode.errorCN;
    ProcInstManagerFactory.get().finishStepInst(stepInst);
    return handleAvailableSteps(stepInst.getRootProcInst());
  }

  /** Starts the process instance, marks an order action's process started and creates the tasks of the step instances that became available. */
  public ErrorCode startProcess(BaseProcInst procInst) {
    if (procInst == null)
      return ErrorCode.errorCN;
    ProcInstManagerFactory.get().startProcInst(procInst);
    ProcessObject po = layer == null ? null : layer.getProcessObject(procInst.getRootProcInst());
    if (po instanceof mellano.oms.oem.OmOrderAction)
      ((mellano.oms.oem.OmOrderAction) po).setIsProcessStarted(true);
    return handleAvailableSteps(procInst.getRootProcInst());
  }

  /**
   * Hands each available step instance of the tree to handleAvailableStep, with the process object of its instance.
   * When the tree is an order action's initial process and has ended, the order action's current process, made
   * while it ran, becomes the active one and starts.
   */
  private ErrorCode handleAvailableSteps(ProcInst root) {
    if (layer == null)
      return ErrorCode.successCN;
    ErrorCode worst = ErrorCode.successCN;
    try {
      for (Object o : ProcInstManagerFactory.get().createProcInstTraversal(root).getAllStepInsts()) {
        StepInst si = (StepInst) o;
        if (si.getStatus() == mellano.bpm.StepInstStatus.availableCN)
          worst = ErrorCode.computeMostSevereSeverity(worst,
              handleAvailableStep(si, layer.getProcessObject(si.getParentProcInst()), true));
      }
    } catch (mellano.bpm.BpmOpFailedException e) {
      return ErrorCode.errorCN;
    }
    ProcessObject po = root.isFinished() ? layer.getProcessObject(root) : null;
    if (po instanceof mellano.oms.oem.OmOrderAction && root.getId().equals(((mellano.oms.oem.OmOrderAction) po).getinitialCaseId())) {
      mellano.oms.oem.OmOrderAction oa = (mellano.oms.oem.OmOrderAction) po;
      BaseProcInst current = getProcessInstance(oa.getcaseId(), true);
      if (current != null && !current.isStarted()) {
        oa.updateProcessInstanceId();
        worst = ErrorCode.computeMostSevereSeverity(worst, startProcess(current));
      }
    }
    return worst;
  }

  public BaseProcInst getProcessInstance(String id, boolean load) {
    return id == null ? null : (BaseProcInst) ProcInstManagerFactory.get().getProcInst(id);
  }

  public BaseStepInst getStepInstance(String id, boolean load) {
    try {
      return id == null ? null : (BaseStepInst) ProcInstManagerFactory.get().getStepInst(id);
    } catch (StepInstNotFoundException e) {
      return null;
    }
  }

  /** The instance of the subprocess step that flows into the one that ran stepInst's process, if any (none for a milestone whose step has no instance yet). */
  public ProcInst getPreviousProcessInstance(StepInst stepInst) {
    if (stepInst == null)
      return null;
    ProcInst pi = stepInst.getParentProcInst();
    ProcInst parent = pi.getParentProcInst();
    if (parent == null || pi.getSubprocessStep() == null)
      return null;
    for (Flow f : pi.getSubprocessStep().getInFlows()) {
      StepInst prev = parent.getStepInst(f.getFromStep());
      if (prev != null && prev.getSubprocInst() != null)
        return prev.getSubprocInst();
    }
    return null;
  }

  /** The step instance of the process object's process whose step runs the named activity class. */
  public StepInst getFirstStepInstanceByActivityName(ProcessObject po, String activityClassName) {
    BaseProcInst pi = getProcessInstance(po.getProcessInstanceId(), true);
    if (pi == null)
      return null;
    try {
      for (Object o : ProcInstManagerFactory.get().createProcInstTraversal(pi).getAllStepInsts()) {
        Step s = ((StepInst) o).getStep();
        if (s instanceof BaseStep && activityClassName.equals(((BaseStep) s).getImplementationFunction()))
          return (StepInst) o;
      }
    } catch (mellano.bpm.BpmOpFailedException e) {
      return null;
    }
    return null;
  }

  public StepInst getFirstStepInstanceByActivity(ProcessObject po, Class activity) {
    return getFirstStepInstanceByActivityName(po, activity.getName());
  }

  public DependencyCheckInfo createNewDependencyCheckInfo(DependencyCheck check, boolean checkAndResolveLoop) {
    return new DependencyCheckInfo(check, checkAndResolveLoop);
  }

  public Dependency createDependencyBetweenStepInstances(ProcessObject enablingPO, Object enablingActivity,
      ProcessObject dependentPO, Object dependentActivity) {
    return createDependencyBetweenStepInstances(enablingPO, enablingActivity, dependentPO, dependentActivity,
        new DependencyCheckInfo(DependencyCheck.noneCN, false));
  }

  /** Records that the dependent step instance waits for the enabling one; the activities are classes or class names. */
  public Dependency createDependencyBetweenStepInstances(ProcessObject enablingPO, Object enablingActivity,
      ProcessObject dependentPO, Object dependentActivity, DependencyCheckInfo checkInfo) {
    StepInst enabling = getFirstStepInstanceByActivityName(enablingPO, activityName(enablingActivity));
    StepInst dependent = getFirstStepInstanceByActivityName(dependentPO, activityName(dependentActivity));
    if (enabling == null || dependent == null)
      return null;
    StepInstDependency d = new StepInstDependency(enabling, dependent, checkInfo);
    dependencies.add(d);
    return d;
  }

  private static String activityName(Object activity) {
    return activity instanceof Class ? ((Class) activity).getName() : String.valueOf(activity);
  }

  /** Records that the end step of the first process instance waits for the end step of the second. */
  public void createDependencyBetweenEndSteps(String dependentProcInstId, String enablingProcInstId) {
    BaseProcInst dependent = getProcessInstance(dependentProcInstId, true);
    BaseProcInst enabling = getProcessInstance(enablingProcInstId, true);
    if (dependent != null && enabling != null)
      dependencies.add(new StepInstDependency(enabling.getEndStepInst(), dependent.getEndStepInst(),
          new DependencyCheckInfo(DependencyCheck.noneCN, false)));
  }

  public void lockProcessInstance(BaseProcInst root) {
  }

  public void unlockProcessInstance(BaseProcInst root) {
  }

  // ---- tasks and activities

  public ProcessTask getTask(String stepInstanceId) {
    return layer == null ? null : layer.getTask(stepInstanceId);
  }

  public ProcessObject getProcessObject(String id) {
    return layer == null ? null : layer.getProcessObject(id);
  }

  public String getActivityClassName(Step step) {
    return step instanceof BaseStep ? ((BaseStep) step).getImplementationFunction() : null;
  }

  /**
   * Creates the activity that the task's step names and binds it to the task; the activity that the step
   * instance has already (a step that is opened again) is taken as it is. Null on failure.
   */
  public Activity createActivity(ProcessTask task) {
    try {
      Class cls = Class.forName(task.getStepImplementationFunction());
      AbstractActivity existing = (AbstractActivity) DataManagerFactory.get().findByPrimaryKey(cls, task.getStepInstanceId());
      if (existing != null)
        return existing;
      AbstractActivity activity = (AbstractActivity) DataManagerFactory.get().create(cls, task.getStepInstanceId());
      activity.setTask(task);
      if (layer != null)
        layer.onNewActivity(activity);
      return activity;
    } catch (Exception e) {
      if (_log.canLogError())
        _log.error("cannot create the activity of step instance " + task.getStepInstanceId() + ": " + e);
      return null;
    }
  }

  /** Creates the activity of the task without passing it to the layer. */
  public Activity createActivityNoInit(ProcessTask task) {
    try {
      AbstractActivity activity = (AbstractActivity) DataManagerFactory.get().create(
          Class.forName(task.getStepImplementationFunction()), task.getStepInstanceId());
      activity.setTask(task);
      return activity;
    } catch (Exception e) {
      if (_log.canLogError())
        _log.error("cannot create the activity of step instance " + task.getStepInstanceId() + ": " + e);
      return null;
    }
  }

  /**
   * Creates the service activity of class serviceName, which no task binds, and lets the layer set
   * it up from the context before and after its own init; the holder gets it.
   */
  public ErrorCode instantiateAndInitService(String serviceName, String[] context, BooleanHolder ioIsToPromptForm,
      ParamHolder oActivity) {
    try {
      Activity activity = (Activity) DataManagerFactory.get().create(Class.forName(serviceName), null);
      if (layer != null && layer.onBeforeServiceInit(activity, context) != ErrorCode.successCN)
        return ErrorCode.errorCN;
      BooleanHolder prompt = ioIsToPromptForm != null ? ioIsToPromptForm : new BooleanHolder();
      if (activity instanceof Negotiable
          && ((Negotiable) activity).initActivityHandler(prompt, new mellano.epi.util.params.ListSetHolder()) != ErrorCode.successCN)
        return ErrorCode.errorCN;
      if (layer != null && layer.onAfterServiceInit(activity) != ErrorCode.successCN)
        return ErrorCode.errorCN;
      oActivity.setValue(activity);
      return ErrorCode.successCN;
    } catch (Exception e) {
      if (_log.canLogError())
        _log.error("cannot create the service " + serviceName + ": " + e);
      return ErrorCode.errorCN;
    }
  }

  public ProcessTask createFictitiousTask(ProcessObject po, String taskObjName, String className, Step step, String roleId,
      Object configuration, String team, Object description, Object displayName) {
    notAvailable("createFictitiousTask");
    return null;
  }

  public ErrorCode instantiateAndInitActivity(String stepInstanceId, BooleanHolder ioIsToPromptForm, String performerId,
      String roleId, ParamHolder oActivity, StringHolder oConsolidatedAssignmentId) {
    ProcessTask task = getTask(stepInstanceId);
    if (task == null)
      return ErrorCode.errorCN;
    Activity activity = createActivity(task);
    if (activity == null)
      return ErrorCode.errorCN;
    // each start of the step's activity is a new instance of it, which the client's step context names
    task.setActivityID(java.util.UUID.randomUUID().toString());
    oActivity.setValue(activity);
    if (isAutomatic(task) && !forms.contains(stepInstanceId)) {
      // an automatic activity is opened by a user to be completed by hand, not run again (one that asked for its
      // form, see runAutomaticTask, is negotiated as a negotiable one): it becomes the
      // session's activity, which holds the session's transaction as a negotiation does
      IlSession.getSession().setActivityVal(activity);
      if (IlSession.getSession().getRefCounterVal() == 0 && IlSession.startTransaction() != ErrorCode.successCN)
        return ErrorCode.errorCN;
      setState(task, AssignmentStateTP.AC);
      return ErrorCode.successCN;
    }
    if (!(activity instanceof Negotiable))
      return ErrorCode.successCN;
    BooleanHolder prompt = ioIsToPromptForm != null ? ioIsToPromptForm : new BooleanHolder();
    return ((Negotiable) activity).initActivityHandler(prompt, new mellano.epi.util.params.ListSetHolder());
  }

  public ErrorCode finishStep(Activity activity) {
    // a service activity (instantiateAndInitService) has no step to finish
    if (activity instanceof AbstractActivity && ((AbstractActivity) activity).getTask() == null
        && activity.getStepInstanceId() == null)
      return ErrorCode.successCN;
    BaseStepInst si = activity.getStepInstance(true);
    if (si == null)
      return ErrorCode.errorCN;
    finishInHistory(si);
    forms.remove(si.getId());
    // the finished step's task is completed (a step taken back gets its task ready again, see returnTo)
    ProcessTask task = getTask(si.getId());
    if (task != null) {
      setState(task, AssignmentStateTP.CO);
      setAttribute(task, "completionDate", new java.util.Date());
    }
    if (layer == null)
      return ErrorCode.successCN;
    ErrorCode rc = layer.onAfterFinish(activity, si);
    if (rc == ErrorCode.successCN)
      rc = finishFollowers(si, activity.getProcessObject());
    return rc == ErrorCode.successCN ? handleAvailableSteps(si.getRootProcInst()) : rc;
  }

  /** Finishes the step instance and adds it to its root process's history, which back walks. */
  private void finishInHistory(StepInst si) {
    ProcInstManagerFactory.get().finishStepInst(si);
    histories.computeIfAbsent(si.getRootProcInst().getId(), k -> new CopyOnWriteArrayList<>()).add(si);
  }

  /** The activity's task keeps the status that it completes with, and the layer hears of it. */
  public ErrorCode setActivityCompletionStatus(Activity activity, ActivityCompletionStatusTP.ActivityCompletionStatus status) {
    if (activity.getTask() != null)
      setAttribute(activity.getTask(), "completionStatus", status);
    return layer == null ? ErrorCode.errorCN : layer.onActivityCompletion(activity, status);
  }

  /**
   * Runs the activity of a step instance or task: an automatic one does its work now, a negotiable one
   * waits for its user. A step instance without a task gets one first.
   */
  public ErrorCode runActivity(Object stepInstOrTask) {
    ProcessTask task;
    if (stepInstOrTask instanceof StepInst) {
      StepInst si = (StepInst) stepInstOrTask;
      task = getTask(si.getId());
      if (task == null && layer != null)
        task = createTask(si, layer.getProcessObject(si.getParentProcInst()));
    } else {
      task = (ProcessTask) stepInstOrTask;
    }
    if (task == null)
      return ErrorCode.errorCN;
    return isAutomatic(task) ? runAutomaticTask(task) : createActivity(task) != null ? ErrorCode.successCN : ErrorCode.errorCN;
  }

  /** Runs the automatic activity; when it says that it is complete, it completes with its status (its step finishes) and the layer hears of it. */
  public ErrorCode runAutomaticActivity(Automatic activity) {
    return runAutomaticActivity(activity, new BooleanHolder());
  }

  private ErrorCode runAutomaticActivity(Automatic activity, BooleanHolder complete) {
    ActivityCompletionStatusHolder status = new ActivityCompletionStatusHolder();
    ErrorCode rc = activity.run(complete, status);
    BaseStepInst si = activity.getStepInstance(true);
    if (rc == ErrorCode.errorCN || !complete.value || layer == null || si == null
        || si.getStatus() == mellano.bpm.StepInstStatus.finishedCN)
      return rc;
    rc = layer.onBeforeAutomaticComplete(activity);
    if (rc != ErrorCode.errorCN)
      rc = ((AbstractActivity) activity).complete(status.value == null ? ActivityCompletionStatusTP.Success : status.value);
    if (rc != ErrorCode.errorCN)
      rc = layer.onAfterAutomaticComplete(activity);
    return rc;
  }

  /**
   * Whether the task's activity is automatic (runs without a user when its step is ready): its class is, and its
   * step is no synchronizable one, whose tasks are negotiated (the product configuration's).
   */
  public static boolean isAutomatic(ProcessTask task) {
    try {
      return Automatic.class.isAssignableFrom(Class.forName(task.getStepImplementationFunction()))
          && !(task.getStep() != null && task.getStep().isSynchronizable());
    } catch (ClassNotFoundException e) {
      return false;
    }
  }

  /**
   * Runs the automatic activity of a task, after the layer's rules before it; an activity that fails leaves its
   * task failed (FL) and its step available, to be sent again or completed by hand; one of a process object in auto
   * mode that failed asking for its form (a negotiable activity that needs what a user gives) stays ready and is
   * negotiated as a negotiable task of it is (runInAutoMode). A task runs so when it becomes ready.
   */
  private ErrorCode runAutomaticTask(ProcessTask task) {
    BooleanHolder form = new BooleanHolder();
    Activity activity = createActivity(task);
    ErrorCode rc = activity == null ? ErrorCode.errorCN : layer == null ? ErrorCode.successCN : layer.onBeforeAutomatic(activity);
    // while it runs, the automatic activity is the session's activity (what it asks of outside systems reads it)
    Activity running = IlSession.getSession().getActivityVal();
    int messages = IlSession.getSession().getMessageStack().size();
    if (rc != ErrorCode.errorCN) {
      IlSession.getSession().setActivityVal(activity);
      try {
        rc = runAutomaticActivity((Automatic) activity, form);
      } finally {
        IlSession.getSession().setActivityVal(running);
      }
    }
    if (rc != ErrorCode.errorCN)
      return rc;
    ProcessObject po = task.getProcessObject();
    if (form.value && activity instanceof Negotiable && po != null && po.isAutoMode()) {
      // what the run asked for is the negotiation's to give: its messages are not kept
      while (IlSession.getSession().getMessageStack().size() > messages)
        IlSession.getSession().getMessageStack().pop();
      forms.add(task.getStepInstanceId());
      runInAutoMode(task);
      return ErrorCode.successCN;
    }
    if (activity != null && layer != null)
      layer.onAutomaticError(activity);
    setState(task, AssignmentStateTP.FL);
    return rc;
  }

  public ErrorCode initNegotiableActivity(Negotiable activity, BooleanHolder ioIsToPromptForm, StringHolder oConsolidatedAssignmentId) {
    return notAvailable("initNegotiableActivity");
  }

  public ErrorCode instantiateAndInitConsolidatedActivity(String stepInstanceId, ProcessObjectGroup group, ParamHolder oActivity,
      boolean isOpenFromTree) {
    return notAvailable("instantiateAndInitConsolidatedActivity");
  }

  public Activity createFictitiousActivity(Class cls, Object configuration, ProcessTask task, ProcessObject po, ProcessObjectGroup group) {
    notAvailable("createFictitiousActivity");
    return null;
  }

  /**
   * Starts the negotiation of the activity: it becomes the session's activity, it loads between the layer's
   * rules before and after, and its task is activated. oIsToPromptForm tells whether its form is shown.
   */
  public ErrorCode startNegotiation(Negotiable activity, BooleanHolder oIsToPromptForm) {
    if (layer == null)
      return ErrorCode.errorCN;
    IlSession.getSession().setActivityVal(activity);
    // the negotiation holds the session's transaction open until its commit (see NegotiableUI)
    boolean opened = IlSession.getSession().getRefCounterVal() == 0;
    if (opened && IlSession.startTransaction() != ErrorCode.successCN)
      return ErrorCode.errorCN;
    ErrorCode rc = layer.onBeforeNegotiableInit(activity);
    if (rc != ErrorCode.errorCN)
      rc = ErrorCode.computeMostSevereSeverity(rc, activity.load(oIsToPromptForm));
    if (rc != ErrorCode.errorCN)
      rc = ErrorCode.computeMostSevereSeverity(rc, activity.postLoad(oIsToPromptForm));
    if (rc == ErrorCode.errorCN) {
      layer.onNegotiableInitError(activity);
      if (opened)
        IlSession.endTransaction(false);
      return rc;
    }
    rc = ErrorCode.computeMostSevereSeverity(rc, layer.onAfterNegotiableInit(activity));
    if (activity.getTask() != null && rc != ErrorCode.errorCN)
      setState(activity.getTask(), AssignmentStateTP.AC);
    return rc;
  }

  public ErrorCode startNegotiationForFictitious(Negotiable activity) {
    return notAvailable("startNegotiationForFictitious");
  }

  public ErrorCode writeLog(Activity activity, Object eventType) {
    return notAvailable("writeLog");
  }

  public void cancelAutoReqRecords(String stepId, String interfaceName) {
    notAvailable("cancelAutoReqRecords");
  }

  /** The task takes the state; one marked semi-final (SF, waiting for an outside system's answer) is listed. */
  public ErrorCode setTaskState(ProcessTask task, AssignmentStateTP.AssignmentState state) {
    setState(task, state);
    if (state == AssignmentStateTP.SF)
      synchronized (semiFinal) {
        semiFinal.add(task);
      }
    return ErrorCode.successCN;
  }

  /**
   * Takes off the list the task marked semi-final that still waits, whose activity is of the class and which is a task
   * of the order action; null when there is none. The tasks that no longer wait (or are no longer the engine's, as
   * after a new start) leave the list.
   */
  public ProcessTask takeSemiFinal(Class activity, String orderActionId) {
    synchronized (semiFinal) {
      semiFinal.removeIf(task -> task.getTaskState() != AssignmentStateTP.SF || getTask(task.getStepInstanceId()) != task);
      for (ProcessTask task : semiFinal)
        if (activity.getName().equals(task.getStepImplementationFunction()) && task instanceof mellano.oms.ahi.Assignment
            && orderActionId.equals(((mellano.oms.ahi.Assignment) task).getOrderActionIdVal())) {
          semiFinal.remove(task);
          return task;
        }
      return null;
    }
  }

  private static void setAttribute(Object obj, String name, Object value) {
    Attribute a = Attribute.getAttribute(obj.getClass(), name);
    if (a != null)
      a.getAccessor().set(obj, value);
  }

  /**
   * Creates the task of the layer's task class for the step instance (keyed by its id), with the step, its
   * activity class, the process object (and its group) and its configuration, passes it to the layer, gives it its role and
   * team and its display texts, hands it to its process object and gives it its current log; null on failure.
   */
  public ProcessTask createTask(StepInst stepInst, ProcessObject po) {
    try {
      ProcessTask task = (ProcessTask) DataManagerFactory.get().create(layer.getClassForTask(), stepInst.getId());
      setAttribute(task, "stepInstanceId", stepInst.getId());
      setAttribute(task, "step", stepInst.getStep());
      setAttribute(task, "stepImplementationFunction", getActivityClassName(stepInst.getStep()));
      if (po != null) {
        setAttribute(task, "orderActionId", po.getId());
        if (po.getRootParent() != null)
          setAttribute(task, "orderId", po.getRootParent().getId());
        if (po.getConfiguration() != null)
          task.setConfiguration(po.getConfiguration());
      }
      if (layer.onNewTask(task, stepInst) == ErrorCode.errorCN)
        return null;
      task.initAssignment();
      // its display name and description: the texts of its step's logical name (DescText)
      if (task instanceof mellano.oms.ahi.Assignment)
        ((mellano.oms.ahi.Assignment) task).initDisplay();
      // the order action holds the tasks of its process, as its rows join them where it is read from the database
      if (po instanceof mellano.oms.oem.OmOrderAction && task instanceof mellano.oms.ahi.Assignment)
        ((mellano.oms.oem.OmOrderAction) po).addAssignment(new mellano.oms.ahi.AssignmentHolder((mellano.oms.ahi.Assignment) task));
      TaskManager.getInstance().createLog(task);
      return task;
    } catch (Exception e) {
      if (_log.canLogError())
        _log.error("cannot create the task of step instance " + stepInst.getId() + ": " + e);
      return null;
    }
  }

  /** Whether a task is made for the step: when an activity runs for it. */
  public boolean createTaskFor(Step step) {
    return getActivityClassName(step) != null;
  }

  public ProcessTask createQuantityTask(ProcessObject po, ProcessTask example) {
    notAvailable("createQuantityTask");
    return null;
  }

  public ProcessTask createConsolidatedTask(ProcessObjectGroup group, Object consolidatedStep) {
    notAvailable("createConsolidatedTask");
    return null;
  }

  public ErrorCode createNextTasks(BaseStepInst stepInst, ProcessObject po, ListSet nextTasks) {
    return notAvailable("createNextTasks");
  }

  /**
   * Creates the task of an available step instance that gets one and has none yet; a task that was taken
   * back (see goBackTask) is ready again. Once handled, no node holds the step instance.
   */
  public ErrorCode handleAvailableStep(StepInst stepInst, ProcessObject po, boolean createTask) {
    if (layer != null && layer.isMilestone(stepInst))
      return reachMilestone(stepInst);
    ProcessTask run = null;
    if (createTask && createTaskFor(stepInst.getStep())) {
      ProcessTask task = getTask(stepInst.getId());
      if (task == null && (task = run = createTask(stepInst, po)) == null)
        return ErrorCode.errorCN;
      if (task.getTaskState() == AssignmentStateTP.CN)
        setState(run = task, AssignmentStateTP.RE);
    }
    ProcInstManagerFactory.get().stepInstHandled(stepInst);
    if (run != null && isAutomatic(run))
      runAutomaticTask(run);
    else if (run != null && po != null && po.isAutoMode())
      runInAutoMode(run);
    return ErrorCode.successCN;
  }

  /**
   * A negotiable task of a process object in auto mode runs without a user: once the transaction that made it ready
   * has committed, the layer's onAutoMode runs it (its process object prepared by onBeforeAutoMode) when the layer
   * executes it automatically.
   */
  private void runInAutoMode(ProcessTask task) {
    Runnable run = () -> {
      // what made the task ready has committed: the session frees its locks before the step runs
      IlSession.forceEndTransaction(true);
      if (layer.isAutoExecuted(task)) {
        layer.onBeforeAutoMode(task.getProcessObject());
        layer.onAutoMode(task);
      }
    };
    mellano.epi.datamanager.Transaction t = mellano.epi.datamanager.Transaction.current();
    if (t == null)
      run.run();
    else
      t.afterCommit(run);
  }

  public ErrorCode getConsolidatedInfo(String orderId, String consolidatedAssignmentId, ConsolidatedActivitySetHolder h) {
    return notAvailable("getConsolidatedInfo");
  }

  public boolean isOriginalAutomatic(ProcessTask task) {
    return false;
  }

  /** An open task (not held) of an automatic activity whose step instance is available can be completed by hand. */
  public boolean isValidForManualCompletion(ProcessTask task) {
    if (task == null || task.getTaskState() == AssignmentStateTP.CO || task.getTaskState() == AssignmentStateTP.CN
        || task.getTaskState() == AssignmentStateTP.SU)
      return false;
    StepInst si = getStepInstance(task.getStepInstanceId(), true);
    return si != null && si.getStatus() == mellano.bpm.StepInstStatus.availableCN && isAutomatic(task);
  }

  public ErrorCode resetForBack(ProcessTask task) {
    return notAvailable("resetForBack");
  }

  public ErrorCode resetNextForBack(ProcessTask task) {
    return notAvailable("resetNextForBack");
  }

  public ErrorCode resetNextTaskForBack(ProcessTask task) {
    return notAvailable("resetNextTaskForBack");
  }

  public ErrorCode resetTaskLog(Activity activity) {
    return notAvailable("resetTaskLog");
  }

  /**
   * Takes the task's step back: its step instance waits again and its task is cancelled; the step finished
   * last before it in the process's history is available again and its task ready, and is answered in oTask.
   * Back is not allowed where the task's step forbids it or nothing was finished before it.
   */
  public ErrorCode goBackTask(ProcessTask task, BooleanHolder oBackIsAllowed, ProcessTaskHolder oTask) {
    StepInst current = task == null ? null : getStepInstance(task.getStepInstanceId(), true);
    List<StepInst> history = current == null ? null : histories.get(current.getRootProcInst().getId());
    boolean allowed = current != null && history != null && !history.isEmpty() && history.get(history.size() - 1) != current
        && !(current.getStep() instanceof BaseStep && !((BaseStep) current.getStep()).isBackAllowed());
    if (oBackIsAllowed != null)
      oBackIsAllowed.value = allowed;
    if (!allowed)
      return current == null ? ErrorCode.errorCN : ErrorCode.successCN;
    return returnTo(current, history, history.get(history.size() - 1), oTask);
  }

  /** Goes back through the history of the process object's process until the named step instance is available again. */
  public ErrorCode returnToStep(ProcessObject po, String stepInstanceId) {
    BaseProcInst pi = po == null ? null : getProcessInstance(po.getProcessInstanceId(), true);
    StepInst target = getStepInstance(stepInstanceId, true);
    List<StepInst> history = pi == null ? null : histories.get(pi.getRootProcInst().getId());
    if (target == null || history == null || !history.contains(target))
      return ErrorCode.errorCN;
    return returnTo(null, history, target, null);
  }

  private ErrorCode returnTo(StepInst current, List<StepInst> history, StepInst target, ProcessTaskHolder oTask) {
    try {
      List<StepInst> reset = new ArrayList<>();
      if (current != null)
        reset.add(current);
      for (Object o : ProcInstManagerFactory.get().createProcInstTraversal(target.getRootProcInst()).getAllStepInsts()) {
        StepInst si = (StepInst) o;
        if (si != target && si.getStatus() == mellano.bpm.StepInstStatus.availableCN && !reset.contains(si))
          reset.add(si);
      }
      while (history.get(history.size() - 1) != target)
        reset.add(history.remove(history.size() - 1));
      history.remove(history.size() - 1);
      // the steps that the flows lead to from the target (a milestone passed since) wait again, to be run again; in a
      // subprocess, so do the step that runs it and those after that one in the process above
      for (StepInst from = target; from != null; ) {
        List<Step> after = new ArrayList<>(List.of(from.getStep()));
        for (int i = 0; i < after.size(); i++)
          for (mellano.bpm.Flow f : after.get(i).getOutFlows()) {
            StepInst si = from.getParentProcInst().getStepInst(f.getToStep());
            if (!after.contains(f.getToStep()) && si != null) {
              after.add(f.getToStep());
              if (si.getStatus() != mellano.bpm.StepInstStatus.unavailableCN && !reset.contains(si))
                reset.add(si);
            }
          }
        ProcInst level = from.getParentProcInst();
        from = level.getParentProcInst() == null ? null : level.getParentProcInst().getStepInst(level.getSubprocessStep());
        if (from != null && !reset.contains(from))
          reset.add(0, from);
      }
      for (StepInst si : reset) {
        ProcInstManagerFactory.get().resetStepInst(si);
        ProcessTask t = getTask(si.getId());
        if (t != null)
          setState(t, AssignmentStateTP.CN);
      }
      ProcInstManagerFactory.get().resetStepInst(target);
      ProcInstManagerFactory.get().makeStepInstsAvail(java.util.Collections.singletonList(target), null);
      ProcessTask t = getTask(target.getId());
      if (t != null) {
        setState(t, AssignmentStateTP.RE);
        // reopened, the task has no completion until it completes again
        setAttribute(t, "completionStatus", null);
        setAttribute(t, "completionDate", null);
      }
      if (oTask != null)
        oTask.value = t;
      return ErrorCode.successCN;
    } catch (mellano.bpm.BpmOpFailedException e) {
      return ErrorCode.errorCN;
    }
  }

  /** Takes the process of the process object back to the step finished last, whose task is answered in oTask. */
  public ErrorCode goBackByHistory(ProcessObject po, ProcessTaskHolder oTask) {
    BaseProcInst pi = po == null ? null : getProcessInstance(po.getProcessInstanceId(), true);
    List<StepInst> history = pi == null ? null : histories.get(pi.getRootProcInst().getId());
    if (history == null || history.isEmpty())
      return ErrorCode.errorCN;
    return returnTo(null, history, history.get(history.size() - 1), oTask);
  }

  /**
   * Brings the process group of the task (its order) back to the named step instance: one that is available is
   * answered as it is; one finished in its process's history is available again, as returnToStep makes it; any other
   * is not repeatable (errorCN).
   */
  public ErrorCode returnToStepByGroupHistory(ProcessTask task, String stepInstanceId, BooleanHolder oBackIsAllowed,
      ProcessTaskHolder oTask) {
    StepInst target = getStepInstance(stepInstanceId, true);
    List<StepInst> history = target == null ? null : histories.get(target.getRootProcInst().getId());
    boolean available = target != null && target.getStatus() == mellano.bpm.StepInstStatus.availableCN;
    if (oBackIsAllowed != null)
      oBackIsAllowed.value = available || (history != null && history.contains(target));
    if (available) {
      if (oTask != null)
        oTask.value = getTask(stepInstanceId);
      return ErrorCode.successCN;
    }
    return history == null || !history.contains(target) ? ErrorCode.errorCN : returnTo(null, history, target, oTask);
  }

  public void returnTasksToHistory(ProcessObject po) {
    notAvailable("returnTasksToHistory");
  }

  /** Takes the process of the process object back to its first finished step, which is available again; a process with no finished step stays as it is. */
  public ErrorCode restartProcess(ProcessObject po) {
    BaseProcInst pi = po == null ? null : getProcessInstance(po.getProcessInstanceId(), true);
    if (pi == null)
      return ErrorCode.errorCN;
    List<StepInst> history = histories.get(pi.getRootProcInst().getId());
    return history == null || history.isEmpty() ? ErrorCode.successCN : returnTo(null, history, history.get(0), null);
  }

  /** Restarts the process of the task's process object. */
  public ErrorCode restartProcess(ProcessTask task) {
    return restartProcess(task == null ? null : task.getProcessObject());
  }

  public ErrorCode restartProcessGroup(ProcessObjectGroup group) {
    return notAvailable("restartProcessGroup");
  }

  /**
   * Runs the process instance of the process object to the step: the available step instances before it finish in
   * turn until the step's instance is available. That step instance follows the order's own activity of the step,
   * whose process the instance was duplicated from (InitialProcessService): it finishes when that one does (finishStep).
   */
  public ErrorCode runProcessToStep(BaseProcInst procInst, ProcessObject po, Step step) {
    if (procInst == null || step == null)
      return ErrorCode.errorCN;
    try {
      while (true) {
        StepInst at = null, before = null;
        for (Object o : ProcInstManagerFactory.get().createProcInstTraversal(procInst.getRootProcInst()).getAllStepInsts()) {
          StepInst si = (StepInst) o;
          if (si.getStatus() == mellano.bpm.StepInstStatus.availableCN && si.getStep() == step)
            at = si;
          else if (si.getStatus() == mellano.bpm.StepInstStatus.availableCN && before == null)
            before = si;
        }
        if (at != null) {
          ranTo.add(at);
          return ErrorCode.successCN;
        }
        if (before == null)
          return ErrorCode.errorCN;
        finishInHistory(before);
      }
    } catch (mellano.bpm.BpmOpFailedException e) {
      return ErrorCode.errorCN;
    }
  }

  /**
   * The step instances that runProcessToStep ran processes to that follow the finished step instance (the same step,
   * of a process object of the same order): each finishes too, its task taking the state of the finished one's, and its
   * process goes on.
   */
  private ErrorCode finishFollowers(BaseStepInst finished, ProcessObject po) {
    ErrorCode worst = ErrorCode.successCN;
    for (StepInst at : ranTo) {
      ProcessObject follower = layer.getProcessObject(at.getParentProcInst());
      if (at.getStep() != finished.getStep() || po == null || follower == null || follower.getRootParent() != po.getRootParent())
        continue;
      ranTo.remove(at);
      if (at.getStatus() != mellano.bpm.StepInstStatus.availableCN)
        continue;
      finishInHistory(at);
      ProcessTask task = getTask(at.getId()), done = getTask(finished.getId());
      if (task != null && done != null)
        setState(task, done.getTaskState());
      worst = ErrorCode.computeMostSevereSeverity(worst, handleAvailableSteps(at.getRootProcInst()));
    }
    return worst;
  }

  public ErrorCode finishProcess(BaseProcInst procInst, ProcessObject po) {
    return notAvailable("finishProcess");
  }

  /** Resumes the process of the process object: its suspended tasks are ready again. */
  public ErrorCode resumeProcessObject(String id) {
    return controlProcess(id, AssignmentStateTP.SU, AssignmentStateTP.RE);
  }

  /** Holds the process of the process object: its open tasks are suspended until it is resumed. */
  public ErrorCode suspendProcessObject(String id) {
    return controlProcess(id, null, AssignmentStateTP.SU);
  }

  /** Cancels the process of the process object: none of its steps runs any longer and its open tasks are cancelled. */
  public ErrorCode cancelProcessObject(String id) {
    return controlProcess(id, null, AssignmentStateTP.CN);
  }

  /** Sets the tasks of the process object's process that are in state from (any open one when null) to state to. */
  private ErrorCode controlProcess(String poId, AssignmentStateTP.AssignmentState from, AssignmentStateTP.AssignmentState to) {
    ProcessObject po = getProcessObject(poId);
    BaseProcInst pi = po == null ? null : getProcessInstance(po.getProcessInstanceId(), true);
    if (pi == null)
      return ErrorCode.errorCN;
    if (to == AssignmentStateTP.CN)
      ProcInstManagerFactory.get().cancelProcInst(pi);
    else
      ProcInstManagerFactory.get().suspendProcInst(pi, to == AssignmentStateTP.SU);
    try {
      for (Object o : ProcInstManagerFactory.get().createProcInstTraversal(pi.getRootProcInst()).getAllStepInsts()) {
        ProcessTask t = getTask(((StepInst) o).getId());
        if (t == null)
          continue;
        AssignmentStateTP.AssignmentState state = t.getTaskState();
        boolean open = state != AssignmentStateTP.CO && state != AssignmentStateTP.CN;
        if (from == null ? open : state == from)
          setState(t, to);
      }
    } catch (mellano.bpm.BpmOpFailedException e) {
      return ErrorCode.errorCN;
    }
    return ErrorCode.successCN;
  }

  /** Sets the task's state as it is, as the foundation keeps it. */
  static void setState(ProcessTask task, AssignmentStateTP.AssignmentState state) {
    setAttribute(task, "assignState", state);
  }

  public ErrorCode unload(ProcessObject po) {
    return notAvailable("unload");
  }

  /**
   * Runs the automatic activity of the step instance's open task again (the layer hears of it first), in a
   * transaction of its own that keeps what the run leaves (its callers open none); a failure is recorded in
   * failedStepInstances when given, else on the session's message stack.
   */
  public ErrorCode resendActivity(String stepInstanceId, Map failedStepInstances) {
    ProcessTask task = getTask(stepInstanceId);
    mellano.oms.infra.IlMessage refused = null;
    if (task == null)
      refused = new mellano.oms.infra.IlMessage(3226);
    else if (layer == null || !isValidForManualCompletion(task))
      refused = new mellano.oms.infra.IlMessage(98);
    if (refused == null && layer != null) {
      int depth = IlSession.getSession().getRefCounterVal();
      IlSession.startTransaction();
      layer.handleResentAssignment(task);
      setState(task, AssignmentStateTP.RE);
      if (runActivity(task) == ErrorCode.errorCN)
        refused = new mellano.oms.infra.IlMessage(98);
      while (IlSession.getSession().getRefCounterVal() > depth)
        IlSession.endTransaction(true);
    }
    if (refused == null)
      return ErrorCode.successCN;
    if (failedStepInstances != null)
      failedStepInstances.put(stepInstanceId, refused);
    else
      IlSession.getSession().getMessageStack().push(refused);
    return ErrorCode.errorCN;
  }

  /**
   * Gives an outside system's response to the step instance that it names, whose automatic activity waits for it
   * (its task is semi-final), through the response (handleResponse below); when the activity says that it is done,
   * it completes with the status given and the process moves on. All in a transaction of its own, as resendActivity.
   */
  public ErrorCode reactivateProcessInstance(ExternalResponse response) {
    ProcessTask task = getTask(response.getStepInstanceIdVal());
    if (task == null || layer == null || task.getTaskState() != AssignmentStateTP.SF) {
      IlSession.getSession().getMessageStack().push(new mellano.oms.infra.IlMessage(3226));
      return ErrorCode.errorCN;
    }
    int depth = IlSession.getSession().getRefCounterVal();
    IlSession.startTransaction();
    try {
      layer.onBeforeReactivate(task.getProcessObject());
      BooleanHolder complete = new BooleanHolder();
      ActivityCompletionStatusHolder status = new ActivityCompletionStatusHolder();
      ErrorCode rc = response.handleResponse(task, complete, status);
      if (rc != ErrorCode.errorCN && complete.value)
        rc = ((AbstractActivity) createActivity(task)).complete(status.value == null ? ActivityCompletionStatusTP.Success : status.value);
      return rc;
    } finally {
      while (IlSession.getSession().getRefCounterVal() > depth)
        IlSession.endTransaction(true);
    }
  }

  public ErrorCode reactivateScheduledActivity(String stepInstanceId) {
    return notAvailable("reactivateScheduledActivity");
  }

  public void reevaluateStepInstance(StepInst stepInst) {
    notAvailable("reevaluateStepInstance");
  }

  /** Gives the response to the task's automatic activity, after the layer has heard of it. */
  public ErrorCode handleResponse(ExternalResponse response, ProcessTask task, BooleanHolder oComplete,
      ActivityCompletionStatusHolder oStatus) {
    Activity activity = createActivity(task);
    if (!(activity instanceof Automatic) || layer.handleIncomingMessage(response, task) == ErrorCode.errorCN)
      return ErrorCode.errorCN;
    return ((Automatic) activity).handleAsyncResponse(response, oComplete, oStatus);
  }

  public ErrorCode registerToJeopardyCb() {
    return notAvailable("registerToJeopardyCb");
  }

  /** Consumes the StepInstsAvailableEvent of the engine: each step instance named is handled as an available step. */
  public synchronized ErrorCode registerToNewStepsAssignableCB() {
    if (stepsAvailableConsumer == null) {
      stepsAvailableConsumer = event -> stepAssignableEventCb(stepsAvailableConsumer, null, event);
      EventManagerFactory.get().addConsumer(stepsAvailableConsumer, StepInstsAvailableEvent.type, EventMode.syncCN);
    }
    return ErrorCode.successCN;
  }

  public void jeopardyCb(Object consumer, Object producer, Object event) {
    notAvailable("jeopardyCb");
  }

  public void stepAssignableEventCb(Object consumer, Object producer, Object event) {
    if (layer == null || !(event instanceof StepInstsAvailableEvent))
      return;
    for (Object o : ((StepInstsAvailableEvent) event).getStepInsts()) {
      StepInst si = (StepInst) o;
      handleAvailableStep(si, layer.getProcessObject(si.getParentProcInst()), true);
    }
  }

  /** The instance of the step at that index (see getIndex) in the process instance. */
  public StepInst getStepByIndex(String procInstId, int index) {
    BaseProcInst pi = getProcessInstance(procInstId, true);
    if (pi == null)
      return null;
    Step[] steps = pi.getBusProc().getSteps();
    return index < 0 || index >= steps.length ? null : pi.getStepInst(steps[index]);
  }

  /** Steps are numbered by their place in their process, so every step has its index already. */
  public void assignIndexesToStepsWithNoTasks(BusinessProcess[] processes) {
  }

  /** The place of the step in its process, or -1. */
  public int getIndex(Step step) {
    Step[] steps = step.getParentProcess().getSteps();
    for (int i = 0; i < steps.length; i++)
      if (steps[i] == step)
        return i;
    return -1;
  }
}
