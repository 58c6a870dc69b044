// Stand-in for the platform's XmlInterface (outside code, not available).
package mellano.epi.datamanager.xmldatastore;

public class XmlInterface {
}
