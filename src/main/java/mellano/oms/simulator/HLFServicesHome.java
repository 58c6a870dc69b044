/*
 * EJB home whose create returns a remote HLFServices reference, or throws CreateException.
 */
package mellano.oms.simulator;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface HLFServicesHome extends EJBHome  {
    public HLFServices create() throws RemoteException, CreateException;
}
