// Stand-in for the platform's XML data store manager (outside code, not available).
package mellano.epi.datamanager.xmldatastore;

public class XmlDataStoreManager {

    XmlDataStoreManager() {
    }
}
