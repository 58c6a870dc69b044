// Stand-in for the platform's LockException (outside code, not available).
package mellano.epi.lock;

public class LockException extends mellano.epi.error.EpiRuntimeException {
    public LockException() { }

    public LockException(String msg) {
        super(msg);
    }

    public LockException(String msg, Throwable cause) {
        super(msg);
        initCause(cause);
    }
}
