/*
 * Session bean that carries out cluster operations by calling methods of the "Cluster Monitoring"
 * management service on named nodes through DistributedServices. It finds each node's AgentContext
 * by name, then calls a method of that service by its string name, giving the argument types and
 * values as strings and naming the result type. The session counts go through getSessionNum, which
 * passes the name of a count method. markClusterToRefresh and isClientRunning loop over several
 * nodes, collect IOException messages, and fail only when every node failed that way.
 */
package mellano.oms.clustermonitoring.ejb;

import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.management.services.AgentContext;
import mellano.oms.infra.DistributedServices;
import mellano.oms.infra.IlSessionManagerCls;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

public class ClusterMonitorAndManageBean implements SessionBean{

	private static final String SERVICE_NAME = "Cluster Monitoring";
	private static final String SET_REFRESH_SERVER = "setRefreshServer";
	private static final String IS_CLIENT_RUNNING = "isClientRunning";
	private static final String COUNT_HRM_SESSIONS = "countOpenHRMSessions"; 
	private static final String COUNT_OPI_SESSIONS = "countActiveOPISessions"; 
	private static final String COUNT_ICS_SESSIONS = "countActiveIcsSessions"; 
	private static final String COUNT_CLIENT_SESSIONS = "countOpenClientSessions"; 
	private static final String COUNT_SERVER_SESSIONS = "countActiveServerSessions";
	private static final String COUNT_AUTO_SERVER_SESSIONS = "countActiveAutomaticServerSessions";
	private static final String COUNT_INTER_SERV_SERVER_SESSIONS = "countActiveInterfaceServiceServerSessions";
	private static final String COUNT_DEFAULT_SERVER_SESSIONS = "countActiveDefaultServerSessions";

	/**
	 * The logger is found through the IlSessionManagerCls class rather than this bean's own class.
	 */
	private static final Log _log = LogManagerFactory.get().find(IlSessionManagerCls.class);

	public ClusterMonitorAndManageBean(){
	}
	
	public void ejbCreate() throws CreateException, EJBException {}

	public void markClusterToRefresh(
			String[] nodeNames) 
					throws RemoteException{
		try{
	        // Argument types and values are passed as parallel lists of strings: here one boolean
	        // argument with the value "true", matching setRefreshServer(boolean).
	        ArrayList methodInputTypes = new ArrayList();
	        methodInputTypes.add(boolean.class.getName());
	        
	        ArrayList methodInputValues = new ArrayList();
	        methodInputValues.add((Boolean.valueOf(true)).toString());
	
	        AgentContext agent;
	        StringBuffer exceptionBuf = new StringBuffer();
	        int ioExceptionCounter = 0;
	        // An unknown node is logged and skipped without adding to ioExceptionCounter. Example:
	        // with 3 nodes, 1 unknown and 2 failing with IOException, the counter is 2, which is
	        // not 3, so no exception is thrown.
	        for (int i = 0 ; i < nodeNames.length ; i++){
	        	agent = DistributedServices.getAgentByName(nodeNames[i]);
				if (agent == null){
					_log.error("The node : " + nodeNames[i] + " doesn't exit");
				}
				else{
					try{
				        DistributedServices.invokeMethodAtNode(agent, SERVICE_NAME, 
				        		SET_REFRESH_SERVER, methodInputTypes, methodInputValues, Boolean.class.getName());
				        _log.warning("ClusterMonitorAndManageBean.markClusterToRefresh: " +
				        				"Node : " + nodeNames[i] + 
				        				" will be refreshed");
					}
					catch (IOException e){
						if (_log.canLogInfo()){
	    	        		_log.info("ClusterMonitorAndManageBean.isClientRunning: " +
	    							"Node : " + nodeNames[i] + 
	    							" has no or improper response.\n" +
	    							e.getMessage());
						}

    	        		exceptionBuf.append(
    	        				"; For Node: ").append(nodeNames[i]).append(
    	        						":").append(e.getMessage());
	    	        	ioExceptionCounter++;
					}
				}
	        }
	        // With an empty array the counter and the length are both 0, so the method throws a
	        // RemoteException with an empty message.
	        if (ioExceptionCounter == nodeNames.length){
    				throw new RemoteException(exceptionBuf.toString());
	        }
		}
		catch (Exception e){
			e.printStackTrace();
			// The outer catch also catches the RemoteException thrown just above and throws it
			// again as a new RemoteException carrying the same message.
			throw new RemoteException(e.getMessage());
		}
	}

	private int getSessionNum(String nodeName, String sessionType) throws RemoteException{
        AgentContext agent = DistributedServices.getAgentByName(nodeName);
        
        Object sessionNum = null;
        
		if (agent == null){
			_log.error("The node : " + nodeName + " doesn't exit");
		}
		
		try {
			// Calls the count method with no arguments (null type and value lists) and asks for an
			// int result, which comes back boxed as an Integer.
			sessionNum = DistributedServices.invokeMethodAtNode(
					agent, SERVICE_NAME, sessionType, null, null, int.class.getName());
		} 
		catch (Exception e) {
			e.printStackTrace();
			throw new RemoteException(e.getMessage());
		}
		
		// The cast expects the remote result to be an Integer; any failure during the invocation
		// has already been turned into a RemoteException.
		return ((Integer)sessionNum).intValue();
	}

	public int getHRMSessionNum(
			String nodeName) 
					throws RemoteException{
		return getSessionNum(nodeName, COUNT_HRM_SESSIONS);
	}	
	
	public int getOPISessionNum(
			String nodeName) 
					throws RemoteException{
		return getSessionNum(nodeName, COUNT_OPI_SESSIONS);
	}
	
	public int getICSSessionNum(
			String nodeName) 
					throws RemoteException{
		return getSessionNum(nodeName, COUNT_ICS_SESSIONS);
	}	
	
	public int getClientSessionNum(
			String nodeName) 
					throws RemoteException{
		return getSessionNum(nodeName, COUNT_CLIENT_SESSIONS);
	}	
	
	public int getServerSessionNum(
			String nodeName) 
					throws RemoteException{
		return getSessionNum(nodeName, COUNT_SERVER_SESSIONS);
	}
	
	public int getAutomaticServerSessionNum(
			String nodeName) 
					throws RemoteException{
		return getSessionNum(nodeName, COUNT_AUTO_SERVER_SESSIONS);		
	}
	
	public int getInterfaceServiceServerSessionNum(
			String nodeName) 
					throws RemoteException{
		return getSessionNum(nodeName, COUNT_INTER_SERV_SERVER_SESSIONS);		
	}

	public int getDefaultServerSessionNum(
			String nodeName) 
					throws RemoteException{
		return getSessionNum(nodeName, COUNT_DEFAULT_SERVER_SESSIONS);		
	}

	public void setSessionContext(
			SessionContext context) 
					throws EJBException, RemoteException {}
	
	public void ejbRemove() 
					throws EJBException, RemoteException {}

	public void ejbActivate() 
					throws EJBException, RemoteException {}
	
	public void ejbPassivate() 
					throws EJBException, RemoteException {}
	
	public Boolean isClientRunning(
			String[] nodeNames) 
					throws RemoteException {
		// Each node's isClientRunning is a test-and-set, so querying a node that answers false
		// also marks it as running.
		Boolean isClientRunning = Boolean.FALSE;
        StringBuffer exceptionBuf = new StringBuffer();
        int ioExceptionCounter = 0;
		
        try{
            for (int i = 0 ; i < nodeNames.length ; i++){
	            AgentContext agent = DistributedServices.getAgentByName(nodeNames[i]);
				if (agent == null){
					_log.error("The node : " + nodeNames[i] + " doesn't exit");
				}
				else{
	    	        try{
						isClientRunning = (Boolean)DistributedServices.invokeMethodAtNode(
				        		agent, SERVICE_NAME, IS_CLIENT_RUNNING, null, null, Boolean.class.getName());
						if (_log.canLogInfo()){
	        	            _log.info("ClusterMonitorAndManageBean.isClientRunning: " +
	        	            		  "Node : " + nodeNames[i] + 
	        	            		  " the '" + IS_CLIENT_RUNNING + "' value is: " + isClientRunning.booleanValue());
						}
						
						// The method returns at the first node that answers true, and the nodes
						// after it are not queried. Example: if A answers false (and is now
						// marked) and B answers true, the result is true and C is never called.
						if (isClientRunning.booleanValue())
							return true;
	    	        }
	    	        catch (IOException e){
    	        		if (_log.canLogInfo()){
	    	        		_log.info("ClusterMonitorAndManageBean.isClientRunning: " +
	    	        				  "Node : " + nodeNames[i] + 
	    	        				  " has no or improper response.\n" +
	    	        				  e.getMessage());
    	        		}

    	        		exceptionBuf.append(
    	        				"; For Node: ").append(nodeNames[i]).append(
    	        						":").append(e.getMessage());
	    	        	ioExceptionCounter++;
	    	        }
				}
            }
            // As in markClusterToRefresh, an empty node array or IOException on every node leads
            // to a RemoteException; unknown nodes do not count toward this.
            if (ioExceptionCounter == nodeNames.length){
    				throw new RemoteException(exceptionBuf.toString());
            }
            // Reached only when no node answered true and at least one node did not fail with
            // IOException.
            return false;
        }
        catch (Exception e){
        	e.printStackTrace();
			throw new RemoteException(e.getMessage());
        }
	}

}
