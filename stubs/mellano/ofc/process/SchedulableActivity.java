// Stand-in for the maker's ordering foundation (outside code, not available): SchedulableActivity.
package mellano.ofc.process;

public interface SchedulableActivity {
}
