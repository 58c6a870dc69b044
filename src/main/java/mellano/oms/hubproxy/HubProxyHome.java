package mellano.oms.hubproxy;

/**
 * Home interface of the HubProxy bean.
 */
public interface HubProxyHome extends javax.ejb.EJBHome {
  HubProxy create() throws javax.ejb.CreateException, java.rmi.RemoteException;
}
