// Stand-in for the billing system's client library (outside code, not available): the InvalidDataException error, with its message and cause.
package mellano.bl3g.exceptions;

public class InvalidDataException extends Exception {
    public InvalidDataException() {
    }

    public InvalidDataException(String message) {
        super(message);
    }

    public InvalidDataException(String message, Throwable cause) {
        super(message, cause);
    }

    public InvalidDataException(Throwable cause) {
        super(cause);
    }
}
