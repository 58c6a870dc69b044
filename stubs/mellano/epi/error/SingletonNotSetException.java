// Stand-in for the platform's SingletonNotSetException (outside code, not available).
package mellano.epi.error;

public class SingletonNotSetException extends EpiRuntimeException {

    public SingletonNotSetException() {
    }

    public SingletonNotSetException(String msg) {
        super(msg);
    }

    public SingletonNotSetException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
