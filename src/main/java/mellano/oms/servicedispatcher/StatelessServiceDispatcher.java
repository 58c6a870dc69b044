package mellano.oms.servicedispatcher;

import mellano.core.CoreRuntimeException;
import mellano.epi.appserver.ClientConnection;
import mellano.epi.appserver.ClientConnectionException;
import mellano.epi.appserver.ClientConnectionManagerFactory;
import mellano.epi.error.SingletonNotSetException;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.session.EpiStatelessSessionBean;
import mellano.epi.session.InvalidSessionIdException;
import mellano.epi.session.SessionManagerFactory;
import mellano.oms.api.uamsimpl.UamsImplService;
import mellano.oms.cih.services.base.CihServicesHooks;
import mellano.oms.cih.services.base.CihStatelessServiceBase;
import mellano.oms.clustermonitoring.ClusterMonitoring;
import mellano.oms.infra.BeanCache;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.OmsIlSessionManagerCls;
import mellano.oms.infra.domains.LanguageCodeTP;
import mellano.oms.servicedispatcher.interfaces.StatefulServiceDispatcherRemote;
import mellano.oms.servicedispatcher.interfaces.StatefulServiceDispatcherRemoteHome;

import com.mellano.aif.consumer.OperationInputs;
import com.mellano.aif.consumer.OperationResults;
import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.oms.exceptions.CihRunTimeException;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.CreateException;
import javax.ejb.Handle;
import javax.ejb.SessionContext;

/**
 * The Stateless Service Dispatcher Session Bean will be responsible of executing services as stateless.
 */
public class StatelessServiceDispatcher extends EpiStatelessSessionBean
{
	protected static final Log		plog						= LogManagerFactory.get().findPerformance(
																										StatelessServiceDispatcher.class);
	protected static final Log		log							= LogManagerFactory.get().find(StatelessServiceDispatcher.class);

	public static final String		STATEFUL_SERVICE_DISPATCHER	= "StatefulServiceDispatcher";
	public static final String		SLAVE_STATEFUL_SERVICE_DISPATCHER	= "SlaveStatefulServiceDispatcher";

	
	public static final String	CREATE_TIME = "CREATE_TIME";
	public static final String	BEAN_HANDLE = "BEAN_HANDLE";
	
	
	private SessionContext			ejbContext					= null;
	private IlSession				sessionRef					= null;
	
	
	public StatelessServiceDispatcher()
	{
	}

	
	public void ejbCreate()
	{

	}

	public void ejbActivate()
	{
		
	}


	public void ejbPassivate()
	{

	}


	public void ejbRemove()
	{
		
	}
	
	@Override
	public void setSessionContext(SessionContext context)
	{
		super.setSessionContext(context);
		ejbContext = context;
	}
	
	/**
	 * Executes the service by its class name
	 * @param commandClassName
	 * @param resultsClassName
	 * @param inputs
	 * @return
	 * @throws CihBaseException
	 */
	public OperationResults executeService(String commandClassName, String resultsClassName, OperationInputs inputs) 
			throws CihBaseException
	{
		long startTime = 0;
		if(plog.canLogPerformance())
			startTime = System.currentTimeMillis();
		
		boolean isPushedSession = false;
		String prev_userId = null;
		List prev_privileges = null;
		String prev_PC = null;
		LanguageCodeTP.LanguageCode prev_language = null;
		
		try {
			sessionRef = getSessionRef(); // set new context
			isPushedSession = true;
			prev_userId = sessionRef.getPrincipalName();
			prev_privileges = sessionRef.getPrivileges();
			prev_PC = sessionRef.getClientMachineNameVal();
			prev_language = sessionRef.getlanguageCode();

			// Create the service instance
			Class commandClass = Class.forName(commandClassName);
			Class resultsClass = Class.forName(resultsClassName);
			CihStatelessServiceBase svc = (CihStatelessServiceBase) Factory.CreateAnon(commandClass);
			OperationResults results = (OperationResults) resultsClass.newInstance();
			// map the inputs to the service
			ParametersMapper.map(inputs, svc);
			
			// dispatch the service at the remote server when a server refresh is needed
			if (ClusterMonitoring.isRefreshServerNeeded) 	{
				return ClusterMonitoring.dispatchStatelessServiceAtRemoteServer(commandClassName, resultsClassName, svc, inputs);
			}
			
			if (hasEjbContext()) {
				svc.setEjbContext(getSessionContext());
			}
			
			/********************************
			 * security stuff: 
			 * 	1) checking if is valid
			 * 	2) if valid - we do nothing
			 * 	3) if not valid invalidate (try)
			 ********************************/
			
			OrderingContext orderingContext = svc.getOrderingContext();
			String tokenID = orderingContext.getSecurityToken();
			if (tokenID == null  || tokenID.length() == 0)
				throw new InvalidUsageException("security token is missing from the context");
			else
			{
				// check if ticket id invalid, and only if is not a logout service
				boolean isValidTicket = UamsImplService.getInstance().isTicketValid(tokenID);
				if (isValidTicket || svc.isLogoutService())
				{
					//  do nothing
				}
				else
				{
					// when token is not valid, then we must try to Invalidate Token
					OmsIlSessionManagerCls OmsMgr = (OmsIlSessionManagerCls)(Object)SessionManagerFactory.get();
					OmsMgr.invokeLogout(tokenID);
					throw new InvalidUsageException("Security token has exceeded the time out");
				}
			}
			
			// execute the stream preExecute if implemented for the service
			CihServicesHooks.preExecuteStateless(inputs, svc);
			
			// execute the service
			svc.execute();
			
			// get the service outputs and map them into the OperationResults
			ParametersMapper.map(svc, results);
			
			// execute the stream postExecute if adapter implemented
			CihServicesHooks.postExecuteStateless(results, svc);
			
			// return the results to the caller
			return results;	
		}
		
		
		catch(CihBaseException e)
		{
			// the service's exception is already a CihBaseException so we can throw it directly
			throw e;
		}
		catch(CihRunTimeException e)
		{
			// CihRunTimeException is logged and thrown as is
			log.error(e.getMessage(), e);
			throw e;
		}
		catch (Exception e)
		{
			// log exception stack trace

			log.error(e.getMessage(), e);
			// any other exception is wrapped as a system exception
			throw new CoreRuntimeException(e);
		}
		finally
		{
			long elapsedTime = System.currentTimeMillis() - startTime;
			if(plog.canLogPerformance(elapsedTime))
				plog.performance(elapsedTime, "StatelessServiceDispatcher::" + commandClassName);
			
			
			// restore the previous session data and clear the ticket in IlSession
			if (isPushedSession) {
				sessionRef.initialize(prev_userId, prev_privileges, true, prev_PC, prev_language);
				sessionRef.setAsmTicket(null);
			}
			
			releaseSessionRef(isPushedSession);
			
		}
	}


	protected void releaseSessionRef(boolean isPushedSession) 
	{
		if (!isPushedSession)
			return;
		
		try {
			popEpiSessionContext();
		} catch (InvalidSessionIdException e) {
			throw new CoreRuntimeException(e);
		}
	}
	
	@Override
	public void onUnsetEpiSessionContext()
	{
		sessionRef.clear();
		sessionRef.markAsServerSession();
		super.onUnsetEpiSessionContext();
		sessionRef = null;
	}
	
	/**
	 * Returns the handle data (bean handle and create time) of the stateful bean
	 * cached for the given ticket. If no bean is cached for the ticket, a new
	 * stateful bean is created and its handle data is returned.
	 */
	public Map getStatefulBeanHandle(String asmTicket)
	{
		Map handleData = null;
		BeanCache bean = null;
		
		boolean isPushedSession = false;
		try{
			
			pushEpiSessionContext();
			isPushedSession = true;
			sessionRef = ((IlSession)getEpiSessionContext());
			
			bean = UamsImplService.getInstance().getBeanCache(asmTicket);

			if(bean == null){
				IlSession.startTransaction();
				bean = (BeanCache)Factory.Create("mellano.oms.infra.BeanCache", asmTicket);
				bean.lockInTransaction();
				
				handleData = createHandleData(bean);
				IlSession.endTransaction(true);
			}
			else{
				handleData = createMapForHandleData(bean.getbeanHandle(), bean.getdate());
			}
		}
		catch (Exception e)
		{
			if (IlSession.getSession().getrefCounter() > 0)
				IlSession.forceEndTransaction(false);
			
			log.error(e.getMessage(), e);
			throw new RuntimeException(e);
		}
		finally{
			if (isPushedSession)
				try{
					popEpiSessionContext();
				} catch (InvalidSessionIdException e){
					throw new CoreRuntimeException(e);
				}
		}

		return handleData;
	}

	/**
	 * Returns the handle data of the stateful bean cached for the given ticket.
	 * A new stateful bean is created unless the cached one is newer than the given time stamp.
	 */
	public Map updateStatefulBeanHandle(String asmTicket, Date timeStamp)
	{
		Map handleData = null;
		boolean isPushedSession = false;
		BeanCache bean = null;
		try{
			
			pushEpiSessionContext();
			isPushedSession = true;
			sessionRef = ((IlSession)getEpiSessionContext());
			
			bean = UamsImplService.getInstance().getBeanCache(asmTicket);
			IlSession.startTransaction();
			if(bean == null){
				bean = (BeanCache)Factory.Create("mellano.oms.infra.BeanCache", asmTicket);
			}
			bean.lockInTransaction();
			
			if(bean.getdate() != null && timeStamp.compareTo(bean.getdate()) < 0){
				handleData = createMapForHandleData(bean.getbeanHandle(), bean.getdate());
			}
			else{
				handleData = createHandleData(bean);
			}
			IlSession.endTransaction(true);
		}
		catch (Exception e)
		{
			if (IlSession.getSession().getrefCounter() > 0)
				IlSession.forceEndTransaction(false);
			
			log.error(e.getMessage(), e);
			throw new RuntimeException(e);
		}
		finally{
			if (isPushedSession)
				try{
					popEpiSessionContext();
				} catch (InvalidSessionIdException e){
					throw new CoreRuntimeException(e);
				}
		}

		return handleData;
	}

	private Map createHandleData(BeanCache bean)
			throws SingletonNotSetException, ClientConnectionException,
			RemoteException, CreateException {
		Handle handle = null;
		Date date = null;
		bean.lockInTransaction();
		
		
		handle = createBean();

		bean.setbeanHandle(handle);
		date = new Date();
		bean.setdate(date);
		return createMapForHandleData(handle, date);
	}

	private Map createMapForHandleData(Object handle, Date date) {
		Map handleData = new HashMap();
		handleData = new HashMap();
		handleData.put(CREATE_TIME,date);
		handleData.put(BEAN_HANDLE,handle);
		return handleData;
	}


	private Handle createBean() throws SingletonNotSetException,
			ClientConnectionException, RemoteException, CreateException {
			ClientConnection clientConnection = null;
	      
		if (ClusterMonitoring.isRefreshServerNeeded)	{
			clientConnection = ClientConnectionManagerFactory.get().get(SLAVE_STATEFUL_SERVICE_DISPATCHER);
		}
		else {
			clientConnection = ClientConnectionManagerFactory.get().get(STATEFUL_SERVICE_DISPATCHER);
		}
	
		StatefulServiceDispatcherRemoteHome home =	(StatefulServiceDispatcherRemoteHome) clientConnection.lookup();
		StatefulServiceDispatcherRemote servRemote = home.create();
		return servRemote.getHandle();
	}

	// whether the session context is passed to the executed service
	protected boolean hasEjbContext()
	{
		return true;
	}

	/**
	 * pushes the session context and returns the current session
	 * @return
	 * @throws Exception
	 */
	protected IlSession getSessionRef() throws Exception{
		pushEpiSessionContext();
		return (IlSession)getEpiSessionContext();
	}
	
}
