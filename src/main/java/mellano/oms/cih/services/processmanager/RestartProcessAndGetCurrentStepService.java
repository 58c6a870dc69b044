/*
 * Closes the current negotiation step, restarts the processes of the requested order actions, and
 * returns the step that is current afterwards. inputMapping validates the input, takes the order
 * ID, prepares a close-step request with the SOV close option, and resolves each order action
 * reference to an OmOrderAction. executeImpl runs CloseStepService, starts each order action's
 * process inside one transaction, maps the actions to process IDs, and calls
 * GetCurrentStepService. outputMapping chooses the navigation result from the current-step output,
 * else the close-step output, else one built from validation feedback.
 */
package mellano.oms.cih.services.processmanager;

import mellano.epi.mapping.DataMapper;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.CloseOptionsTP;
import mellano.oms.ocs.StartOrderActionProcessInternalService;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;

import com.mellano.cih.common.core.EntityIDBaseAssist;
import com.mellano.cih.common.datatypes.ValidValue;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.oms.lib.CloseStepInput;
import com.mellano.cih.services.oms.lib.CurrentStepInput;
import com.mellano.cih.services.oms.lib.CurrentStepOutput;
import com.mellano.cih.services.oms.lib.RestartProcessAndGetCurrentStepInput;
import com.mellano.cih.services.oms.lib.RestartProcessAndGetCurrentStepOutput;
import com.mellano.cih.services.orderaction.lib.OrderActionRef;
import com.mellano.cih.services.processmanager.lib.ActionProcess;
import com.mellano.cih.services.processmanager.lib.NavigationResultInfo;

import java.util.ArrayList;
import java.util.List;

public class RestartProcessAndGetCurrentStepService extends UINegotiationServiceBase {

	// service's input
	private RestartProcessAndGetCurrentStepInput input;
	// service's output
	private RestartProcessAndGetCurrentStepOutput output;

	public void setRestartProcessAndGetCurrentStepInput(RestartProcessAndGetCurrentStepInput input)
	{ this.input = input; }

	public RestartProcessAndGetCurrentStepInput getRestartProcessAndGetCurrentStepInput()
	{ return this.input; }

	public void setRestartProcessAndGetCurrentStepOutput(RestartProcessAndGetCurrentStepOutput output)
	{ this.output = output; }

	public RestartProcessAndGetCurrentStepOutput getRestartProcessAndGetCurrentStepOutput()
	{ return this.output; }
	
	/**
	 * Filled by initCloseStepInput during inputMapping and consumed by CloseStepService in
	 * executeImpl.
	 */
	private CloseStepInput closeStepInput;
	private CurrentStepInput currentStepInput;
	/**
	 * Used as the process group ID when querying the current step.
	 */
	private String orderID;
	private OrderActionRef[] orderActionRefs;
	private boolean isForceFullNegotiation;
	/**
	 * Protected so that subclasses, for example in the start hooks, can reach the sub-services
	 * this flow created.
	 */
	protected CloseStepService closeStep;
	/**
	 * Order actions in the same order as the input references, filled by retrieveOrderActionList.
	 */
	private List<OmOrderAction> oaList;
	protected StartOrderActionProcessInternalService startOrderActionProcess;
	protected GetCurrentStepService getCurrentStep;
	private CurrentStepOutput outputInternal;
	
	
	public RestartProcessAndGetCurrentStepService() {
		super();
		this.closeStepInput = new CloseStepInput();
		this.outputInternal=null;
		currentStepInput = new CurrentStepInput();
		isForceFullNegotiation = false;
		oaList = new ArrayList<OmOrderAction>();
	}

	public OrderActionRef[] getOrderActionRefs() {
		return orderActionRefs;
	}

	public void setOrderActionRefs(OrderActionRef[] orderActionRefs) {
		this.orderActionRefs = orderActionRefs;
	}

	@Override
	protected void inputMapping() throws CihBaseException {
		if(getRestartProcessAndGetCurrentStepInput() == null) {
			IlMessage msg = new IlMessage(1000158);
			throw new InvalidUsageException(msg.getMsgText());
		}
		// A null or empty reference array is rejected before anything is looked up.
		if(input.getOrderActionRefs() == null || input.getOrderActionRefs().length <= 0) {
			IlMessage msg = new IlMessage(1000405, "orderActionRefs");
			throw new InvalidUsageException(msg.getMsgText());
		}
		this.orderID = getOrderIDFromOrderHeader(input);		
		if(input.isForceFullNegotiation())
			isForceFullNegotiation = true;
		// The close request is prepared before the order actions are resolved; a failed lookup
		// throws without running either sub-service.
		initCloseStepInput();
		retrieveOrderActionList();
	}

	@Override
	protected ErrorCode executeImpl() throws CihBaseException {
			
  		closeStep = (CloseStepService)Factory
			.CreateAnon(CloseStepService.class);
  		closeStep.setCloseStepInput(closeStepInput);
  		closeStep.setContext(this.getContext());
  		closeStep.execute();
  		setValidationFeedback(closeStep.getValidationFeedback());
  		setErrorCode(closeStep.getErrorCode());
  		m_errorCode = closeStep.getErrorCode();
  		// If the step cannot be closed, no process is restarted and no current step is fetched.
  		if (m_errorCode != ErrorCode.successCN) {
  			return m_errorCode;
  		}

		// One transaction covers every start; the first failing action rolls back the starts made
		// for earlier actions in this loop and returns its error code.
		IlSession.startTransaction();
		for (OmOrderAction oa : oaList) {
			startOrderActionProcess = (StartOrderActionProcessInternalService)Factory.CreateAnon(StartOrderActionProcessInternalService.class);
			startOrderActionProcess.setOrderAction(oa);
			// With full negotiation forced, quick action mode is switched off before the process
			// starts, but only for actions that have a quick action value.
			if (isForceFullNegotiation) {
				setInQuickActionMode(oa);
			}
			// The hooks bracket each start and do nothing here; subclasses override them and can
			// use startOrderActionProcess, which is already set to the current action.
			preStartOrderActionProcessHook();
			m_errorCode = startOrderActionProcess.execute();
			postStartOrderActionProcessHook();
			if (m_errorCode != ErrorCode.successCN) {
				IlSession.endTransaction(false);
				return m_errorCode;
			}
		}
		IlSession.endTransaction(true);
  		
   		// Runs only after the commit, so the current-step query sees the restarted processes.
   		mapOutputToInput(oaList, currentStepInput);
   		
   		getCurrentStep = (GetCurrentStepService)Factory
 		.CreateAnon(GetCurrentStepService.class);
   		getCurrentStep.setInput(currentStepInput);	
   		getCurrentStep.setContext(this.getContext());		
 		getCurrentStep.execute();
 		// Feedback from the current-step query is merged with the feedback kept from closing the
 		// step.
 		setValidationFeedback(getCihErrorHandler().unifyValidationFeedback(getValidationFeedback(), getCurrentStep.getValidationFeedback()));
 		m_errorCode = getCurrentStep.getErrorCode();
 		if (m_errorCode != ErrorCode.successCN) {
			return m_errorCode;
		}
		return m_errorCode;
	}

	@Override
	protected Object outputMapping() throws CihBaseException {
		output = new RestartProcessAndGetCurrentStepOutput();
		// Priority: the current step's navigation result, then the closed step's, then a result
		// holding only the collected validation feedback.
		outputInternal = getCurrentStep.getCurrentStepOutput();
		if (outputInternal != null) {
			output.setNavigationResult(outputInternal.getNavigationResult());
		} else if (closeStep.getCloseStepOutput() != null && closeStep.getCloseStepOutput().getNavigationResult() != null) {
			output.setNavigationResult(closeStep.getCloseStepOutput().getNavigationResult());
		} else {
			NavigationResultInfo navigationResultInfo = new NavigationResultInfo();
			navigationResultInfo.setMessages(getValidationFeedback());
			output.setNavigationResult(navigationResultInfo);
		}
		setRestartProcessAndGetCurrentStepOutput(output);
		return output;
	}

	protected void preStartOrderActionProcessHook() {
		return;
	}

	protected void postStartOrderActionProcessHook() {
		return;
	}

	/**
	 * Clears quick action mode on the given action only when it has a quick action value;
	 * otherwise it leaves the action untouched.
	 */
	private void setInQuickActionMode(OmOrderAction oa) {
		if (oa.getQuickActionVal() != null) {
			oa.setInQuickActionMode(false);
		}
	}
	
	/**
	 * Confirmation checks are marked not approved, and the close option is SOV, with its name
	 * decoded in the session's locale.
	 */
	private void initCloseStepInput() {
		closeStepInput.setConfirmationChecksApproved(false);

		closeStepInput.setSharedStepInstancesData(input.getSharedStepInstancesData());
		closeStepInput.setStepInstances(input.getStepInstances());
		closeStepInput.setStepContext(input.getStepContext());

		ValidValue closeOption = new ValidValue();
		closeOption.setCode(CloseOptionsTP.SOV.getCode());
		closeOption.setName(CloseOptionsTP.SOV.getDecode(IlSession.getSession().getLocale()));
		closeStepInput.setCloseOptions(closeOption);
	}
	
	/**
	 * Each reference's ID is converted to its OMS master ID and loaded. The first one that cannot
	 * be found aborts with InvalidUsageException. Duplicate references are added twice, so two
	 * refs to one action give two list entries.
	 */
	private void retrieveOrderActionList() throws InvalidUsageException {
		for (int i = 0; i < input.getOrderActionRefs().length; i++) {
			OrderActionRef oaRef = input.getOrderActionRefs(i);
			String orderActionID = EntityIDBaseAssist.getOMSMasterId(oaRef.getOrderActionID());
			OmOrderActionHolder orderActionH = new OmOrderActionHolder();
			if (OmOrderAction.getOrderActionByUnitId(orderActionID, false, orderActionH) != ErrorCode.successCN) {
				IlMessage msg = new IlMessage(86);
				throw new InvalidUsageException(msg.getMsgText());
			}
			oaList.add((OmOrderAction)orderActionH.getValue());
		}
	}

	/**
	 * Maps each order action into an ActionProcess to read its process ID, keeping list order. For
	 * example, with two actions, processIDs has two entries in the same order, and the order ID is
	 * set as the group ID.
	 */
	private void mapOutputToInput(List<OmOrderAction> oaList, CurrentStepInput currentStepInput) {
		ActionProcess[] actionProcesses = new ActionProcess[oaList.size()];
		String[] processIDs = new String[oaList.size()];
		int i = 0;
		for (OmOrderAction oa : oaList) {
			actionProcesses[i] = new ActionProcess();
			DataMapper.map(IlSession.getSession(), oa, actionProcesses[i]);
			processIDs[i] = actionProcesses[i].getProcessID();
			i++;
		}
		currentStepInput.setProcessGroupID(orderID);
		currentStepInput.setProcessIDs(processIDs);
	}

}
