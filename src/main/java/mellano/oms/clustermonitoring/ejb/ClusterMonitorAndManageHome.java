/*
 * Home interface that remote clients use to create the ClusterMonitorAndManage bean.
 */
package mellano.oms.clustermonitoring.ejb;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface ClusterMonitorAndManageHome extends EJBHome{
	
	public ClusterMonitorAndManage create()
		throws RemoteException, CreateException;
}
