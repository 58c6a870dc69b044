// Stand-in for the platform's UTF8Encoding (outside code, not available).
package mellano.epi.xml.internal;

public class UTF8Encoding implements mellano.epi.xml.XmlEncoding {
}
