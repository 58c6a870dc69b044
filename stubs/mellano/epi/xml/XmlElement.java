// Stand-in for the platform's XmlElement (outside code, not available).
package mellano.epi.xml;

public interface XmlElement {
}
