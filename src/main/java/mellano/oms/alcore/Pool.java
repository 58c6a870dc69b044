package mellano.oms.alcore;

import mellano.ofc.process.ActivityManager;
import mellano.ofc.process.ProcessTask;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.SessionMgr;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * A pool of server sessions used by one thread at a time: a client is a session taken from the
 * pool and made available again after use. The pool starts with the default number of clients and
 * grows up to the maximal number; each client gets the default name with its number, the default
 * language and privileges. The client made available last is the next one given, so a caller that
 * calls again finds the session (and what it set there, such as an OPI sign-in) of its last call.
 */
public class Pool {

    private int defaultClientNumber = 1;
    private int maxClientNumber = 1;
    private String defaultClientName = "client_";
    private String defaultLanguage = null;
    private List defaultClientPrivs = new ArrayList();
    private boolean isServer = true;
    private final LinkedList<IlSession> available = new LinkedList<IlSession>();
    private int created = 0;
    /** The clients that setSessionAndGetPrevSession gave this thread, the last one first: the calls nest. */
    private final ThreadLocal<LinkedList<IlSession>> previous = ThreadLocal.withInitial(LinkedList::new);

    public void setDefaultClientNumber(int val) {
        defaultClientNumber = val;
    }

    public void setMaxClientNumber(int val) {
        maxClientNumber = val;
    }

    public void setDefaultClientName(String val) {
        defaultClientName = val;
    }

    public void setDefaultLanguage(String val) {
        defaultLanguage = val;
    }

    public List getDefaultClientPrivs() {
        return defaultClientPrivs;
    }

    public void setDefaultClientPrivs(List val) {
        defaultClientPrivs = val == null ? new ArrayList() : val;
    }

    public void setIsServer(boolean val) {
        isServer = val;
    }

    public String getDefaultLanguage() {
        return defaultLanguage;
    }

    public boolean getIsServer() {
        return isServer;
    }

    /** Creates the default number of clients. */
    public synchronized void Initialize() {
        while (created < defaultClientNumber) {
            IlSession client = CreateClient(true);
            if (client == null)
                break;
            available.add(client);
        }
    }

    /**
     * A new client session, or null when the pool is at its maximum and force is not set.
     * Subclasses set up the session they need.
     */
    protected IlSession CreateClient(boolean force) {
        if (!force && created >= Math.max(maxClientNumber, defaultClientNumber))
            return null;
        created++;
        return SessionMgr.addServerSession();
    }

    /** Resets a client before it goes back to the pool; subclasses reset what they set. */
    protected void ClearClient(IlSession client) {
    }

    /**
     * A client for the caller; when none is free a new one is made while the pool is below its
     * maximum, or beyond it for a thread that already holds a client of setSessionAndGetPrevSession
     * (its nested call would otherwise wait for a client that only it gives back), otherwise the
     * caller waits if wait is set, or gets null.
     */
    public synchronized IlSession GetAvailableClient(boolean wait) {
        while (available.isEmpty()) {
            IlSession client = CreateClient(!previous.get().isEmpty());
            if (client != null)
                return client;
            if (!wait)
                return null;
            try {
                wait();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return null;
            }
        }
        return available.removeFirst();
    }

    public synchronized void MakeClientAvailable(IlSession client) {
        if (client != null && !available.contains(client)) {
            ClearClient(client);
            available.addFirst(client);
            notifyAll();
        }
    }

    /** Makes a client of the pool the current session; gives the session that was current. */
    public IlSession setSessionAndGetPrevSession() {
        IlSession prev = IlSession.getSession();
        IlSession client = GetAvailableClient(true);
        if (client != null)
            client.setCurrentIlSession();
        previous.get().push(client);
        return prev;
    }

    /** Gives back the client of setSessionAndGetPrevSession and makes the previous session current. */
    public void unsetCurrSessionAndSetPrevSession(IlSession prev) {
        IlSession client = previous.get().isEmpty() ? null : previous.get().pop();
        if (client != null) {
            client.unsetCurrentSession();
            MakeClientAvailable(client);
        }
        if (prev != null)
            prev.setCurrentIlSession();
    }

    /** Runs the activity of the task in a client of the pool. */
    public ErrorCode evalTask(ProcessTask task) {
        IlSession prev = setSessionAndGetPrevSession();
        try {
            runActivity(IlSession.getSession(), task);
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlSession.getSession().getMessageStack().push(new IlMessage(3009, e, true));
            return ErrorCode.errorCN;
        } finally {
            unsetCurrSessionAndSetPrevSession(prev);
        }
    }

    /** Runs the activity of the task in the session. */
    public void runActivity(IlSession session, ProcessTask task) {
        ActivityManager.getInstance().runActivity(task);
    }
}
