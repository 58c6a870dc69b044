// Stand-in for the platform's message-driven bean base (outside code, not available): keeps the
// bean's context and gives the bean a session of its own while it handles a message.
package mellano.epi.session;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.MessageDrivenBean;
import javax.ejb.MessageDrivenContext;
import javax.jms.MessageListener;

public abstract class EpiMessageDrivenBean implements MessageDrivenBean, MessageListener {
    private MessageDrivenContext messageDrivenContext;
    private EpiSessionContext session;

    public void setMessageDrivenContext(MessageDrivenContext ctx) throws EJBException {
        messageDrivenContext = ctx;
    }

    public MessageDrivenContext getMessageDrivenContext() {
        return messageDrivenContext;
    }

    public void ejbRemove() throws EJBException {
    }

    public void ejbCreate() throws CreateException {
    }

    /** Makes a new session and gives its id. */
    public EpiSessionId createSession() throws EpiSessionException {
        return EpiSessionContext.create().getSessionId();
    }

    /** Makes a new session the current one of this thread and returns it. */
    protected EpiSessionContext setEpiSessionContext() throws EpiSessionException {
        session = EpiSessionContext.create();
        EpiSessionContext.setEJBContext(messageDrivenContext);
        session.setCurrentSession();
        return session;
    }

    /** Ends the session that setEpiSessionContext made. */
    protected void unsetEpiSessionContext() throws EpiSessionException {
        EpiSessionContext.unsetEJBContext();
        if (session != null) {
            EpiSessionContext s = session;
            session = null;
            s.terminate();
        }
    }
}
