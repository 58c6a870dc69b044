// Stand-in for the maker's shared service library (outside code, not available): the EntityStatusTransitionException error, with its message and cause.
package com.mellano.services.common;

public class EntityStatusTransitionException extends Exception {
    public EntityStatusTransitionException() {
    }

    public EntityStatusTransitionException(String message) {
        super(message);
    }

    public EntityStatusTransitionException(String message, Throwable cause) {
        super(message, cause);
    }

    public EntityStatusTransitionException(Throwable cause) {
        super(cause);
    }
}
