package mellano.oms.apcore;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.HasMacroLock;
import mellano.epi.reflect.ModifiableConstraints;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.OnLoad;
import mellano.epi.util.ListSet;
import mellano.epi.util.params.ListHolder;
import mellano.oms.ahi.DisplayDecisionEnum;
import mellano.oms.apbiz.ApChargeInfo;
import mellano.oms.apbiz.ApPricePlan;
import mellano.oms.apcore.rule_services.rules.FormatRuleDebugMessInterface;
import mellano.oms.apcore.rule_services.rules.RuleAuxInterface;
import mellano.oms.apcore.rule_services.rules.RuleAuxMethodsInterface;
import mellano.oms.apcore.rule_services.rules.RuleInterface;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.AllowedOverrideTypeTP;
import mellano.oms.infra.domains.AssociationTypeTP;
import mellano.oms.infra.domains.ChargeCodeTypeTP;
import mellano.oms.infra.domains.ChargeFrequencyTP;
import mellano.oms.infra.domains.ChargePaymentTypeTP;
import mellano.oms.infra.domains.CurrencyTP;
import mellano.oms.infra.domains.OverrideAmountTypeTP;
import mellano.oms.infra.domains.OverrideReasonTP;
import mellano.oms.infra.domains.PayingPurposeTP;
import mellano.oms.infra.domains.PlanTypeTP;
import mellano.oms.infra.domains.PricePlanPromotionalIndTP;
import mellano.oms.infra.domains.dynamic.DynOrderModeTP;
import mellano.oms.infra.domains.dynamic.ValidValuesCb;
import mellano.oms.oem.OmAttachment;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderUnit;
import mellano.oms.omsinterface.ChargeInfo;
import mellano.oms.osmediation.Address;
import mellano.oms.osmediation.CustomerProxyOs;
import mellano.oms.osmediation.MlCustomer;
import mellano.oms.osproduct.ItemDiff;
import mellano.oms.pc.PcExpression;
import mellano.oms.pc.Relation;

import com.mellano.ordering.rules.CrossDiscountRulesItemIfc;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Exposed Interface class for ApItem BusinessObject.
 * All methods called on an AP (Active Product) Item are its methods,
 * while the specific functionality is delegated to service objects.
 */

public abstract class ApItem extends ApVersion implements BusinessObject, OnCreate, OnLoad, ValidValuesCb,
		Payable, RuleAuxInterface, CrossDiscountRulesItemIfc, RuleAuxMethodsInterface,
		FormatRuleDebugMessInterface, DisplayInfo, ApItemInterface, HasMacroLock, ModifiableConstraints {

	/**
	 * This overload builds the charge from an existing ChargeInfo. The longer overload below takes
	 * every field separately. Failures are reported through oStatus in both.
	 */
	public ApChargeInfo createNewChargeInfo(ChargeInfo chargeInfo, OmOrderAction orderAction, ErrorCodeHolder oStatus) {
		return getService_Pricing().createNewChargeInfo(chargeInfo, orderAction, oStatus);
	}

	protected void addChargeInfo(ApChargeInfo apChargeInfo) {
		getService_Pricing().addChargeInfo(apChargeInfo);
	}

	/**
	 * overrideAmount and multiplier are primitives and cannot be null. originalPrice and
	 * actualPrice are boxed Double, so they can.
	 */
	public ApChargeInfo createNewChargeInfo(ChargeCodeTypeTP.ChargeCodeType type, Double originalPrice, Double actualPrice, CurrencyTP.Currency currency, ChargeFrequencyTP.ChargeFrequency frequency, int multiplier, String description, AllowedOverrideTypeTP.AllowedOverrideType allowedOverrideType, double overrideAmount, OverrideAmountTypeTP.OverrideAmountType overrideAmountType, OverrideReasonTP.OverrideReason overrideReason, String overrideReasonFreeText, String billingID, ChargePaymentTypeTP.ChargePaymentType paymentType, OmOrderAction orderAction, ErrorCodeHolder oStatus) {
		return getService_Pricing().createNewChargeInfo(type,originalPrice,actualPrice,currency,frequency,multiplier,description,allowedOverrideType,overrideAmount,overrideAmountType,overrideReason,overrideReasonFreeText,billingID,paymentType,orderAction,oStatus);
	}

	public ErrorCode addAttachment(OmAttachment iOmAttachment) {
		return getService_RemAttach().addAttachment(iOmAttachment);
	}

	public ErrorCode removeAttachment(OmAttachment iOmAttachment) {
		return getService_RemAttach().removeAttachment(iOmAttachment);
	}

	public ErrorCode updateAttachment(OmAttachment iOmAttachment) {
		return getService_RemAttach().updateAttachment(iOmAttachment);
	}

	public ApAttachment findApAttachment(OmAttachment iOmAttachment) {
		return getService_RemAttach().findApAttachment(iOmAttachment);
	}

	public ListSet getChargeInfos() {
		return getService_Pricing().getChargeInfos();
	}

	public ErrorCode removeChargeInfo(ApChargeInfo chargeInfo) {
		return getService_Pricing().removeChargeInfo(chargeInfo);
	}

	/**
	 * The lists prefixed o_ are outputs filled by the pricing service. Callers pass in lists that
	 * can be written to, and the returned ErrorCode reports the outcome.
	 */
	public ErrorCode getAllPricePlansConfig(final List o_apPricePlan, final List o_unselectedPPRels, final List o_selectedConstPPRels, APStatusTP.APStatus i_Status, boolean i_allLevel) {
		return getService_Pricing().getAllPricePlansConfig(o_apPricePlan,o_unselectedPPRels,o_selectedConstPPRels,i_Status,i_allLevel);
	}

	/**
	 * io_pcRels is both read and changed in place, and o_constSelectedRels receives output. The
	 * caller keeps ownership of all three lists.
	 */
	public void calculateUnselectedRels(List i_selectedItems, List io_pcRels, List o_constSelectedRels) {
		getService_PC().calculateUnselectedRels(i_selectedItems,io_pcRels,o_constSelectedRels);
	}

	/**
	 * o_selectedPP and o_selectedCO are filled by the service for the given status; nothing is
	 * returned.
	 */
	public void getPPandComponentSubs(APStatusTP.APStatus iStatus, List o_selectedPP, List o_selectedCO) {
		getService_CorrespondingItems().getPPandComponentSubs(iStatus,o_selectedPP,o_selectedCO);
	}

	/**
	 * Collects the valid order action codes of this item for the given sales channel.
	 * @param salesChannelCode
	 * @param oValidOrderActionsCodes
	 */
	public void getValidOAs(String salesChannelCode, ListHolder oValidOrderActionsCodes) {
		// The result is delivered through oValidOrderActionsCodes, not a return value.
		getService_Validate().getValidOAs(salesChannelCode,oValidOrderActionsCodes);
	}

	@Override
	public RuleAuxInterface getNewVersionForRuleOnItemVal(PcExpression iExpression) {
		return getService_CompRules().getNewVersionForRuleOnItemVal(iExpression);
	}

	@Override
	public RuleAuxInterface getMainItemVal() {
		return getService_CompRules().getMainItemVal();
	}

	@Override
	public RuleAuxInterface setItemVal(RuleAuxInterface newItem) {
		return getService_CompRules().setItemVal(newItem);
	}

	@Override
	public ApItem getItemVal() {
		return getService_CompRules().getItemVal();
	}

	@Override
	public RuleAuxInterface getDominantItemForRule() {
		return getService_CompRules().getDominantItemForRule();
	}

	@Override
	public String getInstanceId() {
		// The id comes from the rules service, not from a field of this class.
		return  getService_CompRules().getInstanceId();
	}

	@Override
	public ListSet getSubAssociationsForRules() {
		return getService_CompRules().getSubAssociationsForRules();
	}

	@Override
	public ListSet getRefParentsForRules() {
		return getService_CompRules().getRefParentsForRules();
	}

	@Override
	public RuleAuxInterface createNewSubordinateForRule(Relation r) {
		return getService_CompRules().createNewSubordinateForRule(r);
	}

	@Override
	public RuleAuxInterface getSubordinateItemExt() {
		return getService_CompRules().getSubordinateItemExt();
	}

	public AssociationTypeTP.AssociationType getTypeVal(RuleInterface dominant) {
		return getService_CompRules().getTypeVal(dominant);
	}

	/**
	 * Separate from the removeChildByName override further down; both forward the caption
	 * unchanged to the rules service.
	 */
	public void removeChildByNameForRule(String iCaption) {
		getService_CompRules().removeChildByNameForRule(iCaption);
	}

	@Override
	public double getDoubleAttributeForRule(String iAtrName) {
		// Reads the attribute on this item directly, without a service, unlike the other rule
		// helpers.
		return getDoubleAttribute(iAtrName);
	}

	@Override
	public boolean isRemovedConstantChildByCondition(boolean byTemplate, String iCaptionTemplate, boolean useIDsInRules) {
		// useIDsInRules is forwarded as is; this class does not interpret it.
		return getService_CompRules().isRemovedConstantChildByCondition(byTemplate,iCaptionTemplate,useIDsInRules);
	}

	public ApItem getItemInstance() {
		return getService_CompRules().getItemInstance();
	}

	@Override
	public void addChildByName(String iCaption) {
		getService_CompRules().addChildByName(iCaption);
	}

	@Override
	public void addChildByType(String iTemplate) {
		getService_CompRules().addChildByType(iTemplate);
	}

	@Override
	public int countChildsByName(String iCaption) {
		return getService_CompRules().countChildsByName(iCaption);
	}

	@Override
	public int countCustomerOffersByName(String sCode, boolean includeOrdered) {
		return getService_CompRules().countCustomerOffersByName(sCode,includeOrdered);
	}

	@Override
	public int countCustomerProductsByName(String sCode, boolean includeOrdered) {
		return getService_CompRules().countCustomerProductsByName(sCode,includeOrdered);
	}

	@Override
	public int countCustomerProductsByType(String sTemplate, boolean includeOrdered) {
		return getService_CompRules().countCustomerProductsByType(sTemplate,includeOrdered);
	}

	@Override
	public int countParentsByName(String iCaption) {
		return getService_CompRules().countParentsByName(iCaption);
	}

	@Override
	public int countParentsByType(String iTemplate) {
		return getService_CompRules().countParentsByType(iTemplate);
	}

	public RuleAuxMethodsInterface getChildByType(String iTemplate) {
		return getService_CompRules().getChildByType(iTemplate);
	}

	@Override
	public CustomerProxyOs getCustomer() {
		return getService_CompRules().getCustomer();
	}

	@Override
	public Address getCustomerAddress() {
		return getService_CompRules().getCustomerAddress();
	}

	@Override
	public Address getInstallationAddress() {
		return getService_CompRules().getInstallationAddress();
	}

	@Override
	public boolean getOrderActionIsAmend() {
		return getService_CompRules().getOrderActionIsAmend();
	}

	@Override
	public DynOrderModeTP.DynOrderMode getOrderMode() {
		return getService_CompRules().getOrderMode();
	}

	@Override
	public RuleAuxMethodsInterface getReferencedParentByName(String iCaption) {
		return getService_CompRules().getReferencedParentByName(iCaption);
	}

	@Override
	public RuleAuxMethodsInterface getReferencedParentByType(String iTemplate) {
		return getService_CompRules().getReferencedParentByType(iTemplate);
	}

	@Override
	public boolean hasChildByName(String iCaption) {
		return getService_CompRules().hasChildByName(iCaption);
	}

	@Override
	public boolean hasChildByType(String iTemplate) {
		return getService_CompRules().hasChildByType(iTemplate);
	}

	@Override
	public boolean hasNewChildByName(String iCaption) {
		return getService_CompRules().hasNewChildByName(iCaption);
	}

	@Override
	public boolean hasNewChildByType(String iTemplate) {
		return getService_CompRules().hasNewChildByType(iTemplate);
	}

	@Override
	public boolean hasParentsByName(String iCaption) {
		return getService_CompRules().hasParentsByName(iCaption);
	}

	@Override
	public boolean hasParentsByType(String iTemplate) {
		return getService_CompRules().hasParentsByType(iTemplate);
	}

	/**
	 * Not an override. The name and type variants below are the interface methods.
	 */
	public boolean isRemovedChildByCondition(boolean byTemplate, String iCaptionTemplate) {
		return getService_CompRules().isRemovedChildByCondition(byTemplate,iCaptionTemplate);
	}

	@Override
	public boolean isRemovedChildByName(String iCaption) {
		return getService_CompRules().isRemovedChildByName(iCaption);
	}

	@Override
	public boolean isRemovedChildByType(String iTemplate) {
		return getService_CompRules().isRemovedChildByType(iTemplate);
	}

	@Override
	public void removeChildByName(String iCaption) {
		getService_CompRules().removeChildByName(iCaption);
	}

	@Override
	public void removeChildByType(String iTemplate) {
		getService_CompRules().removeChildByType(iTemplate);
	}

	@Override
	public double sumAtrValByChildNameAndAtrName(String iCaption, String iAttribute) {
		return getService_CompRules().sumAtrValByChildNameAndAtrName(iCaption,iAttribute);
	}

	@Override
	public double sumAtrValByChildNameAndAtrByName(String iCaption, String iAttribute) {
		return getService_CompRules().sumAtrValByChildNameAndAtrByName(iCaption,iAttribute);
	}

	@Override
	public double sumAtrValByChildTypeAndAtrName(String iTemplate, String iAttribute) {
		return getService_CompRules().sumAtrValByChildTypeAndAtrName(iTemplate,iAttribute);
	}

	/**
	 * Not marked as an override, unlike the name and type variants around it. byTemplate selects
	 * how iCaptionTemplate is matched, and asDominant is passed on unchanged.
	 */
	public double sumAtrValByConditionAndAtrName(boolean byTemplate, String iCaptionTemplate, String iAttribute, boolean asDominant) {
		return getService_CompRules().sumAtrValByConditionAndAtrName(byTemplate,iCaptionTemplate,iAttribute,asDominant);
	}

	@Override
	public double sumAtrValByParentNameAndAtrName(String iCaption, String iAttribute) {
		return getService_CompRules().sumAtrValByParentNameAndAtrName(iCaption,iAttribute);
	}

	@Override
	public double sumAtrValByParentNameAndAtrByName(String iCaption, String iAttribute) {
		return getService_CompRules().sumAtrValByParentNameAndAtrByName(iCaption,iAttribute);
	}

	@Override
	public double sumAtrValByParentTypeAndAtrName(String iTemplate, String iAttribute) {
		return getService_CompRules().sumAtrValByParentTypeAndAtrName(iTemplate,iAttribute);
	}

	@Override
	public int countChildsByType(String iTemplate) {
		return getService_CompRules().countChildsByType(iTemplate);
	}

	@Override
	public RuleAuxMethodsInterface getChildByName(String iCaption) {
		return getService_CompRules().getChildByName(iCaption);
	}

	/**
	 * The three lists are filled by the pricing service. The ByOA variant below restricts the work
	 * to the given order action.
	 */
	public ErrorCode getAllChargeInfosAndPricePlans(List allChargeInfos, List notRelatedCharges,List pricePlans) {
		return getService_Pricing().getAllChargeInfosAndPricePlans(allChargeInfos,notRelatedCharges,pricePlans);
	}

	public ErrorCode getAllChargeInfosAndPricePlansByOA(List allChargeInfos, List notRelatedCharges,List pricePlans, OmOrderAction oa) {
		return getService_Pricing().getAllChargeInfosAndPricePlansByOA(allChargeInfos,notRelatedCharges,pricePlans, oa);
	}

	/**
	 * <p>Factory to create new ApPayerReference.
	 * @param iOwner ML Customer Object
	 * @param iBan Billing Account Number
	 * @param iDescription Custom Text
	 */
	public ApPayerReference createNewPayer(MlCustomer iOwner, String iBan, String iDescription, PayingPurposeTP.PayingPurpose purpose, ErrorCodeHolder oStatus) {
		// Failures are reported through oStatus. The new payer reference is built by the create
		// service, not by this class.
		return getService_Create().createNewPayer(iOwner,iBan,iDescription,purpose,oStatus);
	}

	public List getPricePlanRelationsFromProductLevel() {
		return getService_Pricing().getPricePlanRelationsFromProductLevel();
	}

	public void createChargesRecursively(OmOrderAction iOrderAction) {
		getService_Pricing().createChargesRecursively(iOrderAction);
	}

	public ApItem getSubComponentByApId(String apId) {
		return getService_CorrespondingItems().getSubComponentByApId(apId);
	}

	public List getRelevantChargeInfos() {
		return getService_Pricing().getRelevantChargeInfos();
	}

	public List getRelevantChargeInfosByOA(OmOrderAction oa) {
		return getService_Pricing().getRelevantChargeInfosByOA(oa);
	}

	@Override
	public int countPricePlanByType(PlanTypeTP.PlanType iPlanType, PricePlanPromotionalIndTP.PricePlanPromotionalInd iPromotionIndicator, boolean iIncludeSubItems) {
		return getService_CompRules().countPricePlanByType(iPlanType,iPromotionIndicator,iIncludeSubItems);
	}

	@Override
	public int countPricePlanByType(String iPlanType, String iPromotionIndicator, boolean iIncludeSubItems) {
		return getService_CompRules().countPricePlanByType(iPlanType,iPromotionIndicator,iIncludeSubItems);
	}

	/**
	 * Returns an <code>ItemDiff</code> object describing the difference
	 * between the previous version and the current item.
	 * @return the difference of the current item from the previous version
	 */
	public ItemDiff getItemDiffForPrevVer(boolean iIncludeStaticAttrsInd, boolean iIncludeProposals, ErrorCodeHolder iStatusH) {
		// Differences are reported against the previous version. Status is returned through
		// iStatusH, and the Rec variant below returns the same comparison as a Map.
		return getService_Misc().getItemDiffForPrevVer(iIncludeStaticAttrsInd,iIncludeProposals,iStatusH);
	}

	public Map getItemDiffRecForPrevVer(boolean iIncludeStaticAttrsInd, boolean iIncludeProposals, ErrorCodeHolder iStatusH) {
		return getService_Misc().getItemDiffRecForPrevVer(iIncludeStaticAttrsInd,iIncludeProposals,iStatusH);
	}

	public int getPreviouslyBulkQuantity() {
		return getService_Misc().getPreviouslyBulkQuantity();
	}

	/**
	 * Formats the id of this item.
	 */
	@Override
	public String formatId() {
		return getService_Misc().formatId();
	}

	/**
	 * <p> Returns true if this item is a group level.
	 */
	public boolean isGroupLevel() {
		return getService_Indicators().isGroupLevel();
	}

	public List getAllEventGroups(APStatusTP.APStatus status) {
		return getService_Pricing().getAllEventGroups(status);
	}

	/**
	 * Makes the given attribute of this AP Item disabled.
	 * @param attributeName : name of the attribute of this item.
	 */

	@Override
	public void makeAttributeDisabled(String attributeName) {
		getService_CompRules().makeAttributeDisabled(attributeName);
	}

	@Override
	public void makeAttributeHidden(String attributeName) {
		getService_CompRules().makeAttributeHidden(attributeName);
	}

	@Override
	public void makeAttributeMandatory(String attributeName) {
		getService_CompRules().makeAttributeMandatory(attributeName);
	}

	/**
	 * Protected general form; the public makeAttributeDisabled, Hidden and Mandatory methods above
	 * go to the same service.
	 */
	protected void makeAttributeDisplayDecision(String attributeName,DisplayDecisionEnum decision) {
		getService_CompRules().makeAttributeDisplayDecision(attributeName,decision);
	}

	/**
	 * This method makes all attributes of this AP Item disabled.
	 */
	@Override
	public void makeComponentAttributesDisabled() {
		getService_CompRules().makeComponentAttributesDisabled();
	}

	/**
	 * This method makes this AP Item disabled.
	 */
	@Override
	public void makeComponentDisabled() {
		getService_CompRules().makeComponentDisabled();
	}

	/**
	 * This method makes this AP Item hidden.
	 */
	@Override
	public void makeComponentHidden() {
		getService_CompRules().makeComponentHidden();
	}

	/**
	 * This method makes this item as mandatory item.
	 */
	@Override
	public void makeComponentMandatory() {
		getService_CompRules().makeComponentMandatory();
	}

	/**
	 * Protected general form for the whole component; the public makeComponent methods above go to
	 * the same service.
	 */
	protected void makeComponentDisplayDecision(DisplayDecisionEnum decision) {
		getService_CompRules().makeComponentDisplayDecision(decision);
	}

	// ------------------------------------------------------------
	// Payable Interface Implementation
	// ------------------------------------------------------------
	@Override
	public boolean isAdded() {
		return getService_Indicators().isAdded();
	}

	@Override
	public boolean isPayable() {
		return getService_Indicators().isPayable();
	}

	public List getAssignedPayersByPurposeAndStatus(PayingPurposeTP.PayingPurpose purpose,APStatusTP.APStatus status) {
		return getService_Customer().getAssignedPayersByPurposeAndStatus(purpose,status);
	}

	/**
	 * Checks whether this item exists.
	 */
	@Override
	public boolean isItemExist() {
		return getService_Indicators().isItemExist();
	}

	@Override
	public void removeItem() {
		getService_Remove().removeItem();
	}

	@Override
	public ApItem getPreviousItem() {
		return getService_Misc().getPreviousItem();
	}

	@Override
	public boolean isItemRemoved() {
		return getService_Indicators().isItemRemoved();
	}

	/**
	 * Both arguments are forwarded as given, and the String result of the customer service is
	 * returned unchanged.
	 */
	public String updateOwnerByCustomerLevelParameter(java.lang.String billingParameterName,java.lang.String billingParameterNewValue) {
		return getService_Customer().updateOwnerByCustomerLevelParameter(billingParameterName,billingParameterNewValue);
	}

	// ------------------------------------------------------------
	// Getters / Setters
	// ------------------------------------------------------------

	public abstract String getprimaryIdentifier();
	public abstract void setprimaryIdentifier(String primaryIdentifier);

	/**
	 * Returns whatever the abstract getter of the concrete subclass holds.
	 */
	public String getprimaryIdentifierVal() {
		return getprimaryIdentifier();
	}

	public void setprimaryIdentifierVal(String val) {
		// Writes the stored value through the attribute handle directly rather than through the
		// abstract setprimaryIdentifier. The own field is set before related items are told, so
		// they are updated only after this item already holds the new value.
		setField(_primaryIdentifier,val);
		updateRelatedItemsPrimaryIdentifier(val);
	}

	public List getResources(APStatusTP.APStatus iStatus) {
		return getService_CorrespondingItems().getResources(iStatus);
	}

	public List getAllResources(APStatusTP.APStatus iStatus) {
		return getService_CorrespondingItems().getAllResources(iStatus);
	}

	/**
	 * <p>
	 * Return all relations that are roots.
	 */
	public ListSet getAllRootRelations() {
		return getService_PC().getAllRootRelations();
	}

	public ApPricePlan getPrimaryPricePlan() {
		return getService_Pricing().getPrimaryPricePlan();
	}

	@Override
	public void setAttribute(java.lang.String iAtrName,int index,java.lang.Object iNewVal) {		getService_CompRules().setAttribute(iAtrName,index,iNewVal);
	}

	@Override
	public int getComplexAttributeLength(String iAtrName) {
		return getService_CompRules().getComplexAttributeLength(iAtrName);
	}

	@Override
	public boolean valueExistForComplexAttribute(String iAtrName,String value) {
		return getService_CompRules().valueExistForComplexAttribute(iAtrName,value);
	}

	@Override
	public void setAttribute(java.lang.String iAtrName,java.lang.Object iNewVal) {
		// Unlike the indexed overload, this one is handled by the attributes service.
		getService_Attributes().setAttribute(iAtrName,iNewVal);
	}

	protected void updateRelatedItemsPrimaryIdentifier(String primaryIdentifyerVal) {
		getService_Misc().updateRelatedItemsPrimaryIdentifier(primaryIdentifyerVal);
	}

	// ------------------------------------------------------------
	// Lifecycle methods
	// ------------------------------------------------------------
	protected void createServices(final boolean doCreateServices) {
		// With false nothing is obtained here, and each service is obtained on the first call of a
		// delegating method below. With true every service getter runs once up front. The return
		// values are discarded, so each call is made only for its side effect on this item. Any
		// new service getter that should be present right after creation has to be added to this
		// list.
		if (!doCreateServices) {
			return;
		}
		getService_Customer();
		getService_CorrespondingItems();
		getService_Search();
		getService_PC();
		getService_Create();
		getService_Attributes();
		getService_Pricing();
		getService_Validate();
		getService_Migrate();
		getService_Date();
		getService_Cancel();
		getService_Init();
		getService_Remove();
		getService_Misc();
		getService_RemAttach();
		getService_Indicators();
		getService_Constants();
		getService_CompRules();
		getService_PcChangesSupport();
		getService_Bundle();
	}

	// ------------------------------------------------------------
	// Access to the superclass implementations for subclasses
	// ------------------------------------------------------------
	protected ApItem cloneBySuperClass(OmOrderAction iOrderAction, boolean iCloneCharges, String objType, ErrorCodeHolder oStatus_valueH)  {
		// Reaches the inherited clone, so a subclass that overrides clone can still use the base
		// behaviour. The result is cast to ApItem. If super.clone returns an object of another
		// type, this throws ClassCastException instead of returning null.
		return (ApItem)super.clone(iOrderAction,iCloneCharges,objType,oStatus_valueH);
	}

	protected void setAttributeBySuperClass(java.lang.String iAtrName,java.lang.Object iNewVal) {
		// Goes straight to the inherited setAttribute and skips the attributes service used by the
		// two-argument setAttribute override below.
		super.setAttribute(iAtrName,iNewVal);
	}

	protected ErrorCode setLastSchedulingDateBySuperClass(final Date iDate) {
		// Calls the inherited setLastSchedulingDateVal, so any override of it in this class tree
		// is bypassed. The result is passed back unchanged.
		return super.setLastSchedulingDateVal(iDate);
			}

	/**
	 * <p>Determines whether this component can be cancelled or not,
	 * using the superclass implementation.
	 * 
	 * @param iOriginalCancelledOrderUnit - order unit causing prohibition of component cancellation
	 * @param iDisplayMessage - whether to display message when method returns false.
	 */
	public boolean canBeCancelledBySuperClass(OmOrderUnit iOriginalCancelledOrderUnit, boolean iDisplayMessage) {
		// Public, unlike the other BySuperClass helpers, so callers outside the subclass tree can
		// also reach the inherited cancellation check. With iDisplayMessage false, a false result
		// comes back without a message.
		return super.canBeCancelled(iOriginalCancelledOrderUnit, iDisplayMessage);
	}

	// ------------------------------------------------------------
	// Static members
	// ------------------------------------------------------------
	public static final Attribute _primaryIdentifier;
	static {
		// Resolved once when the class loads. The name must match the attribute behind
		// getprimaryIdentifier and setprimaryIdentifier, because setprimaryIdentifierVal writes
		// through this handle while getprimaryIdentifierVal reads through the abstract getter.
		_primaryIdentifier = Utils.requireAttribute(ApItem.class, "primaryIdentifier");
	}


}
