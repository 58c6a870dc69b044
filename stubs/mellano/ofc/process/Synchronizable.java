// Stand-in for the maker's ordering foundation (outside code, not available): Synchronizable, an activity whose instances can run together.
package mellano.ofc.process;

public interface Synchronizable extends Activity {
}
