// Stand-in for the maker's shared service library (outside code, not available): the InvalidDataException error, with its message and cause.
package com.mellano.services.customerdomain.accountactivity;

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
