// Stand-in for the maker's ordering foundation (outside code, not available): AlreadyHandledSubscriptionException.
package mellano.ofc.async.exceptions;

public class AlreadyHandledSubscriptionException extends Exception {

  public AlreadyHandledSubscriptionException() {
  }

  public AlreadyHandledSubscriptionException(String message) {
    super(message);
  }

  public AlreadyHandledSubscriptionException(String message, Throwable cause) {
    super(message, cause);
  }

  public AlreadyHandledSubscriptionException(Throwable cause) {
    super(cause);
  }
}
