/*
 * Simulates quotation services for a billing system. getQuote validates its inputs, prices each
 * customer activity as a one-time charge, prices each requested offer as one-time and recurring
 * charges, and returns the two groups in a two-element response array. Activity prices and
 * override types come from maps held in QuotationServicesHelper. A code missing from those maps
 * gets a random price and the waive type, which are written back so later quotes for that code
 * reuse them. Offer prices also come from the helper, while an offer's allowed override type is
 * derived from the last digit of its ID. orderChargeRequest only validates its inputs, and both
 * public services first push the session context and turn session failures into BillingException.
 */
package mellano.oms.simulator;

import mellano.bl3g.datatypes.CRCustomerActivitiesInfo;
import mellano.bl3g.datatypes.CRCustomerGlobalParamsInfo;
import mellano.bl3g.datatypes.CROfferInfo;
import mellano.bl3g.datatypes.ComplexAttributeInfo;
import mellano.bl3g.datatypes.QCustomerActivitiesInfo;
import mellano.bl3g.datatypes.QCustomerActivityInfo;
import mellano.bl3g.datatypes.QCustomerGlobalParamsInfo;
import mellano.bl3g.datatypes.QHeaderInfo;
import mellano.bl3g.datatypes.QOfferInfo;
import mellano.bl3g.exceptions.BillingException;
import mellano.bl3g.exceptions.InvalidDataException;
import mellano.epi.session.EpiSessionNotActiveException;
import mellano.epi.session.EpiStatelessSessionBean;
import mellano.epi.session.InvalidSessionIdException;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class QuotationServicesBean extends EpiStatelessSessionBean
{
	/**
	 * One generator per bean instance; getAmount draws from it to invent prices for activity codes
	 * that have no cached price yet.
	 */
	private Random rand = new Random();
	/**
	 * Multiplier of 100 passed together with the random fraction to QuotationServicesHelper.round
	 * in getAmount.
	 */
	private static final BigDecimal BD_MULTI = new BigDecimal(100.0);
	/**
	 * Attribute names looked up in request lists or written to response lists;
	 * getComplexAttributeValue matches names exactly, so any change of spelling or case stops a
	 * lookup from finding its attribute.
	 */
	private static final String OVERRIDE_AMOUNT				= "Override amount";
	private static final String OVERRIDE_AMOUNT_TYPE		= "Override amount type";
	private static final String RC_OVERRIDE_AMOUNT			= "RC override amount";
	private static final String RC_OVERRIDE_AMOUNT_TYPE		= "RC override amount type";
	/**
	 * Values of the override amount type attribute: N keeps the catalog price, and F replaces it
	 * with the first value of the matching override amount attribute.
	 */
	private static final String OVERRIDE_AMOUNT_TYPE_NONE			= "N";
	private static final String OVERRIDE_AMOUNT_TYPE_FIX_AMOUNT	= "F";
	/**
	 * Allowed override type values written on each charge; getAllowedOverrideType chooses among
	 * them for offer one-time charges, and the activity loop reports the cached type.
	 */
	private static final String ALLOWED_OVERRIDE_TYPE = "Allowed override type";
	private static final String ALLOWED_OVERRIDE_TYPE_WAIVE = "W";
	private static final String ALLOWED_OVERRIDE_TYPE_NONE = "N";
	private static final String ALLOWED_OVERRIDE_TYPE_OVERRIDE = "O";
	/**
	 * Revenue code set on every one-time charge built in getQuote.
	 */
	private static final String CHARGE_TYPE_ONETIME = "OC";
	private static final String CHARGE_TYPE_RECURRING = "RC";
	/**
	 * Names of the attributes written on outgoing charges.
	 */
	private static final String ORIGINAL_AMOUNT = "Original charge amount";
	private static final String ASSIGNED_PRODUCT_ID = "Assigned product ID";
	private static final String CHARGE_DESCRIPTION = "Charge description";
	private static final String CHANGE_TYPE = "Change type";
	private static final String PAYMENT_TYPE = "Payment type";
	private static final String PAYMENT_TYPE_IMMEDIATE = "I";
	private static final String PAYMENT_TYPE_BILL = "B";	
	/**
	 * Offer activity IDs that pick the branch in getQuote's offer loop; an offer with any other
	 * activity ID is still returned, but carries only its ID and instance and no charges.
	 */
	private static final int ADD_OFFER					= 401;
	private static final int REMOVE_OFFER				= 402;
	private static final int CURRENT_OFFER				= 403;

	/**
	 * Offer customer parameter whose first value, when exactly Yes, marks the offer as suspended;
	 * the flag is passed to the helper price lookups and changes the charge descriptions.
	 */
	private static final String IS_SUSPENDED = "Is Suspended";
	

	/**
	 * Runs the header's own data check; an InvalidDataException is printed with the calling
	 * service name and swallowed, so it does not stop the calling service.
	 */
	private void checkQHeaderInfo(QHeaderInfo headerInfo, String method)
	{
		try
		{
			headerInfo.checkData();
		}
		catch(InvalidDataException ide)
		{
			System.out.println( method + ": Invalid QHeaderInfo " + ide.getMessage());
		}
	}

	/**
	 * Checks each element in order; the first InvalidDataException ends the loop, so later
	 * elements go unchecked. The array itself must not be null, since its length is read.
	 */
	private void checkComplexAttributeInfo(ComplexAttributeInfo[] complexAttributeInfo, String method)
	{
		try 
		{
		  for (int i=0; i<complexAttributeInfo.length; i++)
		   {
		       complexAttributeInfo[i].checkData();
		   }
		       
		}       
		catch (InvalidDataException ide)
		{  
		    System.out.println( method + ": Invalid ComplexAttributeInfo " + ide.getMessage());
		}
	}

	/**
	 * Same pattern as the other checks: elements are checked in order, and the first failure is
	 * printed and ends the loop without being rethrown.
	 */
	private void checkCROfferInfo(CROfferInfo[] crOfferInfo, String method)
	{
		try
		{
			int MAX_CR_OFFER = crOfferInfo.length;
			for(int i = 0; i < MAX_CR_OFFER; i++)
			{
				crOfferInfo[i].checkData();
			}
		}
		catch(InvalidDataException ide)
		{
			System.out.println( method + ": Invalid crOfferInfo " + ide.getMessage());
		}
	}

	/**
	 * Prints and swallows a failed data check of the activities object.
	 */
	private void checkCRCustomerActivitiesInfo(CRCustomerActivitiesInfo crCustomerActivitiesInfo, String method)
	{
		try 
		{
			crCustomerActivitiesInfo.checkData();
		} 
		catch(InvalidDataException ide) 
		{
			System.out.println( method + ": Invalid crCustomerActivitiesInfo " + ide.getMessage());
		}
	}

	/**
	 * Prints and swallows a failed data check of the global parameters object.
	 */
	private void checkCRCustomerGlobalParamsInfo(CRCustomerGlobalParamsInfo crCustomerGlobalParamsInfo, String method)
	{
		try 
		{
			crCustomerGlobalParamsInfo.checkData();
		}
		catch(InvalidDataException ide) 
		{
			System.out.println( method + ": Invalid crCustomerGlobalParamsInfo " + ide.getMessage());
		}
	}

	/**
	 * Scans in order and returns the value array of the first attribute whose name equals
	 * attributeName. It returns null when the list is null or no name matches, which is how
	 * callers tell an absent attribute from a present one. Callers read element 0 of the result,
	 * so a present attribute is expected to carry at least one value.
	 */
	private String[] getComplexAttributeValue(ComplexAttributeInfo[] complexAttribute, String attributeName)
	{
		if (complexAttribute != null)
		{
			for(int i = 0 ; i < complexAttribute.length; i++)
					{
				if(complexAttribute[i].getAttributeName().equals(attributeName))
				{
					return complexAttribute[i].getAttributeValue();
				}
			}
		}
		return null;
	}

	// ------------------------------------------------------------------------------------------------
	// Main services methods
	// ------------------------------------------------------------------------------------------------
	public QQuoteResponseInfo [] getQuote(QHeaderInfo qHeaderInfo, QOfferInfo[] qOfferInfoList, QCustomerActivitiesInfo qCustomerActivitiesInfo, QCustomerGlobalParamsInfo qCustomerGlobalParamsInfo) throws BillingException
	{
		// The session context is pushed before any other work; both session exceptions are wrapped
		// in BillingException, so callers see a single failure type.
		try 
		{
			pushEpiSessionContext();
		} 
		catch(EpiSessionNotActiveException e) 
		{
			throw new BillingException(e);
		} 
		catch(InvalidSessionIdException e) 
		{
			throw new BillingException(e);
		}

		// Slot 0 gets the activity (event) charges and slot 1 the offer charges; both slots are
		// filled whenever the method returns normally.
		QQuoteResponseInfo[] quoteResponse = new QQuoteResponseInfo[2];
		// Throws BillingException when the header or the global parameters are null; the currency
		// lookups on qCustomerGlobalParamsInfo below rely on this. The method returns true or
		// throws, so no result check follows.
		isGetQuoteParamsValid(qHeaderInfo, qOfferInfoList, qCustomerActivitiesInfo, qCustomerGlobalParamsInfo);

		// Event Charges POC .
		QEventInfo qEvent = new QEventInfo();
		int MAX_CHARGE_INFO = 0;
		
		// The count is zero when the activities object, the assignment of its list or the list
		// itself is missing, which gives an empty charge array rather than a null one.
		if (qCustomerActivitiesInfo == null || qCustomerActivitiesInfo.isQCustomerActivityListUnAssigned() || qCustomerActivitiesInfo.isQCustomerActivityListNull())
		{
			MAX_CHARGE_INFO = 0;
		}
		else
		{
			MAX_CHARGE_INFO = qCustomerActivitiesInfo.getQCustomerActivityList().length;
		}
		
		mellano.bl3g.datatypes.QCETInfo[]					qCetList = new mellano.bl3g.datatypes.QCETInfo[MAX_CHARGE_INFO];
		//Get prices for  Customer Activities List
		try
		{
			// Loads the helper's price data before its maps are read below; an SQLException aborts
			// the whole quote as a BillingException.
			QuotationServicesHelper.getPricesForCustomerActivities();
		}
		catch(SQLException e)
		{
			throw new BillingException(e);
		}
		
		// Both are reassigned from the caches at the top of each iteration, so they always hold
		// the values for the current activity code.
		Double amount = null;
		String overrideType = null;
		for (int i = 0; i < MAX_CHARGE_INFO; i++){
			QCETInfo qCETInfo = new QCETInfo();
			qCETInfo.setUnAssignedAll();
			qCETInfo.setRevenueCode(CHARGE_TYPE_ONETIME);
			QCustomerActivityInfo customerActivityInfo = qCustomerActivitiesInfo.getQCustomerActivityList()[i];		
 			// The caches are maps on the helper class keyed by activity code, so entries added
 			// here stay in place for later calls.
 			amount = (Double)QuotationServicesHelper.customerActivitiesMap.get(customerActivityInfo.getActivityCode());
			overrideType = (String)QuotationServicesHelper.overrideInfoMap.get(customerActivityInfo.getActivityCode());		
		
			//If entry in prices does not exist create a new one.
			if (amount == null)
			{
				// An activity code seen for the first time gets a random price from getAmount;
				// storing it makes later quotes for that code report the same original amount.
				amount = getAmount();
				QuotationServicesHelper.customerActivitiesMap.put(customerActivityInfo.getActivityCode(), amount);
			}
			// A missing override type defaults to W and is cached the same way.
			if (overrideType == null){
				overrideType = ALLOWED_OVERRIDE_TYPE_WAIVE;
				QuotationServicesHelper.overrideInfoMap.put(customerActivityInfo.getActivityCode(), overrideType);	
			}
			
			// The request's Override amount type attribute decides the charged amount: absent or N
			// charges the cached price, and F charges the parsed Override amount. Example: a
			// cached price of 0.42 with type F and override value 5 charges 5.0, while Original
			// charge amount still reports 0.42.
			if (getComplexAttributeValue(qCustomerActivitiesInfo.getQCustomerActivityList()[i].getDynamicAttributeList(), OVERRIDE_AMOUNT_TYPE) == null)
			{
				//Override amount type is not filled by Convergent.
				//Thus we assume No Override allowed.
				qCETInfo.setAmount(amount);
			}
			else 
			{	
				String overrideAmountType = getComplexAttributeValue(qCustomerActivitiesInfo.getQCustomerActivityList()[i].getDynamicAttributeList(), OVERRIDE_AMOUNT_TYPE)[0];
				if (overrideAmountType.equals(OVERRIDE_AMOUNT_TYPE_NONE))
				{
					//No Override
					qCETInfo.setAmount(amount);
				}		
				else if (overrideAmountType.equals(OVERRIDE_AMOUNT_TYPE_FIX_AMOUNT))
				{
					//Fix Amount Override
					String[] overrideAmountValue = getComplexAttributeValue(qCustomerActivitiesInfo.getQCustomerActivityList()[i].getDynamicAttributeList(), OVERRIDE_AMOUNT);
					if (overrideAmountValue != null)
					{
						// Double.parseDouble throws NumberFormatException for a non-numeric first
						// value, and nothing here catches it, so it leaves getQuote.
						double overrideAmount =  Double.parseDouble(overrideAmountValue[0]);
						qCETInfo.setAmount(overrideAmount);
					}
				}
			}
			// Every charge takes its currency from the global parameters, which the validation at
			// the start guarantees are present.
			qCETInfo.setAmountCurrency(qCustomerGlobalParamsInfo.getCustomerOfferCurrency());

			// The five slots hold at most four entries: original amount and allowed override type,
			// plus the product ID and a description when a product ID is supplied. Slots that are
			// not filled stay null.
			ComplexAttributeInfo[] attributeInfo = new ComplexAttributeInfo[5];
			// dynamicIndex starts at -1 and is pre-incremented on each add, so entries fill
			// positions 0, 1, 2 and so on in call order, without gaps.
			int dynamicIndex = -1;
			// The reported original amount is the cached price, never an override applied above.
			String origAmount = amount.toString();
			addComplexAttributeInfo(attributeInfo, ++dynamicIndex, ORIGINAL_AMOUNT, origAmount);
			// Any cached type other than N or O is reported as W.
			if (overrideType.equals(ALLOWED_OVERRIDE_TYPE_NONE))
				addComplexAttributeInfo(attributeInfo, ++dynamicIndex,ALLOWED_OVERRIDE_TYPE, ALLOWED_OVERRIDE_TYPE_NONE);
			else if (overrideType.equals(ALLOWED_OVERRIDE_TYPE_OVERRIDE))
				addComplexAttributeInfo(attributeInfo, ++dynamicIndex, ALLOWED_OVERRIDE_TYPE, ALLOWED_OVERRIDE_TYPE_OVERRIDE);
			else
				addComplexAttributeInfo(attributeInfo, ++dynamicIndex,ALLOWED_OVERRIDE_TYPE, ALLOWED_OVERRIDE_TYPE_WAIVE);
	
			String[] assignedProductIDValue = new String[1];
			assignedProductIDValue = getComplexAttributeValue(qCustomerActivitiesInfo.getQCustomerActivityList()[i].getDynamicAttributeList(), ASSIGNED_PRODUCT_ID);
			// Product entries are added only when the attribute exists with a non-null first
			// value; an ID of "0" gets the context charge description, and any other ID gets the
			// charge-code description.
			if (assignedProductIDValue != null && assignedProductIDValue[0] != null){
				addComplexAttributeInfo(attributeInfo, ++dynamicIndex, ASSIGNED_PRODUCT_ID, assignedProductIDValue[0]);
			
				if(assignedProductIDValue[0].equals("0"))
					addComplexAttributeInfo(attributeInfo, ++dynamicIndex,CHARGE_DESCRIPTION, "Context OC Charge");
				else
					addComplexAttributeInfo(attributeInfo, ++dynamicIndex,CHARGE_DESCRIPTION, "OC Charge  from ChargeCode");
			}
			qCETInfo.setDynamicAttributeList(attributeInfo);
			qCETInfo.completeNotAssignedData();
	
			// Assign the created structure in the list.
			qCetList[i] = qCETInfo;		
		}

		// The event holds one charge per activity, in request order.
		qEvent.setQCetList(qCetList);
		qEvent.completeNotAssignedData();
		//End -Event Charges POC .


		//Start-Price Plan Charges POC .
		// Create the return response object.
		quoteResponse[0] =new QQuoteResponseInfo();
		quoteResponse[0].setQEventInfo(qEvent);
	 
		// A null offer list gives an empty customer offers array in slot 1.
		int MAX_OFFERS = (qOfferInfoList != null ? qOfferInfoList.length : 0);
	
		List<mellano.bl3g.datatypes.QCustomerOfferInfo> qCustomerOffers = new ArrayList<mellano.bl3g.datatypes.QCustomerOfferInfo>(); // List to insert all charges and put as the return value of this QQuoteResponseInfo
																	  // at the end of run (so we don't allocate memory that is not going to be used).
	
		for(int offerIndex = 0; offerIndex < MAX_OFFERS; ++offerIndex)
		{
			boolean isSuspended = false;
			QCustomerOfferInfo qCustomerOfferInfo = new QCustomerOfferInfo();
			qCustomerOfferInfo.setUnAssignedAll();
	
			// Only the first value is compared, and the comparison is case-sensitive, so "yes"
			// does not count as suspended.
			String[] isSuspendedArray = getComplexAttributeValue(qOfferInfoList[offerIndex].getOfferCustomerParameterList(), IS_SUSPENDED);
			if (isSuspendedArray != null && isSuspendedArray[0].equals("Yes")){
				isSuspended = true;
			}
			
			// Calculate Offer Charges.
			// Get the required offer values from offers DB
			int actionId = qOfferInfoList[offerIndex].getOfferActivityId();
			// This one offer ID drives every price lookup below, the allowed override type and,
			// for added offers, the recurring frequency.
			long offerId = qOfferInfoList[offerIndex].getOfferId();
	
			//The OC Charge under the New Price Plan
			double priceForAdd = QuotationServicesHelper.getOfferPriceForAdd(offerId, isSuspended);
			//The OC Charge under the Existing Price Plan
			double priceForCurrent = QuotationServicesHelper.getOfferPriceForCurrent(offerId, isSuspended);
			// The RC Charge under the New Price Plan
			double rcPriceForAdd = QuotationServicesHelper.getOfferRcPriceForAdd(offerId, isSuspended);
			// The RC Charge under the Existing Price Plan
			double rcPriceForCurrent = QuotationServicesHelper.getOfferRcPriceForCurrent(offerId, isSuspended);
			//The termination fee for removing a Price Plan
			double priceForRemove = QuotationServicesHelper.getOfferPriceForRemove(offerId);

			
			// Depends only on the offer ID, not on the action; the add, current and remove
			// one-time charges all report it.
			String allowedOverrideType = getAllowedOverrideType(offerId);
			// Both counts are fixed at 1, so each added or current offer gets exactly one one-time
			// charge and one recurring record, and the count checks below always pass.
			int ocChargesNumber = 1;
			int rcChargesNumber = 1;

			//Add Price Plan
			if (actionId == ADD_OFFER)
			{
				// Create the OC Charge for the OC Chargess List in the QCETInfo structure.
				if(ocChargesNumber > 0)
				{
					// The one-time charge for an added offer uses priceForAdd, with the same
					// absent, N and F override rules as activity charges, read from the offer
					// activity list.
					mellano.bl3g.datatypes.QCETInfo[] qCetListPricePlan = new mellano.bl3g.datatypes.QCETInfo[ocChargesNumber];
					for (int j = 0; j < ocChargesNumber; j++)
					{
						QCETInfo qCETInfo = new QCETInfo();
						qCETInfo.setUnAssignedAll();
						qCETInfo.setRevenueCode(CHARGE_TYPE_ONETIME);// Since this particular offer is an OC charge.
						String overrideAmountType = null;
						if (getComplexAttributeValue(qOfferInfoList[offerIndex].getOfferActivityList(), OVERRIDE_AMOUNT_TYPE) == null)
						{
							//Override amount type is not filled by Convergent. 
							//Thus we assume No Override allowed.
							qCETInfo.setAmount(priceForAdd);
						}
						else 
						{	
							overrideAmountType = getComplexAttributeValue(qOfferInfoList[offerIndex].getOfferActivityList(), OVERRIDE_AMOUNT_TYPE)[0];
							if (overrideAmountType.equals(OVERRIDE_AMOUNT_TYPE_NONE))
							{
								//No Override
								qCETInfo.setAmount(priceForAdd);
							}		
							else if (overrideAmountType.equals(OVERRIDE_AMOUNT_TYPE_FIX_AMOUNT))
							{
								//Fix Amount Override
								String[] overrideAmountValue = getComplexAttributeValue(qOfferInfoList[offerIndex].getOfferActivityList(), OVERRIDE_AMOUNT);
								if (overrideAmountValue != null)
								{
									double overrideAmount =  Double.parseDouble(overrideAmountValue[0]);
									qCETInfo.setAmount(overrideAmount);
								}
							}
						}
	
						qCETInfo.setAmountCurrency(qCustomerGlobalParamsInfo.getCustomerOfferCurrency());
	
						// Three of the four slots are filled: original amount, allowed override
						// type and description.
						ComplexAttributeInfo[] attributeInfo = new ComplexAttributeInfo[4];
						String desc = null;
						int dynamicIndex = -1;
						// The original amount is always the catalog add price, whatever override
						// was charged.
						addComplexAttributeInfo(attributeInfo, ++dynamicIndex, ORIGINAL_AMOUNT, String.valueOf(priceForAdd));
						addComplexAttributeInfo(attributeInfo, ++dynamicIndex, ALLOWED_OVERRIDE_TYPE, allowedOverrideType);
						if (isSuspended)
							desc = "New OC Charge under suspended Price Plan";
						else
							desc = "New OC Charge under Price Plan";
						addComplexAttributeInfo(attributeInfo, ++dynamicIndex, CHARGE_DESCRIPTION, desc);
						
						qCETInfo.setDynamicAttributeList(attributeInfo);
						qCETInfo.completeNotAssignedData();
	
						// Assign the created structure in the list.
						qCetListPricePlan[j] = qCETInfo;
					}
					qCustomerOfferInfo.setQCetList(qCetListPricePlan);
				}
				//ManageRecurringCharges				
				if (rcChargesNumber > 0){
					// Recurring charges are external records priced through their base rate; their
					// override attributes come from the offer customer parameter list under the RC
					// names, not from the activity list.
					mellano.bl3g.datatypes.QExternalRecordInfo[] qExternalRecordInfo = new mellano.bl3g.datatypes.QExternalRecordInfo[rcChargesNumber];
					String descrc = null;
					for (int j = 0; j < rcChargesNumber; j++){
						QExternalRecordInfo qExternalRecord= new QExternalRecordInfo();
						qExternalRecord.setUnAssignedAll();	
						qExternalRecord.setAmountCurrency(qCustomerGlobalParamsInfo.getCustomerOfferCurrency());
						ComplexAttributeInfo[] attributeInfo = new ComplexAttributeInfo[3];			
						int dynamicIndex = -1;
						// Recurring records report N as the allowed override type whatever
						// getAllowedOverrideType returns.
						addComplexAttributeInfo(attributeInfo, ++dynamicIndex,ALLOWED_OVERRIDE_TYPE, ALLOWED_OVERRIDE_TYPE_NONE);
						addComplexAttributeInfo(attributeInfo, ++dynamicIndex, ORIGINAL_AMOUNT,String.valueOf(rcPriceForAdd));
						if (isSuspended)
							descrc = "New RC Charge under suspended Price Plan";
						else
							descrc = "New RC Charge under Price Plan";			
						addComplexAttributeInfo(attributeInfo, ++dynamicIndex, CHARGE_DESCRIPTION, descrc);
						qExternalRecord.setDynamicAttributeList(attributeInfo);
						
						// Absent or N uses rcPriceForAdd as the base rate, and F uses the parsed
						// RC override amount, with the same parse failure as above.
						if (getComplexAttributeValue(qOfferInfoList[offerIndex].getOfferCustomerParameterList(), RC_OVERRIDE_AMOUNT_TYPE) == null)
						{
							//RC Override amount type is not filled by Convergent. 
							//Thus we assume No Override allowed.
							qExternalRecord.setBaseRate (rcPriceForAdd);
						}
						else 
						{	
							String overrideAmountType = getComplexAttributeValue(qOfferInfoList[offerIndex].getOfferCustomerParameterList(), RC_OVERRIDE_AMOUNT_TYPE)[0];
							if (overrideAmountType.equals(OVERRIDE_AMOUNT_TYPE_NONE))
							{
								//No Override
								qExternalRecord.setBaseRate(rcPriceForAdd);
							}		
							else if (overrideAmountType.equals(OVERRIDE_AMOUNT_TYPE_FIX_AMOUNT))
							{
								//Fix Amount Override
								String[] overrideAmountValue = getComplexAttributeValue(qOfferInfoList[offerIndex].getOfferCustomerParameterList(), RC_OVERRIDE_AMOUNT);
								if (overrideAmountValue != null)
								{
									double overrideAmount =  Double.parseDouble(overrideAmountValue[0]);
									qExternalRecord.setBaseRate(overrideAmount);
								}
							}
						}
						// Frequency depends on the offer id.
						if (qOfferInfoList[offerIndex].getOfferId() == 32310 || qOfferInfoList[offerIndex].getOfferId() == 32518){
							qExternalRecord.setFrequency((byte) 68);
							qExternalRecord.setFrequencyMultiplier((short)2);
						}
						else if (qOfferInfoList[offerIndex].getOfferId() == 32074 || qOfferInfoList[offerIndex].getOfferId() == 32396){
							qExternalRecord.setFrequency((byte) 87);
							qExternalRecord.setFrequencyMultiplier((short)2);
						}
						else{
							qExternalRecord.setFrequency((byte) 77);
							qExternalRecord.setFrequencyMultiplier((short)1);
						}
						
						qExternalRecord.completeNotAssignedData();
						qExternalRecordInfo[j] = qExternalRecord;
					}
					qCustomerOfferInfo.setQExternalRecordList(qExternalRecordInfo);
				}
			}
	
			//Remove Price Plan
			else if (actionId == REMOVE_OFFER)
			{
				String changeType = null;
				//If changeType is NULL -> then remove price plan.
				// If changeType is RMEXT-> Remove external price plan (does not get th termination fee), 
				// and this case should not be taken into account in the imagination project.
				if (getComplexAttributeValue(qOfferInfoList[offerIndex].getOfferActivityList(), CHANGE_TYPE) != null)
				{
					changeType = getComplexAttributeValue(qOfferInfoList[offerIndex].getOfferActivityList(), CHANGE_TYPE)[0];
				} 
				
				// Because continue bypasses the code at the end of the loop, no ID or instance is
				// set for the offer, and slot 1 can hold fewer offers than the request.
				if (changeType!= null)
				{
					//Remove external price plan, and thus, does not get the termination fee.
					//The offer is left out of the response.
					continue;
				}			
				else 
				{
					//Remove price plan and get termination fee.
					mellano.bl3g.datatypes.QCETInfo[] qCetListPricePlan = new mellano.bl3g.datatypes.QCETInfo[1];
					// The termination fee is charged at priceForRemove with no override handling,
					// unlike the add and current charges.
					QCETInfo qCETInfoRemove = new QCETInfo();
					qCETInfoRemove.setUnAssignedAll();
					qCETInfoRemove.setRevenueCode(CHARGE_TYPE_ONETIME);// Since this particular offer is an OC charge.
					qCETInfoRemove.setAmount(priceForRemove);
					qCETInfoRemove.setAmountCurrency(qCustomerGlobalParamsInfo.getCustomerOfferCurrency());
	
					// All three slots are filled: original amount, allowed override type and the
					// fixed description.
					ComplexAttributeInfo[] dynamicAttribute = new ComplexAttributeInfo[3];
	
					int dynamicIndex = -1;
					addComplexAttributeInfo(dynamicAttribute, ++dynamicIndex, ORIGINAL_AMOUNT, String.valueOf(priceForRemove));
					addComplexAttributeInfo(dynamicAttribute, ++dynamicIndex, ALLOWED_OVERRIDE_TYPE,allowedOverrideType);
					addComplexAttributeInfo(dynamicAttribute, ++dynamicIndex, CHARGE_DESCRIPTION, "termination fee");
					
					qCETInfoRemove.setDynamicAttributeList(dynamicAttribute);
					qCETInfoRemove.completeNotAssignedData();
	
					// Assign the created structure in the list.
					qCetListPricePlan[0] = qCETInfoRemove;
					qCustomerOfferInfo.setQCetList(qCetListPricePlan);
				}
			}
			//Show Existing Price Plan
			else if (actionId == CURRENT_OFFER)
			{
				// Current offers mirror the add branch using the current prices, but their
				// recurring record always uses frequency code 77 with multiplier 1, whatever the
				// offer ID.
				if(ocChargesNumber > 0)
				{
					mellano.bl3g.datatypes.QCETInfo[] qCetListPricePlan = new mellano.bl3g.datatypes.QCETInfo[ocChargesNumber];
					for (int j = 0; j < ocChargesNumber; j++)
					{
						QCETInfo qCETInfo = new QCETInfo();
						qCETInfo.setUnAssignedAll();
						qCETInfo.setRevenueCode(CHARGE_TYPE_ONETIME);// Since this particular offer is an OC charge.
						String overrideAmountType = null;
						if (getComplexAttributeValue(qOfferInfoList[offerIndex].getOfferActivityList(), OVERRIDE_AMOUNT_TYPE) == null)
						{
							//Override amount type is not filled by Convergent. 
							//Thus we assume No Override allowed.
							qCETInfo.setAmount(priceForCurrent);
						}
						else 
						{	
							overrideAmountType = getComplexAttributeValue(qOfferInfoList[offerIndex].getOfferActivityList(), OVERRIDE_AMOUNT_TYPE)[0];
							if (overrideAmountType.equals(OVERRIDE_AMOUNT_TYPE_NONE))
							{
								//No Override
								qCETInfo.setAmount(priceForCurrent);
							}		
							else if (overrideAmountType.equals(OVERRIDE_AMOUNT_TYPE_FIX_AMOUNT))
							{
								//Fix Amount Override
								String[] overrideAmountValue = getComplexAttributeValue(qOfferInfoList[offerIndex].getOfferActivityList(), OVERRIDE_AMOUNT);
								if (overrideAmountValue != null)
								{
									double overrideAmount =  Double.parseDouble(overrideAmountValue[0]);
									qCETInfo.setAmount(overrideAmount);
								}
							}
						}
						qCETInfo.setAmountCurrency(qCustomerGlobalParamsInfo.getCustomerOfferCurrency());
	
						// All three slots are filled: original amount, allowed override type and
						// description.
						ComplexAttributeInfo[] attributeInfo = new ComplexAttributeInfo[3];
						String descEx = null;
						int dynamicIndex = -1;
						addComplexAttributeInfo(attributeInfo, ++dynamicIndex, ORIGINAL_AMOUNT, String.valueOf(priceForCurrent));
						addComplexAttributeInfo(attributeInfo, ++dynamicIndex, ALLOWED_OVERRIDE_TYPE, allowedOverrideType);
						if (isSuspended)
							descEx = "OC Charge under suspended Existing Price Plan";
						else
							descEx = "OC Charge under Existing Price Plan";			
						addComplexAttributeInfo(attributeInfo, ++dynamicIndex, CHARGE_DESCRIPTION, descEx);
						
						qCETInfo.setDynamicAttributeList(attributeInfo);
						qCETInfo.completeNotAssignedData();
	
						// Assign the created structure in the list.
						qCetListPricePlan[j] = qCETInfo;
					}
					qCustomerOfferInfo.setQCetList(qCetListPricePlan);
				}
				//ManageRecurringCharges
				if (rcChargesNumber > 0){
					mellano.bl3g.datatypes.QExternalRecordInfo[] qExternalRecordInfo = new mellano.bl3g.datatypes.QExternalRecordInfo[rcChargesNumber];
					for (int j = 0; j < rcChargesNumber; j++){
						QExternalRecordInfo qExternalRecordExisting = new QExternalRecordInfo();
						qExternalRecordExisting.setUnAssignedAll();
						qExternalRecordExisting.setAmountCurrency(qCustomerGlobalParamsInfo.getCustomerOfferCurrency());				
						ComplexAttributeInfo[] attributeInfo = new ComplexAttributeInfo[3];			
						String descrcEx = null;
						int dynamicIndex = -1;
						addComplexAttributeInfo(attributeInfo, ++dynamicIndex,ALLOWED_OVERRIDE_TYPE, ALLOWED_OVERRIDE_TYPE_NONE);
						addComplexAttributeInfo(attributeInfo, ++dynamicIndex, ORIGINAL_AMOUNT,String.valueOf(rcPriceForCurrent));
						if (isSuspended)
							descrcEx = "RC Charge under suspended Existing Price Plan";
						else
							descrcEx = "RC Charge under Existing Price Plan";				
						addComplexAttributeInfo(attributeInfo, ++dynamicIndex, CHARGE_DESCRIPTION, descrcEx);
						qExternalRecordExisting.setDynamicAttributeList(attributeInfo);
						
						// The recurring base rate follows the same RC override rules as the add
						// branch, with rcPriceForCurrent as the default.
						if (getComplexAttributeValue(qOfferInfoList[offerIndex].getOfferCustomerParameterList(), RC_OVERRIDE_AMOUNT_TYPE) == null)
						{
							//RC Override amount type is not filled by Convergent. 
							//Thus we assume No Override allowed.
							qExternalRecordExisting.setBaseRate (rcPriceForCurrent);
						}
						else 
						{	
							String overrideAmountType = getComplexAttributeValue(qOfferInfoList[offerIndex].getOfferCustomerParameterList(), RC_OVERRIDE_AMOUNT_TYPE)[0];
							if (overrideAmountType.equals(OVERRIDE_AMOUNT_TYPE_NONE))
							{
								//No Override
								qExternalRecordExisting.setBaseRate(rcPriceForCurrent);
							}		
							else if (overrideAmountType.equals(OVERRIDE_AMOUNT_TYPE_FIX_AMOUNT))
							{
								// An F type with no RC override amount attribute leaves the base
								// rate unset by this block.
								String[] complexAttribute = getComplexAttributeValue(qOfferInfoList[offerIndex].getOfferCustomerParameterList(), RC_OVERRIDE_AMOUNT);
								if (complexAttribute != null)
								{
								//Fix Amount Override
									double overrideAmount =  Double.parseDouble(complexAttribute[0]);
									qExternalRecordExisting.setBaseRate(overrideAmount);
								}
							}
						}
							qExternalRecordExisting.setFrequency((byte) 77);
							qExternalRecordExisting.setFrequencyMultiplier((short) 1);				
						qExternalRecordExisting.completeNotAssignedData();
						qExternalRecordInfo[j] = qExternalRecordExisting;
					}
					qCustomerOfferInfo.setQExternalRecordList(qExternalRecordInfo);
				}
			}
	
			// Assign the manufactured structure in the return response.
			qCustomerOfferInfo.setOfferId(qOfferInfoList[offerIndex].getOfferId());
			// Every offer except a skipped removal reaches this point; offers are returned in
			// request order, with their ID and instance copied from the request.
			qCustomerOfferInfo.setOfferInsance(qOfferInfoList[offerIndex].getOfferInstance());
			qCustomerOfferInfo.completeNotAssignedData();
			qCustomerOffers.add(qCustomerOfferInfo);
		}
	
		// Assign the return values.
		mellano.bl3g.datatypes.QCustomerOfferInfo[] qCustomerOffersList = new mellano.bl3g.datatypes.QCustomerOfferInfo[qCustomerOffers.size()];
	
		// toArray fills the pre-sized array in list order.
		qCustomerOffers.toArray(qCustomerOffersList);

		quoteResponse[1] = new QQuoteResponseInfo();
		quoteResponse[1].setUnAssignedAll();
		quoteResponse[1].setQCustomerOffersList(qCustomerOffersList);
		quoteResponse[1].completeNotAssignedData();
		//End-Price Plan Charges POC .
	
		return quoteResponse;
	}

	//POC
	public void orderChargeRequest(QHeaderInfo qHeaderInfo, CROfferInfo[] crOfferInfoList, CRCustomerActivitiesInfo crCustomerActivitiesInfo, CRCustomerGlobalParamsInfo crCustomerGlobalParamsInfo) throws BillingException
	{
		// Validates only, after pushing the session context: the header, activities and global
		// parameters are mandatory, and the offer list is optional. A missing mandatory argument
		// is printed and raised as BillingException wrapping an empty Throwable, while data check
		// failures are only printed. Nothing is stored or returned.
		try {
			pushEpiSessionContext();
		} catch (EpiSessionNotActiveException e) {
			throw new BillingException(e);
		} catch (InvalidSessionIdException e) {
			throw new BillingException(e);
		}
		
		// Checks run in a fixed order: header, then offers, then activities. The global parameters
		// are checked only inside the activities branch, so a null activities object is reported
		// before a null global parameters object.
		if (qHeaderInfo != null)
		{
			checkQHeaderInfo(qHeaderInfo, "orderChargeRequest");
			if (crOfferInfoList != null) {
			checkCROfferInfo(crOfferInfoList, "orderChargeRequest");
			}
			if (crCustomerActivitiesInfo != null)  {
			checkCRCustomerActivitiesInfo(crCustomerActivitiesInfo, "orderChargeRequest");
			if (crCustomerGlobalParamsInfo != null) {
				checkCRCustomerGlobalParamsInfo(crCustomerGlobalParamsInfo, "orderChargeRequest");
			}
			else
			{
				System.out.println("orderChargeRequest: Mandatory parameter CRCustomerGlobalParamsInfo is null");
				throw new BillingException(new Throwable());
			}
		}
			else
			{
				System.out.println("orderChargeRequest: Mandatory parameter CRCustomerActivitiesInfo is null");
				throw new BillingException(new Throwable());
			}
		}
		else
		{
			System.out.println("orderChargeRequest: Mandatory parameter QHeaderInfo is null");
			throw new BillingException(new Throwable());
		}
	}
	
	/**
	 * Draws a fraction in [0, 1) and passes it with the multiplier 100 to the helper's round; the
	 * result becomes the cached price for a new activity code.
	 */
	private double getAmount()
	{
		return QuotationServicesHelper.round(rand.nextDouble(), BD_MULTI);
	}
	
	/**
	 * Writes a new attribute at position, with the value wrapped in a one-element array, replacing
	 * anything already there. position must be below the array length, or an
	 * ArrayIndexOutOfBoundsException is thrown, so each caller sizes its array for the number of
	 * adds it makes.
	 */
	private void addComplexAttributeInfo(ComplexAttributeInfo[] array, int position, String name, String value){
		String[] attributeValue = new String[1];
		array[position] = new ComplexAttributeInfo();
		array[position].setUnAssignedAll();
		array[position].setAttributeName(name);
		attributeValue[0] = value;
		array[position].setAttributeValue(attributeValue);
	}

	/**
	 * The header and global parameters are mandatory, while the offer list and activities are
	 * optional. A null mandatory argument is printed and throws BillingException, and the data
	 * checks of present arguments go to checkQHeaderInfo and QuotationServicesHelper. Returns true
	 * or throws.
	 */
	private boolean isGetQuoteParamsValid(QHeaderInfo qHeaderInfo, QOfferInfo[] qOfferInfoList, QCustomerActivitiesInfo qCustomerActivitiesInfo, QCustomerGlobalParamsInfo qCustomerGlobalParamsInfo) throws BillingException
	{
		if(qHeaderInfo != null) 
		{
			checkQHeaderInfo(qHeaderInfo, "getQuote");

			if(qOfferInfoList != null) 			
				QuotationServicesHelper.checkQOfferInfo(qOfferInfoList, "getQuote");

			// Customer Activities List might be null.
			if(qCustomerActivitiesInfo != null) 
				QuotationServicesHelper.checkQCustomerActivitiesInfo(qCustomerActivitiesInfo, "getQuote");

			if(qCustomerGlobalParamsInfo != null) 
			{
				QuotationServicesHelper.checkQCustomerGlobalParamsInfo(qCustomerGlobalParamsInfo, "getQuote");
				return true;
			}
			else 
			{
				System.out.println("getQuote: Mandatory parameter QCustomerGlobalParamsInfo is null");
				throw new BillingException(new Throwable());
			}
		}
		else 
		{
			System.out.println("getQuote: Mandatory parameter QHeaderInfo is null");
			throw new BillingException(new Throwable());
		}
	}
	
	/**
	 * Maps the offer ID's last decimal digit to an allowed override type: 0 to 2 give W, 3 to 7
	 * give O, and 8 or 9 give N. Example: 32518 % 10 is 8, giving N, and 32074 % 10 is 4, giving
	 * O. A negative ID leaves a negative remainder that matches no case, so the W default is kept.
	 */
	private String getAllowedOverrideType(long offerID){
		String allowedOverrideType = ALLOWED_OVERRIDE_TYPE_WAIVE;
		int offerIdRange;
		offerIdRange = (int)(offerID % 10);
		switch (offerIdRange) {
		case 0: 
		case 1: 
		case 2:
			allowedOverrideType = ALLOWED_OVERRIDE_TYPE_WAIVE;			
			 break;
		case 3: 
		case 4: 
		case 5:
 		case 6:
		case 7:
			allowedOverrideType = ALLOWED_OVERRIDE_TYPE_OVERRIDE;
			break;
		case 8:
		case 9:
			allowedOverrideType = ALLOWED_OVERRIDE_TYPE_NONE;
			break;
		}
		return allowedOverrideType;
	}

  	/**
  	 * Container lifecycle callbacks; the bean holds nothing to set up or release in them, so all
  	 * four are empty.
  	 */
  	public void ejbCreate()
	{		
	}
 
	public void ejbActivate()
	{
	}
 
	public void ejbPassivate()
	{
	}

	public void ejbRemove()
	{
	}
}
