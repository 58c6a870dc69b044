package mellano.oms.api;

/**
 * Remote interface of the AssignedProductInterface bean.
 */
public interface AssignedProductInterface extends javax.ejb.EJBObject {
}
