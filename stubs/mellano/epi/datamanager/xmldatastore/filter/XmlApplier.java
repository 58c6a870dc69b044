// Stand-in for the platform's XmlApplier (outside code, not available).
package mellano.epi.datamanager.xmldatastore.filter;

public class XmlApplier {
}
