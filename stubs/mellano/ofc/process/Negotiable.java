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

  /** Initializes the activity and starts its negotiation; the holder tells whether its form is shown. */
  ErrorCode initActivityHandler(mellano.epi.util.params.BooleanHolder oIsToPromptForm,
      mellano.epi.util.params.ListSetHolder oDisplayInfo);

  /** Loads what the activity negotiates; the holder tells whether its form is shown. */
  ErrorCode load(mellano.epi.util.params.BooleanHolder promptForm);

  /** Ends the loading of the activity. */
  ErrorCode postLoad(mellano.epi.util.params.BooleanHolder promptForm);
}
