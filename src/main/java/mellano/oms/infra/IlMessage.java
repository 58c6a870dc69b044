package mellano.oms.infra;

import mellano.epi.error.Chainable;
import mellano.epi.session.EpiSessionContext;
import mellano.epi.util.AbstractMessage;
import mellano.oms.ahi.NegotiableActivity;

import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A numbered message with its parameters. The text comes from the message definition of its
 * number, in the session's language, with {0}, {1} ... replaced by the parameters; a number that has
 * no text shows as the number and its parameters. A Throwable parameter is kept as IlThrowableInfo.
 */
public class IlMessage extends AbstractMessage {

    /** The handlers that displayMsg hands the message to, in order. */
    private static final MessageHandler[] handlers = { new LogMessageHandler(), new DbMessageHandler() };

    private final int msgId;
    private final List msgParam = new ArrayList();
    private ErrorCode errorSeverity = ErrorCode.errorCN;
    private final Map messageRefObjects = new HashMap();

    public IlMessage(int msgId, Object... params) {
        this.msgId = msgId;
        if (params != null) {
            for (int i = 0; i < params.length; i++)
                addParam(params[i]);
        }
    }

    public IlMessage(int msgId, List params) {
        this(msgId);
        addParams(params);
    }

    /** A message with its parameter list and one object that it refers to, kept under "refObject". */
    public IlMessage(int msgId, List params, Object refObject) {
        this(msgId, params);
        addMessageRefObject("refObject", refObject);
    }

    /**
     * A message with one parameter: a Throwable, a list or array of parameters, or a single value.
     * With log set, the message is also written to the log when it is made.
     */
    public IlMessage(int msgId, Object param, boolean log) {
        this(msgId);
        addParams(param);
        if (log)
            new LogMessageHandler().displayMsg(this);
    }

    public IlMessage(int msgId, Object param1, Object param2, boolean log) {
        this(msgId);
        addParams(param1);
        addParams(param2);
        if (log)
            new LogMessageHandler().displayMsg(this);
    }

    private void addParams(Object param) {
        if (param instanceof List)
            for (Object o : (List) param)
                addParam(o);
        else if (param instanceof Object[])
            for (Object o : (Object[]) param)
                addParam(o);
        else if (param != null)
            addParam(param);
    }

    private void addParam(Object param) {
        msgParam.add(param instanceof Throwable ? new IlThrowableInfo((Throwable) param) : param);
    }

    public int getMsgId() {
        return msgId;
    }

    /** The number of the message with the given name, or 0 when no message has that name. */
    public static int getMsgId(String msgName) {
        MessageDefinition def = MessageDefinition.findByName(msgName);
        return def == null ? 0 : def.getMsgId();
    }

    public MessageDefinition getMessageDefinition() {
        MessageDefinition def = MessageDefinition.find(msgId);
        return def != null ? def : new MessageDefinition(msgId, null, null);
    }

    public String getMsgCode() {
        return getMessageDefinition().getMsgCode();
    }

    public String getMsgName() {
        return getMessageDefinition().getMsgName();
    }

    public List getMsgParam() {
        return msgParam;
    }

    public ErrorCode getErrorSeverity() {
        return errorSeverity;
    }

    public void setErrorSeverity(ErrorCode severity) {
        errorSeverity = severity;
    }

    public void addMessageRefObject(String key, Object refObject) {
        messageRefObjects.put(key, refObject);
    }

    public Object getMessageRefObjectByKey(String key) {
        return messageRefObjects.get(key);
    }

    public String getMsgText() {
        return localize();
    }

    public String localize() {
        return localize(sessionLocale());
    }

    public String localize(Locale locale) {
        String channel = null;
        if (EpiSessionContext.isSessionSet() && EpiSessionContext.getCurrentSession() instanceof IlSession)
            channel = ((IlSession) EpiSessionContext.getCurrentSession()).getSalesChannel();
        String text = getMessageDefinition().getMessageText(locale, channel);
        StringBuffer buf = new StringBuffer();
        if (text == null) {
            buf.append("Message ").append(msgId);
            for (int i = 0; i < msgParam.size(); i++)
                buf.append(i == 0 ? ": " : ", ").append(msgParam.get(i));
            return buf.toString();
        }
        for (int i = 0; i < msgParam.size(); i++)
            text = text.replace("{" + i + "}", String.valueOf(msgParam.get(i)));
        return text;
    }

    /** The text in the locale; with stackTrace set, followed by the stack traces of its throwables. */
    public String localize(Locale locale, boolean stackTrace) {
        String text = localize(locale);
        if (!stackTrace)
            return text;
        StringBuffer b = new StringBuffer(text);
        for (int i = 0; i < msgParam.size(); i++) {
            if (msgParam.get(i) instanceof IlThrowableInfo)
                b.append('\n').append(((IlThrowableInfo) msgParam.get(i)).getStackTrace());
        }
        return b.toString();
    }

    /** Hands the message to each message handler: the log and, in an activity, the database. */
    public void displayMsg() {
        for (int i = 0; i < handlers.length; i++)
            handlers[i].displayMsg(this);
    }

    public String toString() {
        return localize();
    }

    private static Locale sessionLocale() {
        if (EpiSessionContext.isSessionSet() && EpiSessionContext.getCurrentSession() instanceof IlSession) {
            Locale loc = ((IlSession) EpiSessionContext.getCurrentSession()).getLocale();
            if (loc != null)
                return loc;
        }
        return Locale.getDefault();
    }

    /**
     * What a message keeps of a Throwable: its class, text and stack trace, and whether it came
     * from a connector to an outside system.
     */
    public static class IlThrowableInfo implements Serializable {
        /** The exception classes (their subclasses too) after which a step can be tried again. */
        public static final Collection recoverableExceptions = new CopyOnWriteArrayList();

        private final List classes = new ArrayList();
        private final String className;
        private final String message;
        private final String stackTrace;

        public IlThrowableInfo(Throwable t) {
            className = t.getClass().getName();
            message = t.getMessage();
            StringWriter sw = new StringWriter();
            t.printStackTrace(new PrintWriter(sw));
            stackTrace = sw.toString();
            List seen = new ArrayList();
            for (Throwable c = t; c != null && !seen.contains(c); c = c instanceof Chainable ? ((Chainable) c).getCause() : null) {
                seen.add(c);
                classes.add(c.getClass());
            }
        }

        /**
         * True when the throwable or a cause chained to it is of a recoverable class; the same in
         * every activity (activity may be null).
         */
        public boolean isRecoverableInActivity(NegotiableActivity activity) {
            for (Iterator it = recoverableExceptions.iterator(); it.hasNext();) {
                Class r = (Class) it.next();
                for (int i = 0; i < classes.size(); i++)
                    if (r.isAssignableFrom((Class) classes.get(i)))
                        return true;
            }
            return false;
        }

        public String getClassName() {
            return className;
        }

        public String getMessage() {
            return message;
        }

        public String getStackTrace() {
            return stackTrace;
        }

        /** True for the exceptions of the connector package. */
        public boolean isConnectorException() {
            return className.startsWith("mellano.oms.connector.");
        }

        public String toString() {
            return message == null ? className : className + ": " + message;
        }
    }

    /** Names of message arguments; subclasses add their own. */
    public static class IlMessageConstants {
    }
}
