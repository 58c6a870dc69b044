/*
 * Searches the assigned products a component of the negotiated product may reference through a
 * catalog relation, keyed by a customer id, a service id, or an order reference that resolves to
 * its customer. validateInput groups the caller's filter criteria into inputCriteriaMap.
 * inputMapping resolves the search key, the relation, the parent component and the flags into
 * fields. executeImpl takes results from the component's per-customer cache or runs a native
 * query, marks each match available or not with a reason in validityResults, sorts, and builds
 * product hierarchies under a class-wide lock shared with the static rapH. outputMapping turns
 * those hierarchies, reasons and pagination into the output, so the steps must run in this order.
 */
package mellano.oms.cih.services.orderingactivities;

import mellano.core.CoreRuntimeException;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.mapping.DataMapper;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.params.ListSetHolder;
import mellano.ofc.foundation.OpenFilterAttribute;
import mellano.ofc.foundation.OpenFilterAttributeValue;
import mellano.ofc.foundation.OpenFilterBase;
import mellano.ofc.foundation.OpenFilterSortValue;
import mellano.oms.apcore.ApContext;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApDatetime;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApItemHolder;
import mellano.oms.apcore.ApVersion;
import mellano.oms.api.ui.search.SearchUtility;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlQueryHolder;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.NativeQuery;
import mellano.oms.infra.NativeQueryHolder;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.CheckPendingModeTP;
import mellano.oms.infra.domains.dynamic.DynOrderModeTP;
import mellano.oms.infra.domains.dynamic.DynSelectedOptionTP;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osact.foundation.AssociatedProductsService;
import mellano.oms.osact.foundation.DispApProduct;
import mellano.oms.osact.foundation.DispAssociatedComponent;
import mellano.oms.osact.foundation.ProductDependenciesActivity;
import mellano.oms.osact.services.AnonymousCustomerServices;
import mellano.oms.oshooks.ApPartitionHooks;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.pc.LocalizedRelation;
import mellano.oms.pc.ProductOfferDefinition;
import mellano.oms.pc.Relation;
import mellano.oms.pc.VersionManager;
import mellano.oms.services.assignedproduct.APException;
import mellano.oms.services.assignedproduct.RetrieveAssignedProductHierarchyOrderingService;
import mellano.oms.services.common.CustomerAndAddressInformation;
import mellano.oms.services.datatypes.assignedproduct.OrderingAssignedProductHierarchyRef;
import mellano.oms.services.datatypes.assignedproduct.OrderingAssignedProductRef;
import mellano.oms.services.datatypes.assignedproduct.OrderingSearchAssignedProductHierarchy;

import com.mellano.cih.common.core.CihFilterInfo;
import com.mellano.cih.common.core.CihSortInfo;
import com.mellano.cih.common.core.CihStringOperator;
import com.mellano.cih.common.core.EntityIDBaseAssist;
import com.mellano.cih.common.core.PaginationInfo;
import com.mellano.cih.common.datatypes.Message;
import com.mellano.cih.common.datatypes.ValidationFeedback;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.services.assignedproduct.lib.SearchReferencedAssignedProduct;
import com.mellano.cih.services.assignedproduct.lib.SearchReferencedAssignedProductHierarchy;
import com.mellano.cih.services.oms.exceptions.CihRunTimeException;
import com.mellano.cih.services.oms.lib.SearchFilterInfo;
import com.mellano.cih.services.oms.lib.SearchInfo;
import com.mellano.cih.services.oms.lib.SelectionCriteria;
import com.mellano.cih.services.orderingactivities.lib.SearchReferencedAssignedProductOutput;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SearchReferencedAssignedProductService extends ActivityServiceBase {

	/**
	 * WITH clause for customer searches. It keeps only the row with the latest start date for each
	 * ap_id, in state AS or OR and ending no earlier than the first %s. It drops rows whose
	 * customer equals the second %s, and outer-joins order action and order to expose
	 * reference_number. invokeNativeQuery fills the two %s with addWithParameter(maxDate) and then
	 * the anonymous customer id.
	 */
	protected static final String WITH_EXPRESSION_BY_CUSTOMER_ID = " WITH tmp1 AS (SELECT * "
			+ " FROM (SELECT /*+ leading (assocproduct oa o) , use_nl (assocproduct oa o)  */ assocproduct.*, o.reference_number, ROW_NUMBER () OVER (PARTITION BY assocproduct.ap_id ORDER BY assocproduct.start_date DESC) rn1 "
			+ " FROM tbap_item assocproduct, tborder_action oa, tborder o " + " WHERE assocproduct.state IN ('AS', 'OR') AND "
			+ " assocproduct.end_date >= TO_DATE(%s,'YYYYMMDDHH24MISS') AND assocproduct.customer_id <> %s"
			+ "   AND oa.order_unit_id(+) = assocproduct.order_action_id AND oa.order_id = o.order_unit_id(+)) WHERE rn1 <= 1)";

	/**
	 * WITH clause for service-id searches, which has two WHERE parts. The inner tmp3 picks non-CE
	 * tech items whose service id meets the ServiceIDCondition token and whose item_def_id equals
	 * a parameter. The token is replaced by text in invokeNativeQuery, and its partition
	 * parameters come after the first date parameter. The outer part joins tmp3 to the main items
	 * through partition keys. It keeps the latest version per ap_id, and its date and customer
	 * placeholders are filled with where number 2.
	 */
	protected static final String WITH_EXPRESSION_BY_SERVICE_ID = " WITH tmp1 AS (SELECT "
			+ "  * "
			+ " FROM "
			+ "  (SELECT /*+ leading (tmp3 keys assocproduct) , use_nl (tmp3  keys assocproduct)  */ "
			+ " assocproduct.*,o.reference_number, tmp3.ap_id isid_ap_id, tmp3.ap_version_id isid_version_id, "
			+ " ROW_NUMBER () OVER (PARTITION BY assocproduct.ap_id "
			+ " ORDER BY assocproduct.start_date DESC) rn1 "
			+ " FROM "
			+ "  ( "
			+ " SELECT "
			+ "  * "
			+ " FROM "
			+ "  tbap_item isid "
			+ " WHERE "
			+ "  isid.state IN ('AS', 'OR') "
			+ " AND isid.end_date >= TO_DATE (%s,'YYYYMMDDHH24MISS') "
			+ " AND isid.entity_type IN ('mellano.oms.osproduct.ApTech','mellano.oms.osproduct.ApTechGroup') "
			+ " AND isid.status <> ('CE') AND ServiceIDCondition AND isid.item_def_id = %s ORDER BY "
			+ "  start_date DESC) tmp3, tbap_item assocproduct, " + " tborder_action oa, tbap_partition_keys keys, tborder o" + " WHERE "
			+ "  assocproduct.partition_key = keys.element_partition " + " AND keys.ap_id = tmp3.main_item_id"
			+ " AND assocproduct.ap_id = tmp3.main_item_id AND assocproduct.state IN ('AS', 'OR') "
			+ " AND assocproduct.end_date >= TO_DATE (%s,'YYYYMMDDHH24MISS') AND assocproduct.customer_id <> %s" + " "
			+ " AND oa.order_unit_id(+) = assocproduct.order_action_id AND oa.order_id = o.order_unit_id(+)" + " ) "
			+ "WHERE " + "  rn1 <= 1) ";

	/**
	 * Created anew in outputMapping or validationOutputMapping and returned by the getter.
	 */
	private SearchReferencedAssignedProductOutput searchReferencedAssignedProductOutput;
	/**
	 * Caller input set through the setter. inputMapping and invokeNativeQuery read its sort
	 * criteria without a null check, so a search needs it set.
	 */
	protected SelectionCriteria selectionCriteria;
	protected SearchInfo searchInfo;
	/**
	 * May be null. invokeNativeQuery then skips the second, order-restricted query, and
	 * outputMapping creates a fresh instance before filling it.
	 */
	protected PaginationInfo paginationInfo;

	public SearchReferencedAssignedProductOutput getSearchReferencedAssignedProductOutput() {
		return searchReferencedAssignedProductOutput;
	}

	public void setSelectionCriteria(SelectionCriteria selectionCriteria) {
		this.selectionCriteria = selectionCriteria;
	}

	public void setSearchInfo(SearchInfo searchInfo) {
		this.searchInfo = searchInfo;
	}

	public void setPaginationInfo(PaginationInfo paginationInfo) {
		this.paginationInfo = paginationInfo;
	}

	/**
	 * inputMapping resets it to true. It becomes false when the order reference finds no order, or
	 * when a SubscriptionGroupID filter does not list the order's customer.
	 */
	private boolean shouldPerformSearch = true;
	public static final String SUBSCRIPTION_GROUP_ID = "SubscriptionGroupID";
	private static final String ORDER_ID = "OrderID";
	private static final String SERVICE_ID = "ServiceID";
	private static final String NAME = "Name";
	private static final String PRODUCT_STATUS = "ProductStatus";
	private static final String EFFECTIVE_SINCE_DATE = "EffectiveSinceDate";
	private static final String SUBSCRIPTION_ID = "SubscriptionID";
	private static final String PRODUCT_STATE = "ProductState";
	public static final String ASSIGNED_PRODUCT_ID = "AssignedProductID";
	public static final String CATALOG_REFERENCE_RELATION_ID = "CatalogReferenceRelationID";
	public static final String CATALOG_REFERENCE_RELATION_VERSION = "CatalogReferenceRelationVersion";
	private static final String USE_CACHED_DATA = "UseCachedData";
	private static final String CATALOG_OFFER_NAME = "CatalogOfferName";
	private static final String PRODUCT_STATUS_DECODE = "ProductStatusDecode";
	private static final String PRODUCT_STATE_DECODE = "ProductStateDecode";
	/**
	 * A ProductState filter whose first value is this code adds no state condition; see
	 * mapForInputFilter.
	 */
	private static final String PRODUCT_STATE_BOTH = "BO";
	private static final String REFERENCED_PRODUCT_BY_CUSTOMER_ID = "ReferencedProductsByCustomerID";
	private static final String REFERENCED_PRODUCT_BY_SERVICE_ID = "ReferencedProductsByServiceID";
	/**
	 * Database column that SubscriptionGroupID maps to. The filter built from an order's customer
	 * also targets it directly.
	 */
	public static final String CUSTOMER_ID = "AssocProduct.CUSTOMER_ID";
	public static final String ASSIGNED_PRODUCT = "AssocProduct";
	/**
	 * Exactly one search key drives the query. customerID, taken directly or from an order, wins
	 * over serviceID, and selectQuery and invokeNativeQuery follow the same precedence.
	 */
	protected String customerID;
	protected String serviceID;
	protected String order_id;
	/**
	 * Catalog relation resolved in inputMapping from id and version, in the negotiated product's
	 * catalog version when that differs.
	 */
	protected Relation referenceRelation;
	protected boolean useCachedData;
	/**
	 * True whenever an OrderID filter is present, including one used only to find the customer. It
	 * stops invokeNativeQuery from running its second, order-restricted query.
	 */
	protected boolean orderIdExists;
	protected boolean offerNameExists;
	/**
	 * shouldShowOnlyActive recomputes this when a ProductStatus filter is given.
	 */
	protected boolean showOnlyActive = true; // by default, ceased
												// products are filtered out.
	private boolean errorExists = false;
	/**
	 * The associated component whose catalog relation is referenceRelation and whose parent has
	 * the requested AP id. It also owns the cache of results keyed by customer id.
	 */
	protected DispAssociatedComponent dispAssocComp;
	/**
	 * Product under negotiation. Its order mode, start date, offer, order and address drive the
	 * filters, the checks and the default sort.
	 */
	protected ApItem negProduct;
	/**
	 * Set when any requested sort field is a key of NON_DB_SORT_CRITERIA_MAP. The whole sort then
	 * happens in memory after the query.
	 */
	private boolean existNonDBSortCriteria = false;
	/**
	 * Working result list. Validity checks remove entries from it, and it feeds the hierarchies,
	 * the sub-product map and pagination.
	 */
	protected List<DispApProduct> searchResults;
	/**
	 * Filter built for the native query in invokeNativeQuery, or lazily by getDBFilter. The
	 * in-memory sort also reads its sort values.
	 */
	public OpenFilterBase dBFilter = null;
	protected NativeQuery m_ilQuery = null;
	/**
	 * Non-availability reasons keyed by either a main product's AP id or a component AP id. A
	 * later put for the same id replaces an earlier reason, and verifyStatusOfParentProducts drops
	 * the entries of mains still available.
	 */
	Map<String, IlMessage> validityResults = new HashMap<String, IlMessage>();
	/**
	 * Component AP id to result. outputMapping uses it to tell which nodes of a hierarchy are
	 * candidates.
	 */
	Map<String, DispApProduct> subProductMap;
	/**
	 * Hierarchy service replaced on each createAPHierarchies call. It is read into searchRapH
	 * while the class lock is held, so the instance matches the hierarchies just built.
	 */
	static RetrieveAssignedProductHierarchyOrderingService rapH;
	/**
	 * Instance-local copy of rapH. outputMapping reads its address and root-customer ids.
	 */
	private RetrieveAssignedProductHierarchyOrderingService searchRapH;
	/**
	 * One hierarchy per distinct main product in the results, in first-seen order.
	 */
	List<OrderingSearchAssignedProductHierarchy> orderingSearchAssignedProductHierarchies;
	/*
	 * Criteria fields which are a combination of specific row parameters In
	 * other words, param whose underlying criterias will be concatenated by
	 * conditional OR
	 */
	private final Set<String> COMBINED_PARAM_NAMES = prepareCombinedParamsNamesSet();

	/*
	 * Parameters which are maped to underlying database fields
	 */
	private final Map<String, String> MAPPED_INPUT_NAMES = prepareMappedInputNamesMap();

	/*
	 * Database fields for which comparison should be case insensitive
	 */
	private final Set<String> CASE_INSENSITIVE_SET = prepareCaseInsensitiveCriteriaSet();

	/*
	 * Set of database fields that are part of with statement and require where
	 * number 1
	 */
	private final Set<String> WITH_SET_BY_CUSTOMER_ID = prepareWithCriteriaSetByCustomerID();

	/*
	 * Set of database fields that are part of with statement and require where
	 * number 2
	 */
	private final Set<String> WITH_SET_BY_SERVICE_ID = prepareWithCriteriaSetByServiceID();

	/*
	 * map holding all potential user selection inputs
	 */
	private Map<String, List<CihFilterInfo>> inputCriteriaMap = null;

	/*
	 * Map holding sorting fields that are not in database
	 */
	private Map<String, String> NON_DB_SORT_CRITERIA_MAP = prepareNonDBSortCriteriaMap();

	/**
	 * Keeps products at the negotiated product's installation address, or with no address.
	 * refineQuery fills the %s with addWithParameterAtTheBegining.
	 */
	private String EXISTING_ADDRESS_CONDITION = "(assocproduct.instal_address_id = %s OR assocproduct.instal_address_id IS NULL)";
	/**
	 * Keeps rows whose definition or offer definition is a source item of the relation. The two %s
	 * take the original relation's id and version, which addParamsToQuery adds.
	 */
	private static final String SUPPLIED_SOURCE_ITEM = " EXISTS ((SELECT 1 FROM tbsource_item sourceitem "
			+ " WHERE (assocproduct_def_id = sourceitem.affected_item_id or assocproduct_offer_def_id= sourceitem.affected_item_id)  AND  sourceitem.relation_id = %s AND sourceitem.pcversion_id = %s))";

	/**
	 * This and the other prepare methods run from field initializers during construction. An
	 * override in a subclass therefore runs before that subclass's own fields are initialized.
	 */
	protected Set<String> prepareCombinedParamsNamesSet() {
		Set<String> params = new HashSet<String>();

		params.add(NAME);

		return params;
	}

	/**
	 * Names are compared with filter attribute names. getFieldName turns CatalogOfferName into
	 * offerName.NAME_TEXT and OrderID into o.reference_number. It depends on MAPPED_INPUT_NAMES,
	 * which is declared, and so initialized, earlier.
	 */
	protected Set<String> prepareCaseInsensitiveCriteriaSet() {
		Set<String> criteriaSet = new HashSet<String>();
		criteriaSet.add("productName");
		criteriaSet.add("componentName");
		criteriaSet.add("serviceId");
		criteriaSet.add("compnentServiceId");
		criteriaSet.add(getFieldName(CATALOG_OFFER_NAME));
		criteriaSet.add(getFieldName(ORDER_ID));

		return criteriaSet;
	}

	/**
	 * setWithFields marks filter attributes with these names as parameters of the WITH statement
	 * instead of the main query.
	 */
	protected Set<String> prepareWithCriteriaSetByCustomerID() {
		Set<String> criteriaSet = new HashSet<String>();

		criteriaSet.add("AssocProduct.COMMITTED_IND"); // Will be added only if
														// commitOfferaction

		criteriaSet.add("AssocProduct.ORDER_MODE"); // Will be added only if
													// modeInd == 0, then should
													// consider products with
													// F,U,C order modes.

		criteriaSet.add(getFieldName(ORDER_ID)); // Will be added when we have
													// Order Id as input.
		return criteriaSet;
	}

	/**
	 * Same as the customer set plus the customer column. setWithFields also puts these into the
	 * second WHERE of the service-id WITH clause.
	 */
	protected Set<String> prepareWithCriteriaSetByServiceID() {
		Set<String> criteriaSet = new HashSet<String>();

		criteriaSet.add("AssocProduct.COMMITTED_IND"); // Will be added only if
														// commitOfferaction

		criteriaSet.add("AssocProduct.ORDER_MODE"); // Will be added only if
													// modeInd == 0, then should
													// consider products with
													// F,U,C order modes.

		criteriaSet.add("AssocProduct.CUSTOMER_ID"); // Will be added when input
														// comes with serviceId.

		criteriaSet.add(getFieldName(ORDER_ID)); // Will be added only if input
													// comes with serviceId and
													// OrderId.

		return criteriaSet;
	}

	/**
	 * Maps the public sort name to the record field sorted in memory. Status and state sort by
	 * their localized decode text rather than their code.
	 */
	protected Map<String, String> prepareNonDBSortCriteriaMap() {
		Map<String, String> criteriaMap = new HashMap<String, String>();
		criteriaMap.put(CATALOG_OFFER_NAME, CATALOG_OFFER_NAME);
		criteriaMap.put(SUBSCRIPTION_GROUP_ID, SUBSCRIPTION_GROUP_ID);
		criteriaMap.put(ORDER_ID, ORDER_ID);
		criteriaMap.put(PRODUCT_STATUS, PRODUCT_STATUS_DECODE);
		criteriaMap.put(PRODUCT_STATE, PRODUCT_STATE_DECODE);

		return criteriaMap;
	}

	/**
	 * Falls back to the name itself. OrderID becomes o.reference_number, while Name, which has no
	 * mapping, stays Name.
	 */
	protected String getFieldName(String name) {
		String fieldName = MAPPED_INPUT_NAMES.get(name);
		if (fieldName != null) {
			return fieldName;
		}

		return name;
	}

	/**
	 * Only inputs that are keys here reach the database filter through buildFilter. ServiceID is
	 * skipped there when the search is by service id, because the WITH clause already applies it.
	 */
	protected Map<String, String> prepareMappedInputNamesMap() {
		Map<String, String> mappedParams = new HashMap<String, String>();
		mappedParams.put(ORDER_ID, "o.reference_number");
		mappedParams.put(EFFECTIVE_SINCE_DATE, "dueDate");
		mappedParams.put(PRODUCT_STATUS, "finalStatus");
		mappedParams.put(PRODUCT_STATE, "state");
		mappedParams.put(SUBSCRIPTION_GROUP_ID, CUSTOMER_ID);
		mappedParams.put(SUBSCRIPTION_ID, "AssocProduct.SUBSCRIBER_ID");
		mappedParams.put(CATALOG_OFFER_NAME, "offerName.NAME_TEXT");
		mappedParams.put(SERVICE_ID, "associtem_service_id");

		return mappedParams;
	}

	@Override
	protected ErrorCode validateInput() throws CihBaseException {
		// Without selection criteria the map stays null and the input is rejected.
		if (selectionCriteria != null) {
			// Later steps look filters up in this map by input name, such as SubscriptionGroupID
			// or ServiceID.
			inputCriteriaMap = SearchUtility.getMapForFilterInfo(selectionCriteria.getFilterCriteria());
		}

		if (inputCriteriaMap != null && !inputCriteriaMap.isEmpty()) {
			return ErrorCode.successCN;
		}

		return ErrorCode.errorCN;
	}

	@Override
	protected void inputMapping() throws CihBaseException {
		// init
		String apId = null;
		String referenceRelationID = null;
		// Sentinel meaning that no version was supplied, tested after the version filter is read.
		// The negotiated product's catalog version is checked against the same value.
		int versionID = -2147483647;

		// check search
		// we only support the search to be done by customer id, service id or
		// order id; the customer id is taken from the order in the last case
		shouldPerformSearch = true;

		// Only the first filter of a field is inspected. Its first value becomes the key only when
		// its operator is EQUAL.
		List<CihFilterInfo> customerIDFilter = inputCriteriaMap.get(SUBSCRIPTION_GROUP_ID);
		if (customerIDFilter != null) {
			if (customerIDFilter.get(0).getFilterOpCode() == CihStringOperator.EQUAL.getOpCode()) {
				customerID = (String) customerIDFilter.get(0).getFilterValueList()[0];
			}
		}

		// Precedence is customer id, then service id, then order reference. The last case only
		// resolves a customer id.
		if (customerID == null) {
			// try service id
			List<CihFilterInfo> serviceIDFilter = inputCriteriaMap.get(SERVICE_ID);
			if (serviceIDFilter != null) {
				if (serviceIDFilter.get(0).getFilterOpCode() == CihStringOperator.EQUAL.getOpCode()) {
					serviceID = (String) serviceIDFilter.get(0).getFilterValueList()[0];
				}
			}

			if (serviceID == null) {
				// try order id
				List<CihFilterInfo> orderIDFilter = inputCriteriaMap.get(ORDER_ID);
				if (orderIDFilter != null) {
					if (orderIDFilter.get(0).getFilterOpCode() == CihStringOperator.EQUAL.getOpCode()) {
						order_id = (String) orderIDFilter.get(0).getFilterValueList()[0];

						// The reference is upper-cased before lookup. An unknown order stops the
						// search without an error message.
						OmOrder order = OmOrder.getOrderByOrderRefNum(order_id.toUpperCase());
						if (order == null) {
							shouldPerformSearch = false;
							return;
						}

						customerID = order.getCustomerIdVal();
						SearchFilterInfo searchFilterInfo = null;
						// Here a SubscriptionGroupID filter exists but was not an EQUAL one. Its
						// first value is split on commas, and the search goes on only if a trimmed
						// id equals the order's customer. For example, "C1, C2" with order
						// customer C2 matches, and the caller's filter is removed.
						if (Utils.isNotEmpty(customerIDFilter)) {
							shouldPerformSearch = false;
							String customer_input = (String) customerIDFilter.get(0).getFilterValueList()[0];
							String[] customerIds = customer_input.split(",");
							for (int i = 0; i < customerIds.length; i++) {
								String inputCustomer = customerIds[i].trim();
								if (inputCustomer.equals(customerID)) {
									inputCriteriaMap.remove(SUBSCRIPTION_GROUP_ID);
									shouldPerformSearch = true;
								}
							}
						}
						// Replaces any customer filter with an EQUAL on AssocProduct.CUSTOMER_ID
						// for the order's customer. This happens even when shouldPerformSearch was
						// just set to false.
						searchFilterInfo = makeSearchInfoFromParams(CUSTOMER_ID, new String[] { customerID },
								CihStringOperator.EQUAL.getOpCode());
						List<CihFilterInfo> list4field = new ArrayList<CihFilterInfo>();
						inputCriteriaMap.put(SUBSCRIPTION_GROUP_ID, list4field);
						list4field.add(searchFilterInfo);
					}
				}
			}
		}
		// The relation id is required. A missing id pushes message 1000089 naming the field, sets
		// errorExists and returns, so executeImpl returns errorCN.
		List<CihFilterInfo> refRelationIDFilter = inputCriteriaMap.get(CATALOG_REFERENCE_RELATION_ID);
		if (refRelationIDFilter != null) {
			referenceRelationID = (String) refRelationIDFilter.get(0).getFilterValueList()[0];
		}

		if (referenceRelationID == null) {
			IlSession.getSession().getMESSAGE_STACKVal()
					.push(new IlMessage(1000089, CATALOG_REFERENCE_RELATION_ID));
			errorExists = true;
			return;
		}

		if (searchInfo == null) {
			searchInfo = new SearchInfo();
		}

		List<CihFilterInfo> refRelationVersionFilter = inputCriteriaMap.get(CATALOG_REFERENCE_RELATION_VERSION);
		if (refRelationVersionFilter != null) {
			// The version arrives as text. A non-numeric value makes Integer.valueOf throw
			// NumberFormatException.
			versionID = Integer.valueOf((String) refRelationVersionFilter.get(0).getFilterValueList()[0]);
		}

		if (versionID == -2147483647) {
			IlSession.getSession().getMESSAGE_STACKVal()
					.push(new IlMessage(1000089, CATALOG_REFERENCE_RELATION_VERSION));
			errorExists = true;
			return;
		}

		// AP id of the parent component; it selects dispAssocComp further down.
		List<CihFilterInfo> apIdFilter = inputCriteriaMap.get(ASSIGNED_PRODUCT_ID);
		if (apIdFilter != null) {
			apId = (String) apIdFilter.get(0).getFilterValueList()[0];
		}

		if (apId == null) {
			IlSession.getSession().getMESSAGE_STACKVal()
					.push(new IlMessage(1000089, ASSIGNED_PRODUCT_ID));
			errorExists = true;
			return;
		}

		List<CihFilterInfo> useCacheFilter = inputCriteriaMap.get(USE_CACHED_DATA);
		if (useCacheFilter != null) {
			// we know for sure that size is 1, since it is not a multiple
			// selection field
			if (((String) useCacheFilter.get(0).getFilterValueList()[0]).equals("Y")) {
				useCachedData = true;
			}
		}

		List<CihFilterInfo> productStatusFilter = inputCriteriaMap.get(PRODUCT_STATUS);
		if (productStatusFilter != null) {
			showOnlyActive = shouldShowOnlyActive(productStatusFilter);
		}

		List<CihFilterInfo> orderIdFilter = inputCriteriaMap.get(ORDER_ID);
		if (orderIdFilter != null) {
			orderIdExists = true;
		}

		List<CihFilterInfo> offerIdFilter = inputCriteriaMap.get(CATALOG_OFFER_NAME);
		if (offerIdFilter != null) {
			offerNameExists = true;
		}

		// Assumes the session's current activity is a ProductDependenciesActivity; any other
		// activity fails the cast.
		AssociatedProductsService apService = ((ProductDependenciesActivity) IlSession.getSession().getActivityVal())
				.getAssociatedProductsService();

		negProduct = apService.getNegotiatedProduct();

		int pcVer = negProduct.getEffectivePCVerVal();
		// When the negotiated product carries its own catalog version that differs from
		// VersionManager.ms_PcVersionId, the relation is looked up in that version.
		if (pcVer != -2147483647 && pcVer != VersionManager.ms_PcVersionId) {
			referenceRelation = Relation.getRelationByRidDBVidAndSpecificVid(referenceRelationID, versionID, pcVer);
		} else {
			referenceRelation = Relation.getRelationByRidAndVid(referenceRelationID, versionID);
		}

		if (referenceRelation == null) {
			IlSession.getSession().getMESSAGE_STACKVal()
					.push(new IlMessage(1000220, CATALOG_REFERENCE_RELATION_ID));
			errorExists = true;
			return;
		}

		// Decided before the query, because it controls both how invokeNativeQuery builds dBFilter
		// and where executeImpl sorts.
		existNonDBSortCriteria = checkNonDBSortCriteria(selectionCriteria.getSortCriteria(), NON_DB_SORT_CRITERIA_MAP.keySet());

		ErrorCodeHolder oStatus = new ErrorCodeHolder();
		List<DispAssociatedComponent> assocComps = apService.getAssociatedComponents(oStatus);

		for (DispAssociatedComponent disp : assocComps) {
			// Relations are compared by reference. The first component with the same relation
			// instance and the requested parent AP id wins.
			if (disp.getCATALOG_RELATIONVal() == referenceRelation && disp.getPARENT_COMPONENTVal().getAPId().equals(apId)) {
				dispAssocComp = disp;
				break;
			}
		}

		if (dispAssocComp == null) {
			IlSession.getSession().getMESSAGE_STACKVal()
					.push(new IlMessage(1000220, CATALOG_REFERENCE_RELATION_ID));
			errorExists = true;
			return;
		}
	}

	/**
	 * Returns true only when ceased products should be hidden. No status filter, or both "not CE"
	 * and "not SU", gives true. Any "= CE", "= SU" or "not AC" gives false, and so does exactly
	 * one of "not CE" or "not SU". For example, a single "not CE" sets only notCease, the XOR is
	 * true, and the result is false.
	 */
	private boolean shouldShowOnlyActive(List<CihFilterInfo> productStatusFilter) {
		boolean notCease = false;
		boolean notSuspend = false;
		boolean cease = false;
		boolean suspend = false;

		for (CihFilterInfo filter : productStatusFilter) {
			Object[] values = filter.getFilterValueList();
			if (filter.getFilterOpCode() == CihStringOperator.NOT_EQUAL.getOpCode()) {
				if (APStatusTP.CE.getCode().equals((String) values[0])) {
					notCease = true;
				} else if (APStatusTP.SU.getCode().equals((String) values[0])) {
					notSuspend = true;
				} else if (APStatusTP.AC.getCode().equals((String) values[0])) {
					cease = true;
					suspend = true;
				}
			} else if (filter.getFilterOpCode() == CihStringOperator.EQUAL.getOpCode()) {
				if (APStatusTP.CE.getCode().equals((String) values[0])) {
					cease = true;
				} else if (APStatusTP.SU.getCode().equals((String) values[0])) {
					suspend = true;
				}
			}
		}

		if (cease || suspend) {
			return false;
		}

		if (notCease ^ notSuspend) {
			return false;
		}

		return true;
	}

	@Override
	protected ErrorCode executeImpl() throws CihBaseException {
		List<DispApProduct> cachedResults = null;

		// inputMapping already pushed the message explaining the error.
		if (errorExists) {
			return ErrorCode.errorCN;
		}

		// hooks
		if (shouldPerformSearch()) {
			// Subclasses may change the criteria here, before any query is built.
			refineSearchCriteria();

			// perform the search
			if (useCachedData && customerID != null) {
				// use the cached results stored based on customer id.
				cachedResults = (List) dispAssocComp.getcachedResults().get(customerID);

				if (cachedResults != null && !cachedResults.isEmpty()) {
					// no need to query the DB
					searchResults = new ArrayList<DispApProduct>(cachedResults);
				}
			}

			// An empty cached list also counts as cached. In that case no query runs and
			// searchResults is left as it was.
			if (!useCachedData || cachedResults == null) {
				// either not asked to use cached data OR we should query the
				// DB since caching not done before
				searchResults = invokeNativeQuery();

				// Only customer-keyed searches are cached. An empty list is stored when nothing
				// was found, so the next cached call does not query the database again.
				if (customerID != null) {
					if (searchResults != null && !searchResults.isEmpty()) {
						dispAssocComp.getcachedResults().put(customerID, new ArrayList<DispApProduct>(searchResults));
					} else {
						dispAssocComp.getcachedResults().put(customerID, new ArrayList<DispApProduct>());
					}
				}
			}

			if (searchResults != null && !searchResults.isEmpty()) {
				// filter and validation logic
				filterByOtherCriteria();

				// initialize next available
				for (DispApProduct ap : searchResults) {
					// Cached lists hold the same DispApProduct objects as earlier runs, so their
					// availability and error message are reset before the checks mark them again.
					ap.setisAvailable(true);
					ap.seterrorMSG(null);
				}

				// Already-selected items are marked first. The later checks skip unavailable
				// items, so the first reason recorded for an item is the one kept.
				markAlreadySelected();
				performProductValidityChecks();

				// Must follow the validity checks, because it drops reasons for mains whose match
				// is still available.
				verifyStatusOfParentProducts();

				// Sorts in memory on both database and non-database fields. The records first get
				// the decode or derived values that the sort reads.
				if (existNonDBSortCriteria == true) // perform all the sort,
													// both DB and non-DB, in
													// runtime
				{
					// extend DB results with non DB information
					extendDBResultWithNonDBInfo(searchResults, NON_DB_SORT_CRITERIA_MAP, dBFilter);

					// this also acts a front-end sort
					SearchUtility.sortAllFields(searchResults, dBFilter);
				} else if (selectionCriteria.getSortCriteria() == null) {
					// perform the default sort
					sortResults();
				}

				// fetch assigned product hierarchies of searched matches.
				createHierarchies();

				// Built last from the final, possibly trimmed, result list. outputMapping relies
				// on it.
				initializeSubProductMap();

			}
		}

		// Returns success even when no search ran or nothing was found. outputMapping then maps no
		// hierarchies.
		return ErrorCode.successCN;
	}

	private void initializeSubProductMap() {
		subProductMap = new HashMap<String, DispApProduct>();
		for (DispApProduct ap : searchResults) {
			// Keyed by component AP id; a later result with the same component replaces an earlier
			// one.
			subProductMap.put(ap.getcomponentAPId(), ap);
		}
	}

	/*
	 * Drops the validity message of the main product of every searched item
	 * that is still available.
	 */
	private void verifyStatusOfParentProducts() {
		for (DispApProduct ap : searchResults) {
			if (ap.getisAvailable()) {
				// A main product that still has an available match loses any reason stored under
				// its AP id.
				validityResults.remove(ap.getAPId());
			}
		}
	}

	private void createHierarchies() throws CihBaseException {

		// Groups matches by their main product, keeping first-seen order. A match whose associated
		// item is the main itself only ensures the key exists, which asks for the whole tree below
		// that main.
		Map<ApItem, List<ApItem>> topLevelProductsMap = new LinkedHashMap<ApItem, List<ApItem>>();
		for (DispApProduct ap : searchResults) {
			ApItem topLevel = ap.getProductVal();
			ApItem matchProduct = ap.getASSOCIATED_ITEMVal();
			List<ApItem> matchProductList = topLevelProductsMap.get(topLevel);
			if (matchProductList == null) {
				matchProductList = new ArrayList<ApItem>();
				topLevelProductsMap.put(topLevel, matchProductList);
			}
			if (!matchProduct.getAPId().equals(topLevel.getAPId())) {
				matchProductList.add(matchProduct);
			}
		}

		try {
			ApContext.setUser("createAPHierarchies");
			// createAPHierarchies is static synchronized and so locks the same Class object.
			// Holding that lock here lets rapH be copied from the same call that built these
			// hierarchies.
			synchronized (SearchReferencedAssignedProductService.class) {
				orderingSearchAssignedProductHierarchies = createAPHierarchies(topLevelProductsMap);
				searchRapH = rapH;
			}
			ApContext.resetUser();

			for (OrderingSearchAssignedProductHierarchy oAssignedHierarchies : orderingSearchAssignedProductHierarchies) {
				if ((oAssignedHierarchies.getincludedProductsArray() != null)
						&& (oAssignedHierarchies.getincludedProductsArray().length > 0)) {

					if (oAssignedHierarchies.getmatchedProduct() != null) {
						ApItem mainItem = oAssignedHierarchies.getmatchedProduct().getMainProduct();
						// Each hierarchy that has included products gives its nested products the
						// version context of its main product.
						updateContextRecursively(mainItem, oAssignedHierarchies);
					}
				}
			}
		} catch (APException ap) {
			// Checked hierarchy and data errors leave this method as runtime exceptions.
			throw new CoreRuntimeException(ap);
		} catch (DataManagerException dm) {
			throw new CoreRuntimeException(dm);
		}
	}

	/**
	 * Depth-first walk that applies the top-level main item's version context to every nested
	 * matched product, however deep.
	 */
	private void updateContextRecursively(ApItem mainItem, OrderingSearchAssignedProductHierarchy oAssignedHierarchies) {
		if ((oAssignedHierarchies.getincludedProductsArray() != null) && (oAssignedHierarchies.getincludedProductsArray().length > 0)) {

			for (OrderingSearchAssignedProductHierarchy oInnerAssignedHierarchies : oAssignedHierarchies.getincludedProductsArray()) {

				ApItem innerItem = oInnerAssignedHierarchies.getmatchedProduct().getproduct();
				innerItem.setContextByVersion(mainItem);
				updateContextRecursively(mainItem, oInnerAssignedHierarchies);
			}
		}
	}

	/**
	 * Hook called before the search runs; it does nothing here.
	 */
	protected void refineSearchCriteria() {
		// HOOK
	}

	protected boolean shouldPerformSearch() {
		return shouldPerformSearch;
	}

	/**
	 * Default ordering, by precedence. Available items come first, then items in the negotiated
	 * order, then, among OR-state items, those whose main catalog item is a product child of the
	 * current offer, then AS before OR. Collections.sort is stable, so ties keep their query
	 * order. Afterwards each item is flagged as in the current order and as part of the current
	 * offer.
	 */
	private void sortResults() {
		final String negOrderRefNum = negProduct.getOrderAction().getorder().getreferenceNumber();
		ProductOfferDefinition currentOfferDef = (ProductOfferDefinition) negProduct.getOffer().getCATALOG_ITEM();
		List<Relation> subRels = currentOfferDef.getSubRelations();
		// Used as a set of catalog item ids of the offer's product-type children; the value 1 has
		// no other meaning.
		Map<String, Integer> prodCIDs = new HashMap<String, Integer>();

		for (Relation rel : subRels) {
			if (rel.getCHILDVal().getItemTypeVal() == CatalogItemTypeTP.PR) {
				prodCIDs.put(rel.getchildId(), 1);
			}
		}

		final Map<String, Integer> finalProdCIDs = prodCIDs; // since this
																// variable
																// needs to be
																// final in
																// order to be
																// used in
																// inner class.

		Collections.sort(searchResults, new Comparator<DispApProduct>() {
			@Override
			public int compare(DispApProduct arg0, DispApProduct arg1) {

				if (arg0.getisAvailable() && !arg1.getisAvailable()) {
					return -1;
				}

				if (arg1.getisAvailable() && !arg0.getisAvailable()) {
					return 1;
				}

				if (negOrderRefNum.equals(arg0.getorderRefNum()) && !negOrderRefNum.equals(arg1.getorderRefNum())) {
					return -1;
				}

				if (!negOrderRefNum.equals(arg0.getorderRefNum()) && negOrderRefNum.equals(arg1.getorderRefNum())) {
					return 1;
				}

				// Applies only when both items are in state OR. An OR item of the current offer
				// sorts before an OR item from elsewhere.
				if ((finalProdCIDs.get(arg0.getProductVal().getCatalogItemIdVal()) != null) && (arg0.getstate() == APStateTP.OR)
						&& (finalProdCIDs.get(arg1.getProductVal().getCatalogItemIdVal()) == null) && (arg1.getstate() == APStateTP.OR)) {
					return -1;
				}

				if ((finalProdCIDs.get(arg0.getProductVal().getCatalogItemIdVal()) == null) && (arg0.getstate() == APStateTP.OR)
						&& (finalProdCIDs.get(arg1.getProductVal().getCatalogItemIdVal()) != null) && (arg1.getstate() == APStateTP.OR)) {
					return 1;
				}

				if ((arg0.getstate() == APStateTP.AS) && (arg1.getstate() == APStateTP.OR)) {
					return -1;
				}

				if ((arg0.getstate() == APStateTP.OR) && (arg1.getstate() == APStateTP.AS)) {
					return 1;
				}

				return 0;
			}
		});

		// These flags feed InCurrentOrder and InCurrentOffer in outputMapping.
		for (DispApProduct ap : searchResults) {
			if (negOrderRefNum.equals(ap.getorderRefNum())) {
				ap.setIsSelectedInCurrentOffer(true);
			}

			if (finalProdCIDs.get(ap.getProductVal().getCatalogItemIdVal()) != null) {
				ap.setisPartofCurrentOffer(true);
			}
		}
	}

	/**
	 * Order of checks: status, then the component's selectability hook, then pending cease or
	 * suspend. Each skips items already made unavailable, so the earliest failing check gives the
	 * reason. Date checks run only when the force-constraint setting is on.
	 */
	protected void performProductValidityChecks() throws CihBaseException {
		validateStatus();
		validateIsSelectable();
		validateIfPendingCeaseOrSuspend();

		if (Ilinitializer.getIsProductDependencies_ForceConstraint() == true) {
			validateDates();
		}
	}

	/*
	 * Validates the status of the main item and of the associated item: a
	 * ceased item is filtered out when only active products are shown,
	 * otherwise the match is marked as not available. When the negotiated
	 * product is in RA order mode, a main product at state OR with another
	 * order mode is not available.
	 */
	protected void validateStatus() {
		IlMessage msg;
		Iterator<DispApProduct> iter = searchResults.iterator();
		while (iter.hasNext()) {
			DispApProduct ap = iter.next();
			if (ap.getisAvailable()) {
				ApItem mainItem = ap.getProductVal();
				ApItem assocItem = ap.getASSOCIATED_ITEMVal();

				// check the validity of MainItem
				if (mainItem.getVersionStateVal() == APStateTP.AS && mainItem.getFinalStatusVal() == APStatusTP.CE) {

					if (showOnlyActive) {
						// Removing through the iterator avoids ConcurrentModificationException
						// while walking searchResults.
						iter.remove();
						continue;
					}

					if (mainItem.getFinalStatusVal() == APStatusTP.CE) {
						msg = new IlMessage(1000204);
						// The reason for a ceased main is stored under the main's AP id only.
						validityResults.put(ap.getAPId(), msg);
						ap.setisAvailable(false);
					} else if (mainItem.getFinalStatusVal() == APStatusTP.SU) {
						msg = new IlMessage(1000205);
						validityResults.put(ap.getAPId(), msg);
					}
					continue;
				}

				// check the validity of Assoc Item
				if (assocItem.getVersionStateVal() == APStateTP.AS && assocItem.getItemStatusVal() == APStatusTP.CE) {

					if (showOnlyActive) {
						iter.remove();
						continue;
					}

					if (assocItem.getItemStatusVal() == APStatusTP.CE) {
						msg = new IlMessage(1000206);
						// A ceased associated item records one reason for the component and
						// another for the main product.
						validityResults.put(ap.getcomponentAPId(), msg);

						msg = new IlMessage(1000208);
						validityResults.put(ap.getAPId(), msg);
						ap.setisAvailable(false);
					} else if (assocItem.getItemStatusVal() == APStatusTP.SU) {
						msg = new IlMessage(1000207);
						validityResults.put(ap.getcomponentAPId(), msg);

						msg = new IlMessage(1000209);
						validityResults.put(ap.getAPId(), msg);
					}
					continue;
				}

				// Unavailable. Reason : Product is uncommitted and
				// negotiated at different order mode than selected component
				// product
				if (negProduct.getOrderModeVal() == DynOrderModeTP.RA) {
					// In RA mode the uncommitted main, in state OR, is rejected under both ids
					// with the same message.
					if (mainItem.getVersionStateVal() == APStateTP.OR && mainItem.getOrderModeVal() != DynOrderModeTP.RA) {
						msg = new IlMessage(1000216);
						validityResults.put(ap.getcomponentAPId(), msg);
						msg = new IlMessage(1000216);
						validityResults.put(ap.getAPId(), msg);
						ap.setisAvailable(false);
						continue;
					}
				}
			}
		}
	}

	// Marks products whose providing component has a pending order action as
	// not available
	protected void validateIfPendingCeaseOrSuspend() {
		// The pending-remove lookup runs once, when the first available result is reached. It uses
		// that result's pending mode hook, and its date and status are reused for every later
		// result.
		boolean isCalculatedRemovedProductVersion = false;
		Date removedProductVersionDate = null;
		APStatusTP.APStatus removedProductVersionStatus = null;

		Date productStartDate = negProduct.getStartDateVal();

		Iterator<DispApProduct> iter = searchResults.iterator();
		while (iter.hasNext()) {
			DispApProduct ap = iter.next();

			if (ap.getisAvailable() == true) {
				if (!isCalculatedRemovedProductVersion) {
					// Lookup any parent removed item(s) marked as pending
					// remove
					CheckPendingModeTP.CheckPendingMode checkMode = ap.getPendingOAModeHook();
					ApItem removedProductVersion = null;
					ApItemHolder removedProductVersionH = new ApItemHolder(removedProductVersion);

					// The removed version comes back through the holder; it stays null when
					// nothing is found.
					ApController.isPendingRemoveExists(negProduct, negProduct.getStartDateVal(), removedProductVersionH, checkMode);
					removedProductVersion = removedProductVersionH.value;

					if (removedProductVersion != null) {
						removedProductVersionDate = removedProductVersion.getStartDateVal();
						removedProductVersionStatus = removedProductVersion.getFinalStatusVal();
					}
					isCalculatedRemovedProductVersion = true;
				}

				// An errorCN result means the providing component has a pending order action. The
				// message then gets the relation's name in the session language, if one exists,
				// then the product name, then the service id.
				if (ap.checkPendingOAs(false, productStartDate, removedProductVersionDate, removedProductVersionStatus,
						referenceRelation, true) == ErrorCode.errorCN) {
					List msgParams = new TypedList(String.class);
					String language = IlSession.getSession().getlanguageCodeStr();

					List<LocalizedRelation> locilizedRels = referenceRelation.getLOCALIZED_RELATIONsVal();
					// Each localized relation whose language matches adds a name. With no match,
					// the product name becomes the first parameter.
					for (LocalizedRelation locilizedRel : locilizedRels) {
						if (language.equals(locilizedRel.getlanguageVal())) {
							msgParams.add(locilizedRel.getnameTextVal());
						}
					}

					msgParams.add(ap.getproductName());
					msgParams.add(ap.getserviceId());

					ap.seterrorMSG(new IlMessage(1000428, msgParams));

					validityResults.put(ap.getAPId(), ap.geterrorMSG());
					ap.setisAvailable(false);

					// An item stays in the list, marked unavailable, only when a ProductStatus
					// filter was given and ceased products are not hidden. Otherwise it is removed
					// from the results.
					List<CihFilterInfo> productStatusFilter = inputCriteriaMap.get(PRODUCT_STATUS);
					if (productStatusFilter != null && !(productStatusFilter.isEmpty()) && productStatusFilter.size() != 0
							&& !showOnlyActive) {
						// show it on the screen as disconnected
					} else {
						iter.remove();
					}
				}
			}
		}
	}

	protected void validateIsSelectable() {
		Iterator<DispApProduct> iter = searchResults.iterator();

		while (iter.hasNext()) {
			DispApProduct ap = iter.next();
			if (ap.getisAvailable()) {
				// The component's hook decides. Whatever error message the item carries afterwards
				// is stored under both ids, and a null message gives no reason in the output.
				if (!dispAssocComp.selectAssociatedProductHook(ap)) {
					validityResults.put(ap.getcomponentAPId(), ap.geterrorMSG());
					validityResults.put(ap.getAPId(), ap.geterrorMSG());
					ap.setisAvailable(false);
				}
			}
		}
	}

	/*
	 * Products of another offer that start after the negotiated product are
	 * not available
	 */
	protected void validateDates() {
		IlMessage msg;
		Iterator<DispApProduct> iter = searchResults.iterator();

		while (iter.hasNext()) {
			DispApProduct ap = iter.next();
			if (ap.getisAvailable()) {
				ApItem mainItem = ap.getProductVal();

				// Offers are compared by reference; products of the negotiated offer are never
				// rejected here.
				if (mainItem.getOffer() != negProduct.getOffer()) {
					if (mainItem.getVersionStateVal() == APStateTP.AS) {
						// A positive result means the main item starts after the negotiated
						// product. For example, a start a day later marks it unavailable with
						// message 640 and its service id.
						int dateCompRes = DateTime.compare(mainItem.getStartDateVal(), negProduct.getStartDateVal());

						if (dateCompRes > 0) {
							msg = new IlMessage(640, mainItem.getServiceIdVal());
							validityResults.put(ap.getcomponentAPId(), msg);
							msg = new IlMessage(640, mainItem.getServiceIdVal());
							validityResults.put(ap.getAPId(), msg);
							ap.setisAvailable(false);
						}
					}
				}
			}
		}
	}

	/*
	 * Business Logic for search SQL query
	 */
	private List<DispApProduct> invokeNativeQuery() throws CihBaseException {
		// Local list that shadows the field. The method returns it, or an empty or merged list,
		// and executeImpl assigns the result.
		List<DispApProduct> searchResults = new ArrayList<DispApProduct>();
		String anonymousCustomerId = AnonymousCustomerServices.getInstance().getAnonymousCustomerId();
		String childId = referenceRelation.getchildId();
		String language = IlSession.getCorrectLanguage().getCode();
		String queryName = selectQuery();

		// The holder lets getTheQuery put the named query into m_ilQuery, which later steps mutate
		// in place.
		IlQueryHolder ilQueryH = new IlQueryHolder(m_ilQuery);
		IlQuery.getTheQuery(queryName, ilQueryH);
		m_ilQuery = (NativeQuery) ilQueryH.value;
		if (customerID != null) {
			m_ilQuery.setWith(WITH_EXPRESSION_BY_CUSTOMER_ID);
		} else if (serviceID != null) {
			m_ilQuery.setWith(WITH_EXPRESSION_BY_SERVICE_ID);
		}

		NativeQueryHolder nativeQueryHolder = new NativeQueryHolder(m_ilQuery);

		// A result of 0 adds the COMMITTED_IND = 1 condition in buildFilter.
		int iOrderMode = dispAssocComp.doCheckCommitOAHook(negProduct.getOrderMode());

		int modeInd = 0; // by default, indicates the fact that the modes check
							// should be applied
		DynOrderModeTP.DynOrderMode orderMode = negProduct.getOrderModeVal();
		// Outside delivery mode, modeInd -1 leaves out the ORDER_MODE conditions.
		if (!ApVersion.thisIsDeliveryMode(orderMode)) {
			modeInd = -1; // the order modes are not checked
		}
		CihFilterInfo modifiedCriteria[] = buildFilter(anonymousCustomerId, childId, language, iOrderMode, modeInd);

		searchInfo.setQueryName(queryName);
		try {
			CihSortInfo[] dbSortCriteria = null;

			// With only database sort fields, the caller's sort goes to the query. Otherwise the
			// sort names are translated to decode names and the filter is built against
			// DispApProduct, for the in-memory sort.
			if (existNonDBSortCriteria == false) {
				dbSortCriteria = selectionCriteria.getSortCriteria();
				dBFilter = SearchUtility.getFilter(searchInfo, modifiedCriteria, dbSortCriteria, paginationInfo);
			} else {
				dbSortCriteria = getTranslatedSortCriteria(selectionCriteria.getSortCriteria(), NON_DB_SORT_CRITERIA_MAP);
				dBFilter = SearchUtility.getFilter(searchInfo, modifiedCriteria, dbSortCriteria, paginationInfo,
						DispApProduct.class);
			}

			// execute to api to get records from internal TBAP tables
			ErrorCode status = ErrorCode.successCN;
			boolean needToInvokeQuery = true;

			Date maxDate = ApDatetime.adjustedMaxDate;

			if (customerID != null) {
				// Generating partition key
				ApPartitionHooks.generatePartitionKey(this);

				// Positional parameters of the named query's main part, so their order has to
				// follow its placeholders.
				m_ilQuery.addParameter(maxDate);
				m_ilQuery.addParameter(childId);
				m_ilQuery.addParameter(language);
				m_ilQuery.addParameter(language);
				m_ilQuery.addParameter(language);

				// Set fields which require case insensitive search
				setCaseInsensitiveFields(dBFilter);
				setWithFields(dBFilter);

				status = dBFilter.doFilterAndSort(m_ilQuery);

				/* With parameters */
				m_ilQuery.addWithParameter(maxDate);
				m_ilQuery.addWithParameter(anonymousCustomerId);
				// The source-item and address conditions are added next, then one OR condition for
				// each Name filter.
				m_ilQuery = addParamsToQuery(nativeQueryHolder);

				appendCombinedParams(m_ilQuery);

			} else if (serviceID != null) {

				// building ISID referred customer ids query
				List<String> val = new ArrayList<String>();
				val.add(serviceID);

				/* With parameters */
				m_ilQuery.addWithParameter(maxDate);

				StringBuffer condition = new StringBuffer();
				List<String> params = new ArrayList<String>();
				// Builds the IN condition on ISID.SERVICE_ID with the partition key, and its
				// parameters. A false result means no partition holds the service id, so the query
				// is skipped below.
				if (!ApPartitionHooks.generateInConditionForIndexedColumn("SERVICE_ID", val, "ISID.SERVICE_ID", "ISID.PARTITION_KEY",
						condition, params)) {
					needToInvokeQuery = false;
				}

				// Append in queries with
				String withStatement = m_ilQuery.getWith();

				// The ServiceIDCondition token in the inner WHERE is replaced by the generated
				// condition text.
				withStatement = withStatement.replaceAll("ServiceIDCondition", condition.toString());

				m_ilQuery.setWith(withStatement);

				// Add the params
				for (String partition : params) {
					m_ilQuery.addWithParameter(partition);
				}

				m_ilQuery.addWithParameter(childId);
				m_ilQuery.addParameter(language);
				m_ilQuery.addParameter(language);
				m_ilQuery.addParameter(language);

				// Set fields which require case insensitive search
				setCaseInsensitiveFields(dBFilter);
				setWithFields(dBFilter);

				status = dBFilter.doFilterAndSort(m_ilQuery);

				/* With parameters */
				m_ilQuery.addWithParameter(maxDate, 2);
				m_ilQuery.addWithParameter(anonymousCustomerId, 2);
				m_ilQuery = addParamsToQuery(nativeQueryHolder);

				appendCombinedParams(m_ilQuery);
			}

			if (status != ErrorCode.successCN) {
				throw new mellano.core.CoreRuntimeException("NativeQuery.executeQuery failed");
			}
			// Checked only after the whole query is prepared; an empty list is returned without
			// running it.
			if (needToInvokeQuery == false) {
				// case where there are no isids with that serviceId, therefore
				// nothing to search
				return new LinkedList<DispApProduct>();
			}

			searchResults = (List) SearchUtility.performQuery(null, m_ilQuery, null);
			// do not execute second query if a cih search service input includes
			// order_id or the first query did not fill the page.
			if (orderIdExists || paginationInfo == null || (searchResults.size() != paginationInfo.getMaxListSize())) {
				return searchResults;
			}

			// check if the negotiated order, from which selection is performed
			// and negated relation is configured, is where the delivery order
			// is placed.
			OmOrder order = negProduct.getOrderActionVal().getorder();
			ListSetHolder orderActionsListH = new ListSetHolder();
			order.getAllChildren(orderActionsListH, true);

			int whereNumberInWith = 1;
			if (customerID != null)
				whereNumberInWith = 1;
			else if (serviceID != null)
				whereNumberInWith = 2;

			// Runs only when the negotiated order's child list has more than one entry.
			if (orderActionsListH.value.size() > 1) // the negotiated order
													// has more than one
													// order action
			{
				// search again, restricted to the negotiated order.
				m_ilQuery.addWithCondition("o.order_unit_id =  %s ", whereNumberInWith);
				m_ilQuery.addWithParameterAtTheBegining(order.getOrderUnitIdVal(), whereNumberInWith);

				List<DispApProduct> currentOrderResults = new ArrayList<DispApProduct>();
				currentOrderResults = (List) SearchUtility.performQuery(null, m_ilQuery, null);

				if (currentOrderResults.isEmpty()) {
					// no records were returned from the current order.
					return searchResults;
				}

				// Rows from the negotiated order go first, then the general rows, and the list
				// keeps the size of the first page.
				return mergeResultsAndTrim(currentOrderResults, searchResults);
			}
		} catch (DataManagerException e) {
			throw new CoreRuntimeException(e);
		}

		return searchResults;
	}

	/**
	 * The order of the result list is as follow first, all the product from
	 * current order are placed then the queried results are added at the end.
	 * Duplicate records are kept once and the list is trimmed to the size of
	 * the general results.
	 */
	private List<DispApProduct> mergeResultsAndTrim(List<DispApProduct> currentOrderResults, List<DispApProduct> generalResults) {
		// Appends the general rows to currentOrderResults itself and de-duplicates on AP id plus
		// component id. A repeated key keeps its first position but takes the later object. For
		// example, current [A,B] and general [C,A,D] give A,B,C,D, trimmed to A,B,C. The result is
		// a subList view of the merged list.
		Map<String, DispApProduct> uniqueRecords = new LinkedHashMap<String, DispApProduct>();

		currentOrderResults.addAll(generalResults);
		for (DispApProduct product : currentOrderResults) {
			uniqueRecords.put((product.getAPId() + "__" + product.getcomponentAPId()), product);
		}
		List<DispApProduct> mergedResult = new ArrayList<DispApProduct>(uniqueRecords.values());
		return mergedResult.subList(0, generalResults.size());
	}

	/**
	 * Returns null when neither a customer id nor a service id was resolved.
	 */
	private String selectQuery() {
		String queryName = null;
		if (customerID != null) {
			queryName = REFERENCED_PRODUCT_BY_CUSTOMER_ID;
		} else if (serviceID != null) {
			queryName = REFERENCED_PRODUCT_BY_SERVICE_ID;
		}

		return queryName;
	}

	private NativeQuery addParamsToQuery(NativeQueryHolder nativeQueryHolder) {

		int whereNumberInWith = 1;
		List sourceItems = referenceRelation.getSOURCE_ITEMs();
		// The source-item restriction applies only when the relation has source items. Its two
		// parameters are the original relation's id and version.
		if (Utils.isNotEmpty(sourceItems)) {
			nativeQueryHolder.value.addCondition(SUPPLIED_SOURCE_ITEM);
			nativeQueryHolder.value.addParameter(referenceRelation.getOriginalRelation().getRelationIdVal());
			nativeQueryHolder.value.addParameter(referenceRelation.getOriginalRelation().getVersionIdVal());
		}

		// Picks the WITH part for the address condition: 1 for the customer clause and 2 for the
		// outer part of the service-id clause.
		if (customerID != null) {
			whereNumberInWith = 1;
		} else if (serviceID != null) {
			whereNumberInWith = 2;
		}
		refineQuery(nativeQueryHolder, whereNumberInWith);

		return nativeQueryHolder.value;
	}

	// Adding where statement to query, to eliminate returning
	// unavailable address products
	protected ErrorCode refineQuery(NativeQueryHolder ioQuery, int whereNumberInWith) {
		try {
			// The address restriction is added only when the hook forbids cross-address
			// connections and the negotiated product has an installation address. Any exception
			// pushes message 3009 and returns errorCN.
			if (!OmHooks.isCrossAddressConnectionAllowed(negProduct, null, referenceRelation, dispAssocComp)) {
				String installAddressId = negProduct.getInstallationAddressIdVal();
				if (installAddressId == null)
					return ErrorCode.successCN;

				ioQuery.value.addWithCondition(EXISTING_ADDRESS_CONDITION, whereNumberInWith);
				ioQuery.value.addWithParameterAtTheBegining(installAddressId, whereNumberInWith);
			}
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
		return ErrorCode.successCN;
	}

	/**
	 * True as soon as any sort field is in the set. A null sort array gives false.
	 */
	protected boolean checkNonDBSortCriteria(CihSortInfo[] sortInfo, Set<String> nonDBSortCriteriaSet) {
		boolean existNonDBSortCriteria = false;

		if (sortInfo != null) {
			for (int i = 0; i < sortInfo.length; i++) {
				if (nonDBSortCriteriaSet.contains(sortInfo[i].getSortField())) {
					existNonDBSortCriteria = true;
					break;
				}
			}
		}
		return existNonDBSortCriteria;
	}

	/**
	 * Replaces each non-database sort field with its decode name and keeps the others as given.
	 * For example, ProductStatus becomes ProductStatusDecode, OrderID stays OrderID in a new
	 * element, and a null array gives null.
	 */
	private CihSortInfo[] getTranslatedSortCriteria(CihSortInfo[] sortInfo, Map<String, String> nonDBSortCriteria) {
		if (sortInfo == null)
			return null;

		CihSortInfo transSortInfo;
		String sortFieldDecode;
		List<CihSortInfo> sortInfoList = new ArrayList<CihSortInfo>();

		for (int i = 0; i < sortInfo.length; i++) {
			CihSortInfo sortElement = sortInfo[i];
			sortFieldDecode = nonDBSortCriteria.get(sortElement.getSortField());
			if (sortFieldDecode != null) {
				transSortInfo = getTranslatedSortElement(sortElement, sortFieldDecode);
				sortInfoList.add(transSortInfo);
			} else {
				sortInfoList.add(sortElement);
			}
		}

		return sortInfoList.toArray(new CihSortInfo[0]);
	}

	/**
	 * Only the ascending flag and the new name are carried over, as both entity and logical name.
	 */
	protected CihSortInfo getTranslatedSortElement(CihSortInfo sortInfo, String newSortFieldName) {
		CihSortInfo newSortInfo = (CihSortInfo) Factory.CreateAnon(CihSortInfo.class);

		newSortInfo.setSortAscOrder(sortInfo.getSortAscOrder());
		newSortInfo.setEntityName(newSortFieldName);
		newSortInfo.setLogicalName(newSortFieldName);

		return newSortInfo;
	}

	/**
	 * Collects the sort names of the built filter that are non-database record fields; they are
	 * decode names after translation. Each record is then extended for each of those names before
	 * the in-memory sort.
	 */
	private void extendDBResultWithNonDBInfo(List<DispApProduct> records, Map<String, String> nonDBCriteriaMap, OpenFilterBase openFilterSort) {
		List<String> nonDBCriteria = new ArrayList<String>();
		ListSet sortCriteriaList = openFilterSort.getSortValuesList();
		Set<String> sortCriteriaVal = new HashSet<String>(nonDBCriteriaMap.values());
		DispApProduct record;
		Iterator<String> it1;
		Iterator it = sortCriteriaList.iterator();
		while (it.hasNext()) {
			OpenFilterSortValue sortValue = (OpenFilterSortValue) it.next();
			String fieldName = sortValue.getName();

			if (sortCriteriaVal.contains(fieldName)) {
				nonDBCriteria.add(fieldName);
			}
		}

		it1 = nonDBCriteria.iterator();
		while (it1.hasNext()) {
			String fieldName = it1.next();
			Iterator<DispApProduct> itRecord = records.iterator();
			while (itRecord.hasNext()) {
				record = itRecord.next();
				extendDBRecord(record, fieldName);
			}
		}
	}

	/**
	 * Offer name, subscription group and order id write the getter's value back through the
	 * setter. Status and state store their decode text in the session locale.
	 */
	protected void extendDBRecord(DispApProduct record, String fieldName) {
		if (fieldName.equals(CATALOG_OFFER_NAME)) {
			String catalogOfferName = record.getCatalogOfferName();
			record.setCatalogOfferName(catalogOfferName);
		} else if (fieldName.equals(SUBSCRIPTION_GROUP_ID)) {
			String subscriptionGroupId = record.getSubscriptionGroupId();
			record.setSubscriptionGroupId(subscriptionGroupId);
		} else if (fieldName.equals(ORDER_ID)) {
			String orderId = record.getOrderId();
			record.setOrderId(orderId);
		} else if (fieldName.equals(PRODUCT_STATUS_DECODE)) {
			APStatusTP.APStatus apStatus = record.getProductStatus();
			String productStatusDecode = apStatus.getDecode(IlSession.getSession().getLocale());
			record.setProductStatusDecode(productStatusDecode);
		} else if (fieldName.equals(PRODUCT_STATE_DECODE)) {
			APStateTP.APState apState = record.getProductState();
			String productStateDecode = apState.getDecode(IlSession.getSession().getLocale());
			record.setProductStateDecode(productStateDecode);
		}

	}

	/**
	 * This method will append to the NativeQuery the fields which are combined
	 * fields. Such a field is the union of two different parameters. Eg : For
	 * "Name" - the condition will be on "productName OR componentName". For
	 * now, name is the only field that is parameterized this way.
	 * 
	 * @throws CihBaseException
	 */
	protected void appendCombinedParams(NativeQuery ilQuery) throws DataManagerException, CihBaseException {
		for (String combinedParam : COMBINED_PARAM_NAMES) {
			List<CihFilterInfo> inputFilter = inputCriteriaMap.get(combinedParam);

			if (inputFilter != null) {
				// in case there are a few filters of this parameter, we will
				// loop on all.
				for (CihFilterInfo filter : inputFilter) {
					// Each Name filter becomes its own condition of the form productName test OR
					// componentName test.
					String combinedCondition = prepareCombinedCondition(combinedParam, filter);
					ilQuery.addCondition(combinedCondition);
				}
			}
		}
	}

	/**
	 * This method will prepare the combined condition for a filter
	 * 
	 * @throws CihBaseException
	 */
	protected String prepareCombinedCondition(String combinedParam, CihFilterInfo filter) throws CihBaseException {
		CihFilterInfo componentFilter = null;
		OpenFilterBase combinedDBFilter = null;

		// Copying the info to another filter
		// to preserve original filter integrity
		CihFilterInfo mappedFilter = new CihFilterInfo();
		mappedFilter.setFilterOpCode(filter.getFilterOpCode());
		mappedFilter.setFilterValueList(filter.getFilterValueList());
		mappedFilter.setFilterFieldConstants(filter.getFilterFieldConstants());

		if (combinedParam.equals(NAME)) {
			// Set the field of the cloned filter
			// as the placeholder of the dbFilter
			mappedFilter.setFilterField("productName");

			componentFilter = makeSearchInfoFromParams("componentName", mappedFilter.getFilterValueList(),
					mappedFilter.getFilterOpCode());
		}

		// Generate the filter for the combined fields
		// note - there isn't any sort and pagination needed here since we are
		// not flushing it to the DB (it is just for the sake of creating the
		// filter)
		try {
			// Temporary filter used only to render the two conditions; no sort or pagination is
			// needed.
			combinedDBFilter = SearchUtility.getFilter(searchInfo, new CihFilterInfo[] { mappedFilter, componentFilter }, null, null);
		} catch (DataManagerException dme) {
			throw new CoreRuntimeException(dme);
		}

		// Set fields which require case insensitive search
		List<OpenFilterAttributeValue> openFilterAttributeValueList = combinedDBFilter.getAttributesValuesList();

		for (OpenFilterAttributeValue currField : openFilterAttributeValueList) {
			OpenFilterAttribute currAttr = currField.getFilterAttribute();

			// Set field to be case-insensitive
			if (CASE_INSENSITIVE_SET.contains(currAttr.getName())) {
				currAttr.setIsCaseSensitive(false);
			}

		}

		// Relies on the filter list order: the productName attribute first and componentName
		// second. Both render against m_ilQuery.
		return openFilterAttributeValueList.get(0).getFilteringString(m_ilQuery) + "OR"
				+ openFilterAttributeValueList.get(1).getFilteringString(m_ilQuery);
	}

	/**
	 * Marks as case-insensitive each filter attribute whose name is in CASE_INSENSITIVE_SET.
	 */
	protected void setCaseInsensitiveFields(OpenFilterBase openFilter) {
		ListSet fieldsList = openFilter.getAttributesValuesList();

		if (CASE_INSENSITIVE_SET != null) {
			Iterator it = fieldsList.iterator();
			while (it.hasNext()) {
				OpenFilterAttributeValue currField = (OpenFilterAttributeValue) it.next();
				OpenFilterAttribute currAttr = currField.getFilterAttribute();
				if (CASE_INSENSITIVE_SET.contains(currAttr.getName())) {
					currAttr.setIsCaseSensitive(false);
				}
			}
		}
	}

	/**
	 * Marks matching attributes as WITH-statement parameters. Service-id searches also send them
	 * to the clause's second WHERE, so they apply to the main items and not to the tech items in
	 * tmp3.
	 */
	protected void setWithFields(OpenFilterBase openFilter) {
		ListSet fieldsList = openFilter.getAttributesValuesList();

		if (customerID != null) {
			if (WITH_SET_BY_CUSTOMER_ID != null) {
				Iterator it = fieldsList.iterator();
				while (it.hasNext()) {
					OpenFilterAttributeValue currField = (OpenFilterAttributeValue) it.next();
					OpenFilterAttribute currAttr = currField.getFilterAttribute();
					if (WITH_SET_BY_CUSTOMER_ID.contains(currAttr.getName())) {
						currField.setParamOfWithStatement(true);
					}
				}
			}
		} else if (serviceID != null) {
			if (WITH_SET_BY_SERVICE_ID != null) {
				Iterator it = fieldsList.iterator();
				while (it.hasNext()) {
					OpenFilterAttributeValue currField = (OpenFilterAttributeValue) it.next();
					OpenFilterAttribute currAttr = currField.getFilterAttribute();
					if (WITH_SET_BY_SERVICE_ID.contains(currAttr.getName())) {
						currField.setParamOfWithStatement(true);
						currField.setWhereNumberOfWithStatement(2);
					}
				}
			}
		}
	}

	protected CihFilterInfo[] buildFilter(String anonymousCustomerId, String childId, String language, int iOrderMode, int modeInd) {
		CihFilterInfo modifiedCriteria[] = null;
		List<CihFilterInfo> criteriaList = new ArrayList<CihFilterInfo>();
		SearchFilterInfo searchFilterInfo = null;

		// Row boolean - append entire field
		if (iOrderMode == 0) {
			searchFilterInfo = makeSearchInfoFromParams("AssocProduct.COMMITTED_IND", new String[] { "1" },
					CihStringOperator.EQUAL.getOpCode());
			criteriaList.add(searchFilterInfo);
		}

		// Row boolean - append entire field
		if (modeInd == 0) {
			// Two NOT_EQUAL conditions, so neither PR nor FA order modes match.
			searchFilterInfo = makeSearchInfoFromParams("AssocProduct.ORDER_MODE", new String[] { "PR" },
					CihStringOperator.NOT_EQUAL.getOpCode());
			criteriaList.add(searchFilterInfo);

			searchFilterInfo = makeSearchInfoFromParams("AssocProduct.ORDER_MODE", new String[] { "FA" },
					CihStringOperator.NOT_EQUAL.getOpCode());
			criteriaList.add(searchFilterInfo);
		}

		for (String inputName : MAPPED_INPUT_NAMES.keySet()) {
			// Reference comparison works here because the keys are the class's own string
			// literals, which the language interns. The service id is already applied by the WITH
			// clause.
			if (serviceID != null && inputName == "ServiceID") {
				continue;
			}

			List<CihFilterInfo> mappedFilter = mapForInputFilter(inputName);
			if (mappedFilter != null) {
				criteriaList.addAll(mappedFilter);
			}
		}

		modifiedCriteria = criteriaList.toArray(new CihFilterInfo[0]);

		return modifiedCriteria;
	}

	/**
	 * Copies each input filter onto its database field name, keeping values, constants and
	 * operator. For example, ProductStatus EQUAL AC becomes finalStatus EQUAL AC. Only the first
	 * value of the first ProductState filter is tested for BO.
	 */
	private List<CihFilterInfo> mapForInputFilter(String inputName) {
		List<CihFilterInfo> inputFilterList = inputCriteriaMap.get(inputName);
		List<CihFilterInfo> mappedFilterList = null;

		if (inputFilterList != null) {
			if (inputName.equals(PRODUCT_STATE)) {
				// a product state of both is treated as no state filter
				if (((String) inputFilterList.get(0).getFilterValueList()[0]).equals(PRODUCT_STATE_BOTH)) {
					return null;
				}
			}

			mappedFilterList = new ArrayList<CihFilterInfo>();
			CihFilterInfo mappedFilter;
			for (CihFilterInfo filter : inputFilterList) {
				mappedFilter = new CihFilterInfo();

				mappedFilter.setFilterField(MAPPED_INPUT_NAMES.get(inputName));
				mappedFilter.setFilterValueList(filter.getFilterValueList());
				mappedFilter.setFilterFieldConstants(filter.getFilterFieldConstants());
				mappedFilter.setFilterOpCode(filter.getFilterOpCode());

				mappedFilterList.add(mappedFilter);
			}
		}

		return mappedFilterList;
	}

	/**
	 * Builds a static filter joined with AND to the other conditions.
	 */
	private SearchFilterInfo makeSearchInfoFromParams(String fieldName, Object[] value, int opCode) {
		SearchFilterInfo searchFilterInfo = new SearchFilterInfo();
		searchFilterInfo.setStatic(true);
		searchFilterInfo.setFilterField(fieldName);
		searchFilterInfo.setFilterValueList(value);
		searchFilterInfo.setLogicalConnector("AND");
		searchFilterInfo.setFilterOpCode(opCode);
		return searchFilterInfo;
	}

	/**
	 * Collects the product each selected child chose: the existing product for UE or the current
	 * one for UC. Matching results become unavailable. A main-item match gets 1000213 on the main;
	 * any other match gets 1000215 on the main and 1000214 on the component.
	 */
	protected void markAlreadySelected() {
		List<DispApProduct> selectedProds = new ArrayList<DispApProduct>();
		for (DispAssociatedComponent selectedChild : (List<DispAssociatedComponent>) dispAssocComp.getSELECTED_CHILDS()) {
			if (selectedChild.getselectedOption() == DynSelectedOptionTP.UE) {
				selectedProds.add(selectedChild.getSelectedExistingProduct());
			} else if (selectedChild.getselectedOption() == DynSelectedOptionTP.UC) {
				selectedProds.add(selectedChild.getCurrent());
			}
		}

		if (selectedProds != null && !selectedProds.isEmpty()) {
			List<DispApProduct> alreadySelected = findMatchingFromSearchResults(selectedProds);

			IlMessage msg;
			for (DispApProduct product : alreadySelected) {
				if (product.getASSOCIATED_ITEMVal().isMain()) {
					msg = new IlMessage(1000213);
					validityResults.put(product.getAPId(), msg);
				} else {
					msg = new IlMessage(1000215);
					validityResults.put(product.getAPId(), msg);

					msg = new IlMessage(1000214);
					validityResults.put(product.getcomponentAPId(), msg);
				}
				product.setisAvailable(false);
			}

		}
	}

	/**
	 * Matches on AP id plus component AP id. Selected products not in the results are ignored.
	 */
	private List<DispApProduct> findMatchingFromSearchResults(List<DispApProduct> selectedProds) {
		List<DispApProduct> alreadySelected = new ArrayList<DispApProduct>();
		Map<String, DispApProduct> resultsMap = new HashMap<String, DispApProduct>();
		for (DispApProduct product : searchResults) {
			resultsMap.put(product.getAPId() + "_" + product.getcomponentAPId(), product);
		}

		DispApProduct findedProduct;
		for (DispApProduct product : selectedProds) {
			findedProduct = resultsMap.get((product.getAPId() + "_" + product.getcomponentAPId()));
			if (findedProduct != null) {
				alreadySelected.add(findedProduct);
			}
		}

		return alreadySelected;
	}

	// HOOK
	protected void filterByOtherCriteria() {
	}

	@Override
	protected Object outputMapping() throws CihBaseException {
		// The output is always created and carries validation feedback, even when no hierarchy is
		// mapped.
		searchReferencedAssignedProductOutput = new SearchReferencedAssignedProductOutput();
		super.outputMapping();

		// output validations
		ValidationFeedback validations = getValidationFeedback();
		searchReferencedAssignedProductOutput.setValidationFeedback(validations);

		// Nothing is mapped, pagination included, unless hierarchies were built. searchRapH holds
		// the service that built these hierarchies, whose address and root-customer ids feed
		// the map contexts.
		if (orderingSearchAssignedProductHierarchies != null && !orderingSearchAssignedProductHierarchies.isEmpty()) {

			SearchReferencedAssignedProductHierarchy[] refAPHierarchies = new SearchReferencedAssignedProductHierarchy[orderingSearchAssignedProductHierarchies
					.size()];
			// Main AP id to result, used to set the in-current-order and in-current-offer flags.
			// When several matches share a main, the last one wins.
			Map<String, DispApProduct> topLevelMap = new HashMap<String, DispApProduct>();
			for (DispApProduct ap : searchResults) {
				topLevelMap.put(ap.getAPId(), ap);
			}

			// prepare map contexts
			Map<String, Map> customersAndAddresses = new HashMap<String, Map>();
			Map addressesMap = CustomerAndAddressInformation.getAddressesForAddressIDs(searchRapH.getAddressIDs());
			Map rootCustomersMap = CustomerAndAddressInformation.getRootCustomersForRootCustomerIDs(searchRapH.getRootCustomerIDs());
			customersAndAddresses.put("RSAPRootCustomers", rootCustomersMap);
			customersAndAddresses.put("RSAPAddresses", addressesMap);

			// put map contexts in the data mapper context
			DataMapper.setMapContexts(customersAndAddresses);
			int i = 0;
			for (OrderingSearchAssignedProductHierarchy osaph : orderingSearchAssignedProductHierarchies) {
				SearchReferencedAssignedProductHierarchy sraph = new SearchReferencedAssignedProductHierarchy();
				DataMapper.map(IlSession.getSession(), osaph, sraph);
				SearchReferencedAssignedProduct refAP = sraph.getAssignedProduct();

				// The header id is reduced to its OMS master id so it matches the keys of
				// topLevelMap and validityResults.
				String apId = EntityIDBaseAssist.getOMSMasterId(refAP.getAssignedProductHeader().getAssignedProductID());

				DispApProduct ap = topLevelMap.get(apId);

				IlMessage nonAvailReason = validityResults.get(apId);
				Message nonAvailReasonMsg = null;
				if (nonAvailReason != null) {
					nonAvailReasonMsg = new Message();
					DataMapper.map(IlSession.getSession(), nonAvailReason, nonAvailReasonMsg);
				}
				// The main product's reason, if any, is passed down to its descendants that are
				// not candidates.
				setCandidateAndNonAvailReasonRecurively(sraph, nonAvailReasonMsg);

				refAP.setInCurrentOrder(ap.getIsSelectedInCurrentOffer());
				refAP.setInCurrentOffer(ap.getisPartofCurrentOffer());

				refAPHierarchies[i++] = sraph;
			}

			searchReferencedAssignedProductOutput.setSearchReferencedAssignedProductHierarchy(refAPHierarchies);

			if (paginationInfo == null) {
				paginationInfo = new PaginationInfo();
			}

			// calculate the PaginationInfo output
			SearchUtility.populateCihPaginationFromResults(searchResults, paginationInfo);
			searchReferencedAssignedProductOutput.setPaginationInfo(paginationInfo);

		}

		return searchReferencedAssignedProductOutput;
	}

	/**
	 * Marks a node as a candidate when its component AP id was matched and attaches that
	 * component's own reason. Other nodes get the main product's reason. Children always receive
	 * the main's reason, never a candidate's own. For example, a non-candidate child of a
	 * candidate whose reason is 1000206 shows the main's reason.
	 */
	private void setCandidateAndNonAvailReasonRecurively(SearchReferencedAssignedProductHierarchy sraph, Message parentReasonMsg) {
		SearchReferencedAssignedProduct refAP = sraph.getAssignedProduct();

		String componentApId = EntityIDBaseAssist.getOMSMasterId(refAP.getAssignedProductHeader().getAssignedProductID());
		if (subProductMap.get(componentApId) != null) {
			refAP.setCandidate(true);

			IlMessage nonAvailReason = validityResults.get(componentApId);
			if (nonAvailReason != null) {
				Message nonAvailReasonMsg = new Message();
				DataMapper.map(IlSession.getSession(), nonAvailReason, nonAvailReasonMsg);
				sraph.getAssignedProduct().setNonAvailabilityReason(nonAvailReasonMsg);
			}
		} else if (parentReasonMsg != null) {
			sraph.getAssignedProduct().setNonAvailabilityReason(parentReasonMsg);
		}

		SearchReferencedAssignedProductHierarchy[] childRAPHierarchies = sraph.getChildAssignedProductList();
		if (childRAPHierarchies == null || childRAPHierarchies.length == 0) {
			return;
		}
		for (SearchReferencedAssignedProductHierarchy childRAPH : childRAPHierarchies) {
			setCandidateAndNonAvailReasonRecurively(childRAPH, parentReasonMsg);
		}
	}

	/*
	 * Input Map topLevelMap structure: <Main Item of tree>,
	 * <List-of-Matched-Sub-Items>. Returns one hierarchy per main item.
	 */
	public static synchronized List<OrderingSearchAssignedProductHierarchy> createAPHierarchies(Map<ApItem, List<ApItem>> topLevelProductsMap)
			throws DataManagerException, APException {
		List<OrderingSearchAssignedProductHierarchy> output = new ArrayList<OrderingSearchAssignedProductHierarchy>();
		List<OrderingSearchAssignedProductHierarchy> partialHierarchies = null;

		// Each call creates a new service and publishes it in the static field.
		rapH = (RetrieveAssignedProductHierarchyOrderingService) Factory.CreateAnon(RetrieveAssignedProductHierarchyOrderingService.class);

		// Do not filter
		rapH.setIncludeCeasedSubProducts(true);

		// Collect hierarchies for each top level product
		Set<Map.Entry<ApItem, List<ApItem>>> topLevelProductsEntrySet = topLevelProductsMap.entrySet();

		for (Map.Entry<ApItem, List<ApItem>> tlProductEntry : topLevelProductsEntrySet) {
			ApItem tlProduct = tlProductEntry.getKey();
			List<ApItem> matchingProductsOfTL = tlProductEntry.getValue();
			// A main product with matched sub-items sends one request per sub-item, all sharing
			// the main's reference, and merges the returned trees. A main product with no matches
			// gets the levels below it retrieved directly.
			if ((null != matchingProductsOfTL) && matchingProductsOfTL.size() > 0) {
				OrderingAssignedProductRef assignedProductTLRef = new OrderingAssignedProductRef(tlProduct.getAPId(),
						tlProduct.getVersionIdVal());
				int counter = 0;
				OrderingAssignedProductHierarchyRef[] inputApHierarchy = new OrderingAssignedProductHierarchyRef[matchingProductsOfTL.size()];
				for (ApItem mpProduct : matchingProductsOfTL) {
					OrderingAssignedProductHierarchyRef addToInput = new OrderingAssignedProductHierarchyRef();
					OrderingAssignedProductRef assignedProductRef = new OrderingAssignedProductRef(mpProduct.getAPId(),
							mpProduct.getVersionIdVal());
					addToInput.setincludedProduct(assignedProductRef);
					addToInput.setmainProduct(assignedProductTLRef);
					inputApHierarchy[counter] = addToInput;
					counter++;
				}
				partialHierarchies = rapH.invoke(inputApHierarchy, false, "OI");
				if (partialHierarchies.size() > 1) {
					output.add(mergeTrees(partialHierarchies));
				} else {
					// A single returned tree is used as it is.
					output.add(partialHierarchies.get(0));
				}
			} else {
				OrderingSearchAssignedProductHierarchy orderingHierarchyForTL = rapH.retrieveLevelsBellowProduct(
						(new OrderingAssignedProductRef(tlProduct.getAPId(), tlProduct.getVersionIdVal())), false, 0L);
				output.add(orderingHierarchyForTL);
			}
		}

		// Set order and order action details
		for (OrderingSearchAssignedProductHierarchy osaph : output) {
			// Order and order-action details are set only on main products that have an order
			// action.
			ApItem apItem = osaph.getmatchedProduct().getproduct();
			if (apItem.isMain() && null != apItem.getOrderActionVal()) {
				OmOrderAction omOrderAction = apItem.getOrderActionVal();
				osaph.getmatchedProduct().setorderActionDetails(omOrderAction);
				osaph.getmatchedProduct().setorderDetails(omOrderAction.getorder());
			}
		}

		return output;
	}

	/**
	 * Takes the first tree out of the list as the base and merges each remaining tree into it.
	 * Every tree must have the same root object name, or APException is thrown.
	 */
	private static OrderingSearchAssignedProductHierarchy mergeTrees(List<OrderingSearchAssignedProductHierarchy> hierarchies)
			throws APException {
		OrderingSearchAssignedProductHierarchy result = null;
		if (!hierarchies.isEmpty()) {
			result = hierarchies.remove(0);
			for (OrderingSearchAssignedProductHierarchy nextH : hierarchies) {
				if (!result.getmatchedProduct().getproduct().getObjName()
						.equals(nextH.getmatchedProduct().getproduct().getObjName())) {
					throw new APException("All trees should have the same root");
				}

				merge2Trees(result, nextH);
			}
		}
		return result;
	}

	/**
	 * Merges children matched by AP id plus version, recursing into each matched pair, and appends
	 * children found only in nextH. Both child arrays must be the same length when non-empty. For
	 * example, [X,Y] and [X,Z] give [X,Y,Z], with X merged. An empty result node takes nextH's
	 * children as they are.
	 */
	private static void merge2Trees(OrderingSearchAssignedProductHierarchy result, OrderingSearchAssignedProductHierarchy nextH)
			throws APException {
		if (null != nextH.getincludedProductsArray() && 0 != nextH.getincludedProductsArray().length) {
			if (null != result.getincludedProductsArray() && 0 != result.getincludedProductsArray().length) {

				if (result.getincludedProductsArray().length != nextH.getincludedProductsArray().length) {
					throw new APException("Same node in two hierarchies should not have different number of children.");
				} else {
					OrderingSearchAssignedProductHierarchy[] resultArray = result.getincludedProductsArray();
					OrderingSearchAssignedProductHierarchy[] nextArray = nextH.getincludedProductsArray();
					Map<String, OrderingSearchAssignedProductHierarchy> nextArrayHM = new HashMap<String, OrderingSearchAssignedProductHierarchy>();
					for (int i = 0; i < nextArray.length; i++) {
						nextArrayHM.put((nextArray[i].getmatchedProduct().getproduct().getAPId() + "__"
								+ nextArray[i].getmatchedProduct().getproduct().getVersionIdVal()), nextArray[i]);
					}
					for (int i = 0; i < resultArray.length; i++) {
						OrderingSearchAssignedProductHierarchy toMerge = nextArrayHM.remove((resultArray[i].getmatchedProduct()
								.getproduct().getAPId() + "__" + resultArray[i].getmatchedProduct().getproduct().getVersionIdVal()));
						if (toMerge != null) {
							merge2Trees(resultArray[i], toMerge);
						}
					}

					if (!nextArrayHM.isEmpty()) {
						OrderingSearchAssignedProductHierarchy[] finalResultArray = new OrderingSearchAssignedProductHierarchy[resultArray.length
								+ nextArrayHM.size()];
						int i;
						for (i = 0; i < resultArray.length; i++) {
							finalResultArray[i] = resultArray[i];
						}

						OrderingSearchAssignedProductHierarchy element;
						Iterator iter = nextArrayHM.values().iterator();
						while (iter.hasNext()) {
							element = (OrderingSearchAssignedProductHierarchy) iter.next();
							finalResultArray[i++] = element;
						}
						result.setincludedProductsArray(finalResultArray);
					}

					return;
				}
			} else {
				result.setincludedProductsArray(nextH.getincludedProductsArray());
				return;
			}
		} else {
			return;
		}
	}

	@Override
	protected Object validationOutputMapping() throws CihBaseException {
		// Maps only the base output into a new empty result; no hierarchies or pagination are
		// added.
		searchReferencedAssignedProductOutput = new SearchReferencedAssignedProductOutput();
		return super.outputMapping();
	}

	/**
	 * Returns the filter built for the query when a search ran. Otherwise it builds one from the
	 * caller's raw, unmapped criteria and keeps it.
	 */
	public OpenFilterBase getDBFilter() throws CihBaseException {
		if (dBFilter == null) {
			try {
				dBFilter = SearchUtility.getFilter(searchInfo, selectionCriteria.getFilterCriteria(),
						selectionCriteria.getSortCriteria(), paginationInfo);
			} catch (DataManagerException e) {
				throw new CihRunTimeException(e);
			}
		}
		return dBFilter;
	}

}
