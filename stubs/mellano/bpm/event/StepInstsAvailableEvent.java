// Stand-in for the business process engine (outside code, not available; a plain stand-in, not the engine): StepInstsAvailableEvent, reported when step instances become available.
package mellano.bpm.event;

import java.util.List;

public class StepInstsAvailableEvent extends mellano.epi.event.EventCls {

  public static final mellano.epi.event.EventType type =
      mellano.epi.event.EventManagerFactory.get().createEventType(StepInstsAvailableEvent.class);

  private final List stepInsts;

  public StepInstsAvailableEvent(List stepInsts) {
    this.stepInsts = stepInsts;
  }

  public mellano.epi.event.EventType getEventType() {
    return type;
  }

  /** Events of this kind are told apart by getEventType. */
  public int getType() {
    throw new UnsupportedOperationException("getType method should not be used");
  }

  public List getStepInsts() {
    return stepInsts;
  }
}
