package mellano.oms.servicedispatcher;

import mellano.core.CoreRuntimeException;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.session.EpiSessionContext;
import mellano.epi.session.EpiSessionException;
import mellano.epi.session.EpiSessionId;
import mellano.epi.session.EpiStatelessSessionBean;
import mellano.epi.session.InvalidSessionIdException;
import mellano.epi.session.SessionManagerFactory;
import mellano.oms.api.uamsimpl.UamsImplService;
import mellano.oms.cih.services.base.CihServiceBase;
import mellano.oms.cih.services.base.CihServicesHooks;
import mellano.oms.hrm.UserProxy;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.OmsIlSessionManagerCls;
import mellano.oms.osmediation.HrmUser;
import mellano.oms.osmediation.UserSessionManager;

import com.mellano.aif.consumer.OperationInputs;
import com.mellano.aif.consumer.OperationResults;
import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.CihSessionExpiredException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.oms.exceptions.CihRunTimeException;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;

import javax.ejb.EJBException;

/**
 * Resolves or creates the user session for the caller's security token, runs the named
 * CihServiceBase command in it, and copies its outputs into the results.
 */
public class StatefulServiceDispatcher extends EpiStatelessSessionBean
{

	protected static final Log plog = LogManagerFactory.get().findPerformance(StatefulServiceDispatcher.class);
	protected static final Log log = LogManagerFactory.get().find(StatefulServiceDispatcher.class);

	public void ejbCreate() throws EJBException,RemoteException { }

	public OperationResults executeService(String commandClassName, String resultsClassName,
			OperationInputs inputs) throws CihBaseException
	{
		// determine whether server is up
		ServiceDispatcherUtils.enforceServerIsUp(this.getClass(), commandClassName, inputs);
		
		long st = 0;
		if(plog.canLogPerformance())
			st = System.currentTimeMillis();

		String frmwkId = null;
		String securityTokenId = null;
		CihServiceBase svc=null;	// this needs to be initialized
				// so it will be ready for perf logging in case an exception is thrown.
		boolean isValidTicket = false; // a flag which helps in optimization of session handling
				// when the ticket is null. it is being used later in the finally clause.
		OperationResults results = null;
		
		try
		{
			// Class loading and instantiation failures fall through to the generic catch and
			// surface as CoreRuntimeException.
			Class cmd = Class.forName(commandClassName);
			Class resultsClass = Class.forName(resultsClassName);

			// instantiate business-service from signature
			svc = (CihServiceBase) Factory.CreateAnon(cmd);
			
			// instantiate results from signature
			results = (OperationResults) resultsClass.newInstance();

			// copy relevant input fields from generic to specific business-service
			ParametersMapper.map(inputs, svc);

			// The ordering context is read from the mapped service, so ParametersMapper.map must
			// run before this.
			OrderingContext inputCtx = svc.getOrderingContext();
			frmwkId = inputCtx.getFrameworkId();
			securityTokenId = inputCtx.getSecurityToken();
			// A missing or empty token is rejected before any session lookup.
			if (securityTokenId == null || securityTokenId.length() == 0)
				throw new InvalidUsageException(
						"security token is missing from the context");

			// Validity is checked here but acted on only after the session context is set. While
			// this flag is false, the finally block leaves the context in place.
			isValidTicket = UamsImplService.getInstance().isTicketValid(securityTokenId);
			EpiSessionId sessionId = null;
			// Logout requests look the session up by token alone; other requests also key on the
			// framework id.
			if (svc.isTerminateSession()){
				sessionId = UserSessionManager.getInstance().getUserSessionIdForLogout(securityTokenId);					
			}
			else{
				sessionId = UserSessionManager.getInstance().getUserSessionId(securityTokenId, frmwkId);
			}
			
			// A new session must be set as the context before it is registered and before
			// getEpiSessionContext is read to attach the user proxy.
			if(sessionId == null){
				sessionId = createSession();
				setEpiSessionContext(sessionId);
				UserSessionManager.getInstance().addAndInitializeSession(sessionId, securityTokenId, frmwkId, inputCtx.getLocale());
				
				IlSession session = (IlSession)getEpiSessionContext();
				UserProxy proxy = UserProxy.getOrCreateUserProxy(((HrmUser)session.getUser()).getUserIdVal());
				session.setUserProxy(proxy);
			}
			else {
				setEpiSessionContext(sessionId);
			}
			// An expired ticket logs the user out and fails the call.
			if(! isValidTicket){
				OmsIlSessionManagerCls OmsMgr = (OmsIlSessionManagerCls) SessionManagerFactory.get();
				OmsMgr.doLogout(securityTokenId, false);
				// remove session
				throw new InvalidUsageException("Security token has exceeded the time out");
			}
			
			// preService:
			saveInputRequest(inputs, commandClassName); //saving the input request for possible CIH error logging.
			// Runs after the input is saved, so hook failures can be logged together with the
			// request.
			CihServicesHooks.preExecuteStateful(inputs, svc);

			// execute service
			svc.execute();
			
			// copy relevant return fields from specific business-service to generic
			ParametersMapper.map(svc, results);

			CihServicesHooks.postExecuteStateful(results, svc);
			
		}
		catch(CihBaseException e) { throw e; }
		catch(CihRunTimeException e) { throw e; }
		catch(CihSessionExpiredException e) { throw e; }
		catch (InvalidSessionIdException e)
		{
			// Session-id failures reach the caller as CihSessionExpiredException.
			throw new CihSessionExpiredException(e);
		}
		catch (Exception e)
		{
			// Only the message is kept in the CoreRuntimeException; the cause is logged here and
			// not chained.
			log.error(e.getMessage(), e);
			throw new CoreRuntimeException(e.getMessage());
		}
		finally
		{
	        try
	        {
				CihServicesHooks.populateStatefulDispatcherInfo();
		        // Not logged for logout requests or when the service was never created.
		        if (svc != null && !svc.isTerminateSession() && plog.canLogPerformance())
		        {
		    		long elapsed = (System.currentTimeMillis() - st);
		    		if(plog.canLogPerformance(elapsed))
		    			plog.performance(elapsed, "StatefulServiceDispatcher::" + commandClassName);
		        }

				// isValidTicket is true only after svc was created, so svc is non-null inside this
				// block. The session is terminated when it has no activity and the call was not a
				// logout.
				if (isValidTicket && EpiSessionContext.isSessionSet())
				{
					IlSession session = (IlSession) getEpiSessionContext();
					unsetEpiSessionContext();
					if(null == session.getActivityVal())
						if (!svc.isTerminateSession())
							UserSessionManager.getInstance().terminateSession(securityTokenId, frmwkId);
				}
	        }
	        catch (EpiSessionException e)
	        {
	        	// An exception thrown here replaces any exception already leaving the try block.
	        	log.error(e.getMessage(), e);
	        	throw new CihSessionExpiredException(e);
	        }
			catch (InvalidSessionIdException e)
			{
				log.error(e.getMessage(), e);
				throw new CihSessionExpiredException(e);
			}
		}
			
		return results;
	}
	
    /**
     * service method that redirects execution to StatelessBusinessServiceDispatcher
     * 
     * @param commandClassName -
     *            The full class name of the command handler
     * @param resultsClassName -
     *            The full class name of the results object.
     * @param inputs -
     *            The inputs object
     * @param AsmTicket -
     *            asmTicket
     */
    public OrderingOperationResult executePimService(
            String commandClassName, String resultsClassName,
            OperationInputs inputs, String AsmTicket) throws RemoteException,
            Exception {

        // Created directly, not through the container, and runs in this thread.
        StatelessBusinessServiceDispatcher pimDispatcher = new StatelessBusinessServiceDispatcher();

        // forward the service to StatelessBusinessServiceDispatcher
        return pimDispatcher.executeService(commandClassName, resultsClassName,
                inputs, AsmTicket);
    }
    
    /**
     * Save the given operation inputs and operation name as failure additional info for later reference.
     * @param inputs The input request details to be saved.
     * @param operationName The name of the operation.
     */
    protected void saveInputRequest(OperationInputs inputs, String operationName)
    {
    	// Stored under the keys "inputRequest" and "operationName".
    	Map<String, Object> failureAdditionalInfoMap = new HashMap<String, Object>();
    	failureAdditionalInfoMap.put("inputRequest", inputs);
    	failureAdditionalInfoMap.put("operationName", operationName);
    	CihServiceBase.setFailureAdditionalInfo(failureAdditionalInfoMap);
    }
}
