// Stand-in for the sign-in system's client library (outside code, not available): the UamsOperationException error, with its message and cause.
package mellano.uams;

public class UamsOperationException extends UamsException {
    public UamsOperationException() {
    }

    public UamsOperationException(String message) {
        super(message);
    }

    public UamsOperationException(String message, Throwable cause) {
        super(message, cause);
    }

    public UamsOperationException(Throwable cause) {
        super(cause);
    }
}
