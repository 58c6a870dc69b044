package mellano.oms.api;

/**
 * Home interface of the PPCInterface bean.
 */
public interface PPCInterfaceHome extends javax.ejb.EJBHome {
  PPCInterface create() throws javax.ejb.CreateException, java.rmi.RemoteException;
}
