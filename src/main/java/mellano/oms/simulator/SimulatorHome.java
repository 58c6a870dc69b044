package mellano.oms.simulator;

/**
 * Home interface of the simulator bean.
 */
public interface SimulatorHome extends javax.ejb.EJBHome {
    Simulator create() throws javax.ejb.CreateException, java.rmi.RemoteException;
}
