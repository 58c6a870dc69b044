// Stand-in for the platform's transaction (outside code, not available): notes the objects that
// the data manager created and deleted while it was active, and the first value of each attribute
// of a persistent object that a setter changed, so that a rollback takes them back; an object kept
// out of transactions (NonTransactional) it does not note. Suspended, it
// notes nothing. One marked rollback-only rolls back when it is committed. A commit writes the
// objects of mapped classes through to their tables (TableMaps.write) and then runs what was to
// follow its commit; a rollback writes them as it takes them back.
package mellano.epi.datamanager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.epi.session.EpiSessionContext;
import mellano.ofc.process.ProcessTask;

public class Transaction {
    private boolean active;
    private boolean suspended;
    private boolean rollbackOnly;
    private final List created = new ArrayList();
    private final List deleted = new ArrayList();
    private final Map<Object, Map<String, Object>> before = new IdentityHashMap<Object, Map<String, Object>>();
    private final List<Runnable> afterCommit = new ArrayList<>();

    /** The transaction of the current session, or null without a session. */
    public static Transaction current() {
        if (!EpiSessionContext.isSessionSet()) {
            return null;
        }
        Transaction t = EpiSessionContext.getCurrentSession().getTransaction();
        return t != null && t.active && !t.suspended ? t : null;
    }

    /** The transaction that notes what is done to o: the current one, none for an object kept out of transactions. */
    static Transaction of(Object o) {
        return o instanceof NonTransactional ? null : current();
    }

    private static Transaction ofSession() {
        return EpiSessionContext.isSessionSet() ? EpiSessionContext.getCurrentSession().getTransaction() : null;
    }

    public static void suspend() {
        Transaction t = ofSession();
        if (t != null) {
            t.suspended = true;
        }
    }

    public static void resume() {
        Transaction t = ofSession();
        if (t != null) {
            t.suspended = false;
        }
    }

    public static boolean isSuspended() {
        Transaction t = ofSession();
        return t != null && t.suspended;
    }

    public synchronized void begin() {
        active = true;
        rollbackOnly = false;
        created.clear();
        deleted.clear();
        before.clear();
    }

    /**
     * Notes the value of a persistent object's attribute before a setter changes it in the current transaction; not
     * of a task of the process engine, which keeps its state in memory outside the transactions, nor of an object kept
     * out of transactions (NonTransactional: the catalog's items, relations and caches).
     */
    public static void changing(Object o, String attribute, Object value) {
        Transaction t = of(o);
        if (t != null && o instanceof Persistent && !(o instanceof ProcessTask)) {
            synchronized (t) {
                t.before.computeIfAbsent(o, k -> new HashMap<String, Object>()).putIfAbsent(attribute, value);
            }
        }
    }

    public void commit() {
        List c, d;
        synchronized (this) {
            if (rollbackOnly) {
                c = null;
                d = null;
            } else {
                active = false;
                c = new ArrayList(created);
                d = new ArrayList(deleted);
                created.clear();
                deleted.clear();
                before.clear();
            }
        }
        if (c == null) {
            rollback();
        } else {
            TableMaps.write(c, d, true);
            List<Runnable> after;
            synchronized (this) {
                after = new ArrayList<>(afterCommit);
                afterCommit.clear();
            }
            after.forEach(Runnable::run);
        }
    }

    /** Runs r once this transaction has committed; a rollback drops it. */
    public synchronized void afterCommit(Runnable r) {
        afterCommit.add(r);
    }

    /** Marks the transaction so that it can only end in a rollback. */
    public synchronized void setRollbackOnly() {
        rollbackOnly = true;
    }

    public synchronized boolean isRollbackOnly() {
        return rollbackOnly;
    }

    public void rollback() {
        List c, d;
        Map<Object, Map<String, Object>> b;
        synchronized (this) {
            active = false;
            rollbackOnly = false;
            afterCommit.clear();
            c = new ArrayList(created);
            d = new ArrayList(deleted);
            b = new IdentityHashMap<Object, Map<String, Object>>(before);
            created.clear();
            deleted.clear();
            before.clear();
        }
        for (Map.Entry<Object, Map<String, Object>> o : b.entrySet()) {
            for (Map.Entry<String, Object> a : o.getValue().entrySet()) {
                try {
                    java.lang.reflect.Field f = o.getKey().getClass().getDeclaredField("f$" + a.getKey());
                    f.setAccessible(true);
                    f.set(o.getKey(), a.getValue());
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        DataManager dm = DataManagerFactory.get();
        for (Object o : c) {
            dm.deleteObject(o);
        }
        for (Object o : d) {
            dm.insertObject(o);
        }
        TableMaps.write(new ArrayList(), new ArrayList(), true);
    }

    public synchronized boolean isActive() {
        return active;
    }

    /** The objects created in this transaction so far. */
    public synchronized List getCreated() {
        return new ArrayList(created);
    }

    synchronized void created(Object o) {
        created.add(o);
    }

    synchronized void deleted(Object o) {
        if (!created.remove(o)) {
            deleted.add(o);
        }
    }
}
