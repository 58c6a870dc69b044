// Stand-in for the resource management system's client library (outside code, not available): the RMValidateException error, with its message and cause.
package mellano.rm3g.exceptions;

import mellano.jutil.messageHandling.MessageRepository;

/**
 * An exception carrying a message and cause, plus a message key and error parameters that are held
 * as set.
 */
public class RMValidateException extends Exception {
    public RMValidateException() {
    }

    public RMValidateException(String message) {
        super(message);
    }

    public RMValidateException(String message, Throwable cause) {
        super(message, cause);
    }

    public RMValidateException(Throwable cause) {
        super(cause);
    }

    protected MessageRepository messageRepository;

    public MessageRepository getMessageRepository() {
        return messageRepository;
    }

    public void setMessageRepository(MessageRepository messageRepository) {
        this.messageRepository = messageRepository;
    }

    protected Object[] errorParameters;

    public Object[] getErrorParameters() {
        return errorParameters;
    }

    public void setErrorParameters(Object[] errorParameters) {
        this.errorParameters = errorParameters;
    }
}
