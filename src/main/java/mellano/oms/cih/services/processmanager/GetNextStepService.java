/*
 * Moves a negotiation forward one step: a CommitAndGetNextStepService commits the current step,
 * and its results decide where control goes next. A cancelled order ends navigation with an
 * informational message. A warning or confirmation on a displayable step remaps the current step
 * and stops there. Otherwise the next assignment, taken from the commit or found by a search, is
 * initialized with InitStepService, and non-displayable or auto-complete steps make executeImpl
 * call itself again. The fields autoCompleteState and noAvailableAssignments carry state across
 * those recursive passes and into outputMapping, and the input must be set before execute runs.
 */
package mellano.oms.cih.services.processmanager;

import mellano.epi.mapping.DataMapper;
import mellano.ofc.process.AbstractActivity;
import mellano.ofc.process.NavigationContext;
import mellano.ofc.process.ProcessTask;
import mellano.ofc.ui.ProcessTaskUI;
import mellano.oms.ahi.NegotiableActivity;
import mellano.oms.apcore.ApController;
import mellano.oms.cih.services.errorhandler.CihErrorHandler;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.AssignmentStateTP;
import mellano.oms.infra.domains.OrderStatusTP;
import mellano.oms.oem.OmOrder;
import mellano.oms.oshooks.ActivityHooks;

import com.mellano.cih.common.datatypes.Message;
import com.mellano.cih.common.datatypes.ValidationFeedback;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.oms.exceptions.ConsumerOutOfSyncException;
import com.mellano.cih.services.oms.lib.CurrentStepOutput;
import com.mellano.cih.services.oms.lib.NextStepInput;
import com.mellano.cih.services.oms.lib.NextStepOutput;
import com.mellano.cih.services.processmanager.lib.NavigationResultInfo;
import com.mellano.cih.services.processmanager.lib.SharedStepInstancesData;
import com.mellano.cih.services.processmanager.lib.StepContext;
import com.mellano.cih.services.processmanager.lib.StepInstance;

import java.util.HashMap;

public class GetNextStepService extends UINegotiationServiceBase {
	
	/**
	 * Contains StepInstancesData array.
	 */
	private NextStepInput input;
	/**
	 * Becomes true just before the recursive pass made for an automatic-complete informational
	 * step and is never reset. While true, the commit skips step-context validation, outputMapping
	 * keeps the output saved earlier, and reaching a displayable step throws.
	 */
	private boolean autoCompleteState = false;
	/**
	 * Set when no next assignment remains; outputMapping then clears the session, and
	 * closeTransaction reports it.
	 */
	private boolean noAvailableAssignments = false;
	private InitStepService initService;

	public GetNextStepService() {
		super();
	}
	
	public void setInput(NextStepInput input) {
		this.input = input;
	}
	
	public void setNextStepInput(NextStepInput iNextStepInput) {
		setInput(iNextStepInput);
	}	

	public NextStepOutput getNextStepOutput() {
		return (NextStepOutput)getOutput();
	}
	
	public void setNextStepOutput(NextStepOutput output) {
		setOutput(output);
	}

	/**
	 * Starts true and is overwritten by the commit and init results. When false, the next commit
	 * skips step-context validation and executeImpl runs another pass.
	 */
	private boolean m_nextActivityDisplayable = true;

	protected boolean getNextActivityDisplayable()
	{
	    return m_nextActivityDisplayable;
	}

	protected void setNextActivityDisplayable(boolean val)
	{
	    m_nextActivityDisplayable = val;
	}

	/**
	 * Does nothing: executeImpl and the accessor overrides at the end of the class read the input
	 * directly.
	 */
	protected void inputMapping() throws CihBaseException{
	}

	protected ErrorCode executeImpl() throws CihBaseException {
		/**
  		* Initialize fields
  		*/
  		NavigationContext navigationContext = null;
  		boolean isSubmitOrder = false;
  		boolean isLastNegotiableStep = false;
            
  		// The commit service gets the step instances, shared data, confirmation flag and step
  		// context straight from the input. Its error code, activity, next assignment and feedback
  		// drive every later branch of this method.
  		CommitAndGetNextStepService commitService = (CommitAndGetNextStepService) Factory.CreateAnon(CommitAndGetNextStepService.class);
  		commitService.setContext(getContext());
  		commitService.setCurrentStepInstancesArray(input.getStepInstances());
  		commitService.setSharedStepInstancesData(input.getSharedStepInstancesData());
   		commitService.setConfirmationChecksApproved(input.isConfirmationChecksApproved());
   		commitService.setStepContext(input.getStepContext());
  		commitService.setStayOpen(true);
  		// Validation of the step context is skipped on the recursive passes made for a
  		// non-displayable step or an auto-complete step.
  		if(!getNextActivityDisplayable() || autoCompleteState)
  		    commitService.setValidateStepContext(false);
  		    
  		commitService.execute();
  		setNextActivityDisplayable(commitService.getNextActivityDisplayable());
  		// commit_errorCode keeps the commit's result after m_errorCode is overwritten. It is
  		// compared with the init result and folded into the final severity.
  		ErrorCode commit_errorCode = m_errorCode = commitService.getErrorCode();
  		m_currentActivity = commitService.m_activity;
  		OmOrder currentOrder = null;
  		// The order comes from the commit's activity, or from the session's activity when the
  		// commit left none. Both casts require a NegotiableActivity.
  		if (m_currentActivity != null){
  			currentOrder = ((NegotiableActivity) m_currentActivity).getOrderAction().getorder();
  		}
   		else
   			currentOrder = ((NegotiableActivity) IlSession.getSession().getActivityVal()).getOrderAction().getorder();
  			
   		// For an order in status CA, no step is mapped for the order id. Message 1000134, carrying
   		// the reference number, is mapped in the consumer's locale and merged into the navigation
   		// result as informational feedback.
   		if (currentOrder.getOrderStatusVal() == OrderStatusTP.CA){
  			// Order was cancelled.
  			// Flush the message stack
  			IlSession.getSession().getMESSAGE_STACKVal().flush();
  			
  			String orderId = currentOrder.getorderUnitId();
  			String orderRefNumber = currentOrder.getReferenceNumberVal();
    		mapNoStepToNavigationResultInfo(orderId);
    		
            // Make the appropriate message.
  			m_errorCode = ErrorCode.informationalCN;
  			
            IlMessage msg = new IlMessage(1000134, orderRefNumber);
			HashMap mapContext = new HashMap();
			mapContext.put("LOCALE", getContext().getLocale());
			DataMapper.setMapContexts(mapContext);
			Message cihMsg = new Message();
			DataMapper.map(IlSession.getSession(), msg, cihMsg);
			Message[] cihMessages = new Message[] { cihMsg };

			// Put them into Navigation Result Info
       		if (cihMessages != null && cihMessages.length > 0) {
    			NavigationResultInfo navRes = getNavigationResultInfo();
    			if (navRes == null) {
    				navRes = new NavigationResultInfo();
    				setNavigationResultInfo(navRes);
    			}
    			
    			ValidationFeedback valFeedBack = new ValidationFeedback();
    			valFeedBack.setMessages(cihMessages);
    			valFeedBack.setStatus(CihErrorHandler.mapErrorCodeToMessageSeverityRVT(m_errorCode));
    			navRes.setMessages(getCihErrorHandler().unifyValidationFeedback(navRes.getMessages(), valFeedBack));
        	}
			return m_errorCode;
  		}
      	// Reached only for orders not in status CA; from here on the commit's assignment, feedback
      	// and navigation result are the starting point.
      	m_nextAssignment = commitService.getNextAssignment();
   		setValidationFeedback(commitService.getValidationFeedback());
   		setNavigationResultInfo(commitService.getNavigationResultInfo());
   		

		// A warning or confirmation on a displayable step does not advance. MapStepService remaps
		// the current step, its feedback is merged with the commit's, and the commit code is
		// returned.
		if ((m_errorCode == ErrorCode.warningCN
			|| m_errorCode == ErrorCode.confirmationCN 
			|| m_errorCode == ErrorCode.confirmationGridCN)
			&& getNextActivityDisplayable())
		  {

    		MapStepService mapStepService = (MapStepService) Factory.CreateAnon(MapStepService.class);
    		mapStepService.setContext(getContext());
    		mapStepService.execute();
   	    	setValidationFeedback(getCihErrorHandler().unifyValidationFeedback(getValidationFeedback(), mapStepService.getValidationFeedback()));
   	    	setNavigationResultInfo(mapStepService.getNavigationResultInfo());
   	    	return m_errorCode;
    	}
		
		// After a commit error, the error is returned when the task is in state CO or CN or the
		// activity is not reinitialize. A transaction is opened first if none is open. Otherwise
		// the failed task itself becomes the next assignment, so InitStepService reinitializes it
		// below.
		if(m_errorCode == ErrorCode.errorCN){
			ProcessTask curAssignment = IlSession.getSession().getActivityVal().getTask();
            if (curAssignment.getTaskState() == AssignmentStateTP.CO
        		|| curAssignment.getTaskState() == AssignmentStateTP.CN || !ActivityHooks.isReinitialize(m_currentActivity))
            {
                if (IlSession.getSession().getRefCounterVal() == 0)
                {
                    // No transaction is open; start a new one.
                    if (IlSession.startTransaction() == ErrorCode.errorCN)
                        return ErrorCode.errorCN;
                }
            	return m_errorCode;
            }
            else // We want to init the current task as well in case of Reinitialize 
				 // Because InitStepService uses m_nextAssignment, set the current task as m_nextAssignment
				m_nextAssignment = new ProcessTaskUI(curAssignment);
		}
		

		// Used when the commit named no next assignment. The search uses the session's navigation
		// context, or a new one keyed by the order unit id. getContinueSearch selects
		// tryToGetNextAssignment over doGetNextAvailableTaskNoRetry.
		if (m_nextAssignment == null) {
			// m_nextAssignment is null; look for a next assignment of the order.
			navigationContext = IlSession.getSession().getNavigationContext();
			// Verify the context.
			if (navigationContext == null)
				navigationContext = new NavigationContext(currentOrder.getorderUnitId(), null, null);

			if (commitService.getContinueSearch())
				m_nextAssignment = tryToGetNextAssignment(navigationContext, currentOrder);
			else
				m_nextAssignment = doGetNextAvailableTaskNoRetry(navigationContext);
		} 
		
		// A task whose process object is in auto mode and whose mid status is 0 is not offered.
		// Message 1000177 is pushed and the assignment is dropped, so the no-assignment branch
		// below runs.
		if (m_nextAssignment != null) {
			ProcessTask task = (ProcessTask) m_nextAssignment.getObject();
			if (task.getProcessObject().isAutoMode() == true && task.getMidStat() == 0) {
				IlMessage msg = new IlMessage(1000177);
				IlSession.getSession().getMESSAGE_STACK().push(msg);
				m_nextAssignment = null;
			}
		}

		if (m_nextAssignment != null) {
			ProcessTask task = (ProcessTask) m_nextAssignment.getObject();
			// A task with mid status 1 is not initialized; the result is then only the merged
			// severity at the end.
			if (task.getMidStat() != 1) {
				initService = (InitStepService) Factory.CreateAnon(InitStepService.class);
				initService.setContext(getContext());				
				initService.setStepInstanceId(m_nextAssignment.getStepInstanceId());
				initService.execute();
				m_errorCode = initService.getErrorCode();
				// An auto-complete pass must end on a non-displayable step; landing on a
				// displayable one raises message 1000141 as an InvalidUsageException.
				if (autoCompleteState && initService.getNextActivityDisplayable()) {
					IlMessage msg = new IlMessage(1000141);
					throw new InvalidUsageException(msg.getMsgText());
				}
				setValidationFeedback(getCihErrorHandler().unifyValidationFeedback(getValidationFeedback(), initService.getValidationFeedback()));
				if (m_errorCode == ErrorCode.errorCN) {
					return m_errorCode;
				}
				setNavigationResultInfo(initService.getNavigationResultInfo());
				setNextActivityDisplayable(initService.getNextActivityDisplayable());
				// When the commit failed and init reopened the same step instance, the commit
				// error wins. For example, commit error on S1 and init on S1 returns the error,
				// while init on S2 continues. The "" and null defaults make a missing activity on
				// either side never match.
				String initActivityStepInstID = (initService.m_activity != null) ? initService.m_activity.getStepInstanceId() : "";
				String commitActivityStepInstID = (m_currentActivity != null) ? m_currentActivity.getStepInstanceId() : null;
				if (commit_errorCode == ErrorCode.errorCN && initActivityStepInstID.equals(commitActivityStepInstID)) {					
					m_errorCode = commit_errorCode;
					return commit_errorCode;

				}
				// A non-displayable next step is committed by another pass of executeImpl. The
				// recursion deepens once per consecutive non-displayable step until a displayable
				// step or no step remains.
				if (!getNextActivityDisplayable())
					m_errorCode = executeImpl();
				else {
					// For an automatic-complete informational step, its output is mapped and kept,
					// and another pass commits it. The kept output then replaces whatever that
					// pass produced, so the consumer still receives the informational step.
					if (initService.m_activity.getStep().getAutomaticCompleteInformational() && !autoCompleteState) {
						outputMapping();
						NextStepOutput autoCompleteActivityOutput = getNextStepOutput();
						autoCompleteState = true;
						m_errorCode = executeImpl();
						setNextStepOutput(autoCompleteActivityOutput);
					}
					
				}

			}
		} else {
			// No available assignments left.
			noAvailableAssignments = true;
			// With nothing left to offer, the outcome depends on the last activity's submit-order
			// indicator and last-negotiable-step flag.
			AbstractActivity lastActivity = (AbstractActivity) (m_currentActivity != null ? m_currentActivity : IlSession.getSession().getActivityVal());
			isLastNegotiableStep = lastActivity.getLastNegotiableStepVal();
			isSubmitOrder = getSubmitOrderInd(lastActivity);
            if (isSubmitOrder){
                // Submitted orders get message 1000117 with the reference number, after an
                // optional stack flush, when this is the last negotiable step, the order is in
                // status SB, or no reason messages exist. Otherwise, and for unsubmitted orders
                // before the last negotiable step, HandleNoAvailableAssignment sets the result.
                if (isLastNegotiableStep || currentOrder.getOrderStatusVal() == OrderStatusTP.SB  
                    || noAvailAssignmentReasonMsgs == null){
                	if (isNeedtoFlushMsg())
                		IlSession.getSession().getMESSAGE_STACKVal().flush();
                	IlMessage msg = new IlMessage(1000117, currentOrder.getReferenceNumberVal());
                	IlSession.getSession().getMessageStack().push(msg);
                	m_errorCode = ErrorCode.informationalCN;
                } else	
                	m_errorCode = HandleNoAvailableAssignment();
            }else if (!isLastNegotiableStep){
                m_errorCode = HandleNoAvailableAssignment();
			}
		}
		// Keeps the more severe of this pass's code and the commit's, so a commit warning survives
		// a successful init.
		m_errorCode = ApController.computeMostSevereSeverity(m_errorCode, commit_errorCode);
		return m_errorCode;
	}

	protected Object outputMapping() throws CihBaseException {
		// Outside auto-complete, a fresh NextStepOutput is built from the navigation result. With
		// no session activity, a no-step result for the input's order id is mapped instead. During
		// auto-complete, the output kept in executeImpl stands.
		if (!autoCompleteState) {
			AbstractActivity activity = (AbstractActivity) IlSession.getSession().getActivityVal();
			if (activity != null) 
				super.outputMapping();
			else {
				String orderID = getOrderIDFromOrderHeader(input);
				if( orderID != null )
					mapNoStepToNavigationResultInfo(orderID);
			}		

			NextStepOutput output = new NextStepOutput();
			output.setNavigationResult(getNavigationResultInfo());		

			setNextStepOutput(output);
		}

		// The session activity is saved whether or not output was rebuilt, and the session is
		// cleared only after the no-assignment branch ran.
		NegotiableActivity activity = (NegotiableActivity) IlSession.getSession().getActivityVal();
		if (activity != null)
			activity.saveInParallel();

		if (noAvailableAssignments)
			IlSession.getSession().clear();
		
		return getNextStepOutput();
	}

	protected void handleConsumerOutOfSync() throws ConsumerOutOfSyncException {
		// Answers an out-of-sync consumer with the current step's navigation result instead of
		// advancing.
		CurrentStepOutput currentStepOutput = GetCurrentStepService.getCurrentStep(getContext(), getApplicationContext());

		NextStepOutput output = new NextStepOutput();
		output.setNavigationResult(currentStepOutput.getNavigationResult());

		setNextStepOutput(output);
	}

	/**
	 * @return Returns the closeTransaction.
	 */
	public boolean closeTransaction() {
		// True only after executeImpl reached the branch with no next assignment.
		return noAvailableAssignments;
	}

	/**
	 * These overrides hand the input's parts to the base class.
	 */
	protected SharedStepInstancesData getSharedStepInstancesData() {
		return input.getSharedStepInstancesData();
	}

	protected StepInstance[] getStepInstances() {
		return input.getStepInstances();
	}


	protected StepContext getStepContext() {
		return input.getStepContext();
	}
	
	/**
	 * Used for subclasses to prevent from flushing the message stack.
	 */
	protected boolean isNeedtoFlushMsg(){
		// Consulted only in the submit-order branch, before message 1000117 is pushed.
		return true;
	}
}
