// Stand-in for the platform's stateless session bean base (outside code, not available): keeps
// the bean's context and binds platform sessions to the calling thread: setEpiSessionContext makes
// a session current, pushEpiSessionContext makes a new one current for one call and
// popEpiSessionContext ends it and puts the former one back.
package mellano.epi.session;

import java.rmi.RemoteException;
import java.util.ArrayDeque;
import java.util.Deque;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

public class EpiStatelessSessionBean implements SessionBean {
    private static final ThreadLocal<Deque<EpiSessionContext[]>> pushed = ThreadLocal.withInitial(ArrayDeque::new);
    private SessionContext sessionContext;

    public void setSessionContext(SessionContext ctx) {
        sessionContext = ctx;
    }

    public SessionContext getSessionContext() {
        return sessionContext;
    }

    public void ejbActivate() throws EJBException, RemoteException {
    }

    public void ejbPassivate() throws EJBException, RemoteException {
    }

    public void ejbRemove() throws EJBException, RemoteException {
    }

    /** Makes a new session and gives its id. */
    public EpiSessionId createSession() throws EpiSessionException {
        return EpiSessionContext.create().getSessionId();
    }

    /** Makes the session with that id the current one of this thread. */
    public EpiSessionContext setEpiSessionContext(EpiSessionId id) throws EpiSessionException {
        EpiSessionContext s = EpiSessionContext.findSession(id.getId());
        EpiSessionContext.setEJBContext(sessionContext);
        s.setCurrentSession();
        return s;
    }

    /** The current session of this thread. */
    public EpiSessionContext getEpiSessionContext() throws EpiSessionException {
        return EpiSessionContext.getCurrentSession();
    }

    /** Called before the current session is unset. */
    public void onUnsetEpiSessionContext() {
    }

    /** This thread has no current session any more. */
    public void unsetEpiSessionContext() throws EpiSessionException {
        onUnsetEpiSessionContext();
        if (EpiSessionContext.isSessionSet()) {
            EpiSessionContext.getCurrentSession().unsetCurrentSession();
        }
        EpiSessionContext.unsetEJBContext();
    }

    /** Makes a new session current for one call; popEpiSessionContext ends it. */
    public EpiSessionContext pushEpiSessionContext() throws EpiSessionException {
        EpiSessionContext former = EpiSessionContext.isSessionSet() ? EpiSessionContext.getCurrentSession() : null;
        EpiSessionContext s = EpiSessionContext.create();
        pushed.get().push(new EpiSessionContext[] {former, s});
        EpiSessionContext.setEJBContext(sessionContext);
        s.setCurrentSession();
        return s;
    }

    /** Ends the session of the last push and makes the former one current again. */
    public void popEpiSessionContext() throws EpiSessionException {
        EpiSessionContext[] p = pushed.get().poll();
        if (p == null) {
            return;
        }
        onUnsetEpiSessionContext();
        p[1].terminate();
        if (p[0] != null && !p[0].isTerminated()) {
            p[0].setCurrentSession();
        } else {
            EpiSessionContext.unsetEJBContext();
        }
    }
}
