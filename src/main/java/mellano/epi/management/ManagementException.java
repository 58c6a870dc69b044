package mellano.epi.management;

/**
 * Thrown when a component of the server can not be configured, registered or run.
 */
public class ManagementException extends Exception {

  public ManagementException(String message) {
    super(message);
  }

  public ManagementException(String message, Throwable cause) {
    super(message, cause);
  }
}
