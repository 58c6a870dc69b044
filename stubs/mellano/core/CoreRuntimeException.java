// Stand-in for the maker's core types (outside code, not available): CoreRuntimeException, an unchecked failure.
package mellano.core;

public class CoreRuntimeException extends RuntimeException {

  public CoreRuntimeException() {
  }

  public CoreRuntimeException(String message) {
    super(message);
  }

  public CoreRuntimeException(String message, Throwable cause) {
    super(message, cause);
  }

  public CoreRuntimeException(Throwable cause) {
    super(cause);
  }
}
