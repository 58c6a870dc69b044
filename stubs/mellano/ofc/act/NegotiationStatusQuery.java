// Stand-in for the maker's ordering foundation (outside code, not available): NegotiationStatusQuery, the status of the
// negotiation of a process group: whether its processes still run. The other status queries run in the
// outside foundation; the stand-in logs so and answers ErrorCode.errorCN.
package mellano.ofc.act;

import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.util.params.ListHolder;
import mellano.ofc.process.ActivityLayer;
import mellano.ofc.process.ActivityManager;
import mellano.ofc.process.BaseProcInst;
import mellano.ofc.process.ProcessObject;
import mellano.ofc.process.ProcessObjectGroup;
import mellano.oms.alcore.NegotiationStatus;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.ErrorCode;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class NegotiationStatusQuery {

  private static final Log _log = LogManagerFactory.get().find(NegotiationStatusQuery.class);

  private ProcessObject processObject;
  private ProcessObject quantityProcessObject;
  private final List responseList = new ArrayList();

  private static ErrorCode notAvailable(String operation) {
    if (_log.canLogWarning())
      _log.warning("NegotiationStatusQuery." + operation + " is not carried out by the foundation stand-in");
    return ErrorCode.errorCN;
  }

  public ProcessObject getProcessObject() {
    return processObject;
  }

  public ProcessObject getQuantityProcessObject() {
    return quantityProcessObject;
  }

  public List getResponeList() {
    return responseList;
  }

  /**
   * The negotiation status of the process group (or process object) with this id: no status entries, and as
   * reason the message that the order unit is done (NegotiationStatus.NS_orderUnitDone) when none of its
   * process objects' processes runs any longer.
   */
  public static ErrorCode getNegotiationStatus(String performerId, String processGroupId, ListHolder oResponse,
      ListHolder oMessages) {
    ActivityManager am = ActivityManager.getInstance();
    ActivityLayer layer = am.getActivityLayer();
    if (layer == null || processGroupId == null)
      return ErrorCode.errorCN;
    List pos = new ArrayList();
    ProcessObjectGroup group = layer.getProcessObjectGroup(processGroupId);
    if (group != null)
      pos.addAll(group.getChildProcessObjects());
    else if (layer.getProcessObject(processGroupId) != null)
      pos.add(layer.getProcessObject(processGroupId));
    boolean running = false;
    for (Object o : pos) {
      BaseProcInst pi = am.getProcessInstance(((ProcessObject) o).getProcessInstanceId(), true);
      running |= pi != null && !pi.getRootProcInst().isFinished() && !pi.getRootProcInst().isCancelled();
    }
    oResponse.value = new ArrayList();
    oMessages.value = new ArrayList();
    if (!running)
      oMessages.value.add(new IlMessage(NegotiationStatus.NS_orderUnitDone, processGroupId));
    return ErrorCode.successCN;
  }

  public static ErrorCode processQuantityPO(ProcessObject po, List negotiationStatuses) {
    return notAvailable("processQuantityPO");
  }

  public static ErrorCode createLog(List negotiationStatuses, ListHolder oResponse, ListHolder oMessages) {
    return notAvailable("createLog");
  }

  public static ErrorCode processSinglePO(List completedTasks, ProcessObject po, ProcessObject quantityPO,
      NegotiationStatusQueryHolder oQuery) {
    return notAvailable("processSinglePO");
  }

  public static ErrorCode investigateNextSteps(ProcessObject po, mellano.bpm.StepInst startStep,
      NegotiationStatusQueryHolder oQuery, Set visitedStepIds) {
    return notAvailable("investigateNextSteps");
  }
}
