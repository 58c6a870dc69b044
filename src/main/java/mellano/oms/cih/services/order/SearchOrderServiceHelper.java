/*
 * Runs an order search in fixed phases and builds a map of OrderingSearchOrder results keyed by
 * order unit ID. execute first runs a native query built from the SearchAssist criteria, sort and
 * paging, then loads each returned OmOrder, its order actions and their assigned product items
 * into that shared map. Unless order-level-only is set, it then flags the actions that meet the
 * action and product criteria, removes cancelling, amended and withdrawn-amend actions (passing a
 * removed action's match to the action that replaces it), can drop unmatched actions, and fills
 * status text, titles and CRM address and customer maps. contextLocale and searchAssist are
 * dereferenced directly during the search, so both must be set before execute.
 */
package mellano.oms.cih.services.order;

import mellano.epi.datamanager.DataManager;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.datamanager.DataMapException;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.ListSetHolder;
import mellano.ofc.foundation.OpenFilterBase;
import mellano.ofc.foundation.OpenFilterSortValue;
import mellano.oms.apcore.ApItem;
import mellano.oms.api.ui.search.SearchUtility;
import mellano.oms.api.ui.searchassist.SearchAssist;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.NativeQuery;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.OrderActionParentRelationTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderUnitHolder;
import mellano.oms.oem.OmStatus;
import mellano.oms.oqs.OqsSearchOrder;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.ProductOfferDefinition;
import mellano.oms.services.common.CustomerAndAddressInformation;
import mellano.oms.services.datatypes.order.OrderingSearchOrder;
import mellano.oms.services.datatypes.orderaction.OrderingSearchOrderAction;

import com.mellano.cih.common.core.PaginationInfo;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.services.oms.lib.SearchInfo;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class SearchOrderServiceHelper 
{
  /**
   * Locale used for the query's language parameters, the decode sort subquery and the status
   * decodes in fillCurrentSituationField; querya dereferences it, so it must be set before
   * execute.
   */
  private Locale contextLocale;
  
  /////////////////////////////////////////////////////////
  //     oqs internal process helping data             //
  ///////////////////////////////////////////////////////
  
  private static final String QUOTE         = ",";
  /**
   * Parentheses and a space frame each action type's item list in search titles, and the comma
   * constant above separates items there and in situation strings.
   */
  private static final String OPENPARANTH   = "("; 
  private static final String CLOSEPARANTH  = ")"; 
  private static final String SPACE         = " ";
    
  
  //Order action User Action Codes
  private static final String UACTION_CODE_RESUME_NEGOTIATION 	= "RE";
  /**
   * These codes, with the resume code above, are added as available user actions by the two
   * fill...AvalaibleActions methods, one set for orders and one for order actions.
   */
  private static final String UACTION_CODE_CANCEL             	= "CA";
  private static final String UACTION_CODE_CANCEL_PARTIAL   	= "CP";
  private static final String UACTION_CODE_WITHDRAW_CANCEL   	= "WC";
  private static final String UACTION_CODE_DISCONTINUE       	= "DC";
  private static final String UACTION_CODE_AMEND             	= "AM";
  private static final String UACTION_CODE_EDIT_DETAILS     	= "ED";
  private static final String UACTION_CODE_TAKE_OVER        	= "TO";
  private static final String UACTION_CODE_RELINQUISH_ORDER 	= "RO";  
  private static final String UACTION_CODE_CANCEL_OFER          = "CO";
  private static final String UACTION_CODE_WITHDRAW_AMEND       = "WA";

    
  /////////////////////////////////////////////////////////
  //           oqs  Input data            //
  ///////////////////////////////////////////////////////
  protected SearchInfo searchInfo;
  /**
   * Handed to the filter when it is built and updated from the query results by querya.
   */
  protected PaginationInfo paginationInfo;
  /**
   * Criteria text appended by prepareWhereClause and added after the query's own where text;
   * querya appends to it and does not reset it.
   */
  protected StringBuffer whereClause;
  /**
   * When true, execute stops after loading orders, actions and items and setting the has-actions
   * flag, skipping matching, filtering, titles and CRM lookups.
   */
  protected boolean orderLevelOnly;
  protected boolean savedOnly;
  /**
   * Defaults to true; when set, unmatched actions are removed and analyzeOA hands a removed
   * matching action's match to the action that replaces it.
   */
  protected boolean orderActionMatchOnly;
  protected SearchAssist searchAssist;
  
  
  /////////////////////////////////////////////////////////
  //           Query results helping data               //
  ///////////////////////////////////////////////////////
  protected Collection queryaResults;
  
  /////////////////////////////////////////////////////////
  //           Results data                                     //
  ///////////////////////////////////////////////////////
  protected Map<String, OrderingSearchOrder> orderingSearchOrderStruct;
  /**
   * Order unit IDs in the order the query rows were read, one per loaded order; duplicate and
   * missing orders are not added.
   */
  protected ArrayList<String> ordersIds = new ArrayList<String>();
  /**
   * IDs returned by OrderingSearchOrder.addOmOrderActions, rebuilt on each retrieveOrderActions
   * call.
   */
  protected List<String> orderActionIds = new ArrayList<String>();
  /**
   * Keys passed to SearchAssist.createNewCihFilterInfo when querya builds the filter.
   */
  protected HashSet<String> searchUtilityIncludeKeys;
  /**
   * Sort names mapped to decode definitions; doOrderBy sorts such names by a decoded caption
   * column instead of the raw value.
   */
  protected Map<String, DecodeSortableColumnInfo> columnsToSortByDecodeDefinitionMap = new HashMap<String, DecodeSortableColumnInfo>();
  
  
  public void addSearchUtilityIncludeKey(String key) 
  {
    // Must be called before execute, because the key set is only read when querya builds the
    // filter.
    this.searchUtilityIncludeKeys.add(key);
  }

  
  
  /////////////////////////////////////////////////////////
  //              External data from CRM                   //
  ///////////////////////////////////////////////////////
  Map crmAddress;
  /**
   * Both CRM maps are filled by the last two steps of execute; they stay null when execute returns
   * early for an order-level-only search.
   */
  Map crmRootCustomers;
  
  
  /**
   * Starts with an empty where clause, result map and include key set; only action-level matching
   * is on by default.
   */
  public SearchOrderServiceHelper() 
  {
    whereClause = new StringBuffer();
    orderingSearchOrderStruct = new HashMap<String, OrderingSearchOrder>();
    searchUtilityIncludeKeys = new HashSet<String>();
   
    orderLevelOnly = false;
    savedOnly = false;
    orderActionMatchOnly = true;
  }
  
  
  /////////////////////////////////////////////////////////
  //              Process Phase I                          //
  ///////////////////////////////////////////////////////
  protected ErrorCode querya(String queryName) throws DataManagerException, CihBaseException, ParseException{
    // querya builds the filter from searchInfo, the SearchAssist criteria and sort and
    // paginationInfo, then assembles the native query and stores its rows in queryaResults. A
    // missing searchInfo is created here so the query name can be set on it.
    if (searchInfo == null) {
        searchInfo = new SearchInfo();
      }
    searchInfo.setQueryName("SearchOrderServiceOrdersOnly");
    
    OpenFilterBase filter = SearchUtility.getFilter(searchInfo, 
                                                    searchAssist.createNewCihFilterInfo(searchUtilityIncludeKeys), 
                                                    searchAssist.getSelectionCriteria().getSortCriteria(), 
                                                    paginationInfo, 
                                                    OqsSearchOrder.class);

    NativeQuery query = (NativeQuery) SearchUtility.getQuery(searchInfo);
    // Two positional parameters are added, each the upper-cased language of contextLocale, for
    // example "EN" for English.
    query.addParameter(contextLocale.getLanguage().toUpperCase());
    query.addParameter(contextLocale.getLanguage().toUpperCase());
    prepareWhereClause();
    searchAssist.addJoinTables(query); 
    
    // Registered before doOrderBy so a sort on OrderStatusCode orders by the decoded status
    // caption; a later call puts the same key again and replaces the entry.
    columnsToSortByDecodeDefinitionMap.put("OrderStatusCode", new DecodeSortableColumnInfoByDomain("OrderStatus", "OrderStatusDecode", "ORD.STATUS"));
    // Sorting is set up before the query runs, and it may add a select column to the query.
    doOrderBy(query, filter);
    query.setMaximumRowNum(filter.getMaxRows());
     
    // The assembled criteria are concatenated directly after the query's existing where text, with
    // no separator added here.
    query.setwhereClause(query.getwhereClause() + whereClause.toString());
    Collection results = SearchUtility.performQuery(searchInfo, query, filter);
    // Copies pagination data from the results into paginationInfo, then the rows are kept for
    // retrieveOrders.
    SearchUtility.populateCihPaginationFromResults(results, paginationInfo);
    
    queryaResults = results;
    return ErrorCode.successCN;
  }
  
  //example: query.setorderBy(" height desc, weight");
  public void doOrderBy(NativeQuery query, OpenFilterBase filter)
  {
    // Builds the ORDER BY text from the filter's DB sort values in sort-index order and sets it on
    // the query. Values not marked as DB fields are left out, and when none remain the method
    // returns without touching the query's order clause.
    ArrayList<OpenFilterSortValue> sorts = new ArrayList<OpenFilterSortValue>();
    List<OpenFilterSortValue> attrsList = filter.getSortValuesList();
    
    //copy only the DB relevant sort elements to the new list.
    for(OpenFilterSortValue attrVal : attrsList) 
    {
      if(attrVal.getIsDbField()) 
      {
        sorts.add(attrVal);
      }
    }
    if(sorts.size() == 0)
    {
      return;//nothing to sort by in DB level, return.
    }
    //sort the elements in the new list by their sort index.
    Collections.sort(sorts, new Comparator<OpenFilterSortValue>() {
        // Ascending by sort index; values with indexes 3, 1 and 2 come out as 1, 2, 3.
        public int compare(OpenFilterSortValue o1, OpenFilterSortValue o2) {
            int val1 = o1.getSortIndex();
            int val2 = o2.getSortIndex();
            return ( val1 - val2 ); } } );
        
    Iterator it = sorts.iterator();
    StringBuffer orderClauseBuilder = new StringBuffer();
    while(it.hasNext())
    {
      OpenFilterSortValue val = (OpenFilterSortValue)it.next();
      
      if(val.getIsDbField())
      {
        // Decode sort: the caption subquery is added as a select column and the order term names
        // its alias, for example " OrderStatusDecode DESC" for a descending OrderStatusCode sort.
        if(columnsToSortByDecodeDefinitionMap.containsKey(val.getName()))
        {
          DecodeSortableColumnInfo dsci = columnsToSortByDecodeDefinitionMap.get(val.getName());
          query.addColumn(dsci.getSelectClauseSql(contextLocale));
          orderClauseBuilder.append(dsci.getOrderClauseSql(contextLocale, val.getIsAscending()));  
          orderClauseBuilder.append(",");
        }
        else //if not a decode-sorted column, add the column alias & ASC / DESC qualifier as is.
        {
          // Other DB fields use the filter's own sorting string, which carries the column alias
          // and direction.
          orderClauseBuilder.append(val.getSortingString());
          orderClauseBuilder.append(",");
        }
        
      }
    }
    // Each term was followed by a comma, so cutting at the last comma drops only the trailing one:
    // "a ASC,b DESC," becomes "a ASC,b DESC".
    String fullClause = orderClauseBuilder.toString();
    if(fullClause.length() > 0) 
    {
      query.setorderBy(fullClause.substring(0, fullClause.lastIndexOf(",")));
    }
  }
  
  
  /**
   * Loads the OmOrder for a result row by primary key and registers it once. A repeated order unit
   * ID returns early, and an ID with no stored order is printed to standard output and skipped, so
   * ordersIds and the map keys stay in step.
   */
  protected void addOrderToStructure(OqsSearchOrder oqsSearchOrder) throws DataMapException, DataManagerException
  {
    String oId = oqsSearchOrder.getOrderUnitID();
    if(orderingSearchOrderStruct.containsKey(oId))
    {
      return;
    }
    
    DataManager dm = DataManagerFactory.get();
    // One primary-key lookup per new order, so the number of lookups equals the number of distinct
    // order IDs in the rows.
    OmOrder omOrder = (OmOrder) dm.queryByPrimaryKey(OmOrder.class, oId);
    
    if(omOrder == null) 
    {
      System.out.println("OmOrder Not found: " + oId);
      return;
    }
    
    OrderingSearchOrder orderingSearchOrder = new OrderingSearchOrder();
    orderingSearchOrder.setOmOrder(omOrder);
     
    orderingSearchOrderStruct.put(oId, orderingSearchOrder);
    ordersIds.add(oId);
  }
  

  
  /**
   * Appends three criteria groups in this order: the user criteria, the join criteria, then the
   * constant criteria, all into the shared whereClause buffer.
   */
  protected void prepareWhereClause() throws ParseException{
    whereClause.append(searchAssist.addCriteriaToTheClause());
    whereClause.append(searchAssist.addJoinCriteriaToTheClause());
    whereClause.append(searchAssist.addConstantCriteriaToTheClause());
  }
  
 
  /////////////////////////////////////////////////////////
  //             Process Phase II Retrieve (data)         //
  ///////////////////////////////////////////////////////
  protected void retrieveOrders() throws DataManagerException{
    // Turns each query row into a loaded order in row order; queryaResults must already be filled
    // by querya.
    Iterator iterator = queryaResults.iterator();
    while (iterator.hasNext()) 
    {
      OqsSearchOrder oqsSearchOrder = (OqsSearchOrder) iterator.next();
      addOrderToStructure(oqsSearchOrder);

    }
  }
  
 
  /**
   * Collects the order actions of every loaded order; the ID list is cleared first so repeated
   * calls do not duplicate entries.
   */
  protected void retrieveOrderActions() throws DataManagerException
  {
    orderActionIds.clear();
    // The result map is a HashMap, so orders here and in later phases are visited in hash order,
    // not query order.
    Iterator iterator = orderingSearchOrderStruct.values().iterator();
    while (iterator.hasNext()) 
    {
      OrderingSearchOrder orderingSearchOrder = (OrderingSearchOrder) iterator.next();
      orderActionIds.addAll(retrieveOrderActionForOrder(orderingSearchOrder));
    }
  }
  
  /**
   * Fetches the order's child order actions into a list typed to OmOrderAction; when
   * getAllChildren returns errorCN the order gets no actions and an empty list is returned.
   */
  protected List<String> retrieveOrderActionForOrder(OrderingSearchOrder orderingSearchOrder) 
  throws DataManagerException
  {
    List<String> oaIDs = new ArrayList<String>();
    OmOrder omOrder = orderingSearchOrder.getOmOrder();
    ListSet orderActions = new TypedListSet(OmOrderAction.class);
    ListSetHolder orderActionsH = new ListSetHolder(orderActions);
    if(!omOrder.getAllChildren(orderActionsH, false).equals(ErrorCode.errorCN)) 
    {
      oaIDs.addAll(orderingSearchOrder.addOmOrderActions(orderActionsH.value));
    }
    return oaIDs;
  }


  
  /**
   * Attaches each action's assigned product item after setting its context by version state: an AS
   * item gets a snapshot context at its own start date, an OR item takes its order action's
   * context, and any other state is attached unchanged. Actions without an item keep none.
   */
  protected void retrieveAssignedProducts() throws DataManagerException
  {
    OrderingSearchOrder orderingSearchOrder = null;
    Iterator oIterator = orderingSearchOrderStruct.values().iterator();
    while(oIterator.hasNext()) {
      orderingSearchOrder = ( OrderingSearchOrder ) oIterator.next();
      Iterator soaIterator = orderingSearchOrder.getOrderingSearchOrderActions().iterator();
      while ( soaIterator.hasNext() ) 
      {
        OrderingSearchOrderAction orderingSearchOrderAction =
          (OrderingSearchOrderAction) soaIterator.next();
          if(!orderingSearchOrderAction.getOmOrderAction().getStatus().equals(OrderActionStatusTP.FI))
         {}
          ApItem apItem = orderingSearchOrderAction.getOmOrderAction().getAPITEM_RELVal();
          if(apItem != null) 
          {
            ///if AS - so fill snapshot values
            if(apItem.getVersionStateVal() == APStateTP.AS)
            {
              apItem.setContext(null, apItem.getStartDateVal(), true);
            }
            else if(  apItem.getVersionStateVal() == APStateTP.OR) 
            {
              //if OR - use the context of the item's order action
              apItem.setOrderActionContext(apItem.getOrderActionVal());
            }
            orderingSearchOrderAction.setApItem(apItem);
          }
      }
    }
  }
  
  /**
   * Builds each order's search title from its actions grouped by the English decode of their type.
   * The TreeMap keeps types in string order and item names are sorted within each type. Example:
   * actions of decoded types T (items B then A) and S (no named item) give "S() T(A,B) ", with a
   * trailing space.
   */
  protected void fillOrderSearchTitle() throws DataManagerException 
  {
    OrderingSearchOrderAction orderingSearchOrderAction = null;
    
    //reuse the same maps.
    Map<String, List<String>> oaTypeToOaItems = new TreeMap<String, List<String>>();
    // The map and this builder are created once and cleared for each order.
    StringBuilder fullTitle = new StringBuilder();
   
    for(OrderingSearchOrder orderingSearchOrder : orderingSearchOrderStruct.values() ) 
    {
      //reset the maps
      oaTypeToOaItems.clear();
      
      Iterator soaIterator = orderingSearchOrder.getOrderingSearchOrderActions().iterator();
      while ( soaIterator.hasNext() ) 
      {
        orderingSearchOrderAction = (OrderingSearchOrderAction) soaIterator.next();
        addOAItemsToTitleMap(orderingSearchOrderAction, oaTypeToOaItems);
      }
      
      List<String> oaItems = null;
      fullTitle.setLength(0);
      
      for(Map.Entry<String, List<String>> oaType : oaTypeToOaItems.entrySet()) 
      {
        oaItems = oaType.getValue();
       
        fullTitle.append(oaType.getKey());
        fullTitle.append(OPENPARANTH);//append (
        
        if(oaItems.size() > 0)
        {
          Collections.sort(oaItems);
        
          for(String itemName : oaItems) 
          {
            fullTitle.append(itemName);
            fullTitle.append(QUOTE);
          }
          // Drops the comma after the last item; skipped when a type has no items, so "()" stays
          // intact.
          fullTitle.setLength(fullTitle.length() -1);//remove last comma
        }
        fullTitle.append(CLOSEPARANTH);//append )
        fullTitle.append(SPACE);
      }
      orderingSearchOrder.setSearchTitle(fullTitle.toString());
    }
  }
  
  /**
   * Adds the action's type to the map even when no item name follows, which is how a type can
   * appear with empty parentheses. The key is decoded in English, not in contextLocale.
   */
  private void addOAItemsToTitleMap(OrderingSearchOrderAction orderingSearchOrderAction, Map<String, List<String>> titles)
  {
    ActionTypeTP.ActionType oaType = orderingSearchOrderAction.getOmOrderAction().getorderTypeName();
    String orderActionType = oaType.getDecode(java.util.Locale.ENGLISH);
    List<String> items = titles.get(orderActionType);
    if(items == null)
    {
      items = new ArrayList<String>();
      titles.put(orderActionType, items);
    }
    ApItem apItem = orderingSearchOrderAction.getApItem();
    // Null and fictitious items add no name; PR actions use the offer's GUI name, others the
    // product name when it is not null.
    if(apItem != null && !apItem.isFictitious()) 
    {
      //for PR order actions use the offer name, otherwise the product name
      if(oaType.equals(ActionTypeTP.PR)) 
      {
        items.add(apItem.getPcOffer().getNameForGUIVal());
      }
      else if(apItem.getProductName() != null) 
      {
        items.add(apItem.getProductName());
      }
    }
  }
  
  /**
   * Copies each attached item's owner onto its action; actions without an item are left alone.
   */
  protected void retrieveApOwners() throws DataManagerException{
    Iterator oIterator = orderingSearchOrderStruct.values().iterator();
    while ( oIterator.hasNext()) 
    {
      OrderingSearchOrder orderingSearchOrder =
            ( OrderingSearchOrder ) oIterator.next();
      Iterator soaIterator = orderingSearchOrder.getOrderingSearchOrderActions().iterator();
      while ( soaIterator.hasNext() ) 
      {
        OrderingSearchOrderAction orderingSearchOrderAction = (OrderingSearchOrderAction)
        soaIterator.next();
        
        ApItem apItem = orderingSearchOrderAction.getApItem();
        if(apItem != null) 
        {
          orderingSearchOrderAction.setApQwnReference(apItem.getOwner());
        }
      }
    }
  }
 
  
  /////////////////////////////////////////////////////////
  //             Process Phase III                          //
  ///////////////////////////////////////////////////////
  protected void sortOrders(){
    return;
  }
  
 
  /////////////////////////////////////////////////////////
  //             Process Phase IV                          //
  ///////////////////////////////////////////////////////
  protected void populateExternalInformation () {
    return;
  }
  

  /**
   * Adds order-level user action codes from the OmOrder permission checks. The four checks inside
   * the try block share one handler, so an exception in one skips the checks after it, keeps codes
   * already added, and still lets the checks below run.
   */
  protected void fillOrderAvalaibleActions() {
    Iterator iterator = orderingSearchOrderStruct.values().iterator();
    while ( iterator.hasNext()) 
    {
      OrderingSearchOrder orderingSearchOrder = ( OrderingSearchOrder ) iterator.next();
      OmOrder omOrder = orderingSearchOrder.getOmOrder();
    
      if(omOrder.isValidForResume()) 
      {
        orderingSearchOrder.addUserAction(UACTION_CODE_RESUME_NEGOTIATION);
      }
      
      try {
				if(omOrder.isCancelAllowd()) 
        {
          orderingSearchOrder.addUserAction(UACTION_CODE_CANCEL);
        }
			  if(omOrder.isCancelPartialAllowed()) 
        {
          orderingSearchOrder.addUserAction(UACTION_CODE_CANCEL_PARTIAL);
        }

				if(omOrder.isRelinquishAllowed()) 
        {
          orderingSearchOrder.addUserAction(UACTION_CODE_RELINQUISH_ORDER);
        }
			  if(omOrder.isTakeOverAllowed()) 
        {
          orderingSearchOrder.addUserAction(UACTION_CODE_TAKE_OVER);
        }
			} catch (Exception e) {
				e.printStackTrace();
			}

      if(omOrder.isWithdrawCancelAllowed()) 
      {
        orderingSearchOrder.addUserAction(UACTION_CODE_WITHDRAW_CANCEL);
      }
    
      if(omOrder.isDiscontinueAllowed()) 
      {
        orderingSearchOrder.addUserAction(UACTION_CODE_DISCONTINUE);
      }

      if(omOrder.isEditDetailsAllowed()) 
      {
        orderingSearchOrder.addUserAction(UACTION_CODE_EDIT_DETAILS);
      }
    
    
    }
  }
  
  
  /**
   * Sets the indicator only to true, for orders that loaded at least one action; orders without
   * actions keep their existing value.
   */
  protected void fillSetOrderActionsIndicator() {
    //At this point, order actions needed only to set indicator, 
    //not included in results.
    Iterator oIterator = orderingSearchOrderStruct.values().iterator();
    while (oIterator.hasNext())     {
      OrderingSearchOrder orderingSearchOrder = ( OrderingSearchOrder ) oIterator.next();
      if (orderingSearchOrder.getOrderingSearchOrderActions().size() > 0) {
        orderingSearchOrder.setHasOrderActions(true);
      }
    }
  }
  
  
  /**
   * Removes actions that analyzeOA marks as replaced. analyzeOA returns null to keep an action, a
   * single space to remove it alone, or an order unit ID to remove it and pass its match to the
   * action with that ID. The second pass sets matchCriteria on remaining actions whose ID was
   * recorded; if that action was itself removed, nothing is marked.
   */
  protected void filterAmendedAndCanceledAndDiscontinuedOA(){
    Collection orderingSearchOrders = orderingSearchOrderStruct.values();
    OrderingSearchOrderAction orderingSearchOrderAction = null;
    String orderUnitID;
    String oaID = null;
    HashMap<String, Boolean> matchOA = new HashMap<String, Boolean>();
    
    Iterator oIterator = orderingSearchOrders.iterator();
    while ( oIterator.hasNext()) 
    {
      OrderingSearchOrder orderingSearchOrder = (OrderingSearchOrder) oIterator.next();
      Iterator soaIterator = orderingSearchOrder.getOrderingSearchOrderActions().iterator();
      while ( soaIterator.hasNext() ) 
      {
        orderingSearchOrderAction = (OrderingSearchOrderAction) soaIterator.next();
        OmOrderAction oa = orderingSearchOrderAction.getOmOrderAction();   
        // The iterator's remove is used so actions can be dropped while walking the order's list.
        if((orderUnitID = analyzeOA(oa, orderingSearchOrderAction.isMatchCriteria(), false)) != null)
        {
          soaIterator.remove();
          if(!orderUnitID.equals(" ")) 
          {//valid matching oa
            matchOA.put(orderUnitID, true);
          }
        }
      }//iterate soa
      
      //mark the remaining soa that replace a removed matching oa as matching
      if(matchOA.size() > 0)
      {
        Iterator soaIterator1 = orderingSearchOrder.getOrderingSearchOrderActions().iterator();
        while ( soaIterator1.hasNext() ) 
        {
          orderingSearchOrderAction = ( OrderingSearchOrderAction ) soaIterator1.next();
          oaID = orderingSearchOrderAction.getOmOrderAction().getOrderUnitIdVal();
          if(matchOA.get(oaID) != null) 
          {
            orderingSearchOrderAction.setMatchCriteria(true);
          }
        }
      }
    }//iterate oo
  }

  /**
   * Decides whether an action is removed and, when action-level matching is on and the action
   * matched, which action inherits its match. Parent relation CA returns the parent order unit ID;
   * status AM or BA returns the first amending action that is not itself amended; a withdrawn
   * amend recurses into its parent action with isWithdrawAmend set. Otherwise it returns a single
   * space if any check applied, or null.
   */
  private String analyzeOA(OmOrderAction oa, boolean isMatching, boolean isWithdrawAmend)
  {
    List amendingOA = null;
    ListSetHolder oOrderActions = new ListSetHolder();
    boolean isRemovable = false;
    
    if(oa.getParentRelationVal().equals(OrderActionParentRelationTP.CA)) 
    {
      isRemovable = true;
      if(isOrderActionMatchOnly() && isMatching) 
      {
        return oa.getParentOrderUnitIdVal();//this is the oa that has the relation CA!
      }
      
    }
    
    if(this.isOaAmended(oa)) 
    {
      isRemovable = true;
      if(this.isOrderActionMatchOnly() && isMatching)  
      {
        oa.getAmendingOA(oOrderActions);
        amendingOA = (List)oOrderActions.value;
        // The loop reassigns oa, so if every amending action is itself amended, the checks below
        // run on the last one examined.
        for(Iterator amendingIt = amendingOA.iterator(); amendingIt.hasNext() ; ) 
        {
          oa = ( OmOrderAction ) amendingIt.next();
          if(!isOaAmended(oa)) 
          {
            return oa.getOrderUnitIdVal();
          }
        }
      }
    }
    
    if(isOaWithdrawAmend(oa)) 
    {
      isRemovable = true;
      if(isOrderActionMatchOnly() && isMatching)  
      {
        OmOrderUnitHolder oaParentH = new OmOrderUnitHolder();
        oa.getParentOrderUnit(oaParentH);
        
        // Recursion only happens when the parent unit is an order action; any other parent leaves
        // the result to the checks below.
        if(oaParentH.value instanceof OmOrderAction) 
        {
          return this.analyzeOA((OmOrderAction)oaParentH.value, isMatching, true);
        }
      }
    }
    // Only true in the recursive call, where the parent action's ID is returned unless an earlier
    // check in that call already returned.
    if(isWithdrawAmend) 
    {
      isRemovable = true;
      return oa.getOrderUnitIdVal();//this is the amending that we withdraw.
    }
    
    return isRemovable ? " " : null;
  }
  
  /**
   * An action counts as amended when its status is AM or BA.
   */
  private boolean isOaAmended(OmOrderAction oa) 
  {
    return (oa.getStatus().equals(OrderActionStatusTP.AM) || 
    oa.getStatus().equals(OrderActionStatusTP.BA));
  }
  
  /**
   * A withdrawn amend is an action related to its parent by AM whose status is CA, TC or DC.
   */
  private boolean isOaWithdrawAmend(OmOrderAction oa) 
  {
    return (oa.getParentRelationVal().equals(OrderActionParentRelationTP.AM)) && 
    (oa.getStatus().equals(OrderActionStatusTP.CA) || oa.getStatus().equals(OrderActionStatusTP.TC) || 
    oa.getStatus().equals(OrderActionStatusTP.DC));
  }

  
  /**
   * Removes every action whose matchCriteria is false; execute calls it only with action-level
   * matching on, after the flags are set and moved by the amend filter.
   */
  protected void filterOutUnMatchedOrderActions(){
   
    Collection iItems = orderingSearchOrderStruct.values();
    Collection oaItems = null;
    Iterator oIterator = iItems.iterator();
    while ( oIterator.hasNext()) 
    {
      OrderingSearchOrder orderingSearchOrder = (OrderingSearchOrder) oIterator.next();
      oaItems = orderingSearchOrder.getOrderingSearchOrderActions();
      Iterator soaIterator = oaItems.iterator();
      while ( soaIterator.hasNext() ) 
      {
        OrderingSearchOrderAction orderingSearchOrderAction = (OrderingSearchOrderAction)
        soaIterator.next();
        if(!orderingSearchOrderAction.isMatchCriteria()) 
        {//this order action not valid for result.
          soaIterator.remove();
        }
      }
    }
  }
  

  /**
   * Joins the context-locale decodes of each action's current statuses with commas, for example
   * "A,B" for two statuses; the buffer is reused and reset for each action.
   */
  protected void fillCurrentSituationField(){
    StringBuffer situation = new StringBuffer();
    Iterator oIterator = orderingSearchOrderStruct.values().iterator();
    while ( oIterator.hasNext()) 
    {
      OrderingSearchOrder orderingSearchOrder = ( OrderingSearchOrder ) oIterator.next();
      Iterator soaIterator = orderingSearchOrder.getOrderingSearchOrderActions().iterator();
      while ( soaIterator.hasNext() ) 
      {
        situation.setLength(0);
        OrderingSearchOrderAction orderingSearchOrderAction = (OrderingSearchOrderAction)
        soaIterator.next();
        OmOrderAction omOrderAction = orderingSearchOrderAction.getOmOrderAction();
        
        ListSet statuses = omOrderAction.getCurrentStatusVal();
        Iterator it = statuses.iterator();
        while(it.hasNext()) 
        {
          OmStatus status = (OmStatus)it.next();
          situation.append(status.getOaStatusVal().getDecode(this.getContextLocale()));
          situation.append(QUOTE);
        }
        // Trims the trailing comma left after the last status.
        if(situation.length() > 1) 
        {
          situation.delete(situation.length()-1, situation.length());
        }
        orderingSearchOrderAction.setCurrentSituation(situation.toString());
      }
    }
  }
  
  /**
   * Sets each action's matchCriteria from the search criteria: it starts false and becomes true
   * only when every action field and every item field matches. An action with no item, or a
   * fictitious one, stays unmatched even when its own fields match.
   */
  protected void fillMatchIndicator() 
  {
    Collection orderingSearchOrders = orderingSearchOrderStruct.values();
    ApItem item = null;
    ProductOfferDefinition offerDefinition = null;
    PcProductDefinition prodDefinition = null;
    String serviceID = null;
    // Boolean.valueOf gives true only for "true" in any case; a missing filter value yields false
    // and turns off the active-only check.
    boolean isActiveInd = Boolean.valueOf((String) searchAssist.getFistFilterObject("ActiveOrderActions"));
    
    Iterator oIterator = orderingSearchOrders.iterator();
    while ( oIterator.hasNext()) 
    {
      OrderingSearchOrder orderingSearchOrder = ( OrderingSearchOrder ) oIterator.next();
      Iterator soaIterator = orderingSearchOrder.getOrderingSearchOrderActions().iterator();

      while ( soaIterator.hasNext() ) 
      {
        OrderingSearchOrderAction orderingSearchOrderAction = (OrderingSearchOrderAction) soaIterator.next();
        OmOrderAction omOrderAction = orderingSearchOrderAction.getOmOrderAction();
        
        orderingSearchOrderAction.setMatchCriteria(false);
        // Any failed check moves to the next action with matchCriteria left false; with the
        // active-only filter on, inactive actions fail here.
        if((isActiveInd && omOrderAction.getIsActiveVal().equals(BooleanValTP._0)) ||
        (!searchAssist.isMatching("OrderActionID", omOrderAction.getreferenceNumber())) ||
        (!searchAssist.isMatching("OrderActionTypeCode", omOrderAction.getorderTypeName().getCode())) ||
        (!searchAssist.isMatching("OrderActionStatusCode", omOrderAction.getStatus().getCode())) ||
        (!searchAssist.isMatchingIgnoreTime("OrderActionApplicationDate", omOrderAction.getapplicationDate())) ||
        (!searchAssist.isMatchingIgnoreTime("OrderActionDueDate", omOrderAction.getDueDate())) ||
        (!searchAssist.isMatchingIgnoreTime("OrderActionServiceRequiredDate", omOrderAction.getserviceRequiredDate())) ||
        (!searchAssist.isMatching("AssignedProductSubscriptionGroupID", omOrderAction.getcustomerId()))) {
          //at this point, this order is not match to the shelch criteria (from AND factor)
          //so it's no match
          continue;
        }
        item = orderingSearchOrderAction.getApItem();
        if(item != null && !item.isFictitious()) 
        {
          serviceID = item.getServiceIdVal();//snapshot value
          // A null service ID, product definition or offer definition is matched as a single space
          // rather than null.
          if(!searchAssist.isMatching("AssignedProductServiceID", serviceID != null? serviceID : " ")) 
          {
            continue;
          }
          prodDefinition = item.getProductDefinition();
          if(!searchAssist.isMatching("AssignedProductCatalogProductName", 
          (prodDefinition != null? prodDefinition.getNameForGUIVal() : " "))) 
          {
            continue;
          }
          offerDefinition = item.getPcOffer();
          if(!searchAssist.isMatching("AssignedProductCatalogOfferName", 
          (offerDefinition != null? offerDefinition.getNameForGUIVal() : " "))) 
          {
            continue;
          }
          String assignedProductID = item.getAPId();
          if(!searchAssist.isMatching("AssignedProductID", assignedProductID)) 
          {
            continue;
          }
          //So the order action match all the AND factor
          orderingSearchOrderAction.setMatchCriteria(true);
        }//end if item
      }//end order action iteration
    }
  }
  
  /**
   * Gathers the address IDs of every order's assigned products and resolves them in one lookup
   * into crmAddress.
   */
  protected void populateExternalInformationForInstallAddress(){
    
    Collection orderingSearchOrders = orderingSearchOrderStruct.values();
    ListSet ids = new TypedListSet(String.class);
    Iterator oIterator = orderingSearchOrders.iterator();
    while ( oIterator.hasNext()) 
    {
      OrderingSearchOrder orderingSearchOrder = ( OrderingSearchOrder ) oIterator.next();
      ids.addAll(orderingSearchOrder.getAddressIdListForAps());
    }
    crmAddress = CustomerAndAddressInformation.getAddressesForAddressIDs(ids);
  }
  
  /**
   * Gathers each order's root customer ID and resolves them in one lookup into crmRootCustomers.
   */
  protected void populateExternalInformationForCustomerName(){

    Collection orderingSearchOrders = orderingSearchOrderStruct.values();
    ListSet rootCustomerIds = new TypedListSet(String.class);
    Iterator oIterator = orderingSearchOrders.iterator();
    while ( oIterator.hasNext()) 
    {
      OrderingSearchOrder orderingSearchOrder = ( OrderingSearchOrder ) oIterator.next();
      rootCustomerIds.add(orderingSearchOrder.getOmOrder().getrootCustomerIdVal());
    }
    crmRootCustomers = CustomerAndAddressInformation.getRootCustomersForRootCustomerIDs(rootCustomerIds);
    
  }
  
  /**
   * Adds action-level user action codes from the OmOrderAction permission checks, each evaluated
   * on its own; cancel is checked with isCancelAllowed(true).
   */
  protected void fillOrderActionsAvalaibleActions() {
    Iterator oIterator = orderingSearchOrderStruct.values().iterator();
    while ( oIterator.hasNext()) 
    {
      OrderingSearchOrder orderingSearchOrder = ( OrderingSearchOrder ) oIterator.next();
      Iterator soaIterator = orderingSearchOrder.getOrderingSearchOrderActions().iterator();
      while ( soaIterator.hasNext() ) 
      {
        OrderingSearchOrderAction orderingSearchOrderAction =
          (OrderingSearchOrderAction) soaIterator.next();
          OmOrderAction omOrderAction = orderingSearchOrderAction.getOmOrderAction();
        
          if(omOrderAction.isValidForResume()) 
          {
            orderingSearchOrderAction.addUserAction(UACTION_CODE_RESUME_NEGOTIATION);
          }
               
          if(omOrderAction.isCancelAllowed(true)) 
          {
            orderingSearchOrderAction.addUserAction(UACTION_CODE_CANCEL);
          }
          
          if(omOrderAction.isCancelOfferAllowed()) 
          {
            orderingSearchOrderAction.addUserAction(UACTION_CODE_CANCEL_OFER);
          }
          
          if(omOrderAction.isWithdrawCancelAllowed()) 
          {
            orderingSearchOrderAction.addUserAction(UACTION_CODE_WITHDRAW_CANCEL);
          }
          if(omOrderAction.isDiscontinueAllowed()) 
          {
            orderingSearchOrderAction.addUserAction(UACTION_CODE_DISCONTINUE);
          }
          if(omOrderAction.isValidForAmend()) 
          {
            orderingSearchOrderAction.addUserAction(UACTION_CODE_AMEND);
          }
          
          if(omOrderAction.isValidForWithdrawAmend()) 
          {
            orderingSearchOrderAction.addUserAction(UACTION_CODE_WITHDRAW_AMEND);
          }

          if(omOrderAction.isEditAllowed()) 
          {
            orderingSearchOrderAction.addUserAction(UACTION_CODE_EDIT_DETAILS);
          }
      }
    }
  }
  
  
  /////////////////////////////////////////////////////////
  //             Facede                                        //
  ///////////////////////////////////////////////////////
  public ErrorCode execute() throws CihBaseException, DataManagerException, ParseException 
  {
    //Phase I -   The main fetch query of the orders, data is stored in a collection
    querya("SearchOrderServiceOrdersOnly");
    
    //Phase II - retrieve 1. orders (from query result),
    //                              2.orderactions,
    //                              3.apitems
    retrieveOrders();
    // Actions are read from the orders loaded just above and items from those actions, so these
    // three calls must keep this order.
    retrieveOrderActions();
    retrieveAssignedProducts();


    //Phase III - order sorting
    sortOrders();

    //Phase IV - fill information currently not provided with DB query
    populateExternalInformation();  

    //retrieve order actions flag
    fillSetOrderActionsIndicator();

    //in order level only, no more steps
    if (isOrderLevelOnly()) 
    {
      // Order-level-only searches return here, so match flags, status text, titles and CRM maps
      // are left unset.
      return ErrorCode.successCN;
    }

    // Match flags must exist before the amend filter, which moves a removed action's flag to its
    // replacement.
    fillMatchIndicator();      

    filterAmendedAndCanceledAndDiscontinuedOA();    
   
    if ( isOrderActionMatchOnly()) 
    {
       // Unmatched actions are dropped only after the amend filter has moved flags, so a replacing
       // action is kept.
       filterOutUnMatchedOrderActions();
    }
    
    fillCurrentSituationField();

    //Phase V - post fill information that is not 
    //affecting the list filteration
    //fill order search title
    //all order actions of the last step are retrieved -> title is better to be
    //filled in this point.
    fillOrderSearchTitle();  
    // CRM lookups run last, so they cover only the items and orders that survived filtering.
    populateExternalInformationForInstallAddress();
    populateExternalInformationForCustomerName();
   
    return ErrorCode.successCN;
  }

  
  /////////////////////////////////////////////////////////
  //             getters & setters  Section               //
  ///////////////////////////////////////////////////////
  public boolean isOrderLevelOnly() {
    return orderLevelOnly;
  }
  
  public void setOrderLevelOnly(boolean inOrderLevelOnly) {
    orderLevelOnly = inOrderLevelOnly;
  }
  
  public boolean isOrderActionMatchOnly() {
    return orderActionMatchOnly;
  }
  
  public void setOrderActionMatchOnly(boolean inOrderActionMatchOnly) {
    orderActionMatchOnly = inOrderActionMatchOnly;
  }     

  public boolean isSavedOnly() {
    return savedOnly;
  }
  
  public void setSavedOnly(boolean inSavedOnly) {
    savedOnly = inSavedOnly;
  }
  
  public SearchAssist getSearchHelper() {
    return searchAssist;
  }
  
  public void setSearchHelper(SearchAssist inSearchHelper) {
    searchAssist = inSearchHelper;
  }
  
  public void setSearchInfo(SearchInfo inSearchInfo) {
    this.searchInfo = inSearchInfo;
  }
  
  public void setPaginationInfo(PaginationInfo inPaginationInfo) {
    this.paginationInfo = inPaginationInfo;
  }
  
  /**
   * Returns the live result map, not a copy.
   */
  public Map getOrderingSearchOrderStruct() {
    return orderingSearchOrderStruct;
  }

  public void setOrderingSearchOrderStruct(Map<String, OrderingSearchOrder> inOrderingSearchOrderStruct) {
    orderingSearchOrderStruct = inOrderingSearchOrderStruct;
  }
  
  public StringBuffer getWhereClause() {
    return whereClause;
  }
  
  public void setWhereClause(StringBuffer inWhereClause) {
    whereClause = inWhereClause;
  }
  
  public Map getCrmRootCustomers() {
      return crmRootCustomers;
  }
  
  public Map getCrmAddress() {
    return crmAddress;
  }

  public Locale getContextLocale() 
  {
    return contextLocale;
  }

  public void setContextLocale(Locale inContextLocale) 
  {
    this.contextLocale = inContextLocale;
  }
    
  /**
   * Returns the live ID list, not a copy.
   */
  public ArrayList getOrdersIds() {
      return ordersIds;
  }
  
  
  public Map<String, DecodeSortableColumnInfo> getColumnsToSortByDecodeDefinitionMap() 
  {
    return this.columnsToSortByDecodeDefinitionMap;
  }
  
  /**
   * querya puts an entry into this map, so a replacement must accept put.
   */
  public void setColumnsToSortByDecodeDefinitionMap(Map<String, DecodeSortableColumnInfo> sortColumnsByDecodeDefinitionMap) 
  {
    this.columnsToSortByDecodeDefinitionMap = sortColumnsByDecodeDefinitionMap;
  }
  
  //hold data and build sql strings 
  interface DecodeSortableColumnInfo {
    /**
     * Pairs a select column with an order term; doOrderBy adds the column before using the term,
     * since the term refers to the column's alias.
     */
    String getSelectClauseSql(Locale contextLocale);
    String getOrderClauseSql(Locale contextLocale, boolean isAscending);
  }
  
  /**
   * Decode sort based on a domain: the subquery reads the caption whose decode ID is the domain
   * name, an underscore and the column's value, in the context language, under an alias the order
   * term uses.
   */
  public static class DecodeSortableColumnInfoByDomain implements DecodeSortableColumnInfo {
    
    private String domainName;
    private String decodeColumnAliasName;
    private String columnName;
    
    public DecodeSortableColumnInfoByDomain(String domainName, String decodeColumnAliasName, String columnName) {
      
      this.domainName = domainName;
      this.decodeColumnAliasName = decodeColumnAliasName;
      this.columnName = columnName;
    }
    
    /**
     * Builds a term of the alias and direction, for example " OrderStatusDecode ASC"; the locale
     * does not affect it.
     */
    public String getOrderClauseSql(Locale contextLocale, boolean isAscending) {
      StringBuffer sortClauseSql = new StringBuffer();
      sortClauseSql.append(" ").append(getDecodeColumnAliasName()).append(" ");
      if(isAscending) {
        sortClauseSql.append("ASC");
      }
      else {
        sortClauseSql.append("DESC");
      }
      
      return sortClauseSql.toString();
    }


    public String getSelectClauseSql(Locale contextLocale) 
    {
      final String selectClauseSql  = "(select caption from TBDECODE where decode_id = '%s'||'_'||%s and language_id= '%s') as %s";
      // For domain OrderStatus, column ORD.STATUS, alias OrderStatusDecode and English, this gives
      // "(select caption from TBDECODE where decode_id = 'OrderStatus'||'_'||ORD.STATUS and
      // language_id= 'EN') as OrderStatusDecode".
      return String.format(selectClauseSql, getDomainName(), getColumnName(), contextLocale.getLanguage().toUpperCase(), getDecodeColumnAliasName());      
    }


    public String getDecodeColumnAliasName() {
      return decodeColumnAliasName;
    }


    public void setDecodeColumnAliasName(String decodeColumnAliasName) {
      this.decodeColumnAliasName = decodeColumnAliasName;
    }


    public String getDomainName() {
      return domainName;
    }


    public void setDomainName(String domainName) {
      this.domainName = domainName;
    }


    public String getColumnName() {
      return columnName;
    }


    public void setColumnName(String columnName) {
      this.columnName = columnName;
    }
  }
}
