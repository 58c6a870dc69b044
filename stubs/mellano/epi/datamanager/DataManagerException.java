// Stand-in for the platform's DataManagerException (outside code, not available).
package mellano.epi.datamanager;

public class DataManagerException extends mellano.epi.error.EpiRuntimeException {
    public DataManagerException() { }

    public DataManagerException(String msg) {
        super(msg);
    }

    public DataManagerException(String msg, Throwable cause) {
        super(msg);
        initCause(cause);
    }
}
