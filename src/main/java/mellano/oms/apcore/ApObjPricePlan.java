package mellano.oms.apcore;

import mellano.epi.util.params.StringHolder;
import mellano.oms.infra.DateTime;

// $$Method: Generated
// $$PlatformProfileElement:
// com.edocs.base.base_type.v0_v0.ViewFacadeProfile->JAVA.obj_pp
public abstract class ApObjPricePlan extends ApObjItem implements mellano.epi.reflect.Persistent
{
	/*
	 * OPEN: Developer Defined Declarations here. You can put custom declarations
	 * between here and the matching CLOSE statement.
	 */
	// END_OPEN
	/*
	 * CLOSE: Developer Defined Declarations Area. Do not change anything between
	 * this comment and the preceding identical one.
	 */
	// $$Method: Generated
	public static final java.lang.String atch$ApObjPricePlan$CacheManagedClass = "Yes";
	// $$Method: Generated
	public static final java.lang.String atch$ApObjPricePlan$PrimaryKey = "ObjName";

	/**
	 * Method to find the entity by primary key
	 * 
	 * @param primKey
	 * @return reference to the entity.
	 */
	public static mellano.oms.infra.IlEntity find(java.lang.String primKey)
	{
		return ((mellano.oms.infra.IlEntity) mellano.epi.datamanager.DataManagerFactory
				.get().findByPrimaryKey(ApObjPricePlan.class, primKey));
	}

	/**
	 * Method to create an instance of the entity
	 * 
	 * @param primKey
	 * @return reference to the entity.
	 */
	public static mellano.oms.infra.IlEntity create(java.lang.String primKey) throws mellano.epi.datamanager.DataManagerException
	{
		return ((mellano.oms.infra.IlEntity) mellano.epi.datamanager.DataManagerFactory
				.get().create(ApObjPricePlan.class, primKey));
	}

	/**
	 * This method will obtain additional objects for the given items
	 * 
	 * @param apItems items obtained so far.
	 * @param p_key partition key.
	 * @return ErrorCode code to identify success or failure of operation.
	 */
	public mellano.oms.infra.ErrorCode additionalObtainObj(java.util.List apItems, java.lang.String p_key)
	{
		// In extended price plan mode obtainObj already loads the price plan rows with its own
		// queries, so this extra obtain is skipped and success is returned.
		if (!ApController.getExtendedPricePlan())
		{
			java.lang.String tableName = "tbap_price_plan";
			java.lang.String queryName = "APPRICE_PLANsObtain";
			return additionalObtainObjTemplate(apItems, p_key, tableName, queryName);
		}
		else
		{
			return mellano.oms.infra.ErrorCode.successCN;
		}
	}

	/*
	 * OPEN: Developer defined extensions go anywhere between here and the matching
	 * CLOSE statement. Do not mix existing forms with the old style.
	 */
	public void obtainObj(java.lang.String apID)
	{
		// Without the extended price plan flag the inherited obtain runs unchanged; everything
		// below applies to extended mode only.
		if (!ApController.getExtendedPricePlan())
		{
			super.obtainObj(apID);
			return;
		}

		mellano.oms.infra.ErrorCode oStatus = null;
		java.lang.String queryName = "APPRICE_PLANsExtendedObtain";
		java.lang.String queryNameHolder = "APPRICE_PLANHeaders";

		boolean resumeTransaction = false;

		final String TABLE_NAME = "tbap_price_plan";
		// "xx" is a placeholder for the table name and is replaced only after the whole clause is
		// built, so every fragment appended below may use it.
		StringBuffer whereClauseBase = new StringBuffer("xx.AP_ID = %s and ");

		StringHolder pk_condition = new StringHolder();
		final String p_keys[] = ApService_CorrespondingItems.buildPartitionKeyCondition(this, pk_condition);
		whereClauseBase.append(pk_condition.value);

		// The correlated subquery aliases the table as i2 and needs its own copy of the
		// partition-key condition. It is rewritten to i2 first, so the final "xx" replacement
		// affects only the outer references and the "from xx i2" table name.
		String i2_pk_condition = pk_condition.value.replace("xx", "i2");

		String oracleMaxDate = DateTime.toOracleTime(ApDatetime.adjustedMaxDate);

		StringBuffer whereClause = new StringBuffer();

		// Rows kept are those in state 'OR', 'AS' rows ending at or after the adjusted max date,
		// and 'AS' rows whose end date equals the start date of an open-ended 'AS' row in status
		// 'CE' or 'SU' for the same AP.
		whereClause.append(" and ( xx.state = 'OR' ");
		whereClause.append(" \t   or (xx.state = 'AS' and xx.end_date >= TO_date('" + oracleMaxDate + "','YYYYMMDDHH24MISS'))");
		whereClause.append("       or (xx.state = 'AS' and xx.end_date = (select i2.start_date from xx i2 where i2.ap_id = xx.ap_id and ").append(i2_pk_condition);
		whereClause.append("             and i2.state = 'AS' and (i2.status = 'CE' OR i2.status = 'SU') and i2.end_date >= TO_date('" + oracleMaxDate + "','YYYYMMDDHH24MISS'))))");

		try
		{

			// FIND QUERY WILL BE EXECUTED
			mellano.oms.infra.IlQueryHolder queryHolder = new mellano.oms.infra.IlQueryHolder();
			oStatus = mellano.oms.infra.IlQuery.getTheQuery(queryName, queryHolder);
			if (oStatus != mellano.oms.infra.ErrorCode.successCN)
			{
				log.error("Failed to get query :" + queryName);
				return;

			}

			queryHolder.value.setwhereClause((whereClauseBase.toString() + whereClause.toString()).replace("xx", TABLE_NAME));
			queryHolder.value.addParameter(apID);
			// Bind order follows placeholder order: the AP id, then the partition keys for the
			// outer condition, then the same keys again for the subquery condition.
			for (java.lang.String k : p_keys)
			{
				queryHolder.value.addParameter(k);
			}
			for (java.lang.String k : p_keys)
			{
				queryHolder.value.addParameter(k);
			}

			// OBTAIN PRICE PLAN TREE
			java.util.List apItems = new mellano.epi.util.TypedList(ApVersionInterface.class);
			queryHolder.value.executeQuery(apItems);

			// ADDITIONAL OBTAIN
			oStatus = additionalObtainObj(apItems, p_keys[0]);

			// The transaction is suspended only if it is not already suspended, and the flag makes
			// finally resume only what this method suspended.
			if (!mellano.epi.datamanager.Transaction.isSuspended())
			{
				resumeTransaction = true;
				mellano.epi.datamanager.Transaction.suspend();
			}

			// FIND QUERY WILL BE EXECUTED
			mellano.oms.infra.IlQueryHolder headersQueryHolder = new mellano.oms.infra.IlQueryHolder();
			oStatus = mellano.oms.infra.IlQuery.getTheQuery(queryNameHolder, headersQueryHolder);
			if (oStatus != mellano.oms.infra.ErrorCode.successCN)
			{
				log.error("APItem.obtainConfiguration: failed to get query :" + queryNameHolder);
				return;

			}

			// The header query selects the complement of the first one: rows not in 'OR' that
			// ended before the max date. It has no subquery, so the keys are bound only once.
			whereClause = new StringBuffer();
			whereClause.append(" and xx.state <> 'OR' and xx.end_date < TO_date('" + oracleMaxDate + "','YYYYMMDDHH24MISS')");

			headersQueryHolder.value.setwhereClause((whereClauseBase.toString() + whereClause.toString()).replace("xx", TABLE_NAME));
			headersQueryHolder.value.addParameter(apID);
			for (java.lang.String k : p_keys)
			{
				headersQueryHolder.value.addParameter(k);
			}

			java.util.List apVersionHeaders = new mellano.epi.util.TypedList(ApVersionInterface.class);
			headersQueryHolder.value.executeQuery(apVersionHeaders);

			if (apVersionHeaders != null && !apVersionHeaders.isEmpty())
			{
				// Headers join the same list so that the version mapping below handles items and
				// headers in one pass.
				apItems.addAll(apVersionHeaders);
			}

			// SET THE LISTS THAT WERE NOT OBTAINED TO NULL
			ApService_CorrespondingItems.setNullToNotObtainedLists(this);

			// MAP EACH ITEM OR HEADER TO ITS VERSIONS
			for (java.util.Iterator itr_item = apItems.iterator(); itr_item.hasNext();)
			{
				ApVersionInterface apItem = (ApVersionInterface) itr_item.next();
				if (apItem.isHeader())
				{
					ApFilter.idToVersions((ApItemHeader) apItem);
				}
				else
				{
					ApFilter.idToVersions((ApItem) apItem);
				}
			}

			checkAndCorrectSortingVersions("ApObjPricePlan::obtainObj");

		}
		catch (Exception e)
		{
			// Failures are reported as message 3009 on the session stack instead of being thrown,
			// and the caller gets no status back.
			mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
			mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
			return;
		}
		finally
		{
			if (resumeTransaction)
			{
				mellano.epi.datamanager.Transaction.resume();
			}
		}

	}

	// END_OPEN
	/*
	 * CLOSE: Developer defined extensions. Do not change code between this comment
	 * and the preceding identical one.
	 */
	protected boolean isObtainCustomerRef()
	{
		return true;
	}

}
