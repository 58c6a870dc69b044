// Stand-in for the platform's EpiIllegalArgumentException (outside code, not available).
package mellano.epi.error;

public class EpiIllegalArgumentException extends IllegalArgumentException implements Chainable {

    public EpiIllegalArgumentException() {
    }

    public EpiIllegalArgumentException(String msg) {
        super(msg);
    }

    public EpiIllegalArgumentException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
