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
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.bpaproxy.BxMilestoneRs;
import mellano.oms.bpaproxy.BxMilestoneRsHolder;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilstring;
import mellano.oms.infra.OmsSessionData;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActivityNameForConstraintsTP;
import mellano.oms.infra.domains.PerformedActionTypeTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osact.foundation.DisplayDependingComponent;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcName;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * 'ApResolveService' Entity. Resolution service for order action dependencies.
 */

public abstract class ApResolveService extends ApResolveServiceOrig implements BusinessObject, NonTransactional,
    OnCreate {

    /**
     * Static and shared by every instance. setDELTA, although an instance method, changes it for
     * all of them.
     */
    public static int DELTA;

    /**
     * Static and shared by every instance. setMILESTONETYPES replaces it with a new
     * ProtectableList around the given list.
     */
    public static List MILESTONETYPES = new ProtectableList(new TypedList(String.class), true);

    public static boolean DISPLAY_MILESTONE_DATES = false;

    /**
     * This one static set collects new order actions for every instance in the JVM. Nothing shown
     * removes entries, and getNewOAs hands out the live set.
     */
    public static ListSet ms_newOAs =
        new ProtectableListSet((ListSet)(new TypedListSet(OmOrderAction.class)), true);

    /**
     * This is null until defineGUI_DATE_FORMAT or setGUI_DATE_FORMAT runs. getDateInGuiFormat
     * needs it set when given a non-null date. Otherwise the equals call throws, and that method
     * pushes 3009 and returns null.
     */
    public static String GUI_DATE_FORMAT; // possible values: DD/MM/YYYY HH:MI:SS, DD/MM/YYYY

    /**
     * This is the fallback display used by addResolvedSolutionByCSR when a solution has no display
     * owner.
     */
    protected DisplayDependingComponent correspondingDispForRemovalRescheduling = null;

 
    
    // ------------------------------------------------------------------------------------------------
    //
    // Description:
    //     Resets the resolve service instance data.
    //
    // ------------------------------------------------------------------------------------------------
    public void clearResolveServiceInstance() {

        try{
            
            // The collections are reset to the shared EMPTY_LISTSET. Removal order action,
            // product, versions-to-be-cancelled backup, automatic mode, reassign and block-flow
            // flags are not reset. Neither are the static fields, including ms_newOAs.
            setDISPLAY_REMOVED_COMPONENTs((ListSet) EpiCollections.EMPTY_LISTSET);
            setresolvedSolutions((ListSet) EpiCollections.EMPTY_LISTSET);
            setmsDueDates((ListSet) EpiCollections.EMPTY_LISTSET);
            setdependent(false);
            setassociated(false);
            setperformStatus(null);
            setbackup((ListSet) EpiCollections.EMPTY_LISTSET);        
           
            
        } catch (Exception e) { IlMessage msg =
    		        new IlMessage (3009, e, true);
    		    // Every method here handles failure the same way. It catches any exception, pushes
    		    // message 3009 with it onto the session message stack and returns a fallback
    		    // (null, false, errorCN or an empty set) instead of rethrowing. Callers must check
    		    // the return value or the stack.
    		    IlSession.getSession().getMessageStack().push(msg);
    		    
    		
        }
    }


    // ------------------------------------------------------------------------------------------------
	// Description:
	//     backup resolve service entity.
	//
    //
    // Synopsis:
    //     resolveServiceBackup( IN ApResolveService iRs,
	//                           OUT ApResolveService oRs);
    //
	// Parameters:
	//	   IN	   ApResolveService iRs
    //     OUT     ApResolveService oRs
    //
	// Return:
	//     ErrorCode
	//
    // ------------------------------------------------------------------------------------------------
    public static ErrorCode resolveServiceBackup(ApResolveService iRs, ApResolveServiceHolder oRs) {

        try {

        ErrorCode errStatus = null;
        // The backup is created from iRs's own class name, so it has the same concrete subclass as
        // the source.
        String className = Uti.GetClassNameFromMem(iRs);
        IlSession sessionObj = IlSession.getSession();
        OmsSessionData sessionData = (OmsSessionData) sessionObj.getSessionData();


        oRs.value = null;

        IlEntityHolder oRs_valueH = new IlEntityHolder (oRs.value);
        errStatus = Factory.createEntity (className, oRs_valueH);
        oRs.value = (ApResolveService )oRs_valueH.value;

        // If the factory reports success but yields null, message 164 is pushed and successCN is
        // still returned. Callers should test oRs.value as well as the status.
        if (errStatus != ErrorCode.successCN || oRs.value == null) {
            sessionObj.getMESSAGE_STACKVal().push(164, (new TypedList(String.class)), null, null, null, null, 0);
            return errStatus;
        }

        // DELTA and MILESTONETYPES are static. These two lines write the shared values back onto
        // themselves, and MILESTONETYPES is re-wrapped in a new ProtectableList. They do not give
        // the backup values of its own.
        oRs.value.setDELTA (iRs.getDELTA());
        oRs.value.setMILESTONETYPES (iRs.getMILESTONETYPES());

        oRs.value.setDISPLAY_REMOVED_COMPONENTsVal (iRs.getDISPLAY_REMOVED_COMPONENTsVal());
        oRs.value.setResolvedSolutionsVal (iRs.getResolvedSolutionsVal());
        oRs.value.setRemovalOrderActionVal (iRs.getRemovalOrderActionVal());

        //save resolve service derived information
        oRs.value.setProductVal (iRs.getProductVal());
        oRs.value.setMSDueDatesVal (iRs.getMSDueDatesVal());
        oRs.value.setDependentVal (iRs.isDependent());
        oRs.value.setAssociatedVal (iRs.isAssociated());
        oRs.value.setPerformStatusVal (iRs.getPerformStatusVal());

        oRs.value.setBackupVal (iRs.getBackupVal());


        //save versions to be cancelled backup

         oRs.value.setVersionsToBeCancelledBackupVal(sessionData.getVersionsToBeCancelledVal()) ;

        return ErrorCode.successCN;
    } catch (Exception e) { IlMessage msg =
		        new IlMessage (3009, e, true);
		    IlSession.getSession().getMessageStack().push(msg);
		    return ErrorCode.errorCN;
		
    }

    }


    // ------------------------------------------------------------------------------------------------
	// Description:
	//     Builds the description text for a removal oa and its depending oa.
	//
    //
    // Synopsis:
    //     getDescription( IN OmOrderAction iRemovalOA,
    //                     IN OmOrderAction iDependingOA ):String
    //
	// Parameters:
	//	   IN	   OmOrderAction iRemovalOA       removal oa
	//     IN	   OmOrderAction iDependingOA     depending oa
    //
	// Return:
	//     String    description
	//
    // ------------------------------------------------------------------------------------------------
    public static String getDescription(OmOrderAction iRemovalOA, OmOrderAction iDependingOA) {

        try {

        List params = new TypedList(String.class);
        ListSet oas = new TypedListSet(OmOrderAction.class);
        ListSet items = new TypedListSet(ApItem.class);
        String desc = "";


        PcCatalogItem tempCatalog = null;
        PcName tempPCName = null;
        ApItem tempItem = null;
        String tempString = "";

        int i = 0;

        // Missing order actions give an empty description. Null is returned only when an exception
        // is caught.
        if ((iRemovalOA == null) || (iDependingOA == null))
            return desc;

        // oas and items are parallel. Index 0 is the removal side and index 1 the depending side,
        // which is why the loop runs exactly twice.
        oas.add(iRemovalOA);
        oas.add(iDependingOA);


        items.add (iRemovalOA.getAPITEM_RELVal());
        items.add (iDependingOA.getAPITEM_RELVal());

        // retrieve item names or Global Process info
        for (i = 0; i < 2; i++) {
            tempString = "";
            tempItem = (ApItem)(ApItem)items.get(i);

            if (tempItem != null) {
                if (tempItem.isFictitious()) {
                    // A fictitious item has no catalog name. It is labelled with its context order
                    // action's order type, decoded in the session locale.
                    tempString = "Global Process:" + ((tempItem.getContextOrderAction()).getOrderTypeNameVal()).getDecode(IlSession.getSession().getLocale());
                } else {
                    tempCatalog = tempItem.getCatalogItem();
                    if (tempCatalog != null) {
                        tempPCName = tempCatalog.getNameByPurpose(null);
                        if (tempPCName != null)
                            tempString = Utils.strCast(tempPCName.getNameTextVal());
                    }
                }
            }

            // A missing item, catalog item, name or empty name text all fall back to "Name
            // unknown".
            if (tempString.equals("")) {
                params.add("Name unknown");
            } else {
                params.add(tempString);
            }

            // Params are appended as name then reference for each side. For example, a removal
            // item named X with reference R1 and a depending order action with no item and
            // reference R2 give X, R1, Name unknown, R2 for message 635.
            params.add((((OmOrderAction)(OmOrderAction)oas.get(i)).getReferenceNumberVal()));
        }

        IlMessage msg = new IlMessage (635, params.toArray(), true);

        desc = msg.getMsgText();
        return desc;
    } catch (Exception e) { IlMessage msg =
		        new IlMessage (3009, e, true);
		    IlSession.getSession().getMessageStack().push(msg);
		    return null;
		
    }

    }

    //Getters and setters for BE attributes.
    // ------------------------------------------------------------------------------------------------
    // Synopsis:
    //     getPerformStatusVal():ErrorCode
    //
	// Parameters:
	//	   (no params)
    //
	// Return:
	//     ErrorCode     performStatus
	//
    // ------------------------------------------------------------------------------------------------
    @Override
    public ErrorCode getPerformStatusVal() {

        try {

            return this.getperformStatus();

        } catch (Exception e) { IlMessage msg =
                new IlMessage (3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            // errorCN here cannot be told apart from a stored performStatus of errorCN without
            // checking the message stack.
            return ErrorCode.errorCN;
        
        }
    }

    // ------------------------------------------------------------------------------------------------
    // Synopsis:
    //     setPerformStatusVal( performStatus )
    //
	// Parameters:
	//	   IN   ErrorCode     performStatus
    //
	// Return:
	//     (no value)
	//
    // ------------------------------------------------------------------------------------------------
    @Override
    public void setPerformStatusVal(ErrorCode newval) {

        try {

        this.setperformStatus(newval);

    } catch (Exception e) { IlMessage msg =
		        new IlMessage (3009, e, true);
		    IlSession.getSession().getMessageStack().push(msg);
		  
		
    }
    }


    // ------------------------------------------------------------------------------------------------
    // Synopsis:
    //     isDependent():boolean
    //
	// Parameters:
	//	   (no params)
    //
	// Return:
	//     boolean    isDependent
	//
    // ------------------------------------------------------------------------------------------------
    public boolean isDependent() {

        try {

        return this.getdependent();

    } catch (Exception e) { IlMessage msg =
		        new IlMessage (3009, e, true);
		    IlSession.getSession().getMessageStack().push(msg);
		    return false;
		
    }
    }

    // ------------------------------------------------------------------------------------------------
    // Synopsis:
    //     setDependentVal( newval )
    //
	// Parameters:
	//	   IN   boolean    isDependent
    //
	// Return:
	//     (no value)
	//
    // ------------------------------------------------------------------------------------------------
    public void setDependentVal(boolean newval) {

        try {

        this.setdependent(newval);

    } catch (Exception e) { IlMessage msg =
		        new IlMessage (3009, e, true);
		    IlSession.getSession().getMessageStack().push(msg);
		  
		
    }
    }

    // ------------------------------------------------------------------------------------------------
    // Synopsis:
    //     isAssociated():boolean
    //
	// Parameters:
	//	   (no params)
    //
	// Return:
	//     boolean    isAssociated
	//
    // ------------------------------------------------------------------------------------------------
    public boolean isAssociated() {

        try {

        return this.getassociated();

     } catch (Exception e) { IlMessage msg =
		        new IlMessage (3009, e, true);
		    IlSession.getSession().getMessageStack().push(msg);
		    return false;
		
    } }

    // ------------------------------------------------------------------------------------------------
    // Synopsis:
    //     setAssociatedVal( newval )
    //
	// Parameters:
	//	   IN   boolean    isAssociated
    //
	// Return:
	//     (no value)
	//
    // ------------------------------------------------------------------------------------------------
    public void setAssociatedVal(boolean newval) {

        try {

        this.setassociated(newval);
    } catch (Exception e) { IlMessage msg =
		        new IlMessage (3009, e, true);
		    IlSession.getSession().getMessageStack().push(msg);
		 
		
       }
    }


    // ------------------------------------------------------------------------------------------------
    // Synopsis:
    //     getResolvedSolutionsVal():ListSet
    //
	// Parameters:
	//	   (no params)
    //
	// Return:
	//     ListSet    Solutions
	//
    // ------------------------------------------------------------------------------------------------
    public ListSet getResolvedSolutionsVal() {

        try {

        return getresolvedSolutions();

    } catch (Exception e) { IlMessage msg =
		        new IlMessage (3009, e, true);
		    IlSession.getSession().getMessageStack().push(msg);
		    return (ListSet)EpiCollections.EMPTY_LISTSET;
		
    }
    }

    // ------------------------------------------------------------------------------------------------
    // Synopsis:
    //     setResolvedSolutionsVal( ListSet Solutions )
    //
	// Parameters:
	//	   IN   ListSet    Solutions  
    //
    // ------------------------------------------------------------------------------------------------
    public void setResolvedSolutionsVal(ListSet iNewValue) {

        try {

        setresolvedSolutions(iNewValue);

    } catch (Exception e) { IlMessage msg =
		        new IlMessage (3009, e, true);
		    IlSession.getSession().getMessageStack().push(msg);
		   
		
    }
    }

    // ------------------------------------------------------------------------------------------------
    // Synopsis:
    //     removeResolvedSolutionsVal( ApDependencySolution iNewValue )
    //
	// Parameters:
	//	   IN	   ApDependencySolution    iNewValue
    //
    // ------------------------------------------------------------------------------------------------
    public void removeResolvedSolutionsVal(ApDependencySolution iNewValue) {

        try {

        removeresolvedSolutions(iNewValue);

        } catch (Exception e) { IlMessage msg =
    		        new IlMessage (3009, e, true);
    		    IlSession.getSession().getMessageStack().push(msg);
    		 
    		
        }
    }

    // ------------------------------------------------------------------------------------------------
	// Description:
	//     Adding solution from CSR
    //
    //
    // Synopsis:
    //     addResolvedSolutionByCSR( ApDependencySolution ps )
    //
	// Parameters:
	//	   IN	   ApDependencySolution    ps
    //
    // ------------------------------------------------------------------------------------------------
    public void addResolvedSolutionByCSR(ApDependencySolution ps) {

        try {

            // The solution is added to resolvedSolutions before the type check. Constraint and
            // removal-schedule types are therefore still recorded, even though they return before
            // addLastActions.
            addresolvedSolutions(ps);  

            switch (ps.getResolveTypeVal() ) {
                
                case resolveCreateConstraintWithTbcProductCN:
                case resolveCreateConstraintCN:
                case resolveCreateConstraintWithRescheduleCN:
                case resolveScheduleRemovalOrderActionCN:
                    return;
                // Both branches break, so every light constraint reaches addLastActions, whatever
                // its performed action type. So does any type not listed above.
                case resolveCreateLightConstraintCN:
                    if (ps.getPerformedActionType() == null ||
                    		(ps.getPerformedActionType() != null && 
                    			ps.getPerformedActionType() != PerformedActionTypeTP.IGN &&
                    			ps.getPerformedActionType() != PerformedActionTypeTP.REM ))
                    	break;
                    break;
                default:
                    break;

            }   

            
            // When the solution has no display owner, the instance's removal-rescheduling display
            // is used. If both are null, the next line throws. The catch then leaves the solution
            // added but no last action recorded.
            DisplayDependingComponent correspDisp = (ps.getDispOwnerVal() != null) ? ps.getDispOwnerVal() : correspondingDispForRemovalRescheduling;
 


            // Last actions are keyed by the AP id of the chosen display's association.
            this.getDependenciesManager().addLastActions(ps, correspDisp.getAssociationRef().getAPId());
                 

        } catch (Exception e) { IlMessage msg =
                    new IlMessage (3009, e, true);
                IlSession.getSession().getMessageStack().push(msg);
                
            
        }
    }


    // ------------------------------------------------------------------------------------------------
    // Description:
    //     Removing solution by CSR
    //
    //
    // Synopsis:
    //     deleteResolvedSolutionByCSR( ApDependencySolution iProposalSolution )
    //
    // Parameters:
    //     IN      ApDependencySolution    iProposalSolution
    //
    // ------------------------------------------------------------------------------------------------
    public void deleteResolvedSolutionByCSR(ApDependencySolution iProposalSolution) {

        try {

        removeresolvedSolutions(iProposalSolution);

        } catch (Exception e) { IlMessage msg =
                    new IlMessage (3009, e, true);
                IlSession.getSession().getMessageStack().push(msg);
               
            }
    }



    // ------------------------------------------------------------------------------------------------
    // Synopsis:
    //     getRemovalOrderActionVal():OmOrderAction
    //
	// Parameters:
	//	   (no params)
    //
	// Return:
	//     OmOrderAction    OmOrderAction
	//
    // ------------------------------------------------------------------------------------------------
    @Override
    public OmOrderAction getRemovalOrderActionVal() {

        try {

        return this.getremovalOrderAction();

    } catch (Exception e) { IlMessage msg =
		        new IlMessage (3009, e, true);
		    IlSession.getSession().getMessageStack().push(msg);
		    return null;
		
    }
    }

    // ------------------------------------------------------------------------------------------------
    // Synopsis:
    //     setRemovalOrderActionVal( OmOrderAction OmOrderAction )
    //
	// Parameters:
	//	   IN	   OmOrderAction OmOrderAction 
    //
	// Return:
	//     ErrorCode     ErrorCode 
	//
    // ------------------------------------------------------------------------------------------------
    public ErrorCode setRemovalOrderActionVal(OmOrderAction newval) {

        try {

        this.setremovalOrderAction(newval);

  
        // successCN is always returned unless the setter throws.
        return ErrorCode.successCN;

    } catch (Exception e) { IlMessage msg =
		        new IlMessage (3009, e, true);
		    IlSession.getSession().getMessageStack().push(msg);
		    return ErrorCode.errorCN;
		 
		
    }
    }

    // ------------------------------------------------------------------------------------------------
    // Synopsis:
    //     getProductVal():ApItem
    //
	// Parameters:
	//	   (no params)
    //
	// Return:
	//     ApItem     product
	//
    // ------------------------------------------------------------------------------------------------
    public ApItem getProductVal() {

        try {

        return this.getproduct();

     } catch (Exception e) { IlMessage msg =
		        new IlMessage (3009, e, true);
		    IlSession.getSession().getMessageStack().push(msg);
		    return null;
       
      
    }
    }

    // ------------------------------------------------------------------------------------------------
    // Synopsis:
    //     setProductVal( ApItem product )
    //
	// Parameters:
	//	   IN	   ApItem     product 
    //
	// Return:
	//     ErrorCode     ErrorCode
	//
    // ------------------------------------------------------------------------------------------------
    public ErrorCode setProductVal(ApItem newval) {

        try {

        this.setproduct(newval);

    
        return ErrorCode.successCN;

    } catch (Exception e) { IlMessage msg =
		        new IlMessage (3009, e, true);
		    IlSession.getSession().getMessageStack().push(msg);
		    return ErrorCode.errorCN;
		
    } 
    }

    // ------------------------------------------------------------------------------------------------
    // Synopsis:
    //     getDISPLAY_REMOVED_COMPONENTsVal():ListSet
    //
	// Parameters:
	//	   (no params)
    //
	// Return:
	//     ListSet     removal components where are managed by the Removed Comp. tab
	//
    // ------------------------------------------------------------------------------------------------
    @Override
    public ListSet getDISPLAY_REMOVED_COMPONENTsVal() {

        try {

        return this.getDISPLAY_REMOVED_COMPONENTs();

   } catch (Exception e) { IlMessage msg =
		        new IlMessage (3009, e, true);
		    IlSession.getSession().getMessageStack().push(msg);
		    return (ListSet)EpiCollections.EMPTY_LISTSET;
		
    }
    }

    // ------------------------------------------------------------------------------------------------
    // Synopsis:
    //     setDISPLAY_REMOVED_COMPONENTsVal( REMComponents )
    //
	// Parameters:
	//	   IN   REMComponents
    //
    // ------------------------------------------------------------------------------------------------
    public void setDISPLAY_REMOVED_COMPONENTsVal(ListSet iRemComponents) {

        try {

        this.setDISPLAY_REMOVED_COMPONENTs(iRemComponents);

    } catch (Exception e) { IlMessage msg =
		        new IlMessage (3009, e, true);
		    IlSession.getSession().getMessageStack().push(msg);
		   
		
    }
    }

    // ------------------------------------------------------------------------------------------------
    // Synopsis:
    //     getMSDueDatesVal():ListSet
    //
	// Parameters:
	//	   (no params)
    //
	// Return:
	//     ListSet     milestones
	//
    // ------------------------------------------------------------------------------------------------
    public ListSet getMSDueDatesVal() {

        try {

        return this.getmsDueDates();

   } catch (Exception e) { IlMessage msg =
		        new IlMessage (3009, e, true);
		    IlSession.getSession().getMessageStack().push(msg);
		    return (ListSet)EpiCollections.EMPTY_LISTSET;
		
    }
    }

    // ------------------------------------------------------------------------------------------------
    // Synopsis:
    //     setMSDueDatesVal( MSDueDates )
    //
	// Parameters:
	//	   IN   ListSet     MSDueDates
    //
    // ------------------------------------------------------------------------------------------------
    public void setMSDueDatesVal(ListSet iMsDueDates) {

        try {

        this.setmsDueDates(iMsDueDates);

   } catch (Exception e) { IlMessage msg =
		        new IlMessage (3009, e, true);
		    IlSession.getSession().getMessageStack().push(msg);
		
		
    }
    }

    // ------------------------------------------------------------------------------------------------
	// Description:
	//     Getters/Setters for static attributes
	//
    //
    // Synopsis:
    //     setDELTA ( newvalue )
    //
	// Parameters:
	//	   IN   newvalue
    //
    // ------------------------------------------------------------------------------------------------
    public void setDELTA(int newvalue) {

        try {
        mellano.oms.apcore.ApResolveService.DELTA = newvalue;

    } catch (Exception e) { IlMessage msg =
		        new IlMessage (3009, e, true);
		    IlSession.getSession().getMessageStack().push(msg);
		   
		
    }
    }

    // ------------------------------------------------------------------------------------------------
    // Synopsis:
    //     getDELTA():int
    //
	// Parameters:
	//	   (no params)
    //
	// Return:
	//     int    returned value
	//
    // ------------------------------------------------------------------------------------------------
    public int getDELTA() {

        try {

        return mellano.oms.apcore.ApResolveService.DELTA;

    } catch (Exception e) { IlMessage msg =
		        new IlMessage (3009, e, true);
		    IlSession.getSession().getMessageStack().push(msg);
		    // This value is returned only when reading the static fails. It is not a DELTA that
		    // was set.
		    return -2147483647;
		 
		
    }
    }


    // ------------------------------------------------------------------------------------------------
    // Synopsis:
    //     setMILESTONETYPES( newvalue )
    //
	// Parameters:
	//	   IN   List    newvalue
    //
    // ------------------------------------------------------------------------------------------------
    public void setMILESTONETYPES(List newvalue) {

        try {
        mellano.oms.apcore.ApResolveService.MILESTONETYPES = new ProtectableList(newvalue);

    } catch (Exception e) { IlMessage msg =
		        new IlMessage (3009, e, true);
		    IlSession.getSession().getMessageStack().push(msg);
		   
		
    }
    }

    // ------------------------------------------------------------------------------------------------
    // Synopsis:
    //     getMILESTONETYPES():List
    //
	// Parameters:
	//	   (no params)
    //
	// Return:
	//     List    returned value
	//
    // ------------------------------------------------------------------------------------------------
    public List getMILESTONETYPES() {

        try {

        return mellano.oms.apcore.ApResolveService.MILESTONETYPES;

    } catch (Exception e) { IlMessage msg =
		        new IlMessage (3009, e, true);
		    IlSession.getSession().getMessageStack().push(msg);
		    // The fallback is the immutable Collections.EMPTY_LIST, so a caller adding to the
		    // result after a failure will get an exception.
		    return (List)Collections.EMPTY_LIST;
		
    }
    }

    // ------------------------------------------------------------------------------------------------
	// Description:
	//     Sets the backup list of the resolve service.
    //
    //
    // Synopsis:
    //     setBackupVal( newvalue )
    //
	// Parameters:
	//	   IN   newvalue
    //
    // ------------------------------------------------------------------------------------------------
    public void setBackupVal(ListSet newvalue) {

        try {

        this.setbackup(newvalue);

   } catch (Exception e) { IlMessage msg =
	        new IlMessage (3009, e, true);
	    IlSession.getSession().getMessageStack().push(msg);
	   

}
}

    // ------------------------------------------------------------------------------------------------
    // Synopsis:
    //     getBackupVal():ListSet
    //
	// Parameters:
	//	   (no params)
    //
	// Return:
	//     ListSet     returned value
	//
    // ------------------------------------------------------------------------------------------------
    public ListSet getBackupVal() {

        try {

        return this.getbackup();

   } catch (Exception e) { IlMessage msg =
	        new IlMessage (3009, e, true);
	    IlSession.getSession().getMessageStack().push(msg);
	  return (ListSet)EpiCollections.EMPTY_LISTSET;

}
 }
    
    
    public ListSet getVersionsToBeCancelledBackupVal() {

        try {
            
            return this.getversionsToBeCancelledBackup();

        } catch (Exception e) { IlMessage msg =
               new IlMessage (3009, e, true);
           IlSession.getSession().getMessageStack().push(msg);
          return (ListSet)EpiCollections.EMPTY_LISTSET;
      
        }
    }
    


    /* Sets the versions to be cancelled backup */
    public ErrorCode setVersionsToBeCancelledBackupVal(ListSet newval) {

        try {

            this.setversionsToBeCancelledBackup(newval);
 
            return ErrorCode.successCN;



        } catch (Exception e) { IlMessage msg =
            new IlMessage (3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;

        }
        
    }



    // OA List of All new OAs

    // ------------------------------------------------------------------------------------------------
    // Description:
    //      Adds an OA to the list of new OAs
    //
    //
    // Synopsis:
    //     addNewOAs( newval )
    //
    // Parameters:
    //     IN   newval
    //
    // ------------------------------------------------------------------------------------------------
	
	
    public static void addNewOAs(mellano.oms.oem.OmOrderAction newval) {

        try {


        ms_newOAs.add(newval);

    } catch (Exception e) { IlMessage msg =
		        new IlMessage (3009, e, true);
		    IlSession.getSession().getMessageStack().push(msg);
		   
		
    }

    }

    // ------------------------------------------------------------------------------------------------
    // Synopsis:
    //     getNewOAs( )
    //
    // ------------------------------------------------------------------------------------------------
    public static ListSet getNewOAs() {

        try {

        return ms_newOAs;

    } catch (Exception e) { IlMessage msg =
		        new IlMessage (3009, e, true);
		    IlSession.getSession().getMessageStack().push(msg);
		    return (ListSet)EpiCollections.EMPTY_LISTSET;
		
    }


    }


    // ------------------------------------------------------------------------------------------------
	// Description:
	//     check if there are solutions that modified by CSR that was all solutions be resolved automatically
	//     to perform automatic dependent processing
    //
    //
    // Synopsis:
    //     isAutomaticMode( )
    //
	// Parameters:
	//
    // ------------------------------------------------------------------------------------------------
	
	public boolean  isAutomaticMode() {

        try {

        // This list is replaced before use, and the early return above never reads it.
        List actionsForConfrmation = new TypedList(ApDependencySolution.ResolveActionType.class);
        OmsSessionData sessionData = (OmsSessionData)IlSession.getSession().getSessionData();  

        // Once computed, the mode is cached and returned without re-reading the actions for
        // confirmation. clearResolveServiceInstance does not reset it.
        if(getautomaticMode() != null) {
          return getautomaticMode(); }
          
        actionsForConfrmation = new ProtectableList( this.getActionsForConfirmation()); 

        // No actions awaiting confirmation means automatic mode. Only on this first computation is
        // the session's activity name set to RD. Later calls return the cached value and do not
        // touch the session.
        if(actionsForConfrmation.isEmpty() ) {
            setautomaticMode(true);
            sessionData.setActivityNameVal(mellano.oms.infra.domains.ActivityNameForConstraintsTP.RD); 
        } else {
            setautomaticMode(false);
        }

        return getautomaticMode(); 

    } catch (Exception e) { IlMessage msg =
		        new IlMessage (3009, e, true);
		    IlSession.getSession().getMessageStack().push(msg);
		    return false;
		
      }


    }



    // ------------------------------------------------------------------------------------------------
	// Description:
	//     Getters and Setters for static attributes.
    //
    //
    // Synopsis:
    //     defineDISPLAY_MILESTONE_DATES ( )
    //     setDISPLAY_MILESTONE_DATES (newval)
    //
	// Parameters:
	//
    // ------------------------------------------------------------------------------------------------
    public void defineDISPLAY_MILESTONE_DATES() {

        // This switches milestone date display on for every instance, since the field is static.
        mellano.oms.apcore.ApResolveService.DISPLAY_MILESTONE_DATES =  true;
    }

    public void setDISPLAY_MILESTONE_DATES(boolean newval) {

        // Static, so the new value applies to all instances.
        mellano.oms.apcore.ApResolveService.DISPLAY_MILESTONE_DATES =  newval;
    }


    // ------------------------------------------------------------------------------------------------
	// Description:
	//     Getters and Setters for static attributes.
    //
    //
    // Synopsis:
    //     defineGUI_DATE_FORMAT ( )
    //     setGUI_DATE_FORMAT (newval)
    //
	// Parameters:
	//
    // ------------------------------------------------------------------------------------------------
    public void defineGUI_DATE_FORMAT() {

        // This default includes the time, so getDateInGuiFormat keeps the time part.
        mellano.oms.apcore.ApResolveService.GUI_DATE_FORMAT = "DD/MM/YYYY HH:MI:SS" ;
    }

    public void setGUI_DATE_FORMAT(String newval) {

         mellano.oms.apcore.ApResolveService.GUI_DATE_FORMAT = newval;
    }


     // ------------------------------------------------------------------------------------------------
	// Description:
	//     isReassignActivity & IsBlockFlow getters and setters.
    //
    //
    // Synopsis:
    //     getIsReassignActivityVal(  ): boolean
    //     setIsReassignActivityVal( boolean newval )
    //     getIsBlockFlowVal(  ): boolean
    //     setIsBlockFlowVal( boolean newval )
    //
	// Parameters:
	//
    // ------------------------------------------------------------------------------------------------
    public boolean getIsReassignActivityVal() {

        try {

        return this.getisReassignActivity();

   } catch (Exception e) { IlMessage msg =
		        new IlMessage (3009, e, true);
		    IlSession.getSession().getMessageStack().push(msg);
		    return false;
		
    }

    }


    public void setIsReassignActivityVal(boolean newval) {

        try {

        this.setisReassignActivity(newval);

    } catch (Exception e) { IlMessage msg =
		        new IlMessage (3009, e, true);
		    IlSession.getSession().getMessageStack().push(msg);
		  
		
    }

    }

    public boolean getIsBlockFlowVal() {

        try {

        return this.getisBlockFlow();

   } catch (Exception e) { IlMessage msg =
		        new IlMessage (3009, e, true);
		    IlSession.getSession().getMessageStack().push(msg);
		    return false;
		
    }

    }

    public void setIsBlockFlowVal(boolean newval) {

        try {

        this.setisBlockFlow(newval);

   } catch (Exception e) { IlMessage msg =
		        new IlMessage (3009, e, true);
		    IlSession.getSession().getMessageStack().push(msg);
		   
		
     }

    }

    // ------------------------------------------------------------------------------------------------
	// Description:
	//     Get Date values in GUI format
    //
    //
    // Synopsis:
    //    getDateInGuiFormat( IN Date iDate ):String
    //
	// Parameters:
	//
    // ------------------------------------------------------------------------------------------------
    public static String getDateInGuiFormat(java.util.Date iDate) {

        try {

        String strValue = "";

        // A null date yields an empty string, not null. Null is returned only after an exception.
        if (iDate != null) {
            strValue = DateTime.toGuiTime(iDate);
    
            // Only the exact value DD/MM/YYYY drops the time. Any other value, including the
            // default set by defineGUI_DATE_FORMAT, returns the full GUI time text.
            if (GUI_DATE_FORMAT.equals("DD/MM/YYYY")) {
                // remove the time
                strValue = Ilstring.middle(strValue,1 ,strValue.indexOf(" "));
            }      
        }

    
        return strValue;

    } catch (Exception e) { IlMessage msg =
		        new IlMessage (3009, e, true);
		    IlSession.getSession().getMessageStack().push( msg);
		    return null;
		
    }
    }


    // ------------------------------------------------------------------------------------------------
	// Description:
	//     Handles the milestones of the enabling OA according to the schedule removal OA solution,
	//     using the first assigned schedule dependent OAs solution as proposed solution.
    //
    //
    // Synopsis:
    //    updateSolutionToScheduleConstraintedOA( IN OmOrderAction iEnablingOA   ):ErrorCode
    //
	// Parameters:
    //                    IN  OmOrderAction iEnablingOA   - enablingOA
	//
    // ------------------------------------------------------------------------------------------------

    public ErrorCode updateSolutionToScheduleConstraintedOA(OmOrderAction iEnablingOA) {
        try {
        ApDependencySolution remOAsolution = this.getScheduleRemOASolution();

        // Without a removal-schedule solution there are no due dates to apply, so message 258 is
        // pushed and errorCN is returned.
        if (remOAsolution == null) {
            IlSession.getSession().getMESSAGE_STACKVal().push(258,(new TypedList(String.class)), null,null,null,null,0);
            return ErrorCode.errorCN;
        }

        List assignedSolutions = this.getResolvedSolutionsByType(ApDependencySolution.ResolveActionType.resolveScheduleDependentOasCN);
        ApDependencySolution proposedSolution = null;

        // Only the first assigned schedule-dependent solution is used. With none, a null proposed
        // solution is passed to handleMileStones.
        if (!assignedSolutions.isEmpty()) {
            proposedSolution = (ApDependencySolution)(ApDependencySolution)assignedSolutions.get(0);
        }


        // The enabling order action's milestones are wrapped in a ProtectableListSet before going
        // into the holder. A null iEnablingOA throws here and ends in errorCN.
        ListSet myMSs = new ProtectableListSet((ListSet)(iEnablingOA.getOA_MILESTONEsVal()));
        ListSetHolder myMSsH = new ListSetHolder(myMSs);
        ApDependencySolutionHolder proposedSolutionH = new ApDependencySolutionHolder(proposedSolution);

        return handleMileStones(myMSsH, remOAsolution, proposedSolutionH);

            } catch (Exception e) { IlMessage msg =
                    new IlMessage (3009, e, true);
                IlSession.getSession().getMessageStack().push(msg);
                return ErrorCode.errorCN;
            
            }

    }


    // ------------------------------------------------------------------------------------------------
	// Description:
	//     Handles the dependent milestones of each milestone in the holder.
    //
    //
    // Synopsis:
    //    handleMileStones( INOUT	ListSetHolder io_myMSs,
    //                      IN    ApDependencySolution remOAsolution,
    //                      INOUT ApDependencySolutionHolder io_proposedSolution );
    //
	// Parameters:
    //    INOUT    ListSetHolder              io_myMSs
    //    IN       ApDependencySolution       remOAsolution
    //    IN-OUT   ApDependencySolutionHolder io_proposedSolution
    // ------------------------------------------------------------------------------------------------
  
    protected ErrorCode handleMileStones( ListSetHolder io_myMSs, ApDependencySolution remOAsolution, ApDependencySolutionHolder io_proposedSolution ){

        try {

        Date msNewDate;
        ListSet dependentMSs = new TypedListSet(BxMilestoneRs.class);
        BxMilestoneRs milestone;
        ErrorCode oStatus = null;
        Iterator _itr_ms = io_myMSs.value.iterator();
        while (_itr_ms.hasNext() ) {
            BxMilestoneRs ms = (BxMilestoneRs)_itr_ms.next();
            // The new date is looked up by milestone type in the removal order action's solution,
            // not by milestone identity. Two milestones of the same type get the same date.
            msNewDate = remOAsolution.getDueDateByMSType(ms.getMilestoneTypeVal());
            dependentMSs.clear();

            ListSetHolder dependentMSsH = new ListSetHolder (dependentMSs);
            oStatus = ms.getDependentMilestones(true, dependentMSsH);
            dependentMSs = new ProtectableListSet((ListSet)dependentMSsH.value);

            // Failing to fetch dependent milestones stops at once with message 258. Milestones
            // already handled in earlier passes keep whatever handleDependentMileStones did to
            // them.
            if (oStatus != ErrorCode.successCN) {
                IlSession.getSession().getMESSAGE_STACKVal().push(258,(new TypedList(String.class)), null,null,null,null,0);

            return ErrorCode.errorCN;
            }
            milestone = ms;
            dependentMSsH = new ListSetHolder (dependentMSs);
            ApDependencySolutionHolder io_proposedSolution_valueH = new ApDependencySolutionHolder (io_proposedSolution.value);
            BxMilestoneRsHolder milestoneH = new BxMilestoneRsHolder (milestone);

            oStatus = handleDependentMileStones(msNewDate,dependentMSsH,remOAsolution,io_proposedSolution_valueH,milestoneH);
            dependentMSs = new ProtectableListSet((ListSet)dependentMSsH.value);
            // The proposed solution is threaded through the loop. Each milestone's
            // handleDependentMileStones call sees whatever solution the previous milestone left in
            // the holder, so the order of iteration can change the outcome.
            io_proposedSolution.value= io_proposedSolution_valueH.value;

            milestone = milestoneH.value;
            }

            // Only the status of the last milestone is returned, because each pass overwrites
            // oStatus. A failure from handleDependentMileStones on an earlier milestone does not
            // stop the loop and can be masked by a later success. An empty milestone set returns
            // null, not successCN.
            return oStatus;

    } catch (Exception e) { IlMessage msg =
		        new IlMessage (3009, e, true);
		    IlSession.getSession().getMessageStack().push(msg);
		    return ErrorCode.errorCN;
		
    } }

}
