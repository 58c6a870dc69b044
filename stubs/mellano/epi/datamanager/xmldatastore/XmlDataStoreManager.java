// Stand-in for the platform's XmlDataStoreManager (outside code, not available).
package mellano.epi.datamanager.xmldatastore;

public interface XmlDataStoreManager {
}
