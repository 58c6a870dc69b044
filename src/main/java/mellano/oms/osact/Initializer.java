/*
 * Reads the activity layer's startup settings from a key-to-value map and pushes each one into
 * static state, either fields of this class or static fields and setters of the activity, CPE,
 * directory, customer and contact classes it imports. The constructor is the single place where
 * the map is read; for most keys a null value leaves the default or earlier value, and a value of
 * the wrong type aborts the whole load with a ManagementException. The deposit settings arrive as
 * structured objects and are unpacked by two helper methods into a quotation mode, flags and a
 * reason map. Static getters then serve the values to the rest of the program, and the instance
 * getters, most of them declared by InitializerMBean, read values back from the classes that hold
 * them.
 */
package mellano.oms.osact;

import mellano.epi.management.ComplexObj;
import mellano.epi.management.ConfigurableCls;
import mellano.epi.management.ManagementException;
import mellano.epi.management.services.Msg;
import mellano.oms.api.services.QuotationModeEnum;
import mellano.oms.infra.domains.ChargeFrequencyTP;
import mellano.oms.osact.cpe.CheckCpeCondition;
import mellano.oms.osact.cpe.CpeStockTab;
import mellano.oms.osact.foundation.ChangeProduct;
import mellano.oms.osact.foundation.DispAssociatedComponent;
import mellano.oms.osact.foundation.FoundationServices;
import mellano.oms.osact.foundation.ProvideOffer;
import mellano.oms.osact.general.ActivityServices;
import mellano.oms.osact.general.CustomerReContactReferral;
import mellano.oms.osact.general.DirectoryValues;
import mellano.oms.osact.general.Propagation;
import mellano.oms.osact.general.RequestDelivery;
import mellano.oms.osact.osswitch.DirectoryListing;
import mellano.oms.osmediation.MlCustomer;
import mellano.oms.osorder.OmOaContact;

import java.util.HashMap;

public class Initializer extends ConfigurableCls implements InitializerMBean
{
	/**
	 * The superclass receives the same map first; then the settings are applied one at a time in
	 * the order below, so if one fails, those before it stay applied and those after it are not
	 * read.
	 */
	public Initializer(HashMap initialSettings) throws ManagementException
	{
		super(initialSettings);
		try {
			// Setting 'Provide Offers Dialog'
			Boolean displayProvideOffersDialog =
			    (Boolean) initialSettings.get("displayProvideOffersDialog");
			// Each setting follows this pattern: look the key up, cast it to the expected wrapper
			// type, and assign only when the map holds a value, so a missing key keeps the
			// target's current value.
			if (displayProvideOffersDialog != null) {
				ProvideOffer.ms_displayProvideOffersDialog =
				    displayProvideOffersDialog;
			}
			
			// Setting 'IsSubproductSuspendAllowed'
			Boolean isSubproductSuspendAllowed =
			    (Boolean) initialSettings.get("isSubproductSuspendAllowed");
			if (isSubproductSuspendAllowed != null) {
				ms_isSubproductSuspendAllowed = isSubproductSuspendAllowed;
			}
			
			// Setting 'noOfMinutesInWaitOnProcess' for ActivityServices
			Integer noOfMinutesInWaitOnProcess =
			    (Integer) initialSettings.get("noOfMinutesInWaitOnProcess");
			if (noOfMinutesInWaitOnProcess != null) {
				ActivityServices.noOfMinutesInWaitOnProcess =
				    noOfMinutesInWaitOnProcess;
			}
			
			// Setting 'maxWaitTimeForAssignemt' for RequestDelivery
			Integer maxWaitTimeForAssignemt =
			    (Integer) initialSettings.get("maxWaitTimeForAssignemt");
			if (maxWaitTimeForAssignemt != null) {
				RequestDelivery.setm_maxWaitTimeForAssignemt(maxWaitTimeForAssignemt);
			}
			
			// Setting 'workingDaysToReturnCPE' for CheckCpeCondition
			Integer workingDaysToReturnCPE =
				(Integer)initialSettings.get("workingDaysToReturnCPE");
			if (workingDaysToReturnCPE != null) {
				CheckCpeCondition.workingDaysToReturnCPE = workingDaysToReturnCPE;
			}
			
			// Setting 'workDaysToCheckAvilableCpe' for CpeStockTab
			Integer workingDaysToCheckAvailableCPE =
				(Integer)initialSettings.get("workDaysToCheckAvilableCpe");
			if (workingDaysToCheckAvailableCPE != null) {
				CpeStockTab.setworkDaysToCheckAvilableCpe(workingDaysToCheckAvailableCPE);
			}
			
			// Setting 'customerRecontactnumOfDays'
			Integer customerRecontactnumOfDays =
			    (Integer) initialSettings.get("customerRecontactnumOfDays");
			if (customerRecontactnumOfDays != null) {
				CustomerReContactReferral.numOfDays = customerRecontactnumOfDays;
			}
			
			// Setting 'doShowAllSecretDirectoryListings'
			Boolean doShowAllSecretDirectoryListings =
			    (Boolean) initialSettings.get("doShowAllSecretDirectoryListings");
			if (doShowAllSecretDirectoryListings != null) {
				DirectoryListing.doShowAllSecret = doShowAllSecretDirectoryListings;
			}
			
			// Setting 'customerfreqExtCreditCheck'
			Integer customerfreqExtCreditCheck =
			    (Integer) initialSettings.get("customerfreqExtCreditCheck");
			if (customerfreqExtCreditCheck != null) {
				MlCustomer.freqExtCreditCheck = customerfreqExtCreditCheck;
			}
			
			// Setting 'isContactExternal'
			Boolean isContactExternal =
			    (Boolean) initialSettings.get("isContactExternal");
			if (isContactExternal != null) {
				OmOaContact.isExternal = isContactExternal;
			}
			// Setting 'isSRDCheckRequired'
			Boolean isSRDCheckRequired =
			    (Boolean) initialSettings.get("isSRDCheckRequired");
			if (isSRDCheckRequired != null) {
				DispAssociatedComponent.isSRDCheckRequired = isSRDCheckRequired;
			}		
			
			Boolean replaceOfferInvokation =
				(Boolean) initialSettings.get("automaticReplaceOfferInvocation");
			if (replaceOfferInvokation != null) {
				ChangeProduct.m_ReplaceOfferInvokation = replaceOfferInvokation;
			}
			
			// Unlike the other settings, the code lookup runs even when the key is absent; only a
			// null result from findByCode leaves the totals frequency unchanged.
			String strFrequencyUsedInTotals =
				(String) initialSettings.get("frequencyUsedInTotals");
			ChargeFrequencyTP.ChargeFrequency frequencyUsedInTotals = 
				(ChargeFrequencyTP.ChargeFrequency) ChargeFrequencyTP.def.findByCode(strFrequencyUsedInTotals);
			if (frequencyUsedInTotals != null) {
				ActivityServices.setm_frequencyUsedInTotals(frequencyUsedInTotals);
			}
			
			Integer multiplierUsedInTotals =
				(Integer) initialSettings.get("multiplierUsedInTotals");
			if (multiplierUsedInTotals != null) {
				ActivityServices.setm_multiplierUsedInTotals(multiplierUsedInTotals);
			}
			
			// Setting 'maxDelayPeriod' for FoundationServices
			Integer maxDelayPeriod =
			    (Integer) initialSettings.get("maxDelayPeriod");
			if (maxDelayPeriod != null) {
				FoundationServices.setm_maxDelayPeriod(maxDelayPeriod);
			}
			
			// Setting 'NPC Tree Expansion Level'
			Integer npcTreeExpansionLevel =
				(Integer) initialSettings.get(npcTreeExpansionLevelNameCN);
			if (npcTreeExpansionLevel != null) {
				ms_NPCTreeExpansionLevel = npcTreeExpansionLevel;
			}
			Boolean focusOnFirstComponent =
				(Boolean)initialSettings.get(focusOnFirstComponentNameCN);
			if (focusOnFirstComponent != null) {
				ms_isFocusOnFirstComponent = focusOnFirstComponent;
			}
			Boolean doWaitUntilBillingDate =
				(Boolean)initialSettings.get(waitUntilBillingDateCN);
			if (doWaitUntilBillingDate != null) {
				ms_waitUntilBillingDate = doWaitUntilBillingDate;
			}
			
			Boolean isTempNumberSupported =
				(Boolean)initialSettings.get(isTempNumberSupportedCN);
			if (isTempNumberSupported != null) {
				ms_isTempNumberSupported = isTempNumberSupported;
			}
			
			String PoolIdForTemporaryResources =
				(String)initialSettings.get(PoolIdForTemporaryResourcesCN);
			if (PoolIdForTemporaryResources != null) {
				ms_PoolIdForTemporaryResources = PoolIdForTemporaryResources.toString();
			}
			
			Integer RequestedResourcesQuantity =
				(Integer)initialSettings.get(RequestedResourcesQuantityCN);
			if (RequestedResourcesQuantity != null) {
				// Unboxed with intValue before storing, so the field stays a primitive with
				// default 5.
				ms_RequestedResourcesQuantity = RequestedResourcesQuantity.intValue();
			}
			
			Integer MaximumResourcesNumberInProposedList =
					(Integer) initialSettings.get(maximumNumberOfResourcesInProposedListCN);
			if (null != MaximumResourcesNumberInProposedList) {
				ms_MaxNumberOfResourcesInProposedList = MaximumResourcesNumberInProposedList.intValue();
			}

			String portingResponseSLA = (String) initialSettings.get(portingResponseSLACN);
			if (portingResponseSLA != null) {
				ms_portingResponseSLA = portingResponseSLA.toString();
			}

			// Deposit Properties
			setDepositVariables(initialSettings.get(depositCN));
			// The reason value must be an array of two-entry ComplexObj items; see
			// setDepositReasonVariables for how it becomes the reason map.
			setDepositReasonVariables(initialSettings.get(depositReasonCN));
			
			// setting maxNumberLength
			Integer maxNumberLength1 =
                (Integer) initialSettings.get(maxNumberLengthCN);
            if (maxNumberLength1 != null) {
                ms_maxNumberLength =
                    maxNumberLength1.intValue();
            }
			
            String lportingComponentServiceType =
			    (String) initialSettings.get(portingComponentServiceTypeCN);
			if (lportingComponentServiceType != null) {
				ms_portingComponentServiceType = lportingComponentServiceType;
			}

			String lportingExternalType =
                (String) initialSettings.get(portingExternalTypeCN);
			if (lportingExternalType != null) {
    			ms_portingExternalType = lportingExternalType;
			}

			// Setting 'NumberPortingWaitTime'
			Integer numberPortingWaitTime =
				(Integer) initialSettings.get(NumberPortingWaitTimeCN);
			if (numberPortingWaitTime != null) {
				// Goes through the protected setter rather than the field directly; the value is
				// stored as an int.
				setWaitTimeForSetPortInNumber(numberPortingWaitTime);
			}
			
			//Setting 'holdPropagationActivity'
			Boolean holdPropagationActivity = 
				(Boolean) initialSettings.get("holdPropagationActivity");
			if (holdPropagationActivity != null) {
				Propagation.ms_holdPropagationActivity= holdPropagationActivity;
			}
			
			//Setting 'delayPropagationByMinutes'
			Long delayPropagationByMinutes = 
				(Long) initialSettings.get("delayPropagationByMinutes");
			if (delayPropagationByMinutes != null) {
				Propagation.ms_delayPropagationByMinutes= delayPropagationByMinutes;
			}
			
			Integer maximumOfferNumberForConfigurationRetrieval = 
					(Integer) initialSettings.get(maximumOfferNumberForConfigurationRetrievalCN);
			if (maximumOfferNumberForConfigurationRetrieval != null) {
				ms_maximumOfferNumberForConfigurationRetrieval = maximumOfferNumberForConfigurationRetrieval.intValue();
			}
			
			Integer maximumNumberOfOffersReturnedBySearch = 
				(Integer) initialSettings.get(maximumNumberOfOffersReturnedBySearchCN);
			if (maximumNumberOfOffersReturnedBySearch != null) {
				ms_maximumNumberOfOffersReturnedBySearch = maximumNumberOfOffersReturnedBySearch.intValue();
			}
			
			// Directory values are loaded last, so they load only after every setting above has
			// been applied without error.
			DirectoryValues.loadDirectoryValues();
		}
		catch (Exception e) {
			throw new ManagementException("Failed to initialize ACT.", e);
		}
	}

	/**
	 * Reads the deposit ComplexObj as a positional array whose slots follow DepositVariablesEnum:
	 * 0 quotation mode, 1 one-time charge display flag, 2 unblock delivery list. A null slot keeps
	 * the current value, so for example an array of PricingAndDepositInOneCall, null, null changes
	 * only the quotation mode. An array with fewer than three slots throws
	 * ArrayIndexOutOfBoundsException, which the constructor wraps.
	 */
	private void setDepositVariables(Object depositData) throws ManagementException{
		if (depositData!=null){
			Object[] dataArray = ((ComplexObj)depositData).getObjAr();
			// valueOf requires the exact constant name of QuotationModeEnum and throws
			// IllegalArgumentException for any other text, including a differently cased one.
			ms_quotationMode = (String)dataArray[DepositVariablesEnum.quotationMode.ordinal()]!=null 
									? QuotationModeEnum.valueOf((String)dataArray[DepositVariablesEnum.quotationMode.ordinal()])
											: ms_quotationMode;
			// The cast to Boolean means a non-Boolean value in slot 1 fails with
			// ClassCastException.
			ms_displayOneTimeChargeType = (Boolean)dataArray[DepositVariablesEnum.displayOneTimeChargeType.ordinal()]!=null
									? (Boolean)dataArray[DepositVariablesEnum.displayOneTimeChargeType.ordinal()]
											: ms_displayOneTimeChargeType;
			// The unblock delivery list is kept as the raw string, default "FUL", with no parsing
			// here.
			ms_depositStatusUnblockDeliveryList = (String)dataArray[DepositVariablesEnum.depositStatusUnblockDeliveryList.ordinal()]!=null
									? (String)dataArray[DepositVariablesEnum.depositStatusUnblockDeliveryList.ordinal()]
											: ms_depositStatusUnblockDeliveryList;
		}
		
	}
	
	/**
	 * Builds the deposit reason map from an array of ComplexObj pairs, taking entry 0 of each pair
	 * as the key and entry 1 as the value. A non-array value is rejected with a
	 * ManagementException whose message names the depositReason setting.
	 */
	private void setDepositReasonVariables(Object depositData) throws ManagementException{
		if(depositData!=null){
			if(!depositData.getClass().isArray()){
				throw new ManagementException(Msg.def.get(77, depositReasonCN));
			}
			
			Object[] depositReasonDataArray = (Object[])(depositData);
			// The old map is replaced before the loop runs, so an empty array yields an empty map,
			// and a failure midway leaves the static pointing at a partly filled map.
			ms_despositReasonMap = new HashMap<String,String>();
			
			for(int i=0; i<depositReasonDataArray.length; i++) {
			
				// Each element must be a ComplexObj; any other type fails the cast and aborts the
				// load.
				Object[] depositDataArray = ((ComplexObj)depositReasonDataArray[i]).getObjAr();
				int len = depositDataArray.length;
				// Each pair must hold exactly two entries; one or three entries throws a
				// ManagementException naming the setting.
				if(len!=2)
					throw new ManagementException(Msg.def.get(33, depositReasonCN));
				// HashMap.put overwrites, so for duplicate keys the last pair wins: pairs (a, b)
				// then (a, c) leave a mapped to c.
				ms_despositReasonMap.put((String)depositDataArray[0], (String)depositDataArray[1]);
			}
		}
	}
	
	/**
	 * ProvideOffer holds this flag as an object that can be null; an unset flag is reported as
	 * false.
	 */
	public boolean getdisplayProvideOffersDialog()
	{
	    if (ProvideOffer.ms_displayProvideOffersDialog != null) {
			return ProvideOffer.ms_displayProvideOffersDialog.booleanValue();
		} else {
			return false;
		}
	}

	/**
	 * Defaults to true, so subproduct suspension stays allowed unless the setting turns it off.
	 */
	public static boolean getIsSubproductSuspendAllowed() {
		return ms_isSubproductSuspendAllowed;
	}
	
	/**
	 * Reflects slot 1 of the deposit setting; false when not configured.
	 */
	public static boolean getDisplaysOneTimeChargeType() {
		return ms_displayOneTimeChargeType;
	}
	
	/**
	 * The instance getters read the current value from the class it was pushed into, so they also
	 * show later changes to those fields.
	 */
	public int getnoOfMinutesInWaitOnProcess() {
		return ActivityServices.noOfMinutesInWaitOnProcess;
	}
	
	public int getmaxWaitTimeForAssignemt() {
		return RequestDelivery.getm_maxWaitTimeForAssignemt();
	}
	
	public int getworkingDaysToReturnCPE()
	{
		return CheckCpeCondition.workingDaysToReturnCPE;
	}
	
	public int getworkDaysToCheckAvilableCpe() {
		return CpeStockTab.getworkDaysToCheckAvilableCpe();
	}
	
	public int getcustomerRecontactnumOfDays() {
		return CustomerReContactReferral.numOfDays;
	}
	
	/**
	 * Same null-to-false handling as getdisplayProvideOffersDialog, since the flag in
	 * DirectoryListing is an object that can be null.
	 */
	public boolean getdoShowAllSecretDirectoryListings() {
	    if (DirectoryListing.doShowAllSecret != null) {
		    return DirectoryListing.doShowAllSecret.booleanValue();
	    } else {
	        return false;
	    }
	}
	
	public int getcustomerfreqExtCreditCheck() {
		return MlCustomer.freqExtCreditCheck;
	}
	
	public boolean getisContactExternal() {
		return OmOaContact.isExternal;
	}
	
	public boolean getisSRDCheckRequired() {
		return DispAssociatedComponent.isSRDCheckRequired;
	}
	
	/**
	 * Returns 0 when NPCTreeExpansionLevel was never configured, because the field has no
	 * initializer.
	 */
	public static int getNPCTreeExpansionLevel()
	{
		return ms_NPCTreeExpansionLevel;
	}
	
	public static boolean getisFocusOnFirstComponent()
	{
		return ms_isFocusOnFirstComponent;
	}
	
	public static boolean isWaitUntilBillingDate()
	{
		return ms_waitUntilBillingDate;
	}
	/**
	 * The only public setter among these values, so code outside the configuration load can change
	 * the billing-date wait for the whole program at runtime.
	 */
	public static void setWaitUntilBillingDate(boolean holdUntilBillingDate)
	{
		ms_waitUntilBillingDate = holdUntilBillingDate;
	}
	
	public static boolean getisTempNumberSupported()
	{
		return ms_isTempNumberSupported;
	}
	
	public static String getPoolIdForTemporaryResources()
	{
		return ms_PoolIdForTemporaryResources;
	}
	
	public static int getRequestedResourcesQuantity()
	{
		return ms_RequestedResourcesQuantity;
	}
	public static int getMaximumNumberOfResourcesInProposedList()
	{
		return ms_MaxNumberOfResourcesInProposedList;
	}
	
	public static String getportingResponseSLA(){
		return ms_portingResponseSLA;
	}
	
	public static QuotationModeEnum getQuoteMode() {
		return ms_quotationMode;
	}
	
	public static String getdepositStatusUnblockDeliveryList(){
		return ms_depositStatusUnblockDeliveryList;
	}
	
	/**
	 * Returns the live shared map, not a copy, and null until a depositReason setting has been
	 * loaded; callers that modify it change it for everyone.
	 */
	public static HashMap<String,String> getdepositReason() {
		return ms_despositReasonMap;
	}
	
	/**
	 * The CN constants are the exact, case-sensitive keys looked up in the settings map.
	 */
	private static final String npcTreeExpansionLevelNameCN = "NPCTreeExpansionLevel";
	private static final String focusOnFirstComponentNameCN = "FocusOnFirstComponent";
	private static final String waitUntilBillingDateCN = "waitUntilBillingDate";	
	
	private static final String isTempNumberSupportedCN = "isTempNumberSupported";
	private static final String PoolIdForTemporaryResourcesCN = "PoolIdForTemporaryResources";
	private static final String RequestedResourcesQuantityCN = "RequestedResourcesQuantity";
	private static final String portingResponseSLACN = "portingResponseSLA";
	
	// Deposit settings
	private static final String depositCN = "deposit";
	private static final String depositReasonCN = "depositReason";
	private static final int depositActivityTypeCN = 0;
    private static final int reasonCodeCN = 1;

    public static final String productDepositCreation = "productDepositCreation";
    public static final String customerDepositCreation = "customerDepositCreation";
    public static final String cancelProduct = "cancelProduct";
    public static final String removeProduct = "removeProduct";
    public static final String changeProductOwnership = "changeProductOwnership";
    
    private static final String maxNumberLengthCN = "maxNumberLength";
    private static final String portingComponentServiceTypeCN = "portingComponentServiceType";
    private static final String portingExternalTypeCN = "portingExternalType";
    private static final String NumberPortingWaitTimeCN = "NumberPortingWaitTime";
    private static final String maximumOfferNumberForConfigurationRetrievalCN =
    	"maximumOfferNumberForConfigurationRetrieval";
    private static final String maximumNumberOfResourcesInProposedListCN = "MaximumNumberOfResourcesInProposedList";
    private static final String maximumNumberOfOffersReturnedBySearchCN = "maximumNumberOfOffersReturnedBySearch";
    
    /**
     * Defaults used when a setting is absent; fields without an initializer start at 0, false or
     * null.
     */
    private static int ms_NPCTreeExpansionLevel;
	private static boolean ms_isFocusOnFirstComponent;
	private static boolean ms_waitUntilBillingDate = false;
	private static boolean ms_isSubproductSuspendAllowed = true;
	private static boolean ms_displayOneTimeChargeType = false;
	private static QuotationModeEnum ms_quotationMode = QuotationModeEnum.PricingAndDepositInOneCall;

	private static boolean ms_isTempNumberSupported = true;
	private static String ms_PoolIdForTemporaryResources = "1";
	private static int ms_RequestedResourcesQuantity = 5;
	private static int ms_MaxNumberOfResourcesInProposedList = 30;
	/**
	 * The porting response SLA is kept as text, defaulting to "0".
	 */
	private static String ms_portingResponseSLA = "0";
	private static String ms_depositStatusUnblockDeliveryList = "FUL";
	private static HashMap<String, String> ms_despositReasonMap = null;
	private static int ms_maxNumberLength = 10;
	private static String ms_portingComponentServiceType;
	private static String ms_portingExternalType;
	/**
	 * Stays 0 unless NumberPortingWaitTime is configured.
	 */
	private static int WaitTimeForSetPortInNumber;
	public static final String DEFAULT_NPC_GUI_FORM_NAME = "defaultNPCGuiFormName";
	
	private static int ms_maximumOfferNumberForConfigurationRetrieval = 5;
	private static int ms_maximumNumberOfOffersReturnedBySearch = 20;
	
	public static int getWaitTimeForSetPortInNumber() {
		return WaitTimeForSetPortInNumber;
	}

	/**
	 * Protected, so only subclasses and this package can change the porting wait time after the
	 * load.
	 */
	protected static void setWaitTimeForSetPortInNumber(int waitTimeForSetPortInNumber) {
		WaitTimeForSetPortInNumber = waitTimeForSetPortInNumber;
	}

	public static int getmaxNumberLength() {
        return ms_maxNumberLength;
    }

    public static String getportingComponentServiceType() {
        return ms_portingComponentServiceType;
    }

    public static String getportingExternalType() {
        return ms_portingExternalType;
    }
	
	/**
	 * Like the wait-time setter, this protected setter lets subclasses or package classes replace
	 * the configured limit after construction.
	 */
	protected static void setMaximumOfferNumberForConfigurationRetrieval(int val) {
		ms_maximumOfferNumberForConfigurationRetrieval = val;
	}
	
	public static int getMaximumOfferNumberForConfigurationRetrieval() {
		return ms_maximumOfferNumberForConfigurationRetrieval;
	}
	
	protected static void setMaximumNumberOfOffersReturnedBySearch(int val) {
		ms_maximumNumberOfOffersReturnedBySearch = val;
	}
	
	public static int getMaximumNumberOfOffersReturnedBySearch() {
		return ms_maximumNumberOfOffersReturnedBySearch;
	}
	
	/**
	 * Nothing in this class assigns this private flag after its initializer, so isOldNPCFoundation
	 * always returns false.
	 */
	private static boolean isOldNPCFoundation =  false;
	public static boolean isOldNPCFoundation() {
		return isOldNPCFoundation;
	}
}
