// Stand-in for the maker's ordering foundation (outside code, not available): TaskManager, which keeps the current
// log of each task, sorts tasks, holds the negotiation settings, gives a new task the team of the session that
// makes it (in a session without a user, its order action's owner team), and checks tasks out, in and reassigns them (their performer, role and team). The other operations
// whose logic lives in the outside foundation (task search, the reassign services) log so and answer
// ErrorCode.errorCN (or null).
package mellano.ofc.process;

import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.util.params.ParamHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlException;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.AssignmentStateTP;
import mellano.epi.reflect.Attribute;

import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

public class TaskManager {

  private static final Log _log = LogManagerFactory.get().find(TaskManager.class);
  private static final TaskManager instance = new TaskManager();

  private static int processTimeOut;
  private static int iterationSleepTime = 1;

  private NegotiationType negotiationType = NegotiationType.performerCN;
  private final Map<String, TaskLog> currentLogs = new ConcurrentHashMap<>();

  public static TaskManager getInstance() {
    return instance;
  }

  private ErrorCode notAvailable(String operation) {
    if (_log.canLogWarning())
      _log.warning("TaskManager." + operation + " is not carried out by the foundation stand-in");
    return ErrorCode.errorCN;
  }

  public static int getProcessTimeOut() {
    return processTimeOut;
  }

  public static void setProcessTimeOut(int val) {
    processTimeOut = val;
  }

  public static int getIterationSleepTime() {
    return iterationSleepTime;
  }

  public static void setIterationSleepTime(int val) {
    iterationSleepTime = val;
  }

  public NegotiationType getNegotiationType() {
    return negotiationType;
  }

  public void setNegotiationType(NegotiationType type) {
    negotiationType = type;
  }

  // ---- task logs

  /** Creates a log of the layer's log class for the task and makes it the task's current log. */
  public TaskLog createLog(ProcessTask task) {
    try {
      ActivityLayer layer = ActivityManager.getInstance().getActivityLayer();
      TaskLog log = (TaskLog) DataManagerFactory.get().create(layer.getClassForTaskLog(),
          task.getStepInstanceId() + "_" + mellano.bpm.ProcInstManager.nextId());
      currentLogs.put(task.getStepInstanceId(), log);
      layer.onNewTaskLog(task, log);
      return log;
    } catch (Exception e) {
      if (_log.canLogError())
        _log.error("cannot create the log of task " + task.getStepInstanceId() + ": " + e);
      return null;
    }
  }

  public TaskLog createAndInitLog(ProcessTask task) {
    return createLog(task);
  }

  public TaskLog getCurrentLog(ProcessTask task) {
    return currentLogs.get(task.getStepInstanceId());
  }

  /** The task keeps no current log after this; the logs already written stay. */
  public void disableLog(ProcessTask task) {
    currentLogs.remove(task.getStepInstanceId());
  }

  public void deleteLog(ProcessTask task) {
    currentLogs.remove(task.getStepInstanceId());
  }

  // ---- sorting

  private static <T extends Comparable<T>> void sortBy(List l, Function<ProcessTask, T> key, boolean descending) {
    Comparator<ProcessTask> c = Comparator.comparing(key, Comparator.nullsLast(Comparator.<T>naturalOrder()));
    l.sort(descending ? c.reversed() : c);
  }

  public void sortTasksByExeutionDate(List tasks, boolean descending) {
    TaskManager.<Date>sortBy(tasks, ProcessTask::getExecutionDate, descending);
  }

  public void sortTasksByFirstExeutionDate(List tasks, boolean descending) {
    TaskManager.<Date>sortBy(tasks, ProcessTask::getFirstExecutionDate, descending);
  }

  public void sortTasksByCompletionDate(List tasks, boolean descending) {
    TaskManager.<Date>sortBy(tasks, ProcessTask::getCompletionDate, descending);
  }

  /** Highest priority first. */
  public void sortTasksByPriority(List tasks) {
    TaskManager.<Integer>sortBy(tasks, ProcessTask::getPriority, true);
  }

  /** Highest priority first, then the earliest due date. */
  public void sortTasksForNegotiation(List tasks) {
    Comparator<ProcessTask> c = Comparator.comparing(ProcessTask::getPriority, Comparator.reverseOrder());
    c = c.thenComparing(ProcessTask::getDueDate, Comparator.nullsLast(Comparator.naturalOrder()));
    tasks.sort(c);
  }

  // ---- operations of the outside foundation

  // ---- check-out, check-in and reassignment: who a task is checked out by (its performer), its role and team

  private static Object get(ProcessTask task, String name) {
    Attribute a = Attribute.getAttribute(task.getClass(), name);
    return a == null ? null : a.getAccessor().get(task);
  }

  private static void set(ProcessTask task, String name, Object value) {
    Attribute a = Attribute.getAttribute(task.getClass(), name);
    if (a != null)
      a.getAccessor().set(task, value);
  }

  private static boolean isClosed(ProcessTask task) {
    return task.getTaskState() == AssignmentStateTP.CO || task.getTaskState() == AssignmentStateTP.CN;
  }

  /** Records the failure of the step instance in failed, or on the session's message stack when no map is given. */
  private static ErrorCode fail(Map failed, String stepInstanceId, IlMessage msg) {
    if (failed != null)
      failed.put(stepInstanceId, msg);
    else
      IlSession.getSession().getMessageStack().push(msg);
    return ErrorCode.errorCN;
  }

  /** Refused for a completed or cancelled task, and, unless forced, for a task checked out by someone else. */
  private static IlMessage refusal(ProcessTask task, String userId, boolean force) {
    Object performer = get(task, "performerId");
    if (isClosed(task) || !force && performer != null && !performer.equals(userId))
      return new IlMessage(1000047, userId);
    return null;
  }

  /** Runs op on the task of each step instance; an unknown one fails with message 3226. errorCN when one failed. */
  private static ErrorCode forEachTask(List stepInstanceIds, Map failed, java.util.function.BiFunction<String, ProcessTask, IlMessage> op) {
    ErrorCode rc = ErrorCode.successCN;
    // the tasks' changes are one transaction (within the caller's, when it has one)
    boolean opened = IlSession.startTransaction() == ErrorCode.successCN;
    try {
      for (Object id : stepInstanceIds) {
        ProcessTask task = ActivityManager.getInstance().getTask((String) id);
        IlMessage msg = task == null ? new IlMessage(3226) : op.apply((String) id, task);
        if (msg != null)
          rc = fail(failed, (String) id, msg);
      }
    } finally {
      if (opened)
        IlSession.endTransaction(true);
    }
    return rc;
  }

  /** Checks the task in: it is no longer checked out by anyone; unless forced, only its performer checks it in. */
  public ErrorCode checkIn(String roleId, ProcessTask task, Object session, boolean force) {
    return forEachTask(java.util.Collections.singletonList(task.getStepInstanceId()), null, (id, t) -> doCheckIn(roleId, t, force));
  }

  public ErrorCode checkInList(String roleId, List stepInstanceIds, Map failed, boolean force) {
    return forEachTask(stepInstanceIds, failed, (id, t) -> doCheckIn(roleId, t, force));
  }

  private static IlMessage doCheckIn(String roleId, ProcessTask task, boolean force) {
    String userId = IlSession.getSession().getUserId();
    IlMessage refused = refusal(task, userId, force);
    if (refused == null && get(task, "performerId") == null)
      refused = new IlMessage(1000047, userId);
    if (refused != null)
      return refused;
    set(task, "performerId", null);
    if (roleId != null)
      task.setRole(roleId);
    return null;
  }

  /** Checks the task out to the performer; unless forced, not a task that someone else has checked out. */
  public ErrorCode checkOut(ProcessTask task, String performerId, String roleId, Object session, boolean force) {
    return forEachTask(java.util.Collections.singletonList(task.getStepInstanceId()), null, (id, t) -> doCheckOut(t, performerId, roleId, force));
  }

  public ErrorCode checkOutList(String performerId, List stepInstanceIds, Map failed, boolean force) {
    return forEachTask(stepInstanceIds, failed, (id, t) -> doCheckOut(t, performerId, null, force));
  }

  private static IlMessage doCheckOut(ProcessTask task, String performerId, String roleId, boolean force) {
    IlMessage refused = refusal(task, performerId, force);
    if (refused != null)
      return refused;
    set(task, "performerId", performerId);
    if (roleId != null)
      task.setRole(roleId);
    return null;
  }

  /** Checks the task out to the performer and opens its activity (answered in oActivity) in the session. */
  public ErrorCode checkOutAndActivate(String stepInstanceId, String roleId, String performerId, ParamHolder ioIsToPromptForm,
      ParamHolder oActivity, ParamHolder oConsolidatedAssignmentId, Map failed) {
    ProcessTask task = ActivityManager.getInstance().getTask(stepInstanceId);
    IlMessage refused = task == null ? new IlMessage(3226) : doCheckOut(task, performerId, roleId, false);
    if (refused != null)
      return fail(failed, stepInstanceId, refused);
    mellano.epi.util.params.BooleanHolder prompt = ioIsToPromptForm instanceof mellano.epi.util.params.BooleanHolder
        ? (mellano.epi.util.params.BooleanHolder) ioIsToPromptForm : new mellano.epi.util.params.BooleanHolder();
    return ActivityManager.getInstance().instantiateAndInitActivity(stepInstanceId, prompt, performerId, roleId, oActivity,
        new mellano.epi.util.params.StringHolder());
  }

  public boolean checkAuthorization(ProcessTask task, Object session) {
    return hasPermissions(task, session);
  }

  /**
   * Whether the session's user may perform the task: one that is checked out is the performer's, and one of a role
   * is for the users of that role (a group or privilege of the user); a task of neither is anyone's.
   */
  public boolean hasPermissions(ProcessTask task, Object session) {
    if (task == null || !(session instanceof IlSession))
      return false;
    IlSession s = (IlSession) session;
    Object performer = get(task, "performerId");
    if (performer != null && !performer.equals(s.getPrincipalName()))
      return false;
    String role = task.getRole();
    return role == null || java.util.Arrays.asList(s.getGroupNames()).contains(role)
        || s.getPrivileges() != null && s.getPrivileges().contains(role);
  }

  public boolean canProcessObjectContinue(ProcessObject po) {
    return po != null && po.isActive();
  }

  /**
   * Gives a new task the team of the session that makes it: the session's team, else the default team of
   * the session's user (the first team whose members name the user); a session without a user (a message's)
   * gives the task the default team that the layer answers for its order action (its owner's team).
   */
  public ErrorCode initAssignment(ProcessTask task) {
    String team = sessionTeam();
    if (team == null && IlSession.getSession().getUserId() == null && task.getProcessObject() != null)
      team = ActivityManager.getInstance().getActivityLayer().getDefaultTeamForNegotiation(task.getProcessObject());
    if (team != null)
      set(task, "team", team);
    return ErrorCode.successCN;
  }

  private static String sessionTeam() {
    String team = IlSession.getSession().getTeamVal();
    if (team == null && IlSession.getSession().getUserId() != null) {
      mellano.oms.osmediation.HrmUser user = mellano.oms.osmediation.HrmUser.getOrCreateUser(IlSession.getSession().getUserId());
      if (user != null && user.getDefaultTeam() == null)
        user.updateTeams();
      if (user != null && user.getDefaultTeam() != null)
        team = user.getDefaultTeam().getTeamId();
    }
    return team;
  }

  public IlException getException(ProcessTask task, Object msgCode) {
    notAvailable("getException");
    return null;
  }

  public ErrorCode setPerformerAndRole(ProcessTask task, String performerId, String roleId, String team) {
    return notAvailable("setPerformerAndRole");
  }

  public ErrorCode setAutomaticTaskToNegotiable(String stepInstanceId, String performerId, String roleId, String team) {
    return notAvailable("setAutomaticTaskToNegotiable");
  }

  public ErrorCode setNegotiableTaskToAutomatic(String stepInstanceId) {
    return notAvailable("setNegotiableTaskToAutomatic");
  }

  /** Gives the task to the performer (none: to the team's pool), with the role and team when given; not a completed or cancelled task. */
  public ErrorCode reassignActivityByTaskId(String performerId, String roleId, String stepInstanceId, String team) {
    return reassignActivityList(performerId, roleId, java.util.Collections.singletonList(stepInstanceId), team, null);
  }

  public ErrorCode reassignActivityList(String performerId, String roleId, List stepInstanceIds, String team, Map failed) {
    return forEachTask(stepInstanceIds, failed, (id, t) -> {
      if (isClosed(t))
        return new IlMessage(1000047, IlSession.getSession().getUserId());
      set(t, "performerId", performerId);
      if (roleId != null)
        t.setRole(roleId);
      if (team != null)
        set(t, "team", team);
      return null;
    });
  }

  public ErrorCode findNextChildAvaliable(ProcessObject po, Object session, List alreadyChecked, ParamHolder oTasks,
      ParamHolder oIsAvailable, ParamHolder ioSearchActive) {
    return notAvailable("findNextChildAvaliable");
  }

  /**
   * The tasks that the performer (the session's user when none is given) can negotiate now in the process
   * objects of the ids (process groups, or process objects for a process context): the open tasks of the
   * available step instances that run a negotiable activity and that no one else has checked out, in
   * negotiation order. oIsAvailable tells whether there is one; ioSearchActive, whether a later search may find
   * more (a step of those processes became available and was not handled yet).
   */
  public ErrorCode getAvailableTasksForUser(String performerId, Object negotiationMode, List processObjectIds, Object context,
      String actionType, ParamHolder oTasks, ParamHolder oIsAvailable, ParamHolder ioSearchActive) {
    String user = performerId != null ? performerId : IlSession.getSession().getUserId();
    List tasks = new java.util.ArrayList();
    boolean pending = false;
    ActivityManager am = ActivityManager.getInstance();
    for (Object o : mellano.ofc.ui.TaskManagerUI.getAllActiveProcessObjects(processObjectIds,
        context == null ? mellano.ofc.ui.NegotiationContext.processGroupCN : (mellano.ofc.ui.NegotiationContext) context)) {
      BaseProcInst pi = am.getProcessInstance(((ProcessObject) o).getProcessInstanceId(), true);
      if (pi == null || pi.getRootProcInst().isCancelled() || pi.getRootProcInst().isSuspended())
        continue;
      try {
        for (Object s : mellano.bpm.ProcInstManagerFactory.get().createProcInstTraversal(pi).getAllStepInsts()) {
          mellano.bpm.StepInst si = (mellano.bpm.StepInst) s;
          if (si.getStatus() != mellano.bpm.StepInstStatus.availableCN)
            continue;
          ProcessTask task = am.getTask(si.getId());
          if (task == null) {
            pending |= si.getHandledBy() != null;
            continue;
          }
          Object performer = get(task, "performerId");
          if (!isClosed(task) && task.getTaskState() != AssignmentStateTP.SU && isNegotiable(task)
              && (performer == null || performer.equals(user)))
            tasks.add(task);
        }
      } catch (mellano.bpm.BpmOpFailedException e) {
        return ErrorCode.errorCN;
      }
    }
    sortTasksForNegotiation(tasks);
    mellano.epi.util.ListSet result = new mellano.epi.util.TypedListSet(Object.class);
    result.addAll(tasks);
    oTasks.setValue(result);
    if (oIsAvailable != null)
      oIsAvailable.setValue(Boolean.valueOf(!tasks.isEmpty()));
    if (ioSearchActive != null)
      ioSearchActive.setValue(Boolean.valueOf(tasks.isEmpty() && pending));
    return ErrorCode.successCN;
  }

  private static boolean isNegotiable(ProcessTask task) {
    try {
      Class cls = Class.forName(task.getStepImplementationFunction());
      return Negotiable.class.isAssignableFrom(cls) && !Automatic.class.isAssignableFrom(cls);
    } catch (ClassNotFoundException | RuntimeException e) {
      return false;
    }
  }

  public ErrorCode getAvailableTasksForWizardUser(Object session, List processObjectIds, Object context, ParamHolder oTasks,
      ParamHolder oIsAvailable, ParamHolder ioSearchActive) {
    return notAvailable("getAvailableTasksForWizardUser");
  }

  public List getServiceTypeAsList(String complexStr) {
    notAvailable("getServiceTypeAsList");
    return new java.util.ArrayList();
  }

  public ReassignProcess getReassignService() {
    notAvailable("getReassignService");
    return null;
  }

  public ReassignProcess createReassignService(String className) {
    notAvailable("createReassignService");
    return null;
  }

  public ReassignProcess createReassignServiceByProcess(ProcessObject po, String role, String className) {
    notAvailable("createReassignServiceByProcess");
    return null;
  }

  public ReassignProcess createReassignServiceByProcesses(List processObjectIds, String className) {
    notAvailable("createReassignServiceByProcesses");
    return null;
  }

  public ReassignProcess createReassignServiceByProcessObjectGroups(List groupIds, String className) {
    notAvailable("createReassignServiceByProcessObjectGroups");
    return null;
  }

  public ReassignProcess createReassignServiceByTask(ProcessTask task, String className) {
    notAvailable("createReassignServiceByTask");
    return null;
  }

  public ReassignProcess createReassignServiceByTasksForTeam(List taskIds, String className) {
    notAvailable("createReassignServiceByTasksForTeam");
    return null;
  }

  public ReassignProcess createReassignServiceByTasksForUser(List taskIds, String className) {
    notAvailable("createReassignServiceByTasksForUser");
    return null;
  }

  public ErrorCode assignToTeam(ProcessTask task, String className) {
    return notAvailable("assignToTeam");
  }

  /** The team that a task of the process object gets (as initAssignment gives it); none when the session has none. */
  public ErrorCode getTeamForTask(ProcessObject po, String role, Object team, String className) {
    ((mellano.epi.util.params.StringHolder) team).value = sessionTeam();
    return ErrorCode.successCN;
  }

  public ErrorCode getTeamNames(ParamHolder teamNames) {
    return notAvailable("getTeamNames");
  }

  public ErrorCode getUserNames(ParamHolder userNames) {
    return notAvailable("getUserNames");
  }

  public ErrorCode selectTeam(int index, mellano.epi.util.params.StringHolder teamId) {
    return notAvailable("selectTeam");
  }

  public ErrorCode fetchTeams(ReassignProcess service) {
    return notAvailable("fetchTeams");
  }

  public ErrorCode getAvailableForPO(ProcessObject po, Object session, ParamHolder oTasks, ParamHolder oIsAvailable,
      ParamHolder ioSearchActive) {
    return notAvailable("getAvailableForPO");
  }

  public ErrorCode reassignProcessObject(String performerId, String roleId, ProcessObject po, boolean relatedInd, boolean reassignActivities,
      String team, String organisationOwnerId) {
    return notAvailable("reassignProcessObject");
  }

  public ErrorCode reassignProcessObjectGroup(String performerId, String roleId, String groupId, boolean relatedInd, boolean reassignActivities,
      String team, String organisationOwnerId, ReassignProcess service) {
    return notAvailable("reassignProcessObjectGroup");
  }

  public ErrorCode reassignTasks(String performerId, String roleId, ProcessObject po, String team) {
    return notAvailable("reassignTasks");
  }

  public ErrorCode selectUser(int index) {
    return notAvailable("selectUser");
  }
}
