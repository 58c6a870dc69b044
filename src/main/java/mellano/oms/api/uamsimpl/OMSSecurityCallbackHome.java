package mellano.oms.api.uamsimpl;

/**
 * Home interface of the OMSSecurityCallback bean.
 */
public interface OMSSecurityCallbackHome extends javax.ejb.EJBHome {
  OMSSecurityCallback create() throws javax.ejb.CreateException, java.rmi.RemoteException;
}
