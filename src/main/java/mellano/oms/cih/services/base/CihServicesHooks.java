package mellano.oms.cih.services.base;

import mellano.epi.util.ListSet;
import mellano.epi.util.UniqueList;
import mellano.oms.api.uamsimpl.SecurityCallbackImpl;
import mellano.oms.connector.UamsWrapper;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.oem.OmOrderAction;

import com.mellano.aif.consumer.OperationInputs;
import com.mellano.aif.consumer.OperationResults;
import com.mellano.cih.common.core.EntityIDBaseAssist;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.services.order.lib.CancelOrderOutputData;
import com.mellano.cih.services.orderaction.lib.CancelOrderActionOutputData;

/**
 * The static entry points delegate to one instance built by Factory.CreateAnon. The underscore
 * methods are the override points for that instance.
 */
public class CihServicesHooks {

    private static volatile CihServicesHooks m_hooks = null;

    static public CihServicesHooks getInstance() {
        if (m_hooks == null) {
            createInstance();
        }
        
        return m_hooks;
    }

    /**
     * The null check is repeated under the lock so that concurrent first calls create only one
     * instance.
     */
    static protected synchronized void createInstance() {
        if (m_hooks == null) {
            m_hooks = (CihServicesHooks) Factory.CreateAnon(CihServicesHooks.class);
        }
    }

    /*
     * Pre Input mapping Hook for the stateless services
     * Gives an opportunity to copy data to the session before the input mapping started.
     */
    static public void preInputMappingStateless( Object iServiceObj ) throws CihBaseException {
    	getInstance()._preInputMappingStateless(iServiceObj);
    }
    
    protected void _preInputMappingStateless( Object iServiceObj ) throws CihBaseException {
    	getInstance()._setCorrelationIdOnSession(iServiceObj);
    }

    /*
     * Post Input mapping Hook for the stateless services
     * Gives an opportunity to read data that has placed to the session by the input mapping.
     */
    static public void postInputMappingStateless( Object iServiceObj ) throws CihBaseException {
    	getInstance()._postInputMappingStateless(iServiceObj);
    }

    protected void _postInputMappingStateless( Object iServiceObj ) throws CihBaseException {
    	// Left implementation empty by design: This one is only an anchor point to
        // have some entry point for overriding if needed...
    }

    /*
     * Pre Output mapping Hook for the stateless services
     * Gives an opportunity to read the data in session before the output mapping started.
     */
    static public void preOutputMappingStateless( Object iServiceObj ) throws CihBaseException {
    	getInstance()._preOutputMappingStateless(iServiceObj);
    }

    protected void _preOutputMappingStateless(Object iServiceObj) throws CihBaseException {
    	// Left implementation empty by design: This one is only an anchor point to have
        // some entry point for overriding if needed...
    }

    /*
     * Post Output mapping Hook for the stateless services
     * Gives an opportunity to handle session data after the output mapping finished.
     */
    static public void postOutputMappingStateless( Object iServiceObj) throws CihBaseException {
    	getInstance()._postOutputMappingStateless(iServiceObj);
    }

    protected void _postOutputMappingStateless( Object iServiceObj ) throws CihBaseException{
    	// Left implementation empty by design: This one is only an anchor point to
        // have some entry point for overriding if needed...
    }

    /*
     * Pre Input mapping Hook for the stateful services
     * Gives an opportunity to copy data to the session before the input mapping started.
     */
    static public void preInputMappingStateful( Object iServiceObj ) throws CihBaseException {
    	getInstance()._preInputMappingStateful(iServiceObj);
    }

    protected void _preInputMappingStateful( Object iServiceObj ) throws CihBaseException {
    	getInstance()._setCorrelationIdOnSession(iServiceObj);
    }

    /*
     * Post Input mapping Hook for the stateful services
     * Gives an opportunity to read data that has placed to the session by the input mapping.
     */
    static public void postInputMappingStateful( Object iServiceObj ) throws CihBaseException {
    	getInstance()._postInputMappingStateful(iServiceObj);
    }

    protected void _postInputMappingStateful( Object iServiceObj ) throws CihBaseException{
    	// Left implementation empty by design: This one is only an anchor point to have
        // some entry point for overriding if needed...
    }

    /*
     * Pre Output mapping Hook for the stateful services
     * Gives an opportunity to read the data in session before the output mapping started.
     */
    static public void preOutputMappingStateful( Object iServiceObj ) throws CihBaseException {
    	getInstance()._preOutputMappingStateful(iServiceObj);
    }

    protected void _preOutputMappingStateful( Object iServiceObj ) throws CihBaseException {
    	// Left implementation empty by design: This one is only an anchor point to have
        // some entry point for overriding if needed...
    }

    /*
     * Post Output mapping Hook for the stateful services
     * Gives an opportunity to handle session data after the output mapping finished.
     */
    static public void postOutputMappingStateful( Object iServiceObj ) throws CihBaseException{
    	getInstance()._postOutputMappingStateful(iServiceObj);
    }

    protected void _postOutputMappingStateful( Object iServiceObj ) throws CihBaseException{
    	// The message stack is flushed after output mapping for every service except
    	// LogoutStatefulService.
    	if (iServiceObj instanceof LogoutStatefulService == false) {
            IlSession session = (IlSession) IlSession.getSession();
            if (session != null && session.getMESSAGE_STACKVal() != null) {
                session.getMESSAGE_STACKVal().flush();
            }
        }
		
    }

    /*
     * Executed before Service invocation
     * Input parameter: OperationInputs
     */
    static public void preExecuteStateful(OperationInputs inputs, CihServiceBase svc) {
    	getInstance()._preExecuteStateful(inputs, svc);
    }

    protected void _preExecuteStateful(OperationInputs inputs, CihServiceBase svc) {
    	// Left implementation empty by design: This one is only an anchor point to
        // have some entry point for overriding if needed...
    }

    /*
     * Executed after Service invocation
     * Input parameter: OperationResults
     */
    static public void postExecuteStateful(OperationResults results, CihServiceBase svc){
    	getInstance()._postExecuteStateful(results, svc);
    }

    protected void _postExecuteStateful(OperationResults results, CihServiceBase svc){
    	// Left implementation empty by design: This one is only an anchor point to
        // have some entry point for overriding if needed...
    }

    /*
     * Executed before Service invocation
     * Input parameter: OperationInputs
     */
    static public void preExecuteStateless(OperationInputs inputs, CihStatelessServiceBase svc) {
    	getInstance()._preExecuteStateless(inputs, svc);
    }

    protected void _preExecuteStateless(OperationInputs inputs, CihStatelessServiceBase svc) {
    	// Left implementation empty by design: This one is only an anchor point to
        // have some entry point for overriding if needed...
    }

    /*
     * Executed after Service invocation
     * Input parameter: OperationResults
     */
    static public void postExecuteStateless(OperationResults results, CihStatelessServiceBase svc){
    	getInstance()._postExecuteStateless(results, svc);
    }

    protected void _postExecuteStateless(OperationResults results, CihStatelessServiceBase svc){
    	// Left implementation empty by design: This one is only an anchor point to
        // have some entry point for overriding if needed...
    }

    /*
     * Populate session stateful dispatcher info
     */
    static public void populateStatefulDispatcherInfo() {
    	getInstance()._populateStatefulDispatcherInfo();	
    }

    protected void _populateStatefulDispatcherInfo() {
    	// Left implementation empty by design: This one is only an anchor point to
        // have some entry point for overriding if needed...
    }

    static public void populateLoginMissingData(Object iOmsSecurityCallback) {
        getInstance()._populateLoginMissingData(iOmsSecurityCallback);
    }
    
    /**
     * The argument must be a SecurityCallbackImpl; any other type fails the cast. The password is
     * that of the settings' direct-login user (directLoginPassword).
     */
    protected void _populateLoginMissingData(Object iOmsSecurityCallback){
    	SecurityCallbackImpl callback = (SecurityCallbackImpl) iOmsSecurityCallback;
		callback.setPassword(UamsWrapper.def.password);
    }

    protected void _setCorrelationIdOnSession(Object iServiceObj) {
    	// An existing non-empty correlation id on the session is kept. Otherwise the framework id
    	// from the service's ordering context is stored, even when it is null.
    	IlSession session = IlSession.getSession();
        String correlationID = (String)session.getData("correlation_ID");

    	if (correlationID == null  || correlationID.length() == 0) {
            if (iServiceObj instanceof CihServiceBase) {	
            	CihServiceBase service = (CihServiceBase) iServiceObj;
            	correlationID = service.getOrderingContext().getFrameworkId();
            } else {  
                // Any object that is not a CihServiceBase is cast to CihStatelessServiceBase, so
                // other types fail here.
                CihStatelessServiceBase service = (CihStatelessServiceBase) iServiceObj;
                correlationID = service.getOrderingContext().getFrameworkId();  
            }
            session.putData("correlation_ID", correlationID);
        }
    }
    
    static public String[] findCancelingOrderActions(CancelOrderOutputData[] cancelOrderOutData) {
    	return getInstance()._findCancelingOrderActions(cancelOrderOutData);    	
    }
    
	/**
	 * Find the canceling order actions process ids ( if any ).
	 */
	
    protected String[] _findCancelingOrderActions(CancelOrderOutputData[] cancelOrderOutData) {
    	// Returns null when the input is null or no order with a cancel process has order action
    	// data.
    	String[] res = null;
    	if (cancelOrderOutData != null) {
    	   int len =  cancelOrderOutData.length;
    	   UniqueList allOAs = new UniqueList();
    	   for (int i = 0 ; i < len ; i++) {
    		   CancelOrderOutputData orderData = cancelOrderOutData[i];
    		   if (orderData.isCancelProcessExists()) {
                   CancelOrderActionOutputData[] cancelOaData = orderData.getOrderActions();
                   if (cancelOaData != null) {
                       String[] found = _findCancellingOAs(cancelOaData);
                       if (found != null) {
                           for (String id : found) {
                               allOAs.add(id);
                           }
                       }
                   }
              }
    	   }
    	   if (!allOAs.isEmpty()) {
    	       res = (String[]) allOAs.toArray(new String[0]);
    	   }
    	}
    	return res;
    }
    
    
    static public String[] findCancellingOAs(CancelOrderActionOutputData[] cancelOaData) {
    	return getInstance()._findCancellingOAs(cancelOaData);
    	
    }
    
    /**
     * Collects the ids of child order actions flagged as cancel, under each order action that has
     * a cancel process. UniqueList keeps each id only once. The result is null for an empty input
     * or when no child is found.
     */
    protected String[] _findCancellingOAs(CancelOrderActionOutputData[] cancelOaData) {
    	 int lenOa =  cancelOaData.length;
    	 String[] res = null;
    	 if (lenOa <= 0) {
    		 return res;
    	 }
    	  
    	 UniqueList cancellingOAs = new UniqueList();
    	 for (int j = 0 ; j < lenOa ; j++) {
    		 CancelOrderActionOutputData oaData = cancelOaData[j];
    		 if (oaData.isCancelProcessExists()) {
        	     // The CIH order action id is converted to the OMS master id before the lookup.
        	     String omsMasterId = EntityIDBaseAssist.getOMSMasterId(oaData.getOrderActionID());
                 OmOrderAction oa = OmOrderAction.findAnyOrderActionByID(omsMasterId);
                 ListSet childs = oa.getOMORDER_ACTION_CHILDs();
                 if (childs != null && !childs.isEmpty()) {
                     for (Object coa : childs) {
                         OmOrderAction cancelingOA = (OmOrderAction)coa;
                         if (cancelingOA.isCancel() == BooleanValTP._1) {
                             String procId = cancelingOA.getId() ;
                             cancellingOAs.add(procId);
                         }
                     }
                 }
            }
    	 }
    	   
         if (!cancellingOAs.isEmpty()) {
             res = (String[]) cancellingOAs.toArray(new String[0]);
         }
         
         return res;
     }
    
}
