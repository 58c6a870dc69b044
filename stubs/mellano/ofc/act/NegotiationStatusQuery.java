// Stand-in for the maker's ordering foundation (outside code, not available): NegotiationStatusQuery, the status of the
// negotiation of a process group. The status queries run in the outside foundation; the stand-in logs so
// and answers ErrorCode.errorCN.
package mellano.ofc.act;

import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.util.params.ListHolder;
import mellano.ofc.process.ProcessObject;
import mellano.oms.infra.ErrorCode;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class NegotiationStatusQuery {

  private static final Log _log = LogManagerFactory.get().find(NegotiationStatusQuery.class);

  private ProcessObject processObject;
  private ProcessObject quantityProcessObject;
  private final List responeList = new ArrayList();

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
    return responeList;
  }

  public static ErrorCode getNegotiationStatus(String performerId, String processGroupId, ListHolder oResponse,
      ListHolder oMessages) {
    return notAvailable("getNegotiationStatus");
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
