// Stand-in for the platform's InvalidSessionIdException (outside code, not available).
package mellano.epi.session;

public class InvalidSessionIdException extends mellano.epi.error.EpiRuntimeException {
    public InvalidSessionIdException() { }

    public InvalidSessionIdException(String msg) {
        super(msg);
    }

    public InvalidSessionIdException(String msg, Throwable cause) {
        super(msg);
        initCause(cause);
    }
}
