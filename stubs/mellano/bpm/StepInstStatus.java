// Stand-in for the business process engine (outside code, not available; a plain stand-in, not the engine): StepInstStatus, the states of a step instance.
package mellano.bpm;

public final class StepInstStatus {

  public static final StepInstStatus unavailableCN = new StepInstStatus("unavailable");
  public static final StepInstStatus availableCN = new StepInstStatus("available");
  public static final StepInstStatus finishedCN = new StepInstStatus("finished");

  private final String name;

  private StepInstStatus(String name) {
    this.name = name;
  }

  public String toString() {
    return name;
  }
}
