// Stand-in for the platform's stateless session bean base (outside code, not available): keeps
// the bean's session context and does nothing on the container's life-cycle calls.
package mellano.epi.session;

import java.rmi.RemoteException;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

public class EpiStatelessSessionBean implements SessionBean {
    private SessionContext sessionContext;

    public void setSessionContext(SessionContext ctx) throws EJBException, RemoteException {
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
}
