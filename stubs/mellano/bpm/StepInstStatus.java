// Stand-in for the business process engine (outside code, not available; a plain stand-in, not the engine): StepInstStatus, the states of a step instance.
package mellano.bpm;

public final class StepInstStatus {

  public static final StepInstStatus unavailableCN = new StepInstStatus("unavailable", 30);
  public static final StepInstStatus availableCN = new StepInstStatus("available", 40);
  public static final StepInstStatus finishedCN = new StepInstStatus("finished", 60);

  private final String name;
  private final int code;

  private StepInstStatus(String name, int code) {
    this.name = name;
    this.code = code;
  }

  /** The number that the step instance table keeps for the status. */
  public int getCode() {
    return code;
  }

  public String toString() {
    return name;
  }
}
