// Stand-in for the maker's ordering foundation (outside code, not available): TaskManager, which keeps the current
// log of each task, sorts tasks and holds the negotiation settings. Operations whose logic lives in the
// outside foundation (check-in/out, reassignment, task search) log so and answer ErrorCode.errorCN (or null).
package mellano.ofc.process;

import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.util.params.ParamHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlException;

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

  public ErrorCode checkIn(String roleId, ProcessTask task, Object session, boolean force) {
    return notAvailable("checkIn");
  }

  public ErrorCode checkInList(String roleId, List stepInstanceIds, Map failed, boolean force) {
    return notAvailable("checkInList");
  }

  public ErrorCode checkOut(ProcessTask task, String performerId, String roleId, Object session, boolean force) {
    return notAvailable("checkOut");
  }

  public ErrorCode checkOutList(String performerId, List stepInstanceIds, Map failed, boolean force) {
    return notAvailable("checkOutList");
  }

  public ErrorCode checkOutAndActivate(String stepInstanceId, String roleId, String performerId, ParamHolder ioIsToPromptForm,
      ParamHolder oActivity, ParamHolder oConsolidatedAssignmentId, Map failed) {
    return notAvailable("checkOutAndActivate");
  }

  public boolean checkAuthorization(ProcessTask task, Object session) {
    return hasPermissions(task, session);
  }

  public boolean hasPermissions(ProcessTask task, Object session) {
    notAvailable("hasPermissions");
    return false;
  }

  public boolean canProcessObjectContinue(ProcessObject po) {
    return po != null && po.isActive();
  }

  public ErrorCode initAssignment(ProcessTask task) {
    return notAvailable("initAssignment");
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

  public ErrorCode reassignActivityByTaskId(String performerId, String roleId, String stepInstanceId, String team) {
    return notAvailable("reassignActivityByTaskId");
  }

  public ErrorCode reassignActivityList(String performerId, String roleId, List stepInstanceIds, String team, Map failed) {
    return notAvailable("reassignActivityList");
  }

  public ErrorCode findNextChildAvaliable(ProcessObject po, Object session, List alreadyChecked, ParamHolder oTasks,
      ParamHolder oIsAvailable, ParamHolder ioSearchActive) {
    return notAvailable("findNextChildAvaliable");
  }

  public ErrorCode getAvailableTasksForUser(String performerId, Object negotiationMode, List processObjectIds, Object context,
      String actionType, ParamHolder oTasks, ParamHolder oIsAvailable, ParamHolder ioSearchActive) {
    return notAvailable("getAvailableTasksForUser");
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

  public ErrorCode getTeamForTask(ProcessObject po, String role, Object team, String className) {
    return notAvailable("getTeamForTask");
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
