package mellano.oms.cih.beans;

import mellano.epi.session.EpiSessionContext;
import mellano.epi.session.EpiSessionId;
import mellano.epi.session.EpiStatelessSessionBean;
import mellano.oms.cih.services.assignedproduct.GetAvailableProductsForAssignedOfferService;
import mellano.oms.cih.services.base.CreateOmsSessionService;
import mellano.oms.cih.services.base.LogonCihCls;
import mellano.oms.cih.services.base.LogonCihEx;
import mellano.oms.cih.services.order.CancelOrderFromProcessService;
import mellano.oms.cih.services.order.ResumeOrderService;
import mellano.oms.cih.services.order.SaveOrderService;
import mellano.oms.cih.services.order.StartOrderService;
import mellano.oms.cih.services.orderaction.AmendOrderActionFromProcessService;
import mellano.oms.cih.services.orderaction.WithdrawAmendOrderActionFromProcessService;
import mellano.oms.cih.services.orderingactivities.CheckCompatibilityRulesService;
import mellano.oms.cih.services.orderingactivities.GetInitialProductConfigurationService;
import mellano.oms.cih.services.orderingactivities.GetQuoteService;
import mellano.oms.cih.services.orderingactivities.SearchNegotiatedOffersAndProductsServiceImpl;
import mellano.oms.cih.services.orderpool.operations.ActivateAssignmentsService;
import mellano.oms.cih.services.orderpool.operations.CheckOutAndActivateAssignmentsService;
import mellano.oms.cih.services.orderpool.operations.CompleteManuallyService;
import mellano.oms.cih.services.processmanager.CloseStepService;
import mellano.oms.cih.services.processmanager.GetCurrentStepService;
import mellano.oms.cih.services.processmanager.GetNextStepService;
import mellano.oms.cih.services.processmanager.GetPreviousStepService;
import mellano.oms.cih.services.processmanager.RelinquishOrderFromProcessService;
import mellano.oms.cih.services.processmanager.ReturnToStageService;
import mellano.oms.cih.services.processmanager.ReturnToStepByLogicalNameService;
import mellano.oms.cih.services.processmanager.SaveAndReloadStepService;
import mellano.oms.cih.services.processmanager.WithdrawCancelOrderFromProcessService;
import mellano.oms.infra.Factory;
import mellano.oms.osmediation.HrmManager;

import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.assignedproduct.lib.AvailableProductsForAssignedOfferOutput;
import com.mellano.cih.services.oms.lib.CloseStepOutput;
import com.mellano.cih.services.oms.lib.CreateOMSSessionResponse;
import com.mellano.cih.services.oms.lib.CurrentStepOutput;
import com.mellano.cih.services.oms.lib.LogoutResponse;
import com.mellano.cih.services.oms.lib.NextStepOutput;
import com.mellano.cih.services.oms.lib.PreviousStepOutput;
import com.mellano.cih.services.oms.lib.ResumeOrderOutput;
import com.mellano.cih.services.oms.lib.SaveOrderOutput;
import com.mellano.cih.services.oms.lib.SaveStepDataOutput;
import com.mellano.cih.services.oms.lib.StartOrderOutput;
import com.mellano.cih.services.order.lib.CancelOrderFromProcessOutput;
import com.mellano.cih.services.orderaction.lib.AmendOrderActionFromProcessOutput;
import com.mellano.cih.services.orderaction.lib.WithdrawAmendOrderActionFromProcessOutput;
import com.mellano.cih.services.orderingactivities.lib.CompatibilityRulesOutput;
import com.mellano.cih.services.orderingactivities.lib.InitialProductConfigurationOutput;
import com.mellano.cih.services.orderingactivities.lib.QuoteOutput;
import com.mellano.cih.services.orderingactivities.lib.SearchNegotiatedOffersAndProductsOutput;
import com.mellano.cih.services.orderpool.lib.OrderPoolOperationsOutput;
import com.mellano.cih.services.processmanager.lib.RelinquishOrderFromProcessOutput;
import com.mellano.cih.services.processmanager.lib.ReturnToStageOutput;
import com.mellano.cih.services.processmanager.lib.ReturnToStepByLogicalNameOutput;
import com.mellano.cih.services.processmanager.lib.WithdrawCancelOrderFromProcessOutput;

/**
 * Bean implementation class for Enterprise Bean: IOmsServices<P>
 * An interface providing OMS services to CIH clients.<P>
 * sub services related to ordering activities<BR>
 * sub services related to process management<BR>
 * sub services related to orderpool operations<BR>
 */
public class IOmsServicesBean extends EpiStatelessSessionBean {

	/**
	 * Default constructor.
	 */
	public IOmsServicesBean() {
		super();
		return;
	}
	
	/** 
	 * An empty super class interface overriding (must), String create method
	 */
	public void ejbCreate() {}
		
	/**
	* implements the IOmsServicesBean : createOMSSession method 
	* <br>
	* created according to the WSDL file definition
	* creates a session to the client.
	* @param applicationContext the customer service ID 
	* @param ctx the session context
	* @param parameter this parameter holds all the information required to create a session
	*/
	public com.mellano.cih.services.oms.lib.CreateOMSSessionResponse createOMSSession(com.mellano.cih.common.core.sn.ApplicationContext applicationContext, com.mellano.cih.common.datatypes.OrderingContext ctx, com.mellano.cih.services.oms.lib.CreateOMSSessionRequest parameter, com.mellano.cih.common.core.MaskInfo mask) throws com.mellano.cih.exception.CihBaseException {
		
		// This is the only method that does not look up an existing session by the context's
		// security token. It creates a new EPI session and binds it, so it can run before the
		// client has a session that setOmsSessionContext would accept.
		CreateOmsSessionService  coss;
		CreateOMSSessionResponse createOMSSessionResponse = null;		
		try 
		{
			// The new session is bound before the parameters are checked, so the finally block
			// below always has a binding to remove, whichever path the call takes.
			EpiSessionId contextI = this.createSession();
			setEpiSessionContext(contextI);
		
			// Unlike the other methods, this one does not check the context first. A call with
			// both arguments null is reported as an empty input parameter.
			if (parameter == null)
	    	{
				throw new InvalidUsageException("Input parameter is empty");
	    	}
	    
	    	if( ctx == null )
	    	{
	    		throw new InvalidUsageException("Context is empty");
	    	}
	    
			// The request and context go to the service in one setter. The response is read only
			// after execute() returns.
			coss = (CreateOmsSessionService)Factory.CreateAnon(CreateOmsSessionService.class);				
			coss.setCreateOMSSessionInput(ctx, parameter);				
			coss.execute();
			createOMSSessionResponse = coss.getCreateOMSSessionOutput();	

		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			if (e instanceof com.mellano.cih.exception.CihBaseException)
			{
				throw (com.mellano.cih.exception.CihBaseException)e;
			}
			throw new InvalidUsageException(e);
		}
	
		finally
		{
			try
			{
				// This removes the binding made at the top of the try on every path. A failure to
				// unbind surfaces to the caller as InvalidUsageException.
				unsetEpiSessionContext();
			}
			catch(Exception e)
			{
				throw new InvalidUsageException(e);
			}
		}
		return createOMSSessionResponse;
	}
 
   	/**
   	* implements the IOmsServicesBean : login method
   	* <br>
   	* signs the user of the request in with its security token, which the other methods then take.
   	*/
	public com.mellano.cih.services.oms.lib.LoginResponse login(com.mellano.cih.common.core.sn.ApplicationContext applicationContext, com.mellano.cih.common.datatypes.OrderingContext ctx, com.mellano.cih.services.oms.lib.LoginRequest parameter, com.mellano.cih.common.core.MaskInfo mask) throws com.mellano.cih.exception.InvalidUsageException {
		if (parameter == null)
		{
			throw new InvalidUsageException("Input parameter is empty");
		}
		try
		{
			return ((LogonCihEx)Factory.CreateAnon(LogonCihCls.class)).login(parameter, ctx);
		}
		finally
		{
			unsetOmsSessionContext();
		}
	}

   	/**
   	* implements the IOmsServicesBean : logout method 
   	* <br>
   	* created according to the WSDL file definition
   	* destroys existing session.
   	* @param applicationContext the customer service ID 
   	* @param ctx the session context
   	* @param parameter contains the seesionId required to logout.
   	*/
	public com.mellano.cih.services.oms.lib.LogoutResponse logout(com.mellano.cih.common.core.sn.ApplicationContext applicationContext, com.mellano.cih.common.datatypes.OrderingContext ctx, com.mellano.cih.services.oms.lib.LogoutRequest parameter, com.mellano.cih.common.core.MaskInfo mask) throws com.mellano.cih.exception.InvalidUsageException {
		
		// The logout runs inside the session it ends. The caller's session is bound by token
		// first, and the finally block unbinds it whether or not the logout succeeds.
		LogonCihEx ifc;
		LogoutResponse resp = null;
		
		try
		{
			// A null ctx or a missing token is rejected here, before the parameter check. A call
			// with both arguments null therefore reports the context problem, not the empty input.
			setOmsSessionContext(ctx);
			if (parameter ==  null)
			{
				throw new InvalidUsageException("Input parameter is empty");
			}
		
			if(ctx == null)
			{
				throw new InvalidUsageException("Context is empty");
			}
		
			// The handler is created from LogonCihCls but used through the LogonCihEx interface.
			// If that class does not implement the interface, the cast fails with
			// ClassCastException.
			ifc = (LogonCihEx)Factory.CreateAnon(LogonCihCls.class);
			resp = ifc.logout(parameter, ctx);
		}
		finally
		{
			unsetOmsSessionContext();		
		}
		return resp;
	}
 
   	/**
   	* implements the IOmsServicesBean : getNextStep method 
   	* <br>
   	* created according to the WSDL file definition
   	* fetches information related to the process and step (in process) information required by the client
   	* @param applicationContext the customer service ID 
   	* @param ctx the session context
   	* @param parameter containes needed information about the step (e.g stepsequence) to returns as well as the process which thay are in.
   	*/
	public com.mellano.cih.services.oms.lib.NextStepOutput getNextStep(com.mellano.cih.common.core.sn.ApplicationContext applicationContext, com.mellano.cih.common.datatypes.OrderingContext ctx, com.mellano.cih.services.oms.lib.NextStepInput parameter, com.mellano.cih.common.core.MaskInfo mask) throws com.mellano.cih.exception.InvalidUsageException, com.mellano.cih.exception.CihBaseException, com.mellano.cih.services.oms.exceptions.EntityLockedException, com.mellano.cih.services.oms.exceptions.OperationTimedOutException, com.mellano.cih.exception.UnauthorizedAccessException, com.mellano.cih.services.oms.exceptions.ConsumerOutOfSyncException {
		// All step and order methods below follow one order. Bind the session from ctx. Validate
		// the arguments. Create the service through Factory. Hand it ctx, applicationContext and
		// the input. Run execute(). Read the output. Unbind in finally. Moving a check or a setter
		// out of the try would let a failure skip the unbind.
		GetNextStepService svc;		
		NextStepOutput response = null;
		
		try
		{
			// This must stay the first statement in the try. It rejects a null ctx and an unknown
			// token before any service is created, and a throw here still reaches the finally
			// block.
			setOmsSessionContext(ctx);
			// Only the input is checked for null here. applicationContext and mask are not
			// checked, and mask is not passed to this service at all.
			if (parameter == null) 
			{ 
				throw new InvalidUsageException("Input parameter is empty"); 
			} 

			if (ctx == null) 
			{ 
				throw new InvalidUsageException("Context is empty");
			}

			// The checked exceptions in the throws clause are never thrown directly in this
			// method. Beyond InvalidUsageException from the checks and session helpers, they can
			// only come out of the service calls.
			svc = (GetNextStepService)Factory.CreateAnon(GetNextStepService.class);
			svc.setContext(ctx);
			svc.setApplicationContext(applicationContext);
			svc.setInput(parameter);
			svc.execute();
			// The output is read only after execute() returns. If execute() throws, the exception
			// propagates and this assignment never runs.
			response = svc.getNextStepOutput();
		}
		finally
		{
			unsetOmsSessionContext();
		}
		return response;
	}
 
   	/**
   	* implements the IOmsServicesBean : saveStepData method 
   	* <br>
   	* created according to the WSDL file definition
   	* saves the current step data (field and values etc..) to database and and return the process and step (in process) information required by the client
   	* @param applicationContext the customer service ID 
   	* @param ctx the session context
   	* @param parameter containes needed information about the current step, including the fields and their values.
   	*/
	public com.mellano.cih.services.oms.lib.SaveStepDataOutput saveStepData(com.mellano.cih.common.core.sn.ApplicationContext applicationContext, com.mellano.cih.common.datatypes.OrderingContext ctx, com.mellano.cih.services.oms.lib.SaveStepDataInput parameter, com.mellano.cih.common.core.MaskInfo mask) throws com.mellano.cih.exception.InvalidUsageException, com.mellano.cih.exception.CihBaseException, com.mellano.cih.services.oms.exceptions.EntityLockedException, com.mellano.cih.services.oms.exceptions.ConsumerOutOfSyncException {
		// Same order as getNextStep: bind, validate, configure, execute, read output, unbind. The
		// step data in parameter goes to the service unchanged.
		SaveAndReloadStepService svc;
		SaveStepDataOutput response = null;
		
		try
		{
			// A null ctx is reported here as a null context object, ahead of the input check
			// below.
			setOmsSessionContext(ctx);
			if (parameter == null) 
			{ 
				throw new InvalidUsageException("Input parameter is empty"); 
			} 

			if (ctx == null) 
			{
				 throw new InvalidUsageException("Context is empty"); 
			}

			svc = (SaveAndReloadStepService)Factory.CreateAnon(SaveAndReloadStepService.class);
			svc.setContext(ctx);
			svc.setApplicationContext(applicationContext);
			svc.setInput(parameter);
			svc.execute();
			// The returned object is whatever the service holds after execute(); this method does
			// not change it.
			response = svc.getSaveStepDataOutput();
		}
		finally
		{
			unsetOmsSessionContext();
		}
		return response;
	}
 
   	/**
   	* implements the IOmsServicesBean : closeStep method 
   	* <br>
   	* created according to the WSDL file definition
   	* saves the current step data and advances to the next step. returns the process and step (in process) information required by the client.
   	* @param applicationContext the customer service ID 
   	* @param ctx the session context
   	* @param parameter containes needed information about the current step, as well as information about the process nd step to return to the user
   	* (returnableStepSequenceInProcess --> tells tha server if to return to the client information of the next or current step).
   	*/
	public com.mellano.cih.services.oms.lib.CloseStepOutput closeStep(com.mellano.cih.common.core.sn.ApplicationContext applicationContext, com.mellano.cih.common.datatypes.OrderingContext ctx, com.mellano.cih.services.oms.lib.CloseStepInput parameter, com.mellano.cih.common.core.MaskInfo mask) throws com.mellano.cih.exception.InvalidUsageException, com.mellano.cih.exception.CihBaseException, com.mellano.cih.services.oms.exceptions.EntityLockedException, com.mellano.cih.services.oms.exceptions.ConsumerOutOfSyncException {				
		// Same bind, validate, execute, unbind order as the other step methods. Per the
		// description above, which step the output describes is decided from the input, not here.
		CloseStepService svc;
		CloseStepOutput response = null;
		
		try
		{
			// A failure to bind leaves nothing bound, and the finally block still calls
			// unsetOmsSessionContext.
			setOmsSessionContext(ctx);
			if (parameter == null) 
			{ 				
				throw new InvalidUsageException("Input parameter is empty"); 
			} 

			if (ctx == null) 
			{ 
				throw new InvalidUsageException("Context is empty"); 
			}

			svc = (CloseStepService)Factory.CreateAnon(CloseStepService.class);
			svc.setContext(ctx);
			svc.setApplicationContext(applicationContext);
			svc.setInput(parameter);
			svc.execute();
			// The output comes straight from the service after execute(); nothing here inspects
			// it.
			response = svc.getCloseStepOutput();
		}
		finally
		{
			unsetOmsSessionContext();
		}
		return response;
	}
 
   	/**
   	* implements the IOmsServicesBean : getPreviousStep method 
   	* <br>
   	* created according to the WSDL file definition
   	* fetches information related to the previous step in process.
   	* @param applicationContext the customer service ID 
   	* @param ctx the session context
   	* @param parameter containes needed information about the previous step (e.g stepsequence) to returns as well as the process which thay are in.
   	*/	
	public com.mellano.cih.services.oms.lib.PreviousStepOutput getPreviousStep(com.mellano.cih.common.core.sn.ApplicationContext applicationContext, com.mellano.cih.common.datatypes.OrderingContext ctx, com.mellano.cih.services.oms.lib.PreviousStepInput parameter, com.mellano.cih.common.core.MaskInfo mask) throws com.mellano.cih.exception.InvalidUsageException,  com.mellano.cih.exception.CihBaseException, com.mellano.cih.services.oms.exceptions.EntityLockedException, com.mellano.cih.services.oms.exceptions.IllegalNavigationException, com.mellano.cih.services.oms.exceptions.ConsumerOutOfSyncException {
		// Same pattern as getNextStep. The navigation and sync exceptions in the throws clause can
		// only come from the service.
		GetPreviousStepService svc;		
		PreviousStepOutput response = null;
		
		try
		{
			// The session must be bound before the service is created, so the service runs inside
			// the caller's EPI session.
			setOmsSessionContext(ctx);
			if (parameter ==  null) 
			{ 
				throw new InvalidUsageException("Input parameter is empty"); 
			} 

			if (ctx == null) 
			{ 
				throw new InvalidUsageException("Context is empty"); 
			}

			svc = (GetPreviousStepService)Factory.CreateAnon(GetPreviousStepService.class);
			svc.setContext(ctx);
			svc.setApplicationContext(applicationContext);
			svc.setInput(parameter);
			svc.execute();
			// This is read after execute(). On any exception the method returns nothing and the
			// exception propagates.
			response = svc.getPreviousStepOutput();
		}
		finally
		{
			unsetOmsSessionContext();		
		}
		return response;
	}
 
   	/**
   	* implements the IOmsServicesBean : getCurrentStep method 
   	* <br>
   	* created according to the WSDL file definition
   	* fetches information related to the current step in process.
   	* @param applicationContext the customer service ID 
   	* @param ctx the session context
   	* @param parameter containes needed information about the needed step (e.g stepsequence) to returns as well as the process which thay are in.
   	*/
	public com.mellano.cih.services.oms.lib.CurrentStepOutput getCurrentStep(com.mellano.cih.common.core.sn.ApplicationContext applicationContext, com.mellano.cih.common.datatypes.OrderingContext ctx, com.mellano.cih.services.oms.lib.CurrentStepInput parameter, com.mellano.cih.common.core.MaskInfo mask) throws com.mellano.cih.exception.InvalidUsageException,  com.mellano.cih.exception.CihBaseException, com.mellano.cih.services.oms.exceptions.EntityLockedException, com.mellano.cih.services.oms.exceptions.OperationTimedOutException,com.mellano.cih.exception.UnauthorizedAccessException {
		// Same pattern as getNextStep, using the current step service. The mask argument is not
		// forwarded.
		GetCurrentStepService svc;     
		CurrentStepOutput response = null;
		
		try 
		{
			// This rejects a null context or an empty token before the input is looked at.
			setOmsSessionContext(ctx);
			if (parameter == null)
			{ 
				throw new InvalidUsageException("Input parameter is empty"); 
			} 

			if(ctx == null)
			{ 
				throw new InvalidUsageException("Context is empty"); 
			}

			svc = (GetCurrentStepService)Factory.CreateAnon(GetCurrentStepService.class);
			svc.setContext(ctx);
			svc.setApplicationContext(applicationContext);
			svc.setInput(parameter);
			svc.execute();
			// The output is returned as the service produced it.
			response = svc.getCurrentStepOutput();
		}
		finally
		{
			unsetOmsSessionContext();		
		}
		return response;
	}
 
   	/**
   	* implements the IOmsServicesBean : getInitialProductConfiguration method 
   	* <br>
   	* created according to the WSDL file definition
   	* returns the initial product configuration required for each implemented offer/product
   	* @param applicationContext the customer service ID
   	* @param ctx the session context
   	* @param input containes ImplementedOffer which is a list of implemented OfferConfiguration objects.
   	*/
	public com.mellano.cih.services.orderingactivities.lib.InitialProductConfigurationOutput getInitialProductConfiguration(com.mellano.cih.common.core.sn.ApplicationContext applicationContext, com.mellano.cih.common.datatypes.OrderingContext ctx, com.mellano.cih.services.orderingactivities.lib.InitialProductConfigurationInput input, com.mellano.cih.common.core.MaskInfo mask) throws com.mellano.cih.exception.InvalidUsageException, com.mellano.cih.exception.DataNotFoundException, com.mellano.cih.exception.CihBaseException {
		// Unlike the step methods, this one has no explicit input check. input is dereferenced
		// directly, so it must be non-null, and only its implemented offers are passed to the
		// service.
		InitialProductConfigurationOutput output = null;
		try {
			// A null ctx is still rejected here, before input is touched, so a missing context
			// wins over a missing input.
			setOmsSessionContext(ctx);
			GetInitialProductConfigurationService service = (GetInitialProductConfigurationService)Factory.CreateAnon(GetInitialProductConfigurationService.class);
			service.setContext(ctx);
			service.setApplicationContext(applicationContext);
			// Only getImplementedOffers() is forwarded; no other field of input reaches the
			// service.
			service.setImplementedOffer(input.getImplementedOffers());
			service.execute();
			output = service.getInitialProductConfigurationOutput();
		}
		finally
		{
			unsetOmsSessionContext();
		}
		return output;
	}
 
   	/**
   	* implements the IOmsServicesBean : getQuote method 
   	* <br>
   	* created according to the WSDL file definition
   	* Returns all quotes for offers and products.
   	* @param applicationContext the customer service ID
   	* @param ctx the session context
   	* @param input contains list of all the products and offerss to return from the Quoting database.
   	*/
	public com.mellano.cih.services.orderingactivities.lib.QuoteOutput getQuote(com.mellano.cih.common.core.sn.ApplicationContext applicationContext, com.mellano.cih.common.datatypes.OrderingContext ctx, com.mellano.cih.services.orderingactivities.lib.QuoteInput input, com.mellano.cih.common.core.MaskInfo mask) throws com.mellano.cih.exception.InvalidUsageException, com.mellano.cih.exception.DataNotFoundException, com.mellano.cih.exception.CihBaseException {
		// input is handed to the service as given, null included. Only the context and session are
		// checked in this method.
		QuoteOutput quoteOutput = null;
		try {
			// The session binding is the only validation this method performs.
			setOmsSessionContext(ctx);
			GetQuoteService service = (GetQuoteService)Factory.CreateAnon(GetQuoteService.class);
			service.setContext(ctx);
			service.setApplicationContext(applicationContext);
			service.setInput(input);
			service.execute();
			// The quote output is read after execute(); the method adds nothing to it.
			quoteOutput = service.getOutput();
		}
		finally
		{
			unsetOmsSessionContext();
		}
		return quoteOutput;
	}
 
   	/**
   	* implements the IOmsServicesBean : checkCompatibilityRules method 
   	* <br>
   	* created according to the WSDL file definition
   	* returns compatibility rules given a list of candidate offers and products.
   	* @param applicationContext the customer service ID
   	* @param ctx the session context
   	* @param input contains a list of all offers and products to check in the compatibility table 
   	*/
	public com.mellano.cih.services.orderingactivities.lib.CompatibilityRulesOutput checkCompatibilityRules(com.mellano.cih.common.core.sn.ApplicationContext applicationContext, com.mellano.cih.common.datatypes.OrderingContext ctx, com.mellano.cih.services.orderingactivities.lib.CompatibilityRulesInput input, com.mellano.cih.common.core.MaskInfo mask) throws com.mellano.cih.exception.InvalidUsageException, com.mellano.cih.exception.DataNotFoundException, com.mellano.cih.exception.CihBaseException {
		// As in getQuote, input is forwarded unchecked and the context is validated only through
		// the session binding.
		CompatibilityRulesOutput compatibilityRulesOutput = null;
		try {
			setOmsSessionContext(ctx);
			CheckCompatibilityRulesService service = (CheckCompatibilityRulesService)Factory.CreateAnon(CheckCompatibilityRulesService.class);
			service.setContext(ctx);
			service.setApplicationContext(applicationContext);
			service.setInput(input);
			service.execute();
			// The result is returned as the service produced it; unbinding in finally does not
			// touch it.
			compatibilityRulesOutput = service.getOutput();
		}
		finally
		{
			unsetOmsSessionContext();
		}
		return compatibilityRulesOutput;
	}
 
   	/**
   	* implements the IOmsServicesBean : getAvailableProductsForAssignedOffer method 
   	* <br>
   	* created according to the WSDL file definition
   	* <pre>
   	* returns the available products from the offers given the selection selectionCriteria - including price plan criteria
   	* input parameters : 
   	* 	1. assignedOfferInstance - offer instance
   	*  	2. selectionCriteria - product selection criteria
   	* output parameters :
   	*   1. actionIdentifier Action identifier of the action created by this service
   	*   2. offers Offers to which the added products can be attached
   	*   3. implementedProducts Implemented products.Implemented products include sub-products
   	*   4. systemActionCode System action code
   	*   5. alertMessages Alert messages
   	* </pre>
   	* @param applicationContext the customer service ID
   	* @param ctx the session context
   	* @param parameter contains required information to get articulated products
   	*/
	public com.mellano.cih.services.assignedproduct.lib.AvailableProductsForAssignedOfferOutput getAvailableProductsForAssignedOffer(com.mellano.cih.common.core.sn.ApplicationContext applicationContext, com.mellano.cih.common.datatypes.OrderingContext ctx, com.mellano.cih.services.assignedproduct.lib.AvailableProductsForAssignedOfferInput parameter, com.mellano.cih.common.core.MaskInfo mask) throws com.mellano.cih.exception.CihBaseException {

		// This service is obtained through Factory.Create with a null second argument, not through
		// Factory.CreateAnon like every other service here. parameter is forwarded without a null
		// check.
		AvailableProductsForAssignedOfferOutput availableProductsForAssignedOfferOutput = null;
		try {
			// A null context or an unknown token fails here, before the factory call.
			setOmsSessionContext(ctx);
			GetAvailableProductsForAssignedOfferService service = (GetAvailableProductsForAssignedOfferService)Factory.Create(GetAvailableProductsForAssignedOfferService.class,null);
			service.setContext(ctx);
			service.setApplicationContext(applicationContext);
			service.setAvailableProductsForAssignedOfferInput(parameter);
			service.execute();
			// The output is read after execute() and returned unchanged.
			availableProductsForAssignedOfferOutput = service.getAvailableProductsForAssignedOfferOutput();
		}
		finally
		{
			unsetOmsSessionContext();
		}
		return availableProductsForAssignedOfferOutput;
	}
 
   	/**
   	* implements the IOmsServicesBean : startOrder method 
   	* <br>
   	* created according to the WSDL file definition
   	* <p>
   	* Load order information according to the list provided.Returns an order entity (if a returnOrder flag according to the order id).
	* In addition to order information, process and step information is returned with an action identifier to update the server.
	* API participants: CIH-Client<br>
	* Calls to: StartOrderService from the BL layer.<br>
	* Called from: CIH-Client.<br>
	* Used by: WSSimulation.Client entities.<br>
	* <pre> 
	* input parameters: 
	*   1. orderId - Identifier of order to retrieve_ If null - only order information will not be returned
	*   2. returnOrder - Determine whether the order will be returned or not.
	* output parameters:
	*   1. order - Entity returned
	*   2. entityLockDetails - List of locked entities_ In case of order with related entities, this
	*                          operation returns a list that contains all the entities that are locked.
	*                          In all cases of getOrderService, this parameter returns as null.
	*   3. actionIdentifier - Action identifier to update server
	*   4. cihActions - List of CIH actions
	*   5. stepName - Step name
	*   6. fieldDataInputArray - Input step data
	*   7. returnAbleStepName - Returnable step name
	*   8. returnAbleFieldDataInputArray - Returnable input step data
	*   9. returnableStepSequenceInProcess - Returnable step sequence in process
	*   10. processIdentifier - Process identifier
	*   11. currentStepSequenceInProcess - Current step sequence in process
	*   12. alertMessages - Alert messages
	*   13. systemActionCodes - Services action code
	* </pre>
	* @param applicationContext the customer service ID
	* @param ctx the session context,
	* @param input The input for the StartOrder service
	*/
	public com.mellano.cih.services.oms.lib.StartOrderOutput startOrder(com.mellano.cih.common.core.sn.ApplicationContext applicationContext, com.mellano.cih.common.datatypes.OrderingContext ctx, com.mellano.cih.services.oms.lib.StartOrderInput input, com.mellano.cih.common.core.MaskInfo mask) throws com.mellano.cih.exception.InvalidUsageException,  com.mellano.cih.exception.DataNotFoundException, com.mellano.cih.exception.CihBaseException {
		// Same pattern as the step methods, applied to the StartOrder service. Both input and ctx
		// must be non-null.
		StartOrderService svc;
		StartOrderOutput startOrderOutput = null;

		try
		{
			// Binding comes before validation. A null ctx therefore gets the message from
			// setOmsSessionContext, not "Context is empty".
			setOmsSessionContext(ctx);
			if (input == null) 
			{ 			
				throw new InvalidUsageException("Input parameter is empty");
			}

			if (ctx == null) 
			{ 
				throw new InvalidUsageException("Context is empty"); 
			}
	
 			svc = (StartOrderService)Factory.CreateAnon(StartOrderService.class);	
			svc.setContext(ctx);
			svc.setApplicationContext(applicationContext);
			svc.setStartOrderInput(input);
			svc.execute();
			// If execute() throws, nothing is returned and the finally block still unbinds.
			startOrderOutput = svc.getStartOrderOutput();
		}
		finally
		{
			unsetOmsSessionContext();
		}
		return startOrderOutput;
	}
 
   	/**
   	* implements the IOmsServicesBean : searchNegotiatedOffersAndProducts method 
   	* <br>
   	* created according to the WSDL file definition
   	* <pre>
   	* Returns negotiated offers and products based on selection criteria.
   	* input parameters:
   	*   1. selectionCriteria - selection criteria
   	*   2. searchInfo - Search Information/Criteria
   	*   3. pagInfo - This union type provides information for the search result. Depending on the search operation, 
   	* 				 either page info or locating criteria required or searchTokenID. In case searchTokenID
   	* 				 value provided, the search will be based on this searchTokenID, if the parameter
   	* 				 'searchTokenID' value provided with empty string then it creates a new search.
   	* 				 at this step. It is up to the caller to provide filters.
   	*   4. maskInfo - Reserved for future use 
   	* output parameters:
   	* 	1. negotiatedOffers
   	* 	2. negotiatedProducts
   	* 	3. alertMessages
   	* 	4. searchOutput - This parameter holds the result of the search (depending of the search operation).
   	* 					  The caller is responsible to cast this parameter to the proper type according 
   	* 					  to the search operation. in general, if more search operation will added in the B layer, 
   	* 					  more types will be added here
   	*   5. actionIdentifier
   	*   6. systemActionCode
   	*   	
   	* </pre>
   	* @param applicationContext the customer service ID
   	* @param ctx the session context,
   	*/
	public com.mellano.cih.services.orderingactivities.lib.SearchNegotiatedOffersAndProductsOutput searchNegotiatedOffersAndProducts(com.mellano.cih.common.core.sn.ApplicationContext applicationContext, com.mellano.cih.common.datatypes.OrderingContext ctx, com.mellano.cih.services.oms.lib.SelectionCriteria selectionCriteria, com.mellano.cih.services.oms.lib.SearchInfo searchInfo, com.mellano.cih.common.core.PaginationInfo pagInfo, com.mellano.cih.common.core.MaskInfo maskInfo) throws com.mellano.cih.exception.CihBaseException {
		// This is the only method that takes its search arguments separately instead of as one
		// input object. It is also one of the few that forwards the mask to its service. None of
		// selectionCriteria, searchInfo, pagInfo or maskInfo is null-checked here.
		SearchNegotiatedOffersAndProductsServiceImpl service;
		SearchNegotiatedOffersAndProductsOutput searchNegotiatedOffersAndProductsOutput = null;
		
		try
		{
			// The session is bound first; the search arguments are not looked at before the
			// service gets them.
			setOmsSessionContext(ctx);
			service = (SearchNegotiatedOffersAndProductsServiceImpl) Factory.CreateAnon(SearchNegotiatedOffersAndProductsServiceImpl.class);
			service.setContext(ctx);
			service.setApplicationContext(applicationContext);
			service.setSelectionCriteria(selectionCriteria);
			service.setSearchInfo(searchInfo);
			// Per the description above, pagInfo can carry page info, locating criteria or a
			// search token. The service interprets it; this method passes it through as is.
			service.setPagInfo(pagInfo);
			service.setMaskInfo(maskInfo);
			service.execute();
			// The output is read from getSearchOutput() after execute() returns.
			searchNegotiatedOffersAndProductsOutput = service.getSearchOutput();
		}
		finally
		{
			unsetOmsSessionContext();
		}
		return searchNegotiatedOffersAndProductsOutput;
	}
 
   	/**
   	* implements the IOmsServicesBean : saveOrder method 
   	* <br>
   	* created according to the WSDL file definition
   	* <pre>
   	* Save the order in the order pool.
   	* input parameters:
   	* 	1. order - Order entity
   	* 	2. entityLockDetails - List of locked entities
   	* 		a. entityId - updated entity id
   	* 		b. entityType - updated entity type
   	* 		c. entityVersion - entity version
   	*   3. maskInfo - Return information. Can be used to return resources in the operation
   	* 	
   	* output parameters:
   	* 		1. StartDate - Action actionMessageTransactionIdentifier which identifies this action in the Orchestrator context
   	*         	 					
	* </pre>
   	* @param applicationContext the customer service ID
   	* @param ctx the session context,
   	* @param input The input for the SaveOrder service
   	*/
	public com.mellano.cih.services.oms.lib.SaveOrderOutput saveOrder(com.mellano.cih.common.core.sn.ApplicationContext applicationContext, com.mellano.cih.common.datatypes.OrderingContext ctx, com.mellano.cih.services.oms.lib.SaveOrderInput input, com.mellano.cih.common.core.MaskInfo mask) throws com.mellano.cih.exception.InvalidUsageException,  com.mellano.cih.exception.CihBaseException, com.mellano.cih.services.oms.exceptions.EntityLockedException, com.mellano.cih.services.oms.exceptions.ConsumerOutOfSyncException {
		// Here the input is set before the application context and ctx, the reverse of most
		// methods. All setters still run before execute().
		SaveOrderService svc; 
		SaveOrderOutput resp = null;
		
		try
		{
			// A null ctx is reported by the session binding before the input check below.
			setOmsSessionContext(ctx);
			if (input == null) 
			{ 
				throw new InvalidUsageException("Input parameter is empty"); 
			}

			if( ctx == null ) 
			{ 
				throw new InvalidUsageException("Context is empty"); 
			}

			svc = (SaveOrderService)Factory.CreateAnon(SaveOrderService.class);
			svc.setSaveOrderInput(input);					
			svc.setApplicationContext(applicationContext);
			svc.setContext(ctx);
			svc.execute();
			// The service's output is returned unchanged; on an exception there is no partial
			// result.
			resp = svc.getSaveOrderOutput();
		}
		finally
		{
			unsetOmsSessionContext();
		}
		return resp;
	}
 
   	/**
   	* implements the IOmsServicesBean : resumeOrder method 
   	* <br>
   	* created according to the WSDL file definition
   	* <pre>
   	* Load order information according to the list provided. Returns an order entity (if a returnOrder flag according to the order id).
   	* in addition to order information, process and step information is returned with an action identifier to update the server.
   	* API pa rticipants: CIH-Client
	* Calls to:  ResumeOrderService from the BL layer
	* Called from: CIH-Client
	* Used by: WS/Simulation.Client entities
	* input parameters:
	*    1. orderId- Identifier of order to retrieve. If null - only order information will not be returned 
	*    3. entityType- Determine whether the order will be returned or not.
	*    4. GetImplementedOffer- Reserved for future use.
	*    5. GetImplementedConfigurations- Reserved for future use.
	*    6. GetImplementedQuantities- Reserved for future use.
	*    7. GetImplementedProducts- Reserved for future use.
	*    8. GetCustomerAssignedOffers Reserved for future use.
	*    9. GetMonetaryData- Reserved for future use.
	*    10. maskInfo- Reserved for future use.
	*    output parameters:
	*    1. order- Entity returned
	*    2. entityLockDetails- List of locked entities_ In case of order with related entities, this
	*    operation returns a ;ist that contains all the entities that are locked.In all cases of getOrderService, this parameter returns as null.
	*    3. actionIdentifier- Action identifier to update the server.
	*    4. cihActions- List of CIH Actions
	*    5. stepName- Name of step
	*    6. fieldDataInputArray- Reserved for future use.
	*    7. systemActionCodes- Services action codes
	*    8. alertMessages- Alert messages
	*    9. returnableFieldDataInputArray- Input step data
	*    10. returnableFieldDataOutputArray- Returnable output step data
	*    11. returnableStepName- Returnable step Name
	*    12. returnableSubActions- Returnable sub actions
	*    13. returnableStepSequenceInProcess- Returnable steps sequence in process
	*    14. processIdentifier- Process identifier
	*    15. currentStepSequenceInProcess- Current steps sequence in process
	* </pre>
	* @param applicationContext the customer service ID
	* @param ctx the session context,
	* @param parameter contains required information about the order and return attributes 
	* 
   	**/
	public com.mellano.cih.services.oms.lib.ResumeOrderOutput resumeOrder(com.mellano.cih.common.core.sn.ApplicationContext applicationContext, com.mellano.cih.common.datatypes.OrderingContext ctx, com.mellano.cih.services.oms.lib.ResumeOrderInput parameter, com.mellano.cih.common.core.MaskInfo mask) throws com.mellano.cih.exception.InvalidUsageException,  com.mellano.cih.exception.CihBaseException, com.mellano.cih.services.oms.exceptions.EntityLockedException,com.mellano.cih.exception.IllegalEntityStateException {
		// Same bind, validate, execute, unbind order as startOrder, using the ResumeOrder service.
		// parameter and ctx must both be non-null.
		ResumeOrderService svc;		
		ResumeOrderOutput resumeOrderOutput = null;
		
		try
		{
			// The session for the caller's token must exist; otherwise the call fails here as a
			// client that has not logged in.
			setOmsSessionContext(ctx);
			if (parameter == null) 
			{ 
				throw new InvalidUsageException("Input parameter is empty"); 
			} 

			if (ctx == null) 
			{ 
				throw new InvalidUsageException("Context is empty"); 
			}

			svc = (ResumeOrderService)Factory.CreateAnon(ResumeOrderService.class);
			svc.setContext(ctx);
			svc.setApplicationContext(applicationContext);
			svc.setResumeOrderInput(parameter);
			svc.execute();
			// Whatever the service returns after execute() is passed back as is.
			resumeOrderOutput = svc.getResumeOrderOutput();
		}
		finally
		{
			unsetOmsSessionContext();
		}
		return resumeOrderOutput;
	}
 
   	/**
   	* implements the IOmsServicesBean : cancelOrderFromProcess method 
   	* <br>
   	* created according tthe WSDL file definition
   	* <pre>
   	* Sets the status of the order in the input to be canceled in the order pool.
	* API participants: CIH-Client.<br>
	* Calls to: CancelOrderFromProcessService from the BL layer.<br>
	* Called from: CIH-Client.<br>
	* Used by: WS/Simulation.Client entities.<br>
	* input parameters: 
	*  1. orderId- Order identifier
	*  2. returnableStepSequenceInProcess- returnable step sequence in process
	*  3. processIdentifier- process Entity
	*  4. currentStepSequenceInProcess- Current Step Sequence in Process
	*  5. maskInfo- reserved for future use
	* output parameters:
	*  1. CancelOrderFromProcessOutput:
	*  2. entityLockDetails- List of locked entities_ For cancelOrderFromProcess this parameter returns as null, as for all operations in the order-pool which are self contained which means that the operation is not updating the order.
	*  3. ordersIdentifier- After update get the new order identifier_ After updating entity will return to the caller the new order identifier, if requested according to the returnOrder flag      
	*  4. systemActionCodes- system action code_ Only 0 will be returned.
	*  5. actionIdentifier- Action identifier_ There is no action identifier in this release.
	*  6. alertMessages- Alert messages
	* </pre>
	* @param applicationContext the customer service ID
	* @param ctx the session context,
	* @param input The input for the cancelOrderFromProcess service
	*/
	public com.mellano.cih.services.order.lib.CancelOrderFromProcessOutput cancelOrderFromProcess(com.mellano.cih.common.core.sn.ApplicationContext applicationContext, com.mellano.cih.common.datatypes.OrderingContext ctx, com.mellano.cih.services.order.lib.CancelOrderFromProcessInput input, com.mellano.cih.common.core.MaskInfo maskInfo) throws com.mellano.cih.exception.InvalidUsageException,  com.mellano.cih.exception.CihBaseException, com.mellano.cih.services.oms.exceptions.EntityLockedException {
		// Both input and ctx must be non-null. The service is given its input before the contexts,
		// and all setters precede execute().
		CancelOrderFromProcessService cancelOrderFromProcessService;
		CancelOrderFromProcessOutput cancelOrderFromProcessOutput = null;
		
		try
		{
			// The session is bound before anything else in the try, so the cancel runs inside the
			// caller's session.
			setOmsSessionContext(ctx);
			cancelOrderFromProcessOutput = new CancelOrderFromProcessOutput();
		
			if (input ==  null)
			{
				throw new InvalidUsageException("Input parameter is empty");
			}
			if(ctx == null)
			{
				throw new InvalidUsageException("Context is empty");
			}
			cancelOrderFromProcessService = (CancelOrderFromProcessService)Factory.CreateAnon(CancelOrderFromProcessService.class);
			cancelOrderFromProcessService.setCancelOrderFromProcessInput(input);
			cancelOrderFromProcessService.setContext(ctx);
			cancelOrderFromProcessService.setApplicationContext(applicationContext);
			cancelOrderFromProcessService.execute();
			// This assignment is what the method returns; it runs only if execute() completes
			// without throwing.
			cancelOrderFromProcessOutput = cancelOrderFromProcessService.getCancelOrderFromProcessOutput();
		}
		finally
		{
			unsetOmsSessionContext();
		}
		return cancelOrderFromProcessOutput;
	}
 
   	/**
   	* implements the IOmsServicesBean : relinquishOrderFromProcess method 
   	* <br>
   	* created according tthe WSDL file definition
   	* <pre>
   	* Remove the assignment from an entity in the order pool by updating the attributes 
   	*  of the assignment to be released.
	* API participants: CIH-Client.<br>
	* Calls to: RelinquishOrderFromProcessService from the BL layer.<br>
	* Called from: CIH-Client.<br>
	* Used by: WS/Simulation.Client entities.<br>
	* input parameters: 
	*  1. assignment- entity to be updated
	*  2. returnableStepSequenceInProcess- returnable step sequence in process
	*  3. processIdentifier- process Entity
	*  4. currentStepSequenceInProcess- Current Step Sequence in Process
	*  5. maskInfo- reserved for future use
	* output parameters:
	*  1. RelinquishOrderFromProcessOutput:
	*  2. entityLockDetails- List of locked entities_ For relinquishOrderFromProcess this parameter returns
	*     as null, as for all operations in the order-pool which are self contained which     
	*     means that the operation is not updating the order.
	*  3. orderIdentifier- After update get the new order identifier_ After updating entity will   
	*     return to the caller the new order identifier, if requested according to the returnOrder flag
	*  4. systemActionCodes- system action code_ Only 0 will be returned.
	*  5. actionIdentifier- Action identifier_ There is no action identifier in this release.
	*  6. alertMessages- Alert messages
	* </pre>
	* @param applicationContext the customer service ID
	* @param ctx the session context,
	* @param input The input for the relinquishOrderFromProcess service
	*/
	public com.mellano.cih.services.processmanager.lib.RelinquishOrderFromProcessOutput relinquishOrderFromProcess(com.mellano.cih.common.core.sn.ApplicationContext applicationContext, com.mellano.cih.common.datatypes.OrderingContext ctx, com.mellano.cih.services.processmanager.lib.RelinquishOrderFromProcessInput input, com.mellano.cih.common.core.MaskInfo mask) throws com.mellano.cih.exception.CihBaseException, com.mellano.cih.services.oms.exceptions.EntityLockedException {
		// There is no input check here; input goes to the service as given. Only a valid context
		// and token are required before the service is created.
		RelinquishOrderFromProcessService service;
		RelinquishOrderFromProcessOutput relinquishOrderFromProcessOutput = null;
		
		try
		{
			// This is the only validation in this method; everything after it belongs to the
			// service.
			setOmsSessionContext(ctx);
			service = (RelinquishOrderFromProcessService) Factory.CreateAnon(RelinquishOrderFromProcessService.class);
			service.setContext(ctx);
			service.setApplicationContext(applicationContext);
			service.setInput(input);
			service.execute();
			// The output is returned unchanged after execute().
			relinquishOrderFromProcessOutput = service.getRelinquishOrderFromProcessOutput();
		}
		finally
		{
			unsetOmsSessionContext();
		}
		return relinquishOrderFromProcessOutput;
	}
 
   	/**
   	* implements the IOmsServicesBean : returnToStage method 
   	* <br>
   	* created according tthe WSDL file definition
   	* <pre>
   	* Cancel the current step and return to the previous stage in process.
   	* API participants: CIH-Client
	* Calls to: ReturnToStageService from the BL layer.
	* Called from: CIH-Client.
	* Used by: WS/Simulation.Client entities.
	* input parameters: 
	*  1. processIdentifier- Process identifier
	*  2. entityName- entity name
	*  3. returnableStepSequenceInProcess- returnable step sequence in process
	*  4. currentStepSequenceInProcess- Current step sequence in process
	*  5. maskInfo- reserved for future use
	* output parameters:
	*  1. returnToStageOutput
	*  2. orderIdentifier- order entity identifier
	*  3. entityLockDetails- List of locked entities. For returnToStep this parameter returns as null, as for all operations in the order-pool which are self contained which means that the operation is not updating the order.
	*  4. systemActionCodes- system action code_ Only 0 will be returned.
	*  5. actionIdentifier- Action identifier_ There is no action identifier in this release.
	*  6. alertMessages- Alert messages
	*  7. stepName- step name
	*  8. returnable fieldDataInputArray- Returnable input step data
	*  9. returnable fieldDataOutputArray- Returnable output step data
	*  10. returnable step sequence In process- Returnable step sequence in process
	* </pre>
	* @param applicationContext the customer service ID
	* @param ctx the session context (Operator information, Line of Business),
	* @param returnToStageInput The input for the ReturnToStage service
	*/
	public com.mellano.cih.services.processmanager.lib.ReturnToStageOutput returnToStage(com.mellano.cih.common.core.sn.ApplicationContext applicationContext, com.mellano.cih.common.datatypes.OrderingContext ctx, com.mellano.cih.services.processmanager.lib.ReturnToStageInput returnToStageInput, com.mellano.cih.common.core.MaskInfo maskInfo) throws com.mellano.cih.exception.InvalidUsageException,  com.mellano.cih.exception.CihBaseException, com.mellano.cih.services.oms.exceptions.EntityLockedException {
		// Only the context is checked explicitly. maskInfo and returnToStageInput are forwarded as
		// given, null included.
		ReturnToStageService service;
		ReturnToStageOutput returnToStageOutput = null;
		
		try
		{
			// A null ctx is already rejected here, so it never reaches the explicit context check
			// below.
			setOmsSessionContext(ctx);
		
			if(ctx == null)
			{
				throw new InvalidUsageException("Context is empty");
			}
		
			service = (ReturnToStageService) Factory.CreateAnon(ReturnToStageService.class);
			service.setContext(ctx);
			service.setApplicationContext(applicationContext);
			service.setMaskInfo(maskInfo);
			// The mask is set before the input, and both are set before execute().
			service.setReturnToStageInput(returnToStageInput);
			service.execute();
			// The output is read after execute() and returned without change.
			returnToStageOutput = service.getReturnToStageOutput();
		}
		finally
		{
			unsetOmsSessionContext();
		}
		return returnToStageOutput;
	}
 
   	/**
   	* implements the IOmsServicesBean : returnToStepByLogicalName method 
   	* <br>
   	* created according tthe WSDL file definition
   	* <pre>
   	* Update the assignment of the order entity.
	* API participants: CIH-Client.<br>
	* Calls to: returnToStepByLogicalNameService from the BL layer.<br>
	* Called from: CIH-Client.<br>
	* Used by: WS/Simulation.Client entities.<br>
	* input parameters: 
	*  1. ProcessIdentifier- Process Indentifier
	*  2. STEP_LOGICAL_NAME- Step Logical Name
	*  3. returnableStepSequenceInProcess- returnable step sequence in process
	*  4. currentStepSequenceInProcess- Current Step Sequence in Process
	*  5. maskInfo- reserved for future use
	* output parameters:
	*  1. returnToStepByLogicalNameOutput:
	*  2. entityLockDetails- List of locked entities_ For returnToStepByLogical this parameter returns as null,
	*     as for all operations in the order-pool which are self contained which means       
	*     that the operation is not updating the order.
	*  3. ordersIdentifier- After update get the new order identifier_ After
	*     updating entity will return to the caller the new order identifier, 
	*     if requested according to the returnOrder flag      
	*  4. systemActionCodes- system action code_ Only 0 will be returned.
	*  5. actionIdentifier- Action identifier_ There is no action identifier
	*     in this release.
	*  6. alertMessages- Alert messages
	*  7. stepName- step name
	*  8. returnableFieldDataInputArray- Returnable input step data.
	*  9. returnableFieldDataOutputArray- Returnable output step data.
	*  10. returnableStepSequenceInProcess- returnable step sequence in process
	*  11. returnAbleStepIdentifier- returnableSubActions.
	* </pre>
	* @param applicationContext the customer service ID
	* @param ctx the session context,
	* @param returnToStepByLogicalNameInput The input for returnToStepByLogicalName service
	*/
	public com.mellano.cih.services.processmanager.lib.ReturnToStepByLogicalNameOutput returnToStepByLogicalName(com.mellano.cih.common.core.sn.ApplicationContext applicationContext, com.mellano.cih.common.datatypes.OrderingContext ctx, com.mellano.cih.services.processmanager.lib.ReturnToStepByLogicalNameInput returnToStepByLogicalNameInput, com.mellano.cih.common.core.MaskInfo maskInfo) throws com.mellano.cih.exception.InvalidUsageException,  com.mellano.cih.exception.CihBaseException, com.mellano.cih.services.oms.exceptions.EntityLockedException {
		// Same shape as returnToStage. The context is checked, while maskInfo and the input are
		// forwarded unchecked to the step-by-name service.
		ReturnToStepByLogicalNameService service;
		ReturnToStepByLogicalNameOutput returnToStepByLogicalNameOutput = null;
		
		try
		{
			// The binding uses the security token from ctx; an empty or unknown token stops the
			// call here.
			setOmsSessionContext(ctx);
		
			if(ctx == null)
			{
				throw new InvalidUsageException("Context is empty");
			}
		
			service = (ReturnToStepByLogicalNameService) Factory.CreateAnon(ReturnToStepByLogicalNameService.class);
			service.setContext(ctx);
			service.setApplicationContext(applicationContext);
			service.setMaskInfo(maskInfo);
			service.setReturnToStepByLogicalNameInput(returnToStepByLogicalNameInput);
			service.execute();
			// The output is returned as produced after execute().
			returnToStepByLogicalNameOutput = service.getReturnToStepByLogicalNameOutput();
		}
		finally
		{
			unsetOmsSessionContext();
		}
		return returnToStepByLogicalNameOutput;
	}
 
   	/**
   	* implements the IOmsServicesBean : activateAssignments method 
   	* <br>
   	* created according tthe WSDL file definition
   	* <pre>
   	* Update the assignment of the order entity and set the steps information.
	* API participants: CIH-Client.<br>
	* Calls to: activateAssignmentsService from the BL layer.<br>
	* Called from: CIH-Client.<br>
	* Used by: WS/Simulation.Client entities.<br>
	* input parameters: 
	*  1. assignment- Assignment entity
	*  2. returnableStepSequenceInProcess- returnable step sequence in process
	*  3. processIdentifier- Process Entity
	*  4. currentStepSequenceInProcess- Current Step Sequence in Process
	*  5. maskInfo- reserved for future use
	* output parameters:
	*  1. activateAssignmentOutput:
	*  2. entityLockDetails- List of locked entities_ For activateAssignments this
	*     parameter returns as null, as for all operations in the order-pool which are
	*     self contained which means that the operation is not updating the order.
	*  3. ordersIdentifier- After update get the new order identifier_ After updating
	*     entity will return to the caller the new order identifier, if requested
	*     according to the returnOrder flag      
	*  4. systemActionCodes- system action code_ Only 0 will be returned.
	*  5. actionIdentifier- Action identifier_ The assigned assignment entities.
	*     in this release.
	*  6. alertMessages- Alert messages
	*  7. processIdentifier- Process Identifier
	*  8. stepName- step name
	*  9. isExpandable- if the process is expendable return yes /no.
	*  10. returnAbleFieldDataOutputArray- returnable output step data.
	*  11. returnableFieldDataInputArray- returnable input step data.
	*  12. returnableStepSequenceInProcess- returnable step sequence in process
	*  13. returnAbleStepIdentifier- returnable sub actions.
	* </pre>
	* @param applicationContext the customer service ID
	* @param ctx the session context,
	* @param input The input for ActivateAssignments orderpooloperation
	*/
	public com.mellano.cih.services.orderpool.lib.OrderPoolOperationsOutput activateAssignments(com.mellano.cih.common.core.sn.ApplicationContext applicationContext, com.mellano.cih.common.datatypes.OrderingContext ctx, com.mellano.cih.services.orderpool.lib.OrderPoolOperationsInput input, com.mellano.cih.common.core.MaskInfo maskInfo) throws com.mellano.cih.exception.InvalidUsageException,  com.mellano.cih.exception.CihBaseException {
		// Order-pool operation. input and ctx must be non-null, and the mask is not forwarded to
		// this service.
		ActivateAssignmentsService service;
		OrderPoolOperationsOutput orderPoolOperationsOutput = null;
		
		try
		{
			// The session is bound before validation, so the finally block always runs the unbind,
			// even when validation fails.
			setOmsSessionContext(ctx);
		
			if (input == null) 
			{ 
				throw new InvalidUsageException("Input parameter is empty"); 
			}

			if (ctx == null) 
			{ 
				throw new InvalidUsageException("Context is empty"); 
			}
	
 			service = (ActivateAssignmentsService)Factory.CreateAnon(ActivateAssignmentsService.class);	
			service.setContext(ctx);
			service.setApplicationContext(applicationContext);
			service.setOrderPoolOperationsInput(input);
			service.execute();
			// The returned object is read from the service after execute().
			orderPoolOperationsOutput = service.getOrderPoolOperationsOutput();
		}
		finally
		{
			unsetOmsSessionContext();
		}
		return orderPoolOperationsOutput;
	}
 
   	/**
   	* implements the IOmsServicesBean : checkOutAndActivateAssignments method 
   	* <br>
   	* created according tthe WSDL file definition
   	* <pre>
   	* Update the assignment of the order entity and set the states information.
	* API participants: CIH-Client.<br>
	* Calls to: CheckOutAndActivateAssignmentsService from the BL layer.<br>
	* Called from: CIH-Client.<br>
	* Used by: WSSimulation.Client entities.<br>
	* input parameters: 
	*  1. assignment- Assignment entity
	*  2. returnableStepSequenceInProcess- returnable step sequence in process
	*  3. processIdentifier- Process Entity
	*  4. currentStepSequenceInProcess- Current Step Sequence in Process
	*  5. maskInfo- reserved for future use
	* output parameters:
	*  1. checkOutAndActivateAssignmentOutput:
	*  2. entityLockDetails- List of locked entities_ For checkOutAndActivateAssignments this parameter
	*     returns as null, as for all operations in the order-pool which are self
	*     contained which means that the operation is not updating the order.
	*  3. ordersIdentifier- After update get the new order identifier_ After updating
	*     entity will return to the caller the new order identifier,
	*     if requested according to the returnOrder flag      
	*  4. systemActionCodes- system action code_ Only 0 will be returned.
	*  5. actionIdentifier- Action identifier_ The assigned assignment entities.
	*     There is no action identifier in this release.
	*  6. alertMessages- Alert messages
	*  7. processIdentifier- Process Identifier
	*  8. stepName- step name
	*  9. isExpandable- if the process is expendable return yes /no.
	*  10. returnAbleFieldDataOutputArray- returnable output step data.
	*  11. returnableFieldDataInputArray- returnable input step data.
	*  12. returnableStepSequenceInProcess- returnable step sequence in process
	*  13. returnAbleStepIdentifier- returnable sub actions.
	* </pre>
	* @param applicationContext the customer service ID
	* @param ctx the session context,
	* @param input The input for CheckOutAndActivateAssignments orderpooloperation
	*/
	public com.mellano.cih.services.orderpool.lib.OrderPoolOperationsOutput checkOutAndActivateAssignments(
		com.mellano.cih.common.core.sn.ApplicationContext applicationContext, com.mellano.cih.common.datatypes.OrderingContext ctx,
		com.mellano.cih.services.orderpool.lib.OrderPoolOperationsInput input, com.mellano.cih.common.core.MaskInfo maskInfo) throws 
		com.mellano.cih.exception.InvalidUsageException, com.mellano.cih.exception.CihBaseException {
		
		// Same as activateAssignments, but with the check-out-and-activate service. The same input
		// type is used and the same checks apply.
		CheckOutAndActivateAssignmentsService service;
		OrderPoolOperationsOutput orderPoolOperationsOutput = null;
		
		try
		{
			// A missing context or token fails here, before the input check.
			setOmsSessionContext(ctx);
		
			if (input == null) 
			{ 
				throw new InvalidUsageException("Input parameter is empty"); 
			}

			if (ctx == null) 
			{ 
				throw new InvalidUsageException("Context is empty"); 
			}
	
 			service = (CheckOutAndActivateAssignmentsService)Factory.CreateAnon(CheckOutAndActivateAssignmentsService.class);	
			service.setContext(ctx);
			service.setApplicationContext(applicationContext);
			service.setOrderPoolOperationsInput(input);
			service.execute();
			// The output is returned unchanged; an exception from execute() propagates instead.
			orderPoolOperationsOutput = service.getOrderPoolOperationsOutput();
		}
		finally
		{
			unsetOmsSessionContext();
		}
		return orderPoolOperationsOutput;
	}
 
   	/**
   	* implements the IOmsServicesBean : withdrawCancelOrderFromProcess method 
   	* <br>
   	* created according tthe WSDL file definition
   	* <pre>
   	* Sets the status of the order in the input to be canceled in the order pool.
	* API participants: CIH-Client.<br>
	* Calls to: WithdrawCancelOrderFromProcessService from the BL layer.<br>
	* Called from: CIH-Client.<br>
	* Used by: WS/Simulation.Client entities.<br>
	* input parameters: 
	*  1. orderId- Order identifier.
	*  2. returnableStepSequenceInProcess- returnable step sequence in process.
	*  3. processIdentifier- process Entity.
	*  4. currentStepSequenceInProcess- Current Step Sequence in Process.
	*  5. maskInfo- reserved for future use
	* output parameters:
	*  1. WithdrawCancelOrderFromProcessOutput:
	*  2. entityLockDetails- List of locked entities_ For withdrawCancelOrderFromProcess this parameter
	*     returns as null, as for all operations in the order-pool which are self contained 
	*     which means that the operationis not updating the order.
	*  3. ordersIdentifier- After update get the new order identifier_ After updating entity will
	*     return to the caller the new order identifier, if requested according to the returnOrder flag
	*  4. systemActionCodes- system action code_ Only 0 will be returned.
	*  5. actionIdentifier- Action identifier_ There is no action identifier in this release.
	*  6. alertMessages- Alert messages
	* </pre>
	* @param applicationContext the customer service ID
	* @param ctx the session context,
	* @param input We need the order id from the input parameter
	*/
	public com.mellano.cih.services.processmanager.lib.WithdrawCancelOrderFromProcessOutput withdrawCancelOrderFromProcess(
		com.mellano.cih.common.core.sn.ApplicationContext applicationContext, com.mellano.cih.common.datatypes.OrderingContext ctx, 
		com.mellano.cih.services.processmanager.lib.WithdrawCancelOrderFromProcessInput input, com.mellano.cih.common.core.MaskInfo maskInfo) throws
		com.mellano.cih.exception.InvalidUsageException,  com.mellano.cih.exception.CihBaseException {
		
		// Both input and ctx must be non-null. input is set before the contexts, and all setters
		// precede execute().
		WithdrawCancelOrderFromProcessService svc;
		WithdrawCancelOrderFromProcessOutput output = null;
		
		try
		{
			// The session is bound first, so the service runs inside the caller's session.
			setOmsSessionContext(ctx);
		
			output = new WithdrawCancelOrderFromProcessOutput();
			if (input == null) 
			{ 
				throw new InvalidUsageException("Input parameter is empty"); 
			} 

			if( ctx == null ) 
			{ 
				throw new InvalidUsageException("Context is empty"); 
			}

			svc = (WithdrawCancelOrderFromProcessService)Factory.CreateAnon(WithdrawCancelOrderFromProcessService.class);
			svc.setInput(input);
			svc.setContext(ctx);
			svc.setApplicationContext(applicationContext);
			svc.execute();
			// The method returns this value only when execute() completes.
			output = svc.getWithdrawCancelOrderFromProcessOutput();
		}
		finally
		{
			unsetOmsSessionContext();
		}
		return output;
	}	
	
	/**
	 * This binds the EPI session that belongs to the caller's security token, for the length of
	 * one call. It requires a non-null context, a non-null and non-empty token, and a session that
	 * HrmManager knows for that token. Each failure raises InvalidUsageException with its own
	 * message. Every public method except createOMSSession calls this first.
	 */
	private void setOmsSessionContext(OrderingContext context) throws InvalidUsageException
	{
		EpiSessionContext sc;
		String tokenID;

		// Because this runs first in every method that uses it, a null context is always reported
		// with this message, ahead of any input check.
		if(context == null)
		{
			throw new InvalidUsageException("Context object is null");
		}
		
		tokenID = context.getSecurityToken();
		// A zero-length token is rejected the same way as a null one, so only a non-empty token
		// reaches the session lookup.
		if(tokenID == null || tokenID.length() == 0)
		{
			throw new InvalidUsageException("Security token is missing from the context");
		}
		// A null result means no session is registered for the token. That is reported as a client
		// that has not logged in.
		sc = HrmManager.getCRMSession(tokenID);
		if(sc == null)
		{
			throw new InvalidUsageException("Client didnt login");
		}
		try{
			// Only the session id is bound, not the context object. Any exception from binding is
			// wrapped, so callers see one exception type.
			this.setEpiSessionContext(sc.getSessionId());
		}
		catch(Exception e)
		{
			throw new InvalidUsageException(e);
		}
	}
	
	/**
	 * This is the counterpart of setOmsSessionContext and is called from every finally block in
	 * this class. Wrapping keeps the declared exception of the helpers to InvalidUsageException.
	 */
	private void unsetOmsSessionContext() throws InvalidUsageException
	{
		try
		{
			// This runs even when setOmsSessionContext failed before binding anything.
			this.unsetEpiSessionContext();
		}
		catch(Exception e)
		{
			throw new InvalidUsageException(e);
		}
	}
	
	
	/**
   	* implements the IOmsServicesBean : amendOrderActionFromProcess method
   	* <br>
   	* created according tthe WSDL file definition
   	* <pre>
	* API participants: CIH-Client.<br>
	* Calls to: AmendOrderActionFromProcessService from the BL layer.<br>
	* Called from: CIH-Client.<br>
	* Used by: WS/Simulation.Client entities.<br>
	* input parameters: 
	* 1. orderId- Order id 
	*  2. orderActionId- Order Action ID
	*  3. actionIdentifier- Action Identifier
	*  4. maskInfo- Mask Information
	*  5. returnableStepSequenceInProcess- Returnable step sequence in process
	*  6. processIdentifier- Process identifier
	*  7. currentStepSequenceInProcess- Current step sequence in process
	* output parameters:
	*  1. entityLockDetails- List of locked entities
	*  2. orderIdentifier- After update get the new order identifier
	*  3. actionIdentifier- action identifier
	*  4. systemActionCodes- Services action code 
	*  5. alertMessages- Alert messages
	*  6. stepName- Name of step
	*  7. fieldDataInputArray- Input step data
	*  8. fieldDataOutputArray- Output step data 
	*  9. returnableStepName- Returnable step Name 
	*  10. returnAbleFieldDataInputArray- Returnable input step data 
	*  11. returnAbleFieldDataOutputArray- Returnable output step data 
	*  12. returnAbleSubActions- Returnable sub actions
	*  13. processIdentifier- Process identifier
	*  14. returnableStepSequenceInProcess- Returnable steps sequence in process
	*  15. currentStepSequenceInProcess- Current steps sequence in process
	* </pre>
	* @param applicationContext the customer service ID
	* @param ctx the session context,
	* @param input We need the order id from the input parameter
	*/
	public com.mellano.cih.services.orderaction.lib.AmendOrderActionFromProcessOutput amendOrderActionFromProcess(
		com.mellano.cih.common.core.sn.ApplicationContext applicationContext, com.mellano.cih.common.datatypes.OrderingContext ctx, 
		com.mellano.cih.services.orderaction.lib.AmendOrderActionFromProcessInput input, com.mellano.cih.common.core.MaskInfo maskInfo) throws
		com.mellano.cih.exception.InvalidUsageException,  com.mellano.cih.exception.CihBaseException {
		
		// Same order as the other order-action methods. input and ctx must be non-null, and
		// maskInfo is forwarded to the service before the input.
		AmendOrderActionFromProcessService svc;
		AmendOrderActionFromProcessOutput amendOrderActionFromProcessOutput = null;
		
		try
		{
			// The caller's session must exist and be bound before the amend service is created.
			setOmsSessionContext(ctx);
		
			if (input == null) 
			{ 
				throw new InvalidUsageException("Input parameter is empty"); 
			} 

			if( ctx == null ) 
			{ 
				throw new InvalidUsageException("Context is empty"); 
			}

			svc = (AmendOrderActionFromProcessService)Factory.CreateAnon(AmendOrderActionFromProcessService.class);
			svc.setContext(ctx);
			svc.setApplicationContext(applicationContext);
			svc.setMaskInfo(maskInfo);
			svc.setAmendOrderActionFromProcessInput(input);
			svc.execute();
			// The output is read after execute() and returned unchanged.
			amendOrderActionFromProcessOutput = svc.getAmendOrderActionFromProcessOutput();
		}
		finally
		{
			unsetOmsSessionContext();
		}
		return amendOrderActionFromProcessOutput;
	}

	/**
   	* implements the IOmsServicesBean : withdrawAmendOrderActionFromProcess method
   	* <br>
   	* created according tthe WSDL file definition
   	* <pre>
	* API participants: CIH-Client.<br>
	* Calls to: WithdrawAmendOrderActionFromProcessService from the BL layer.<br>
	* Called from: CIH-Client.<br>
	* Used by: WS/Simulation.Client entities.<br>
	* input parameters: 
	*  1. orderAction- order action identifier 
	*  2. orderActionId- order action identifier 
	*  3. processIdentifier- process identifier 
	*  4. returnableStepSequenceInProcess- returnable step sequence in process 
	*  5. currentStepSequenceInProcess- current step sequence in process 
	*  6. maskInfo- mask info 
	* output parameters:
	*  1. entityLockDetails- List of locked entities
	*  2. orderIdentifier- After update get the new order identifier
	*  3. systemActionCodes- Services action code
	*  4. actionIdentifier- action identifier
	*  5. alertMessages- Alert messages
	* </pre>
	* @param applicationContext the customer service ID
	* @param ctx the session context,
	* @param input We need the order id from the input parameter
	*/
	public com.mellano.cih.services.orderaction.lib.WithdrawAmendOrderActionFromProcessOutput withdrawAmendOrderActionFromProcess(
		com.mellano.cih.common.core.sn.ApplicationContext applicationContext, com.mellano.cih.common.datatypes.OrderingContext ctx, 
		com.mellano.cih.services.orderaction.lib.WithdrawAmendOrderActionFromProcessInput input, com.mellano.cih.common.core.MaskInfo maskInfo) throws
		com.mellano.cih.exception.InvalidUsageException,  com.mellano.cih.exception.CihBaseException {
		
		// Mirror of amendOrderActionFromProcess for the withdraw service, with the same checks and
		// the same setter order.
		WithdrawAmendOrderActionFromProcessService svc;
		WithdrawAmendOrderActionFromProcessOutput withdrawAmendOrderActionFromProcessOutput = null;
		try
		{
			// A null ctx or an unknown token fails here, ahead of the input check.
			setOmsSessionContext(ctx);
		
			if (input == null) 
			{ 
				throw new InvalidUsageException("Input parameter is empty"); 
			} 

			if( ctx == null ) 
			{ 
				throw new InvalidUsageException("Context is empty"); 
			}

			svc = (WithdrawAmendOrderActionFromProcessService)Factory.CreateAnon(WithdrawAmendOrderActionFromProcessService.class);
			svc.setContext(ctx);
			svc.setApplicationContext(applicationContext);
			svc.setMaskInfo(maskInfo);
			svc.setWithdrawAmendOrderActionFromProcessInput(input);
			svc.execute();
			// This is returned only when execute() completes; otherwise the exception propagates
			// after the unbind.
			withdrawAmendOrderActionFromProcessOutput = svc.getWithdrawAmendOrderActionFromProcessOutput();
		}
		finally
		{
			unsetOmsSessionContext();
		}
		return withdrawAmendOrderActionFromProcessOutput;
	}
	
	/**
   	* implements the IOmsServicesBean : completeManually method 
   	* <br>
   	* created according tthe WSDL file definition
   	* <pre>
   	* Remove the assignment from an entity in the order pool by updating the attributes
   	* of the assignment to be released.
   	* </pre>
	* @param applicationContext the customer service ID
	* @param ctx the session context,
	* @param input We need the order id from the input parameter
	*/
	public com.mellano.cih.services.orderpool.lib.OrderPoolOperationsOutput completeManually(com.mellano.cih.common.core.sn.ApplicationContext applicationContext, com.mellano.cih.common.datatypes.OrderingContext ctx, com.mellano.cih.services.orderpool.lib.OrderPoolOperationsInput input, com.mellano.cih.common.core.MaskInfo maskInfo)  throws com.mellano.cih.exception.InvalidUsageException,  com.mellano.cih.exception.CihBaseException 
	{
		// Order-pool operation with the same input and output types as activateAssignments. Unlike
		// that method, it also forwards maskInfo to its service.
		CompleteManuallyService service;
		OrderPoolOperationsOutput orderPoolOperationsOutput = null;
		
		try
		{
			// Binding comes first, so a missing context is reported before a missing input.
			setOmsSessionContext(ctx);
		
			if (input == null) 
			{ 
				throw new InvalidUsageException("Input parameter is empty"); 
			} 

			if( ctx == null ) 
			{ 
				throw new InvalidUsageException("Context is empty"); 
			}

			service = (CompleteManuallyService)Factory.CreateAnon(CompleteManuallyService.class);
			service.setContext(ctx);
			service.setApplicationContext(applicationContext);
			service.setMaskInfo(maskInfo);
			service.setOrderPoolOperationsInput(input);
			service.execute();
			// The output is returned as the service produced it after execute().
			orderPoolOperationsOutput = service.getOrderPoolOperationsOutput();
		}
		finally
		{
			unsetOmsSessionContext();
		}
		return orderPoolOperationsOutput;
	}
}
