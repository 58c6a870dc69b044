// Stand-in for the platform's data store (outside code, not available): a named store with the
// connector to its database; the objects that it is given are kept by the data manager.
package mellano.epi.datamanager;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DataStore {
    private static final Map<String, DataStore> stores = new ConcurrentHashMap<>();

    private final String name;
    private final Object connector;
    private boolean managedStore = true;

    /** Makes a store and registers it under its name. */
    public DataStore(String name, Object connector) {
        this.name = name;
        this.connector = connector;
        stores.put(name, this);
    }

    /** The store registered under name, or null. */
    public static DataStore find(String name) {
        return stores.get(name);
    }

    public static Collection<DataStore> getDataStores() {
        return stores.values();
    }

    public String getName() {
        return name;
    }

    public Object getConnector() {
        return connector;
    }

    public boolean isManagedStore() {
        return managedStore;
    }

    public void setManagedStore(boolean managed) {
        managedStore = managed;
    }

    public void insertObject(Object obj) throws DataManagerException {
        DataManagerFactory.get().insertObject(obj);
    }

    public void insertObjects(Collection objs) throws DataManagerException {
        DataManagerFactory.get().insertObjects(objs);
    }

    public void queryByExample(Object example, Collection result) throws DataManagerException {
        List l = new java.util.ArrayList();
        DataManagerFactory.get().queryByExample(example, l);
        result.addAll(l);
    }
}
