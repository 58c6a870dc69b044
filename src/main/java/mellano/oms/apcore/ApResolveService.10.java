package mellano.oms.apcore;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.TypedList;
import mellano.epi.util.UniqueList;
import mellano.epi.util.params.StringHolder;
import mellano.oms.epiholders.DateHolder;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.PerformedActionTypeTP;
import mellano.oms.ocs.WithdrawCancelServices;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osact.foundation.DependenciesManager;
import mellano.oms.osact.foundation.DisplayDependingComponent;
import mellano.oms.osact.foundation.DisplayPendingOrder;
import mellano.oms.osact.foundation.DisplayRemovedComponent;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Resolve service for the dependencies of a removal order action. It gathers suggested dates,
 * undoes assigned or saved solutions, searches the displayed component tree and lists the order
 * actions to lock.
 */
public abstract class ApResolveService extends ApResolveServiceOrig
	  implements BusinessObject, NonTransactional, OnCreate
{

	/**
	 *		This method calculates all Suggested Resolve Dates.
	 */
	@Override
	public List getAllSRDsForCalculation()
	{
		//Collect all relevant Resolve Solutions
		List allSRDs = new ArrayList();
		// Only solutions of these six resolve types add a Suggested Resolve Date. Other resolved
		// solutions are never fetched here.
		List resolveTypes = new ArrayList();
		resolveTypes.add(ApDependencySolution.ResolveActionType.resolveCreateOaForAssociatedProductCN);
		resolveTypes.add(ApDependencySolution.ResolveActionType.resolveCreateOrderActionCN);
		resolveTypes.add(ApDependencySolution.ResolveActionType.resolveCreateConstraintWithRescheduleCN);
		resolveTypes.add(ApDependencySolution.ResolveActionType.resolveCreateConstraintCN);
		resolveTypes.add(ApDependencySolution.ResolveActionType.resolveScheduleDependentOasCN);
		resolveTypes.add(ApDependencySolution.ResolveActionType.resolveCreateLightConstraintCN);
		
		//Sub task 1: Get SRDs from solutions
		List solutions = getResolvedSolutionsByType(resolveTypes);
		Date srd;
		int duration;
		if(solutions!=null && !solutions.isEmpty()) {
			Iterator iter = solutions.iterator();
			while(iter.hasNext()) {
				ApDependencySolution rs = (ApDependencySolution)iter.next();
				switch (rs.getResolveTypeVal()) {
					case resolveCreateOrderActionCN:
			      case resolveCreateOaForAssociatedProductCN:
			      {
						DateHolder dateH = new DateHolder();
						//get the duration of the remote main item til now (if exists).
						duration = 0;
					   // The duration is the number of days since the remote main item's first
					   // version started, and it is counted only when that version is in state OR.
					   // A start ten days ago gives 10. A start three days ahead gives -3, which
					   // is clamped to 0.
					   if (rs.getDependingItemVal().getMAIN_ITEMObj().getFirstVersionHeader()
					   		.getVersionStateVal() == APStateTP.OR) {
						  duration = DateTime.getDayDiff(rs.getDependingItemVal().getMainItem()
						  					.getFirstVersion().getStartDateVal(), DateTime.getDate());
						  if (duration < 0) duration = 0;
					   }
						// A date is added only when the calculation does not return errorCN. A
						// failed calculation silently leaves this solution out of the result.
						if (getDependenciesManager().calculateProposedSRDByCidAndActionType(
								   dateH, 
								   rs.getDependingItemVal().getMainItem().getProductDefinitionIdVal(),
								   rs.getSelectedOrderActionTypeVal(), 
								   duration) != ErrorCode.errorCN) {
						allSRDs.add(dateH.value);
						}
						break;
					}
					//Solutions working on an existing order action: take its SRD
					case resolveCreateConstraintCN:
					case resolveCreateConstraintWithRescheduleCN:
					case resolveCreateLightConstraintCN:
					case resolveScheduleDependentOasCN:
					{
						
						// These solutions act on an existing order action, so its Service Required
						// Date is taken as is, without any calculation.
						srd=rs.getOrderActionVal().getServiceRequiredDateVal();
					
						allSRDs.add(srd);
						break;											
					}						
					default:
						break;
				}
			}
		}
		
		//Sub task 2: Get impacted Referenced by Removed Components
		List removed = getDISPLAY_REMOVED_COMPONENTsVal();
		List referenced = new ArrayList();//will collect relevant referenced
		Iterator iter = removed.iterator();
		DisplayRemovedComponent rc;
		while(iter.hasNext()) {
			rc = (DisplayRemovedComponent)iter.next();
			
			List temporaries;
			// On a cease the associating components are collected, and on a revive the depending
			// ones. The check has the same result on every pass.
			if(!isRestoreOA(getRemovalOrderActionVal()))
			{
				if ((temporaries = rc.getDISPLAY_ASSOCIATING_COMPONENTsVal())!=null && !temporaries.isEmpty())
					referenced.addAll(temporaries);
			}
			else
			{//In case of revive working on Depending
				if ((temporaries = rc.getDISPLAY_DEPENDING_COMPONENTsVal())!=null && !temporaries.isEmpty())
					referenced.addAll(temporaries);
			}
			
		}
		//now get the relevant for calculation referenced
		//(only where state is Para-completed/suspended at cease time or active at revive time)
		if(referenced!=null && !referenced.isEmpty()) {
			iter = referenced.iterator();
			while(iter.hasNext()) {
				DisplayDependingComponent dc = (DisplayDependingComponent)iter.next();
				// Only components that still allow continue and have no proposed solution count.
				// Cease keeps referenced items in final status CE or SU, and revive keeps those in
				// AC.
				if(dc.getAllowContinueVal() && dc.getProposedSolutionVal()==null)
				{
					if(!isRestoreOA(getRemovalOrderActionVal()))
					{
						//Referenced is para-completed or suspended - it is relevant for sug dates.
						if(dc.getDependingItemVal().getfinalStatus() == APStatusTP.CE ||
						   dc.getDependingItemVal().getfinalStatus() == APStatusTP.SU)
							allSRDs.add(dc.getDependingItemVal().
									  getMainItemVal().getOrderActionVal().getServiceRequiredDateVal());
					}
					else
					{
						if(dc.getDependingItemVal().getfinalStatus() == APStatusTP.AC)
							allSRDs.add(dc.getDependingItemVal().
									  getMainItemVal().getOrderActionVal().getServiceRequiredDateVal());
					}
				}
			}
		}		
		// Solution dates come first, then referenced dates. The same date may appear more than
		// once.
		return allSRDs;
	}

	/**
	 *		Calculates the proposed SRDs for the given solution
	 *		(constraint creation or order action creation).
	 */
	private void calculateProposedSRD(ActionTypeTP.ActionType iValidOrderActionCode, ApDependencySolution propSol)
	{
		// Old versioning mechanism: delegate to the super class calculation
		if(Ilinitializer.isOldVersioningMechanism()){
			// With the old versioning mechanism the super class does the whole calculation, and
			// none of the code below runs.
			super.calculateProposedSRDBySuper(iValidOrderActionCode, propSol);
			return;
		}
		// new implementation - 2 cases are recognized: one is for createOA due to constraint where rescheduling
		// should be done on one OA only.
		// and second is createOA due to dependency on non RA/MC assoc. In this case there can be more then
		// one OA due to different link type properties.
		List lParams = new ArrayList();
		List oaIDs=null;
		switch(propSol.getResolveTypeVal())
		{
			// For a constraint only the one order action is rescheduled, so oaIDs holds a single
			// id and lParams stays empty.
			case resolveCreateConstraintCN:
			case resolveCreateConstraintWithRescheduleCN:
			{
				//oaIDs relevant for rescheduling here - just remoteMI
				oaIDs = new ArrayList();
				oaIDs.add(propSol.getOrderActionVal().getOrderUnitIdVal());
				break;
			}
			// For order action creation oaIDs stays null and lParams gets one parameter set. The
			// day count follows the same rule as in getAllSRDsForCalculation.
			case resolveCreateOrderActionCN:
			case resolveCreateOaForAssociatedProductCN:
			{
				// get the duration of the remote main item til now (if exists).
				int d = 0;
				if( propSol.getDependingItemVal().getMAIN_ITEMObj().getFirstVersionHeader().getVersionStateVal() == APStateTP.OR ){
					d = DateTime.getDayDiff(propSol.getDependingItemVal().getMainItem().getFirstVersion().getStartDateVal(), DateTime.getDate());
					if ( d < 0 ) 
						d = 0;
				}

				DependenciesManager.NewOAParameters params = 
					getDependenciesManager().createNewOAParameters(propSol.getDependingItemVal().getMainItem().getProductDefinitionIdVal(),
					iValidOrderActionCode,d);
				
				lParams.add(params);

				break;
			}
			default:
				// Any other resolve type needs no proposed date, so the manager is not called.
				return;
		}// switch

		//for constraints oaIDs is not null
		//for creation (from assoc/dependency) lParams is filled
		getDependenciesManager().calculateProposedSRDsByAction(getRemovalOrderActionVal(), lParams, oaIDs);					
	}

	/**
	* Reverses the last assigned solutions of the given component and
	* clears the order action type selection.
	* returns ErrorCode.
	*/
	public ErrorCode undoBeforeSave(DisplayDependingComponent dp)
	{
		if (dp == null) 
		{
			// With no component there is nothing to undo, and the GUI is not refreshed.
			return ErrorCode.errorCN;
		}
		//all solution assigned on this DC is removed from solution list.
		removeLastAssignedSolutions(dp);

		//clear the selection of order action type
		ApDependencySolution ps = dp.getProposedSolutionVal();
		if (ps != null)
		{
			switch (ps.getResolveTypeVal())
			{
				case resolveCreateOrderActionCN:
				case resolveCreateOaForAssociatedProductCN:
				{
					ps.setselectedOrderActionType(null);
					ps.setconfirmedByCSR(null);
					break;
				}
				default:
					break;
			}
		}
		
		// The refresh runs only after the solutions are removed and the selection is cleared, so
		// the display shows the reverted state.
		doRefresh(false);

		return ErrorCode.successCN;
	}

	private void removeLastAssignedSolutions(DisplayDependingComponent dp) 
	{
		// The APId of the component's association keys the assigned solutions. Without any,
		// nothing is popped.
		if(!getDependenciesManager().isExistsAssignedSolution(
        		dp.getAssociationRef().getAPId())) return;
					
        List solutions = getDependenciesManager().popLastActions(
        		dp.getAssociationRef().getAPId());
        
        if (solutions!=null && !solutions.isEmpty()) {
            Iterator iter = solutions.iterator();
            while(iter.hasNext()) {
                ApDependencySolution s = (ApDependencySolution)iter.next();
                removeResolvedSolutionsVal(s);
            }
        }
	}

	/**
	* This method reverts the saved action of the given association
	* (NOA, REM, COA, IGN).
	* returns	ErrorCode.
	*/
	public ErrorCode undoAfterSave(DisplayDependingComponent dp, String associationApID)
	{
		// reasonCode, userText and actionType are used only as the CSR selection in the NOA
		// branch.
		PerformedActionTypeTP.PerformedActionType action = null;
		String reasonCode = "CREQ";
		String userText = "Customer Request";
		String actionType = "CA";
		// get the first saved action for that association.
		if((action = getDependenciesManager().getSavedAction(associationApID)) !=null
				&& action != PerformedActionTypeTP.NOP) {
			//mark the the re-first-start point in list of saved actions
			getDependenciesManager().startNewActions(dp.getAssociationRef().getAPId());

			ErrorCodeHolder	status = new ErrorCodeHolder();
			String actionTypes = null;
			StringHolder geterrorMessage__H = new StringHolder(dp.geterrorMessage());
			ApDependencySolutionHolder proposedSolutionH=null;
			// NOA is reverted by cancelling the pending order action that the light constraint
			// created.
			if (action == PerformedActionTypeTP.NOA) {
				//A constraint can refer to more than one REA,
				//so need to search the corresponding REA.
				OmOrderAction oaToCancel = getRemovalOrderActionVal()
									.getCorrespondingOAByLightConstraint(associationApID);
				//get the corresponding pending OA displayed
				DisplayPendingOrder dpo = dp.findDisplayPendingOrder(oaToCancel);
				if(dpo==null)
					return ErrorCode.errorCN;
				//According to the original proposed solution...
				ApDependencySolution dpoProposedSolution
							= dpo.getProposedSolutionVal();
				//init the proposed solution for cancel. 
				proposedSolutionH = new ApDependencySolutionHolder(dpoProposedSolution);
				actionTypes = "CA,Cancel Order Action";
								
				//Try to cancel pending OA in order to remove releasing.
				if(!dp.isValidProposedSolution(ApDependencySolution.ResolveActionType.resolveRemoveConstraintsAndCancelPendingOrderCN, 
						oaToCancel, null, EpiCollections.singletonTypedList(String.class, actionTypes), 
						geterrorMessage__H, null, proposedSolutionH, status))
				{
					// A validation failure with a non-success status pushes message 381. A failure
					// whose status is still success clears the pending order's proposed solution
					// instead. Both return errorCN.
					if(status.value != ErrorCode.successCN)
					{
						IlSession.getSession().getMESSAGE_STACKVal().push(381, new TypedList(String.class), null, null, null, null, 0);
						return ErrorCode.errorCN;
					}
					dpo.setProposedSolutionVal(null);
					return ErrorCode.errorCN;
				}
				dp.seterrorMessage(geterrorMessage__H.value);
				// After a cancel is proposed, the component no longer allows continue.
				dp.setAllowContinueVal(false);
				dpo.setProposedOrderActionTypesVal();
				dpo.setProposedSolutionVal(proposedSolutionH.value);
				dpo.assignCSRSelection(actionType, reasonCode, userText, status);
				
				return (status.value);
			} else if (action == PerformedActionTypeTP.REM) {
				proposedSolutionH = new ApDependencySolutionHolder();
				//get association entity relevant to action  (to depending item).    
				ApAssociation assoc = (ApAssociation)ApController.getEntityByContext(associationApID, 
													getRemovalOrderActionVal(), 
													null, 
													false, 
													true, 
													"mellano.oms.apcore.ApObjAssociation", 
													status);
				// The revive needs an existing, writable association entity.
				if(assoc == null || !assoc.isWritable())
				{
					return ErrorCode.errorCN;
				}
				// Try to Revive in order to remove releasing.
				if( !dp.isValidProposedSolution(ApDependencySolution.ResolveActionType.resolveReviveReferenceCN, 
	                    null, null, EpiCollections.singletonTypedList(String.class, actionTypes), 
	                    geterrorMessage__H, assoc, proposedSolutionH, status) &&
	                    status.value != ErrorCode.successCN)
				{
					IlSession.getSession().getMESSAGE_STACKVal().push(381, new TypedList(String.class), null, null, null, null, 0);
					return ErrorCode.errorCN;
				}
					
				dp.seterrorMessage(geterrorMessage__H.value);
	            dp.setProposedSolutionVal(proposedSolutionH.value);                
	            assignProposedSolution(null, proposedSolutionH, status);
	            //need to refresh the GUI after revert.
	            doRefresh(false);
	            
	            return (status.value);

			} else if (action == PerformedActionTypeTP.COA) {
				// COA is reverted by withdrawing the cancel of the corresponding order action. Any
				// exception becomes message 3009 and errorCN.
				try {
					//A constraint can refer to more than one COA,
					//so need to search the corresponding one.
					OmOrderAction oa = getRemovalOrderActionVal()
									.getCorrespondingOAByLightConstraint(associationApID);
					List<String> revivedOrderActionsID = new ArrayList<String>();
					if(WithdrawCancelServices.getInstance().performWithdrawCancel(oa, false, revivedOrderActionsID) != ErrorCode.successCN){
						return ErrorCode.errorCN;
					}
				}
				catch (Exception e)
				{
					IlMessage msg = new IlMessage (3009,e,true);
					IlSession.getSession().getMessageStack().push(msg);
					return ErrorCode.errorCN;
				}
				return ErrorCode.successCN;
			}
			else if (action == PerformedActionTypeTP.IGN)
			{
				// When undoing the ignore succeeds, the method returns at once. Otherwise the
				// saved action is reset to NOP and control falls through to the final return.
				if (undoIgnoreDependencySolution(dp) != ErrorCode.errorCN)
				{
					return ErrorCode.successCN;
				}
				
				dp.setLastSavedAction(PerformedActionTypeTP.NOP);
			}
		}
		return ErrorCode.successCN;
	}

    private ErrorCode undoIgnoreDependencySolution(DisplayDependingComponent dp)
	{
        ApAssociation assoc = dp.getAssociationRef();
		// On failure tech message 258 is pushed and allowContinue is left unchanged.
		if (getResolveDependenciesService().assignIgnoreDependencySolution(assoc.getAPId(), dp) == ErrorCode.errorCN)
        {
            DependenciesManager.pushTechMessage(258);
            return ErrorCode.errorCN;
        }
        dp.setallowContinue(true);
        return ErrorCode.successCN;
	}
	
	/**
	 * Search for a displayPendingOrder by OA on 
	 * proposed solutions on all components in tree.
	 */
	public DisplayPendingOrder findPendingOrder(OmOrderAction oa) 
	{
		// Searches the associating and depending components under each removed component and
		// returns the first pending order found.
		DisplayPendingOrder po = null;
		List rms = getDISPLAY_REMOVED_COMPONENTsVal();
		if (rms == null || rms.isEmpty()) return null;
		
		List dps = new ArrayList();
		Iterator iter = rms.iterator();
		DisplayRemovedComponent rm;
		while (iter.hasNext()) {
			rm = (DisplayRemovedComponent)iter.next();
			dps.addAll(rm.getDISPLAY_ASSOCIATING_COMPONENTsVal());
			dps.addAll(rm.getDISPLAY_DEPENDING_COMPONENTsVal());
			if (dps.isEmpty()) continue;
			Iterator iter_dp = dps.iterator();
			DisplayDependingComponent dp = null;
			while(iter_dp.hasNext()) {
				dp = (DisplayDependingComponent)iter_dp.next();
				if((po = dp.findDisplayPendingOrder(oa)) != null) return po;
			}
		}
		return null;
	}
	  
	/**
	 * findDependingComponent
	 * Searches for a DC (by association key - context and type of 2 components) 
	 * on all components in tree.
	 */
	public DisplayDependingComponent findDependingComponent(String associationApID) 
	{
		//get the right pair of item which could make association
		//(not always the order received in it).
		List iDs = getCorespondingApIDs(associationApID, null);
		// The result is [removalID, dependingID], already ordered so the removed item comes first.
		if (iDs == null || iDs.isEmpty()) return null;
		String removalID = (String)iDs.get(0);
		String dependingID = (String)iDs.get(1);

		//now find DC (stopping at first pair).
		DisplayDependingComponent dc;
		DisplayRemovedComponent rm;
	    List drcs = getDISPLAY_REMOVED_COMPONENTs();
		if (drcs == null || drcs.isEmpty()) return null;

		Iterator iter = drcs.iterator();
		while(iter.hasNext()) {
			rm = (DisplayRemovedComponent)iter.next();
			String rmID = rm.getActualRemovedItemVal().getAPId();
			// The first removed component with the removal id decides the result. If it has no
			// matching depending component, null is returned without searching further.
			if (rmID.equals(removalID)) {
				dc = rm.getDependingComponentByItemID(dependingID);
				if(dc == null) return null;
				return dc;
			}
		}
		//if you reached here then no pair found.
		return null;
	}

	/**
	 * Get corresponding Ids - of depending and associating items.
	 */
	public List getCorespondingApIDs(String associationApID, ApAssociation assoc) 
	{
		//Get association or corresponding item IDs
		List iDs = getDependenciesManager().
               getDominantSubordinateIDs(associationApID, assoc);
		String dominantID = (String)iDs.get(0);
		String subordinateID = (String)iDs.get(1);


		if (iDs == null || iDs.isEmpty()) return null;

		String removalID = null;
		String dependingID = null;
		DisplayRemovedComponent rm;
		List drcs = getDISPLAY_REMOVED_COMPONENTs();
		if (drcs == null || drcs.isEmpty()) return null;
		Iterator iter = drcs.iterator();
		while(iter.hasNext()) {
			rm = (DisplayRemovedComponent)iter.next();
			String rmID = rm.getActualRemovedItemVal().getAPId();
			
			// Whichever id belongs to a removed component becomes the removal id, and the other
			// becomes the depending id. The dominant id is tested first on each component. For
			// example, dominant "A", subordinate "B" and removed item "B" give ["B","A"].
			if (rmID.equals(dominantID)) {
				removalID = dominantID;
				dependingID = subordinateID;
				break;
			} else if (rmID.equals(subordinateID)) {
				removalID = subordinateID;
				dependingID = dominantID;
				break;
			}
		}
		if(removalID == null) return null;
		
		// The list returned by getDominantSubordinateIDs is cleared and refilled rather than
		// copied.
		iDs.clear();
		iDs.add(removalID);
		iDs.add(dependingID);
		return iDs;
		
	}

	/**
	 * Returns list of all OA to lock in commit transaction. 
	 */
	public UniqueList getAllOAsToLock() {
		// A UniqueList keeps each order action once, even when several solutions point to it.
		UniqueList OAs = new UniqueList();
		Iterator iter = getresolvedSolutions().iterator();
		ApDependencySolution solution;
		while(iter.hasNext()){
			solution = (ApDependencySolution)iter.next();
			
			switch (solution.getresolveType()) {
		      case resolveCreateConstraintWithTbcProductCN:
		      case resolveCancelPendingOrderForAssociatedProductCN:
		      case resolveRemoveConstraintsAndCancelPendingOrderCN:
		      case resolveCancelPendingOrderCN:
		      case resolveCreateConstraintCN:
		      case resolveCreateConstraintWithRescheduleCN:
		      case resolveScheduleRemovalOrderActionCN:
		      case resolveScheduleDependentOasCN:
			  {
					OAs.add(solution.getOrderActionVal());
					break;
			  }  
			  // A light constraint locks its order action only when the performed action is NOA or
			  // RUE.
			  case resolveCreateLightConstraintCN:
			  {
				  if(solution.getPerformedActionType() == PerformedActionTypeTP.NOA
						  || solution.getPerformedActionType() == PerformedActionTypeTP.RUE)
				  {
					  OAs.add(solution.getOrderActionVal());
				  }
				  break;
			  }
		  default:
				break;
		  }
		}

		return OAs;
	}	
	
	/**
	 * This method returns true if the referenced has an
	 * OA which was created by light constraint depends
	 * on remote main item (or the other way round), and
	 * no solution cancels that OA.
	 */
    public boolean isOACreatedByReferenced(ApItem referencedMainItem){
    	
    	// Only a referenced main item in version state OR can have such an order action.
    	if (referencedMainItem.getVersionStateVal() != APStateTP.OR) return false;
    	
    	//find the OAs created by light constraint dependency on either side
    	List<OmOrderAction> createdByRemoval = getRemovalOrderActionVal().getOAsCreatedByLightConstraintDependency();
    	List<OmOrderAction> createdByReferenced = referencedMainItem.getOrderActionVal().getOAsCreatedByLightConstraintDependency();
		// Either direction counts: the removal order action created the referenced one, or the
		// referenced one created the removal order action.
		if ((createdByRemoval != null && createdByRemoval.contains(referencedMainItem.getOrderActionVal()))||
			(createdByReferenced != null && createdByReferenced.contains(getRemovalOrderActionVal())))
    	{
    		//does the removal order action containing
    		//a solution which cancelling the refernced 
    		//pending OA.
			if(!isExistSolutionToCancelOA(referencedMainItem.getOrderActionVal()))
		{
			return true;
		} 
    	}
    	return false;
    }	

	/**
	 * Returns the revert solutions which cancel pending orders.
	 */
	public List<ApDependencySolution> getRevertCancelSolutions() 
	{
		List<ApDependencySolution> cancelRevertSolutions = new ArrayList<ApDependencySolution>(); 
		Set keys = getRevertSolutions().keySet();
		// An empty list is returned, never null.
		if (keys == null || keys.isEmpty()) return cancelRevertSolutions;
		
		String key = null;
		Iterator itr_sol = keys.iterator();
		while(itr_sol.hasNext()) {
			key = (String)itr_sol.next();
			List<ApDependencySolution> solutions = (List<ApDependencySolution>)getRevertSolutions().get(key);
			// Keys mapped to null are skipped.
			if (solutions == null) continue;
			for (ApDependencySolution solution : solutions) {
				switch (solution.getResolveTypeVal()) {
					case resolveCancelPendingOrderForAssociatedProductCN:
					case resolveRemoveConstraintsAndCancelPendingOrderCN:
					case resolveCancelPendingOrderCN:
						cancelRevertSolutions.add(solution);
						break;
					default:
						break;
				}
			}
		}
		return cancelRevertSolutions;
	}
	
}
