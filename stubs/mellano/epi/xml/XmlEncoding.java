// Stand-in for the platform's XmlEncoding (outside code, not available).
package mellano.epi.xml;

public interface XmlEncoding {
}
