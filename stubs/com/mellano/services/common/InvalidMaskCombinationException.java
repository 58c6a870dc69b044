// Stand-in for the maker's shared service library (outside code, not available): the InvalidMaskCombinationException error, with its message and cause.
package com.mellano.services.common;

public class InvalidMaskCombinationException extends InvalidParameterExceptionBase {
    public InvalidMaskCombinationException() {
    }

    public InvalidMaskCombinationException(String message) {
        super(message);
    }

    public InvalidMaskCombinationException(String message, Throwable cause) {
        super(message, cause);
    }

    public InvalidMaskCombinationException(Throwable cause) {
        super(cause);
    }
}
