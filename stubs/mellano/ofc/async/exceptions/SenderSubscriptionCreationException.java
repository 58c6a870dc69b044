// Stand-in for the maker's ordering foundation (outside code, not available): SenderSubscriptionCreationException.
package mellano.ofc.async.exceptions;

public class SenderSubscriptionCreationException extends Exception {

  public SenderSubscriptionCreationException() {
  }

  public SenderSubscriptionCreationException(String message) {
    super(message);
  }

  public SenderSubscriptionCreationException(String message, Throwable cause) {
    super(message, cause);
  }

  public SenderSubscriptionCreationException(Throwable cause) {
    super(cause);
  }
}
