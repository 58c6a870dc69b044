// Stand-in for the maker's shared service library (outside code, not available): the InconsistentParametersException error, with its message and cause.
package com.mellano.services.common;

public class InconsistentParametersException extends InvalidParameterExceptionBase {
    public InconsistentParametersException() {
    }

    public InconsistentParametersException(String message) {
        super(message);
    }

    public InconsistentParametersException(String message, Throwable cause) {
        super(message, cause);
    }

    public InconsistentParametersException(Throwable cause) {
        super(cause);
    }
}
