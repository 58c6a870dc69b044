// Stand-in for the customer management system's client library (outside code, not available): the InvalidDataException error, with its message and cause.
package mellano.csm3g.exceptions;

public class InvalidDataException extends mellano.gen3g.exceptions.InvalidDataException {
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
