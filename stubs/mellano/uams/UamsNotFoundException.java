// Stand-in for the sign-in system's client library (outside code, not available): the UamsNotFoundException error, with its message and cause.
package mellano.uams;

public class UamsNotFoundException extends UamsException {
    public UamsNotFoundException() {
    }

    public UamsNotFoundException(String message) {
        super(message);
    }

    public UamsNotFoundException(String message, Throwable cause) {
        super(message, cause);
    }

    public UamsNotFoundException(Throwable cause) {
        super(cause);
    }
}
