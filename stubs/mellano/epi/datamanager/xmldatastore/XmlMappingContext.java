// Stand-in for the platform's XmlMappingContext (outside code, not available).
package mellano.epi.datamanager.xmldatastore;

public class XmlMappingContext {
}
