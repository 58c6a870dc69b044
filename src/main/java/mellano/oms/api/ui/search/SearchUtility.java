package mellano.oms.api.ui.search;

import mellano.epi.datamanager.DataManager;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.UniqueList;
import mellano.ofc.foundation.OpenFilterAttribute;
import mellano.ofc.foundation.OpenFilterAttributeType;
import mellano.ofc.foundation.OpenFilterAttributeValue;
import mellano.ofc.foundation.OpenFilterBase;
import mellano.ofc.foundation.OpenFilterSortValue;
import mellano.oms.infra.Domain;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.GuiValidValue;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlQueryHolder;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.NativeQuery;

import com.mellano.cih.common.core.CihDateOperator;
import com.mellano.cih.common.core.CihFilterInfo;
import com.mellano.cih.common.core.CihSortInfo;
import com.mellano.cih.common.core.CihStringOperator;
import com.mellano.cih.common.core.PaginationInfo;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.services.oms.lib.SearchFilterInfo;
import com.mellano.cih.services.oms.lib.SearchInfo;
import com.mellano.cih.services.oms.lib.SelectionCriteria;
import com.mellano.cih.services.oms.rvt.OrderingRVT;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Utility class which wraps OpenFramework OpenFilterBase with either DB filter
 * (it will execute a query and returns the result) or non DB filter (it will
 * return a list of results which will hold the filter).
 */
public class SearchUtility implements SearchConstants {
    
    private static final Map<String, QueryInfo> queryInfoMap = new HashMap<String, QueryInfo>();
    public static final String OR_CONNECTOR = "OR";
    public static final String AND_CONNECTOR = "AND";
    public static final String FILTER_TYPE = "1";
    
    public static final String ORACLE_DATE_FORMAT_STR = "mm/dd/yyyy hh:mi:ss AM";
    public static final String CLIENT_DATE_FORMAT_STR = "MM/dd/yyyy hh:mm:ss a";
    
    private static volatile OpenFilterBase CODES4DECODESFILTER = null;
    private static volatile OpenFilterAttribute CODES4DECODESFILTERATTR = null;
    

    /**
     * check if the filter holds OR predicate on non-DB field. handling OR on
     * non-DB filed is not allow and so there is a need to check this and raise
     * an error if true.
     * 
     * @param filter -
     *            OpenFilterBase
     * @throws CihBaseException -
     */
    public static boolean hasOrPredicateOnNonDBField(OpenFilterBase filter)
            throws CihBaseException {
        // an empty filter has no predicates
        if (filter.getAttributesValuesList().size() == 0) {
            return false;
        }
        ArrayList<OpenFilterAttributeValue> attrs = new ArrayList<OpenFilterAttributeValue>();
        attrs.addAll(filter.getAttributesValuesList());
        //sort the list according to the condition_index
        Collections.sort(attrs,new Comparator<OpenFilterAttributeValue>(){
            public int compare(OpenFilterAttributeValue o1, OpenFilterAttributeValue o2) {
                int val1 = o1.getConditionIndex();
                int val2 = o2.getConditionIndex();
                return val1 - val2;
            }
        });
        
        boolean inGroup = false;
        boolean isDBField = true;
        QueryInfo qInfo = null;
        String previousLogicalConnector = "";
        
        for (OpenFilterAttributeValue val : attrs) {
            inGroup = (inGroup || (val.getOpenParenNum() > 0));
            if (inGroup || val.getLogicalConnector().toUpperCase().equals(OR_CONNECTOR)) {
                if (qInfo == null)
                    qInfo = getQueryInfo(filter.getEntityName());
                String columnName = val.getFilterAttribute().getMappedEntity();
                isDBField = qInfo.containsColumn(columnName);
            }
            if (!isDBField) {
                //within parentheses, or OR before or after this condition
                if ((inGroup || val.getLogicalConnector().toUpperCase().equals(OR_CONNECTOR)||
                        previousLogicalConnector.toUpperCase().equals(OR_CONNECTOR)) ){
                    return true;
                }
            }
            inGroup = (inGroup && (val.getCloseParenNum() == 0));
            previousLogicalConnector = val.getLogicalConnector();
        }
        return false;
    }

    /**
     * Checks if the given filter has sort on non DB field. sort on non DB filed
     * is not allow and so there is a need to check this and raise an error if
     * true.
     * 
     * @param filter -
     *            OpenFilterBase
     * @return - indication if the filter has sort on non DB field
     * @throws CihBaseException -
     */
    public static boolean hasSortOnNonDBField(OpenFilterBase filter)
            throws CihBaseException {
        List<OpenFilterSortValue> sortList = filter.getSortValuesList();
        if (sortList == null || sortList.size() == 0)
            return false;
        QueryInfo qi = SearchUtility.getQueryInfo(filter.getEntityName());
        for (OpenFilterSortValue ofsv : sortList) {
            if (!qi.containsColumn(ofsv.getMappedEntity()))
                return true;
        }
        return false;
    }


    /**
     * Extracts filter criteria information (SearchInfo). If selected saved
     * search exists, then take the filter from the DB.
     * 
     * @param searchInfo -
     * @param filterInfo -
     * @param sortInfo -
     * @param paginationInfo -
     * @return -
     * @throws CihBaseException -
     * @throws DataManagerException -
     */
    public static OpenFilterBase getFilter(SearchInfo searchInfo,
            CihFilterInfo[] filterInfo, CihSortInfo[] sortInfo,
            PaginationInfo paginationInfo) throws CihBaseException,
            DataManagerException {
        return getFilter(searchInfo, filterInfo, sortInfo, paginationInfo, null);
    }

    /**
     * Extracts filter criteria information (SearchInfo). If selected saved
     * search exists, then take the filter from the DB.
     * 
     * @param searchInfo -
     * @param filterInfo -
     * @param sortInfo -
     * @param paginationInfo -
     * @param resultsClass:
     *            when the results class is known, fields that are not
     *            found in the query are taken from the results class
     * @return -
     * @throws CihBaseException -
     * @throws DataManagerException -
     */
    public static OpenFilterBase getFilter(SearchInfo searchInfo,
            CihFilterInfo[] filterInfo, CihSortInfo[] sortInfo,
            PaginationInfo paginationInfo, Class resultsClass)
            throws CihBaseException, DataManagerException {
        OpenFilterBase filter = null;
        QueryInfo qInfo = getQueryInfo(searchInfo.getQueryName());

        String filterName = searchInfo.getSelectedSavedSearch();
        if (filterName != null) {
            filter = getFilterByNameFromDB(searchInfo);
        }
        if (filter == null) {
            filter = (OpenFilterBase) Factory.CreateAnon(OpenFilterBase.class);
            filter.setId(filter.getObjName());
            filter.setType(FILTER_TYPE);
        }

        // if filter and sort info is defined, need to add them to the filter
        if (filterInfo != null) {
            addConditionsToFilter(filter, filterInfo, qInfo, resultsClass);
        }
        if (sortInfo != null) {
            addSortToFilter(filter, sortInfo, qInfo, resultsClass);
        }

        // if list size has been passed as an attribute, then this should be
        // set as the max rows in filter
        // get the max size from the filter (user preference max size) if
        // request's page info == 0
        int maxRows = paginationInfo == null ? 0 : paginationInfo
                .getMaxListSize();
        if (maxRows == 0) {
            maxRows = filter.getMaxRows();
            if (paginationInfo != null)
                paginationInfo.setMaxListSize(maxRows);
        }
        filter.setMaxRows(maxRows);
        return filter;
    }
    

    /**
     * Create a statement from filter. The query will be retrieved from the DB
     * according to the query name of the SearchInfo.
     * 
     * @param searchInfo -
     * @param filter -
     * @return filtered query with the given filter
     * @throws CihBaseException -
     */
    public static IlQuery getFilteredQuery(SearchInfo searchInfo, OpenFilterBase filter)
            throws CihBaseException {
        return getFilteredQuery(searchInfo, filter, null);
    }
    
    /**
     * Create a statement from filter. If the given query is null the query will be
     * retrieved from the DB according to the query name in the SearchInfo otherwise
     * the given query will be used.
     * 
     * @param searchInfo
     * @param filter
     * @param query
     * @return
     * @throws CihBaseException
     */
    public static IlQuery getFilteredQuery(SearchInfo searchInfo, OpenFilterBase filter, IlQuery query)
        throws CihBaseException
    {
      
        if (query == null) {
            query = getQuery(searchInfo);
        }

        // connect the query to the given filter
        ErrorCode status = filter.doFilterAndSort((NativeQuery)query);
        if (status != ErrorCode.successCN) {
            throw new CihBaseException("OpenFilterBase.doFilterAndSort failed");
        }
        
        return query;
    }
    

    /**
     * Run the query over the filter.
     * 
     * @param searchInfo -
     * @param filterInfo -
     * @param sortInfo -
     * @param paginationInfo -
     * @return -
     * @throws CihBaseException -
     * @throws DataManagerException -
     */
    public static Collection performQuery(SearchInfo searchInfo,
            CihFilterInfo[] filterInfo, CihSortInfo[] sortInfo,
            PaginationInfo paginationInfo) throws CihBaseException,
            DataManagerException {
        OpenFilterBase filter = getFilter(searchInfo, filterInfo, sortInfo,
                paginationInfo);
        return performQuery(searchInfo, null, filter);
    }

    /**
     * Run the query over the filter.
     * @param searchInfo
     * @param filter
     * @return
     * @throws CihBaseException
     */
    public static Collection performQuery(SearchInfo searchInfo, OpenFilterBase filter)
        throws CihBaseException
    {
        return performQuery(searchInfo, null, filter);
    }
    
    /**
     * Run the query over the filter.
     * 
     * @param searchInfo -
     * @param query -
     * @param filter -
     * @return -
     * @throws CihBaseException -
     */
    public static Collection performQuery(SearchInfo searchInfo,
            IlQuery query, OpenFilterBase filter) throws CihBaseException {
        Collection result = new LinkedList();
        ErrorCode status = null;

        if (query == null) {
            query = getFilteredQuery(searchInfo, filter);
        } else if (query.getwhereClause() == null || query.getwhereClause().equals("")){
            //if query exists and it does not have where clause,
            //then add the filter condition to the query from the given filter.
            if (filter.getAttributesValuesList().size() > 0) {
                //connect the query to the given filter
                status = filter.doFilterAndSort((NativeQuery) query);
                if (status != ErrorCode.successCN) {
                    throw new CihBaseException("filter.doFilterAndSort failed");
                }
            }
        }
        //execute the query
        status = query.executeQuery(result);
        if (status != ErrorCode.successCN) {
            throw new CihBaseException("NativeQuery.executeQuery failed");
        }
        return result;
    }

    /**
     * Perform non DB filtering. In some cases the epi.filter is handling object
     * models and not queries. No queries at all and so all filtering should be
     * done by the filter conditions. The API can hold either row results or
     * object model results.
     * 
     * @param results -
     * @param criteria -
     * @param resultClass -
     * @return -
     */
    public static int filterNonDBFields(List results, CihFilterInfo[] criteria,
            Class resultClass) throws DataManagerException, CihBaseException {
        OpenFilterBase filter = (OpenFilterBase) Factory
                .CreateAnon(OpenFilterBase.class);
        filter.setId(filter.getObjName());
        filter.setType(FILTER_TYPE);

        // filter info is defined, need to add it to the filter
        addConditionsToFilter(filter, criteria, new QueryInfo(resultClass
                .getName()), resultClass);
        return filterNonDBFields(results, filter);
    }

    /**
     * Perform filtering on all fields. This is for objects and not DB. In some
     * cases the epi.filter is handling object models and not queries. No
     * queries at all and so all filtering should be done by the filter
     * conditions. The API can hold either row results or object model results.
     * 
     * @param results -
     * @param criteria -
     * @param resultClass -
     * @return -
     */
    public static int filterAllFields(List results, CihFilterInfo[] criteria,
            Class resultClass) throws DataManagerException, CihBaseException {
        OpenFilterBase filter = (OpenFilterBase) Factory
                .CreateAnon(OpenFilterBase.class);
        filter.setId(filter.getObjName());
        filter.setType(FILTER_TYPE);

        // filter info is defined, need to add it to the filter
        addConditionsToFilter(filter, criteria, new QueryInfo(resultClass
                .getName()), resultClass);
        return filterAllFields(results, filter);
    }

    /**
     * Performs non DB filter only including both object and row results.
     * 
     * @param results -
     * @param filter -
     * @return -
     */
    public static int filterNonDBFields(List results, OpenFilterBase filter) {
        return SearchUtilityNonDBUtilities.handleNonDBFilter(results, filter
                .getAttributesValuesList(), false);
    }

    /**
     * Performs filter on all fields including both object and row
     * results.
     * 
     * @param results
     * @param filter
     * @return
     */
    public static int filterAllFields(List results, OpenFilterBase filter) {
        return SearchUtilityNonDBUtilities.handleNonDBFilter(results, filter
                .getAttributesValuesList(), true);
    }

    /**
     * Perform non DB sorting. This is for objects and not DB. In some cases the
     * epi.filter is handling object models and not queries. No queries at all
     * and so all sorting should be done by the filter. The API can hold either
     * row results or object model results.
     * 
     * @param results -
     * @param filter -
     */
    public static void sortNonDBFields(List results, OpenFilterBase filter) {
        SearchUtilityNonDBUtilities.handleNonDBSort(results, filter
                .getSortValuesList(), false);
    }

    /**
     * Performs sort on all fields including both object and row results.
     * 
     * @param results
     * @param filter
     */
    public static void sortAllFields(List results, OpenFilterBase filter) {
        SearchUtilityNonDBUtilities.handleNonDBSort(results, filter
                .getSortValuesList(), true);
    }

    /**
     * Perform non DB sorting. handles only non DB fields.
     * 
     * @param results -
     * @param sortInfo -
     * @param resultsClass -
     * @throws CihBaseException -
     * @throws DataManagerException -
     */
    public static void sortNonDBFields(List results, CihSortInfo[] sortInfo,
            Class resultsClass) throws DataManagerException, CihBaseException {
        List<OpenFilterSortValue> sortValues = new LinkedList<OpenFilterSortValue>();
        for (int i = 0; i < sortInfo.length; i++) {
            OpenFilterSortValue sortValue = createSortValue(sortInfo[i],
                    new QueryInfo(resultsClass.getName()), resultsClass);
            sortValues.add(sortValue);
        }
        SearchUtilityNonDBUtilities.handleNonDBSort(results, sortValues, false);
    }

    /**
     * Perform non DB, DB sorting. handles both DB and non DB fields.
     * 
     * @param results -
     * @param sortInfo -
     * @param resultsClass -
     * @throws CihBaseException -
     * @throws DataManagerException -
     */
    public static void sortAllFields(List results, CihSortInfo[] sortInfo,
            Class resultsClass) throws DataManagerException, CihBaseException {
        List<OpenFilterSortValue> sortValues = new LinkedList<OpenFilterSortValue>();
        for (int i = 0; i < sortInfo.length; i++) {
            OpenFilterSortValue sortValue = createSortValue(sortInfo[i],
                    new QueryInfo(resultsClass.getName()), resultsClass);
            sortValues.add(sortValue);
        }
        SearchUtilityNonDBUtilities.handleNonDBSort(results, sortValues, true);
    }

    /**
     * Get the query from the DB according to the query name of the SearchInfo.
     * 
     * @param searchInfo -
     * @return -
     * @throws CihBaseException -
     */
    public static IlQuery getQuery(SearchInfo searchInfo)
            throws CihBaseException {
        NativeQuery query = null;
        IlQueryHolder queryH = new IlQueryHolder(query);
        ErrorCode status = IlQuery.getTheQuery(searchInfo.getQueryName(), queryH);
        if (status != ErrorCode.successCN) {
            throw new CihBaseException(
                    "No query that matches the filter name ("
                            + searchInfo.getQueryName() + ")");
        }
        return queryH.value;
    }

    /**
     * Get query information from the DB according to query name.
     * 
     * @param queryName -
     * @return -
     * @throws CihBaseException -
     */
    public static synchronized QueryInfo getQueryInfo(String queryName)
            throws CihBaseException {


        if (queryInfoMap.containsKey(queryName)) {
            return queryInfoMap.get(queryName);
        }
        QueryInfo qInfo = new QueryInfo(queryName);
        qInfo.fetchInfo();
        queryInfoMap.put(queryName, qInfo);
        return qInfo;
    }

    /**
     * Checks whether the current results array is larger than allowed in
     * pagination.
     * 
     * @param results -
     * @param paginationInfo -
     * @return -
     */
    public static List cropResultsAccordingToPaginationInfo(List results,
            PaginationInfo paginationInfo) {
        return cropResultsAccordingToMaxSize(results, paginationInfo
                .getMaxListSize());
    }

    /**
     * Checks whether the current results array is larger than allowed.
     * 
     * @param results -
     * @param maxSize -
     * @return -
     */
    public static List cropResultsAccordingToMaxSize(List<Object> results,
            int maxSize) {
        if (results.size() > maxSize) {
            List<Object> croppedResults = new LinkedList<Object>();
            croppedResults.addAll(results.subList(0, maxSize));
            return croppedResults;
        }

        return results;
    }

    /**
     * Get a hash map that holds list of filter conditions per field. If the
     * same filter has more than one condition the map will hold them in a list.
     * 
     * @param filterInfo -
     * @return -
     */
    public static HashMap getMapForFilterInfo(CihFilterInfo[] filterInfo) {
        HashMap<String, List<CihFilterInfo>> map = new HashMap<String, List<CihFilterInfo>>();
        List<CihFilterInfo> list4field;
        for (int i = 0; i < filterInfo.length; i++) {
            //convert each OrderingRVT in filter field value list to String
            for (int j=0 ; j<filterInfo[i].getFilterValueList().length ; j++) {
                if (filterInfo[i].getFilterValueList()[j] instanceof OrderingRVT) {
                    filterInfo[i].getFilterValueList()[j] = ((OrderingRVT)filterInfo[i].getFilterValueList()[j]).getValueAsString();
                }
            }
            if (!map.containsKey(filterInfo[i].getFilterField())) {
                list4field = new ArrayList<CihFilterInfo>();
                map.put(filterInfo[i].getFilterField(), list4field);
            } else {
                list4field = map.get(filterInfo[i].getFilterField());
            }
            list4field.add(filterInfo[i]);
        }
        return map;
    }

    /**
     * Copy results related data from given collection to
     * CihPagination. If no max list size is specified, max list
     * size will be the result count plus 1; no pagination is given none.
     * 
     * @param results collection with results
     * @param pagination CihPagination obj
     */
    public static void populateCihPaginationFromResults (Collection results,
            PaginationInfo pagination) {
        if (pagination == null) {
            return;
        }
        if (pagination.getMaxListSize() == 0) {
            pagination.setMaxListSize(results.size()+1);
        }
        pagination.setResultCount(results.size());
    }

    /**
     * This is an method overload
     * @param results
     * @param pagination
     */
    public static void populateCihPaginationFromResults (Object[] results,
            PaginationInfo pagination) {
        if (results == null) {
            return;
        }
        if (pagination.getMaxListSize() == 0) {
            pagination.setMaxListSize(results.length+1);
        }
        pagination.setResultCount(results.length);
    }

    /**
     * Look for domain codes by decode (given valid value domain name and decode)
     * combine the epi.filter to check if the decode matches the given decode
     * by the given operator
     * 
     * @param domainName -
     * @param decodeStr -
     * @param cihOperatorCode -
     * @param isCaseInsensitive -
     * @return String[] -
     */
    public static String[] getDomainCodeByDecodeAndOperator(
            String domainName, String decodeStr, int cihOperatorCode, boolean isCaseInsensitive) {

        if (CODES4DECODESFILTER == null) {
            OpenFilterBase codesFilter = (OpenFilterBase) Factory.CreateAnon(OpenFilterBase.class);
            codesFilter.setId("DUMMY");

            OpenFilterAttribute codesFilterAttr = (OpenFilterAttribute) Factory.CreateAnon(OpenFilterAttribute.class);
            codesFilter.setAttributesValuesList(new TypedListSet(OpenFilterAttributeValue.class));
            try {
				codesFilterAttr.setType((OpenFilterAttributeType) DataManagerFactory.get()
				        .queryByPrimaryKey(OpenFilterAttributeType.class, "1"));
			} catch (Exception ex) {
				return new String[0];
			}
            CODES4DECODESFILTERATTR = codesFilterAttr;
            CODES4DECODESFILTER = codesFilter;
        }

        if (isCaseInsensitive) {
        	decodeStr = decodeStr.toLowerCase();
        }
        
        OpenFilterAttributeValue val = null;
        try {
        	val = SearchUtility.createFilterCondition(cihOperatorCode, new Object[] {decodeStr},
        		CODES4DECODESFILTER, null, CODES4DECODESFILTERATTR);         
			
		} catch (ParseException e) {			
		}

        List<GuiValidValue> validValues = Domain.getGUIValidValuesByDomain(domainName);
        ArrayList<String> validCodes = new ArrayList<String>();
        String decodeForCheck = null;
        
        for (GuiValidValue gvv : validValues) {
        	if (isCaseInsensitive) {
        		decodeForCheck = gvv.getdecode().toLowerCase();
        	} else {
        		decodeForCheck = gvv.getdecode();
        	}
        	
            if (SearchUtilityNonDBUtilities.isValidByPostCondition(decodeForCheck, FILTER_TYPE, val)) {
                validCodes.add(gvv.getcode());
            }
        }
 
        return (String[]) validCodes.toArray(new String[validCodes.size()]);
    }
    
    
    public static String[] getDomainCodeByDecodeAndOperator(String domainName, 
    		String decodeStr, int cihOperatorCode) {
    	return getDomainCodeByDecodeAndOperator(domainName, decodeStr, cihOperatorCode, false);
    }

    /**
     * Adds conditions from the given criteria. The conditions are added to the
     * given filter which will be applied over the given query.
     * 
     * @param filter -
     * @param conditions -
     * @param qInfo -
     * @param resultsClass:
     *            when the results class is known, fields that are not
     *            found in the query are taken from the results class
     * @throws DataManagerException -
     * @throws CihBaseException -
     */
    private static void addConditionsToFilter(OpenFilterBase filter,
            CihFilterInfo[] conditions, QueryInfo qInfo, Class resultsClass)
            throws DataManagerException, CihBaseException {
        SearchFilterInfo myInfo;

        for (int i = 0; i < conditions.length; i++) {
            // check if need to convert from a CihFilterInfo to
            // the SearchFilterInfo extension
            if (conditions[i] instanceof SearchFilterInfo) {
                myInfo = (SearchFilterInfo) conditions[i];
            } else {
                myInfo = new SearchFilterInfo();
                myInfo.setCloseParenNum(0);
                myInfo.setOpenParenNum(0);
                myInfo.setStatic(false);

                myInfo.setLogicalConnector(AND_CONNECTOR);
                myInfo.setFilterField(conditions[i].getFilterField());
                myInfo.setFilterOpCode(conditions[i].getFilterOpCode());
                myInfo.setFilterValueList(conditions[i].getFilterValueList());

                myInfo.setDynamic(false);
            }

            // set attribute name
            String fieldName = myInfo.getFilterField();
            String logicalConnector = myInfo.getLogicalConnector();
            // set the attribute orig definition(entity alias) and column alias
            QueryInfo.ColumnInfo columnInfo = qInfo.getColumn(fieldName);

            OpenFilterAttribute currAttr = null;
            // create the new filter attribute
            currAttr = (OpenFilterAttribute) Factory
                    .CreateAnon(OpenFilterAttribute.class);
            currAttr.setName(fieldName);
            currAttr.setIsDynamic(myInfo.isDynamic());
            currAttr.setIsCaseSensitive(true);

            if (columnInfo != null && columnInfo.isDBColumn) { // DB column
                // if the orig definition contains DISTINCT
                // remove it from the column info
                columnInfo.origDefinition = columnInfo.origDefinition.replaceAll(
                                "DISTINCT ", "");
                currAttr.setMappedEntity(columnInfo.origDefinition);
                // indicate that the entity is a DB field
                currAttr.setIsDbField(true);

            } else if (resultsClass != null) { // not a DB column
                // create QueryInfo.ColumnInfo from the results class;
                // only the column name is needed
                columnInfo = createColumnInfoFromClass(fieldName, resultsClass);
                if (columnInfo.columnClass != null) {
                    columnInfo.origDefinition = fieldName;
                    // add the new column info to the qInfo
                    qInfo.addColumn(columnInfo);
                    currAttr.setIsDbField(false);
                } else {
                    currAttr.setMappedEntity(fieldName);
                    currAttr.setIsDbField(true);
                }
            } else {
                currAttr.setMappedEntity(fieldName);
                currAttr.setIsDbField(true);
            }

            // get attribute format according to the columnClass
            // attribute type would be Character, Number or Date
            createFilterAttributeType(currAttr, columnInfo);
            // get native filter attributes
            List<OpenFilterAttributeValue> origValues = filter
                    .getAttributesValuesList();
            // create new attributes
            ListSet newValues = new TypedListSet(OpenFilterAttributeValue.class);
            // get old attributes into the new attributes list so old
            // attributes won't be lost
            newValues.addAll(origValues);

            try {
                OpenFilterAttributeValue val = createFilterCondition(myInfo
                        .getFilterOpCode(), myInfo.getFilterValueList(), filter,
                        logicalConnector, currAttr);
                if (val != null) {
                    // mark the value as not part of the saved filter
                    val.setPartOfFilter(false);
                    newValues.add(val);
                }
            } catch (ParseException e) {
                throw new CihBaseException(e);
            }
            // assign the new attributes list to the filter
            filter.setAttributesValuesList(newValues);
        }
    }

    /**
     * Create a filter condition according to the given values.
     * 
     * @param condPredicate -
     * @param fieldValues -
     * @param filter -
     * @param logicalConnector -
     * @param currAttr -
     * @return -
     * @throws ParseException -
     */
    private static OpenFilterAttributeValue createFilterCondition(
            int condPredicate, Object[] fieldValues, OpenFilterBase filter,
            String logicalConnector, OpenFilterAttribute currAttr)
            throws ParseException {

        // flags indication if the value need to be enclosered by quotes.
        boolean isFieldValueQuotesUsed = true;

        // number ("2") and date ("3") values are not quoted
        if (currAttr.getType().getId().equals("2")
                || currAttr.getType().getId().equals("3"))
            isFieldValueQuotesUsed = false;

        for (int i = 0; i < fieldValues.length; i++) {
            if (fieldValues[i] instanceof Date) {
                Locale clientLocale = IlSession.getSession().getLocale();
                fieldValues[i] = new SimpleDateFormat(CLIENT_DATE_FORMAT_STR,
                        clientLocale).format((Date) fieldValues[i]);
            } else if (!(fieldValues[i] instanceof String)) {
                fieldValues[i] = String.valueOf(fieldValues[i]);
            }
        }
        String dbFieldValue = (fieldValues[0]==null) ? "" : fieldValues[0].toString();
        String dbFieldValue2 = null;
        if (fieldValues.length > 1)
        	dbFieldValue2 = (fieldValues[1]==null) ? "" : fieldValues[1].toString();
        
        if (condPredicate == CihStringOperator.IN.getOpCode()
                || condPredicate == CihStringOperator.NOT_IN.getOpCode()) {
        	//string not uses quotes
            isFieldValueQuotesUsed = false;
            if (fieldValues.length > 1)
                dbFieldValue = setMultipleFieldsInStrCondition(fieldValues);
        }

        OpenFilterAttributeValue val = null;

        // create the actual statement for the given condition predicate
        if (condPredicate == CihStringOperator.DOES_NOT_CONTAIN.getOpCode()) {
            val = filter.addConditionDoesNotInclude(currAttr, dbFieldValue,
                    logicalConnector);
        } else if (condPredicate == CihStringOperator.CONTAINS.getOpCode()) {
            val = filter.addConditionIncludes(currAttr, dbFieldValue,
                    logicalConnector);
        } else if (condPredicate == CihStringOperator.DOES_NOT_START_WITH
                .getOpCode()) {
            val = filter.addConditionDoesNotStartWith(currAttr, dbFieldValue,
                    logicalConnector);
        } else if (condPredicate == CihStringOperator.STARTS_WITH.getOpCode()) {
            val = filter.addConditionStartsWith(currAttr, dbFieldValue,
                    logicalConnector);
        } else if (condPredicate == CihStringOperator.DOES_NOT_END_WITH
                .getOpCode()) {
            val = filter.addConditionDoesNotEndWith(currAttr, dbFieldValue,
                    logicalConnector);
        } else if (condPredicate == CihStringOperator.ENDS_WITH.getOpCode()) {
            val = filter.addConditionEndsWith(currAttr, dbFieldValue,
                    logicalConnector);
        } else if (condPredicate == CihStringOperator.NOT_IN.getOpCode()) {
            val = filter.addConditionNotIn(currAttr, dbFieldValue,
                    logicalConnector);
        } else if (condPredicate == CihStringOperator.IN.getOpCode()) {
            val = filter.addConditionIn(currAttr, dbFieldValue, logicalConnector);
        } else if ((condPredicate == CihStringOperator.EQUAL.getOpCode())
                && (!currAttr.getType().getId().equals("3"))) {
            // equality on non-date attributes; dates are handled below
            val = filter.addConditionEquals(currAttr, dbFieldValue,
                    logicalConnector);
        } else if (condPredicate == CihStringOperator.NOT_EQUAL.getOpCode())
    		val = filter.addConditionIsNotEqual(currAttr, dbFieldValue, logicalConnector);
        else if (condPredicate == CihDateOperator.YESTERDAY.getOpCode())
            val = filter.addConditionYesterday(currAttr, logicalConnector);
        else if (condPredicate == CihDateOperator.TODAY.getOpCode())
            val = filter.addConditionToday(currAttr, logicalConnector);
        else if (condPredicate == 21)
            val = filter.addConditionLastDays(currAttr, logicalConnector,
                    dbFieldValue);
        else if (condPredicate == 22)
            val = filter.addConditionLastHours(currAttr, logicalConnector,
                    dbFieldValue);
        else if (condPredicate == 17) {
            isFieldValueQuotesUsed = false;
            val = filter.addConditionExists(currAttr, logicalConnector);
        } else if (condPredicate == 18) {
            isFieldValueQuotesUsed = false;
            val = filter.addConditionNotExists(currAttr, logicalConnector);
        } else {
            String dbFieldValueOrig = dbFieldValue;
            String dbFieldValueOrig2 = dbFieldValue2;
            if (currAttr.getType().getId().equals("3")) {
                // wrap date values with to_date
                dbFieldValue = "to_date ('" + escapeQuotes(dbFieldValueOrig) + "','" + ORACLE_DATE_FORMAT_STR + "')";
                if (condPredicate == CihDateOperator.BETWEEN.getOpCode()
                 || condPredicate == CihDateOperator.NOT_BETWEEN.getOpCode()) {
                    dbFieldValue2 = "to_date ('" + escapeQuotes(dbFieldValueOrig2) + "','" + ORACLE_DATE_FORMAT_STR + "')";
                }
            }

            if (condPredicate == CihStringOperator.LESS_THAN.getOpCode())
                val = filter.addConditionLessThan(currAttr, dbFieldValue,
                        dbFieldValueOrig, logicalConnector);
            else if (condPredicate == CihStringOperator.LESS_THAN_OR_EQUAL
                    .getOpCode())
                val = filter.addConditionLessThanOrEqual(currAttr, dbFieldValue, dbFieldValueOrig,
                        logicalConnector);
            else if (condPredicate == CihStringOperator.GREATER_THAN
                    .getOpCode())
                val = filter.addConditionGreaterThan(currAttr, dbFieldValue, dbFieldValueOrig,
                        logicalConnector);
            else if (condPredicate == CihStringOperator.GREATER_THAN_OR_EQUAL
                    .getOpCode())
                val = filter.addConditionGreaterThanOrEqual(currAttr, dbFieldValue, dbFieldValueOrig,
                        logicalConnector);
            else if (condPredicate == CihStringOperator.BETWEEN.getOpCode())
                val = filter.addConditionBetween(currAttr, dbFieldValue,
                        dbFieldValueOrig, dbFieldValue2, dbFieldValueOrig2, logicalConnector);
            else if (condPredicate == CihStringOperator.NOT_BETWEEN.getOpCode())
                val = filter.addConditionNotBetween(currAttr, dbFieldValue,
                        dbFieldValueOrig, dbFieldValue2, dbFieldValueOrig2, logicalConnector);
            else if (condPredicate == CihStringOperator.EQUAL.getOpCode())
                val = filter.addConditionEquals(currAttr, dbFieldValue, dbFieldValueOrig, logicalConnector);
        }

        // sets additional details that are not part of the filter
        val.setQuotedUsed(isFieldValueQuotesUsed);
        val.setCihOperatorCode(condPredicate);

        return val;
    }

    /**
     * Adds sort information to the filter provided
     * @param filter - OpenFilterBase
     * @param sortInfo - sort array with sort parameters
     * @param qInfo
     * @param resultsClass
     * @throws DataManagerException
     */
    private static void addSortToFilter(OpenFilterBase filter, CihSortInfo[] sortInfo, QueryInfo qInfo, Class resultsClass)
        throws DataManagerException, CihBaseException
    {
        // create new sort values
        ListSet newValues = new TypedListSet(OpenFilterSortValue.class);

        for (int i = 0; i < sortInfo.length; ++i){
            OpenFilterSortValue sortValue = createSortValue(sortInfo[i], qInfo, resultsClass);
            sortValue.setFilterId(filter.getId());
            sortValue.setSortIndex(i);
            newValues.add(sortValue);
        }

        // add sort values to filter
        filter.setSortValuesList(newValues);
    }


    /**
     * Add sort info to the filter
     *
     * @param searchInfo -
     * @param filter -
     * @param sortInfo -
     * @param resultsClass -
     * @throws DataManagerException -
     * @throws CihBaseException -
     */
    public static void addSortToFilter(SearchInfo searchInfo, OpenFilterBase filter, CihSortInfo[] sortInfo, Class resultsClass)
            throws DataManagerException, CihBaseException {

        // create new sort values
        ListSet newValues = new UniqueList();

        QueryInfo qInfo = getQueryInfo(searchInfo.getQueryName());

        if (sortInfo!=null){
            for (int i = 0; i < sortInfo.length; ++i){
                OpenFilterSortValue sortValue = createSortValue(sortInfo[i], qInfo, resultsClass);
                sortValue.setFilterId(filter.getId());
                sortValue.setSortIndex(i);
                newValues.add(sortValue);
            }
        }

        // add sort values to filter
        filter.setSortValuesList(newValues);

    }

    /**
     * Gets the filter according to the given filter name (search info). This
     * filter need to be applied over the query.
     *
     * @param searchInfo -
     * @return the saved filter, or null if not exactly one was found
     * @throws DataManagerException -
     * @throws CihBaseException -
     */
    private static OpenFilterBase getFilterByNameFromDB(SearchInfo searchInfo)
            throws DataManagerException, CihBaseException {
        DataManager dm = DataManagerFactory.get();
        OpenFilterBase example = (OpenFilterBase) dm
                .createTemporary(OpenFilterBase.class);
        example.setName(searchInfo.getSelectedSavedSearch());
        example.setEntityName(searchInfo.getQueryName());

        IlSession ilSession = IlSession.getSession();
        example.setOwnerID(ilSession.getUserId());

        List<OpenFilterBase> existingFilters = new LinkedList<OpenFilterBase>();
        int existing = dm.queryByExample(example, existingFilters);

        if (existing != 1)
            return null;

        OpenFilterBase firstFilter = existingFilters.get(0);
        List<OpenFilterAttributeValue> myList = firstFilter.getAttributesValuesList();
        for (OpenFilterAttributeValue attrValue : myList) {
            attrValue.setPartOfFilter(true);
        }
        firstFilter.getSortValuesList();
        return firstFilter;
    }

    private static QueryInfo.ColumnInfo createColumnInfoFromClass(String fieldName, Class resultsClass) {
        // create QueryInfo.ColumnInfo - as this is from class
        // 1st check if getter or field
        QueryInfo.ColumnInfo columnInfo = new QueryInfo.ColumnInfo();
        Field field = null;
        try {
            field = resultsClass.getField(fieldName);
        } catch (NoSuchFieldException nsfe) {
            // not a public field, look for a getter
            field = null;
        }
        if (field == null) {
            // it is a method i.e. getField
            if (fieldName.startsWith("m_"))
                fieldName = fieldName.substring(2);

            String methodName_getter = ("get" + fieldName).toLowerCase();
            Method m[] = resultsClass.getMethods();
            for (int j = 0; j < m.length; j++){
                if (m[j].getName().toLowerCase().equals(methodName_getter)) {
                    columnInfo.columnClass = m[j].getReturnType();
                    break;
                }
            }
        } else {
            columnInfo.columnClass = field.getType();
        }
        columnInfo.isDBColumn = false;
        columnInfo.origDefinition = fieldName;
        return columnInfo;
    }

    private static OpenFilterSortValue createSortValue(CihSortInfo sortInfo, QueryInfo qInfo, Class resultsClass)
        throws DataManagerException, CihBaseException
    {
        OpenFilterSortValue sortValue = (OpenFilterSortValue) Factory.CreateAnon(OpenFilterSortValue.class);

        QueryInfo.ColumnInfo columnInfo = qInfo.getColumn(sortInfo.getSortField());
        sortValue.setName(sortInfo.getEntityName());

        //if columnInfo is null and resultsClass is not null
        // this happen only when sort is defined for non db field
        if (columnInfo == null && resultsClass != null) {
            // create QueryInfo.ColumnInfo - as this is from class
            columnInfo = createColumnInfoFromClass(sortInfo.getSortField(),
                    resultsClass);
            qInfo.addColumn(columnInfo);
        }
        if (columnInfo!=null) {
            sortValue.setMappedEntity(columnInfo.origDefinition);
        } else {
            sortValue.setMappedEntity(" ");
        }
        sortValue.setIsAscending(sortInfo.getSortAscOrder());
        sortValue.setIsDbField(columnInfo==null ? false:columnInfo.isDBColumn);
        String attrPrimaryKey = "1";
        if (columnInfo == null)
            attrPrimaryKey = "1"; // in case we don't have info how to handle that just take the string
        else if (columnInfo.isNumberType()) {
            attrPrimaryKey = "2";
        } else if (columnInfo.isDateType()) {
            attrPrimaryKey = "3";
        }
        sortValue.setType((OpenFilterAttributeType) DataManagerFactory.get()
                .queryByPrimaryKey(OpenFilterAttributeType.class, attrPrimaryKey));

        return sortValue;
    }


    private static String createFilterAttributeType(OpenFilterAttribute currAttr,
            QueryInfo.ColumnInfo columnInfo) throws DataManagerException {
        String attrPrimaryKey = null;
        if (columnInfo == null || columnInfo.hasNoColumnType()
                || columnInfo.isTextType()) {
            currAttr.setFormat("TEXT");
            currAttr.setFormatUsed(true);
            attrPrimaryKey = "1";
        } else if (columnInfo.isNumberType()) {
            currAttr.setFormat("NUMBER");
            currAttr.setFormatUsed(false);
            attrPrimaryKey = "2";
        } else if (columnInfo.isDateType()) {
            currAttr.setFormat("DATE");
            currAttr.setFormatUsed(true);
            attrPrimaryKey = "3";
        } else {
            throw new DataManagerException(
                    "no format/type was found for the column "
                            + columnInfo.columnClass);
        }
        currAttr.setType((OpenFilterAttributeType) DataManagerFactory.get()
                .queryByPrimaryKey(OpenFilterAttributeType.class, attrPrimaryKey));
        return attrPrimaryKey;
    }

    /**
     * Returns a comma separated string for a list of items to be in
     * a field. Used for 'IN', 'NOT IN' operators.
     *
     * @param fieldValues
     * @return
     */
    private static String setMultipleFieldsInStrCondition(Object[] fieldValues) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < fieldValues.length; i++) {
            String dbAddFieldValue = fieldValues[i].toString();
            if (i > 0)
                sb.append(",");
            sb.append(dbAddFieldValue);
        }
        return sb.toString();
    }

    private static String escapeQuotes(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    private SearchUtility() {
    }
    
    public static SelectionCriteria getSelectionCriteria(SearchInfo iSearchInfo) 
        throws DataManagerException, CihBaseException
    {
        SelectionCriteria selectionCriteria = new SelectionCriteria();

        // set filter criteria
        OpenFilterBase filter = SearchUtility.getFilter(iSearchInfo, null, null, null);
        selectionCriteria.setFilterCriteria( getFilterCriteriaFromFilter(filter) );
        // set sort criteria
        selectionCriteria.setSortCriteria( getSortCriteriaFromFilter(filter) );
        //return selection criteria
        return selectionCriteria;
    }
    
    private static SearchFilterInfo[] getFilterCriteriaFromFilter(OpenFilterBase iFilter){
        // set filter criteria
        List attributesValueList = iFilter.getAttributesValuesList();
        int filterSize = attributesValueList.size();
        SearchFilterInfo[] filterInfo = new SearchFilterInfo[filterSize];

        for (int i=0 ; i<filterSize ; i++){
            OpenFilterAttributeValue attributeValue = 
                (OpenFilterAttributeValue)attributesValueList.get(i);
            
            OpenFilterAttribute filterAttribute = attributeValue.getFilterAttribute();

            filterInfo[i] = new SearchFilterInfo();
            filterInfo[i].setFilterField( filterAttribute.getName() );
            if (attributeValue.getValueTwoOrig() != null){
                filterInfo[i].setFilterValueList(new Object[]{
                        attributeValue.getValueOneOrig(), attributeValue.getValueTwoOrig()});
            } else {
                filterInfo[i].setFilterValueList(new Object[]{ attributeValue.getValueOneOrig()});
            }
            filterInfo[i].setFilterOpCode( attributeValue.getCihOperatorCode() );
            filterInfo[i].setLogicalConnector( attributeValue.getLogicalConnector() );
            filterInfo[i].setDynamic( filterAttribute.getIsDynamic() );
        }
        
        return filterInfo;
    }
    
    private static CihSortInfo[] getSortCriteriaFromFilter(OpenFilterBase iFilter){
        // set sort criteria
        List sortValueList = iFilter.getSortValuesList();
        int sortListSize = sortValueList.size();
        CihSortInfo[] sortInfo = new CihSortInfo[sortListSize];
        
        for (int i=0 ; i<sortListSize ; i++){
            OpenFilterSortValue filterSortValue = (OpenFilterSortValue)sortValueList.get(i);
            
            sortInfo[i] = new CihSortInfo();
            sortInfo[i].setSortAscOrder( filterSortValue.getIsAscending() );
            sortInfo[i].setLogicalName( filterSortValue.getName() );
            String mappedEntityName = filterSortValue.getMappedEntity();
            if ( mappedEntityName == null ){
                mappedEntityName = filterSortValue.getName();
            }
            sortInfo[i].setEntityName( mappedEntityName );
        }
        
        return sortInfo;
    }
    

}
