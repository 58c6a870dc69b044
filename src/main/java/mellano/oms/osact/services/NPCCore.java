/*
 * Keeps the configuration of one main product for an order action as a rule tree node, builds a
 * sorted display tree from it, and validates and quotes it, returning product lists with totals,
 * messages and an activity fee. createNPCCore binds the order action, billing info, activity name
 * and working mode. load or getProductsList then fills mainItemNode, from a catalog offer or from
 * the order action's existing main item, and getMainTreeNode builds the display tree from it on
 * demand. checkConfiguration and doQuote push display-tree edits back, validate, and replace
 * mainItemNode with the validated result, while NPCState records whether the configuration changed
 * and whether quotation is current. When Ilinitializer.fullQuotationMode is set, a serialized
 * clone of the loaded configuration is quoted once and its unselected nodes are added back after
 * each validation or quotation.
 */
package mellano.oms.osact.services;

import mellano.core.mapping.Mappable;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.TypedList;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.rule_services.om.ApCreationServices;
import mellano.oms.apcore.rule_services.om.ApItemCreationException;
import mellano.oms.apcore.rule_services.om.CloneConfiguration;
import mellano.oms.apcore.rule_services.om.DynamicProductCreationException;
import mellano.oms.apcore.rule_services.om.InputValidationException;
import mellano.oms.apcore.rule_services.om.ProductConfigurationServices;
import mellano.oms.apcore.rule_services.om.ProductConfigurationValidationService;
import mellano.oms.apcore.rule_services.om.ProvideOfferException;
import mellano.oms.apcore.rule_services.rules.CreateRuleTreeNode;
import mellano.oms.apcore.rule_services.rules.RuleTreeNode;
import mellano.oms.api.ProcessingException;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.NodeAttribute;
import mellano.oms.infra.TreeNode;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.AssociationTypeTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.ChargeFrequencyTP;
import mellano.oms.infra.domains.ValidationStageTP;
import mellano.oms.infra.domains.dynamic.DynOrderModeTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.omscontext.Context;
import mellano.oms.omsinterface.DynamicProduct;
import mellano.oms.omsinterface.GetNegotiatedProductRequest;
import mellano.oms.omsinterface.OrderAction;
import mellano.oms.omsinterface.ProductInput;
import mellano.oms.omsinterface.ProductResult;
import mellano.oms.osact.foundation.DispTotal;
import mellano.oms.osact.general.ActivityServices;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.ProductOfferDefinition;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Abstract because the ObjName key and the product list are abstract accessors; createNPCCore
 * obtains the concrete instance from Factory.CreateAnon, and the framework interfaces it
 * implements give it the onCreate hook.
 */
public abstract class NPCCore implements OnCreate, BusinessObject,
                                         NonTransactional, Mappable {
    /**
     * Offer the current configuration was loaded for; getProductsList compares a requested offer
     * id with it to decide whether to discard the loaded configuration.
     */
    private String        currentOfferId            = null;
    private String        activityName              = null;
    ApItem                mainItem                  = null;
    /**
     * Rule tree of the main product; the display tree, quotation services and validation all read
     * it, and checkConfiguration replaces it with the validated output.
     */
    RuleTreeNode          mainItemNode              = null;
    /**
     * Serialized clone of the loaded configuration, taken only in full quotation mode;
     * addNotSelectedNodes copies back from it the nodes missing from mainItemNode.
     */
    DynamicProduct        fullConfiguration         = null;
    /**
     * Cached display tree built from mainItemNode; setting it to null makes the next
     * getMainTreeNode call rebuild it from the current rule tree.
     */
    EmbeddedTreeNode      mainTreeNode              = null;
    /**
     * Created by onCreate; getNPCState returns null before that has run.
     */
    private NPCState      npcState                  = null;
    private ChargeFrequencyTP.ChargeFrequency frequencyUsedInTotals;
    private OmOrderAction orderAction               = null;
    private IlEntity    billingInfo               = null;
    /**
     * Created on first use and rebound to the current main product on each later call of
     * getQuotationServices().
     */
    private QuotationServicesOA  quotationServices = null;
    /**
     * The three property maps are created empty on first access and cleared by
     * initNPCCoreAttribute, so their getters never return null.
     */
    private HashMap       offerLevelPropertyMap     = null;
    private HashMap       custLevelPropertyMap      = null;
    private HashMap       validValuesMap            = null;

    /**
     * Metadata strings naming ObjName as the primary key attribute and EmbeddedTreeNode as the
     * element type of the product list.
     */
    public static final String atch$NPCCore$PrimaryKey = "ObjName";
    public static final String atch$ProductList$ElementType = "mellano.oms.osact.services.EmbeddedTreeNode";
    public abstract String getObjName();
    public abstract void setObjName(String objName)
        throws mellano.epi.error.ReadOnlyAttributeException;
    public RuleTreeNode getMainItemNode() { return mainItemNode; }

    public void setMainItemNode(RuleTreeNode val) { mainItemNode = val; }

    public String getCurrentOfferId() {
        return currentOfferId;
    }

    public void setCurrentOfferId(String currentOfferId) {
        this.currentOfferId = currentOfferId;
    }

    public DynamicProduct getFullConfiguration() {
        return fullConfiguration;
    }
    
    public void setFullConfiguration(DynamicProduct val) {
        fullConfiguration = val;
    }

    /**
     * Builds the tree only when none is cached and a rule tree exists, so it returns null while
     * mainItemNode is null. The root info wraps the main product node at level 0 together with the
     * rule tree node. The tree is sorted once with the selection-groups comparator, and a cached
     * tree keeps that order until it is cleared.
     */
    public EmbeddedTreeNode getMainTreeNode() {
        if(mainTreeNode == null && mainItemNode != null){            
            NPCComponentNodeInfo mainComp = 
                NPCComponentNodeInfo.
                    createNPCComponentNodeInfo(mainItemNode.
                        getProductNode(), 0,
                   mainItemNode);
            // The rule tree node is also stored on the root info under the attribute key "rtNode".
            mainComp.setAttribute("rtNode",mainItemNode);
            mainTreeNode = 
                    (EmbeddedTreeNode)NPCTreeServices.getInstance().createTree(mainComp);
            NPCTreeServices.getInstance().sortTree(mainTreeNode,
                                                   NPCTreeServices.getInstance().selectionGroupsComparator);  
        }
        return mainTreeNode;
    }
    /**
     * Returns the node infos of the whole display tree, or an empty list set when no rule tree is
     * loaded and getMainTreeNode returns null.
     */
    public Collection getNPCTreeNodeInfos() {
        
        EmbeddedTreeNode root = getMainTreeNode();
        if (root != null ){
            return NPCTreeServices.getInstance()
                                  .getSubTreeInfos(root);
        }
        else
            return EpiCollections.EMPTY_LISTSET;
    }
    public void setMainTreeNode(EmbeddedTreeNode mainTreeNode) {
        this.mainTreeNode = mainTreeNode;
    }

    /**
     * createNPCCore calls getNPCState().setWorkingMode right after creating the instance, so it
     * relies on this hook having created the state. Billing support is seeded from
     * ActivityServices.m_supportBilling.
     */
    public void onCreate() {
        npcState = new NPCState();
        npcState.setIsBillingSupported(ActivityServices.m_supportBilling);        
    }
    public IlEntity getBillingInfo() {
        return billingInfo;
    }

    public void setBillingInfo(IlEntity billingInfo) {
        this.billingInfo = billingInfo;
    }
    public OmOrderAction getOrderAction() {
        return orderAction;
    }

    public void setOrderAction(OmOrderAction orderAction) {
        this.orderAction = orderAction;
    }
    /**
     * mainItemNode must be set, because both branches read its product node. The first call
     * creates the service for the order action and main product. Later calls keep the same
     * instance but rebind its product and its one-element product list, since validation can
     * replace mainItemNode with a new node.
     */
    public QuotationServicesOA getQuotationServices() {       
        if (quotationServices == null) {
            quotationServices = 
                    QuotationServicesOA.createQuotationServicesOA(getOrderAction(), 
                                                                (DynamicProduct)mainItemNode.getProductNode());
        } 
        else {
           // The typed list accepts only DynamicProduct elements and here holds just the main
           // product.
           List l = new TypedList(DynamicProduct.class);
           l.add((DynamicProduct)mainItemNode.getProductNode());
           quotationServices.setDynamicProduct((DynamicProduct)mainItemNode.getProductNode());
           quotationServices.setDynProductList(l);
        }
        return quotationServices;
    }
    
    /**
     * Creates a new service for the given product on every call without caching it, so quoting
     * another product, such as fullConfiguration, leaves the cached instance bound to the main
     * product.
     */
    public QuotationServicesOA getQuotationServices(DynamicProduct dp) {       
           return QuotationServicesOA.createQuotationServicesOA(getOrderAction(), dp);
    }

    public void setQuotationServices(QuotationServicesOA quotationServices) {
        this.quotationServices = quotationServices;
    }
    /**
     * The working mode is stored in the new instance's NPCState; the other three arguments become
     * plain fields.
     */
    public static NPCCore createNPCCore(OmOrderAction orderAction, IlEntity billingInfo,String activityName, NPCWorkingMode workingMode){
        NPCCore core = null;
        core =
          (NPCCore)Factory.CreateAnon(NPCCore.class);
        core.setBillingInfo(billingInfo);
        core.setOrderAction(orderAction);
        core.setActivityName(activityName);
        core.getNPCState().setWorkingMode(workingMode);
        return core;
    }

    public NPCState getNPCState() {
        return npcState;
    }

    public void setNPCState(NPCState state) {
        npcState = state;
    }    
    /**
     * Per-core status flags. All start false and the working mode starts as MAIN.
     */
    public class NPCState{
        private boolean isQuotationDone = false;
        private boolean isConfigurationChanged = false;
        private boolean isGroupLevelProductsAllowed = false;
        private boolean isBillingSupported = false;
        private  NPCWorkingMode     workingMode = NPCWorkingMode.MAIN;

        public NPCWorkingMode getWorkingMode() {
            return workingMode;
        }

        public void setWorkingMode(NPCWorkingMode mode) {
            workingMode = mode;
        }

        public boolean getIsBillingSupported() {
            return isBillingSupported;
        }

        public void setIsBillingSupported(boolean isBillingSupported) {
            this.isBillingSupported = isBillingSupported;
        }

        public boolean getIsQuotationDone() {
            return isQuotationDone;
        }

        public void setIsQuotationDone(boolean isQuotationDone) {
            this.isQuotationDone = isQuotationDone;            
        }

        public boolean getIsConfigurationChanged() {
            return isConfigurationChanged;
        }

        public void setIsConfigurationChanged(boolean isConfigurationChanged) {
            this.isConfigurationChanged = isConfigurationChanged;
        }

        public boolean getIsGroupLevelProductsAllowed() {
            return isGroupLevelProductsAllowed;
        }

        public void setIsGroupLevelProductsAllowed(boolean isGroupLevelProductsAllowed) {
            this.isGroupLevelProductsAllowed = isGroupLevelProductsAllowed;
        }
        /**
         * Clears the three status flags and re-reads billing support from ActivityServices; the
         * working mode is left unchanged.
         */
        public void reset(){
            this.setIsConfigurationChanged(false);
            this.setIsQuotationDone(false);
            this.setIsGroupLevelProductsAllowed(false);
            this.setIsBillingSupported(ActivityServices.m_supportBilling);
        }
        
    }    

    public ChargeFrequencyTP.ChargeFrequency getFrequencyUsedInTotals() {
        return frequencyUsedInTotals;
    }

    public void setFrequencyUsedInTotals(ChargeFrequencyTP.ChargeFrequency frequencyUsedInTotals) {
        this.frequencyUsedInTotals = frequencyUsedInTotals;
    }
    public void initStatuses(){
        getNPCState().reset();
    }
    /**
     * Drops the offer id, rule tree, display tree, quotation services and product list, so the
     * next getProductsList loads afresh. fullConfiguration, the order action and billing info are
     * kept.
     */
    public void initValues(){
        this.setCurrentOfferId(null);
        this.setMainItemNode(null);
        this.setMainTreeNode(null);
        this.setQuotationServices(null);
        this.setProductListVal(EpiCollections.EMPTY_LISTSET);
    }
    
    /**
     * Builds a negotiated-product request for one offer and product, using the order action's type
     * and mode codes and the session's sales channel and language, then loads the rule tree with
     * flags that complete mandatory components and price plans.
     */
    public RuleTreeNode loadDefaultProductConfiguration(String offerId,String productId) throws  DynamicProductCreationException{
        RuleTreeNode mainTree = null;


        List flags = createFlagsForDefaultConfigurationLoad();
        ActionTypeTP.ActionType orderActionType =
            getOrderAction().getOrderTypeNameVal();
        DynOrderModeTP.DynOrderMode orderMode =
            getOrderAction().getorder().getOrderModeVal();
        String salesChannel = getOrderAction().getorder().getSalesChannelVal();
        String language = IlSession.getCorrectLanguage().getCode();

        Context ctx = new Context();
        ctx.setlanguage(language);
        ctx.setsalesChannel(salesChannel);
        
        ProductInput productInp = new ProductInput();
        OrderAction oa = new OrderAction();
        oa.setorderActionType(orderActionType.getCode());
        oa.setorderMode(orderMode.getCode());
        oa.setID("");
        
        GetNegotiatedProductRequest request = new GetNegotiatedProductRequest();
        productInp.setproductId(productId);
        productInp.setofferId(offerId);
        request.addProductInput(productInp);
        request.setretrieveAllAsInt(1);
        request.setOrderAction(oa);      
    
        mainTree =
                CreateRuleTreeNode.getInstance().getNegotiatedProductNode(salesChannel,language,
                                                                          request,
                                                                          flags, null,
                                                                          null);
        
        // In full quotation mode the loaded tree is cloned and quoted before its temporary nodes
        // are removed; a failure there throws DynamicProductCreationException to the caller.
        if (Ilinitializer.fullQuotationMode)
            createFullAndDefaultConfiguration(mainTree);
        
        return mainTree;
    }
    /**
     * Loads the configuration already assigned to the main item with the given AP id; offerId and
     * productId are not read. Any exception is pushed onto the session message stack as an
     * IlMessage and null is returned, so callers must check for null.
     */
    public RuleTreeNode loadExistingProductConfiguration(String offerId,String productId, String mainItemApId){
        try{
            RuleTreeNode mainTree = null;
            String salesChannel = getOrderAction().getorder().getSalesChannelVal();
            String language = IlSession.getCorrectLanguage().getCode();
            List flags = ProductConfigurationServices.getInstance().createFlagsForExistingConfiguration();
            mainTree =
                    CreateRuleTreeNode.getInstance().getAssignedProductNode(getOrderAction(), mainItemApId, 
                                                                          salesChannel,language, null, 
                                                                          flags);
            if (Ilinitializer.fullQuotationMode)
                createFullAndDefaultConfiguration(mainTree);

            return mainTree;
        }        
        catch (Exception ex){
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }        
    }

    /**
     * Default validation: pushes display-tree edits first and uses the plain validation flags.
     */
    public ProductConfigurationValidationService.ProductConfigurationValidationResponse checkConfiguration(){
        return checkConfiguration(true, createFlagsForValidationCheck());
    }
    /**
     * Acts only when a display tree is cached, and reads the field directly so that no tree is
     * built just to be updated. If updateTree reports changes, the configuration is marked changed
     * and the quotation stale. The cache is then always discarded, so the next read rebuilds the
     * tree from the rule tree.
     */
    public void updateTreeOnly(){
        NPCTreeServices npcService = NPCTreeServices.getInstance();
        if (mainTreeNode != null){
            TreeNode npcTree = getMainTreeNode();          
            boolean isUpdated = npcService.updateTree(npcTree);
            if(isUpdated){
                getNPCState().setIsConfigurationChanged(true); 
                getNPCState().setIsQuotationDone(false);           
            }
            setMainTreeNode(null);            
        }
    }
    /**
     * Order matters: display edits are written into mainItemNode first, temporary nodes are
     * removed in full quotation mode, the validation stages are added to the parents map, and the
     * request is validated. mainItemNode is then replaced by the output node.
     * isConfigurationChanged is cleared only when the method reaches its end.
     */
    public ProductConfigurationValidationService.ProductConfigurationValidationResponse checkConfiguration(boolean doUpdateTree,List validationFlags){
        ProductConfigurationValidationService.ProductConfigurationValidationResponse response = null;
        Map existingTrees = new HashMap();

        OmOrderAction oa = getOrderAction();
        // The order action's due date is passed as the required date of the validation request.
        Date requiredDate = oa.getDueDate();

        ProductConfigurationServices prodServices = ProductConfigurationServices.getInstance();
        
        if(mainTreeNode != null && doUpdateTree){
            updateTreeOnly();
        }
        // Temporary nodes are removed before validation; addNotSelectedNodes adds the unselected
        // nodes back once validation is done.
        if (Ilinitializer.fullQuotationMode)
            prodServices.removeTemporaryNodes(mainItemNode);
        
        String saleChannel = getOrderAction().getorder().getSalesChannelVal();
        // retrieve parents map
        Map refParents = mainItemNode.getRefParentsMap();

        // The COMPLETE_BMC and COMPLETION stages are put under the "validation" key of the parents
        // map that goes into the request.
        prepareValidationStagesForRules(refParents);

        // A null flag list falls back to the plain validation flags.
        if(validationFlags == null){
            validationFlags = createFlagsForValidationCheck();
        }
        
        ProductConfigurationValidationService.ProductConfigurationValidationRequest request =
            ProductConfigurationValidationService.createProductConfigurationValidationRequest(ProductConfigurationServices.
                                                                                              getProduct(refParents),
                                                                                              false, true,
                                                                                              getActivityName(),
                                                                                              requiredDate,
                                                                                              null,
                                                                                              oa.getOrderTypeNameVal(),
                                                                                              refParents,
                                                                                              existingTrees,
                                                                                              saleChannel,
                                                                                              validationFlags);

        response = ProductConfigurationValidationService.validate(request);
        // From here on, the cached quotation services and any rebuilt display tree refer to the
        // validated node.
        setMainItemNode(response.getOutputMainRtn());
        if (Ilinitializer.fullQuotationMode)
            try{
                // If restoring unselected nodes fails, its message is added as an error rule
                // message and the method returns early, leaving isConfigurationChanged as it was.
                addNotSelectedNodes();
            }catch (DynamicProductCreationException e){
                if (response == null){
                    RuleTreeNode tempRtn = null;
                    response = ProductConfigurationValidationService.createProductConfigurationValidationResponse(new ProductResult(), tempRtn);
                }
                response.getResult().addRuleMessage(prodServices._createRuleMessage(null, e.getMessage(), ErrorCode.errorCN));
                return response;
            }
        
        getNPCState().setIsConfigurationChanged(false);
        return response;
    }

    /**
     * Protected so that subclasses can supply other validation stages in the parents map.
     */
    protected void prepareValidationStagesForRules(Map refParents) {
        List vsNPC = new ArrayList();
        vsNPC.add(ValidationStageTP.COMPLETE_BMC);
        vsNPC.add(ValidationStageTP.COMPLETION);        
        refParents.put("validation",vsNPC);
    }

    /**
     * Flags for a first load: mandatory components and price plans are completed, and temporary
     * nodes are converted to selected ones, as well as checked.
     */
    protected List createFlagsForDefaultConfigurationLoad() {
        List flags = new ArrayList();
        flags.add(ProductConfigurationServices.completeMandatoryComponents);
        flags.add(ProductConfigurationServices.completeMandatoryPricePlans);
        flags.add(ProductConfigurationServices.checkPricePlans);
        flags.add(ProductConfigurationServices.checkAssociatedProducts);
        flags.add(ProductConfigurationServices.checkRules);
        flags.add(ProductConfigurationServices.checkforBrokenDependencies);
        flags.add(ProductConfigurationServices.convertTempNodesToSelected);
        return flags;
    }

    /**
     * Flags for validation only: nothing is completed, provided nodes are not fixed, and a
     * mandatory property without a value fails the check.
     */
    protected List createFlagsForValidationCheck() {
        List flags = new ArrayList();
        flags.add(ProductConfigurationServices.checkPricePlans);
        flags.add(ProductConfigurationServices.checkAssociatedProducts);
        flags.add(ProductConfigurationServices.checkforBrokenDependencies);
        flags.add(ProductConfigurationServices.checkRules);
        flags.add(ProductConfigurationServices.checkSelectionGroups);
        flags.add(ProductConfigurationServices.doNotFixProvidedNode);
        flags.add(ProductConfigurationServices.failOnMandatoryPropMissingValue);
        
        return flags;
    }
    /**
     * Same flags as createFlagsForValidationCheck plus the check of mandatory pre-acceptance
     * properties.
     */
    protected List createFlagsForQuotationValidationCheck() {
        List flags = new ArrayList();
        flags.add(ProductConfigurationServices.checkPricePlans);
        flags.add(ProductConfigurationServices.checkAssociatedProducts);
        flags.add(ProductConfigurationServices.checkforBrokenDependencies);
        flags.add(ProductConfigurationServices.checkRules);
        flags.add(ProductConfigurationServices.checkSelectionGroups);
        flags.add(ProductConfigurationServices.doNotFixProvidedNode);
        flags.add(ProductConfigurationServices.checkMandatoryPreAcceptanceProperties);        
        flags.add(ProductConfigurationServices.failOnMandatoryPropMissingValue);
        
        return flags;
    }
    /**
     * Returns success unconditionally here; subclasses may override it.
     */
    public ErrorCode executeCompatibilityRules() {
        return ErrorCode.successCN; 
    }
    
    public GetProductListResponce doQuote(){
        return doQuote(true);
    }

    /**
     * isMain also decides whether display-tree edits are pushed before validation. Quotation runs
     * only when validation returns no rule messages. A quotation error clears isQuotationDone and
     * adds a "Quotation server error" message, while success sets it and clears
     * isConfigurationChanged. The totals and activity fee are read even when no quotation ran in
     * this call.
     */
    public GetProductListResponce doQuote(boolean isMain) {
        GetProductListResponce res = null;
        Collection productsResult = EpiCollections.EMPTY_LISTSET;       
        ProductConfigurationValidationService.ProductConfigurationValidationResponse response = 
            this.checkConfiguration(isMain, createFlagsForQuotationValidationCheck());
        ProductResult checkRes = response.getResult();
        Collection msgs = checkRes.getRuleMessage();
        if(msgs == null || msgs.isEmpty()){            
            // Temporary nodes are removed so they are not quoted.
            if(Ilinitializer.fullQuotationMode)            
                ProductConfigurationServices.getInstance().removeTemporaryNodes(mainItemNode);
            ErrorCode qRes = getQuotationServices().doQuote(getBillingInfo(), false);
            if(qRes != ErrorCode.successCN){
                this.getNPCState().setIsQuotationDone(false);
                checkRes.addRuleMessage(ProductConfigurationServices.getInstance()._createRuleMessage(null, "Quotation server error", ErrorCode.errorCN));        
            }
            else{
                this.getNPCState().setIsQuotationDone(true);
                this.getNPCState().setIsConfigurationChanged(false);
            }
        }
        
        // A failure to restore unselected nodes is reported as an error rule message instead of
        // being thrown.
        if (Ilinitializer.fullQuotationMode)
            try{
                addNotSelectedNodes();
            }catch (DynamicProductCreationException e){
                checkRes.addRuleMessage(ProductConfigurationServices.getInstance()._createRuleMessage(null, e.getMessage(), ErrorCode.errorCN));
            }
        
                // The cache is cleared so the returned product list is built from the validated
                // rule tree.
                setMainTreeNode(null);
                TreeNode npcTree = getMainTreeNode();
                productsResult = NPCTreeServices.getInstance().getSubTree(npcTree);
                res =
                        new GetProductListResponce(productsResult, getQuotationServices().getm_dispTotal(),
                                                   checkRes.getRuleMessage(),
                                                   getQuotationServices().getActivityFee());
        return res;
    }
        
    
    /**
     * Attribute hooks that do nothing here; getAttributes returns null.
     */
    public List getAttributes() {
        return null;
    }

    public void updateAttributes() {
    }

    public void discardAttributesChanges() {
    }

    /**
     * Converts the rule tree's main product into an ApItem-based tree for the order action and its
     * order through ApCreationServices.
     */
    public void saveProduct() throws InputValidationException, 
                                      ProvideOfferException, 
                                      ApItemCreationException, 
                                                               DynamicProductCreationException {
        List dps = new ArrayList();
        Map apItemMap = null;
        // The list handed over holds only the product node of the rule tree's main product.
        dps.add(0, mainItemNode.getMainProduct().getProductNode());
        apItemMap = 
                ApCreationServices.getInstance().convertToApItemBasedTree(dps, getOrderAction().getOrderVal(true), getOrderAction(), 
                                 getOrderAction().getOrderTypeNameVal(), 1, 1);        
    }
    /**
     * Resets state and values, then looks up the order action's main AP item. Without one it
     * returns success and leaves the product list empty. With one it records the item's offer id,
     * loads the existing configuration and stores a quoted product list. Any exception is pushed
     * onto the session message stack and errorCN is returned.
     */
    public ErrorCode load() {
        try {
            initStatuses();   
            initValues();
            ApItem mainCompItem = 
                ApController.getMainItem(getOrderAction());
            if (mainCompItem != null) {
                setCurrentOfferId(mainCompItem.getOffer().getCatalogItemIdVal());
                // A null result here makes getProductsList load again, and it throws if that also
                // returns null, so the failure ends in the catch below.
                mainItemNode = loadExistingProductConfiguration(null,null,mainCompItem.getAPId());
                GetProductListResponce gpl = 
                        getProductsList(null,true);
                setProductListVal(gpl.getProductList());
            }

            return ErrorCode.successCN;
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(msg);
            return mellano.oms.infra.ErrorCode.errorCN;
        }
    }
    /**
     * Holds what the list methods return: the tree nodes, the common totals, the rule messages and
     * the activity fee.
     */
    public class GetProductListResponce {
        private Collection productList = null;
        private DispTotal commonTotal = null;
        private Collection messages = null;    
        private double activityFee = 0.0;

        public GetProductListResponce(Collection productList, DispTotal commonTotal, Collection messages, double activityFee) {
            super();
            setProductList(productList);
            setCommonTotal(commonTotal);
            setMessages(messages);
            setActivityFee(activityFee);
        }
        public double getActivityFee() {
            return activityFee;
        }

        public void setActivityFee(double newVal) {
          activityFee = newVal;
        }
        public DispTotal getCommonTotal() {
            return commonTotal;
        }

        public void setCommonTotal(DispTotal commonTotal) {
            this.commonTotal = commonTotal;
        }

        public Collection getProductList() {
            return productList;
        }

        public void setProductList(Collection productList) {
            this.productList = productList;
        }

        public Collection getMessages() {
            return messages;
        }

        public void setMessages(Collection messages) {
            this.messages = messages;
        }
    }
    
    /**
     * A non-null offer that differs from the current one resets all values, so a new default
     * configuration is loaded. Otherwise the rule tree is kept and only the display tree and
     * product list are cleared. For example, calling with the current offer id reuses mainItemNode
     * and only re-quotes and rebuilds the list.
     */
    public GetProductListResponce getProductsList(String offerId, boolean callQuotation) throws DynamicProductCreationException {
        GetProductListResponce res = null;
        Collection productsResult = EpiCollections.EMPTY_LISTSET;        
        RuleTreeNode mainItemRtn = null;
        if(offerId != null && !offerId.equals(getCurrentOfferId())){
            initValues();
            setCurrentOfferId(offerId);
        }
        else{
            setMainTreeNode(null);
            setProductListVal(EpiCollections.EMPTY_LISTSET);
        }

        if(getMainItemNode() == null){
            if(offerId != null){
                ProductOfferDefinition offerDef =
                    (ProductOfferDefinition)PcCatalogItem.getCatalogItemByKey(offerId);
                List products =
                    offerDef.getRelatedItems(CatalogItemTypeTP.PR, AssociationTypeTP.CN, BooleanValTP.TRUE);
                // The offer must have exactly one related product item of type PR with association
                // CN; an offer with two such products throws here.
                if(products == null || products.isEmpty() || products.size() > 1){
                    throw new DynamicProductCreationException("Wrong product's quantity. Only one is supported.");
                }
                String productId = null;
                // With exactly one element, the loop leaves productId set to that product's id.
                Iterator itr = products.iterator();
                while (itr.hasNext()) {
                    PcCatalogItem pr = (PcCatalogItem)itr.next();
                    productId = pr.getCIdVal();
                }
                mainItemRtn = loadDefaultProductConfiguration( offerId, productId);
            }
            else if(mainItemRtn == null){
                String apId = ApController.getMainItem(getOrderAction()).getAPId();
                mainItemRtn = loadExistingProductConfiguration(null,null, apId);
            }

            if(mainItemRtn == null){
                throw new DynamicProductCreationException("Main item RuleTreeNode is NULL");
            }
            setMainItemNode(mainItemRtn);
        }
        // The ErrorCode returned by doQuote is not checked here, so isQuotationDone is not changed
        // by this method.
        if(callQuotation){            
            if(Ilinitializer.fullQuotationMode)            
                ProductConfigurationServices.getInstance().removeTemporaryNodes(mainItemNode);                        
            getQuotationServices().doQuote(getBillingInfo(), false);
                
            if(Ilinitializer.fullQuotationMode)
                addNotSelectedNodes();            
        }
        // Rebuilt from the current rule tree, because the cache was cleared above.
        TreeNode npcTree = getMainTreeNode();
        productsResult = NPCTreeServices.getInstance().getSubTree(npcTree);
        res = new GetProductListResponce(productsResult, getQuotationServices().getm_dispTotal(), EpiCollections.EMPTY_LISTSET, getQuotationServices().getActivityFee());
        return res;
    }
        /**
         * Always rebuilds the display tree. A null criterium returns the whole subtree, and any
         * other criterium returns the matching subordinates from findSubordinates. Unlike
         * getProductsList, it quotes without removing temporary nodes first.
         */
        public GetProductListResponce createGetProductListResponceByCriterium(NodeAttribute criterium, boolean callQuotation) throws DynamicProductCreationException {
            Collection productsResult = null;
            setMainTreeNode(null);
            setProductListVal(EpiCollections.EMPTY_LISTSET);
            
            if(callQuotation){  
                getQuotationServices().doQuote(getBillingInfo(), false);
                
                if(Ilinitializer.fullQuotationMode)
                    addNotSelectedNodes();
            }
            TreeNode npcTree = getMainTreeNode();
            if (criterium != null){
                productsResult = NPCTreeServices.getInstance().findSubordinates(npcTree, criterium);
            }
            else{
                productsResult = NPCTreeServices.getInstance().getSubTree(npcTree);
            }
            return new GetProductListResponce(productsResult, getQuotationServices().getm_dispTotal(), EpiCollections.EMPTY_LISTSET, getQuotationServices().getActivityFee());
        }

    /**
     * Abstract storage for the product list; getProductListVal and setProductListVal only delegate
     * to these.
     */
    public abstract Collection getProductList();

    public abstract void setProductList(Collection productList);

    public Collection getProductListVal() {
        return getProductList();
    }

    public void setProductListVal(Collection productList) {
        setProductList(productList);
    }

    /**
     * Clears the three property maps; each getter then creates an empty map on its next call.
     */
    public void initNPCCoreAttribute(){     
        offerLevelPropertyMap = null;
        custLevelPropertyMap = null;
        validValuesMap = null;
        
    }    
    public HashMap getValidValuesMap() {
        if (validValuesMap == null) {
            validValuesMap = new HashMap();
        }
        return validValuesMap;
    }
    public HashMap getCustLevelPropertyMap() {
        if (custLevelPropertyMap == null) {
            custLevelPropertyMap = new HashMap();
        }
        return custLevelPropertyMap;
    }
    public HashMap getOfferLevelPropertyMap() {
        if (offerLevelPropertyMap == null) {
            offerLevelPropertyMap = new HashMap();
        }
        return offerLevelPropertyMap;
    }

    /**
     * Quotes the loaded configuration as it is, without validation or temporary-node handling, and
     * rebuilds the list; mainItemNode must already be set.
     */
    public GetProductListResponce getProductsList() {
        GetProductListResponce res = null;
        Collection productsResult = EpiCollections.EMPTY_LISTSET;       
        getQuotationServices().doQuote(getBillingInfo(), false);
        TreeNode npcTree = getMainTreeNode();
        productsResult = NPCTreeServices.getInstance().getSubTree(npcTree);
        res = new GetProductListResponce(productsResult, getQuotationServices().getm_dispTotal(), EpiCollections.EMPTY_LISTSET, getQuotationServices().getActivityFee());
        return res;
    }
    
    
    /**
     * Builds the parents map for the given product, action type and language, then sets
     * mainItemNode to a new factory-made RuleTreeNode initialised from that product and map. A
     * cached display tree is left as it is, so callers need setMainTreeNode(null) for the tree to
     * show the new node.
     */
    public void createRuleTreeNodeFromDynProduct(DynamicProduct iDynamicProduct, String iLanguage, ActionTypeTP.ActionType iOrderActionType) throws ProcessingException {
         ProductConfigurationServices productServices = ProductConfigurationServices.getInstance();
         Map refParents;
         refParents = productServices.createRefParentsMap(iDynamicProduct, iOrderActionType, iLanguage);
         productServices._handleParents(iDynamicProduct, refParents);
  
         mainItemNode = (RuleTreeNode)Factory.CreateAnon(RuleTreeNode.class);
         mainItemNode._ruleTreeNode(iDynamicProduct, refParents, null, null, null);
    }

    /**
     * Does nothing when there is no full configuration or it has no components. Otherwise
     * addLostNodes restores into the current rule tree the nodes present in fullConfiguration,
     * using a parents map for the current main product, order type and session language. Any
     * exception becomes DynamicProductCreationException "addLostNodes failed".
     */
    public void addNotSelectedNodes() throws DynamicProductCreationException{     
        try {
            if (fullConfiguration == null 
                || fullConfiguration.getComponent() == null 
                || fullConfiguration.getComponent().isEmpty())
                return;
            Map refParents =
                ProductConfigurationServices.getInstance().createRefParentsMap((DynamicProduct)
                                                                               getMainItemNode().getProductNode(),
                                                                               getOrderAction().getOrderTypeNameVal(),
                                                                               IlSession.getSession().getlanguageCode().getCode());
            ProductConfigurationServices.getInstance().addLostNodes(fullConfiguration,getMainItemNode(), refParents);
        }catch (Exception e){
                throw new DynamicProductCreationException("addLostNodes failed");
          }
    }
            
    /**
     * The configuration is cloned through serialization before its temporary nodes are removed, so
     * fullConfiguration keeps them. The clone is quoted through a separate, uncached
     * QuotationServicesOA, and any result other than success throws "quotation failed" before the
     * removal step.
     */
    public void createFullAndDefaultConfiguration(RuleTreeNode configuration) throws DynamicProductCreationException {
          try{                                  
                setFullConfiguration((DynamicProduct)CloneConfiguration.cloneSerializable(configuration.getProductNode()));
          }catch (Exception e){
                throw new DynamicProductCreationException("cloneSerializable failed");
          }
          if (getQuotationServices(getFullConfiguration()).doQuote(getBillingInfo(),false) != ErrorCode.successCN)
                throw new DynamicProductCreationException("quotation failed");
          ProductConfigurationServices.getInstance().removeTemporaryNodes(configuration);
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

}
