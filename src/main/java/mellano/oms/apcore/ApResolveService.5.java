package mellano.oms.apcore;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.UniqueList;
import mellano.oms.ahi.AssignmentHolder;
import mellano.oms.epiholders.DateHolder;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.AHModeTP;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.PerformedActionTypeTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderUnit;
import mellano.oms.oem.OmOrderUnitHolder;
import mellano.oms.osact.foundation.DependenciesManager;
import mellano.oms.osact.foundation.DisplayDependingComponent;
import mellano.oms.osact.foundation.DisplayRemovedComponent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public abstract class ApResolveService extends ApResolveServiceOrig implements BusinessObject, NonTransactional, OnCreate {

    /**
     * This list is static, so one set of new order actions is shared by every instance.
     * resolveDependencies reads it to stamp scheduling dates.
     */
    public static ListSet ms_newOAs = new ProtectableListSet(new TypedListSet(OmOrderAction.class), true);
    
    /**
     * 
     * This method invokes resolve() method of each sorted solution whose performStatus is null or successCN,
     * or which schedules a removal order action.
     * 
     */
    public ErrorCode resolveDependencies(ActivityCompletionStatusHolder oStatus) {
        try {
        	
            ErrorCode retStatus = null;
            List solutionsList = new TypedList(String.class);
            ApDependencySolution rs = null;
            ErrorCode performStatus = null;
            Boolean isPerformSolution = null;
            boolean isNewOAExist = false;
            Date moScheduledDate = null;
            ApItem item = null;
            OmOrderUnit runningOU = null;
            
            //if the flow performed once before then it ends here
            if(isDone())
            {
            	return ErrorCode.successCN;
            }
            
            // A solution left at fatalCN by an earlier failed run goes back to null, so the loop
            // below takes it up again.
            Iterator tempIt= getresolvedSolutions().iterator();
            while(tempIt.hasNext())
            {
            	ApDependencySolution solution =(ApDependencySolution)tempIt.next();
                if(solution.getPerformStatusVal() == ErrorCode.fatalCN)
                {
                    //we need to fill the performStatus with Null.
                	solution.setPerformStatusVal(null);
                }
            }
            final ListSet solutions = new ProtectableListSet(getresolvedSolutions());
            //sorts the resolvedSolutions. see compareSolutions method
             List sortedSolutions = new ArrayList(solutions);
             if (solutions.size()>1){
            	 	 Collections.sort(sortedSolutions, new Comparator()
            	                                          {
    			public int compare(Object o1, Object o2) {
    				ApDependencySolution sol1 = (ApDependencySolution)o1;
    				ApDependencySolution sol2 = (ApDependencySolution)o2;
    				return compareSolutions(sol1, sol2);
                 }});
			}
            
            ListIterator sortedIt= sortedSolutions.listIterator();
            
            while(sortedIt.hasNext())
            {
            	rs = (ApDependencySolution)sortedIt.next();
                performStatus = rs.getPerformStatusVal();
                // Solutions that are new (null), already succeeded, or schedule a removal order
                // action are checked again. A solution in any other state is skipped but stays in
                // the sorted list.
                if((performStatus == null)||(performStatus == ErrorCode.successCN) || ((rs.getResolveTypeVal()== ApDependencySolution.ResolveActionType.resolveScheduleRemovalOrderActionCN)))
                {
                	// The sorted list's own iterator is passed in, so wherever the call leaves the
                	// iterator decides which solution this loop reads next. A null result means
                	// the check failed, which is different from false.
                	isPerformSolution= isDependencyStillExist(rs, (ListIterator)sortedIt);
                	// On a failed check, this service and every resolved solution are marked
                	// fatalCN. The next call resets them to null and retries them all.
                	if(isPerformSolution == null)//then there is problem in isDependencyStillExist method.
                	{
                		rs.setRunTimeErrorMessageInDisp();
                        setPerformStatusVal(ErrorCode.fatalCN);
                        Iterator solIt= getresolvedSolutions().iterator();
                        while(solIt.hasNext())
                        {
                        	ApDependencySolution temp = (ApDependencySolution)solIt.next();
                            temp.setPerformStatusVal(ErrorCode.fatalCN);
                        }
                		return ErrorCode.errorCN;   
                	}
                	
                    // False means the dependency no longer exists. The solution is not resolved,
                    // but it is still marked successCN below.
                    if(isPerformSolution ){
                    	retStatus = rs.resolve();
                    	// On failure, solutions already resolved earlier in this run are also set
                    	// to fatalCN, so a later call runs all of them again.
                    	if(retStatus != ErrorCode.successCN)
                		{
                    		setErrorStatus(rs);
                    		return ErrorCode.errorCN;
                		}
                	}
                    rs.setPerformStatusVal(ErrorCode.successCN);
                }
                
            }
            // The stored order of resolvedSolutions becomes the sorted order only when every
            // solution has passed.
            solutions.clear();
            solutions.addAll(sortedSolutions);
            setresolvedSolutions(solutions);
       
            // The holder is an out-parameter filled with the current date. One timestamp is shared
            // by every item updated below.
            DateHolder dh = new DateHolder(moScheduledDate);
            DateTime.getCurrentDate(dh);
            moScheduledDate=dh.value;
            // Every new order action must have an APITEM. A missing one aborts with message 164,
            // even though items earlier in the list have already been stamped.
            Iterator ms_iItr=ms_newOAs.iterator();
            while(ms_iItr.hasNext())
            {
                OmOrderAction oa = (OmOrderAction)ms_iItr.next();
                item=oa.getAPITEM_RELVal();
                if(item!= null)
                {
                    isNewOAExist=true;
                    // The setter's result is not checked for items here. Only the product's result
                    // is checked, below.
                    if(item.isFictitious())
                    	item.setlastSchedulingDate(moScheduledDate);
                    else
                    	item.setLastSchedulingDateForCongiguration(moScheduledDate);
                    }
                else
                {
            		setPerformStatusVal(ErrorCode.fatalCN);
            		IlSession.getSession().getMESSAGE_STACKVal().push(164, new TypedList(String.class), null, null, null, null, 0);
                    return ErrorCode.errorCN;
                }
            }
            // The product and the parent chain are stamped only when at least one new order action
            // has an item.
            if(isNewOAExist)
            {
            	if (getproduct().isFictitious())
                {
            		getproduct().setlastSchedulingDate(moScheduledDate);
                    retStatus = ErrorCode.successCN;
                }
            	else
            		retStatus = getproduct().setLastSchedulingDateForCongiguration(moScheduledDate);
                if(retStatus != ErrorCode.successCN)
                {
                	setPerformStatusVal(ErrorCode.fatalCN);
                    IlSession.getSession().getMESSAGE_STACKVal().push(164, new TypedList(String.class), null, null, null, null, 0);
                    return ErrorCode.errorCN;
                }
                
                OmOrderUnitHolder h = new OmOrderUnitHolder(runningOU);
                retStatus = getremovalOrderAction().getParentOrderUnit(h);
                runningOU= h.value;
                if(retStatus != ErrorCode.successCN)
                {
                    setPerformStatusVal(ErrorCode.fatalCN);
                    IlSession.getSession().getMESSAGE_STACKVal().push(164, new TypedList(String.class), null, null, null, null, 0);
                    return ErrorCode.errorCN;
                }
                	// walk up the parent order actions and update their scheduling dates
                	while(runningOU!= null && runningOU instanceof OmOrderAction) {
                	// The walk starts at the removal order action's parent. It stops at the first
                	// parent that is null or is not an OmOrderAction.
                	item=((OmOrderAction)runningOU).getAPITEM_RELVal();
                    if(item!= null)
                    {
                        if(item.isFictitious())
                        	item.setlastSchedulingDate(moScheduledDate);
                        else
                        	item.setLastSchedulingDateForCongiguration(moScheduledDate);
                        }
                    else
                    {
                		setPerformStatusVal(ErrorCode.fatalCN);
                		IlSession.getSession().getMESSAGE_STACKVal().push(164, new TypedList(String.class), null, null, null, null, 0);
                        return ErrorCode.errorCN;
                    }
                    h = new OmOrderUnitHolder(runningOU);
                    retStatus = ((OmOrderAction)runningOU).getParentOrderUnit(h);
                    runningOU= h.value;
                    if(retStatus != ErrorCode.successCN)
                    {
                        setPerformStatusVal(ErrorCode.fatalCN);
                        IlSession.getSession().getMESSAGE_STACKVal().push(164, new TypedList(String.class), null, null, null, null, 0);
                        return ErrorCode.errorCN;
                    }
                }
            }
                
            // Marking success makes isDone() end any later call at once.
            setPerformStatusVal(ErrorCode.successCN);
            return ErrorCode.successCN;
        } catch (Exception e) {
            // Any exception leaves the statuses as they were, pushes message 3009 and reports
            // errorCN.
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }

    }
    
    /**
     * This does the same as the inline handling of a null dependency check: the failing solution
     * shows its error, and it and all its siblings become fatalCN.
     */
    protected void setErrorStatus(ApDependencySolution rs){
    	rs.setRunTimeErrorMessageInDisp();
        setPerformStatusVal(ErrorCode.fatalCN);
        Iterator solIt= getresolvedSolutions().iterator();
        while(solIt.hasNext())
        {
        	ApDependencySolution temp = (ApDependencySolution)solIt.next();
            temp.setPerformStatusVal(ErrorCode.fatalCN);
        }
    }
    
    
    
    /**
     * checks whether performStatus is successCN
     * @return 
     */
    public boolean isDone() {
		// A null performStatus counts as not done.
		try {
			if(getPerformStatusVal() != ErrorCode.successCN){
				return false;
			}
			return true;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg );
			return false;
		}
	}
    
    
    /**
     * The backup is rebuilt from scratch with new instances. A creation failure stops the copy and
     * leaves the backup only partly filled.
     */
    private ErrorCode copySolutions()
    {
        try {
            ApDependencySolution obj = null;
            ErrorCode retStatus = null;
            ApItem item = null;
            String className = null;
            setbackup(EpiCollections.EMPTY_LISTSET);
            Iterator iTr= getresolvedSolutions().iterator();
            while(iTr.hasNext())
            {
                final ApDependencySolution sol=(ApDependencySolution)iTr.next();
                ApDependencySolutionHolder h= new ApDependencySolutionHolder(obj);
    			retStatus = ApDependencySolution.createObj(h);
    			obj = h.value ;
                if (retStatus != ErrorCode.successCN) {
                    IlSession.getSession().getMESSAGE_STACKVal().push(381, new TypedList(String.class), null, null, null, null, 0);
                    return retStatus ;
                }
                copySolutionInstance(obj, sol) ; 
                addbackup(obj) ;
            }
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
        
        return ErrorCode.successCN;
    }
    
    /**
     * This replaces resolvedSolutions with the backup and then empties the backup. Without a copy
     * beforehand, resolvedSolutions ends up empty.
     */
    private void restoreSolutions()
    {
        try {
            setresolvedSolutions(EpiCollections.EMPTY_LISTSET);
            Iterator iTr= getbackup().iterator();
            while(iTr.hasNext())
            {
                ApDependencySolution sol=(ApDependencySolution)iTr.next();
                addresolvedSolutions(sol);
            }
            setbackup(EpiCollections.EMPTY_LISTSET);
            return;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
            return ;
        }
    }
    
    /**
     * An exception midway leaves the target with only the fields set before it.
     */
    private void copySolutionInstance(ApDependencySolution ioTo,final ApDependencySolution inFrom)
    {
        try {
        	
            ioTo.setResolveTypeVal(inFrom.getResolveTypeVal());
            ioTo.setRemovedItemVal(inFrom.getRemovedItemVal());
            ioTo.setDependingItemVal(inFrom.getDependingItemVal());
            ioTo.setSelectedOrderActionTypeVal(inFrom.getSelectedOrderActionTypeVal());
            ioTo.setOrderActionVal(inFrom.getOrderActionVal());
            ioTo.setConstraint(inFrom.getConstraint());
            ioTo.setProposedOrderActionTypesVal(inFrom.getProposedOrderActionTypesVal());
            ioTo.setRemovalOrderActionVal(inFrom.getRemovalOrderActionVal());
            ioTo.setMSDueDatesVal(inFrom.getMSDueDatesVal());
            ioTo.setConfirmedByCSRVal(inFrom.getConfirmedByCSRVal());
            // Set the errorMessages to ioTo
            ioTo.setErrorMessagesVal(inFrom.getErrorMessagesVal());
        	// set the errorParam to ioTo
            ioTo.setErrorParametersVal(inFrom.getErrorParametersVal());
        	// set the baseDueDates to ioTo
        	ioTo.setBaseDueDatesVal(inFrom.getBaseDueDatesVal());
        	// set the actualDueDates to ioTo
        	ioTo.setActualDueDatesVal(inFrom.getActualDueDatesVal());
        	// set the performStatus to ioTo
        	ioTo.setPerformStatusVal(inFrom.getPerformStatusVal());
        	// set the disposition Owner to ioTo
        	ioTo.setDispOwnerVal(inFrom.getDispOwnerVal());

        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
     * hook for additional dependency checks
     * @return error code, successCN by default
     */
    public ErrorCode checkAdditionalDependencies(ApItem iProduct) {
        try {
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    
    public boolean showActivityWindow(boolean iIsAssociated)
    {   
        try
        {
        	AHModeTP.AHMode  mode = getDependenciesManager().getMode();
        	// SRDs are built for the removal order action before filtering, because the
        	// recommended-SRD check below reads them.
        	DependenciesManager.SrdInfo srdInfo = getDependenciesManager().getSrdInfo(getRemovalOrderActionVal());
        	if(srdInfo == null){
        		getDependenciesManager().buidSRDs(getRemovalOrderActionVal());
        	}
        	boolean isShowActivity = filterByActivityMode(mode);
        	if(isShowActivity){
        		return true;
        	}
            // Restoring visibility by recommended SRD can show one component, but the method still
            // returns the false result from filtering.
            if(mode == AHModeTP.ORD || mode == AHModeTP.MRD ){
            	boolean isRecommendedSRD= getDependenciesManager().isRecommendedChangeSRD(getRemovalOrderActionVal());
            	if(isRecommendedSRD){
            		restoreVisibilityByRecommendedSRD();
            	}
            }
            return isShowActivity;
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

	protected void restoreVisibilityByRecommendedSRD() {
		// This expects SRD info to exist for the removal order action. Only the first component
		// whose order action's required date equals the proposed SRD exactly is shown, along with
		// its removed component.
		Date srd = getDependenciesManager().getSrdInfo(getRemovalOrderActionVal()).proposedSRD;
		ListSet displayRcList = getDISPLAY_REMOVED_COMPONENTsVal();
		DisplayRemovedComponent rc = null;
		List <DisplayDependingComponent> refrenced = null;
		Iterator <DisplayRemovedComponent> rcIterator = getDISPLAY_REMOVED_COMPONENTsVal().iterator();
		while (rcIterator.hasNext()) {
			rc = rcIterator.next();
			refrenced = new ArrayList<DisplayDependingComponent>();
			refrenced.addAll(rc.getDISPLAY_DEPENDING_COMPONENTsVal());
			refrenced.addAll(rc.getDISPLAY_ASSOCIATING_COMPONENTsVal());
			if(refrenced == null && refrenced.isEmpty()){
				continue;
			}
			for(DisplayDependingComponent dp : refrenced){
				if(dp.getDependingItemVal().getMainItem().getOrderActionVal().getServiceRequiredDateVal().compareTo(srd) == 0){
					dp.setisVisible(true);
					rc.setisVisible(true);
					return;
				}
			}	
		}
	}
    
    protected boolean filterByActivityMode(AHModeTP.AHMode mode) {
    	
        // This list is not cleared for each removed component. It gathers the components of every
        // removed component seen so far, so the empty check skips only until something has been
        // collected.
        List<DisplayDependingComponent> references = new ArrayList<DisplayDependingComponent>();
        boolean isMandatoryDependenciesExist = false;
        boolean isOptionalDependenciesExist = false;
        boolean isShowActivity = false;
        
        Iterator <DisplayRemovedComponent> rcIterator = getDISPLAY_REMOVED_COMPONENTs().iterator();
        ApDependencySolution ds = null;
        while (rcIterator.hasNext()) 
        {
			DisplayRemovedComponent drc = rcIterator.next();
			// Every removed component starts hidden. It is shown again only through its depending
			// or associating components.
			drc.setisVisible(false);
			if (drc.getDISPLAY_DEPENDING_COMPONENTsVal() != null && !drc.getDISPLAY_DEPENDING_COMPONENTsVal().isEmpty()) {
				references.addAll(drc.getDISPLAY_DEPENDING_COMPONENTsVal());
			}
			if (drc.getDISPLAY_ASSOCIATING_COMPONENTsVal() != null && !drc.getDISPLAY_ASSOCIATING_COMPONENTsVal().isEmpty()) {
				references.addAll(drc.getDISPLAY_ASSOCIATING_COMPONENTsVal());
			}
			if(references.isEmpty()){
        		continue;
        	}
			
        	// A component that does not allow continuing is mandatory. One that allows continuing
        	// and has a proposed solution is optional.
        	for(DisplayDependingComponent dp0 : references){
        		if(!dp0.getAllowContinueVal()){
        			isMandatoryDependenciesExist = true;
        		}else if(dp0.getProposedSolutionVal() != null){
        			isOptionalDependenciesExist = true;
        		}
        	}
		}
		
        if((getResolveDependenciesService()).getActivity().isInRedoMode() ){
			AssignmentHolder a = new AssignmentHolder();
			getResolveDependenciesService().getActivity().getAssignment(a);
			boolean isToPromptForm = a.value.getPromptForm();
			if (isToPromptForm) {
				isShowActivity = true;
			}
			// in redo mode the assignment's prompt-form flag stands in for missing dependencies
			if (!isMandatoryDependenciesExist && mode == AHModeTP.MRD) {
				isMandatoryDependenciesExist = isToPromptForm;
			}
			if (!isOptionalDependenciesExist && !isMandatoryDependenciesExist && mode == AHModeTP.ORD) {
				isOptionalDependenciesExist = isToPromptForm;
			}
		}
        // The flags are stored before the second loop because isProblemToDisplayExist reads the
        // mandatory flag through its getter.
        setIsPrimaryMandatoryDependencyExist(isMandatoryDependenciesExist);
        setIsPrimaryOptionalDependencyExist(isOptionalDependenciesExist);
        
        DisplayRemovedComponent drc=null;
        for(DisplayDependingComponent dp0 : references){
        	drc= dp0.getParentDisplayRemovedCompVal();
        	// The mode-based check below still runs for this component and replaces this value.
        	if(dp0.getAssociationRef() == null){
        		dp0.setisVisible(false);
        	}else{
				if (getDependenciesManager().isExistsAssignedSolution(dp0.getAssociationRef().getAPId())) {
					List<ApDependencySolution> lastSolutions = getDependenciesManager()
							.getLastActions(dp0.getAssociationRef().getAPId());
					// The last of the last actions decides. Constraint and removal types hide the
					// component and fall through to the saved-action and mode checks.
					switch (lastSolutions.get(lastSolutions.size() - 1).getresolveType()) {
					case resolveCreateConstraintCN:
					case resolveScheduleRemovalOrderActionCN:
						dp0.setisVisible(false);
						break;
					case resolveCreateLightConstraintCN:
						if (dp0.getIsTheSameCustomer()) {
							dp0.setisVisible(false);
						}
						dp0.setisVisible(true);
						drc.setisVisible(true);
						continue;
					default:
						dp0.setisVisible(true);
						drc.setisVisible(true);
						continue;
					}
				}
				PerformedActionTypeTP.PerformedActionType savedAction = null;
				// For any saved action other than NOP, RUE for the same customer hides the
				// component and falls through. Any other action shows it and skips the rest.
				if ((savedAction = getDependenciesManager().getSavedAction(dp0.getAssociationRef()
						.getAPId())) != null && savedAction != PerformedActionTypeTP.NOP) {
					if (dp0.getLastSavedAction() == PerformedActionTypeTP.RUE && dp0.getIsTheSameCustomer()) {
						dp0.setisVisible(false);
					} else {
						dp0.setisVisible(true);
						drc.setisVisible(true);
						continue;
					}
				}
			}
			// MRD passes false, so only a mandatory dependency can show the component. ORD also
			// counts an optional one. ARD shows all, and other modes hide all.
			if(   mode == AHModeTP.MRD){
				dp0.setisVisible(isProblemToDisplayExist(false, dp0));
			}else if(   mode == AHModeTP.ORD){
				dp0.setisVisible(isProblemToDisplayExist(getIsPrimaryOptionalDependencyExist(), dp0));
			}else if(   mode == AHModeTP.ARD){
				dp0.setisVisible(true);
			}else{
				dp0.setisVisible(false);
			}
			// A removed component becomes visible if any of its components is. Nothing in this
			// loop hides it again.
			if(!drc.getisVisible()){
				drc.setisVisible(dp0.getIsVisibleVal());
			}
			if(drc.getIsVisibleVal() ){
				isShowActivity = true;
			}
			
			// Optional solutions that create an order action get a message with no parameters.
			// Reestablish orders use a different text.
			if(dp0.getAllowContinueVal() && (ds = dp0.getProposedSolutionVal()) != null)
	    	{
	        	if(ds.getResolveTypeVal() == ApDependencySolution.ResolveActionType.resolveCreateOaForAssociatedProductCN
	        			||  ds.getResolveTypeVal() == ApDependencySolution.ResolveActionType.resolveCreateOrderActionCN) {
					List<String> messageParameters = new UniqueList();
					String msgName = OaNameGroup.getInstance().isReestablishOA(getRemovalOrderActionVal().getOrderTypeNameVal())?"ResolveDependenciesOptionalSolutionForReestablish":"ResolveDependenciesOptionalSolution";
					ds.setErrorMessage(ApDependencySolution.getTextFromErrorMessage(msgName,messageParameters),messageParameters, true);
	        	}
			}
        }
        
        return isShowActivity;
    }

	/**
	 * This shows a component only when a primary dependency exists and the component either cannot
	 * continue or proposes a solution that is not a constraint.
	 */
	protected boolean isProblemToDisplayExist(Boolean isPrimaryOptionalDependencyExist, DisplayDependingComponent dp0) {

		return ((getIsPrimaryMandatoryDependencyExist() || isPrimaryOptionalDependencyExist) && ((dp0.getProposedSolutionVal() != null && !dp0.getProposedSolutionVal().isConstraintSolution())
				|| !dp0.getAllowContinueVal()));
	}

    /**
     * This class never assigns solutions automatically.
     */
    public boolean autoAssignSolutions(ApDependencySolutionHolder io_oProposedSolution) {
        return false;
    }
    
    public List getValidOATypes(ApItem iDepItem) {
    	// The second argument is always null here.
    	return getValidOATypes(iDepItem, null);
    }

}
