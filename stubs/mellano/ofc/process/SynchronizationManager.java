// Stand-in for the maker's ordering foundation (outside code, not available): SynchronizationManager, which keeps
// the groups of process objects whose steps run together. Operations whose logic lives in the outside
// foundation log so and answer ErrorCode.errorCN (or null).
package mellano.ofc.process;

import mellano.bpm.StepInst;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.ParamHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.domains.SyncStepStatusTP;

import java.util.ArrayList;
import java.util.List;

public class SynchronizationManager {

  private static final Log _log = LogManagerFactory.get().find(SynchronizationManager.class);
  private static final SynchronizationManager instance = new SynchronizationManager();

  private final List<ProcessObject> subscribed = new ArrayList<>();
  private final List<ProcessObject> inTmp = new ArrayList<>();

  public static SynchronizationManager getInstance() {
    return instance;
  }

  private ErrorCode notAvailable(String operation) {
    if (_log.canLogWarning())
      _log.warning("SynchronizationManager." + operation + " is not carried out by the foundation stand-in");
    return ErrorCode.errorCN;
  }

  /** The more severe of two check results. */
  public ErrorCode determineTheWorstCheckStatus(ErrorCode current, ErrorCode other) {
    return ErrorCode.computeMostSevereSeverity(current, other);
  }

  public synchronized ErrorCode subscribeToSynchronization(ProcessObject po) {
    if (!subscribed.contains(po))
      subscribed.add(po);
    return ErrorCode.successCN;
  }

  public synchronized ErrorCode removeFromSynchronization(ProcessObject po) {
    subscribed.remove(po);
    inTmp.remove(po);
    return ErrorCode.successCN;
  }

  public ErrorCode removeNegotiationProcessFromSynchronization(ProcessObject po) {
    return removeFromSynchronization(po);
  }

  public synchronized ErrorCode sendToTmpSynchronization(ProcessObject po) {
    if (subscribed.remove(po))
      inTmp.add(po);
    return ErrorCode.successCN;
  }

  public synchronized ErrorCode returnFromTmpSynchronization(ProcessObject po) {
    if (inTmp.remove(po))
      subscribed.add(po);
    return ErrorCode.successCN;
  }

  public synchronized boolean isSubscribed(ProcessObject po) {
    return subscribed.contains(po);
  }

  public ErrorCode markCancelledSyncs(ProcessObject po, boolean isCancel) {
    return notAvailable("markCancelledSyncs");
  }

  public ErrorCode updateSynchronization(AbstractActivity activity) {
    return notAvailable("updateSynchronization");
  }

  public ErrorCode updateSyncGroup(Object syncStep) {
    return notAvailable("updateSyncGroup");
  }

  public ListSet getIdenticalSyncGroups(String syncGroupId) {
    notAvailable("getIdenticalSyncGroups");
    return new TypedListSet(Object.class);
  }

  /** The activity of the synchronised group that works on the given process object; this one when it does. */
  public Activity getSyncActivityByProcessObject(Activity activity, ProcessObject po) {
    if (activity.getProcessObject() == po)
      return activity;
    if (activity instanceof AbstractActivity)
      for (Object a : ((AbstractActivity) activity).getSynchronizedActivities())
        if (((Activity) a).getProcessObject() == po)
          return (Activity) a;
    return null;
  }

  /** The step instance of the process object's process whose step has that logical name. */
  public StepInst getSynchronizedStepInst(ProcessObject po, String logicalName) {
    BaseProcInst pi = ActivityManager.getInstance().getProcessInstance(po.getProcessInstanceId(), true);
    if (pi == null)
      return null;
    try {
      for (Object o : mellano.bpm.ProcInstManagerFactory.get().createProcInstTraversal(pi).getAllStepInsts()) {
        StepInst si = (StepInst) o;
        if (si.getStep() instanceof BaseStep && logicalName.equals(((BaseStep) si.getStep()).getLogicalName()))
          return si;
      }
    } catch (mellano.bpm.BpmOpFailedException e) {
      return null;
    }
    return null;
  }

  public ListSet getSynchronizedSteps(String stepInstanceId) {
    notAvailable("getSynchronizedSteps");
    return new TypedListSet(Object.class);
  }

  public ListSet getActiveProcessObjectsBySyncGroupId(String syncGroupId) {
    notAvailable("getActiveProcessObjectsBySyncGroupId");
    return new TypedListSet(Object.class);
  }

  public String getSyncGroupRepresentationStepId(String syncGroupId) {
    notAvailable("getSyncGroupRepresentationStepId");
    return null;
  }

  public SyncStepStatusTP.SyncStepStatus getActivityProcessingMode(Object syncStep, ProcessObject po, ParamHolder oCompletionStatus) {
    notAvailable("getActivityProcessingMode");
    return null;
  }

  public boolean isTaskReady(ProcessTask task, ListSet syncGroups) {
    notAvailable("isTaskReady");
    return false;
  }

  public void handleReadyTask(ProcessTask task, ListSet syncGroups) {
    notAvailable("handleReadyTask");
  }

  public void handleSuspendedTaskAfterSplit(ProcessTask task) {
    notAvailable("handleSuspendedTaskAfterSplit");
  }

  public ErrorCode processGroup(String syncGroupId) {
    return notAvailable("processGroup");
  }

  public ErrorCode releaseStepFromSynchronization(Object syncStep, Object syncStepStatus) {
    return notAvailable("releaseStepFromSynchronization");
  }

  public List<ProcessTask> getSynchronizedTasks(ProcessTask task) {
    List<ProcessTask> l = new ArrayList<>();
    l.add(task);
    return l;
  }
}
