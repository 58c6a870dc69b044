// Stand-in for the maker's shared service library (outside code, not available): the InvalidMaskException error, with its message and cause.
package com.mellano.services.common;

public class InvalidMaskException extends InvalidParameterExceptionBase {
    public InvalidMaskException() {
    }

    public InvalidMaskException(String message) {
        super(message);
    }

    public InvalidMaskException(String message, Throwable cause) {
        super(message, cause);
    }

    public InvalidMaskException(Throwable cause) {
        super(cause);
    }
}
