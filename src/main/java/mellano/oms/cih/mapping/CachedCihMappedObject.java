/*
 * Declares a contract returning a raw Map, a key computed from a given object, a class, and taking
 * an integer cache size.
 */
package mellano.oms.cih.mapping;

import java.util.Map;

public
interface CachedCihMappedObject
{
    public
    Object
    postGetCihObject(Object cihObject);

    public
    Map
    getCachedObjects();

    public
    Object
    getCacheKey(Object cihObject);

    public
    Class
    getCihObjectClass();

    public
    void
    setCacheSize(int cacheSize);
}
