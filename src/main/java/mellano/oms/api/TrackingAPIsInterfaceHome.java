package mellano.oms.api;

/**
 * Home interface of the TrackingAPIsInterface bean.
 */
public interface TrackingAPIsInterfaceHome extends javax.ejb.EJBHome {
  TrackingAPIsInterface create() throws javax.ejb.CreateException, java.rmi.RemoteException;
}
