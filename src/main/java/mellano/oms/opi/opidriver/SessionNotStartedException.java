/*
 * Signals a service request made before a session was started, with a fixed message.
 */
package mellano.oms.opi.opidriver;

public class SessionNotStartedException extends OPIException {
  public SessionNotStartedException() {
    super("session must be started before invoking a service");
  }
}
