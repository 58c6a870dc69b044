/*
 * Logs out all user sessions that belong to a security token. With no management registry, it does
 * this locally. Otherwise invokeLogout finds every agent running the omsserver application's
 * Session Manager service and calls that service's doLogout remotely on each one, inside
 * EpiSessionContext.run. It then blocks on a counter that starts at the number of agents and is
 * decremented once per remote call. Failures are logged and never thrown to the caller.
 */
package mellano.oms.infra;

import mellano.epi.concurrent.WaitableInt;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.management.ManagementException;
import mellano.epi.management.services.AgentContext;
import mellano.epi.management.services.RegistryFactory;
import mellano.epi.session.EpiSessionContext;
import mellano.oms.osmediation.UserSessionManager;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.ejb.RemoveException;

public class OmsIlSessionManagerCls extends IlSessionManagerCls implements OmsIlSessionManagerClsMBean{

	private static final String OMSSERVER_APP_NAME = "omsserver";
	private static final String SESSION_MANAGER_SERVICE_NAME = "Session Manager"; 

	private static final Log _log = LogManagerFactory.get().find(OmsIlSessionManagerCls.class);
	
	public OmsIlSessionManagerCls(HashMap initialSettings) throws ManagementException
	{
		super(initialSettings);
	}


	  
	/* (non-Javadoc)
	 * @see mellano.oms.infra.OmsIlSessionManagerClsMBean#doLogout(java.lang.String)
	 */
	public void doLogout(String securityToken) 
	{
		// The single-argument MBean form always asks for the session bean to be removed.
		doLogout(securityToken,true);
	}

	public void doLogout(String securityToken, boolean removeBean) 
	{

		try
		{
			// Remote and removal failures are only logged, so callers cannot tell whether the
			// logout succeeded.
			UserSessionManager.getInstance().terminateUserSessions(securityToken, removeBean);
		}
		catch(RemoteException ex)
		{
			_log.error("failed to remove Bean from doLogout\n");
			_log.error(ex.getMessage());
		}
		catch(RemoveException ex)
		{
			_log.error("failed to remove Bean from doLogout\n");
			_log.error(ex.getMessage());
		}
	}
	
	public void invokeLogout(String securityToken)
	{

		// An unset registry means there is no cluster to fan out to, so the logout happens in this
		// process only.
		if (!RegistryFactory.isSet())//this is stand alone mode
		{
			doLogout(securityToken);
			return;
		}
		
		List agentsList = DistributedServices.findAgentContexts(OMSSERVER_APP_NAME, SESSION_MANAGER_SERVICE_NAME);

		// The counter starts at the agent count. For example, with three agents the wait below
		// ends after three decrements.
		WaitableInt waitInt = new WaitableInt(agentsList.size());
		
		for (Iterator it = agentsList.iterator(); it.hasNext();)
		{
			final AgentContext agent = (AgentContext) it.next();
			
			// The type and value lists are parallel and hold one String each, matching the
			// doLogout(String) signature.
			final ArrayList<String> methodInputTypes = new ArrayList<String>();
			methodInputTypes.add(String.class.getName());
			
			final ArrayList<String> methodInputValues = new ArrayList<String>();
			methodInputValues.add(securityToken);
		

			try
			{

				EpiSessionContext.run(new Runnable()
				{
					public void run()
					{
						try
						{
							DistributedServices.invokeMethodAtNode(agent, 
																   SESSION_MANAGER_SERVICE_NAME, 
																   "doLogout", 
																   methodInputTypes, 
																   methodInputValues, 
																   null);
						}
						catch (ManagementException ex)
						{
							_log.error("failed to invoke doLogout\n");
							_log.error(ex.getMessage());
						}
						catch (IOException ex2)
						{
							_log.error("failed to invoke doLogout\n");
							_log.error(ex2.getMessage());
						}
						finally
						{
							// Decrementing in finally counts failed invocations as well, so a
							// failing node does not keep the counter above zero.
							waitInt.decrement();
						}
					}
				});

			}
			catch (Exception ex)
			{
				_log.error("failed to invoke doLogout\n");
				_log.error(ex.getMessage());
			}
		}
		
		try
		{
			// Interruption is logged and ends the wait, so the method may return before every node
			// has answered.
			waitInt.whenEqual(0,null);
		}
		catch (InterruptedException ex)
		{
			_log.error("failed to invoke doLogout\n");
			_log.error(ex.getMessage());
		}
	}

}
