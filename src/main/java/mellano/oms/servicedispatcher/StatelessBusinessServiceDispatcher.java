/*
 * Stateless session bean that runs one business service inside a pushed session context. It
 * records the session's user, privileges, client machine and language before running. It then
 * either forwards the call to a remote server, when cluster monitoring asks for a refresh, or runs
 * it locally through OmsServiceExecutor. The recorded state is always restored and the context
 * popped afterwards, and the sessionRef field is shared with onUnsetEpiSessionContext, which
 * clears it.
 */
package mellano.oms.servicedispatcher;

import mellano.core.CoreRuntimeException;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.session.EpiStatelessSessionBean;
import mellano.epi.session.InvalidSessionIdException;
import mellano.oms.clustermonitoring.ClusterMonitoring;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.LanguageCodeTP;

import com.mellano.aif.consumer.OperationInputs;
import com.mellano.aif.consumer.OperationResults;
import com.mellano.ordering.services.base.BusinessServiceBase;
import com.mellano.ordering.services.base.OmsServiceExecutor;

import java.util.List;

import javax.ejb.SessionBean;

public class StatelessBusinessServiceDispatcher extends EpiStatelessSessionBean
        implements SessionBean 
{
	private static final Log plog = 
        LogManagerFactory.get().findPerformance(StatelessBusinessServiceDispatcher.class);
    private static final Log log = 
        LogManagerFactory.get().find(StatelessBusinessServiceDispatcher.class);
    public static final String STATEFUL_SERVICE_DISPATCHER = "StatefulBusinessServiceDispatcher";
    public static final String SLAVE_STATEFUL_SERVICE_DISPATCHER = "SlaveStatefulBusinessServiceDispatcher";
    
    /**
     * Set at the start of each executeService call and reset to null when the session context is
     * unset.
     */
    private IlSession sessionRef = null;
    
    public void ejbCreate() {}
    public void ejbActivate() {}
    public void ejbPassivate() {}
    public void ejbRemove() {}
	
	public OrderingOperationResult executeService(
			    String commandClassName,
			    String resultsClassName,
			    OperationInputs inputs,
			    String asmTicket) throws Exception
		{
		    String prev_userId = null;
		    List   prev_privileges = null;
		    String prev_PC = null;
		    LanguageCodeTP.LanguageCode prev_language = null;
		    long startTime = 0;
		    // startTime stays 0 when performance logging is off; the finally block checks the same
		    // flag before computing the elapsed time.
		    if (plog.canLogPerformance()) startTime = System.currentTimeMillis();
		    try {
		        // Pushed outside the main try, so a failed push is wrapped and thrown without
		        // reaching the restore and pop in finally.
		        pushEpiSessionContext();
		    } catch(Exception ex) {
		        log.error(ex.getMessage(), ex);
		        throw new CoreRuntimeException(ex);
		    }
		    try {
			    try {
			        sessionRef = (IlSession)getEpiSessionContext();
			        OrderingOperationResult results = null;
			        prev_userId = sessionRef.getPrincipalName();
			        prev_privileges = sessionRef.getPrivileges();
			        prev_PC = sessionRef.getClientMachineNameVal();
			        prev_language = sessionRef.getlanguageCode();

			        // Remote path: it instantiates the command class itself and hands it with the
			        // inputs to ClusterMonitoring, then casts the generic result to
			        // OrderingOperationResult.
			        if (ClusterMonitoring.isRefreshServerNeeded) {
			        	Class cName = Class.forName(commandClassName);
			    		BusinessServiceBase cmd = (BusinessServiceBase) Factory.CreateAnon(cName);
			    		com.mellano.aif.consumer.OperationResults res = ClusterMonitoring.dispatchStatelessBusinessServiceAtRemoteServer(commandClassName,
			        			resultsClassName,
								cmd,
								inputs);
			    		results = (OrderingOperationResult)res;
			        } else {
			        	OmsServiceExecutor svcExe = new OmsServiceExecutor();
			        	results = svcExe.executeService(commandClassName, resultsClassName, inputs, asmTicket, sessionRef);
			        }
			        return results;
			    } catch(CoreRuntimeException ex) {
			        throw ex;
			    } catch(RuntimeException ex) {
			        throw new CoreRuntimeException(ex);
			    } catch (Exception e) {
			        throw e;
			    }
		    } finally {
		        // restore the previous session state
		        try {
	                // Restores the user, privileges, client machine and language saved before the
	                // service ran, and only then pops the context. If either step throws
	                // InvalidSessionIdException, the performance entry below is skipped.
	                sessionRef.initialize(prev_userId, prev_privileges, true, prev_PC, prev_language);
	                popEpiSessionContext();
	            } catch (InvalidSessionIdException e) {
		            throw new CoreRuntimeException(e);
	            }
			    if (plog.canLogPerformance()) {
	    			plog.performance(System.currentTimeMillis() - startTime,
						"StatelessServiceDispatcher::" + commandClassName);
			    }
		    }
		}

    @Override
    public void onUnsetEpiSessionContext(){
    	// Clears the session and marks it as a server session before the superclass handling runs;
    	// the field is nulled last so those calls still reach the session.
    	sessionRef.clear();
    	sessionRef.markAsServerSession();
    	super.onUnsetEpiSessionContext();
    	sessionRef = null;
    }
}
