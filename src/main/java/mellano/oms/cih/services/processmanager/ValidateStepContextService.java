package mellano.oms.cih.services.processmanager;

import mellano.bpm.ProcInstManager;
import mellano.bpm.ProcInstManagerFactory;
import mellano.bpm.StepInst;
import mellano.bpm.StepInstNotFoundException;
import mellano.epi.util.ListSet;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.ofc.process.ActivityManager;
import mellano.ofc.process.BaseStep;
import mellano.ofc.process.NavigationContext;
import mellano.ofc.process.ProcessTask;
import mellano.ofc.process.ProcessTaskHolder;
import mellano.oms.ahi.NegotiableActivity;
import mellano.oms.cih.mapping.StepContextHandler;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.CloseOptionsTP;
import mellano.oms.infra.exceptions.OmsBaseException;
import mellano.oms.ocs.CheckDataServices;
import mellano.oms.oem.FindStepEnum;
import mellano.oms.oem.FindStepOutput;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;

import com.mellano.cih.common.datatypes.ValidValue;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.oms.exceptions.CihRunTimeException;
import com.mellano.cih.services.oms.exceptions.NavigationException;
import com.mellano.cih.services.oms.exceptions.NotRepeatableStepException;
import com.mellano.cih.services.oms.lib.CloseStepInput;
import com.mellano.cih.services.processmanager.lib.StepContext;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This service takes as input a StepContext (as defined by the GUI) and processes its attributes at the level 
 * "usability" (the API is GUI oriented and not representing the internals of the PM) 
 *  
 */
public class ValidateStepContextService extends UINegotiationServiceBase {

	
	
	protected StepContext inputStepContext;
	private OmOrder currentOrder;
	private OmOrderAction currentOrderAction;
	
	/**
	 * Set service input 
	 * @param stepContext - the step context value received by the GUI
	 * */
	public void setInput(StepContext stepContext) {
		inputStepContext = stepContext;
	}

	/**
	 * Getter for the current order (relevant after executeImpl())
	 * @return order
	 */
	protected OmOrder getOrder() {
		return currentOrder;
	}

	/**
	 * Setter for the current order 
	 * @param  order - the current order
	 */	
	protected void setOrder(OmOrder order) {
		currentOrder = order;
	}

	/**
	 * Getter for the current order action (relevant after executeImpl())
	 * @return order action
	 */
	protected OmOrderAction getOrderAction() {
		return currentOrderAction;
	}

	/**
	 * Setter for the current order action
	 * @param orderAction - the current order action
	 */	
	protected void setOrderAction(OmOrderAction orderAction) {
		currentOrderAction = orderAction;
	}
	
	/**
	 * Set to true when the session holds no current activity (session fail over).
	 *  
	 *  In that mode an up to date input still ends with an error message, and the
	 *  output mapping skips the base class output mapping.
	 */
	boolean sessionFailOverMode=false;

	/**
	 * Implements the mapping of the service's input to the internal attribute of the service.
	 */
	@Override
	protected void inputMapping() throws CihBaseException {
		setStepContext(inputStepContext);
	}

	/**
	 *
	 * This method processes flows starting with a "ValidateStepContext" action - i.e. 
	 * we got a repository on which the user of the UI operated (wrote, clicked navigation 
	 * buttons etc'). 
	 * 
	 * The purpose of this background check is to see that the current step is valid, having 
	 * this repository by the user - if not, bring the user from any step in his navigation, till
	 * he reaches the last step he operated on
	 * 
	 */

	@Override
	protected ErrorCode executeImpl() throws CihBaseException {
		StepContextHandler stepContextHandler = getParsedStepContext();
		if (stepContextHandler == null) {
			// Nothing to validate; the service reports success without touching the session.
			return ErrorCode.successCN;
		}
		//Extract data from StepContext
		String stepInstID = stepContextHandler.getRepresentationStepInstID();
		List<String> allReceivedStepIDs = stepContextHandler.getStepInstanceIDs();
		String activityID = stepContextHandler.getActivityID();
		boolean inputIsUpToDate = false;
		boolean closeCurrentActivity = false;
		boolean sameActivityInstance = false;
		ProcessTask currentTask = null;
		
		//Get current activity
		NegotiableActivity activity = (NegotiableActivity) IlSession.getSession().getActivityVal();
		//No current activity - session fail over
		if (activity == null) {
			sessionFailOverMode = true;
		}
		//Current activity exists and belongs to the received step context
		if ( activity != null && allReceivedStepIDs.contains(activity.getStepInstanceId())) {
			/****************************************************************************************************************
			 * The check whether the input (the process mapping context) is up to date is done by checking the          
			 * activity IDs of the current activity and the received step context               
			 ****************************************************************************************************************/
			sameActivityInstance = true;
			// A context without an activity ID is always treated as up to date.
			if (activityID == null || activity.isInputUpToDate(activityID)) {
				inputIsUpToDate = true;
			}			
		}
		else {
			/********************************************************************************************************************
			 * The order action status check has priority over the activity check.                                             *
			 * So, first checks whether the order and order actions are in a not active status                                 *
			 * if they are in an invalid status, the method checkOrderAndOrderActionStatuses() can give us                     *
			 * another step's instance ID of representation for continuing the navigation                                       *
			 * (in case that the order action status is invalid but there is another order action with valid status)          *
			 ********************************************************************************************************************/
			retrieveOrderAndOrderAction(stepInstID);
			// A non null result replaces the representation step, so navigation continues on an
			// order action that is still in a valid status.
			String newStepInstID = checkOrderAndOrderActionStatuses(stepInstID, activity);
			boolean stepIdWasChanged = false;
			if ( newStepInstID != null){
				stepInstID = newStepInstID;
				stepIdWasChanged = true;
			}						
			
			if (activity == null) {
				//Get next assigned activity
				NavigationContext navigationContext = new NavigationContext(getOrder().getOrderUnitIdVal(), null, null);
				m_nextAssignment = tryToGetNextAssignment(navigationContext, getOrder());
				if (m_nextAssignment == null) {
					// No assignable activity in fail over mode ends the call with an error and no
					// message.
					return ErrorCode.errorCN; 
				}
				if (allReceivedStepIDs.contains(m_nextAssignment.getStepInstanceId())) {
					/****************************************************************************************************************
					 * The check whether the input (the process mapping context) is up to date is done by checking the          
					 * activity IDs of current step (by getting its task and map the activity by its values) and the received step context               
					 ****************************************************************************************************************/
						
					sameActivityInstance = true;
					initStep(m_nextAssignment.getStepInstanceId(), true);
					activity = (NegotiableActivity) IlSession.getSession().getActivityVal();
					currentTask = activity.getTask();
					// Only reached when no activity was found, so sessionFailOverMode is already
					// true here and the input counts as up to date; the fail over flag later turns
					// that into an error message.
					if (sessionFailOverMode || activityID == null || activity.isInputUpToDate(activityID)) {
						inputIsUpToDate = true;		
					}else{
						closeCurrentActivity = true;
					}					
				}
				else {
					// The next assignment is outside the received context, so navigation starts
					// from its task.
					currentTask = (ProcessTask)m_nextAssignment.getObject();
				}				
			}
			else {
				// After a switch to another order action the current activity may already be on
				// the new step; then it is kept open and only its freshness is checked.
				if (stepIdWasChanged && activity.getStepInstanceId().equals(stepInstID) ){
					sameActivityInstance = true;
					closeCurrentActivity = false;
					if (activityID == null || activity.isInputUpToDate(activityID)) {
						inputIsUpToDate = true;
					}				
				}else{
					// The current activity belongs to a step outside the received context, so it
					// is closed and navigation starts from its task.
					closeCurrentActivity = true;
					currentTask = activity.getTask();
				}
			}		
		}
		
		if (closeCurrentActivity) {
			closeStep();
		}
			
		// Navigation runs only when the input is stale and the current activity is not on a
		// received step; a stale input on the same instance skips straight to the error and
		// remapping below.
		if (!inputIsUpToDate && !sameActivityInstance){
			// EXECUTE NAVIGATION
				IlSession.startTransaction();
			try {
				String navigationMode = stepContextHandler.getNavigationMode();
				// A null navigation mode throws here and surfaces as a CihRunTimeException after
				// the rollback.
				if (navigationMode.equals("ProcessGroupLevel")) {
					BooleanHolder backIsAllowed = new BooleanHolder();
					ProcessTaskHolder returnToTaskH = new ProcessTaskHolder();
					ActivityManager activityManager = ActivityManager.getInstance();
					ErrorCode errorCode = activityManager.returnToStepByGroupHistory(currentTask, stepInstID, backIsAllowed, returnToTaskH);	
					//Not repeatable step
					if (errorCode == ErrorCode.errorCN) {
						IlMessage msg = new IlMessage(1000198);
						throw new NotRepeatableStepException(msg.getMsgText());
					}
				}
				else {			
					List<String> processIDs = stepContextHandler.getProcessIDs();
					returnToStepsByLogicalName(stepInstID, processIDs);		
				}
				//Get the activity which should be presented in the GUI 
				initStep(stepInstID, false);
				activity = (NegotiableActivity) IlSession.getSession().getActivityVal();
				if (activityID == null || activity.isInputUpToDate(activityID)) {
					inputIsUpToDate = true;		
				}					
			}
			catch (CihBaseException exception) {
				IlSession.endTransaction(false);
				throw exception;
			} catch (Exception e) {
				IlSession.endTransaction(false);
				throw new CihRunTimeException(e);
			}	
			IlSession.endTransaction(true);
		}
		if(inputIsUpToDate){
			if (sessionFailOverMode) {
				IlMessage msg = new IlMessage(1000482);
				IlSession.getSession().getMESSAGE_STACK().push(msg);
				this.setErrorCode(ErrorCode.errorCN);
			}else
				this.setErrorCode(ErrorCode.successCN);			
		}
		else {
			// The input is stale: the step is remapped so the GUI gets fresh navigation info, then
			// the stale input message goes on the stack.
			MapStepService mapStepService =  (MapStepService) Factory.CreateAnon(MapStepService.class);
			mapStepService.setContext(getContext());
			mapStepService.execute();
			this.setNavigationResultInfo(mapStepService.getNavigationResultInfo());
			IlSession.getSession().getMESSAGE_STACK().push(activity.getInputIsNotUpToDateMsg());
			this.setErrorCode(ErrorCode.errorCN);
		}
		return this.getErrorCode();
	}

	/**
	 * In case of error, the output is the navigation result info. 
	 * Otherwise return output normally. 
	 */
	
	@Override
	protected Object outputMapping() throws CihBaseException {
		// On error the output is the navigation result info; in fail over mode the base output
		// mapping is skipped.
		if (getErrorCode() == ErrorCode.errorCN) {
			if (!sessionFailOverMode) {
				super.outputMapping();
			}
			this.setOutput(getNavigationResultInfo());
		} 
		return getOutput();
	}

	/**
	 * Order and order action are stored only when both were found; either missing gives the same
	 * usage error.
	 */
	protected void retrieveOrderAndOrderAction (String stepInstID) throws CihBaseException {
		OmOrderAction orderAction = retrieveOrderAction(stepInstID);
		if (orderAction == null) {
			IlMessage msg = new IlMessage(1000163);
			throw new InvalidUsageException(msg.getMsgText());
		}
		OmOrder order = orderAction.getorder();
		if (order == null){
			IlMessage msg = new IlMessage(1000163);
			throw new InvalidUsageException(msg.getMsgText());
		}
		setOrder(order);
		setOrderAction(orderAction);
	}
	
	/**
	 * Returns null when the step instance has no task.
	 */
	protected OmOrderAction retrieveOrderAction(String stepInstID) {
		OmOrderAction orderAction = null;
		ProcessTask task = ActivityManager.getInstance().getTask(stepInstID);
		if (task != null) {
			orderAction = (OmOrderAction)task.getProcessObject();	
		}
		return orderAction;
	}
	
	/**
	 * Returns null when the current order action is valid, or the step ID of the first other
	 * received step whose order action is valid, which also becomes the current order action. An
	 * invalid order status is thrown at once, with no fallback.
	 */
	protected String checkOrderAndOrderActionStatuses(String representationStepInstID, NegotiableActivity activity) throws CihBaseException {
		CheckDataServices checkDataServices = CheckDataServices.getInstance();
		OmsBaseException orderActionInvalidStatusException;
		String newRepresentationStepInstID;
		try {
			checkDataServices.checkValidOrderStatus(getOrder(), getUserSalesChannel());
			orderActionInvalidStatusException = null;
			newRepresentationStepInstID = null;
		} catch (OmsBaseException e) {
			throw	convertOmsBaseException2CihBaseException(getMappingContext(), e);
		}
		try {
			checkDataServices.checkValidOrderActionStatus(getOrderAction());
		} catch (OmsBaseException e) {
			orderActionInvalidStatusException = e;
			OmOrderAction oa = null;
			/**
			 * Iterate on the list of step instance id's in the received UI Step Context and try to get an OA that is in a valid status
			 */
			List<String> stepInstIDs = getParsedStepContext().getStepInstanceIDs();
      // Received steps are tried in list order; a step with no order action ends the search with
      // an error, even if a later step would have been valid.
      for (String stepID : stepInstIDs) {
      	if (!stepID.equals(representationStepInstID)){
      		oa = retrieveOrderAction(stepID);        	
        	if (oa == null) {
        		IlMessage msg = new IlMessage(1000163);
        		throw new InvalidUsageException(msg.getMsgText());
          }
        	try {
        		checkDataServices.checkValidOrderActionStatus(oa);
        		newRepresentationStepInstID = stepID;
        		setOrderAction(oa);
        		return newRepresentationStepInstID;
        	}
        	catch(OmsBaseException ex){
        		/**
        		 * If we are here then the current OA in this iteration is not in a valid status. Continue the iteration on the step id's
        		 */
        	}
      	}				        
      }
		}
		// No received step gave a valid order action, so the original status failure is reported.
		if (orderActionInvalidStatusException != null && newRepresentationStepInstID == null) {
			throw	convertOmsBaseException2CihBaseException(getMappingContext(), orderActionInvalidStatusException);
		}
		return newRepresentationStepInstID;
	}
	
	/**
	 * A failed init and a non displayable next activity give the same NotRepeatableStepException;
	 * navigation info and validation feedback are copied only on success.
	 */
	protected void initStep(String stepInstID, boolean mapActivity) throws CihBaseException{
		InitStepService initService = (InitStepService) mellano.oms.infra.Factory.CreateAnon(InitStepService.class);
		initService.setContext(getContext());
		initService.setStepInstanceId(stepInstID);
		initService.setMapActivity(mapActivity);
		initService.execute();
		if (initService.getErrorCode() == ErrorCode.errorCN) {
			IlMessage msg = new IlMessage(1000142);
			throw new NotRepeatableStepException(msg.getMsgText());				
		}	
		if (!initService.getNextActivityDisplayable()) {
			IlMessage msg = new IlMessage(1000142);
			throw new NotRepeatableStepException(msg.getMsgText());				
		}
		this.setNavigationResultInfo(initService.getNavigationResultInfo());
	  this.setValidationFeedback(initService.getValidationFeedback());

	}
	
	/**
	 * Closes the current step with the DOS close option and the parsed step context. The
	 * navigation result info is stored before the error check.
	 */
	protected void closeStep() throws CihBaseException {
		CloseStepService closeStepService = (CloseStepService) Factory.CreateAnon(CloseStepService.class);
		closeStepService.setContext(getContext());
		//Set CloseStepInput object
		CloseStepInput closeStepInput = new CloseStepInput();
		ValidValue closeOptions =  new ValidValue();
		closeOptions.setCode(CloseOptionsTP.DOS.getCode());
		closeStepInput.setCloseOptions(closeOptions);
		closeStepInput.setStepContext(getStepContext());
		closeStepService.setInput(closeStepInput);
		closeStepService.execute();
		this.setNavigationResultInfo(closeStepService.getNavigationResultInfo());
		if (closeStepService.getErrorCode() == ErrorCode.errorCN) {
			IlMessage msg = new IlMessage(1000142);
			throw new NotRepeatableStepException(msg.getMsgText());				
		}					
	}

	/**
	 * With process IDs, every ID must resolve to an order action, and an empty list navigates
	 * nothing. Without them, every order action of the order whose path holds the logical name is
	 * navigated, and none found is an error.
	 */
	protected void returnToStepsByLogicalName(String stepInstID, List<String> processIDs) throws CihBaseException{
		ProcInstManager processManager = ProcInstManagerFactory.get();
		StepInst stepInst = null;
		try{
  		stepInst = processManager.getStepInst(stepInstID);
		}
		catch (StepInstNotFoundException e) {
			 throw new InvalidUsageException(e);
		}		                		                
		// The logical name comes from the step of the representation step instance and is searched
		// in each order action.
		String logicalName = ((BaseStep) stepInst.getStep()).getLogicalName();
		ActivityManager mgr = ActivityManager.getInstance();			
		OmOrderAction oa;
		if (processIDs != null){				
			for(String id : processIDs){
				oa = (OmOrderAction) mgr.getProcessObject(id);
				if (oa == null) {
					IlMessage msg = new IlMessage(1000149);
					throw new InvalidUsageException(msg.getMsgText());
				}
				returnToStepByLogicalName(logicalName, oa);	
			}
		} else {
			ListSetHolder orderActionsH = new ListSetHolder();
			getOrder().getAllChildren(orderActionsH, true);
			ListSet orderChildren = orderActionsH.value;
			List<OmOrderAction> filteredList = new ArrayList<OmOrderAction>(); 
			/**
			 * Find the OA's whose entire Path contains the provided Logical Name 
			 */
			Iterator itr;
			oa = null;
			itr = orderChildren.iterator();
			while(itr.hasNext()){
				oa = (OmOrderAction)itr.next();
				if(oa.isStepLogicalNameExistInPathOfOa(logicalName)){
					filteredList.add(oa);
				}				
			}
			if(filteredList.isEmpty()){
				String orderID = getOrder().getOrderUnitIdVal();
				IlMessage msg = new IlMessage(1000054,orderID, logicalName);
				throw new InvalidUsageException(msg.getMsgText());				
			}			
			itr = filteredList.iterator();
			while(itr.hasNext()){
				oa = (OmOrderAction)itr.next();
				returnToStepByLogicalName(logicalName, oa);				
			}			
		}				
	}

	/**
	 * The order action status is checked before the step lookup; a missing step and a failed
	 * return give the same NavigationException.
	 */
	protected void returnToStepByLogicalName(String logicalName, OmOrderAction orderAction) throws CihBaseException {			
		ActivityManager mgr = ActivityManager.getInstance();
		ErrorCode errorCode = ErrorCode.successCN;
		try{
			CheckDataServices.getInstance().checkValidOrderActionStatus(orderAction);
		} catch (OmsBaseException e) {
				throw	convertOmsBaseException2CihBaseException(getMappingContext(), e);
		}
		FindStepOutput stepData = orderAction.findStepByLogicalName(logicalName);
			if (stepData != null) {
			if (stepData.getStatus() != null) {
				checkFindStepStatus(stepData.getStatus(), orderAction, logicalName);						
			}
			errorCode = mgr.returnToStep(orderAction, stepData.getStepInstanceID());
					if (errorCode == ErrorCode.errorCN) {
				IlMessage msg = new IlMessage(1000199);
				throw new NavigationException(msg.getMsgText());				
					}	
				}
			else {
			IlMessage msg = new IlMessage(1000199);
			throw new NavigationException(msg.getMsgText());
		}			
	}

	protected void checkFindStepStatus (FindStepEnum findStepStatus, OmOrderAction oa, String logicalName) throws NavigationException, InvalidUsageException{
		List<String> invalidOaList = new ArrayList<String>();			
		GetDataOfStepByLogicalNameService.checkFindStepStatusValidity (findStepStatus, oa, invalidOaList, logicalName);
  	// Only the first invalid order action is named in the message.
  	if (!invalidOaList.isEmpty()){
  		IlMessage msg = new IlMessage(1000110, invalidOaList.get(0), logicalName);
  		throw new InvalidUsageException(msg.getMsgText()); 				
  	}			
	}	
	/**
	 * This service applies no masking.
	 */
	@Override
	protected void handleMasking() throws CihBaseException {
	}	
}
