package mellano.oms.api;

/**
 * Home interface of the NegotiationAPIsInterface bean.
 */
public interface NegotiationAPIsInterfaceHome extends javax.ejb.EJBHome {
  NegotiationAPIsInterface create() throws javax.ejb.CreateException, java.rmi.RemoteException;
}
