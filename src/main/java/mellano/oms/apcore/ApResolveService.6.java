package mellano.oms.apcore;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.epi.util.params.StringHolder;
import mellano.oms.bpaproxy.BxMilestoneRs;
import mellano.oms.epiholders.DateHolder;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.ConstraintTypeTP;
import mellano.oms.infra.domains.MilestoneTypeTP;
import mellano.oms.infra.domains.ProvideContextTP;
import mellano.oms.infra.domains.dynamic.DynOrderModeTP;
import mellano.oms.oem.OmOaMsDd;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osact.foundation.DependenciesManager;
import mellano.oms.osact.foundation.DisplayDependingComponent;
import mellano.oms.osact.foundation.DisplayDependingComponentHolder;
import mellano.oms.osact.foundation.DisplayRemovedComponent;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.pc.PcProcessDefinition;
import mellano.oms.pc.PcProductDefinition;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public abstract class ApResolveService extends ApResolveServiceOrig
implements BusinessObject, NonTransactional, OnCreate
{

  /**
   * Seconds added to a DP-constrained date in setDueDateByMSType. It is static and non-final, so
   * one value is shared by every instance, and it is 0 unless set elsewhere.
   */
  public static int DELTA;

      public boolean autoCancelPO () {
          return false;
      }

      public static boolean propagateMSDDChange () {
          return true;
      }

      @Override
      public boolean isNotRemovalOrderAction (OmOrderAction iOrderAction) {
      try{
    	  ActionTypeTP.ActionType oaType = null;
          //if we got null order action - return false
          if (iOrderAction == null)
              return false;

          oaType = iOrderAction.getOrderTypeNameVal ();

          if (OaNameGroup.getInstance ().isChangeOwnershipOA (oaType) ||
              OaNameGroup.getInstance ().isMoveOA (oaType))
              return true;
          else
              return false;
      }catch(Exception e){
        IlMessage msg=new IlMessage(3009,e,true);
        IlSession.getSession().getMessageStack().push(msg); 
        return false;
      }
}

/*
Checks if specific Order Action is either Reestablish or Resume.
*/
public static boolean isRestoreOA (OmOrderAction iOrderAction) {
      try{
    	  ActionTypeTP.ActionType oaType = null;
          if (iOrderAction == null)
              return false;

          oaType = iOrderAction.getOrderTypeNameVal ();
          if (OaNameGroup.getInstance ().isReestablishOA (oaType) ||
              OaNameGroup.getInstance ().isResumeOA (oaType))
             return true;
          else
              return false;
      }catch(Exception e){
        IlMessage msg=new IlMessage(3009,e,true);
        IlSession.getSession().getMessageStack().push(msg); 
        return false;
      }
}


/*checks if given relation is not to be treated as a dependency; by default every relation is one*/
public boolean thisRelationIsNotDependency(ApItem remItem, ApItem depItem) {
    return false;
}   

public boolean isExistSpecialProhibition(ApItem removedItem, ApItem depItem,
		ApDependencySolution.ResolveActionType iResolveType, List iOaTypes,
		StringHolder oErrorMessage,	ApDependencySolutionHolder oProposedSol){
	return false;
}

/**
 * A null holder is treated as resolveNoactionCN before the check is delegated.
 */
public boolean isExistSpecialProhibition(ApItem removedItem, ApItem depItem,
		ResolveActionType iResolveType, List iOaTypes,
		StringHolder oErrorMessage,	ApDependencySolutionHolder oProposedSol){

	ApDependencySolution.ResolveActionType type = 
		(iResolveType == null) ? ApDependencySolution.ResolveActionType.resolveNoactionCN : iResolveType.value;
	
	return isExistSpecialProhibition(removedItem, depItem, type, iOaTypes, oErrorMessage, oProposedSol);
}


/**
 * On failure this returns a large negative value, so obj1 is treated as ordering before obj2.
 */
private static int compareSolutions(ApDependencySolution obj1, ApDependencySolution obj2){
    try{ 
        return obj1.getResolveTypeVal().compareTo(obj2.getResolveTypeVal ());
    }catch(Exception e){
        IlMessage msg=new IlMessage(3009,e,true);
        IlSession.getSession().getMessageStack().push(msg); 
        return -2147483647;
    }
}

/**
 * Gets the business process related to the given action type.
 * @param iItem Item object
 * @param iActionType Action type
 * @param oBusinessName Business process name
 */
public static ErrorCode getBusinessProcessNameByAction
          (mellano.oms.apcore.ApItem iItem,
           mellano.oms.infra.domains.ActionTypeTP.ActionType iActionType,
           mellano.epi.util.params.StringHolder oBusinessName)
{

  try{
    PcProductDefinition productDefinition = null;
    ListSet processDefList = new TypedListSet(PcProcessDefinition.class);
    ActionTypeTP.ActionType foundOAType = null;
    BooleanValTP.BooleanVal isCancel = null;
    OmOrderAction orderAction = null;
    ApItem mainItem = null;
    new TypedList(String.class);
    ApContext apcontext = null;
    oBusinessName.value = null;


    // A null action or item returns success with oBusinessName left null.
    if (iActionType == null || iItem == null)
      return ErrorCode.successCN ;


    orderAction = iItem.getOrderAction ();
    if (iItem.getVersionStateVal() == APStateTP.OR && orderAction == null){//order action is not created for the item yet
        IlSession.getSession().getMESSAGE_STACKVal().push(164, new TypedList(String.class), null, null, null, null, 0);
          return ErrorCode.errorCN ;
    }

    // For a cancel, the process is looked up by the item's own order action type with the cancel
    // flag set.
    if ( iActionType == ActionTypeTP.CA) {
      foundOAType = iItem.getOrderActionType ();
      isCancel = BooleanValTP._1;
    }else {
      foundOAType = iActionType;
      isCancel = BooleanValTP._0;
    }

    //special handling for MOVE
    if(OaNameGroup.getInstance().isMoveOA(foundOAType))
        foundOAType = OmHooks.getProvideOAForMove ();


    if ( !iItem.isMain() ) {
      apcontext = ApContext.getContext(iItem);
      // A non-main item without a context gets one set for the current user tag, so that its main
      // item can be reached. The user tag is reset afterwards.
      if ( apcontext == null ) {
        ApContext.setUser("getBusinessProcessNameByAction");
        iItem.setContext(null,iItem.getStartDateVal(),false);
        mainItem = iItem.getMainItem();
        ApContext.resetUser();
      }else{
        mainItem = iItem.getMainItem();
      }
    }else {
      mainItem = iItem;
    }

    productDefinition = mainItem.getProductDefinition();
    if ( productDefinition == null ){
        IlSession.getSession().getMESSAGE_STACKVal().push(164, new TypedList(String.class), null, null, null, null, 0);
        return ErrorCode.errorCN ;
    }

    processDefList = new ProtectableListSet (productDefinition.
        getProcessDefinitionByAction(foundOAType,isCancel));

    if ( processDefList.isEmpty() ){
        IlSession.getSession().getMESSAGE_STACKVal().push(202, new TypedList(String.class), null, null, null, null, 0);
        return ErrorCode.errorCN ;
    }
    // takes the first business process found
    oBusinessName.value =
        Utils.strCast(((PcProcessDefinition)processDefList.get(0)).getProcessMapNameVal());

  }catch(Exception e){
    IlMessage msg=new IlMessage(3009,e,true);
    IlSession.getSession().getMessageStack().push(msg);
    return ErrorCode.errorCN; 
  }
  return ErrorCode.successCN ;

}




  public Date getDueDateByMSType (MilestoneTypeTP.MilestoneType iMSType) 
  {

   try{
	  // The service's own milestone due dates take precedence over the removal order action's
	  // milestones. The result is null when neither has the type.
	  ListSet msDueDates = getmsDueDates();
	  ListSet oaMss = new TypedListSet(BxMilestoneRs.class);
	    for (Iterator msItr = msDueDates.iterator(); msItr.hasNext(); ) {
	      OmOaMsDd ms = (OmOaMsDd) msItr.next();
		      if (ms.getMilestoneTypeVal().equals(iMSType))
		        return ms.getDueDateVal();
		    }


		    if ( getremovalOrderAction() != null ) {
		    	oaMss = new ProtectableListSet(getremovalOrderAction().getOA_MILESTONEsVal());
		    	for ( Iterator ms1Itr = oaMss.iterator(); ms1Itr.hasNext(); ) {
		    	  BxMilestoneRs ms1 = (BxMilestoneRs) ms1Itr.next();
		        if ( ms1.getMilestoneTypeVal().equals(iMSType))
		          return ms1.getDueDateVal();
		      }
		    }

   }catch(Exception e){
        IlMessage msg=new IlMessage(3009,e,true);
        IlSession.getSession().getMessageStack().push(msg);
        return null;
   }
    return null;
  }

  //Sets specified due date.
  public boolean setDueDateByMSType (MilestoneTypeTP.MilestoneType iMSType,
                                     ConstraintTypeTP.ConstraintType iType,
                                     java.util.Date iDate,
                                     BooleanHolder oRecalculateH,
                                     ErrorCodeHolder oStatusH)
  {
    // Null milestone type and null date are rejected before any solution is created or looked up.
    if ( iMSType == null ) {
      IlSession.getSession().getMESSAGE_STACKVal().push(398, EpiCollections.singletonTypedList(String.class, "i_MSType"), null, null, null, null, 0);

      oStatusH.value = ErrorCode.errorCN ;
      return false;
    }
    else if ( iDate == null ) {
      IlSession.getSession().getMESSAGE_STACKVal().push(398, EpiCollections.singletonTypedList(String.class, "i_date"), null, null, null, null, 0);
      oStatusH.value = ErrorCode.errorCN ;
      return false;
    }
    boolean isPossibleToSetNewMSDate;
    try{
	    //Gets SCHEDULE_REMOVAL_SOLUTION resolve type.
	    ApDependencySolution remSolution = getScheduleRemOASolution();
	    if ( remSolution == null ){
	      IlSession.getSession().getMESSAGE_STACKVal().push(381, new TypedList(String.class), null, null, null, null, 0);
	      oStatusH.value = ErrorCode.errorCN ;
	      return false;
	    }
	    // Only DP dates are shifted. With DELTA = 60, 10:00:00 becomes 10:01:00 before it reaches
	    // the solution.
	    if ( iType == ConstraintTypeTP.DP ) {
	      DateHolder iDateH = new DateHolder(iDate);
	      DateTime.addSeconds ( iDateH, DELTA );
	      iDate = iDateH.value;
	    }
	    isPossibleToSetNewMSDate = remSolution.setDueDateByMSType(iMSType,
	                                                              iDate,
	                                                              oRecalculateH,
	                                                              oStatusH);

	    //Checks bad status in remSolution.
	    if (oStatusH.value != ErrorCode.successCN){
	      IlSession.getSession().getMESSAGE_STACKVal().push(381, new TypedList(String.class), null, null, null, null, 0);
	      return false;
	      }

	      //The new milestone date can't be set.
	      if (! isPossibleToSetNewMSDate )  return false;

	      //Takes the milestone due dates from remSolution.
	      this.setMSDueDatesVal(remSolution.getMSDueDatesVal());
	      return true;

    }catch(Exception e){
        IlMessage msg=new IlMessage(3009,e,true);
         IlSession.getSession().getMessageStack().push(msg);
        return false;
    }
  }

  /**
   * Each entry is "code,decode", with decodes matched to codes by position. If there are fewer
   * decodes than codes, the exception path returns an empty list. The second parameter is not
   * read.
   */
  public List getValidOATypes (ApItem iDepItem, ApItem dummy){
	  //Returns valid order action codes, each combined with its decode ("code,decode").
  	  //iDepItem - depending item.
      try{
          List validOrderActionsCodes  = new TypedList(String.class);
          List validOrderActionsDecodes= new TypedList(String.class);
          ProvideContextTP.ProvideContext idContext = null;
          List validCodes = new TypedList(String.class);
          int i=0;
          String tempId = null;
          ApItem mainItem = null;
          ActionTypeTP.ActionType orderActionType = null;

          if (iDepItem == null)
            return Collections.EMPTY_LIST;
          // For an item in AS state the lookup uses the main item's AP id in PR context. Otherwise
          // it uses the order unit id in OR context, unless the item is a provide order action in
          // PR order mode.
          if (iDepItem.getVersionStateVal() == APStateTP.AS){
            idContext = ProvideContextTP.PR;
            mainItem = iDepItem.getMainItem();
            if (mainItem == null)
            	return Collections.EMPTY_LIST;
            tempId = mainItem.getAPId();
          }else {
            orderActionType = iDepItem.getOrderActionType();
            if (!OaNameGroup.getInstance().isProvideOA(orderActionType) ||
                iDepItem.getOrderModeVal() != DynOrderModeTP.PR){
                    idContext = ProvideContextTP.OR;
                    if(iDepItem.getOrderAction()!=null)
                    	tempId = iDepItem.getOrderAction().getOrderUnitIdVal();
            }
          }

          // When no id was found, the result is an empty list.
          if (tempId!= null){
              //Gets order action codes and their decodes
              ListHolder validOrderActionsCodesH   = new ListHolder(validOrderActionsCodes);
              ListHolder validOrderActionsDecodesH = new ListHolder(validOrderActionsDecodes);
              ApManager.getValidOAsForResolveDependency(EpiCollections.singletonTypedList(String.class,tempId),
                                                        idContext,
                                                        validOrderActionsCodesH,
                                                        validOrderActionsDecodesH);

              validOrderActionsCodes=new ProtectableList(validOrderActionsCodesH.value);
              validOrderActionsDecodes=new ProtectableList(validOrderActionsDecodesH.value);


              //Merges order action code and decode in string.
              i = 0;
              for (Object code: validOrderActionsCodes){
                String c = (String) code;
                ActionTypeTP.ActionType at = (ActionTypeTP.ActionType) ActionTypeTP.def.findByCode(c);
                  validCodes.add(c+","+(String)validOrderActionsDecodes.get(i++));
              }
          }
          return validCodes;
        }
        catch(Exception e) {
             IlMessage msg=new IlMessage(3009,e,true);
             IlSession.getSession().getMessageStack().push(msg);
        }
        return Collections.EMPTY_LIST;
  }


  /**
   * Returns the existing schedule-removal solution if there is one. Otherwise it builds a new one
   * and registers it as the proposed solution. Building needs a removal order action and at least
   * one display removed component; without them the exception path returns null.
   */
  public ApDependencySolution getScheduleRemOASolution( ){
      try{
          ApDependencySolution remSolution =  null;
          //Checks if there is solution "RESOLVE_SCHEDULE_REMOVAL_ORDERACTION".
          for (Iterator sItr = getresolvedSolutions().iterator(); sItr.hasNext(); ) {
              ApDependencySolution s = (ApDependencySolution) sItr.next();
              if (s.getResolveTypeVal() == ApDependencySolution.ResolveActionType.resolveScheduleRemovalOrderActionCN) {
                //Gets this solution.
                return s;
              }
          }

          ApDependencySolutionHolder remSolutionH = new ApDependencySolutionHolder();
          //It's a new one - creates it,
          //takes resolveScheduleRemovalOrderAction type and set possible internal data.
          if (ApDependencySolution.createObj(remSolutionH) != ErrorCode.successCN ||
              remSolutionH.value == null) {
              IlSession.getSession().getMESSAGE_STACKVal().push(381, new TypedList(String.class), null, null, null, null, 0);
              return null;
          }
          remSolution = remSolutionH.value;
          remSolution.setResolveTypeVal(ApDependencySolution.ResolveActionType.resolveScheduleRemovalOrderActionCN);
          remSolution.setRemovalOrderActionVal(getremovalOrderAction());
          remSolution.setOrderActionVal(getremovalOrderAction());
          remSolution.setRemovedItemVal(getremovalOrderAction().getAPITEM_RELVal());

          //Creates resolve service specific DisplayDependingComponent object.
          DisplayDependingComponentHolder dispDCH = new DisplayDependingComponentHolder();
          // The class of the depending-component display object is taken from the first removed
          // component only.
          String className = ((DisplayRemovedComponent)getDISPLAY_REMOVED_COMPONENTsVal().get(0)).getClassName();
          if (DisplayDependingComponent.create(className, dispDCH)!=
              ErrorCode.successCN || dispDCH.value == null) {
              DependenciesManager.pushTechMessage(381);
              return null;
          }
          dispDCH.value.setResolveServiceVal(this);
          remSolution.setDispOwnerVal(dispDCH.value);

          //Assigns remSolution as proposed solution.
          remSolutionH = new ApDependencySolutionHolder(remSolution);
          ErrorCodeHolder oStatusH = new ErrorCodeHolder(ErrorCode.successCN);
          // Registration comes last, after the resolve type, items and display owner are set on
          // the solution.
          assignProposedSolution(null, remSolutionH, oStatusH);
          if (oStatusH.value != ErrorCode.successCN) {
            IlSession.getSession().getMESSAGE_STACKVal().push(381, new TypedList(String.class), null, null, null, null, 0);
            return null;
          }
          return remSolution;
      }catch(Exception e){
      IlMessage msg=new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      }
      return null;
  };

  public ListSet getResolvedSolutionsByType(ApDependencySolution.ResolveActionType resolveType){
		List<ApDependencySolution.ResolveActionType> types = new ArrayList<ApDependencySolution.ResolveActionType>();
		types.add(resolveType);
		return getResolvedSolutionsByType(types);
	}
	
	//Returns resolvedSolutions of type resolveTypes.
  @Override
  public ListSet getResolvedSolutionsByType(List iResolveTypes){
      try{
          ListSet solutionsByType = new TypedListSet(ApDependencySolution.class);
          for (Iterator rsItr = getresolvedSolutions().iterator(); rsItr.hasNext(); ){
              ApDependencySolution rs = (ApDependencySolution) rsItr.next();
              for (Iterator resTypeItr = iResolveTypes.iterator(); resTypeItr.hasNext(); ){
                  ApDependencySolution.ResolveActionType resType = (ApDependencySolution.ResolveActionType) resTypeItr.next();
                  if (rs.getResolveTypeVal () == resType)
                      solutionsByType.add(rs);
              }
          }
          return solutionsByType;
      }catch(Exception e){
          IlMessage msg=new IlMessage(3009,e,true);
          IlSession.getSession().getMessageStack().push(msg);
          return EpiCollections.EMPTY_LISTSET;
      }
  };

  //Looks for dependency that wasn't resolved.
  public boolean dependencyExists (){
      try{
          ListSet depComponents = new TypedListSet(DisplayDependingComponent.class);

          if(getDISPLAY_REMOVED_COMPONENTs().isEmpty())
              return false;
              
          for (Iterator rcItr = getDISPLAY_REMOVED_COMPONENTs().iterator(); rcItr.hasNext(); ){
        	  DisplayRemovedComponent rc = (DisplayRemovedComponent) rcItr.next();
        	  // For a restore, associating components are checked; otherwise depending components
        	  // are checked.
        	  if (isRestoreOA(getremovalOrderAction())){
                  depComponents = new ProtectableListSet(rc.getDISPLAY_ASSOCIATING_COMPONENTsVal ());
              }else{
                  depComponents = new ProtectableListSet(rc.getDISPLAY_DEPENDING_COMPONENTsVal ());
              }
              for (Iterator dcItr = depComponents.iterator(); dcItr.hasNext(); ) {
                  DisplayDependingComponent dc = (DisplayDependingComponent) dcItr.next();
                  if (thisDependencyIsNotResolved(dc)){
                      return true;
                  }
              }
          }
          
          return false;
      }catch(Exception e){
          IlMessage msg=new IlMessage(3009,e,true);
          IlSession.getSession().getMessageStack().push(msg);
          return false;
      }
  };
  //Not resolved dependency component (distinct depending/associating item).
  //Returns true if dependency wasn't resolved (not allowed to continue, not forced and not specially prohibited).
  public boolean thisDependencyIsNotResolved(DisplayDependingComponent iDc){
      try{
          ApDependencySolution proposedSolution = iDc.getProposedSolutionVal ();
          ApDependencySolutionHolder proposedSolutionH = new ApDependencySolutionHolder(proposedSolution);
          List oaTypes = new TypedList(String.class);
          String dummy = null;
          ApDependencySolution.ResolveActionType resolveType = null;
          
          if ( proposedSolution != null ) {
            oaTypes = new ProtectableList(proposedSolution.getProposedOrderActionTypesVal ());
            resolveType = proposedSolution.getResolveTypeVal ();
          }
          StringHolder dummyH = new StringHolder(dummy);
  
          // A dependency stays open only when continuing is not allowed, resolving is not forced
          // and no special prohibition applies. For a restore, only mandatory relations can stay
          // open.
          if ( !iDc.getAllowContinueVal () &&
               !isResolveForced(iDc) &&
               !isExistSpecialProhibition(iDc.getRemovedItemVal (),
                                         iDc.getDependingItemVal (),
                                         resolveType,
                                         oaTypes,
                                         dummyH,
                                         proposedSolutionH)
               && (!isRestoreOA(getremovalOrderAction ()) || iDc.getIsMandatoryRelationVal ()))
          {
        	  // Holder values are copied to locals only and are not passed back to iDc.
        	  proposedSolution = proposedSolutionH.value;
        	  dummy = dummyH.value;
        	  return true;
          }
          proposedSolution = proposedSolutionH.value;
          dummy = dummyH.value;
                return false;
      }catch(Exception e){
          IlMessage msg=new IlMessage(3009,e,true);
          IlSession.getSession().getMessageStack().push(msg);
          return false;
      }
  };



  /**
   * The service's own fatal status is checked first, then each resolved solution's.
   */
  public boolean fatalErrorExists(){
      try{
          if (getperformStatus() == ErrorCode.fatalCN)
              return true;

          for (Iterator sItr = getresolvedSolutions().iterator(); sItr.hasNext(); ){
              ApDependencySolution s = (ApDependencySolution) sItr.next();
              if (s.getPerformStatusVal() == ErrorCode.fatalCN)
                  return true;
          }
          return false;
      }catch(Exception e){
          IlMessage msg=new IlMessage(3009,e,true);
          IlSession.getSession().getMessageStack().push(msg);
          return false;
      }
  };



    /**
     * Works on the holder in place. With deleteMS it removes every milestone before the first
     * Completed one, in set order, and keeps Completed and everything after it. Without deleteMS
     * it moves Completed and every later milestone one hour later, and earlier ones keep their
     * dates. On an exception the holder may be left partly corrected.
     */
    public static void dueDateCorrection (ListSetHolder oMsDueDates,
                                               boolean deleteMS){
        try{
        // The holder gets a new ProtectableListSet, and the removals below go through that set's
        // iterator.
        oMsDueDates.value = new ProtectableListSet(oMsDueDates.value);
        Date tempDate;
        boolean flagCorrection = false;
        // Fixed at 3600 seconds, so a Completed milestone due at 10:00 becomes 11:00 before the
        // hook runs.
        int delta = 3600;
        DateHolder tempDateH = new DateHolder();

        if (delta != 0)
        {
          for (Iterator msIterator = oMsDueDates.value.iterator(); msIterator.hasNext();) {
            OmOaMsDd ms = (OmOaMsDd)msIterator.next();

            // break stops at the first Completed milestone, so no milestone after it is removed,
            // even one that is not Completed.
            if (deleteMS == true){
              if (ms.getMilestoneTypeVal().equals(MilestoneTypeTP.Completed) == false)
                    msIterator.remove();
              else
                break;
            } else
            if  (flagCorrection == true || ms.getMilestoneTypeVal().equals(MilestoneTypeTP.Completed) ){//corrects from the Completed milestone on
              // The clone is what gets shifted and handed to the hook, and the stored Date object
              // is not.
              tempDate = (Date)ms.getDueDateVal().clone();
              tempDateH.value = tempDate ;
              DateTime.addSeconds(tempDateH, delta);

              //Customer hook for the correction:
              OmHooks.customizeDateCorrection(tempDateH, delta);

              tempDate = tempDateH.value;
              ms.setDueDateVal(tempDate);
              flagCorrection = true;
            }
          }
        }
        }catch(Exception e){
            IlMessage msg=new IlMessage(3009,e,true);
              IlSession.getSession().getMessageStack().push(msg);
        }
    }
}
