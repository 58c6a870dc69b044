package mellano.oms.infra;

import mellano.epi.lock.LockManager;
import mellano.epi.lock.LockManagerFactory;
import mellano.epi.management.ManagementException;
import mellano.epi.session.EpiSessionContext;
import mellano.epi.session.SessionManagerCls;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * The session manager of the program: it makes IlSessions, and can end the transaction of another
 * session that holds an object's lock.
 */
public class IlSessionManagerCls extends SessionManagerCls implements IlSessionManagerClsMBean {

    public IlSessionManagerCls(HashMap initialSettings) throws ManagementException {
        super(initialSettings);
    }

    protected EpiSessionContext newSession(String name) {
        return new IlSession(name);
    }

    /**
     * Rolls back the transaction of the other session that holds the lock of obj, which frees the
     * locks of that transaction.
     */
    public ErrorCode invokeForceEndProcessGroupObjectTransaction(Object obj) {
        Object owner = LockManagerFactory.get().getWriteOwner(obj);
        if (owner instanceof IlSession && owner != IlSession.getSession())
            return ((IlSession) owner).forceEndSessionTransaction(false);
        return ErrorCode.successCN;
    }

    /**
     * Frees the locks on the objects that are held by sessions which ended or have no transaction
     * running. successCN when none of the objects stays locked by another session.
     */
    public ErrorCode checkAndForceUnlockObjects(Collection objects) {
        LockManager lm = LockManagerFactory.get();
        IlSession current = IlSession.getSession();
        ErrorCode rc = ErrorCode.successCN;
        for (Iterator it = objects.iterator(); it.hasNext();) {
            Object obj = it.next();
            Object owner = lm.getWriteOwner(obj);
            if (owner == null || owner == current)
                continue;
            if (owner instanceof EpiSessionContext && (((EpiSessionContext) owner).isTerminated()
                    || !((EpiSessionContext) owner).getTransaction().isActive()))
                lm.forcefulUnlock(obj, true);
            else
                rc = ErrorCode.errorCN;
        }
        return rc;
    }
}
