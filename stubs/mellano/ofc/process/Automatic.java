// Stand-in for the maker's ordering foundation (outside code, not available): Automatic, an activity that runs without a user.
package mellano.ofc.process;

public interface Automatic extends Activity {

  boolean isRedoAllowed();

  boolean isSkipIfCompleted();

  boolean isSkipOnBack();
}
