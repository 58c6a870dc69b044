// Stand-in for the maker's core types (outside code, not available): CoreException.
package mellano.core;

public class CoreException extends Exception {

  public CoreException() {
  }

  public CoreException(String message) {
    super(message);
  }

  public CoreException(String message, Throwable cause) {
    super(message, cause);
  }

  public CoreException(Throwable cause) {
    super(cause);
  }
}
