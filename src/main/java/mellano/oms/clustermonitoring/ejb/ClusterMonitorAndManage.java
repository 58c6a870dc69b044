/*
 * Remote EJB view for checking and steering cluster nodes by node name. It exposes one session
 * count per kind, a way to mark a set of nodes for a server refresh, and a running-status check
 * across several nodes. Every method declares RemoteException.
 */
package mellano.oms.clustermonitoring.ejb;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

public interface ClusterMonitorAndManage extends EJBObject{
    public void markClusterToRefresh(
        String[] nodeNames) throws RemoteException;	
	
    public int getHRMSessionNum(
        String nodeName) throws RemoteException;	
    
    public int getOPISessionNum(
        String nodeName) throws RemoteException;
    
    public int getICSSessionNum(
        String nodeName) throws RemoteException;	
    
    public int getClientSessionNum(
        String nodeName) throws RemoteException;	
    
    public int getServerSessionNum(
        String nodeName) throws RemoteException;
    
    public int getAutomaticServerSessionNum(
        String nodeName) throws RemoteException;
    
    public int getInterfaceServiceServerSessionNum(
        String nodeName) throws RemoteException;

    public int getDefaultServerSessionNum(
        String nodeName) throws RemoteException;
    
    /**
     * Takes several node names and returns one combined Boolean for all of them.
     */
    public Boolean isClientRunning(
        String[] nodeNames) throws RemoteException;    
}
