package mellano.oms.osact.foundation;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.StringHolder;
import mellano.oms.apcore.ApAssociation;
import mellano.oms.apcore.ApContext;
import mellano.oms.apcore.ApDependencySolution;
import mellano.oms.apcore.ApDependencySolutionHolder;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApOaConstraint;
import mellano.oms.apcore.ApOaConstraintList;
import mellano.oms.apcore.ApObj;
import mellano.oms.apcore.ApResolveService;
import mellano.oms.apcore.ApVersion;
import mellano.oms.bpaproxy.BxDependency;
import mellano.oms.bpaproxy.BxRendezvous;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.APTabNameTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.ActivityNameForConstraintsTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.ConstraintTypeTP;
import mellano.oms.infra.domains.PerformedActionTypeTP;
import mellano.oms.infra.domains.dynamic.DynServiceTypeTP;
import mellano.oms.infra.domains.dynamic.ValidValuesCb;
import mellano.oms.oem.LightConstraint;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oshooks.OmHooks;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public abstract class DisplayDependingComponent extends DisplayDependingComponentOrig implements BusinessObject, NonTransactional, OnCreate, ValidValuesCb
{
	/**
	 * Returns FALSE when nothing blocks the removal or the dependency is already handled. Returns
	 * null after pushing a message on error. Otherwise returns the result of the solution builder
	 * that proposes how to resolve the dependency.
	 */
	public Boolean checkIfDependencyExist()
	{
		
        try 
        {
            OmOrderAction removalOA = getRemovalOrderAction();
            ActionTypeTP.ActionType removalOAType = removalOA.getOrderTypeNameVal();
    
            APStatusTP.APStatus assocStatus = null;
            APStateTP.APState assocState = null;
    
            DisplayPendingOrder dispPO = null;
            DisplayPendingOrder firstDispPO = null;
            ErrorCode errStatus = null;
            ApAssociation assoc = null;
            ApVersion vAssoc = null;
            ApAssociation currAssoc = null;
    
            ActionTypeTP.ActionType enablingOAType = null;
            DynServiceTypeTP.DynServiceType removalServiceType = removalOA.getAPITEM_RELVal().getServiceTypeVal();
            DynServiceTypeTP.DynServiceType enablingServiceType = null;
    
            OmOrderAction enablingOrderAction = null;
    
            BxDependency currDependency = null;
            BxRendezvous currRendezvous = null;
            Date currDate = null;
    
            List tSentences = new TypedList(String.class);
            Boolean itemHasDependency = null;
            boolean continueCheck = true;
            ApObj obj = null;
            List actionTypes = new TypedList(String.class);
            ApResolveService resolveService = null;
            ApDependencySolution dpoProposedSolution = null;
            ListSet unCancelledPOs = new TypedListSet(DisplayPendingOrder.class);
            ListSet assocInstances = new TypedListSet(ApVersion.class);
            boolean sameCustomer = false;
            ErrorCode solStatus = null;
            boolean toProposeSolution = false;
            ApAssociation lastAssoc = null;
            ApItem lastItem = null ;
            ApDependencySolution.ResolveActionType cancelActionType = null;
            ActivityNameForConstraintsTP.ActivityNameForConstraints activityName = ActivityNameForConstraintsTP.RD;
            boolean isAssocWithOtherSubordinate = false;
            boolean isMandatory = false;
            boolean isQuantityAllowed = false;
            boolean isSuitableCurrentAssoc = false;
            boolean forcedSolution = false;
            boolean fatalErrorExists = false;      
            
            OmOrderAction mainItemOA = null;
    
            // The holders pass values into the calls and carry results out. Each result is copied
            // back right after the call, because later steps read the plain fields.
            StringHolder getMessage_H = new StringHolder(geterrorMessage());
            BooleanHolder continueCheckH = new BooleanHolder(continueCheck);
            ErrorCodeHolder errStatusH = new ErrorCodeHolder(errStatus);
    			
    			// The depending item can end the check early. Its answer is returned only when it
    			// says stop and the answer is not null. A null answer with stop still runs the
    			// full check below.
    			itemHasDependency = getdependingItem().isDependencyExist((getremovedItem()), removalOA, getMessage_H, continueCheckH);
    		
    		seterrorMessage(getMessage_H.value);
    		continueCheck = continueCheckH.value;
    		if ((!continueCheck) && (itemHasDependency != null))
    			return itemHasDependency;
    
    		// Without the resolve service nothing can be proposed, so message 381 is pushed and
    		// null is returned.
    		resolveService = getResolveServiceVal(errStatusH);
    		if (errStatusH.value != ErrorCode.successCN)
    		{
    			IlSession.getSession().getMESSAGE_STACKVal().push(381, new TypedList(String.class),null, null, null,null, 0);
    			return null;
    		}
    
    		sameCustomer = isSameCustomer();
    		//---------------------------------------------------------------------------------------------------------------
    		//          RESOLVE THE PRODUCT DEPENDENCY FROM AS
    		//---------------------------------------------------------------------------------------------------------------
    		if(this.getRefTypeVal() == APTabNameTP.AS)
    		{
    			solStatus = resolveService.getPerformStatusVal();
    			// Nothing is resolved here once the resolve service reported a fatal status
    			if (solStatus == null || solStatus != ErrorCode.fatalCN)
    			{
    				// In the AS branch the depending item goes first and the removed item second.
    				// The other branch passes them in the opposite order.
    				vAssoc = getAssociationRefLast(getdependingItem(), (getremovedItem()));
    				assoc = (ApAssociation)vAssoc;
    
    				assocStatus = this.getStatus(assoc);
    
    				assocState = assoc.getVersionStateVal();
    				// A cancelled association in AS state with no pending orders needs no action.
    				if (assocState == APStateTP.AS && getDISPLAY_PENDING_ORDERs().isEmpty() && assocStatus == APStatusTP.CE)
    				{
    					// A cancelled association without pending orders is ignored
    					seterrorMessage(null);
    					setisVisible(false);
    					setAllowContinueVal(true);
    					return Boolean.FALSE;
    				}
    
    				// This association belongs to this removal order action and is already CE,
    				// while the removed item is still AC, so the component is hidden.
    				if (assocState == APStateTP.OR &&
    					vAssoc.getOrderActionVal() == getRemovalOrderAction() &&
    					assocStatus == APStatusTP.CE &&
    					getremovedItem().getItemStatusVal() == APStatusTP.AC )
    				{
    					seterrorMessage(null);
    					setisVisible(false);
    					setAllowContinueVal(true);
    					return Boolean.FALSE;
    				}
    
    				// The subordinate's order action was created by the referenced one: handle it through the light constraint of the association
    				if(getResolveServiceVal().isOACreatedByReferenced(assoc.getSubordinateItem().getMainItem()))
    				{
    					// The light constraint is looked up by association id. A new
    					// correct-light-constraint solution is created only if no resolved
    					// solution already refers to this same instance (compared with ==). This
    					// return hides the component but leaves allow-continue unchanged, unlike
    					// the other hiding returns.
    					LightConstraint lc = getRemovalOrderAction().getLightConstraintByAssociation(assoc.getAPId());
    					if (lc!=null && DependenciesManager.isBelongToActionsGroup(lc.getPerformedActionVal(), DependenciesManager.ActionsGroup.Access) && !lc.getIsDependentOnFirstVal() )
    					{
    						List<ApDependencySolution> solutions = getResolveServiceVal().getResolvedSolutionsByType(ApDependencySolution.ResolveActionType.resolveCreateLightConstraintCN);
    						boolean isSolutionsExist = false;
    
    						if (solutions != null && !solutions.isEmpty())
    						{
    							for (ApDependencySolution s : solutions)
    							{
    								if (s.getLc() == lc)
    								{
    									isSolutionsExist = true;
    									break;
    								}
    							}
    						}
    
    						if (!isSolutionsExist)
    						{
    							create_resolveCorrectLightConstraint(lc,OmHooks.isEnforcedLightConstraint(this.getRemovalOrderAction(),assoc.getSubordinateItem().getMainItem().getOrderActionVal(),assoc.getAPId(),ActivityNameForConstraintsTP.RD));
    						}
    					}
    					seterrorMessage(null);
    					setisVisible(false);
    					return Boolean.FALSE;
    				}
    
    
    				BooleanHolder forcedSolutionH = new BooleanHolder(forcedSolution);
    				if (resolveService.isResolveOaExist((getremovedItem()), getdependingItem(), forcedSolutionH))
    				{
    					getMessage_H = new StringHolder(geterrorMessage());
    					errStatusH = new ErrorCodeHolder(errStatus);
    					// An already-ready reschedule solution settles the dependency, so the
    					// component is hidden.
    					if(isSolutionReady(ApDependencySolution.ResolveActionType.resolveCreateConstraintWithRescheduleCN, getdependingItem().getMainItem().getOrderAction(), null, new TypedList(String.class),getMessage_H, assoc, errStatusH))
    					{
    						seterrorMessage(getMessage_H.value);
    						errStatus = errStatusH.value;
    						setisVisible(false);
    						setAllowContinueVal(true);
    						return Boolean.FALSE;
    					}
    					else
    					{
    						seterrorMessage(getMessage_H.value);
    						errStatus = errStatusH.value;
    					}
    				}
    
    				// Resolve against the last suitable version of the depending item
    				ApItem notCancelledVersion = (ApItem)getLastSuitableItemVersion(getdependingItem(), APTabNameTP.AS.getCode(), errStatus);
    
    				// No suitable version returns null without pushing a message.
    				if (notCancelledVersion == null)
    				{
    					return null;
    				}
    				else if (notCancelledVersion.getMainItem().getVersionStateVal() == APStateTP.OR)
    				{
    					APStatusTP.APStatus currentFinalStatus = getRemovalOrderAction().getAPITEM_REL().getFinalStatusVal();
    					APStatusTP.APStatus referencedFinalStatus = notCancelledVersion.getMainItem().getFinalStatusVal();
    
    					// & binds tighter than |, so this reads as (both CE) or (current SU and
    					// referenced CE or SU). All operands are plain comparisons, so evaluating
    					// them without short-circuit has no side effects.
    					if (currentFinalStatus == APStatusTP.CE & referencedFinalStatus == APStatusTP.CE || currentFinalStatus == APStatusTP.SU & (referencedFinalStatus == APStatusTP.CE|referencedFinalStatus == APStatusTP.SU))
    					{
    						setisVisible(false);
    						setAllowContinueVal(true);
    						return Boolean.FALSE;
    					}
    				}
    
    				if (!isPossibleNewOrderActionForOtherCustomer(sameCustomer))
    					return Boolean.FALSE;
    				//---------------------------------------------------------------------------------------------------------------
    				//          RESOLVE THE PRODUCT ASSOCIATION DEPENDENCY FROM AS
    				//---------------------------------------------------------------------------------------------------------------
    				actionTypes = new ProtectableList(resolveService.getValidOATypes(getdependingItem()));
    				filterOutValidCodesByOaType(actionTypes);
    				if (actionTypes.isEmpty())
    				{
    					this.seterrorMessage(ApDependencySolution.getTextFromErrorMessage("AHCanNotInitiateNewOrderAction", new TypedList(String.class)));
    				}
    				else
    				{
    					getMessage_H = new StringHolder(geterrorMessage());
    					errStatusH = new ErrorCodeHolder(errStatus);
    					if(isSolutionReady(ApDependencySolution.ResolveActionType.resolveCreateOaForAssociatedProductCN, null, null, actionTypes, getMessage_H, assoc, errStatusH))
    					{
    						seterrorMessage(getMessage_H.value);
    						errStatus = errStatusH.value;
    						setAllowContinueVal(true);
    						setisVisible(false);
    					}
    					else {
    						seterrorMessage(getMessage_H.value);
    					}
    					// Continuing is allowed whether or not the solution is ready.
    					setAllowContinueVal(true);
    					errStatus = errStatusH.value;
    				}
    
    				getMessage_H = new StringHolder(geterrorMessage());
    				// Extra information is gathered only when a solution was proposed and another
    				// customer is allowed. Failure pushes message 381 and returns null.
    				if ((getproposedSolution() != null) && isPossibleNewOrderActionForOtherCustomer(sameCustomer) && getAdditionalInformationAboutProposedSolutions(actionTypes, (this.getdependingItem()), this.getRefTypeVal(), false, getMessage_H) != ErrorCode.successCN)
    				{
    					seterrorMessage(getMessage_H.value);
    					DependenciesManager.pushTechMessage(381);
    					return null;
    				}
    
    				seterrorMessage(getMessage_H.value);
    
    				// A depending item whose final status is CE is hidden, even though its message
    				// has been set.
    				if (this.getdependingItem().getFinalStatusVal() == APStatusTP.CE)
    				{
    					setisVisible(false);
    				}
    			}
    
    			// Unless it stopped earlier with null, the AS branch always returns FALSE.
    			return Boolean.FALSE;
    		}
    		else
    		{
    			vAssoc = getAssociationRefLast((getremovedItem()), getdependingItem());
    
    			// A missing association, or a version that is an item, cannot be resolved. Message
    			// 177 is pushed with the depending item and null is returned.
    			if (vAssoc == null || vAssoc.isItem()) {
    				IlSession.getSession().getMESSAGE_STACKVal().push(177, new TypedList(String.class),this.getdependingItem() , null, null,null, 0);
    				return null;
    			}
    
    
    			assoc = (ApAssociation)vAssoc;
    
    			if (assoc == null)
    			{
    				IlSession.getSession().getMESSAGE_STACKVal().push(177, new TypedList(String.class),this.getdependingItem() , null, null,null, 0);
    				return null;
    			}
    
    			isMandatory = assoc.isMandatory();
    
    			// In automatic mode an optional association never blocks. Failing to force
    			// allow-continue only pushes a message, and FALSE is still returned.
    			if (resolveService.isAutomaticMode() && !isMandatory)
    			{
    				if (setAllowContinueForced(true) != ErrorCode.successCN)
    					DependenciesManager.pushTechMessage(381);
    
    				return Boolean.FALSE;
    			}
    
    			errStatusH = new ErrorCodeHolder(errStatus);
    			// If enough instances remain without the removed item, there is no dependency to
    			// resolve.
    			isQuantityAllowed = isMoreThanEnoughInstances(assoc, isMandatory, errStatusH);
    			errStatus = errStatusH.value;
    
    			if (errStatus != ErrorCode.successCN)
    			{
    				DependenciesManager.pushTechMessage(381);
    				return null;
    			}
    			else if (isQuantityAllowed)
    			{
    				return Boolean.FALSE;
    			}
    			fatalErrorExists = resolveService.fatalErrorExists();
    			// Solutions are proposed only when another customer's order action is allowed and
    			// the resolve service has no fatal error.
    			toProposeSolution = isPossibleNewOrderActionForOtherCustomer(sameCustomer) && !fatalErrorExists;
    
    			assocStatus = getStatus(assoc);
    			assocState = assoc.getVersionStateVal();
    
    			// This handles an association in AS state with no pending orders. A new order
    			// action is proposed only for its last version, when that version is not CE and
    			// not both it and the removed item's main item are SU. Otherwise there is nothing
    			// to resolve.
    			if (assocState == APStateTP.AS && this.getDISPLAY_PENDING_ORDERs().isEmpty())
    			{
    				if (assoc.isLastVersion() && assocStatus != APStatusTP.CE && (assocStatus != APStatusTP.SU || getremovedItem().getMainItem().getFinalStatusVal() != APStatusTP.SU))
    				{
    					lastItem = (ApItem)getLastSuitableItemVersion(assoc.getDominantItem(), "DP", errStatus);
    					if (errStatus == ErrorCode.successCN && lastItem != null)
    					{
    						actionTypes = new ProtectableList(resolveService.getValidOATypes(lastItem));
    						getMessage_H = new StringHolder(geterrorMessage());
    						errStatusH = new ErrorCodeHolder(errStatus);
    						return create_resolveCreateOrderActionSolution(toProposeSolution, sameCustomer, ApDependencySolution.ResolveActionType.resolveCreateOrderActionCN, actionTypes, lastItem, isMandatory, assoc, "StopAndGiveOptions");
    					}
    					DependenciesManager.pushTechMessage(381);
    					return null;
    				}
    				seterrorMessage(null);
    				return Boolean.FALSE;
    			}
    
    			// Work on the association version seen from the removal order action
    			obj = assoc.getObjVal();
    			// This takes the association version as seen from the removal order action. When
    			// there is none, it falls back to the last version found above.
    			currAssoc = (ApAssociation)obj.getVersionByContext(removalOA, null, false, true);
    			if (currAssoc == null)
    			{
    				currAssoc = assoc;
    			}
    			// The removal order action context and the proposal flag are set before
    			// isAssociatedToSubordinate and the version walk below, so those calls see this
    			// context.
    			currAssoc.setOrderActionContext(removalOA);
    			ApContext.setProposalFlagToContext(currAssoc);
    			isSuitableCurrentAssoc = currAssoc.isAssociatedToSubordinate(getremovedItem());
    
    			if (currAssoc.getFinalStatus() == APStatusTP.AC && isSuitableCurrentAssoc)
    			{
    				lastAssoc = (ApAssociation)getLastSuitableAssociationVersion(currAssoc, "DP", errStatus);
    				if (errStatus != ErrorCode.successCN)
    				{
    					DependenciesManager.pushTechMessage(381);
    					return null;
    				}
    				if (lastAssoc == null)
    				{
    					seterrorMessage(null);
    					return Boolean.FALSE;
    				}
    				isAssocWithOtherSubordinate = isAssociatedWithOtherSubordinate(lastAssoc, assocInstances, errStatus);
    				if (errStatus != ErrorCode.successCN)
    				{
    					DependenciesManager.pushTechMessage(381);
    					return null;
    				}
    				BooleanHolder getisExternalSolutionExist__H = new BooleanHolder(getisExternalSolutionExist());
    				if (lastAssoc.isAssociatedToSubordinate(getremovedItem()) && !isAssocWithOtherSubordinate
    						&& lastAssoc.getFinalStatus() != APStatusTP.CE
    						&& (lastAssoc.getFinalStatus() != APStatusTP.SU || getremovedItem().getFinalStatusVal() != APStatusTP.SU)
    						&& !resolveService.isParentOfNegOA(lastAssoc, getisExternalSolutionExist__H)
    						&& !resolveService.isCorrespondingNotRemovalOA(lastAssoc)
    						&& (getStatus(lastAssoc) == APStatusTP.AC || lastAssoc.getOrderAction() == removalOA))
    				{
    					setisExternalSolutionExist(getisExternalSolutionExist__H.value);
    					lastItem = (ApItem)getLastSuitableItemVersion(currAssoc.getDominantItem(), "DP", errStatus);
    					if (errStatus != ErrorCode.successCN)
    					{
    						DependenciesManager.pushTechMessage(381);
    						return null;
    					}
    					if (lastItem == null)
    					{
    						seterrorMessage(null);
    						return Boolean.FALSE;
    					}
    					getisExternalSolutionExist__H = new BooleanHolder(getisExternalSolutionExist());
    					if (lastItem.getFinalStatusVal() != APStatusTP.CE
    							&& (lastItem.getFinalStatusVal() != APStatusTP.SU || getremovedItem().getFinalStatusVal() != APStatusTP.SU)
    							&& !resolveService.isParentOfNegOA(lastItem, getisExternalSolutionExist__H)
    							&& !resolveService.isCorrespondingNotRemovalOA(lastItem))
    					{
    						setisExternalSolutionExist(getisExternalSolutionExist__H.value);
    						actionTypes = new ProtectableList(resolveService.getValidOATypes(lastItem));
    						getMessage_H = new StringHolder(geterrorMessage());
    						errStatusH = new ErrorCodeHolder(errStatus);
    						return create_resolveCreateOrderActionSolution(toProposeSolution, sameCustomer, ApDependencySolution.ResolveActionType.resolveCreateOrderActionCN, actionTypes, lastItem, isMandatory, lastAssoc, "StopAndGiveOptions");
    					}
    					setisExternalSolutionExist(getisExternalSolutionExist__H.value);
    					// When an external solution exists, toProposeSolution is forced to true,
    					// even if the other-customer or fatal-error checks turned it off.
    					if (getisExternalSolutionExist() && getisExternalSolutionExist())
    					{
    						toProposeSolution = true;
    					}
    					getMessage_H = new StringHolder(geterrorMessage());
    					errStatusH = new ErrorCodeHolder(errStatus);
    					return create_resolveCreateConstraintSolution(isPossibleConstraintWithOtherCustomer(sameCustomer, fatalErrorExists), sameCustomer, ApDependencySolution.ResolveActionType.resolveCreateConstraintWithRescheduleCN, lastItem.getOrderAction(), null, lastAssoc, "StopAndSuggestDependencyAndRescheduling");
    				}
    				setisExternalSolutionExist(getisExternalSolutionExist__H.value);
    				// This is the same override as in the branch above, applied before falling
    				// back to a reschedule constraint.
    				if (getisExternalSolutionExist() && getisExternalSolutionExist())
    				{
    					toProposeSolution = true;
    				}
    				getMessage_H = new StringHolder(geterrorMessage());
    				errStatusH = new ErrorCodeHolder(errStatus);
    				// mainItemOA stays null when the dominant item has no main item, and it is
    				// passed on as null.
    				ApItem mainItam = lastAssoc.getDominantItem().getMainItem();
    				if (mainItam != null)
    				{
    					mainItemOA = mainItam.getOrderAction();
    				}
    				return create_resolveCreateConstraintSolution(isPossibleConstraintWithOtherCustomer(sameCustomer, fatalErrorExists), sameCustomer, ApDependencySolution.ResolveActionType.resolveCreateConstraintWithRescheduleCN, mainItemOA, null, lastAssoc, "StopAndSuggestDependencyAndRescheduling");
    			}
    
    			lastItem = (ApItem)getLastSuitableItemVersion(currAssoc.getDominantItem(), "DP", errStatus);
    			if (errStatus != ErrorCode.successCN)
    			{
    				DependenciesManager.pushTechMessage(381);
    				return null;
    			}
    
    			// Look for a later version of the association that is still active on the removed item
    			for (currAssoc = (ApAssociation)currAssoc.getNextVersionWithProposals(); currAssoc != null; currAssoc = (ApAssociation)currAssoc.getNextVersionWithProposals())
    			{
    				if (currAssoc.isAssociatedToSubordinate(getremovedItem()) && currAssoc.getFinalStatus() == APStatusTP.AC)
    				{
    					BooleanHolder getisExternalSolutionExist__H = new BooleanHolder(getisExternalSolutionExist());
    					if (!resolveService.isParentOfNegOA(currAssoc, getisExternalSolutionExist__H) && !resolveService.isCorrespondingNotRemovalOA(currAssoc))
    					{
    						setisExternalSolutionExist(getisExternalSolutionExist__H.value);
    						actionTypes = new ProtectableList(resolveService.getValidOATypes(lastItem));
    						getMessage_H = new StringHolder(geterrorMessage());
    						errStatusH = new ErrorCodeHolder(errStatus);
    						return create_resolveCreateOrderActionSolution(toProposeSolution, sameCustomer, ApDependencySolution.ResolveActionType.resolveCreateOrderActionCN, actionTypes, lastItem, isMandatory, currAssoc, "StopAndGiveOptions");
    					}
    					setisExternalSolutionExist(getisExternalSolutionExist__H.value);
    					getMessage_H = new StringHolder(geterrorMessage());
    					errStatusH = new ErrorCodeHolder(errStatus);
    					return create_resolveCreateConstraintSolution(isPossibleConstraintWithOtherCustomer(sameCustomer, fatalErrorExists), sameCustomer, ApDependencySolution.ResolveActionType.resolveCreateConstraintWithRescheduleCN, currAssoc.getDominantItem().getOrderAction(), null, currAssoc, "StopAndSuggestDependencyAndRescheduling");
    				}
    			}
    
    			// When no later version matched, the last dominant item version is used instead.
    			// This applies only if it is AC and the current association is linked to the
    			// removed item.
    			if (lastItem != null && lastItem.getFinalStatusVal() == APStatusTP.AC && isSuitableCurrentAssoc)
    			{
    				BooleanHolder getisExternalSolutionExist__H = new BooleanHolder(getisExternalSolutionExist());
    				if (!resolveService.isParentOfNegOA(lastItem, getisExternalSolutionExist__H) && !resolveService.isCorrespondingNotRemovalOA(lastItem))
    				{
    					setisExternalSolutionExist(getisExternalSolutionExist__H.value);
    					actionTypes = new ProtectableList(resolveService.getValidOATypes(lastItem));
    					getMessage_H = new StringHolder(geterrorMessage());
    					errStatusH = new ErrorCodeHolder(errStatus);
    					return create_resolveCreateOrderActionSolution(toProposeSolution, sameCustomer, ApDependencySolution.ResolveActionType.resolveCreateOrderActionCN, actionTypes, lastItem, isMandatory, currAssoc, "StopAndGiveOptions");
    				}
    				setisExternalSolutionExist(getisExternalSolutionExist__H.value);
    				getMessage_H = new StringHolder(geterrorMessage());
    				errStatusH = new ErrorCodeHolder(errStatus);
    				return create_resolveCreateConstraintSolution(isPossibleConstraintWithOtherCustomer(sameCustomer, fatalErrorExists), sameCustomer, ApDependencySolution.ResolveActionType.resolveCreateConstraintWithRescheduleCN, lastItem.getOrderAction(), null, currAssoc, "StopAndSuggestDependencyAndRescheduling");
    			}
    
    			// Collect the pending orders that are not cancelled by a solution assigned by the CSR
    			actionTypes.clear();
    			// The action type list is reduced to the single code "CA" for the CSR
    			// cancel-solution check.
    			actionTypes.add("CA");
    			solStatus = null;
    			for(Iterator dispIterator = this.getDISPLAY_PENDING_ORDERs().iterator(); dispIterator.hasNext();)
    			{
    				DisplayPendingOrder dpo = (DisplayPendingOrder)dispIterator.next();
    				ErrorCodeHolder solStatusH = new ErrorCodeHolder(solStatus);
    				// A pending order counts as uncancelled when no CSR-assigned solution exists
    				// or the status comes back as errorCN. solStatus keeps only the status from
    				// the last order checked.
    				if(!resolveService.isAssignSolutionByCSR(getremovedItem(), getdependingItem(), calculateResolveCancelSolutionType(dpo), dpo.getPendingOAVal(), null, actionTypes,solStatusH) || (solStatusH.value != null && solStatusH.value == ErrorCode.errorCN))
    				{
    					solStatus = solStatusH.value;
    					unCancelledPOs.add(dpo);
    				}
    				else
    				{
    					solStatus = solStatusH.value;
    				}
    			}
    			firstDispPO = null;
    			if (!unCancelledPOs.isEmpty() && unCancelledPOs.size() >= 1)
    			{
    				firstDispPO = (DisplayPendingOrder)unCancelledPOs.get(0);
    			}
    			// Continue only when the first uncancelled pending order is due no later than the
    			// removal order action. For example, a pending order due on the 1st against a
    			// removal due on the 3rd goes on to the constraint checks. One due on the 5th
    			// skips them, and the method returns FALSE.
    			if (!(firstDispPO == null || firstDispPO.getdueDate().compareTo(removalOA.getDueDateVal()) > 0))
    			{
    				currDate = removalOA.getDueDateVal();
    				dispPO = firstDispPO;
    				if (this.getRefTypeVal() == APTabNameTP.DP)
    				{
    					cancelActionType = calculateResolveCancelSolutionType(dispPO);
    				}
    				else
    				{
    					cancelActionType = ApDependencySolution.ResolveActionType.resolveCancelPendingOrderForAssociatedProductCN;
    				}
    
    				// All pending orders are walked in list order, not only the uncancelled ones.
    				// dispPO becomes the last order due strictly before the removal due date that
    				// comes before the first order due on or after it. Only that first later order
    				// gets its proposed solution checked, and then the loop stops. Reordering the
    				// list changes which order action is chosen as enabling.
    				for(Iterator dispIterator = this.getDISPLAY_PENDING_ORDERs().iterator(); dispIterator.hasNext();)
    				{
    					DisplayPendingOrder dpo = (DisplayPendingOrder)dispIterator.next();
    
    					if (dpo.getdueDate().compareTo(currDate) < 0)
    					{
    						dispPO = dpo;
    					}
    					else
    					{
    						//First test the proposed solution if it already exist
    						dpoProposedSolution = dpo.getProposedSolutionVal();
    
    						//then if it no exist or it not appropriate try to find suitable solution
    						getMessage_H = new StringHolder(geterrorMessage());
    						ApDependencySolutionHolder dpoProposedSolutionH = new ApDependencySolutionHolder(dpoProposedSolution);
    						errStatusH = new ErrorCodeHolder(errStatus);
    						if (!isValidProposedSolution(cancelActionType, dpo.getPendingOAVal(), null, actionTypes, getMessage_H, currAssoc, dpoProposedSolutionH, errStatusH))
    						{
    							seterrorMessage(getMessage_H.value);
    							dpoProposedSolution = dpoProposedSolutionH.value;
    							errStatus = errStatusH.value;
    
    							if (errStatus != ErrorCode.successCN)
    							{
    								DependenciesManager.pushTechMessage(381);
    								return null;
    							}
    							else
    							{
    								// The proposed solution is cleared only when it is judged
    								// invalid and the status is still success. A non-success
    								// status aborts with a message instead.
    								dpo.setProposedSolutionVal(null);
    							}
    						}
    						else {
    							seterrorMessage(getMessage_H.value);
    						}
    						dpoProposedSolution = dpoProposedSolutionH.value;
    						errStatus = errStatusH.value;
    						// The proposed order action types are refreshed for the order whose
    						// solution was just checked. The loop then stops at this order.
    						dpo.setProposedOrderActionTypesVal();
    						break;
    					}
    				}
    
    				errStatusH = new ErrorCodeHolder(errStatus);
    				// The enabling order action is taken from the pending order chosen above. If
    				// it cannot be obtained, the check aborts with message 381.
    				enablingOrderAction = dispPO.getOrderAction(errStatusH);
    				errStatus = errStatusH.value;
    
    				if (enablingOrderAction == null || errStatus != ErrorCode.successCN)
    				{
    					DependenciesManager.pushTechMessage(381);
    					return null;
    				}
    				enablingOAType = enablingOrderAction.getOrderTypeNameVal();
    				enablingServiceType = enablingOrderAction.getAPITEM_RELVal().getServiceTypeVal();
    				errStatusH = new ErrorCodeHolder(errStatus);
    				// Constraints are selected by the removal and enabling order action types,
    				// their service types and the RD activity.
    				List allConstraints = ApOaConstraintList.getMostAppropriateConstraints(removalOAType, enablingOAType, removalServiceType, enablingServiceType, activityName, errStatusH);
    				errStatus = errStatusH.value;
    
    				boolean isRegularConstraintsExist = allConstraints != null && !allConstraints.isEmpty();
    				// When the force-constraint setting is on, a missing regular constraint is a
    				// hard stop: message 216 is pushed and null is returned.
    				if (!isRegularConstraintsExist && Ilinitializer.getIsProductDependencies_ForceConstraint())
    				{
    					DependenciesManager.pushTechMessage(216);
    					return null;
    				}
    
    				//Create a light constraint if there is no regular one.
    				if((!isRegularConstraintsExist) && (!isLightConstraintWithPOsExist()))
    				{
    					return create_resolveLightConstraint(this, enablingOrderAction, PerformedActionTypeTP.RUE);
    				}
    
    				for(Iterator comIt = allConstraints.iterator(); comIt.hasNext();)
    				{
    					ApOaConstraint co = (ApOaConstraint)comIt.next();
    					// Only constraints whose enabling type is not yet achieved by the enabling
    					// order action are checked. Already-achieved ones need no dependency or
    					// rendezvous.
    					if (enablingOrderAction.isAchieved(co.getenablingMSType()) == BooleanValTP.FALSE)
    					{
    						if (co.getoaConstraintType() == ConstraintTypeTP.DP )
    						{
    							// An existing dependency is recorded and the loop continues. The
    							// first missing one returns a create-constraint solution, so later
    							// constraints are not examined.
    							currDependency = enablingOrderAction.checkDependencyExistsByOA(co.getenablingMSType(), removalOA, co.getdependingMSType());
    							if (currDependency == null)
    							{
    								return create_resolveCreateConstraintSolution(isPossibleConstraintWithOtherCustomer(sameCustomer, fatalErrorExists), sameCustomer, ApDependencySolution.ResolveActionType.resolveCreateConstraintCN, enablingOrderAction, co, currAssoc, "StopAndSuggestOnlyDependency");
    							}
    							else
    							{
    								addDEPENDENCYs(currDependency);
    							}
    						}
    						else if (co.getoaConstraintType() == ConstraintTypeTP.RN )
    						{
    							// This is the same rule as for dependencies, applied to
    							// rendezvous: record the existing one, or return a solution for
    							// the first one that is missing.
    							currRendezvous = co.checkRendezvousExists(removalOA, enablingOrderAction);
    							if (currRendezvous == null)
    							{
    								return create_resolveCreateConstraintSolution(isPossibleConstraintWithOtherCustomer(sameCustomer, fatalErrorExists), sameCustomer, ApDependencySolution.ResolveActionType.resolveCreateConstraintCN, enablingOrderAction, co, currAssoc, "StopAndSuggestOnlyRendezvous");
    							}
    							else
    							{
    								addRENDEZVOUSes(currRendezvous);
    							}
    						}
    					}
    				}
    			}
    
    			// No blocking dependency remains.
    			seterrorMessage(null);
    			return Boolean.FALSE;
    		}
        
        } catch (Exception e) {
            // Any exception is turned into message 3009, carrying the exception, and null is
            // returned, the same as other failures.
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
	}
	
}
