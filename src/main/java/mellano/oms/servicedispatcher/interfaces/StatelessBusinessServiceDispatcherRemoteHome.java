/*
 * EJB home whose create() hands clients the remote view of the stateless business dispatcher.
 */
package mellano.oms.servicedispatcher.interfaces;

/**
 * Home interface of the StatelessBusinessServiceDispatcherRemote bean.
 */
public interface StatelessBusinessServiceDispatcherRemoteHome extends javax.ejb.EJBHome {
  StatelessBusinessServiceDispatcherRemote create() throws javax.ejb.CreateException, java.rmi.RemoteException;
}
