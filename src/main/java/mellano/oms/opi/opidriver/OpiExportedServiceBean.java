/*
 * Server-side session bean that exposes the OPI operations to remote clients. Each business method
 * borrows an IlSession from OpiService's session pool, binds the bean's SessionContext and that
 * session to the current thread, and calls the matching static OpiService method. Then, in a
 * finally block, it flushes the thread's message stack, unbinds the context and session, and
 * returns the client to the pool. Exceptions are wrapped in OpiExportedServiceException with the
 * operation's name. createSession only reads a pooled session's id and binds no session.
 */
package mellano.oms.opi.opidriver;

import mellano.epi.session.EpiSessionContext;
import mellano.epi.session.EpiSessionException;
import mellano.epi.session.EpiSessionId;
import mellano.epi.session.EpiSessionNotActiveException;
import mellano.epi.session.InvalidSessionIdException;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.opi.base.OpiService;

import java.rmi.RemoteException;
import java.util.List;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

public class OpiExportedServiceBean implements SessionBean {

  /**
   * Supplied by the container through setSessionContext and bound to the thread around every call
   * through EpiSessionContext.
   */
  private SessionContext sessionContext = null;

  /**
   * public default constructor for the bean implementation class
   */
  public OpiExportedServiceBean() {
  }

  public void ejbCreate() {
  }

  /**
   * Logs in through OpiService and returns its result. A null result becomes an exception whose
   * text joins the localized messages left on the thread's message stack, one per line. If the
   * stack is empty, the text is a single default message built with the user id. For example,
   * stacked messages A and B give "A\nB".
   */
  public String connect(java.lang.String userId, java.lang.String password, java.lang.String language, EpiSessionId sid) throws java.rmi.RemoteException, EpiSessionNotActiveException, OpiExportedServiceException, InvalidSessionIdException {
    String ret = null;
    String errorMsg = null;
    IlSession client = null;
    try {
      // The borrowed client must go back to the pool, which the finally block does even when a
      // later step throws.
      client = OpiService.getSessionPool().GetAvailableClient(true);
      EpiSessionContext.setEJBContext(sessionContext);
      // Binding the session to the thread lets IlSession.getSession() below reach it; unlike the
      // other operations, connect sets no server session type.
      client.setCurrentIlSession();
      ret = OpiService.connect(userId, password, language);
      if (ret == null) {
        StringBuffer buffer = new StringBuffer();
        //use IlSession.getSession() to get ILSession (thread local), client isn't thread local.
        IlMessage[] msgs = IlSession.getSession().getMESSAGE_STACK().flush();
        // The fallback ensures the error text is never empty.
        if (msgs == null || msgs.length == 0)
          msgs = new IlMessage[] { new IlMessage(571, userId) };
        for (int i = 0; i < msgs.length; i++)
          buffer.append((i > 0 ? "\n" : "") + msgs[i].localize());
        errorMsg = buffer.toString();
      }
    } catch (Exception wrkEx) {
      // Add the functor name into the exception
      throw new OpiExportedServiceException("connect", wrkEx);
    } finally {
      // Clears any messages still on the thread's stack before the session is unbound and pooled,
      // so they cannot surface in a later call.
      IlSession.getSession().getMESSAGE_STACK().flush();
      EpiSessionContext.unsetEJBContext();
      // client is still null when the pool call itself failed, and then there is nothing to unbind
      // or return.
      if (client != null) {
        client.unsetCurrentSession();
        OpiService.getSessionPool().MakeClientAvailable(client);
      }
    }
    // Checked after the finally block, so the session is already back in the pool when the login
    // failure is thrown.
    if (ret == null)
      throw new OpiExportedServiceException(errorMsg);

    return ret;
  }

  public void disconnect(java.lang.String sessionId, EpiSessionId sid) throws java.rmi.RemoteException, EpiSessionNotActiveException, OpiExportedServiceException, InvalidSessionIdException {
    // disconnecting is not supported
  }

  /**
   * Runs one named OPI service on an XML request and returns OpiService's response. The session id
   * travels inside the XML, where Client inserts it.
   */
  public String invokeService(java.lang.String serviceName, java.lang.String xml, EpiSessionId sid) throws java.rmi.RemoteException, EpiSessionNotActiveException, OpiExportedServiceException, InvalidSessionIdException {
    IlSession client = null;
    try {
      client = OpiService.getSessionPool().GetAvailableClient(true);
      EpiSessionContext.setEJBContext(sessionContext);
      client.setCurrentIlSession();
      // Marks the borrowed session as serving OPI before the request is dispatched.
      client.setServerSessionType(IlSession.ServerSessionType.OPI);
      return OpiService.invokeService(serviceName, xml);
    } catch (Exception wrkEx) {
      // Add the functor name into the exception
      throw new OpiExportedServiceException("invokeService", wrkEx);
    } finally {
      IlSession.getSession().getMESSAGE_STACK().flush();
      EpiSessionContext.unsetEJBContext();
      if (client != null) {
        client.unsetCurrentSession();
        OpiService.getSessionPool().MakeClientAvailable(client);
      }
    }
  }

  /**
   * Returns OpiService's list of service names, which Client turns into a String array.
   */
  public java.util.List getAvailableServices(EpiSessionId sid) throws java.rmi.RemoteException, EpiSessionNotActiveException, OpiExportedServiceException, InvalidSessionIdException {
    IlSession client = null;
    try {
      client = OpiService.getSessionPool().GetAvailableClient(true);
      EpiSessionContext.setEJBContext(sessionContext);
      client.setCurrentIlSession();
      client.setServerSessionType(IlSession.ServerSessionType.OPI);
      return OpiService.getAvailableServices();
    } catch (Exception wrkEx) {
      // Add the functor name into the exception
      throw new OpiExportedServiceException("getAvailableServices", wrkEx);
    } finally {
      IlSession.getSession().getMESSAGE_STACK().flush();
      EpiSessionContext.unsetEJBContext();
      if (client != null) {
        client.unsetCurrentSession();
        OpiService.getSessionPool().MakeClientAvailable(client);
      }
    }

  }

  /**
   * Same borrow, bind, call and release sequence as the other operations; the result is returned
   * after cleanup.
   */
  public String getServiceInfo(String serviceName, EpiSessionId sid) throws java.rmi.RemoteException, EpiSessionNotActiveException, OpiExportedServiceException, InvalidSessionIdException {
    String ret = null;
    IlSession client = null;
    try {
      client = OpiService.getSessionPool().GetAvailableClient(true);
      EpiSessionContext.setEJBContext(sessionContext);
      client.setCurrentIlSession();
      client.setServerSessionType(IlSession.ServerSessionType.OPI);
      ret = OpiService.getServiceInfo(serviceName);
    } catch (Exception wrkEx) {
      // Add the functor name into the exception
      throw new OpiExportedServiceException("getServiceInfo", wrkEx);
    } finally {
      IlSession.getSession().getMESSAGE_STACK().flush();
      EpiSessionContext.unsetEJBContext();
      if (client != null) {
        client.unsetCurrentSession();
        OpiService.getSessionPool().MakeClientAvailable(client);
      }
    }
    return ret;
  }

  /**
   * Returns the request DTD text that OpiService holds for the named service.
   */
  public String getServiceRequestDTD(String serviceName, EpiSessionId sid) throws java.rmi.RemoteException, EpiSessionNotActiveException, OpiExportedServiceException, InvalidSessionIdException {
    String ret = null;
    IlSession client = null;
    try {
      client = OpiService.getSessionPool().GetAvailableClient(true);
      EpiSessionContext.setEJBContext(sessionContext);
      client.setCurrentIlSession();
      client.setServerSessionType(IlSession.ServerSessionType.OPI);
      ret = OpiService.getServiceRequestDTD(serviceName);
    } catch (Exception wrkEx) {
      // Add the functor name into the exception
      throw new OpiExportedServiceException("getServiceRequestDTD", wrkEx);
    } finally {
      IlSession.getSession().getMESSAGE_STACK().flush();
      EpiSessionContext.unsetEJBContext();
      if (client != null) {
        client.unsetCurrentSession();
        OpiService.getSessionPool().MakeClientAvailable(client);
      }
    }
    return ret;
  }

  /**
   * Returns the response DTD text that OpiService holds for the named service.
   */
  public String getServiceResponseDTD(String serviceName, EpiSessionId sid) throws java.rmi.RemoteException, EpiSessionNotActiveException, OpiExportedServiceException, InvalidSessionIdException {
    IlSession client = null;
    try {
      client = OpiService.getSessionPool().GetAvailableClient(true);
      EpiSessionContext.setEJBContext(sessionContext);
      client.setCurrentIlSession();
      client.setServerSessionType(IlSession.ServerSessionType.OPI);
      return OpiService.getServiceResponseDTD(serviceName);
    } catch (Exception wrkEx) {
      // Add the functor name into the exception
      throw new OpiExportedServiceException("getServiceResponseDTD", wrkEx);
    } finally {
      IlSession.getSession().getMESSAGE_STACK().flush();
      EpiSessionContext.unsetEJBContext();
      if (client != null) {
        client.unsetCurrentSession();
        OpiService.getSessionPool().MakeClientAvailable(client);
      }
    }
  }

  public void ejbActivate() {
  }

  public void ejbPassivate() {
  }

  public void ejbRemove() {
  }

  /**
   * The container calls this, and the stored context is then bound to the thread in every business
   * method.
   */
  public void setSessionContext(SessionContext context) throws EJBException, RemoteException {
    this.sessionContext = context;
  }

  /**
   * Borrows a pooled session only to read its EpiSessionId and returns the session to the pool at
   * once, without binding it to the thread. The id is what Client passes to every later call.
   */
  public mellano.epi.session.EpiSessionId createSession() throws mellano.epi.session.EpiSessionException, mellano.epi.session.EpiSessionNotActiveException {
    IlSession client = null;
    EpiSessionId sid = null;
    try {
      client = OpiService.getSessionPool().GetAvailableClient(true);
      EpiSessionContext.setEJBContext(sessionContext);
      sid = client.getSessionId();
      OpiService.getSessionPool().MakeClientAvailable(client);
    } catch (Exception ex) {
      // A failure before any client was obtained is reported as EpiSessionException.
      if (client == null) // no client could be obtained from the pool
        throw new mellano.epi.session.EpiSessionException(ex.getMessage());
      // When the failure came before the id was read, the client is returned and the error is
      // reported as EpiSessionNotActiveException. When the id was already read, no exception is
      // thrown and the id is still returned.
      if (sid == null) {
        OpiService.getSessionPool().MakeClientAvailable(client);
        throw new mellano.epi.session.EpiSessionNotActiveException(ex.getMessage());
      }
    } finally {
      // Only the EJB context was bound here, so only it is unbound.
      EpiSessionContext.unsetEJBContext();
    }
    return sid;
  }

  public void remove(EpiSessionId sessionId) throws InvalidSessionIdException {
    // not implemented
  }
}
