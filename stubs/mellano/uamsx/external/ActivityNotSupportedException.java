// Stand-in for the sign-in system's client library (outside code, not available): the ActivityNotSupportedException error, with its message and cause.
package mellano.uamsx.external;

public class ActivityNotSupportedException extends Exception {
    public ActivityNotSupportedException() {
    }

    public ActivityNotSupportedException(String message) {
        super(message);
    }

    public ActivityNotSupportedException(String message, Throwable cause) {
        super(message, cause);
    }

    public ActivityNotSupportedException(Throwable cause) {
        super(cause);
    }
}
