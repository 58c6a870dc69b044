// Stand-in for the maker's ordering foundation (outside code, not available): QuantityManager, which handles
// process objects ordered in a quantity. Its logic lives in the outside foundation; the operations log so
// and answer ErrorCode.errorCN (or null).
package mellano.ofc.process;

import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.oms.infra.ErrorCode;

public class QuantityManager {

  private static final Log _log = LogManagerFactory.get().find(QuantityManager.class);
  private static final QuantityManager instance = new QuantityManager();

  public static QuantityManager getInstance() {
    return instance;
  }

  private ErrorCode notAvailable(String operation) {
    if (_log.canLogWarning())
      _log.warning("QuantityManager." + operation + " is not carried out by the foundation stand-in");
    return ErrorCode.errorCN;
  }

  public ProcessTask createSplitTask(ProcessObject quantityPO) {
    notAvailable("createSplitTask");
    return null;
  }

  public ErrorCode handleQuantitySplit(ProcessObject po, String splitStepName) {
    return notAvailable("handleQuantitySplit");
  }

  public ErrorCode instantiateAndInitALQT(Object step, ProcessObject po, ProcessObject quantityPO, Object group) {
    return notAvailable("instantiateAndInitALQT");
  }

  public boolean isSelectionGroupEnabled(Activity activity) {
    return false;
  }

  public ErrorCode moveALQTsToNewProcessObject(ProcessObject origQuantityPO, ProcessObject newQuantityPO) {
    return notAvailable("moveALQTsToNewProcessObject");
  }

  public void prepareQuantityActivity(Activity quantityActivity, java.util.List inQuantityActivities) {
    notAvailable("prepareQuantityActivity");
  }

  public ErrorCode quantityStepAssignableEvent(ProcessObject quantityPO, Object group) {
    return notAvailable("quantityStepAssignableEvent");
  }

  public ErrorCode quantityStepInitEvent(ProcessObject quantityPO, ProcessObject po, Object availableSteps, Object oFlag, Object oGroup) {
    return notAvailable("quantityStepInitEvent");
  }

  public ErrorCode reactivateAfterSplit(ProcessObject po) {
    return notAvailable("reactivateAfterSplit");
  }

  public ErrorCode recommendSplit(ProcessObject quantityPO) {
    return notAvailable("recommendSplit");
  }

  public ErrorCode refreshQuantityTask(ProcessTask task) {
    return notAvailable("refreshQuantityTask");
  }

  public void setQuantityCompletionDate(ProcessTask task) {
    notAvailable("setQuantityCompletionDate");
  }

  public void setQuantityCompletionStatus(ProcessTask task) {
    notAvailable("setQuantityCompletionStatus");
  }

  public void setQuantityExecutionDate(ProcessTask task) {
    notAvailable("setQuantityExecutionDate");
  }

  public void setQuantityTaskState(ProcessTask task) {
    notAvailable("setQuantityTaskState");
  }

  public ErrorCode splitQuantityProcessObject(java.util.List inQuantityPOs) {
    return notAvailable("splitQuantityProcessObject");
  }
}
