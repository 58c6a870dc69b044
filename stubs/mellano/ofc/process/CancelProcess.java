// Stand-in for the maker's ordering foundation (outside code, not available): CancelProcess, the base of the
// project's cancel services. It cancels process objects at once (their process, their status, through the
// application's hooks), or in two steps (cancelling process objects whose process carries out the cancel,
// while the cancelled ones wait to be cancelled, through the application's hooks); the other cancel steps whose
// logic lives in the outside foundation log so and answer ErrorCode.errorCN; the project's subclass overrides
// the rest.
package mellano.ofc.process;

import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.util.UniqueList;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.domains.CancelModeHolder;
import mellano.oms.infra.domains.CancelModeTP;
import mellano.oms.oem.OmOrderUnit;
import mellano.oms.oshooks.OmHooks;

public abstract class CancelProcess extends IlEntity {

  private static final Log _log = LogManagerFactory.get().find(CancelProcess.class);

  /** Whether process objects in amendment (BA, AM) stay among those valid for cancel. */
  protected boolean includeBA;
  private String actualCancelMode;

  protected ErrorCode notAvailable(String operation) {
    if (_log.canLogWarning())
      _log.warning("CancelProcess." + operation + " is not carried out by the foundation stand-in");
    return ErrorCode.errorCN;
  }

  public void onCreate() {
  }

  /** Readies the cancel of the group: the process objects that it involves become those valid for the cancel. */
  protected ErrorCode reset(ProcessObjectGroup group) {
    return getAllInvolvedPOs(group, false, new CancelProblemHolder());
  }

  /** The process objects found valid for the cancel, which the application keeps. */
  public abstract mellano.epi.util.ListSet getvalidForCancelPOs();

  public abstract void setvalidForCancelPOs(mellano.epi.util.ListSet validForCancelPOs);

  public abstract boolean addvalidForCancelPOs(ProcessObject po);

  /**
   * Collects the process objects that cancelling the group involves among those valid for the cancel: the
   * group itself when it is a process object, else its process objects that are not done.
   */
  public ErrorCode getAllInvolvedPOs(ProcessObjectGroup group, boolean promptErrorMessage, CancelProblemHolder problem) {
    if (group == null)
      return ErrorCode.errorCN;
    java.util.List pos = group instanceof ProcessObject ? java.util.Collections.singletonList(group) : group.getChildProcessObjects();
    for (Object o : pos) {
      ProcessObject po = (ProcessObject) o;
      if (!po.isDone() && (getvalidForCancelPOs() == null || !getvalidForCancelPOs().contains(po)))
        addvalidForCancelPOs(po);
    }
    return ErrorCode.successCN;
  }

  /**
   * Collects the process objects that cancelling the parameters' process involves: starting from the process
   * (when it is a process object), the process checks itself and those it involves (isValidForDiscontinueCancel,
   * which adds the valid ones and sets the problem of a refusal); they become those valid for the cancel.
   */
  public ErrorCode getAllInvolvedPOs(CancelProcessParameters params, boolean promptErrorMessage) {
    params.validForCancelPOs = new UniqueList();
    if (params.process instanceof ProcessObject)
      params.validForCancelPOs.add(params.process);
    boolean valid = params.process.isValidForDiscontinueCancel(params);
    setvalidForCancelPOs(params.validForCancelPOs);
    return valid ? ErrorCode.successCN : ErrorCode.errorCN;
  }

  /** Whether the process object is cancelled immediately or through a cancel process, as the application's hook decides. */
  public ErrorCode getCancelMode(ProcessObject po, CancelModeHolder oCancelMode) {
    ErrorCode rc = OmHooks.getCancelMode((OmOrderUnit) po, new BooleanHolder(), oCancelMode);
    if (rc == ErrorCode.successCN && oCancelMode.value != null)
      actualCancelMode = oCancelMode.value.getCode();
    return rc;
  }

  /** The code of the cancel mode in force. */
  public String getActualCancelModeVal() {
    return actualCancelMode;
  }

  public void setActualCancelModeVal(CancelModeTP.CancelMode mode) {
    actualCancelMode = mode == null ? null : mode.getCode();
  }

  /**
   * Cancels the group in two steps: a cancelling process object is made for each process object valid for
   * the cancel (from the builders that the application prepares), it joins the synchronization and its
   * milestones are handled; each cancelled process object takes the status of one to be cancelled and its
   * process is held, as the application does for that status.
   */
  public ErrorCode doTwoStepCancellation(ProcessObjectGroup group) {
    if (getAllInvolvedPOBuilders(group, new ListSetHolder()) != ErrorCode.successCN
        || filterParentMigrate(getvalidForCancelPOs()) != ErrorCode.successCN)
      return ErrorCode.errorCN;
    ListSetHolder cancelling = new ListSetHolder(new UniqueList());
    if (createCancellingPOs(cancelling) != ErrorCode.successCN)
      return ErrorCode.errorCN;
    setcancellingPOs(cancelling.value);
    subscribeToSync(cancelling.value);
    if (handleMilestones(cancelling.value) != ErrorCode.successCN)
      return ErrorCode.errorCN;
    ProcessStatus status = changeStatusIfDiscontinueIsValid(getTCstatus());
    for (Object o : new java.util.ArrayList(getvalidForCancelPOs())) {
      ProcessObject po = (ProcessObject) o;
      if (prepareProcessForCancel(po) != ErrorCode.successCN || po.setProcessStatus(status) != ErrorCode.successCN)
        return ErrorCode.errorCN;
      doActionsAccordingToProcessStatus(po);
    }
    return ErrorCode.successCN;
  }

  /** The builders of the cancelling process objects of the group, as the application prepares them. */
  public abstract ErrorCode getAllInvolvedPOBuilders(ProcessObjectGroup process, ListSetHolder involvedBuilders);

  /** Sets aside, among those valid for the cancel, the ones that the application handles otherwise. */
  protected abstract ErrorCode filterParentMigrate(mellano.epi.util.ListSet validForCancelPOs);

  /** Makes the cancelling process objects from the builders. */
  protected abstract ErrorCode createCancellingPOs(ListSetHolder cancellingPOs);

  public abstract mellano.epi.util.ListSet getcancellingPOs();

  public abstract void setcancellingPOs(mellano.epi.util.ListSet cancellingPOs);

  /** The cancelling process objects join the application's synchronization. */
  protected abstract void subscribeToSync(mellano.epi.util.ListSet cancellingPOs);

  /** The milestones of the cancelling process objects, as the application handles them. */
  protected abstract ErrorCode handleMilestones(mellano.epi.util.ListSet cancellingPOs);

  /** The status of a process object that is to be cancelled. */
  protected abstract ProcessStatus getTCstatus();

  /** The status that the cancel gives, as the application changes it (a discontinue). */
  protected abstract ProcessStatus changeStatusIfDiscontinueIsValid(ProcessStatus status);

  /** What the application does with a process object that has taken its status. */
  protected abstract void doActionsAccordingToProcessStatus(ProcessObject process);

  public ErrorCode handleOriginalProcesses(ProcessStatus status) {
    return notAvailable("handleOriginalProcesses");
  }

  /** Cancels the group at once with the cancel status of the application, and its products. */
  public ErrorCode doCancelProcessObject(ProcessObjectGroup group) {
    ProcessStatus status = getCancelProcessStatus();
    return status == null ? ErrorCode.errorCN : doImmediateCancel(status, group, true, true);
  }

  /**
   * Cancels each process object of the group at once (the group itself when it is one): its process is
   * cancelled and it takes the status. Without cancelAll, process objects that are done stay as they are.
   */
  public ErrorCode doImmediateCancel(ProcessStatus status, ProcessObjectGroup group, boolean cancelAll, boolean cancelProduct) {
    if (group == null || status == null)
      return ErrorCode.errorCN;
    java.util.List pos = group instanceof ProcessObject ? java.util.Collections.singletonList(group) : group.getChildProcessObjects();
    for (Object o : pos) {
      ProcessObject po = (ProcessObject) o;
      if (!cancelAll && po.isDone())
        continue;
      if (prepareProcessForCancel(po) != ErrorCode.successCN || executeImmediateCancel(po, status, cancelProduct) != ErrorCode.successCN)
        return ErrorCode.errorCN;
    }
    return ErrorCode.successCN;
  }

  /** The immediate cancel of one process object; the application may add to it. */
  protected ErrorCode executeImmediateCancel(ProcessObject po, ProcessStatus status, boolean isCancelProduct) {
    return executeImmediateCancelPO(po, status, isCancelProduct);
  }

  /** The status that a cancelled process object takes, as the application names it; none here. */
  protected ProcessStatus getCancelProcessStatus() {
    return null;
  }

  /** Readies the process object for its cancel; the application may add to it. */
  protected ErrorCode prepareProcessForCancel(ProcessObject po) {
    return ErrorCode.successCN;
  }

  /** Cancels the products of the process object when asked; the application does it. */
  protected ErrorCode cancelProduct(ProcessObject po, boolean isCancelProduct) {
    return ErrorCode.successCN;
  }

  /** Ends the immediate cancel of the process object; the application may add to it. */
  protected ErrorCode completeImmediateCancelHook(ProcessObject po) {
    return ErrorCode.successCN;
  }

  /** The status that a cancelled group takes, as the application names it; none here. */
  protected ProcessObjectGroupStatus getCancelProcessGroupStatus() {
    return null;
  }

  /**
   * Cancels a group for which the application built no cancelling process object: the process objects valid for
   * the cancel are cancelled at once (the group's status follows theirs); without any, the group takes the
   * cancelled group status.
   */
  public ErrorCode doCancelEmptyProcessObjectGroup(ProcessObjectGroup group) {
    ProcessObjectGroupStatus status = getCancelProcessGroupStatus();
    if (group == null || status == null)
      return ErrorCode.errorCN;
    if (getvalidForCancelPOs() == null || getvalidForCancelPOs().isEmpty())
      return group.setProcessGroupStatus(status);
    for (Object o : new java.util.ArrayList(getvalidForCancelPOs()))
      if (prepareProcessForCancel((ProcessObject) o) != ErrorCode.successCN
          || executeImmediateCancel((ProcessObject) o, getCancelProcessStatus(), true) != ErrorCode.successCN)
        return ErrorCode.errorCN;
    return ErrorCode.successCN;
  }

  /**
   * Cancels the process of the process object (when it runs one), gives it the status, cancels its products
   * when asked and ends the cancel through the application's hook.
   */
  public ErrorCode executeImmediateCancelPO(ProcessObject po, ProcessStatus status, boolean cancelProduct) {
    if (po.getProcessInstanceId() != null && ActivityManager.getInstance().getProcessInstance(po.getProcessInstanceId(), true) != null
        && ActivityManager.getInstance().cancelProcessObject(po.getId()) != ErrorCode.successCN)
      return ErrorCode.errorCN;
    if (po.setProcessStatus(status) != ErrorCode.successCN || cancelProduct(po, cancelProduct) != ErrorCode.successCN)
      return ErrorCode.errorCN;
    return completeImmediateCancelHook(po);
  }

  public ErrorCode executeImmediateCancelForAmendingPOs(ProcessObject po, ProcessStatus status, boolean cancelProduct) {
    return notAvailable("executeImmediateCancelForAmendingPOs");
  }

  public ErrorCode DiscontinueProcess(String processObjectId, String discontinueProcessName) {
    return notAvailable("DiscontinueProcess");
  }
}
