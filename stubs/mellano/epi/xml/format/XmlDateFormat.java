// Stand-in for the platform's XmlDateFormat (outside code, not available).
package mellano.epi.xml.format;

public class XmlDateFormat {
}
