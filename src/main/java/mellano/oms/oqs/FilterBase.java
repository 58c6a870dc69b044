/*
 * Defines an abstract persistent filter entity whose attribute storage comes from a concrete
 * subclass through the abstract lower-case getter and setter pairs. The capitalised ...Val
 * wrappers call those accessors, catch any exception, push message 3009 onto the session message
 * stack and return a fallback value; failed setters also clear the setFieldInd flag. The filtering
 * operations hand this object to the instance from DynamicFilterBase.getFilterInstance(), while
 * loadFilter and checkUniqueFilterName run named native queries themselves. onCreate and onLoad
 * reset the flags, and the session supplies the owner, role and team values that initFilter,
 * setAdditionalFields and loadFilter use.
 */
package mellano.oms.oqs;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.datamanager.DataStore;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.OnLoad;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.UniqueList;
import mellano.epi.util.params.ListSetHolder;
import mellano.epi.util.params.StringHolder;
import mellano.ofc.foundation.DynamicFilter;
import mellano.ofc.foundation.DynamicFilterBase;
import mellano.oms.apcore.ApFilter;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlMessageStack;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlQueryHolder;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.NativeQuery;
import mellano.oms.infra.NativeQueryHolder;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.FilterTypeIndicatorTP;
import mellano.oms.infra.domains.dynamic.DynServiceTypeTP;
import mellano.oms.oem.OmOrderAction;

import java.util.Iterator;
import java.util.List;

/**
 * Base class for Filter
 */
public abstract class FilterBase extends QsDynamicBase
                           implements Persistent, NonTransactional,	OnCreate, OnLoad, DynamicFilter {

 	/**
 	 * Looks the entity up by primary key through the data manager and casts the result to
 	 * IlEntity; the lookup always names FilterBase.class, whichever subclass calls it.
 	 */
 	public static IlEntity find(String pk) {
		return (IlEntity)DataManagerFactory.get().findByPrimaryKey(FilterBase.class, pk);
	}

	/**
	 * Creates a new entity under the given key through the data manager; a DataManagerException is
	 * passed on to the caller, unlike most methods here, which catch.
	 */
	public static IlEntity create(String pk) throws DataManagerException {
		return (IlEntity)DataManagerFactory.get().create(FilterBase.class, pk);
	}
	
	/**
	 * Each constant maps one attribute to a column name qualified by a table alias; isCheckValue
	 * below rejects any string containing CUSTOMER_ID, so the customer id mapping here is the one
	 * it screens out.
	 */
	public static final String atch$customerId$PersistentAtrName = "ORDAC.CUSTOMER_ID";
	public static final String atch$orderReferenceNumber$PersistentAtrName = "ORD.REFERENCE_NUMBER";
	public static final String atch$orderActionReferenceNumber$PersistentAtrName = "ORDAC.REFERENCE_NUMBER";
	public static final String atch$serviceType$PersistentAtrName = "AI.SERVICE_TYPE";
	public static final String atch$serviceId$PersistentAtrName = "AI.SERVICE_ID";
	public static final String atch$projectName$PersistentAtrName = "ORDGR.NAME";

	public static final String atch$FilterBase$NoTransaction = "Yes";
	public static final String atch$FilterBase$Propagate = "NoTransaction";
	public static final String atch$FilterBase$PrimaryKey = "ObjName";

  @Override
  public void onCreate() {
		// Base initialisation runs first, so the resets below are applied after it and are the
		// values a new filter starts with.
		super.onCreate();
		// Every attribute starts as null, isDisabled starts false and setFieldInd starts true.
		setfilterId(null);
		setfilterName(null);
		setfilterDescription(null);
		setorganizationOwnerId(null);
		setroleId(null);
		setcustomerId(null);
		setorderReferenceNumber(null);
		setorderActionReferenceNumber(null);
		setserviceType(null);
		setserviceId(null);
		setprojectName(null);
		// setFieldInd stays true until one of the ...Val setters fails and sets it to false, so it
		// shows whether every wrapped set since creation or load succeeded.
		setisDisabled(false);
		setsetFieldInd(true);
  }

  /**
   * Resets only the two flags and leaves every other loaded attribute as read; isDisabled becomes
   * false here whatever value was loaded.
   */
  public void onLoad() {
		setisDisabled(false);
	setsetFieldInd(true);
  }

// -----------------------------------------------------------
// Attributes (fields)
// -----------------------------------------------------------

 	public abstract String getfilterId();
	/**
	 * The lower-case accessors have no exception handling; callers that want failures reported on
	 * the message stack use the ...Val wrappers further down.
	 */
	public abstract void setfilterId(String filterId);

 	public abstract String getfilterName();
	public abstract void setfilterName(String filterName);

 	public abstract String getfilterDescription();
	public abstract void setfilterDescription(String filterDescription);

 	public abstract String getorganizationOwnerId();
	public abstract void setorganizationOwnerId(String organizationOwnerId);

 	public abstract String getroleId();
	public abstract void setroleId(String roleId);

 	public abstract String getcustomerId();
	public abstract void setcustomerId(String customerId);

 	public abstract String getorderReferenceNumber();
	public abstract void setorderReferenceNumber(String orderReferenceNumber);

 	public abstract String getorderActionReferenceNumber();
	public abstract void setorderActionReferenceNumber(String orderActionReferenceNumber);

 	/**
 	 * Service type is held as a DynServiceTypeTP.DynServiceType value rather than a string, so its
 	 * Val wrapper returns null on failure.
 	 */
 	public abstract DynServiceTypeTP.DynServiceType getserviceType();
	public abstract void setserviceType(DynServiceTypeTP.DynServiceType serviceType);

 	public abstract String getserviceId();
	public abstract void setserviceId(String serviceId);

 	public abstract String getprojectName();
	public abstract void setprojectName(String projectName);

 	/**
 	 * The two boolean attributes are plain primitives, so their Val getters fall back to false
 	 * instead of null.
 	 */
 	public abstract boolean getisDisabled();
	public abstract void setisDisabled(boolean isDisabled);

 	public abstract boolean getsetFieldInd();
	public abstract void setsetFieldInd(boolean setFieldInd);



/**
 * Saves this filter under the given name and description through the dynamic filter instance.
 */
	public ErrorCode saveFilter(String iFilterName, String iFilterDesc, String iQueryName) {
		// The dynamic filter instance does the saving and receives this object as the filter to
		// store; its ErrorCode is returned unchanged.
		try {
			return DynamicFilterBase.getFilterInstance().saveFilter(iFilterName, iFilterDesc, iQueryName, this);
		}
		catch(Exception e){
       // This catch block is repeated in most methods: the exception is wrapped in message 3009,
       // pushed onto the session stack, and the method returns a failure value.
       IlMessage msg = new IlMessage(3009,
                                     e, true);
       IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

/**
 * Checks if there is a default value for a given attribute, where each Attribute is checked
 * to see if it has a default value or not -
 *		yes - no filtering is done for this attribute.
 * 		no - filtering is done.
 *
 */
	public boolean isAttributeHasDefValue(Attribute atr) {
		try
		{ 
			return DynamicFilterBase.getFilterInstance().isAttributeHasDefValue(atr, this);
		}
		catch(Exception e){
       IlMessage msg = new IlMessage(3009,
                                     e, true);
       IlSession.getSession().getMessageStack().push(msg);
			 // Returning true on failure treats the attribute as having a default value, so by the
			 // rule above it is left out of filtering instead of failing the whole filter.
			 return true;
		}

	}

// ----------------------------------------------------------------------------------
// This function handles the additional ROLE_ID field in the Filter, which is not part
// of the dynamic filtering mechanism
// ----------------------------------------------------------------------------------
	public void setAdditionalFields()
	{
		// The role id field holds the session team value when OmOrderAction.assignmentType is "T",
		// and the session role otherwise; loadFilter uses the same choice for general filters, so
		// the two stay consistent.
		IlSession session = IlSession.getSession();
		//set role id
		if(OmOrderAction.assignmentType.equals("T"))
			this.setRoleIdVal(session.getTeamVal());
		else
			this.setRoleIdVal(session.getRoleIdVal());

		return;
	}


// ---------------------------------------------------------------------------------------------------
// Initializes the filter with the session user as owner, the session role and, if given,
// the customer id.
// ---------------------------------------------------------------------------------------------------
	public ErrorCode initFilter(String iCustomerId	) {
		try{
			IlSession session = IlSession.getSession();
			// The user id is converted with Utils.strCast before it is stored as owner; loadFilter
			// reads this owner back for private filters.
			this.setOrganizationOwnerIdVal(Utils.strCast(session.getUserId()));
			// Unlike setAdditionalFields, this always stores the session role, even when the
			// assignment type is "T".
			this.setRoleIdVal(session.getRoleIdVal());
			// A null customer id leaves any existing value in place. The ...Val setters catch
			// their own exceptions, so this catch only sees failures from the session calls or
			// strCast.
			if(iCustomerId!=null) this.setCustomerIdVal(iCustomerId);
		}
		catch(Exception e){
       IlMessage msg = new IlMessage(3009,
                                     e, true);
       IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}

		return ErrorCode.successCN;
	}


	@Override
	public boolean checkObjIfEmpty(boolean iFromSave, ErrorCodeHolder oStatus) {
		try{
			// The delegate may set oStatus; on an exception this returns false, and oStatus is
			// left as the delegate left it.
			return DynamicFilterBase.getFilterInstance().checkObjIfEmpty(iFromSave, this, oStatus);
		}
		catch(Exception e){
       IlMessage msg = new IlMessage(3009,
                                     e, true);
       IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}

	public ErrorCode clearFilterFields() {
		try{
			// Clearing is done by the dynamic filter instance, which is given this object to
			// clear.
			return DynamicFilterBase.getFilterInstance().clearFilterFields(this);
		}
		catch(Exception e){
       IlMessage msg = new IlMessage(3009,
                                     e, true);
       IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}


/**
 * Does nothing here; always returns success.
 */
	public ErrorCode doFilter(NativeQueryHolder io_iQuery, String iCustomerId)
	{
		try
		{
 			// Both parameters are ignored and the query holder is not changed.
 			return ErrorCode.successCN;
		}
		catch(Exception e){
       IlMessage msg = new IlMessage(3009,
                                     e, true);
       IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

/**
 * Gets the filter and updates the passed query through the dynamic filter instance.
*/
	public static ErrorCode getFilterAndUpdateQuery(NativeQueryHolder io_iQuery, String iCustomerId, Class iCls) {
		// Static, so it works from a class instead of a filter instance; the delegate may replace
		// the query held in io_iQuery.
		try{
 			return DynamicFilterBase.getFilterInstance().getFilterAndUpdateQuery(io_iQuery,
																								iCustomerId,
																								iCls);
		}
		catch(Exception e){
       IlMessage msg = new IlMessage(3009,
                                     e, true);
       IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}


/**
 * Load API for filters.
 * The function uses the name of a query to get the filters, dependent on the
 * user properties - the role or the organization owner id.
 *
 * iQueryIndicator - filter type indicator
 */
	public ErrorCode loadFilter(FilterTypeIndicatorTP.FilterTypeIndicator iQueryIndicator,
								String iQueryName,
								ListSetHolder ioFilters) {
		try
		{
 			// The query starts as null and is filled in through the holder by IlQuery.getTheQuery.
 			NativeQuery query= null;
			List resultList = new TypedList(Object.class);
			IlSession session = IlSession.getSession();
			IlMessageStack msgStack = session.getMESSAGE_STACKVal();
			String whereClause="";
			String tempId="";

			// check mandatory parameters
			if(iQueryIndicator==null)
			 {
					// A null indicator is rejected before any query lookup, with message 22 and an
					// empty parameter list.
					msgStack.push(22,
							new TypedList(String.class),
							null, null, null, null, 0);
				return ErrorCode.errorCN;
			}

			IlQueryHolder queryH = new IlQueryHolder(query);
			// Any status other than successCN from the named query lookup ends the load with
			// message 586.
			if(IlQuery.getTheQuery(iQueryName, queryH) != ErrorCode.successCN)
			{
				query = (NativeQuery)queryH.value;
								msgStack.push(586,
									new TypedList(String.class),
									null, null, null, null, 0);
				return ErrorCode.errorCN;
			}
			query = (NativeQuery)queryH.value;

    		// For private filters the parameter is this object's owner id, so initFilter or
    		// setOrganizationOwnerIdVal must have run first.
    		if(iQueryIndicator==FilterTypeIndicatorTP._private)
	    	{
	    		whereClause = "FL.ORG_OWNER_ID = %s AND ";
				tempId = Utils.strCast(getOrganizationOwnerIdVal());
			}
			if(iQueryIndicator==FilterTypeIndicatorTP.general)
			{
				// General filters match the caller's role or team, and also filters with no role
				// at all. For example, with session role R1 and an existing clause X = 1, the
				// final clause is (FL.ROLE_ID = %s OR FL.ROLE_ID IS NULL) AND X = 1 with parameter
				// R1.
				whereClause ="(FL.ROLE_ID = %s OR FL.ROLE_ID IS NULL) AND ";

				if(OmOrderAction.assignmentType.equals("T"))
					tempId = session.getTeamVal();
				else
					tempId = session.getRoleIdVal();
	 		}
    		else if(iQueryIndicator!=FilterTypeIndicatorTP.general && iQueryIndicator!=FilterTypeIndicatorTP._private)
    		{
						msgStack.push(586,
									new TypedList(String.class),
									null, null, null, null, 0);
				return ErrorCode.errorCN;
    		}

    		//add the where clause and execute the query
    		whereClause +=query.getwhereClause();
    		// The new condition is prepended to the query's own where clause, and its trailing AND
    		// joins the two.
    		query.setwhereClause(whereClause);
    		// The prepended %s is filled by this single parameter, tempId, which is the owner id
    		// or the role or team value chosen above.
    		query.addParameter(tempId);

			if(query.executeQuery(resultList) != ErrorCode.successCN)
			{
						msgStack.push(586,
									new TypedList(String.class),
									null, null, null, null, 0);
				return ErrorCode.errorCN;
			}

			// On success the holder receives the result rows, wrapped first in a UniqueList and
			// then in a ProtectableListSet.
			ioFilters.value = new ProtectableListSet(new UniqueList(resultList));
			return ErrorCode.successCN;
		}
		catch(Exception e){
       IlMessage msg = new IlMessage(3009,
                                     e, true);
       IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}



	/**
	 * This method checks if the name of the filter that is being submitted is unique throughout
	 * all filters that the user has defined or in the system.
	 * <p>
	 * @param iName 		The name of the filter that should be unique.
	 * @param iQueryName 	Not used; the "UniqueFilterName" query is always used.
	 * @param iUserId 		The User ID that is trying to check the unique name of the Filter.
	 * @return  ErrorCode - 	SuccessCN = if the Filter name is unique.
	 *
	 *							ErrorCN - otherwise
	*/
	public ErrorCode checkUniqueFilterName(String iName, String iQueryName, String iUserId)
	{
		try
		{
			NativeQuery query = null;
			List resultList = new TypedList(Object.class);
			List msgParams = new TypedList(String.class);
			IlSession session = IlSession.getSession();
			IlMessageStack msgStack = session.getMESSAGE_STACKVal();
			ErrorCode stat = null;
			String filterName = null;
			// The entity type comes from this object's runtime class, so each subclass checks
			// names only among filters of its own type.
			String entityType = ApFilter.classToEntType(this.getClass());

			//Check for null input, if yes push a proper error to the msg_Stack and return error
			if(iName == null)
			{
						// A null name and a null user id each give message 22 with an empty
						// parameter list, and the query is not run.
						msgStack.push(22,
								  new TypedList(String.class),
								  null, null, null, null, 0);
				return ErrorCode.errorCN;
			}
			if(iUserId == null)
			{
						msgStack.push(22,
								  new TypedList(String.class),
								  null, null, null, null, 0);
				return ErrorCode.errorCN;
			}

			//Get the Query to check function
			IlQueryHolder queryH = new IlQueryHolder(query);
			stat = IlQuery.getTheQuery("UniqueFilterName", queryH);
			query = (NativeQuery)queryH.value;
			// Fails both on a bad lookup status and when the lookup reports success but leaves no
			// query in the holder.
			if(stat != ErrorCode.successCN || query==null)
			{
						msgStack.push(586,
									new TypedList(String.class),
									null, null, null, null, 0);
				return ErrorCode.errorCN;
			}

			//Add parameters
			filterName = Utils.strCast(iName);
			// addParameter takes a holder and the value is read back afterwards. The parameters
			// are added in a fixed order, name, then user id, then entity type, which the
			// UniqueFilterName query's placeholders depend on.
			StringHolder filterNameH = new StringHolder(filterName);
			stat = query.addParameter(filterNameH);
			filterName = filterNameH.value;

			if(stat != ErrorCode.successCN)
				{
					// For message 411 the parameters are the rejected value and the query name.
					msgParams.add(iName);
					msgParams.add("UniqueFilterName");
					msgStack.push(411,
									msgParams
									,null, null, null, null, 0);

					return ErrorCode.errorCN;
				}

			StringHolder iUserIdH = new StringHolder(iUserId);
			stat = query.addParameter(iUserIdH);
			iUserId = iUserIdH.value;

			if(stat != ErrorCode.successCN)
				{
					msgParams.add(Utils.strCast(iUserId));
					msgParams.add("UniqueFilterName");
					msgStack.push(411,
									msgParams
									,null, null, null, null, 0);
					return ErrorCode.errorCN;
				}

			StringHolder entityTypeH = new StringHolder(entityType);
			stat = query.addParameter(entityTypeH);
			entityType = entityTypeH.value;


			//Execute
			if(query.executeQuery(resultList) != ErrorCode.successCN)
			{
						msgStack.push(586,
									new TypedList(String.class),
									null, null, null, null, 0);
				return ErrorCode.errorCN;
			}


			//Add the msg parameter, whose value is the name of the Filter in the error message.
			msgParams.clear();
			msgParams.add(iName);

			//Check the results of the query for break point
			Iterator resultIterator = resultList.iterator();
			// No rows means no filter with this name exists for the user and entity type, so the
			// name is unique.
			if(!resultIterator.hasNext())
				return ErrorCode.successCN;

			//There are record/s in the results list.
			resultIterator.next();
			msgStack.push(588, msgParams, null, null, null, null, 0);
			return ErrorCode.errorCN;

		}
		catch(Exception e){
       IlMessage msg = new IlMessage(3009,
                                     e, true);
       IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}


// -----------------------------------------------------------
// Value query/update methods
// -----------------------------------------------------------

	public String getFilterIdVal() {
		// Getter wrapper: on an exception it pushes message 3009 and returns null, so a caller
		// cannot tell a failure from a stored null without checking the message stack.
		try
		{
			return getfilterId();
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009,
										  e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Setter wrapper: on an exception it sets setFieldInd to false before pushing message 3009,
	 * and the exception does not reach the caller.
	 */
	public void setFilterIdVal(String newval) {
		try
		{
			setfilterId(newval);
		}
		catch(Exception e)
		{
			setsetFieldInd(false);
			IlMessage msg = new IlMessage(3009,
										  e, true);
			 IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**
	 * A null-valued attachment constant placed before the accessor it is named after; only the
	 * filter name and filter description accessors have one.
	 */
	public static final String atch$FilterNameVal$ExportAsMethod = null;	
	public String getFilterNameVal() {
		try
		{
			return getfilterName();
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009,
										  e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	public void setFilterNameVal(String newval) {
		try
		{
			setfilterName(newval);
		}
		catch(Exception e)
		{
			setsetFieldInd(false);
			IlMessage msg = new IlMessage(3009,
										  e, true);
			 IlSession.getSession().getMessageStack().push(msg);
		}
	}
	
	public static final String atch$FilterDescriptionVal$ExportAsMethod = null;
	
	public String getFilterDescriptionVal() {
		try
		{
			return getfilterDescription();
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009,
										  e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	public void setFilterDescriptionVal(String newval) {
		try
		{
			setfilterDescription(newval);
		}
		catch(Exception e)
		{
			setsetFieldInd(false);
			IlMessage msg = new IlMessage(3009,
										  e, true);
			 IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**
	 * loadFilter reads this value as the parameter for private filters.
	 */
	public String getOrganizationOwnerIdVal() {
		try
		{
			return getorganizationOwnerId();
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009,
										  e, true);
			 IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	public void setOrganizationOwnerIdVal(String newval) {
		try
		{
			setorganizationOwnerId(newval);
		}
		catch(Exception e)
		{
			setsetFieldInd(false);
			IlMessage msg = new IlMessage(3009,
										  e, true);
			 IlSession.getSession().getMessageStack().push(msg);
		}
	}

	public String getRoleIdVal() {
		try
		{
			return getroleId();
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009,
										  e, true);
			 IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * initFilter and setAdditionalFields both store the role or team value through this wrapper,
	 * so a failure there clears setFieldInd.
	 */
	public void setRoleIdVal(String newval) {
		try
		{
			setroleId(newval);
		}
		catch(Exception e)
		{
			setsetFieldInd(false);
			IlMessage msg = new IlMessage(3009,
										  e, true);
			 IlSession.getSession().getMessageStack().push(msg);
		}
	}

	public String getCustomerIdVal() 
	{
		try
		{
			return getcustomerId();
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009,
										  e, true);
			 IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * initFilter calls this only when it is given a non-null customer id.
	 */
	public void setCustomerIdVal(String newval) 
	{
		try
		{
			setcustomerId(newval);
		}
		catch(Exception e)
		{
			setsetFieldInd(false);
			IlMessage msg = new IlMessage(3009,
										  e, true);
			 IlSession.getSession().getMessageStack().push(msg);
		}
	}

	public String getOrderReferenceNumberVal() {
		try
		{
			return getorderReferenceNumber();
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009,
										  e, true);
			 IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	public void setOrderReferenceNumberVal(String newval) {
		try
		{
			setorderReferenceNumber(newval);
		}
		catch(Exception e)
		{
			setsetFieldInd(false);
			IlMessage msg = new IlMessage(3009,
										  e, true);
			 IlSession.getSession().getMessageStack().push(msg);
		}
	}

	public String getOrderActionReferenceNumberVal() {
		try
		{
			return getorderActionReferenceNumber();
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009,
										  e, true);
			 IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	public void setOrderActionReferenceNumberVal(String newval) {
		try
		{
			setorderActionReferenceNumber(newval);
		}
		catch(Exception e)
		{
			setsetFieldInd(false);
			IlMessage msg = new IlMessage(3009,
										  e, true);
			 IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**
	 * Returns null on failure, the same fallback as the string getters.
	 */
	public DynServiceTypeTP.DynServiceType getServiceTypeVal() {
		try
		{
			return getserviceType();
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009,
										  e, true);
			 IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	public void setServiceTypeVal(DynServiceTypeTP.DynServiceType newval) {
		try
		{
			setserviceType(newval);
		}
		catch(Exception e)
		{
			setsetFieldInd(false);
			IlMessage msg = new IlMessage(3009,
										  e, true);
			 IlSession.getSession().getMessageStack().push(msg);
		}
	}

	public String getServiceIdVal() {
		try
		{
			return getserviceId();
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009,
										  e, true);
			 IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	public void setServiceIdVal(String newval) {
		try
		{
			setserviceId(newval);
		}
		catch(Exception e)
		{
			setsetFieldInd(false);
			IlMessage msg = new IlMessage(3009,
										  e, true);
			 IlSession.getSession().getMessageStack().push(msg);
		}
	}

	public String getProjectNameVal() {
		try
		{
			return getprojectName();
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009,
										  e, true);
			 IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	public void setProjectNameVal(String newval) {
		try
		{
			setprojectName(newval);
		}
		catch(Exception e)
		{
			setsetFieldInd(false);
			IlMessage msg = new IlMessage(3009,
										  e, true);
			 IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**
	 * Returns false on failure, which cannot be told apart from a filter that is really enabled.
	 */
	public boolean getIsDisabledVal() {
		try
		{
			return getisDisabled();
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009,
										  e, true);
			 IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}

	public void setIsDisabledVal(boolean newval) {
		try
		{
			setisDisabled(newval);
		}
		catch(Exception e)
		{
			setsetFieldInd(false);
			IlMessage msg = new IlMessage(3009,
										  e, true);
			 IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**
	 * There is no ...Val setter for this flag; it changes only in onCreate, in onLoad and in
	 * failed ...Val setters.
	 */
	public boolean getSetFieldIndVal() {
		try
		{
			return getsetFieldInd();
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009,
										  e, true);
			 IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}


/**
 * Checks that the attachment is not empty and does not refer to the customer id.
 */

	public boolean isCheckValue (String attch)
	{
				// Accepts only non-null, non-empty strings with no CUSTOMER_ID in them. For
				// example, "AI.SERVICE_ID" gives true, "ORDAC.CUSTOMER_ID" gives false and ""
				// gives false.
				return ((attch!=null) &&
				(!attch.equals("")) &&
				(attch.indexOf("CUSTOMER_ID")==-1));
	}

// ---------------------------------------------------------------------------------------------------
	public ErrorCode insertToDB(DataStore genDS) {
		try {
			// Any exception from the data store gives message 138 with an empty parameter list;
			// unlike the 3009 blocks, the exception itself is not put on the stack.
			genDS.insertObject(this);
		}
		catch(Exception e)
		{
			IlSession.getSession().getMESSAGE_STACKVal().push(138, 
					new TypedList(String.class),
					null,
					null,
					null,
					null,
					0);
			return ErrorCode.errorCN;
		}

		return ErrorCode.successCN;
	}

	public static final String atch$loadFilter$Signature = "ErrorCode loadFilter( mellano.oms.infra.domains.FilterTypeIndicatorTP$FilterTypeIndicator, java.lang.String, mellano.oms.oqs.FilterBase[])";

}
