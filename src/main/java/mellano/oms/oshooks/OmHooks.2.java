package mellano.oms.oshooks;

import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.epi.util.params.StringHolder;
import mellano.oms.ahi.Assignment;
import mellano.oms.ahi.ahsynch.SyncHandler;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.AmendAllowedTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CancelAllowedTP;
import mellano.oms.infra.domains.MilestoneTypeTP;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.oem.OmOrderUnit;
import mellano.oms.oem.OmOrderUnitHolder;
import mellano.oms.osact.general.ActivityServices;
import java.util.Iterator;
import java.util.List;

/**
 * Abstract hook class. Each static entry point forwards to the matching _m method on the object
 * from getInstance(), and the _m methods hold the default behaviour. Callers get errorCN instead
 * of an exception: any exception is caught, wrapped in message 3009 and pushed on the session
 * message stack.
 */
public abstract class OmHooks implements BusinessObject, NonTransactional
{
	// ----------------------RELATED TO AMEND--------------------------------
	/**
	 * Name:			isValidForAmend
	 * description: 	Checks amend validity
	***/	
	
	public ErrorCode isValidForAmend(OmOrderAction iOrderAction,BooleanHolder oGenericValidation)
	{
		try
        {
			
			iOrderAction.getOrderTypeNameVal();
			
			IlSession is = IlSession.getSession();
			CancelAllowedTP.CancelAllowed cancelAllowed = null;
			
			// PONR Check . NO Amend after PONR 
			if (isPONRByAmendAllowedField(iOrderAction))
			{
				IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(1051));
				return ErrorCode.errorCN;
			}
			
			cancelAllowed = iOrderAction.getCancelAllowedVal();
			
			// Amend is allowed for heavy cancel types, or when cancel is not allowed but amend is explicitly allowed
			if (!(cancelAllowed == OmOrderAction.cancelConditionalHeavyCN
					|| cancelAllowed == OmOrderAction.cancelHeavyCN
					||(cancelAllowed == OmOrderAction.cancelNotAllowedCN  && 
		    			(iOrderAction.getAmendAllowedIndVal() == AmendAllowedTP.AL))))
			{
				IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(1052));
				return ErrorCode.errorCN;
			}
			
			if (isPONRByAmendAllowedField(iOrderAction))
			{
				IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(1051));
				return ErrorCode.errorCN;
			}
			
			// Past the point of no return, amend is blocked unless the amend indicator is AL, so
			// AL overrides the PONR state here.
			if (_mIsPassPONR(iOrderAction) && iOrderAction.getAmendAllowedIndVal() != AmendAllowedTP.AL)
			{
				if (is.isIcsSession())
				{
				}
				IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(1051));
				return ErrorCode.errorCN;
			}			
			
			// Anything other than TRUE fails, not just FALSE. Message 1051 is pushed only when the
			// caller passed oGenericValidation as true; otherwise the failure is silent.
			if (iOrderAction.isReached(MilestoneTypeTP.Committed) != BooleanValTP.TRUE)
			{
				if (oGenericValidation.value)
				{
					IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(1051));
				}
				return ErrorCode.errorCN;
			}

				// An order action whose number is in a porting process is rejected with message
				// 1052 even when every earlier check passed.
				if (ActivityServices.isNumberInPortingProcess(iOrderAction))
				{
					IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(1052));
					return ErrorCode.errorCN;
				}
	 		
				// oGenericValidation is cleared only on success, so on any failure the caller
				// still sees the value it passed in.
				oGenericValidation.value = false;
				return  ErrorCode.successCN;

        }
        catch (Exception e)
        {
        	IlMessage msg = new IlMessage(3009, e, true);
         	IlSession.getSession().getMessageStack().push(msg);        
			return ErrorCode.errorCN;
        }
    }

	/**
	 * Name: setAmendInfo
	 * 
	 *	description: 	Sets Amend info. in synchronization tables
	***/	
	
	public static ErrorCode setAmendInfo(OmOrderAction iOriginalOA, OmOrderActionHolder ioAmendingOA)
	{

		try {
			return getInstance()._mSetAmendInfo(iOriginalOA,ioAmendingOA);
		}
		 catch (Exception e)
		 {
		 	 
		 	IlMessage msg = new IlMessage(3009, e, true);
		  	 IlSession.getSession().getMessageStack().push(msg);
		  			
		  	         return ErrorCode.errorCN;
		 }
		 
	}

	/**
	 * Subscribes the amending order action and then removes the original from synchronization. A
	 * failed subscribe pushes message 5 but does not stop the removal.
	 */
	public ErrorCode _mSetAmendInfo(OmOrderAction iOriginalOA, OmOrderActionHolder ioAmendingOA)
	{
		
			try {
				
			
			ErrorCode stat = ErrorCode.successCN;
			List msgParams = new TypedList(String.class);

			stat =  SyncHandler.subscribeToSynchronization(ioAmendingOA.value);		
			if (stat != ErrorCode.successCN)
			{
				msgParams.add(Utils.strCast(ioAmendingOA.value));
				IlSession.getSession().getMESSAGE_STACKVal().push(5,msgParams,null,null,null,null,0);
	 		}
	 		
			// This overwrites the subscribe status, so the returned code reflects only the
			// removal. A subscribe failure is visible only through message 5.
			stat = SyncHandler.removeFromSynchronization(iOriginalOA);
			if (stat != ErrorCode.successCN)
	 		{
	 			msgParams.add(Utils.strCast(iOriginalOA));
	 			IlSession.getSession().getMESSAGE_STACKVal().push(6,msgParams,null,null,null,null,0);
	 		}
				

		return stat;
		 
			}
			 catch (Exception e)
			 {
			 	 
			 	IlMessage msg = new IlMessage(3009, e, true);
			  	 IlSession.getSession().getMessageStack().push(msg);
			  			
			  	         return ErrorCode.errorCN;
			 }
			 
		}


	// ----------------------RELATED TO WITHDRAW AMEND--------------------------------
	/** 
	 * Name: withdrawAmend
	 * 
	 *	description: 	Subscribes the order action being amended back to synchronization
	***/	
	
	public static ErrorCode withdrawAmend(OmOrderAction iBeingAmendedOA, OmOrderActionHolder ioAmendingOA)
	{

		try {
			return getInstance()._mWithdrawAmend(iBeingAmendedOA,ioAmendingOA);
		}
		 catch (Exception e)
		 {
		 	 
		 	IlMessage msg = new IlMessage(3009, e, true);
		  	 IlSession.getSession().getMessageStack().push(msg);
		  			
		  	         return ErrorCode.errorCN;
		 }
		 
	}

	/**
	 * Only the order action being amended is subscribed back. Its status is returned unchanged,
	 * and message 5 is pushed when it is not success.
	 */
	public ErrorCode _mWithdrawAmend(OmOrderAction iBeingAmendedOA, OmOrderActionHolder ioAmendingOA)
	{
		
			try {
			
			ErrorCode stat = ErrorCode.successCN;
		//This invokes the ahi
			stat =  SyncHandler.subscribeToSynchronization(iBeingAmendedOA);		
			if (stat != ErrorCode.successCN)
			{
			    IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(5));
	 		}
				

		return stat;
		 
			}
			 catch (Exception e)
			 {
			 	 
			 	IlMessage msg = new IlMessage(3009, e, true);
			  	 IlSession.getSession().getMessageStack().push(msg);
			  			
			  	         return ErrorCode.errorCN;
			 }
			 
		}


	/**
	Name:		getUserConfirmationForAmendCustomChecks 
 	description:  Confirm validity for Amend 
	****/
	public static ErrorCode getUserConfirmationForAmendCustomChecks(OmOrderAction iOrderAction,BooleanHolder oGenericValidation,StringHolder oMessage)
	{
		try
		{ 
			// The override works on fresh holder copies. The caller's holders are written back
			// only when the call returns without throwing, so an exception leaves them untouched.
			BooleanHolder oGenericValidation_valueH = new BooleanHolder(oGenericValidation.value);
			StringHolder oMessage_valueH = new StringHolder(oMessage.value);
			ErrorCode rc = getInstance()._mGetUserConfirmationForAmendCustomChecks(iOrderAction, oGenericValidation_valueH,oMessage_valueH);
			oGenericValidation.value = oGenericValidation_valueH.value;
			oMessage.value = oMessage_valueH.value;
			return rc;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
         	IlSession.getSession().getMessageStack().push(msg);        
			return ErrorCode.errorCN;
		}
	}
	/**
	Name:		_mGetUserConfirmationForAmendCustomChecks 
 	description:  Confirm validity for Amend (default)
	****/
	public ErrorCode _mGetUserConfirmationForAmendCustomChecks(OmOrderAction iOrderAction, BooleanHolder oGenericValidation, StringHolder oMessage)
	{
		try
		{
		 	// The default accepts the amend with generic validation on and no confirmation
		 	// message.
		 	oGenericValidation.value = true;
		 	oMessage.value = null;
		 	return ErrorCode.successCN;
		 }
		 catch(Exception e)
		 {
		 	IlMessage msg = new IlMessage(3009, e, true);
         	IlSession.getSession().getMessageStack().push(msg);        
			return ErrorCode.errorCN;
		 }
	}

	/**
	* Name: isValidForScheduleOACustomChecks 
 	* description:  Verifies validity for scheduling an order action (default)
	***/
	
	public static ErrorCode isValidForScheduleOACustomChecks(OmOrderAction iOrderAction, BooleanHolder oGenericValidation,boolean isCalledFromDo)
	{
		try
		{ 
			return getInstance()._mIsValidForScheduleOACustomChecks(iOrderAction, oGenericValidation,isCalledFromDo);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
         	IlSession.getSession().getMessageStack().push(msg);        
			return ErrorCode.errorCN;
		}
	}
	/**
	 * Name: _mIsValidForScheduleOACustomChecks
 	 * description:  Verifies validity for scheduling an order action (default)
	****/	
	
	public ErrorCode _mIsValidForScheduleOACustomChecks(OmOrderAction iOrderAction, BooleanHolder oGenericValidation,boolean isCalledFromDo)
	{
		try
		{	
			// The isCalledFromDo flag is dropped here. Calling through getInstance() means a
			// subclass override of the two-argument form is the one reached.
			return getInstance()._mIsValidForScheduleOACustomChecks(iOrderAction, oGenericValidation);		
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
         	IlSession.getSession().getMessageStack().push(msg);        
			return ErrorCode.errorCN;
		}	
	}	
	
	/**
	 * Name: _mIsValidForScheduleOACustomChecks
 	 * description:  Verifies validity for scheduling an order action (default)
	****/
	
	public ErrorCode _mIsValidForScheduleOACustomChecks(OmOrderAction iOrderAction, BooleanHolder oGenericValidation)
	{
		try
		{			
			return ErrorCode.successCN;		
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
         	IlSession.getSession().getMessageStack().push(msg);        
			return ErrorCode.errorCN;
		}
	}
		
	/**
	* Name: isValidForScheduleMilestone 
 	* description:  Verifies validity for scheduling a milestone (default)
	****/
	
	public static ErrorCode isValidForScheduleMilestone(OmOrderActionHolder io_iOrderAction, MilestoneTypeTP.MilestoneType iMilestoneType,java.util.Date iDueDate,java.util.Date iEarlyDate,boolean iMoveNextMilestones)
	{
		try
		{ 
			return getInstance()._mIsValidForScheduleMilestone(io_iOrderAction, iMilestoneType,iDueDate,iEarlyDate,iMoveNextMilestones);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
         	IlSession.getSession().getMessageStack().push(msg);        
			return ErrorCode.errorCN;
		}
	}
	/**
	 * Name: _mIsValidForScheduleMilestone
 	 * description:  Verifies validity for scheduling a milestone (default)
	****/	
	
	public ErrorCode _mIsValidForScheduleMilestone(OmOrderActionHolder io_iOrderAction, MilestoneTypeTP.MilestoneType iMilestoneType,java.util.Date iDueDate,java.util.Date iEarlyDate,boolean iMoveNextMilestones)
	{
		try
		{			
			return ErrorCode.successCN;		
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
         	IlSession.getSession().getMessageStack().push(msg);        
			return ErrorCode.errorCN;
		}
	}	

	/**
	* Name: handleSelectionGroups 
 	* description:  Handles the split selection groups (default)
	****/
	
	public static ErrorCode handleSelectionGroups(List iOAids,String iSplitStepName, ListSetHolder ioSplitGroup, BooleanHolder oSplitFlag)
    {
    	try { 
			// Same copy-in and copy-out pattern as above. The returned group is wrapped in a new
			// ProtectableListSet before it is handed back to the caller.
			ListSetHolder ioSplitGroup_valueH = new ListSetHolder(ioSplitGroup.value);
			BooleanHolder oSplitFlag_valueH = new BooleanHolder(oSplitFlag.value);
		    ErrorCode rc = getInstance()._mHandleSelectionGroups(iOAids,iSplitStepName,ioSplitGroup_valueH,oSplitFlag_valueH);
			ioSplitGroup.value = new ProtectableListSet(ioSplitGroup_valueH.value);
			oSplitFlag.value = oSplitFlag_valueH.value;
			return rc;
		}
		 catch (Exception e)
		 {
		 	 
		 	IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
	}

    }
    /**
	 * Name: _mHandleSelectionGroups
 	 * description:  Handles the split selection groups (default: split)
	****/	
    public ErrorCode _mHandleSelectionGroups(List iOAids,String iSplitStepName, ListSetHolder ioSplitGroup, BooleanHolder oSplitFlag)
    {
    	try 
		{
			// The default always asks for a split and leaves ioSplitGroup as it was received.
			oSplitFlag.value = true;
			return ErrorCode.successCN;
    	}
    	catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);        
			return ErrorCode.errorCN;
	    }

    }
    /**
	* Name: isValidForOnHold 
 	* description:  Verifies validity for hold(default)
	****/
	
	public static ErrorCode isValidForOnHold(OmOrderUnit iOrderUnit, BooleanHolder oGenericValidation,boolean isCalledFromDo)
	{
		try
		{ 
			return getInstance()._mIsValidForOnHold(iOrderUnit, oGenericValidation,isCalledFromDo);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
         	IlSession.getSession().getMessageStack().push(msg);        
			return ErrorCode.errorCN;
		}
	}
	/**
	 * Name: _mIsValidForOnHold
 	 * description:  Verifies validity for hold(default)
	****/	
	public ErrorCode _mIsValidForOnHold(OmOrderUnit iOrderUnit, BooleanHolder oGenericValidation,boolean isCalledFromDo)
	{
		try
		{	
			// The isCalledFromDo flag is dropped, and dispatch goes through getInstance() to the
			// two-argument form.
			return getInstance()._mIsValidForOnHold(iOrderUnit, oGenericValidation);
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
         	IlSession.getSession().getMessageStack().push(msg);        
			return ErrorCode.errorCN;
		}	
	}	
	
	/**
	 * Name: _mIsValidForOnHold
 	 * description:  Verifies validity for hold(default)
	****/	
	
	public ErrorCode _mIsValidForOnHold(OmOrderUnit iOrderUnit, BooleanHolder oGenericValidation)
	{
		try
		{			
			return ErrorCode.successCN;		
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
         	IlSession.getSession().getMessageStack().push(msg);        
			return ErrorCode.errorCN;
		}
	}

// ---------------------

    /**
	* Name: isValidForResume 
 	* description:  Verifies validity for resume (default)
	****/
	
	public static ErrorCode isValidForResume(OmOrderUnit iOrderUnit, BooleanHolder oGenericValidation,boolean isCalledFromDo)
	{
		try
		{ 
			return getInstance()._mIsValidForResume(iOrderUnit, oGenericValidation,isCalledFromDo);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
         	IlSession.getSession().getMessageStack().push(msg);        
			return ErrorCode.errorCN;
		}
	}
	/**
	 * Name: _mIsValidForResume
 	 * description:  Verifies validity for resume (default)
	****/	
	public ErrorCode _mIsValidForResume(OmOrderUnit iOrderUnit, BooleanHolder oGenericValidation,boolean isCalledFromDo)
	{
		try
		{	
			// The isCalledFromDo flag is dropped, and dispatch goes through getInstance() to the
			// two-argument form.
			return getInstance()._mIsValidForResume(iOrderUnit, oGenericValidation);
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
         	IlSession.getSession().getMessageStack().push(msg);        
			return ErrorCode.errorCN;
		}	
	}	
	
	/**
	 * Name: _mIsValidForResume
 	 * description:  Verifies validity for resume (default)
	****/	
	
	public ErrorCode _mIsValidForResume(OmOrderUnit iOrderUnit, BooleanHolder oGenericValidation)
	{
		try
		{			
			return ErrorCode.successCN;		
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
         	IlSession.getSession().getMessageStack().push(msg);        
			return ErrorCode.errorCN;
		}
	}
	
	/**
	 * Name: completeImmediateCancel
 	 * description:  Completes the immediate cancellation of an order action
	 ****/
	public static ErrorCode completeImmediateCancel(OmOrderAction iCanceledOA)
	{
		try
		{
			return getInstance()._mCompleteImmediateCancel(iCanceledOA);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
         	IlSession.getSession().getMessageStack().push(msg);        
			return ErrorCode.errorCN;
		}
	}
	
	public ErrorCode _mCompleteDiscontinueOrderAction(OmOrderAction iDiscontinueedOA)
	{
		try
		{
			// A discontinued order action is completed exactly like an immediate cancel.
			return _mCompleteImmediateCancel(iDiscontinueedOA);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
         	IlSession.getSession().getMessageStack().push(msg);        
			return ErrorCode.errorCN;
		}
	}
	
	/**
	 * Name: _mCompleteImmediateCancel
 	 * description:  Completes the immediate cancellation of an order action.
	 *               If the order action is being amended, its amending order actions
	 *               are subscribed to synchronization first; then the canceled
	 *               order action is removed from synchronization.
	 ****/	
	public ErrorCode _mCompleteImmediateCancel(OmOrderAction iCanceledOA)
	{
		try
		{
			ListSet amendingOAs = new TypedListSet(OmOrderAction.class);
			
			//check if activity is being amended
			if(iCanceledOA.getStatus() == OmOrderAction.oaStatusBeingAmendedCN)
			{
				ListSetHolder amendingOAsH = new ListSetHolder(amendingOAs);
				iCanceledOA.getAmendingOA(amendingOAsH);
				amendingOAs=new ProtectableListSet(amendingOAsH.value);		
						
				Iterator _itr_oa= amendingOAs.iterator();
				OmOrderAction oa = null;
				while (_itr_oa.hasNext())
				{
					oa =(OmOrderAction)_itr_oa.next();
					// Only errorCN stops the loop. Any other non-success code lets the next order
					// action be tried.
					if (SyncHandler.subscribeToSynchronization(oa) == ErrorCode.errorCN)
						return ErrorCode.errorCN;	
				}
			}

			return iCanceledOA.removeFromSynchronization();

		} catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
						IlSession.getSession().getMessageStack().push(msg);		
			return ErrorCode.errorCN;
		}
	}	

	/**
	 * Name: isValidForWithdrawAmendOACustomChecks
 	 * description:  Verifies validity for withdrawing an amend
	 ****/
	public static ErrorCode isValidForWithdrawAmendOACustomChecks(OmOrderAction iOrderAction, BooleanHolder oGenericValidation, boolean isCalledFromDo)	
	{
		try
		{
			return getInstance()._mIsValidForWithdrawAmendOACustomChecks(iOrderAction,oGenericValidation, isCalledFromDo);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
         	IlSession.getSession().getMessageStack().push(msg);        
			return ErrorCode.errorCN;
		}
	}
	
	/**
	 * Name: _mIsValidForWithdrawAmendOACustomChecks
 	 * description:  Verifies validity for withdrawing an amend
	 ****/
	public ErrorCode _mIsValidForWithdrawAmendOACustomChecks(OmOrderAction iOrderAction, BooleanHolder oGenericValidation, boolean isCalledFromDo)	
	{
		try
		{
			// The isCalledFromDo flag is dropped, and dispatch goes through getInstance() to the
			// two-argument form.
			return getInstance()._mIsValidForWithdrawAmendOACustomChecks(iOrderAction,oGenericValidation);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
         	IlSession.getSession().getMessageStack().push(msg);        
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Name: _mIsValidForWithdrawAmendOACustomChecks
 	 * description:  Verifies validity for withdrawing an amend (default).
 	 *               Only immediate or limited cancel types are checked against the
 	 *               cancel custom checks; a failure is overridden when provisioning
 	 *               allows the withdraw.
	 ****/
	public ErrorCode _mIsValidForWithdrawAmendOACustomChecks(OmOrderAction iOrderAction, BooleanHolder oGenericValidation)	
	{
		ErrorCode retStatus = ErrorCode.successCN;
		try
		{
			CancelAllowedTP.CancelAllowed cancelAllowed = null;
			OmOrderUnit originalCancelledOrderUnit = null;
			// Generic validation starts as false. It changes only if the cancel custom checks
			// below set it.
			oGenericValidation.value = false;
			cancelAllowed = iOrderAction.getCancelAllowedVal();
			// Only the IM and LI cancel types go on to the cancel checks. Every other cancel type,
			// including null, is an error at this point.
			if (cancelAllowed != CancelAllowedTP.IM && cancelAllowed != CancelAllowedTP.LI)
			{
				retStatus = ErrorCode.errorCN;
			}
			else
			{
				OmOrderUnitHolder originalCancelledOrderUnitH = new OmOrderUnitHolder(originalCancelledOrderUnit);
				retStatus = iOrderAction.getParentOrderUnit(originalCancelledOrderUnitH);
				originalCancelledOrderUnit = originalCancelledOrderUnitH.value;
				// A failed lookup and a missing parent order unit are treated the same way: both
				// become errorCN.
				if (retStatus == ErrorCode.successCN && originalCancelledOrderUnit != null)
				{
					BooleanHolder oGenericValidation_valueH = new BooleanHolder(oGenericValidation.value);
					// The trailing true is passed on to the cancel checks as their isCalledFromDo
					// argument. Any non-success result is collapsed to errorCN so that the
					// provisioning override below can match it.
					retStatus = isValidForCancelOACustomChecks(iOrderAction, oGenericValidation_valueH, originalCancelledOrderUnit, true);
					oGenericValidation.value = oGenericValidation_valueH.value;
					if (retStatus != ErrorCode.successCN)
					{
						retStatus = ErrorCode.errorCN;
					}
				}
				else
				{
					retStatus = ErrorCode.errorCN;
				}
			}
			// Provisioning can turn any errorCN from above into success, including a wrong cancel
			// type or a missing parent unit. An exception skips this override.
			if (retStatus == ErrorCode.errorCN && iOrderAction.checkProvisioningForWithdrawAmend())
			{
				retStatus = ErrorCode.successCN;
			}
			return retStatus;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
         	IlSession.getSession().getMessageStack().push(msg);        
			retStatus = ErrorCode.errorCN;
			return retStatus;
		}
	}

	/**
	 * Name: getNextReferenceNumber
 	 * description:  Returns the next reference number of an order unit
	 ****/
	public static ErrorCode getNextReferenceNumber(OmOrderUnit iOrderUnit, java.lang.String iParentReferenceNumber, StringHolder oSRefNum)
	{
		try
		{
			return getInstance()._mGetNextReferenceNumber(iOrderUnit, iParentReferenceNumber, oSRefNum);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
         	IlSession.getSession().getMessageStack().push(msg);        
			return ErrorCode.errorCN;
		}
	}
	
	/**
	 * Name: _mGetNextReferenceNumber
 	 * description:  Returns the next reference number of an order unit (default)
	 ****/	
	public ErrorCode _mGetNextReferenceNumber(OmOrderUnit iOrderUnit, java.lang.String iParentReferenceNumber, StringHolder oSRefNum)
	{
		try
		{
			StringHolder oSRefNum_valueH = new StringHolder(oSRefNum.value);
			// iOrderUnit is not passed on, so the number depends only on the parent reference
			// number. Success is returned whenever this call does not throw.
			OmOrderUnit.getNextReferenceNumber(iParentReferenceNumber, oSRefNum_valueH);
			oSRefNum.value = oSRefNum_valueH.value;
						 	
		 	return ErrorCode.successCN;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
         	IlSession.getSession().getMessageStack().push(msg);        
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Name: isValidForCheckIn
 	 * description: Verifies that the assignment may be checked in
	 ****/
	public static ErrorCode isValidForCheckIn(String iAssId)
	{
		try
		{
			return getInstance()._mIsValidForCheckIn(iAssId);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
         	IlSession.getSession().getMessageStack().push(msg);        
			return ErrorCode.errorCN;
		}
	}
	/**
	 * Name: _mIsValidForCheckIn
 	 * description: Rejects check-in of assignments with the "csr" or "server" role
	 ****/
	public ErrorCode _mIsValidForCheckIn(String iAssId)
	{
		try
		{
			Assignment assignment = null;
			AnyObjectHolder assignmentH = new AnyObjectHolder(assignment);
         	// Only errorCN from the lookup rejects the check-in. Any other status continues with
         	// whatever object the holder contains.
         	if(IlQuery.getEntityByKey(Assignment.class, Utils.strCast(iAssId), assignmentH) == ErrorCode.errorCN)
         	{
         		assignment = (Assignment)assignmentH.value;
        	 	return ErrorCode.errorCN;       		
         	}

         	assignment= (Assignment)assignmentH.value;
			// Role comparison is exact and case-sensitive, so only "csr" and "server" as written
			// are rejected. Every other role passes.
			if(assignment.getRoleIdVal().equals("csr") || assignment.getRoleIdVal().equals("server"))
			{
				return ErrorCode.errorCN;
			}

			return ErrorCode.successCN;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
         	IlSession.getSession().getMessageStack().push(msg);        
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Name: updateOrderActionAttributes
 	 * description: Updates order action attributes
	 ****/
	public static ErrorCode updateOrderActionAttributes(OmOrderAction iOrderAction)
	{
		try
		{
			return getInstance()._mUpdateOrderActionAttributes(iOrderAction);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
         	IlSession.getSession().getMessageStack().push(msg);        
			return ErrorCode.errorCN;
		}
	}
	 /**
	 * Name: _mUpdateOrderActionAttributes
 	 * description: Updates order action attributes (default: no change)
	 ****/	
	public ErrorCode _mUpdateOrderActionAttributes(OmOrderAction iOrderAction)
	{
		try
		{
			// The default leaves the order action unchanged and always reports success.
			return ErrorCode.successCN;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
         	IlSession.getSession().getMessageStack().push(msg);        
			return ErrorCode.errorCN;
		}
	}
	/**
	* Name: isValidForProvide 
 	* description:  Verifies validity for provide
	****/
	
	public static ErrorCode isValidForProvide(OmOrder iOrder, BooleanHolder oGenericValidation,boolean isCalledFromDo)
	{
		try
		{ 
			return getInstance()._mIsValidForProvide(iOrder, oGenericValidation, isCalledFromDo);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
         	IlSession.getSession().getMessageStack().push(msg);        
			return ErrorCode.errorCN;
		}
	}	
}
