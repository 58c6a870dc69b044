/*
 * Collects the reference associations of one assigned product and returns them as a filtered,
 * sorted and truncated array of reference relations. The product is found either by
 * assigned-product id (with an optional version) or by order action id. inputMapping turns the
 * filter criteria into a map, validates them and resolves the ApItem. executeImpl gives that item
 * a date context, gathers its dominant ("AP") and/or dependent ("DP") associations into
 * associationsDetails, then strips the input-only criteria and filters, sorts and trims the list
 * in memory. outputMapping converts the list into the output bean. The phases share instance state
 * (item, inputCriteriaMap, errorExists, dependentProductMap and the collected customer and address
 * ids), so they must run in that order.
 */
package mellano.oms.cih.services.orderingactivities;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.TypedList;
import mellano.epi.util.params.ListHolder;
import mellano.ofc.foundation.OpenFilterAttribute;
import mellano.ofc.foundation.OpenFilterAttributeValue;
import mellano.ofc.foundation.OpenFilterBase;
import mellano.oms.apcore.ApAssociation;
import mellano.oms.apcore.ApContext;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApObj;
import mellano.oms.apcore.ApObjItem;
import mellano.oms.apcore.ApOwnerReference;
import mellano.oms.apcore.ApVersion;
import mellano.oms.apcore.ApVersionHeader;
import mellano.oms.api.ui.search.SearchUtility;
import mellano.oms.apqs.Association;
import mellano.oms.apqs.AssociationDetails;
import mellano.oms.cih.mapping.CihOrderingActivitiesFilter;
import mellano.oms.cih.services.assignedproduct.SearchAssignedProductService;
import mellano.oms.cih.services.base.CihStatelessServiceBase;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.AssociationTypeTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.RoleTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.pc.LocalizedRelation;
import mellano.oms.pc.Relation;

import com.mellano.cih.common.core.CihFilterInfo;
import com.mellano.cih.common.core.CihSortInfo;
import com.mellano.cih.common.core.CihStringOperator;
import com.mellano.cih.common.core.PaginationInfo;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.services.oms.exceptions.CihRunTimeException;
import com.mellano.cih.services.oms.lib.SearchInfo;
import com.mellano.cih.services.oms.lib.SelectionCriteria;
import com.mellano.cih.services.orderingactivities.lib.AssignedReferenceRelation;
import com.mellano.cih.services.orderingactivities.lib.SearchAssignedProductReferencesOutput;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Each instance holds the state of one search across inputMapping, executeImpl and outputMapping,
 * so the fields set in one phase are read by the next.
 */
public class SearchAssignedProductReferencesService extends CihStatelessServiceBase
{

    /**
     * Supplied through the setters below; filter and sort criteria are read from it in
     * inputMapping and rewritten in place by processFilterCriteria and processSortCriteria.
     */
    protected SelectionCriteria selectionCriteria;
    protected SearchInfo searchInfo;
    protected PaginationInfo paginationInfo;
    /**
     * Built fresh in outputMapping and exposed through getSearchAssignedProductReferencesOutput.
     */
    protected SearchAssignedProductReferencesOutput output;
    
    /**
     * These names are the keys of inputCriteriaMap and the field names used in filter and sort
     * criteria; some are only input switches that are removed before the result filter is built.
     */
    public static final String ASSIGNED_PRODUCT_ID = "AssignedProductID";
    public static final String ASSIGNED_PRODUCT_VERSION = "AssignedProductVersion";
    public static final String ORDER_ACTION_ID = "OrderActionID";
    public static final String REFERENCE_RELATION_TYPE  = "ReferenceRelationType";
    public static final String REFERENCE_RELATION_NAME  = "ReferenceRelationName";
    public static final String REFERENCE_RELATION_STATUS = "ReferenceRelationStatus";
    public static final String REFERENCED_PRODUCT_NAME = "ReferencedProductName";
    public static final String REFERENCED_PRODUCT_SERVICE_ID = "ReferencedProductServiceID";
    public static final String MANDATORY = "Mandatory";
    public static final String REFERENCED_PRODUCT_STATUS = "ReferencedProductStatus";
    public static final String REFERENCED_PRODUCT_ORDER_ID = "ReferencedProductOrderID";
    public static final String REFERENCED_PRODUCT_ORDER_ACTION_ID = "ReferencedProductOrderActionID";
    public static final String REFERENCED_SUBPRODUCT_NAME = "ReferencedSubproductName";
    public static final String REFERENCED_SUBPRODUCT_STATUS = "ReferencedSubproductStatus";
    public static final String REFERENCED_SUBPRODUCT_SERVICE_ID = "ReferencedSubproductServiceID";
    public static final String REFERENCED_PRODUCT_CUSTOMER_ID = "ReferencedProductCustomerID";
    /**
     * IncludePending and IncludeExpired are read with Boolean.valueOf, so only "true" in any
     * letter case turns them on.
     */
    public static final String INCLUDE_PENDING = "IncludePending";
    public static final String INCLUDE_EXPIRED = "IncludeExpired";
    public static final String REFERENCED_PRODUCT_ORDER_ACTION_TYPE = "ReferencedProductOrderActionType";

    /**
     * Built twice: in inputMapping only to derive maxRecords, and again in executeImpl against
     * AssociationDetails for the real filtering and sorting.
     */
    private OpenFilterBase openFilter = null;
    /**
     * Upper bound used by doPagination: the pagination max list size when positive, otherwise the
     * filter's max rows.
     */
    private int maxRecords;

    /**
     * Maps each filter field name to its filter entries; every read below uses only the first
     * entry's first value.
     */
    private Map<String,List<CihFilterInfo>> inputCriteriaMap = null;
    private ApItem item = null;
    /**
     * Set when validation or item lookup fails; executeImpl then returns errorCN without
     * searching.
     */
    private boolean errorExists = false;
    /**
     * Receives AP results directly and DP results only through dependentProductMap.
     */
    private List<AssociationDetails> associationsDetails = new ArrayList<AssociationDetails>();
    protected List<String> ignoreCaseDBColumnsForFilter = new ArrayList<String>();
    /**
     * Keyed by the dominant item's AP id, so a later DP entry for the same dominant replaces the
     * earlier one; it is also consulted to skip DP versions older than the one already stored.
     */
    protected Map<String, AssociationDetails> dependentProductMap = new HashMap<String, AssociationDetails>();
    /**
     * Setter for pagination info
     * @param paginationInfo information for paginattion.
     */
    public void setPaginationInfo(PaginationInfo paginationInfo)
    {
      this.paginationInfo = paginationInfo;
    }
  /**
   * Setter for information of how to map the CIH InputParams to the different
   * search layers
   * @param searchInfo informaton for how to search search.
   */
    public void setSearchInfo(SearchInfo searchInfo)
    {
      this.searchInfo = searchInfo;
    }  
  /**
   * Setter for selection criteria the holds the filter query and sort query.
   * @param selectionCriteria information of the inputs and outputs of the query.
   */
    public void setSelectionCriteria(SelectionCriteria selectionCriteria)
    {
      this.selectionCriteria = selectionCriteria;
    }
    
    public SearchAssignedProductReferencesOutput getSearchAssignedProductReferencesOutput()
    {
      return output;
    }
    
    /**
     * Filled while associations are populated and handed to SearchAssignedProductService in
     * outputMapping; as lists they may hold the same id more than once.
     */
    private List<String> rootCustomerIDs = new ArrayList<String>();
    private List<String> addressIDs = new ArrayList<String>();
    /**
     * Defaults to true; the IncludePending criterion can turn it off, which changes the third
     * argument of each ApContext built below.
     */
    private boolean includePendingVers = true;
    /**
     * When true, referenced items in state OR are swapped for their currently assigned version
     * while associations are populated.
     */
    private boolean includeLastAssigned = false;
    
    @Override
    protected void inputMapping() throws CihBaseException
    {
      if(selectionCriteria != null)
      {  
        // The map is built from the untouched criteria, before any input-only fields are removed.
        inputCriteriaMap = SearchUtility.getMapForFilterInfo(selectionCriteria.getFilterCriteria());
      }
      // With no filter criteria, the missing-id error is reported and the filter setup is skipped.
      if(inputCriteriaMap ==null || inputCriteriaMap.isEmpty())
      {
        IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(1000395));
        errorExists = true;
        return;
      }            

      // A default SearchInfo lets the filter below be built when the caller supplied none.
      if (searchInfo == null)
        searchInfo = new SearchInfo();
      
      // The ignore-case list is reset before validation; if preProcessAndValidate reports an
      // error, the method still goes on to build the filter.
      initIgnoreCaseDBColumnsForFilter();
      preProcessAndValidate();      
    
      try
      {          
        // This filter still contains the input-only fields and is used here only for its row
        // limit.
        openFilter = SearchUtility.getFilter(searchInfo, selectionCriteria.getFilterCriteria(), selectionCriteria.getSortCriteria(), paginationInfo);
        // Example: a max list size of 20 gives maxRecords 20; a size of 0 falls back to
        // openFilter.getMaxRows().
        if (paginationInfo!=null && paginationInfo.getMaxListSize()>0)
          this.maxRecords = paginationInfo.getMaxListSize();
        else 
          this.maxRecords = openFilter.getMaxRows();
      }
      catch (DataManagerException dme)
      {
      // Data-layer failures are rethrown unchecked as CihRunTimeException.
      throw new CihRunTimeException(dme);
      }      
    }
    /**
     * Clearing first keeps repeated calls from adding duplicates; setCaseInSensitivity looks up
     * these names.
     */
    protected void initIgnoreCaseDBColumnsForFilter()
    {
      ignoreCaseDBColumnsForFilter.clear();
      ignoreCaseDBColumnsForFilter.add(REFERENCED_PRODUCT_NAME);
      ignoreCaseDBColumnsForFilter.add(REFERENCED_PRODUCT_ORDER_ACTION_ID);
      ignoreCaseDBColumnsForFilter.add(REFERENCE_RELATION_NAME);
    }
    /**
     * Flattens every list in the map into one array in the map's iteration order; an empty map
     * yields an empty array.
     */
    private CihFilterInfo[] filterCriteria( Map<String,List<CihFilterInfo>> filterMap)
    {
      List<CihFilterInfo> filterInfoList = new ArrayList<CihFilterInfo>();
      for(Iterator<List<CihFilterInfo>> it = filterMap.values().iterator();it.hasNext();)
      {
        filterInfoList.addAll(it.next());
      }
      return filterInfoList.toArray(new CihFilterInfo[0]);
    }

    protected void preProcessAndValidate() throws CihBaseException
    {
      String apId = null;
      String apVersionId = null;
      String orderActionId = null;
      
      
      // Only the first value of the first entry counts, so extra values or entries for the id are
      // ignored.
      List<CihFilterInfo> apIdFilter = inputCriteriaMap.get(ASSIGNED_PRODUCT_ID); 
      if (apIdFilter != null)
        apId = (String)((apIdFilter.get(0)).getFilterValueList()[0]);
      
      List<CihFilterInfo> apVersionIdFilter = inputCriteriaMap.get(ASSIGNED_PRODUCT_VERSION); 
      if (apVersionIdFilter != null)
        apVersionId = (String)((apVersionIdFilter.get(0)).getFilterValueList()[0]);
      
      List<CihFilterInfo> orderActionIdFilter = inputCriteriaMap.get(ORDER_ACTION_ID); 
      if (orderActionIdFilter != null)
        orderActionId = (String)((orderActionIdFilter.get(0)).getFilterValueList()[0]);
      
      
      // Exactly one of assigned-product id and order action id must be given; neither or both
      // pushes message 1000395. A version alone does not satisfy this.
      if ( ((apId == null) && (orderActionId == null)) || ((apId != null) && (orderActionId != null)))
      {
        IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(1000395));
        errorExists = true;
        return;
      }
      
      List<CihFilterInfo> refRelTypeList = inputCriteriaMap.get(REFERENCE_RELATION_TYPE); 
      // A missing relation type gets a placeholder entry with a null value, so the defaulting
      // below turns it into "AD".
      if(refRelTypeList == null)
      {
        refRelTypeList = new ArrayList<CihFilterInfo>();
        CihFilterInfo cihFilterInfo = new CihFilterInfo();
        cihFilterInfo.setFilterValueList(new String[1]);
        refRelTypeList.add(cihFilterInfo);
      }
      else
      {
         CihFilterInfo cihFilerInfo = refRelTypeList.get(0);
         // A NOT_EQUAL relation type is turned into EQUAL; for "AP" or "DP" the value is also
         // swapped, e.g. "not AP" becomes "equal DP".
         if ( cihFilerInfo  != null   && cihFilerInfo.getFilterOpCode() == CihStringOperator.NOT_EQUAL.getOpCode())
         {
           String refRelType = (String) refRelTypeList.get(0).getFilterValueList()[0];
           if ( refRelType != null)
           {
             cihFilerInfo.setFilterOpCode(CihStringOperator.EQUAL.getOpCode());
             if (refRelType.equals("AP"))
               cihFilerInfo.setFilterValueList( new String[] {"DP"});
             else if (refRelType.equals("DP"))
               cihFilerInfo.setFilterValueList( new String[] {"AP"});
           }
         }
      }
      // Any value other than "AD", "AP" or "DP", including null, is replaced by EQUAL "AD"; it is
      // stored back into the map because the placeholder case was never in it.
      String refRelType = (String) refRelTypeList.get(0).getFilterValueList()[0];
      if( ( refRelType == null) || ( !refRelType.equals("AD")
          && !refRelType.equals("AP") 
          && !refRelType.equals("DP")))
      {
          CihFilterInfo cihFilerInfo = refRelTypeList.get(0);
          cihFilerInfo.setFilterField(REFERENCE_RELATION_TYPE);
          cihFilerInfo.setFilterOpCode(CihStringOperator.EQUAL.getOpCode());
          cihFilerInfo.setFilterValueList( new String[] {"AD"});
          inputCriteriaMap.put(REFERENCE_RELATION_TYPE,refRelTypeList);
      }
      //get ApItem:
      IlMessage message = null;
      try
      {
        if (apId != null)
        {
          // With an explicit version the exact version row is loaded; the message is prepared in
          // case nothing is found.
          if (apVersionId != null)
          {
            item = ApObjItem.queryByPrimaryKey(apId, apVersionId);
            message = new IlMessage(1000081, apId, apVersionId, true);
          }
          else
          {
            ErrorCodeHolder errorCode = new ErrorCodeHolder();
            // Without a version the currently assigned item is used, falling back to the object's
            // first version; the message then shows version "0".
            item = ApController.getCurrentlyAssignedItem(apId, errorCode);
            if (item == null)
              item = (ApItem) (ApObj.getObjById(apId).getFirstVersion());
            message = new IlMessage(1000081, apId, "0", true);
          }
        }
        else if (orderActionId != null) 
        {
          // For an order action, the item is the one linked from that order action, if the order
          // action exists.
          OmOrderAction oa = (OmOrderAction) DataManagerFactory.get().queryByPrimaryKey(OmOrderAction.class, orderActionId);
          if (oa != null)
            item = oa.getAPITEM_RELVal();
          message = new IlMessage(1000082, orderActionId, true);
        }
      }
      catch (DataManagerException dme)
      {
      throw new CihRunTimeException(dme);
      }   
      
      // The branch taken above prepared the message for this not-found case.
      if (item == null)
      {
        IlSession.getSession().getMESSAGE_STACKVal().push(message);
        errorExists = true;
        return;
      }
      // The plain current date is used here with strict after/before, unlike the end-of-day date
      // used in executeImpl.
      Date currentDate = DateTime.getDate(); 
      List<CihFilterInfo> includePending = inputCriteriaMap.get(INCLUDE_PENDING); 
      if (includePending != null)
        includePendingVers = Boolean.valueOf((String)((includePending.get(0)).getFilterValueList()[0]));
      // includeLastAssigned needs all of these: the item is assigned (AS), it is effective now,
      // and pending versions are excluded.
      if ((item.getVersionStateVal() == APStateTP.AS) && currentDate.after(item.getStartDateVal()) 
          && currentDate.before(item.getEndDateVal()) && !includePendingVers)
      {
        includeLastAssigned = true;
      }
      
    }

    /**
     * Must run after executeImpl has read IncludeExpired and the relation type from the map,
     * because it removes them; the filter criteria left over are applied to the gathered results.
     */
    protected void processFilterCriteria()
    {
      inputCriteriaMap.remove(ASSIGNED_PRODUCT_ID); 
      inputCriteriaMap.remove(ASSIGNED_PRODUCT_VERSION); 
      inputCriteriaMap.remove(ORDER_ACTION_ID); 
      inputCriteriaMap.remove(REFERENCE_RELATION_TYPE); 
      inputCriteriaMap.remove(INCLUDE_PENDING); 
      inputCriteriaMap.remove(INCLUDE_EXPIRED); 
      // remaining criteria are applied as filters on the results
      CihFilterInfo[] dbFilterCriteria = filterCriteria(inputCriteriaMap);
      selectionCriteria.setFilterCriteria(dbFilterCriteria);
    }
    
    /**
     * Replaces the sort criteria with the translated array, which is null when there were none.
     */
    protected void processSortCriteria()
    {
      selectionCriteria.setSortCriteria(getTranslatedSortCriteria(selectionCriteria.getSortCriteria()));
    }
    /**
     * Drops sort fields that are input parameters rather than result columns.
     * 
     * @param sortInfo
     * @return 
     */
    private CihSortInfo[] getTranslatedSortCriteria(CihSortInfo[] sortInfo)
    {
      // A null array stays null; entries with a null sort field are dropped along with the
      // input-only fields.
      if (sortInfo == null)
        return null; 
      List<CihSortInfo> sortInfoList = new ArrayList<CihSortInfo>();
      for (int i=0; i<sortInfo.length; i++)
      {        
        CihSortInfo sortElement = sortInfo[i];          
        String sortField = sortElement.getSortField();
        if(sortField!=null && (!sortField.equals(ASSIGNED_PRODUCT_ID)) && (!sortField.equals(ASSIGNED_PRODUCT_VERSION)) && (!sortField.equals(ORDER_ACTION_ID))
            && (!sortField.equals(INCLUDE_PENDING)) && (!sortField.equals(INCLUDE_EXPIRED)))
          sortInfoList.add(sortElement);
      }
      return sortInfoList.toArray(new CihSortInfo[0]);
    }
    
    /**
     * Execution Implementation for the service
     * @return ErrorCode
     * @throws CihBaseException
     */
    @SuppressWarnings("unchecked")
    @Override
    protected ErrorCode executeImpl() throws CihBaseException
    {
       // Returning before ApContext.setUser means no user is set on this path.
       if (errorExists)
         return ErrorCode.errorCN;
       // The user set here is cleared in outputMapping by ApContext.resetUser.
       ApContext.setUser("RetrieveAssociations");

       // End of today is used so an item starting today counts as effective: a start earlier today
       // is still before end of day.
       Date currentDate = DateTime.toEndOfDay(DateTime.getDate());
       if (currentDate.after(item.getStartDateVal()) && currentDate.before(item.getEndDateVal()))
       {
         // The third argument is false when pending versions are included, otherwise true only for
         // an assigned (AS) item.
         ApContext apcontext = ApContext.New(null, currentDate, includePendingVers ? false : (item.getVersionStateVal() == APStateTP.AS));
         apcontext.setincludeProposals(true);
         item.setContext(apcontext);
       }
       else
       {
         // An item not effective today, whether future or ended, is viewed as of its own start
         // date.
         ApContext apcontext = ApContext.New(null, item.getStartDateVal(), item.getVersionStateVal() == APStateTP.AS);
         apcontext.setincludeProposals(true);
         item.setContext(apcontext);
       }
	   
       List<CihFilterInfo> includeExpired = inputCriteriaMap.get(INCLUDE_EXPIRED); 
       boolean includeExpiredFlag = false; 
       if (includeExpired != null)
         includeExpiredFlag = Boolean.valueOf((String)((includeExpired.get(0)).getFilterValueList()[0]));
       List<CihFilterInfo> refRelType = inputCriteriaMap.get(REFERENCE_RELATION_TYPE); 
       // After preProcessAndValidate the first value is "AD", "AP" or "DP"; "AD" gathers both
       // directions.
       if (refRelType != null)
       {
         if("AD".equals( (String) refRelType.get(0).getFilterValueList()[0]) ||
             "AP".equals( (String) refRelType.get(0).getFilterValueList()[0]))
         {
           // "AP" means the item is dominant: active associations first, then expired (CE) ones
           // when IncludeExpired is set.
           associationsDetails.addAll(getDetailedAssociations(item, APStatusTP.AC, true, rootCustomerIDs, addressIDs));
           if (includeExpiredFlag)
             associationsDetails.addAll(getDetailedAssociations(item, APStatusTP.CE, true, rootCustomerIDs, addressIDs));
         }
	    
         if("AD".equals( (String) refRelType.get(0).getFilterValueList()[0]) ||
             "DP".equals( (String) refRelType.get(0).getFilterValueList()[0]))
         {
           // The return value is discarded here because DP results are collected in
           // dependentProductMap, which keeps one entry per dominant product.
           getDetailedAssociations(item, APStatusTP.AC, false, rootCustomerIDs, addressIDs);
           if (includeExpiredFlag)
           {
             getDetailedAssociations(item, APStatusTP.CE, false, rootCustomerIDs, addressIDs);
             // Replaced references are added only when expired ones are requested; they also reach
             // the results through dependentProductMap.
             handleReplaceCondition(item);
           }
           associationsDetails.addAll(dependentProductMap.values());
         }
       }

       // Filter and sort criteria are rewritten only now, after the input switches above have been
       // read.
       processFilterCriteria();
       processSortCriteria();

       try
       {
           // Rebuilt against AssociationDetails so field names resolve to result properties.
           openFilter = SearchUtility.getFilter(searchInfo, selectionCriteria.getFilterCriteria(), selectionCriteria.getSortCriteria(), paginationInfo, AssociationDetails.class);

           setCaseInSensitivity(openFilter);
          
           // Filtering and sorting run in memory, then the list is trimmed, so the records kept
           // are the first ones in sort order.
           SearchUtility.filterAllFields(associationsDetails,openFilter);
           SearchUtility.sortAllFields(associationsDetails,openFilter);
           doPagination();
       }
       catch (DataManagerException dme)
       {
        throw new CihRunTimeException(dme);
       }

      return ErrorCode.successCN;   
    }
    
    @SuppressWarnings("unchecked")
    protected void handleReplaceCondition(ApItem item)
    {
      ListSet apobjs = item.getDomAssociations();
      ApObj obj;
      for(Iterator _itr_obj = apobjs.iterator(); _itr_obj.hasNext();)
      {
        obj = (ApObj) _itr_obj.next();
        List<ApVersionHeader> allVersionHeaders = obj.getAllVersionHeaders();
        ApVersionHeader prevApVerHeader = null;
        for(int i=allVersionHeaders.size()-1; i>=0; i=i-1)
        {
          prevApVerHeader = allVersionHeaders.get(i);
          if(prevApVerHeader == null || prevApVerHeader.getSUBORDINATEVal().getAPIdVal().equals(item.getAPId()))
          {
            // A match on the newest header has no later version to compare with, so this object is
            // skipped.
            if(i == (allVersionHeaders.size()-1))
              break;
            ApAssociation firstVersion = (ApAssociation) prevApVerHeader.getVersionVal();
            ApAssociation lastVersion = (ApAssociation) allVersionHeaders.get(i+1).getVersionVal();
            if (firstVersion != null && lastVersion != null
                && firstVersion.getItemStatusVal() == APStatusTP.AC
                && lastVersion.getItemStatusVal() == APStatusTP.AC
                && (!(firstVersion.getSUBORDINATEVal().getAPIdVal().equals(lastVersion.getSubordinateItem().getAPId()))))
            {
              ApContext apcontext = ApContext.New(null, firstVersion.getStartDateVal(), firstVersion.getVersionStateVal() == APStateTP.AS);
              apcontext.setincludeProposals(true);
              firstVersion.setContext(apcontext);
              List associations = new TypedList(ApVersion.class);
              List<AssociationDetails> outAssocDetails = new ArrayList<AssociationDetails>();
              ListHolder itemsH = new ListHolder();
              ListHolder associationsH = null;
              List items = new TypedList(ApItem.class);
              associations.add( firstVersion);
              associationsH = new ListHolder(associations); 
              associations  = new ProtectableList(associationsH.value);
              items.add(firstVersion.getSubordinateItem());
              itemsH = new ListHolder(items);
              items = new ProtectableList(itemsH.value);
              // Populating as "DP" stores the entry in dependentProductMap, which is how it
              // reaches the results; the same object is returned, so the status change below is
              // visible there too.
              outAssocDetails = this.populateAssociationsDetails(itemsH.value,associations, "DP",null,rootCustomerIDs, addressIDs);
              if (outAssocDetails.size() > 0 )
                outAssocDetails.get(0).setReferenceRelationStatus(APStatusTP.CE.getCode());
              // Only the newest matching pair of each association object is handled.
              break;
            }
          }
        }
      }
      List itemTypes = new ArrayList();      
      itemTypes.add(CatalogItemTypeTP.CO);
      itemTypes.add(CatalogItemTypeTP.PP);
      List subItems = item.getSubordinates(EpiCollections.singletonTypedList(AssociationTypeTP.AssociationType.class, AssociationTypeTP.CN),new TypedList(RoleTP.Role.class), itemTypes , null,  null);          
      ApItem apitem;
      for(Iterator _itr_subassoc = subItems.iterator(); _itr_subassoc.hasNext();)
      {
        apitem = (ApItem) _itr_subassoc.next();
        handleReplaceCondition(apitem);
      }
    }
    
    /**
     * Makes an attribute case-insensitive only when its name is in ignoreCaseDBColumnsForFilter
     * and its first value is not empty.
     */
    protected void  setCaseInSensitivity(OpenFilterBase i_filter)
    {
      OpenFilterAttributeValue attrVal = null;
      for( Object attrValObj :  i_filter.getAttributesValuesList())
      {
        attrVal = (OpenFilterAttributeValue)attrValObj;
        OpenFilterAttribute filterAttr = attrVal.getFilterAttribute();
        if( filterAttr != null &&
                ignoreCaseDBColumnsForFilter.contains( filterAttr.getName()) &&
                Utils.isNotEmpty(attrVal.getValueOne()))
        {
                filterAttr.setIsCaseSensitive(false);
        }
      }
    }
    
    /**
     * Removes entries from the end until at most maxRecords remain; e.g. 25 entries with
     * maxRecords 10 removes indexes 24 down to 10.
     */
    private void doPagination()
    {
      int associationLength = associationsDetails.size();
      if(associationLength>maxRecords)
      {
        for(int i=associationLength; i>maxRecords; i--)
        {
          associationsDetails.remove(i-1);
        }
      }
    }

    /**
     * The output mapping to handle the mapping from IL to the Ejb bean.
     * @throws CihBaseException
     * @return output mapped from the original class type to CIH bean type.
     */   
    @Override
    protected Object outputMapping() throws CihBaseException
    {
       output = new SearchAssignedProductReferencesOutput();
       // Passes the customer and address ids collected while populating, before the details are
       // mapped.
       SearchAssignedProductService.setAddressAndCustomerInformationMapContext(rootCustomerIDs, addressIDs );
       AssignedReferenceRelation[] refRels = new AssignedReferenceRelation[(associationsDetails == null ? 0 : associationsDetails.size())];
       
       int i = 0;
       for (AssociationDetails assocDetails: associationsDetails)
       {
         AssignedReferenceRelation refRel = new AssignedReferenceRelation();
         CihOrderingActivitiesFilter.mapAssociationDetails2AssignedReferenceRelation(assocDetails,refRel);
         refRels[i++] = refRel;
       }
       
       output.setAssignedReferenceRelation(refRels);
       
       // A default PaginationInfo is created when the caller gave none, so the results can still
       // be described.
       if (paginationInfo==null)
         paginationInfo = new PaginationInfo();
          
       SearchUtility.populateCihPaginationFromResults(associationsDetails, paginationInfo);          
       output.setPaginationInfo(paginationInfo);
       
       // Pairs with ApContext.setUser in executeImpl.
       ApContext.resetUser();
       
       return output;
    }
    
 /**
  * Fetches the item's current associations with the given status and direction; the items list
  * filled through itemsH drives population, and an empty one returns an empty list. Any exception
  * is pushed as message 3009 and an empty list is returned, so one failure does not stop the
  * search.
  */
 public List<AssociationDetails> getDetailedAssociations(ApItem iItem, APStatusTP.APStatus iStatus,  boolean iAsDominant, List<String> customersIds, List<String> addressIDs  )
  {
   	try{
      List associations = new TypedList(ApVersion.class);
      List<AssociationDetails> outAssocDetails = new ArrayList<AssociationDetails>();
      ListHolder itemsH = new ListHolder();
      associations = Association.getCurrentAssociationsForItem(iItem, iStatus, iAsDominant, itemsH);
	if( itemsH.value.isEmpty())
		return outAssocDetails;
	// The relation type follows the direction: "AP" when the item is dominant, "DP" otherwise.
	outAssocDetails =  populateAssociationsDetails(itemsH.value,associations, iAsDominant ? "AP" : "DP",null,customersIds, addressIDs );
      return outAssocDetails;
    }
    catch(Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return new ArrayList<AssociationDetails>();
    } 
  }
 
 
  
@SuppressWarnings("unchecked")
  public List<AssociationDetails> populateAssociationsDetails(List iItems, List iVerAssociations, String iAsstype, ApItem iDominant , List<String> customersIds, List<String> addressIDs)
  {
  	try
    {
    	List<AssociationDetails> associations = new ArrayList<AssociationDetails>();
      AssociationDetails assocDetails = null;
      int count = iItems.size();
      int index = 0;
      ApItem main = null;
      ApVersion ver = null;
      // Counts mandatory AP associations per key "dominantAPId_relationId" for the second pass.
      Map<String,Integer> noAssocForMandatoryRelations = new HashMap<String, Integer>();  
      while(index < count)
      {
      	assocDetails = new AssociationDetails();
      	ver = (ApVersion) iVerAssociations.get(index);
      	// Expired versions are skipped if they started before the searched item's start date or
      	// start after today.
      	if(ver.getItemStatusVal() == APStatusTP.CE  && 
             ((ver.getStartDateVal().compareTo(item.getStartDateVal())<0) || 
                    ((ver.getStartDateVal().compareTo(DateTime.getDate())>0) )))
        {
          index ++;
          continue;
        }
      	ApItem referencedItem = null;
      		
      	if(iAsstype.equals("DP"))
        {
      	  // A DP version older than the one already stored for the same dominant product is
      	  // skipped.
      	  AssociationDetails depProd = dependentProductMap.get(ver.getDominantItem().getAPId());
      	  if (depProd !=null && ver.getStartDateVal().compareTo(depProd.getAssociation().getStartDateVal())< 0)
          {
            index ++;
            continue;
          }      	  
      	  assocDetails.setReferenceRelationType("DP");
          referencedItem = ver.getDominantItem();
          if (ver.getPCRelation().getIsMandatoryVal() == BooleanValTP.TRUE )
              assocDetails.setMandatory(true);
          else
              assocDetails.setMandatory(false);
        }
      	if(iAsstype.equals("AP"))
        {
          assocDetails.setReferenceRelationType("AP");
          referencedItem = ver.getSubordinateItem();
          
          if (ver.getPCRelation().getIsMandatoryVal() == BooleanValTP.TRUE )
            {
              // The count is raised for every mandatory AP version that passed the skips; the flag
              // itself is decided after the loop.
              String key = ver.getDominantItem().getAPId()+"_"+ver.getRelationIdVal();
              int noOfAssoc = noAssocForMandatoryRelations.get(key) != null? noAssocForMandatoryRelations.get(key) : 0;
              noOfAssoc++;
              noAssocForMandatoryRelations.put(key,noOfAssoc);
            }
            else
              assocDetails.setMandatory(false);
        }
        
        // With includeLastAssigned, an ordered (OR) referenced item is replaced by its currently
        // assigned version.
        if(includeLastAssigned && referencedItem.getVersionStateVal() == APStateTP.OR )
           referencedItem = ApController.getCurrentlyAssignedItem(referencedItem.getAPId(), new ErrorCodeHolder());
        
        
        assocDetails.setDominantItem(ver.getDominantItem());
        assocDetails.setSubordonateItem(ver.getSubordinateItem());
        assocDetails.setAssociation((ApAssociation)ver);
      
      	
        // The referenced item is viewed at end of today if effective now, through its order action
        // if in state OR, and otherwise at its own start date.
        Date currentDate = DateTime.toEndOfDay(DateTime.getDate()); 
        if (currentDate.after(referencedItem.getStartDateVal()) && currentDate.before(referencedItem.getEndDateVal()))
        {
          ApContext apcontext = ApContext.New(null, currentDate,includePendingVers ? false : (referencedItem.getVersionStateVal() == APStateTP.AS));
          apcontext.setincludeProposals(true);
          referencedItem.setContext(apcontext);
        }
        else if(referencedItem.getVersionStateVal() == APStateTP.OR)
        {
          referencedItem.setOrderActionContext(referencedItem.getOrderActionVal());      
        }
        else
        {
          ApContext apcontext = ApContext.New(null, referencedItem.getStartDateVal(), true);
          apcontext.setincludeProposals(true);
          referencedItem.setContext(apcontext);
        }
        main = referencedItem.getMainItem();
         if (customersIds != null)
         {
           ApOwnerReference owner= referencedItem.getOwner();
           // The owner falls back to the main item's owner; the root customer id is collected only
           // when present.
           if( null == owner)
             owner = main.getOwner();
           String rootCustomerID= owner.getrootCustomerID();
           if( null != rootCustomerID)
             customersIds.add(rootCustomerID);
         }      		
        if(addressIDs != null)
        {
        	// The installation address falls back from the referenced item to its main item.
        	if(null != referencedItem .getInstallationAddressIdVal())
        		addressIDs.add(referencedItem.getInstallationAddressIdVal());
        	else if(null != main.getInstallationAddressIdVal())
        		addressIDs.add(main.getInstallationAddressIdVal());
        }                  	
            assocDetails.setReferencedProductOrderActionType(referencedItem.getOrderActionVal().getOrderTypeNameVal().getCode());
            assocDetails.setReferencedProductCustomerID(main.getCustomerIdVal());
            assocDetails.setReferencedProductName(main.getProductDefinition().getNameForGUIVal());
            assocDetails.setReferencedProductOrderID(main.getOrderAction().getorder().getOrderUnitIdVal());
            assocDetails.setReferencedProductOrderActionID(main.getOrderAction().getreferenceNumber()); 
            assocDetails.setReferencedProductServiceID(main.getServiceIdVal());
            assocDetails.setReferencedProductStatus(main.getStatus());        
            assocDetails.setReferenceRelationStatus(ver.getItemStatusVal().getCode());
            List<LocalizedRelation> locilizedRels = ver.getPCRelation().getLOCALIZED_RELATIONsVal();
            // Name and description come from the localized relation whose version matches; if
            // several match, the last one wins.
            for(LocalizedRelation locilizedRel : locilizedRels)
              if(ver.getPCRelation().getVersionIdVal() == locilizedRel.getversionIdVal())
              {
                assocDetails.setReferenceRelationName(locilizedRel.getnameTextVal());
                assocDetails.setReferencedRelationDescription(locilizedRel.getdescriptionVal());
              }
            assocDetails.setRelationEffectiveDate(ver.getFirstVersionStartDate()); 
            assocDetails.setReferencedSubproductServiceID(referencedItem.getServiceIdVal());
            assocDetails.setReferencedSubproductStatus(referencedItem.getStatus());           
            assocDetails.setReferencedSubroductName(referencedItem.getCatalogItem().getNameForGUIVal());
                                          
            associations.add(assocDetails);
            index ++;
            
            // Storing under the dominant AP id replaces any earlier DP entry for that product.
            if(iAsstype.equals("DP"))
            {
              dependentProductMap.put(assocDetails.getAssociation().getDominantItem().getAPId(), assocDetails);
            }
          }
         
        // Example: with a minimum quantity of 1, two mandatory associations for the same dominant
        // and relation give a count of 2 > 1, so neither is mandatory; a single one stays
        // mandatory. Entries whose referenced product status is CE keep the flag already set.
        for(int i=0;i<associations.size();i++)
        {
          AssociationDetails ad =  associations.get(i);
          if(!( APStatusTP.CE.getCode().equals(ad.getReferencedProductStatus())) && iAsstype.equals("AP") 
                &&    ad.getAssociation().getPCRelation().getIsMandatoryVal()== BooleanValTP.TRUE)
          {
            int noAssoc = noAssocForMandatoryRelations.get( ad.getAssociation().getDominantItem().getAPId()+"_"+ad.getAssociation().getPCRelation().getRelationIdVal()) != null ? noAssocForMandatoryRelations.get(ad.getAssociation().getDominantItem().getAPId()+"_"+ad.getAssociation().getPCRelation().getRelationIdVal()) : 0;
            if (noAssoc > calculateMinimumQuantity(ad.getAssociation().getPCRelation()))
              ad.setMandatory(false);
            else
              ad.setMandatory(true);
          }
        }
         return associations;
       }
       catch(Exception e)
       {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return new ArrayList<AssociationDetails>();
       }
      }


    
      /**
       * Uses the minimum quantity, falls back to the default quantity when the minimum is 0, and
       * to 1 when both are 0; e.g. minimum 0 and default 2 gives 2.
       */
      public static  int calculateMinimumQuantity( Relation rel)
      {
  	 int minQuantity = rel.getMinimumQuantityVal() == 0 ?   rel.getDefaultQuantityVal() : rel.getMinimumQuantityVal();
        if ( minQuantity == 0) minQuantity = 1;
        return minQuantity;
      }
    
}
