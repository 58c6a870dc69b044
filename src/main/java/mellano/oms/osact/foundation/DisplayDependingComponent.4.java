package mellano.oms.osact.foundation;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.TypedList;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.StringHolder;
import mellano.oms.apcore.ApAssociation;
import mellano.oms.apcore.ApDependencySolution;
import mellano.oms.apcore.ApDependencySolutionHolder;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApOaConstraint;
import mellano.oms.apcore.ApResolveService;
import mellano.oms.apcore.ResolveActionType;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APTabNameTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.ActivityNameForConstraintsTP;
import mellano.oms.infra.domains.PerformedActionTypeTP;
import mellano.oms.infra.domains.dynamic.ValidValuesCb;
import mellano.oms.oem.LightConstraint;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oshooks.OmHooks;
import java.util.List;

public abstract class DisplayDependingComponent
    extends mellano.oms.osact.foundation.DisplayDependingComponentOrig
    implements BusinessObject, NonTransactional, OnCreate,
               ValidValuesCb {

    /**
     * Returns true only when the removal order action has a light constraint toward the order
     * action of some pending order, and that constraint's performed action is in the Access group.
     * Returns false when there is no removal order action, and it skips pending orders that have
     * no order action.
     */
    protected boolean isLightConstraintWithPOsExist() {
    	OmOrderAction removalOA = this.getRemovalOrderAction();
    	if (removalOA == null) {
    		return false;
    	}
    	List<DisplayPendingOrder> pos = this.getDISPLAY_PENDING_ORDERs();
    	for (DisplayPendingOrder po : pos) {
    		// The error code from this lookup is never read. A null order action just skips that
    		// pending order.
    		OmOrderAction oa = po.getOrderAction(new ErrorCodeHolder());
    		if (oa == null) {
    			continue;
    		}
    		List<LightConstraint> constraints = removalOA.getLightConstraintsByOA(oa);
    		if ((constraints != null) && (constraints.isEmpty() == false)) {
    			for (LightConstraint l : constraints) {
    				if (DependenciesManager.isBelongToActionsGroup(l.getPerformedActionVal(),
							   DependenciesManager.ActionsGroup.Access)) {
    					return true;
    				}
    			}
    		}
    	}
    	return false;  	
    }
    
    /**
     * Returns null on a technical failure, after pushing message 381. Returns FALSE when a ready
     * solution was taken. Returns TRUE when the component keeps an error message for the user.
     */
    protected Boolean create_resolveCreateConstraintSolution(boolean isPossibleConstraint,
                                                         boolean sameCustomer,
                                                         mellano.oms.apcore.ApDependencySolution.ResolveActionType typeID,
                                                         mellano.oms.oem.OmOrderAction enablingItem,
                                                         mellano.oms.apcore.ApOaConstraint ioProposedContraint,
                                                         mellano.oms.apcore.ApAssociation association,
                                                         String idErrorMessage) {

        StringHolder errorMessageHolder = new StringHolder(this.geterrorMessage());
        ErrorCodeHolder errStatusH = new ErrorCodeHolder();
        List	errList = new TypedList(String.class);

        if (isPossibleConstraint && this.isSolutionReady
                (typeID,
                    enablingItem, ioProposedContraint, new TypedList
                (String.class),errorMessageHolder,association, errStatusH) == true)
        {
        	this.seterrorMessage(errorMessageHolder.value);
        	ErrorCode errStatus = errStatusH.value;
            this.seterrorMessage(null);
            // Create the solution to the light constraint
            if (!isLightConstraintWithPOsExist()){
            	if (this
                   .create_resolveLightConstraint(this, enablingItem, PerformedActionTypeTP.RUE) == null) {
            		return null;
            	}
            }
            return Boolean.FALSE;
        }
        this.seterrorMessage(errorMessageHolder.value);
    	ErrorCode errStatus = errStatusH.value;
    	// The status is checked only on the not-ready path. On the ready path the status is not
    	// consulted.
    	if(errStatus != ErrorCode.successCN){
    		DependenciesManager.pushTechMessage(381);
    		return null;
    	}
        // A message is built only when isSolutionReady left none.
        if (this.geterrorMessage() == null) {
            // build the error message from its parameters
        	if (idErrorMessage != null)
        	{
        		// The message parameters are positional, in this order: removal order action
        		// reference number, depending MS type, enabling item reference number, enabling MS
        		// type. Reordering these adds changes the text.
        		errList.add(this.getRemovalOrderAction().getReferenceNumberVal());
        		errList.add(Utils.strCast(ioProposedContraint.getdependingMSType()));
        		errList.add(enablingItem.getReferenceNumberVal());
        		errList.add(Utils.strCast(ioProposedContraint.getenablingMSType()));
        		this.seterrorMessage(ApDependencySolution.getTextFromErrorMessage(idErrorMessage, errList));
        	}
        	// The other-customer text is appended to whatever message is present at this point.
        	if (sameCustomer == false)
        	{
        		this.seterrorMessage(this.geterrorMessage() + ApDependencySolution.getTextFromErrorMessage("AHOwnerIsOtherCustomer",new TypedList(String.class)));
        	}
        } 
        return Boolean.TRUE;
    }
    
    
    /**
     * The side whose order action is the removal order action, compared by reference, takes
     * isCurrentMandatory. The other side keeps the flag stored on the constraint. If both sides
     * are the removal order action, both take isCurrentMandatory.
     */
    public Boolean create_resolveCorrectLightConstraint(LightConstraint lc, boolean isCurrentMandatory) { 	
    	boolean isFirstMandatory = (lc.getFirstOrderActionVal() == this.getRemovalOrderAction() ? isCurrentMandatory : lc.getIsFirstMandatoryVal());
    	boolean isSecondMandatory = (lc.getSecondOrderActionVal() == this.getRemovalOrderAction() ? isCurrentMandatory : lc.getIsSecondMandatoryVal());
    	return create_resolveCorrectLightConstraint(this, lc.getPerformedActionVal(), lc, 
    			lc.getIsDependentOnFirstVal(), lc.getIsDependentOnSecondVal(), isFirstMandatory, isSecondMandatory);
    }
    
    public Boolean create_resolveCorrectLightConstraint(DisplayDependingComponent dc,PerformedActionTypeTP.PerformedActionType action, LightConstraint lc, boolean isDependentOnFirst, boolean isDependentOnSecond, boolean isFirstMandatory, boolean isSecondMandatory) {     	
    	// On a dependency tab (DP) the depending item becomes the dominant item. This matters
    	// because the association is looked up from dominant to subordinate.
    	boolean isDependencyRefType = (dc.getRefTypeVal() == APTabNameTP.DP);
    	ApItem dominant = dc.getRemovedItemVal();
    	ApItem subordinate = dc.getDependingItemVal();
    	if (isDependencyRefType) {
    		dominant = dc.getDependingItemVal();
    		subordinate = dc.getRemovedItemVal();
    	}
    	ApAssociation association = (ApAssociation) dominant.getAssociation(subordinate, null);
    	BooleanHolder isParentInRelation = new BooleanHolder();
        // The depending item's AP id is passed whichever way the items were swapped.
        if(this.getResolveServiceVal().getResolveDependenciesService().
				isParentRemovalItem(association.getAPId(),	dc.getDependingItemVal().getAPId(), isParentInRelation) != ErrorCode.successCN) {
        	return null;
        }
        ApDependencySolutionHolder saver = new ApDependencySolutionHolder();
        // The solution is built on the order action of the depending item's main item, not on an
        // order action passed in by the caller.
        if (ApDependencySolution.createLightConstraintSolution(dc.getDependingItemVal().getMainItem().getOrderActionVal(), this, action, isParentInRelation.value, /* isDependentOnFirst=*/isDependentOnFirst, 
        													   /*isDependentOnSecond=*/isDependentOnSecond, /*isFirstMandatory=*/isFirstMandatory , /*isSecondMandatory=*/isSecondMandatory, 
        													   lc, saver) != ErrorCode.successCN) {
        	return null ;
        }  
        
        // Once the solution is registered, the message is cleared and the component is hidden.
        // FALSE tells the caller that no further CSR action is needed.
        this.seterrorMessage(null);
    	this.getResolveServiceVal().addResolvedSolutionByCSR(saver.value);
    	this.setisVisible(false);
    	return Boolean.FALSE;
    }
    
    public Boolean create_resolveLightConstraint(
            DisplayDependingComponent dc,
            mellano.oms.oem.OmOrderAction oa,PerformedActionTypeTP.PerformedActionType action) {
        boolean isDependencyRefType = (dc.getRefTypeVal() == APTabNameTP.DP);
        ApItem dominant = dc.getRemovedItemVal();
        ApItem subordinate = dc.getDependingItemVal();
        if (isDependencyRefType) {
            dominant = dc.getDependingItemVal();
            subordinate = dc.getRemovedItemVal();
        }
        ApAssociation association =
                (ApAssociation)dominant.getAssociation(subordinate, null);
        BooleanHolder isParentInRelation= new BooleanHolder();
        if(this.getResolveServiceVal().getResolveDependenciesService().
				isParentRemovalItem(association.getAPId(),	dc.getDependingItemVal().getAPId(), isParentInRelation)
                != ErrorCode.successCN) {
        	return null;
        }

        ApDependencySolutionHolder saver = new ApDependencySolutionHolder(); 
        // The flags are fixed here: not dependent on first, dependent on second, first-mandatory
        // taken from the enforced-constraint hook for the RD activity, second not mandatory, and
        // no existing constraint. Unlike the overload above, the component stays visible.
        if(ApDependencySolution.createLightConstraintSolution(oa, this, action,
        							isParentInRelation.value, false, true,OmHooks.isEnforcedLightConstraint(this.getRemovalOrderAction(), oa, association.getAPId(), ActivityNameForConstraintsTP.RD),false,null,saver) != ErrorCode.successCN)
        	return null;
        this.getResolveServiceVal().addResolvedSolutionByCSR(saver.value);
                      
        return Boolean.FALSE;
    }

    /**
     * Uses the same return contract: null for a technical failure, FALSE for a ready solution,
     * TRUE when a message is left for the user.
     */
    private Boolean create_resolveCreateOrderActionSolution(
            boolean isPossibleOrderAction,
            boolean sameCustomer,
            mellano.oms.apcore.ApDependencySolution.ResolveActionType typeID,
            List oaTypeCodes,
            mellano.oms.apcore.ApItem dominant, boolean isCorrespondingCANE, ApAssociation association,
            String idErrorMessage) {

        StringHolder errorMessageHolder = new StringHolder(this.geterrorMessage());
        ErrorCodeHolder errStatusH = new ErrorCodeHolder();
        List	errList = new TypedList(String.class);

        // The enabling item and the constraint are passed as null because this path proposes order
        // actions by type codes.
        if (isPossibleOrderAction && this.isSolutionReady(typeID, null, null, oaTypeCodes, errorMessageHolder, association,  errStatusH) == true)
        {
        	this.seterrorMessage(errorMessageHolder.value);
        	ErrorCode errStatus = errStatusH.value;
            this.seterrorMessage(null);
            return Boolean.FALSE;
        }

        // in case of error
        this.seterrorMessage(errorMessageHolder.value);
    	ErrorCode errStatus = errStatusH.value;
        if(errStatus != ErrorCode.successCN){
        	IlSession.getSession().getMESSAGE_STACKVal().push(381, new TypedList(String.class),null, null, null,null,0);
    		return null;
    	}
    
        // in case that there is no error message yet
        if (this.geterrorMessage() == null)
        {
            // set the error message by its ID
            this.seterrorMessage(ApDependencySolution.getTextFromErrorMessage(idErrorMessage, new TypedList(String.class)));

            if (sameCustomer == false )
                this.seterrorMessage(this.geterrorMessage() +
                    ApDependencySolution.getTextFromErrorMessage("AHOwnerIsOtherCustomer", new TypedList(String.class)));

        } else {
        	// in case we have an error message => try to get additional information about the proposed solutions
        	errorMessageHolder = new StringHolder(this.geterrorMessage());
        	// If gathering the additional information fails, any partial message it produced is
        	// still stored before null is returned.
        	if (this.getAdditionalInformationAboutProposedSolutions(oaTypeCodes, dominant, this.getRefTypeVal(), isCorrespondingCANE, errorMessageHolder) !=
				 ErrorCode.successCN){
        		this.seterrorMessage(errorMessageHolder.value);	
        		IlSession.getSession().getMESSAGE_STACKVal().push(381, new TypedList(String.class),null, null, null,null,0);
        		return null;
        	}
        	this.seterrorMessage(errorMessageHolder.value);	        	
        }

        return Boolean.TRUE;
    }
    
    /**
	 * 
	 * Assigns CSR selection.  This method will call ApResolveService.assignProposedSolution to assign the currently proposed
	 * solution based on the iValidOrderActionCode parameter. 
	 * For dependency tabs or restore order actions, a forced solution is created when the CSR chose to continue without an action.
	 * On success a call to ApResolveService.doRefresh is performed which refreshes the graph to calculate all dependencies.
	 * @param iValidOrderActionCode  action selected by CSR
	 * @param oStatus OK or error indication
	 * @return boolean indicates the success or failure of the action performed
	 */
	public boolean assignCSRSelection(ActionTypeTP.ActionType iValidOrderActionCode, ErrorCodeHolder oStatus) {
		// Any exception is reported as message 3009 and turned into false. In that case oStatus
		// keeps its last value.
		try {
			ApResolveService resolveService = null;
			ApDependencySolution forcedSolution = null;
			OmOrderAction orderAction = this.getRemovalOrderAction();

	    	// get the resolve service for the panel
	    	resolveService = getResolveServiceVal(oStatus);
	    	if ((oStatus.value != ErrorCode.successCN) ||  resolveService == null) {
	    		DependenciesManager.pushTechMessage(164);
				return false;
	    	}

	    	// call apcore
	    	ApDependencySolutionHolder proposedSolutionHolder = new ApDependencySolutionHolder(this.getproposedSolution());
	    	ErrorCodeHolder statusValueHolder = new ErrorCodeHolder(oStatus.value);
			if (resolveService.assignProposedSolution(iValidOrderActionCode, proposedSolutionHolder, statusValueHolder)==false){
				this.setproposedSolution(proposedSolutionHolder.value);
				oStatus.value = statusValueHolder.value;
		    	// A false return with a success status means the selection was refused without a
		    	// technical error, so no message is pushed.
		    	if (oStatus.value != ErrorCode.successCN){
		    		DependenciesManager.pushTechMessage(381);
		    	}
				return false;
			}
			this.setproposedSolution(proposedSolutionHolder.value);
			oStatus.value = statusValueHolder.value;

	    	// in case of a dependency tab or restoring an OA
	    	if (getRefTypeVal() == APTabNameTP.DP || ApResolveService.isRestoreOA(orderAction)) {
		    	// in case the user decided to continue regardless dependencies - create a forced solution
				if (getAllowContinueVal() && iValidOrderActionCode == null) {
					ApDependencySolutionHolder forcedSolutionH = new ApDependencySolutionHolder(forcedSolution);					
					// This relies on the proposed solution written back just above being non-null.
					if (ApDependencySolution.createForcedSolution(this.getproposedSolution().getRemovedItemVal(), this.getproposedSolution().getDependingItemVal(), this, forcedSolutionH) != ErrorCode.successCN) {
						forcedSolution = forcedSolutionH.value;
						DependenciesManager.pushTechMessage(381);
						return false;
					}
					forcedSolution = forcedSolutionH.value;
					resolveService.addResolvedSolutionByCSR(forcedSolution);						
				}
				else 
					// allow the user to continue
					this.setallowContinue(true);
	    	}

			// refresh the dependencies graph
			if (resolveService.doRefresh() == ErrorCode.successCN)
				return true;
			else {
				// A failed refresh sets oStatus to errorCN even though the assignment itself
				// succeeded.
				DependenciesManager.pushTechMessage(381);
				oStatus.value = ErrorCode.errorCN;
				return false;
			}
		}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}
    
    /**
     * This requires a reachable resolve service. getResolveServiceVal() returns null when there is
     * none.
     */
    public ResolveDependenciesService getResolveDependenciesService() {
    	return getDependenciesManager().getResolveDependenciesService();
    }

    public DependenciesManager getDependenciesManager() {
    	return getResolveServiceVal().getDependenciesManager();
    }

    public ApResolveService getResolveServiceVal() {
    	return getResolveServiceVal(new ErrorCodeHolder());
    }

    /**
     * The first service found is cached on this component. Otherwise the service is taken from the
     * parent display removed component. oStatus is errorCN when neither yields a service, and a
     * later call then retries the parent.
     */
    public ApResolveService getResolveServiceVal(ErrorCodeHolder oStatus) {
		try {
			oStatus.value = ErrorCode.successCN;
			// in case we call getResolveServiceVal second time bypass logic and return the cached instance
			if (this.getresolveService() != null)
				return this.getresolveService();

			// otherwise take the resolve service from the parent display component
	    	if (this.getparentDisplayRemovedComp() != null) {
	    		this.setresolveService(this.getparentDisplayRemovedComp().getResolveServiceVal());
	    		if (this.getresolveService() != null)
	    			return this.getresolveService();
	    		else {
	    			oStatus.value = ErrorCode.errorCN;
		    		return null;
	    		}
	    	}
			oStatus.value = ErrorCode.errorCN;
			return null;
		}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	public boolean isValidProposedSolution(ResolveActionType iResolveType,OmOrderAction iOA,ApOaConstraint iConstraint,List iOaTypes,StringHolder oErrorMessage,ApAssociation association,ApDependencySolutionHolder oProposedSolution,ErrorCodeHolder oStatus){
		return isValidProposedSolution(iResolveType, iOA, iConstraint, iOaTypes,  oErrorMessage, association,  oProposedSolution, oStatus);
	}
	
	/**
	 * Returns false in three distinct cases. A previously failed proposal is kept, and oStatus is
	 * left untouched. A special prohibition leaves a success status and a null proposal. A failed
	 * check with a success status leaves the first error message in oErrorMessage.
	 */
	public boolean isValidProposedSolution(ApDependencySolution.ResolveActionType iResolveType, OmOrderAction iOA, ApOaConstraint iConstraint, List iOaTypes, StringHolder oErrorMessage, ApAssociation association, ApDependencySolutionHolder oProposedSolution, ErrorCodeHolder oStatus) {
		try {
			boolean isValid = false;
			ErrorCode performStatus = null;
			OmOrderAction orderAction = this.getRemovalOrderAction();

			// drop a previous proposed solution unless it has failed
			if (oProposedSolution.value != null) {
				performStatus = oProposedSolution.value.getPerformStatusVal();
				if ( performStatus != null && performStatus == ErrorCode.errorCN )
		    		return false;
				oProposedSolution.value = null;
			}

			// create suggested solution
			ApDependencySolutionHolder proposedSolutionValueHolder = new ApDependencySolutionHolder(oProposedSolution.value);
			oStatus.value = ApDependencySolution.createProposedSolution(this.getremovedItem(), this.getdependingItem(), iResolveType, iOA, iConstraint, iOaTypes, orderAction, this, association, proposedSolutionValueHolder);
			oProposedSolution.value = proposedSolutionValueHolder.value;
			if ((oStatus.value != ErrorCode.successCN) || oProposedSolution.value == null) {
				DependenciesManager.pushTechMessage(381);
				return false;
			}

			// check for special business constraints
			StringHolder errorMessageValueHolder = new StringHolder(oErrorMessage.value);
			// This reads the cached service field directly, so getResolveServiceVal must already
			// have cached the service.
			if (getresolveService().isExistSpecialProhibition(this.getremovedItem(), this.getdependingItem(), iResolveType, iOaTypes, errorMessageValueHolder, oProposedSolution)) {
				oErrorMessage.value = errorMessageValueHolder.value;
				// for an associated product, tell the user that the dependency is ignored
				if (this.getrefType() == APTabNameTP.AS) {
					this.seterrorMessage(ApDependencySolution.getTextFromErrorMessage("AHIgnoreDependencyForAssociatedProduct", new TypedList(String.class)));
				}
				oProposedSolution.value = null;
				oStatus.value = ErrorCode.successCN;
				return false;
		    }
			oErrorMessage.value = errorMessageValueHolder.value;

			// check the proposed solution and get its error message
			if (oProposedSolution.value.check(oStatus.value) == false) {
				if (oStatus.value != ErrorCode.successCN) {
					DependenciesManager.pushTechMessage(381);
					return false;
				}
				// Only the first error message, at index 0, reaches the caller.
				oErrorMessage.value = oProposedSolution.value.getErrorMessageByIndex(0);
				return false;
			}
			oErrorMessage.value = oProposedSolution.value.getErrorMessageByIndex(0);
			return true;
		}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}

}
