package mellano.oms.cih.services.assignedproduct;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.util.ListSet;
import mellano.ofc.foundation.OpenFilterAttribute;
import mellano.ofc.foundation.OpenFilterAttributeValue;
import mellano.ofc.foundation.OpenFilterBase;
import mellano.oms.apcore.ApDatetime;
import mellano.oms.api.ui.search.SearchUtility;
import mellano.oms.cih.services.base.CihStatelessServiceBase;
import mellano.oms.infra.Factory;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.NativeQuery;
import mellano.oms.oqs.OqsSearchAssignedProductsService;
import mellano.oms.oshooks.ApPartitionHooks;

import com.mellano.cih.common.core.CihFilterInfo;
import com.mellano.cih.common.core.CihSortInfo;
import com.mellano.cih.common.core.PaginationInfo;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.assignedproduct.lib.SearchAssignedProductHierarchy;
import com.mellano.cih.services.oms.exceptions.CihRunTimeException;
import com.mellano.cih.services.oms.lib.SearchInfo;
import com.mellano.cih.services.oms.lib.SelectionCriteria;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SearchAssignedProductService extends CihStatelessServiceBase
{
   private final Set<String>           PRIMARY_CRITERIA_SET                                       = preparePrimaryCriteriaSet();
   private final Set<String>           CASE_INSENSITIVE_SET                                       = prepareCaseInsensitiveCriteriaSet();
   private final Set<String>           COMBINED_PARAMETERS_SET                                    = prepareCombinedParametersSet();
   private Map<String, String>         NON_DB_SORT_CRITERIA_MAP                                   = prepareNonDBSortCriteriaMap();
   private Map<String, String>         NON_DB_SORT_ADDITIONAL_CRITERIA_MAP                        = prepareNonDBSortAdditionalCriteriaMap();
   private Map<String, String>         NON_DB_DEFAULT_OTHER_SORT_CRITERIA_MAP                     = prepareOtherSortCriteriaMap();
   private final Set<String>           TL_PARAMETERS_SET                                          = prepareTLParametersSet();

   private boolean                     includeCeasedSubComponents                                 = false;
   /**
    * The default state "BO" selects the BO query unless an order ID filter is present.
    */
   private String                      productState                                               = "BO";
   protected String                    subLevelReturnInd                                          = "TL";
   private boolean                     filterByOrderID                                            = false;
   private boolean                     filterByEffectiveDate                                      = false;

   private OpenFilterBase              openFilter                                                 = null;
   private OpenFilterBase              openFilterForSearch;
   private List<OpenFilterBase>        combinedParametersOpenFilter                               = null;
   private int                         maxRecords;

   private boolean                     existNonDBSortCriteria                                     = false;
   private CihSortInfo[]               dbSortCriteria;

   // Service IO objects
   protected SelectionCriteria         selectionCriteria;
   protected SearchInfo                searchInfo;
   protected PaginationInfo            paginationInfo;


   protected List<OpenFilterBase> handleProductStatusOpenFilter(List<CihFilterInfo> filterInfoList) throws CihBaseException, DataManagerException
   {
      List<CihFilterInfo> ProductStatusFilterList = new ArrayList<CihFilterInfo>();
      List<OpenFilterBase> ProductStatusOpenFilterList = new ArrayList<OpenFilterBase>();
      Iterator<CihFilterInfo> itr = filterInfoList.iterator();
      while (itr.hasNext())
      {
         // Each status filter is paired with a MainProductStatus filter that has the same operator
         // and values. When ceased subcomponents are included, a ProductStatus filter on "CE" is
         // added.
         CihFilterInfo currFilterInfo = (CihFilterInfo) itr.next();
         CihFilterInfo mainApFilter = (CihFilterInfo) Factory.CreateAnon(CihFilterInfo.class);
         mainApFilter.setFilterField("MainProductStatus");
         mainApFilter.setFilterOpCode(currFilterInfo.getFilterOpCode());
         mainApFilter.setFilterValueList(currFilterInfo.getFilterValueList());
         ProductStatusFilterList.add(mainApFilter);
         ProductStatusFilterList.add(currFilterInfo);
         if (includeCeasedSubComponents)
         {
            CihFilterInfo compApFilter = (CihFilterInfo) Factory.CreateAnon(CihFilterInfo.class);
            compApFilter.setFilterField("ProductStatus");
            compApFilter.setFilterOpCode(4);
            compApFilter.setFilterValueList(new String[]{"CE"});
            ProductStatusFilterList.add(compApFilter);
         }
         CihFilterInfo[] IncludeCeasedSubCompArr = (CihFilterInfo[]) ProductStatusFilterList.toArray(new CihFilterInfo[0]);
         ProductStatusOpenFilterList.add(SearchUtility.getFilter(searchInfo, IncludeCeasedSubCompArr, null, null));
      }
      return ProductStatusOpenFilterList;
   }


   protected void handleSubLevelReturnInd(HashMap<String, List<CihFilterInfo>> filtersHashMap)
   {
      // The key is removed so it does not become a DB filter and is not counted by the check
      // below. Only the first value of the first filter is used.
      List<CihFilterInfo> filterInfoList = (List<CihFilterInfo>) filtersHashMap.remove("SubLevelReturnInd");
      if (null != filterInfoList)
      {
         subLevelReturnInd = (String) filterInfoList.get(0).getFilterValueList()[0] ;
      }
      // When every remaining filter key is a TL parameter, the indicator is forced to "TL" and any
      // requested value is overridden. An empty map also satisfies containsAll.
      if (TL_PARAMETERS_SET.containsAll(filtersHashMap.keySet()))
      {
         subLevelReturnInd = "TL";
      }

   }

   protected NativeQuery getQuery() throws CihBaseException, DataManagerException
   {
      // at this point we should enrich the sort.
      SearchUtility.addSortToFilter(searchInfo, openFilter, dbSortCriteria, null);
      NativeQuery query = (NativeQuery)SearchUtility.getQuery(searchInfo);
      return query;
   }

   // Returns the sort criteria whose fields are not in the non DB sort set.
   protected CihSortInfo[] getDBSortCriteria(CihSortInfo[] sortInfo,  Set<String> nonDBSortCriteriaSet)
   {
      List<CihSortInfo> sortInfoList = new ArrayList<CihSortInfo>();
      if (sortInfo != null)
      {
         for (int i = 0; i < sortInfo.length; i++)
         {
            if (!nonDBSortCriteriaSet.contains(sortInfo[i].getSortField()))
            {
               sortInfoList.add(sortInfo[i]);
            }
         }
      }
      CihSortInfo[] dbSortInfo = (CihSortInfo[])sortInfoList.toArray(new CihSortInfo[0]);
      return dbSortInfo;
   }

   protected boolean checkNonDBSortCriteria(CihSortInfo[] sortInfo, Set<String> nonDBSortCriteriaSet)
   {
      boolean existNonDBSortCriteria = false;
      if (sortInfo != null)
      {
         for (int i = 0; i < sortInfo.length; i++)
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

   private CihSortInfo[] getTranslatedSortCriteria(CihSortInfo[] sortInfo, Map<String, String> nonDBSortCriteria,Map<String, String> otherSortCriteria)
   {
      if (sortInfo == null)
      {
         return null;
      }
      List<CihSortInfo> sortInfoList = new ArrayList<CihSortInfo>();
      for (int i = 0; i < sortInfo.length; i++)
      {
         CihSortInfo sortElement = sortInfo[i];
         // A non-DB mapping takes precedence over the other sort mapping. Fields with no mapping
         // are kept unchanged. Null input returns null.
         String sortFieldDecode = ( nonDBSortCriteria.get(sortElement.getSortField()) == null ) ? otherSortCriteria.get(sortElement.getSortField()) :nonDBSortCriteria.get(sortElement.getSortField());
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
      return (CihSortInfo[])sortInfoList.toArray(new CihSortInfo[0]);
   }

   /**
    * Only the ascending flag is copied. The new name is set as both entity and logical name.
    */
   protected CihSortInfo getTranslatedSortElement(CihSortInfo sortInfo, String newSortFieldName)
   {
      CihSortInfo newSortInfo = (CihSortInfo) Factory.CreateAnon(CihSortInfo.class);
      newSortInfo.setSortAscOrder(sortInfo.getSortAscOrder());
      newSortInfo.setEntityName(newSortFieldName);
      newSortInfo.setLogicalName(newSortFieldName);
      return newSortInfo;
   }


   protected void setCaseInsensitiveFields(OpenFilterBase openFilter, Set<String> caseInsensitiveSet)
   {
      ListSet fieldsList = openFilter.getAttributesValuesList();
      if (caseInsensitiveSet != null)
      {
         for (Iterator it = fieldsList.iterator(); it.hasNext(); )
         {
            OpenFilterAttributeValue currField = (OpenFilterAttributeValue) it.next();
            OpenFilterAttribute currAttr = currField.getFilterAttribute();
            // Membership is checked against the CASE_INSENSITIVE_SET field. The parameter only
            // decides whether the loop runs.
            if (CASE_INSENSITIVE_SET.contains(currAttr.getName()))
               currAttr.setIsCaseSensitive(false);
         }
      }

   }

   protected String getQueryName()
   {
      if (productState != null)
      {
         if (productState.equals("AS"))
            return getQueryNameForProductStateAS();
         else if (productState.equals("OR"))
            return getQueryNameForProductStateOR();
         else if (productState.equals("BO") && filterByOrderID)
            return getQueryNameForProductStateOR();
         else if (productState.equals("BO") )
            return getQueryNameForProductStateBO();
      }
      return null;
   }

   // Adds the effective date condition that fits the query of the product state.
   protected void extendQuery(NativeQuery query, SearchInfo searchInfo, boolean filterByEffectiveDate)
   {
      if ( query == null )
         return;

      String queryName = searchInfo.getQueryName();

      if (filterByEffectiveDate == false)
      {
         // The number of maxDate parameters must match the placeholders in each condition, in the
         // order they are added: two for the AS query, four for the OR and BO queries. The
         // condition is added before its parameters.
         Date maxDate = (Date)ApDatetime.adjustedMaxDate;

         if ( queryName.equals(getQueryNameForProductStateAS()) )
         {
            query.addCondition(getEffectiveDateNotSuppliedStateAS());
            query.addParameter(maxDate);
            query.addParameter(maxDate);
         }
         else if ( queryName.equals(getQueryNameForProductStateOR()) )
         {
            query.addCondition(getEffectiveDateNotSuppliedStateOR());
            query.addParameter(maxDate);
            query.addParameter(maxDate);
            query.addParameter(maxDate);
            query.addParameter(maxDate);
         }
         else if ( queryName.equals(getQueryNameForProductStateBO()) )
         {
            query.addCondition(getEffectiveDateNotSuppliedStateBO());
            query.addParameter(maxDate);
            query.addParameter(maxDate);
            query.addParameter(maxDate);
            query.addParameter(maxDate);
         }
      }
      else
      {
         // When an effective date is supplied, these conditions take no maxDate parameters.
         if ( queryName.equals(getQueryNameForProductStateAS()) )
         {
            query.addCondition(getEffectiveDateSuppliedStateAS());
         }
         else if ( queryName.equals(getQueryNameForProductStateOR()) )
         {
            query.addCondition(getEffectiveDateSuppliedStateOR());
         }
         else if ( queryName.equals(getQueryNameForProductStateBO()) )
         {
            query.addCondition(getEffectiveDateSuppliedStateBO());
         }
      }
      // Only the AS query with CatalogProductName as the first DB sort puts main products first.
      // dbSortCriteria is null when a non-DB sort exists, so in that case no prefix is added.
      if ( queryName.equals(getQueryNameForProductStateAS()) && null!=dbSortCriteria && dbSortCriteria.length > 0 && null!=dbSortCriteria[0].getLogicalName() && dbSortCriteria[0].getLogicalName().equals("CatalogProductName") )
         query.setorderBy("ap.main_ind DESC,  " + query.getorderBy());
      return;
   }

   private CihFilterInfo[] filterCriteria(Map<String, List<CihFilterInfo>> filterMap)
   {
      List<CihFilterInfo> filterInfoList = new ArrayList<CihFilterInfo>();

      // Flattens every remaining filter list into one array. The order follows the map's iteration
      // order.
      for (Iterator<List<CihFilterInfo>> it = filterMap.values().iterator(); it.hasNext(); )
      {
         filterInfoList.addAll(it.next());
      }

      return (CihFilterInfo[])filterInfoList.toArray(new CihFilterInfo[0]);
   }

   protected  List<OpenFilterBase> handleCombinedParameters(HashMap<String, List<CihFilterInfo>> filtersHashMap, Set<String> combinedParametersSet) throws CihBaseException, DataManagerException
   {
      List<OpenFilterBase> CombinedParametersOpenFilterList = new ArrayList<OpenFilterBase>();
      Iterator<String> it = combinedParametersSet.iterator();
      while (it.hasNext())
      {
         String fieldName = it.next();
         // Each combined field is removed from the map, so filterCriteria in inputMapping leaves
         // it out of the main DB filter. The removal must happen before that call.
         List<CihFilterInfo> filterInfoList = (List<CihFilterInfo>) filtersHashMap.remove(fieldName);
         if (null != filterInfoList)
         {
            Iterator<CihFilterInfo> itr = filterInfoList.iterator();
            while (itr.hasNext())
               {
                  // Each input filter becomes its own open filter. It pairs the original field
                  // with its Main-side counterpart, which carries the same operator and values.
                  CihFilterInfo currFilterInfo = itr.next();
                  CihFilterInfo mainApFilter = (CihFilterInfo) Factory.CreateAnon(CihFilterInfo.class);
                  setFilterFieldName(mainApFilter, fieldName);
                  mainApFilter.setFilterOpCode(currFilterInfo.getFilterOpCode());
                  mainApFilter.setFilterValueList(currFilterInfo.getFilterValueList());
                  List<CihFilterInfo> combinedParametersFilterList = new ArrayList<CihFilterInfo>();
                  combinedParametersFilterList.add(currFilterInfo);
                  combinedParametersFilterList.add(mainApFilter);
                  CihFilterInfo[] combinedParametersArr = (CihFilterInfo[]) combinedParametersFilterList.toArray(new CihFilterInfo[combinedParametersFilterList.size()]);
                  CombinedParametersOpenFilterList.add(SearchUtility.getFilter(searchInfo, combinedParametersArr, null, null));
               }
         }
      }
      return CombinedParametersOpenFilterList;
   }

   /**
    * Maps a combined field to its Main-side name. CatalogProductName keeps its own name. A field
    * not listed here leaves the filter field unset.
    */
   private void setFilterFieldName(CihFilterInfo mainApFilter, String fieldName)
   {
      if (fieldName.equals("SiteID"))
      {
         mainApFilter.setFilterField("MainSiteID");
      }
      else if (fieldName.equals("InstallationAddressID"))
      {
         mainApFilter.setFilterField("MainInstallationAddressID");
      }
      else if (fieldName.equals("ServiceID"))
      {
         mainApFilter.setFilterField("MainServiceID");
      }
      else if (fieldName.equals("CatalogProductName"))
      {
         mainApFilter.setFilterField("CatalogProductName");
      }
   }

   protected Map<String, String> prepareAllNonDbSortCriteriaMap(Map<String, String> nonDBSortCriteria, Map<String, String> additionalNonDBSortCriteria, SelectionCriteria selCriteria)
   {
      Map<String, String> criteriaMap = new HashMap<String, String>();
      criteriaMap.putAll(nonDBSortCriteria);

      // An additional criterion counts as a non-DB sort only when the request sorts on it and does
      // not also filter on it.
      for (String criteria : additionalNonDBSortCriteria.keySet())
      {
         boolean existsInFilter = filterNameExistsInFilterCriteria(criteria, selCriteria);
         boolean existsInSort   = filterNameExistsInSortCriteria(criteria, selCriteria);

         if (!existsInFilter && existsInSort)
            criteriaMap.put(criteria, additionalNonDBSortCriteria.get(criteria));
      }

      return criteriaMap;
   }

   protected Map<String, String> prepareAllOtherSortCriteriaMap(Map<String, String> otherSortCriteria, SelectionCriteria selCriteria)
   {
      Map<String, String> criteriaMap = new HashMap<String, String>();
      criteriaMap.putAll(otherSortCriteria);

      return criteriaMap;
   }

   private boolean filterNameExistsInFilterCriteria(String fieldName, SelectionCriteria selCriteria)
   {
      boolean exists = false;

      CihFilterInfo[] filters = selCriteria.getFilterCriteria();
      // Assumes the filter criteria array is non-null. The sort criteria check below allows null.
      for (int i = 0; i < filters.length; i++)
      {
         CihFilterInfo filter = filters[i];
         if (filter.getFilterField().equals(fieldName))
         {
            exists = true;
            break;
         }
      }

      return exists;
   }

   private boolean filterNameExistsInSortCriteria(String fieldName, SelectionCriteria selCriteria)
   {
      boolean exists = false;

      CihSortInfo[] sorts = selCriteria.getSortCriteria();
      if (sorts != null)
      {
         for (int i = 0; i < sorts.length; i++)
         {
            CihSortInfo sort = sorts[i];
            if (sort.getSortField().equals(fieldName))
            {
               exists = true;
               break;
            }
         }
      }

      return exists;
   }

   @Override
   protected void inputMapping() throws CihBaseException
   {

      HashMap<String, List<CihFilterInfo>> filtersHashMap = null;

      // validations
      if (selectionCriteria == null)
         throw new InvalidUsageException("The selection criteria object is Null");

      filtersHashMap = SearchUtility.getMapForFilterInfo(selectionCriteria.getFilterCriteria());
      if ((null != filtersHashMap) && (!filtersHashMap.isEmpty()))
      {

         if (searchInfo == null)
            searchInfo = new SearchInfo();
         // These steps run before the sort and filter mapping, because they may change
         // filtersHashMap. A null or empty map skips all mapping and leaves openFilter null.
         handleSubscriptionGroupID(filtersHashMap);
         validateInput(filtersHashMap, PRIMARY_CRITERIA_SET);
         filterPreProcess(filtersHashMap);

         // finding the sort criteria that we need to use in this service execution
         Map<String, String> allNonDB = prepareAllNonDbSortCriteriaMap(NON_DB_SORT_CRITERIA_MAP, NON_DB_SORT_ADDITIONAL_CRITERIA_MAP, selectionCriteria);
         Map<String, String> otherSortCriteria = prepareAllOtherSortCriteriaMap(NON_DB_DEFAULT_OTHER_SORT_CRITERIA_MAP, selectionCriteria);

         existNonDBSortCriteria = checkNonDBSortCriteria(selectionCriteria.getSortCriteria(), allNonDB.keySet());
         // When a non-DB sort is requested, dbSortCriteria stays null and no sort is added in
         // getQuery. The translated sort goes into openFilterForSearch instead.
         dbSortCriteria = null;
         if (!existNonDBSortCriteria)
         {
            dbSortCriteria = selectionCriteria.getSortCriteria();
         }
         else
         {
             CihSortInfo[] combinedSortCriteria = getTranslatedSortCriteria(selectionCriteria.getSortCriteria(), allNonDB, otherSortCriteria);
             try
             {
                 openFilterForSearch = SearchUtility.getFilter(searchInfo,  null, combinedSortCriteria, null, SearchAssignedProductHierarchy.class);

             } catch (DataManagerException e)
             {
                 throw new CihRunTimeException(e);
             }

         }

         setSkipRetrieveCustomerInfo(searchInfo.isSkipRetrieveCustomerInfo());

         try
         {
            combinedParametersOpenFilter = handleCombinedParameters(filtersHashMap, COMBINED_PARAMETERS_SET);
            CihFilterInfo[] dbFilterCriteria = filterCriteria(filtersHashMap);
            if (filterByEffectiveDate) {
               replaceEffectiveDateFieldName(dbFilterCriteria);
            }
            openFilter = SearchUtility.getFilter(searchInfo, dbFilterCriteria, null, null);

            // A positive pagination max list size takes precedence. Otherwise the filter's own row
            // limit applies.
            if (paginationInfo != null && paginationInfo.getMaxListSize() > 0)
            {
               this.maxRecords = paginationInfo.getMaxListSize();
            }
            else
               maxRecords = openFilter.getMaxRows();

         }
         catch (DataManagerException e)
         {
            throw new CihRunTimeException(e);
         }

      }
   }

   protected String getCriteriaSqlExpForPendingCriteriaAndProductName(OpenFilterAttributeValue custAttr, String paramName)
   {
      StringBuilder buf = new StringBuilder();
      int size = 1;

      if (custAttr.getOperation().equals("IN"))
      {
         String[] custIDsArr = custAttr.getValueOne().split(",");
         size = custIDsArr.length;
      }

      // A single value gives an equality on customer_id and partition_key. For an IN value "11,12"
      // the result is "(ap_main.customer_id, ap_main.partition_key) IN ((%s, %s), (%s, %s))", so
      // there are always 2 × size placeholders.
      if (size == 1)
         buf.append("ap_main.customer_id = %s and ap_main.partition_key = %s");
      else
      {
         buf.append("(ap_main.customer_id, ap_main.partition_key) IN (");

         boolean isFirst = true;
         for (int i = 0; i < size; i++)
         {
            if (!isFirst)
               buf.append(", ");
            isFirst = false;
            buf.append("(%s, %s)");

         }
         buf.append(")");
      }

      return buf.toString();
   }

   protected String getCustomerSqlExpForPendingCustomerIDAndProductName(OpenFilterAttributeValue custAttr)
   {
      return getCriteriaSqlExpForPendingCriteriaAndProductName(custAttr, null);
   }


   private List<String> getParamsForPendingCustomerIDAndProductName(OpenFilterAttributeValue custAttr, String paramName)
   {
      List<String> custIDsList = null;

      if (custAttr.getOperation().equals("IN"))
      {
         custIDsList = Arrays.asList(custAttr.getValueOne().split(","));
      }
      else
      {
         custIDsList = new ArrayList<String>();
         custIDsList.add(custAttr.getValueOne());
      }

      // generatePartitionKeys must return one comma-separated key per customer ID, in the same
      // order. With fewer keys, parIt.next() throws NoSuchElementException.
      String parKeysStr = ApPartitionHooks.getInstance().generatePartitionKeys(custIDsList, paramName);
      List<String> parKeysList = Arrays.asList(parKeysStr.split(","));
      Iterator<String> custIt = custIDsList.iterator();
      Iterator<String> parIt = parKeysList.iterator();
      List<String> customerAndPartitionParams = new ArrayList<String>();

      // Customer IDs and partition keys are added in pairs, matching the "(%s, %s)" placeholders
      // built by getCriteriaSqlExpForPendingCriteriaAndProductName. For the IN value "11,12" the
      // list is [11, key11, 12, key12].
      while (custIt.hasNext())
      {
         String custID = custIt.next();
         String parKey = parIt.next();

         customerAndPartitionParams.add(custID);
         customerAndPartitionParams.add(parKey);
      }

      return customerAndPartitionParams;
   }

   private List<String> getParamsForPendingCustomerIDAndProductName(OpenFilterAttributeValue custAttr)
   {
      return getParamsForPendingCustomerIDAndProductName(custAttr, "SubscriptionGroupID");
   }

   private List<SearchAssignedProductHierarchy> lightHierarchyMapping(
          Set<MatchingAP> matchingMainAPs,
          Map<String, OpenFilterAttributeValue> conditions)
   {
      List<SearchAssignedProductHierarchy> SearchAssignedProductHierarchyList = new ArrayList<SearchAssignedProductHierarchy>();

      for (MatchingAP matchingAP : matchingMainAPs)
      {
         // The subordinate maps must be filled before the main record and matched items are read.
         // Main products with no record are skipped.
         matchingAP.fillItemSubordinatesMaps(conditions);
         OqsSearchAssignedProductsService dbMainQueryRecord = matchingAP.getMainItemRecord();
         if(dbMainQueryRecord != null)
         {
            SearchAssignedProductHierarchy searchAP_Hierarchy = mapMainNode(dbMainQueryRecord, conditions);
            // Recursion runs only when subordinate items matched. Otherwise only the main node is
            // returned.
            if (matchingAP.getMatched().size() > 0)
            {
               searchAP_Hierarchy = mapItemsRecursively(dbMainQueryRecord, searchAP_Hierarchy, matchingAP, conditions);
            }
            SearchAssignedProductHierarchyList.add(searchAP_Hierarchy);
         }
      }

      return SearchAssignedProductHierarchyList;
   }

   private List<SearchAssignedProductHierarchy> lightMapping(Set<MatchingAP> matchingMainAPs)
   {
      List<SearchAssignedProductHierarchy> SearchAssignedProductHierarchyList = new ArrayList<SearchAssignedProductHierarchy>();

      for (MatchingAP matchingMainAP : matchingMainAPs)
      {
         OqsSearchAssignedProductsService dbQueryRecord = getMainItemRecord(matchingMainAP);
         SearchAssignedProductHierarchy searchAP_Hierarchy = mapMainNode(dbQueryRecord, null);
         // Pricing is mapped only when the pricing column is enabled.
         if (Ilinitializer.isShowPricingColumnInSearchAP())
            mapPricingNode(matchingMainAP.getContainedItems(), searchAP_Hierarchy);

         SearchAssignedProductHierarchyList.add(searchAP_Hierarchy);
      }

      return SearchAssignedProductHierarchyList;
   }

}
