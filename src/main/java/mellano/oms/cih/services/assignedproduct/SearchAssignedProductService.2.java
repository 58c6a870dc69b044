package mellano.oms.cih.services.assignedproduct;

import mellano.epi.util.ListSet;
import mellano.epi.util.TypedListSet;
import mellano.ofc.foundation.OpenFilterBase;
import mellano.oms.apcore.ApOwnerReference;
import mellano.oms.cih.services.base.CihStatelessServiceBase;
import mellano.oms.pc.MdComponentName;
import mellano.oms.pc.Queryagent;

import com.mellano.cih.common.core.CihFilterInfo;
import com.mellano.cih.common.core.CihSortInfo;
import com.mellano.cih.common.core.CihStringOperator;
import com.mellano.cih.services.oms.lib.RetrieveAssignedProductHierarchyOutput;
import com.mellano.cih.services.oms.lib.SelectionCriteria;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Searches assigned products. Holds the SQL fragment builders for assigned and
 * pending product searches, the query name lookups, the criteria sets and
 * sort-field maps, and the filter state fields.
 */
public class SearchAssignedProductService extends CihStatelessServiceBase {

    /**
     * Holds the search request criteria.
     */
    protected SelectionCriteria selectionCriteria;

    /**
     * Keeps only the newest version of each main product in state 'OR' (rn <= 1 over start_date
     * descending), joined to its name in one language. Five %s slots in order: three statuses, an
     * end date as YYYYMMDDHH24MISS text, the language. mainOperationStatus is a word to be
     * replaced by an operator, not SQL.
     */
    protected static final String BY_OR_CUSTOMER_ID_SQL_EXPRESSION =
            "WITH ap_main_max AS ("
                    + "SELECT "
                    + "  * "
                    + " FROM "
                    + "  (SELECT "
                    + "  ap_main.*, "
                    + "ap_name.name_text, "
                    + "ROW_NUMBER () OVER (PARTITION BY ap_main.ap_id ORDER BY start_date DESC) rn, "
                    + "ap_obj.element_partition, "
                    + "ap_obj.first_install_date"
                    + " FROM "
                    + "  tbap_item ap_main, "
                    + "tbname ap_name, "
                    + "tbap_obj ap_obj "
                    + "WHERE "
                    + "  ap_main.status mainOperationStatus (%s,%s,%s)"
                    + " AND ap_main.end_date >= TO_DATE (%s, 'YYYYMMDDHH24MISS')"
                    + " AND ap_main.main_ind = '1'"
                    + " AND ap_main.state = 'OR' "
                    + "AND ap_name.cid = ap_main.product_def_id "
                    + "AND ap_name.pcversion_id = ap_main.product_def_ver "
                    + "AND ap_name.language = %s "
                    + "AND ap_obj.ap_id = ap_main.ap_id)"
                    + " WHERE "
                    + "  rn <= 1)";

    /**
     * Correlated to an outer alias ap_main and ends with a dangling " and ", so another condition
     * must follow it. Five %s slots: end date, entity type, three statuses. Putting
     * ASSIGNED_FOR_SERVICE_ID_EXPRESSION in place of the assignedExpression word limits items to
     * state 'AS'. Removing the word leaves the state open.
     */
    protected static final String EXISTS_SERVICE_ID_SQL_EXPRESSION_INCLUDE_PENDING =
            "exists (select 1 from tbap_item iSID "
                    + "where "
                    + "assignedExpression" // (i.e. AS endState)
                    + " iSID.end_date >= TO_DATE(%s,'YYYYMMDDHH24MISS') " +
                    "AND iSID.ENTITY_TYPE = %s " +
                    " AND iSID.status findStatus (%s,%s,%s)" +
                    " AND ap_main.ap_id = isid.main_item_id" +
                    " and ConditionForServiceID) "
                    + " and ";

    /**
     * True when the main product's own name, or the name of any non-main item under it, matches
     * the LIKE pattern. Nine %s slots in order: language, pattern, end date, entity type, three
     * statuses, pattern, language. It refers to ap_main and KEYS.ELEMENT_PARTITION, so the outer
     * query must define both aliases.
     */
    protected static final String EXISTS_PRODUCT_NAME_SQL_EXPRESSION =
            "(exists (select 1 from tbname N where n.cid = ap_main.product_def_id "
                    + "AND N.PCVERSION_ID = ap_main.product_def_ver and N.LANGUAGE = %s "
                    + "AND N.NAME_TEXT LIKE %s) "
                    + "OR exists\t"
                    + "(select 1 from tbap_item iName, tbname N "
                    + "where assignedExpression" // (i.e. AS endState)
                    + " IName.end_date >= TO_DATE(%s,'YYYYMMDDHH24MISS') " +
                    "AND IName.ENTITY_TYPE = %s " +
                    "AND IName.status findStatus (%s,%s,%s) " +
                    "AND ap_main.ap_id = IName.main_item_id " +
                    "AND iname.partition_key = KEYS.ELEMENT_PARTITION " +
                    "AND N.NAME_TEXT LIKE %s " +
                    "AND INAME.MAIN_IND = '0' " +
                    "And N.CID = INAME.ITEM_DEF_ID " +
                    "AND N.PCVERSION_ID = INAME.ITEM_DEF_VER " +
                    "AND N.LANGUAGE = %s)) ";

    /**
     * Ends in AND so it joins onto the end-date condition that follows the assignedExpression
     * word; the product name version below does the same.
     */
    protected static final String ASSIGNED_FOR_SERVICE_ID_EXPRESSION = " iSID.state = 'AS' AND ";
    protected static final String ASSIGNED_FOR_PRODUCT_NAME_EXPRESSION = "IName.state = 'AS' AND";
    protected static final String SERVICE_ID_CONDITION = "serviceIDCondition";
    protected static final String PRODUCT_NAME_CONDITION = "productNameCondition";
    protected static final String ASSIGNED_EXPRESSION = "assignedExpression";

    /**
     * Closes the remaining three selects. rn1 <= 1 keeps the newest ap_main version per ap_id. The
     * join then takes its non-'CA' items with the same end date that started no later than that
     * end date, and rn2 <= 1 keeps the newest version of each item. Adds three %s slots for the
     * operationStatus list, after those of the fragment placed before it.
     */
    protected String getWHERE_FOR_EXISTS_PENDING_SERVICE_ID_SQL_EXPRESSION() {
        return " WHERE "
                + "  rn1 <= 1) ap_main_last, "
                + "tbap_partition_keys keys2, "
                + "tbap_item ap "
                + "WHERE "
                + " keys2.ap_id = ap_main_last.ap_main_ap_id "
                + "AND ap.partition_key = keys2.element_partition "
                + " AND ap.main_item_id = ap_main_last.ap_main_ap_id "
                + "AND ap.state <> 'CA' "
                + "AND ap.end_date = ap_main_last.ap_main_end_date "
                + " AND ap.status operationStatus (%s,%s,%s)"
                + " AND ap.start_date <= ap_main_last.ap_main_end_date) "
                + "WHERE   rn2 <= 1) ap_last ";
    }

    /**
     * Conditions for the innermost select, ending with the paren that closes it. It leaves nine %s
     * slots in this order: iSID end date, entity type, three iSID statuses, three ap_main
     * statuses, ap_main end date. findStatus, mainOperationStatus, ConditionForServiceID and
     * prodNameCond are plain words, not SQL, and must be replaced in the text before it can run.
     */
    protected String getEXISTS_PENDING_SERVICE_ID_SQL_EXPRESSION_WITHOUT_WHERE() {
        return " iSID.end_date >= TO_DATE(%s,'YYYYMMDDHH24MISS') "
                + "AND iSID.ENTITY_TYPE = %s "
                + " AND iSID.status findStatus (%s,%s,%s) "
                + " AND ap_main.ap_id = keys1.ap_id "
                + "AND keys1.ap_id = isid.main_item_id"
                + " and ConditionForServiceID AND "
                + "  ap_main.partition_key = keys1.element_partition "
                + "AND ap_main.state <> 'CA' "
                + "AND ap_main.status mainOperationStatus (%s,%s,%s)"
                + " AND "
                + " ap_main.end_date >= TO_DATE(%s,'YYYYMMDDHH24MISS')"
                + " AND "
                + " ap_main.main_ind = '1'"
                + " prodNameCond) ";
    }

    /**
     * Full tail for the pending search: twelve %s slots, the nine of the WHERE-less part first,
     * then the three of the WHERE part.
     */
    protected String getEXISTS_PENDING_SERVICE_ID_SQL_EXPRESSION() {
        return getEXISTS_PENDING_SERVICE_ID_SQL_EXPRESSION_WITHOUT_WHERE() +
                getWHERE_FOR_EXISTS_PENDING_SERVICE_ID_SQL_EXPRESSION();
    }

    /**
     * Same text as the WHERE-less fragment plus its WHERE tail, except that ap_main.state must be
     * 'OR' rather than anything but 'CA'. The tail is repeated here instead of taken from
     * getWHERE_FOR_EXISTS_PENDING_SERVICE_ID_SQL_EXPRESSION, so overriding that method does not
     * change this query; edit both together.
     */
    protected String getEXISTS_PENDING_SERVICE_ID_STATE_OR_SQL_EXPRESSION() {
        return " iSID.end_date >= TO_DATE(%s,'YYYYMMDDHH24MISS') "
                + "AND iSID.ENTITY_TYPE = %s "
                + " AND iSID.status findStatus (%s,%s,%s) "
                + " AND ap_main.ap_id = keys1.ap_id "
                + "AND keys1.ap_id = isid.main_item_id and"
                + " ConditionForServiceID AND "
                + "  ap_main.partition_key = keys1.element_partition "
                + "AND ap_main.state = 'OR' "
                + "AND ap_main.status mainOperationStatus (%s,%s,%s)"
                + " AND "
                + " ap_main.end_date >= TO_DATE(%s,'YYYYMMDDHH24MISS')"
                + " AND "
                + " ap_main.main_ind = '1'"
                + " prodNameCond) "
                + " WHERE "
                + "  rn1 <= 1) ap_main_last, "
                + "tbap_partition_keys keys2, "
                + "tbap_item ap "
                + "WHERE "
                + " keys2.ap_id = ap_main_last.ap_main_ap_id "
                + "AND ap.partition_key = keys2.element_partition "
                + " AND ap.main_item_id = ap_main_last.ap_main_ap_id "
                + "AND ap.state <> 'CA' "
                + "AND ap.end_date = ap_main_last.ap_main_end_date "
                + " AND ap.status operationStatus (%s,%s,%s)"
                + " AND ap.start_date <= ap_main_last.ap_main_end_date) "
                + "WHERE   rn2 <= 1) ap_last ";
    }

    /**
     * Opens four nested selects and ends on a bare WHERE. It is valid SQL only with the tail from
     * getEXISTS_PENDING_SERVICE_ID_SQL_EXPRESSION or
     * getEXISTS_PENDING_SERVICE_ID_STATE_OR_SQL_EXPRESSION appended, since that tail supplies the
     * conditions and closes all four. The ap.* columns selected at the second level come from the
     * tbap_item ap joined in that tail.
     */
    protected String getPENDING_SERVICE_ID_SQL_EXPRESSION_INNER_SELECT() {
        return " (SELECT   * "
                + "FROM   (SELECT ap_main_end_date, "
                + "main_partition_key, "
                + "ap_main_product_def_id, "
                + "ap_main_product_def_ver, "
                + "ap_main_offer_def_id, "
                + "ap_main_offer_def_ver,  "
                + "ap_main_order_action_id, "
                + "main_root_customer_id, "
                + "ap_main_state, "
                + "ap.ap_id ap_ap_id, "
                + "ap.ap_version_id  ap_ap_version_id, "
                + "ap_main_ap_id, "
                + "ap_main_version_id,  "
                + "ap.service_id  comp_service_id, "
                + "main_customer_id, "
                + "main_subscriber_id, "
                + "main_start_date, "
                + "main_service_type, "
                + "main_status, "
                + "main_sub_status, "
                + "main_service_id,  "
                + "main_site_id, "
                + "main_instal_address_id, "
                + "main_state, "
                + "ap.ap_id_dominant ap_ap_id_dominant, "
                + "ap.start_date ap_start_date, "
                + "ap.STATUS AP_STATUS, "
                + "ap.item_def_id ap_item_def_id, "
                + "ap.item_def_ver ap_item_def_ver, "
                + "ROW_NUMBER () OVER (PARTITION BY ap.ap_id ORDER BY ap.start_date DESC) rn2 FROM   (SELECT * FROM   (SELECT  ap_main.root_customer_id  main_root_customer_id, "
                + "ap_main.partition_key main_partition_key,"
                + " ap_main.state ap_main_state,"
                + " ap_main.ap_id ap_main_ap_id,"
                + " ap_main.end_date ap_main_end_date,"
                + " ap_main.offer_def_id ap_main_offer_def_id,  "
                + "ap_main.offer_def_ver ap_main_offer_def_ver,"
                + " ap_main.product_def_id ap_main_product_def_id,"
                + " ap_main.product_def_ver ap_main_product_def_ver,"
                + " ap_main.ap_version_id ap_main_version_id,  "
                + "ap_main.order_action_id ap_main_order_action_id, "
                + "ap_main.customer_id  main_customer_id,"
                + " ap_main.subscriber_id main_subscriber_id,"
                + " ap_main.start_date main_start_date,  "
                + "ap_main.service_type main_service_type,"
                + " ap_main.status main_status,"
                + " ap_main.sub_status main_sub_status,"
                + " ap_main.service_id main_service_id, "
                + "ap_main.site_id  main_site_id,"
                + " ap_main.instal_address_id main_instal_address_id, "
                + " ap_main.state main_state,"
                + " ROW_NUMBER () OVER ( PARTITION BY ap_main.ap_id ORDER BY ap_main.start_date DESC ) rn1 "
                + "FROM tbap_item isid, "
                + "tbap_partition_keys keys1,  "
                + "tbap_item ap_main WHERE ";
    }

    protected String getPENDING_SERVICE_ID_SQL_EXPRESSION() {
        return getPENDING_SERVICE_ID_SQL_EXPRESSION_INNER_SELECT() +
                getEXISTS_PENDING_SERVICE_ID_SQL_EXPRESSION();
    }

    protected String getPENDING_SERVICE_ID_STATE_OR_SQL_EXPRESSION() {
        return getPENDING_SERVICE_ID_SQL_EXPRESSION_INNER_SELECT() +
                getEXISTS_PENDING_SERVICE_ID_STATE_OR_SQL_EXPRESSION();
    }

    /**
     * Protected, so a subclass can point each of these searches at another named query.
     */
    protected String getQueryNameForProductStateAS() {
        return "queryProductStateAS";
    }

    protected String getQueryNameForProductStateASByCustomerID() {
        return "queryProductStateASByCustomerID";
    }

    protected String getQueryNameForProductStateASByCustomerIDWithoutPP() {
        return "queryProductStateASByCustomerIDWithoutPP";
    }

    protected String getQueryNameForProductStateASByServiceID() {
        return "queryProductStateASByServiceID";
    }

    protected String getQueryNameForProductStateOR() {
        return "queryProductStateOR";
    }

    protected String getQueryNameForProductStateORByCustomerID() {
        return "queryProductStateORByCustomerID";
    }

    protected String getQueryNameForProductStateORByServiceID() {
        return "queryProductStateORByServiceID";
    }

    protected String getQueryNameForProductStateBO() {
        return "queryProductStateBO";
    }

    protected String getQueryNameForProductStateBOByCustomerID() {
        return "queryProductStateBOByCustomerID";
    }

    protected String getQueryNameForProductStateBOByCustomerID_WithoutPricing() {
        return "queryProductStateBOByCustomerID_WithoutPricing";
    }

    protected String getQueryNameForProductStateBOByServiceID() {
        return "queryProductStateBOByServiceID";
    }

    protected String getOwnerClassName() {
        return ApOwnerReference.class.getName();
    }

    List components = null;
    private boolean doRunQuery = true;

    /**
     * The product state to be included in the result.
     */
    protected static final String PRODUCT_STATE_AS = "AS";

    /**
     * The product state to be included in the result.
     */
    protected static final String PRODUCT_STATE_OR = "OR";

    /**
     * The product state to be included in the result.
     */
    protected static final String PRODUCT_STATE_BOTH = "BO";

    /**
     * represents the top level product.
     */
    protected static final String PRODUCT_TOP_LEVEL = "TL";

    /**
     * represents all the product which match the search criteria.
     */
    protected static final String DOWN_TO_MATCHING_PRODUCT = "MH";

    /**
     * represents only the product which match the search criteria.
     */
    protected static final String MATCHING_PRODUCT = "MP";

    /**
     * represents all the product at all the level.
     */
    protected static final String ALL_PRODUCT = "AL";

    /**
     * Sign for hierarchy for top level product - single mode.
     */
    protected static final String HIERARCHY_SINGLE_PRODUCT = "SI";

    /**
     * Sign for hierarchy for sub component product included case.
     */
    protected static final String HIERARCHY_DOWN_TO_INCLUDED_PRODUCT = "HI";


    protected static final String PRODUCT_STATUS_CE = "CE";

    /**
     * Builds an ENTITY_TYPE filter on the given alias from the component class names. For example,
     * alias iSID with classes A and B gives " and iSID.ENTITY_TYPE in ('A','B')", and with only A
     * it gives " and iSID.ENTITY_TYPE = 'A'". With no components the result ends in " = " with no
     * value.
     */
    protected String getComponentClassName(String name) {
        String fieldName = " and " + name + ".ENTITY_TYPE";
        StringBuffer names = new StringBuffer();
        // Loaded once per instance and reused by every later call.
        if (components == null)
            components = Queryagent.getComponentTmpNames();
        if (components.size() > 1)
            names.append("(");
        Iterator itr_comp = components.iterator();
        while (itr_comp.hasNext()) {
            MdComponentName comp = (MdComponentName) itr_comp.next();
            // After the opening "(" the length is already 1, so a comma goes only before the
            // second and later names, in both the one-name and many-name cases.
            if (names.length() > 1)
                names.append(",");

            names.append("'" + comp.getImplementedClassName() + "'");
        }
        if (components.size() > 1) {
            fieldName += " in ";
            names.append(")");
        } else
            fieldName += " = ";

        return fieldName + names;
    }

    /**
     * These and the following initializers call overridable methods while the object is being
     * built, before any subclass field is set. An override must not read its own instance fields.
     */
    private final Set<String> PRIMARY_CRITERIA_SET = preparePrimaryCriteriaSet();
    private final Set<String> CASE_INSENSITIVE_SET = prepareCaseInsensitiveCriteriaSet();
    private final Set<String> COMBINED_PARAMETERS_SET = prepareCombinedParametersSet();

    private Map<String, String> NON_DB_SORT_CRITERIA_MAP = prepareNonDBSortCriteriaMap();

    private Map<String, String> NON_DB_SORT_ADDITIONAL_CRITERIA_MAP = prepareNonDBSortAdditionalCriteriaMap();
    private Map<String, String> NON_DB_DEFAULT_OTHER_SORT_CRITERIA_MAP = prepareOtherSortCriteriaMap();

    protected Map<String, String> criteriaFieldsMapForSortReplacement = initCriteriafieldsMapForSortReplacement();
    private final Set<String> TL_PARAMETERS_SET = prepareTLParametersSet();

    /**
     * Maps the GUI sort keys (keys) to the server sort fields (values).
     *
     * @return sort field replacement map
     */
    protected Map<String, String> initCriteriafieldsMapForSortReplacement() {
        // By default the only entry maps CatalogProductName to the same name.
        Map<String, String> sortCriteriaFieldsMap = new HashMap<String, String>();
        sortCriteriaFieldsMap.put("CatalogProductName", "CatalogProductName");
        return sortCriteriaFieldsMap;
    }

    /**
     * Replaces the GUI sort fields of the selection criteria with the server
     * sort fields from criteriaFieldsMapForSortReplacement.
     */
    protected void replaceSortCriteriaFields() {
        // Does nothing when there are no selection criteria or no sort criteria. Matching array
        // elements are changed in place.
        if ((selectionCriteria != null)) {
            CihSortInfo[] cihSortInfo = selectionCriteria.getSortCriteria();
            if (cihSortInfo != null) {
                for (int i = 0; i < cihSortInfo.length; i++) {
                    String guiSortField = cihSortInfo[i].getSortField();
                    // Sort fields without an entry in the map are left as they are.
                    if (criteriaFieldsMapForSortReplacement.containsKey(guiSortField)) {
                        String serverSortField = criteriaFieldsMapForSortReplacement.get(guiSortField);
                        // Entity name and logical name both become the server field.
                        cihSortInfo[i].setEntityName(serverSortField);
                        cihSortInfo[i].setLogicalName(serverSortField);
                    }
                }
            }
        }
    }

    /**
     * For an EffectiveSinceDate filter with the greater-than operator, compares
     * against EffectiveEndDate instead.
     *
     * @param dbFilterCriteria the database filter criteria
     */
    protected void replaceEffectiveDateFieldName(CihFilterInfo[] dbFilterCriteria) {
        // Expects a non-null array with non-null elements. Only the logical name changes, so the
        // filter field still reads EffectiveSinceDate afterwards and a repeated call sets the same
        // name again.
        int length = dbFilterCriteria.length;

        for (int i = 0; i < length; i++) {
            // The literal comes first so a null filter field yields false instead of an exception.
            if (("EffectiveSinceDate").equals(dbFilterCriteria[i].getFilterField())
                    && (dbFilterCriteria[i].getFilterOpCode() == CihStringOperator.GREATER_THAN.getOpCode())) {
                dbFilterCriteria[i].getFilterFieldObject().setLogicalName("EffectiveEndDate");
            }
        }
    }

    /**
     * These are the available set of primary criteria fields.
     *
     * @return primary criteria set
     */
    protected Set<String> preparePrimaryCriteriaSet() {
        Set<String> criteriaSet = new HashSet<String>();
        criteriaSet.add("SubscriptionID");
        criteriaSet.add("SubscriptionGroupID");
        criteriaSet.add("ServiceID");
        criteriaSet.add("InstallationAddressID");
        criteriaSet.add("SiteID");
        criteriaSet.add("ResourceValue");
        criteriaSet.add("OrderID");
        criteriaSet.add("OrderActionID");
        return criteriaSet;
    }

    /**
     * These are the non database sort criteria.
     *
     * @return NonDBSortCriteriaMap map
     */
    protected Map<String, String> prepareNonDBSortCriteriaMap() {
        // Values are colon-separated paths into the output object. ProductStatus has the same path
        // here and in the other sort map.
        Map<String, String> criteriaMap = new HashMap<String, String>();
        criteriaMap.put("CatalogProductType", "ParentAssignedProduct:AssignedProductHeader:ProductType");
        criteriaMap.put("ProductStatus", "ParentAssignedProduct:AssignedProductHeader:ProductStatus:LocalizedValue");
        criteriaMap.put("OrderActionType", "ParentAssignedProduct:OrderActionHeader:OrderActionType:LocalizedValue");
        criteriaMap.put("ProductState", "ParentAssignedProduct:AssignedProductHeader:ProductState:LocalizedValue");
        return criteriaMap;
    }

    /**
     * Maps the other sort criteria to their output fields.
     *
     * @return other sort criteria map
     */
    protected Map<String, String> prepareOtherSortCriteriaMap() {
        Map<String, String> criteriaMap = new HashMap<String, String>();
        criteriaMap.put("EffectiveSinceDate", "ParentAssignedProduct:AssignedProductHeader:EffectiveSinceDate");
        criteriaMap.put("CatalogProductName", "ParentAssignedProduct:AssignedProductHeader:Name:LocalizedValue");
        criteriaMap.put("ProductStatus", "ParentAssignedProduct:AssignedProductHeader:ProductStatus:LocalizedValue");
        return criteriaMap;
    }

    /**
     * These are the additional non database sort criteria.
     *
     * @return NonDBSortAdditionalCriteriaMap map
     */
    protected Map<String, String> prepareNonDBSortAdditionalCriteriaMap() {
        Map<String, String> criteriaMap = new HashMap<String, String>();
        criteriaMap.put("OrderID", "ParentAssignedProduct:OrderHeader:OrderID:OrderID");
        return criteriaMap;
    }

    /**
     * These are the available set of criteria fields which are searched
     * case insensitively.
     *
     * @return case insensitive criteria set
     */
    protected Set<String> prepareCaseInsensitiveCriteriaSet() {
        Set<String> criteriaSet = new HashSet<String>();

        criteriaSet.add("CatalogProductName");
        criteriaSet.add("CatalogOfferName");
        criteriaSet.add("PricingName");
        criteriaSet.add("ServiceID");
        criteriaSet.add("OrderID");
        criteriaSet.add("OrderActionID");
        return criteriaSet;
    }

    /**
     * These are the available set of combined parameter criteria fields.
     *
     * @return CombinedParametersSet set
     */
    protected Set<String> prepareCombinedParametersSet() {
        Set<String> criteriaSet = new HashSet<String>();
        criteriaSet.add("SiteID");
        criteriaSet.add("InstallationAddressID");
        criteriaSet.add("ServiceID");
        criteriaSet.add("CatalogProductName");
        return criteriaSet;
    }

    /**
     * These are the available set of top level (TL) parameter fields.
     *
     * @return TLParametersSet
     */
    protected Set<String> prepareTLParametersSet() {
        Set<String> criteriaSet = new HashSet<String>();
        criteriaSet.add("CustomerProfileID");
        criteriaSet.add("SubscriptionGroupID");
        criteriaSet.add("SubscriptionID");
        criteriaSet.add("CatalogOfferName");
        criteriaSet.add("EffectiveSinceDate");
        criteriaSet.add("ProductState");
        criteriaSet.add("ServiceTypeGroup");
        criteriaSet.add("ProductStatus");
        criteriaSet.add("SubLevelReturnInd");
        criteriaSet.add("IncludeCeasedSubComponents");
        return criteriaSet;
    }

    /**
     * Indicate whether to include or not Ceased sub components
     */
    private boolean includeCeasedSubComponents = false;

    /**
     * Holds the product state value.
     */
    private String productState = PRODUCT_STATE_BOTH;

    /**
     * whether to include the lower level.
     */
    protected String subLevelReturnInd = PRODUCT_TOP_LEVEL;


    /**
     * Flag to note if we are filtering by order ID.
     */
    private boolean filterByOrderID = false;

    /**
     * Flag to note if we are filtering by effective date.
     */
    private boolean filterByEffectiveDate = false;


    /**
     * Holds the open filters info.
     */
    private OpenFilterBase openFilter = null;

    /**
     * OpenFilter object used for performing the search.
     */
    private OpenFilterBase openFilterForSearch;


    /**
     * Holds the combined parameters open filters.
     */
    private List<OpenFilterBase> combinedParametersOpenFilter = null;

    /**
     * Holds the product status open filters.
     */
    private List<OpenFilterBase> productStatusOpenFilter = null;

    /**
     * Holds the retrieve assigned product hierarchy object.
     */
    private RetrieveAssignedProductHierarchyOutput retrieveAssignedProductHierarchyOutput = null;

    /**
     * Holds the maximum number of record count.
     */
    private int maxRecords;

    /**
     * Holds if non database sort criteria exist.
     */
    private boolean existNonDBSortCriteria = false;

    /**
     * Holds root customer IDs.
     */
    private ListSet rootCustomerIDs = new TypedListSet(String.class);

    /**
     * Holds address IDs.
     */
    private ListSet addressIDs = new TypedListSet(String.class);

    private CihSortInfo[] dbSortCriteria;


    private static final String EFFECTIVE_DATE_NOT_SUPPLIED_STATE_AS =
            " ap_main.END_DATE >= to_date(%s, 'YYYYMMDDHH24MISS') and ap.END_DATE >= to_date(%s, 'YYYYMMDDHH24MISS')"
                    + " and (NVL(pp.STATUS, ap.STATUS) = ap.STATUS"
                    + " or (pp.STATUS = 'AC' and pp.STATUS = 'SU') or (pp.STATUS = 'SU' and pp.STATUS = 'AC')) and"
                    + " NVL(pp.START_DATE, ap_main.START_DATE) = NVL((select /*+ index ( PP_LAST_VER , TBAP_ITEM_3ix) */ max(pp_last_ver.START_DATE)"
                    + " from TBAP_ITEM pp_last_ver where"
                    + " pp_last_ver.ap_id_dominant = pp.ap_id_dominant"
                    + " and  pp_last_ver.partition_key = pp.partition_key and"
                    + " pp_last_ver.ITEM_DEF_ID = pp_cat.CID and"
                    + " pp_last_ver.ITEM_DEF_VER = pp_cat.PCVERSION_ID"
                    + " and pp_last_ver.START_DATE <= ap_main.START_DATE), ap_main.START_DATE) ";

    /**
     * Has no %s slots. AND binds tighter than OR, so the pp checks apply only to the second
     * alternative. A row where ap is the same version as ap_main passes whatever pp holds. The
     * second alternative takes the latest 'AS' version of ap that started no later than ap_main.
     */
    private static final String EFFECTIVE_DATE_SUPPLIED_STATE_AS =
            " ((ap.AP_ID = ap_main.AP_ID AND ap.AP_VERSION_ID = ap_main.AP_VERSION_ID and ap.partition_key = ap_main.partition_key )"
                    + " or ap.START_DATE = ( "
                    + "select max(ap_last_ver.START_DATE) from"
                    + " TBAP_ITEM ap_last_ver where"
                    + " ap_last_ver.AP_ID = ap.AP_ID and "
                    + " ap_last_ver.partition_key = ap.partition_key and"
                    + " ap_last_ver.state = 'AS' and ap_last_ver.START_DATE <="
                    + " ap_main.START_DATE) "
                    + "and (NVL(pp.STATUS, ap.STATUS) = ap.STATUS or"
                    + " (pp.STATUS = 'AC' and pp.STATUS = 'SU') or"
                    + " (pp.STATUS = 'SU' and pp.STATUS = 'AC')) and NVL(pp.START_DATE, ap_main.START_DATE) ="
                    + " NVL((select /*+ index ( PP_LAST_VER , TBAP_ITEM_3ix) */ max(pp_last_ver.START_DATE) from"
                    + " TBAP_ITEM pp_last_ver where pp_last_ver.ap_id_dominant"
                    + " = pp.ap_id_dominant and pp_last_ver.partition_key ="
                    + " pp.partition_key and pp_last_ver.ITEM_DEF_ID = pp_cat.CID"
                    + " and pp_last_ver.ITEM_DEF_VER = pp_cat.PCVERSION_ID and "
                    + "pp_last_ver.START_DATE <= ap_main.START_DATE), "
                    + "ap_main.START_DATE) ) ";
}
