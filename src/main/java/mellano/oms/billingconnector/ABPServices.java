/*
 * Bridges OMS interface messages to connector functions: most handlers read a request out of an
 * _Interface, build connector inputs through named DataMaps, call ConnectorSession.invoke with a
 * configurable integer function id, and wrap the result or an acknowledgment in a new _Interface.
 * Calls that change a subscriber or group run under a per-customer write lock and are usually
 * followed by an order charge request built by analyzeInputForBilling. Quotation reads split
 * returned CETs into deposits and charges by matching an attribute against the request's deposit
 * ids. Lookup maps and the retry message set are filled once, in createInstance, which getInstance
 * triggers.
 */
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
import mellano.bpm.DbUtil;
import mellano.epi.appserver.AppServerInfoFactory;
import mellano.epi.datamanager.DataMap;
import mellano.epi.error.AssertionException;
import mellano.epi.util.TypedList;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collections;
import mellano.bl3g.datatypes.ComplexAttributeInfo;
import mellano.bl3g.datatypes.QCETInfo;
import mellano.bl3g.datatypes.QCustomerOfferInfo;
import mellano.bl3g.datatypes.QEventInfo;
import mellano.bl3g.datatypes.QPCETInfo;
import mellano.bl3g.datatypes.QPCustomerOfferInfo;
import mellano.bl3g.datatypes.QPEventInfo;
import mellano.bl3g.datatypes.QPQuoteResponseInfo;
import mellano.bl3g.datatypes.QPUndiscountedPlanInfo;
import mellano.bl3g.datatypes.QQuoteResponseInfo;
import mellano.crossabp.datatypes.HLFGetProratedQuoteOutputInfo;
import mellano.epi.datamanager.DataMapException;
import mellano.epi.mapping.DataMapper;
import mellano.epi.util.TypedCollection;
import mellano.oms.connector.ConnectorSession;
import mellano.oms.connector.ConnectorSessionException;
import mellano.oms.connector.FunctionNotFoundException;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.AmendIndicatorTP;
import mellano.oms.omscontext.Context;
import mellano.oms.omsinterface.ChargeInfo;
import mellano.oms.omsinterface.Deposit;
import mellano.oms.omsinterface.DescriptiveDiscount;
import mellano.oms.omsinterface.OrderAction;
import mellano.oms.omsinterface.PricePlan;
import mellano.oms.omsinterface.ReadQuotationInfo;
import mellano.oms.omsinterface.ReadQuotationInfoRequest;
import mellano.oms.omsinterface.ReadQuotationInfoResponse;
import mellano.oms.omsinterface._Interface;
import mellano.bl3g.datatypes.QCustomerActivitiesInfo;
import mellano.bl3g.datatypes.QCustomerGlobalParamsInfo;
import mellano.crossabp.datatypes.HLFGetProratedQuoteInputInfo;
import mellano.crossabp.datatypes.HLFServicesCancelSubscriberInputInfo;
import mellano.crossabp.datatypes.HLFServicesCreateSubscriberInputInfo;
import mellano.crossabp.datatypes.HLFServicesCreateSubscriberOutputInfo;
import mellano.crossabp.datatypes.HLFServicesUpdateSubscriberInputInfo;
import mellano.crossabp.datatypes.HLFServicesUpdateSubscriberOutputInfo;
import mellano.crossabp.exceptions.CABPException;
import mellano.csm3g.datatypes.ClosedAndReopenedOfferInfo;
import mellano.csm3g.datatypes.SubscriberIdInfo;
import mellano.csm3g.datatypes.SubscriberIdsInfo;
import mellano.csm3g.datatypes.SubscriberServicesUpdateSubscriberOutputInfo;
import mellano.csm3g.exceptions.EntityKeyNotFoundException;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.internal.XmlElementCls;
import mellano.jutil.messageHandling.MessageRepository;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.domains.NotificationStatusTP;
import mellano.oms.omsinterface.Acknowledgment;
import mellano.oms.omsinterface.BillingInfo;
import mellano.oms.omsinterface.BillingSnapshot;
import mellano.oms.omsinterface.CeaseSubscriber;
import mellano.oms.omsinterface.CeaseSubscriberRequest;
import mellano.oms.omsinterface.CeaseSubscriberResponse;
import mellano.oms.omsinterface.CreateSubscriber;
import mellano.oms.omsinterface.CreateSubscriberRequest;
import mellano.oms.omsinterface.CreateSubscriberResponse;
import mellano.oms.omsinterface.Customer;
import mellano.oms.omsinterface.ProvidePartOfOverlappingMoveBillingSnapshot;
import mellano.oms.omsinterface.Subscriber;
import mellano.oms.omsinterface.SubscriptionGroup;
import mellano.oms.omsinterface.UpdateSubscriber;
import mellano.oms.omsinterface.UpdateSubscriberRequest;
import mellano.oms.omsinterface.UpdateSubscriberResponse;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import mellano.bl3g.datatypes.CROfferInfo;
import mellano.crossabp.datatypes.HLFServicesMoveSubscriberInputInfo;
import mellano.crossabp.datatypes.HLFServicesMoveSubscriberOutputInfo;
import mellano.crossabp.datatypes.HLFServicesRenewSubscriberInputInfo;
import mellano.crossabp.datatypes.HLFServicesRenewSubscriberOutputInfo;
import mellano.crossabp.datatypes.HLFServicesRestoreSubscriberInputInfo;
import mellano.crossabp.datatypes.HLFServicesRestoreSubscriberOutputInfo;
import mellano.crossabp.datatypes.HLFServicesSuspendSubscriberInputInfo;
import mellano.crossabp.datatypes.HLFServicesSuspendSubscriberOutputInfo;
import mellano.csm3g.datatypes.OffersComparisonInfo;
import mellano.oms.omsinterface.Attribute;
import mellano.oms.omsinterface.OldBillingSnapshot;
import mellano.oms.omsinterface.Payer;
import mellano.oms.omsinterface.ReceiveSubscriberOwnership;
import mellano.oms.omsinterface.ReceiveSubscriberOwnershipRequest;
import mellano.oms.omsinterface.ReceiveSubscriberOwnershipResponse;
import mellano.oms.omsinterface.ReestablishSubscriber;
import mellano.oms.omsinterface.ReestablishSubscriberRequest;
import mellano.oms.omsinterface.ReestablishSubscriberResponse;
import mellano.oms.omsinterface.ResumeSubscriber;
import mellano.oms.omsinterface.ResumeSubscriberRequest;
import mellano.oms.omsinterface.ResumeSubscriberResponse;
import mellano.oms.omsinterface.SuspendSubscriber;
import mellano.oms.omsinterface.SuspendSubscriberRequest;
import mellano.oms.omsinterface.SuspendSubscriberResponse;
import mellano.bl3g.datatypes.AttributeInfo;
import mellano.bl3g.datatypes.CRCustomerActivitiesInfo;
import mellano.bl3g.datatypes.CRCustomerGlobalParamsInfo;
import mellano.bl3g.datatypes.QHeaderInfo;
import mellano.bl3g.datatypes.QOfferInfo;
import mellano.bl3g.datatypes.QPTaxInputInfo;
import mellano.bl3g.datatypes.QTaxContextInfo;
import mellano.bl3g.datatypes.QTaxCustomerInfo;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ItemActionTP;
import mellano.oms.omsinterface.NotifyOrderActionCancellation;
import mellano.oms.omsinterface.NotifyOrderActionCancellationRequest;
import mellano.oms.omsinterface.NotifyOrderActionCancellationResponse;
import mellano.bl3g.datatypes.QPHeaderInfo;
import mellano.crossabp.datatypes.HLFServicesUpdateAgreementOnUnitInputInfo;
import mellano.crossabp.datatypes.HLFServicesUpdateAgreementOnUnitOutputInfo;
import mellano.csm3g.datatypes.AgreementServicesUpdateAgreementOnUnitOutputInfo;
import mellano.csm3g.datatypes.NewAgreementResultInfo;
import mellano.epi.lock.LockException;
import mellano.epi.lock.LockManager;
import mellano.epi.lock.LockManagerFactory;
import mellano.epi.lock.LockType;
import mellano.epi.session.EpiSessionContext;
import mellano.epi.util.EpiCollections;
import mellano.oms.omsinterface.CustomerDistributionInfo;
import mellano.oms.omsinterface.GetGroupDistribution;
import mellano.oms.omsinterface.GetGroupDistributionRequest;
import mellano.oms.omsinterface.NotifySubscriberGroup;
import mellano.oms.omsinterface.NotifySubscriberGroupRequest;
import mellano.oms.omsinterface.NotifySubscriberGroupResponse;
import java.io.Serializable;
import java.util.LinkedList;
import mellano.crossabp.datatypes.HLFServicesGetDistributionForAgreementOnUnitInputInfo;
import mellano.crossabp.datatypes.HLFServicesGetDistributionForAgreementOnUnitOutputInfo;
import mellano.crossabp.datatypes.HLFServicesGetSubscriberDistributionInputInfo;
import mellano.crossabp.datatypes.HLFServicesGetSubscriberDistributionOutputInfo;
import mellano.epi.util.IdGen;
import mellano.oms.omsinterface.ChangeSubscriptionGroup;
import mellano.oms.omsinterface.ChangeSubscriptionGroupRequest;
import mellano.oms.omsinterface.ChangeSubscriptionGroupResponse;
import mellano.oms.omsinterface.GetGroupDistributionResponse;
import mellano.oms.omsinterface.GetSubscriberDistribution;
import mellano.oms.omsinterface.GetSubscriberDistributionRequest;
import mellano.oms.omsinterface.GetSubscriberDistributionResponse;
import mellano.crossabp.datatypes.HLFGetBulkProratedQuoteInputInfo;
import mellano.crossabp.datatypes.HLFGetBulkProratedQuoteOutputInfo;
import mellano.crossabp.datatypes.RequestIdInfo;
import mellano.csm3g.datatypes.ActivityInfo;
import mellano.csm3g.datatypes.CustomerIdInfo;
import mellano.csm3g.datatypes.UnitIdInfo;
import mellano.oms.omsinterface.ReadBulkQuotationInfo;
import mellano.oms.omsinterface.ReadBulkQuotationInfoRequest;
import mellano.oms.omsinterface.ReadBulkQuotationInfoResponse;

public class ABPServices
{

    /**
     * The log.
     */
    private final static Log log = LogManagerFactory.get().find(ABPFilter.class);

    /**
     * Volatile so that a thread reading it in getInstance without the class lock sees either null
     * or the fully built instance, never a partly filled one.
     */
    private static volatile ABPServices m_services = null;

    // Configuration

    private static String acknowledgmentCN = "Acknowledgment";

    private static boolean sendCurrentDate = true;

    // should ABP invoke old quote API or new API.
    private static boolean invokeOldQuoteAPI = false;

    private static String defaultReasonCode = "CREQ";

    private static String cancelActivityCode = "CA";

    /**
     * Property name whose TBDYNAMIC_BILL_PROP rows fill paramterCategoriesMap in createInstance;
     * createInstance runs once, so changing this value after the instance exists does not reload
     * the map.
     */
    private static String parameterCategory = "Parameter category";

    /**
     * Property name whose rows fill isPricingMap in createInstance; like parameterCategory it is
     * read only at instance creation.
     */
    private static String isPricing = "Is pricing";

    /**
     * This name and the three below are removed from offerActivityList of each CROfferInfo sent
     * for the old billing snapshot in ReceiveSubscriberOwnership.
     */
    private static String overrideAmount = "Override amount";

    private static String overrideAmountType = "Override amount type";

    private static String overrideReason = "Override reason";

    private static String overrideReasonFreeText = "Override reason free text";

    /**
     * This name and the two RC names below are removed from offerCustomerParameterList of each
     * old-snapshot CROfferInfo in ReceiveSubscriberOwnership.
     */
    private static String RCoverrideAmount = "RC override amount";

    private static String RCoverrideAmountType = "RC override amount type";

    private static String RCoverrideReason = "RC override reason";

    private static String allowedOverrideType = "Allowed override type";

    private static String CMWaiveReason = "ALL";

    /**
     * Origin value set on the BillingMapping when charges become quotation or billing activities;
     * deposit activities use activityOriginForDeposit instead.
     */
    private static String activityOrigin = "OMS";

    /**
     * Origin set by addDeposits2QCustomerActivitiesInfo on the BillingMapping that turns deposits
     * into quotation activities.
     */
    private static String activityOriginForDeposit = "DPS";

    /**
     * CeaseSubscriber uses this value twice when an overlapping-move snapshot is present: as the
     * orderActionType of the synthetic update order action and as the chargeCodeReference of the
     * single ChargeInfo sent with it.
     */
    private static String removeOverlappingActivityCode = "OV";
    
    private static String changeType = "Change type";
    
    private static String chargeDescription = "Charge description";
    
    /**
     * Attribute name the quotation response mappers look for in a CET's dynamic attribute list;
     * the first value of that attribute is compared with the request's deposit ids to decide
     * whether the CET is returned as a Deposit.
     */
    private static String assignedProductID = "Assigned product ID";
    
    private static String activityCode = "Activity code";
    
    private static String originalAmount = "Original amount";

    private static String subscriberStatus = "Subscriber status";

    private static String subscriberStatusForSuspend = "S";

    private static String isSuspendedName = "Is Suspended";

    /**
     * isSuspendedOrResumedPricePlan compares both isStatusChanged and chargeForSuspend with this
     * exact text, so "yes" or "Y" do not match.
     */
    private static String yesInd = "Yes";
    
    private static byte addressType = 'O';
    
    private static String entityId_S = "S";
    
    private static String entityId_R = "R";
    
    private static String entityId_B = "B";
    
    private static String entityId_P = "P";
    
    /**
     * Customer sub type value written into each tax customer row built for an anonymous customer
     * in prepareQTaxCustomerInfo.
     */
    private static String attributeValue_F = "F";

    private static String salesChannelToBilling = "Sales channel";
    
    private static String originalQuantity = "Original quantity";
    
    private static String newQuantity = "New quantity";

    private static String overrideReasonForIC = "All";

    private static String paymentType = "Payment type";

    private static String proposalId = "Bundle ID";

    private static String agreementType = "ALL";

    private static byte nameType = 'Q';

    private static String subscriberType = "ALL";

    /**
     * Timeout handed to LockManager.lock in invokeWithCustomerLock; the default 300000 ms is five
     * minutes.
     */
    private static int customerLockTimeOutMilliSecs = 300000;

    private static String customerType = "Customer type";

    /**
     * Attribute name of the single dynamic attribute that prepareQTaxCustomerInfo puts on each
     * QTaxCustomerInfo row.
     */
    private static String customerSubType = "Customer sub type";

    private static String customerCreditClass = "Customer credit class";
    
    private static int addOffer = 401;

    private static int removeOffer = 402;

    private static int currentOffer = 403;
    
    /**
     * This integer and each one below up to getDistributionForAgreementOnUnit is a function id
     * passed, through its static getter, as the first argument of ConnectorSession.invoke; a
     * setter changes which function later handler calls reach.
     */
    private static int createSubscriber = 20;

    private static int updateSubscriber = 21;

    private static int cancelSubscriber = 22;

    private static int renewSubscriber= 23;

    private static int suspendSubscriber = 24;

    private static int resumeSubscriber = 25;

    private static int moveSubscriber= 26;

    /**
     * Function id of the billing charge request that follows most CM calls; its arguments are the
     * four objects from analyzeInputForBilling.
     */
    private static int orderChargeRequest = 19;

    /**
     * Function id used only on the old quotation path, when invokeOldQuoteAPI is true.
     */
    private static int readQuotationInfo= 27;

    /**
     * Function id of the default quotation path used by callGetProratedQuote.
     */
    private static int readProratedQuotationInfo= 150;

    private static int changeSubscriberOrgUnit= 299;

	private static int updateAgreementOnUnit= 29;

	private static int getSubscriberDistribution= 30;

	private static int getDistributionForAgreementOnUnit= 31;

    /**
     * These public constants hold the same text as the literal DataMap names used in
     * fillabpDataMapsMap and in the getABPDataMap calls, so a renamed map must be changed in both
     * places.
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

    public static final String LogicalResource_AttributeCategory = "R";

    public static final String PhysicalResource_AttributeCategory = "E";

    public static final String Parameter_AttributeCategory = "P";

    /**
     * Same "Y" text that getIsPricing compares the stored VALUE with.
     */
    public static final String Is_Pricing_Attribute = "Y";

    /**
     * Direction passed to Utils.mapExternalDataMap when OMS objects are copied into connector
     * input objects.
     */
    private final Direction direction = Direction.bizToIntermediateCN;

    /**
     * Opposite direction, used only when quotation results (CETs and customer offers) are copied
     * back into OMS Deposit, ChargeInfo and PricePlan objects.
     */
    private final Direction directionInter2biz = Direction.intermediateToBizCN;
    
    /**
     * Static monitor held by getDynProp while it reads one row and looks up or creates the DynProp
     * for it, so two threads in getDynProp do not both create an entity under the same name.
     */
    private static Object getAllpropertiesLock = new Object();

    /**
     * Element id to DynProp for the parameterCategory rows; written in createInstance before the
     * instance is published, then only read by getattributeCategory.
     */
    protected static Map paramterCategoriesMap = new HashMap();

    /**
     * Element id to DynProp for the isPricing rows; written in createInstance and read by
     * getIsPricing.
     */
    protected static Map isPricingMap = new HashMap();

    /**
     * Per-instance cache of DataMap by name, filled by fillabpDataMapsMap; getABPDataMap falls
     * back to DataMap.find for names it lacks.
     */
    protected Map abpDataMapsMap = new HashMap();

	/**
	 * Message ids that make isNeedToRetry return true; a handler then answers with a retry
	 * acknowledgment instead of rethrowing the connector failure.
	 */
	protected Set abpErrorMessages = new HashSet<>(15);

    protected final String invoicingExternalID = "1";// hard-coded always 1.

    private static boolean invokeSingleQuoteAPI = false;

    // parallelism specific info
    private static int maxBulkQuoteRequestsSize = 10;

    /**
     * Function id used by callBulkGetProratedQuote for a whole batch of prorated quotes.
     */
    private static int readBulkProratedQuotationInfo = 112;

    /**
     * Returns the shared instance, creating it on first use; the fast path reads the volatile
     * field without taking the class lock.
     */
    public static ABPServices getInstance()
    {
        if (m_services == null)
        {
            createInstance();
        }
        return m_services;
    }

    /**
     * Both DynProp maps are loaded from the database before this instance's DataMap cache and
     * retry set are filled. getProperties reports its own errors and always returns a list, so a
     * failed load leaves a map with fewer or no entries instead of stopping creation.
     */
    protected static synchronized void createInstance()
    {
        if (m_services != null)
            return;
        // Built through Factory rather than with new, and the result is cast back to
        // ABPServices. The null check is repeated here because two threads can both pass the
        // unlocked check in getInstance. Under the class lock only the first of them creates
        // the instance, and it is published only once the maps below are filled.
        ABPServices services = (ABPServices) Factory.CreateAnon(ABPServices.class);

        // Each row is keyed by element id only, so when two rows share an element id but differ in
        // element type, the one read later replaces the earlier one.
        List parameterCategories = getProperties(getparameterCategory());
        Iterator it = parameterCategories.iterator();
        while (it.hasNext())
        {
            DynProp prop = (DynProp) it.next();
            paramterCategoriesMap.put(prop.getelementId(), prop);
        }

        // This local list shares its name with the static isPricing field but holds the rows;
        // getisPricing() supplies the property name that selects them.
        List isPricing = getProperties(getisPricing());
        Iterator it1 = isPricing.iterator();
        while (it1.hasNext())
        {
            DynProp prop = (DynProp) it1.next();
            isPricingMap.put(prop.getelementId(), prop);
        }

        // fill the map which holds the mellanoCNs as keys
        // and values are all the externalIDs from other ABPData object
        services.fillabpDataMapsMap();
        services.fillabpErrorMessagesSet();
        m_services = services;
    }

    /**
     *
     * set of error messages which means: we have to return the original error
     * code
     */
    protected void fillabpErrorMessagesSet()
    {
        // Only an EntityKeyNotFoundException carrying one of these six message ids leads to a
        // retry answer; any other failure is rethrown by the handlers.
        abpErrorMessages.add(ErrorMessages.INFRA_CUSTOMER_NOT_FOUND.messageId);
        abpErrorMessages.add(ErrorMessages.INFRA_ACCOUNT_NOT_FOUND.messageId);
        abpErrorMessages.add(ErrorMessages.INFRA_BILLING_ARRANGEMENT_NOT_FOUND.messageId);
        abpErrorMessages.add(ErrorMessages.INFRA_PAY_CHANNEL_NOT_FOUND.messageId);
        abpErrorMessages.add(ErrorMessages.INFRA_AGREEMENT_NOT_FOUND.messageId);
        abpErrorMessages.add(ErrorMessages.INFRA_UNIT_NOT_FOUND.messageId);
    }


	/**
	 * Looks up each named DataMap once with DataMap.find and stores the result as is; if find
	 * gives null for a name, that null is stored and getABPDataMap calls find again for it on
	 * every request.
	 */
	protected void fillabpDataMapsMap() {

		// The keys are the DataMap names themselves, so getABPDataMap callers ask for a map by
		// exactly the name it was registered under.
		abpDataMapsMap.put("ChargeInfo_CRCustomerActivityInfo", DataMap
				.find("ChargeInfo_CRCustomerActivityInfo"));
		abpDataMapsMap.put("OrderAction_CRCustomerActivityInfo", DataMap
				.find("OrderAction_CRCustomerActivityInfo"));
		abpDataMapsMap.put("BillingMapping_CRCustomerActivityInfo", DataMap
				.find("BillingMapping_CRCustomerActivityInfo"));
		abpDataMapsMap.put("OrderAction_QHeaderInfo", DataMap
				.find("OrderAction_QHeaderInfo"));
		abpDataMapsMap.put("BillingInfo_QHeaderInfo", DataMap
				.find("BillingInfo_QHeaderInfo"));
		abpDataMapsMap.put("BillingInfo_QPHeaderInfo", DataMap
				.find("BillingInfo_QPHeaderInfo"));
		abpDataMapsMap.put("Subscriber_CROfferInfo", DataMap
				.find("Subscriber_CROfferInfo"));
		abpDataMapsMap.put("PricePlan_CROfferInfo", DataMap
				.find("PricePlan_CROfferInfo"));
		abpDataMapsMap.put("BillingMapping_CROfferInfo", DataMap
				.find("BillingMapping_CROfferInfo"));
		abpDataMapsMap.put("BillingMapping_CRCustomerActivitiesInfo", DataMap
				.find("BillingMapping_CRCustomerActivitiesInfo"));
		abpDataMapsMap.put("Customer_CRCustomerGlobalParamsInfo", DataMap
				.find("Customer_CRCustomerGlobalParamsInfo"));
		abpDataMapsMap.put("BillingMapping_CRCustomerGlobalParamsInfo",
				DataMap.find("BillingMapping_CRCustomerGlobalParamsInfo"));
		abpDataMapsMap.put("Subscriber_CRCustomerGlobalParamsInfo", DataMap
				.find("Subscriber_CRCustomerGlobalParamsInfo"));
		abpDataMapsMap.put("PricePlan_CROfferInfo_SubscriberGroup", DataMap
				.find("PricePlan_CROfferInfo_SubscriberGroup"));
		abpDataMapsMap.put("BillingInfo_QHeaderInfo_SubscriberGroup", DataMap
				.find("BillingInfo_QHeaderInfo_SubscriberGroup"));
		abpDataMapsMap.put("Subscriber_CROfferInfo_Payer", DataMap
				.find("Subscriber_CROfferInfo_Payer"));
		abpDataMapsMap.put("BillingMapping_QOfferInfo", DataMap
				.find("BillingMapping_QOfferInfo"));
		abpDataMapsMap.put("PricePlan_QOfferInfo", DataMap
				.find("PricePlan_QOfferInfo"));
		abpDataMapsMap.put("BillingMapping_QCustomerActivitiesInfo", DataMap
				.find("BillingMapping_QCustomerActivitiesInfo"));
		abpDataMapsMap.put("BillingMapping_QCustomerActivityInfo", DataMap
				.find("BillingMapping_QCustomerActivityInfo"));
		abpDataMapsMap.put("ChargeInfo_QCustomerActivityInfo", DataMap
				.find("ChargeInfo_QCustomerActivityInfo"));
		abpDataMapsMap.put("OrderAction_QCustomerActivityInfo", DataMap
				.find("OrderAction_QCustomerActivityInfo"));
		abpDataMapsMap.put("Customer_QCustomerGlobalParamsInfo", DataMap
				.find("Customer_QCustomerGlobalParamsInfo"));
		abpDataMapsMap.put("BillingMapping_QCustomerGlobalParamsInfo", DataMap
				.find("BillingMapping_QCustomerGlobalParamsInfo"));
		abpDataMapsMap.put("Deposit_QCustomerActivityInfo",DataMap
				.find("Deposit_QCustomerActivityInfo"));
		
		
			// The CET, external record and customer offer maps for both the Q and QP quotation
			// response types are cached here alongside the tax and discount item maps.
			abpDataMapsMap.put("ChargeInfo_QCETInfo",DataMap
					.find("ChargeInfo_QCETInfo"));
			abpDataMapsMap.put("ChargeInfo_QExternalRecordInfo",DataMap
					.find("ChargeInfo_QExternalRecordInfo"));
			
			
			abpDataMapsMap.put("PricePlan_QCustomerOfferInfo",DataMap
					.find("PricePlan_QCustomerOfferInfo"));
			
			abpDataMapsMap.put("Deposit_QCETInfo",DataMap
					.find("Deposit_QCETInfo"));
			
			
			
			abpDataMapsMap.put("ChargeInfo_QPCETInfo",DataMap
					.find("ChargeInfo_QPCETInfo"));
			
			
			abpDataMapsMap.put("Deposit_QPCETInfo",DataMap
					.find("Deposit_QPCETInfo"));
		

			abpDataMapsMap.put("TaxInfo_QTaxItemInfo", DataMap
					.find("TaxInfo_QTaxItemInfo"));
			abpDataMapsMap.put("DiscountInfo_QPDiscountItemInfo", DataMap
					.find("DiscountInfo_QPDiscountItemInfo"));

			abpDataMapsMap.put("ChargeInfo_QPExternalRecordInfo", DataMap
					.find("ChargeInfo_QPExternalRecordInfo"));
			
			
			abpDataMapsMap.put("PricePlan_QPCustomerOfferInfo",DataMap
					.find("PricePlan_QPCustomerOfferInfo"));
			
	

		abpDataMapsMap.put("QPUndiscountedPlanInfo_DescriptiveDiscount",
				DataMap.find("QPUndiscountedPlanInfo_DescriptiveDiscount"));
		abpDataMapsMap.put("PricePlan_LogicalResourceInfo", DataMap
				.find("PricePlan_LogicalResourceInfo"));
		abpDataMapsMap.put("Attribute_LogicalResourceInfo", DataMap
				.find("Attribute_LogicalResourceInfo"));
		abpDataMapsMap.put("AttributeMultipleVal_LogicalResourceInfo", DataMap
				.find("AttributeMultipleVal_LogicalResourceInfo"));
		abpDataMapsMap.put("PricePlan_PhysicalResourceInfo", DataMap
				.find("PricePlan_PhysicalResourceInfo"));
		abpDataMapsMap.put("Attribute_PhysicalResourceInfo", DataMap
				.find("Attribute_PhysicalResourceInfo"));
		abpDataMapsMap.put("AttributeMultipleVal_PhysicalResourceInfo",
				DataMap.find("AttributeMultipleVal_PhysicalResourceInfo"));
		abpDataMapsMap.put("PricePlan_ParameterInfo", DataMap
				.find("PricePlan_ParameterInfo"));
		abpDataMapsMap.put("Attribute_ParameterInfo", DataMap
				.find("Attribute_ParameterInfo"));
		abpDataMapsMap.put("AttributeMultipleVal_ParameterInfo", DataMap
				.find("AttributeMultipleVal_ParameterInfo"));
		abpDataMapsMap.put("AttributeMultipleVal_ComplexAttributeInfo",
				DataMap.find("AttributeMultipleVal_ComplexAttributeInfo"));
		abpDataMapsMap.put("Attribute_ComplexAttributeInfo", DataMap
				.find("Attribute_ComplexAttributeInfo"));
		abpDataMapsMap.put("PricePlan_ChargeDistributionDetailsInfo", DataMap
				.find("PricePlan_ChargeDistributionDetailsInfo"));
		abpDataMapsMap.put(
				"PricePlan_ChargeDistributionDetailsInfo_PreviousIdNotNull",
				DataMap
						.find("PricePlan_ChargeDistributionDetailsInfo_PreviousIdNotNull"));
		abpDataMapsMap.put("PricePlan_ResourceInfo", DataMap
				.find("PricePlan_ResourceInfo"));
		abpDataMapsMap.put("Attribute_ResourceInfo", DataMap
				.find("Attribute_ResourceInfo"));
		abpDataMapsMap.put("PricePlan_SrvAgrInfo", DataMap
				.find("PricePlan_SrvAgrInfo"));
		abpDataMapsMap.put("OrderAction_ActivityInfo", DataMap
				.find("OrderAction_ActivityInfo"));
		abpDataMapsMap.put("OrderAction_QOfferInfo", DataMap
				.find("OrderAction_QOfferInfo"));
		abpDataMapsMap.put("OrderAction_CROfferInfo", DataMap
				.find("OrderAction_CROfferInfo"));
		abpDataMapsMap.put("BillingInfo_ActivityDateInfo", DataMap
				.find("BillingInfo_ActivityDateInfo"));
		abpDataMapsMap.put("Customer_CustomerIdInfo", DataMap
				.find("Customer_CustomerIdInfo"));
		abpDataMapsMap.put("Address_AddressInfo", DataMap
				.find("Address_AddressInfo"));
		abpDataMapsMap.put("Subscriber_SubscriberIdInfo", DataMap
				.find("Subscriber_SubscriberIdInfo"));
		abpDataMapsMap.put("Payer_PayChannelIdInfo", DataMap
				.find("Payer_PayChannelIdInfo"));
		abpDataMapsMap.put("PricePlan_EventDistributionDetailsInfo", DataMap
				.find("PricePlan_EventDistributionDetailsInfo"));
		abpDataMapsMap.put("EventGroup_EventDistributionDetailsInfo", DataMap
				.find("EventGroup_EventDistributionDetailsInfo"));
		abpDataMapsMap.put("Contact_NameInfo", DataMap
				.find("Contact_NameInfo"));
		abpDataMapsMap.put("Address_AddressInfo_embedded", DataMap
				.find("Address_AddressInfo_embedded"));
		abpDataMapsMap.put("SubscriptionNameAdditionalInfo_NameInfo", DataMap
				.find("SubscriptionNameAdditionalInfo_NameInfo"));
		abpDataMapsMap.put("OrderAction_SrvAgrInfo", DataMap
				.find("OrderAction_SrvAgrInfo"));
		abpDataMapsMap.put("Customer_UnitIdInfo", 
				DataMap.find("Customer_UnitIdInfo"));
		abpDataMapsMap.put("_Interface_HLFServicesCreateSubscriberInputInfo",
				DataMap
						.find("_Interface_HLFServicesCreateSubscriberInputInfo"));
		abpDataMapsMap.put("_Interface_HLFServicesUpdateSubscriberInputInfo",
				DataMap
						.find("_Interface_HLFServicesUpdateSubscriberInputInfo"));
		abpDataMapsMap
				.put(
						"_Interface_HLFServicesUpdateSubscriberInputInfo_For_CSG",
						DataMap
								.find("_Interface_HLFServicesUpdateSubscriberInputInfo_For_CSG"));
		abpDataMapsMap.put("_Interface_HLFServicesRenewSubscriberInputInfo",
				DataMap
						.find("_Interface_HLFServicesRenewSubscriberInputInfo"));
		abpDataMapsMap.put("_Interface_HLFServicesCancelSubscriberInputInfo",
				DataMap
						.find("_Interface_HLFServicesCancelSubscriberInputInfo"));
		abpDataMapsMap.put("_Interface_HLFServicesMoveSubscriberInputInfo",
				DataMap.find("_Interface_HLFServicesMoveSubscriberInputInfo"));
		abpDataMapsMap.put("_Interface_HLFServicesSuspendSubscriberInputInfo",
				DataMap
						.find("_Interface_HLFServicesSuspendSubscriberInputInfo"));
		abpDataMapsMap.put("_Interface_HLFServicesRestoreSubscriberInputInfo",
				DataMap
						.find("_Interface_HLFServicesRestoreSubscriberInputInfo"));
		abpDataMapsMap
				.put(
						"_Interface_HLFServicesUpdateAgreementOnUnitInputInfo",
						DataMap
								.find("_Interface_HLFServicesUpdateAgreementOnUnitInputInfo"));
		abpDataMapsMap.put("Customer_CABPAgreementOnUnitInfo", DataMap
				.find("Customer_CABPAgreementOnUnitInfo"));
		abpDataMapsMap
				.put(
						"UpdateSubscriberRequest_HLFServicesUpdateSubscriberInputInfo",
						DataMap
								.find("UpdateSubscriberRequest_HLFServicesUpdateSubscriberInputInfo"));
		abpDataMapsMap
				.put(
						"CeaseSubscriberRequest_SubscriberServicesCancelSubscriberInputInfo",
						DataMap
								.find("CeaseSubscriberRequest_SubscriberServicesCancelSubscriberInputInfo"));
		abpDataMapsMap
				.put(
						"CreateSubscriberRequest_SubscriberServicesCreateNewActivateSubscriberInputInfo",
						DataMap
								.find("CreateSubscriberRequest_SubscriberServicesCreateNewActivateSubscriberInputInfo"));
		abpDataMapsMap
				.put(
						"ReestablishSubscriberRequest_SubscriberServicesRenewCancelledSubscriberInputInfo",
						DataMap
								.find("ReestablishSubscriberRequest_SubscriberServicesRenewCancelledSubscriberInputInfo"));
		abpDataMapsMap
				.put(
						"ReceiveSubscriberOwnershipRequest_SubscriberServicesMoveSubscriberInputInfo",
						DataMap
								.find("ReceiveSubscriberOwnershipRequest_SubscriberServicesMoveSubscriberInputInfo"));
		abpDataMapsMap
				.put(
						"SuspendSubscriberRequest_SubscriberServicesSuspendSubscriberInput",
						DataMap
								.find("SuspendSubscriberRequest_SubscriberServicesSuspendSubscriberInput"));
		abpDataMapsMap
				.put(
						"ResumeSubscriberRequest_HLFServicesRestoreSubscriberInputInfo",
						DataMap
								.find("ResumeSubscriberRequest_HLFServicesRestoreSubscriberInputInfo"));
		abpDataMapsMap
				.put(
						"ResumeSubscriberRequest_HLFServicesUpdateSubscriberInputInfo",
						DataMap
								.find("ResumeSubscriberRequest_HLFServicesUpdateSubscriberInputInfo"));
		abpDataMapsMap
				.put(
						"ResumeSubscriberRequest_SubscriberServicesRestoreSubscriberInputInfo",
						DataMap
								.find("ResumeSubscriberRequest_SubscriberServicesRestoreSubscriberInputInfo"));
		abpDataMapsMap
				.put(
						"NotifySubscriberGroupRequest_AgreementServicesUpdateAgreementOnUnitInputInfo",
						DataMap
								.find("NotifySubscriberGroupRequest_AgreementServicesUpdateAgreementOnUnitInputInfo"));
		abpDataMapsMap.put("CABPDistributionInfo_Subscriber", DataMap
				.find("CABPDistributionInfo_Subscriber"));
		abpDataMapsMap.put("CABPDistributionInfo_SubscriberDistributionInfo",
				DataMap.find("CABPDistributionInfo_SubscriberDistributionInfo"));
		abpDataMapsMap.put("CABPChargeDistributionDetailsInfo_PricePlan",
				DataMap.find("CABPChargeDistributionDetailsInfo_PricePlan"));
		abpDataMapsMap.put("CABPEventDistributionDetailsInfo_PricePlan",
				DataMap.find("CABPEventDistributionDetailsInfo_PricePlan"));
		abpDataMapsMap.put("CABPPayChannelDetailsInfo_PayerInfo", DataMap
				.find("CABPPayChannelDetailsInfo_PayerInfo"));
		abpDataMapsMap
				.put(
						"CABPAgreementDistributionInfo_CustomerDistributionInfo",
						DataMap
								.find("CABPAgreementDistributionInfo_CustomerDistributionInfo"));

	}

	/**
	 * Reads every TBDYNAMIC_BILL_PROP row whose PROPERTY_NAME equals propertyName and returns one
	 * DynProp per row. A null name returns EMPTY_LIST without opening a connection; if a row's
	 * DynProp cannot be built the result becomes EMPTY_LIST; a database error is logged and the
	 * rows read before it are kept.
	 */
	protected static List getProperties(String propertyName) {
		try {
			// TypedList restricted to DynProp; it is replaced by the immutable EMPTY_LIST when any
			// row fails in getDynProp.
			List outSet = new TypedList(DynProp.class);

			// Column order matters: getDynProp reads ELEMENT_ID, ELEMENT_TYPE, PROPERTY_NAME and
			// VALUE by positions 1 to 4, and the name is bound as a parameter.
			String sqlStr = "select ELEMENT_ID,ELEMENT_TYPE,PROPERTY_NAME,VALUE from TBDYNAMIC_BILL_PROP "
					+ "where PROPERTY_NAME = ?";

			java.sql.PreparedStatement stmt = null;
			java.sql.Connection conn = null;
			java.sql.ResultSet rs = null;
			DynProp tempDynProp = null;

			// Checked after the JDBC variables are declared but before any connection is opened,
			// so the finally block has nothing to release for a null name.
			if (propertyName == null) {

				return Collections.EMPTY_LIST;
			}

			try {

				conn = DbUtil.getConnection();
				stmt = conn.prepareStatement(sqlStr);
				stmt.setString(1, propertyName);
				rs = stmt.executeQuery();

				while (rs.next()) {
					tempDynProp = getDynProp(rs);

					// One failed row discards the rows already collected: outSet is cleared and
					// swapped for EMPTY_LIST, so the caller sees either the rows read or nothing,
					// never a list with a gap.
					if ( tempDynProp==null )
					{		
						outSet.clear();
						outSet = Collections.EMPTY_LIST;
						break;					
					}
					outSet.add(tempDynProp);
				}
			} catch (Exception b) {
				// A failure while connecting, preparing or reading is only logged; outSet keeps
				// whatever rows were added before it and is returned below.
				log.info("DataBase Error");
			} finally {
				// A close failure on the statement or result set is held back so the connection is
				// still released; only afterwards is it turned into an AssertionException.
				Exception jClose = null;
				try {
					if (stmt != null) {
						stmt.close();
					}
					if (rs != null) {
						rs.close();
					}
				} catch (Exception c) {
					jClose = c;
				}
				// The connection goes through cleanupConnection before close; a SQLException from
				// close escapes to the outer handler below.
				if (conn != null) {
					AppServerInfoFactory.get().cleanupConnection(conn);
					conn.close();
				}
				if (jClose != null) {
					throw new AssertionException(
							"Unable to close JDBC Statement");
				}
			}

			return outSet;
		} catch (Exception e) {
			// Any exception escaping the block above, such as a failed connection close or the
			// AssertionException, is pushed as an IlMessage on the session message stack and an
			// empty list is returned, so createInstance continues.
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return Collections.EMPTY_LIST;
		}

	}
	
	// Returns the cached DynProp for the current row, creating it in memory when missing
	protected static DynProp getDynProp(ResultSet rs) {
		
		// The entity name joins columns 1 to 3 with underscores; e.g. element id 10, type P and
		// property "Is pricing" give "10_P_Is pricing". An entity already known under that name is
		// returned as it is, so its value is not refreshed from column 4.
		try {		
			
			DynProp tempDynProp = null; 
			try { 
				// The lock spans the existence check and Factory.createEntity, so a second thread
				// reading a row with the same name waits and then finds the entity the first one
				// made.
				synchronized (getAllpropertiesLock) { 
					String elementId = rs.getString(1);
					String elementType = rs.getString(2);
					String propertyName = rs.getString(3);
					String Name = elementId + "_" + elementType + "_" + propertyName;
					tempDynProp = (DynProp) Uti.isMem(DynProp.class, Name);
					if (tempDynProp == null) {
						IlEntityHolder tempDynPropH = new IlEntityHolder(tempDynProp);
						// create new DynProp in memory
						ErrorCode retStatus = Factory.createEntity(DynProp.class, Name, tempDynPropH);
						tempDynProp = (DynProp) tempDynPropH.value;
						if (retStatus != ErrorCode.successCN) {
							IlSession.getSession().getMESSAGE_STACKVal().push(760,
									new TypedList(String.class), null, null, null, null, 0);
							return null;
						}

						tempDynProp.setElementIdVal(elementId);
						tempDynProp.setElementTypeVal(elementType);
						tempDynProp.setPropertyNameVal(rs.getString(3));
						tempDynProp.setValueVal(rs.getString(4));
					}
				} 
			} catch (SQLException s)
			{ return null;
			}
			
			// Reached with the found or newly filled entity; a SQLException from a column read
			// returns null above without pushing any message, unlike the createEntity failure.
			return tempDynProp;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	
	/**
	 * Returns the stored VALUE of the parameter-category row for this element id, or null when no
	 * row was loaded for it; an exception is pushed as an IlMessage and also yields null.
	 */
	public String getattributeCategory(String attributeID) {

		try {
			DynProp dynProp = (DynProp) paramterCategoriesMap.get(attributeID);

			if (dynProp == null) {
				return null;
			} else {
				return dynProp.getValueVal();
			}

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * True only when the isPricing row for this element id holds exactly "Y"; a missing row, a
	 * null value or any other text such as "y" or "Yes" gives false, as does an exception.
	 */
	public boolean getIsPricing(String attributeID) {
		try {
			DynProp dynProp = (DynProp) isPricingMap.get(attributeID);

			if (dynProp == null) {
				return false;
			} else {
				String value = dynProp.getValueVal();

				if (value != null && value.equals("Y")) {
					return true;
				} else {
					return false;
				}
			}
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}

	/**
	 * Serves the cache first and falls back to DataMap.find for names missing from it or stored as
	 * null; the fallback result is not cached, so repeated misses call find each time. On an
	 * exception it pushes an IlMessage and returns null, which the mapping callers then pass on.
	 */
	public DataMap getABPDataMap(String dataMapName) {

		try {
			DataMap dm = (DataMap) abpDataMapsMap.get(dataMapName);

			if (dm == null) {
				dm = DataMap.find(dataMapName);
			}
			return dm;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	// get & set methods for the static parameters

	public static boolean getsendCurrentDate() {
		return ABPServices.sendCurrentDate;
	}

	/**
	 * The accessors in this part read and write process-wide static fields, so a setter changes
	 * the value for every later caller and every instance, not only the current request.
	 */
	public static void setsendCurrentDate(boolean val) {
		ABPServices.sendCurrentDate = val;
	}

	public static String getdefaultReasonCode() {
		return ABPServices.defaultReasonCode;
	}

	public static void setdefaultReasonCode(String val) {
		ABPServices.defaultReasonCode = val;
	}

	public static String getcancelActivityCode() {
		return ABPServices.cancelActivityCode;
	}

	public static void setcancelActivityCode(String val) {
		ABPServices.cancelActivityCode = val;
	}

	public static String getparameterCategory() {
		return ABPServices.parameterCategory;
	}

	/**
	 * Only createInstance reads this name, once, so a new value affects the parameter-category map
	 * only if it is set before the instance is first created.
	 */
	public static void setparameterCategory(String val) {
		ABPServices.parameterCategory = val;
	}

	public static String getisPricing() {
		return ABPServices.isPricing;
	}

	/**
	 * Like setparameterCategory, effective only before the first getInstance call creates the
	 * instance and loads isPricingMap.
	 */
	public static void setisPricing(String val) {
		ABPServices.isPricing = val;
	}

	public static String getoverrideAmount() {
		return ABPServices.overrideAmount;
	}

	public static void setoverrideAmount(String val) {
		ABPServices.overrideAmount = val;
	}

	public static String getoverrideAmountType() {
		return ABPServices.overrideAmountType;
	}

	public static void setoverrideAmountType(String val) {
		ABPServices.overrideAmountType = val;
	}

	public static String getoverrideReason() {
		return ABPServices.overrideReason;
	}

	// *****************************************************************************
	// static accessor methods to all the static properties
	// *****************************************************************************

	public static void setoverrideReason(String val) {
		overrideReason = val;
	}
	public static String getoverrideReasonFreeText() {
		return overrideReasonFreeText;
	}
	public static void setoverrideReasonFreeText(String val) {
		overrideReasonFreeText = val;
	}
	public static String getRCoverrideAmount() {
		return RCoverrideAmount;
	}
	public static void setRCoverrideAmount(String val) {
		RCoverrideAmount = val;
	}
	public static String getRCoverrideAmountType() {
		return RCoverrideAmountType;
	}
	public static void setRCoverrideAmountType(String val) {
		RCoverrideAmountType = val;
	}
	public static String getRCoverrideReason() {
		return RCoverrideReason;
	}
	public static void setRCoverrideReason(String val) {
		RCoverrideReason = val;
	}
	public static String getallowedOverrideType() {
		return allowedOverrideType;
	}
	public static void setallowedOverrideType(String val) {
		allowedOverrideType = val;
	}
	public static String getchargeDescription() {
		return chargeDescription;
	}
	public static void setchargeDescription(String val) {
		chargeDescription = val;
	}
	public static String getassignedProductID() {
		return assignedProductID;
	}
	/**
	 * Changes which attribute name the quotation mappers use to recognise deposits in the next
	 * responses they process.
	 */
	public static void setassignedProductID(String val) {
		assignedProductID = val;
	}
	public static String getCMWaiveReason() {
		return CMWaiveReason;
	}
	public static void setCMWaiveReason(String val) {
		CMWaiveReason = val;
	}
	public static String getactivityOrigin() {
		return activityOrigin;
	}
	public static void setactivityOrigin(String val) {
		activityOrigin = val;
	}	
	public static String getactivityOriginForDeposit() {
		return activityOriginForDeposit;
	}
	public static void setactivityOriginForDeposit(String val) {
		activityOriginForDeposit = val;
	}	
	public static String getremoveOverlappingActivityCode() {
		return removeOverlappingActivityCode;
	}
	public static void setremoveOverlappingActivityCode(String val) {
		removeOverlappingActivityCode = val;
	}
	public static int getaddOffer() {
		return addOffer;
	}
	public static void setaddOffer(int val) {
		addOffer = val;
	}
	public static int getremoveOffer() {
		return removeOffer;
	}
	public static void setremoveOffer(int val) {
		removeOffer = val;
	}
	public static int getcurrentOffer() {
		return currentOffer;
	}
	public static void setcurrentOffer(int val) {
		currentOffer = val;
	}
	public static String getchangeType() {
		return changeType;
	}
	public static void setchangeType(String val) {
		changeType = val;
	}
	public static String getactivityCode() {
		return activityCode ;
	}
	public static void setactivityCode(String val) {
		activityCode = val;
	}
	public static String getoriginalAmount() {
		return originalAmount ;
	}
	public static void setoriginalAmount(String val) {
		originalAmount = val;
	}
	public static int getcreateSubscriber() {
		return createSubscriber;
	}
	public static void setcreateSubscriber(int val) {
		createSubscriber = val;
	}
	public static int getupdateSubscriber() {
		return updateSubscriber;
	}
	public static void setupdateSubscriber(int val) {
		updateSubscriber = val;
	}
	public static int getcancelSubscriber() {
		return cancelSubscriber;
	}
	/**
	 * Sets the function id returned by getcancelSubscriber, which CeaseSubscriber passes to
	 * invokeWithCustomerLock.
	 */
	public static void setceaseSubscriber(int val) {
		cancelSubscriber = val;
	}
	public static int getrenewSubscriber() {
		return renewSubscriber;
	}
	public static void setrenewSubscriber(int val) {
		renewSubscriber = val;
	}
	public static int getsuspendSubscriber() {
		return suspendSubscriber;
	}
	public static void setsuspendSubscriber(int val) {
		suspendSubscriber = val;
	}
	public static int getresumeSubscriber() {
		return resumeSubscriber;
	}
	public static void setresumeSubscriber(int val) {
		resumeSubscriber = val;
	}
	public static int getmoveSubscriber() {
		return moveSubscriber;
	}
	public static void setmoveSubscriber(int val) {
		moveSubscriber = val;
	}
	public static int getorderChargeRequest() {
		return orderChargeRequest;
	}
	public static void setorderChargeRequest(int val) {
		orderChargeRequest = val;
	}
	public static int getreadQuotationInfo() {
		return readQuotationInfo;
	}
	public static void setreadQuotationInfo(int val) {
		readQuotationInfo = val;
	}
	
	public static void setreadProratedQuotationInfo(int val) {
		readProratedQuotationInfo = val;
	}
	
	public static int getreadProratedQuotationInfo() {
		return readProratedQuotationInfo;
	}
	
	public static int getcustomerLockTimeOutMilliSecs() {
		return customerLockTimeOutMilliSecs;
	}
	/**
	 * Read on each invokeWithCustomerLock call, so a new value applies to the next lock attempt.
	 */
	public static void setcustomerLockTimeOutMilliSecs(int val) {
		customerLockTimeOutMilliSecs = val;
	}
	public static String getsubscriberStatus() {
		return subscriberStatus;
	}
	public static void setsubscriberStatus(String val) {
		subscriberStatus = val;
	}
	public static void setsubscriberStatusForSuspend(String val) {
		subscriberStatusForSuspend = val;
	}

	/**
	 * Returns the statusDescription indicating that subscriber was suspended. <br>
	 * 
	 * @return the statusDescription indicating that subscriber was suspended.
	 */
	public static String getsubscriberStatusForSuspend() {
		return subscriberStatusForSuspend;
	}
	
		
	/**
	 * Returns the name of property specifying text to be used as subscriberStatus if subscriber is
	 * suspended. <br>
	 * 
	 * @return the name of property specifying text to be suspended status.
	 */
	public static String getIsSuspendedName() {
		return isSuspendedName;
	}

	/**
	 * Sets the name of the property that specifies that subscriber is suspended. <br>
	 * 
	 * @param isSuspended
	 *            name of the property that specifies that subscriber is suspended.
	 */
	public static void setIsSuspendedName(String isSuspended) {
		isSuspendedName = isSuspended;
	}


	public static byte getaddressType() {
		return addressType;
	}
	public static void setaddressType(byte val) {
		addressType = val;
	}

	/**
	 * Returns the package new quantity property name.
	 * 
	 */
	public static String getNewQuantity() {
		return newQuantity;
	}

	/**
	 * Sets the package new quantity property name.
	 */
	public static void setNewQuantity(String newQuantity) {
		ABPServices.newQuantity = newQuantity;
	}
	/**
	 * Returns the package Original quantity property name.
	 * 
	 */
	public static String getOriginalQuantity() {
		return originalQuantity;
	}

	/**
	 * Sets the package Original quantity property name.
	 */
	public static void setOriginalQuantity(String originalQuantity) {
		ABPServices.originalQuantity = originalQuantity;
	}
	public static String getOverrideReasonForIC() {
		return overrideReasonForIC;
	}

	public static void setOverrideReasonForIC(String overrideReasonForIC) {
		ABPServices.overrideReasonForIC = overrideReasonForIC;
	}

	/**
	 * Returns the payment type attribute name.
	 * 
	 */
	public static String getPaymentType() {
		return paymentType;
	}

	/**
	 * Sets the payment type attribute name.
	 */
	public static void setPaymentType(String paymentType) {
		ABPServices.paymentType = paymentType;
	}
	/**
	 * Returns the Proposal Id attribute name.
	 * 
	 */
	public static String getProposalId() {
		return proposalId;
	}

	/**
	 * Sets the Proposal Id attribute name.
	 */
	public static void setProposalId(String proposalId) {
		ABPServices.proposalId = proposalId;
	}
	
	protected static String getCustomerCreditClass() {
		return customerCreditClass;
	}

	protected static void setCustomerCreditClass(String customerCreditClass) {
		ABPServices.customerCreditClass = customerCreditClass;
	}

	protected static String getCustomerSubType() {
		return customerSubType;
	}

	protected static void setCustomerSubType(String customerSubType) {
		ABPServices.customerSubType = customerSubType;
	}

	protected static String getCustomerType() {
		return customerType;
	}

	protected static void setCustomerType(String customerType) {
		ABPServices.customerType = customerType;
	}
	
	public static String getSalesChannelToBilling() {
		return salesChannelToBilling;
	}

	public static void setSalesChannelToBilling(String val) {
		salesChannelToBilling = val;
	}
	
	/**
	 * Returns the live set, not a copy, so adding an id through it changes what isNeedToRetry
	 * accepts from then on.
	 */
	public Set getabpErrorMessages() {
		return abpErrorMessages;
	}
	
	
	/**
	 * Replaces the set wholesale; isNeedToRetry reads it through getabpErrorMessages on every
	 * call, so the new set applies immediately.
	 */
	public void setabpErrorMessages(Set value) {
		abpErrorMessages = value;
	}
    
    
    /**
     * This interface function is used to call the Connector services for ABP solution. It analyze
     * the input OMS read quotation (QPE) request and extract the data from it as needed to invoke the Quotation services (QE).
     * Then it packages the invocation parameter as needed.
     * It  Calls the QE service.
     * After invoking the Quotation service, it analyse the response and packages
     * the response as needed by OMS (MQF). 
     * @param data
     * @param context
     * @return the response, or null if there is none
     * @throws FunctionNotFoundException 
     * @throws DataMapException
     * @throws SQLException
     * @throws ConnectorSessionException
     */
    public _Interface readQuotationInfo(_Interface data, Context context) throws DataMapException, SQLException, ConnectorSessionException, FunctionNotFoundException
    {
	// Built up front; it carries a ReadQuotationInfo only when the chosen quote call returned a
	// response object.
	_Interface response = new _Interface();
	ReadQuotationInfo readQuotationInfo = new ReadQuotationInfo();
	ReadQuotationInfoRequest readQuotationInfoRequest = data
		.getReadQuotationInfo().getReadQuotationInfoRequest();
	OrderAction orderAction = readQuotationInfoRequest.getOrderAction();
	TypedCollection pricePlans = readQuotationInfoRequest.getPricePlan();
	TypedCollection deposits = readQuotationInfoRequest.getDeposit();
	Set<String> uniqueDepositHash = new HashSet<>();
	// Null and empty deposit collections are treated alike: the id set stays empty and every
	// returned CET is mapped as a ChargeInfo.
	boolean hasDeposits =( deposits!=null && !deposits.isEmpty());
	// For reestablish order actions, update action and change type on the
	// price plans
	if (orderAction.getorderActionType().equals(
		ActionTypeTP.ES.getCode())
		&& (orderAction.getamendIndicator()==null || !orderAction.getamendIndicator().equals(
			AmendIndicatorTP.AC.getCode()))) {
	    // Only for ES order actions whose amend indicator is absent or not AC; the hook changes
	    // the price plans in place before they are analysed, so the quote is built from the
	    // adjusted actions.
	    ABPHooks.updateActionAndChangeTypeOnPricePlansInReestablishSubscriber(pricePlans);
	}
	// Create a set of deposits unique id's for future filter in the
	// response
	if (hasDeposits) {
	    // Each deposit's associateItemID goes into the set; duplicates collapse, so two deposits
	    // sharing an id count once. A null id may be stored but never matches, because the
	    // response mappers skip null attribute values.
	    Iterator iter = deposits.iterator();
	    while (iter.hasNext()) {
		String uniqueID;
		Deposit deposit = (Deposit) iter.next();
		uniqueID = deposit.getassociateItemID();
		if (!uniqueDepositHash.contains(uniqueID)) {
		    uniqueDepositHash.add(uniqueID);
		}
	    }
	}

	ReadQuotationInfoResponse readQuotationInfoResponse = null; 
	Object[] quotationParams = null;
	
	// The old path passes header, offers, activities and global params as four connector
	// arguments; the default path passes one HLFGetProratedQuoteInputInfo that also carries the
	// tax input.
	if(invokeOldQuoteAPI) {
	    // analyze the input request
	    quotationParams = analyzeInputForQuotation(
		    readQuotationInfoRequest.getBillingInfo(), orderAction,
		    readQuotationInfoRequest.getSubscriber(),
		    readQuotationInfoRequest.getSubscriptionGroup(),
		    readQuotationInfoRequest.getCustomer(), pricePlans,
		    readQuotationInfoRequest.getChargeInfo(), deposits);
	    // analyze the response and put in the output
		
	    readQuotationInfoResponse = callGetQuote(context, quotationParams,
		    uniqueDepositHash);
	}
	else {
	    // analyze the input request
	    quotationParams = analyzeInputForProratedQuote(
		    readQuotationInfoRequest.getBillingInfo(), orderAction,
		    readQuotationInfoRequest.getSubscriber(),
		    readQuotationInfoRequest.getSubscriptionGroup(),
		    readQuotationInfoRequest.getCustomer(), pricePlans,
		    readQuotationInfoRequest.getChargeInfo(), deposits);
	    // analyze the response and put in the output
		
	    readQuotationInfoResponse = callGetProratedQuote(context, quotationParams,
		    uniqueDepositHash);		
	}

	// callGetProratedQuote and callGetQuote always return an object, left without collections when
	// the connector gave no result, so a caller receives a response even for an empty quote.
	if (readQuotationInfoResponse != null) {
	    readQuotationInfo.setReadQuotationInfoResponse(readQuotationInfoResponse);
	    response.setReadQuotationInfo(readQuotationInfo);
		return response;
    } else {	
	// nothing to return. Response is null.
		return null;
	}

    }

    
    /**
     * This function is called by ABPServices.readQuotationInfo() function after analyzing the request and before preparing and sending the response
     * It is used for mapping the response from QE (quote engine) to MQF (the data model supported by OMS)
     * 
     * @param context
     * @param quotationParams
     * @param uniqueDepositHash
     * @return
     * @throws DataMapException
     * @throws SQLException
     * @throws ConnectorSessionException
     * @throws FunctionNotFoundException
     */
    protected ReadQuotationInfoResponse callGetProratedQuote(Context context, Object[] quotationParams, Set<String> uniqueDepositHash) throws DataMapException, SQLException, ConnectorSessionException, FunctionNotFoundException {
	// Returned even when the connector gives nothing, in which case none of its collections are
	// set.
	ReadQuotationInfoResponse readQuotationInfoResponse = new ReadQuotationInfoResponse();
	ConnectorSession connectorSession = new ConnectorSession(context.getinterfaceName());
	// quotationParams holds the single HLFGetProratedQuoteInputInfo from
	// analyzeInputForProratedQuote; the result is cast, so any other returned type raises
	// ClassCastException.
	HLFGetProratedQuoteOutputInfo hlfProratedQuoteOutput = (HLFGetProratedQuoteOutputInfo) connectorSession.invoke(getreadProratedQuotationInfo(), quotationParams);
	if (hlfProratedQuoteOutput != null && hlfProratedQuoteOutput.getQpquoteresponseinfo() != null) {
		QPQuoteResponseInfo[] qpQuoteResponseInfos = hlfProratedQuoteOutput.getQpquoteresponseinfo(); // prepares for itaration over the QPQuoteResponseInfo list
		
		List chargeInfosResponse = new TypedList(ChargeInfo.class);
		List depositsResponse = new TypedList(Deposit.class);
		List pricePlansResponse = new TypedList(PricePlan.class);
		List descriptiveDiscounts = new TypedList(DescriptiveDiscount.class);
		// iterating over QPQuoteResponseInfo
		// handles onetime charges
		for (int i = 0; i < qpQuoteResponseInfos.length; i++) {
			// Each QPQuoteResponseInfo has one QPEvent then a list of QPCETInfo and
			// one QPCetInfo for every Deposit
			QPEventInfo qpEventInfo = qpQuoteResponseInfos[i].getQPEvent();
			// An entry without an event (billing's offers or undiscounted plans) or with a null CET list has no
			// event charges.
			QPCETInfo[] qpCetList = qpEventInfo == null ? null : qpEventInfo.getQPCetList();
			if (qpCetList != null) {
			for (int j = 0; j < qpCetList.length; j++) {
				boolean isDeposit = false;
				// Deposit detection runs only when the request had deposits. The CET's dynamic
				// attributes are scanned for the one named getassignedProductID() and its first
				// value is taken; e.g. attributes (Offer, 7) and (Assigned product ID, 55) with
				// deposit ids {55} give val 55, so the CET becomes a Deposit.
				if (uniqueDepositHash != null
					&& !uniqueDepositHash.isEmpty()) {
				    ComplexAttributeInfo[] complexAttributes = qpCetList[j]
					    .getDynamicAttributeList();
				    int complexAttributesNum = complexAttributes == null ? 0
					    : complexAttributes.length;
				    String val = null;
				    for (int k = 0; k < complexAttributesNum; k++) {
					ComplexAttributeInfo complexAttr = complexAttributes[k];
					if (complexAttr != null) {
					    String name = complexAttr.getAttributeName();
					    val = complexAttr.getAttributeValue()[0]; // we assume that there are always only one attribute value
					    if (name.equals(getassignedProductID())) {
						break;
					    }
					    // Reset after each non-matching attribute so that, when the loop ends
					    // without a match, the value of the last attribute seen is not mistaken
					    // for a product id.
					    val = null;
					}
				    }
				    if (val != null && uniqueDepositHash.contains(val)) {
					isDeposit = true;
					Deposit deposit = new Deposit();
					Utils.mapExternalDataMap(getABPDataMap("Deposit_QPCETInfo"), qpCetList[j], deposit, directionInter2biz);
					depositsResponse.add(deposit);
				    }
				}
				// A CET not recognised as a deposit becomes a ChargeInfo, flagged
				// isRemovedByQuotation "false" before the QPCET mapping fills it.
				if (!isDeposit) {
					ChargeInfo chargeInfo = new ChargeInfo();
					// We traverse upon the qPCetList
					chargeInfo.setisRemovedByQuotation("false");
					Utils.mapExternalDataMap(getABPDataMap("ChargeInfo_QPCETInfo"), qpCetList[j], chargeInfo, directionInter2biz);
					// add the mapped charge to the other charges
					chargeInfosResponse.add(chargeInfo);
				}
			}
			}
			// Customer offers become PricePlans; every ChargeInfo the mapping attached to such a
			// plan is flagged isRemovedByQuotation "false" as well.
			QPCustomerOfferInfo[] QPCustomerOfferInfoArray = qpQuoteResponseInfos[i].getQpCustomerOffersList();
			if (QPCustomerOfferInfoArray != null) {
				for (int k = 0; k < QPCustomerOfferInfoArray.length; k++) {
					PricePlan priceplan = new PricePlan();
					Utils.mapExternalDataMap(getABPDataMap("PricePlan_QPCustomerOfferInfo"),QPCustomerOfferInfoArray[k], priceplan, directionInter2biz);
					Iterator iter = priceplan.getChargeInfo().iterator();
					while (iter.hasNext()) {
						ChargeInfo cI = (ChargeInfo) iter.next();
						cI.setisRemovedByQuotation("false");
					}
					pricePlansResponse.add(priceplan);
				}
			}
			
			// Undiscounted plans go through DataMapper.map by map name with the current IlSession
			// instead of through getABPDataMap's cached DataMap.
			QPUndiscountedPlanInfo[] qpUndiscountedPlanInfo = qpQuoteResponseInfos[i].getQpundiscountedPlanInfo();
			if (qpUndiscountedPlanInfo != null) {
				for (int l = 0; l < qpUndiscountedPlanInfo.length; l++) {
					DescriptiveDiscount descDiscount = new DescriptiveDiscount();
					DataMapper.map(IlSession.getSession(), "QPUndiscountedPlanInfo_DescriptiveDiscount", qpUndiscountedPlanInfo[l], descDiscount);
					descriptiveDiscounts.add(descDiscount);
				}
			}
		}
		// complete the response object
		readQuotationInfoResponse.setChargeInfo((TypedCollection) chargeInfosResponse);
		// The four lists are set together inside this branch, so a response either has all four
		// collections or none of them.
		readQuotationInfoResponse.setPricePlan((TypedCollection) pricePlansResponse);
		readQuotationInfoResponse.setDeposit((TypedCollection) depositsResponse);
		readQuotationInfoResponse.setDescriptiveDiscount((TypedCollection) descriptiveDiscounts);
	}
	return readQuotationInfoResponse;
	}

    
    /**
     * This function is called by ABPServices.readQuotationInfo() function after analyzing the request and before preparing and sending the response
     * It is used for mapping the response from QE (quote engine) to MQF (the data model supported by OMS)
     * 
     * @param context
     * @param quotationParams
     * @param uniqueDepositHash
     * @return
     * @throws DataMapException
     * @throws SQLException
     * @throws ConnectorSessionException
     * @throws FunctionNotFoundException
     */
    protected ReadQuotationInfoResponse callGetQuote(Context context, Object[] quotationParams, Set<String> uniqueDepositHash) throws DataMapException, SQLException, ConnectorSessionException, FunctionNotFoundException {
	     ReadQuotationInfoResponse readQuotationInfoResponse = new ReadQuotationInfoResponse(); 
	     ConnectorSession connectorSession = new ConnectorSession(context.getinterfaceName());
	     // The old path expects the QQuoteResponseInfo array directly. Unlike the prorated path it
	     // reads each entry's QEvent, CET list, dynamic attribute list and customer offer list
	     // without null checks, so each must be present.
	     QQuoteResponseInfo[] qQuoteResponseInfoArray = (QQuoteResponseInfo[])connectorSession.invoke(getreadQuotationInfo(), quotationParams);
	     if (qQuoteResponseInfoArray != null){
	    	 List chargeInfosResponse = new TypedList(ChargeInfo.class);
		     List depositsResponse = new TypedList(Deposit.class);
		     List pricePlansResponse = new TypedList(PricePlan.class);
		     // iterating over QQuoteResponseInfo handles onetime charges
		     for (int i = 0; i < qQuoteResponseInfoArray.length ; i++) {
		    	 // Each QQuoteResponseInfo has one QEvent then a list of QCETInfo
		    	 QEventInfo qEventInfo = qQuoteResponseInfoArray[i].getQEvent();
		    	 qEventInfo.getQExternalRecordsList();
		    	 QCETInfo[] qCetList = qEventInfo.getQCetList();
				 for (int j = 0; j < qCetList.length; j++) {
					 boolean isDeposit = false;
					 // Same deposit test as the prorated path, applied to QCETInfo attributes and
					 // mapped through Deposit_QCETInfo.
					 if (uniqueDepositHash != null && !uniqueDepositHash.isEmpty()) {
					     ComplexAttributeInfo[] complexAttributes = qCetList[j].getDynamicAttributeList();
					     int complexAttributesNum = complexAttributes.length;
					     String val = null;
					     for (int k = 0; k < complexAttributesNum; k++ ) {
					    	 ComplexAttributeInfo complexAttr = complexAttributes[k];
					    	 if (complexAttr != null) {
					    		 String name = complexAttr.getAttributeName();
					    		 val = complexAttr.getAttributeValue()[0]; // we assume that there are always only one attribute value
					    		 if (name.equals(getassignedProductID()))
					    			 break;
					    		 val =null;
					    	 }
					     }
					     if (val != null && uniqueDepositHash.contains(val)) {
					    	 isDeposit= true;
					    	 Deposit deposit = new Deposit();
					    	 Utils.mapExternalDataMap(getABPDataMap("Deposit_QCETInfo"), qCetList[j], deposit, directionInter2biz);
					    	 depositsResponse.add(deposit);
					    }
					 }
					 if (!isDeposit) {
						 ChargeInfo chargeInfo = new ChargeInfo();
						// We traverse upon the qCetList
						chargeInfo.setisRemovedByQuotation("false");
					    Utils.mapExternalDataMap(getABPDataMap("ChargeInfo_QCETInfo"), qCetList[j], chargeInfo, directionInter2biz);
					    // add the mapped charge to the other charges
					    chargeInfosResponse.add(chargeInfo);
					 }
				 }
				 // Customer offers are mapped with PricePlan_QCustomerOfferInfo; this path
				 // produces no descriptive discounts.
				 QCustomerOfferInfo[] QCustomerOfferInfoArray = qQuoteResponseInfoArray[i].getQCustomerOffersList();
				 for (int jj = 0; jj < QCustomerOfferInfoArray.length ; jj++) {
					 PricePlan priceplan = new PricePlan();
					 Utils.mapExternalDataMap(getABPDataMap("PricePlan_QCustomerOfferInfo"), QCustomerOfferInfoArray[jj], priceplan, directionInter2biz);
					 Iterator iter = priceplan.getChargeInfo().iterator();
					 while (iter.hasNext()) {
						ChargeInfo cI = (ChargeInfo) iter.next();
						cI.setisRemovedByQuotation("false");
					 }
					 pricePlansResponse.add(priceplan);
				 }
		     }
		     // complete the response object
		    readQuotationInfoResponse.setChargeInfo((TypedCollection) chargeInfosResponse);
	    	readQuotationInfoResponse.setPricePlan((TypedCollection) pricePlansResponse);
		    readQuotationInfoResponse.setDeposit((TypedCollection) depositsResponse);
	     }
	     return readQuotationInfoResponse;
	}

	public Object[] analyzeInputForQuotation(BillingInfo billingInfo,OrderAction orderAction,Subscriber subscriber,SubscriptionGroup subscriptionGroup,Customer customer,
			TypedCollection pricePlans,TypedCollection chargeInfos,TypedCollection deposits) 
		throws DataMapException 
		{
				// List order becomes the argument order given to invoke: header, offers,
				// activities (charges plus deposits), then global params.
				List params = new ArrayList();
	
			params.add(prepareQHeaderInfo(orderAction, billingInfo,subscriptionGroup));
			params.add(prepareQOfferInfo(pricePlans, subscriber, customer, billingInfo, orderAction));
			QCustomerActivitiesInfo qCustomerActivitiesInfo=prepareQCustomerActivitiesInfo(chargeInfos, subscriber,subscriptionGroup, customer, billingInfo, orderAction);
			// Deposits are appended to the activities built from charges; with no charges the
			// first result is null and addDeposits2QCustomerActivitiesInfo creates the object
			// itself.
			qCustomerActivitiesInfo=addDeposits2QCustomerActivitiesInfo( qCustomerActivitiesInfo,  billingInfo,  orderAction,  subscriber,subscriptionGroup,  customer,  deposits);
			params.add(qCustomerActivitiesInfo);
			QCustomerGlobalParamsInfo qCustomerGlobalParamsInfo=prepareQCustomerGlobalParamsInfo(pricePlans, subscriber, customer, billingInfo, orderAction);
			params.add(qCustomerGlobalParamsInfo);
			return params.toArray();
		}

	public Object[] analyzeInputForProratedQuote(BillingInfo billingInfo,OrderAction orderAction,Subscriber subscriber,SubscriptionGroup subscriptionGroup,Customer customer,
			TypedCollection pricePlans,TypedCollection chargeInfos,TypedCollection deposits) 
		throws DataMapException 
		{
				// Input info for the prorated quote
			HLFGetProratedQuoteInputInfo hlfProratedQuoteInput = new HLFGetProratedQuoteInputInfo();
		
			 // All five parts go into one HLFGetProratedQuoteInputInfo; unlike the old path it
			 // uses a QPHeaderInfo and adds tax input.
			 hlfProratedQuoteInput.setQpheaderinfo(prepareQPHeaderInfo(orderAction, billingInfo,subscriptionGroup));

			hlfProratedQuoteInput.setQofferinfo(prepareQOfferInfo(pricePlans, subscriber, customer, billingInfo, orderAction));

			QCustomerActivitiesInfo qCustomer=prepareQCustomerActivitiesInfo(chargeInfos, subscriber,subscriptionGroup, customer, billingInfo, orderAction);
			qCustomer=addDeposits2QCustomerActivitiesInfo( qCustomer,  billingInfo,  orderAction,  subscriber,subscriptionGroup,  customer,  deposits);
			 hlfProratedQuoteInput.setQcustomeractivitiesinfo(qCustomer);
			 QCustomerGlobalParamsInfo qCustomerGlobalParamsInfo=prepareQCustomerGlobalParamsInfo(pricePlans, subscriber, customer, billingInfo, orderAction);
			 hlfProratedQuoteInput.setQcustomerglobalparamsinfo(qCustomerGlobalParamsInfo);
			hlfProratedQuoteInput.setQptaxinputinfo(prepareQPTaxInputInfo(customer, orderAction, subscriber, billingInfo));
			// Wrapped as a one-element array because invoke takes its arguments as an Object[];
			// analyzeSingleInputForBulkProratedQuote reads element 0 back out.
			return new Object[]{hlfProratedQuoteInput};
		}


		protected QCustomerActivitiesInfo  addDeposits2QCustomerActivitiesInfo(QCustomerActivitiesInfo qCustomerActivitiesInfo, BillingInfo billingInfo,OrderAction orderAction,Subscriber subscriber,SubscriptionGroup subscriptionGroup,Customer customer,
			TypedCollection deposits) 
		throws DataMapException 
		{
			// deposits must be a collection, possibly empty. With no deposits the input is
			// returned unchanged, possibly null; otherwise the BillingMapping is seeded with the
			// existing activity list before the deposits are added to it.
			boolean needToUnAssignedAll=false;
			if (!deposits.isEmpty())
			{
					// A QCustomerActivitiesInfo created here gets setUnAssignedAll just before
					// mapping, the same reset prepareQCustomerActivitiesInfo gives the objects it
					// creates.
					BillingMapping bm = new BillingMapping(this);
					if(qCustomerActivitiesInfo==null)
					{
						qCustomerActivitiesInfo=new QCustomerActivitiesInfo();
						needToUnAssignedAll=true;
					}
					// will need to add to the existing 
					bm.setqCustomerActivityInfoList(qCustomerActivitiesInfo.getQCustomerActivityList());
					bm.createDepositsForQuotationMapping(deposits,subscriber, customer, billingInfo, orderAction);
					bm.setserviceReceiverType(subscriptionGroup);
					// The deposit origin, not the charge origin, is set on this BillingMapping
					// before mapping.
					bm.setactivityOriginVal(getactivityOriginForDeposit());
					if (needToUnAssignedAll)
					{ // will make sure that if we add the QCustomerActivitiesInfo it wouldn't include CPInfo and CInfo elements (assigned)
						qCustomerActivitiesInfo.setUnAssignedAll();
					}
					// Uses the instance's direction field, the same bizToIntermediate direction
					// prepareQCustomerActivitiesInfo uses for charges.
					Utils.mapExternalDataMap(getABPDataMap("BillingMapping_QCustomerActivitiesInfo"), bm, qCustomerActivitiesInfo,this.direction);
				}
					return qCustomerActivitiesInfo;

		}
	protected QCustomerActivitiesInfo prepareQCustomerActivitiesInfo(TypedCollection chargeInfos,Subscriber subscriber,SubscriptionGroup subscriptionGroup,Customer customer,BillingInfo billingInfo,OrderAction orderAction) 
		throws DataMapException 
		{
			// Returns null when there are no charges, leaving addDeposits2QCustomerActivitiesInfo
			// to create the object if deposits exist; chargeInfos must not be null.
			if (!chargeInfos.isEmpty())
				{
					QCustomerActivitiesInfo qCustomerActivitiesInfo = new QCustomerActivitiesInfo();
					qCustomerActivitiesInfo.setUnAssignedAll(); // will make sure that if we add the QCustomerActivitiesInfo it wouldn't include CPInfo and CInfo elements (assigned)
					Direction direction = Direction.bizToIntermediateCN ;
					BillingMapping bm = new BillingMapping(this);
					bm.createChargeInfosForQuotationMapping(chargeInfos,subscriber, customer, billingInfo, orderAction);
					bm.setserviceReceiverType(subscriptionGroup);
					bm.setactivityOriginVal(getactivityOrigin());
					Utils.mapExternalDataMap(getABPDataMap("BillingMapping_QCustomerActivitiesInfo"), bm, qCustomerActivitiesInfo,direction);
					return qCustomerActivitiesInfo;
				}
			return null;
		}



  public _Interface createSubscriber(_Interface data ,Context context) 
		    throws ConnectorSessionException, DataMapException, SQLException, FunctionNotFoundException,IllegalValueException 
		    {
				// The response ends in one of three forms: a retry acknowledgment, a Subscriber
				// with the new id, or an UP acknowledgment when no id comes back or no price plan
				// exists.
				_Interface response = new _Interface();
				CreateSubscriber createSubscriber= new CreateSubscriber();
				CreateSubscriberResponse createSubscriberResponse= new CreateSubscriberResponse();
				CreateSubscriber createSubscriberInput = null;
				Integer SubscrNumber = null;
				Object[] CMParams = new Object[1]; 
				Object[] billingParams = null;
				SubscriberIdsInfo subscriberIdsInfo=null;
				SubscriberIdInfo subscriberIdInfo=null;
				HLFServicesCreateSubscriberOutputInfo outputInfo=null;
				HLFServicesCreateSubscriberInputInfo inputInfo=null;
				
				ConnectorSession connectorSession = new ConnectorSession(context.getinterfaceName()); 

				createSubscriberInput=data.getCreateSubscriber();
				CreateSubscriberRequest createSubscriberRequest =data.getCreateSubscriber().getCreateSubscriberRequest(); 

				BillingInfo billingInfo=createSubscriberRequest.getBillingInfo();
				OrderAction orderAction=createSubscriberRequest.getOrderAction();
				Customer customer=createSubscriberRequest.getCustomer();
				Subscriber subscriber=createSubscriberRequest.getSubscriber();
				TypedCollection pricePlans=createSubscriberRequest.getPricePlan();
				TypedCollection chargeInfos=createSubscriberRequest.getChargeInfo();

				// if there is no pricePlan, the billing invocation is skipped
				if (!pricePlans.isEmpty()) 
				{
					// The whole _Interface, not only the request, is the source for the
					// create-subscriber DataMap.
					inputInfo=prepareHLFServicesCreateSubscriberInputInfo(data); 
					CMParams[0] = inputInfo;
                    try { 
						// Held under the write lock for this customer id. A
						// ConnectorSessionException that isNeedToRetry accepts returns a response
						// with only the retry acknowledgment, and no charge request is sent; any
						// other is rethrown.
						outputInfo=(HLFServicesCreateSubscriberOutputInfo)invokeWithCustomerLock (getcreateSubscriber(), CMParams,customer.getID(),connectorSession); 
					} catch (ConnectorSessionException cse) { 
						if (! isNeedToRetry(cse)) throw cse; 
						setRetryOnResponse(createSubscriberResponse); 
						createSubscriber.setCreateSubscriberResponse(createSubscriberResponse); 
						response.setCreateSubscriber(createSubscriber); 
				
						return response; 
                    } 

					
					// get the Subscriber number from the outputInfo 
					if(!outputInfo.isSubscriberIdsInfoNull())
					{
						// The subscriber number is boxed and turned into a string, e.g. 4711
						// becomes "4711"; when the ids info or the number is null the response
						// gets an UP acknowledgment instead of a Subscriber.
						subscriberIdsInfo=outputInfo.getSubscriberIdsInfo();
						subscriberIdInfo=subscriberIdsInfo.getSubscriberId();
						if(!subscriberIdInfo.isSubscrNumberNull())
						{
							SubscrNumber = new Integer(subscriberIdInfo.getSubscrNumber());
							Subscriber s=new Subscriber();
							s.setsubscriberID(SubscrNumber.toString());
							createSubscriberResponse.setSubscriber(s);
							// adding the subscriberID on the subscriber element that is handed to the billing request below
							subscriber.setsubscriberID(SubscrNumber.toString());
						}
						else 
						{ //outputI.subscriberIdsInfo.subscrNumber isn't exists
							setAcknowledgmentonCreateSubscriberResponse(createSubscriberResponse);
						}
					}
					else 
					{ //outputI.subscriberIdsInfo isn't exists
					setAcknowledgmentonCreateSubscriberResponse(createSubscriberResponse);
					}
					
					// The charge request runs after the CM call, outside the customer lock and
					// without retry handling, so its exceptions propagate to the caller.
					billingParams = analyzeInputForBilling(billingInfo,orderAction,subscriber,customer,pricePlans,chargeInfos);
					connectorSession.invoke(getorderChargeRequest(),billingParams);
				}
				else 
				{
					// With no price plans neither connector call is made and the response holds
					// only an UP acknowledgment.
					setAcknowledgmentonCreateSubscriberResponse(createSubscriberResponse);
				}
				createSubscriber.setCreateSubscriberResponse(createSubscriberResponse);
				response.setCreateSubscriber(createSubscriber);

			return(response);
		}



	protected boolean isNeedToRetry(ConnectorSessionException cse) {
			Throwable t = null;
			InvocationTargetException invocationTargetException= null;
			Throwable ABPException = null;
			Throwable realException = null;
			EntityKeyNotFoundException eknfe= null;
			MessageRepository message = null;
			String msgID = null;

			// In Standalone ordering mode no failure is treated as retryable.
			if (Ilinitializer.getorderingWorkingMode().equals("Standalone")) return false;
			// Unwraps exactly this chain: the cause is an InvocationTargetException, its target a
			// CABPException, whose cause is an EntityKeyNotFoundException with a message id in
			// abpErrorMessages. Any other shape, such as a CABPException with a different cause,
			// returns false and the caller rethrows.
			t = cse.getCause();
			if (t instanceof InvocationTargetException) {
				invocationTargetException = (InvocationTargetException) t;
				ABPException = invocationTargetException.getTargetException();
				if (ABPException instanceof CABPException) {
					realException = ABPException.getCause();
					if (realException instanceof EntityKeyNotFoundException) {
						eknfe = (EntityKeyNotFoundException) realException;
						message = eknfe.getMessageRepository();
						msgID = message.messageId;
						if (getabpErrorMessages().contains(msgID)) { 
							return true;
						}
					}
				}
			}			
			return false;
		}




	/**
	 * Attaches an acknowledgment with status NotificationStatusTP.UP, the status the handlers also
	 * set when they complete normally.
	 */
	private void setAcknowledgmentonCreateSubscriberResponse(CreateSubscriberResponse val) {
			Acknowledgment acknowledgment = new Acknowledgment();
			acknowledgment.setstatus(NotificationStatusTP.UP.getCode());
			val.setAcknowledgment(acknowledgment);
		}

	/**
	 * Takes any XmlElementCls so each response type can receive the RE acknowledgment; it is
	 * stored through putElement under acknowledgmentCN rather than a typed setter.
	 */
	protected void setRetryOnResponse(XmlElementCls val) throws IllegalValueException { 
			Acknowledgment acknowledgment = new Acknowledgment();
			acknowledgment.setstatus(NotificationStatusTP.RE.getCode());
			val.putElement(acknowledgmentCN, acknowledgment);
	} 


public _Interface UpdateSubscriber(_Interface data ,Context context) 
		throws ConnectorSessionException, DataMapException, SQLException, FunctionNotFoundException,IllegalValueException 
		{
			_Interface response = new _Interface();
			UpdateSubscriber updateSubscriber= new UpdateSubscriber();
			UpdateSubscriberResponse updateSubscriberResponse= new UpdateSubscriberResponse();
			Acknowledgment acknowledgment = new Acknowledgment();
			new DistributionMapping();
			ConnectorSession connectorSession = new ConnectorSession(context.getinterfaceName()); 
			UpdateSubscriberRequest updateSubscriberRequest =data.getUpdateSubscriber().getUpdateSubscriberRequest(); 
			BillingInfo billingInfo=updateSubscriberRequest.getBillingInfo();
			OrderAction orderAction=updateSubscriberRequest.getOrderAction();
			Customer customer=updateSubscriberRequest.getCustomer();
			Subscriber subscriber=updateSubscriberRequest.getSubscriber();
			TypedCollection pricePlans=updateSubscriberRequest.getPricePlan();
			TypedCollection chargeInfos=updateSubscriberRequest.getChargeInfo();
			Object[]billingParams;
			HLFServicesUpdateSubscriberOutputInfo outputInfo=null;
			// The snapshot only groups plans, charges and billing info for
			// isUpdateSubscriberShouldBeInvoke; it is not sent to a connector.
			BillingSnapshot billingSnapshot = new BillingSnapshot();

			billingSnapshot.setPricePlan(pricePlans);
			billingSnapshot.setChargeInfo(chargeInfos);
			billingSnapshot.setBillingInfo(billingInfo);
					
			if(isUpdateSubscriberShouldBeInvoke(billingSnapshot,orderAction)) 
			//send it to ABP only if something relevant to the Customer Manager has changed
			{				
				// When the change test is false no CM call is made, outputInfo stays null, and
				// only the distribution refresh and charge request run.
				HLFServicesUpdateSubscriberInputInfo hLFServicesUpdateSubscriberInputInfo=prepareHLFServicesUpdatedSubscriberInputInfo(data); 
				Object[] CMParams = new Object[1]; 
				CMParams[0] = hLFServicesUpdateSubscriberInputInfo;
                try { 
                	// Same retry rule as createSubscriber: a retry answer returns before the
                	// distribution refresh and the charge request.
                	outputInfo= (HLFServicesUpdateSubscriberOutputInfo)invokeWithCustomerLock (getupdateSubscriber(), CMParams,customer.getID(),connectorSession); 
                } catch (ConnectorSessionException cse) { 
                	if (! isNeedToRetry(cse)) throw cse; 
                	setRetryOnResponse(updateSubscriberResponse); 
                	updateSubscriber.setUpdateSubscriberResponse(updateSubscriberResponse); 
                	response.setUpdateSubscriber(updateSubscriber); 
            		 
                	return response; 
                } 
			}

						// Runs whether or not the CM call happened: pay channels are refreshed
						// from the subscriber distribution first, when the hook allows, so the
						// billing parameters are built from the updated plans.
						if (ABPHooks.shouldInvokeDistributionAPI()) 
                                updatePricePlanPayerInformation(subscriber, pricePlans, context); 
                        billingParams = analyzeInputForBilling(billingInfo,orderAction,subscriber,customer,pricePlans,chargeInfos);
                        connectorSession.invoke(getorderChargeRequest(),billingParams);

			// Only price plans whose offers were closed and reopened are returned, renumbered to
			// their new offer instance ids by createPricePlansFromClosedAndReopenOffers after the
			// charge request has used them.
			if(outputInfo !=null)
			{
				SubscriberServicesUpdateSubscriberOutputInfo servicesUpdateSubscriberOutputInfo =outputInfo.getSubscriberServicesUpdateSubscriberOutputInfo();
				if(!servicesUpdateSubscriberOutputInfo.isClosedAndReopenedOffersNull() && 
						!servicesUpdateSubscriberOutputInfo.isClosedAndReopenedOffersUnAssigned())
				{
					ClosedAndReopenedOfferInfo[] closedAndReopenedOffers = servicesUpdateSubscriberOutputInfo.getClosedAndReopenedOffers();
					TypedList outputPricePlans = createPricePlansFromClosedAndReopenOffers(closedAndReopenedOffers,pricePlans);
					updateSubscriberResponse.setPricePlan(outputPricePlans);
				}
			}

			acknowledgment.setstatus(NotificationStatusTP.UP.getCode());   			
			updateSubscriberResponse.setAcknowledgment(acknowledgment);   			

			updateSubscriber.setUpdateSubscriberResponse(updateSubscriberResponse);  
			response.setUpdateSubscriber(updateSubscriber);
			return(response); 
		} 


	public _Interface CeaseSubscriber(_Interface data ,Context context) 
		throws ConnectorSessionException, DataMapException, SQLException, FunctionNotFoundException,IllegalValueException 
		{
				Acknowledgment acknowledgment =null;
				CeaseSubscriberResponse ceaseSubscriberResponse = null;
				CeaseSubscriber ceaseSubscriber = null;
				_Interface response = null;
	
				ConnectorSession connectorSession = new ConnectorSession(context.getinterfaceName()); 
				CeaseSubscriberRequest ceaseSubscriberRequest =data.getCeaseSubscriber().getCeaseSubscriberRequest();
				BillingInfo billingInfo=ceaseSubscriberRequest.getBillingInfo();
				OrderAction orderAction=ceaseSubscriberRequest.getOrderAction();
				Customer customer=ceaseSubscriberRequest.getCustomer();
				Subscriber subscriber=ceaseSubscriberRequest.getSubscriber();
				TypedCollection pricePlans=ceaseSubscriberRequest.getPricePlan();
				TypedCollection chargeInfos=ceaseSubscriberRequest.getChargeInfo();
				// When present, the overlapping-move snapshot triggers a second, update-style CM
				// call and charge request for the snapshot's subscriber after the cancellation.
				ProvidePartOfOverlappingMoveBillingSnapshot billingSnapshot=ceaseSubscriberRequest.getProvidePartOfOverlappingMoveBillingSnapshot();

				// if there is no pricePlan, the billing invocation is skipped
				if(!pricePlans.isEmpty()) 
				{
					HLFServicesCancelSubscriberInputInfo hlfCancelSubscriberInputInfo=prepareHLFServicesCeaseSubscriberInputInfo(data);
					Object[] CMParams = new Object[]{hlfCancelSubscriberInputInfo}; 
                    try { 
						// The cancel call's result is not read; only its exception matters,
						// handled with the same retry rule as the other handlers.
						invokeWithCustomerLock(getcancelSubscriber(), CMParams,customer.getID(),connectorSession); 
					} catch (ConnectorSessionException cse) { 
						if (! isNeedToRetry(cse)) throw cse; 
						ceaseSubscriberResponse= new CeaseSubscriberResponse(); 
						setRetryOnResponse(ceaseSubscriberResponse); 
						ceaseSubscriber = new CeaseSubscriber(); 
						ceaseSubscriber.setCeaseSubscriberResponse(ceaseSubscriberResponse); 
						response = new _Interface(); 
						response.setCeaseSubscriber(ceaseSubscriber); 
				
						return response; 
                    }

                    // Distribution refresh and charge request happen only when there were price
                    // plans; with none, the snapshot below may still be processed.
                    if (ABPHooks.shouldInvokeDistributionAPI()) 
                            updatePricePlanPayerInformation(subscriber, pricePlans, context);  
					Object[] billingParams = analyzeInputForBilling(billingInfo,orderAction,subscriber,customer,pricePlans,chargeInfos);
					connectorSession.invoke(getorderChargeRequest(),billingParams);
				}
				// Builds an UpdateSubscriber request in memory from the snapshot, with an order
				// action that has only its type set to getremoveOverlappingActivityCode(), and
				// maps it like a normal update. The original request's charges are not used; one
				// synthetic charge replaces them in the charge request.
				if(billingSnapshot!=null)
				{
					_Interface updateInterface = new _Interface();
					UpdateSubscriber updateSubscriber = new UpdateSubscriber();
					UpdateSubscriberRequest updateSubscriberRequest = new UpdateSubscriberRequest();
					OrderAction orderActionForUpdateSubscriber = new OrderAction();
					orderActionForUpdateSubscriber.setorderActionType(getremoveOverlappingActivityCode());  
					updateSubscriberRequest.setBillingInfo(billingSnapshot.getBillingInfo());
					updateSubscriberRequest.setOrderAction(orderActionForUpdateSubscriber);
					updateSubscriberRequest.setCustomer(billingSnapshot.getCustomer());
					updateSubscriberRequest.setSubscriber(billingSnapshot.getSubscriber());
					updateSubscriberRequest.setPricePlan(billingSnapshot.getPricePlan());
					updateSubscriber.setUpdateSubscriberRequest(updateSubscriberRequest);
					updateInterface.setUpdateSubscriber(updateSubscriber);

					HLFServicesUpdateSubscriberOutputInfo outputInfo =   null;
					ChargeInfo chargeInfo = new ChargeInfo();
					chargeInfo.setchargeCodeReference(getremoveOverlappingActivityCode());
					// associateItemId "0" makes it a parent charge, so
					// prepareCRCustomerActivitiesInfo gives it a payer from the snapshot's payable
					// price plans when it has none.
					chargeInfo.setassociateItemId("0");
					TypedCollection chargeInfosForUpdate =new TypedList(ChargeInfo.class, Collections.singletonList(chargeInfo));
					HLFServicesUpdateSubscriberInputInfo hLFServicesUpdateSubscriberInputInfo = 
						prepareHLFServicesUpdatedSubscriberInputInfo(updateInterface);
					Object[] CMParams = new Object[1]; 
					CMParams[0] = hLFServicesUpdateSubscriberInputInfo;
					// Here a ConnectorSessionException propagates directly, after the cancellation
					// and its charge request have already been sent; the returned output is not
					// read.
					outputInfo= (HLFServicesUpdateSubscriberOutputInfo)invokeWithCustomerLock (
							getupdateSubscriber(), CMParams,customer.getID(),connectorSession);
				if (ABPHooks.shouldInvokeDistributionAPI()) 
                                updatePricePlanPayerInformation (billingSnapshot.getSubscriber(), billingSnapshot.getPricePlan(), context); 
                        Object[] billingParams = analyzeInputForBilling(billingSnapshot.getBillingInfo(),orderActionForUpdateSubscriber,billingSnapshot.getSubscriber(),billingSnapshot.getCustomer(),billingSnapshot.getPricePlan(),chargeInfosForUpdate);
                        connectorSession.invoke(getorderChargeRequest(),billingParams,"1");
					

				}

				// Completed paths all end with an UP acknowledgment, including the case with no
				// price plans and no snapshot.
				acknowledgment = new Acknowledgment();
				acknowledgment.setstatus(NotificationStatusTP.UP.getCode());
                ceaseSubscriberResponse= new CeaseSubscriberResponse();
                ceaseSubscriberResponse.setAcknowledgment(acknowledgment);
                ceaseSubscriber = new CeaseSubscriber();
                ceaseSubscriber.setCeaseSubscriberResponse(ceaseSubscriberResponse);
                response = new _Interface();
                response.setCeaseSubscriber(ceaseSubscriber);
                
		return(response);
		

	}

/**
 * Handlers for reestablishing, suspending, resuming and receiving subscriber ownership,
 * which build billing inputs, call the customer-management layer under a customer lock,
 * and build the responses.
 */
  public _Interface ReestablishSubscriber(_Interface data,
                                          Context context) throws ConnectorSessionException,
          DataMapException,
          SQLException,
          FunctionNotFoundException,
          IllegalValueException {
    _Interface response = new _Interface();
    ReestablishSubscriber reestablishSubscriber = new ReestablishSubscriber();
    ReestablishSubscriberResponse reestablishSubscriberResponse = new ReestablishSubscriberResponse();
    ReestablishSubscriber reestablishSubscriberInput = null;
    Integer SubscrNumber = null;
    Object[] CMParams = new Object[1];
    Object[] billingParams = null;
    SubscriberIdsInfo subscriberIdsInfo = null;
    SubscriberIdInfo subscriberIdInfo = null;
    HLFServicesRenewSubscriberInputInfo inputInfo = null;
    HLFServicesRenewSubscriberOutputInfo outputInfo = null;
    ConnectorSession connectorSession = new ConnectorSession(context.getinterfaceName());

    // parse input xml
    reestablishSubscriberInput = data.getReestablishSubscriber();
    ReestablishSubscriberRequest reestablishSubscriberRequest =
            reestablishSubscriberInput.getReestablishSubscriberRequest();
    BillingInfo billingInfo = reestablishSubscriberRequest.getBillingInfo();
    OrderAction orderAction = reestablishSubscriberRequest.getOrderAction();
    Customer customer = reestablishSubscriberRequest.getCustomer();
    Subscriber subscriber = reestablishSubscriberRequest.getSubscriber();
    TypedCollection pricePlans = reestablishSubscriberRequest.getPricePlan();
    TypedCollection chargeInfos = reestablishSubscriberRequest.getChargeInfo();
    // Collects the price plans whose billing ids the CM response changed; they are returned
    // stripped of charges, payers and attributes.
    TypedList updatedpricePlans = new TypedList(PricePlan.class);

    if (!pricePlans.isEmpty()) {

      // preparing CM input data
      inputInfo = prepareHLFServicesReestablishSubscriberInputInfo(data);
      CMParams[0] = inputInfo;
      // invoking customer lock
      try {
        outputInfo =
                (HLFServicesRenewSubscriberOutputInfo) invokeWithCustomerLock(getrenewSubscriber(),
                                                                              CMParams,
                                                                              customer.getID(),
                                                                              connectorSession);
      } catch (ConnectorSessionException cse) {
        if (!isNeedToRetry(cse))
          throw cse;
        setRetryOnResponse(reestablishSubscriberResponse);
        reestablishSubscriber.setReestablishSubscriberResponse(reestablishSubscriberResponse);
        response.setReestablishSubscriber(reestablishSubscriber);
        return response;
      }

      // update price plans according to the CM response
      if (!outputInfo.isSubscriberOffersChangesNull() &&
          !outputInfo.isSubscriberOffersChangesUnAssigned()) {
        // Each offer pair maps an old offer instance id to a new one; matching plans get the new
        // billingID in place, so the charge request below already uses it.
        OffersComparisonInfo[] subscriberOffers = outputInfo.getSubscriberOffersChanges();
        updatePricePlansAccordingCMOfferChanges(pricePlans, subscriberOffers, updatedpricePlans);
      }

      if (!outputInfo.isNewSubscriberIdInfoNull()) {
        subscriberIdsInfo = outputInfo.getNewSubscriberIdInfo();
        subscriberIdInfo = subscriberIdsInfo.getSubscriberId();
        if (!subscriberIdInfo.isSubscrNumberNull()) {
          SubscrNumber = new Integer(subscriberIdInfo.getSubscrNumber());
          Subscriber subscriberResponse = new Subscriber();
          subscriberResponse.setsubscriberID(SubscrNumber.toString());
          reestablishSubscriberResponse.setSubscriber(subscriberResponse);
          subscriber.setsubscriberID(SubscrNumber.toString());
        } else
          setAcknowledgmentonReestablishSubscriberResponse(reestablishSubscriberResponse);
      }

      else
        setAcknowledgmentonReestablishSubscriberResponse(reestablishSubscriberResponse);

      // update action and change type on the price plans
      ABPHooks.updateActionAndChangeTypeOnPricePlansInReestablishSubscriber(pricePlans);

      // just assigning new billing date
      Iterator iter_pp = pricePlans.iterator();
      // Every plan's effectiveDate becomes the billing date after the hook has adjusted actions
      // and before the billing parameters are built.
      while (iter_pp.hasNext()) {
        PricePlan pp = (PricePlan) iter_pp.next();
        pp.seteffectiveDate(billingInfo.getbillingDate());
      }

      billingParams =
              analyzeInputForBilling(billingInfo, orderAction, subscriber, customer, pricePlans,
                                     chargeInfos);
      // Runs after the CM call, so the new subscriber id and any renumbered billing ids are
      // already on the request objects it reads.
      connectorSession.invoke(getorderChargeRequest(), billingParams);

      // Charge, payer and attribute lists are emptied only after the charge request has used them;
      // these are the same PricePlan objects the request holds, so clearing earlier would drop
      // them from billing.
      if (!updatedpricePlans.isEmpty()) {
        Iterator iter_pp1 = updatedpricePlans.iterator();
        while (iter_pp1.hasNext()) {
          PricePlan pp = (PricePlan) iter_pp1.next();
          pp.setChargeInfo(TypedList.getEmptyTypedList(ChargeInfo.class));
          pp.setPayer(TypedList.getEmptyTypedList(Payer.class));
          pp.setAttribute(TypedList.getEmptyTypedList(Attribute.class));
        }
        reestablishSubscriberResponse.setPricePlan(updatedpricePlans);
      }
    } else {
      setAcknowledgmentonReestablishSubscriberResponse(reestablishSubscriberResponse);
    }
    reestablishSubscriber.setReestablishSubscriberResponse(reestablishSubscriberResponse);
    response.setReestablishSubscriber(reestablishSubscriber);

    return response;
  }

  /**
   * Used for the paths where no new subscriber id is returned or no price plan exists.
   */
  private void setAcknowledgmentonReestablishSubscriberResponse(ReestablishSubscriberResponse val) {
    Acknowledgment acknowledgment = new Acknowledgment();
    acknowledgment.setstatus(NotificationStatusTP.UP.getCode());
    val.setAcknowledgment(acknowledgment);
  }

  public _Interface SuspendSubscriber(_Interface data,
                                      Context context) throws ConnectorSessionException,
          DataMapException,
          SQLException,
          FunctionNotFoundException,
          IllegalValueException {
    _Interface response = new _Interface();
    SuspendSubscriber suspendSubscriber = new SuspendSubscriber();
    SuspendSubscriberResponse suspendSubscriberResponse = new SuspendSubscriberResponse();
    Acknowledgment acknowledgment = null;
    SuspendSubscriber suspendSubscriberInput = null;
    Object[] CMParams = new Object[1];
    Object[] billingParams = null;
    HLFServicesSuspendSubscriberInputInfo inputInfo = null;
    HLFServicesSuspendSubscriberOutputInfo outputInfo = null;
    ConnectorSession connectorSession = new ConnectorSession(context.getinterfaceName());

    // parse input xml
    suspendSubscriberInput = data.getSuspendSubscriber();
    SuspendSubscriberRequest suspendSubscriberRequest =
            suspendSubscriberInput.getSuspendSubscriberRequest();
    BillingInfo billingInfo = suspendSubscriberRequest.getBillingInfo();
    OrderAction orderAction = suspendSubscriberRequest.getOrderAction();
    Customer customer = suspendSubscriberRequest.getCustomer();
    Subscriber subscriber = suspendSubscriberRequest.getSubscriber();
    TypedCollection pricePlans = suspendSubscriberRequest.getPricePlan();
    TypedCollection chargeInfos = suspendSubscriberRequest.getChargeInfo();

    if (!pricePlans.isEmpty()) {

      // preparing CM input data
      inputInfo = prepareHLFServicesSuspendSubscriberInputInfo(data);
      CMParams[0] = inputInfo;
      // analyze input data for billing
      billingParams =
              analyzeInputForBilling(billingInfo, orderAction, subscriber, customer, pricePlans,
                                     chargeInfos);
      // invoking customer lock
      try {
        // Unlike create and update, the billing parameters are built before the CM call, so
        // nothing from the suspend result reaches the charge request; the output is not read.
        outputInfo =
                (HLFServicesSuspendSubscriberOutputInfo) invokeWithCustomerLock(getsuspendSubscriber(),
                                                                                CMParams,
                                                                                customer.getID(),
                                                                                connectorSession);
      } catch (ConnectorSessionException cse) {
        if (!isNeedToRetry(cse))
          throw cse;
        setRetryOnResponse(suspendSubscriberResponse);
        suspendSubscriber.setSuspendSubscriberResponse(suspendSubscriberResponse);
        response.setSuspendSubscriber(suspendSubscriber);
        return response;
      }

      if (ABPHooks.shouldInvokeDistributionAPI())
        updatePricePlanPayerInformation(subscriber, pricePlans, context);

      connectorSession.invoke(getorderChargeRequest(), billingParams);
    }
    // UP is set even when there were no price plans and no connector call was made.
    acknowledgment = new Acknowledgment();
    acknowledgment.setstatus(NotificationStatusTP.UP.getCode());
    suspendSubscriberResponse.setAcknowledgment(acknowledgment);
    suspendSubscriber.setSuspendSubscriberResponse(suspendSubscriberResponse);
    response.setSuspendSubscriber(suspendSubscriber);

    return response;
  }

  public _Interface ResumeSubscriber(_Interface data,
                                     Context context) throws ConnectorSessionException,
          DataMapException,
          SQLException,
          FunctionNotFoundException,
          IllegalValueException {
    _Interface response = new _Interface();
    ResumeSubscriber resumeSubscriber = new ResumeSubscriber();
    ResumeSubscriberResponse resumeSubscriberResponse = new ResumeSubscriberResponse();
    Acknowledgment acknowledgment = null;
    ResumeSubscriber resumeSubscriberInput = null;
    Object[] CMParams = new Object[1];
    Object[] billingParams = null;
    HLFServicesRestoreSubscriberInputInfo inputInfo = null;
    HLFServicesRestoreSubscriberOutputInfo outputInfo = null;
    ConnectorSession connectorSession = new ConnectorSession(context.getinterfaceName());

    // parse input xml
    resumeSubscriberInput = data.getResumeSubscriber();
    ResumeSubscriberRequest resumeSubscriberRequest =
            resumeSubscriberInput.getResumeSubscriberRequest();
    BillingInfo billingInfo = resumeSubscriberRequest.getBillingInfo();
    OrderAction orderAction = resumeSubscriberRequest.getOrderAction();
    Customer customer = resumeSubscriberRequest.getCustomer();
    Subscriber subscriber = resumeSubscriberRequest.getSubscriber();
    TypedCollection pricePlans = resumeSubscriberRequest.getPricePlan();
    TypedCollection chargeInfos = resumeSubscriberRequest.getChargeInfo();

    if (!pricePlans.isEmpty()) {

      // preparing CM input data
      inputInfo = prepareHLFServicesRestoreSubscriberInputInfo(data);
      CMParams[0] = inputInfo;
      // analyze input data for billing
      billingParams =
              analyzeInputForBilling(billingInfo, orderAction, subscriber, customer, pricePlans,
                                     chargeInfos);
      // invoking customer lock
      try {
        // As in SuspendSubscriber, the billing parameters exist before the lock is taken; only the
        // closed-and-reopened offers from the result are used afterwards.
        outputInfo =
                (HLFServicesRestoreSubscriberOutputInfo) invokeWithCustomerLock(getresumeSubscriber(),
                                                                                CMParams,
                                                                                customer.getID(),
                                                                                connectorSession);
      } catch (ConnectorSessionException cse) {
        if (!isNeedToRetry(cse))
          throw cse;
        setRetryOnResponse(resumeSubscriberResponse);
        resumeSubscriber.setResumeSubscriberResponse(resumeSubscriberResponse);
        response.setResumeSubscriber(resumeSubscriber);
        return response;
      }

      if (ABPHooks.shouldInvokeDistributionAPI())
        updatePricePlanPayerInformation(subscriber, pricePlans, context);

      connectorSession.invoke(getorderChargeRequest(), billingParams);

      // build output price plans from the closed and reopened offers in the CM response
      if (outputInfo != null) {
        // getSubscriberServicesUpdateSubscriberOutputInfo must be non-null whenever the restore
        // call returned an output object.
        SubscriberServicesUpdateSubscriberOutputInfo servicesUpdateSubscriberOutputInfo =
                outputInfo.getSubscriberServicesUpdateSubscriberOutputInfo();
        if (!servicesUpdateSubscriberOutputInfo.isClosedAndReopenedOffersNull() &&
            !servicesUpdateSubscriberOutputInfo.isClosedAndReopenedOffersUnAssigned()) {

          ClosedAndReopenedOfferInfo[] closedAndReopenedOffers =
            servicesUpdateSubscriberOutputInfo.getClosedAndReopenedOffers();
          TypedList outputPricePlans = createPricePlansFromClosedAndReopenOffers(closedAndReopenedOffers,
                                                                                 pricePlans);

          resumeSubscriberResponse.setPricePlan(outputPricePlans);
        }

      }
    }

    acknowledgment = new Acknowledgment();
    acknowledgment.setstatus(NotificationStatusTP.UP.getCode());
    resumeSubscriberResponse.setAcknowledgment(acknowledgment);
    resumeSubscriber.setResumeSubscriberResponse(resumeSubscriberResponse);
    response.setResumeSubscriber(resumeSubscriber);

    return response;
  }

  public _Interface ReceiveSubscriberOwnership(_Interface data,
                                               Context context) throws ConnectorSessionException,
          DataMapException,
          SQLException,
          FunctionNotFoundException,
          IllegalValueException {
    ReceiveSubscriberOwnershipResponse receiveSubscriberOwnershipResponse =
      new ReceiveSubscriberOwnershipResponse();
    ReceiveSubscriberOwnership receiveSubscriberOwnership = new ReceiveSubscriberOwnership();
    _Interface response = new _Interface();
    HLFServicesMoveSubscriberOutputInfo outputInfo = null;
    ConnectorSession connectorSession = new ConnectorSession(context.getinterfaceName());

    // parse input xml
    ReceiveSubscriberOwnershipRequest receiveSubscriberOwnershipRequest =
      data.getReceiveSubscriberOwnership().getReceiveSubscriberOwnershipRequest();
    BillingInfo billingInfo = receiveSubscriberOwnershipRequest.getBillingInfo();
    OrderAction orderAction = receiveSubscriberOwnershipRequest.getOrderAction();
    Customer customer = receiveSubscriberOwnershipRequest.getCustomer();
    Subscriber subscriber =receiveSubscriberOwnershipRequest.getSubscriber();
    TypedCollection pricePlans = receiveSubscriberOwnershipRequest.getPricePlan();
    TypedCollection chargeInfos = receiveSubscriberOwnershipRequest.getChargeInfo();
    // When present, the old snapshot gets a charge request under its own customer id before the
    // receiving customer's request is sent.
    OldBillingSnapshot oldBillingSnapshot = receiveSubscriberOwnershipRequest.getOldBillingSnapshot();
    TypedList updatedPricePlans = new TypedList(PricePlan.class);

    if (!pricePlans.isEmpty()) {
      // preparing CM input data
      HLFServicesMoveSubscriberInputInfo hlfMoveSubscriberInputInfo =
        prepareHLFServicesMoveSubscriberInputInfo(data);
      Object[] CMParams = new Object[] {hlfMoveSubscriberInputInfo};
      // invoking customer lock
      try {
        outputInfo = (HLFServicesMoveSubscriberOutputInfo) invokeWithCustomerLock(getmoveSubscriber(),
                                                                                  CMParams,
                                                                                  customer.getID(),
                                                                                  connectorSession);
      } catch (ConnectorSessionException cse) {
        if (!isNeedToRetry(cse)) {
          throw cse;
        }
        setRetryOnResponse(receiveSubscriberOwnershipResponse);
        receiveSubscriberOwnership.setReceiveSubscriberOwnershipResponse(receiveSubscriberOwnershipResponse);
        response.setReceiveSubscriberOwnership(receiveSubscriberOwnership);
        return response;
      }

      // update price plans according to the CM response
      if (!outputInfo.isSubscriberOffersChangesNull() &&
        !outputInfo.isSubscriberOffersChangesUnAssigned()) {
        OffersComparisonInfo[] subscriberOffers = outputInfo.getSubscriberOffersChanges();
        updatePricePlansAccordingCMOfferChanges(pricePlans, subscriberOffers, updatedPricePlans);
      }

      if (!outputInfo.isNewSubscriberIdInfoNull()) {
        SubscriberIdsInfo newSubscriberIdInfo = outputInfo.getNewSubscriberIdInfo();
        SubscriberIdInfo subscriberIdInfo = newSubscriberIdInfo.getSubscriberId();
        if (!subscriberIdInfo.isSubscrNumberNull()) {
          Integer SubscrNumber = new Integer(subscriberIdInfo.getSubscrNumber());
          Subscriber subscriberResponse = new Subscriber();
          subscriberResponse.setsubscriberID(SubscrNumber.toString());
          receiveSubscriberOwnershipResponse.setSubscriber(subscriberResponse);
          subscriber.setsubscriberID(SubscrNumber.toString());
        } else
          setAcknowledgmentonreceiveSubscriberOwnershipResponse(receiveSubscriberOwnershipResponse);
      } else
        setAcknowledgmentonreceiveSubscriberOwnershipResponse(receiveSubscriberOwnershipResponse);

      // charge request for the old billing snapshot, price plans expire at its billing date
      if (oldBillingSnapshot != null) {
        // Only the first charge whose chargeCodeReference equals the order action type is kept for
        // the old snapshot; e.g. codes A, B, B with action type B keep the first B only, and no
        // match gives an empty list.
        oldBillingSnapshot.setChargeInfo(getContextchargeInfo(orderAction, chargeInfos));
        // The hook receives both the old and the new price plan collections before the old plans'
        // expiration dates are set.
        ABPHooks.updateActionAndChangeTypeOnPricePlansInReceiveSubscriberOwnership(oldBillingSnapshot.getPricePlan(), pricePlans);
        Iterator iter = oldBillingSnapshot.getPricePlan().iterator();
        while (iter.hasNext()) {
          PricePlan pp = (PricePlan) iter.next();
          pp.setexpirationDate(oldBillingSnapshot.getBillingInfo().getbillingDate());
        }
        // Built with the new order action but the old snapshot's billing info, subscriber,
        // customer, plans and filtered charge.
        Object[] oldBillingParams = analyzeInputForBilling(oldBillingSnapshot.getBillingInfo(),
                                                        orderAction,
                                                        oldBillingSnapshot.getSubscriber(),
                                                        oldBillingSnapshot.getCustomer(),
                                                        oldBillingSnapshot.getPricePlan(),
                                                        oldBillingSnapshot.getChargeInfo());
        // Element 1 of the billing parameters is the CROfferInfo[] from prepareCROfferInfo; the
        // four override activity names and the three RC override customer-parameter names are
        // removed from each offer before it is sent.
        List offerActivityListParamsNames = new ArrayList();
        offerActivityListParamsNames.add(getoverrideAmount());
        offerActivityListParamsNames.add(getoverrideAmountType());
        offerActivityListParamsNames.add(getoverrideReason());
        offerActivityListParamsNames.add(getoverrideReasonFreeText());
        List offerCustomerParameterListParamsNames = new ArrayList();
        offerCustomerParameterListParamsNames.add(getRCoverrideAmount());
        offerCustomerParameterListParamsNames.add(getRCoverrideAmountType());
        offerCustomerParameterListParamsNames.add(getRCoverrideReason());
        clearParamsFromcROfferInfos((CROfferInfo[]) oldBillingParams[1], offerActivityListParamsNames,
                                    offerCustomerParameterListParamsNames);
        // The old request is invoked with the old customer's id as third argument and the new one
        // below with the receiving customer's id.
        connectorSession.invoke(getorderChargeRequest(), oldBillingParams, oldBillingSnapshot.getCustomer().getID());
      }
      // just assigning new billing date
      Iterator it = pricePlans.iterator();
      while(it.hasNext()) {
        PricePlan pp = (PricePlan) it.next();
        pp.seteffectiveDate(billingInfo.getbillingDate());
      }
      // charge request for the receiving customer
      Object[] billingParams = analyzeInputForBilling(billingInfo,
                                                      orderAction,
                                                      subscriber,
                                                      customer,
                                                      pricePlans,
                                                      chargeInfos);
      connectorSession.invoke(getorderChargeRequest(), billingParams, customer.getID());

      // Cleared only after both charge requests have used the plans, for the same reason as in
      // ReestablishSubscriber.
      if (!updatedPricePlans.isEmpty()) {
        Iterator iter_pp = updatedPricePlans.iterator();
        while (iter_pp.hasNext()) {
          PricePlan pp = (PricePlan) iter_pp.next();
          pp.setChargeInfo(TypedList.getEmptyTypedList(ChargeInfo.class));
          pp.setPayer(TypedList.getEmptyTypedList(Payer.class));
          pp.setAttribute(TypedList.getEmptyTypedList(Attribute.class));
        }
        receiveSubscriberOwnershipResponse.setPricePlan(updatedPricePlans);
      }
    } else {
      setAcknowledgmentonreceiveSubscriberOwnershipResponse(receiveSubscriberOwnershipResponse);
    }

    receiveSubscriberOwnership.setReceiveSubscriberOwnershipResponse(receiveSubscriberOwnershipResponse);
    response.setReceiveSubscriberOwnership(receiveSubscriberOwnership);
    return response;
  }

  private void setAcknowledgmentonreceiveSubscriberOwnershipResponse(ReceiveSubscriberOwnershipResponse val) {
    Acknowledgment acknowledgment = new Acknowledgment();
    acknowledgment.setstatus(NotificationStatusTP.UP.getCode());
    val.setAcknowledgment(acknowledgment);
  }

	public _Interface NotifyOrderActionCancellation(_Interface data, Context context) throws DataMapException,
			ConnectorSessionException, FunctionNotFoundException, SQLException, IllegalValueException
	{
		Acknowledgment acknowledgment = null;
		NotifyOrderActionCancellationResponse notifyOrderActionCancellationResponse = null;
		NotifyOrderActionCancellation notifyOrderActionCancellation = null;
		_Interface response = null;
		ConnectorSession connectorSession = new ConnectorSession(context.getinterfaceName());
		NotifyOrderActionCancellationRequest notifyOrderActionCancellationRequest = data.getNotifyOrderActionCancellation()
				.getNotifyOrderActionCancellationRequest();
		BillingInfo billingInfo = notifyOrderActionCancellationRequest.getBillingInfo();
		OrderAction orderAction = notifyOrderActionCancellationRequest.getOrderAction();
		Customer customer = notifyOrderActionCancellationRequest.getCustomer();
		Subscriber subscriber = notifyOrderActionCancellationRequest.getSubscriber();
		TypedCollection pricePlans = notifyOrderActionCancellationRequest.getPricePlan();
		TypedCollection chargeInfos = notifyOrderActionCancellationRequest.getChargeInfo();
		// No CM call here: when there are price plans only the distribution refresh and a charge
		// request built from the request run, and UP is returned either way.
		if (!pricePlans.isEmpty())
		{
			if (ABPHooks.shouldInvokeDistributionAPI())
			{
				updatePricePlanPayerInformation(subscriber, pricePlans, context);
			}
			Object[] billingParams = analyzeInputForBilling(billingInfo, orderAction, subscriber, customer, pricePlans,
					chargeInfos);
			connectorSession.invoke(getorderChargeRequest(), billingParams);
		}
		acknowledgment = new Acknowledgment();
		acknowledgment.setstatus(NotificationStatusTP.UP.getCode());
		notifyOrderActionCancellationResponse = new NotifyOrderActionCancellationResponse();
		notifyOrderActionCancellationResponse.setAcknowledgment(acknowledgment);
		notifyOrderActionCancellation = new NotifyOrderActionCancellation();
		notifyOrderActionCancellation.setNotifyOrderActionCancellationResponse(notifyOrderActionCancellationResponse);
		response = new _Interface();
		response.setNotifyOrderActionCancellation(notifyOrderActionCancellation);
		return response;
	}

	/**
	 * Wraps one value in a single-element array, the shape the quotation mappers read back with
	 * getAttributeValue()[0].
	 */
	public static ComplexAttributeInfo createComplexAttributeInfo(String name, String value)
	{
		ComplexAttributeInfo attr = new ComplexAttributeInfo();
		attr.setUnAssignedAll();
		attr.setAttributeName(name);
		String[] valueArray = new String[1];
		valueArray[0] = value;
		attr.setAttributeValue(valueArray);
		return attr;
	}

	public static Attribute createAttribute(String name, String value, String level)
	{
		Attribute attr = new Attribute();
		attr.setname(name);
		attr.setvalue(value);
		attr.setlevel(level);
		return attr;
	}

	/**
	 * These short overloads pass null for the subscription group (and, for activities, for the
	 * price plans) and 0 for the group subscriber id.
	 */
	protected QHeaderInfo prepareQHeaderInfo(OrderAction orderAction, BillingInfo billingInfo) throws DataMapException
	{
		return prepareQHeaderInfo(orderAction, billingInfo, null);
	}

	protected CROfferInfo[] prepareCROfferInfo(TypedCollection pricePlans, Subscriber subscriber, Customer customer,
			BillingInfo billingInfo, OrderAction orderAction) throws DataMapException
	{
		return prepareCROfferInfo(pricePlans, null, subscriber, customer, billingInfo, orderAction);
	}

	protected CRCustomerActivitiesInfo prepareCRCustomerActivitiesInfo(TypedCollection charges, Subscriber subscriber,
			Customer customer, BillingInfo billingInfo, OrderAction orderAction) throws DataMapException
	{
		return prepareCRCustomerActivitiesInfo(charges, subscriber, null, customer, billingInfo, orderAction, null);
	}

	protected CRCustomerGlobalParamsInfo prepareCRCustomerGlobalParamsInfo(TypedCollection pricePlans,
			Subscriber subscriber, Customer customer, BillingInfo billingInfo, OrderAction orderAction)
			throws DataMapException
	{
		return prepareCRCustomerGlobalParamsInfo(pricePlans, null, subscriber, customer, billingInfo, orderAction, 0);
	}

	protected QOfferInfo[] prepareQOfferInfo(TypedCollection pricePlans, Subscriber subscriber, Customer customer,
			BillingInfo billingInfo, OrderAction orderAction) throws DataMapException
	{
		// One QOfferInfo per price plan, payable or not; with no plans the method returns null
		// rather than an empty array.
		List qOfferInfoList = new ArrayList<>();
		Direction direction = Direction.bizToIntermediateCN;
		BillingMapping bm = new BillingMapping(this);
		DataMap dmPricePlan_QOfferInfo = getABPDataMap("PricePlan_QOfferInfo");
		DataMap dmBillingMapping_QOfferInfo = getABPDataMap("BillingMapping_QOfferInfo");
		DataMap dmOrderAction_QOfferInfo = getABPDataMap("OrderAction_QOfferInfo");
		Iterator itr = pricePlans.iterator();
		while (itr.hasNext())
		{
			PricePlan pp = (PricePlan) itr.next();
			QOfferInfo qOfferInfo = new QOfferInfo();
			qOfferInfo.setUnAssignedAll();
			qOfferInfo.setDynamicAttributeList(null);
			Utils.mapExternalDataMap(dmPricePlan_QOfferInfo, pp, qOfferInfo, direction);
			Utils.mapExternalDataMap(dmOrderAction_QOfferInfo, orderAction, qOfferInfo, direction);
			// One BillingMapping is reused across plans; createOfferCustomerParamterList runs for
			// each plan, and its lists are mapped only when at least one is non-null.
			bm.createOfferCustomerParamterList(pp, subscriber, customer, billingInfo, orderAction);
			if (bm.getofferCustomerParameterList() != null || bm.getOfferCustomerParameterListMultiVal() != null)
			{
				Utils.mapExternalDataMap(dmBillingMapping_QOfferInfo, bm, qOfferInfo, direction);
			}
			qOfferInfoList.add(qOfferInfo);
		}
		if (!qOfferInfoList.isEmpty())
		{
			QOfferInfo[] qOfferInfoArray = new QOfferInfo[qOfferInfoList.size()];
			qOfferInfoArray = (QOfferInfo[]) qOfferInfoList.toArray(qOfferInfoArray);
			return qOfferInfoArray;
		}
		return null;
	}

	protected QCustomerActivitiesInfo prepareQCustomerActivitiesInfo(TypedCollection charges, Subscriber subscriber,
			Customer customer, BillingInfo billingInfo, OrderAction orderAction) throws DataMapException
	{
		return prepareQCustomerActivitiesInfo(charges, subscriber, null, customer, billingInfo, orderAction);
	}

	protected QCustomerGlobalParamsInfo prepareQCustomerGlobalParamsInfo(TypedCollection pricePlans,
			Subscriber subscriber, Customer customer, BillingInfo billingInfo, OrderAction orderAction)
			throws DataMapException
	{
		QCustomerGlobalParamsInfo qCustomerGlobalParamsInfo = new QCustomerGlobalParamsInfo();
		qCustomerGlobalParamsInfo.setUnAssignedAll();
		BillingMapping bm = new BillingMapping(this);
		bm.createDynamicAttributeListForGlobalParamsInfo(pricePlans, billingInfo, subscriber, customer, orderAction);
		// Customer data takes precedence: the billing info map is applied only when there is no
		// customer.
		if (customer != null)
		{
			Utils.mapExternalDataMap(getABPDataMap("Customer_QCustomerGlobalParamsInfo"), customer,
					qCustomerGlobalParamsInfo, Direction.bizToIntermediateCN);
		}
		else
		{
			Utils.mapExternalDataMap(getABPDataMap("BillingInfo_QCustomerGlobalParamsInfo"), billingInfo,
					qCustomerGlobalParamsInfo, direction);
		}
		if (bm.getdynamicAttributeListShared() != null || bm.getDynamicAttributeListSharedMultiVal() != null)
		{
			Utils.mapExternalDataMap(getABPDataMap("BillingMapping_QCustomerGlobalParamsInfo"), bm,
					qCustomerGlobalParamsInfo, Direction.bizToIntermediateCN);
		}
		// A subscriber id is sent for any order action type other than PR when the subscriber has
		// an id; e.g. "123" gives 123, while a non-numeric id throws NumberFormatException.
		if (orderAction.getorderActionType() != null
				&& ActionTypeTP.def.findByCode(orderAction.getorderActionType()) != ActionTypeTP.PR
				&& subscriber != null && subscriber.getsubscriberID() != null)
		{
			qCustomerGlobalParamsInfo.setSubscriberId(Integer.valueOf(subscriber.getsubscriberID()).intValue());
		}
		return qCustomerGlobalParamsInfo;
	}

	protected QPTaxInputInfo prepareQPTaxInputInfo(Customer customer, OrderAction orderAction, Subscriber subscriber,
			BillingInfo billingInfo)
	{
		QPTaxInputInfo qpTaxInputInfo = new QPTaxInputInfo();
		qpTaxInputInfo.setUnAssignedAll();
		QTaxContextInfo qTaxContextInfo = new QTaxContextInfo();
		qTaxContextInfo.setUnAssignedAll();
		qTaxContextInfo.setContextDate(DateTime.getDate());
		qTaxContextInfo.setBusinessEntity(0);
		qpTaxInputInfo.setQTaxContextInfo(qTaxContextInfo);
		// anonymous customers get four tax rows, non-provide actions one, provide actions two
		int numberOfRows = 0;
		if (customer.getanonymousIndicatorAsInt() == 1)
		{
			numberOfRows = 4;
		}
		else if (orderAction.getorderActionType() != null
				&& ActionTypeTP.def.findByCode(orderAction.getorderActionType()) != ActionTypeTP.PR)
		{
			numberOfRows = 1;
		}
		else if (orderAction.getorderActionType() != null)
		{
			numberOfRows = 2;
		}
		// Worked cases: an anonymous customer gets four rows; a non-anonymous PR action gets two;
		// any other non-null type one; a non-anonymous customer with a null action type gets no
		// rows, and no QTaxCustomerInfo is set. customer must not be null.
		if (numberOfRows != 0)
		{
			qpTaxInputInfo.setQTaxCustomerInfo(prepareQTaxCustomerInfo(customer, numberOfRows, subscriber, billingInfo));
		}
		return qpTaxInputInfo;
	}

	protected QTaxCustomerInfo[] prepareQTaxCustomerInfo(Customer customer, int noRows, Subscriber subscriber,
			BillingInfo billingInfo)
	{
		// Each row gets entity id "1", DateTime min-to-max validity and one customer sub type
		// attribute; only the entity type differs between rows.
		QTaxCustomerInfo[] qTaxCustomersInfo = new QTaxCustomerInfo[noRows];
		for (int i = 0; i < noRows; i++)
		{
			qTaxCustomersInfo[i] = new QTaxCustomerInfo();
			qTaxCustomersInfo[i].setUnAssignedAll();
			qTaxCustomersInfo[i].setEntityId("1");
			qTaxCustomersInfo[i].setEffectiveDate(DateTime.getMinTime());
			qTaxCustomersInfo[i].setExpirationDate(DateTime.getMaxTime());
			AttributeInfo attInfo = new AttributeInfo();
			attInfo.setUnAssignedAll();
			attInfo.setAttributeName(getCustomerSubType());
			if (customer.getanonymousIndicatorAsInt() == 1)
			{
				attInfo.setAttributeValue(attributeValue_F);
			}
			else
			{
				attInfo.setAttributeValue(customer.getcustomerSubType());
			}
			qTaxCustomersInfo[i].setDynamicAttributeList(new AttributeInfo[]{attInfo});
		}
		// entity type codes are ASCII letters: 83='S', 82='R', 66='B', 80='P'
		if (noRows == 4)
		{
			qTaxCustomersInfo[0].setEntityType((byte) 83);
			qTaxCustomersInfo[1].setEntityType((byte) 82);
			qTaxCustomersInfo[2].setEntityType((byte) 66);
			qTaxCustomersInfo[3].setEntityType((byte) 80);
		}
		else if (noRows == 2)
		{
			qTaxCustomersInfo[0].setEntityType((byte) 82);
			qTaxCustomersInfo[1].setEntityType((byte) 80);
		}
		else if (noRows == 1)
		{
			qTaxCustomersInfo[0].setEntityType((byte) 80);
		}
		return qTaxCustomersInfo;
	}

	protected HLFServicesCreateSubscriberInputInfo prepareHLFServicesCreateSubscriberInputInfo(_Interface data)
			throws DataMapException
	{
		// Each prepare method maps the whole _Interface through one named DataMap. Create, cancel,
		// renew and update-agreement inputs are reset with setUnAssignedAll first; update,
		// suspend, restore, move and the CSG update inputs are mapped onto a freshly constructed
		// object without that reset.
		HLFServicesCreateSubscriberInputInfo info = new HLFServicesCreateSubscriberInputInfo();
		info.setUnAssignedAll();
		DataMap dm_Interface_HLFServicesCreateSubscriberInputInfo = getABPDataMap("_Interface_HLFServicesCreateSubscriberInputInfo");
		Utils.mapExternalDataMap(dm_Interface_HLFServicesCreateSubscriberInputInfo, data, info, direction);
		return info;
	}

	protected HLFServicesUpdateSubscriberInputInfo prepareHLFServicesUpdatedSubscriberInputInfo(_Interface data)
			throws DataMapException
	{
		HLFServicesUpdateSubscriberInputInfo info = new HLFServicesUpdateSubscriberInputInfo();
		Utils.mapExternalDataMap(getABPDataMap("_Interface_HLFServicesUpdateSubscriberInputInfo"), data, info,
				direction);
		return info;
	}

	protected HLFServicesCancelSubscriberInputInfo prepareHLFServicesCeaseSubscriberInputInfo(_Interface data)
			throws DataMapException
	{
		HLFServicesCancelSubscriberInputInfo info = new HLFServicesCancelSubscriberInputInfo();
		info.setUnAssignedAll();
		Utils.mapExternalDataMap(getABPDataMap("_Interface_HLFServicesCancelSubscriberInputInfo"), data, info,
				direction);
		return info;
	}

	protected HLFServicesRenewSubscriberInputInfo prepareHLFServicesReestablishSubscriberInputInfo(_Interface data)
			throws DataMapException
	{
		HLFServicesRenewSubscriberInputInfo info = new HLFServicesRenewSubscriberInputInfo();
		info.setUnAssignedAll();
		DataMap dm_Interface_HLFServicesRenewSubscriberInputInfo = getABPDataMap("_Interface_HLFServicesRenewSubscriberInputInfo");
		Utils.mapExternalDataMap(dm_Interface_HLFServicesRenewSubscriberInputInfo, data, info, direction);
		return info;
	}

	protected HLFServicesSuspendSubscriberInputInfo prepareHLFServicesSuspendSubscriberInputInfo(_Interface data)
			throws DataMapException
	{
		HLFServicesSuspendSubscriberInputInfo info = new HLFServicesSuspendSubscriberInputInfo();
		DataMap dm_Interface_HLFServicesSuspendSubscriberInputInfo = getABPDataMap("_Interface_HLFServicesSuspendSubscriberInputInfo");
		Utils.mapExternalDataMap(dm_Interface_HLFServicesSuspendSubscriberInputInfo, data, info, direction);
		return info;
	}

	protected HLFServicesRestoreSubscriberInputInfo prepareHLFServicesRestoreSubscriberInputInfo(_Interface data)
			throws DataMapException
	{
		HLFServicesRestoreSubscriberInputInfo info = new HLFServicesRestoreSubscriberInputInfo();
		DataMap dm_Interface_HLFServicesRestoreSubscriberInputInfo = getABPDataMap("_Interface_HLFServicesRestoreSubscriberInputInfo");
		Utils.mapExternalDataMap(dm_Interface_HLFServicesRestoreSubscriberInputInfo, data, info, direction);
		return info;
	}

	protected HLFServicesMoveSubscriberInputInfo prepareHLFServicesMoveSubscriberInputInfo(_Interface data)
			throws DataMapException
	{
		HLFServicesMoveSubscriberInputInfo info = new HLFServicesMoveSubscriberInputInfo();
		DataMap dm_Interface_HLFServicesMoveSubscriberInputInfo = getABPDataMap("_Interface_HLFServicesMoveSubscriberInputInfo");
		Utils.mapExternalDataMap(dm_Interface_HLFServicesMoveSubscriberInputInfo, data, info, direction);
		return info;
	}

	/**
	 * Non-group form: no subscription group and group subscriber id 0.
	 */
	public Object[] analyzeInputForBilling(BillingInfo billingInfo, OrderAction orderAction, Subscriber subscriber,
			Customer customer, TypedCollection pricePlans, TypedCollection chargeInfos) throws DataMapException
	{
		return analyzeInputForBilling(billingInfo, orderAction, null, subscriber, customer, pricePlans, chargeInfos, 0);
	}

	/**
	 * Old-path quotation without a subscription group and with an empty deposit list, so no
	 * deposit activities are added.
	 */
	public Object[] analyzeInputForQuotation(BillingInfo billingInfo, OrderAction orderAction, Subscriber subscriber,
			Customer customer, TypedCollection pricePlans, TypedCollection chargeInfos) throws DataMapException
	{
		return analyzeInputForQuotation(billingInfo, orderAction, subscriber, null, customer, pricePlans, chargeInfos,
				new TypedList(Deposit.class));
	}

	public static boolean isUpdateSubscriberShouldBeInvoke(BillingSnapshot billingSnapshot, OrderAction orderAction)
	{
		TypedCollection pricePlans = billingSnapshot.getPricePlan();
		TypedCollection chargeInfos = billingSnapshot.getChargeInfo();
		BillingInfo billingInfo = billingSnapshot.getBillingInfo();
		// A provide-part-of-move action always needs the update; otherwise the first change found
		// returns true, checking each plan, its payers and its attributes, then charge attributes,
		// then billing info attributes.
		if (orderAction != null && ABPHooks.isProvidePartOfMove(orderAction.getorderActionType()))
		{
			return true;
		}
		Iterator iter = pricePlans.iterator();
		while (iter.hasNext())
		{
			PricePlan pp = (PricePlan) iter.next();
			if (isChangedPricePlan(pp))
			{
				return true;
			}
			Iterator it = pp.getPayer().iterator();
			while (it.hasNext())
			{
				Payer payer = (Payer) it.next();
				// A payer changed when it had a previous external id that differs from the current
				// one; e.g. previous "A" and current "B" is a change, a null previous id is not.
				if (payer.getpreviousExternalID() != null
						&& !payer.getexternalID().equals(payer.getpreviousExternalID()))
				{
					return true;
				}
			}
			if (isChangedAttribute(pp.getAttribute()))
			{
				return true;
			}
		}
		Iterator iter1 = chargeInfos.iterator();
		while (iter1.hasNext())
		{
			if (isChangedAttribute(((ChargeInfo) iter1.next()).getAttribute()))
			{
				return true;
			}
		}
		if (isChangedAttribute(billingInfo.getAttribute()))
		{
			return true;
		}
		return false;
	}

	/**
	 * Snapshot-free form used by notifySubscriberGroup; with a null order action the
	 * provide-part-of-move check is skipped.
	 */
	public static boolean isUpdateSubscriberShouldBeInvoke(TypedCollection pricePlans, TypedCollection chargeInfos,
			BillingInfo billingInfo)
	{
		BillingSnapshot billingSnapshot = new BillingSnapshot();
		billingSnapshot.setPricePlan(pricePlans);
		billingSnapshot.setChargeInfo(chargeInfos);
		billingSnapshot.setBillingInfo(billingInfo);
		return isUpdateSubscriberShouldBeInvoke(billingSnapshot, null);
	}

	private static boolean isChangedAttribute(TypedCollection attributes)
	{
		Iterator iter = attributes.iterator();
		while (iter.hasNext())
		{
			Attribute attr = (Attribute) iter.next();
			// An attribute changed when it had a previous value, or is flagged as previously null,
			// and its value now differs; e.g. "5" to "6" or "5" to null is a change, a flagged
			// null to "x" is a change, an unflagged null previous value is not.
			if ((attr.getpreviousValue() != null || attr.getisPrevValueWasNullAsBoolean())
					&& (attr.getvalue() == null || !attr.getvalue().equals(attr.getpreviousValue())))
			{
				return true;
			}
		}
		return false;
	}

	private static boolean isChangedPricePlan(PricePlan pp)
	{
		// AD and RM actions count as changes outright; any other action counts only when
		// isSuspendedOrResumedPricePlan reports a suspend or resume, reached through getInstance
		// because this method is static.
		if (!pp.getaction().equals(ItemActionTP.AD.getCode()) && !pp.getaction().equals(ItemActionTP.RM.getCode()))
		{
			if (getInstance().isSuspendedOrResumedPricePlan(pp))
			{
				return true;
			}
			return false;
		}
		return true;
	}

	protected boolean isSuspendedOrResumedPricePlan(PricePlan pp)
	{
		String status = pp.getstatus();
		// isStatusChanged must be non-null, and status too once both flags match; the result is
		// true only for status SU or AC.
		if (pp.getisStatusChanged().equals(yesInd) && pp.getchargeForSuspend().equals(yesInd))
		{
			String strSU = APStatusTP.SU.getCode();
			String strAC = APStatusTP.AC.getCode();
			if (status.equals(strSU) || status.equals(strAC))
			{
				return true;
			}
		}
		return false;
	}

  protected void updatePricePlansAccordingCMOfferChanges(
    TypedCollection pricePlans,
    OffersComparisonInfo[] subscriberOffers,
    TypedList updatedPricePlans) {
    // A pair is used only when both sides and both offer instance ids are present. For each, the
    // first plan whose billingID equals the old id as text gets the new id and is added to
    // updatedPricePlans; e.g. pair (100, 205) turns "100" into "205". Later plans with the same
    // old id are left alone.
    for (int i = 0; i < subscriberOffers.length; i++) {
      // check if both objects are filled
      if ((!subscriberOffers[i].isFirstSubSrvAgrInfoNull())
        && (!subscriberOffers[i].isSecondSubSrvAgrInfoNull())
        && (!subscriberOffers[i].getFirstSubSrvAgrInfo().isOfferInstanceIdNull())
        && (!subscriberOffers[i].getSecondSubSrvAgrInfo().isOfferInstanceIdNull())) {
        Integer billingIDInt = new Integer(
          subscriberOffers[i].getFirstSubSrvAgrInfo().getOfferInstanceId());
        Integer newBillingIDInt = new Integer(
          subscriberOffers[i].getSecondSubSrvAgrInfo().getOfferInstanceId());
        Iterator it = pricePlans.iterator();
        while (it.hasNext()) {
          PricePlan pp = (PricePlan) it.next();
          if (pp.getbillingID().equals(billingIDInt.toString())) {
            pp.setbillingID(newBillingIDInt.toString());
            updatedPricePlans.add(pp);
            break;
          }
        }
      }
    }
  }

  protected TypedCollection getContextchargeInfo(
    OrderAction orderAction,
    TypedCollection charges) {
    // Returns a new one-element list with the first matching charge, or an empty typed list; every
    // charge checked must have a non-null chargeCodeReference.
    TypedCollection contextChargeInfo = new TypedList(ChargeInfo.class);
    Iterator it = charges.iterator();
    while (it.hasNext()) {
      ChargeInfo chargeInfo = (ChargeInfo) it.next();
      if (chargeInfo.getchargeCodeReference().equals(orderAction.getorderActionType())) {
        contextChargeInfo.add(chargeInfo);
        return contextChargeInfo;
      }
    }
    return TypedList.getEmptyTypedList(ChargeInfo.class);
  }

  /**
   * Clear parameters from CROfferInfo objects according to lists of parameters names
   * @param array CROfferInfo objects to clear parameters from
   * @param offerActivityListParamsNames parameters names to be cleared from offerActivityList
   * @param offerCustomerParameterListParamsNames parameters names to be cleared from offerCustomerParameterList
   */
  protected void clearParamsFromcROfferInfos(
    CROfferInfo[] array,
    List offerActivityListParamsNames,
    List offerCustomerParameterListParamsNames) {
    // Offers are changed in place; each list kind is filtered only when its name list is
    // non-empty.
    for (int i = 0; i < array.length; i++) {
      if (!offerActivityListParamsNames.isEmpty()) {
        clearParamsFromofferActivityList(array[i], offerActivityListParamsNames);
      }
      if (!offerCustomerParameterListParamsNames.isEmpty()) {
        clearParamsFromofferCustomerParameterList(array[i], offerCustomerParameterListParamsNames);
      }
    }
  }

  /**
   * Clear offerActivityList from CROfferInfo according a list of parameters names
   * @param offer CROfferInfo object holding offerActivityList
   * @param paramsNames List of parameters to be cleared
   */
  protected void clearParamsFromofferActivityList(CROfferInfo offer, List paramsNames) {
    ComplexAttributeInfo[] array = offer.getOfferActivityList();
    LinkedList offerActivityList = null;
    ComplexAttributeInfo[] cROfferActivityArray = null;
    if (array != null) {
      // Copies the array into a LinkedList so matching entries can be removed through the
      // iterator; e.g. [Override amount, Speed] with names [Override amount] leaves [Speed]. When
      // every entry is removed the list is set to null, not an empty array, and a null list is
      // left as it is.
      offerActivityList = new LinkedList();
      for (int i = 0; i < array.length; i++) {
        offerActivityList.add(array[i]);
      }
      Iterator it = offerActivityList.iterator();
      while (it.hasNext()) {
        ComplexAttributeInfo param = (ComplexAttributeInfo) it.next();
        if (paramsNames.contains(param.getAttributeName())) {
          it.remove();
        }
      }
      if (!offerActivityList.isEmpty()) {
        cROfferActivityArray = new ComplexAttributeInfo[offerActivityList.size()];
        cROfferActivityArray =
          (ComplexAttributeInfo[]) offerActivityList.toArray(cROfferActivityArray);
        offer.setOfferActivityList(cROfferActivityArray);
      } else {
        offer.setOfferActivityList(null);
      }
    }
  }

  /**
   * Clear offerCustomerParameterList from CROfferInfo according a list of parameters names
   * @param offer CROfferInfo object holding offerCustomerParameterList
   * @param paramsNames List of parameters to be cleared
   */

  protected void clearParamsFromofferCustomerParameterList(CROfferInfo offer, List paramsNames) {
    // Same filtering as for offerActivityList, applied to offerCustomerParameterList.
    ComplexAttributeInfo[] array = offer.getOfferCustomerParameterList();
    LinkedList offerCustomerParameterList = null;
    ComplexAttributeInfo[] cROfferActivityArray = null;
    if (array != null) {
      offerCustomerParameterList = new LinkedList();
      for (int i = 0; i < array.length; i++) {
        offerCustomerParameterList.add(array[i]);
      }
      Iterator it = offerCustomerParameterList.iterator();
      while (it.hasNext()) {
        ComplexAttributeInfo param = (ComplexAttributeInfo) it.next();
        if (paramsNames.contains(param.getAttributeName())) {
          it.remove();
        }
      }
      if (!offerCustomerParameterList.isEmpty()) {
        cROfferActivityArray = new ComplexAttributeInfo[offerCustomerParameterList.size()];
        cROfferActivityArray =
          (ComplexAttributeInfo[]) offerCustomerParameterList.toArray(cROfferActivityArray);
        offer.setOfferCustomerParameterList(cROfferActivityArray);
      } else {
        offer.setOfferCustomerParameterList(null);
      }
    }
  }

  protected Serializable invokeWithCustomerLock(
    int functionId,
    Object[] parameters,
    String Id,
    ConnectorSession connectorSession)
    throws ConnectorSessionException, SQLException, FunctionNotFoundException {

    // The ABPCustomerLock is obtained by customer id through Factory.GetOrCreateMem and is the
    // object the LockManager locks for writing, waiting at most getcustomerLockTimeOutMilliSecs().
    ABPCustomerLock customerLock =
      (ABPCustomerLock) Factory.GetOrCreateMem(ABPCustomerLock.class, Id);
    LockManager lm = LockManagerFactory.get();
    EpiSessionContext session = EpiSessionContext.getCurrentSession();

    Serializable outputInfo = null;
    boolean customerLockHasBeenLocked = false;

    try {
      // customerLockHasBeenLocked is set only after lock returns, so the finally block never
      // unlocks a lock this call did not take.
      lm.lock(session, customerLock, LockType.writeCN, getcustomerLockTimeOutMilliSecs());
      customerLockHasBeenLocked = true;
      outputInfo = connectorSession.invoke(functionId, parameters);

    } catch (LockException e) {
      //Lock time out or any other reason
      outputInfo = connectorSession.invoke(functionId, parameters);
      // On a LockException the function is still invoked, without the lock, and its result
      // returned; the finally block then skips unlocking because the flag is still false.
      return outputInfo;
    } finally {
      // Unlocks only while the session still owns the write lock. A ConnectorSessionException from
      // invoke passes through after this, which lets callers apply isNeedToRetry.
      if ((customerLockHasBeenLocked)
        && (lm.isOwner(session, customerLock, LockType.writeCN))) {
        customerLockHasBeenLocked = false;
        lm.unlock(session, customerLock, LockType.writeCN);
      }
    }
    return outputInfo;
  }

  public _Interface notifySubscriberGroup(
    _Interface data,
    Context context)
    throws ConnectorSessionException, DataMapException, SQLException, FunctionNotFoundException, IllegalValueException {

    _Interface response = new _Interface();
    NotifySubscriberGroup notifySubscriberGroup = new NotifySubscriberGroup();
    NotifySubscriberGroupResponse notifySubscriberGroupResponse =
      new NotifySubscriberGroupResponse();

    Object[] CMParams = new Object[1];
    HLFServicesUpdateAgreementOnUnitOutputInfo outputInfo = null;
    HLFServicesUpdateAgreementOnUnitInputInfo inputInfo = null;

    ConnectorSession connectorSession = new ConnectorSession(context.getinterfaceName());

    NotifySubscriberGroup notifySubscriberInput = data.getNotifySubscriberGroup();
    NotifySubscriberGroupRequest notifySubscriberRequest =
      notifySubscriberInput.getNotifySubscriberGroupRequest();
    BillingInfo billingInfo = notifySubscriberRequest.getBillingInfo();
    OrderAction orderAction = notifySubscriberRequest.getOrderAction();
    Customer customer = notifySubscriberRequest.getCustomer();
    SubscriptionGroup subscriptionGroup = notifySubscriberRequest.getSubscriptionGroup();
    TypedCollection pricePlans = notifySubscriberRequest.getPricePlan();
    TypedCollection chargeInfos = notifySubscriberRequest.getChargeInfo();

    int groupLevelSubscriberId = -1; //-1 means not set yet

    // The group-level subscriber id comes from the update-agreement result, or, when that call was
    // skipped, from the first customer in the group distribution; if neither applies it stays -1
    // and is sent as is in the global params.
    if (!pricePlans.isEmpty()) {
      _Interface groupDistributionResponse = null;
      if (ABPHooks.shouldInvokeDistributionAPI()) {
        //Create GetGroupDistribution and invoke it
        GetGroupDistributionRequest distributionRequest = new GetGroupDistributionRequest();
        distributionRequest.setCustomer(
          (TypedCollection) EpiCollections.singletonTypedList(Customer.class, customer));
        GetGroupDistribution groupDistribution = new GetGroupDistribution();
        groupDistribution.setGetGroupDistributionRequest(distributionRequest);

        // The distribution request is stored on the incoming data so getGroupDistribution can read
        // it from there, which modifies the caller's _Interface.
        data.setGetGroupDistribution(groupDistribution);
        groupDistributionResponse = getGroupDistribution(data, context);
      }

      // Uses the snapshot-free change test, so the provide-part-of-move rule does not apply to
      // groups.
      if (isUpdateSubscriberShouldBeInvoke(pricePlans, chargeInfos, billingInfo)) {
        inputInfo = prepareHLFServicesUpdateAgreementInputInfo(data);
        CMParams[0] = inputInfo;
        try {
          outputInfo =
            (HLFServicesUpdateAgreementOnUnitOutputInfo) invokeWithCustomerLock(
              getUpdateAgreementOnUnit(),
              CMParams,
              customer.getID(),
              connectorSession);
        } catch (ConnectorSessionException cse) {
          if (!isNeedToRetry(cse)) {
            throw cse;
          } else {
            setRetryOnResponse(notifySubscriberGroupResponse);
            notifySubscriberGroup.setNotifySubscriberGroupResponse(notifySubscriberGroupResponse);
            response.setNotifySubscriberGroup(notifySubscriberGroup);
            return response;
          }
        }

        // The chNodeId of the new agreement's unit becomes the group-level subscriber id for the
        // charge request.
        AgreementServicesUpdateAgreementOnUnitOutputInfo agreementOnUnitOutputInfo =
          outputInfo.getAgreementServicesUpdateAgreementOnUnitOutputInfo();
        NewAgreementResultInfo newAgreementResultInfo = agreementOnUnitOutputInfo.getNewAgreementResultInfo();
        groupLevelSubscriberId = newAgreementResultInfo.getUnitIdInfo().getChNodeId();
      }

      if (groupDistributionResponse != null) {
        // Pay channels from the group distribution are set on the price plans before the billing
        // parameters are built from them.
        DistributionMapping distributionMapping = new DistributionMapping();
        distributionMapping.setPayChannelFromGroupDistribution(
          groupDistributionResponse,
          pricePlans);
        if (groupLevelSubscriberId == -1) {
          groupLevelSubscriberId = getChNodeIDFromGroupdDistributionResponse(groupDistributionResponse);
        }
      }

      // Group form of analyzeInputForBilling: the subscription group is given and the subscriber
      // is null.
      Object[] billingParams =
        analyzeInputForBilling(
          billingInfo,
          orderAction,
          subscriptionGroup,
          null,
          customer,
          pricePlans,
          chargeInfos,
          groupLevelSubscriberId);
      connectorSession.invoke(getorderChargeRequest(), billingParams);
    }
    setAcknowledgmentonNotifySubscriberGroupResponse(notifySubscriberGroupResponse);
    notifySubscriberGroup.setNotifySubscriberGroupResponse(notifySubscriberGroupResponse);
    response.setNotifySubscriberGroup(notifySubscriberGroup);

    return response;
  }

  /**
   * Parses the first CustomerDistributionInfo's customer ID as an int, e.g. "900123" gives 900123;
   * an empty list gives -1. getGroupDistribution sets the inner response only when its request had
   * customers.
   */
  protected int getChNodeIDFromGroupdDistributionResponse(_Interface groupDistributionResponse) {
    TypedCollection customerDistributionInfos =
      groupDistributionResponse
        .getGetGroupDistribution()
        .getGetGroupDistributionResponse()
        .getCustomerDistributionInfo();
    if (!customerDistributionInfos.isEmpty()) {
      CustomerDistributionInfo customerDistributionInfo =
        (CustomerDistributionInfo) customerDistributionInfos.iterator().next();
      return Integer.parseInt(customerDistributionInfo.getCustomer().getID());
    }
    return -1;
  }

  public Object[] analyzeInputForBilling(
    BillingInfo billingInfo,
    OrderAction orderAction,
    SubscriptionGroup subscriptionGroup,
    Subscriber subscriber,
    Customer customer,
    TypedCollection pricePlans,
    TypedCollection chargeInfos,
    int groupLevelSubscriberId)
    throws DataMapException {
    // Returns header, CROfferInfo[], activities and global params in that order;
    // ReceiveSubscriberOwnership relies on the CROfferInfo[] being element 1.
    List params = new ArrayList();
    params.add(prepareQHeaderInfo(orderAction, billingInfo, subscriptionGroup));
    params.add(prepareCROfferInfo(pricePlans, subscriptionGroup, subscriber, customer, billingInfo, orderAction));
    params.add(
      prepareCRCustomerActivitiesInfo(
        chargeInfos,
        subscriber,
        subscriptionGroup,
        customer,
        billingInfo,
        orderAction,
        pricePlans));
    params.add(
      prepareCRCustomerGlobalParamsInfo(
        pricePlans,
        subscriptionGroup,
        subscriber,
        customer,
        billingInfo,
        orderAction,
        groupLevelSubscriberId));
    return params.toArray();
  }

  protected QHeaderInfo prepareQHeaderInfo(
    OrderAction orderAction,
    BillingInfo billingInfo,
    SubscriptionGroup subscriptionGroup)
    throws DataMapException {
    Direction direction = Direction.bizToIntermediateCN;
    QHeaderInfo qHeaderInfo = new QHeaderInfo();
    // The caller's BillingInfo keeps the order action's issue date after this call, since it is
    // written before the maps read it.
    billingInfo.setissueDateAsDate(orderAction.getissueDateAsDate());
    DataMap dmOrderAction_QHeaderInfo = getABPDataMap("OrderAction_QHeaderInfo");
    DataMap dmBillingInfo_QHeaderInfo = getABPDataMap("BillingInfo_QHeaderInfo");
    DataMap dmBillingInfo_QHeaderInfo_SubscriberGroup =
      getABPDataMap("BillingInfo_QHeaderInfo_SubscriberGroup");
    qHeaderInfo.setUnAssignedAll();
    Utils.mapExternalDataMap(dmOrderAction_QHeaderInfo, orderAction, qHeaderInfo, direction);
    Utils.mapExternalDataMap(dmBillingInfo_QHeaderInfo, billingInfo, qHeaderInfo, direction);
    // Group requests also get the group header map, and a service required date after now moves
    // the request effective date to the billing date; e.g. required tomorrow gives the billing
    // date, required yesterday leaves what the maps set.
    if ((subscriptionGroup != null)) {
      Utils.mapExternalDataMap(
        dmBillingInfo_QHeaderInfo_SubscriberGroup,
        billingInfo,
        qHeaderInfo,
        direction);
      /*
          set the RequestEffectiveDate according to the serviceRequiredDate:
          if orderAction.serviceRequiredDate is later than today's date then RequestEffectiveDate = billingInfo.billingDate ELSE doNothing
           */
      if (orderAction.getserviceRequiredDate() != null
        && orderAction.getserviceRequiredDateAsDate().after(DateTime.getDate())) {
        qHeaderInfo.setRequestEffectiveDate(billingInfo.getbillingDateAsDate());
      }
    }
    return qHeaderInfo;
  }

  protected QPHeaderInfo prepareQPHeaderInfo(
    OrderAction orderAction,
    BillingInfo billingInfo,
    SubscriptionGroup subscriptionGroup)
    throws DataMapException {
    Direction direction = Direction.bizToIntermediateCN;
    DataMap dmBillingInfo_QPHeaderInfo = getABPDataMap("BillingInfo_QPHeaderInfo");
    QPHeaderInfo qpHeaderInfo = new QPHeaderInfo();
    qpHeaderInfo.setUnAssignedAll();
    // The activity code comes from ABPFilter.OrderActionToActivityCode rather than from an
    // OrderAction DataMap as in the Q header.
    qpHeaderInfo.setActivityCode(ABPFilter.OrderActionToActivityCode(orderAction));
    Utils.mapExternalDataMap(dmBillingInfo_QPHeaderInfo, billingInfo, qpHeaderInfo, direction);
    if ((subscriptionGroup != null)) {
      // For groups ABPFilter first sets the request effective date from the billing date; the
      // check below may set it again from the billing date as a Date.
      ABPFilter.setRequestEffectiveDateForQPHeaderInfo(billingInfo.getbillingDate(), qpHeaderInfo);
      /*
      set the RequestEffectiveDate according to the serviceRequiredDate:
      if orderAction.serviceRequiredDate is later than today's date then RequestEffectiveDate = billingInfo.billingDate ELSE doNothing
       */
      if (orderAction.getserviceRequiredDate() != null
        && orderAction.getserviceRequiredDateAsDate().after(DateTime.getDate())) {
        qpHeaderInfo.setRequestEffectiveDate(billingInfo.getbillingDateAsDate());
      }
    }
    return qpHeaderInfo;
  }

  protected CRCustomerActivitiesInfo prepareCRCustomerActivitiesInfo(
    TypedCollection chargeInfos,
    Subscriber subscriber,
    SubscriptionGroup subscriptionGroup,
    Customer customer,
    BillingInfo billingInfo,
    OrderAction orderAction,
    TypedCollection pricePlans)
    throws DataMapException {
    CRCustomerActivitiesInfo cRCustomerActivitiesInfo = new CRCustomerActivitiesInfo();
    cRCustomerActivitiesInfo.setUnAssignedAll();

    Direction direction = Direction.bizToIntermediateCN;
    BillingMapping bm = new BillingMapping(this);

    //Update Payer on ChargeInfo (if not already set)
        
        Payer payer = null;
        // Each parent charge (associateItemId "0") without payers gets the first payer of the
        // first payable plan that has one; the search repeats until a payer is found, and the
        // found Payer object is shared by all later such charges. pricePlans must be non-null when
        // such a charge exists.
        Iterator iter = chargeInfos.iterator();
        while (iter.hasNext()){
          ChargeInfo ci = (ChargeInfo) iter.next();
          //only non-associate items (parent chargeInfos) get a payer
          if (!ci.getassociateItemId().equals("0")) continue;
          if (ci.getPayer().isEmpty()){
                if (payer == null){
                  payer = findPayerFromPricePlans(pricePlans);
                }
                ci.addPayer(payer);      
          }
        }

    // The BillingMapping receives the charges after their payers are filled, which is why the
    // payer loop comes first.
    bm.createChargeInfosForBillingMapping(
      chargeInfos,
      subscriber,
      customer,
      billingInfo,
      orderAction);
    bm.setactivityOriginVal(getactivityOrigin());
    bm.setserviceReceiverType(subscriptionGroup);

    DataMap dmBillingMapping_CRCustomerActivitiesInfo =
      getABPDataMap("BillingMapping_CRCustomerActivitiesInfo");
    Utils.mapExternalDataMap(
      dmBillingMapping_CRCustomerActivitiesInfo,
      bm,
      cRCustomerActivitiesInfo,
      direction);

    return cRCustomerActivitiesInfo;
  }

  private Payer findPayerFromPricePlans(TypedCollection pricePlans) {
      // Plans are checked in collection order; non-payable plans and plans with null or empty
      // payer lists are skipped, and null means none qualified.
      Iterator iter = pricePlans.iterator();
      while (iter.hasNext()){
        PricePlan pp = (PricePlan) iter.next();
        if (pp.getisPayableAsBoolean()){
            TypedCollection payers = pp.getPayer();
            if (payers != null && !payers.isEmpty()) return (Payer) payers.iterator().next();
        }
      }
      return null;
  }

  protected CRCustomerGlobalParamsInfo prepareCRCustomerGlobalParamsInfo(
    TypedCollection pricePlans,
    SubscriptionGroup subscriptionGroup,
    Subscriber subscriber,
    Customer customer,
    BillingInfo billingInfo,
    OrderAction orderAction,
    int groupLevelSubscriberId)
    throws DataMapException {
    CRCustomerGlobalParamsInfo cRCustomerGlobalParamsInfo = new CRCustomerGlobalParamsInfo();

    cRCustomerGlobalParamsInfo.setUnAssignedAll();
    BillingMapping bm = new BillingMapping(this);
    bm.createDynamicAttributeListForGlobalParamsInfo(
      pricePlans,
      billingInfo,
      subscriber,
      customer,
      orderAction);

    DataMap dmCustomer_CRCustomerGlobalParamsInfo =
      getABPDataMap("Customer_CRCustomerGlobalParamsInfo");
    DataMap dmBillingMapping_CRCustomerGlobalParamsInfo =
      getABPDataMap("BillingMapping_CRCustomerGlobalParamsInfo");

    // Groups send the supplied group-level id; otherwise the subscriber map provides it. If
    // neither assigned a value, the customer ID is used, e.g. customer "5001" gives subscriber id
    // 5001.
    if (subscriptionGroup != null) {
      cRCustomerGlobalParamsInfo.setSubscriberId(groupLevelSubscriberId);
    } else {
      Utils.mapExternalDataMap(
        getABPDataMap("Subscriber_CRCustomerGlobalParamsInfo"),
        subscriber,
        cRCustomerGlobalParamsInfo,
        Direction.bizToIntermediateCN);
    }

    if (cRCustomerGlobalParamsInfo.isSubscriberIdNull()
      || cRCustomerGlobalParamsInfo.isSubscriberIdUnAssigned()) {
      cRCustomerGlobalParamsInfo.setSubscriberId(Long.parseLong(customer.getID()));
    }
    // The customer map runs after the subscriber id is settled, and the shared dynamic attributes
    // only when the BillingMapping produced any.
    Utils.mapExternalDataMap(
      dmCustomer_CRCustomerGlobalParamsInfo,
      customer,
      cRCustomerGlobalParamsInfo,
      Direction.bizToIntermediateCN);

    if ((bm.getdynamicAttributeListShared() != null)
      || (bm.getDynamicAttributeListSharedMultiVal() != null)) {
      Utils.mapExternalDataMap(
        dmBillingMapping_CRCustomerGlobalParamsInfo,
        bm,
        cRCustomerGlobalParamsInfo,
        Direction.bizToIntermediateCN);
    }
    return cRCustomerGlobalParamsInfo;
  }



  /**
   * Function Responsible to Prepare CROfferInfo object
   * for the given Quote Request
   */
  protected CROfferInfo[] prepareCROfferInfo(TypedCollection pricePlans, SubscriptionGroup subscriptionGroup,
                                             Subscriber subscriber, Customer customer, BillingInfo billingInfo,
                                             OrderAction orderAction) throws DataMapException
  {
    List cROfferInfoList = new ArrayList();
    Direction direction = Direction.bizToIntermediateCN;
    BillingMapping bm = new BillingMapping(this);

    DataMap dmSubscriber_CROfferInfo = getABPDataMap("Subscriber_CROfferInfo");
    DataMap dmPricePlan_CROfferInfo = getABPDataMap("PricePlan_CROfferInfo");
    DataMap dmOrderAction_CROfferInfo = getABPDataMap("OrderAction_CROfferInfo");
    DataMap dmBillingMapping_CROfferInfo = getABPDataMap("BillingMapping_CROfferInfo");
    DataMap dmPricePlan_CROfferInfo_SubscriberGroup =
      getABPDataMap("PricePlan_CROfferInfo_SubscriberGroup");
    DataMap dmSubscriber_CROfferInfo_Payer =
      getABPDataMap("Subscriber_CROfferInfo_Payer");

    for (Iterator itr = pricePlans.iterator(); itr.hasNext();)
    {
      PricePlan pp = (PricePlan)itr.next();
      // In a group request non-payable plans are skipped entirely; for a single subscriber every
      // plan becomes an offer, and non-payable ones also get the subscriber payer map applied
      // last.
      if (subscriptionGroup != null && !pp.getisPayableAsBoolean())
      {
        continue;
      }
      CROfferInfo cROfferInfo = new CROfferInfo();
      cROfferInfo.setUnAssignedAll();
      if (subscriber!=null)
      {
        Utils.mapExternalDataMap(dmSubscriber_CROfferInfo, subscriber, cROfferInfo,
                                 direction);
      }
      Utils.mapExternalDataMap(dmPricePlan_CROfferInfo, pp, cROfferInfo, direction);
      if (subscriptionGroup!=null)
      {
        Utils.mapExternalDataMap(
          dmPricePlan_CROfferInfo_SubscriberGroup, pp, cROfferInfo, direction);
      }
      Utils.mapExternalDataMap(dmOrderAction_CROfferInfo, orderAction, cROfferInfo,
                               direction);

      // This call passes false as a sixth argument, unlike the five-argument call in
      // prepareQOfferInfo.
      bm.createOfferCustomerParamterList(pp, subscriber, customer, billingInfo, orderAction,false);

      if (bm.getofferCustomerParameterList() != null ||
          bm.getOfferCustomerParameterListMultiVal() !=null)
      {
        Utils.mapExternalDataMap(dmBillingMapping_CROfferInfo, bm, cROfferInfo,
                                 direction);
      }
      if (subscriber != null &&  !pp.getisPayableAsBoolean())
      Utils.mapExternalDataMap(dmSubscriber_CROfferInfo_Payer, subscriber,cROfferInfo,
                               direction);
      cROfferInfoList.add(cROfferInfo);
    }

    // No qualifying plans give null, not an empty array.
    if (!cROfferInfoList.isEmpty())
    {
      CROfferInfo cROfferInfoArray[] = new CROfferInfo[cROfferInfoList.size()];
      cROfferInfoArray = (CROfferInfo[])cROfferInfoList.toArray(cROfferInfoArray);
      return cROfferInfoArray;
    }
    return null;
  }

  /**
   *  This method sets the Acknowledgment as Success
   */
  private void setAcknowledgmentonNotifySubscriberGroupResponse(NotifySubscriberGroupResponse notifySubscriberGroupResponse)
  {

    Acknowledgment acknowledgment = new Acknowledgment();
    acknowledgment.setstatus(NotificationStatusTP.UP.getCode());
    notifySubscriberGroupResponse.setAcknowledgment(acknowledgment);
  }

  /**
   * Prepares input for invoking UpdateAgreementOnUnit
   * @param data
   * @return HLFServicesUpdateAgreementOnUnitInputInfo
   */
  protected HLFServicesUpdateAgreementOnUnitInputInfo prepareHLFServicesUpdateAgreementInputInfo(_Interface data) throws DataMapException
  {
    HLFServicesUpdateAgreementOnUnitInputInfo info = new HLFServicesUpdateAgreementOnUnitInputInfo();

    info.setUnAssignedAll();

    DataMap dm_Interface_HLFServicesUpdateSubscriberInputInfo =
      getABPDataMap("_Interface_HLFServicesUpdateAgreementOnUnitInputInfo");
    Utils.mapExternalDataMap(dm_Interface_HLFServicesUpdateSubscriberInputInfo, data, info, direction);

    return (info);
  }

  public static String getAgreementType()
  {
    return agreementType;
  }

  public static void setAgreementType(String agreementType)
  {
    ABPServices.agreementType = agreementType;
  }

  public static int getUpdateAgreementOnUnit()
  {
    return updateAgreementOnUnit;
  }

  public static void setUpdateAgreementOnUnit(int updateAgreementOnUnit)
  {
    ABPServices.updateAgreementOnUnit = updateAgreementOnUnit;
  }

  public static byte getNameType()
  {
    return nameType;
  }

  public static void setNameType(byte nameType)
  {
    ABPServices.nameType = nameType;
  }

  /*
   * To support old QuoteAPI
   */
  public static boolean getinvokeOldQuoteAPI()
  {
    return invokeOldQuoteAPI;
  }

  /*
   * To support old QuoteAPI
   */
  public static void setinvokeOldQuoteAPI(boolean val)
  {
    // Read at the start of each readQuotationInfo call, so the next request uses the new path.
    invokeOldQuoteAPI = val;
  }

  protected TypedList createPricePlansFromClosedAndReopenOffers(ClosedAndReopenedOfferInfo[] closedAndReopenedOfferInfo,TypedCollection pricePlans)
  {
    TypedList outputPricePlans =new TypedList(PricePlan.class);
    // For every closed-and-reopened pair, each price plan whose billingID parses to the old id is
    // renumbered, stripped of charges, payers and attributes, and added to the output; e.g. (300,
    // 301) turns "300" into "301". Every billingID must parse as an int, and callers run this
    // after their charge request because it empties the plans in place.
    for(int i=0;i<closedAndReopenedOfferInfo.length;i++)
    {
      int oldbillingId=closedAndReopenedOfferInfo[i].getOldOfferInstanceId();
      int newbillingId=closedAndReopenedOfferInfo[i].getNewOfferInstanceId();
      for(Iterator it=pricePlans.iterator();it.hasNext();)
      {
        PricePlan pricePlan=(PricePlan)it.next();
        if(Integer.parseInt(pricePlan.getbillingID())==oldbillingId)
        {
          pricePlan.setbillingID(String.valueOf(newbillingId));
          pricePlan.setChargeInfo(TypedList.getEmptyTypedList(ChargeInfo.class));
          pricePlan.setPayer(TypedList.getEmptyTypedList(Payer.class));
          pricePlan.setAttribute(TypedList.getEmptyTypedList(Attribute.class));
          outputPricePlans.add(pricePlan);
        }
      }
    }
    return outputPricePlans;
  }

  public _Interface getSubscriberDistribution(_Interface data, Context context)throws FunctionNotFoundException,
                                                                   SQLException,IllegalValueException,
                                                                   ConnectorSessionException,
                                                                   DataMapException
    {

        _Interface response = new _Interface();
        GetSubscriberDistributionResponse distributionResponse;

      DistributionMapping distributionMapping = new DistributionMapping();
      GetSubscriberDistribution subscriberDistribution =new GetSubscriberDistribution();
      GetSubscriberDistributionRequest distributionRequest=data.getGetSubscriberDistribution().
        getGetSubscriberDistributionRequest();
      TypedCollection subscribers=distributionRequest.getSubscriber();
      // An empty subscriber list returns an _Interface with no distribution set and makes no
      // connector call.
      if(!subscribers.isEmpty())
      {
        ConnectorSession connectorSession = new
          ConnectorSession(context.getinterfaceName());
        HLFServicesGetSubscriberDistributionInputInfo getSubscriberDistributionInputInfo=
          distributionMapping.getSubscriberDistributionRequest(subscribers);

        Object CMParams[]=new Object[1];
        CMParams[0]=getSubscriberDistributionInputInfo;

        HLFServicesGetSubscriberDistributionOutputInfo distributionOutputInfo = null;

        try{
      // Invoked without the customer lock, with IdGen.uniqueId() as the third argument; a
      // retryable failure returns a response holding only the retry acknowledgment.
      distributionOutputInfo=(HLFServicesGetSubscriberDistributionOutputInfo)
          connectorSession.invoke(getGetSubscriberDistribution(),CMParams,IdGen.uniqueId());

        distributionResponse=distributionMapping.getSubscriberDistributionResponse(distributionOutputInfo);
		  }catch(ConnectorSessionException cse)
		   {
	 		if(!isNeedToRetry(cse)) throw cse;

			distributionResponse= new GetSubscriberDistributionResponse( );
	  		setRetryOnResponse(distributionResponse);
			subscriberDistribution.setGetSubscriberDistributionResponse(distributionResponse);
			response.setGetSubscriberDistribution(subscriberDistribution);
			
	   		return response;
		   }

        subscriberDistribution.setGetSubscriberDistributionResponse(distributionResponse);
        response.setGetSubscriberDistribution(subscriberDistribution);
      }
      return response;
  }
	
    public _Interface getGroupDistribution(_Interface data, Context context)
    throws DataMapException,
           FunctionNotFoundException,
           SQLException,
           ConnectorSessionException,IllegalValueException
    {
        _Interface response = new _Interface();
        GetGroupDistributionResponse distributionResponse ;	
      DistributionMapping distributionMapping = new DistributionMapping();
      GetGroupDistributionRequest distributionRequest=data.getGetGroupDistribution().
        getGetGroupDistributionRequest();
      TypedCollection customers=distributionRequest.getCustomer();
      GetGroupDistribution groupDistribution=new GetGroupDistribution();
      if(!customers.isEmpty())
      {
        ConnectorSession connectorSession = new
          ConnectorSession(context.getinterfaceName());
        HLFServicesGetDistributionForAgreementOnUnitInputInfo agreementOnUnitInputInfo=
          distributionMapping.getGroupDistributionRequest(customers);

        Object CMParams[]=new Object[1];
        CMParams[0]=agreementOnUnitInputInfo;

        HLFServicesGetDistributionForAgreementOnUnitOutputInfo agreementOnUnitOutputInfo=null;

	  try{
	  	// A retryable failure does not return early here: the retry response is stored and
	  	// returned like a successful one, so a caller such as notifySubscriberGroup receives a
	  	// non-null _Interface either way.
	  	agreementOnUnitOutputInfo=(HLFServicesGetDistributionForAgreementOnUnitOutputInfo)
          connectorSession.invoke(getGetDistributionForAgreementOnUnit(),CMParams);
	        distributionResponse=distributionMapping.getGroupDistributionResponse(agreementOnUnitOutputInfo);
	 } catch(ConnectorSessionException cse)
	   {
		 if(!isNeedToRetry(cse)) throw cse;

	   	distributionResponse= new GetGroupDistributionResponse( );
		setRetryOnResponse(distributionResponse);
	   }
		
        groupDistribution.setGetGroupDistributionResponse(distributionResponse);
        response.setGetGroupDistribution(groupDistribution);
      }
      return response;
   }

   /*
    * Function numbers of the GetSubscriberDistribution and
    * GetGroupDistribution calls
    */

  public static int getGetSubscriberDistribution()
  {
    return getSubscriberDistribution;
  }

  public static int getGetDistributionForAgreementOnUnit()
  {
    return getDistributionForAgreementOnUnit;
  }

  public static String getSubscriberType()
  {
    return subscriberType;
  }


  public static void setGetDistributionForAgreementOnUnit(int distributionForAgreementOnUnit)
  {
    getDistributionForAgreementOnUnit = distributionForAgreementOnUnit;
  }

  public static void setGetSubscriberDistribution(int subscriberDistribution)
  {
    getSubscriberDistribution = subscriberDistribution;
  }


  public static void setSubscriberType(String subscriberType)
  {
    ABPServices.subscriberType = subscriberType;
  }
  /*
   * Fetches the subscriber's distribution and sets the pay channels
   * of the given price plans from it.
   */
  protected void updatePricePlanPayerInformation(Subscriber subscriber,
                                                 TypedCollection pricePlans, Context context)
    throws DataMapException,
           IllegalValueException,
           FunctionNotFoundException,
           ConnectorSessionException,
           SQLException
  {
    // A fresh _Interface carries the one-subscriber request, so the caller's data is untouched; a
    // retryable failure in getSubscriberDistribution comes back as a retry response and is still
    // handed to setPayChannelFromSubscriberDistribution.
    DistributionMapping distributionMapping = new DistributionMapping();
    GetSubscriberDistribution subscriberDistribution =new GetSubscriberDistribution();
    GetSubscriberDistributionRequest distributionRequest = new
      GetSubscriberDistributionRequest();
    distributionRequest.setSubscriber((TypedCollection)EpiCollections.singletonTypedList(Subscriber.class,subscriber));
    _Interface data = new _Interface();
    subscriberDistribution.setGetSubscriberDistributionRequest(distributionRequest);
    data.setGetSubscriberDistribution(subscriberDistribution);
    _Interface subscriberDistributionResponse = getSubscriberDistribution(data,
      context);
    distributionMapping.setPayChannelFromSubscriberDistribution(subscriberDistributionResponse,
      pricePlans);
  }

  /**
   * Changes the subscriber's org unit and, if that succeeded, performs
   * the update-subscriber call. Both calls lock the customer through
   * invokeWithCustomerLock.
   */

  public _Interface changeSubscriberOrgUnit(_Interface data,Context context)
    throws ConnectorSessionException,
           DataMapException,
           SQLException,
           FunctionNotFoundException,
           IllegalValueException {
    _Interface csgResponse = new _Interface();
    _Interface updateSubResponse = new _Interface();
    boolean apiCallSucceeded = true;
    // The update step runs only when the org unit call returned true, which it does except after a
    // retryable failure; only csgResponse is returned, and after that failure it holds nothing.
    apiCallSucceeded = invokeChangeSubscriberOrgUnit(data,csgResponse,context);
    if(apiCallSucceeded){
      apiCallSucceeded = invokeUpdateSubscriberForChangeSubscriptionGroup(data,updateSubResponse,context);
    }
    return csgResponse;
  }
  /**
   * call change-subscriber-org-unit API
   */
  private boolean invokeChangeSubscriberOrgUnit(_Interface data,_Interface response,
                                               Context context)throws ConnectorSessionException,
                                                                      DataMapException,
                                                                      SQLException,
                                                                      FunctionNotFoundException,
                                                                      IllegalValueException {

    ConnectorSession connectorSession = new ConnectorSession(context.getinterfaceName());

    ChangeSubscriptionGroup changeSubscriptionGroupInput =data.getChangeSubscriptionGroup() ;
    ChangeSubscriptionGroupRequest changeSubscriptionGroupRequest =
      changeSubscriptionGroupInput.getChangeSubscriptionGroupRequest();
    Object[] changeSubnGroupCMParams =
      populateChangeSubscriberOrgUnitInput(changeSubscriptionGroupRequest);
    SubscriberIdsInfo changeSubscriptionGroupOutputInfo = null;
    try{
      // Locked on the request customer's id; a retryable failure returns false without writing
      // anything into response.
      changeSubscriptionGroupOutputInfo = (SubscriberIdsInfo)
      invokeWithCustomerLock(getChangeSubscriberOrgUnit(),changeSubnGroupCMParams,
                             changeSubscriptionGroupRequest.getCustomer().getID(),connectorSession);
    }
    catch(ConnectorSessionException cse){
      if(!isNeedToRetry(cse)) throw cse;

      return false;
    }
    ChangeSubscriptionGroup changeSubscriptionGroup = new ChangeSubscriptionGroup();
    ChangeSubscriptionGroupResponse changeSubscriptionGroupResponse = new
      ChangeSubscriptionGroupResponse();
    Subscriber subscriberResponse;
    // The UP acknowledgment is set only when a subscriber number came back; otherwise the response
    // is placed without an acknowledgment.
    if(!changeSubscriptionGroupOutputInfo.isSubscriberIdNull()){
      SubscriberIdInfo subscriberIdInfoOutput = changeSubscriptionGroupOutputInfo.
        getSubscriberId();
      if(!subscriberIdInfoOutput.isSubscrNumberNull()){
        Integer SubscrNumber = new Integer(subscriberIdInfoOutput.getSubscrNumber());
        subscriberResponse = new Subscriber();
        subscriberResponse.setsubscriberID(SubscrNumber.toString());
        Acknowledgment acknowledgment = new Acknowledgment();
        acknowledgment.setstatus(NotificationStatusTP.UP.getCode());
        changeSubscriptionGroupResponse.setAcknowledgment(acknowledgment);
      }
    }
    changeSubscriptionGroup.setChangeSubscriptionGroupResponse(changeSubscriptionGroupResponse);
    response.setChangeSubscriptionGroup(changeSubscriptionGroup);
    return true;
  }
  /**
   * This function performs update-subscriber call for service class ChangeSubscriptionGroup
   */
  private boolean invokeUpdateSubscriberForChangeSubscriptionGroup(_Interface data,
                                                                   _Interface response,
                                                                   Context context) throws ConnectorSessionException,
     DataMapException,
     SQLException,
     FunctionNotFoundException,
     IllegalValueException {
     ConnectorSession connectorSession = new ConnectorSession(context.getinterfaceName());

     ChangeSubscriptionGroupRequest changeSubscriptionGroupRequest=data.getChangeSubscriptionGroup().getChangeSubscriptionGroupRequest();

      BillingInfo billingInfo = changeSubscriptionGroupRequest.getBillingInfo();
      OrderAction orderAction = changeSubscriptionGroupRequest.getOrderAction();
      Customer customer = changeSubscriptionGroupRequest.getCustomer();
      Subscriber subscriber= changeSubscriptionGroupRequest.getSubscriber();
      TypedCollection pricePlans = changeSubscriptionGroupRequest.getPricePlan();
      TypedCollection chargeInfos = changeSubscriptionGroupRequest.getChargeInfo();

      Acknowledgment acknowledgment = new Acknowledgment();
      BillingSnapshot billingSnapshot= new BillingSnapshot();
      billingSnapshot.setPricePlan(pricePlans);
      billingSnapshot.setChargeInfo(chargeInfos);
      billingSnapshot.setBillingInfo(billingInfo);
      UpdateSubscriber updateSubscriber = new UpdateSubscriber();
      UpdateSubscriberResponse updateSubscriberResponse = new UpdateSubscriberResponse();
      new DistributionMapping();
      HLFServicesUpdateSubscriberOutputInfo outputInfo = null;
      // Same change test and retry rule as UpdateSubscriber, but the input comes from the _For_CSG
      // DataMap; a retryable failure returns before the distribution refresh and the charge
      // request.
      if (isUpdateSubscriberShouldBeInvoke(billingSnapshot, orderAction))
      {
        HLFServicesUpdateSubscriberInputInfo hLFServicesUpdateSubscriberInputInfo =
          prepareHLFServicesUpdatedSubscriberInputInfoForCGS(data);

        Object CMParams[] = new Object[1];
        CMParams[0] = hLFServicesUpdateSubscriberInputInfo;
        try{
          outputInfo = (HLFServicesUpdateSubscriberOutputInfo)invokeWithCustomerLock(getupdateSubscriber(), CMParams,customer.getID(),connectorSession);
        }
        catch(ConnectorSessionException cse){
          if(!isNeedToRetry(cse)) throw cse;

          return false;
        }
      }
      if (ABPHooks.shouldInvokeDistributionAPI()){
          updatePricePlanPayerInformation(subscriber,pricePlans,
                                          context);
      }

      Object billingParams[] = analyzeInputForBilling(billingInfo,orderAction,subscriber,
        customer,pricePlans,chargeInfos);
        connectorSession.invoke(getorderChargeRequest(),billingParams);
      /*
       * Price plans whose offers were closed and reopened get the new
       * offer instance ids in the response.
       */
      if(outputInfo != null){
        SubscriberServicesUpdateSubscriberOutputInfo servicesUpdateSubscriberOutputInfo =
          outputInfo.getSubscriberServicesUpdateSubscriberOutputInfo();
        if(!servicesUpdateSubscriberOutputInfo.isClosedAndReopenedOffersNull() && !servicesUpdateSubscriberOutputInfo.isClosedAndReopenedOffersUnAssigned())
        {
          ClosedAndReopenedOfferInfo[] closedAndReopenedOffers =
          servicesUpdateSubscriberOutputInfo.getClosedAndReopenedOffers();
          TypedList outputPricePlans =
          createPricePlansFromClosedAndReopenOffers(closedAndReopenedOffers,pricePlans);
          updateSubscriberResponse.setPricePlan(outputPricePlans);
        }
      }
      acknowledgment.setstatus(NotificationStatusTP.UP.getCode());
      updateSubscriberResponse.setAcknowledgment(acknowledgment);
      updateSubscriber.setUpdateSubscriberResponse(updateSubscriberResponse);
      response.setUpdateSubscriber(updateSubscriber);
      return false;

     }

/**
 * Builds requests and responses for prorated and bulk quotation reads, and
 * holds the small accessors for the related settings.
 */
	
	
	/**
	 * 
	 * @param changeSubscriptionGroupRequest
	 * @return Object[] which holds the parameters for the CM call that moves the subscriber to another unit
	 * @throws DataMapException
	 */
	private Object[] populateChangeSubscriberOrgUnitInput(ChangeSubscriptionGroupRequest changeSubscriptionGroupRequest) throws DataMapException {
		// A 16-slot positional array: slots 0 (subscriber id), 1 (customer id), 2 (target unit)
		// and 14 (activity) are filled and the rest stay null.
		Object[] changeSubnGroupCMParams = new Object[16];
		OrderAction orderAction = changeSubscriptionGroupRequest.getOrderAction();
		Customer customer = changeSubscriptionGroupRequest.getCustomer();
		Subscriber subscriber = changeSubscriptionGroupRequest.getSubscriber();

		changeSubnGroupCMParams[0] = CMfilters.SubscriberToSubscriberIdInfoArray(subscriber)[0];
		
		CustomerIdInfo customerIdInput = new CustomerIdInfo();
		CMfilters.customerToCustomerNo(customer, customerIdInput);
		changeSubnGroupCMParams[1] = customerIdInput;

		UnitIdInfo moveToUnitInput = new UnitIdInfo();
		// When the customer has a root customer with a different ID, the customer's own ID becomes
		// the target chNodeId, e.g. "42" under root "1" gives 42; a root or rootless customer gets
		// setNullAll instead.
		if (customer.getRootCustomer() != null && !customer.getID().equals(customer.getRootCustomer().getID()))
			moveToUnitInput.setChNodeId(Integer.parseInt(customer.getID()));
		else
			moveToUnitInput.setNullAll(); // this is so the chnode will be null

		changeSubnGroupCMParams[2] = moveToUnitInput;
		
		ActivityInfo moveSubActivityInfo = new ActivityInfo();
		Utils.mapExternalDataMap(getABPDataMap("OrderAction_ActivityInfo"), orderAction, moveSubActivityInfo, direction);
		changeSubnGroupCMParams[14] = moveSubActivityInfo;
		return changeSubnGroupCMParams;
	}

	/**
	 * Function name -	prepareHLFServicesUpdatedSubscriberInputInfoForCGS
	 * Purpose -		This function is used to map the ABP command to the 
	 * 					HLF input structure for updating the subscriber
	 * Return -			HLFServicesUpdateSubscriberInputInfo
	 * 
	 */
	
	private HLFServicesUpdateSubscriberInputInfo prepareHLFServicesUpdatedSubscriberInputInfoForCGS(_Interface data) throws DataMapException	{
		HLFServicesUpdateSubscriberInputInfo info = new HLFServicesUpdateSubscriberInputInfo();
		Utils.mapExternalDataMap(getABPDataMap("_Interface_HLFServicesUpdateSubscriberInputInfo_For_CSG"), data, info, direction);
		return info;
	}
	
	public static int getChangeSubscriberOrgUnit() {
		return changeSubscriberOrgUnit;
	}

	public static void setChangeSubscriberOrgUnit(int changeSubscriberOrgUnit) {
		ABPServices.changeSubscriberOrgUnit = changeSubscriberOrgUnit;
	}
	
	public static void setInvokeSingleQuoteAPI(boolean val)
	{
		invokeSingleQuoteAPI = val;
	}
	
	public static boolean getInvokeSingleQuoteAPI()
	{	
		return invokeSingleQuoteAPI;
	}
	
	public static int getMaxBulkQuoteRequestsSize() {
		return maxBulkQuoteRequestsSize;
	}
	
	public static void setMaxBulkQuoteRequestsSize(int val)
	{
		maxBulkQuoteRequestsSize = val;
	}
	
	public static void setReadBulkProratedQuotationInfo(int val)
	{
		readBulkProratedQuotationInfo = val;
	}
	
	public static int getReadBulkProratedQuotationInfo()
	{
		return readBulkProratedQuotationInfo;
	}
	
	private void createReadQuotationInfoRequest(ReadQuotationInfoRequest readQuotationInfoRequest, Set<String> uniqueDepositHash) {
		// Called for its effect on uniqueDepositHash and the price plans; the parameter array the
		// public form returns is not kept.
		createReadQuotationInfoRequestExt(readQuotationInfoRequest, uniqueDepositHash);
	}
	
	public Object[] createReadQuotationInfoRequestExt(ReadQuotationInfoRequest readQuotationInfoRequest, Set<String> uniqueDepositHash) {
		OrderAction orderAction = readQuotationInfoRequest.getOrderAction();
		TypedCollection pricePlans = readQuotationInfoRequest.getPricePlan();
		TypedCollection deposits = readQuotationInfoRequest.getDeposit();
		
		return createReadQuotationInfoRequestExt(orderAction, pricePlans, deposits, uniqueDepositHash);
	}

	public Object[] createReadQuotationInfoRequestExt(OrderAction orderAction,
			TypedCollection pricePlans, TypedCollection deposits,
			Set<String> uniqueDepositHash) {
		// for a re-establish subscriber action that is not an amend-continue, adjust the price plan actions before quotation
		if (orderAction.getorderActionType().equals(ActionTypeTP.ES.getCode()) &&
				(orderAction.getamendIndicator() == null || !orderAction.getamendIndicator().equals(AmendIndicatorTP.AC.getCode())))
			ABPHooks.updateActionAndChangeTypeOnPricePlansInReestablishSubscriber(pricePlans);
		
		// Adds deposit ids to the caller's set, which must be non-null when there are deposits;
		// the set is the caller's, so ids from several requests accumulate in it.
		if (deposits != null && !deposits.isEmpty()) {
			Iterator iter = deposits.iterator();
			while (iter.hasNext()){
				Deposit deposit = (Deposit)iter.next();
				String uniqueID = deposit.getassociateItemID();
				if (!uniqueDepositHash.contains(uniqueID)) {
					uniqueDepositHash.add(uniqueID);
				}
			}
		}
		// Four slots are allocated and the first three filled with the order action, price plans
		// and deposits; slot 3 stays null.
		Object[] params = new Object[4];
		params[0] = orderAction;
		params[1] = pricePlans;
		params[2] = deposits;
		return params;
	}
	
	public _Interface readBulkQuotationInfo(_Interface data, Context context) throws DataMapException, SQLException, ConnectorSessionException, FunctionNotFoundException {
		_Interface response = new _Interface();
		ReadBulkQuotationInfo readBulkQuotationInfo = new ReadBulkQuotationInfo();
		ReadBulkQuotationInfoResponse readBulkQuotationInfoResponse = null;
		Object[] quotationParams = null;
		ReadBulkQuotationInfoRequest readBulkQuotationInfoRequest = data.getReadBulkQuotationInfo().getReadBulkQuotationInfoRequest();
		List<ReadQuotationInfoRequest> readQuotationInfoRequestList = new ArrayList<ReadQuotationInfoRequest>();
		ReadQuotationInfoRequest readQuotationInfoRequest = null;
		Set<String> uniqueDepositHash = new HashSet<String>();
		Iterator<ReadQuotationInfoRequest> requestIter;
		requestIter = readBulkQuotationInfoRequest.getReadQuotationInfoRequest().iterator();
		// Each request's price plans are adjusted and its deposit ids pooled into one set before
		// any analysis; the pooled set is then used for every response, so a CET matching a
		// deposit id from any request in the batch is returned as a deposit.
		while (requestIter.hasNext()) {
			readQuotationInfoRequest = requestIter.next();
			createReadQuotationInfoRequest(readQuotationInfoRequest, uniqueDepositHash);
			readQuotationInfoRequestList.add(readQuotationInfoRequest);
		}
		quotationParams = analyzeInputForBulkProratedQuote(readQuotationInfoRequestList);
		readBulkQuotationInfoResponse = callBulkGetProratedQuote(context, quotationParams, uniqueDepositHash);
		// callBulkGetProratedQuote always returns an object, so the response carries a
		// ReadBulkQuotationInfo unless an exception escapes.
		if (readBulkQuotationInfoResponse != null) {
			readBulkQuotationInfo.setReadBulkQuotationInfoResponse(readBulkQuotationInfoResponse);
			response.setReadBulkQuotationInfo(readBulkQuotationInfo);
		}
		return response;
	}
	
	/**
	 * Keeps request order and returns a one-element Object[] holding the
	 * HLFGetBulkProratedQuoteInputInfo[], so the whole array travels as a single connector
	 * argument.
	 */
	public Object[] analyzeInputForBulkProratedQuote (List<ReadQuotationInfoRequest> readQuotationInfoRequestList) throws DataMapException{
		List<HLFGetBulkProratedQuoteInputInfo> input = new ArrayList<HLFGetBulkProratedQuoteInputInfo>();
	    	for (ReadQuotationInfoRequest readQuotationInfoRequest : readQuotationInfoRequestList) {
			input.add(analyzeSingleInputForBulkProratedQuote(readQuotationInfoRequest));
	    	}
		return new Object[] { input.toArray(new HLFGetBulkProratedQuoteInputInfo[input.size()]) };
	}
	
	private HLFGetBulkProratedQuoteInputInfo analyzeSingleInputForBulkProratedQuote(ReadQuotationInfoRequest readQuotationInfoRequest)
																							throws DataMapException {
		// Reuses the single-quote analysis and tags the input with the request's RequestID so each
		// bulk output can be matched back to its request.
		HLFGetBulkProratedQuoteInputInfo input = new HLFGetBulkProratedQuoteInputInfo();
		Object[] obj = analyzeInputForProratedQuote(readQuotationInfoRequest.getBillingInfo(), 
											readQuotationInfoRequest.getOrderAction(), 
											readQuotationInfoRequest.getSubscriber(), 
											readQuotationInfoRequest.getSubscriptionGroup(), 
											readQuotationInfoRequest.getCustomer(), 
											readQuotationInfoRequest.getPricePlan(), 
											readQuotationInfoRequest.getChargeInfo(), 
											readQuotationInfoRequest.getDeposit());
		
		input.setHlfgetproratedquoteinputinfo((HLFGetProratedQuoteInputInfo)obj[0]);
		RequestIdInfo requestIdInfo = new RequestIdInfo();
		requestIdInfo.setId(readQuotationInfoRequest.getRequestID());
		input.setRequestidinfo(requestIdInfo);
		return input;
}

	protected ReadBulkQuotationInfoResponse callBulkGetProratedQuote(Context context, Object[] quotationParams, Set<String> uniqueDepositHash) throws DataMapException,
	SQLException, ConnectorSessionException, FunctionNotFoundException {
	ReadQuotationInfoResponse readQuotationInfoResponse = null;
	List<ReadQuotationInfoResponse> readQuotationInfoResponseList = new ArrayList<ReadQuotationInfoResponse>();
	ConnectorSession connectorSession = new ConnectorSession(context.getinterfaceName());
	HLFGetBulkProratedQuoteOutputInfo[] hlfgetBulkProratedQuoteOutputInfos = (HLFGetBulkProratedQuoteOutputInfo[])connectorSession.invoke(getReadBulkProratedQuotationInfo(), quotationParams);
	if (hlfgetBulkProratedQuoteOutputInfos != null){
		// Outputs without a prorated output or response array are dropped, so the bulk response
		// can hold fewer entries than there were requests; each kept entry is tagged with the
		// output's request id, whose RequestIdInfo must be present.
		for (HLFGetBulkProratedQuoteOutputInfo output : hlfgetBulkProratedQuoteOutputInfos) {
			if (output.getHlfgetproratedquoteoutputinfo() != null && output.getHlfgetproratedquoteoutputinfo().getQpquoteresponseinfo()  != null) {
				readQuotationInfoResponse = createReadQuotationInfoResponse(output.getHlfgetproratedquoteoutputinfo(), uniqueDepositHash);
				readQuotationInfoResponse.setRequestID(output.getRequestidinfo().getId());
				readQuotationInfoResponseList.add(readQuotationInfoResponse);
			}
			
		}

	}

	// A null output array yields an empty bulk response rather than null.
	ReadBulkQuotationInfoResponse readBulkQuotationInfoResponse = new ReadBulkQuotationInfoResponse();
	readBulkQuotationInfoResponse.getReadQuotationInfoResponse().addAll(readQuotationInfoResponseList);
	return readBulkQuotationInfoResponse;
}
	
private ReadQuotationInfoResponse createReadQuotationInfoResponse(HLFGetProratedQuoteOutputInfo hlfProratedQuoteOutput, Set<String> uniqueDepositHash) throws DataMapException {
	// Same deposit and charge split, offer mapping and undiscounted-plan mapping as
	// callGetProratedQuote, for one bulk output; the response array must be non-null, which
	// callBulkGetProratedQuote checks first.
	QPQuoteResponseInfo[] qpQuoteResponseInfos = hlfProratedQuoteOutput.getQpquoteresponseinfo();
	List chargeInfosResponse = new TypedList(ChargeInfo.class);
	List depositsResponse = new TypedList(Deposit.class);
	
	List pricePlansResponse = new TypedList(PricePlan.class);
	List descriptiveDiscounts = new TypedList(DescriptiveDiscount.class);
	ReadQuotationInfoResponse readQuotationInfoResponse = new ReadQuotationInfoResponse();
	
	// All quote responses are merged into one ReadQuotationInfoResponse. A response may carry a QPEvent
	// (the activities' charges), offers or undiscounted plans.
	for (int i = 0; i < qpQuoteResponseInfos.length; i++) {
		QPEventInfo qpEventInfo = qpQuoteResponseInfos[i].getQPEvent();
		QPCETInfo[] qpCetList = qpEventInfo == null ? null : qpEventInfo.getQPCetList();
		if (qpCetList != null) {
			for (int j = 0; j < qpCetList.length; j++) {
				boolean isDeposit = false;
				if (uniqueDepositHash != null && !uniqueDepositHash.isEmpty()){
					ComplexAttributeInfo[] complexAttributes = qpCetList[j].getDynamicAttributeList();
					int complexAttributesNum = (complexAttributes == null) ? 0 : complexAttributes.length;
					String val = null;
					for (int k = 0; k < complexAttributesNum; k++) {
						ComplexAttributeInfo complexAttr = complexAttributes[k];
						if (complexAttr != null) {
							String name = complexAttr.getAttributeName();
							val = complexAttr.getAttributeValue()[0];
							// With attributes (Speed, 10) and (Assigned product ID, 77), val ends
							// as 77; with no attribute of that name val ends null and the CET
							// becomes a ChargeInfo.
							if (name.equals(getassignedProductID())){
								break;
							} else {
								val = null;
							}
						}
					}
					if (val != null && uniqueDepositHash.contains(val)){
						isDeposit = true;
						Deposit deposit = new Deposit();
						Utils.mapExternalDataMap(getABPDataMap("Deposit_QPCETInfo"), qpCetList[j], deposit, directionInter2biz);
						depositsResponse.add(deposit);
						
					}
				}
				if (!isDeposit) {
					ChargeInfo chargeInfo = new ChargeInfo();
					chargeInfo.setisRemovedByQuotation("false");
					Utils.mapExternalDataMap(getABPDataMap("ChargeInfo_QPCETInfo"), qpCetList[j], chargeInfo, directionInter2biz);
					chargeInfosResponse.add(chargeInfo);
				}
			}
		}
		
		QPCustomerOfferInfo[] QPCustomerOfferInfoArray = qpQuoteResponseInfos[i].getQpCustomerOffersList();
		if (QPCustomerOfferInfoArray != null) {
			for (int k = 0; k < QPCustomerOfferInfoArray.length; k++) {
				PricePlan priceplan = new PricePlan();
				Utils.mapExternalDataMap(getABPDataMap("PricePlan_QPCustomerOfferInfo"), QPCustomerOfferInfoArray[k], priceplan, directionInter2biz);
				Iterator iter = priceplan.getChargeInfo().iterator();
				while (iter.hasNext()){
					 ChargeInfo cI = (ChargeInfo)iter.next();
					 cI.setisRemovedByQuotation("false");
				}
				pricePlansResponse.add(priceplan);
			}
		}
		
		QPUndiscountedPlanInfo[] qpUndiscountedPlanInfo = qpQuoteResponseInfos[i].getQpundiscountedPlanInfo();
		if (qpUndiscountedPlanInfo != null) {
			for (int l = 0; l < qpUndiscountedPlanInfo.length; l++) {
				DescriptiveDiscount descDiscount = new DescriptiveDiscount();
				
				DataMapper.map(IlSession.getSession(), "QPUndiscountedPlanInfo_DescriptiveDiscount", qpUndiscountedPlanInfo[l], descDiscount);
				descriptiveDiscounts.add(descDiscount);
			}
		}
	}
	readQuotationInfoResponse.setChargeInfo((TypedCollection)chargeInfosResponse);
	readQuotationInfoResponse.setPricePlan((TypedCollection)pricePlansResponse);
	readQuotationInfoResponse.setDeposit((TypedCollection)depositsResponse);
	readQuotationInfoResponse.setDescriptiveDiscount((TypedCollection)descriptiveDiscounts);
	
	return readQuotationInfoResponse;
	
	}
}
