package mellano.oms.simulator;

import java.rmi.RemoteException;

/**
 * Remote interface of the simulator bean.
 */
public interface Simulator extends javax.ejb.EJBObject {
    String doRequest(String contractName, String data, String context) throws Exception, RemoteException;
}
