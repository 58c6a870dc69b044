// Stand-in for the platform's DatXmlReader (outside code, not available).
package mellano.epi.xml;

public class DatXmlReader {
}
