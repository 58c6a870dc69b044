/*
 * Base for caches of mapped objects held per locale. map() creates an instance of the subclass's
 * target class, copies the input object's data into it with DataMapper, and stores the pair in the
 * cache for the session's locale. Subclasses supply the cache, the target class and the cache
 * size.
 */
package mellano.oms.cih.mapping.npc;

import mellano.epi.mapping.DataMapper;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilinitializer;

import java.util.Locale;
import java.util.Map;

public abstract class CachedCihCatalogObject {

    /**
     * Any failure, whether in creating the instance, mapping or caching, is rethrown as a
     * RuntimeException that carries only the cause's message.
     */
    protected Object map(IlSession session, Object inputObject) {
        try {
            Object cihObject = getCihObjectClass().newInstance();
            DataMapper.map(session, inputObject, cihObject);
            putObject(session, inputObject, cihObject);
            return cihObject;
        } catch (Exception e) {
            throw new RuntimeException("could not create for class: " + e.getMessage());
        }
    }

    protected abstract Map getCachedObjects(Locale locale);

    protected abstract Class getCihObjectClass();
    
    protected abstract void setCacheSize(int size);

    /**
     * Empty hooks for subclasses, run after an object is retrieved.
     */
    public void postGetCihObject(IlSession session, Object inputObject) {}
    
    public void postGetCihObject(IlSession session, Object inputObject, Object cihObject) {}
    
    protected void putObject(IlSession session, Object inputObject, Object cihObject) {
        getCachedObjects(session.getLocale()).put(inputObject, cihObject);
    }

    /**
     * Looks up the size configured for the target class's name and falls back to 200 when none is
     * set.
     */
    protected final int getInitialCacheSize() {
        Integer res = Ilinitializer.getExternalDatatypeCacheSize(getCihObjectClass().getName());
        if (res == null)
            res = 200;
        return res;
    }
}
