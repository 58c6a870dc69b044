/*
 * Provides static operations over AP items and their versions as they relate to order actions.
 * These operations find items by order action, date or customer; schedule, assign, cancel, amend
 * and revive the versions an order action owns; walk version chains to find earlier and later
 * order actions; and build installation pictures. Most methods read the versions through
 * getAllVersions or the main item through getMainItem, then call version methods in a loop and
 * stop at the first non-success ErrorCode. Failures push numbered IlMessage entries on the
 * IlSession message stack and return errorCN, null, false or EpiCollections.EMPTY_LISTSET, and
 * caught exceptions become message 3009 the same way. Several lookups set a temporary ApContext
 * user that must be reset on each exit, and the write locks taken by assignItems, the event
 * callbacks and handleNewProduct are released in finally blocks.
 */
package mellano.oms.apcore;
import mellano.epi.datamanager.DataManager;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.lock.LockManager;
import mellano.epi.lock.LockManagerFactory;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.UniqueList;
import mellano.oms.ahi.NegotiableActivity;
import mellano.oms.epiholders.DateHolder;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlQueryHolder;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.NativeQuery;
import mellano.oms.infra.Uti;
import mellano.oms.infra.domains.CustomerRoleTP;
import mellano.oms.infra.domains.OptionalComponentActionTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oshooks.OmHooks;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import mellano.epi.lock.LockType;
import mellano.epi.session.EpiSessionContext;
import mellano.epi.util.IdGen;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.BooleanHolder;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.infra.Factory;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.oem.OmOrder;
import mellano.epi.domains.EncodedStringType;
import mellano.epi.util.params.DoubleHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.epi.util.params.StringHolder;
import mellano.oms.bpaproxy.BxMilestoneRs;
import mellano.oms.infra.Domain;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.ConfigurationTP;
import mellano.oms.infra.domains.OmsDomain;
import mellano.oms.infra.domains.dynamic.DynOrderModeTP;
import mellano.oms.infra.domains.dynamic.OmsDynamicDomain;
import mellano.oms.oem.OmOrderActionHolder;
import java.util.Locale;
import mellano.bpm.Dependency;
import mellano.ofc.process.AbstractActivity;
import mellano.ofc.process.ActivityManager;
import mellano.oms.bpaproxy.BxMilestoneRsHolder;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.domains.MilestoneTypeTP;
import mellano.oms.infra.domains.OrderActionParentRelationTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.infra.domains.OrderStatusTP;
import mellano.oms.oem.OmOrderUnit;
import mellano.oms.oem.OmOrderUnitHolder;
import mellano.oms.osact.foundation.CloseOrderAction;
import mellano.epi.util.params.ListHolder;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.SystemOACancelReasonTP;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.Relation;
import mellano.epi.event.Event;
import mellano.epi.event.EventConsumer;
import mellano.epi.event.EventManager;
import mellano.epi.event.EventManagerFactory;
import mellano.epi.event.EventMode;
import mellano.oms.alcore.Controller;
import mellano.oms.alcore.HandleSFActivitiesEvent;
import mellano.oms.alcore.OmsEventConsumer;
import mellano.oms.apbiz.ApChargeCode;
import mellano.oms.infra.domains.CheckPendingModeTP;
import mellano.oms.infra.domains.ComponentEventTP;
import mellano.oms.ocs.AmendOrderAction;
import mellano.oms.ocs.AmendOrderActionHolder;
import mellano.oms.pc.Queryagent;
import mellano.bpm.DbUtil;
import mellano.epi.appserver.AppServerInfoFactory;
import mellano.epi.datamanager.Transaction;
import mellano.epi.error.AssertionException;
import mellano.oms.osproduct.Services;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import mellano.oms.alcore.OmsActivityLayer;
import mellano.oms.infra.domains.PerformedActionTypeTP;
import mellano.oms.oem.CheckFutureOrderActions;
import mellano.oms.osact.foundation.DependenciesManager;
import mellano.oms.pc.BillingParameter;
import mellano.oms.pc.ChargeRelation;
import mellano.oms.pc.PcItemProperty;
import mellano.oms.pc.VersionManager;

/**
 * Every member shown is static, so callers use the class methods directly. When
 * Ilinitializer.isOldVersioningMechanism() is true, checkIfCommitsOccured,
 * checkForCancelAllInvolvedOA, checkForWithdrawCancelAllInvolvedOA and getProvideVersion pass the
 * whole call to the ApControllerOrig implementation of the same name.
 */
public class ApController extends ApControllerOrig{
	
    /*** Member Variable. ***/
    private static final Log _log = LogManagerFactory.get().find(ApController.class);   
    
    static public final String atch$ApController$NoTransaction = "yes";
   
   /**
    * Upper bound in milliseconds on how long checkProductInitalization keeps polling while another
    * session initializes a product; 60 * 1000 gives 60000 ms.
    */
   public static int initTimeout = 60 * 1000;

    /**
     * Pause in milliseconds between those polls. With both defaults, a caller that could not lock
     * the product re-reads its final status about 60 times before giving up with errorCN.
     */
    public static int sleepTime = 1000;
    public static boolean performSalabilityChecks = true;
 
	/**
	 * Held in a static field, so the value is shared by every caller in the class loader; it is
	 * read and written through getExtendedPricePlan and setExtendedPricePlan near the end of the
	 * class.
	 */
	protected static boolean extendedPricePlan = false;

    public static int startAPID = 100000000;

    public static CheckSalabilityOption checkSalabilityOption = CheckSalabilityOption.currentDateCN;

    public static DateForSalabilityOnAmendOA dateForSalabilityOnAmendOA = DateForSalabilityOnAmendOA.originalOACN;

     public static boolean upgradeByOriginalCatalogVer;

    public static boolean fetchOAalways;

    public static boolean returnPCDateFormat;
	
    // Date format String for Oracle.
    private static String dateFormatStrOracle = "DD-MM-YYYY HH24:MI:SS";

	/** Message Logger Activity. */
    private final static Log log = LogManagerFactory.get().find(ApController.class);

    // Lock manager
    private static final LockManager _lockMgr = LockManagerFactory.get();

    // Datamanager
    private static final DataManager _dataMgr = DataManagerFactory.get();

    // global flag
    private static boolean createVersionForCEComp = true;

    /**
     * ApContext user name that amendItems sets while it moves the main item into the amending
     * order action's context and amends that version; the finally block in that method resets the
     * user again.
     */
    protected static String amendUser = "amendItems";

    /**
     * Accessor pair for the static createVersionForCEComp flag; the setter changes it for every
     * later caller, because no per-session copy exists.
     */
    public static boolean getCreateVersionForCECompVal() {
        return createVersionForCEComp;
    }

    public static void setCreateVersionForCECompVal(boolean newVal) {
        createVersionForCEComp = newVal;
    }

    public static boolean supportToBeCancelledVersions = true;
    
    /**
     * Static switch reached only through the two accessors further down; a change made through the
     * setter is seen by every later caller.
     */
    private static boolean returnSubscriptionLevelOnlyInSearch = true;
    /**
     * default query strings for getting products by Owner Customer Id
     */
    protected static final String OWNER_CUSTOMER_PRODUCTS_ASSIGNED_STATE =
        "MAIN_IND = '1' AND " + 
        "START_DATE <= TO_DATE (%s, 'YYYYMMDDHH24MISS') AND " + 
        "END_DATE > TO_DATE (%s, 'YYYYMMDDHH24MISS') AND " +
        "STATE = 'AS' AND " +
        "CUSTOMER_ID = %s ";

    /**
     * Where clause for owner customers when versions that are not yet assigned also count. It
     * keeps main items that are not FI or CA and whose start date is the latest start among the
     * non-CA versions of the same AP id and partition valid at the date. Its four %s slots take,
     * in order, date, date, date and customer id, so activateQueryForOwnerCustomer must add
     * parameters in exactly that order. The assigned-state constant above it takes date, date and
     * customer id.
     */
    protected static final String OWNER_CUSTOMER_PRODUCTS_ASSIGNED_AND_ORDERED_STATE = 
        "MAIN_IND = '1' AND " + 
        "STATE != 'FI' AND " +
        "STATE != 'CA' AND " +
        "END_DATE > TO_DATE (%s, 'YYYYMMDDHH24MISS') AND " + 
        "start_date = " +
        "(SELECT MAX (lastversion.start_date) "+
        "FROM tbap_item lastversion "+
        "WHERE lastversion.ap_id = tbap_item.ap_id "+
        "AND lastversion.partition_key = tbap_item.partition_key "+
        "AND  lastversion.START_DATE <= TO_DATE (%s , 'YYYYMMDDHH24MISS') AND " +
        "lastversion.END_DATE > TO_DATE (%s, 'YYYYMMDDHH24MISS') AND "+
        "lastversion.state <> 'CA')" +
        " AND " + 
        "CUSTOMER_ID = %s ";
    
    /**
     * default query strings for getting products by Non-Owner Customer Id
     */
    protected static final String NON_OWNER_CUSTOMER_PRODUCTS_ASSIGNED_STATE =
       "IT.MAIN_IND = '1' AND "+
       "IT.START_DATE <= TO_DATE (%s, 'YYYYMMDDHH24MISS') AND " +
       "IT.END_DATE > TO_DATE (%s, 'YYYYMMDDHH24MISS') AND " +
       "REF.CUSTOMER_ID = %s AND IT.AP_ID = REF.AP_ITEM_ID AND " +
       "IT.STATE = 'AS' AND REF.STATE = 'AS' AND  REF.end_date = IT.end_date";

    /**
     * Non-owner counterpart that joins item rows IT with customer reference rows REF. The item and
     * the reference must each be the latest non-CA version valid at the date, and the item
     * partition is matched through tbap_partition_keys. The seven %s slots take date, date, date,
     * customer id, date, date, date. activateQueryForNonOwnerCustomer builds the same conditions
     * inline and binds in that order.
     */
    protected static final String NON_OWNER_CUSTOMER_PRODUCTS_ASSIGNED_AND_ORDERED_STATE =
       "IT.MAIN_IND = '1' AND "+
       "IT.STATE != 'FI' AND "+
       "IT.STATE != 'CA' AND "+
       "IT.END_DATE > TO_DATE (%s, 'YYYYMMDDHH24MISS') AND "+
       "IT.start_date = "+
       "(SELECT MAX (lastversion.start_date) "+
           "FROM tbap_item lastversion, tbap_partition_keys parKeys "+
           "WHERE lastversion.ap_id = IT.ap_id  "+
           "AND  lastversion.START_DATE <= TO_DATE (%s, 'YYYYMMDDHH24MISS')  "+
           "AND lastversion.END_DATE > TO_DATE (%s, 'YYYYMMDDHH24MISS') "+
           "AND lastversion.partition_key = parKeys.element_partition "+
           "AND lastversion.ap_id = parKeys.ap_id "+
           "AND lastversion.state <> 'CA')  "+ 
       "AND REF.CUSTOMER_ID = %s AND IT.AP_ID = REF.AP_ITEM_ID AND REF.END_DATE > TO_DATE (%s, 'YYYYMMDDHH24MISS') AND REF.start_date = ("+
     "SELECT MAX (lastCRversion.start_date) "+
     "FROM TBAP_CUSTOMER_REF lastCRversion "+
     "WHERE lastCRversion.ap_id = REF.ap_id "+
     "AND lastCRversion.START_DATE <= TO_DATE (%s, 'YYYYMMDDHH24MISS') AND "+
     "lastCRversion.END_DATE > TO_DATE (%s, 'YYYYMMDDHH24MISS') AND "+
     "lastCRversion.state <> 'CA') ";

	public static boolean isReturnSubscriptionLevelOnlyInSearch() {
    	return returnSubscriptionLevelOnlyInSearch;
    }

    public static void setReturnSubscriptionLevelOnlyInSearch(boolean val) {
        returnSubscriptionLevelOnlyInSearch = val;
    }

   /** 
    * Schedules all versions under the order action to the given date.
    */

    public static ErrorCode scheduleItemsOfOrderAction(OmOrderAction iOrderAction, Date iDate)
    {
        // The main item's start date is compared with iDate first. If they are equal and OmHooks
        // does not report a special scenario, the method returns successCN and nothing is touched.
        // Otherwise every version of the order action is moved to iDate. For example, a main item
        // already starting at iDate in an ordinary order action returns immediately, while the
        // same item in a special scenario is rescheduled anyway.
        try
        {
            Date currentDueDate = null; 
            ApItem mainItem = null;
            // Sentinel value that ApDatetime.compare overwrites before it is read.
            int compValue = -2147483647;
            final ErrorCode status = ErrorCode.successCN;
            // Computed once, because it decides both the early exit and whether the main item's
            // LastSchedulingDate is rewritten after the loop.
            boolean isSpecialOAScenario = OmHooks.isSpecialOAScenario(iOrderAction);
            mainItem = iOrderAction.getAPITEM_RELVal();

            //Find if schduling are needed     
            if (mainItem != null && mainItem.isMain())
            {         
                // compare date of current scheduling to predefined scheduling
                // if both dates are the same- no need to schedule, unless this is a special scenario.
                currentDueDate = mainItem.getStartDateVal();
                // Zero means the current start date and iDate are the same instant; any other
                // result means the versions must be moved.
                compValue = ApDatetime.compare(currentDueDate, iDate);
                if(compValue==0 && !isSpecialOAScenario)
                {
                    return status;
                }
                
                // Getting all versions under order and schedule them   
                ErrorCodeHolder statusH=new ErrorCodeHolder(status);
                // getAllVersions reports failure only through the holder, so the status is copied
                // out and checked before the list is used.
                final ListSet versions = getAllVersions(iOrderAction, statusH);
                ErrorCode status2 = statusH.value;
                
                if(status2 != ErrorCode.successCN)
                {
                    final IlMessage msg = new IlMessage(381);
                    IlSession.getSession().getMessageStack().push(msg);
                    return status2;
                }
                // These flags come from the session's NegotiableActivity. With no session or no
                // activity both stay false, and the component validity check below decides alone.
                boolean lIsRedo = false;
                boolean isInUpdateOA = false;
                IlSession lSession = IlSession.getSession();
                if(lSession != null )
                                {
                    NegotiableActivity lActivity = null;
                    lActivity = (NegotiableActivity)lSession.getActivityVal();
                    if(lActivity != null)
                    {
                        lIsRedo = lActivity.isInRedoMode();
                        // Compares the runtime class name of the activity with the name OmHooks
                        // gives for the UpdateOA activity.
                        if(Uti.GetClassNameFromMem(lActivity).equals(OmHooks.getUpdateOAActivityName()))
                            isInUpdateOA = true;
                    }
                }
                 
                // An UpdateOA activity that is not in redo mode skips the component validity
                // check. In every other case checkActionComponentsValidity runs with SC and iDate,
                // and the short-circuit keeps it from running in the UpdateOA case. A failed check
                // falls through to errorCN without scheduling any version.
                if((!lIsRedo && isInUpdateOA) || (checkActionComponentsValidity(OptionalComponentActionTP.SC, iDate, versions) == ErrorCode.successCN))
                {          
                    Iterator versionIter = versions.iterator();
                    while (versionIter.hasNext())
                    {
                        ApVersion v = (ApVersion)versionIter.next();
                        // Each version reschedules itself to iDate; status2 keeps the result of
                        // the last call, so a failure is what gets returned.
                        status2 = v.schedule(iDate);
                        if(status2 != ErrorCode.successCN)
                        {
                            final IlMessage msg = new IlMessage(381);
                            IlSession.getSession().getMessageStack().push(msg);
                            // Stops at the first failing version, so later versions keep their old
                            // dates. The LastSchedulingDate step after the loop still runs. It is
                            // skipped for special scenarios and for an empty version list, and it
                            // passes the main item's own current LastSchedulingDate to
                            // setLastSchedulingDateForCongiguration. If that call fails, the
                            // result becomes errorCN even when every version scheduled
                            // successfully.
                            break;
                        }
                    }
                    // Update main item LastSchedulingDate date
                    if(!isSpecialOAScenario && versions.isEmpty() == false && mainItem.setLastSchedulingDateForCongiguration(mainItem.getLastSchedulingDateVal()) != ErrorCode.successCN)
                    {
                        final IlMessage msg = new IlMessage(381);
                        IlSession.getSession().getMessageStack().push(msg);
                        status2 = ErrorCode.errorCN;
                    }
                    return status2;
                }
                // Reached only when the component validity check refused the scheduling.
                return ErrorCode.errorCN;
            }
            // No related item, or one that is not the main item, leaves nothing to schedule and
            // counts as success.
            return ErrorCode.successCN;
        }
        catch (Exception e)
        {
            final IlMessage msg = new IlMessage (3009 /*General Exception*/, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }

        /**
         * returns an item, should get an order Id
         */

        public static ApItem getItemByOA(String iItemId, OmOrderAction iOrderAction, ErrorCodeHolder oStatus)
        {
        	// Resolves the item version tied to the order action through getItemByContext, with no
        	// date, all states allowed and proposals excluded. When no item object has the id,
        	// getItemByContext returns null without writing oStatus, so the outcome then depends
        	// on the value the caller placed in the holder.
        	ApItem item = null;
                try
                {
                    item = getItemByContext(iItemId, iOrderAction, null, false, false, oStatus);
                    
                    if (oStatus.value==ErrorCode.successCN)
                        return item;
                    
                    // A non-success status adds message 381 above any message the lookup already
                    // pushed, and the method returns null.
                    final IlMessage msg = new IlMessage (381);
                    IlSession.getSession().getMESSAGE_STACKVal().push(msg);
                    return null;
                }
              
      
            catch (Exception e)
            {
                final IlMessage msg = new IlMessage (3009 /*General Exception*/, e, true);
                IlSession.getSession().getMessageStack().push(msg);
            }
            return null;
        }

	

	/**
	 * returns an item, should get a context date
	 */

	public static ApItem getItemByDate(String iItemId, Date iDate, ErrorCodeHolder oStatus)
	{
		// Same lookup as getItemByOA, but keyed by the context date instead of an order action;
		// all states are allowed and proposals are excluded.
		ApItem item = null;
		try
		{
			item = getItemByContext(iItemId, null, iDate, false, false, oStatus);
			
			if (oStatus.value==ErrorCode.successCN)
				return item;
			TypedList params = new TypedList(String.class);
			// Message 381 is pushed with an empty parameter list, and the remaining push arguments
			// are left null and zero.
			IlSession.getSession().getMESSAGE_STACKVal().push(381, params, null,null,null,null,0);
			return null;
		}
      
   
		catch (Exception e)
		{
			final IlMessage msg = new IlMessage (3009 /*General Exception*/, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		
		return null;
	}

	/**
	 * returns an item, should get a context date and with all options including proposals
	 */


	public static ApItem getItemByDateWithProposals(String iItemId, Date iDate, ErrorCodeHolder oStatus)
	{
		ApItem item = null;
		try
		{
			// Differs from getItemByDate only in passing true for iIncludeProposals, so a version
			// that is still a proposal can be returned. isPendingRemoveExists uses this form to
			// see such future versions.
			item = getItemByContext(iItemId, null, iDate, false, true, oStatus);
			
			if (oStatus.value==ErrorCode.successCN)
				return item;
			final TypedList params = new TypedList(String.class);
			IlSession.getSession().getMESSAGE_STACKVal().push(381, params, null, null,null, null,0);
			return null;
		}
      
   
		catch (Exception e)
		{
			final IlMessage msg = new IlMessage (3009 /*General Exception*/, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		
		return null;
	}


	/**
	 * return main item of the order action
	 */

	public static ApItem getMainItem(OmOrderAction iOrderAction)
	{
		final ApItem mainItem;
		try
		{
			
			// A null order action pushes message 164 and returns null instead of throwing.
			if (iOrderAction == null)
			{
				IlSession.getSession().getMESSAGE_STACKVal().push(164, new TypedList(String.class), null, null, null, null, 0);
				return null;
			}
			
			// The main item is the order action's APITEM_REL value. No isMain() filter is applied
			// here, which is why several callers test isMain() on the result themselves.
			mainItem = iOrderAction.getAPITEM_RELVal();
			
			if (mainItem!=null)
				return mainItem;
			// A missing main item pushes message 175 with the order action's reference number as
			// its only parameter.
			final TypedList params = new TypedList(String.class);
			params.add(0, iOrderAction.getReferenceNumberVal());
			IlSession.getSession().getMESSAGE_STACKVal().push(175, params, null, null, null, null, 0);
			return null;
			
		}
   
		catch (Exception e)
		{
			final IlMessage msg = new IlMessage (3009 /*General Exception*/, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		
		return null;
	}



    /**
         * returns an item, should get a context date and returns the item if
         * it is assigned, returns null otherwise.
         */

        public static ApItem getAssignedItem(String iItemId, Date iDate, ErrorCodeHolder oStatus)
        {
            try
            {
                // iAssigned is true, so getItemByContext is asked for the assigned version at
                // iDate. A null result together with successCN means the object exists but has no
                // such version at that date.
                ApItem item = getItemByContext(iItemId, null, iDate, true, false, oStatus);
                
                if (oStatus.value==ErrorCode.successCN)
                    return item;

                IlSession.getSession().getMESSAGE_STACKVal().push(381, new TypedList(String.class), null, null, null, null, 0);
                return null;
            }
          
     
            catch (Exception e)
            {
                final IlMessage msg = new IlMessage (3009 /*General Exception*/, e, true);
                IlSession.getSession().getMessageStack().push(msg);
            }
            return null;
        }
        /**
         * returns currently assigned item - the context date will be set to ApDatetime.getCurrent()
         * 
         */

        public static ApItem getCurrentlyAssignedItem(String iItemId, ErrorCodeHolder oStatus)
        {
            try
            {
                // The date is fixed to ApDatetime.getCurrent(), so repeated calls can give
                // different answers as time passes. checkValidRetroActiveOA relies on this to
                // compare the assigned version's start with a due date.
                ApItem item = getAssignedItem(iItemId, ApDatetime.getCurrent(), oStatus);
                
                if (oStatus.value==ErrorCode.successCN)
                    return item;

                IlSession.getSession().getMESSAGE_STACKVal().push(381, new TypedList(String.class), null, null, null, null, 0);
                return null;
            }
          
     
            catch (Exception e)
            {
                final IlMessage msg = new IlMessage (3009 /*General Exception*/, e, true);
                IlSession.getSession().getMessageStack().push(msg);
            }
            return null;
        }
        /**
         * returns currently assigned version of the given Version - the context date will be set to ApDatetime.getCurrent()
         * 
         */

        public static ApVersion getCurrentlyAssignedEntity(ApVersion iVersion, ErrorCodeHolder oStatus)
        {
            try
            {
                // Works for any ApVersion subtype, not only items. assignItems calls it for each
                // OR version to find the version of the same object that is in effect right now.
                ApVersion item = getAssignedEntity(iVersion, ApDatetime.getCurrent(), oStatus);
                
                if (oStatus.value==ErrorCode.successCN)
                    return item;

                IlSession.getSession().getMESSAGE_STACKVal().push(381, new TypedList(String.class), null, null, null, null, 0);
                return null;
            }
          
     
            catch (Exception e)
            {
                final IlMessage msg = new IlMessage (3009 /*General Exception*/, e, true);
                IlSession.getSession().getMessageStack().push(msg);
            }
            return null;
        }
        /**
         * returns currently assigned version of the given Version - the context date should be set
         * 
         */

        public static ApVersion getAssignedEntity(ApVersion iVersion, Date iDate, ErrorCodeHolder oStatus)
        {
            try
            {
                ApVersion item = null;
                // Status is set to success first, so the two early null returns below report no
                // error. A null version, or one whose object has no class name, simply has no
                // assigned entity.
                oStatus.value=ErrorCode.successCN;
                if (iVersion==null)
                    return null;
                final String objName = iVersion.getApObjClassName();
                
                if (objName == null)
                    return null;

                // The object is looked up by AP id and class name together, then asked for its
                // assigned version at iDate with proposals excluded.
                item = getEntityByContext(iVersion.getAPId(), null, iDate, true, false, objName, oStatus);

                
                if (oStatus.value==ErrorCode.successCN)
                    return item;

                IlSession.getSession().getMESSAGE_STACKVal().push(381, new TypedList(String.class), null, null, null, null, 0);
                return null;
            }
          
     
            catch (Exception e)
            {
                final IlMessage msg = new IlMessage (3009 /*General Exception*/, e, true);
                IlSession.getSession().getMessageStack().push(msg);
            }
            return null;
        }
        /**
     * returns a main item list for the specified customer role
     */


    public static ListSet getProductsByCustomer(String iCustomerId, CustomerRoleTP.CustomerRole iRole, Date iDate, 
                                                       boolean iAssigned, ErrorCodeHolder oStatus)
    {
        // -1 means no partition restriction.
        return getProductsByCustomer(iCustomerId, iRole, iDate, iAssigned, -1, oStatus);
    }
    
    /**
     * returns a main item list for the specified customer role,
     * limited to the given partition key unless it is -1
     */
    public static ListSet getProductsByCustomer(String iCustomerId, CustomerRoleTP.CustomerRole iRole,
                                                Date iDate, boolean iAssigned, int partitionKey,
                                                ErrorCodeHolder oStatus)
    {
       try
       {
          ListSet items = new UniqueList();
          List<Object> objList = new ArrayList<Object>();
          ApContext origCont = null;

          // Maps the role to the class name of its customer reference entity; that name decides
          // below whether the owner query or the non-owner query runs.
          String custType = ApCustomerReference.getCustomerRefClassName(iRole);
          Date contextDate = iDate;

          // a date at or after the maximal date is moved one second back
          if (iDate.compareTo(ApDatetime.adjustedMaxDate) >= 0)
          {
             DateHolder dateH = new DateHolder(contextDate);
             DateTime.subtractSeconds(dateH, 1.0);
             contextDate = dateH.value;
          }

          // Roles whose reference class is ApOwnerReference or a subclass of it use the owner
          // query on the item table alone; every other role joins the customer reference table.
          // Class.forName failing for the mapped name ends in the catch block with an empty set.
          if (ApOwnerReference.class.isAssignableFrom(Class.forName(custType)))
          {
             activateQueryForOwnerCustomer(iCustomerId, contextDate, iAssigned, partitionKey, objList,
                                           oStatus);
          }
          else
          {
             activateQueryForNonOwnerCustomer(iCustomerId, contextDate, iAssigned, partitionKey,
                                              custType, objList, oStatus);
          }

          // objList is filled by the query helpers. When a query fails it stays empty, so the
          // method returns an empty set while oStatus carries the error.
          Iterator objIter = objList.iterator();
          while (objIter.hasNext())
          {
             ApItem mainItem = (ApItem)objIter.next();

             // Items that already carry an ApContext keep it. The others get a context with no
             // order action, the iAssigned flag and the caller's iDate, not the date one second
             // earlier that may have been used for the query.
             origCont = ApContext.getContext(mainItem);
             if (origCont == null)
             {
                mainItem.setContext(null, iDate, iAssigned);
             }

             // An item with no attribute list is marked undetermined for ApItem._m_itemAtrs
             // instead of being returned with an empty list.
             ListSet itemAttrList = mainItem.getItemAttributeList();
             if (itemAttrList == null || itemAttrList.isEmpty())
                mainItem.setUndetermined(ApItem._m_itemAtrs);

             items.add(mainItem);
          }

          return items;
       }

       catch (Exception e)
       {
          final IlMessage msg = new IlMessage (3009 /*General Exception*/, e, true);
          IlSession.getSession().getMessageStack().push(msg);
       }
       // On the exception path oStatus is not updated; only message 3009 and the empty set report
       // the failure.
       return EpiCollections.EMPTY_LISTSET;
    }

    /**
     * Runs the main item query for an owner customer and fills objList with the results.
     * 
     * @param iCustomerId
     * @param contextDate
     * @param iAssigned
     * @param partitionKey
     * @param objList
     * @param oStatus
     */
    private static void activateQueryForOwnerCustomer(String iCustomerId, Date contextDate, boolean iAssigned,
                                          int partitionKey, List<Object> objList, ErrorCodeHolder oStatus)
    {
       NativeQuery query = null;
       IlQueryHolder queryH = new IlQueryHolder(query);
       List<String> msgParams = new ArrayList<String>();
       // The query name is also the single parameter of message 180 on every failure path of this
       // helper.
       String queryName = "APMAIN_ITEMByCustId";
       
       msgParams.add(queryName);

       // getTheQuery returns the query through the holder. A success status that comes with a null
       // query is treated as a failure.
       oStatus.value = IlQuery.getTheQuery(queryName, queryH);
       if (oStatus.value == ErrorCode.successCN && queryH.value != null)
       {
          query = (NativeQuery)queryH.value;
          // Parameters are bound by position, so the addParameter calls must follow the order of
          // the %s slots in the chosen where clause. Both branches begin with two dates. The
          // assigned clause then needs only the customer id, while the latest-version clause needs
          // a third date and then the customer id.
          query.addParameter(contextDate);
          query.addParameter(contextDate);
          
          if (iAssigned)
          {
             query.setwhereClause(OWNER_CUSTOMER_PRODUCTS_ASSIGNED_STATE);
             query.addParameter(iCustomerId);
          }
          else
          {
             query.setwhereClause(OWNER_CUSTOMER_PRODUCTS_ASSIGNED_AND_ORDERED_STATE);
             query.addParameter(contextDate);
             query.addParameter(iCustomerId);
          }

          // A partition key other than -1 appends one more condition, and its value is bound last
          // to match its place at the end of the where clause.
          if (partitionKey != -1)
          {
             query.addCondition("PARTITION_KEY = %s");
             query.addParameter(partitionKey);
          }

          // Results go straight into objList, and the caller casts each entry to ApItem.
          oStatus.value = query.executeQuery(objList);
          if (oStatus.value != ErrorCode.successCN)
          {
             final IlMessage msg = new IlMessage (180, msgParams);
             IlSession.getSession().getMessageStack().push(msg);
          }
       }
       else
       {
          final IlMessage msg = new IlMessage (180, msgParams);
          IlSession.getSession().getMessageStack().push(msg);
       }
       
    }
    


    /**
     * Non-owner counterpart of activateQueryForOwnerCustomer. It runs APITEMByCustId, which joins
     * items IT with customer references REF, fills objList and reports problems through oStatus
     * and message 180. Unlike the owner helper, it catches its own exceptions, pushes message 3009
     * and leaves oStatus as it was last set.
     */
    private static void activateQueryForNonOwnerCustomer(String iCustomerId, Date contextDate, 
            boolean iAssigned, int partitionKey, String custType, 
            List<Object> objList, ErrorCodeHolder oStatus) {
        try {
        NativeQuery query = null;
        IlQueryHolder queryH = new IlQueryHolder(query);
        List<String> msgParams = new ArrayList<String>();
        String queryName = "APITEMByCustId";
        msgParams.add(queryName);
        oStatus.value = IlQuery.getTheQuery(queryName, queryH);
        if ( (oStatus.value != ErrorCode.successCN) || (queryH.value == null) ) {
            IlMessage msg = new IlMessage(180,msgParams);
            IlSession.getSession().getMessageStack().push(msg);
            return;
        }
        query = (NativeQuery)queryH.value;
        
        // The two leading dates fill IT.START_DATE and IT.END_DATE in the assigned clause. In the
        // latest-version clause they fill IT.END_DATE and the start bound of the item subquery.
        // The customer id must follow at the position of REF.CUSTOMER_ID in either clause.
        query.addParameter(contextDate);
        query.addParameter(contextDate);
        if (iAssigned) { //based on assigned/active version
          query.addParameter(iCustomerId);  
          query.setwhereClause("IT.MAIN_IND = '1' AND " +
                                   "IT.START_DATE <= TO_DATE (%s, 'YYYYMMDDHH24MISS') AND " +
                                   "IT.END_DATE > TO_DATE (%s, 'YYYYMMDDHH24MISS') AND " +
                                   "REF.CUSTOMER_ID = %s AND " +
                                   "IT.AP_ID = REF.AP_ITEM_ID AND " +
                                   "IT.STATE = 'AS' AND " +
                                   "REF.STATE = 'AS' AND  REF.end_date = IT.end_date");
        } else { //based on last version
          // The third date fills the end bound of the item subquery. The customer id comes next,
          // then three dates for REF.END_DATE and the start and end bounds of the reference
          // subquery: seven values for seven %s slots.
          query.addParameter(contextDate);
          query.addParameter(iCustomerId);  
          query.addParameter(contextDate);
          query.addParameter(contextDate);
          query.addParameter(contextDate);
          query.setwhereClause("IT.MAIN_IND = '1' AND " +
                               "IT.STATE != 'FI' AND " +
                               "IT.STATE != 'CA' AND " + 
                               "IT.END_DATE > TO_DATE (%s, 'YYYYMMDDHH24MISS') AND " +
                               "IT.start_date = "+
                                   "(SELECT MAX (lastversion.start_date) " +
                                          "FROM tbap_item lastversion, tbap_partition_keys parKeys " +
                                         "WHERE lastversion.ap_id = IT.ap_id "+
                                          " AND  lastversion.START_DATE <= TO_DATE (%s, 'YYYYMMDDHH24MISS') "+
                                          " AND lastversion.END_DATE > TO_DATE (%s, 'YYYYMMDDHH24MISS')"+
                                          " AND lastversion.partition_key = parKeys.element_partition" +
                                          " AND lastversion.ap_id = parKeys.ap_id" +
                                          " AND lastversion.state <> 'CA')  " +
                               "AND REF.CUSTOMER_ID = %s AND " +
                                   "IT.AP_ID = REF.AP_ITEM_ID AND " +
                               "REF.END_DATE > TO_DATE (%s, 'YYYYMMDDHH24MISS') AND " +
                               "REF.start_date = " +
                                   "(SELECT MAX (lastCRversion.start_date) " +
                                          "FROM TBAP_CUSTOMER_REF lastCRversion " +
                                         "WHERE lastCRversion.ap_id = REF.ap_id " +
                                           "AND lastCRversion.START_DATE <= TO_DATE (%s, 'YYYYMMDDHH24MISS') "+
                                           "AND lastCRversion.END_DATE > TO_DATE (%s, 'YYYYMMDDHH24MISS') "+
                                           "AND lastCRversion.state <> 'CA') ");
        }
        // A role mapped to a subclass narrows the rows to references of that entity type. The
        // ApCustomerReference class, after Factory substitution, adds no type condition and so
        // matches references of every type.
        if (!Factory.substituteClass(ApCustomerReference.class).getName().equals(custType)) {
          query.addCondition("REF.ENTITY_TYPE = %s");
          query.addParameter(custType);
        }
        // The partition condition uses the IT alias here because two tables are joined.
        if (partitionKey != -1) {
          query.addCondition("IT.PARTITION_KEY = %s");
          query.addParameter(partitionKey);    
        }
        oStatus.value = query.executeQuery(objList);

        if ( (oStatus.value != ErrorCode.successCN) )  {
            IlMessage msg = new IlMessage(180,msgParams);
            IlSession.getSession().getMessageStack().push(msg);
        }
            
        } catch (Exception e) {
            IlMessage msg;
                msg = new IlMessage(3009,e,true);
                IlSession.getSession().getMessageStack().push(msg);
        }
    }


    /*************************************************************************
    * get items related to customer
    *------------------------------------------------------------------------
    * Description:
    *
    * get items related to the customer according to the following criteria:
    * -- customer id
    * -- role (can be owner, payer and user, passed as enumerate and transferred
    *    into entity type according to mapping defined in ApCustomerReference
    *-- date - item must be active in that date
    * -- assigned version or active version (can be the version correcponding
    *    to the date given above)
    *
    * Parameters:
    * [in]
    *   iCustomerId - customer ID.
    *   iRole       - customer role.
    *   iDate       - the date
    *   iAssigned   - indicates if the item version is taken from assigned-active
    *				  regarding the date given above (true) or from active
    *				  (false).
    * [out]
    *   oStatus - error code returned.
    *
    * Return value:
    * 1. ListSet of items valid for the conditions mentioned above.
    * 2. An empty list set if no items exist or an error occurred.
    *
    *************************************************************************/
   public static ListSet getItemsByCustomer(
                                              String                  iCustomerId,
                                              CustomerRoleTP.CustomerRole   iRole,
                                              Date                    iDate,
                                              boolean                 iAssigned,
                                              ErrorCodeHolder         oStatus)

   {
	
	   try {
     // Unlike getProductsByCustomer, this path binds four parameters to the APITEMByCustId query
     // without setting a where clause. It then resolves each returned object's version again, by
     // date.
     String          custType        = ApCustomerReference.getCustomerRefClassName(iRole);
     BooleanValTP.BooleanVal			 custTypeInd = null  ;
     ListSet		 items       = new TypedListSet(ApItem.class);
     ApItem		     item        = null;
     ApObj		     obj         = null;
     ListSet         versions    = new TypedListSet(ApVersion.class);
     IlQuery	     query       = null;
     List       	 objList     = new TypedList(Object.class);
     List			 msgParams   = new TypedList(String.class);
     msgParams.add("APITEMByCustId");
     ApContext       origCont    = null;
     IlQueryHolder queryH = new IlQueryHolder(query);
     oStatus.value = IlQuery.getTheQuery("APITEMByCustId",queryH);
     query = queryH.value;

     if ( (oStatus.value != ErrorCode.successCN) || (query == null) ) {
    	 IlSession.getSession().getMESSAGE_STACKVal().push(180, msgParams, null, null, null, null,0 );
    	 return EpiCollections.EMPTY_LISTSET;
     }

     // checking if the entity type (of customer ref) is the same as ApCustomerReference entity
     // type.

     if (custType.equals(ApFilter.classToEntType(ApCustomerReference.class)))
         custTypeInd = BooleanValTP._0;    	
     else
         custTypeInd = BooleanValTP._1;    	


     // Parameters are bound in the order customer id, entity type, type indicator and date. The
     // indicator is _0 when the role maps to the ApCustomerReference entity type itself and _1
     // otherwise. A failed bind pushes 180 and returns an empty set without changing oStatus.
     if (ErrorCode.successCN != query.addParameter(iCustomerId))
     {
      IlSession.getSession().getMESSAGE_STACKVal().push (
       180, msgParams, null, null, null, null,0 );
      return EpiCollections.EMPTY_LISTSET;
     }

   if (ErrorCode.successCN != query.addParameter(custType))
     {
      IlSession.getSession().getMESSAGE_STACKVal().push (
       180, msgParams, null, null, null, null,0 );
      return EpiCollections.EMPTY_LISTSET;
     }

    if (ErrorCode.successCN != query.addParameter(custTypeInd))
     {
      IlSession.getSession().getMESSAGE_STACKVal().push (
       180, msgParams, null, null, null, null,0 );
      return EpiCollections.EMPTY_LISTSET;
     }

     if (ErrorCode.successCN != query.addParameter(iDate))
     {
      IlSession.getSession().getMESSAGE_STACKVal().push (
       180, msgParams, null, null, null, null,0 );
      return EpiCollections.EMPTY_LISTSET;
     }

     oStatus.value = query.executeQuery(objList);
		   if (oStatus.value != ErrorCode.successCN)
		   {
			   IlSession.getSession().getMESSAGE_STACKVal().push (180, msgParams, null, null, null, null,0 );
			   return EpiCollections.EMPTY_LISTSET;
		   }
     // Every row must be an ApItem. Any other object pushes 180, sets errorCN and discards the
     // items already collected.
     for (Object  o : objList )  //o instanceof ApItem
		   {
      if (o instanceof ApItem) {
       // The row only identifies the object. The version kept is the one getVersionByContext picks
       // for iDate and iAssigned, with no order action and no proposals, and rows without such a
       // version are dropped.
       obj   = ((ApItem)o).getObjVal();
                origCont = ApContext.getContext( (ApVersion)o);
        // When the row already carries an ApContext, the version lookup runs under a temporary
        // ApContext user that resetUser clears right afterwards.
        if (null != origCont)  {
           ApContext. setUser( "getItemsByCustomer") ;
           item = (ApItem)obj.getVersionByContext(null,iDate,iAssigned,false);
           ApContext. resetUser();
        } else {
           item = (ApItem)obj.getVersionByContext(null,iDate,iAssigned,false);
        }
       if (item != null) {
           items. add(item);
       }
      } else {
       IlSession.getSession().getMESSAGE_STACKVal().push (
        180, msgParams, null, null, null, null,0 );
       oStatus.value = ErrorCode.errorCN;
       return EpiCollections.EMPTY_LISTSET;
      }
		   }
     return items;
	   }catch (  Exception e ) {
		   IlMessage msg;
		   msg = new IlMessage(3009,e,true);
		   IlSession.getSession().getMessageStack().push(msg);
	   }
	   return EpiCollections.EMPTY_LISTSET;
   }


   /***********************************************************************************
    * Gets payers related to customer
    *--------------------------------------------------------------------------
    * Description:
    *
    * Gets payers related to the customer according to the following criteria:
    * -- customer id
    * -- date - item must be active in that date
    * -- assigned version or active version (can be the version correcponding
    *    to the date given above)
    *
    * Parameters:
    * [in]
    *   iCustomerId - customer id.
    *   iDate       - the date.
    *   iAssigned   - true - item with version at the assigned status (AS) in the
    *				   date given
    * 				  false - item with version at the active status (AC) in the
    * 				  date given
    * [out]
    *   oStatus - error code returned
    *
    * Return value:
    * 1. ListSet of payers related to the customer given
    * 2. An empty list set if no items exist or an error occurred
    *
    * Notes:
    *
    * This method internally calls the getItemsByCustomer method with OW as role
    * and collects the payers of the items found.
    *
    **********************************************************************************/
   public static ListSet getPayersByCustomer(
                                                String                  iCustomerId,
                                                Date                    iDate,
                                                boolean                 iAssigned,
                                                ErrorCodeHolder         oStatus)
   {
	   try{
		   // The query always uses the owner role, CustomerRoleTP.OW, and the payer references of
		   // all items it finds are merged into one set.
		   ListSet	items       	= getItemsByCustomer(iCustomerId, CustomerRoleTP.OW,
				   iDate, iAssigned, oStatus);
		   ListSet	payers      	= new TypedListSet(ApPayerReference.class);
		   ListSet	allPayers      	= new TypedListSet(ApPayerReference.class);
		   // The status of the item query is checked only after both result sets exist; a failure
		   // pushes message 381 and returns the shared empty set.
		   if (oStatus.value != ErrorCode.successCN) {
			   IlSession.getSession().getMESSAGE_STACKVal().push(
					   381, new TypedList(String. class), null, null, null, null,0);
			   return EpiCollections.EMPTY_LISTSET;
		   }

		   for (Iterator itr = items.iterator(); itr.hasNext();)
		   {
			   ApItem  i = (ApItem) itr.next();
			   // Each item's payers are wrapped in a ProtectableListSet and appended to allPayers;
			   // items with no payers add nothing.
			   payers = new ProtectableListSet(i. getPayers());
			   if(!payers.isEmpty()){
				   allPayers.addAll(payers);
			   }
		   }
		   return allPayers;
	   }catch (  Exception e ) {
		   IlMessage msg;
		   msg = new IlMessage(3009,e,true);
		   IlSession.getSession().getMessageStack().push(msg);
	   }
	   return EpiCollections.EMPTY_LISTSET;
   }



   /*************************************************************************
    * Gets users related to customer
    *-----------------------------------------------------------------------------
    * Description:
    *
    * Gets users related to the customer according to the following criteria:
    * -- customer id
    * -- date - item must be active in that date
    * -- assigned version or active version (can be the version correcponding
    *    to the date given above)
    *
    * Parameters:
    *   iCustomerId - customer id
    * 	iDate 		- the date
    *   iAssigned   - true - item with version at the assigned status (AS) in the
    *				  date given
    * 				  false - item with version at the active status (AC) in the
    * 				  date given
    *   oStatus    	- error code returned
    *
    * Return value:
    *   1. ListSet of users related to the customer given
    *   2. An empty list set if no items exist or an error occurred
    *
    * Notes:
    *
    * This method internally calls the getItemsByCustomer method with OW as role
    * and collects the users of the items found.
    *
    *************************************************************************/
   public static ListSet getUsersByCustomer(
                                               String                  iCustomerId,
                                               Date                    iDate,
                                               boolean                 iAssigned,
                                               ErrorCodeHolder         oStatus)
   {
	   try{
		   // Same flow as getPayersByCustomer, collecting user references instead of payers.
		   ListSet	items       	= getItemsByCustomer(iCustomerId, CustomerRoleTP.OW,
				   iDate, iAssigned, oStatus);
		   ListSet	users      	= new TypedListSet(ApUserReference.class);
		   ListSet	allUsers      	= new TypedListSet(ApUserReference.class);

		   if (oStatus.value != ErrorCode.successCN) {
			   IlSession.getSession().getMESSAGE_STACKVal().push(
					   381, new TypedList(String. class), null, null, null, null,0);
			   return EpiCollections.EMPTY_LISTSET;
		   }
		   for (Iterator itr = items.iterator(); itr.hasNext();)
		   {
			   ApItem  i = (ApItem) itr.next();
			   users = new ProtectableListSet(i. getUsers());
			   if(!users.isEmpty()){
				   allUsers.addAll(users);
			   }
		   }
		   return allUsers;
	   }catch (  Exception e ) {
		   IlMessage msg;
		   msg = new IlMessage(3009,e,true);
		   IlSession.getSession().getMessageStack().push(msg);
	   }
	   return EpiCollections.EMPTY_LISTSET;
   }



	/**
	 * Assigns all the items related to the order action given.
	 * <p>
	 * Description:
	 * <p>
	 * There are several steps for assigning an item: <br>
	 * 1.Checking whether there is an entity assigned for the same item which
	 * begins in a date which is later than the provisioning date, or a
	 * following version still in order with an earlier start or provisioning date.<br>
	 * If such a version exists then we have a provision date conflict, otherwise
	 * 2.Assign the entity<br>
	 * <br>
	 * @notes:  when applying the assignment, the returned error code is checked and
	 * the method terminates on any failure.
	 * <br>
	 * @preconditions:
	 * apobj/s must be locked
	 * @postconditions:
	 * assigned version of the relevant apobjs will be replaced.
	 * @param iOrderAction : The order action whose AP Items are to be assigned.
	 *        iDate - the date used when no provisioning date is found
	 * @return ErrorCode
	 **/

	//-----------------------------------------------------------------------

	public static ErrorCode assignItems (OmOrderAction iOrderAction, Date iDate )  {
		// Convenience form: the conflict flag is thrown away and the provisioning-date conflict
		// check is enforced, because iIsForce is false.
		return assignItems( iOrderAction,  iDate, new BooleanHolder(), false);
	}

	/**
	 * Full form. oIsPDConflicted becomes true only when the provisioning-date conflict check
	 * fails, and iIsForce true skips that check. The order is write-locked only when
	 * OmHooks.isOrderLockRequired asks for it, and the finally block releases that lock on every
	 * exit, early returns included. Versions already assigned before a later failure are not
	 * rolled back by this method.
	 */
	public static ErrorCode assignItems (OmOrderAction iOrderAction, Date iDate, 
	        BooleanHolder oIsPDConflicted, boolean iIsForce )
	{

	    boolean unlockOrder = false;
	    LockManager lm = LockManagerFactory.get();
	    // The same session object is used for the optional order lock and for the unlock in
	    // finally.
	    EpiSessionContext session = EpiSessionContext.getCurrentSession();
	    OmOrder order = null;
	    ApOffer offer = null;
	    
	    try {
	        ErrorCode  oStatus     = null;
	        ErrorCodeHolder   oStatusH    = new ErrorCodeHolder ();
	        ApVersion         tempVersion = null;
	        List          msgParams   = new TypedList(String.class);
	        OmOrderAction     prevOA      = null;


	        ApVersion       assignedEntity;

	        ListSet allVersions = new TypedListSet(ApVersion.class);
	        // The versions are copied into a new set so that the offer can be added to it without
	        // touching the list obtained from the order action.
	        ListSet allVersionsList = getAllVersions (iOrderAction, oStatusH);
	        oStatus = oStatusH.value;
	        if (oStatus != ErrorCode.successCN) {
	            IlSession.getSession().getMESSAGE_STACKVal().push(
	                    381, new TypedList(String. class), null, null, null, null,0);
	            return oStatus;
	        }

	        ApItem mainItem = getMainItem (iOrderAction);
	        
	        // Message 175 names the order action as the related object and carries its reference
	        // number as the parameter.
	        if (mainItem == null || !mainItem.isMain()) {
	            
	            TypedList tl = new TypedList(String.class);
	            tl. add(0, iOrderAction.getReferenceNumberVal());
	            IlSession.getSession().getMESSAGE_STACKVal(). push(175, tl, iOrderAction, null, null, null, 0);
	            return ErrorCode.errorCN;
	        }
	        
	        allVersions.addAll(allVersionsList);
	        // The main item's offer joins the assignment only while its version is in OR state and
	        // its object can be locked now. If tryToLockApobj fails, the offer is left out without
	        // any message.
	        offer = mainItem.getOffer();
	        if (offer != null) {
	            if (offer.getVersionStateVal() == APStateTP.OR) {
	               if (offer.getObjVal().tryToLockApobj() == ErrorCode.successCN) {
	                   allVersions.add(offer);
	               }
	            }
	        }


	        // Choosing the assignment date: start from the main item's provisioning date, let the
	        // rendezvous group replace or raise it, fall back to iDate when nothing is known, and
	        // otherwise pass it through the OmHooks correction.
	        Date corrDate = mainItem. getProvisioningDateVal();
	        DateHolder corrDateH = new DateHolder(corrDate);
	        
	        // getRendezvousGroupProvDate both reads and may replace the holder value, and the
	        // value it leaves becomes the assignment date.
	        if (getRendezvousGroupProvDate(iOrderAction, corrDateH) != ErrorCode.successCN) {
	            IlSession.getSession().getMESSAGE_STACKVal().push(381, new TypedList(String.class), null, null, null, null, 0);
	            return ErrorCode.errorCN;
	        } else {
	            corrDate = corrDateH.value;    
	        }
	        
	        // Example: no provisioning date and no rendezvous date leave corrDate null, so every
	        // OR version is assigned at iDate. A provisioning date of day 5, with a rendezvous
	        // partner that requires the check and is provisioned at day 8, gives day 8.
	        // OmHooks.correctProvisioningDate may then adjust that date, and a failing correction
	        // ends with 381.
	        if ( corrDate == null ) {
	            corrDate = iDate;
	        } else {
	            if ( OmHooks.correctProvisioningDate( allVersions, corrDateH ) != ErrorCode.successCN ) {
	                corrDate = corrDateH.value;
	                IlSession.getSession().getMESSAGE_STACKVal().push( 381, new TypedList( String. class ), null, null, null, null, 0 );
	                return ErrorCode.errorCN ;
	            } else {
	                corrDate = corrDateH.value;
	            }
	        }

	        
	        // The order is loaded before the lock decision so that finally can unlock the very
	        // object that was locked.
	        order = iOrderAction.getOrderVal(true);
	        if ( OmHooks.isOrderLockRequired(iOrderAction) ) {
	            // A lock failure is only logged and ends the method with errorCN. unlockOrder is
	            // still false at that point, so finally does not try to release a lock that was
	            // never obtained.
	            try {
	                lm.lock(session,
	                        order,
	                        LockType.writeCN,
	                        DataManagerFactory.get().getWaitTimeout());
	                unlockOrder = true;
	            }
	            catch(Exception e) {
                    log.error("failed to lock order unit " + Utils.strCast(order));
	                return ErrorCode.errorCN;
	            }
	        }
	        
	        // The check uses iDate, not the corrected assignment date. Any OR or FI item version
	        // that fails its component validity check stops the assignment before a single version
	        // is assigned.
	        if ( checkActionComponentsValidity( OptionalComponentActionTP.SC, iDate, allVersions ) != ErrorCode.successCN ) {
	            return ErrorCode.errorCN ;
	        }
	        
	        /*************************************************************************
	         * Only versions at OR status, i.e. waiting to be assigned, are
	         * assigned. All other versions are skipped.
	         *************************************************************************/
	        
	        for ( Iterator itr = allVersions.iterator(); itr.hasNext(); ) {
	            ApVersion v = (ApVersion) itr.next();
	            if ( v.getVersionStateVal() == APStateTP.OR ) {
	                // Each version is examined under a new unique ApContext user. Every return
	                // inside the loop resets it, and so does the step just before assign.
	                ApContext. setUser( IdGen.uniqueId() ) ;
	                oStatusH       = new ErrorCodeHolder( oStatus ) ;
	                // Finds the version of the same object that is assigned now; its position
	                // decides where the search for a conflicting later version starts.
	                assignedEntity = getCurrentlyAssignedEntity(v,oStatusH);
	                oStatus        = oStatusH.value;
	                if (oStatus != ErrorCode.successCN) {
	                    IlSession.getSession().getMESSAGE_STACKVal().push( 381, new TypedList( String. class ), null, null, null, null, 0 );
	                    ApContext.resetUser();
	                    return oStatus ;
	                }
	                if (assignedEntity != null) {
	                    // An assigned version that starts later than corrDate blocks the
	                    // assignment, and message 271 reports it with this order action's
	                    // reference number.
	                    if (DateTime.compare(assignedEntity.getStartDateVal(), corrDate) > 0) {
	                        msgParams. add(iOrderAction. getReferenceNumberVal());
	                        IlSession.getSession().getMESSAGE_STACKVal().push(271, msgParams, null, null, null, null,0);
	                        ApContext.resetUser();
	                        return ErrorCode.errorCN;
	                    }
	                    else {
	                        // Otherwise the candidate for a conflict is the version after the
	                        // assigned one, proposals included. With no assigned version, the
	                        // chain is examined from the object's first version.
	                        tempVersion = assignedEntity.getNextVersionWithProposals();
	                    }
	                } else {
	                    tempVersion = v.getFirstVersion();
	                }
	    
	                // When the candidate is the version about to be assigned, the check moves one
	                // step on to the version after it.
	                if (tempVersion == v) {
	                    tempVersion = tempVersion.getNextVersionWithProposals();
	                }
	                
	                
	                /********************************************************** 
					* The check for provisioning date conflict is done on both 
					* provision date and start date, since the provisioning date
					* can be after the start date. 
	                **********************************************************/
	                Date tmpProvisionDate = null;
	                // Only items carry a provisioning date, so other version types are compared by
	                // start date alone.
	                if (tempVersion != null && tempVersion instanceof ApItem) {
	                	tmpProvisionDate = ((ApItem)tempVersion).getProvisioningDateVal();
	                }
	                
	                // iIsForce skips the provisioning date conflict check
	                if      (!iIsForce
	                	     && tempVersion != null        
	                         && tempVersion.getVersionStateVal() == APStateTP.OR
	                         && (DateTime.compare(tempVersion.getStartDateVal(),corrDate) < 0
	                         || (tmpProvisionDate != null
	                        	 && DateTime.compare(tmpProvisionDate,corrDate) < 0) )
	                       ) {
	                    
	                    // Example of a conflict: corrDate is day 10 and the next OR version starts
	                    // at day 12 but is provisioned at day 8. The start date alone would pass,
	                    // but the provisioning date is earlier, so the assignment is refused with
	                    // message 234. The message names this order action and the other one, or
	                    // "unknown" when that version has no order action.
	                    oIsPDConflicted.value = true; 
	                    msgParams. add(iOrderAction. getReferenceNumberVal());
	                    prevOA=tempVersion.getOrderAction();
	                    if (prevOA != null) {
	                        msgParams.add(prevOA.getReferenceNumberVal());
	                    } else {
	                        msgParams.add("unknown");
	                    }
	                    IlSession.getSession().getMESSAGE_STACKVal().push (234, msgParams, null, null, null, null, 0);
	                    ApContext.resetUser();
	                    return ErrorCode.errorCN;
	                } 
	                ApContext.resetUser();
	                // Immediately before assigning at corrDate, the version's context is set to
	                // this order action, with no date and not limited to assigned versions.
	                v.setContext(iOrderAction, null, false);
	                oStatus = v.assign(corrDate);
	                if (oStatus != ErrorCode.successCN) {
	                    IlSession.getSession().getMESSAGE_STACKVal().push(
	                            381, new TypedList(String. class), null, null, null, null,0);
	                    // A failed assign returns at once; versions assigned earlier in the loop
	                    // stay assigned.
	                    return oStatus;
	                }
	            }
	        }
	        return ErrorCode.successCN;

	    } catch (  Exception e ) {
	        IlMessage msg = new IlMessage(3009,e,true);
	        IlSession.getSession().getMessageStack().push(msg);
	        return ErrorCode.errorCN;
	    } finally {
	        // Runs on every path once the order lock was taken, the exception path included.
	        if ( unlockOrder ) lm.unlock( session, order, LockType.writeCN);
	    }

	}


    //-----------------------------------------------------------------------
	public static ErrorCode cancelItems ( OmOrderAction iOrderAction, Date iDate )
	{
	    // Delegates with WithdrawalAmend set to false.
	    return cancelItems(iOrderAction, iDate, false);
	}
    /**
     * Cancels all items of an order action.
     * <p>
     * <b>Description:</b>
     * <p>
     * Cancellation of order action items is done by calling the cancelVersion
     * method on all versions that are in OR or FI state.
     * <p>
     * <b>Method operations:</b>
     * <p>
     * All the versions related to the order action are retrieved.
     * For each version in OR or FI state, the cancelVersion method of the
     * ApVersion class is activated.
     * <p>
     * @notes:  When performing the cancellation, the returned error code is checked and
     * the method terminates on any failure.
     * <br>
     * @preconditions:
     *  - APOBJs must be locked
     * @postconditions:
     * - All relevant versions will be cancelled
     * @param iOrderAction : An order action whose ApItem versions are cancelled.
     * @param iDate - the date
     * @return ErrorCode
     * @see IlSession#getSession
     * @see ApVersion#cancelVersion
     **/
	public static ErrorCode cancelItems ( OmOrderAction iOrderAction
            ,Date              iDate
            ,boolean             WithdrawalAmend
            )
    {
	  try {
		  ApItem      mainItem     = null;
		  ErrorCode   oStatus      = null;
		  ErrorCodeHolder  oStatusH     = new ErrorCodeHolder(oStatus);
		  // The versions are fetched before the main item is examined, so a failing version lookup
		  // is reported even when the main item is already cancelled.
		  ListSet     allVersions  = getAllVersions (iOrderAction, oStatusH);
		  oStatus = oStatusH.value;
		  if (oStatus != ErrorCode.successCN) {
			  IlSession.getSession().getMESSAGE_STACKVal().push(
					  381, new TypedList(String. class), null, null, null, null,0);
			  return oStatus;
		  }
		  mainItem = getMainItem (iOrderAction);
		  // A main item already in CA makes the call return success without touching any version,
		  // so cancelling twice gives the same result as cancelling once.
		  if (mainItem.getVersionStateVal() == APStateTP.CA) 	{
			  return ErrorCode.successCN;
		  }

          // canBeCancelled is asked with null and true. A refusal pushes message 190 with the main
          // item's version id and AP id.
          if (mainItem.canBeCancelled(null, true) == false) {
            IlMessage msg = new IlMessage(190,mainItem.getVersionIdVal(),mainItem.getAPId());
            IlSession.getSession().getMESSAGE_STACKVal().push(msg);
            return ErrorCode.errorCN;
          }

          for (Iterator itr = allVersions.iterator(); itr.hasNext();) {
            ApVersion v = (ApVersion) itr.next();
		  	// Only OR and FI versions are cancelled, and versions in any other state are left as
		  	// they are. The first failure returns at once, after earlier versions in the set were
		  	// already cancelled.
		  	if ((v.getVersionStateVal() == APStateTP.OR)||
					(v.getVersionStateVal() == APStateTP.FI)) {
				oStatus = v.cancelVersion(iDate);
				if (oStatus != ErrorCode.successCN)	{
					IlSession.getSession().getMESSAGE_STACKVal().push(
							381, new TypedList(String. class), null, null, null, null,0);
					return oStatus;
				}
          	}
		  }
		  // Once every version is cancelled, a replace-offer order action may hand the active
		  // status back to the previous offer.
		  changePrevApOfferStatus(mainItem);
		  return ErrorCode.successCN;
	  }  catch (  Exception e ) {
		  IlMessage  msg = new IlMessage(3009,e,true);
		  IlSession.getSession().getMessageStack().push(msg);
		  return ErrorCode.errorCN;
	  }
    }

    
    public static void changePrevApOfferStatus(ApItem mainItem) {

        // Acts only when the main item has an offer, the order action is a replace-offer one (by
        // its type name, or because it records a replaced offer AP id), and the main item is not
        // the object's first version.
        OmOrderAction oa = mainItem.getORDER_ACTION ( ) ;
        ApOffer apOffer = mainItem.getOffer();

        if (apOffer == null) {
        	return;
        }
        if ( (OaNameGroup.getInstance().isReplaceOfferOA(oa.getOrderTypeNameVal())
        		|| oa.getReplacedOfferApIDVal() != null) && !mainItem.isFirstVersion())  {
        		// The previous offer is reactivated only when no other order action of the same
        		// order still holds an uncancelled non-first version of this offer.
        		if (isAllSourceProductsCanceled(mainItem)) {
        			changePrevApOfferStatusToActive(mainItem);
        		}
        	}
    }
    
    /**
     * Goes through every child process object of the main item's order, treating each as an order
     * action. A non-first main version whose DOM_ITEM has the offer's AP id counts as a source
     * product. Any such product that is not in CA makes the answer false. With no order action, or
     * no matching product, the answer is true.
     */
    public static boolean isAllSourceProductsCanceled(ApItem mainItem) {
		OmOrderAction oa = mainItem.getORDER_ACTION ( ) ;
		ApOffer apOffer = mainItem.getOffer();
		if (oa != null) {
		    OmOrder order = oa.getorder();
			List processObjects = order.getChildProcessObjects();
			for (Iterator itr = processObjects.iterator(); itr.hasNext();) {
				OmOrderAction orderAction = (OmOrderAction) itr.next();
				ApItem mainApItem =  orderAction.getAPITEM_REL();
				if (mainApItem != null && !mainApItem.isFirstVersion()) {
					if (mainApItem.getDOM_ITEM().getAPIdVal().equals(apOffer.getAPId())) { //offerITem
						if ( !mainApItem.getVersionStateVal().equals(APStateTP.CA)) {
							return false;
						}
					}
				}
			}
		}
		return true;
    }

/**
 * Static helpers over order actions and their AP versions. Every method except
 * changePrevApOfferStatusToActive catches Exception, pushes message 3009 with the exception, and
 * returns errorCN, null, false or the shared empty list set instead of throwing.
 */
                                                      // amending the items

    public static void changePrevApOfferStatusToActive(final ApItem mainItem)
    {
        // Sets contexts under a temporary ApContext user that finally resets. Unlike most methods
        // here it catches nothing, so an exception reaches the caller after the user has been
        // reset.
        OmOrderAction oa = mainItem.getORDER_ACTION();
        try
        {
            ApContext.setUser("changePrevApOfferStatusToActive");
            mainItem.setContext(oa, null, false);
            ApItem prevMainItem = mainItem.getPreviousItemWithoutHistoryList();
            if (prevMainItem != null)
            {
                // The previous item is read in the context that makes it current: its own order
                // action while it is still OR, otherwise its start date with only assigned
                // versions allowed.
                if (prevMainItem.getVersionStateVal() == APStateTP.OR)
                {
                    prevMainItem.setContext(prevMainItem.getOrderActionVal(), null, false);
                }
                else
                {
                    prevMainItem.setContext(null, prevMainItem.getStartDateVal(), true);
                }

                ApOffer prevApOffer = prevMainItem.getOffer();

                // Only a previous offer whose item status is CE is switched back to AC; any other
                // status is left as it is.
                if (prevApOffer != null && prevApOffer.getItemStatusVal().equals(APStatusTP.CE))
                {
                    prevApOffer.setItemStatusVal(APStatusTP.AC);
                }
            }
        }
        finally
        {
            ApContext.resetUser();
        }
    }

    /**********************************************************************************************************
     * amendItems
     * 
     * This method will make all the required changes to reassign the
     * appropriate versions of all items and products related to the given order
     * action given the new amend date. The behavior will differ according to
     * the values of the original and amend order action.
     * 
     * @param iOrigOrderAction -
     *            reference to an order action to be amended.
     * @param iAmendOrderAction -
     *            reference to an order action that will be amends the old
     *            order.
     * @param iDate -
     *            the amend date
     * @return status - SUCCESS if all has succeeded, ERROR otherwise
     **********************************************************************************************************/
    public static ErrorCode amendItems(final OmOrderAction iOrigOrderAction, final OmOrderAction iAmendOrderAction, final Date iDate)
    {
        ErrorCode oStatus = null;
        ErrorCodeHolder oStatusH;

        try
        {
            // get all of the versions of the OA

            oStatus = null;
            oStatusH = new ErrorCodeHolder(oStatus);

            // The versions are taken from the order action being amended. The amending order
            // action only supplies the new context, and versions already in CA are skipped in the
            // loop below.
            ListSet allVersions = getAllVersions(iOrigOrderAction, oStatusH);

            oStatus = oStatusH.value;

            if (oStatus != ErrorCode.successCN)
            {
                IlSession.getSession().getMESSAGE_STACKVal().push(381, new TypedList(String.class), null, null, null, null, 0);
                return oStatus;
            }

            ApItem mainItem = getMainItem(iOrigOrderAction);

            if (mainItem == null || mainItem.isMain() == false)
            {
                IlSession.getSession().getMESSAGE_STACKVal().push(175, new TypedList(String.class), iAmendOrderAction, null, null, null, 0);
                return ErrorCode.errorCN;
            }

            // Finds the version of the main object that the main item's current context selects.
            // isLastVersion is read before the context is switched to the amending order action.
            ApVersion version = mainItem.getObjVal().getVersionByVersionContext(mainItem);

            if (version == null)
            {
                IlSession.getSession().getMESSAGE_STACKVal().push(381, new TypedList(String.class), null, null, null, null, 0);
                return ErrorCode.errorCN;
            }
            boolean isLastVersion = version.isLastVersion();

            try
            {
                // The main object is amended first, under the amendUser ApContext user, and
                // finally resets that user even on the early return.
                ApContext.setUser(amendUser);
                mainItem.setOrderActionContext(iAmendOrderAction);

                version = mainItem.getObjVal().getVersionByVersionContext(mainItem);

                if (version != null)
                {
                    // amendVersion returns the amended version and reports through the shared
                    // holder. A null result or a failure pushes message 374, forces the holder to
                    // errorCN and returns errorCN.
                    version = version.amendVersion(iAmendOrderAction, iDate, oStatusH);

                    if (version == null || oStatusH.value != ErrorCode.successCN)
                    {
                        IlMessage msg = new IlMessage(374);
                        IlSession.getSession().getMessageStack().push(msg);
                        oStatusH.value = ErrorCode.errorCN;
                        return ErrorCode.errorCN;
                    }
                }
            }
            finally
            {
                ApContext.resetUser();
            }

            Iterator versionIter = allVersions.iterator();
            while (versionIter.hasNext())
            {
                ApVersion v = (ApVersion) versionIter.next();
                if (v.getVersionStateVal() == APStateTP.CA)
                {
                    continue;
                }

                // The holder is reset to the success status from getAllVersions before each call,
                // so a value left by the previous call cannot decide this check.
                oStatusH.value = oStatus;
                // Each non-CA version of the order action being amended is amended to the amending
                // order action at iDate, and the first failure pushes 381 and returns.
                version = v.amendVersion(iAmendOrderAction, iDate, oStatusH);
                oStatus = oStatusH.value;

                if (oStatus != ErrorCode.successCN || version == null)
                {
                    IlSession.getSession().getMESSAGE_STACKVal().push(381, new TypedList(String.class), null, null, null, null, 0);
                    return oStatus;
                }
            }

            // check if for selected term item, some validations should be
            // fulfilled
            // check should happen only if the amend process changes the
            // duration of the subscribe for OA, or for provide OA
            // that the provide order action is not for latest version
            mainItem = getMainItem(iAmendOrderAction);

            // The main item is read again, this time from the amending order action, and must
            // exist and be the main item there too.
            if (mainItem == null || mainItem.isMain() == false)
            {
                IlSession.getSession().getMESSAGE_STACKVal().push(175, new TypedList(String.class), iAmendOrderAction, null, null, null, 0);
                return ErrorCode.errorCN;
            }

            // The extra term validation runs when the two order actions' due dates differ, or when
            // the order action being amended is a provide one that did not produce the latest
            // version. Example: equal due dates on a non-provide order action skip
            // checkValidityOfOA, and the method returns success.
            if (DateTime.compare(iOrigOrderAction.getDueDateVal(), iAmendOrderAction.getDueDateVal()) != 0
                    || (isProvideOA(iOrigOrderAction.getOrderTypeNameVal()) && isLastVersion == false))
            {
                boolean isValid = ApOaValidityCheck.checkValidityOfOA(mainItem, iOrigOrderAction.getDueDateVal(), iAmendOrderAction.getDueDateVal());
                if (!isValid)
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

    /**********************************************************************************************************
     * getAllVersions
     * 
     * For given order action retrieve a list of all versions attached to the
     * order action
     * 
     * @param iOrderAction -
     *            reference to an order action
     * @param oStatus -
     *            status - SUCCESS if all has succeeded, ERROR otherwise
     * @return versions the list of versions attached to the given OA
     **********************************************************************************************************/
    public static ListSet getAllVersions(final OmOrderAction iOrderAction, final ErrorCodeHolder oStatus)
    {
        ListSet versions;

        try
        {
            // A null order action pushes 164, sets errorCN and returns the shared empty set.
            if (iOrderAction == null)
            {
                IlSession.getSession().getMESSAGE_STACKVal().push(164, new TypedList(String.class), null, null, null, null, 0);
                oStatus.value = ErrorCode.errorCN;
                return EpiCollections.EMPTY_LISTSET;
            }

            // The order action's AP_VERSIONs value is wrapped in a ProtectableListSet. On an
            // exception the holder keeps whatever value it had, and the shared empty set is
            // returned.
            versions = new ProtectableListSet(iOrderAction.getAP_VERSIONsVal());

            oStatus.value = ErrorCode.successCN;
            return versions;
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return EpiCollections.EMPTY_LISTSET;
        }
    }

    /**********************************************************************************************************
     * getEntityByContext
     * 
     * Finds the object with the given id and object name and returns its
     * version matching the given order action, date, assignment and proposal
     * parameters.
     **********************************************************************************************************/
    public static ApVersion getEntityByContext(String iItemId, final OmOrderAction iOrderAction, final Date iDate, final boolean iAssigned, final boolean iIncludeProposals,
            String iObjName, final ErrorCodeHolder oStatus)
    {
        ApVersion version;

        try
        {
            // The object is found by AP id and object type name; a missing object pushes message
            // 174 with the id and sets errorCN.
            ApObj obj = ApObj.getObjByIdAndType(iItemId, iObjName);
            if (obj == null)
            {
                IlMessage msg = new IlMessage(174, iItemId);
                IlSession.getSession().getMessageStack().push(msg);
                oStatus.value = ErrorCode.errorCN;
                return null;
            }

            // A null version together with successCN means the object exists but has no version
            // matching this order action, date, assignment flag and proposal flag.
            version = obj.getVersionByContext(iOrderAction, iDate, iAssigned, iIncludeProposals);

            oStatus.value = ErrorCode.successCN;
            return version;
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**************************************************************************
     * Looks up the item object by its id and returns the ApItem version of it
     * matching the given context, using its class name as the object name.
     **************************************************************************/
    public static ApItem getItemByContext(String iItemId, final OmOrderAction iOrderAction, final Date iDate, final boolean iAssigned, final boolean iIncludeProposals,
            final ErrorCodeHolder oStatus)
    {
        try
        {
            // The object is looked up by primary key only to learn its concrete class name, which
            // getEntityByContext needs as the type. When no object has the key, null is returned
            // and oStatus is not written.
            ApObjItemBO obj = ApObjItem.getApObjItemByPrimaryKey(iItemId);
            if (obj == null)
                return null;
            String objName = obj.getClass().getName();

            // A version that is not an ApItem fails the cast, and the catch block then returns
            // null with message 3009.
            return (ApItem) getEntityByContext(iItemId, iOrderAction, iDate, iAssigned, iIncludeProposals, objName, oStatus);
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**********************************************************************************************************
     * getProductsByOrderAction
     * 
     * For a given order action, get list of main items of all versions attached
     * to the order action
     * 
     * @param iOrderAction -
     *            the order action
     * @return products - the list of main items
     **********************************************************************************************************/
    public static ListSet getProductsByOrderAction(final OmOrderAction iOrderAction)
    {
        try
        {
            ListSet versions = EpiCollections.EMPTY_LISTSET;
            ListSet products = new TypedListSet(ApItem.class);
            ApItem mainItem = null;

            ErrorCode retStatus = null;
            ErrorCodeHolder retStatusH = new ErrorCodeHolder(retStatus);
            // Only versions that are ApItems and report isMain() are collected; other items and
            // non-item versions are ignored.
            versions = new ProtectableListSet(getAllVersions(iOrderAction, retStatusH));

            retStatus = retStatusH.value;

            if (retStatus != ErrorCode.successCN)
            {
                IlSession.getSession().getMESSAGE_STACKVal().push(381, new TypedList(String.class), null, null, null, null, 0);
                return EpiCollections.EMPTY_LISTSET;
            }

            Iterator versionIter = versions.iterator();

            while (versionIter.hasNext())
            {
                ApVersion v = (ApVersion) versionIter.next();
                if (v instanceof ApItem && ((ApItem) v).isMain())
                {
                    mainItem = (ApItem) v;
                    products.add(mainItem);
                }
            }

            return products;
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return EpiCollections.EMPTY_LISTSET;
        }
    }

    /**********************************************************************************************************
     * getApIdByOAId
     * 
     * For a given OA id get the associated ApId to it
     * 
     * @param iOaId -
     *            the order action id
     * @return ApId - the ApId
     **********************************************************************************************************/
    public static String getApIdByOAId(final String iOaId)
    {
        String productId = null;
        try
        {
            ApItem mainItem = null;

            // The order action found for the unit id yields its main item's AP id. When no main
            // item is found, message 175 is pushed with the possibly null item as the related
            // object.
            mainItem = getItemByOAId(iOaId);

            if (mainItem == null || mainItem.isMain() == false)
            {
                IlSession.getSession().getMESSAGE_STACKVal().push(175, new TypedList(String.class), mainItem, null, null, null, 0);
                return null;
            }

            productId = mainItem.getAPId();
            return productId;
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**********************************************************************************************************
     * getItemByOAId
     * 
     * For a given OA id get the associated ApItem to it
     * 
     * @param iOaId -
     *            the order action id
     * @return ApItem - the ApItem
     **********************************************************************************************************/
    public static ApItem getItemByOAId(final String iOaId)
    {
        OmOrderAction orderAction = null;
        ApItem mainItem = null;
        ErrorCode oStatus = null;
        boolean getActive = false;

        try
        {
            // A null or empty id returns null without pushing a message.
            if (iOaId == null || iOaId.length() == 0)
                return null;

            OmOrderActionHolder orderActionH = new OmOrderActionHolder(orderAction);

            // getActive is false for the unit lookup. Only a null order action stops the method;
            // the status of the lookup is not examined.
            oStatus = OmOrderAction.getOrderActionByUnitId(iOaId, getActive, orderActionH);
            orderAction = orderActionH.value;

            if (orderAction == null)
                return null;

            mainItem = getMainItem(orderAction);
            if (mainItem == null || mainItem.isMain() == false)
            {
                IlSession.getSession().getMESSAGE_STACKVal().push(175, new TypedList(String.class), orderAction, null, null, null, 0);
                return null;
            }
            return mainItem;
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**********************************************************************************************************
     * isProvideOA
     * 
     * For given order type, determine if it is a provide order action or not
     * 
     * @param iOrderActionType -
     *            the order type
     * @return true if it is a provide order action, false otherwise
     **********************************************************************************************************/
    public static boolean isProvideOA(ActionTypeTP.ActionType iOrderActionType)
    {
        try
        {
            // The classification comes entirely from the OaNameGroup singleton, and an exception
            // yields false.
            return OaNameGroup.getInstance().isProvideOA(iOrderActionType);
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    /**********************************************************************************************************
     * isProductChanged
     * 
     * Return wether the versions attached to the given OA has changed to any of
     * it items
     * 
     * @param iOrderAction -
     *            reference to an order action that will be examined
     * @param oStatus -
     *            status - SUCCESS if all has succeeded, ERROR otherwise
     * @return true if the product changed
     **********************************************************************************************************/
    public static boolean isProductChanged(final OmOrderAction iOrderAction, ErrorCode oStatus)
    {
        try
        {
            ListSet versions = new TypedListSet(ApVersion.class);
            ListSet allValues = new TypedListSet(ApValueChange.class);

            boolean stat = false;

            // Provide order actions always count as changed, without looking at any version.
            stat = isProvideOA(iOrderAction.getOrderTypeNameVal());
            if (stat)
                return true;

            // oStatus is a plain parameter, so updates to it stay inside this method. The caller
            // learns of a failure only from the message stack and the false result.
            ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus);
            versions = new ProtectableListSet(getAllVersions(iOrderAction, oStatusH));

            oStatus = oStatusH.value;

            if (oStatus != ErrorCode.successCN)
            {
                IlSession.getSession().getMESSAGE_STACKVal().push(381, new TypedList(String.class), null, null, null, null, 0);
                return false;
            }

            boolean isChanged = false;

            Iterator versionIter = versions.iterator();

            while (versionIter.hasNext())
            {
                ApVersion v = (ApVersion) versionIter.next();

                // Returns true at the first version that reports a change; false means none of
                // them did.
                isChanged = v.isVersionChanged();
                if (isChanged)
                {
                    return isChanged;
                }
            }

            return false;
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    /**********************************************************************************************************
     * getDecodeByValidValue
     * 
     * get the decode of the given valid value
     * 
     * @param domainVal -
     *            the valid value
     * @return Decode -
     **********************************************************************************************************/
    public static String getDecodeByValidValue(EncodedStringType.EncodedString domainVal)
    {
        String decode;
        try
        {
            EncodedStringType domainType = domainVal.getType();
            // Values of a dynamic domain are returned as their raw code, with no decode lookup.
            if (domainType instanceof OmsDynamicDomain)
            {
                return domainVal.getCode();
            }
            else
            {
                IlSession session = IlSession.getSession();
                Locale locale = session.getLocale();
                StringHolder decodeH = new StringHolder();
                // Codes of a static domain are decoded in the session locale. When no decode
                // exists, the code itself is returned as a string.
                Domain.CodeToDecode((OmsDomain) domainType, domainVal.getCode(), decodeH, locale);
                decode = decodeH.value;
                if (decode != null)
                {
                    return decode;
                }
                else
                {
                    return Utils.strCast(domainVal.getCode());
                }
            }
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public static ErrorCode setOrderModeForAllConfiguration(final OmOrderAction iOrderAction)
    {

        ErrorCode oStatus = null;
        ListSet allConfig = new TypedListSet(ApVersion.class);
        DynOrderModeTP.DynOrderMode tempOrderMode = null;
        OmOrder TEMP_ORDER = null;
        ApItem mainItem = null;

        try
        {
            // A null order action pushes message 258 and returns errorCN.
            if (iOrderAction == null)
            {
                IlSession.getSession().getMESSAGE_STACKVal().push(258, new TypedList(String.class), null, null, null, null, 0);
                return ErrorCode.errorCN;
            }

            mainItem = getMainItem(iOrderAction);

            if (mainItem == null)
            {
                IlSession.getSession().getMESSAGE_STACKVal().push(381, new TypedList(String.class), null, null, null, null, 0);
                return ErrorCode.errorCN;
            }

            // Without an order the target mode stays null. A main item with a non-null mode then
            // differs, and every version's mode is set to null.
            TEMP_ORDER = iOrderAction.getOrderVal(false);
            if (TEMP_ORDER != null)
            {
                tempOrderMode = TEMP_ORDER.getOrderModeVal();
            }
            // Versions are rewritten only when the main item's mode differs from the order's,
            // compared by identity.
            if (mainItem.getOrderModeVal() != tempOrderMode)
            {
                ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus);
                allConfig = new ProtectableListSet(getAllVersions(iOrderAction, oStatusH));

                oStatus = oStatusH.value;

                if (oStatus != ErrorCode.successCN)
                {
                    IlSession.getSession().getMESSAGE_STACKVal().push(381, new TypedList(String.class), null, null, null, null, 0);
                    return ErrorCode.errorCN;
                }

                Iterator configIter = allConfig.iterator();
                while (configIter.hasNext())
                {
                    ApVersion v = (ApVersion) configIter.next();

                    v.setOrderModeVal(tempOrderMode);
                }
            }

            // Value changes are propagated on every call, including calls where no mode changed.
            oStatus = propagateProductChanges(iOrderAction);

            if (oStatus != ErrorCode.successCN)
            {
                IlSession.getSession().getMESSAGE_STACKVal().push(381, new TypedList(String.class), null, null, null, null, 0);
                return oStatus;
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

    public static ErrorCode setOrderModeAndDatesForAllOAs(OmOrder iOrder)
    {
        ErrorCode ret = null;
        OmOrderAction oOrderAction = null;
        ListSet oOrderActions = new TypedListSet(OmOrderAction.class);
        ListSetHolder oOrderActionsHolder = new ListSetHolder(oOrderActions);
        double diff = 0.0;
        DoubleHolder dHolder = new DoubleHolder(diff);
        Date currentDate = new Date(DateTime.getCurrentTime());
        DateTime.toEndOfDay(currentDate);
        DateHolder dateHolder = null;

        try
        {
            // Children are fetched with false as the second argument; if that call fails, its
            // status is returned unchanged.
            ret = iOrder.getAllChildren(oOrderActionsHolder, false);

            if (ret == ErrorCode.successCN)
            {
                oOrderActions = oOrderActionsHolder.value;
                Iterator oaIter = oOrderActions.iterator();
                while (oaIter.hasNext())
                {
                    oOrderAction = (OmOrderAction) oaIter.next();
                    // Order actions whose ConfigOA is Q are skipped, so their mode and dates stay
                    // as they are.
                    if (oOrderAction.getConfigOAVal() != ConfigurationTP.Q)
                    {
                        ret = ApController.setOrderModeForAllConfiguration(oOrderAction);
                        if (ret != ErrorCode.successCN)
                        {
                            return ErrorCode.errorCN;
                        }
                        dateHolder = new DateHolder(oOrderAction.getDueDateVal());
                        // The shift is the day difference DateTime.getDiffInDays computes between
                        // the order's changed-mode date and this order action's creation date.
                        // Each use casts it to int, which truncates toward zero, so 2.9 days
                        // shifts every date by 2 and -0.5 by 0.
                        ret = DateTime.getDiffInDays(iOrder.getChangedModeDateVal(), oOrderAction.getCreationDateVal(), dHolder);

                        if (ret == ErrorCode.successCN)
                        {
                            diff = dHolder.value;
                        }
                        else
                        {
                            return ErrorCode.errorCN;
                        }

                        // The due date, the service required date and each milestone's due and
                        // early dates move by the same whole number of days.
                        ret = DateTime.addDays(dateHolder, (int) diff);
                        if (ret != ErrorCode.successCN)
                        {
                            return ErrorCode.errorCN;
                        }

                        oOrderAction.setDueDateVal(dateHolder.value);

                        dateHolder.value = oOrderAction.getServiceRequiredDateVal();
                        ret = DateTime.addDays(dateHolder, (int) diff);
                        if (ret != ErrorCode.successCN)
                        {
                            return ErrorCode.errorCN;
                        }

                        oOrderAction.setServiceRequiredDateVal(dateHolder.value);

                        // The milestone result is not checked, so a failure there appears only on
                        // the message stack.
                        setNewMilestonesDates(oOrderAction, (int) diff);
                    }
                }
            }
            return ret;
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    public static ErrorCode setNewMilestonesDates(OmOrderAction orderAction, int diffDays)
    {
        ListSet milestones = null;
        BxMilestoneRs ms = null;
        Date msDueDate = null;
        Date msEarlyDate = null;

        try
        {
            // Each milestone of the order action gets its due and early dates moved by diffDays,
            // and dates that are null stay null.
            milestones = new ProtectableListSet(orderAction.getOA_MILESTONEsVal());
            Iterator msIter = milestones.iterator();
            while (msIter.hasNext())
            {
                ms = (BxMilestoneRs) msIter.next();
                msDueDate = ms.getDueDateVal();
                msEarlyDate = ms.getEarlyDateVal();

                if (msDueDate != null)
                    ms.setDueDateVal(DateTime.addDays(msDueDate, diffDays));

                if (msEarlyDate != null)
                    ms.setEarlyDateVal(DateTime.addDays(msEarlyDate, diffDays));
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

    public static ErrorCode propagateProductChanges(OmOrderAction iChangeOrderAction)
    {
        ErrorCode oStatus = null;

        try
        {
            ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus);
            ListSet allConfig = getAllVersions(iChangeOrderAction, oStatusH);

            ListSet changes = new TypedListSet(ApValueChange.class);
            oStatus = oStatusH.value;
            if (oStatus != ErrorCode.successCN)
            {
                IlSession.getSession().getMESSAGE_STACKVal().push(381, new TypedList(String.class), null, null, null, null, 0);
                return oStatus;
            }

            Iterator versionIter = allConfig.iterator();

            while (versionIter.hasNext())
            {
                ApVersion v = (ApVersion) versionIter.next();

                // reanimateVersion is called on the version's object before that version's value
                // changes are read.
                v.getObjVal().reanimateVersion((ApVersionInterface) v);

                changes = new ProtectableListSet(v.getValueChanges());

                if (changes.isEmpty())
                    continue;

                Iterator changeIter = changes.iterator();

                while (changeIter.hasNext())
                {
                    ApValueChange c = (ApValueChange) changeIter.next();
                    // The version is passed as both arguments of propogate. The first failing
                    // change pushes 381 and returns its status, leaving later changes and versions
                    // unpropagated.
                    oStatus = c.propogate(v, v);

                    if (oStatus != ErrorCode.successCN)
                    {
                        IlSession.getSession().getMESSAGE_STACKVal().push(381, new TypedList(String.class), null, null, null, null, 0);
                        return oStatus;
                    }
                }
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
 * <p>
 * Description: The generic Apcontroller handle all the cases with reference to
 * all pair items only, in all side effects
 * </p>
 */


	/**
	 * Sets oOccured to true if commits had occured between the start date of iChangeOrderAction and
	 * iCommitDate.
	 * 
	 * Under the new versioning mechanism, the other committed versions of the main item are checked:
	 * if one of them was committed after the start date and before iCommitDate, oOccured is set to true.
	 * Under the old versioning mechanism the original implementation is used.
	 * 
	 * @param iChangeOrderAction
	 * @param iCommitDate
	 * @param oOccured
	 * @return
	 */
	public static ErrorCode checkIfCommitsOccured(OmOrderAction iChangeOrderAction, Date iCommitDate, BooleanHolder oOccured)
	{
		// Under the old versioning mechanism the ApControllerOrig implementation answers the whole
		// call.
		if (Ilinitializer.isOldVersioningMechanism())
			return ApControllerOrig.checkIfCommitsOccured(iChangeOrderAction, iCommitDate, oOccured);

		try
		{
			ApVersion av;
			ErrorCode oStatus = null;
			Date oaStartDate = iChangeOrderAction.getStartDate();
			ApItem mainItem = null;
			ListSet allMainVersions = new TypedListSet(ApVersion.class);
			OmOrderAction orderAction = null;
			MilestoneTypeTP.MilestoneType milestoneType = MilestoneTypeTP.Committed;
			BxMilestoneRs comMilestone = null;
			Date verCommitDate = null;
			List msgParams = new TypedList(String.class);

			oOccured.value = false;
			mainItem = getMainItem(iChangeOrderAction);
			if (mainItem != null && mainItem.isMain())
			{
				// Relevant versions of the main object are compared. An empty list is an error. A
				// single version has to be the changing order action's own, so no other commit can
				// have happened.
				allMainVersions = new ProtectableListSet(mainItem.getObjVal().getRelevantVersions());

				if (allMainVersions.isEmpty())
				{
					IlSession.getSession().getMESSAGE_STACKVal().push(175, new TypedList(String.class), null, null, null, null, 0);
					return ErrorCode.errorCN;
				}

				if (allMainVersions.size() == 1) // this must be the iChangeOrderAction
				{
					oOccured.value = false;
					return ErrorCode.successCN;
				}

				Iterator versionIterator = allMainVersions.iterator();
				while (versionIterator.hasNext())
				{
					av = (ApVersion) versionIterator.next();
					orderAction = av.getOrderAction();

					// Only committed versions belonging to another order action count, and each
					// relevant version is cast to ApItem for the committed test.
					if (orderAction != null && orderAction != iChangeOrderAction && ((ApItem) av).isCommitted()) // this must be a commited version
					{
						BxMilestoneRsHolder comMilestoneH = new BxMilestoneRsHolder(comMilestone);
						oStatus = orderAction.getOAMilestoneByType(milestoneType, comMilestoneH);
						comMilestone = comMilestoneH.value;
						// A committed version whose order action has no Committed milestone is an
						// error, reported as message 535 with that order action's unit id.
						if (oStatus != ErrorCode.successCN || comMilestone == null)
						{
							msgParams.add(orderAction.getOrderUnitIdVal());
							IlSession.getSession().getMESSAGE_STACKVal().push(535, msgParams, null, null, null, null, 0);
							return ErrorCode.errorCN;
						}

						verCommitDate = comMilestone.getReachingDateVal();
						// Example: the changing order action starts at day 1, iCommitDate is day
						// 10, and another version was committed at day 4. Day 1 is before day 4
						// and day 10 is after it, so oOccured becomes true. A commit at exactly
						// day 1 or day 10 does not count, because both comparisons are strict.
						if (ApDatetime.compare(oaStartDate, verCommitDate) == -1 && ApDatetime.compare(iCommitDate, verCommitDate) == 1)
						{
							oOccured.value = true;
							return ErrorCode.successCN;
						}
					}
				}
			}
			else
			{
				IlSession.getSession().getMESSAGE_STACKVal().push(175, new TypedList(String.class), iChangeOrderAction, null, null, null, 0);
				return ErrorCode.errorCN;
			}

			oOccured.value = false;
			return ErrorCode.successCN;
		}
		catch (Exception e)
		{
			// get the message from the IlMessage given the msgCode and add it to the stack
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	public static boolean isSyncronizedItems(ApItem i_mainItem, ApItem i_otherItem)
	{
		AbstractActivity sessionAct = null;
		boolean retval = false;
		List syncObjects;

		// A missing other item, a session without an activity, or an activity with no synchronized
		// process objects all mean the items are not synchronized.
		if (i_otherItem == null)
			return retval;

		sessionAct = (AbstractActivity) IlSession.getSession().getActivityVal();
		if (sessionAct == null)
			return retval;

		syncObjects = sessionAct.getSynchronizedProcessObjects();

		if (syncObjects == null || syncObjects.isEmpty())
		{
			return retval;
		}

		// Both items' order actions must be among the activity's synchronized process objects; one
		// alone is not enough.
		if (syncObjects.contains(i_mainItem.getOrderAction()) && syncObjects.contains(i_otherItem.getOrderAction()))
		{
			retval = true;
		}

		return retval;
	}

	/**
	 * Sets oIsPermitted to true if commit is permitted, meaning no earlier non-AS version
	 * is uncommitted or belongs to a committed order action that is being cancelled.
	 * 
	 * @param iChangeOrderAction
	 * @param oIsPermitted
	 * @return
	 */
	public static ErrorCode checkIfCommitPermitted(OmOrderAction iChangeOrderAction, BooleanHolder oIsPermitted)
	{
		try {
			ApItem mainItem = null, otherItem = null;
			OmOrderAction orderAction = null;
			String allOrderActionsStr = "", currentOrderActionStr = null;
			boolean isPermitted = true, isCancellingOrderAction = false;

			// Defaults to not permitted, so every error return leaves the holder false.
			oIsPermitted.value = false;

			// And which ApObj has changed (mainItem)
			mainItem = getMainItem(iChangeOrderAction);

			if (mainItem == null || !mainItem.isMain())
			{
				// Unable to continue, we do not know who fired the ChangeMain
				IlMessage msg = new IlMessage(175);
				IlSession.getSession().getMESSAGE_STACKVal().push(msg);
				return ErrorCode.errorCN;
			}

			// The backward walk starts at the version just before the main item, proposals
			// included.
			otherItem = (ApItem) mainItem.getPreviousVersionWithProposals();

			// In synchronized mode the previous version's order action is closed before this one,
			// so no earlier versions are checked.
			if (isSyncronizedItems(mainItem, otherItem))
			{
				// will create dependency between 'future' OA and 'current' OA
				Dependency dependency = ActivityManager.getInstance().createDependencyBetweenStepInstances(otherItem.getOrderAction(),
						CloseOrderAction.class, mainItem.getOrderAction(), CloseOrderAction.class);
				// A null dependency fails the call. Otherwise otherItem is cleared, so no earlier
				// version is examined.
				if (dependency == null)
				{
					return ErrorCode.errorCN;
				}
				otherItem = null;
			}
			// Walks back until an assigned (AS) version or the start of the chain. Every
			// uncommitted version blocks the commit, and so does every committed version whose
			// order action is TC.
			while ((otherItem != null) && (otherItem.getVersionStateVal() != APStateTP.AS))
			{
				// 1. uncommitted OAs
				// 2. Cancelled Committed OAs
				if ((!otherItem.isCommitted()) || (otherItem.isCommitted() && otherItem.getOrderAction().getStatus() == OrderActionStatusTP.TC))
				{
					orderAction = otherItem.getOrderAction();

					// References are joined with a leading space before the first and a comma and
					// space before each later one, so two blockers give " R1, R2". A blocker
					// without an order action adds no text but still blocks.
					if (currentOrderActionStr == null)
						currentOrderActionStr = " ";
					else
						currentOrderActionStr = ", ";

					if (orderAction != null)
					{
						currentOrderActionStr += Utils.strCast(orderAction.getReferenceNumberVal());
						allOrderActionsStr += currentOrderActionStr;
					}

					// if one of failed OAs is cancelling OA, different message is sent
					if (!otherItem.isCommitted() && orderAction.getStatus() == OrderActionStatusTP.TC)
						isCancellingOrderAction = true;
					isPermitted = false;
				}

				otherItem = (ApItem) otherItem.getPreviousVersionWithProposals();
			}
			oIsPermitted.value = isPermitted;

			// When the commit is blocked, message 229 is used if some uncommitted blocker's order
			// action is TC, and 715 otherwise; both carry the joined references and the changing
			// order action. The method still returns successCN, and the verdict is only in
			// oIsPermitted.
			if (!oIsPermitted.value)
			{
				if (isCancellingOrderAction == true)
					IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(229, allOrderActionsStr, iChangeOrderAction));
				else
					IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(715, allOrderActionsStr, iChangeOrderAction));
			}

			return ErrorCode.successCN;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true); // get the message from the IlMessage given the msgCode and add it to the
																				// stack
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Obtains the future OAs of iChangeOrderAction: committed ones, uncommitted ones, or both when
	 * iCommitted is null. oOrderActions receives their reference numbers, or null if there are none.
	 * 
	 * @param iChangeOrderAction
	 * @param iCommitted
	 * @param oOrderActions
	 * @param oFutureOAs
	 * @return
	 */
	public static ErrorCode obtainFutureOAs(OmOrderAction iChangeOrderAction, Boolean iCommitted, StringHolder oOrderActions, ListSetHolder oFutureOAs)
	{
	    try{
		// The holder value is replaced by a ProtectableListSet constructed over the caller's set,
		// and matches are added to that; callers read the result from the holder.
		oFutureOAs.value = new ProtectableListSet(oFutureOAs.value);
		ErrorCode oStatus = null;
		ApItem mainItem = null, otherItem = null;
		OmOrderAction orderAction = null;
		// Sentinel that ApDatetime.compare overwrites before it is read.
		int result = Integer.MIN_VALUE + 1;

		oOrderActions.value = "";

		ListSet amendingOAs = new TypedListSet(OmOrderAction.class);
		ListSetHolder amendingOAsH = null;
		// And which ApObj has changed (mainItem)
		mainItem = getMainItem(iChangeOrderAction);
		if (mainItem == null || !mainItem.isMain())
		{
			IlSession.getSession().getMESSAGE_STACKVal().push(175, new TypedList(String.class), iChangeOrderAction, null, null, null, 0);
			return ErrorCode.errorCN;
		}
		else
		{
			// In case the request is of Back-Dating type, start from the item version at the due date
			// of iChangeOrderAction
			if (iChangeOrderAction.getStatus() == OrderActionStatusTP.BA)
			{
				// A back-dated (BA) order action starts from the item version at its own due date,
				// proposals excluded, instead of from the main item. A failed lookup, or a
				// non-main version at that date, is an error reported as message 175.
				ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus);
				otherItem = getItemByDate(iChangeOrderAction.getAPITEM_RELVal().getAPId(), iChangeOrderAction.getDueDateVal(), oStatusH);
				oStatus = oStatusH.value;
				if (oStatus != ErrorCode.successCN || ((otherItem != null) && !otherItem.isMain()))
				{

					TypedList tl = new TypedList(String.class);
					tl.add(0, iChangeOrderAction.getReferenceNumberVal());
					IlSession.getSession().getMESSAGE_STACKVal().push(175, tl, iChangeOrderAction, null, null, null, 0);
					return ErrorCode.errorCN;
				}
				if (otherItem == null)
				{
					// no version at the due date: start with the first version.
					otherItem = (ApItem) iChangeOrderAction.getAPITEM_RELVal().getFirstVersion();
					if (otherItem == null || !otherItem.isMain())
					{
						TypedList tl = new TypedList(String.class);
						tl.add(0, iChangeOrderAction.getReferenceNumberVal());
						IlSession.getSession().getMESSAGE_STACKVal().push(175, tl, iChangeOrderAction, null, null, null, 0);
						return ErrorCode.errorCN;
					}
				}
				// If the due date is after the start date of otherItem (or equal to it for an AS version),
				// the future versions start with the next one.
				result = ApDatetime.compare(iChangeOrderAction.getDueDateVal(), otherItem.getStartDateVal());
				// Example: a due date after the found version's start, or equal to it when that
				// version is already AS, means the version is not in the future, so the scan moves
				// to the next one. An equal start on a version that is not AS keeps it as the
				// first candidate.
				if (result > 0 || ((result == 0) && (otherItem.getVersionStateVal() == APStateTP.AS)))
					otherItem = (ApItem) otherItem.getNextVersionWithProposals();

				// Order actions that amend this one are collected so that their versions can be
				// skipped below. Only the BA path fills this list; for other statuses the holder
				// stays null and no version is skipped for that reason.
				amendingOAsH = new ListSetHolder(amendingOAs);
				iChangeOrderAction.getAmendingOA(amendingOAsH);

			}
			else
				otherItem = (ApItem) mainItem.getNextVersionWithProposals();
		}

		// Skip versions that are not in OR state and versions of amending order actions.
		while ((otherItem != null) && ((otherItem.getVersionStateExt() != APStateTP.OR)
				|| (amendingOAsH != null) && amendingOAsH.value.contains(otherItem.getOrderActionVal())))
			otherItem = (ApItem) otherItem.getNextVersionWithProposals();

		// If the first remaining candidate belongs to a synchronized order action, no future order
		// actions are reported at all.
		if (isSyncronizedItems(mainItem, otherItem))
		{
			otherItem = null;
		}

		// After the first OR candidate, later versions are visited whatever their state, following
		// the chain with proposals included.
		while (otherItem != null)
		{
			orderAction = otherItem.getOrderAction();

			// iCommitted null collects both kinds, TRUE only committed versions and FALSE only
			// uncommitted ones. Versions without an order action, or whose order action is in IN
			// status, are never reported.
			if (((iCommitted == null) || (iCommitted == true)) && (orderAction != null) && (orderAction.getOrderActionStatusVal() != OrderActionStatusTP.IN))
			{
				if (otherItem.isCommitted())
				{
					// Each reference is followed by a space, as in "R1 R2 "; an empty result
					// becomes null just before the return.
					oOrderActions.value += orderAction.getReferenceNumberVal();
					oOrderActions.value += " ";
					oFutureOAs.value.add(orderAction);
				}
			}

			if (((iCommitted == null) || (iCommitted == false)) && (orderAction != null) && (orderAction.getOrderActionStatusVal() != OrderActionStatusTP.IN))
			{
				if (!otherItem.isCommitted())
				{
					oOrderActions.value += orderAction.getReferenceNumberVal() + " ";
					oFutureOAs.value.add(orderAction);
				}
			}

			otherItem = (ApItem) otherItem.getNextVersionWithProposals();
		}

		if (oOrderActions.value.equals(""))
			oOrderActions.value = null;
		return ErrorCode.successCN;
	    }
	    catch (Exception e)
	    {
        	// get the message from the IlMessage given the msgCode and add it to the stack
            IlMessage msg = new IlMessage(3009, e, true); 
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
	    }
    }

	/**
	 * Returns the reference numbers of all future committed order actions of the given one,
	 * or null if there are none.
	 * 
	 * @param iChangeOrderAction
	 * @param oOrderActions
	 * @return
	 */
	public static ErrorCode obtainFutureCommittedOAs(OmOrderAction iChangeOrderAction, StringHolder oOrderActions)
    {
        try{
		ApItem mainItem = null, otherItem = null;
		OmOrderAction orderAction = null;

		oOrderActions.value = "";

		// And which ApObj has changed (mainItem)
		mainItem = getMainItem(iChangeOrderAction);
		if (mainItem == null || !mainItem.isMain())
		{
			IlSession.getSession().getMESSAGE_STACKVal().push(175, new TypedList(String.class), iChangeOrderAction, null, null, null, 0);
			return ErrorCode.errorCN;
		}
		else
		{
			// Unlike obtainFutureOAs, this walks getNextVersion without proposals, always starts
			// right after the main item, and applies no state, status or synchronization filter.
			otherItem = (ApItem) mainItem.getNextVersion();
		}
		

		while (otherItem != null)
		{
			if (otherItem.isCommitted())
			{
				orderAction = otherItem.getOrderAction();
				if (orderAction != null)
				{
					// Each committed later version with an order action adds that order action's
					// reference and a space; null means there were none.
					oOrderActions.value += orderAction.getReferenceNumberVal() + " ";
				}
			}

			otherItem = (ApItem) otherItem.getNextVersion();
		}

		if (oOrderActions.value.equals(""))
			oOrderActions.value = null;
		return ErrorCode.successCN;
        }
        catch (Exception e)
        {
        	// get the message from the IlMessage given the msgCode and add it to the stack
            IlMessage msg = new IlMessage(3009, e, true); 
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * Returns true if an order action can be a parent OA for a migrate order action
     *
     * @param iOrderActionType the order action Type
     * @return
     */
    static public boolean isParentMigrateOA(ActionTypeTP.ActionType iOrderActionType)
	{
    	try
		{
			// Pure lookup in OaNameGroup; an exception yields false.
			OaNameGroup nameGroup = OaNameGroup.getInstance();
			return nameGroup.isMigrateParentOA(iOrderActionType);
    	}
    	catch (Exception e)
		{
			// get the message from the IlMessage given the msgCode and add it to the stack
			IlMessage msg = new IlMessage(3009, e, true); 
			IlSession.getSession().getMessageStack().push(msg);
		}
		return false;
	}

    /**
     * Returns true if an order action can be a child OA for a migrate order action
     *
     * @param iOrderAction the order action
     * @return
     */
    static public boolean isChildMigrateOA(OmOrderAction iOrderAction)
    {
    	try
    	{
			ActionTypeTP.ActionType orderActionType = iOrderAction.getOrderTypeNameVal();
			OmOrderUnitHolder oParentOrderUnit;
	        OmOrderUnit ou;
	        OmOrderAction parentOrderAction = null;
			OaNameGroup nameGroup = OaNameGroup.getInstance();
			// A child migrate type answers true directly. Otherwise the order action qualifies
			// only when its parent order unit is an order action whose type is a parent migrate
			// type.
			if (nameGroup.isMigrateChildOA(orderActionType))
			{
				return true;
			}

			oParentOrderUnit = new OmOrderUnitHolder();
			iOrderAction.getParentOrderUnit(oParentOrderUnit);
			ou = oParentOrderUnit.value;
	        if (ou instanceof OmOrderAction)
	        {
	        	parentOrderAction = (OmOrderAction)ou;
	        }
	        else
	        {
	        	return false;
	        }
	        return isParentMigrateOA(parentOrderAction.getOrderTypeNameVal());
		}
		catch (Exception e)
		{
		    IlMessage msg = new IlMessage(3009, e, true); // get the message from the IlMessage given the msgCode and add it to the stack
		    IlSession.getSession().getMessageStack().push(msg);
		}
		return false;
	}

    /**
     * The function scans the supplied orderactions and, for the migrated items among their versions,
     * finds the oa that created the source item. Such an oa that is an amendment is replaced by
     * its parent.
     * The function returns a list containing all these migrated-oas.
     * In case none of the supplied orderactions is a destination migrate OA, the function returns
     * an empty collection.
     * @param iOrderActions
     * @return
     */
    public static ListSet getSourceMigrateOAs(ListSet iOrderActions)
    {
    	try
		{
    		 ListSet versions = new TypedListSet(ApVersion.class);
             ApVersion version = null;
             OmOrderAction migratedOA = null;
             ListSet migratedOAs = new TypedListSet(OmOrderAction.class);

             boolean foundRelevantOA = false;

             // First pass: unless at least one of the given order actions is a destination migrate
             // one, the shared empty set is returned and no versions are read.
             Iterator orderActionIterator = iOrderActions.iterator();
         
             while (orderActionIterator.hasNext())
             {
                     OmOrderAction oa = (OmOrderAction)orderActionIterator.next();
                     if (isDestinationMigrateOA(oa))
                     {
                             foundRelevantOA = true;
                     }
             }

             if (foundRelevantOA == false)
             {
                     return EpiCollections.EMPTY_LISTSET;
             }

             orderActionIterator = iOrderActions.iterator();

             while (orderActionIterator.hasNext())
             {
                     OmOrderAction oa = (OmOrderAction)orderActionIterator.next();
                     versions = new ProtectableListSet(oa.getAP_VERSIONsVal());

                     Iterator versionIterator = versions.iterator();
                     while (versionIterator.hasNext())
                     {
                             ApVersion v = (ApVersion)versionIterator.next();
                             if (v instanceof ApItem)

                             {
                                     // For item versions, the migrated-from item version is read,
                                     // and the rest of the loop body works on that version.
                                     version = ((ApItem)v).getMIGRATED_ITEMVal();
                             }
                             if (version != null)
                             {
                            	 /* 
                            	  * If this is the current version we will get the prev one
                            	  * since this one pointing to destination item within itself
                            	  * and not to src item
                            	  */
                            	 
                            	 if (((ApItem)version).hasChangedAttr("MIGRATED_TO_ITEM"))
                            	 {
                            		 version = version.getPreviousVersion();
                            	 }
                            	 if (version != null)
                            	 {
	                            	 migratedOA = version.getOrderAction();
	                            	 // A source order action whose parent relation is AM is
	                            	 // replaced by its parent order unit, so the result holds the
	                            	 // amended order action rather than the amendment.
	                            	 if ((migratedOA != null) && (migratedOA.getParentRelationVal() == OrderActionParentRelationTP.AM))
	                            	 {
	                            		 OmOrderUnitHolder migratedOAH = new OmOrderUnitHolder(migratedOA);
	                            		 migratedOA.getParentOrderUnit(migratedOAH);
	                            		 migratedOA = (OmOrderAction)migratedOAH.value;
	                            	 }
	                                 migratedOAs.add(migratedOA);
                            	 }
                             }
                     }
             }

             return migratedOAs;
    	}
    	catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true); // get the message from the IlMessage given the msgCode and add it to
																				// the stack
			IlSession.getSession().getMessageStack().push(msg);
		}
		return EpiCollections.EMPTY_LISTSET;
	}

    /**
     * Checks if an orederaction has ever been migrated,
     * i.e. if all its items has same source
     * @param iOA
     * @return
     */
    public static boolean isMigratedOrderAction(OmOrderAction iOA)
    {
    	try
    	{
    		ListSet apObjs = new TypedListSet(ApObj.class);
			ListSet versions = new TypedListSet(ApVersion.class);
			ApItem preversion = null;
			OmOrderAction migratedOA = null;
			// For a cancelling child (parent relation CA), the parent order action's versions are
			// examined instead of its own.
			if (iOA.getParentRelationVal() == OrderActionParentRelationTP.CA)
			{
				OmOrderUnitHolder migratedOAH = new OmOrderUnitHolder(migratedOA);
				iOA.getParentOrderUnit(migratedOAH);
				migratedOA = (OmOrderAction)migratedOAH.value;
			}
			// If we have parent main oa (in case of cancel order),
			// we should check all versions that this oa is responsible
			if (migratedOA != null) 
			{
				versions = new ProtectableListSet(migratedOA.getAP_VERSIONsVal());
			}
			else 
			{
				versions = new ProtectableListSet(iOA.getAP_VERSIONsVal());
			}
			Iterator versionIterator = versions.iterator();
			while (versionIterator.hasNext())
			{
				ApVersion v = (ApVersion)versionIterator.next();
				if (v instanceof ApItem)
				{
					// The migrated-to objects of each item version and of its previous version
					// accumulate in apObjs across the loop. The method answers true as soon as the
					// set holds exactly one entry after an item is processed.
					apObjs.add(((ApItem)v).getMIGRATED_TO_ITEMObj());
					preversion = (ApItem)v.getPreviousVersion();
					if (preversion != null)
					{
						apObjs.add(preversion.getMIGRATED_TO_ITEMObj());
					}
					if (apObjs.size() == 1)
					{
						return true;
					}
				}
			}
			return false;
    	}
    	catch (Exception e)
		{
        	// get the message from the IlMessage given the msgCode and add it to the stack
            IlMessage msg = new IlMessage(3009, e, true); 
            IlSession.getSession().getMessageStack().push(msg);
		}
		return false;

	}

    // 1. If the order is in state done, then the OA is not valid for creating a new order action.
    // 2. If the order action is in state canceling or cancel, or it is a CA child,
    //    and the order action of the first version from the cancelled one is in state canceling or cancel,
    //    a new OA can not be created.
    public static boolean isValidForOACreation(OmOrderAction iOrderAction, ActionTypeTP.ActionType iOrderActionType)
    {
	try
	{

        OrderActionStatusTP.OrderActionStatus currentStatus = null;
       	OrderActionStatusTP.OrderActionStatus provideStatus = null;
       	String decodeValue = null;
       	String referenceNum = null;
           
        ApVersion version = null;
        ApItem apMainItem = null;
        List msgParams = new TypedList(String.class);
        OmOrder order = iOrderAction.getOrderVal(false);
        OmOrderAction oa = null;
        // An order in DO status rejects any new order action with message 3069.
        if(order.getOrderStatusVal() == OrderStatusTP.DO) { 
          	IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(3069));
          	return false;
	       }
    	   currentStatus = iOrderAction.getOrderActionStatusVal();
    	   // Only cancelled or cancelling order actions (CA, TC) and cancelling children need the
    	   // deeper check; all others are valid.
    	   if (currentStatus == OrderActionStatusTP.CA || currentStatus == OrderActionStatusTP.TC || iOrderAction.getParentRelationVal() == OrderActionParentRelationTP.CA)
    	   {
               // Find the main order action
               apMainItem = getMainItem(iOrderAction);
               if (apMainItem == null || !apMainItem.isMain())
               {
                   IlSession.getSession().getMESSAGE_STACKVal().push(175, new TypedList(String.class), iOrderAction, null, null, null, 0);                   
    			   return false;
               }

               //get the first version from the cancelled one
               version = apMainItem.getFirstVersionFromCancelled();
               
               // The version from getFirstVersionFromCancelled decides the case. If it is already
               // AS, creation is allowed, and the same holds when it has no order action.
               if (version.getVersionStateVal() == APStateTP.AS)
               {
            	   return true;
               }
               
               oa = version.getOrderAction();
               if(oa == null) {
                   return true;     
               }
               
    		   provideStatus = oa.getOrderActionStatusVal();
    		   // When that version's order action is itself CA or TC, creation is refused. With no
    		   // requested type the refusal is silent; otherwise message 200 gives the decoded
    		   // type and the blocking reference number.
    		   if( provideStatus == OrderActionStatusTP.CA || provideStatus == OrderActionStatusTP.TC )
    		   {
	            	if (iOrderActionType == null){
	    				return false;
	    			}
	            	referenceNum = oa.getReferenceNumberVal();
	            	decodeValue = iOrderActionType.getDecode(IlSession.getSession().getLocale());
	                msgParams.add(decodeValue);
	                msgParams.add(referenceNum);
	            	IlSession.getSession().getMESSAGE_STACKVal().push(200, msgParams, null, null, null, null, 0);
	                return false;
    		   }
    		}
    		return true;
	    }
	    catch (Exception e)
	    {
        	// get the message from the IlMessage given the msgCode and add it to the stack
            IlMessage msg = new IlMessage(3009, e, true); 
            IlSession.getSession().getMessageStack().push(msg);
	    }
	    return false;
    }


	public static String getCidByApId(String iItemId, String iOaId) {
		try {
			ErrorCode oStatus = ErrorCode.successCN;
			OmOrderAction orderAction = null;
			boolean getActive = false;
			ApObj obj = null;
			ApItem item = null;
			PcCatalogItem catalogItem = null;

			// With an order action unit id, the item is resolved in that order action's context;
			// without one, the object's first version is used.
			if (iOaId != null) {
				OmOrderActionHolder orderActionH = new OmOrderActionHolder(
						orderAction);
				oStatus = OmOrderAction.getOrderActionByUnitId(iOaId,
						getActive, orderActionH);
				orderAction = orderActionH.value;

				// An unknown order action, or a failed unit lookup, returns null without a message
				// from this method.
				if ((oStatus != ErrorCode.successCN) || (orderAction == null)) {
					return null;
				}

				ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus);
				item = getItemByOA(iItemId, orderAction, oStatusH);
				oStatus = oStatusH.value;

			} else {
				obj = ApObj.getObjById(iItemId);
				if (obj == null) {
					return null;
				}

				item = (ApItem) obj.getFirstVersion();
			}

			if ((item == null) || (oStatus != ErrorCode.successCN)) {
				return null;
			}

			catalogItem = item.getCatalogItem();

			if (catalogItem == null) {
				return null;
			}

			// The result is the CId of the resolved item's catalog item; a missing item or catalog
			// item gives null.
			return catalogItem.getCIdVal();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	public static ListSet getNotActiveItemsByOA(OmOrderAction iOrderAction,
			APStatusTP.APStatus iStatus, ErrorCodeHolder oStatusH) {
		try {
			ApVersion ver = null;
			ApValueChange valueChange = null;
			ApItem retItem = null;
			ListSet changedItems = new TypedListSet(ApVersion.class);
			ListSet retSet = new TypedListSet(ApItem.class);
			ListSet versions = getAllVersions(iOrderAction, oStatusH);
			if (oStatusH.value != ErrorCode.successCN) {
				IlSession.getSession().getMESSAGE_STACKVal().push(
						381, new TypedList(String.class), null, null,
						null, null, 0);
				return EpiCollections.EMPTY_LISTSET;
			}

			for (Iterator _itr_ver = versions.iterator(); _itr_ver.hasNext();) {
				ver = (ApVersion) _itr_ver.next();

				// getValueChanges is called only for its effect, and its result is not used. The
				// ApValueChange is then found by member name: the AP id, two underscores and
				// "itemStatus", so AP id A1 gives "A1__itemStatus".
				ver.getObjVal().getValueChanges();
				valueChange = (ApValueChange) Uti
						.isMem(ApValueChange.class, Utils.strCast(ver
								.getAPId())
								+ "__"
								+ "itemStatus");

				if (valueChange != null) {
					// A version is kept only if that value change reports a change for it and its
					// current item status equals iStatus; the second loop then drops non-item
					// versions.
					if (valueChange.hasChanged(ver)) {
						if (ver.getItemStatusVal() == iStatus)
							changedItems.add(ver);

					}
				}

			}

			for (Iterator _itr_c = changedItems.iterator(); _itr_c.hasNext();) {
				ApVersion c = (ApVersion) _itr_c.next();
				if (c instanceof ApItem) {
					retItem = (ApItem) c;
					retSet.add(retItem);
				}

			}

			return retSet;

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return EpiCollections.EMPTY_LISTSET;
		}
	}

	/**
	 * Overload taking a plain ErrorCode. It builds a new holder around that value, so any status
	 * the main overload sets does not reach the caller.
	 */
	public static ListSet getNotActiveItemsByOA(OmOrderAction iOrderAction,
			APStatusTP.APStatus iStatus, ErrorCode oStatus) {
		try {
			return getNotActiveItemsByOA(iOrderAction, iStatus,
					new ErrorCodeHolder(oStatus));
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return EpiCollections.EMPTY_LISTSET;
		}
	}

	public static boolean isCatalogItemTypeInList(
			CatalogItemTypeTP.CatalogItemType iCatalogItemType, ListHolder io_iListOf) {
		try {
			// Membership is tested with ==, and an empty list gives false.
			for (Iterator _itr = io_iListOf.value.iterator(); _itr.hasNext();) {
				CatalogItemTypeTP.CatalogItemType o = (CatalogItemTypeTP.CatalogItemType) _itr.next();
				if (o == iCatalogItemType)
					return true;
			}
			return false;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}

	/**
	 * Two-argument form that passes null for the replace-offer list, so the replace-offer
	 * collection step at the end of the main overload does not run.
	 */
	public static ErrorCode checkForWithdrawCancelAllInvolvedOA(
			OmOrderAction iOrderAction, ListSetHolder oOrderActions) {
		try {
			return checkForWithdrawCancelAllInvolvedOA(iOrderAction, oOrderActions, null);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Adds to oOrderActions the order actions that must be cancelled together with iOrderAction.
	 * These are the pending order actions of its main item and, when a mandatory root relation
	 * would fall to its minimum, the order actions of the offer's other products. When
	 * ioSetCancelReason.value is true, they also get system cancel reason P or M respectively.
	 */
	public static ErrorCode checkForCancelAllInvolvedOA(
			OmOrderAction iOrderAction, ListSetHolder oOrderActions,
			BooleanHolder ioSetCancelReason) {
		if (Ilinitializer.isOldVersioningMechanism())
			return ApControllerOrig.checkForCancelAllInvolvedOA(iOrderAction,
					oOrderActions, ioSetCancelReason);
		try {
			// The holder value is replaced by a ProtectableListSet built over the caller's set,
			// and everything found is added to that.
			oOrderActions.value = new ProtectableListSet(oOrderActions.value);
			String apId = null;
			ListSet pendingOAs = new TypedListSet(OmOrderAction.class);
			ListSet toBeCancelledProductsOAs = new TypedListSet(
					OmOrderAction.class);
			mellano.oms.infra.domains.ActionTypeTP.ActionType orderActionType = null;
			OmOrderAction orderAction = null;
			ListSet products = new TypedListSet(ApVersionHeader.class);
			ApItem mainitem = null;
			ApItem product = null;
			ApOffer offer = null;
			SystemOACancelReasonTP.SystemOACancelReason systemCancelReason = null;
			Relation rootRelation = null;
			BooleanValTP.BooleanVal isMandatory = null;
			// -2147483647 marks a quantity that is not set; reading that value back from the
			// relation is treated as an error below.
			int minimumQuantity = -2147483647;
			int maximumQuantity = -2147483647;
			int assocInstancesQuantity = -2147483647;
			ListSet assocInstances = new TypedListSet(ApVersion.class);

			mainitem = iOrderAction.getAPITEM_RELVal();
			// No main item, or a fictitious one, means nothing else is involved.
			if (mainitem == null || mainitem.isFictitious()) {
				return ErrorCode.successCN;
			}
			apId = mainitem.getAPId();
			orderActionType = iOrderAction.getOrderTypeNameVal();
			// Pending order actions are gathered only when isCheckForPendingOAs asks for it. A
			// pending entry that is the main item's own order action is still added, but its
			// cancel reason is not changed.
			if (isCheckForPendingOAs(mainitem)) {
				pendingOAs = new ProtectableListSet(ApManager
						.getPendingOAs(apId));
				if (ioSetCancelReason.value) {
					systemCancelReason = SystemOACancelReasonTP.P;
					for (Iterator _itr_p = pendingOAs.iterator(); _itr_p
							.hasNext();) {
						OmOrderAction p = (OmOrderAction) _itr_p.next();
						if (p != mainitem.getOrderAction()) {
							p.setSystemCancelReasonVal(systemCancelReason);
						}

					}

				}

				oOrderActions.value.addAll(pendingOAs);
			}
			// In offer hierarchy mode only pending order actions are collected, and the
			// mandatory-product cascade is not evaluated.
			if (Ilinitializer.isOfferHierarchyMode()) {
				return ErrorCode.successCN;
			}

			// The cascade runs only when OmHooks asks for all mandatory order actions to be
			// included. A missing offer is an error, reported as message 176 with the product
			// definition version and name.
			if (OmHooks.includeAllMandatoryOAsForCancelDiscontinue(iOrderAction)) {
				offer = mainitem.getOffer();
				if (offer == null) {
					IlMessage msg = new IlMessage(176, Utils
							.strCast(mainitem.getProductDefVerVal()), Utils
							.strCast(mainitem.getMainItem()
									.getProductDefinition().getNameByPurpose(
											null).getNameTextVal()));
					IlSession.getSession().getMESSAGE_STACKVal().push(msg);
					return ErrorCode.errorCN;
				}
				products = new ProtectableListSet(offer
						.getProductsFirstVersion());
				if (products.isEmpty()) {
					IlSession.getSession().getMessageStack().push(
							new IlMessage(381));
					return ErrorCode.errorCN;
				}
				// An offer with a single product has nothing to cascade to.
				if (products.size() > 1) {
					rootRelation = mainitem.getRootRelationVal();
					if (rootRelation == null) {
						IlSession.getSession().getMessageStack().push(
								new IlMessage(381));
						return ErrorCode.errorCN;
					}
					isMandatory = rootRelation.getIsMandatoryVal();
					if (isMandatory == BooleanValTP._1) {
						minimumQuantity = rootRelation.getMinimumQuantityVal();
						maximumQuantity = rootRelation.getMaximumQuantityVal();

						if ((minimumQuantity == -2147483647)
								|| (maximumQuantity == -2147483647)) {
							IlSession.getSession().getMessageStack().push(
									new IlMessage(381));
							return ErrorCode.errorCN;
						}
						// When the relation allows more than its minimum, the active instances are
						// counted in the offer's context at the order action's due date. Instances
						// whose product's order action is already TC or CA are subtracted.
						if (maximumQuantity > minimumQuantity) {
							ApContext.setUser("checkForCancelAllInvolvedOA");
							offer.setContext(null, iOrderAction
									.getDueDateVal(), false);
							try {
								assocInstances = new ProtectableListSet(offer
										.getRelationInstances(rootRelation, APStatusTP.AC));
								if (assocInstances.isEmpty()) {
									IlSession.getSession()
											.getMessageStack().push(
													new IlMessage(381));
									return ErrorCode.errorCN;
								}
								assocInstancesQuantity = assocInstances.size();
								for (Iterator _itr_a = assocInstances
										.iterator(); _itr_a.hasNext();) {
									ApVersion a = (ApVersion) _itr_a.next();
									product = a
											.getSubordinateItem();
									orderAction = product.getOrderAction();
									if ((orderAction != null)
											&& ((orderAction
													.getOrderActionStatusVal() == OrderActionStatusTP.TC) || (orderAction
													.getOrderActionStatusVal() == OrderActionStatusTP.CA))) {
										assocInstancesQuantity = assocInstancesQuantity - 1;
									}

								}
							} finally {
								ApContext.resetUser();
							}
						}

						// Example: minimum 1, maximum 3 and two active instances, one with a TC
						// order action, leave a count of 1. That is not above the minimum, so the
						// other products' order actions are added. With minimum equal to maximum,
						// the cascade always applies and nothing is counted.
						if (minimumQuantity == maximumQuantity
								|| (!assocInstances.isEmpty() && assocInstancesQuantity <= minimumQuantity)) {
							systemCancelReason = SystemOACancelReasonTP.M;
							for (Iterator _itr_p = products.iterator(); _itr_p
									.hasNext();) {
								ApVersionHeader p = (ApVersionHeader) _itr_p
										.next();
								// The main item's own entry and products already AS are excluded.
								// Order actions are added even when no cancel reason is being set.
								if (!p.isThisVersion(mainitem)
										&& (p.getItemStatusVal() != APStatusTP.AS)) {
									orderAction = p.getVersionVal()
											.getOrderAction();
									if ((orderAction != null) && (ioSetCancelReason.value)) {
										orderAction
												.setSystemCancelReasonVal(systemCancelReason);
									}
									if (orderAction != null) {
										toBeCancelledProductsOAs
												.add(orderAction);
									}
									orderAction = null;
								}
							}
							oOrderActions.value
									.addAll(toBeCancelledProductsOAs);

						}
					}
				}
			}
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}	

/**
 * Collects cancelling order actions to withdraw. For a provide or reestablish order action over an
 * offer with several products and a non-mandatory root relation, each other unassigned product
 * with a mandatory root relation is examined. Its active relation instances whose product order
 * action is TC supply their active cancelling children. Separately, a parent order action in a
 * replace-offer group fills toBeWithdrawnReplaceOfferOAs, when given and empty, with the
 * cancelling order actions of the group's other members.
 */
public static ErrorCode checkForWithdrawCancelAllInvolvedOA(
        OmOrderAction iOrderAction, ListSetHolder oOrderActions, List<OmOrderAction> toBeWithdrawnReplaceOfferOAs ) {
        if (Ilinitializer.isOldVersioningMechanism())
            return ApControllerOrig
                    .checkForWithdrawCancelAllInvolvedOA(iOrderAction,
                            oOrderActions, toBeWithdrawnReplaceOfferOAs);
        try {
            oOrderActions.value = new ProtectableListSet(oOrderActions.value);
            ListSet toBeWithdrawnProductsOAs = new TypedListSet(
                    OmOrderAction.class);
            mellano.oms.infra.domains.ActionTypeTP.ActionType orderActionType = null;
            OmOrderAction orderAction = null;
            ListSet products = new TypedListSet(ApVersionHeader.class);
            ApItem mainitem = null;
            ApItem product = null;
            ApOffer offer = null;
            Relation rootRelation = null;
            Relation tmpRootRelation = null;
            BooleanValTP.BooleanVal isMandatory = null;
            int assocInstancesQuantity = -2147483647;
            ListSet assocInstances = new TypedListSet(ApVersion.class);

            mainitem = iOrderAction.getAPITEM_RELVal();
            // No main item, or a fictitious one, involves nothing.
            if (mainitem == null || mainitem.isFictitious()) {
                return ErrorCode.successCN;
            }
            orderActionType = iOrderAction.getOrderTypeNameVal();
            offer = mainitem.getOffer();
            if (offer == null) {
                IlMessage msg = new IlMessage(176, Utils
                        .strCast(mainitem.getProductDefVerVal()), Utils
                        .strCast(mainitem.getMainItem().getProductDefinition()
                                .getNameByPurpose(null).getNameTextVal()));
                IlSession.getSession().getMESSAGE_STACKVal().push(msg);
                return ErrorCode.errorCN;
            }
            products = new ProtectableListSet(offer.getProductsFirstVersion());
            if (products.isEmpty()) {
                IlSession.getSession().getMessageStack().push(
                        new IlMessage(381));
                return ErrorCode.errorCN;
            }
            // Only provide and reestablish order actions over an offer with more than one product
            // take part in the product check.
            if ((isProvideOA(orderActionType)
                    || OaNameGroup.getInstance().isReestablishOA(orderActionType)) && products.size() > 1) {
                rootRelation = mainitem.getRootRelationVal();
                if (rootRelation == null) {
                    IlSession.getSession().getMessageStack().push(
                            new IlMessage(381));
                    return ErrorCode.errorCN;
                }
                isMandatory = rootRelation.getIsMandatoryVal();
                if (isMandatory != BooleanValTP._1) {
                    for (Iterator _itr_p = products.iterator(); _itr_p
                            .hasNext();) {
                        ApVersionHeader p = (ApVersionHeader) _itr_p.next();
                        if (!p.isThisVersion(mainitem)
                                && (p.getItemStatusVal() != APStatusTP.AS)) {
                            orderAction = p.getVersionVal()
                                    .getOrderAction();
                            tmpRootRelation = ((ApItem) p.getVersionVal())
                                    .getRootRelationVal();
                            // Only products whose own root relation is mandatory are examined.
                            // Finding no active instance for such a relation is an error, message
                            // 381.
                            if (tmpRootRelation.getIsMandatoryVal() == BooleanValTP._1) {
                                assocInstances = new ProtectableListSet(offer
                                        .getRelationInstances(
                                                tmpRootRelation, APStatusTP.AC));
                                if (!assocInstances.isEmpty()) {
                                    assocInstancesQuantity = assocInstances
                                            .size();
                                    for (Iterator _itr_a = assocInstances
                                            .iterator(); _itr_a.hasNext();) {
                                        ApVersion a = (ApVersion) _itr_a.next();
                                        product = a
                                                .getSubordinateItem();

                                        orderAction = product.getOrderAction();
                                        if ((orderAction != null)
                                                && orderAction.getStatus() == OrderActionStatusTP.TC) { 
                        					// Collect the active cancelling child OAs
                        					// of this order action to be withdrawn.
                        					List<String> iDs = orderAction.getChildrenIdsVal();
                        					// Children are resolved by id, and only active ones
                        					// whose parent relation is CA are taken.
                        					if(iDs != null && !iDs.isEmpty() ) {
                        						for ( String id:iDs) {
                        							OmOrderAction cancellingOa = OmOrderAction.findAnyOrderActionByID(id);
                        							if ( (null != cancellingOa) && cancellingOa.isActive() &&
                        									cancellingOa.getparentRelation() == OrderActionParentRelationTP.CA) {
                        								toBeWithdrawnProductsOAs.add(cancellingOa);
                        							}
                        						}        						
                        					}
                                        }
                                        orderAction = null;
                                    }
                                } else {
                                    IlSession.getSession().getMessageStack()
                                            .push(new IlMessage(381));
                                    return ErrorCode.errorCN;
                                }
                            }
                        }
                    }
                    oOrderActions.value.addAll(toBeWithdrawnProductsOAs);
                }
            }			
			OmOrderUnitHolder oParentOrderUnit = new OmOrderUnitHolder();
			// A failure to read the parent order unit is returned as is, after the product-based
			// order actions have already been added to oOrderActions.
			ErrorCode ret = iOrderAction.getParentOrderUnit(oParentOrderUnit);
            if ( ret != ErrorCode.successCN)
            	return ret;
			OmOrderUnit originalOrderUnit = oParentOrderUnit.value;
			if (originalOrderUnit instanceof OmOrderAction) {
				OmOrderAction originalOrderAction = (OmOrderAction) originalOrderUnit;
				
				//Collect all Replace Offer Cancellation OAs active under
				//current order item group.
				if ( isPartOfReplaceOfferGroup(originalOrderAction) &&
						(toBeWithdrawnReplaceOfferOAs != null) &&
						toBeWithdrawnReplaceOfferOAs.isEmpty()) 
					getAllReplaceOfferCancelingOA(originalOrderAction,
							toBeWithdrawnReplaceOfferOAs);
            } 
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

	public static void setClassAttrToUnknown(Object obj) {
		try {
			// Wrapper that turns exceptions from IlEntity.setClassAttrToUnknown into message 3009.
			IlEntity.setClassAttrToUnknown(obj);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	public static ErrorCode setProductCommitted(String iOaId) {
		try {
			// Marks the main item of the order action with this unit id as committed by setting
			// its committed indicator to _1; when there is no main item, message 175 is pushed.
			ApItem item = getItemByOAId(iOaId);
			if (item == null) {
				IlSession.getSession().getMESSAGE_STACKVal().push(
						175, new TypedList(String.class), null, null,
						null, null, 0);
				return ErrorCode.errorCN;
			}
			item.setIsCommittedIndVal(BooleanValTP._1);
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	public static ErrorCode checkValidRetroActiveOA(OmOrderAction iOrderAction) {
		try {
			ErrorCode oStatus = null;
			ApItem currentItem = null;
			ApItem assignedItem = null;
			// A null order action pushes message 398 naming the parameter i_orderAction.
			if (iOrderAction == null) {
				IlSession.getSession()
						.getMESSAGE_STACKVal()
						.push(
								398,
								EpiCollections
										.singletonTypedList(String.class,
												"i_orderAction"), null, null,
								null, null, 0);
				return ErrorCode.errorCN;
			}
			currentItem = iOrderAction.getAPITEM_RELVal();
			if (currentItem == null) {
				IlSession.getSession().getMESSAGE_STACKVal().push(
						164, new TypedList(String.class), null, null,
						null, null, 0);
				return ErrorCode.errorCN;
			}
			ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus);
			assignedItem = getCurrentlyAssignedItem(currentItem.getAPId(),
					oStatusH);
			oStatus = oStatusH.value;
			if (oStatus != ErrorCode.successCN) {
				IlSession.getSession().getMESSAGE_STACKVal().push(
						381, new TypedList(String.class), null, null,
						null, null, 0);
				return ErrorCode.errorCN;
			}

			// Example: the currently assigned version starts at day 12 and the order action is due
			// at day 10. The assigned start is later, so the order action is rejected with message
			// 232 showing that start in GUI format. A due date on or after the start passes.
			if ((assignedItem != null)
					&& (ApDatetime.compare(assignedItem.getStartDateVal(),
							iOrderAction.getDueDateVal()) == 1)) {
				IlSession.getSession().getMESSAGE_STACKVal().push(
						232,
						EpiCollections.singletonTypedList(String.class, DateTime.toGUIDateFormat(
								assignedItem.getStartDateVal())), null,
						null, null, null, 0);
				return ErrorCode.errorCN;
			}
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}



    public static ErrorCode cancelAmendedItems(
                            OmOrderAction iAmendingOrderAction,
                            OmOrderAction iParentOrderAction)
    {
        try {
            String referenceNum = null;
            ErrorCode oStatus = null;
            Date currentDate = null;

            // This method is called in order to cancel or remove from last versions all items that werre amended or removed by the amending order action
           // this is part of the timeTravel process
           // first take current date, everything that not committed before this date shouldn't be cancelled
            // cancel current Order Action version of order Item
            DateHolder currentDateH = new DateHolder(currentDate);
            // The current date is taken first. Items of the amending order action are cancelled at
            // that date, then the parent's items are revived, and a failure of either step names
            // the order action concerned in message 206 or 207.
            oStatus = DateTime.getCurrentDate(currentDateH);
            currentDate = currentDateH.value;

            if (oStatus != ErrorCode.successCN) {
                return oStatus;
            }

            // true is passed as WithdrawalAmend.
            oStatus = cancelItems(iAmendingOrderAction, currentDate, true);
            if (oStatus != ErrorCode.successCN) {
                referenceNum = iAmendingOrderAction.getReferenceNumberVal();
                IlSession.getSession().getMESSAGE_STACKVal().push(
                    206,
                    EpiCollections.singletonTypedList(
                        String.class,
                        referenceNum),
                    null,
                    null,
                    null,
                    null,
                    0);
                return oStatus;
            }

                 // revive items that are impacted by the timeTravel process
            oStatus = reviveItems(iParentOrderAction, iAmendingOrderAction);
            if (oStatus != ErrorCode.successCN) {
                referenceNum = iParentOrderAction.getReferenceNumberVal();
                IlSession.getSession().getMESSAGE_STACKVal().push(
                    207,
                    EpiCollections.singletonTypedList(
                        String.class,
                        referenceNum),
                    null,
                    null,
                    null,
                    null,
                    0);
                return oStatus;
            }
            return ErrorCode.successCN;
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    public static ErrorCode reviveItems(
                            OmOrderAction iRevivedOrderAction,
                            OmOrderAction iAmendingOrderAction)
    {
        try {
            ApVersion amendVersion = null;
            ErrorCode oStatus = null;
            String    actionTypeRVal = null;

            // This method is called in order to revive previous version of items that were cancelled by the amending oa.
            // This is part of the timeTravel process.
            // get all versions of this item
            ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus);
            ListSet allVersions = getAllVersions(iRevivedOrderAction, oStatusH);
            oStatus = oStatusH.value;

            if (oStatus != ErrorCode.successCN) {
                IlSession.getSession().getMESSAGE_STACKVal().push(
                    381,
                    new TypedList(String.class),
                    null,
                    null,
                    null,
                    null,
                    0);
                return oStatus;
            }

            Iterator _itr_v = allVersions.iterator();
            while (_itr_v.hasNext()){
                ApVersion v = (ApVersion) _itr_v.next();
                // A version is revived when its object has a version tied to the amending order
                // action.
                amendVersion = v.getObjVal().getVersionByInputOA(iAmendingOrderAction);
                // try to revive the amend item version
                if (amendVersion != null) {
                    oStatus = v.reviveVersion();
                    if (oStatus != ErrorCode.successCN) {
                        // The first failed revive ends the loop with its status, without pushing a
                        // message.
                        return oStatus;
                    }
                }
                else {
                    // Charge codes without such a version are revived as well, except one whose
                    // action type equals ComponentEventTP.R followed by its main item's action
                    // type. Any other version without an amending version is left alone.
                    if ( v instanceof ApChargeCode ) {
                        actionTypeRVal = ComponentEventTP.R+Utils.strCast(((ApItem)v).getMainItem().getActionTypeVal());

                        if (Utils.strCast(((ApItem)v).getActionTypeVal()).equals(actionTypeRVal)) {
                            continue;
                        }
                        else {
                            oStatus = v.reviveVersion();
                            if (oStatus != ErrorCode.successCN) {
                                return oStatus;
                            }
                        }
                    }
                }
            }
            return ErrorCode.successCN;
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    public static ErrorCode InitEvents()
    {
        try {
            // Both consumers are registered with EventMode.asyncCN. Each forwards to a static
            // callback: new-product events go to NewProductCb and SF activity events to
            // processAsyncResponseOfSFAssignmentsCb.
            EventConsumer evtConsumer = new OmsEventConsumer() {
            public void eventAvailable(Event event) {
                    NewProductCb(event);
                }
            };

           EventMode evtMode = EventMode.asyncCN;

           EventManager evtMgr = EventManagerFactory.get();
           evtMgr.addConsumer(evtConsumer, ApNewProductEvent.type, evtMode);

           //Add consumer for HandleSFActivitiesEvent
           EventConsumer handleSFActivitiesConsumer = new OmsEventConsumer() {
               public void eventAvailable(Event event) {
                   processAsyncResponseOfSFAssignmentsCb(event);
               }
           };

           EventMode handleSFActivitiesMode = EventMode.asyncCN;

           EventManager handleSFActivitiesMgr = EventManagerFactory.get();
           handleSFActivitiesMgr.addConsumer(handleSFActivitiesConsumer, HandleSFActivitiesEvent.type, handleSFActivitiesMode);
        }
        catch (Exception e) {
            // A registration failure is logged, pushes 3009 and returns errorCN; a consumer
            // already added before the failure stays registered.
            log.error("Failed to create \'RunStepHD\'.");
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }

        return ErrorCode.successCN;
    }


    protected static void NewProductCb(Event bEvent)
    {
        IlSession session = null;

        // Initialize new product item tree

        try {
            session = IlSession.getSession();
            ApNewProductEvent prodEvent = (ApNewProductEvent) bEvent;
            ApItem product = null;
            boolean gotLock = false;
            OmOrder lockedOrder = null;
            try
            {
                product = prodEvent.getproduct();
                // The order is write-locked only when order locking is on, and the inner finally
                // unlocks it only if the lock was actually taken.
                if (OmOrder.getIsOrderLocking()) {
                    lockedOrder = product.getOrderAction().getOrderVal(true);
                    _lockMgr.lock(session, lockedOrder, LockType.writeCN, _dataMgr.getWaitTimeout());

                    gotLock = true;
                }
                // handleNewProduct opens and ends its own transaction while the order lock is
                // held.
                handleNewProduct(product);
            }
              finally {
                if (gotLock) {
                     _lockMgr.unlock(session, lockedOrder, LockType.writeCN);
                }
              }
        }
        catch (Exception e) {
             IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return;
        }
        finally{
            // The session is handed back through Controller.controller.MakeClientAvailable
            // whatever happened, including the return from the catch block.
            if (session != null) {
                Controller.controller.MakeClientAvailable(session);
            }
        }
    }

    protected static void handleNewProduct(ApItem product) {

        LockManager lm = LockManagerFactory.get();
        EpiSessionContext session =  EpiSessionContext.getCurrentSession();

        OmOrderAction oa = product.getOrderAction();
        // The transaction opens before the order action is locked, so every early exit can end it
        // with false.
        IlSession.startTransaction();

        if ((oa == null) ||(oa.lockOrderAction() != ErrorCode.successCN)) {
            IlSession.endTransaction(false);
            return;
        }
        try {
            // The product write lock is added to the transaction's locks. If that fails, the
            // transaction is rolled back and the subtree is not initialized.
            lm.lock(session, product, LockType.writeCN, DataManagerFactory.get().getWaitTimeout());
            // add lock to ilsession's transaction object
            List locks = new ArrayList();
            locks.add(product);
            if (IlSession.addLocksToTransaction(locks) != ErrorCode.successCN) {
               IlSession.endTransaction(false);
            }
          else {


            product.setOrderActionContext(oa);
            // Only initSubTree decides commit or rollback; in both cases the product lock is then
            // released explicitly.
            if (product.initSubTree() == ErrorCode.successCN) {
                IlSession.endTransaction(true);
            }
            else {
               IlSession.endTransaction(false);
            }
          }
          lm.unlock(session, product, LockType.writeCN);

        } catch (Exception e) {
            // On an exception, an active transaction is rolled back, and the product lock is
            // released only if this session still owns it.
            if(IlSession.getSession().getTransaction().isActive())
                            IlSession.endTransaction(false);
            // The product lock is not the transaction's, so ending it leaves the lock held.
            if(lm.isOwner(session, product, LockType.writeCN))
                            lm.unlock(session, product, LockType.writeCN);
                    IlMessage msg = new IlMessage(3009, e, true);
                    IlSession.getSession().getMessageStack().push(msg);
         }
    }


// checkProductInitalization - check if the product item tree is already initialized
   //                           if not, initialize its sub tree; if the product
   //                           cannot be locked, wait for its initialization.

    public static ErrorCode checkProductInitalization(ApItem product)
    {
        try {
            ErrorCode rc = ErrorCode.errorCN;
            APStatusTP.APStatus st = product.getFinalStatusVal();
            // A null final status on a non-fictitious product means its tree is not initialized
            // yet; every other case counts as done.
            if( (st == null) && (!product.isFictitious())){

            try   {
                  // Locks the product within the transaction, then reads the status again, because
                  // another session may have finished the initialization while this one waited for
                  // the lock.
                  product.lockInTransaction();
                  st = product.getFinalStatusVal();
                  if (st == null) {
                      rc = product.initSubTree();
                  }
                  else {
                      rc = ErrorCode.successCN;
                  }
            } // inner try end

            catch(Exception e){
                // If the lock cannot be obtained, the final status is polled every sleepTime ms
                // until it is set or initTimeout ms have passed. With the defaults, a status set
                // after 3.5 s is seen on the fourth poll; if none appears within 60 s, rc stays
                // errorCN.
                long start = System.currentTimeMillis();
                while ( st == null && (System.currentTimeMillis() - start) < initTimeout) {
                         Thread.sleep(sleepTime);
                         st = product.getFinalStatusVal();
                        }   // end while

                if (st != null) {
                    rc = ErrorCode.successCN;
                    }
                 }
            } // if end
            else
                rc = ErrorCode.successCN;
           return rc;
      }


        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * checkProvideCompleted
     * checks if the product item Tree was completely synchronized already
     * and return error code if needed.
     * @param iAnyVer - version whose provide version
     * is checked and initialized if needed.
     * @return ErrorCode
     */
    public static ErrorCode checkProvideCompleted(ApItem iAnyVer)
    {
        try {
            APStatusTP.APStatus finStat = null;
            ApItem product = null;

            // The version created by the provide order action is checked, not iAnyVer itself.
            product = (ApItem) getProvideVersion(iAnyVer);

            if (product == null) {
                // Having no provide version is acceptable only for a first version that is already
                // AS; otherwise it is an error, message 381.
                if (iAnyVer.isFirstVersion() &&
                    iAnyVer.getVersionStateVal() ==
                        APStateTP.AS) {
                    return ErrorCode.successCN;   //do nothing
                }
                else {
                    IlSession.getSession().getMESSAGE_STACKVal().push(
                        381,
                        new TypedList(String.class),
                        null,
                        null,
                        null,
                        null,
                        0);
                    return ErrorCode.errorCN;
                }
            }

            finStat = product.getFinalStatusVal();
            // An uninitialized provide version is initialized, or waited for, through
            // checkProductInitalization.
            if (finStat == null) {
                if (checkProductInitalization(product) != ErrorCode.successCN) {
                    IlSession.getSession().getMESSAGE_STACKVal().push(
                        381,
                        new TypedList(String.class),
                        null,
                        null,
                        null,
                        null,
                        0);
                    return ErrorCode.errorCN;
                }
            }

            return ErrorCode.successCN;
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }



    /**
     * getProvideVersion find the Provide OA version for item Item, which includes all versions,
     * the item, have.
     * @param iMainItem the main item
     * @return mellano.oms.apcore.ApVersion
     */
    public static ApVersion getProvideVersion(ApItem iMainItem) {

        // Under the old versioning mechanism the ApControllerOrig implementation is used.
        if (Ilinitializer.isOldVersioningMechanism()) {
            return ApControllerOrig.getProvideVersion(iMainItem);
        }

        try {
            ListSet versions = EpiCollections.EMPTY_LISTSET;
            List msgParams = new TypedList(String.class);

            // Returns the version behind the first non-cancelled version header whose action type
            // code is classified as provide; the header order decides which one is returned when
            // there are several.
            versions = new ProtectableListSet(iMainItem.getObjVal().getNonCancelledVersionHeaders());

            Iterator _itr_v = versions.iterator();

            while (_itr_v.hasNext()) {
                ApVersionHeader v = (ApVersionHeader)_itr_v.next();
                if (ApController.isProvideOA(
                        (ActionTypeTP.ActionType)ActionTypeTP.def.
                            findByCode(Utils.strCast(v.getActionTypeVal())))) {
                    return v.getVersionVal();
                }
            }
            //else - not found

            msgParams.add(Utils.strCast(iMainItem));
            // With no provide header, message 264 carries the item's string form and null is
            // returned.
            IlSession.getSession().getMESSAGE_STACKVal().push(
                264,
                msgParams,
                null,
                null,
                null,
                null,
                0);
            return null;
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /*
     * This method checks whether a pending remove exists on the versions of
     * iAssociatedItem relative to the iNegotiateDueDate date, according to checkMode.
     * Versions are examined from the last one back through the previous versions.
     * If a pending remove is found, the method returns true and oRemovedItem
     * contains the version being removed.
     * If the method returned false it means that no pending remove was found.
     */
    public static boolean isPendingRemoveExists(ApItem iAssociatedItem,
                                                Date iNegotiateDueDate,
                                                ApItemHolder oRemovedItem,
                                                CheckPendingModeTP.CheckPendingMode checkMode)
    {
        try{

        ApItem itemByDate = null;
        ErrorCode oStatus = null;
        ApItem checkedVersion = null;
        ApVersion prevVersion = null;
        Date date = null;

        // Modes: NO never finds anything. ALL and FI take versions starting after the due date. FD
        // also takes versions starting on it, and FI takes on-date versions only when their action
        // type is not a move. UD takes no version in the first branch.
        boolean isAll = (checkMode == CheckPendingModeTP.ALL);
        boolean doCheckFuture = (isAll || checkMode == CheckPendingModeTP.FI);
        boolean doStop = false;
        int dateComp = 0;

        if (checkMode == CheckPendingModeTP.NO) {
            return false;
        }

        // Everything below runs under this ApContext user, and finally resets it on every exit.
        ApContext.setUser("isPendingRemoveExists");

        // get the item by date date
        ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus);
        // The version valid at the due date, proposals included, is used only to end the UD case
        // early when no version exists at that date.
        itemByDate = getItemByDateWithProposals(iAssociatedItem.getAPId(), iNegotiateDueDate,  oStatusH);
        oStatus = oStatusH.value;
        if (oStatus != ErrorCode.successCN) {
            IlSession.getSession().getMESSAGE_STACKVal().push(
                381,
                new TypedList(String.class),
                null,
                null,
                null,
                null,
                0);
            return false;
        }

        if (itemByDate == null && checkMode == CheckPendingModeTP.UD) {
           //no future version from given date- return false
           return false;
        }

        //otherwise we got item anyway
        //  Unless given checkMode is UD, when we learn that no version was found and
        //  exited with false, itemByDate will not be null.

        checkedVersion = (ApItem) iAssociatedItem.getLastVersion();
        // The scan starts at the object's last version and moves back through earlier versions.
        if (checkedVersion == null) {
            IlSession.getSession().getMESSAGE_STACKVal().push(
                164,
                new TypedList(String.class),
                null,
                null,
                null,
                null,
                0);
            return false;
        }

        //Note: Dead item is not impacted. only "future" items are impacted.
        // which means only items that have higher version start date. (from due-date, at least).
        //Also return true if the NegotiatedDueDate is found as pending remove date.

        while (!doStop) {
            date = checkedVersion.getStartDateVal();
            dateComp = DateTime.compare(date, iNegotiateDueDate);

            if (//Note - order is important
                //If found - positive dateComp and being removed, return true
                (doCheckFuture && dateComp > 0) ||
                 (checkMode == CheckPendingModeTP.FD && dateComp >= 0) ||
                 (checkMode == CheckPendingModeTP.FI && !OaNameGroup.getInstance().isMoveOA((ActionTypeTP.ActionType)ActionTypeTP.def.findByCode(checkedVersion.getActionTypeVal().getCode())) && dateComp >= 0)) {
                // A qualifying version that is being removed answers true. One that is not being
                // removed lets the walk go on to the previous version.
                if (checkedVersion.isBeingRemoved()) {
                    oRemovedItem.value = checkedVersion;
                    return true;
                }
            }
            else if (dateComp <= 0) {   //checkedVersion is prior to iNegotiateDueDate
                // Here the version starts on or before the due date and did not qualify above. FI
                // and FD stop with false, and the other modes return true only if this version is
                // being removed. Example in ALL mode with the due date at day 10: the last version
                // starts at day 15 and is not being removed, so the walk steps back. The previous
                // version starts at day 5 and is being removed, so it is returned with true.
                if ((checkMode == CheckPendingModeTP.FI || checkMode == CheckPendingModeTP.FD)
                     || (!checkedVersion.isBeingRemoved())) {
                    return false;
                    //iNegotiateDueDate is future NOT moved or NOT
                    //  being removed at that date. Find no further.
                }
                else if (checkedVersion.isBeingRemoved()) {
                    oRemovedItem.value = checkedVersion;
                    return true;
                }
            }
            //if got here - should go back in history

            prevVersion = checkedVersion.getPreviousVersionWithProposals();
            // Running out of earlier versions means no pending remove exists.
            if (prevVersion == null) {
                return false;
            }
            else {
                checkedVersion = (ApItem) prevVersion;
                //continue
            }
        }
         return false;
    }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
        finally {
            ApContext.resetUser();
        }
    }

    // create a constant item for every constant item of the product catalog
    public static ListSet createAllConstantItems()
    {
        try {
            String className = null;
            String objectName = null;
            String cId = null;
            int versId = -2147483647;

            ApItem outputConstantItem = null;
            ListSet outputConstantItems = new TypedListSet(ApItem.class);

            // Each constant item in the product catalog gets one ApItem whose object name is the
            // CId and version id joined by two underscores, so CId C7 with version 3 gives
            // "C7__3".
            Queryagent pcQueryAgent =  Queryagent.getPCQueryAgentObject();
            ListSet allConstantItems = pcQueryAgent.getAllConstantItems();

            Iterator _itr = allConstantItems.iterator();
            while (_itr.hasNext()) {
                PcCatalogItem constantItem = (PcCatalogItem)_itr.next();
                // The item class is derived from the catalog item itself.
                className = ApItem.getItemClassName(constantItem);

                cId = constantItem.getCIdVal();
                versId = constantItem.getVersionIdVal();
                objectName = Utils.strCast(cId)+"__"+String.valueOf(versId);

                outputConstantItem =  ApItem.createConstantItem(className, objectName);
                outputConstantItems.add(outputConstantItem);
            }
            return outputConstantItems;
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return EpiCollections.EMPTY_LISTSET;
        }
    }


// map the severity enumeration to error codes
    public static ErrorCode convertMessageSeverity(int iMessageSeverity){
       try{
            // 1 maps to informationalCN, 2 to confirmationCN and 4 to errorCN. Every other value,
            // including 0 and 3, gives successCN.
            if (iMessageSeverity == 1)
                    return ErrorCode.informationalCN;
            if (iMessageSeverity == 2)
                    return ErrorCode.confirmationCN;
            if (iMessageSeverity == 4)
                    return ErrorCode.errorCN;
            //by default
            return ErrorCode.successCN;
       }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }


    }

  // compute the most severe severity
  // This method is redirecting to a common utility that will help to compute the most severe severity!!!
  public static ErrorCode computeMostSevereSeverity(ErrorCode iCurrentSeverity, ErrorCode iNewSeverity) {
    // The comparison itself belongs to ErrorCode.computeMostSevereSeverity.
    return ErrorCode.computeMostSevereSeverity(iCurrentSeverity, iNewSeverity);
  }

// push message for the relevant error code that was returned from the rules server
  public static void pushMessageForRules(ErrorCode iStatus) {
    try {
      // Each non-success status pushes its own message: 249 for errorCN, 250 for confirmationCN
      // and 251 for informationalCN. Any other code pushes nothing.
      if (iStatus == ErrorCode.successCN)
        return;

      if (iStatus == ErrorCode.errorCN){
        IlSession.getSession().getMESSAGE_STACKVal().push(249, new TypedList(String.class), null, null, null, null, 0);
        return;
      }

      if (iStatus == ErrorCode.confirmationCN){
        IlSession.getSession().getMESSAGE_STACKVal().push(250, new TypedList(String.class), null, null, null, null, 0);
        return;
      }

      if (iStatus == ErrorCode.informationalCN){
        IlSession.getSession().getMESSAGE_STACKVal().push(251, new TypedList(String.class), null, null, null, null, 0);
        return;
      }

    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return;
    }
  }

  // amend each of the given order actions
  public static ErrorCode automaticAmend(ListSet futureCommittedOAs) {
    try {
      AmendOrderAction ocsAmend = null;
      ErrorCode oStatus = null;
      OmOrderAction orderAction = null;

      Iterator _itr_oa = futureCommittedOAs.iterator();
      while (_itr_oa.hasNext()) {
        OmOrderAction oa = (OmOrderAction) _itr_oa.next();
        orderAction = oa;
        // create an amend ORDER ACTION object
        AmendOrderActionHolder ocsAmendH = new AmendOrderActionHolder(ocsAmend);
        // A new AmendOrderAction is created for every order action, and doAmendOrderAction
        // receives the order action through a holder. The first failure in either step pushes 381
        // and stops, after earlier order actions in the set have already been processed.
        oStatus = AmendOrderAction.createObject(ocsAmendH);
        ocsAmend = ocsAmendH.value;
        if (oStatus != ErrorCode.successCN) {
          IlSession.getSession().getMESSAGE_STACKVal().push(
              381, 
              new TypedList(String.class), 
              null, 
              null, 
              null, 
              null, 
              0);
          return ErrorCode.errorCN;
        }
        OmOrderActionHolder orderActionH = new OmOrderActionHolder(orderAction);
        oStatus = ocsAmend.doAmendOrderAction(orderActionH);
        orderAction = orderActionH.value;
        if (oStatus != ErrorCode.successCN) {
          IlSession.getSession().getMESSAGE_STACKVal().push(
              381, 
              new TypedList(String.class), 
              null, 
              null, 
              null, 
              null, 
              0);
          return ErrorCode.errorCN;
        }
      }
      return ErrorCode.successCN;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  public static ErrorCode obtainFutureNotCommittedOAs(OmOrderAction iChangeOrderAction, 
                                                      StringHolder oOrderActions, 
                                                      ListSetHolder o_futureOAs) {
    try {
      // Shortcut for obtainFutureOAs with Boolean.FALSE, which collects uncommitted future order
      // actions only.
      return obtainFutureOAs(iChangeOrderAction, Boolean.FALSE, oOrderActions, o_futureOAs);
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

/**
 * Class that holds mainly static methods, among them the OrderAction related methods.
 */

	
	/**
	 * Method: obtainFutureCommittedOAsForAmend(OmOrderAction iChangeOrderAction, StringHolder oOrderActions, ListSetHolder oFutureCommitOAs, BooleanHolder oIsValid, DateHolder oMaxDueDate)
	 * Collects the future committed OAs (with their dependent and rendezvous OAs)
	 * that must be considered when amending, and checks whether they are valid for amend.
	 */		
	public static ErrorCode obtainFutureCommittedOAsForAmend(
			OmOrderAction iChangeOrderAction, StringHolder oOrderActions,
			ListSetHolder oFutureCommitOAs, BooleanHolder oIsValid,
			DateHolder oMaxDueDate) {

		ListSet tempOAs = new TypedListSet(OmOrderAction.class);
		boolean includeMe = false;
		ListSet dependentOA = new TypedListSet(OmOrderAction.class);
		ListSet rendezvousOA = new TypedListSet(OmOrderAction.class);

		try {

			// Starts out valid. Only a future order action that needs an automatic amend but is
			// not valid for amend turns the result false.
			oIsValid.value = true;
			// The holder value is replaced by a ProtectableListSet built over the caller's set,
			// and results are added there.
			oFutureCommitOAs.value = new ProtectableListSet(oFutureCommitOAs.value);

			// For an amending order action, the scan starts from the order action it amends,
			// unless its own due date is not later than that one's, in which case it starts from
			// itself. Example: the amended order action is due at day 10 and the amendment at day
			// 8. Day 8 is not after day 10, so the amendment itself is the starting point.
			if (iChangeOrderAction.isAmend() == BooleanValTP._1) {
				ListSetHolder tempOAsH = new ListSetHolder(tempOAs);
				if ((iChangeOrderAction.getAmendedOrderActions(tempOAsH) != ErrorCode.successCN)
						|| (tempOAsH.value.isEmpty())) {
					tempOAs = new ProtectableListSet(tempOAsH.value);
					IlSession
							.getSession()
							.getMESSAGE_STACKVal()
							.push(381,
									new TypedList(String.class), null, null,
									null, null, 0);
					return ErrorCode.errorCN;
				}

				tempOAs = new ProtectableListSet(tempOAsH.value);
				if (ApDatetime.compare(
						iChangeOrderAction.getDueDateVal(),
						((OmOrderAction) tempOAs.get(0)).getDueDateVal()) <= 0) {
					tempOAs.clear();
					tempOAs.add(iChangeOrderAction);
				}
			} else {
				tempOAs.add(iChangeOrderAction);
			}

			// build the future list which must be considered
			ErrorCode oStatus = null;
			String futureOAs = null;
			Date maxDueDate = ApDatetime.minDate;
			int compValue = -2147483647;
			TypedList parameters = new TypedList(String.class);

			// Collects the committed future order actions of the starting point and writes their
			// references to oOrderActions.
			oStatus = obtainFutureOAs((OmOrderAction) tempOAs.get(0),
					Boolean.TRUE, oOrderActions, oFutureCommitOAs);
			oFutureCommitOAs.value = new ProtectableListSet(oFutureCommitOAs.value);
			if (oStatus != ErrorCode.successCN) {
				IlSession
						.getSession()
						.getMESSAGE_STACKVal()
						.push(381,
								new TypedList(String.class), null, null, null,
								null, 0);
				return ErrorCode.errorCN;
			}

			// For each future order action, its dependent and rendezvous order actions are added
			// when their main item is committed and they are not the changing order action itself.
			for (Iterator futureIt = oFutureCommitOAs.value.iterator(); futureIt
					.hasNext();) {
				OmOrderAction f = (OmOrderAction) futureIt.next();
				dependentOA.clear();
				rendezvousOA.clear();

				ListSetHolder dependentOAH = new ListSetHolder(dependentOA);
				BooleanHolder includeMeH = new BooleanHolder(includeMe);
				// includeMe is passed from call to call through new holders, so each lookup sees
				// the value the previous one left.
				oStatus = f.getDependentOrderActions(dependentOAH, includeMeH);
				dependentOA = new ProtectableListSet(dependentOAH.value);
				includeMe = includeMeH.value;
				if (oStatus != ErrorCode.successCN) {
					return oStatus;
				}

				for (Iterator dependentIt = dependentOA.iterator(); dependentIt
						.hasNext();) {

					OmOrderAction doa = (OmOrderAction) dependentIt.next();
					if ((iChangeOrderAction != doa)
							&& (doa.getAPITEM_RELVal().isCommitted())) {
						oFutureCommitOAs.value.add(doa);
					}
				}

				ListSetHolder rendezvousOAH = new ListSetHolder(rendezvousOA);
				includeMeH = new BooleanHolder(includeMe);
				oStatus = f.getRendezvousOrderActions(rendezvousOAH, null,
						includeMeH);
				rendezvousOA = new ProtectableListSet(rendezvousOAH.value);
				includeMe = includeMeH.value;
				if (oStatus != ErrorCode.successCN) {
					return oStatus;
				}

				for (Iterator rendezvousIt = rendezvousOA.iterator(); rendezvousIt
						.hasNext();) {
					OmOrderAction roa = (OmOrderAction) rendezvousIt.next();
					if ((iChangeOrderAction != roa)
							&& (roa.getAPITEM_RELVal().isCommitted())) {
						oFutureCommitOAs.value.add(roa);
					}
				}
			}

			/*
			 * drop future amend OAs whose application date is later
			 * than the application date of the changed OA
			 */
			if ((OmOrderAction) tempOAs.get(0) != iChangeOrderAction/*
																 * only for amend
																 */) {
				// Applies only in the amend case, where the scan started from the amended order
				// action. Future amendments whose application date is after the changing order
				// action's are removed through the iterator.
				for (Iterator futureCommitIt = oFutureCommitOAs.value.iterator(); futureCommitIt.hasNext();) {
					OmOrderAction foa = (OmOrderAction) futureCommitIt.next();
					if ((foa.isAmend() == BooleanValTP._1)
							&& (iChangeOrderAction.getApplicationDateVal()
									.before(foa.getApplicationDateVal()))) {

						futureCommitIt.remove();
					}
				}
			}

			// The reference string from obtainFutureOAs is set aside. oOrderActions is rebuilt to
			// list only invalid order actions and gets the saved string back if every one is
			// valid.
			futureOAs = oOrderActions.value;
			oOrderActions.value = "";
			// OAs that need an automatic amend but are not valid for amend make the result invalid
			ListSet notValidForAmendOAs = new TypedListSet(OmOrderAction.class);
			for (Iterator oIt = oFutureCommitOAs.value.iterator(); oIt.hasNext();) {
				
				OmOrderAction o = (OmOrderAction) oIt.next();

				// If this OA can have automatic amend OA pair sent by oms
				if(OmHooks.isAutomaticAmendRequired(o))
				{
					// Order actions that do not need an automatic amend are removed from the
					// result. Of the rest, any that is not valid for amend makes the outcome
					// invalid and is listed by reference.
					if (!o.isValidForAmend()) {
						
						oIsValid.value = false;
						oOrderActions.value += o.getReferenceNumberVal() + " ";
	
						// store notValidForAmendOAs
						notValidForAmendOAs.add(o);
					}
				}
				else
				{
					// no automatic amend needed: drop it from the list
					oIt.remove();	
				}
			}
						
			// Example: invalid order actions due at day 5 and day 9 set oMaxDueDate to day 9,
			// starting from ApDatetime.minDate. When everything is valid, oMaxDueDate is not
			// written.
			if (!oIsValid.value) {
				
				for (Iterator notValidIt = notValidForAmendOAs.iterator(); notValidIt.hasNext();) {
					OmOrderAction oa = (OmOrderAction) notValidIt.next();
					compValue = ApDatetime.compare(oa.getDueDateVal(), maxDueDate);
					if (compValue == 1) {
						maxDueDate = oa.getDueDateVal();
					}
				}

				oMaxDueDate.value = maxDueDate;
			} else {
				oOrderActions.value = futureOAs;
			}
			// Returns the last status seen, which is successCN when every dependent and rendezvous
			// lookup succeeded.
			return (oStatus);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(
					3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}

	}
	
	/**
	 * Implements the logic for getting the installation picture depending on
	 * the AP items state.
	 * ioItems is replaced by the related products, each set in the context in
	 * which it is to be handled.
	 * 
	 * @return success or error code.
	 */
	public static ErrorCode getInstallationPicture(ListSetHolder ioItems,
			Date iDate, OmOrderAction iOa) {
		// The current transaction is suspended for the whole method, and finally resumes it.
		Transaction.suspend();
		try {
			ListSet refProducts = new TypedListSet(ApItem.class);
			Date contDate = iDate;
			OmOrderAction contOA = iOa;
			ApContext context = null;
			boolean doClear = false;

			ApContext.setUser("getInstallationPicture");

			for (Iterator itemIt = ioItems.value.iterator(); itemIt.hasNext();) {
				ApItem i = (ApItem) itemIt.next();

				// When the caller gives neither order action nor date, each item gets a context of
				// its own: its order action when it is not AS, the current time when it is.
				// doClear then resets both, so the next item is decided on its own.
				if (contOA == null && contDate == null) {
					doClear = true;
					if (i.getVersionStateVal() != APStateTP.AS) {
						contOA = i.getOrderAction();
					} else {
						contDate = ApDatetime.getCurrent();
					}
				}

				i.setContext(contOA, contDate, false);

				ListSetHolder refProductsH = new ListSetHolder(refProducts);
				// The references of each item are requested through a holder built from the result
				// collected so far. A failure resets the ApContext user and returns errorCN.
				if (i.getConfigurationReferences(refProductsH) != ErrorCode.successCN) {
					refProducts = new ProtectableListSet(refProductsH.value);
					ApContext.resetUser();
					return ErrorCode.errorCN;
				}
				refProducts = new ProtectableListSet(refProductsH.value);

				if (doClear) {
					contOA = null;
					contDate = null;
					doClear = false;
				}
			}

			ApContext.resetUser();

			// ioItems is replaced by the referenced products rather than extended with them.
			ioItems.value = new ProtectableListSet(refProducts);

			//Set a context for each of the returned products that has none.
			for (Iterator itemIt = ioItems.value.iterator(); itemIt.hasNext();) {
				ApItem i = (ApItem) itemIt.next();
				context = ApContext.getContext(i);
				// Products returned without a context get one: those not AS use their own start
				// date, AS ones use the current time, and neither is limited to assigned versions.
				if (context == null) {
					if (i.getVersionStateVal() != APStateTP.AS) {
						i.setContext(null, i.getStartDateVal(), false);
					} else {
						i.setContext(null, ApDatetime.getCurrent(), false);
					}
				}
			}

			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(
					3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		} finally {
			Transaction.resume();
		}
	}
	
	/**
	 * Gets the installation picture of the item.
	 * This method uses ref_products_pkg.get_ref_products() to retrieve referenced products
	 * and adds them to resultList.
	 * 
	 * @return success or error code.
	 */
	public static ErrorCode getInstallationPictureByQuery(ApItem item, Date iDate, OmOrderAction iOa, List resultList) {
		Connection con = null;
		PreparedStatement preStmtRetrive = null;
		PreparedStatement preStmtDelete = null;
		ResultSet rs = null;
		CallableStatement proc = null;
		SimpleDateFormat inputSdf = null;
		String date = null;
		Date contextDate = null;
		IlSession curSession = null;
		Services servicesInst = null;
		String SyncKey = null;
		
		try{
			servicesInst = Services.getInstance();
			
			//The key that needs to be passed to get_ref_products procedure
			SyncKey = item.getAPId() + "_" + IdGen.uniqueId();
			
			// The sync key, the AP id and a unique id joined by an underscore, tags this call's
			// rows in TBTEMP_REF_PRODUCTS. Concurrent calls therefore read and delete only their
			// own rows.
			curSession = IlSession.getSession();
			
			// The context date is the order action's due date when one is given and the current
			// time otherwise. It is formatted with the session's SimpleDateFormat as
			// year/month/day with 24-hour time.
			if ( iOa != null ) {
				contextDate = iOa.getDueDateVal();
			} else {
				contextDate = ApDatetime.getCurrent();
			}
			
			inputSdf = curSession.getSimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			date = inputSdf.format(contextDate);
			
			con = DbUtil.getConnection();
			// The procedure receives the sync key, the AP id of the item's main item and the
			// formatted date, and the rows read next under the same key are the ones this call
			// produced.
			proc = con.prepareCall("{ call ref_products_pkg.get_ref_products(?,?,?) }");
			proc.setString(1, SyncKey);
			proc.setString(2, item.getMainItem().getAPId());
			proc.setString(3, date);
			proc.executeUpdate();
			
			//Get the referenced product list
			StringBuffer sqlRefProducts = new StringBuffer();
			sqlRefProducts.append("SELECT AP_ID,AP_VERSION_ID, ");
			sqlRefProducts.append("to_char(START_DATE, '");
			sqlRefProducts.append(dateFormatStrOracle);
			sqlRefProducts.append("'),");
			sqlRefProducts.append("to_char(LAST_SCHEDULING_DATE, '");
			sqlRefProducts.append(dateFormatStrOracle);
			sqlRefProducts.append("') ");
			sqlRefProducts.append("FROM TBTEMP_REF_PRODUCTS");
			sqlRefProducts.append(" Where TBTEMP_REF_PRODUCTS.SYNC_KEY = ?");
			preStmtRetrive = con.prepareStatement(sqlRefProducts.toString());
			preStmtRetrive.setString(1, SyncKey);
			rs = preStmtRetrive.executeQuery();
			// Services builds resultList entries from each row's AP id, version id, start date and
			// last scheduling date. Both dates are read as text in the dateFormatStrOracle
			// pattern: day, month and four-digit year, then 24-hour time with seconds.
			servicesInst.createRefProductsList(rs, resultList);
			
			//Cleanup temp entries of TBTEMP_REF_PRODUCTS for this key
			StringBuffer sqlDeleteRefProducts = new StringBuffer();
			sqlDeleteRefProducts.append("DELETE ");
			sqlDeleteRefProducts.append("FROM TBTEMP_REF_PRODUCTS");
			sqlDeleteRefProducts.append(" Where SYNC_KEY = ?");
			// The rows for this key are deleted once they have been read.
			preStmtDelete = con.prepareStatement(sqlDeleteRefProducts.toString());
			preStmtDelete.setString(1, SyncKey);
			rs = preStmtDelete.executeQuery();
			
			return ErrorCode.successCN;
			
		} catch (Exception e) {
			IlMessage msg = new IlMessage(
					3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		} finally {
			// Statement close failures are remembered and reported only after the connection has
			// been cleaned up and closed. An exception thrown from this finally block replaces the
			// method's return value.
			Exception closeFailure = null;
			try {
				if ( preStmtDelete != null ) preStmtDelete.close();
				if ( preStmtRetrive != null ) preStmtRetrive.close();
				if ( rs != null ) rs.close();
				if ( proc != null ) proc.close();
			} catch (Exception exc) {
				closeFailure = exc;
			}
			try {
				if (con != null) {
					AppServerInfoFactory.get().cleanupConnection(con);
					con.close();
				}

			} catch (SQLException sqle) {
				throw new AssertionException("Close DB connection failed", sqle);
			}
			if (closeFailure != null) {
				throw new AssertionException("Unable to close JDBC Statement");
			}

		}
	}

	/**
	 * It is a static method that determines the correct schdeling sequence of
	 * the given MSs. The MSs are sorted in ascending order of the AP Id of the
	 * AP Item associated with the MS, and then by the relative versions of
	 * those AP Items.
	 * 
	 * @param ioMs
	 *            list of all the set of MSs of a single service; replaced by
	 *            the sorted MS list.
	 */
	public static void getCorrectSequenceForScheduling(ListSetHolder ioMs) {
		try {
			// Sorts a copy with compareMSs, then replaces the holder's set with a new TypedListSet
			// filled in sorted order. On an exception the holder keeps its previous set.
			List ul = new ArrayList(ioMs.value);
			Collections.sort(ul, new Comparator() {
				public int compare(Object o1, Object o2) {	
					return compareMSs((BxMilestoneRs)o1, (BxMilestoneRs)o2);

				}
			});
				
			ioMs.value = new TypedListSet(BxMilestoneRs.class);
			ioMs.value.addAll(ul);
			
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009,
					e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}
	
	/**
	 * A comparator that compares two MSs by the AP Item of the order action
	 * associated with each: first by AP Id, then by relative versions comparison.
	 */
	public static int compareMSs(BxMilestoneRs ms1, BxMilestoneRs ms2) {
		try {
			// Each milestone is traced to the AP item of its order action. AP ids are compared as
			// strings character by character, so "100" sorts before "99".
			ApItem item1 = ms1.getOrderActionVal().getAPITEM_RELVal();
			ApItem item2 = ms2.getOrderActionVal().getAPITEM_RELVal();			
			String apId1 = item1.getAPId();
			String apId2 = item2.getAPId();
			if (apId1.compareTo(apId2)>0) {
				return 1;
			} else if (apId1.compareTo(apId2)<0) {
				return -1;
			} else {
				// For the same AP id, ApVersion.before decides by version order.
				return ApVersion.before(item1, item2);
			}
			
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009,
					e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		// After an exception the result is -2147483647, which a sort treats as less than.
		return -2147483647;
	}

	/**
	 * set LastSchedulingDate of all children (configuration services that has
	 * same StartDate)
	 * 
	 * @param iToItem
	 *            - the main service where its Configuration services date needs
	 *            to be updated
	 * @param iFromItem
	 *            - the configuration Service date that is used for copying the
	 *            date
	 */
	public static ErrorCode setLastSchedulingDateForConfiguration(
			ApItem iToItem, ApItem iFromItem) {
		try {
			ErrorCode retStatus = ErrorCode.successCN;

			ApItem toItemMain = iToItem.getMainItem();
			ApItem fromItemMain = iFromItem.getMainItem();

			// Both items must have a main item; a missing one pushes message 261 with that item's
			// string form.
			if (toItemMain == null) {
				IlMessage msg = new IlMessage(261,
						Utils.strCast(iToItem));
				IlSession.getSession().getMESSAGE_STACKVal().push(msg);
				return ErrorCode.errorCN;
			}

			if (fromItemMain == null) {
				IlMessage msg = new IlMessage(261,
						Utils.strCast(iFromItem));
				IlSession.getSession().getMESSAGE_STACKVal().push(msg);
				return ErrorCode.errorCN;
			}

			// if different return without change
			if (ApDatetime.compare(toItemMain.getStartDateVal(),
					fromItemMain.getStartDateVal()) == 0) {

				// When the start dates match, the source main item's LastSchedulingDate is copied
				// onto iToItem; a failure pushes 381 and is returned.
				retStatus = iToItem
						.setLastSchedulingDateForCongiguration(fromItemMain
								.getLastSchedulingDateVal());
				if (retStatus != ErrorCode.successCN) {
					IlSession
							.getSession()
							.getMESSAGE_STACKVal()
							.push(381,
									new TypedList(String.class), null, null,
									null, null, 0);

				}
			}

			return retStatus;

		} catch (Exception e) {
			IlMessage msg = new IlMessage(
					3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
	
    /**
     * Method: getOutcomeMigrateOAs(OmOrderAction iOrderAction)
     * Get OAs that are created by migration goal.
     * 
	 * This method is used to get the corresponding OAs of the migrated items of the
	 * given OA's versions. These corresponding OAs could be in any state either 
	 * Backlog/TeardownComplete/Completed.
     * 
     * iOrderAction: to get the corresponding OA that are created by that OA during the commit.
     * @return corresponding OA committed using iOrderAction as goal.
     */
    public static ListSet getOutcomeMigrateOAs(OmOrderAction iOrderAction) {
        try {
            ListSet versions = new TypedListSet(ApVersion.class);
            ApVersion version = null;
            OmOrderAction migratedOA = null;
            ListSet migratedOAs = new TypedListSet(OmOrderAction.class);
            ApItem mainItem = null;
            ListSet childrenOAs = new TypedListSet(OmOrderAction.class);

            // The method is applicable only to a destination migrate OA
            if (isDestinationMigrateOA(iOrderAction) == false) {
    			return EpiCollections.EMPTY_LISTSET;
    		}
            
            versions = new ProtectableListSet(iOrderAction.getAP_VERSIONsVal());
            for (Iterator versionIt = versions.iterator(); versionIt.hasNext();) {
                ApVersion v = (ApVersion)versionIt.next();
        
                if( v instanceof ApItem ) {
                    // For each item version, the migrated-from version is put into this order
                    // action's context before its main item's order action is read.
                    version = ((ApItem)v).getMIGRATED_ITEMVal();
                }
                if (version != null) {
                    version.setContext(iOrderAction,null,false);

                    mainItem = ((ApItem)version).getMainItem();
                    migratedOA = mainItem.getOrderAction();
                    if(migratedOA != null)
                    {
                        //Backlog: take the first amending OA
                        if (migratedOA.getStatus() == OrderActionStatusTP.BA) {
                            // A back-dated (BA) order action is replaced by the first of its
                            // amending order actions.
                            ListSetHolder childrenOAsH = new ListSetHolder(childrenOAs);
                            migratedOA.getAmendingOA(childrenOAsH);
                            childrenOAs = new ProtectableListSet(childrenOAsH.value);
                            migratedOA = (OmOrderAction)childrenOAs.get(0);
                        }
                        //Teardown complete: take the first child OA
                        else if(migratedOA.getStatus() == OrderActionStatusTP.TC) {
                        	// A TC order action is replaced by its first child order action, read
                        	// with false as the first argument.
                        	ListSetHolder childrenOAsH = new ListSetHolder(childrenOAs);
                            migratedOA.getOMORDER_ACTION_CHILDsVal(false,childrenOAsH);
                            childrenOAs = new ProtectableListSet(childrenOAsH.value);
                            migratedOA = (OmOrderAction)childrenOAs.get(0);
                        }
                        migratedOAs.add(migratedOA);
                    }
                }
            }
             return migratedOAs;
        }
        catch(Exception e) {
            IlMessage msg = new IlMessage(3009,e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return EpiCollections.EMPTY_LISTSET;
        }
    }
    
    /**
     * Method: getDestinationMigrateOAs(OmOrderAction iOrderAction)
     * Get migrate OAs that have migrated from this OA.
     * 
	 * This method is used to get the corresponding migrated OAs of the given OA.
     * 
     * iOrderAction: Get the migrated OA that have migrated from this OA.
     * @return The migrated OAs of this OA.
     */
    public static ListSet getDestinationMigrateOAs(OmOrderAction iOrderAction) {
        try {
            ListSet versions = new TypedListSet(ApVersion.class);
            ApVersion version = null;
            OmOrderAction migratedOA = null;
            ListSet migratedOAs = new TypedListSet(OmOrderAction.class);

            // Only order actions that isMigratedOrderAction accepts are examined, and for a
            // cancelling child (CA) the parent's versions are read.
            if (isMigratedOrderAction(iOrderAction) == false) {
    			return EpiCollections.EMPTY_LISTSET;
    		}
             
            if (iOrderAction.getParentRelationVal() == OrderActionParentRelationTP.CA) {
                OmOrderUnitHolder migratedOAH = new OmOrderUnitHolder(migratedOA);
                iOrderAction.getParentOrderUnit(migratedOAH);
                migratedOA = (OmOrderAction)migratedOAH.value;
            }
            if(migratedOA != null)
                versions = new ProtectableListSet(migratedOA.getAP_VERSIONsVal());
            else
                versions = new ProtectableListSet(iOrderAction.getAP_VERSIONsVal());
            for (Iterator versionIt = versions.iterator(); versionIt.hasNext();) {
                ApVersion v = (ApVersion)versionIt.next();
        
                if( v instanceof ApItem ) {
                    version = ((ApItem)v).getMIGRATED_TO_ITEMVal();
                }
                // Each migrated-to item version adds its order action to the result.
                if (version != null) {  
                    migratedOAs.add(version.getOrderAction());
                }
            }
             return migratedOAs;
        }
        catch(Exception e) {
            IlMessage msg = new IlMessage(3009,e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return EpiCollections.EMPTY_LISTSET;
        }
    }


 /**
  * Determines whether the specified order action is destination migrate action
  * @param  iOA The order action to check
  * @return true if this is migrate of destination
  */
    public static boolean isDestinationMigrateOA(OmOrderAction iOA)
    {
        try
        {
            ListSet versions = EpiCollections.EMPTY_LISTSET;
            ApObj migratedFromItem = null;
            versions = new ProtectableListSet(iOA.getAP_VERSIONsVal());
            Iterator _itr_v = versions.iterator();
			while (_itr_v.hasNext())
			{
				ApVersion v = (ApVersion) _itr_v.next();
				if (v instanceof ApItem)
                {
					// True as soon as one item version has a migrated-from object.
					migratedFromItem = ((ApItem)v).getMIGRATED_ITEMObj();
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
                // sub true follows the subordinate side of each association, false the dominant
                // side.
                if (sub)
                {
                    item = a.getSubordinateItem();
                    if (item == null)
                    {
                        // When the association gives no item on that side, the object's first
                        // version is used and its own-context flag is set from whether the
                        // association's context is assigned.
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
				// The main item of the found item is added, one entry per association.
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
            // All checks run under one ApContext user, which is reset on success, on failure and
            // in the catch block.
            ApContext.setUser("checkActionComponentsValidity");
            Iterator _itr_v = iVersions.iterator();
			while (_itr_v.hasNext())
			{
				ApVersion v = (ApVersion) _itr_v.next();
				// Only item versions in OR or FI state that the component hook selects for
				// iActAction are checked.
				if ((v.getVersionStateVal() != APStateTP.OR)&&
                    (v.getVersionStateVal() != APStateTP.FI))
                    continue;
				if (!v.isItem()) continue;
				if (!((ApItem)v).isToCheckComponentHook(iActAction)) continue;
                // Each checked version is first placed in its own order action's context.
                v.setContext(v.getOrderAction(), null, false);
				ApItem mainItem = ((ApItem)v).getMainItem();
				if (mainItem != null)
				{
					// An item without a main item is skipped. A failing check call, or a false
					// result, stops everything with errorCN.
					if (
					          (((ApItem)v).checkActionValidityGeneral(iActAction, iDate, resultH)
                        != ErrorCode.successCN) || (!resultH.value))
					{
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
            ApContext.resetUser();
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
        // All the work is done by a CheckFutureOrderActions instance created through Factory; the
        // holders are handed to it so that its execute call can fill them.
        CheckFutureOrderActions checkFutureOrderActions =(CheckFutureOrderActions) Factory.CreateAnon(CheckFutureOrderActions.class);
        
        checkFutureOrderActions.setOaList(iOAs);
        checkFutureOrderActions.setIsAllowAutoAmend(iIsAllowAutoAmend);
        checkFutureOrderActions.setIsCheckNotCommited(iIsCheckNotCommited);
        checkFutureOrderActions.setIsCreateConfirmMessage(iIsCreateConfirmMessage);
        checkFutureOrderActions.setFutureCommitedOAs(oFutureCommitedOAs);
        checkFutureOrderActions.setIsNeededConfirm(oIsNeededConfirm);
        checkFutureOrderActions.setIsValid(oIsValid);

        return checkFutureOrderActions.execute();
    }

    
    public static void createConfirmationMessageForFutureOAs(ListSet futNotCommittedOAs,
                                                            ListSetHolder oFutureCommitedOAs,
                                                            BooleanHolder oIsNeededConfirm,
                                                            String notCommittedOAs,
                                                            String committedOAs)
    {        
        // Nothing happens when there are neither uncommitted nor committed future order actions.
        if( ! futNotCommittedOAs.isEmpty() || ! oFutureCommitedOAs.value.isEmpty())
        {
            if( !IlSession.getSession().isIcsSession() )
            {
            	// Outside an ICS session the stack is cleared so that only messages 711 and 713
            	// remain, and a confirmation is requested.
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
                // In an ICS session, messages 1000422 and 1000423 are added without clearing the
                // stack, and oIsNeededConfirm keeps its value.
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
            Date currProvDate = null;
            // The holder's current value is the starting candidate, so a date passed in can only
            // be raised, unless an assigned partner replaces it outright.
            Date tempProvDate = oGroupProvDateH.value;
            
            boolean areUsedLightConstraints = OmHooks.getAreUsedLightConstraints();
            
            if(iOA.getCompletedRendOrderActions(rendezvousOAsH) != ErrorCode.successCN)
            {
                IlSession.getSession().getMESSAGE_STACKVal().push(381, new TypedList(String.class), null, null, null, null, 0);
                return ErrorCode.errorCN;
            }
            
            rendezvousOAs =  rendezvousOAsH.value;
            List<OmOrderAction> oasByLightConstraints = null;
            // With light constraints, order actions related through the Cancel and Access action
            // groups are added to the completed rendezvous ones.
            if(areUsedLightConstraints)
            {
                List<DependenciesManager.ActionsGroup> groups =
                    new ArrayList<DependenciesManager.ActionsGroup>();
                groups.add(DependenciesManager.ActionsGroup.Cancel);
                groups.add(DependenciesManager.ActionsGroup.Access);
                
                List<PerformedActionTypeTP.PerformedActionType> accessTypes = DependenciesManager.getActionTypesByGroup(groups);
                oasByLightConstraints = iOA.getAllOAsByLightConstraints(accessTypes,true,false);
            }
            
            // When there are no related order actions at all, the holder is left unchanged and
            // success is returned.
            if(oasByLightConstraints != null && !oasByLightConstraints.isEmpty())
                rendezvousOAs.addAll(oasByLightConstraints);
            else if(rendezvousOAs.isEmpty())
                return ErrorCode.successCN;
            
            // minDate stands in for a missing date so that the before and after comparisons below
            // have a value to work with.
            if(tempProvDate==null)
                tempProvDate = ApDatetime.minDate;
            
            Iterator _itr_oa = rendezvousOAs.iterator();
            while (_itr_oa.hasNext())
            {
                OmOrderAction oa = (OmOrderAction) _itr_oa.next();  
                currItem = oa.getAPITEM_REL();
                if(currItem == null){
                    IlSession.getSession().getMESSAGE_STACKVal().push(175, new TypedList(String.class), oa, null, null, null, 0);
                    return ErrorCode.errorCN;
                }
                // Only partners whose item requires the provisioning-date check take part. An AS
                // partner ends the search at once with its start date. The others contribute their
                // provisioning date, and the latest one wins. Example: empty holder and partners
                // provisioned at day 3 and day 7 give day 7.
                if (currItem.isCheckProvDateRequired())
                {
                    if (currItem.getVersionStateVal() == APStateTP.AS)
                    {
                        oGroupProvDateH.setValue(currItem.getStartDateVal());
                        return ErrorCode.successCN;
                    }
                    currProvDate = currItem.getProvisioningDateVal();
                    if(currProvDate != null && tempProvDate.before(currProvDate))
                    {
                        tempProvDate = currProvDate;
                    }
                } 
            }
            
            // If no partner supplied a date and none came in, the holder is left as it was.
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
    
    
    public static ListSet getBillingDataOfChargeCode( ApItem aComponent, ChargeRelation aPcRelationToChargeCode ) 
    {
        try{
            // Only a component whose catalog item type is CO, together with a charge relation,
            // yields billing data. Each billing parameter is copied with newCopy and filled from
            // the component.
            if(aComponent != null && aPcRelationToChargeCode != null 
                && aComponent.getCatalogItem().getItemTypeVal() == CatalogItemTypeTP.CO)
            {
                ListSet billingParametersLS = Queryagent.getBillingParameters( aPcRelationToChargeCode );
                if(billingParametersLS == null || billingParametersLS.isEmpty())
                    return EpiCollections.EMPTY_LISTSET;
                ListSet billingParametersCopyLS = new TypedListSet (BillingParameter.class);
                Iterator it = billingParametersLS.iterator();
                while ( it.hasNext() )
                {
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
            // Finds the component property whose id equals the billing parameter's pc property id;
            // if none matches, the parameter is left unchanged.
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
            // With isIgnoreValueMap set, a non-null value is copied as is. Otherwise Queryagent
            // maps the value into the billing domain, null values included.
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
            // Pure OaNameGroup lookup; an exception yields false.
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
            // Only the child replace-offer classification from OaNameGroup decides the answer.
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
            // Returns the order action of the object's last version when that version's final
            // status is CE and its order action is a cease that is not cancelled. Fictitious
            // items, and items whose own final status is already CE, get null.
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
                
                // A cease order action that is cancelled or being cancelled (CA or TC) does not
                // count.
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
        
        try
        {
            // True only when iItem itself is not SU but the object's last version is; fictitious
            // items are never reported as suspended.
            if (iItem.isFictitious())
            {
                return false;
            }
            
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
            // Each item is switched to the given order action's context, and the version that
            // context selects is added to updatedItems. The input items keep the new context, and
            // items without such a version add nothing.
            ApContext.setUser("getApItemsAccordingContextOa");
            Iterator _itr_i = apItems.iterator();
			while (_itr_i.hasNext())
			{
				ApItem i = (ApItem) _itr_i.next();
				i.setOrderActionContext(contextOa);
				Object item = i.getObjVal().getVersionByVersionContext(i);
                if (item != null)
                    updatedItems.add((ApItem) item);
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
///////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * This method checks if an incoming order action is part of replace offer group (parent OA or one of the child OA's)
     * 
     * @param      lOrderAction, the order Action.
     * @return     true if OA is part of replace offer group otherwise return false
     */
    protected static boolean isPartOfReplaceOfferGroup(OmOrderAction lOrderAction)
    {
    	// Relies entirely on OmOrderAction.isPartOfReplaceOffer.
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
    	// The group members are the other order actions that share this one's replaced offer AP
    	// id; without such an id the list is returned unchanged.
    	if (lOrderAction.getReplacedOfferApIDVal() != null)
    	{
    		String replaceOfferApID = lOrderAction.getReplacedOfferApIDVal();
    		orderActionsInReplaceOfferGroup = lOrderAction.getOrderActionsByAttributeExcludeMe(replaceOfferApID,OmOrderAction._replacedOfferApID);
    	}

    	if(orderActionsInReplaceOfferGroup != null)
    	{
    		for(OmOrderAction iOmOrderAction : orderActionsInReplaceOfferGroup)
    		{
    			List cancellingOAs = iOmOrderAction.getAllCancellingOrderActions();
    			// Cancelling order actions of every member are appended to the caller's list, and
    			// that same list is returned.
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
			// Same locking pattern as NewProductCb, except that the order comes from the order
			// action being amended and the session is returned to ActivityManager at the end.
			session = IlSession.getSession();
			HandleSFActivitiesEvent sfActivity   = (HandleSFActivitiesEvent) sfEvent; 
			boolean gotLock     = false;
			OmOrder lockedOrder = null;
			try {
	    		OmOrderAction lBeingAmendedOA   = sfActivity.getLBeingAmendedOA();
				// If EPI order locking is not turned on, then we don't lock
				if (OmOrder.getIsOrderLocking()) {
					lockedOrder = lBeingAmendedOA.getorder();
					_lockMgr.lock(session,lockedOrder, LockType.writeCN,
							_dataMgr.getWaitTimeout());
					gotLock = true;
				}
				// The result only decides which info line is logged; nothing is pushed on failure.
				OmsActivityLayer.getInstance();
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
        // A provide order action whose main item is not the only version needs the pending check.
        // Replace-offer and reestablish order actions do not.
        ActionTypeTP.ActionType orderActionType = mainItem.getOrderAction().getOrderTypeNameVal();
        if (isProvideOA(orderActionType) && !mainItem.isOnlyVersion()) {
            return true;
        }

        OaNameGroup oaNameGroup = OaNameGroup.getInstance();
        if (oaNameGroup.isReplaceOfferOA(orderActionType) || oaNameGroup.isReestablishOA(orderActionType)) {
            return false;
        }

        boolean isVersionChanged = false;
        ApContext.setUser("isCheckForPendingOAs");
        // In the remaining cases the check is needed when the previous version's effective PC
        // version differs from VersionManager.ms_PcVersionId; with no previous version it is not.
        ApItem prev = (ApItem) mainItem.getPreviousVersion();
        isVersionChanged = (prev == null) ? false : (prev.getEffectivePCVerVal() != VersionManager.ms_PcVersionId);
        ApContext.resetUser();
        if (isVersionChanged) {
            return true;
        }

        return false;
    }
}
