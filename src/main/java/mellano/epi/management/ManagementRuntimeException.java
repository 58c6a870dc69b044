/*
 * Unchecked exception with a message and an optional cause; callers need not declare or catch it.
 */
package mellano.epi.management;

/**
 * Unchecked form of ManagementException.
 */
public class ManagementRuntimeException extends RuntimeException {

  public ManagementRuntimeException(String message) {
    super(message);
  }

  public ManagementRuntimeException(String message, Throwable cause) {
    super(message, cause);
  }
}
