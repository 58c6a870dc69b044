// Stand-in for the platform's XmlValidator (outside code, not available).
package mellano.epi.xml;

public class XmlValidator {
}
