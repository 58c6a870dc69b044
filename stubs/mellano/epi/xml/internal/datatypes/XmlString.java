// Stand-in for the platform's XmlString (outside code, not available).
package mellano.epi.xml.internal.datatypes;

public class XmlString {
}
