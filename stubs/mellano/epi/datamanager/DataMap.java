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

    /** All registered maps. */
    public static Collection getDataMaps() {
        return new ArrayList<>(all);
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

    /** The class of one side of the map. */
    public Class getClass(Side side) {
        return side == Side.bizCN ? bizClass : intermediateClass;
    }

    /** The attributes that the value maps use on one side. */
    public Attribute[] getAttributes(Side side) {
        ValueMap[] vms = getAllValueMaps();
        Attribute[] atrs = new Attribute[vms.length];
        for (int i = 0; i < vms.length; i++) {
            atrs[i] = side == Side.bizCN ? vms[i].getBizAtrs()[0] : vms[i].getIntermediateAtrs()[0];
        }
        return atrs;
    }

    /** Carries the values of the value maps whose attribute on side is one of atrs, in direction d. */
    public void map(Object from, Object to, Attribute[] atrs, Side side, Direction d) throws DataMapException {
        java.util.Set<String> names = new java.util.HashSet<>();
        for (Attribute a : atrs) {
            names.add(a.getName());
        }
        for (ValueMap vm : getAllValueMaps()) {
            Attribute s = side == Side.bizCN ? vm.getBizAtrs()[0] : vm.getIntermediateAtrs()[0];
            if (names.contains(s.getName())) {
                carry(vm, from, to, d);
            }
        }
    }

    /** Carries all values between a business object and an intermediate one, in direction d. */
    public void mapAll(Object biz, Object intermediate, Direction d) throws DataMapException {
        for (ValueMap vm : getAllValueMaps()) {
            if (d == Direction.bizToIntermediateCN) {
                carry(vm, biz, intermediate, d);
            } else {
                carry(vm, intermediate, biz, d);
            }
        }
    }

    private static void carry(ValueMap vm, Object from, Object to, Direction d) throws DataMapException {
        boolean toInt = d == Direction.bizToIntermediateCN;
        copyValue(toInt ? vm.getBizAtrs()[0] : vm.getIntermediateAtrs()[0], from,
            toInt ? vm.getIntermediateAtrs()[0] : vm.getBizAtrs()[0], to);
    }

    /** Sets t of to to the value of f of from; a coded value goes to a text attribute as its code. */
    public static void copyValue(Attribute f, Object from, Attribute t, Object to) throws DataMapException {
        Object v = f.getAccessor().get(from);
        Class type = t.getType();
        if (v instanceof mellano.epi.domains.EncodedStringType.EncodedString && type == String.class) {
            v = ((mellano.epi.domains.EncodedStringType.EncodedString) v).getCode();
        }
        if (v == null && type.isPrimitive()) {
            return;
        }
        try {
            t.getAccessor().set(to, v);
        } catch (RuntimeException e) {
            throw new DataMapException("cannot map " + f + " to " + t + ": " + e.getMessage(), e);
        }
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
