/*
 * Withdraws or cancels offers and order actions from within a running process step, then reports
 * which step the user should land on. The step given in the input is closed first, and only if
 * that succeeds does the withdraw service run. Its validation result and returned process IDs are
 * kept in fields. A current-step lookup then rebuilds navigationResultInfo, using either the
 * process of the session's activity or the returned processes that belong to the same order.
 * outputMapping copies the validation, the navigation result and stepFound, so executeImpl must
 * run first.
 */
package mellano.oms.cih.services.processmanager;

import mellano.ofc.process.Activity;
import mellano.ofc.process.ProcessTask;
import mellano.oms.cih.services.order.WithdrawCancelOrderService;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.AssignmentStateTP;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderHolder;

import com.mellano.cih.common.datatypes.ValidValue;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.services.oms.lib.CloseStepInput;
import com.mellano.cih.services.oms.lib.CurrentStepInput;
import com.mellano.cih.services.order.lib.OrderOperationValidation;
import com.mellano.cih.services.order.lib.WithdrawCancelOrderInput;
import com.mellano.cih.services.processmanager.lib.NavigationResultInfo;
import com.mellano.cih.services.processmanager.lib.ProcessInstanceID;
import com.mellano.cih.services.processmanager.lib.WithdrawCancelOrderFromProcessInput;
import com.mellano.cih.services.processmanager.lib.WithdrawCancelOrderFromProcessOutput;

import java.util.LinkedList;

public class WithdrawCancelOrderFromProcessService extends mellano.oms.cih.services.base.CihServiceBase {

	/**
	 * Must be set through either setter before execution, because closing the step, withdrawing
	 * and building the lookup all read it directly.
	 */
	private WithdrawCancelOrderFromProcessInput input = null;
	/**
	 * Non-null only when the withdraw service returned a validation result; its presence makes
	 * executeImpl return an error.
	 */
	private OrderOperationValidation mOrderOperationValidation = null;
	private ProcessInstanceID[] mProcessIDs = null;
	/**
	 * Each step service call overwrites this field. It therefore holds the close-step result only
	 * when closing failed, and otherwise holds the last current-step lookup.
	 */
	private NavigationResultInfo navigationResultInfo = null;
	/**
	 * Starts true and is cleared only when the lookup by returned process IDs finds neither step
	 * instances nor shared step data.
	 */
	private boolean stepFound = true;
	private Activity inputActivity = null;

	protected ErrorCode executeImpl() throws CihBaseException {
		// Captured first, since isStepValidForNegotiation and createCurrentStepInput both read
		// this activity's task.
		inputActivity = IlSession.getSession().getActivityVal();
		// Any result other than success stops here, before anything is withdrawn.
		if (callCloseStepService() != ErrorCode.successCN)
			return ErrorCode.errorCN;
		callWithdrawCancelOrderService();
		// A validation result means the withdraw was not accepted, so navigation is refreshed from
		// the activity's own process.
		if (mOrderOperationValidation != null) {
			callGetCurrentStepService(true);
			return ErrorCode.errorCN;
		} else {
			// For any task state other than CN, the user stays on the activity's process and the
			// session navigation context is dropped. Otherwise the next step is looked up among
			// the processes the withdraw returned.
			if (isStepValidForNegotiation()) {
				callGetCurrentStepService(true);
				IlSession session = IlSession.getSession();
				if (session.getNavigationContext() != null)
					session.setNavigationContext(null);
			} else {
				callGetCurrentStepService(false);
				if (navigationResultInfo.getStepInstances() == null && navigationResultInfo.getSharedStepInstnacesData() == null)
					stepFound = false;
			}
			return ErrorCode.successCN;
		}
	}

	protected void inputMapping() throws CihBaseException {

	}

	@Override
	protected Object outputMapping() throws CihBaseException {
		WithdrawCancelOrderFromProcessOutput myOutput = new WithdrawCancelOrderFromProcessOutput();
		if (mOrderOperationValidation != null)
			myOutput.setOrderOperationValidation(mOrderOperationValidation);
		if (navigationResultInfo != null)
			myOutput.setNavigationResult(navigationResultInfo);
		myOutput.setStepFound(stepFound);
		setWithdrawCancelOrderFromProcessOutput(myOutput);
		return getWithdrawCancelOrderFromProcessOutput();
	}

	/**
	 * Closes the input's current step with the SOV close option and with confirmation checks not
	 * approved.
	 */
	protected ErrorCode callCloseStepService() throws CihBaseException {
		CloseStepService closeStepService = (CloseStepService) Factory.CreateAnon(CloseStepService.class);
		closeStepService.setContext(this.getContext());
		CloseStepInput mCloseStepInput = new CloseStepInput();
		ValidValue closeOptions = new ValidValue();
		closeOptions.setCode(mellano.oms.infra.domains.CloseOptionsTP.SOV.getCode());
		mCloseStepInput.setCloseOptions(closeOptions);
		mCloseStepInput.setSharedStepInstancesData(input.getCurrentSharedStepInstancesData());
		mCloseStepInput.setStepInstances(input.getCurrentStepInstances());
		mCloseStepInput.setStepContext(input.getStepContext());
		mCloseStepInput.setConfirmationChecksApproved(false);
		closeStepService.setInput(mCloseStepInput);
		closeStepService.execute();
		navigationResultInfo = closeStepService.getNavigationResultInfo();
		return closeStepService.getErrorCode();
	}

	protected void callWithdrawCancelOrderService() throws CihBaseException {
		// The output's validation and process IDs decide which branch executeImpl takes next.
		WithdrawCancelOrderService withdrawService = (WithdrawCancelOrderService) mellano.oms.infra.Factory.CreateAnon(WithdrawCancelOrderService.class);
		withdrawService.setContext(getContext());
		WithdrawCancelOrderInput mWithdrawCancelOrderInput = new WithdrawCancelOrderInput();
		mWithdrawCancelOrderInput.setWithdrawOffersRef(input.getWithdrawCancelOffers());
		mWithdrawCancelOrderInput.setWithdrawOrderActionsRef(input.getWithdrawCancelOrderActions());
		mWithdrawCancelOrderInput.setAutoWithdrawDepend(input.isAutoWithdrawDependents());
		mWithdrawCancelOrderInput.setMaskInfo(input.getMaskInfo());
		withdrawService.setWithdrawCancelOrderInput(mWithdrawCancelOrderInput);
		withdrawService.execute();
		mOrderOperationValidation = withdrawService.getWithdrawCancelOrderOutput().getOrderOperationValidation();
		mProcessIDs = withdrawService.getWithdrawCancelOrderOutput().getProcessID();
	}

	/**
	 * executeImpl ignores the returned code, so only the navigation result stored here reaches the
	 * output.
	 */
	protected ErrorCode callGetCurrentStepService(boolean useInputStep) throws CihBaseException {
		GetCurrentStepService getCurrentStepService = (GetCurrentStepService) Factory.CreateAnon(GetCurrentStepService.class);
		getCurrentStepService.setContext(getContext());
		CurrentStepInput curStInput = new CurrentStepInput();
		curStInput = createCurrentStepInput(useInputStep);
		getCurrentStepService.setInput(curStInput);
		getCurrentStepService.execute();
		navigationResultInfo = getCurrentStepService.getNavigationResultInfo();
		return getCurrentStepService.getErrorCode();
	}

	/**
	 * Without useInputStep, the order is found from the shared step data's process group instance
	 * ID, read as an order unit ID, or else from the first step instance's order action. Returned
	 * process IDs are kept only when their order action is on that order unit. For example,
	 * actions on units U1, U2 and U1 with input unit U1 keep two IDs, and the group ID is U1.
	 */
	protected CurrentStepInput createCurrentStepInput(boolean useInputStep) {
		CurrentStepInput csInput = new CurrentStepInput();
		OmOrder inputOrder = null;
		String orderID = null;
		if (useInputStep) {
			String[] strPID = new String[1];
			strPID[0] = inputActivity.getTask().getProcessObject().getId();
			csInput.setProcessIDs(strPID);
		} else {
			if (input.getCurrentSharedStepInstancesData() != null) {
				orderID = input.getCurrentSharedStepInstancesData().getProcessGroupInstance().getProcessGroupInstanceID();
				// getOrderByUnitId fills the holder, so the order is read back from its value
				// field.
				OmOrderHolder inputOrderH = new OmOrderHolder(inputOrder);
				OmOrder.getOrderByUnitId(orderID, false, inputOrderH);
				inputOrder = inputOrderH.value;
			} else {
				String oaID = input.getCurrentStepInstances()[0].getProcessInstance().getProcessInstanceID();
				OmOrderAction oa = OmOrderAction.findAnyOrderActionByID(oaID);
				inputOrder = oa.getorder();
			}
			LinkedList strList = new LinkedList();
			for (int i = 0; i < mProcessIDs.length; i++) {
				ProcessInstanceID inst = mProcessIDs[i];
				String oaID = inst.getProcessInstanceID();
				OmOrderAction oa = OmOrderAction.findAnyOrderActionByID(oaID);
				OmOrder order = oa.getorder();
				if (inputOrder.getOrderUnitIdVal().equals(order.getOrderUnitIdVal())) {
					strList.add(oaID);
				}
			}
			// An empty list yields an empty ID array, but the process group ID is still set.
			String[] strs = new String[strList.size()];
			strs = (String[]) strList.toArray(strs);
			csInput.setProcessIDs(strs);
			csInput.setProcessGroupID(inputOrder.getOrderUnitIdVal());
		}
		return csInput;
	}

	protected ErrorCode callInitStepService() throws CihBaseException {
		InitStepService initService = (InitStepService) Factory.CreateAnon(InitStepService.class);
		initService.setContext(getContext());
		initService.setStepInstanceId(inputActivity.getTask().getStepInstanceId());
		initService.execute();
		navigationResultInfo = initService.getNavigationResultInfo();
		return initService.getErrorCode();
	}

	protected boolean isStepValidForNegotiation() {
		ProcessTask task = inputActivity.getTask();
		if (task.getTaskState() != AssignmentStateTP.CN)
			return true;
		return false;
	}

	/**
	 * Both getters return the same field, and both setters below replace it.
	 */
	public WithdrawCancelOrderFromProcessInput getInput() {
		return input;
	}

	public WithdrawCancelOrderFromProcessInput getWithdrawCancelOrderFromProcessInput() {
		return input;
	}

	public void setWithdrawCancelOrderFromProcessInput(WithdrawCancelOrderFromProcessInput input) {
		this.input = input;
	}

	public void setInput(WithdrawCancelOrderFromProcessInput input) {
		this.input = input;
	}

	public com.mellano.cih.services.processmanager.lib.WithdrawCancelOrderFromProcessOutput getWithdrawCancelOrderFromProcessOutput() {
		return (com.mellano.cih.services.processmanager.lib.WithdrawCancelOrderFromProcessOutput) getOutput();
	}

	public void setWithdrawCancelOrderFromProcessOutput(com.mellano.cih.services.processmanager.lib.WithdrawCancelOrderFromProcessOutput output) {
		setOutput(output);
	}

}
