// Stand-in for the maker's ordering foundation (outside code, not available): BaseStepInst, the base of the project's step instances.
package mellano.ofc.process;

import mellano.bpm.StepInst;

public abstract class BaseStepInst extends StepInst {

  private String isHandled;

  /** The server node that handles the step instance; null when none does. */
  public void setIsHandledVal(String node) {
    isHandled = node;
  }

  /** Records at once that the server node handles the step instance. */
  public void SetIsHandledInDb(String node) {
    isHandled = node;
  }
}
