// Stand-in for the platform's XmlElementCls (outside code, not available).
package mellano.epi.xml.internal;

public class XmlElementCls implements mellano.epi.xml.XmlElement {
}
