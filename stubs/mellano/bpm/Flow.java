// Stand-in for the business process engine (outside code, not available; a plain stand-in, not the engine): Flow, an arrow between two steps.
package mellano.bpm;

public class Flow {

  private final Step fromStep;
  private final Step toStep;

  public Flow(Step fromStep, Step toStep) {
    this.fromStep = fromStep;
    this.toStep = toStep;
  }

  public Step getFromStep() {
    return fromStep;
  }

  public Step getToStep() {
    return toStep;
  }
}
