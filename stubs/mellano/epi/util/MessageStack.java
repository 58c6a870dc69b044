// Stand-in for the platform's message stack (outside code, not available): the messages that a
// session collected, the last pushed first popped.
package mellano.epi.util;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

public class MessageStack implements java.io.Serializable {
    private final Deque<AbstractMessage> messages = new ArrayDeque<>();

    public synchronized void push(AbstractMessage msg) {
        if (msg != null) {
            messages.push(msg);
        }
    }

    /** The last message pushed, taken off the stack, or null when it is empty. */
    public synchronized AbstractMessage pop() {
        return messages.poll();
    }

    public synchronized AbstractMessage peek() {
        return messages.peek();
    }

    public synchronized boolean isEmpty() {
        return messages.isEmpty();
    }

    public synchronized int size() {
        return messages.size();
    }

    public synchronized void clear() {
        messages.clear();
    }

    /** The messages, the last pushed first. */
    public synchronized List<AbstractMessage> getMessages() {
        return new ArrayList<>(messages);
    }
}
