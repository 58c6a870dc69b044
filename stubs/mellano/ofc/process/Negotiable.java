// Stand-in for the maker's ordering foundation (outside code, not available): Negotiable, an activity that a user works on.
package mellano.ofc.process;

import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;

public interface Negotiable extends Activity {

  boolean isBackAllowed();

  boolean isRedoAllowed();

  boolean isSkipIfCompleted();

  boolean isSkipOnBack();

  boolean isToPromptForm();

  /** Checks what the user entered. */
  ErrorCode check();

  /** Saves what the user entered; the holder gets the completion status. */
  ErrorCode save(ActivityCompletionStatusHolder oStatus);
}
