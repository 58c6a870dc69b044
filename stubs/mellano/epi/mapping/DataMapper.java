// Stand-in for the platform's data mapper (outside code, not available): copies the values of an
// object into another one, attribute to attribute of the same name (the case of the first letter
// aside; also into a value that the target only has a setter for), then along the attribute pairs
// and filters of the registered data maps between their two classes (through that DataMap alone
// when a map name is given), converting coded values to their codes for text attributes and
// arrays into arrays of other elements, each mapped. The map contexts are values that the mapping
// of the current thread may read.
package mellano.epi.mapping;

import java.util.Map;

import mellano.epi.datamanager.DataMap;
import mellano.epi.domains.EncodedStringType;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.Instances;
import mellano.epi.session.EpiSessionContext;

public class DataMapper {
    private static final ThreadLocal<Map> contexts = new ThreadLocal<>();
    private static EpiSessionContext coreSession;

    public static void setMapContexts(Map m) {
        if (m == null) {
            contexts.remove();
        } else {
            contexts.set(m);
        }
    }

    public static Object getMapContext(String key) {
        Map m = contexts.get();
        return m == null ? null : m.get(key);
    }

    /** The current session, or the mapper's own session when the thread has none. */
    public static synchronized EpiSessionContext getCoreSession() {
        if (EpiSessionContext.isSessionSet()) {
            return EpiSessionContext.getCurrentSession();
        }
        if (coreSession == null || coreSession.isTerminated()) {
            coreSession = EpiSessionContext.create("DataMapper");
        }
        return coreSession;
    }

    /**
     * Copies from into to, value by value of the same name, then along the pairs and filters of
     * the data maps registered between their classes; returns to.
     */
    public static Object map(EpiSessionContext session, Object from, Object to) throws DataMapperException {
        if (from == null || to == null) {
            return to;
        }
        for (Attribute t : Attribute.getAttributes(to.getClass())) {
            Attribute f = DataMap.sameNamed(from.getClass(), t.getName());
            if (f != null && !t.isStatic() && !f.isStatic()) {
                copy(f, from, t, to);
            }
        }
        try {
            DataMap.copyBySetters(from, to);
        } catch (mellano.epi.datamanager.DataMapException e) {
            throw new DataMapperException(e.getMessage(), e);
        }
        for (Object o : DataMap.getDataMaps()) {
            DataMap m = (DataMap) o;
            if (m.joins(from.getClass(), to.getClass())) {
                try {
                    m.carryPairs(from, to, m.getBizClass().isInstance(from) && m.getIntermediateClass().isInstance(to));
                } catch (mellano.epi.datamanager.DataMapException e) {
                    throw new DataMapperException(e.getMessage(), e);
                }
            }
        }
        return to;
    }

    /** Maps from into a new object of the other class of the data map registered for from's class. */
    public static Object map(EpiSessionContext session, Object from) throws DataMapperException {
        if (from == null) {
            return null;
        }
        Class c = Instances.businessClass(from);
        for (Object o : DataMap.getDataMaps(c)) {
            DataMap m = (DataMap) o;
            return map(session, m.getName(), from);
        }
        throw new DataMapperException("no data map for " + c.getName());
    }

    /** Maps from into a new object of the other class of the named data map. */
    public static Object map(EpiSessionContext session, String mapName, Object from) throws DataMapperException {
        DataMap m = find(mapName);
        if (from == null) {
            return null;
        }
        Class target = m.getBizClass().isInstance(from) ? m.getIntermediateClass() : m.getBizClass();
        return map(session, mapName, from, Instances.newInstance(target));
    }

    /** Copies from into to along the value maps of the named data map; returns to. */
    public static Object map(EpiSessionContext session, String mapName, Object from, Object to) throws DataMapperException {
        DataMap m = find(mapName);
        if (from == null || to == null) {
            return to;
        }
        boolean fromBiz = m.getBizClass().isInstance(from);
        try {
            if (fromBiz) {
                m.mapAll(from, to, mellano.epi.datamanager.Direction.bizToIntermediateCN);
            } else {
                m.mapAll(to, from, mellano.epi.datamanager.Direction.intermediateToBizCN);
            }
        } catch (mellano.epi.datamanager.DataMapException e) {
            throw new DataMapperException(e.getMessage(), e);
        }
        return to;
    }

    private static DataMap find(String mapName) throws DataMapperException {
        DataMap m = DataMap.find(mapName);
        if (m == null) {
            throw new DataMapperException("no data map " + mapName);
        }
        return m;
    }

    /** Copies f of from to t of to when the value fits t (a coded value fits a text as its code). */
    private static void copy(Attribute f, Object from, Attribute t, Object to) throws DataMapperException {
        Object v = f.getAccessor().get(from);
        Class type = t.getType();
        boolean fits = v == null || type.isInstance(v) || type.isPrimitive() && isBoxOf(type, v)
            || type == String.class && v instanceof EncodedStringType.EncodedString
            || type.isArray() && v.getClass().isArray() && !type.getComponentType().isPrimitive()
                && !v.getClass().getComponentType().isPrimitive();
        if (fits) {
            try {
                DataMap.copyValue(f, from, t, to);
            } catch (mellano.epi.datamanager.DataMapException e) {
                throw new DataMapperException(e.getMessage(), e);
            }
        }
    }

    private static boolean isBoxOf(Class prim, Object v) {
        return java.lang.reflect.Array.get(java.lang.reflect.Array.newInstance(prim, 1), 0).getClass() == v.getClass();
    }
}
