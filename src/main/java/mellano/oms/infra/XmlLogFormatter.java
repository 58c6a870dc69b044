/*
 * Builds one XML log entry per call into a caller-supplied StringBuffer. Every format overload
 * funnels into the four-argument form, which writes the server fields, then session fields when a
 * session is set, then level, time and message, then the throwable's class and stack trace. Each
 * value passes through tag, which escapes XML-reserved characters before wrapping the value in an
 * element. The calendar and date format are instance state reused across calls, so only their use
 * is locked.
 */
package mellano.oms.infra;

import mellano.epi.log.FormatterThrowable;
import mellano.epi.log.LogLevel;
import mellano.epi.session.EpiSessionContext;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.InetAddress;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Writes log entries as XML: a logentry element with the server kind and name, the cluster node,
 * the level, the date and time, the session and its user, the message and the throwable.
 */
public class XmlLogFormatter implements FormatterThrowable {

    protected Calendar calendar = Calendar.getInstance();
    protected DateFormat longDateFormatter = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss.SSS");
    private String serverName;
    private String clusterNodeName;

    public XmlLogFormatter() {
        try {
            // InetAddress.toString gives the host name and address joined by a slash. On failure
            // the field becomes empty rather than null, because tag would throw on null text.
            serverName = InetAddress.getLocalHost().toString();
        }
        catch (Exception e) {
            serverName = "";
        }
    }

    /**
     * The configuration data is ignored; formatting reads nothing from it.
     */
    public void init(HashMap initialConfigData) {
    }

    /**
     * While this is unset, every entry leaves out nodename.
     */
    public void setClusterNodeName(String name) {
        clusterNodeName = name;
    }

    public void format(StringBuffer b, LogLevel level, String message) {
        format(b, level, message, null);
    }

    /**
     * Level and message are null here, so the entry has no loglevel or message element but still
     * gets the server, session and datetime fields.
     */
    public void format(StringBuffer b, Throwable throwable) {
        format(b, null, null, throwable);
    }

    public void format(StringBuffer b, LogLevel level, String message, Throwable throwable) {
        b.append("<logentry>");
        tag(b, "serverkind", "APP");
        tag(b, "servername", serverName);
        if (clusterNodeName != null)
            tag(b, "nodename", clusterNodeName);
        if (EpiSessionContext.isSessionSet()) {
            EpiSessionContext s = EpiSessionContext.getCurrentSession();
            tag(b, "sessionid", String.valueOf(s.getSessionId()));
            // Only an IlSession with a non-null principal name adds principalname; other sessions
            // write just sessionid.
            if (s instanceof IlSession && ((IlSession) s).getPrincipalName() != null)
                tag(b, "principalname", ((IlSession) s).getPrincipalName());
        }
        synchronized (this) { // calendar and longDateFormatter are shared
            formatRegular(b, level, message);
        }
        if (throwable != null) {
            StringWriter sw = new StringWriter();
            // The printed trace, including any causes, goes into the stack element and is escaped
            // like any other text.
            throwable.printStackTrace(new PrintWriter(sw));
            b.append("<throwable>");
            tag(b, "classname", throwable.getClass().getName());
            tag(b, "stack", sw.toString());
            b.append("</throwable>");
        }
        b.append("</logentry>");
    }

    /** Writes the level, the date and time and the message of an entry. */
    protected void formatRegular(StringBuffer b, LogLevel level, String message) {
        if (level != null)
            tag(b, "loglevel", level.toString());
        // The time comes from DateTime.getDate, not the system clock. The pattern pads month, day
        // and time fields to two digits and milliseconds to three.
        calendar.setTime(DateTime.getDate());
        tag(b, "datetime", longDateFormatter.format(calendar.getTime()));
        if (message != null)
            tag(b, "message", message);
    }

    protected void appendOpeningXMLTag(StringBuffer b, String name) {
        b.append('<').append(name).append('>');
    }

    protected void appendClosingXMLTag(StringBuffer b, String name) {
        b.append("</").append(name).append('>');
    }

    /** The text with the characters that XML reserves written as entities. */
    protected String toValidXML(String text) {
        // The capacity is the input length, which is exactly the output length when nothing needs
        // escaping. Each escape grows the buffer; for example, a<b becomes a&lt;b.
        StringBuffer b = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
            case '<': b.append("&lt;"); break;
            case '>': b.append("&gt;"); break;
            case '&': b.append("&amp;"); break;
            case '"': b.append("&quot;"); break;
            case '\'': b.append("&apos;"); break;
            default: b.append(c);
            }
        }
        return b.toString();
    }

    /**
     * Only the text is escaped and the name is written raw, so callers pass fixed element names. A
     * null text throws NullPointerException inside toValidXML.
     */
    private void tag(StringBuffer b, String name, String text) {
        appendOpeningXMLTag(b, name);
        b.append(toValidXML(text));
        appendClosingXMLTag(b, name);
    }
}
