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

public class ApController extends ApControllerOrig{
	
    /*** Member Variable. ***/
    private static final Log _log = LogManagerFactory.get().find(ApController.class);   
    
    static public final String atch$ApController$NoTransaction = "yes";
   
   public static int initTimeout = 60 * 1000;

    public static int sleepTime = 1000;
    public static boolean performSalabilityChecks = true;
 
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

    protected static String amendUser = "amendItems";

    /**
     * This is a static field, so the value is shared by every caller in the JVM.
     */
    public static boolean getCreateVersionForCECompVal() {
        return createVersionForCEComp;
    }

    /**
     * Changing this affects every later caller, not just the current session.
     */
    public static void setCreateVersionForCECompVal(boolean newVal) {
        createVersionForCEComp = newVal;
    }

    public static boolean supportToBeCancelledVersions = true;
    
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
     * Placeholder order is END_DATE, subquery START_DATE, subquery END_DATE, CUSTOMER_ID. The
     * subquery keeps only the latest non-cancelled version of each ap_id and partition_key that is
     * valid at the date. FI and CA rows are excluded.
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
     * Seven placeholders, in order: IT.END_DATE, item subquery START_DATE and END_DATE,
     * REF.CUSTOMER_ID, REF.END_DATE, customer-ref subquery START_DATE and END_DATE. Both the item
     * and its customer reference are narrowed to their latest non-cancelled version at the date.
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
        try
        {
            Date currentDueDate = null; 
            ApItem mainItem = null;
            // This value is only read after compare assigns it.
            int compValue = -2147483647;
            final ErrorCode status = ErrorCode.successCN;
            boolean isSpecialOAScenario = OmHooks.isSpecialOAScenario(iOrderAction);
            // A missing or non-main item falls through to successCN without scheduling anything.
            mainItem = iOrderAction.getAPITEM_RELVal();

            //Find if schduling are needed     
            if (mainItem != null && mainItem.isMain())
            {         
                // compare date of current scheduling to predefined scheduling
                // if both dates are the same- no need to schedule, unless this is a special scenario.
                currentDueDate = mainItem.getStartDateVal();
                compValue = ApDatetime.compare(currentDueDate, iDate);
                // Same date and not the special scenario means nothing is rescheduled and success
                // is returned.
                if(compValue==0 && !isSpecialOAScenario)
                {
                    return status;
                }
                
                // Getting all versions under order and schedule them   
                ErrorCodeHolder statusH=new ErrorCodeHolder(status);
                // A failure to collect versions pushes 381 and returns that status; nothing is
                // scheduled.
                final ListSet versions = getAllVersions(iOrderAction, statusH);
                ErrorCode status2 = statusH.value;
                
                if(status2 != ErrorCode.successCN)
                {
                    final IlMessage msg = new IlMessage(381);
                    IlSession.getSession().getMessageStack().push(msg);
                    return status2;
                }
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
                        // Activity identity is checked by comparing the class name with the name
                        // the hook supplies.
                        if(Uti.GetClassNameFromMem(lActivity).equals(OmHooks.getUpdateOAActivityName()))
                            isInUpdateOA = true;
                    }
                }
                 
                // Inside the update-OA activity, when not in redo mode, the component validity
                // check is skipped. Otherwise scheduling happens only if the SC check returns
                // successCN. A failed check returns errorCN without pushing a message here.
                if((!lIsRedo && isInUpdateOA) || (checkActionComponentsValidity(OptionalComponentActionTP.SC, iDate, versions) == ErrorCode.successCN))
                {          
                    Iterator versionIter = versions.iterator();
                    while (versionIter.hasNext())
                    {
                        ApVersion v = (ApVersion)versionIter.next();
                        // The first failing version stops the loop. Versions already scheduled
                        // stay scheduled, and status2 carries the error out.
                        status2 = v.schedule(iDate);
                        if(status2 != ErrorCode.successCN)
                        {
                            final IlMessage msg = new IlMessage(381);
                            IlSession.getSession().getMessageStack().push(msg);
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
                return ErrorCode.errorCN;
            }
            return ErrorCode.successCN;
        }
        catch (Exception e)
        {
            // Any exception becomes message 3009 and the errorCN return below.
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
        	ApItem item = null;
                try
                {
                    // Both flags are false, unlike getAssignedItem, which passes true as the
                    // fourth argument.
                    item = getItemByContext(iItemId, iOrderAction, null, false, false, oStatus);
                    
                    if (oStatus.value==ErrorCode.successCN)
                        return item;
                    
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
		ApItem item = null;
		try
		{
			item = getItemByContext(iItemId, null, iDate, false, false, oStatus);
			
			if (oStatus.value==ErrorCode.successCN)
				return item;
			TypedList params = new TypedList(String.class);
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
			// This differs from getItemByDate only in passing true as the last flag.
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
			
			if (iOrderAction == null)
			{
				// A null order action pushes 164 with an empty parameter list.
				IlSession.getSession().getMESSAGE_STACKVal().push(164, new TypedList(String.class), null, null, null, null, 0);
				return null;
			}
			
			mainItem = iOrderAction.getAPITEM_RELVal();
			
			if (mainItem!=null)
				return mainItem;
			final TypedList params = new TypedList(String.class);
			// The reference number is the single parameter of message 175.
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
                // On failure getAssignedItem has already pushed 381, so this push adds a second
                // 381 to the stack.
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
                // On failure getAssignedEntity has already pushed 381, so this adds a second one.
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
                // A null version or null class name returns null with successCN and no message.
                oStatus.value=ErrorCode.successCN;
                if (iVersion==null)
                    return null;
                final String objName = iVersion.getApObjClassName();
                
                if (objName == null)
                    return null;

                // The fourth argument true asks for the assigned entity at iDate.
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
        // -1 means no partition filter is added.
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

          String custType = ApCustomerReference.getCustomerRefClassName(iRole);
          Date contextDate = iDate;

          // a date at or after the maximal date is moved one second back
          if (iDate.compareTo(ApDatetime.adjustedMaxDate) >= 0)
          {
             // The queries compare END_DATE with a strict "greater than", so a context date at the
             // maximum would match no row ending there. Only the query date is shifted; the item
             // context below still uses the caller's iDate.
             DateHolder dateH = new DateHolder(contextDate);
             DateTime.subtractSeconds(dateH, 1.0);
             contextDate = dateH.value;
          }

          // Owner references are queried directly by CUSTOMER_ID; every other role goes through
          // the non-owner path. An unknown class name throws and ends in the catch below.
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

          Iterator objIter = objList.iterator();
          while (objIter.hasNext())
          {
             ApItem mainItem = (ApItem)objIter.next();

             // A context is set only when the item has none, so an existing context is kept as is.
             origCont = ApContext.getContext(mainItem);
             if (origCont == null)
             {
                mainItem.setContext(null, iDate, iAssigned);
             }

             ListSet itemAttrList = mainItem.getItemAttributeList();
             // A null or empty attribute list marks the attributes as undetermined.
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
       // The shared empty set is returned here. oStatus keeps whatever value it had when the
       // exception was thrown.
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
       String queryName = "APMAIN_ITEMByCustId";
       
       // The query name is the only parameter of message 180 on both failure paths.
       msgParams.add(queryName);

       oStatus.value = IlQuery.getTheQuery(queryName, queryH);
       // When the lookup reports success but yields no query, message 180 is pushed while oStatus
       // stays successCN.
       if (oStatus.value == ErrorCode.successCN && queryH.value != null)
       {
          query = (NativeQuery)queryH.value;
          // The where clauses are filled by position, so parameters must be added in placeholder
          // order. Both clauses start with two dates: START_DATE and END_DATE for the assigned
          // clause, and END_DATE plus the subquery's START_DATE for the ordered clause.
          query.addParameter(contextDate);
          query.addParameter(contextDate);
          
          if (iAssigned)
          {
             query.setwhereClause(OWNER_CUSTOMER_PRODUCTS_ASSIGNED_STATE);
             query.addParameter(iCustomerId);
          }
          else
          {
             // This clause has four placeholders: END_DATE, the subquery's START_DATE, the
             // subquery's END_DATE, then CUSTOMER_ID. So a third date comes before the customer id
             // here, while the assigned branch adds only the customer id.
             query.setwhereClause(OWNER_CUSTOMER_PRODUCTS_ASSIGNED_AND_ORDERED_STATE);
             query.addParameter(contextDate);
             query.addParameter(iCustomerId);
          }

          if (partitionKey != -1)
          {
             // The condition is added after the where clause, so its parameter has to be added
             // last to match its placeholder.
             query.addCondition("PARTITION_KEY = %s");
             query.addParameter(partitionKey);
          }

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
    
}
