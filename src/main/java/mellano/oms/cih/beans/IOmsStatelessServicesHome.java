package mellano.oms.cih.beans;

/**
 * Home interface of the IOmsStatelessServices bean.
 */
public interface IOmsStatelessServicesHome extends javax.ejb.EJBHome {
  IOmsStatelessServices create() throws javax.ejb.CreateException, java.rmi.RemoteException;
}
