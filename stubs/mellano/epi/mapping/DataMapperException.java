// Stand-in for the platform's DataMapperException (outside code, not available).
package mellano.epi.mapping;

public class DataMapperException extends mellano.epi.error.EpiRuntimeException {
    public DataMapperException() { }

    public DataMapperException(String msg) {
        super(msg);
    }

    public DataMapperException(String msg, Throwable cause) {
        super(msg);
        initCause(cause);
    }
}
