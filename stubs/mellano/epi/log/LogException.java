// Stand-in for the platform's LogException (outside code, not available).
package mellano.epi.log;

public class LogException extends mellano.epi.error.EpiRuntimeException {
    public LogException() { }

    public LogException(String msg) {
        super(msg);
    }

    public LogException(String msg, Throwable cause) {
        super(msg);
        initCause(cause);
    }
}
