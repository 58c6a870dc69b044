// Stand-in for the maker's ordering foundation (outside code, not available): Negotiable, an activity that a user works on.
package mellano.ofc.process;

public interface Negotiable extends Activity {

  boolean isBackAllowed();

  boolean isRedoAllowed();

  boolean isSkipIfCompleted();

  boolean isSkipOnBack();

  boolean isToPromptForm();
}
