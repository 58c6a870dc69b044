// Stand-in for the platform's session context (outside code, not available): a session with its
// id, locale, message stack, local storage and transaction. A thread has at most one current
// session; the session manager makes new sessions (so the program can make its own kind).
package mellano.epi.session;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.ejb.EJBContext;

import mellano.epi.datamanager.Transaction;
import mellano.epi.util.MessageStack;

public class EpiSessionContext {
    private static final AtomicInteger ids = new AtomicInteger();
    private static final Map<Integer, EpiSessionContext> sessions = new ConcurrentHashMap<>();
    private static final ThreadLocal<EpiSessionContext> current = new ThreadLocal<>();
    private static final ThreadLocal<EJBContext> ejbContext = new ThreadLocal<>();
    private static final ExecutorService workers = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "epi-session-worker");
        t.setDaemon(true);
        return t;
    });

    private final EpiSessionId sessionId = new EpiSessionId(ids.incrementAndGet());
    private final String name;
    private final Map sessionLocalStorage = new HashMap();
    private final MessageStack messageStack = new MessageStack();
    private final Transaction transaction = new Transaction();
    private final List<SessionUnsetCallback> unsetCallbacks = new ArrayList<>();
    private Locale locale = Locale.getDefault();
    private boolean terminated;

    protected EpiSessionContext() {
        this("EPI");
    }

    protected EpiSessionContext(String name) {
        this.name = name;
        sessions.put(sessionId.getId(), this);
    }

    /** A new session, made by the session manager; it is not yet current. */
    public static EpiSessionContext create() {
        return SessionManagerFactory.get().createSession("EPI");
    }

    public static EpiSessionContext create(String name) {
        return SessionManagerFactory.get().createSession(name);
    }

    /** The live session with that id; InvalidSessionIdException when there is none. */
    public static EpiSessionContext findSession(int id) throws InvalidSessionIdException {
        EpiSessionContext s = sessions.get(id);
        if (s == null) {
            throw new InvalidSessionIdException("no session " + id);
        }
        return s;
    }

    public static boolean isSessionSet() {
        return current.get() != null;
    }

    /** The current session of this thread; EpiSessionNotActiveException when there is none. */
    public static EpiSessionContext getCurrentSession() throws EpiSessionNotActiveException {
        EpiSessionContext s = current.get();
        if (s == null) {
            throw new EpiSessionNotActiveException("no current session");
        }
        return s;
    }

    /** Runs r in another thread, in a session of its own (made by the program's session manager), ended after r. */
    public static void run(Runnable r) throws InterruptedException {
        if (Thread.interrupted()) {
            throw new InterruptedException();
        }
        workers.execute(() -> runInSession("Worker", r));
    }

    /** Runs r in this thread in a session of its own named name (made by the program's session manager), ended after r. */
    public static void runInSession(String name, Runnable r) {
        EpiSessionContext session = create(name);
        try {
            session.setCurrentSession();
            r.run();
        } finally {
            session.terminate();
        }
    }

    public static void setEJBContext(EJBContext ctx) {
        ejbContext.set(ctx);
    }

    public static void unsetEJBContext() {
        ejbContext.remove();
    }

    public static EJBContext getEJBContext() {
        return ejbContext.get();
    }

    /** Makes this session the current one of this thread. */
    public void setCurrentSession() throws InvalidSessionIdException {
        if (terminated) {
            throw new InvalidSessionIdException("session " + sessionId + " is terminated");
        }
        current.set(this);
    }

    /** Sets the EJB context of this thread and makes this session the current one. */
    public void setCurrentSession(EJBContext ctx) throws InvalidSessionIdException {
        setEJBContext(ctx);
        setCurrentSession();
    }

    /** This thread has no current session any more; the unset callbacks run. */
    public void unsetCurrentSession() {
        if (current.get() == this) {
            current.remove();
        }
        List<SessionUnsetCallback> cbs;
        synchronized (unsetCallbacks) {
            cbs = new ArrayList<>(unsetCallbacks);
        }
        for (SessionUnsetCallback cb : cbs) {
            cb.run(this, false);
        }
    }

    public void addUnsetCallback(SessionUnsetCallback cb) {
        synchronized (unsetCallbacks) {
            unsetCallbacks.add(cb);
        }
    }

    /** Ends the session: it is unset and can no longer be found or set. */
    public void terminate() {
        unsetCurrentSession();
        terminated = true;
        sessions.remove(sessionId.getId());
    }

    public boolean isTerminated() {
        return terminated;
    }

    public String getName() {
        return name;
    }

    public EpiSessionId getSessionId() {
        return sessionId;
    }

    public Locale getLocale() {
        return locale;
    }

    public void setLocale(Locale l) {
        locale = l;
    }

    public Map getSessionLocalStorage() {
        return sessionLocalStorage;
    }

    public MessageStack getMessageStack() {
        return messageStack;
    }

    public Transaction getTransaction() {
        return transaction;
    }

    public void beginTransaction() {
        transaction.begin();
        sessionLocalStorage.put(Transaction.class, Boolean.TRUE);
    }

    public void commitTransaction() {
        transaction.commit();
        sessionLocalStorage.remove(Transaction.class);
    }

    public void rollbackTransaction() {
        transaction.rollback();
        sessionLocalStorage.remove(Transaction.class);
    }
}
