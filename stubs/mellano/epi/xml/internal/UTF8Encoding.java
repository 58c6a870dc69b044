// Stand-in for the platform's UTF-8 XML encoding (outside code, not available).
package mellano.epi.xml.internal;

import mellano.epi.xml.XmlEncoding;

public class UTF8Encoding implements XmlEncoding, java.io.Serializable {

    public String getEncoding() {
        return "UTF-8";
    }
}
