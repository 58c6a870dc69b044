// Stand-in for the business process engine (outside code, not available; a plain stand-in, not the engine): AlarmInstCreateInfo, options for a new alarm instance.
package mellano.bpm;

public class AlarmInstCreateInfo {

  public Class alarmInstSubclass;
}
