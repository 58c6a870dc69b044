// Stand-in for the platform's ApplicationException (outside code, not available).
package mellano.epi.error;

public class ApplicationException extends EpiRuntimeException {

    public ApplicationException() {
    }

    public ApplicationException(String msg) {
        super(msg);
    }

    public ApplicationException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
