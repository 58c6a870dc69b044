/*
 * Holds the inputs for a product-configuration run: order action type, customer, address,
 * currency, activity name, sales channel, dates, roles, validation stage, order mode and several
 * boolean switches. It can be built empty through `create` and filled by setters, or derived from
 * a `ProductConfigurationActivity` by `createByActivity`. `getActivityData` turns part of it back
 * into an `ActivityData`.
 */
package mellano.oms.api.services.lib;

import mellano.oms.apcore.rule_services.builders.ActivityData;
import mellano.oms.infra.Factory;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.RoleTP;
import mellano.oms.infra.domains.ValidationStageTP;
import mellano.oms.infra.domains.dynamic.DynOrderModeTP;
import mellano.oms.omsinterface.Address;
import mellano.oms.omsinterface.Customer;
import mellano.oms.osact.foundation.ProductConfigurationActivity;

import java.util.Date;
import java.util.List;

public class ProductConfigurationContext {

	public static ProductConfigurationContext create(){
		return (ProductConfigurationContext)Factory.CreateAnon(ProductConfigurationContext.class);
	}
	
	private ActionTypeTP.ActionType orderActionType = null;
	private Customer customer = null;
	private Address address = null;
	private String currency = null;
	private String activityName = null;
	private String saleChannel = null;
	private Date billingDate = null;
	private boolean checkCompatibility = false;
	/**
	 * Passed straight through to `ActivityData` as relation roles by `getActivityData`.
	 */
	private List<RoleTP.Role> roles = null;
	private Date applicationDate = null;
	private ValidationStageTP.ValidationStage ruleValidationStage = null;
	private boolean confirmationChecksApproved = false;
	private DynOrderModeTP.DynOrderMode orderMode = null; 
	private boolean quotationRequired = false;
	private boolean isAddProductToOffer = false;
	/**
	 * The only switch that defaults to true, so eligibility is checked unless a caller turns it
	 * off; every other boolean starts false.
	 */
	private boolean isElligibilityCheckRequired = true; 
	private boolean returnOrderHeaderOnly = false;
	
	private boolean skipMandatoryResourceCheck = false;
	private boolean attributesRequired = false;
		
	public boolean isAttributesRequired() {
		return attributesRequired;
	}

	public void setAttributesRequired(boolean attributesRequired) {
		this.attributesRequired = attributesRequired;
	}

	public boolean isSkipMandatoryResourceCheck() {
		return skipMandatoryResourceCheck;
	}

	public void setSkipMandatoryResourceCheck(boolean skipMandatoryResourceCheck) {
		this.skipMandatoryResourceCheck = skipMandatoryResourceCheck;
	}

	public ActionTypeTP.ActionType getOrderActionType() {
		return orderActionType;
	}
	
	public void setOrderActionType(ActionTypeTP.ActionType i_orderActionType) {
		orderActionType = i_orderActionType;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer i_customer) {
		customer = i_customer;
	}

	public Address getAddress() {
		return address;
	}

	public void setAddress(Address i_address) {
		address = i_address;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String i_currency) {
		currency = i_currency;
	}

	public String getActivityName() {
		return activityName;
	}

	public void setActivityName(String i_activityName) {
		activityName = i_activityName;
	}

	public String getSaleChannel() {
		return saleChannel;
	}

	public void setSaleChannel(String i_saleChannel) {
		saleChannel = i_saleChannel;
	}

	public Date getBillingDate() {
		return billingDate;
	}

	public void setBillingDate(Date i_billingDate) {
		billingDate = i_billingDate;
	}

	public boolean isCheckCompatibility() {
		return checkCompatibility;
	}

	public void setCheckCompatibility(boolean i_checkCompatibility) {
		checkCompatibility = i_checkCompatibility;
	}

	
	public List<RoleTP.Role> getRoles() {
		return roles;
	}
	
	public void setRoles(List<RoleTP.Role> i_roles) {
		roles = i_roles;
	}

	public Date getApplicationDate() {
		return applicationDate;
	}
	
	public void setApplicationDate(Date i_applicationDate) {
		applicationDate = i_applicationDate;
	}
	
	public ValidationStageTP.ValidationStage getRuleValidationStage() {
		return ruleValidationStage;
	}
	
	public void setRuleValidationStage(ValidationStageTP.ValidationStage i_ruleValidationStage) {
		ruleValidationStage = i_ruleValidationStage;
	}
	
	public boolean isConfirmationChecksApproved() {
		return confirmationChecksApproved;
	}
	
	public void setConfirmationChecksApproved(boolean i_confirmationChecksApproved) {
		confirmationChecksApproved = i_confirmationChecksApproved;
	}

	public DynOrderModeTP.DynOrderMode getOrderMode() {
		return orderMode;
	}

	public void setOrderMode(DynOrderModeTP.DynOrderMode i_orderMode) {
		orderMode = i_orderMode;
	}

	public boolean isQuotationRequired() {
		return quotationRequired;
	}

	public void setQuotationRequired(boolean quotationRequired) {
		this.quotationRequired = quotationRequired;
	}

	public boolean isAddProductToOffer() {
		return isAddProductToOffer;
	}

	public void setAddProductToOffer(boolean isAddProductToOffer) {
		this.isAddProductToOffer = isAddProductToOffer;
	}

	public boolean isElligibilityCheckRequired() {
		return isElligibilityCheckRequired;
	}

	public void setElligibilityCheckRequired(boolean isElligibilityCheckRequired) {
		this.isElligibilityCheckRequired = isElligibilityCheckRequired;
	}

	public boolean isReturnOrderHeaderOnly() {
		return returnOrderHeaderOnly;
	}

	public void setReturnOrderHeaderOnly(boolean returnOrderHeaderOnly) {
		this.returnOrderHeaderOnly = returnOrderHeaderOnly;
	}

	/**
	 * Returns null for a null activity rather than an empty context. Otherwise it copies customer,
	 * roles, currency, sales channel, activity name and order mode from the activity and its order
	 * action, and turns on the compatibility check. Address, dates, validation stage and the other
	 * switches keep their defaults.
	 */
	public static ProductConfigurationContext createByActivity(ProductConfigurationActivity activity){
		ProductConfigurationContext productConfCtx = null;
		
		if (activity != null){
			productConfCtx = ProductConfigurationContext.create();
			productConfCtx.setCustomer(activity.getDynCustomer());
			
			// The order action stores its type as a code. `findByCode` maps it to the `ActionType`
			// domain value, and the cast assumes the lookup returns that type.
			ActionTypeTP.ActionType actionType = (ActionTypeTP.ActionType) ActionTypeTP.def.findByCode(activity.getDynOrderAction().getorderActionType());
			productConfCtx.setOrderActionType(actionType);

			productConfCtx.setRoles(activity.getRelationRolesVal());
			
			// Currency is read from the customer, so the activity must have a customer here, or a
			// `NullPointerException` is thrown.
			productConfCtx.setCurrency(activity.getDynCustomer().getcurrency());
			productConfCtx.setSaleChannel(activity.getDynOrderAction().getsalesChannel());
			productConfCtx.setActivityName(activity.getStep().getLogicalName());
			// Order mode is read from the order behind the activity's order action ref, not from
			// the dynamic order action used above.
			productConfCtx.setOrderMode(activity.getorderActionRef().getorder().getorderMode());
			productConfCtx.setCheckCompatibility(true);
		}
		
		return productConfCtx;
	}
	
	/**
	 * Builds a new `ActivityData` on each call from activity name, order action type, customer ID
	 * and sales channel, then adds the roles. Currency, address, dates and the switches are not
	 * carried over.
	 */
	public ActivityData getActivityData(){
		String custID = null;
		// With no customer the ID passed is null. For example, a context created empty and given
		// only an activity name yields `ActivityData` with that name and a null customer ID,
		// action type and sales channel.
		if(null!=getCustomer()){
			custID = getCustomer().getID();
		}
		ActivityData activityData = new ActivityData(	getActivityName(),
													  	getOrderActionType(),
													  	custID,
													 	getSaleChannel() );
		
		activityData.setRelationRoles(getRoles());
		
		return activityData;
	}
}
