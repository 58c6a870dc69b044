// Stand-in for the maker's ordering foundation (outside code, not available): AppLog, the application's event log.
// Reading events back needs the outside foundation's queries, which are not available: the lookup
// answers no events and sets the status to ErrorCode.errorCN.
package mellano.ofc.foundation;

import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlEvent;

public class AppLog {

  public static IlEvent[] getEventsByProcessObjectId(String processObjectId, ErrorCodeHolder oStatus) {
    oStatus.value = ErrorCode.errorCN;
    return new IlEvent[0];
  }
}
