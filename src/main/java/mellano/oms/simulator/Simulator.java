package mellano.oms.simulator;

/**
 * Remote interface of the Simulator bean.
 */
public interface Simulator extends javax.ejb.EJBObject {
}
