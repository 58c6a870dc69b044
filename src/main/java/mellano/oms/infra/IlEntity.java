package mellano.oms.infra;

import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.datamanager.Transaction;
import mellano.epi.lock.LockManagerFactory;
import mellano.epi.lock.LockType;
import mellano.epi.reflect.Attachment;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.Instances;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.UnknownValue;

import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Iterator;

/**
 * Base of the program's business objects: their state in the session (new, changed ...) and their
 * locks, which the current session holds until its transaction ends.
 */
public abstract class IlEntity implements BusinessObject, OnCreate {

    private transient EntityState state;
    private String objName;

    /** Runs when the object is created; an entity sets its first values here. */
    public void onCreate() {
    }

    /** Runs when the object was updated; an entity forwards or adjusts values here. */
    public void onUpdate() {
    }

    /** True when the current session holds the write lock on the object. */
    public boolean isObjLockedByCurrentUser() {
        return LockManagerFactory.get().isOwner(IlSession.getSession(), this, LockType.writeCN);
    }

    /** The object's name: the primary key of the classes whose PrimaryKey is ObjName. */
    public String getObjName() {
        return objName;
    }

    public void setObjName(String name) {
        objName = name;
    }

    /**
     * The state set last; without one, new while the object was created in the running
     * transaction or is not stored, unchanged otherwise.
     */
    public EntityState getState() {
        if (state != null)
            return state;
        Transaction t = Transaction.current();
        if ((t != null && t.getCreated().contains(this)) || !DataManagerFactory.get().isStored(this))
            return EntityState.newCN;
        return EntityState.unchangedCN;
    }

    /** The state set last (null when none was set): the entityState attribute. */
    public EntityState getentityState() {
        return state;
    }

    public void setentityState(EntityState newState) {
        state = newState;
    }

    /** Returns a code (not void), so that the state is no attribute that queries by example compare. */
    public ErrorCode setState(EntityState newState) {
        state = newState;
        return ErrorCode.successCN;
    }

    /** Locks the object for the current session until its transaction ends. */
    public ErrorCode lockInTransaction() {
        return IlSession.getSession().lock(this, DataManagerFactory.get().getWaitTimeout())
                ? ErrorCode.successCN : ErrorCode.errorCN;
    }

    /** As lockInTransaction, waiting up to the given seconds (0: the data manager's wait). */
    public ErrorCode waitForLockInTransaction(int seconds) {
        long wait = seconds > 0 ? seconds * 1000L : DataManagerFactory.get().getWaitTimeout();
        return IlSession.getSession().lock(this, wait) ? ErrorCode.successCN : ErrorCode.errorCN;
    }

    /** Locks each object for the current session; errorCN at the first one locked elsewhere. */
    public static ErrorCode lockObjectsInTransaction(Collection objects) {
        for (Iterator it = objects.iterator(); it.hasNext();) {
            Object o = it.next();
            if (!IlSession.getSession().lock(o, DataManagerFactory.get().getWaitTimeout()))
                return ErrorCode.errorCN;
        }
        return ErrorCode.successCN;
    }

    /**
     * Makes the attributes of obj that hold no value unknown: a primitive number that was never set
     * (0) gets its unknown value; the values that are set, as a query's row gives them, stay.
     */
    public static void setClassAttrToUnknown(Object obj) {
        Attribute[] atrs = Attribute.getAttributes(Instances.businessClass(obj));
        for (int i = 0; i < atrs.length; i++) {
            Attribute a = atrs[i];
            Class t = a.getType();
            // only the stored attributes (abstract accessors); a written setter is logic, not storage
            if (a.isStatic() || Collection.class.isAssignableFrom(t) || t == boolean.class
                    || !Modifier.isAbstract(a.getSetter().getModifiers()))
                continue;
            if (obj instanceof Instances.Kept && Boolean.TRUE.equals(((Instances.Kept) obj).wasSet$(a.getName())))
                continue;
            Object v = t.isPrimitive() ? a.getAccessor().get(obj) : null;
            if (!(v instanceof Number) || ((Number) v).doubleValue() != 0)
                continue;
            if (t == int.class)
                a.getAccessor().set(obj, Integer.valueOf(UnknownValue.unknownIntCN));
            else if (t == long.class)
                a.getAccessor().set(obj, Long.valueOf(UnknownValue.unknownLongCN));
            else if (t == double.class)
                a.getAccessor().set(obj, Double.valueOf(UnknownValue.unknownDoubleCN));
        }
    }

    /** The text of an attachment of an attribute of cls, or null. */
    public static String ENT_GetAttributeAttachmentText(Class cls, String atrName, String attachmentName) {
        return Attachment.find(cls, atrName, attachmentName);
    }
}
