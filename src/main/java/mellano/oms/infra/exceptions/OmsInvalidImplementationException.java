package mellano.oms.infra.exceptions;

import mellano.oms.infra.IlMessage;

import java.util.List;

/**
 * Thrown when code behaves in an unexpected way due to a wrong implementation. It is very similar to
 * IllegalStateException except only as a last resort, an exception must never reach the client.
 */
public class OmsInvalidImplementationException extends OmsBaseException {

    public OmsInvalidImplementationException(final String msg) {
        super(msg);
    }

    public OmsInvalidImplementationException(final String msg, final Throwable t) {
        super(msg, t);
    }

    /**
     * A null msg throws NullPointerException while building the message text.
     */
    public OmsInvalidImplementationException(IlMessage msg) {
        super(msg);
    }

    public OmsInvalidImplementationException(List messages, final Throwable t) {
        super(messages, t);
    }

    /**
     * The list must be non-empty and start with an IlMessage; an empty list or other element type
     * throws instead.
     */
    public OmsInvalidImplementationException(List messages) {
        super(messages);
    }

    public OmsInvalidImplementationException(IlMessage msg, final Throwable t) {
        super(msg, t);
    }
}
