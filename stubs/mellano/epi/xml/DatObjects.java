// Part of the stand-in for the platform's data file reader (outside code, not available): turns the
// elements of a data file that name a business class (by its full name) into business objects of the
// data manager, stored as loaded objects (their onLoad runs once all their attributes are set). An
// element's XML attributes are the object's attributes by name: the primary key attribute gives its
// key; a reference to another business object gives its key, a list of them their keys separated by
// blanks (objects anywhere in the file or already stored); a coded value gives its code, a date the
// form yyyy-MM-dd or yyyy-MM-dd'T'HH:mm:ss.
package mellano.epi.xml;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mellano.epi.datamanager.DataManager;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.domains.EncodedStringType;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.Instances;

final class DatObjects {
    /** The objects made so far, with the elements that give their attributes. */
    private final Map<Object, XmlVariant> made = new LinkedHashMap<>();
    /** The objects made so far by their keys. */
    private final Map<String, List<Object>> byKey = new java.util.HashMap<>();

    /** The business class that the tag names, or null when it names none. */
    static Class businessClass(String tag) {
        if (tag == null || tag.indexOf('.') < 0) {
            return null;
        }
        ClassLoader l = Thread.currentThread().getContextClassLoader();
        try {
            Class c = Class.forName(tag, false, l != null ? l : DatObjects.class.getClassLoader());
            return BusinessObject.class.isAssignableFrom(c) && !c.isInterface() ? c : null;
        } catch (ClassNotFoundException | LinkageError e) {
            return null;
        }
    }

    /** Makes the object of class c that the element v gives, with its primary key; it is stored by store(). */
    Object create(Class c, XmlVariant v) throws DatFormatException {
        Attribute pk = DataManager.getPrimaryKeyAttribute(c);
        String key = pk == null ? null : value(v, pk.getName());
        if (key != null && (DataManagerFactory.get().findByPrimaryKey(c, key) != null || find(c, key) != null)) {
            throw new DatFormatException(v.getName() + " " + key + ": an object with this key exists");
        }
        Object o = DataManagerFactory.get().createTemporary(c);
        if (key != null) {
            pk.getAccessor().set(o, key);
            byKey.computeIfAbsent(key, k -> new ArrayList<>()).add(o);
        }
        made.put(o, v);
        return o;
    }

    /** The object of class t with that key that this file made, or null. */
    private Object find(Class t, String key) {
        for (Object o : byKey.getOrDefault(key, List.of())) {
            if (t.isInstance(o)) {
                return o;
            }
        }
        return null;
    }

    /** Stores the objects made, as loaded ones (each gets its onLoad, not its onCreate). */
    void store() throws DatFormatException {
        for (Object o : made.keySet()) {
            try {
                DataManagerFactory.get().insertObject(o);
            } catch (RuntimeException e) {
                throw new DatFormatException(made.get(o).getName() + " " + DataManagerFactory.get().getPrimaryKey(o)
                    + ": " + e, e);
            }
        }
    }

    /** Sets the attributes of each object made, once all are made, so that references may point forward. */
    void setAttributes() throws DatFormatException {
        for (Map.Entry<Object, XmlVariant> e : made.entrySet()) {
            Object o = e.getKey();
            XmlVariant v = e.getValue();
            Class c = Instances.businessClass(o);
            Attribute pk = DataManager.getPrimaryKeyAttribute(c);
            if (!v.getExtraElements().isEmpty()) {
                throw new DatFormatException(v.getName() + " " + (pk == null ? "" : pk.getAccessor().get(o))
                    + ": an object gives its attributes as XML attributes, not as elements");
            }
            for (Object x : v.getExtraAttributes()) {
                XmlAttribute xa = (XmlAttribute) x;
                if (pk != null && pk.getName().equals(xa.getName())) {
                    continue;
                }
                String where = v.getName() + " " + (pk == null ? "" : pk.getAccessor().get(o)) + ", " + xa.getName();
                Attribute a = Attribute.getAttribute(c, xa.getName());
                if (a == null || a.isStatic()) {
                    throw new DatFormatException(where + ": no such attribute");
                }
                try {
                    a.getAccessor().set(o, convert(a, c, xa.getValue()));
                } catch (DatFormatException ex) {
                    throw new DatFormatException(where + ": " + ex.getMessage(), ex);
                } catch (RuntimeException ex) {
                    throw new DatFormatException(where + ": " + ex, ex);
                }
            }
        }
    }

    private static String value(XmlVariant v, String name) {
        for (Object x : v.getExtraAttributes()) {
            if (((XmlAttribute) x).getName().equals(name)) {
                return ((XmlAttribute) x).getValue();
            }
        }
        return null;
    }

    private Object convert(Attribute a, Class owner, String s) throws DatFormatException {
        Class t = a.getType();
        if (Collection.class.isAssignableFrom(t)) {
            Collection l;
            if (t.isInterface() || Modifier.isAbstract(t.getModifiers())) {
                l = Instances.changeable(null, t, owner, a.getName());
            } else {
                try {
                    l = (Collection) t.getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new DatFormatException("a list of " + t.getName() + " cannot be made", e);
                }
            }
            for (String token : s.trim().split("\\s+")) {
                if (!token.isEmpty()) {
                    l.add(convert(a.getElementType(), token));
                }
            }
            return l;
        }
        return convert(t, s);
    }

    private Object convert(Class t, String s) throws DatFormatException {
        try {
            if (t == String.class || t == Object.class) {
                return s;
            }
            if (t == boolean.class || t == Boolean.class) {
                if (!s.equals("true") && !s.equals("false")) {
                    throw new DatFormatException("true or false expected: " + s);
                }
                return Boolean.valueOf(s);
            }
            if (t == int.class || t == Integer.class) {
                return Integer.valueOf(s.trim());
            }
            if (t == long.class || t == Long.class) {
                return Long.valueOf(s.trim());
            }
            if (t == short.class || t == Short.class) {
                return Short.valueOf(s.trim());
            }
            if (t == double.class || t == Double.class) {
                return Double.valueOf(s.trim());
            }
            if (t == float.class || t == Float.class) {
                return Float.valueOf(s.trim());
            }
            if (t == char.class || t == Character.class) {
                if (s.length() != 1) {
                    throw new DatFormatException("one character expected: " + s);
                }
                return s.charAt(0);
            }
            if (t == java.math.BigDecimal.class) {
                return new java.math.BigDecimal(s.trim());
            }
            if (java.util.Date.class.isAssignableFrom(t)) {
                java.util.Date d = new java.text.SimpleDateFormat(s.contains("T") ? "yyyy-MM-dd'T'HH:mm:ss" : "yyyy-MM-dd")
                    .parse(s.trim());
                return t == java.util.Date.class ? d : t.getConstructor(long.class).newInstance(d.getTime());
            }
            if (EncodedStringType.EncodedString.class.isAssignableFrom(t)) {
                return EncodedStringType.findByCode(t, s);
            }
            if (t.isEnum()) {
                return Enum.valueOf(t, s);
            }
            if (BusinessObject.class.isAssignableFrom(t)) {
                return reference(t, s);
            }
        } catch (DatFormatException e) {
            throw e;
        } catch (Exception e) {
            throw new DatFormatException(t.getName() + " expected: " + s, e);
        }
        throw new DatFormatException("a value of " + t.getName() + " cannot be given in a data file");
    }

    /** The object of type t with key s, made from the file or stored. */
    private Object reference(Class t, String s) throws DatFormatException {
        Object found = find(t, s);
        found = found != null ? found : DataManagerFactory.get().findByPrimaryKey(t, s);
        if (found == null) {
            throw new DatFormatException("no " + t.getName() + " " + s);
        }
        return found;
    }

    List objects() {
        return new ArrayList(made.keySet());
    }
}
