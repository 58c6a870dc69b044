// Stand-in for the maker's ordering foundation (outside code, not available): Automatic, an activity that runs without a user.
package mellano.ofc.process;

import mellano.epi.util.params.BooleanHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;

public interface Automatic extends Activity {

  boolean isRedoAllowed();

  boolean isSkipIfCompleted();

  boolean isSkipOnBack();

  /** Does the activity's work; the outputs say whether it completed and how. */
  ErrorCode run(BooleanHolder oCompleteActivity, ActivityCompletionStatusHolder oCompletionStatus);

  /** Takes an outside system's response to what the activity asked (it waits semi-final); the outputs as run's. */
  ErrorCode handleAsyncResponse(ExternalResponse response, BooleanHolder oCompleteActivity,
      ActivityCompletionStatusHolder oCompletionStatus);
}
