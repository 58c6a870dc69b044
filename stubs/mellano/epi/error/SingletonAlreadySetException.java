// Stand-in for the platform's SingletonAlreadySetException (outside code, not available).
package mellano.epi.error;

public class SingletonAlreadySetException extends EpiRuntimeException {

    public SingletonAlreadySetException() {
    }

    public SingletonAlreadySetException(String msg) {
        super(msg);
    }

    public SingletonAlreadySetException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
