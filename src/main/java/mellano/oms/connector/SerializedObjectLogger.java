package mellano.oms.connector;

import mellano.epi.datamanager.xmldatastore.XmlDataStoreManagerFactory;
import mellano.epi.xml.XmlElement;

import java.io.Serializable;

/**
 * Writes objects to text for the log and for the templates of notifications.
 */
public class SerializedObjectLogger {

    /**
     * The object as text under the field name: an XML element as its XML, anything else as its
     * string form; null gives null.
     */
    public static String serializeObject(String fieldName, Serializable obj) {
        if (obj == null)
            return null;
        try {
            if (obj instanceof XmlElement)
                return XmlDataStoreManagerFactory.get().writeXml((XmlElement) obj, true);
        } catch (Exception e) {
            // fall back to the string form
        }
        return String.valueOf(obj);
    }
}
