package mellano.oms.oqs;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.IntegerHolder;
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.epi.util.params.StringHolder;
import mellano.oms.gui.Guiservices;
import mellano.oms.gui.UpUserProfile;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilstring;
import mellano.oms.infra.NativeQuery;
import mellano.oms.infra.NativeQueryHolder;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.FilterTypeIndicatorTP;
import mellano.oms.infra.domains.SalesChannelTP;
import mellano.oms.infra.domains.dynamic.DescTextTP;
import mellano.oms.infra.domains.dynamic.DynOrderModeTP;
import mellano.oms.infra.domains.dynamic.ValidValuesCb;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.pc.DdsDynamicDomain;

import java.util.Date;
import java.util.Iterator;

/**
 * Contains the filter attributes of an order pool
 *
 */
abstract public class OrderPoolFilterBase extends FilterBase implements Persistent, NonTransactional, OnCreate, ValidValuesCb {


    public static final String atch$orderMode$PersistentAtrName = "ORD.ORDER_MODE";

    public static final String atch$orderActionType$PersistentAtrName = "ORDAC.ACTION_TYPE";

    public static final String atch$salesChannel$PersistentAtrName = "ORDAC.SALES_CHANNEL";

    /**
     * From and To share one column, so the pair describes a range on ORDAC.DUE_DATE rather than
     * two separate columns.
     */
    public static final String atch$orderActionDueDateFrom$PersistentAtrName = "ORDAC.DUE_DATE";

    public static final String atch$orderActionDueDateTo$PersistentAtrName = "ORDAC.DUE_DATE";

    /**
     * Same pattern as the due dates: both bounds map to ORDAC.APPLICATION_DATE.
     */
    public static final String atch$creationDateFrom$PersistentAtrName = "ORDAC.APPLICATION_DATE";

    public static final String atch$creationDateTo$PersistentAtrName = "ORDAC.APPLICATION_DATE";

    public static final String atch$orderActionPriority$PersistentAtrName = "ORDAC.PRIORITY";

    /**
     * Oracle treats a null operand of || as an empty string, so this yields whichever parent
     * reference matched. For example, 'ORD-7' || null gives 'ORD-7'. It depends on the ORD_PAR and
     * OA_PAR aliases that parentOrderActionReferenceNumberCondition adds to the FROM list.
     */
    public static final String atch$parentOrderActionReferenceNumber$PersistentAtrName = "ORD_PAR.REFERENCE_NUMBER || OA_PAR.REFERENCE_NUMBER";

    public static final String atch$activityName$PersistentAtrName = "ASS.DISPLAY_NAME";

    public static final String atch$OrderPoolFilterBase$PrimaryKey = "ObjName";

    public static final String rowNumCN = "ROWNUM";


    /**
     * finds an entity
     * @param pk primary key
     * @return entity
     */
    public static IlEntity find(String pk) {
        // Looks up by the ObjName primary key named in atch$OrderPoolFilterBase$PrimaryKey.
        return (IlEntity) DataManagerFactory.get().findByPrimaryKey(OrderPoolFilterBase.class, pk);
    }


    /**
     * creates an entity
     * @param pk primary key
     * @return ilEntity
     */
    public static IlEntity create(String pk) throws DataManagerException {
        return (IlEntity) DataManagerFactory.get().create(OrderPoolFilterBase.class, pk);
    }


    /**
     * called by DM when entity is created
     */
    public void onCreate() {
        // Runs after the base class initialisation and clears every filter attribute, so a newly
        // created filter starts with no condition set.
        super.onCreate();
        setorderMode(null);
        setorderActionType(null);
        setsalesChannel(null);
        setorderActionDueDateFrom(null);
        setorderActionDueDateTo(null);
        setcreationDateFrom(null);
        setcreationDateTo(null);
        setorderActionPriority(null);
        setparentOrderActionReferenceNumber(null);
        setactivityName(null);

    } // onCreate


    /**
     * Returns the value of attribute orderMode.
     * @return The current value of attribute orderMode
     */
    public abstract DynOrderModeTP.DynOrderMode getorderMode();


    /**
     * Sets a value of attribute orderMode.
     * @param val New value of orderMode
     */
    public abstract void setorderMode(DynOrderModeTP.DynOrderMode val);


    /**
     * Returns the value of attribute orderActionType.
     * @return The current value of attribute orderActionType
     */
    public abstract ActionTypeTP.ActionType getorderActionType();


    /**
     * Sets a value of attribute orderActionType.
     * @param val New value of orderActionType
     */
    public abstract void setorderActionType(ActionTypeTP.ActionType val);


    /**
     * Returns the value of attribute salesChannel.
     * @return The current value of attribute salesChannel
     */
    public abstract SalesChannelTP.SalesChannel getsalesChannel();


    /**
     * Sets a value of attribute salesChannel.
     * @param val New value of salesChannel
     */
    public abstract void setsalesChannel(SalesChannelTP.SalesChannel val);


    /**
     * Returns the value of attribute orderActionDueDateFrom.
     * @return The current value of attribute orderActionDueDateFrom
     */
    public abstract Date getorderActionDueDateFrom();


    /**
     * Sets a value of attribute orderActionDueDateFrom.
     * @param val New value of orderActionDueDateFrom
     */
    public abstract void setorderActionDueDateFrom(Date val);


    /**
     * Returns the value of attribute orderActionDueDateTo.
     * @return The current value of attribute orderActionDueDateTo
     */
    public abstract Date getorderActionDueDateTo();


    /**
     * Sets a value of attribute orderActionDueDateTo.
     * @param val New value of orderActionDueDateTo
     */
    public abstract void setorderActionDueDateTo(Date val);


    /**
     * Returns the value of attribute creationDateFrom.
     * @return The current value of attribute creationDateFrom
     */
    public abstract Date getcreationDateFrom();


    /**
     * Sets a value of attribute creationDateFrom.
     * @param val New value of creationDateFrom
     */
    public abstract void setcreationDateFrom(Date val);


    /**
     * Returns the value of attribute creationDateTo.
     * @return The current value of attribute creationDateTo
     */
    public abstract Date getcreationDateTo();


    /**
     * Sets a value of attribute creationDateTo.
     * @param val New value of creationDateTo
     */
    public abstract void setcreationDateTo(Date val);


    /**
     * Returns the value of attribute orderActionPriority.
     * @return The current value of attribute orderActionPriority
     */
    public abstract String getorderActionPriority();


    /**
     * Sets a value of attribute orderActionPriority.
     * @param val New value of orderActionPriority
     */
    public abstract void setorderActionPriority(String val);


    /**
     * Returns the value of attribute parentOrderActionReferenceNumber.
     * @return The current value of attribute parentOrderActionReferenceNumber
     */
    public abstract String getparentOrderActionReferenceNumber();

    public abstract void setparentOrderActionReferenceNumber(String val);


    /**
     * Returns the value of attribute activityName.
     * @return The current value of attribute activityName
     */
    public abstract mellano.oms.infra.domains.dynamic.DescTextTP.DescText getactivityName();


    /**
     * Sets a value of attribute activityName.
     * @param val New value of activityName
     */
    public abstract void setactivityName(mellano.oms.infra.domains.dynamic.DescTextTP.DescText val);

    /**
     * Lazily filled by getActivityNameValidValues and shared across all instances.
     */
    private static ListSet activityNameValidValues = null;
    public static final String atch$loadFilter$Signature = "ErrorCode loadFilter( mellano.oms.infra.domains.FilterTypeIndicatorTP$FilterTypeIndicator, java.lang.String, mellano.oms.oqs.FilterBase[])";

    public static final String atch$getActivityNameValidValues$Signature = "mellano.oms.infra.Validvalue[] getActivityNameValidValues( )";

    /**
    * Checks whether every persistent attribute of this object
    * (starting from the second one) still has its default value
    * @return- true if the filter is empty, false otherwise
    */
    public boolean checkObjIfEmpty(boolean iFromSave, ErrorCodeHolder oStatus) {
        try {
            {
                String clsName = Uti.GetClassNameFromMem(this);
                java.lang.Class cls = null;
                mellano.epi.reflect.Attribute[] attrList = null;
                int attrListLength = -2147483647;
                // Starts at 1, so the attribute at index 0 of Attribute.getAttributes is never
                // checked, as the method comment states.
                int i = 1;
                String attch = "";
                String attrName = "";
                oStatus.value = ErrorCode.successCN;
                cls = Class.forName(clsName);
                if (cls != null) {
                    attrList = Attribute.getAttributes(cls);
                    attrListLength = attrList.length;

                    for (; i < attrListLength; ) {
                        mellano.epi.reflect.Attribute currAttr = null;
                        currAttr = attrList[i++];
                        if (currAttr != null) {
                            attrName = currAttr.getName();
                            // Only attributes carrying a non-empty PersistentAtrName attachment
                            // take part. Any other attribute may hold a value and the filter still
                            // counts as empty.
                            attch = IlEntity.ENT_GetAttributeAttachmentText(cls, attrName, "PersistentAtrName");
                            if (attch != null && !attch.equals("") && !isAttributeHasDefValue(currAttr)) {
                                return false;
                            }
                        }
                    }
                    return true;
                }
                // Class.forName throws rather than returning null, so a failed lookup ends in the
                // catch below and returns false, not true.
                return true;
            }
        }
        catch(Exception e) {
           // Every method in this class follows this pattern: message 3009 is pushed onto the
           // session message stack and a neutral value (false, null or errorCN) is returned
           // instead of throwing.
           IlMessage msg = new IlMessage(3009, e, true);
           IlSession.getSession().getMessageStack().push(msg);
           // On any exception the filter is reported as not empty, so getIsDisabledVal treats it
           // as active.
           return false;
        } // try - catch
    } //checkObjIfEmpty


    public void parentOrderActionReferenceNumberCondition(StringHolder io_oWhereClause, ListHolder io_iTableFrom, String iValue, String iAttch, String iStrLikeEqual, NativeQueryHolder io_iQuery) {
        try {
            // add table and params to FromClause
            io_iTableFrom.value = new ProtectableList(io_iTableFrom.value);
            // The caller's comparison text is appended first, and both join conditions follow it.
            io_oWhereClause.value = io_oWhereClause.value + iAttch + iStrLikeEqual + " AND ";
            // Both parent tables go in as one FROM entry, comma included. The two aliases must
            // stay in step with the expression in
            // atch$parentOrderActionReferenceNumber$PersistentAtrName.
            io_iTableFrom.value.add("TBORDER ORD_PAR, TBORDER_ACTION OA_PAR");
            // The (+) marks make both parent joins outer joins, so order actions with no parent
            // unit, or with a parent of only one kind, still reach the comparison instead of being
            // dropped.
            io_oWhereClause.value = io_oWhereClause.value + "ORDAC.PARENT_ORDER_UNIT = ORD_PAR.ORDER_UNIT_ID (+) AND ";
            io_oWhereClause.value = io_oWhereClause.value + "ORDAC.PARENT_ORDER_UNIT = OA_PAR.ORDER_UNIT_ID (+)";

            // finally add parameters to query
            StringHolder iValueH = new StringHolder(iValue);
            // Only iValue is bound; the join text adds no parameters. The value is appended after
            // any parameters added by earlier conditions on this query.
            io_iQuery.value.addParameter(iValueH);

        }
        catch(Exception e) {
           IlMessage msg = new IlMessage(3009, e, true);
           IlSession.getSession().getMessageStack().push(msg);
        } // try - catch
    } // parentOrderActionReferenceNumberCondition


    public ErrorCode doFilter(NativeQueryHolder io_iQuery, String iCustomerId) {
        try {            
            IlSession session = IlSession.getSession();
            OrderPoolFilterBase filterObj = null ;
            NativeQuery updatedQuery = null ;
            String queryWhereCaluse = io_iQuery.value.getwhereClause() ;
            String updatedWhereClause = "" ;
 
            // Conditions come from the filter stored in the user session, not from this instance.
            filterObj = getFilter() ;	                
            // Is the filter attachment is ON ?
            if ( filterObj != null ) {
                // Is the filter is disabled ?
                if (filterObj.getIsDisabledVal()) {
                    // A disabled or empty session filter is a success with the query untouched,
                    // the same as having no filter at all.
                    return ErrorCode.successCN ;
                } // END IF       
                                
                updatedQuery = io_iQuery.value ;
                // update query by adding filter conditions to it
                if ( filterObj.updateQuery(updatedQuery) != ErrorCode.successCN) {
                    // Message 587 is pushed and errorCN returned. The holder is not reassigned
                    // here, but updateQuery may already have changed the shared query object.
                    session.getMESSAGE_STACKVal().push( 587, new TypedList(String.class) , null , null , null , null , 0) ;
                    return ErrorCode.errorCN ;
                } // END IF            
                io_iQuery.value = updatedQuery ;
            } // END IF		        
            updatedWhereClause = io_iQuery.value.getwhereClause() ;         
            return ErrorCode.successCN ;
        }
        catch(Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN ;
        } // try - catch
   } // END doFilter

   public boolean getIsDisabledVal() {
        try {
            ErrorCodeHolder statH = new ErrorCodeHolder() ;
            ErrorCode stat = statH.value ; 
            
            // An empty filter counts as disabled, so doFilter leaves the query unchanged.
            // checkObjIfEmpty runs only when the filter is not explicitly disabled.
            return ( getisDisabled() || checkObjIfEmpty(false , statH)) ;
        }
        catch(Exception e) {
           IlMessage msg = new IlMessage(3009, e, true);
           IlSession.getSession().getMessageStack().push(msg);
           return false ;
        } // try - catch
   } // END getIsDisabledVal ;   

   public ErrorCode saveFilter(String iFilterName, String iFilterDesc, String iQueryName) {
        try {                   		    
            // iQueryName is ignored. Saving always uses the UniqueOrderPoolFilterName query.
            return super.saveFilter(iFilterName, iFilterDesc, "UniqueOrderPoolFilterName");
        }
        catch(Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN ;
        } // try - catch
   } // END saveFilter


    public ErrorCode loadFilter(FilterTypeIndicatorTP.FilterTypeIndicator iQueryIndicator,String iQueryName, ListSetHolder ioFilters) {
    
        try {                                
            // team assignments use their own filter query
            String queryName ;
            // iQueryName is ignored here too. The query is chosen only by whether
            // OmOrderAction.assignmentType is "T".
            if ( OmOrderAction.assignmentType.equals("T") ) {
                queryName = "QueryTeamOrderPoolFilters" ;
            }
            else {
                queryName = "QueryOrderPoolFilters" ;
            }   
            ListSetHolder ioFilters_valueH = new ListSetHolder(ioFilters.value);
            ErrorCode retVal = super.loadFilter(iQueryIndicator,queryName ,ioFilters_valueH);
            // The loaded list is returned wrapped in a ProtectableListSet, not in the list set the
            // caller passed in.
            ioFilters.value = new ProtectableListSet(ioFilters_valueH.value);
            return retVal;
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN ;
        } // try - catch
    } // END loadFilter    

   
   /**
    * Removes the order pool filter from the user session,
    * without creating a new session instance.
    */     
   public ErrorCode removeFilterFromSession() {
        try {  
         	
            // establish reference to user profile
              UpUserProfile userProfile = (UpUserProfile) IlSession.getSession().getGuiUserProfileVal();  

            // remove the filter stored in the user profile
            userProfile.setPoolFilter( null) ;             
            return ErrorCode.successCN ;
        }
        catch(Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN ;
        } // try - catch
   } // END removeFilterFromSession




   // Return true if valid value was filled
   public boolean getValidValuesCb(ListSetHolder ioValidValues, String propertyName) {
      try {
          // An unrecognised property name returns false, meaning no valid values were filled. For
          // the domain-backed properties, the result from DdsDynamicDomain is passed straight
          // through.
          if (propertyName.equals("activityName")) {
              return getDescTextValidValues(ioValidValues, propertyName);
          }
          if (propertyName.equals("orderMode")) {
              return getOrderModeValidValues(ioValidValues, propertyName);
          }
          if (propertyName.equals("orderActionType")) {
            return DdsDynamicDomain.getValidValuesByDomain("ActionType", ioValidValues, new IntegerHolder(0));
          }
          if (propertyName.equals("serviceType")) {
            return DdsDynamicDomain.getValidValuesByDomain("DynServiceType", ioValidValues, new IntegerHolder(0));
          }
          if (propertyName.equals("salesChannel")) {
            return DdsDynamicDomain.getValidValuesByDomain("SalesChannel", ioValidValues, new IntegerHolder(0));
          }
          // else
          return false;
       } // try
       catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getIlMessageStack().push(msg);
        return false;
       } // catch
   } // END getValidValuesCb

   public boolean getDescTextValidValues(ListSetHolder ioValidValues, String dummy) {
      try {
			// The second parameter is not used. The list always comes from the activity-name
			// cache.
			ioValidValues.value = new ProtectableListSet(getActivityNameValidValues());
          return true ;
       } // try
       catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return false ;
       } // catch
   } // END getDescTextValidValues

    /**
     * Return order pool filter object stored in user session.
     *
     * @return   OrderPoolFilter object
     */
    public static OrderPoolFilterBase getFilter() {
        try {
            IlSession session = IlSession.getSession();
            UpUserProfile userProfile = (UpUserProfile) session.getGuiUserProfileVal() ;

            // No defined pool filter in the profile gives null, which doFilter treats as "no
            // filtering".
            if (session == null || !userProfile.isOrderPoolFilterDefined()) {
                return null;
            }

            return userProfile.getPoolFilter();

        }
        catch(Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null ;
        } // try - catch
    } // END getFilter

    /**
     * get the order pool filter from session (if exist). otherwise - creates new instance
     * of the RELEVANT order pool filter class (team order pool or regular order pool).
     * high level method for componants which not aware of diff between the two.
     * @return the OrderPoolFilter or TeamOrderPoolFilter
     */
    public static OrderPoolFilterBase getOrCreateFilter() {
        try {
            String className;
            // Team accounts get the team filter class from TeamOrderPool.filterClass; every other
            // account gets this class by name.
            if (Guiservices.account.useTeamOrderPool() ) {
                className = TeamOrderPool.filterClass;
            }
            else {
                className = "mellano.oms.oqs.OrderPoolFilterBase";
            }

            return getFilterForImplClass(className);

        }
        catch(Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null ;
        } // try - catch
    } // END getOrCreateFilter

    /**
     * Return the order pool filter object stored in session, or construct
     * a new one according to implementing class name
     *
     * @param    iImplClassName a  java.lang.String
     *
     * @return   OrderPoolFilterBase
     */
    public static OrderPoolFilterBase getFilterForImplClass (String iImplClassName) {
        try {
            OrderPoolFilterBase newOrderPoolFilter = null ;
            IlSession session = IlSession.getSession();
            UpUserProfile userProfile = (UpUserProfile) session.getGuiUserProfileVal() ;
            if (iImplClassName == null) {
                // A null class name pushes message 398 and stores nothing in the profile.
                session.getMESSAGE_STACKVal().push( 398, EpiCollections.singletonTypedList(String.class, "i_ImplClassName"), null, null, null, null, 0) ;
                return null ;
            } // if
            // first of all - try to return stored object
            newOrderPoolFilter = getFilter() ;
            // Any filter already in the session is returned even if its class differs from
            // iImplClassName. The name only matters when nothing is stored yet.
            if (newOrderPoolFilter != null) {
                return newOrderPoolFilter ;
            } // if

            // create filter object for given class
            newOrderPoolFilter = (OrderPoolFilterBase) QsDynamicBase.getObj(iImplClassName) ;

            // initialize the filter object
            if (newOrderPoolFilter.initFilter(null) == ErrorCode.errorCN) {
                // If initialisation fails, message 381 is pushed and the new object is not stored,
                // so the next call tries to create it again.
                session.getMESSAGE_STACKVal().push(381, new TypedList(String.class), null, null, null, null, 0);
                return null ;
            } // if

            // store the filter object in session
            userProfile.setPoolFilter(newOrderPoolFilter);

            return newOrderPoolFilter ;
        }
        catch(Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null ;
        } // try - catch
    } // END getFilterForImplClass

     public void setQueryOrderBy(NativeQueryHolder ioQuery) {
        try {
			// Newest assignments come first, ordered by the ASS creation timestamp.
			ioQuery.value.setorderBy("ASS.CTDB_CRE_DATETIME DESC") ;
        }
        catch (Exception e) {
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
        } // END CATCH
    } // END  orderPoolFilterBase.setQueryOrderBy

    public void setQueryHint(NativeQueryHolder ioQuery) {
        try {
			// The hint names alias ass and index tbassignment_3ix and asks for a descending index
			// scan. This matches the descending ORDER BY set in setQueryOrderBy. If the alias or
			// the sort changes, change both.
			ioQuery.value.sethint("index_desc(ass,tbassignment_3ix)") ;
        }
        catch (Exception e ) {
			IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        } // END CATCH
    } // END orderPoolFilterBase.setQueryHint


// thin APIs follows    
    public String getParentOrderActionReferenceNumberVal() {
        try {
			return getparentOrderActionReferenceNumber() ;
        }
        catch (Exception e) {
          IlMessage msg = new IlMessage(3009,e,true);
          IlSession.getSession().getMessageStack().push(msg);
          return null ;
        } // END CATCH
    } // END getParentOrderActionReferenceNumber




    public void setParentOrderActionReferenceNumberVal(String newval) {
        try {
			setparentOrderActionReferenceNumber(newval) ;
        }
        catch (Exception e) {
          // Every setter wrapper follows this pattern: a failed set clears setFieldInd, and the
          // exception goes onto the message stack instead of being thrown.
          setsetFieldInd(false) ;
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
        } // END CATCH

    } // END setParentOrderActionReferenceNumberVal

    public DynOrderModeTP.DynOrderMode getOrderModeVal() {
        try {
			return getorderMode() ;
        }
        catch (Exception e) {
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
          return null ;
        } // END CATCH
    } // END getOrderModeVa


    public void setOrderModeVal(DynOrderModeTP.DynOrderMode newval) {
        try {
			setorderMode(newval) ;
        }
        catch (Exception e) {
          setsetFieldInd(false) ;
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
        } // END CATCH
    } // END setOrderModeVal


    public Date getOrderActionDueDateFromVal() {
        try {
			return getorderActionDueDateFrom() ;
        }
        catch (Exception e) {
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
          return null ;
        } // END CATCH
    } // END getOrderActionDueDateFromVal

    public void setOrderActionDueDateFromVal(Date newval) {
        try {
			setorderActionDueDateFrom(newval) ;
        }
        catch (Exception e) {
          setsetFieldInd(false) ;
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
        } // END CATCH
    } // END setOrderActionDueDateFromVal

    public Date getOrderActionDueDateToVal() {
        try {
			return getorderActionDueDateTo() ;
        }
        catch (Exception e) {
          IlMessage msg = new IlMessage(3009,e,true);
          IlSession.getSession().getMessageStack().push(msg);
          return null ;
        } // END CATCH
    } // END getOrderActionDueDateToVal

    public void setOrderActionDueDateToVal(Date newval) {
        try {
          // A null value clears the due-date upper bound, and setFieldInd is left alone.
		  setorderActionDueDateTo(newval) ;
        }
        catch (Exception e) {
          setsetFieldInd(false) ;
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
        } // END CATCH
    } // END setOrderActionDueDateToVal


    public Date getCreationDateFromVal() {
        try {
			return getcreationDateFrom() ;
        }
        catch (Exception e) {
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
          return null ;
        } // END CATCH
    } // END getCreationDateFromVal


    public void setCreationDateFromVal(Date newval) {
        try {
			setcreationDateFrom(newval) ;
        }
        catch (Exception e) {
          setsetFieldInd(false) ;
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
        } // END CATCH
    } // END setCreationDateFromVal



    public Date getCreationDateToVal() {
        try {
			return getcreationDateTo() ;
        }
        catch (Exception e) {
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
          return null ;
        } // END CATCH
    } // END getCreationDateToVal


    public void setCreationDateToVal(Date newval) {
        try {
			setcreationDateTo(newval) ;
        }
        catch (Exception e) {
          setsetFieldInd(false) ;
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
        } // END CATCH
    } // END setCreationDateToVal



    public ActionTypeTP.ActionType getOrderActionTypeVal() {
        try {
			return getorderActionType() ;
        }
        catch (Exception e) {
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
          return null ;
        } // END CATCH
    } // END getOrderActionTypeVal


    public SalesChannelTP.SalesChannel getSalesChannelVal() {
        try {
			return getsalesChannel() ;
        }
        catch (Exception e) {
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
          return null ;
        } // END CATCH
    } // END getSalesChannelVal

    public void setOrderActionTypeVal(ActionTypeTP.ActionType newval) {
        try {
			setorderActionType(newval) ;
        }
        catch (Exception e) {
          setsetFieldInd(false) ;
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
        } // END CATCH
    } // END setOrderActionTypeVal

    public void setSalesChannelVal(SalesChannelTP.SalesChannel newval) {
        try {
			setsalesChannel(newval) ;
        }
        catch (Exception e) {
          setsetFieldInd(false) ;
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
        } // END CATCH
    } // END setSalesChannelVal
    public String getOrderActionPriorityVal() {
        try {
			return getorderActionPriority() ;
        }
        catch (Exception e) {
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
          return null ;
        } // END CATCH
    } // END getOrderActionPriorityVal


    public void setOrderActionPriorityVal(String newval) {
        try {
			// A null value keeps the previous priority and sets setFieldInd to false. Unlike the
			// other setters, an exception here does not touch setFieldInd.
			if(newval == null) {
				setsetFieldInd(false) ;
				return ;
			}
			setorderActionPriority(newval) ;
        }
        catch (Exception e) {
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
        } // END CATCH
    } // END setOrderActionPriorityVal


    public mellano.oms.infra.domains.dynamic.DescTextTP.DescText getActivityNameVal() {
        try {
			return getactivityName() ;
        }
        catch (Exception e) {
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
          return null ;
        } // END CATCH
    } // END getActivityNameVal


    public void setActivityNameVal(mellano.oms.infra.domains.dynamic.DescTextTP.DescText newval) {
        try {
		  // The incoming code has its first DESCRIPTION replaced by DISP_NAME before the lookup.
		  // For example, ACTIVITY_DESCRIPTION_X becomes ACTIVITY_DISP_NAME_X. A null value skips
		  // the mapping and clears the attribute.
		  if (newval != null) {
			 // map the description code to the matching display name code
			 String tempStr = ""; tempStr = mellano.oms.infra.Utils.strCast(newval); StringHolder tempStrH = new StringHolder(tempStr); Ilstring.replaceFirst(tempStrH,"DESCRIPTION","DISP_NAME"); tempStr = tempStrH.value; newval = (DescTextTP.DescText) DescTextTP.def.findByCode( tempStr );
		  } // end if
			// This stores the looked-up display-name entry, not the value passed in.
			setactivityName(newval) ;
        }
        catch (Exception e) {
          setsetFieldInd(false) ;
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
        } // END CATCH
    } // END setActivityNameVal

    public static ListSet getActivityNameValidValues() {
        try {
			// Built once and cached in a static field shared by all filters and sessions. Only
			// codes starting with ACTIVITY_DISP_NAME or NOTIFICATION_DISP_NAME are kept (indexOf
			// == 0 means "starts with"). After the first build, DescTextTP entries added later are
			// not picked up unless setActivityNameValidValues replaces the cache.
			if (activityNameValidValues==null) { ListSet activityNames=new TypedListSet( DescTextTP.DescText.class ); Iterator it= DescTextTP.def.iterator (null); while ( it.hasNext() ) { DescTextTP.DescText o=(DescTextTP.DescText) it.next();  if ( ((o.toString().indexOf( "NOTIFICATION_DISP_NAME")==0) || (o.toString().indexOf( "ACTIVITY_DISP_NAME")==0)  )) { activityNames.add(o); } } setActivityNameValidValues(activityNames);  };  return activityNameValidValues;
 } // try
 catch (Exception e) {
	  IlMessage msg = new IlMessage(3009, e, true);
	  IlSession.getSession().getMessageStack().push(msg);
	  // Failures return the shared empty list set and leave the cache null, so the next call tries
	  // to build it again.
	  return EpiCollections.EMPTY_LISTSET ;
	} // END CATCH

    } // END getActivityNameValidValues

    public static void setActivityNameValidValues(ListSet newval) {
        try {
			// This replaces the cache for every caller of getActivityNameValidValues.
			activityNameValidValues= new ProtectableListSet( newval );
 } // try
 catch (Exception e) {
	  IlMessage msg = new IlMessage(3009, e, true);
	  IlSession.getSession().getMessageStack().push(msg);
	} // END CATCH

    } // END setActivityNameValidValues

}// OrderPoolFilterBase
