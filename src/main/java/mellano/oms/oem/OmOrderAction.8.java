package mellano.oms.oem;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.OnLoad;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.ofc.process.CancelProblem;
import mellano.ofc.process.CancelProblemHolder;
import mellano.ofc.process.ProcessObject;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApObj;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CancelAllowedTP;
import mellano.oms.infra.domains.CancelModeHolder;
import mellano.oms.infra.domains.CancelModeTP;
import mellano.oms.infra.domains.MilestoneTypeTP;
import mellano.oms.infra.domains.OrderActionParentRelationTP;
import mellano.oms.infra.domains.OrderActionStatusHolder;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.ocs.CancelOrderUnitParameters;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.pc.Relation;
import java.util.Iterator;
import java.util.List;

/**
 * Order action that decides whether it may be cancelled or discontinued, and collects the other
 * OAs a cancel must take along.
 */
public abstract  class OmOrderAction 
		extends OmOrderUnit implements ProcessObject, Persistent, OnCreate, OnLoad
{
	@Override
	protected ErrorCode getAllInvolvedOAsForCancel(CancelOrderUnitParameters coup)
	{
		try {
			// Begin block: Local declarations
			// -------------------------------------------------------------------------------------
			ErrorCode retStatus 	= null;
			// -------------------------------------------------------------------------------------
			// End block: Local declarations
			// -------------------------------------------------------------------------------------

			// Begin block: Call the parent first
			// -------------------------------------------------------------------------------------

			retStatus = super.getAllInvolvedOAsForCancel(coup);

			// A failure in the parent's collection stops here before any OA of this level is
			// added.
			if(retStatus != ErrorCode.successCN)
			    return retStatus;
			// -------------------------------------------------------------------------------------
			// End block: Call the parent first
			// -------------------------------------------------------------------------------------

			boolean includeMe = false;
			// The flag starts false and is never read back in this overload.
			BooleanHolder includeMeH = new BooleanHolder(includeMe);

			// Collect Dependent Order Actions
			retStatus = getDependentOrderActions(coup.dependentOAH, includeMeH);
			if(retStatus != ErrorCode.successCN)
			return retStatus;
			
			// Collect Rendezvous Order Actions
			retStatus = getRendezvousOrderActions(coup.rendezvousOAH, /* milestone */ null, includeMeH);
			if(retStatus != ErrorCode.successCN)
			return retStatus;

			// Collect Amended Order Actions
			retStatus = getAmendedOrderActions(coup.amendedOAH);
			if(retStatus != ErrorCode.successCN)
			return retStatus;

			// Collect mandatory order actions
			ListSetHolder oOrderActionsH = new ListSetHolder(new TypedListSet(OmOrderAction.class));
			// Anything the controller writes back into this holder is dropped, so coup.setReasons
			// keeps its value; the overload below copies the result back into io_setCancelReason.
			retStatus = ApController.checkForCancelAllInvolvedOA (this,oOrderActionsH,new BooleanHolder(coup.setReasons));
			if (retStatus != ErrorCode.successCN)
				return retStatus;
			for(Iterator itr = oOrderActionsH.value.iterator(); itr.hasNext();)
			{
				OmOrderAction orderAct = (OmOrderAction)itr.next();
				coup.mandatoryOA.add(orderAct); 
			}
			List<OmOrderAction> oasByConstraint = getAllEnforcedOAsByLightConstraints();	
			
			// Constrained OAs, the OAs referenced by moving from this OA, and those referenced by
			// moving from each constrained OA all go into the dependent list.
			coup.dependentOAH.value.addAll(oasByConstraint);
			// OAs referenced by moving, of this OA and of the OAs constrained to it
			coup.dependentOAH.value.addAll(getAllReferencedByMoving(this));
			for(OmOrderAction constrainedOA:oasByConstraint)
			{
				coup.dependentOAH.value.addAll(getAllReferencedByMoving(constrainedOA));
			}
			
			// discard oas that are already cancelled
			removeAlreadyCancelledOrderActions(coup.mandatoryOA);
			removeAlreadyCancelledOrderActions(coup.amendedOAH.value);
			removeAlreadyCancelledOrderActions(coup.dependentOAH.value);
			removeAlreadyCancelledOrderActions(coup.rendezvousOAH.value);
			removeAlreadyCancelledOrderActions(coup.sonOAH.value);
			
			return ErrorCode.successCN;
		}
		catch(Exception e)
		{
			// Any exception is pushed on the session message stack and turned into errorCN, so
			// callers only ever see the error code.
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}

	}
	
	private void removeAlreadyCancelledOrderActions(List<OmOrderAction> orderActions)
	{
		// Removing through the iterator keeps the loop valid while the list shrinks.
		for (Iterator<OmOrderAction> it = orderActions.iterator(); it.hasNext();)
		{
			OmOrderAction oa = it.next();
			OrderActionStatusTP.OrderActionStatus oaStatus = oa.getOrderActionStatusVal();
			if ((oaStatus == OrderActionStatusTP.CA) || 
					(oaStatus == OrderActionStatusTP.DC) ||
					(oaStatus == OrderActionStatusTP.TC))
			{
				it.remove();
			}
		}
	}

	@Override
	protected ErrorCode getAllInvolvedOAsForCancel(BooleanHolder io_setCancelReason,
										ListSetHolder sonOAH,
										ListSetHolder dependentOAH,
										ListSetHolder rendezvousOAH,
										ListSetHolder amendedOAH,
										ListSetHolder mandatoryOAH) 
			
	{
		try {
			// Begin block: Local declarations
			// -------------------------------------------------------------------------------------
			ErrorCode retStatus 				= null;

			// Tmp OA
			OmOrderAction				tempOA 		= null;
			 // -------------------------------------------------------------------------------------
			// End block: Local declarations
			// -------------------------------------------------------------------------------------

			// Begin block: Call the parent first

			// -------------------------------------------------------------------------------------

			retStatus = super.getAllInvolvedOAsForCancel(io_setCancelReason, sonOAH, dependentOAH, rendezvousOAH, amendedOAH, mandatoryOAH);
			if(retStatus != ErrorCode.successCN)
                return retStatus;
			// -------------------------------------------------------------------------------------
			// End block: Call the parent first
			// -------------------------------------------------------------------------------------


			// Begin block: Now, take care of the OrderAction in question

			// Initalize local lists
			ListSet			mandatoryOA = mandatoryOAH.value;
			ListSet			oOrderActions = new TypedListSet(OmOrderAction.class);

			tempOA = this;
			boolean includeMe = false;
			BooleanHolder includeMeH = new BooleanHolder(includeMe);

			// Collect Dependent Order Actions
			retStatus = tempOA.getDependentOrderActions(dependentOAH, includeMeH);
			// The flag is threaded through, so the rendezvous collection sees the value left by
			// the dependent collection.
			includeMe = includeMeH.value;
			if(retStatus != ErrorCode.successCN)
			return retStatus;

			// Collect Rendezvous Order Actions
			includeMeH = new BooleanHolder(includeMe);
			retStatus = tempOA.getRendezvousOrderActions(rendezvousOAH, /* milestone */ null, includeMeH);
			includeMe = includeMeH.value;
			if(retStatus != ErrorCode.successCN)
			return retStatus;

			// Collect Amended Order Actions
			retStatus = tempOA.getAmendedOrderActions(amendedOAH);
			if(retStatus != ErrorCode.successCN)
				return retStatus;

			ListSetHolder oOrderActionsH = new ListSetHolder (oOrderActions);
			BooleanHolder io_setCancelReason_valueH = new BooleanHolder (io_setCancelReason.value);
			// Collect mandatory order actions
			retStatus = ApController.checkForCancelAllInvolvedOA(tempOA,oOrderActionsH,io_setCancelReason_valueH);
			// The controller's result is wrapped before being copied into the mandatory list.
			oOrderActions = new ProtectableListSet(oOrderActionsH.value);
			io_setCancelReason.value = io_setCancelReason_valueH.value;
			if (retStatus != ErrorCode.successCN)
				return retStatus;
			
			for(Iterator itr = oOrderActions.iterator(); itr.hasNext();)
			{
				OmOrderAction orderAct = (OmOrderAction)itr.next();
				mandatoryOA.add(orderAct); 
			}
			
			List<OmOrderAction> oasByConstraint = getAllEnforcedOAsByLightConstraints();	
			
			// This overload does not drop already cancelled OAs from the lists.
			dependentOAH.value.addAll(oasByConstraint);
			// OAs referenced by moving, of this OA and of the OAs constrained to it
			dependentOAH.value.addAll(getAllReferencedByMoving(this));
			
			for(OmOrderAction constrainedOA:oasByConstraint)
			{
				dependentOAH.value.addAll(getAllReferencedByMoving(constrainedOA));
			}
			
			// ----------------------------------------
			// End block: Now, take care of the OrderAction in question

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
	 * Returns true only when more live items of the same catalog id exist in the offer than the
	 * relation's minimum quantity. A fictitious item or an offer with at most one sub item gives
	 * false.
	 */
	public boolean checkIsQuantity()
	{
		ApItem item = getAPITEM_RELVal();
		if(item.isFictitious()) return false;	
			String cataLogId = item.getCatalogItemIdVal();
		Relation rel = item.getPCRelation();
		int minimumQuentity = rel.getMinimumQuantityVal();
		int count = 0;
		ApOffer offer = item.getOffer();
		ListSet subProductsList = offer.getSubItems();
		if(subProductsList.size() <= 1)
			return false;//product trying to cancel is the only sub product in the offer, don't check for quantity

			for(Iterator itr = subProductsList.iterator(); itr.hasNext();)
			{
				ApItem product = (ApItem) ((ApObj)itr.next()).getLastVersion();
				if(product != null && (product.getVersionStateVal() == APStateTP.OR || product.getVersionStateVal() == APStateTP.AS))
					if(cataLogId.equals(product.getCatalogItemIdVal()))
						count++;
			}
		// The count includes this item when its last version is OR or AS. Example: minimum 1 and
		// two live items with the same catalog id gives 2 > 1, so one may go.
		return (count > minimumQuentity);
	}

	public boolean
				isCancelAllowed(boolean isToCheckMandatoryProduct)
	{
		// Begin block: Local declarations
		// ---------------------------------------
		boolean 				res=false;
		// ---------------------------------------
		// End block: Local declarations
		// ---------------------------------------
		try {			
		
			BooleanHolder checkOptConditionHolder = null;
			CancelProblemHolder cancelProblemHolder = new CancelProblemHolder();

			// The problem code set by the checks is not used further. Only the boolean decides.
			if(executeChecksForCancel(isToCheckMandatoryProduct,cancelProblemHolder) == false)
	            return res;
	
			// Call OHook if exists...
			checkOptConditionHolder = new BooleanHolder(true);
			// The custom hook runs only after the built-in checks pass. A hook failure pushes
			// message 509 with this order unit's id.
			if(OmHooks.isValidForCancelOACustomChecks(this, checkOptConditionHolder, this.getOriginatingOAVal(),false) != ErrorCode.successCN)
		    { 
	    		IlSession.getSession().getMessageStack().push( new IlMessage(509, this.getorderUnitId()));
	            return res;
	        }
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return res;
		}
		res=true;
		return res;
	}

	public boolean
				executeChecksForCancel(boolean isCancelOnlyThisProduct,
									   CancelProblemHolder cancelProblemHolder)
	{
		try {
		
		// Begin block: Local declarations
		// ---------------------------------------
		OrderActionStatusTP.OrderActionStatus	oaStatus=null;
		// ---------------------------------------
		// End block: Local declarations
		// ---------------------------------------
	
		// Begin block: General checks (for Re-Establish and Provide)
		// -------------------------------------------------------------------------
	
		if(getOrderVal(false).isAllowedBySalesChannel() == false)
		    return false;
		// Begin block: Cancel allowed checks
		oaStatus = getOrderActionStatusVal();
		// These statuses, or a parent relation of CA, give NotAllowedForStatus. Status NO gives
		// PointOfNoReturn instead.
		if( (oaStatus == OrderActionStatusTP.CA) ||
			(oaStatus == OrderActionStatusTP.DO) ||
			(oaStatus == OrderActionStatusTP.AM) ||
			(oaStatus == OrderActionStatusTP.DC) ||
			(oaStatus == OrderActionStatusTP.TC) ||
		(getParentRelationVal() == OrderActionParentRelationTP.CA))
	{
			if(cancelProblemHolder != null)
			cancelProblemHolder.value = CancelProblem.NotAllowedForStatus;
		return false;
	}
	else
	        if(oaStatus == OrderActionStatusTP.NO)
			{
				if(cancelProblemHolder != null)
			    cancelProblemHolder.value = CancelProblem.PointOfNoReturn;
	        return false;
	}
	
		if(getCancelAllowedVal() == CancelAllowedTP.NA)
	{
			cancelProblemHolder.value = CancelProblem.OrderNotActive;
		return false;
	}
	
	// An inactive OA still passes when it is in status OH.
	if( getIsActiveVal() == BooleanValTP._0)
		    if(oaStatus != OrderActionStatusTP.OH)
	{
			cancelProblemHolder.value = CancelProblem.OrderNotActive;
		return false;
	}
	
		// End block: Cancel allowed checks			
		
		if(oaStatus == OrderActionStatusTP.FI)
			return true;
		
		ActionTypeTP.ActionType actionType = getOrderTypeNameVal();
		OaNameGroup oaNameGroup = OaNameGroup.getInstance();
		boolean isProvideOA = oaNameGroup.isPureProvideOA(actionType);
	
		// The mandatory-product check applies only when cancelling this product alone, and only to
		// a pure provide, or to a re-establish that is not part of a group.
		if((isProvideOA || (oaNameGroup.isReestablishOA(actionType) && !this.isPartOfGroup()) ) && isCancelOnlyThisProduct )
		{
		ApItem item = getAPITEM_RELVal();
		if(item.getVersionStateVal() == APStateTP.FI) 
			return true;

		if(Ilinitializer.isOfferHierarchyMode() && item.getOffer().isHierarchyBundle())
			return true;

		Relation rel = item.getPCRelation();
		// A mandatory product blocks the cancel unless checkIsQuantity finds enough siblings left
		// after it goes.
		if(rel != null && rel.getIsMandatoryVal() == BooleanValTP.TRUE && checkIsQuantity()==false)
		{
			cancelProblemHolder.value = CancelProblem.MandatoryProduct;
			return false;
		}
	}

		// check completion
		if(isReached(MilestoneTypeTP.Completed) == BooleanValTP._1)
		{
			 // Completion blocks the cancel only when the hook says so. A migrate parent may then
			 // be cancelled only if none of its children reached Completed, and a replace-offer
			 // parent only if none of its constrained OAs did. Any other type returns false.
			 if(OmHooks.isBlockCancelDueToCompletion(getAPITEM_RELVal()))
			{
				boolean result = false;
				if(ApController.isParentMigrateOA(getorderTypeName()))
				{
					result = __isValidToCancelMigrateChildrenMilestoneCheck();
					// The return below runs whether or not result is true; only the problem code
					// depends on it.
					if(!result)
						cancelProblemHolder.value = CancelProblem.CantCancelMigrateOA;
						
						return result;
					}
	    		else if(oaNameGroup.isReplaceOfferParentOA(getorderTypeName()))
				{
					result = __isValidToCancelReplaceOfferChildrenMilestoneCheck();
					if(!result)
					{
		    			cancelProblemHolder.value = CancelProblem.ReplaceOfferCantCancelChildOA;
									return result;
							}
							else
									return result;
						}
						else
							return result;
					}
		}
			
			// The move restriction below applies only to a move OA that is cancelled on its own.
			if(	!isCancelOnlyThisProduct || !oaNameGroup.isMoveOA(actionType))
			return true;
		
			// a move OA is cancelled alone only when it is active and not part of a group
			if(isPartOfGroup() || !isActive())
			{
				cancelProblemHolder.value = CancelProblem.ReplaceOfferCantCancelChildOA;
				return false;
			}
			
		return true;
		// End block: General checks (for Re-Establish and Provide)

		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}

	@Override
	public boolean isDiscontinueAllowed()
	{
		try {
		
			BooleanHolder checkOptConditionHolder = null;
			
			// Passing null means the reason for a refusal is not returned here. Only the boolean
			// and any pushed message reach the caller.
			CancelProblemHolder  problem = null; 
			
			if(executeChecksForDiscontinue(problem) == false)
	            return false;
	
			// Call OHook if exists...
			checkOptConditionHolder = new BooleanHolder(true);
			if(OmHooks.isValidForDiscontinueOACustomChecks(this, checkOptConditionHolder, this.getOriginatingOAVal(),false) != ErrorCode.successCN)
		    { 
	    		IlSession.getSession().getMessageStack().push( new IlMessage(509, this.getorderUnitId()));
    			return false;
	    	}
	     }
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
	    }
	    
		return true;
	
	}
	
	public boolean
				executeChecksForDiscontinue(CancelProblemHolder problem)
	{
		OrderActionStatusTP.OrderActionStatus	oaStatus=null;
		
		try {
		
			// With a null holder, a local one takes the problem code, so the later writes need no
			// guard, but the caller never sees the code.
			if(problem == null)
				problem = new CancelProblemHolder();
			// Begin block: General checks ...
			oaStatus = getOrderActionStatusVal();
			if(getOrderVal(false).isAllowedBySalesChannel() == false)
		    {
			    if(problem != null)
			    problem.value = CancelProblem.CantCancelMigrateOA;
		    	return false;
		    }
		    		// Unlike the cancel checks, TC is not blocked here, and a CA parent relation
		    		// is ignored while the status is NE.
		    		if( (oaStatus == OrderActionStatusTP.CA) ||
				(oaStatus == OrderActionStatusTP.DO) ||
				(oaStatus == OrderActionStatusTP.AM) ||
				(oaStatus == OrderActionStatusTP.DC) ||
				((getParentRelationVal() == OrderActionParentRelationTP.CA) && (oaStatus != OrderActionStatusTP.NE))
				)
		{
				if(problem != null)
				problem.value = CancelProblem.NotAllowedForStatus;
			return false;
		}
		else if(oaStatus == OrderActionStatusTP.NO)
			{
				if(problem != null)
			    problem.value = CancelProblem.PointOfNoReturn;
		    return false;
		}

			if(getCancelAllowedVal() == CancelAllowedTP.NA)
		{
				if(problem != null)
				problem.value = CancelProblem.OrderActionNotActive;
			return false;
		}
		// An inactive OA passes here when in status OH or TC.
		if(getIsActiveVal() == BooleanValTP._0 && oaStatus != OrderActionStatusTP.OH &&
		   oaStatus != OrderActionStatusTP.TC)
		{
			if(problem != null)
			problem.value = CancelProblem.OrderActionNotActive;
			return false;
		}
	
			if(oaStatus == OrderActionStatusTP.FI)
			return true;	
		// End block: General checks for standard cancel	
	
		// check completion
		if(isReached(MilestoneTypeTP.Completed) == BooleanValTP._1 )
		{
				if(problem != null)
				problem.value = CancelProblem.NotAllowedForStatus;
		    return false;		
		}						
		return true;
	}
	catch(Exception e)
	{		
		IlMessage msg = new IlMessage(3009, e, true);
		IlSession.getSession().getMessageStack().push(msg);
    	
		// An exception during the checks is reported as FailedRetrieveCancelMode.
		if(problem != null)
		problem.value = CancelProblem.FailedRetrieveCancelMode;
		
    	return false;
	}
    
}

private boolean
			__isValidToCancelMigrateChildrenMilestoneCheck()
{
	ListSetHolder				childrenOAsHolder = new ListSetHolder();
	ErrorCode	errCode = getAllChildren(childrenOAsHolder, true);
	
	if(errCode != ErrorCode.successCN)	
		return false;
	
	ListSet					childrenOAs		  = childrenOAsHolder.value;
	
	// Missing children or a failed lookup count as not valid to cancel.
	if(childrenOAs==null)
		return false;
	
	for(Iterator oaIter = childrenOAs.iterator(); oaIter.hasNext();)
	{
		OmOrderAction childOa = (OmOrderAction)oaIter.next();
		if(childOa.isReached(MilestoneTypeTP.Completed) == BooleanValTP._1)
			return false;
	}
	
	return true;	
}

private boolean
			__isValidToCancelReplaceOfferChildrenMilestoneCheck()
{
	ListSetHolder				childrenOAsHolder = new ListSetHolder();
	BooleanHolder        includeMe = new BooleanHolder(true);
	ErrorCode errCode = getAllConstraintedOrderActions(childrenOAsHolder, includeMe, true);
	if(errCode != ErrorCode.successCN)	
		return false;
	
	ListSet	childrenOAs = childrenOAsHolder.value;
	
	// Missing constrained OAs or a failed lookup count as not valid to cancel.
	if(childrenOAs==null)
		return false;
	
	for(Iterator oaIter = childrenOAs.iterator(); oaIter.hasNext();)
	{
		OmOrderAction childOa = (OmOrderAction)oaIter.next();
		if(childOa.isReached(MilestoneTypeTP.Completed) == BooleanValTP._1)
			return false;
	}
	
	return true;	
}
	
	public ErrorCode
				getCancelMode(CancelModeHolder ioCancelMode)
	{
		try {

			// Begin block: Local declarations
			// ---------------------------------------
			boolean		toContinue=true;
			CancelModeTP.CancelMode		cancelMode=CancelModeTP.I;
			BooleanHolder		toContinueH = new BooleanHolder(toContinue);
			CancelModeHolder	cancelModeH = new CancelModeHolder(cancelMode);
			// ---------------------------------------
			// End block: Local declarations
			// ---------------------------------------
	
			// Let the hook decide first
			if(OmHooks.getCancelMode(this, toContinueH, cancelModeH) != ErrorCode.successCN)
	    				return ErrorCode.errorCN;
	
			toContinue = toContinueH.value;
			cancelMode = cancelModeH.value;
			
	
			if(toContinue == true && cancelMode != CancelModeTP.D)
	{
	OrderActionStatusTP.OrderActionStatus	oaStatus;
	
	oaStatus = getOrderActionStatusVal();
			if(oaStatus == OrderActionStatusTP.IN)
			        cancelMode = CancelModeTP.I;
			else
				cancelMode = CancelModeTP.D;
	}
	
			ioCancelMode.value = cancelMode;
	
			return ErrorCode.successCN;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	
	}

	public ErrorCode determineOAStatus()
	{
		try {
			// Begin block: Local declarations
			OrderActionStatusHolder oStatusH = new OrderActionStatusHolder();
		
			// End block: Local declarations
		
			// Begin block: Determine the OA status
			// ---------------------------------------------------------------------------
			return determineOAStatus(oStatusH, true);

			// End block: Determine the OA status
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
}
