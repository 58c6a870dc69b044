// Stand-in for the platform's EpiIllegalStateException (outside code, not available).
package mellano.epi.error;

public class EpiIllegalStateException extends IllegalStateException implements Chainable {

    public EpiIllegalStateException() {
    }

    public EpiIllegalStateException(String msg) {
        super(msg);
    }

    public EpiIllegalStateException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
