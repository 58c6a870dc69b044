package mellano.oms.servicedispatcher.interfaces;

/**
 * Remote interface of the StatefulServiceDispatcherRemote bean.
 */
public interface StatefulServiceDispatcherRemote extends javax.ejb.EJBObject {
}
