package mellano.oms.simulator;

/**
 * Home interface of the Simulator bean.
 */
public interface SimulatorHome extends javax.ejb.EJBHome {
  Simulator create() throws javax.ejb.CreateException, java.rmi.RemoteException;
}
