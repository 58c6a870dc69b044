package mellano.oms.opi.opidriver;

/**
 * Home interface of the OpiExportedService bean.
 */
public interface OpiExportedServiceHome extends javax.ejb.EJBHome {
  OpiExportedService create() throws javax.ejb.CreateException, java.rmi.RemoteException;
}
