/*
 * EJB home interface whose create returns a QuotationServices remote reference.
 */
package mellano.oms.simulator;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface QuotationServicesHome extends EJBHome {

	public QuotationServices create() throws CreateException, RemoteException;

}
