// Stand-in for the platform's XmlConverterManager (outside code, not available).
package mellano.epi.datamanager.xmldatastore.filter;

public class XmlConverterManager {
}
