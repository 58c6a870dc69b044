package mellano.oms.apcore;

import mellano.epi.datamanager.DataManager;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.event.Event;
import mellano.epi.lock.LockManager;
import mellano.epi.lock.LockManagerFactory;
import mellano.epi.lock.LockType;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.ofc.process.ActivityManager;
import mellano.oms.alcore.HandleSFActivitiesEvent;
import mellano.oms.alcore.OmsActivityLayer;
import mellano.oms.epiholders.DateHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.OptionalComponentActionTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.infra.domains.PerformedActionTypeTP;
import mellano.oms.oem.CheckFutureOrderActions;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osact.foundation.DependenciesManager;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.pc.BillingParameter;
import mellano.oms.pc.ChargeRelation;
import mellano.oms.pc.PcItemProperty;
import mellano.oms.pc.Queryagent;
import mellano.oms.pc.VersionManager;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Static helpers. Most catch any exception, push message 3009 onto the session message stack and
 * return a failure value instead of throwing.
 */
public class ApController extends ApControllerOrig {
    private static final Log _log =
            LogManagerFactory.get().find(ApController.class);

    /**
     * Shared static flag: one value for all sessions and threads, and subclasses can write it
     * directly.
     */
    protected static boolean extendedPricePlan = false;
    private static final LockManager _lockMgr = LockManagerFactory.get();
    private static final DataManager _dataMgr = DataManagerFactory.get();

 /**
  * Determines whether the specified order action is destination migrate action
  * @param  iOA The order action to check
  * @return true if this is migrate of destination
  */
    public static boolean isDestinationMigrateOA(OmOrderAction iOA)
    {
        try
        {
            ApItem firstVersion = null;
            ListSet versions = EpiCollections.EMPTY_LISTSET;
            ApObj migratedFromItem = null;
            versions = new ProtectableListSet(iOA.getAP_VERSIONsVal());
            Iterator _itr_v = versions.iterator();
			while (_itr_v.hasNext())
			{
				ApVersion v = (ApVersion) _itr_v.next();
				if (v instanceof ApItem)
                {
					migratedFromItem = ((ApItem)v).getMIGRATED_ITEMObj();
					// Returns on the first item version that has a migrated-from object; versions
					// that are not items are ignored.
					if (migratedFromItem != null) return true;
                }
			}
	        return false;
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        // An exception also yields false, so the caller cannot tell failure from a non-migrate
        // action.
        return false;
    }
    
    public static List getCorrespondingProducts(List associations, boolean sub)
    {
        try
        {
            List products = new TypedList(ApItem.class);
            Iterator _itr_a = associations.iterator();
			while (_itr_a.hasNext())
			{
				ApAssociation a = (ApAssociation) _itr_a.next();
				ApItem item;
                if (sub)
                {
                    // When the association has no resolved item at this end, the first version of
                    // the end object is used instead and takes its own-context flag from the
                    // association.
                    item = a.getSubordinateItem();
                    if (item == null)
                    {
                        item = (ApItem)a.getSUBORDINATEVal().getFirstVersion();
                        item.setOwnContext(a.isContextAssigned());
                    }
                }
				else
				{
                    item = a.getDominantItem();
                    if (item == null)
                    {                    
                        item = (ApItem)a.getDOMINANTVal().getFirstVersion();
                        item.setOwnContext(a.isContextAssigned());
                    }
                }
				// The main item of each end is collected in association order; two associations
				// sharing a main item give it twice.
				ApItem product = item.getMainItem();
				products.add(product);
            }
            return products;
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        // Failure returns the immutable Collections.EMPTY_LIST, so callers must not add to the
        // result.
        return Collections.EMPTY_LIST;
    }
    
    public static ErrorCode checkActionComponentsValidity(
        OptionalComponentActionTP.OptionalComponentAction iActAction,
        Date iDate,
        ListSet iVersions)
    {
        try
        {
            BooleanHolder resultH = new BooleanHolder();
            ApContext.setUser("checkActionComponentsValidity");
            Iterator _itr_v = iVersions.iterator();
			while (_itr_v.hasNext())
			{
				ApVersion v = (ApVersion) _itr_v.next();
				// Only versions in state OR or FI that are items and ask for the component hook
				// are checked. Items without a main item are skipped.
				if ((v.getVersionStateVal() != APStateTP.OR)&&
                    (v.getVersionStateVal() != APStateTP.FI))
                    continue;
				if (!v.isItem()) continue;
				if (!((ApItem)v).isToCheckComponentHook(iActAction)) continue;
                v.setContext(v.getOrderAction(), null, false);
				ApItem mainItem = ((ApItem)v).getMainItem();
				if (mainItem != null)
				{
					// Fails on the first item that returns a non-success code or a false result,
					// so later items are not checked.
					if (
					          (((ApItem)v).checkActionValidityGeneral(iActAction, iDate, resultH)
                        != ErrorCode.successCN) || (!resultH.value))
					{
                        // The context user is reset before each return.
                        ApContext.resetUser();
                        return ErrorCode.errorCN;
					}
                }
            }
            ApContext.resetUser();
            return ErrorCode.successCN;
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }

    /*
     * Runs the check of future order actions with the given options
     * and returns its status.
     */
    public static ErrorCode checkFutureOAsAndCreateConfirmMessageOfAutoAmend(ListSet iOAs,
                                                          boolean iIsAllowAutoAmend,
                                                          boolean iIsCheckNotCommited,
                                                          boolean iIsCreateConfirmMessage, ListSetHolder oFutureCommitedOAs,
                                                          BooleanHolder oIsNeededConfirm, BooleanHolder oIsValid)
    {
        // The holders are outputs filled by execute(). Unlike the other helpers, exceptions here
        // are not caught.
        CheckFutureOrderActions checkFutureOrderActions =(CheckFutureOrderActions) Factory.CreateAnon(CheckFutureOrderActions.class);
        
        checkFutureOrderActions.setOaList(iOAs);
        checkFutureOrderActions.setIsAllowAutoAmend(iIsAllowAutoAmend);
        checkFutureOrderActions.setIsCheckNotCommited(iIsCheckNotCommited);
        checkFutureOrderActions.setIsCreateConfirmMessage(iIsCreateConfirmMessage);
        checkFutureOrderActions.setFutureCommitedOAs(oFutureCommitedOAs);
        checkFutureOrderActions.setIsNeededConfirm(oIsNeededConfirm);
        checkFutureOrderActions.setIsValid(oIsValid);

        ErrorCode status = checkFutureOrderActions.execute();
        return status;
    }

    
    public static void createConfirmationMessageForFutureOAs(ListSet futNotCommittedOAs,
                                                            ListSetHolder oFutureCommitedOAs,
                                                            BooleanHolder oIsNeededConfirm,
                                                            String notCommittedOAs,
                                                            String committedOAs)
    {        
        // Nothing happens when both lists are empty. oFutureCommitedOAs.value must not be null.
        if( ! futNotCommittedOAs.isEmpty() || ! oFutureCommitedOAs.value.isEmpty())
        {
            if( !IlSession.getSession().isIcsSession() )
            {
            	// The message stack is cleared first, so any messages already pushed in this
            	// session are dropped before the confirmation messages are added.
            	IlSession.getSession().getMESSAGE_STACKVal().clear();
                if( ! futNotCommittedOAs.isEmpty())
                {
                    IlSession.getSession().getMESSAGE_STACKVal().push(
                            711,
                            EpiCollections.singletonTypedList(String.class, notCommittedOAs),
                            null,
                            null,
                            null,
                            null,
                            0);
                }
                
                if( ! oFutureCommitedOAs.value.isEmpty())
                {
                    IlSession.getSession().getMESSAGE_STACKVal().push(
                            713,
                            EpiCollections.singletonTypedList(String.class, committedOAs),
                            null,
                            null,
                            null,
                            null,
                            0);
                }
                oIsNeededConfirm.value = true;
            }
            else
            {
                if( ! futNotCommittedOAs.isEmpty())
                    IlSession.getSession().getMessageStack().push(new IlMessage(1000422, notCommittedOAs));
                
                if( ! oFutureCommitedOAs.value.isEmpty())
                    IlSession.getSession().getMessageStack().push(new IlMessage(1000423, committedOAs));
            }
        }
    }

    /*
     * method for getting the Rendezvous group provisioning date
     */
    public static ErrorCode getRendezvousGroupProvDate(OmOrderAction iOA, DateHolder oGroupProvDateH)
    {
        try
        {
            ListSet rendezvousOAs = new TypedListSet(OmOrderAction.class);
            ListSetHolder rendezvousOAsH = new ListSetHolder(rendezvousOAs);
            ApItem currItem = null;
            Date groupDate = null;
            Date currProvDate = null;
            // The caller's value in oGroupProvDateH is the starting candidate, so the result is
            // never earlier than it.
            Date tempProvDate = oGroupProvDateH.value;
            
            boolean areUsedLightConstraints = OmHooks.getAreUsedLightConstraints();
            
            if(iOA.getCompletedRendOrderActions(rendezvousOAsH) != ErrorCode.successCN)
            {
                IlSession.getSession().getMESSAGE_STACKVal().push(381, new TypedList(String.class), null, null, null, null, 0);
                return ErrorCode.errorCN;
            }
            
            rendezvousOAs =  rendezvousOAsH.value;
            List<OmOrderAction> oasByLightConstraints = null;
            if(areUsedLightConstraints)
            {
                List<DependenciesManager.ActionsGroup> groups =
                    new ArrayList<DependenciesManager.ActionsGroup>();
                groups.add(DependenciesManager.ActionsGroup.Cancel);
                groups.add(DependenciesManager.ActionsGroup.Access);
                
                List<PerformedActionTypeTP.PerformedActionType> accessTypes = DependenciesManager.getActionTypesByGroup(groups);
                oasByLightConstraints = iOA.getAllOAsByLightConstraints(accessTypes,true,false);
            }
            
            // With light constraints, the related cancel and access order actions join the
            // completed rendezvous ones. Only when neither list has entries does the method return
            // early, leaving the holder untouched.
            if(oasByLightConstraints != null && !oasByLightConstraints.isEmpty())
                rendezvousOAs.addAll(oasByLightConstraints);
            else if(rendezvousOAs.isEmpty())
                return ErrorCode.successCN;
            
            // A missing start date becomes minDate so that before() and after() can compare it.
            if(tempProvDate==null)
                tempProvDate = ApDatetime.minDate;
            
            Iterator _itr_oa = rendezvousOAs.iterator();
            while (_itr_oa.hasNext())
            {
                OmOrderAction oa = (OmOrderAction) _itr_oa.next();  
                currItem = oa.getAPITEM_REL();
                // Every order action in the group must have an item; the first one without fails
                // the whole call with message 175 naming that action.
                if(currItem == null){
                    IlSession.getSession().getMESSAGE_STACKVal().push(175, new TypedList(String.class), oa, null, null, null, 0);
                    return ErrorCode.errorCN;
                }
                if (currItem.isCheckProvDateRequired())
                {
                    // An item in state AS ends the search at once: its start date becomes the
                    // group date, even if other items have later provisioning dates.
                    if (currItem.getVersionStateVal() == APStateTP.AS)
                    {
                        oGroupProvDateH.setValue(currItem.getStartDateVal());
                        return ErrorCode.successCN;
                    }
                    currProvDate = currItem.getProvisioningDateVal();
                    // Keeps the latest provisioning date. For example, no input with items on day
                    // 3 and day 5 gives day 5, while an input of day 10 with the same items stays
                    // day 10.
                    if(currProvDate != null && tempProvDate.before(currProvDate))
                    {
                        tempProvDate = currProvDate;
                    }
                } 
            }
            
            // The holder is written only if some real date was found; otherwise the caller's null
            // stays.
            if (tempProvDate.after(ApDatetime.minDate))
            {
                oGroupProvDateH.setValue(tempProvDate);
            }
            
            return ErrorCode.successCN;
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        
        return ErrorCode.errorCN;
    }

    
    /* Methods to get billing data of a charge code
     */
    
    
    public static ListSet getBillingDataOfChargeCode( ApItem aComponent, ChargeRelation aPcRelationToChareCode ) 
    {
        try{
            // Billing data is built only for component (CO) items. Any other type, a null argument
            // or no parameters gives an empty set.
            if(aComponent != null && aPcRelationToChareCode != null 
                && aComponent.getCatalogItem().getItemTypeVal() == CatalogItemTypeTP.CO)
            {
                ListSet billingParametersLS = Queryagent.getBillingParameters( aPcRelationToChareCode );
                if(billingParametersLS == null || billingParametersLS.isEmpty())
                    return EpiCollections.EMPTY_LISTSET;
                ListSet billingParametersCopyLS = new TypedListSet (BillingParameter.class);
                Iterator it = billingParametersLS.iterator();
                while ( it.hasNext() )
                {
                    // Each parameter is copied before its value is filled, so the parameters from
                    // Queryagent are left unchanged.
                    BillingParameter billingParameter = ((BillingParameter)it.next()).newCopy();
                    populateBillingParameterValue(billingParameter, aComponent);
                    billingParametersCopyLS.add(billingParameter);
                }
                return billingParametersCopyLS;
            }
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return EpiCollections.EMPTY_LISTSET;
    }
    
    public static void populateBillingParameterValue(BillingParameter aBillParam, ApItem aComponent)
    {
        try{
            if(aBillParam == null || aComponent == null)
                return;
            
            ListSet properties = aComponent.getPropertiesList();
            if(properties == null || properties.isEmpty())
                return;
            Iterator it = properties.iterator();
            PcItemProperty pcAtr;
            // Finds the first property whose ID equals the parameter's property ID, and returns
            // without setting anything if none matches.
            while (true){
                if(!it.hasNext())
                    return;
                pcAtr = (PcItemProperty)it.next();
                if(pcAtr!=null && aBillParam.getpcPropertyIDVal().equals(pcAtr.getPropertyIdVal()))
                    break;
            }
            String value = ( aComponent.getStringAttribute(pcAtr.getPropertyName()) );
            // A stored value of "unknown" is replaced by the property's default value.
            if ( value != null && value.equals( "unknown" ) )
               value = aComponent.getPropertyDefaultValue(pcAtr.getPropertyName());
            // When the parameter says to ignore the value map, the raw attribute value is set
            // directly. Otherwise the value, possibly null, is mapped to a billing domain value.
            if ( value != null && aBillParam.getisIgnoreValueMapVal() )
            {
                aBillParam.setvalue(value);
                return;
            }
            Queryagent.mapAttributeValueToBillingDomainValue( aBillParam, value, pcAtr );
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public static boolean isParentReplaceOfferOA(ActionTypeTP.ActionType iOrderActionType)
    {
        try
        {
            return OaNameGroup.getInstance().isReplaceOfferParentOA(iOrderActionType);

        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return false;
        
    }

    public static boolean isChildReplaceOfferOA(OmOrderAction iOrderAction)
    {
        try
        {
            ActionTypeTP.ActionType orderActionType = iOrderAction.getOrderTypeNameVal();    
            if (!OaNameGroup.getInstance().isReplaceOfferChildOA(orderActionType))
            {
                // not replace offer related
                return false;
            }
            
            return true;
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        
        return false;
    }

    public static OmOrderAction findFutureCeaseOA(ApItem iItem)
    {
        OmOrderAction oa = null;
        
        try
        {
            // Fictitious items and items already in CE themselves have no future cease.
            if (iItem.isFictitious())
            {
                return null;
            }
            
            if (iItem.getFinalStatusVal() == APStatusTP.CE)
            {
                return null;
            }
            
            ApObj apo = iItem.getObjVal();
    
            ApItem lastVerProduct = (ApItem) apo.getLastVersion();
            
            if (lastVerProduct == null)
            {
                return null;
            }
                
            // A cease is reported only when the object's last version ends in CE, its order action
            // is a cease type, and that action is neither CA nor TC.
            if (lastVerProduct.getFinalStatusVal() == APStatusTP.CE)
            {
                oa = lastVerProduct.getOrderAction();
                if (oa == null)
                {
                    return null;
                }
                
                if (!OaNameGroup.getInstance().isCeaseOA(oa.getOrderTypeNameVal()))
                {
                    return null;
                }
                
                if (oa.getOrderActionStatusVal() == OrderActionStatusTP.CA ||
                    oa.getOrderActionStatusVal() == OrderActionStatusTP.TC)
                {
                    return null;
                }
                
                return oa;
            }
            
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        
        return null;
    }

    public static boolean isLastVersionSuspended(ApItem iItem)
    {
        OmOrderAction oa = null;
        
        try
        {
            if (iItem.isFictitious())
            {
                return false;
            }
            
            // True only when this item is not suspended but the last version of its object is.
            if (iItem.getFinalStatusVal() == APStatusTP.SU)
            {
                return false;
            }
            
            ApObj apo = iItem.getObjVal();
    
            ApItem lastVerProduct = (ApItem) apo.getLastVersion();
            
            if (lastVerProduct == null)
            {
                return false;
            }
                
            if (lastVerProduct.getFinalStatusVal() == APStatusTP.SU)
            {
                return true;
            }
            
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        
        return false;
    }
///////////////////////////////////////////////////////////////////////////////////////////////
//////// Methods need for support context computation

    public static ErrorCode getApItemsAccordingContextOa(List apItems, List updatedItems, OmOrderAction contextOa)
    {
        try
        {
            ApContext.setUser("getApItemsAccordingContextOa");
            Iterator _itr_i = apItems.iterator();
			while (_itr_i.hasNext())
			{
				ApItem i = (ApItem) _itr_i.next();
				// Sets the context order action on each input item. The version that context
				// resolves to is appended to updatedItems; items that resolve to nothing are
				// skipped.
				i.setOrderActionContext(contextOa);
				Object item = ((ApItem) i).getObjVal().getVersionByVersionContext(i);
                if (item != null)
                    updatedItems.add((ApItem) item);
            }
            ApContext.resetUser();
            return ErrorCode.successCN;
        }
        catch (Exception e)
        {
            // Items added before a failure stay in updatedItems.
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }
///////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * This method checks if an incoming order action is part of replace offer group (parent OA or one of the child OA's)
     * 
     * @param      lOrderAction, the order Action.
     * @return     true if OA is part of replace offer group otherwise return false
     */
    protected static boolean isPartOfReplaceOfferGroup(OmOrderAction lOrderAction)
    {
    	if (lOrderAction.isPartOfReplaceOffer())
    		return true;

    	return false;
    }
    /**
	 * This method adds the cancelling order actions of the other order actions
	 * in the same replace offer group to the given list and returns that list
	 * 
	 * @param      lOrderAction, the incoming Order Action.
	 * @return     the given list with the cancelling order actions added
	 */
    protected static List<OmOrderAction> getAllReplaceOfferCancelingOA(OmOrderAction lOrderAction,List<OmOrderAction> cancellingOrderActionsOfReplaceOfferGroup)
    {
    	List<OmOrderAction> orderActionsInReplaceOfferGroup = null;
    	if (lOrderAction.getReplacedOfferApIDVal() != null)
    	{
    		String replaceOfferApID = lOrderAction.getReplacedOfferApIDVal();
    		// The group is every order action with the same replaced-offer AP ID, except this one.
    		// With no such ID, the list comes back unchanged.
    		orderActionsInReplaceOfferGroup = lOrderAction.getOrderActionsByAttributeExcludeMe(replaceOfferApID,OmOrderAction._replacedOfferApID);
    	}

    	if(orderActionsInReplaceOfferGroup != null)
    	{
    		for(OmOrderAction iOmOrderAction : orderActionsInReplaceOfferGroup)
    		{
    			List cancellingOAs = iOmOrderAction.getAllCancellingOrderActions();
    			// Appends to the caller's list without removing duplicates and returns that same
    			// list.
    			cancellingOrderActionsOfReplaceOfferGroup.addAll(cancellingOAs);
    		}
    	}
		return cancellingOrderActionsOfReplaceOfferGroup;
    }
    
    public static void processAsyncResponseOfSFAssignmentsCb(Event sfEvent) 
	{
		IlSession session = null;
		try 
		{
			session = IlSession.getSession();
			HandleSFActivitiesEvent sfActivity   = (HandleSFActivitiesEvent) sfEvent; 
			boolean gotLock     = false;
			OmOrder lockedOrder = null;
			try {
	    		OmOrderAction lBeingAmendedOA   = sfActivity.getLBeingAmendedOA();
				// If EPI order locking is not turned on, then we don't lock
				if (OmOrder.getIsOrderLocking()) {
					lockedOrder = lBeingAmendedOA.getorder();
					// The order is write-locked for the async update only when order locking is
					// on. The inner finally releases it only if it was taken, and does so before
					// any error is pushed.
					_lockMgr.lock(session,lockedOrder, LockType.writeCN,
							_dataMgr.getWaitTimeout());
					gotLock = true;
				}
				OmsActivityLayer.getInstance();
				// The result is only logged; the caller gets no status from this callback.
				if (OmsActivityLayer.processAsyncResponseOfSFAssignments(lBeingAmendedOA) != ErrorCode.successCN)
					_log.info("Couldn't Process The Event : processAsyncResponseOfSFAssignmentsCb;");
				else 
					_log.info("Processed Event: processAsyncResponseOfSFAssignmentsCb;");
			}
			 finally 
	            {
				// clean up resources
				if (gotLock)
					_lockMgr.unlock(session,lockedOrder, LockType.writeCN);
	            }
	    } catch (Exception e) 
	    {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
    	}
		finally 
        {
        	// The session always goes back to the ActivityManager, including after a failure. If
        	// getSession itself threw, session is null and nothing is returned.
        	if (session != null)
        		ActivityManager.getInstance().returnSession(session);
        }
    }
    
    // Accessors for the extended price plan flag
    public static boolean getExtendedPricePlan() {
    	return extendedPricePlan;	
    }

    public static void setExtendedPricePlan(boolean extendedPricePlan) {
    	ApController.extendedPricePlan = extendedPricePlan;
    }
    
    public static boolean isCheckForPendingOAs(ApItem mainItem) {
        ActionTypeTP.ActionType orderActionType = mainItem.getOrderAction().getOrderTypeNameVal();
        // A provide action on an item that already has other versions always needs the pending
        // check.
        if (isProvideOA(orderActionType) && !mainItem.isOnlyVersion()) {
            return true;
        }

        OaNameGroup oaNameGroup = OaNameGroup.getInstance();
        // Replace-offer and reestablish actions never do.
        if (oaNameGroup.isReplaceOfferOA(orderActionType) || oaNameGroup.isReestablishOA(orderActionType)) {
            return false;
        }

        boolean isVersionChanged = false;
        ApContext.setUser("isCheckForPendingOAs");
        ApItem prev = (ApItem) mainItem.getPreviousVersion();
        // Otherwise the check is needed only when the previous version's effective catalog version
        // differs from VersionManager.ms_PcVersionId. Exceptions here are not caught.
        isVersionChanged = (prev == null) ? false : (prev.getEffectivePCVerVal() != VersionManager.ms_PcVersionId);
        ApContext.resetUser();
        if (isVersionChanged) {
            return true;
        }

        return false;
    }
}
