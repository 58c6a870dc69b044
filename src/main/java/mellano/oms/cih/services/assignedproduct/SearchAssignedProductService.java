package mellano.oms.cih.services.assignedproduct;

import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.oms.cih.services.base.CihStatelessServiceBase;

/**
 * Holds only the key names, operation codes, status placeholders, optimizer hints and SQL
 * templates for the assigned-product search. The SQL fragments are built to be joined end to end,
 * so editing one means checking every template that repeats its text.
 */
public class SearchAssignedProductService extends CihStatelessServiceBase {
	//Init Log
	public static final Log log = LogManagerFactory.get().find(SearchAssignedProductService.class);

		protected static final String CUSTOMER_PROFILE_ID = "CustomerProfileID";
	protected static final String SITE_ID = "SiteID";
	protected static final String INSTALLATION_ADDRESS_ID = "InstallationAddressID";
	protected static final String SERVICE_ID = "ServiceID";
	protected static final String MAINSITE_ID = "MainSiteID";
	protected static final String MAININSTALLATION_ADDRESS_ID = "MainInstallationAddressID";
	protected static final String MAINSERVICE_ID = "MainServiceID";
	protected static final String CATALOG_PRODUCT_TYPE = "CatalogProductType";
	/**
	 * Each _DECODE constant is a colon-separated path under ParentAssignedProduct. It pairs with
	 * the key of the same name without the suffix.
	 */
	protected static final String CATALOG_PRODUCT_TYPE_DECODE = "ParentAssignedProduct:AssignedProductHeader:ProductType";
	protected static final String MAINPRODUCT_STATUS = "MainProductStatus";
	protected static final String PRODUCT_STATUS = "ProductStatus";
	protected static final String PRODUCT_STATUS_DECODE = "ParentAssignedProduct:AssignedProductHeader:ProductStatus:LocalizedValue";
	protected static final String ORDER_ACTION_TYPE = "OrderActionType";
	protected static final String ORDER_ACTION_TYPE_DECODE = "ParentAssignedProduct:OrderActionHeader:OrderActionType:LocalizedValue";
	protected static final String PRODUCT_STATE = "ProductState";
	protected static final String PRODUCT_STATE_DECODE = "ParentAssignedProduct:AssignedProductHeader:ProductState:LocalizedValue";
	protected static final String SERVICE_TYPE_GROUP = "ServiceTypeGroup";
	protected static final String CATALOG_PRODUCT_CODE = "CatalogProductCode";
	public static final String CATALOG_PRODUCT_NAME = "CatalogProductName";
	protected static final String CATALOG_PRODUCT_NAME_DECODE = "ParentAssignedProduct:AssignedProductHeader:Name:LocalizedValue";
	protected static final String CATALOG_OFFER_NAME = "CatalogOfferName";
	protected static final String PRICING_NAME = "PricingName";
	protected static final String EFFECTIVE_SINCE_DATE = "EffectiveSinceDate";
	protected static final String EFFECTIVE_END_DATE = "EffectiveEndDate";
	protected static final String EFFECTIVE_SINCE_DATE_DECODE = "ParentAssignedProduct:AssignedProductHeader:EffectiveSinceDate";
	protected static final String SUBSCRIPTION_ID = "SubscriptionID";
	public static final String SUBSCRIPTION_GROUP_ID = "SubscriptionGroupID";
	protected static final String ORDER_ID = "OrderID";
	protected static final String ORDER_ID_DECODE = "ParentAssignedProduct:OrderHeader:OrderID:OrderID";
	protected static final String ORDER_ACTION_ID = "OrderActionID";
	protected static final String SUB_LEVEL_RETURN_IND = "SubLevelReturnInd";
	protected static final String INCLUDE_CEASED_SUB_COMPONENTS = "IncludeCeasedSubComponents";
	protected static final String RESOURCE_VALUE = "ResourceValue";
	protected static final String IS_CASE_SENSITIVE = "IsCaseSensitive";
	/**
	 * The AS and OR suffixes match the ap_main.state values 'AS' and 'OR' tested in the templates
	 * below.
	 */
	protected static final String QUERY_PRODUCT_STATE_AS = "queryProductStateAS";
	protected static final String QUERY_PRODUCT_STATE_AS_BY_CUSTOMER_ID = "queryProductStateASByCustomerID";
	protected static final String QUERY_PRODUCT_STATE_AS_BY_CUSTOMER_ID_WITHOUT_PP = "queryProductStateASByCustomerIDWithoutPP";
	protected static final String QUERY_PRODUCT_STATE_AS_BY_SERVICE_ID = "queryProductStateASByServiceID";
	protected static final String QUERY_PRODUCT_STATE_OR = "queryProductStateOR";
	protected static final String QUERY_PRODUCT_STATE_OR_BY_CUSTOMER_ID = "queryProductStateORByCustomerID";
	protected static final String QUERY_PRODUCT_STATE_OR_BY_SERVICE_ID = "queryProductStateORByServiceID";
	protected static final String QUERY_PRODUCT_STATE_BOTH = "queryProductStateBO";
	protected static final String QUERY_PRODUCT_STATE_BOTH_BY_CUSTOMER_ID = "queryProductStateBOByCustomerID";
	protected static final String QUERY_PRODUCT_STATE_BOTH_BY_CUSTOMER_ID_WITHOUT_PRICING = "queryProductStateBOByCustomerID_WithoutPricing";
	protected static final String QUERY_PRODUCT_STATE_BOTH_BY_SERVICE_ID = "queryProductStateBOByServiceID";

	
	//comparison operation (equals, not-equals, startsWith)
	private static final int EQUALS = 4;
	private static final int NOT_EQUALS = 5;
	private static final int STARTS_WITH = 6;
	private static final int ENDS_WITH = 7;
	private static final int CONTAINS = 8;
	private static final int ONE_OF_COND = 9;
	
	
	   //status conditions
    protected static final String MAIN_STATUS_OPERATION ="mainOperationStatus";
    /**
     * A case-sensitive replace of "operationStatus" leaves "mainOperationStatus" untouched,
     * because that word contains "OperationStatus" with a capital O. A case-insensitive replace
     * would corrupt it.
     */
    protected static final String STATUS_OPERATION = "operationStatus";
    protected static final String FIND_STATUS_OPERATION = "findStatus";
    protected static final String ONE_OF = "IN";
    protected static final String COMMENT_STATUS_CONDITION = "comment";
    /**
     * These are the three placeholder words the templates put between a status column and a
     * three-slot list "(%s,%s,%s)". So whatever replaces them must be an operator that takes a
     * list, as ONE_OF's "IN" does.
     */
    protected static final String[] statuses = {MAIN_STATUS_OPERATION,STATUS_OPERATION,FIND_STATUS_OPERATION};
    
  //Hints
    protected static final String HINT_WITH_FOR_NAME_ONLY_PLACEHOLDER ="hintWithForNameOnly";
    protected static final String WITH_JOIN_KEYS_FOR_NAME_ONLY_PLACEHOLDER ="withJoinKeysForNameOnly";
    /**
     * The aliases ap_main, keys and ap_name must match the aliases in WITH_SQL_START_EXPRESSION.
     * Oracle ignores a hint it cannot resolve, so renaming an alias there drops the hint without
     * any error.
     */
    protected static final String HINT_WITH_FOR_NAME_ONLY_EXPRESSION ="/*+ no_merge leading (ap_main keys ap_name) use_nl (ap_main keys ap_name) */";
    /**
     * WITH_SQL_START_EXPRESSION lists TBAP_PARTITION_KEYS keys in its FROM clause. This condition,
     * put in place of withJoinKeysForNameOnly, is what joins keys to ap_main there.
     */
    protected static final String WITH_JOIN_KEYS_FOR_NAME_ONLY_EXPRESSION =" AND keys.ap_id = ap_main.ap_id ";
    /**
     * ap_main_list is the name of the WITH block opened by WITH_SQL_START_EXPRESSION.
     */
    protected static final String HINT_SELECT_FOR_NAME_ONLY_EXPRESSION ="/*+ leading (ap_main_list tbap_partition_keys ap off_name pp_name ci ap_obj) use_nl (ap_main_list tbap_partition_keys ap off_name pp_name ci ap_obj) */ ";
    

    //By Name Requests
    protected static final String WITH_SQL_START_EXPRESSION = " WITH ap_main_list AS (SELECT hintWithForNameOnly distinct ap_main.ap_id, ap_main.ap_version_id, ap_main.customer_id, ap_main.subscriber_id, ap_main.start_date, ap_main.service_type, ap_main.status, ap_main.sub_status, ap_main.service_id, ap_main.site_id, ap_main.instal_address_id, ap_main.state, ap_name.name_text, ap_main.end_date, ap_main.offer_def_id, ap_main.offer_def_ver, ap_main.root_customer_id, keys.element_partition keys_element_partition  FROM tbap_item ap_main, tbname ap_name,TBAP_PARTITION_KEYS keys  WHERE ";
    /**
     * Closes the "ap_main_list AS (" opened by WITH_SQL_START_EXPRESSION. That expression ends in
     * "WHERE ", and this one starts with " AND", so a condition must be placed between them. It
     * has five %s slots: three statuses, a date as 14 digits in YYYYMMDDHH24MISS form, then the
     * language.
     */
    protected static final String WITH_SQL_END_EXPRESSION = " AND ap_main.state = 'AS' AND ap_main.status mainOperationStatus (%s,%s,%s) AND ap_main.end_date >= TO_DATE(%s,'YYYYMMDDHH24MISS') AND ap_main.product_def_id = ap_name.cid  AND ap_main.product_def_ver = ap_name.pcversion_id AND ap_main.main_ind = '1' withJoinKeysForNameOnly AND ap_name.LANGUAGE = %s) ";
    /**
     * This is a correlated EXISTS that refers to ap_main and keys, so it only works inside a query
     * that defines both aliases. It has five %s slots: date, entity type, then three statuses for
     * findStatus.
     */
    protected static final String SERVICE_ID_COND_SQL = "EXISTS  (SELECT   '1'  FROM   tbap_item isid WHERE iSID.state = 'AS' AND iSID.end_date >= TO_DATE(%s,'YYYYMMDDHH24MISS') AND iSID.ENTITY_TYPE = %s AND iSID.status findStatus (%s,%s,%s)  AND ap_main.ap_id = keys.ap_id and ConditionForServiceID and  ap_main.PARTITION_KEY = KEYS.ELEMENT_PARTITION and KEYS.AP_ID = isid.main_item_id) ";
    /**
     * This is the exact tail of EXISTS_PENDING_SERVICE_ID_SQL_EXPRESSION that follows
     * "prodNameCond)". Appending it to the _WITHOUT_WHERE variant rebuilds that expression, adding
     * three slots for operationStatus.
     */
    protected static final String WHERE_FOR_EXISTS_PENDING_SERVICE_ID_SQL_EXPRESSION = " WHERE   rn1 <= 1) ap_main_last, tbap_partition_keys keys2, tbap_item ap WHERE  keys2.ap_id = ap_main_last.ap_main_ap_id AND ap.partition_key = keys2.element_partition  AND ap.main_item_id = ap_main_last.ap_main_ap_id AND ap.state <> 'CA' AND ap.end_date = ap_main_last.ap_main_end_date  AND ap.status operationStatus (%s,%s,%s) AND ap.start_date <= ap_main_last.ap_main_end_date) WHERE   rn2 <= 1) ap_last ";
    /**
     * It has nine %s slots, in order: date, entity type, three findStatus values, three
     * mainOperationStatus values, date.
     */
    protected static final String EXISTS_PENDING_SERVICE_ID_SQL_EXPRESSION_WITHOUT_WHERE = " iSID.end_date >= TO_DATE(%s,'YYYYMMDDHH24MISS') AND iSID.ENTITY_TYPE = %s  AND iSID.status findStatus (%s,%s,%s)  AND ap_main.ap_id = keys1.ap_id AND keys1.ap_id = isid.main_item_id and ConditionForServiceID AND   ap_main.partition_key = keys1.element_partition AND ap_main.state <> 'CA' AND ap_main.status mainOperationStatus (%s,%s,%s) AND  ap_main.end_date >= TO_DATE(%s,'YYYYMMDDHH24MISS') AND  ap_main.main_ind = '1' prodNameCond) ";
    protected static final String EXISTS_PENDING_SERVICE_ID_SQL_EXPRESSION = " iSID.end_date >= TO_DATE(%s,'YYYYMMDDHH24MISS') AND iSID.ENTITY_TYPE = %s  AND iSID.status findStatus (%s,%s,%s)  AND ap_main.ap_id = keys1.ap_id AND keys1.ap_id = isid.main_item_id and ConditionForServiceID AND   ap_main.partition_key = keys1.element_partition AND ap_main.state <> 'CA' AND ap_main.status mainOperationStatus (%s,%s,%s) AND  ap_main.end_date >= TO_DATE(%s,'YYYYMMDDHH24MISS') AND  ap_main.main_ind = '1' prodNameCond)  WHERE   rn1 <= 1) ap_main_last, tbap_partition_keys keys2, tbap_item ap WHERE  keys2.ap_id = ap_main_last.ap_main_ap_id AND ap.partition_key = keys2.element_partition  AND ap.main_item_id = ap_main_last.ap_main_ap_id AND ap.state <> 'CA' AND ap.end_date = ap_main_last.ap_main_end_date  AND ap.status operationStatus (%s,%s,%s) AND ap.start_date <= ap_main_last.ap_main_end_date) WHERE   rn2 <= 1) ap_last ";
    /**
     * This is the same as EXISTS_PENDING_SERVICE_ID_SQL_EXPRESSION, except that it keeps only main
     * items with state = 'OR' instead of every state but 'CA'.
     */
    protected static final String EXISTS_PENDING_SERVICE_ID_STATE_OR_SQL_EXPRESSION = " iSID.end_date >= TO_DATE(%s,'YYYYMMDDHH24MISS') AND iSID.ENTITY_TYPE = %s  AND iSID.status findStatus (%s,%s,%s)  AND ap_main.ap_id = keys1.ap_id AND keys1.ap_id = isid.main_item_id and ConditionForServiceID AND   ap_main.partition_key = keys1.element_partition AND ap_main.state = 'OR' AND ap_main.status mainOperationStatus (%s,%s,%s) AND  ap_main.end_date >= TO_DATE(%s,'YYYYMMDDHH24MISS') AND  ap_main.main_ind = '1' prodNameCond)  WHERE   rn1 <= 1) ap_main_last, tbap_partition_keys keys2, tbap_item ap WHERE  keys2.ap_id = ap_main_last.ap_main_ap_id AND ap.partition_key = keys2.element_partition  AND ap.main_item_id = ap_main_last.ap_main_ap_id AND ap.state <> 'CA' AND ap.end_date = ap_main_last.ap_main_end_date  AND ap.status operationStatus (%s,%s,%s) AND ap.start_date <= ap_main_last.ap_main_end_date) WHERE   rn2 <= 1) ap_last ";
    /**
     * This ends in "WHERE ". Followed by EXISTS_PENDING_SERVICE_ID_SQL_EXPRESSION it gives exactly
     * PENDING_SERVICE_ID_SQL_EXPRESSION, and followed by the _STATE_OR_ variant it gives
     * PENDING_SERVICE_ID_STATE_OR_SQL_EXPRESSION.
     */
    protected static final String PENDING_SERVICE_ID_SQL_EXPRESSION_INNER_SELECT = " (SELECT   * FROM   (SELECT ap_main_end_date, main_partition_key, ap_main_product_def_id, ap_main_product_def_ver, ap_main_offer_def_id, ap_main_offer_def_ver,  ap_main_order_action_id, main_root_customer_id, ap_main_state, ap.ap_id ap_ap_id, ap.ap_version_id  ap_ap_version_id, ap_main_ap_id, ap_main_version_id,  ap.service_id  comp_service_id, main_customer_id, main_subscriber_id, main_start_date, main_service_type, main_status, main_sub_status, main_service_id,  main_site_id, main_instal_address_id, main_state, ap.ap_id_dominant ap_ap_id_dominant, ap.start_date ap_start_date, ap.STATUS AP_STATUS, ap.item_def_id ap_item_def_id, ap.item_def_ver ap_item_def_ver, ROW_NUMBER () OVER (PARTITION BY ap.ap_id ORDER BY ap.start_date DESC) rn2 FROM   (SELECT * FROM   (SELECT  ap_main.root_customer_id  main_root_customer_id, ap_main.partition_key main_partition_key, ap_main.state ap_main_state, ap_main.ap_id ap_main_ap_id, ap_main.end_date ap_main_end_date, ap_main.offer_def_id ap_main_offer_def_id,  ap_main.offer_def_ver ap_main_offer_def_ver, ap_main.product_def_id ap_main_product_def_id, ap_main.product_def_ver ap_main_product_def_ver, ap_main.ap_version_id ap_main_version_id,  ap_main.order_action_id ap_main_order_action_id, ap_main.customer_id  main_customer_id, ap_main.subscriber_id main_subscriber_id, ap_main.start_date main_start_date,  ap_main.service_type main_service_type, ap_main.status main_status, ap_main.sub_status main_sub_status, ap_main.service_id main_service_id, ap_main.site_id  main_site_id, ap_main.instal_address_id main_instal_address_id,  ap_main.state main_state, ROW_NUMBER () OVER ( PARTITION BY ap_main.ap_id ORDER BY ap_main.start_date DESC ) rn1 FROM tbap_item isid, tbap_partition_keys keys1,  tbap_item ap_main WHERE ";
    /**
     * rn1 <= 1 keeps only the newest version of each main item by start_date. rn2 <= 1 then keeps
     * the newest version of each component that ends on that main item's end_date and starts no
     * later. When two versions share a start_date, ROW_NUMBER keeps just one of them, in no fixed
     * order. There are twelve %s slots, in order: date, entity type, three findStatus values,
     * three mainOperationStatus values, date, three operationStatus values.
     */
    protected static final String PENDING_SERVICE_ID_SQL_EXPRESSION = " (SELECT   * FROM   (SELECT ap_main_end_date, main_partition_key, ap_main_product_def_id, ap_main_product_def_ver, ap_main_offer_def_id, ap_main_offer_def_ver,  ap_main_order_action_id, main_root_customer_id, ap_main_state, ap.ap_id ap_ap_id, ap.ap_version_id  ap_ap_version_id, ap_main_ap_id, ap_main_version_id,  ap.service_id  comp_service_id, main_customer_id, main_subscriber_id, main_start_date, main_service_type, main_status, main_sub_status, main_service_id,  main_site_id, main_instal_address_id, main_state, ap.ap_id_dominant ap_ap_id_dominant, ap.start_date ap_start_date, ap.STATUS AP_STATUS, ap.item_def_id ap_item_def_id, ap.item_def_ver ap_item_def_ver, ROW_NUMBER () OVER (PARTITION BY ap.ap_id ORDER BY ap.start_date DESC) rn2 FROM   (SELECT * FROM   (SELECT  ap_main.root_customer_id  main_root_customer_id, ap_main.partition_key main_partition_key, ap_main.state ap_main_state, ap_main.ap_id ap_main_ap_id, ap_main.end_date ap_main_end_date, ap_main.offer_def_id ap_main_offer_def_id,  ap_main.offer_def_ver ap_main_offer_def_ver, ap_main.product_def_id ap_main_product_def_id, ap_main.product_def_ver ap_main_product_def_ver, ap_main.ap_version_id ap_main_version_id,  ap_main.order_action_id ap_main_order_action_id, ap_main.customer_id  main_customer_id, ap_main.subscriber_id main_subscriber_id, ap_main.start_date main_start_date,  ap_main.service_type main_service_type, ap_main.status main_status, ap_main.sub_status main_sub_status, ap_main.service_id main_service_id, ap_main.site_id  main_site_id, ap_main.instal_address_id main_instal_address_id,  ap_main.state main_state, ROW_NUMBER () OVER ( PARTITION BY ap_main.ap_id ORDER BY ap_main.start_date DESC ) rn1 FROM tbap_item isid, tbap_partition_keys keys1,  tbap_item ap_main WHERE  iSID.end_date >= TO_DATE(%s,'YYYYMMDDHH24MISS') AND iSID.ENTITY_TYPE = %s  AND iSID.status findStatus (%s,%s,%s)  AND ap_main.ap_id = keys1.ap_id AND keys1.ap_id = isid.main_item_id and ConditionForServiceID AND   ap_main.partition_key = keys1.element_partition AND ap_main.state <> 'CA' AND ap_main.status mainOperationStatus (%s,%s,%s) AND  ap_main.end_date >= TO_DATE(%s,'YYYYMMDDHH24MISS') AND  ap_main.main_ind = '1' prodNameCond)  WHERE   rn1 <= 1) ap_main_last, tbap_partition_keys keys2, tbap_item ap WHERE  keys2.ap_id = ap_main_last.ap_main_ap_id AND ap.partition_key = keys2.element_partition  AND ap.main_item_id = ap_main_last.ap_main_ap_id AND ap.state <> 'CA' AND ap.end_date = ap_main_last.ap_main_end_date  AND ap.status operationStatus (%s,%s,%s) AND ap.start_date <= ap_main_last.ap_main_end_date) WHERE   rn2 <= 1) ap_last ";
    /**
     * This must stay equal to PENDING_SERVICE_ID_SQL_EXPRESSION apart from ap_main.state = 'OR'.
     * Both are the inner select followed by their matching EXISTS_ expression.
     */
    protected static final String PENDING_SERVICE_ID_STATE_OR_SQL_EXPRESSION = " (SELECT   * FROM   (SELECT ap_main_end_date, main_partition_key, ap_main_product_def_id, ap_main_product_def_ver, ap_main_offer_def_id, ap_main_offer_def_ver,  ap_main_order_action_id, main_root_customer_id, ap_main_state, ap.ap_id ap_ap_id, ap.ap_version_id  ap_ap_version_id, ap_main_ap_id, ap_main_version_id,  ap.service_id  comp_service_id, main_customer_id, main_subscriber_id, main_start_date, main_service_type, main_status, main_sub_status, main_service_id,  main_site_id, main_instal_address_id, main_state, ap.ap_id_dominant ap_ap_id_dominant, ap.start_date ap_start_date, ap.STATUS AP_STATUS, ap.item_def_id ap_item_def_id, ap.item_def_ver ap_item_def_ver, ROW_NUMBER () OVER (PARTITION BY ap.ap_id ORDER BY ap.start_date DESC) rn2 FROM   (SELECT * FROM   (SELECT  ap_main.root_customer_id  main_root_customer_id, ap_main.partition_key main_partition_key, ap_main.state ap_main_state, ap_main.ap_id ap_main_ap_id, ap_main.end_date ap_main_end_date, ap_main.offer_def_id ap_main_offer_def_id,  ap_main.offer_def_ver ap_main_offer_def_ver, ap_main.product_def_id ap_main_product_def_id, ap_main.product_def_ver ap_main_product_def_ver, ap_main.ap_version_id ap_main_version_id,  ap_main.order_action_id ap_main_order_action_id, ap_main.customer_id  main_customer_id, ap_main.subscriber_id main_subscriber_id, ap_main.start_date main_start_date,  ap_main.service_type main_service_type, ap_main.status main_status, ap_main.sub_status main_sub_status, ap_main.service_id main_service_id, ap_main.site_id  main_site_id, ap_main.instal_address_id main_instal_address_id,  ap_main.state main_state, ROW_NUMBER () OVER ( PARTITION BY ap_main.ap_id ORDER BY ap_main.start_date DESC ) rn1 FROM tbap_item isid, tbap_partition_keys keys1,  tbap_item ap_main WHERE  iSID.end_date >= TO_DATE(%s,'YYYYMMDDHH24MISS') AND iSID.ENTITY_TYPE = %s  AND iSID.status findStatus (%s,%s,%s)  AND ap_main.ap_id = keys1.ap_id AND keys1.ap_id = isid.main_item_id and ConditionForServiceID AND   ap_main.partition_key = keys1.element_partition AND ap_main.state = 'OR' AND ap_main.status mainOperationStatus (%s,%s,%s) AND  ap_main.end_date >= TO_DATE(%s,'YYYYMMDDHH24MISS') AND  ap_main.main_ind = '1' prodNameCond)  WHERE   rn1 <= 1) ap_main_last, tbap_partition_keys keys2, tbap_item ap WHERE  keys2.ap_id = ap_main_last.ap_main_ap_id AND ap.partition_key = keys2.element_partition  AND ap.main_item_id = ap_main_last.ap_main_ap_id AND ap.state <> 'CA' AND ap.end_date = ap_main_last.ap_main_end_date  AND ap.status operationStatus (%s,%s,%s) AND ap.start_date <= ap_main_last.ap_main_end_date) WHERE   rn2 <= 1) ap_last ";
	
    
    /**
     * This is only the WITH block, so text that selects from ap_main_max must follow it. rn <= 1
     * keeps one newest row per ap_id. It has five %s slots: three statuses, a date, then the
     * language.
     */
    protected static final String BY_BO_CUSTOMER_ID_SQL_EXPRESSION = "WITH ap_main_max AS (SELECT   *  FROM   (SELECT   ap_main.*, ap_name.name_text, ROW_NUMBER () OVER (PARTITION BY ap_main.ap_id ORDER BY start_date DESC) rn, ap_obj.element_partition, ap_obj.first_install_date FROM   tbap_item ap_main, tbname ap_name, tbap_obj ap_obj WHERE   ap_main.status mainOperationStatus (%s,%s,%s) AND ap_main.end_date >= TO_DATE (%s, 'YYYYMMDDHH24MISS') AND ap_main.main_ind = '1' AND ap_main.state <> 'CA' AND ap_name.cid = ap_main.product_def_id AND ap_name.pcversion_id = ap_main.product_def_ver AND ap_name.language = %s AND ap_obj.ap_id = ap_main.ap_id) WHERE   rn <= 1)";
   

}
