/*
 * Serves a request for the data of a process step picked by logical name. It runs the inherited
 * return-to-step flow, but its resume hooks are replaced by status checks, so the order and order
 * actions are validated rather than resumed. The setter copies the process IDs and screen logical
 * name into the parent's input, while the order is looked up from this input's process group ID,
 * so the input must be set before validation or mapping runs. inputMapping opens an extra session
 * transaction, and outputMapping closes it, restores and re-locks the session activity, and wraps
 * the parent's navigation result.
 */
package mellano.oms.cih.services.processmanager;

import mellano.epi.datamanager.DataManagerException;
import mellano.oms.ahi.Assignment;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.exceptions.OmsBaseException;
import mellano.oms.ocs.CheckDataServices;
import mellano.oms.oem.FindStepEnum;
import mellano.oms.oem.FindStepOutput;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderHolder;

import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.UnauthorizedAccessException;
import com.mellano.cih.services.oms.exceptions.CihRecoverableException;
import com.mellano.cih.services.oms.exceptions.CihRunTimeException;
import com.mellano.cih.services.oms.exceptions.EntityLockedException;
import com.mellano.cih.services.oms.exceptions.NavigationException;
import com.mellano.cih.services.oms.exceptions.NotRepeatableStepException;
import com.mellano.cih.services.processmanager.lib.GetDataOfStepByLogicalNameInput;
import com.mellano.cih.services.processmanager.lib.GetDataOfStepByLogicalNameOutput;
import com.mellano.cih.services.processmanager.lib.ReturnToStepByLogicalNameInput;
import com.mellano.cih.services.processmanager.lib.ReturnToStepByLogicalNameOutput;

import java.util.List;

public class GetDataOfStepByLogicalNameService extends ReturnToStepByLogicalNameService {

	/**
	 * Kept alongside the parent's input because the process group ID used to find the order is
	 * read only from here; it stays null until the setter runs.
	 */
	GetDataOfStepByLogicalNameInput input = null;
	
	public GetDataOfStepByLogicalNameInput getGetDataOfStepByLogicalNameInput() {
		return input;
	}
	
	@Override
	protected ErrorCode validateInput() throws CihBaseException {

		try 
		{
			ErrorCode res = ErrorCode.successCN;
			// Read before any check so the order status is judged against the caller's sales
			// channel.
			String salesChannel = getUserSalesChannel();

			//Order Scenario
			OmOrder order = getOrderFromStepContextID();
			CheckDataServices.getInstance().checkValidOrderStatus(order, salesChannel);
			
			// A null or empty list skips the action checks, leaving only the order status
			// validated; the first failing action stops the loop.
			List<OmOrderAction> inputOAs = getOrderActionListFromProcessInstIDList();
			if (inputOAs != null && !inputOAs.isEmpty()) {
		        for (OmOrderAction oa : inputOAs) {
			        CheckDataServices.getInstance().checkValidOrderActionStatus(oa);
		        }
			}
			return res;
				
		} catch (OmsBaseException e) {

			// Every OMS-layer failure from the checks leaves as a CIH exception mapped through the
			// service's mapping context.
			CihBaseException cihExc = convertOmsBaseException2CihBaseException(getMappingContext(), e);
			throw cihExc;
		}
	}

	// Maps the input onto the parent service's input
	public void setGetDataOfStepByLogicalNameInput(GetDataOfStepByLogicalNameInput input){
		this.input = input;
		// A fresh parent input is built on each call, and only the process IDs and screen logical
		// name reach the inherited navigation. A null argument throws NullPointerException here,
		// after the field has already been set to null.
		ReturnToStepByLogicalNameInput rtInput = new ReturnToStepByLogicalNameInput();
		rtInput.setProcessIDs(input.getProcessIDs());
		rtInput.setScreenLogicalName(input.getScreenLogicalName());
		setReturnToStepByLogicalNameInput(rtInput);
	}
	
	public GetDataOfStepByLogicalNameOutput getGetDataOfStepByLogicalNameOutput()
	{
		return (GetDataOfStepByLogicalNameOutput)getOutput();
	}

	public void setGetDataOfStepByLogicalNameOutput(GetDataOfStepByLogicalNameOutput output)
	{
		setOutput(output);	
	}

	// Only validates the order and order action statuses instead of resuming
	@Override
	ErrorCode exeResumeOrderOnOrder(List resumeOrderActions) throws CihBaseException
	{
		ErrorCode res = ErrorCode.successCN;
		// The raw list is treated as order actions without a check; get(0) needs at least one
		// entry, and the order is taken from the first action only.
		List<OmOrderAction> oa2Resume = resumeOrderActions;
		OmOrder order = oa2Resume.get(0).getorder();
		// Runs outside the try, so only the status checks' OmsBaseException is converted.
		String salesChannel = getUserSalesChannel();
		try {
			CheckDataServices.getInstance().checkValidOrderStatus(order, salesChannel);
	        for (OmOrderAction oa : oa2Resume) {
		        CheckDataServices.getInstance().checkValidOrderActionStatus(oa);
	        }
			return res;

		} catch (OmsBaseException e) {
			CihBaseException cihExc = convertOmsBaseException2CihBaseException(getMappingContext(), e);
			throw cihExc;
		}		
	}

	/**
	 * Per-action counterpart of exeResumeOrderOnOrder: it checks the single action's status and
	 * returns success without resuming it.
	 */
	@Override
	ErrorCode exeResumeOrderOnOrderAction(OmOrderAction resumeOrderAction) throws CihBaseException
	{
		ErrorCode res = ErrorCode.successCN;			
	    try {
	        CheckDataServices.getInstance().checkValidOrderActionStatus(resumeOrderAction);
	        return res;

	    } catch (OmsBaseException e) {
	        CihBaseException cihExc = convertOmsBaseException2CihBaseException(getMappingContext(), e);
	        throw cihExc;
	    }
	}

	
	@Override
	protected void inputMapping() throws CihBaseException
	{
		super.inputMapping();
		IlSession.startTransaction();  // avoid releasing of kernel transaction. This transaction will be released by the method outputMapping
	}

	
	@Override
	protected Object outputMapping() throws CihBaseException
	{
		ReturnToStepByLogicalNameOutput rtOutput = (ReturnToStepByLogicalNameOutput)super.outputMapping();
		// Each call closes one transaction level; one of the two matches the startTransaction in
		// inputMapping.
		IlSession.endTransaction(false);
		IlSession.endTransaction(false);
		// Read before setActivityVal below replaces the session activity, so the assignment is the
		// task of the activity the session held at this point; a task of another type throws
		// ClassCastException.
		Assignment returnedAss = (Assignment) IlSession.getSession().getActivityVal().getTask();
		try {
			returnedAss.updateActivityID();
		} catch (DataManagerException e) {
			// A DataManagerException from the update is rethrown unchecked as CihRunTimeException.
			throw new CihRunTimeException(e);
		}
		// Puts the service's own activity back on the session even when it is null; only a
		// non-null activity is then locked with a new transaction started.
		IlSession.getSession().setActivityVal(getActivity());
		GetDataOfStepByLogicalNameOutput gdOutput = new GetDataOfStepByLogicalNameOutput();
		gdOutput.setNavigationResult(rtOutput.getNavigationResult());
		if (getActivity() != null){
		   lockActivityAndStartTransaction(getActivity());
		}
		return gdOutput;
	}

	@Override
	OmOrder getOrderFromStepContextID() {
	  	    // Needs the input set first. The process group ID is used as the order's unit ID, and
	  	    // the result is whatever the lookup leaves in the holder.
	  	    String orderID = getGetDataOfStepByLogicalNameInput().getProcessGroupID();
	  	    OmOrderHolder orderHolder = new OmOrderHolder();
	  	    OmOrder.getOrderByUnitId(orderID, false, orderHolder);
	  	    return orderHolder.value;
		}

	@Override
	public boolean checkFindStepStatusValidity(FindStepEnum findStepStatus, OmOrderAction oa, List<String> io_invalidOAs) throws NotRepeatableStepException, NavigationException
	{
		try
		{
			// Delegates to the static form with the inherited m_stepLogicalName; a
			// RuntimeException escaping it is rewrapped with message 3009.
			return checkFindStepStatusValidity(findStepStatus, oa, io_invalidOAs, m_stepLogicalName);
		}
		catch (RuntimeException e)
		{
			// Validation exception
			IlMessage msg = new IlMessage(3009, e, true);
			throw new CihRecoverableException(msg.getMsgText());
		}
	}
	
	@Override
	public boolean checkFindStepStatusPermissionsValidity(FindStepOutput findStepOutput) throws NavigationException, EntityLockedException
	{
		try
		{
			// The parent's result is ignored, so this returns true whenever no exception is
			// thrown; an UnauthorizedAccessException becomes a NavigationException carrying the
			// same message.
			super.checkFindStepStatusPermissionsValidity(findStepOutput);
			return true;
		}
		catch (UnauthorizedAccessException e)
		{
			throw new NavigationException(e.getMessage());
		}
	}
	
	/**
	 * Maps a find-step status to an outcome. A step missing from the action's process adds the
	 * action's order unit ID to io_invalidOAs and still returns true. A non-repeatable step throws
	 * NotRepeatableStepException, a jump to a future step throws NavigationException, and any
	 * other status returns true. For example, StepDoesNotExistInProcCN for two actions leaves both
	 * IDs in the list with no exception.
	 */
	public static boolean checkFindStepStatusValidity(FindStepEnum findStepStatus, OmOrderAction oa, List<String> io_invalidOAs, String logicalName) throws NotRepeatableStepException, NavigationException
	{
		try
		{
			String oaID = oa.getOrderUnitIdVal();
			if (findStepStatus == FindStepEnum.StepDoesNotExistInProcCN)
				io_invalidOAs.add(oaID);
			else if (findStepStatus == FindStepEnum.StepCannotBeExeAgainCN) {
				IlMessage msg = new IlMessage(1000198);
				throw new NotRepeatableStepException(msg.getMsgText());
			}
			else if (findStepStatus == FindStepEnum.CannotJumpToFutureStepCN) {			
				IlMessage msg = new IlMessage(1000199);
				throw new NavigationException(msg.getMsgText());
			}
			return true;
		}
		catch (RuntimeException e)
		{
			// Validation exception
			IlMessage msg = new IlMessage(3009, e, true);
			// Any RuntimeException, including a NullPointerException from a null oa or list, is
			// rethrown as CihRecoverableException.
			throw new CihRecoverableException(msg.getMsgText());
		}
	}
}
