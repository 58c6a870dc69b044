package mellano.oms.api;

/**
 * Home interface of the AssignedProductInterface bean.
 */
public interface AssignedProductInterfaceHome extends javax.ejb.EJBHome {
  AssignedProductInterface create() throws javax.ejb.CreateException, java.rmi.RemoteException;
}
