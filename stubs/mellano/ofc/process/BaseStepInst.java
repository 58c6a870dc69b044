// Stand-in for the maker's ordering foundation (outside code, not available): BaseStepInst, the base of the project's step instances.
package mellano.ofc.process;

import mellano.bpm.StepInst;

public abstract class BaseStepInst extends StepInst {
}
