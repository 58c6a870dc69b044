// Stand-in for the maker's ordering foundation (outside code, not available): AbstractActivity, the base of the project's activities.
// It keeps the task, step instance and process object that the activity runs for; activities are
// displays of their screens.
package mellano.ofc.process;

import mellano.bpm.ProcInstManagerFactory;
import mellano.bpm.StepInstNotFoundException;
import mellano.epi.reflect.AttributeStatus;
import mellano.oms.ahi.Displayable;
import mellano.oms.ahi.ExecutionMode;
import mellano.oms.infra.ErrorCode;
import mellano.oms.npc.CreateOrderActionInput;
import mellano.oms.oem.OmOrderAction;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class AbstractActivity extends Displayable implements Activity, AttributeStatus {

  private ProcessTask task;
  private String stepInstanceId;
  private ProcessObject processObject;
  private String logicalName;
  private boolean redoMode;
  private boolean backPressed;
  private boolean reloadWithDifferentPresentation;
  private boolean markedAsSynchronized;
  private ExecutionMode executionMode = ExecutionMode.firstTimeCN;
  private final List synchronizedActivities = new ArrayList();
  private final List processObjectsToCancel = new ArrayList();
  private final List<ProcessObject> processObjectsToCancelAfterSave = new ArrayList<>();
  private final List<CreateOrderActionInput> inputToCreatePOAfterSave = new ArrayList<>();

  public void onCreate() {
  }

  public void onLoad() {
  }

  /** Binds the activity to its task; called by the activity manager. */
  public void setTask(ProcessTask task) {
    this.task = task;
    if (task != null) {
      stepInstanceId = task.getStepInstanceId();
      processObject = task.getProcessObject();
    }
  }

  public ProcessTask getTask() {
    return task;
  }

  public String getStepInstanceId() {
    return stepInstanceId;
  }

  public void setStepInstanceId(String id) {
    stepInstanceId = id;
  }

  public BaseStepInst getStepInstance(boolean load) {
    try {
      return stepInstanceId == null ? null : (BaseStepInst) ProcInstManagerFactory.get().getStepInst(stepInstanceId);
    } catch (StepInstNotFoundException e) {
      return null;
    }
  }

  public BaseStep getStep() {
    if (task != null)
      return task.getStep();
    BaseStepInst si = getStepInstance(true);
    return si == null ? null : (BaseStep) si.getStep();
  }

  public ProcessObject getProcessObject() {
    return processObject;
  }

  public void setProcessObject(ProcessObject processObject) {
    this.processObject = processObject;
  }

  public String getLogicalName() {
    return logicalName;
  }

  public void setLogicalName(String name) {
    logicalName = name;
  }

  public boolean isInRedoMode() {
    return redoMode;
  }

  public void setRedoMode(boolean redo) {
    redoMode = redo;
  }

  public boolean isToReloadActivityOnSave() {
    return false;
  }

  public ErrorCode lockActivity() {
    return ActivityManager.getInstance().getActivityLayer().lockActivity(this);
  }

  public boolean lockBeforeInit() {
    return false;
  }

  public void initUI() {
  }

  protected void reset() {
    backPressed = false;
    processObjectsToCancel.clear();
    processObjectsToCancelAfterSave.clear();
    inputToCreatePOAfterSave.clear();
  }

  public ErrorCode cancel() {
    return ActivityManager.getInstance().cancelProcessObject(processObject == null ? null : processObject.getId());
  }

  /** Loads what a consolidated activity shows; the base has nothing more to load. */
  protected ErrorCode loadConsolidatedInfo() {
    return ErrorCode.successCN;
  }

  public ErrorCode undo(ProcessTask task) {
    return ErrorCode.successCN;
  }

  public ErrorCode beforeInitOnBack(ProcessTask task) {
    return ErrorCode.successCN;
  }

  /** Records an exception of the activity; the base has nothing to add to what the project records. */
  protected ErrorCode createException(String msgName, List msgParams, Map alreadyExecutedSequence) {
    return ErrorCode.successCN;
  }

  public ErrorCode createException(String msgName, List msgParams) {
    return createException(msgName, msgParams, null);
  }

  public ErrorCode createOrUpdateNegotiableException(String msgName, String msgText, String msgParams, boolean isManual) {
    return ErrorCode.successCN;
  }

  public boolean isBackAllowed() {
    BaseStep s = getStep();
    return s != null && s.isBackAllowed();
  }

  public boolean isRedoAllowed() {
    BaseStep s = getStep();
    return s != null && s.isRedoAllowed();
  }

  public boolean isSkipIfCompleted() {
    BaseStep s = getStep();
    return s != null && s.isSkipIfCompleted();
  }

  public boolean isSkipOnBack() {
    BaseStep s = getStep();
    return s != null && s.isSkipOnBack();
  }

  public boolean isToPromptForm() {
    BaseStep s = getStep();
    return s == null || s.isPromptForm();
  }

  public boolean isApplyAllowed() {
    BaseStep s = getStep();
    return s != null && s.isApplyAllowed();
  }

  public boolean isSubmitAllowed() {
    BaseStep s = getStep();
    return s == null || s.isSubmitAllowed();
  }

  public boolean getLastNegotiableStepVal() {
    BaseStep s = getStep();
    return s != null && s.isLastNegotiableStep();
  }

  public boolean isBackPressed() {
    return backPressed;
  }

  public void setBackPressed(boolean pressed) {
    backPressed = pressed;
  }

  public boolean isMarkedAsSynchronized() {
    return markedAsSynchronized;
  }

  public void setMarkedAsSynchronized(boolean marked) {
    markedAsSynchronized = marked;
  }

  /** The activities that run together with this one, this one not included. */
  public List getSynchronizedActivities() {
    return synchronizedActivities;
  }

  public List<OmOrderAction> getSynchronizedProcessObjects() {
    List<OmOrderAction> pos = new ArrayList<>();
    for (Object a : synchronizedActivities)
      pos.add((OmOrderAction) ((Activity) a).getProcessObject());
    return pos;
  }

  public List getProcessObjectsToCancel() {
    return processObjectsToCancel;
  }

  public void setProcessObjectsToCancel(List pos) {
    processObjectsToCancel.clear();
    if (pos != null)
      processObjectsToCancel.addAll(pos);
  }

  public boolean isReloadWithDifferentPresentation() {
    return reloadWithDifferentPresentation;
  }

  public void setReloadWithDifferentPresentation(boolean val) {
    reloadWithDifferentPresentation = val;
  }

  public List<ProcessObject> getProcessObjectsToCancelAfterSave() {
    return processObjectsToCancelAfterSave;
  }

  public List<CreateOrderActionInput> getInputToCreatePOAfterSave() {
    return inputToCreatePOAfterSave;
  }

  /** What the process object's activities must share to run together: by default the step's sync key. */
  public String calculateCriteria(ProcessObject processObject) {
    BaseStep s = getStep();
    return s == null ? null : s.getSyncKey();
  }

  /** The class of the activity's service data object; none in the base. */
  public Class getSdoClass() {
    return null;
  }

  /** The class of the service data object that synchronised activities share; none in the base. */
  public Class getSharedSdoClass() {
    return null;
  }

  public ExecutionMode getActivityExecutionMode() {
    return executionMode;
  }

  public void setActivityExecutionMode(ExecutionMode mode) {
    executionMode = mode;
  }

  /** Starts retrying the activity under the given policy; later runs continue the retry. */
  public ErrorCode startAutomaticRetry(String retryPolicy) {
    executionMode = ExecutionMode.continueCN;
    return ErrorCode.successCN;
  }

  public ErrorCode stopAutomaticRetry() {
    executionMode = ExecutionMode.firstTimeCN;
    return ErrorCode.successCN;
  }

  /** What follows when the retries ran out: the activity fails. */
  public ErrorCode handleRetryFailure() {
    return ErrorCode.errorCN;
  }
}
