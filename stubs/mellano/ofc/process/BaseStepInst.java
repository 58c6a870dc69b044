// Stand-in for the maker's ordering foundation (outside code, not available): BaseStepInst.
package mellano.ofc.process;

public abstract class BaseStepInst extends mellano.bpm.StepInst {
}
