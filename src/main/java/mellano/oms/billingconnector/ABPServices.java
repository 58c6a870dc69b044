package mellano.oms.billingconnector;

import mellano.csm3g.exceptions.ErrorMessages;
import mellano.epi.datamanager.Direction;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.oms.infra.Factory;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ABPServices
{

    /**
     * The log.
     */
    private final static Log log = LogManagerFactory.get().find(ABPFilter.class);

    /**
     * Assigned only inside createInstance, while holding the class lock.
     */
    private static ABPServices m_services = null;

    // Configuration

    private static String acknowledgmentCN = "Acknowledgment";

    /**
     * Defaults to true unless configuration changes it.
     */
    private static boolean sendCurrentDate = true;

    // should ABP invoke old quote API or new API.
    private static boolean invokeOldQuoteAPI = false;

    private static String defaultReasonCode = "CREQ";

    private static String cancelActivityCode = "CA";

    private static String parameterCategory = "Parameter category";

    private static String isPricing = "Is pricing";

    private static String overrideAmount = "Override amount";

    private static String overrideAmountType = "Override amount type";

    private static String overrideReason = "Override reason";

    private static String overrideReasonFreeText = "Override reason free text";

    private static String RCoverrideAmount = "RC override amount";

    private static String RCoverrideAmountType = "RC override amount type";

    private static String RCoverrideReason = "RC override reason";

    private static String allowedOverrideType = "Allowed override type";

    /**
     * Upper-case "ALL"; the same text is also held separately by agreementType and subscriberType.
     */
    private static String CMWaiveReason = "ALL";

    private static String activityOrigin = "OMS";

    private static String activityOriginForDeposit = "DPS";

    private static String removeOverlappingActivityCode = "OV";
    
    private static String changeType = "Change type";
    
    private static String chargeDescription = "Charge description";
    
    private static String assignedProductID = "Assigned product ID";
    
    private static String activityCode = "Activity code";
    
    private static String originalAmount = "Original amount";

    private static String subscriberStatus = "Subscriber status";

    /**
     * Shares the text "S" with entityId_S. They are separate settings, so changing one must not
     * change the other.
     */
    private static String subscriberStatusForSuspend = "S";

    private static String isSuspendedName = "Is Suspended";

    private static String yesInd = "Yes";
    
    /**
     * A char literal stored in a byte field. 'O' fits in a byte, so it holds the value 79 with no
     * loss.
     */
    private static byte addressType = 'O';
    
    private static String entityId_S = "S";
    
    private static String entityId_R = "R";
    
    private static String entityId_B = "B";
    
    private static String entityId_P = "P";
    
    private static String attributeValue_F = "F";

    private static String salesChannelToBilling = "Sales channel";
    
    private static String originalQuantity = "Original quantity";
    
    private static String newQuantity = "New quantity";

    /**
     * Mixed-case "All", unlike the upper-case "ALL" in CMWaiveReason, agreementType and
     * subscriberType. String.equals treats the two spellings as different values.
     */
    private static String overrideReasonForIC = "All";

    private static String paymentType = "Payment type";

    private static String proposalId = "Bundle ID";

    private static String agreementType = "ALL";

    /**
     * Same char-to-byte storage as addressType; 'Q' holds the value 81.
     */
    private static byte nameType = 'Q';

    private static String subscriberType = "ALL";

    /**
     * 300000 ms is 5 minutes.
     */
    private static int customerLockTimeOutMilliSecs = 300000;

    private static String customerType = "Customer type";

    private static String customerSubType = "Customer sub type";

    private static String customerCreditClass = "Customer credit class";
    
    /**
     * The three offer codes form one consecutive group: 401, 402 and 403.
     */
    private static int addOffer = 401;

    private static int removeOffer = 402;

    private static int currentOffer = 403;
    
    /**
     * Subscriber operation codes 20 through 26 are consecutive. Separate codes such as 19, 27 and
     * 150 are defined below and are not part of that run.
     */
    private static int createSubscriber = 20;

    private static int updateSubscriber = 21;

    private static int cancelSubscriber = 22;

    private static int renewSubscriber= 23;

    private static int suspendSubscriber = 24;

    private static int resumeSubscriber = 25;

    private static int moveSubscriber= 26;

    private static int orderChargeRequest = 19;

    private static int readQuotationInfo= 27;

    private static int readProratedQuotationInfo= 150;

    /**
     * 299 sits outside the 20 to 31 range used by the neighbouring operation codes.
     */
    private static int changeSubscriberOrgUnit= 299;

	private static int updateAgreementOnUnit= 29;

	private static int getSubscriberDistribution= 30;

	private static int getDistributionForAgreementOnUnit= 31;

    /**
     * Most key values equal their field name, but not all. For example,
     * ChargeInfo_CustomerActivity holds "ChargeInfo_CRCustomerActivityInfo", and
     * Deposit_QuotationCustomerActivity holds "Deposit_QCustomerActivityInfo". Always match on the
     * string value, not on the field name.
     */
    public static final String ChargeInfo_CustomerActivity="ChargeInfo_CRCustomerActivityInfo";

    public static final String OrderAction_CustomerActivity="OrderAction_CRCustomerActivityInfo";

    public static final String BillingMapping_CRCustomerActivityInfo="BillingMapping_CRCustomerActivityInfo";

    public static final String OrderAction_QHeaderInfo="OrderAction_QHeaderInfo";

    public static final String BillingInfo_QHeaderInfo="BillingInfo_QHeaderInfo";

    public static final String BillingInfo_QPHeaderInfo="BillingInfo_QPHeaderInfo";

    public static final String Subscriber_CROfferInfo="Subscriber_CROfferInfo";

    public static final String PricePlan_CROfferInfo="PricePlan_CROfferInfo";

    public static final String OrderAction_CROfferInfo="OrderAction_CROfferInfo";

    public static final String OrderAction_QOfferInfo="OrderAction_QOfferInfo";

    public static final String BillingMapping_CROfferInfo="BillingMapping_CROfferInfo";

    public static final String BillingMapping_CRCustomerActivitiesInfo="BillingMapping_CRCustomerActivitiesInfo";

    public static final String Customer_CRCustomerGlobalParamsInfo="Customer_CRCustomerGlobalParamsInfo";

    public static final String BillingMapping_CRCustomerGlobalParamsInfo="BillingMapping_CRCustomerGlobalParamsInfo";

    public static final String Subscriber_CRCustomerGlobalParamsInfo="Subscriber_CRCustomerGlobalParamsInfo";

    public static final String PricePlan_CROfferInfo_SubscriberGroup = "PricePlan_CROfferInfo_SubscriberGroup";

    public static final String BillingInfo_QHeaderInfo_SubscriberGroup = "BillingInfo_QHeaderInfo_SubscriberGroup";

    public static final String Subscriber_CROfferInfo_Payer = "Subscriber_CROfferInfo_Payer";

    public static final String BillingMapping_QOfferInfo="BillingMapping_QOfferInfo";

    public static final String PricePlan_QOfferInfo = "PricePlan_QOfferInfo";

    public static final String BillingMapping_QCustomerActivitiesInfo="BillingMapping_QCustomerActivitiesInfo";

    public static final String BillingMapping_QCustomerActivityInfo="BillingMapping_QCustomerActivityInfo";

    /**
     * The value uses "QCustomerActivityInfo" even though the field says
     * "QuotationCustomerActivity".
     */
    public static final String Deposit_QuotationCustomerActivity="Deposit_QCustomerActivityInfo";

    public static final String ChargeInfo_QuotationCustomerActivity="ChargeInfo_QCustomerActivityInfo";

    public static final String OrderAction_QuotationCustomerActivity="OrderAction_QCustomerActivityInfo";

    public static final String Customer_QCustomerGlobalParamsInfo="Customer_QCustomerGlobalParamsInfo";

    public static final String BillingInfo_QCustomerGlobalParamsInfo="BillingInfo_QCustomerGlobalParamsInfo";

    public static final String BillingMapping_QCustomerGlobalParamsInfo="BillingMapping_QCustomerGlobalParamsInfo";

    public static final String ChargeInfo_QCETInfo="ChargeInfo_QCETInfo";

    public static final String ChargeInfo_QPCETInfo="ChargeInfo_QPCETInfo";

    public static final String Deposit_QCETInfo="Deposit_QCETInfo";

    public static final String Deposit_QPCETInfo="Deposit_QPCETInfo";

    public static final String TaxInfo_QTaxItemInfo="TaxInfo_QTaxItemInfo";

    public static final String DiscountInfo_QPDiscountItemInfo="DiscountInfo_QPDiscountItemInfo";

    public static final String ChargeInfo_QExternalRecordInfo = "ChargeInfo_QExternalRecordInfo";

    public static final String ChargeInfo_QPExternalRecordInfo = "ChargeInfo_QPExternalRecordInfo";


    public static final String PricePlan_QCustomerOfferInfo = "PricePlan_QCustomerOfferInfo";

    public static final String PricePlan_QPCustomerOfferInfo="PricePlan_QPCustomerOfferInfo";

    public static final String QPUndiscountedPlanInfo_DescriptiveDiscount="QPUndiscountedPlanInfo_DescriptiveDiscount";

    public static final String PricePlan_LogicalResourceInfo = "PricePlan_LogicalResourceInfo";

    public static final String Attribute_LogicalResourceInfo = "Attribute_LogicalResourceInfo";

    public static final String AttributeMultipleVal_LogicalResourceInfo = "AttributeMultipleVal_LogicalResourceInfo";

    public static final String PricePlan_PhysicalResourceInfo = "PricePlan_PhysicalResourceInfo";

    public static final String Attribute_PhysicalResourceInfo = "Attribute_PhysicalResourceInfo";

    public static final String AttributeMultipleVal_PhysicalResourceInfo = "AttributeMultipleVal_PhysicalResourceInfo";

    public static final String PricePlan_ParameterInfo = "PricePlan_ParameterInfo";

    public static final String Attribute_ParameterInfo = "Attribute_ParameterInfo";

    public static final String AttributeMultipleVal_ParameterInfo = "AttributeMultipleVal_ParameterInfo";

    public static final String PricePlan_ChargeDistributionDetailsInfo = "PricePlan_ChargeDistributionDetailsInfo";

    public static final String PricePlan_ChargeDistributionDetailsInfo_PreviousIdNotNull = "PricePlan_ChargeDistributionDetailsInfo_PreviousIdNotNull";

    public static final String AttributeMultipleVal_ComplexAttributeInfo = "AttributeMultipleVal_ComplexAttributeInfo";

    public static final String Attribute_ComplexAttributeInfo = "Attribute_ComplexAttributeInfo";

    public static final String PricePlan_ResourceInfo = "PricePlan_ResourceInfo";
    
    public static final String Attribute_ResourceInfo = "Attribute_ResourceInfo";
    
    public static final String PricePlan_SrvAgrInfo = "PricePlan_SrvAgrInfo";

    public static final String OrderAction_ActivityInfo = "OrderAction_ActivityInfo";

    public static final String BillingInfo_ActivityDateInfo = "BillingInfo_ActivityDateInfo";

    public static final String Customer_CustomerIdInfo = "Customer_CustomerIdInfo";

    public static final String Address_AddressInfo = "Address_AddressInfo";

    public static final String Subscriber_SubscriberIdInfo = "Subscriber_SubscriberIdInfo";

    public static final String Payer_PayChannelIdInfo = "Payer_PayChannelIdInfo";

    public static final String PricePlan_SrvAgrInfo_SubscriberGroup = "PricePlan_SrvAgrInfo_SubscriberGroup" ;

    public static final String PricePlan_EventDistributionDetailsInfo = "PricePlan_EventDistributionDetailsInfo";

    public static final String EventGroup_EventDistributionDetailsInfo = "EventGroup_EventDistributionDetailsInfo";

    public static final String Contact_NameInfo ="Contact_NameInfo";

    public static final String Address_AddressInfo_embedded = "Address_AddressInfo_embedded";

    public static final String SubscriptionNameAdditionalInfo_NameInfo = "SubscriptionNameAdditionalInfo_NameInfo";

    public static final String OrderAction_SrvAgrInfo = "OrderAction_SrvAgrInfo";

    public static final String Customer_UnitIdInfo = "Customer_UnitIdInfo";

    public static final String _Interface_HLFServicesCreateSubscriberInputInfo = "_Interface_HLFServicesCreateSubscriberInputInfo";

    public static final String _Interface_HLFServicesUpdateSubscriberInputInfo = "_Interface_HLFServicesUpdateSubscriberInputInfo";
                                                                                                                                       
    public static final String _Interface_HLFServicesRenewSubscriberInputInfo = "_Interface_HLFServicesRenewSubscriberInputInfo";
    
    public static final String _Interface_HLFServicesCancelSubscriberInputInfo = "_Interface_HLFServicesCancelSubscriberInputInfo";
    
    public static final String _Interface_HLFServicesMoveSubscriberInputInfo = "_Interface_HLFServicesMoveSubscriberInputInfo";

    public static final String _Interface_HLFServicesSuspendSubscriberInputInfo = "_Interface_HLFServicesSuspendSubscriberInputInfo";
    
    public static final String _Interface_HLFServicesRestoreSubscriberInputInfo = "_Interface_HLFServicesRestoreSubscriberInputInfo";

    public static final String _Interface_HLFServicesUpdateAgreementOnUnitInputInfo = "_Interface_HLFServicesUpdateAgreementOnUnitInputInfo";

    public static final String _Interface_HLFServicesUpdateSubscriberInputInfo_For_CSG = "_Interface_HLFServicesUpdateSubscriberInputInfo_For_CSG";

    public static final String UpdateSubscriberRequest_HLFServicesUpdateSubscriberInputInfo = "UpdateSubscriberRequest_HLFServicesUpdateSubscriberInputInfo";

    public static final String CeaseSubscriberRequest_SubscriberServicesCancelSubscriberInputInfo = "CeaseSubscriberRequest_SubscriberServicesCancelSubscriberInputInfo";

    public static final String CreateSubscriberRequest_SubscriberServicesCreateNewActivateSubscriberInputInfo = "CreateSubscriberRequest_SubscriberServicesCreateNewActivateSubscriberInputInfo";

    public static final String ReestablishSubscriberRequest_SubscriberServicesRenewCancelledSubscriberInputInfo = "ReestablishSubscriberRequest_SubscriberServicesRenewCancelledSubscriberInputInfo";

    public static final String ReceiveSubscriberOwnershipRequest_SubscriberServicesMoveSubscriberInputInfo = "ReceiveSubscriberOwnershipRequest_SubscriberServicesMoveSubscriberInputInfo";

    public static final String SuspendSubscriberRequest_SubscriberServicesSuspendSubscriberInput = "SuspendSubscriberRequest_SubscriberServicesSuspendSubscriberInput";

    public static final String ResumeSubscriberRequest_HLFServicesRestoreSubscriberInputInfo = "ResumeSubscriberRequest_HLFServicesRestoreSubscriberInputInfo";

    public static final String ResumeSubscriberRequest_HLFServicesUpdateSubscriberInputInfo = "ResumeSubscriberRequest_HLFServicesUpdateSubscriberInputInfo";

    public static final String ResumeSubscriberRequest_SubscriberServicesRestoreSubscriberInputInfo = "ResumeSubscriberRequest_SubscriberServicesRestoreSubscriberInputInfo";

    public static final String NotifySubscriberGroupRequest_AgreementServicesUpdateAgreementOnUnitInputInfo = "NotifySubscriberGroupRequest_AgreementServicesUpdateAgreementOnUnitInputInfo";

    public static final String Customer_CABPAgreementOnUnitInfo = "Customer_CABPAgreementOnUnitInfo";

    public static final String ChangeSubscriptionGroupRequest_HLFServicesUpdateSubscriberInputInfo ="ChangeSubscriptionGroupRequest_HLFServicesUpdateSubscriberInputInfo";

    public static final String CABPDistributionInfo_Subscriber = "CABPDistributionInfo_Subscriber";

    public static final String CABPDistributionInfo_SubscriberDistributionInfo = "CABPDistributionInfo_SubscriberDistributionInfo";

    public static final String CABPChargeDistributionDetailsInfo_PricePlan = "CABPChargeDistributionDetailsInfo_PricePlan";

    public static final String CABPEventDistributionDetailsInfo_PricePlan = "CABPEventDistributionDetailsInfo_PricePlan";

    public static final String CABPPayChannelDetailsInfo_PayerInfo = "CABPPayChannelDetailsInfo_PayerInfo";

    public static final String CABPAgreementDistributionInfo_CustomerDistributionInfo = "CABPAgreementDistributionInfo_CustomerDistributionInfo";

    /**
     * One-letter attribute category codes. The three values differ, so each category can be told
     * apart by its code alone.
     */
    public static final String LogicalResource_AttributeCategory = "R";

    public static final String PhysicalResource_AttributeCategory = "E";

    public static final String Parameter_AttributeCategory = "P";

    /**
     * Upper-case "Y"; String.equals would not match "y" or "Yes".
     */
    public static final String Is_Pricing_Attribute = "Y";

    /**
     * Fixed per instance for the biz-to-intermediate direction. directionInter2biz is its
     * counterpart for the reverse direction.
     */
    private final Direction direction = Direction.bizToIntermediateCN;

    private final Direction directionInter2biz = Direction.intermediateToBizCN;
    
    private static Object getAllpropertiesLock = new Object();

    /**
     * Shared by every instance because they are static, and filled in createInstance. They are
     * keyed by DynProp element id and hold the DynProp itself.
     */
    protected static Map paramterCategoriesMap = new HashMap();

    protected static Map isPricingMap = new HashMap();

    /**
     * Per-instance map, filled by fillabpDataMapsMap during createInstance.
     */
    protected Map abpDataMapsMap = new HashMap();

    protected Set abpErrorMessages = new HashSet(15);

    protected final String invoicingExternalID = "1";// hard-coded always 1.

    /**
     * Defaults to false, together with invokeOldQuoteAPI above.
     */
    private static boolean invokeSingleQuoteAPI = false;

    // parallelism specific info
    private static int maxBulkQuoteRequestsSize = 10;

    /**
     * A bulk-quote operation code, kept next to the bulk request size it goes with.
     */
    private static int readBulkProratedQuotationInfo = 112;

    /**
     * Lazy accessor. The first caller triggers createInstance, and later callers get the same
     * shared object back.
     */
    public static ABPServices getInstance()
    {
        if (m_services == null)
        {
            createInstance();
        }
        return m_services;
    }

    protected static synchronized void createInstance()
    {
        if (m_services == null)
        {
            // Built through Factory rather than with new, and the result is cast back to
            // ABPServices. The null check is repeated here because two threads can both pass the
            // unlocked check in getInstance. Under the class lock only the first of them creates
            // the instance.
            m_services = (ABPServices) Factory.CreateAnon(ABPServices.class);
        }

        // The static lookup maps are filled while the class lock is still held. Entries are keyed
        // by element id. If two properties share an id, the later one in the list replaces the
        // earlier one.
        List paramterCategories = getProperties(getparameterCategory());
        Iterator it = paramterCategories.iterator();
        while (it.hasNext())
        {
            DynProp prop = (DynProp) it.next();
            paramterCategoriesMap.put(prop.getelementId(), prop);
        }

        // Built the same way as paramterCategoriesMap, but from the properties returned for the
        // is-pricing name.
        List isPricing = getProperties(getisPricing());
        Iterator it1 = isPricing.iterator();
        while (it1.hasNext())
        {
            DynProp prop = (DynProp) it1.next();
            isPricingMap.put(prop.getelementId(), prop);
        }

        // fill the map which holds the mellanoCNs as keys
        // and values are all the externalIDs from other ABPData object
        m_services.fillabpDataMapsMap();
        // Runs after the data maps are filled, on the same single instance.
        m_services.fillabpErrorMessagesSet();
    }

    /**
     *
     * set of error messages which means: we have to return the original error
     * code
     */
    protected void fillabpErrorMessagesSet()
    {
        // Only membership is checked in a set, so adding the same message id twice has no effect.
        // Six ids fit well within the initial capacity of 15.
        abpErrorMessages.add(ErrorMessages.INFRA_CUSTOMER_NOT_FOUND.messageId);
        abpErrorMessages.add(ErrorMessages.INFRA_ACCOUNT_NOT_FOUND.messageId);
        abpErrorMessages.add(ErrorMessages.INFRA_BILLING_ARRANGEMENT_NOT_FOUND.messageId);
        abpErrorMessages.add(ErrorMessages.INFRA_PAY_CHANNEL_NOT_FOUND.messageId);
        abpErrorMessages.add(ErrorMessages.INFRA_AGREEMENT_NOT_FOUND.messageId);
        abpErrorMessages.add(ErrorMessages.INFRA_UNIT_NOT_FOUND.messageId);
    }

}
