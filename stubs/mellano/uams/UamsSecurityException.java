// Stand-in for the sign-in system's client library (outside code, not available): the UamsSecurityException error, with its message and cause.
package mellano.uams;

public class UamsSecurityException extends UamsException {
    public UamsSecurityException() {
    }

    public UamsSecurityException(String message) {
        super(message);
    }

    public UamsSecurityException(String message, Throwable cause) {
        super(message, cause);
    }

    public UamsSecurityException(Throwable cause) {
        super(cause);
    }
}
