/*
 * Turns raw search-result rows into order-level result objects, then maps them to SearchOrder
 * output. process picks one of three modes. Order-level-only builds one entry per distinct order
 * with no order actions. Match-only resolves the matched order action IDs and groups them under
 * their orders. The default mode lists every displayable order action of each matched order, flags
 * the matched ones and sorts them. The results sit in the matchingBusinessObjects field, which
 * process replaces on each call and getMappedOutput reads, so process must run first.
 * getMappedOutput loads the customers and addresses in bulk into the DataMapper context, then maps
 * each order and its actions to headers.
 */
package mellano.oms.cih.services.order;

import mellano.epi.datamanager.DataManager;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.datamanager.DataMapException;
import mellano.epi.management.ManagementRuntimeException;
import mellano.epi.mapping.DataMapper;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedListSet;
import mellano.oms.apcore.ApItem;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.OrderActionParentRelationTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmStatus;
import mellano.oms.oqs.OqsSearchOrderExt;
import mellano.oms.oshooks.SearchServicesHooks;
import mellano.oms.services.common.CustomerAndAddressInformation;

import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.assignedproduct.lib.AssignedProductHeader;
import com.mellano.cih.services.oms.exceptions.CihRunTimeException;
import com.mellano.cih.services.order.lib.OrderHeader;
import com.mellano.cih.services.order.lib.SearchOrder;
import com.mellano.cih.services.orderaction.lib.OrderActionHeader;
import com.mellano.cih.services.orderaction.lib.SearchOrderAction;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Processes the results of a search 
 */
public class SearchOrderBOProcessor
    implements SearchOrderResultProcessor {
   /**
    * Sentinel for maxRecords meaning "no limit": getRelevantOrderActionId skips its counter check
    * when it receives this value, and getAllOrderActions always passes it.
    */
   private final int ALL_ORDER_ACTIONS = -1;
   /**
    * Result of the last process call, consumed by getMappedOutput; in match-only mode it is a
    * HashMap values view, so orders come out in hash order rather than search order.
    */
   private Collection<MatchingBusinessObject> matchingBusinessObjects;

   @SuppressWarnings("unchecked")
@Override
   public void process(List<OqsSearchOrderExt> processGroup, int maxRecords, Boolean activeOrderActions, boolean orderActionMatchOnly, boolean orderLevelOnly)
       throws CihBaseException {
      try {
         // Reset before the empty check so an empty group leaves an empty result rather than the
         // previous call's objects.
         matchingBusinessObjects = new ArrayList<MatchingBusinessObject>();
         if (processGroup.isEmpty()) {
            return;
         }

         // Order-level mode: the constructor receives null and substitutes an empty list, so these
         // orders are mapped with no order actions.
         if (orderLevelOnly) {
            Set<String> distinctOrderIds = SearchOrderService.getDistinctOrderIds(processGroup, maxRecords);
            for (Iterator<String> it = distinctOrderIds.iterator();it.hasNext();) {
               String orderID = it.next();
               DataManager dm = DataManagerFactory.get();
               OmOrder omOrder = (OmOrder)dm.queryByPrimaryKey(OmOrder.class, orderID);
   
               String orderTitle = getOrderTitle(omOrder);
               boolean hasOrderActions = getHasOrderActions(omOrder);
                  
               MatchingBusinessObject currBO = new MatchingBusinessObject(omOrder, orderTitle, null);
               currBO.setHasOrderActions(hasOrderActions);
               matchingBusinessObjects.add(currBO);
               
            }
         } else if (orderActionMatchOnly) {
            // Only the keys, the distinct order action IDs, are used below; maxRecords is applied
            // to the resolved IDs, not to the raw rows.
            Map<String, OqsSearchOrderExt> distinctResults = getDistinctResultsByOA(processGroup);
            Set<String> orderActionIds = getRelevantOrderActionId(distinctResults.keySet(), maxRecords); 
            Map<String, MatchingBusinessObject> boResultMap = new HashMap<String, MatchingBusinessObject>();
            for (Iterator<String> it = orderActionIds.iterator(); it.hasNext();) {
               String orderActionId = it.next();
               DataManager dm = DataManagerFactory.get();
               OmOrderAction omOrderAction = (OmOrderAction) dm.queryByPrimaryKey(OmOrderAction.class, orderActionId);
               OmOrder omOrder = omOrderAction.getorder();
               String orderID = omOrder.getId();
               // Several resolved order actions can belong to the same order; the map keyed by
               // order ID makes each order appear once, holding one action per resolved ID.
               MatchingBusinessObject currBO = boResultMap.get(orderID);
               if (currBO == null) {
                  String orderTitle = getOrderTitle(omOrder);
                  boolean hasOrderActions = getHasOrderActions(omOrder);
                  currBO = new MatchingBusinessObject(omOrder, orderTitle, null);
                  currBO.setHasOrderActions(hasOrderActions);
                  boResultMap.put(orderID, currBO);
               }
               // Every action reached in this mode came from a match, so the flag is always true;
               // the main item comes from the action's APITEM_REL value.
               FlagedOrderAction flagOA = new FlagedOrderAction(true, omOrderAction, omOrderAction.getAPITEM_RELVal());
               currBO.addFlagedOrderAction(flagOA);
            }
            matchingBusinessObjects = boResultMap.values();
         } else {
            // Default mode: each entry maps an order ID to the set of order action IDs that
            // matched inside it.
            Map<String, Set<String>> distinctResults = SearchOrderService.getDistinctResults(processGroup, maxRecords);
            for (Iterator<Map.Entry<String, Set<String>>> it = distinctResults.entrySet().iterator(); it.hasNext();) {
               Map.Entry<String, Set<String>> orderEntry = it.next();
               String orderId = orderEntry.getKey();
               DataManager dm = DataManagerFactory.get();
               OmOrder omOrder = (OmOrder)dm.queryByPrimaryKey(OmOrder.class, orderId);
               String orderTitle = getOrderTitle(omOrder);
               boolean hasOrderActions = getHasOrderActions(omOrder);
                  
               Set<String> orderActionIdSet = orderEntry.getValue();
               // Expands the matched IDs to all displayable child actions of the order, flagging
               // the ones that matched, then sorts them before wrapping.
               List<FlagedOrderAction> orderActionList = getAllOrderActions(omOrder, orderActionIdSet, activeOrderActions);
               sortOrderActions(orderActionList);
               MatchingBusinessObject currBO = new MatchingBusinessObject(omOrder, orderTitle, orderActionList);
               currBO.setHasOrderActions(hasOrderActions);
               matchingBusinessObjects.add(currBO);
               
            }

         }
      } catch (ManagementRuntimeException mre) {
         // Only the message is carried over into the CIH runtime exception.
         throw new CihRunTimeException(mre.getMessage());
      } catch (Exception e) {
         // Any other failure, including DataManagerException from the lookups, is reported as
         // InvalidUsageException with the original message.
         throw new InvalidUsageException(e.getMessage());
      }

   }
   
   
   /**
    * Sorts in place with this key order: decoded action type name (case-insensitive, session
    * locale), then non-fictitious main items before fictitious ones, then offer GUI name, then
    * product GUI name, then service ID. Order action ID breaks ties where both items are
    * fictitious or both service IDs are null.
    */
   protected void sortOrderActions(List<FlagedOrderAction> orderActionList) {
      if (orderActionList.size() <= 1 ) {
         return;
      }
      Collections.sort(orderActionList, new Comparator<FlagedOrderAction>() {
    
         @Override
         public int compare(FlagedOrderAction o1, FlagedOrderAction o2) {
            OmOrderAction oa1 = o1.getOrderAction();
            OmOrderAction oa2 = o2.getOrderAction();
            
            String actionName1 = oa1.getOrderTypeNameVal().getDecode(IlSession.getSession().getLocale());
            String actionName2 = oa2.getOrderTypeNameVal().getDecode(IlSession.getSession().getLocale());
            int compareResult = actionName1.compareToIgnoreCase(actionName2);
            if (compareResult != 0) {
               return compareResult;
            }
            ApItem ap1 = o1.getApItem();
            ApItem ap2 = o2.getApItem();

            // Two fictitious items have no offer or product to compare, so they fall back to the
            // order action ID.
            if (ap1.isFictitious() && ap2.isFictitious()) {
               compareResult = oa1.getId().compareTo(oa2.getId());
               return compareResult;
            }
            
            // Example: a fictitious item against a real one returns 1, so fictitious items go to
            // the end within the same action type.
            if (ap1.isFictitious() && !ap2.isFictitious()) {
               return 1;
            }
            
            if (!ap1.isFictitious() && ap2.isFictitious()) {
               return -1;
            }
            
            // not fictitious items
            String offer1 = ap1.getOffer().getCATALOG_ITEM().getNameForGUIVal();
            String offer2 = ap2.getOffer().getCATALOG_ITEM().getNameForGUIVal();
            compareResult = offer1.compareToIgnoreCase(offer2);
            if (compareResult != 0) {
               return compareResult;
            }

            String product1 = ap1.getCATALOG_ITEM().getNameForGUIVal();
            String product2 = ap2.getCATALOG_ITEM().getNameForGUIVal();
            compareResult = product1.compareToIgnoreCase(product2);
            if (compareResult != 0) {
               return compareResult;
            }
            
            compareResult = 0;
            
            String servID1 = ap1.getServiceIdVal();
            String servID2 = ap2.getServiceIdVal();
            
            // Example: service IDs "b12" and "B07" compare case-insensitively, so the "B07" action
            // sorts first.
            if (servID1 != null && servID2 != null) {
               compareResult = servID1.compareToIgnoreCase(servID2);
            } else if (servID1 == null && servID2 == null) {
               compareResult = oa1.getId().compareTo(oa2.getId());
            } else if (servID1 != null) {
               compareResult  = -1;
            } else if (servID2 != null) {
               compareResult = 1;
            }
            
            return compareResult;
         }
      });
   }

   @Override
   public List<SearchOrder> getMappedOutput()
       throws CihBaseException {
      List<SearchOrder> searchOrderList = new ArrayList<SearchOrder>();
      // With no results, the empty list is returned without setting any DataMapper context.
      if (!matchingBusinessObjects.isEmpty()) {
         try {
            // The customers and addresses for all orders are loaded in one batch and installed as
            // mapping contexts before any per-order DataMapper.map call below.
            Map context = getDataMapContext(matchingBusinessObjects);
            DataMapper.setMapContexts(context);
    
            for (Iterator<MatchingBusinessObject> it = matchingBusinessObjects.iterator(); it.hasNext();) {
               MatchingBusinessObject currBO = it.next();
               OrderHeader orderHeader = getOrderHeader(currBO.getOrder());
               
               SearchOrder searchOrder = new SearchOrder();
               searchOrder.setOrderHeader(orderHeader);
               searchOrder.setOrderSearchTitle(currBO.getOrderTitle()); 
               searchOrder.setHasOrderActions(currBO.getHasOrderActions());
                 
               // The actions keep the order of the business object's list, which the default mode
               // has already sorted.
               SearchOrderAction[] orderActions = getSearchOrderAction(currBO.getOrderActionList());
               searchOrder.setSearchOrderAction(orderActions);
               
               searchOrderList.add(searchOrder);
            }
         } catch (Exception e) {
            // Every failure during mapping, including DataMapException, is wrapped in
            // CihRunTimeException.
            throw new CihRunTimeException(e);
         } 
      }
      
      return searchOrderList;
   }
   
   /**
    * Keys each row by its order action unit ID; for a repeated ID the later row replaces the
    * value, while the LinkedHashMap keeps the key at its first-seen position.
    */
   protected Map<String, OqsSearchOrderExt> getDistinctResultsByOA(Collection<OqsSearchOrderExt> processGroup) {
      Map<String, OqsSearchOrderExt> distinctOrderActionIds = new LinkedHashMap<String, OqsSearchOrderExt>();
      for(Iterator<OqsSearchOrderExt> it = processGroup.iterator(); it.hasNext();) {
         OqsSearchOrderExt orderRecord = it.next();
         String orderActionId = orderRecord.getOAUnitId();
            
         distinctOrderActionIds.put(orderActionId, orderRecord);
      }
      return distinctOrderActionIds;
   } 

   /**
    *   Builds a map with the root customers and addresses of the results, retrieved in bulk.
    *
    *   The map contains 2 entries:
    *   1. "RSAPRootCustomers" - the root customers of the orders' root customer IDs
    *   2. "RSAPAddresses" - the addresses of the order action items' installation address IDs
    *
    * @param boCollection Results of query - each BO represents an order
    */
   protected Map getDataMapContext(Collection<MatchingBusinessObject> boCollection) {
      // Only non-null IDs are collected; the two lists feed the bulk lookups stored under the keys
      // "RSAPRootCustomers" and "RSAPAddresses".
      ListSet rootCustomerIDsList = new TypedListSet(String.class);
      ListSet addressIDsList = new TypedListSet(String.class);

      for (Iterator<MatchingBusinessObject> it = boCollection.iterator(); it.hasNext();) {
            MatchingBusinessObject currBO = it.next();
            String rootCustomerID = currBO.getOrder().getrootCustomerIdVal();
            if (rootCustomerID != null) {
               rootCustomerIDsList.add(rootCustomerID);
            }
            // In order-level mode these lists are empty, so only root customer IDs are gathered.
            List<FlagedOrderAction> oaList = currBO.getOrderActionList();    
            for (Iterator<FlagedOrderAction> itOA = oaList.iterator(); itOA.hasNext();) {
               FlagedOrderAction oa = itOA.next();
               ApItem apItem = oa.getApItem();

               String addressID = apItem.getInstallationAddressIdVal();
               if (addressID != null) {
                  addressIDsList.add(addressID);
               }
            }
      }    
   
      Map rootCustomerMap = CustomerAndAddressInformation.getRootCustomersForRootCustomerIDs(rootCustomerIDsList);
      Map addressesMap = CustomerAndAddressInformation.getAddressesForAddressIDs(addressIDsList);

      Map customersAndAddresses = new HashMap();
      customersAndAddresses.put("RSAPRootCustomers", rootCustomerMap);
      customersAndAddresses.put("RSAPAddresses", addressesMap);

      return customersAndAddresses;
   }  
   
   /**
    * Maps each matched ID to the order action that is shown for it. AM or BA actions resolve to
    * the last action along the first-child chain, CA clones resolve to their parent order unit ID,
    * and all others resolve to themselves. The counter counts only newly added IDs. Example with
    * maxRecords 2 and input A (a CA clone of P), P, B: A adds P (count 1), P is a duplicate and is
    * not counted, B adds itself (count 2), and the loop stops. A maxRecords of 0 yields an empty
    * set.
    */
   private Set<String> getRelevantOrderActionId(Set<String> orderActionIDSet, int maxRecords)
      throws DataManagerException {
   

      Set<String> finalOrderActionIdSet = new HashSet<String>();

      int oaCounter = 0;
      for (Iterator<String> it = orderActionIDSet.iterator(); it.hasNext() && (maxRecords == ALL_ORDER_ACTIONS || oaCounter < maxRecords);) {
         String orderActionId = it.next();
         DataManager dm = DataManagerFactory.get();
         OmOrderAction omOrderAction = (OmOrderAction) dm.queryByPrimaryKey(OmOrderAction.class, orderActionId);
         boolean addedOA = false;
         if (omOrderAction.getStatus() == OrderActionStatusTP.AM || omOrderAction.getStatus() == OrderActionStatusTP.BA) {
            // follow the first child down to the last order action of an Amend split
            List childOAList = omOrderAction.getChildProcessObjects();
            OmOrderAction lastOrderAction = omOrderAction;
            // Always descends through index 0 until an action has no children, so any other
            // children of a split are not visited.
            while (!childOAList.isEmpty()) {
               omOrderAction = (OmOrderAction) childOAList.get(0);
               lastOrderAction = omOrderAction;
               childOAList = omOrderAction.getChildProcessObjects();
            }
            // add returns false for an ID that is already present, which keeps duplicates from
            // using up the maxRecords budget.
            addedOA = finalOrderActionIdSet.add(lastOrderAction.getId());
         } else {
            
            if (omOrderAction.getParentRelationVal() == OrderActionParentRelationTP.CA) {
               addedOA = finalOrderActionIdSet.add(omOrderAction.getParentOrderUnitIdVal());
            } else {
               addedOA = finalOrderActionIdSet.add(orderActionId);
            }            
         }
         if (addedOA) {
            oaCounter++;   
         }
      }

      return finalOrderActionIdSet;
   }
   
   /**
    * @param orderActionIdSet the set of all orderaction id that matched the search result
    * @return a list of all relevant order actions
    * @throws DataManagerException DB query failure
    */
   @SuppressWarnings("unchecked")
private List<FlagedOrderAction> getAllOrderActions(OmOrder omOrder, Set<String> orderActionIdSet, Boolean activeOrderActions)
      throws DataManagerException {
   
      // The resolved IDs, not the raw matches, decide which child actions are flagged as matching.
      Set<String> finalOrderActionIdSet = getRelevantOrderActionId(orderActionIdSet, ALL_ORDER_ACTIONS);
      List childList = new ArrayList();
      SearchOrderService.getAllChildren(omOrder, false, childList);
     
      List<FlagedOrderAction> orderActionList = new ArrayList<FlagedOrderAction>();
      for (Iterator it = childList.iterator();it.hasNext();) {
         OmOrderAction orderAction = (OmOrderAction)it.next();
         // Skips CA clones and AM/BA actions, the same kinds getRelevantOrderActionId resolves
         // away, so only the actions that IDs resolve to are listed.
         if (orderAction.getParentRelationVal() != OrderActionParentRelationTP.CA &&
            !(orderAction.getStatus() == OrderActionStatusTP.AM || orderAction.getStatus() == OrderActionStatusTP.BA)) {
            FlagedOrderAction flagOA = null;
            
            // null keeps every action. true keeps an action whose status value is TC or whose
            // active value is _1. false keeps only actions whose status value is not TC and whose
            // active value is _0.
            if (activeOrderActions != null) {
               if (activeOrderActions.booleanValue()) {
                  if (orderAction.getOrderActionStatusVal() != OrderActionStatusTP.TC && orderAction.getIsActiveVal() != BooleanValTP._1) {
                     continue;
                  }
                  flagOA = getFlagedOA(finalOrderActionIdSet, orderAction);
                  orderActionList.add(flagOA);
               } else { // retrieve only inactive
                  if (orderAction.getOrderActionStatusVal() != OrderActionStatusTP.TC && orderAction.getIsActiveVal() == BooleanValTP._0) {
                     flagOA = getFlagedOA(finalOrderActionIdSet, orderAction);
                     orderActionList.add(flagOA);
                  }
               }
            } else {
               flagOA = getFlagedOA(finalOrderActionIdSet, orderAction);
               orderActionList.add(flagOA);
            }
         }
      }
      
      return orderActionList;
   }
   
   /**
    * The matching flag is simply membership of the action's ID in the resolved set.
    */
   private FlagedOrderAction getFlagedOA(Set<String> matchingOrderActionSet, OmOrderAction orderAction) {
      FlagedOrderAction flagOA = null;
      String orderActionId = orderAction.getId(); 
      
      if (matchingOrderActionSet.contains(orderActionId)) {
         flagOA = new FlagedOrderAction(true, orderAction, orderAction.getAPITEM_RELVal());
      } else {
         flagOA = new FlagedOrderAction(false, orderAction, orderAction.getAPITEM_RELVal());
      }
      return flagOA;
   }
   
   /**
    * @param order order business object
    * @return returns the generated order title
    */
   protected String getOrderTitle(OmOrder order){
      
      // A non-null title from the customization hook takes precedence and skips the generated
      // title.
      String custTitle = SearchServicesHooks.getBOSearchOrderTitle(order);
      
      if (custTitle != null) {
         return custTitle;
      }
      
      List childList = new ArrayList();
      SearchOrderService.getAllChildren(order, false,childList);
      
      // build a map that ordered by name and action type
      SortedMap<String, SortedSet<String>> titleMap = new TreeMap<String, SortedSet<String>>();
      for (Iterator it = childList.iterator(); it.hasNext();){
         OmOrderAction orderAction = (OmOrderAction)it.next();
         
         // don't take into account Amend Split or Clone order actions
         if (orderAction.getStatus() == OrderActionStatusTP.AM || orderAction.getStatus() == OrderActionStatusTP.BA || orderAction.getParentRelationVal() == OrderActionParentRelationTP.CA) {
            continue;
         }
         ApItem mainItem = orderAction.getAPITEM_RELVal();
         ActionTypeTP.ActionType actionType = orderAction.getOrderTypeNameVal();
         String actionName = actionType.getDecode(IlSession.getSession().getLocale());
         String name = null;
         // A fictitious main item adds no name, yet its action name still becomes a key with an
         // empty set. Example: children "Add"/X, "Add"/Y and a fictitious "Cease" give {"Add": {X,
         // Y}, "Cease": {}}.
         if (!mainItem.isFictitious()) {
            // For PR actions the title uses the offer's GUI name; every other action type uses the
            // main item's product name.
            if (actionType ==  ActionTypeTP.PR) {
               name = (mainItem.getOffer()).getCATALOG_ITEM().getNameForGUIVal();
            } else {
               name = mainItem.getProductName();
            }
         }    
         SortedSet<String> nameSet = titleMap.get(actionName);
         if (nameSet == null) {
            nameSet = new TreeSet<String>();
            titleMap.put(actionName, nameSet);
         }
         if (name != null) {
            nameSet.add(name);
         }
      }
      //construct the order title
      return SearchOrderService.constructTitle(titleMap);
   }
   
   /**
    * @param order order business object
    * @return return if this order has order actions
    */
   protected boolean getHasOrderActions(OmOrder order){
      // Returns true for every order; being protected, subclasses may override it.
      return true;
   }

   protected OrderHeader getOrderHeader(OmOrder order) throws DataMapException {
       OrderHeader orderHeader = new OrderHeader();
       DataMapper.map(IlSession.getSession(), order, orderHeader);
       return orderHeader;     
   }
   
   protected OrderActionHeader getOrderActionHeader(OmOrderAction orderAction) throws DataMapException {
      OrderActionHeader orderActionHeader = new OrderActionHeader();
      DataMapper.map(IlSession.getSession(), orderAction, orderActionHeader);
      return orderActionHeader;
   }

   protected AssignedProductHeader getAssignedProductHeader(ApItem apItem) throws DataMapException {
      AssignedProductHeader assignedProductHeader = null;
      // Returns null for fictitious items or items without a product definition, and that null is
      // then set on the SearchOrderAction.
      if (apItem.isFictitious() || apItem.getProductDefinition() == null) {
         return assignedProductHeader;
      } else {
         assignedProductHeader = new AssignedProductHeader();
         DataMapper.map(IlSession.getSession(), apItem, assignedProductHeader);
         return assignedProductHeader;
      }
   }   
   
    protected String getCurrentSituation(OmOrderAction orderAction) {
       //retrieve cihook result
       String custCurrentSituation = SearchServicesHooks.getBOSeachOrderOACurrentSituation(orderAction);

       if (custCurrentSituation != null) {
          return custCurrentSituation;
       }
      
       //construct the string from the current status
       StringBuilder currentSituation = new StringBuilder();
       // Joins the decoded status names with ", ", for example "Open, Held"; a null or empty
       // status list gives an empty string.
       ListSet statusList = orderAction.getCurrentStatusVal();
       if (statusList != null && statusList.size() > 0) {
          for (Iterator it = statusList.iterator(); it.hasNext();) {
             OmStatus status = (OmStatus) it.next();
             String decode = status.getOaStatusVal().getDecode(IlSession.getSession().getLocale()); 
             currentSituation.append(decode);
             if (it.hasNext()) {
                currentSituation.append(", ");
             }
          }
       }
       return currentSituation.toString();
    }
    
    /**
     * @param rootItem - the item in the offer that corresponds to the order action main item
     * @return true if it is mandatory in offer, else return false.
     */
    protected boolean getMandatoryInOffer(ApItem rootItem) {
    
       // Fictitious items have no catalog relation, so they count as not mandatory; otherwise the
       // relation's mandatory flag must equal TRUE.
       if (!rootItem.isFictitious()) { 
          BooleanValTP.BooleanVal booleanVal = rootItem.getPCRelation().getIsMandatoryVal();
          return (booleanVal == BooleanValTP.TRUE);
       }
       return false;
    }
    
    /**
     * Builds one SearchOrderAction per flagged action, in list order, combining the mapped action
     * header, the main item header (possibly null), the situation text, the match flag and the
     * mandatory flag.
     */
    protected SearchOrderAction[] getSearchOrderAction(List<FlagedOrderAction> flagedOA)
        throws DataMapException {
      List<SearchOrderAction> searchOAList = new ArrayList<SearchOrderAction>();

      for (Iterator<FlagedOrderAction> it = flagedOA.iterator(); it.hasNext();) {
          FlagedOrderAction currOA = it.next();
          OrderActionHeader oaHeader = getOrderActionHeader(currOA.getOrderAction()); 
          AssignedProductHeader apHeader = getAssignedProductHeader(currOA.getApItem());
          String currentSituation = getCurrentSituation(currOA.getOrderAction()); 
          boolean mandatoryInOffer = getMandatoryInOffer(currOA.getApItem());
          SearchOrderAction searchOA = new SearchOrderAction();
          searchOA.setAssignedProductHeader(apHeader);
          searchOA.setMatchCriteriaInd(currOA.isMatching());
          searchOA.setOrderActionHeader(oaHeader);
          searchOA.setCurrentSituation(currentSituation);
          searchOA.setMandatoryInOffer(mandatoryInOffer);

          searchOAList.add(searchOA);
      }
      return (SearchOrderAction[]) searchOAList.toArray(new SearchOrderAction[] {});
    }
    
    /**
     * Pairs an order action with its main item and whether it matched the search, as decided by
     * getFlagedOA or by match-only mode.
     */
    private static class FlagedOrderAction {
       boolean isMatching;
       OmOrderAction orderAction;
       ApItem apItem; // the main item of the order action
       
       public FlagedOrderAction(boolean isMatching, OmOrderAction orderAction, ApItem apItem) {
          this.isMatching = isMatching;
          this.orderAction = orderAction;
          this.apItem = apItem;
       }
       /**
        * @return Returns the orderAction.
        */
       protected OmOrderAction getOrderAction() {
          return orderAction;
       }
       
       /**
        * @return Returns the isMatching.
        */
       protected boolean isMatching() {
          return isMatching;
       }
       
       protected ApItem getApItem() {
          return apItem;
       }
    }
    
    /**
     * One result order with its title, order-actions flag and flagged action list; a null list is
     * replaced with a new empty list so getDataMapContext and addFlagedOrderAction can always use
     * it.
     */
    private static class MatchingBusinessObject {
       OmOrder order;
       String orderTitle;
       boolean hasOrderActions;
       List<FlagedOrderAction> orderActionList;
       
       public MatchingBusinessObject(OmOrder order, String orderTitle, List<FlagedOrderAction> orderActionList) {
          this.order = order;
          this.orderTitle = orderTitle;
          if (orderActionList != null) {
             this.orderActionList = orderActionList;
          } else {
             this.orderActionList = new ArrayList<FlagedOrderAction>();
          }
       }
       
      /**
       * @param hasOrderActions the hasOrderActions to set
       */
      public void setHasOrderActions(boolean hasOrderActions) {
         this.hasOrderActions = hasOrderActions;
      }

      /**
       * @return the hasOrderActions
       */
      public boolean getHasOrderActions() {
         return hasOrderActions;
      }

      /**
        * @return Returns the order.
        */
       public OmOrder getOrder() {
          return order;
       }
       
       /**
        * @return Returns the orderActionList.
        */
       public List<FlagedOrderAction> getOrderActionList() {
          return orderActionList;
       }
       
       public void addFlagedOrderAction(FlagedOrderAction oa) {
          orderActionList.add(oa);
       }
       
       public String getOrderTitle() {
          return orderTitle;
       }
    }
}
