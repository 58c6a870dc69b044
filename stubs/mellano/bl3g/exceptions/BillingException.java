// Stand-in for the billing system's client library (outside code, not available): the BillingException error, with its message and cause.
package mellano.bl3g.exceptions;

public class BillingException extends Exception {
    public BillingException() {
    }

    public BillingException(String message) {
        super(message);
    }

    public BillingException(String message, Throwable cause) {
        super(message, cause);
    }

    public BillingException(Throwable cause) {
        super(cause);
    }
}
