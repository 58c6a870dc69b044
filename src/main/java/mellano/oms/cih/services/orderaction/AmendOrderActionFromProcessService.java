package mellano.oms.cih.services.orderaction;

import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.oms.lib.CurrentStepInput;
import com.mellano.cih.services.orderaction.lib.AmendOrderActionFromProcessInput;
import com.mellano.cih.services.orderaction.lib.AmendOrderActionFromProcessOutput;
import com.mellano.cih.services.orderaction.lib.AmendOrderActionInput;
import com.mellano.cih.services.orderaction.lib.AmendOrderActionOutput;
import com.mellano.cih.services.processmanager.lib.NavigationResultInfo;

/**
* This service enables to amend a single or multiple order actions
* and to navigate to the amend step of the amended order actions.
*/
public class AmendOrderActionFromProcessService extends AmendOrderActionFromProcessServiceBase 
{
    /** Input parameter.*/
    protected AmendOrderActionFromProcessInput mAmendOrderActionFromProcessInput;
    /*
    * 
    * API
    *
    */
    public void setAmendOrderActionFromProcessInput(AmendOrderActionFromProcessInput iAmendOrderActionFromProcessInput)
    {
        mAmendOrderActionFromProcessInput = iAmendOrderActionFromProcessInput;
    }

    /** Holds the service output.
    * @return Out parameter.
    */
    public AmendOrderActionFromProcessOutput getAmendOrderActionFromProcessOutput()
    {
        return (AmendOrderActionFromProcessOutput)getOutput();
    }

    /** Holds the service output.
    * @param Out parameter.
    */
    public void setAmendOrderActionFromProcessOutput(AmendOrderActionFromProcessOutput output)
    {
        setOutput(output);
    }

    /**
     * Requires setAmendOrderActionFromProcessInput to have been called first. A fresh
     * CurrentStepInput is created on each run, so no process IDs carry over.
     */
    private void initAttributes() throws CihBaseException
    {
        setCurrentSharedStepInstancesData(mAmendOrderActionFromProcessInput.getCurrentSharedStepInstancesData());
        setCurrentStepInstances(mAmendOrderActionFromProcessInput.getCurrentStepInstances());
        setStepContext(mAmendOrderActionFromProcessInput.getStepContext());
        setOrderActionRef(mAmendOrderActionFromProcessInput.getOrderActionRef());
        setCurrentStepInput(new CurrentStepInput());
		// Take currentStepInstanceId from session
		if (IlSession.getSession()!=null && IlSession.getSession().getActivityVal()!=null) 
			setCurrentStepInstanceId(IlSession.getSession().getActivityVal().getTask().getProcessInstanceId());
		else
			setCurrentStepInstanceId(null);
    }
    /**
    * Managing the services input mapping.
    * Execute base minimal input validations.
    * @throws CihBaseException
    */
    protected void inputMapping()throws CihBaseException
    {
        isClusterMonitoringRefreshServerNeeded();
        initAttributes();
    }

    /** 
	* Execute the LL part 
	* @throws CihBaseException
	* @return ErrorCode - successCN/errorCN
	*/
    protected ErrorCode executeImpl() throws CihBaseException
    {
		// Validate OA-s belongs to same order
		if (!isOrderActionsBelongsToSameOrder())
		{
			// isOrderActionsBelongsToSameOrder also returns false for a null or empty reference
			// array, so an empty request fails here too.
			IlMessage msg = new IlMessage(163, null, true);
			throw new InvalidUsageException(msg.getMsgText());
		}

		ErrorCode errorCode = ErrorCode.successCN;
		// Slot 0 is set only when the session carries an activity. A failed close returns before
		// anything is amended.
		if (getCurrentStepInstanceId()[0]!=null)
		{
			// Close existing Step
			errorCode = callCloseStepService();
			if (errorCode != ErrorCode.successCN)
				return errorCode;
		}

		// Run amendOrderActionService on appropriate order actions list
		errorCode = callAmendOAService();		
		// getOrderID is filled as a side effect of isOrderActionsBelongsToSameOrder, so the
		// same-order check must run before this line. The order ID becomes the process group ID on
		// both the success and failure paths.
		getCurrentStepInput().setProcessGroupID(getOrderID());
		if (errorCode == ErrorCode.successCN)
		{
			getCurrentStepInput().setProcessIDs(getProcessInstnaceIDs());
			// Get step in  which user should operate next
			errorCode = callGetCurrentStepService(getCurrentStepInput());		
		}	
		else
		{
			// After a failed amend, navigation returns to the session's process only if a step was
			// closed earlier. Otherwise no navigation runs, and outputMapping falls back to the
			// input step data.
			if (getCurrentStepInstanceId()[0]!=null)
			{
				// Get step in  which user should operate next
				getCurrentStepInput().setProcessIDs(getCurrentStepInstanceId());
				errorCode = callGetCurrentStepService(getCurrentStepInput());
			}
		}
		return errorCode;
    }

    /**
    * Managing the services output mapping.
    * Execute base minimal output mapping fill.
    * @throws CihBaseException
    * @return output AmendOrderActionFromProcessOutput
    */
    protected Object outputMapping() throws CihBaseException
    {
		 // create the output object
        AmendOrderActionFromProcessOutput output = new AmendOrderActionFromProcessOutput();
        setAmendOrderActionFromProcessOutput(output);
        output.setOrderOperationValidation(getOrderOperationVAlidation());

        // Holds the result of close step or get current step. When neither produced one, the input
        // step data is echoed back so the caller stays on its current step.
        NavigationResultInfo nri = getNavigationResultInfo();
        if(nri == null)
        {
            nri = new NavigationResultInfo();
            nri.setSharedStepInstnacesData(getCurrentSharedStepInstancesData());
            nri.setStepInstances(getCurrentStepInstances());
        }
        output.setNavigationResult(nri);

        // Consider navigation result to determine if isStepFound is true or false
        boolean isStepFound = nri!=null && nri.getStepContext()!=null;
        // The fallback object gets no step context here, so isStepFound is false whenever no
        // navigation result was returned.
        output.setStepFound(isStepFound);
        return getAmendOrderActionFromProcessOutput();
    }

	protected ErrorCode callAmendOAService() throws CihBaseException
	{
		AmendOrderActionService amendService = (AmendOrderActionService)Factory.CreateAnon(AmendOrderActionService.class);
		amendService.setContext(getContext());
		// Prepare input for AmendOrderActionService
		AmendOrderActionInput amendOrderActionInput = new AmendOrderActionInput();
		amendOrderActionInput.setOrderActionRef(mAmendOrderActionFromProcessInput.getOrderActionRef());
		amendService.setAmendOrderActionInput(amendOrderActionInput);
		amendService.execute();
		AmendOrderActionOutput amendOrderActionOutput = amendService.getAmendOrderActionOutput();
		// Stored before the checks so outputMapping reports the validation even when the amend
		// fails.
		setOrderOperationVAlidation(amendOrderActionOutput.getOrderOperationValidation());
		if (!getOrderOperationVAlidation().isAllowedForAll())
			return ErrorCode.errorCN;
		// Success needs a non-null, empty message array. Any information message counts as
		// failure, even when the validation allowed all order actions.
		if (amendOrderActionOutput.getInformationMessages()!=null && amendOrderActionOutput.getInformationMessages().length==0)
		{
			// Process IDs are kept only on success. They feed the get current step call in
			// executeImpl.
			setProcessInstnaceIDs(amendOrderActionOutput.getProcessID());
			return ErrorCode.successCN;
		}
		else
			return ErrorCode.errorCN;
	}
}
