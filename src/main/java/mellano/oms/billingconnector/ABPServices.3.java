package mellano.oms.billingconnector;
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
import mellano.epi.datamanager.Direction;
import mellano.epi.mapping.DataMapper;
import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.oms.connector.ConnectorSession;
import mellano.oms.connector.ConnectorSessionException;
import mellano.oms.connector.FunctionNotFoundException;
import mellano.oms.infra.IlSession;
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
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ABPServices {
	
	/**
	 * Nothing in this class sets this flag, so readQuotationInfo always uses
	 * analyzeInputForProratedQuote and callGetProratedQuote.
	 */
	private static boolean invokeOldQuoteAPI = false;
	
	// **********************************************************************************************************************
	// ABP Integration - Process Order
	// The properties are used to set the view between OMS and ABP
	// **********************************************************************************************************************

	private static String overrideReason = "Override reason";
	private static String overrideReasonFreeText = "Override reason free text";
	private static String RCoverrideAmount = "RC override amount";
	private static String RCoverrideAmountType = "RC override amount type";
	private static String RCoverrideReason = "RC override reason";
	private static String allowedOverrideType = "Allowed override type";
	private static String CMWaiveReason = "ALL";
	private static String activityOrigin = "OMS";
	private static String activityOriginForDeposit = "DPS";
	private static String removeOverlappingActivityCode = "OV";
	// **********************************************************************************************************************
	// The following properties are used by ABPHooks:
	private static String changeType = "Change type";
	private static String chargeDescription = "Charge description";
	private static String assignedProductID = "Assigned product ID";
	private static String activityCode = "Activity code";
	private static String originalAmount = "Original amount";
	// **********************************************************************************************************************

	private static String subscriberStatus = "Subscriber status";
	private static String subscriberStatusForSuspend = "S";
	private static String isSuspendedName = "Is Suspended";
	/**
	 * The field holds a character code, so 79 is 'O' and setaddressType expects a code such as
	 * (byte) 'O'.
	 */
	private static byte addressType = 79; // Default value for MOFContextTP.BillingAddress is 'O'

	
	// **********************************************************************************************************************
	// Sales Channel:
	// In case Sales Channel code sent to billing should be different than the MOF code,
	// this property defines what is the code that should be sent to billing
	private static String salesChannelToBilling = "Sales channel";
	// **********************************************************************************************************************
	

	// Package quantity property names
	private static String originalQuantity = "Original quantity";
	private static String newQuantity = "New quantity";
	
	private static String overrideReasonForIC = "All";

	// Payment type property
	private static String paymentType = "Payment type";
	
	// Proposal Id property
	private static String proposalId = "Bundle ID";
	
	// Customer Lock timeout
	private static int customerLockTimeOutMilliSecs = 300000; 
	
	// Properties for getting customer Information from cache
	private static String customerType = "Customer type";
	private static String customerSubType = "Customer sub type";
	private static String customerCreditClass = "Customer credit class";
	
	// *****************************************************************************
	// API conversion function ids
	// *****************************************************************************

	private static int addOffer = 401;
	private static int removeOffer = 402;
	private static int currentOffer = 403;

	private static int createSubscriber = 20; // real introduceSubscriber FunctionId from the Billing API IL
	private static int updateSubscriber = 21; // real amendSubscriber FunctionId from the Billing API IL
	private static int cancelSubscriber = 22; // real ceaseSubscriber FunctionId from the Billing API IL
	private static int renewSubscriber = 23; // real renewSubscriber FunctionId from the Billing API IL
	private static int suspendSubscriber = 24; // real suspendSubscriber FunctionId from the Billing API IL
	private static int resumeSubscriber = 25; // real resumeSubscriber FunctionId from the Billing API IL
	private static int moveSubscriber = 26; // real moveSubscriber FunctionId from the Billing API IL

	private static int orderChargeRequest = 19; // chargeRequest FunctionId from the Billing API IL
	private static int readQuotationInfo = 27; // getQuote FunctionId from the Billing API IL
	private static int readProratedQuotationInfo = 150; //getProratedQuote FunctionId from the Billing API IL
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
	 * Sets the value that getcancelSubscriber returns.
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
	 * Error messages are kept per instance, with an initial capacity of 15. The setter replaces
	 * the set object rather than adding to it.
	 */
	protected Set abpErrorMessages = new HashSet<>(15);
	
	public Set getabpErrorMessages() {
		return abpErrorMessages;
	}
	
	
	public void setabpErrorMessages(Set value) {
		abpErrorMessages = value;
	}
	
    /**
     * This is the direction passed to every Utils.mapExternalDataMap call in this class.
     */
    private final Direction directionInter2biz = Direction.intermediateToBizCN;
    
    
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
	_Interface response = new _Interface();
	ReadQuotationInfo readQuotationInfo = new ReadQuotationInfo();
	ReadQuotationInfoRequest readQuotationInfoRequest = data
		.getReadQuotationInfo().getReadQuotationInfoRequest();
	OrderAction orderAction = readQuotationInfoRequest.getOrderAction();
	TypedCollection pricePlans = readQuotationInfoRequest.getPricePlan();
	TypedCollection deposits = readQuotationInfoRequest.getDeposit();
	Set<String> uniqueDepositHash = new HashSet<>();
	// A null or empty deposit collection leaves uniqueDepositHash empty, which turns off deposit
	// detection when the response is mapped.
	boolean hasDeposits =( deposits!=null && !deposits.isEmpty());
	// For reestablish order actions, update action and change type on the
	// price plans
	if (orderAction.getorderActionType().equals(
		ActionTypeTP.ES.getCode())
		&& (orderAction.getamendIndicator()==null || !orderAction.getamendIndicator().equals(
			AmendIndicatorTP.AC.getCode()))) {
	    ABPHooks.updateActionAndChangeTypeOnPricePlansInReestablishSubscriber(pricePlans);
	}
	// Create a set of deposits unique id's for future filter in the
	// response
	if (hasDeposits) {
	    // Collects each request deposit's associateItemID for matching CETs in the response.
	    // Duplicates collapse into one entry, and a null ID is stored too because HashSet accepts
	    // null.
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
	
	// Both branches pass the same request parts and the same deposit ID set. Only the analysis
	// method and the billing call differ.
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

	// Both call methods in this class always return a new response object, even when billing
	// returns nothing, so this null branch is reached only when an override returns null.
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
	ReadQuotationInfoResponse readQuotationInfoResponse = new ReadQuotationInfoResponse();
	// A new session is opened for every quote, named by the context's interface name.
	ConnectorSession connectorSession = new ConnectorSession(context.getinterfaceName());
	// The function id is read through the getter on every call, so setreadProratedQuotationInfo
	// takes effect on the next quote. A result of any other type throws ClassCastException.
	HLFGetProratedQuoteOutputInfo hlfProratedQuoteOutput = (HLFGetProratedQuoteOutputInfo) connectorSession.invoke(getreadProratedQuotationInfo(), quotationParams);
	// When the connector returns null or no QPQuoteResponseInfo array, the new response is
	// returned with none of its collections set.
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
			// A null CET list is skipped, but the event returned by getQPEvent() must be non-null.
			QPCETInfo[] qpCetList = qpEventInfo.getQPCetList();
			if (qpCetList != null) {
			for (int j = 0; j < qpCetList.length; j++) {
				boolean isDeposit = false;
				// With no request deposits the attribute scan is skipped and every CET becomes a
				// ChargeInfo.
				if (uniqueDepositHash != null
					&& !uniqueDepositHash.isEmpty()) {
				    ComplexAttributeInfo[] complexAttributes = qpCetList[j]
					    .getDynamicAttributeList();
				    // A null attribute list counts as zero attributes, so the CET is mapped as a
				    // ChargeInfo.
				    int complexAttributesNum = complexAttributes == null ? 0
					    : complexAttributes.length;
				    String val = null;
				    for (int k = 0; k < complexAttributesNum; k++) {
					ComplexAttributeInfo complexAttr = complexAttributes[k];
					if (complexAttr != null) {
					    String name = complexAttr.getAttributeName();
					    // Only the first value is read, so an empty value array throws
					    // ArrayIndexOutOfBoundsException and a null one throws
					    // NullPointerException.
					    val = complexAttr.getAttributeValue()[0]; // we assume that there are always only one attribute value
					    // The loop stops at the attribute whose name equals getassignedProductID()
					    // and keeps its first value. Every other attribute resets val to null, so
					    // val is non-null afterwards only when that attribute was found. An
					    // attribute with a null name throws here.
					    if (name.equals(getassignedProductID())) {
						break;
					    }
					    val = null;
					}
				    }
				    // A CET counts as a deposit only when its assigned product ID equals the
				    // associateItemID of a request deposit. A null val never gets here, so a null
				    // ID stored in uniqueDepositHash never matches.
				    if (val != null && uniqueDepositHash.contains(val)) {
					isDeposit = true;
					Deposit deposit = new Deposit();
					Utils.mapExternalDataMap(getABPDataMap("Deposit_QPCETInfo"), qpCetList[j], deposit, directionInter2biz);
					depositsResponse.add(deposit);
				    }
				}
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
			QPCustomerOfferInfo[] QPCustomerOfferInfoArray = qpQuoteResponseInfos[i].getQpCustomerOffersList();
			if (QPCustomerOfferInfoArray != null) {
				for (int k = 0; k < QPCustomerOfferInfoArray.length; k++) {
					PricePlan priceplan = new PricePlan();
					Utils.mapExternalDataMap(getABPDataMap("PricePlan_QPCustomerOfferInfo"),QPCustomerOfferInfoArray[k], priceplan, directionInter2biz);
					// Set after mapping, so every charge inside the mapped price plan ends up
					// marked as not removed. The map must leave getChargeInfo() non-null.
					Iterator iter = priceplan.getChargeInfo().iterator();
					while (iter.hasNext()) {
						ChargeInfo cI = (ChargeInfo) iter.next();
						cI.setisRemovedByQuotation("false");
					}
					pricePlansResponse.add(priceplan);
				}
			}
			
			QPUndiscountedPlanInfo[] qpUndiscountedPlanInfo = qpQuoteResponseInfos[i].getQpundiscountedPlanInfo();
			if (qpUndiscountedPlanInfo != null) {
				for (int l = 0; l < qpUndiscountedPlanInfo.length; l++) {
					DescriptiveDiscount descDiscount = new DescriptiveDiscount();
					// Discounts are mapped through DataMapper with the current IlSession rather
					// than getABPDataMap. They exist only in the prorated response.
					DataMapper.map(IlSession.getSession(), "QPUndiscountedPlanInfo_DescriptiveDiscount", qpUndiscountedPlanInfo[l], descDiscount);
					descriptiveDiscounts.add(descDiscount);
				}
			}
		}
		// complete the response object
		readQuotationInfoResponse.setChargeInfo((TypedCollection) chargeInfosResponse);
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
	     // The result must be a QQuoteResponseInfo array or the cast throws. The id comes from
	     // getreadQuotationInfo() on each call.
	     QQuoteResponseInfo[] qQuoteResponseInfoArray = (QQuoteResponseInfo[])connectorSession.invoke(getreadQuotationInfo(), quotationParams);
	     // Only the array is null-checked on this path. Each event, its QCET list, each attribute
	     // list and each offer list must be non-null, or a NullPointerException is thrown.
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
					 if (uniqueDepositHash != null && !uniqueDepositHash.isEmpty()) {
					     ComplexAttributeInfo[] complexAttributes = qCetList[j].getDynamicAttributeList();
					     int complexAttributesNum = complexAttributes.length;
					     String val = null;
					     for (int k = 0; k < complexAttributesNum; k++ ) {
					    	 ComplexAttributeInfo complexAttr = complexAttributes[k];
					    	 if (complexAttr != null) {
					    		 String name = complexAttr.getAttributeName();
					    		 val = complexAttr.getAttributeValue()[0]; // we assume that there are always only one attribute value
					    		 // Same rule as the prorated path: val survives the loop only for
					    		 // the attribute named by getassignedProductID().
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
	    	// This path sets no descriptive discounts, so that collection stays unset.
	    	readQuotationInfoResponse.setPricePlan((TypedCollection) pricePlansResponse);
		    readQuotationInfoResponse.setDeposit((TypedCollection) depositsResponse);
	     }
	     return readQuotationInfoResponse;
	}

    
}
