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

    protected String entityType;
    protected String entityId;
    protected String currentStatus;
    protected String requestedStatus;

    public EntityStatusTransitionException(String entityType, String entityId, String currentStatus, String requestedStatus,
            String message) {
        super(message);
        this.entityType = entityType;
        this.entityId = entityId;
        this.currentStatus = currentStatus;
        this.requestedStatus = requestedStatus;
    }

    public String getEntityType() {
        return entityType;
    }

    public String getEntityId() {
        return entityId;
    }

    public String getCurrentStatus() {
        return currentStatus;
    }

    public String getRequestedStatus() {
        return requestedStatus;
    }
}
