package mellano.oms.api;

/**
 * Home interface of the IcsInterface bean.
 */
public interface IcsInterfaceHome extends javax.ejb.EJBHome {
  IcsInterface create() throws javax.ejb.CreateException, java.rmi.RemoteException;
}
