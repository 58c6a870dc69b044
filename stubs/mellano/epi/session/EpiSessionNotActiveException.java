// Stand-in for the platform's EpiSessionNotActiveException (outside code, not available).
package mellano.epi.session;

public class EpiSessionNotActiveException extends EpiSessionException {
    public EpiSessionNotActiveException() { }

    public EpiSessionNotActiveException(String msg) {
        super(msg);
    }

    public EpiSessionNotActiveException(String msg, Throwable cause) {
        super(msg);
        initCause(cause);
    }
}
