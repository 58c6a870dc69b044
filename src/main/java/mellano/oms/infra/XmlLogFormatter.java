package mellano.oms.infra;

import mellano.epi.log.FormatterThrowable;
import mellano.epi.log.LogLevel;
import mellano.epi.session.EpiSessionContext;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.HashMap;

/**
 * Writes log entries as XML: a logentry element with the server kind and name, the cluster node,
 * the level, the date and time, the session and its user, the message and the throwable.
 */
public class XmlLogFormatter implements FormatterThrowable {

    private String serverName;
    private String clusterNodeName;

    public XmlLogFormatter() {
        try {
            serverName = InetAddress.getLocalHost().toString();
        }
        catch (Exception e) {
            serverName = "";
        }
    }

    public void init(HashMap initialConfigData) {
    }

    public void setClusterNodeName(String name) {
        clusterNodeName = name;
    }

    public void format(StringBuffer b, LogLevel level, String message) {
        format(b, level, message, null);
    }

    public void format(StringBuffer b, Throwable throwable) {
        format(b, null, null, throwable);
    }

    public void format(StringBuffer b, LogLevel level, String message, Throwable throwable) {
        b.append("<logentry>");
        tag(b, "serverkind", "APP");
        tag(b, "servername", serverName);
        if (clusterNodeName != null)
            tag(b, "nodename", clusterNodeName);
        if (level != null)
            tag(b, "loglevel", level.toString());
        tag(b, "datetime", new SimpleDateFormat("MM/dd/yyyy HH:mm:ss.SSS").format(DateTime.getDate()));
        if (EpiSessionContext.isSessionSet()) {
            EpiSessionContext s = EpiSessionContext.getCurrentSession();
            tag(b, "sessionid", String.valueOf(s.getSessionId()));
            if (s instanceof IlSession && ((IlSession) s).getPrincipalName() != null)
                tag(b, "principalname", ((IlSession) s).getPrincipalName());
        }
        if (message != null)
            tag(b, "message", message);
        if (throwable != null) {
            StringWriter sw = new StringWriter();
            throwable.printStackTrace(new PrintWriter(sw));
            b.append("<throwable>");
            tag(b, "classname", throwable.getClass().getName());
            tag(b, "stack", sw.toString());
            b.append("</throwable>");
        }
        b.append("</logentry>");
    }

    private static void tag(StringBuffer b, String name, String text) {
        b.append('<').append(name).append('>');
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
        b.append("</").append(name).append('>');
    }
}
