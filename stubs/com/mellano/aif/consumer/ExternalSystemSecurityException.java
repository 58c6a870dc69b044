// Stand-in for the maker's adapter integration framework (outside code, not available): the ExternalSystemSecurityException error, with its message and cause.
package com.mellano.aif.consumer;

public class ExternalSystemSecurityException extends Exception {
    public ExternalSystemSecurityException() {
    }

    public ExternalSystemSecurityException(String message) {
        super(message);
    }

    public ExternalSystemSecurityException(String message, Throwable cause) {
        super(message, cause);
    }

    public ExternalSystemSecurityException(Throwable cause) {
        super(cause);
    }
}
