// Stand-in for the platform's ISO8859Encoding (outside code, not available).
package mellano.epi.xml.internal;

public class ISO8859Encoding implements mellano.epi.xml.XmlEncoding {
}
