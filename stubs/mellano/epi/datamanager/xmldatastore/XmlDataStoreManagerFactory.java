// Stand-in for the platform's XmlDataStoreManagerFactory (outside code, not available).
package mellano.epi.datamanager.xmldatastore;

public class XmlDataStoreManagerFactory {
}
