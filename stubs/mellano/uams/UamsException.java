// Stand-in for the sign-in system's client library (outside code, not available): the UamsException error, with its message and cause.
package mellano.uams;

public class UamsException extends Exception {
    public UamsException() {
    }

    public UamsException(String message) {
        super(message);
    }

    public UamsException(String message, Throwable cause) {
        super(message, cause);
    }

    public UamsException(Throwable cause) {
        super(cause);
    }
}
