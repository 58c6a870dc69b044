/*
 * Searches orders by a list of filter criteria and returns them as SearchOrder results with
 * pagination. inputMapping splits the criteria three ways: database filters, boolean indicator
 * flags, and dynamic retrieval criteria whose field starts with OrderRetrievalCriteria. It checks
 * that a primary criterion is present and keeps the open filters and sort criteria it builds in
 * fields. executeImpl narrows orders by the dynamic criteria and runs the main native query with
 * partition, activity and order ID conditions. When a sort field has no database column, it fills
 * decoded values and sorts in memory, then hands the records to a result processor. outputMapping
 * drops orders whose service IDs do not match the service ID criterion and sets pagination, so the
 * three methods must run in that order on one instance.
 */
package mellano.oms.cih.services.order;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataMap;
import mellano.epi.datamanager.DataMapException;
import mellano.epi.datamanager.Direction;
import mellano.epi.util.ListSet;
import mellano.epi.util.params.StringHolder;
import mellano.ofc.foundation.OpenFilterAttribute;
import mellano.ofc.foundation.OpenFilterAttributeValue;
import mellano.ofc.foundation.OpenFilterBase;
import mellano.ofc.foundation.OpenFilterSortValue;
import mellano.ofc.process.ProcessObject;
import mellano.ofc.process.ProcessObjectGroup;
import mellano.oms.apcore.ApItem;
import mellano.oms.api.ui.search.SearchUtility;
import mellano.oms.api.ui.searchassist.SearchAssist;
import mellano.oms.api.ui.searchassist.SearchAssistDBType;
import mellano.oms.cih.services.base.CihStatelessServiceBase;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.NativeQuery;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.infra.domains.OrderStatusTP;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oqs.OqsOrderRetrievalCriteria;
import mellano.oms.oqs.OqsSearchOrderExt;
import mellano.oms.osact.foundation.OmsalesChannelRef;
import mellano.oms.oshooks.ApPartitionHooks;
import mellano.oms.oshooks.SearchServicesHooks;
import mellano.oms.services.datatypes.order.OrderingSearchOrder;
import mellano.oms.services.datatypes.orderaction.OrderingSearchOrderAction;

import com.mellano.cih.common.core.CihFilterInfo;
import com.mellano.cih.common.core.CihSortInfo;
import com.mellano.cih.common.core.CihStringOperator;
import com.mellano.cih.common.core.MaskInfo;
import com.mellano.cih.common.core.PaginationInfo;
import com.mellano.cih.common.datatypes.OrderActionUserAction;
import com.mellano.cih.common.datatypes.OrderUserAction;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.assignedproduct.lib.AssignedProductHeader;
import com.mellano.cih.services.oms.exceptions.CihRunTimeException;
import com.mellano.cih.services.oms.lib.SearchInfo;
import com.mellano.cih.services.oms.lib.SearchOrderOutput;
import com.mellano.cih.services.oms.lib.SelectionCriteria;
import com.mellano.cih.services.oms.rvt.domain.OrderActionUserActionRVT;
import com.mellano.cih.services.oms.rvt.domain.OrderUserActionRVT;
import com.mellano.cih.services.order.lib.OrderHeader;
import com.mellano.cih.services.order.lib.OrderID;
import com.mellano.cih.services.order.lib.SearchOrder;
import com.mellano.cih.services.orderaction.lib.OrderActionHeader;
import com.mellano.cih.services.orderaction.lib.OrderActionID;
import com.mellano.cih.services.orderaction.lib.SearchOrderAction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;

public class SearchOrderService extends CihStatelessServiceBase
{
    
    /**
     * Boolean indicator keys such as this one are read by initFlagsFromFilter and removed from the
     * filter map, so they never become database filter columns of the main query.
     */
    private static final String KEY_SAVED_ONLY = "SavedOnly";
    
    private static final String KEY_ORDER_ACTION_MATCH_ONLY = "OrderActionMatchOnly";
    
    private static final String KEY_ORDER_LEVEL_ONLY = "OrderLevelOnly";
    
    private static final String KEY_DO_NOT_RETURN_USER_ACTIONS = "DoNotReturnUserActions";

    public static final String KEY_CUSTOMER_PROFILE_ID = "CustomerProfileID";
    
    private static final String KEY_ORDER_ID = "OrderID";
    
    private static final String KEY_ORDER_STATUS_CODE = "OrderStatusCode";
    
    private static final String KEY_ORDER_STATUS_DECODE = "OrderStatusDecode";
    
    private static final String KEY_ACTIVE_ORDERS = "ActiveOrders";
    
    private static final String KEY_ORDER_SALES_CHANNEL_CODE = "OrderSalesChannelCode";
    
    private static final String KEY_ORDER_SALES_CHANNEL_DECODE = "OrderSalesChannelDecode";
    
    /**
     * Indicator key read into the tri-state activeOrderActions; its value also reaches the result
     * processor.
     */
    private static final String KEY_OA_ACTIVE = "ActiveOrderActions";
    
    public static final String KEY_AP_SERVICE_ID = "AssignedProductServiceID";
    
    private static final String KEY_AP_INSTALLATION_ADDRESS_ID = "AssignedProductInstallationAddressID";
    
    private static final String KEY_AP_CATALOG_PROD_NAME = "AssignedProductCatalogProductName";
    
    private static final String KEY_AP_CATALOG_OFFER_NAME = "AssignedProductCatalogOfferName";
    
    private static final String KEY_AP_ID = "AssignedProductID";
    
    private static final String KEY_OA_ID = "OrderActionID";
    
    private static final String KEY_OA_TYPE_CODE = "OrderActionTypeCode";
    
    private static final String KEY_OA_TYPE_DECODE = "OrderActionTypeDecode";
    
    private static final String KEY_OA_STATUS_CODE = "OrderActionStatusCode";
    
    private static final String KEY_OA_STATUS_DECODE = "OrderActionStatusDecode";
    
    /**
     * Prefix marking a dynamic filter field; the remainder of the field name is the criteria name,
     * so OrderRetrievalCriteriaEmail yields the name Email.
     */
    private static final String KEY_ORDER_RETRIEVAL_CRITERIA = "OrderRetrievalCriteria";
    
    private static final String KEY_AP_SUBSCRIPTION_GROUP_ID = "AssignedProductSubscriptionGroupID";
    
    /**
     * Field name given to every value criterion of a dynamic filter by buildDynamicCriteriaFilter,
     * and the only name made case-insensitive in the retrieval-criteria queries.
     */
    private static final String KEY_DYN_VALUE = "Value";
    
    /**
     * Used by getDefaultSortCriteria when the hook returns null, and applied only when the query
     * has no ORDER BY and no sort needs in-memory decodes.
     */
    private static final String DEFAULT_SORT_CRITERIA = "ord.ORDER_UNIT_ID desc";
    
    private static final String SELECTION_CRITERIA_PARAMETER = "SelectionCriteria";
    
    private static final String FILTER_CRITERIA_PARAMETER = "SelectionCriteria.FilterCriteria";
    
    /**
     * The query names are returned by overridable getters, so a subclass can point the search at
     * other named queries without touching this logic.
     */
    private static final String ORDER_RETRIEVAL_CRITERIA_QUERY = "SearchOrderServiceOrderRetrievalCriteria";
    
    private static final String MAIN_SEARCH_QUERY = "SearchOrderServiceMain";
    
    /**
     * Search info for the retrieval-criteria query; created in inputMapping before
     * buildDynamicOpenFilter reads it, and reused by executeImpl.
     */
    private SearchInfo dynamicCriteriaSearchInfo;
    
    /**
     * Criteria names taken from the dynamic filter keys; an empty list means no dynamic filtering
     * was requested.
     */
    private List<String> dynamicCriteriaNames;
    
    /**
     * One open filter per dynamic criterion; executeImpl intersects the order IDs that each of
     * them returns.
     */
    private List<OpenFilterBase> dynamicCriteriaOpenFilter;
    
    /**
     * Filter for the main query, built from the database filters and, when no decode sort is
     * needed, from the requested sort.
     */
    private OpenFilterBase openFilter;
    
    /**
     * Set only when a sort field needs an in-memory decode; holds the translated sort used to fill
     * decodes and sort records, and stays null otherwise.
     */
    private OpenFilterBase openFilterForSearch;
    
    /**
     * Null until executeImpl gets past its early returns; outputMapping treats null as a search
     * without results.
     */
    private SearchOrderResultProcessor resultProcessor;
    
    /**
     * Tri-state: null adds no order activity condition, while TRUE and FALSE add opposite
     * conditions in extendQueryWhereClause.
     */
    private Boolean activeOrders = null;
    
    private Boolean activeOrderActions = null;
    
    /**
     * Chooses the lighter result processor when true; like the other plain flags below it only
     * switches on from an indicator whose value is true.
     */
    private boolean doNotReturnUserActions = false;
    
    private boolean savedOnly = false;
    
    private boolean orderActionMatchOnly = false;
    
    private boolean orderLevelOnly = false;
    
    /**
     * True when any requested sort field is a key of NON_DB_SORT_CRITERIA_MAP; it suppresses both
     * the database sort and the default sort.
     */
    private boolean existNonDBSortCriteria = false;
    
    /**
     * Upper bound on distinct orders given to the result processor: the pagination max list size
     * when positive, otherwise the filter's max rows.
     */
    private int maxRecords;
    
    protected SearchOrderOutput searchOrderOutput;
    
    protected SelectionCriteria selectionCriteria;
    
    protected SearchInfo searchInfo;
    
    protected PaginationInfo paginationInfo;
    
    protected MaskInfo maskInfo;
    
    /**
     * Fields of which at least one must carry a qualifying op code, checked by validateInput
     * before any query runs.
     */
    private Set<String> PRIMARY_CRITERIA_SET;
    
    /**
     * Maps a code sort field to the decode field filled in memory; for example OrderStatusCode
     * sorts by OrderStatusDecode.
     */
    private Map<String, String> NON_DB_SORT_CRITERIA_MAP;
    
    /**
     * Main-query fields whose filter comparisons ignore case.
     */
    private Set<String> CASE_INSENSITIVE_SET;
    
    /**
     * Fields whose comparisons ignore case in the dynamic retrieval-criteria queries.
     */
    private Set<String> DYN_CASE_INSENSITIVE_SET;
    
    protected StringBuffer whereClause;
    
    /**
     * Collects search-utility include keys in prepareSearchHelper, so it must be assigned before
     * that method runs.
     */
    protected SearchOrderServiceHelper searchOrderOrderingService;
    
    protected Map ordersStruct;
    
    protected Map orderActionsStruct;
    
    protected Set addedOrderActions;
    
    protected Map assignedProductsStruct;
    
    /**
     * Mapped to the order's external reference column in prepareSearchHelper.
     */
    protected static final String KEY_ORDER_EXTERNAL_ID = "ExternalOrderID";

    
    /**
     * The criteria sets come from overridable prepare methods called here; an override runs before
     * the subclass's own field initializers, so it must not depend on subclass instance fields.
     */
    public SearchOrderService()
    {
        super();
        PRIMARY_CRITERIA_SET = preparePrimaryCriteriaSet();
        NON_DB_SORT_CRITERIA_MAP = prepareNonDBSortCriteriaMap();
        CASE_INSENSITIVE_SET = prepareCaseInsensitiveCriteriaSet();
        DYN_CASE_INSENSITIVE_SET = prepareDynCaseInsensitiveCriteriaSet();
    }
    
    /**
     * Any of these fields filtered with a qualifying op code satisfies the primary-criteria check;
     * a subclass can widen or narrow the set by overriding.
     */
    protected Set<String> preparePrimaryCriteriaSet()
    {
        Set<String> criteriaSet = new HashSet<String>();
        criteriaSet.add(KEY_CUSTOMER_PROFILE_ID);
        criteriaSet.add(KEY_AP_SUBSCRIPTION_GROUP_ID);
        criteriaSet.add(KEY_ORDER_ID);
        criteriaSet.add(KEY_OA_ID);
        criteriaSet.add(KEY_AP_INSTALLATION_ADDRESS_ID);
        criteriaSet.add(KEY_AP_SERVICE_ID);
        criteriaSet.add(KEY_AP_ID);
        return criteriaSet;
    }
    
    /**
     * Keys are code sort fields and values are the decode fields that extendDBRecord can fill; a
     * new entry here needs a matching branch there, or its decode stays unset.
     */
    protected Map<String, String> prepareNonDBSortCriteriaMap()
    {
        Map<String, String> criteriaMap = new HashMap<String, String>();
        criteriaMap.put(KEY_ORDER_STATUS_CODE, KEY_ORDER_STATUS_DECODE);
        criteriaMap.put(KEY_ORDER_SALES_CHANNEL_CODE, KEY_ORDER_SALES_CHANNEL_DECODE);
        criteriaMap.put(KEY_OA_TYPE_CODE, KEY_OA_TYPE_DECODE);
        criteriaMap.put(KEY_OA_STATUS_CODE, KEY_OA_STATUS_DECODE);
        return criteriaMap;            
    }
    
    /**
     * Order and order action IDs and the catalog names are compared ignoring case once executeImpl
     * applies this set to the main filter.
     */
    protected Set<String> prepareCaseInsensitiveCriteriaSet()
    {
        Set<String> criteriaSet = new HashSet<String>();
        criteriaSet.add(KEY_ORDER_ID);
        criteriaSet.add(KEY_OA_ID);
        criteriaSet.add(KEY_AP_CATALOG_PROD_NAME);
        criteriaSet.add(KEY_AP_CATALOG_OFFER_NAME);
        return criteriaSet;
    }
    
    /**
     * Only the Value field of the dynamic queries ignores case; the Name criterion added per
     * criterion keeps its case.
     */
    protected Set<String> prepareDynCaseInsensitiveCriteriaSet()
    {
        Set<String> criteriaSet = new HashSet<String>();
        criteriaSet.add(KEY_DYN_VALUE);
        return criteriaSet;
    }
    
    /**
     * Null until outputMapping has run.
     */
    public SearchOrderOutput getSearchOrderOutput()
    {
        return searchOrderOutput;
    }
    
    /**
     * Must be set before inputMapping; a null value, or one without filter criteria, makes
     * inputMapping throw InvalidUsageException.
     */
    public void setSelectionCriteria(SelectionCriteria inSelectionCriteria)
    {
        selectionCriteria = inSelectionCriteria;
    }
    
    /**
     * Optional; inputMapping creates a default when null and always overwrites its query name with
     * the main query name.
     */
    public void setSearchInfo(SearchInfo inSearchInfo)
    {
        searchInfo = inSearchInfo;
    }
    
    public void setPaginationInfo(PaginationInfo inPaginationInfo)
    {
        // Optional; a positive max list size also caps the number of orders passed to the result
        // processor.
        paginationInfo = inPaginationInfo;
    }
    
    @Override
    public void setMaskInfo(MaskInfo inMaskInfo)
    {
        maskInfo = inMaskInfo;
    }

    /**
     * Validates the selection criteria and prepares every filter executeImpl needs, and the steps
     * rely on their order. Dynamic keys are moved out of the filter map first, and validation sees
     * them before buildDynamicCriteriaFilter appends its Name criteria. Indicator flags are
     * removed before the rest is flattened into database filters, and dynamicCriteriaSearchInfo is
     * created before buildDynamicOpenFilter reads it. The two missing-criteria checks throw
     * directly; any failure inside the try, including failed validation, is rethrown wrapped in
     * CihRunTimeException.
     */
    @Override
    protected void inputMapping() throws CihBaseException
    {
        if (selectionCriteria == null)
        {
            IlMessage ilMessage = new IlMessage(1000391, SELECTION_CRITERIA_PARAMETER);
            throw new InvalidUsageException(ilMessage.getMsgText());
        }
        // Only filter criteria are required; sort criteria may be null, which later means no
        // requested sort.
        CihFilterInfo[] filterCriteria = selectionCriteria.getFilterCriteria();
        if (filterCriteria == null || filterCriteria.length == 0)
        {
            IlMessage ilMessage = new IlMessage(1000391, FILTER_CRITERIA_PARAMETER);
            throw new InvalidUsageException(ilMessage.getMsgText());
        }
        
        try
        {
            // Groups criteria by field name, so several criteria on one field stay together in one
            // list.
            Map<String, List<CihFilterInfo>> filterMap = getFilterAsHash(filterCriteria);
            // Removes the dynamic keys from filterMap as a side effect, so they are never sent to
            // the main query.
            Map<String, List<CihFilterInfo>> dynamicFilterMap = getDynamicFilter(filterMap);
            validateInput(filterMap, dynamicFilterMap, PRIMARY_CRITERIA_SET);
            // Also removes each indicator key from filterMap, whether or not it was present.
            initFlagsFromFilter(filterMap);
            CihFilterInfo[] dbFilterCriteria = filterCriteria(filterMap);
            // Created through the factory with the retrieval-criteria query name and shared by
            // every dynamic filter and by the final exclusion query.
            dynamicCriteriaSearchInfo = (SearchInfo)Factory.CreateAnon(SearchInfo.class);
            dynamicCriteriaSearchInfo.setQueryName(getOrderRetrievalCriteriaQueryName());
            dynamicCriteriaNames = buildDynamicCriteriaFilter(dynamicFilterMap);
            dynamicCriteriaOpenFilter = buildDynamicOpenFilter(dynamicFilterMap);
            
            // Defaults let callers omit search and pagination info; the main query name is set on
            // whichever instance is used.
            if (searchInfo == null)
            {
                searchInfo = new SearchInfo();
            }
            if (paginationInfo == null)
            {
                paginationInfo = new PaginationInfo();
            }
            searchInfo.setQueryName(getMainSearchQueryName());
            
            // Example: sort [OrderStatusCode asc, OrderID desc] contains a code field, so the
            // database gets no sort and openFilterForSearch gets [OrderStatusDecode asc, OrderID
            // desc] for the in-memory sort after the query.
            existNonDBSortCriteria = checkNonDBSortCriteria(selectionCriteria.getSortCriteria(), NON_DB_SORT_CRITERIA_MAP.keySet());
            
            CihSortInfo[] dbSortCriteria = null;
            if (!existNonDBSortCriteria)
            {
                dbSortCriteria = selectionCriteria.getSortCriteria();
            }
            else
            {
                CihSortInfo[] combinedSortCriteria = getTranslatedSortCriteria(selectionCriteria.getSortCriteria(), NON_DB_SORT_CRITERIA_MAP);
                openFilterForSearch = SearchUtility.getFilter(searchInfo, null, combinedSortCriteria, null, OqsSearchOrderExt.class);                
            }
            // With a decode sort, dbSortCriteria stays null, so this filter carries only the
            // filters and leaves ordering to the in-memory pass.
            openFilter = SearchUtility.getFilter(searchInfo, dbFilterCriteria, dbSortCriteria, null);
            // Example: a max list size of 20 gives maxRecords 20; a size of 0 or less falls back
            // to openFilter.getMaxRows().
            if (paginationInfo != null && paginationInfo.getMaxListSize() > 0)
            {
                maxRecords = paginationInfo.getMaxListSize();
            }
            else
            {
                maxRecords = openFilter.getMaxRows();
            }
        }
        catch (CihBaseException be)
        {
            throw new CihRunTimeException(be);
        }
        catch (Exception e)
        {
            throw new CihRunTimeException(e);
        }
    }
    
    /**
     * Runs the search using the state inputMapping left in fields and keeps the results in
     * resultProcessor. It returns success without results, leaving resultProcessor null, when
     * dynamic criteria matched no order or the partition hooks decide not to search. Both checked
     * and unchecked failures are rethrown wrapped in CihRunTimeException.
     */
    @Override
    protected ErrorCode executeImpl() throws CihBaseException
    {
        try
        {
            Set<String> criteriaMatchOrderIds = getOrdersByDynamicCriteria(dynamicCriteriaSearchInfo, dynamicCriteriaOpenFilter, dynamicCriteriaNames);
            // With no dynamic criteria the empty set only means no order ID restriction; with
            // criteria, an empty set means no order can match, so the search stops.
            if (criteriaMatchOrderIds.isEmpty() && !(dynamicCriteriaNames.isEmpty()))
            {
                return ErrorCode.successCN;
            }
            // The case flags are set on the filter attributes before the filter is applied to the
            // query, which is when they take effect.
            setCaseInsensitiveFields(openFilter, CASE_INSENSITIVE_SET);
            NativeQuery mainQuery = (NativeQuery)SearchUtility.getQuery(searchInfo);
            
            // The upper-cased session language is bound twice, before any filter parameters are
            // added to the query.
            String lng = IlSession.getSession().getLocale().getLanguage().toUpperCase();        
            mainQuery.addParameter(lng);
            mainQuery.addParameter(lng);
            
            boolean shouldPerformSearch = true;
            // The service-ID partition path is consulted only when the general partition hook
            // returns false; its false result skips the search entirely.
            if (!populateFilteredQueryWithPartition())
            {
                shouldPerformSearch = populateAdditionalPartitions(); 
            }
            if (!shouldPerformSearch)
            {
            	return ErrorCode.successCN;
            }
         
            // The filter conditions go on first, then the activity, saved and matched-order
            // conditions are appended.
            SearchUtility.getFilteredQuery(searchInfo, openFilter, mainQuery);
            extendQueryWhereClause(mainQuery, criteriaMatchOrderIds,
                                         activeOrders, activeOrderActions, savedOnly);
            String defaultSortCriteria = getDefaultSortCriteria();
            addDefaultSort(mainQuery, defaultSortCriteria, existNonDBSortCriteria);          
            Collection<OqsSearchOrderExt> dbRecords = null;
            try
            {
                // onAfterExecutinQuery runs in the finally block, so subclasses get it even when
                // the query or onBeforeExecutinQuery throws.
                onBeforeExecutinQuery(mainQuery);
                dbRecords = SearchUtility.performQuery(searchInfo, mainQuery, openFilter);
            }
            finally
            {
                onAfterExecutinQuery(mainQuery);
            }
            // Copied into a list because the decode filling and the in-memory sort work on a List.
            List<OqsSearchOrderExt> results = new ArrayList<OqsSearchOrderExt>(dbRecords);
            if (existNonDBSortCriteria)
            {
                // Decodes are filled only for the decode fields being sorted, then the records are
                // sorted by the translated sort criteria.
                extendDBResultWithNonDBInfo(results, NON_DB_SORT_CRITERIA_MAP, openFilterForSearch);
                SearchUtility.sortAllFields(results, openFilterForSearch);
            }
            // The processor receives every record, while maxRecords caps the orders;
            // orderActionMatchOnly and orderLevelOnly are passed through unchanged.
            resultProcessor = getResultProcessor(doNotReturnUserActions);
            resultProcessor.process(results, maxRecords, activeOrderActions, orderActionMatchOnly, orderLevelOnly);
        }
        catch (CihBaseException be)
        {
            throw new CihRunTimeException(be);
        }
        catch (Exception e)
        {
            throw new CihRunTimeException(e);
        }
        
        return ErrorCode.successCN;
    }

    /**
     * 
     * filter searchOrder list for matched AP serviceID
     */
    private void filterSearchOrderList(List<SearchOrder> searchOrderList)
    {
        // Rebuilds the grouping from the original criteria. Only the first value of the first
        // AssignedProductServiceID criterion is compared, except for IN, which reads all values of
        // that criterion.
        CihFilterInfo[] filterCriteria = selectionCriteria.getFilterCriteria();
        Map<String, List<CihFilterInfo>> filterMap = getFilterAsHash(filterCriteria);
        int opCode = 0;
        if (filterMap.containsKey(KEY_AP_SERVICE_ID)) //check filter key is present in serviceID
        {
            // The value is turned into text with toString, so a non-string value is compared by
            // its text form.
            String inputServiceIDCriteria = filterMap.get(KEY_AP_SERVICE_ID).get(0).getFilterValueList()[0].toString();
            // The op code comes from the first criterion on that field in array order.
            for(CihFilterInfo searchFilterInfo : filterCriteria) {
                String logicalName = searchFilterInfo.getFilterField();
                if (logicalName.equals(KEY_AP_SERVICE_ID)) //get serviceID from filter
                {
                    opCode = searchFilterInfo.getFilterOpCode(); //get the operator like (=,!=,ends_with,starts_with,in,contains)
                    break;
                }
                
            }
            
            // An order is kept when at least one order action has an assigned product header whose
            // service ID matches. Orders whose actions all lack a header or service ID are
            // removed, as are orders when the op code is none of those handled below.
            Iterator<SearchOrder> it = searchOrderList.iterator();
            while(it.hasNext()) {
                boolean isMatchedFilterCriteria = false;
                SearchOrder entry = it.next();
                SearchOrderAction[] searchOrderActions = entry.getSearchOrderAction();
                for(SearchOrderAction searchOrderAction : searchOrderActions) {
                    AssignedProductHeader asignph = searchOrderAction.getAssignedProductHeader();
                    String serviceID = asignph != null ? asignph.getServiceID() : null;
                    if(serviceID!=null) //check serviceID from AP header
                    {
                        // Example: with STARTS_WITH, criterion 12 and service IDs 345 and 129, the
                        // second matches, so the order is kept.
                        if(opCode==CihStringOperator.CONTAINS.getOpCode()) //checking operation of filter
                        {
                            if(serviceID.contains(inputServiceIDCriteria))
                            {
                                isMatchedFilterCriteria=true;
                            } 
                        }
                        else if(opCode==CihStringOperator.STARTS_WITH.getOpCode())
                        {
                            if(serviceID.startsWith(inputServiceIDCriteria))
                            {    
                                isMatchedFilterCriteria=true;
                            }
                        }
                        else if(opCode==CihStringOperator.ENDS_WITH.getOpCode())
                        {
                            if(serviceID.endsWith(inputServiceIDCriteria))
                            {                                
                                isMatchedFilterCriteria=true;
                            }                      
                        }
                        else if(opCode==CihStringOperator.NOT_EQUAL.getOpCode())
                        {
                            if(!serviceID.equals(inputServiceIDCriteria))
                            {  
                                isMatchedFilterCriteria=true;
                            }
                        }   
                        else if (opCode == CihStringOperator.EQUAL.getOpCode())
                        {
                            if(serviceID.equals(inputServiceIDCriteria))
                            {
                                isMatchedFilterCriteria=true;
                            }
                        }
                        else if(opCode==CihStringOperator.IN.getOpCode()) 
                        {
                            for (Object inputValue : filterMap.get(KEY_AP_SERVICE_ID).get(0).getFilterValueList()) {
                            String serviceIDs = inputValue.toString();
                            // For IN, each filter value is split on commas without trimming.
                            // For example, "A,B" matches "A" or "B", but "A, B" matches "A" or "
                            // B".
                            ArrayList<String> listOfServiceID = new ArrayList<String>(Arrays.asList(serviceIDs.split(",")));
                            Iterator<String> itt = listOfServiceID.iterator();
                            while(itt.hasNext()) {
                                if(serviceID.equals(itt.next().toString())) {
                                    isMatchedFilterCriteria=true;                                    
                                }   
                            }                                                    
                            }
                        }                                       
                    }                   
                  
                } 
                
                if(!isMatchedFilterCriteria)
                {
                    it.remove(); //remove entry that has non matching serviceID
                }
                    
            }
        }
        
    }
    
    /**
     * Runs in a finally block, so an override must not assume the query succeeded or produced
     * records.
     */
    protected void onAfterExecutinQuery(NativeQuery mainQuery)
    {
        // Hook for subclasses
    }
    
    /**
     * Receives the fully built main query just before it runs, after all conditions, partitions
     * and the sort are set.
     */
    protected void onBeforeExecutinQuery(NativeQuery mainQuery)
    {
        // Hook for subclasses
    }
    
    /**
     * Builds the output from the processor's mapped orders. The service-ID post-filter runs before
     * pagination is populated, so pagination reflects the filtered list. When resultProcessor is
     * null the output carries neither results nor pagination.
     */
    @Override
    protected Object outputMapping() throws CihBaseException
    {
        try
        {
            searchOrderOutput = new SearchOrderOutput();
            
            if (resultProcessor != null)
            {
                List<SearchOrder> searchOrderList = resultProcessor.getMappedOutput();
                filterSearchOrderList(searchOrderList); //filtering search order result list
                
                searchOrderOutput.setSearchResults(searchOrderList.toArray(new SearchOrder[]{}));
                SearchUtility.populateCihPaginationFromResults(searchOrderList, paginationInfo);
                searchOrderOutput.setPaginationInfo(paginationInfo);
            }
            
            return searchOrderOutput;
        }
        catch (CihBaseException be)
        {
            throw new CihRunTimeException(be);
        }
        catch (Exception e)
        {
            throw new CihRunTimeException(e);
        }
    }
    
    protected String getOrderRetrievalCriteriaQueryName()
    {
        return ORDER_RETRIEVAL_CRITERIA_QUERY;
    }
    
    protected String getMainSearchQueryName()
    {
        return MAIN_SEARCH_QUERY;
    }
    
    /**
     * A non-null value from the hook replaces the default sort entirely.
     */
    protected String getDefaultSortCriteria()
    {
        String custDefaultCriteria = SearchServicesHooks.getSeachOrderDefaultSortCriteria();
        if (custDefaultCriteria != null)
        {
            return custDefaultCriteria;
        }
        return DEFAULT_SORT_CRITERIA;
    }
    
    /**
     * lightMode comes from the DoNotReturnUserActions indicator; true picks
     * SearchOrderSOProcessor, otherwise SearchOrderBOProcessor.
     */
    protected SearchOrderResultProcessor getResultProcessor(boolean lightMode)
    {
        SearchOrderResultProcessor processor;
        if (lightMode)
        {
            processor = (SearchOrderResultProcessor)Factory.CreateAnon(SearchOrderSOProcessor.class);
        }
        else
        {
            processor = (SearchOrderResultProcessor)Factory.CreateAnon(SearchOrderBOProcessor.class);
        }
        return processor;
    }
    
    /**
     * Null criteria give an empty map; criteria keep their input order within each field's list.
     */
    private Map<String, List<CihFilterInfo>> getFilterAsHash(CihFilterInfo[] filterCriteria)
    {
        Map<String, List<CihFilterInfo>> filterCriteriaMap = new HashMap<String, List<CihFilterInfo>>();
        if (filterCriteria != null)
        {
            for (int i=0; i < filterCriteria.length; i++)
            {
                String fieldName = filterCriteria[i].getFilterField();
                List<CihFilterInfo> filterList = filterCriteriaMap.get(fieldName);
                if (filterList == null)
                {
                    filterList = new ArrayList<CihFilterInfo>();
                    filterCriteriaMap.put(fieldName, filterList);
                }
                filterList.add(filterCriteria[i]);
            }
        }
        return filterCriteriaMap;
    }
    
    /**
     * Moves every entry whose field starts with the retrieval-criteria prefix into a new map. It
     * deletes the entry from filterMap through the key-set iterator, which avoids a
     * ConcurrentModificationException while iterating.
     */
    private Map<String, List<CihFilterInfo>> getDynamicFilter(Map<String, List<CihFilterInfo>> filterMap)
    {
        Map<String, List<CihFilterInfo>> dynamicFilterCriteriaMap = new HashMap<String, List<CihFilterInfo>>();
        Set<String> filterNames = filterMap.keySet();
        Iterator<String> it = filterNames.iterator();
        while (it.hasNext())
        {
            String fieldName = it.next();
            if (fieldName.startsWith(KEY_ORDER_RETRIEVAL_CRITERIA))
            {
                List<CihFilterInfo> filterInfoList = filterMap.get(fieldName);
                it.remove();
                dynamicFilterCriteriaMap.put(fieldName, filterInfoList);
            }
        }
        return dynamicFilterCriteriaMap;
    }
    
    /**
     * True when any criterion in the list uses op code 4 or 9; a null or empty list gives false.
     */
    protected boolean checkPrimaryFilterOp(List<CihFilterInfo> filterInfoList)
    {
        boolean primaryCriteriaOpExists = false;
        if (filterInfoList != null)
        {
            Iterator<CihFilterInfo> it = filterInfoList.iterator();
            while (it.hasNext())
            {
                CihFilterInfo currFilterInfo = it.next();
                if (currFilterInfo.getFilterOpCode() == 4 ||
                    currFilterInfo.getFilterOpCode() == 9)
                {
                    primaryCriteriaOpExists = true;
                    break;
                }
            }
        }
        return primaryCriteriaOpExists;
    }
    
    /**
     * Checks the primary fields first, then every dynamic criterion, stopping at the first
     * qualifying one. A primary field present only with another op code does not count. Example:
     * CustomerProfileID with op code 4 passes, while OrderStatusCode alone fails with "Primary
     * criteria does not exist."
     */
    protected void validateInput(Map<String, List<CihFilterInfo>> filterMap,
                                 Map<String, List<CihFilterInfo>> dynamicFilterMap,
                                 Set<String> primaryCriteriaSet) 
                                        throws InvalidUsageException
    {
        boolean primaryCriteriaExists = false;
        Iterator<String> it = primaryCriteriaSet.iterator();
        while (it.hasNext())
        {
            String fieldName = it.next();
            List<CihFilterInfo> filterInfoList = filterMap.get(fieldName);
            primaryCriteriaExists =  checkPrimaryFilterOp(filterInfoList);
            if (primaryCriteriaExists)
            {
                break;
            }
        }
        if (!primaryCriteriaExists)
        {
            Iterator<Map.Entry<String, List<CihFilterInfo>>> it1 = dynamicFilterMap.entrySet().iterator();
            while (it1.hasNext())
            {
                Map.Entry<String, List<CihFilterInfo>> dynamicAttrEntry = it1.next();
                primaryCriteriaExists =  checkPrimaryFilterOp(dynamicAttrEntry.getValue());
                if (primaryCriteriaExists)
                {
                    break;
                }
            }
        }
        if (!primaryCriteriaExists)
        {
            throw new InvalidUsageException("Primary criteria does not exist.");
        }
    }
    
    /**
     * Reads only the first value of the first criterion. Any value other than true, ignoring case,
     * gives FALSE, and an absent field gives null. The field is removed from the map in every
     * case.
     */
    protected Boolean handleBoolIndicator(Map<String, List<CihFilterInfo>> filterMap, String fieldName)
    {
        List<CihFilterInfo> filterList = filterMap.get(fieldName);
        Boolean indVal = null;
        if (filterList != null)
        {
            CihFilterInfo filterInfo = filterList.get(0);
            if (filterInfo != null)
            {
                String filterValue = (String)filterInfo.getFilterValueList()[0];
                if (filterValue.toLowerCase().equals("true"))
                {
                    indVal = Boolean.TRUE;
                }
                else
                {
                    indVal = Boolean.FALSE;
                }
            }
        }
        filterMap.remove(fieldName);
        return indVal;
    }
    
    /**
     * ActiveOrders and ActiveOrderActions keep their tri-state value; the other four flags only
     * switch on, so an explicit false leaves them false.
     */
    protected void initFlagsFromFilter(Map<String, List<CihFilterInfo>> filterMap)
    {
        activeOrders = handleBoolIndicator(filterMap, KEY_ACTIVE_ORDERS);
        activeOrderActions = handleBoolIndicator(filterMap, KEY_OA_ACTIVE);
        
        Boolean doNotReturnUserActionsInd = handleBoolIndicator(filterMap, KEY_DO_NOT_RETURN_USER_ACTIONS);
        if (doNotReturnUserActionsInd != null && doNotReturnUserActionsInd.booleanValue())
        {
            doNotReturnUserActions = true;
        }
        
        Boolean savedOnlyInd = handleBoolIndicator(filterMap, KEY_SAVED_ONLY);
        if (savedOnlyInd != null && savedOnlyInd.booleanValue())
        {
            savedOnly = true;
        }
        
        Boolean orderLevelOnlyInd = handleBoolIndicator(filterMap, KEY_ORDER_LEVEL_ONLY);
        if (orderLevelOnlyInd != null && orderLevelOnlyInd.booleanValue())
        {
            orderLevelOnly = true;
        }
        
        Boolean orderActionMatchOnlyInd = handleBoolIndicator(filterMap, KEY_ORDER_ACTION_MATCH_ONLY);
        if (orderActionMatchOnlyInd != null && orderActionMatchOnlyInd.booleanValue())
        {
            orderActionMatchOnly = true;
        }
    }
    
    /**
     * For each dynamic entry, strips the prefix to get the criteria name and renames the entry's
     * criteria to Value. It then appends a Name criterion with op code 4 for that name. Example:
     * OrderRetrievalCriteriaEmail becomes Value criteria plus Name equal to Email. The lists are
     * changed in place, and buildDynamicOpenFilter reads them afterwards.
     */
    private List<String> buildDynamicCriteriaFilter(Map<String, List<CihFilterInfo>> dynamicFilterMap)
    {
        List<String> criteriaList = new ArrayList<String>();
        Iterator<Map.Entry<String, List<CihFilterInfo>>> it = dynamicFilterMap.entrySet().iterator();
        while (it.hasNext())
        {
            Map.Entry<String, List<CihFilterInfo>> dynamicAttrEntry = it.next();
            String filterName = dynamicAttrEntry.getKey();
            String criteriaName = filterName.substring(KEY_ORDER_RETRIEVAL_CRITERIA.length());
            criteriaList.add(criteriaName);
            Iterator<CihFilterInfo> it1 = dynamicAttrEntry.getValue().iterator();
            while (it1.hasNext())
            {
                CihFilterInfo currFilterInfo = it1.next();
                currFilterInfo.setFilterField(KEY_DYN_VALUE);
            }
            CihFilterInfo filter = (CihFilterInfo)Factory.CreateAnon(CihFilterInfo.class);
            filter.setFilterField("Name");
            filter.setFilterOpCode(4);
            filter.setFilterValueList(new String[]{criteriaName});
            dynamicAttrEntry.getValue().add(filter);
        }
        return criteriaList;
    }

    /**
     * Builds one filter without sort per dynamic entry against dynamicCriteriaSearchInfo,
     * including the Name criterion added by buildDynamicCriteriaFilter.
     */
    private List<OpenFilterBase> buildDynamicOpenFilter(Map<String, List<CihFilterInfo>> dynamicFilterMap)
            throws CihBaseException, DataManagerException
    {
        List<OpenFilterBase> dynamicOpenFilterList = new ArrayList<OpenFilterBase>();
        Iterator<Map.Entry<String, List<CihFilterInfo>>> it = dynamicFilterMap.entrySet().iterator();
        while (it.hasNext())
        {
            Map.Entry<String, List<CihFilterInfo>> dynamicAttrEntry = it.next();
            OpenFilterBase dynamicOpenFilter = SearchUtility.getFilter(dynamicCriteriaSearchInfo, dynamicAttrEntry.getValue().toArray(new CihFilterInfo[0]), null, null);       
            dynamicOpenFilterList.add(dynamicOpenFilter);
        }
        return dynamicOpenFilterList;
    }
    
    /**
     * Null sort info means no non-database sort; the loop stops at the first matching field.
     */
    protected boolean checkNonDBSortCriteria(CihSortInfo[] sortInfo,
                                             Set<String> nonDBSortCriteriaSet)
    {
        boolean existNonDBSortCriteria = false;
        if (sortInfo != null)
        {
            for (int i=0; i < sortInfo.length; i++)
            {
                if (nonDBSortCriteriaSet.contains(sortInfo[i].getSortField()))
                {
                    existNonDBSortCriteria = true;
                    break;
                }
            }
        }
        return existNonDBSortCriteria;
    }
    
    /**
     * Flattens the remaining groups into one array; the order across fields follows the HashMap
     * iteration order.
     */
    private CihFilterInfo[] filterCriteria(Map<String, List<CihFilterInfo>> filterMap)
    {
        List<CihFilterInfo> filterInfoList = new ArrayList<CihFilterInfo>();
        Iterator<List<CihFilterInfo>> it = filterMap.values().iterator();
        while (it.hasNext())
        {
            filterInfoList.addAll(it.next());
        }
        return filterInfoList.toArray(new CihFilterInfo[0]);
    }
    
    /**
     * Duplicate order IDs collapse, so an order with several matching rows counts once.
     */
    private Set<String> getOrderIDs(Collection<OqsOrderRetrievalCriteria> orderCriteriaRecords)
    {
        Set<String> orderIDsSet = new HashSet<String>();
        Iterator<OqsOrderRetrievalCriteria> it = orderCriteriaRecords.iterator();
        while(it.hasNext())
        {
            OqsOrderRetrievalCriteria orderRetCriteria = it.next();
            orderIDsSet.add(orderRetCriteria.getOrderId());
        }
        return orderIDsSet;
    }
    
    // Doubles single quotes so a value cannot terminate the SQL literal
    private static String escapeQuotes(String value)
    {
        // Example: the value a'b becomes a''b.
        return value == null ? null : value.replace("'", "''");
    }
    
    /**
     * Returns an IN or NOT IN condition over the iterator's values, or an empty string when the
     * iterator is empty. Quoted values are wrapped in single quotes with embedded quotes doubled;
     * unquoted values are appended as they are. Example: 5 and 7 on order_id unquoted give
     * order_id in(5, 7), and Email and Phone on name, negated and quoted, give name not
     * in('Email', 'Phone').
     */
    protected static String getInOperWhereClauseExt(Iterator<String> it, String fieldName, 
                                                    boolean notSign, boolean isQuote)
    {
        StringBuilder extendedWhereClause = new StringBuilder();
        if (it.hasNext())
        {
            extendedWhereClause.append(fieldName);
            if (notSign)
            {
                extendedWhereClause.append(" not in(");
            }
            else
            {
                extendedWhereClause.append(" in(");
            }
            if (isQuote)
            {
                extendedWhereClause.append("'");
                extendedWhereClause.append(escapeQuotes(it.next()));
                extendedWhereClause.append("'");
            }
            else
            {
                extendedWhereClause.append(it.next());
            }
            while (it.hasNext())
            {
                extendedWhereClause.append(", ");
                if (isQuote)
                {
                    extendedWhereClause.append("'");
                    extendedWhereClause.append(escapeQuotes(it.next()));
                    extendedWhereClause.append("'");
                }
                else
                {
                    extendedWhereClause.append(it.next());
                }
            }
            extendedWhereClause.append(")");
        }
        return extendedWhereClause.toString();
    }
    
    /**
     * Returns the orders that satisfy every dynamic criterion and have no retrieval criteria under
     * any other name. Each filter's order IDs are intersected, and an empty result from any filter
     * ends the loop with an empty set. Example: criterion one returns {A,B,C} and criterion two
     * {B,C}; if C also has a criterion with an unrequested name, only {B} is returned. With no
     * filters the result is empty.
     */
    protected Set<String> getOrdersByDynamicCriteria(SearchInfo searchInfo, 
                                                     List<OpenFilterBase> openFilter,
                                                     List<String> criteriaNames)
            throws CihBaseException    
    {
        Set<String> retOrderIDsSet = new HashSet<String>();
        Set<String> finalOrderRetSet = new HashSet<String>();
        boolean firstIteration = true;
        Iterator<OpenFilterBase> it = openFilter.iterator();
        while (it.hasNext())
        {
            OpenFilterBase currFilter = it.next();
            // The Value comparisons in each dynamic query ignore case.
            setCaseInsensitiveFields(currFilter, DYN_CASE_INSENSITIVE_SET);
            Collection<OqsOrderRetrievalCriteria> orderRetCriteriaRecords = 
                        SearchUtility.performQuery(searchInfo, currFilter);
            Set<String> retOrderSet = getOrderIDs(orderRetCriteriaRecords);
            if(retOrderSet.isEmpty())
            {
                // Stopping here keeps the empty set, since no later intersection could add orders
                // back.
                finalOrderRetSet = retOrderSet;
                break;
            }
            else if (firstIteration)
            {
                // The first non-empty set seeds the intersection instead of being intersected with
                // the initially empty set.
                finalOrderRetSet = retOrderSet;
                firstIteration = false;
                continue;
            }
            finalOrderRetSet.retainAll(retOrderSet);    
        }
        if(!finalOrderRetSet.isEmpty())
        {
            // The second query loads the candidate orders' retrieval-criteria rows whose name was
            // not requested; any order with such a row is removed from the result.
            String orderIdInWhere = getInOperWhereClauseExt(finalOrderRetSet.iterator(), "order_id", false, false);
            String nameNotInWhere = getInOperWhereClauseExt(criteriaNames.iterator(), "name", true, true);
            NativeQuery relevatOrderIdsQuery = (NativeQuery)SearchUtility.getQuery(searchInfo);
            relevatOrderIdsQuery.setwhereClause(orderIdInWhere);
            relevatOrderIdsQuery.addCondition(nameNotInWhere);
            Collection dynamicCriteriaOrders = new ArrayList();
            relevatOrderIdsQuery.executeQuery(dynamicCriteriaOrders);
            retOrderIDsSet = getOrderIDs(dynamicCriteriaOrders);
            finalOrderRetSet.removeAll(retOrderIDsSet);
        }

        return finalOrderRetSet;
    }
    
    /**
     * Marks each filter attribute whose name is in the set as case-insensitive; a null set leaves
     * the filter untouched. It changes the attribute objects inside the filter, so it must run
     * before the filter is turned into query conditions.
     */
    protected void setCaseInsensitiveFields(OpenFilterBase openFilter, 
                                            Set<String> caseInsensitiveSet)
    {
        if (caseInsensitiveSet != null) 
        {
            ListSet fieldsList = openFilter.getAttributesValuesList();
            Iterator it = fieldsList.iterator();
            while(it.hasNext())
            {
                OpenFilterAttributeValue currField = (OpenFilterAttributeValue)it.next();
                OpenFilterAttribute currAttr = currField.getFilterAttribute();
                if (caseInsensitiveSet.contains(currAttr.getName()))
                {
                    currAttr.setIsCaseSensitive(false);
                }
            }
        }
    }
    
    /**
     * Appends conditions to the main query. Null indicators add nothing, and an empty ID set adds
     * no order ID restriction.
     */
    protected void extendQueryWhereClause(NativeQuery query,
                                          Set<String> matchOrderIds,
                                          Boolean activeOrders,
                                          Boolean activeOrderActions,
                                          boolean savedOnly)
    {
        if (activeOrders != null)
        {
            // TRUE keeps active orders plus inactive ones with status TC; FALSE keeps inactive
            // orders with any other status.
            if (activeOrders.booleanValue())
            {
                query.addCondition("ORD.IS_ACTIVE = '1' OR (ORD.IS_ACTIVE = '0' AND ORD.STATUS = 'TC')");
            }
            else
            {
                query.addCondition("ORD.IS_ACTIVE = '0' AND ORD.STATUS != 'TC'");
            }
        }
        
        if (savedOnly)
        {
            query.addCondition("ORD.IS_SAVED = '1'");
        }
        
        if (activeOrderActions != null)
        {
            // TRUE keeps active order actions, plus those with status AM, TC or BA that lie on the
            // parent chain of an active action in the same order. The hierarchical subquery starts
            // at active actions and climbs through PARENT_ORDER_UNIT. FALSE keeps inactive actions
            // outside TC and BA, and keeps AM ones only when they are not on such a chain.
            if (activeOrderActions.booleanValue())
            {
                query.addCondition("OA.IS_ACTIVE = '1' " +
                                   "OR ( (OA.STATUS = 'AM' OR OA.STATUS = 'TC' OR OA.STATUS = 'BA') " +
                                        "AND oa.ORDER_UNIT_ID in (SELECT oa_amend.ORDER_UNIT_ID FROM tborder_action oa_amend START WITH oa_amend.IS_ACTIVE = '1' AND " +
                                                              "oa_amend.ORDER_ID = oa.ORDER_ID    CONNECT BY PRIOR oa_amend.PARENT_ORDER_UNIT = oa_amend.ORDER_UNIT_ID))");
            }
            else
            {
                query.addCondition("OA.IS_ACTIVE = '0' AND OA.STATUS != 'TC' " +
                                   "AND OA.STATUS != 'BA' " +
                                   "AND (OA.STATUS != 'AM' " +
                                        "OR (OA.STATUS = 'AM' " +
                                            "AND oa.ORDER_UNIT_ID not in (SELECT oa_amend.ORDER_UNIT_ID FROM tborder_action oa_amend START WITH oa_amend.IS_ACTIVE = '1' AND " +
                                                                        "oa_amend.ORDER_ID = oa.ORDER_ID    " +
                                                                        "CONNECT BY PRIOR oa_amend.PARENT_ORDER_UNIT = oa_amend.ORDER_UNIT_ID)))");                
            }
        }
        
        if(!matchOrderIds.isEmpty())
        {
            // Order IDs are quoted here, unlike the unquoted order_id list in
            // getOrdersByDynamicCriteria.
            String orderIdInWhere = getInOperWhereClauseExt(matchOrderIds.iterator(), "ORD.ORDER_UNIT_ID", false, true);
            query.addCondition(orderIdInWhere);
        }

    }
    
    /**
     * Collects up to maxRecords distinct order IDs in first-seen order and stops reading once the
     * cap is reached. Example: order IDs A, A, B, C with maxRecords 2 give {A, B}; maxRecords 0 or
     * less gives an empty set.
     */
    protected static Set<String> getDistinctOrderIds(Collection<OqsSearchOrderExt> processGroup, int maxRecords) {

        Set<String> distinctOrderIds = new LinkedHashSet<String>();

        int count = 0;

        Iterator<OqsSearchOrderExt> it = processGroup.iterator();

        while(it.hasNext() && count < maxRecords) {

            OqsSearchOrderExt orderRecord = it.next();

            String orderId = orderRecord.getOrderUnitId();

            boolean addedNewVal = distinctOrderIds.add(orderId);

            if(addedNewVal) {
                count++;
            }
        }

        return distinctOrderIds;

    }

    /**
     * Groups order action IDs by order ID in first-seen order, admitting at most maxRecords
     * orders. Unlike getDistinctOrderIds it reads every record, so later actions of admitted
     * orders are still collected. Example: rows (A,1), (B,2), (C,3), (A,4) with maxRecords 2 give
     * A with {1,4} and B with {2}, and C is skipped.
     */
    protected static Map<String,Set<String>> getDistinctResults(Collection<OqsSearchOrderExt> queryResults, int maxRecords){ 
        
        Map<String,Set<String>> distinctMatchMap = new LinkedHashMap<String,Set<String>>(); 
        
        int count=0; 
        
        Iterator<OqsSearchOrderExt> it = queryResults.iterator(); 
        
        while (it.hasNext()) 
        { 
            OqsSearchOrderExt orderRecord = it.next(); 
            
            String orderId = orderRecord.getOrderUnitId(); 
            
            String orderActionId = orderRecord.getOAUnitId(); 
            
            Set<String> orderActionIdSet = distinctMatchMap.get(orderId); 
            
            if(orderActionIdSet == null) 
            { 
                if (count >= maxRecords) { continue ; } 
                
                orderActionIdSet = new HashSet<String>(); 
                
                distinctMatchMap.put(orderId, orderActionIdSet); 
                
                count++; 
            } 
            
            orderActionIdSet.add(orderActionId); 
        } 
        
        return distinctMatchMap; 
            
    }
    
    /**
     * Depth-first walk that adds descendants to children. With activeOnly, an inactive child is
     * not added but its own descendants are still visited, so active grandchildren under it are
     * collected. Each child is passed back in as the group for the next level.
     */
    public static void getAllChildren(ProcessObjectGroup group,
                                      boolean activeOnly,
                                      Collection children)
    {
        List childList = group.getChildProcessObjects();
        Iterator i = childList.iterator();
        while (i.hasNext())
        {
            ProcessObject po = (ProcessObject)i.next();
            if (!activeOnly || po.isActive())
            {
                children.add(po);
            }
            getAllChildren(po, activeOnly, children);
        }
    }
    
    /**
     * Joins each action name, in key order, with its sorted names in parentheses, and ends every
     * entry with a space. Example: {Add: {B, A}, Cease: {}} gives "Add(A,B) Cease ".
     */
    protected static String constructTitle(SortedMap<String, SortedSet<String>> titleMap)
    {
        StringBuilder orderTitle = new StringBuilder();
        Iterator<Map.Entry<String, SortedSet<String>>> it = titleMap.entrySet().iterator();
        while (it.hasNext())
        {
            Map.Entry<String, SortedSet<String>> currEntry = it.next();
            String actionName = currEntry.getKey();
            orderTitle.append(actionName);
            SortedSet<String> nameSet = currEntry.getValue();
            if (!(nameSet.isEmpty()))
            {
                orderTitle.append("(");
                Iterator<String> nameItr = nameSet.iterator();
                orderTitle.append(nameItr.next());
                while (nameItr.hasNext())
                {
                    orderTitle.append(",");
                    orderTitle.append(nameItr.next());
                }
                orderTitle.append(")");
            }
            orderTitle.append(" ");
        }
        
        return orderTitle.toString();
    }
    
    /**
     * Applies the default only when no in-memory sort is needed and the filter produced no ORDER
     * BY, so a requested sort is never overridden.
     */
    protected void addDefaultSort(NativeQuery mainQuery, String sortCriteria, boolean existNonDBCriteria)
    {
        if (!(existNonDBCriteria) && !(mainQuery.hasOrderBy()))
        {
            mainQuery.setorderBy(sortCriteria);
        }
    }
    
    /**
     * Picks the decode fields that appear in the translated sort list and fills each of them on
     * every record; decode fields that are not sorted stay unset.
     */
    private void extendDBResultWithNonDBInfo(List<OqsSearchOrderExt> records, 
                                             Map<String, String> nonDBCriteriaMap, 
                                             OpenFilterBase openFilterSort)
    {
        List<String> nonDBCriteria = new ArrayList<String>();
        ListSet sortCriteriaList = openFilterSort.getSortValuesList();
        Set<String> sortCriteriaVal = new HashSet<String>(nonDBCriteriaMap.values());
        Iterator it = sortCriteriaList.iterator();
        while (it.hasNext())
        {
            OpenFilterSortValue sortValue = (OpenFilterSortValue)it.next();
            String fieldName = sortValue.getName();
            if (sortCriteriaVal.contains(fieldName))
            {
                nonDBCriteria.add(fieldName);
            }
        }
        Iterator<String> it1 = nonDBCriteria.iterator();
        while (it1.hasNext())
        {
            String fieldName = it1.next();
            Iterator<OqsSearchOrderExt> itRecord = records.iterator();
            while (itRecord.hasNext())
            {
                OqsSearchOrderExt record = itRecord.next();
                extendDBRecord(record, fieldName);
            }
        }
    }
    
    /**
     * Fills one decode from the record's code using the session locale. For the sales channel the
     * decode is set only when the lookup returns success; otherwise the record keeps its current
     * value. Field names without a branch are ignored.
     */
    protected void extendDBRecord(OqsSearchOrderExt record, String fieldName)
    {
        if (fieldName.equals(KEY_ORDER_STATUS_DECODE))
        {
            String statusCode = record.getOrderStatusCode();
            OrderStatusTP.OrderStatus orderStatus = 
                        (OrderStatusTP.OrderStatus) OrderStatusTP.def.findByCodeNoAutoCreate(statusCode);
            String statusDecode = 
                        orderStatus.getDecode(IlSession.getSession().getLocale());
            record.setOrderStatusDecode(statusDecode);
                            
        }
        else if (fieldName.equals(KEY_ORDER_SALES_CHANNEL_DECODE))
        {
            String salesChannelCode = record.getOrderSalesChannelCode();
            StringHolder oSalesChannelDecode = new StringHolder();
            ErrorCode errCode = OmsalesChannelRef.getSalesChannelDecodeByCode(salesChannelCode,
                                                                              oSalesChannelDecode);
            
            if (errCode  == ErrorCode.successCN)
            {
                record.setOrderSalesChannelDecode(oSalesChannelDecode.value);
            }            
        }
        else if(fieldName.equals(KEY_OA_TYPE_DECODE))
        {
            String oaTypeCode = record.getOrderActionTypeCode();
            ActionTypeTP.ActionType actionType = 
                    (ActionTypeTP.ActionType) ActionTypeTP.def.findByCodeNoAutoCreate(oaTypeCode);
            String oaTypeDecode =
                    actionType.getDecode(IlSession.getSession().getLocale());
            record.setOrderActionTypeDecode(oaTypeDecode);
        }
        else if(fieldName.equals(KEY_OA_STATUS_DECODE))
        {
            String oaStatusCode = record.getOrderActionStatusCode();
            OrderActionStatusTP.OrderActionStatus orderActionStatus = 
                    (OrderActionStatusTP.OrderActionStatus) OrderActionStatusTP.def.findByCodeNoAutoCreate(oaStatusCode);
            String oaStatusDecode = 
                    orderActionStatus.getDecode(IlSession.getSession().getLocale());
            record.setOrderActionStatusDecode(oaStatusDecode);
        }
    }
    
    /**
     * Replaces each code sort field found in the map with its decode field, keeping its position
     * and ascending flag; other elements are reused as they are. Null input gives null.
     */
    private CihSortInfo[] getTranslatedSortCriteria(CihSortInfo[] sortInfo,
                                                    Map<String, String> nonDBSortCriteria)
    {
        if (sortInfo == null)
        {
            return null;
        }
        List<CihSortInfo> sortInfoList = new ArrayList<CihSortInfo>();
        for (int i=0; i < sortInfo.length; i++)
        {
            CihSortInfo sortElement = sortInfo[i];
            String sortFieldDecode = nonDBSortCriteria.get(sortElement.getSortField());
            if (sortFieldDecode != null)
            {
                CihSortInfo transSortInfo = getTranslatedSortElement(sortElement, sortFieldDecode);
                sortInfoList.add(transSortInfo);
            }
            else
            {
                sortInfoList.add(sortElement);
            }
        }
        return sortInfoList.toArray(new CihSortInfo[0]);
    }
    
    /**
     * The new element copies only the ascending flag; its entity and logical names both become the
     * decode field name.
     */
    protected CihSortInfo getTranslatedSortElement(CihSortInfo sortInfo,
                                                   String newSortFieldName)
    {
        CihSortInfo newSortInfo = (CihSortInfo)Factory.CreateAnon(CihSortInfo.class);
        newSortInfo.setSortAscOrder(sortInfo.getSortAscOrder());
        newSortInfo.setEntityName(newSortFieldName);
        newSortInfo.setLogicalName(newSortFieldName);
        return newSortInfo;
    }
    
    /**
     * Data maps are looked up once by name when the class loads and are shared by all instances.
     */
    private static final DataMap omOrderOrderHeaderMap = DataMap.find("OmOrder_OrderHeader");
    private static final DataMap omOrderOrderIDMap = DataMap.find("OmOrder_OrderID");
    private static final DataMap omOrderActionOrderActionHeaderMap = DataMap.find("OmOrderAction_OrderActionHeader");
    private static final DataMap omOrderActionOrderActionIDMap = DataMap.find("OmOrderAction_OrderActionID");
    private static final DataMap apItemOrderAssignedProductHeaderMap = DataMap.find("ApItem_AssignedProductHeader");
    
    public static final String KEY_ORDER_APPLICATION_DATE = "OrderApplicationDate";
    
    private static final String KEY_ORDER_EXPIRY_DATE = "OrderExpiryDate";
    
    public static final String KEY_OA_APPLICATION_DATE = "OrderActionApplicationDate";
    
    private static final String KEY_OA_DUE_DATE = "OrderActionDueDate";
    
    private static final String KEY_OA_SERVICE_REQUIRED_DATE = "OrderActionServiceRequiredDate";
    
    private static final String KEY_AP_TYPE = "AssignedProductType";
    
    private static final String KEY_OA_ATYPE_CODE = "OrderActionTypeCode";
    
    /**
     * Starts with the OrderRetrievalCriteria prefix, so inputMapping treats a criterion with this
     * name as dynamic with the criteria name Email. Its presence in the search assist also adds
     * the retrieval-criteria join in prepareSearchHelper.
     */
    private static final String KEY_ORDER_RETRIEVAL_CRITERIA_EMAIL = "OrderRetrievalCriteriaEmail";
    
    /**
     * Column expressions used by the prepareSearchHelper mappings, each qualified by a table
     * alias.
     */
    private static final String TABLE_ORDER_ROOT_CUSTOMER_ID = "ORD.ROOT_CUSTOMER_ID";
    
    private static final String TABLE_ORDER_REFERENCE_NUMBER = "ORD.REFERENCE_NUMBER";
    
    private static final String TABLE_ORDER_STATUS = "ORD.STATUS";
    
    private static final String TABLE_ORDER_SALES_CHANNEL = "ORD.SALES_CHANNEL";
    
    private static final String TABLE_ORDER_APPLICATION_DATE = "ORD.APPLICATION_DATE";
    
    private static final String TABLE_ORDER_PROP_EXPIRY_DATE = "ORD.PROP_EXPIRY_DATE";
    
    private static final String TABLE_OA_APPLICATION_DATE = "OACTION.APPLICATION_DATE";
    
    private static final String TABLE_ORDER_IS_ACTIVE = "ORD.IS_ACTIVE";
    
    private static final String TABLE_ORDER_IS_SAVED = "ORD.IS_SAVED";
    
    private static final String TABLE_OA_SERVICE_REQ_DATE = "OACTION.SERVICE_REQ_DATE";
    
    private static final String TABLE_OA_DUE_DATE = "OACTION.DUE_DATE";
    
    private static final String TABLE_OA_IS_ACTIVE = "OACTION.IS_ACTIVE";
    
    private static final String TABLE_AP_SERVICE_ID = "AP.SERVICE_ID";
    
    private static final String TABLE_AP_INSTAL_ADDRESS_ID = "AP.INSTAL_ADDRESS_ID";
    
    private static final String TABLE_PROD_NAME_TEXT = "PROD_NAME.NAME_TEXT";
    
    private static final String TABLE_AP_SERVICE_TYPE = "AP.SERVICE_TYPE";
    
    private static final String TABLE_OFFER_NAME_TEXT = "OFFER_NAME.NAME_TEXT";
    
    private static final String TABLE_OA_AP_ID = "OACTION.AP_ID";
    
    private static final String TABLE_OA_REFERENCE_NUMBER = "OACTION.REFERENCE_NUMBER";
    
    private static final String TABLE_OA_ACTION_TYPE = "OACTION.ACTION_TYPE";
    
    private static final String TABLE_OA_STATUS = "OACTION.STATUS";
    
    private static final String TABLE_OA_CUSTOMER_ID = "OACTION.CUSTOMER_ID";
    
    private static final String TABLE_ORDER_RETRIEVAL_CRITERIA_VALUE = "ORD_RETRIEVAL_CRITERIA.VALUE";
    
    /**
     * Added as a constant condition in prepareSearchHelper whenever an ActiveOrders criterion is
     * present, whatever its value.
     */
    private static final String PENDING_ORDERS_ONLY = 
            "(ORD.IS_ACTIVE = '1' OR (ORD.IS_ACTIVE = '0' AND ORD.STATUS = 'TC'))";
    
    private static final String KEY_OA_EXTERNAL_ID="ExternalOrderActionID";
    
    private static final String TABLE_OA_EXTERNAL_ID="OACTION.EXT_REF_NUM";
    
    private static final String TABLE_ORDER_EXTERNAL_ID = "ORD.EXT_REF_NUM";
    
    /**
     * A criterion with this name adds the status join in prepareSearchHelper.
     */
    private static final String KEY_OA_CURRENT_SITUATION = "CurrentSituation";
    
    private static final String TABLE_TBSTATUS_OA_STATUS = "OACTION_SITUATION.OA_STATUS";
    
    /**
     * Maps the order into the header and, separately, into an OrderID that is then attached to the
     * header.
     */
    protected OrderHeader createOrderHeader(OrderingSearchOrder orderingSearchOrder)
            throws DataMapException
    {
        OmOrder omOrder = orderingSearchOrder.getOmOrder();
        OrderHeader orderHeader = new OrderHeader();
        omOrderOrderHeaderMap.mapAll(omOrder, orderHeader,
                                     Direction.bizToIntermediateCN);
        OrderID orderID = new OrderID();
        omOrderOrderIDMap.mapAll(omOrder, orderID, Direction.bizToIntermediateCN);
        orderHeader.setOrderID(orderID);
        
        return orderHeader;
    }
    
    /**
     * The user action code is passed as both constructor arguments of the RVT.
     */
    protected OrderUserAction createAvailableUserActionForOrder(String userActionCode) {

        OrderUserAction result = new OrderUserAction();

        OrderUserActionRVT orderUserActionRVT = new OrderUserActionRVT(userActionCode, userActionCode);

        result.setAction(orderUserActionRVT);

        return result;

    }

    protected OrderActionUserAction createAvailableUserActionForOA(String userActionCode) {

        OrderActionUserAction result = new OrderActionUserAction();

        OrderActionUserActionRVT orderActionUserActionRVT = new OrderActionUserActionRVT(userActionCode, userActionCode);

        result.setAction(orderActionUserActionRVT);

        return result;

    }

    /**
     * The result array matches the input length and order, with one wrapped action per code; the
     * order action variant below does the same.
     */
    protected OrderUserAction[] createAvailableUserActionsForOrder(String[] userActions) {

        OrderUserAction[] orderUserActionArr = new OrderUserAction[userActions.length];

        for(int i=0; i<userActions.length;i++) {

            orderUserActionArr[i] = createAvailableUserActionForOrder(userActions[i]);

        }

        return orderUserActionArr;
    }

    protected OrderActionUserAction[] createAvailableUserActionsForOA(String[] userActions) {

        OrderActionUserAction[] orderActionUserActionArr = new OrderActionUserAction[userActions.length];

        for(int i=0; i<userActions.length;i++) {

            orderActionUserActionArr[i] = createAvailableUserActionForOA(userActions[i]);

        }

        return orderActionUserActionArr;

    }

    
    /**
     * Mirrors createOrderHeader for an order action: header and ID are mapped separately, then the
     * ID is attached.
     */
    protected OrderActionHeader createOrderActionHeader(OrderingSearchOrderAction orderingSearchOrderAction)
            throws DataMapException
    {
        OmOrderAction omOrderAction = orderingSearchOrderAction.getOmOrderAction();
        OrderActionHeader orderActionHeader = new OrderActionHeader();
        omOrderActionOrderActionHeaderMap.mapAll(omOrderAction, orderActionHeader,
                                     Direction.bizToIntermediateCN);
        OrderActionID orderActionID = new OrderActionID();
        omOrderActionOrderActionIDMap.mapAll(omOrderAction, orderActionID,
                                             Direction.bizToIntermediateCN);
        orderActionHeader.setOrderActionID(orderActionID);
        
        return orderActionHeader;
    }
    
    /**
     * Returns null for fictitious items or items without a product definition; callers must accept
     * a null header, as filterSearchOrderList does.
     */
    protected AssignedProductHeader createAssignedProductHeaderFromApItem(ApItem apItem)
            throws DataMapException
    {
        if(apItem.isFictitious()||apItem.getProductDefinition()==null){
            return null;
        }
        AssignedProductHeader assignedProductHeader = new AssignedProductHeader();
        apItemOrderAssignedProductHeaderMap.mapAll(apItem, assignedProductHeader,
                                                   Direction.bizToIntermediateCN);
        
        return assignedProductHeader;
    }
    
    protected SearchOrderAction createSearchOrderAction(OrderActionHeader orderActionHeader,
                                                        AssignedProductHeader assignedProductHeader)
    {
        SearchOrderAction searchOrderAction = new SearchOrderAction();
        searchOrderAction.setOrderActionHeader(orderActionHeader);
        searchOrderAction.setAssignedProductHeader(assignedProductHeader);
        return searchOrderAction;
    }
    
    /**
     * Registers include keys on searchOrderOrderingService and maps each logical criterion to its
     * column and database type. SavedOnly is mapped only when its first value equals true exactly,
     * with case. A present ActiveOrders criterion adds the constant PENDING_ORDERS_ONLY condition
     * instead of a column mapping. The retrieval-criteria and situation joins are added only when
     * their criteria are present.
     */
    protected void prepareSearchHelper(SearchAssist searchAssist)
    {
    	searchOrderOrderingService.addSearchUtilityIncludeKey(KEY_CUSTOMER_PROFILE_ID);
        searchOrderOrderingService.addSearchUtilityIncludeKey(KEY_ORDER_ID);
        searchOrderOrderingService.addSearchUtilityIncludeKey(KEY_ORDER_APPLICATION_DATE);
        searchOrderOrderingService.addSearchUtilityIncludeKey(KEY_ORDER_EXPIRY_DATE);
        searchOrderOrderingService.addSearchUtilityIncludeKey(KEY_ORDER_STATUS_CODE);
        searchOrderOrderingService.addSearchUtilityIncludeKey(KEY_ORDER_SALES_CHANNEL_CODE);
        
        searchAssist.addCriteriaMappingItem(KEY_CUSTOMER_PROFILE_ID, String.class,
                                            SearchAssistDBType.getDBTYPESTRING(), TABLE_ORDER_ROOT_CUSTOMER_ID);
        
        // Search is performed on reference number
        searchAssist.addCriteriaMappingItem(KEY_ORDER_ID, String.class,
                                            SearchAssistDBType.getDBTYPESTRING(), TABLE_ORDER_REFERENCE_NUMBER, false);
        
        searchAssist.addCriteriaMappingItem(KEY_ORDER_STATUS_CODE, String.class,
                                            SearchAssistDBType.getDBTYPESTRING(), TABLE_ORDER_STATUS);
        
        searchAssist.addCriteriaMappingItem(KEY_ORDER_SALES_CHANNEL_CODE, String.class,
                                            SearchAssistDBType.getDBTYPESTRING(), TABLE_ORDER_SALES_CHANNEL);

        if (searchAssist.getCihFilterInfo(KEY_SAVED_ONLY) != null &&
            ((String)searchAssist.getCihFilterInfo(KEY_SAVED_ONLY).getFilterValueList()[0]).equals("true"))
        {
            searchAssist.addCriteriaMappingItem(KEY_SAVED_ONLY, String.class,
                                                SearchAssistDBType.getDBTYPEBOOLEAN(), TABLE_ORDER_IS_SAVED);
        }
        
        searchAssist.addCriteriaMappingItem(KEY_ORDER_APPLICATION_DATE, String.class,
                                            SearchAssistDBType.getDBTYPEDATETIME(), TABLE_ORDER_APPLICATION_DATE);        
        
        searchAssist.addCriteriaMappingItem(KEY_ORDER_EXPIRY_DATE, String.class,
                                            SearchAssistDBType.getDBTYPEDATETIME(), TABLE_ORDER_PROP_EXPIRY_DATE);
        
        searchAssist.addCriteriaMappingItem(KEY_OA_APPLICATION_DATE, String.class,
                                            SearchAssistDBType.getDBTYPEDATETIME(), TABLE_OA_APPLICATION_DATE);  
        
        searchAssist.addCriteriaMappingItem(KEY_OA_DUE_DATE, String.class,
                                            SearchAssistDBType.getDBTYPEDATETIME(), TABLE_OA_DUE_DATE);
    
        searchAssist.addCriteriaMappingItem(KEY_OA_SERVICE_REQUIRED_DATE, String.class,
                                            SearchAssistDBType.getDBTYPEDATETIME(), TABLE_OA_SERVICE_REQ_DATE);
        
        if (searchAssist.getCihFilterInfo(KEY_ACTIVE_ORDERS) != null)
        {
            searchAssist.addConstantCriteriaMapping(PENDING_ORDERS_ONLY);
        }
        else
        {
            // Without an ActiveOrders criterion the key is mapped for both Boolean and String
            // value types, as ActiveOrderActions is below.
            searchAssist.addCriteriaMappingItem(KEY_ACTIVE_ORDERS, Boolean.class, 
                                                SearchAssistDBType.getDBTYPEBOOLEAN(), 
                                                TABLE_ORDER_IS_ACTIVE);

            searchAssist.addCriteriaMappingItem(KEY_ACTIVE_ORDERS, String.class,
                                                SearchAssistDBType.getDBTYPEBOOLEAN(), TABLE_ORDER_IS_ACTIVE);
        }

        searchAssist.addCriteriaMappingItem(KEY_OA_ACTIVE, Boolean.class, 
                                            SearchAssistDBType.getDBTYPEBOOLEAN(), TABLE_OA_IS_ACTIVE);

        searchAssist.addCriteriaMappingItem(KEY_OA_ACTIVE, String.class, 
                                            SearchAssistDBType.getDBTYPEBOOLEAN(), TABLE_OA_IS_ACTIVE);
        
        searchAssist.addCriteriaMappingItem(KEY_AP_SERVICE_ID, String.class,
                                            SearchAssistDBType.getDBTYPESTRING(), TABLE_AP_SERVICE_ID);
        
        searchAssist.addCriteriaMappingItem(KEY_AP_INSTALLATION_ADDRESS_ID, String.class,
                                            SearchAssistDBType.getDBTYPESTRING(), TABLE_AP_INSTAL_ADDRESS_ID);

        searchAssist.addCriteriaMappingItem(KEY_AP_CATALOG_PROD_NAME, String.class,
                                            SearchAssistDBType.getDBTYPESTRING(), TABLE_PROD_NAME_TEXT, false);
        
        searchAssist.addCriteriaMappingItem(KEY_AP_TYPE, String.class,
                                            SearchAssistDBType.getDBTYPESTRING(), TABLE_AP_SERVICE_TYPE);

        searchAssist.addCriteriaMappingItem(KEY_AP_CATALOG_OFFER_NAME, String.class,
                                             SearchAssistDBType.getDBTYPESTRING(), TABLE_OFFER_NAME_TEXT, false);
        
        searchAssist.addCriteriaMappingItem(KEY_AP_ID, String.class,
                                            SearchAssistDBType.getDBTYPESTRING(), TABLE_OA_AP_ID);
        
        searchAssist.addCriteriaMappingItem(KEY_OA_ID, String.class,
                                            SearchAssistDBType.getDBTYPESTRING(), TABLE_OA_REFERENCE_NUMBER, false);
        
        searchAssist.addCriteriaMappingItem(KEY_OA_TYPE_CODE, String.class,
                                            SearchAssistDBType.getDBTYPESTRING(), TABLE_OA_ACTION_TYPE);
        
        searchAssist.addCriteriaMappingItem(KEY_OA_STATUS_CODE, String.class,
                                            SearchAssistDBType.getDBTYPESTRING(), TABLE_OA_STATUS);
        
        searchAssist.addCriteriaMappingItem(KEY_AP_SUBSCRIPTION_GROUP_ID, String.class,
                                            SearchAssistDBType.getDBTYPESTRING(), TABLE_OA_CUSTOMER_ID);
        
        searchAssist.addCriteriaMappingItem(KEY_OA_EXTERNAL_ID, String.class,
                SearchAssistDBType.getDBTYPESTRING(), TABLE_OA_EXTERNAL_ID);
        
	    searchAssist.addCriteriaMappingItem(KEY_ORDER_EXTERNAL_ID, String.class,
	            SearchAssistDBType.getDBTYPESTRING(), TABLE_ORDER_EXTERNAL_ID);
        
        // add join with TBORDER_RETRIEVAL_CRITERIA if needed
        if (searchAssist.getCihFilterInfo(KEY_ORDER_RETRIEVAL_CRITERIA_EMAIL) != null)
        {
            // The join links retrieval-criteria rows to orders, and the constant condition limits
            // those rows to the Email name.
            searchAssist.addJoin("TBORDER_RETRIEVAL_CRITERIA ORD_RETRIEVAL_CRITERIA", 
                                 "(ORD_RETRIEVAL_CRITERIA.ORDER_ID = ORD.ORDER_UNIT_ID)");
            searchAssist.addCriteriaMappingItem(KEY_ORDER_RETRIEVAL_CRITERIA_EMAIL, String.class,
                                                SearchAssistDBType.getDBTYPESTRING(), TABLE_ORDER_RETRIEVAL_CRITERIA_VALUE, false);
            searchAssist.addConstantCriteriaMapping("ORD_RETRIEVAL_CRITERIA.NAME='Email'");            
        }
        
        // add join with TBSTATUS if needed
        if (searchAssist.getCihFilterInfo(KEY_OA_CURRENT_SITUATION) != null)
        {
            // Only status rows with no END_DATE are joined, so the criterion compares against each
            // order action's open status row.
            searchAssist.addJoin("TBSTATUS OACTION_SITUATION",
                                 "(OACTION_SITUATION.ORDER_ACTION_ID " +
                                 "= OACTION.ORDER_UNIT_ID) AND OACTION_SITUATION.END_DATE IS NULL");
            searchAssist.addCriteriaMappingItem(KEY_OA_CURRENT_SITUATION, String.class,
                                                SearchAssistDBType.getDBTYPESTRING(), TABLE_TBSTATUS_OA_STATUS, false);
        }
    }
    /**
     * Delegates partition handling to the hook, passing this service; a false result makes
     * executeImpl try populateAdditionalPartitions.
     */
    public boolean populateFilteredQueryWithPartition() throws DataManagerException

    {

    	return ApPartitionHooks.handlePartitionKeysForSearchOrderService(this);

    }    
    /**
     * Returns the main filter built in inputMapping; it is null before that runs.
     */
    public OpenFilterBase getOpenFilter()
    {
        return openFilter;
    }
	/**
	 * When the service-ID partition hook does not handle the search, the missing-index hook for
	 * SERVICE_ID decides whether to search; a false result ends executeImpl without results.
	 */
	protected boolean populateAdditionalPartitions() 
	throws DataManagerException 
	{
		if(!ApPartitionHooks.handlePartitionKeysForSearchOrderServiceForServiceId(this)){
			return ApPartitionHooks.shouldInvokeSearchForMissingIndexes("SERVICE_ID");
		}
			
		return true;
	}
   
}
