// Stand-in for the maker's ordering foundation (outside code, not available): AbstractActivity, the base of the project's activities.
// It keeps the task, step instance and process object that the activity runs for; activities are
// displays of their screens.
package mellano.ofc.process;

import mellano.bpm.ProcInstManagerFactory;
import mellano.bpm.StepInstNotFoundException;
import mellano.epi.reflect.AttributeStatus;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.ahi.Displayable;
import mellano.oms.ahi.ExecutionMode;
import mellano.oms.ahi.NegotiableActivity;
import mellano.oms.ahi.QuantitySelection;
import mellano.oms.alcore.RetryPolicy;
import mellano.oms.ahi.ahsynch.SyncHandler;
import mellano.oms.ahi.ahsynch.SyncStep;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.infra.domains.AssignmentStateTP;
import mellano.oms.infra.domains.LastStepTP;
import mellano.oms.infra.domains.dynamic.ValidValuesCb;
import mellano.oms.npc.CreateOrderActionInput;
import mellano.oms.oem.OmOrderAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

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
  private Boolean backAllowed;
  private Boolean redoAllowed;
  private Boolean promptForm;
  private Boolean applyAllowed;
  private Boolean lastNegotiableStep;
  private LastStepTP.LastStep lastStep;
  private boolean applyPressed;
  private boolean stayOpen;
  private boolean confirmed;
  private boolean rulesConfirmationStatusAfterCheck;
  private boolean manualCompletionMode;
  private boolean commitTranFlag;
  private boolean isOriginalName = true;
  private boolean isOutOfMap;
  private String nextServiceType;
  private QuantitySelection quantitySelectionObj;
  private final ListSet selectionGroup = new TypedListSet(QuantitySelection.class);
  private final Map<String, ActivityCompletionStatusTP.ActivityCompletionStatus> syncStepCompletion = new HashMap<>();
  private final Map<String, Integer> alarmDurations = new HashMap<>();
  private final Set<String> mandatoryFields = new HashSet<>();
  private final Set<String> hiddenFields = new HashSet<>();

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

  /** Drops what was negotiated in the activity and not saved: the transaction that its negotiation holds open is rolled back; its process goes on. */
  public ErrorCode cancel() {
    return IlSession.getSession().getRefCounterVal() > 0 ? endTransaction(false) : ErrorCode.successCN;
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

  /** Records a negotiable exception of the activity: its task is marked as in exception by the layer's indicator. */
  public ErrorCode createOrUpdateNegotiableException(String msgName, String msgText, String msgParams, boolean isManual) {
    ActivityLayer l = ActivityManager.getInstance().getActivityLayer();
    if (task != null && l != null)
      l.getTaskExceptionIndicatorAttribute().getAccessor().set(task, mellano.oms.infra.domains.BooleanValTP.TRUE);
    return ErrorCode.successCN;
  }

  public boolean isBackAllowed() {
    if (backAllowed != null)
      return backAllowed;
    BaseStep s = getStep();
    return s != null && s.isBackAllowed();
  }

  public void setbackAllowed(boolean val) {
    backAllowed = val;
  }

  public void setBackAllowedVal(boolean val) {
    backAllowed = val;
  }

  public boolean isRedoAllowed() {
    if (redoAllowed != null)
      return redoAllowed;
    BaseStep s = getStep();
    return s != null && s.isRedoAllowed();
  }

  public void setRedoAllowedVal(boolean val) {
    redoAllowed = val;
  }

  public void setRedoAllowed(boolean val) {
    redoAllowed = val;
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
    if (promptForm != null)
      return promptForm;
    BaseStep s = getStep();
    return s == null || s.isPromptForm();
  }

  public boolean getisToPromptForm() {
    return isToPromptForm();
  }

  public void setIsToPromptFormVal(boolean val) {
    promptForm = val;
  }

  public void setPromptForm(boolean val) {
    promptForm = val;
  }

  public boolean isApplyAllowed() {
    if (applyAllowed != null)
      return applyAllowed;
    BaseStep s = getStep();
    return s != null && s.isApplyAllowed();
  }

  public void setIsApplyAllowedVal(boolean val) {
    applyAllowed = val;
  }

  public boolean isSubmitAllowed() {
    BaseStep s = getStep();
    return s == null || s.isSubmitAllowed();
  }

  public boolean getLastNegotiableStepVal() {
    return getlastNegotiableStep();
  }

  public boolean getlastNegotiableStep() {
    if (lastNegotiableStep != null)
      return lastNegotiableStep;
    BaseStep s = getStep();
    return s != null && s.isLastNegotiableStep();
  }

  public void setlastNegotiableStep(boolean val) {
    lastNegotiableStep = val;
  }

  public void setLastNegotiableStep(boolean val) {
    lastNegotiableStep = val;
  }

  public LastStepTP.LastStep getlastStep() {
    return lastStep;
  }

  public void setlastStep(LastStepTP.LastStep val) {
    lastStep = val;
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

  /**
   * The run's execution mode: while the task is under a retry policy (startAutomaticRetry) a run continues the retry,
   * and the run with no attempts left is the last one.
   */
  public ExecutionMode getActivityExecutionMode() {
    if (executionMode == ExecutionMode.firstTimeCN && task != null && task.getRetryPolicy() != null)
      return task.getRetryAttemptsLeft() > 0 ? ExecutionMode.continueCN : ExecutionMode.lastTimeCN;
    return executionMode;
  }

  public void setActivityExecutionMode(ExecutionMode mode) {
    executionMode = mode;
  }

  /**
   * Puts the activity's task under the retry policy: it takes the policy's attempts and is due one interval of the
   * policy from now, when the retry sweep (RecoveryServerRetry) runs it again. An unknown policy starts no retry.
   */
  public ErrorCode startAutomaticRetry(String retryPolicy) {
    RetryPolicy policy = RetryPolicy.getById(retryPolicy);
    if (policy == null || task == null)
      return ErrorCode.errorCN;
    task.setRetryPolicy(retryPolicy);
    task.setRetryAttemptsLeft(policy.getretryAttempts());
    task.setretryNextDate(policy.getNextRetryDate());
    return ErrorCode.successCN;
  }

  /** Takes the activity's task from its retry policy: the sweep no longer runs it. */
  public ErrorCode stopAutomaticRetry() {
    executionMode = ExecutionMode.firstTimeCN;
    if (task != null) {
      task.setRetryPolicy(null);
      task.setretryNextDate(null);
    }
    return ErrorCode.successCN;
  }

  /** What follows when the retries ran out: the activity fails. */
  public ErrorCode handleRetryFailure() {
    return ErrorCode.errorCN;
  }

  // ---- attributes of the activity that the project reads and sets

  public String getStepInstanceIdVal() {
    return stepInstanceId;
  }

  public String getstepInstanceId() {
    return stepInstanceId;
  }

  public String getlogicalName() {
    return logicalName;
  }

  /** The logical name under which the activity's step is synchronised: its own logical name. */
  public String getLogicalNameForSync() {
    return logicalName;
  }

  /** The GUI form of the activity's step. */
  public String getGUIFormNamesVal() {
    BaseStep s = getStep();
    return s == null ? null : s.getGuiFormName();
  }

  /** The display name of the activity: the one its task shows. */
  public String getActDisplayNameVal() {
    return task == null ? logicalName : task.getDisplayNameForGUI();
  }

  public String getDisplayNameForGUI() {
    ActivityLayer l = ActivityManager.getInstance().getActivityLayer();
    return l == null ? getActDisplayNameVal() : l.customizeDisplayName(this, getActDisplayNameVal());
  }

  public String getDescriptionForGUI() {
    return getDisplayNameForGUI();
  }

  /** 1 when the activity works for a consolidated configuration, else 0. */
  public int getConsolidatedTypeVal() {
    return isConsolidatedConfiguration() ? 1 : 0;
  }

  public boolean isApplyPressed() {
    return applyPressed;
  }

  public boolean getapplyPressed() {
    return applyPressed;
  }

  public void setapplyPressed(boolean val) {
    applyPressed = val;
  }

  public boolean isConfirmed() {
    return confirmed;
  }

  public boolean getisConfirmed() {
    return confirmed;
  }

  public void setisConfirmed(boolean val) {
    confirmed = val;
  }

  public boolean getIsConfirmedVal() {
    return confirmed;
  }

  public void setIsConfirmedVal(boolean val) {
    confirmed = val;
  }

  public void setIsConfirmed(boolean val) {
    confirmed = val;
  }

  public boolean isRulesConfirmationStatusAfterCheck() {
    return rulesConfirmationStatusAfterCheck;
  }

  public void setRulesConfirmationStatusAfterCheck(boolean val) {
    rulesConfirmationStatusAfterCheck = val;
  }

  /** Whether the apply under way leaves the activity open (else it closes the activity). */
  public boolean isStayOpen() {
    return stayOpen;
  }

  public boolean getstayOpen() {
    return isStayOpen();
  }

  public boolean getinRedoMode() {
    return redoMode;
  }

  /** Whether the activity runs again for a request that was sent before. */
  public boolean isInResendMode() {
    ExecutionMode mode = getActivityExecutionMode();
    return mode == ExecutionMode.continueCN || mode == ExecutionMode.lastTimeCN;
  }

  public void setisOriginalName(boolean val) {
    isOriginalName = val;
  }

  public boolean getisOutOfMap() {
    return isOutOfMap;
  }

  public String getnextServiceType() {
    return nextServiceType;
  }

  public void setManualCompletionMode(boolean val) {
    manualCompletionMode = val;
  }

  /** Whether the transaction of the request is committed even when the activity is cancelled. */
  public void setcommitTranFlag(boolean val) {
    commitTranFlag = val;
  }

  public ExecutionMode getActivityExecutionModeVal() {
    return getActivityExecutionMode();
  }

  /** Sets the execution mode for the coming run: redo when the activity is redone, else as it is. */
  public void setActivityExecutionModeVal() {
    if (redoMode)
      executionMode = ExecutionMode.redoCN;
  }

  public void setAlarmDuration(int duration, String interfaceName) {
    alarmDurations.put(interfaceName, duration);
  }

  /** The time the named interface is given to answer; 0 when none was set. */
  public int getResponseTime(String interfaceName) {
    Integer d = alarmDurations.get(interfaceName);
    return d == null ? 0 : d;
  }

  // ---- the screen

  public void setMandatory(String fieldName, boolean mandatory) {
    if (mandatory)
      mandatoryFields.add(fieldName);
    else
      mandatoryFields.remove(fieldName);
  }

  public void setVisible(String fieldName, boolean visible) {
    if (visible)
      hiddenFields.remove(fieldName);
    else
      hiddenFields.add(fieldName);
  }

  public ErrorCode reloadDisplayInfo() {
    return loadDisplayInfo();
  }

  /** What the activity shows besides its fields; the base shows nothing more. */
  public List strGetDisplayInfo() {
    return new TypedList(String.class);
  }

  public ErrorCode setDisplayFieldInformationVal() {
    return ErrorCode.successCN;
  }

  /** The valid values of a field, as the activity's valid values callback gives them. */
  public ListSet getValidValues(String fieldName) {
    ListSetHolder h = new ListSetHolder(new TypedListSet(Object.class));
    if (this instanceof ValidValuesCb && ((ValidValuesCb) this).getValidValuesCb(h, fieldName) && h.value != null)
      return h.value;
    return new TypedListSet(Object.class);
  }

  /** Whether the screen the input came from still shows this activity's task. */
  public boolean isInputUpToDate(String activityID) {
    return task == null || activityID.equals(task.getActivityID());
  }

  /** The message for input that no longer matches the activity: the process object is worked on elsewhere. */
  public IlMessage getInputIsNotUpToDateMsg() {
    ActivityLayer l = ActivityManager.getInstance().getActivityLayer();
    return l == null ? null : l.getMessageForInProcess(task == null ? null : task.getProcessObjectGroup());
  }

  // ---- quantities

  /** The selections of the activities that are negotiated together in a quantity. */
  public ListSet getSelectionGroup() {
    return selectionGroup;
  }

  public ListSet getSelectionGroupVal() {
    return selectionGroup;
  }

  public ListSet getselectionGroup() {
    return selectionGroup;
  }

  /** Adds the activity to the selection group under a new selection that carries its sequence number. */
  public ErrorCode addToSelectionGroup(NegotiableActivity activity) {
    QuantitySelection qs = Factory.CreateAnon(QuantitySelection.class);
    qs.setiqActivityInstance(activity);
    qs.setorderActionQuantitySeqNumber(selectionGroup.size() + 1);
    selectionGroup.add(qs);
    ((AbstractActivity) activity).quantitySelectionObj = qs;
    return ErrorCode.successCN;
  }

  /** The selection of this activity in its quantity activity's selection group. */
  public QuantitySelection getQuantitySelectionObjVal() {
    return quantitySelectionObj;
  }

  /** This activity and the activities of its other in-quantity displays. */
  public List getInQuantityActivities() {
    List l = new ArrayList();
    l.add(this);
    for (Object d : getInQuantityDispsVal())
      if (d != this && d instanceof Activity)
        l.add(d);
    return l;
  }

  // ---- transactions, commit and completion

  public ErrorCode startTransaction() {
    ErrorCode rc = IlSession.startTransaction();
    ActivityLayer l = ActivityManager.getInstance().getActivityLayer();
    if (rc != ErrorCode.successCN && l != null)
      l.onStartTransactionError(this);
    return rc;
  }

  public ErrorCode endTransaction(boolean commit) {
    return IlSession.endTransaction(commit || commitTranFlag);
  }

  /** Checks and saves what was negotiated and completes the activity, in one transaction. */
  public ErrorCode commitEntityData(ActivityCompletionStatusHolder oStatus) {
    if (startTransaction() != ErrorCode.successCN)
      return ErrorCode.errorCN;
    ErrorCode rc;
    try {
      rc = activityCommitData(oStatus);
    } catch (RuntimeException e) {
      // what failed is taken back, with the transaction that the negotiation held
      endTransaction(false);
      throw e;
    }
    ActivityLayer l = ActivityManager.getInstance().getActivityLayer();
    if (l != null)
      l.onAfterCommit(this, rc, oStatus.value);
    if (endTransaction(rc != ErrorCode.errorCN) != ErrorCode.successCN)
      return ErrorCode.errorCN;
    // a step run in auto mode has no user to hold its negotiation open: what it committed is kept
    if (rc != ErrorCode.errorCN && task != null && processObject != null && processObject.isAutoMode() && IlSession.getSession().isIcsSession()
        && IlSession.getSession().getRefCounterVal() == 1)
      IlSession.endTransaction(true);
    return rc;
  }

  /** Commits as a run without a user does: the activity's confirmations count as given. */
  public ErrorCode automaticCommitEntityData(ActivityCompletionStatusHolder oStatus) {
    boolean wasConfirmed = confirmed;
    confirmed = true;
    try {
      return commitEntityData(oStatus);
    } finally {
      confirmed = wasConfirmed;
    }
  }

  /**
   * Checks and saves a negotiable activity (a confirmation stops the commit until it is confirmed),
   * then completes the activity with the saved status.
   */
  public ErrorCode activityCommitData(ActivityCompletionStatusHolder oStatus) {
    ErrorCode rc = ErrorCode.successCN;
    if (this instanceof Negotiable) {
      Negotiable n = (Negotiable) this;
      // a step of an ICS order action takes what its request asks before its check and save (and their rules) run
      ActivityLayer l = ActivityManager.getInstance().getActivityLayer();
      if (task != null && l != null && (rc = l.xmlTreatmentForICS(this)) != ErrorCode.successCN && rc != ErrorCode.informationalCN)
        return rc;
      rc = n.check();
      if (rc == ErrorCode.errorCN || (rc == ErrorCode.confirmationCN && !confirmed))
        return rc;
      ErrorCode saved = n.save(oStatus);
      if (saved != ErrorCode.successCN)
        return saved;
    }
    ErrorCode done = complete(oStatus.value == null ? ActivityCompletionStatusTP.Success : oStatus.value);
    return done != ErrorCode.successCN ? done : rc;
  }

  /** Commits an activity whose process object is done already: its data is saved, the step stays as it is. */
  public ErrorCode commitEntityDataForDonePO(ActivityCompletionStatusHolder oStatus) {
    if (startTransaction() != ErrorCode.successCN)
      return ErrorCode.errorCN;
    ErrorCode rc = activityCommitDataForDonePO(oStatus);
    if (endTransaction(rc != ErrorCode.errorCN) != ErrorCode.successCN)
      return ErrorCode.errorCN;
    return rc;
  }

  public ErrorCode activityCommitDataForDonePO(ActivityCompletionStatusHolder oStatus) {
    if (!(this instanceof Negotiable))
      return ErrorCode.successCN;
    Negotiable n = (Negotiable) this;
    ActivityLayer l = ActivityManager.getInstance().getActivityLayer();
    ErrorCode rc = n.check();
    if (l != null)
      rc = l.onAfterCheckForDonePO(this, rc);
    if (rc == ErrorCode.errorCN)
      return rc;
    ErrorCode saved = n.save(oStatus);
    return l == null ? saved : l.onAfterSaveForDonePO(this, saved);
  }

  /** Drops what was negotiated: the process objects marked for cancellation are released. */
  public ErrorCode activityCancelData() {
    reset();
    return ErrorCode.successCN;
  }

  /** Applies what was negotiated; the activity stays open when stayOpen is set. */
  public ErrorCode doApply(boolean stayOpen) {
    applyPressed = true;
    this.stayOpen = stayOpen;
    try {
      ActivityCompletionStatusHolder st = new ActivityCompletionStatusHolder();
      if (!stayOpen)
        return commitEntityData(st);
      if (!(this instanceof Negotiable))
        return ErrorCode.successCN;
      ActivityLayer l = ActivityManager.getInstance().getActivityLayer();
      ErrorCode rc = ((Negotiable) this).check();
      if (l != null)
        rc = l.onAfterApplyCheck(this, rc, true);
      if (rc == ErrorCode.errorCN || (rc == ErrorCode.confirmationCN && !confirmed))
        return rc;
      ErrorCode saved = ((Negotiable) this).save(st);
      return l == null ? saved : l.onAfterApplySave(this, saved, true);
    } finally {
      applyPressed = false;
      this.stayOpen = false;
    }
  }

  /** Applies the data of an automatic activity (as the error handling asks), leaving its step open. */
  public ErrorCode applyAutomaticActivity() {
    return doApply(true);
  }

  /** Completes the activity's step with the given status and moves the process on. */
  public ErrorCode complete(ActivityCompletionStatusTP.ActivityCompletionStatus status) {
    ActivityManager am = ActivityManager.getInstance();
    ErrorCode rc = am.setActivityCompletionStatus(this, status);
    if (rc != ErrorCode.successCN)
      return rc;
    return am.finishStep(this);
  }

  /**
   * Completes an automatic activity by hand, with the given status; the layer hears of it first. A task no longer
   * valid for it (held or cancelled since it was opened, or done) is refused.
   */
  public ErrorCode completeManually(ActivityCompletionStatusHolder oStatus) {
    if (task != null && !ActivityManager.getInstance().isValidForManualCompletion(task)) {
      endCallersTransaction(false);
      return ErrorCode.errorCN;
    }
    ActivityLayer l = ActivityManager.getInstance().getActivityLayer();
    if (l != null && task != null)
      l.handleManualCompletionAssignment(task);
    manualCompletionMode = true;
    ErrorCode rc;
    try {
      rc = complete(oStatus.value == null ? ActivityCompletionStatusTP.Success : oStatus.value);
    } finally {
      manualCompletionMode = false;
    }
    if (rc != ErrorCode.errorCN)
      endCallersTransaction(true);
    return rc;
  }

  /**
   * Its caller opened the session's transaction for the completion (activateAssignments, see
   * ActivityManager.instantiateAndInitActivity, or the stuck-orders tool): it ends, keeping what the completion did
   * (commit) or with nothing done (a refused completion), and the session holds the activity no longer.
   */
  private void endCallersTransaction(boolean commit) {
    IlSession session = IlSession.getSession();
    if (session.getRefCounterVal() == 1) {
      IlSession.endTransaction(commit);
      if (session.getActivityVal() == this)
        session.setActivityVal(null);
    }
  }

  /** Marks the automatic activity as waiting for an answer from outside. */
  public ErrorCode markAsSemiFinal() {
    ActivityLayer l = ActivityManager.getInstance().getActivityLayer();
    if (l == null)
      return ErrorCode.errorCN;
    if (task != null)
      ActivityManager.getInstance().setTaskState(task, AssignmentStateTP.SF);
    return l.onAutomaticSemiFinal(this);
  }

  /** Records the completion date of a redone activity on its step instance's task. */
  public void setActivityCompletionDate() {
    if (task != null)
      QuantityManager.getInstance().setQuantityCompletionDate(task);
  }

  public List createActivityFailedException(Exception e) {
    return createActivityFailedException(String.valueOf(e));
  }

  /** The parameters of an activity failure (the activity and the reason); the failure is recorded. */
  public List createActivityFailedException(String reason) {
    List params = new TypedList(String.class);
    params.add(getActDisplayNameVal());
    params.add(reason);
    createException(null, params);
    return params;
  }

  // ---- synchronisation

  /** The group leader of synchronised activities: the base takes a marked activity as its own leader. */
  public AbstractActivity getParentSyncActivity() {
    return markedAsSynchronized ? this : null;
  }

  /** The sync group of the activity's step instance, as the synchronisation keeps it. */
  public String getSyncGroupId() {
    for (Object o : SyncHandler.getSynchronizedSteps(stepInstanceId)) {
      SyncStep ss = (SyncStep) o;
      if (ss.getContainingSyncGroup() != null)
        return ss.getContainingSyncGroup().getId();
    }
    return null;
  }

  public ErrorCode lockAllSynchronizedProcessObjects() {
    ActivityLayer l = ActivityManager.getInstance().getActivityLayer();
    return l == null ? ErrorCode.errorCN : l.lockAllSynchronizedProcessObjects(this);
  }

  /** Records the completion status of the order action's step in the synchronised group. */
  public ErrorCode setSyncStepCompletionStatus(String processObjectId, ActivityCompletionStatusTP.ActivityCompletionStatus status) {
    syncStepCompletion.put(processObjectId, status);
    for (Object o : SyncHandler.getSynchronizedSteps(stepInstanceId)) {
      SyncStep ss = (SyncStep) o;
      if (processObjectId != null && processObjectId.equals(ss.getProcessObjectIdVal()))
        ss.setActivityCompletionStatusVal(status);
    }
    return ErrorCode.successCN;
  }

  /** Completes the synchronised activities of the other process objects with their recorded status. */
  public ErrorCode processAllOtherSyncActivities() {
    return processSyncActivities(false);
  }

  /** Completes the synchronised activities of the step instance, this one too when includeThis. */
  public ErrorCode processAllSyncActivities(String stepInstanceId, boolean includeThis) {
    if (stepInstanceId != null && !stepInstanceId.equals(this.stepInstanceId))
      return ErrorCode.errorCN;
    return processSyncActivities(includeThis);
  }

  private ErrorCode processSyncActivities(boolean includeThis) {
    ErrorCode rc = ErrorCode.successCN;
    List all = new ArrayList(synchronizedActivities);
    if (includeThis)
      all.add(this);
    for (Object o : all) {
      AbstractActivity a = (AbstractActivity) o;
      ProcessObject po = a.getProcessObject();
      ActivityCompletionStatusTP.ActivityCompletionStatus st = po == null ? null : syncStepCompletion.get(po.getId());
      if (a.complete(st == null ? ActivityCompletionStatusTP.Success : st) != ErrorCode.successCN)
        rc = ErrorCode.errorCN;
    }
    return rc;
  }

  /** Hands the synchronised activities over to users of the role and team. */
  public ErrorCode convertAllSyncActivitiesToNegotiable(String role, String team) {
    ErrorCode rc = ErrorCode.successCN;
    for (Object o : synchronizedActivities)
      if (TaskManager.getInstance().setAutomaticTaskToNegotiable(((Activity) o).getStepInstanceId(), null, role, team) != ErrorCode.successCN)
        rc = ErrorCode.errorCN;
    return rc;
  }

  /** Hands the synchronised activities back to automatic processing. */
  public ErrorCode convertAllSyncActivitiesToAutomatic() {
    ErrorCode rc = ErrorCode.successCN;
    for (Object o : synchronizedActivities)
      if (TaskManager.getInstance().setNegotiableTaskToAutomatic(((Activity) o).getStepInstanceId()) != ErrorCode.successCN)
        rc = ErrorCode.errorCN;
    return rc;
  }

  /** Puts the sync step back to be processed again. */
  public ErrorCode resetStepProcessingMode(SyncStep syncStep) {
    syncStep.setActivityCompletionStatusVal(null);
    syncStepCompletion.remove(syncStep.getProcessObjectIdVal());
    return ErrorCode.successCN;
  }

  /** Forgets the completion statuses recorded for the synchronised group. */
  public void resetActivityProcessingMode() {
    syncStepCompletion.clear();
  }
}
