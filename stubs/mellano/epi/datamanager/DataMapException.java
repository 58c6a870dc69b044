// Stand-in for the platform's DataMapException (outside code, not available).
package mellano.epi.datamanager;

public class DataMapException extends DataManagerException {
    public DataMapException() { }

    public DataMapException(String msg) {
        super(msg);
    }

    public DataMapException(String msg, Throwable cause) {
        super(msg);
        initCause(cause);
    }
}
