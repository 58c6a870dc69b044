// Stand-in for the maker's ordering foundation (outside code, not available): ExternalResponse, a response that an outside system sends to a waiting step.
package mellano.ofc.process;

import mellano.epi.util.params.BooleanHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;

public interface ExternalResponse {

  /** The step instance that the response is for. */
  String getStepInstanceIdVal();

  /** Gives the response to the task's activity; the outputs say whether the activity is done and how. */
  ErrorCode handleResponse(ProcessTask task, BooleanHolder oComplete, ActivityCompletionStatusHolder oStatus);
}
