/*
 * Builds per-product views of a customer's products as they stand for an order, a set of order
 * actions, or a list of AP IDs, on top of GetProductsViewsBaseEx. The pre-execution hook narrows
 * the product SQL. The post-execution hook drops TC rows, groups versions by AP ID, sorts them,
 * picks the version relevant to the context date or the order, splits later versions into future
 * lists and removes ceased or foreign-customer products. The surviving versions and the order
 * action IDs gathered on the way restrict the component, price-plan, charge-code and deposit
 * queries. connectCurrentProductsAndComponents joins everything into ProductAndComponentsView
 * objects, with an optional "existing" view of the state before the order.
 */
package mellano.oms.customerview;

import mellano.epi.error.AssertionException;
import mellano.epi.util.params.IntegerHolder;
import mellano.oms.apcore.ApDatetime;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlQueryHolder;
import mellano.oms.infra.NativeQuery;
import mellano.oms.infra.NativeQueryByKeysList;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.infra.domains.ProvisioningStatusTP;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmProvisioningInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Most maps below are filled in the product phase and read in later phases, so their contents
 * depend on the hooks running in order: product pre-hook, product post-hook, then components,
 * price plans and additional items, then connection.
 */
public class GetOrderedProductsViews extends GetProductsViewsBaseEx {

    private static final String ORDERED_PRODUCT_VIEW_QUERY_NAME = "OrderedProductView";

    private static final String ORDERED_COMPONENT_VIEW_QUERY_NAME = "OrderedComponentView";

    private static final String ORDERED_PRICE_PLAN_VIEW_PP_QUERY_NAME_BYKEYS = "OrderedPricePlanView_PP_ByKeys";

    private static final String ORDERED_CHARGE_CODES_VIEW_BY_KEYS_QUERY_NAME = "OrderedChargeCodeViewByKeys";

    private static final String ORDERED_DEPOSITS_VIEW_BY_KEYS_QUERY_NAME = "OrderedDepositViewByKeys";

    /**
     * Appended to the product SQL only when submittedOnly is set; keeps rows whose order action
     * status is one of the two listed codes.
     */
    private static final String OA_STATUS_IN_SQL = " AND O.STATUS IN ('DE', 'NO')";

    /**
     * Prefix passed to addINClauseToSQL by the component pre-hook to restrict components to the
     * order action IDs gathered in the product phase.
     */
    private static final String OA_IDS_IN_SQL_FOR_AP_ITEM = " AND I.ORDER_ACTION_ID IN (";

    /**
     * Same restriction for the price-plan query; it is applied only to oaIdsListFromProductQuery,
     * without filteredProductOAIDs.
     */
    private static final String OA_IDS_IN_SQL_FOR_AP_PP = " AND AP_PP.ORDER_ACTION_ID IN (";

    private static final String SELECT_AP_ID_FROM_TBORDER_ACTION = " SELECT O1.AP_ID FROM TBORDER_ACTION O1 WHERE ";

    private static final String AP_ITEM_ID_BY_TBORDER_ACTION = " o1.order_id = %s AND i.ap_id = o1.ap_id ";

    /**
     * Opens two parentheses: the IN list of order unit IDs is placed after it by addINClauseToSQL,
     * and the caller appends one more ")" to close the subquery.
     */
    private static final String AP_IDS_IN_SQL_BY_OA_ID = " AND I.AP_ID IN ( SELECT O1.AP_ID FROM TBORDER_ACTION O1 WHERE  O1.ORDER_UNIT_ID IN (";

    /**
     * Used in the NONE case together with the table "TBORDER_ACTION O1"; its single %s is filled
     * by the orderID parameter added just before.
     */
    private static final String AP_IDS_IN_SQL_BY_ORDER_ID = " AND  o1.order_id = %s AND i.ap_id = o1.ap_id ";

    /**
     * Three placeholders in order: order ID, customer ID, customer ID. It is wrapped in "WITH lst
     * AS (...)" and the three values go in through addWithParameter in the same order.
     */
    private static final String AP_IDS_IN_SQL_BY_ORDER_ID_OR_ASSIGNED_OR_SUBMITTED = " SELECT O1.AP_ID FROM TBORDER_ACTION O1 WHERE O1.ORDER_ID = %s UNION SELECT AP_ID FROM TBAP_ITEM WHERE CUSTOMER_ID = %s UNION SELECT /*+leading (i oa) use_nl (i oa)*/ I.AP_ID FROM TBAP_ITEM I, TBORDER_ACTION OA WHERE I.AP_ID = OA.AP_ID AND I.AP_VERSION_ID = OA.AP_VERSION_ID AND OA.STATUS IN ('DE', 'NO') AND I.CUSTOMER_ID = %s ";

    private static final String EXCLUDED_AP_IDS_SQL = " AND I.AP_ID NOT IN (";

    private static final String AP_IDS_IN_SQL_BY_ORDER_ID_OR_ASSIGNED = " AND ((I.AP_ID IN ( SELECT O1.AP_ID FROM TBORDER_ACTION O1 WHERE O1.ORDER_ID = %s)) OR (I.AP_ID IN (SELECT AP_ID FROM TBAP_ITEM WHERE CUSTOMER_ID = %s)))";

    /**
     * Two placeholders, order ID then customer ID; the customer branch keeps only items in state
     * AS whose end date lies after the current database time.
     */
    private static final String AP_IDS_IN_SQL_BY_ORDER_ID_OR_ASSIGNED_WITH = " WITH tmp AS (SELECT o1.ap_id FROM tborder_action o1 WHERE o1.order_id = %s UNION SELECT ap_id FROM tbap_item WHERE (end_date > sysdate AND state = 'AS') AND customer_id = %s) ";

    /**
     * Join order hint naming the same aliases that the ASSIGNED case sets as table names, tmp
     * first so the AP ID list drives the nested loops.
     */
    private static final String AP_IDS_IN_SQL_BY_ORDER_ID_OR_ASSIGNED_HINT = " leading (tmp i p c o) use_nl (tmp i p c o)";

    /**
     * Both placeholders are the customer ID; used for ASSIGNED_AND_SUBMITTED when no order ID is
     * set.
     */
    private static final String AP_IDS_IN_SQL_BY_ASSIGNED_OR_SUBMITTED = "SELECT AP_ID FROM TBAP_ITEM WHERE CUSTOMER_ID = %s UNION SELECT /*+leading (i oa) use_nl (i oa)*/ I.AP_ID FROM TBAP_ITEM I, TBORDER_ACTION OA WHERE I.AP_ID = OA.AP_ID AND I.AP_VERSION_ID = OA.AP_VERSION_ID AND OA.STATUS IN ('DE', 'NO') AND I.CUSTOMER_ID = %s ";
    /**
     * When true, adds the order action status filter to the product SQL and restricts the
     * component and price-plan queries to the order action IDs kept in oaIdsListFromProductQuery.
     */
    protected boolean submittedOnly = false;

    /**
     * Filled by filterProductFutureVersions with the order action IDs of kept versions;
     * filterCeasedVersions removes the IDs of products it drops. Read only when submittedOnly is
     * set.
     */
    private List<String> oaIdsListFromProductQuery = new ArrayList<>();

    // Only one of the following two can be defined. If both of them are defined
    // - the order ID is used.
    // If none of them are filled - the ap id list is expected to filter the
    // product query
    protected List<String> orderActionIdList = null;

    /**
     * Besides filtering the SQL, an order ID marks product versions of this order as in the
     * current order and fixes their context order action.
     */
    protected String orderID = null;

    // Map<ProductAPID,OAID>
    private Map<String, String> productsApIDToOrderActionIDMap = new HashMap<>();

    // Map<ProductAPID,OAID>
    private Map<String, String> productsUnderTheOrderApIDToOAIDMap = null;

    // Map<MainItemAPID,List<PricePlanViews>>
    private Map<String, List<PricePlanView>> pricePlansMapByMainID = new HashMap();

    // Map<MainItemAPID,List<ComponentViews>>
    private Map<String, List<ComponentView>> componentsMapByMainID = new HashMap();

    // Map<ProductAPID,List<ProductVersions>>
    private Map<String, List<ProductView>> productsMapByMainID;

    // Map<ProductAPID,List<ProductVersions>>
    private Map<String, List<ProductView>> existingProductsMapByMainID = new HashMap();

    // Map<ProductAPID,List<ProductVersions>>
    private Map<String, List<ProductView>> productVersionsIncludingFutureByMainID = new HashMap();

    // Map<ProductAPID,List<FutureVersions>>
    private Map<String, List<ProductView>> productFutureVersionsByMainID = new HashMap();

    /**
     * Returns the live map. Each list holds the versions later than the relevant one, added newest
     * first because the finders walk the sorted versions backwards.
     */
    public Map<String, List<ProductView>> getProductFutureVersionsByMainID() {
        return productFutureVersionsByMainID;
    }

    // Map<ProductAPID,ProductVersionI>
    private Map<String, ProductView> notRelevantProductsByMainID = new HashMap();

    // An inner list that is filled with product IDs that don't have versions
    // that are relevant for the order
    // List<ProductApId>
    private List<String> filteredProductIDs = null;

    /**
     * Built in calculateProductsForQuery from the first version of each product that lost all its
     * versions; added to the component IN clause when the existing view is calculated.
     */
    private List<String> filteredProductOAIDs = null;

    /**
     * When true, calculateExistingViewAndFilterProducts drops whole products that have any future
     * version failing isRelevantProductByFutureVer.
     */
    private boolean filterProductsWithNotRelevantFutureVer = false;

    /**
     * Defaults to true, so ceased and foreign-customer products are removed unless a caller turns
     * this off.
     */
    protected boolean filterCeasedVersions = true;

    public void setFilterCeasedVersions(boolean filterCeasedVersions) {

        this.filterCeasedVersions = filterCeasedVersions;
    }

    protected boolean retrieveCancelledPricePlans = false;

    public void setRetrieveCancelledPricePlans(boolean retrieveCancelledPricePlans) {

        this.retrieveCancelledPricePlans = retrieveCancelledPricePlans;
    }

    protected boolean isToQueryCancelledPP() {

        return retrieveCancelledPricePlans;
    }

    protected boolean retrieveCancelledComponents = false;

    public void setRetrieveCancelledComponents(boolean retrieveCancelledComponents) {

        this.retrieveCancelledComponents = retrieveCancelledComponents;
    }

    protected boolean isToQueryCancelledComp() {

        return retrieveCancelledComponents;
    }

    public void setFilterProductsWithNotRelevantFutureVer(boolean filterProductsWithNotRelevantFutureVer) {

        this.filterProductsWithNotRelevantFutureVer = filterProductsWithNotRelevantFutureVer;
    }

    /**
     * Applies only with a context date. When true, every product picks its version by date; when
     * false, a product touched by the order takes its order's order action as context and only
     * later versions become future.
     */
    protected boolean productsUnderTheOrderByContextDate = true;

    public void setProductsUnderTheOrderByContextDate(boolean productsUnderTheOrderByContextDate) {

        this.productsUnderTheOrderByContextDate = productsUnderTheOrderByContextDate;
    }

    /**
     * Enables the existing view map, the tracking of products emptied by filtering, and the extra
     * products added in calculateProductsForQuery and createExistingProducts.
     */
    private boolean calculateExistingProductsView = false;

    public void setCalculateExistingProductsView(boolean calculateExistingProductsView) {

        this.calculateExistingProductsView = calculateExistingProductsView;
    }

    /**
     * When null, sortProductVersions records no context order action and collects no future
     * versions, so filterProductFutureVersions falls back to productsUnderTheOrderApIDToOAIDMap.
     */
    protected Date contextDate = null;

    public void setContextDate(Date contextDate) {

        this.contextDate = contextDate;
    }

    /**
     * When true, filterProductFutureVersions stores, per AP ID, the version visited just before
     * the loop stops keeping versions, for returnProductPreviousVersion.
     */
    protected boolean returnPreviousVersion = false;

    public void setReturnPreviousVersion(boolean returnPreviousVersion) {

        this.returnPreviousVersion = returnPreviousVersion;
    }

    private Map<String, ProductView> previousVersionMapByApID = null;

    /**
     * Replaced by a list only when connectCurrentProductsAndComponents runs with
     * returnPreviousVersion set while products already holds a result.
     */
    protected List<ProductAndComponentsView> productsPreviousVersion = Collections.EMPTY_LIST;

    public List<ProductAndComponentsView> getProductsPreviousVersion() {

        return productsPreviousVersion;
    }

    // Map<MainItemAPID,List<ChargeCodeViews>>
    private Map<String, List<ChargeCodeView>> chargeCodesMapByID = new HashMap();

    /**
     * Receives the rows of the charge-code query; sortChargeCodesByMainID groups them by main item
     * ID.
     */
    private List<ChargeCodeView> chargeCodesList = new ArrayList<>();

    // Map<MainItemAPID,List<DepositViews>>
    private Map<String, List<DepositView>> depositsMapByID = new HashMap();

    /**
     * Receives the rows of the deposit query; sortDepositsByMainID groups them by main item ID.
     */
    private List<DepositView> depositsList = new ArrayList<>();

    /**
     * When the context order action of a product is in this set, filterProductFutureVersions
     * removes that version instead of keeping it.
     */
    protected Set<String> canceledOAIDs;

    /**
     * Each ID here is appended to the product SQL as a NOT IN entry.
     */
    private List<String> excludedApIds = new ArrayList<String>();

    /**
     * Keyed by getApID of each product's latest kept version; rebuilt by
     * connectCurrentProductsAndComponents and read by the existing-view code, so the current view
     * has to be connected first.
     */
    private Map<String, ProductAndComponentsView> productToProductAndComponentsViewMap = new HashMap();

    public void setExcludedApIDs(List<String> apIDs) {

        excludedApIds = apIDs;
    }

    public void setSubmittedOnly(boolean submittedOnly) {

        this.submittedOnly = submittedOnly;
    }

    protected String getProductsViewQueryName() {

        return ORDERED_PRODUCT_VIEW_QUERY_NAME;
    }

    public void setOrderActionId(List<String> orderActionIdList) {

        this.orderActionIdList = orderActionIdList;
    }

    public void setOrderID(String orderID) {

        this.orderID = orderID;
    }

    public void setCanceledOAIDs(Set<String> canceledOAIDs) {

        this.canceledOAIDs = canceledOAIDs;
    }

    /**
     * Chooses which AP IDs are read with an order ID: NONE uses only the order's order actions;
     * ASSIGNED adds the customer's items in state AS with a later end date; ASSIGNED_AND_SUBMITTED
     * adds all of the customer's items and those whose version is under a DE or NO order action.
     */
    public static enum ProductViewStateCriteria {
        NONE, ASSIGNED, ASSIGNED_AND_SUBMITTED,
    }

    protected ProductViewStateCriteria productViewStateCriteria = ProductViewStateCriteria.NONE;

    public void setProductViewStateCriteria(ProductViewStateCriteria criteria) {

        this.productViewStateCriteria = criteria;
    }

    /**
     * Each branch appends to the existing where clause and adds parameters in the same order as
     * the %s placeholders it appends, so the order of these steps has to be kept.
     */
    protected final void queryProductsBasePreExecutionHook() {

        // The order ID wins over the order action list; the list is ignored whenever an order ID
        // is set.
        if (orderID != null) {
            switch (productViewStateCriteria) {
                case NONE:
                    ((NativeQuery) this.query).addTableName("TBORDER_ACTION O1");
                    // Fills the single %s of AP_IDS_IN_SQL_BY_ORDER_ID.
                    this.query.addParameter(orderID);
                    this.query.setwhereClause(this.query.getwhereClause() + AP_IDS_IN_SQL_BY_ORDER_ID);
                    break;
                case ASSIGNED:
                    // Order ID then customer ID, matching the two placeholders of the WITH clause
                    // set next.
                    this.query.addParameter(orderID);
                    this.query.addParameter(customerID);
                    ((NativeQuery) this.query).setWith(AP_IDS_IN_SQL_BY_ORDER_ID_OR_ASSIGNED_WITH);
                    ((NativeQuery) this.query).settableNames(new String[] { "tmp", "tbap_item i", "tbproduct p",
                            "tbcategory c", "tborder_action o"
                    });
                    ((NativeQuery) this.query).sethint(AP_IDS_IN_SQL_BY_ORDER_ID_OR_ASSIGNED_HINT);
                    // Joins the product rows to the AP IDs gathered in the tmp subquery.
                    this.query.setwhereClause(this.query.getwhereClause() + " AND i.ap_id = tmp.ap_id ");
                    break;
                case ASSIGNED_AND_SUBMITTED:
                    ( (NativeQuery) this.query).addWithParameter(orderID);
                    ( (NativeQuery) this.query).addWithParameter(customerID);
                    ( (NativeQuery) this.query).addWithParameter(customerID);
                    ( (NativeQuery) this.query).setWith("WITH lst AS (" + AP_IDS_IN_SQL_BY_ORDER_ID_OR_ASSIGNED_OR_SUBMITTED + ") ");
                    ( (NativeQuery) this.query).addTableName("lst");
                    // Joins the product rows to the AP IDs gathered in lst; the customer branch
                    // below does not add its own customer filter for this case.
                    this.query.setwhereClause(this.query.getwhereClause() + " AND I.AP_ID = lst.AP_ID");
                    break;
            }
        }
        else if (orderActionIdList != null && !orderActionIdList.isEmpty()) {
            // The order action IDs go inside the inner IN of the TBORDER_ACTION subquery.
            addINClauseToSQL(orderActionIdList, AP_IDS_IN_SQL_BY_OA_ID);
            // Closes the subquery opened by AP_IDS_IN_SQL_BY_OA_ID.
            this.query.setwhereClause(this.query.getwhereClause() + ")");
            // The order action filter replaces any AP ID list, so the AP ID block below is skipped
            // for this run.
            this.apIDs = null;
        }

        // With an order ID the AP ID list is not cleared, so both filters apply together.
        if (apIDs != null && !apIDs.isEmpty()) {
            addINClauseToSQL(apIDs, " AND I.AP_ID IN (");
        }

        if (excludedApIds != null && !excludedApIds.isEmpty()) {
            addINClauseToSQL(excludedApIds, EXCLUDED_AP_IDS_SQL);
        }
        if (this.submittedOnly) {
            this.query.setwhereClause(this.query.getwhereClause() + OA_STATUS_IN_SQL);
        }

        // For ASSIGNED_AND_SUBMITTED the customer goes into the WITH clause; with an order ID that
        // was already done above, so only the order-less case adds lst here.
        if (this.customerID != null) {

            if (productViewStateCriteria != ProductViewStateCriteria.ASSIGNED_AND_SUBMITTED) {
                this.query.addParameter(customerID);
                this.query.setwhereClause(this.query.getwhereClause() + " AND I.CUSTOMER_ID = %s ");
            }
            else if (orderID == null) {
                ( (NativeQuery) this.query).addWithParameter(customerID);
                ( (NativeQuery) this.query).addWithParameter(customerID);
                ( (NativeQuery) this.query).setWith("WITH lst AS (" + AP_IDS_IN_SQL_BY_ASSIGNED_OR_SUBMITTED + ") ");
                ( (NativeQuery) this.query).addTableName("lst");
                this.query.setwhereClause(this.query.getwhereClause() + " AND I.AP_ID = lst.AP_ID");
            }
        }
    }

    /**
     * The order matters: TC rows must go before grouping, and grouping builds
     * productsUnderTheOrderApIDToOAIDMap, which sortProductVersions and the filters read.
     */
    protected final void queryProductsBasePostExecutionHook() {

        // Removing TC rows first keeps them out of every map, including the including-future
        // snapshot.
        handleToBeCancelProducts(productsList);

        sortProductsListByMainID(productsList);

        // Needs productsMapByMainID and productsUnderTheOrderApIDToOAIDMap from the previous step.
        sortProductVersions();

        calculateExistingViewAndFilterProducts();
    }

    /**
     * For each AP ID it sorts the versions, snapshots them, applies the state criteria, and with a
     * context date picks the relevant version and collects the later ones as future versions.
     */
    private void sortProductVersions() {

        Iterator<Map.Entry<String, List<ProductView>>> it = productsMapByMainID.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, List<ProductView>> entry = it.next();

            List<ProductView> productListByMainID = entry.getValue();
            // Ascending by start, scheduling and end date, so the last element is the latest
            // version.
            Collections.sort(productListByMainID, new Comparator<ProductView>() {

                @Override
                public int compare(ProductView o1, ProductView o2) {

                    return compareProductView(o1, o2);
                }

            });
            // The copy is taken before the state-criteria removals, so the including-future list
            // still holds versions removed below.
            productVersionsIncludingFutureByMainID.put(entry.getKey(), new ArrayList<>(productListByMainID));

            // Keeps versions with no order, versions of this order, and versions with status DO,
            // DE or NO; versions of other orders with other statuses are removed.
            if (productViewStateCriteria == ProductViewStateCriteria.ASSIGNED_AND_SUBMITTED) {
                Iterator<ProductView> itr_p = productListByMainID.iterator();
                while (itr_p.hasNext()) {
                    ProductView pv = itr_p.next();
                    if (pv.getOrderID() != null && !pv.getOrderID().equals(orderID) &&
                            pv.getStatus() != OrderActionStatusTP.DO && pv.getStatus() != OrderActionStatusTP.DE &&
                            pv.getStatus() != OrderActionStatusTP.NO) {
                        itr_p.remove();
                    }
                }
                // An emptied product is dropped and the context-date logic is skipped, since it
                // reads the first element.
                if (productListByMainID.isEmpty()) {
                    it.remove();
                    continue;
                }

            }
            else if (productViewStateCriteria == ProductViewStateCriteria.ASSIGNED) {
                Iterator<ProductView> itr_p = productListByMainID.iterator();
                while (itr_p.hasNext()) {
                    ProductView pv = itr_p.next();

                    // For ASSIGNED, only versions with no order, of this order, or with status DO
                    // stay.
                    if (pv.getOrderID() != null && !pv.getOrderID().equals(orderID) &&
                            pv.getStatus() != OrderActionStatusTP.DO) {
                        itr_p.remove();
                    }

                }
                if (productListByMainID.isEmpty()) {
                    it.remove();
                    continue;
                }
            }

            if (contextDate != null) {
                if (productsUnderTheOrderByContextDate) {
                    findContextOrderActionByDate(productListByMainID);
                }
                else {

                    // All versions in the list share the AP ID used as key, so the first one
                    // stands for the product.
                    ProductView firstProductView = productListByMainID.get(0);
                    // Not null here, because sortProductsListByMainID created the map in the same
                    // post-hook.
                    if (productsUnderTheOrderApIDToOAIDMap.containsKey(firstProductView.getAPId())) {
                        findProductUnderTheOrderFutureVersion(productListByMainID);

                    }
                    else {
                        findContextOrderActionByDate(productListByMainID);
                    }
                }
            }

        }
    }

    /**
     * Drops products whose lists were emptied by filtering. With the existing view on, the IDs of
     * those still present in the existing map are remembered, so calculateProductsForQuery can add
     * their first version back.
     */
    private void removeEmptyEntriesFromProductMap() {

        Iterator<Map.Entry<String, List<ProductView>>> it = productsMapByMainID.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, List<ProductView>> entry = it.next();

            List<ProductView> productViewList = entry.getValue();
            if (productViewList.isEmpty()) {

                if (calculateExistingProductsView && existingProductsMapByMainID.containsKey(entry.getKey())) {
                    if (filteredProductIDs == null) {
                        filteredProductIDs = new ArrayList<>();
                    }

                    filteredProductIDs.add(entry.getKey());
                }

                it.remove();
            }
        }
    }

    // Find the version that is relevant at the context date and collect the
    // versions after it as future versions
    private void findContextOrderActionByDate(List<ProductView> productListByMainID) {

        // Walks from the newest version to the oldest and stops at the first one that is assigned
        // or already started by contextDate.
        List<ProductView> futurProductListByMainID = null;
        for (int i = productListByMainID.size() - 1; i >= 0; i--) {
            ProductView pv = productListByMainID.get(i);
            // compare < 1 means the start date is not after contextDate. Example: start days 10,
            // 20 and 30 with context day 25: day 30 becomes a future version and the day-20
            // version is recorded.
            if (pv.getVersionState() == APStateTP.AS || DateTime.compare(pv.getStartDate(), contextDate) < 1) {
                // The recorded value can be null for a version without an order action;
                // filterProductFutureVersions treats a present key with a null value as an
                // assigned version without one.
                productsApIDToOrderActionIDMap.put(pv.getAPId(), pv.getOrderActionID());
                break;
            }
            else {
                // If no version qualifies, every version lands in the future list and the product
                // gets no entry in productsApIDToOrderActionIDMap.
                futurProductListByMainID = productFutureVersionsByMainID.get(pv.getAPId());
                if (futurProductListByMainID == null) {
                    futurProductListByMainID = new ArrayList<>();
                    productFutureVersionsByMainID.put(pv.getAPId(), futurProductListByMainID);
                }
                futurProductListByMainID.add(pv);
            }
        }
    }

    // Find future versions of products (including ceased versions)
    // that are after the version that was assigned(or ordered ) via the current
    // order
    private void findProductUnderTheOrderFutureVersion(List<ProductView> productListByMainID) {

        List<ProductView> futurProductListByMainID = null;
        ProductView firstProductView = productListByMainID.get(0);

        // Uses the order action through which the order first touched this product as the context
        // for it.
        String contextProductsOA = productsUnderTheOrderApIDToOAIDMap.get(firstProductView.getAPId());
        productsApIDToOrderActionIDMap.put(firstProductView.getAPId(), contextProductsOA);

        for (int i = productListByMainID.size() - 1; i >= 0; i--) {
            ProductView pv = productListByMainID.get(i);
            // Stops at the order's version; every later version is future. If no version carries
            // that order action, all of them are collected.
            if (contextProductsOA.equals(pv.getOrderActionID())) {
                break;
            }
            else {
                futurProductListByMainID = productFutureVersionsByMainID.get(pv.getAPId());
                if (futurProductListByMainID == null) {
                    futurProductListByMainID = new ArrayList<>();
                    productFutureVersionsByMainID.put(pv.getAPId(), futurProductListByMainID);
                }
                futurProductListByMainID.add(pv);
            }
        }
    }

    // This logic calculates the final products map - the map after each product
    // got its right versions.
    // In addition this runs over the product versions and create the existing
    // products map
    private void calculateExistingViewAndFilterProducts() {

        Iterator<Map.Entry<String, List<ProductView>>> it = productsMapByMainID.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, List<ProductView>> entry = it.next();

            List<ProductView> productListByMainID = entry.getValue();
            ProductView firstProductView = productListByMainID.get(0);
            String apID = entry.getKey();
            // Null when the order did not touch this product.
            String contextOrderActionID = productsUnderTheOrderApIDToOAIDMap.get(firstProductView.getAPId());

            if (calculateExistingProductsView) {
                // Built before the filters below so the existing view still sees every version.
                createExistingProductsMapByMainID(productListByMainID, contextOrderActionID, apID);
            }

            filterProductFutureVersions(productListByMainID);

            if (filterCeasedVersions) {
                filterCeasedVersions(productListByMainID, contextOrderActionID, firstProductView);
            }
        }

        // Runs after both filters, which may have emptied lists.
        removeEmptyEntriesFromProductMap();

        if (filterProductsWithNotRelevantFutureVer) {
            filterProductsWithNotRelevantFutureVersion();
        }
    }

    // The existing view has the data about the product versions that were
    // relevant before the context order or product under the order was ordered
    private void createExistingProductsMapByMainID(List<ProductView> productListByMainID, String contextOrderActionID,
            String apID) {

        // Registered in the map before trimming so the removals below can take it out again.
        List<ProductView> existingProductListByMainID = new ArrayList<>();
        existingProductsMapByMainID.put(apID, existingProductListByMainID);

        existingProductListByMainID.addAll(productListByMainID);

        // If the latest version belongs to the context order action and is not assigned, it is the
        // order's own change. Dropping it leaves the state before the order, and a product with no
        // earlier version has no existing view at all.
        if (contextOrderActionID != null) {
            ProductView contextVersion = existingProductListByMainID.get(existingProductListByMainID.size() - 1);
            if (APStateTP.AS != contextVersion.getVersionState() && contextOrderActionID.equals(contextVersion.getOrderActionID())) {
                if (existingProductListByMainID.size() > 1) {
                    existingProductListByMainID.remove(contextVersion);
                }
                else {
                    existingProductsMapByMainID.remove(apID);
                }
            }
        }
    }

    // All versions of a product are filtered when its latest version is an
    // ordered cease or belongs to another customer.
    // An assigned ceased first version is filtered as well.
    private void filterCeasedVersions(List<ProductView> productListByMainID, String contextOrderActionID,
            ProductView firstProductView) {


        if (productListByMainID != null && !productListByMainID.isEmpty()) {
            ProductView lastProductView = productListByMainID.get(productListByMainID.size() - 1);

            // The whole product goes when its latest version is an ordered cease, or when a
            // customer filter is set and the latest version belongs to another customer.
            if ( (lastProductView.getVersionState() == APStateTP.OR && lastProductView.getItemStatus() == APStatusTP.CE) || (customerID != null && !lastProductView.getCustomerID().equals(customerID))) {

                Iterator<ProductView> itr_p = productListByMainID.iterator();
                while (itr_p.hasNext()) {
                    ProductView p = itr_p.next();
                    // Unregisters each dropped version's order action so later queries do not ask
                    // for it.
                    oaIdsListFromProductQuery.remove(p.getOrderActionID());
                    itr_p.remove();
                }

                // When the dropped cease comes from the context order action, the latest existing
                // version is kept as not relevant, and calculateProductsForQuery adds it back to
                // the query.
                if (contextOrderActionID != null && contextOrderActionID.equals(lastProductView.getOrderActionID())) {
                    List<ProductView> existingProductListByMainID = existingProductsMapByMainID.get(firstProductView.getAPId());
                    if (existingProductListByMainID != null && !existingProductListByMainID.isEmpty()) {
                        notRelevantProductsByMainID.put(firstProductView.getAPId(),
                                existingProductListByMainID.get(existingProductListByMainID.size() - 1));
                    }
                }

                else if (calculateExistingProductsView) {
                    // Otherwise the product is removed from the existing view as well.
                    this.existingProductsMapByMainID.remove(lastProductView.getAPId());
                }
            }
        }

        // An assigned, ceased first version is dropped on its own; if the list was already emptied
        // above, remove finds nothing.
        if (firstProductView.getVersionState() == APStateTP.AS && firstProductView.getItemStatus() == APStatusTP.CE) {
            if (calculateExistingProductsView) {
                List<ProductView> existingProductListByMainID = existingProductsMapByMainID.get(firstProductView.getAPId());
                // The existing view is dropped only when that version is all it holds.
                if (existingProductListByMainID != null && existingProductListByMainID.size() == 1) {
                    existingProductsMapByMainID.remove(firstProductView.getAPId());
                }
            }
            oaIdsListFromProductQuery.remove(firstProductView.getOrderActionID());
            productListByMainID.remove(firstProductView);
        }
    }

    // Products that have a future version which is not relevant are removed
    // and kept as not relevant products
    private void filterProductsWithNotRelevantFutureVersion() {

        // Removing through the iterator is what lets an entry be deleted while walking the map.
        Iterator<Map.Entry<String, List<ProductView>>> it = productsMapByMainID.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, List<ProductView>> entry = it.next();

            List<ProductView> productListByMainID = entry.getValue();

            List<ProductView> futurProductListByMainID = productFutureVersionsByMainID.get(productListByMainID.get(0).getAPId());
            if (futurProductListByMainID != null) {
                for (ProductView futureProdView : futurProductListByMainID) {
                    // The first future version that is not relevant drops the whole product; break
                    // follows because the entry is already gone.
                    if (!isRelevantProductByFutureVer(futureProdView)) {

                        // Removing the context order action keeps getOrderActionIDsForQuery from
                        // using it.
                        productsApIDToOrderActionIDMap.remove(futureProdView.getAPId());
                        it.remove();

                        notRelevantProductsByMainID.put(futureProdView.getAPId(), futureProdView);

                        break;
                    }
                }
            }
        }
    }

    /**
     * A future version counts as not relevant only when its provisioning status is DO and its
     * order is active; every other case returns true. It is protected, so subclasses can change
     * the rule.
     */
    protected boolean isRelevantProductByFutureVer(ProductView futureProdView) {

        OmProvisioningInfo provisioningInfo = (OmProvisioningInfo) OmProvisioningInfo.find(futureProdView.getOrderActionID());
        ProvisioningStatusTP.ProvisioningStatus provisioningStatus = provisioningInfo.getProvisioningStatus();
        if (provisioningStatus == ProvisioningStatusTP.DO) {
            OmOrder order = OmOrder.findOrderByOrderID(futureProdView.getOrderID());
            if (order.isActive()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Keeps the versions up to and including the context version and removes the later ones. The
     * context comes from productsApIDToOrderActionIDMap when that map has entries, and otherwise
     * from the order's order action for this product.
     */
    private void filterProductFutureVersions(List<ProductView> productListByMainID) {

        ProductView firstProductView = productListByMainID.get(0);
        String contextOrderActionID = null;
        boolean assignedWithoutOA = false;
        boolean removeFlag = false;
        // A present key with a null value means the relevant version has no order action, so only
        // the first version is kept. A missing key means no version was relevant by date, so every
        // version is removed.
        if (!productsApIDToOrderActionIDMap.isEmpty()) {
            contextOrderActionID = productsApIDToOrderActionIDMap.get(firstProductView.getAPId());

            if (contextOrderActionID == null) {
                if (productsApIDToOrderActionIDMap.containsKey(firstProductView.getAPId())) {
                    assignedWithoutOA = true;
                }
                else {
                    removeFlag = true;
                }
            }
        }
        else { // filter future versions that are after the product under the
               // order

            contextOrderActionID = productsUnderTheOrderApIDToOAIDMap.get(firstProductView.getAPId());
            // if there's no product under the order - the product is not
            // relevant so don't filter anything
            if (contextOrderActionID == null) {
                // Without a context order action nothing is filtered, and no order action IDs are
                // gathered for this product.
                return;
            }
        }

        boolean foundRelevantVer = false;
        List<String> tempOaIdsList = new ArrayList<>();
        ProductView productView = null;
        Iterator<ProductView> iter = productListByMainID.iterator();
        while (iter.hasNext()) {
            if (!removeFlag) {
                // Called before advancing, so it receives the version visited in the previous step
                // and stops once removal starts.
                savePreviousVersion(productView);
            }
            productView = iter.next();

            if (removeFlag) {
                iter.remove();
                continue;
            }

            // The first version is kept and marks the rest for removal; its order action is not
            // added to the gathered IDs.
            if (assignedWithoutOA) {
                removeFlag = true;
                foundRelevantVer = true;
                continue;
            }

            // Example: versions with order actions A, B and C where B is the context. A is kept, B
            // is kept and turns on removal, and C is removed, leaving A and B with their IDs
            // gathered.
            if (contextOrderActionID.equals(productView.getOrderActionID())) {
                removeFlag = true;

                // A cancelled context order action removes its own version but still counts as
                // found, so the earlier versions remain.
                if (canceledOAIDs != null && canceledOAIDs.contains(contextOrderActionID)) {
                    if (canceledOAIDs != null && canceledOAIDs.contains(contextOrderActionID)) {
                        iter.remove();
                        foundRelevantVer = true;
                    }
                }
                else {
                    tempOaIdsList.add(productView.getOrderActionID());
                    foundRelevantVer = true;
                }
            }
            else {
                // both submitted and unsubmitted
                tempOaIdsList.add(productView.getOrderActionID());
                foundRelevantVer = true;
            }

        }
        // Added only after the loop, so the gathered IDs of this product arrive in version order.
        oaIdsListFromProductQuery.addAll(tempOaIdsList);

        // Reached only when the loop never reached a kept branch, for example when the list was
        // empty.
        if (!foundRelevantVer) {
            if (contextOrderActionID != null) {
                productsApIDToOrderActionIDMap.remove(firstProductView.getAPId());
                productsUnderTheOrderApIDToOAIDMap.remove(firstProductView.getAPId());

                productListByMainID.clear();
            }
        }
    }

    /**
     * Later calls for the same AP ID overwrite earlier ones, so the last saved version wins.
     */
    private void savePreviousVersion(ProductView previousVersion) {

        if (returnPreviousVersion && previousVersion != null) {
            if (previousVersionMapByApID == null) {
                previousVersionMapByApID = new HashMap<>();
            }
            previousVersionMapByApID.put(previousVersion.getApID(), previousVersion);
        }
    }

    /**
     * Only ceased items can be removed. An order action list decides first, even when it is empty;
     * otherwise a ceased item stays only when the product's order equals orderID, and any other
     * ceased item goes.
     */
    protected boolean shouldRemoveItemViewBase(ItemViewBase item, String productOrderID) {

        if (item.getItemStatus() == APStatusTP.CE) {
            if (orderActionIdList != null) {
                return !orderActionIdList.contains(item.getOrderActionID());
            }
            if (orderID != null && productOrderID != null) {
                return !orderID.equals(productOrderID);
            }
            return true;
        }

        return false;
    }

    /**
     * Start date first, end date as tie-break; the same holder is reused for both comparisons.
     */
    private int comparePricePlanView(PricePlanView iVer1, PricePlanView iVer2) {

        Date date1 = iVer1.getStartDate();
        Date date2 = iVer2.getStartDate();

        IntegerHolder resultH = new IntegerHolder();
        DateTime.compareDateTime(date1, date2, resultH);
        int result = resultH.value;
        if (result != 0) {
            return result;
        }
        // Compare end date;
        date1 = iVer1.getEndDate();
        date2 = iVer2.getEndDate();
        DateTime.compareDateTime(date1, date2, resultH);
        result = resultH.value;
        return result;

    }

    /**
     * Ties on all three dates return 0; Collections.sort is stable, so those versions keep their
     * query order.
     */
    private int compareProductView(ProductView iVer1, ProductView iVer2) {

        // Compare start date;
        Date date1 = iVer1.getStartDate();
        Date date2 = iVer2.getStartDate();
        int result = ApDatetime.compare(date1, date2);
        if (result != 0) {
            return result;
        }
        // Compare scheduling date;
        date1 = iVer1.getLastSchedulingDate();
        date2 = iVer2.getLastSchedulingDate();
        IntegerHolder resultH = new IntegerHolder();
        DateTime.compareDateTime(date1, date2, resultH);
        result = resultH.value;
        if (result != 0) {
            return result;
        }
        // Compare end date;
        date1 = iVer1.getEndDate();
        date2 = iVer2.getEndDate();
        DateTime.compareDateTime(date1, date2, resultH);
        result = resultH.value;
        return result;

    }

    protected final void queryComponentsBasePreExecutionHook() {

        // The IN clause is added only when submittedOnly is set and IDs were gathered; otherwise
        // components are not limited by order action here.
        if (submittedOnly && oaIdsListFromProductQuery != null && oaIdsListFromProductQuery.size() > 0) {
            List<String> values = oaIdsListFromProductQuery;
            // Works on a copy so the filtered products' order actions do not enter
            // oaIdsListFromProductQuery, which the price-plan hook also reads.
            if (calculateExistingProductsView && filteredProductOAIDs != null && !filteredProductOAIDs.isEmpty()) {
                values = new ArrayList(oaIdsListFromProductQuery);
                values.addAll(filteredProductOAIDs);
            }

            addINClauseToSQL(values, OA_IDS_IN_SQL_FOR_AP_ITEM);
        }

    }

    protected final void queryComponentsBasePostExecutionHook() {

        sortComponentsListByMainID();

    }

    protected String getComponentsViewQueryName() {

        return ORDERED_COMPONENT_VIEW_QUERY_NAME;
    }

    /**
     * Current views are connected first because the existing view reuses or clones from
     * productToProductAndComponentsViewMap; the hook runs between the two.
     */
    protected void connectProductsAndComponents() {

        connectCurrentProductsAndComponents();

        // Call connect product and component hook
        connectProductsAndComponentsHook();

        if (calculateExistingProductsView) {
            connectExistingProductsAndComponents();
        }
    }

    protected void connectProductsAndComponentsHook() {
        // Do nothing, for extending classes

    }

    /**
     * Queries components again before connecting, so the existing views see component rows for
     * products added through calculateProductsForQuery.
     */
    protected void createExistingProducts() {
        if (calculateExistingProductsView && !existingProductsMapByMainID.isEmpty()) {
            queryComponents();
            connectExistingProductsAndComponents();
        }
    }

    protected void connectCurrentProductsAndComponents() {

        // Rebuilt on each call, so views from an earlier call are not reused.
        productToProductAndComponentsViewMap = new HashMap<String, ProductAndComponentsView>();
        ProductView p;
        ProductAndComponentsView pAndC;

        // Main loop on the sorted product versions
        for (List<ProductView> pvList : this.productsMapByMainID.values()) {

            pAndC = (ProductAndComponentsView) Factory.CreateAnon(ProductAndComponentsView.class);

            // The latest kept version represents the product in its view.
            p = pvList.get(pvList.size() - 1);
            pAndC.setProduct(p);
            // && binds tighter than ||, so the view is in the current order when either the order
            // IDs match or the version's order action is in the list.
            if (orderID != null && orderID.equals(p.getOrderID()) || (orderActionIdList != null && p.getOrderActionID() != null && orderActionIdList.contains(p.getOrderActionID()))) {
                pAndC.setInCurrentOrder(true);
            }
            p.setProductAndComponentsView(pAndC);
            // Gives each view the unfiltered, sorted version list taken before filtering.
            List<ProductView> productVersionsIncludingFuture = productVersionsIncludingFutureByMainID.get(p.getAPId());
            pAndC.setSortedProductVersionsIncludingFuture(productVersionsIncludingFuture);

            productToProductAndComponentsViewMap.put(p.getApID(), pAndC);
        }

        for (List<ComponentView> cvList : componentsMapByMainID.values()) {
            // Components are grouped by main item ID; groups whose product was filtered out have
            // no view and are skipped.
            pAndC = productToProductAndComponentsViewMap.get(cvList.get(0).getMainItemID());
            if (pAndC != null) {

                Map<String, List<ComponentView>> componentsMapByApId = sortComponentsByApID(cvList);

                ComponentView cv;
                for (Iterator<String> iter = componentsMapByApId.keySet().iterator(); iter.hasNext();) {
                    String apId = iter.next();
                    List<ComponentView> sortedComponentsListByApID = componentsMapByApId.get(apId);

                    // Picks one version per component AP ID using the product's order action, then
                    // its earlier versions, then the assigned state.
                    cv = (ComponentView) getItemCorrectVerion(sortedComponentsListByApID, pAndC.getProduct(), productsMapByMainID);
                    if (cv != null && !shouldRemoveItemViewBase(cv, pAndC.getOrderID())) {
                        calculateItemStatusForComp(cv, pAndC);
                    }
                    else {
                        // A chosen but removed component also loses its whole version list from
                        // the map given to setAllComponents; when no version was chosen, the list
                        // stays there.
                        if (cv != null) {
                            iter.remove();
                        }
                        continue;
                    }

                    pAndC.putComponent(cv);
                    cv.setProductAndComponentsView(pAndC);
                }
                pAndC.setAllComponents(componentsMapByApId);
            }
        }

        // PP Map.
        if (shouldQueryPricePlan) {
            PricePlanView ppv;
            for (List<PricePlanView> ppvList : this.pricePlansMapByMainID.values()) {
                pAndC = productToProductAndComponentsViewMap.get(ppvList.get(0).getMainItemID());
                Map<String, List<PricePlanView>> pricePlansMapByApId = sortPricePlansByApID(ppvList);

                for (Iterator<String> iter = pricePlansMapByApId.keySet().iterator(); iter.hasNext();) {
                    String apId = iter.next();
                    List<PricePlanView> sortedPPsListByApId = pricePlansMapByApId.get(apId);

                    // Uses the same version choice and removal rule as components.
                    ppv = (PricePlanView) getItemCorrectVerion(sortedPPsListByApId, pAndC.getProduct(), productsMapByMainID);

                    if (ppv != null && !shouldRemoveItemViewBase(ppv, pAndC.getOrderID())) {
                        pAndC.putPricePlan(ppv);
                        ppv.setProductAndComponentsView(pAndC);
                    }
                    else {
                        if (ppv != null) {
                            iter.remove();
                        }
                        continue;
                    }

                }
                pAndC.setAllPricePlans(pricePlansMapByApId);
            }
        }

        // Charge codes and deposits are attached as they are, with no version choice.
        for (List<ChargeCodeView> ccvList : this.chargeCodesMapByID.values()) {
            pAndC = productToProductAndComponentsViewMap.get(ccvList.get(0).getMainItemID());
            for (ChargeCodeView ccv : ccvList) {
                pAndC.putChargeCode(ccv);
                ccv.setProductAndComponentsView(pAndC);
            }
        }

        for (List<DepositView> dvList : this.depositsMapByID.values()) {
            pAndC = productToProductAndComponentsViewMap.get(dvList.get(0).getMainItemID());
            for (DepositView dv : dvList) {
                pAndC.putDeposit(dv);
                dv.setProductAndComponentsView(pAndC);
            }
        }

        // The derived maps are built only after every item type has been attached.
        for (ProductAndComponentsView pAndCfinal : productToProductAndComponentsViewMap.values()) {
            pAndCfinal.createViewsForSubGroupComponents();
            pAndCfinal.buildComponentByDominantMap();
            pAndCfinal.buildPricePlanByDominantMap();
            pAndCfinal.buildChargeCodeByDominantMap();
            pAndCfinal.buildDepositByDominantMap();
        }
        // A second run with returnPreviousVersion set, while products already holds a result,
        // fills productsPreviousVersion instead of overwriting the current result.
        if (returnPreviousVersion && products != null && !products.isEmpty()) {
            productsPreviousVersion = new ArrayList(productToProductAndComponentsViewMap.values());
        }
        else {
            products = new ArrayList(productToProductAndComponentsViewMap.values());
        }

    }

    protected void connectExistingProductsAndComponents() {

        // Recreated on each call; one view is added per entry of existingProductsMapByMainID.
        existingProducts = new ArrayList();
        ProductView p;
        ProductAndComponentsView pAndC;

        // Main loop on the sorted product versions
        for (List<ProductView> pvList : this.existingProductsMapByMainID.values()) {

            p = pvList.get(pvList.size() - 1);

            boolean isCloneRequired = false;
            isCloneRequired = isCloneRequired(p);

            // When the existing and current latest versions are the same, both views share one
            // object.
            if (productToProductAndComponentsViewMap.containsKey(p.getApID()) && !isCloneRequired) {
                // in AP state the PAndCViews are same for both existing and
                // current.
                pAndC = productToProductAndComponentsViewMap.get(p.getApID());
            }
            else {
                pAndC = (ProductAndComponentsView) Factory.CreateAnon(ProductAndComponentsView.class);
                List<ProductView> productVersionsIncludingFuture = productVersionsIncludingFutureByMainID.get(p.getAPId());
                pAndC.setSortedProductVersionsIncludingFuture(productVersionsIncludingFuture);

                pAndC.setProduct(p);
                p.setProductAndComponentsView(pAndC);

                // Different versions get cloned components, so the components of the current view
                // are not re-linked to this new view by setProductAndComponentsView.
                List<ComponentView> cvList = componentsMapByMainID.get(p.getApID());
                if (isCloneRequired) {
                    cvList = cloneComponentViews(cvList);
                }

                Map<String, List<ComponentView>> componentsMapByApId = sortComponentsByApID(cvList);
                pAndC.setAllComponents(componentsMapByApId);

                for (List<ComponentView> componentViewList : componentsMapByApId.values()) {

                    // Chooses component versions against the existing product versions rather than
                    // the current ones.
                    ComponentView cv = (ComponentView) getItemCorrectVerion(componentViewList, pAndC.getProduct(), existingProductsMapByMainID);
                    if (cv != null) {
                        pAndC.putComponent(cv);
                        cv.setProductAndComponentsView(pAndC);
                    }
                }

                pAndC.buildComponentByDominantMap();
            }

            existingProducts.add(pAndC);
        }
    }

    /**
     * True only when a current view exists for the AP ID and holds a different version of the
     * product; without a current view there is nothing to share, so no clone is needed.
     */
    private boolean isCloneRequired(ProductView p) {

        // cloning is not required for non-existing product version (checkd via
        // productToProductAndComponentsViewMap),
        // or for no difference between the versions - same logic of existing
        // version search.
        boolean isCloneRequired = false;
        ProductAndComponentsView pAndC = productToProductAndComponentsViewMap.get(p.getApID());
        if (pAndC != null && !p.getApVersionID().equals(pAndC.getProduct().getApVersionID())) {
            isCloneRequired = true;
        }
        return isCloneRequired;
    }

    private List<ComponentView> cloneComponentViews(List<ComponentView> cvList) {

        List<ComponentView> clonedList = new ArrayList<ComponentView>();
        for (ComponentView cv : cvList) {
            ComponentView clonedComponent = cv.clone();
            clonedList.add(clonedComponent);
        }
        return clonedList;
    }

    /**
     * Groups by getAPId while keeping the input order inside each group.
     */
    private Map<String, List<ComponentView>> sortComponentsByApID(List<ComponentView> cvList) {

        Map<String, List<ComponentView>> map = new HashMap<>();
        List<ComponentView> componentsListByApID;
        ComponentView cv;
        for (Iterator<ComponentView> iter = cvList.iterator(); iter.hasNext();) {
            cv = iter.next();
            if ( (componentsListByApID = map.get(cv.getAPId())) == null) {
                componentsListByApID = new ArrayList<>();
                map.put(cv.getAPId(), componentsListByApID);
            }
            componentsListByApID.add(cv);
        }

        return map;
    }

    /**
     * Same grouping as sortComponentsByApID, for price plans.
     */
    private Map<String, List<PricePlanView>> sortPricePlansByApID(List<PricePlanView> ppvList) {

        Map<String, List<PricePlanView>> map = new HashMap<>();
        List<PricePlanView> pricePlansListByApID;
        PricePlanView ppv;
        for (Iterator<PricePlanView> iter = ppvList.iterator(); iter.hasNext();) {
            ppv = iter.next();
            if ( (pricePlansListByApID = map.get(ppv.getAPId())) == null) {
                pricePlansListByApID = new ArrayList<>();
                map.put(ppv.getAPId(), pricePlansListByApID);
            }
            pricePlansListByApID.add(ppv);
        }

        return map;
    }

    /**
     * Three steps, first match wins: an item of the product's own order action, then an item of an
     * earlier order action of the product (newest first), then the first item in the assigned
     * state; null when none fits.
     */
    private ItemViewBase getItemCorrectVerion(List<? extends ItemViewBase> itemsList, ProductView product, Map<String, List<ProductView>> relevantProductsMapByMainID) {

        String contextOrderActionId = product.getOrderActionID();
        // check current OA
        if (contextOrderActionId != null) {
            for (ItemViewBase item : itemsList) {
                if (contextOrderActionId.equals(item.getOrderActionID())) {
                    return item;
                }
            }
        }

        // check previous OA of a future version
        List<ProductView> prodList = relevantProductsMapByMainID.get(product.getMainItem().getAPId());
        // Example: versions with order actions A then B, the product at B, and items only under A.
        // The B pass finds nothing, the A pass returns the A item.
        for (int i = prodList.size() - 1; i >= 0; i--) {
            for (ItemViewBase item : itemsList) {
                ProductView pv = prodList.get(i);
                if (item.getOrderActionID() != null && item.getOrderActionID().equals(pv.getOrderActionID())) {
                    return item;
                }
            }
        }

        // If didn't find match like one of above - return the active state
        for (ItemViewBase item : itemsList) {
            // The cast to Object lets the enum constant be compared with whatever type
            // getVersionState returns.
            if ( ( (Object) APStateTP.AS).equals(item.getVersionState())) {
                return item;
            }

        }
        return null;
    }

    protected final void queryPricePlansBasePreExecutionHook() {

        if (submittedOnly && oaIdsListFromProductQuery != null && oaIdsListFromProductQuery.size() > 0) {
            addINClauseToSQL(oaIdsListFromProductQuery, OA_IDS_IN_SQL_FOR_AP_PP);
        }

    }

    protected final void queryPricePlansBasePostExecutionHook() {

        // With no rows, the grouping step is skipped and pricePlansMapByMainID keeps its earlier
        // contents.
        if (!this.pricePlansList.isEmpty()) {
            sortPricePlansListByMainID();
        }

    }

    private String getPricePlansEffectiveDatesQueryName() {

        return "PricePlanEffectiveDates";
    }

    protected String getPricePlanViewQueryName() {

        return ORDERED_PRICE_PLAN_VIEW_PP_QUERY_NAME_BYKEYS;
    }

    /**
     * Creates fresh maps on each call, so returnProductPreviousVersion can regroup from a new
     * list.
     */
    private void sortProductsListByMainID(List<ProductView> list) {

        productsMapByMainID = new HashMap();
        productsUnderTheOrderApIDToOAIDMap = new HashMap<>();
        List<ProductView> productListByMainID;
        for (ProductView pv : list) {
            if ( (productListByMainID = productsMapByMainID.get(pv.getAPId())) == null) {
                productListByMainID = new ArrayList<>();
                productsMapByMainID.put(pv.getAPId(), productListByMainID);
            }
            productListByMainID.add(pv);

            // Runs in query order before sorting, so the first qualifying row of each product
            // wins.
            findContextOrderActionIDByProduct(pv);

        }
    }

    /**
     * Groups by main item ID, the key used to find the owning product view.
     */
    private void sortPricePlansListByMainID() {

        pricePlansMapByMainID = new HashMap();
        List<PricePlanView> pricePlansListByMainID;
        PricePlanView ppv;
        for (Iterator<PricePlanView> iter = this.pricePlansList.iterator(); iter.hasNext();) {
            ppv = iter.next();
            if ( (pricePlansListByMainID = pricePlansMapByMainID.get(ppv.getMainItemID())) == null) {
                pricePlansListByMainID = new ArrayList<>();
                pricePlansMapByMainID.put(ppv.getMainItemID(), pricePlansListByMainID);
            }
            pricePlansListByMainID.add(ppv);
        }
    }

    /**
     * Rebuilt on each call from the current componentsList.
     */
    private void sortComponentsListByMainID() {

        componentsMapByMainID = new HashMap();
        List<ComponentView> componentListByMainID;
        ComponentView cv;
        for (Iterator<ComponentView> iter = componentsList.iterator(); iter.hasNext();) {
            cv = iter.next();
            if ( (componentListByMainID = componentsMapByMainID.get(cv.getMainItemID())) == null) {
                componentListByMainID = new ArrayList<>();
                componentsMapByMainID.put(cv.getMainItemID(), componentListByMainID);
            }
            componentListByMainID.add(cv);
        }
    }

    /**
     * The null check covers both branches because the || is parenthesised; later rows of the same
     * product never replace the stored order action.
     */
    private void findContextOrderActionIDByProduct(ProductView pv) {
        // Keep the first order action of the context order (or order actions)
        // that touches the product

        if (productsUnderTheOrderApIDToOAIDMap.get(pv.getAPId()) == null && (orderID != null && orderID.equals(pv.getOrderID()) ||
                orderActionIdList != null && !orderActionIdList.isEmpty() && orderActionIdList.contains(pv.getOrderActionID()))) {
            productsUnderTheOrderApIDToOAIDMap.put(pv.getAPId(), pv.getOrderActionID());
        }

    }

    /**
     * Takes the last element of each list, which is the latest version after sorting.
     */
    protected List<ProductView> getLatestVersionOfAllProducts() {

        List<ProductView> relevantVersionsList = new ArrayList<>();
        for (List<ProductView> productListByMainID : productsMapByMainID.values()) {
            relevantVersionsList.add(productListByMainID.get(productListByMainID.size() - 1));
        }
        return relevantVersionsList;
    }

    /**
     * Charge codes, then deposits, then the subclass hook, each reading the order action IDs left
     * by the product phase.
     */
    protected final void queryAdditionalItems() {

        queryChargeCodes();

        queryDeposits();

        queryAdditionalItemsHook();
    }

    protected void queryAdditionalItemsHook() {
        // Do nothing, for extending classes

    }

    /**
     * Extends the base list in place with the first version of each product emptied by filtering
     * and with the not-relevant versions, but only when the existing view is enabled.
     */
    @Override
    protected List<ProductView> calculateProductsForQuery() {

        List retVal = super.calculateProductsForQuery();
        if (calculateExistingProductsView) {

            if (filteredProductIDs != null) {

                filteredProductOAIDs = new ArrayList<String>();
                for (String apID : filteredProductIDs) {
                    // The including-future snapshot still has these versions, although their
                    // entries in productsMapByMainID were removed.
                    List<ProductView> productVerList = productVersionsIncludingFutureByMainID.get(apID);
                    ProductView firstProductView = productVerList.get(0);
                    retVal.add(firstProductView);
                    filteredProductOAIDs.add(firstProductView.getOrderActionID());
                }

            }
            retVal.addAll(notRelevantProductsByMainID.values());
        }

        return retVal;
    }

    private void queryChargeCodes() {

        // The order action IDs act as keys; results are added to chargeCodesList and then
        // regrouped.
        List<String> oaIDsForQuery = getOrderActionIDsForQuery();

        IlQueryHolder queryH = new IlQueryHolder();
        IlQuery.getTheQuery(ORDERED_CHARGE_CODES_VIEW_BY_KEYS_QUERY_NAME, queryH);
        NativeQueryByKeysList query = (NativeQueryByKeysList) queryH.value;
        query.setKeys(oaIDsForQuery);
        query.executeQuery(chargeCodesList);

        sortChargeCodesByMainID();

    }

    private void queryDeposits() {

        // Uses the same keys as charge codes, so both reflect the same product versions.
        List<String> oaIDsForQuery = getOrderActionIDsForQuery();

        IlQueryHolder queryH = new IlQueryHolder();
        IlQuery.getTheQuery(ORDERED_DEPOSITS_VIEW_BY_KEYS_QUERY_NAME, queryH);
        NativeQueryByKeysList query = (NativeQueryByKeysList) queryH.value;
        query.setKeys(oaIDsForQuery);
        query.executeQuery(depositsList);

        sortDepositsByMainID();
    }

    private void sortChargeCodesByMainID() {

        chargeCodesMapByID = new HashMap();
        List<ChargeCodeView> chargeCodesListByMainID;
        for (Iterator<ChargeCodeView> iter = this.chargeCodesList.iterator(); iter.hasNext();) {
            ChargeCodeView ccv = iter.next();
            if ( (chargeCodesListByMainID = chargeCodesMapByID.get(ccv.getMainItemID())) == null) {
                chargeCodesListByMainID = new ArrayList<>();
                chargeCodesMapByID.put(ccv.getMainItemID(), chargeCodesListByMainID);
            }
            chargeCodesListByMainID.add(ccv);
        }
    }

    private void sortDepositsByMainID() {

        depositsMapByID = new HashMap();
        List<DepositView> depositsListByMainID;
        for (Iterator<DepositView> iter = this.depositsList.iterator(); iter.hasNext();) {
            DepositView dv = iter.next();
            if ( (depositsListByMainID = depositsMapByID.get(dv.getMainItemID())) == null) {
                depositsListByMainID = new ArrayList<>();
                depositsMapByID.put(dv.getMainItemID(), depositsListByMainID);
            }
            depositsListByMainID.add(dv);
        }
    }

    /**
     * Takes the context order actions chosen by date or kept by filtering first, then the order's
     * order actions, and otherwise the order actions of relevantProductsVersion.
     */
    private List<String> getOrderActionIDsForQuery() {

        List<String> oaIDsForQuery = new ArrayList();
        if (productsApIDToOrderActionIDMap != null && !productsApIDToOrderActionIDMap.isEmpty()) {
            // Values may be null for assigned versions without an order action.
            oaIDsForQuery.addAll(productsApIDToOrderActionIDMap.values());
        }
        else if (productsUnderTheOrderApIDToOAIDMap != null && !productsUnderTheOrderApIDToOAIDMap.isEmpty()) {
            oaIDsForQuery.addAll(productsUnderTheOrderApIDToOAIDMap.values());
        }
        else {
            for (ProductView pv : relevantProductsVersion) {
                oaIDsForQuery.add(pv.getOrderActionID());
            }

        }
        return oaIDsForQuery;
    }

    /**
     * Empty and final, so no default statuses are set here or by subclasses.
     */
    protected final void setDefaultStatuses() {

    }

    /**
     * Any required status throws, so callers of this class must leave requiredStatuses empty.
     */
    @Override
    protected void addStatusSqlToQuery(IlQuery query, String statusSQl) {

        if (requiredStatuses != null && !requiredStatuses.isEmpty()) {
            throw new AssertionException("GetOrderedProductsViews: status filtering is undefined");
        }
    }

    /**
     * Swaps the run's state to the saved previous versions: it clears the component, price-plan
     * and charge-code state, seeds the context order actions from those versions, and regroups
     * them. It returns null when nothing was requested or saved.
     */
    protected List<ProductView> returnProductPreviousVersion() {

        if (returnPreviousVersion && previousVersionMapByApID != null) {

            List<ProductView> list = new ArrayList<ProductView>(previousVersionMapByApID.values());

            componentsList = new ArrayList();
            componentsMapByMainID = new HashMap();
            pricePlansMapByMainID = new HashMap();
            chargeCodesMapByID = new HashMap();

            productsApIDToOrderActionIDMap.clear();
            for (ProductView p : list) {
                // Each previous version's own order action becomes its context, so the later
                // queries and version choice follow it.
                productsApIDToOrderActionIDMap.put(p.getApID(), p.getOrderActionID());
            }

            sortProductsListByMainID(list);

            return list;
        }

        return null;
    }

    @Override
    protected ErrorCode executeImpl() {

        // Any non-success status from the base run is returned unchanged.
        ErrorCode status = super.executeImpl();
        boolean hasComponentAccessed = false;
        if (status != ErrorCode.successCN) {
            return status;
        }
        for (ProductAndComponentsView pView : products) {
            if (!pView.getProduct().isSubTreeCreated()) {
                // Components are queried at most once per call, and only when the base did not map
                // full details.
                if (!mapFullDetails && !hasComponentAccessed) {
                    queryComponents();
                    hasComponentAccessed = true;
                }

                CreateViewForDefaultConfiguration createViewForDefaultConfiguration =
                    (CreateViewForDefaultConfiguration) Factory.CreateAnon( CreateViewForDefaultConfiguration.class );
                createViewForDefaultConfiguration.setView(pView);
                // Each view whose product subtree is not yet created gets its default
                // configuration built.
                createViewForDefaultConfiguration.execute();
            }
        }
        return ErrorCode.successCN;
    }

    /**
     * Removes rows with order action status TC in place from the list passed in, before any
     * grouping.
     */
    private void handleToBeCancelProducts(List<ProductView> productsList) {

        ProductView p;
        Iterator<ProductView> itr_p = productsList.iterator();
        while (itr_p.hasNext()) {
            p = itr_p.next();
            if (p.getStatus() == OrderActionStatusTP.TC) {
                itr_p.remove();
            }
        }
    }

}
