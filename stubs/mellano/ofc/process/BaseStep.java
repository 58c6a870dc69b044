// Stand-in for the maker's ordering foundation (outside code, not available): BaseStep.
package mellano.ofc.process;

public class BaseStep extends mellano.bpm.Step {
}
