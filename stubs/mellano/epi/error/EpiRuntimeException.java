// Stand-in for the platform's base runtime error (outside code, not available).
package mellano.epi.error;

public class EpiRuntimeException extends RuntimeException implements Chainable {

    public EpiRuntimeException() {
    }

    public EpiRuntimeException(String msg) {
        super(msg);
    }

    public EpiRuntimeException(String msg, Throwable cause) {
        super(msg, cause);
    }

    public EpiRuntimeException(Throwable cause) {
        super(cause);
    }
}
