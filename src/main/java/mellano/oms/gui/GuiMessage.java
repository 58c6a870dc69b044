package mellano.oms.gui;

import java.util.Enumeration;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Messages of the GUI, read from the GuiMessages resource bundle.
 */
public class GuiMessage {

    private static final Map<String, String> messages = new ConcurrentHashMap<String, String>();

    /** Loads the GUI messages; a missing bundle loads none. Gives the messages by id. */
    public static Map<String, String> strGetMessages() {
        try {
            ResourceBundle bundle = ResourceBundle.getBundle("GuiMessages");
            for (Enumeration<String> keys = bundle.getKeys(); keys.hasMoreElements();) {
                String key = keys.nextElement();
                messages.put(key, bundle.getString(key));
            }
        } catch (MissingResourceException e) {
            // no messages
        }
        return messages;
    }
}
