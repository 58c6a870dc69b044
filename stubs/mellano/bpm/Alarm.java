// Stand-in for the business process engine (outside code, not available; a plain stand-in, not the engine): Alarm, an overdue alarm definition.
package mellano.bpm;

public interface Alarm {

  TimeUnitType getTimeUnitType();
}
