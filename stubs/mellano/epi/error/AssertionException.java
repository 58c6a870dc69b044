// Stand-in for the platform's AssertionException (outside code, not available).
package mellano.epi.error;

public class AssertionException extends EpiRuntimeException {

    public AssertionException() {
    }

    public AssertionException(String msg) {
        super(msg);
    }

    public AssertionException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
