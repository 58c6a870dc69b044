/*
 * Prepares billing quotation requests for one product tree and writes the quoted prices, deposits
 * and totals back onto its nodes. executeImpl runs prepareQuotationInput, callQuotation and
 * handleQuotationOutput in that order, and the base class leaves all three to subclasses.
 * prepareInputForProductQoute gathers charge infos, price plans or deposits into request lists,
 * and records each one in a reference map keyed by billing ID or associate item ID. The
 * update*Results methods use those maps to route billing output back to the node it came from.
 * ProductQuotationContext holds the same state per product, so one service instance can quote
 * several products by saving and restoring that state.
 */
package mellano.oms.npc;

import mellano.core.CoreRuntimeException;
import mellano.epi.datamanager.DataStoreException;
import mellano.epi.datamanager.Direction;
import mellano.epi.datamanager.xmldatastore.XmlDataStoreManagerFactory;
import mellano.epi.mapping.DataMapper;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.epi.util.params.StringHolder;
import mellano.oms.apbiz.ApPricePlan;
import mellano.oms.apbiz.CalculatedDeposit;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.AttributeInstance;
import mellano.oms.apcore.ComponentInstance;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.apcore.rule_services.om.ActionGroups;
import mellano.oms.apcore.rule_services.om.ProductConfigurationServices;
import mellano.oms.api.services.QuotationModeEnum;
import mellano.oms.epiholders.ObjectHolder;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.InnerServiceBase;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.AllowedOverrideTypeTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.ChangeTypeTP;
import mellano.oms.infra.domains.ChargeCodeTypeTP;
import mellano.oms.infra.domains.ChargeEventTP;
import mellano.oms.infra.domains.ItemActionTP;
import mellano.oms.infra.domains.OverrideAmountTypeTP;
import mellano.oms.infra.domains.ProductLevelTP;
import mellano.oms.infra.domains.ValidationStageTP;
import mellano.oms.infra.xmldatastore.OmsXmlDataStoreManager;
import mellano.oms.oem.OmOrder;
import mellano.oms.omsinterface.Address;
import mellano.oms.omsinterface.Attribute;
import mellano.oms.omsinterface.BillingInfo;
import mellano.oms.omsinterface.ChargeInfo;
import mellano.oms.omsinterface.Customer;
import mellano.oms.omsinterface.Deposit;
import mellano.oms.omsinterface.DescriptiveDiscount;
import mellano.oms.omsinterface.DiscountInfo;
import mellano.oms.omsinterface.OrderAction;
import mellano.oms.omsinterface.PricePlan;
import mellano.oms.omsinterface.TaxInfo;
import mellano.oms.omsinterface.TotalCharges;
import mellano.oms.osact.foundation.MoveDateType;
import mellano.oms.osact.foundation.MoveDirection;
import mellano.oms.oshooks.BillingHooks;
import mellano.oms.osmediation.BillingInterface;
import mellano.oms.osmediation.MlCustomer;
import mellano.oms.pc.BillingParameter;
import mellano.oms.pc.ChargeRelation;
import mellano.oms.pc.MapBillingItemInfc;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcChargeCode;
import mellano.oms.pc.PcItemProperty;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.Queryagent;
import mellano.oms.pc.Relation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Fields hold the state of the one product currently being quoted. Several products are handled by
 * switching this state in and out through ProductQuotationContext objects.
 */
public class QuoteProductBase extends InnerServiceBase {

    /**
     * Used as both the apId and the associate item ID of the placeholder charge info, and
     * isContextChargeInfo tests for it. createUID starts counting at 1, so generated IDs do not
     * produce "0" until the int counter overflows.
     */
    public static final String CONTEXT_CHARGE_ASSOC_ID = "0";

    /**
     * These are the inputs for the product being quoted. prepareServiceForQuotationContext and
     * restoreServiceWithQuotationContext copy them from a context.
     */
    protected ProductIfc mainNode;
    protected QuotationModeEnum quotationMode;
    protected Address address;
    protected String currency;
    protected Date billingDate;
    protected OmOrder order;
    /**
     * Null means the caller has no preference, so determineProrationInd and
     * determineCalculateTaxInd fall back to BillingHooks.
     */
    protected Boolean prorationInd;
    protected Boolean calculateTaxInd;
    protected Date serviceRequiredDate;
    /**
     * Gates the CheckRules run in preparePricingQuote. Neither prepare nor restore copies the
     * context's flag of the same name into this field.
     */
    protected boolean activateQuotationRules = true;

    /**
     * Carries one product's inputs in public fields, which the caller sets, and its working state
     * in protected fields. updateQuotationContext captures that working state and
     * restoreServiceWithQuotationContext puts it back.
     */
    public static class ProductQuotationContext {
        public ProductIfc mainNode;
        public QuotationModeEnum quotationMode;
        public Address address;
        public String currency;
        public Date billingDate;
        public OmOrder order;
        public Boolean prorationInd;
        public Boolean calculateTaxInd;
        public Date serviceRequiredDate;
        public boolean activateQuotationRules = true;

        /**
         * Each field mirrors the service field of the same name. The context stores references to
         * the same list and map objects, not copies.
         */
        protected Customer dynCustomer;
        protected OrderAction dynOA;
        protected List<ChargeInfo> chargeInfos;
        protected List<PricePlan> pricePlans;
        protected List<Deposit> deposits;
        protected List<ChargeInfo> chargeInfosOut;
        protected List<PricePlan> pricePlansOut;
        protected List<Deposit> depositsOut;
        protected List<DescriptiveDiscount> descriptiveDiscountsOut;
        protected Map<String, PricePlanIfc> pricePlansReferences;
        protected Map<String, PricePlan> addedAvailableDevicespricePlansReferences;
        protected Map<String, ItemIfc> chargeReferences;
        protected Map<String, DepositIfc> depositReferences;
        protected List<DepositIfc> depositsNot4Quotation;
        protected List<SavedOverrideInfo> savedOverrideInfo;

    }
    
    /**
     * productsForQuoteMap indexes the same contexts by their mainNode so a product can be matched
     * to its context.
     */
    protected List<ProductQuotationContext> productsForQuote;
    protected Map<ProductIfc, ProductQuotationContext> productsForQuoteMap;
    protected Map<ProductIfc, BillingInterface.ReadQuotationInfoInput> quotationInputByProduct = new HashMap<ProductIfc, BillingInterface.ReadQuotationInfoInput>();
    
    /**
     * Rebuilds the index from scratch on every call. If two contexts share a mainNode, the later
     * one in the list replaces the earlier one in the map.
     */
    public void setProductsForQuote(List<ProductQuotationContext> productsForQuote){
        this.productsForQuote = productsForQuote;
        if (productsForQuoteMap==null){
            productsForQuoteMap = new HashMap<ProductIfc, ProductQuotationContext>();
        }
        else
            productsForQuoteMap.clear();
        for (ProductQuotationContext context:productsForQuote){
            productsForQuoteMap.put(context.mainNode, context);
        }
    }
    
    /**
     * dynCustomer, dynOA and language are filled lazily by prepareInputForProductQoute and then
     * feed createNegBillingInfo.
     */
    protected Customer dynCustomer;
    protected OrderAction dynOA;
    protected String language;
    /**
     * These are request lists sent to billing. initService gives them fresh instances for each
     * product.
     */
    protected List<ChargeInfo> chargeInfos;
    protected List<PricePlan> pricePlans;
    protected List<Deposit> deposits;

    /**
     * The output lists are handed to the billing request and are read afterward by
     * updatePricesResults, updateDepositsResults and updateDescriptiveDiscountsResults.
     */
    protected List<ChargeInfo> chargeInfosOut = new ArrayList<ChargeInfo>();
    protected List<PricePlan> pricePlansOut = new ArrayList<PricePlan>();
    protected List<Deposit> depositsOut = new ArrayList<Deposit>();
    /**
     * Stays null until initService runs.
     */
    protected List<DescriptiveDiscount> descriptiveDiscountsOut;

    /**
     * createNegBillingInfo sets this to true for the cease side of a move whose move type is
     * MoveOnTheSameDate. initService does not reset it.
     */
    protected boolean dontQuotePPs;

    /**
     * Passed into every ReadQuotationInfoInput built here and exposed through
     * getBillingExceptionHolder.
     */
    protected ObjectHolder billingExceptionHolder = new ObjectHolder();

    // <pricePlanBillID, pricePlanItem>
    protected Map<String, PricePlanIfc> pricePlansReferences = new HashMap<String, PricePlanIfc>();

    // <associateItemId, ccItem>
    protected Map<String, ItemIfc> chargeReferences = new HashMap<String, ItemIfc>();

    // <associateItemID, depositItem>
    protected Map<String, DepositIfc> depositReferences = new HashMap<String, DepositIfc>();

    /**
     * Holds deposit nodes under components that are not relevant for the deposit quote. They are
     * never sent to billing, but sumDepositTotals still adds their existing amounts.
     */
    protected List<DepositIfc> depositsNot4Quotation;

    /**
     * Holds manual overrides captured while collecting charges. updatePricesResults and
     * updateDepositsResults replay them after billing output replaces the charge infos.
     */
    protected List<SavedOverrideInfo> savedOverrideInfo;

    /**
     * Created in preparePricingQuote only when rules are active and the product has a rule
     * instance. preCheckRulesHook and postCheckRulesHook see it already configured.
     */
    protected CheckRules checkRules;

    /**
     * Replaces every working list and map with new instances rather than clearing them. A context
     * that captured the previous references through updateQuotationContext keeps the previous
     * product's data. Inputs, language and dontQuotePPs are left unchanged.
     */
    protected void initService(){
        dynCustomer = null ;
        dynOA = null;
        chargeInfos = new ArrayList<ChargeInfo>();
        pricePlans = new ArrayList<PricePlan>();
        deposits = new ArrayList<Deposit>();
        chargeInfosOut = new ArrayList<ChargeInfo>();
        pricePlansOut = new ArrayList<PricePlan>();
        depositsOut = new ArrayList<Deposit>();
        descriptiveDiscountsOut = new ArrayList<DescriptiveDiscount>();
        pricePlansReferences = new HashMap<String, PricePlanIfc>();
        chargeReferences = new HashMap<String, ItemIfc>();
        depositReferences = new HashMap<String, DepositIfc>();
        depositsNot4Quotation = new ArrayList<DepositIfc>();
        savedOverrideInfo = new ArrayList<SavedOverrideInfo>();
    }

    /**
     * Call this before preparing a product's input. It wipes the working state first and then
     * takes the inputs from the context.
     */
    protected void prepareServiceForQuotationContext(ProductQuotationContext productQuoteContext){
        initService();
        mainNode = productQuoteContext.mainNode;
        quotationMode = productQuoteContext.quotationMode;
        address = productQuoteContext.address;
        currency = productQuoteContext.currency;
        billingDate = productQuoteContext.billingDate;
        order = productQuoteContext.order;
        prorationInd = productQuoteContext.prorationInd;
        calculateTaxInd = productQuoteContext.calculateTaxInd;
        serviceRequiredDate = productQuoteContext.serviceRequiredDate;
    }

    /**
     * Stores references to the current working lists and maps, so billing output later written
     * into these lists is also visible through the context.
     */
    protected void updateQuotationContext(ProductQuotationContext productQuoteContext){
        productQuoteContext.dynOA = dynOA;
        productQuoteContext.dynCustomer = dynCustomer;
        productQuoteContext.chargeInfos = chargeInfos;
        productQuoteContext.pricePlans = pricePlans;
        productQuoteContext.deposits = deposits;
        productQuoteContext.chargeInfosOut = chargeInfosOut;
        productQuoteContext.pricePlansOut = pricePlansOut;
        productQuoteContext.depositsOut = depositsOut;
        productQuoteContext.descriptiveDiscountsOut = descriptiveDiscountsOut;
        productQuoteContext.pricePlansReferences = pricePlansReferences;
        productQuoteContext.chargeReferences = chargeReferences;
        productQuoteContext.depositReferences = depositReferences;
        productQuoteContext.depositsNot4Quotation = depositsNot4Quotation;
        productQuoteContext.savedOverrideInfo = savedOverrideInfo;
    }

    /**
     * Reinstates both the inputs and the working state of a product, so the update*Results methods
     * then act on that product's lists and maps.
     */
    protected void restoreServiceWithQuotationContext(ProductQuotationContext productQuoteContext){
        mainNode = productQuoteContext.mainNode;
        quotationMode = productQuoteContext.quotationMode;
        address = productQuoteContext.address;
        currency = productQuoteContext.currency;
        billingDate = productQuoteContext.billingDate;
        order = productQuoteContext.order;
        prorationInd = productQuoteContext.prorationInd;
        calculateTaxInd = productQuoteContext.calculateTaxInd;
        serviceRequiredDate = productQuoteContext.serviceRequiredDate;
        dynCustomer = productQuoteContext.dynCustomer;
        dynOA = productQuoteContext.dynOA;
        chargeInfos = productQuoteContext.chargeInfos;
        pricePlans = productQuoteContext.pricePlans;
        deposits = productQuoteContext.deposits;
        chargeInfosOut = productQuoteContext.chargeInfosOut;
        pricePlansOut = productQuoteContext.pricePlansOut;
        depositsOut = productQuoteContext.depositsOut;
        descriptiveDiscountsOut = productQuoteContext.descriptiveDiscountsOut;
        pricePlansReferences = productQuoteContext.pricePlansReferences;
        chargeReferences = productQuoteContext.chargeReferences;
        depositReferences = productQuoteContext.depositReferences;
        depositsNot4Quotation = productQuoteContext.depositsNot4Quotation;
        savedOverrideInfo = productQuoteContext.savedOverrideInfo;

    }

    /**
     * Stops at the first step that does not return successCN and returns that code unchanged.
     */
    @Override
    protected ErrorCode executeImpl() {
        ErrorCode status = ErrorCode.successCN;
        status = prepareQuotationInput();
        if (status != ErrorCode.successCN)
            return status;
        status = callQuotation();
        if (status != ErrorCode.successCN)
            return status;
        status = handleQuotationOutput();
        if (status != ErrorCode.successCN)
            return status;
        return status;
    }

    protected ErrorCode prepareQuotationInput(){
        throw new UnsupportedOperationException("This method shouldn't be called from base class and must be overridden.");
    }

    /**
     * Builds the billing request for mainNode. It returns null in OnlyDeposit mode when no deposit
     * is collected, after computing totals from the existing deposits, so callers must handle
     * null.
     */
    protected BillingInterface.ReadQuotationInfoInput prepareInputForProductQoute(){

        // The order action is created first because createNegBillingInfo and the effective-date
        // checks in attribute calculation read dynOA.
        dynOA = mainNode.createOrderAction(order, serviceRequiredDate);

        IlSession session = IlSession.getSession();
        // Customer and language are set only when still null; initService resets dynCustomer, so
        // the customer is remapped once per product.
        if (dynCustomer == null)
        {
            dynCustomer = new Customer();
            DataMapper.map(session, mainNode.getMlCustomer(),
                        dynCustomer);
        }
        if (language == null) {
            language = session.getlanguageCodeStr();
        }

        // When no address was supplied, the installation address is used if there is one.
        // Otherwise address stays null and is passed on as null.
        if (address == null)
        {
            mellano.oms.osmediation.Address myAddress =
                mainNode.getInstallationAddress();
            if (myAddress != null) {
                address = new Address();
                DataMapper.map(
                    session, myAddress, address);
            }
        }

        // Must run after dynOA, dynCustomer, address and language are set, because the billing
        // info reads all four.
        BillingInfo billingInfo = createNegBillingInfo();
        PcProductDefinition pcProd = (PcProductDefinition) mainNode.getRelationToOffer().getCHILDVal();
        // The request needs to know whether the offer's product definition is group level.
        boolean isGroupLevel = pcProd.getproductLevelVal() == ProductLevelTP.GROUP;

        // OnlyPricing fills charge infos and price plans, and OnlyDeposit fills deposits. For any
        // other mode this method adds nothing, and the request carries whatever the lists already
        // hold.
        if (quotationMode == QuotationModeEnum.OnlyPricing) {
            preparePricingQuote();
        }
        else if(quotationMode == QuotationModeEnum.OnlyDeposit){
            // Reset so that only the deposits found in this pass are counted by sumDepositTotals.
            depositsNot4Quotation = new ArrayList<DepositIfc>();
            prepareDepositQuoteBASE();
            // With no deposits to quote there is no billing request. Totals come only from
            // depositsNot4Quotation, because depositReferences is also empty.
            if (deposits.isEmpty()){
                sumDepositTotals();
                return null;
            }
        }

        // The output lists set here are the same objects the update*Results methods read after the
        // billing call.
        BillingInterface.ReadQuotationInfoInput readQuotationInfoInput = new BillingInterface.ReadQuotationInfoInput(billingInfo, dynOA, dynCustomer,
                isGroupLevel, billingExceptionHolder);
        readQuotationInfoInput.setAddress(address)
                .setChargeInfos(chargeInfos)
                .setPricePlans(pricePlans)
                .setChargeInfosOut(chargeInfosOut)
                .setPricePlansOut(pricePlansOut)
                .setDeposits(deposits)
                .setDepositsOut(depositsOut)
                .setDescriptiveDiscountsOut(descriptiveDiscountsOut)
                .setMainItem(mainNode.getApItem()).setSubscriberID(mainNode.getSubscriberID());
        // The request ID comes from this instance's counter, so IDs are 1, 2, 3 and so on per
        // service instance.
        readQuotationInfoInput.setRequestIDAsInt(getUniqueID());
        
        return readQuotationInfoInput;
    }
    
    /**
     * Starts at 0, and incrementAndGet makes the first ID 1. Being atomic keeps IDs distinct even
     * if the counter is reached from several threads.
     */
    private final AtomicInteger uniqueId = new AtomicInteger(0);
    public int getUniqueID(){
        return uniqueId.incrementAndGet();
    }
    protected ErrorCode callQuotation(){
        throw new UnsupportedOperationException("This method shouldn't be called from base class and must be overridden.");
    }

    protected ErrorCode handleQuotationOutput(){
        throw new UnsupportedOperationException("This method shouldn't be called from base class and must be overridden.");
    }

    /**
     * Create a ChargeInfo to be used when the main service logic is called with
     * context of a group or subscriber.
     */
    protected ChargeInfo createContextChargeInfo() {
        // The placeholder is marked removed-by-quotation. updatePricesResults recognises it
        // through its associate ID and puts it back onto mainNode with the order action type code.
        ChargeInfo contextCI = new ChargeInfo();
        contextCI.setapId(CONTEXT_CHARGE_ASSOC_ID);
        contextCI.setchargeCodeReference(mainNode.getOaType().getCode());

        // set the charge code type and no override
        contextCI.setchargeCodeType(ChargeCodeTypeTP.OneTime.toString());
        contextCI.setoverrideAmountType(OverrideAmountTypeTP.None.toString());

        contextCI.setisRemovedByQuotationAsBoolean(true);
        contextCI.setassociateItemId(CONTEXT_CHARGE_ASSOC_ID);

        return contextCI;
    }

    /**
     * Group level price plans are included only for a subscriber level
     * product, and only when the billing hooks allow it for the customer.
     */
    private boolean isToIncludeGLPPricePlans(){
        PcProductDefinition pcProd = (PcProductDefinition) mainNode.getRelationToOffer().getCHILDVal();
        boolean isSubscriberLevel = pcProd.getproductLevelVal() == ProductLevelTP.SUBSCRIBER;

        return  isSubscriberLevel && BillingHooks.isToIncludeGLPPricePlans(mainNode.getMlCustomer());
    }

    /**
     * Fills chargeInfos and pricePlans for OnlyPricing. The steps run in this order: placeholder
     * charge, the product's own charges, the subtree walk, the hook filter, group-level plans,
     * rules, and finally pruning of detached charge codes.
     */
    protected void preparePricingQuote(){

        // add a context charge info to the product when it has none
        ChargeInfo contextCI = null;
        if (mainNode.getItemChargeInfos().isEmpty()) {
            contextCI = createContextChargeInfo();
            mainNode.addChargeInfo(contextCI);
        }
        // The placeholder was added to mainNode just above, so it is included here and stays on
        // the node until updatePricesResults clears mainNode's charge infos.
        chargeInfos.addAll(mainNode.getItemChargeInfos());

        collectPricePlansAndChargeCodesBASE(mainNode);

        // The hook may return a different list. The field is reassigned, and the request built
        // afterward uses the returned list.
        pricePlans = BillingHooks.getProductsPricePlans(pricePlans);
        if (isToIncludeGLPPricePlans()){
            // every affecting group level product is queried for quotation
            List<ApItem> GLProducts = mainNode.getAffectingGLPS();
            // Only group-level plans that BillingHooks reports as not yet notified are added.
            List<ApPricePlan> affectingGLPricePlans = BillingHooks.getUnNotifiedGLPricePlans(GLProducts);
            PricePlan pricePlan;
            for (ApPricePlan apPricePlan : affectingGLPricePlans){
               try {
                    // Each plan is mapped through the XML data store into the interface PricePlan.
                    // These plans are not registered in pricePlansReferences, so
                    // updatePricesResults finds no node for their output and skips it.
                    OmsXmlDataStoreManager xmlMng = (OmsXmlDataStoreManager) (Object) XmlDataStoreManagerFactory.get();
                    pricePlan = (PricePlan) xmlMng.map(apPricePlan, PricePlan.class, Direction.bizToIntermediateCN);
               }
               catch (DataStoreException e){
                    // A mapping failure aborts the whole preparation as an unchecked exception.
                    throw new RuntimeException(e);
               }
               pricePlans.add(pricePlan);
            }
        }

        // Rules run at the AfterChargesCreation stage because charge code nodes were already
        // created by collectPricePlansAndChargeCodesBASE.
        if (activateQuotationRules && mainNode.getInstanceForRules() != null){
            checkRules = (CheckRules) Factory.CreateAnon(CheckRules.class);

            checkRules.setMainNode((NPCMainNode)mainNode.getInstanceForRules());
            checkRules.setValidationStage(ValidationStageTP.AfterChargesCreation);

            preCheckRulesHook();

            checkRules.execute();

            postCheckRulesHook();
        }

        // drop charge infos of charge codes no longer attached to their parent
        for(ItemIfc ccNode : chargeReferences.values()){
            // A charge code node that is no longer among its parent's children, for example after
            // the rules ran, has its charge infos taken out of the request. Its entry stays in
            // chargeReferences.
            if (!ccNode.getParentItem().getItemChildren().contains(ccNode)){
                for (ChargeInfo ci :ccNode.getItemChargeInfos()){
                    chargeInfos.remove(ci);
                }
            }
        }
    }


    /**
     * Empties the charge infos of the node and, recursively, of its current and removed children,
     * so nothing under a skipped removed node is quoted from its stored charges.
     */
    private void clearChargeInfosRec(ItemIfc removedNode){
        removedNode.getItemChargeInfos().clear();
        List<ItemIfc> allChildren = new ArrayList<ItemIfc>();
        allChildren.addAll(removedNode.getItemChildren());
        allChildren.addAll(removedNode.getItemRemovedChildren());
        for (ItemIfc child : allChildren)
            clearChargeInfosRec(child);
    }


    /**
     * Each ...BASE method is the call point used inside this class and delegates to an overridable
     * worker. A subclass can intercept either the BASE entry or the worker.
     */
    protected void collectPricePlansAndChargeCodesBASE(ComponentIfc curCmp){
        collectPricePlansAndChargeCodes(curCmp);
    }

    /**
     * Expects a ProductIfc and casts to it. It adds price plans to pricePlans and charge infos
     * from every charge code node to chargeInfos, and records override info along the way.
     */
    @SuppressWarnings("unchecked")
	protected void collectPricePlansAndChargeCodes(ComponentIfc mainComponent) {

        ProductIfc main = (ProductIfc) mainComponent;
        List<PricePlan> resultPP = new ArrayList<PricePlan>();
        List<ItemIfc> chargeCodes = new ArrayList<ItemIfc>();
        List<ItemIfc> allChildren = new ArrayList<ItemIfc>();
        List<ItemIfc> allRemovedChildren = null;

        // The product's own charge codes are gathered first, before those of any child.
        chargeCodes.addAll(getOrCreateChargeCodesBASE(main));
        allRemovedChildren= main.getAllRemovedChildren();
        // Only removed children that exist as items are considered. Removed children that do not
        // exist are ignored entirely.
        for(ItemIfc removedChild :allRemovedChildren){
            if (removedChild.isItemExist()){ // removed existing item
                // Removed items that are new in this order action or were already ceased earlier
                // are not quoted: their charges are cleared. All other removed existing items are
                // quoted with the rest.
                if (removedChild.isLogicallyNewItemInOA() || removedChild.isAlreadyCeasedPreviously()){
                    clearChargeInfosRec(removedChild);
                }
                else{
                    allChildren.add(removedChild);
                }
            }
        }

        // Removed children are placed ahead of the current children in the walk.
        allChildren.addAll(main.getAllChildren());
        for (ItemIfc child : allChildren) {
            if (child.isPricePlan()) {
                PricePlanIfc pp = (PricePlanIfc)child;
                PricePlan pricePlan = createDynPricePlanBASE(pp);
                resultPP.add(pricePlan);

                // The billing ID is the key that updatePricesResults uses to find this node again
                // in pricePlansOut.
                pricePlansReferences.put(pricePlan.getbillingID(), pp);
            }

            // A child can be both a price plan and a component, so these checks are independent
            // rather than exclusive.
            if (child.isComponent()) {
                chargeCodes.addAll(getOrCreateChargeCodesBASE((ComponentIfc) child));
            }

            saveNodeOverrideInfoBASE(child);
        }

        // The product's own charge infos are saved whenever overriding is allowed, with no type
        // filter and no one-per-type limit, unlike saveNodeOverrideInfo.
        for (ChargeInfo chargeInfo : main.getItemChargeInfos()){
            if (isAllowedToOverride(chargeInfo)){
                savedOverrideInfo.add(new SavedOverrideInfo(main,chargeInfo){
                    protected List<ChargeInfo> getChargeInfos(){
                        return ((ItemIfc)parentNode).getItemChargeInfos();
                    }
                }); 
            }
        }

        pricePlans.addAll(resultPP);

        // Charge infos are added after all charge code nodes have been prepared, so they already
        // carry their attributes and associate IDs.
        for (ItemIfc ccNode : chargeCodes) {
            chargeInfos.addAll(ccNode.getItemChargeInfos());
        }


    }

    protected List<ChargeEventTP.ChargeEvent> getAllEventsBASE(ComponentIfc curCmp){
        return getAllEvents(curCmp);
    }

    /**
     * For each action, the matching charge events list is returned.
     */
    protected List<ChargeEventTP.ChargeEvent> getAllEvents(ComponentIfc curCmp) {
        // Builds the event list from the order action type code. Letter prefixes add related
        // events, for example type "AM" on an active, new, suspended component gives AM, AAM, AD,
        // DAM, SSP and SAM.
        List<ChargeEventTP.ChargeEvent> eventList = new ArrayList<ChargeEventTP.ChargeEvent>();
        // An empty list leads getOrCreateChargeCodes to find no relations.
        if (!curCmp.isChangeConfigurationSupported())
            return eventList;
        // Two codes are involved: action is the component's own computed action, while
        // regularEvent is the product's order action type.
        String action = curCmp.calculateAction4ChargeEvents().getCode();
        String regularEvent = mainNode.getOaType().getCode();

        // Components that stay in place under an order action other than cease take the first
        // branch. Removed components, components being replaced and all cease actions take the
        // else branch.
        boolean isCeaseOrderAction = OaNameGroup.getInstance().isCeaseOA(mainNode.getOaType());
        if ((!curCmp.isRemoved()) && (!curCmp.isMarkedForRemovalByReplaceOffer()) && (!isCeaseOrderAction)) {
            // "AM" also adds the "A"-prefixed event, and "CA" adds the "C"-prefixed one.
            if (regularEvent.equals("AM") || regularEvent.equals("CA")) {

                if (regularEvent.equals("AM")) {
                        eventList.add((ChargeEventTP.ChargeEvent) ChargeEventTP.def.findByCode(regularEvent));
                        eventList.add((ChargeEventTP.ChargeEvent) ChargeEventTP.def.findByCode("A" + regularEvent));
                    }
                else {
                    eventList.add((ChargeEventTP.ChargeEvent) ChargeEventTP.def.findByCode(regularEvent));
                    eventList.add((ChargeEventTP.ChargeEvent) ChargeEventTP.def.findByCode("C"+regularEvent));
                }
            } else {
                // Under a suspend-type order action the regular event is added only if the
                // component allows charge codes to be added while suspended.
                boolean isSuspendMatch = ActionGroups.isActionMatch(regularEvent, ItemActionTP.SU);
                if (! isSuspendMatch || isAllowAddChargeCodeToComponentSuspenedBASE(curCmp)) {
                    eventList.add((ChargeEventTP.ChargeEvent) ChargeEventTP.def.findByCode(regularEvent));
                }
            }

            // A component without an AP ID is new, so add events apply.
            if (curCmp.getAPId() == null) {
                eventList.add(ChargeEventTP.AD);
                eventList.add((ChargeEventTP.ChargeEvent) ChargeEventTP.def.findByCode("D" + regularEvent));
            }

            // Suspend and resume on the component itself add their own events, and the two cases
            // are exclusive.
            if (ActionGroups.isActionMatch(action, ItemActionTP.SU)) {
                eventList.add(ChargeEventTP.SSP);
                eventList.add((ChargeEventTP.ChargeEvent) ChargeEventTP.def.findByCode("S" + regularEvent));
            }
            else if (ActionGroups.isActionMatch(action, ItemActionTP.RS)) {
                eventList.add(ChargeEventTP.RSM);
                eventList.add((ChargeEventTP.ChargeEvent) ChargeEventTP.def.findByCode("M" + regularEvent));
            }

        } else {
            // For removal RM is always added. Cease order actions use their own code, and other
            // actions use the "R"-prefixed code.
            eventList.add(ChargeEventTP.RM);
            if (isCeaseOrderAction) {
                eventList.add((ChargeEventTP.ChargeEvent) ChargeEventTP.def.findByCode(regularEvent));
            }
            else {
                eventList.add((ChargeEventTP.ChargeEvent) ChargeEventTP.def.findByCode("R" + regularEvent));
            }

        }
        return eventList;

    }

    protected boolean isAllowAddChargeCodeToComponentSuspenedBASE(ComponentIfc curCmp){
        return isAllowAddChargeCodeToComponentSuspened(curCmp);
    }

    protected boolean isAllowAddChargeCodeToComponentSuspened(ComponentIfc curCmp){
        return  curCmp.isAllowAddChargeCodeToComponentSuspened() ;
    }

    /**
     * For the given component, finds the existing charge codes by relation id,
     * or creates the missing ones.
     */
    @SuppressWarnings("unchecked")
	protected List<ItemIfc> getOrCreateChargeCodesBASE(ComponentIfc curCmp){
        return getOrCreateChargeCodes(curCmp);
    }

    /**
     * Charge code relations come from the events; a component without change configuration support
     * keeps only its existing charge code children. Example: relations r1 and r2 with an existing
     * child on r1 create one node for r2, and both nodes are prepared and returned.
     */
    protected List<ItemIfc> getOrCreateChargeCodes(ComponentIfc curCmp) {
        List<ChargeEventTP.ChargeEvent> eventList = null;
        if (curCmp.isChangeConfigurationSupported()){
            eventList = getAllEventsBASE(curCmp);
        }

        List<CatalogItemTypeTP.CatalogItemType> catalogTypes = new ArrayList<CatalogItemTypeTP.CatalogItemType>();
        catalogTypes.add(CatalogItemTypeTP.CC);

        List<Relation> relationsList = null;
        if ((eventList != null) && (!eventList.isEmpty())) {
            relationsList = curCmp.getRelevantRelations(eventList, catalogTypes);
        } else {
            relationsList = Collections.emptyList();
        }

        // Existing charge code children are always kept and prepared, even when their relation is
        // no longer in relationsList.
        Set<String> existingCCRelIDs = new HashSet<String>();
        List<ItemIfc> allCCNodes = new ArrayList<ItemIfc>();
        for (ItemIfc child: curCmp.getItemChildren()) {
            if (child.isChargeCode()) {
                allCCNodes.add(child);
                existingCCRelIDs.add(child.getRelationToParent().getRelationIdVal());
            }
        }

        Iterator<Relation> iter = relationsList.iterator();
        while (iter.hasNext()) {
            Relation rel = iter.next();
            PcChargeCode item = (PcChargeCode) rel.getCHILD();

            // A relation whose ID already matches a child is not created again.
            if (!existingCCRelIDs.contains(rel.getRelationIdVal())) {
                // create a new CC if not existed

                NPCChargeCodeNode ccNode = (NPCChargeCodeNode) Factory.CreateAnon(NPCChargeCodeNode.class);
                // The relation, parent and main node are set before init, and the node is attached
                // to the component only afterward.
                ccNode.setRelationToParent(rel);
                ccNode.setParent((NPCComponentNode) curCmp);
                ccNode.setMainNode((NPCMainNode) mainNode);

                ccNode.init();

                ((NPCComponentNode) curCmp).addChild(ccNode);
                allCCNodes.add((ItemIfc) ccNode);
            }

        }

        // Preparing every node registers its charge infos in chargeReferences, which
        // updatePricesResults relies on.
        for (ItemIfc ccNode : allCCNodes){
            prepareChargeCodeForQuotationBASE(ccNode);
        }

        return allCCNodes;
    }

    protected void prepareChargeCodeForQuotationBASE(ItemIfc node){
        prepareChargeCodeForQuotation(node);
    }

    /**
     * Ensures the node has at least one charge info. Each charge info gets the catalog ID, freshly
     * computed attributes and an associate ID, and is then registered in chargeReferences.
     */
    protected void prepareChargeCodeForQuotation(ItemIfc node){
        Relation rel = node.getRelationToParent();
        PcCatalogItem pcItem = rel.getCHILDVal();
        ComponentIfc cmpNode = (ComponentIfc) node.getParentItem();
        // A node with no charge infos gets a default OneTime charge info whose reference is the
        // catalog item caption.
        if (node.getItemChargeInfos().isEmpty()) {
            ChargeInfo chargeInfo = new ChargeInfo();
            chargeInfo.setchargeCodeReference(node.getRelationToParent().getCHILDVal().getCaptionVal());
            chargeInfo.setchargeCodeType(ChargeCodeTypeTP.OneTime.getCode());
            node.addChargeInfo(chargeInfo);
        }
        for (ChargeInfo ci : node.getItemChargeInfos()) {
            ci.setcatalogID(node.getRelationToParent().getchildId());
            TypedCollection attributes = new TypedList(Attribute.class);
            // Attributes are rebuilt on every preparation from three sources: relation billing
            // parameters, unmapped hook parameters and customer-sourced parameters.
            attributes = calculateAttributesBASE(cmpNode, rel);
            // we must call this to allow stuff like load franchise to get the
            // param from
            // mapped param
            attributes.addAll(BillingHooks.getUnmappedParameters(ci, dynOA));

            //Check if catalog item has BillingParameters which need to obtain their value from the customer
            attributes.addAll(calculateAttributesFromCustomer(pcItem));
            ci.setAttribute(attributes);

            // An existing associate ID is kept, so a charge info keeps the same ID across repeated
            // preparations and the map entry is simply overwritten.
            if (ci.getassociateItemId()==null){
                ci.setassociateItemId(createUID());
            }

            chargeReferences.put(ci.getassociateItemId(), node);
        }

    }

    /**
     * Returns true only when the type is still in the remaining list and overriding is allowed.
     * Callers remove a type once it is saved, so at most one OneTime and one Recurring override is
     * saved per node. With two overridable OneTime infos, only the first is saved.
     */
    protected boolean isToSaveOverrideInfo(List<String> chargeInfosTypes, ChargeInfo chargeInfo){
        boolean isToSave = true;
        if (chargeInfosTypes.isEmpty()) {
            isToSave = false;
        } else {
            if (!chargeInfosTypes.contains(chargeInfo.getchargeCodeType())) {
                isToSave = false;
            }
        }
        isToSave = isToSave?isAllowedToOverride(chargeInfo):false;
        return isToSave;
    }

    /**
     * Both the allowed override type and the override amount type must be non-null and not None.
     */
    private boolean isAllowedToOverride(ChargeInfo chargeInfo){
        String allowedOverrideType = chargeInfo.getallowedOverrideType();
        if (allowedOverrideType == null || 
            allowedOverrideType.equals(AllowedOverrideTypeTP.None.getCode())){

            return false;
        }

        String overrideAmountType = chargeInfo.getoverrideAmountType();
        if (overrideAmountType == null || 
            overrideAmountType.equals(OverrideAmountTypeTP.None.getCode())){
            return false;
        }

        return true;
    }

    protected void saveNodeOverrideInfo(PricePlan child){
        List<String> chargeInfosTypes = new ArrayList<String>();
        chargeInfosTypes.add(ChargeCodeTypeTP.OneTime.toString());
        chargeInfosTypes.add(ChargeCodeTypeTP.Recurring.toString());

        ChargeInfo chargeInfo = null;

        // The saved info reads the plan's charge infos through a new list each time, taken from
        // the PricePlan itself rather than from a tree node.
        for (Object chargeObj : child.getChargeInfo()){
            chargeInfo = (ChargeInfo)chargeObj;
            if (isToSaveOverrideInfo(chargeInfosTypes,chargeInfo)){
                savedOverrideInfo.add(new SavedOverrideInfo(child, chargeInfo){
                    protected List<ChargeInfo> getChargeInfos(){
                        return new ArrayList<ChargeInfo>(((PricePlan)parentNode).getChargeInfo());
                    }
                });
                chargeInfosTypes.remove(chargeInfo.getchargeCodeType());

            }
        }

    }

    protected void saveNodeOverrideInfoBASE(ItemIfc child){
        saveNodeOverrideInfo(child);
    }

    /**
     * The saved info reads the node's live charge info list, so it sees whatever
     * updatePricesResults attaches later.
     */
    protected void saveNodeOverrideInfo(ItemIfc child){
        List<String> chargeInfosTypes = new ArrayList<String>();
        chargeInfosTypes.add(ChargeCodeTypeTP.OneTime.toString());
        chargeInfosTypes.add(ChargeCodeTypeTP.Recurring.toString());
        for (ChargeInfo chargeInfo :  child.getItemChargeInfos()){
            if (isToSaveOverrideInfo(chargeInfosTypes,chargeInfo)){
                savedOverrideInfo.add(new SavedOverrideInfo(child, chargeInfo){
                    protected List<ChargeInfo> getChargeInfos(){
                        return ((ItemIfc)parentNode).getItemChargeInfos();
                    }
                });
                chargeInfosTypes.remove(chargeInfo.getchargeCodeType());
            }
        }

    }

    protected PricePlan createDynPricePlanBASE(PricePlanIfc pp){
        return createDynPricePlan(pp);
    }

    /**
     * Builds the billing-side PricePlan for a plan node. The billing ID, action, dates,
     * attributes, bulk quantities, offer code and change type are set in that order.
     */
    protected PricePlan createDynPricePlan(PricePlanIfc pp) {
        PricePlan dynPP = new PricePlan();
        dynPP.setcatalogID(pp.getRelationToParent().getchildId());

        PcCatalogItem relChildVal = null;

        // The plan is marked assigned and carries its AP ID when its version state is AS or it is
        // explicitly not the first version. A null isFirstVersion leaves only the AS test.
        Boolean isFirsVersion = pp.isFirstVersion();
        if ((pp.getVersionState() == APStateTP.AS)
            || ((isFirsVersion != null) && (isFirsVersion.booleanValue() == false))) {
            dynPP.setassignedAsInt(1);
            dynPP.setapID(pp.getAPId());
        }
        // The billing ID is taken in this order: the existing ID, then the migration ID, then a
        // new ID from createUID.
        if ((pp.getBillingID() != null)) {

            dynPP.setbillingID(pp.getBillingID());
        }
        else
            if ((pp.getBillingID4Migrate() != null)) {

                dynPP.setbillingID(pp.getBillingID4Migrate());
            } else {

                dynPP.setbillingID(createUID());
            }

        // The price plan code is the catalog item's external ID.
        relChildVal = pp.getCatalogItem();
        dynPP.setpricePlanCode(relChildVal.getExternalIdVal());

        // A new list is built, but it holds the same ChargeInfo objects as the node.
        TypedList ciList = new TypedList(ChargeInfo.class);
        ciList.addAll(pp.getItemChargeInfos());
        dynPP.setChargeInfo(ciList);
        ComponentIfc parentCmp = (ComponentIfc) pp.getParentItem();

        // A plan under a removed component, or one marked for removal by replace offer, is always
        // sent with action RM. Otherwise BillingHooks decides.
        boolean isRemovedComponent = parentCmp.isRemoved();
        boolean isToBeRemovedByRO = parentCmp.isMarkedForRemovalByReplaceOffer();
        if (isRemovedComponent || isToBeRemovedByRO) {

            dynPP.setaction(ItemActionTP.RM.getCode());

        }
        else {

            dynPP.setaction(BillingHooks.getAction(pp));

        }
		boolean isBulk = parentCmp.getRelationToParent().getIsBulkVal();

        // The dates are computed after the action is set, because the hooks receive dynPP.
        dynPP.seteffectiveDateAsDate(BillingHooks.getEffectiveDate(dynPP,
                dynOA));
        dynPP.setexpirationDateAsDate(BillingHooks.getExpirationDate(
                dynPP, dynOA));

        Relation rel = pp.getRelationToParent();
        TypedCollection attributes = calculateAttributesBASE(parentCmp, rel);

        // we must call this to allow stuff like load franchise to get the param
        // from mapped param
        attributes.addAll(BillingHooks.getUnmappedParameters(dynPP, dynOA));

        //Check if catalog item has BillingParameters which need to obtain their value from the customer
        attributes.addAll(calculateAttributesFromCustomer(relChildVal));

        dynPP.setAttribute(attributes);
        // For bulk components, the new quantity is the current bulk quantity. The original
        // quantity comes from getPreviouslyBulkQuantity, which by default returns the same number.
        if(isBulk){
            dynPP.setnewQuantityAsInt(parentCmp.getBulkQuantity());

            dynPP.setoriginalQuantityAsInt(getPreviouslyBulkQuantity(parentCmp));
		}


        // The offer code comes from the offer of the parent component's main item.
        String offerExtID = parentCmp.getMainItem().getRelationToOffer().getCHILDVal().getExternalIdVal();
        dynPP.setofferCode(offerExtID);

        // The change type is optional and is left unset when the hook returns null.
        ChangeTypeTP.ChangeType changeType = BillingHooks.getChangeType(pp,dynPP.getaction());
        if (changeType != null)
            dynPP.setchangeType(changeType.getCode());

        return dynPP;
    }

    /**
     * Only billing parameters that are effective on the billing date and flagged as obtained from
     * the customer produce attributes, with no previous value. The catalog item must be a
     * MapBillingItemInfc.
     */
    protected TypedCollection calculateAttributesFromCustomer(PcCatalogItem pcItem) {
        TypedCollection attributes = new TypedList(Attribute.class);
        List ccBillParams = ((MapBillingItemInfc)pcItem).getBillingParametersVal();
        String newBPValue = null;
        BillingParameter billingParam;
        Attribute newAttribute;
        MlCustomer mlCustomer = null;

        for (Iterator it = ccBillParams.iterator(); it.hasNext(); ) {
            billingParam = (BillingParameter) it.next();

            if ((isBillingParameterEffective(billingParam)) && (billingParam.getobtainedFromCustomerVal())) {
                mlCustomer = mainNode.getMlCustomer();

                newBPValue = billingParam.getBillingParameterValueFromMlCustomer(mlCustomer, true);

                newAttribute = ProductConfigurationServices.getInstance()._createAttribute(billingParam, null, newBPValue);

                // _createAttribute may return null, and such results are dropped.
                if(newAttribute != null) {
                     attributes.add(newAttribute);
                }
            }
        }

        return attributes;
    }

    /**
     * Finds the first component attribute whose property ID matches the billing parameter and
     * writes its new billing value into obpValueH. If nothing matches, the holder keeps its
     * initial value.
     */
    private void updateBillingParameterValue(ComponentIfc parentCmp,
            BillingParameter billingParam, StringHolder obpValueH) {

        // Which object is read, the node itself or its AP item, depends on mainNode's display-view
        // mode, and either one must be a ComponentInstance.
        ComponentInstance cmp = mainNode.isInitializeAttributeDisplayView() ?
            (ComponentInstance) parentCmp:(ComponentInstance) parentCmp.getApItem();
        List<AttributeInstance> attrsList = (List<AttributeInstance>)cmp.getAttributes();

        for (AttributeInstance attr:attrsList) {
            if (billingParam.getpcPropertyIDVal().equals(attr.getPcItemProperty().getPropertyIdVal())) {

                String value = attr.getSelectedValue();

                // With a non-null value and ignore-value-map set, the formatted attribute text is
                // used and is also stored on billingParam. Otherwise the value is mapped to the
                // billing domain.
                if ((value != null) && (billingParam.getisIgnoreValueMapVal())) {
                    value = billingParam.formatAtr2String(attr);
                    billingParam.setvalue(value);
                    obpValueH.value = value;
                }
                else {
                    PcItemProperty pcAtr = attr.getPcItemProperty();
                    obpValueH.value = Queryagent.mapAttributeValueToBillingDomainValue(
                        billingParam, value, pcAtr, true, false);

                }
                break;
            }
        }
    }

    /**
     * Returns the value before the change, from the first matching attribute, or null for a new
     * component or when no attribute matches.
     */
    private String populateBillingParameterPreviousValue(ComponentIfc aComponent,
                BillingParameter billingParam) {
        if (aComponent.getAPId() == null) {
            return null;
        }

        ComponentInstance cmp = mainNode.isInitializeAttributeDisplayView() ?
                (ComponentInstance) aComponent:(ComponentInstance) aComponent.getApItem();
        List<AttributeInstance> attrsList = (List<AttributeInstance>)cmp.getAttributes();
        String value;
        String previousValue = null;

        for (AttributeInstance attr:attrsList) {
            PcItemProperty pcAtr = attr.getPcItemProperty();
            if (billingParam.getpcPropertyIDVal().equals(
                    pcAtr.getPropertyIdVal())) {
                value = attr.getSelectedValue();
                // An "unknown" selection is replaced by the property's default before mapping.
                if ((value != null) && (value.equals("unknown"))) {
                    value = pcAtr.getDefaultValueVal();
                }
                // The mapping flags here are the reverse of those used for the new value in
                // updateBillingParameterValue.
                if ((value != null) && (billingParam.getisIgnoreValueMapVal())){
                    previousValue = value;
                }
                else {
                    previousValue = Queryagent.mapAttributeValueToBillingDomainValue(
                        billingParam, value, pcAtr, false, true);
                }
                return previousValue;
            }
        }
        return previousValue;
    }

    protected TypedCollection calculateAttributesBASE(ComponentIfc parentCmp, Relation iRelation){
        return calculateAttributes(parentCmp, iRelation);
    }


    /**
     * Returns null when the component or the original charge relation is null, and an empty list
     * when the relation has no billing parameters. Callers call addAll on the result.
     */
    protected TypedCollection calculateAttributes(ComponentIfc parentCmp, Relation iRelation) {
        TypedCollection attributes = new TypedList(Attribute.class);
        ChargeRelation relation = (ChargeRelation) iRelation.getOriginalRelation();
        if ((parentCmp == null) || (relation == null)) {
            return null;
        }
        ListSet billingParametersLS = relation.getBillingParametersVal();
        BillingParameter billingParam;
        String previousValue;
        Attribute newAttribute;

        if ((billingParametersLS == null) || (billingParametersLS.isEmpty())) {
            return attributes;
        }
        for (Iterator it = billingParametersLS.iterator(); it.hasNext(); ) {
            billingParam = (BillingParameter) it.next();
            // Parameters outside their effective window on the billing date are skipped entirely.
            if (isBillingParameterEffective(billingParam)) {
                previousValue = null;
                StringHolder newValueH = new StringHolder();
                updateBillingParameterValue(parentCmp, billingParam, newValueH);
                // Existing components also send the previous value, so billing can see the change.
                // New components send null.
                if (parentCmp.getAPId() != null) {
                    previousValue =
                            populateBillingParameterPreviousValue(parentCmp, billingParam);
                }
                newAttribute = ProductConfigurationServices.getInstance()._createAttribute(billingParam, previousValue, newValueH.value);
                if(newAttribute != null){
                     attributes.add(newAttribute);
                }

            }
        }

        return attributes;
    }

    /**
     * Checks that the order action billing date falls inside the parameter's window, with both
     * ends inclusive. A missing bound passes. If any bound is set and the billing date is null,
     * the parameter is not effective.
     */
    private boolean isBillingParameterEffective(BillingParameter billingParam) {

        // billing date is taken from the related order action
        Date billingDate = BillingHooks.getBillingDate(dynOA);

        Date tmpEffectiveDate, tmpExpirationDate;
        // The parameter's dates are refreshed before they are read.
        billingParam.updateExpirationAndEffectiveDates();
        boolean isEffectiveDate    = false;
        boolean isExpirationDate   = false;
        tmpEffectiveDate  = billingParam.geteffectiveDateVal();
        tmpExpirationDate = billingParam.getexpirationDateVal();

        // Passes unless compareDate reports the billing date as earlier (-1).
        if (tmpEffectiveDate == null) {
            isEffectiveDate = true;
        }
        else {
            if (billingDate != null &&
                    (DateTime.compareDate(billingDate, tmpEffectiveDate) != -1)) {
                isEffectiveDate = true;
            }
        }

        // Passes unless compareDate reports the billing date as later (1).
        if (tmpExpirationDate == null) {
            isExpirationDate = true;
        }
        else {
            if (billingDate != null &&
                    (DateTime.compareDate(billingDate, tmpExpirationDate) != 1)) {
                isExpirationDate = true;
            }
        }

        if (isEffectiveDate && isExpirationDate) {
            return true;
        } else {
            return false;
        }

    }

    /*
     * By default the previous quantity is the current bulk quantity
     */

    protected int getPreviouslyBulkQuantity(ComponentIfc cmp){
       return cmp.getBulkQuantity();
    }


    /**
     * Determine whether prorate in quotation should be performed by this
     * quotation
     */
    protected boolean determineProrationInd() {
        // An explicit choice from the caller wins over the BillingHooks default.
        // determineCalculateTaxInd follows the same rule.
        if (prorationInd != null) {
            return prorationInd;
        }

        return BillingHooks.isQuoteWithProration();
    }

    /**
     * Determine whether calculate tax in quotation should be performed by this
     * quotation
     */
    protected boolean determineCalculateTaxInd() {
        if (calculateTaxInd != null) {
            return calculateTaxInd;
        }

        return BillingHooks.isQuoteWithTax();
    }

    /**
     * Reads dynOA, dynCustomer, address, language and currency, so it must run after
     * prepareInputForProductQoute has set them.
     */
    protected BillingInfo createNegBillingInfo() {
        BillingInfo billingInfo = new BillingInfo();

        // A caller-supplied billing date wins. Otherwise the order action's billing date is used.
        if (billingDate != null)
        {
            billingInfo.setbillingDateAsDate(billingDate);
        }
        else
        {
            billingInfo.setbillingDateAsDate(BillingHooks.getBillingDate(dynOA));
        }
        // Shared parameters from the hooks become the billing info's attributes.
        List sharedAttributes = BillingHooks.getSharedParameters(
                dynOA, dynCustomer, address);
        TypedCollection attrList = new TypedList(Attribute.class,
                sharedAttributes);
        billingInfo.setAttribute(attrList);
        billingInfo.setlanguage(language);

        billingInfo.setcurrency(currency);

        billingInfo.setprorationIndAsBoolean(determineProrationInd());
        billingInfo.setcalculateTaxIndAsBoolean(determineCalculateTaxInd());
        billingInfo.setcalculateDiscountIndAsBoolean(BillingHooks.isQuoteWithDiscount());
        billingInfo.setfinalBillIndAsBoolean(BillingHooks.isQuoteForFinalBill());

        // Move handling applies only when mainNode has an AP item.
        ApItem mainItem = mainNode.getApItem();
        if (mainItem != null) {
            ActionTypeTP.ActionType actionType = mainNode.getOaType();

            OaNameGroup oaNameGroup = OaNameGroup.getInstance();
            MoveDateType moveDateType = null;
            // The cease side of a move looks at the MovedFrom move type and sets dontQuotePPs when
            // the move is on the same date. The provide side looks at MovedTo.
            if (oaNameGroup.isCeasePartOfMoveOA(actionType))
            {
                moveDateType = BillingHooks.getMoveType(mainItem, MoveDirection.MovedFrom);
                if(moveDateType == MoveDateType.MoveOnTheSameDate)
                    dontQuotePPs = true; // don't quote price plans for a move on the same date
            }
            else
                if (oaNameGroup.isProvidePartOfMoveOA(actionType))
                {
                    moveDateType = BillingHooks.getMoveType(mainItem, MoveDirection.MovedTo);

                }

            // The move type is sent only when the order action is part of a move and a type was
            // found.
            if(moveDateType != null)
                billingInfo.setmoveDateType(moveDateType.toString());
        }

        return billingInfo;
    }


    /**
     * Captures override fields from a charge info when charges are collected. After billing output
     * arrives, update reapplies them to the parent's current charge infos of the same type.
     * Subclasses decide, through getChargeInfos, where the current charge infos come from.
     */
    public static abstract class SavedOverrideInfo<T> {
        protected T    parentNode;
        /**
         * Only charge infos of this type receive the saved override.
         */
        private String chargeCodeType;

        public SavedOverrideInfo(T child, ChargeInfo chargeInfo){
            parentNode = child;
            chargeCodeType             = chargeInfo.getchargeCodeType();
            overrideInfo               = new OverrideInfo(chargeInfo.getoverrideAmountAsDouble(),
                                                          chargeInfo.getoverrideReasonFreeText(),
                                                          chargeInfo.getoverrideAmountType(),
                                                          chargeInfo.getoverrideReason());

        }

        protected OverrideInfo overrideInfo;


        /**
         * This is an inner class, so each instance belongs to a SavedOverrideInfo. protectedPrice
         * is set only through the five-argument constructor; the four-argument constructor passes
         * null.
         */
        public class OverrideInfo{
             private double overrideAmountAsDouble;
             private String overrideReasonFreeText;
             private String overrideAmountType;
             private String overrideReason;
             private Double protectedPrice;

            public OverrideInfo(double   overrideAmountAsDouble,
                                  String   overrideReasonFreeText,
                                  String   overrideAmountType,
                                  String   overrideReason){
                this(overrideAmountAsDouble,overrideReasonFreeText,overrideAmountType,overrideReason,null);
            }

            public OverrideInfo(double   overrideAmountAsDouble,
                                  String   overrideReasonFreeText,
                                  String   overrideAmountType,
                                  String   overrideReason,
                                  Double protectedPrice){
                this.overrideAmountAsDouble = overrideAmountAsDouble;
                this.overrideReasonFreeText = overrideReasonFreeText;
                this.overrideAmountType     = overrideAmountType;
                this.overrideReason         = overrideReason;
                this.protectedPrice         = protectedPrice;
            }

            public double getOverrideAmountAsDouble(){
                return overrideAmountAsDouble;
            }

            public Double getProtectedPrice(){
                return protectedPrice;
            }

            public String getOverrideAmountType(){
                return overrideAmountType;
            }

            public String getOverrideReason(){
                return overrideReason;
            }

            public String getOverrideReasonFreeText(){
                return overrideReasonFreeText;
            }

        }

        /**
         * For each current charge info of the saved type, only the first of that type gets the
         * saved amount; later ones get 0.0. Reason, free text and amount type are copied to all of
         * them. Example: saved OneTime 5 with current OneTime A, Recurring B and OneTime C gives A
         * 5, C 0.0, and leaves B untouched.
         */
        public void update(){
            Collection chargeInfos = getChargeInfos();
            // A fresh list is used on each update call, so the first-of-type check starts over
            // every time.
            List<String> chargeInfosTypes = getRelevantChargeInfoTypes();
            ChargeInfo chargeInfo = null;
            for(Iterator it = chargeInfos.iterator(); it.hasNext();){
                chargeInfo = (ChargeInfo)it.next();
                // remove returns true only the first time a type is removed, which is what marks
                // the first charge info of that type.
                if (isChargeRelevant(chargeInfo) && chargeInfo.getchargeCodeType().equals(chargeCodeType))
                     update(chargeInfo,chargeInfosTypes.remove(chargeInfo.getchargeCodeType()));
            }
        }

        protected void update(ChargeInfo chargeInfo, boolean isFirst){
            if (isFirst)
                chargeInfo.setoverrideAmountAsDouble(overrideInfo.getOverrideAmountAsDouble());
            else
                chargeInfo.setoverrideAmountAsDouble(0.0);

            chargeInfo.setoverrideReasonFreeText(overrideInfo.getOverrideReasonFreeText());
            chargeInfo.setoverrideAmountType(overrideInfo.getOverrideAmountType());
            chargeInfo.setoverrideReason(overrideInfo.getOverrideReason());
        }

        protected abstract List<ChargeInfo> getChargeInfos();

        /**
         * Only OneTime and Recurring charge infos are relevant.
         */
        protected boolean isChargeRelevant(ChargeInfo chargeInfo){
            return (getRelevantChargeInfoTypes().contains(chargeInfo.getchargeCodeType()));
        }
        private List<String> getRelevantChargeInfoTypes(){
            List<String> chargeInfosTypes = new ArrayList<String>();
            chargeInfosTypes.add(ChargeCodeTypeTP.OneTime.toString());
            chargeInfosTypes.add(ChargeCodeTypeTP.Recurring.toString());
            return chargeInfosTypes;
        }

    }

    /**
     * A null charge info is never the placeholder. Otherwise the test compares its associate ID
     * with "0".
     */
    public static boolean isContextChargeInfo(ChargeInfo chargeInfo){
        if (chargeInfo!=null)
             return chargeInfo.getassociateItemId().equals(QuoteProductBase.CONTEXT_CHARGE_ASSOC_ID);
        else
            return false;
    }

    /**
     * Static and synchronized, so every instance draws from one counter starting at 1. The IDs
     * serve as associate item IDs and as billing IDs for new price plans and deposits.
     */
    private static int uniqueID = 1;
    protected static synchronized String createUID(){
        return String.valueOf(uniqueID++);
    }

    /**
     * Assumes "root" component. For every deposit in subtree, searches existing
     * deposit by relation id, or creates new one.
     */
    protected void prepareDepositQuoteBASE(){
        prepareDepositQuote(mainNode);
    }

    /**
     * Walks the component tree recursively and always descends into child components. Deposits
     * under relevant components are prepared and quoted; deposits under irrelevant ones go to
     * depositsNot4Quotation.
     */
    protected void prepareDepositQuote(ComponentIfc cmp){
        boolean isComponentRelevantForDeposit = cmp.isRelevantForDepositQuote();

        // Relevant components prepare their own deposit children here, so the loop below only
        // collects deposits of irrelevant components.
        if (isComponentRelevantForDeposit)
            createNewMandatoryDepositsBASE(cmp);

        for (ItemIfc node : cmp.getItemChildren()) {
            if (node.isComponent()){
                prepareDepositQuote((ComponentIfc)node);
            }
            else if (!isComponentRelevantForDeposit && node.isDeposit()){
                depositsNot4Quotation.add((DepositIfc) node);
            }
        }
    }

    /**
     * Only NPCComponentNode parents can gain newly created mandatory deposits. Other component
     * types just prepare the deposits they already have.
     */
    protected void createNewMandatoryDepositsBASE(ComponentIfc parentCmp) {
        if (parentCmp instanceof NPCComponentNode){
            createNewMandatoryDeposits((NPCComponentNode)parentCmp);
        }else {
            createNewMandatoryDeposits(parentCmp);
        }
    }

    /**
     * Prepares existing deposit children, then creates and prepares one node for each mandatory
     * deposit relation not yet present. Optional missing deposits are not created.
     */
    @SuppressWarnings("unchecked")
	protected void createNewMandatoryDeposits(NPCComponentNode parentCmp) {
        NPCComponentNode parentCmpNpc = parentCmp;
        List<CatalogItemTypeTP.CatalogItemType> catalogTypes = new ArrayList<CatalogItemTypeTP.CatalogItemType>();
        catalogTypes.add(CatalogItemTypeTP.DP);

        // No event filter is passed here, unlike charge code lookup.
        List<Relation> relationsList = parentCmp.getRelevantRelations(null, catalogTypes);

        // create a set of all deposit relations
        List<String> existingDepositRels = new ArrayList<String>();
        NPCDepositNode depNode;
        for (NPCNode node : parentCmpNpc.getChildren()) {
            if (node.isDeposit()) {
                depNode = (NPCDepositNode)node;
                prepareDeposit4QuotationBASE(depNode);
                existingDepositRels.add(depNode.getRelationToParent().getRelationIdVal());
            }
        }

        // add only mandatory deposit relevant to the order action
        Relation rel;
        for (Iterator iter = relationsList.iterator(); iter.hasNext();) {
            rel = (Relation) iter.next();
            // Relation IDs of existing deposits prevent creating a second node for the same
            // relation.
            if (!existingDepositRels.contains(rel.getRelationIdVal())) {
                if ( rel.getIsMandatoryVal() == BooleanValTP.TRUE ) {

                    // The relation, parent and main node are set before init, and the node is
                    // attached before preparation.
                    depNode = (NPCDepositNode) Factory.CreateAnon(NPCDepositNode.class);
                    depNode.setRelationToParent(rel);
                    depNode.setParent(parentCmpNpc);
                    depNode.setMainNode((NPCMainNode) mainNode);

                    depNode.init();

                    parentCmpNpc.addChild(depNode);
                    prepareDeposit4QuotationBASE(depNode);
                }
            }
        }
    }

    protected void createNewMandatoryDeposits(ComponentIfc parentCmp) {
        for (ItemIfc node : parentCmp.getItemChildren()) {
            if (node.isDeposit()) {
                prepareDeposit4QuotationBASE((DepositIfc)node);
            }
        }
    }

    protected void prepareDeposit4QuotationBASE(DepositIfc depNode) {
        prepareDeposit4Quotation(depNode);
    }

    /**
     * Turns a deposit node into a billing Deposit with action AD and registers it in
     * depositReferences under its associate item ID.
     */
    protected void prepareDeposit4Quotation(DepositIfc depNode){
        // A missing deposit ID is drawn from the database sequence. A null or "unknown" result
        // aborts with CoreRuntimeException.
        if (depNode.getDepositID() == null) {
            String seqDepositID = CalculatedDeposit.getNewDepositID();
            if ((seqDepositID == null) || (seqDepositID.equals("unknown")))
                throw new CoreRuntimeException("Failed to retrieve db sequence DEPOSIT_ID_SQ");
            depNode.setDepositID(seqDepositID);
        }

        Deposit dynDep;
        dynDep = new Deposit();
        dynDep.setbillingID(depNode.getDepositID());
        dynDep.setdepositReference(depNode.getRelationToParent().getCHILDVal().getExternalIdVal());
        // The offer code here is read from the parent side of the offer relation.
        dynDep.setofferCode(mainNode.getRelationToOffer().getPARENTVal().getExternalIdVal());
        dynDep.setaction(ItemActionTP.AD.getCode());

        // Only the first charge info of the node is sent.
        if (!depNode.getItemChargeInfos().isEmpty()) {
            dynDep.setChargeInfo(depNode.getItemChargeInfos().get(0));
        }
        // Existing deposits use their AP ID as the associate ID, and new ones get a generated ID.
        // updateDepositsResults matches billing output by this ID.
        if (depNode.getAPId() != null) {
            dynDep.setassociateItemID(depNode.getAPId());
        } else {
            dynDep.setassociateItemID(createUID());
        }
        deposits.add(dynDep);
        depositReferences.put(dynDep.getassociateItemID(), depNode);

        // Calls the worker directly, bypassing saveNodeOverrideInfoBASE, so any override of the
        // BASE method is not used for deposits.
        saveNodeOverrideInfo(depNode);

        Relation rel = depNode.getRelationToParent();
        ComponentIfc parentCmp = (ComponentIfc) depNode.getParentItem();
        // Calls calculateAttributes directly rather than through calculateAttributesBASE.
        TypedCollection attributes = calculateAttributes(parentCmp, rel);
        // we must call this to allow stuff like load franchise to get the param
        // from mapped param
        attributes.addAll(BillingHooks.getUnmappedParameters(dynDep, dynOA));


        //Check if catalog item has BillingParameters which need to obtain their value from the customer
        attributes.addAll(calculateAttributesFromCustomer(rel.getCHILDVal()));
        dynDep.setAttribute(attributes);

    }

    /**
     * Empty by default. It runs just before checkRules.execute, and postCheckRulesHook runs just
     * after.
     */
    protected void preCheckRulesHook(){
    }

    protected void postCheckRulesHook(){
    }

    public ObjectHolder getBillingExceptionHolder() {
        return billingExceptionHolder;
    }

    /**
     * Sums actual and original prices over all charge infos of quoted and not-quoted deposits and
     * stores both totals on mainNode. Example: charges of 100 and 50 give an actual total of 150.
     */
    protected void sumDepositTotals()   {
        double depTotal = 0;
        double depOrigTotal = 0;
        List<DepositIfc> allDeposits = new ArrayList<DepositIfc>();
        allDeposits.addAll(depositReferences.values());
        allDeposits.addAll(depositsNot4Quotation);

        for (DepositIfc depNode : allDeposits) {
            for (ChargeInfo ci : depNode.getItemChargeInfos()) {
                depTotal += ci.getactualPriceAsDouble();
                depOrigTotal += ci.getoriginalPriceAsDouble();
            }
        }
        mainNode.setDepositActualTotalAmount(depTotal);
        mainNode.setDepositOriginalTotalAmount(depOrigTotal);
    }

    /**
     * Writes pricing output back onto the tree and recomputes the product totals. Old charge infos
     * are cleared, new ones attached, overrides reapplied, and the totals summed last, after the
     * overrides are restored.
     */
    protected void updatePricesResults() {
        TotalCharges totalCharges = new TotalCharges();
        List<ChargeInfo> allCIs = new ArrayList<ChargeInfo>();

        List<List<ChargeInfo>> chargeInfoByChargableItem = new ArrayList<List<ChargeInfo>>();
        // Both mainNode's and every charge code node's charge infos are cleared, so only billing
        // output remains on them.
        mainNode.getItemChargeInfos().clear();
        // A copy is used so that the entries removed for matched plans leave exactly the unquoted
        // plans behind.
        Map<String, PricePlanIfc> pricePlansReferencesTemp = new HashMap<String,PricePlanIfc>(pricePlansReferences);
        PricePlanIfc ppNode;
        for (ItemIfc ccNode : chargeReferences.values())
        {
            ccNode.getItemChargeInfos().clear();
        }
        List<ChargeInfo> ciList;
        // Output plans are matched to their node by billing ID. Plans with no registered node,
        // such as the added group-level plans, are ignored.
        for (PricePlan pp : pricePlansOut) {
            ppNode = pricePlansReferencesTemp.remove(pp.getbillingID());
            if (ppNode != null)
            {
                ciList = new ArrayList<ChargeInfo>();
                ciList.addAll(pp.getChargeInfo());
                ppNode.setChargeInfos(ciList);
                // Cross-product plans that are removed and are not of the discount type get their
                // charge infos, but they are left out of the totals.
                if (!ppNode.isCrossProducRemovedAndNotDiscountType()){

                    allCIs.addAll(pp.getChargeInfo());
                    chargeInfoByChargableItem.add((List) pp.getChargeInfo());
                }
             }
        }
        // A plan that was sent but did not come back has its charge infos emptied.
        Collection<PricePlanIfc> removedPPNodes = pricePlansReferencesTemp.values();
        for (PricePlanIfc ppNode2 : removedPPNodes) {
             ppNode2.setChargeInfos(EpiCollections.EMPTY_LISTSET);// remove charge info from all unquoted pp list
        }

        // The placeholder goes back onto mainNode with the order action type code. Every other
        // charge info is attached to the charge code node found by its associate ID.
        for (ChargeInfo ci : chargeInfosOut) {
            if (isContextChargeInfo(ci)){
                ci.setchargeCodeReference(mainNode.getOaType().getCode());
                mainNode.addChargeInfo(ci);
            }
            else{
                ItemIfc ccNode = chargeReferences.get(ci.getassociateItemId());
                ci.setchargeCodeReference(ccNode.getRelationToParent().getCHILDVal().getCaptionVal());
                //Accept new Charge Infos even if it already exists,
                ccNode.addChargeInfo(ci);
            }
        }
        // The totals cover price plan charges plus all charge infos returned for charge codes,
        // including the placeholder.
        allCIs.addAll(chargeInfosOut);

        // Overrides are reapplied before the totals are summed, so sumTotals sees the restored
        // override amount type.
        for (SavedOverrideInfo soi : savedOverrideInfo){
            soi.update();
        }

        for (ChargeInfo ci : allCIs) {
            sumTotals(ci, totalCharges);
        }

        mainNode.setProductTotalCharges(totalCharges);

    }

    protected void updateDescriptiveDiscountsResults(){
        mainNode.setDescriptiveDiscount(descriptiveDiscountsOut);

    }

    /**
     * Only OneTime and Recurring charges are counted, and any other type is ignored. Example:
     * OneTime original 30, actual 25 with FixAmount adds 25 to total OC and 5 to overrided OC.
     */
    protected void sumTotals(ChargeInfo ci, TotalCharges totalCharges) {
        if (ci.getchargeCodeType().equals(ChargeCodeTypeTP.OneTime.getCode())) {
            totalCharges.settotalOCAsDouble(totalCharges.gettotalOCAsDouble() + ci.getactualPriceAsDouble());
            if (OverrideAmountTypeTP.FixAmount.getCode().equals(ci.getoverrideAmountType())) {
                double chargeOverride = ci.getoriginalPriceAsDouble()
                        - ci.getactualPriceAsDouble();
                totalCharges.settotalOverridedOCAsDouble(totalCharges
                        .gettotalOverridedOCAsDouble() + chargeOverride);
            }

            addDiscountsAndTotalsForChargeInfoOC(totalCharges, ci);
        } else if (ci.getchargeCodeType().equals(ChargeCodeTypeTP.Recurring.getCode())) {
            totalCharges.settotalRCAsDouble(totalCharges.gettotalRCAsDouble() + ci.getactualPriceAsDouble());
            totalCharges.setproratedTotalRCAsDouble(totalCharges.getproratedTotalRCAsDouble() + ci.getproratedPriceAsDouble());

            addDiscountsAndTotalsForChargeInfoRC(totalCharges, ci);
        }
    }

    /**
     * Each discount amount is added to both the OC discount total and the OC total. Taxes from the
     * discounts and from the charge itself go to the OC tax total.
     */
    private void addDiscountsAndTotalsForChargeInfoOC(
            TotalCharges totalCharges, ChargeInfo chargeInfo) {
        for (Object discountObj : chargeInfo.getDiscountInfo()) {
            DiscountInfo discount = (DiscountInfo) discountObj;

            totalCharges.setdiscountTotalOCAsDouble(totalCharges
                    .getdiscountTotalOCAsDouble()
                    + discount.getdiscountAmountAsDouble());
            totalCharges.settotalOCAsDouble(totalCharges.gettotalOCAsDouble()
                    + discount.getdiscountAmountAsDouble());

            for (Object tax : discount.getTaxInfo()) {
                totalCharges.settaxTotalOCAsDouble(totalCharges
                        .gettaxTotalOCAsDouble()
                        + ((TaxInfo) tax).gettaxAmountAsDouble());
            }
        }

        for (Object tax : chargeInfo.getTaxInfo()) {
            totalCharges.settaxTotalOCAsDouble(totalCharges
                    .gettaxTotalOCAsDouble()
                    + ((TaxInfo) tax).gettaxAmountAsDouble());
        }
    }

    /**
     * Same as the OC case, but it keeps both full and prorated sums for recurring discounts and
     * taxes.
     */
    private void addDiscountsAndTotalsForChargeInfoRC(
            TotalCharges totalCharges, ChargeInfo chargeInfo) {
        for (Object discountObj : chargeInfo.getDiscountInfo()) {
            DiscountInfo discount = (DiscountInfo) discountObj;

            totalCharges.setdiscountTotalRCAsDouble(totalCharges
                    .getdiscountTotalRCAsDouble()
                    + discount.getdiscountAmountAsDouble());
            totalCharges.setproratedDiscountTotalRCAsDouble(totalCharges
                    .getproratedDiscountTotalRCAsDouble()
                    + discount.getproratedDiscountAmountAsDouble());

            totalCharges.settotalRCAsDouble(totalCharges.gettotalRCAsDouble()
                    + discount.getdiscountAmountAsDouble());
            totalCharges.setproratedTotalRCAsDouble(totalCharges
                    .getproratedTotalRCAsDouble()
                    + discount.getproratedDiscountAmountAsDouble());

            for (Object tax : discount.getTaxInfo()) {
                totalCharges.setproratedTaxTotalRCAsDouble(totalCharges
                        .getproratedTaxTotalRCAsDouble()
                        + ((TaxInfo) tax).getproratedTaxAmountAsDouble());
                totalCharges.settaxTotalRCAsDouble(totalCharges
                        .gettaxTotalRCAsDouble()
                        + ((TaxInfo) tax).gettaxAmountAsDouble());
            }
        }

        for (Object tax : chargeInfo.getTaxInfo()) {
            totalCharges.setproratedTaxTotalRCAsDouble(totalCharges
                    .getproratedTaxTotalRCAsDouble()
                    + ((TaxInfo) tax).getproratedTaxAmountAsDouble());
            totalCharges.settaxTotalRCAsDouble(totalCharges
                    .gettaxTotalRCAsDouble()
                    + ((TaxInfo) tax).gettaxAmountAsDouble());
        }
    }

    /**
     * Only quoted deposit nodes are cleared and refilled, matched by associate item ID. Deposits
     * in depositsNot4Quotation keep their charges. Overrides are reapplied, and then the totals
     * are recomputed.
     */
    protected void updateDepositsResults() {
        for (DepositIfc depNode : depositReferences.values()) {
            depNode.getItemChargeInfos().clear();
        }
        DepositIfc depNode;
        for (Deposit dynDep : depositsOut) {
            depNode = depositReferences.get(dynDep.getassociateItemID());
            ChargeInfo ci = dynDep.getChargeInfo();
            // A returned deposit without a charge info leaves its node with no charge infos.
            if (ci!=null)
                depNode.addChargeInfo(ci);
        }

        for (SavedOverrideInfo soi : savedOverrideInfo){
            soi.update();
        }

        sumDepositTotals();
    }
}
