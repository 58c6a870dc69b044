/*
 * Configures, validates and quotes the products of the offers bound to an order action and the
 * order actions synchronized with it, then marks those order actions as having passed this step.
 * Two parallel paths share the mode logic. One works on NegotiatedOffer and NegotiatedProduct
 * through the configuration services. The other works on OfferNode and NPCMainNode through command
 * objects created by Factory, with overridable hooks around each execute. The activity mode (FUL,
 * LQ or OPO) drives most branches and is set by initActivityValues, so that method must run before
 * the others. Lists of quoted and reserved products carry state between the quoting, marking and
 * resource-handling calls.
 */
package mellano.oms.osact.foundation;

import mellano.epi.error.ReadOnlyAttributeException;
import mellano.epi.mapping.DataMapper;
import mellano.epi.util.ListSet;
import mellano.epi.util.params.BooleanHolder;
import mellano.ofc.process.SynchronizableSingleInst;
import mellano.oms.ahi.NegotiableActivity;
import mellano.oms.apbiz.ApChargeInfo;
import mellano.oms.apbiz.ApDeposit;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.apbiz.ApPricePlan;
import mellano.oms.apbiz.CalculatedDeposit;
import mellano.oms.apcore.ApContext;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.apcore.rule_services.om.DynamicProductCreationException;
import mellano.oms.apcore.rule_services.om.NegotiatedOffer;
import mellano.oms.apcore.rule_services.om.NegotiatedOfferProductKey;
import mellano.oms.apcore.rule_services.om.NegotiatedProduct;
import mellano.oms.apcore.rule_services.rules.RTNTemporaryID;
import mellano.oms.apcore.rule_services.rules.RuleAuxMethodsInterface;
import mellano.oms.apcore.rule_services.rules.RuleTreeNode;
import mellano.oms.api.ProcessingException;
import mellano.oms.bpaproxy.OmsBpaStep;
import mellano.oms.epiholders.ObjectHolder;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.AHModeTP;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.infra.domains.CancelAllowedTP;
import mellano.oms.infra.domains.ChargeCodeTypeTP;
import mellano.oms.infra.domains.OrderActionParentRelationTP;
import mellano.oms.npc.HandleProductResource;
import mellano.oms.npc.LoadConfiguration;
import mellano.oms.npc.NPCMainNode;
import mellano.oms.npc.OfferNode;
import mellano.oms.npc.QuoteProductForAllModes;
import mellano.oms.npc.ReleaseAndReserveProposedResources;
import mellano.oms.npc.ValidateProductCompatibility;
import mellano.oms.npc.ValidateProductResourceValues;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.omsinterface.Customer;
import mellano.oms.omsinterface.OrderAction;
import mellano.oms.omsinterface.TotalCharges;
import mellano.oms.osact.resource.DispResource;
import mellano.oms.osact.services.ProductConfigurationActivityServices;
import mellano.oms.oshooks.BillingHooks;
import mellano.oms.osmediation.MlCustomer;
import mellano.oms.pc.ProductOfferDefinition;
import mellano.oms.rmconnector.RMServices;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Abstract base for offer-selection activities; subclasses supply the list of resources to release
 * and may override the hooks, the relevance check and the null-returning lookups.
 */
public abstract class SelectOfferBase extends NegotiableActivity implements SynchronizableSingleInst, ProductConfigurationActivity{

	/**
	 * Set to true by createNegotiatedProduct when an irrelevant deposit is found, and overwritten
	 * by every configuration loaded in initSavedOfferNodes, so on that path it reflects the last
	 * non-FI order action loaded.
	 */
	private boolean isIrrelevantDepositForAmendExists = false;
	/**
	 * Cached on first successful lookup by getDynCustomer; stays null and is retried while the
	 * service returns null.
	 */
	private Customer dynCustomer = null;
	/**
	 * Built once by getDynOrderAction; later calls return the same instance even if the order
	 * action reference changes.
	 */
	private OrderAction dynOrderAction = null;
	/**
	 * Assigned only in initActivityValues; it stays null until then, and every mode comparison in
	 * this class reads it.
	 */
	protected AHModeTP.AHMode activityMode;

	protected boolean isIrrelevantDepositForAmendExists() {
		return isIrrelevantDepositForAmendExists;
	}
	public AHModeTP.AHMode getActivityMode() {
		return activityMode;
	}
	/**
	 * activityMode is read only.
	 * @param val
	 * @throws ReadOnlyAttributeException
	 */
	public void setActivityMode(AHModeTP.AHMode val)
			throws ReadOnlyAttributeException {
		// The public setter always throws, so the mode can only come from the BPA step through
		// initActivityValues.
		throw new ReadOnlyAttributeException(getClass(), "activityMode");
	}
	@Override
	public Customer getDynCustomer() {
		if (dynCustomer == null) {
			dynCustomer = ProductConfigurationActivityServices.getInstance().getActivityCustomer(this);
		}
		return dynCustomer;			
	}

	@Override
	public OrderAction getDynOrderAction() {
		if(dynOrderAction == null){
			dynOrderAction = new OrderAction();
			// Copies the order action reference into a fresh OrderAction with the session's data
			// mapper; the result is cached by the enclosing null check.
			DataMapper.map(IlSession.getSession(), getorderActionRef(), dynOrderAction);
		}
		return dynOrderAction;
	}
	@Override
	public void onCreate() {

		super.onCreate();	
	}
	/* (non-Javadoc)
	 * @see mellano.oms.osact.foundation.ProductConfigurationActivity#getProductRoot(mellano.oms.apcore.rule_services.om.NegotiatedOfferProductKey)
	 */
	@Override
	public RuleTreeNode getProductRoot(NegotiatedOfferProductKey key) {
		// getNegotiatedProductByKey returns null in this class, so without an override this method
		// always returns null.
		NegotiatedProduct negProd = getNegotiatedProductByKey(key);
		if (negProd == null)
			return null;
		
		return negProd.getProductRoot();
	}
	
	/**
	 * Initialize values on activity
	 */
	protected ErrorCode initActivityValues(BooleanHolder ioIsToPromptForm) 
	{
		// The form is prompted by default; handleAmendAction may later turn this off for amend
		// order actions.
		ioIsToPromptForm.value = true;
		
		OmsBpaStep omsStep = (OmsBpaStep)getStep();
		// The step stores the mode as a code; findByCode turns it into the domain value that all
		// the mode checks compare against.
		activityMode = (AHModeTP.AHMode)AHModeTP.def.findByCode(omsStep.getActivityMode());
		setLogicalName(omsStep.getLogicalName());		
		ProductConfigurationActivityServices.getInstance().setProductRelationRoles(this);
		
		// When the customer is also the root customer, the root id is passed as null so the lookup
		// uses the customer id alone; e.g. custID "A" and root "A" gives a lookup with ("A",
		// null). custID must be non-null for equals.
		String custID = getorderActionRef().getCustomerIdVal();
		String rootCustID = getorderActionRef().getorder().getrootCustomerIdVal();
		if (custID.equals(rootCustID))
			rootCustID = null;
		customer = MlCustomer.GetCustomerByIDs(custID, rootCustID, null,null);
		
		return ErrorCode.successCN;		
	}
	
	/**
	 * For each product of the offer: links it to the offer, runs the rule check, folds the result
	 * into the most severe severity so far, and quotes products that passed and are not yet
	 * priced. A failed quote returns its status at once, dropping the accumulated severity and
	 * leaving later products unchecked.
	 */
	protected ErrorCode checkRulesAndDoQuote(ErrorCode mostSevereSeverity,
			NegotiatedOffer negOffer) {				
		
		for (NegotiatedProduct negProd : negOffer.getProducts()) 
		{
			//in LQ mode, if the product exists in last SelectProductActivity, don't handle it
			if ((activityMode == AHModeTP.LQ) && (negProd.getTargetOrderAction() != null) && 
				 negProd.getTargetOrderAction().getisPassedSelectOffersAndProductsActivity())
				continue;
			
			ErrorCode severity = ErrorCode.successCN;
		
			negProd.setNegotiatedOffer(negOffer);
			// OPO mode does not require mandatory property values.
			if (activityMode == AHModeTP.OPO)
				negProd.setCheckMandatoryPropValue(false);
				
			severity = ProductConfigurationActivityServices.getInstance().checkRules(negProd, this);
			
			// Informational results count as success, and a confirmation result counts as success
			// once the user has confirmed, so the confirmation question is not raised a second
			// time.
			if (severity == ErrorCode.informationalCN)
				severity = ErrorCode.successCN;
			else if ( severity == ErrorCode.confirmationCN && getIsConfirmedVal() )//don't return confirmation message twice to the user
				severity = ErrorCode.successCN;
						
			mostSevereSeverity = ApController.computeMostSevereSeverity(mostSevereSeverity, severity);			
			
			if ((severity == ErrorCode.successCN) || (severity == ErrorCode.informationalCN))
			{
				// OPO mode never quotes; other modes quote only products whose prices are not
				// already up to date.
				if (!negProd.isPricesUpdated() && activityMode != AHModeTP.OPO)
				{
					ObjectHolder billingExceptionHolder = new ObjectHolder();
					ErrorCode status = ProductConfigurationActivityServices.getInstance().doQuote(this, negProd, billingExceptionHolder);
					if (status != ErrorCode.successCN)
						return status;
				}
				
				// quotedProducts is not assigned in this class, so a non-null list must be in
				// place before this runs; markOrderActionsOfOffer later reads it.
				quotedProducts.add(negProd);													
			}
		}
		return mostSevereSeverity;
	}
	/**
	 * Collects the distinct target order actions of the offer's products that have not yet passed
	 * this activity; duplicates are filtered with List.contains, so a shared order action is added
	 * once.
	 */
	protected void getNewOrderActionsFromOffer(List<OmOrderAction> newOAs, NegotiatedOffer negOffer) {
		
		for (NegotiatedProduct negProd : negOffer.getProducts()) 
		{	
			OmOrderAction targetOA = negProd.getTargetOrderAction();

			if ((targetOA != null) && !targetOA.getisPassedSelectOffersAndProductsActivity() && !newOAs.contains(targetOA))
				newOAs.add(targetOA);
			
		}
	}
	@SuppressWarnings("unchecked")
	protected void markOrderActionsOfOffer(NegotiatedOffer negOffer) {		
	
		for (NegotiatedProduct negProd : negOffer.getProducts()) 
		{	
			OmOrderAction targetOA = negProd.getTargetOrderAction();
							
			// Marks each product's order action as passed, so later runs in LQ mode skip it.
			if ((targetOA != null) && !targetOA.getisPassedSelectOffersAndProductsActivity())					
				targetOA.setisPassedSelectOffersAndProductsActivity(true);
				
			// The quote flag is set only for products quoted in the current run of
			// checkRulesAndDoQuote.
			if ( (quotedProducts != null) && (targetOA != null) && quotedProducts.contains(negProd))	
				targetOA.setisCurrentQuoteUpdated(true);
		}
	}
	@SuppressWarnings("unchecked")
	protected void markOrderActionAndCompleteActivity() {
		
		// Marks the activity's own order action as passed, then reports success for each
		// synchronized order action, keyed by its order unit id.
		getorderActionRef().setisPassedSelectOffersAndProductsActivity(true);
		Iterator itr  = (Iterator) getSynchronizedProcessObjects().iterator();
		while(itr.hasNext()){
			OmOrderAction oa = (OmOrderAction)itr.next();							
			setSyncStepCompletionStatus(oa.getOrderUnitIdVal(), ActivityCompletionStatusTP.Success);
		}			
	}
	
	/**
	 * For amend order actions outside FUL mode, skip the form and confirm.
	 * @param ioIsToPromptForm
	 */
	protected void handleAmendAction(BooleanHolder ioIsToPromptForm) 
	{
		// Applies only to amend order actions outside FUL mode; confirming here also stops
		// checkRulesAndDoQuote from returning a confirmation severity.
		if ( getorderActionRef().getparentRelation() == OrderActionParentRelationTP.AM && activityMode != AHModeTP.FUL)
		{
			ioIsToPromptForm.value = false;			
			setIsConfirmedVal(true);
		}		
	}
	/**
	 * Resources that handleResourcesInNodes passes on for release; it clears this list when the
	 * activity is not staying open.
	 */
	public abstract List<DispResource> getResourceListForRelease();
	
	public abstract void setResourceListForRelease(List<DispResource> resourceList);
	
			
	/**
	 * Products quoted in the current run of checkRulesAndDoQuote on a NegotiatedOffer;
	 * markOrderActionsOfOffer reads it to flag updated quotes.
	 */
	protected List<NegotiatedProduct> quotedProducts;
	

	@Override
	@SuppressWarnings("rawtypes")
	public Class getSdoClass() {
		return null;
	}

	/* (non-Javadoc)
	 * @see mellano.oms.osact.foundation.ProductConfigurationActivity#getNegotiatedProductByKey(mellano.oms.apcore.rule_services.om.NegotiatedOfferProductKey)
	 */
	@Override
	public NegotiatedProduct getNegotiatedProductByKey(
			NegotiatedOfferProductKey productKey) {
		return null;
	}

	@Override
	public boolean isSingleSynchronizedForGUI() {
		// The GUI treats the activity as single-synchronized in every mode except OPO.
		return getActivityMode() != AHModeTP.OPO;
	}

	@Override
	public boolean isRulesAllowed() {
		return false;
	}

	/**
	 * Groups the synchronized order actions by the AP id of their offer, building one
	 * NegotiatedOffer per offer and adding a NegotiatedProduct for each non-FI item. E.g. three
	 * order actions where two share offer X give two offers, X with two products. Outside OPO
	 * mode, each offer then also gets the totals of its products that are not in this activity.
	 * The list follows HashMap order, so its order is not defined.
	 */
	public List<NegotiatedOffer> initializeSavedOffers() throws DynamicProductCreationException, ProcessingException{
		   		
		Map<String, NegotiatedOffer> offersMap = new HashMap<String, NegotiatedOffer>();
		Iterator itr  = (Iterator) getSynchronizedProcessObjects().iterator();
		while(itr.hasNext()){
			OmOrderAction oa = (OmOrderAction)itr.next();							
			ApItem apItem = oa.getAPITEM_RELVal();
			if((OaNameGroup.getInstance().isCeaseOA(oa.getOrderTypeNameVal())) ||
					(apItem.getVersionStateVal() == APStateTP.FI && !oa.getAddProductToOfferIndVal())){
				continue;
			}
						
			//get the offer		
			ApOffer offer = null; 
			if(apItem.getVersionStateVal() != APStateTP.FI){
				offer = apItem.getOffer();
			}
			else{
 				ErrorCodeHolder oStatus = new ErrorCodeHolder(null);
 				// A finalized item is reached here only through the add-product indicator, so its
 				// offer is read by id at the maximum date rather than from the item; the status
 				// holder is not checked.
 				offer = (ApOffer)ApController.getItemByDate(oa.getOfferApIDVal(),
						DateTime.getMaxTime(), oStatus);
			}
			// An order action whose offer cannot be found adds neither an offer nor a product.
			if (offer == null)
				continue;
			
			String apID = offer.getAPId();
			NegotiatedOffer negotiatedOffer = null;
			
			//get the negotiated offer by its apID
			if(!offersMap.containsKey(apID)){
				String temporaryID = offer.getTemporaryIdVal();
				// A new temporary id is written back onto the offer, so later calls on the same
				// offer reuse it.
				if(temporaryID == null){
					temporaryID = RTNTemporaryID.getNewID();
					offer.setTemporaryIdVal(temporaryID);
				}
				//populate the negotiated offer
				negotiatedOffer = new NegotiatedOffer();
				negotiatedOffer.setOfferApID(apID);
				negotiatedOffer.setApOffer(offer);
				// For add-product order actions the catalog offer comes from the offer itself;
				// otherwise it comes from the item's own catalog offer.
				if (oa.getAddProductToOfferIndVal())
				{
					ProductOfferDefinition targetOffer = (ProductOfferDefinition)offer.getCatalogItem();
					negotiatedOffer.setPcOffer(targetOffer);
				}
				else
				{
					ProductOfferDefinition targetOffer = apItem.getPcOffer();
					negotiatedOffer.setPcOffer(targetOffer);
				}
				
		
				negotiatedOffer.setTemporaryID(temporaryID);
				offersMap.put(apID, negotiatedOffer);
			}
			else{
				negotiatedOffer = offersMap.get(apID);
			}

			// A finalized item contributes its offer but no product.
			if(apItem.getVersionStateVal() != APStateTP.FI){
				NegotiatedProduct negotiatedProduct = createNegotiatedProduct(oa);
				// A product whose quote failed comes back as null and is left out of the offer.
				if (negotiatedProduct != null)
					negotiatedOffer.addProduct(negotiatedProduct);
			}
		}

		List<NegotiatedOffer> negotiatedOffers = new ArrayList<NegotiatedOffer>(offersMap.values());
		if (getActivityMode() != AHModeTP.OPO){
			getTotalsForProductsNotInActivity(negotiatedOffers); 
		}
		return negotiatedOffers;
	}
	
	/**
	 * @param oa
	 * @return the negotiated product, or null if the quote failed
	 * @throws DynamicProductCreationException 
	 */
	protected NegotiatedProduct createNegotiatedProduct(OmOrderAction oa) 
		throws DynamicProductCreationException, ProcessingException {
		ApItem apItem = oa.getAPITEM_RELVal();
		NegotiatedProduct negProd = new NegotiatedProduct();
		negProd.setTargetOrderAction(oa);
		//populate the sdo and runtime values
		RuleTreeNode ruleTreeNode = null;
		boolean isPassedThisAtivity = oa.getisPassedSelectOffersAndProductsActivity();
		//if FUL mode, or LQ mode and the product has not passed this activity yet - do the configuration
		if ((activityMode == AHModeTP.FUL)||
			((activityMode == AHModeTP.LQ) 	&& !isPassedThisAtivity)	)
		{
			String language = IlSession.getCorrectLanguage().getCode();
						
			ruleTreeNode = ProductConfigurationActivityServices.getInstance().
							getProductConfiguration(this, apItem, oa, oa.getSalesChannelVal(), language);
					
			negProd.setProductRoot(ruleTreeNode);
			ObjectHolder billingExceptionHolder = new ObjectHolder();
			ErrorCode status = ProductConfigurationActivityServices.getInstance().doQuote(this, negProd, billingExceptionHolder);
			if (status != ErrorCode.successCN && status != ErrorCode.informationalCN)
				return null;
			if (ProductConfigurationActivityServices.getInstance().checkForIrrelevantDeposit(oa))
				isIrrelevantDepositForAmendExists = true;
		} 
		else{			
			// This branch needs the item's catalog offer to be non-null.
			String offerCID = apItem.getPcOffer().getCIdVal();
			String productCID = apItem.getProductDefinitionIdVal();
			ProductConfigurationActivityServices.getInstance().
				updateNegotiatedProductWithMainItemOnly(negProd, apItem, offerCID,productCID);			
		}
		return negProd;
	}

	private void getTotalsForProductsNotInActivity(List<NegotiatedOffer> negotiatedOffers) {
		// The AP context user is set for the whole loop and reset after it.
		ApContext.setUser("handleProductsNotInActivity");
		for (NegotiatedOffer negOffer : negotiatedOffers)
		{
			updateOfferTotalsFromProductsNotInActivity(negOffer);
		}
		ApContext.resetUser();


	}
	/**
	 * Adds to the offer's totals the charges and deposits of the offer's saved products that are
	 * not among its negotiated products. In non-FUL modes it counts only those whose order action
	 * has not passed this activity. The sums are added to whatever totals the offer already holds
	 * rather than replacing them.
	 */
	public void updateOfferTotalsFromProductsNotInActivity(NegotiatedOffer negOffer){
		ApOffer apOffer = negOffer.getApOffer();
		if (apOffer != null)
		{
			List<String> productApIDs = new ArrayList<String>();
			for(NegotiatedProduct negProd : negOffer.getProducts()){
				String prodApID = negProd.getProductRoot().getAPId();
				// Products without an AP id are left out, so they can never match a saved product.
				if(prodApID != null && prodApID.length() > 0)
					productApIDs.add(prodApID);				
			}

			// Sets the offer's context to the maximum date before reading its products.
			apOffer.setContext(null, DateTime.getMaxTime(), false);
			ListSet products = apOffer.getProducts();
			TotalCharges totalsFromOtherProducts = negOffer.getTotalsFromProductsNotInActivity();
			for (Iterator prodIt = products.iterator(); prodIt.hasNext();)
			{
				ApItem prod = (ApItem)prodIt.next();
				// The first version is used both for the AP id match and for the pricing lookups.
				prod = (ApItem)prod.getFirstVersion();
				if ((!productApIDs.contains(prod.getAPId())) && (
						getActivityMode() == AHModeTP.FUL || (!prod.getOrderActionVal().getisPassedSelectOffersAndProductsActivity()))){
					
					// Points the product at its own order action before the pricing service reads
					// charges and deposits by that order action.
					prod.setOrderActionContext(prod.getOrderAction());
					List<ApChargeInfo> allChargeInfos= new ArrayList<ApChargeInfo>();
					List<ApChargeInfo> notRelatedCharges= new ArrayList<ApChargeInfo>();        				
					List<ApPricePlan> pricePlans = new ArrayList<ApPricePlan>();
					prod.getService_Pricing().getAllChargeInfosAndPricePlansByOA(allChargeInfos, notRelatedCharges, pricePlans, prod.getOrderAction());        				
					List<ApDeposit> allDeposits = prod.getService_Pricing().getAllRelevantDepositsByOA(prod.getOrderAction());
					for(ApChargeInfo ci : allChargeInfos)
					{
						// E.g. a one-time charge with original price 100 and actual price 80 adds
						// 80 to the OC total and 20 to the overridden OC total; a recurring charge
						// adds only its actual price to the RC total; other charge types are
						// ignored.
						if(ci.getChargeTypeVal() == ChargeCodeTypeTP.OneTime){
							totalsFromOtherProducts.settotalOCAsDouble(totalsFromOtherProducts.gettotalOCAsDouble()+ci.getActualPriceVal());
							totalsFromOtherProducts.settotalOverridedOCAsDouble(totalsFromOtherProducts.gettotalOverridedOCAsDouble()+ci.getOriginalPriceVal() - ci.getActualPriceVal());
						}
						else if(ci.getChargeTypeVal() == ChargeCodeTypeTP.Recurring){
							totalsFromOtherProducts.settotalRCAsDouble(totalsFromOtherProducts.gettotalRCAsDouble()+ci.getActualPriceVal());
						}
					}
					for (ApDeposit dep : allDeposits)
					{
						CalculatedDeposit calcDep = dep.getcalculatedDeposit();
						// Deposits without a calculated deposit add nothing; otherwise the actual
						// and original amounts are summed on the offer itself.
						if (calcDep != null)
						{
							negOffer.setTotalActualDepositsFromProductsNotInActivity(negOffer.getTotalActualDepositsFromProductsNotInActivity() + calcDep.getactualAmount());
							negOffer.setTotalOrigionalDepositsFromProductsNotInActivity(negOffer.getTotalOrigionalDepositsFromProductsNotInActivity() + calcDep.getoriginalAmount());							
						}
					}
				}
			}	
		}
	}	

	/* (non-Javadoc)
	 * @see mellano.oms.osact.foundation.ProductConfigurationActivity#getActivityProducts()
	 */
	@Override
	@SuppressWarnings("rawtypes")
	public List<RuleAuxMethodsInterface> getActivityProducts() {
		return null;
	}

	/**
	 * Filled by handleResourcesInNodes and emptied by handleReservedProducts.
	 */
	List<NPCMainNode> reservedProducts = new ArrayList<>();
	/**
	 * Reserved nodes whose order action is a pure cease in the cancel-after-save list; this class
	 * adds to it but never clears it.
	 */
	List<NPCMainNode> reservedProductsToHandleAfterSave = new ArrayList<>();
	/**
	 * Main nodes quoted in the current run of validateCheckRulesAndDoQuote; it is not assigned in
	 * this class, so a non-null list must be in place before quoting.
	 */
	protected List<NPCMainNode> quotedMainNodes;
	/**
	 * Each command field holds the instance from its most recent use; only
	 * releaseAndReserveProposedResources is created once and reused.
	 */
	protected LoadConfiguration loadConfiguration;
	protected ValidateProductCompatibility validateProductCompatibility;
	protected QuoteProductForAllModes quoteProduct;
	protected HandleProductResource handleProductResource;
	protected ValidateProductResourceValues validateProductResourceValues;
	protected ReleaseAndReserveProposedResources releaseAndReserveProposedResources;
	/**
	 * Set by initActivityValues.
	 */
	protected MlCustomer customer;


	public MlCustomer getCustomer() {
		return customer;
	}
	@SuppressWarnings("unchecked")
	public List<OfferNode> initSavedOfferNodes() throws DynamicProductCreationException, ProcessingException{
		String custID = getorderActionRef().getCustomerIdVal();
		String rootCustID = getorderActionRef().getorder().getrootCustomerIdVal();
		if (custID.equals(rootCustID))
			rootCustID = null;
		MlCustomer mlCustomer = MlCustomer.GetCustomerByIDs(custID, rootCustID, null,null);
		Map<String, OfferNode> offersMap = new HashMap<String, OfferNode>();
		boolean topLevelOnly = activityMode == AHModeTP.OPO;
		Iterator itr  = getSynchronizedProcessObjects().iterator();
		while(itr.hasNext()){
			OmOrderAction oa = (OmOrderAction)itr.next();							
			ApItem apItem = oa.getAPITEM_RELVal();
			if((OaNameGroup.getInstance().isCeaseOA(oa.getOrderTypeNameVal())) ||
					(apItem.getVersionStateVal() == APStateTP.FI && !oa.getAddProductToOfferIndVal())){
				continue;
			}
						
			//get the offer		
			ApOffer offer = null; 
			if(apItem.getVersionStateVal() != APStateTP.FI){
				offer = apItem.getOffer();
			}
			else{
				ErrorCodeHolder oStatus = new ErrorCodeHolder(null);
				offer = (ApOffer)ApController.getItemByDate(oa.getOfferApIDVal(),
						DateTime.getMaxTime(), oStatus);
			}
			if (offer == null)
				continue;
			
			String apID = offer.getAPId();
			OfferNode negotiatedOffer = null;
			
			//get the negotiated offer by its apID
			if(!offersMap.containsKey(apID))
			{
				String temporaryID = offer.getTemporaryIdVal();
				if(temporaryID == null){
					temporaryID = RTNTemporaryID.getNewID();
					offer.setTemporaryIdVal(temporaryID);
				}
				//populate the offer node
				negotiatedOffer = (OfferNode)Factory.CreateAnon(OfferNode.class);
				negotiatedOffer.setApOffer(offer);
				if (oa.getAddProductToOfferIndVal())
				{
					ProductOfferDefinition targetOffer = (ProductOfferDefinition)offer.getCatalogItem();
					negotiatedOffer.setPcOffer(targetOffer);
				}
				else
				{
					ProductOfferDefinition targetOffer = apItem.getPcOffer();
					negotiatedOffer.setPcOffer(targetOffer);
				}

				negotiatedOffer.setTemporaryID(temporaryID);
				offersMap.put(apID, negotiatedOffer);
			}
			else{
				negotiatedOffer = offersMap.get(apID);
			}

			if(apItem.getVersionStateVal() != APStateTP.FI){
				// A new LoadConfiguration is created for each order action; after the loop the
				// field holds the last one.
				loadConfiguration = (LoadConfiguration)Factory.CreateAnon(LoadConfiguration.class);
				loadConfiguration.setActivity(this);
				loadConfiguration.setOrderAction(oa);
				loadConfiguration.setTopLevelOnly(topLevelOnly);
				loadConfiguration.setOaType(oa.getOrderTypeNameVal());
				loadConfiguration.setCustomer(mlCustomer);
				loadConfiguration.setProduct2OfferRelaiton(oa.getAPITEM_RELVal().getRootRelationVal());
				// The hooks run directly around execute, so subclasses can act just before and
				// after each load.
				preLoadConfigurationHook();
				loadConfiguration.execute();
				postLoadConfigurationHook();				
				NPCMainNode mainNode = loadConfiguration.getMainNode(); 
				// Plain assignment, not an OR, so each load replaces the value left by the
				// previous one.
				isIrrelevantDepositForAmendExists = loadConfiguration.isIrrelevantDepositForAmendExists();
				negotiatedOffer.addProduct(mainNode);
			}
		}

		List<OfferNode> offerNodes = new ArrayList<>(offersMap.values());
		if (getActivityMode() != AHModeTP.OPO){
			getTotalsForProductNodesNotInActivity(offerNodes); 
		}
		return offerNodes;
	}
	private void getTotalsForProductNodesNotInActivity(List<OfferNode> offerNodes) {
		ApContext.setUser("handleProductsNotInActivity");
		for (OfferNode on : offerNodes)
		{
			updateOfferTotalsFromProductNodesNotInActivity(on);
		}
		ApContext.resetUser();
	}
	
	/**
	 * Node-based version of the offer totals. Unlike the NegotiatedOffer version, it has no mode
	 * or passed-activity filter, so every saved product missing from the offer node is counted.
	 * The charge sum goes through addChargeToTotalsFromOtherProducts so subclasses can change it.
	 */
	public void updateOfferTotalsFromProductNodesNotInActivity(OfferNode negOffer){
		ApOffer apOffer = negOffer.getApOffer();
		if (apOffer != null)
		{
			List<String> productApIDs = new ArrayList<String>();
			for(NPCMainNode negProd : negOffer.getProducts()){
				String prodApID = negProd.getAPId();
				if(prodApID != null && prodApID.length() > 0)
					productApIDs.add(prodApID);				
			}

			apOffer.setContext(null, DateTime.getMaxTime(), false);
			ListSet products = apOffer.getProducts();
			TotalCharges totalsFromOtherProducts = negOffer.getTotalsFromProductsNotInActivity();
			for (Iterator prodIt = products.iterator(); prodIt.hasNext();)
			{
				ApItem prod = (ApItem)prodIt.next();
				prod = (ApItem)prod.getFirstVersion();
				if (!productApIDs.contains(prod.getAPId())){
					
					prod.setOrderActionContext(prod.getOrderAction());
					List<ApChargeInfo> allChargeInfos= new ArrayList<ApChargeInfo>();
					List<ApChargeInfo> notRelatedCharges= new ArrayList<ApChargeInfo>();        				
					List<ApPricePlan> pricePlans = new ArrayList<ApPricePlan>();
					prod.getService_Pricing().getAllChargeInfosAndPricePlansByOA(allChargeInfos, notRelatedCharges, pricePlans, prod.getOrderAction());        				
					List<ApDeposit> allDeposits = prod.getService_Pricing().getAllRelevantDepositsByOA(prod.getOrderAction());
					for(ApChargeInfo ci : allChargeInfos)
					{
						addChargeToTotalsFromOtherProducts(totalsFromOtherProducts, ci);
					}
					for (ApDeposit dep : allDeposits)
					{
						CalculatedDeposit calcDep = dep.getcalculatedDeposit();
						if (calcDep != null)
						{
							negOffer.setTotalActualDepositsFromProductsNotInActivity(negOffer.getTotalActualDepositsFromProductsNotInActivity() + calcDep.getactualAmount());
							negOffer.setTotalOrigionalDepositsFromProductsNotInActivity(negOffer.getTotalOrigionalDepositsFromProductsNotInActivity() + calcDep.getoriginalAmount());							
						}
					}
				}
			}	
		}
	}	
	/**
	 * Adds a one time or recurring charge to the totals.
	 * @param totalsFromOtherProducts
	 * @param ci
	 */
	protected void addChargeToTotalsFromOtherProducts(
			TotalCharges totalsFromOtherProducts, ApChargeInfo ci) {
		// E.g. one-time original 50 and actual 50 adds 50 to the OC total and 0 to the overridden
		// OC total; a recurring actual 15 adds 15 to the RC total.
		if(ci.getChargeTypeVal() == ChargeCodeTypeTP.OneTime){
			totalsFromOtherProducts.settotalOCAsDouble(totalsFromOtherProducts.gettotalOCAsDouble()+ci.getActualPriceVal());
			totalsFromOtherProducts.settotalOverridedOCAsDouble(totalsFromOtherProducts.gettotalOverridedOCAsDouble()+ci.getOriginalPriceVal() - ci.getActualPriceVal());
		}
		else if(ci.getChargeTypeVal() == ChargeCodeTypeTP.Recurring){
			totalsFromOtherProducts.settotalRCAsDouble(totalsFromOtherProducts.gettotalRCAsDouble()+ci.getActualPriceVal());
		}
	}

	@Override
	public NPCMainNode getMainNodeByKey(NegotiatedOfferProductKey key) {
		return null;
	}

	/**
	 * Each main node that passes the relevance check is linked to this offer node before being
	 * validated and quoted; severities are folded together across nodes.
	 */
	protected ErrorCode checkRulesAndDoQuote(ErrorCode mostSevereSeverity, OfferNode negOffer) {				
		
		for (NPCMainNode mainNode : negOffer.getProducts()) 
		{
			
			if (!isRelevantForCheckRulesAndDoQuote(mainNode))
				continue;
			
			mainNode.setOfferNode(negOffer);
			mostSevereSeverity = validateCheckRulesAndDoQuote(mostSevereSeverity,mainNode);			
		}
		return mostSevereSeverity;
	}
	/**
	 * Map-based variant: cease order actions are excluded directly, not through
	 * isRelevantForCheckRulesAndDoQuote, and the nodes are not linked to an offer node.
	 */
	protected ErrorCode checkRulesAndDoQuote(ErrorCode mostSevereSeverity, Map<String, NPCMainNode> product) {				
		
		for (NPCMainNode mainNode : product.values()) 
		{
			
			if (OaNameGroup.getInstance().isCeaseOA(mainNode.getOrderActionType()))//exclude cease OA
				continue;

			mostSevereSeverity = validateCheckRulesAndDoQuote(mostSevereSeverity,mainNode);		
		}
		return mostSevereSeverity;
	}
	/**
	 * Validates the product, its resources (FUL mode) and quotes it (not in OPO mode).
	 * @param mostSevereSeverity
	 * @param mainNode
	 */
	protected ErrorCode validateCheckRulesAndDoQuote(
			ErrorCode mostSevereSeverity, NPCMainNode mainNode) {
		// Validates compatibility, then in FUL mode validates resource values, then outside OPO
		// mode quotes unpriced nodes and records them in quotedMainNodes. A failure in the
		// resource check or the quote is returned at once instead of the combined severity.
		// Confirmation is not downgraded here; the confirmed state is passed to the validator
		// instead.
		ErrorCode severity = ErrorCode.successCN;
			
		// The node's own top-level setting is saved because OPO forces it to true for the
		// validation only, and it is restored afterwards.
		boolean hanldeTopLevelOnly = mainNode.isHandleTopLevelOnly();
		if (activityMode == AHModeTP.OPO)
			mainNode.setHandleTopLevelOnly(true);
			
		validateProductCompatibility = (ValidateProductCompatibility)Factory.CreateAnon(ValidateProductCompatibility.class);
		validateProductCompatibility.setConfirmed(isConfirmed());
		validateProductCompatibility.setMainNode(mainNode);
		if (activityMode == AHModeTP.OPO)
			validateProductCompatibility.setSkipMandatoryAttributesCheck(true);
		
		// isSkipMandatoryResourceCheck returns true only in LQ mode in this class.
		validateProductCompatibility.setSkipMandatoryResourceCheck(isSkipMandatoryResourceCheck());
		
		preValidateProductHook();
		severity =  validateProductCompatibility.execute();
		postValidateProductHook();
			
		mainNode.setHandleTopLevelOnly(hanldeTopLevelOnly);
			
		if (severity == ErrorCode.informationalCN)
			severity = ErrorCode.successCN;
		
		mostSevereSeverity = ApController.computeMostSevereSeverity(mostSevereSeverity, severity);			
		
		// Later steps run only when validation succeeded, or was merely informational.
		if ((severity == ErrorCode.successCN))	
		{
			if (activityMode == AHModeTP.FUL) //validate the product resource values
			{
				validateProductResourceValues = (ValidateProductResourceValues)Factory.CreateAnon(ValidateProductResourceValues.class);
				validateProductResourceValues.setMainNode(mainNode);
				validateProductResourceValues.setResourceTypesToHandle(RMServices.getHandleResourcesTypes());
				preValidateProductResourceHook();
				severity = validateProductResourceValues.execute();
				postValidateProductResourceHook();
				if(severity != ErrorCode.successCN)
					return severity;
			}
			if (severity == ErrorCode.successCN && activityMode != AHModeTP.OPO)
			{
				if (!mainNode.isPricesUpdated())
				{
					quoteProduct = (QuoteProductForAllModes)Factory.CreateAnon(QuoteProductForAllModes.class);
					// Quotes with no address, the billing date from the billing hooks and the
					// currency of the node's customer, which must be non-null.
					quoteProduct.setAddress(null);
					quoteProduct.setBillingDate(BillingHooks.getBillingDate(getorderActionRef()));
					quoteProduct.setCurrency(mainNode.getMlCustomer().getCurrencyVal());
					quoteProduct.setMainNode(mainNode);
					quoteProduct.setOrder(getorderActionRef().getorder());
					quoteProduct.setServiceRequiredDate(getorderActionRef().getServiceRequiredDateVal());
					preQuoteProductHook();
					ErrorCode status = quoteProduct.execute();
					postQuoteProductHook();
					if (status != ErrorCode.successCN)
						return status;
				}
				
				quotedMainNodes.add(mainNode);													
			}
		}
		return mostSevereSeverity;
	}
	/**
	 * @param mainNode
	 * @return false for cease order actions
	 */
	protected boolean isRelevantForCheckRulesAndDoQuote(NPCMainNode mainNode) {
		// By default only cease order actions are excluded; subclasses may exclude more.
		if (OaNameGroup.getInstance().isCeaseOA(mainNode.getOrderActionType()))//exclude cease OA
			return false;
		
		return true;
	}
	/**
	 * Collects the distinct order actions of the node's products that have not yet passed this
	 * activity.
	 */
	protected void getNewOrderActionsFromOfferNode(List<OmOrderAction> newOAs, OfferNode offerNode) {
		for (NPCMainNode mainNode : offerNode.getProducts())
		{	
			OmOrderAction targetOA = mainNode.getOrderAction();

			if ((targetOA != null) && !targetOA.getisPassedSelectOffersAndProductsActivity() && !newOAs.contains(targetOA))
				newOAs.add(targetOA);
			
		}
	}
	
	/**
	 * mark Order Actions of all sub nodes in offerNode
	 * @param negOffer
	 */
	protected void markOrderActionsOfOfferNodes(OfferNode negOffer) {		
		for (NPCMainNode mainNode : negOffer.getProducts())
		{	
			OmOrderAction targetOA = mainNode.getOrderAction();
							
			// Marks each order action as passed, and flags a quote update only for nodes quoted in
			// the current run.
			if ((targetOA != null) && !targetOA.getisPassedSelectOffersAndProductsActivity())					
				targetOA.setisPassedSelectOffersAndProductsActivity(true);
				
			if ( (quotedMainNodes != null) && (targetOA != null) && quotedMainNodes.contains(mainNode))	
				targetOA.setisCurrentQuoteUpdated(true);
		}
	}
		
	/**
	 * Empty hooks; each is called directly around the execute of the matching command object.
	 */
	protected void preLoadConfigurationHook(){}
	protected void postLoadConfigurationHook(){}
	
	protected void preValidateProductHook(){}
	
	protected void postValidateProductHook(){}
	
	protected void preQuoteProductHook(){}
	
	protected void postQuoteProductHook(){}
	
	protected void preHandleProductResourceHook(){}
	
	protected void postHandleProductResourceHook(){}
	
	protected void preValidateProductResourceHook(){}
	
	protected void postValidateProductResourceHook(){}

	/**
	 * Releases and reserves proposed resources for the given nodes. The command is created once
	 * and reused, with its save mode refreshed from stayOpen on every call. An empty list returns
	 * success without running it. On failure Cih-specific exception handling is turned off and a
	 * generic error replaces the command's own status.
	 */
	protected ErrorCode handleResourcesInNodes(List<NPCMainNode> mainNodes)
	{
		if (releaseAndReserveProposedResources == null)
		{
			releaseAndReserveProposedResources = (ReleaseAndReserveProposedResources)Factory.CreateAnon(ReleaseAndReserveProposedResources.class);
			releaseAndReserveProposedResources.setResourceTypesToHandle(RMServices.getHandleResourcesTypes());
		}
		
		releaseAndReserveProposedResources.setSaveMode(getstayOpen());
			
		ErrorCode errorStatus = ErrorCode.successCN;
		if (!mainNodes.isEmpty())
		{
			releaseAndReserveProposedResources.setMainNodesList(mainNodes);		
			// The release list is passed on only when it has entries.
			if (getResourceListForRelease() != null && !getResourceListForRelease().isEmpty())
				releaseAndReserveProposedResources.setResourceListToRelease(getResourceListForRelease());				
			
			preReleaseAndReserveProposedResourcesHook();
			errorStatus = releaseAndReserveProposedResources.execute();
			postReleaseAndReserveProposedResourcesHook();
			if (errorStatus != ErrorCode.successCN)
			{
				setperformCihExceptionHandling(false);//don't perform Cih specific exception handling
				return ErrorCode.errorCN;
			}
			//handle reserved actions:
			for(NPCMainNode mainNode : mainNodes)
			{
				// The reserved flag belongs to the whole execution, so either every node in the
				// list is recorded as reserved or none is.
				if (releaseAndReserveProposedResources.isResourceReserved()) 
					reservedProducts.add(mainNode);
			}
			
			// When the activity is not staying open, the release list is cleared on both the
			// activity and the command so those resources are not released again on a later call.
			if (!getstayOpen())//clear the resources to release
			{
				setResourceListForRelease(null);
				releaseAndReserveProposedResources.setResourceListToRelease(null);
			}

			
		}
		return errorStatus;
	}
	/**
	 * Sets cancel-allowed to HE on the order action of each reserved node. A node without an order
	 * action is matched against the order actions to cancel after save by its item. Pure cease
	 * matches are deferred to reservedProductsToHandleAfterSave, other matches get HE, and a node
	 * with no match pushes a message onto the session stack. The reserved list is then cleared.
	 */
	protected void handleReservedProducts() {
		
		boolean isOK = false;
		
		for (NPCMainNode mainNode : reservedProducts) {
			if(mainNode.getOrderActionVal()==null){
				isOK = false;
				for (OmOrderAction oa : (List<OmOrderAction>)(List)getProcessObjectsToCancelAfterSave()) {
					// Matches by object identity of the item, not by equals.
					if (oa.getAPITEM_RELVal() == mainNode.getItemVal())  {
						isOK = true;
						if(OaNameGroup.getInstance().isPureCeaseOA(oa.getOrderTypeNameVal())){
							reservedProductsToHandleAfterSave.add(mainNode);
						}
						else
						{
							oa.setCancelAllowedVal(CancelAllowedTP.HE);
						}
					}
				}
				if(!isOK){
					IlMessage msg = new IlMessage(3009,
							new Exception("Order Action is null for Node:"+mainNode.getAPId()), true);
					IlSession.getSession().getMessageStack().push(msg);
				}
			}else{
				mainNode.getOrderActionVal().setCancelAllowedVal(CancelAllowedTP.HE);
			}
		}
		reservedProducts.clear();
	}

	@Override
	public boolean isSkipMandatoryResourceCheck()
	{
		// LQ mode skips the mandatory resource check during validation.
		if (activityMode == AHModeTP.LQ)
			return true;
		
		return false;
	}
	
	protected void postReleaseAndReserveProposedResourcesHook() {}

	protected void preReleaseAndReserveProposedResourcesHook() {}

	public boolean isMigrateSupported() {
		return true;
	}
	
	@Override
	public void fixContext() {
	}
	
	public Map<String, NPCMainNode> getProductsInMoreThanOneOA() 
	{

		return null;
	}
	/**
	 * Returns the field itself, so callers see and can change the live list.
	 */
	public List<NPCMainNode> getReservedProductsToHandleAfterSave() {
		return reservedProductsToHandleAfterSave;
	}

}
