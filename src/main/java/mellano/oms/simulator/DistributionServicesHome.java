package mellano.oms.simulator;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * A Home interface for Session bean on remote invocations. Specifies the create method for initializing the bean
 * on the server side.
 */

public interface DistributionServicesHome extends EJBHome
{
	/**
	 * Returns the remote interface. Creation failures surface as CreateException.
	 */
	public DistributionServices create() throws CreateException, RemoteException;
}
