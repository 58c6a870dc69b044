/*
 * Bridges product-configuration activities to the quotation, rule-validation, AP-item conversion,
 * inheritance and resource services. Most public entry points come in overloads that turn an
 * activity into a ProductConfigurationContext and pass it to one core method: doQuote builds a
 * DoQuotationInput for a single negotiated product, and checkRules validates the product's rule
 * tree. After configuration, convert2ApItemFromInput turns negotiated offers into AP items and
 * links each rule-tree node back to its item. Move handling switches overlapping price plans on or
 * off. handleResource asks the OSS interface to assign a number when the configuration requests
 * one.
 */
package mellano.oms.osact.services;

import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.mapping.DataMapper;
import mellano.epi.util.TypedCollection;
import mellano.oms.apbiz.ApDeposit;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.apcore.rule_services.builders.ActivityData;
import mellano.oms.apcore.rule_services.om.ApCreationServices;
import mellano.oms.apcore.rule_services.om.ApItemCreationException;
import mellano.oms.apcore.rule_services.om.DynamicProductCreationException;
import mellano.oms.apcore.rule_services.om.InputValidationException;
import mellano.oms.apcore.rule_services.om.NegotiatedOffer;
import mellano.oms.apcore.rule_services.om.NegotiatedProduct;
import mellano.oms.apcore.rule_services.om.ProductConfigurationServices;
import mellano.oms.apcore.rule_services.om.ProductConfigurationValidationService;
import mellano.oms.apcore.rule_services.om.ProvideOfferException;
import mellano.oms.apcore.rule_services.rules.CreateRuleTreeNode;
import mellano.oms.apcore.rule_services.rules.RuleTreeNode;
import mellano.oms.api.ProcessingException;
import mellano.oms.api.services.DoQuotationInput;
import mellano.oms.api.services.ExternalQuotationServices;
import mellano.oms.api.services.QuotationModeEnum;
import mellano.oms.api.services.lib.ProductConfigurationContext;
import mellano.oms.bpaproxy.OmsBpaStep;
import mellano.oms.epiholders.ObjectHolder;
import mellano.oms.ics.Service;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.Ilstring;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CancelAllowedTP;
import mellano.oms.infra.domains.ItemActionTP;
import mellano.oms.infra.domains.RoleTP;
import mellano.oms.infra.domains.ValidationStageTP;
import mellano.oms.infra.domains.YesNoTP;
import mellano.oms.infra.domains.dynamic.DynOrderModeTP;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.omsinterface.Address;
import mellano.oms.omsinterface.AddtionalChargeInfo;
import mellano.oms.omsinterface.Component;
import mellano.oms.omsinterface.Customer;
import mellano.oms.omsinterface.DynamicProduct;
import mellano.oms.omsinterface.GetNegotiatedProductRequest;
import mellano.oms.omsinterface.ItemProperty;
import mellano.oms.omsinterface.OrderAction;
import mellano.oms.omsinterface.PricePlan;
import mellano.oms.omsinterface.ProductInput;
import mellano.oms.omsinterface.ProductResult;
import mellano.oms.omsinterface.TotalCharges;
import mellano.oms.osact.Initializer;
import mellano.oms.osact.foundation.MoveDateType;
import mellano.oms.osact.foundation.MoveDirection;
import mellano.oms.osact.foundation.ProductConfigurationActivity;
import mellano.oms.osact.general.ActivityServices;
import mellano.oms.osact.resource.DispResource;
import mellano.oms.oshooks.BillingHooks;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.osmediation.MlCustomer;
import mellano.oms.osmediation.OssInterface;
import mellano.oms.pc.PcPricePlan;
import mellano.oms.pc.PcProductDefinition;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ProductConfigurationActivityServices
{

    /**
     * Property name and value that handleResource uses to find the component whose ResourceType
     * property is NumberManagement.
     */
    protected static final String	ResourceTypeCN	    = "ResourceType";
    protected static final String	NumberManagmentCN	= "NumberManagement";
    /**
     * Item property whose value of YesNoTP.Y makes handleResource reserve a resource; it is reset
     * to N after a successful reservation.
     */
    protected static final String	IsResourcesReq_CN	= "IsReservedRequired";
    /**
     * External type and activity name sent with the single resource that callResourcesInterface
     * passes to OSS.
     */
    protected static final String	MSISDN_CN	        = "MSISDN";
    protected static final String	AssignCN	        = "ASSIGN";
    private static final Log	    log	                = LogManagerFactory.get().find(ProductConfigurationActivityServices.class);
    
    /**
     * Lazily created shared instance; it is built through Factory.CreateAnon rather than new, so
     * whatever class the factory returns for this type is used.
     */
    private static ProductConfigurationActivityServices instance;
    
    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized ProductConfigurationActivityServices getInstance()
    {
        if( instance == null)
            instance = (ProductConfigurationActivityServices) Factory.CreateAnon(ProductConfigurationActivityServices.class);
        return instance;
    }
    
    /**
     * Uses the quotation mode configured in Initializer; otherwise behaves the same as the
     * four-argument overload.
     */
    public ErrorCode doQuote(ProductConfigurationActivity activity,NegotiatedProduct product, ObjectHolder billingExceptionHolder)
    {
        return doQuote(activity, product, 
                                billingExceptionHolder,
                                Initializer.getQuoteMode());
    }        
    
    public ErrorCode doQuote(ProductConfigurationActivity activity,NegotiatedProduct product, ObjectHolder billingExceptionHolder,QuotationModeEnum quotationMode)
    {
        // Turns the activity into a context so that activity callers and context callers share one
        // implementation.
        ProductConfigurationContext prodConfCtx  = ProductConfigurationContext.createByActivity(activity);
        return doQuote(prodConfCtx, product, billingExceptionHolder, quotationMode);
    }
    
    /**
     * Wraps a single negotiated product in a DoQuotationInput and runs the core quote. Customer,
     * currency, sales channel, activity name and billing date come from the context, and the
     * language comes from the session. When the product carries its own order action, its sales
     * channel wins over the context's.
     */
    public ErrorCode doQuote(ProductConfigurationContext productConfCtx,NegotiatedProduct product, ObjectHolder billingExceptionHolder,QuotationModeEnum quotationMode)
    {
        IlSession session = IlSession.getSession(); 
        Customer dynCustomer = productConfCtx.getCustomer();
        String currency = dynCustomer.getcurrency();
        String language = session.getLanguageCodeVal().getCode();
        OrderAction dynOrderAction =  product.getDynOrderAction();
        ErrorCode mostSevereSeverity = ErrorCode.successCN;
        String salesChannel;
        if (dynOrderAction != null){
            salesChannel = dynOrderAction.getsalesChannel();
        }else{
            // With no order action on the product, a placeholder is built: its type comes from the
            // context, its order mode is DE, its ID is empty and its required date is the current
            // date.
            salesChannel = productConfCtx.getSaleChannel();
            dynOrderAction = new OrderAction();
            dynOrderAction.setorderActionType(productConfCtx.getOrderActionType().getCode());
            dynOrderAction.setorderMode(DynOrderModeTP.DE.getCode());
            dynOrderAction.setID("");
            dynOrderAction.setserviceRequiredDateAsDate(DateTime.getDate());
        }
        String activityName = productConfCtx.getActivityName();
        // The address is always passed as null.
        Address address = null;
        
        Date billingDate = productConfCtx.getBillingDate();
        TotalCharges totalCharges = new TotalCharges();
        AddtionalChargeInfo additionalCharges = new AddtionalChargeInfo();
        List<NegotiatedProduct> negProductsList = new ArrayList<NegotiatedProduct>();
        negProductsList.add(product);
        DoQuotationInput doQuotationInput = new DoQuotationInput(negProductsList, dynOrderAction, dynCustomer, address, currency);

        // Retrieves all data, skips the configuration check and the rule-results return, and
        // passes the billing-exception holder so the quotation service can report billing
        // exceptions through it.
        doQuotationInput
        .setAdditionaInfo(additionalCharges)
        .setReturnCheckRulesResult(false)
        .setRetrieveAll(true)
        .setActivityName(activityName)
        .setLanguageCode(language)
        .setSalesChannel(salesChannel)
        .setTotalCharges(totalCharges)
        .setCheckConfiguration(false)
        .setBillingExceptionHolder(billingExceptionHolder)
        .setBillingDate(billingDate);
        
        doQuotationInput.setQuotationMode(quotationMode);
        
        return doQuote(productConfCtx,doQuotationInput);
    }
    
    public ErrorCode doQuote(DoQuotationInput doQuotationInput,ProductConfigurationActivity activity){
        ProductConfigurationContext prodConfCtx = ProductConfigurationContext.createByActivity(activity);
        return doQuote(prodConfCtx, doQuotationInput);
    }
    
    /**
     * Core quote. A PricingAndDeposit request is split into a pricing-only quotation, then the
     * OmHooks price-to-deposit hook, then a deposit-only quotation. Other modes run one quotation.
     * A ProcessingException prints its stack trace and yields errorCN. After the call, the input's
     * quotation mode is left changed (for example, OnlyDeposit).
     */
    public ErrorCode doQuote(ProductConfigurationContext productConfCtx, DoQuotationInput doQuotationInput)
    {
        ErrorCode status = ErrorCode.successCN;
        QuotationModeEnum quotationMode = doQuotationInput.getQuotationMode();
        
        // First, do price quote
        if(quotationMode == QuotationModeEnum.PricingAndDeposit)
            doQuotationInput.setQuotationMode(QuotationModeEnum.OnlyPricing);
            
        try
        {
            // The first call runs with OnlyPricing when the original mode was PricingAndDeposit.
            status = ExternalQuotationServices.getInstance().doQuotation(doQuotationInput);
        
            if(status == ErrorCode.successCN)
            {
                // Only the first product is examined, because the overloads above always build a
                // one-element list.
                NegotiatedProduct product = doQuotationInput.getProducts().get(0);
                
                // in case of PricingAndDeposit, run the hook between the price quote
                // and the deposit quote, then do the deposit quote
                if(quotationMode == QuotationModeEnum.PricingAndDeposit)
                {
                    ActivityData activityData = new ActivityData(doQuotationInput.getActivityName(), product.getActionType(), doQuotationInput.getCustomer().getID());
                    // The session sales channel is the fallback when no context is given; a
                    // context's channel overrides it.
                    String salesChannel = IlSession.getSession().getsalesChannel();
                    if(productConfCtx != null)
                    {
                        activityData.setRelationRoles(productConfCtx.getRoles());
                        salesChannel = productConfCtx.getSaleChannel(); 
                    }
                    
                    status = OmHooks.doBetweenPriceQuoteToDepositQuote(product, activityData, salesChannel);
                    doQuotationInput.setQuotationMode(QuotationModeEnum.OnlyDeposit);
                    // The deposit quote runs only if the hook returned success or informational.
                    // If the hook returns informational, for example, status stays informational
                    // and the prices-updated flag below is not set.
                    if(status == ErrorCode.successCN || status == ErrorCode.informationalCN){
                        status = ExternalQuotationServices.getInstance().doQuotation(doQuotationInput);
                    }
                }
                
                // if the price quote has succeeded, the rules (on the product) have succeeded as well
                if(status == ErrorCode.successCN){
                    // Prices count as updated only when the quote fully succeeded and the rules
                    // were already marked updated, as checkRules does after a passing COMPLETION
                    // stage.
                    if (product.isRulesUpdated())
                       product.setPricesUpdated(true);
                }
            }    
            
            return status;
        }catch(ProcessingException e){
            e.printStackTrace();
        }
        
        return ErrorCode.errorCN;
    }

    /**
     * Builds a dynamic Customer for the activity's order action. When the action's customer is the
     * order's root customer, the lookup passes only that ID. Otherwise it also passes the root
     * customer ID. The result is copied onto a new Customer through DataMapper.
     */
    public Customer getActivityCustomer(ProductConfigurationActivity activity){
        Customer dynCustomer = new Customer();
        OmOrder order = activity.getorderActionRef().getorder();
        String customerID = activity.getorderActionRef().getCustomerIdVal();
        String rootCustomerID = order.getrootCustomerIdVal();
        MlCustomer customer = null;
        if (customerID.equals(rootCustomerID)){
            customer = MlCustomer.GetCustomerByIDs(customerID, null, null, null);
        }else{
            customer = MlCustomer.GetCustomerByIDs(customerID, rootCustomerID, null, null);
        }
        DataMapper.map(IlSession.getSession(),customer,dynCustomer);
        return dynCustomer;
    }
    
    /**
     * Fluent parameter holder for convert2ApItemFromInput; each setter returns this so calls can
     * be chained. initOA and startProcess are set only through setters and default to null and
     * false.
     */
    public static class ApItemConvertInput{
        private List<? extends NegotiatedOffer> negOffers;
        private OmOrder order;
        private OmOrderAction initOA;
        private boolean createSubTree;
        private boolean startProcess;
        private ProductConfigurationContext context;
        
        /**
         * @return the context
         */
        public ProductConfigurationContext getContext()
        {
            return context;
        }
        /**
         * @param iContext the context to set
         */
        public ApItemConvertInput setContext(ProductConfigurationContext iContext)
        {
            context = iContext;
            return this;
        }
        
        
        /**
         * @return the createSubTree
         */
        public boolean isCreateSubTree() {
            return createSubTree;
        }
        
        /**
         * @param createSubTree the createSubTree to set
         */
        public ApItemConvertInput setCreateSubTree(boolean createSubTree) {
            this.createSubTree = createSubTree;
            return this;
        }
        
        /**
         * @return the initOA
         */
        public OmOrderAction getInitOA() {
            return initOA;
        }
        
        /**
         * @param initOA the initOA to set
         */
        public ApItemConvertInput setInitOA(OmOrderAction initOA) {
            this.initOA = initOA;
            return this;
        }
        /**
         * @return the negOffers
         */
        public List<? extends NegotiatedOffer> getNegOffers() {
            return negOffers;
        }
        
        /**
         * @param negOffers the negOffers to set
         */
        public ApItemConvertInput setNegOffers(List<NegotiatedOffer> negOffers) {
            this.negOffers = negOffers;
            return this;
        }
        
        /**
         * @return the order
         */
        public OmOrder getOrder() {
            return order;
        }
       
        /**
         * @param order the order to set
         */
        public ApItemConvertInput setOrder(OmOrder order) {
            this.order = order;
            return this;
        }
        
        /**
         * @return the startProcess
         */
        public boolean isStartProcess() {
            return startProcess;
        }

        /**
         * @param startProcess the startProcess to set
         */
        public ApItemConvertInput setStartProcess(boolean startProcess) {
            this.startProcess = startProcess;
            return this;
        }

        /**
         * Derives the context from the activity, as the doQuote overloads do.
         */
        public ApItemConvertInput(List<? extends NegotiatedOffer> iNegOffers,   OmOrder iOrder,  boolean iCreateSubTree, ProductConfigurationActivity iActivity) {
            ProductConfigurationContext prodConfCtx = ProductConfigurationContext.createByActivity(iActivity);
            negOffers = iNegOffers;
            order = iOrder;
            createSubTree = iCreateSubTree;
            context  = prodConfCtx;
        }

        public ApItemConvertInput(List<? extends NegotiatedOffer> iNegOffers,   OmOrder iOrder,  boolean iCreateSubTree, ProductConfigurationContext iContext) {
            negOffers = iNegOffers;
            order = iOrder;
            createSubTree = iCreateSubTree;
            context  = iContext;
        }
        
        
    }
    
    /**
     * Runs the conversion and discards the returned item map.
     */
    public void convert2ApItem(ApItemConvertInput input) throws ApItemCreationException, InputValidationException, ProvideOfferException, DynamicProductCreationException
    {
        convert2ApItemFromInput(input);
    }
    
    /**
     * First has ApCreationServices build the AP-item tree for all offers under the order and
     * customer. Then, for each negotiated product, it marks the target order action's main item as
     * having a created subtree (when requested) and attaches the new AP items to the product's
     * rule-tree nodes. Returns the map produced by convertToApItemBasedTree.
     */
    public Map<String, ApItem> convert2ApItemFromInput(ApItemConvertInput input) throws ApItemCreationException, InputValidationException, ProvideOfferException, DynamicProductCreationException {
        Map<String, ApItem> migratedAndMovedItems = null;
        List<? extends NegotiatedOffer> negOffers = input.getNegOffers();
        OmOrder order = input.getOrder();
        OmOrderAction initOA = input.getInitOA();
        boolean doCreateSubTree = input.isCreateSubTree();
        boolean startProcess = input.isStartProcess();
        ProductConfigurationContext context = input.getContext();
        
        // The context must carry a customer; its ID is passed to the tree builder.
        String customerID = context.getCustomer().getID();
        migratedAndMovedItems = ApCreationServices.getInstance().convertToApItemBasedTree(negOffers, order, initOA, doCreateSubTree, startProcess, customerID);
        
        for (NegotiatedOffer negOffer : negOffers) {
            List<NegotiatedProduct> negProds = negOffer.getProducts();
            for (NegotiatedProduct negProduct : negProds) {
                OmOrderAction orderAction = negProduct.getTargetOrderAction();
                // Recording subTreeCreated lets getProductConfiguration later load the existing
                // configuration instead of rebuilding the catalog default.
                if(doCreateSubTree){
                    orderAction.getAPITEM_RELVal().setSubTreeCreatedVal(true);
                }
                
                updateRTNsByApItemsRecursively(negProduct.getProductRoot(), orderAction);
            }
        }
        return migratedAndMovedItems;
    }
    
    /**
     * Walks a rule tree depth-first and links each node to the AP item with the same AP ID under
     * the order action. It also copies the node's temporary ID onto the item. Component and
     * price-plan nodes are reset to action NONE and marked assigned (1); deposit nodes are reset
     * to NONE only. The first lookup or child failure stops the walk and returns that code.
     */
    protected ErrorCode updateRTNsByApItemsRecursively(RuleTreeNode rtn,OmOrderAction orderAction){
        ErrorCode status = null;
        String apID = null;
        if(rtn.isComponent()){
            apID = rtn.getProductNode().getAPID();
            rtn.getProductNode().setaction(ItemActionTP.NONE.getCode());
            rtn.getProductNode().setassignedAsInt(1);
        }else if(rtn.isPricePlan()){
            apID = rtn.getPricePlanNode().getapID();
            rtn.getPricePlanNode().setaction(ItemActionTP.NONE.getCode());
            rtn.getPricePlanNode().setassignedAsInt(1);
        }else if(rtn.isChargeInfo()){
            apID = rtn.getChargeInfoNode().getapId();
        }else if(rtn.isDeposit()){
            apID = rtn.getDepositNode().getapID();
            rtn.getDepositNode().setaction(ItemActionTP.NONE.getCode());
        }
        
        // Charge-info nodes and nodes without an AP ID are neither looked up nor descended into,
        // so their subtrees stay unlinked.
        if(apID!=null && !rtn.isChargeInfo()){
            ErrorCodeHolder oStatusH = new ErrorCodeHolder(null);
            ApItem item = ApController.getItemByOA(apID, orderAction,oStatusH);
            if(oStatusH.value != ErrorCode.successCN){
                return oStatusH.value;
            }
            
            rtn.setCorrespondingItem(item);
            
           item.setTemporaryIdVal(rtn.getTemporaryID());

            Iterator it = rtn.getChildrenLinks().iterator();
            while(it.hasNext()){
                RuleTreeNode childRTN = (RuleTreeNode) it.next();
                status = updateRTNsByApItemsRecursively(childRTN, orderAction);
                if(status != ErrorCode.successCN){
                    return status;
                }
            }
        }
        return ErrorCode.successCN;
    }
    
    
    /**
     * Runs product inheritance only when it is enabled. The order action comes from the product,
     * falling back to the activity's. In an ICS session, affecting products taken from the ICS
     * service take precedence. Otherwise the GLP-based path runs when applicable. Returns success
     * when nothing applies.
     */
    @Deprecated
    public ErrorCode runInheritance(ProductConfigurationActivity activity, NegotiatedProduct negProd)
    {
        InheritanceServicesGLPtoCP inst = InheritanceServicesGLPtoCP.getInstance();
        if (Ilinitializer.isProductInheritanceSupported())
        { //Product Inheritance is supported
            OmOrderAction orderAction = negProd.getTargetOrderAction();
            if (null == orderAction){
            	orderAction = activity.getorderActionRef();
            }
            if(IlSession.getSession().getServerSessionType().equals(IlSession.ServerSessionType.ICS)){
                Service service = orderAction.getICSService();
                List<ApItem> affProducts = inst.getListOfAffectingProductsFromICS(service,orderAction);
                if(affProducts != null && !affProducts.isEmpty())
                {
                    // This method will perform the real product inheritance
                    return inst.inheritICS(activity, negProd,orderAction,affProducts);
                }    
            }
            
            if (inst.isInheritanceApplicable(activity, negProd, orderAction))
            {
                //Collection of Affecting GLPs
                List<ApItem> affProducts = inst.getAffectingGLPS(activity, negProd, orderAction);

                // This method will perform the real product inheritance
                return inst.inherit(activity, negProd, orderAction, affProducts);
            }
        }

        return ErrorCode.successCN;
    }

    /**
     * Validates with the default stages, COMPLETE_BMC and COMPLETION.
     */
    public ErrorCode checkRules(NegotiatedProduct negProd, ProductConfigurationActivity activity){
        return checkRules(negProd, activity, null);
    }
    
    public ErrorCode checkRules(NegotiatedProduct negProd, ProductConfigurationActivity activity, ValidationStageTP.ValidationStage stage){
        ProductConfigurationContext context  = ProductConfigurationContext.createByActivity(activity);
        return checkRules(negProd, context, stage);
    }
    
    /**
     * Validates the product's rule tree and stores the resulting messages and most severe code on
     * the product. Messages already on the product are appended to the new ones, so repeated
     * checks accumulate messages. A confirmation result counts as success once the context has
     * approved the confirmation checks.
     */
    public ErrorCode checkRules(NegotiatedProduct negProd, ProductConfigurationContext context, ValidationStageTP.ValidationStage stage)
    {
        List<ValidationStageTP.ValidationStage> validationStages = new ArrayList<ValidationStageTP.ValidationStage>();
        if (stage != null) 
        {
            validationStages.add(stage);
        }
        else
        {
            validationStages.add(ValidationStageTP.COMPLETE_BMC);
            validationStages.add(ValidationStageTP.COMPLETION);
        }
        
        // Prepare the parameters of the rules check op
        Map refParentsMap = negProd.getProductRoot().getRefParentsMap();
        // The stages travel to the validation service inside the rule tree's ref-parents map under
        // the key "validation"; this map is the product root's own map, so the entry persists on
        // the tree.
        refParentsMap.put("validation" , validationStages);
        List validationFlags = createFlagsForValidationCheck();
        // Branches the flags's handling according to Negotiated Product's property
        if (!negProd.getCheckMandatoryPropValue())
        {
            // Products that don't require mandatory property values drop the flag that fails on a
            // missing mandatory value; the flag list is fresh on each call, so removing it here
            // affects no other caller.
            validationFlags.remove(ProductConfigurationServices.failOnMandatoryPropMissingValue);
        }
        
        String salesChannel = IlSession.getSession().getsalesChannel();
       
        OmOrderAction orderAction = negProd.getTargetOrderAction();
        // The target order action, when present, supplies both the "omOA" entry and the sales
        // channel. Otherwise the context's channel is used.
        if(orderAction!=null){
            refParentsMap.put("omOA",orderAction);
            salesChannel = orderAction.getsalesChannel();
        }else{
            salesChannel = context.getSaleChannel();
        }
        
        //Create a request
        ProductConfigurationValidationService.ProductConfigurationValidationRequestRTN request = ProductConfigurationValidationService.ProductConfigurationValidationRequestRTN.create(
                negProd.getProductRoot(), 
                context.getActivityData(), 
                context.getRoles(),
                refParentsMap, null,
                salesChannel, validationFlags);

        // get a response
        ProductConfigurationValidationService.ProductConfigurationValidationResponse response = ProductConfigurationValidationService.getInstance().validateRTN(request);

        // parse the output, if no messages returned, no problem
        TypedCollection ruleMessages = response.getResult().getRuleMessage();
        
        if(negProd.getRuleMessages()!=null){
            Collection ruleMessagesCurrent = negProd.getRuleMessages();
            ruleMessages.addAll(ruleMessagesCurrent);
        }
        
        negProd.setRuleMessages(ruleMessages);

        // check the most severe error
        ErrorCode mostSevereSeverity = ProductConfigurationServices.getMostErrorSeverity(ruleMessages);
        // For example, confirmationCN with approved checks becomes successCN, and so can mark the
        // rules updated below.
        if(mostSevereSeverity == ErrorCode.confirmationCN && context.isConfirmationChecksApproved())
        {
            mostSevereSeverity = ErrorCode.successCN;
        }
        // Rules count as updated only when the COMPLETION stage ran, so a stage-only check such as
        // COMPLETE_BMC never sets the flag.
        if((mostSevereSeverity == ErrorCode.successCN || mostSevereSeverity == ErrorCode.informationalCN) && 
            validationStages.contains(ValidationStageTP.COMPLETION))
        {
            negProd.setRulesUpdated(true);
        }
       
        negProd.setMostSevereSeverity(mostSevereSeverity);
        
        return mostSevereSeverity; 
    }
    
    /**
     * Returns a new mutable list of the seven flags on each call, which lets checkRules remove one
     * safely.
     */
    protected List createFlagsForValidationCheck(){
        List flags = new ArrayList();

        flags.add( ProductConfigurationServices.checkPricePlans );
        flags.add( ProductConfigurationServices.checkAssociatedProducts );
        flags.add ( ProductConfigurationServices.checkforBrokenDependencies );
        flags.add( ProductConfigurationServices.checkRules );
        flags.add( ProductConfigurationServices.checkSelectionGroups );
        flags.add( ProductConfigurationServices.doNotFixProvidedNode );
        flags.add( ProductConfigurationServices.failOnMandatoryPropMissingValue );

        return flags;
    }

    /**
     * Builds the rule tree for the main item. If the item's subtree was already created, the tree
     * is loaded from the existing assigned configuration with initiation rules activated.
     * Otherwise a default configuration is built from the catalog offer and product, using the
     * order's mode and the order action's type. That new tree is then tied to the item and its AP
     * ID.
     */
    public RuleTreeNode getProductConfiguration(ProductConfigurationActivity activity, ApItem mainItem,
            OmOrderAction orderAction, String salesChannel, String language) throws DynamicProductCreationException
    {
        RuleTreeNode ruleTreeNode = null;
        OmsBpaStep step = (OmsBpaStep) activity.getStep();
        String activityName = step.getLogicalName();
        if(mainItem.getSubTreeCreatedVal()){ 
            ruleTreeNode = getAssignedProductWithExistingConfiguration(activity,  mainItem,
                orderAction,  salesChannel,  language, true);
        }else{
            ActionTypeTP.ActionType actionType = orderAction.getOrderTypeNameVal();
            DynOrderModeTP.DynOrderMode orderMode = orderAction.getorder().getOrderModeVal();
            String offerCID = mainItem.getPcOffer().getCIdVal();
            String productCID = mainItem.getProductDefinitionIdVal();
            List flags = ProductConfigurationServices.getInstance().createFlagsForDefaultConfiguration();
            GetNegotiatedProductRequest request = createNegotiatedProductRequest(offerCID, productCID,
                    orderMode, activityName, actionType);
            request.setCustomer(activity.getDynCustomer());
            ruleTreeNode = CreateRuleTreeNode.getInstance().getNegotiatedProductNode(salesChannel, language,
                    request, flags, mainItem,activity);
            ruleTreeNode.setItemVal(mainItem);
            ruleTreeNode.getProductNode().setAPID(mainItem.getAPId());
        }
        return ruleTreeNode;
    }

    /**
     * Loads an assigned product's configuration from the order action. The existing-configuration
     * flags are extended with skipUpdateConfigurationByCatalog, so the catalog does not update the
     * stored configuration.
     */
    public RuleTreeNode getAssignedProductWithExistingConfiguration(ProductConfigurationActivity activity, ApItem mainItem,
            OmOrderAction orderAction, String salesChannel, String language, boolean activateInitiationRules) throws DynamicProductCreationException
    {
        RuleTreeNode ruleTreeNode = null;
        List flags = ProductConfigurationServices.getInstance().createFlagsForExistingConfiguration();
        flags.add(ProductConfigurationServices.skipUpdateConfigurationByCatalog);
        ActivityData activityData = CreateRuleTreeNode.getInstance().getActivityData(activity);
        activityData.setActivateInitiationRules(activateInitiationRules);
        ruleTreeNode = CreateRuleTreeNode.getInstance().getAssignedProductConfiguration(orderAction, mainItem.getAPId(),
                    salesChannel, language, activityData, flags);
        
        return ruleTreeNode;
        
    }
    
    /**
     * Replaces the negotiated product's tree with one built only from the main item, with action
     * type PR. The catalog product comes from the main item, or is looked up by productCID when
     * the item is null. On a ProcessingException the tree is not set, and message 3009 is pushed
     * onto the session stack.
     */
    public void updateNegotiatedProductWithMainItemOnly(NegotiatedProduct negProd, ApItem mainItem, String offerCID,
                                                                                  String productCID){
       
        DynamicProduct product = ProductConfigurationServices.getDynamicProductForMainItem(mainItem, offerCID, productCID, ActionTypeTP.PR);
        RuleTreeNode ruleTreeNode  = (RuleTreeNode)Factory.CreateAnon(RuleTreeNode.class);
        
        try
        {
             Map domRefParents = ProductConfigurationServices.getInstance()._createMapAndSetLanguage(IlSession.getSession().getlanguageCodeStr());
             ProductConfigurationServices.getInstance()._handleParents(product, domRefParents);
             domRefParents.put("Product", product);
             domRefParents.put("MainComponent", product);
             PcProductDefinition catalogProduct = null;
             if(mainItem!= null){
                 domRefParents.put("omOA", mainItem.getOrderActionVal());
                 catalogProduct = mainItem.getProductDefinition();
             }else{
                 catalogProduct = (PcProductDefinition) ProductConfigurationServices.getInstance().getCatalogItemByKey(productCID,domRefParents);
             }
             // catalogProduct must be non-null here, since it supplies the relation to the main
             // component.
             domRefParents.put("relToMC", catalogProduct.getRelationToMainComponent());
             
             ProductResult result  = new ProductResult();
             ruleTreeNode._createRuleTree(product, domRefParents,null, result, false);
             
             negProd.setProductRoot(ruleTreeNode);
             negProd.setActionType(ActionTypeTP.PR);
        }
        catch( ProcessingException e )
        {
            log.info("ruleTreeNode not built");
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        
    }
    
    /**
     * Request for one offer/product pair with retrieve-all set to 1. The placeholder order action
     * has an empty ID and carries the given type and mode.
     */
    public GetNegotiatedProductRequest createNegotiatedProductRequest(String offerCID, String productCID, DynOrderModeTP.DynOrderMode orderMode, String activityName, ActionTypeTP.ActionType actionType){
        GetNegotiatedProductRequest  request = new GetNegotiatedProductRequest ();
        ProductInput productInp  = new ProductInput();
        OrderAction dynOa = new OrderAction();
        dynOa.setorderActionType(actionType.getCode());
        dynOa.setorderMode(orderMode.getCode());
        dynOa.setID("");
       
        productInp.setproductId(productCID);
        productInp.setofferId(offerCID);
        request.addProductInput(productInp);
        request.setretrieveAllAsInt(1);
        request.setOrderAction(dynOa);
        request.setactivityName(activityName);
        return request;
    }


       
    /**
     * Parses the step's comma separated product relation roles and sets them on the activity.
     */
    public void setProductRelationRoles(ProductConfigurationActivity activity){
        OmsBpaStep omsStep = (OmsBpaStep)activity.getStep();
        String rolesString = null;
        String rolesStr = null;
        int pos = -2147483647;
        List<RoleTP.Role> roles = new ArrayList<RoleTP.Role>();
        rolesString = omsStep.getproductRelationsRoles();
      
        // Each pass reads the code before the first comma, looks up its role and continues with
        // the text after the comma. The last code, which has no comma after it, ends the loop.
        while (rolesString != null && rolesString.length() > 0)
        {
            pos = rolesString.indexOf(",");
            if (pos == -1) {
                RoleTP.Role r = (RoleTP.Role)RoleTP.def.findByCode(rolesString);
                roles.add(r);
                break;
            }
            rolesStr = Ilstring.middle(rolesString, 1, pos);
            RoleTP.Role r = (RoleTP.Role)RoleTP.def.findByCode(rolesStr);
            roles.add(r);
            rolesString = Ilstring.middle(rolesString, pos + 2, -1);
        }
        
        // Roles are set only when at least one was parsed, so a step with no roles leaves the
        // activity's roles unchanged.
        if(!roles.isEmpty()){
            activity.setRelationRolesVal(roles);
        }
    }

    
    /**
     * Finds the component whose ResourceType property is NumberManagement and, if its
     * IsReservedRequired property is Y, asks OSS to assign the root component's service ID. It
     * returns success when there is no such component, when no reservation is requested or when
     * the reservation succeeds. It returns errorCN when the reservation fails or any exception
     * occurs; an exception also pushes message 3009.
     */
    public ErrorCode handleResource(NegotiatedProduct negotiatedProduct, OmOrderAction oa){
        boolean isHandleResource = false;
        boolean isHandleSuccess = false;
        String isResourcesReq = null;
        CancelAllowedTP.CancelAllowed cancelAllowed = null;
        ErrorCode status = ErrorCode.successCN;
        try{
            RuleTreeNode cmp = ActivityServices.findComOfDynPropByPropertyName(negotiatedProduct.getProductRoot(),ResourceTypeCN,NumberManagmentCN);
            ItemProperty ip = null;
            Iterator it;
            if(cmp!=null){
                it = cmp.getProductNode().getItemProperty().iterator();
                while(it.hasNext()){
                    ip = (ItemProperty)it.next();
                    // Only the first property with the matching name is read.
                    if (ip.getPropertyDefinition().getpropertyName().equals(IsResourcesReq_CN)) {
                        isResourcesReq = ip.getvalue();
                        break;
                    }
                }
                if (isResourcesReq != null && isResourcesReq.equals(YesNoTP.Y.getCode())) {
                    isHandleSuccess = callResourcesInterface(negotiatedProduct.getProductRoot().getProductNode().getserviceID());
                    isHandleResource = true;
                }
              
                if (isHandleSuccess) {
                    // After success the flag is set to N, so a later call does not reserve again.
                    cmp.setAttribute(IsResourcesReq_CN, YesNoTP.N.getCode());
                    cancelAllowed = oa.getCancelAllowedVal();
                    // After a reservation, an order action that allowed immediate cancellation is
                    // switched to CancelAllowedTP.LI.
                    if(cancelAllowed == OmOrderAction.cancelImmediateCN){
                        oa.setCancelAllowedVal(CancelAllowedTP.LI);
                    }  
                }else{ 
                    if(isHandleResource){
                        return ErrorCode.errorCN;
                    }else{
                        return status;
                    }
                }
            }
        }catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
           return status;
    }
    
    
    
    /**
     * Sends one resource with the given value, activity ASSIGN and type MSISDN. If OSS returns
     * errorCN, the session message stack is cleared so that message 1000356 is the only message,
     * and false is returned. An exception pushes message 3009 and returns false.
     */
    private boolean callResourcesInterface(String resourceValue) {
        List<DispResource> resourceList = new ArrayList<DispResource>();
        boolean ishandleSuccess = true;
        try {
            DispResource dispResource = (DispResource)Factory.CreateAnon(DispResource.class);
            dispResource.setvalueVal(resourceValue);
            dispResource.setactivityName(AssignCN);
            dispResource.setexternalType(MSISDN_CN);
            resourceList.add(dispResource);
            ErrorCode eStatus = OssInterface.getOssInstance().handleResources(resourceList);
            if(eStatus ==  ErrorCode.errorCN){
                IlMessage msg = new IlMessage(1000356);
                IlSession.getSession().getMessageStack().clear();
                IlSession.getSession().getMessageStack().push(msg);
                ishandleSuccess = false;
            }
        }catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
        return ishandleSuccess;
    }
    
    /**
     * Only amend order actions are checked. It returns true, and pushes the irrelevant-deposit
     * message, on the first deposit of the action's main item that is not relevant for a deposit
     * quote under this order action. Otherwise it returns false.
     */
    public boolean checkForIrrelevantDeposit(OmOrderAction iOrderAction) {
        
        if(iOrderAction.isAmend() == BooleanValTP.TRUE)
        {
            ApItem apItem = iOrderAction.getAPITEM_RELVal();
            List alldeposits = apItem.getService_Pricing().getAllRelevantDepositsByOA(iOrderAction);
            
            for (Iterator depositIt = alldeposits.iterator(); depositIt.hasNext();) {
                ApDeposit currentDeposit = (ApDeposit) depositIt.next();
                if(!currentDeposit.getService_Indicators().isRelevantForDepositQuote(iOrderAction)) {
                   pushIrrelevantForDepositMessage();
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * Push irrelevantForDepositMessage
     */
    public void pushIrrelevantForDepositMessage(){
        IlMessage irrelevantDepositMsg = new IlMessage(1000393);
        IlSession.getSession().getMessageStack().push(irrelevantDepositMsg);
    }
    
    /**
     * Applies only to order actions in the provide part of a move. It disables selection of
     * overlapping price plans in the dynamic component tree. It then adds overlapping price-plan
     * nodes to the rule tree when the move-to type is OverlappingMove, and removes them otherwise.
     */
    public void handleSpecialCaseOnProduct(NegotiatedProduct negProd){
        OmOrderAction oa = negProd.getTargetOrderAction();
        RuleTreeNode mainRTN  = negProd.getProductRoot();
        if(oa!=null && OaNameGroup.getInstance().isProvidePartOfMoveOA(oa.getOrderTypeNameVal())){
            Component mainCmp = mainRTN.getProductNode();
            disablePricePlanOnOverlappingMove(mainCmp, mainRTN.getRefParentsMap());
            boolean add = BillingHooks.getMoveType(mainRTN.getItemVal(),MoveDirection.MovedTo) == MoveDateType.OverlappingMove;
            hanldePPOnOverlappingMove(mainRTN, add);
        }
    }
    
    
    /**
     * Adds (when add is true) or removes (otherwise) the overlapping price plans of the component tree.
     */
    private void hanldePPOnOverlappingMove(RuleTreeNode cmpNode, boolean add){
        // When adding, every repository price plan that the catalog marks as overlapping gets a
        // new price-plan node as a child of this component node.
        ProductConfigurationServices pcs = ProductConfigurationServices.getInstance();
       if(add){
            TypedCollection pricePlans = cmpNode.getProductNode().getPricePlan();
            for (Iterator it = pricePlans.iterator(); it.hasNext();) {
                PricePlan pp = (PricePlan) it.next();
                PcPricePlan pcPP = (PcPricePlan) pcs.getCatalogItemByKey(pp.getcatalogID(), cmpNode.getRefParentsMap());
                if(pcs.isRepositoryElement(pp)){
                    if(pcPP.isOverlappingPricePlan()){
                        String ppCID = pp.getcatalogID();
                        RuleTreeNode rtn = cmpNode.addPricePlan(ppCID);
                        cmpNode.addChild(rtn);
                    }
                }            
            }
        }
        
        // Overlapping price-plan children are collected first and removed after the loop, so the
        // children collection is not changed while it is being iterated.
        List<RuleTreeNode> ppRTNs2Remove = new ArrayList<RuleTreeNode>();
        
        for(Iterator it = cmpNode.getChildrenLinks().iterator(); it.hasNext();){
            RuleTreeNode childRTN = (RuleTreeNode) it.next();
            // Child components are handled recursively with the same add flag, so the change
            // covers the whole component subtree.
            if(childRTN.isComponent()){
                hanldePPOnOverlappingMove(childRTN, add);
            }else if(!add && childRTN.isPricePlan()){
                PcPricePlan pcPP = (PcPricePlan) childRTN.getCatalogItem();
                if(pcPP.isOverlappingPricePlan()){
                    ppRTNs2Remove.add(childRTN);
                }
            }
        }
        
        for (Iterator iterator = ppRTNs2Remove.iterator(); iterator.hasNext();) {
            RuleTreeNode ppRTN = (RuleTreeNode) iterator.next();
            cmpNode.removeChild(ppRTN);
        }
    }
    
    /**
     * Disables selection of the overlapping price plans of the component and its sub components.
     */
    private void disablePricePlanOnOverlappingMove(Component component, Map refParents){
        ProductConfigurationServices pcs = ProductConfigurationServices.getInstance();
        TypedCollection pricePlans = component.getPricePlan();
        for (Iterator it = pricePlans.iterator(); it.hasNext();) {
            PricePlan pp = (PricePlan) it.next();
            PcPricePlan pcPP = (PcPricePlan) pcs.getCatalogItemByKey(pp.getcatalogID(), refParents);
            if(pcs.isRepositoryElement(pp)){
                if(pcPP.isOverlappingPricePlan())
                {
                    pp.setisEnabledForSelectionAsBoolean(false);
                }
            }    
        }
        TypedCollection subComponentList = component.getComponent();
        for (Iterator it = subComponentList.iterator(); it.hasNext();) {
            Component childCmp = (Component) it.next();
            disablePricePlanOnOverlappingMove(childCmp, refParents);
        }
    }
}
