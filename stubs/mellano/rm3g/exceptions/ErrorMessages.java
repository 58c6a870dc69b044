// Stand-in for the resource management system's client library (outside code, not available): the resource management system's message keys.
package mellano.rm3g.exceptions;

import mellano.jutil.messageHandling.MessageRepository;

public class ErrorMessages {
    public static final MessageRepository FLOW_NO_ACTIVITY_DEFINED = new MessageRepository("FLOW_NO_ACTIVITY_DEFINED");

}
