// Stand-in for the maker's ordering foundation (outside code, not available): CancelProcess, the base of the
// project's cancel services. The cancel steps whose logic lives in the outside foundation log so and answer
// ErrorCode.errorCN; the project's subclass overrides the rest.
package mellano.ofc.process;

import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.util.params.BooleanHolder;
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

  protected ErrorCode reset(ProcessObjectGroup group) {
    return ErrorCode.successCN;
  }

  /** Collects the process objects that cancelling the group involves. */
  public ErrorCode getAllInvolvedPOs(ProcessObjectGroup group, boolean promptErrorMessage, CancelProblemHolder problem) {
    return notAvailable("getAllInvolvedPOs");
  }

  /** Collects the process objects that cancelling the parameters' process involves. */
  public ErrorCode getAllInvolvedPOs(CancelProcessParameters params, boolean promptErrorMessage) {
    return getAllInvolvedPOs(params.process, promptErrorMessage, params.problem);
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

  public ErrorCode doTwoStepCancellation(ProcessObjectGroup group) {
    return notAvailable("doTwoStepCancellation");
  }

  public ErrorCode handleOriginalProcesses(ProcessStatus status) {
    return notAvailable("handleOriginalProcesses");
  }

  public ErrorCode doCancelProcessObject(ProcessObjectGroup group) {
    return notAvailable("doCancelProcessObject");
  }

  public ErrorCode doImmediateCancel(ProcessStatus status, ProcessObjectGroup group, boolean cancelAll, boolean cancelProduct) {
    return notAvailable("doImmediateCancel");
  }

  public ErrorCode doCancelEmptyProcessObjectGroup(ProcessObjectGroup group) {
    return notAvailable("doCancelEmptyProcessObjectGroup");
  }

  public ErrorCode executeImmediateCancelPO(ProcessObject po, ProcessStatus status, boolean cancelProduct) {
    return notAvailable("executeImmediateCancelPO");
  }

  public ErrorCode executeImmediateCancelForAmendingPOs(ProcessObject po, ProcessStatus status, boolean cancelProduct) {
    return notAvailable("executeImmediateCancelForAmendingPOs");
  }

  public ErrorCode DiscontinueProcess(String processObjectId, String discontinueProcessName) {
    return notAvailable("DiscontinueProcess");
  }
}
