// Stand-in for the platform's XML date format (outside code, not available): dates as XML writes
// them, yyyy-MM-dd'T'HH:mm:ss.
package mellano.epi.xml.format;

import java.text.SimpleDateFormat;

public class XmlDateFormat extends SimpleDateFormat {

    public XmlDateFormat() {
        super("yyyy-MM-dd'T'HH:mm:ss");
    }

    /** The text of a date (null stays null). */
    public String encode(java.util.Date d) {
        return d == null ? null : format(d);
    }
}
