// Stand-in for the platform's XML data store manager factory (outside code, not available).
package mellano.epi.datamanager.xmldatastore;

public class XmlDataStoreManagerFactory {
    private static XmlDataStoreManager manager = new XmlDataStoreManager();

    public static synchronized XmlDataStoreManager get() {
        return manager;
    }

    /** Puts the program's own manager (a subclass) in place. */
    public static synchronized void set(XmlDataStoreManager m) {
        manager = m;
    }
}
