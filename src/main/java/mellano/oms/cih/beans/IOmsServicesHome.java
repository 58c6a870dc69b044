package mellano.oms.cih.beans;

/**
 * Home interface of the IOmsServices bean.
 */
public interface IOmsServicesHome extends javax.ejb.EJBHome {
  IOmsServices create() throws javax.ejb.CreateException, java.rmi.RemoteException;
}
