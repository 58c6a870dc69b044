package mellano.oms.cih.services.assignedproduct;

import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.oms.cih.services.base.CihStatelessServiceBase;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedListSet;
import mellano.ofc.foundation.OpenFilterBase;
import mellano.oms.apcore.ApOwnerReference;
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
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.util.TypedList;
import mellano.oms.gui.GUIResourceBundle;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import com.mellano.cih.common.core.PaginationInfo;
import com.mellano.cih.common.datatypes.AttachmentFilterInfo;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.assignedproduct.lib.SearchAssignedProductOutput;
import com.mellano.cih.services.oms.exceptions.CihRunTimeException;
import com.mellano.cih.services.oms.lib.SearchInfo;
import java.util.ArrayList;
import mellano.ofc.foundation.OpenFilterAttribute;
import mellano.ofc.foundation.OpenFilterAttributeValue;
import mellano.oms.apcore.ApDatetime;
import mellano.oms.api.ui.search.SearchUtility;
import mellano.oms.infra.Factory;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.NativeQuery;
import mellano.oms.oqs.OqsSearchAssignedProductsService;
import mellano.oms.oshooks.ApPartitionHooks;
import com.mellano.cih.services.assignedproduct.lib.SearchAssignedProductHierarchy;
import java.util.Arrays;
import java.util.Date;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.cih.mapping.CihAssignedProductFilter;
import mellano.oms.cih.mapping.CihExternalDatatypesFilter;
import mellano.oms.cih.mapping.CihOmsIntermediateFilter;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.infra.domains.OrderStatusTP;
import mellano.oms.infra.domains.dynamic.DynOrderModeTP;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcDocument;
import com.mellano.cih.common.core.EntityIDBaseAssist;
import com.mellano.cih.common.datatypes.Attachment;
import com.mellano.cih.services.address.lib.PhysicalAddressHeader;
import com.mellano.cih.services.assignedproduct.lib.AssignedPricingReferenceHeader;
import com.mellano.cih.services.assignedproduct.lib.AssignedProductHeader;
import com.mellano.cih.services.assignedproduct.lib.SearchAssignedProduct;
import com.mellano.cih.services.customerprofile.lib.CustomerProfileHeader;
import com.mellano.cih.services.oms.rvt.catalog.name.OrderingCatalogOfferNameRVT;
import com.mellano.cih.services.oms.rvt.catalog.name.OrderingCatalogPricingReferenceNameRVT;
import com.mellano.cih.services.oms.rvt.catalog.name.OrderingCatalogProductNameRVT;
import com.mellano.cih.services.oms.rvt.domain.AssignedProductStateRVT;
import com.mellano.cih.services.oms.rvt.domain.AssignedProductStatusRVT;
import com.mellano.cih.services.oms.rvt.domain.OrderActionStatusRVT;
import com.mellano.cih.services.oms.rvt.domain.OrderActionTypeRVT;
import com.mellano.cih.services.oms.rvt.domain.OrderModeRVT;
import com.mellano.cih.services.oms.rvt.domain.OrderStatusRVT;
import com.mellano.cih.services.order.lib.OrderHeader;
import com.mellano.cih.services.order.lib.OrderID;
import com.mellano.cih.services.orderaction.lib.OrderActionHeader;
import com.mellano.cih.services.orderaction.lib.OrderActionID;
import com.mellano.cih.services.orderingproductcatalog.lib.OPCEntityIDBaseAssist;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogOfferID;
import com.mellano.cih.services.subscription.lib.SubscriptionGroupID;
import mellano.oms.infra.ErrorCode;
import mellano.oms.services.assignedproduct.APEntityNotFoundException;
import mellano.oms.services.assignedproduct.APException;
import mellano.oms.services.datatypes.assignedproduct.OrderingSearchAssignedProductHierarchy;
import java.util.Collection;
import java.util.LinkedList;
import mellano.epi.datamanager.DataMapException;
import mellano.epi.mapping.DataMapper;
import mellano.oms.apcore.ApObjItem;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.services.assignedproduct.SearchAssignedProductOrderingService;
import mellano.oms.services.datatypes.assignedproduct.OrderingAssignedProductRef;
import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.services.assignedproduct.lib.APEnitityIDBaseIDVersionAssist;
import com.mellano.cih.services.assignedproduct.lib.AssignedProductID;
import mellano.epi.util.params.StringHolder;
import mellano.oms.services.assignedproduct.RetrieveAssignedProductHierarchyOrderingService;
import mellano.oms.services.common.CustomerAndAddressInformation;
import mellano.oms.services.datatypes.assignedproduct.OrderingSearchAssignedProduct;
import com.mellano.cih.services.assignedproduct.lib.AssignedProductHierarchyRef;
import com.mellano.cih.services.assignedproduct.lib.RetrieveAssignedProductHierarchyInput;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import com.mellano.cih.services.assignedproduct.lib.AssignedProductRef;
import mellano.oms.cih.services.address.InstallationAddressHelper;
import mellano.oms.infra.domains.dynamic.DynServiceTypeTP;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

/**
 * Overrides the base class's inputMapping, executeImpl and outputMapping hooks, which pass data to
 * one another only through the instance fields below. Several of these fields are filled during a
 * run and never cleared: the cached component list, rootCustomerIDs, addressIDs,
 * criteriaFieldsMapForSortReplacement and includePendingQueryForCondition. An instance therefore
 * carries the state of one search.
 */
public class SearchAssignedProductService extends CihStatelessServiceBase {
	//Init Log
	public static final Log log = LogManagerFactory.get().find(SearchAssignedProductService.class);

		/**
		 * Filter and sort field names as they appear in CihFilterInfo and CihSortInfo. The methods
		 * below repeat these names as string literals rather than using the constants, so renaming
		 * a field means changing both the constant and every literal.
		 */
		protected static final String CUSTOMER_PROFILE_ID = "CustomerProfileID";
	protected static final String SITE_ID = "SiteID";
	protected static final String INSTALLATION_ADDRESS_ID = "InstallationAddressID";
	protected static final String SERVICE_ID = "ServiceID";
	protected static final String MAINSITE_ID = "MainSiteID";
	protected static final String MAININSTALLATION_ADDRESS_ID = "MainInstallationAddressID";
	protected static final String MAINSERVICE_ID = "MainServiceID";
	protected static final String CATALOG_PRODUCT_TYPE = "CatalogProductType";
	/**
	 * Colon-separated output paths that serve as the entity and logical names of in-memory sorts.
	 * The same strings appear in the prepare...SortCriteriaMap methods and in extendDBRecord,
	 * which fills the matching decode columns.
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
	/**
	 * Output path of the order ID. It is used for in-memory sorting only when OrderID is sorted on
	 * without being filtered on, as prepareAllNonDbSortCriteriaMap decides.
	 */
	protected static final String ORDER_ID_DECODE = "ParentAssignedProduct:OrderHeader:OrderID:OrderID";
	protected static final String ORDER_ACTION_ID = "OrderActionID";
	protected static final String SUB_LEVEL_RETURN_IND = "SubLevelReturnInd";
	protected static final String INCLUDE_CEASED_SUB_COMPONENTS = "IncludeCeasedSubComponents";
	protected static final String RESOURCE_VALUE = "ResourceValue";
	protected static final String IS_CASE_SENSITIVE = "IsCaseSensitive";
	/**
	 * Names of the stored native queries. The getQueryNameFor... methods return the same texts,
	 * searchInfo carries the chosen name, and SearchUtility.getQuery loads the query text by that
	 * name.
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
    protected static final String STATUS_OPERATION = "operationStatus";
    protected static final String FIND_STATUS_OPERATION = "findStatus";
    protected static final String ONE_OF = "IN";
    protected static final String COMMENT_STATUS_CONDITION = "comment";
    protected static final String[] statuses = {MAIN_STATUS_OPERATION,STATUS_OPERATION,FIND_STATUS_OPERATION};
    
  //Hints
    protected static final String HINT_WITH_FOR_NAME_ONLY_PLACEHOLDER ="hintWithForNameOnly";
    protected static final String WITH_JOIN_KEYS_FOR_NAME_ONLY_PLACEHOLDER ="withJoinKeysForNameOnly";
    protected static final String HINT_WITH_FOR_NAME_ONLY_EXPRESSION ="/*+ no_merge leading (ap_main keys ap_name) use_nl (ap_main keys ap_name) */";
    protected static final String WITH_JOIN_KEYS_FOR_NAME_ONLY_EXPRESSION =" AND keys.ap_id = ap_main.ap_id ";
    protected static final String HINT_SELECT_FOR_NAME_ONLY_EXPRESSION ="/*+ leading (ap_main_list tbap_partition_keys ap off_name pp_name ci ap_obj) use_nl (ap_main_list tbap_partition_keys ap off_name pp_name ci ap_obj) */ ";
    

    //By Name Requests
    protected static final String WITH_SQL_START_EXPRESSION = " WITH ap_main_list AS (SELECT hintWithForNameOnly distinct ap_main.ap_id, ap_main.ap_version_id, ap_main.customer_id, ap_main.subscriber_id, ap_main.start_date, ap_main.service_type, ap_main.status, ap_main.sub_status, ap_main.service_id, ap_main.site_id, ap_main.instal_address_id, ap_main.state, ap_name.name_text, ap_main.end_date, ap_main.offer_def_id, ap_main.offer_def_ver, ap_main.root_customer_id, keys.element_partition keys_element_partition  FROM tbap_item ap_main, tbname ap_name,TBAP_PARTITION_KEYS keys  WHERE ";
    /**
     * Closing text of the WITH clause: assigned main versions only, a status condition, an open
     * end date and a catalog name in the session language. Its placeholders are three statuses,
     * one date and one language.
     */
    protected static final String WITH_SQL_END_EXPRESSION = " AND ap_main.state = 'AS' AND ap_main.status mainOperationStatus (%s,%s,%s) AND ap_main.end_date >= TO_DATE(%s,'YYYYMMDDHH24MISS') AND ap_main.product_def_id = ap_name.cid  AND ap_main.product_def_ver = ap_name.pcversion_id AND ap_main.main_ind = '1' withJoinKeysForNameOnly AND ap_name.LANGUAGE = %s) ";
    /**
     * EXISTS test that a component item whose service ID matches ConditionForServiceID belongs to
     * the main item, joined through the partition keys table. The generated service condition
     * replaces the ConditionForServiceID token.
     */
    protected static final String SERVICE_ID_COND_SQL = "EXISTS  (SELECT   '1'  FROM   tbap_item isid WHERE iSID.state = 'AS' AND iSID.end_date >= TO_DATE(%s,'YYYYMMDDHH24MISS') AND iSID.ENTITY_TYPE = %s AND iSID.status findStatus (%s,%s,%s)  AND ap_main.ap_id = keys.ap_id and ConditionForServiceID and  ap_main.PARTITION_KEY = KEYS.ELEMENT_PARTITION and KEYS.AP_ID = isid.main_item_id) ";
    /**
     * The tail of the pending derived table. It keeps the latest main version (rn1 <= 1), joins
     * that version's components that share its end date, and keeps the latest version of each
     * component (rn2 <= 1). The getter methods below rebuild the same text, and they are the texts
     * the queries use.
     */
    protected static final String WHERE_FOR_EXISTS_PENDING_SERVICE_ID_SQL_EXPRESSION = " WHERE   rn1 <= 1) ap_main_last, tbap_partition_keys keys2, tbap_item ap WHERE  keys2.ap_id = ap_main_last.ap_main_ap_id AND ap.partition_key = keys2.element_partition  AND ap.main_item_id = ap_main_last.ap_main_ap_id AND ap.state <> 'CA' AND ap.end_date = ap_main_last.ap_main_end_date  AND ap.status operationStatus (%s,%s,%s) AND ap.start_date <= ap_main_last.ap_main_end_date) WHERE   rn2 <= 1) ap_last ";
    protected static final String EXISTS_PENDING_SERVICE_ID_SQL_EXPRESSION_WITHOUT_WHERE = " iSID.end_date >= TO_DATE(%s,'YYYYMMDDHH24MISS') AND iSID.ENTITY_TYPE = %s  AND iSID.status findStatus (%s,%s,%s)  AND ap_main.ap_id = keys1.ap_id AND keys1.ap_id = isid.main_item_id and ConditionForServiceID AND   ap_main.partition_key = keys1.element_partition AND ap_main.state <> 'CA' AND ap_main.status mainOperationStatus (%s,%s,%s) AND  ap_main.end_date >= TO_DATE(%s,'YYYYMMDDHH24MISS') AND  ap_main.main_ind = '1' prodNameCond) ";
    protected static final String EXISTS_PENDING_SERVICE_ID_SQL_EXPRESSION = " iSID.end_date >= TO_DATE(%s,'YYYYMMDDHH24MISS') AND iSID.ENTITY_TYPE = %s  AND iSID.status findStatus (%s,%s,%s)  AND ap_main.ap_id = keys1.ap_id AND keys1.ap_id = isid.main_item_id and ConditionForServiceID AND   ap_main.partition_key = keys1.element_partition AND ap_main.state <> 'CA' AND ap_main.status mainOperationStatus (%s,%s,%s) AND  ap_main.end_date >= TO_DATE(%s,'YYYYMMDDHH24MISS') AND  ap_main.main_ind = '1' prodNameCond)  WHERE   rn1 <= 1) ap_main_last, tbap_partition_keys keys2, tbap_item ap WHERE  keys2.ap_id = ap_main_last.ap_main_ap_id AND ap.partition_key = keys2.element_partition  AND ap.main_item_id = ap_main_last.ap_main_ap_id AND ap.state <> 'CA' AND ap.end_date = ap_main_last.ap_main_end_date  AND ap.status operationStatus (%s,%s,%s) AND ap.start_date <= ap_main_last.ap_main_end_date) WHERE   rn2 <= 1) ap_last ";
    protected static final String EXISTS_PENDING_SERVICE_ID_STATE_OR_SQL_EXPRESSION = " iSID.end_date >= TO_DATE(%s,'YYYYMMDDHH24MISS') AND iSID.ENTITY_TYPE = %s  AND iSID.status findStatus (%s,%s,%s)  AND ap_main.ap_id = keys1.ap_id AND keys1.ap_id = isid.main_item_id and ConditionForServiceID AND   ap_main.partition_key = keys1.element_partition AND ap_main.state = 'OR' AND ap_main.status mainOperationStatus (%s,%s,%s) AND  ap_main.end_date >= TO_DATE(%s,'YYYYMMDDHH24MISS') AND  ap_main.main_ind = '1' prodNameCond)  WHERE   rn1 <= 1) ap_main_last, tbap_partition_keys keys2, tbap_item ap WHERE  keys2.ap_id = ap_main_last.ap_main_ap_id AND ap.partition_key = keys2.element_partition  AND ap.main_item_id = ap_main_last.ap_main_ap_id AND ap.state <> 'CA' AND ap.end_date = ap_main_last.ap_main_end_date  AND ap.status operationStatus (%s,%s,%s) AND ap.start_date <= ap_main_last.ap_main_end_date) WHERE   rn2 <= 1) ap_last ";
    /**
     * Select list of the pending derived table. The inner ROW_NUMBER numbers the versions of each
     * main ap_id by start date, newest first. For versions started at t1 < t2, the t2 row gets rn1
     * = 1 and is the only one kept.
     */
    protected static final String PENDING_SERVICE_ID_SQL_EXPRESSION_INNER_SELECT = " (SELECT   * FROM   (SELECT ap_main_end_date, main_partition_key, ap_main_product_def_id, ap_main_product_def_ver, ap_main_offer_def_id, ap_main_offer_def_ver,  ap_main_order_action_id, main_root_customer_id, ap_main_state, ap.ap_id ap_ap_id, ap.ap_version_id  ap_ap_version_id, ap_main_ap_id, ap_main_version_id,  ap.service_id  comp_service_id, main_customer_id, main_subscriber_id, main_start_date, main_service_type, main_status, main_sub_status, main_service_id,  main_site_id, main_instal_address_id, main_state, ap.ap_id_dominant ap_ap_id_dominant, ap.start_date ap_start_date, ap.STATUS AP_STATUS, ap.item_def_id ap_item_def_id, ap.item_def_ver ap_item_def_ver, ROW_NUMBER () OVER (PARTITION BY ap.ap_id ORDER BY ap.start_date DESC) rn2 FROM   (SELECT * FROM   (SELECT  ap_main.root_customer_id  main_root_customer_id, ap_main.partition_key main_partition_key, ap_main.state ap_main_state, ap_main.ap_id ap_main_ap_id, ap_main.end_date ap_main_end_date, ap_main.offer_def_id ap_main_offer_def_id,  ap_main.offer_def_ver ap_main_offer_def_ver, ap_main.product_def_id ap_main_product_def_id, ap_main.product_def_ver ap_main_product_def_ver, ap_main.ap_version_id ap_main_version_id,  ap_main.order_action_id ap_main_order_action_id, ap_main.customer_id  main_customer_id, ap_main.subscriber_id main_subscriber_id, ap_main.start_date main_start_date,  ap_main.service_type main_service_type, ap_main.status main_status, ap_main.sub_status main_sub_status, ap_main.service_id main_service_id, ap_main.site_id  main_site_id, ap_main.instal_address_id main_instal_address_id,  ap_main.state main_state, ROW_NUMBER () OVER ( PARTITION BY ap_main.ap_id ORDER BY ap_main.start_date DESC ) rn1 FROM tbap_item isid, tbap_partition_keys keys1,  tbap_item ap_main WHERE ";
    protected static final String PENDING_SERVICE_ID_SQL_EXPRESSION = " (SELECT   * FROM   (SELECT ap_main_end_date, main_partition_key, ap_main_product_def_id, ap_main_product_def_ver, ap_main_offer_def_id, ap_main_offer_def_ver,  ap_main_order_action_id, main_root_customer_id, ap_main_state, ap.ap_id ap_ap_id, ap.ap_version_id  ap_ap_version_id, ap_main_ap_id, ap_main_version_id,  ap.service_id  comp_service_id, main_customer_id, main_subscriber_id, main_start_date, main_service_type, main_status, main_sub_status, main_service_id,  main_site_id, main_instal_address_id, main_state, ap.ap_id_dominant ap_ap_id_dominant, ap.start_date ap_start_date, ap.STATUS AP_STATUS, ap.item_def_id ap_item_def_id, ap.item_def_ver ap_item_def_ver, ROW_NUMBER () OVER (PARTITION BY ap.ap_id ORDER BY ap.start_date DESC) rn2 FROM   (SELECT * FROM   (SELECT  ap_main.root_customer_id  main_root_customer_id, ap_main.partition_key main_partition_key, ap_main.state ap_main_state, ap_main.ap_id ap_main_ap_id, ap_main.end_date ap_main_end_date, ap_main.offer_def_id ap_main_offer_def_id,  ap_main.offer_def_ver ap_main_offer_def_ver, ap_main.product_def_id ap_main_product_def_id, ap_main.product_def_ver ap_main_product_def_ver, ap_main.ap_version_id ap_main_version_id,  ap_main.order_action_id ap_main_order_action_id, ap_main.customer_id  main_customer_id, ap_main.subscriber_id main_subscriber_id, ap_main.start_date main_start_date,  ap_main.service_type main_service_type, ap_main.status main_status, ap_main.sub_status main_sub_status, ap_main.service_id main_service_id, ap_main.site_id  main_site_id, ap_main.instal_address_id main_instal_address_id,  ap_main.state main_state, ROW_NUMBER () OVER ( PARTITION BY ap_main.ap_id ORDER BY ap_main.start_date DESC ) rn1 FROM tbap_item isid, tbap_partition_keys keys1,  tbap_item ap_main WHERE  iSID.end_date >= TO_DATE(%s,'YYYYMMDDHH24MISS') AND iSID.ENTITY_TYPE = %s  AND iSID.status findStatus (%s,%s,%s)  AND ap_main.ap_id = keys1.ap_id AND keys1.ap_id = isid.main_item_id and ConditionForServiceID AND   ap_main.partition_key = keys1.element_partition AND ap_main.state <> 'CA' AND ap_main.status mainOperationStatus (%s,%s,%s) AND  ap_main.end_date >= TO_DATE(%s,'YYYYMMDDHH24MISS') AND  ap_main.main_ind = '1' prodNameCond)  WHERE   rn1 <= 1) ap_main_last, tbap_partition_keys keys2, tbap_item ap WHERE  keys2.ap_id = ap_main_last.ap_main_ap_id AND ap.partition_key = keys2.element_partition  AND ap.main_item_id = ap_main_last.ap_main_ap_id AND ap.state <> 'CA' AND ap.end_date = ap_main_last.ap_main_end_date  AND ap.status operationStatus (%s,%s,%s) AND ap.start_date <= ap_main_last.ap_main_end_date) WHERE   rn2 <= 1) ap_last ";
    protected static final String PENDING_SERVICE_ID_STATE_OR_SQL_EXPRESSION = " (SELECT   * FROM   (SELECT ap_main_end_date, main_partition_key, ap_main_product_def_id, ap_main_product_def_ver, ap_main_offer_def_id, ap_main_offer_def_ver,  ap_main_order_action_id, main_root_customer_id, ap_main_state, ap.ap_id ap_ap_id, ap.ap_version_id  ap_ap_version_id, ap_main_ap_id, ap_main_version_id,  ap.service_id  comp_service_id, main_customer_id, main_subscriber_id, main_start_date, main_service_type, main_status, main_sub_status, main_service_id,  main_site_id, main_instal_address_id, main_state, ap.ap_id_dominant ap_ap_id_dominant, ap.start_date ap_start_date, ap.STATUS AP_STATUS, ap.item_def_id ap_item_def_id, ap.item_def_ver ap_item_def_ver, ROW_NUMBER () OVER (PARTITION BY ap.ap_id ORDER BY ap.start_date DESC) rn2 FROM   (SELECT * FROM   (SELECT  ap_main.root_customer_id  main_root_customer_id, ap_main.partition_key main_partition_key, ap_main.state ap_main_state, ap_main.ap_id ap_main_ap_id, ap_main.end_date ap_main_end_date, ap_main.offer_def_id ap_main_offer_def_id,  ap_main.offer_def_ver ap_main_offer_def_ver, ap_main.product_def_id ap_main_product_def_id, ap_main.product_def_ver ap_main_product_def_ver, ap_main.ap_version_id ap_main_version_id,  ap_main.order_action_id ap_main_order_action_id, ap_main.customer_id  main_customer_id, ap_main.subscriber_id main_subscriber_id, ap_main.start_date main_start_date,  ap_main.service_type main_service_type, ap_main.status main_status, ap_main.sub_status main_sub_status, ap_main.service_id main_service_id, ap_main.site_id  main_site_id, ap_main.instal_address_id main_instal_address_id,  ap_main.state main_state, ROW_NUMBER () OVER ( PARTITION BY ap_main.ap_id ORDER BY ap_main.start_date DESC ) rn1 FROM tbap_item isid, tbap_partition_keys keys1,  tbap_item ap_main WHERE  iSID.end_date >= TO_DATE(%s,'YYYYMMDDHH24MISS') AND iSID.ENTITY_TYPE = %s  AND iSID.status findStatus (%s,%s,%s)  AND ap_main.ap_id = keys1.ap_id AND keys1.ap_id = isid.main_item_id and ConditionForServiceID AND   ap_main.partition_key = keys1.element_partition AND ap_main.state = 'OR' AND ap_main.status mainOperationStatus (%s,%s,%s) AND  ap_main.end_date >= TO_DATE(%s,'YYYYMMDDHH24MISS') AND  ap_main.main_ind = '1' prodNameCond)  WHERE   rn1 <= 1) ap_main_last, tbap_partition_keys keys2, tbap_item ap WHERE  keys2.ap_id = ap_main_last.ap_main_ap_id AND ap.partition_key = keys2.element_partition  AND ap.main_item_id = ap_main_last.ap_main_ap_id AND ap.state <> 'CA' AND ap.end_date = ap_main_last.ap_main_end_date  AND ap.status operationStatus (%s,%s,%s) AND ap.start_date <= ap_main_last.ap_main_end_date) WHERE   rn2 <= 1) ap_last ";
	
    
    /**
     * ap_main_max WITH clause that keeps the latest non-cancelled version of each main item with
     * its catalog name, object partition and first install date. Its placeholders are three main
     * statuses, one date and one language. executeImpl builds an identical text inline for the
     * both-states customer query.
     */
    protected static final String BY_BO_CUSTOMER_ID_SQL_EXPRESSION = "WITH ap_main_max AS (SELECT   *  FROM   (SELECT   ap_main.*, ap_name.name_text, ROW_NUMBER () OVER (PARTITION BY ap_main.ap_id ORDER BY start_date DESC) rn, ap_obj.element_partition, ap_obj.first_install_date FROM   tbap_item ap_main, tbname ap_name, tbap_obj ap_obj WHERE   ap_main.status mainOperationStatus (%s,%s,%s) AND ap_main.end_date >= TO_DATE (%s, 'YYYYMMDDHH24MISS') AND ap_main.main_ind = '1' AND ap_main.state <> 'CA' AND ap_name.cid = ap_main.product_def_id AND ap_name.pcversion_id = ap_main.product_def_ver AND ap_name.language = %s AND ap_obj.ap_id = ap_main.ap_id) WHERE   rn <= 1)";
   


/**
 * Searches assigned products. Holds the SQL fragment builders for assigned and
 * pending product searches, the query name lookups, the criteria sets and
 * sort-field maps, and the filter state fields.
 */

    /**
     * Holds the search request criteria.
     */
    protected SelectionCriteria selectionCriteria;

    /**
     * Same as the both-states WITH clause above, except that only versions in state 'OR' are kept.
     * It is used when the customer-only path serves a pending-only search.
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
     * Service-ID EXISTS test for queries that may include pending items. The assignedExpression
     * token is replaced by ASSIGNED_FOR_SERVICE_ID_EXPRESSION for assigned-only searches or by
     * nothing. The text ends in " and ", so another condition must follow it.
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
     * Matches the product name either on the main item's catalog name or on any non-main item of
     * that main item (MAIN_IND = '0'). Placeholder order: language, name pattern, date, entity
     * type, three statuses, name pattern, language. addParamsToQueryByConditions adds values in
     * this order, except for the entity type, which it replaces with the component class list.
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
     * Texts that replace the assignedExpression token so that only assigned ('AS') rows are
     * considered.
     */
    protected static final String ASSIGNED_FOR_SERVICE_ID_EXPRESSION = " iSID.state = 'AS' AND ";
    protected static final String ASSIGNED_FOR_PRODUCT_NAME_EXPRESSION = "IName.state = 'AS' AND";
    protected static final String SERVICE_ID_CONDITION = "serviceIDCondition";
    protected static final String PRODUCT_NAME_CONDITION = "productNameCondition";
    protected static final String ASSIGNED_EXPRESSION = "assignedExpression";

    /**
     * Closes the inner rn1 select, joins the components of the latest main version that have the
     * same end date and are not cancelled, and keeps each component's latest version through rn2.
     * Its only placeholders are the three operationStatus values.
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
     * Conditions of the inner rn1 select. The isid component must match ConditionForServiceID and
     * the main item must be non-cancelled, a main row and still open. Placeholders: date, entity
     * type, three findStatus values, three mainOperationStatus values, date. prodNameCond is later
     * replaced with a product-name condition or removed.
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
     * Service-ID conditions followed by the closing tail, for pending searches over all
     * non-cancelled main versions.
     */
    protected String getEXISTS_PENDING_SERVICE_ID_SQL_EXPRESSION() {
        return getEXISTS_PENDING_SERVICE_ID_SQL_EXPRESSION_WITHOUT_WHERE() +
                getWHERE_FOR_EXISTS_PENDING_SERVICE_ID_SQL_EXPRESSION();
    }

    /**
     * Same as the pending service-ID conditions, except that the main version must be in state
     * 'OR'. Used when only pending products are requested.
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
     * Head of the pending derived table, ending in "WHERE " so that one of the condition fragments
     * above can follow. Its FROM list includes "tbap_item isid,", which the product-name-only path
     * strips because it has no service-ID join.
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

    /**
     * Whole pending derived table for non-cancelled main versions. executeImpl writes it into the
     * first table name of the both-states service-ID query.
     */
    protected String getPENDING_SERVICE_ID_SQL_EXPRESSION() {
        return getPENDING_SERVICE_ID_SQL_EXPRESSION_INNER_SELECT() +
                getEXISTS_PENDING_SERVICE_ID_SQL_EXPRESSION();
    }

    /**
     * Whole pending derived table restricted to main versions in state 'OR'.
     */
    protected String getPENDING_SERVICE_ID_STATE_OR_SQL_EXPRESSION() {
        return getPENDING_SERVICE_ID_SQL_EXPRESSION_INNER_SELECT() +
                getEXISTS_PENDING_SERVICE_ID_STATE_OR_SQL_EXPRESSION();
    }

    /**
     * Overridable query name hooks. extendQuery, getQueryName, executeImpl and isSuitableState
     * compare searchInfo's query name with these, so an override must keep the names distinct from
     * one another.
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

    /**
     * The class name is quoted and written over the first %s of query column 1 in the customer and
     * condition queries.
     */
    protected String getOwnerClassName() {
        return ApOwnerReference.class.getName();
    }

    /**
     * Component type names, loaded once from Queryagent on the first getComponentClassName call
     * and kept for the life of the instance.
     */
    List components = null;
    /**
     * Reset to true at the start of executeImpl. addParamsToQueryByConditions clears it when the
     * partition hooks cannot build a service-ID condition, and the query is then skipped, leaving
     * an empty result.
     */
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
     * Builds an entity-type condition over all component classes. With components A and B and name
     * "iSID" it returns " and iSID.ENTITY_TYPE in ('A','B')". With only A it returns " and
     * iSID.ENTITY_TYPE = 'A'". Callers swap this text in for "AND x.ENTITY_TYPE = %s", or insert
     * it into a column.
     */
    protected String getComponentClassName(String name) {
        String fieldName = " and " + name + ".ENTITY_TYPE";
        StringBuffer names = new StringBuffer();
        if (components == null)
            components = Queryagent.getComponentTmpNames();
        if (components.size() > 1)
            names.append("(");
        Iterator itr_comp = components.iterator();
        while (itr_comp.hasNext()) {
            MdComponentName comp = (MdComponentName) itr_comp.next();
            // After the opening "(" the buffer has length 1, so no comma goes before the first
            // name. With one component there is no "(" and only one pass, so no comma is added
            // either.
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
     * These field initializers call overridable prepare methods while the object is being
     * constructed. A subclass override runs before the subclass's own fields are initialized, so
     * it must not read them.
     */
    private final Set<String> PRIMARY_CRITERIA_SET = preparePrimaryCriteriaSet();
    private final Set<String> CASE_INSENSITIVE_SET = prepareCaseInsensitiveCriteriaSet();
    private final Set<String> COMBINED_PARAMETERS_SET = prepareCombinedParametersSet();

    /**
     * Request sort fields that cannot be sorted in the database, mapped to the output paths used
     * for sorting in memory.
     */
    private Map<String, String> NON_DB_SORT_CRITERIA_MAP = prepareNonDBSortCriteriaMap();

    private Map<String, String> NON_DB_SORT_ADDITIONAL_CRITERIA_MAP = prepareNonDBSortAdditionalCriteriaMap();
    private Map<String, String> NON_DB_DEFAULT_OTHER_SORT_CRITERIA_MAP = prepareOtherSortCriteriaMap();

    /**
     * GUI sort field to server sort field. Starts as an identity entry for CatalogProductName, and
     * executeImpl adds entries for the fast queries, which stay for later runs of the same
     * instance.
     */
    protected Map<String, String> criteriaFieldsMapForSortReplacement = initCriteriafieldsMapForSortReplacement();
    /**
     * handleSubLevelReturnInd uses this set: if every remaining filter key is in it, the result
     * level is forced to top level.
     */
    private final Set<String> TL_PARAMETERS_SET = prepareTLParametersSet();

    /**
     * Maps the GUI sort keys (keys) to the server sort fields (values).
     *
     * @return sort field replacement map
     */
    protected Map<String, String> initCriteriafieldsMapForSortReplacement() {
        // Only an identity entry by default. Subclasses add entries, and executeImpl adds entries
        // before calling replaceSortCriteriaFields.
        Map<String, String> sortCriteriaFieldsMap = new HashMap<String, String>();
        sortCriteriaFieldsMap.put("CatalogProductName", "CatalogProductName");
        return sortCriteriaFieldsMap;
    }

    /**
     * Replaces the GUI sort fields of the selection criteria with the server
     * sort fields from criteriaFieldsMapForSortReplacement.
     */
    protected void replaceSortCriteriaFields() {
        // The CihSortInfo objects are changed in place. dbSortCriteria points to the same array
        // when no in-memory sort exists, so getQuery then sorts on the replaced names. The sort
        // field itself is left unchanged, and only the entity and logical names are set.
        if ((selectionCriteria != null)) {
            CihSortInfo[] cihSortInfo = selectionCriteria.getSortCriteria();
            if (cihSortInfo != null) {
                for (int i = 0; i < cihSortInfo.length; i++) {
                    String guiSortField = cihSortInfo[i].getSortField();
                    if (criteriaFieldsMapForSortReplacement.containsKey(guiSortField)) {
                        String serverSortField = criteriaFieldsMapForSortReplacement.get(guiSortField);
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
        // Called only when an EffectiveSinceDate filter exists. Only the logical name changes, so
        // a request "EffectiveSinceDate > D" becomes a database condition on the end date:
        // products whose end date is after D. Other operators on the same field are left as they
        // are.
        int length = dbFilterCriteria.length;

        for (int i = 0; i < length; i++) {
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
        // validateInput requires at least one of these fields to be filtered with equal or IN. The
        // HashSet's iteration order also sets the order of the field names in the error message.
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
        // Sorting on any of these keys moves the whole sort into memory, using the mapped output
        // path.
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
        // Translations applied only once an in-memory sort is already needed. A key missing from
        // both maps is kept as sent.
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
        // OrderID joins the in-memory sort only when it is sorted on but not filtered on (see
        // prepareAllNonDbSortCriteriaMap).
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
        // setCaseInsensitiveFields reads the CASE_INSENSITIVE_SET field built from this method and
        // clears the case-sensitive flag of matching open filter attributes.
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
        // Each filter on one of these fields becomes an OR of the request's own field and the main
        // item's field (see handleCombinedParameters). The filters are removed from the main
        // filter map.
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
        // Fields that say nothing about sub levels. If the request filters only on these, the
        // search returns top-level products.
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
	 * Created fresh at each executeImpl and replaced by handleMHLevel or handleALLevel.
	 * removeOrderInformationForAS and outputMapping read it.
	 */
	private com.mellano.cih.services.oms.lib.RetrieveAssignedProductHierarchyOutput retrieveAssignedProductHierarchyOutput = null;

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

    /**
     * Sort sent to the database. It is left null when any in-memory sort exists, and getQuery then
     * adds no database sort.
     */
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

/**
 * Filter pre-processing and validation logic for assigned product searches, together with
 * the effective-date query fragments and the accessors for the search state.
 */

	/**
	 * @return the subLevelReturnInd
	 */
	protected String getSubLevelReturnInd() {
		return subLevelReturnInd;
	}
 
	/**
	 * @param subLevelReturnInd the subLevelReturnInd to set
	 */
	protected void setSubLevelReturnInd(String subLevelReturnInd) {
		this.subLevelReturnInd = subLevelReturnInd;
	}
	
	/**
	 * Not-supplied effective date, pending state. The main version must be the latest 'OR' version
	 * still open at the date, the component version the latest 'AS' or 'OR' version still open at
	 * the date, and the pricing (or the component when there is no pricing) must end after the
	 * main start. It has four date placeholders, all filled by extendQuery with the adjusted max
	 * date.
	 */
	private static final String EFFECTIVE_DATE_NOT_SUPPLIED_STATE_OR = 
		" ap_main.END_DATE >= TO_DATE(%s,'YYYYMMDDHH24MISS') " +
		"AND ap_main.START_DATE = ( " +
			"select max(ap_last_ver.START_DATE) " +
			"from TBAP_ITEM ap_last_ver " +
			"where " +
				"ap_last_ver.state = 'OR' " +
				"AND ap_last_ver.AP_ID = ap_main.AP_ID " +
				"AND  ap_last_ver.partition_key = ap_main.partition_key " +
				"and ap_last_ver.END_DATE >= TO_DATE(%s,'YYYYMMDDHH24MISS')) " +
		"AND ap.end_date >= TO_DATE(%s,'YYYYMMDDHH24MISS') " +
		"AND ap.START_DATE = ( " +
			"select max(ap_last_ver.START_DATE) " +
			"from TBAP_ITEM ap_last_ver " +
			"where " +
				"ap_last_ver.STATE IN ('AS', 'OR') " +
				"AND ap_last_ver.AP_ID = ap.AP_ID " +
				"AND  ap_last_ver.partition_key = ap.partition_key " +
				"and ap_last_ver.END_DATE >= TO_DATE(%s,'YYYYMMDDHH24MISS')) " +
		"and NVL(pp.End_Date, ap.End_Date) > ap_main.Start_Date ";
	
	/**
	 * Supplied effective date, pending state. It keeps the same latest-version rules without
	 * end-date bounds and has no placeholders, because the request's own date filter sets the
	 * bound.
	 */
	private static final String EFFECTIVE_DATE_SUPPLIED_STATE_OR = 
		" ap_main.START_DATE = ( " +
			"select max(ap_last_ver.START_DATE) " +
			"from TBAP_ITEM ap_last_ver " +
			"where " +
				"ap_last_ver.state = 'OR' " +
				"AND ap_last_ver.AP_ID = ap_main.AP_ID " +
				"and ap_last_ver.partition_key = ap_main.partition_key ) " +
		"AND ap.START_DATE = ( " +
			"select max(ap_last_ver.START_DATE) " +
			"from TBAP_ITEM ap_last_ver " +
			"where " +
				"ap_last_ver.AP_ID = ap.AP_ID " +
				" and ap_last_ver.partition_key = ap.partition_key " +
				"and ap_last_ver.state IN ('AS', 'OR')) " +
		"and NVL(pp.End_Date, ap.End_Date) > ap_main.Start_Date ";
		
	/**
	 * Not-supplied effective date, both states. The main version is the latest 'AS' or 'OR'
	 * version still open. The pricing version is the latest one started on or before the main
	 * start, or the main start itself when there is no pricing row, because both NVLs fall back to
	 * ap_main.START_DATE. It has four date placeholders.
	 */
	private static final String EFFECTIVE_DATE_NOT_SUPPLIED_STATE_BOTH = 
		" ap_main.END_DATE >= TO_DATE(%s,'YYYYMMDDHH24MISS') " +
		"AND ap_main.START_DATE = ( " +
			"select max(ap_last_ver.START_DATE) " +
			"from TBAP_ITEM ap_last_ver " +
			"where " +
				"ap_last_ver.state IN('AS', 'OR') " +
				"AND ap_last_ver.AP_ID = ap_main.AP_ID " +
				" and ap_main.AP_VERSION_ID >= ap.AP_VERSION_ID " +
				"AND ap_last_ver.partition_key = ap_main.partition_key " +
				"AND ap_last_ver.END_DATE >= TO_DATE(%s,'YYYYMMDDHH24MISS')) " +
		" AND ap.end_date >= TO_DATE(%s,'YYYYMMDDHH24MISS') " + 	
		"AND ap.START_DATE = ( " +
			"select max(ap_last_ver.START_DATE) " +
			"from TBAP_ITEM ap_last_ver " +
			"where ap_last_ver.STATE IN ('AS', 'OR') " +
				"AND ap_last_ver.AP_ID = ap.AP_ID " +
				"AND ap_last_ver.partition_key = ap.partition_key " +
				"and ap_last_ver.END_DATE >= TO_DATE(%s,'YYYYMMDDHH24MISS') ) " +
		"and NVL(pp.START_DATE, ap_main.START_DATE) = NVL(( " +
			"select /*+ index ( PP_LAST_VER , TBAP_ITEM_3ix) */ max(pp_last_ver.START_DATE) " +
			"from TBAP_ITEM pp_last_ver " +
			"where " +
				"pp_last_ver.ap_id_dominant = pp.ap_id_dominant " +
				"AND  pp_last_ver.partition_key = pp.partition_key " +
				"and pp_last_ver.ITEM_DEF_ID = pp_cat.CID " +
				"AND pp_last_ver.ITEM_DEF_VER = pp_cat.PCVERSION_ID " +
				"AND pp_last_ver.START_DATE <= ap_main.START_DATE), ap_main.START_DATE) " +
		"and NVL(pp.End_Date, ap.End_Date) > ap_main.Start_Date ";
		
	/**
	 * Supplied effective date, both states. The component version must be the latest 'AS' or 'OR'
	 * version started on or before the main version's start, and no placeholders are used.
	 */
	private static final String EFFECTIVE_DATE_SUPPLIED_STATE_BOTH =
	 	" ap.START_DATE = ( " +
	 		"select max(ap_last_ver.START_DATE) " +
			"from TBAP_ITEM ap_last_ver " +
			"where " +
				"ap_last_ver.AP_ID = ap.AP_ID " +
				"AND  ap_last_ver.partition_key = ap.partition_key " +
				"and ap_last_ver.state IN ('AS', 'OR') " +
				"AND ap_last_ver.START_DATE <= ap_main.START_DATE) " +
		"and NVL(pp.START_DATE, ap_main.START_DATE) = NVL(( " +
			"select /*+ index ( PP_LAST_VER , TBAP_ITEM_3ix) */ max(pp_last_ver.START_DATE) " +
			"from TBAP_ITEM pp_last_ver " +
			"where " +
				"pp_last_ver.ap_id_dominant = pp.ap_id_dominant " +
				"AND  pp_last_ver.partition_key = pp.partition_key " +
				"and pp_last_ver.ITEM_DEF_ID = pp_cat.CID " +
				"AND pp_last_ver.ITEM_DEF_VER = pp_cat.PCVERSION_ID " +
				"AND pp_last_ver.START_DATE <= ap_main.START_DATE), ap_main.START_DATE) " +
		"and NVL(pp.End_Date, ap.End_Date) > ap_main.Start_Date ";
	/**
	 * Created in inputMapping when the caller supplied none. filterPreProcess sets its query name,
	 * and the fast paths in executeImpl replace that name.
	 */
	protected SearchInfo searchInfo ;
	protected PaginationInfo paginationInfo ;
	protected AttachmentFilterInfo attachmentFilterInfo ;

	/**
	 * Not-supplied effective date, assigned state. It has two date placeholders, both filled with
	 * the adjusted max date. The pricing status must equal the component status, or the two must
	 * be the AC and SU pair in either order. With no pricing row, NVL(pp.STATUS, ap.STATUS) equals
	 * ap.STATUS and both start-date NVLs fall back to ap_main.START_DATE, so the row is kept.
	 */
	protected String getEffectiveDateNotSuppliedStateAS() {
		return " ap_main.END_DATE >= to_date(%s, 'YYYYMMDDHH24MISS') " +
			"and ap.END_DATE >= to_date(%s, 'YYYYMMDDHH24MISS') " +
			"and (NVL(pp.STATUS, ap.STATUS) = ap.STATUS " +
				"or (pp.STATUS = 'AC' and ap.STATUS = 'SU') " +
				"or (pp.STATUS = 'SU' and ap.STATUS = 'AC')) " +
			"and NVL(pp.START_DATE, ap_main.START_DATE) = NVL((" +
				"select /*+ index ( PP_LAST_VER , TBAP_ITEM_3ix) */ max(pp_last_ver.START_DATE) " +
				"from TBAP_ITEM pp_last_ver " +
				"where " +
					"pp_last_ver.ap_id_dominant = pp.ap_id_dominant " +
					"and  pp_last_ver.partition_key = pp.partition_key " +
					"and pp_last_ver.ITEM_DEF_ID = pp_cat.CID " +
					"and pp_last_ver.ITEM_DEF_VER = pp_cat.PCVERSION_ID " +
					"and pp_last_ver.START_DATE <= ap_main.START_DATE), ap_main.START_DATE) ";
	}

	/**
	 * Supplied effective date, assigned state. The component is either the main row itself (same
	 * id, version and partition) or its latest 'AS' version started on or before the main start.
	 * The same pricing status and pricing version rules apply as in the not-supplied form, and
	 * there are no placeholders.
	 */
	protected String getEffectiveDateSuppliedStateAS() {
		return " ((ap.AP_ID = ap_main.AP_ID " +
				"AND ap.AP_VERSION_ID = ap_main.AP_VERSION_ID " +
				"and ap.partition_key = ap_main.partition_key ) " +
			"or ap.START_DATE = ( " +
				"select max(ap_last_ver.START_DATE) " +
				"from TBAP_ITEM ap_last_ver " +
				"where " +
					"ap_last_ver.AP_ID = ap.AP_ID " +
					"and  ap_last_ver.partition_key = ap.partition_key " +
					"and ap_last_ver.state = 'AS' " +
					"and ap_last_ver.START_DATE <= ap_main.START_DATE) " +
			"and (NVL(pp.STATUS, ap.STATUS) = ap.STATUS " +
				"or (pp.STATUS = 'AC' and ap.STATUS = 'SU') " +
				"or (pp.STATUS = 'SU' and ap.STATUS = 'AC')) " +
			"and NVL(pp.START_DATE, ap_main.START_DATE) = NVL((" +
				"select /*+ index ( PP_LAST_VER , TBAP_ITEM_3ix) */ max(pp_last_ver.START_DATE) " +
				"from TBAP_ITEM pp_last_ver " +
				"where " +
					"pp_last_ver.ap_id_dominant = pp.ap_id_dominant " +
					"and pp_last_ver.partition_key = pp.partition_key " +
					"and pp_last_ver.ITEM_DEF_ID = pp_cat.CID " +
					"and pp_last_ver.ITEM_DEF_VER = pp_cat.PCVERSION_ID " +
					"and pp_last_ver.START_DATE <= ap_main.START_DATE), ap_main.START_DATE) ) ";
	}

	/**
	 * Overridable hooks for the pending and both-states effective-date fragments. They return the
	 * static texts above, whose placeholder counts extendQuery relies on.
	 */
	protected String getEffectiveDateNotSuppliedStateOR() {
		return EFFECTIVE_DATE_NOT_SUPPLIED_STATE_OR;
	}

	protected String getEffectiveDateSuppliedStateOR() {
		return EFFECTIVE_DATE_SUPPLIED_STATE_OR;
	}

	protected String getEffectiveDateNotSuppliedStateBO() {
		return EFFECTIVE_DATE_NOT_SUPPLIED_STATE_BOTH;
	}

	protected String getEffectiveDateSuppliedStateBO() {
		return EFFECTIVE_DATE_SUPPLIED_STATE_BOTH;
	}

	public SelectionCriteria getSelectionCriteria() {
		return selectionCriteria;
	}

	public void setSelectionCriteria(SelectionCriteria selectionCriteria) {
		this.selectionCriteria = selectionCriteria;
	}

	public SearchInfo getSearchInfo() {
		return searchInfo;
	}

	public void setSearchInfo(SearchInfo searchInfo) {
		this.searchInfo = searchInfo;
	}

	public PaginationInfo getPaginationInfo() {
		return paginationInfo;
	}

	public void setPaginationInfo(PaginationInfo paginationInfo) {
		this.paginationInfo = paginationInfo;
	}

	public void setAttachmentFilterInfo(AttachmentFilterInfo attachmentFilterInfo) {
		this.attachmentFilterInfo = attachmentFilterInfo;
	}
	
	/**
	 * Copied from searchInfo during inputMapping. When true, setAddressAndCustomerInfo skips
	 * loading customer and address data.
	 */
	protected boolean skipRetrieveCustomerInfo = false;
	protected SearchAssignedProductOutput searchAssignedProductOutput;

	public boolean isSkipRetrieveCustomerInfo() {
		return skipRetrieveCustomerInfo;
	}

	public void setSkipRetrieveCustomerInfo(boolean skipRetrieveCustomerInfo) {
		this.skipRetrieveCustomerInfo = skipRetrieveCustomerInfo;
	}

	public SearchAssignedProductOutput getSearchAssignedProductOutput() {
		return searchAssignedProductOutput;
	}

	public void setSearchAssignedProductOutput(SearchAssignedProductOutput searchAssignedProductOutput) {
		this.searchAssignedProductOutput = searchAssignedProductOutput;
	}
	
	
	/**
	 * Returns the first field, in list order, that has a CONTAINS filter whose first value is
	 * shorter than 3 characters, or null. For example, ServiceID contains "12" returns
	 * "ServiceID". A field without filters is skipped, and only the first value of each filter is
	 * checked.
	 */
	protected String validateSizeField(HashMap<String, List<CihFilterInfo>> filtersHashMap, List<String> feilds)
	{
		for (String feild: feilds)
		{
			List<CihFilterInfo> list = filtersHashMap.get(feild);
			if (list != null)
			{
				for (CihFilterInfo currFilterInfo: list)
				{
					if (currFilterInfo.getFilterOpCode() == CihStringOperator.CONTAINS.getOpCode())
					{
						if (currFilterInfo.getFilterValueList()[0].toString().length() < 3 )
						{
							return feild;
						}
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * validate primary criteria combination
	 * filterOperator= equal or IN
	 * @throws InvalidUsageException 
	 */
	
	protected void validateInput(HashMap<String, List<CihFilterInfo>> filtersHashMap, Set<String> primaryCriteriaSet) 
		throws InvalidUsageException
	{
		// Stops at the first primary field that has an equal or IN filter. A primary field
		// filtered only with another operator, such as CONTAINS, does not satisfy the check.
		boolean primaryCriteriaExists = false;
		for (Iterator<String> it = primaryCriteriaSet.iterator(); it.hasNext();) {
			String fieldName = it.next();
			List<CihFilterInfo> filterInfoList = filtersHashMap.get(fieldName);
			primaryCriteriaExists = checkPrimaryFilterOp(filterInfoList);
			if(primaryCriteriaExists) {
				break;
			}
		}
		
		// The error lists every primary field by its localized name as the single message
		// parameter.
		if(!primaryCriteriaExists) {
			String errorMsg = buildValidationErrorMessage(primaryCriteriaSet);
			List msgParams = new TypedList(String.class);
			msgParams.add(errorMsg);
			IlMessage msg = new IlMessage(1000339, msgParams);
			throw new InvalidUsageException(msg.getMsgText());		}
		
		// validate Minumum Size for ServiceID , CatalogProductName
		List<String> lFeilds = new ArrayList<String>();
		lFeilds.add("ServiceID");
		lFeilds.add("CatalogProductName");
		
		// Runs only after the primary check has passed. The message gets the offending field name.
		String feild = validateSizeField(filtersHashMap, lFeilds);		
		if(feild != null) {			
		      IlMessage msg = new IlMessage(1000479, feild);
	          throw new InvalidUsageException(msg.getMsgText());		
		}
	}
	
	/**
	 * Joins the localized names with ", " in set iteration order and adds no separator after the
	 * last name. Example: fields A, B, C give "A, B, C".
	 */
	protected String buildValidationErrorMessage(Set<String> primaryCriteriaSet) {
		StringBuffer buf = new StringBuffer();
		String separator = ", ";
		for (Iterator<String> it = primaryCriteriaSet.iterator(); it.hasNext();) {
			String fieldName = it.next();
			buf.append(GUIResourceBundle.getProperty(fieldName,IlSession.getSession().getLocale()));
			if(it.hasNext()) {
				buf.append(separator);
			}
		}
		return buf.toString();
	}
	
	/**
	 * A null list, meaning the field is absent, gives false. Any single equal or IN filter in the
	 * list gives true.
	 */
	protected boolean checkPrimaryFilterOp(List<CihFilterInfo> filterInfoList) {
		if(filterInfoList != null) {
			for (Iterator<CihFilterInfo> it = filterInfoList.iterator(); it.hasNext();) {
				CihFilterInfo currFilterInfo = it.next();
				if(currFilterInfo.getFilterOpCode() ==  CihStringOperator.EQUAL.getOpCode() ||
					currFilterInfo.getFilterOpCode() ==  CihStringOperator.IN.getOpCode()) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * execute filter pre processing
	 * 
	 * @param filtersHashMap
	 * @throws CihBaseException
	 */
	protected void filterPreProcess(HashMap<String, List<CihFilterInfo>> filtersHashMap) 
		throws CihBaseException
	{
		// Order matters here. handleProductState may remove OrderID before the OrderID check, so
		// an 'AS' search never sets filterByOrderID. Ceased components are read before the status
		// filters that depend on them. The query name is computed after both flags are known.
		handleProductState(filtersHashMap);
		handleIncludeCeasedSubComponents(filtersHashMap);
		handleSubLevelReturnInd(filtersHashMap);
		if (filtersHashMap.containsKey("OrderID"))
        {
			filterByOrderID = true;
        }
		
		if (filtersHashMap.containsKey("EffectiveSinceDate"))
        {
			filterByEffectiveDate = true;
        }
		
		// Set the name of the query to run
		String queryName = getQueryName();
		searchInfo.setQueryName(queryName);
		
		// Runs last, so ProductStatus is still in the map when handleSubLevelReturnInd checks the
		// remaining keys. ProductStatus is in the top-level set, so it does not prevent a
		// top-level result.
		handleProductStatus(filtersHashMap);
	}
	
	/**
	 * If SubscriptionGroupID exists-> remove CustomerProfileID filter 
	 * Else -> change field CustomerProfileID to the field SubscriptionGroupID.
	 * @param filtersHashMap
	 */
    protected void handleSubscriptionGroupID(HashMap<String, List<CihFilterInfo>> filtersHashMap) {
        
		// Runs before validateInput, so a CustomerProfileID filter counts as the primary
		// SubscriptionGroupID. For example, {CustomerProfileID: [= 5]} becomes
		// {SubscriptionGroupID: [= 5]} with each filter's field renamed. When both are present,
		// the CustomerProfileID filters are dropped.
		boolean isSubscriptionGroupIDExist = filtersHashMap.containsKey("SubscriptionGroupID");
		if(!isSubscriptionGroupIDExist) {
			if (filtersHashMap.containsKey("CustomerProfileID"))
            {
				List<CihFilterInfo> filterInfoList = filtersHashMap.remove("CustomerProfileID");
				if(filterInfoList != null) {
					for (Iterator<CihFilterInfo> it = filterInfoList.iterator(); it.hasNext();) {
						CihFilterInfo currFilterInfo = it.next();
						currFilterInfo.setFilterField("SubscriptionGroupID");
					}
					filtersHashMap.put("SubscriptionGroupID", filterInfoList);
				}
            }
		}
		else {
			if (filtersHashMap.containsKey("CustomerProfileID"))
			{
				filtersHashMap.remove("CustomerProfileID");
			}
		} 
        
    }

	protected void handleProductState(
		HashMap<String, List<CihFilterInfo>> filtersHashMap)
	{
		// Only the first value of the first filter is used, and its operator is ignored. When the
		// filter is absent, productState keeps its current value, which is 'BO' unless changed
		// earlier.
		List<CihFilterInfo> filterInfoList = filtersHashMap.remove("ProductState");
		if(null != filterInfoList) {
			productState = (String)filterInfoList.get(0).getFilterValueList()[0];
		}
		
		// If the client passes ProductState = AS, we ignore the OrderID, OrderActionID and OrderActionType elements.
		if (productState != null && productState.equals("AS")) {
			filtersHashMap.remove("OrderID");
			filtersHashMap.remove("OrderActionID");
			filtersHashMap.remove("OrderActionType");
		}
	}
	
	/**
	 * The value is compared case-insensitively with "true", and any other value clears the flag.
	 * When the filter is absent, the flag keeps its previous value. The filter is removed from the
	 * map either way.
	 */
	protected void handleIncludeCeasedSubComponents(HashMap<String, List<CihFilterInfo>> filtersHashMap) {
		String filterValue = null;
		 List<CihFilterInfo> filterInfoList =filtersHashMap.remove("IncludeCeasedSubComponents");
		 if(null != filterInfoList)
		 {
			filterValue = (String)filterInfoList.get(0).getFilterValueList()[0];
		
		 if(filterValue.toLowerCase().equals("true")) {
			 includeCeasedSubComponents = true;
		 }
		 else {
			 includeCeasedSubComponents = false;
		 }
		 }
	}
	
	/**
	 * Removing the filter keeps ProductStatus out of the main open filter. The status conditions
	 * are added separately, and a DataManagerException becomes a runtime exception.
	 */
	protected void handleProductStatus(HashMap<String, List<CihFilterInfo>> filtersHashMap) 
		throws CihBaseException
	{
		List<CihFilterInfo> filterInfoList = filtersHashMap.remove("ProductStatus");
		if(null != filterInfoList) {
			try {
				productStatusOpenFilter = handleProductStatusOpenFilter(filterInfoList);
			} catch (DataManagerException e) {
				throw new CihRunTimeException(e);
			}
		}
	}


   /**
    * Builds one open filter per status filter, from an array of the MainProductStatus copy, the
    * original ProductStatus filter and, with ceased components, an extra ProductStatus filter on
    * "CE". addProductStatusConditionToQuery reads these entries by position 0, 1 and 2, and
    * calculateProductStatusConditionToQuery reads only position 0.
    */
   protected List<OpenFilterBase> handleProductStatusOpenFilter(List<CihFilterInfo> filterInfoList) throws CihBaseException, DataManagerException
   {
      List<CihFilterInfo> ProductStatusFilterList = new ArrayList<CihFilterInfo>();
      List<OpenFilterBase> ProductStatusOpenFilterList = new ArrayList<OpenFilterBase>();
      Iterator<CihFilterInfo> itr = filterInfoList.iterator();
      while (itr.hasNext())
      {
         CihFilterInfo currFilterInfo = itr.next();
         ProductStatusFilterList = new ArrayList<CihFilterInfo>();
         CihFilterInfo mainApFilter = (CihFilterInfo) Factory.CreateAnon(CihFilterInfo.class);
         mainApFilter.setFilterField("MainProductStatus");
         mainApFilter.setFilterOpCode(currFilterInfo.getFilterOpCode());
         mainApFilter.setFilterValueList(currFilterInfo.getFilterValueList());
         ProductStatusFilterList.add(mainApFilter);
         ProductStatusFilterList.add(currFilterInfo);
         if (includeCeasedSubComponents)
         {
            CihFilterInfo compApFilter = (CihFilterInfo) Factory.CreateAnon(CihFilterInfo.class);
            compApFilter.setFilterField("ProductStatus");
            compApFilter.setFilterOpCode(4);
            compApFilter.setFilterValueList(new String[]{"CE"});
            ProductStatusFilterList.add(compApFilter);
         }
         CihFilterInfo[] IncludeCeasedSubCompArr = (CihFilterInfo[]) ProductStatusFilterList.toArray(new CihFilterInfo[0]);
         ProductStatusOpenFilterList.add(SearchUtility.getFilter(searchInfo, IncludeCeasedSubCompArr, null, null));
      }
      return ProductStatusOpenFilterList;
   }


   /**
    * The requested level comes from the first value of the first filter. It is then forced to top
    * level when every remaining key is a top-level field. For example, keys {SubscriptionGroupID,
    * ProductStatus} give "TL" even if "MH" was asked for, and keys with ServiceID keep the
    * request. An empty map also gives "TL".
    */
   protected void handleSubLevelReturnInd(HashMap<String, List<CihFilterInfo>> filtersHashMap)
   {
      List<CihFilterInfo> filterInfoList = filtersHashMap.remove("SubLevelReturnInd");
      if (null != filterInfoList)
      {
         subLevelReturnInd = (String) filterInfoList.get(0).getFilterValueList()[0] ;
      }
      if (TL_PARAMETERS_SET.containsAll(filtersHashMap.keySet()))
      {
         subLevelReturnInd = "TL";
      }

   }

   /**
    * Must be called after searchInfo's query name is set, because the query text is loaded by that
    * name. Before loading, it adds dbSortCriteria to the open filter.
    */
   protected NativeQuery getQuery() throws CihBaseException, DataManagerException
   {
      // at this point we should enrich the sort.
      SearchUtility.addSortToFilter(searchInfo, openFilter, dbSortCriteria, null);
      return (NativeQuery)SearchUtility.getQuery(searchInfo);
   }

   // Returns the sort criteria whose fields are not in the non DB sort set.
   protected CihSortInfo[] getDBSortCriteria(CihSortInfo[] sortInfo,  Set<String> nonDBSortCriteriaSet)
   {
      List<CihSortInfo> sortInfoList = new ArrayList<CihSortInfo>();
      if (sortInfo != null)
      {
         for (int i = 0; i < sortInfo.length; i++)
         {
            if (!nonDBSortCriteriaSet.contains(sortInfo[i].getSortField()))
            {
               sortInfoList.add(sortInfo[i]);
            }
         }
      }
      return (CihSortInfo[])sortInfoList.toArray(new CihSortInfo[0]);
   }

   /**
    * True when any sort field is a key of the set. A null sort array gives false.
    */
   protected boolean checkNonDBSortCriteria(CihSortInfo[] sortInfo, Set<String> nonDBSortCriteriaSet)
   {
      boolean existNonDBSortCriteria = false;
      if (sortInfo != null)
      {
         for (int i = 0; i < sortInfo.length; i++)
         {
            if (nonDBSortCriteriaSet.contains(sortInfo[i].getSortField()))
            {
               existNonDBSortCriteria = true;
               break;
            }
         }
      }
      return existNonDBSortCriteria;
   }

   /**
    * Looks up the non-database map first, then the other map. For example, a ProductStatus sort
    * becomes a new entry named
    * "ParentAssignedProduct:AssignedProductHeader:ProductStatus:LocalizedValue" with the same
    * direction, while a ServiceID sort is kept unchanged. A null input gives null.
    */
   private CihSortInfo[] getTranslatedSortCriteria(CihSortInfo[] sortInfo, Map<String, String> nonDBSortCriteria,Map<String, String> otherSortCriteria)
   {
      if (sortInfo == null)
      {
         return null;
      }
      List<CihSortInfo> sortInfoList = new ArrayList<CihSortInfo>();
      for (int i = 0; i < sortInfo.length; i++)
      {
         CihSortInfo sortElement = sortInfo[i];
         String sortFieldDecode = ( nonDBSortCriteria.get(sortElement.getSortField()) == null ) ? otherSortCriteria.get(sortElement.getSortField()) :nonDBSortCriteria.get(sortElement.getSortField());
         if (sortFieldDecode != null)
         {
            CihSortInfo transSortInfo = getTranslatedSortElement(sortElement, sortFieldDecode);
            sortInfoList.add(transSortInfo);
         }
         else
         {
            sortInfoList.add(sortElement);
         }
      }
      return (CihSortInfo[])sortInfoList.toArray(new CihSortInfo[0]);
   }

   /**
    * Copies only the direction into a fresh object and sets both entity and logical name to the
    * output path. The original sort field is not carried over.
    */
   protected CihSortInfo getTranslatedSortElement(CihSortInfo sortInfo, String newSortFieldName)
   {
      CihSortInfo newSortInfo = (CihSortInfo) Factory.CreateAnon(CihSortInfo.class);
      newSortInfo.setSortAscOrder(sortInfo.getSortAscOrder());
      newSortInfo.setEntityName(newSortFieldName);
      newSortInfo.setLogicalName(newSortFieldName);
      return newSortInfo;
   }


   /**
    * The given set only has to be non-null. Each attribute's name is tested against the
    * CASE_INSENSITIVE_SET field, and matching attributes become case-insensitive.
    */
   protected void setCaseInsensitiveFields(OpenFilterBase openFilter, Set<String> caseInsensitiveSet)
   {
      ListSet fieldsList = openFilter.getAttributesValuesList();
      if (caseInsensitiveSet != null)
      {
         for (Iterator it = fieldsList.iterator(); it.hasNext(); )
         {
            OpenFilterAttributeValue currField = (OpenFilterAttributeValue) it.next();
            OpenFilterAttribute currAttr = currField.getFilterAttribute();
            if (CASE_INSENSITIVE_SET.contains(currAttr.getName()))
               currAttr.setIsCaseSensitive(false);
         }
      }

   }

   /**
    * Maps the state to a query: 'AS' to the assigned query, 'OR' to the pending query, 'BO' with
    * an order filter to the pending query, and 'BO' alone to the both-states query. Any other
    * state value gives null.
    */
   protected String getQueryName()
   {
      if (productState != null)
      {
         if (productState.equals("AS"))
            return getQueryNameForProductStateAS();
         else if (productState.equals("OR"))
            return getQueryNameForProductStateOR();
         else if (productState.equals("BO") && filterByOrderID)
            return getQueryNameForProductStateOR();
         else if (productState.equals("BO") )
            return getQueryNameForProductStateBO();
      }
      return null;
   }

   // Adds the effective date condition that fits the query of the product state.
   protected void extendQuery(NativeQuery query, SearchInfo searchInfo, boolean filterByEffectiveDate)
   {
      if ( query == null )
         return;

      String queryName = searchInfo.getQueryName();

      if (filterByEffectiveDate == false)
      {
         Date maxDate = ApDatetime.adjustedMaxDate;

         if ( queryName.equals(getQueryNameForProductStateAS()) )
         {
            query.addCondition(getEffectiveDateNotSuppliedStateAS());
            query.addParameter(maxDate);
            query.addParameter(maxDate);
         }
         else if ( queryName.equals(getQueryNameForProductStateOR()) )
         {
            query.addCondition(getEffectiveDateNotSuppliedStateOR());
            query.addParameter(maxDate);
            query.addParameter(maxDate);
            query.addParameter(maxDate);
            query.addParameter(maxDate);
         }
         else if ( queryName.equals(getQueryNameForProductStateBO()) )
         {
            query.addCondition(getEffectiveDateNotSuppliedStateBO());
            query.addParameter(maxDate);
            query.addParameter(maxDate);
            query.addParameter(maxDate);
            query.addParameter(maxDate);
         }
      }
      else
      {
         if ( queryName.equals(getQueryNameForProductStateAS()) )
         {
            query.addCondition(getEffectiveDateSuppliedStateAS());
         }
         else if ( queryName.equals(getQueryNameForProductStateOR()) )
         {
            query.addCondition(getEffectiveDateSuppliedStateOR());
         }
         else if ( queryName.equals(getQueryNameForProductStateBO()) )
         {
            query.addCondition(getEffectiveDateSuppliedStateBO());
         }
      }
      // For the assigned query with a first database sort on CatalogProductName, rows are ordered
      // by main_ind descending first, then by the existing order.
      if ( queryName.equals(getQueryNameForProductStateAS()) && null!=dbSortCriteria && dbSortCriteria.length > 0 && null!=dbSortCriteria[0].getLogicalName() && dbSortCriteria[0].getLogicalName().equals("CatalogProductName") )
         query.setorderBy("ap.main_ind DESC,  " + query.getorderBy());
      return;
   }

   /**
    * Flattens the remaining filter lists into one array. Their order follows the HashMap's
    * iteration order.
    */
   private CihFilterInfo[] filterCriteria(Map<String, List<CihFilterInfo>> filterMap)
   {
      List<CihFilterInfo> filterInfoList = new ArrayList<CihFilterInfo>();

      for (Iterator<List<CihFilterInfo>> it = filterMap.values().iterator(); it.hasNext(); )
      {
         filterInfoList.addAll(it.next());
      }

      return (CihFilterInfo[])filterInfoList.toArray(new CihFilterInfo[0]);
   }

   /**
    * For each combined field, each request filter becomes a two-entry open filter. For example,
    * ServiceID contains "abc" gives [ServiceID contains abc, MainServiceID contains abc]. The
    * request filter is first and the main filter second, as the readers of these filters expect.
    * The fields are removed from the map so the main filter does not apply them again.
    */
   protected  List<OpenFilterBase> handleCombinedParameters(HashMap<String, List<CihFilterInfo>> filtersHashMap, Set<String> combinedParametersSet) throws CihBaseException, DataManagerException
   {
      List<OpenFilterBase> CombinedParametersOpenFilterList = new ArrayList<OpenFilterBase>();
      Iterator<String> it = combinedParametersSet.iterator();
      while (it.hasNext())
      {
         String fieldName = it.next();
         List<CihFilterInfo> filterInfoList = filtersHashMap.remove(fieldName);
         if (null != filterInfoList)
         {
            Iterator<CihFilterInfo> itr = filterInfoList.iterator();
            while (itr.hasNext())
               {
                  CihFilterInfo currFilterInfo = itr.next();
                  CihFilterInfo mainApFilter = (CihFilterInfo) Factory.CreateAnon(CihFilterInfo.class);
                  setFilterFieldName(mainApFilter, fieldName);
                  mainApFilter.setFilterOpCode(currFilterInfo.getFilterOpCode());
                  mainApFilter.setFilterValueList(currFilterInfo.getFilterValueList());
                  List<CihFilterInfo> combinedParametersFilterList = new ArrayList<CihFilterInfo>();
                  combinedParametersFilterList.add(currFilterInfo);
                  combinedParametersFilterList.add(mainApFilter);
                  CihFilterInfo[] combinedParametersArr = (CihFilterInfo[]) combinedParametersFilterList.toArray(new CihFilterInfo[combinedParametersFilterList.size()]);
                  CombinedParametersOpenFilterList.add(SearchUtility.getFilter(searchInfo, combinedParametersArr, null, null));
               }
         }
      }
      return CombinedParametersOpenFilterList;
   }

   /**
    * Maps a combined field to its main item counterpart. CatalogProductName maps to itself, so
    * both entries of its pair name the same field.
    */
   private void setFilterFieldName(CihFilterInfo mainApFilter, String fieldName)
   {
      if (fieldName.equals("SiteID"))
      {
         mainApFilter.setFilterField("MainSiteID");
      }
      else if (fieldName.equals("InstallationAddressID"))
      {
         mainApFilter.setFilterField("MainInstallationAddressID");
      }
      else if (fieldName.equals("ServiceID"))
      {
         mainApFilter.setFilterField("MainServiceID");
      }
      else if (fieldName.equals("CatalogProductName"))
      {
         mainApFilter.setFilterField("CatalogProductName");
      }
   }

   /**
    * Starts from the base non-database sorts and adds the additional ones only when sorted on but
    * not filtered on. For example, sorting by OrderID without an OrderID filter moves the sort
    * into memory, while with an OrderID filter it stays in the database.
    */
   protected Map<String, String> prepareAllNonDbSortCriteriaMap(Map<String, String> nonDBSortCriteria, Map<String, String> additionalNonDBSortCriteria, SelectionCriteria selCriteria)
   {
      Map<String, String> criteriaMap = new HashMap<String, String>();
      criteriaMap.putAll(nonDBSortCriteria);

      for (String criteria : additionalNonDBSortCriteria.keySet())
      {
         boolean existsInFilter = filterNameExistsInFilterCriteria(criteria, selCriteria);
         boolean existsInSort   = filterNameExistsInSortCriteria(criteria, selCriteria);

         if (!existsInFilter && existsInSort)
            criteriaMap.put(criteria, additionalNonDBSortCriteria.get(criteria));
      }

      return criteriaMap;
   }

   /**
    * Returns a copy, so later changes to the result do not touch the field map.
    */
   protected Map<String, String> prepareAllOtherSortCriteriaMap(Map<String, String> otherSortCriteria, SelectionCriteria selCriteria)
   {
      Map<String, String> criteriaMap = new HashMap<String, String>();
      criteriaMap.putAll(otherSortCriteria);

      return criteriaMap;
   }

   /**
    * Reads the original selection criteria, not the processed filter map, so renaming or removing
    * fields during preprocessing does not affect this check.
    */
   private boolean filterNameExistsInFilterCriteria(String fieldName, SelectionCriteria selCriteria)
   {
      boolean exists = false;

      CihFilterInfo[] filters = selCriteria.getFilterCriteria();
      for (int i = 0; i < filters.length; i++)
      {
         CihFilterInfo filter = filters[i];
         if (filter.getFilterField().equals(fieldName))
         {
            exists = true;
            break;
         }
      }

      return exists;
   }

   /**
    * A null sort array means the field is not sorted on.
    */
   private boolean filterNameExistsInSortCriteria(String fieldName, SelectionCriteria selCriteria)
   {
      boolean exists = false;

      CihSortInfo[] sorts = selCriteria.getSortCriteria();
      if (sorts != null)
      {
         for (int i = 0; i < sorts.length; i++)
         {
            CihSortInfo sort = sorts[i];
            if (sort.getSortField().equals(fieldName))
            {
               exists = true;
               break;
            }
         }
      }

      return exists;
   }

   /**
    * Order of steps: validate, rename the customer filter, check the primary criteria, preprocess
    * the control filters, decide between database and in-memory sorting, extract the combined
    * filters, then build the main open filter and the record limit.
    */
   @Override
   protected void inputMapping() throws CihBaseException
   {

      HashMap<String, List<CihFilterInfo>> filtersHashMap = null;

      // validations
      if (selectionCriteria == null)
         throw new InvalidUsageException("The selection criteria object is Null");

      // Groups the filters by field name. When the map is null or empty, none of the steps below
      // run and no open filter is built.
      filtersHashMap = SearchUtility.getMapForFilterInfo(selectionCriteria.getFilterCriteria());
      if ((null != filtersHashMap) && (!filtersHashMap.isEmpty()))
      {

         if (searchInfo == null)
            searchInfo = new SearchInfo();
         handleSubscriptionGroupID(filtersHashMap);
         validateInput(filtersHashMap, PRIMARY_CRITERIA_SET);
         filterPreProcess(filtersHashMap);

         // finding the sort criteria that we need to use in this service execution
         Map<String, String> allNonDB = prepareAllNonDbSortCriteriaMap(NON_DB_SORT_CRITERIA_MAP, NON_DB_SORT_ADDITIONAL_CRITERIA_MAP, selectionCriteria);
         Map<String, String> otherSortCriteria = prepareAllOtherSortCriteriaMap(NON_DB_DEFAULT_OTHER_SORT_CRITERIA_MAP, selectionCriteria);

         // One in-memory sort field moves the whole sort into memory: every sort entry is
         // translated and attached to openFilterForSearch for SearchAssignedProductHierarchy, and
         // dbSortCriteria stays null.
         existNonDBSortCriteria = checkNonDBSortCriteria(selectionCriteria.getSortCriteria(), allNonDB.keySet());
         dbSortCriteria = null;
         if (!existNonDBSortCriteria)
         {
            dbSortCriteria = selectionCriteria.getSortCriteria();
         }
         else
         {
             CihSortInfo[] combinedSortCriteria = getTranslatedSortCriteria(selectionCriteria.getSortCriteria(), allNonDB, otherSortCriteria);
             try
             {
                 openFilterForSearch = SearchUtility.getFilter(searchInfo,  null, combinedSortCriteria, null, SearchAssignedProductHierarchy.class);

             } catch (DataManagerException e)
             {
                 throw new CihRunTimeException(e);
             }

         }

         setSkipRetrieveCustomerInfo(searchInfo.isSkipRetrieveCustomerInfo());

         try
         {
            // The combined fields are removed from the map here, before the remaining filters are
            // flattened into the main open filter.
            combinedParametersOpenFilter = handleCombinedParameters(filtersHashMap, COMBINED_PARAMETERS_SET);
            CihFilterInfo[] dbFilterCriteria = filterCriteria(filtersHashMap);
            // Must run after filterCriteria, since it changes the flattened CihFilterInfo objects
            // that getFilter reads next.
            if (filterByEffectiveDate) {
               replaceEffectiveDateFieldName(dbFilterCriteria);
            }
            openFilter = SearchUtility.getFilter(searchInfo, dbFilterCriteria, null, null);

            // A positive pagination max list size wins. Otherwise the limit is the open filter's
            // max rows.
            if (paginationInfo != null && paginationInfo.getMaxListSize() > 0)
            {
               this.maxRecords = paginationInfo.getMaxListSize();
            }
            else
               maxRecords = openFilter.getMaxRows();

         }
         catch (DataManagerException e)
         {
            throw new CihRunTimeException(e);
         }

      }
   }

   /**
    * Builds the customer and partition key condition for the pending name-only query. An IN value
    * "7,8,9" gives "(ap_main.customer_id, ap_main.partition_key) IN ((%s, %s), (%s, %s), (%s,
    * %s))", and any other operator or a single value gives the equality pair. The values come from
    * getParamsForPendingCustomerIDAndProductName in the same order.
    */
   protected String getCriteriaSqlExpForPendingCriteriaAndProductName(OpenFilterAttributeValue custAttr, String paramName)
   {
      StringBuilder buf = new StringBuilder();
      int size = 1;

      if (custAttr.getOperation().equals("IN"))
      {
         String[] custIDsArr = custAttr.getValueOne().split(",");
         size = custIDsArr.length;
      }

      if (size == 1)
         buf.append("ap_main.customer_id = %s and ap_main.partition_key = %s");
      else
      {
         buf.append("(ap_main.customer_id, ap_main.partition_key) IN (");

         boolean isFirst = true;
         for (int i = 0; i < size; i++)
         {
            if (!isFirst)
               buf.append(", ");
            isFirst = false;
            buf.append("(%s, %s)");

         }
         buf.append(")");
      }

      return buf.toString();
   }

   protected String getCustomerSqlExpForPendingCustomerIDAndProductName(OpenFilterAttributeValue custAttr)
   {
      return getCriteriaSqlExpForPendingCriteriaAndProductName(custAttr, null);
   }


   /**
    * Pairs each customer ID with the partition key that ApPartitionHooks generates for it. For
    * example, IDs [7, 8] with keys "p1,p2" give [7, p1, 8, p2], matching the (%s, %s) pairs. The
    * keys string must have at least as many comma-separated entries as there are IDs.
    */
   private List<String> getParamsForPendingCustomerIDAndProductName(OpenFilterAttributeValue custAttr, String paramName)
   {
      List<String> custIDsList = null;

      if (custAttr.getOperation().equals("IN"))
      {
         custIDsList = Arrays.asList(custAttr.getValueOne().split(","));
      }
      else
      {
         custIDsList = new ArrayList<String>();
         custIDsList.add(custAttr.getValueOne());
      }

      String parKeysStr = ApPartitionHooks.getInstance().generatePartitionKeys(custIDsList, paramName);
      List<String> parKeysList = Arrays.asList(parKeysStr.split(","));
      Iterator<String> custIt = custIDsList.iterator();
      Iterator<String> parIt = parKeysList.iterator();
      List<String> customerAndPartitionParams = new ArrayList<String>();

      while (custIt.hasNext())
      {
         String custID = custIt.next();
         String parKey = parIt.next();

         customerAndPartitionParams.add(custID);
         customerAndPartitionParams.add(parKey);
      }

      return customerAndPartitionParams;
   }

   private List<String> getParamsForPendingCustomerIDAndProductName(OpenFilterAttributeValue custAttr)
   {
      return getParamsForPendingCustomerIDAndProductName(custAttr, "SubscriptionGroupID");
   }

   /**
    * For each main group, sorts the rows into subordinate, pricing and matched maps, then maps the
    * main node. Children are mapped only when something below the main matched. A group with no
    * main configuration row has no main record and is left out.
    */
   private List<SearchAssignedProductHierarchy> lightHierarchyMapping(
          Set<MatchingAP> matchingMainAPs,
          Map<String, OpenFilterAttributeValue> conditions)
   {
      List<SearchAssignedProductHierarchy> SearchAssignedProductHierarchyList = new ArrayList<SearchAssignedProductHierarchy>();

      for (MatchingAP matchingAP : matchingMainAPs)
      {
         matchingAP.fillItemSubordinatesMaps(conditions);
         OqsSearchAssignedProductsService dbMainQueryRecord = matchingAP.getMainItemRecord();
         if(dbMainQueryRecord != null)
         {
            SearchAssignedProductHierarchy searchAP_Hierarchy = mapMainNode(dbMainQueryRecord, conditions);
            if (matchingAP.getMatched().size() > 0)
            {
               searchAP_Hierarchy = mapItemsRecursively(dbMainQueryRecord, searchAP_Hierarchy, matchingAP, conditions);
            }
            SearchAssignedProductHierarchyList.add(searchAP_Hierarchy);
         }
      }

      return SearchAssignedProductHierarchyList;
   }

   /**
    * Maps only the main node of each group, with no children. Pricing names are attached only when
    * the pricing column setting is on.
    */
   private List<SearchAssignedProductHierarchy> lightMapping(Set<MatchingAP> matchingMainAPs)
   {
      List<SearchAssignedProductHierarchy> SearchAssignedProductHierarchyList = new ArrayList<SearchAssignedProductHierarchy>();

      for (MatchingAP matchingMainAP : matchingMainAPs)
      {
         OqsSearchAssignedProductsService dbQueryRecord = getMainItemRecord(matchingMainAP);
         SearchAssignedProductHierarchy searchAP_Hierarchy = mapMainNode(dbQueryRecord, null);
         if (Ilinitializer.isShowPricingColumnInSearchAP())
            mapPricingNode(matchingMainAP.getContainedItems(), searchAP_Hierarchy);

         SearchAssignedProductHierarchyList.add(searchAP_Hierarchy);
      }

      return SearchAssignedProductHierarchyList;
   }

    
    /**
     * Returns the first contained row whose own ID equals its main ID, or null when the group has
     * none.
     */
    private OqsSearchAssignedProductsService getMainItemRecord(MatchingAP matchingMainAP){
    	List<OqsSearchAssignedProductsService> containedItems = matchingMainAP.getContainedItems();
    	OqsSearchAssignedProductsService oqsMainItem = null;
    	for (OqsSearchAssignedProductsService containedItem : containedItems) 
    	if (containedItem.getApID().equals(containedItem.getMainApID())){
    		oqsMainItem = containedItem;
    		break;
    	}
    	return oqsMainItem;
    }
    
    /**
     * A node's children are the rows whose dominant ID is this record's ID. Children on a matched
     * path are expanded recursively and changed in place. Other children only get a parent flag,
     * set when they have configuration rows below them, and their pricing. This node's own pricing
     * is attached last.
     */
    private SearchAssignedProductHierarchy mapItemsRecursively(OqsSearchAssignedProductsService dbQueryRecord, SearchAssignedProductHierarchy searchAP_Hierarchy,
    		MatchingAP matchingAP, Map<String,OpenFilterAttributeValue> conditions){
    	List<SearchAssignedProductHierarchy> SearchAssignedProductHierarchyList = new ArrayList<SearchAssignedProductHierarchy>();
    	boolean containedIsNull = matchingAP.getItemSubordinates().get(dbQueryRecord.getApID()) == null;
    	List<OqsSearchAssignedProductsService> priceItems = null;
    	List<OqsSearchAssignedProductsService>subItems = containedIsNull ? null : matchingAP.getItemSubordinates().get(dbQueryRecord.getApID()).containedItems;
			if(subItems != null){
				searchAP_Hierarchy.getParentAssignedProduct().setParentProduct(true);
            for (OqsSearchAssignedProductsService subItem : subItems) {
                SearchAssignedProductHierarchy searchAPChild_Hierarchy = mapItemNode(subItem, conditions);                
                SearchAssignedProductHierarchyList.add(searchAPChild_Hierarchy);
                
            	if (matchingAP.getMatched().containsKey(subItem.getApID())){
            		mapItemsRecursively(subItem, searchAPChild_Hierarchy, matchingAP, conditions);
            	}
            	else{
            		boolean isParent = matchingAP.getItemSubordinates().get(subItem.getApID()) != null  
            				&& matchingAP.getItemSubordinates().get(subItem.getApID()).containedItems != null;
            				
            		searchAPChild_Hierarchy.getParentAssignedProduct().setParentProduct(isParent);
            		priceItems = (List) matchingAP.getPricingItems().get(subItem.getApID());
            		if (priceItems != null)
            			searchAPChild_Hierarchy = mapPricingNode(priceItems, searchAPChild_Hierarchy);
                }
            }
            
            SearchAssignedProductHierarchy[] SearchAssignedProductHierarchyArr = SearchAssignedProductHierarchyList.toArray(new SearchAssignedProductHierarchy[0]);
            searchAP_Hierarchy.setChildAssignedProductList(SearchAssignedProductHierarchyArr);
		}
			priceItems = (List) matchingAP.getPricingItems().get(dbQueryRecord.getApID());
		if (priceItems != null)
			searchAP_Hierarchy = mapPricingNode(priceItems, searchAP_Hierarchy);
	return searchAP_Hierarchy;
    }

    /**
     * && binds tighter than ||, so the main node matches when the service condition matches the
     * main service ID or the name condition matches the catalog product name.
     */
    private boolean isMatchMain(OqsSearchAssignedProductsService dbQueryRecord,
    		Map<String,OpenFilterAttributeValue> conditions) {
    	
        OpenFilterAttributeValue serviceIDCondition = conditions.get("ServiceID");
        OpenFilterAttributeValue productNameCondition = conditions.get("CatalogProductName");
    	return serviceIDCondition != null &&
    			MatchingAP.isSutableForCondition(dbQueryRecord.getMainServiceID(), serviceIDCondition) ||
        			productNameCondition != null &&
        				MatchingAP.isSutableForCondition(dbQueryRecord.getCatalogProductName(), productNameCondition);
	}
    
    /**
     * For components, the service ID and the pricing-name column are tested. The conditions map
     * must not be null here; only lightHierarchyMapping reaches this method, and it passes a
     * non-null map.
     */
    private boolean isMatchSub(OqsSearchAssignedProductsService dbQueryRecord, Map<String,OpenFilterAttributeValue> conditions) {
        OpenFilterAttributeValue serviceIDCondition = conditions.get("ServiceID");
        OpenFilterAttributeValue productNameCondition = conditions.get("CatalogProductName");
        return serviceIDCondition != null && 
        		MatchingAP.isSutableForCondition(dbQueryRecord.getServiceID(),serviceIDCondition) ||
        		productNameCondition!=null &&
        		MatchingAP.isSutableForCondition(dbQueryRecord.getPricingName(), productNameCondition);
    }

    /**
     * Maps one row to a top-level node. The product status is the status derived from the order
     * details when those exist and are not "N", otherwise the main product status. A derived "PA"
     * reverts to the main status unless the item's pending action is a reestablish.
     */
    protected SearchAssignedProductHierarchy mapMainNode(OqsSearchAssignedProductsService dbQueryRecord, 
    		Map<String,OpenFilterAttributeValue> conditions) {

        SearchAssignedProductHierarchy saph = new SearchAssignedProductHierarchy();
        SearchAssignedProduct searchAP = new SearchAssignedProduct();
        AssignedProductHeader assProdHeader = new AssignedProductHeader();
        // Setting Assigned Product ID
        assProdHeader.setAssignedProductID(CihAssignedProductFilter.apIDVersion2AssignedProductID(dbQueryRecord.getMainApID(), dbQueryRecord.getMainApVerID()));
        // Setting Service ID
        assProdHeader.setServiceID(dbQueryRecord.getMainServiceID());
        // Setting matched
        if(conditions != null && isMatchMain(dbQueryRecord, conditions))
            searchAP.setMatchedProduct(true);
        String status = null;
        // Setting Product Status
        if(dbQueryRecord.getOrderDetails() != null && !dbQueryRecord.getOrderDetails().equals("N")) {        	
        	// Also fills the order and order action headers on searchAP as a side effect.
        	status = mapOrderDetails(dbQueryRecord, searchAP);
        }        
        if(status == null) {
        	status = dbQueryRecord.getMainProductStatus();
        }else if(status.equals("PA")){
        	// unless the order action is Reestablish, use the main product status
        	
        	ApItem product = null;
        	//----------------------------------------------------------------------------
            // check the OA status and determine which Product Status is to be returned
            //----------------------------------------------------------------------------
            ErrorCodeHolder resH = new ErrorCodeHolder();
            // When no currently assigned item exists, the derived "PA" status is kept.
            product = ApController.getCurrentlyAssignedItem(dbQueryRecord.getApID(), resH);
            if (product != null){
	        	String orderDetails = dbQueryRecord.getOrderDetails();
	            String[] orderDetailsFields = orderDetails.split(";");
	        	// The third order-details field is the action type, the same layout
	        	// mapOrderDetails reads.
	        	String orderActionType = orderDetailsFields[2];
	        	ActionTypeTP.ActionType  actionType = (ActionTypeTP.ActionType ) ActionTypeTP.def.findByCode(orderActionType);
	        	if(!OaNameGroup.getInstance().isReestablishOA(actionType))
	        		status =  dbQueryRecord.getMainProductStatus();
            }
        }
        AssignedProductStatusRVT statusRVT = CihOmsIntermediateFilter.strStatus2RVT(status);
        assProdHeader.setProductStatus(statusRVT);
        // Setting  Effective Since Date
        assProdHeader.setEffectiveSinceDate(dbQueryRecord.getMaineffectiveSinceDate());
        // Setting Catalog Offer Name
        OrderingCatalogOfferNameRVT offerNameRVT = new OrderingCatalogOfferNameRVT("OfferID", dbQueryRecord.getCatalogOfferName());
        assProdHeader.setCatalogOfferName(offerNameRVT);
        // Setting AP State
        AssignedProductStateRVT stateRVT = CihOmsIntermediateFilter.assignedProductStateStr2AssignedProductStateRVT(dbQueryRecord.getProductState());
        assProdHeader.setProductState(stateRVT); 
        // Setting current version
        if("AS".equals(dbQueryRecord.getProductState())) {
            assProdHeader.setCurrentVersion(true);
        }
        // Setting Installation Address
        PhysicalAddressHeader addressHeader = createAddressHeader(dbQueryRecord.getInstallationAddressID());
        assProdHeader.setInstallationAddress(addressHeader);
        // Setting Subscription Group ID
        SubscriptionGroupID subscriptionGroupID = new SubscriptionGroupID();
        // The subscription group ID column must hold a decimal integer string; Integer.parseInt
        // throws otherwise.
        subscriptionGroupID.setID(Integer.parseInt(dbQueryRecord.getSubscriptionGroupID()));
        assProdHeader.setSubscriptionGroupID(subscriptionGroupID);
        // Setting Party Name
        String rootCustomerID = dbQueryRecord.getRootCustomerID();
        String rootCustomerName = CihExternalDatatypesFilter.rootCustomerID2PartyName(rootCustomerID);
        assProdHeader.setPartyName(rootCustomerName);
        // Set rootCustomerID
        CustomerProfileHeader custProfileHeader = CihExternalDatatypesFilter.customerProfileIDStr2CustomerProfileHeader(rootCustomerID);
        custProfileHeader.setCustomerName(rootCustomerName);
        assProdHeader.setCustomerProfileHeader(custProfileHeader);
        // Setting Catalog Product Name
        OrderingCatalogProductNameRVT productNameRVT = new OrderingCatalogProductNameRVT("ProductID", dbQueryRecord.getCatalogProductName());
        assProdHeader.setName(productNameRVT);
        // Setting Assigned Offer ID
        assProdHeader.setAssignedOfferID(CihAssignedProductFilter.apid2AssignedOfferID(dbQueryRecord.getApDominantID()));
        // Setting CatalogOfferID
        String cid = dbQueryRecord.getItemOfferDefId();
        int version = dbQueryRecord.getItemOfferDefVer();
        OrderingCatalogOfferID catOffID = new OrderingCatalogOfferID();
        OPCEntityIDBaseAssist.setOPCMasterID(catOffID, cid, String.valueOf(version));
        catOffID.setCatalogOfferID(cid);
        assProdHeader.setCatalogOfferID(catOffID);
        // Setting product type
        assProdHeader.setProductType(CihOmsIntermediateFilter.dynServiceTypeStr2ProductTypeRVT(dbQueryRecord.getMainCatalogProductType()));
        // Setting isTopLevel 
        assProdHeader.setTopLevel(true);
        // Setting initial provisioning date
        assProdHeader.setInitialProvisioningDate(dbQueryRecord.getInitialProvisioningDate());
        //attachments
        setAttachmentHiperLink(assProdHeader, dbQueryRecord);
        searchAP.setAssignedProductHeader(assProdHeader);
        // These flags come straight from the row's computed columns. Pending orders become the
        // strings "yes" or "no".
        if(dbQueryRecord.getIsChildrenExist()) {
            searchAP.setParentProduct(true);
        }
        if (dbQueryRecord.getIsPendingOrdersExist()){
        	searchAP.setHasPendingOrdersInd("yes");
        }else searchAP.setHasPendingOrdersInd("no");
        saph.setParentAssignedProduct(searchAP);
        // Subclasses add extra fields here after the node is complete.
        addAdditionalFieldsHook(saph);
        return saph;
    }
    
    /**
     * Overridable so subclasses can load a lighter or different address header.
     */
    protected PhysicalAddressHeader createAddressHeader(String addressID) {
    	return CihExternalDatatypesFilter.addressID2PhysicalAddressHeaderComplete(addressID);
    }

    /**
     * Component node: carries its own ID, service ID, status, dates and the pricing-name column as
     * its name. Its top-level header holds only the main item's ID and version.
     */
    private SearchAssignedProductHierarchy mapItemNode(OqsSearchAssignedProductsService dbQueryRecord, Map<String,OpenFilterAttributeValue> conditions) {
        SearchAssignedProductHierarchy saph = new SearchAssignedProductHierarchy();
        SearchAssignedProduct searchAP = new SearchAssignedProduct();
        AssignedProductHeader assProdHeader = new AssignedProductHeader();

        AssignedProductHeader topLevelAssProdHeader = new AssignedProductHeader();
        topLevelAssProdHeader.setAssignedProductID(CihAssignedProductFilter.apIDVersion2AssignedProductID(dbQueryRecord.getMainApID(), dbQueryRecord.getMainApVerID()));
        assProdHeader.setTopLevelAssignedProductHeader(topLevelAssProdHeader);

        assProdHeader.setAssignedProductID(CihAssignedProductFilter.apIDVersion2AssignedProductID(dbQueryRecord.getApID(), dbQueryRecord.getApVerID()));
        assProdHeader.setServiceID(dbQueryRecord.getServiceID());
        AssignedProductStatusRVT statusRVT = CihOmsIntermediateFilter.strStatus2RVT(dbQueryRecord.getProductStatus());
        assProdHeader.setProductStatus(statusRVT);
        assProdHeader.setEffectiveSinceDate(dbQueryRecord.geteffectiveSinceDate());
        OrderingCatalogProductNameRVT productNameRVT = new OrderingCatalogProductNameRVT("ComponentID", dbQueryRecord.getPricingName());
        assProdHeader.setName(productNameRVT);
        assProdHeader.setInitialProvisioningDate(dbQueryRecord.getInitialProvisioningDate());
        //attachments
        setAttachmentHiperLink(assProdHeader, dbQueryRecord);
        searchAP.setAssignedProductHeader(assProdHeader);
        if (isMatchSub(dbQueryRecord, conditions)) {
            searchAP.setMatchedProduct(true);
        }
        saph.setParentAssignedProduct(searchAP);
        return saph;
    }
   
    protected void addAdditionalFieldsHook(SearchAssignedProductHierarchy saph) {}
   
    /**
     * Attaches one pricing reference per row, skipping the row whose ID equals its main ID. It
     * replaces any earlier pricing array, and an empty list gives an empty array.
     */
    private SearchAssignedProductHierarchy mapPricingNode(List<OqsSearchAssignedProductsService> dbPricingRecords, SearchAssignedProductHierarchy saph) {
        SearchAssignedProduct searchAP = saph.getParentAssignedProduct();
        List<AssignedPricingReferenceHeader> apPricingRefHeaders = new ArrayList<AssignedPricingReferenceHeader>();
        for (OqsSearchAssignedProductsService oqsSearchAPService : dbPricingRecords) {
            // Avoid to set the main pricing name
            if(!oqsSearchAPService.getMainApID().equals(oqsSearchAPService.getApID())) {
                AssignedPricingReferenceHeader assignedPricingReferenceHeader = new AssignedPricingReferenceHeader();
                OrderingCatalogPricingReferenceNameRVT nameRVT = new OrderingCatalogPricingReferenceNameRVT("PricePlanID", oqsSearchAPService.getPricingName());
                assignedPricingReferenceHeader.setPricingName(nameRVT);
                apPricingRefHeaders.add(assignedPricingReferenceHeader);
            }
        }
        searchAP.setAssignedPricing(new AssignedPricingReferenceHeader[apPricingRefHeaders.size()]);
        apPricingRefHeaders.toArray(searchAP.getAssignedPricing());
        saph.setParentAssignedProduct(searchAP);  
        return saph;
    }
    
    private boolean isAttacmentRequested = false;
    
    public boolean getIsAttacmentRequested(){
    	return isAttacmentRequested;
    }
    
    public void setIsAttacmentRequested(boolean val){
    	isAttacmentRequested = val;
    }
    
    /**
     * Runs only when attachments were requested. All documents of the row's catalog item, loaded
     * with a null language, become attachments that carry only a hyperlink.
     */
    private void setAttachmentHiperLink(AssignedProductHeader assProdHeader, OqsSearchAssignedProductsService dbQueryRecord) {
    	if (!getIsAttacmentRequested()) return; 
		PcCatalogItem catalogItem = PcCatalogItem.getCatalogItemByCidAndVersion(dbQueryRecord.getItemDefID(), dbQueryRecord.getItemDefVer());
		if (catalogItem != null) {
			List<PcDocument> documents = catalogItem.getDocumentsByLanguage(null);
			if (documents != null && !documents.isEmpty()) {
				Attachment[] attachments = new Attachment[documents.size()];
				int i = 0;
				for (PcDocument doc : documents) {
					Attachment attachment = new Attachment();
					attachment.setHyperlink(doc.getHyperlinkVal());
					attachments[i++] = attachment;
				}
				assProdHeader.setAttachments(attachments);
			}
		}
	}


	/**
	 * Order details are semicolon-separated, with at least 12 fields: order action ID, its
	 * reference ID, type, status, application date and required date, then order ID, reference ID,
	 * mode, status, application date and required date. With fewer fields, or a null value, it
	 * returns null and sets nothing.
	 */
	protected String mapOrderDetails(OqsSearchAssignedProductsService dbQueryRecord, SearchAssignedProduct searchAP) {
        String orderDetails = dbQueryRecord.getOrderDetails();
        
        if (orderDetails != null && searchAP != null)
        {
            String[] orderDetailsFields = orderDetails.split(";");
            if (orderDetailsFields != null && orderDetailsFields.length > 11){ //order and OA data are present
                int index = 0;

                String orderActionID = orderDetailsFields[index++];
                String orderActionRefID = orderDetailsFields[index++];
                String orderActionType = orderDetailsFields[index++];
                String oaStatus = orderDetailsFields[index++];
                String orderActionApplDate = orderDetailsFields[index++];
                String orderActionSRD = orderDetailsFields[index++];
                
                String orderID = orderDetailsFields[index++];
                String orderRefID = orderDetailsFields[index++];
                String orderMode = orderDetailsFields[index++];
                String orderStatus = orderDetailsFields[index++];
                String orderApplDate = orderDetailsFields[index++];
                String orderSRD = orderDetailsFields[index];
                
                OrderID cihOrderID = new OrderID();
                EntityIDBaseAssist.setOMSMasterId(cihOrderID,orderID);
                cihOrderID.setOrderID(orderRefID);
                OrderHeader orderHeader = new OrderHeader();
                orderHeader.setOrderID(cihOrderID);
                DynOrderModeTP.DynOrderMode mode = (DynOrderModeTP.DynOrderMode) DynOrderModeTP.findByCode(DynOrderModeTP.DynOrderMode.class, orderMode);
                String decode = mode.getDecode(IlSession.getCurrentSession().getLocale());
                OrderModeRVT modeRVT = new OrderModeRVT(orderMode, decode);
                orderHeader.setOrderMode(modeRVT);
                OrderStatusTP.OrderStatus orderStatusDomain = (OrderStatusTP.OrderStatus) OrderStatusTP.def.findByCode(orderStatus);
                decode = orderStatusDomain.getDecode(IlSession.getCurrentSession().getLocale());
                OrderStatusRVT orderStatusRVT = new OrderStatusRVT(orderStatus, decode);
                orderHeader.setOrderStatus(orderStatusRVT);
                orderHeader.setApplicationDate(DateTime.fromOracleTime(orderApplDate));
                orderHeader.setServiceRequiredDate(DateTime.fromOracleTime(orderSRD));
                searchAP.setOrderHeader(orderHeader);
                
                OrderActionID cihOrderActionID = new OrderActionID();
                EntityIDBaseAssist.setOMSMasterId(cihOrderActionID, orderActionID);
                cihOrderActionID.setOrderActionID(orderActionRefID);
                OrderActionHeader orderActionHeader = new OrderActionHeader();
                orderActionHeader.setOrderActionID(cihOrderActionID);
                ActionTypeTP.ActionType actionType = (ActionTypeTP.ActionType) ActionTypeTP.def.findByCode(orderActionType);
                String actionTypeDecode = actionType.getDecode(IlSession.getSession().getLocale());
                OrderActionTypeRVT type = new OrderActionTypeRVT(orderActionType, actionTypeDecode);
                orderActionHeader.setOrderActionType(type );  
                OrderActionStatusTP.OrderActionStatus orderActionStatus = (OrderActionStatusTP.OrderActionStatus) OrderActionStatusTP.def.findByCode(oaStatus);
                decode = orderActionStatus.getDecode(IlSession.getCurrentSession().getLocale());
                OrderActionStatusRVT orderActionStatusRVT = new OrderActionStatusRVT(oaStatus, decode);
                orderActionHeader.setOrderActionStatus(orderActionStatusRVT);
                orderActionHeader.setApplicationDate(DateTime.fromOracleTime(orderActionApplDate));
                orderActionHeader.setServiceRequiredDate(DateTime.fromOracleTime(orderActionSRD));
                searchAP.setOrderActionHeader(orderActionHeader);
                
                // The status follows the action type: CE for a cease, SU for a suspend, otherwise
                // AC. For a pending ('OR') version it becomes "P" plus the first letter of that
                // code, which is the "PA" case mapMainNode checks.
                String state = dbQueryRecord.getProductState();
                APStatusTP.APStatus status = APStatusTP.AC;
                if(OaNameGroup.getInstance().isCeaseOA(actionType)) {
                    status = APStatusTP.CE;
                }else if(OaNameGroup.getInstance().isSuspendOA(actionType)) {
                    status = APStatusTP.SU;
                }
                if(APStateTP.OR.getCode().equals(state)) {
                    return "P" + status.getCode().charAt(0);
                }else {
                    return status.getCode();
                }
            }
        }
        return null;
    }


    public OpenFilterBase getOpenFilter() {
        return openFilter;
    }
    
	/**
	 * Partition keys are handled first, then the open filter is applied to the query. The flag
	 * tells the partition hook whether its parameters belong to the WITH clause.
	 */
	public void populateFilteredQueryWithPartition(NativeQuery query, boolean addPramToWithStatement) throws DataManagerException, CihBaseException {
		   ApPartitionHooks.handlePartitionKeysForSearchAP(this, addPramToWithStatement);
		   SearchUtility.getFilteredQuery(searchInfo,openFilter, query);
	}    

// Runs the assigned-product search, choosing between customer, service and general query
// variants, then maps the results to the requested sub-level hierarchy.
	
	private boolean includePendingQueryForCondition = true;	

	/**
	 * Picks the query path, runs it, groups the rows and maps them according to subLevelReturnInd.
	 * Each path adds parameters in the exact order of its SQL placeholders.
	 */
	@Override
	protected ErrorCode executeImpl() throws CihBaseException {

		try {

			setDoRunQuery(true);

			retrieveAssignedProductHierarchyOutput = (RetrieveAssignedProductHierarchyOutput) Factory.CreateAnon(RetrieveAssignedProductHierarchyOutput.class);

			List<OrderingSearchAssignedProductHierarchy> orderingSearchAssignedProductHierarchyList = null;

			List<SearchAssignedProductHierarchy> SearchAssignedProductHierarchyList = new ArrayList();

			// Runs before any query is built, so the case-insensitive flags are in place when the
			// filter is turned into SQL.
			setCaseInsensitiveFields(openFilter, CASE_INSENSITIVE_SET);

			long startTime = 0;

			NativeQuery query = null;

			boolean onlyCustomerID = false;
			boolean onlyServiceIDOrName = false;
			boolean isOldQuery = false;
			Map<String, OpenFilterAttributeValue> conditions = null;
			boolean isCombinedParametersEmpty = combinedParametersOpenFilter == null || combinedParametersOpenFilter.size() == 0;
			boolean isAttributeValuesEmpty = openFilter.getAttributesValuesList() == null || openFilter.getAttributesValuesList().size() == 0;

			// The fast queries are skipped when ceased sub components are requested, or when a
			// subclass turns them off.
			final boolean useFastQueries = !includeCeasedSubComponents && isFastQueriesUsed();

			// onlyCustomerID is assigned inside the condition. Because of short-circuit evaluation
			// it stays false when the fast queries are off. It becomes true only when there are no
			// combined filters and the open filter requests only SubscriptionGroupID.
			if (useFastQueries && (onlyCustomerID = isCombinedParametersEmpty && !isAttributeValuesEmpty && openFilter.isRequestedParameterOnly("SubscriptionGroupID"))) {
				startTime = System.currentTimeMillis();

				String oracleMaxDate = DateTime.toOracleTime(ApDatetime.adjustedMaxDate);
				// The customer queries expose these values as main-item columns, so the sorts are
				// renamed before getQuery applies them.
				criteriaFieldsMapForSortReplacement.put("EffectiveSinceDate", "MaineffectiveSinceDate");
				criteriaFieldsMapForSortReplacement.put("InstallationAddressID", "MainInstallationAddressID");
				replaceSortCriteriaFields();

				// Assigned state: one of the two customer queries, chosen by the pricing column
				// setting. Parameters go in first, then the partition keys and filter, which are
				// applied as regular parameters.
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
					// Both states or pending only: the WITH text is chosen by the state. Here the
					// partition and filter parameters are added before the query's own parameters.
					// The order of these two calls decides the order of the placeholder values, so
					// it must match the query text.
					final String withForQuery;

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
					// Both customer variants use the both-states query name. Only the WITH text
					// set above differs between them.
					final String queryName = Ilinitializer.isShowPricingColumnInSearchAP() ? getQueryNameForProductStateBOByCustomerID() : getQueryNameForProductStateBOByCustomerID_WithoutPricing();

					searchInfo.setQueryName(queryName);
					if (log.canLogDebug()) {
						log.debug(queryName);
					}

					query = getQuery();
					query.setWith(withForQuery);

					populateFilteredQueryWithPartition(query, true);
					addParamsToQueryByCustomerID_IncludePO(query, oracleMaxDate);
				}

			} else {

				// Service-ID or product-name fast path. It runs only when no other open-filter
				// criteria exist apart from one partition parameter and CatalogProductName, and
				// combined filters are present.
				if (useFastQueries && !apViewRulesShouldBePerfomed()) {
					List<String> allParamNames = ApPartitionHooks.getInstance().createParamsNamesForSearchAP();
					for (String paramName : allParamNames) {
						Set<String> paramNames = new HashSet<String>();
						paramNames.add(paramName);
						paramNames.add("CatalogProductName");
						if ((isAttributeValuesEmpty || openFilter.isNoOtherRequestedParameter(paramNames)) && !isCombinedParametersEmpty) {
							// Keyed by the attribute name of each combined filter's first value:
							// ServiceID, SiteID, InstallationAddressID or CatalogProductName.
							conditions = getOpenFilterAttributeValuesMap();
							if (!conditions.isEmpty()) {
								OpenFilterAttributeValue serviceIDCondition = conditions.get("ServiceID");
								OpenFilterAttributeValue productNameCondition = conditions.get("CatalogProductName");
								// SiteID or InstallationAddressID alone does not take this path.
								// The loop ends and the general query runs instead.
								if (serviceIDCondition != null || productNameCondition != null) {
                                    onlyServiceIDOrName = true;
									startTime = System.currentTimeMillis();

									// Assigned state: the service-ID query with a WITH clause over
									// assigned items only. Both states: the pending derived table
									// over all non-cancelled main versions. Otherwise: the pending
									// derived table restricted to main state 'OR'. Every write
									// into the table-name array follows a cloneTableNames call,
									// and that order should be kept when editing.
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

									// Same text as WITH_SQL_START_EXPRESSION. Later length checks
									// against the start text tell whether any condition was
									// appended.
									String withExpression = " WITH ap_main_list AS (SELECT hintWithForNameOnly distinct ap_main.ap_id, ap_main.ap_version_id, ap_main.customer_id, ap_main.subscriber_id, ap_main.start_date, ap_main.service_type, " +
											"ap_main.status, ap_main.sub_status, ap_main.service_id, ap_main.site_id, ap_main.instal_address_id, ap_main.state, ap_name.name_text, ap_main.end_date, ap_main.offer_def_id, " +
											"ap_main.offer_def_ver, ap_main.root_customer_id, keys.element_partition keys_element_partition "+
											" FROM tbap_item ap_main, tbname ap_name,TBAP_PARTITION_KEYS keys "+
											" WHERE ";
									
									
									String oracleMaxDate = DateTime.toOracleTime(ApDatetime.adjustedMaxDate);
									
									// Only the assigned path puts the service-ID EXISTS into the
									// WITH clause. The pending paths carry it in their derived
									// table.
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
									
									// Same text as EXISTS_PRODUCT_NAME_SQL_EXPRESSION, matching
									// either the main item's catalog name or a non-main item's
									// name.
									String prodNameExpression = "";
									if (productNameCondition!=null) {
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
									
									
											// Assigned path: only 'AS' name items count. " AND "
											// is added only when the service-ID condition already
											// extended the WITH text.
											if (!includePendingQueryForCondition) {
												 	prodNameExpression= prodNameExpression
													.replace("assignedExpression", "IName.state = 'AS' AND");
												 	if (withExpression.length() > (" WITH ap_main_list AS (SELECT hintWithForNameOnly distinct ap_main.ap_id, ap_main.ap_version_id, ap_main.customer_id, ap_main.subscriber_id, ap_main.start_date, ap_main.service_type, " +
															"ap_main.status, ap_main.sub_status, ap_main.service_id, ap_main.site_id, ap_main.instal_address_id, ap_main.state, ap_name.name_text, ap_main.end_date, ap_main.offer_def_id, " +
															"ap_main.offer_def_ver, ap_main.root_customer_id, keys.element_partition keys_element_partition "+
															" FROM tbap_item ap_main, tbname ap_name,TBAP_PARTITION_KEYS keys "+
															" WHERE ").length())
												 		withExpression = withExpression + " AND ";
													withExpression = withExpression + prodNameExpression;
											} else {
												// Pending path: any item state counts, and " KEYS"
												// becomes " KEYS1" to match the alias in the derived
												// table. For example, "= KEYS.ELEMENT_PARTITION"
												// becomes "= KEYS1.ELEMENT_PARTITION".
												prodNameExpression = " AND " + prodNameExpression
														.replace("assignedExpression", "") ;
												prodNameExpression = prodNameExpression.replace(" KEYS", " KEYS1");
												// Name-only pending search. The SubscriptionGroupID
												// attribute becomes a customer and partition key
												// condition inside the derived table, its values are
												// added first, and it is removed from the open
												// filter so it is not applied twice. The derived
												// table is rebuilt without the isid table, because
												// there is no service-ID join.
												if (serviceIDCondition==null) {
													ListSet newListSet = new TypedListSet(OpenFilterAttributeValue.class);
													newListSet.addAll(openFilter.getAttributesValuesList());
													for (Iterator it=newListSet.iterator();it.hasNext();) {
														final OpenFilterAttributeValue attrVal = (OpenFilterAttributeValue)it.next();
														if (!attrVal.getFilterAttribute().getName().equals("SubscriptionGroupID"))
															continue;
														prodNameExpression = getCriteriaSqlExpForPendingCriteriaAndProductName(attrVal,paramName) +" AND keys1.ap_id = ap_main.ap_id " + prodNameExpression;
														List<String> params = getParamsForPendingCustomerIDAndProductName(attrVal,paramName);
														for (String p : params)
															query.addParameter(p);
														it.remove();
														break;
													}
													openFilter.setAttributesValuesList(newListSet);
													query.cloneTableNames();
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
													// Service ID with name: the name condition fills the
													// prodNameCond token of the derived table already in
													// place.
													query.cloneTableNames();
													query.gettableNames()[0] =query.gettableNames()[0].replace("prodNameCond", prodNameExpression);
												}
											}
										}	else if (includePendingQueryForCondition) {
											query.cloneTableNames();
											query.gettableNames()[0] =query.gettableNames()[0].replace("prodNameCond", "");
										}
									
									// Pending paths: the parameters for the derived table are
									// added first, then the partition keys. The filter aliases are
									// adjusted for the ap_last derived table, and the filter is
									// applied.
									if (includePendingQueryForCondition) {
												addParamsToQueryByConditions(query, oracleMaxDate, conditions);
												ApPartitionHooks.handlePartitionKeysForSearchAP(this, false);
												OpenFilterAttributeValue.updateAttributeAlias("ap_last", "main_", openFilter);
												SearchUtility.getFilteredQuery(searchInfo, openFilter, query);
									}
									// Assigned path with a condition in the WITH text: the closing
									// text is appended. An equality or IN service condition gets
									// no hint and a LIKE-type condition gets no_merge. A name-only
									// search gets the leading/use_nl hint, the keys join, and a
									// hint in front of the main select's first column.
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
										withExpression = withExpression.replace("hintWithForNameOnly", "/*+ no_merge leading (ap_main keys ap_name) use_nl (ap_main keys ap_name) */")
										.replace("withJoinKeysForNameOnly", " AND keys.ap_id = ap_main.ap_id ")
										;
										query.cloneTableNames();
										query.getcolumnNames()[0] = "/*+ leading (ap_main_list tbap_partition_keys ap off_name pp_name ci ap_obj) use_nl (ap_main_list tbap_partition_keys ap off_name pp_name ci ap_obj) */ " + query.getcolumnNames()[0];
									}
									// Assigned path: the WITH text must be set before the
									// partition hook and addParamsToQueryByConditions, which read
									// and extend it.
									query.setWith(withExpression);
									populateFilteredQueryWithPartition(query, true);
									addParamsToQueryByConditions(query, oracleMaxDate, conditions);
									}
									// The first break ends the loop once a service or name
									// condition has been handled. The second ends it whenever
									// conditions exist, so later parameter names are tried only
									// while no combined condition is found.
									break;
								}
								break;
							}
						}
					}
				}

				// General query: three language parameters, the partition keys and filter, the
				// effective-date condition, the OR conditions of the combined filters, then the
				// status conditions, in that order.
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

			// The price plan table swap applies only to the general query, whose where clause
			// contains the table and index names being replaced.
			if (ApController.getExtendedPricePlan() && isOldQuery) {
				replaceApItemWithApPricePlan(query);
			}

			Collection<OqsSearchAssignedProductsService> dbRecords = new LinkedList();
			// When a condition could not be built, the query is skipped and the empty record list
			// is used.
			if (isDoRunQuery()) {
				try {
					// The after-hook runs in finally, so it is called even when the query throws.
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

			// Top level: a customer-only search groups the rows by main ID and maps them lightly,
			// collecting customer and address IDs while grouping. Any other search groups by main
			// ID and version and builds each hierarchy through the ordering service at level 0. In
			// every branch the customer and address data is loaded before mapping.
			if ("TL".equals(subLevelReturnInd)) {

				if (!onlyCustomerID) {
					processedMatchingAPSet = getMultiVersionMainMatchingAPList(results, maxRecords, false);
					orderingSearchAssignedProductHierarchyList = buildOrderingSearchAssignedProductHierarchyList(processedMatchingAPSet, filterByOrderID, 0L, false, true, productState, rootCustomerIDs, addressIDs);
					setAddressAndCustomerInfo(rootCustomerIDs, addressIDs);
					SearchAssignedProductHierarchyList = handleMapping(orderingSearchAssignedProductHierarchyList, subLevelReturnInd);

				} else {// no ranking and filtering, only subscription_group_id
					processedMatchingAPSet = getDistinctMainMatchingAPList(results, maxRecords, true);
					setAddressAndCustomerInfo(rootCustomerIDs, addressIDs);
					SearchAssignedProductHierarchyList = lightMapping(processedMatchingAPSet);
				}
				SearchAssignedProductHierarchy[] SearchAssignedProductHierarchyArr = (SearchAssignedProductHierarchy[]) SearchAssignedProductHierarchyList.toArray(new SearchAssignedProductHierarchy[0]);
				retrieveAssignedProductHierarchyOutput.setAssignedProductHierarchies(SearchAssignedProductHierarchyArr);

			} else if ("MP".equals(subLevelReturnInd)) {
				processedMatchingAPSet = processQueryResultsForMPLevel(results, maxRecords);
				orderingSearchAssignedProductHierarchyList = buildOrderingSearchAssignedProductHierarchyList(processedMatchingAPSet, filterByOrderID, 1L, false, true, productState, rootCustomerIDs, addressIDs);
				setAddressAndCustomerInfo(rootCustomerIDs, addressIDs);
				SearchAssignedProductHierarchyList = handleMapping(orderingSearchAssignedProductHierarchyList, subLevelReturnInd);
				SearchAssignedProductHierarchy[] SearchAssignedProductHierarchyArr = (SearchAssignedProductHierarchy[]) SearchAssignedProductHierarchyList.toArray(new SearchAssignedProductHierarchy[0]);
				retrieveAssignedProductHierarchyOutput.setAssignedProductHierarchies(SearchAssignedProductHierarchyArr);

			} else if ("MH".equals(subLevelReturnInd)) {

					// A service or name fast search is mapped from its own rows: main nodes only
					// when the subscription-level setting is on, otherwise the matched paths. Any
					// other search goes through handleMHLevel.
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

			// Arrays.asList gives a view of the output array, so sortAllFields reorders the output
			// itself.
			if (existNonDBSortCriteria) {
				List<SearchAssignedProductHierarchy> hierh = Arrays.asList(retrieveAssignedProductHierarchyOutput.getAssignedProductHierarchies());
				SearchUtility.sortAllFields(hierh, openFilterForSearch);
			}

			// Runs for every level, after any sorting, and only on the top-level nodes.
			removeOrderInformationForAS();
			return ErrorCode.successCN;
		} catch (DataManagerException e) {
			throw new CihRunTimeException(e.getMessage());
		} catch (APEntityNotFoundException e) {
			// A missing item is reported as invalid usage, while other data and AP errors become
			// runtime exceptions carrying only the message.
			throw new InvalidUsageException(e.getMessage());
		} catch (APException e) {
			throw new CihRunTimeException(e.getMessage());
		}

	}


    /**
     * Loads customer and address data into the mapper contexts unless the request asked to skip
     * it.
     */
    protected void setAddressAndCustomerInfo(List rootCustomerIDs, List addressIDs)
    {
        if (!this.isSkipRetrieveCustomerInfo()) {
            setAddressAndCustomerInformationMapContext(rootCustomerIDs, addressIDs);
        }
    }

    /**
     * Empty hooks for subclasses, called before and after the query runs.
     */
    protected void onAfterExecutinQuery(NativeQuery query)
    {

    }

    protected void onBeforeExecutinQuery(NativeQuery query)
    {

    }

    /**
     * Renames only the first table named exactly "TBAP_ITEM pp". It also rewrites the index hint
     * and the pricing-version subquery table inside the where clause.
     */
    private void replaceApItemWithApPricePlan(NativeQuery query)
    {
        for (int i = 0; i < query.gettableNames().length; i++)
        {
            if (query.gettableNames()[i].equals("TBAP_ITEM pp"))
            {
                query.gettableNames()[i] = "TBAP_PRICE_PLAN pp";
                break;
            }
        }
        String whereClause = query.getwhereClause();
        whereClause = whereClause.replace("TBAP_ITEM_3ix", "TBAP_PRICE_PLAN_3ix");
        whereClause = whereClause.replace("TBAP_ITEM pp_last_ver", "TBAP_PRICE_PLAN pp_last_ver");
        query.setwhereClause(whereClause);
    }

    /**
     * The request said assigned top-level nodes carry no order data, so their order and order
     * action headers are cleared even when a mapper filled them.
     */
    protected void removeOrderInformationForAS()
    {
        // Parsing retrieveAssignedProductHierarchyOutput to find out if the SAP is AS + order info exists
        // if so the order info will be deleted
        SearchAssignedProductHierarchy[] assignedProductArr = this.retrieveAssignedProductHierarchyOutput.getAssignedProductHierarchies();
        int saplength = assignedProductArr.length;
        for (int i = 0; i < saplength; i++)
        {
            SearchAssignedProduct sap = assignedProductArr[i].getParentAssignedProduct();
            if (sap.getAssignedProductHeader().getProductState().getValueAsString().equals("AS"))
            {
                sap.setOrderActionHeader(null);
                sap.setOrderHeader(null);
            }
        }
    }

    /**
     * All-levels search: rows are grouped by main product, and every matched item is sent to the
     * retrieve service as its own root. Match flags, order headers and current-version flags are
     * then set on the returned trees. With no rows it returns an output holding an empty array.
     */
    private RetrieveAssignedProductHierarchyOutput handleALLevel(List<OqsSearchAssignedProductsService> queryResults, int maxRecords, String subLevelReturnInd,
                                                                 OrderingContext orderingContext, PaginationInfo paginationInfo,
                                                                 boolean includeCeasedSubComponents, boolean filterByOrderID,
                                                                 String productState)
            throws CihBaseException,
            APEntityNotFoundException,
            DataManagerException
    {

        RetrieveAssignedProductHierarchyOutput rapho = (RetrieveAssignedProductHierarchyOutput) Factory.CreateAnon(RetrieveAssignedProductHierarchyOutput.class);

        SearchAssignedProductHierarchy[] searchAssignedProductHierarchyArr = null;
        List<SearchAssignedProductHierarchy> saphList = new ArrayList<SearchAssignedProductHierarchy>();

        if (queryResults != null && !queryResults.isEmpty())
        {
            HashMap<MatchingAP, Set<MatchingAP>> processMatchingAPHashMap = null;
            Set<MatchingAP> processedMatchingAPSet = null;

            processMatchingAPHashMap = getMatchingAPList(queryResults, maxRecords);

            processedMatchingAPSet = processMatchingAPHashMap.keySet();

            // This call reads the service's own fields rather than this method's parameters of the
            // same names.
            rapho = callRetrieveAssignedProductHierarchyService(this.subLevelReturnInd, getOrderingContext(), this.paginationInfo,
                    this.includeCeasedSubComponents, this.filterByOrderID,
                    processedMatchingAPSet, null);

            searchAssignedProductHierarchyArr = rapho.getAssignedProductHierarchies();
            saphList = Arrays.asList(searchAssignedProductHierarchyArr);

            setIsMatchedProductRecursively(processMatchingAPHashMap, saphList);
            // Order and order action headers are populated only for ordering states
            handleOrderAndOAMapping(saphList, productState);

            setCurrentVersion(saphList);

            SearchAssignedProductHierarchy[] SearchAssignedProductHierarchyArr = saphList.toArray(new SearchAssignedProductHierarchy[0]);
            rapho.setAssignedProductHierarchies(SearchAssignedProductHierarchyArr);

            return rapho;

        }

        searchAssignedProductHierarchyArr = saphList.toArray(new SearchAssignedProductHierarchy[0]);
        rapho.setAssignedProductHierarchies(searchAssignedProductHierarchyArr);
        return rapho;
    }

    /**
     * Only for pending or both states. Each top-level node's item is loaded, and only a main item
     * that has an order action gets order and order action headers mapped from its action and
     * order.
     */
    private void handleOrderAndOAMapping(List<SearchAssignedProductHierarchy> saphList, String productState) throws APEntityNotFoundException, DataManagerException
    {
        if ("BO".equals(productState) || "OR".equals(productState))
        {
            Iterator<SearchAssignedProductHierarchy> it = saphList.iterator();
            while (it.hasNext())
            {
                SearchAssignedProductHierarchy saph = it.next();
                AssignedProductID apID = saph.getParentAssignedProduct().getAssignedProductHeader().getAssignedProductID();
                String apIDStr = APEnitityIDBaseIDVersionAssist.getAPID(apID);
                String apIDVerStr = APEnitityIDBaseIDVersionAssist.getAPVersionID(apID);
                MatchingAP matchingAP = new MatchingAP(apIDStr, apIDVerStr);
                ApItem apItem = getApItemByMatchingAP(matchingAP);
                // order/OA info is returned only for a main item that has an order action
                if(apItem.isMain() && null!=apItem.getOrderActionVal())
                {
                    OmOrderAction omOrderAction = apItem.getOrderActionVal();
                    OrderActionHeader orderActionHeader = handleOAMapping(omOrderAction);
                    saph.getParentAssignedProduct().setOrderActionHeader(orderActionHeader);
                    OmOrder order = omOrderAction.getorder();
                    OrderHeader orderHeader = handleOrderMapping(order);
                    saph.getParentAssignedProduct().setOrderHeader(orderHeader);
                }
            }
        }
    }

    private OrderActionHeader handleOAMapping(OmOrderAction omOrderAction) throws DataMapException
    {
        OrderActionHeader orderActionHeader = new OrderActionHeader();
        DataMapper.map(IlSession.getSession(), omOrderAction, orderActionHeader);
        return orderActionHeader;
    }

    private OrderHeader handleOrderMapping(OmOrder order) throws DataMapException
    {
        OrderHeader orderHeader = new OrderHeader();
        DataMapper.map(IlSession.getSession(), order, orderHeader);
        return orderHeader;
    }

    /**
     * Loads the item by ID and version and sets its context: an assigned version uses its own
     * start date, a pending version uses its order action. A missing item throws
     * APEntityNotFoundException with the item's details.
     */
    protected ApItem getApItemByMatchingAP( MatchingAP requierdMatchingAP) throws APEntityNotFoundException, DataManagerException
    {
        ApItem item = ApObjItem.queryByPrimaryKey(requierdMatchingAP.getApId(), requierdMatchingAP.getApVersion());
        if (null != item)
        {
            if (item.getVersionStateVal() == APStateTP.AS)
            {
                item.setContext(null, item.getStartDateVal(), true);
            } else if (item.getVersionStateVal() == APStateTP.OR)
            {
                item.setOrderActionContext(item.getOrderActionVal());
            }
        } else
        {
            OrderingAssignedProductRef itemRef = new OrderingAssignedProductRef(requierdMatchingAP.getApId(), requierdMatchingAP.getApVersion());
            throw new APEntityNotFoundException("item " + itemRef.getApItemDetails() + " was not found.", itemRef);
        }
        return item;
    }


    /**
     * Maps each ordering hierarchy to the CIH type and sets the current-version flag. At matching
     * product level it also fills the top-level and parent headers from the matched product's main
     * and parent items.
     */
    private List<SearchAssignedProductHierarchy> handleMapping(List<OrderingSearchAssignedProductHierarchy> orderingSearchAssignedProductHierarchyList, String subLevelReturnInd) throws APEntityNotFoundException, DataManagerException
    {
        List<SearchAssignedProductHierarchy> SearchAssignedProductHierarchyList = new ArrayList<SearchAssignedProductHierarchy>();

        Iterator<OrderingSearchAssignedProductHierarchy> it = orderingSearchAssignedProductHierarchyList.iterator();
        while (it.hasNext())
        {
            OrderingSearchAssignedProductHierarchy osaph = it.next();
            SearchAssignedProductHierarchy saph = new SearchAssignedProductHierarchy();
            DataMapper.map(IlSession.getSession(), osaph, saph);
            setCurrentVersion(saph);

            if ("MP".equals(subLevelReturnInd))
            {
                MatchingAP matchingAPTL = new MatchingAP(osaph.getmatchedProduct().getMainProduct().getAPId(), osaph.getmatchedProduct().getMainProduct().getVersionIdVal());
                MatchingAP matchingAPParent = null;
                ApItem parApItem = osaph.getmatchedProduct().getParentProduct();
                if (null != parApItem)
                {
                    String parApID = parApItem.getAPId();
                    String parApVer = parApItem.getVersionIdVal();
                    matchingAPParent = new MatchingAP(parApID, parApVer);
                }

                populateTLAndParentInformation(matchingAPTL, matchingAPParent, saph);
            }
            SearchAssignedProductHierarchyList.add(saph);
        }
        return SearchAssignedProductHierarchyList;
    }


// Adding OM Parameters

    protected void addParamsToQuery(NativeQuery query)
    {
        String lng = IlSession.getSession().getLocale().getLanguage().toUpperCase();
        query.addParameter(lng);
        query.addParameter(lng);
        query.addParameter(lng);
    }

    /**
     * The status tokens are rewritten first, so the placeholder counts are final. WITH values
     * follow: main statuses, date, language. With the pricing column, component statuses twice,
     * the date and the language are added, then one more language.
     */
    protected void addParamsToQueryByCustomerID_IncludePO( NativeQuery query, String date)
    {

        Map statuses = calculateProductStatusConditionToQuery(query, productStatusOpenFilter);
        Object mainStatusCondition = statuses.get("mainOperationStatus");
        Object compStatusCondition = statuses.get("operationStatus");

        String lng = IlSession.getSession().getLocale().getLanguage().toUpperCase();

        handleIn(query,mainStatusCondition,true);
        query.addWithParameter(date);

        query.addWithParameter(lng);

        // pricing columns need the component status condition parameters
        if ( Ilinitializer.isShowPricingColumnInSearchAP())
        {
            handleIn(query,compStatusCondition);
            handleIn(query,compStatusCondition);
            query.addParameter(date);
            query.addParameter(lng);
        }

        query.addParameter(lng);

        // Writes the quoted owner class over the %s of column 1.
        query.getcolumnNames()[1] = query.getcolumnNames()[1].replace("%s", "\'" + this.getOwnerClassName() + "\'");


        String className = this.getComponentClassName("child");

        // String.replace inserts the component class condition after every "1" in column 3. The
        // contains check stops a second insertion when the same query object is reused.
        if (!query.getcolumnNames()[3].contains(className))//check for performance
        {
            query.getcolumnNames()[3] = query.getcolumnNames()[3].replace("1", "1" + className);
        }
    }

    /**
     * Assigned customer query: main statuses, date, then two languages, all as regular parameters.
     */
    protected void addParamsToQueryByCustomerID(NativeQuery query, String date)
    {

        Map statuses = calculateProductStatusConditionToQuery(query, productStatusOpenFilter);
        Object mainStatusCondition = statuses.get("mainOperationStatus");
        String lng = IlSession.getSession().getLocale().getLanguage().toUpperCase();


        handleIn(query,mainStatusCondition);

        query.addParameter(date);
        query.addParameter(lng);
        query.addParameter(lng);


        query.getcolumnNames()[1] = query.getcolumnNames()[1].replace("%s", "\'" + this.getOwnerClassName() + "\'");


        String className = this.getComponentClassName("child");

        if (!query.getcolumnNames()[3].contains(className))//check for performance
        {
            query.getcolumnNames()[3] = query.getcolumnNames()[3].replace("1", "1" + className);
        }
    }

    private void handleIn(NativeQuery query, Object statuses)
    {
        handleIn(query,statuses,false);
    }
    /**
     * A list status adds one parameter per element, e.g. [AC, SU] adds AC then SU. Any other value
     * is added as one parameter, into the WITH clause or the main query depending on the flag.
     */
    private void handleIn(NativeQuery query, Object statuses,boolean addAsWithParam)
    {
        if (statuses instanceof List)
        {
            Iterator<String> itr_s = ((List) statuses).iterator();
            while (itr_s.hasNext())
            {
                String s = itr_s.next();
                if(addAsWithParam)
                {
                    query.addWithParameter(s);
                }
                else
                {
                    query.addParameter(s);
                }

            }
        }
        else
        {
                if(addAsWithParam)
                {
                    query.addWithParameter(statuses);
                }
                else
                {
                    query.addParameter(statuses);
                }
        }
    }

    /**
     * An IN service value such as "A,B,C" becomes "IN (%s,%s,%s)" because each comma-free run is
     * replaced by %s, and A, B and C are added as separate values. Other operators fill the
     * operationServiceID token with a single value, and "=" also adds a leading hint. Value order:
     * date, find statuses, service values, main statuses, date, two languages, component statuses,
     * language.
     */
    protected void addParamsToQueryByServiceID(NativeQuery query, String date, List<String> serviceIDCondition)
    {

        Map statuses = calculateProductStatusConditionToQuery(query, productStatusOpenFilter);
        Object mainStatusCondition = statuses.get("mainOperationStatus");
        Object compStatusCondition = statuses.get("operationStatus");
        Object findStatusCondition = statuses.get("findStatus");

        String classNameCondition = this.getComponentClassName("iSID");
        query.setwhereClause(query.getwhereClause().replaceAll("AND iSID.ENTITY_TYPE = %s", classNameCondition));

        List<String> InputValues = new ArrayList<String>();

        if (serviceIDCondition.get(0).equals("IN"))
        {
            StringBuffer filteringBuilder = new StringBuffer();
            filteringBuilder.append(serviceIDCondition.get(0));
            filteringBuilder.append(" (");
            // one placeholder per comma separated value
            String value_to_add = (serviceIDCondition.get(1).replaceAll("[^,]+", "%s"));
            filteringBuilder.append(value_to_add);
            filteringBuilder.append(")");

            InputValues = Arrays.asList(serviceIDCondition.get(1).split(","));

            String replacingCondition = filteringBuilder.toString();
            query.setwhereClause(query.getwhereClause().replaceAll("ConditionForServiceID", "ISID.SERVICE_ID " + replacingCondition));
        }
        else
        {
            if (serviceIDCondition.get(0).equals("="))
                query.sethint("leading(isid,ap_main)");

            query.setwhereClause(query.getwhereClause().replaceAll("operationServiceID", "ISID.SERVICE_ID " + serviceIDCondition.get(0) + "%s"));
        }
        query.addParameter(date);

        handleIn(query,findStatusCondition);

        if (InputValues.size() > 0)
        {
            for (String input : InputValues)
            {
                query.addParameter(input);
            }
        } else
        {
            query.addParameter(serviceIDCondition.get(1));
        }

        handleIn(query,mainStatusCondition);

        query.addParameter(date);
        query.addParameter(IlSession.getSession().getLocale().getLanguage().toUpperCase());
        query.addParameter(IlSession.getSession().getLocale().getLanguage().toUpperCase());

        handleIn(query,compStatusCondition);

        query.addParameter(IlSession.getSession().getLocale().getLanguage().toUpperCase());

        query.getcolumnNames()[1] = query.getcolumnNames()[1].replace("%s", "\'" + this.getOwnerClassName() + "\'");
        classNameCondition = this.getComponentClassName("child");
        if (!query.getcolumnNames()[3].contains(classNameCondition))//check for performance
        {
            query.getcolumnNames()[3] = query.getcolumnNames()[3].replace("1", "1" + classNameCondition);
        }
    }


    /**
     * Fills the service-ID and name conditions. On the pending path it edits the derived table and
     * adds regular parameters; on the assigned path it edits the WITH text and adds WITH
     * parameters. The entity-type placeholders are replaced by component class lists. An equality
     * or IN service condition is built by the indexed-column generator and any other operator by
     * the like generator. When a generator fails, the query is marked not to run and nothing more
     * is added.
     */
    protected void addParamsToQueryByConditions(NativeQuery query, String date, Map<String, OpenFilterAttributeValue> conditions)
    {
        IlSession session = IlSession.getSession();
        String language = session.getLocale().getLanguage().toUpperCase();

        Map statuses = null;
        String updateStatement;
        if(includePendingQueryForCondition)
        {
            statuses = calculateProductStatusConditionToQuery(query, productStatusOpenFilter,true);
            updateStatement = query.gettableNames()[0];
        }
        else
        {
            statuses = calculateProductStatusConditionToQuery(query, productStatusOpenFilter);
            updateStatement = query.getWith();
        }
        Object mainStatusCondition = statuses.get("mainOperationStatus");
        Object compStatusCondition = statuses.get("operationStatus");
        Object findStatusCondition = statuses.get("findStatus");



        String classNameCondition = this.getComponentClassName("iSID");
        updateStatement = updateStatement.replaceAll("AND iSID.ENTITY_TYPE = %s", classNameCondition);
        classNameCondition = this.getComponentClassName("iName");
        updateStatement = updateStatement.replaceAll("AND IName.ENTITY_TYPE = %s", classNameCondition);


        OpenFilterAttributeValue serviceIDCondition = conditions.get("ServiceID");
        if (serviceIDCondition != null)
        {
            List<String> params = new ArrayList<String>();
            String val = (String) serviceIDCondition.getValueOne();

            List<String> service_idsAsList = Arrays.asList((val).split(","));

            StringBuffer condition = new StringBuffer();

            if ( serviceIDCondition.getOperation().equals("=") ||
                    serviceIDCondition.getOperation().equals("IN"))
            {
                if (!ApPartitionHooks.generateInConditionForIndexedColumn("SERVICE_ID", service_idsAsList, "ISID.SERVICE_ID", "ISID.PARTITION_KEY", condition, params))
                {
                    setDoRunQuery(false);
                    return;
                }
            } else
            {
                if (!ApPartitionHooks.generateLikeConditionForServiceId(this, condition, params, serviceIDCondition))
                {
                    setDoRunQuery(false);
                    return;
                }
            }

            // Added for the service condition in this order: date, find statuses, then the
            // generated condition's values.
            updateStatement = updateStatement.replaceAll("ConditionForServiceID", condition.toString());

            addParam(query,date);

            handleIn(query,findStatusCondition, !includePendingQueryForCondition);

            for (String input : params)
            {
                addParam(query,input);
            }
        }
        // Pending path: the edited derived table is written back before the main status and date
        // values, which belong to its ap_main conditions.
        if(includePendingQueryForCondition)
        {
            query.cloneTableNames();
            query.gettableNames()[0] = updateStatement;
            if(serviceIDCondition != null)
            {
                handleIn(query,mainStatusCondition,false);
                query.addParameter(date);
            }
        }

        OpenFilterAttributeValue productNameCondition = conditions.get("CatalogProductName");

        // Name condition values in placeholder order: language, pattern, date, find statuses,
        // pattern, language.
        if (productNameCondition != null)
        {
            addParam(query,language);
            addParam(query,productNameCondition.getValueOne());
            addParam(query,date);
            handleIn(query,findStatusCondition, !includePendingQueryForCondition);
            addParam(query,productNameCondition.getValueOne());
            addParam(query,language);
        }
        // Pending path: the component statuses fill the tail of the derived table, and three
        // languages fill the rest of the query. Assigned path: the WITH text is stored and closed
        // with main statuses, date and language, then the main query takes a language, component
        // statuses and a language, and the owner class fills column 1.
        if(includePendingQueryForCondition)
        {
            handleIn(query,compStatusCondition,false);

            query.addParameter(language);
            query.addParameter(language);
            query.addParameter(language);
        }
        else
        {
            query.setWith(updateStatement);
            handleIn(query,mainStatusCondition,true);

            query.addWithParameter(date);
            query.addWithParameter(language);
            query.addParameter(language);
            handleIn(query,compStatusCondition,false);
            query.addParameter(language);
            query.getcolumnNames()[1] = query.getcolumnNames()[1].replace("%s", "\'" + this.getOwnerClassName() + "\'");
        }

        classNameCondition = this.getComponentClassName("child");
        if (!query.getcolumnNames()[3].contains(classNameCondition))//check for performance
        {
            query.getcolumnNames()[3] = query.getcolumnNames()[3].replace("1", "1" + classNameCondition);
        }


    }
    protected SearchAssignedProductOrderingService searchAssignedProductOrderingService;

    // adds a regular parameter when the pending query is used, otherwise a WITH parameter
    protected final void addParam(NativeQuery query,String param)
    {
        if(includePendingQueryForCondition)
        {
            query.addParameter(param);
        }
        else
        {
            query.addWithParameter(param);
        }
    }


    /**
     * Adds the main status condition, then the component condition. With ceased components, the
     * component condition is ORed with the CE condition built at position 2.
     */
    private void addProductStatusConditionToQuery(NativeQuery query, List<OpenFilterBase> productStatusOpenFilter)
    {
        List<OpenFilterAttributeValue> openFilterAttributeValueList = null;
        if ((null != productStatusOpenFilter) && !productStatusOpenFilter.isEmpty())
        {
            Iterator<OpenFilterBase> it = productStatusOpenFilter.iterator();
            while (it.hasNext())
            {
                OpenFilterBase currProductStatusOpenFilter = it.next();
                openFilterAttributeValueList = currProductStatusOpenFilter.getAttributesValuesList();
                String mainCondition = openFilterAttributeValueList.get(0).getFilteringString();
                query.addCondition(mainCondition);

                String compRegCondition = openFilterAttributeValueList.get(1).getFilteringString();
                if (includeCeasedSubComponents)
                {
                    String compCECondition = openFilterAttributeValueList.get(2).getFilteringString();
                    String combainedCondition = compRegCondition + "OR" + compCECondition;
                    query.addCondition(combainedCondition);
                } else
                {
                    query.addCondition(compRegCondition);
                }

            }
        }
    }


    private Map calculateProductStatusConditionToQuery(NativeQuery query, List<OpenFilterBase> productStatusOpenFilter)
    {

        return calculateProductStatusConditionToQuery(query, productStatusOpenFilter, false);
    }

	/**
	 * Ordering Assigned Product Hierarchy Output parameter
	 */
	protected List orderingSearchAssignedProductHierarchy = null;

	/**
	 * When no status filter exists, the default is IN (AC, SU, CE). Otherwise the operator and
	 * value come from position 0 of each status filter, so the last filter read wins. A
	 * comma-separated value becomes an IN list of cleaned statuses. The returned map holds a list
	 * for IN and a single string for other operators, and the SQL text is rewritten to match.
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
			inOperation = "IN";
			inRequestedStatuses = new ArrayList();
			inRequestedStatuses.add("AC");
			inRequestedStatuses.add("SU");
			inRequestedStatuses.add("CE");
		}
		// a comma separated status list is turned into an 'IN' condition
		if (inStatus != null && inStatus.length() > 0 && inStatus.contains(",")) {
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
		// Each token's " (%s,%s,%s)" becomes the recalculated operator with one, two or three
		// placeholders. Example: IN [AC, SU] gives main "IN (%s,%s)" with AC and SU. The component
		// and find tokens both become "<> (%s)" with CE.
		for (String operationStatus : statuses) {
			operationH = new StringHolder(inOperation);
			statusH = new StringHolder(inStatus);
			requestedStatuses = recalculateStatusesAccordingToInputData(operationStatus, statusH, operationH,
					inRequestedStatuses);
			operation = operationH.value;
			status = statusH.value;

			StringBuffer newOperation = new StringBuffer(operation);
			newOperation
					.append(!operation.equals("IN") ? " (%s)"
							: (requestedStatuses.size() == 2 ? " (%s,%s)" : " (%s,%s,%s)"));
			StringBuffer pattern = new StringBuffer();
			// The parentheses are escaped because replaceAll treats the pattern as a regular
			// expression.
			pattern.append(operationStatus).append(" \\(%s,%s,%s\\)");
			sqlClause = sqlClause.replaceAll(pattern.toString(), newOperation.toString());
			if (withClause != null) {
				withClause = withClause.replaceAll(pattern.toString(), newOperation.toString());
			}
			if (operation.equals("IN")) {
				out.put(operationStatus, requestedStatuses);
			} else {
				out.put(operationStatus, status);
			}
		}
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
	 * Adjusts the component and find conditions and changes the holders in place. With "=" and not
	 * CE, the find condition becomes "<> CE"; with "= AC" the component condition becomes "<> CE".
	 * With an IN list of fewer than three statuses and no CE, the find condition becomes "<> CE",
	 * while AC without SU gets SU added. For example, [AC, CE] becomes [AC, CE, SU], which gives
	 * three placeholders. The component condition becomes "<> CE" when the list has AC but not CE.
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
			requestedStatuses = new ArrayList(inRequestedStatuses);
			if (requestedStatuses.size() < 3) { // There are statuses to exclude - "<>"
				if (operationStatus.equals("findStatus")) {
					if (!requestedStatuses.contains("CE")) {
						operationH.value = "<>";
						statusH.value = "CE";
					} else {
						if (requestedStatuses.contains("AC")
								&& !requestedStatuses.contains("SU")) {
							requestedStatuses.add("SU");
						}
					}

				} else if (operationStatus.equals("operationStatus")) {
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
	 * Removes parentheses and single quotes and trims. For example, "('AC'" becomes "AC".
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
				compCondition = openFilterAttributeValueList.get(0).getFilteringString();
				mainCondition = openFilterAttributeValueList.get(1).getFilteringString();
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

		if (null != combinedParametersOpenFilter && !combinedParametersOpenFilter.isEmpty()) {
			for (Iterator<OpenFilterBase> i = combinedParametersOpenFilter.iterator(); i.hasNext();) {
				currCombinedParametersOpenFilter = i.next();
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

		String hierarchyLevel = calculateHierarchyLevel(subLevelReturnInd);
		RetrieveAssignedProductHierarchyInput retrieveAssignedProductHierarchyInput = buildRetrieveAssignedProductHierarchyInput(
				assignedProductHierarchyRefArr, hierarchyLevel, includeCeasedSubComponents, filterByOrderID);

		retrieveAssignedProductHierarchyService
				.setRetrieveAssignedProductHierarchyInput(retrieveAssignedProductHierarchyInput);
		retrieveAssignedProductHierarchyService.setOrderingContext(orderingContext);
		retrieveAssignedProductHierarchyService.setPaginationInfo(paginationInfo);

		retrieveAssignedProductHierarchyService.execute();
		return retrieveAssignedProductHierarchyService
				.getRetrieveAssignedProductHierarchyOutput();
	}

	/**
	 * Copies the hierarchies from the output executeImpl produced, so executeImpl must have run
	 * first.
	 */
	@Override
	protected Object outputMapping() throws CihBaseException {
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
		int count = 0;

		mainMatchingAPSet = new LinkedHashSet<MatchingAP>();
		mainMatchingAPMap = new HashMap<String, MatchingAP>();

		for (Iterator<OqsSearchAssignedProductsService> it = processGroup.iterator(); it.hasNext();) {
			// for each oqs result,
			apRecord = it.next();

			// matchingAP - a class the holds id and version of specific product.
			matchingAP = mainMatchingAPMap.get(apRecord.getMainApID());

			// if the main assigned product was not inserted already to the array and max number wasn't reached
			if (matchingAP == null && count < maxRecords) {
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
			apRecord = it.next();

			mainApID = apRecord.getMainApID();
			mainApVerID = apRecord.getMainApVerID();

			// matchingAP - a class the holds id and version of specific product.
			matchingAP = null;

			innerMap = mainMathchingAPMap.get(mainApID);
			if (innerMap == null) {
				innerMap = new HashMap<String, MatchingAP>();
				mainMathchingAPMap.put(mainApID, innerMap);
			}
			matchingAP = innerMap.get(mainApVerID);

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

			matchingComponentSet = processMatchingAPHashMap.get(mainMatchingAP);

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
			matchingAPRecord = it.next();
			apH = (RetrieveAssignedProductHierarchyOrderingService) Factory
					.CreateAnon(RetrieveAssignedProductHierarchyOrderingService.class);

			// the parameters required in order to call retrieveLevelsBellowProductInternal
			orderingAssignedProductRef = new OrderingAssignedProductRef(matchingAPRecord.getApId(),
					matchingAPRecord.getApVersion());
			orderingSearchAssignedProductHierarchy = apH.retrieveLevelsBellowProductInternal(orderingAssignedProductRef,
					filterByOrderID, level, isToGoDeep);

			// if the hierarchy was found insert it to the list
			if (null != orderingSearchAssignedProductHierarchy) {
				handleAdditionalInitialization(orderingSearchAssignedProductHierarchy, productState, isMatchedProduct);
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
		if (("BO".equals(productState) || "OR".equals(productState))
				&& null != root.getOrderActionVal()) {
			OmOrderAction omOrderAction = root.getOrderActionVal();
			osap.setorderActionDetails(omOrderAction);
			osap.setorderDetails(omOrderAction.getorder());
		}

	}

	/**
	 * Sets current version only for an assigned node whose since date is not after now and whose
	 * until date is absent or later than now. It never clears the flag.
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
	 * The list form sets the flag through CihAssignedProductFilter on the top-level nodes only.
	 */
	protected void setCurrentVersion(List<SearchAssignedProductHierarchy> saphList) {
		Iterator<SearchAssignedProductHierarchy> it = saphList.iterator();
		while (it.hasNext()) {
			SearchAssignedProductHierarchy saph = it.next();
			CihAssignedProductFilter.setCurrentVersion(saph.getParentAssignedProduct());
		}
	}

	/**
	 * Loads addresses and root customers in bulk and registers them as mapper contexts named
	 * "RSAPRootCustomers" and "RSAPAddresses", which the later DataMapper calls can read.
	 */
	public static void setAddressAndCustomerInformationMapContext(List rootCustomerIDs, List addressIDs) {
		Map addressesMap = CustomerAndAddressInformation.getAddressesForAddressIDs(addressIDs);
		Map rootCustomersMap = CustomerAndAddressInformation.getRootCustomersForRootCustomerIDs(rootCustomerIDs);
		Map customersAndAddresses = new HashMap();
		customersAndAddresses.put("RSAPRootCustomers", rootCustomersMap);
		customersAndAddresses.put("RSAPAddresses", addressesMap);
		DataMapper.setMapContexts(customersAndAddresses);
	}

	
	/**
	   * Process the query results for Matching Product (MP) type level
	   * @param queryResults
	   * @param maxRecords
	   */
	  protected Set<MatchingAP> processQueryResultsForMPLevel(List <OqsSearchAssignedProductsService> queryResults, int maxRecords){
		  int insertCounter = 0;
		  boolean isAddingRecourdsAllowd = true;
		  HashMap<MatchingAP, Set<MatchingAP>> processMatchingAPHashMap = new  HashMap<MatchingAP, Set<MatchingAP>>();
		  Set<MatchingAP> sortedMatchingAPSet = new LinkedHashSet<MatchingAP>();
		  Iterator<OqsSearchAssignedProductsService> it = queryResults.iterator();
		  while(it.hasNext()){
				if (insertCounter == maxRecords){
					isAddingRecourdsAllowd = false;
				}
				OqsSearchAssignedProductsService apRecord = it.next();
				MatchingAP mainMatchingAP = new MatchingAP(apRecord.getMainApID(), apRecord.getMainApVerID());
				Set<MatchingAP> matchingComponentSet = processMatchingAPHashMap.get(mainMatchingAP);
				if (null == matchingComponentSet){
					if (isAddingRecourdsAllowd){
						Set<MatchingAP> matchedComponentSet = new HashSet<MatchingAP>();
						MatchingAP compMatchingAP = new MatchingAP(apRecord.getApID(), apRecord.getApVerID());
						matchedComponentSet.add(compMatchingAP);
						processMatchingAPHashMap.put(mainMatchingAP, matchedComponentSet);
						sortedMatchingAPSet.add(compMatchingAP);
						insertCounter++;
					}
				}else{
					MatchingAP compMatchingAP = new MatchingAP(apRecord.getApID(), apRecord.getApVerID());
					if (!compMatchingAP.equals(mainMatchingAP)){
						boolean isMainCompRemoved = matchingComponentSet.remove(mainMatchingAP);
						if (!isMainCompRemoved){
							//add only if we are within max records range
							if(isAddingRecourdsAllowd){
								matchingComponentSet.add(compMatchingAP);
								boolean isCompAdded = sortedMatchingAPSet.add(compMatchingAP);
								//add++ only if a value has been added to Set
								if(isCompAdded){
									insertCounter++;
								}
							}
						}
						else
						{
							matchingComponentSet.add(compMatchingAP);
							sortedMatchingAPSet.remove(mainMatchingAP);
							sortedMatchingAPSet.add(compMatchingAP);
						}						
					} 
				}
			}
			return sortedMatchingAPSet;			
	  }
	  
	  
	  /**
	   * Process query results for Matching Hierarchy type level
	   * @param queryResults
	   * @param maxRecords
	   * @return HashMap<MatchingAP, Set<MatchingAP>> processMatchingAPHashMap  this HashMap differs from the one returned 
	   * by processMPLevel by populating with to-level ap(s) only.
	   * It is passed to handleMHLevel() in order to performe the Orchestration.
	   */
	  private HashMap<MatchingAP, Set<MatchingAP>> processQueryResultsForMHLevel(List <OqsSearchAssignedProductsService> queryResults, int maxRecords){
		  int insertCounter = 0;
		  boolean isAddingRecourdsAllowd = true;
		  HashMap<MatchingAP, Set<MatchingAP>> processMatchingAPHashMap = new  LinkedHashMap<MatchingAP, Set<MatchingAP>>();
		  Iterator<OqsSearchAssignedProductsService> it = queryResults.iterator();
		  while(it.hasNext()){
				if (insertCounter == maxRecords){
					isAddingRecourdsAllowd = false;
				}
				OqsSearchAssignedProductsService apRecord = it.next();
				MatchingAP mainMatchingAP = new MatchingAP(apRecord.getMainApID(), apRecord.getMainApVerID());	
				Set<MatchingAP> matchingComponentSet = processMatchingAPHashMap.get(mainMatchingAP);
				if (null == matchingComponentSet ){
					if (isAddingRecourdsAllowd){
						Set<MatchingAP> matchedComponentSet = new HashSet<MatchingAP>();
						MatchingAP compMatchingAP = new MatchingAP(apRecord.getApID(), apRecord.getApVerID());
						matchedComponentSet.add(compMatchingAP);
						processMatchingAPHashMap.put(mainMatchingAP, matchedComponentSet);
						insertCounter++;
					}
				}else{
					boolean isMainCompContained = matchingComponentSet.contains(mainMatchingAP);
					if (!isMainCompContained){
						MatchingAP compMatchingAP = new MatchingAP(apRecord.getApID(), apRecord.getApVerID());
						if (!compMatchingAP.equals(mainMatchingAP)){
							matchingComponentSet.add(compMatchingAP);
						}
						else
						{
							Set<MatchingAP> mainMatchedComponentSet = new HashSet<MatchingAP>();
							mainMatchedComponentSet.add(compMatchingAP);
							processMatchingAPHashMap.put(mainMatchingAP, mainMatchedComponentSet);							
						}
					}
				}
			}
			return processMatchingAPHashMap;	
	  }
	  
	  /**
	   * Build the hierarchies for the Matching Hierarchy type level: matched main components are mapped
	   * directly, other components get their hierarchy from the retrieve service (merged when several trees return).
	   */
	  private RetrieveAssignedProductHierarchyOutput handleMHLevel(List <OqsSearchAssignedProductsService> queryResults, int maxRecords, String subLevelReturnInd, OrderingContext orderingContext, PaginationInfo paginationInfo, boolean includeCeasedSubComponents, boolean filterByOrderID, String productState, ListSet rootCustomerIDs, ListSet addressIDs) throws CihBaseException, APEntityNotFoundException, DataManagerException, APException {
		  RetrieveAssignedProductHierarchyOutput rapho = (RetrieveAssignedProductHierarchyOutput) Factory.CreateAnon(RetrieveAssignedProductHierarchyOutput.class);
		  SearchAssignedProductHierarchy[] SearchAssignedProductHierarchyArr = null;
		  List<SearchAssignedProductHierarchy> SearchAssignedProductHierarchyList = new ArrayList<SearchAssignedProductHierarchy>();
		  Set<MatchingAP> matchingComponentSet = null;
		  HashMap<MatchingAP, Set<MatchingAP>> queryResultsForMHLevel = processQueryResultsForMHLevel(queryResults, maxRecords);
		  List<List<OrderingSearchAssignedProductHierarchy>> mainCompHierarchyLists = new ArrayList<List<OrderingSearchAssignedProductHierarchy>>();
		  Iterator<Map.Entry<MatchingAP, Set<MatchingAP>>> it = queryResultsForMHLevel.entrySet().iterator();
		  while(it.hasNext()){
			  Map.Entry<MatchingAP, Set<MatchingAP>> currentEntry = it.next();
			  MatchingAP mainMatchingAP = currentEntry.getKey();
			  matchingComponentSet = currentEntry.getValue();
			  boolean isMainCompContained = matchingComponentSet.contains(mainMatchingAP);
			  if (isMainCompContained){
				  List<OrderingSearchAssignedProductHierarchy> orderingSearchAssignedProductHierarchyList = buildOrderingSearchAssignedProductHierarchyList(matchingComponentSet, filterByOrderID, 0L, false, true, productState, rootCustomerIDs, addressIDs);
				  mainCompHierarchyLists.add(orderingSearchAssignedProductHierarchyList);
			  }else{
				  rapho = callRetrieveAssignedProductHierarchyService(subLevelReturnInd, orderingContext, paginationInfo, includeCeasedSubComponents, filterByOrderID, matchingComponentSet, mainMatchingAP);
				  SearchAssignedProductHierarchyArr = rapho.getAssignedProductHierarchies();
				  List<SearchAssignedProductHierarchy> saphList = Arrays.asList(SearchAssignedProductHierarchyArr);
				  if (saphList.size() > 1){
					  SearchAssignedProductHierarchy saph = mergeTrees(saphList);
					  SearchAssignedProductHierarchyList.add(saph);
				  }else{
					  SearchAssignedProductHierarchyList.add(saphList.get(0));
				  }
			  }
		  }
		  if (!mainCompHierarchyLists.isEmpty()){
			  setAddressAndCustomerInfo(rootCustomerIDs, addressIDs);
			  Iterator<List<OrderingSearchAssignedProductHierarchy>> it1 = mainCompHierarchyLists.iterator();
			  while(it1.hasNext()){
				  List<OrderingSearchAssignedProductHierarchy> searchAPList = it1.next();
				  SearchAssignedProductHierarchyList.addAll(handleMapping(searchAPList, subLevelReturnInd));
			  }
		  }
		  setIsMatchedProductRecursively(queryResultsForMHLevel, SearchAssignedProductHierarchyList);
		  handleOrderAndOAMapping(SearchAssignedProductHierarchyList, productState);
		  setCurrentVersion(SearchAssignedProductHierarchyList);
		  if (null != dbSortCriteria && dbSortCriteria.length > 0 && null != dbSortCriteria[0].getLogicalName() && (dbSortCriteria[0].getLogicalName().equals("CatalogProductName") || dbSortCriteria[0].getLogicalName().equals("CatalogOfferName") || dbSortCriteria[0].getLogicalName().equals("EffectiveSinceDate"))){
			  sortSearchAPHierarchyListBySortingField(SearchAssignedProductHierarchyList, dbSortCriteria[0].getSortAscOrder(), dbSortCriteria[0].getLogicalName());
		  }
		  SearchAssignedProductHierarchyArr = SearchAssignedProductHierarchyList.toArray(new SearchAssignedProductHierarchy[0]);
		  rapho.setAssignedProductHierarchies(SearchAssignedProductHierarchyArr);
		  return rapho;
	  }
	  
	  /**
	   * Merges every tree into the first one. Each root must have the same ID and version as the
	   * first, otherwise APException is thrown. An empty list gives null.
	   */
	  protected SearchAssignedProductHierarchy mergeTrees(List<SearchAssignedProductHierarchy> hierarchies) throws APException {
		  Iterator<SearchAssignedProductHierarchy> it = hierarchies.iterator();
		  SearchAssignedProductHierarchy result = null;
		  SearchAssignedProductHierarchy nextH = null;
		  if(!it.hasNext()){
			  return null;
		  }
		  result = it.next();
		  while(it.hasNext()){
			  nextH = it.next();
			  
			  AssignedProductID resultApID = result.getParentAssignedProduct().getAssignedProductHeader().getAssignedProductID();
			  String resultApIDStr = APEnitityIDBaseIDVersionAssist.getAPID(resultApID);
			  String resultApIDVerStr = APEnitityIDBaseIDVersionAssist.getAPVersionID(resultApID);
			  MatchingAP resultMatchingAP = new MatchingAP(resultApIDStr, resultApIDVerStr);
			  
			  AssignedProductID nextHApID = nextH.getParentAssignedProduct().getAssignedProductHeader().getAssignedProductID();
			  String nextHApIDStr = APEnitityIDBaseIDVersionAssist.getAPID(nextHApID);
			  String nextHApIDVerStr = APEnitityIDBaseIDVersionAssist.getAPVersionID(nextHApID);
			  MatchingAP nextHMatchingAP = new MatchingAP(nextHApIDStr, nextHApIDVerStr);
			  
			  
			  if(!resultMatchingAP.equals(nextHMatchingAP)){
				  throw new APException("All trees should have the same root");
			  } else {
				  merge2Trees(result, nextH);
			  }
		  }
		  return result;
	  }

	  
	  /**
	   * When the result node has no children, it takes the other node's children. When both have
	   * children, the counts must be equal and the children are paired by ID and version, then
	   * merged recursively. When only the result has children, they are kept.
	   */
	  private void merge2Trees(SearchAssignedProductHierarchy result, SearchAssignedProductHierarchy nextH) throws APException {
		  	SearchAssignedProductHierarchy[] resultArray = null;
			SearchAssignedProductHierarchy[] nextArray = null;
		  if (null != result.getChildAssignedProductList() && 0 != result.getChildAssignedProductList().length){
			  if (null != nextH.getChildAssignedProductList() && 0 != nextH.getChildAssignedProductList().length){
				  if(result.getChildAssignedProductList().length != nextH.getChildAssignedProductList().length){
					  throw new APException("Same node in two hierarchies should not have different number of children.");
				  }
				  else {
					  resultArray = result.getChildAssignedProductList();
					  nextArray = nextH.getChildAssignedProductList();
					  HashMap<MatchingAP, SearchAssignedProductHierarchy> nextArrayHM = new LinkedHashMap<MatchingAP, SearchAssignedProductHierarchy>();
					  for(int i = 0 ; i < nextArray.length; i++){
						  AssignedProductID apID = nextArray[i].getParentAssignedProduct().getAssignedProductHeader().getAssignedProductID();
						  String apIDStr = APEnitityIDBaseIDVersionAssist.getAPID(apID);
						  String apIDVerStr = APEnitityIDBaseIDVersionAssist.getAPVersionID(apID);
						  MatchingAP matchingAP = new MatchingAP(apIDStr, apIDVerStr);
						  nextArrayHM.put(matchingAP, nextArray[i]);
					  }
					  for(int i = 0; i < resultArray.length ; i++){
						AssignedProductID apID = resultArray[i].getParentAssignedProduct().getAssignedProductHeader().getAssignedProductID();
						String apIDStr = APEnitityIDBaseIDVersionAssist.getAPID(apID);
						String apIDVerStr = APEnitityIDBaseIDVersionAssist.getAPVersionID(apID);
						MatchingAP matchingAP = new MatchingAP(apIDStr, apIDVerStr);
						merge2Trees(resultArray[i], nextArrayHM.get(matchingAP));
					}
				  }
			  }
		  }
		  else
		  {
			  result.setChildAssignedProductList(nextH.getChildAssignedProductList());
		  }
	  }
			
	
	  /**
	   * set the isMatchedProduct property for MatchingHierarchy internal nodes in Hierarchy tree of main component that matched as well.
	   * @param matchingProductsHashMap
	   * @param searchAssignedProductHierarchyList
	   */
	  protected void setIsMatchedProductRecursively (HashMap<MatchingAP, Set<MatchingAP>> matchingProductsHashMap, List<SearchAssignedProductHierarchy> searchAssignedProductHierarchyList){
		  if (null != searchAssignedProductHierarchyList  ){
			  Iterator<SearchAssignedProductHierarchy> it = searchAssignedProductHierarchyList.iterator();
			  while(it.hasNext()){
				SearchAssignedProductHierarchy saph = it.next();
			  	setIsMatchedProductRecursively(matchingProductsHashMap, saph);
			}
		}
	  }
	  
	  /**
	   * set the isMatchedProduct property for MatchingHierarchy internal node
	   * @param matchingProductsHashMap
	   * @param saph
	   */
	  protected void setIsMatchedProductRecursively (HashMap<MatchingAP, Set<MatchingAP>> matchingProductsHashMap, SearchAssignedProductHierarchy saph ){
		  if (null != saph ){
			  AssignedProductID apID = saph.getParentAssignedProduct().getAssignedProductHeader().getAssignedProductID();
			  String apIDStr = APEnitityIDBaseIDVersionAssist.getAPID(apID);
			  String apIDVerStr = APEnitityIDBaseIDVersionAssist.getAPVersionID(apID);
			  MatchingAP compMatchingAP = new MatchingAP(apIDStr, apIDVerStr);
			  Iterator<Map.Entry<MatchingAP, Set<MatchingAP>>> it = matchingProductsHashMap.entrySet().iterator();
	            while(it.hasNext()){
	            	Map.Entry<MatchingAP, Set<MatchingAP>> currentEntry = it.next();
	                Set<MatchingAP> matchingComponentSet  = currentEntry.getValue();                      
	                
	                boolean isCompContained = matchingComponentSet.contains(compMatchingAP);
	                if (isCompContained){
	                	saph.getParentAssignedProduct().setMatchedProduct(true);	                	
	                }
	            }
	            SearchAssignedProductHierarchy[] childAssignedProductList = saph.getChildAssignedProductList();
	            if (null != childAssignedProductList){
	            	for (int i = 0; i < childAssignedProductList.length; i++) {
	            		setIsMatchedProductRecursively(matchingProductsHashMap, childAssignedProductList[i]);				
					}
	            }
		}
	  }	 

	  
	  /**
	   * Build the hierarchy references for the matching assigned products; for level "AL" each product is its own root,
	   * otherwise the main matching product is the root.
	   * @param matchingAPSet
	   * @param mainMatchingAP
	   * @param subLevelReturnInd
	   */
	  protected List<AssignedProductHierarchyRef> getOrderingAssignedProductRef(Set<MatchingAP> matchingAPSet, MatchingAP mainMatchingAP, String subLevelReturnInd){
		  List <AssignedProductHierarchyRef> assignedProductHierarchyRefList = new ArrayList<AssignedProductHierarchyRef>();
		  if("AL".equals(subLevelReturnInd)){
			  Iterator<MatchingAP> it = matchingAPSet.iterator();
			  while (it.hasNext()){
				  MatchingAP matchingAPRecord = it.next();
				  	AssignedProductHierarchyRef assignedProductHierarchyRef = new AssignedProductHierarchyRef();
					AssignedProductRef assignedProductTLRef = new AssignedProductRef();					
					assignedProductTLRef.setAssignedProductID( CihAssignedProductFilter.apIDVersion2AssignedProductID(matchingAPRecord.getApId(), matchingAPRecord.getApVersion()));
					assignedProductHierarchyRef.setRootAssignedProduct(assignedProductTLRef);
					assignedProductHierarchyRef.setIncludedAssignedProduct(assignedProductTLRef);
					assignedProductHierarchyRefList.add(assignedProductHierarchyRef);
			  }				  
		  }
		  else{
			  Iterator<MatchingAP> it = matchingAPSet.iterator();
			  while (it.hasNext()){
				  MatchingAP matchingAPRecord = it.next();
				  
				  AssignedProductHierarchyRef assignedProductHierarchyRef = new AssignedProductHierarchyRef();
					AssignedProductRef rootAssignedProduct = new AssignedProductRef();					
					rootAssignedProduct.setAssignedProductID( CihAssignedProductFilter.apIDVersion2AssignedProductID(mainMatchingAP.getApId(), mainMatchingAP.getApVersion()));
					
					AssignedProductRef includedAssignedProduct =new AssignedProductRef();
					includedAssignedProduct.setAssignedProductID( CihAssignedProductFilter.apIDVersion2AssignedProductID(matchingAPRecord.getApId(), matchingAPRecord.getApVersion()));
					assignedProductHierarchyRef.setRootAssignedProduct(rootAssignedProduct);
					assignedProductHierarchyRef.setIncludedAssignedProduct(includedAssignedProduct);
					assignedProductHierarchyRefList.add(assignedProductHierarchyRef);
			  }				  
		  }
		  return assignedProductHierarchyRefList;	    

	  }
		
	  /**
	   * Set Top Level and Parent Level AssignedProduct into the SearchAssignedProductHierarchy Object
	   * @param matchingAPTL
	   * @param matchingAPParent
	   * @param saph SearchAssignedProductHierarchy to be populated.
	   * @throws APEntityNotFoundException
	   * @throws DataManagerException 
	   */
	  private void populateTLAndParentInformation(MatchingAP matchingAPTL, MatchingAP matchingAPParent, SearchAssignedProductHierarchy saph ) throws APEntityNotFoundException, DataManagerException{
		  AssignedProductID assProdID = saph.getParentAssignedProduct().getAssignedProductHeader().getAssignedProductID();
		  String apID = APEnitityIDBaseIDVersionAssist.getAPID(assProdID);
		  String apVersion = APEnitityIDBaseIDVersionAssist.getAPVersionID(assProdID);
		  MatchingAP matchingAPCurrent = new MatchingAP(apID, apVersion);
		  if (matchingAPCurrent.equals(matchingAPTL)){
			  SearchAssignedProduct searchAssignedProduct = saph.getParentAssignedProduct();
			  saph.getParentAssignedProduct().setTopLevelAssignedProductHeader(searchAssignedProduct);
			  saph.getParentAssignedProduct().setParentAssignedProductHeader(searchAssignedProduct);
		  }else{ 
		  	    SearchAssignedProduct sap = null;
		  		Set<MatchingAP> mainMatchingAPSet = new LinkedHashSet<MatchingAP>();
		  		mainMatchingAPSet.add(matchingAPTL);
		  	 	List<OrderingSearchAssignedProductHierarchy> mainosaphList = buildOrderingSearchAssignedProductHierarchyList(mainMatchingAPSet, filterByOrderID, 0L, false, false, productState, rootCustomerIDs, addressIDs);
	  	 	    if (!mainosaphList.isEmpty()){
	  	 	    	OrderingSearchAssignedProduct tlosap = mainosaphList.get(0).getmatchedProduct();
	  	 	    	sap = new SearchAssignedProduct();  	 	    	
	  	 	    	DataMapper.map(IlSession.getSession(), tlosap, sap);	  	 	    	
	  	 	    	saph.getParentAssignedProduct().setTopLevelAssignedProductHeader(sap);
	  	 	    }
	  	 	    
	  	 	    
	  	 	    if (null != matchingAPParent && !matchingAPParent.equals(matchingAPTL))
	  	 	    {	  	 	    	
	  	 	    	Set<MatchingAP> parentMatchingAPSet = new LinkedHashSet<MatchingAP>();
	  	 	    	parentMatchingAPSet.add(matchingAPParent);
	  	 	    	List<OrderingSearchAssignedProductHierarchy> parentosaphList = buildOrderingSearchAssignedProductHierarchyList(parentMatchingAPSet, filterByOrderID, 1L, false, false, productState, rootCustomerIDs, addressIDs);
	  	 	    	if (!parentosaphList.isEmpty()){
	  	 	    		sap = new SearchAssignedProduct();  	 	    	
	  	 	    		OrderingSearchAssignedProduct parentosap = parentosaphList.get(0).getmatchedProduct();
	  	 	    		DataMapper.map(IlSession.getSession(), parentosap, sap);
	  	 	    	}
	  	 	    }
	  	 	    	saph.getParentAssignedProduct().setParentAssignedProductHeader(sap);
		  }
	  }

    
    /**
     * Fills a decode column with the localized name of the code, so the in-memory sort can compare
     * localized values. Only the four decode paths are handled, and each uses the session locale.
     */
    protected void extendDBRecord(OqsSearchAssignedProductsService rec, String fieldName) {
        if (fieldName.equals("ParentAssignedProduct:AssignedProductHeader:ProductType")) {
            String serviceTypeGroupCode = rec.getCatalogProductType();
            DynServiceTypeTP.DynServiceType serviceTypeGroup = (DynServiceTypeTP.DynServiceType) DynServiceTypeTP.def.findByCodeNoAutoCreate(serviceTypeGroupCode);
            String statusDecode = serviceTypeGroup.getDecode(IlSession.getSession().getLocale());
            rec.setCatalogProductTypeDecode(statusDecode);
    
        }
        else if(fieldName.equals("ParentAssignedProduct:AssignedProductHeader:ProductStatus:LocalizedValue"))
        {
            String productStatusCode = rec.getProductStatus();
            APStatusTP.APStatus productStatus = (APStatusTP.APStatus) APStatusTP.def.findByCodeNoAutoCreate(productStatusCode);
            String productStatusDecode = productStatus.getDecode(IlSession.getSession().getLocale());
            rec.setProductStatusDecode(productStatusDecode);
        }
        else if(fieldName.equals("ParentAssignedProduct:OrderActionHeader:OrderActionType:LocalizedValue"))
        {
            String oaTypeCode = rec.getOrderActionType();
            ActionTypeTP.ActionType oaType = (ActionTypeTP.ActionType) ActionTypeTP.def.findByCodeNoAutoCreate(oaTypeCode);
            String oaTypeDecode = oaType.getDecode(IlSession.getSession().getLocale());
            rec.setOrderActionTypeDecode(oaTypeDecode);
        }
        else if(fieldName.equals("ParentAssignedProduct:AssignedProductHeader:ProductState:LocalizedValue"))
        {
            String productStateCode = rec.getProductState();
            APStateTP.APState productState = (APStateTP.APState) APStateTP.def.findByCodeNoAutoCreate(productStateCode);
            String productStateDecode = productState.getDecode(IlSession.getSession().getLocale());
            rec.setProductStateDecode(productStateDecode);
        }
    }

    /**
     * Overridable switches: the fast queries are on by default, and the view rules that would turn
     * them off are off by default.
     */
    public boolean isFastQueriesUsed( ) {
    	return true;
    }
    
    public boolean apViewRulesShouldBePerfomed( ) {
    	return false;
    }
    
    /**
     * True when the query name and the product state agree on assigned or on both states.
     */
    public boolean isSuitableState() {
    	return ((searchInfo.getQueryName().equals(getQueryNameForProductStateAS()) && productState.equals("AS")) ||
    			(searchInfo.getQueryName().equals(getQueryNameForProductStateBO()) && productState.equals("BO")));
    }

    /**
     * A product ID and version with the rows grouped under it. equals and hashCode use only the ID
     * and version, so a new instance built from the same pair finds the same map entry.
     */
    private static class MatchingAP {
    	String apId, apVersion;
    	List<OqsSearchAssignedProductsService> containedItems = new ArrayList<OqsSearchAssignedProductsService>();
    	/**
    	 * The configuration rows whose dominant ID is the map key, plus the dominant ID of the key
    	 * item itself. That value is null when the key's item is the main item, which ends the
    	 * ancestor walk.
    	 */
    	public static class ContainedItemsWithDominant {
    		List<OqsSearchAssignedProductsService> containedItems = new ArrayList<OqsSearchAssignedProductsService>();
    		String dominantID = null;
    		ContainedItemsWithDominant() {
    			containedItems = new ArrayList<OqsSearchAssignedProductsService>();
    			dominantID = null;
    		}
    		ContainedItemsWithDominant(List<OqsSearchAssignedProductsService> i_containedItems, String i_dominantID) {
    			this.containedItems = i_containedItems;
    			this.dominantID = i_dominantID;
    		}
    	}
    	/**
    	 * itemSubordinates is keyed by parent dominant ID, pricingItems holds the
    	 * non-configuration rows by dominant ID, and matched holds the IDs on the path from each
    	 * matched item up to the main item.
    	 */
    	Map<String, ContainedItemsWithDominant> itemSubordinates = new HashMap<String, ContainedItemsWithDominant>();
    	Map<String, List<OqsSearchAssignedProductsService>> pricingItems = new HashMap<String, List<OqsSearchAssignedProductsService>>();
		OqsSearchAssignedProductsService mainItemRecord = null;
    	Map<String, Object> matched = new HashMap<String, Object>();
    	
    	public MatchingAP() {}
    	public MatchingAP( String i_apid, String i_apver) {
    		this.apId = i_apid;
    		this.apVersion = i_apver;
    	}
    	
		public String getApId( ) {
			return apId;
		}
		public void setApId( String i_apid ) {
			this.apId = i_apid;
		}
		public String getApVersion( ) {
			return apVersion;
		}
		public void setApVersion( String i_apver ) {
			this.apVersion = i_apver;
		}
		public List<OqsSearchAssignedProductsService> getContainedItems( ) {
			return containedItems;
		}
		public void setContainedItems( List<OqsSearchAssignedProductsService> i_containedItems ) {
			this.containedItems = i_containedItems;
		}
		public Map<String, ContainedItemsWithDominant> getItemSubordinates( ) {
			return itemSubordinates;
		}
		public void setItemSubordinates( Map<String, ContainedItemsWithDominant> i_itemSubordinates ) {
			this.itemSubordinates = i_itemSubordinates;
		}
		public OqsSearchAssignedProductsService getMainItemRecord( ) {
			return mainItemRecord;
		}
		public void setMainItemRecord( OqsSearchAssignedProductsService i_mainItemRecord ) {
			this.mainItemRecord = i_mainItemRecord;
		}
		public Map<String, List<OqsSearchAssignedProductsService>> getPricingItems( ) {
			return pricingItems;
		}
		public void setPricingItems( Map<String, List<OqsSearchAssignedProductsService>> i_pricingItems ) {
			this.pricingItems = i_pricingItems;
		}
		public Map getMatched( ) {
			return matched;
		}
		public void setMatched( Map<String, Object> i_matched ) {
			this.matched = i_matched;
		}
		/**
		 * Same as the conditions-map version below, except that only the service condition given
		 * as a list is tested, with the operator at index 2 and the value at index 3.
		 */
		public void fillItemSubordinatesMaps( List<String> serviceIDCondition ) {
        	boolean isMain = false;
        	List<String> matchedApDiminantIDs = new ArrayList<String>();
        	for( OqsSearchAssignedProductsService containedItem : containedItems ) {
        		// "CO" marks configuration items; all others are pricing items
        		if( containedItem.getApItemType().equals("CO") ) { 
        			isMain = containedItem.getApID().equals(containedItem.getMainApID());
        			if( isMain )
        				this.setMainItemRecord(containedItem);
        			List<OqsSearchAssignedProductsService> subItems = itemSubordinates.get(containedItem.getApDominantID()) == null ? null : itemSubordinates.get(containedItem.getApDominantID()).containedItems;
        			if( subItems == null ) {
        				subItems = new ArrayList<OqsSearchAssignedProductsService>();
                		String grandParent = (isMain) ? null : findGrandParent(containedItem.getApDominantID());
        				itemSubordinates.put(containedItem.getApDominantID(), new ContainedItemsWithDominant(subItems, grandParent)); 
        			}
        			subItems.add(containedItem);
        			if( isSutableForCondition(containedItem.getServiceID(), serviceIDCondition) && !isMain ) {
        				matchedApDiminantIDs.add(containedItem.getApDominantID());
        			}
        		} else {
        			List<OqsSearchAssignedProductsService> priceItems = pricingItems.get(containedItem.getApDominantID()); 
        			if( priceItems == null ) {
        				priceItems = new ArrayList<OqsSearchAssignedProductsService>();
        				pricingItems.put(containedItem.getApDominantID(), priceItems); 
        			}
        			priceItems.add(containedItem);
        		}
        	}
        	// mark every matched item and all of its ancestors up to the main item
        	for( String dominantID : matchedApDiminantIDs ) {
        		while( dominantID != null ) {
        			getMatched().put(dominantID, null);
        			dominantID = itemSubordinates.get(dominantID).dominantID;
        		}
        	}
		}
		/**
		 * Rows of type "CO" go under their dominant ID, and all other rows are pricing rows. A
		 * non-main row matches on its service ID, or failing that on its pricing name. The main
		 * row never counts as a match.
		 */
		public void fillItemSubordinatesMaps( Map<String, OpenFilterAttributeValue> conditions ) {
        	boolean isMain = false;
        	List<String> matchedApDiminantIDs = new ArrayList<String>();
        	for( OqsSearchAssignedProductsService containedItem : containedItems ) {
        		if( containedItem.getApItemType().equals("CO") ) { 
        			isMain = containedItem.getApID().equals(containedItem.getMainApID());
        			if( isMain )
        				this.setMainItemRecord(containedItem);
        			List<OqsSearchAssignedProductsService> subItems = itemSubordinates.get(containedItem.getApDominantID()) == null ? null : itemSubordinates.get(containedItem.getApDominantID()).containedItems;
        			if( subItems == null ) {
        				subItems = new ArrayList<OqsSearchAssignedProductsService>();
                		String grandParent = (isMain) ? null : findGrandParent(containedItem.getApDominantID());
        				itemSubordinates.put(containedItem.getApDominantID(), new ContainedItemsWithDominant(subItems, grandParent)); 
        			}
        			subItems.add(containedItem);
        			if( !isMain ) {
        				OpenFilterAttributeValue attrVal = conditions.get("ServiceID");
        				if( attrVal != null && isSutableForCondition(containedItem.getServiceID(), attrVal) ) {
            				matchedApDiminantIDs.add(containedItem.getApDominantID());
        				} else {
            				attrVal = conditions.get("CatalogProductName");
        				    if( attrVal != null && isSutableForCondition(containedItem.getPricingName(), attrVal) ) {
        				        matchedApDiminantIDs.add(containedItem.getApDominantID());
        			        }
        			    }
        			}
        		} else {
        			List<OqsSearchAssignedProductsService> priceItems = pricingItems.get(containedItem.getApDominantID()); 
        			if( priceItems == null ) {
        				priceItems = new ArrayList<OqsSearchAssignedProductsService>();
        				pricingItems.put(containedItem.getApDominantID(), priceItems); 
        			}
        			priceItems.add(containedItem);
        		}
        	}
        	for( String dominantID : matchedApDiminantIDs ) {
        		while( dominantID != null ) {
        			getMatched().put(dominantID, null);
        			dominantID = itemSubordinates.get(dominantID).dominantID;
        		}
        	}
		}
		/**
		 * Returns the dominant ID of the row whose ID is apID, or null when that row is the main
		 * item or is not among the contained rows.
		 */
		private String findGrandParent( String apID ) {
			for( OqsSearchAssignedProductsService containedItem : containedItems ) {
				if( containedItem.getApID().equals(apID) )
					return containedItem.getApID().equals(containedItem.getMainApID()) 
							? null : containedItem.getApDominantID();
			}
			return null;
		}

		public static boolean isSutableForCondition( String str, List serviceIDCondition ) {
			String substr = (String) serviceIDCondition.get(3);
			int matchCondition = ((Integer) serviceIDCondition.get(2)).intValue();
			
			int result = whereItIs(str, substr);
			
			switch (result){
				case EQUALS: return matchCondition != NOT_EQUALS;
				case NOT_EQUALS: return matchCondition == NOT_EQUALS;
				case STARTS_WITH: return matchCondition == STARTS_WITH || matchCondition == CONTAINS || matchCondition == EQUALS;
				case ENDS_WITH: return matchCondition == ENDS_WITH || matchCondition == CONTAINS || matchCondition == EQUALS;
				case CONTAINS: return matchCondition == CONTAINS || matchCondition == EQUALS;
				case ONE_OF_COND: return matchCondition == ONE_OF_COND || matchCondition == EQUALS;
				default: return false;
			}
    
		}
		/**
		 * Decides whether a value satisfies the requested operator, based on where the value from
		 * getValueOneOrig occurs in str. Example: "ABC123" with "ABC" is STARTS_WITH, so a
		 * CONTAINS request gives true and an ENDS_WITH request false. An EQUALS request also
		 * accepts starts, ends and contains positions.
		 */
		public static boolean isSutableForCondition( String str, OpenFilterAttributeValue attrVal ) {
    		String substr = attrVal.getValueOneOrig();
    		int matchCondition = attrVal.getCihOperatorCode();
    		
    		int result = whereItIs(str, substr);
    		
    		switch (result){
    			case EQUALS: return matchCondition != NOT_EQUALS;
    			case NOT_EQUALS: return matchCondition == NOT_EQUALS;
    			case STARTS_WITH: return matchCondition == STARTS_WITH || matchCondition == CONTAINS || matchCondition == EQUALS;
    			case ENDS_WITH: return matchCondition == ENDS_WITH || matchCondition == CONTAINS || matchCondition == EQUALS;
    			case CONTAINS: return matchCondition == CONTAINS || matchCondition == EQUALS;
    			case ONE_OF_COND: return matchCondition == ONE_OF_COND || matchCondition == EQUALS;
    			default: return false;
    		}
    
    	}

		/**
		 * Examples: ("abc","abc") gives EQUALS, ("abcd","ab") gives STARTS_WITH, ("xabab","ab")
		 * gives ENDS_WITH, ("xabx","ab") gives CONTAINS, and ("ab","zz") gives NOT_EQUALS. Two
		 * nulls are EQUALS, and one null is NOT_EQUALS.
		 */
		public static int whereItIs(String str, String substr){
			if ( str == null)
			{
				if ( substr == null){
					return EQUALS; // equal
				}else{
					return NOT_EQUALS; // not equal
				}
			}else{
				if ( substr == null){
					return NOT_EQUALS; // not equal
				}
			}
			
			int i = str.indexOf( substr );
			if ( i < 0) {
				return NOT_EQUALS; // not equal
			}
		
			int strLength = str.length();
			int subStrLength = substr.length();
		
			if ( i == 0) {
				if ( strLength == subStrLength){
					return EQUALS; // equal
				}else{
					return STARTS_WITH; // begin with
				}
			}
				
			// The first occurrence may not end at the end of str. In that case the last
			// subStrLength characters are compared with substr, and a match still gives ENDS_WITH.
			// For example, in "xabab" the first "ab" is at 1, but the tail "ab" matches.
			if (( strLength != i + subStrLength ) && (str.substring(strLength - subStrLength).indexOf( substr ) != 0 ))
			{
				return CONTAINS; // contain
			}else{
				return ENDS_WITH; // end with
			}
		}

		/**
		 * Uses the same two fields as equals, so equal objects have equal hash codes.
		 */
		@Override
		public int hashCode( ) {
			final int prime = 31;
			int result = 1;
			result = prime * result + ((apId == null) ? 0 : apId.hashCode());
			result = prime * result + ((apVersion == null) ? 0 : apVersion.hashCode());
			return result;
		}

		@Override
		public boolean equals( Object obj ) {
			if( this == obj )
				return true;
			if( obj == null )
				return false;
			if( getClass() != obj.getClass() )
				return false;
			MatchingAP other = (MatchingAP) obj;
			if( apId == null ) {
				if( other.apId != null )
					return false;
			} else if( !apId.equals(other.apId) ) 
				return false;
			if( apVersion == null ) {
				if( other.apVersion != null )
					return false;
			} else if( !apVersion.equals(other.apVersion) )
				return false;
			return true;
		}
    }

    
    protected Locale contextLocale;
    protected Map addressesMap;
    protected Map rootCustomersMap;
    protected String RSAP_CUSTOMERS = "RSAPCustomers";    
    protected String RSAP_ADDRESSES = "RSAPAddresses";
    
    /**
     * Multipliers for comparator results: 1 keeps the ascending order and -1 reverses it.
     */
    protected int ORDER_MODE_ASC = 1;
    protected int ORDER_MODE_DESC = -1;
    
    protected Locale defaultLocale = new Locale("EN");
    
    
	/**
	 * Compares two hierarchies by criteriaField, and the result is multiplied by orderMode. A
	 * field not handled below gives 0. The two nodes are kept in instance fields, so one
	 * comparator should not be used by two threads at once.
	 */
	public class SAPComparator implements Comparator {
		private String criteriaField = "OrderActionID";
		private int orderMode = 1;
	    SearchAssignedProductHierarchy oAP1;
	    SearchAssignedProductHierarchy oAP2;
	    
		public String getCriteriaField() {
			return criteriaField;
		}
		public void setCriteriaField(String criteriaField) {
			this.criteriaField = criteriaField;
		}
		
		@Override
		public int compare(Object o1, Object o2) {
	
			if (o1 instanceof SearchAssignedProductHierarchy && o2 instanceof SearchAssignedProductHierarchy) {
				 oAP1 = (SearchAssignedProductHierarchy) o1;
				 oAP2 = (SearchAssignedProductHierarchy) o2;
				 
				 if(criteriaField.equals("OrderActionID"))
					 return orderMode * oAP1.getParentAssignedProduct().getOrderActionHeader().getOrderActionID().getOrderActionID().compareToIgnoreCase(oAP2.getParentAssignedProduct().getOrderActionHeader().getOrderActionID().getOrderActionID());
				 if(criteriaField.equals("CustomerProfileID")) {
				 }
				 if(criteriaField.equals("SiteID")) {
				 }
				 if(criteriaField.equals("InstallationAddressID")) {
					 String address1 = InstallationAddressHelper.composeAddress(oAP1.getParentAssignedProduct().getAssignedProductHeader().getInstallationAddress());
					 String address2 = InstallationAddressHelper.composeAddress(oAP2.getParentAssignedProduct().getAssignedProductHeader().getInstallationAddress());
					 return orderMode * address1.compareToIgnoreCase(address2);
				 }
				 // A null service ID on the first object gives -1, and on the second 1, before
				 // orderMode is applied, so nulls sort first in both directions.
				 if(criteriaField.equals("ServiceID")) {
					 if (null == oAP1.getParentAssignedProduct().getAssignedProductHeader().getServiceID())
					 {
						 return -1;
					 }else if (null == oAP2.getParentAssignedProduct().getAssignedProductHeader().getServiceID())
					 {
						 return 1;
					 }
					 return orderMode * oAP1.getParentAssignedProduct().getAssignedProductHeader().getServiceID().compareToIgnoreCase(oAP2.getParentAssignedProduct().getAssignedProductHeader().getServiceID());
				 }
				 if(criteriaField.equals("CatalogProductType"))
				 {
				 }
				 if(criteriaField.equals("ServiceTypeGroup")) {
				 } 
				 
				 if(criteriaField.equals("CatalogProductApID"))
				 {
				 } 
				 if(criteriaField.equals("CatalogProductVerID"))
				 {
				 }
				 
				 if(criteriaField.equals("CatalogProductCode"))
				 {
				 }

				 if(criteriaField.equals("CatalogProductName")) {
					 return orderMode * oAP1.getParentAssignedProduct().getAssignedProductHeader().getName().getLocalizedValue().compareToIgnoreCase(oAP2.getParentAssignedProduct().getAssignedProductHeader().getName().getLocalizedValue());
				 }
				 if(criteriaField.equals("CatalogOfferName")) {
					 return orderMode * oAP1.getParentAssignedProduct().getAssignedProductHeader().getCatalogOfferName().getLocalizedValue().compareToIgnoreCase(oAP2.getParentAssignedProduct().getAssignedProductHeader().getCatalogOfferName().getLocalizedValue());
				 }
				 if(criteriaField.equals("PricingName")) {
					 // Only the first pricing entry of each node is compared, and a null first
					 // entry on either side gives 0.
					 AssignedPricingReferenceHeader[] prices1 =	oAP1.getParentAssignedProduct().getAssignedPricing();
					 AssignedPricingReferenceHeader[] prices2 =	oAP2.getParentAssignedProduct().getAssignedPricing();
					 if(prices1[0] != null && prices2[0] != null)
						 return orderMode * prices1[0].getPricingName().getValueAsString().compareToIgnoreCase(prices2[0].getPricingName().getValueAsString());
					 else
						 return 0;
				 }
				 if(criteriaField.equals("EffectiveSinceDate")) {
					 return orderMode * oAP1.getParentAssignedProduct().getAssignedProductHeader().getEffectiveSinceDate().compareTo(oAP2.getParentAssignedProduct().getAssignedProductHeader().getEffectiveSinceDate());
				 }
				 if(criteriaField.equals("ProductStatus")) {
					 return orderMode * oAP1.getParentAssignedProduct().getAssignedProductHeader().getProductStatus().getValueAsString().compareToIgnoreCase(oAP2.getParentAssignedProduct().getAssignedProductHeader().getProductStatus().getValueAsString());
				 }
				 if(criteriaField.equals("SubscriptionID"))
				 {
				 }
				 // Compares the group IDs by subtraction.
				 if(criteriaField.equals("SubscriptionGroupID")) {
					 return orderMode * (oAP1.getParentAssignedProduct().getAssignedProductHeader().getSubscriptionGroupID().getID() - oAP2.getParentAssignedProduct().getAssignedProductHeader().getSubscriptionGroupID().getID());
				 }
				 if(criteriaField.equals("OrderID")) {
					 return orderMode * oAP1.getParentAssignedProduct().getOrderHeader().getOrderID().getOrderID().compareToIgnoreCase(oAP2.getParentAssignedProduct().getOrderHeader().getOrderID().getOrderID());
				 }	
				 if(criteriaField.equals("OrderActionType")) {
					 return orderMode * oAP1.getParentAssignedProduct().getOrderActionHeader().getOrderActionType().getValueAsString().compareToIgnoreCase(oAP2.getParentAssignedProduct().getOrderActionHeader().getOrderActionType().getValueAsString());
				 }
				 if(criteriaField.equals("ProductState")) {
					 return orderMode * oAP1.getParentAssignedProduct().getAssignedProductHeader().getProductState().getValueAsString().compareToIgnoreCase(oAP2.getParentAssignedProduct().getAssignedProductHeader().getProductState().getValueAsString());
				 }
				 
				 if(criteriaField.equals("PartyName")) {
					 return orderMode * oAP1.getParentAssignedProduct().getAssignedProductHeader().getPartyName().compareToIgnoreCase(oAP2.getParentAssignedProduct().getAssignedProductHeader().getPartyName());
				 }
				 if(criteriaField.equals("Orders")) {
					 return orderMode * oAP1.getParentAssignedProduct().getHasPendingOrdersInd().compareToIgnoreCase(oAP2.getParentAssignedProduct().getHasPendingOrdersInd());
				 }
			}
			return 0;
		}
		
		public int getOrderMode() {
			return orderMode;
		}
		public void setOrderMode(int orderMode) {
			this.orderMode = orderMode;
		}
		
	}

	
    /**
	 * @return the doRunQuery
	 */
	public boolean isDoRunQuery() {
		return doRunQuery;
	}

	/**
	 * @param doRunQuery the doRunQuery to set
	 */
	public void setDoRunQuery(boolean doRunQuery) {
		this.doRunQuery = doRunQuery;
	}

    
    /**
     * Sorts in place with case-sensitive compareTo, in descending order through reverseOrder. Only
     * the three named fields get a comparator. Any exception during sorting is pushed onto the
     * session message stack and not thrown.
     */
    protected static void sortSearchAPHierarchyListBySortingField(List<SearchAssignedProductHierarchy> objList, boolean sortAscOrder, String sortingField) {
        try {
            if(objList == null || sortingField == null) return;
                Comparator<SearchAssignedProductHierarchy> comparator = null;
                if(sortingField.equals("CatalogProductName")) {
                    comparator = new Comparator<SearchAssignedProductHierarchy>() {
    
                        public int compare(SearchAssignedProductHierarchy obj1, SearchAssignedProductHierarchy obj2) {
                            
                            String name1 = obj1.getParentAssignedProduct().getAssignedProductHeader().getName().getLocalizedValue();
                            String name2 = obj2.getParentAssignedProduct().getAssignedProductHeader().getName().getLocalizedValue();
                            return name1.compareTo(name2);
                        }
                    };}
                else if(sortingField.equals("CatalogOfferName")) {
                    comparator = new Comparator<SearchAssignedProductHierarchy>() {
    
                        public int compare(SearchAssignedProductHierarchy obj1, SearchAssignedProductHierarchy obj2) {
                            
                            String name1 = obj1.getParentAssignedProduct().getAssignedProductHeader().getCatalogOfferName().getLocalizedValue();
                            String name2 = obj2.getParentAssignedProduct().getAssignedProductHeader().getCatalogOfferName().getLocalizedValue();
                            return name1.compareTo(name2);
                        }
                    };}
                else if(sortingField.equals("EffectiveSinceDate")) {
                    comparator = new Comparator<SearchAssignedProductHierarchy>() {
    
                        public int compare(SearchAssignedProductHierarchy obj1, SearchAssignedProductHierarchy obj2) {
                            
                            Date date1 = obj1.getParentAssignedProduct().getAssignedProductHeader().getEffectiveSinceDate();
                            Date date2 = obj2.getParentAssignedProduct().getAssignedProductHeader().getEffectiveSinceDate();
                            return date1.compareTo(date2);
                        }
                    };}
                if(sortAscOrder) Collections.sort(objList, comparator);
                else Collections.sort(objList, Collections.reverseOrder(comparator));
                
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }
}
