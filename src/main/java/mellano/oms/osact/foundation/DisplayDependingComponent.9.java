package mellano.oms.osact.foundation;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.TypedList;
import mellano.epi.util.params.StringHolder;
import mellano.oms.apcore.ApAssociation;
import mellano.oms.apcore.ApContext;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApDependencySolution;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApOaConstraint;
import mellano.oms.apcore.ApOaConstraintList;
import mellano.oms.apcore.ApVersion;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.APTabNameTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.ActivityNameForConstraintsTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.PerformedActionTypeTP;
import mellano.oms.infra.domains.dynamic.ValidValuesCb;
import mellano.oms.oem.LightConstraint;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oshooks.OmHooks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class DisplayDependingComponent extends DisplayDependingComponentOrig implements BusinessObject,
        NonTransactional, OnCreate, ValidValuesCb  {
    
    public boolean isSolutionForMove = false;

    protected boolean create_reverseResolveCreateConstraintSolution(boolean sameCustomer,
    		boolean fatalError, ApDependencySolution.ResolveActionType 	resolveType,  ApOaConstraint	co, 
    		OmOrderAction oa, String refrenceType, ApAssociation assoc, String messageName, ErrorCodeHolder errStatusH) {
		String displayMessage = null;
		StringHolder errorMessageHolder = new StringHolder(this.geterrorMessage());
		 
    	// False is returned when a constraint with another customer is possible and
    	// isSolutionReady succeeds; the holder text is copied back on both paths so anything
    	// isSolutionReady wrote is kept.
    	if (isPossibleConstraintWithOtherCustomer(sameCustomer,fatalError) 
    			&& isSolutionReady(resolveType, oa,  co, Collections.singletonList(refrenceType), errorMessageHolder, assoc, errStatusH)) {
    		this.seterrorMessage(errorMessageHolder.value);
			return false; 
    	}
   		this.seterrorMessage(errorMessageHolder.value);
   		// A non-success status from isSolutionReady ends here with technical message 381 and
   		// false, and no display text is built.
   		if (errStatusH.value != ErrorCode.successCN) {
   			DependenciesManager.pushTechMessage(381);
            return false; 
   		}

	    // Default text is built only when isSolutionReady left no error message; the order action
	    // reference number is passed as both message arguments.
	    if (this.geterrorMessage()== null) {
	   		 List<String> errList = new ArrayList<String>();
	   		 errList.add(oa.getReferenceNumberVal());
	   		 errList.add(oa.getReferenceNumberVal());
	   		 displayMessage = ApDependencySolution.getTextFromErrorMessage(messageName, errList);
	   		 this.seterrorMessage(displayMessage); 

	   	     // For another customer the owner notice is appended to the same message rather than
	   	     // replacing it.
	   	     if (!sameCustomer) {
	   	    	 this.seterrorMessage(this.geterrorMessage() + ApDependencySolution.getTextFromErrorMessage("AHOwnerIsOtherCustomer", new TypedList(String.class))); 
	   	     }
	    }
   	     return true;
	} 
    
    /*this methods calculates that we re associated to version, which is not ACTIVE and this version have
     another subordinate, (which is not correct to this depending. In this case 
     as a result we have new constraints on the depending. */
    public boolean isPossibleConstraintWithNotActiveAssocItemVersion() {
        try {

        	ApVersion lastVersion = null; 
        	ApVersion suitableVersionWithOtherSubordinate = null;
        	ApItem subItem = null;
        	ApAssociation assoc = null;
        	ApVersion vAssoc = null;
        	OmOrderAction corrOA = null;
        	boolean b = false;
        	ErrorCode errStatus = null;
        	boolean sameCustomer = false;
        	TypedList  errList = new TypedList(String.class); 

        	// A depending item in state AS never yields a constraint here.
        	if (this.getdependingItem().getVersionStateVal() == APStateTP.AS) {
            	return false;    		
        	}
        	vAssoc = this.getAssociationRefLast(this.getdependingItem(),this.getremovedItem());
        	// Only an association reference qualifies; a missing one or a plain item pushes
        	// message 177.
        	if (vAssoc == null || vAssoc.isItem() ) {
        		IlSession.getSession().getMESSAGE_STACKVal().push(177, new TypedList(String.class), this.getdependingItem(),null,null,null,0); 
                return false;    		
        		
        	}
        	assoc = (ApAssociation) vAssoc;

        	if (assoc == null) {
        		IlSession.getSession().getMESSAGE_STACKVal().push(177, new TypedList(String.class), this.getdependingItem(),null,null,null,0); 
                return false;    		
        		
        	}
        	// walk back through the versions with proposals until one is associated to the depending item
            ApContext.setUser("isPossibleConstraintWithNotActiveAssocItemVersion");
            lastVersion = assoc.getLastVersionWithProposals();
            lastVersion.setDefaultContext();
        	// Walks versions with proposals from newest to oldest;
        	// suitableVersionWithOtherSubordinate holds the newer version just left, which was not
        	// associated to the depending item.
        	do {
        		if (lastVersion == null || ((ApAssociation) lastVersion).isAssociatedToSubordinate(this.getdependingItem())) {
	                // A newer version in state OR that is linked to a different subordinate is
	                // enough to report a constraint.
	                if (suitableVersionWithOtherSubordinate != null && 
	                		suitableVersionWithOtherSubordinate.getVersionStateVal() == APStateTP.OR) {
	                	b = true;
	                }  
	                else { 
		                subItem = ((ApAssociation) lastVersion).getSubordinateItem();
		                 
		            	// Otherwise either the subordinate or this version itself must be non-AC
		            	// and in state OR.
		            	if (subItem.getFinalStatusVal() != APStatusTP.AC && subItem.getVersionStateVal() ==
		            		APStateTP.OR) {
		            		b = true;
		            	} else if (lastVersion.getItemStatusVal() != APStatusTP.AC 
		            			&& lastVersion.getVersionStateVal() == APStateTP.OR){
		            		b = true; 
		            	}
	                }
	                ApContext.resetUser();
	                return b;
        		}
	        	suitableVersionWithOtherSubordinate = lastVersion;
	        	lastVersion = lastVersion.getPreviousVersionWithProposals(); 
        	}
        	while (lastVersion != null);

        	// No version is associated to the depending item, so no constraint applies.
        	ApContext.resetUser();
        	return false;    		
        	
    	
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        } 

        return false;
    }

	public boolean isPossibleConstraintWithOtherCustomer(boolean i_sameCustomer, boolean i_fatalErrorExists) {
  		
  		return (isPossibleNewOrderActionForOtherCustomer(i_sameCustomer) && !i_fatalErrorExists);
  	}

 	public boolean isPossibleNewOrderActionForOtherCustomer(boolean sameCustomer) {
  		
  		if (sameCustomer) {
  			return true; 
  		} else  {
  	 	  	return OmHooks.isCustomerValidForActionsInPDA(getRemovalOrderAction().getCustomerIdVal(), 
  	 			getDependingItemVal().getMainItem().getCustomerIdVal());
  		}
  			
  	}

    public DisplayPendingOrder findDisplayPendingOrder(OmOrderAction oa) {
    	List<DisplayPendingOrder> pos = getDISPLAY_PENDING_ORDERsVal();
        if (pos != null && !pos.isEmpty()) {
            OmOrderAction currentOA = null;
            ErrorCodeHolder status = new ErrorCodeHolder();
            // Order actions are matched by reference; the status from each lookup is not checked,
            // and null is returned when nothing matches.
            for (DisplayPendingOrder dpo : pos) {
            	currentOA = dpo.getOrderAction(true,status);
            	if (currentOA==oa) {
                    return dpo;            		
            	}
            }
            return null;
    	}
    	else {
    		return null;
    	}
    }
    
    protected boolean isRedoMode() {
    	return this.getDependenciesManager().getActivity().isInRedoMode();
    }

    protected APStatusTP.APStatus getStatus(ApAssociation association) {
    	APStatusTP.APStatus associationStatus = null;
        // Only a CE association from this removal order action can be reported as AC, and only
        // when a resolved revive solution has the same removed and depending items, compared by
        // reference.
        if ((associationStatus = association.getItemStatusVal()) != APStatusTP.CE) {
        	return associationStatus;
        }
        else if (association.getOrderActionVal() != getRemovalOrderAction() ) {
        	return associationStatus;
        }
        List<ApDependencySolution> revives = getResolveServiceVal().getResolvedSolutionsByType(ApDependencySolution.ResolveActionType.resolveReviveReferenceCN);
    	for (ApDependencySolution revive : revives) {
    		if (revive.getDispOwnerVal().getRemovedItemVal() == this.getRemovedItemVal() &&
    				revive.getDispOwnerVal().getDependingItemVal() == this.getDependingItemVal()) {
            	return APStatusTP.AC;
    		}
    	}
    	return associationStatus;
    } 
    public boolean isRevertActionPossible() { 
    	String assocApID = this.getAssociationRef().getAPId();
    	DependenciesManager dManager = this.getDependenciesManager();
    	List<ApDependencySolution> solutions = dManager.getLastActions(assocApID);
    	// With recorded actions, any create or schedule constraint solution, or a light constraint
    	// solution performed as RUE or NOP, blocks the revert.
    	if (!dManager.getLastActionStack(assocApID).isEmpty()) {    		
    		for (ApDependencySolution s:solutions) {    		
		    	switch (s.getResolveTypeVal()) {
		    		case resolveCreateLightConstraintCN :
		    			if (s.getPerformedActionType() == PerformedActionTypeTP.RUE ||
		    			s.getPerformedActionType() == PerformedActionTypeTP.NOP) {
			    			return false;		    			
		    			}
		    			continue;
		        	case resolveCreateConstraintWithRescheduleCN :
		    		case resolveCreateConstraintCN: 
		    		case resolveScheduleDependentOasCN:
		    			return false;
		        	// With more than one solution this case falls through to default and scanning
		        	// continues.
		        	case resolveScheduleRemovalOrderActionCN: 
		        		if (solutions.size() == 1) {
		        			return false;
		        		}
		           	default :
		           	    continue;
		       	}     		
    		}  
    	    return true;
    	}
    	PerformedActionTypeTP.PerformedActionType lastSavedAction = this.getLastSavedAction();
    	// These checks apply only when a saved action exists and no solutions are recorded.
    	if (lastSavedAction != null &&  (solutions == null || solutions.isEmpty())) {
		  	List constraints = null;
		  	if (lastSavedAction == PerformedActionTypeTP.COA && (constraints =
		  		ApOaConstraintList.getMostAppropriateConstraints(ActionTypeTP.CE, ActionTypeTP.CE,
                null, null, ActivityNameForConstraintsTP.RD, new ErrorCodeHolder())) != null && !constraints.isEmpty())
	        {
	        	return false;
	        } else {
             OmOrderAction correspondingOA = null;
	        	if (lastSavedAction == PerformedActionTypeTP.NOA && 
	        		(correspondingOA = this.getRemovalOrderAction().
	        		getCorrespondingOAByLightConstraint(assocApID)) != null &&
                	 OaNameGroup.getInstance().isMoveOA(correspondingOA.getOrderTypeNameVal())) {
	        	return false;
	        }	        	
		  	}
    	}    	
	  	List<DependenciesManager.ActionsGroup> group = new ArrayList<DependenciesManager.ActionsGroup>();
	  	group.add(DependenciesManager.ActionsGroup.Unary); 
	  	group.add(DependenciesManager.ActionsGroup.Access); 
        PerformedActionTypeTP.PerformedActionType action = null;
	
	  	//checking if the removal OA has a light constraint on the current association which was
	  	//also created as a result of this order action
	  	LightConstraint lc = this.getRemovalOrderAction().
	  			getLightConstraintByAssociation(this.getAssociationRef().getAPId());
	  	// Revert is allowed only for a light constraint created by this removal order action whose
	  	// saved action is in the Unary or Access group and is not RUE.
	  	if (lc != null && lc.getCreatedByDependentOAVal() == this.getRemovalOrderAction() && 
	  		(action = dManager.getSavedAction(this.getAssociationRef().getAPId())) != null && DependenciesManager.isBelongToActionsGroup(action, group
	  		) && action != PerformedActionTypeTP.RUE) {
	  		return true;
	  	}  	
	  	return false;
    } 
 
    public boolean isIgnoreDependencyAllowed() {
    	boolean coreDecision = false;
    	ApItem negotiatedMainItem = this.getRemovalOrderAction().getAPITEM_RELVal(); 
    	OmOrderAction remOA = this.getRemovalOrderAction();
    	ApItem item;
    	// For a move order action the dominant item is taken from the first version of the
    	// dominant reference.
    	if (OaNameGroup.getInstance().isMoveOA(remOA.getOrderTypeNameVal()))  {   		
    		 item = ((ApItem) this.getAssociationRef().getDOMINANTVal().getFirstVersion()).getMainItem();
    	}
        else {
    		item = this.getAssociationRef().getDominantItem().getMainItem();
    	}

    	// The hook receives the core decision and has the final say.
    	if (this.isValidForIgnoreRemoveOption(getAssociationRef().getAPIdVal()) &&
    			!this.getAllowContinueVal() && 
    		item == negotiatedMainItem) {
    		coreDecision = true;    		
    	}
    	return OmHooks.isIgnoreDependencyAllowed(this.getAssociationRef(), coreDecision , getRemovalOrderAction());
    } 
    
    public boolean isRemoveConnectionAllowed() { 
    	
    	if (getAssociationRef().getItemStatusVal() == APStatusTP.CE) {
    		return false;
    	}
    	
    	String assocApID = this.getAssociationRef().getAPId();
 
    	boolean coreDecision = this.isValidForIgnoreRemoveOption(assocApID);
    	// Test mode skips the order action, mandatory and removed-item checks.
    	if (this.getResolveDependenciesService().isTestMode) {
    		return coreDecision;
    	}
	  	if (coreDecision) {   		     		
		  	coreDecision = !OaNameGroup.getInstance().isCeaseOA(this.getRemovalOrderAction().getOrderTypeNameVal()) 
			  	 && this.getAssociationRef().isMandatory() == false &&
			  	this.getRemovedItemVal().getItemStatusVal() != APStatusTP.CE;
 	  	}
	  	return coreDecision;	  	
    	
    }
    private boolean isValidForIgnoreRemoveOption(String assocApID) {
    	DependenciesManager dManager = this.getDependenciesManager();
  	    if (!dManager.getLastActionStack(assocApID).isEmpty()) {    		
    		List<ApDependencySolution> solutions = dManager.getLastActions(assocApID);
    		if (solutions == null || solutions.isEmpty()) {
    			return true;    			
    		}
    		// Only solutions owned by this component count; a cancel-pending type is allowed, any
    		// other owned type rejects the option.
    		for (ApDependencySolution s:solutions) {
    		   	if (s.getDispOwnerVal() == this) {
    		    	switch (s.getResolveTypeVal()) {
 		       			case resolveRemoveConstraintsAndCancelPendingOrderCN :
			    		case resolveCancelPendingOrderForAssociatedProductCN:
			    		case resolveCancelPendingOrderCN :
			    			continue;	
		           		default :
		           			return false;
		       		}
   	
    			}     			
    		}
    		return true;
    	}
  	    // With no recorded actions, a saved Unary action allows the option only when it is IGN; no
  	    // saved action or another group allows it.
  	    PerformedActionTypeTP.PerformedActionType lastAction = dManager.getSavedAction(assocApID);
        if (lastAction != null && DependenciesManager.isBelongToActionsGroup(lastAction, DependenciesManager.ActionsGroup.Unary)) {
        	if (lastAction == PerformedActionTypeTP.IGN) {
    	    	return true;   		
        	}
        	else {
        		return false;
        	}
        }
        return true;	  	
    	
    }
    /*
     * consider the actions, which was performed - if we defines the product to be canceled automatically,
     * this product should not be more active ( should be PENDING)
     */
    public APStatusTP.APStatus calculateProductStatusAccordingToActions() {
    	String assocApID = this.getAssociationRef().getAPId();
    	DependenciesManager dManager = this.getDependenciesManager();
        APStatusTP.APStatus status = this.getDependingItemVal().getFinalStatusVal();
        if (!dManager.getLastActionStack(assocApID).isEmpty()) {
    		
    		List<ApDependencySolution> solutions = dManager.getLastActions(assocApID);
    		
    		if (solutions == null || solutions.isEmpty()) {
    			return this.getDependingItemVal().getItemStatusVal();
    		}
    		for (ApDependencySolution s:solutions) {
    	
    			
    		   	// The first solution with a handled type decides the status; unhandled types are
    		   	// skipped.
    		   	switch (s.getResolveTypeVal()) {
    		   		case resolveRemoveConstraintsAndCancelPendingOrderCN  :
    		   			// Falls back to the depending item's own final status when there is no
    		   			// previous main item.
    		   			ApItem prevMainItem = this.getDependingItemVal().getMainItem().getPreviousItem();
    		   			if (prevMainItem != null) {
    		   				status = prevMainItem.getFinalStatusVal();
    		   			}
    	    			return status;		
    		   		case resolveCancelPendingOrderForAssociatedProductCN:
    		    	case resolveCancelPendingOrderCN :
 	    				status = APStatusTP.NA;
 	    				return status;		
    		   		case resolveCreateOaForAssociatedProductCN :
    		   		case resolveCreateOrderActionCN :
    		   			// Cease, suspend and resume map to PC, PS and PA; any other type keeps the
    		   			// final status and stops the scan.
    		   			ActionTypeTP.ActionType type = s.getSelectedOrderActionTypeVal();
    		   			if (OaNameGroup.getInstance().isCeaseOA(type)) {
         			    	return APStatusTP.PC;
         		    	} else if (OaNameGroup.getInstance().isSuspendOA(type)) {
        			    	return APStatusTP.PS;	
     		    		} else if (OaNameGroup.getInstance().isResumeOA(type)) {
            			    	return APStatusTP.PA;	
     		    		}
        			    return status;
        			   	default:
    		       			continue;		
    		    		}
    		}
    	}
        // Reached only when no actions are recorded or no solution type matched.
        if (this.getDependingItemVal().getMainItem().getVersionStateExt() == APStateTP.OR)
        {
        	ApItem newSub = this.getDependingItemVal().getMainItem();
    		OmOrderAction oa = newSub.getOrderActionVal(); 
    	    ActionTypeTP.ActionType type = oa.getOrderTypeNameVal();
    		if (type == ActionTypeTP.CE) {
    	    	return APStatusTP.PC;
    	    } else if (type == ActionTypeTP.SU) {
    			return APStatusTP.PS;	
    		}

    	}
    	// With no item currently assigned for the main item's APId, PA replaces any status
    	// computed so far.
    	if (ApController.getCurrentlyAssignedItem(this.getDependingItemVal().getMainItem().getAPId(), new ErrorCodeHolder()) == null) {
    		status = APStatusTP.PA;
    	}
    	return status;    
    }

    /**
     * Returns a match, not an ordering: both removed and depending items are compared by APId with
     * equals.
     */
    public boolean compareTo(DisplayDependingComponent dp) { 
   		return (this.getRemovedItemVal().getAPId().equals(dp.getRemovedItemVal().getAPId())) && 
   		      (this.getDependingItemVal().getAPId().equals(dp.getDependingItemVal().getAPId()));
    }

    public boolean isRemoved() { 
    	// Without an association reference nothing is treated as removed.
    	String associationApID = this.getAssociationRef() == null ? null : this.getAssociationRef().getAPId();
    	if (associationApID == null) {
    		return false; 
    	}
    	DependenciesManager dManager = this.getDependenciesManager();
    	if (!dManager.getLastActionStack(associationApID).isEmpty()) {    		
    		List<ApDependencySolution> solutions = dManager.getLastActions(associationApID);
    		// Once a non-empty solution list exists, only a remove-reference solution counts; the
    		// saved REM action is then not consulted.
    		if (solutions != null && !solutions.isEmpty()) {
    			for (ApDependencySolution s:solutions) {
    			   	switch (s.getResolveTypeVal()) {
 		       			case resolveRemoveReferenceCN :
			    			return true;
		           		default:
		           			continue;
		       		}
   	
    			}     
    		    return false;
    		}
    	}
    	if (this.getLastSavedAction() != null && this.getLastSavedAction() == PerformedActionTypeTP.REM) {
           return true;    		
    	}
    	
    	return false;
    }
    protected void setIsSolutionForMove(boolean SolutionForMove) {
    	isSolutionForMove = SolutionForMove;
    }
    protected boolean getIsSolutionForMove() {
    	return isSolutionForMove;
    }
    protected void filterOutValidCodesByOaType(List actionTypes) {
    	ActionTypeTP.ActionType oaType = getRemovalOrderAction().getOrderTypeNameVal();
    	if (OaNameGroup.getInstance().isChangeOwnershipOA(oaType) && getAssociationRef().getRelationVal().getIsMandatoryVal() == BooleanValTP.TRUE 
    	    && this.getRefTypeVal() == APTabNameTP.AS) {
    		    		// Entries are expected as "value,decode" strings; the caller's list is
    		    		// changed in place.
    		    		actionTypes.remove(ActionTypeTP.CE + "," + ApController.getDecodeByValidValue(ActionTypeTP.CE));
    	} 
    }
}
