// Stand-in for the platform's XmlVariant (outside code, not available).
package mellano.epi.xml;

public class XmlVariant {
}
