package mellano.oms.cih.services.assignedproduct;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedListSet;
import mellano.ofc.foundation.OpenFilterAttributeValue;
import mellano.ofc.foundation.OpenFilterBase;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApDatetime;
import mellano.oms.api.ui.search.SearchUtility;
import mellano.oms.cih.services.base.CihStatelessServiceBase;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.NativeQuery;
import mellano.oms.oqs.OqsSearchAssignedProductsService;
import mellano.oms.oshooks.ApPartitionHooks;
import mellano.oms.services.assignedproduct.APEntityNotFoundException;
import mellano.oms.services.assignedproduct.APException;
import mellano.oms.services.datatypes.assignedproduct.OrderingSearchAssignedProductHierarchy;
import com.mellano.cih.common.core.PaginationInfo;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.assignedproduct.lib.SearchAssignedProductHierarchy;
import com.mellano.cih.services.oms.exceptions.CihRunTimeException;
import com.mellano.cih.services.oms.lib.RetrieveAssignedProductHierarchyOutput;
import com.mellano.cih.services.oms.lib.SearchInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

// Runs the assigned-product search, choosing between customer, service and general query
// variants, then maps the results to the requested sub-level hierarchy.
public class SearchAssignedProductService extends CihStatelessServiceBase {

	public static final Log log = LogManagerFactory.get().find(SearchAssignedProductService.class);

	private final Set<String> CASE_INSENSITIVE_SET = prepareCaseInsensitiveCriteriaSet();

	protected Map<String, String> criteriaFieldsMapForSortReplacement = initCriteriafieldsMapForSortReplacement();

	private boolean includeCeasedSubComponents = false;

	private String productState = "BO";

	protected String subLevelReturnInd = "TL";

	private boolean filterByOrderID = false;

	private boolean filterByEffectiveDate = false;

	private OpenFilterBase openFilter = null;

	private OpenFilterBase openFilterForSearch;

	private List<OpenFilterBase> combinedParametersOpenFilter = null;

	private List<OpenFilterBase> productStatusOpenFilter = null;

	private RetrieveAssignedProductHierarchyOutput retrieveAssignedProductHierarchyOutput = null;

	private int maxRecords;

	private boolean existNonDBSortCriteria = false;

	private ListSet rootCustomerIDs = new TypedListSet(String.class);

	private ListSet addressIDs = new TypedListSet(String.class);

	protected SearchInfo searchInfo;

	protected PaginationInfo paginationInfo;
	
	/**
	 * Only the AS service-ID path turns this off, and nothing shown turns it back on.
	 */
	private boolean includePendingQueryForCondition = true;	

	@Override
	protected ErrorCode executeImpl() throws CihBaseException {

		try {

			setDoRunQuery(true);

			retrieveAssignedProductHierarchyOutput = (RetrieveAssignedProductHierarchyOutput) Factory.CreateAnon(RetrieveAssignedProductHierarchyOutput.class);

			List<OrderingSearchAssignedProductHierarchy> orderingSearchAssignedProductHierarchyList = null;

			List<SearchAssignedProductHierarchy> SearchAssignedProductHierarchyList = new ArrayList();

			// Case-insensitive matching is set on the filter before any query reads it.
			setCaseInsensitiveFields(openFilter, CASE_INSENSITIVE_SET);

			long startTime = 0;

			NativeQuery query = null;

			boolean onlyCustomerID = false;
			boolean onlyServiceIDOrName = false;
			boolean isOldQuery = false;
			Map<String, OpenFilterAttributeValue> conditions = null;
			// A null list and an empty list are treated alike.
			boolean isCombinedParametersEmpty = combinedParametersOpenFilter == null || combinedParametersOpenFilter.size() == 0;
			// openFilter must be non-null here, since it is used directly.
			boolean isAttributeValuesEmpty = openFilter.getAttributesValuesList() == null || openFilter.getAttributesValuesList().size() == 0;

			// Fast queries are never used when ceased subcomponents are requested.
			final boolean useFastQueries = !includeCeasedSubComponents && isFastQueriesUsed();

			// onlyCustomerID is assigned inside the condition, so it stays false when fast queries
			// are off. It is true only when there are no combined parameters, there is at least
			// one attribute value, and SubscriptionGroupID is the only requested parameter.
			if (useFastQueries && (onlyCustomerID = isCombinedParametersEmpty && !isAttributeValuesEmpty && openFilter.isRequestedParameterOnly("SubscriptionGroupID"))) {
				startTime = System.currentTimeMillis();

				String oracleMaxDate = DateTime.toOracleTime(ApDatetime.adjustedMaxDate);
				// The customer-ID queries expose these sort fields under their main-prefixed
				// names, so the map must be updated before replaceSortCriteriaFields reads it. The
				// puts stay in this instance's map.
				criteriaFieldsMapForSortReplacement.put("EffectiveSinceDate", "MaineffectiveSinceDate");
				criteriaFieldsMapForSortReplacement.put("InstallationAddressID", "MainInstallationAddressID");
				replaceSortCriteriaFields();

				if (searchInfo.getQueryName().equals(getQueryNameForProductStateAS())) {
					if (Ilinitializer.isShowPricingColumnInSearchAP())
						searchInfo.setQueryName(getQueryNameForProductStateASByCustomerID());
					else
						searchInfo.setQueryName(getQueryNameForProductStateASByCustomerIDWithoutPP());
					if (log.canLogDebug()) {
						log.debug(searchInfo.getQueryName());
					}

					query = getQuery();
					addParamsToQueryByCustomerID(query, oracleMaxDate);
					populateFilteredQueryWithPartition(query, false);

				} else {
					final String withForQuery;

					// The BO variant keeps every main item not in state 'CA', while the other
					// variant keeps only state 'OR'. In both, rn <= 1 keeps the latest row per
					// ap_id by start_date.
					if (searchInfo.getQueryName().equals(getQueryNameForProductStateBO()))
						withForQuery = "WITH ap_main_max AS "
								+ "(SELECT   * " + " FROM   "
								+ "(SELECT   ap_main.*, ap_name.name_text, ROW_NUMBER () OVER (PARTITION BY ap_main.ap_id ORDER BY start_date DESC) rn, ap_obj.element_partition, ap_obj.first_install_date "
								+ "FROM   tbap_item ap_main, tbname ap_name, tbap_obj ap_obj WHERE   ap_main.status mainOperationStatus (%s,%s,%s)"
								+ " AND ap_main.end_date >= TO_DATE (%s, 'YYYYMMDDHH24MISS') "
								+ "AND ap_main.main_ind = '1' "
								+ "AND ap_main.state <> 'CA' "
								+ "AND ap_name.cid = ap_main.product_def_id AND ap_name.pcversion_id = ap_main.product_def_ver "
								+ "AND ap_name.language = %s AND ap_obj.ap_id = ap_main.ap_id) "
								+ "WHERE   rn <= 1)";
					else// only products in order state
						withForQuery = "WITH ap_main_max AS "
								+ "(SELECT   * " + " FROM   "
								+ "(SELECT   ap_main.*, ap_name.name_text, ROW_NUMBER () OVER (PARTITION BY ap_main.ap_id ORDER BY start_date DESC) rn, ap_obj.element_partition, ap_obj.first_install_date "
								+ "FROM   tbap_item ap_main, tbname ap_name, tbap_obj ap_obj WHERE   ap_main.status mainOperationStatus (%s,%s,%s)"
								+ " AND ap_main.end_date >= TO_DATE (%s, 'YYYYMMDDHH24MISS') "
								+ "AND ap_main.main_ind = '1' "
								+ "AND ap_main.state = 'OR' "
								+ "AND ap_name.cid = ap_main.product_def_id AND ap_name.pcversion_id = ap_main.product_def_ver "
								+ "AND ap_name.language = %s AND ap_obj.ap_id = ap_main.ap_id) "
								+ "WHERE   rn <= 1)";
					final String queryName = Ilinitializer.isShowPricingColumnInSearchAP() ? getQueryNameForProductStateBOByCustomerID() : getQueryNameForProductStateBOByCustomerID_WithoutPricing();

					searchInfo.setQueryName(queryName);
					if (log.canLogDebug()) {
						log.debug(queryName);
					}

					query = getQuery();
					query.setWith(withForQuery);

					// This branch populates the partition before adding parameters, which is the
					// reverse of the AS branch above.
					populateFilteredQueryWithPartition(query, true);
					addParamsToQueryByCustomerID_IncludePO(query, oracleMaxDate);
				}

			} else {

				if (useFastQueries && !apViewRulesShouldBePerfomed()) {
					List<String> allParamNames = ApPartitionHooks.getInstance().createParamsNamesForSearchAP();
					// Each partition parameter name is tried with CatalogProductName as the only
					// other allowed requested parameter. The loop stops at the first name that
					// passes with a non-empty conditions map, whether or not that map holds a
					// service ID or product name.
					for (String paramName : allParamNames) {
						Set<String> paramNames = new HashSet<String>();
						paramNames.add(paramName);
						paramNames.add("CatalogProductName");
						if ((isAttributeValuesEmpty || openFilter.isNoOtherRequestedParameter(paramNames)) && !isCombinedParametersEmpty) {
							conditions = getOpenFilterAttributeValuesMap();
							if (!conditions.isEmpty()) {
								OpenFilterAttributeValue serviceIDCondition = conditions.get("ServiceID");
								OpenFilterAttributeValue productNameCondition = conditions.get("CatalogProductName");
								if (serviceIDCondition != null || productNameCondition != null) {
                                    onlyServiceIDOrName = true;
									startTime = System.currentTimeMillis();

									// The AS variant turns the pending query off, so the state
									// filters added below use 'AS'. The BO and order-only variants
									// instead swap the first table for a pending service-ID
									// expression.
									if (searchInfo.getQueryName().equals(getQueryNameForProductStateAS())) {
										criteriaFieldsMapForSortReplacement.put("InstallationAddressID", "MainInstallationAddressID");
										replaceSortCriteriaFields();
										includePendingQueryForCondition = false;
										searchInfo.setQueryName(getQueryNameForProductStateASByServiceID());
										query = getQuery();
										if (log.canLogDebug()) {
											log.debug("QUERY_PRODUCT_STATE_AS_BY_SERVICE_ID ");
										}
									} else if (searchInfo.getQueryName().equals(getQueryNameForProductStateBO())) {
										searchInfo.setQueryName(getQueryNameForProductStateBOByServiceID());
										query = getQuery();
										query.cloneTableNames();
										query.gettableNames()[0] = getPENDING_SERVICE_ID_SQL_EXPRESSION();
										if (log.canLogDebug()) {
											log.debug("QUERY_PRODUCT_STATE_BOTH_BY_SERVICE_ID ");
										}
									} else {// only products in order state
										searchInfo.setQueryName(getQueryNameForProductStateBOByServiceID());
										query = getQuery();
										query.cloneTableNames();
										query.gettableNames()[0] = getPENDING_SERVICE_ID_STATE_OR_SQL_EXPRESSION();
										if (log.canLogDebug()) {
											log.debug("QUERY_PRODUCT_STATE_BOTH_BY_SERVICE_ID (with main state = 'OR'  ");
										}
									}

									String withExpression = " WITH ap_main_list AS (SELECT hintWithForNameOnly distinct ap_main.ap_id, ap_main.ap_version_id, ap_main.customer_id, ap_main.subscriber_id, ap_main.start_date, ap_main.service_type, " +
											"ap_main.status, ap_main.sub_status, ap_main.service_id, ap_main.site_id, ap_main.instal_address_id, ap_main.state, ap_name.name_text, ap_main.end_date, ap_main.offer_def_id, " +
											"ap_main.offer_def_ver, ap_main.root_customer_id, keys.element_partition keys_element_partition "+
											" FROM tbap_item ap_main, tbname ap_name,TBAP_PARTITION_KEYS keys "+
											" WHERE ";
									
									
									String oracleMaxDate = DateTime.toOracleTime(ApDatetime.adjustedMaxDate);
									
									if (serviceIDCondition!=null && !includePendingQueryForCondition)
										withExpression = withExpression + "EXISTS "+
											" (SELECT   '1'  FROM   tbap_item isid WHERE iSID.state = 'AS' AND "+
											"iSID.end_date >= TO_DATE(%s,'YYYYMMDDHH24MISS') AND " +
											"iSID.ENTITY_TYPE = %s AND "+
											"iSID.status findStatus (%s,%s,%s) " +
											" AND ap_main.ap_id = keys.ap_id "+
											"and ConditionForServiceID "+
											"and  ap_main.PARTITION_KEY = KEYS.ELEMENT_PARTITION "+
											"and KEYS.AP_ID = isid.main_item_id) " ;
									
									String prodNameExpression = "";
									if (productNameCondition!=null) {
									 // assignedExpression is a token. It is replaced by an 'AS'
									 // state filter on the AS path and removed on the pending
									 // path.
									 prodNameExpression =
											"(exists (select 1 from tbname N where n.cid = ap_main.product_def_id AND N.PCVERSION_ID = ap_main.product_def_ver and N.LANGUAGE = %s AND N.NAME_TEXT LIKE %s)"+
											" OR "+
											"exists\t"+
											"(select 1 from tbap_item iName, tbname N where assignedExpression "+
											"IName.end_date >= TO_DATE(%s,'YYYYMMDDHH24MISS') AND "+
											"IName.ENTITY_TYPE = %s AND "+
											"IName.status findStatus (%s,%s,%s) AND "+
											"ap_main.ap_id = IName.main_item_id "+
											"AND iname.partition_key = KEYS.ELEMENT_PARTITION "+
											"AND N.NAME_TEXT LIKE %s AND INAME.MAIN_IND = '0' And N.CID = INAME.ITEM_DEF_ID AND N.PCVERSION_ID = INAME.ITEM_DEF_VER AND N.LANGUAGE = %s)) ";
									
									
											if (!includePendingQueryForCondition) {
												 	prodNameExpression= prodNameExpression
													.replace("assignedExpression", "IName.state = 'AS' AND");
												 	// Adds " AND " only when the service-ID EXISTS
												 	// clause was already appended. The length check
												 	// compares against the bare prefix that ends in "
												 	// WHERE ".
												 	if (withExpression.length() > (" WITH ap_main_list AS (SELECT hintWithForNameOnly distinct ap_main.ap_id, ap_main.ap_version_id, ap_main.customer_id, ap_main.subscriber_id, ap_main.start_date, ap_main.service_type, " +
															"ap_main.status, ap_main.sub_status, ap_main.service_id, ap_main.site_id, ap_main.instal_address_id, ap_main.state, ap_name.name_text, ap_main.end_date, ap_main.offer_def_id, " +
															"ap_main.offer_def_ver, ap_main.root_customer_id, keys.element_partition keys_element_partition "+
															" FROM tbap_item ap_main, tbname ap_name,TBAP_PARTITION_KEYS keys "+
															" WHERE ").length())
												 		withExpression = withExpression + " AND ";
													withExpression = withExpression + prodNameExpression;
											} else {
												prodNameExpression = " AND " + prodNameExpression
														.replace("assignedExpression", "") ;
												// Renames the keys alias to keys1 so the name
												// subquery joins the partition keys of the pending
												// table expression. For example, "=
												// KEYS.ELEMENT_PARTITION" becomes "=
												// KEYS1.ELEMENT_PARTITION". The match is
												// case-sensitive and needs the leading space.
												prodNameExpression = prodNameExpression.replace(" KEYS", " KEYS1");
												// Without a service ID, the first
												// SubscriptionGroupID criterion moves into the
												// pending table expression. Its SQL and parameters
												// are built here. It is then removed from a copy of
												// the filter list, and the copy replaces the
												// original so the generic filter does not apply it a
												// second time.
												if (serviceIDCondition==null) {
													ListSet newListSet = new TypedListSet(OpenFilterAttributeValue.class);
													newListSet.addAll(openFilter.getAttributesValuesList());
													for (Iterator it=newListSet.iterator();it.hasNext();) {
														final OpenFilterAttributeValue attrVal = (OpenFilterAttributeValue)it.next();
														if (!attrVal.getFilterAttribute().getName().equals("SubscriptionGroupID"))
															continue;
														prodNameExpression = getCriteriaSqlExpForPendingCriteriaAndProductName(attrVal,paramName) +" AND keys1.ap_id = ap_main.ap_id " + prodNameExpression;
														// These parameters are added before those from
														// addParamsToQueryByConditions below.
														List<String> params = getParamsForPendingCustomerIDAndProductName(attrVal,paramName);
														for (String p : params)
															query.addParameter(p);
														it.remove();
														break;
													}
													openFilter.setAttributesValuesList(newListSet);
													query.cloneTableNames();
													// Dropping "tbap_item isid," from the FROM list
													// leaves this pending expression reading only keys1
													// and ap_main.
													query.gettableNames()[0] =
													(" (SELECT   * FROM   (SELECT ap_main_end_date, main_partition_key, ap_main_product_def_id, ap_main_product_def_ver, ap_main_offer_def_id, ap_main_offer_def_ver, "+
													 " ap_main_order_action_id, main_root_customer_id, ap_main_state, ap.ap_id ap_ap_id, ap.ap_version_id  ap_ap_version_id, ap_main_ap_id, ap_main_version_id, "+
													 " ap.service_id  comp_service_id, main_customer_id, main_subscriber_id, main_start_date, main_service_type, main_status, main_sub_status, main_service_id, "+
													 " main_site_id, main_instal_address_id, main_state, ap.ap_id_dominant ap_ap_id_dominant, ap.start_date ap_start_date, ap.STATUS AP_STATUS, ap.item_def_id ap_item_def_id, ap.item_def_ver ap_item_def_ver, ROW_NUMBER () OVER (PARTITION BY ap.ap_id ORDER BY ap.start_date DESC) rn2 FROM "+
													 "  (SELECT * FROM   (SELECT  ap_main.root_customer_id  main_root_customer_id, ap_main.partition_key main_partition_key, ap_main.state ap_main_state, ap_main.ap_id ap_main_ap_id, ap_main.end_date ap_main_end_date, ap_main.offer_def_id ap_main_offer_def_id, "+
													 " ap_main.offer_def_ver ap_main_offer_def_ver, ap_main.product_def_id ap_main_product_def_id, ap_main.product_def_ver ap_main_product_def_ver, ap_main.ap_version_id ap_main_version_id, "+
													 " ap_main.order_action_id ap_main_order_action_id, ap_main.customer_id  main_customer_id, ap_main.subscriber_id main_subscriber_id, ap_main.start_date main_start_date, "+
													 " ap_main.service_type main_service_type, ap_main.status main_status, ap_main.sub_status main_sub_status, ap_main.service_id main_service_id, ap_main.site_id  main_site_id, ap_main.instal_address_id main_instal_address_id, "+
													 " ap_main.state main_state, ROW_NUMBER () OVER ( PARTITION BY ap_main.ap_id ORDER BY ap_main.start_date DESC ) rn1 "+
													 "FROM tbap_item isid, tbap_partition_keys keys1,  tbap_item ap_main"+
													 " WHERE ").replace("tbap_item isid,", "") + prodNameExpression + ") "+
													 getWHERE_FOR_EXISTS_PENDING_SERVICE_ID_SQL_EXPRESSION();
												} else {
													// When a service ID is present, the name condition
													// is spliced into the prodNameCond token of the
													// pending service-ID expression.
													query.cloneTableNames();
													query.gettableNames()[0] =query.gettableNames()[0].replace("prodNameCond", prodNameExpression);
												}
											}
										}	else if (includePendingQueryForCondition) {
											query.cloneTableNames();
											query.gettableNames()[0] =query.gettableNames()[0].replace("prodNameCond", "");
										}
									
									if (includePendingQueryForCondition) {
												addParamsToQueryByConditions(query, oracleMaxDate, conditions);
												ApPartitionHooks.handlePartitionKeysForSearchAP(this, false);
												// Filter attributes aliased "ap_last" are renamed to
												// the "main_" prefix, which the columns of the
												// pending table expression use.
												OpenFilterAttributeValue.updateAttributeAlias("ap_last", "main_", openFilter);
												SearchUtility.getFilteredQuery(searchInfo, openFilter, query);
									}
									// This is true only on the AS path. In pending mode nothing is
									// appended after the bare " WHERE ", so the length still
									// equals that prefix, the WITH clause is skipped, and
									// parameters were already added in the pending block above.
									if (withExpression.length() > (" WITH ap_main_list AS (SELECT hintWithForNameOnly distinct ap_main.ap_id, ap_main.ap_version_id, ap_main.customer_id, ap_main.subscriber_id, ap_main.start_date, ap_main.service_type, " +
											"ap_main.status, ap_main.sub_status, ap_main.service_id, ap_main.site_id, ap_main.instal_address_id, ap_main.state, ap_name.name_text, ap_main.end_date, ap_main.offer_def_id, " +
											"ap_main.offer_def_ver, ap_main.root_customer_id, keys.element_partition keys_element_partition "+
											" FROM tbap_item ap_main, tbname ap_name,TBAP_PARTITION_KEYS keys "+
											" WHERE ").length()) {
									withExpression = withExpression + " AND ap_main.state = 'AS' AND ap_main.status mainOperationStatus (%s,%s,%s) AND "+
									"ap_main.end_date >= TO_DATE(%s,'YYYYMMDDHH24MISS') AND "+
									"ap_main.product_def_id = ap_name.cid  AND "+
									"ap_main.product_def_ver = ap_name.pcversion_id "+
									"AND ap_main.main_ind = '1' withJoinKeysForNameOnly "+
									"AND ap_name.LANGUAGE = %s) "; 
									if (serviceIDCondition!=null) {
										// An '=' or 'IN' on the service ID runs without a hint,
										// while any other operation gets no_merge.
										if (serviceIDCondition.getOperation().equals("=") || serviceIDCondition.getOperation().equals("IN")) {
											withExpression = withExpression.replace("hintWithForNameOnly", "")
											;
										} else {
											withExpression = withExpression.replace("hintWithForNameOnly", "/*+ no_merge */")
											;
										}
										withExpression = withExpression
										.replace("withJoinKeysForNameOnly", "");
									} else {
										// A name-only search gets join-order hints and an explicit
										// keys join, and a hint is prefixed to the first selected
										// column.
										withExpression = withExpression.replace("hintWithForNameOnly", "/*+ no_merge leading (ap_main keys ap_name) use_nl (ap_main keys ap_name) */")
										.replace("withJoinKeysForNameOnly", " AND keys.ap_id = ap_main.ap_id ")
										;
										query.cloneTableNames();
										query.getcolumnNames()[0] = "/*+ leading (ap_main_list tbap_partition_keys ap off_name pp_name ci ap_obj) use_nl (ap_main_list tbap_partition_keys ap off_name pp_name ci ap_obj) */ " + query.getcolumnNames()[0];
									}
									query.setWith(withExpression);
									populateFilteredQueryWithPartition(query, true);
									// On the AS path this is the only place condition parameters
									// are added, and it runs after the WITH clause and partition
									// are set.
									addParamsToQueryByConditions(query, oracleMaxDate, conditions);
									}
									break;
								}
								break;
							}
						}
					}
				}

				// The general query runs when neither fast path produced a query. That covers fast
				// queries being off and the loop finding no service-ID or name condition.
				if (!onlyServiceIDOrName) {
					isOldQuery = true;
					startTime = System.currentTimeMillis();
					if (log.canLogDebug()) {
						log.debug("OLD QUERY");
					}
					query = getQuery();
					addParamsToQuery(query);
					populateFilteredQueryWithPartition(query, false);
					extendQuery(query, searchInfo, filterByEffectiveDate);
					addCombinedParametersConditionToQuery(query, combinedParametersOpenFilter);
					addProductStatusConditionToQuery(query, productStatusOpenFilter);

				}

			}

			// Price-plan replacement applies only to the general query, never to the fast
			// variants.
			if (ApController.getExtendedPricePlan() && isOldQuery) {
				replaceApItemWithApPricePlan(query);
			}

			Collection<OqsSearchAssignedProductsService> dbRecords = new LinkedList();
			if (isDoRunQuery()) {
				try {
					onBeforeExecutinQuery(query);
					dbRecords = SearchUtility.performQuery(searchInfo, query, openFilter);
				} finally {
					onAfterExecutinQuery(query);
				}

				if (log.canLogDebug()) {
					log.debug(" Query TIME  is  " + (System.currentTimeMillis() - startTime));
				}
			}

			List<OqsSearchAssignedProductsService> results = new ArrayList(dbRecords);

			Set<MatchingAP> processedMatchingAPSet = null;

			// Any value other than TL, MP, MH or AL leaves the output object created at the start
			// without hierarchies.
			if ("TL".equals(subLevelReturnInd)) {

				if (!onlyCustomerID) {
					processedMatchingAPSet = (Set<MatchingAP>) getMultiVersionMainMatchingAPList(results, maxRecords, false);
					orderingSearchAssignedProductHierarchyList = buildOrderingSearchAssignedProductHierarchyList(processedMatchingAPSet, filterByOrderID, 0L, false, true, productState, rootCustomerIDs, addressIDs);
					setAddressAndCustomerInfo(rootCustomerIDs, addressIDs);
					SearchAssignedProductHierarchyList = handleMapping(orderingSearchAssignedProductHierarchyList, subLevelReturnInd);

				} else {// no ranking and filtering, only subscription_group_id
					processedMatchingAPSet = (Set<MatchingAP>) getDistinctMainMatchingAPList(results, maxRecords, true);
					setAddressAndCustomerInfo(rootCustomerIDs, addressIDs);
					SearchAssignedProductHierarchyList = lightMapping(processedMatchingAPSet);
				}
				SearchAssignedProductHierarchy[] SearchAssignedProductHierarchyArr = (SearchAssignedProductHierarchy[]) SearchAssignedProductHierarchyList.toArray(new SearchAssignedProductHierarchy[0]);
				retrieveAssignedProductHierarchyOutput.setAssignedProductHierarchies(SearchAssignedProductHierarchyArr);

			} else if ("MP".equals(subLevelReturnInd)) {
				processedMatchingAPSet = (Set<MatchingAP>) processQueryResultsForMPLevel(results, maxRecords);
				// MP passes level 1L where TL passes 0L.
				orderingSearchAssignedProductHierarchyList = buildOrderingSearchAssignedProductHierarchyList(processedMatchingAPSet, filterByOrderID, 1L, false, true, productState, rootCustomerIDs, addressIDs);
				setAddressAndCustomerInfo(rootCustomerIDs, addressIDs);
				SearchAssignedProductHierarchyList = handleMapping(orderingSearchAssignedProductHierarchyList, subLevelReturnInd);
				SearchAssignedProductHierarchy[] SearchAssignedProductHierarchyArr = (SearchAssignedProductHierarchy[]) SearchAssignedProductHierarchyList.toArray(new SearchAssignedProductHierarchy[0]);
				retrieveAssignedProductHierarchyOutput.setAssignedProductHierarchies(SearchAssignedProductHierarchyArr);

			} else if ("MH".equals(subLevelReturnInd)) {

					// On the service/name path, MH uses the light mappings instead of
					// handleMHLevel. The conditions map is passed only to the hierarchy mapping.
					if (onlyServiceIDOrName) {
						processedMatchingAPSet = getDistinctMainMatchingAPList(results, maxRecords, true);
						setAddressAndCustomerInfo(rootCustomerIDs, addressIDs);
						if (ApController.isReturnSubscriptionLevelOnlyInSearch()) {
							SearchAssignedProductHierarchyList = lightMapping(processedMatchingAPSet);
						} else {
							SearchAssignedProductHierarchyList = lightHierarchyMapping(processedMatchingAPSet, conditions);
						}
						SearchAssignedProductHierarchy[] SearchAssignedProductHierarchyArr = (SearchAssignedProductHierarchy[]) SearchAssignedProductHierarchyList.toArray(new SearchAssignedProductHierarchy[0]);
						retrieveAssignedProductHierarchyOutput.setAssignedProductHierarchies(SearchAssignedProductHierarchyArr);
					} else
						retrieveAssignedProductHierarchyOutput = handleMHLevel(results, maxRecords, subLevelReturnInd, getOrderingContext(), paginationInfo, includeCeasedSubComponents, filterByOrderID, productState, rootCustomerIDs, addressIDs);

			} else if ("AL".equals(subLevelReturnInd)) {

				retrieveAssignedProductHierarchyOutput = handleALLevel(results, maxRecords, subLevelReturnInd, getOrderingContext(), paginationInfo, includeCeasedSubComponents, filterByOrderID, productState);
			}

			if (existNonDBSortCriteria) {
				// Arrays.asList gives a fixed-size view, so sorting writes through to the array
				// the getter returned, and adding or removing elements would throw.
				List<SearchAssignedProductHierarchy> hierh = Arrays.asList(retrieveAssignedProductHierarchyOutput.getAssignedProductHierarchies());
				SearchUtility.sortAllFields(hierh, openFilterForSearch);
			}

			removeOrderInformationForAS();
			return ErrorCode.successCN;
		} catch (DataManagerException e) {
			throw new CihRunTimeException(e.getMessage());
		} catch (APEntityNotFoundException e) {
			throw new InvalidUsageException(e.getMessage());
		} catch (APException e) {
			throw new CihRunTimeException(e.getMessage());
		}

	}
}
