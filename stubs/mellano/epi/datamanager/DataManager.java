// Stand-in for the platform's data manager (outside code, not available): keeps the program's
// business objects in memory by class and primary key. create makes a working instance (see
// reflect.Instances), sets its primary key attribute (named by the class's PrimaryKey attachment)
// and calls onCreate (createMem makes the program's anonymous and memory objects, which are no rows: one of a
// mapped class it neither stores nor writes); the objects created or deleted in the current session's transaction are
// taken back when that transaction is rolled back, and written through to their tables (see
// TableMaps) when it is committed. Outside a transaction, and for an object kept out of
// transactions (NonTransactional), an object of a mapped class is written through when it is
// created, stored or deleted.
package mellano.epi.datamanager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mellano.epi.datamanager.query.QueryExpression;
import mellano.epi.reflect.Attachment;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.Instances;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.OnLoad;

public class DataManager {
    /** Primary key to the objects stored under it (objects of different classes may share a key). */
    private final Map<String, List<Object>> byKey = new LinkedHashMap<>();
    private final Map<Object, String> keys = new java.util.IdentityHashMap<>();
    private int waitTimeout = Integer.getInteger("mellano.epi.datamanager.waitTimeout", 30000);

    DataManager() {
    }

    /** The primary key attribute of cls: the nearest PrimaryKey attachment of it or a superclass. */
    public static Attribute getPrimaryKeyAttribute(Class cls) {
        for (Class c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            Object name = Attachment.find(c, c.getSimpleName(), "PrimaryKey");
            if (name != null) {
                return Attribute.getAttribute(cls, name.toString());
            }
        }
        return null;
    }

    private static final java.util.concurrent.atomic.AtomicLong lastKey =
        new java.util.concurrent.atomic.AtomicLong(System.currentTimeMillis());

    /** The key of a new object of cls: key, or a new numeric one when cls has a primary key attribute and key is null. */
    private String newKey(Class cls, Object key) {
        if (key != null) {
            return key.toString();
        }
        // an object created without a key gets a new numeric one
        return getPrimaryKeyAttribute(cls) == null ? null : Long.toString(lastKey.incrementAndGet());
    }

    /** A new instance of cls with its primary key attribute, when it has one, set to pk. */
    private Object newInstance(Class cls, String pk) {
        Object obj = Instances.newInstance(cls);
        Attribute pkAtr = getPrimaryKeyAttribute(cls);
        if (pkAtr != null && pk != null) {
            pkAtr.getAccessor().set(obj, pk);
        }
        return obj;
    }

    /** Creates, stores and returns a new object of cls with primary key pk. */
    public Object create(Class cls, Object key) throws DataManagerException {
        String pk = newKey(cls, key);
        Object obj = newInstance(cls, pk);
        // the key is checked and the object stored in one step: of two threads creating one key, one is refused
        synchronized (this) {
            if (key != null && findByPrimaryKey(cls, pk) != null) {
                throw new DataManagerException("an object of " + cls.getName() + " with key " + pk + " exists");
            }
            store(obj, pk);
        }
        Transaction t = Transaction.of(obj);
        if (t != null) {
            t.created(obj);
        }
        if (obj instanceof OnCreate) {
            ((OnCreate) obj).onCreate();
        }
        if (t == null) {
            TableMaps.write(java.util.Collections.singletonList(obj), java.util.Collections.emptyList(), false);
        }
        return obj;
    }

    /**
     * A new object of cls made in memory only (the program's anonymous and memory objects), with primary key pk (a new
     * one when pk is null): as create makes it, but one of a class mapped to a table, whose stored objects are that
     * table's rows, is no row: it is neither stored nor written, the caller's own.
     */
    public Object createMem(Class cls, Object key) throws DataManagerException {
        if (!TableMaps.isMapped(cls)) {
            return create(cls, key);
        }
        Object obj = newInstance(cls, newKey(cls, key));
        if (obj instanceof OnCreate) {
            ((OnCreate) obj).onCreate();
        }
        return obj;
    }

    /** A new object of cls that is not stored (an example for queries, or a value holder). */
    public Object createTemporary(Class cls) {
        return Instances.newInstance(cls);
    }

    /** The stored object of cls (or of a subclass) with that key, or null. */
    public synchronized Object findByPrimaryKey(Class cls, Object pk) {
        List<Object> l = byKey.get(pk == null ? null : pk.toString());
        if (l != null) {
            for (Object o : l) {
                if (cls.isInstance(o)) {
                    return o;
                }
            }
        }
        return null;
    }

    public Object queryByPrimaryKey(Class cls, Object pk) {
        return findByPrimaryKey(cls, pk);
    }

    /** Stores an object made elsewhere (by createTemporary, say) under its primary key. */
    public void insertObject(Object obj) throws DataManagerException {
        Attribute key = getPrimaryKeyAttribute(Instances.businessClass(obj));
        Object pk = key == null ? null : key.getAccessor().get(obj);
        store(obj, pk == null ? mellano.epi.util.IdGen.uniqueId() : pk.toString());
        Transaction t = Transaction.of(obj);
        if (t != null) {
            t.created(obj);
        }
        if (obj instanceof OnLoad) {
            ((OnLoad) obj).onLoad();
        }
        if (t == null) {
            TableMaps.write(java.util.Collections.singletonList(obj), java.util.Collections.emptyList(), false);
        }
    }

    public void insertObjects(Collection objs) throws DataManagerException {
        for (Object o : objs) {
            insertObject(o);
        }
    }

    synchronized void store(Object obj, String pk) {
        if (keys.containsKey(obj)) {
            return;
        }
        byKey.computeIfAbsent(pk, k -> new ArrayList<>()).add(obj);
        keys.put(obj, pk);
    }

    /** Takes obj out of the store; returns false when it was not stored. */
    public boolean deleteObject(Object obj) throws DataManagerException {
        synchronized (this) {
            if (!keys.containsKey(obj)) {
                return false;
            }
            String pk = keys.remove(obj);
            List<Object> l = byKey.get(pk);
            l.removeIf(o -> o == obj);
            if (l.isEmpty()) {
                byKey.remove(pk);
            }
        }
        Transaction t = Transaction.of(obj);
        if (t != null) {
            t.deleted(obj);
        } else {
            TableMaps.write(java.util.Collections.emptyList(), java.util.Collections.singletonList(obj), false);
        }
        return true;
    }

    public void deleteObjects(Collection objs) throws DataManagerException {
        for (Object o : new ArrayList<Object>(objs)) {
            deleteObject(o);
        }
    }

    public synchronized boolean isStored(Object obj) {
        return keys.containsKey(obj);
    }

    /** The key that obj is stored under, or null when it is not stored. */
    public synchronized Object getPrimaryKey(Object obj) {
        return keys.get(obj);
    }

    /** Adds to result the stored objects that the expression selects. */
    public void query(QueryExpression expr, List result) throws DataManagerException {
        for (Object o : all()) {
            if (expr.matches(o)) {
                result.add(o);
            }
        }
    }

    /**
     * Adds to result the stored objects of example's class whose attributes equal its non-null ones
     * (but its empty lists);
     * returns how many it added.
     */
    public int queryByExample(Object example, Collection result) throws DataManagerException {
        List<Attribute> set = new ArrayList<>();
        Class cls = Instances.businessClass(example);
        // of an abstract business class, only the abstract accessors are stored attributes
        boolean stored = java.lang.reflect.Modifier.isAbstract(cls.getModifiers());
        for (Attribute a : Attribute.getAttributes(cls)) {
            if (stored && !java.lang.reflect.Modifier.isAbstract(a.getGetter().getModifiers())) {
                continue;
            }
            Object v = a.isStatic() ? null : a.getAccessor().get(example);
            // an empty list of the example is no condition, as an unset attribute is none
            if (v != null && !(v instanceof Collection && ((Collection) v).isEmpty()) && !a.getType().isPrimitive()) {
                set.add(a);
            }
        }
        return queryByExample(example, set.toArray(new Attribute[0]), result);
    }

    /** Adds to result the stored objects of example's class whose given attributes equal example's; returns how many. */
    public int queryByExample(Object example, Attribute[] atrs, Collection result) throws DataManagerException {
        Class cls = Instances.businessClass(example);
        int n = 0;
        for (Object o : all()) {
            if (o == example || !cls.isInstance(o)) {
                continue;
            }
            boolean same = true;
            for (int i = 0; same && i < atrs.length; i++) {
                same = java.util.Objects.equals(atrs[i].getAccessor().get(example), atrs[i].getAccessor().get(o));
            }
            if (same) {
                result.add(o);
                n++;
            }
        }
        return n;
    }

    /** Objects are kept in memory: their attributes are written with the next commit, and one no longer stored (deleted) stays deleted. */
    public void updateAttributes(Object obj, Attribute[] atrs) throws DataManagerException {
    }

    /** Objects are kept in memory; one of a class mapped to a table reads its row again, which the program's SQL may have changed. */
    public void refresh(Object obj) {
        TableMaps.refresh(obj);
    }

    /** Milliseconds that a caller waits for a lock. */
    public int getWaitTimeout() {
        return waitTimeout;
    }

    public void setWaitTimeout(int millis) {
        waitTimeout = millis;
    }

    private synchronized List<Object> all() {
        List<Object> l = new ArrayList<>();
        for (List<Object> v : byKey.values()) {
            l.addAll(v);
        }
        return l;
    }
}
