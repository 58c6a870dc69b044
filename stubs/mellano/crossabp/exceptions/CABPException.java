// Stand-in for the billing system's client library (outside code, not available): the CABPException error, with its message and cause.
package mellano.crossabp.exceptions;

public class CABPException extends Exception {
    public CABPException() {
    }

    public CABPException(String message) {
        super(message);
    }

    public CABPException(String message, Throwable cause) {
        super(message, cause);
    }

    public CABPException(Throwable cause) {
        super(cause);
    }
}
