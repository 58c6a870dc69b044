package mellano.oms.logicalDate;

import java.rmi.RemoteException;
import java.util.Date;

import javax.ejb.EJBObject;

/**
 *  remote interface
 */
public interface GetLogicalDate
	extends EJBObject
{	public Date getLogicalDate()
		throws RemoteException;
}
