// Stand-in for the sign-in system's client library (outside code, not available): the SessionValidationException error, with its message and cause.
package mellano.uamsx.external.sess;

public class SessionValidationException extends Exception {
    public SessionValidationException() {
    }

    public SessionValidationException(String message) {
        super(message);
    }

    public SessionValidationException(String message, Throwable cause) {
        super(message, cause);
    }

    public SessionValidationException(Throwable cause) {
        super(cause);
    }
}
