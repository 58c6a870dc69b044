// Stand-in for the platform's LockContractException (outside code, not available).
package mellano.epi.lock;

public class LockContractException extends LockException {
    public LockContractException() { }

    public LockContractException(String msg) {
        super(msg);
    }

    public LockContractException(String msg, Throwable cause) {
        super(msg);
        initCause(cause);
    }
}
