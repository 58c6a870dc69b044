// Stand-in for the platform's data map (outside code, not available): maps a business class onto
// an intermediate class, attribute to attribute of the same name. A map registers itself under its
// name and its pair of classes.
package mellano.epi.datamanager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import mellano.epi.reflect.Attribute;

public class DataMap {
    private static final Map<String, DataMap> byName = new ConcurrentHashMap<>();
    private static final List<DataMap> all = new CopyOnWriteArrayList<>();

    private final String name;
    private final Class bizClass;
    private final Class intermediateClass;
    private ValueMap[] valueMaps;

    public DataMap(String name, Class bizClass, Class intermediateClass) {
        this.name = name;
        this.bizClass = bizClass;
        this.intermediateClass = intermediateClass;
        byName.put(name, this);
        all.add(this);
    }

    /** The map registered under name, or null. */
    public static DataMap find(String name) {
        return byName.get(name);
    }

    /** The maps between exactly these two classes. */
    public static Collection getDataMaps(Class bizClass, Class intermediateClass) {
        List<DataMap> l = new ArrayList<>();
        for (DataMap m : all) {
            if (m.bizClass == bizClass && m.intermediateClass == intermediateClass) {
                l.add(m);
            }
        }
        return l;
    }

    /** The maps of a business class. */
    public static Collection getDataMaps(Class bizClass) {
        List<DataMap> l = new ArrayList<>();
        for (DataMap m : all) {
            if (m.bizClass == bizClass) {
                l.add(m);
            }
        }
        return l;
    }

    /** The stored object of cls with that primary key, or null. */
    public static Object findOrLoad(Class cls, String pk) {
        return DataManagerFactory.get().findByPrimaryKey(cls, pk);
    }

    public String getName() {
        return name;
    }

    public Class getBizClass() {
        return bizClass;
    }

    public Class getIntermediateClass() {
        return intermediateClass;
    }

    /** One value map for each attribute name that both classes have. */
    public synchronized ValueMap[] getAllValueMaps() {
        if (valueMaps == null) {
            List<ValueMap> l = new ArrayList<>();
            for (Attribute b : Attribute.getAttributes(bizClass)) {
                Attribute i = Attribute.getAttribute(intermediateClass, b.getName());
                if (i != null) {
                    l.add(new ValueMap(new Attribute[] {b}, new Attribute[] {i}));
                }
            }
            valueMaps = l.toArray(new ValueMap[0]);
        }
        return valueMaps.clone();
    }
}
