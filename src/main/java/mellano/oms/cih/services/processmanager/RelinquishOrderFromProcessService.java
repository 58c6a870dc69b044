/*
 * Hands an order over to a target sales channel and restarts its ordering processes for that
 * channel. When the session is inside an activity, executeImpl first closes the current step
 * through CloseStepService with the caller's close options and step data, and stops if that fails.
 * It then opens a session transaction, rejects the request if any step's order action is already
 * processed or submitted, optionally starts or restarts the order's processes for the target
 * channel, and records the channel on the order. inputMapping must run before executeImpl because
 * it loads the order that executeImpl reads.
 */
package mellano.oms.cih.services.processmanager;

import mellano.oms.cih.services.errorhandler.CihErrorHandler;
import mellano.oms.cih.services.orderingactivities.ActivityServiceBase;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.NegModeTP;
import mellano.oms.infra.exceptions.OmsBaseException;
import mellano.oms.ocs.StartOrderProcessesInternalService;
import mellano.oms.ocs.exceptions.OmsOrderActionIsCompletedException;
import mellano.oms.ocs.exceptions.OmsOrderActionIsSubmitedException;
import mellano.oms.ocs.lib.StartOrderProcessesInternalInput;
import mellano.oms.oem.OmOrder;
import mellano.oms.osact.foundation.SalesChannelBehaviorRef;
import mellano.oms.oshooks.OmHooks;

import com.mellano.cih.common.datatypes.ValidValue;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.oms.exceptions.ConsumerOutOfSyncException;
import com.mellano.cih.services.oms.exceptions.EntityLockedException;
import com.mellano.cih.services.oms.exceptions.OrderNegotiationCompletedException;
import com.mellano.cih.services.oms.lib.CloseStepInput;
import com.mellano.cih.services.orderaction.lib.OrderActionHeader;
import com.mellano.cih.services.processmanager.lib.OrderingProcessInstanceDataObject;
import com.mellano.cih.services.processmanager.lib.RelinquishOrderFromProcessInput;
import com.mellano.cih.services.processmanager.lib.RelinquishOrderFromProcessOutput;
import com.mellano.cih.services.processmanager.lib.StepInstance;

public class RelinquishOrderFromProcessService extends ActivityServiceBase {
	
	private RelinquishOrderFromProcessInput input;
	/**
	 * Loaded in inputMapping; stays null until then, so executeImpl depends on inputMapping having
	 * run first.
	 */
	private OmOrder order;
	
	public void setInput(RelinquishOrderFromProcessInput input) {
		this.input = input;
	}
	
	public void setRelinquishOrderFromProcessInput(
			RelinquishOrderFromProcessInput input) {
		this.input = input;
	}
	
	public RelinquishOrderFromProcessOutput getRelinquishOrderFromProcessOutput() {
		return (RelinquishOrderFromProcessOutput) getOutput();
	}
	
	public void setRelinquishOrderFromProcessOutput(
			RelinquishOrderFromProcessOutput output) {
		setOutput(output);
	}
	
	@Override
	protected ErrorCode executeImpl() throws CihBaseException {
		// Starts as success; the finally block uses it to choose between commit and rollback.
		ErrorCode errorCode = ErrorCode.successCN;
		// we need to call CloseStepService in case we are during Activity
		if (IlSession.getSession().getActivityVal() != null) {
			CloseStepService closeStepService = (CloseStepService) Factory.CreateAnon(CloseStepService.class);
			closeStepService.setContext(getContext());		
			CloseStepInput svcInput = new CloseStepInput();
	
			ValidValue closeOptions = new ValidValue();
			// Only the code of the caller's close option is passed on; no display name is set.
			closeOptions.setCode(input.getCloseOptions().getValueAsString());
			
			svcInput.setCloseOptions(closeOptions);
			svcInput.setSharedStepInstancesData(input.getSharedStepInstancesData());
			svcInput.setStepInstances(input.getStepInstances());
			svcInput.setStepContext(input.getStepContext());
			// The step is closed with confirmation checks marked as not approved and, below,
			// without validating the step context on save.
			svcInput.setConfirmationChecksApproved(false);
			closeStepService.setInput(svcInput);
			
			closeStepService.setValidateStepContextOnSave(false);		
			
			closeStepService.execute();
			errorCode = closeStepService.getErrorCode();
			// Any failure becomes errorCN, and it returns before the transaction is opened, so
			// nothing is committed or rolled back here.
			if (errorCode != ErrorCode.successCN){
				return ErrorCode.errorCN;
			}
			// The navigation result of the closed step becomes this service's navigation info.
			setNavigationResultInfo(closeStepService.getCloseStepOutput().getNavigationResult());
		}
		try {
			IlSession.startTransaction();	
			
			// Runs inside the transaction, so a rejection here is converted by the catch block and
			// rolled back.
			checkCompletedOAs();
			
			// The default target is the order's own sales channel; it is replaced only when the
			// handover hook is enabled and the input names a target channel.
			String targetChannelStr = this.order.getSalesChannelVal();
			if(OmHooks.isHandOverOrderNewFunctionality()) {
				if(input.getTargetSalesChannel() != null)
					targetChannelStr = input.getTargetSalesChannel().getValueAsString();
			}
			
			if(OmHooks.isHandOverOrderNewFunctionality()) {
				startOrRestartProcess(targetChannelStr, this.order);
            }
			// Runs whether or not the hook is enabled, so with the hook off the current channel is
			// reset to the order's own sales channel and no process is started.
			this.order.setCurrentSalesChannelVal(targetChannelStr);			
		}
		catch(OmsBaseException e) {
			// Setting the error code makes the finally block end the transaction with false, that
			// is a rollback, before the converted exception propagates.
			errorCode = ErrorCode.errorCN;
			CihErrorHandler errorHandler = new CihErrorHandler();
			throw errorHandler.convertAnyException2CihBaseException(e);
		}
		finally {
			// Commits only when errorCode is still success.
			IlSession.endTransaction(errorCode == ErrorCode.successCN);
		}
					
		return errorCode;
	}
	
	/**
	 * Builds the internal start request from the order's unit ID and skips the order validity
	 * check. A process that has not started yet is started only when the target channel's
	 * negotiation mode is ProcessDriven; for any other mode that flag is false.
	 */
	protected void startOrRestartProcess(String targetChannelStr, OmOrder order) throws OmsBaseException {
		StartOrderProcessesInternalInput startOrderProcessInp = StartOrderProcessesInternalInput.create();

		startOrderProcessInp.setOrderID(order.getOrderUnitIdVal());
		startOrderProcessInp.setCheckOrderValidity(false);

		NegModeTP.NegMode negMode = SalesChannelBehaviorRef.getNegModeBySalesChannel(targetChannelStr);		
		startOrderProcessInp.setStartProcessIfNotStarted(negMode == NegModeTP.ProcessDriven);
		startOrderProcessInp.setTargetSalesChannel(targetChannelStr);

		StartOrderProcessesInternalService startOrderSvc = (StartOrderProcessesInternalService) Factory
				.CreateAnon(StartOrderProcessesInternalService.class);
		startOrderSvc.setInput(startOrderProcessInp);
		startOrderSvc.execute();
	}
	
	@Override
	protected void inputMapping() throws CihBaseException {
		// The process group instance ID is used directly as the order ID for the lookup.
		String orderID = this.input.getSharedStepInstancesData().getProcessGroupInstance().getProcessGroupInstanceID();
		this.order = OmOrder.findOrderByOrderID(orderID);
	}
	
	@Override
	protected Object outputMapping() throws CihBaseException {
		RelinquishOrderFromProcessOutput output = new RelinquishOrderFromProcessOutput();
		// The output is registered before the base mapping, so the base class fills this same
		// object.
		setRelinquishOrderFromProcessOutput(output);
		
		//super is called last
		super.outputMapping();
		
		return getRelinquishOrderFromProcessOutput();
	}
	
	@Override
	protected void checkTransaction() throws OrderNegotiationCompletedException, EntityLockedException, ConsumerOutOfSyncException, InvalidUsageException {
		// The base transaction check runs only when no transaction is open in the session (ref
		// counter 0) and an activity is active; in all other cases it is skipped.
		if(IlSession.getSession().getRefCounterVal() == 0 && IlSession.getSession().getActivityVal() != null)
			super.checkTransaction();
	}
	
	//Reinitialize the output
	@Override
	protected Object validationOutputMapping() throws CihBaseException {
		// A fresh output object replaces any earlier one before the base validation mapping fills
		// it.
		setRelinquishOrderFromProcessOutput(new RelinquishOrderFromProcessOutput());
		return super.validationOutputMapping();
	}
	
	/**
	 * Walks the step instances in order and reads each one's order action header from its process
	 * data object. It throws on the first action whose status is "DO" (completed) or "DE"
	 * (submitted); any other status passes, and an empty array passes.
	 */
	private void checkCompletedOAs() throws OmsBaseException{
        StepInstance[] stepIn = input.getStepInstances();
        for (int i = 0; i < stepIn.length; i++) {
            OrderActionHeader orderActionHeader = ((OrderingProcessInstanceDataObject) stepIn[i].getProcessInstance().getProcessDataObject()).getOrderActionHeader();

            String actionStatus = orderActionHeader.getOrderActionStatus().getValueAsString();
            String orderActionID = orderActionHeader.getOrderActionID().getOrderActionID();

            if (actionStatus.equals("DO")) { //processed
                IlMessage msg = new IlMessage(1000387,orderActionID);
                throw new OmsOrderActionIsCompletedException(msg);
            }

            if (actionStatus.equals("DE")) {
                IlMessage msg = new IlMessage(1000385,orderActionID);
                throw new OmsOrderActionIsSubmitedException(msg);
            }
        }
	}
}
