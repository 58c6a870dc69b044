/*
 * Copies start-up configuration into static billing-connector settings and exposes them back as
 * management properties. The constructor hands the settings map to the ConfigurableCls base, then
 * looks up each known key, casts its value to the expected wrapper type and, when the value is
 * present, pushes it into ABPServices through a static setter; absent keys leave whatever
 * ABPServices already holds. A few keys go elsewhere: the logical-date flag and its refresh
 * intervals go to OmsTimeManagerCls and DateTime, and the sales-channel value goes to both
 * ABPServices and BillingHooks. Every getter afterwards reads straight from those holders, so
 * values changed there by other code show up here too, and the class declares no instance fields
 * of its own.
 */
package mellano.oms.billingconnector;

import mellano.epi.management.ConfigurableCls;
import mellano.epi.management.ManagementException;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.OmsTimeManagerCls;
import mellano.oms.oshooks.BillingHooks;

import java.util.HashMap;

/************************************************************************
Contains the setters and getters for the properties of the ABPServices class
*************************************************************************/
public class ABPConnectorInitializer extends ConfigurableCls implements ABPConnectorInitializerMBean {

	/**
	 * Message for the ManagementException that wraps any failure while applying the settings map
	 * in the constructor; the underlying exception is kept as its cause.
	 */
	public static final String ERROR_MSG = "Failed to initialize ABP connector";
	/**
	 * Each constant is the exact key looked up in the settings map given to the constructor, so
	 * changing a value changes which configuration entry is read. The value type expected under
	 * each key is fixed by the cast in the constructor, not by these declarations.
	 */
	public static final String SEND_CURRENT_DATE = "sendCurrentDate"; 
	public static final String DEFAULT_REASON_CODE = "defaultReasonCode"; 
	public static final String CANCEL_ACTIVITY_CODE = "cancelActivityCode"; 
	public static final String PARAMETER_CATEGORY = "parameterCategory"; 
	public static final String IS_PRICING = "isPricing"; 
	public static final String OVERRIDE_AMOUNT = "overrideAmount"; 
	public static final String OVERRIDE_AMOUNT_TYPE = "overrideAmountType";
	public static final String OVERRIDE_REASON = "overrideReason"; 
	public static final String RCOVERRIDE_AMOUNT = "RCoverrideAmount"; 
	public static final String RCOVERRIDE_AMOUNT_TYPE = "RCoverrideAmountType"; 
	public static final String RCOVERRIDE_REASON = "RCoverrideReason"; 
	public static final String ALLOWED_OVERRIDE_TYPE = "allowedOverrideType"; 
	public static final String CMWAIVE_REASON = "CMWaiveReason"; 
	public static final String CHANGE_TYPE = "changeType"; 
	public static final String ACTIVITY_ORIGIN = "activityOrigin"; 
	public static final String ACTIVITY_ORIGIN_FOR_DEPOSIT = "activityOriginForDeposit";
	public static final String REMOVE_OVERLAPPING_ACTIVITY_CODE = "removeOverlappingActivityCode";
	public static final String CHARGE_DESCRIPTION = "chargeDescription"; 
	public static final String ASSIGNED_PRODUCT_ID = "assignedProductID"; 
	public static final String ACTIVITY_CODE = "activityCode"; 
	public static final String ORIGINAL_AMOUNT = "originalAmount"; 
	public static final String ADDRESS_TYPE = "addressType"; 
	public static final String CUSTOMER_LOCK_TIMEOUT_MILLISECS = "customerLockTimeOutMilliSecs";
	public static final String SUBSCRIBER_STATUS = "subscriberStatus";
	public static final String SUBSCRIBER_STATUS_FOR_SUSPEND = "subscriberStatusForSuspend";
	public static final String ADD_OFFER = "addOffer";
	public static final String REMOVE_OFFER = "removeOffer";
	public static final String CURRENT_OFFER = "currentOffer";
	public static final String CREATE_SUBSCRIBER = "createSubscriber";
	public static final String UPDATE_SUBSCRIBER = "updateSubscriber";
	public static final String CANCEL_SUBSCRIBER = "cancelSubscriber";
	public static final String RENEW_SUBSCRIBER = "renewSubscriber";
	public static final String SUSPEND_SUBSCRIBER = "suspendSubscriber";
	public static final String RESUME_SUBSCRIBER = "resumeSubscriber";
	public static final String MOVE_SUBSCRIBER = "moveSubscriber";
	public static final String ORDER_CHARGE_REQUEST = "orderChargeRequest";
	public static final String READ_QUOTATION_INFO = "readQuotationInfo";
	public static final String IS_SUSPENDED = "isSuspended";
	/**
	 * Private key, read only by the constructor; unlike most keys here it is not visible to other
	 * classes.
	 */
	private static final String CHANGE_SUBSCRIBER_ORG_UNIT = "changeSubscriberOrgUnit";
	public static final String READ_PRORATED_QUOTATION_INFO = "readProratedQuotationInfo";
	public static final String ORIGINAL_QUANTITY = "originalQuantity";
	public static final String NEW_QUANTITY = "newQuantity";
	public static final String OVERRIDE_REASON_FOR_IC = "overrideReasonForIC";
	public static final String PAYMENT_TYPE = "paymentType";

	public static final String CUSTOMER_TYPE = "customerType";
	public static final String CUSTOMER_SUB_TYPE = "customerSubType";
	public static final String CUSTOMER_CREDIT_CLASS = "customerCreditClass";
	public static final String PROPOSAL_ID = "proposalId";
	public static final String AGREEMENT_TYPE = "agreementType";
	public static final String UPDATE_AGREEMENT_ON_UNIT = "updateAgreementOnUnit";
	public static final String NAME_TYPE = "nameType";
	public static final String SUBSCRIBER_TYPE = "subscriberType";
	public static final String GET_DISTRIBUTION_FOR_AGREEMENT_ON_UNIT = "getDistributionForAgreementOnUnit";
	public static final String GET_SUBSCRIBER_DISTRIBUTION = "getSubscriberDistribution";
	
	/**
	 * Private key for the Boolean that the constructor passes to setinvokeOldQuoteAPI.
	 */
	private static final String INVOKE_OLD_QUOTE_API = "invokeOldQuoteAPI" ;
	public static final String SALES_CHANNEL_TO_BILLING = "salesChannelToBilling";
	/**
	 * The map key is invokeSingleQuoteAPI, shorter than the constant name; the constructor expects
	 * a Boolean under it.
	 */
	public static final String INVOKE_SINGLE_QUOTE_API_FOR_BULK_QUOTE = "invokeSingleQuoteAPI";
	public static final String READ_BULK_PRORATED_QUOTATION_INFO = "readBulkProratedQuotationInfo";
	/**
	 * The map key begins with a capital letter, MaxBulkQuoteRequestsSize, so an entry spelled with
	 * a lower-case first letter is not found; the value must be an Integer.
	 */
	public static final String MAX_NUMBER_OF_PRODUCT_FOR_BULK_QUOTATION ="MaxBulkQuoteRequestsSize";
	
	//---------------------------------Constructor--------------------------------
	public ABPConnectorInitializer(HashMap initialSettings) throws ManagementException {
		// The base class receives the map before any key is applied; an exception from this call
		// is outside the try block below and reaches the caller unwrapped.
		super(initialSettings);
		// All lookups share one try block, and each setter writes to static state as soon as its
		// value is read. If a value has the wrong type, for example the String "5" under addOffer
		// where an Integer is cast, the ClassCastException stops the rest, is wrapped in a
		// ManagementException, and every setting applied before that key stays in effect.
		try {
                	// A null result, from a missing key or an explicit null value, skips the
                	// setter so ABPServices keeps its prior value; the same null check guards
                	// every entry below.
                	Boolean sendCurrentDateTmp = (Boolean) initialSettings.get(SEND_CURRENT_DATE);
	                if (sendCurrentDateTmp != null) 
        	        	ABPServices.setsendCurrentDate(sendCurrentDateTmp.booleanValue());                    
	
        	        String  defaultReasonCodeTmp = (String) initialSettings.get(DEFAULT_REASON_CODE);
                	if (defaultReasonCodeTmp != null)
	                	ABPServices.setdefaultReasonCode(defaultReasonCodeTmp);

        	        String  cancelActivityCodeTmp = (String) initialSettings.get(CANCEL_ACTIVITY_CODE);
                	if (cancelActivityCodeTmp != null)
	                	ABPServices.setcancelActivityCode(cancelActivityCodeTmp);

                	String  parameterCategoryTmp = (String) initialSettings.get(PARAMETER_CATEGORY);
                	if (parameterCategoryTmp != null)
                		ABPServices.setparameterCategory(parameterCategoryTmp);
                
                	// isPricing is read as a String, not a Boolean, so a Boolean true in the map
                	// fails the cast here.
                	String  isPricingTmp = (String) initialSettings.get(IS_PRICING);
                	if (isPricingTmp != null)
                		ABPServices.setisPricing(isPricingTmp);

                	String  overrideAmountTmp = (String) initialSettings.get(OVERRIDE_AMOUNT);
                	if (overrideAmountTmp != null)
                		ABPServices.setoverrideAmount(overrideAmountTmp);
                	
                	String  overrideAmountTypeTmp = (String) initialSettings.get(OVERRIDE_AMOUNT_TYPE);
                	if (overrideAmountTypeTmp != null)
                		ABPServices.setoverrideAmountType(overrideAmountTypeTmp);

                	String  overrideReasonTmp = (String) initialSettings.get(OVERRIDE_REASON);
                	if (overrideReasonTmp != null)
                		ABPServices.setoverrideReason(overrideReasonTmp);

                	String  RCoverrideAmountTmp = (String) initialSettings.get(RCOVERRIDE_AMOUNT);
                	if (RCoverrideAmountTmp != null)
                		ABPServices.setRCoverrideAmount(RCoverrideAmountTmp);
                	
                	String  RCoverrideAmountTypeTmp = (String) initialSettings.get(RCOVERRIDE_AMOUNT_TYPE);
                	if (RCoverrideAmountTypeTmp != null)
                		ABPServices.setRCoverrideAmountType(RCoverrideAmountTypeTmp);
                	
                	String  RCoverrideReasonTmp = (String) initialSettings.get(RCOVERRIDE_REASON);
                	if (RCoverrideReasonTmp != null)
                		ABPServices.setRCoverrideReason(RCoverrideReasonTmp);
                	
                	String  allowedOverrideTypeTmp = (String) initialSettings.get(ALLOWED_OVERRIDE_TYPE);
		                if (allowedOverrideTypeTmp != null)
                		ABPServices.setallowedOverrideType(allowedOverrideTypeTmp);
				
			String CMWaiveReasonTmp = (String) initialSettings.get(CMWAIVE_REASON);
			if (CMWaiveReasonTmp != null) 
				ABPServices.setCMWaiveReason(CMWaiveReasonTmp);
			
			String activityOriginTmp = (String) initialSettings.get(ACTIVITY_ORIGIN);
			if (activityOriginTmp != null)
				ABPServices.setactivityOrigin(activityOriginTmp);
			
			String changeTypeTmp = (String) initialSettings.get(CHANGE_TYPE);
			if (changeTypeTmp != null)
				ABPServices.setchangeType(changeTypeTmp);
			
			// Integer entries are unboxed with intValue before storing, so the setters take
			// primitive ints; a Long or Short in the map fails the cast rather than being
			// converted.
			Integer addOfferTmp = (Integer) initialSettings.get(ADD_OFFER);
			if (addOfferTmp != null)
				ABPServices.setaddOffer(addOfferTmp.intValue());
			
			Integer removeOfferTmp = (Integer) initialSettings.get(REMOVE_OFFER);
			if (removeOfferTmp != null)
				ABPServices.setremoveOffer(removeOfferTmp.intValue());
			
			Integer currentOfferTmp = (Integer) initialSettings.get(CURRENT_OFFER);
			if (currentOfferTmp != null)
				ABPServices.setcurrentOffer(currentOfferTmp.intValue());
			
			Integer createSubscriberTmp = (Integer) initialSettings.get(CREATE_SUBSCRIBER);
			if (createSubscriberTmp != null)
				ABPServices.setcreateSubscriber(createSubscriberTmp.intValue());
			
			Integer updateSubscriberTmp = (Integer) initialSettings.get(UPDATE_SUBSCRIBER);
			if (updateSubscriberTmp != null)
				ABPServices.setupdateSubscriber(updateSubscriberTmp.intValue());
			
			// The cancelSubscriber value is stored through setceaseSubscriber, while
			// getcancelSubscriber below reads back through ABPServices.getcancelSubscriber.
			Integer cancelSubscriberTmp = (Integer) initialSettings.get(CANCEL_SUBSCRIBER);
			if (cancelSubscriberTmp != null)
				ABPServices.setceaseSubscriber(cancelSubscriberTmp.intValue());
			
			Integer renewSubscriberTmp = (Integer) initialSettings.get(RENEW_SUBSCRIBER);
			if (renewSubscriberTmp != null)
				ABPServices.setrenewSubscriber(renewSubscriberTmp.intValue());
			
			Integer suspendSubscriberTmp = (Integer) initialSettings.get(SUSPEND_SUBSCRIBER);
			if (suspendSubscriberTmp != null)
				ABPServices.setsuspendSubscriber(suspendSubscriberTmp.intValue());
			
			Integer resumeSubscriberTmp = (Integer) initialSettings.get(RESUME_SUBSCRIBER);
			if (resumeSubscriberTmp != null)
				ABPServices.setresumeSubscriber(resumeSubscriberTmp.intValue());
			
			Integer moveSubscriberTmp = (Integer) initialSettings.get(MOVE_SUBSCRIBER);
			if (moveSubscriberTmp != null)
				ABPServices.setmoveSubscriber(moveSubscriberTmp.intValue());
			
			Integer orderChargeRequestTmp = (Integer) initialSettings.get(ORDER_CHARGE_REQUEST);
			if (orderChargeRequestTmp != null)
				ABPServices.setorderChargeRequest(orderChargeRequestTmp.intValue());
			
			
			String chargeDescriptionTmp = (String) initialSettings.get(CHARGE_DESCRIPTION);
			if (chargeDescriptionTmp != null)
				ABPServices.setchargeDescription(chargeDescriptionTmp);
			
			String assignedProductIDTmp = (String) initialSettings.get(ASSIGNED_PRODUCT_ID);
			if (assignedProductIDTmp != null)
				ABPServices.setassignedProductID(assignedProductIDTmp);
			
			String activityCodeTmp = (String) initialSettings.get(ACTIVITY_CODE);
			if (activityCodeTmp != null)
				ABPServices.setactivityCode(activityCodeTmp);
			
			String originalAmountTmp = (String) initialSettings.get(ORIGINAL_AMOUNT);
			if (originalAmountTmp != null)
				ABPServices.setoriginalAmount(originalAmountTmp);
			
			Integer readQuotationInfoTmp = (Integer) initialSettings.get(READ_QUOTATION_INFO);
			if (readQuotationInfoTmp != null)
				ABPServices.setreadQuotationInfo(readQuotationInfoTmp.intValue());
			
			// addressType must be a Byte in the map; an Integer such as 3 fails the cast even
			// though the number fits in a byte.
			Byte addressTypeTmp = (Byte) initialSettings.get(ADDRESS_TYPE);
			if (addressTypeTmp != null)
				ABPServices.setaddressType(addressTypeTmp.byteValue());
			
			// Stored as an int with no range check, so a zero or negative timeout reaches
			// ABPServices unchanged.
			Integer customerLockTimeOutMilliSecsTmp = (Integer) initialSettings.get(CUSTOMER_LOCK_TIMEOUT_MILLISECS);
			if (customerLockTimeOutMilliSecsTmp != null)
				ABPServices.setcustomerLockTimeOutMilliSecs(customerLockTimeOutMilliSecsTmp.intValue());
			
			String subscriberStatusTmp = (String) initialSettings.get(SUBSCRIBER_STATUS);
			if (subscriberStatusTmp != null)
				ABPServices.setsubscriberStatus(subscriberStatusTmp);

			String subscriberStatusForSuspendTmp = (String) initialSettings.get(SUBSCRIBER_STATUS_FOR_SUSPEND);
			if (subscriberStatusForSuspendTmp != null)
				ABPServices.setsubscriberStatusForSuspend(subscriberStatusForSuspendTmp);
			
			// The value under the isSuspended key goes to setIsSuspendedName, a setter whose name
			// differs from the key.
			String isSuspended = (String) initialSettings.get(IS_SUSPENDED );
			if (isSuspended != null)
				ABPServices.setIsSuspendedName(isSuspended);
			
			String paymentType = (String) initialSettings.get(PAYMENT_TYPE);
			if (paymentType != null)
				ABPServices.setPaymentType(paymentType);
			
			String overrideReasonForIc = (String) initialSettings.get(OVERRIDE_REASON_FOR_IC);
			if (overrideReasonForIc != null)
				ABPServices.setOverrideReasonForIC(overrideReasonForIc);
			
			String originalQuantity = (String) initialSettings.get(ORIGINAL_QUANTITY);
			if (originalQuantity != null)
				ABPServices.setOriginalQuantity(originalQuantity);
			
			String newQuantity = (String) initialSettings.get(NEW_QUANTITY);
			if (newQuantity != null)
				ABPServices.setNewQuantity(newQuantity);
			
			String proposalId = (String) initialSettings.get(PROPOSAL_ID);
			if (proposalId != null) 
				ABPServices.setProposalId(proposalId);
			
			String customerType = (String) initialSettings.get(CUSTOMER_TYPE);
			if (customerType != null) 
				ABPServices.setCustomerType(customerType);
			
			String customerSubType = (String) initialSettings.get(CUSTOMER_SUB_TYPE);
			if (customerSubType != null) 
				ABPServices.setCustomerSubType(customerSubType);
			
			String customerCreditClass = (String) initialSettings.get(CUSTOMER_CREDIT_CLASS);
			if (customerCreditClass != null) 
				ABPServices.setCustomerCreditClass(customerCreditClass);
			
			// Read as an Integer and stored as an int, unlike the String settings around it.
			Integer updateAgreementOnUnit = (Integer) initialSettings.get(UPDATE_AGREEMENT_ON_UNIT);
			if (updateAgreementOnUnit != null)
				ABPServices.setUpdateAgreementOnUnit(updateAgreementOnUnit.intValue());
			
			String agreementType = (String) initialSettings.get(AGREEMENT_TYPE);
			if (agreementType != null) 
				ABPServices.setAgreementType(agreementType);
			
			// As with addressType, nameType must arrive as a Byte; any other numeric wrapper fails
			// the cast and aborts the remaining settings.
			Byte nameType = (Byte) initialSettings.get(NAME_TYPE);
			if (nameType != null)
				ABPServices.setNameType(nameType.byteValue());
			
			String subscriberType = (String) initialSettings.get(SUBSCRIBER_TYPE);
			if (subscriberType != null) 
				ABPServices.setSubscriberType(subscriberType);
			
			Integer getSubscriberDistribution = (Integer) initialSettings.get(GET_SUBSCRIBER_DISTRIBUTION);
			if (getSubscriberDistribution != null)
				ABPServices.setGetSubscriberDistribution(getSubscriberDistribution.intValue());
			
			Integer getDistributionForAgreementOnUnit = (Integer) initialSettings.get(GET_DISTRIBUTION_FOR_AGREEMENT_ON_UNIT);
			if (getDistributionForAgreementOnUnit != null)
				ABPServices.setGetDistributionForAgreementOnUnit(getDistributionForAgreementOnUnit.intValue());
			
			// The logical-date keys are written as literals rather than constants. Only a Boolean
			// true switches logical dates on; false or a missing entry calls nothing, so a flag
			// already set to true in OmsTimeManagerCls and DateTime is not turned off here.
			Boolean useLogicalDate = (Boolean)initialSettings.get("useLogicalDate");
			if(useLogicalDate != null && useLogicalDate.booleanValue()) {
				setUseLogicalDate(true);
				// Both refresh intervals are read only inside this branch, so with useLogicalDate
				// false or absent they are ignored even when present in the map.
				Integer logicalDateRefershTimeInterval = (Integer)initialSettings.get("logicalDateRefershTimeInterval");
				if(logicalDateRefershTimeInterval != null)
					setLogicalDateRefershTimeInterval(logicalDateRefershTimeInterval.intValue());
				Integer logicalDateRefershCallsInterval = (Integer)initialSettings.get("logicalDateRefershCallsInterval");
				if(logicalDateRefershCallsInterval != null)
					setLogicalDateRefershCallsInterval(logicalDateRefershCallsInterval.intValue());
			}

			String activityOriginForDepositTmp = (String) initialSettings.get(ACTIVITY_ORIGIN_FOR_DEPOSIT);
			if (activityOriginForDepositTmp != null)
				ABPServices.setactivityOriginForDeposit(activityOriginForDepositTmp);

			String removeOverlappingActivityCode = (String) initialSettings.get(REMOVE_OVERLAPPING_ACTIVITY_CODE);
			if (removeOverlappingActivityCode != null)
				ABPServices.setremoveOverlappingActivityCode(removeOverlappingActivityCode);

			Integer changeSubscriberOrgUnit = (Integer) initialSettings.get(CHANGE_SUBSCRIBER_ORG_UNIT);
			if (changeSubscriberOrgUnit != null)
				ABPServices.setChangeSubscriberOrgUnit(changeSubscriberOrgUnit.intValue());
			Integer readProratedQuotationInfoTmp = (Integer) initialSettings.get(READ_PRORATED_QUOTATION_INFO);
			if (readProratedQuotationInfoTmp != null)
				ABPServices.setreadProratedQuotationInfo(readProratedQuotationInfoTmp.intValue());
			
			// Unlike its neighbours, this value is applied through this object's own
			// setinvokeOldQuoteAPI, which forwards to ABPServices.
			Boolean invokeOldQuoteAPIval = (Boolean)initialSettings.get(INVOKE_OLD_QUOTE_API);
			if(invokeOldQuoteAPIval != null) {
				setinvokeOldQuoteAPI(invokeOldQuoteAPIval.booleanValue());
			}
			String salesChannelToBilling = (String) initialSettings.get(SALES_CHANNEL_TO_BILLING);
			// The sales channel is pushed to both ABPServices and BillingHooks, the same pair that
			// setSalesChannelToBilling writes, so the two holders start with the same value.
			if (salesChannelToBilling != null) {
				ABPServices.setSalesChannelToBilling(salesChannelToBilling);
				BillingHooks.setSalesChannelToBilling(salesChannelToBilling);

			}
			
			Integer readBulkQuotationInfoTmp = (Integer) initialSettings.get(READ_BULK_PRORATED_QUOTATION_INFO);
			if(readBulkQuotationInfoTmp != null) {
				ABPServices.setReadBulkProratedQuotationInfo(readBulkQuotationInfoTmp.intValue());
			}
			
			// Stored with no check that it is positive, so a zero or negative size reaches
			// ABPServices as given.
			Integer maxNumberOfProductsForBulkQuote = (Integer) initialSettings.get(MAX_NUMBER_OF_PRODUCT_FOR_BULK_QUOTATION);
			if(maxNumberOfProductsForBulkQuote != null) {
				ABPServices.setMaxBulkQuoteRequestsSize(maxNumberOfProductsForBulkQuote.intValue());
			}

			Boolean invokeSingleQuoteAPI = (Boolean)initialSettings.get(INVOKE_SINGLE_QUOTE_API_FOR_BULK_QUOTE);
			if(invokeSingleQuoteAPI != null) {
				ABPServices.setInvokeSingleQuoteAPI(invokeSingleQuoteAPI.booleanValue());
				}
			
        } catch (Exception e) {
                // Any exception from a cast or a setter becomes a ManagementException carrying
                // ERROR_MSG; the message names no key, so the failing entry has to be found from
                // the cause.
                throw new ManagementException(ERROR_MSG, e);
        }
	}
	
	
	
	//---------------Getters and Setters-----------------------------------------	

	@Override
	public boolean getsendCurrentDate() {
		// Each getter from here on delegates to a static ABPServices getter and returns what is
		// stored there at call time, not a value captured when the constructor ran; a key that was
		// absent from the map yields whatever ABPServices holds on its own.
		return ABPServices.getsendCurrentDate(); 
	}
	   	   
	   
       @Override
       public String  getdefaultReasonCode() {
		return ABPServices.getdefaultReasonCode();                    
        }
        
        @Override
        public String  getcancelActivityCode() {
        	return ABPServices.getcancelActivityCode();
        }
        
        @Override
        public String  getparameterCategory() {
        	return ABPServices.getparameterCategory();
        }
        
        @Override
        public String  getisPricing() {
        	return ABPServices.getisPricing();
        }
        
        @Override
        public String  getoverrideAmount() {
        	return ABPServices.getoverrideAmount();
        }
        
        @Override
        public String  getoverrideAmountType() {
        	return ABPServices.getoverrideAmountType();
        }
        
        @Override
        public String  getoverrideReason() {
        	return ABPServices.getoverrideReason();
        }
        
        @Override
        public String  getRCoverrideAmount() {
        	// The RC override values are separate ABPServices settings from the plain override
        	// values above, each filled from its own RCoverride key.
        	return ABPServices.getRCoverrideAmount();
        }
        
        @Override
        public String  getRCoverrideAmountType() {
        	return ABPServices.getRCoverrideAmountType();
        }
		
		@Override
		public String  getRCoverrideReason() {
		return ABPServices.getRCoverrideReason();
        }              

		@Override
		public String  getallowedOverrideType() {
		return ABPServices.getallowedOverrideType();
        }              

		@Override
		public String  getCMWaiveReason() {
		return ABPServices.getCMWaiveReason();
        }           

		@Override
		public String  getactivityOrigin() {
		return ABPServices.getactivityOrigin();
        }    
		
		@Override
		public String  getactivityOriginForDeposit() {
		return ABPServices.getactivityOriginForDeposit();
        }   

		@Override
		public String  getremoveOverlappingActivityCode() {
			return ABPServices.getremoveOverlappingActivityCode();
			}      
		
		@Override
		public int getaddOffer() {
			return ABPServices.getaddOffer();
        }   
		
		@Override
		public int getremoveOffer() {
			return ABPServices.getremoveOffer();
        }   
		
		@Override
		public int getcurrentOffer() {
			return ABPServices.getcurrentOffer();
        }   
		
		@Override
		public String getchangeType() {
			return ABPServices.getchangeType();
        }  
		
		@Override
		public int getcreateSubscriber() {
			return ABPServices.getcreateSubscriber();
        }   
		@Override
		public int getupdateSubscriber() {
			return ABPServices.getupdateSubscriber();
        }   
		@Override
		public int getcancelSubscriber() {
			// The constructor wrote this setting through setceaseSubscriber; this getter reads it
			// through getcancelSubscriber.
			return ABPServices.getcancelSubscriber();
        }   
		@Override
		public int getrenewSubscriber() {
			return ABPServices.getrenewSubscriber();
        }   
		@Override
		public int getsuspendSubscriber() {
			return ABPServices.getsuspendSubscriber();
        }   
		@Override
		public int getresumeSubscriber() {
			return ABPServices.getresumeSubscriber();
        }   
		@Override
		public int getmoveSubscriber() {
			return ABPServices.getmoveSubscriber();
        }   
		@Override
		public int getorderChargeRequest() {
			return ABPServices.getorderChargeRequest();
        }   
		@Override
		public String getchargeDescription() {
			return ABPServices.getchargeDescription();
        } 
		@Override
		public String getassignedProductID() {
			return ABPServices.getassignedProductID();
        }   
		@Override
		public String getactivityCode() {
			return ABPServices.getactivityCode();
        }  
		@Override
		public String getoriginalAmount() {
			return ABPServices.getoriginalAmount();
        }
		@Override
		public int getreadQuotationInfo() {
			return ABPServices.getreadQuotationInfo();
        }   
	    @Override
	    public int getreadProratedQuotationInfo() {
		    // Each quotation getter reads its own ABPServices value, filled from its own map key.
		    return ABPServices.getreadProratedQuotationInfo();
		    }
	    
	    @Override
	    public int getchangeSubscriberOrgUnit() {
		    // The management name uses a lower-case c while the ABPServices getter capitalises it;
		    // both refer to the value stored from the changeSubscriberOrgUnit key.
		    return ABPServices.getChangeSubscriberOrgUnit();
	    }
		@Override
		public int getcustomerLockTimeOutMilliSecs() {
			return ABPServices.getcustomerLockTimeOutMilliSecs();
        }   


		@Override
		public String getsubscriberStatus() {
			return ABPServices.getsubscriberStatus();
		}
		
		@Override
		public String getsubscriberStatusForSuspend() {
			return ABPServices.getsubscriberStatusForSuspend();
		}
		
		@Override
		public String getnewQuantity() {
			// Quantities are kept as Strings, as read from the map, not as numbers.
			return ABPServices.getNewQuantity();
		}
		
		@Override
		public String getoriginalQuantity() {
			return ABPServices.getOriginalQuantity();
		}
		
		@Override
		public String getoverrideReasonForIC() {
			return ABPServices.getOverrideReasonForIC();
		}
		
		@Override
		public String getpaymentType() {
			return ABPServices.getPaymentType();
		}
		
		@Override
		public String getproposalId() {
			return ABPServices.getProposalId();
		}
        
		   @Override
		   public String getCustomerType() {
			   return ABPServices.getCustomerType();
		   }
		   
		   @Override
		   public String getCustomerSubType() {
			   return ABPServices.getCustomerSubType();
		   }
		   
		   @Override
		   public String getCustomerCreditClass() {
			   return ABPServices.getCustomerCreditClass();
		   }
		   
		   @Override
		   public String getagreementType() {
			   return ABPServices.getAgreementType();
		   }
		   
		   @Override
		   public int getupdateAgreementOnUnit() {
			   return ABPServices.getUpdateAgreementOnUnit();
		   }
		   
		   @Override
		   public byte getnameType() {
		    	// Returns a byte, matching the Byte cast used when nameType was read, so the value
		    	// lies between -128 and 127.
		    	return ABPServices.getNameType();
		   }

		   @Override
		   public int getgetDistributionForAgreementOnUnit() {
			   // The doubled get prefix comes from the property name
			   // getDistributionForAgreementOnUnit; the value itself is the int stored from that
			   // key.
			   return ABPServices.getGetDistributionForAgreementOnUnit();
		   }
		   
		   @Override
		   public int getgetSubscriberDistribution() {
			   return ABPServices.getGetSubscriberDistribution();
		   }
		   
		   @Override
		   public String getsubscriberType() {
			   return ABPServices.getSubscriberType();
		   }            
        
        

        
        
//===========================Start of LogicalDate Methods=================================== 
	
	/** 
	 * Getter for property useLogicalDate.
	 *
	 * @return Value of property useLogicalDate.
	 
	 */	   
	@Override
	public boolean getUseLogicalDate() {
		// Reads the flag only from OmsTimeManagerCls, although the setter below also writes it to
		// DateTime.
		return OmsTimeManagerCls.getUseLogicalDate();       
	}
	/**
	 *Setter for property useLogicalDate.
	 
	 */	@Override
	public void setUseLogicalDate(boolean val) {
		// Both OmsTimeManagerCls and DateTime receive the flag; calling only one would leave the
		// two holders out of step. The constructor uses this setter only with true.
		OmsTimeManagerCls.setUseLogicalDate(val); 	
		DateTime.setUseLogicalDate(val);
	}

	/** 
	 * Getter for property logicalDateRefershTimeInterval.
	 *
	 * @return Value of property logicalDateRefershTimeInterval.
	 
	 */	   
	@Override
	public int getLogicalDateRefershTimeInterval() {
		return OmsTimeManagerCls.getLogicalDateRefershTimeInterval();       
	}
	/**
	 *Setter for property logicalDateRefershTimeInterval.
	 
	 */	
	@Override
	public void setLogicalDateRefershTimeInterval(int val) {
		// Stores the interval as given, with no range check; the value lives in OmsTimeManagerCls,
		// not on this object.
		OmsTimeManagerCls.setLogicalDateRefershTimeInterval(val); 	
	}

	/** 
	 * Getter for property logicalDateRefershCallsInterval.
	 *
	 * @return Value of property logicalDateRefershCallsInterval.
	 
	 */	   
	@Override
	public int getLogicalDateRefershCallsInterval() {
		return OmsTimeManagerCls.getLogicalDateRefershCallsInterval();       
	}
	/**
	 *Setter for property logicalDateRefershCallsInterval.
	 
	 */	
	@Override
	public void setLogicalDateRefershCallsInterval(int val) {
		// Like the time interval, this is held in OmsTimeManagerCls with no range check, and the
		// constructor sets it only when logical dates are switched on.
		OmsTimeManagerCls.setLogicalDateRefershCallsInterval(val); 	
	}
	//===========================End of LogicalDate Methods=================================== 
	
	
		public boolean getinvokeOldQuoteAPI() {
			// Reads the value that the constructor set from the invokeOldQuoteAPI key through the
			// setter below.
			return ABPServices.getinvokeOldQuoteAPI();            	
		}
		   
		public void setinvokeOldQuoteAPI(boolean val) {
			ABPServices.setinvokeOldQuoteAPI(val); 	
		}
	
				
		@Override
		public String getSalesChannelToBilling() {
			return ABPServices.getSalesChannelToBilling();
		}

		public void setSalesChannelToBilling(String val) {
			// Writes ABPServices first, then BillingHooks, the same pair the constructor sets, so
			// a change made here reaches both holders; getSalesChannelToBilling reads only the
			// ABPServices copy.
			ABPServices.setSalesChannelToBilling(val);
			BillingHooks.setSalesChannelToBilling(val);
		}
        
} // End of class
