// Stand-in for the customer management system's client library (outside code, not available): the EntityKeyNotFoundException error, with its message and cause.
package mellano.csm3g.exceptions;

import mellano.jutil.messageHandling.MessageRepository;

public class EntityKeyNotFoundException extends Exception {
    public EntityKeyNotFoundException() {
    }

    public EntityKeyNotFoundException(String message) {
        super(message);
    }

    public EntityKeyNotFoundException(String message, Throwable cause) {
        super(message, cause);
    }

    public EntityKeyNotFoundException(Throwable cause) {
        super(cause);
    }

    protected MessageRepository messageRepository;

    public EntityKeyNotFoundException(MessageRepository messageRepository) {
        super(String.valueOf(messageRepository));
        this.messageRepository = messageRepository;
    }

    public MessageRepository getMessageRepository() {
        return messageRepository;
    }
}
