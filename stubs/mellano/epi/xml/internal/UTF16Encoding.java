// Stand-in for the platform's UTF-16 XML encoding (outside code, not available).
package mellano.epi.xml.internal;

import mellano.epi.xml.XmlEncoding;

public class UTF16Encoding implements XmlEncoding, java.io.Serializable {

    public String getEncoding() {
        return "UTF-16";
    }
}
