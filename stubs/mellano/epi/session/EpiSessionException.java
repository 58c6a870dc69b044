// Stand-in for the platform's EpiSessionException (outside code, not available).
package mellano.epi.session;

public class EpiSessionException extends mellano.epi.error.EpiRuntimeException {
    public EpiSessionException() { }

    public EpiSessionException(String msg) {
        super(msg);
    }

    public EpiSessionException(String msg, Throwable cause) {
        super(msg);
        initCause(cause);
    }
}
