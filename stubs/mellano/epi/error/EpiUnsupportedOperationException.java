// Stand-in for the platform's EpiUnsupportedOperationException (outside code, not available).
package mellano.epi.error;

public class EpiUnsupportedOperationException extends UnsupportedOperationException implements Chainable {

    public EpiUnsupportedOperationException() {
    }

    public EpiUnsupportedOperationException(String msg) {
        super(msg);
    }

    public EpiUnsupportedOperationException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
