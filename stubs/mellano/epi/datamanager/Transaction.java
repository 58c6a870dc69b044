// Stand-in for the platform's transaction (outside code, not available): notes the objects that
// the data manager created and deleted while it was active, so that a rollback takes them back
// (changed attribute values are not taken back). Suspended, it notes nothing. One marked
// rollback-only rolls back when it is committed. A commit writes the objects of mapped classes
// through to their tables (TableMaps.write) and then runs what was to follow its commit; a rollback writes the
// attribute values as they stay.
package mellano.epi.datamanager;

import java.util.ArrayList;
import java.util.List;

import mellano.epi.session.EpiSessionContext;

public class Transaction {
    private boolean active;
    private boolean suspended;
    private boolean rollbackOnly;
    private final List created = new ArrayList();
    private final List deleted = new ArrayList();
    private final List<Runnable> afterCommit = new ArrayList<>();

    /** The transaction of the current session, or null without a session. */
    public static Transaction current() {
        if (!EpiSessionContext.isSessionSet()) {
            return null;
        }
        Transaction t = EpiSessionContext.getCurrentSession().getTransaction();
        return t != null && t.active && !t.suspended ? t : null;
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
        synchronized (this) {
            active = false;
            rollbackOnly = false;
            afterCommit.clear();
            c = new ArrayList(created);
            d = new ArrayList(deleted);
            created.clear();
            deleted.clear();
        }
        DataManager dm = DataManagerFactory.get();
        for (Object o : c) {
            dm.deleteObject(o);
        }
        for (Object o : d) {
            dm.insertObject(o);
        }
        // the attribute values are not taken back: the tables get them as they stay in memory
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
