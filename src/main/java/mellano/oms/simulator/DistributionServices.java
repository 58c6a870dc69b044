/*
 * Remote EJB interface with subscriber and group distribution lookups, each taking an _Interface
 * request and a Context and able to throw RemoteException or SQLException.
 */
package mellano.oms.simulator;

import mellano.oms.omscontext.Context;
import mellano.oms.omsinterface._Interface;

import java.rmi.RemoteException;
import java.sql.SQLException;

import javax.ejb.EJBObject;

public interface DistributionServices extends EJBObject {

    public _Interface getSubscriberDistribution(_Interface request, Context context) 
    	throws RemoteException, SQLException;
    
    public _Interface getGroupDistribution(_Interface request, Context context) 
	throws RemoteException, SQLException;

}
