/*
 * Turns order entities (price plans, charges, deposits, billing info) into the billing system's
 * attribute arrays and customer-activity records. Each create method rebuilds one group of
 * instance fields: the flat Attribute arrays and their AttributeMultipleVal counterparts. The
 * BillingMapping_* data maps then read this object as their source, so the fields hold only the
 * result of the most recent call, and calls on one instance must not interleave. Attributes with
 * an index in group go through AttributeMultipleParamContainer into the multi-value arrays. All
 * other attributes stay flat, are filtered by the pricing flag, and are then extended with
 * override, quantity, suspend, sales-channel and hook attributes. Deposits are appended to the
 * quotation list built from charges, so the charge method must run first.
 */
package mellano.oms.billingconnector;

import mellano.bl3g.datatypes.CRCustomerActivityInfo;
import mellano.bl3g.datatypes.QCustomerActivityInfo;
import mellano.core.mapping.Mappable;
import mellano.core.mapping.ValueMapFilter;
import mellano.epi.datamanager.DataMap;
import mellano.epi.datamanager.DataMapException;
import mellano.epi.datamanager.Direction;
import mellano.epi.error.ReadOnlyAttributeException;
import mellano.epi.util.TypedCollection;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.BillingParameterLevelTP;
import mellano.oms.infra.domains.ChargeCodeTypeTP;
import mellano.oms.infra.domains.ChargePaymentTypeTP;
import mellano.oms.infra.domains.OverrideAmountTypeTP;
import mellano.oms.infra.domains.OverrideReasonTP;
import mellano.oms.omsinterface.Attribute;
import mellano.oms.omsinterface.BillingInfo;
import mellano.oms.omsinterface.ChargeInfo;
import mellano.oms.omsinterface.CreditInfo;
import mellano.oms.omsinterface.Customer;
import mellano.oms.omsinterface.Deposit;
import mellano.oms.omsinterface.OrderAction;
import mellano.oms.omsinterface.PricePlan;
import mellano.oms.omsinterface.Subscriber;
import mellano.oms.omsinterface.SubscriptionGroup;
import mellano.oms.osmediation.InterfaceFilter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Each instance is passed as the source object to the BillingMapping_* data maps, so whatever its
 * fields hold at that moment is what gets mapped into the activity record.
 */
public class BillingMapping implements ValueMapFilter, Mappable {

   /**
    * Supplies getIsPricing per catalog ID, which decides which flat attributes survive the filters
    * and which flag grouped attributes carry into the container.
    */
   private ABPServices abpServices = null;
   /**
    * Used as the override amount, together with the FixAmount type, for one-time charges paid
    * immediately, so those charges are overridden to 0.
    */
   private static final String OVERRIDE_AMOUNT_FOR_IC = "0";

   /**
    * Multi-value results of the last offer build and the last charge or deposit build; each create
    * method always assigns an array, possibly of length 0.
    */
   private AttributeMultipleVal[] offerCustomerParameterListMultiVal;
	private AttributeMultipleVal[] dynamicAttributeListChargeInfoMultiVal;

	public BillingMapping(ABPServices conn) {
		super();
      this.abpServices = conn;
	}

	public AttributeMultipleVal[] getOfferCustomerParameterListMultiVal(){
		return offerCustomerParameterListMultiVal;
	}

	public void setOfferCustomerParameterListMultiVal(AttributeMultipleVal[] offerCustomerParameterListMultiVal){
		this.offerCustomerParameterListMultiVal = offerCustomerParameterListMultiVal;
	}

	public AttributeMultipleVal[] getDynamicAttributeListChargeInfoMultiVal(){
		return dynamicAttributeListChargeInfoMultiVal;
	}

	public void setDynamicAttributeListChargeInfoMultiVal(AttributeMultipleVal[] dynamicAttributeListChargeInfoMultiVal){
		this.dynamicAttributeListChargeInfoMultiVal = dynamicAttributeListChargeInfoMultiVal;
	}

	/**
	 * Level codes stamped on generated attributes; in the shared list an SH-level name also
	 * suppresses later flat attributes with the same name.
	 */
	public static final String CO_LEVEL = BillingParameterLevelTP.CO.getCode();
	public static final String SH_LEVEL = BillingParameterLevelTP.SH.getCode();

	private byte serviceReceiverType;

	private Attribute[] offerCustomerParameterList;
	private Attribute[] dynamicAttributeListChargeInfo;
	private Attribute[] dynamicAttributeListShared;
	protected AttributeMultipleVal[] dynamicAttributeListSharedMultiVal;

	private long subscriberID;
	private String activityOrigin;
	private QCustomerActivityInfo[] qCustomerActivityInfoList;
	private CRCustomerActivityInfo[] CRCustomerActivityInfoList;
   private ChargeInfo[] customerActivityChargeInfoList;

	public String getCO_LEVEL() {
		return CO_LEVEL;
	}

	/**
	 * The level constants are exposed through accessors but may not be written; any attempt to set
	 * them throws.
	 */
	public void setCO_LEVEL(String val) throws ReadOnlyAttributeException {
		throw new ReadOnlyAttributeException(BillingMapping.class, "CO_LEVEL");
	}

	public String getSH_LEVEL() {
		return SH_LEVEL;
	}

	public void setSH_LEVEL(String val) throws ReadOnlyAttributeException {
		throw new ReadOnlyAttributeException(BillingMapping.class, "SH_LEVEL");

	}
	/**
	 * Holds a raw byte code rather than an enum; the SubscriptionGroup overload below is the only
	 * place that picks a value.
	 */
	public byte getserviceReceiverType() {
		return this.serviceReceiverType;
	}

	public void setserviceReceiverType(byte serviceReceiverType) {
		this.serviceReceiverType = serviceReceiverType;
	}

	/**
	 * Chooses 'U' when a subscription group is given and 'S' when it is null; the choice rests
	 * only on null versus non-null.
	 */
	public void setserviceReceiverType(SubscriptionGroup subscriptionGroup) {
		if (subscriptionGroup != null) {
			setserviceReceiverType((byte) 'U');
		} else {
			setserviceReceiverType((byte) 'S');
		}

	}

    public void setabpServices(ABPServices conn) {
		this.abpServices = conn;
	}

    public ABPServices getabpServices() {
		return this.abpServices;
	}

	public Attribute[] getofferCustomerParameterList() {
		return this.offerCustomerParameterList;
	}

	public void setofferCustomerParameterList(Attribute[] val) {
		this.offerCustomerParameterList = val;
	}

	public Attribute[] getdynamicAttributeListChargeInfo() {
		return this.dynamicAttributeListChargeInfo;
	}

	public void setdynamicAttributeListChargeInfo(Attribute[] val) {
		this.dynamicAttributeListChargeInfo = val;
	}

	public AttributeMultipleVal[] getDynamicAttributeListSharedMultiVal(){
		return dynamicAttributeListSharedMultiVal;
	}

	public void setDynamicAttributeListSharedMultiVal(AttributeMultipleVal[] dynamicAttributeListSharedMultiVal){
		this.dynamicAttributeListSharedMultiVal = dynamicAttributeListSharedMultiVal;
	}

	public Attribute[] getdynamicAttributeListShared() {
		return this.dynamicAttributeListShared;
	}

	public void setdynamicAttributeListShared(Attribute[] val) {
		this.dynamicAttributeListShared = val;
	}

	public long getsubscriberID() {
		return this.subscriberID;
	}

	public void setsubscriberID(long val) {
		this.subscriberID = val;
	}

	public String getactivityOrigin() {
		return this.activityOrigin;
	}

	/**
	 * The public setter refuses writes, so activityOrigin can only change through
	 * setactivityOriginVal below.
	 */
	public void setactivityOrigin(String val) throws ReadOnlyAttributeException {
		throw new ReadOnlyAttributeException(getClass(), "activityOrigin");
	}
	
	public void setactivityOriginVal(String val) {
		this.activityOrigin = val;
	}
	
	public QCustomerActivityInfo[] getqCustomerActivityInfoList() {
		return this.qCustomerActivityInfoList;
	}

	public void setqCustomerActivityInfoList(QCustomerActivityInfo[] val) {
		this.qCustomerActivityInfoList = val;
	}

	public CRCustomerActivityInfo[] getCRCustomerActivityInfoList() {
		return this.CRCustomerActivityInfoList;
	}

	public void setCRCustomerActivityInfoList(CRCustomerActivityInfo[] val) {
		this.CRCustomerActivityInfoList = val;
	}

	public ChargeInfo[] getCustomerActivityChargeInfoList() {
		return this.customerActivityChargeInfoList;
	}

	public void setCustomerActivityChargeInfoList(ChargeInfo[] val) {
		this.customerActivityChargeInfoList = val;
	}

	/**
	 * Rebuilds offerCustomerParameterList and offerCustomerParameterListMultiVal for one price
	 * plan. Grouped attributes move into the container; the remaining flat ones are kept only if
	 * they are pricing attributes. After that the recurring override, quantity, suspend,
	 * sales-channel and hook attributes are appended.
	 */
	protected void createOfferCustomerParamterList(PricePlan pp, Subscriber subscriber, Customer customer, BillingInfo billingInfo,OrderAction orderAction, boolean isQuote) {
	   Attribute attribute;
	   ChargeInfo charge;
		TypedCollection attributes = pp.getAttribute();
		TypedCollection chargeInfos = pp.getChargeInfo();
		ChargeInfo RCcharge = null;
		List<Attribute> attributesList = new ArrayList<Attribute>();
		// Cleared first so that a plan producing no flat attributes leaves null, not the previous
		// plan's array.
		setofferCustomerParameterList(null);
		// Works on a copy, so the iterator removals below never touch the price plan's own
		// collection.
		attributesList.addAll(attributes);
		AttributeMultipleParamContainer container =new AttributeMultipleParamContainer();
		for(Iterator it = attributesList.iterator(); it.hasNext();){
		    attribute = (Attribute) it.next();
            if (attribute.getindexInGroup() != null) {
				// Grouped attributes carry their own pricing flag into the container; no
				// customer-level name set is passed here, unlike the shared build.
				container.addAttribute(attribute, null,abpServices.getIsPricing(attribute.getcatalogID()));
				it.remove();
			}
		}

		List offerCustomerParameterListMultiValList = container.getAttributeMultipleValList();

		// The array is sized from the container list and filled by toArray, so it is never null;
		// with no grouped attributes it has length 0.
		offerCustomerParameterListMultiVal = new AttributeMultipleVal[offerCustomerParameterListMultiValList.size()];
		setOfferCustomerParameterListMultiVal((AttributeMultipleVal[]) container.getAttributeMultipleValList().toArray(offerCustomerParameterListMultiVal));

		// Only flat attributes reach this filter, because grouped ones were removed above;
		// non-pricing flat attributes are dropped.
		for(Iterator it = attributesList.iterator(); it.hasNext();){
			attribute = (Attribute) it.next();
			if (!abpServices.getIsPricing(attribute.getcatalogID()))
				it.remove();
		}

		// Only the first charge whose code type is Recurring is used; any later recurring charges
		// are ignored.
		for(Iterator it = chargeInfos.iterator(); it.hasNext();){
			charge = (ChargeInfo) it.next();
			if (charge.getchargeCodeType().equals(ChargeCodeTypeTP.Recurring.getCode())) {
				RCcharge = charge;
				break;
			}
		}
		// Override attributes are added only when the recurring charge has an override type other
		// than None. All three are added at CO level even if the amount or reason is null.
		if (RCcharge != null && RCcharge.getoverrideAmountType() != null &&
            (!RCcharge.getoverrideAmountType().equals(OverrideAmountTypeTP.None.getCode())) ) {
			attributesList.add(ABPServices.createAttribute(ABPServices.getRCoverrideAmount(),RCcharge.getoverrideAmount(), CO_LEVEL));
			attributesList.add(ABPServices.createAttribute(ABPServices.getRCoverrideAmountType(),RCcharge.getoverrideAmountType() , CO_LEVEL));
			attributesList.add(ABPServices.createAttribute(ABPServices.getRCoverrideReason(),RCcharge.getoverrideReason(), CO_LEVEL));
		}


		// The quantity change is sent only when both the original and the new quantity are
		// present.
		if (pp.getoriginalQuantity() != null && pp.getnewQuantity() != null) {
			attributesList.add(ABPServices.createAttribute(ABPServices.getOriginalQuantity(),pp.getoriginalQuantity() , CO_LEVEL));
			attributesList.add(ABPServices.createAttribute(ABPServices.getNewQuantity(),pp.getnewQuantity() , CO_LEVEL));
		}

      // Only the exact string "Yes" enables the flag. Its value is whether the plan status equals
      // the SU code, converted with booleanToFlagDomain.
      if (pp.getchargeForSuspend() != null && (pp.getchargeForSuspend().equals("Yes")) ) {
         String isSuspendedName = ABPServices.getIsSuspendedName();
         String isSuspendedValue = InterfaceFilter.booleanToFlagDomain(pp.getstatus().equals(APStatusTP.SU.getCode()));

         
			attributesList.add(ABPServices.createAttribute(isSuspendedName,isSuspendedValue , CO_LEVEL));
		}

      // The sales channel is added to the offer list only for quotes.
      if (isQuote) {
         attributesList.add(ABPServices.createAttribute(ABPServices.getSalesChannelToBilling(),  orderAction.getsalesChannel(), CO_LEVEL));
      }
      
		// Hook attributes are appended after the pricing filter, so they are never removed by it.
		attributesList.addAll(ABPHooks.addOfferCustomerParamterListToOfferInfo(pp, subscriber, customer,billingInfo, orderAction));


		// When nothing was collected the field stays null from the reset above, which callers can
		// test for.
		if (!(attributesList.isEmpty())) {
			Attribute[] attributesArray = new Attribute[attributesList.size()];
			attributesArray = attributesList.toArray(attributesArray);
			setofferCustomerParameterList(attributesArray);
      }
	}

   /**
    * Five-argument form; it always treats the request as a quote, so the sales channel is
    * included.
    */
   protected void createOfferCustomerParamterList( PricePlan pp, Subscriber subscriber, Customer customer,
                                                   BillingInfo billingInfo,OrderAction orderAction){
      createOfferCustomerParamterList( pp, subscriber, customer,billingInfo, orderAction, true);
   }

   //in this case we add the assigned product ID but not add rc params
	protected void createDynamicAttributeListForChargeInfo(ChargeInfo charge, Subscriber subscriber, Customer customer, BillingInfo billingInfo, OrderAction orderAction, boolean isQuotation) {
	   // Rebuilds dynamicAttributeListChargeInfo and its multi-value array for one charge. Unlike
	   // the offer build, no pricing filter is applied, grouped attributes always get condition
	   // true, and the sales channel is always added. Each call overwrites the result of the
	   // previous charge.
	   Attribute attribute;
		List<Attribute> attributesList = new ArrayList<Attribute>();
		attributesList.addAll(charge.getAttribute());
		// Cleared first so an empty result stays null instead of keeping the previous charge's
		// attributes.
		setdynamicAttributeListChargeInfo(null);
		AttributeMultipleParamContainer container = new AttributeMultipleParamContainer();
		for(Iterator it = attributesList.iterator(); it.hasNext();){
			attribute = (Attribute) it.next();
			if (attribute.getindexInGroup() != null) {
				// Every grouped attribute is passed with an empty name set and condition true, so
				// none of them is subject to the pricing check.
				container.addAttribute(attribute, Collections.EMPTY_SET, true);
				it.remove();
			}
		}

		List dynamicAttributeListChargeInfoMultiValList = container.getAttributeMultipleValList();

		// These fields are shared with createDynamicAttributeListForDeposit, so whichever of the
		// two ran last owns them.
		dynamicAttributeListChargeInfoMultiVal = new AttributeMultipleVal[dynamicAttributeListChargeInfoMultiValList.size()];
		setDynamicAttributeListChargeInfoMultiVal((AttributeMultipleVal[]) container.getAttributeMultipleValList().toArray(dynamicAttributeListChargeInfoMultiVal));

		
		String paymentType = charge.getchargePaymentType();
		// A one-time charge with IMMEDIATE payment always gets a fixed override of 0 and the
		// configured reason, and this branch wins over any override set on the charge itself. The
		// charge's payment type must be non-null for it to apply.
		if (paymentType != null && charge.getchargeCodeType().equals(ChargeCodeTypeTP.OneTime.getCode()) &&
			 paymentType.equals(ChargePaymentTypeTP.IMMEDIATE.getCode())) {
			attributesList.add(ABPServices.createAttribute(ABPServices.getoverrideAmount(),OVERRIDE_AMOUNT_FOR_IC,CO_LEVEL));
			attributesList.add(ABPServices.createAttribute(ABPServices.getoverrideAmountType(), OverrideAmountTypeTP.FixAmount.getCode(),CO_LEVEL));
			attributesList.add(ABPServices.createAttribute(ABPServices.getoverrideReason(),ABPServices.getOverrideReasonForIC(),CO_LEVEL));
		} else if (charge.getoverrideAmountType() != null && (!charge.getoverrideAmountType().equals(OverrideAmountTypeTP.None.getCode()))) {
				attributesList.add(ABPServices.createAttribute(ABPServices.getoverrideAmount(), charge.getoverrideAmount(), CO_LEVEL));
				attributesList.add(ABPServices.createAttribute(ABPServices.getoverrideAmountType(), charge.getoverrideAmountType(), CO_LEVEL));
				if (charge.getoverrideReasonFreeText() != null) {
					attributesList.add(ABPServices.createAttribute(ABPServices.getoverrideReason(),OverrideReasonTP.Other.getCode(), CO_LEVEL));
					attributesList.add(ABPServices.createAttribute(ABPServices.getoverrideReasonFreeText(), charge.getoverrideReasonFreeText(), CO_LEVEL));
				} else if (charge.getoverrideReason() != null) {	
						attributesList.add(ABPServices.createAttribute(ABPServices.getoverrideReason(), charge.getoverrideReason(), CO_LEVEL));
				}
		}

		// The assigned product ID is sent only on the quotation path; the billing path passes
		// false.
		if (isQuotation) {
			attributesList.add(ABPServices.createAttribute(ABPServices.getassignedProductID(),charge.getassociateItemId(), CO_LEVEL));
		}
		// Always added for charges, even outside quotations, unlike the offer list.
		attributesList.add(ABPServices.createAttribute(ABPServices.getSalesChannelToBilling(),  orderAction.getsalesChannel(), CO_LEVEL));
		attributesList.addAll(ABPHooks.addDynamicAttributeListToCustomerActivity(charge, subscriber, customer,billingInfo, orderAction));

		if (!(attributesList.isEmpty())) {
			Attribute[] attributesArray = new Attribute[attributesList.size()];
			attributesArray = attributesList.toArray(attributesArray);
			setdynamicAttributeListChargeInfo(attributesArray);
		}

	}
	
	/**
	 * The deposit counterpart of the charge build. It writes the same chargeInfo fields, takes
	 * override data from the deposit's ChargeInfo when one exists, and on quotations also adds the
	 * proposal ID, assigned product and the customer's type, subtype and credit class.
	 */
	protected void createDynamicAttributeListForDeposit(Deposit deposit, Subscriber subscriber, Customer customer, BillingInfo billingInfo, OrderAction orderAction, boolean isQuotation) {
      Attribute attribute;
      
		List<Attribute> attributesList = new ArrayList<Attribute>();
		String customerType = customer.getcustomerType();
		String customerSubType = customer.getcustomerSubType();
		// With no CreditInfo the credit class stays null and is simply left out below.
		CreditInfo creditInfo = customer.getCreditInfo();
		String creditClass = null;
		
		if (creditInfo != null)
			creditClass = creditInfo.getcreditClass();
		
		
		attributesList.addAll(deposit.getAttribute());
		// Resets the same field the charge build uses, so a deposit never inherits a previous
		// charge's attributes.
		setdynamicAttributeListChargeInfo(null);
		AttributeMultipleParamContainer container = new AttributeMultipleParamContainer();
		for(Iterator it = attributesList.iterator(); it.hasNext();){
			attribute = (Attribute) it.next();
			if (attribute.getindexInGroup() != null) {
				// Grouped attributes are handled as for charges: empty name set, condition true,
				// and no pricing filter.
				container.addAttribute(attribute, Collections.EMPTY_SET, true);
				it.remove();
			}
		}

		List dynamicAttributeListChargeInfoMultiValList = container.getAttributeMultipleValList();

		dynamicAttributeListChargeInfoMultiVal = new AttributeMultipleVal[dynamicAttributeListChargeInfoMultiValList.size()];
		setDynamicAttributeListChargeInfoMultiVal((AttributeMultipleVal[]) container.getAttributeMultipleValList().toArray(dynamicAttributeListChargeInfoMultiVal));


		String paymentType = null;
		// A deposit without a ChargeInfo gets no override attributes at all. Otherwise the same
		// IMMEDIATE-first, then explicit-override order applies as for charges.
		if (deposit.getChargeInfo() != null) {
			ChargeInfo charge = deposit.getChargeInfo();
			paymentType = charge.getchargePaymentType();
			if (paymentType != null && charge.getchargeCodeType().equals(ChargeCodeTypeTP.OneTime.getCode()) &&
				 paymentType.equals(ChargePaymentTypeTP.IMMEDIATE.getCode())) {
				attributesList.add(ABPServices.createAttribute(ABPServices.getoverrideAmount(),OVERRIDE_AMOUNT_FOR_IC,CO_LEVEL));
				attributesList.add(ABPServices.createAttribute(ABPServices.getoverrideAmountType(), OverrideAmountTypeTP.FixAmount.getCode(),CO_LEVEL));
				attributesList.add(ABPServices.createAttribute(ABPServices.getoverrideReason(),ABPServices.getOverrideReasonForIC(),CO_LEVEL));
			} else if (charge.getoverrideAmountType() != null && (!charge.getoverrideAmountType().equals(OverrideAmountTypeTP.None.getCode()))) {
					attributesList.add(ABPServices.createAttribute(ABPServices.getoverrideAmount(), charge.getoverrideAmount(), CO_LEVEL));
					attributesList.add(ABPServices.createAttribute(ABPServices.getoverrideAmountType(), charge.getoverrideAmountType(), CO_LEVEL));
					if (charge.getoverrideReasonFreeText() != null) {
						attributesList.add(ABPServices.createAttribute(ABPServices.getoverrideReason(),OverrideReasonTP.Other.getCode(), CO_LEVEL));
						attributesList.add(ABPServices.createAttribute(ABPServices.getoverrideReasonFreeText(), charge.getoverrideReasonFreeText(), CO_LEVEL));
					} else if (charge.getoverrideReason() != null) {	
							attributesList.add(ABPServices.createAttribute(ABPServices.getoverrideReason(), charge.getoverrideReason(), CO_LEVEL));
					}
			}
		}

		// The proposal ID is taken from the deposit's offer code. Each customer attribute is added
		// only when its value is non-null, so the list length varies per customer.
		if (isQuotation) {
			attributesList.add(ABPServices.createAttribute(ABPServices.getProposalId(),deposit.getofferCode(), CO_LEVEL));
			attributesList.add(ABPServices.createAttribute(ABPServices.getassignedProductID(),deposit.getassociateItemID(), CO_LEVEL));
			
			if (customerType != null)
				attributesList.add(ABPServices.createAttribute(ABPServices.getCustomerType(), customerType, CO_LEVEL));
			if (customerSubType != null)
				attributesList.add(ABPServices.createAttribute(ABPServices.getCustomerSubType(), customerSubType, CO_LEVEL));
			if (creditClass != null)
				attributesList.add(ABPServices.createAttribute(ABPServices.getCustomerCreditClass(), creditClass, CO_LEVEL));
		}
		
		// Hook attributes are added even when isQuotation is false, after all the built-in ones.
		attributesList.addAll(ABPHooks.addDynamicAttributeListToCustomerActivity(deposit, subscriber, customer,
                                                                               billingInfo, orderAction));
		if (!(attributesList.isEmpty())) {
			Attribute[] attributesArray = new Attribute[attributesList.size()];
			attributesArray = attributesList.toArray(attributesArray);
			setdynamicAttributeListChargeInfo(attributesArray);
		}

	}


	/**
	 * Rebuilds dynamicAttributeListShared and its multi-value array from the billing info and from
	 * all price plans in the order returned by the sort hook. Flat attributes from the plans are
	 * deduplicated by name against SH-level names seen earlier; the list is then pricing-filtered,
	 * and the subscriber status and hook attributes are appended.
	 */
	protected void createDynamicAttributeListForGlobalParamsInfo(TypedCollection pricePlans, BillingInfo billingInfo,
                                                                Subscriber subscriber, Customer customer, OrderAction orderAction) {
	   Attribute attribute;
		List<Attribute> attributesList = new ArrayList<Attribute>();
		List ul;
		HashSet customerLevelParameters;
		// Only the flat shared array is cleared; the multi-value array is always reassigned
		// further down.
		setdynamicAttributeListShared(null);
		String subscriberStatus = null;
		if (billingInfo != null) {
				// Billing-info attributes come first; they are never checked against or recorded
				// in the customer-level name set.
				attributesList.addAll(billingInfo.getAttribute());
		}


		ul = new ArrayList();
		customerLevelParameters = new HashSet();
		// With no price plans the sort hook is skipped and the loop below sees an empty list.
		if (!(pricePlans.isEmpty())) {
			ul = ABPHooks.sortPricePlans(pricePlans);
		}
		AttributeMultipleParamContainer container = new AttributeMultipleParamContainer();
		for (Iterator it = ul.iterator(); it.hasNext();) {
			PricePlan pp = (PricePlan) it.next();
			for (Iterator iter = pp.getAttribute().iterator(); iter.hasNext();) {
				Attribute attr = (Attribute) iter.next();
				if (attr.getindexInGroup() != null) {
					boolean condition = false;
					condition = abpServices.getIsPricing(attr.getcatalogID());
					// The same set object is passed to the container, so names recorded later in
					// this loop are visible through that reference.
					container.addAttribute(attr, customerLevelParameters,condition);
				} else {
					// A name is recorded only after its own attribute is added, so the first
					// SH-level occurrence wins. For example, plans A then B both with SH attribute
					// x: A's x is kept, x is recorded, B's x is dropped. CO-level duplicates are
					// all kept.
					if (!(customerLevelParameters.contains(attr.getname()))) {
						attributesList.add(attr);
					}
					if (attr.getlevel().equals(
							BillingParameterLevelTP.SH.getCode())) {
						customerLevelParameters.add(attr.getname());
					}
				}
			}
		}

		List dynamicAttributeListSharedMultiValList = container.getAttributeMultipleValList();

		dynamicAttributeListSharedMultiVal = new AttributeMultipleVal[dynamicAttributeListSharedMultiValList.size()];
		setDynamicAttributeListSharedMultiVal((AttributeMultipleVal[]) container.getAttributeMultipleValList().toArray(dynamicAttributeListSharedMultiVal));

		// The pricing filter runs after deduplication and also covers the billing-info attributes
		// added first.
		for (Iterator it = attributesList.iterator(); it.hasNext();) {
			attribute = (Attribute) it.next();
			if (!abpServices.getIsPricing(attribute.getcatalogID()))
				it.remove();
		}


		// The status is added at SH level after the filter, so it is kept even if it is not a
		// pricing attribute.
		subscriberStatus = ABPHooks.getsubscriberStatus(orderAction,billingInfo);
		if (subscriberStatus != null) {
				attributesList.add(ABPServices.createAttribute(ABPServices.getsubscriberStatus(),subscriberStatus, SH_LEVEL));
		}

		// Hook attributes get the original, unsorted price plan collection.
		attributesList.addAll(ABPHooks.addDynamicAttributeListshared(pricePlans, billingInfo,
		 		                                                      subscriber, customer,
                                                                    orderAction));
		if (!(attributesList.isEmpty())) {
			Attribute[] attributesArray = new Attribute[attributesList.size()];

			attributesArray = attributesList.toArray(attributesArray);
			setdynamicAttributeListShared(attributesArray);
		}
	}

   /**
    * Builds one CRCustomerActivityInfo per charge for the billing path. Each record starts with
    * setUnAssignedAll and is then filled from the charge, from the order action, and from this
    * object after the charge's dynamic attributes are built. The result replaces any earlier list.
    */
   protected void createChargeInfosForBillingMapping(TypedCollection charges, Subscriber subscriber, Customer customer,
                                                 BillingInfo billingInfo, OrderAction orderAction) throws DataMapException {
      List chargesList = new ArrayList();
      setCRCustomerActivityInfoList(null);
      // The three data maps are fetched once per call and reused for every charge.
      DataMap dmChargeInfo_CustomerActivity = ABPServices.getInstance().getABPDataMap("ChargeInfo_CRCustomerActivityInfo");
      DataMap dmOrderAction_CustomerActivity = ABPServices.getInstance().getABPDataMap("OrderAction_CRCustomerActivityInfo");
      DataMap dmBillingMapping_CRCustomerActivityInfo = ABPServices.getInstance().getABPDataMap("BillingMapping_CRCustomerActivityInfo");
      Direction direction = Direction.bizToIntermediateCN;
      CRCustomerActivityInfo customerActivity;
      ChargeInfo charge;
    
      for (Iterator itr = charges.iterator(); itr.hasNext();) {
      	customerActivity = new CRCustomerActivityInfo();
         customerActivity.setUnAssignedAll();
         charge = (ChargeInfo) itr.next();
         Utils.mapExternalDataMap(dmChargeInfo_CustomerActivity, charge,customerActivity,direction);
         Utils.mapExternalDataMap(dmOrderAction_CustomerActivity, orderAction, customerActivity, direction);
         // Must run before the mapping below, because that mapping reads the fields this call has
         // just rebuilt for the current charge.
         createDynamicAttributeListForChargeInfo(charge, subscriber, customer, billingInfo, orderAction, false);
         // The multi-value array is always non-null after the build above, so this mapping runs
         // for every charge.
         if (getdynamicAttributeListChargeInfo() != null
             || getDynamicAttributeListChargeInfoMultiVal() != null) {
            Utils.mapExternalDataMap(dmBillingMapping_CRCustomerActivityInfo, this, customerActivity, direction);
         }
         chargesList.add(customerActivity);
      }

      // With no charges the list stays null from the reset at the start of the method.
      if (!(chargesList.isEmpty())) {
         CRCustomerActivityInfo[] cRCustomerActivityInfoArray = new CRCustomerActivityInfo[chargesList.size()];
         cRCustomerActivityInfoArray = (CRCustomerActivityInfo[]) chargesList.toArray(cRCustomerActivityInfoArray);        ;
         setCRCustomerActivityInfoList(cRCustomerActivityInfoArray);
      }
   }

   /**
    * Quotation counterpart of the billing-path method. It produces QCustomerActivityInfo records,
    * passes isQuotation true so the assigned product ID is included, and replaces any earlier
    * quotation list.
    */
   protected void createChargeInfosForQuotationMapping( TypedCollection charges, Subscriber subscriber,
                                                        Customer customer, BillingInfo billingInfo, OrderAction orderAction)
    throws DataMapException {
      List<QCustomerActivityInfo> chargesList = new ArrayList<QCustomerActivityInfo>();
      setqCustomerActivityInfoList(null);
      DataMap dmChargeInfo_QuotationCustomerActivity = ABPServices.getInstance().getABPDataMap("ChargeInfo_QCustomerActivityInfo");
      DataMap dmOrderAction_QuotationCustomerActivity = ABPServices.getInstance().getABPDataMap("OrderAction_QCustomerActivityInfo");
      DataMap dmBillingMapping_QCustomerActivityInfo = ABPServices.getInstance().getABPDataMap("BillingMapping_QCustomerActivityInfo");
      Direction direction = Direction.bizToIntermediateCN;
      QCustomerActivityInfo qCustomerActivity;
      ChargeInfo charge;
    
      for (Iterator itr = charges.iterator(); itr.hasNext();) {
         qCustomerActivity = new QCustomerActivityInfo();
         charge = (ChargeInfo) itr.next();
         qCustomerActivity.setUnAssignedAll();
         Utils.mapExternalDataMap(dmChargeInfo_QuotationCustomerActivity, charge,qCustomerActivity,direction);
         Utils.mapExternalDataMap(dmOrderAction_QuotationCustomerActivity, orderAction, qCustomerActivity, direction);
         // Rebuilds the shared charge-info fields for this charge before the data map below reads
         // them from this object.
         createDynamicAttributeListForChargeInfo(charge, subscriber, customer, billingInfo, orderAction, true);
         if (getdynamicAttributeListChargeInfo() != null
             || getDynamicAttributeListChargeInfoMultiVal() != null) {
            Utils.mapExternalDataMap(dmBillingMapping_QCustomerActivityInfo, this, qCustomerActivity, direction);
         }
         chargesList.add(qCustomerActivity);
      }

      if (!(chargesList.isEmpty())) {
         QCustomerActivityInfo[] qCustomerActivityInfoArray = new QCustomerActivityInfo[chargesList.size()];
         qCustomerActivityInfoArray = chargesList.toArray(qCustomerActivityInfoArray);        ;
         setqCustomerActivityInfoList(qCustomerActivityInfoArray);
      }
   }
	
    /*
     * map deposit structure but as ChargeInfo
     */
   protected void createDepositsForQuotationMapping( TypedCollection deposits, Subscriber subscriber,
                                                    Customer customer, BillingInfo billingInfo, OrderAction orderAction)
                                                     throws DataMapException {
      // Deposits are mapped into the same QCustomerActivityInfo type as charges. Unlike the charge
      // methods, the list is not reset here, so results are appended.
      List<QCustomerActivityInfo> depositsList = new ArrayList<QCustomerActivityInfo>();
      DataMap dmDeposit_QuotationCustomerActivity = ABPServices.getInstance().getABPDataMap("Deposit_QCustomerActivityInfo");
      DataMap dmOrderAction_QuotationCustomerActivity = ABPServices.getInstance().getABPDataMap("OrderAction_QCustomerActivityInfo");
      DataMap dmBillingMapping_QCustomerActivityInfo = ABPServices.getInstance().getABPDataMap("BillingMapping_QCustomerActivityInfo");
      Direction direction = Direction.bizToIntermediateCN;
      QCustomerActivityInfo qCustomerActivity;
      Deposit deposit;
    
      for (Iterator itr = deposits.iterator(); itr.hasNext();) {
         qCustomerActivity = new QCustomerActivityInfo();
         deposit = (Deposit) itr.next();
         qCustomerActivity.setUnAssignedAll();
         Utils.mapExternalDataMap(dmDeposit_QuotationCustomerActivity, deposit,qCustomerActivity,direction);
         Utils.mapExternalDataMap(dmOrderAction_QuotationCustomerActivity, orderAction, qCustomerActivity, direction);
         createDynamicAttributeListForDeposit(deposit, subscriber, customer, billingInfo, orderAction, true);
         // Here only the flat array decides. With isQuotation true the proposal and
         // assigned-product attributes are always added, so it is non-null after each deposit
         // build.
         if (getdynamicAttributeListChargeInfo() != null
             || getdynamicAttributeListChargeInfo() != null) {
            Utils.mapExternalDataMap(dmBillingMapping_QCustomerActivityInfo, this, qCustomerActivity, direction);
         }
         depositsList.add(qCustomerActivity);
      }

      if (!(depositsList.isEmpty())) {
         // Appends to whatever the quotation charge method left. For example, 2 charge records
         // plus 1 deposit give 3 entries with the deposit last. Calling this again without
         // rebuilding charges adds the deposits a second time.
         QCustomerActivityInfo[] qCustomerActivityInfoArray = getqCustomerActivityInfoList() ;
         if (qCustomerActivityInfoArray == null) {
            qCustomerActivityInfoArray = depositsList.toArray(new QCustomerActivityInfo[depositsList.size()]);
         } else {
            List<QCustomerActivityInfo> newList = new ArrayList<QCustomerActivityInfo>(Arrays.asList(qCustomerActivityInfoArray));
            newList.addAll(depositsList);
            qCustomerActivityInfoArray = newList.toArray(new QCustomerActivityInfo[newList.size()]);
         }
         setqCustomerActivityInfoList(qCustomerActivityInfoArray);
      }
   }
   
}
