// Stand-in for the maker's shared service library (outside code, not available): the InvalidParameterExceptionBase error, with its message and cause.
package com.mellano.services.common;

public class InvalidParameterExceptionBase extends Exception {
    public InvalidParameterExceptionBase() {
    }

    public InvalidParameterExceptionBase(String message) {
        super(message);
    }

    public InvalidParameterExceptionBase(String message, Throwable cause) {
        super(message, cause);
    }

    public InvalidParameterExceptionBase(Throwable cause) {
        super(cause);
    }
}
