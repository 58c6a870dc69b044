package mellano.oms.servicedispatcher.interfaces;

/**
 * Remote interface of the StatelessBusinessServiceDispatcherRemote bean.
 */
public interface StatelessBusinessServiceDispatcherRemote extends javax.ejb.EJBObject {
}
