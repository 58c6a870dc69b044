/*
 * Runs an order-pool search and turns the results into an OrderPoolSearchOutput of TeamAssignment
 * rows. inputMapping installs the subclass's query name. executeImpl rewrites the caller's
 * SelectionCriteria before any query runs: domain decode text becomes code lists, and sort fields
 * get replacement names. Any sort criteria, and filters on fields listed as non-DB, are moved into
 * nonDBSelectionCriteria. It then builds a native query, adds partition conditions and runs it.
 * outputMapping maps each entity through the subclass, then filters in memory, adds customer
 * names, sorts and paginates. dBFilter and nonDBFilter are built lazily and cached, so criteria
 * must be final before their first getter call.
 */
package mellano.oms.cih.services.orderpool.searchgrids;

import mellano.epi.datamanager.DataManagerException;
import mellano.ofc.foundation.OpenFilterAttribute;
import mellano.ofc.foundation.OpenFilterAttributeValue;
import mellano.ofc.foundation.OpenFilterBase;
import mellano.ofc.foundation.OpenFilterSortValue;
import mellano.oms.ahi.Assignment;
import mellano.oms.api.ui.search.SearchUtility;
import mellano.oms.apqs.QsEntity;
import mellano.oms.cih.mapping.ImplementedProductMapper;
import mellano.oms.cih.services.base.CihStatelessServiceBase;
import mellano.oms.cih.services.orderpool.OrderPoolUtils;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.NativeQuery;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActivityCategoryTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.omsinterface.Customer;
import mellano.oms.oqs.AssignmentPool;
import mellano.oms.oshooks.ApPartitionHooks;
import mellano.oms.oshooks.SearchServicesHooks;
import mellano.oms.osmediation.OmsCrmInterface;

import com.mellano.cih.common.core.CihFilterInfo;
import com.mellano.cih.common.core.CihSortInfo;
import com.mellano.cih.common.core.CihStringOperator;
import com.mellano.cih.common.core.PaginationInfo;
import com.mellano.cih.common.datatypes.OrderActionUserAction;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.services.oms.exceptions.CihRunTimeException;
import com.mellano.cih.services.oms.lib.SearchInfo;
import com.mellano.cih.services.oms.lib.SelectionCriteria;
import com.mellano.cih.services.orderpool.lib.OrderPoolSearchOutput;
import com.mellano.cih.services.orderpool.lib.TeamAssignment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Subclasses supply the query name, the entity-to-row mapping, the query parameters and the
 * partition-key conditions; the column lists can be changed by overriding their init methods.
 */
public abstract class OrderPoolBaseService extends CihStatelessServiceBase
{    
	  /**
	   * Returned as the only entry of getCriteriaListForPartitionName, so
	   * getCriteriaForPartitionName yields this value unless that method is overridden.
	   */
	  public static final String Customer_Id = "customerId";
	  
	  public static final String Service_Id = "serviceId";

    // output object
    protected OrderPoolSearchOutput serviceOutput;
    // input objects
    protected SelectionCriteria selectionCriteria;
    /**
     * Replaced in inputMapping by a fresh instance that carries only the query name, so caller
     * data in it must be read before that point.
     */
    protected SearchInfo searchInfo; 
    /**
     * Supplied by the caller; it is passed to both filter builders, read by getRowNum as a
     * fallback row limit, and refreshed from the final rows in outputMapping.
     */
    protected PaginationInfo paginationInfo;
    
    // Internal objects
    protected OpenFilterBase dBFilter=null;
    /**
     * Cached in-memory filter built by getNonDBFilter from nonDBSelectionCriteria; null means it
     * has not been built yet.
     */
    protected OpenFilterBase nonDBFilter=null;
    /**
     * Entities returned by the native query; it stays empty when executeImpl returns early, which
     * makes outputMapping produce zero rows.
     */
    protected Collection queryResults = new ArrayList();
    /**
     * Receives the criteria that the database must not apply: filter criteria from
     * separateDBAndNonDBFilter and all sort criteria from executeImpl.
     */
    protected SelectionCriteria nonDBSelectionCriteria = new SelectionCriteria();
    /**
     * Filter field to domain name; filterDomainsAsString uses it to turn user-typed decode text
     * into domain codes.
     */
    protected Map<String, String> columnDomainMapForFilter = new HashMap<String, String>();
    /**
     * Empty by default, so separateDBAndNonDBFilter keeps every filter on the database unless a
     * subclass fills this list.
     */
    protected List<String> nonDBColumnsForFilter = new ArrayList<String>();
    /**
     * Fields sorted in memory; separateDBAndNonDBSort uses this list.
     */
    protected List<String> nonDBColumnsForSort = new ArrayList<String>();
	  /**
	   * DB filter fields compared as LOWER(column) against a lower-cased value; the flag is also
	   * passed to the domain-code lookup.
	   */
	  protected List<String> ignoreCaseDBColumnsForFilter = new ArrayList<String>();
	  /**
	   * DB sort fields whose mapped entity is wrapped in LOWER(...).
	   */
	  protected List<String> ignoreCaseDBColumnsForSort = new ArrayList<String>();
	  /**
	   * In-memory filter fields redirected to their "_lower" TeamAssignment properties when a
	   * value is present.
	   */
	  protected List<String> ignoreCaseNonDBColumnsForFilter = new ArrayList<String>();
	  /**
	   * In-memory sort fields redirected to their "_lower" TeamAssignment properties.
	   */
	  protected List<String> ignoreCaseNonDBColumnsForSort = new ArrayList<String>();
    /**
     * Sort field to the entity and logical name that replaceSortCriteriaFields writes into the
     * matching sort criterion.
     */
    protected Map<String, String> criteriaFieldsMapForSort = new HashMap<String, String>();
    /**
     * Set by the subclass's initQueryName; executeImpl and initColumnDomainMapForFilter branch on
     * the name stored in searchInfo.
     */
    protected String queryName = null;
    /**
     * Taken from the incoming search user data in inputMapping, or read lazily from the session in
     * getUserTeam.
     */
    private String userTeam;
    private String userID;
    /**
     * Set to true when any non-DB field is renamed to "_lower"; doNonDBSort then fills those
     * properties before sorting.
     */
    private boolean isRequiredNonDBIgnoreCaseSearch = false;
    
    /**
     * initQueryName must run before getQueryName, and the team is read from the old searchInfo
     * before it is replaced.
     */
    protected void inputMapping() throws CihBaseException
    {
    	if (searchInfo != null) {
    		setUserTeam(searchInfo.getUserData1());
    	}
       	initQueryName();
		searchInfo = new SearchInfo();
		searchInfo.setQueryName(getQueryName());

    }

    /**
     * executes the service
     * 
     * @throws CihBaseException
     * 
     *  
     */
    protected ErrorCode executeImpl() throws CihBaseException
    {
    	try {
    		// Must come first: filterDomainsAsString and the filter split read the lists it fills,
    		// and initColumnDomainMapForFilter reads the query name.
    		init();
       //get as filter in order to get original domain fields
    		OpenFilterBase origDBFilter = null;
      	// For this query a DB filter is built from the unconverted criteria and kept in
      	// origDBFilter. Clearing the cache makes getDBFilter build a second filter later from the
      	// converted, separated criteria.
      	if (searchInfo.getQueryName().equals("queryInExceptionByTeam")) {
		      origDBFilter = getDBFilter();
		      dBFilter = null;
      	}
		  // False means a domain-mapped filter matched no code, so no row can match; the search is
		  // skipped unless origDBFilter exists.
		  boolean searchRequired = filterDomainsAsString();
		  replaceSortCriteriaFields();

		  if (searchRequired || origDBFilter != null) {
      	separateDBAndNonDBFilter();
      	// If there is any sort criterion, all of them move to in-memory sorting and the database
      	// gets an empty sort array. The rows are sorted after customer names and hook details are
      	// filled in.
      	if         	(isSortRequired(getSelectionCriteria())) {
      		nonDBSelectionCriteria.setSortCriteria(getSelectionCriteria().getSortCriteria());
      		selectionCriteria.setSortCriteria(new CihSortInfo[0]);
      	}
      	
      	// A null query yields errorCN without running anything.
      	NativeQuery query = (NativeQuery) SearchUtility.getQuery(searchInfo);
          if(query == null )
          {
              return ErrorCode.errorCN;
          }
          // Built here from the DB-only filter and the cleared sort, after
          // separateDBAndNonDBFilter, so in-memory criteria are not sent to the database.
          dBFilter = getDBFilter(); 
          // The second check runs only when the partition-key condition returns false. If both
          // return false, the search ends with success and no results.
          if (addPartitionKeyConditionToQuery() || addAditionlParitionConditions()) {
              addParametersToQuery(query);
          } else {
                return ErrorCode.successCN;
          }
          // Description filters from the original filter are appended with an OR connector, so
          // their text matches widen the converted filter instead of narrowing it.
          if (searchRequired && origDBFilter != null && query.getObjName().equals("queryInExceptionByTeam")) {
              	// re-add the original description filters as OR conditions
              	Iterator iter = origDBFilter.getAttributesValuesList().iterator();
              	while (iter.hasNext()) {
              		OpenFilterAttributeValue filterAttributeValue = (OpenFilterAttributeValue) iter.next();
              		if (filterAttributeValue.getFilterAttribute().getName().equals("description")) {
              			filterAttributeValue.setLogicalConnector("OR");
              			dBFilter.addAttributesValuesList(filterAttributeValue);
              		}
              	}
          }
          // With neither filter nor sort, only the row limit is set; a max-rows value of 0 or less
          // passes null.
          if(!isFilterRequired(dBFilter) && !isSortRequired(dBFilter))
          {
              query.setMaximumRowNum(dBFilter.getMaxRows() > 0 ? Integer.valueOf(dBFilter.getMaxRows()): null);
          }
          else
          {
              // Any status other than successCN aborts the search with a runtime exception.
              ErrorCode status = dBFilter.doFilterAndSort(query);
              if(status != ErrorCode.successCN) {
                  throw new CihRunTimeException("NativeQuery.executeQuery failed");
              }
              
              // Must follow doFilterAndSort, because parseQuery edits the where clause that call
              // produced.
              parseQuery(query);
          }
        
          // Subclasses override this empty hook to adjust the query just before it runs.
          onBeforeExecutinQuery(query);
          // The same dBFilter is passed along with the query.
          queryResults = SearchUtility.performQuery(searchInfo, query, dBFilter);
      }

      return ErrorCode.successCN;
    	} catch (DataManagerException e) {
    		// Data-layer failures become CihRunTimeException carrying only the original message.
    		throw new CihRunTimeException(e.getMessage());
    	}
    }
    protected void onBeforeExecutinQuery(NativeQuery query){}

    /**
     * Acts only on AssignmentPool entities. It loads the order action by its id and sets its user
     * actions on the row. If no order action is found, it pushes message 265 with that id onto the
     * session message stack and leaves the row's actions unset.
     */
    protected void mapAvailableUserActions(TeamAssignment teamAssignment, QsEntity entity)
    {
        if(teamAssignment != null && entity != null && AssignmentPool.class.isAssignableFrom(((Object) entity).getClass()) )
        {

            AssignmentPool aPool = (AssignmentPool) entity;

            String oaId = aPool.getOrderActionIdVal();
            OmOrderAction oa = OmOrderAction.getOrderActionByUnitId(oaId);
            if(oa!= null)
            {
                OrderActionUserAction[] actionsArr =null;
                List<OrderActionUserAction> actions = ImplementedProductMapper.getInstance().getOrderActionUserActions(oa );
                // A null or empty list leaves actionsArr null, so the row gets null instead of an
                // empty array.
                if(actions !=null && !actions.isEmpty() )
                    actionsArr = actions.toArray(new OrderActionUserAction[actions.size()]);
                teamAssignment.setAvailableUserActions(actionsArr);
            }
            else
            {
                IlMessage msg = new IlMessage(265, oaId );
              IlSession.getSession().getMessageStack().push(msg);
            }
        }

    }
    /**
     * filling the CIH output object with the query result set.
     * 
     * @return OrderPoolSearchOutput
     * 
     *  
     */
    protected Object outputMapping() throws CihBaseException
    {
        // This local shadows the field, which is set through setServiceOutput below.
        OrderPoolSearchOutput serviceOutput = new OrderPoolSearchOutput();
        
        ArrayList<TeamAssignment> teamAssignmentList = new ArrayList<TeamAssignment>();
        // Each entity is mapped by the subclass's queryResultMapping; the cast assumes every
        // result is a QsEntity.
        for (Object qsEntity : queryResults)
        {
            TeamAssignment teamAssignment = queryResultMapping((QsEntity) qsEntity);
            teamAssignmentList.add(teamAssignment);
        }
      
        // The in-memory filter shrinks the list before the CRM lookup.
        doNonDBFilter(teamAssignmentList);
        populateCustomerDetails(teamAssignmentList);
        SearchServicesHooks.populateAdditionalOrderPoolDetails(teamAssignmentList);
        // The in-memory sort runs last so that customer names and hook-added details are available
        // as sort keys.
        doNonDBSort(teamAssignmentList);
        
        int arrayLen = teamAssignmentList.size();
        TeamAssignment[] teamAssignmentArray = (TeamAssignment[]) teamAssignmentList.toArray(new TeamAssignment[arrayLen]);
        serviceOutput.setTeamAssignments(teamAssignmentArray);
        
        // Pagination is computed from the list after in-memory filtering, not from the raw query
        // result count.
        SearchUtility.populateCihPaginationFromResults(teamAssignmentList, paginationInfo);
        serviceOutput.setPaginationInfo(paginationInfo);

        setServiceOutput(serviceOutput);

        return getServiceOutput();
    }
    
    /**
     * Each step is a separate overridable method, so a subclass can change one list without
     * redoing the others.
     */
    protected void init()
    {
    	 initColumnDomainMapForFilter();
         initCriteriafieldsMapForSort();         
         initNonDBColumnsForFilter();
         initNonDBColumnsForSort();
    	 initIgnoreCaseDBColumnsForFilter();
    	 initIgnoreCaseDBColumnsForSort();
    	 initIgnoreCaseNonDBColumnsForFilter();
    	 initIgnoreCaseNonDBColumnsForSort();
    }
    
    /**
     * Returns true when there is nothing to convert. For each filter on a domain-mapped field, it
     * looks up the domain codes that match the first filter value under its operator. It then
     * rewrites the criterion in place as an IN filter whose single value is the codes joined by
     * commas. For example, an "oaStatus" filter whose text matches codes A and B becomes IN with
     * the value "A,B".
     */
    protected boolean filterDomainsAsString()
    {
        if (!isFilterRequired(selectionCriteria))
            return true;
        if (getColumnDomainMapForFilter() == null
                || getColumnDomainMapForFilter().isEmpty()) {
            return true;
        }
        CihFilterInfo[] cihFilterInfo = getSelectionCriteria()
                .getFilterCriteria();
        String decodesAsString = null;
        for (int i = 0; i < cihFilterInfo.length; i++) {
            if (getColumnDomainMapForFilter().containsKey(
                    cihFilterInfo[i].getFilterField())) {
                String domainName = (String) getColumnDomainMapForFilter()
                        .get(cihFilterInfo[i].getFilterField());
                // Only the first filter value is used for the lookup.
                String decodeStr = (String) cihFilterInfo[i].getFilterValueList()[0];

                int cihOperatorCode = cihFilterInfo[i].getFilterOpCode();

                // Criteria with operator codes 17 and 18 are left unchanged.
                if (cihOperatorCode == 17
                        || cihOperatorCode == 18) {
                    continue;
                }
                
				boolean ignoreCaseForColumn = ignoreCaseDBColumnsForFilter.contains(cihFilterInfo[i].getFilterField());
				String[] domainCodes = SearchUtility.getDomainCodeByDecodeAndOperator(domainName, decodeStr, cihOperatorCode, ignoreCaseForColumn);
                // Returning false here stops the loop, so later criteria stay unconverted;
                // executeImpl then skips the query unless origDBFilter exists.
                if (domainCodes == null || domainCodes.length == 0) {
                    return false;
                }
                decodesAsString = OrderPoolUtils.getArrayAsString(domainCodes,
                        ",");
                // The operator change is required because the value is now a code list, not the
                // decode text.
                cihFilterInfo[i].setFilterOpCode(CihStringOperator.IN
                        .getOpCode());
                cihFilterInfo[i]
                        .setFilterValueList(new Object[] { decodesAsString });
            }
        }
        return true;
    }
    
    /**
     * Only the entity and logical names change; the sort field is kept. For example,
     * "orderReferenceNumber" gets "OrderReferenceNumber:OrderID:OrderID" as both names.
     */
    protected void replaceSortCriteriaFields() {
        if (selectionCriteria != null) {
            CihSortInfo[] cihSortInfo = selectionCriteria.getSortCriteria();

            if (cihSortInfo != null) {
                for (int i = 0; i < cihSortInfo.length; i++) {
                    String sortField = cihSortInfo[i].getSortField();
                    if (criteriaFieldsMapForSort.containsKey(sortField)) {
                        String cihSortField = criteriaFieldsMapForSort.get(sortField);
                        cihSortInfo[i].setEntityName(cihSortField);
                        cihSortInfo[i].setLogicalName(cihSortField);
                    }
                }
            }

        }
    }

	/**
	 * Splits the filter criteria by whether the field is in nonDBColumnsForFilter. Both criteria
	 * arrays are replaced only when at least one filter is non-DB. It must run before the DB
	 * filter is built, because getDBFilter caches whatever criteria it sees first.
	 */
	protected void separateDBAndNonDBFilter() {
		
	       
	    	if (!isFilterRequired(getSelectionCriteria()))
	            return;
	    	if (Utils.isNullOrEmpty(getNonDBColumnsForFilter()))
	    		return;
	    	
	        CihFilterInfo[] cihFilterInfo = getSelectionCriteria().getFilterCriteria();
	        List<CihFilterInfo> dBCihFilterInfoList = new ArrayList<CihFilterInfo>();
	        List<CihFilterInfo> nonDBCihFilterInfoList = new ArrayList<CihFilterInfo>();

            for (int i=0; i<cihFilterInfo.length; i++){
                if (getNonDBColumnsForFilter().contains(cihFilterInfo[i].getFilterField()))
                	nonDBCihFilterInfoList.add(cihFilterInfo[i]);
            	else 
            		dBCihFilterInfoList.add(cihFilterInfo[i]);
            }
            if (nonDBCihFilterInfoList.size()>0) {
              	int arrayLen = nonDBCihFilterInfoList.size();
            	nonDBSelectionCriteria.setFilterCriteria(
            			(CihFilterInfo[]) nonDBCihFilterInfoList.toArray(new CihFilterInfo[arrayLen]));
              	arrayLen = dBCihFilterInfoList.size();
              	selectionCriteria.setFilterCriteria(
            			(CihFilterInfo[]) dBCihFilterInfoList.toArray(new CihFilterInfo[arrayLen]));
            }

	}

	/**
	 * Does the same split for sort criteria using nonDBColumnsForSort, and replaces the arrays
	 * only when at least one sort field is non-DB.
	 */
	protected void separateDBAndNonDBSort() {
		
	       
	    	if (!isSortRequired(getSelectionCriteria()))
	            return;
	    	if (Utils.isNullOrEmpty(getNonDBColumnsForSort()))
	    		return;
	    	
	        CihSortInfo[] cihSortInfo = getSelectionCriteria().getSortCriteria();
	        List<CihSortInfo> dBCihSortInfoList = new ArrayList<CihSortInfo>();
	        List<CihSortInfo> nonDBCihSortInfoList = new ArrayList<CihSortInfo>();

            for (int i=0; i<cihSortInfo.length; i++){
                if (getNonDBColumnsForSort().contains(cihSortInfo[i].getSortField()))
                	nonDBCihSortInfoList.add(cihSortInfo[i]);
            	else 
            		dBCihSortInfoList.add(cihSortInfo[i]);
            }
            if (nonDBCihSortInfoList.size()>0) {
              	int arrayLen = nonDBCihSortInfoList.size();
            	nonDBSelectionCriteria.setSortCriteria(
            			(CihSortInfo[]) nonDBCihSortInfoList.toArray(new CihSortInfo[arrayLen]));
              	arrayLen = dBCihSortInfoList.size();
              	selectionCriteria.setSortCriteria(
            			(CihSortInfo[]) dBCihSortInfoList.toArray(new CihSortInfo[arrayLen]));
            }
  
	}
    
	
    /**
     * Runs only when non-DB filter criteria exist; the filter is built lazily against
     * TeamAssignment properties and applied to the list by SearchUtility.
     */
    protected void doNonDBFilter(List<TeamAssignment> teamAssignmentList) throws CihBaseException {
        if (isFilterRequired(nonDBSelectionCriteria)) {
        	OpenFilterBase nonDBFilter = getNonDBFilter();
            if (isFilterRequired(nonDBFilter)) {
            	SearchUtility.filterAllFields(teamAssignmentList, nonDBFilter);
        	}
        }
    }
    
    /**
     * When a field was renamed to "_lower", the lower-cased copies must be filled first, or the
     * sort would compare unset properties.
     */
    protected void doNonDBSort(List<TeamAssignment> teamAssignmentList) throws  CihBaseException {
        if (isSortRequired(nonDBSelectionCriteria)) {
        	OpenFilterBase nonDBFilter = getNonDBFilter();
            if (isSortRequired(nonDBFilter)) {
        		if (isRequiredNonDBIgnoreCaseSearch) {
        			populateIgnoreCaseFields(teamAssignmentList);
        		}
            	SearchUtility.sortAllFields(teamAssignmentList, nonDBFilter);
        	}
        }
    }
    
    /**
     * Collects every non-empty customer id, duplicates included, and makes one CRM call for all of
     * them. Names are set only on a successCN status and only for ids found in the map. For
     * example, last name " Doe" and first name "Ann " give "Doe Ann".
     */
    protected void populateCustomerDetails(List<TeamAssignment> i_TeamAssignmentList) {
      List<String> customerIdsList = new ArrayList<String>();

      String customerId = null;
      
      for (TeamAssignment teamAssignment : i_TeamAssignmentList) {
    	  customerId = teamAssignment.getCustomerID();
    	  if (Utils.isNotEmpty(customerId)) {
    		  customerIdsList.add(customerId);
    	  }
      }
      
      if (Utils.isNullOrEmpty(customerIdsList)) {
    	  return;
      }
      
      ErrorCodeHolder codeHolder = new ErrorCodeHolder();
      
      Map customerMap = 
          OmsCrmInterface.getOmsCrmInstance().getIntermidiateCustomerMap(customerIdsList, codeHolder);
      
      if (codeHolder.value == ErrorCode.successCN) {
    	  for (TeamAssignment teamAssignment : i_TeamAssignmentList) {
    		  Customer customer = (Customer)customerMap.get(teamAssignment.getCustomerID());
    		  if(customer != null) {
    			  teamAssignment.setCustomer(
    					  Utils.trim(customer.getlastName()) + " " + Utils.trim(customer.getfirstName()));
    		  }
    	  }
      }

    }
    
    /**
     * True only for a non-null filter with a non-empty attribute list.
     */
    protected boolean isFilterRequired(OpenFilterBase i_filter)
    {
        return ( (i_filter != null) && (Utils.isNotEmpty(i_filter.getAttributesValuesList())) );
    }
    
    /**
     * True only for a non-null filter with a non-empty sort list.
     */
    protected boolean isSortRequired(OpenFilterBase i_filter)
    {
        return ( (i_filter != null) && (Utils.isNotEmpty(i_filter.getSortValuesList())) );
    }
   
    /**
     * True only when the criteria, their filter array and at least one element all exist.
     */
    protected boolean isFilterRequired(SelectionCriteria i_selectionCriteria)
    {
        return ( (i_selectionCriteria != null) && (i_selectionCriteria.getFilterCriteria() != null) && (i_selectionCriteria.getFilterCriteria().length > 0) );
    }
    
    /**
     * The same test as above, applied to the sort array.
     */
    private boolean isSortRequired(SelectionCriteria i_selectionCriteria)
    {
        return ( (i_selectionCriteria != null) && (i_selectionCriteria.getSortCriteria() != null) && (i_selectionCriteria.getSortCriteria().length > 0) );
    }
   
  /**
   * Builds one output row from one query entity; called once per result in outputMapping.
   */
  protected abstract TeamAssignment queryResultMapping(QsEntity qsEntity);

  /**
   * Binds the subclass's parameters on the query after a partition condition has been accepted in
   * executeImpl.
   */
  protected abstract void addParametersToQuery(IlQuery query);

  /**
   * For "queryInExceptionByTeam", description is left out so its filter text is not converted to
   * codes; executeImpl re-adds that text as OR conditions.
   */
  protected void initColumnDomainMapForFilter() {
      if (!searchInfo.getQueryName().equals("queryInExceptionByTeam")) {
          columnDomainMapForFilter.put("description", "DescText");
      }
      columnDomainMapForFilter.put("name", "DescText");
      columnDomainMapForFilter.put("orderActionType", "DynOrderActionName");
      columnDomainMapForFilter.put("oaStatus", "OrderActionStatus");
  }
  
  /**
   * Cleared first so that repeated init calls do not keep stale mappings.
   */
  protected void initCriteriafieldsMapForSort() {
          criteriaFieldsMapForSort.clear();
          criteriaFieldsMapForSort.put("orderReferenceNumber", "OrderReferenceNumber:OrderID:OrderID");
          criteriaFieldsMapForSort.put("orderActionReferenceNumber", "OrderActionReferenceNumber:OrderActionID:OrderActionID");
          criteriaFieldsMapForSort.put("FulfillmentGroupId", "DeliveryGroup");
  }
  
  /**
   * Empty by default, so every filter stays on the database.
   */
  protected void initNonDBColumnsForFilter() {
  }
  
  /**
   * These fields are TeamAssignment properties that are sorted in memory.
   */
  protected void initNonDBColumnsForSort() {
          nonDBColumnsForSort.clear();
          nonDBColumnsForSort.add("customer");
          nonDBColumnsForSort.add("name");
          nonDBColumnsForSort.add("description");
          nonDBColumnsForSort.add("CreatorName");
          nonDBColumnsForSort.add("OaOwnerTeamName");
          nonDBColumnsForSort.add("PerformerName");
  }
  
  /**
   * Each of these lists is cleared before it is filled, so repeated calls rebuild the same
   * content.
   */
  protected void initIgnoreCaseDBColumnsForFilter() {
	  ignoreCaseDBColumnsForFilter.clear();
	  ignoreCaseDBColumnsForFilter.add("itemCaption");
	  ignoreCaseDBColumnsForFilter.add("name");
	  ignoreCaseDBColumnsForFilter.add("description");
	  ignoreCaseDBColumnsForFilter.add("creator");
	  ignoreCaseDBColumnsForFilter.add("oaOwnerTeam");
	  ignoreCaseDBColumnsForFilter.add("performer");
  }
  
  protected void initIgnoreCaseDBColumnsForSort() {
	  ignoreCaseDBColumnsForSort.clear();
	  ignoreCaseDBColumnsForSort.add("serviceId");
	  ignoreCaseDBColumnsForSort.add("itemCaption");
	  ignoreCaseDBColumnsForSort.add("creator");
	  ignoreCaseDBColumnsForSort.add("oaOwnerTeam");
	  ignoreCaseDBColumnsForSort.add("performer");
  }
  
  protected void initIgnoreCaseNonDBColumnsForFilter() {
	  ignoreCaseNonDBColumnsForFilter.clear();
	  ignoreCaseNonDBColumnsForFilter.add("customer");
	  ignoreCaseNonDBColumnsForFilter.add("CreatorName");
	  ignoreCaseNonDBColumnsForFilter.add("OaOwnerTeamName");
	  ignoreCaseNonDBColumnsForFilter.add("PerformerName");
  }
  
  protected void initIgnoreCaseNonDBColumnsForSort() {
	  ignoreCaseNonDBColumnsForSort.clear();
	  ignoreCaseNonDBColumnsForSort.add("customer");
	  ignoreCaseNonDBColumnsForSort.add("name");
	  ignoreCaseNonDBColumnsForSort.add("description");
	  ignoreCaseNonDBColumnsForSort.add("CreatorName");
	  ignoreCaseNonDBColumnsForSort.add("OaOwnerTeamName");
	  ignoreCaseNonDBColumnsForSort.add("PerformerName");
  }
  
  /**
   * @return the filter
   * @throws CihBaseException 
   */
  public OpenFilterBase getDBFilter() throws CihBaseException
  {
      // Built at most once per cached value. Later changes to selectionCriteria take effect only
      // after dBFilter is set back to null, as executeImpl does for the exception query. Alias
      // stripping and lower-casing are applied once, when the filter is created.
      if(dBFilter == null)
      {
          try
          {
              dBFilter = SearchUtility.getFilter(searchInfo, selectionCriteria.getFilterCriteria(),selectionCriteria.getSortCriteria(),paginationInfo);
          }
          catch (DataManagerException e)
          {
              throw new CihRunTimeException(e);
          }
          parseDBFilterAndSortValues(dBFilter);
      }
      return dBFilter;
  }
  
  /**
   * @return the nonDBFilter
   * @throws CihBaseException 
   */
  protected OpenFilterBase getNonDBFilter() throws CihBaseException
  {
      if(nonDBFilter == null)
      {
          try
          {
              // An empty SearchInfo together with TeamAssignment.class produces a filter that
              // works on bean properties instead of query columns.
              SearchInfo emptySearchInfo = new SearchInfo();
              nonDBFilter = SearchUtility.getFilter(emptySearchInfo, nonDBSelectionCriteria.getFilterCriteria(), nonDBSelectionCriteria.getSortCriteria(),paginationInfo, TeamAssignment.class);
          }
          catch (DataManagerException e)
          {
              throw new CihRunTimeException(e);
          }
          parseNonDBFilterAndSortValues(nonDBFilter);
      }
      return nonDBFilter;
  }
  
  /**
   * Strips any alias from each mapped entity. Filter fields in the ignore-case list get LOWER()
   * around the column and a lower-cased first value; sort fields in their list get LOWER() only.
   * For example, "T.NAME nm" becomes "T.NAME", then "LOWER(T.NAME)", and the value "Abc" becomes
   * "abc".
   */
  protected void parseDBFilterAndSortValues(OpenFilterBase i_filter)
  {   
      OpenFilterAttributeValue attrVal = null;
      OpenFilterSortValue sortVal = null;	
      for (Object attrValObj : i_filter.getAttributesValuesList())
      {
    	  attrVal = (OpenFilterAttributeValue)attrValObj;
          OpenFilterAttribute filterAttr = attrVal.getFilterAttribute();

          if(filterAttr != null ){
        	  String mappedEntity = filterAttr.getMappedEntity();
        	  mappedEntity = removeAlias(mappedEntity);
        	  filterAttr.setMappedEntity(mappedEntity);
        	  
        	  if (ignoreCaseDBColumnsForFilter.contains(filterAttr.getName()) &&
        			  Utils.isNotEmpty(attrVal.getValueOne())) {
        		  filterAttr.setMappedEntity("LOWER(" + filterAttr.getMappedEntity() + ")");
        		  // Only the first value is lower-cased; any second value is left as it is.
        		  attrVal.setValueOne(attrVal.getValueOne().toLowerCase());
        	  }
          }
      }
      for (Object attrValObj : i_filter.getSortValuesList())
      {
          sortVal = (OpenFilterSortValue)attrValObj;
          if(sortVal != null ){
        	  String mappedEntity = sortVal.getMappedEntity();
        	  mappedEntity = removeAlias(mappedEntity);
        	  sortVal.setMappedEntity(mappedEntity);
        	  if (ignoreCaseDBColumnsForSort.contains(sortVal.getName())) {
              	  sortVal.setMappedEntity("LOWER(" + sortVal.getMappedEntity() + ")");
        	  }
          }
      }


  }

  /**
   * Redirects ignore-case fields to their "_lower" twins and raises the flag that makes
   * doNonDBSort fill them. For example, a sort on "customer" becomes "customer_lower", which is
   * filled by setCustomer_lower in populateIgnoreCaseFields.
   */
  protected void parseNonDBFilterAndSortValues(OpenFilterBase i_nonDBFilter)
  {   
      OpenFilterAttributeValue attrVal = null;
      OpenFilterSortValue sortVal = null;	
      for (Object attrValObj : i_nonDBFilter.getAttributesValuesList())
      {
    	  attrVal = (OpenFilterAttributeValue)attrValObj;
          OpenFilterAttribute filterAttr = attrVal.getFilterAttribute();
          if(filterAttr != null ){
        	  if (ignoreCaseNonDBColumnsForFilter.contains(filterAttr.getName()) &&
        			  Utils.isNotEmpty(attrVal.getValueOne())){
        		  isRequiredNonDBIgnoreCaseSearch = true;
        		  filterAttr.setName(filterAttr.getName()+"_lower");
        		  filterAttr.setMappedEntity(filterAttr.getMappedEntity()+"_lower");
        		  attrVal.setValueOne(attrVal.getValueOne().toLowerCase());
        	  }
          }
      }
      
      for (Object attrValObj : i_nonDBFilter.getSortValuesList())
      {
          sortVal = (OpenFilterSortValue)attrValObj;
          if(sortVal != null ){
        	  if (ignoreCaseNonDBColumnsForSort.contains(sortVal.getName())) {
        		  isRequiredNonDBIgnoreCaseSearch = true;
        		  sortVal.setName(sortVal.getName()+"_lower");
        		  sortVal.setMappedEntity(sortVal.getMappedEntity()+"_lower");
        	  }
          }
      }
  }
  
  /**
   * Fills the six lower-cased properties the renamed criteria point at; a null source stays null.
   */
  protected void populateIgnoreCaseFields(List<TeamAssignment> teamAssignmentList) {
	  for (TeamAssignment teamAssignment : teamAssignmentList) {
		  teamAssignment.setCustomer_lower(trimToLower(teamAssignment.getCustomer()));
		  teamAssignment.setName_lower(trimToLower(teamAssignment.getName()));
		  teamAssignment.setCreatorName_lower(trimToLower(teamAssignment.getCreatorName()));
		  teamAssignment.setOaOwnerTeamName_lower(trimToLower(teamAssignment.getOaOwnerTeamName()));
		  teamAssignment.setPerformerName_lower(trimToLower(teamAssignment.getPerformerName()));
		  teamAssignment.setDescription_lower(trimToLower(teamAssignment.getDescription()));
	  }
  }

  /**
   * Trims first so that padding does not affect ordering.
   */
  private static String trimToLower(String value) {
	  return (value == null) ? null : Utils.trim(value).toLowerCase();
  }
    /**
     * Clean bad syntax in filtering string.
     * 
     * @param query NativeQuery
     * @Exception CihBaseException
     */
    protected void parseQuery(NativeQuery query) throws CihBaseException {
    	
    	// Update filter where clause [ ... OR nn IS NULL ]
    	query.setwhereClause(addIsNull(query.getwhereClause()));
    }

    /**
     * Remove alias from field name.
     * 
     * @param i_FieldName String
     * @Return String filed name without alias
     */
    public String removeAlias(String i_FieldName) {
    	// Null or empty input is returned unchanged.
    	if (Utils.isNullOrEmpty(i_FieldName))
    		return i_FieldName;
 	   
    	// The result is the text before the first space, so "ORD.STATUS st" becomes "ORD.STATUS";
    	// input without a space is returned as given.
    	int endFieldName = i_FieldName.trim().indexOf(" ");
    	if (endFieldName == -1)
    		return i_FieldName;
    	
    	return i_FieldName.trim().substring(0, endFieldName).trim();
    }
    
    /**
     * Return all filtering strings contain required operator
     * 
     * @param operation Operation used in query ( <>, <= , >= , = , LIKE... )
     * @Return List of Filtering strings
     */
    protected List<String> getFilteringStringsByOperation(String operation) throws CihBaseException{
    	// Returns the filtering strings of DB-field attributes whose operation equals the argument
    	// exactly; an empty operation gives an empty list. It reads the cached DB filter, building
    	// it if needed.
    	ArrayList<String> attrs = new ArrayList<String>();
    	
 	  if(Utils.isNotEmpty(operation)){
 		  for (Object attrValObj : getDBFilter().getAttributesValuesList())
 		  {
 			  OpenFilterAttributeValue attrVal = (OpenFilterAttributeValue)attrValObj;
 			  OpenFilterAttribute filterAttr = attrVal.getFilterAttribute();

 			  if(filterAttr != null ){
 				  if (filterAttr.getIsDbField()){
 					  // Comparison is exact and case-sensitive, so the operator must match the
 					  // text stored on the attribute.
 					  if(operation.equals(attrVal.getOperation())){
 						  attrs.add(attrVal.getFilteringString());
 					  }
 				  }
 			  }
 		  }
 	  }
 
 	  return attrs;
    }
    
    /**
     * Clean bad syntax in filtering string.
     * 
     * @param i_QueryClause String
     * @Return String filtering clause with fixed "IS NULL" clause.
     */
    public String addIsNull(String i_QueryClause) throws CihBaseException {
    	// Rewrites each not-equal condition in the where clause as "( ... OR field IS NULL )", so
    	// rows whose column is null also pass. An empty clause, or a filter without "<>"
    	// conditions, returns the clause unchanged.
    	if (Utils.isNullOrEmpty(i_QueryClause)) {
    		return i_QueryClause;
    	}
    	
    	List<String> notEqualFilteringStrings = getFilteringStringsByOperation("<>");
    	if (Utils.isNullOrEmpty(notEqualFilteringStrings)) {
    		return i_QueryClause;
    	}
    	
    	StringBuffer clauseExp = new StringBuffer(i_QueryClause);  
    	
    	// Update filter where clause [ ... OR nn IS NULL ]
    	for (String filteringString : notEqualFilteringStrings) {
    		// Extract FieldName from Filtering String
    		int endFieldName = filteringString.trim().indexOf(" ");
    		// The field name is the text before the first space of the trimmed filtering string.
    		String fieldName = filteringString.trim().substring(0, endFieldName).trim();
    		// Get partOfFilteringString = "aaaa<>" (without parameter)
    		StringBuffer partOfFilteringString =
        		new StringBuffer(filteringString.substring(1, filteringString.indexOf("<>")+2));
    		// The search key runs from the second character of the filtering string through the
    		// "<>" operator, without the parameter.
    		int startFilteringString = clauseExp.indexOf(partOfFilteringString.toString());
    		// Calculate length will replace "partOfFilteringString.2<> ?" with "partOfFilteringString.2<> ? OR fieldName3 IS NULL"
    		int l = clauseExp.substring(startFilteringString).indexOf("%s")+2;
      	// The span replaced runs from the found key to just past the next "%s" placeholder; the
      	// replacement puts that placeholder back after the operator.
      	partOfFilteringString.append(" %s");
    		// Build filter fixed for problem with null value in DB Filed
    		String buildFilteringString = "( " + partOfFilteringString.toString() + " OR " + fieldName + " IS NULL )";
    		// Replace string
    		clauseExp.replace(startFilteringString, startFilteringString + l, buildFilteringString);
    	}
    	
    	// Each rewrite is done in order on the same buffer, so earlier replacements shift the
    	// positions used by later searches.
    	return clauseExp.toString();
    }
    
    /**
     * True only when the category equals Assignment.automatic.
     */
    public static boolean isAssignmentAutomatic(ActivityCategoryTP.ActivityCategory activityCategory) {
        return ((Object) Assignment.automatic).equals(activityCategory);
    }
    
    protected boolean isAssignmentCheckedOut(String currentPerformer) {
        // An assignment counts as checked out when it has a performer other than "server"; a null
        // performer means it is not checked out.
        if (currentPerformer != null && !"server".equals(currentPerformer)) {
            return true;
        }
        return false;
    }
    
    /**
     * The default accepts every step; subclasses may override it with a real check.
     */
    protected boolean isValidForManualCompletion(String stepInstanceId) {
        return true;
    }

    protected String getUserTeam() {
    	// Read from the session only when inputMapping did not supply a team.
    	if (userTeam == null ) {
            setUserTeam(Utils.strCast(IlSession.getSession().getTeamVal()));
          }
        return userTeam;
    }

    protected void setUserTeam(String i_UserTeam) {
      userTeam = i_UserTeam;
    }
    
    protected String getUserID() {
    	// Read from the session on first use and cached afterwards.
    	if (userID == null ) {
      setUserID(Utils.strCast(IlSession.getSession().getUserId()));
    	}
        return userID;
    }

    protected void setUserID(String i_UserID) {
    	userID = i_UserID;
    }
    
    /**
     * Uses the DB filter's max rows and falls back to the page size when that is below 1. For
     * example, max rows 0 with a max list size of 50 gives "50".
     */
    protected String getRowNum() throws CihBaseException {
        int rowNum = 0;
        if (getDBFilter() != null) {
            rowNum = getDBFilter().getMaxRows();
        }
        if (rowNum <1) {
            rowNum = paginationInfo.getMaxListSize();
        }
        return String.valueOf(rowNum);
    }

    protected String getQueryName() {
      return queryName;
    }
    
    protected  void setQueryName(String i_queryName) {
    	queryName = i_queryName;
    }
    
    /**
     * Must set queryName through setQueryName; inputMapping calls it before reading the name.
     */
    protected abstract void initQueryName();

	  protected Map getColumnDomainMapForFilter () {
		  return columnDomainMapForFilter;
	  };

	  protected List getNonDBColumnsForFilter () {
		  return nonDBColumnsForFilter;
	  };

	  protected List getNonDBColumnsForSort () {
		  return nonDBColumnsForSort;
	  };
	  
    /**
     * @return the output
     */
    public OrderPoolSearchOutput getServiceOutput()
    {
        return serviceOutput;
    }

	  /**
	   * Returns the same object as getServiceOutput.
	   */
	  public OrderPoolSearchOutput getOrderPoolSearchOutput() {
		    return serviceOutput;
	  }

    public void setServiceOutput(OrderPoolSearchOutput output)
    {
        this.serviceOutput = output;
    }
    public PaginationInfo getPaginationInfo()
    {
        return paginationInfo;
    }

    public void setPaginationInfo(PaginationInfo iPaginationInfo)
    {
        this.paginationInfo = iPaginationInfo;
    }
    

    public SearchInfo getSearchInfo()
    {
        return searchInfo;
    }

    public void setSearchInfo(SearchInfo searchInfo)
    {
        this.searchInfo = searchInfo;
    }

    public SelectionCriteria getSelectionCriteria()
    {
        return selectionCriteria;
    }

    public void setSelectionCriteria(SelectionCriteria selectionCriteria)
    {
        this.selectionCriteria = selectionCriteria;
    }

        /**
         * Returns whether a partition-key condition was added; false leads to a second try in
         * addAditionlParitionConditions.
         */
        protected abstract boolean addPartitionKeyConditionToQuery() throws DataManagerException, CihBaseException;

    /**
	 * @return the criteria names used for the partition name
	 */
	public List<String> getCriteriaListForPartitionName() {
        // The list holds only Customer_Id by default, so getCriteriaForPartitionName returns
        // "customerId".
        List<String> criteriaNames= new ArrayList<String>();
        criteriaNames.add(Customer_Id);
		return criteriaNames;
	}
	
	/**
	 * Returns the first entry of getCriteriaListForPartitionName.
	 */
	public String getCriteriaForPartitionName() {
		List<String> criteriaNames =getCriteriaListForPartitionName();
		return criteriaNames.get(0);
	}
    
	abstract protected boolean addPartitionKeyConditionForServiceIdToQuery() throws DataManagerException, CihBaseException;
	/**
	 * True when a service-id partition condition was added. Otherwise ApPartitionHooks decides,
	 * for "SERVICE_ID", whether the search may still run without that index; false makes
	 * executeImpl return with no results.
	 */
	protected boolean addAditionlParitionConditions() throws DataManagerException, CihBaseException {
	    if (!addPartitionKeyConditionForServiceIdToQuery()) {
	        return ApPartitionHooks.shouldInvokeSearchForMissingIndexes("SERVICE_ID");
        }
	    return true;
	}
	
}
