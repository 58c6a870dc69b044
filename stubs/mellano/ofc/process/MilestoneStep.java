// Stand-in for the maker's ordering foundation (outside code, not available): MilestoneStep.
package mellano.ofc.process;

public class MilestoneStep extends mellano.bpm.Step {
}
