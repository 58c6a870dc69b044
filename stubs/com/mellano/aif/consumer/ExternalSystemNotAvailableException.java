// Stand-in for the maker's adapter integration framework (outside code, not available): the ExternalSystemNotAvailableException error, with its message and cause.
package com.mellano.aif.consumer;

public class ExternalSystemNotAvailableException extends Exception {
    public ExternalSystemNotAvailableException() {
    }

    public ExternalSystemNotAvailableException(String message) {
        super(message);
    }

    public ExternalSystemNotAvailableException(String message, Throwable cause) {
        super(message, cause);
    }

    public ExternalSystemNotAvailableException(Throwable cause) {
        super(cause);
    }
}
