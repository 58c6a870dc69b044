// Stand-in for the platform's XmlValueMap (outside code, not available).
package mellano.epi.datamanager.xmldatastore;

public class XmlValueMap {
}
