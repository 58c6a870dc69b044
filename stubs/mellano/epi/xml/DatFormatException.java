// Stand-in for the platform's DatFormatException (outside code, not available).
package mellano.epi.xml;

public class DatFormatException extends mellano.epi.error.EpiRuntimeException {
    public DatFormatException() { }

    public DatFormatException(String msg) {
        super(msg);
    }

    public DatFormatException(String msg, Throwable cause) {
        super(msg);
        initCause(cause);
    }
}
