// Stand-in for the maker's shared service library (outside code, not available): the ObjectCreationException error, with its message and cause.
package com.mellano.services.common;

public class ObjectCreationException extends Exception {
    public ObjectCreationException() {
    }

    public ObjectCreationException(String message) {
        super(message);
    }

    public ObjectCreationException(String message, Throwable cause) {
        super(message, cause);
    }

    public ObjectCreationException(Throwable cause) {
        super(cause);
    }
}
