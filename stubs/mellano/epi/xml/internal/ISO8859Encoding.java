// Stand-in for the platform's ISO-8859-1 XML encoding (outside code, not available).
package mellano.epi.xml.internal;

import mellano.epi.xml.XmlEncoding;

public class ISO8859Encoding implements XmlEncoding, java.io.Serializable {

    public String getEncoding() {
        return "ISO-8859-1";
    }
}
