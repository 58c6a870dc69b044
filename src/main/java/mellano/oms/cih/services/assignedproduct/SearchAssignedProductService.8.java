package mellano.oms.cih.services.assignedproduct;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.mapping.DataMapper;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.StringHolder;
import mellano.ofc.foundation.OpenFilterAttributeValue;
import mellano.ofc.foundation.OpenFilterBase;
import mellano.oms.apcore.ApItem;
import mellano.oms.cih.mapping.CihAssignedProductFilter;
import mellano.oms.cih.services.base.CihStatelessServiceBase;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.Factory;
import mellano.oms.infra.NativeQuery;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oqs.OqsSearchAssignedProductsService;
import mellano.oms.services.assignedproduct.APEntityNotFoundException;
import mellano.oms.services.assignedproduct.RetrieveAssignedProductHierarchyOrderingService;
import mellano.oms.services.common.CustomerAndAddressInformation;
import mellano.oms.services.datatypes.assignedproduct.OrderingAssignedProductRef;
import mellano.oms.services.datatypes.assignedproduct.OrderingSearchAssignedProduct;
import mellano.oms.services.datatypes.assignedproduct.OrderingSearchAssignedProductHierarchy;
import com.mellano.cih.common.core.PaginationInfo;
import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.services.assignedproduct.lib.AssignedProductHierarchyRef;
import com.mellano.cih.services.assignedproduct.lib.RetrieveAssignedProductHierarchyInput;
import com.mellano.cih.services.assignedproduct.lib.SearchAssignedProductHierarchy;
import com.mellano.cih.services.assignedproduct.lib.SearchAssignedProductOutput;
import com.mellano.cih.services.oms.lib.RetrieveAssignedProductHierarchyOutput;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SearchAssignedProductService extends CihStatelessServiceBase {

	/**
	 * Different status columns whose conditions are rewritten in the query
	 */
	protected static final String[] statuses = { "mainOperationStatus", "operationStatus", "findStatus" };

	private boolean includeCeasedSubComponents = false;

	private List<OpenFilterBase> combinedParametersOpenFilter = null;
	private List<OpenFilterBase> productStatusOpenFilter = null;

	private com.mellano.cih.services.oms.lib.RetrieveAssignedProductHierarchyOutput retrieveAssignedProductHierarchyOutput = null;
	private ListSet rootCustomerIDs = new TypedListSet(String.class);
	private ListSet addressIDs = new TypedListSet(String.class);

	protected PaginationInfo paginationInfo;

	protected SearchAssignedProductOutput searchAssignedProductOutput;

	/**
	 * Ordering Assigned Product Hierarchy Output parameter
	 */
	protected List orderingSearchAssignedProductHierarchy = null;

	/**
	 * Rewrites the status markers of the query according to the product status filter. It returns,
	 * per marker, the values for its placeholders: a list of statuses for IN, or a single status
	 * otherwise. With serviceID_include_pending the first table name is rewritten; otherwise the
	 * where and with clauses are.
	 */
	private Map calculateProductStatusConditionToQuery(NativeQuery query,
			List<OpenFilterBase> productStatusOpenFilter, boolean serviceID_include_pending) {
		OpenFilterBase currProductStatusOpenFilter = null;
		List<OpenFilterAttributeValue> openFilterAttributeValueList = null;
		Map out = new HashMap();
		String status = null;
		String inStatus = null;
		List<String> requestedStatuses = null;
		List<String> inRequestedStatuses = null;
		String operation = null;
		String inOperation = null;
		StringHolder statusH = null;
		StringHolder operationH = null;

		// Only the first attribute value of each filter is read, and a later filter overwrites the
		// status and operation taken from an earlier one.
		if (productStatusOpenFilter != null && !productStatusOpenFilter.isEmpty()) {
			Iterator<OpenFilterBase> it = productStatusOpenFilter.iterator();
			while (it.hasNext()) {
				currProductStatusOpenFilter = it.next();
				openFilterAttributeValueList = currProductStatusOpenFilter.getAttributesValuesList();
				for (int i = 0; i <= 0; i++) {
					inStatus = openFilterAttributeValueList.get(i).getValueOne();
					inOperation = openFilterAttributeValueList.get(i).getOperation();
				}
			}
		} else {
			// With no status filter, all three statuses are requested as IN (AC, SU, CE).
			inOperation = "IN";
			inRequestedStatuses = new ArrayList();
			inRequestedStatuses.add("AC");
			inRequestedStatuses.add("SU");
			inRequestedStatuses.add("CE");
		}
		// a comma separated status list is turned into an 'IN' condition
		if (inStatus != null && inStatus.length() > 0 && inStatus.contains(",")) {
			// A comma in the status forces IN, whatever operation was given. Example: "('AC',
			// 'SU')" gives the list [AC, SU].
			inOperation = "IN";
			String[] inStatuses = inStatus.split(",");
			inRequestedStatuses = new ArrayList();
			for (String s : inStatuses) {
				s = clearInputStatus(s);
				inRequestedStatuses.add(s);
			}
		}

		String sqlClause = null;
		String withClause = null;
		if (serviceID_include_pending) {
			sqlClause = query.gettableNames()[0];
		} else {
			sqlClause = query.getwhereClause();
			withClause = query.getWith();
		}
		for (String operationStatus : statuses) {
			// The holders are rebuilt from the original input for every marker, so a rewrite made
			// for one marker does not carry over to the next.
			operationH = new StringHolder(inOperation);
			statusH = new StringHolder(inStatus);
			requestedStatuses = recalculateStatusesAccordingToInputData(operationStatus, statusH, operationH,
					inRequestedStatuses);
			operation = operationH.value;
			status = statusH.value;

			// One placeholder for any operation but IN. For IN there are two when two statuses
			// remain, otherwise three. Example: IN [AC, SU] on mainOperationStatus turns
			// "mainOperationStatus (%s,%s,%s)" into "IN (%s,%s)".
			StringBuffer newOperation = new StringBuffer(operation);
			newOperation
					.append(!operation.equals("IN") ? " (%s)"
							: (requestedStatuses.size() == 2 ? " (%s,%s)" : " (%s,%s,%s)"));
			StringBuffer pattern = new StringBuffer();
			pattern.append(operationStatus).append(" \\(%s,%s,%s\\)");
			sqlClause = sqlClause.replaceAll(pattern.toString(), newOperation.toString());
			if (withClause != null) {
				withClause = withClause.replaceAll(pattern.toString(), newOperation.toString());
			}
			// The caller's values for each marker are the list for IN and the single status for
			// "=" or "<>".
			if (operation.equals("IN")) {
				out.put(operationStatus, requestedStatuses);
			} else {
				out.put(operationStatus, status);
			}
		}
		// The rewritten text is written back to the place it was read from.
		if (serviceID_include_pending) {
			query.cloneTableNames();
			query.gettableNames()[0] = sqlClause;
		} else {
			query.setwhereClause(sqlClause);
			query.setWith(withClause);
		}
		return out;
	}

	/**
	 * With "=", findStatus becomes "<> CE" unless the status is CE, and operationStatus "= AC"
	 * becomes "<> CE". mainOperationStatus is never changed here. Returns null unless the
	 * operation is IN.
	 */
	private List<String> recalculateStatusesAccordingToInputData(String operationStatus, StringHolder statusH,
			StringHolder operationH, List<String> inRequestedStatuses) {
		List<String> requestedStatuses = null;
		if (operationH.value.equals("=")) {
			if (operationStatus.equals("findStatus")) {
				if (!statusH.value.equals("CE")) {
					operationH.value = "<>";
					statusH.value = "CE";
				}
			} else if (operationStatus.equals("operationStatus")) {
				if (statusH.value.equals("AC")) { // = AC
					operationH.value = "<>";
					statusH.value = "CE";
				}
			}
		} else if (operationH.value.equals("IN")) {
			// Copied so that adding SU for one marker leaves the shared input list unchanged for
			// the other markers.
			requestedStatuses = new ArrayList(inRequestedStatuses);
			// A list of three or more statuses is left as IN.
			if (requestedStatuses.size() < 3) { // There are statuses to exclude - "<>"
				if (operationStatus.equals("findStatus")) {
					if (!requestedStatuses.contains("CE")) {
						operationH.value = "<>";
						statusH.value = "CE";
					} else {
						// Example: IN [AC, CE] on findStatus becomes IN [AC, CE, SU], which takes
						// three placeholders.
						if (requestedStatuses.contains("AC")
								&& !requestedStatuses.contains("SU")) {
							requestedStatuses.add("SU");
						}
					}

				} else if (operationStatus.equals("operationStatus")) {
					// Example: IN [AC, SU] on operationStatus becomes "<> CE", while IN [AC, CE]
					// stays as it is.
					if (requestedStatuses.contains("AC")
							&& !requestedStatuses.contains("CE")) {
						operationH.value = "<>";
						statusH.value = "CE";
					}
				}
			}
		}
		return requestedStatuses;
	}

	/**
	 * Strips parentheses and single quotes and trims, so " 'SU')" becomes "SU".
	 */
	private String clearInputStatus(String status) {
		status = status.replace("(", "");
		status = status.replace("'", "");
		status = status.replace(")", "");
		status = status.trim();
		return status;
	}

	/**
	 * add condition to the query generated from the criteria of the search
	 * the condition is the result of combining the two source's conditions
	 * <source> or <main>
	 *
	 * @param query
	 * @param combinedParametersOpenFilter
	 */
	private void addCombinedParametersConditionToQuery(NativeQuery query,
			List<OpenFilterBase> combinedParametersOpenFilter) {
		OpenFilterBase currCombinedParametersOpenFilter = null;
		List<OpenFilterAttributeValue> openFilterAttributeValueList = null;
		String mainCondition, compCondition, combainedCondition;

		if (null != combinedParametersOpenFilter && !combinedParametersOpenFilter.isEmpty()) {
			for (int i = 0; i < combinedParametersOpenFilter.size(); i++) {
				currCombinedParametersOpenFilter = combinedParametersOpenFilter.get(i);
				openFilterAttributeValueList = currCombinedParametersOpenFilter.getAttributesValuesList();
				// Each filter must hold at least two attribute values: index 0 is the component
				// condition, index 1 the main one.
				compCondition = openFilterAttributeValueList.get(0).getFilteringString();
				mainCondition = openFilterAttributeValueList.get(1).getFilteringString();
				// The two strings are joined by a bare "OR" with no spaces or parentheses added.
				// Each filter adds its own condition to the query.
				combainedCondition = compCondition + "OR" + mainCondition;
				query.addCondition(combainedCondition);
			}
		}
	}

	/**
	 * maps the attribute name of the first value of each combined open filter to that value
	 */
	private Map<String, OpenFilterAttributeValue> getOpenFilterAttributeValuesMap() {
		OpenFilterBase currCombinedParametersOpenFilter = null;
		List<OpenFilterAttributeValue> openFilterAttributeValueList = null;
		Map<String, OpenFilterAttributeValue> map = new HashMap();
		OpenFilterAttributeValue val;

		// Reads the field, not a parameter. A later filter with the same attribute name replaces
		// an earlier entry.
		if (null != combinedParametersOpenFilter && !combinedParametersOpenFilter.isEmpty()) {
			for (Iterator<OpenFilterBase> i = combinedParametersOpenFilter.iterator(); i.hasNext();) {
				currCombinedParametersOpenFilter = (OpenFilterBase) i.next();
				openFilterAttributeValueList = currCombinedParametersOpenFilter.getAttributesValuesList();
				val = openFilterAttributeValueList.get(0);
				map.put(val.getFilterAttribute().getName(), val);
			}
		}
		return map;
	}

	/**
	 * call the retrieveAssignedProductHierarchy synchronous service
	 *
	 * @param subLevelReturnInd
	 */
	protected com.mellano.cih.services.oms.lib.RetrieveAssignedProductHierarchyOutput callRetrieveAssignedProductHierarchyService(
			String subLevelReturnInd, OrderingContext orderingContext, PaginationInfo paginationInfo,
			boolean includeCeasedSubComponents, boolean filterByOrderID, Set<MatchingAP> matchingComponentSet,
			MatchingAP mainMatchingAP) throws CihBaseException {

		RetrieveAssignedProductHierarchyService retrieveAssignedProductHierarchyService = (RetrieveAssignedProductHierarchyService) Factory
				.CreateAnon(RetrieveAssignedProductHierarchyService.class);

		List<AssignedProductHierarchyRef> assignedProductHierarchyRefList = getOrderingAssignedProductRef(
				matchingComponentSet, mainMatchingAP, subLevelReturnInd);
		AssignedProductHierarchyRef[] assignedProductHierarchyRefArr = assignedProductHierarchyRefList
				.toArray(new AssignedProductHierarchyRef[0]);

		// "MH" maps to "HI"; any other value, null included, maps to "AL".
		String hierarchyLevel = calculateHierarchyLevel(subLevelReturnInd);
		// filterByOrderID is passed on as the includeOrderInfo flag.
		RetrieveAssignedProductHierarchyInput retrieveAssignedProductHierarchyInput = buildRetrieveAssignedProductHierarchyInput(
				assignedProductHierarchyRefArr, hierarchyLevel, includeCeasedSubComponents, filterByOrderID);

		retrieveAssignedProductHierarchyService
				.setRetrieveAssignedProductHierarchyInput(retrieveAssignedProductHierarchyInput);
		retrieveAssignedProductHierarchyService.setOrderingContext(orderingContext);
		retrieveAssignedProductHierarchyService.setPaginationInfo(paginationInfo);

		retrieveAssignedProductHierarchyService.execute();
		RetrieveAssignedProductHierarchyOutput retrieveAssignedProductHierarchyOutput = retrieveAssignedProductHierarchyService
				.getRetrieveAssignedProductHierarchyOutput();

		return retrieveAssignedProductHierarchyOutput;
	}

	@Override
	protected Object outputMapping() throws CihBaseException {
		// retrieveAssignedProductHierarchyOutput must already be set when the mapping runs.
		this.searchAssignedProductOutput = new SearchAssignedProductOutput();
		searchAssignedProductOutput
				.setSearchAssignedProductHierarchies(retrieveAssignedProductHierarchyOutput.getAssignedProductHierarchies());
		searchAssignedProductOutput.setPaginationInfo(paginationInfo);
		return searchAssignedProductOutput;
	}

	/**
	 * Build input parameters for the retrieveAssignedProductHierarchy oms service
	 *
	 * @param assignedProductHierarchyRef
	 * @param hierarchyLevel
	 * @param includeCeasedSubProducts
	 * @param includeOrderInfo
	 * @return
	 */
	private RetrieveAssignedProductHierarchyInput buildRetrieveAssignedProductHierarchyInput(
			AssignedProductHierarchyRef[] assignedProductHierarchyRef, String hierarchyLevel,
			boolean includeCeasedSubProducts, boolean includeOrderInfo) {
		RetrieveAssignedProductHierarchyInput retrieveAssignedProductHierarchyInput = (RetrieveAssignedProductHierarchyInput) Factory
				.CreateAnon(RetrieveAssignedProductHierarchyInput.class);
		retrieveAssignedProductHierarchyInput.setAssignedProductHierarchyRef(assignedProductHierarchyRef);
		retrieveAssignedProductHierarchyInput.setHierarchyLevel(hierarchyLevel);
		retrieveAssignedProductHierarchyInput.setIncludeOrderInfo(includeOrderInfo);
		retrieveAssignedProductHierarchyInput.setIncludeCeasedSubProducts(includeCeasedSubComponents);
		return retrieveAssignedProductHierarchyInput;
	}

	/**
	 * @param subLevelReturnInd
	 * @return
	 */
	private String calculateHierarchyLevel(String subLevelReturnInd) {
		if ("MH".equals(subLevelReturnInd)) {
			return "HI"; // HIERARCHY
		} else {
			return "AL"; // ALL
		}
	}

	/**
	 * Collects the distinct main assigned products (by main assigned product id) out of the query results.
	 * if the query returned multiple records for the main assigned product but with different sub product the method will insert the main assigned
	 * product as distinct record. it will not insert a duplicate record.
	 * a new <MatchingAP> is created for the main assigned product only if it was not inserted yet and the maximum was not reached;
	 * every record of an inserted main assigned product is added to its contained items without counting towards the limit.
	 * for example:
	 * call the function with 1000 records which contain the same main assigned product with 20 different sub assigned products
	 * we will get a set that holds just 1 <MatchingAP> (this is the main assigned product).
	 *
	 * @param processGroup
	 *            - consists of the query results required for the search criteria
	 * @param maxRecords
	 *            - maximum number of main assigned products to insert
	 * @param collectAddressCustomerIDs
	 *            - whether to save the customer and address ids of the matching assigned products
	 * @return
	 */
	protected Set<MatchingAP> getDistinctMainMatchingAPList(List<OqsSearchAssignedProductsService> processGroup,
			int maxRecords, boolean collectAddressCustomerIDs) {
		Set<MatchingAP> mainMatchingAPSet;
		MatchingAP matchingAP;
		Map<String, MatchingAP> mainMatchingAPMap;
		OqsSearchAssignedProductsService apRecord;
		// count grows only when a new main product is added. With maxRecords of zero or less the
		// result is empty.
		int count = 0;

		mainMatchingAPSet = new LinkedHashSet<MatchingAP>();
		mainMatchingAPMap = new HashMap<String, MatchingAP>();

		for (Iterator<OqsSearchAssignedProductsService> it = processGroup.iterator(); it.hasNext();) {
			// for each oqs result,
			apRecord = (OqsSearchAssignedProductsService) it.next();

			// matchingAP - a class the holds id and version of specific product.
			matchingAP = (MatchingAP) mainMatchingAPMap.get(apRecord.getMainApID());

			// if the main assigned product was not inserted already to the array and max number wasn't reached
			if (matchingAP == null && count < maxRecords) {
				// The entry is keyed by main id only, so the version of the first record seen for
				// that id is kept. Customer and address ids are taken only from this first record.
				matchingAP = new MatchingAP(apRecord.getMainApID(), apRecord.getMainApVerID());
				mainMatchingAPMap.put(apRecord.getMainApID(), matchingAP);
				mainMatchingAPSet.add(matchingAP);
				count++;
				if (collectAddressCustomerIDs) {
					if (apRecord.getRootCustomerID() != null) {
						rootCustomerIDs.add(apRecord.getRootCustomerID());
					}
					if (apRecord.getInstallationAddressID() != null) {
						addressIDs.add(apRecord.getInstallationAddressID());
					}
				}
			}
			// Records of main products dropped by the limit are ignored.
			if (matchingAP != null) {
				matchingAP.getContainedItems().add(apRecord);
			}
		}
		return mainMatchingAPSet;
	}

	/**
	 * same as getDistinctMainMatchingAPList, but each main assigned product version is kept as a distinct record
	 *
	 * @param processGroup
	 * @param maxRecords
	 * @return
	 */
	private Set<MatchingAP> getMultiVersionMainMatchingAPList(List<OqsSearchAssignedProductsService> processGroup,
			int maxRecords, boolean collectAddressCustomerIDs) {
		Set<MatchingAP> mainMatchingAPSet;
		MatchingAP matchingAP;
		Map<String, Map<String, MatchingAP>> mainMathchingAPMap;
		Map<String, MatchingAP> innerMap;
		OqsSearchAssignedProductsService apRecord;
		String mainApID, mainApVerID;
		int count = 0;

		mainMatchingAPSet = new LinkedHashSet<MatchingAP>();
		mainMathchingAPMap = new HashMap<String, Map<String, MatchingAP>>();

		for (Iterator<OqsSearchAssignedProductsService> it = processGroup.iterator(); it.hasNext();) {
			// for each oqs result,
			apRecord = (OqsSearchAssignedProductsService) it.next();

			mainApID = apRecord.getMainApID();
			mainApVerID = apRecord.getMainApVerID();

			// matchingAP - a class the holds id and version of specific product.
			matchingAP = null;

			// Keyed by id and then version, so versions 1 and 2 of one main product give two
			// entries and count twice toward maxRecords.
			innerMap = mainMathchingAPMap.get(mainApID);
			if (innerMap == null) {
				innerMap = new HashMap<String, MatchingAP>();
				mainMathchingAPMap.put(mainApID, innerMap);
			}
			matchingAP = (MatchingAP) innerMap.get(mainApVerID);

			// if the main assigned product was not inserted already to the array and max number wasn't reached
			if (matchingAP == null && count < maxRecords) {
				matchingAP = new MatchingAP(mainApID, mainApVerID);
				innerMap.put(mainApVerID, matchingAP);
				mainMatchingAPSet.add(matchingAP);
				count++;
				if (collectAddressCustomerIDs) {
					if (apRecord.getRootCustomerID() != null) {
						rootCustomerIDs.add(apRecord.getRootCustomerID());
					}
					if (apRecord.getInstallationAddressID() != null) {
						addressIDs.add(apRecord.getInstallationAddressID());
					}
				}
			}
			if (matchingAP != null) {
				matchingAP.getContainedItems().add(apRecord);
			}
		}
		return mainMatchingAPSet;
	}

	/**
	 * In this function we will take two parameters -
	 * queryResults
	 * this list will hold the query results required for the search criteria which were entered by the user.
	 * the list will hold records with main assigned product id, main assigned product version, its sub product id and version.
	 * if the query return multiple records for the main assigned product, we would have a main assigned product record mapped to more than one of its sub
	 * products.
	 * maxRecords
	 * this parameter will hold maximum number of records which will be inserted to the HashMap.
	 * this function will create two <MatchingAP> entities for some item in queryResults that holds main assigned product and one that holds its sub
	 * component if the main product wasn't insered to the HashMap yet.
	 * the function will return an HashMap which each key consists of one main assigned product and the value consists of one or more sub products.
	 * each component is make of <MatchingAP> object.
	 * for example:
	 * call the function with 1000 records which contain the same main assigned product with 20 different sub products,
	 * we will get a HashMap that holds 1 key mapped to 20 sub products.
	 *
	 *
	 * @param queryResults
	 *            - the query result from the store
	 * @return
	 */
	protected HashMap<MatchingAP, Set<MatchingAP>> getMatchingAPList(
			List<OqsSearchAssignedProductsService> queryResults, int maxRecords) {
		HashMap<MatchingAP, Set<MatchingAP>> processMatchingAPHashMap;
		MatchingAP mainMatchingAP;
		MatchingAP compMatchingAP;
		Set<MatchingAP> matchingComponentSet;
		Set<MatchingAP> matchedComponentSet;
		OqsSearchAssignedProductsService apRecord;

		// insertCounter counts new main products and new distinct components alike. Once it equals
		// maxRecords nothing more is added, including components of products already in the map. A
		// negative maxRecords never equals the counter, so there is then no limit. Example with
		// maxRecords 3: (M1,C1), (M1,C2), (M2,C3), (M3,C4) give M1 {C1, C2} and M2 {C3}, and M3 is
		// dropped.
		int insertCounter = 0;
		boolean isAddingRecourdsAllowd = true;
		processMatchingAPHashMap = new LinkedHashMap<MatchingAP, Set<MatchingAP>>();

		for (Iterator<OqsSearchAssignedProductsService> it = queryResults.iterator(); it.hasNext();) {
			// for each oqs result
			if (insertCounter == maxRecords) {
				isAddingRecourdsAllowd = false;
			}

			apRecord = it.next();
			mainMatchingAP = new MatchingAP(apRecord.getMainApID(), apRecord.getMainApVerID());

			// A new MatchingAP is used as the key, so the lookup finds an existing entry only if
			// MatchingAP compares by id and version.
			matchingComponentSet = (Set<MatchingAP>) processMatchingAPHashMap.get(mainMatchingAP);

			// if the main assigned product is not already in the hash map
			if (null == matchingComponentSet) {
				// if max number was not reached
				if (isAddingRecourdsAllowd) {
					matchedComponentSet = new HashSet<MatchingAP>();

					// create new set of matching components
					compMatchingAP = new MatchingAP(apRecord.getApID(), apRecord.getApVerID());
					matchedComponentSet.add(compMatchingAP);
					processMatchingAPHashMap.put(mainMatchingAP, matchedComponentSet);
					insertCounter++;
				}
			} else {
				// the product already exist in the map
				compMatchingAP = new MatchingAP(apRecord.getApID(), apRecord.getApVerID());
				if (isAddingRecourdsAllowd) {
					// A duplicate component is not added and does not count.
					boolean isCompAdded = matchingComponentSet.add(compMatchingAP);
					if (isCompAdded) {
						insertCounter++;
					}
				}
			}
		}
		return processMatchingAPHashMap;
	}

	/**
	 * for each set in the array we call the retrieveLevelsBellowProduct service.
	 * the function return an ArrayList of OrderingSearchAssignedProductHierarchy.
	 *
	 * @param matchingAPSet
	 * @param filterByOrderID
	 * @param level
	 * @param isToGoDeep
	 * @return
	 */
	private List<OrderingSearchAssignedProductHierarchy> buildOrderingSearchAssignedProductHierarchyList(
			Set<MatchingAP> matchingAPSet, boolean filterByOrderID, long level, boolean isToGoDeep,
			boolean isMatchedProduct, String productState, ListSet rootCustomerIDs, ListSet addressIDs)
			throws APEntityNotFoundException, DataManagerException {

		OrderingSearchAssignedProductHierarchy orderingSearchAssignedProductHierarchy;
		List<OrderingSearchAssignedProductHierarchy> orderingSearchAssignedProductHierarchyList;
		MatchingAP matchingAPRecord;
		RetrieveAssignedProductHierarchyOrderingService apH;
		Iterator<MatchingAP> it;
		OrderingAssignedProductRef orderingAssignedProductRef;

		orderingSearchAssignedProductHierarchyList = new ArrayList<OrderingSearchAssignedProductHierarchy>();

		// for each component
		for (it = matchingAPSet.iterator(); it.hasNext();) {
			matchingAPRecord = (MatchingAP) it.next();
			// A new ordering service is created for each product.
			apH = (RetrieveAssignedProductHierarchyOrderingService) Factory
					.CreateAnon(RetrieveAssignedProductHierarchyOrderingService.class);

			// the parameters required in order to call retrieveLevelsBellowProductInternal
			orderingAssignedProductRef = new OrderingAssignedProductRef(matchingAPRecord.getApId(),
					matchingAPRecord.getApVersion());
			orderingSearchAssignedProductHierarchy = apH.retrieveLevelsBellowProductInternal(orderingAssignedProductRef,
					filterByOrderID, level, isToGoDeep);

			// if the hierarchy was found insert it to the list
			if (null != orderingSearchAssignedProductHierarchy) {
				// A product with no hierarchy is skipped, and its customer and address ids are not
				// merged.
				handleAdditionalInitialization(orderingSearchAssignedProductHierarchy, productState, isMatchedProduct);
				// Fills the lists passed in, which hide the fields of the same names.
				rootCustomerIDs.addAll(apH.getRootCustomerIDs());
				addressIDs.addAll(apH.getAddressIDs());
				orderingSearchAssignedProductHierarchyList.add(orderingSearchAssignedProductHierarchy);
			}
		}
		return orderingSearchAssignedProductHierarchyList;
	}

	/**
	 * handle additional initialization for the hierarchy.
	 * for pending products we need to extract order details.
	 *
	 * @param osaph
	 * @param productState
	 */
	private void handleAdditionalInitialization(OrderingSearchAssignedProductHierarchy osaph, String productState,
			boolean isMatchedProduct) {

		OrderingSearchAssignedProduct osap = osaph.getmatchedProduct();
		osap.setisMatchedProduct(isMatchedProduct);
		ApItem root = osap.getproduct();
		// Order details are attached only for product state "BO" or "OR", and only when the
		// product has an order action.
		if (("BO".equals(productState) || "OR".equals(productState))
				&& null != root.getOrderActionVal()) {
			OmOrderAction omOrderAction = root.getOrderActionVal();
			osap.setorderActionDetails(omOrderAction);
			osap.setorderDetails(omOrderAction.getorder());
		}

	}

	/**
	 * Marks the parent as current when its state is "AS" and now lies from the since date
	 * inclusive to the until date exclusive. A null until date means no end. Example: since
	 * yesterday and until tomorrow marks it, while an until time earlier today does not. The flag
	 * is only ever set here, never cleared.
	 */
	protected void setCurrentVersion(SearchAssignedProductHierarchy saph) {
		Date currentDate = DateTime.getDate();
		if ("AS".equals(
				saph.getParentAssignedProduct().getAssignedProductHeader().getProductState().getValueAsString())
				&& currentDate.compareTo(saph.getParentAssignedProduct().getAssignedProductHeader()
						.getEffectiveSinceDate()) >= 0
				&& (null == saph.getParentAssignedProduct().getAssignedProductHeader().getEffectiveUntilDate()
						|| currentDate.before(
								saph.getParentAssignedProduct().getAssignedProductHeader().getEffectiveUntilDate()))) {
			saph.getParentAssignedProduct().getAssignedProductHeader().setCurrentVersion(true);
		}
	}

	/**
	 * Delegates to CihAssignedProductFilter, not to the single-item overload above.
	 */
	protected void setCurrentVersion(List<SearchAssignedProductHierarchy> saphList) {
		Iterator<SearchAssignedProductHierarchy> it = saphList.iterator();
		while (it.hasNext()) {
			SearchAssignedProductHierarchy saph = it.next();
			CihAssignedProductFilter.setCurrentVersion(saph.getParentAssignedProduct());
		}
	}

	public static void setAddressAndCustomerInformationMapContext(List rootCustomerIDs, List addressIDs) {
		Map addressesMap = CustomerAndAddressInformation.getAddressesForAddressIDs(addressIDs);
		Map rootCustomersMap = CustomerAndAddressInformation.getRootCustomersForRootCustomerIDs(rootCustomerIDs);
		Map customersAndAddresses = new HashMap();
		// The keys are the names under which the two maps are handed to DataMapper.
		customersAndAddresses.put("RSAPRootCustomers", rootCustomersMap);
		customersAndAddresses.put("RSAPAddresses", addressesMap);
		DataMapper.setMapContexts(customersAndAddresses);
	}

}
