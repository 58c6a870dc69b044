// Stand-in for the maker's ordering foundation (outside code, not available): NoSenderSubscriptionFoundException.
package mellano.ofc.async.exceptions;

public class NoSenderSubscriptionFoundException extends Exception {

  public NoSenderSubscriptionFoundException() {
  }

  public NoSenderSubscriptionFoundException(String message) {
    super(message);
  }

  public NoSenderSubscriptionFoundException(String message, Throwable cause) {
    super(message, cause);
  }

  public NoSenderSubscriptionFoundException(Throwable cause) {
    super(cause);
  }
}
