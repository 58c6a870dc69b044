// Stand-in for the platform's data map (outside code, not available): maps a business class onto
// an intermediate class, attribute to attribute of the same name (the case of the first letter
// aside; also into a value that the target only has a setter for; a number, flag or date to a
// text and back, an unknown number (NaN) to no text, an XML element to the text of its XML; an array into an array of other elements, each mapped), along the pairs of attribute
// paths that it is given where the names differ, and through the program's filters that it is
// given (those that fill the object carried into, and those whose result it sets at a path). A map registers itself under its name and its pair of classes.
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
    private final List<String[]> pairs = new CopyOnWriteArrayList<>();
    private final List<String[]> filters = new CopyOnWriteArrayList<>();
    private final Map<String[], String> intoPaths = java.util.Collections.synchronizedMap(new java.util.IdentityHashMap<>());

    public DataMap(String name, Class bizClass, Class intermediateClass) {
        this.name = name;
        this.bizClass = bizClass;
        this.intermediateClass = intermediateClass;
        byName.put(name, this);
        all.add(this);
    }

    /**
     * Pairs a path of attributes of the business class (names joined by dots, such as
     * OrderActionRef.OrderActionID.MasterId) with one of the intermediate class.
     */
    public void addPair(String bizPath, String intermediatePath) {
        pairs.add(new String[] {bizPath, intermediatePath});
    }

    /**
     * Pairs the paths through a filter of the program, a static method (class name, dot, method
     * name) that takes the value at the business path (the object itself for an empty path) and
     * answers the value set at the intermediate path; it carries from the business side only.
     */
    public void addPair(String bizPath, String intermediatePath, String filter) {
        pairs.add(new String[] {bizPath, intermediatePath, filter});
    }

    /**
     * Adds a filter of the program, a static method (class name, dot, method name) that takes the
     * values at the given paths of the object that the map carries from (the object itself for an
     * empty path), then the object that it carries into, and fills the latter. It runs when the map
     * carries from its business side (fromBiz) or from its intermediate side (else), and the value
     * at the first path is set.
     */
    public void addFilter(String method, boolean fromBiz, String... paths) {
        String[] f = new String[paths.length + 2];
        f[0] = method;
        f[1] = fromBiz ? "biz" : "intermediate";
        System.arraycopy(paths, 0, f, 2, paths.length);
        filters.add(f);
    }

    /**
     * Adds a filter of the program that takes the values at the given paths of the object that the
     * map carries from and returns the value that the map sets at the path into of the object that it
     * carries into.
     */
    public void addFilter(String method, boolean fromBiz, String into, String... paths) {
        addFilter(method, fromBiz, paths);
        intoPaths.put(filters.get(filters.size() - 1), into);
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
        List<Attribute> atrs = new ArrayList<>();
        for (ValueMap vm : vms) {
            atrs.add(side == Side.bizCN ? vm.getBizAtrs()[0] : vm.getIntermediateAtrs()[0]);
        }
        for (String[] p : pairs) {
            Attribute a = sameNamed(getClass(side), (side == Side.bizCN ? p[0] : p[1]).split("\\.")[0]);
            if (a != null && !atrs.contains(a)) {
                atrs.add(a);
            }
        }
        return atrs.toArray(new Attribute[0]);
    }

    /**
     * Carries the values of the value maps whose attribute on side is one of atrs, in direction d,
     * then the values along the map's pairs of paths and through its filters from that side.
     */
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
        boolean fromBiz = d == Direction.bizToIntermediateCN;
        for (String[] p : pairs) {
            if (p.length > 2 && !fromBiz) {
                continue;
            }
            Attribute a = sameNamed(from.getClass(), (fromBiz ? p[0] : p[1]).split("\\.")[0]);
            Object v = a == null || names.contains(a.getName()) ? read(from, fromBiz ? p[0] : p[1]) : null;
            if (v != null && p.length > 2) {
                v = call(p[2], new Object[] {v});
            }
            if (v != null) {
                write(to, fromBiz ? p[1] : p[0], v);
            }
        }
        filter(from, to, fromBiz);
    }

    /**
     * Carries all values between a business object and an intermediate one, in direction d (none
     * where either is missing). Where the two objects are given the other way round, the classes of
     * the map tell which is which.
     */
    public void mapAll(Object biz, Object intermediate, Direction d) throws DataMapException {
        if (biz == null || intermediate == null) {
            return;
        }
        if (!bizClass.isInstance(biz) && bizClass.isInstance(intermediate) && intermediateClass.isInstance(biz)) {
            Object o = biz;
            biz = intermediate;
            intermediate = o;
            d = d == Direction.bizToIntermediateCN ? Direction.intermediateToBizCN : Direction.bizToIntermediateCN;
        }
        for (ValueMap vm : getAllValueMaps()) {
            if (d == Direction.bizToIntermediateCN) {
                carry(vm, biz, intermediate, d);
            } else {
                carry(vm, intermediate, biz, d);
            }
        }
        copyBySetters(d == Direction.bizToIntermediateCN ? biz : intermediate,
            d == Direction.bizToIntermediateCN ? intermediate : biz);
        carryPairs(d == Direction.bizToIntermediateCN ? biz : intermediate,
            d == Direction.bizToIntermediateCN ? intermediate : biz, d == Direction.bizToIntermediateCN);
    }

    /**
     * Sets each value of to that has a public setter but no getter (so no attribute) from the
     * getter of from of the same name (the case of the first letter aside), where it is set and
     * fits the setter (a coded value goes to a text as its code).
     */
    public static void copyBySetters(Object from, Object to) throws DataMapException {
        for (java.lang.reflect.Method s : to.getClass().getMethods()) {
            String n = s.getName();
            if (!n.startsWith("set") || n.length() < 4 || s.getParameterCount() != 1 || s.getReturnType() != void.class
                    || java.lang.reflect.Modifier.isStatic(s.getModifiers()) || sameNamed(to.getClass(), n.substring(3)) != null) {
                continue;
            }
            java.lang.reflect.Method g = getter(from.getClass(), n.substring(3));
            if (g == null) {
                g = getter(from.getClass(), java.beans.Introspector.decapitalize(n.substring(3)));
            }
            if (g == null) {
                g = getter(from.getClass(), Character.toUpperCase(n.charAt(3)) + n.substring(4));
            }
            if (g == null) {
                continue;
            }
            try {
                Object v = g.invoke(from);
                Class type = s.getParameterTypes()[0];
                if (v instanceof mellano.epi.domains.EncodedStringType.EncodedString && type == String.class) {
                    v = ((mellano.epi.domains.EncodedStringType.EncodedString) v).getCode();
                }
                Class boxed = type.isPrimitive() ? java.lang.reflect.Array.get(java.lang.reflect.Array.newInstance(type, 1), 0).getClass() : type;
                if (v != null && boxed.isInstance(v)) {
                    s.setAccessible(true);
                    s.invoke(to, v);
                }
            } catch (ReflectiveOperationException e) {
                throw new DataMapException("cannot map " + n.substring(3) + ": " + e, e);
            }
        }
    }

    /** Whether the map pairs these two classes, the one on either side. */
    public boolean joins(Class a, Class b) {
        return bizClass.isAssignableFrom(a) && intermediateClass.isAssignableFrom(b)
            || intermediateClass.isAssignableFrom(a) && bizClass.isAssignableFrom(b);
    }

    /** Carries the values along the map's pairs of paths from one object to the other. */
    public void carryPairs(Object from, Object to, boolean fromBiz) throws DataMapException {
        for (String[] p : pairs) {
            if (p.length > 2 && !fromBiz) {
                continue;
            }
            Object v = read(from, fromBiz ? p[0] : p[1]);
            if (v != null && p.length > 2) {
                v = call(p[2], new Object[] {v});
            }
            if (v != null) {
                write(to, fromBiz ? p[1] : p[0], v);
            }
        }
        filter(from, to, fromBiz);
    }

    /** Runs the filters of the map that carry from the side of from. */
    private void filter(Object from, Object to, boolean fromBiz) throws DataMapException {
        for (String[] f : filters) {
            if (f[1].equals("biz") != fromBiz) {
                continue;
            }
            String into = intoPaths.get(f);
            Object[] args = new Object[into == null ? f.length - 1 : f.length - 2];
            for (int i = 2; i < f.length; i++) {
                args[i - 2] = read(from, f[i]);
            }
            if (into == null) {
                args[args.length - 1] = to;
            }
            if (args[0] == null) {
                continue;
            }
            Object v = call(f[0], args);
            if (into != null && v != null) {
                write(to, into, v);
            }
        }
    }

    /** Runs the filter (class name, dot, static method name) on args; answers what it answers. */
    private Object call(String filter, Object[] args) throws DataMapException {
        int dot = filter.lastIndexOf('.');
        java.lang.reflect.Method m = null;
        try {
            for (java.lang.reflect.Method c : Class.forName(filter.substring(0, dot)).getMethods()) {
                if (c.getName().equals(filter.substring(dot + 1)) && c.getParameterCount() == args.length
                        && java.lang.reflect.Modifier.isStatic(c.getModifiers()) && accepts(c.getParameterTypes(), args)) {
                    m = c;
                }
            }
            if (m == null) {
                throw new DataMapException("no filter " + filter + " for the values of " + name);
            }
            m.setAccessible(true);
            return m.invoke(null, args);
        } catch (java.lang.reflect.InvocationTargetException e) {
            Throwable t = e.getCause();
            throw t instanceof DataMapException ? (DataMapException) t : new DataMapException("filter " + filter + ": " + t, t);
        } catch (ReflectiveOperationException e) {
            throw new DataMapException("filter " + filter + ": " + e, e);
        }
    }

    private static boolean accepts(Class[] types, Object[] args) {
        for (int i = 0; i < types.length; i++) {
            Class t = types[i].isPrimitive() ? java.lang.reflect.Array.get(java.lang.reflect.Array.newInstance(types[i], 1), 0).getClass() : types[i];
            if (args[i] != null && !t.isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    /** The value at the path of getters from o (o itself for an empty path), or null where one on the way is null. */
    private static Object read(Object o, String path) throws DataMapException {
        if (path.isEmpty()) {
            return o;
        }
        for (String n : path.split("\\.")) {
            if (o == null) {
                return null;
            }
            java.lang.reflect.Method g = getter(o.getClass(), n);
            if (g == null) {
                throw new DataMapException("no attribute " + n + " in " + o.getClass().getName());
            }
            try {
                o = g.invoke(o);
            } catch (ReflectiveOperationException e) {
                throw new DataMapException("cannot read " + n + ": " + e, e);
            }
        }
        return o;
    }

    /** Sets the attribute at the path from o to v, making the objects on the way that are null. */
    private static void write(Object o, String path, Object v) throws DataMapException {
        String[] names = path.split("\\.");
        try {
            for (int i = 0; i < names.length; i++) {
                java.lang.reflect.Method s = setter(o.getClass(), names[i]);
                java.lang.reflect.Method g = getter(o.getClass(), names[i]);
                if (i < names.length - 1) {
                    Object next = g == null ? null : g.invoke(o);
                    if (next == null) {
                        if (s == null) {
                            throw new DataMapException("no attribute " + names[i] + " in " + o.getClass().getName());
                        }
                        next = mellano.epi.reflect.Instances.newInstance(s.getParameterTypes()[0]);
                        s.invoke(o, next);
                    }
                    o = next;
                } else if (s == null) {
                    throw new DataMapException("no attribute " + names[i] + " in " + o.getClass().getName());
                } else if (v instanceof Collection && elementType(o.getClass(), names[i]) != null) {
                    // a list attribute of a business class names the class of its elements
                    Class e = elementType(o.getClass(), names[i]);
                    List<Object> out = new ArrayList<>();
                    for (Object item : (Collection) v) {
                        out.add(item == null || e.isInstance(item) ? item : convert(item, e, e));
                    }
                    s.invoke(o, out);
                } else {
                    s.invoke(o, convert(v, s.getParameterTypes()[0], s.getGenericParameterTypes()[0]));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new DataMapException("cannot set " + path + ": " + e, e);
        }
    }

    /**
     * v as a value of type: itself where it fits, a coded value as its code, a number or an XML element as its text, a text as a
     * domain's coded value of that code or as a value made by type's constructor of a text (a reference value
     * of that code), the elements of an array or collection each mapped into a new element of the type's own, any other object mapped
     * into a new object of type.
     */
    private static Object convert(Object v, Class type, java.lang.reflect.Type generic) throws DataMapException {
        Class boxed = type.isPrimitive() ? java.lang.reflect.Array.get(java.lang.reflect.Array.newInstance(type, 1), 0).getClass() : type;
        if (boxed.isInstance(v)) {
            return v;
        }
        if (v instanceof mellano.epi.domains.EncodedStringType.EncodedString && type == String.class) {
            return ((mellano.epi.domains.EncodedStringType.EncodedString) v).getCode();
        }
        if (type == String.class && (v instanceof Number || v instanceof Boolean || v instanceof Character || v instanceof java.util.Date
                || v instanceof mellano.epi.xml.XmlElement)) {
            return text(v);
        }
        if (v instanceof String && mellano.epi.domains.EncodedStringType.EncodedString.class.isAssignableFrom(type)) {
            return mellano.epi.domains.EncodedStringType.findByCode(type, (String) v);
        }
        if (v instanceof String && !boxed.getName().startsWith("java.")) {
            try {
                return type.getConstructor(String.class).newInstance(v);
            } catch (NoSuchMethodException e) {
                // no value class of a text: mapped below
            } catch (ReflectiveOperationException e) {
                throw new DataMapException("cannot make a " + type.getName() + " of " + v + ": " + e, e);
            }
        }
        if (type == String.class || type.isPrimitive() || boxed.getName().startsWith("java.")
                && !Collection.class.isAssignableFrom(type)) {
            throw new DataMapException("cannot map a " + v.getClass().getName() + " to a " + type.getName());
        }
        if (v.getClass().isArray() || v instanceof Collection) {
            List<Object> items = new ArrayList<>();
            if (v instanceof Collection) {
                items.addAll((Collection) v);
            } else {
                for (int i = 0; i < java.lang.reflect.Array.getLength(v); i++) {
                    items.add(java.lang.reflect.Array.get(v, i));
                }
            }
            Class e = type.isArray() ? type.getComponentType() : Object.class;
            if (generic instanceof java.lang.reflect.ParameterizedType
                    && ((java.lang.reflect.ParameterizedType) generic).getActualTypeArguments()[0] instanceof Class) {
                e = (Class) ((java.lang.reflect.ParameterizedType) generic).getActualTypeArguments()[0];
            }
            List<Object> out = new ArrayList<>();
            for (Object item : items) {
                out.add(item == null || e.isInstance(item) ? item : convert(item, e, e));
            }
            if (type.isArray()) {
                Object a = java.lang.reflect.Array.newInstance(e, out.size());
                for (int i = 0; i < out.size(); i++) {
                    java.lang.reflect.Array.set(a, i, out.get(i));
                }
                return a;
            }
            return out;
        }
        Object to = mellano.epi.reflect.Instances.newInstance(type);
        try {
            return mellano.epi.mapping.DataMapper.map(null, v, to);
        } catch (mellano.epi.mapping.DataMapperException ex) {
            throw new DataMapException(ex.getMessage(), ex);
        }
    }

    /** The class of the elements that a business class declares for its list attribute (atch$name$ElementType), or null. */
    private static Class elementType(Class c, String name) {
        try {
            return Class.forName((String) c.getField("atch$" + name + "$ElementType").get(null));
        } catch (ReflectiveOperationException | ClassCastException e) {
            return null;
        }
    }

    private static java.lang.reflect.Method getter(Class c, String name) {
        for (String pre : new String[] {"get", "is"}) {
            java.lang.reflect.Method m = method(c, pre + name, 0);
            if (m != null) {
                return m;
            }
        }
        return null;
    }

    private static java.lang.reflect.Method setter(Class c, String name) {
        return method(c, "set" + name, 1);
    }

    /** The method of c (or of a superclass) with that name and count of parameters, or null. */
    private static java.lang.reflect.Method method(Class c, String name, int params) {
        for (Class k = c; k != null; k = k.getSuperclass()) {
            for (java.lang.reflect.Method m : k.getDeclaredMethods()) {
                if (m.getName().equals(name) && m.getParameterCount() == params && !m.isBridge()
                        && !java.lang.reflect.Modifier.isStatic(m.getModifiers())) {
                    m.setAccessible(true);
                    return m;
                }
            }
        }
        return null;
    }

    /** The attribute of c named name, or else the one whose name differs only in the case of its first letter. */
    public static Attribute sameNamed(Class c, String name) {
        Attribute a = Attribute.getAttribute(c, name);
        if (a != null) {
            return a;
        }
        String d = java.beans.Introspector.decapitalize(name);
        for (Attribute b : Attribute.getAttributes(c)) {
            if (java.beans.Introspector.decapitalize(b.getName()).equals(d)) {
                return b;
            }
        }
        return null;
    }

    private static void carry(ValueMap vm, Object from, Object to, Direction d) throws DataMapException {
        boolean toInt = d == Direction.bizToIntermediateCN;
        copyValue(toInt ? vm.getBizAtrs()[0] : vm.getIntermediateAtrs()[0], from,
            toInt ? vm.getIntermediateAtrs()[0] : vm.getBizAtrs()[0], to);
    }

    /**
     * Sets t of to to the value of f of from; a coded value goes to a text attribute as its code, an
     * unknown number (NaN) as none.
     */
    public static void copyValue(Attribute f, Object from, Attribute t, Object to) throws DataMapException {
        Object v = f.getAccessor().get(from);
        Class type = t.getType();
        if (v instanceof mellano.epi.domains.EncodedStringType.EncodedString && type == String.class) {
            v = ((mellano.epi.domains.EncodedStringType.EncodedString) v).getCode();
        }
        if (v == null && type.isPrimitive()) {
            return;
        }
        if (v != null && v.getClass().isArray() && type.isArray() && !type.isInstance(v)) {
            v = convert(v, type, type);
        } else if (v != null && type == String.class && !(v instanceof String)) {
            v = v instanceof Double && ((Double) v).isNaN() ? null : text(v);
        } else if (v instanceof String && type != String.class) {
            v = ((String) v).isEmpty() ? null : fromText((String) v, type);
            if (v == null && type.isPrimitive()) {
                return;
            }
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
                Attribute i = sameNamed(intermediateClass, b.getName());
                if (i != null && !b.isStatic() && !i.isStatic() && fits(b.getType(), i.getType())) {
                    l.add(new ValueMap(new Attribute[] {b}, new Attribute[] {i}));
                }
            }
            valueMaps = l.toArray(new ValueMap[0]);
        }
        return valueMaps.clone();
    }

    /**
     * A number, flag, character or date as text (a date in the XML date pattern of the converter manager), an XML
     * element (a document kept as its elements, such as a request that came as elements) as its XML.
     */
    private static String text(Object v) throws DataMapException {
        if (v instanceof mellano.epi.xml.XmlElement) {
            try {
                return mellano.epi.datamanager.xmldatastore.XmlDataStoreManagerFactory.get().generateSubXml(v, false);
            } catch (DataStoreException e) {
                throw new DataMapException("cannot write a " + v.getClass().getName() + " as XML: " + e.getMessage(), e);
            }
        }
        if (v instanceof java.util.Date) {
            mellano.epi.datamanager.xmldatastore.filter.XmlConverterManager m =
                mellano.epi.datamanager.xmldatastore.filter.XmlConverterManager.getCurrent();
            return new java.text.SimpleDateFormat(m == null ? "yyyy-MM-dd'T'HH:mm:ss" : m.getDateFormatPattern()).format((java.util.Date) v);
        }
        return String.valueOf(v);
    }

    /** A text as a value of type (a number, flag, character or date, as text writes it). */
    private static Object fromText(String v, Class type) throws DataMapException {
        try {
            if (java.util.Date.class.isAssignableFrom(type)) {
                mellano.epi.datamanager.xmldatastore.filter.XmlConverterManager m =
                    mellano.epi.datamanager.xmldatastore.filter.XmlConverterManager.getCurrent();
                return new java.text.SimpleDateFormat(m == null ? "yyyy-MM-dd'T'HH:mm:ss" : m.getDateFormatPattern()).parse(v);
            }
            if (type == char.class || type == Character.class) {
                return v.charAt(0);
            }
            if (mellano.epi.domains.EncodedStringType.EncodedString.class.isAssignableFrom(type)) {
                return mellano.epi.domains.EncodedStringType.findByCode(type, v);
            }
            if (type == boolean.class || type == Boolean.class) {
                return Boolean.valueOf(v);
            }
            Class boxed = type.isPrimitive() ? java.lang.reflect.Array.get(java.lang.reflect.Array.newInstance(type, 1), 0).getClass() : type;
            return boxed.getMethod("valueOf", String.class).invoke(null, v.trim());
        } catch (java.text.ParseException | ReflectiveOperationException e) {
            throw new DataMapException("cannot map the text " + v + " to a " + type.getName(), e);
        }
    }

    /** Whether a value of the type goes to a text and back. */
    private static boolean textual(Class t) {
        return t.isPrimitive() && t != void.class || Number.class.isAssignableFrom(t) || t == Boolean.class
            || t == Character.class || java.util.Date.class.isAssignableFrom(t);
    }

    /** Whether values of the one type can go to the other (a coded value as its text code, a number, flag or date as its text). */
    private static boolean fits(Class a, Class b) {
        return a == b || a.isAssignableFrom(b) && b.isAssignableFrom(a)
            || a == String.class && textual(b) || b == String.class && textual(a)
            || a.isArray() && b.isArray() && !a.getComponentType().isPrimitive() && !b.getComponentType().isPrimitive()
            || !a.isPrimitive() && !b.isPrimitive() && (a.isAssignableFrom(b) || b.isAssignableFrom(a))
            || mellano.epi.domains.EncodedStringType.EncodedString.class.isAssignableFrom(a) && b == String.class
            || mellano.epi.domains.EncodedStringType.EncodedString.class.isAssignableFrom(b) && a == String.class;
    }
}
