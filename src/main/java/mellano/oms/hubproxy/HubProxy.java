package mellano.oms.hubproxy;

/**
 * Remote interface of the HubProxy bean.
 */
public interface HubProxy extends javax.ejb.EJBObject {
}
