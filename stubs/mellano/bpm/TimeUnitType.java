// Stand-in for the business process engine (outside code, not available; a plain stand-in, not the engine): TimeUnitType, units of an overdue time.
package mellano.bpm;

public final class TimeUnitType {

  public static final TimeUnitType minutesRelativeCN = new TimeUnitType("minutes");
  public static final TimeUnitType hoursRelativeCN = new TimeUnitType("hours");
  public static final TimeUnitType daysRelativeCN = new TimeUnitType("days");

  private final String name;

  private TimeUnitType(String name) {
    this.name = name;
  }

  public String toString() {
    return name;
  }
}
