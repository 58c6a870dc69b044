// Stand-in for the platform's IllegalValueException (outside code, not available).
package mellano.epi.xml;

public class IllegalValueException extends mellano.epi.error.EpiRuntimeException {
    public IllegalValueException() { }

    public IllegalValueException(String msg) {
        super(msg);
    }

    public IllegalValueException(String msg, Throwable cause) {
        super(msg);
        initCause(cause);
    }
}
