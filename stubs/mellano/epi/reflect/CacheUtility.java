// Stand-in for the platform's object cache helpers (outside code, not available): objects are kept
// by the data manager, so removing one from the cache takes it out of the data manager, and a
// temporary object is one that it does not keep.
package mellano.epi.reflect;

import java.util.ArrayList;
import java.util.List;

import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.datamanager.query.QueryExpression;

public class CacheUtility {

    /** A new working object of cls that is not stored. */
    public static Object createTemporary(Class cls) {
        return Instances.newInstance(cls);
    }

    public static void remove(Object obj) {
        DataManagerFactory.get().deleteObject(obj);
    }

    /** Takes every stored object of cls out. */
    public static void clearCache(Class cls) {
        List l = new ArrayList();
        DataManagerFactory.get().query(new QueryExpression(cls), l);
        DataManagerFactory.get().deleteObjects(l);
    }
}
