package mellano.oms.servicedispatcher.interfaces;

/**
 * Home interface of the StatefulServiceDispatcherRemote bean.
 */
public interface StatefulServiceDispatcherRemoteHome extends javax.ejb.EJBHome {
  StatefulServiceDispatcherRemote create() throws javax.ejb.CreateException, java.rmi.RemoteException;
}
