/*
 * Serves a request for the data of a step within a named stage. It runs the inherited
 * return-to-stage flow with its resume hooks reduced to status checks, so nothing is resumed. The
 * setter copies the process IDs and stage name into the parent's input, while the order is found
 * from this input's process group ID, so the setter must run first. inputMapping opens an extra
 * session transaction that outputMapping closes before restoring and re-locking the session
 * activity and wrapping the parent's navigation result. Unlike the by-logical-name service, the
 * order-level hook checks only the order's status, not its actions.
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
import com.mellano.cih.services.processmanager.lib.GetDataOfStepInStageInput;
import com.mellano.cih.services.processmanager.lib.GetDataOfStepInStageOutput;
import com.mellano.cih.services.processmanager.lib.ReturnToStageInput;
import com.mellano.cih.services.processmanager.lib.ReturnToStageOutput;

import java.util.List;

public class GetDataOfStepInStageService extends ReturnToStageService {

	/**
	 * Holds the caller's input because only it carries the process group ID used to find the
	 * order; it stays null until the setter runs.
	 */
	GetDataOfStepInStageInput input = null;
	
	public GetDataOfStepInStageInput getGetDataOfStepInStageInput() {
		return input;
	}
	
	@Override
	protected ErrorCode validateInput() throws CihBaseException {
	
		try 
		{
			ErrorCode res = ErrorCode.successCN;
			String salesChannel = getUserSalesChannel();
			
			//Order Scenario
			OmOrder order = getOrderFromStepContextID();
			CheckDataServices.getInstance().checkValidOrderStatus(order, salesChannel);

			// A null or empty list skips the action checks; otherwise the first action with an
			// invalid status ends validation.
			List<OmOrderAction> inputOAs = getOrderActionListFromProcessInstIDList();
			if (inputOAs != null && !inputOAs.isEmpty()) {
		        for (OmOrderAction oa : inputOAs) {
			        CheckDataServices.getInstance().checkValidOrderActionStatus(oa);
		        }
			}
			return res;
				
		} catch (OmsBaseException e) {

			// OMS-layer failures leave as CIH exceptions mapped through the service's mapping
			// context.
			CihBaseException cihExc = convertOmsBaseException2CihBaseException(getMappingContext(), e);
			throw cihExc;
		}
	}

	// Maps the input onto the parent service's input
	public void setGetDataOfStepInStageInput(GetDataOfStepInStageInput input){
		this.input = input;
		// Only the process IDs and stage name reach the parent; a null argument throws
		// NullPointerException after the field is already overwritten.
		ReturnToStageInput rtInput = new ReturnToStageInput();
		rtInput.setProcessIDs(input.getProcessIDs());
		rtInput.setStageName(input.getStageName());
		setReturnToStageInput(rtInput);
	}
	
	public GetDataOfStepInStageOutput getGetDataOfStepInStageOutput()
	{
		return (GetDataOfStepInStageOutput)getOutput();
	}

	public void setGetDataOfStepInStageOutput(GetDataOfStepInStageOutput output)
	{
		setOutput(output);	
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
		ReturnToStageOutput rtOutput = (ReturnToStageOutput)super.outputMapping();
		// Each call closes one transaction level; one of them matches the startTransaction in
		// inputMapping.
		IlSession.endTransaction(false);
		IlSession.endTransaction(false);
		// Must be read before the next line replaces the session activity. Here the replacement
		// happens before updateActivityID runs, which is the reverse of the order in the
		// by-logical-name service.
		Assignment returnedAss = (Assignment) IlSession.getSession().getActivityVal().getTask();
		IlSession.getSession().setActivityVal(getActivity());
		try {
			returnedAss.updateActivityID();
		} catch (DataManagerException e) {
			// A DataManagerException is rethrown unchecked as CihRunTimeException.
			throw new CihRunTimeException(e);
		}
		
		GetDataOfStepInStageOutput gdOutput = new GetDataOfStepInStageOutput();
		gdOutput.setNavigationResult(rtOutput.getNavigationResult());
		// Only a non-null activity is locked and given a new transaction; a null one was still put
		// on the session above.
		if (getActivity() != null){
		    lockActivityAndStartTransaction(getActivity());
		}
		return gdOutput;
	}

	// Only validates the order status instead of resuming
	@Override
	ErrorCode exeResumeOrderOnOrder(List resumeOrderActions) throws CihBaseException
	{
		ErrorCode res = ErrorCode.successCN;
		// The raw list is assumed to hold order actions; it must be non-empty, and only the first
		// action's order is used.
		List<OmOrderAction> oa2Resume = resumeOrderActions;
		OmOrder order = oa2Resume.get(0).getorder();
		String salesChannel = getUserSalesChannel();
	   		     
	    try {
			// The actions themselves are not checked here, only their order's status against the
			// user's sales channel.
			CheckDataServices.getInstance().checkValidOrderStatus(order, salesChannel);
			return res;
				
		} catch (OmsBaseException e) {
			CihBaseException cihExc = convertOmsBaseException2CihBaseException(getMappingContext(), e);
			throw cihExc;
		}		
	}
	
	@Override
	ErrorCode exeResumeOrderOnOrderAction(OmOrderAction resumeOrderAction) throws CihBaseException
	{
		ErrorCode res = ErrorCode.successCN;
		try {
			// Validates the single action's status and reports success without resuming it.
			CheckDataServices.getInstance().checkValidOrderActionStatus(resumeOrderAction);
			return res;
			
		} catch (OmsBaseException e) {

			CihBaseException cihExc = convertOmsBaseException2CihBaseException(getMappingContext(), e);
			throw cihExc;
		}

	}

	@Override
	OmOrder getOrderFromStepContextID() {
	  		// Requires the input to be set first; the process group ID serves as the order's unit
	  		// ID for the lookup.
	  		String orderID = getGetDataOfStepInStageInput().getProcessGroupID();
      		OmOrderHolder orderHolder = new OmOrderHolder();
	  		OmOrder.getOrderByUnitId(orderID, false, orderHolder);
	  		return orderHolder.value;
		}
	
	/**
	 * Stage version of the status check. A stage missing from the action's process records the
	 * action's order unit ID and returns true, a non-repeatable stage throws
	 * NotRepeatableStepException, a jump ahead throws NavigationException, and other statuses
	 * return true. For example, two actions without the stage leave two IDs in the list.
	 */
	@Override
	public boolean checkFindStepStatusValidity(FindStepEnum findStepStatus, OmOrderAction oa, List<String> orderActionsDoNotHaveStageList) throws NotRepeatableStepException, NavigationException
	{
		IlMessage msg = null;
		try
		{
			String oaID = oa.getOrderUnitIdVal();
			if (findStepStatus == FindStepEnum.StageDoesNotExistInProcCN){
				orderActionsDoNotHaveStageList.add(oaID); 
			}
			else if (findStepStatus == FindStepEnum.StageCannotBeExecutedAgainCN) {
				msg = new IlMessage(1000198);
				throw new NotRepeatableStepException(msg.getMsgText());
			}
			else if (findStepStatus == FindStepEnum.CannotJumpToFutureStepCN) {
				IlMessage msg2 = new IlMessage(1000199);
				throw new NavigationException(msg2.getMsgText());
			}
			return true;
		}
		catch (RuntimeException e)
		{
			// Validation exception
			msg = new IlMessage(3009, e, true);
			// Any RuntimeException, such as a NullPointerException from a null oa or list, is
			// rethrown as CihRecoverableException.
			throw new CihRecoverableException(msg.getMsgText());
		}
	}

	@Override
	public boolean checkFindStepStatusPermissionsValidity(FindStepOutput findStepOutput) throws NavigationException, EntityLockedException
	{
		try
		{
			// The parent's boolean is ignored, so this returns true unless an exception is thrown;
			// an authorization failure is recast as a NavigationException with the same message.
			super.checkFindStepStatusPermissionsValidity(findStepOutput);
			return true;
		}
		catch (UnauthorizedAccessException e)
		{
			throw new NavigationException(e.getMessage());
		}
	}
	
}
