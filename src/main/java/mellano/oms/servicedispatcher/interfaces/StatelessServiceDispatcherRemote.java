package mellano.oms.servicedispatcher.interfaces;

/**
 * Remote interface of the StatelessServiceDispatcherRemote bean.
 */
public interface StatelessServiceDispatcherRemote extends javax.ejb.EJBObject {
}
