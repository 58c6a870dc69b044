// Stand-in for the maker's ordering foundation (outside code, not available): Activity.
package mellano.ofc.process;

public interface Activity {
}
