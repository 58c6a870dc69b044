// Stand-in for the maker's ordering foundation (outside code, not available): SchedulableActivity, a marker that the project's classes carry.
package mellano.ofc.process;

public interface SchedulableActivity {
}
