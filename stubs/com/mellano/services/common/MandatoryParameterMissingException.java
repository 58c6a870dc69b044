// Stand-in for the maker's shared service library (outside code, not available): the MandatoryParameterMissingException error, with its message and cause.
package com.mellano.services.common;

public class MandatoryParameterMissingException extends InvalidParameterExceptionBase {
    public MandatoryParameterMissingException() {
    }

    public MandatoryParameterMissingException(String message) {
        super(message);
    }

    public MandatoryParameterMissingException(String message, Throwable cause) {
        super(message, cause);
    }

    public MandatoryParameterMissingException(Throwable cause) {
        super(cause);
    }
}
