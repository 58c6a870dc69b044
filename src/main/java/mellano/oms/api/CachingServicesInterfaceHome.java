package mellano.oms.api;

/**
 * Home interface of the CachingServicesInterface bean.
 */
public interface CachingServicesInterfaceHome extends javax.ejb.EJBHome {
  CachingServicesInterface create() throws javax.ejb.CreateException, java.rmi.RemoteException;
}
