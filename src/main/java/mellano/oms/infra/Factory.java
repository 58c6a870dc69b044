package mellano.oms.infra;

import mellano.epi.datamanager.DataManager;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.error.EpiIllegalStateException;
import mellano.epi.management.ManagementException;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.Persistent;

import java.lang.reflect.Array;

/**
 * Creates the program's objects. A class may be replaced by its substitute (see
 * ClassSubstitution). Persistent classes are created through the data manager, which stores them
 * (under a key when one is given); other classes get a working instance that is not stored, also
 * of an abstract class, and their onCreate runs. Anonymous objects (CreateAnon) and memory objects
 * (GetOrCreateMem) are made in memory only: no row of a table (DataManager.createMem).
 */
public class Factory {

    /** The class to create for cls: its substitute, or cls itself. */
    public static Class substituteClass(Class cls) {
        try {
            return ClassSubstitution.lookup(cls.getName());
        } catch (ManagementException e) {
            return cls;
        }
    }

    /** A new object of cls without a key. */
    public static <T> T CreateAnon(Class<T> cls) {
        return (T) newObject(cls, null, true);
    }

    public static Object CreateAnon(String className) {
        return newObject(Uti.forName(className), null, true);
    }

    public static Object CreateAnonEntity(String className) {
        return CreateAnon(className);
    }

    public static <T> T create(Class<T> cls) {
        return CreateAnon(cls);
    }

    /** A new object of cls with that key; a null key makes an object without one. */
    public static Object Create(Class cls, String key) {
        return newObject(cls, key);
    }

    public static Object Create(String className, String key) {
        return newObject(Uti.forName(className), key);
    }

    public static Object New(Class cls, String key) {
        return newObject(cls, key);
    }

    public static Object New(String className, String key) {
        return Create(className, key);
    }

    /**
     * The object of cls with that key, created in memory when there is none yet (by one caller at a time, so that
     * callers of one key get one object; but of a class mapped to a table, which has no row of that key, each its own).
     */
    public static Object GetOrCreateMem(Class cls, String key) {
        return getOrCreate(cls, key, true);
    }

    /** The object of cls with that key, or a new one (in memory or stored), by one caller at a time. */
    private static synchronized Object getOrCreate(Class cls, String key, boolean inMemory) {
        Class c = substituteClass(cls);
        Object obj = key == null ? null : DataManagerFactory.get().findByPrimaryKey(c, key);
        return obj != null ? obj : newObject(c, key, inMemory);
    }

    public static Object GetOrCreateMem(String className, String key) {
        return GetOrCreateMem(Uti.forName(className), key);
    }

    public static Object GetOrCreateAnonObj(String className, String key) {
        return GetOrCreateMem(className, key);
    }

    /** An array of length n of the class that replaces cls. */
    public static Object[] createArray(Class cls, int n) {
        return (Object[]) Array.newInstance(substituteClass(cls), n);
    }

    /** Creates an entity of cls without a key into holder; errorCN, with a message, when it fails. */
    public static ErrorCode createEntity(Class cls, IlEntityHolder holder) {
        return createEntity(cls, null, holder);
    }

    public static ErrorCode createEntity(String className, IlEntityHolder holder) {
        return createEntity(className, null, holder);
    }

    public static ErrorCode createEntity(String className, String key, IlEntityHolder holder) {
        try {
            return createEntity(Uti.forName(className), key, holder);
        }
        catch (RuntimeException e) {
            IlSession.getSession().getMessageStack().push(new IlMessage(3009, e, true));
            return ErrorCode.errorCN;
        }
    }

    public static ErrorCode createEntity(Class cls, String key, IlEntityHolder holder) {
        try {
            holder.value = (IlEntity) newObject(cls, key);
            return ErrorCode.successCN;
        }
        catch (RuntimeException e) {
            IlSession.getSession().getMessageStack().push(new IlMessage(3009, e, true));
            return ErrorCode.errorCN;
        }
    }

    /**
     * Finds the entity of cls with that key, or creates it, into holder: an entity is stored by the data manager (by
     * one caller at a time), so that one of a class mapped to a table is written when its transaction commits.
     */
    public static ErrorCode findOrCreateEntity(Class cls, String key, IlEntityHolder holder) {
        try {
            holder.value = (IlEntity) getOrCreate(cls, key, false);
            return ErrorCode.successCN;
        }
        catch (RuntimeException e) {
            IlSession.getSession().getMessageStack().push(new IlMessage(3009, e, true));
            return ErrorCode.errorCN;
        }
    }

    public static ErrorCode findOrCreateEntity(String className, String key, IlEntityHolder holder) {
        try {
            return findOrCreateEntity(Uti.forName(className), key, holder);
        }
        catch (RuntimeException e) {
            IlSession.getSession().getMessageStack().push(new IlMessage(3009, e, true));
            return ErrorCode.errorCN;
        }
    }

    private static Object newObject(Class cls, String key) {
        return newObject(cls, key, false);
    }

    private static Object newObject(Class cls, String key, boolean inMemory) {
        Class c = substituteClass(cls);
        DataManager dm = DataManagerFactory.get();
        if (Persistent.class.isAssignableFrom(c) || key != null)
            return inMemory ? dm.createMem(c, key) : dm.create(c, key);
        Object obj = dm.createTemporary(c);
        if (obj instanceof OnCreate)
            ((OnCreate) obj).onCreate();
        return obj;
    }
}
