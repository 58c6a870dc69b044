package mellano.oms.cih.services.orderpool;

/**
 * OrderPoolConstants
 * 
 */
abstract public class OrderPoolConstants {
    // used for alias in generated queries
    public static final String ALIAS_PREFIX = "ALIAS_";
    
    //used to delimit customer name when concatenatig first and last names of customer
    public static final String CUSTOMER_NAME_DELIMITER = " ";
    
    //added to field names when searching ignoring case (<field>_lower)
    public static final String IGNORE_CASE_FIELDS_PREFIX = "_lower";
    
    /**
     * static final primitives and Strings are compile-time constants copied into the classes that
     * use them. Changing any value here needs those classes recompiled too.
     */
    public static final boolean REAL_MANUAL_COMPLETION_INDICATOR = false;

    //used to determine how to pull values for <customer> tags in OL output
    public static final boolean CUSTOMER_NAME_FROM_CRM = true;

    //names of group queries
    public static final String MY_TO_DO_QUERY = "queryMyToDo";
    /**
     * Team-scoped group query names. Each value is the name of a query, so it must stay identical
     * wherever that query is looked up.
     */
    public static final String TEAM_TO_DO_QUERY = "queryToDoByTeam";
    public static final String OWNER_QUERY = "queryOwnerByTeam";
    public static final String OVERDUE_QUERY = "queryOverDueByTeam";
    public static final String SUPERVISOR_QUERY = "queryToDoBySupervisorTeam";
    public static final String EXCEPTION_QUERY = "queryInExceptionByTeam";
    public static final String NOTIFICATION_ALL_QUERY = "queryGeneralNotificationByTeamAll";
    public static final String NOTIFICATION_QUERY = "queryGeneralNotificationByTeam";
    
    /**
     * Variants of NOTIFICATION_QUERY, distinguished only by the suffix FI or XML.
     */
    public static final String NOTIFICATION_FI_QUERY = "queryGeneralNotificationByTeamFI";
    public static final String NOTIFICATION_XML_QUERY = "queryGeneralNotificationByTeamXML";

    /**
     * The All, plain and NoReason variants share one name stem and differ by suffix.
     */
    public static final String COMPLETED_OR_CANCELLED_ALL_QUERY = "queryCompletedOrCancelledByTeamAll";
    public static final String COMPLETED_OR_CANCELLED_QUERY = "queryCompletedOrCancelledByTeam";
    public static final String COMPLETED_OR_CANCELLED_NO_REASON_QUERY = "queryCompletedOrCancelledByTeamNoReason";

    //column names used in queries
    public static final String TASK_NAME_COLUMN = "name";
    public static final String DESCRIPTION_COLUMN = "description";
    public static final String CUSTOMER_NAME_COLUMN = "customer";
    public static final String PRODUCT_NAME_COLUMN = "itemCaption";
    public static final String SERVICE_ID_COLUMN = "serviceId";
    public static final String ORDER_ACTION_TYPE_COLUMN = "orderActionType";
    public static final String ORDER_ACTION_STATUS_COLUMN = "oaStatus";
    public static final String CREATOR_COLUMN = "creator";
    public static final String OA_OWNER_TEAM_COLUMN = "oaOwnerTeam";
    public static final String PERFORMER_COLUMN = "performer";
    
    //aliases of column names in queries
    public static final String CREATOR_NAME_COLUMN = "CreatorName";
    public static final String OA_OWNER_TEAM_NAME_COLUMN = "OaOwnerTeamName";
    public static final String PERFORMER_NAME_COLUMN = "PerformerName";

    public static final String EXTERNAL_ORDER_ID_COLUMN = "extOrderRefNum";
    public static final String EXTERNAL_ORDER_ACTION_ID_COLUMN = "extOrderActionRefNum";

    //names for reference numbers in domain model
    public static final String ORDER_ID_REFERENCE_NUMBER = "orderReferenceNumber";
    /**
     * Domain names pair with the CIH names below. For example, orderReferenceNumber corresponds to
     * OrderReferenceNumber:OrderID:OrderID.
     */
    public static final String ORDER_ACTION_ID_REFERENCE_NUMBER = "orderActionReferenceNumber";
    public static final String FULFILLMENT_GROUP_ID = "FulfillmentGroupId";

    //names for reference numbers in CIH data model
    public static final String CIH_ORDER_ID_REFERENCE_NUMBER = "OrderReferenceNumber:OrderID:OrderID";
    /**
     * CIH names have three colon-separated parts, and the last two repeat the ID name.
     */
    public static final String CIH_ORDER_ACTION_ID_REFERENCE_NUMBER = "OrderActionReferenceNumber:OrderActionID:OrderActionID";
    /**
     * Counterpart of FULFILLMENT_GROUP_ID, although the two strings share no text.
     */
    public static final String CIH_FULFILLMENT_GROUP_ID = "DeliveryGroup";
    
    //names used to handle conversions from OMS domain to CIH domain
    public static final String TASK_NAME_COLUMN_DOMAIN = "DescText";
    /**
     * Both task name and description map to the same domain column, DescText.
     */
    public static final String DESCRIPTION_COLUMN_DOMAIN = "DescText";
    public static final String ORDER_ACTION_TYPE_COLUMN_DOMAIN = "DynOrderActionName";
    public static final String ORDER_ACTION_STATUS_COLUMN_DOMAIN = "OrderActionStatus";
    public static final String OrderActionTypeCN = "OrderAtionType";
    public static final String OrderActionReasonCN = "OrderActionReason";
    public static final String ServiceTypeCN = "ServiceType";
    public static final String RoleCN = "Role";
    public static final String MarketSegmentCN = "MarketSegment";
    
}
