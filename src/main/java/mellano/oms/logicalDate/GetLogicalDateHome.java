/*
 * EJB home interface whose create call returns a GetLogicalDate remote reference, or throws
 * CreateException or RemoteException.
 */
package mellano.oms.logicalDate;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 *  Home interface of GetLogicalDate
 */
public interface GetLogicalDateHome
	extends EJBHome
{
	public GetLogicalDate create()
		throws CreateException, RemoteException;
}
