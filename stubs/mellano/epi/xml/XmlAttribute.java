// Stand-in for the platform's XmlAttribute (outside code, not available).
package mellano.epi.xml;

public class XmlAttribute {
}
