// Stand-in for the sign-in system's client library (outside code, not available): the SecurityViolationException error, with its message and cause.
package mellano.uamsx.external;

public class SecurityViolationException extends Exception {
    public SecurityViolationException() {
    }

    public SecurityViolationException(String message) {
        super(message);
    }

    public SecurityViolationException(String message, Throwable cause) {
        super(message, cause);
    }

    public SecurityViolationException(Throwable cause) {
        super(cause);
    }
}
