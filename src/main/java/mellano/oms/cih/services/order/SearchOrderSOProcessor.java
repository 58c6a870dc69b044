/*
 * Turns a group of raw search-order rows into SearchOrder results in two calls: process builds one
 * MatchingSimpleObject per order into the matchingSimpleObjects field, and getMappedOutput, which
 * must come after it, maps those objects to SearchOrder beans through DataMapper. process runs one
 * of three scopes chosen by its flags: orders only, matching order actions only, or orders with
 * all their order actions, each flagged as matching or not. Order headers, titles, retrieval
 * criteria and extended order-action info come from named native queries built with SearchUtility,
 * and their rows are grouped into maps keyed by order ID and then order-action ID. A matched order
 * action that is amended, or whose parent relation is CA, is redirected to a related order action
 * before listing. SearchServicesHooks can replace titles and current situations, and switches the
 * retrieval-criteria step on or off.
 */
package mellano.oms.cih.services.order;

import mellano.epi.datamanager.DataMapException;
import mellano.epi.management.ManagementException;
import mellano.epi.mapping.DataMapper;
import mellano.epi.util.ListSet;
import mellano.epi.util.StringUtil;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.UniqueList;
import mellano.oms.apcore.ApOwnerReference;
import mellano.oms.api.ui.search.SearchUtility;
import mellano.oms.infra.ClassSubstitution;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.NativeQuery;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.OmOaStatusTP;
import mellano.oms.infra.domains.OrderActionParentRelationTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.oqs.OqsOrderActionExtendedInfo;
import mellano.oms.oqs.OqsOrderRetrievalCriteria;
import mellano.oms.oqs.OqsSearchOrderExt;
import mellano.oms.oqs.OqsSearchOrderSrvOrderHeader;
import mellano.oms.oqs.OqsSearchOrderSrvTitle;
import mellano.oms.oshooks.SearchServicesHooks;
import mellano.oms.services.common.CustomerAndAddressInformation;

import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.services.assignedproduct.lib.AssignedProductHeader;
import com.mellano.cih.services.oms.exceptions.CihRunTimeException;
import com.mellano.cih.services.oms.lib.SearchInfo;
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
import java.util.Map.Entry;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * A stateful two-step processor: the result of process is kept in a field and read back by
 * getMappedOutput, so one instance holds the output of its latest process call only. The protected
 * query-name getters and the header, title and situation helpers can be overridden by subclasses
 * to change the queries or the mapping.
 */
public class SearchOrderSOProcessor implements SearchOrderResultProcessor {

	/**
	 * Flag values compared with the IsOAActive, IsMandatoryInOffer and AddProductToOfferInd
	 * columns; "1" counts as set and "0" as unset, and any other value matches neither.
	 */
	private static final String ACTIVE = "1";
	private static final String INACTIVE = "0";
	/**
	 * Names of the native queries fetched through SearchUtility; they are read only through the
	 * protected getters below, so an override there points a query at another definition.
	 */
	private static final String ORDER_ACTION_EXTENDED_INFO_QUERY = "SearchOrderServiceOrderActionExtendedInfo";
	private static final String ORDER_RETRIEVAL_CRITERIA_QUERY = "SearchOrderServiceOrderRetrievalCriteria";
	private static final String ORDER_HEADER_QUERY = "SearchOrderServiceOrderHeader";
	private static final String ORDER_TITLE_QUERY = "SearchOrderServiceOrderTitle";

	/**
	 * Replaced on every process call: an ArrayList in the order and combined scopes, the values
	 * view of a HashMap in the order-action scope, so the order of results is undefined there.
	 */
	private Collection<MatchingSimpleObject> matchingSimpleObjects; // orders
	
	/**
	 * main method: builds the matching orders (title, header info and order
	 * actions) from the records of processGroup.
	 * 
	 * @param processGroup
	 * @param maxRecords
	 * @param activeOrderActions
	 * @param orderActionMatchOnly
	 * @param orderLevelOnly
	 * @throws CihBaseException
	 */
	@Override
	public void process(List<OqsSearchOrderExt> processGroup, int maxRecords, 
	Boolean activeOrderActions, boolean orderActionMatchOnly, boolean orderLevelOnly) throws CihBaseException{
		// create the output to port
		matchingSimpleObjects = new ArrayList<MatchingSimpleObject>();
		
		// An empty group leaves an empty result, which getMappedOutput turns into an empty list
		// without running any query.
		if (processGroup.isEmpty())
			return;
		
		// match scope = Order
		if (orderLevelOnly) {
			// get order Id's set and order Title Map and child order flag
			Set<String> orderSet = SearchOrderService.getDistinctOrderIds(processGroup,maxRecords);
			// Order scope: one result per distinct order ID, capped through maxRecords by
			// getDistinctOrderIds, with headers and titles loaded in one bulk query each. The
			// order-action list stays null, and getOrderActionList later turns it into an empty
			// list, so these SearchOrder results carry no order actions.
			Map<String,OqsSearchOrderSrvOrderHeader> orderIDToOrderInfoMap = getDBOrderHeaderInfo(orderSet);// order Id's orderInfo map
			Map<String,String> orderToOrderTitleMap = getOrderTitle(orderSet);  // orderID to title map
			Iterator<String> it = orderSet.iterator();
			
			while (it.hasNext()) {
				String orderID = it.next();
				String orderTitle = orderToOrderTitleMap.get(orderID);
				OqsSearchOrderSrvOrderHeader orderInfo = orderIDToOrderInfoMap.get(orderID);
				// Called once per order; the default implementation returns true without a query.
				boolean hasOrderActions = getHasOrderActions(orderID);
				MatchingSimpleObject so = new MatchingSimpleObject(orderID,orderTitle, null);
				so.setOrderInfo(orderInfo);
				so.setHasOrderActions(hasOrderActions);
				this.matchingSimpleObjects.add(so);
			}
		}
		// match scope = OrderAction
		else if (orderActionMatchOnly) {
			// Order-action scope: every row of the group is a matching order action. The partition
			// keys of the rows limit the extended-info query to the same assigned-product
			// partitions.
			Set paritionKeys = getDistinctPartitionKeys(processGroup); // partition_key Set for all oa Ids in the process group
			Set<String> orderIDSet;
			// Key=Original Order Action ID (that fits)
			// Value=Order ID
			Map<String, String> oaIdsToOrderMap = getDistinctOrderActionIdsToOrder(processGroup);
			// Several order-action IDs can share one order, so the set collapses them; these
			// orders decide which extended order-action info is loaded.
			orderIDSet = new HashSet(oaIdsToOrderMap.values()); // order ID Set
			
			// One order action can come back as several rows, hence the lists. Situations and
			// operation reasons are gathered from all of an order action's rows, while
			// getSingleOAInfoByID keeps only its first row as the info object.
			Map<String,Map<String,List<OqsOrderActionExtendedInfo>>> orderIDToAllOAIDToOAInfoListMap = getDBOrderActionExtendedInfoByOrderID(orderIDSet,paritionKeys);
			Map<String,Set<String>> oaIDtoSituationsMap = getOACurrentSituations(orderIDToAllOAIDToOAInfoListMap);// OA id to his current situation set
			Map<String,Map<String, String>> oaIDtoOperationMap = getOAOperationReason(orderIDToAllOAIDToOAInfoListMap);// OA id to operation reason map
			Map<String,Map<String,OqsOrderActionExtendedInfo>> orderIDToAllOAIDToOAInfoMap = getSingleOAInfoByID(orderIDToAllOAIDToOAInfoListMap);
			
			// Key=Relevant Order Action ID 
			// Value=Order ID (this is the final version of the map)
			Map<String, String> finalOAIDToOrderIDMap = getRelevantOrderActionIDMap(oaIdsToOrderMap,orderIDToAllOAIDToOAInfoMap,maxRecords);// this may remove duplicate oa ids
			Set<String> finalOrderIDSet = new HashSet(finalOAIDToOrderIDMap.values()); // contains only orderIDs that remained after was sent the relevantOAIdmap
			Map<String,OqsSearchOrderSrvOrderHeader> orderIDToOrderInfoMap =getDBOrderHeaderInfo(finalOrderIDSet);// order Id's orderInfo map
			Map<String,String> orderToOrderTitleMap = getOrderTitle(finalOrderIDSet);  // orderID to title map
			// Groups order actions under their order: the first order action of an order creates
			// its MatchingSimpleObject, and later ones are appended to it.
			Map<String,MatchingSimpleObject> soResultMap = new HashMap<String, MatchingSimpleObject>();
			Iterator<Map.Entry<String, String>> it = finalOAIDToOrderIDMap.entrySet().iterator();
			
			while (it.hasNext()) {
				Map.Entry<String, String> entry = it.next();
				String oaID = entry.getKey();
				String orderID = entry.getValue();
				Map<String, OqsOrderActionExtendedInfo> oaTooaInfoMap = orderIDToAllOAIDToOAInfoMap.get(orderID);
				// Attaches the operation-type-to-reason map gathered from all rows of this order
				// action; it is null when no row had both a type and a reason.
				OqsOrderActionExtendedInfo oaInfo = oaTooaInfoMap.get(oaID);
				oaInfo.setOperTypeToOperReasonMap(oaIDtoOperationMap.get(oaID));
				MatchingSimpleObject currSO = soResultMap.get(orderID);	
				
				/*Create the order entry on its first order action*/
				if (currSO == null) {
					String orderTitle = orderToOrderTitleMap.get(orderID);
					OqsSearchOrderSrvOrderHeader orderInfo = orderIDToOrderInfoMap.get(orderID);
					boolean hasOrderActions = getHasOrderActions(orderID);
					currSO = new MatchingSimpleObject(orderID,orderTitle,null);
					currSO.setOrderInfo(orderInfo);
					currSO.setHasOrderActions(hasOrderActions);
					soResultMap.put(orderID,currSO);
				}
				
				// Every listed order action in this scope is flagged as matching, and only the
				// redirected matches are listed. Unlike the combined scope, no sibling order
				// actions are added, activeOrderActions is not applied and the list is not sorted.
				FlagedOrderAction flagOA = new FlagedOrderAction(true,oaInfo);	
				flagOA.setSituationSet(oaIDtoSituationsMap.get(oaID));
				currSO.addFlagedOrderAction(flagOA);
			}

			// Order of results follows HashMap iteration, not the order of the search rows.
			this.matchingSimpleObjects = soResultMap.values();
		}
		// match scope = Order + Order Action
		else {
			// Combined scope: getDistinctResults gives each order with the order-action IDs that
			// matched. All order actions of those orders are then loaded, so the matching ones can
			// be shown among the rest.
			Map<String, Set<String>> orderToOrderActionsMap = SearchOrderService.getDistinctResults(processGroup,maxRecords);// map of order ID set to their OA Set (relevant OA only)
			Set paritionKeys = getDistinctPartitionKeys(processGroup); // partition_key Set for all oa Ids in the process group
			Map<String,String> orderToOrderTitleMap = getOrderTitle(orderToOrderActionsMap.keySet()); // Retrieves the orders title for each order id, according to unique order actions of that order
			Map<String,OqsSearchOrderSrvOrderHeader> orderIDToOrderInfoMap = getDBOrderHeaderInfo(orderToOrderActionsMap.keySet());// order Id's orderInfo map
			Map<String,Map<String,List<OqsOrderActionExtendedInfo>>> orderIDToAllOAIDToOAInfoListMap = getDBOrderActionExtendedInfoByOrderID(orderToOrderActionsMap.keySet(),paritionKeys);
			Map<String,Set<String>> oaIDtoSituationsMap = getOACurrentSituations(orderIDToAllOAIDToOAInfoListMap);// OA id to his current situation set
			Map<String,Map<String, String>> oaIDtoOperationMap = getOAOperationReason(orderIDToAllOAIDToOAInfoListMap);// OA id to operation reason map
			// Key= Order ID
			// Value= Map<String,OqsOrderActionExtendedInfo> -> The key will be the oa id and the value will be the complete oa info
			Map<String,Map<String,OqsOrderActionExtendedInfo>> orderIDToAllOAIDToOAInfoMap = getSingleOAInfoByID(orderIDToAllOAIDToOAInfoListMap);

			// for each set we configure its relevant data (OA's, Order Title,
			// has child...)
			Iterator<Map.Entry<String, Set<String>>> it = orderToOrderActionsMap.entrySet().iterator();
			
			while (it.hasNext()) {
				Map.Entry<String, Set<String>> orderEntry = it.next();
				String orderID = orderEntry.getKey();
				String orderTitle = orderToOrderTitleMap.get(orderID);
				OqsSearchOrderSrvOrderHeader orderInfo = orderIDToOrderInfoMap.get(orderID);
				boolean hasOrderActions = getHasOrderActions(orderID);
				// config OA data
				// Key= set of matching order action ID's
				// Value= all the order Action ID's related to the order	
				Set<String> matchOrderActionIdSet = orderEntry.getValue();
				// All order actions of this order keyed by ID, each represented by its first
				// extended-info row.
				Map<String, OqsOrderActionExtendedInfo> allOAIDToOAInfoMap = orderIDToAllOAIDToOAInfoMap.get(orderID);
				// Matched IDs are redirected the same way as in the order-action scope but without
				// a maxRecords cap; the result is a set, so two matches redirected to one order
				// action give one entry.
				Set<String> finalMatchOASet = getRelevantOrderActionIdSet(matchOrderActionIdSet,
						allOAIDToOAInfoMap);// this may remove duplicate oa ids
				// The displayed list is built from every order action of the order, not only the
				// matched ones, filtered by activeOrderActions; each entry is flagged as matching
				// when its ID is in finalMatchOASet.
				List<FlagedOrderAction> orderActionList = getFlaggedOrderActions(finalMatchOASet,
						allOAIDToOAInfoMap.values(), activeOrderActions);

				Iterator<FlagedOrderAction> oaIt = orderActionList.iterator();
				while (oaIt.hasNext()) {
					FlagedOrderAction flagOA = oaIt.next();
					String oaID = flagOA.getOrderActionID();
					// The situation set and operation map come from all extended-info rows of the
					// order action, while the info object is only its first row.
					flagOA.setSituationSet(oaIDtoSituationsMap.get(oaID));
					
					Map<String,String> operationMap = oaIDtoOperationMap.get(oaID);
					flagOA.getExtendedInfo().setOperTypeToOperReasonMap(operationMap);
				}
				// sort the OA's list
				sortOrderActions(orderActionList);
				MatchingSimpleObject so = new MatchingSimpleObject(orderID,orderTitle, orderActionList);
				so.setOrderInfo(orderInfo);
				so.setHasOrderActions(hasOrderActions);
				matchingSimpleObjects.add(so);
			}
		}
	}
	/**
	 * this method prepares the data for the mapper
	 * 
	 * @return a list of SearchOrder built by the mapper
	 */
	@Override
	public List<SearchOrder> getMappedOutput() throws CihBaseException {

		// process must have run first so that matchingSimpleObjects is set; an empty collection
		// gives an empty list.
		List<SearchOrder> searchOrderList = new ArrayList<SearchOrder>();
		MatchingSimpleObject currSO;
		if (matchingSimpleObjects.isEmpty() != true) {
			try {
				// Customer and address data for all orders and their order actions is loaded in
				// bulk once and installed as the DataMapper context before any header is mapped
				// below.
				Map context = getDataMapContext(matchingSimpleObjects);
				DataMapper.setMapContexts(context);
				Iterator<MatchingSimpleObject> it = matchingSimpleObjects.iterator();
				while (it.hasNext()) {
					currSO = it.next();
					// The order header is mapped from the header row found by process for this
					// order ID.
					OrderHeader orderHeader = getOrderHeader(currSO.getOrderInfo());
					SearchOrder searchOrder = new SearchOrder();
					searchOrder.setOrderHeader(orderHeader);
					searchOrder.setOrderSearchTitle(currSO.getOrderTitle());
					searchOrder.setHasOrderActions(currSO.getHasOrderActions());
					SearchOrderAction[] orderActions = getSearchOrderAction(currSO.getOrderActionList());
					searchOrder.setSearchOrderAction(orderActions);
					searchOrderList.add(searchOrder);
				}
			} catch (Exception e) {
				// Any failure during context loading or mapping, checked or unchecked, is wrapped
				// in CihRunTimeException, so no partial list is returned.
				throw new CihRunTimeException(e);
			}
		}
		return searchOrderList;
	}

	/**
	 * These getters are the single source of the query names, so an override changes the query
	 * everywhere it is used.
	 */
	protected String getOrderActionExtendedInfoQueryName() {
		return ORDER_ACTION_EXTENDED_INFO_QUERY;
	}
	
	protected String getOrderRetrievalCriteriaQueryName() {
		return ORDER_RETRIEVAL_CRITERIA_QUERY;
	}

	protected String getOrderHeaderQueryName() {
		return ORDER_HEADER_QUERY;
	}

	protected String getOrderTitleQueryName() {
		return ORDER_TITLE_QUERY;
	}

	/**
	 * The same extended-info row feeds both the order-action header here and the assigned-product
	 * header below, each mapped with the current session.
	 */
	protected OrderActionHeader getOrderActionHeader(OqsOrderActionExtendedInfo orderAction) throws DataMapException {
		OrderActionHeader orderActionHeader = new OrderActionHeader();
		DataMapper.map(IlSession.getSession(), orderAction, orderActionHeader);
		return orderActionHeader;
	}


	protected AssignedProductHeader getAssignedProductHeader(OqsOrderActionExtendedInfo orderAction)
			throws DataMapException {

		AssignedProductHeader assignedProductHeader = new AssignedProductHeader();
		DataMapper.map(IlSession.getSession(), orderAction, assignedProductHeader);
		return assignedProductHeader;
	}

	/**
	 * A non-null value from SearchServicesHooks replaces the default text. Otherwise each code is
	 * decoded in the session locale and the decodes are joined with ", " in set iteration order;
	 * codes OmOaStatusTP does not know are skipped, so a set holding one known code X and one
	 * unknown code yields just the decode of X.
	 */
	protected String getCurrentSituation(Set<String> situationSet) {
		String custCurrentSituation = SearchServicesHooks.getSOSeachOrderOACurrentSituation(situationSet);
		if (custCurrentSituation != null) {
			return custCurrentSituation;
		}

		StringBuilder currentSituation = new StringBuilder();
		Iterator<String> it = situationSet.iterator();
		while (it.hasNext()) {
			String situationCode = it.next();
			OmOaStatusTP.OmOaStatus omOaStatus = (OmOaStatusTP.OmOaStatus) OmOaStatusTP.def
					.findByCodeNoAutoCreate(situationCode);
			// Unknown codes are left out rather than shown raw.
			if (omOaStatus == null) {
				continue;
			}
			String decode = omOaStatus.getDecode(IlSession.getSession().getLocale());
			// The separator goes only between decodes, so one known code gives no comma.
			if (currentSituation.length() > 0) {
				currentSituation.append(", ");
			}
			currentSituation.append(decode);
		}
		return currentSituation.toString();

	}

	/**
	 * True only when the column equals ACTIVE; null or any other value gives false.
	 */
	protected boolean getMandatoryInOffer(OqsOrderActionExtendedInfo orderAction) {

		String isMandatoryInOffer = orderAction.getIsMandatoryInOffer();
		if (isMandatoryInOffer != null) {
			return isMandatoryInOffer.equals(ACTIVE);
		}
		return false;
	}

	/**
	 * Converts each flagged order action, in list order, into a SearchOrderAction with the two
	 * mapped headers, the decoded current situation, the matching flag and the mandatory-in-offer
	 * flag. An empty list gives an empty array.
	 */
	protected SearchOrderAction[] getSearchOrderAction(List<FlagedOrderAction> flagedOA) throws DataMapException {
		OrderActionHeader oaHeader;
		AssignedProductHeader apHeader;
		FlagedOrderAction currOA;
		String currentSituation;
		boolean matching;
		boolean mandatoryInOffer;
		List<SearchOrderAction> searchOAList = new ArrayList<SearchOrderAction>();

		Iterator<FlagedOrderAction> it = flagedOA.iterator();
		while (it.hasNext()) {
			currOA = it.next();
			oaHeader = getOrderActionHeader(currOA.getExtendedInfo());
			apHeader = getAssignedProductHeader(currOA.getExtendedInfo());
			currentSituation = getCurrentSituation(currOA.getSituationSet());
			matching = currOA.isMatching();
			mandatoryInOffer = getMandatoryInOffer(currOA.getExtendedInfo());
			SearchOrderAction searchOA = new SearchOrderAction();
			searchOA.setAssignedProductHeader(apHeader);
			searchOA.setMatchCriteriaInd(matching);
			searchOA.setOrderActionHeader(oaHeader);
			searchOA.setCurrentSituation(currentSituation);
			searchOA.setMandatoryInOffer(mandatoryInOffer);
			searchOAList.add(searchOA);

		}
		return searchOAList.toArray(new SearchOrderAction[0]);
	}

	/**
	 * Set the context for SearchOrderAction's mapping
	 * 
	 * @param soCollection
	 * @return
	 */
	protected Map getDataMapContext(Collection<MatchingSimpleObject> soCollection) {
		// context will hold all root customers and all addresses
		ListSet rootCustomerIDsList = new TypedListSet(String.class);
		// Collects the root customer and address IDs of each order and the root customer ID of
		// each of its order actions; null IDs are not added.
		ListSet addressIDsList = new TypedListSet(String.class);
		Iterator<MatchingSimpleObject> it = soCollection.iterator();
		while (it.hasNext()) {
			MatchingSimpleObject currSO = it.next();
			String rootCustomerID;
			String addressID;

			rootCustomerID = currSO.getOrderInfo().getRootCustomerID();
			addressID = currSO.getOrderInfo().getAddressID();

			if (rootCustomerID != null) {
				rootCustomerIDsList.add(rootCustomerID);
			}

			if (addressID != null) {
				addressIDsList.add(addressID);
			}

			// Order-scope results return an empty list here, so only their order-level IDs are
			// collected.
			List<FlagedOrderAction> orderActionsList = currSO.getOrderActionList();

			Iterator<FlagedOrderAction> oaIt = orderActionsList.iterator();

			while (oaIt.hasNext()) {
				FlagedOrderAction oa = oaIt.next();
				OqsOrderActionExtendedInfo oaInfo = oa.getExtendedInfo();
				String apRootCustomerID = oaInfo.getRootCustomerID();
				if (apRootCustomerID != null) {
					rootCustomerIDsList.add(apRootCustomerID);
				}
			}
		}
		//Once we have all the ids we bring all the root customer and addresses information based on this ids
		Map rootCustomerMap = CustomerAndAddressInformation
				.getRootCustomersForRootCustomerIDs(rootCustomerIDsList);
		// Both lookups take the complete ID lists, so customers and addresses are loaded in one
		// call each rather than per order.
		Map addressesMap = CustomerAndAddressInformation.getAddressesForAddressIDs(addressIDsList);
		Map customersAndAddresses = new HashMap();
		//Push all root customers information
		customersAndAddresses.put("RSAPRootCustomers", rootCustomerMap);
		//Push all addresses information
		customersAndAddresses.put("RSAPAddresses", addressesMap);

		return customersAndAddresses;

	}

	/**
	 * Maps the order header row into the service OrderHeader with the current session.
	 */
	protected OrderHeader getOrderHeader(OqsSearchOrderSrvOrderHeader order) throws DataMapException {
		OrderHeader orderHeader = new OrderHeader();
		DataMapper.map(IlSession.getSession(), order, orderHeader);
		return orderHeader;
	}
	
	
	/**
	 * Returns a map of each OrderActionId to its Order ID
	 * @param processGroup
	 * @return
	 */
	protected Map<String, String> getDistinctOrderActionIdsToOrder(Collection<OqsSearchOrderExt> processGroup) {
		// LinkedHashMap keeps the order in which order-action IDs first appear in the group, which
		// decides which ones fall within the maxRecords cap in getRelevantOrderActionIDMap. A
		// repeated order-action ID keeps its first position but takes the order ID of its last
		// row.
		Map<String, String> oaIdsToOrderMap = new LinkedHashMap<String, String>();
		Iterator<OqsSearchOrderExt> it = processGroup.iterator();
		
		while (it.hasNext()) {
			OqsSearchOrderExt record = it.next();
			String oaId = record.getOAUnitId();
			String orderId = record.getOrderUnitId();
			oaIdsToOrderMap.put(oaId, orderId);

		}
		return oaIdsToOrderMap;
	}
	
	/**
	 * this method creates list of FlagedOrderAction which contains a flag to
	 * whether the order action is matching or not.
	 * 
	 * @param finalOrderActionIdSet - post dedup action id set
	 * @param allOAInfoList -> oa info data
	 * @param activeOrderActions determine weather to filter active order actions Boolean values False/True or Null
	 * @return
	 */
	private List<FlagedOrderAction> getFlaggedOrderActions(Set<String> finalOrderActionIdSet,
			Collection<OqsOrderActionExtendedInfo> allOAInfoList, Boolean activeOrderActions) {
		// Amended order actions (AM or BA) and those whose parent relation is CA are never listed
		// themselves; their matches were already redirected to related order actions by
		// getRelevantOrderActionIdSet.
		OqsOrderActionExtendedInfo oa;
		FlagedOrderAction flagOA = null;
		List<FlagedOrderAction> orderActionList = new ArrayList<FlagedOrderAction>();
		Iterator<OqsOrderActionExtendedInfo> it = allOAInfoList.iterator();
		while (it.hasNext()) {// We filter here OA's
			oa = it.next();
			boolean oaIsAmended = isOAAmended(oa.getStatus());
			boolean oaParentRelationCancel = isOACancelParentRelation(oa.getParentRelation());
			if (!oaIsAmended && !oaParentRelationCancel) {
				// null keeps every remaining order action. true keeps those with status TC or
				// IsOAActive "1". false keeps only non-TC ones with IsOAActive "0". An IsOAActive
				// value other than "0" or "1" is dropped in both filtered modes unless the status
				// is TC.
				if (activeOrderActions != null){ // True / False are the only options here
					String status = oa.getStatus();
					OrderActionStatusTP.OrderActionStatus actionStatus = (OrderActionStatusTP.OrderActionStatus) OrderActionStatusTP.def
							.findByCodeNoAutoCreate(status);
					if (activeOrderActions) {
						if (actionStatus == OrderActionStatusTP.TC || oa.getIsOAActive().equals(ACTIVE)) {
							flagOA = getFlagedOA(finalOrderActionIdSet, oa);
							orderActionList.add(flagOA);
						}
					} else if (!activeOrderActions){
						// This test is the exact complement of the true branch only when
						// IsOAActive holds "0" or "1".
						if ((actionStatus != OrderActionStatusTP.TC) && (oa.getIsOAActive().equals(INACTIVE))) {
							flagOA = getFlagedOA(finalOrderActionIdSet, oa);
							orderActionList.add(flagOA);
						}
					}
				}
				else{ //NULL = BOTH
					// Without a filter every order action that passed the amended and CA checks is
					// listed.
					flagOA = getFlagedOA(finalOrderActionIdSet, oa);
					orderActionList.add(flagOA);
				}
			}
		}
		
		return orderActionList;
	}
	
	/**
	 * This method flags the OA as matching when it is in the matching set
	 * @param matchingOrderActionSet
	 * @param orderAction
	 * @return
	 */
	private FlagedOrderAction getFlagedOA(Set<String> matchingOrderActionSet, OqsOrderActionExtendedInfo orderAction) {
		FlagedOrderAction flagOA = null;
		// Matching is decided by the order action's own ID in the redirected set, so a match on an
		// amended order action shows up on its last live child.
		String orderActionId = orderAction.getOrderUnitId();

		if (matchingOrderActionSet.contains(orderActionId)) {
			flagOA = new FlagedOrderAction(true, orderAction);
		} else {
			flagOA = new FlagedOrderAction(false, orderAction);
		}
		
		return flagOA;

	}


	/**
	 * this method sorts order action in a list by the following criteria
	 * actionType offerName, productName serviceId the method uses current order
	 * action values after DM , also translate them to the locale
	 * 
	 * @param orderActionList
	 */
	protected void sortOrderActions(List<FlagedOrderAction> orderActionList) {
		// Lists of zero or one element need no sort, which also skips the decode lookups in the
		// comparator.
		if (orderActionList.size() <= 1) {
			return;
		}

		// Collections.sort is stable, so elements that compare equal keep their previous order;
		// ties can reach the final order-unit ID comparison only when both service IDs are null.
		Collections.sort(orderActionList, new Comparator<FlagedOrderAction>() {

			@Override
			public int compare(FlagedOrderAction o1, FlagedOrderAction o2) {
				OqsOrderActionExtendedInfo oa1 = o1.getExtendedInfo();
				OqsOrderActionExtendedInfo oa2 = o2.getExtendedInfo();
				String actionName1 = oa1.getOrderActionTypeDecode();
				String actionName2 = oa2.getOrderActionTypeDecode();

				// A missing decode is looked up from the action type code in the session locale
				// and written back to the info object, so later comparisons of the same order
				// action skip the lookup.
				if (actionName1 == null) {
					String actionNameCode = oa1.getActionType();
					ActionTypeTP.ActionType actionType = (ActionTypeTP.ActionType) ActionTypeTP.def
							.findByCodeNoAutoCreate(actionNameCode);
					actionName1 = actionType.getDecode(IlSession.getSession()
							.getLocale());
					// set back order action name to avoid the same process again if there is another order with the same action
					oa1.setOrderActionTypeDecode(actionName1);
				}
				
				if (actionName2 == null) {
					String actionNameCode = oa2.getActionType();
					ActionTypeTP.ActionType actionType = (ActionTypeTP.ActionType) ActionTypeTP.def
							.findByCodeNoAutoCreate(actionNameCode);
					actionName2 = actionType.getDecode(IlSession.getSession()
							.getLocale());
					// set back order action name to avoid the same process again if there is another order with the same action
					oa2.setOrderActionTypeDecode(actionName2);
				}
				
				// The comparison ignores case: "add" and "Add" tie and fall through to the offer
				// name.
				int compareResult = actionName1.compareToIgnoreCase(actionName2);
				if (compareResult != 0) {
					return compareResult;
				}

				// For offer, product and service ID a null sorts last: an order action with an
				// offer name comes before one without.
				String offer1 = oa1.getOfferName();
				String offer2 = oa2.getOfferName();
				if (offer1 != null && offer2 == null) {
					return -1;
				}

				if (offer1 == null && offer2 != null) {
					return 1;
				}

				if ((offer1 != null && offer2 != null)) {
					compareResult = offer1.compareToIgnoreCase(offer2);
					if (compareResult != 0) {
						return compareResult;
					}
				}

				String product1 = oa1.getProductName();
				String product2 = oa2.getProductName();
				if (product1 != null && product2 == null) {
					return -1;
				}
				if (product1 == null && product2 != null) {
					return 1;
				}

				if ((product1 != null && product2 != null)) {
					compareResult = product1.compareToIgnoreCase(product2);
					if (compareResult != 0) {
						return compareResult;
					}
				}

				// Service ID is the last key; its result is returned even when it is zero.
				compareResult = 0;
				String servID1 = oa1.getServiceID();
				String servID2 = oa2.getServiceID();
				if (servID1 != null && servID2 != null) {
					compareResult = servID1.compareToIgnoreCase(servID2);
				} else if (servID1 == null && servID2 == null) {
					// When both service IDs are null the order-unit IDs decide, compared with
					// case, which gives distinct order actions a fixed order.
					compareResult = oa1.getOrderUnitId().compareTo(oa2.getOrderUnitId());
				} else if (servID1 != null) {
					compareResult = -1;
				} else if (servID2 != null) {
					compareResult = 1;
				}
				return compareResult;
			}

		});
	}

	/**
	 * Maps each matched order-action ID to the order action to show: an amended one (AM or BA) to
	 * its last live descendant through getLastOAChildID, one whose parent relation is CA to its
	 * parent, any other to itself. Every ID must be a key of orderActionMap. Results go into a
	 * set, so several matches that lead to one order action give one entry.
	 */
	private Set<String> getRelevantOrderActionIdSet(Set<String> orderActionIDs,
			Map<String,OqsOrderActionExtendedInfo> orderActionMap)throws CihBaseException {
		String oaID;
		String relatedOAID;
		OqsOrderActionExtendedInfo oaInfo;
		Set<String> resultSet = new HashSet<String>();
		// Both relation maps are built once per order from all its order actions. The child map is
		// keyed by parent ID, with top-level order actions under a null key; the parent map is
		// keyed by child ID.
		Map<String,List<String>> childRelation = getOrderActionsAsChildRelation(orderActionMap.values()); // parentID to childID list, reverse 
		Map<String,String> parentRelation = getOrderActionsAsParentRelation(orderActionMap.values()); // childID to parentID -> just an inverse of the other map

		Iterator<String> it = orderActionIDs.iterator();
		while (it.hasNext()) {
			oaID = it.next();
			oaInfo = orderActionMap.get(oaID);
			relatedOAID = oaID;
			boolean oaIsAmended = isOAAmended(oaInfo.getStatus());
			boolean oaParentRelationCancel = isOACancelParentRelation(oaInfo.getParentRelation());

			if (oaIsAmended){
				relatedOAID = getLastOAChildID(orderActionMap,childRelation,oaID);
			} else if (oaParentRelationCancel) {
				// A CA-related order action is replaced by the parent recorded on its own row.
				relatedOAID = parentRelation.get(oaID);
			}
			resultSet.add(relatedOAID);

		}
		return resultSet;
	}
	
	/**
	 * Walks down from oaID: at each level it takes the first child whose status is neither CA nor
	 * TC and moves on to that child's children, and it stops when a level has no children left. It
	 * returns the deepest such child, or oaID when none is found. Example: A has children B
	 * (status CA) and C (another status), and C has no children; B goes to the removable map, C is
	 * chosen, the next level is null, and the result is C.
	 */
	private String getLastOAChildID(Map<String,OqsOrderActionExtendedInfo> orderActionMap,Map<String,List<String>> childRelation,String oaID){
		
		List<String> childOAList = childRelation.get(oaID);
		String childOAID;
		String relatedOAID = oaID;
		Map<String, String> removableItemsMap = null;
		
		// The loop continues while the current level still has children; the pruning at the end of
		// each pass is what makes it stop.
		while ((childOAList != null) && (!childOAList.isEmpty())){
			Iterator<String> it = childOAList.iterator();	
			while (it.hasNext()) {
				childOAID = it.next();
				OqsOrderActionExtendedInfo childOARecord = orderActionMap.get(childOAID);
				String status = childOARecord.getStatus();
				OrderActionStatusTP.OrderActionStatus actionStatus = (OrderActionStatusTP.OrderActionStatus) OrderActionStatusTP.def
						.findByCodeNoAutoCreate(status);
				// CA and TC children are not followed; they are collected for removal from this
				// level.
				if ((actionStatus != OrderActionStatusTP.CA) && (actionStatus != OrderActionStatusTP.TC)){
					relatedOAID = childOAID;
					childOAList = childRelation.get(childOAID);
					break;
				}
				else{
					if (removableItemsMap == null){
						removableItemsMap = new HashMap();
					}
					removableItemsMap.put(childOAID, childOAID);
				}
				
			}
			// When a level holds only CA or TC children, no child is chosen and childOAList stays
			// the same list; removing those children empties it and ends the loop, which would
			// otherwise rescan the same list forever. The removal changes the list stored in
			// childRelation, so later walks over the same map no longer see those children.
			if ((childOAList != null) && (!childOAList.isEmpty()) && (removableItemsMap != null) && (!removableItemsMap.isEmpty())){
				Iterator<Entry<String, String>> oaId2RemoveIt = removableItemsMap.entrySet().iterator();
				while (oaId2RemoveIt.hasNext()){
					Entry<String, String> oaId2RemoveEntry = oaId2RemoveIt.next();
					if ((oaId2RemoveEntry != null) && (oaId2RemoveEntry.getKey() != null) && (oaId2RemoveEntry.getKey().length() > 0) ){
						childOAList.remove(oaId2RemoveEntry.getKey());
					}
				}
			}
		}
		
		removableItemsMap = null;
		
		return relatedOAID;		
	}
	
	/**
	 * Order-action-scope form of getRelevantOrderActionIdSet: walks the rows in search order,
	 * redirects each order action using the order actions of its own order, and keeps the first
	 * order ID for each result. maxRecords counts distinct results, so duplicates do not use up
	 * the limit: with maxRecords 2 and rows X, Y, Z where X and Y both lead to W, the result is
	 * {W, Z}.
	 */
	private Map<String,String> getRelevantOrderActionIDMap(Map<String,String> oaIDsToOrderMap,Map<String,Map<String,OqsOrderActionExtendedInfo>> orderIDToAllOAIDToOAInfoMap, int maxRecords){
		String oaID;
		String orderId;
		String relatedOAID;
		OqsOrderActionExtendedInfo oaInfo;
		int oaCounter = 0;
		Map<String,String> resultMap = new LinkedHashMap<String, String>();
		Iterator<Entry<String, String>> it = oaIDsToOrderMap.entrySet().iterator();
		
		
		// The cap is checked before each row, so maxRecords 0 or less gives an empty map.
		while (it.hasNext() && oaCounter < maxRecords) {
			Entry<String, String> entry = it.next();
			oaID = entry.getKey();
			orderId = entry.getValue();
			Map<String,OqsOrderActionExtendedInfo> oaIDToOaInfoMap = orderIDToAllOAIDToOAInfoMap.get(orderId);
			oaInfo = oaIDToOaInfoMap.get(oaID);
			boolean oaIsAmended = isOAAmended(oaInfo.getStatus());
			boolean oaParentRelationCancel = isOACancelParentRelation(oaInfo.getParentRelation());
			relatedOAID = oaID;

			if (oaIsAmended){
				// The relation maps are rebuilt for each amended or CA-related row;
				// getLastOAChildID prunes the child lists it is given, so fresh maps keep each
				// walk unaffected by earlier ones.
				Map<String,List<String>> childRelation = getOrderActionsAsChildRelation(oaIDToOaInfoMap.values()); 
				relatedOAID = getLastOAChildID(oaIDToOaInfoMap,childRelation,oaID);
			} else if (oaParentRelationCancel) {
				Map<String,String> parentRelation = getOrderActionsAsParentRelation(oaIDToOaInfoMap.values()); // childID to parentID -> just an inverse of the other map
				relatedOAID = parentRelation.get(oaID);
			}

			// Only the first row leading to a given order action is counted and fixes its order
			// ID.
			if (!resultMap.containsKey(relatedOAID)){
				resultMap.put(relatedOAID,orderId);
				oaCounter++;
			}
			
		}
			
			
		
		return resultMap;
		
	}
	

	/**
	 * Child order-action ID to parent order-action ID, one entry per order action; the parent may
	 * be null.
	 */
	private Map<String,String> getOrderActionsAsParentRelation(Collection<OqsOrderActionExtendedInfo> records){
		String parentOAID;
		String OAID;
		Map<String,String> parentRelation = new HashMap<String, String>();
		
		Iterator<OqsOrderActionExtendedInfo> it = records.iterator();		
		while (it.hasNext()){
			OqsOrderActionExtendedInfo record = it.next();
			parentOAID = record.getParentOrderUnit();
			OAID = record.getOrderUnitId();
			parentRelation.put(OAID, parentOAID);
		}
		return parentRelation;		
	}
	
	/**
	 * Parent order-action ID to its children in record order; order actions without a parent
	 * collect under a null key. getLastOAChildID removes entries from these lists.
	 */
	private Map<String,List<String>> getOrderActionsAsChildRelation(Collection<OqsOrderActionExtendedInfo> records){
		String oaID;
		String childOAID;
		List<String> childList;
		Map<String,List<String>> childRelation = new HashMap<String, List<String>>();
		
		Iterator<OqsOrderActionExtendedInfo> it = records.iterator();		
		while (it.hasNext()){
			OqsOrderActionExtendedInfo record = it.next();
			oaID = record.getParentOrderUnit();
			childOAID = record.getOrderUnitId();
			childList = childRelation.get(oaID);
			if (childList == null){
				childList = new ArrayList<String>();
				childRelation.put(oaID, childList);
			}
			childList.add(childOAID);
		}
		return childRelation;		
	}

	
	/**
	 * Runs the extended-info query for the given orders, limited to the given partition keys, and
	 * groups its rows by order ID and then order-action ID; one order action may have several
	 * rows.
	 */
	private Map<String,Map<String,List<OqsOrderActionExtendedInfo>>> getDBOrderActionExtendedInfoByOrderID(Set<String> orderIDSet,
            Set partitionKeys) throws CihBaseException {

        SearchInfo searchInfo = (SearchInfo) Factory.CreateAnon(SearchInfo.class);
        searchInfo.setQueryName(getOrderActionExtendedInfoQueryName());
        NativeQuery relatedOAQuery = (NativeQuery) SearchUtility.getQuery(searchInfo);
        try {
        	Class ownerRefOrigCls = ApOwnerReference.class;
        	// The parameter is the name of the class currently substituted for ApOwnerReference,
        	// so the query follows a replacement class; a failed lookup becomes an unchecked
        	// RuntimeException.
        	Class ownerRefCurrCls = ClassSubstitution.lookup(ownerRefOrigCls.getName());
        	relatedOAQuery.addParameter(ownerRefCurrCls.getName());
		} catch (ManagementException me) {
			throw new RuntimeException(me);
		}
        // The upper-cased session language, such as "en" becoming "EN", follows the class name as
        // the second and third parameter; the order of the added parameters must match the named
        // query.
        relatedOAQuery.addParameter(IlSession.getSession().getLocale().getLanguage().toUpperCase());
        relatedOAQuery.addParameter(IlSession.getSession().getLocale().getLanguage().toUpperCase());
        
        
        // Both IN conditions are added to the named query's own conditions rather than replacing
        // them.
        String orderInWhere = SearchOrderService.getInOperWhereClauseExt(orderIDSet
                .iterator(), "oa.ORDER_ID", false,
                true);
        
        String partitionInWhere = SearchOrderService.getInOperWhereClauseExt(partitionKeys
                .iterator(), "ap.Partition_key", false,
                false);
        
        relatedOAQuery.addCondition(orderInWhere);
        relatedOAQuery.addCondition(partitionInWhere);
        
        
        List<OqsOrderActionExtendedInfo> results = new ArrayList();
        relatedOAQuery.executeQuery(results);
        
        Map<String,Map<String,List<OqsOrderActionExtendedInfo>>> orderToOAIDToOAInfoMap = new HashMap<String, Map<String,List<OqsOrderActionExtendedInfo>>>(); 
        
        Iterator<OqsOrderActionExtendedInfo> it = results.iterator();
        while (it.hasNext()) {
        	OqsOrderActionExtendedInfo record = it.next();
        	String orderId = record.getOrderID();
            String oaID = record.getOrderUnitId();
        	//add OA to his order info records map
        	Map<String,List<OqsOrderActionExtendedInfo>> oaIDToOAInfoMap = orderToOAIDToOAInfoMap.get(orderId);
        	if (oaIDToOAInfoMap == null) {
        		oaIDToOAInfoMap = new HashMap<String,List<OqsOrderActionExtendedInfo>>();
        		orderToOAIDToOAInfoMap.put(orderId, oaIDToOAInfoMap);
        	}
        	List<OqsOrderActionExtendedInfo> extendedInfoList = oaIDToOAInfoMap.get(oaID);
        	if (extendedInfoList == null){
        		extendedInfoList = new ArrayList<OqsOrderActionExtendedInfo>();
        		oaIDToOAInfoMap.put(oaID, extendedInfoList);
        	}
        	extendedInfoList.add(record);
        	
        }
        return orderToOAIDToOAInfoMap;

	}
	
	/**
	 * For each order-action ID, maps operation type to operation reason across all of its rows.
	 * Rows missing either value are ignored, a later row with the same type overwrites the earlier
	 * reason, and an order action with no complete pair gets no entry.
	 */
	private Map<String,Map<String, String>> getOAOperationReason(Map<String,Map<String,List<OqsOrderActionExtendedInfo>>> recordsMap){
		Map<String,Map<String, String>> oaIDtoOperationReasonMap= new HashMap<String,Map<String, String>>();
		
		Iterator<Map<String,List<OqsOrderActionExtendedInfo>>> it = recordsMap.values().iterator();
		while (it.hasNext()){
			Map<String,List<OqsOrderActionExtendedInfo>> entryValue = it.next();
			Iterator<Entry<String, List<OqsOrderActionExtendedInfo>>> oaIt = entryValue.entrySet().iterator();
			while (oaIt.hasNext()){
				Entry<String, List<OqsOrderActionExtendedInfo>> oaEntry = oaIt.next();
				String oaID = oaEntry.getKey();
				Iterator<OqsOrderActionExtendedInfo> oaInfoIt = oaEntry.getValue().iterator();
				while (oaInfoIt.hasNext()){
					OqsOrderActionExtendedInfo oaInfo = oaInfoIt.next();
					String operationType = oaInfo.getOperationType();					
					String operationReason  = oaInfo.getOperationReason();					
					
					if((operationType != null) && (operationReason != null)){
						Map<String, String> operationMap = oaIDtoOperationReasonMap.get(oaID);
						
						if(operationMap == null){
							operationMap = new HashMap<String, String>();
							oaIDtoOperationReasonMap.put(oaID, operationMap);
						}
						// Keys are operation types, so two rows with different reasons for one
						// type keep only the last.
						operationMap.put(operationType, operationReason);
					}
				}
			}			
		}
		
		return oaIDtoOperationReasonMap;
	}
	
	/**
	 * For each order-action ID, the set of distinct current-situation codes from all of its rows;
	 * one row per order action gives a one-element set.
	 */
	private Map<String,Set<String>> getOACurrentSituations(Map<String,Map<String,List<OqsOrderActionExtendedInfo>>> recordsMap){
		Map<String,Set<String>> oaIDtoSituationsMap= new HashMap<String,Set<String>>();
		
		Iterator<Map<String,List<OqsOrderActionExtendedInfo>>> it = recordsMap.values().iterator();
		while (it.hasNext()){
			Map<String,List<OqsOrderActionExtendedInfo>> entryValue = it.next();
			Iterator<Entry<String, List<OqsOrderActionExtendedInfo>>> oaIt = entryValue.entrySet().iterator();
			while (oaIt.hasNext()){
				Entry<String, List<OqsOrderActionExtendedInfo>> oaEntry = oaIt.next();
				String oaID = oaEntry.getKey();
				Iterator<OqsOrderActionExtendedInfo> oaInfoIt = oaEntry.getValue().iterator();
				while (oaInfoIt.hasNext()){
					OqsOrderActionExtendedInfo oaInfo = oaInfoIt.next();
										
					Set<String> situationSet = oaIDtoSituationsMap.get(oaID);
					
					if(situationSet == null){
						situationSet = new HashSet<String>();
						oaIDtoSituationsMap.put(oaID, situationSet);
					}
					
					// A null code is kept as a set member like any other value.
					situationSet.add(oaInfo.getCurrentSituation());
				}
			}			
		}
		
		return oaIDtoSituationsMap;
	}	
	
	
	/**
	 * Reduces each order action's row list to its first row and keeps the order-to-order-action
	 * structure.
	 */
	private Map<String,Map<String,OqsOrderActionExtendedInfo>> getSingleOAInfoByID(Map<String,Map<String,List<OqsOrderActionExtendedInfo>>> recordsMap){
		Map<String,Map<String,OqsOrderActionExtendedInfo>> orderIDToAllOAIDToOAInfoMap = new HashMap<String, Map<String,OqsOrderActionExtendedInfo>>();
		Map<String,OqsOrderActionExtendedInfo> oaIDtoInfo;
		
		Iterator<Entry<String, Map<String, List<OqsOrderActionExtendedInfo>>>> it = recordsMap.entrySet().iterator();
		while (it.hasNext()){
			Entry<String, Map<String, List<OqsOrderActionExtendedInfo>>> entryValue = it.next();
			String orderID = entryValue.getKey();
			oaIDtoInfo = orderIDToAllOAIDToOAInfoMap.get(orderID);
			if (oaIDtoInfo == null){
				oaIDtoInfo = new HashMap<String, OqsOrderActionExtendedInfo>();
				orderIDToAllOAIDToOAInfoMap.put(orderID, oaIDtoInfo);
			}
			
			Iterator<Entry<String, List<OqsOrderActionExtendedInfo>>> oaIt = entryValue.getValue().entrySet().iterator();
			while (oaIt.hasNext()){
				Entry<String, List<OqsOrderActionExtendedInfo>> oaEntry = oaIt.next();
				String oaID = oaEntry.getKey();
				// Each list was created right before its first row was added, so get(0) cannot
				// fail here.
				oaIDtoInfo.put(oaID, oaEntry.getValue().get(0));
			}			
		}
		
		return orderIDToAllOAIDToOAInfoMap;
	}

	/**
	 * True only when the code resolves to OrderActionParentRelationTP.CA; null or unknown codes
	 * give false.
	 */
	private boolean isOACancelParentRelation(String parentRelStr){
		boolean result = false;
		OrderActionParentRelationTP.OrderActionParentRelation parentRel = (OrderActionParentRelationTP.OrderActionParentRelation) OrderActionParentRelationTP.def
				.findByCodeNoAutoCreate(parentRelStr);
		if(parentRel == OrderActionParentRelationTP.CA){
			result = true;
		}
		return result;
	}
	
	
	/**
	 * True for status AM or BA; such order actions are redirected to their last live child when
	 * matched and are left out of listed order actions.
	 */
	private boolean isOAAmended(String status){
		boolean result = false;
		OrderActionStatusTP.OrderActionStatus actionStatus = (OrderActionStatusTP.OrderActionStatus) OrderActionStatusTP.def
				.findByCodeNoAutoCreate(status);
		if(actionStatus == OrderActionStatusTP.AM || actionStatus == OrderActionStatusTP.BA){
			result = true;
		}
		return result;
	}

	/**
	 * Tells whether the order has order actions; always true here.
	 * @param orderID
	 * @return
	 */
	protected boolean getHasOrderActions(String orderID) {
		// Overriding this is the way to report orders without order actions; it runs once per
		// result order.
		return true;
	}

	/**
	 * bring order title for each order in orderIds.
	 * @param orderIds
	 * @return
	 * @throws CihBaseException
	 */
	protected Map<String, String> getOrderTitle(Set<String> orderIds) throws CihBaseException {

		// A non-null map from the hook is returned as it is, and the title query is then not run.
		Map<String, String> custOrderTitleMap = SearchServicesHooks.getSOSearchOrderTitle(orderIds);
		if (custOrderTitleMap != null){
			return custOrderTitleMap;
		}
		Map<String, List<OqsSearchOrderSrvTitle>> orderResultMap = getDBOrderTitleInfo(orderIds);

		Map<String, String> orderTitleMap = new HashMap<String, String>();
		// Only orders that returned title rows get a title; for the others the lookup in process
		// yields null.
		Iterator<Entry<String, List<OqsSearchOrderSrvTitle>>> it = orderResultMap.entrySet().iterator();
		while (it.hasNext()) {
			Entry<String, List<OqsSearchOrderSrvTitle>> entry = it.next();
			// Action names are TreeMap keys and product or offer names sit in TreeSets, so
			// constructTitle receives both sorted alphabetically with duplicates collapsed; two
			// rows of one action type with the same offer name give one entry.
			SortedMap<String,SortedSet<String>> titleMap = new TreeMap<String,SortedSet<String>>();
			String orderId = entry.getKey();
			
			Iterator<OqsSearchOrderSrvTitle> oaItr = entry.getValue().iterator();
			
			while (oaItr.hasNext()) {
				OqsSearchOrderSrvTitle orderActionInfo = oaItr.next();
				ActionTypeTP.ActionType actionType = (ActionTypeTP.ActionType) ActionTypeTP.def
						.findByCodeNoAutoCreate(orderActionInfo.getOrderActionTypeCode());
				String actionName = actionType.getDecode(IlSession.getSession()
						.getLocale());
				String addProductToOffer = orderActionInfo.getAddProductToOfferInd();
				String name;
				// if action is P and also indication of special P
				if (actionType == ActionTypeTP.PR) {
					// For PR rows the offer name is used, and when AddProductToOfferInd is "1" the
					// row is filed under the decode of AD instead, so it groups with AD rows.
					name = orderActionInfo.getAssignedProductCatalogOfferName();
					// check for Product inside Offer
					if (addProductToOffer.equals(ACTIVE)) {
						actionName = ActionTypeTP.AD.getDecode(IlSession
								.getSession().getLocale());
					}
				} else {
					name = orderActionInfo.getAssignedProductCatalogProductName();
				}
				// assure OA type is already on map (sort by name is guaranteed)
				SortedSet<String> nameSet = titleMap.get(actionName);
				// The key is the decoded action name, so two action codes with the same decode
				// share one entry.
				if (nameSet == null) {
					nameSet = new TreeSet<String>();
					titleMap.put(actionName, nameSet);
				}
				// Name may be null
				if (name != null) {
					// An action type whose names are all null still keeps its key with an empty
					// set and so still reaches constructTitle.
					nameSet.add(name);
				}
			}
			// construct title per order
			String orderTitle = SearchOrderService.constructTitle(titleMap);
			orderTitleMap.put(orderId, orderTitle);
		}
		
		return orderTitleMap;
	}
	
	/**
	 * 
	 * @param orderIDs order id set 
	 * @return Map of order ID to order header info, with retrieval criteria set when the hook enables them
	 */
	private Map<String,OqsSearchOrderSrvOrderHeader> getDBOrderHeaderInfo(Set<String> orderIDs) throws CihBaseException {
		// Header rows are loaded first; retrieval criteria are loaded and attached only when the
		// hook switch is on, and only to orders that have criteria rows.
		Map<String,OqsSearchOrderSrvOrderHeader> orderIdToOrderInfoMap = getDBOrderInfo(orderIDs);
		Map<String,Map<String,String>> orderIDToCriteriaMap = null;
		
		//This hook brings the data per order
		if (SearchServicesHooks.getSeachOrderRetrievalCriteria()) {
			orderIDToCriteriaMap = getDBOrderRetrievalcriteria(orderIDs);
			// for each order in the orders map, if we have dynamic criteria we set it 
			Iterator<Entry<String,OqsSearchOrderSrvOrderHeader>> it = orderIdToOrderInfoMap.entrySet().iterator();
			while (it.hasNext()) {
				Entry<String,OqsSearchOrderSrvOrderHeader> entry = it.next();
				String orderId = entry.getKey(); // orderID
				OqsSearchOrderSrvOrderHeader orderInfo = entry.getValue(); // orderInfo
				Map<String,String> criteriaNameToValueMap = orderIDToCriteriaMap.get(orderId);
				if (criteriaNameToValueMap != null) {
					orderInfo.setOrderRetrievalCriteria(criteriaNameToValueMap); //Each order will now have data about his retrieval criteria
				}
			}
		}
		
		return orderIdToOrderInfoMap;
	}
	
	/**
	 * Loads retrieval criteria for the orders as order ID to a map of criteria name to value; a
	 * repeated name for one order keeps the last value read.
	 */
	private Map<String,Map<String,String>> getDBOrderRetrievalcriteria(Set<String> orderIDs)  throws CihBaseException {
		SearchInfo dynamicCriteriaSearchInfo = (SearchInfo) Factory.CreateAnon(SearchInfo.class);
		dynamicCriteriaSearchInfo.setQueryName(getOrderRetrievalCriteriaQueryName());
		NativeQuery dynamicCriteriaQuery = (NativeQuery) SearchUtility.getQuery(dynamicCriteriaSearchInfo);	
		
		String orderIdInWhere = SearchOrderService.getInOperWhereClauseExt(orderIDs.iterator(), "TBORDER_RETRIEVAL_CRITERIA.ORDER_ID",
				false, true);
		// This query's where clause is replaced by the IN condition rather than extended.
		dynamicCriteriaQuery.setwhereClause(orderIdInWhere);	
		
	
		List<OqsOrderRetrievalCriteria> results = new ArrayList<OqsOrderRetrievalCriteria>();
		dynamicCriteriaQuery.executeQuery(results);
		Map<String,Map<String,String>> orderIDToCriteriaMap = new HashMap<String,Map<String,String>>();
		

		Iterator<OqsOrderRetrievalCriteria> it = results.iterator();
		while (it.hasNext()) {
			OqsOrderRetrievalCriteria record = it.next();
			String orderId = record.getOrderId();
			String criteriaName = record.getName();
			String criteriaValue = record.getValue(); 
			Map criteriaMap = orderIDToCriteriaMap.get(orderId);
			if (criteriaMap == null){
				criteriaMap = new HashMap<String,String>();
				orderIDToCriteriaMap.put(orderId, criteriaMap);
			}
			criteriaMap.put(criteriaName, criteriaValue);
		}
		
		return orderIDToCriteriaMap;
		
	}
	
	/**
	 * One header row per order ID is expected; if several come back, the last one read is kept.
	 */
	private Map<String,OqsSearchOrderSrvOrderHeader> getDBOrderInfo(Set<String> orderIDs)  throws CihBaseException {
		SearchInfo orderHeaderInfo = (SearchInfo) Factory.CreateAnon(SearchInfo.class);
		orderHeaderInfo.setQueryName(getOrderHeaderQueryName());
		NativeQuery orderHeaderQuery = (NativeQuery) SearchUtility.getQuery(orderHeaderInfo);	
		String orderIdInWhere = SearchOrderService.getInOperWhereClauseExt(orderIDs.iterator(), "ord.ORDER_UNIT_ID",
				false, true);
		
		
		// The IN condition is added when the named query already has a where clause and becomes
		// the whole where clause otherwise.
		if (!StringUtil.isEmptyOrNull(orderHeaderQuery.getwhereClause())){
			orderHeaderQuery.addCondition(orderIdInWhere);
		}
		else{
			orderHeaderQuery.setwhereClause(orderIdInWhere);
		}
		
		List<OqsSearchOrderSrvOrderHeader> results = new ArrayList<OqsSearchOrderSrvOrderHeader>();
		orderHeaderQuery.executeQuery(results);
		Map<String,OqsSearchOrderSrvOrderHeader> orderIDTOrecordMap = new HashMap<String,OqsSearchOrderSrvOrderHeader>();

		Iterator<OqsSearchOrderSrvOrderHeader> it = results.iterator();
		while (it.hasNext()) {
			OqsSearchOrderSrvOrderHeader record = it.next();
			String orderId = record.getOrderUnitId(); //Will have only one order per order id
			orderIDTOrecordMap.put(orderId,record);
		}
		
		return orderIDTOrecordMap;
		
	}

	/**
	 * 
	 * @param orderIDs set of order ID's
	 * @return a map => key = the order id ; value = all the order actions title data related to the order id -> will use this to construct the Title
	 * @throws CihBaseException
	 */
	private Map<String, List<OqsSearchOrderSrvTitle>> getDBOrderTitleInfo(Set<String> orderIDs) throws CihBaseException {

		// Runs the title query for the orders with the upper-cased session language as its first
		// two parameters, and groups the rows per order ID in the order they come back.
		SearchInfo orderTitleInfo = (SearchInfo) Factory.CreateAnon(SearchInfo.class);
		orderTitleInfo.setQueryName(getOrderTitleQueryName());
		NativeQuery orderTitleQuery = (NativeQuery) SearchUtility.getQuery(orderTitleInfo);
		orderTitleQuery.addParameter(IlSession.getSession().getLocale().getLanguage().toUpperCase());
		orderTitleQuery.addParameter(IlSession.getSession().getLocale().getLanguage().toUpperCase());
		String orderIdInWhere = SearchOrderService.getInOperWhereClauseExt(orderIDs.iterator(), "oa.ORDER_ID",
				false, true);
		orderTitleQuery.addCondition(orderIdInWhere);
		
		List<OqsSearchOrderSrvTitle> results = new ArrayList<OqsSearchOrderSrvTitle>();
		orderTitleQuery.executeQuery(results);
		Map<String, List<OqsSearchOrderSrvTitle>> orderResultMap = new HashMap<String, List<OqsSearchOrderSrvTitle>>();

		Iterator<OqsSearchOrderSrvTitle> it = results.iterator();
		while (it.hasNext()) {
			OqsSearchOrderSrvTitle orderActionInfo = it.next();
			String orderId = orderActionInfo.getOrderID();
			List<OqsSearchOrderSrvTitle> currInfoList = orderResultMap.get(orderId);
			if (currInfoList == null) {
				currInfoList = new ArrayList<OqsSearchOrderSrvTitle>();
				orderResultMap.put(orderId, currInfoList);
			}
			currInfoList.add(orderActionInfo);
		}
		return orderResultMap;
	}

	/**
	 * Pairs one order action's extended info with whether it matched the search and with its set
	 * of situation codes.
	 */
	private static class FlagedOrderAction {
		boolean isMatching;
		String orderActionID;
		OqsOrderActionExtendedInfo extendedInfo;
		Set<String> situationSet;

		public FlagedOrderAction(boolean isMatching, OqsOrderActionExtendedInfo extendedInfo) {
			super();
			this.isMatching = isMatching;
			this.extendedInfo = extendedInfo;
			// The ID is read once here, so a later setExtendedInfo does not change it.
			this.orderActionID = extendedInfo.getOrderUnitId();
		}

		protected boolean isMatching() {
			return isMatching;
		}

		public String getOrderActionID() {
			return orderActionID;
		}

		public OqsOrderActionExtendedInfo getExtendedInfo() {
			return extendedInfo;
		}

		public void setExtendedInfo(OqsOrderActionExtendedInfo extendedInfo) {
			this.extendedInfo = extendedInfo;
		}
		
		/**
		 * Returns a new empty set when none was set or null was set, so getCurrentSituation always
		 * receives a set.
		 */
		public Set<String> getSituationSet() {
			if(situationSet == null){
				situationSet = new HashSet<String>();
			}
			return situationSet;
		}

		public void setSituationSet(Set<String> situationSet) {
			this.situationSet = situationSet;
		}

	}

	/**
	 * One result order with its ID, title, header row, has-order-actions flag and flagged order
	 * actions. The order-action list may start as null and is created on first use.
	 */
	private static class MatchingSimpleObject {
		String orderID;
		String orderTitle;
		boolean hasOrderActions;
		OqsSearchOrderSrvOrderHeader orderInfo;
		List<FlagedOrderAction> orderActionList;

		public MatchingSimpleObject(String orderID, String orderTitle, List<FlagedOrderAction> orderActionList) {
			super();
			this.orderID = orderID;
			this.orderTitle = orderTitle;
			this.orderActionList = orderActionList;
		}

		public void setHasOrderActions(boolean hasOrderActions) {
			this.hasOrderActions = hasOrderActions;
		}

		public boolean getHasOrderActions() {
			return hasOrderActions;
		}
		
		public String getOrderID() {
			return orderID;
		}

		/**
		 * Order-scope results are built with a null list, so this returns an empty list for them
		 * and getSearchOrderAction maps it to an empty array.
		 */
		public List<FlagedOrderAction> getOrderActionList() {
			if (orderActionList == null) {
				orderActionList = new ArrayList<FlagedOrderAction>();
			}
			return orderActionList;
		}

		public void addFlagedOrderAction(FlagedOrderAction oa) {
			if (this.orderActionList == null) {
				this.orderActionList = new ArrayList<FlagedOrderAction>();
			}
			this.orderActionList.add(oa);
		}

		public String getOrderTitle() {
			return orderTitle;
		}

		public OqsSearchOrderSrvOrderHeader getOrderInfo() {
			return orderInfo;
		}

		public void setOrderInfo(OqsSearchOrderSrvOrderHeader orderInfo) {
			this.orderInfo = orderInfo;
		}

	}

    /**
     * Converts each row's partition key to text with String.valueOf, one add per row; the result
     * feeds the ap.Partition_key IN condition of the extended-info query.
     */
    protected Set getDistinctPartitionKeys(Collection<OqsSearchOrderExt> processGroup) {
        ListSet partitionKeys = new UniqueList();
        Iterator<OqsSearchOrderExt> it = processGroup.iterator();
        while (it.hasNext()) {
            OqsSearchOrderExt record = it.next();
            String partitionKey = String.valueOf(record.getApPartitionKey());
            partitionKeys.add(partitionKey);
        }
        return partitionKeys;
    }
}
