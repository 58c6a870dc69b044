// Stand-in for the sign-in system's client library (outside code, not available): the OperationException error, with its message and cause.
package mellano.uamsx.external;

public class OperationException extends Exception {
    public OperationException() {
    }

    public OperationException(String message) {
        super(message);
    }

    public OperationException(String message, Throwable cause) {
        super(message, cause);
    }

    public OperationException(Throwable cause) {
        super(cause);
    }
}
