package mellano.oms.infra;

import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.oms.infra.domains.OmsDomain;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The definition of a numbered message. Its texts are read from the message tables (MSGLOCALIZED
 * per language and channel, MSGDEFAULT otherwise) on first use and kept.
 */
public class MessageDefinition {

    private static final Log log = LogManagerFactory.get().find(MessageDefinition.class);
    private static final Map definitions = new HashMap();

    private final int msgId;
    private final String msgName;
    private final String msgCode;
    private final Map texts = new HashMap();

    public MessageDefinition(int msgId, String msgName, String msgCode) {
        this.msgId = msgId;
        this.msgName = msgName != null ? msgName : String.valueOf(msgId);
        this.msgCode = msgCode;
    }

    /** The definition of a message number. */
    public static synchronized MessageDefinition find(int msgId) {
        MessageDefinition def = (MessageDefinition) definitions.get(Integer.valueOf(msgId));
        if (def == null) {
            def = new MessageDefinition(msgId, null, null);
            definitions.put(Integer.valueOf(msgId), def);
        }
        return def;
    }

    /** The definition with the given name; a message is named by its number. Null for any other name. */
    public static MessageDefinition findByName(String msgName) {
        if (msgName == null)
            return null;
        try {
            return find(Integer.parseInt(msgName.trim()));
        }
        catch (NumberFormatException e) {
            return null;
        }
    }

    public int getMsgId() {
        return msgId;
    }

    public String getMsgName() {
        return msgName;
    }

    /** The functional code of the message; null for a technical message. */
    public String getMsgCode() {
        return msgCode;
    }

    /** The text for a language, for all channels. */
    public String getMessageText(Locale locale) {
        return getMessageText(locale, null);
    }

    /**
     * The text for a language and channel: the channel's text, else the text for all channels
     * ("*"), else the default text. Null when there is none or the tables cannot be read.
     */
    public String getMessageText(Locale locale, String channelCode) {
        if (locale == null)
            locale = Locale.getDefault();
        String key = locale.getLanguage() + "|" + channelCode;
        synchronized (texts) {
            if (texts.containsKey(key))
                return (String) texts.get(key);
        }
        if (mellano.epi.datamanager.DataStore.find("GEN_DS") == null)
            return null;
        String text = null;
        Connection con = null;
        try {
            con = OmsDomain.dataSource.getConnection();
            if (channelCode != null)
                text = MessagesHelper.getMessageText(con, msgId, locale, channelCode);
            if (text == null)
                text = MessagesHelper.getMessageText(con, msgId, locale, "*");
            if (text == null)
                text = MessagesHelper.getMessageText(con, msgId);
        }
        catch (SQLException e) {
            log.warning("Cannot read the text of message " + msgId + ": " + e.getMessage());
            return null;
        }
        finally {
            if (con != null) {
                try {
                    con.close();
                }
                catch (SQLException e) {
                    log.warning(e.getMessage());
                }
            }
        }
        synchronized (texts) {
            texts.put(key, text);
        }
        return text;
    }
}
