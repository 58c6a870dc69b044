/*
 * Maps an external product-configuration request, made of new offers and changed existing
 * products, into the negotiation model, then checks and quotes it and maps the results back into
 * feedback arrays. Callers fill the request through the setters. inputMapping resolves the
 * customer and builds the shared ProductConfigurationContext. It then converts the input by one of
 * two paths chosen by Initializer.isOldNPCFoundation (negotiated-product lists or NPC node lists)
 * and applies configuration updates. executeOnAllMainNodes validates and quotes each node and
 * stores rule messages by temporary ID, and outputMapping reads those messages while it fills
 * newProductFeedback and modifiedProductFeedback. Protected pre and post hooks around each NPC
 * step let subclasses add work, and the base versions do nothing.
 */
package mellano.oms.cih.services.orderingactivities;

import mellano.epi.mapping.DataMapper;
import mellano.epi.util.params.BooleanHolder;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.rule_services.om.NegotiatedProduct;
import mellano.oms.apcore.rule_services.om.ProductConfigurationServices;
import mellano.oms.apcore.rule_services.rules.RuleAuxMethodsInterface;
import mellano.oms.apcore.rule_services.rules.RulesImplementation;
import mellano.oms.api.services.lib.NegotiatedOfferProductsAndContexts;
import mellano.oms.api.services.lib.NegotiatedProductAndContext;
import mellano.oms.api.services.lib.ProductConfigurationContext;
import mellano.oms.cih.mapping.CihExternalDatatypesFilter;
import mellano.oms.cih.mapping.ImplementedOfferMapper;
import mellano.oms.cih.mapping.MessageServicesUtil;
import mellano.oms.cih.mapping.ProductConfigurationContextMapper;
import mellano.oms.cih.mapping.ProductConfigurationMapper;
import mellano.oms.cih.mapping.npc.CreateImplementedOffer;
import mellano.oms.cih.mapping.npc.CreateImplementedTree;
import mellano.oms.cih.mapping.npc.NPCMappingUtils;
import mellano.oms.cih.mapping.npc.RemovedItemMappingModeEnum;
import mellano.oms.cih.mapping.npc.UpdateImplementedOffers;
import mellano.oms.cih.mapping.npc.UpdateImplementedProduct;
import mellano.oms.cih.mapping.npc.ValidateImplementedOffers;
import mellano.oms.cih.mapping.npc.ValidateImplementedProduct;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.OmsSessionData;
import mellano.oms.infra.domains.AbsADAmendModeTP;
import mellano.oms.infra.domains.AbsADRedoModeTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.ItemActionTP;
import mellano.oms.infra.domains.ValidationStageTP;
import mellano.oms.infra.domains.dynamic.DynADOrderModeTP;
import mellano.oms.infra.domains.dynamic.DynOrderModeTP;
import mellano.oms.npc.CheckRules;
import mellano.oms.npc.LoadConfiguration;
import mellano.oms.npc.NPCMainNode;
import mellano.oms.npc.OfferNode;
import mellano.oms.npc.QuoteProductForAllModes;
import mellano.oms.npc.ValidateProductCompatibility;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.omsinterface.Address;
import mellano.oms.omsinterface.Customer;
import mellano.oms.omsinterface.RuleMessage;
import mellano.oms.osact.Initializer;
import mellano.oms.osact.services.AnonymousCustomerServices;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.osmediation.MlCustomer;
import mellano.oms.pc.DdsDynamicDomain;
import mellano.oms.pc.DisplayPropertiesParams;
import mellano.oms.pc.PCInitializer;
import mellano.oms.pc.Relation;

import com.mellano.cih.common.datatypes.Message;
import com.mellano.cih.common.datatypes.MultiLineMessage;
import com.mellano.cih.common.datatypes.OrderingMessageContext;
import com.mellano.cih.common.datatypes.ValidationFeedback;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.DataNotFoundException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.address.lib.PhysicalAddressDetails;
import com.mellano.cih.services.customerprofile.lib.CustomerProfile;
import com.mellano.cih.services.oms.rvt.domain.MessageSeverityRVT;
import com.mellano.cih.services.oms.rvt.domain.OrderActionTypeRVT;
import com.mellano.cih.services.orderingactivities.lib.CompatibilityChecksOptions;
import com.mellano.cih.services.orderingactivities.lib.ImplementedOffer;
import com.mellano.cih.services.orderingactivities.lib.ImplementedOfferFeedback;
import com.mellano.cih.services.orderingactivities.lib.ImplementedProduct;
import com.mellano.cih.services.orderingactivities.lib.ImplementedProductFeedback;
import com.mellano.cih.services.subscription.lib.SubscriptionGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds the request input, the intermediate negotiation state and the output feedback as instance
 * fields, which each mapping step reads and rewrites. The skip set and the rule-message map are
 * only added to in this class and are never cleared.
 */
public abstract class AbstractProductConfigurationStatelessService extends
	CrossProductsRules
{
    // ///////////////////////////////////////////////////////////////////////////////////////////////
    // Constants
    // ///////////////////////////////////////////////////////////////////////////////////////////////

    public static final String ACTIVITY_NAME_DOMAIN_NAME = "AbsActivityNamesForRules";

    // ///////////////////////////////////////////////////////////////////////////////////////////////

    private ImplementedOffer [] newProducts;
    /**
     * Existing products to change. They are mapped in mapModifiedNegotiatedProducts and read again
     * by updateModifiedProductsConfig, which matches them to loaded nodes by temporary ID.
     */
    private ImplementedProduct [] modifiedProducts; 
    private CompatibilityChecksOptions compatibilityChecksOptions;
    private CustomerProfile customerProfile;
    private SubscriptionGroup subscriptionGroup;
    private MlCustomer mlCustomer;
    /**
     * When true, mapPartialProdConfCtx passes the context to the context mapper's
     * anonymous-customer handling after the customer and currency have been set.
     */
    private boolean anonymousCustomer = false;
    /**
     * Takes priority over the customer's official address when mapPartialProdConfCtx picks the
     * context address.
     */
    private PhysicalAddressDetails installationAddress = null;
    /**
     * Copied into the context as the billing date, which executeOnAllMainNodes later passes to
     * quotation.
     */
    private Date QuoteEffectiveDate = null;
    /**
     * Copied into the context, and also gates ValidateProductCompatibility for each node in
     * executeOnAllMainNodes.
     */
    private boolean checkCompatibility = false;
    /**
     * Used only on the old foundation path, filled by oldMapNewNegotiatedProducts and read by
     * oldOutputMappingInner and calculateCrossProducts.
     */
    private List<NegotiatedOfferProductsAndContexts> newNegotiatedProducts;
    private List<NegotiatedProductAndContext> modifiedNegotiatedProducts;
    /**
     * Null until mapPartialProdConfCtx runs. Later steps read the activity name, address, billing
     * date and confirmation approval from it, so those steps must come after it.
     */
    private ProductConfigurationContext productConfCtx;
    private HashMap<String,String> offer2SaleableItemMap;    
    /**
     * Output arrays, one entry per new offer or modified product, filled by whichever output
     * mapping path runs.
     */
    private ImplementedOfferFeedback [] newProductFeedback;
    private ImplementedProductFeedback [] modifiedProductFeedback;
    /**
     * When true, executeOnAllMainNodes quotes each node that did not end in an error status.
     */
    private boolean quotationRequired;
    /**
     * When true, the new output path maps removed subproducts of modified products as removed
     * entries with their actions.
     */
    private boolean isReturnRemovedSubproducts = false;

    /**
     * Temporary IDs of new offers sent without child products. The products of these offers skip
     * the mandatory-attribute check in executeOnAllMainNodes.
     */
    protected Set<String> offerTmpIDToSkipMandatoryAttributesCheck = new HashSet<String>();
    /**
     * Filled by executeOnAllMainNodes with each main node's validation messages.
     * newOutputMappingInner reads it, so messages appear only if validation ran earlier on this
     * instance.
     */
    protected Map<String,List<RuleMessage>> ruleMessagesByProductTmpID = new HashMap<String, List<RuleMessage>>();
    /**
     * newMapNewNodeList and then updateNewNegotiatedProductsConfig each reassign this field, so
     * after inputMapping it holds the instance that ran last.
     */
    protected UpdateImplementedOffers updateOffer;
    protected ValidateImplementedOffers validateOffer;
    protected ValidateImplementedProduct validateImplementedProduct;
    protected UpdateImplementedProduct updateImplementedProduct;
    private ActionTypeTP.ActionType orderActionType;
   

	
    
	/**
	 * executeOnAllMainNodes recreates these per main node, so after the loop they hold the
	 * instances used for the last node.
	 */
	protected ValidateProductCompatibility validateProductCompatibility;
    protected QuoteProductForAllModes quoteProductForAllModes;
    protected CheckRules checkRules;
	/**
	 * Node lists of the new foundation path. They are filled by newMapNewNodeList and
	 * newMapModifiedProducts and read by validation, quotation and newOutputMappingInner.
	 */
	protected List<OfferNode> newOfferNodeList;
	protected List<NPCMainNode> modifiedMainNodeList;

    

	/**
	 * Read by newOutputMappingInner to decide whether removed subproducts are mapped.
	 */
	public boolean isReturnRemovedSubproducts() {
		return isReturnRemovedSubproducts;
	}

	public void setReturnRemovedSubproducts(boolean isReturnRemovedSubproducts) {
		this.isReturnRemovedSubproducts = isReturnRemovedSubproducts;
	}

	
	
	/**
	 * Returns the field itself, so entries a caller adds or changes are seen by
	 * newOutputMappingInner.
	 */
	public Map<String, List<RuleMessage>> getRuleMessagesByProductTmpID() {
		return ruleMessagesByProductTmpID;
	}



	/**
     * @return the quotationRequired
     */
    public boolean isQuotationRequired() {
        return quotationRequired;
    }

    /**
     * @param quotationRequired
     *            the quotationRequired to set
     */
    public void setQuotationRequired(boolean quotationRequired) {
        this.quotationRequired = quotationRequired;
    }
 

    public ActionTypeTP.ActionType getOrderActionType() {
		return orderActionType;
	}

	public void setOrderActionType(ActionTypeTP.ActionType orderActionType) {
		this.orderActionType = orderActionType;
	}

	public ImplementedOffer [] getNewProducts(){
        return this.newProducts;
    }

    public void setNewProducts (ImplementedOffer [] val){
        this.newProducts = val;
    }

    public ImplementedProduct [] getModifiedProducts(){
        return this.modifiedProducts;
    }

    public void setModifiedProducts (ImplementedProduct [] val){
        this.modifiedProducts = val;
    }

    public CompatibilityChecksOptions getCompatibilityChecksOptions(){
        return this.compatibilityChecksOptions;
    }

    public void setCompatibilityChecksOptions (CompatibilityChecksOptions val){
        this.compatibilityChecksOptions = val;
    }
    
    public CustomerProfile getCustomerProfile(){
        return this.customerProfile;
    }

    public void setCustomerProfile (CustomerProfile val){
        this.customerProfile = val;
    }
    
    public SubscriptionGroup getSubscriptionGroup(){
        return this.subscriptionGroup;
    }

    public void setSubscriptionGroup (SubscriptionGroup val){
        this.subscriptionGroup = val;
    }
    
    
    /**
     * initMlCustomer assigns the customer unconditionally, so a value set here before inputMapping
     * is replaced.
     */
    public void setMlCUstomer(MlCustomer val){
        this.mlCustomer  = val;
    }
    
    public MlCustomer getMlCustomer(){
        return this.mlCustomer;
    }
    
    
    
    public boolean isAnonymousCustomer() {
        return anonymousCustomer;
    }


    public void setAnonymousCustomer(boolean anonymousCustomer) {
        this.anonymousCustomer = anonymousCustomer;
    }


    public boolean isCheckCompatibility() {
        return checkCompatibility;
    }


    public void setCheckCompatibility(boolean checkCompatibility) {
        this.checkCompatibility = checkCompatibility;
    }


    /**
     * @return the installationAddress
     */
    public PhysicalAddressDetails getInstallationAddress() {
        return installationAddress;
    }


    /**
     * @param installationAddress the installationAddress to set
     */
    public void setInstallationAddress(PhysicalAddressDetails installationAddress) {
        this.installationAddress = installationAddress;
    }



    

    /**
     * @return the quoteEffectiveDate
     */
    public Date getQuoteEffectiveDate() {
        return QuoteEffectiveDate;
    }


    /**
     * @param quoteEffectiveDate the quoteEffectiveDate to set
     */
    public void setQuoteEffectiveDate(Date quoteEffectiveDate) {
        QuoteEffectiveDate = quoteEffectiveDate;
    }


    
    
    
    /**
     * @param modifiedNegotiatedProducts the modifiedNegotiatedProducts to set
     */
    public void setModifiedNegotiatedProducts(
            List<NegotiatedProductAndContext> modifiedNegotiatedProducts) {
        this.modifiedNegotiatedProducts = modifiedNegotiatedProducts;
    }


    /**
     * Creates and keeps an empty list on first access, so it never returns null, even after
     * setNewNegotiatedProducts(null).
     */
    public List<NegotiatedOfferProductsAndContexts> getNewNegotiatedProducts(){
        if(this.newNegotiatedProducts == null){
            this.newNegotiatedProducts = new ArrayList<NegotiatedOfferProductsAndContexts>();
        }
        return newNegotiatedProducts;
    }
    
    public void setNewNegotiatedProducts(List<NegotiatedOfferProductsAndContexts> val){
        this.newNegotiatedProducts = val;
    }
    
    /**
     * Creates the list when it is absent, then appends. Duplicates are kept.
     */
    public void addNewNegotiatedProducts(NegotiatedOfferProductsAndContexts newNegotiatedProduct){
        if(this.newNegotiatedProducts == null){
            this.newNegotiatedProducts = new ArrayList<NegotiatedOfferProductsAndContexts>();
        }
        this.newNegotiatedProducts.add(newNegotiatedProduct);
    }
    
    
    /**
     * Creates and keeps an empty list on first access, so it never returns null.
     */
    public List<NegotiatedProductAndContext> getModifiedNegotiatedProducts() {
        if(this.modifiedNegotiatedProducts == null){
            this.modifiedNegotiatedProducts = new ArrayList<NegotiatedProductAndContext >();
        }
        return this.modifiedNegotiatedProducts;
    }


    public ProductConfigurationContext getProductConfCtx (){
        return this.productConfCtx;
    }
    
    public void setProductConfCtx(ProductConfigurationContext val){
        this.productConfCtx  = val;
    }
    
    
    public HashMap<String,String> getOffer2SaleableItemMap(){
        return this.offer2SaleableItemMap ;
    }
    
    public void setOffer2SaleableItemMap(HashMap<String,String> val) {
        this.offer2SaleableItemMap  = val; 
        
    }
    public ImplementedOfferFeedback[] getNewProductFeedback (){
        return this.newProductFeedback;
    }


    
    public void setNewProductFeedback (ImplementedOfferFeedback [] val){
        this.newProductFeedback = val;
    }
    
    public ImplementedProductFeedback[] getModifiedProductFeedback (){
        return this.modifiedProductFeedback;
    }
    
    public void setModifiedProductFeedback(ImplementedProductFeedback [] val){
        this.modifiedProductFeedback = val;
    }
    
   
    
    
    // ///////////////////////////////////////////////////////////////////////////////////////////////
    // Overrides
    // ///////////////////////////////////////////////////////////////////////////////////////////////
    
    
    /**
     * Check whether retrieval of all catalog information is required
     * 
     * @return true if all catalog information is required 
     */
    public boolean isRetrieveAllCatalogInfoRequired() {
        // The base returns false. The value is passed to mapNegOffer2ImplOffer on the old output
        // path, and subclasses may override it to request full catalog details.
        return false;
    }
    

    /**
     * The order matters: the customer must exist before the context is built, and the context
     * supplies the activity name that the mapping and update steps read. Cross-product preparation
     * runs before the configuration updates, and the final alignment sees both node lists, which
     * the getters create as empty lists when needed.
     */
    protected void inputMapping() throws CihBaseException{
    	this.initMlCustomer();
        mapPartialProdConfCtx();
        mapNewNegotiatedProducts();
        mapModifiedNegotiatedProducts();
        // Inherited step that receives the finished context. It runs after both mapping steps so
        // that the lists it works on are already filled.
        prepareCrossProductsAndActivateInitRules(this.getProductConfCtx());
        updateNewNegotiatedProductsConfig();
		updateModifiedProductsConfig();
		// The getters are used here rather than the fields, so the hook always receives non-null
		// lists, even on the old foundation path where they stay empty.
		OmHooks.alignProducts(getNewOfferNodeList(), getModifiedMainNodeList());
    }
    
    
    /**
     * Resolves the customer from the profile and the subscription group. When that gives null, it
     * falls back to the anonymous customer ID, so later steps that read the currency have a
     * customer.
     */
    protected void initMlCustomer() throws InvalidUsageException{
        
        mlCustomer = CihExternalDatatypesFilter.getCustomer(this.getCustomerProfile(), this.getSubscriptionGroup() );
        if(this.mlCustomer==null){
            this.mlCustomer = MlCustomer.GetCustomerByCustomerId(AnonymousCustomerServices.getInstance().getAnonymousCustomerId());
        }
    }
    
    /**
     * All the work happens in inputMapping and the inherited cross-product step, so this step only
     * reports success.
     */
    protected ErrorCode executeImpl() throws CihBaseException{
    	//cross-products already calculated
        return ErrorCode.successCN;
    }
    
    /**
     * Passes the raw fields, not the lazy getters, so the rules implementation may receive null
     * lists when no products of a kind were sent.
     */
    protected HashSet<RuleAuxMethodsInterface> calculateCrossProducts(){
		if(Initializer.isOldNPCFoundation()){
			return RulesImplementation.getInstance().calculateCrossProducts(this.modifiedNegotiatedProducts, this.newNegotiatedProducts);
		}
		else {
			return RulesImplementation.getInstance().calculateCrossProductNodes(this.modifiedMainNodeList, this.newOfferNodeList);
		}
    }
    
    /**
     * Both base inner methods return null. The real output is left in newProductFeedback and
     * modifiedProductFeedback, which callers read through their getters.
     */
    protected Object outputMapping() throws CihBaseException{
        Object output;
        if(Initializer.isOldNPCFoundation()){
            output = this.oldOutputMappingInner();
        }
        else{
            output = this.newOutputMappingInner();
        }
        return output;
    }
    
    
/**
 * Builds the external product tree from the negotiated product and its context. For a modified
 * product it also passes the previous product, so the tree can reflect the change against it.
 * Validation feedback is attached only when the product has rule messages.
 */
public ImplementedProductFeedback mapNegotiateProductToProductFeedback(NegotiatedProductAndContext negProdAndCtx,boolean isNewProduct){
        
        ProductConfigurationContext productConfCtx = negProdAndCtx.getProductConfigurationContext();
        ImplementedProductFeedback implementedProductFeedback = new ImplementedProductFeedback();
        ImplementedProduct implementedProduct = null;
        Collection productRuleMessages = negProdAndCtx.getRuleMessages();
        NegotiatedProduct prevNegotiatedProduct = null;
        // New products have no previous version, so null is passed for them.
        if(!isNewProduct)
        	prevNegotiatedProduct = negProdAndCtx.getPreviousProduct();
        
        implementedProduct = ProductConfigurationMapper.getInstance().createExternalProductConfigurationTree(negProdAndCtx,prevNegotiatedProduct,productConfCtx, getContext());
        implementedProductFeedback.setImplementedProduct(implementedProduct);
        

        if(productRuleMessages!=null && !productRuleMessages.isEmpty() ){
            
            setRuleMessagesOnFeedback(productRuleMessages,
                                                       implementedProductFeedback);
            
        }
        return implementedProductFeedback;
    }

	/**
	 * Converts each rule message into an external Message that carries the product name and the
	 * order action type, and sets the most severe severity as the feedback status. The feedback
	 * must already hold its implemented product, because the product name is read from it.
	 */
	private void setRuleMessagesOnFeedback(Collection<RuleMessage> productRuleMessages,
			ImplementedProductFeedback implementedProductFeedback) {
		Message [] messages = new Message[productRuleMessages.size()];
		int j=0;
		// Built once so that each message's localized severity can be compared with the
		// confirmation severity.
		MessageSeverityRVT msgSeverityConfirmationRVT = new MessageSeverityRVT(String.valueOf(ErrorCode.confirmationCN.getValue()),ErrorCode.confirmationCN.toString());
		for(Iterator msgIt = productRuleMessages.iterator();msgIt.hasNext();)
		{
		   RuleMessage rm = (RuleMessage)msgIt.next();
		   Message msg = new Message ();
		   DataMapper.map(IlSession.getSession(), rm, msg);
		   
		   
		   // A confirmation message is left out only when the context says confirmation checks
		   // were approved. Every other severity is always kept.
		   if(!msg.getMessageSeverity().getLocalizedValue().equals(msgSeverityConfirmationRVT.getLocalizedValue()) || !getProductConfCtx().isConfirmationChecksApproved())
		   {
			   OrderingMessageContext ctx = new OrderingMessageContext();
			   ctx.setProductName((implementedProductFeedback.getImplementedProduct().getImplementedTopLevelProductDetails().getCatalogProduct().getCatalogProductDetails().getCatalogProductName()));
			   OrderActionTypeRVT oaTypeRVT = null;
			   // The order action type from the context wins. The implemented product's own order
			   // action type is used only when the context has none.
			   ActionTypeTP.ActionType actionType = productConfCtx.getOrderActionType();
			   if(actionType!=null)
				   oaTypeRVT = new OrderActionTypeRVT(actionType.getCode(),actionType.getDecode(IlSession.getSession().getLocale()));
			   else
				   oaTypeRVT = implementedProductFeedback.getImplementedProduct().getImplementedTopLevelProductDetails().getOrderActionType();
			   ctx.setOrderActionType(oaTypeRVT);
			   msg.setMessageContext(ctx);
			   messages[j] = msg;
		   }
		   
		   // The index advances for every message, including ones left out, so a message that is
		   // left out leaves a null entry at its position in the array.
		   j++;
		}
		
		ValidationFeedback validationFeedback = new ValidationFeedback();
		validationFeedback.setMessages(messages);
		 

		// The status is computed over all the input messages, including confirmations that were
		// left out of the array.
		ErrorCode mostSevereSeverity = ProductConfigurationServices.getMostErrorSeverity(productRuleMessages);
		
		MessageSeverityRVT messageSeverityRVT = new MessageSeverityRVT(String.valueOf(mostSevereSeverity.getValue()),mostSevereSeverity.toString());

		validationFeedback.setStatus(messageSeverityRVT);
		implementedProductFeedback.setValidationFeedback(validationFeedback);
	}

    /**
     * Throws InvalidUsageException with a message built for the field name when the name is not a
     * value of the activity-name domain.
     */
    protected void activityNameValidation( String activityName ) throws InvalidUsageException {
		if ( !DdsDynamicDomain.isValidForDomain(ACTIVITY_NAME_DOMAIN_NAME, activityName) )
		{
			IlMessage msg = new IlMessage(396,"ActivityName" );
			throw new InvalidUsageException( msg.getMsgText() );
		}
	}
    
    /**
     * Builds a new context and stores it only at the end, so getProductConfCtx stays at its old
     * value if any validation here throws. It sets the customer, currency, compatibility flags,
     * order mode, validation stage, activity name, sales channel and address.
     */
    protected void mapPartialProdConfCtx() throws InvalidUsageException
    {
        ProductConfigurationContext partialContext = ProductConfigurationContext.create(); 

        String currency =null;
        Customer cust =null;
        // Customer and currency are set only when a customer was resolved. Otherwise the context
        // keeps its defaults for both.
        if(this.mlCustomer!=null){
             currency = mlCustomer.getCurrencyVal();
             cust = CihExternalDatatypesFilter.mlCustomer2Customer(this.mlCustomer);
            

            
            partialContext.setCustomer(cust);
            partialContext.setCurrency(currency);
        }
        if(this.isAnonymousCustomer()){
            ProductConfigurationContextMapper.getInstance().handleAnonymousCustomer(partialContext);
        }
        
        partialContext.setCheckCompatibility(this.isCheckCompatibility());
        CompatibilityChecksOptions compatibilityOptions = this.getCompatibilityChecksOptions();
        String actName =null;
        // The quote effective date becomes the billing date, even when it is null.
        partialContext.setBillingDate(this.getQuoteEffectiveDate());
        if(compatibilityOptions!=null){
        	// An activity given in the options is validated here. A blank value first falls back
        	// to the configured default activity name.
        	if(compatibilityOptions.getActivity()!=null){
        		actName =compatibilityOptions.getActivity().getValueAsString();
        		if(actName==null || actName.length()==0){
        			actName = PCInitializer.getproductConfigurationActivityName();
        		}
                 activityNameValidation (actName);
        	}


            // These options, and the order mode and stage below, are set only when options were
            // sent. Without options the context keeps its defaults for them.
            partialContext.setConfirmationChecksApproved(compatibilityOptions.isConfirmationChecksApproved());
            partialContext.setApplicationDate(compatibilityOptions.getApplicationDate());
            
            if(compatibilityOptions.getOrderMode()!=null){
            	String orderModeStr = compatibilityOptions.getOrderMode().getValueAsString();
                // The order mode is looked up by the code given in the request. Without one, the
                // fixed default code below is used.
                partialContext.setOrderMode((DynOrderModeTP.DynOrderMode) DynOrderModeTP.def.findByCode(orderModeStr));
            }
            else{
            	partialContext.setOrderMode((DynOrderModeTP.DynOrderMode) DynOrderModeTP.def.findByCode("DE"));
            }
            
            if(compatibilityOptions.getRuleValidationStage()!=null)
            {
            	String stageCode = compatibilityOptions.getRuleValidationStage().getValueAsString();
            	// Lookup without auto-create returns null for an unknown stage code, which is then
            	// rejected with InvalidUsageException rather than silently accepted.
            	ValidationStageTP.ValidationStage valStage = (ValidationStageTP.ValidationStage)ValidationStageTP.def.findByCodeNoAutoCreate(stageCode);
            	if(valStage==null)
            	{
            	   IlMessage msg = new IlMessage(396,"RuleValidationStage");
			       throw new InvalidUsageException( msg.getMsgText() );	
            	}
            	partialContext.setRuleValidationStage(valStage);
            }
            
            // The salability check date is stored on the session only when an application date was
            // sent and salability checks are switched on globally.
            if(compatibilityOptions.getApplicationDate() != null && ApController.performSalabilityChecks) {
                IlSession currentSession = IlSession.getSession();
                OmsSessionData sessionData = (OmsSessionData)currentSession.getSessionData();
                sessionData.setSalabilityChecksDate(compatibilityOptions.getApplicationDate());
            }
            
            
        }
        
        // Reached when no options or no activity were given. The default activity name is
        // validated as well, so a misconfigured default also fails here.
        if(actName==null || actName.length()==0){
			actName = PCInitializer.getproductConfigurationActivityName();
			activityNameValidation ( actName );
		}
		partialContext.setActivityName(actName);

        	// The sales channel comes from the ordering context and is written both to the product
        	// context and to the current session.
        	partialContext.setSaleChannel(this.getContext().getSalesChannel().getValueAsString());
        	IlSession currentSession = IlSession.getSession();
        	currentSession.setsalesChannel(this.getContext().getSalesChannel().getValueAsString());
        
        //set address from CIH installationAddress field first. If not found set the customer OfficialAddress.
        PhysicalAddressDetails phAddressDet = this.getInstallationAddress();
        if(phAddressDet!=null){
            Address adr = new Address();
            CihExternalDatatypesFilter.physicalAddressDetails2Address(phAddressDet, adr);
            partialContext.setAddress(adr);
        }
        else if(this.mlCustomer!=null){
            mellano.oms.osmediation.Address osAddress = this.mlCustomer.getOfficialAddressVal();
            if(osAddress!=null){
                Address xmlAddress = new Address();
                DataMapper.map(IlSession.getSession(), osAddress, xmlAddress);
                partialContext.setAddress(xmlAddress);
            }
        }
        
        // Stored last, so the context becomes visible only after every check above has passed.
        this.setProductConfCtx(partialContext);
    }
    
    
	/**
	 * A null or empty array leaves both the negotiated list and the node list untouched. Otherwise
	 * exactly one foundation path maps the offers.
	 */
	protected void mapNewNegotiatedProducts() throws InvalidUsageException, DataNotFoundException, CihBaseException{
        ImplementedOffer[] impOffers = this.getNewProducts();
        if(impOffers != null && impOffers.length>0){
			if(Initializer.isOldNPCFoundation()){
					oldMapNewNegotiatedProducts(impOffers);
			}
			else{
					newMapNewNodeList(impOffers);
			}
        }
  
         
    }
    

	/**
	 * A null or empty array leaves the modified lists untouched. Otherwise exactly one foundation
	 * path maps the products.
	 */
	protected void mapModifiedNegotiatedProducts() throws DataNotFoundException, InvalidUsageException, CihBaseException {
        ImplementedProduct[] impProducts = this.getModifiedProducts();
        if(impProducts != null && impProducts.length > 0){
        	if(Initializer.isOldNPCFoundation()){
        		oldMapModifiedNegotiatedProducts(impProducts);
        	}
        	else{
        		newMapModifiedProducts(impProducts);
        	}
        }
    }
    
    
    /**
     * With a null value the message is built from its ID alone. Otherwise the value is passed to
     * the message as well, and the result is mapped to the external type.
     */
    public Message convertToCIHMessage(int MsgID, String value)
    {
    	com.mellano.cih.common.datatypes.Message  messageCIH = new com.mellano.cih.common.datatypes.Message();
    	IlMessage msg = value == null ? new IlMessage(MsgID) : new IlMessage(MsgID,value);
  	    DataMapper.map(IlSession.getSession(), msg, messageCIH);
    	return messageCIH;
    }

	/**
	 * @param modifiedMainNodeList the modifiedMainNodeList to set
	 */
	public void setModifiedMainNodeList(List<NPCMainNode> modifiedMainNodeList) {
		this.modifiedMainNodeList = modifiedMainNodeList;
	}
	
	/**
	 * Creates and keeps an empty list on first access.
	 */
	public List<NPCMainNode> getModifiedMainNodeList(){
		if(this.modifiedMainNodeList==null)
			this.modifiedMainNodeList = new ArrayList<NPCMainNode>();
		return this.modifiedMainNodeList;
	}
	
	
	/**
	 * @return the newOfferNodeList
	 */
	public List<OfferNode> getNewOfferNodeList() {
		if(this.newOfferNodeList==null)
			newOfferNodeList = new ArrayList<OfferNode>();
		return newOfferNodeList;
	}

	/**
	 * @param val the newOfferNodeList to set
	 */
	public void setNewOfferNodeList(List<OfferNode> val) {
		this.newOfferNodeList = val;
	}
	
	/**
	 * Appends to the new offer node list, which is the same list addNewOffer appends to.
	 */
	public void addMainNodeList(OfferNode newOferNode){
		if(this.newOfferNodeList==null){
			newOfferNodeList = new ArrayList<OfferNode>();

		}
		this.newOfferNodeList.add(newOferNode);

	}
	
	/**
	 * Replaces the new negotiated list with one entry per offer, mapped in input order with the
	 * shared context.
	 */
	protected void oldMapNewNegotiatedProducts(ImplementedOffer[] impOffers) throws InvalidUsageException, DataNotFoundException, CihBaseException{
		
		List<NegotiatedOfferProductsAndContexts> newNegOfferProductsAndCtxsList = new ArrayList<NegotiatedOfferProductsAndContexts>();
    	for ( ImplementedOffer impOffer : impOffers ) {
        	NegotiatedOfferProductsAndContexts negOfferPaC = NegotiatedOfferProductsAndContexts.create();
            ImplementedOfferMapper.getInstance().mapImplOffer2NegOfferProductsAndContexts( impOffer, negOfferPaC, this.getProductConfCtx() ); 
            newNegOfferProductsAndCtxsList.add(negOfferPaC);
         }
    	this.setNewNegotiatedProducts(newNegOfferProductsAndCtxsList);
	}
	
	
	
    /**
     * First validates all offers, then runs UpdateImplementedOffers without a configuration update
     * to build the offer nodes. Either failure throws with every message on the session stack. The
     * nodes are appended to any nodes already in the list.
     */
    protected void newMapNewNodeList(ImplementedOffer[] impOffers) throws InvalidUsageException, DataNotFoundException, CihBaseException{
		validateOffer = (ValidateImplementedOffers)Factory.CreateAnon(ValidateImplementedOffers.class);
		validateOffer.setImplOfferArr(impOffers);
		validateOffer.setMlCustomer(this.getMlCustomer());
		validateOffer.setActivityName(this.getProductConfCtx().getActivityName());
        // The post-validation hook runs before the status check, so it also runs when validation
        // failed.
        preValidateImplementedOffersHook();
        ErrorCode status = validateOffer.execute();
        postValidateImplementedOffersHook();
        if(status != ErrorCode.successCN)
        {
            List messages;
            messages = IlSession.getSession().getMESSAGE_STACKVal().getMessages();
            MultiLineMessage multiMsg;
	        multiMsg = MessageServicesUtil.getInstance().ilmessagesToMultiLineMessage(messages);
	        throw new com.mellano.cih.exception.InvalidUsageException(multiMsg);
        }
      
   		updateOffer = (UpdateImplementedOffers)Factory.CreateAnon(UpdateImplementedOffers.class);
		updateOffer.setImplOfferArr(impOffers);
		updateOffer.setCustomer(this.getMlCustomer());
		updateOffer.setActivityName(this.getProductConfCtx().getActivityName());
		// Configuration is not updated here. updateNewNegotiatedProductsConfig later runs a second
		// update with the same offers and these nodes, and with configuration update switched on.
		updateOffer.setActivateInitiationRules(false);
		updateOffer.setToUpdateConfiguration(false);
        preUpdateImplementedOffersHook();
		status = updateOffer.execute();
        postUpdateImplementedOffersHook();
        if(status != ErrorCode.successCN)
        {
            List messages;
            messages = IlSession.getSession().getMESSAGE_STACKVal().getMessages();
            MultiLineMessage multiMsg;
	        multiMsg = MessageServicesUtil.getInstance().ilmessagesToMultiLineMessage(messages);
	        throw new com.mellano.cih.exception.InvalidUsageException(multiMsg);
        }
        if(newOfferNodeList == null){
        	newOfferNodeList = new ArrayList<OfferNode>();
        }
        
      // addAll appends, so nodes that were already in the list, for example from addNewOffer, stay
      // in front of the new ones.
      this.newOfferNodeList.addAll(updateOffer.getOfferNodeList());
      
      // An offer sent with a null or empty child product array is recorded so that its products
      // skip the mandatory-attribute check during validation.
      for (ImplementedOffer io : impOffers) {
    	  if( io.getChildImplementedProducts()==null || io.getChildImplementedProducts().length ==0 ) {
    		  this.offerTmpIDToSkipMandatoryAttributesCheck.add(io.getTemporaryID());
    	  }
      }
       
	}
	

	/**
	 * Replaces the modified negotiated list with one entry per product, mapped in input order with
	 * the shared context.
	 */
	protected void oldMapModifiedNegotiatedProducts(ImplementedProduct[] impProducts) throws DataNotFoundException, InvalidUsageException, CihBaseException{
		List<NegotiatedProductAndContext > negProductAndContextList = new ArrayList<NegotiatedProductAndContext >();;
		for ( ImplementedProduct implProduct:impProducts ){
	        NegotiatedProductAndContext negProductAndCtx = NegotiatedProductAndContext.create();
	        ImplementedOfferMapper.getInstance().mapImplProduct2NegProductAndContext( implProduct, negProductAndCtx, this.getProductConfCtx(), true );
	        negProductAndContextList.add(negProductAndCtx);
		}
		this.setModifiedNegotiatedProducts(negProductAndContextList);
	}
	
	
	
	/**
	 * For each product it finds the existing assigned-product item, loads its configuration into a
	 * main node, and keeps temporary IDs in step between input and node. The finished list
	 * replaces the modified node list only after every product has loaded.
	 */
	protected void newMapModifiedProducts(ImplementedProduct[] impProducts) throws DataNotFoundException, InvalidUsageException, CihBaseException{
		List<NPCMainNode> npcMainList = new ArrayList<NPCMainNode>();
		ErrorCode oStatus = ErrorCode.successCN;
		for ( ImplementedProduct implProduct:impProducts ){
			// Both lookups may return null. The item is searched first by the order action's unit
			// ID, then by the assigned product ID at the maximum time.
			String apID = NPCMappingUtils.getAssignedProductId( implProduct );
			OmOrderAction oa = NPCMappingUtils.getOrderActionFromInput( implProduct.getImplementedTopLevelProductDetails() );
				
			// The holder starts at the running status. That status is always success here, because
			// any failure throws before the next iteration.
			ErrorCodeHolder errorHolder = new ErrorCodeHolder(oStatus);
			ApItem apItem = null;
			if( oa != null) {
	            apItem = ApController.getItemByOAId( oa.getOrderUnitIdVal() );
			}
			// Reached when there is no order action or no item was found by it. When the assigned
			// product ID is null too, the holder keeps success and apItem stays null.
			if ( apItem == null && apID != null) {
				apItem = ApController.getItemByDate( apID, DateTime.getMaxTime(), errorHolder );
			}
	        oStatus = errorHolder.value;
				
	        // Only a failed lookup by date can change the status, and that rejects the assigned
	        // product ID.
	        if (oStatus != ErrorCode.successCN){
				IlMessage msg = new IlMessage(396,"AssignedProductID");
		        throw new InvalidUsageException(msg.getMsgText());
	        }
				
			LoadConfiguration loadConfiguration = (LoadConfiguration)Factory.CreateAnon(LoadConfiguration.class);
	        loadConfiguration.setCustomer(mlCustomer);
	        loadConfiguration.setTopLevelOnly(false);
	        loadConfiguration.setQuoteOnLoad(false);

	        // Without an existing item, the configuration is loaded from the catalog relation
	        // named by the available product ID. With an item, the item's root relation is used
	        // and catalog changes may upgrade it.
	        if (apItem == null)
	        {
	            String relationID = implProduct.getAvailableProduct().getAvailableProductID();
	            Relation productRelation = Relation.getRelationByKey(relationID);
	            loadConfiguration.setProduct2OfferRelaiton(productRelation);
	        }
	        else
	        {
	            loadConfiguration.setMainItem(apItem);
	            loadConfiguration.setProduct2OfferRelaiton(apItem.getRootRelationVal());
	            loadConfiguration.setUpgradeConfigurationByCatalogChanges(true);
	        }
	            
	        // The order action type starts from the order action found. The type code sent on the
	        // top-level details, when present, replaces it.
	        loadConfiguration.setOaType(oa!=null?oa.getOrderTypeNameVal():null);
			if(implProduct.getImplementedTopLevelProductDetails()!=null && implProduct.getImplementedTopLevelProductDetails().getOrderActionType()!=null){
				String oaTypeStr = implProduct.getImplementedTopLevelProductDetails().getOrderActionType().getValueAsString();
				mellano.oms.infra.domains.ActionTypeTP.ActionType oaType = (mellano.oms.infra.domains.ActionTypeTP.ActionType)mellano.oms.infra.domains.ActionTypeTP.def.findByCode(oaTypeStr);
                loadConfiguration.setOaType(oaType);
			}

			loadConfiguration.setOrderAction(oa);
			loadConfiguration.setActivityName(this.getProductConfCtx().getActivityName());
			loadConfiguration.setActivateInitiationRules(false);
                      
			//hook
			this.preLoadConfigurationHook();
					
	        
			ErrorCode status = loadConfiguration.execute();
					
	        if(status != ErrorCode.successCN){
	            List messages;
	            messages = IlSession.getSession().getMESSAGE_STACKVal().getMessages();
	            MultiLineMessage multiMsg;
	            multiMsg = MessageServicesUtil.getInstance().ilmessagesToMultiLineMessage(messages);
		        throw new com.mellano.cih.exception.InvalidUsageException(multiMsg);
	        }
	        		
	        //hook
			this.postLoadConfigurationHook();
					
			NPCMainNode mainNode = loadConfiguration.getMainNode();
			
			// Only for update actions, temporary IDs are synchronized: an input ID is copied to
			// the node, otherwise the node's ID is written back to the input, so
			// updateModifiedProductsConfig can later match them.
			if(implProduct.getAction()!=null && ItemActionTP.UP.getCode().equals(implProduct.getAction().getValueAsString())){
				if(implProduct.getTemporaryID()!=null){
					mainNode.setTemporaryID(implProduct.getTemporaryID());
				}
				else{
					implProduct.setTemporaryID(mainNode.getTemporaryID());
				}
			}
			npcMainList.add(mainNode);
		}
		this.setModifiedMainNodeList(npcMainList);
		
		
	}
	
	/**
	 * Runs after each LoadConfiguration succeeded, once per modified product.
	 */
	protected void postLoadConfigurationHook(){
		//does nothing
		
	}
	/**
	 * Runs before each LoadConfiguration, once per modified product.
	 */
	protected void preLoadConfigurationHook(){
		//does nothing
		
	}
	
	
	//output mapping
	


	 
	protected Object oldOutputMappingInner() throws CihBaseException{
		// Builds feedback for each new negotiated offer and its products, then for each modified
		// product, with array positions in list order. It always returns null.
		Object output = null;
		 if(newNegotiatedProducts !=null && newNegotiatedProducts.size() !=0 ){
	    	newProductFeedback = new ImplementedOfferFeedback[newNegotiatedProducts.size()];
	    	
	    	//create new implemented offer for each new negotiated offer
	    	int i=0;
	    	for ( NegotiatedOfferProductsAndContexts negOfferAndCtx :newNegotiatedProducts ){
	            //create implemented offer and set in the response
	    		ImplementedOfferFeedback implementedOfferFeedback = new ImplementedOfferFeedback();
	    		// The entry is placed in the array before mapping, so its position follows the
	    		// order of the negotiated list.
	    		this.newProductFeedback[i] = implementedOfferFeedback;
	    		ImplementedOffer implOffer = new ImplementedOffer();
	            ArrayList<ImplementedProduct> childImplPrds = new ArrayList<ImplementedProduct>();
	            ImplementedOfferMapper.getInstance().mapNegOffer2ImplOffer( implOffer, negOfferAndCtx, this.getOrderingContext (), isRetrieveAllCatalogInfoRequired() ) ;
	            implementedOfferFeedback.setImplementedOffer(implOffer);

	            //proceed with children
	            List<NegotiatedProductAndContext> newlyCreatedProducts=negOfferAndCtx.getNegotiatedProductAndCotextsVal();
	        	// An offer without negotiated products gets neither a child product array nor
	        	// child feedback set here.
	        	if(newlyCreatedProducts!=null && newlyCreatedProducts.size() !=0 ){
	        		ImplementedProductFeedback newProductsFeedback[] =new ImplementedProductFeedback[newlyCreatedProducts.size()];
	        		
	        		int j=0;
	        		for ( NegotiatedProductAndContext negProdAndCtx : newlyCreatedProducts ){
	                     //create implemented product and add to the implementedOffer
	                	newProductsFeedback[j] = this.mapNegotiateProductToProductFeedback(negProdAndCtx,true /*isNewProduct*/);
	                    childImplPrds.add(newProductsFeedback[j].getImplementedProduct());
	        			j++;
	        		}
	        		// The child product array and the child feedback array have the same order, so
	        		// index j in one matches index j in the other.
	        		ImplementedProduct[] impProd = new ImplementedProduct[childImplPrds.size()];
	        		childImplPrds.toArray(impProd);
	        		implementedOfferFeedback.getImplementedOffer().setChildImplementedProducts( impProd );
	        		implementedOfferFeedback.setChildImplementedProductFeedbacks(newProductsFeedback);
	        	}          	
	        	i++;
	    	}
	    	

		}
		 // Each modified product is mapped with its previous version, so the feedback reflects the
		 // change.
		 if(modifiedNegotiatedProducts!=null && modifiedNegotiatedProducts.size() != 0 ){
			 modifiedProductFeedback = new ImplementedProductFeedback[modifiedNegotiatedProducts.size()];
			int i=0;
		    for ( NegotiatedProductAndContext negProdAndCtx:modifiedNegotiatedProducts ){
			 modifiedProductFeedback[i] = this.mapNegotiateProductToProductFeedback(negProdAndCtx,false /*isNewProduct*/);
			 i++;
		 	}
		 }	
		return output;
		
	}
	
	
	/**
	 * Builds offer and product feedback from the node lists and attaches the rule messages stored
	 * by temporary ID. It always returns null.
	 */
	protected Object newOutputMappingInner() throws CihBaseException{
		Object output = null;
		if(newOfferNodeList !=null && newOfferNodeList.size() !=0 ){
	    	newProductFeedback = new ImplementedOfferFeedback[newOfferNodeList.size()];
	    	// The display parameters are built once, from fixed redo, amend and order mode codes,
	    	// a fixed action type and the context's activity name, and are shared by every offer.
	    	AbsADRedoModeTP.AbsADRedoMode redoMode = (AbsADRedoModeTP.AbsADRedoMode)AbsADRedoModeTP.def.findByCode("N");
	    	AbsADAmendModeTP.AbsADAmendMode amendMode = (AbsADAmendModeTP.AbsADAmendMode)AbsADAmendModeTP.def.findByCode("N");
	    	DynADOrderModeTP.DynADOrderMode orderMode = (DynADOrderModeTP.DynADOrderMode)DynADOrderModeTP.def.findByCode(DynOrderModeTP.DE.getCode());
	    	DisplayPropertiesParams displayPropertiesParams4AvailableConfig = DisplayPropertiesParams.createDispPropParams(ActionTypeTP.PR, redoMode, amendMode, orderMode, this.getProductConfCtx().getActivityName());
	    	
	    	//create new implemented offer for each new negotiated offer
	    	int i=0;
	    	for ( OfferNode offerNode : newOfferNodeList ){
	    		ImplementedOfferFeedback implementedOfferFeedback = new ImplementedOfferFeedback();
	    		this.newProductFeedback[i] = implementedOfferFeedback;
	    		
				// A new creator is made for each offer, and the pre-create hook can adjust it
				// before it runs.
				CreateImplementedOffer createImplementedOffer = (CreateImplementedOffer)Factory.CreateAnon(CreateImplementedOffer.class);
				
	    		createImplementedOffer.setOfferNode(offerNode);
	    		createImplementedOffer.setDisplayPropertiesParams4AvailableConfig(displayPropertiesParams4AvailableConfig);
	    		createImplementedOffer.setOrdContext(this.getContext());
	    		createImplementedOffer.setOfferMapAction(true);
	    		createImplementedOffer.setRemovedMode(RemovedItemMappingModeEnum.AS_REMOVED);
	    		preCreateImplementedOffer(createImplementedOffer);
	    		createImplementedOffer.execute();
	    		
	    		ImplementedOffer implOffer = createImplementedOffer.getImplOffer();
	    		implementedOfferFeedback.setImplementedOffer(implOffer);
	    		
	    		// One feedback entry is made per child product, in the offer's child order.
	    		// Messages are attached only when validation stored a non-empty list for that
	    		// product's temporary ID.
	    		ImplementedProduct[] prodsArr = implOffer.getChildImplementedProducts();
	    		ImplementedProductFeedback[] prodFeed = new ImplementedProductFeedback[prodsArr.length];
	    		for(int j=0; j<prodsArr.length;j++){
	    			prodFeed[j] = new ImplementedProductFeedback();
	    			prodFeed[j].setImplementedProduct(prodsArr[j]);
	    			
	    			List<RuleMessage> productRuleMessages = ruleMessagesByProductTmpID.get(prodsArr[j].getTemporaryID());
	    			if(productRuleMessages!=null && !productRuleMessages.isEmpty())
	    				setRuleMessagesOnFeedback(productRuleMessages, prodFeed[j]);
	    		}
	    		
	    		implementedOfferFeedback.setChildImplementedProductFeedbacks(prodFeed);
	    		
	        	
	    		
	        	i++;
	    	}
	    	

		}
		// Each modified main node is mapped back into an implemented product tree, with feedback
		// at the same index as the node in the list.
		if(modifiedMainNodeList!=null && modifiedMainNodeList.size() != 0 ){
			 modifiedProductFeedback = new ImplementedProductFeedback[modifiedMainNodeList.size()];
			int i=0;
		    for ( NPCMainNode npcNode : modifiedMainNodeList ){
		    	ImplementedProductFeedback implementedProductFeedback = new ImplementedProductFeedback();
				this.modifiedProductFeedback[i] = implementedProductFeedback;
				CreateImplementedTree createImplementedTree = (CreateImplementedTree)Factory.CreateAnon(CreateImplementedTree.class);
				createImplementedTree.setMainNode(npcNode);
				// Removed subproducts and item actions are mapped only when the caller asked for
				// removed subproducts. Otherwise the tree creator uses its own defaults.
				if(isReturnRemovedSubproducts()) {	
					createImplementedTree.setRemovedMode(RemovedItemMappingModeEnum.AS_REMOVED);
					createImplementedTree.setMapAction(true);
	    		}
				
				createImplementedTree.setOrdContext(this.getContext());
				preCreateImplementedTree(createImplementedTree);
					createImplementedTree.execute();
					implementedProductFeedback.setImplementedProduct(createImplementedTree.getMainImpl());
					
					// Messages are looked up by the temporary ID of the mapped product, which
					// matches the node's ID stored during validation.
					List<RuleMessage> productRuleMessages = ruleMessagesByProductTmpID.get(createImplementedTree.getMainImpl().getTemporaryID());
					if(productRuleMessages!=null && !productRuleMessages.isEmpty())
						setRuleMessagesOnFeedback(productRuleMessages, implementedProductFeedback);
				
		 		i++;
			}
		 }
		return output;
		
	}


	
	/**
	 * Creates the new offer node list when it is absent, then appends the node.
	 */
	public void addNewOffer(OfferNode newOffer) {
		if(newOfferNodeList == null){
			newOfferNodeList = new ArrayList<OfferNode>();
		}
		newOfferNodeList.add(newOffer);
	}
	
	/**
	 * Runs compatibility validation and quotation for the main nodes of all modified products and
	 * of every product of each new offer, in that order. It returns the most severe validation
	 * status, while quotation failures are reported only through the holder.
	 */
	protected ErrorCode executeOnAllMainNodes(BooleanHolder quotationFailed){
	   //collect the main nodes of all modified and new products as one list
	   List<NPCMainNode> allMainNodes = new ArrayList<NPCMainNode>();
	   allMainNodes.addAll(this.getModifiedMainNodeList());
	   for (OfferNode offer : this.getNewOfferNodeList()) {
		   allMainNodes.addAll(offer.getProducts());
	   }
	   ErrorCode mostSevereSeverity = ErrorCode.successCN;
	   for (NPCMainNode mainNode : allMainNodes) {
		   ErrorCode status = ErrorCode.successCN;    		   
		   // When compatibility checks are off, status stays success, so every node may be quoted
		   // and the returned severity stays success.
		   if (this.isCheckCompatibility()){
                validateProductCompatibility = (ValidateProductCompatibility)Factory.CreateAnon(ValidateProductCompatibility.class);
			    validateProductCompatibility.setMainNode(mainNode);
			    validateProductCompatibility.setConfirmed(this.getProductConfCtx().isConfirmationChecksApproved());
			    // Products of offers sent without children skip the mandatory-attribute check.
			    if(mainNode.getOfferNode() != null && 
			       this.offerTmpIDToSkipMandatoryAttributesCheck.contains(mainNode.getOfferNode().getTemporaryID()))
			    	validateProductCompatibility.setSkipMandatoryAttributesCheck(true);
			    status = validateProductCompatibility.execute();
			    // Messages are stored under the node's temporary ID, and a later node with the
			    // same ID replaces the earlier entry.
			    this.ruleMessagesByProductTmpID.put( mainNode.getTemporaryID(), validateProductCompatibility.getMessages());
			    // A confirmation result is treated as an error, so for example a node that still
			    // needs confirmation is neither quoted nor counted as less than an error in the
			    // returned severity.
			    if (status == ErrorCode.confirmationCN) {
			    	status=ErrorCode.errorCN;
			    }
			    
			    mostSevereSeverity = ApController.computeMostSevereSeverity(mostSevereSeverity, status);
		   }
		   // Quotation is skipped for any node whose validation ended in error, including
		   // confirmations turned into errors above.
		   if(status!=ErrorCode.errorCN){
		       if(this.isQuotationRequired()){
		    	   
		    	   quoteProductForAllModes = (QuoteProductForAllModes)Factory.CreateAnon(QuoteProductForAllModes.class);
                   // The currency comes from the resolved customer, so initMlCustomer must have
                   // run first.
                   quoteProductForAllModes.setCurrency(this.getMlCustomer().getCurrencyVal());

		    	   //get quote for each product node
		    	   quoteProductForAllModes.setMainNode(mainNode);
		    	   quoteProductForAllModes.setAddress(this.getProductConfCtx().getAddress());
		    	   quoteProductForAllModes.setBillingDate(this.getProductConfCtx().getBillingDate());
		    	   // A failed quote only sets the holder's value to true. Later nodes are still
		    	   // processed and the returned severity does not change.
		    	   if(quoteProductForAllModes.execute() != ErrorCode.successCN)
		    	   {
		    		   quotationFailed.value=true;
		    	   }
		       }
			}
	   }

	return mostSevereSeverity;	
	}
	
	/**
	 * hook to perform extra actions before CreateImplementedTree is executed
	 * default implementation does nothing
	 * @param createImplementedTree
	 */
	protected void preCreateImplementedTree(CreateImplementedTree createImplementedTree) {
		
	}

	/**
	 * hook to perform extra actions before CreateImplementedOffer is executed
	 * default implementation does nothing
	 * @param createImplementedOffer
	 */
	protected void preCreateImplementedOffer(CreateImplementedOffer createImplementedOffer) {
		
	}
	
	/**
	 * Runs right after ValidateImplementedOffers in newMapNewNodeList, before its status is
	 * checked, so it also runs when validation failed. The default implementation does nothing.
	 */
	protected void postValidateImplementedOffersHook() {
       //default implementation does nothing
   }

   /**
    * hook to perform extra actions before ValidateImplementedOffers is executed
    * default implementation does nothing
    */
   protected void preValidateImplementedOffersHook() {
       //default implementation does nothing
   }

   /**
    * hook to perform extra actions after UpdateImplementedOffers is executed
    * default implementation does nothing
    */
   protected void postUpdateImplementedOffersHook() {
       //default implementation does nothing
   }

   /**
    * hook to perform extra actions before UpdateImplementedOffers is executed
    * default implementation does nothing
    */
   protected void preUpdateImplementedOffersHook() {
       //default implementation does nothing
   }

   /**
    * Runs a second UpdateImplementedOffers over the input offers and the existing node list with
    * configuration update on. A failure throws with the session messages, and in that case the
    * post-update hook is skipped.
    */
   protected void updateNewNegotiatedProductsConfig() throws InvalidUsageException {
       if(this.getNewProducts() != null && this.getNewProducts().length > 0){
    	   updateOffer = (UpdateImplementedOffers)Factory.CreateAnon(UpdateImplementedOffers.class);
    	   updateOffer.setImplOfferArr(this.getNewProducts());
    	   updateOffer.setOfferNodeList(this.getNewOfferNodeList());
    	   updateOffer.setCustomer(this.getMlCustomer());
    	   updateOffer.setActivityName(this.getProductConfCtx().getActivityName());
    	   updateOffer.setActivateInitiationRules(false);
    	   // With configuration update on, the input's configuration values are applied to the
    	   // nodes built earlier in newMapNewNodeList.
    	   updateOffer.setToUpdateConfiguration(true);
           preUpdateImplementedOffersHook();
    	   
           ErrorCode status = updateOffer.execute();
           if(status != ErrorCode.successCN)
           {
               List messages;
               messages = IlSession.getSession().getMESSAGE_STACKVal().getMessages();
               MultiLineMessage multiMsg;
	           multiMsg = MessageServicesUtil.getInstance().ilmessagesToMultiLineMessage(messages);
	           throw new com.mellano.cih.exception.InvalidUsageException(multiMsg);
           }
           // Unlike in newMapNewNodeList, this post-update hook runs only after a successful
           // update.
           postUpdateImplementedOffersHook();
       }
    }
    
 
    /**
     * Matches each input product to its loaded main node by temporary ID, then validates and
     * updates only those whose action is an update.
     */
    protected void updateModifiedProductsConfig() throws InvalidUsageException {
        if(this.getModifiedProducts() != null && this.getModifiedProducts().length > 0){
        	// When two nodes share a temporary ID, the later one replaces the earlier one in the
        	// map.
        	Map<String,NPCMainNode> mainNodesByTmpID = new HashMap<String, NPCMainNode>();
        	for (NPCMainNode mainNode : this.getModifiedMainNodeList()) {
				mainNodesByTmpID.put(mainNode.getTemporaryID(), mainNode);
			}
        	NPCMainNode mainNode = null;
			for  (ImplementedProduct implProduct:this.getModifiedProducts()){
				// Removing the entry means that a second input product with the same temporary ID
				// finds no node and is skipped.
				mainNode = mainNodesByTmpID.remove(implProduct.getTemporaryID());
				if(mainNode !=null && implProduct.getAction()!=null && ItemActionTP.UP.getCode().equals(implProduct.getAction().getValueAsString())){
                    validateAndUpdateConfig(implProduct, mainNode);
 			   }
			}
        }
    }

    /**
     * Validates the input product against its node, then applies it. Either failure throws with
     * every session message, and the matching post hook runs only after success.
     */
    private void validateAndUpdateConfig(ImplementedProduct implProd, NPCMainNode mainNode) throws InvalidUsageException{
    
    	validateImplementedProduct = (ValidateImplementedProduct)Factory.CreateAnon(ValidateImplementedProduct.class);
    	validateImplementedProduct.setMainImpl(implProd);
    	validateImplementedProduct.setMainNode(mainNode);
    	preValidateImplementedProductHook();
    	ErrorCode status = validateImplementedProduct.execute();
    	if(status != ErrorCode.successCN)
    	{
    		List messages;
    		messages = IlSession.getSession().getMESSAGE_STACKVal().getMessages();
    		MultiLineMessage multiMsg;
    		multiMsg = MessageServicesUtil.getInstance().ilmessagesToMultiLineMessage(messages);
    		throw new com.mellano.cih.exception.InvalidUsageException(multiMsg);
    	}
    	postValidateImplementedProductHook();
    			
		updateImplementedProduct = (UpdateImplementedProduct)Factory.CreateAnon(UpdateImplementedProduct.class);
		updateImplementedProduct.setMainImpl(implProd);
		updateImplementedProduct.setMainNode(mainNode);
		preUpdateImplementedProductHook();
		
		status = updateImplementedProduct.execute();
		if(status != ErrorCode.successCN)
		{
			List messages;
		    messages = IlSession.getSession().getMESSAGE_STACKVal().getMessages();
		    MultiLineMessage multiMsg;
		    multiMsg = MessageServicesUtil.getInstance().ilmessagesToMultiLineMessage(messages);
		    throw new com.mellano.cih.exception.InvalidUsageException(multiMsg);
		}
		postUpdateImplementedProductHook();
	}
    
    /**
     * These four hooks wrap validation and update in validateAndUpdateConfig. The post hooks run
     * only after the step succeeded. The default implementations do nothing.
     */
    protected void postUpdateImplementedProductHook() {}

	protected void preUpdateImplementedProductHook() {	}
    
	protected void postValidateImplementedProductHook() {}

	 protected  void preValidateImplementedProductHook() {}

    

    
}
