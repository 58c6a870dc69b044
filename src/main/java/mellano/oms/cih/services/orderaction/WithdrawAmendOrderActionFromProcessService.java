/*
 * Withdraws an amended order action while keeping the surrounding process step in step.
 * inputMapping copies step data and order action references into the base class and captures the
 * session's current activity and its process instance id. executeImpl first checks that all the
 * order actions belong to one order. When an activity and step ids exist, it closes the current
 * step, runs the withdraw service and then asks for the current step again. outputMapping reports
 * the validation, the navigation result and whether a step was found.
 */
package mellano.oms.cih.services.orderaction;

import mellano.ofc.process.Activity;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.oms.lib.CurrentStepInput;
import com.mellano.cih.services.orderaction.lib.WithdrawAmendOrderActionFromProcessInput;
import com.mellano.cih.services.orderaction.lib.WithdrawAmendOrderActionFromProcessOutput;
import com.mellano.cih.services.orderaction.lib.WithdrawAmendOrderActionInput;
import com.mellano.cih.services.orderaction.lib.WithdrawAmendOrderActionOutput;

public class WithdrawAmendOrderActionFromProcessService extends AmendOrderActionFromProcessServiceBase {

	/**
	 * Must be set before execution, because initAttributes dereferences it without a null check.
	 */
	protected WithdrawAmendOrderActionFromProcessInput mWithdrawAmendOAFromProcessInput;

	public void setWithdrawAmendOrderActionFromProcessInput(
			WithdrawAmendOrderActionFromProcessInput iWithdrawAmendOrderActionFromProcessInput) {
		this.mWithdrawAmendOAFromProcessInput = iWithdrawAmendOrderActionFromProcessInput;
	}

	public WithdrawAmendOrderActionFromProcessOutput getWithdrawAmendOrderActionFromProcessOutput() {
		return (WithdrawAmendOrderActionFromProcessOutput) getOutput();
	}

	public void setWithdrawAmendOrderActionFromProcessOutput(WithdrawAmendOrderActionFromProcessOutput output) {
		setOutput( output);
	}

	private void initAttributes() throws CihBaseException {
		setCurrentSharedStepInstancesData( mWithdrawAmendOAFromProcessInput.getCurrentSharedStepInstancesData());
		setCurrentStepInstances( mWithdrawAmendOAFromProcessInput.getCurrentStepInstances());
		setStepContext( mWithdrawAmendOAFromProcessInput.getStepContext());
		setOrderActionRef( mWithdrawAmendOAFromProcessInput.getWithdrawAmendOrderActionsRef());
		// A fresh CurrentStepInput is created on every run, and executeImpl later fills in its
		// process ids and group id.
		setCurrentStepInput(new CurrentStepInput());
		inputActivity = IlSession.getSession().getActivityVal();
		if (inputActivity != null)
			setCurrentStepInstanceId(inputActivity.getTask().getProcessInstanceId());
	}

	@Override
	protected void inputMapping() throws CihBaseException {
		initAttributes();
	}
	
	/**
	 * Stays null when the session has no activity, and in that case executeImpl skips both the
	 * close-step and the get-current-step calls.
	 */
	private Activity inputActivity=null;

	@Override
	protected ErrorCode executeImpl() throws CihBaseException {
		if (!isOrderActionsBelongsToSameOrder()) {
			IlMessage msg = new IlMessage(163, null, true);
			throw new InvalidUsageException(msg.getMsgText());
		}
		ErrorCode errorCode = ErrorCode.successCN;
		boolean isStepInstanceExist = getCurrentStepInstanceId() != null && getCurrentStepInstanceId().length > 0;
		if (inputActivity != null && isStepInstanceExist) {
			// The step is closed before the withdraw, and a failed close returns at once without
			// withdrawing.
			errorCode = callCloseStepService();
			if (errorCode != ErrorCode.successCN)
				return errorCode;
		}
		errorCode = callWithdrawAmendOAService();
		if (inputActivity != null && isStepInstanceExist) {
			// If the withdraw failed, no new process ids were stored, so the step is looked up
			// again with the original step instance ids. On success, the process ids returned by
			// the withdraw are used.
			if (errorCode != ErrorCode.successCN)
				getCurrentStepInput().setProcessIDs(getCurrentStepInstanceId());
			else
				getCurrentStepInput().setProcessIDs(getProcessInstnaceIDs());
			getCurrentStepInput().setProcessGroupID(getOrderID());
			errorCode = callGetCurrentStepService(getCurrentStepInput());
			if (errorCode != ErrorCode.successCN)
				return errorCode;
		}
		return errorCode;
	}

	@Override
	protected Object outputMapping() throws CihBaseException {
		WithdrawAmendOrderActionFromProcessOutput output = new WithdrawAmendOrderActionFromProcessOutput();
		output.setOrderOperationValidation(getOrderOperationVAlidation());
		output.setNavigationResult(getNavigationResultInfo());
		// stepFound is true only when both the navigation result and its step context are
		// non-null.
		boolean isStepFound = getNavigationResultInfo() != null && getNavigationResultInfo().getStepContext() != null;
		output.setStepFound(isStepFound);
		setWithdrawAmendOrderActionFromProcessOutput(output);
		return getWithdrawAmendOrderActionFromProcessOutput();
	}

	/**
	 * Runs the withdraw service with the same context and references and stores its order
	 * operation validation. It returns errorCN when the operation is not allowed for every order
	 * action. It returns successCN, and records the returned process id, only when the information
	 * messages array is present and empty. A null array or any message gives errorCN.
	 */
	protected ErrorCode callWithdrawAmendOAService() throws CihBaseException {
		WithdrawAmendOrderActionService withdrawAmendService = (WithdrawAmendOrderActionService) Factory.CreateAnon(WithdrawAmendOrderActionService.class);
		withdrawAmendService.setContext(getContext());
		WithdrawAmendOrderActionInput withdrawAmendORInput = new WithdrawAmendOrderActionInput();
		withdrawAmendORInput.setWithdrawAmendOrderActionsRef(mWithdrawAmendOAFromProcessInput.getWithdrawAmendOrderActionsRef());
		withdrawAmendService.setWithdrawAmendOrderActionInput(withdrawAmendORInput);
		withdrawAmendService.execute();
		WithdrawAmendOrderActionOutput withdrawAmendOAOutput = withdrawAmendService.getWithdrawAmendOrderActionOutput();
		setOrderOperationVAlidation(withdrawAmendOAOutput.getOrderOperationValidation());
		if (!getOrderOperationVAlidation().isAllowedForAll()) {
			return ErrorCode.errorCN;
		}
		if (withdrawAmendOAOutput.getInformationMessages() != null
				&& withdrawAmendOAOutput.getInformationMessages().length == 0) {
			setProcessInstnaceIDs(withdrawAmendOAOutput.getProcessID());
			return ErrorCode.successCN;
		}
		return ErrorCode.errorCN;
	}

}
