// Stand-in for the maker's ordering foundation (outside code, not available): AsyncMessageHandlingException.
package mellano.ofc.async.exceptions;

public class AsyncMessageHandlingException extends Exception {

  public AsyncMessageHandlingException() {
  }

  public AsyncMessageHandlingException(String message) {
    super(message);
  }

  public AsyncMessageHandlingException(String message, Throwable cause) {
    super(message, cause);
  }

  public AsyncMessageHandlingException(Throwable cause) {
    super(cause);
  }
}
