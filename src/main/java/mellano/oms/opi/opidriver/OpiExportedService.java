package mellano.oms.opi.opidriver;

/**
 * Remote interface of the OpiExportedService bean.
 */
public interface OpiExportedService extends javax.ejb.EJBObject {
}
