package mellano.oms.cih.services.processmanager;

import mellano.epi.util.ListSet;
import mellano.ofc.process.AbstractActivity;
import mellano.ofc.process.NavigationContext;
import mellano.ofc.process.ProcessTask;
import mellano.oms.ahi.NegotiableActivity;
import mellano.oms.bpaproxy.SynchronizationMode;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.OrderActionParentRelationTP;
import mellano.oms.infra.domains.OrderStatusTP;
import mellano.oms.infra.exceptions.OmsBaseException;
import mellano.oms.ocs.CheckDataServices;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderHolder;
import mellano.oms.oem.OmOrderUnit;

import com.mellano.cih.common.core.sn.ApplicationContext;
import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.IllegalEntityStateException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.oms.exceptions.ConsumerOutOfSyncException;
import com.mellano.cih.services.oms.exceptions.EntityLockedException;
import com.mellano.cih.services.oms.exceptions.OrderNegotiationCompletedException;
import com.mellano.cih.services.oms.lib.CurrentStepInput;
import com.mellano.cih.services.oms.lib.CurrentStepOutput;
import com.mellano.cih.services.processmanager.lib.NavigationResultInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Finds the step the order is currently on. It resolves the navigation context, checks the order,
 * gets the next assignment and initializes its step. A step that is not displayable is committed
 * and the method calls itself again. An informational auto-complete step is committed too, but the
 * caller gets that step's output.
 */
public class GetCurrentStepService extends UINegotiationServiceBase {
	
	private CurrentStepInput input;

	/**
	 * Becomes true once an informational step has been auto-committed and is never reset here.
	 * While true, outputMapping does not build a navigation result, and reaching a displayable
	 * step throws 1000141.
	 */
	private boolean autoCompleteState = false;

	/**
	 * Cleared before each recursive executeImpl so the order checks run only on the first pass.
	 * Later passes reuse the omOrder loaded then.
	 */
	private boolean checkOrder = true;

	/**
	 * Set only by a failed commit whose activity asks for its form. It makes outputMapping remap
	 * the step, and nothing here clears it.
	 */
	private boolean isErrorOccurAndNeedToShowForm = false;

	private InitStepService initService;

	private OmOrder omOrder;

	/**
	 * Set input.
	 *
	 * @param input the new input
	 */
	public void setInput(CurrentStepInput input) {
		this.input = input;
	}

	/**
	 * Sets the current step input.
	 *
	 * @param iCurrentStepInput the current step input
	 */
	public void setCurrentStepInput(CurrentStepInput iCurrentStepInput) {
		setInput(iCurrentStepInput);
	}

	/**
	 * Gets the current step output.
	 *
	 * @return the current step output
	 */
	public CurrentStepOutput getCurrentStepOutput() {
		return (CurrentStepOutput)getOutput();
	}

	/**
	 * Sets the current step output.
	 *
	 * @param output the current step output
	 */
	public void setCurrentStepOutput(CurrentStepOutput output) {
		setOutput(output);
	}

	/**
	 * Input mapping.
	 *
	 * @throws CihBaseException the cih base exception
	 */
	@Override
	protected void inputMapping() throws CihBaseException {
		// No actions needed as it is done at the beginning of the execute method
	}

	/**
	 * Execute impl.
	 *
	 * @return the error code
	 * @throws CihBaseException the cih base exception
	 */
	@Override
	protected ErrorCode executeImpl() throws CihBaseException {

		List orderActionsIdList = null;

		NavigationContext navigationContext = null;

		// Returns null when process IDs are given but the first one's parent relation is not CA,
		// or when only a group ID is given. The context is then built from the input with no
		// action type.
		navigationContext = setNavigationContextIfNeeded();

        //.*1.If no navigation context is available, build one from the input
		if(navigationContext == null){
			// An empty ID array leaves the list null, the same as no IDs.
			if (input.getProcessIDs() != null && input.getProcessIDs().length>0) {
				orderActionsIdList = Arrays.asList(input.getProcessIDs());
			}

			navigationContext = new NavigationContext(input.getProcessGroupID(), orderActionsIdList,
					null );
		}

		//.*2.If check the order:
		if (checkOrder){
			//2.1 Check if unit is valid for negotiation: 
			if(!isOrderUnitValid(navigationContext)){
				// Reached when there is neither an order ID nor any order action ID, or when the
				// order lookup fails. Other invalid states throw inside the check instead.
				m_errorCode = ErrorCode.errorCN;
				return m_errorCode;	
			}
			//2.2 Check if order is allowed by sales channel: 
			String orderID = getProcessGroupIDForNavigation(navigationContext);

			OmOrderHolder omOrderH = new OmOrderHolder();
			m_errorCode = OmOrder.getOrderByUnitId(orderID, false, omOrderH); 

			if (m_errorCode != ErrorCode.successCN)
			{
				return m_errorCode;	
			}
			omOrder = (OmOrder)omOrderH.getValue();
			boolean isAllowedBySC = omOrder.isAllowedBySalesChannel();

			//.*4. If the order is not allowed by sales channel, the order locked error is thrown
			if (!isAllowedBySC)
			{				
				// 3066 carries the order reference number, and the lock is raised as an exception
				// rather than an error code.
				IlMessage msg = new IlMessage(3066,omOrder.getReferenceNumberVal());
				throw new EntityLockedException(msg.getMsgText());
			}
		}



		//.*5. Try to get the next Assignment according to the logic :
		m_nextAssignment = tryToGetNextAssignment(navigationContext, omOrder);
		//.*6.	If an Assignment has been found, Init the step:
		if (m_nextAssignment != null) {
			initService = (InitStepService) Factory.CreateAnon(InitStepService.class);
			// Sets the context.
			initService.setContext(this.getContext());
			initService.setStepInstanceId(m_nextAssignment.getStepInstanceId());
			initService.execute();
			m_errorCode = initService.getErrorCode();			

			// After an informational step has been auto-committed, the recursive pass must not
			// land on a displayable step.
			if (autoCompleteState && initService.getNextActivityDisplayable()) { 
				IlMessage msg = new IlMessage(1000141);
				throw new InvalidUsageException(msg.getMsgText());
			}

			//.*7.	Pass the init error code and the mapped output to the caller
			//------- Set the validation feedback (it may be overridden by a later commit)
			setValidationFeedback(initService.getValidationFeedback());
			if (m_errorCode == ErrorCode.errorCN){  
				return m_errorCode;
			}          

			//------- Set the NavigationResultInfo - from mapping service 
			setNavigationResultInfo(initService.getNavigationResultInfo());

			//.*8.	If the step is not displayable,
			//		commit and get next
			if (!initService.getNextActivityDisplayable())
			{
				m_errorCode = commitCurrentActivity();						

				//.*9.	If error is returned from the commit ->
				//		return the error code/navigationResultInfo/feedback to the caller.    
				if ((m_errorCode == ErrorCode.errorCN) || (m_errorCode == ErrorCode.warningCN) 
						|| (m_errorCode == ErrorCode.confirmationCN) )
				{
					return m_errorCode;
				}else{
					//Check if autoMode=true:
					ProcessTask task = (ProcessTask) m_nextAssignment.getObject();
					// In auto mode the flow does not recurse. It pushes 1000177 and takes the
					// no-assignment path.
					if (task.getProcessObject().isAutoMode()) {
						IlMessage msg = new IlMessage(1000177);
						IlSession.getSession().getMESSAGE_STACK().push(msg);
						//.*10. In auto mode - handle the case of no assignment available
						m_errorCode = HandleNoAvailableAssignment();
					}else{
						//consume the activity in silent mode:
						checkOrder = false;
						// Recursion consumes one non-displayable step per call. The call depth
						// grows with each consecutive silent step.
						m_errorCode = executeImpl();
					}
				}

			}//.*11. If step can be autocompleted and it is informational: 
			else if (initService.m_activity.getStep().getAutomaticCompleteInformational() &&  !autoCompleteState) {				

				// .*12. call the output mapping.
				outputMapping();

				// .*13. Save the output to a temp variable  
				CurrentStepOutput autoCompleteActivityOutput = getCurrentStepOutput();

				//.*14. set the autoCompleteState to true and call commit.
				autoCompleteState = true;   
				m_errorCode = commitCurrentActivity();

				//.*15. If error return the error code and the output: validation /nav result
				if (m_errorCode == ErrorCode.errorCN) {
					// Only errorCN stops here. Warnings and confirmations from this commit carry
					// on into the recursive call.
					return m_errorCode;
				}

				// 16. Call executeImpl again. This time, the autoComplete is true 
				//	and after the call to mapping, the filling is not done (autoComplete-> true)
				checkOrder = false;
				m_errorCode = executeImpl();

				//17. restore the output from temp into the OUTPUT object.
				this.setCurrentStepOutput(autoCompleteActivityOutput);				
			}//.*18. This is an interactive step (with UI):
			else{
				// m_navigationResultInfo was set from the init service just above.
				m_navigationResultInfo.setMessages(getValidationFeedback());
			}
		}
		//.*19. If no Assignment has been found.  
		else{	

			//.*20.	If current order status is cancelled and there is no assignment - return informationalCN with a message on the message stack.
			if (omOrder != null && omOrder.getOrderStatusVal() == OrderStatusTP.CA) {
				// Remove all messages and add the order message
				IlSession.getSession().getMESSAGE_STACKVal().flush();

				IlMessage msg = new IlMessage(1000134, omOrder.getorderUnitId());
				IlSession.getSession().getMessageStack().push(msg);
				m_errorCode = ErrorCode.informationalCN;

			}else{
				//.*21. If the attribute "m_currentActivity" is set (already used) - check the last negotiable step,
				//.*otherwise add the no available assignment message
				if(m_currentActivity != null){
					//.*22.Now - if this is the "last negotiable step": 
					boolean isLastNegotiableStep = ((AbstractActivity) m_currentActivity).getLastNegotiableStepVal();
					if (isLastNegotiableStep){

						// 23.	Check if the step is "submit Order": 
						boolean isSubmitOrder = getSubmitOrderInd((AbstractActivity)m_currentActivity);
						// Submitting the order on the last negotiable step ends the flow with
						// 1000117 as an informational result, not a no-assignment error.
						if (isSubmitOrder)
						{
							//24.	Remove the messages from MESSAGE_STACK: 
							IlSession.getSession().getMESSAGE_STACKVal().flush();
							//25.	Add the order submitted message
							IlMessage msg = new IlMessage(1000117, omOrder.getReferenceNumberVal());
							IlSession.getSession().getMessageStack().push(msg);
							//26.	Set m_errorcode = informationalCN
							m_errorCode = ErrorCode.informationalCN;
						}else{
							m_errorCode = HandleNoAvailableAssignment();
						}

					}else{
						m_errorCode = HandleNoAvailableAssignment();
					}		
				}else{
					m_errorCode = HandleNoAvailableAssignment();
				}

			}	
		}

		return m_errorCode;
	}


	/**
	 * Output mapping.
	 *
	 * @return the object
	 * @throws CihBaseException the cih base exception
	 */
	@Override
	protected Object outputMapping() throws CihBaseException {

		//We don't need to fill the Navigation Result info in case of autoComplete:
		if (!autoCompleteState ) {
			
			AbstractActivity activity = (AbstractActivity)IlSession.getSession().getActivityVal();

			if(activity != null){ 

				// After a failed commit that asks for its form, the step is remapped. The commit
				// feedback is then merged with the mapping feedback.
				if (isErrorOccurAndNeedToShowForm){
					MapStepService mapStepService = (MapStepService) Factory.CreateAnon(MapStepService.class); 
					mapStepService.setContext(this.getContext());
					mapStepService.execute(); 
					setNavigationResultInfo(mapStepService.getNavigationResultInfo());
					//unify messages:
					getNavigationResultInfo().setMessages(getCihErrorHandler().unifyValidationFeedback(
							getValidationFeedback(), mapStepService.getValidationFeedback()));
				}
				super.outputMapping();
			}else{	
				// With no activity, the result is built from the order alone. Nothing is mapped
				// when no order ID can be resolved.
				String orderID = getOrderIDFromInput();
				if (orderID != null)
					mapNoStepToNavigationResultInfo(orderID);
			}

			CurrentStepOutput output = new CurrentStepOutput();
			output.setNavigationResult(getNavigationResultInfo());
			setCurrentStepOutput(output);
		}
		

		// Post-load and save run even in the auto-complete state.
		IlSession session = IlSession.getSession();
		NegotiableActivity activity = (NegotiableActivity) session.getActivityVal();


		// Post-load the activity (or its synchronized activities) and save in parallel
		if (activity != null)
		{

			List<NegotiableActivity> acts = new ArrayList<NegotiableActivity>();
			SynchronizationMode syncMode = activity.getStep().getSynchronizationMode();
			// In single or multi selection mode every synchronized activity is post-loaded.
			// saveInParallel is still called once, on the current activity.
			if (syncMode == SynchronizationMode.singleSelectionCN || syncMode == SynchronizationMode.multiSelectionCN){
				acts.addAll(activity.getSynchronizedActivities());
			}else{
				acts.add(activity);
			}

			for (NegotiableActivity a : acts )
			{
				a.postLoad();

			}
			activity.saveInParallel();
		} 


		return getCurrentStepOutput();
	}

	/**
	 * Resolves the navigation context from the input or the session.
	 * If order action IDs are given, the process group ID is expected to be null.
	 * @return the navigation context, or null if it was cleared
	 * @throws CihBaseException
	 */
	protected NavigationContext setNavigationContextIfNeeded() throws CihBaseException {

		IlSession session = IlSession.getSession();
		NavigationContext navigationContext = session.getNavigationContext();

		List OAsList = null;
		OrderActionParentRelationTP.OrderActionParentRelation parentRelation = null;
		String actionType = null;
		boolean isToCleanNavigCotxOnSession = false;

		// With neither a group ID nor process IDs, the session context is required, otherwise
		// error 1000143. A non-null but empty ID array with no group ID skips every branch and
		// returns the session context unchanged.
		if( input.getProcessGroupID() == null && input.getProcessIDs() == null) {
			if(navigationContext == null){
				//Navigation context is not passed nor exists in session -> exception (1000143)
				//missing process group id and process ids
				IlMessage msg = new IlMessage(1000143);
				throw new InvalidUsageException(msg.getMsgText());
			}else{
				return navigationContext;
			}
		}
		if (input.getProcessIDs() != null && input.getProcessIDs().length>0) {
			// Only the first order action's parent relation decides the handling of the whole
			// list.
			String firstOAId = input.getProcessIDs()[0];
			ListSet orderActions = OmOrderUnit.getOrderActionByOUId(firstOAId);
			// If the first ID resolves to no order action, the relation stays null and the context is cleared.
			if (orderActions != null && !orderActions.isEmpty() && orderActions.get(0) != null) {
				OmOrderAction firstOA = (OmOrderAction) orderActions.get(0);
				parentRelation = firstOA.getParentRelationVal();
			}
			// For CA the context keeps the action type and is stored in the session for later
			// calls.
			if (parentRelation == OrderActionParentRelationTP.CA){
				actionType = parentRelation.toString();
				OAsList = Arrays.asList(input.getProcessIDs());
				//a new navigation Context is created and put in session
				navigationContext = new NavigationContext(input.getProcessGroupID(),OAsList,actionType );
				session.setNavigationContext(navigationContext);
			}else{
				//If not MACD (CA) remove the navigation context from session and set navigation context NULL
				isToCleanNavigCotxOnSession  = true;
			}
		}else if( input.getProcessGroupID() != null){
			//ProcessIDs are missing and an order id is given
			isToCleanNavigCotxOnSession = true;
		}
		// Clears the session context so the caller builds a fresh one from the input.
		if(isToCleanNavigCotxOnSession ){
			session.setNavigationContext(null);
			navigationContext = null;
		}
		return navigationContext;
	}
	
	/**
	 * Is order unit valid.
	 *
	 * @param navigationContext the navigation context
	 * @return true, if is order unit valid
	 * @throws CihBaseException the cih base exception
	 */
	private boolean isOrderUnitValid(NavigationContext navigationContext) throws CihBaseException {

		String orderId = navigationContext.getProcessGroupID();
		List orderActionIds = navigationContext.getProcessIDs();
		CheckDataServices checkDataServicesInst = CheckDataServices.getInstance();

		//If ordId is NULL:
		//If orderActionIds is empty - return false
		if (orderId == null) {
			if (!(orderActionIds == null || orderActionIds.isEmpty()))  {
				boolean isAnyOAValid = false;
				CihBaseException cihExc = null;
				Iterator it = orderActionIds.iterator();
				while(it.hasNext()) {
					String orderActionId = (String) it.next();
					ListSet orderActions = OmOrderUnit.getOrderActionByOUId(orderActionId);
					// IDs that resolve to no order action are skipped silently.
					if (orderActions == null || orderActions.isEmpty() || orderActions.get(0) == null){
						continue;
					}
					OmOrderAction orderAction = (OmOrderAction) orderActions.get(0);

					try {
						checkDataServicesInst.checkValidOrderActionStatus(orderAction);
						if(!orderAction.isValidForNegotiation()) {
							continue;
						}
						// Search the first order action with a valid status that is valid for negotiation;
						// if the order action is invalid or a check fails, continue to the next order action.
						isAnyOAValid = true;
						break;
					} catch (OmsBaseException e) {
						// Only the most recent check failure is kept, and earlier ones are
						// discarded.
						cihExc = convertOmsBaseException2CihBaseException(getMappingContext(), e);						
						continue;
					}
				}
				// When IDs were given but none is usable, this throws instead of returning false.
				if (!isAnyOAValid){
					// throw the last check error, or error 1000144 if none occurred
					if (cihExc != null)
						throw cihExc;
					
					IlMessage msg = new IlMessage(1000144);
					throw new IllegalEntityStateException(msg.getMsgText());						
				}
				return true;

			}else{
				return false;
			}

		}

		// order does not exist -> something is wrong		
		OmOrderHolder omOrderH = new OmOrderHolder();
		ErrorCode errorCode = OmOrder.getOrderByUnitId(orderId, false, omOrderH);
		// Lookup errors give false, which executeImpl turns into errorCN.
		if(errorCode != ErrorCode.successCN){
			//all errors from OmOrder are suppressed
			return false;
		}

		OmOrder omOrder = (OmOrder)omOrderH.getValue();
		// check if this is order by take over and its completed, and the order status.
		String salesChannel = getUserSalesChannel();
		try {
			// The take-over completion check runs before the status check, so its error takes
			// precedence.
			checkDataServicesInst.checkOrderCompletedByTakeOver(omOrder, salesChannel);
			checkDataServicesInst.checkValidOrderStatus(omOrder, salesChannel);
		} catch (OmsBaseException e) {
			CihBaseException cihExc = convertOmsBaseException2CihBaseException(getMappingContext(), e);
			throw cihExc;
		}

		if(!omOrder.isValidForNegotiation()){

			//If the order is locked by other sales channel - throw order locked exception (3066)

			boolean isAllowedBySC = omOrder.isAllowedBySalesChannel();
			// A lock by another sales channel (3066) is reported before the generic invalid state
			// 1000164. 1000164 carries the status decoded in English.
			if (!isAllowedBySC)
			{				
				IlMessage msg = new IlMessage(3066,omOrder.getReferenceNumberVal());					
				throw new EntityLockedException(msg.getMsgText());
			}
			//Else - order not valid for negotiation - invalid state exception (1000164)

			IlMessage msg = new IlMessage(1000164,omOrder.getOrderStatusVal().getDecode(Locale.ENGLISH));
			throw new IllegalEntityStateException(msg.getMsgText());
		}
		return true;
	}


	/**
	 * Check transaction. 
	 * Enables not to open transaction when locking entity.
	 *
	 * @throws OrderNegotiationCompletedException
	 *             the order negotiation completed
	 * @throws EntityLockedException
	 *             the entity locked exception
	 */
	@Override
	protected void checkTransaction() throws OrderNegotiationCompletedException,EntityLockedException, ConsumerOutOfSyncException{
		//Do not check Transaction !!!
	}

	/**
	 * Commit current activity.
	 *
	 * @return the error code
	 * @throws CihBaseException the cih base exception
	 */
	private ErrorCode commitCurrentActivity() throws CihBaseException {

		CommitAndGetNextStepService commitService = (CommitAndGetNextStepService) Factory.CreateAnon(CommitAndGetNextStepService.class);
		// Sets the context.
		commitService.setContext(this.getContext());
		commitService.setStayOpen(true);
		commitService.execute();
		// Recorded whatever the outcome, because the no-assignment branch of executeImpl reads it.
		m_currentActivity = commitService.m_activity;

		if (commitService.getErrorCode() != ErrorCode.successCN)
		{
			setValidationFeedback(commitService.getValidationFeedback());
			// The commit output is taken as a NavigationResultInfo.
			setNavigationResultInfo( (NavigationResultInfo )commitService.getOutput());
			isErrorOccurAndNeedToShowForm = commitService.m_activity.isToPromptForm();
		}
		return commitService.getErrorCode();
	}

	/**
	 * Gets the order ID.
	 *
	 * @return the order ID
	 */
	protected String getOrderIDFromInput() {

		String ordID = input.getProcessGroupID(); 
		// An empty group ID is treated like a missing one. The fallback uses the order of the
		// first process ID, and if that fails the input value is returned unchanged.
		if ((ordID == null) || (ordID.length() == 0)) {
			String[] oaIDs = input.getProcessIDs();
			if (oaIDs != null) {
				int len = oaIDs.length;
				if (len > 0) {
					String oaId = oaIDs[0];
					OmOrderAction oa = OmOrderAction.findAnyOrderActionByID(oaId);
					if (oa != null) {
						OmOrder order = oa.getorder();
						if (order != null) {
							ordID = order.getOrderUnitIdVal();
						}
					}
				}
			}
		}
		return ordID;
	}

	/**
	 * Gets the current step of the order of the current activity.
	 *
	 * @param context            
	 * @param applicationContext 
	 * @return the current step output
	 * @throws ConsumerOutOfSyncException
	 */
	protected static CurrentStepOutput getCurrentStep(OrderingContext context,
			ApplicationContext applicationContext) throws ConsumerOutOfSyncException {
		
		// Any failure, including one inside execute, becomes ConsumerOutOfSyncException 1000340,
		// so callers cannot tell causes apart.
		try {
			// Get the orderID from the order action of the current activity
			NegotiableActivity ngActivity = (NegotiableActivity) IlSession.getSession().getActivityVal();
			if (ngActivity == null
					|| ngActivity.getorderActionRef() == null
					|| ngActivity.getorderActionRef().getorder() == null) {
				//	Record not found exception - ConsumerOutOfSync
				IlMessage msg = new IlMessage(1000340);
				throw new ConsumerOutOfSyncException(msg.getMsgText());
			}

			// Only the group ID is set, so the new instance clears the session navigation context.
			CurrentStepInput currentStepInput = new CurrentStepInput();
			String orderID = ngActivity.getorderActionRef().getorder().getOrderUnitIdVal();
			currentStepInput.setProcessGroupID(orderID);

			GetCurrentStepService getCurrentStepService = (GetCurrentStepService) Factory
					.CreateAnon(GetCurrentStepService.class);
			// Sets the context.
			getCurrentStepService.setContext(context);
			getCurrentStepService.setApplicationContext(applicationContext);
			getCurrentStepService.setInput(currentStepInput);
			getCurrentStepService.execute();
			return getCurrentStepService.getCurrentStepOutput();

		} catch (Exception ex) {
			//	Record not found exception - ConsumerOutOfSync
			IlMessage msg = new IlMessage(1000340);
			throw new ConsumerOutOfSyncException(msg.getMsgText());
		}
	}				

}
