package mellano.oms.infra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A message as it goes out in an XML interface: its number, severity and text.
 */
public class XmlMessageInfo {

    private final int msgId;
    private final String severity;
    private final String text;

    public XmlMessageInfo(IlMessage msg) {
        msgId = msg.getMsgId();
        severity = msg.getErrorSeverity().toString();
        text = localize(msg);
    }

    public int getmsgId() {
        return msgId;
    }

    public String getseverity() {
        return severity;
    }

    public String gettext() {
        return text;
    }

    /** The text of a message for an XML interface, in the session's language. */
    public static String localize(IlMessage msg) {
        return msg.localize();
    }

    /** The XML messages of a list of messages. */
    public static List getXmlMessages(List messages) {
        List l = new ArrayList();
        if (messages != null) {
            for (Iterator it = messages.iterator(); it.hasNext();)
                l.add(new XmlMessageInfo((IlMessage) it.next()));
        }
        return l;
    }
}
