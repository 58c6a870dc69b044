package mellano.oms.infra;

import mellano.epi.util.AbstractMessage;
import mellano.epi.util.MessageStack;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The messages of a session, the last pushed on top. It holds at most messageStackSizeLimit
 * messages (0: no limit); past the limit the oldest is dropped. A message pushed with
 * pushAndKeepOnTop stays on top until it is popped or the stack is cleared.
 */
public class IlMessageStack extends MessageStack {

    /** Set from the server settings; 0 means no limit. */
    public static int messageStackSizeLimit = 0;

    /** Index 0 is the top. */
    private final LinkedList messages = new LinkedList();
    private IlMessage keptOnTop = null;

    public synchronized void push(AbstractMessage msg) {
        if (msg == null)
            return;
        if (keptOnTop != null && !messages.isEmpty() && messages.getFirst() == keptOnTop)
            messages.add(1, msg);
        else
            messages.addFirst(msg);
        if (messageStackSizeLimit > 0) {
            while (messages.size() > messageStackSizeLimit)
                messages.removeLast();
        }
    }

    public void push(IlMessage msg) {
        push((AbstractMessage) msg);
    }

    /**
     * Pushes message msgId with its parameters (a list or an array) and refObject, the object that
     * it is about. The three further objects are kept as reference objects too; a severity above 0
     * sets the message's error code.
     */
    public void push(int msgId, Object params, Object refObject, Object ref2, Object ref3, Object ref4, long severity) {
        IlMessage msg = params instanceof List ? new IlMessage(msgId, (List) params)
                : params instanceof Object[] ? new IlMessage(msgId, (Object[]) params) : new IlMessage(msgId);
        Object[] refs = { refObject, ref2, ref3, ref4 };
        for (int i = 0; i < refs.length; i++) {
            if (refs[i] != null)
                msg.addMessageRefObject(i == 0 ? "refObject" : "refObject" + (i + 1), refs[i]);
        }
        if (severity > 0)
            msg.setErrorSeverity(ErrorCode.valueOf((int) severity));
        push(msg);
    }

    /** Pushes message msgId with its parameters (a list or an array) about refObject. */
    public void push(int msgId, Object params, Object refObject) {
        push(msgId, params, refObject, null, null, null, 0);
    }

    public synchronized void pushAndKeepOnTop(IlMessage msg) {
        keptOnTop = null;
        push(msg);
        keptOnTop = msg;
    }

    public synchronized IlMessage pop() {
        if (messages.isEmpty())
            return null;
        IlMessage msg = (IlMessage) messages.removeFirst();
        if (msg == keptOnTop)
            keptOnTop = null;
        return msg;
    }

    public synchronized IlMessage peek() {
        return messages.isEmpty() ? null : (IlMessage) messages.getFirst();
    }

    /** The message on top, the last one given to the client. */
    public IlMessage getLastClientMsg() {
        return peek();
    }

    public synchronized boolean isEmpty() {
        return messages.isEmpty();
    }

    public synchronized int size() {
        return messages.size();
    }

    public synchronized void clear() {
        messages.clear();
        keptOnTop = null;
    }

    /** The messages, the top first. */
    public synchronized List getMessages() {
        return new ArrayList(messages);
    }

    /** Empties the stack; returns its messages, the oldest first. */
    public IlMessage[] flush() {
        List all;
        synchronized (this) {
            all = new ArrayList(messages);
            clear();
        }
        IlMessage[] msgs = new IlMessage[all.size()];
        for (int i = 0; i < msgs.length; i++)
            msgs[i] = (IlMessage) all.get(all.size() - 1 - i);
        return msgs;
    }
}
