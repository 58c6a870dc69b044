package mellano.oms.cih.services.assignedproduct;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.util.TypedList;
import mellano.ofc.foundation.OpenFilterBase;
import mellano.oms.cih.services.base.CihStatelessServiceBase;
import mellano.oms.gui.GUIResourceBundle;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

import com.mellano.cih.common.core.CihFilterInfo;
import com.mellano.cih.common.core.CihStringOperator;
import com.mellano.cih.common.core.PaginationInfo;
import com.mellano.cih.common.datatypes.AttachmentFilterInfo;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.assignedproduct.lib.SearchAssignedProductOutput;
import com.mellano.cih.services.oms.exceptions.CihRunTimeException;
import com.mellano.cih.services.oms.lib.SearchInfo;
import com.mellano.cih.services.oms.lib.SelectionCriteria;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Filter pre-processing and validation logic for assigned product searches, together with
 * the effective-date query fragments and the accessors for the search state.
 */
public class SearchAssignedProductService extends CihStatelessServiceBase {

	private boolean includeCeasedSubComponents = false;
	/**
	 * Default state "BO" selects the fragments that accept both 'AS' and 'OR' rows.
	 */
	private String productState = "BO";
	
	protected String subLevelReturnInd = "TL";

	/**
	 * @return the subLevelReturnInd
	 */
	protected String getSubLevelReturnInd() {
		return subLevelReturnInd;
	}
 
	/**
	 * @param subLevelReturnInd the subLevelReturnInd to set
	 */
	protected void setSubLevelReturnInd(String subLevelReturnInd) {
		this.subLevelReturnInd = subLevelReturnInd;
	}

	private boolean filterByOrderID = false;
	private boolean filterByEffectiveDate = false;
	
	private List<OpenFilterBase> productStatusOpenFilter = null;
	
	/**
	 * Four %s slots, each placed unquoted inside TO_DATE with the 'YYYYMMDDHH24MISS' format, so
	 * each substituted text must already be a SQL expression yielding such a string. Each version
	 * subquery keeps the row with the latest START_DATE per AP_ID and partition_key.
	 */
	private static final String EFFECTIVE_DATE_NOT_SUPPLIED_STATE_OR = 
		" ap_main.END_DATE >= TO_DATE(%s,'YYYYMMDDHH24MISS') " +
		"AND ap_main.START_DATE = ( " +
			"select max(ap_last_ver.START_DATE) " +
			"from TBAP_ITEM ap_last_ver " +
			"where " +
				"ap_last_ver.state = 'OR' " +
				"AND ap_last_ver.AP_ID = ap_main.AP_ID " +
				"AND  ap_last_ver.partition_key = ap_main.partition_key " +
				"and ap_last_ver.END_DATE >= TO_DATE(%s,'YYYYMMDDHH24MISS')) ) " +
		"AND ap.end_date >= TO_DATE(%s,'YYYYMMDDHH24MISS') " +
		"AND ap.START_DATE = ( " +
			"select max(ap_last_ver.START_DATE) " +
			"from TBAP_ITEM ap_last_ver " +
			"where " +
				"ap_last_ver.STATE IN ('AS', 'OR') " +
				"AND ap_last_ver.AP_ID = ap.AP_ID " +
				"AND  ap_last_ver.partition_key = ap.partition_key " +
				"and ap_last_ver.END_DATE >= TO_DATE(%s,'YYYYMMDDHH24MISS') " +
		"and NVL(pp.End_Date, ap.End_Date) > ap_main.Start_Date ";
	
	/**
	 * No %s slots: unlike the fragment above, the version subqueries are not bounded by END_DATE.
	 */
	private static final String EFFECTIVE_DATE_SUPPLIED_STATE_OR = 
		" ap_main.START_DATE = ( " +
			"select max(ap_last_ver.START_DATE) " +
			"from TBAP_ITEM ap_last_ver " +
			"where " +
				"ap_last_ver.state = 'OR' " +
				"AND ap_last_ver.AP_ID = ap_main.AP_ID " +
				"and ap_last_ver.partition_key = ap_main.partition_key ) " +
		"AND ap.START_DATE = ( " +
			"select max(ap_last_ver.START_DATE) " +
			"from TBAP_ITEM ap_last_ver " +
			"where " +
				"ap_last_ver.AP_ID = ap.AP_ID " +
				" and ap_last_ver.partition_key = ap.partition_key " +
				"and ap_last_ver.state IN ('AS', 'OR')) " +
		"and NVL(pp.End_Date, ap.End_Date) > ap_main.Start_Date ";
		
	/**
	 * Four %s slots, like the "OR" fragment, but both subqueries accept state 'AS' or 'OR', which
	 * is why "BO" maps to this one.
	 */
	private static final String EFFECTIVE_DATE_NOT_SUPPLIED_STATE_BOTH = 
		" ap_main.END_DATE >= TO_DATE(%s,'YYYYMMDDHH24MISS') " +
		"AND ap_main.START_DATE = ( " +
			"select max(ap_last_ver.START_DATE) " +
			"from TBAP_ITEM ap_last_ver " +
			"where " +
				"ap_last_ver.state IN('AS', 'OR') " +
				"AND ap_last_ver.AP_ID = ap_main.AP_ID " +
				" and ap_main.AP_VERSION_ID >= ap.AP_VERSION_ID " +
				"AND ap_last_ver.partition_key = ap_main.partition_key " +
				"AND ap_last_ver.END_DATE >= TO_DATE(%s,'YYYYMMDDHH24MISS')) " +
		" AND ap.end_date >= TO_DATE(%s,'YYYYMMDDHH24MISS') " + 	
		"AND ap.START_DATE = ( " +
			"select max(ap_last_ver.START_DATE) " +
			"from TBAP_ITEM ap_last_ver " +
			"where ap_last_ver.STATE IN ('AS', 'OR') " +
				"AND ap_last_ver.AP_ID = ap.AP_ID " +
				"AND ap_last_ver.partition_key = ap.partition_key " +
				"and ap_last_ver.END_DATE >= TO_DATE(%s,'YYYYMMDDHH24MISS') ) " +
		"and NVL(pp.START_DATE, ap_main.START_DATE) = NVL(( " +
			"select /*+ index ( PP_LAST_VER , TBAP_ITEM_3ix) */ max(pp_last_ver.START_DATE) " +
			"from TBAP_ITEM pp_last_ver " +
			"where " +
				"pp_last_ver.ap_id_dominant = pp.ap_id_dominant " +
				"AND  pp_last_ver.partition_key = pp.partition_key " +
				"and pp_last_ver.ITEM_DEF_ID = pp_cat.CID " +
				"AND pp_last_ver.ITEM_DEF_VER = pp_cat.PCVERSION_ID " +
				"AND pp_last_ver.START_DATE <= ap_main.START_DATE), ap_main.START_DATE) " +
		"and NVL(pp.End_Date, ap.End_Date) > ap_main.Start_Date ";
		
	private static final String EFFECTIVE_DATE_SUPPLIED_STATE_BOTH =
	 	" ap.START_DATE = ( " +
	 		"select max(ap_last_ver.START_DATE) " +
			"from TBAP_ITEM ap_last_ver " +
			"where " +
				"ap_last_ver.AP_ID = ap.AP_ID " +
				"AND  ap_last_ver.partition_key = ap.partition_key " +
				"and ap_last_ver.state IN ('AS', 'OR') " +
				"AND ap_last_ver.START_DATE <= ap_main.START_DATE) " +
		"and NVL(pp.START_DATE, ap_main.START_DATE) = NVL(( " +
			"select /*+ index ( PP_LAST_VER , TBAP_ITEM_3ix) */ max(pp_last_ver.START_DATE) " +
			"from TBAP_ITEM pp_last_ver " +
			"where " +
				"pp_last_ver.ap_id_dominant = pp.ap_id_dominant " +
				"AND  pp_last_ver.partition_key = pp.partition_key " +
				"and pp_last_ver.ITEM_DEF_ID = pp_cat.CID " +
				"AND pp_last_ver.ITEM_DEF_VER = pp_cat.PCVERSION_ID " +
				"AND pp_last_ver.START_DATE <= ap_main.START_DATE), ap_main.START_DATE) " +
		"and NVL(pp.End_Date, ap.End_Date) > ap_main.Start_Date ";

	protected SelectionCriteria selectionCriteria ;
	protected SearchInfo searchInfo ;
	protected PaginationInfo paginationInfo ;
	protected AttachmentFilterInfo attachmentFilterInfo ;

	protected String getEffectiveDateNotSuppliedStateAS() {
		// Two %s slots, not four: the caller must pass as many arguments as this fragment has
		// slots.
		return " ap_main.END_DATE >= to_date(%s, 'YYYYMMDDHH24MISS') " +
			"and ap.END_DATE >= to_date(%s, 'YYYYMMDDHH24MISS') " +
			"and (NVL(pp.STATUS, ap.STATUS) = ap.STATUS " +
				"or (pp.STATUS = 'AC' and pp.STATUS = 'SU') " +
				"or (pp.STATUS = 'SU' and pp.STATUS = 'AC')) " +
			"and NVL(pp.START_DATE, ap_main.START_DATE) = NVL((" +
				"select /*+ index ( PP_LAST_VER , TBAP_ITEM_3ix) */ max(pp_last_ver.START_DATE) " +
				"from TBAP_ITEM pp_last_ver " +
				"where " +
					"pp_last_ver.ap_id_dominant = pp.ap_id_dominant " +
					"and  pp_last_ver.partition_key = pp.partition_key " +
					"and pp_last_ver.ITEM_DEF_ID = pp_cat.CID " +
					"and pp_last_ver.ITEM_DEF_VER = pp_cat.PCVERSION_ID " +
					"and pp_last_ver.START_DATE <= ap_main.START_DATE), ap_main.START_DATE) ";
	}

	protected String getEffectiveDateSuppliedStateAS() {
		// No %s slots; the ap row is either the ap_main version itself or the latest 'AS' version
		// starting no later than ap_main.START_DATE.
		return " ((ap.AP_ID = ap_main.AP_ID " +
				"AND ap.AP_VERSION_ID = ap_main.AP_VERSION_ID " +
				"and ap.partition_key = ap_main.partition_key ) " +
			"or ap.START_DATE = ( " +
				"select max(ap_last_ver.START_DATE) " +
				"from TBAP_ITEM ap_last_ver " +
				"where " +
					"ap_last_ver.AP_ID = ap.AP_ID " +
					"and  ap_last_ver.partition_key = ap.partition_key " +
					"and ap_last_ver.state = 'AS' " +
					"and ap_last_ver.START_DATE <= ap_main.START_DATE) " +
			"and (NVL(pp.STATUS, ap.STATUS) = ap.STATUS " +
				"or (pp.STATUS = 'AC' and pp.STATUS = 'SU') " +
				"or (pp.STATUS = 'SU' and pp.STATUS = 'AC')) " +
			"and NVL(pp.START_DATE, ap_main.START_DATE) = NVL((" +
				"select /*+ index ( PP_LAST_VER , TBAP_ITEM_3ix) */ max(pp_last_ver.START_DATE) " +
				"from TBAP_ITEM pp_last_ver " +
				"where " +
					"pp_last_ver.ap_id_dominant = pp.ap_id_dominant " +
					"and pp_last_ver.partition_key = pp.partition_key " +
					"and pp_last_ver.ITEM_DEF_ID = pp_cat.CID " +
					"and pp_last_ver.ITEM_DEF_VER = pp_cat.PCVERSION_ID " +
					"and pp_last_ver.START_DATE <= ap_main.START_DATE), ap_main.START_DATE) ) ";
	}

	protected String getEffectiveDateNotSuppliedStateOR() {
		return EFFECTIVE_DATE_NOT_SUPPLIED_STATE_OR;
	}

	protected String getEffectiveDateSuppliedStateOR() {
		return EFFECTIVE_DATE_SUPPLIED_STATE_OR;
	}

	protected String getEffectiveDateNotSuppliedStateBO() {
		return EFFECTIVE_DATE_NOT_SUPPLIED_STATE_BOTH;
	}

	protected String getEffectiveDateSuppliedStateBO() {
		return EFFECTIVE_DATE_SUPPLIED_STATE_BOTH;
	}

	public SelectionCriteria getSelectionCriteria() {
		return selectionCriteria;
	}

	public void setSelectionCriteria(SelectionCriteria selectionCriteria) {
		this.selectionCriteria = selectionCriteria;
	}

	public SearchInfo getSearchInfo() {
		return searchInfo;
	}

	public void setSearchInfo(SearchInfo searchInfo) {
		this.searchInfo = searchInfo;
	}

	public PaginationInfo getPaginationInfo() {
		return paginationInfo;
	}

	public void setPaginationInfo(PaginationInfo paginationInfo) {
		this.paginationInfo = paginationInfo;
	}

	public void setAttachmentFilterInfo(AttachmentFilterInfo attachmentFilterInfo) {
		this.attachmentFilterInfo = attachmentFilterInfo;
	}
	
	protected boolean skipRetrieveCustomerInfo = false;
	protected SearchAssignedProductOutput searchAssignedProductOutput;

	public boolean isSkipRetrieveCustomerInfo() {
		return skipRetrieveCustomerInfo;
	}

	public void setSkipRetrieveCustomerInfo(boolean skipRetrieveCustomerInfo) {
		this.skipRetrieveCustomerInfo = skipRetrieveCustomerInfo;
	}

	public SearchAssignedProductOutput getSearchAssignedProductOutput() {
		return searchAssignedProductOutput;
	}

	public void setSearchAssignedProductOutput(SearchAssignedProductOutput searchAssignedProductOutput) {
		this.searchAssignedProductOutput = searchAssignedProductOutput;
	}
	
	
	/**
	 * Returns the first field, in list order, whose CONTAINS filter value is shorter than 3
	 * characters: "ab" is rejected, "abc" passes. Only the first value of each such filter is
	 * checked; fields absent from the map are skipped.
	 */
	protected String validateSizeField(HashMap<String, List<CihFilterInfo>> filtersHashMap, List<String> feilds)
	{
		for (String feild: feilds)
		{
			List<CihFilterInfo> list = filtersHashMap.get(feild);
			if (list != null)
			{
				for (CihFilterInfo currFilterInfo: list)
				{
					if (currFilterInfo.getFilterOpCode() == CihStringOperator.CONTAINS.getOpCode())
					{
						if (currFilterInfo.getFilterValueList()[0].toString().length() < 3 )
						{
							return feild;
						}
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * validate primary criteria combination
	 * filterOperator= equal or IN
	 * @throws InvalidUsageException 
	 */
	
	protected void validateInput(HashMap<String, List<CihFilterInfo>> filtersHashMap, Set<String> primaryCriteriaSet) 
		throws InvalidUsageException
	{
		// At least one primary-criteria field must carry an EQUAL or IN filter. The loop stops at
		// the first match; an empty set always fails.
		boolean primaryCriteriaExists = false;
		for (Iterator<String> it = primaryCriteriaSet.iterator(); it.hasNext();) {
			String fieldName = it.next();
			List<CihFilterInfo> filterInfoList = filtersHashMap.get(fieldName);
			primaryCriteriaExists = checkPrimaryFilterOp(filterInfoList);
			if(primaryCriteriaExists) {
				break;
			}
		}
		
		if(!primaryCriteriaExists) {
			String errorMsg = buildValidationErrorMessage(primaryCriteriaSet);
			List msgParams = new TypedList(String.class);
			msgParams.add(errorMsg);
			// The message lists every primary-criteria field by its localized name, not just the
			// ones that were checked.
			IlMessage msg = new IlMessage(1000339, msgParams);
			throw new InvalidUsageException(msg.getMsgText());		}
		
		// validate Minumum Size for ServiceID , CatalogProductName
		List<String> lFeilds = new ArrayList<String>();
		lFeilds.add("ServiceID");
		lFeilds.add("CatalogProductName");
		
		// Runs only after the primary-criteria check has passed, so a request failing both gets
		// the primary-criteria message.
		String feild = validateSizeField(filtersHashMap, lFeilds);		
		if(feild != null) {			
		      IlMessage msg = new IlMessage(1000479, feild);
	          throw new InvalidUsageException(msg.getMsgText());		
		}
	}
	
	/**
	 * Joins the localized names with ", ", e.g. three fields give "A, B, C". The order follows the
	 * set's iteration order.
	 */
	protected String buildValidationErrorMessage(Set<String> primaryCriteriaSet) {
		StringBuffer buf = new StringBuffer();
		String seperator = ", ";
		for (Iterator<String> it = primaryCriteriaSet.iterator(); it.hasNext();) {
			String fieldName = it.next();
			buf.append(GUIResourceBundle.getProperty(fieldName,IlSession.getSession().getLocale()));
			if(it.hasNext()) {
				buf.append(seperator);
			}
		}
		return buf.toString();
	}
	
	/**
	 * A null list, or one with no EQUAL or IN operator, yields false.
	 */
	protected boolean checkPrimaryFilterOp(List<CihFilterInfo> filterInfoList) {
		if(filterInfoList != null) {
			for (Iterator<CihFilterInfo> it = filterInfoList.iterator(); it.hasNext();) {
				CihFilterInfo currFilterInfo = it.next();
				if(currFilterInfo.getFilterOpCode() ==  CihStringOperator.EQUAL.getOpCode() ||
					currFilterInfo.getFilterOpCode() ==  CihStringOperator.IN.getOpCode()) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * execute filter pre processing
	 * 
	 * @param filtersHashMap
	 * @throws CihBaseException
	 */
	protected void filterPreProcess(HashMap<String, List<CihFilterInfo>> filtersHashMap) 
		throws CihBaseException
	{
		// Runs before the OrderID check below: with ProductState "AS" it removes OrderID from the
		// map, so filterByOrderID is not set for that request.
		handleProductState(filtersHashMap);
		handleIncludeCeasedSubComponents(filtersHashMap);
		handleSubLevelReturnInd(filtersHashMap);
		// These flags are only ever set to true here, never back to false, so a value from an
		// earlier call on the same instance carries over.
		if (filtersHashMap.containsKey("OrderID"))
        {
			filterByOrderID = true;
        }
		
		if (filtersHashMap.containsKey("EffectiveSinceDate"))
        {
			filterByEffectiveDate = true;
        }
		
		// Set the name of the query to run
		String queryName = getQueryName();
		// The query name is set only after the state and both flags above have been settled.
		searchInfo.setQueryName(queryName);
		
		handleProductStatus(filtersHashMap);
	}
	
	/**
	 * If SubscriptionGroupID exists-> remove CustomerProfileID filter 
	 * Else -> change field CustomerProfileID to the field SubscriptionGroupID.
	 * @param filtersHashMap
	 */
    protected void handleSubscriptionGroupID(HashMap<String, List<CihFilterInfo>> filtersHashMap) {
        
		// SubscriptionGroupID takes precedence: when it is present, any CustomerProfileID filter
		// is discarded.
		boolean isSubscriptionGroupIDExist = filtersHashMap.containsKey("SubscriptionGroupID");
		if(!isSubscriptionGroupIDExist) {
			if (filtersHashMap.containsKey("CustomerProfileID"))
            {
				// Without SubscriptionGroupID, the CustomerProfileID filters are moved under
				// SubscriptionGroupID. The filter objects themselves are changed, so any other
				// holder of them sees the new field name.
				List<CihFilterInfo> filterInfoList = filtersHashMap.remove("CustomerProfileID");
				if(filterInfoList != null) {
					for (Iterator<CihFilterInfo> it = filterInfoList.iterator(); it.hasNext();) {
						CihFilterInfo currFilterInfo = it.next();
						currFilterInfo.setFilterField("SubscriptionGroupID");
					}
					filtersHashMap.put("SubscriptionGroupID", filterInfoList);
				}
            }
		}
		else {
			if (filtersHashMap.containsKey("CustomerProfileID"))
			{
				filtersHashMap.remove("CustomerProfileID");
			}
		} 
        
    }

	protected void handleProductState(
		HashMap<String, List<CihFilterInfo>> filtersHashMap)
	{
		// ProductState is removed from the map, so later steps never see it as a filter. Only the
		// first value of the first filter is read; with no filter the current value stays, "BO" by
		// default.
		List<CihFilterInfo> filterInfoList = filtersHashMap.remove("ProductState");
		if(null != filterInfoList) {
			productState = (String)filterInfoList.get(0).getFilterValueList()[0];
		}
		
		// If the client passes ProductState = AS, we ignore the OrderID, OrderActionID and OrderActionType elements.
		if (productState != null && productState.equals("AS")) {
			filtersHashMap.remove("OrderID");
			filtersHashMap.remove("OrderActionID");
			filtersHashMap.remove("OrderActionType");
		}
	}
	
	protected void handleIncludeCeasedSubComponents(HashMap<String, List<CihFilterInfo>> filtersHashMap) {
		String filterValue = null;
		 // Only the first value is read; any casing of "true" enables ceased sub-components, any
		 // other value disables them. With no filter the previous setting stays.
		 List<CihFilterInfo> filterInfoList =filtersHashMap.remove("IncludeCeasedSubComponents");
		 if(null != filterInfoList)
		 {
			filterValue = (String)filterInfoList.get(0).getFilterValueList()[0];
		
		 if(filterValue.toLowerCase().equals("true")) {
			 includeCeasedSubComponents = true;
		 }
		 else {
			 includeCeasedSubComponents = false;
		 }
		 }
	}
	
	protected void handleProductStatus(HashMap<String, List<CihFilterInfo>> filtersHashMap) 
		throws CihBaseException
	{
		// ProductStatus is removed from the map and kept separately as open filters.
		List<CihFilterInfo> filterInfoList = filtersHashMap.remove("ProductStatus");
		if(null != filterInfoList) {
			try {
				productStatusOpenFilter = handleProductStatusOpenFilter(filterInfoList);
			} catch (DataManagerException e) {
				// The checked DataManagerException is wrapped in the runtime CihRunTimeException
				// rather than declared.
				throw new CihRunTimeException(e);
			}
		}
	}
	

}
