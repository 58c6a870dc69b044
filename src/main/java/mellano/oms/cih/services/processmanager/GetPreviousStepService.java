/*
 * Moves a negotiation back one step. The save options decide whether the current activity is
 * cancelled (none or DOS) or saved through SaveStepService, with validation for SWV and without it
 * for SOV; a failed save reloads the current step. ActivityManagerUI.goBackTask then finds the
 * previous task, which InitStepService initializes. If that step is not displayable, the service
 * either moves forward again with GetNextStepService, when going back is not allowed, or recurses
 * to go back further. When no previous task exists, HandleNoAvailableAssignment sets the result.
 */
package mellano.oms.cih.services.processmanager;

import mellano.epi.mapping.DataMapper;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.ListHolder;
import mellano.ofc.act.NegotiationStatusQuery;
import mellano.ofc.process.AbstractActivity;
import mellano.ofc.process.ProcessTask;
import mellano.ofc.ui.ActivityManagerUI;
import mellano.ofc.ui.ProcessTaskUI;
import mellano.ofc.ui.ProcessTaskUIHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.SaveOptionsTP;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;

import com.mellano.cih.common.datatypes.Message;
import com.mellano.cih.common.datatypes.ValidationFeedback;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.oms.exceptions.ConsumerOutOfSyncException;
import com.mellano.cih.services.oms.exceptions.IllegalNavigationException;
import com.mellano.cih.services.oms.lib.CurrentStepInput;
import com.mellano.cih.services.oms.lib.CurrentStepOutput;
import com.mellano.cih.services.oms.lib.NextStepInput;
import com.mellano.cih.services.oms.lib.PreviousStepInput;
import com.mellano.cih.services.oms.lib.PreviousStepOutput;
import com.mellano.cih.services.processmanager.lib.SharedStepInstancesData;
import com.mellano.cih.services.processmanager.lib.StepContext;
import com.mellano.cih.services.processmanager.lib.StepInstance;

import java.util.ArrayList;
import java.util.List;

public class GetPreviousStepService extends UINegotiationServiceBase {

	private PreviousStepInput input;
	private InitStepService	initService;

	public GetPreviousStepService() {
		super();
	}
	
	public void setInput(PreviousStepInput input) {
		this.input = input;
	}

	public void setPreviousStepInput(PreviousStepInput iPreviousStepInput) {
		setInput(iPreviousStepInput);
	}	

	public PreviousStepOutput getPreviousStepOutput() {
		return (PreviousStepOutput)getOutput();
	}

	public void setPreviousStepOutput(PreviousStepOutput output) {
		setOutput(output);
	}

	/**             
	 * Maps the input of Get Previous Step
	 * @throws CihBaseException
	 */
	protected void inputMapping() throws CihBaseException {
		// Stores the consumer's step context so getPreviousTask can read the representation step
		// instance from it.
		setStepContext(input.getStepContext());
	}

	protected ErrorCode executeImpl() throws CihBaseException {
		// Both flags start false, so a save option other than DOS, SOV or SWV causes neither a
		// cancel nor a save.
		boolean validateStepData = false;
		boolean isSaveNeeded = false;
		
		SaveStepService saveService = (SaveStepService) Factory.CreateAnon(SaveStepService.class);
		
    	// With no save option or DOS, the current activity, if any, is cancelled; a cancel error
    	// ends the call.
    	if( (input.getSaveOptions() == null) 
    			|| (input.getSaveOptions().getCode().equals(SaveOptionsTP.DOS.getCode()))	) {
    		
    		//No save requested: cancel the current activity instead of saving it

    		AbstractActivity activity = (AbstractActivity) IlSession.getSession().getActivityVal();
    		if (activity != null){
	    		CancelStepService cancelStep = (CancelStepService) Factory.CreateAnon(CancelStepService.class);
	    		cancelStep.setContext( getContext() );
	
	    		cancelStep.execute();
	
	    		m_errorCode = cancelStep.getErrorCode();
	    		setValidationFeedback(cancelStep.getValidationFeedback());
	
	    		if( m_errorCode == ErrorCode.errorCN )
	    			return m_errorCode;
    		}
    	} else {
        	// SOV saves without validating the step data and SWV saves with validation.
        	if( input.getSaveOptions().getCode().equals(SaveOptionsTP.SOV.getCode()) ) {
        		validateStepData = false;
        		isSaveNeeded = true;
        	} else if( input.getSaveOptions().getCode().equals(SaveOptionsTP.SWV.getCode()) ) {
        		validateStepData = true;
        		isSaveNeeded = true;
        	} 
    	}
    	
    	if( isSaveNeeded ) {
    	    AbstractActivity activity = (AbstractActivity) IlSession
    		    .getSession().getActivityVal();
    	    if(activity != null){
    	    	// The back-pressed flag is on only for the save and is reset in the finally block,
    	    	// so it does not stay set if the save throws.
    	    	activity.setBackPressed(true);
    	    }
    	    
    	    try {
    		//Call SaveStepService
    		saveService.setContext( getContext() );			
    		saveService.setCurrentStepInstancesArray(input.getStepInstances());
    		saveService.setSharedStepInstancesData(input.getSharedStepInstancesData());
    		saveService.setStepContext(input.getStepContext());
    		saveService.setReloadStepData(false);
    		saveService.setStayOpen(false);
    		saveService.setValidateStepData(validateStepData);
    		saveService.setConfirmationChecksApproved(input.isConfirmationChecksApproved());
    		saveService.setIsSaveFromCancel(false);
    		saveService.execute();
    		m_errorCode = saveService.getErrorCode();
    	    } finally {
    		if(activity != null){
    	    	activity.setBackPressed(false);
    	    }
    	    }
    		// Save feedback is merged with any earlier feedback, and the navigation result comes
    		// from the save.
    		setValidationFeedback(getCihErrorHandler().unifyValidationFeedback(getValidationFeedback(), saveService.getValidationFeedback()));
    		setNavigationResultInfo(saveService.getNavigationResultInfo());

    		// After a failed save, GetCurrentStepService is run for the order's unit id to rebuild
    		// the current step's navigation result. That result is used only if the call did not
    		// fail, and the save error is returned either way.
    		if( m_errorCode == ErrorCode.errorCN ){
    			if(activity != null){
					GetCurrentStepService getCurrentStepService = (GetCurrentStepService) Factory
							.CreateAnon(GetCurrentStepService.class);
					getCurrentStepService.setContext(getContext());
					CurrentStepInput curStInput = new CurrentStepInput();
    				OmOrderAction oa = (OmOrderAction)activity.getTask().getProcessObject();
    				OmOrder order = oa.getOrderVal(false);
		    			    			
					curStInput.setProcessGroupID(order.getOrderUnitIdVal());
												            
					getCurrentStepService.setInput(curStInput);
					getCurrentStepService.execute();
					ErrorCode res = getCurrentStepService.getErrorCode();
					if (res!= ErrorCode.errorCN){
						setNavigationResultInfo(getCurrentStepService.getNavigationResultInfo());
					}
    			}
    			return m_errorCode;
    		}
    	}

		// On a recursive pass, m_nextAssignment is the task just initialized, so the next move
		// back starts from there.
		m_nextAssignment = getPreviousTask();

		if  (m_nextAssignment != null ){
			initService = (InitStepService) Factory.CreateAnon(InitStepService.class);
			initService.setContext( getContext() );
			initService.setStepInstanceId(m_nextAssignment.getStepInstanceId());
			initService.execute();
			m_errorCode = initService.getErrorCode();
			setValidationFeedback(getCihErrorHandler().unifyValidationFeedback(getValidationFeedback(), initService.getValidationFeedback()));
			if( m_errorCode == ErrorCode.errorCN )
				return m_errorCode;
			setNavigationResultInfo(initService.getNavigationResultInfo());
			
			// A non-displayable previous step cannot be shown. If going back from it is not
			// allowed, navigation moves forward from it with an empty NextStepInput in the init
			// context, and message 3227 is added as feedback under the resulting error code.
			if(!initService.getNextActivityDisplayable()){
				if(!((ProcessTask)m_nextAssignment.getObject()).getBackAllowed()){
					GetNextStepService getNextService = (GetNextStepService) Factory.CreateAnon(GetNextStepService.class);
					NextStepInput nextStepInput = new NextStepInput();
					getNextService.setInput(nextStepInput);
					getNextService.setContext(initService.getContext());
					getNextService.execute();
					m_errorCode = getNextService.getErrorCode();
					setValidationFeedback(getCihErrorHandler().unifyValidationFeedback(getValidationFeedback(), getNextService.getValidationFeedback()));
					if( m_errorCode == ErrorCode.errorCN )
						return m_errorCode;
					setNavigationResultInfo(getNextService.getNavigationResultInfo());
					
					IlMessage msg = new IlMessage(3227);
					Message cihMsg = new Message();
					DataMapper.map(IlSession.getSession(), msg, cihMsg);
					List filteredMessages = new ArrayList(1);
					filteredMessages.add(cihMsg);
					ValidationFeedback validationFeedback = getCihErrorHandler().validationFeedbackHandling( m_errorCode,filteredMessages);
					setValidationFeedback(getCihErrorHandler().unifyValidationFeedback(getValidationFeedback(), validationFeedback));
				}else{
					// Clearing the save options makes the recursive pass cancel this step instead
					// of saving it, then go back again.
					input.setSaveOptions(null);
					m_errorCode = executeImpl();
				}
				
			}
			
		}else{
			// With no previous task, negotiation status is queried for the user and the process
			// group instance id, and HandleNoAvailableAssignment sets the result.
			IlSession session = IlSession.getSession();
			String negUnitId = input.getSharedStepInstancesData()
					        .getProcessGroupInstance()
					        .getProcessGroupInstanceID();
			NegotiationStatusQuery.getNegotiationStatus(session.getUserId(),
						negUnitId, new ListHolder(), new ListHolder());
			m_errorCode = HandleNoAvailableAssignment();
		}
		return m_errorCode;
	}

	protected Object outputMapping() throws CihBaseException {
		// With a session activity the base mapping runs; otherwise a no-step result for the
		// input's order id is mapped, and either way the navigation result goes into a new
		// PreviousStepOutput.
		AbstractActivity activity = (AbstractActivity) IlSession.getSession().getActivityVal();
		if (activity != null) 
			super.outputMapping();
		else {
			String orderID = getOrderIDFromOrderHeader(input);
			if( orderID != null )
				mapNoStepToNavigationResultInfo(orderID);
		}
		
		
 		

		PreviousStepOutput output = new PreviousStepOutput();
		output.setNavigationResult(getNavigationResultInfo());
		
		

		setPreviousStepOutput(output);
		
		return getPreviousStepOutput();
	}
	
	/**
	 * Starts from m_nextAssignment on recursive passes, otherwise from the parsed step context's
	 * representation step instance. The allowance flag is checked before the error code, so a
	 * disallowed move reports 1000142 even when goBackTask also failed. A null holder value means
	 * no previous task.
	 */
	public ProcessTaskUI getPreviousTask()throws InvalidUsageException,IllegalNavigationException{
		BooleanHolder isAllowedH = new BooleanHolder();
		ProcessTaskUIHolder taskH = new ProcessTaskUIHolder();
		String stepInstID = null;
		
		if (m_nextAssignment != null)
			stepInstID = m_nextAssignment.getStepInstanceId();
		else
			stepInstID = getParsedStepContext().getRepresentationStepInstID();
			
		ErrorCode errorCode = ActivityManagerUI.goBackTask(stepInstID, isAllowedH, taskH);
		if(!isAllowedH.value){
			IlMessage msg = new IlMessage(1000142);
			throw new IllegalNavigationException(msg.getMsgText());
		}
		
		if( errorCode != ErrorCode.successCN ){
			IlMessage msg = new IlMessage(3095);
			throw new InvalidUsageException(msg.getMsgText());
		}
		return taskH != null ? (ProcessTaskUI) taskH.getValue() : null;
	}
	
	protected void handleConsumerOutOfSync() throws ConsumerOutOfSyncException {
		// Answers an out-of-sync consumer with the current step's navigation result instead of
		// moving back.
		CurrentStepOutput currentStepOutput =  GetCurrentStepService.getCurrentStep(getContext(), getApplicationContext());
		
		PreviousStepOutput output = new PreviousStepOutput();
		output.setNavigationResult(currentStepOutput.getNavigationResult());
		
		setPreviousStepOutput(output);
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
}
