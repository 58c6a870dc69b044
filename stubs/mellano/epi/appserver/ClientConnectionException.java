// Stand-in for the platform's ClientConnectionException (outside code, not available).
package mellano.epi.appserver;

public class ClientConnectionException extends mellano.epi.error.EpiRuntimeException {
    public ClientConnectionException() { }

    public ClientConnectionException(String msg) {
        super(msg);
    }

    public ClientConnectionException(String msg, Throwable cause) {
        super(msg);
        initCause(cause);
    }
}
