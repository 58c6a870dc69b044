// Stand-in for the platform's CreateException (outside code, not available).
package mellano.epi.xml;

public class CreateException extends mellano.epi.error.EpiRuntimeException {
    public CreateException() { }

    public CreateException(String msg) {
        super(msg);
    }

    public CreateException(String msg, Throwable cause) {
        super(msg);
        initCause(cause);
    }
}
