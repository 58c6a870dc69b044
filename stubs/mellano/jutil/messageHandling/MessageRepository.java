// Stand-in for the outside systems' shared client library (outside code, not available): a message key of the outside systems, known by its id.
package mellano.jutil.messageHandling;

import java.io.Serializable;

public class MessageRepository implements Serializable {
    public final String messageId;

    public MessageRepository(String messageId) {
        this.messageId = messageId;
    }

    public boolean equals(Object o) {
        return o instanceof MessageRepository && java.util.Objects.equals(messageId, ((MessageRepository) o).messageId);
    }

    public int hashCode() {
        return java.util.Objects.hashCode(messageId);
    }

    public String toString() {
        return messageId;
    }
}
