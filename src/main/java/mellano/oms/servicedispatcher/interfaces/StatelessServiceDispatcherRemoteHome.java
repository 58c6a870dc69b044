package mellano.oms.servicedispatcher.interfaces;

/**
 * Home interface of the StatelessServiceDispatcherRemote bean.
 */
public interface StatelessServiceDispatcherRemoteHome extends javax.ejb.EJBHome {
  StatelessServiceDispatcherRemote create() throws javax.ejb.CreateException, java.rmi.RemoteException;
}
