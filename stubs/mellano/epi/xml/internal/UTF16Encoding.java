// Stand-in for the platform's UTF16Encoding (outside code, not available).
package mellano.epi.xml.internal;

public class UTF16Encoding implements mellano.epi.xml.XmlEncoding {
}
