package mellano.oms.apcore;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.lock.LockManager;
import mellano.epi.lock.LockManagerFactory;
import mellano.epi.lock.LockType;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.session.EpiSessionContext;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.IdGen;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.BooleanHolder;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.epiholders.DateHolder;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlQueryHolder;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.NativeQuery;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CustomerRoleTP;
import mellano.oms.infra.domains.OptionalComponentActionTP;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oshooks.OmHooks;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Static helpers that query, assign and cancel AP items. Failures are reported by pushing messages
 * on the session message stack rather than by throwing.
 */
public class ApController extends ApControllerOrig
{
    private static final Log log = LogManagerFactory . get ( ) . find ( ApController.class ) ;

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
        
        // Parameters bind to the %s placeholders strictly in the order added, so the two dates
        // here feed START_DATE and END_DATE and the customer ID follows them. Conditions added
        // further down append their placeholders after the where clause, so their parameters must
        // be added after these.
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
          // The last-version clause has seven placeholders: IT.END_DATE, the two bounds of the
          // item subquery, REF.CUSTOMER_ID, REF.END_DATE, and the two bounds of the customer
          // reference subquery. The two dates added above plus the five added here fill them in
          // that order. Adding or removing a placeholder means redoing this sequence.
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
        // Passing the class name of the substituted base customer reference class means "any
        // role", so no entity type filter is added.
        if (!Factory.substituteClass(ApCustomerReference.class).getName().equals(custType)) {
          query.addCondition("REF.ENTITY_TYPE = %s");
          query.addParameter(custType);
        }
        // A partitionKey of -1 means no partition filter.
        if (partitionKey != -1) {
          query.addCondition("IT.PARTITION_KEY = %s");
          query.addParameter(partitionKey);    
        }
        // Query failures are reported as message 180 and returned through oStatus. Exceptions are
        // reported as message 3009 and are not rethrown.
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
     String          custType        = ApCustomerReference.getCustomerRefClassName(iRole);
     BooleanValTP.BooleanVal			 custTypeInd = null  ;
     ListSet		 items       = new TypedListSet(ApItem.class);
     ApItem		     item        = null;
     ApVersion       ver         = null;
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

    // The indicator is the third parameter and must follow the customer ID and the entity type.
    // Placeholders are filled by position, so this order has to match the APITEMByCustId query
    // text.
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
     // Every row must be an ApItem. A row of any other kind discards the items gathered so far,
     // sets errorCN and returns the empty set.
     for (Object  o : objList )  //o instanceof ApItem
		   {
      if (o instanceof ApItem) {
       obj   = ((ApItem)o).getObjVal();
                origCont = ApContext.getContext( (ApVersion)o);
        // Each row is mapped to the version valid on iDate, assigned or active as iAssigned asks.
        // Rows with no such version are dropped. When the row has a context, the lookup runs under
        // a named user that is reset straight after.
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
		   // Items are looked up with the owner role, and their payers are merged into one set. A
		   // failed lookup is reported as message 381 and yields the empty set.
		   ListSet	items       	= getItemsByCustomer(iCustomerId, CustomerRoleTP.OW,
				   iDate, iAssigned, oStatus);
		   ListSet	payers      	= new TypedListSet(ApPayerReference.class);
		   ListSet	allPayers      	= new TypedListSet(ApPayerReference.class);
		   if (oStatus.value != ErrorCode.successCN) {
			   IlSession.getSession().getMESSAGE_STACKVal().push(
					   381, new TypedList(String. class), null, null, null, null,0);
			   return EpiCollections.EMPTY_LISTSET;
		   }

		   for (Iterator itr = items.iterator(); itr.hasNext();)
		   {
			   ApItem  i = (ApItem) itr.next();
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
		   // Items are looked up with the owner role, and their users are merged into one set. A
		   // failed lookup is reported as message 381 and yields the empty set.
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
		// A throwaway holder is passed, so callers of this overload cannot see whether a
		// provisioning date conflict occurred. The conflict check is not forced off.
		return assignItems( iOrderAction,  iDate, new BooleanHolder(), false);
	}

	public static ErrorCode assignItems (OmOrderAction iOrderAction, Date iDate, 
	        BooleanHolder oIsPDConflicted, boolean iIsForce )
	{

	    boolean unlockOrder = false;
	    LockManager lm = LockManagerFactory.get();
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
	        // A failure to collect the order action's versions ends the call before any lock is
	        // taken.
	        ListSet allVersionsList = getAllVersions (iOrderAction, oStatusH);
	        oStatus = oStatusH.value;
	        if (oStatus != ErrorCode.successCN) {
	            IlSession.getSession().getMESSAGE_STACKVal().push(
	                    381, new TypedList(String. class), null, null, null, null,0);
	            return oStatus;
	        }

	        ApItem mainItem = getMainItem (iOrderAction);
	        
	        // Assignment needs a main item. Without one, message 175 names the order action's
	        // reference number.
	        if (mainItem == null || !mainItem.isMain()) {
	            
	            TypedList tl = new TypedList(String.class);
	            tl. add(0, iOrderAction.getReferenceNumberVal());
	            IlSession.getSession().getMESSAGE_STACKVal(). push(175, tl, iOrderAction, null, null, null, 0);
	            return ErrorCode.errorCN;
	        }
	        
	        allVersions.addAll(allVersionsList);
	        offer = mainItem.getOffer();
	        if (offer != null) {
	            if (offer.getVersionStateVal() == APStateTP.OR) {
	               // The offer joins the versions to assign only while it is in OR state and its
	               // object can be locked. If the lock fails, the offer is left out without an
	               // error and the items are still assigned.
	               if (offer.getObjVal().tryToLockApobj() == ErrorCode.successCN) {
	                   allVersions.add(offer);
	               }
	            }
	        }


	        Date corrDate = mainItem. getProvisioningDateVal();
	        DateHolder corrDateH = new DateHolder(corrDate);
	        
	        // The provisioning date starts as the main item's own date and may be replaced by the
	        // rendezvous group's date. If both leave it null, iDate is used, and the correction
	        // hook then runs only on a non-null date.
	        if (getRendezvousGroupProvDate(iOrderAction, corrDateH) != ErrorCode.successCN) {
	            IlSession.getSession().getMESSAGE_STACKVal().push(381, new TypedList(String.class), null, null, null, null, 0);
	            return ErrorCode.errorCN;
	        } else {
	            corrDate = corrDateH.value;    
	        }
	        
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

	        
	        order = iOrderAction.getOrderVal(true);
	        // The order is locked only when the hook asks for it. unlockOrder records that this
	        // call took the lock, so the finally block releases only a lock acquired here. That
	        // includes exit by exception. Every return before this point holds no order lock.
	        if ( OmHooks.isOrderLockRequired(iOrderAction) ) {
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
	        
	        // The component check uses iDate, not the corrected provisioning date.
	        if ( checkActionComponentsValidity( OptionalComponentActionTP.SC, iDate, allVersions ) != ErrorCode.successCN ) {
	            return ErrorCode.errorCN ;
	        }
	        
	        /*************************************************************************
	         * Only versions at OR status, i.e. waiting to be assigned, are
	         * assigned. All other versions are skipped.
	         *************************************************************************/
	        
	        for ( Iterator itr = allVersions.iterator(); itr.hasNext(); ) {
	            ApVersion v = (ApVersion) itr.next();
	            // Only versions in OR state are assigned; all others are skipped. Each one is
	            // examined under a fresh unique context user, and every early return resets that
	            // user first.
	            if ( v.getVersionStateVal() == APStateTP.OR ) {
	                ApContext. setUser( IdGen.uniqueId() ) ;
	                oStatusH       = new ErrorCodeHolder( oStatus ) ;
	                assignedEntity = getCurrentlyAssignedEntity(v,oStatusH);
	                oStatus        = oStatusH.value;
	                if (oStatus != ErrorCode.successCN) {
	                    IlSession.getSession().getMESSAGE_STACKVal().push( 381, new TypedList( String. class ), null, null, null, null, 0 );
	                    ApContext.resetUser();
	                    return oStatus ;
	                }
	                if (assignedEntity != null) {
	                    // The currently assigned version starting later than the date this
	                    // assignment would take is a conflict (message 271). For example, if it
	                    // starts one day after corrDate, the new version would be placed before
	                    // it, so the whole assignment stops.
	                    if (DateTime.compare(assignedEntity.getStartDateVal(), corrDate) > 0) {
	                        // msgParams is shared by the 271 and 234 messages. Both paths return
	                        // right after pushing, so it is filled at most once per call.
	                        msgParams. add(iOrderAction. getReferenceNumberVal());
	                        IlSession.getSession().getMESSAGE_STACKVal().push(271, msgParams, null, null, null, null,0);
	                        ApContext.resetUser();
	                        return ErrorCode.errorCN;
	                    }
	                    else {
	                        tempVersion = assignedEntity.getNextVersionWithProposals();
	                    }
	                } else {
	                    // With nothing assigned yet, the check starts from the first version.
	                    // Otherwise it starts from the version that follows the assigned one.
	                    tempVersion = v.getFirstVersion();
	                }
	    
	                // The version being assigned must not count as its own conflicting successor,
	                // so the scan moves past it.
	                if (tempVersion == v) {
	                    tempVersion = tempVersion.getNextVersionWithProposals();
	                }
	                
	                
	                /********************************************************** 
					* The check for provisioning date conflict is done on both 
					* provision date and start date, since the provisioning date
					* can be after the start date. 
	                **********************************************************/
	                Date tmpProvisionDate = null;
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
	                // The order action is bound to the version before assign, and the version is
	                // assigned on the corrected date. A failure stops the loop, and versions
	                // already assigned earlier in the loop stay assigned.
	                v.setContext(iOrderAction, null, false);
	                oStatus = v.assign(corrDate);
	                if (oStatus != ErrorCode.successCN) {
	                    IlSession.getSession().getMESSAGE_STACKVal().push(
	                            381, new TypedList(String. class), null, null, null, null,0);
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
	        if ( unlockOrder ) lm.unlock( session, order, LockType.writeCN);
	    }

	}


    //-----------------------------------------------------------------------
	public static ErrorCode cancelItems ( OmOrderAction iOrderAction, Date iDate )
	{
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
		  ListSet     allVersions  = getAllVersions (iOrderAction, oStatusH);
		  oStatus = oStatusH.value;
		  if (oStatus != ErrorCode.successCN) {
			  IlSession.getSession().getMESSAGE_STACKVal().push(
					  381, new TypedList(String. class), null, null, null, null,0);
			  return oStatus;
		  }
		  mainItem = getMainItem (iOrderAction);
		  // An already cancelled main item makes the call succeed without touching any version, so
		  // repeated calls are harmless.
		  if (mainItem.getVersionStateVal() == APStateTP.CA) 	{
			  return ErrorCode.successCN;
		  }

          // Cancellability is checked on the main item before any version changes, so a refusal
          // (message 190) leaves every version untouched.
          if (mainItem.canBeCancelled(null, true) == false) {
            IlMessage msg = new IlMessage(190,mainItem.getVersionIdVal(),mainItem.getAPId());
            IlSession.getSession().getMESSAGE_STACKVal().push(msg);
            return ErrorCode.errorCN;
          }

          for (Iterator itr = allVersions.iterator(); itr.hasNext();) {
            ApVersion v = (ApVersion) itr.next();
		  	// Only versions in OR or FI state are cancelled. A failure stops the loop, and
		  	// versions cancelled earlier in the loop stay cancelled.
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
		  // The previous offer's status is revisited only after every version was cancelled
		  // successfully.
		  changePrevApOfferStatus(mainItem);
		  return ErrorCode.successCN;
	  }  catch (  Exception e ) {
		  IlMessage  msg = new IlMessage(3009,e,true);
		  IlSession.getSession().getMessageStack().push(msg);
		  return ErrorCode.errorCN;
	  }
    }

    
    public static void changePrevApOfferStatus(ApItem mainItem) {

        OmOrderAction oa = mainItem.getORDER_ACTION ( ) ;
        ApOffer apOffer = mainItem.getOffer();

        if (apOffer == null) {
        	return;
        }
        // This applies only to replace-offer actions, recognised either by order type name or by a
        // replaced offer AP ID, and only when the main item is not a first version. The previous
        // offer is then reactivated, but only if every source product for the offer is cancelled.
        if ( (OaNameGroup.getInstance().isReplaceOfferOA(oa.getOrderTypeNameVal())
        		|| oa.getReplacedOfferApIDVal() != null) && !mainItem.isFirstVersion())  {
        		if (isAllSourceProductsCanceled(mainItem)) {
        			changePrevApOfferStatusToActive(mainItem);
        		}
        	}
    }
    
    /**
     * Returns true unless some order action in the same order has a non-first-version main item on
     * the same offer that is not cancelled. With no order action, or no matching item, the result
     * is true. apOffer is dereferenced only when a matching candidate exists, and
     * changePrevApOfferStatus checks it for null first.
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

}
