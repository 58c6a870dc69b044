// Stand-in for the platform's DataStoreException (outside code, not available).
package mellano.epi.datamanager;

public class DataStoreException extends DataManagerException {
    public DataStoreException() { }

    public DataStoreException(String msg) {
        super(msg);
    }

    public DataStoreException(String msg, Throwable cause) {
        super(msg);
        initCause(cause);
    }
}
