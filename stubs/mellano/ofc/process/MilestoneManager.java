// Stand-in for the maker's ordering foundation (outside code, not available): MilestoneManager.
package mellano.ofc.process;

public class MilestoneManager {
}
