/*
 * Checked exception for a failed login, naming the user id in its message.
 */
package mellano.oms.opi.opidriver;

public class AuthenticationException extends OPIException {
  public AuthenticationException(String userId) {
    super("unable to login " + userId);
  }
}
