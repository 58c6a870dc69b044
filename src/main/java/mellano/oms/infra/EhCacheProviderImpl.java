package mellano.oms.infra;

import java.util.HashMap;
import java.util.Map;

/**
 * Named caches of objects in memory: each cache id has its own map of keys to objects.
 */
public class EhCacheProviderImpl {

    private static final EhCacheProviderImpl instance = new EhCacheProviderImpl();

    private final Map caches = new HashMap();

    public static EhCacheProviderImpl getInstance() {
        return instance;
    }

    private synchronized Map cache(String cacheId) {
        Map c = (Map) caches.get(cacheId);
        if (c == null) {
            c = new HashMap();
            caches.put(cacheId, c);
        }
        return c;
    }

    /** The object kept under key in the cache, or null. */
    public synchronized Object get(String key, String cacheId) {
        return cache(cacheId).get(key);
    }

    public synchronized void put(String key, Object value, String cacheId) {
        cache(cacheId).put(key, value);
    }
}
