// Stand-in for the maker's ordering foundation (outside code, not available): ScheduleManager.
package mellano.ofc.process;

public class ScheduleManager {
}
