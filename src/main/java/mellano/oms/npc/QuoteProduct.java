/*
 * Quotes one product through the billing interface, using fields set through the setters and
 * mainNode as the key of its single input. prepareQuotationInput initialises the service and
 * stores the input, callQuotation reads it back and sends it unless nothing is left to price, and
 * handleQuotationOutput writes pricing or deposit results. callQuotation does nothing without the
 * stored input, so prepareQuotationInput must run first. The methods ending in BASE take interface
 * types, cast them to the NPC node types and pass them to typed overloads that call the superclass
 * implementation.
 */
package mellano.oms.npc;

import mellano.epi.util.TypedCollection;
import mellano.oms.api.services.QuotationModeEnum;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.domains.ChargeEventTP;
import mellano.oms.oem.OmOrder;
import mellano.oms.omsinterface.Address;
import mellano.oms.omsinterface.PricePlan;
import mellano.oms.osmediation.BillingInterface;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.Relation;

import java.util.Date;
import java.util.List;

public class QuoteProduct extends QuoteProductBaseEx  {

	public void setAddress(Address address) {
		this.address = address;
	}

	public void setBillingDate(Date billingDate) {
		this.billingDate = billingDate;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public void setMainNode(NPCMainNode mainNode) {
		this.mainNode = mainNode;
	}

	public void setOrder(OmOrder order) {
		this.order = order;
	}

	public void setServiceRequiredDate(Date serviceRequiredDate) {
		this.serviceRequiredDate = serviceRequiredDate;
	}

	public void setQuotationMode(QuotationModeEnum quotationMode) {
		this.quotationMode = quotationMode;
	}

	public void setActivateQuotationRules(boolean activateQuotationRules) {
		this.activateQuotationRules = activateQuotationRules;
	}

	public void setProrationInd(Boolean prorationInd) {
		this.prorationInd = prorationInd;
	}

	public void setCalculateTaxInd(Boolean calculateTaxInd) {
		this.calculateTaxInd = calculateTaxInd;
	}

	@Override
	protected ErrorCode prepareQuotationInput() {
		ErrorCode status = ErrorCode.successCN;
		initService();

		BillingInterface.ReadQuotationInfoInput input = prepareInputForProductQoute();

		// A null input leaves the map empty, so callQuotation later returns successCN without
		// calling billing.
		if (input != null)
			quotationInputByProduct.put(mainNode, input);

		return status;
	}

	@Override
	protected ErrorCode callQuotation() {
		ErrorCode status = ErrorCode.successCN;
		BillingInterface.ReadQuotationInfoInput input = quotationInputByProduct.get(mainNode);
		if (input != null) {
			// With no price plans, charge infos or deposits collected there is nothing to quote,
			// so the billing call is skipped and success is reported.
			if (pricePlans.isEmpty() && chargeInfos.isEmpty() && deposits.isEmpty())
				return ErrorCode.successCN;
			status = doAdditionalPricingChecks((NPCMainNode)mainNode, input);
		}
		
		return status;
	}

	/**
	 * Overridable point for the billing call; this implementation only sends the input to
	 * readQuotationInfo and returns its code.
	 */
	protected ErrorCode doAdditionalPricingChecks(NPCMainNode mainNode, BillingInterface.ReadQuotationInfoInput input) {
		return BillingInterface.getBillingInstance().readQuotationInfo(input);
	}

	@Override
	protected ErrorCode handleQuotationOutput() {

		ErrorCode status = ErrorCode.successCN;

		// Unlike the multi-product quote, results are written without restoring a context or
		// marking the node as done, and modes other than these two update nothing.
		if (quotationMode == QuotationModeEnum.OnlyPricing) {
			updatePricesResults();
			updateDescriptiveDiscountsResults();
		} else if (quotationMode == QuotationModeEnum.OnlyDeposit){
			updateDepositsResults();
		} 

		return status;
	}

	/**
	 * Each BASE method casts its argument to the NPC type, so passing another implementation of
	 * the interface throws ClassCastException.
	 */
	protected void prepareDeposit4QuotationBASE(DepositIfc depNode)
	{
		prepareDeposit4Quotation((NPCDepositNode) depNode);
	}

	protected void prepareDeposit4Quotation(NPCDepositNode depNode)
	{
		super.prepareDeposit4Quotation(depNode);
	}

	protected void prepareDepositQuoteBASE()
	{
		prepareDepositQuote((NPCComponentNode) mainNode);
	}

	protected void prepareDepositQuote(NPCComponentNode cmp)
	{
		super.prepareDepositQuote(cmp);
	}

	protected void createNewMandatoryDepositsBASE(ComponentIfc parentCmp) {
		createNewMandatoryDeposits((NPCComponentNode) parentCmp);
	}
	
	@Override
	protected void createNewMandatoryDeposits(NPCComponentNode parentCmp) {
		super.createNewMandatoryDeposits(parentCmp);
	}
	
	/**
	 * Final, and returns 0 for a component without a catalog item instead of asking the
	 * superclass.
	 */
	protected final int getPreviouslyBulkQuantity(NPCComponentNode cmp) {
		if (cmp.getItem()!=null){
		return super.getPreviouslyBulkQuantity(cmp);
		}
		return 0;
	}
	
	
	@Override
	protected void sumDepositTotals()
	{
		super.sumDepositTotals();
	}

	protected List<ChargeEventTP.ChargeEvent> getAllEventsBASE(ComponentIfc curCmp)
	{
		return getAllEvents((NPCComponentNode) curCmp);
	}

	protected List<ChargeEventTP.ChargeEvent> getAllEvents(NPCComponentNode iComp)
	{
		return super.getAllEvents(iComp);
		}

	protected List<ItemIfc> getOrCreateChargeCodesBASE(ComponentIfc curCmp)
	{
		// The raw List lets the NPCChargeCodeNode list from the typed overload be returned as a
		// List of ItemIfc.
		List codes = getOrCreateChargeCodes((NPCComponentNode) curCmp);
		return codes;
	}
	
	protected List<NPCChargeCodeNode> getOrCreateChargeCodes(NPCComponentNode curCmp)
	{
		List codes = super.getOrCreateChargeCodes(curCmp);
		return codes;
	}

	protected void collectPricePlansAndChargeCodesBASE(ComponentIfc curCmp) {
		collectPricePlansAndChargeCodes((NPCComponentNode) curCmp);
	}

	protected void collectPricePlansAndChargeCodes(NPCComponentNode curCmp) {
		super.collectPricePlansAndChargeCodes(curCmp);
	}

	protected boolean isAllowAddChargeCodeToComponentSuspenedBASE(ComponentIfc curCmp) {
		return isAllowAddChargeCodeToComponentSuspened((NPCComponentNode) curCmp);
	}
	
	protected boolean isAllowAddChargeCodeToComponentSuspened(NPCComponentNode curCmp) {
		return super.isAllowAddChargeCodeToComponentSuspened(curCmp);
	}

	protected void prepareChargeCodeForQuotationBASE(ItemIfc node)
	{
		prepareChargeCodeForQuotation((NPCChargeCodeNode) node);
	}

	protected void prepareChargeCodeForQuotation(NPCChargeCodeNode node)
	{
		super.prepareChargeCodeForQuotation(node);
	}

	protected void saveNodeOverrideInfoBASE(ItemIfc child)
	{
		saveNodeOverrideInfo((NPCNode) child);
	}
	
	protected void saveNodeOverrideInfo(NPCNode node)
	{
		super.saveNodeOverrideInfo(node);	
	}

	protected PricePlan createDynPricePlanBASE(PricePlanIfc pp)
	{
		return createDynPricePlan((NPCPricePlanNode) pp);
	}

	protected PricePlan createDynPricePlan(NPCPricePlanNode pp)
	{
		return super.createDynPricePlan(pp);	
	}

	/**
	 * Declared final so subclasses cannot change how customer attributes are calculated; it only
	 * delegates to the superclass.
	 */
	@Override
	protected final TypedCollection calculateAttributesFromCustomer(PcCatalogItem pcItem)
	{
		return super.calculateAttributesFromCustomer(pcItem);	
	}

	protected TypedCollection calculateAttributesBASE(ComponentIfc parentCmp, Relation iRelation)
	{
		return calculateAttributes((NPCComponentNode) parentCmp, iRelation);
	}
	
	protected TypedCollection calculateAttributes(NPCComponentNode component, Relation iRelation)
	{
		return super.calculateAttributes(component,iRelation);	
	}
	
	
}
