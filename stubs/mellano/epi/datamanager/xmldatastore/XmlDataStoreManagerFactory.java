// Stand-in for the platform's XML data store manager factory (outside code, not available).
package mellano.epi.datamanager.xmldatastore;

public class XmlDataStoreManagerFactory {
    private static final XmlDataStoreManager manager = new XmlDataStoreManager();

    public static XmlDataStoreManager get() {
        return manager;
    }
}
