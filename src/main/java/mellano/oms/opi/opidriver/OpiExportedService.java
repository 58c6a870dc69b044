/*
 * Remote EJB interface for the exported OPI service. createSession returns an EpiSessionId, and
 * each other method takes one as its last argument. connect returns a String and disconnect takes
 * a String session id. The rest call or describe services by name, passing requests, info and DTDs
 * as strings.
 */
package mellano.oms.opi.opidriver;

import mellano.epi.session.EpiSessionException;
import mellano.epi.session.EpiSessionId;
import mellano.epi.session.EpiSessionNotActiveException;

import java.rmi.RemoteException;
import java.util.List;

/**
 * Remote interface of the exported OPI service bean.
 */
public interface OpiExportedService extends javax.ejb.EJBObject {
    EpiSessionId createSession() throws EpiSessionException, EpiSessionNotActiveException, RemoteException;

    String connect(String userId, String password, String language, EpiSessionId sid) throws Exception, RemoteException;

    void disconnect(String sessionId, EpiSessionId sid) throws Exception, RemoteException;

    String invokeService(String serviceName, String xml, EpiSessionId sid) throws Exception, RemoteException;

    /**
     * Returns a raw List, so the signature does not fix the element type.
     */
    List getAvailableServices(EpiSessionId sid) throws Exception, RemoteException;

    String getServiceInfo(String serviceName, EpiSessionId sid) throws Exception, RemoteException;

    String getServiceRequestDTD(String serviceName, EpiSessionId sid) throws Exception, RemoteException;

    String getServiceResponseDTD(String serviceName, EpiSessionId sid) throws Exception, RemoteException;
}
