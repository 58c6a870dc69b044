package mellano.oms.hubproxy;

import java.io.Serializable;
import java.rmi.RemoteException;

/**
 * Remote interface of the hub proxy bean: forwards requests to the server.
 */
public interface HubProxy extends javax.ejb.EJBObject {
    ReplyData doOmsRequest(String contractName, String requestData, String context) throws HubProxyException, RemoteException;

    ReplyData doOmsRequest(String requestData, String context) throws HubProxyException, RemoteException;

    ReplyData doOmsRequest(Serializable incomingObject) throws HubProxyException, RemoteException;
}
