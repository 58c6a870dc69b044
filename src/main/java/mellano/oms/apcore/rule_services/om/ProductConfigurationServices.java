package mellano.oms.apcore.rule_services.om;

import mellano.epi.session.EpiSessionContext;
import mellano.epi.session.SessionUnsetCallback;
import mellano.epi.util.TypedList;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.rule_services.builders.GetNegotiatedProductInput;
import mellano.oms.api.ProcessingException;
import mellano.oms.epiholders.XmlElementHolder;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.AssociationTypeTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.DataTrimmingModeTP;
import mellano.oms.infra.domains.ItemActionTP;
import mellano.oms.infra.domains.LanguageTP;
import mellano.oms.infra.domains.ValidationStageTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.omscontext.Context;
import mellano.oms.omsinterface.AssignedProductInput;
import mellano.oms.omsinterface.CheckProductCompatibilityRequest;
import mellano.oms.omsinterface.CheckProductCompatibilityResponse;
import mellano.oms.omsinterface.Component;
import mellano.oms.omsinterface.DynamicProduct;
import mellano.oms.omsinterface.GetNegotiatedAssignedProductRequest;
import mellano.oms.omsinterface.GetNegotiatedAssignedProductResponse;
import mellano.oms.omsinterface.GetNegotiatedProductRequest;
import mellano.oms.omsinterface.GetNegotiatedProductResponse;
import mellano.oms.omsinterface.GetProductByDateRequest;
import mellano.oms.omsinterface.GetProductByDateResponse;
import mellano.oms.omsinterface.OrderAction;
import mellano.oms.omsinterface.ProductInput;
import mellano.oms.omsinterface.ProductResult;
import mellano.oms.omsinterface.SelectionGroup;
import mellano.oms.pc.VersionManager;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedCollection;
import mellano.oms.apcore.ApOaValidityCheck;
import mellano.oms.apcore.rule_services.rules.RuleTreeNode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.domains.RoleTP;
import mellano.oms.omsinterface.CatalogItem;
import mellano.oms.omsinterface.ItemProperty;
import mellano.oms.omsinterface.PricePlan;
import mellano.oms.omsinterface.PropertyDefinition;
import mellano.oms.pc.CompositeCatalogItem;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcItemProperty;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.ProductOfferDefinition;
import mellano.oms.pc.Relation;
import java.util.Arrays;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.epi.util.params.StringHolder;
import mellano.oms.apcore.ApContext;
import mellano.oms.apcore.ApCustomerReference;
import mellano.oms.apcore.ApManager;
import mellano.oms.apcore.ApResolveService;
import mellano.oms.apcore.ApVersion;
import mellano.oms.apcore.Apattribute;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.Ilconstant;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.infra.domains.ProvideContextTP;
import mellano.oms.infra.domains.dynamic.DynOrderModeTP;
import mellano.oms.oem.OmOaMsDd;
import mellano.oms.oem.OmOrder;
import mellano.oms.omsinterface.AdOnOfferDefinition;
import mellano.oms.omsinterface.DisplayView;
import mellano.oms.omsinterface.ProductRef;
import mellano.oms.omsinterface.ValidActionsForStatus;
import mellano.oms.pc.PCInitializer;
import mellano.oms.ahi.NegotiableActivity;
import mellano.oms.apbiz.ApPricePlan;
import mellano.oms.apcore.ApPayerReference;
import mellano.oms.infra.Uti;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.AbsADAmendModeTP;
import mellano.oms.infra.domains.AbsADRedoModeTP;
import mellano.oms.infra.domains.OrderActionParentRelationTP;
import mellano.oms.infra.domains.TitleTP;
import mellano.oms.infra.domains.dynamic.DynADOrderModeTP;
import mellano.oms.omsinterface.Address;
import mellano.oms.omsinterface.Attribute;
import mellano.oms.omsinterface.ConnectionUser;
import mellano.oms.omsinterface.Location;
import mellano.oms.omsinterface.Payer;
import mellano.oms.omsinterface.PropertyDefinitionDisplayView;
import mellano.oms.osmediation.InterfaceFilter;
import mellano.oms.pc.BillingParameter;
import mellano.oms.pc.DisplayPropertiesParams;
import mellano.oms.pc.Queryagent;
import mellano.oms.apcore.ApDatetime;
import mellano.oms.infra.domains.DomainTypeTP;
import mellano.oms.omsinterface.ChargeInfo;
import mellano.oms.omsinterface.Domain;
import mellano.oms.omsinterface.RuleMessage;
import mellano.oms.omsinterface.RuleMessageParam;
import mellano.oms.omsinterface.ValidValue;
import java.util.Collection;
import mellano.oms.infra.domains.DateContextTP;
import mellano.oms.infra.domains.PayingPurposeTP;
import mellano.oms.omsinterface.RelationDefinition;
import java.util.HashSet;
import java.util.LinkedList;
import mellano.epi.datamanager.xmldatastore.XmlDataStoreManagerFactory;
import mellano.epi.datamanager.xmldatastore.filter.XmlConverterManager;
import mellano.epi.domains.EncodedStringType;
import mellano.epi.util.UniqueList;
import mellano.ofc.foundation.AppInitializer;
import mellano.oms.apcore.rule_services.builders.NewProductTreeConfigurationBuilder;
import mellano.oms.omsinterface.Customer;
import mellano.oms.osact.general.ActivityServices;
import mellano.oms.pc.Dates;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import mellano.epi.error.AssertionException;
import mellano.oms.apcore.rule_services.builders.CloneRepositoryForRulesBuilder;
import mellano.oms.omsinterface.ItemDetails;
import mellano.oms.pc.PcSelectionGroup;
import java.io.IOException;
import mellano.oms.api.services.DynamicProductTrimmingManager;
import mellano.oms.infra.OmsSessionData;
import mellano.oms.omsinterface.DynamicProperty;
import mellano.oms.pc.PcDynBillProp;

/**
 * The static entry points all delegate to getInstance(), so overriding a protected method on the
 * instance the factory returns changes the behaviour of every entry point that reaches it.
 */
public class ProductConfigurationServices extends ProductConfigurationServicesDeprecated implements ProductConfigurationConstants {

    /**
     * Declared volatile so that a thread reading it without the lock in getInstance sees the
     * reference only after createInstance has finished running init on it.
     */
    private static volatile ProductConfigurationServices instance = null;

    /**
     * Fast path without locking; only calls made while instance is still null go through the
     * synchronized createInstance.
     */
    public static ProductConfigurationServices getInstance() {
        if (instance != null) {
            return instance;
        }
        // Not loaded yet
        createInstance();
        return instance;
    }

    /**
     * Synchronized, and it rechecks instance, so concurrent first callers create and initialise
     * exactly one object; init runs before the assignment publishes the reference, so no thread
     * can obtain a half-initialised service.
     */
    private static synchronized void createInstance() {
        if (instance != null) {
            return;
        }
        // Obviously instance==null here

        // We have to create a new instance here, but note that we may be interrupted
        // before passing the new object into the instance variable

        ProductConfigurationServices newInstance = (ProductConfigurationServices) Factory.CreateAnon(ProductConfigurationServices.class);
        newInstance.init();
        instance = newInstance;

    }

    /**
     * Runs once, for the singleton. It fills the static itemTypesNotForAutoCreation map, which is
     * why getItemTypesNotForAutoCreation forces the instance to be created first.
     */
    protected void init() {
        initItemTypesNotForAutoCreation(); 
    }
    
	/**
	 * Kept per thread, so requests running side by side on the shared instance each see the
	 * language they set. A thread that has set none sees its session's language of its first read.
	 */
	public final ThreadLocal<LanguageTP.Language> contextLanguage = ThreadLocal.withInitial(IlSession::getCorrectLanguage);
	
	/**
	 * Orders sibling components by action code: removals first, then updates, adds, none, the null
	 * code and finally any other code; _sortSubComponents uses it. For example, actions "AD" and
	 * "RM" give 2 - 0 = 2, so the RM component sorts ahead of the AD one.
	 */
	protected Comparator componentsComparator = new Comparator() {
		
		//lower number is shown first
		private int  removeCN = 0;
		private int  updateCN = 1;
		private int  addCN = 2;
		private int  noneCN = 3;
		private int  nullCN = 4;
		private int  defaultCN = 5;
		
		
		// Maps an action code to its rank. RM and RMR share the first rank, and codes not listed
		// fall to the last rank, defaultCN.
		private int getActionOrder(String action) {
			if(action.equals(ItemActionTP.RM.getCode()) ||
				action.equals(ItemActionTP.RMR.getCode())) {
				return removeCN;
			}
			else if(action.equals(ItemActionTP.UP.getCode())) {
				return updateCN;
			}
			else if(action.equals(ItemActionTP.AD.getCode())) {
				return addCN;
			}
			else if(action.equals(ItemActionTP.NONE.getCode())) {
				return noneCN;
			}
			else if(action.equals(ItemActionTP.NULL.getCode())) {
				return nullCN;
			}
			else {
				return defaultCN;
			}
		}
		
		
		// A component whose action is null sorts after one with any action (the result is +5 or
		// -5), and two null actions compare equal; otherwise the ranks are subtracted. Arrays.sort
		// on objects is stable, so components with equal ranks keep their input order.
		public int compare(Object o1, Object o2) {
			Component c1 = (Component)o1;
			Component c2 = (Component)o2;
			String action1 = c1.getaction();
			String action2 = c2.getaction();
			
			if(action1 == null && action2 == null) {
				return 0;  
			}
			if(action1 == null) {
				return defaultCN;
			}
			if(action2 == null) {
				return -defaultCN;
			}	
			int order1 = getActionOrder(action1);
			int order2 = getActionOrder(action2);
                        return(order1 - order2);
		}
					
	};		
	
	
	/**
	 * Orders components by the sortOrder of the selection group on their relation definition,
	 * lower first. A component with no selection group compares as if its sortOrder were 0:
	 * against a group with sortOrder 3 the result is -3, so the component without a group comes
	 * first.
	 */
	protected  Comparator selectionGroupsComparator = new Comparator() {
		
				
		public int compare(Object o1, Object o2) {
			Component c1 = (Component)o1;
			Component c2 = (Component)o2;					
			SelectionGroup sg1 = c1.getRelationDefinition().getSelectionGroup();
			SelectionGroup sg2 = c2.getRelationDefinition().getSelectionGroup();
			if (sg1 == null && sg2 == null){
				return 0;
			}
			if (sg1 == null){
				return -sg2.getsortOrderAsInt();
			}
			if (sg2 == null){
				return sg1.getsortOrderAsInt();
			}		
			return sg1.getsortOrderAsInt() - sg2.getsortOrderAsInt();
		}
					
	};
	
	
	/**
	 * Per-thread general storage map. It holds entries such as "ActivityName", "AssignedPropMap"
	 * and "ActiveOnlyIndicator" for whatever request runs on the thread until the map is cleared.
	 */
	private static ThreadLocal tls = new ThreadLocal();
	/**
	 * Cache shared by all threads. It maps a catalog object, or the string made of an object and a
	 * relation id, to an inner map from "<oaType>__<activityName>" to the display view built for
	 * that combination.
	 */
	private static Map displayViewMap = new ConcurrentHashMap();
	
	/**
	 * Filled with CO and PP, each mapped to itself, when the singleton is initialised; it is a
	 * plain HashMap written only during that synchronized initialisation.
	 */
	private static Map itemTypesNotForAutoCreation = new HashMap();
	
	/**
	 * Forces the singleton to be created before returning, because the map stays empty until init
	 * has run.
	 */
	public static Map getItemTypesNotForAutoCreation(){
		if (instance == null){
			ProductConfigurationServices.createInstance();
		}
		return itemTypesNotForAutoCreation;
	}
	
	
	/**
	 * Single-element filter lists handed to catalog and item queries: the price-plan item type and
	 * the CN association type.
	 */
	protected static final List catalogItemTypePP = Collections.singletonList(CatalogItemTypeTP.PP);
	protected static final List associationTypeCN = Collections.singletonList(AssociationTypeTP.CN);
	

	protected void initItemTypesNotForAutoCreation(){
		
		itemTypesNotForAutoCreation.put(CatalogItemTypeTP.CO, CatalogItemTypeTP.CO);		
		itemTypesNotForAutoCreation.put(CatalogItemTypeTP.PP, CatalogItemTypeTP.PP);
		
	}
	
	
	/**
	 * The returned map belongs to the calling thread alone. Whenever it is created, or found
	 * empty, a session-unset callback that calls clearGeneralStorage is registered on the current
	 * session, so values from one request are cleared before a later request on the same thread
	 * reads them.
	 */
	public static Map getGeneralStorage(){
		// The storage is kept per thread
		Map generalStorage = (Map)tls.get();
				
		if (generalStorage != null){
			// we already created one map for this thread; 
			// an empty one is registered to EpiSessionContext.unset again.
			if (generalStorage.isEmpty()) {
				registerToEpiSessionUnsetCallback();
			}
			return generalStorage;
		}
		else{
			// in this thread, the map doesn't exist yet
			generalStorage = new HashMap();
			tls.set(generalStorage); //now the map will be accessed only from its current thread
			
			registerToEpiSessionUnsetCallback();
			return generalStorage;
		}
		
	}
	
	/**
	 * Adds a new callback on every call, so callers that hit an empty map repeatedly register
	 * repeatedly; the callback only clears the thread-local map.
	 */
	public static void registerToEpiSessionUnsetCallback(){
		EpiSessionContext.getCurrentSession().addUnsetCallback(new SessionUnsetCallback(){
			public void run(EpiSessionContext session, boolean isReset){
				ProductConfigurationServices.clearGeneralStorage();
			}
		});
	}
	
	
	/**
	 * Clears only the calling thread's map. If the map refuses clear with
	 * UnsupportedOperationException, the thread's map is dropped instead, and the next
	 * getGeneralStorage call builds a fresh one.
	 */
	public static void clearGeneralStorage(){
		try{				
			Map generalStorage = (Map)tls.get();
			if (generalStorage != null){
				generalStorage.clear();
			}				
		}
		catch (UnsupportedOperationException e) {
			tls.set(null);
		}
	}
	
	
	/**
	 * 
	 *
	 * @param request Mandatory. 
	 * @param context Mandatory. 
	 * @param flags Optional. usage: expand, checkRules, completeMandatoryComponents, etc.
	 * @return the negotiated product response
	 * @throws ProcessingException 
	 */
	public static GetNegotiatedProductResponse getNegotiatedProduct(GetNegotiatedProductRequest request, Context context , List flags) throws ProcessingException{		
		// Wraps the request in a GetNegotiatedProductInput and runs it on the singleton. The
		// caller's flags list is handed over, and _getNegotiatedProduct copies it once as the
		// common flags for every product input.
		GetNegotiatedProductInput negPrInput = new GetNegotiatedProductInput(request, context, false, flags, null, null);
		return getInstance()._getNegotiatedProduct(negPrInput);
	}
	/**
	 * Same as the flags variant, but passes no flags list.
	 */
	public static GetNegotiatedProductResponse getNegotiatedProduct(GetNegotiatedProductRequest request, Context context) throws ProcessingException{
		GetNegotiatedProductInput negPrInput = new GetNegotiatedProductInput(request, context, false, null, null, null);
		return getInstance()._getNegotiatedProduct(negPrInput);
	}

	/**
	 * Builds a product node for an existing main item through _createNewProductNodes, with fresh
	 * maps for existing trees and held dominant and subordinate references; refParents starts with
	 * only the order action type under "oaType".
	 */
	public static DynamicProduct getDynamicProductForMainItem(ApItem product, String offerCatalogId, String productCatalogId, ActionTypeTP.ActionType oaType){
		ProductConfigurationServices pcs = getInstance();
		Map existingTrees = new HashMap();
		Map holdDomRef = new HashMap();
		Map holdSubRef = new HashMap();
		Map refParents = new HashMap();
		refParents.put("oaType", oaType);
		DynamicProduct productNode = pcs._createNewProductNodes(product, offerCatalogId, productCatalogId, oaType, refParents, existingTrees, holdDomRef, holdSubRef, null, true);
		if (productNode == null){
			return null;
		}
		return productNode;
	}
	
	/**
	 * 
	 *
	 * @param request Mandatory. The list of products to validate configuration.
	 * @param context Mandatory.
	 * @return the negotiated assigned product response
	 * @throws ProcessingException 
	 */
	public static GetNegotiatedAssignedProductResponse getNegotiatedAssignedProduct(GetNegotiatedAssignedProductRequest request, Context context) throws ProcessingException{
		// Static entry point without an order action or flags. The instance method then reads the
		// item by date and applies default flags to each product.
		return getInstance().getNegotiatedAssignedProduct(request, context, null, null);
	}
	/**
	 * For each assigned-product input, it either corrects the supplied dynamic product or rebuilds
	 * the tree from the stored assigned product. It then runs INITIATION-stage rules when
	 * checkRules is set and merges the provide tree of each offer in use into the repository
	 * nodes. Finally it strips instance ids, sorts, removes invisible parts unless retrieveAll is
	 * set, trims, and adds the product to the response. Any failure becomes a ProcessingException,
	 * and the thread's general storage is cleared in finally.
	 */
	public GetNegotiatedAssignedProductResponse getNegotiatedAssignedProduct(GetNegotiatedAssignedProductRequest request, Context context, OmOrderAction orderAction, List iflags) throws ProcessingException{
		try {
			TypedList inputAPs= (TypedList)request.getAssignedProductInput();
			OrderAction oa = request.getOrderAction();

			boolean retrieveAll = request.getretrieveAllAsInt() == 1;
				
			boolean hasFlags = !(iflags == null || iflags.isEmpty()); //flags decide about validations etc. and are used while non null
			String trimmingModeCode = request.getdataTrimmingMode();
			DataTrimmingModeTP.DataTrimmingMode dataTrimmingMode = null;	
			
						
			String oaTypeString = oa == null ? null : oa.getorderActionType(); //Optional
			//we need the oaType string as ActionType for the PC call.
			//therefore we set it, in case it's null, to the default value
			if (oaTypeString == null) {
				oaTypeString = "CH";
			}
			// Resolved once for all inputs; with no order action, or none with a type, the type is
			// "CH".
			ActionTypeTP.ActionType oaType = (ActionTypeTP.ActionType)ActionTypeTP.def.findByCode(oaTypeString);
			
			//Taken from the order action's service required date; may be null
			Date requiredDate = oa == null ? null : oa.getserviceRequiredDateAsDate();
			
			String salesChannel = context.getsalesChannel();
			DynamicProduct product = null;
			ProductResult pr = new ProductResult();
			// Extra reference map passed to _createExistingProductTreeConfiguration; it carries
			// the order action under "omOA" when one was given.
			HashMap anotherRefParents = new HashMap();

			if (orderAction != null){
				anotherRefParents.put("omOA", orderAction);
			}
			
			// Working copy of the flags. When the caller gave none, it is cleared and refilled for
			// every input, so default flags added for a supplied tree do not pile up across
			// iterations.
			List flags = new ArrayList();
			
			if (hasFlags){
				flags.addAll(iflags);
			}
			
			// Passed to _removeInstanceId. It is true when the caller supplied the tree, so only
			// "Repository_" ids are cleared on the root; it is false for rebuilt trees, where the
			// root's id is cleared whatever it is, provided the root is unassigned with no action.
			boolean onlyWithRepPrefix = false;	
		
			// The response
			GetNegotiatedAssignedProductResponse response = new GetNegotiatedAssignedProductResponse();
			
			// If nothing has been sent - fail
			if ((inputAPs == null) || inputAPs.isEmpty()) {
				// An empty input list fails with the generic "Udefined Error : ???" text, because
				// no ProductResult is passed.
				throw(createProcessingExceptionFromProductResult(null));
			} 
			// Get the new DataTrimmingMode
			dataTrimmingMode = determinDataTrimmingMode(trimmingModeCode);
			
			//ActivityName identify the process steps, ex. Add to order or appointment
			String activityName = request.getactivityName();
			// Stored in the thread's general storage, where a null or blank name becomes
			// "NegotiateProdGen"; the rule check below reads it back through getActivityName.
			setActivityName(activityName);

			// For every AssignedProduct
			
			Iterator itr_api = inputAPs.iterator();
			while (itr_api.hasNext()) {
				// Each input gets its own refParents and existingTrees, so parent links and cached
				// trees from one product do not carry over into the next; building the map also
				// sets the thread's context language.
				AssignedProductInput input = (AssignedProductInput)itr_api.next();
					
				/*
				 *  Create refParents map for this iteration. This map will be later populated by the different function during the flow
				 */				
				Map refParents = _createMapAndSetLanguage(context);
				
				
				// pass the order action's PC version when it differs from the current one
				if (orderAction != null && orderAction.getAPITEM_RELVal().getEffectivePCVerVal()!= VersionManager.ms_PcVersionId) {
					// With this key present, getCatalogItemByKey and getRelationByKey resolve
					// catalog items and relations at the order action's PC version instead of the
					// current one.
					refParents.put("PRODUCT_INPUT_PC_VERSION", orderAction.getAPITEM_RELVal().getEffectivePCVerVal());
				}
						

				/*
				 *  Create existingTrees map for this iteration. 
				 */				
				Map existingTrees = new HashMap();
				
				/*
				 * Retrieve DynamicProduct according to whether Product was passed as input by user. 
				 * If Product was not supplied, it is built from the existing assigned product.
				 */
				product = input.getDynamicProduct();
						
								
				//flags defines how the ProductConfiguration tree will be dealt with
				if (!hasFlags){					
					// Without caller flags, every input gets expand and checkRules; a supplied
					// tree also gets the completion and checking flags below.
					flags.clear();
					flags.add(expand);
					flags.add(checkRules);						
				}				
			
				// A caller-supplied tree is corrected in place against the catalog; on failure the
				// request throws with the first rule message collected in pr.
				if(product != null) {
					
					onlyWithRepPrefix = true;
					
					if (!hasFlags){
						flags.add(completeMandatoryComponents);
						flags.add(completeMandatoryPricePlans);
						flags.add(checkPricePlans);
						flags.add(checkAssociatedProducts);
						flags.add(checkforBrokenDependencies);
						flags.add(failOnMandatoryPropMissingValue);
					}
					
					if (! _correctInputConfiguration(true, false, product, requiredDate, refParents, existingTrees, oaType, salesChannel, flags, pr)){
						throw(createProcessingExceptionFromProductResult(pr));
					}
				}
				else {
					onlyWithRepPrefix = false;
					// Rebuilds the tree from the stored assigned product at the required date,
					// passing the order action through anotherRefParents.
					ProductResult productResult = _createExistingProductTreeConfiguration(true, input.getapId(), oaType, null, requiredDate, refParents, anotherRefParents, existingTrees, salesChannel, flags);
					product = productResult.getDynamicProduct();
				}

								
				// Either branch can yield no product; that fails the whole request, not just this
				// input.
				if (product == null){
					throw(createProcessingExceptionFromProductResult(null));
				}							
				
				// Subclass hook called before the rule check; it is empty in this class.
				preCheckRulesPopulateInfoOnResponse(refParents, response);
				
				
				if(flags.contains(checkRules)) {

					/*
					 * Check the rules for the initiation stage
					 */
					List vs = new ArrayList();
					// The INITIATION stage and the product's customer id are put into refParents
					// just before the rule check that receives the map.
					vs.add(ValidationStageTP.INITIATION);
					refParents.put("validation", vs);
					refParents.put("customer", product.getcustomerID());

					// Any result other than success aborts the request with the first rule message
					// collected in pr.
					if (_checkRules(product,getActivityName(),null, refParents, existingTrees, salesChannel, pr) != ErrorCode.successCN){			
						throw(createProcessingExceptionFromProductResult(pr));
					}
				}
				
				
				postCheckRulesPopulateInfoOnResponse(refParents, response);
				
				
				ErrorCodeHolder oStatusH = new ErrorCodeHolder();
				// requiredDate is set to today once and then kept for later inputs when the order
				// action gave no date.
				if (requiredDate == null) {
					requiredDate = DateTime.getDate();
				}
				ApItem item = null;
				//if we have order action, we take the item by it, else by date
				if (orderAction != null) {
					// With an order action, the item version tied to it is read; otherwise the
					// version valid on the required date.
					item = ApController.getItemByOA(input.getapId(), orderAction, oStatusH);
				}
				else {
					item = ApController.getItemByDate(input.getapId(), requiredDate, oStatusH);
				}
				
				//if we could not get the item 
				if(oStatusH.value != ErrorCode.successCN && (item == null)){
					// Reached only when the status is bad and no item came back; a bad status that
					// still returns an item lets processing continue.
					throw(createProcessingExceptionFromProductResult(pr));
				}

				
				// The main offer id plus the distinct add-on offer ids of the item's CN
				// subordinates; a null or non-main item gives null, which fails below.
				Set offers = _getAllUsedOffers(item);
				
				if(offers == null || offers.isEmpty()) {
					throw(createProcessingExceptionFromProductResult(null));
				}
				
				Iterator itr_offers = offers.iterator();
				while(itr_offers.hasNext()) {
					String offerId = (String)itr_offers.next();
					
					/*
					 * If 'offerId' is actually the catalogItemId of the main offer for that product,
					 * it is passed on as null.
					 */
					
					if(product.getOfferDefinition().getCatalogItem().getcatalogID().equals(offerId)) {
						offerId = null;
					}
					
					/*
					 *  Merge the provide tree of the offer into the repository of the product.
					 */
					if(flags.contains(checkRules)) {
						// Merging copies display, relation and property data from the personalised
						// nodes back into their repository templates and removes unassigned nodes
						// whose action is remove or none, scoped to this offer.
						mergeProvideTreeToRepository(product, refParents, offerId, flags);
					}
					
				}							
					
				// Clears the instance ids of unassigned nodes with no action; onlyWithRepPrefix
				// decides how the root is treated.
				_removeInstanceId(product, onlyWithRepPrefix);
						

				ProductConfigurationSort.getInstance().sortBySalesChannel(product, refParents, existingTrees, pr, true);
				
				// refParents is cleared and refilled with only the child-to-parent links of the
				// current tree; _removeInvisibleComponents uses these links to find the father of
				// each invisible node.
				if(!retrieveAll) {
					refParents.clear();
					_handleParents(product,refParents);
					_removeInvisibleComponents(product, refParents);		
				}
					
				// Trimming works on a holder and may put a different object into it, so the
				// product is read back from the holder.
				XmlElementHolder productH = new XmlElementHolder(product);
				performTrimming(productH, dataTrimmingMode);
				product= (DynamicProduct) productH.value; 
												
				// Now encapsulate that product tree in a new Response, and return that Response object to the user	
				response.addDynamicProduct(product);
				
			} // End of loop

			return response;
		}catch(ProcessingException pe){
			// A ProcessingException passes through unchanged; any other exception is wrapped in
			// one.
			throw (pe);
		}catch(Exception e){
			throw new ProcessingException(e);
		}	
		finally {
			// Clears the thread's general storage, including the activity name and the
			// assigned-property map, whether the request succeeded or failed.
			clearGeneralStorage();
		}
									
	}
	
	
	public static CheckProductCompatibilityResponse checkProductCompatibility(CheckProductCompatibilityRequest request, Context context) throws ProcessingException{
		return getInstance()._checkProductCompatibility(request,  context);
	}
	
	/**
	 * Validates each supplied dynamic product using one refParents map and one existingTrees map
	 * shared by all inputs. Each product that validation returns is sorted, stripped of repository
	 * instance ids and trimmed. The response holds one ProductResult per input, in input order; a
	 * null result is added as a null entry.
	 */
	public CheckProductCompatibilityResponse _checkProductCompatibility(CheckProductCompatibilityRequest request, Context context) throws ProcessingException{
		try {
					
			TypedList products = (TypedList)request.getDynamicProduct();
			OrderAction oa = request.getOrderAction();
			TypedList roles = (TypedList)request.getRelationRole();
			boolean retrieveAll = request.getretrieveAllAsInt() == 1;
			String trimmingModeCode = request.getdataTrimmingMode();
			DataTrimmingModeTP.DataTrimmingMode dataTrimmingMode = null;				
			String activityName = request.getactivityName();
			String salesChannel = context.getsalesChannel();
			ActionTypeTP.ActionType oaTypePerProduct = null;
			
			// Save the ActivityName as local context information 
			setActivityName(activityName);
			
			String oaTypeString = oa == null ? null : oa.getorderActionType();
			ActionTypeTP.ActionType oaType = oaTypeString == null ? null : (ActionTypeTP.ActionType)ActionTypeTP.def.findByCode(oaTypeString);
			
			Date requiredDate = oa == null ? null : oa.getserviceRequiredDateAsDate();
			
			CheckProductCompatibilityResponse response = new CheckProductCompatibilityResponse();

		
			// An empty input list is not an error here, unlike getNegotiatedAssignedProduct; it
			// returns an empty response.
			if ((products == null) || products.isEmpty()) { // nothing was sent
				return(response);
			}
					
			// Get the new DataTrimmingMode
			dataTrimmingMode = getInstance().determinDataTrimmingMode(trimmingModeCode);
			
			// Create this map, for later filling it with data
			Map refParents = getInstance()._createMapAndSetLanguage(context);
			
			// A stage given in the request replaces the default pair COMPLETE_BMC and COMPLETION.
			List vs = new ArrayList();
			String validationStage = request.getstage();
			if (validationStage != null){
				vs.add(ValidationStageTP.def.findByCode(validationStage));
				refParents.put("validation", vs);
			}else{
				vs.add(ValidationStageTP.COMPLETE_BMC);
				vs.add(ValidationStageTP.COMPLETION);
				refParents.put("validation", vs);
			}
			refParents.put("customer", request.getCustomer());
			
			Map existingTrees = new HashMap();
			
			Iterator itr_prod = products.iterator();
			while(itr_prod.hasNext()) {
				DynamicProduct product = (DynamicProduct)itr_prod.next();
			
				// Without an order action type, a product with a null or empty APID is treated as
				// a new provide ("PR"), and one with an APID as a change ("CH").
				if (oaType != null){
					oaTypePerProduct = oaType;
				}else{
					//We haven't gotten the oaType from request  - we'll define it from the product's AP id
					oaTypeString = product.getAPID() == null || product.getAPID().equals("") ? "PR" : "CH";
					oaTypePerProduct = (ActionTypeTP.ActionType)ActionTypeTP.def.findByCode(oaTypeString);
				}
				
				// Validation may return a corrected tree; only then is it sorted, cleared of
				// repository ids, trimmed and stored back into the result.
				ProductResult pr = getInstance()._validateConfiguration(retrieveAll, product,getActivityName(), requiredDate, roles, oaTypePerProduct, refParents, existingTrees, salesChannel);
				if(pr != null) {
					if(pr.getDynamicProduct() != null) {
						product = pr.getDynamicProduct();						
						ProductConfigurationSort.getInstance().sortBySalesChannel(product, refParents, existingTrees, pr, true);												
						getInstance()._removeInstanceId(product);
						
						XmlElementHolder productH = new XmlElementHolder(product);
						getInstance().performTrimming(productH, dataTrimmingMode);
						product= (DynamicProduct) productH.value; 
						
						
						pr.setDynamicProduct(product);
					}					
				}	
				response.getProductResult().add(pr);		
			}
			return response;
		}catch(ProcessingException pe){
			throw (pe);
		}catch(Exception e){
			throw new ProcessingException(e);
		} finally {
			clearGeneralStorage(); 
	    }

	} 
	
	/**
	 * Builds the tree of an assigned product as of the request date (today when none is given) and
	 * runs APVIEW-stage rules. Unless retrieveAll is set, it removes invisible parts; it then
	 * sorts, drops valid actions unless they were asked for, removes all repository nodes and
	 * trims. A missing tree or a failed rule check returns an empty response rather than an error.
	 */
	public static GetProductByDateResponse getProductByDate(GetProductByDateRequest request, Context context) throws ProcessingException{
		try {
			
			String apId = request.getapId();
			boolean retrieveActions = request.getretrieveActionsAsInt() == 1;		
			boolean retrieveAll = request.getretrieveAllAsInt() == 1;
			
			
			Date iRequiredDate = request.getdateAsDate();
			String salesChannel = context.getsalesChannel();
			String trimmingModeCode = request.getdataTrimmingMode();			
			DataTrimmingModeTP.DataTrimmingMode dataTrimmingMode = null;
						
			// Get the requiredDate supplied by user, or set it to the current date
			if(iRequiredDate == null) {
				iRequiredDate	= DateTime.getDate();
			}
			
			// Prepare the response object
			GetProductByDateResponse response = new GetProductByDateResponse();
			
			// Get the new DataTrimmingMode
			dataTrimmingMode = getInstance().determinDataTrimmingMode(trimmingModeCode);
						
			// Create this map, for later filling it with data
			Map refParents = getInstance()._createMapAndSetLanguage(context);
			/*
			 *  Create existingTrees map for this iteration. 
			 */				
			Map existingTrees = new HashMap();
			
			ProductResult result = getInstance()._createExistingProductTreeConfiguration(true, apId, null, null, iRequiredDate, refParents, null, existingTrees, salesChannel, null);

			if(result == null || result.getDynamicProduct() == null) {
				return response;
			}

			DynamicProduct product	= result.getDynamicProduct();
			List vs = new ArrayList();
			vs.add(ValidationStageTP.APVIEW);
			refParents.put("validation", vs);
			refParents.put("customer", product.getcustomerID());

			
			if(getInstance()._checkRules(product,null,null, refParents, existingTrees, salesChannel, result) != ErrorCode.successCN){
				return response;
			
			}

			
			if(!retrieveAll) {
				// Here note that the refParents map has been filled by the code that dealt
				// with this product tree expansion
				getInstance()._removeInvisibleComponents(product, refParents);
				
			}
			
			getInstance()._removeInstanceId(result.getDynamicProduct());			

			// OK, now sort the product tree!
			ProductConfigurationSort.getInstance().sortBySalesChannel(product, refParents, existingTrees, result, true);
						
			if(!retrieveActions) {
				product.setValidActionsForStatus(null);
			}
			// The by-date view returns only real components, so repository templates are removed
			// from the tree entirely after sorting.
			removeAllRepositories(product);

			XmlElementHolder productH = new XmlElementHolder(product);
			getInstance().performTrimming(productH, dataTrimmingMode);
			product= (DynamicProduct) productH.value; 
			response.setDynamicProduct(product);

			
			return response;
		}catch(ProcessingException pe){
			throw (pe);
		}catch(Exception e){
			throw new ProcessingException(e);
		}
		
	}

	/**
	 * Builds the existing tree of apId once. For each product input it builds a new offer/product
	 * tree, copies the existing tree's reference relations into the new map, and links the new
	 * tree as dominant to the existing one through _underlineProducts. Inputs whose tree cannot be
	 * built or linked are skipped silently.
	 */
	public static GetNegotiatedProductResponse getNegotiatedProduct(GetNegotiatedProductRequest request, String apId, Context context) throws ProcessingException{
		try {
			Map domRefParents = null;
			ProductResult errResult = null;
			DynamicProduct product;
			
			
			TypedList inputNPs= (TypedList)request.getProductInput();
			OrderAction oa = request.getOrderAction();			
			boolean retrieveAll = request.getretrieveAllAsInt() == 1;
			
			// With no order action, or no type on it, the action defaults to a new provide, "PR".
			String oaTypeString = (oa == null || oa.getorderActionType() == null ) ? "PR" : oa.getorderActionType();
			ActionTypeTP.ActionType oaType = (ActionTypeTP.ActionType)ActionTypeTP.def.findByCode(oaTypeString);
			String salesChannel = context.getsalesChannel();	
			GetNegotiatedProductResponse response = new GetNegotiatedProductResponse();
		
			if ((inputNPs == null) || inputNPs.isEmpty()) { // nothing was sent
				return(response);
			}
			Map subRefParents = getInstance()._createMapAndSetLanguage(context);
			/*
			 *  Create ExistingTrees map - for later filling it with data
			 */				
			Map existingTrees = new HashMap();
			Date requiredDate = oa == null ? null : oa.getserviceRequiredDateAsDate();
			ProductResult refResult = getInstance()._createExistingProductTreeConfiguration(retrieveAll, apId, oaType, null, requiredDate, subRefParents, null, existingTrees, salesChannel, null);			
			
			if(refResult == null || refResult.getDynamicProduct() == null) {
				return response;
			}
			
			Iterator itr_api = inputNPs.iterator();
			while(itr_api.hasNext()) {
				ProductInput input = (ProductInput)itr_api.next();
				
				domRefParents = getInstance()._createMapAndSetLanguage(context);

				product = getInstance()._createNewProductTreeConfiguration(retrieveAll, input.getofferId(), input.getproductId(), oaType, domRefParents, null, null, salesChannel).getDynamicProduct();
				
				if(product == null) {
					continue;
				}
				
				//Enrich domRefParents with the references of the existing product tree
				getInstance()._moveRefRelToAnotherRefParents(subRefParents, domRefParents);
						
				// errResult stays null, so a failed link leaves no messages; the input is simply
				// left out of the response.
				errResult  = null;

				if(getInstance()._underlineProducts(product, refResult.getDynamicProduct(), domRefParents, errResult) != ErrorCode.successCN) {
					continue;
				}
			
				getInstance()._removeInstanceId(product);
				
				response.addDynamicProduct(product);				
			}			
			return response;			
		}catch(ProcessingException pe){
			throw (pe);
		}catch(Exception e){
			throw new ProcessingException(e);
		}
	
		
	}
	
	


	/**
	 * Like getNegotiatedProduct with an apId, but for supplied dynamic products. Each product is
	 * linked to the existing tree of apId and, when linking succeeds, validated; the response gets
	 * the validation result, or otherwise the linking result with its messages.
	 */
	public static CheckProductCompatibilityResponse checkComplicatedProductCompatibility(CheckProductCompatibilityRequest request,
																						 String apId,
																						 Context context) throws ProcessingException {

		CheckProductCompatibilityResponse response = null;
		try {
			TypedList products = (TypedList)request.getDynamicProduct();
			OrderAction oa = request.getOrderAction();
			TypedList roles = (TypedList)request.getRelationRole();
			boolean retrieveAll = request.getretrieveAllAsInt() == 1;
			String activityName = request.getactivityName();
			String salesChannel = context.getsalesChannel();
			Map refParents = null;
			ProductResult result = null;
			setActivityName(activityName);
			// Defaults to a change ("CH") when no order action type is given.
			String oaTypeString = (oa != null && oa.getorderActionType() != null)
				? oa.getorderActionType()
				: "CH";
			ActionTypeTP.ActionType oaType = (ActionTypeTP.ActionType)ActionTypeTP.def.findByCode(oaTypeString);
			Date requiredDate = (oa == null) ? null : oa.getserviceRequiredDateAsDate();
			response = new CheckProductCompatibilityResponse();
			if (products == null || products.isEmpty()) {
				return response;
			}
			Map refParentsForExistingProduct =
				getInstance()._createMapAndSetLanguage(context);
			Map existingTrees = new HashMap();
			ProductResult existingResult =
				getInstance()._createExistingProductTreeConfiguration(retrieveAll,
																	  apId,
																	  oaType,
																	  null,
																	  requiredDate,
																	  refParentsForExistingProduct,
																	  null,
																	  existingTrees,
																	  salesChannel,
																	  null);
			if (existingResult == null || existingResult.getDynamicProduct() == null) {
				return response;
			}
			for (Iterator productIterator = products.iterator();
				 productIterator.hasNext();) {
				DynamicProduct product = (DynamicProduct)productIterator.next();
				// Each product gets its own map, with parent links taken from the supplied tree
				// and the reference relations of the existing tree copied in.
				refParents = getInstance()._createMapAndSetLanguage(context);
				ProductConfigurationServices.getInstance()._handleParents(product,
																		  refParents);
				getInstance()._moveRefRelToAnotherRefParents(refParentsForExistingProduct,
																   refParents);
				result = new ProductResult();
				if (getInstance()._underlineProducts(product, existingResult.getDynamicProduct(),
													 refParents, result) ==
					ErrorCode.successCN) {
					ProductResult pr =
						getInstance()._validateConfiguration(retrieveAll, product,
							 getActivityName(),
							 requiredDate,
							 roles,
							 oaType,
							 refParents,
							 existingTrees,
							 salesChannel);
					if (pr != null && pr.getDynamicProduct() != null) {
						getInstance()._removeInstanceId(pr.getDynamicProduct());
					}
					response.getProductResult().add(pr);
				} else {
					if (result != null) {
						response.getProductResult().add(result);
					}
				}
			}
		} catch (ProcessingException pe) {
			throw pe;
		} catch (Exception e) {
			throw new ProcessingException(e);
		} finally {
			clearGeneralStorage();
		}
		return response;
	}

	/**
	 * Negotiates the add-on offer against the existing product's catalog id, using the session's
	 * language and sales channel. It appends the top-level components of the add-on tree to the
	 * existing product and wraps the result in a RuleTreeNode whose refParents carry the original
	 * order action. It throws when the offer id is empty, the offer is not in the catalog, or
	 * negotiation returns no product.
	 */
	public RuleTreeNode addComponentsToProductFromAnotherOffer(DynamicProduct existingDp, String addOnOfferId, OmOrderAction origOA) throws ProcessingException, DynamicProductCreationException {
		try {

			if (addOnOfferId == null || addOnOfferId.length() == 0)
				throw new ProcessingException("Add-on offer id is not valid");

			ProductOfferDefinition od =
				(ProductOfferDefinition)PcCatalogItem.getCatalogItemByKey(addOnOfferId);

			if (od == null)
				throw new ProcessingException("Offer definition not found");

			IlSession session = IlSession.getSession();

			GetNegotiatedProductRequest request =
				new GetNegotiatedProductRequest();
			Context context = new Context();

			ProductInput input = new ProductInput();
			TypedCollection ps = new TypedList(ProductInput.class);

			String lng = session.getlanguageCode().getCode();
			String salesChannel = session.getSalesChannel();

			input.setofferId(addOnOfferId);
			input.setproductId(existingDp.getProductDefinition().getCatalogItem().getcatalogID());
			ps.add(input);
			request.setProductInput(ps);

			request.setactivityName("NegotiateProdGen");
			context.setsalesChannel(salesChannel);
			if (lng != null) {
				context.setlanguage(lng);
			} else {
				context.setlanguage("EN");
			}

			ActionTypeTP.ActionType oaType = 
				(ActionTypeTP.ActionType)ActionTypeTP.def.findByCode("PR");

			// Starts from the default flags and adds temporary-to-selected conversion, so
			// temporary nodes of relations with a default quantity become added nodes during the
			// repository merge.
			List flags = getInstance().getDefaultFlags();
			flags.add(convertTempNodesToSelected);

			GetNegotiatedProductInput negPrInput = new GetNegotiatedProductInput(
							request, context, true, flags, null, null);

			GetNegotiatedProductResponse response = 
				getInstance()._getNegotiatedProduct(negPrInput);

			// Only the first product of the response is used; a null response leads to the
			// exception below.
			DynamicProduct adProduct =
				(response != null) ? (DynamicProduct)(((TypedList)response.getDynamicProduct())
						.get(0)) : null;

			if (adProduct == null)
				throw new ProcessingException("Additional configuration is not created");

			// A new list replaces the existing product's component collection: the existing
			// children first, then the add-on tree's top-level components.
			List newChildren = new TypedList(Component.class);
			newChildren.addAll((List)existingDp.getComponent());
			newChildren.addAll((List)adProduct.getComponent());

			existingDp.setComponent((TypedCollection)newChildren);
			 Map refParents = createRefParentsMap(existingDp, oaType, lng);
		     refParents.put("omOA", origOA);
			 
			RuleTreeNode dynProductNode = (RuleTreeNode)Factory.CreateAnon(RuleTreeNode.class);
			dynProductNode._ruleTreeNode(existingDp, refParents, null, null, null);
			return dynProductNode;

		} catch (ProcessingException pe) {
			throw pe;
		}
	}

	public static boolean checkValidityOfOA(String apId,
											ActionTypeTP.ActionType orderActionType,
											String iCustomerId,
											Date iRequiredDate) {
		return getInstance()._checkValidityOfOA(apId, orderActionType,
												iCustomerId, iRequiredDate);
	}

	/**
	 * Checks whether an order action of the given type is valid for apId. It uses an order action
	 * built by _createFictitiousOA inside a transaction that is then ended with false. Any
	 * exception returns false, and the current session is unset in finally.
	 */
	protected boolean _checkValidityOfOA(String apId,
											ActionTypeTP.ActionType orderActionType,
											String iCustomerId,
											Date iRequiredDate) {
		try{
			// Other open transactions are ended first; if some remain open, the check returns
			// false without starting its own.
			if (_isOpenOtherTransaction())
				return false;
			
			if (IlSession.startTransaction() != ErrorCode.successCN) {
				return false;
			}
			OmOrderAction fictOmOrderAction = _createFictitiousOA(apId, null, orderActionType, iCustomerId, iRequiredDate);
			boolean b = ApOaValidityCheck.checkValidityOfOA(fictOmOrderAction.getAPITEM_REL(), fictOmOrderAction.getdueDate(), iRequiredDate);
			IlSession.endTransaction(false);
			return b;
		}
		catch(Exception e){
			IlSession.endTransaction(false);
			return false;
		}finally{
			unsetCurrentSession();
		}
	}

	/**
	 * The flag set for a fully checked negotiation. A new list is built on each call, so callers
	 * may add to it freely.
	 */
	public List getDefaultFlags() {
		List flags = new ArrayList();
		flags.add(completeMandatoryComponents);
		flags.add(completeMandatoryPricePlans);
		flags.add(checkPricePlans);
		flags.add(checkAssociatedProducts);
		flags.add(checkRules);
		flags.add(checkforBrokenDependencies);
		flags.add(failOnMandatoryPropMissingValue);
		return flags;
	}

	/**
	 * Delegates to the validation service singleton, passing every argument unchanged.
	 */
	public ProductResult _validateConfiguration(boolean retrieveAll,
												boolean collectAllMessages,
												DynamicProduct node,
												String activityName,
												Date iRequiredDate,
												List iRelationRoles,
												ActionTypeTP.ActionType oaType,
												Map eCareRefParents,
												Map existingTrees,
												String salesChannel,
												List flags) {

		return ProductConfigurationValidationService
				.getInstance()
				.validateConfiguration(retrieveAll,
										 collectAllMessages,
										 node,
										 activityName, 
										 iRequiredDate,
										 iRelationRoles,
										 oaType,
										 eCareRefParents, 
										 existingTrees, 
										 salesChannel,
										 flags);
	}

	/**
	 * Repairs a client-supplied tree recursively. It fills the catalog, product, offer and
	 * relation definitions from each node's relation id, adds property definitions, and sorts the
	 * node's children by action before visiting them. It stops at the first failing node and
	 * returns errorCN.
	 */
	protected ErrorCode _fixECareNode(Component node, Map eCareRefParents) {

		boolean isProduct = _isMain(eCareRefParents, node);
		ActionTypeTP.ActionType oaType = (ActionTypeTP.ActionType)eCareRefParents.get("oaType");
		if (_setCatalogInformationByRelationId(node, node.getrelationID(),
											   isProduct,
											   (oaType != null) ? oaType.getCode() : null,
											   eCareRefParents) !=
			ErrorCode.successCN)
			return ErrorCode.errorCN;

		if (_addMissingPropertyDefinition(node, eCareRefParents) != ErrorCode.successCN)
			return ErrorCode.errorCN;

		// sort the sub components of the node
		_sortSubComponents(node);

		// run over all the sub trees:
		TypedCollection components = node.getComponent();

		if (components != null && !components.isEmpty()) {
			for (Iterator componentIterator = components.iterator();
				 componentIterator.hasNext();) {
				Component comp = (Component)componentIterator.next();

				if (_fixECareNode(comp, eCareRefParents) != ErrorCode.successCN)
					return ErrorCode.errorCN;

			}
		}
		return ErrorCode.successCN;
	}

	public ErrorCode _checkRules(DynamicProduct node, String activityName,
								 List iRelationRoles, Map eCareRefParents, Map existingTrees,
								 String salesChannel, ProductResult result) {
		return _checkRules(node, activityName, iRelationRoles, eCareRefParents, existingTrees,
						  salesChannel, result, true);
	}
	
	/**
	 * Packs the arguments into a check-rules request for the validation service and returns only
	 * its error code; messages reach result through the request.
	 */
	public ErrorCode _checkRules(DynamicProduct node, String activityName,
								 List iRelationRoles, Map eCareRefParents, Map existingTrees,
								 String salesChannel, ProductResult result, boolean addStatusMsgs) {
		ProductConfigurationValidationServiceDeprecated.CheckRulesRequest request = ProductConfigurationValidationService.createCheckRulesRequest(
				node, activityName, iRelationRoles, eCareRefParents, existingTrees, salesChannel,
				result, addStatusMsgs);
		ProductConfigurationValidationService.CheckRulesResponse response = ProductConfigurationValidationService.checkRules(request);
		return response.getErrorCode();
	}

	/**
	 * A null relation id, or a relation that cannot be found, gives errorCN. For the main product
	 * node, the component's own catalog item comes from the product's relation to its main
	 * component; other nodes take theirs from the relation's child.
	 */
	protected ErrorCode _setCatalogInformationByRelationId(Component node,
													   String relId,
													   boolean isProduct,
													   String oaType,
													   Map refParents) {
		if (relId == null)
			return ErrorCode.errorCN;
		Relation rel = getRelationByKey(relId, refParents);
		if (rel == null)
			return ErrorCode.errorCN;
		if (!isProduct) {
			node.setRelationDefinition(_createRelationDefinition(relId,
					rel.getVersionIdVal()));
			node.setCatalogItem(_createCatalogItem(rel.getCHILDVal().getCIdVal(),
					rel.getCHILDVal().getVersionIdVal(),
					relId,
					rel.getVersionIdVal(),
					oaType,
					refParents));

		} else {
			((DynamicProduct)node).setProductDefinition(_createProductDefinition(rel.getCHILDVal().getCIdVal(),
					rel.getCHILDVal().getVersionIdVal(), 
					relId, 
					rel.getVersionIdVal(), 
					oaType,
					refParents));
			((DynamicProduct)node).setOfferDefinition(_createOfferDefinition(relId,
					rel.getVersionIdVal(),oaType,refParents));
			PcProductDefinition pd = ((PcProductDefinition)getCatalogItemByKey(rel.getCHILDVal().getCIdVal(), refParents));
			Relation relationToMainComponent = pd.getRelationToMainComponent();
			node.setCatalogItem(_createCatalogItem(relationToMainComponent.getCHILDVal().getCIdVal(),
					relationToMainComponent.getCHILDVal().getVersionIdVal(),
					relationToMainComponent.getRelationIdVal(), 
					relationToMainComponent.getVersionIdVal(),
					oaType,
					refParents));
			node.setRelationDefinition(_createRelationDefinition(relId,
					rel.getVersionIdVal()));
		}
		return ErrorCode.successCN;
	}

	/**
	 * Rebuilds the node's properties with definitions. The catalog properties are loaded once,
	 * when the first property is met, and indexed by property id. Each property then gets a
	 * definition for the node's relation and the context action type, and the list is written back
	 * sorted by display order. A node with no properties returns success at once.
	 */
	protected ErrorCode _addMissingPropertyDefinition(Component node, Map refParents) {
		List itemProperties = new TypedList(ItemProperty.class);
		// create a list of properties definitions:
		TypedCollection attrs = node.getItemProperty();
		if (attrs != null && !attrs.isEmpty()) {
			HashMap pcItemProps = null;
			Relation rel = null;
			CatalogItem catalogItem = node.getCatalogItem();
			for (Iterator iter = attrs.iterator(); iter.hasNext();) {
				ItemProperty attr = (ItemProperty)iter.next();
				if (pcItemProps == null) {
					pcItemProps = new HashMap();
					String relId = node.getrelationID();
					if (relId == null)
						return ErrorCode.errorCN;
					rel = getRelationByKey(relId, refParents);
					if (rel == null)
						return ErrorCode.errorCN;
					// The version string of the node's catalog item is read with Integer.decode,
					// which also accepts hex "0x..." and octal text with a leading zero.
					List properties = _getProperties(catalogItem.getcatalogID(),
							Integer.decode(catalogItem.getversionID()).intValue(),
							refParents);
					for (Iterator iterProp = properties.iterator(); iterProp.hasNext();) {
						PcItemProperty ip = (PcItemProperty)iterProp.next();
						pcItemProps.put(ip.getpropertyId(), ip);
					}
				}
				// A property id not found in the catalog gives a null PcItemProperty, which is
				// still passed on to _createPropertyDefinition.
				PcItemProperty ip = (PcItemProperty)pcItemProps.get(attr.getpropertyID());
				String contextOAType = _custCodeToString(_getProductActionType(refParents)); 
				PropertyDefinition propDef = 
					_createPropertyDefinition(ip, rel.getRelationIdVal(), rel.getVersionIdVal(), contextOAType);
				attr.setPropertyDefinition(propDef);
				itemProperties.add(attr);
			}
			// remove all of previous elements:
			attrs.clear();
			// add the sorted values
			ProductConfigurationSort.getInstance().sortPropertiesByDisplayOrder(itemProperties);
			attrs.addAll(itemProperties);
		}
		return ErrorCode.successCN;
	}

	public static void sortSubComponents(Component comp) {
		ProductConfigurationServices.getInstance()._sortSubComponents(comp);
	}


	/**
	 * Replaces the child collection with a new list sorted by action rank; because the sort is
	 * stable, components with the same action keep their order.
	 */
	protected void _sortSubComponents(Component comp) {
		Object[] array = (comp.getComponent()).toArray();
		TypedCollection comps = new TypedList(Component.class);
		Arrays.sort(array, componentsComparator);
		for (int i=0; i<array.length; i++) {
			comps.add(array[i]);
		}
		comp.setComponent(comps);
	}

	public static void sortComponentsBySelectionGroups(Component comp) {
		ProductConfigurationServices.getInstance()._sortComponentsBySelectionGroups(comp);
	}

	/**
	 * Sorts every level of the tree by selection-group order, recursing into each child after
	 * placing it in the new list.
	 */
	protected void _sortComponentsBySelectionGroups(Component comp) {
		Object[] array = (comp.getComponent()).toArray();
		TypedCollection comps = new TypedList(Component.class);
		Arrays.sort(array, selectionGroupsComparator);
		for (int i=0; i<array.length; i++) {
			comps.add(array[i]);
			_sortComponentsBySelectionGroups((Component)array[i]);
		}
		comp.setComponent(comps);
	}

	public static Component addChildWithNewSubTree(Component node, Relation iRelation, Map eCareRefParents, String action) {
		return ProductConfigurationServices.getInstance()._addChildWithNewSubTree(node, iRelation, eCareRefParents, action);
	}

	/**
	 * For a price-plan relation, it marks the matching existing price plan as added and returns
	 * the node. For a component relation, it clones the repository child, builds the clone's
	 * default subtree with the given action and attaches it. It returns null when no repository
	 * node matches, for other item types, and on any exception, which is pushed onto the session
	 * message stack as message 3009.
	 */
	public Component _addChildWithNewSubTree(Component node, Relation iRelation, Map refParents, String action) {
		try {
			if (iRelation.getCHILD().getitemType() == CatalogItemTypeTP.PP) {
				for (Iterator it = node.getPricePlan().iterator(); it.hasNext();) {
					PricePlan pp = (PricePlan)it.next();
					if (pp.getcatalogID().equals(iRelation.getchildId())) {
						pp.setaction(ItemActionTP.AD.getCode());
						return node;
					}
				}
				// For a price-plan relation the node is returned even when no plan matched.
				return node;
			} else if (iRelation.getCHILD().getitemType() == CatalogItemTypeTP.CO) {
				Component repChild = _findRepositoryNode(node, iRelation.getRelationIdVal());
				if (repChild == null)
					return null;

				// The repository node stays as the template; the clone becomes the new instance,
				// with the relation id as its instance id and an available quantity of 0.
				Component child = (Component)CloneConfiguration.cloneSerializable(repChild);
				_createDefaultTreeAndSetActionRecursively(child, action, refParents, false);
				node.addComponent(child);
				child.setaction(action);
				child.setinstanceId(iRelation.getRelationIdVal());
				child.setavailableQuantityAsInt(0);
				
				Component tempComp = _findTemporaryNode(node, iRelation.getRelationIdVal());
				// a temporary node for the same relation is replaced by the new child
				if(tempComp != null){
					node.removeComponent(tempComp);
					// With the temporary node gone, the repository's available quantity is
					// adjusted by +1 through _correctRepositoryQuantity.
					_correctRepositoryQuantity(refParents,child, 1);
				}
				
				return child;
			}
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}

	/**
	 * Returns the main offer id plus the distinct add-on offer ids of the item's CN subordinates.
	 * They come as the key set of a HashMap, so the order is unspecified. A null or non-main item
	 * gives null.
	 */
	protected Set _getAllUsedOffers(ApItem main) {
		if (main == null || !main.isMain())
			return null;
		Map offersMap = new HashMap();
		offersMap.put(main.getPcOffer().getCIdVal(), "");
		ListSet subs =
			main.getSubordinates(
					EpiCollections.singletonTypedList(
							AssociationTypeTP.AssociationType.class,
							AssociationTypeTP.CN),
					new TypedList(RoleTP.Role.class),
					new TypedList(CatalogItemTypeTP.CatalogItemType.class),
					null,
					null);
		if (subs != null && !subs.isEmpty()) {
			for (Iterator subIterator = subs.iterator();
				 subIterator.hasNext();) {
				ApItem sub = (ApItem)subIterator.next();
				String offerId = sub.getAddOnOfferDefIdVal();
				if (offerId == null || offersMap.containsKey(offerId))
					continue;
				offersMap.put(offerId, "");
			}
			return offersMap.keySet();
		}
		return offersMap.keySet();
	}

	/**
	 * Same as the ApItem version, but only the product's direct children are inspected for add-on
	 * offer definitions.
	 */
	public Set _getAllUsedOffers(DynamicProduct main) {
		if (main == null)
			return null;

		Map offersMap = new HashMap();
		offersMap.put(main.getOfferDefinition().getCatalogItem().getcatalogID(), "");
		TypedList subs = (TypedList)main.getComponent();
		if (subs != null && !subs.isEmpty()) {
			for (Iterator subIterator = subs.iterator();
				 subIterator.hasNext();) {
				Component sub = (Component)subIterator.next();
				String offerId = (sub.getAdOnOfferDefinition() == null) ? null :
					sub.getAdOnOfferDefinition().getCatalogItem().getcatalogID();
				if (offerId == null || offersMap.containsKey(offerId))
					continue;
				offersMap.put(offerId, "");
			}
			return offersMap.keySet();
		}
		return offersMap.keySet();
	}

	public static Relation getRootRelation(DynamicProduct product, Map refParents) {
		return ProductConfigurationServices.getInstance()._getRootRelation(product, null, 
																		   refParents);
	}

	public static Relation getRootRelation(DynamicProduct product) {
		return ProductConfigurationServices.getInstance()._getRootRelation(product, null, 
																		   null);
	}

	/**
	 * Resolves the relation from the offer (offerId when given, else the product's own offer) to
	 * the product definition. It returns null when either catalog item is missing; exceptions are
	 * pushed as message 3009 and also yield null.
	 */
	public Relation _getRootRelation(DynamicProduct product, String offerId, Map refParents) {
		try {
			if (product == null)
				return null;
			String pcOfferId =
				(offerId == null) ? product.getOfferDefinition().getCatalogItem().getcatalogID() :
				offerId;
			ProductOfferDefinition pcOffer =
				(ProductOfferDefinition)getCatalogItemByKey(pcOfferId, refParents);
			if (pcOffer == null)
				return null;
			String prId =
				product.getProductDefinition().getCatalogItem().getcatalogID();
			PcProductDefinition pcProduct =
				(PcProductDefinition)getCatalogItemByKey(prId, refParents);
			if (pcProduct == null)
				return null;
			return pcOffer.getRelationToProduct(pcProduct);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}

	public static Relation getPreviousRelation(Component node, Map refParents) {
		return ProductConfigurationServices.getInstance()._getPreviousRelation(node,refParents);
	}

	/**
	 * Resolves the catalog relation of a node. The main component uses "relToMC", and a node with
	 * a relation id looks it up. Any other node derives it from its father's previous relation
	 * through the father's composite catalog item, which requires parent links in refParents. The
	 * derived relation id is written into the node, so later calls take the direct path.
	 */
	public Relation _getPreviousRelation(Component node, Map refParents) {
		try {
			if (node == null)
				return null;
			if (node == _getMainComponent(refParents)) {
				return (Relation)refParents.get("relToMC");
			} else if (_getRelationId(node) != null) {
				return getRelationByKey(_getRelationId(node), refParents);
			}
			Component father =(Component)refParents.get(node);
			Relation fatherPreviousRelation = _getPreviousRelation(father, refParents);
			if (fatherPreviousRelation == null)
				return null;
			CompositeCatalogItem compositeFather = ((CompositeCatalogItem)getCatalogItemByKey(father.getCatalogItem().getcatalogID(), refParents));
			if (compositeFather == null)
				return null;
			PcCatalogItem pc = getCatalogItemByKey(node.getCatalogItem().getcatalogID(), refParents);
			Relation previousRelation =	compositeFather.getRelevantRelationToItem(pc, getRootRelation(getProduct(refParents), refParents), fatherPreviousRelation);
			node.setrelationID(previousRelation.getRelationIdVal());
			return previousRelation;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}

	/**
	 * Reads the stored attribute values of an item, keyed by property id, with dates formatted in
	 * the PC date format. Each value is also recorded in the thread's assigned-property map under
	 * "<APID>_<propertyId>", which _isItemPropValueValid reads to skip values that have not
	 * changed.
	 */
	protected Map _getItemPropertyValues(ApItem item)
	{
		Map values = new HashMap();
		
		Map assignedpropmap = _getAssignedPropertyMap();
	
		if (item != null)
		{
			List properties = item.getItemAttributeList();
			
			if (properties != null && !properties.isEmpty())
			{
				Iterator p_itr = properties.iterator();
				
				while (p_itr.hasNext())
				{
					Apattribute attr = (Apattribute)p_itr.next();//get the apattribute
					
					PcItemProperty ip = attr.getItemProperty();
					String value = "";
					
					if (ip.isDateProperty())
					{
						Date dateValue = attr.getDateValue();
						// Only non-null dates are formatted; a null date goes through
						// Utils.strCast.
						value = dateValue == null ?Utils.strCast(dateValue) : IlSession.getSession().getSimpleDateFormat(PCInitializer.getPCDateFormat()).format(dateValue);
					}
					else
					{
						value = Utils.strCast(attr.getAtrVal());
					}
					
					values.put(ip.getPropertyIdVal(), value);
					assignedpropmap.put(item.getAPId() + "_" + ip.getPropertyIdVal(), value);
				}
			}	
		}
		return values;
	}
	
	/**
	 * Builds an order action used for checks. It takes the main item (read by date, or the one
	 * supplied) and resolves the business process for the action type, which must have milestone
	 * due dates. It then creates an order and an order action with fixed ids and the given dates,
	 * and attaches a new version of the main item, or points the supplied item's context at the
	 * order action. Each failure pushes message 164 or 3009 and returns null.
	 */
	public OmOrderAction _createFictitiousOA(String apId,ApItem apMainItem , ActionTypeTP.ActionType orderActionType, String iCustomerId, java.util.Date iRequiredDate)
	{
		try
		{
			ErrorCode status = null;
			ApItem mainItem = null;
			String businessName = null;
			java.util.Date currdate = DateTime.getDate();
			ApItem newVersionOfMainItem = null;
			//default the required date to now
			if (iRequiredDate == null)
			{
				iRequiredDate = currdate;
			}
			ErrorCodeHolder oStatusH = new ErrorCodeHolder();
			// retrieve the main item need to get incoming OA
			if (apMainItem==null){
				// With no main item given, the item valid on the required date is read, and it
				// must be a main item.
				mainItem = ApController.getItemByDate(apId,iRequiredDate , oStatusH);
				if (oStatusH.value != ErrorCode.successCN || mainItem == null || !mainItem.isMain()){
					IlSession.getSession().getMESSAGE_STACKVal().push(164 , new TypedList(String.class) , null , null , null , null , 0);
					return null;
				}
			}else{
				mainItem=apMainItem;
			}
			//if null , take the customer of the main item's owner
			if (iCustomerId == null){
				// The customer defaults to the customer reference that owns the main item.
				iCustomerId = ((ApCustomerReference )mainItem.getOwner()).getCustomerIdVal();
			}
			StringHolder oBusinessName = new StringHolder(businessName); 
			status = ApResolveService.getBusinessProcessNameByAction(mainItem , orderActionType , oBusinessName);
			businessName = oBusinessName.value;
			if (status != ErrorCode.successCN || businessName == null)
			{
				IlSession.getSession().getMESSAGE_STACKVal().push(164 , new TypedList(String.class) , null , null , null , null , 0);
				return null;
			}

			//get process milestones due dates without iRequiredDate
			ListSet msDueDates = new TypedListSet(OmOaMsDd.class);
			ListSetHolder msDueDatesH = new ListSetHolder(msDueDates); 
			// Milestones are looked up without a required date; an empty list aborts with message
			// 164.
			status = OmOrderAction.getMilestonesDueDateByBusinessProcessName(businessName , null , msDueDatesH);
			msDueDates = msDueDatesH.value;
			if (status != ErrorCode.successCN || msDueDates.isEmpty())
			{
				IlSession.getSession().getMESSAGE_STACKVal().push(164 , new TypedList(String.class) , null , null , null , null , 0);
				return null;
			}

			((OmOaMsDd )msDueDates.get(0)).getDueDateVal();

			//get id
			String newId="TestECareA";
			if (newId==null)
			{
				return null;
			}

			//get order id
			String newOrderId="TestECare";
			if (newOrderId == null)
			{
				return null;
			}

			// create order instance
			OmOrder order = (OmOrder )Factory.New(OmOrder.class.getName(),Utils.strCast( newOrderId));
			order.setOrderModeVal(DynOrderModeTP.DE);

			//create Order Action instance

			OmOrderAction orderAct = null;
			IlEntityHolder orderActH=new IlEntityHolder(orderAct);
			if (Factory.createEntity( OmOrderAction.class.getName(),Utils.strCast( newId), orderActH) != ErrorCode.successCN)
			{
				return null;
			}
			orderAct=(OmOrderAction )orderActH.value;
			orderAct.setorder(order);
			orderAct.setorderTypeName(orderActionType);
			orderAct.setOrderUnitIdVal(newId);
			String sRefNum = newId+"A(testing)";
			orderAct.setreferenceNumber(sRefNum);
			orderAct.setorderActionStatus(OrderActionStatusTP.IN);
			orderAct.setisActive(BooleanValTP._1);
			orderAct.setconfigOA(Ilconstant.regular);
			orderAct.setapplicationDate(currdate);
			orderAct.setdueDate(iRequiredDate);
			orderAct.setserviceRequiredDate(iRequiredDate);
			orderAct.setOA_MILESTONEs(EpiCollections.EMPTY_LISTSET);
			orderAct.setquantity(0);
			orderAct.setcustomerId(iCustomerId);
			ListSet versions = new TypedListSet(ApVersion.class);
			orderAct.setAP_VERSIONsForced(versions);
				
			//create actual item header
			
			if (apMainItem==null){
				// Without a supplied item, a new version of the main item is created for the order
				// action and its status decides the outcome; with a supplied item, status still
				// holds the earlier success.
				newVersionOfMainItem = (ApItem)mainItem.createNewVersion(orderAct, oStatusH);
				status = oStatusH.value;
			}else{
				newVersionOfMainItem = apMainItem;
				ApContext apCtx = ApContext.getContext(newVersionOfMainItem);
				apCtx.setorderAction(orderAct);
				
			}
			if (status != ErrorCode.successCN || newVersionOfMainItem == null)
			{
				IlSession.getSession().getMESSAGE_STACKVal().push(164 , new TypedList(String.class) , null , null , null , null , 0);
				return null;
			}
			orderAct.setAPITEM_REL(newVersionOfMainItem);
			return orderAct;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009 , e , true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}	
	}
		
	/**
	 * Creates a session and makes it current; any failure returns null.
	 */
	protected static IlSession createSession (){
		try {
			IlSession session = (IlSession)EpiSessionContext.create();
			session.setCurrentSession();
		 	return session;
		} catch (Exception e ) {
				return null;
			}
	}
	
	
	/**
	 * Unsets the current session only when one is set; errors are pushed as message 3009.
	 */
	protected static void unsetCurrentSession(){
		try {
			if(EpiSessionContext.isSessionSet()) {
				IlSession curSession = IlSession.getSession();
				curSession.unsetCurrentSession();
			}	
			} catch (Exception e ) {
			IlMessage msg = new IlMessage(3009 , e , true);
			IlSession.getSession().getMessageStack().push(msg);
			return;
		}
	}
	
	/**
	 * Packs the node and maps into a references input and delegates to the references service
	 * singleton.
	 */
	protected void _setRefLinks(Component node, ApItem apProduct, Map existingTrees, Map holdDomRef, Map holdSubRef, Map refParents)
	{
		ProductReferencesServices.ProductReferencesInput input = new ProductReferencesServices.ProductReferencesInput(node, null, null, refParents, existingTrees);
		input.setHoldDomRef(holdDomRef).setHoldSubRef(holdSubRef);
		ProductReferencesServices.getInstance().setRefLinks(input, apProduct);
	}
	
	/**
	 * asDominant decides whether holdReferences is passed as the dominant or the subordinate
	 * holder; the other one stays null.
	 */
	protected List _getRefLinks(Component node, boolean asDominant, ApItem item, Map existingTrees, Map holdReferences, Map refParents)
	{
		Map holdDomRef = asDominant ? holdReferences : null;
		Map holdSubRef = !asDominant ? holdReferences : null;
		
		ProductReferencesServices.ProductReferencesInput input = new ProductReferencesServices.ProductReferencesInput(node, null, null, refParents, existingTrees);
		input.setHoldDomRef(holdDomRef).setHoldSubRef(holdSubRef);
		return ProductReferencesServices.getInstance().getRefLinks(input, item);
	}
	
	protected ErrorCode _handleHoldRefrences
	(
			boolean retrieveAll, boolean asDominant, Component productNode, DynamicProduct root, 
			Map existingTrees, Map holdReference, Map refParents, Map anotherRefParents, String salesChannel, List flags
	)
	{
		return _handleHoldRefrences(retrieveAll, asDominant, productNode, root, existingTrees, holdReference, 
									refParents, anotherRefParents, salesChannel, flags, null);
	}
	
	/**
	 * Same dominant/subordinate choice as _getRefLinks; the remaining arguments are set on the
	 * input through its chained setters.
	 */
	protected ErrorCode _handleHoldRefrences
	(
			boolean retrieveAll, boolean asDominant, Component productNode, DynamicProduct root, 
			Map existingTrees, Map holdReference, Map refParents, Map anotherRefParents, String salesChannel, List flags,
			Date iRequiredDate
	)
	{
		Map holdDomRef = asDominant ? holdReference : null;
		Map holdSubRef = !asDominant ? holdReference : null;
		ProductReferencesServices.ProductReferencesInput input = new ProductReferencesServices.ProductReferencesInput(productNode, root, null, refParents, existingTrees);
		input.setHoldDomRef(holdDomRef).setHoldSubRef(holdSubRef).setAnotherRefParents(anotherRefParents)
			 .setSalesChannel(salesChannel).setFlags(flags).setRetrieveAll(retrieveAll).setRequiredDate(iRequiredDate);
		return ProductReferencesServices.getInstance().handleHoldRefrences(input);
	}
	
	protected void _addRefRelation(boolean asDominant, Component node, String refRelationID, String refRelationVerID, Component refComponent, Map refParents)
	{
		_addRefRelation(asDominant, node, refRelationID, refRelationVerID, refComponent, refParents, null);
	}
	
	/**
	 * Passes the reference relation id, its version and the required date to the references
	 * service.
	 */
	protected void _addRefRelation(boolean asDominant, Component node, String refRelationID, String refRelationVerID, Component refComponent, Map refParents, Date iRequiredDate)
	{
		ProductReferencesServices.ProductReferencesInput input = new ProductReferencesServices.ProductReferencesInput(node, refComponent, null, refParents, null);
		input.setRefRelationID(refRelationID).setRefRelationVerID(refRelationVerID).setRequiredDate(iRequiredDate);
		ProductReferencesServices.getInstance().addRefRelation(asDominant, input);
	}
	
	protected void _handleRelationRef(Component node, boolean asDominant, String refRelationID, String refRelationVerID, Map refParents, ProductRef pr)
	{
		ProductReferencesServices.ProductReferencesInput input = new ProductReferencesServices.ProductReferencesInput(node, null, null, refParents, null); 
		input.setRef(pr).setRefRelationID(refRelationID).setRefRelationVerID(refRelationVerID);
		ProductReferencesServices.getInstance().handleRelationRef(asDominant, input);
	}
	
	public Relation _getRefRelation(Component node, ProductRef pr, Map refParents)
	{
		return ProductReferencesServices.getInstance().getRefRelation(node, pr, refParents);
	}
	
	public boolean _getAsDominantRefRelation(Component node, ProductRef pr, Map refParents)
	{
		return ProductReferencesServices.getInstance().getAsDominantRefRelation(node, pr, refParents);
	}
	
	public void _moveRefRelToAnotherRefParents(Map refParents, Map anotherRefParents)
	{
		ProductReferencesServices.getInstance().moveRefRelToAnotherRefParents(refParents, anotherRefParents);
	}
	
	public String _createKeyRefRelation(Component node, ProductRef pr)
	{
		return ProductReferencesServices.getInstance().createKeyRefRelation(node,  pr);
	}
	
	protected ErrorCode _getDefaultUnassignedRelations(ApItem item, List iComponentTypes, List iRelationRoles, 
			  List iChargeEventsList, List iAssociationTypes, BooleanValTP.BooleanVal iCreateOptionalItems, boolean iForceCreateOptional,
			  ListSetHolder unassignedRelationsH, ListHolder unassignedQuantityListH, List iFoundAssociations, 
			  boolean iIsProvWithChanges, Relation rootRelation)
	{
		return _getDefaultUnassignedRelations(item, iComponentTypes, iRelationRoles, 
				 iChargeEventsList, iAssociationTypes, iCreateOptionalItems, iForceCreateOptional,
				 unassignedRelationsH, unassignedQuantityListH, iFoundAssociations, 
				 iIsProvWithChanges, rootRelation, null);
	}
	
	/**
	 * Defaults the null filters: component types to CO, association types to CN and SH, and roles
	 * to an empty list. It then asks the item for its default unassigned relations, filling the
	 * two holders. Both holders are required; a missing holder or a failing item call pushes
	 * message 381 and returns an error.
	 */
	protected ErrorCode _getDefaultUnassignedRelations(ApItem item, List iComponentTypes, List iRelationRoles, 
			  List iChargeEventsList, List iAssociationTypes, BooleanValTP.BooleanVal iCreateOptionalItems, boolean iForceCreateOptional,
			  ListSetHolder unassignedRelationsH, ListHolder unassignedQuantityListH, List iFoundAssociations, 
			  boolean iIsProvWithChanges, Relation rootRelation, Map tmpRefParents)
	{
		try
		{
			ErrorCode status = null;
			if ((unassignedRelationsH == null) || (unassignedQuantityListH == null))
			{
				IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));
				return ErrorCode.errorCN;
			}
			
			if(iComponentTypes == null)
			{
				iComponentTypes = new ArrayList();
				iComponentTypes.add(CatalogItemTypeTP.CO);
			}
			
			if(iAssociationTypes == null)
			{
				iAssociationTypes = new ArrayList();
				iAssociationTypes.add(AssociationTypeTP.CN);
				iAssociationTypes.add(AssociationTypeTP.SH);				
			}
			
			if(iRelationRoles == null)
			{
				iRelationRoles = new ArrayList();	
			}
			
			Relation rel = null;
			
			// The main item is reached through its product's relation to the main component, other
			// items through their own relation id; either lookup uses the version in tmpRefParents
			// when that map has one.
			if (item.isMain())
			{
				rel = getRelationByKey(item.getProductDefinition().getRelationToMainComponent().getRelationIdVal(), tmpRefParents);
			}
			else
			{		
				rel = getRelationByKey(item.getRelationIdVal(), tmpRefParents);
			}
			//outside an order action context, remember the current relation as the previous one
			if (item.getVersionStateVal() == APStateTP.AS && (tmpRefParents == null || tmpRefParents.get("omOA") == null))
			{
				item.setPreviousRelationForced(rel);
			}
			
			status = item.getDefaultUnassignedRelations(iComponentTypes, iRelationRoles, 
														 iChargeEventsList, iAssociationTypes, iCreateOptionalItems, 
														 iForceCreateOptional, unassignedRelationsH, unassignedQuantityListH,
														 iFoundAssociations, iIsProvWithChanges, rootRelation);
			if (status != ErrorCode.successCN)
			{
				IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));
				return status;
			}
			
			return ErrorCode.successCN;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009 , e , true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}					
	}

	public AdOnOfferDefinition _createAdOnOfferDefinition(String cId, int verId)
	{
		return _createAdOnOfferDefinition(cId, verId, null);
	}
	
	/**
	 * Returns null for a null or empty id or for the version -2147483647; the catalog item is
	 * created without relation data.
	 */
	public AdOnOfferDefinition _createAdOnOfferDefinition(String cId, int verId, Map refParents)
	{
		if (cId == null || cId.length() == 0 || verId == -2147483647)
		{
			return null;
		}
		
		AdOnOfferDefinition od = new AdOnOfferDefinition();
		od.setCatalogItem(_createCatalogItem(cId, verId, null, -2147483647, null, refParents));
		return od;
	}
	
	/**
	 * Lists the order actions valid for the item: without channel support by AP id in provide
	 * context, and with channel support only when a channel code is given. Codes and decodes come
	 * back as parallel lists and are paired by index into ValidActionsForStatus entries.
	 */
	public TypedList _createValidActionsForStatus(ApItem item, String channelCode)
	{
		TypedList result = new TypedList(ValidActionsForStatus.class);
		ListHolder oValidOrderActionsCodes = new ListHolder();
		ListHolder oValidOrderActionsDecodes = new ListHolder();
		
		if (!Ilinitializer.isWorkingWithChannel)
		{
			ApManager.getValidOAs(Collections.singletonList(item.getAPId()) , ProvideContextTP.PR ,oValidOrderActionsCodes , oValidOrderActionsDecodes );
		}
		else if (Ilinitializer.isWorkingWithChannel && channelCode != null)
		{
			ApManager.getValidOAsForChannel(item, channelCode, oValidOrderActionsCodes, oValidOrderActionsDecodes);
		}
		
		for (int i=0; i<oValidOrderActionsCodes.value.size(); i++)
		{
			String code = (String)oValidOrderActionsCodes.value.get(i);
			String decode = (String)oValidOrderActionsDecodes.value.get(i);
			ValidActionsForStatus currValAction = new ValidActionsForStatus();//create a new validActionsForStatus
			
			currValAction.setactionTypeCode(code);
			currValAction.setactionTypeName(decode);//the name is the decoded action
			
			result.add(currValAction);//add
		}
		
		return result;
	}
	
	
	public static String getActivityName()
	{
		return getInstance()._getActivityName();
	}
	
	/**
	 * Reads the activity name from the thread's general storage; it is null when none has been set
	 * since the storage was last cleared.
	 */
	protected String _getActivityName()
	{
		Map generalStorage = getGeneralStorage();
		String activityName = null;
		
		if (generalStorage.containsKey("ActivityName"))
		{
			activityName = (String)generalStorage.get("ActivityName");
		}
		return activityName;
	}
	
	public static void setActivityName(String newVal)
	{
		getInstance()._setActivityName(newVal);
	}
	
	/**
	 * A null or blank name is stored as "NegotiateProdGen", so later reads within the request see
	 * that default.
	 */
	protected void _setActivityName(String newVal)
	{
		Map generalStorage = getGeneralStorage();
		
		if (newVal == null || newVal.trim().length() <= 0)
		{
			newVal = "NegotiateProdGen";
		}
        
		// set current value to current activity name
		generalStorage.put("ActivityName", newVal);
	}
	
	/**
	 * Created lazily in the thread's general storage, so it lives only until that storage is
	 * cleared at the end of a request.
	 */
	protected Map _getAssignedPropertyMap()
	{
		Map generalStorage = getGeneralStorage();
		Map assignedPropMap = null;
		
		if (generalStorage.containsKey("AssignedPropMap"))
		{
			assignedPropMap = (Map)generalStorage.get("AssignedPropMap");
		}
		else
		{
			assignedPropMap = new HashMap();
			generalStorage.put("AssignedPropMap", assignedPropMap);
		}
		
		return assignedPropMap;
	}
	
	public static Map getDisplayViewMap()
	{
		return getInstance()._getDisplayViewMap();
	}
	
	protected Map _getDisplayViewMap()
	{
		return displayViewMap;
	}
	
	/**
	 * Reads the cache using the object itself as the key. A missing action type reads as "A" and a
	 * missing activity as "AL"; for example, a null type with activity "NegotiateProdGen" looks up
	 * "A__NegotiateProdGen". Returns null when nothing is cached.
	 */
	protected DisplayView _getDisplayView(Object o, String contextOAType, String activityName)
	{
		Map dvMap = _getDisplayViewMap();
		DisplayView dv = null;
		
		if (dvMap.containsKey(o))
		{
			Map specificDV = (Map)dvMap.get(o);
			
			if (contextOAType == null)
			{
				contextOAType = "A";
			}
			
			if (activityName == null)
			{
				activityName = "AL";
			}
			
			String key = contextOAType + "__" + activityName;
			
			if (specificDV.containsKey(key))
			{
				dv = (DisplayView)specificDV.get(key);
				return dv;
			}
		}
		return dv;
	}
	
	/**
	 * The outer key here is the string concatenation of the object and the relation id, so views
	 * are cached per catalog object and relation, separately from the two-argument form.
	 */
	protected DisplayView _getDisplayView(Object o, String contextOAType, String activityName, String relationId)
	{
		Map dvMap = _getDisplayViewMap();
		DisplayView dv = null;
		
		if (dvMap.containsKey(o + relationId))
		{
			Map specificDV = (Map)dvMap.get(o + relationId);
			
			if (contextOAType == null)
			{
				contextOAType = "A";
			}
			
			if (activityName == null)
			{
				activityName = "AL";
			}
			
			String key = contextOAType + "__" + activityName;
			
			if (specificDV.containsKey(key))
			{
				dv = (DisplayView)specificDV.get(key);
				return dv;
			}
		}
		return dv;
	}

	
	/**
	 * Writes into the shared cache. putIfAbsent followed by get makes concurrent writers for the
	 * same object use one inner map, and a later put for the same key replaces the view.
	 */
	protected void _setDisplayView(DisplayView dv, Object o, String contextOAType, String activityName)
	{
		ConcurrentHashMap dvMap = (ConcurrentHashMap)_getDisplayViewMap();
		Map specificDV = null;
		
		if (contextOAType == null)
		{
			contextOAType = "A";
		}
		
		if (activityName == null)
		{
			activityName = "AL";
		}
		
		String key = contextOAType + "__" + activityName;
		
		specificDV = (Map) dvMap.get(o);
		
		if (specificDV == null)
		{
			dvMap.putIfAbsent(o, new ConcurrentHashMap());
			specificDV = (Map)dvMap.get(o);
		}
		
		specificDV.put(key, dv);
	}

	/**
	 * Same as the previous method, but with the object-plus-relation string as the outer key.
	 */
	protected void _setDisplayView(DisplayView dv, Object o, String contextOAType, String activityName, String relationId)
	{
		ConcurrentHashMap dvMap = (ConcurrentHashMap)_getDisplayViewMap();
		Map specificDV = null;
		
		if (contextOAType == null)
		{
			contextOAType = "A";
		}
		
		if (activityName == null)
		{
			activityName = "AL";
		}
		
		String key = contextOAType + "__" + activityName;
		
		specificDV = (Map) dvMap.get(o + relationId);
		
		if (specificDV == null)
		{
			dvMap.putIfAbsent(o + relationId, new ConcurrentHashMap());
			specificDV = (Map)dvMap.get(o + relationId);
		}
		
		specificDV.put(key, dv);
	}

	/**
	 * Maps true to "Y" and false to "N", the codes then looked up in the redo and amend mode
	 * domains.
	 */
	public static String booleanToADdomain(boolean iBoolVal)
	{
		return iBoolVal ? "Y":"N";
	}	

    /**
     * Starts from the default redo, amend and order modes. When the session's activity has an
     * order action, the redo mode follows the activity, the amend mode is "Y" when the order
     * action's parent relation is AM, and the order mode follows the order.
     */
    public static DisplayPropertiesParams createSpecificDisplayPropertiesParams(
                                                                    ActionTypeTP.ActionType actionType, String activityName){
        //INITIAL VALUES FOR A MODE FIELDS
        AbsADRedoModeTP.AbsADRedoMode redoMode    = AbsADRedoModeTP.A;
        AbsADAmendModeTP.AbsADAmendMode amendMode = AbsADAmendModeTP.A;
        DynADOrderModeTP.DynADOrderMode orderMode = DynADOrderModeTP.AL;

        NegotiableActivity activity =  (NegotiableActivity)IlSession.getSession().getActivityVal();
        if(activity != null && activity.getorderActionRef() != null){
            redoMode    = (AbsADRedoModeTP.AbsADRedoMode)AbsADRedoModeTP.def.findByCode
                                (booleanToADdomain(activity.isInRedoMode()));
            OmOrderAction oa = activity.getorderActionRef();
            amendMode = (AbsADAmendModeTP.AbsADAmendMode)AbsADAmendModeTP.def.findByCode(
                                booleanToADdomain(oa.getParentRelationVal() == OrderActionParentRelationTP.AM));

            OmOrder order = oa.getorder();
            orderMode = (DynADOrderModeTP.DynADOrderMode)DynADOrderModeTP.def.findByCode(order.getOrderModeVal().getCode());
        }
        return DisplayPropertiesParams.createDispPropParams
        	(actionType, redoMode, amendMode, orderMode, activityName);
    }

    /** this piece of code is very similar to ProductConfigurationServices.getOrCreatePropertyDefinitionDisplayView
		However it is not a superset of it. So while the code will look similar, a change in one of the methods
		should be examined in the other.
	**/
	protected PropertyDefinitionDisplayView getOrCreateBasicPropertyDefinitionDisplayView(
					PcItemProperty o, String relationId, int relVersionId	, String contextOAType)
	{
		// The basic view is cached without an activity name, so its key ends in "__AL", separate
		// from activity-specific views.
		PropertyDefinitionDisplayView dv = null;
		dv = (PropertyDefinitionDisplayView)_getDisplayView(o, contextOAType, (String)null, relationId);
		if (dv != null)
			return dv;
		return _createPropertyDefinitionDisplayView(o, relationId, relVersionId, contextOAType, null);
	}

	/**
	 * Looks up the view cached for the current activity name and builds one when none is cached;
	 * exceptions push message 3009 and yield null.
	 */
	public PropertyDefinitionDisplayView getOrCreatePropertyDefinitionDisplayView(
					PcItemProperty o, String relationId, int relVersionId	, String contextOAType)
	{
		try {
			String activityName = getActivityName();
			PropertyDefinitionDisplayView dv = null;
			dv = (PropertyDefinitionDisplayView)_getDisplayView(o, contextOAType, activityName, relationId);
			if (dv != null)
				return dv;
			return _createPropertyDefinitionDisplayView(o, relationId, relVersionId, contextOAType, activityName);
		}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}

	}

	/**
	 * Reads or builds the basic view for the property and relation, then compares the display
	 * fields one by one, with strings compared null-safe. Returns true when any field differs.
	 */
	protected boolean isPropertyDefinitionDisplayViewChanged(
				PropertyDefinitionDisplayView dvForCheck, PcItemProperty o, Relation rel, ActionTypeTP.ActionType actionType
				){
// at this point, display view exists in DB for this property.
// need to check if basic display view was changed since.
// first - create a new "current" display view and check for changes.
	PropertyDefinitionDisplayView basicDV = null;
	basicDV = getOrCreateBasicPropertyDefinitionDisplayView(o, rel.getRelationIdVal(),rel.getVersionIdVal(), actionType.getCode());
	if (basicDV.getdisplayOrderAsInt() == dvForCheck.getdisplayOrderAsInt() &&
	    basicDV.getnumberOfLinesAsInt() == dvForCheck.getnumberOfLinesAsInt() &&
	    basicDV.getbuttonAsBoolean() == dvForCheck.getbuttonAsBoolean() &&
	    basicDV.getenabled().equals(dvForCheck.getenabled()) &&
	    basicDV.geteventChangeAsBoolean() == dvForCheck.geteventChangeAsBoolean() &&
	    basicDV.getmandatory().equals(dvForCheck.getmandatory()) &&
	    basicDV.getshowHelpTextAsBoolean()  == dvForCheck.getshowHelpTextAsBoolean() &&
	    basicDV.getvisible().equals(dvForCheck.getvisible()) &&
	    // strings..
	    areStringsEqual(basicDV.getbuttonCaption(), dvForCheck.getbuttonCaption()) &&
	    areStringsEqual(basicDV.getbuttonFunction(),dvForCheck.getbuttonFunction()) &&
	    areStringsEqual(basicDV.geteditType(),dvForCheck.geteditType()) &&
	    areStringsEqual(basicDV.getfunctionActionType(),dvForCheck.getfunctionActionType()) &&
	    areStringsEqual(basicDV.getfunctionParameters(),dvForCheck.getfunctionParameters()) &&
	    areStringsEqual(basicDV.getmask(),dvForCheck.getmask())
	 )
	{
		return false;
	}
	else return true;
	}

    /**
     * Two nulls count as equal; a null against a value does not.
     */
    private static boolean areStringsEqual(String str1, String str2){
    	if (str1 == null && str2 == null)
    		return true;
    	if (str1 == null || str2 == null)
    		return false;
    	return str1.equals(str2);
	}

    /**
     * Maps the item's internal address to the interface address, including a connection user built
     * from the item's contact title and names; returns null when the item has no address.
     */
    public Address _createAddress(ApItem product){

        mellano.oms.osmediation.Address internalAddress = product.getAddress();

        if(internalAddress == null)
            return null;

        mellano.oms.omsinterface.Address address =
            new mellano.oms.omsinterface.Address();
        address.setID(internalAddress.getAddressIdVal());

        address.setstate(internalAddress.getAddressState());

        address.setdistrict(internalAddress.getDistrictVal());
        address.setmunicipality(internalAddress.getMunicipalityVal());
        address.setpostCode(internalAddress.getPostCodeVal());
        address.setstreetName(internalAddress.getStreetVal());
        address.setstreetNumber(internalAddress.getStreetNumberVal());
        address.setname(internalAddress.getNameVal());
        address.setpostOfficeBox(internalAddress.getPostOfficeBoxVal());

        address.setblacklistIndicator(InterfaceFilter.BooleanToFlag(
                                                  internalAddress.getBlackListIndVal()));
        address.setinvalidIndicator(InterfaceFilter.BooleanToFlag(
                                                internalAddress.getInvalidAddressIndVal()));

		ConnectionUser connectionUser = new ConnectionUser();
		TitleTP.Title title = product.getConnectTitleVal();
		if (title != null) {
			connectionUser.settitle(title.getCode());
		}
		connectionUser.setfirstName(product.getConnectFirstNameVal());
		connectionUser.setlastName(product.getConnectLastNameVal());
		address.setConnectionUser(connectionUser);

        return address;
    }

    /**
     * Looks the location up by the item's location id; returns null when it is not found.
     */
    public Location _createLocation(ApItem product) {
        mellano.oms.osmediation.Location internalLocation =
                mellano.oms.osmediation.Location.getLocationById(product.getLocationIdVal());

            if(internalLocation == null){
                return null;
            }

            Location location = new mellano.oms.omsinterface.Location();
            location.setID(internalLocation.getLocationIdVal());
            location.setblock (internalLocation.getBlockVal());
            location.setfloor (internalLocation.getFloorVal());
            location.setunit  (internalLocation.getUnitVal());

            return location;
    }

    /**
     * Looks up a catalog item at the maximum version recorded by Queryagent, using
     * -Integer.MAX_VALUE as the version when none is recorded. A null id pushes message 1070 and
     * returns null; exceptions push 3009 and return null.
     */
    public static PcCatalogItem getCatalogItemByKey(String iCId)
    {
        try{
            int dBmaxVersionId = -1*Integer.MAX_VALUE;
            PcCatalogItem tmpCatalogItem = null;
            if(iCId != null){

                Integer maxVer = Queryagent.getCatalogItemMaxVersion(iCId);
                if (maxVer != null)
                    dBmaxVersionId = maxVer;
                tmpCatalogItem =PcCatalogItem.getCatalogItemByCidAndVersion(iCId, dBmaxVersionId);
                if(tmpCatalogItem != null)
                {
                		// a new catalog item - we need to write the version down
							if (maxVer == null)
                			Queryagent.putCatalogItemMaxVersion(iCId, maxVer);
                }
            } //iCId != null
            else {
                IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(1070));
            }

            return tmpCatalogItem;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    protected List _getProperties(String cid, int versionId) {
        return _getProperties(cid, versionId, null);
    }

	/**
	 * A version of -1 means "by key": the lookup then goes through getCatalogItemByKey with
	 * refParents and so honours an order action's PC version. Returns null for a null id or an
	 * item that is not found.
	 */
	protected List _getProperties(String cid, int versionId, Map refParents) {
        List properties = null;
        if(cid != null) {
            PcCatalogItem catalogItem = null;
            if(versionId != -1) {

	            catalogItem = PcCatalogItem.getCatalogItemByCidAndVersion(cid,versionId);
            }
            else
            {
            	catalogItem = getCatalogItemByKey(cid, refParents);
            }
            if(catalogItem != null){
                properties = catalogItem.getAllItemPropertys();
            }
        }
        return properties;
    }

    /**
     * Builds the interface price plans of a component: first one for each stored plan of the
     * assigned item, then one for each remaining price-plan relation available to the component in
     * the offer scope. Exceptions push message 3009 and return null.
     */
    public List _createPricePlans(Component comp,Date iRequiredDate, Map refParents, String offerId){
        try{
        	List pricePlans = new TypedList(mellano.oms.omsinterface.PricePlan.class);
        	List apPricePlans = new TypedListSet(mellano.oms.apbiz.ApPricePlan.class);
            ApItem item = null;
            Relation prvRelation = null;
            Relation rootRelation = null;
            OmOrderAction omOA = null;
            HashMap<String, ApPricePlan> relevantCeasedPPsByCID = new HashMap<String, ApPricePlan>();
            // Only assigned components have stored plans. The item is read through the order
            // action when refParents has "omOA", and otherwise at the required date (today when
            // none). Its ceased plans that are still writable are indexed by catalog id.
            if(comp.getassignedAsInt() == 1) {
                    ErrorCodeHolder oStatusH = new ErrorCodeHolder();

                  omOA = (OmOrderAction)refParents.get("omOA");
                  if(omOA != null) {
                      item =ApController.getItemByOA(comp.getAPID(),omOA,oStatusH);
                  } else {
                      if(iRequiredDate == null)
                          iRequiredDate = DateTime.getDate();
                      item = ApController.getItemByDate(comp.getAPID(),iRequiredDate,oStatusH);
                  }

            	if (oStatusH.value != ErrorCode.successCN || item == null) {
                		return null;
                }

            	 apPricePlans = item.getPricePlans();
            	 ListSet ceasedPricePlans = item.getPricePlans(APStatusTP.CE);
            	 Iterator it = ceasedPricePlans.iterator();
            	 while (it.hasNext()) {
            	 	ApPricePlan apPP   = (ApPricePlan)it.next();
            	 	if (apPP.isWritable()) {
                         relevantCeasedPPsByCID.put(apPP.getCatalogItemIdVal(),apPP);
                	}
            	 }
            }

            // The price-plan relations available to this component in the offer scope; each stored
            // plan consumes its matching relation so that it is not offered again below.
            List relationsList = getRelevantRelationsForComponent(comp,null,CatalogItemTypeTP.PP, Collections.EMPTY_LIST, refParents,offerId);

            prvRelation = getRelationByKey(comp.getRelationDefinition().getrelationId(), refParents);
            rootRelation = getRootRelation(getProduct(refParents));

            Iterator _itr_p=apPricePlans.iterator(); while (_itr_p.hasNext()) {
                ApPricePlan p= (ApPricePlan)_itr_p.next();
                Relation apRelation = Relation.getRelationByRidAndVid(p.getRelationIdVal(), p.getPcRelationVerVal());
                Relation apSuitableRelation = item.getSuitableRelationByTypes(apRelation,null,catalogItemTypePP,associationTypeCN,true,rootRelation,prvRelation);

                int relationVersionId;

                // When a stored plan matches an available relation, that relation's version is
                // used; otherwise the version of the plan's own relation.
                if (Uti.memInList(apSuitableRelation,relationsList)) {
                    relationsList.remove(apSuitableRelation);
                    relationVersionId = apSuitableRelation.getVersionIdVal();
                } else {
                    relationVersionId = apRelation.getVersionIdVal();
                }
                mellano.oms.omsinterface.PricePlan pp = _createPricePlan(p.getCatalogItemIdVal(), p.getCatalogItem().getVersionIdVal(),p.getAPId(),
	                														  p.getRelationIdVal(), relationVersionId, refParents, iRequiredDate);
                pricePlans.add(pp);
            }

            // The remaining relations become new, unassigned price plans; one whose catalog id
            // matches a writable ceased plan is marked RMR and given that plan's AP id and status.
            Iterator iter=relationsList.iterator();
            while (iter.hasNext()) {
                Relation rel= (Relation) iter.next();
                mellano.oms.omsinterface.PricePlan pp = _createPricePlan(rel.getchildId(),rel.getCHILDVal().getVersionIdVal(),null,
	                														  rel.getRelationIdVal(), rel.getVersionIdVal(), refParents, iRequiredDate);
        	 	ApPricePlan apPP   = relevantCeasedPPsByCID.get(rel.getchildId());
        	 	if (apPP != null) {
                	pp.setaction(ItemActionTP.RMR.getCode());
                	pp.setapID(apPP.getAPId());
                	pp.setstatus(apPP.getStatus());
        	 	}

                pricePlans.add(pp);
            }
            return pricePlans;
        }catch(Exception e){
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * Uses the component's add-on offer, if any, as the offer scope.
     */
    public List _createPricePlans(Component comp,Date iRequiredDate, Map refParents){
		String offerId = null;
		if (comp.getAdOnOfferDefinition() != null )
			offerId = comp.getAdOnOfferDefinition().getCatalogItem().getcatalogID();
		return _createPricePlans(comp, iRequiredDate, refParents, offerId);
    }

    /**
     * Converts each assigned payer, leaving out those whose conversion returns null; exceptions
     * push 3009 and return null.
     */
    public List _createPayers(ApItem item){
        try{
            List payers = new TypedList(mellano.oms.omsinterface.Payer.class);
            List apPayers = item.getAssignedPayers();
            List previouslyAssignedPayers = item.getPreviouslyAssignedPayers();
            Iterator iter = apPayers.iterator();
            while(iter.hasNext()){
                ApPayerReference apPayer = (ApPayerReference)iter.next();
                Payer payer  = _createPayer(apPayer,previouslyAssignedPayers);
                if(payer != null){
                    payers.add(payer);
                }
            }
            return payers;
        }catch(Exception e){
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * Sets previousExternalID only when the previously assigned payer for the same purpose, or the
     * MN fallback, had another BAN. For example, current "B2" and previous "B1" give "B1"; equal
     * BANs give null.
     */
    public Payer _createPayer(ApPayerReference apPayer, List previouslyAssignedPayers){
        try{
            Payer payer = new Payer();
            payer.setexternalID(apPayer.getBanVal());
            payer.setinvalidIndicator(apPayer.getInvalidIndicatorVal()?"1":"0");
            payer.setdescription(apPayer.getNameVal());
            payer.setpayingPurpose(_custToString(apPayer.getpayingPurposeVal()));
            ApPayerReference prevApPayer = findPayer(previouslyAssignedPayers,apPayer.getpayingPurposeVal());
            if(prevApPayer != null){
                  if(!prevApPayer.getBanVal().equals(apPayer.getBanVal())){
                      payer.setpreviousExternalID(prevApPayer.getBanVal());
                  }else{
                      payer.setpreviousExternalID(null);
                  }

            }
            return payer;
        }catch(Exception e){
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

/**
 * The new value defaults to the billing parameter's own value.
 */
public Attribute _createAttribute(BillingParameter billingParam, String previousValue) {
	return _createAttribute(billingParam, previousValue, billingParam.getvalueVal());
}
/**
 * A null parameter gives an empty Attribute; the index in group is set only when it is not
 * unknown.
 */
public Attribute _createAttribute(BillingParameter billingParam, String previousValue, String newValue) {
        try{
            Attribute attr = new Attribute();
            if (billingParam != null) {
                attr.setcatalogID(billingParam.getidVal());
                attr.setlevel(_custToString(billingParam.getLevelVal()));
                attr.setname(billingParam.getnameVal());
                attr.setpositionAsInt(billingParam.getpositionVal());
                attr.setpreviousValue(previousValue);
                attr.setvalue(newValue);
                if (!Uti.unknown(billingParam.getindexInGroupVal()))
	                attr.setindexInGroupAsInt(billingParam.getindexInGroupVal());
            }
            return attr;
        }catch(Exception e){
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

	/**
	 * Edit type names, where a name's array position is the numeric edit type used for the "PCE"
	 * editor: "TextBox" is 0 and "DateOnly" is 7.
	 */
	private static String[] editTypes = {"TextBox", "DropDown", "ListBox", "CheckBox", "MultiLineTextBox", "Calendar", "RadioButton", "DateOnly"};
	/**
	 * Positions in the three-element lists that updateRepositoryMap stores: the repository
	 * component, the mandatory count and the updated flag.
	 */
	private static final int REPOSITORY_COMP = 0;
	private static final int MANDATORY_COUNT = 1;
	private static final int IS_UPDATED = 2;

	/**
	 * Returns the position of str in editTypes, or -1 when it is absent; str must not be null.
	 */
	private static int getEditTypeInt(String str)
	{
		for (int i=0; i<editTypes.length; i++)
		{
			if (str.equals(editTypes[i]))
				return i;
		}
		return -1;  //not found
	}

	/**
	 * Parses the common fields first, then the property-specific ones. For the "PCE" editor, the
	 * style is "Bold" when the Bold property is "True" in any case, and the edit type is looked up
	 * by name. Otherwise the style is taken as it is, the edit type is parsed as a number and the
	 * button caption is localized.
	 */
	public void _parsePropertyXML(String xmlInfo, PropertyDefinitionDisplayView dv)
	{
		_parseXML(xmlInfo, dv);

		dv.setbutton(getPropertyValueFromXml(xmlInfo, "Button").toLowerCase());
		dv.setbuttonFunction(getPropertyValueFromXml(xmlInfo, "function"));
		dv.seteventChange(getPropertyValueFromXml(xmlInfo, "EventChange").toLowerCase());
		dv.setfunctionActionType(getPropertyValueFromXml(xmlInfo, "actionType"));
		dv.setfunctionParameters(getPropertyValueFromXml(xmlInfo, "Parameters"));
		dv.setnumberOfLines(getPropertyValueFromXml(xmlInfo, "NumberOfLines"));
		dv.setshowHelpText(getPropertyValueFromXml(xmlInfo, "ShowHelpText").toLowerCase());

		int editTypeInt;
		String editTypeStr = getPropertyValueFromXml(xmlInfo, "EditType");
		if (PCInitializer.getProductCatalogEditor().equals("PCE"))
		{
			dv.setstyle(getPropertyValueFromXml(xmlInfo, "Bold").equalsIgnoreCase("True")?"Bold":null);
			editTypeInt = getEditTypeInt(editTypeStr);
			dv.setbuttonCaption(getPropertyValueFromXml(xmlInfo, "ButtonCaption"));
		}
		else
		{
			dv.setstyle(getPropertyValueFromXml(xmlInfo, "Style"));
			editTypeInt = Integer.valueOf(editTypeStr).intValue();
			dv.setbuttonCaption(getLocalizedPropertyValueFromXml(xmlInfo, "ButtonCaption"));
		}
		dv.seteditTypeAsInt(editTypeInt);
	}


	// this is a generic parser for presentation xml - it should contain only values that are common to
	//every type of the display view
	public void _parseXML(String xmlInfo, DisplayView dv) {
		// Mandatory defaults to "False" when absent. An exception is printed, and fields already
		// set are kept.
		try {

			dv.setenabled(getPropertyValueFromXml(xmlInfo, "Enabled"));
			dv.setvisible(getPropertyValueFromXml(xmlInfo, "Visible"));
			dv.setmask(getPropertyValueFromXml(xmlInfo, "Mask"));
			String mandatoryStr  = getPropertyValueFromXml(xmlInfo, "Mandatory");
			dv.setmandatory(mandatoryStr != null? mandatoryStr:"False");
			dv.setdisplayOrder(getPropertyValueFromXml(xmlInfo, "DisplayOrder"));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}



	/**
	 * A plain text search, not XML parsing. It finds the first `<Property Name="X" Value="` (or
	 * `DisplayOrder="` for the display order) and returns the text up to the next double quote.
	 * For `<Property Name="Mask" Value="99"/>` and the name Mask the result is "99"; the result is
	 * null when the pattern is absent.
	 */
	private String getPropertyValueFromXml(String xmlInfo, String propertyName)
	{
		String value = null;
		String pattern = null;
		if (xmlInfo != null)
		{
			if ("DisplayOrder".equals(propertyName))
			{
				pattern = "DisplayOrder=\"";
			}
			else
			{
				pattern = "<Property Name=\"" + propertyName + "\" Value=\"";
			}
			int idx = xmlInfo.indexOf(pattern);
			if (idx > -1) {
				String afterPattern = xmlInfo.substring(idx + pattern.length());
				return afterPattern.substring(0, afterPattern.indexOf("\""));
			}
		}
		return value;
	}

	/**
	 * Takes the value from a Locale entry inside the named property's section, preferring the full
	 * session locale over its language alone; returns null when neither entry lies before the next
	 * property.
	 */
	private String getLocalizedPropertyValueFromXml(String xmlInfo, String propertyName)
	{
		//search for "<Property Name=\"" + propertyName
		//if not found - return null
		//then in that section find <Locale Name = "LL_CT" - where LL_CT is current local
		//if you do not find the locale - try just <Locale Name = "LL"
		// if you found return <Locale Name="LL_CT" Value="
		// if found just locale name - return next value
		// if did not find it at all - return null.
		int idx = -1;
		if (xmlInfo != null)
		{
			idx = xmlInfo.indexOf ("<Property Name=\"" + propertyName);
			if (idx > -1)
			{
				int idxNextProp = xmlInfo.indexOf("<Property Name=\"",idx + 1);
				String localePatternStart = "Locale Name=\"" + IlSession.getSession().getLocale().toString() + "\" Value=\"";
				int localeIdx = xmlInfo.indexOf(localePatternStart, idx);
				if (localeIdx < 0) {
				String lang = IlSession.getSession().getLocale().getLanguage();
				localePatternStart = "Locale Name=\"" + lang + "\" Value=\"";
				localeIdx = xmlInfo.indexOf(localePatternStart, idx);

				}
				if (localeIdx > -1 && (idxNextProp < 0 || localeIdx < idxNextProp)) //check that the locale is indeed in this section
				{//locate value
					localeIdx += localePatternStart.length();
					int endIdx = xmlInfo.indexOf("\"", localeIdx);
					return xmlInfo.substring(localeIdx, endIdx);
				}
			}
		}
		return null;
	}

    public static ActionTypeTP.ActionType getProductActionType(Map refParents) {
    	ProductConfigurationServices pcSrv = getInstance();
        return pcSrv._getProductActionType(refParents);
    }

	// returns the oaType from refParents object
	protected ActionTypeTP.ActionType _getProductActionType(Map refParents) {
		if(refParents == null)
			return null;
        return (ActionTypeTP.ActionType)refParents.get("oaType");
    }

/**
 * Contains methods for product configuration.
 */

	protected ErrorCode _getCorrectedDynamicProduct(boolean retrieveAll, boolean collectAllMessages, DynamicProduct eCareNode, String iCustomerId, Date iRequiredDate, Map eCareRefParents,
			ProductResult result, String salesChannel, Map existingTrees, List flags) {

		// Packs the arguments into a base input and lets the tuning service correct the product,
		// returning its error code.
		ProductConfigurationBaseInput input = new ProductConfigurationBaseInput(eCareNode, null, result, eCareRefParents, existingTrees);
		input.setSalesChannel(salesChannel).setFlags(flags).setRetrieveAll(retrieveAll).setCollectAllMessages(collectAllMessages).setCustomerId(iCustomerId).setRequiredDate(iRequiredDate);

		return ProductTuningServices.getInstance().getCorrectedDynamicProduct(input);

	}

	/**
	 * Delegates recursive node correction of the given node pair to the tuning service.
	 */
	protected ErrorCode _correctProductNodeRecursively(Component eCareNode, Component omsNode, boolean retrieveAll, boolean collectAllMessages, ProductResult result, Map eCareRefParents,
			Map existingTrees, List flags) {

		ProductConfigurationBaseInput input = new ProductConfigurationBaseInput(eCareNode, omsNode, result, eCareRefParents, existingTrees);
		input.setFlags(flags).setRetrieveAll(retrieveAll).setCollectAllMessages(collectAllMessages);

		return ProductTuningServices.getInstance().correctProductNodeRecursively(input);
	}

	protected int _countSelectedQuantity(Map existingNodes, String relationID) {
		return ProductTuningServices.getInstance().countSelectedQuantity(existingNodes, relationID);
	}

	protected ErrorCode _checkProductRefs(Component eCareNode, Component omsNode, ProductResult result, Map eCareRefParents, Map existingTrees) throws ProcessingException {
		ProductReferencesServices.ProductReferencesInput input = new ProductReferencesServices.ProductReferencesInput(eCareNode, omsNode, result, eCareRefParents, existingTrees);
		return ProductReferencesServices.getInstance().checkProductRefs(input);

	}

	protected ErrorCode _checkNodePricePlans(Component eCareNode, Component omsNode, ProductResult result, List flags) {
		return ProductTuningServices.getInstance().checkNodePricePlans(eCareNode, omsNode, result, flags);
	}

	protected ErrorCode _checkNodeItemProps(Component eCareNode, Component omsNode, ProductResult result, List flags, boolean collectAllMessages) {
		return ProductTuningServices.getInstance().checkNodeItemProps(eCareNode, omsNode, result, flags, collectAllMessages);
	}

	/**
	 * Adds an "invalid attribute value" message for the given property and
	 * component to the result.
	 */
	public void addPCSInvalidAttrValueMsg(ItemProperty prop, Component node, ProductResult result) {

		List msgParams = new ArrayList();
		PropertyDefinition def = prop.getPropertyDefinition();

		if (prop.getpropertyName() != null) {
			msgParams.add(prop.getpropertyName());
		} else {
			msgParams.add("");
		}

		msgParams.add(def.getpropertyID());
		msgParams.add("Component");

		// The component is named by the first non-empty of: catalog name, "ExternalID <id>", "APID
		// <id>", or "catalogID <id>" as the last resort.
		if (node.getCatalogItem().getname() != null && !"".equals(node.getCatalogItem().getname())) {
			msgParams.add(node.getCatalogItem().getname());
		} else if (node.getexternalID() != null && !"".equals(node.getexternalID())) {
			msgParams.add("ExternalID " + node.getexternalID());
		} else if (node.getAPID() != null && !"".equals(node.getAPID())) {
			msgParams.add("APID " + node.getAPID());
		} else {
			// catalog ID
			msgParams.add("catalogID " + node.getCatalogItem().getcatalogID());
		}

		// Message 3215 with error severity is pushed onto the session stack in any case, but it is
		// added to result only when a result is given.
		if (result != null) {
			result.getRuleMessage().add(_createNewRuleMessage(3215, msgParams, ErrorCode.errorCN));
		}

	}

	protected ErrorCode _checkNewNodeItemPropsRecursively(Component newNode, ProductResult result) {

		return ProductTuningServices.getInstance().checkNewNodeItemPropsRecursively(newNode, result);

	}

	/**
	 * Values of assigned components that equal the stored value in the assigned-property map pass
	 * without checks, and a null value passes. Discrete domains (DI) need a valid value whose code
	 * equals the value. Range domains (RA) need the number to lie inclusively within one range, so
	 * 10 against min 1 and max 10 passes. Generic domains (GE) accept anything, and any other
	 * domain type fails.
	 */
	public boolean _isItemPropValueValid(ItemProperty prop, Component node) {

		if (node != null && (node.getassignedAsInt() == 1) && (node.getAPID() != null)) {
			String props_key = node.getAPID() + "_" + prop.getpropertyID();
			String value = (String) _getAssignedPropertyMap().get(props_key);
			if (value != null && value.equals(prop.getvalue())) {
				return true; // property has not changed, validation is not
								// needed
			}
		}

		PropertyDefinition def = prop.getPropertyDefinition();

		String selectedValue = prop.getvalue();

		if (selectedValue == null) {
			return true; // mandatory checks are left to the callers
		}

		boolean found = false;
		Domain domain = def.getDomain();
		if (domain.getdomainTypeCode().equals(DomainTypeTP.DI.getCode())) {
			Iterator itr = domain.getValidValue().iterator();
			while (itr.hasNext()) {
				ValidValue vv = (ValidValue) itr.next();
				if (vv.getcode().equals(selectedValue)) {
					found = true;
					break;
				}
			}
		} else if (domain.getdomainTypeCode().equals(DomainTypeTP.RA.getCode())) {
			Iterator itr = domain.getValidValue().iterator();
			while (itr.hasNext()) {
				ValidValue vv = (ValidValue) itr.next();
				double min = vv.getminAsDouble();
				double max = vv.getmaxAsDouble();
				double value = Double.parseDouble(selectedValue);
				if (value >= min && value <= max) {
					found = true;
					break;
				}
			}
		} else if (domain.getdomainTypeCode().equals(DomainTypeTP.GE.getCode())) {
			// generic domain: any value is accepted
			found = true;
		}

		return found;
	}

	/**
	 * Checks children first, skipping repository nodes, and stops at the first failing child
	 * unless collectAllMessages is set. A mandatory property whose value is null, "" or "unknown"
	 * takes its default when there is one; otherwise, with failOnMandatoryPropMissingValue, a
	 * missing-value message is added, except when only pre-acceptance properties are checked and
	 * this one is not one of them. Every mandatory property that was not skipped is then checked
	 * for a valid value. Returns the most severe severity among all messages in result, including
	 * earlier ones.
	 */
	protected ErrorCode _checkForMissingMandatoryPropValuesRecursively(Component node, ProductResult result, List flags, boolean collectAllMessages) {
		ErrorCode err;
		List comps = (List) node.getComponent();
		if (comps != null && !comps.isEmpty()) {
			Iterator itr_comp = comps.iterator();

			while (itr_comp.hasNext()) {
				Component c = (Component) itr_comp.next();
				if (!_isRepositoryElement(c)) {
					err = _checkForMissingMandatoryPropValuesRecursively(c, result, flags, collectAllMessages);
					if (err != ErrorCode.successCN && !collectAllMessages) {
						return err;
					}
				}
			}
		}

		List props = (List) node.getItemProperty();
		if (props != null && !props.isEmpty()) {
			Iterator iter = props.iterator();

			while (iter.hasNext()) {
				ItemProperty prop = (ItemProperty) iter.next();
				PropertyDefinition def = prop.getPropertyDefinition();

				if (def.getisMandatoryAsBoolean()) {
					String value = prop.getvalue();
					if ((value == null) || (value.equals("")) || value.equals("unknown")) {
						if (def.getdefaultValue() != null) {
							// Default value set for the property
							prop.setvalue(def.getdefaultValue());
						} else if (flags.contains(ProductConfigurationConstants.failOnMandatoryPropMissingValue)) {
							if (!flags.contains(ProductConfigurationConstants.checkMandatoryPreAcceptanceProperties) || def.getpreAcceptanceIndicatorAsBoolean()) {
								result.getRuleMessage().add(createMissingValueOfMandatoryAttributeMessage(node, prop));
								continue;
							}
						}
					}
					if (!_isItemPropValueValid(prop, node)) {
						addPCSInvalidAttrValueMsg(prop, node, result);
					}
				}
			}
		}

		return getMostErrorSeverity(result.getRuleMessage());
	}

	/**
	 * Builds label-value pairs: "Attribute value", then "propertyID" and the id, "Component", then
	 * the first of "ExternalID", "APID" or "catalogID" with its value.
	 */
	protected List handleMessage(Component iNode, PropertyDefinition iDef) {
		List msgParams = new ArrayList();
		msgParams.add("Attribute value");
		msgParams.add("propertyID");
		msgParams.add(iDef.getpropertyID());
		msgParams.add("Component");

		if (iNode.getexternalID() != null) {
			msgParams.add("ExternalID");
			msgParams.add(iNode.getexternalID());
		} else if (iNode.getAPID() != null) {
			msgParams.add("APID");
			msgParams.add(iNode.getAPID());
		} else {
			// catalog ID
			msgParams.add("catalogID");
			msgParams.add(iNode.getCatalogItem().getcatalogID());
		}
		return msgParams;
	}

	/**
	 * Create RuleMessage structure
	 */
	public RuleMessage _createRuleMessage(Component node, String msgText, ErrorCode severity) {
		// Rule id and name stay null, and the instance id is the node's own, so such messages do
		// not carry a numeric message code.
		RuleMessage rm = new RuleMessage();

		if (node != null) {
			rm.setinstanceId(node.getinstanceId());
		}
		rm.setseverityAsInt(severity.value);
		rm.setruleID(null);
		rm.setruleName(null);
		rm.setmessege(msgText);

		return rm;
	}

	public RuleMessage _createNewRuleMessage(int code, List messageParams, ErrorCode severity) {
		return _createNewRuleMessage(code, messageParams, severity, null);
	}

	/**
	 * Create RuleMessage structure from IlMessage
	 */

	public RuleMessage _createNewRuleMessage(IlMessage msg) {
		// The instance id holds the message code as a string, which _createIlMessage parses back;
		// the temporary component id comes from the "componentTempID" reference added by
		// addRefObjectsToIlMessage.
		RuleMessage rm = new RuleMessage();

		/*
		 * Set Temporary Component ID related to this message from IlMessage
		 * reference objects
		 */
		String tmpID = (String) msg.getMessageRefObjectByKey("componentTempID");
		rm.setrelatedComponentTemporaryID(tmpID);

		rm.setinstanceId("" + msg.getMsgCode());
		rm.setseverityAsInt(msg.getErrorSeverity().getValue());
		rm.setruleID(null);
		rm.setruleName(null);
		rm.setmessege(msg.getMsgText());

		// set message parameters
		List msgParams = msg.getMsgParam();
		if ((msgParams != null) && !msgParams.isEmpty()) {
			Iterator it = msgParams.iterator();
			while (it.hasNext()) {
				String paramStr = (String) it.next();
				RuleMessageParam param = new RuleMessageParam();
				param.setvalue(paramStr);
				rm.addRuleMessageParam(param);
			}
		}
		return rm;
	}

	/**
	 * Create RuleMessage structure
	 * 
	 * @param messageParams
	 *            message parameters
	 * @param severity
	 *            error severity
	 */
	public RuleMessage _createNewRuleMessage(int code, List messageParams, ErrorCode severity, RuleTreeNode rtn) {

		// The IlMessage is also pushed onto the session message stack before it is converted.
		RuleMessage rm = new RuleMessage();

		// create IlMessage
		IlMessage msg = new IlMessage(code, messageParams);
		msg.setErrorSeverity(severity);

		/*
		 * add IlMessage reference objects if it was possible
		 */
		if (rtn != null) {
			addRefObjectsToIlMessage(msg, rtn);
		}

		IlSession.getSession().getMessageStack().push(msg);

		// create RuleMessage
		rm = _createNewRuleMessage(msg);

		return rm;
	}

	/**
	 * Add reference objects to IlMessage
	 * 
	 */
	public void addRefObjectsToIlMessage(IlMessage msg, RuleTreeNode rtn) {
		// When a main product exists, adds its catalog item, its temporary id, the action type
		// from its refParents and its service id; the node's own temporary id is added in every
		// case.
		RuleTreeNode mainItem = rtn.getMainProduct();

		if (mainItem != null) {

			// add component of main catalog item
			msg.addMessageRefObject("pcCatalogItem", mainItem.getRelationToFather().getCHILDVal());

			// add Temporary Component ID of main catalog item
			msg.addMessageRefObject("mainItemTempID", mainItem.getTemporaryID());

			// add oaType - Order action type (find for Main product)
			Map refParents = mainItem.getRefParentsMap();
			if (refParents != null) {
				ActionTypeTP.ActionType actionType = (ActionTypeTP.ActionType) refParents.get("oaType");

				if (actionType != null) {
					msg.addMessageRefObject("oaType", actionType);
				}
			}

			// add serviceID - Optional (find for main product)
			String serviceID = mainItem.getProductNode().getserviceID();
			msg.addMessageRefObject("serviceID", serviceID);

		}

		// add temporary component ID
		msg.addMessageRefObject("componentTempID", rtn.getTemporaryID());
	}

	/**
	 * Creates a message for a not populated mandatory field.
	 */
	protected RuleMessage createMissingValueOfMandatoryAttributeMessage(Component component, ItemProperty itemProperty) {
		// Wraps the component in a temporary rule tree node so that the message gets reference
		// objects; the message code is 777.
		RuleTreeNode rtn = RuleTreeNode.createTmp4Component(component);
		return createMissingValueOfMandatoryAttributeMessage(rtn, itemProperty);
	}

	protected RuleMessage createMissingValueOfMandatoryAttributeMessage(RuleTreeNode componentRTN, ItemProperty itemProperty) {
		return createMandatoryAttributeMessage(777, componentRTN, itemProperty);

	}

	protected RuleMessage createSpacesOnlyMandatoryAttributeMessage(RuleTreeNode componentRTN, ItemProperty itemProperty) {
		return createMandatoryAttributeMessage(1000372, componentRTN, itemProperty);
	}

	/**
	 * The parameters are the property name and the component's catalog name, with error severity.
	 */
	protected RuleMessage createMandatoryAttributeMessage(int msgID, RuleTreeNode componentRTN, ItemProperty itemProperty) {
		List msgParams = new ArrayList();
		msgParams.add(itemProperty.getpropertyName());
		msgParams.add(componentRTN.getProductNode().getCatalogItem().getname());
		return _createNewRuleMessage(msgID, msgParams, ErrorCode.errorCN, componentRTN);
	}

	/* ---------- Additional methods ----------- */

	public static DynamicProduct getProduct(Map refParents) {
		return getInstance()._getProduct(refParents);
	}

	/**
	 * Returns null for a null or empty map; otherwise the "Product" entry.
	 */
	public DynamicProduct _getProduct(Map refParents) {
		if (refParents == null || refParents.isEmpty()) {
			return null;
		}

		return (DynamicProduct) refParents.get("Product");
	}

	public Component _getMainComponent(Map refParents) {
		if (refParents == null || refParents.isEmpty()) {
			return null;
		}

		if (refParents.containsKey("MainComponent")) {
			return (Component) refParents.get("MainComponent");
		}

		return null;
	}

	public LanguageTP.Language _getContextLanguage(Map refParents) {
		if (refParents == null || refParents.isEmpty()) {
			return null;
		}

		if (refParents.containsKey("language")) {
			return (LanguageTP.Language) refParents.get("language");
		}

		return null;
	}

	public static boolean isMain(Map refParents, Component node) {
		return getInstance()._isMain(refParents, node);
	}

	/**
	 * Compares by identity: only the exact object stored under "MainComponent" counts as main.
	 */
	public boolean _isMain(Map refParents, Component node) {
		if (refParents == null || refParents.isEmpty() || node == null) {
			return false;
		}

		return (_getMainComponent(refParents) == node);
	}

	/**
	 * Fills the additional map with the relation between components and
	 * parents.
	 */
	public void _handleParents(Component parent, Map refParents) {
		// Maps each descendant to its direct parent, overwriting any earlier entry for the same
		// component; the root itself gets no entry.
		if (refParents == null || parent == null) {
			return;
		}
		Collection children = _getSubComponents(parent);
		if (children != null && !children.isEmpty()) {
			Iterator itr_sub = children.iterator();
			while (itr_sub.hasNext()) {
				Component sub = (Component) itr_sub.next();
				refParents.put(sub, parent);
				_handleParents(sub, refParents);
			}
		}
	}

	/**
	 * Builds a map for another product's tree. It holds the parent links, the relation to the main
	 * component of the item's main product read at the latest date, and oaType; when the item is
	 * main, it also holds the order action, the product and the main component.
	 */
	public Map _handleOtherConfigurationParents(Component productNode, ActionTypeTP.ActionType oaType) {
		Map refParents = new HashMap();
		ErrorCodeHolder oStatusH = new ErrorCodeHolder();

		_handleParents(productNode, refParents);

		ApItem apItem = ApController.getItemByDate(productNode.getAPID(), ApDatetime.maxDate, oStatusH);
		ApItem apMainItem = apItem.getMainItem();
		PcProductDefinition pd = apMainItem.getProductDefinition();
		Relation relToMainComponent = pd.getRelationToMainComponent();
		refParents.put("relToMC", relToMainComponent);

		// omOrderAction
		if (apItem.isMain()) {
			OmOrderAction omOa = apItem.getOrderActionVal();
			refParents.put("omOA", omOa);
			refParents.put("Product", productNode);
			refParents.put("MainComponent", productNode);
		}
		refParents.put("oaType", oaType);

		return refParents;
	}

	/**
	 * Check for unclosed other transaction
	 *
	 * @return true if there exists other transaction.
	 *
	 */
	protected boolean _isOpenOtherTransaction() {
		// Ends as many transactions as the session's counter shows; returns true only if some are
		// still open afterwards.
		int counter = IlSession.getSession().getRefCounterVal();
		if (counter != 0) {
			// check for other open transaction
			for (int i = 0; i < counter; i++) {
				IlSession.endTransaction(false);
			}
			// check for other open transaction
			if (IlSession.getSession().getRefCounterVal() != 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * For a price-plan item, the node is returned when it holds a plan with that AP id; charge
	 * items map to the node itself; component items are searched in the subtree.
	 */
	public Component _getComponentNode(Component node, ApItem item) {
		if (node != null && item != null) {
			if (item.getItemType() == CatalogItemTypeTP.CO) {
				return _getComponentNode(node, item.getAPId());
			} else if (item.getItemType() == CatalogItemTypeTP.PP) {
				if (_findPricePlan(node, item.getAPId()) != null) {
					return node;
				}
			} else if (item.getItemType() == CatalogItemTypeTP.CC) {
				return node;
			} else {
				return null;
			}
		}
		return null;
	}

	public Component _getComponentNode(Component node, String apId) {
		if (node != null && apId != null) {
			return _findComponentNode(node, apId, true);
		}
		return null;
	}

	protected Component _findComponentNode(Component node, String apId) {
		return _findComponentNode(node, apId, true);
	}

	/**
	 * The node itself is compared first, so its APID must be set. Children without an APID are
	 * skipped together with their subtrees. With isRecursively false only direct children are
	 * compared; with true, each child's subtree is searched depth-first.
	 */
	protected Component _findComponentNode(Component node, String apId, boolean isRecursively) {
		if (node.getAPID().compareTo(apId) == 0) {
			return node;
		}

		Component f = null;
		for (Iterator _itr = _getSubComponents(node).iterator(); _itr.hasNext();) {
			Component p = (Component) _itr.next();
			// since we have no guarantees that AP_IDs in returned tree are
			// actually filled
			if (p.getAPID() != null) {
				if (isRecursively) {
					f = _findComponentNode(p, apId);
					if (f != null) {
						return f;
					}
				} else if (p.getAPID().compareTo(apId) == 0) {
					return p;
				}
			}
		}
		return null;
	}

	/**
	 * Finds the repository sub-node of the given parent by relation id.
	 * 
	 * @param parent
	 *            Specified container.
	 * @param relationId
	 *            Relation id to search for
	 */
	public Component _findRepositoryNode(Component parent, String relationId) {
		// Considers only repository children; the first one with the relation id wins.
		if (parent == null || relationId == null) {
			return null;
		}

		for (Iterator _itr = _getSubComponents(parent).iterator(); _itr.hasNext();) {
			Component p = (Component) _itr.next();
			if (_isRepositoryElement(p) && _getRelationId(p).compareTo(relationId) == 0) {
				return p;
			}
		}
		return null;
	}

	public Component _findRepositoryNodeByCID(Component parent, String cid) {
		for (Iterator _itr = _getSubComponents(parent).iterator(); _itr.hasNext();) {
			Component p = (Component) _itr.next();
			if (_isRepositoryElement(p) && p.getCatalogItem().getcatalogID().compareTo(cid) == 0) {
				return p;
			}
		}
		return null;
	}

	/**
	 * Compares the original relation id of each repository child instead of its own relation id.
	 */
	public Component _findRepositoryNodeByOrigRelation(Component parent, String relationId) {
		for (Iterator _itr = _getSubComponents(parent).iterator(); _itr.hasNext();) {
			Component p = (Component) _itr.next();
			if (_isRepositoryElement(p) && _getOriginalRelationId(p).compareTo(relationId) == 0) {
				return p;
			}
		}
		return null;
	}

	public PricePlan _findPricePlan(Component node, String apId) {
		for (Iterator _itr = node.getPricePlan().iterator(); _itr.hasNext();) {
			PricePlan p = (PricePlan) _itr.next();
			if (p.getapID() != null && p.getapID().compareTo(apId) == 0) {
				return p;
			}
		}
		return null;
	}

	/**
	 * Searches the node's own charge infos first, then, with advancedSearch, those of each of its
	 * price plans; entries with a null or empty AP id are skipped.
	 */
	public ChargeInfo _findChargeInfo(Component node, String apId, boolean advancedSearch) {
		for (Iterator _itr = node.getChargeInfo().iterator(); _itr.hasNext();) {
			ChargeInfo ci = (ChargeInfo) _itr.next();
			if (ci.getapId() != null && !ci.getapId().equals("") && ci.getapId().compareTo(apId) == 0) {
				return ci;
			}
		}
		if (advancedSearch) {
			for (Iterator _itr1 = node.getPricePlan().iterator(); _itr1.hasNext();) {
				PricePlan p = (PricePlan) _itr1.next();
				for (Iterator _itr_pp = p.getChargeInfo().iterator(); _itr_pp.hasNext();) {
					ChargeInfo ci = (ChargeInfo) _itr_pp.next();
					if (ci.getapId() != null && !ci.getapId().equals("") && ci.getapId().compareTo(apId) == 0) {
						return ci;
					}
				}
			}
		}

		return null;
	}

	/**
	 * Read subcomponents from Product Component
	 * 
	 * @param node
	 *            Product Component
	 */
	public TypedCollection _getSubComponents(Component node) {
		return node.getComponent();
	}

	/**
	 * Returns a filtered copy of the children that match the offer scope; a null or empty
	 * collection is returned as it is, not copied.
	 */
	public TypedCollection _getSubComponents(Component parent, String offerId) {
		List subs = (List) parent.getComponent();
		if (subs != null && !subs.isEmpty()) {
			TypedList l = new TypedList(Component.class);

			Iterator itr_sub = subs.iterator();
			while (itr_sub.hasNext()) {
				Component comp = (Component) itr_sub.next();
				if (_isSuitableByOffer(comp, offerId)) {
					l.add(comp);
				}
			}
			return l;
		}
		return (TypedCollection) subs;
	}

	protected int _calculateAvQuantity(Component father, String relationId, Map refParents) {
		return _calculateAvQuantity(father, relationId, null, refParents);
	}

	protected int _calculateAvQuantity(Component father, String relationId) {
		return _calculateAvQuantity(father, relationId, "", new HashMap());
	}

	/**
	 * Calculates remained amount of possible exemplars.
	 * 
	 * @param father
	 * @param relationId
	 * @param offerId
	 * @param refParents
	 * @return
	 */
	public int _calculateAvQuantity(Component father, String relationId, String offerId, Map refParents) {
		// The remaining allowed instances: the relation's maximum minus the children of this
		// relation that are not repository, not temporary and not marked for removal. For example,
		// a maximum of 3 with two such children gives 1. A missing relation or any exception gives
		// 0; no children gives the maximum.
		try {
			TypedCollection subs = _getSubComponents(father, offerId);
			Relation rel = getRelationByKey(relationId, refParents);

			if (rel == null) {
				return 0;
			} else if (subs == null || subs.isEmpty()) {
				return rel.getMaximumQuantityVal();
			} else {
				int count = 0;

				Iterator itr_sub = subs.iterator();
				while (itr_sub.hasNext()) {
					Component comp = (Component) itr_sub.next();
					if (!_isRepositoryElement(comp)) {

						// Node can't be "NEW" and "REMOVE"
						if (!isTemporaryComponent(comp) && !_isActionRemove(comp)) {
							if (_getRelationId(comp).compareTo(relationId) == 0) {
								count++;
							}
						}
					}
				}
				return rel.getMaximumQuantityVal() - count;
			}
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return 0;
		}
	}

	/**
	 * A dynamic product is itself its main component.
	 */
	public Component _getMainComponent(DynamicProduct product) {
		return product;
	}

	/**
	 * Returns last rule message.
	 */
	protected RuleMessage _getLastMessage(TypedCollection messages) {
		// The collection must be a TypedList; its last element is returned.
		if (messages != null && !messages.isEmpty()) {
			return (RuleMessage) ((TypedList) messages).get(messages.size() - 1);
		}
		return null;
	}

	/**
	 * Tests if component is mandatory or not.
	 * 
	 * @param comp
	 *            Test element.
	 */
	public boolean _isMandatory(Component comp) {
		if (comp != null && comp.getRelationDefinition() != null) {
			return (comp.getRelationDefinition()).getisMandatoryAsBoolean();
		}
		return false;
	}

    

	/**
	 * Clears the instanceId of all unassigned components with no action
	 * whose instanceId starts with "Repository_"
	 * @param comp
	 */
	public void _removeInstanceId(Component comp){
		_removeInstanceId(comp, true);
	}
	
	/**
	 * Clears the instanceId of unassigned components with no action.
	 * If onlyWithRepositoryPrefix is set, only instanceIds starting with
	 * "Repository_" are cleared on this node; sub-components are always
	 * handled with the prefix check.
	 * @param comp
	 * @param onlyWithRepositoryPrefix
	 */
	public void _removeInstanceId(Component comp, boolean onlyWithRepositoryPrefix){
		// Children are processed first, each with the prefix check. For example, an unassigned
		// child with no action and id "Repository_R1_0" gets a null id, while one with id "R1"
		// keeps it. Only the node passed in honours onlyWithRepositoryPrefix false.
		TypedCollection subs = _getSubComponents(comp);
		Iterator itr_sub = subs.iterator();
		while(itr_sub.hasNext()){
			Component c = (Component)itr_sub.next();
			_removeInstanceId(c);
		}
		if(comp.getassignedAsInt()==0 && 
			_isActionNone(comp) && 
			(!onlyWithRepositoryPrefix || 
				(onlyWithRepositoryPrefix 
					&& comp.getinstanceId() != null
					&& comp.getinstanceId().startsWith("Repository_")))){
			comp.setinstanceId(null);
		}
	}
    
    /**
     * Returns the RelevantSubRelationsByParamsAndDate of the component's catalog item.
     * If the component is main, it also adds the RelevantSubRelationsByParamsAndDate
     * of the product item.
     * @param nc the non-persist component
     * @param apComponent ap that is the current parent and next child will be added to.
     * @param catalogType The catalog type
     * @param eventList The OffrEventDetailsList
     * @param refParents A mapping between contained and container object in the tree
     * @param offerId The id of the offer in case we are in offer scope
     * @return all the relations for the current parent and eventList and type of catalog Items.
     */
    public List getRelevantRelationsForComponent(Component nc, ApItem apComponent, CatalogItemTypeTP.CatalogItemType catalogType, List eventList, Map refParents, String offerId){
        // The previous relation comes from the parent AP item when one is given. Otherwise it is
        // the node's own relation, with a relation to a product replaced by that product's
        // relation to its main component. The root relation comes from the product's offer, or
        // from offerId. Relations are filtered by type and event list in the sales date context,
        // and for the main node the product's own sub-relations are appended. Exceptions give
        // null.
        try{
            boolean isMain = isMain(refParents, nc);
            List relationsList = new LinkedList();
            List catalogTypes = EpiCollections.singletonTypedList(CatalogItemTypeTP.CatalogItemType.class, catalogType);
            
            //first we need the rootRelation of item
            Relation preRelation = null;
            Relation rootRelation = null;
            String compCID = nc.getCatalogItem().getcatalogID();
            String relationId = nc.getRelationDefinition().getrelationId();
            CompositeCatalogItem componentCatalogItem = (CompositeCatalogItem)getCatalogItemByKey(compCID, refParents);
            
            if ( apComponent != null ) {
                //at new node add scenario
                //in this case we get the relation to be the root relation of the node we are adding the new node to.
                preRelation = Relation.getRelationByRidAndVid(apComponent.getRelationIdVal(), apComponent.getPcRelationVerVal());
                //this is the root relation of the parent
                rootRelation = getRootRelation(getProduct(refParents));
                
            } else {
                //at init scenario
                //in this case we need to get the root relation of the root of the current component
                // the preRelation is the relation of component
                preRelation = getRelationByKey(relationId, refParents);
                if (preRelation.getCHILDVal().getItemTypeVal() == CatalogItemTypeTP.PR){
                    PcProductDefinition pcProd = (PcProductDefinition) preRelation.getCHILDVal();
                    preRelation = pcProd.getRelationToMainComponent();
                }
                    
                rootRelation = _getRootRelation(getProduct(refParents), offerId, refParents);
            }
            
            //now we have all the Pc catalog item elements in order to get the relevant relations
            relationsList = componentCatalogItem.getRelevSubRelByParamsAndDate(
            		rootRelation, 
                    preRelation, 
                    catalogTypes, 
                    null,
                    Collections.EMPTY_LIST,
                    eventList,
                    Collections.EMPTY_LIST,
                    Collections.EMPTY_LIST,
                    null,
                    DateContextTP.SL,
                    BooleanValTP._0);

            if(isMain){
                Relation rel = getRelationByKey(relationId, refParents);
                CompositeCatalogItem productItem = (CompositeCatalogItem)rel.getCHILDVal();
           
                //we take the item from different direction if it is not the product
                if  (productItem.getItemTypeVal() != CatalogItemTypeTP.PR){
                    productItem = (CompositeCatalogItem)rel.getPARENTVal();
                }
                
                preRelation = getRootRelation(getProduct(refParents), refParents);
                List productRelationsList = productItem.getRelevSubRelByParamsAndDate(
                		rootRelation, 
                        preRelation, 
                        catalogTypes, 
                        null,
                        Collections.EMPTY_LIST,
                        eventList,
                        Collections.EMPTY_LIST,
                        Collections.EMPTY_LIST,
                        null,
                        DateContextTP.SL,
                        BooleanValTP._0);
                        
                if (!productRelationsList.isEmpty()){
                    relationsList.addAll(productRelationsList);
                }
            }            
            return relationsList;
        }
        catch(Exception e){
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }


    /**
     * Returns the relevant relations for the component, using the add-on offer
     * of the component (if any) as the offer scope.
     * @param nc the non-persist component
     * @param apComponent ap that is the current parent and next child will be added to.
     * @param catalogType The catalog type
     * @param eventList The OffrEventDetailsList
     * @param refParents A mapping between contained and container object in the tree
     * @return all the relations for the current parent and eventList and type of catalog Items.
     */
    public List getRelevantRelationsForComponent(Component nc, ApItem apComponent, CatalogItemTypeTP.CatalogItemType catalogType, List eventList, Map refParents){
    	String offerId = null;
    	if ( nc.getAdOnOfferDefinition() != null ){
    		offerId = nc.getAdOnOfferDefinition().getCatalogItem().getcatalogID();
    	}
    	
    	return getRelevantRelationsForComponent(nc, apComponent, catalogType, eventList, refParents, offerId);
    }

    /**
	 * Looks in apPayers for a reference of type purpose,
	 * falling back to the last one of type MN
	 * @param apPayers
	 * @param purpose
	 * @return
	 */
	private static ApPayerReference
	findPayer(	List apPayers, 
				PayingPurposeTP.PayingPurpose purpose){
		// An exact purpose match ends the search. MN references seen before it overwrite each
		// other, so without a match the last MN reference in the list is returned, and null when
		// there is none.
		try{
			ApPayerReference returnedApPayer = null;
			Iterator it = apPayers.iterator();
			while(it.hasNext()){
				ApPayerReference ApPayer = (ApPayerReference)it.next();
				if(ApPayer.getpayingPurposeVal() == purpose){
					returnedApPayer = ApPayer;
					break;
				}
				else{
					if(ApPayer.getpayingPurposeVal() == PayingPurposeTP.MN){
						returnedApPayer = ApPayer;
					}
				}
			}
			return returnedApPayer;
		}
		catch(Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
	
	/**
	 * 
	 * [Static method]
	 * Returns if a action is null (no action assigned to the node)
	 * This method is a duplicate of method _isActionNull(Component) in this class  
	 * @param node
	 * @return
	 */
	public static boolean isActionNull(Component node){
		return getInstance()._isActionNull(node);
	}
	
	/**
	 * 
	 * [Protected method]
	 * Returns if a action is null (no action assigned to the node)
	 * @param node
	 * @return
	 */
	protected boolean _isActionNull(Component node){
		return node.getaction() == null || 
			node.getaction().equals(ItemActionTP.NULL.getCode());
	}
	
	/**
	 * [Static method]
	 * Returns if a action is null (no action assigned to the node)
	 * This method is a duplicate of method _isActionNull(PricePlan) in this class  
	 * @param node
	 * @return
	 */
	public static boolean isActionNull(PricePlan node){
		return getInstance()._isActionNull(node);
	}
	
	/**
	 * 
	 * [Protected method]
	 * Returns if a action is null (no action assigned to the node)
	 * @param node
	 * @return
	 */
	protected boolean _isActionNull(PricePlan node){
		return node.getaction() == null ||
			node.getaction().compareTo(ItemActionTP.NULL.getCode()) == 0;
	}
	
	/**
	 * 
	 * [Static method]
	 * Returns if the node has "Remove" actions
	 * This method is a duplicate of method _isActionRemove(Component) in this class  
	 * @param node
	 * @return
	 */
	public static boolean isActionRemove(Component node){
		return getInstance()._isActionRemove(node);
	}
	
	/**
	 * 
	 * [Protected method]
	 * Returns if the node has "Remove" actions
	 * @param node
	 * @return
	 */
	protected boolean _isActionRemove(Component node){
		// The match is delegated to ActionGroups, with RM as the group.
		return ActionGroups
			.isActionMatch(node.getaction(), ItemActionTP.RM);
	}
	
	/**
	 * 
	 * [Static method]
	 * Returns if the node has "Remove" actions
	 * This method is a duplicate of method _isActionRemove(PricePlan) in this class  
	 * @param node
	 * @return
	 */
	public static boolean isActionRemove(PricePlan node){
		return getInstance()._isActionRemove(node);
	}
	
	/**
	 * 
	 * [Protected method]
	 * Returns if the node has "Remove" actions
	 * @param node
	 * @return
	 */
	protected boolean _isActionRemove(PricePlan node){
		return ActionGroups
			.isActionMatch(node.getaction(), ItemActionTP.RM);
	}
	/**
	 * 
	 * [Static method]
	 * Returns if the node has "Add" actions
	 * This method is a duplicate of method _isActionAdd(Component) in this class  
	 * @param node
	 * @return
	 */
	public static boolean isActionAdd(Component node){
		return getInstance()._isActionAdd(node);
	}
	
	/**
	 * 
	 * [Public method]
	 * Returns if the node has "Add" actions
	 * @param node
	 * @return
	 */
	public boolean _isActionAdd(Component node){
		return ActionGroups
			.isActionMatch(node.getaction(), ItemActionTP.AD);
	}
	
	/**
	 * 
	 * [Static method]
	 * Returns if the node has "Add" actions
	 * This method is a duplicate of method _isActionAdd(PricePlan) in this class  
	 * @param node
	 * @return
	 */
	public static boolean isActionAdd(PricePlan node){
		return getInstance()._isActionAdd(node);
	}
	
	/**
	 * 
	 * [Protected method]
	 * Returns if the node has "Add" actions
	 * @param node
	 * @return
	 */
	protected boolean _isActionAdd(PricePlan node){
		return ActionGroups
			.isActionMatch(node.getaction(), ItemActionTP.AD);
	}
	/**
	 * 
	 * [Static method]
	 * Returns if the node has "Update" actions 
	 * This method is a duplicate of method _isActionUpdate(Component) in this class  
	 * @param node
	 * @return
	 */
	public static boolean isActionUpdate(Component node){
		return getInstance()._isActionUpdate(node);
	}
	
	/**
	 * 
	 * [Protected method]
	 * Returns if the node has "Update" actions
	 * @param node
	 * @return
	 */
	protected boolean _isActionUpdate(Component node){
		return ActionGroups
			.isActionMatch(node.getaction(), ItemActionTP.UP);
	}
	
	/**
	 * 
	 * [Static method]
	 * Returns if the action is "Replace Offer"
	 * This method is a duplicate of method _isActionReplaceOffer(Component) in this class  
	 * @param node
	 * @return
	 */
	public static boolean isActionReplaceOffer(Component node){
		return getInstance()._isActionReplaceOffer(node);
	}
	
	/**
	 * 
	 * [Public method]
	 * Returns if the action is "Replace Offer"
	 * @param node
	 * @return
	 */
	public boolean _isActionReplaceOffer(Component node){
		return ActionGroups
			.isActionMatch(node.getaction(), ItemActionTP.RO);
	}
	
	public static boolean isRepositoryComponent(Component node){
		return getInstance()._isRepositoryElement(node);
	}
	
	/**
	 * 
	 * [Static method]
	 * Returns if the node has "Update" actions 
	 * This method is a duplicate of method _isActionUpdate(PricePlan) in this class  
	 * @param node
	 * @return
	 */
	public static boolean isActionUpdate(PricePlan node){
		return getInstance()._isActionUpdate(node);
	}
	
	/**
	 * 
	 * [Protected method]
	 * Returns if the node has "Update" actions
	 * @param node
	 * @return
	 */
	protected boolean _isActionUpdate(PricePlan node){
		return ActionGroups
			.isActionMatch(node.getaction(), ItemActionTP.UP);
	}
	/**
	 * 
	 * [Static method]
	 * Returns if the action is "Replace Offer"
	 * This method is a duplicate of method _isActionReplaceOffer(PricePlan) in this class  
	 * @param node
	 * @return
	 */
	public static boolean isActionReplaceOffer(PricePlan node){
		return getInstance()._isActionReplaceOffer(node);
	}
	
	/**
	 * 
	 * [Public method]
	 * Returns if the action is "Replace Offer"
	 * @param node
	 * @return
	 */
	public boolean _isActionReplaceOffer(PricePlan node){
		return ActionGroups
			.isActionMatch(node.getaction(), ItemActionTP.RO);
	}
	
	/**
	 * Returns whether the node is "repository" item,
	 * i.e., assigned = 0, 
	 * action = "None", and 
	 * instanceId either null or starts with "Repository_"
	 * @param node
	 * @return
	 */
	protected boolean _isRepositoryElement(Component node){
		return 	node.getassignedAsInt() == 0 
				&& (node.getinstanceId() == null || 
					node.getinstanceId().startsWith("Repository_")) && 
				 _isActionNone(node);
	}
	
	/**
	 * Returns whether the node is "repository" item,
	 * i.e., assigned = 0, 
	 * action = "None", and 
	 * instanceId either null or starts with "Repository_"
	 * @param node
	 * @return
	 */
	public boolean isRepositoryElement(Component node){
		return _isRepositoryElement(node);
	}
	
	/**
	 * Returns whether the node is "repository" item,
	 * i.e., assigned = 0, 
	 * action = "None"
	 * @param node
	 * @return
	 */
	public boolean isRepositoryElement(PricePlan node){
		return _isRepositoryElement(node);
	}
	
	/**
	 * Returns whether the node is "repository" item,
	 * i.e., assigned = 0, 
	 * action = "None"
	 * @param node
	 * @return
	 */
	protected boolean _isRepositoryElement(PricePlan node){
		return node.getassignedAsInt() == 0 
				&& _isActionNone(node);
	}
	/**
	 * 
	 * [Static method] 
	 * Returns if the node has "none" as action
	 * This method is a duplicate of method _isActionNone(Component) in this class   
	 * @param node
	 * @return
	 */
	public static boolean isActionNone(Component node){
		return getInstance()._isActionNone(node);
	}
	
	/**
	 * 
	 * [Protected method] 
	 * Returns if the node has "none" as action
	 * @param node
	 * @return
	 */
	protected boolean _isActionNone(Component node){
		// A null action also counts as none.
		return node.getaction() == null ||
			node.getaction().compareTo(ItemActionTP.NONE.getCode()) == 0;
	}
	
	/**
	 * Temporary nodes are marked by the "Temporary_" instance-id prefix that setInstanceIDOnCloned
	 * and addLostNodes give them.
	 */
	public boolean isTemporaryComponent(Component node){
		return node.getinstanceId() != null && node.getinstanceId().startsWith("Temporary_");
	}
	
	/**
	 * 
	 * [Static method] 
	 * Returns if the node has "none" as action
	 * This method is a duplicate of method _isActionNone(PricePlan) in this class   
	 * @param node
	 * @return
	 */
	public static boolean isActionNone(PricePlan node){
		return getInstance()._isActionNone(node);
	}
	
	/**
	 * 
	 * [Protected method] 
	 * Returns if the node has "none" as action
	 * @param node
	 * @return
	 */
	protected boolean _isActionNone(PricePlan node){
		return node.getaction() == null ||
			node.getaction().compareTo(ItemActionTP.NONE.getCode()) == 0;
	}
    /**
	 * Find out the most sevire error and returns it
	 * @param messages
	 * @return
	 */
	public static ErrorCode getMostErrorSeverity(Collection messages){
		// Folds all message severities through ApController.computeMostSevereSeverity, starting
		// from success and ignoring messages with no severity. A null or empty collection gives
		// success; an exception pushes 3009 and gives errorCN.
		try{
			if(messages == null || messages.isEmpty())
				return ErrorCode.successCN;
			ErrorCode mostSeverity = ErrorCode.successCN;
			Iterator itr_s = messages.iterator();
			while(itr_s.hasNext()){
				RuleMessage m = (RuleMessage)itr_s.next();
				if(m.getseverity() != null){
					mostSeverity = 
						ApController
							.computeMostSevereSeverity(mostSeverity, 
								ErrorCode.valueOf(m.getseverityAsInt()));
				}
			}
			return mostSeverity;
		}catch (Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
	
	/**
	 * Set the action to the specified action for mandatory nodes
	 * of the tree (i.e., sets the action and the available quantity
	 * for mandatory nodes, and adds mandatory price plans)
	 * @param node
	 * @param action
	 */
	protected void _setActionToMandatoryTreeRecursively(Component node, String action){
		// Stops at non-mandatory nodes. For a mandatory node it sets the action and an
		// availability of 0, removes the "Repository_" prefix when the id contains it, and marks
		// mandatory price plans without an action as added. For each mandatory child it clones as
		// many copies as the relation minimum, lowers that child's availability by the minimum and
		// recurses into the copies. The copies are appended after the loop, so the list is not
		// changed while it is iterated; a child with minimum 2 and availability 5 yields two
		// copies and availability 3.
		try{
			boolean isMandatory = node.getRelationDefinition().getisMandatoryAsBoolean();
			if (!isMandatory){
				return;
			}
			node.setaction(action);
			node.setavailableQuantityAsInt(0);
			
			// convert id of repository elements
			if(node.getinstanceId().indexOf("Repository_") >= 0){
				node.setinstanceId(node.getinstanceId().substring("Repository_".length()));
			}
			TypedList omsPricePlans = (TypedList)node.getPricePlan();
			if(omsPricePlans!=null && !omsPricePlans.isEmpty()){
				Iterator iter = omsPricePlans.iterator();
				while(iter.hasNext()){
					PricePlan pp = (PricePlan)iter.next();
					if(pp.getisMandatoryAsInt() == 1 &&  
							!isActionSet(pp)){
						pp.setaction(ItemActionTP.AD.getCode());
					}
				}
			}
			if(node.getComponent()==null || 
				node.getComponent().isEmpty()){
				return;
			}
			// move quantity from repository to the node
			TypedList additional = new TypedList(Component.class);
			Iterator itr_c = node.getComponent().iterator();
			while(itr_c.hasNext()){
				Component c = (Component)itr_c.next();
				RelationDefinition relDef = c.getRelationDefinition();
				if(relDef.getisMandatoryAsBoolean()){
					for(int i=0; i<relDef.getminimumQuantityAsInt(); i++){
						additional.add(CloneConfiguration.cloneSerializable(c));
					}
					c.setavailableQuantityAsInt(c.getavailableQuantityAsInt()-relDef.getminimumQuantityAsInt());
				}
			}
			Iterator itr_c1 = additional.iterator();
			while(itr_c1.hasNext()){
				Component c = (Component)itr_c1.next();
				_setActionToMandatoryTreeRecursively(c, action);
			}
			if(additional!=null && !additional.isEmpty()){
				node.getComponent().addAll(additional);
			}
		}catch (Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return;
		}
	}
	
	/**
	 * Creates the default tree from the node with tagging all components that are coming 
	 * from the repository with the specified action, and add them to the node.
	 * @param node
	 * @param action
	 */
	protected void _createDefaultTreeAndSetActionRecursively(Component node, String action, Map refParents, boolean expand){
		// For each repository child with a positive default quantity, adds that many clones with
		// the action, the relation id as instance id and an availability of 0, each registered
		// under the node in refParents. The first clone gets its default subtree built recursively
		// and the others copy it, so each subtree is built only once. The repository's
		// availability drops by the default, so a default of 3 on availability 5 leaves 2. With
		// expand, temporary siblings of those relations are removed; default price plans get the
		// action.
		List newComps = Collections.EMPTY_LIST;
		Set tempsToBeRemoved = Collections.EMPTY_SET;
		boolean isCloneFromPrev = false;
		try{
			if(expand) 
				tempsToBeRemoved = new HashSet();
			newComps = new ArrayList();
			Iterator itr_c = node.getComponent().iterator();
			while(itr_c.hasNext()){
				Component rep = (Component)itr_c.next();
				if(_isRepositoryElement(rep)){
					isCloneFromPrev = false;
					RelationDefinition relDef = rep.getRelationDefinition();
					int defQ = relDef.getdefaultQuantityAsInt();
					if(defQ>0){
						Component cloned = null;
						Component prevCloned = null;
						if(expand) tempsToBeRemoved.add(rep.getrelationID());
						for(int i = 0; i < defQ; i++){
							if(isCloneFromPrev){
								// should clone from the same of the previous cloning
								cloned = (Component)CloneConfiguration.cloneSerializable(prevCloned);
							}else{
								cloned = (Component)CloneConfiguration.cloneSerializable(rep);
								cloned.setaction(action);
								cloned.setavailableQuantityAsInt(0);
								cloned.setinstanceId(relDef.getrelationId());
								prevCloned = cloned;
								isCloneFromPrev = true;
								_createDefaultTreeAndSetActionRecursively(cloned, action, refParents, expand);
							}
							refParents.put(cloned,node);
							newComps.add(cloned);
						}
						rep.setavailableQuantityAsInt(rep.getavailableQuantityAsInt()-defQ);
					}
				} else if(isTemporaryComponent(rep) 
						&& tempsToBeRemoved.contains(rep.getrelationID())){
					// Temporary nodes that come after their repository in list order are removed
					// here; earlier ones are removed by the pass below.
					itr_c.remove();
				}
			}
			// remove all temporary nodes from the instance
			Iterator itr = tempsToBeRemoved.iterator();
			while(itr.hasNext()){
				String relationID = (String)itr.next();
				_removeAllTemporaryNodes(node, relationID);
			}
			Iterator itr1 = newComps.iterator();
			while(itr1.hasNext()){
				Component child = (Component)itr1.next();
				node.addComponent(child);
			}
			Iterator iter = node.getPricePlan().iterator();
			while(iter.hasNext()){
				PricePlan pp = (PricePlan)iter.next();
				if(pp.getisDefaultAsBoolean())
					pp.setaction(action);
			}
		}catch (Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return;
		}
	}
	
	/**
	 * Add the default quantity for repository.
	 * The components are added to the parent and to newChildren.
	 * Returns the new children with the given action
	 * @param parent
	 * @param repository
	 * @param action
	 */
	protected List createDefaultQuantityForRepository(Component parent, Component repository, String action, Map refParents){
		// Same cloning as in _createDefaultTreeAndSetActionRecursively for a single repository,
		// but without building subtrees; returns an empty list when the default is 0 and on error.
		List newChildren = Collections.EMPTY_LIST;
		try{
			RelationDefinition relDef = repository.getRelationDefinition();
			int defQ = relDef.getdefaultQuantityAsInt();
			if(defQ>0){
				newChildren = new ArrayList();
				for(int i = 0; i < defQ; i++){
					Component cloned = (Component)CloneConfiguration.cloneSerializable(repository);
					cloned.setaction(action);
					cloned.setavailableQuantityAsInt(0);
					cloned.setinstanceId(relDef.getrelationId());
					parent.addComponent(cloned);
					refParents.put(cloned, parent);
					newChildren.add(cloned);
				}
				repository.setavailableQuantityAsInt(repository.getavailableQuantityAsInt()-defQ);
			}
			return newChildren;
		}catch (Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return Collections.EMPTY_LIST;
		}		
	}
	
	/**
	 * Removes all "invisible" components, based on DisplayView.getVisible()
	 * @param comp
	 */
	protected void _removeInvisibleComponents(Component comp, Map refParents){
		// The node is detached from its father as found in refParents; a node with no father
		// entry, such as the root, stays in place even when invisible.
		try{
			if(_isRemoveInvisibleComponentsRecursively(comp, refParents)){
				// remove comp from its father in the tree
				Component father = (Component)refParents.get(comp);
				if(father!=null)
					father.getComponent().remove(comp);
			}
		}catch (Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return;
		}
	}
	
	/**
	 * Removes all "invisible" properties and sub-components, based on the display views.
	 * Returns true if comp itself is invisible and should be removed.
	 * @param comp
	 */
	protected boolean _isRemoveInvisibleComponentsRecursively(Component comp, Map refParents){
		// Visibility is off only when the view says exactly "False"; a missing view counts as
		// visible. Invisible properties and sub-components are removed in place. Returns true only
		// when the node itself is invisible, leaving its removal to the caller.
		try{
			DisplayView dv = comp.getCatalogItem().getDisplayView();
		    String visible = dv!=null?dv.getvisible():null;
		    boolean visibleComponent = visible == null ||
					visible.compareTo("False") != 0;
		    if(!visibleComponent)
		    	return true;
			// remove invisible properties from the component
			Iterator itr = comp.getItemProperty().iterator();
			while(itr.hasNext()){
				ItemProperty prop = (ItemProperty)itr.next();
				PropertyDefinition def = prop.getPropertyDefinition();
				if(def == null){
					continue;
				}
				PropertyDefinitionDisplayView propDV = def.getPropertyDefinitionDisplayView();
				String propVis = propDV!=null?propDV.getvisible():null;
				boolean visibleProp = propVis == null ||
						propVis.compareTo("False") != 0;
				if(!visibleProp){
					itr.remove();
				}
			}
			// remove invisible sub-components
			TypedList components = (TypedList)comp.getComponent();
			if(components != null && !components.isEmpty()){
				Iterator itr_c = components.iterator();
				while(itr_c.hasNext()){
					Component c = (Component)itr_c.next();
					if(_isRemoveInvisibleComponentsRecursively(c, refParents)){
						itr_c.remove();
					}
				}
			}
			return false;
		}catch (Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}
	
	/**
	 * Return a map containing the language of the context under the key "language",
	 * and set this thread's contextLanguage accordingly.
	 * @param context
	 * @return
	 * @throws ProcessingException
	 */
	public Map _createMapAndSetLanguage(Context context) throws ProcessingException {		
		return _createMapAndSetLanguage(context.getlanguage());
	}

	
	/**
	 * Return a map containing the given language under the key "language",
	 * and set this thread's contextLanguage accordingly.
	 * @param languageCode
	 * @return
	 * @throws ProcessingException
	 */
	public Map _createMapAndSetLanguage(String languageCode) throws ProcessingException {
		// Throws for a null code or a code the language domain does not know (it is not
		// auto-created); otherwise it sets the language for this thread and returns a new map
		// holding it under "language".
		Map refParents = new HashMap();
        if(languageCode == null)
        	throw new ProcessingException("The received language is null");
		    
        contextLanguage.set((LanguageTP.Language)LanguageTP.def.findByCodeNoAutoCreate(languageCode));

        if(contextLanguage.get() == null)
        	throw new ProcessingException("The language "+languageCode +" is not supported by OMS");

        refParents.put("language", contextLanguage.get()); 
        return refParents;
	}
	
	
	/**
	 * Creates the sucessor of the given node based on the new pc relation that was computes for it.
	 * 
	 * @param parentNode
	 * @param item The apItem that holds the data and is updated in submit
	 * @param pcItem The pc catlogItem that either we take the new value from ot we retrieved by diff look up (if there waz diff in this attribute
	 * @param newPCRelation The curent pc relation of the item
	 * @param oaType can be null if the ancesstors are not for ad-on
	 * @return
	 */
	public ErrorCode _createSuccessor(Component parentNode, ApItem item, PcCatalogItem pcItem, Relation newPCRelation, String oaType){
        // Rewrites a node in the parent's subtree for a new catalog relation. For a component it
        // replaces the catalog item, rebuilds the properties from the stored values plus catalog
        // defaults for properties the item lacks, then sets the relation definition and id. For a
        // price plan it replaces the catalog item, the relation id and the mandatory flag. Other
        // item types succeed unchanged; a missing relation or node gives errorCN.
        try{
        	if (newPCRelation == null){        	    
        	    //sanity check
        	    return ErrorCode.errorCN;
        	}
        	
        	if (item.getItemType() == CatalogItemTypeTP.CO){
            	Component child = _findComponentNode(parentNode, item.getAPId());
            	if(child == null)
            		return ErrorCode.errorCN;
            	
            	if (pcItem != null){
            	    child.setCatalogItem(_createCatalogItem(pcItem.getCIdVal(), pcItem.getVersionIdVal(), newPCRelation.getRelationIdVal(), 
            	            newPCRelation.getVersionIdVal(), oaType, null));
            	    //we have all the pcItem
            	    // 1) get items id with the values
            	    Map values = _getItemPropertyValues(item);
            	    // 2) get all item properties, check if they exist in values, if yes then ok, else add them with default value
            	    //get the pcItem and get all item properties
                    List props = pcItem.getAllItemPropertys();
                    Iterator itr = props.iterator();
                
                    while ( itr.hasNext() ) {
                        PcItemProperty prop = (PcItemProperty)itr.next();
                        String pId = prop.getPropertyIdVal();
                        if ( !values.containsKey(pId) ) {
                            //it means that this is a new item property that was not in our item
                            //we need to take the default value and add it to the value of the new item property
                            //take all the default value and add them to the values map we have now
                            String value = prop.getDefaultValueVal();
                            values.put(pId, value);
                        }
                    }
                                    
            	    // A fresh language map for the current thread's language feeds the property
            	    // creation.
            	    Map tempRefParents = _createMapAndSetLanguage(contextLanguage.get().getCode());
                	child.setItemProperty((TypedCollection)_createItemProperties(pcItem.getCIdVal(), pcItem.getVersionIdVal(), values, 
                	        newPCRelation.getRelationIdVal(), newPCRelation.getVersionIdVal(), oaType, tempRefParents));
            	    
            	}

            	if (newPCRelation != null){
            	    child.setRelationDefinition(_createRelationDefinition(newPCRelation.getRelationIdVal(),newPCRelation.getVersionIdVal()));
            	    child.setrelationID(newPCRelation.getRelationIdVal());
            	}

            	return ErrorCode.successCN;
            }
            else if(item.getItemType() == CatalogItemTypeTP.PP){
            	PricePlan child = _findPricePlan(parentNode, item.getAPId());
            	if(child == null)
            		return ErrorCode.errorCN;

            	if (pcItem != null){
            		child.setCatalogItem(_createCatalogItem(pcItem.getCIdVal(), pcItem.getVersionIdVal(),
            				newPCRelation.getRelationIdVal(), newPCRelation.getVersionIdVal(), oaType, null));
            	}
            	child.setrelationId(newPCRelation.getRelationIdVal());
            	child.setisMandatoryAsInt(newPCRelation.getIsMandatoryVal() == BooleanValTP._1?1:0);
            return ErrorCode.successCN;
        }
    	else
    	    return ErrorCode.successCN;
        }
    	catch(Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
        }
	}
	
	/**
	 * The catalog item id for a new node is the item's own id; upgratedItems is not consulted
	 * here.
	 */
	protected String _getCatalogItemIdForCreation(ApItem item, Map upgratedItems){
		return item.getCatalogItemIdVal();
	}

	
	/**
	 * upgratedItems holds replacements keyed "<APID>_C" for catalog items and "<APID>_R" for
	 * relations; without an entry the item's own version is used, and a null item gives -1.
	 */
	protected int _getCatalogItemVerIdForCreation(ApItem item, Map upgratedItems){
		try {
			if (item == null){
				return -1;
			}
			PcCatalogItem pcItem = (PcCatalogItem)upgratedItems.get(item.getAPId()+"_C");
			if (pcItem != null){
				return pcItem.getVersionIdVal();
			}
			else{
				return item.getCatalogItem().getVersionIdVal();
			}
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);	
			return -1;
		}
	}

	
	protected String _getRelationIdForCreation(ApItem item, Map upgratedItems){
		try {
			if (item == null){
				return null;
			}
			Relation rel = (Relation)upgratedItems.get(item.getAPId()+"_R");
			if (rel != null){
				return rel.getRelationIdVal();
			}
			else{
				return item.getRelationIdVal();
			}
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);	
			return null;
		}
	}
	

	protected int _getRelationVerIdForCreation(ApItem item, Map upgratedItems){
		try {
			if (item == null){
				return -1;
			}
			Relation rel = (Relation)upgratedItems.get(item.getAPId()+"_R");
			if (rel != null){
				return rel.getVersionIdVal();
			}
			else{
				return item.getPcRelationVerVal();
			}
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);	
			return -1;
		}
	}	
	
	
    public PcCatalogItem _getCatalogItem(ApItem item, Map upgratedItems){
    	try {
			if (item == null){
				return null;
			}
			PcCatalogItem pcItem = (PcCatalogItem)upgratedItems.get(item.getAPId()+"_C");
			if (pcItem != null){
				return pcItem;
			}
			else{
				return item.getCatalogItem();
			}
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);	
			return null;
		}
    		
    }	
    

    public Relation _getRelation(ApItem item, Map upgratedItems){
    	try {
			if (item == null){
				return null;
			}
			Relation rel = (Relation)upgratedItems.get(item.getAPId()+"_R");
			if (rel != null){
				return rel;
			}
			else{
				return item.getPCRelation();
			}
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);	
			return null;
		}
    }	
    
    /**
     * Null-safe conversions: a null object gives null here, and _custDouble gives 0 for null.
     */
    public String _custToString(Object o){
    	if (o == null){
    		return null;
    	}
    	return o.toString();
    }
    
    public String _custCodeToString(EncodedStringType.EncodedString o){
    	if (o == null){
    		return null;
    	}
    	return o.getCode();
    }    
    
    public double _custDouble(Double o){
    	if (o == null){
    		return 0;
    	}
    	return o.doubleValue();
    } 
    
	/**
	 * The extra mandatory instances still needed: the minimum minus the instances already used
	 * (maximum minus availability), floored at 0. For example, minimum 2, maximum 5 and
	 * availability 4 mean 1 is used, so 1 more is needed; non-mandatory relations give 0.
	 */
	protected int _calculateAddMandatoryNodes(Component omsNC){
		try {
			int count = 0;
			if (omsNC.getRelationDefinition().getisMandatoryAsBoolean()){
				count = omsNC.getRelationDefinition().getminimumQuantityAsInt() - 
					(omsNC.getRelationDefinition().getmaximumQuantityAsInt()- omsNC.getavailableQuantityAsInt());
				if (count < 0){
					count = 0;
				}
			}
			return count;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);	
			return 0;
		}    	
	}
    
    
	public ListSet _getAutoCreatedRelations(Component comp, ApItem item, Map refParents){
		return _getAutoCreatedRelations( comp,  item,  null,  refParents);
	}
   
	
	/**
	 * Collects the sub-relations of the item's catalog item that are valid on the sales date, plus
	 * the price-plan relations of a main item when billing is supported. It removes those already
	 * used by the item's CN associations and keeps only relations whose types are auto-created.
	 * The result is empty for items other than components or products and when the catalog item is
	 * missing; exceptions give an empty set.
	 */
	public ListSet _getAutoCreatedRelations(Component comp, ApItem item, String offerId, Map refParents){
		try {
			ListSet subRelations = new TypedListSet(Relation.class);
			ListSet allSubRelations = new TypedListSet(Relation.class);
			UniqueList subAssociations = new UniqueList(item.getAssociations(true,
					associationTypeCN,
					new TypedList(RoleTP.Role.class),
					new TypedList(CatalogItemTypeTP.CatalogItemType.class),
					Boolean.TRUE,
					item.getItemStatusVal()));
			
			if (comp == null || item == null || (item.getItemType() != CatalogItemTypeTP.CO && item.getItemType() != CatalogItemTypeTP.PR))
			{
				return subRelations;
			}

			CompositeCatalogItem composite = (CompositeCatalogItem)getCatalogItemByKey(item.getCatalogItemIdVal(), refParents);
			if(composite == null){
				return subRelations;
			}
			
			DynamicProduct product = getProduct(refParents);
			if(offerId == null){
				offerId = product.getOfferDefinition().getCatalogItem().getcatalogID();
			}
			ProductOfferDefinition pcOffer = (ProductOfferDefinition)getCatalogItemByKey(offerId, refParents);
			PcProductDefinition pcProduct = (PcProductDefinition)getCatalogItemByKey(product.getProductDefinition().getCatalogItem().getcatalogID(), refParents);
			Relation rootRelation = item.getRootRelationVal();
			
			// the main component is reached through the product's relation to it
			Relation prevRelation = null;
			if(item.isMain()){
				prevRelation = pcProduct.getRelationToMainComponent();
			}
			else{
				prevRelation = getRelationByKey(item.getRelationIdVal(), refParents);
			}
			allSubRelations = composite.getRelevSubRelByDate(rootRelation, prevRelation, null, Dates.dateContextSalesCN, null);
			
			// add price plan relations of the main component
			if (item.isMain() && ActivityServices.getm_supportBilling()){
                ErrorCodeHolder outStatusH = new ErrorCodeHolder();
                List ppRels = item.getRelevantRelationsForProduct(rootRelation, prevRelation, catalogItemTypePP, BooleanValTP.TRUE, Collections.EMPTY_LIST , Collections.EMPTY_LIST, associationTypeCN, outStatusH);
				allSubRelations.addAll(ppRels);				
			}
			 			 
			Iterator itr = subAssociations.iterator();
			while(itr.hasNext()){ 
				ApItem apItem = (ApItem)itr.next(); 
				Relation rel = Relation.getRelationByRidAndVid(apItem.getRelationIdVal(), apItem.getPcRelationVerVal()); 			 
				allSubRelations.remove(rel); 
			}
			
			for(Iterator it = allSubRelations.iterator(); it.hasNext(); ){
				if(!((Relation)it.next()).autoCreateTypes(ActivityServices.getm_supportBilling())){
					it.remove();
				}
			}
			
			return allSubRelations;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);	
			return EpiCollections.EMPTY_LISTSET;
		}    	
	}	
		
	
	/**
	 * Skipped for the main node. The repository is found under the node's parent in refParents,
	 * and the change applies only when the new availability is not negative; for example,
	 * availability 0 with delta -1 stays 0.
	 */
	public void _correctRepositoryQuantity(Map refParents, Component omsNC, int delta){
		if(_isMain(refParents, omsNC)){
			return;
		}
		Component repository = _findRepositoryNode((Component)refParents.get(omsNC), _getRelationId(omsNC));
		if (repository!=null) {
			int newValue = repository.getavailableQuantityAsInt() + delta;
			if(newValue >= 0){
				repository.setavailableQuantityAsInt(newValue);	
			}
		}
	}
	
	
	public String _getRelationId(Component node){
		return _getRelationId(node, null);
	}
	
	/**
	 * Looks up the relation by the relation definition's id, or else by the node's relation id,
	 * and returns the id of its original relation.
	 */
	private String _getOriginalRelationId(Component node)
	{
		RelationDefinition relationDefinition = node.getRelationDefinition();
		if(null != relationDefinition){
			return Relation.getRelationByKey(node.getRelationDefinition().getrelationId()).getOriginalRelation().getRelationIdVal();
		}
		return Relation.getRelationByKey(node.getrelationID()).getOriginalRelation().getRelationIdVal();
	}
    
    
	/**
	 * With refParents given, the main node answers with "relToMC"; other nodes use the relation
	 * definition's id, falling back to the node's relation id.
	 */
	public String _getRelationId(Component node, Map refParents){
		if (refParents != null && _isMain(refParents, node)){
			return ((Relation)refParents.get("relToMC")).getRelationIdVal();
		}
		RelationDefinition relationDefinition = node.getRelationDefinition();
		if(null != relationDefinition){
			return node.getRelationDefinition().getrelationId();
		}
		return node.getrelationID();
	}

    
	/**
	 * An action counts as set when it is not null and is neither NONE nor NULL.
	 */
	public static boolean isActionSet(PricePlan pp)
	{
	   return ((pp.getaction()!= null) && (pp.getaction().compareTo(ItemActionTP.NONE.getCode()) !=0) && (pp.getaction().compareTo(ItemActionTP.NULL.getCode()) !=0)) ;
	}		
	
	public static boolean isActionSet(Component comp)
	{
	   return ((comp.getaction()!= null) && (comp.getaction().compareTo(ItemActionTP.NONE.getCode()) !=0) && (comp.getaction().compareTo(ItemActionTP.NULL.getCode()) !=0)) ;
	}		
	
		
	public void _createAndConnectToRefProduct(Component dominant, ProductRef ref, Map domRefParents, Map existingTrees) throws ProcessingException {
		ProductReferencesServices.ProductReferencesInput input = new ProductReferencesServices.ProductReferencesInput(dominant, null, null, domRefParents, existingTrees);
		input.setRef(ref);
		ProductReferencesServices.getInstance().createAndConnectToRefProduct(input);
	}
	
	
	public ErrorCode _underlineProducts(Component dominant, Component subordinate, Map refParents,ProductResult errResult) {
		ProductReferencesServices.ProductReferencesInput input = new ProductReferencesServices.ProductReferencesInput(dominant, subordinate, errResult, refParents, null);
		return ProductReferencesServices.getInstance().underlineProducts(input);
	}	
	
	
	protected List _getconnectedComponents(DynamicProduct dominant, DynamicProduct subordinate, Map refParents, boolean isOnlyMainComponents,ProductResult errResult){
		ProductReferencesServices.ProductReferencesInput input = new ProductReferencesServices.ProductReferencesInput(dominant, subordinate, errResult, refParents, null);
		return ProductReferencesServices.getInstance().getconnectedComponents(input, isOnlyMainComponents);
		
	}
	
	/**
	 * Gives a node that has children and no instance id the id "Repository_<relationID>_0", then
	 * recurses into every child; leaf nodes are left untouched.
	 */
	protected void setInstanceIdToConfiguration(Component node, Map refParents)
	{
		TypedList components = ((TypedList)node.getComponent());
		if(components == null || components.isEmpty()){
			return;
		}
		int counter = 0;
		Component child = null;
		Iterator itr_comp = components.iterator();    	
		while(itr_comp.hasNext()){
			if(node.getinstanceId() == null || node.getinstanceId().equals("")){
				node.setinstanceId("Repository_" + node.getrelationID() + "_" + Utils.strCast(counter));
				counter++;
			}			
			child = (Component)itr_comp.next();
			setInstanceIdToConfiguration(child, refParents);
		}		
	}	
   
	/**
	 * Appends a node's children, then recurses child by child, so each level of a subtree is
	 * appended before the next one is reached.
	 */
	protected void _getAllComponens(Component node, TypedList components){
		TypedList nodeComponents = (TypedList)node.getComponent();
		if(nodeComponents == null || nodeComponents.isEmpty()){
			return;
		}
		components.addAll(nodeComponents);    	
		Iterator itr_comp = nodeComponents.iterator();    	
		while(itr_comp.hasNext()){
			Component child = (Component)itr_comp.next();
			_getAllComponens(child, components);
		}		
	}	    
    
	/**
	 * Returns the first key in the map's iteration order followed by its list of relations; null
	 * for a null or empty map.
	 */
	protected List _getRequestedRelation(Map domSub){
		if (domSub == null  || domSub.isEmpty() ){
			return null;
		}
		Set keySet = domSub.keySet();
		List l = new ArrayList();
		Iterator keyIterator = keySet.iterator();
		Relation firstRelation;
		
		if (keyIterator.hasNext() ){
			firstRelation = (Relation)keyIterator.next();
			l.add(firstRelation);
			l.addAll((List)domSub.get(firstRelation));
			return l;
		}
		return null;
		
	}   
    
	
	/**
	 * XML dates use the same conversion as GUI dates.
	 */
	public String _convertDateToXMLFormat(String iValue){
		return _convertDateToGUIFormat(iValue);
	}
	
	
	public String _convertDateToGUIFormat(String iValue){

		SimpleDateFormat sdfOld = IlSession.getSession().getSimpleDateFormat(PCInitializer.getPCDateFormat());	
		SimpleDateFormat sdfNew = IlSession.getSession().getSimpleDateFormat(Ilinitializer.getGUIDateFormat());
		
		return _convertDateFormat(iValue, sdfOld, sdfNew);
	}
    
	
	public String _convertDateToPCFormat(String iValue){
		SimpleDateFormat sdfOld = IlSession.getSession().getSimpleDateFormat(Ilinitializer.getGUIDateFormat());	
		SimpleDateFormat sdfNew = IlSession.getSession().getSimpleDateFormat(PCInitializer.getPCDateFormat());
		return _convertDateFormat(iValue, sdfOld, sdfNew);
	}
	
	
	// convert a date returned from xml to gui format
	public String _convertXMLDateToGUIFormat(String iValue){
		XmlConverterManager convManager = XmlDataStoreManagerFactory.get().getConverterByName(AppInitializer.getInstance().getXmlConverterName());
		// date format used by the xml converter
		String xmlDateFormat = convManager.getDateFormatPattern();
		SimpleDateFormat sdfOld = IlSession.getSession().getSimpleDateFormat(xmlDateFormat);	
		SimpleDateFormat sdfNew = IlSession.getSession().getSimpleDateFormat(Ilinitializer.getGUIDateFormat());
		return _convertDateFormat(iValue, sdfOld, sdfNew);
	}
	
	
	/**
	 * Returns the input unchanged for null, "", "unknown" or text that does not parse in the old
	 * format.
	 */
	public String _convertDateFormat(String iValue, SimpleDateFormat sdfOld, SimpleDateFormat sdfNew){
		String retValue = iValue;
		if(iValue == null || iValue.equals("") ||  iValue.equals("unknown")){
			return iValue;
		}
		try{
			Date d = sdfOld.parse(iValue);
			iValue =  sdfNew.format(d);
		}catch(ParseException pe){
			return retValue;
		}
		return iValue;
	}

	public GetNegotiatedProductResponse _getNegotiatedProduct(GetNegotiatedProductRequest request,
			Context context)
			throws ProcessingException
	{
		GetNegotiatedProductInput input = new GetNegotiatedProductInput(request, context, false, null, null, null);
		return _getNegotiatedProduct(input);

	}
	
	
	/**
	 * For each product input it builds a new map with the language, the INITIATION stage, the
	 * customer and the main item's PC version when that differs. Flags are rebuilt from the common
	 * flags (or just checkRules) plus expand. A supplied tree is corrected with the completion
	 * flags; otherwise a new tree is built from the offer and product ids. Rules are checked, the
	 * provide tree is merged, invisible parts are removed unless retrieveAll is set, and the
	 * product is stripped, sorted, trimmed and added.
	 */
	public GetNegotiatedProductResponse _getNegotiatedProduct(GetNegotiatedProductInput input) throws ProcessingException
	{
		try 
		{

			// get input
			TypedList inputNPs = (TypedList)input.getRequest().getProductInput();// product input list	
			OrderAction oa = input.getRequest().getOrderAction(); 					  // order action 
			boolean retrieveAll = input.getRequest().getretrieveAllAsInt()==1;		  // retrieve all attribute			
			String trimmingModeCode = input.getRequest().getdataTrimmingMode();       // trimming mode code
			DataTrimmingModeTP.DataTrimmingMode dataTrimmingMode = null;
			
			String oaTypeString = ((oa != null) && (oa.getorderActionType()!=null)) ? oa.getorderActionType():"PR";       // order action type
			ActionTypeTP.ActionType oaType = (ActionTypeTP.ActionType)ActionTypeTP.def.findByCode(oaTypeString);
			String salesChannel = input.getContext().getsalesChannel();               // sales channel
			
			ProductResult pr;
			DynamicProduct product = null;
			pr = new ProductResult();
			
	    	Customer customer = input.getRequest().getCustomer();
	    	boolean onlyWithRepPrefix = false;
	    	
	    	List commonFlags = null;
			commonFlags = new ArrayList();
			// Copied before the loop clears input.getFlags(), so every input starts again from the
			// caller's flags.
			commonFlags.addAll(input.getFlags());

			GetNegotiatedProductResponse response  = new GetNegotiatedProductResponse();
			
			if ((inputNPs == null) || inputNPs.isEmpty()) 
			{
				throw createProcessingExceptionFromProductResult(null);
			}		
		
			dataTrimmingMode = determinDataTrimmingMode(trimmingModeCode);
			
			String activityName = input.getRequest().getactivityName();
			setActivityName(activityName);
			
			// One stage list object is shared by the maps of all inputs.
			List vs = new ArrayList(); 
			vs.add(ValidationStageTP.INITIATION);
			Map refParents;
			Map existingTrees;
			Iterator itr_api = inputNPs.iterator();
			ProductInput productInput;
			while(itr_api.hasNext())
			{
				productInput = (ProductInput)itr_api.next();			

				// put validation stage into map
				refParents = _createMapAndSetLanguage(input.getContext());
				refParents.put("validation", vs); 
				if (customer != null)
				{
					refParents.put("customer",customer);
				}
				if ((input.getMainItem() != null) && 
					(input.getMainItem().getEffectivePCVerVal() != VersionManager.ms_PcVersionId))
				{
					refParents.put("PRODUCT_INPUT_PC_VERSION", input.getMainItem().getEffectivePCVerVal());
				}

				existingTrees = new HashMap();
				product = productInput.getDynamicProduct();
				input.getFlags().clear();
				
				if(commonFlags != null && !commonFlags.isEmpty()){
					input.getFlags().addAll(commonFlags);
				}
				else{
					input.getFlags().add(checkRules);
				}
				input.getFlags().add(expand);
				if (product != null)
				{
					onlyWithRepPrefix = true;
					input.getFlags().add(completeMandatoryComponents);
					input.getFlags().add(completeMandatoryPricePlans);
					input.getFlags().add(checkPricePlans);
					input.getFlags().add(checkAssociatedProducts);
					input.getFlags().add(checkforBrokenDependencies);
					input.getFlags().add(failOnMandatoryPropMissingValue);							
					if (!getInstance()._correctInputConfiguration(true, 
							                                           false, 
							                               product, 
									                                null, 
											                    refParents, 
											                  existingTrees, 
													                    oaType, 
													                  salesChannel,
													                  input.getFlags(),
											                           pr))
					{
						throw createProcessingExceptionFromProductResult(pr);
					}
				}
				else 
				{    
					onlyWithRepPrefix = false;
					NewProductTreeConfigurationBuilder builder = new NewProductTreeConfigurationBuilder(productInput.getofferId(), productInput.getproductId(), oaType, refParents, salesChannel);
					// Non-default components are created unless dontAddNonDefaultComponents is
					// among the flags.
					builder.setRetrieveAll(true).setExistingTrees(existingTrees).setExpand(true).setAddOnOffer(input.isAddOnOffer()).setCreateNonDefaultComponents(!input.getFlags().contains(dontAddNonDefaultComponents));
					builder.setAction(input.getAction());
					product = _createNewProductTreeConfiguration(builder).getDynamicProduct();
				}

				preCheckRulesPopulateInfoOnResponse(refParents, response);		

				ProductResult result = new ProductResult();
				if (input.getFlags().contains(checkRules))
				{
					if (_checkRules(product, getActivityName(), null, refParents, existingTrees, salesChannel,result) != ErrorCode.successCN)
					{
						throw createProcessingExceptionFromProductResult(result);
					}
					// For an add-on negotiation, the offer id limits the merge to the add-on's
					// components; otherwise only components without an add-on offer are merged.
					mergeProvideTreeToRepository(product, refParents, (input.isAddOnOffer() ? productInput.getofferId(): null),input.getFlags());
	            }
		
		        postCheckRulesPopulateInfoOnResponse(refParents, response);		
        		
				if (!retrieveAll)
				{
					_removeInvisibleComponents(product, refParents);
				}
			
				// remove instance id
				if (product != null)
			    {
					_removeInstanceId(product,onlyWithRepPrefix);
					

					ProductConfigurationSort.getInstance().sortBySalesChannel(product, refParents, existingTrees, pr, true);												
								
		
					XmlElementHolder productH = new XmlElementHolder(product);
					performTrimming(productH, dataTrimmingMode);
					product = (DynamicProduct)productH.value;
								
				    response.addDynamicProduct(product);
				    // With a main item, the returned product takes its AP id and is marked
				    // assigned, after trimming.
				    if (input.getMainItem() != null) {
				    	product.setAPID(input.getMainItem().getAPId());
				    	product.setassignedAsInt(1);
				    }
			    }
			}
			return response;
		}
		catch (ProcessingException pe)
		{
			throw pe;
		}
		catch (Exception e) 
		{
			throw new ProcessingException(e);
		}
		finally
		{
			clearGeneralStorage();
		}	
	}
	

	
	protected void mergeProvideTreeToRepository(DynamicProduct product,
			Map refParents) throws ProcessingException {
		mergeProvideTreeToRepository(product, refParents,null);
		
	}

	protected void mergeProvideTreeToRepository(DynamicProduct product,
			Map refParents, String offerId) throws ProcessingException {
		mergeProvideTreeToRepository(product, refParents, offerId, null);
	}


	/**
	 * Works in two passes: the first maps each non-repository node to its repository template, the
	 * second updates the templates from those nodes and prunes the tree.
	 */
	protected void mergeProvideTreeToRepository(DynamicProduct product,
			Map refParents, String offerId, List flags) throws ProcessingException {
		
		HashMap repositoryMap = new HashMap();
		
		
		updateRepositoryMap(product, repositoryMap, offerId);
		
		updateRepositoryFromTree(product, repositoryMap, refParents, flags, offerId);
		
	}


	protected void updateRepositoryMap(Component parent,Map repositoryMap) throws ProcessingException {
	  updateRepositoryMap(parent, repositoryMap, null);
	}
	
	/**
	 * Maps every non-repository child (recursively) to a list of
	 * [repository component, mandatory quantity, updated flag].
	 * @param parent
	 * @param repositoryMap
	 * @param offerId
	 * @throws ProcessingException
	 */
	protected void updateRepositoryMap(Component parent,Map repositoryMap, String offerId) throws ProcessingException {
		// Throws when a non-repository child has no template under its parent, or, for a temporary
		// child of a temporary parent, under the parent's own template. Children outside the offer
		// scope or marked for removal are skipped, and the method recurses into non-repository
		// children.
		if (repositoryMap==null){
			throw new AssertionException("The repositoryMap is null");			
		}
		List childComp = (List)parent.getComponent();
		if (childComp==null){
			return;
		}
		Component repComp = null;		
		Iterator iter = childComp.iterator();
		while (iter.hasNext()) {
			Component child = (Component) iter.next();			
			//check offer
			if (!_isSuitableByOffer(child, offerId)){
				continue;
			}
			//Skip the components marked for removal
			if (_isActionRemove(child)){
			  continue;			  
			}
			repComp = null;
			if (_isRepositoryElement(child)) {
			  repComp = child;
			} else { //research
			  if (!isTemporaryComponent(parent)) { //Usual case - regular Product passed and search in the regular repository
			    repComp = getRepositoryElement(parent,child.getrelationID(), offerId);
			  }
			  else if (isTemporaryComponent(child) && isTemporaryComponent(parent)) { //Research in temporary repository	                  
				List l = (List) repositoryMap.get(parent);
				if (l!=null && !l.isEmpty()){
				    repComp = getRepositoryElement((Component) l.get(0),child.getrelationID(), offerId);
				}			
			  }
			}
			
			if (repComp==null) {
				throw new ProcessingException("Repository component not found");
			}
			
			List value = new ArrayList(3);
			value.add(repComp); //add repository comp
			value.add(new Integer(0));	//repository comp quantity a mandatory
			value.add(Boolean.FALSE); //updated	

			repositoryMap.put(child, value);
			if (!_isRepositoryElement(child)){				     
			   updateRepositoryMap(child, repositoryMap, offerId);				
			}
		}
	}
	
	
	protected Component getRepositoryElement(Component parent, String relationId) {
	  return getRepositoryElement(parent, relationId, null);
	}
	
	/**
	 * Finds the repository child of the parent with the given relation id that suits the offer
	 * @param parent
	 * @param relationId
	 * @param offerId
	 * @return the repository child or null
	 */
	protected Component getRepositoryElement(Component parent, String relationId, String offerId) {
		// Returns the first repository child with that relation id within the offer scope.
		List childComp = (List)parent.getComponent();		
		Iterator iter = childComp.iterator();
		while (iter.hasNext()) {
			Component child = (Component) iter.next();							
			if (_isRepositoryElement(child) && _getRelationId(child).equals(relationId) && _isSuitableByOffer(child, offerId)){
				return child;
			}
		}	
		return null;
	}
	
	/**
	 * With no offer (null or "") only children without an add-on offer match; with an offer, the
	 * child's add-on catalog id must equal it. For offer "O2", a child whose add-on offer is "O2"
	 * matches and one without an add-on offer does not.
	 */
	protected boolean _isSuitableByOffer(Component child, String offerId) {
	  if (child==null){
	    return false;	  
	  }
	  AdOnOfferDefinition child_aod = child.getAdOnOfferDefinition();

	  if (
	   ((offerId==null || "".equals(offerId))  && child_aod == null)
		   ){
		  return true;
	  }
		  
	  if ( 
	    (offerId!=null && child_aod == null)
	    || (offerId==null && child_aod != null)
	    ) {
		  return false;
	  }
		  
	  return offerId.equals(child_aod.getCatalogItem().getcatalogID());
	}

	protected void updateRepositoryFromTree(Component parent, Map repositoryMap, Map refParents) throws ProcessingException {
	  updateRepositoryFromTree(parent, repositoryMap, refParents, null, null);
	}
	
	
	/**
	 * For repository children, repository grandchildren are handled recursively and temporary
	 * grandchildren are removed, or converted to added when conversion flags are set and the
	 * conversion succeeds. Other children with a map entry update their template, are processed
	 * recursively and are marked updated. If such a child is unassigned and has action remove or
	 * none, or is an updated temporary node, it is removed unless it was converted.
	 */
	protected void updateRepositoryFromTree(Component parent, Map repositoryMap,Map refParents, List flags, String offerId) throws ProcessingException {
		if (repositoryMap==null){
			throw new AssertionException("The repositoryMap is null");
		}
		
		List childComp = (List)parent.getComponent();
		if (childComp==null){
			return;
		}
		boolean convertTempToAdd = false;
		 if (flags!=null && isConvertTemporaryToAdded(flags)) convertTempToAdd = true;
		 
		Iterator iter = childComp.iterator();
		while (iter.hasNext()) {
			Component child = (Component) iter.next();
			//check offer
			if (!_isSuitableByOffer(child, offerId)){
				continue;
			}		
				if (_isRepositoryElement(child)) {
				  if (child.getComponent()!=null){
				    for (Iterator itr_tmp = child.getComponent().iterator(); itr_tmp.hasNext();) {
					  Component repChild = (Component) itr_tmp.next();
					  if (_isRepositoryElement(repChild)){
					  		updateRepositoryFromTree(repChild, repositoryMap, refParents, flags, offerId);
					  } else if (isTemporaryComponent(repChild)){
					  	if (convertTempToAdd) {
				  			boolean isConverted = setTemporaryNodeAsAdded(repChild, flags);
				  			if (!isConverted)
				  				itr_tmp.remove();
				  		} else {
				        	itr_tmp.remove();
				  		}
					  }
					}
				  }				  	
					continue;
				} else { //If child is not repository comp
					if (isTemporaryComponent(child) && _isRepositoryElement(parent)){
						//Ignore the components with temporary ids
						continue;
					}
					
					List list = (List) repositoryMap.get(child);
					if (list!=null){
						updateRepositoryFromComponent(child, list, refParents);
						updateRepositoryFromTree(child, repositoryMap, refParents, flags, offerId);
						list.set(2, Boolean.TRUE); //mark as updated	

						boolean isUpdatedTemporary = isTemporaryComponent(child) && _isActionUpdate(child);
						if (
							child.getassignedAsInt() == 0 && 
							(_isActionRemove(child) || _isActionNone(child) || isUpdatedTemporary)
						) {
							if (convertTempToAdd && isTemporaryComponent(child)) {
								boolean isConverted = setTemporaryNodeAsAdded(child, flags);
								if (!isConverted)
									iter.remove();
							} else {
								iter.remove();
							}
						}
					}
				}
			
		}		
	} //updateRepositoryFromTree
	
	/**
	 * Update repository element by data from non-repository
	 * @param comp
	 * @param repositoryList
	 * @throws ProcessingException
	 */
	protected void updateRepositoryFromComponent(Component comp, List repositoryList, Map refParents) throws ProcessingException{
	  
	  // When the component's view says mandatory "True", the count in its list grows by one, and
	  // the template's relation minimum is raised to that count when the component's minimum is
	  // lower. For example, on the first visit a count of 1 against minimum 0 sets the template
	  // minimum to 1. The view, relation definition and property definitions are copied into the
	  // template only while the list's updated flag is false, together with the availability for
	  // temporary nodes.
	  Component repositoryComp = (Component)repositoryList.get(0);
	  RelationDefinition rel = repositoryComp.getRelationDefinition();
		if ("True".equals(comp.getCatalogItem().getDisplayView().getmandatory())){					
				if (comp.getinstanceId().startsWith("Temporary_") &&
					!comp.getRelationDefinition().getisMandatoryAsBoolean()) {
					//a temporary component of a non-mandatory relation is not shown as mandatory
					comp.getCatalogItem().getDisplayView().setmandatory("False");
				}
				//Update minimum quantity		
        int mandatoryQuantity = (Integer)repositoryList.get(1);
        mandatoryQuantity++;					
        
        //raise the minimum quantity of the repository element when the input requires more
        int compQuantity = comp.getRelationDefinition().getminimumQuantityAsInt();
        if (compQuantity<mandatoryQuantity){
          rel.setminimumQuantityAsInt(mandatoryQuantity);
        }					
        repositoryList.set(1, mandatoryQuantity);	//update mandatory quantity
		}
		
		
		if (Boolean.TRUE == repositoryList.get(2)){
		  return; //already updated
		}
		
		//update fields in repository comp from personalized product (non-repository)comp
		repositoryComp.getCatalogItem().setDisplayView(comp.getCatalogItem().getDisplayView());
		updateRepositoryRelationDefinition(comp, repositoryComp, refParents);				
		updateRepositoryItemProperties(comp, repositoryComp);
		
		//Status
		if (isTemporaryComponent(comp)) { // its possible that the eligibility for temporary was modified, so update(!) it 		  
		  repositoryComp.setavailableQuantity(comp.getavailableQuantity());
		}
	}
	
	
	/**
	 * The template's properties take the component's definitions with the same property id;
	 * properties the component lacks keep their own definitions.
	 */
	protected void updateRepositoryItemProperties(Component comp, Component repositoryComp) throws ProcessingException {
	  	Map comp_itemHash = new HashMap();
	  	Iterator _comp_itr = comp.getItemProperty().iterator();
	  	while (_comp_itr.hasNext()){
	  	  ItemProperty prop = (ItemProperty)_comp_itr.next();
	  	  comp_itemHash.put(prop.getpropertyID(), prop.getPropertyDefinition());
	  	}
	  	
	  	Iterator _rep_itr = repositoryComp.getItemProperty().iterator();
	  	while (_rep_itr.hasNext()){
		  	  ItemProperty prop = (ItemProperty)_rep_itr.next();
		  	  PropertyDefinition def = (PropertyDefinition)comp_itemHash.get(prop.getpropertyID());
		  	  if (def!=null){
		  	    prop.setPropertyDefinition(def);
		  	  }
		  	}
			
	}

	
	/**
	 * Finds the assigned component with this APID, depth-first; unassigned nodes are only searched
	 * through.
	 */
	public Component _getComponentByApId(Component comp, String apID){
		if (comp.getassignedAsInt() == 1 && comp.getAPID().equals(apID)) {			
		  return comp;
		} else {			
			List children = new ArrayList();
			children = (List)comp.getComponent();
			if (children != null && children.isEmpty()==false) {
				for(Iterator itr_c=children.iterator();itr_c.hasNext();){
					Component subComp = (Component)itr_c.next();
					Component found = _getComponentByApId(subComp, apID);
					if (found != null) {
						return found;
					}
				}
				return null;
			}
		}
		return null;
	}

	
	/**
	 * After this the template shares the component's relation definition object.
	 */
	protected void updateRepositoryRelationDefinition(Component comp, Component repositoryComp, Map refParents){
    	repositoryComp.setRelationDefinition(comp.getRelationDefinition());
	}
	
	
	/**
	 * Converts a catalog selection group and all its sub-groups recursively; an exception gives
	 * null, which a parent then adds as a null sub-group.
	 */
	protected SelectionGroup _createSelectionGroup(PcSelectionGroup pcSelGroup){		
		try {
			SelectionGroup sg  = new SelectionGroup();
			sg.setCatalogItem(_createCatalogItem(pcSelGroup, null,0,null));										
			sg.setminQuantityAsInt(pcSelGroup.getMinimumVal());
			sg.setmaxQuantityAsInt(pcSelGroup.getMaximumVal());
			sg.setmandatoryIndAsInt(pcSelGroup.getisMandatoryVal()?1:0);
			sg.setmExclusiveIndAsInt(pcSelGroup.getisMutualExclusiveVal()?1:0);
			sg.setparentSgID(pcSelGroup.getparentIdVal());
			sg.setsortOrderAsInt(pcSelGroup.getDisplaySequenceVal());
			
			List pcSubSelGroups = pcSelGroup.getSUB_SELECTION_GROUPsVal();
			if (pcSubSelGroups!=null && !pcSubSelGroups.isEmpty()) {
				PcSelectionGroup pcSubGroup = null;
				Iterator iter = pcSubSelGroups.iterator();
				while (iter.hasNext()){
					pcSubGroup = (PcSelectionGroup) iter.next();							
					sg.getSelectionGroup().add(_createSelectionGroup(pcSubGroup));
				}
			}			
			return sg;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
	
	/**
	 * Returns the group's relations valid on the sales date, rooted at the product's root
	 * relation, followed by those of all its sub-groups, recursively.
	 */
	protected List _getSelGroupRelsRecursively(PcSelectionGroup pcSelGroup, Map refParents) {
		
		List relations = pcSelGroup.getRelevSubRelByDate(
				_getRootRelation(getProduct(refParents), refParents),
				null,
				null, 
				Dates.dateContextSalesCN, 
				BooleanValTP._1
				);			
		List subSelGroups = pcSelGroup.getSUB_SELECTION_GROUPsVal();
		PcSelectionGroup pcSubSelGroup = null;
		if (subSelGroups!=null && !subSelGroups.isEmpty()) {
			Iterator iter = subSelGroups.iterator();
			while(iter.hasNext()) {
				pcSubSelGroup = (PcSelectionGroup) iter.next();
				relations.addAll(_getSelGroupRelsRecursively(pcSubSelGroup, refParents));
			}
		}	
		return relations;
	}
	
	
	

	/**
	 * In full quotation mode, all temporary nodes are flagged to be converted to not-selected,
	 * which changes the caller's flags list; any exception becomes a
	 * DynamicProductCreationException.
	 */
	public GetNegotiatedAssignedProductResponse getAssignedProductTree(GetNegotiatedAssignedProductRequest requestAP, Context ctx, OmOrderAction orderAction,List flags) throws DynamicProductCreationException{
		String dynPrMessage = "Problem occured while creation the Product Configuration Tree";
		try {
			GetNegotiatedAssignedProductResponse resp = new GetNegotiatedAssignedProductResponse();
			if (Ilinitializer.fullQuotationMode) {
				flags.add(convertAllTempNodesToNotSelected);
			}
			resp = getInstance().getNegotiatedAssignedProduct(requestAP,ctx,orderAction, flags);
			return resp;
		} catch (Exception e) {
			throw new DynamicProductCreationException(dynPrMessage,e);
		}
	}
	

	/**
	 * Sets the action on a non-repository node, on its non-repository price plans and,
	 * recursively, on its non-repository children; repository nodes are left untouched together
	 * with their subtrees.
	 */
	protected void setActions(Component comp, ItemActionTP.ItemAction actionValue) {
	    if (!_isRepositoryElement(comp)){
	      String action = actionValue.getCode();	      
		  comp.setaction(action);
		  
		  TypedCollection ccs = comp.getComponent();
		  TypedCollection pps = comp.getPricePlan();
		  
		  //Update Price Plans
		  Iterator iter = pps.iterator();
		  while(iter.hasNext()){
			  PricePlan pp = (PricePlan)iter.next();
			  if (!_isRepositoryElement(pp)){
			    pp.setaction(action);		        
		      }
		  }
		  
		  //update subcomponents
		  Iterator iter1 = ccs.iterator();
		  while(iter1.hasNext()){
			  Component cc = (Component)iter1.next();
			  if (!_isRepositoryElement(cc)){
				  setActions(cc,actionValue);
			  }
		  }
	    }
	}
	
	
	public static void  removeAllRepositories(Component comp) {    
		getInstance()._removeAllRepositories(comp);
	}
	
	
	/**
	 * Returns a map from each parent that had children to the repository children removed from it
	 * (possibly an empty list), in the form restoreAllRepositories expects.
	 */
	public static HashMap removeAndRetrieveAllRepositories(Component comp) {
	  HashMap repositoryComponentsByParentMap = new HashMap();
	  getInstance()._removeAndRetrieveAllRepositories(comp, repositoryComponentsByParentMap);
	  return repositoryComponentsByParentMap;
	}
	
	/**
	 * Removes repository children in place and recurses only into non-repository children; a null
	 * map just removes without recording.
	 */
	protected void _removeAndRetrieveAllRepositories(Component comp, HashMap oRepositoryComponentsByParentMap) {	    
	  List children = (List)comp.getComponent();
	  if (children!=null && !children.isEmpty()) {
	    List parentRepositories =null;
	    if (oRepositoryComponentsByParentMap!=null){ //User wants to retreive repositories
	      parentRepositories = new ArrayList();
	      oRepositoryComponentsByParentMap.put(comp, parentRepositories);
	    }
	    for(Iterator itr_ch =children.iterator();itr_ch.hasNext();) {
	      Component child = (Component)itr_ch.next();
	      if (_isRepositoryElement(child)) { //repository element
	        //remove
	        itr_ch.remove();
	        if (parentRepositories!=null){
	          parentRepositories.add(child);
	        }
		  } else { //regular
		    _removeAndRetrieveAllRepositories(child, oRepositoryComponentsByParentMap);
		  }
		} //for
	  } //if
	} //_removeAndRetrieveAllRepositories
	
	
	protected void _removeAllRepositories(Component comp) {    
	  _removeAndRetrieveAllRepositories(comp, null);
	}
	
	/**
	 * Restore all repositories in the tree in childs
	 * 
	 * @param comp
	 */
	public static void restoreAllRepositories(Component comp, HashMap repositoryComponentsByParentMap) {		
		getInstance()._restoreAllRepositories(comp, repositoryComponentsByParentMap);
	}
	
	/**
	 * Restore all repositories in the tree in childs
	 * 
	 * @param comp
	 */
	protected void _restoreAllRepositories(Component comp, HashMap repositoryComponentsByParentMap) {		
		// Re-attaches the removed templates at the end of each parent's child list, so the
		// original order is not kept, then descends into all children, including the restored
		// ones.
		List reps = (List)repositoryComponentsByParentMap.get(comp);
		if (reps!=null && !reps.isEmpty()){
		   for(Iterator it = reps.iterator();it.hasNext();) {
			 Component childRep = (Component)it.next();
			 comp.addComponent(childRep);
		   } //end-for   		
		}//end-if  
		//process children
		for(Iterator it = comp.getComponent().iterator();it.hasNext();) {
			 Component childComp = (Component)it.next(); 
			 _restoreAllRepositories(childComp, repositoryComponentsByParentMap);
		}
	} //_restoreAllRepositories
	
	
	
	/**
	 * Corrects the input dynamic product configuration; on failure a rule message is added to the result.
	 * 
	 * @param inputDP
	 * @param oaType
	 * @param refParents
	 * @param flags "doNotFixProvidedNode"
	 */
	protected boolean _correctInputConfiguration(
			boolean retrieveAll, boolean collectAllMessages, DynamicProduct inputDP, Date iRequiredDate, Map refParents,
			Map existingTrees,
			ActionTypeTP.ActionType oaType, String salesChannel,
			List flags,
			ProductResult result) {
		// Requires a product with a component collection; a null one adds an error message and
		// returns false. It fills refParents with "Product", "MainComponent", "oaType", "relToMC"
		// and parent links, repairs the tree unless doNotFixProvidedNode is among the flags, and
		// lets the tuning service correct it. flags must not be null; exceptions return false
		// without adding a message.
		try {				
				if(inputDP==null || inputDP.getComponent()==null){
					result.getRuleMessage().add(_createRuleMessage(null, "Error : request is null", ErrorCode.errorCN));
					return false;
				}
				if (refParents==null) {
					refParents = new HashMap();
				}
				refParents.put("Product", inputDP);
				refParents.put("MainComponent", inputDP);
				refParents.put("oaType", oaType);
				
				//put the relation to main component as a variable
				String cId = inputDP.getProductDefinition().getCatalogItem().getcatalogID();
				PcProductDefinition pd = (PcProductDefinition)getCatalogItemByKey(cId, refParents);
				Relation relToMainComponent= pd.getRelationToMainComponent();				
				refParents.put("relToMC", relToMainComponent);
												
				_handleParents(_getMainComponent(inputDP), refParents);		
				
				if(existingTrees == null )
					existingTrees = new HashMap();
				
				boolean doNotFix = flags.contains(doNotFixProvidedNode);
				if (!doNotFix){
					if (_fixECareNode(inputDP, refParents)!=ErrorCode.successCN) {
					  	 result.getRuleMessage().add(_createRuleMessage(null,
					  			 "Error : input dynamic product is not correct",
					  			 ErrorCode.errorCN
					  	 ));
					  	 return false;					
					}
				}
				if (_getCorrectedDynamicProduct(retrieveAll, collectAllMessages, inputDP,null,
						iRequiredDate,refParents,result, salesChannel,
						existingTrees, flags) == ErrorCode.successCN){
					return true;
				} 
				return false;
			} catch (Exception e){
				return false;
			}
	}

	
	public static boolean correctInputConfiguration(
			boolean retrieveAll, boolean collectAllMessages, DynamicProduct inputDP, Date iRequiredDate,
			Map refParents,Map existingTrees, ActionTypeTP.ActionType oaType, String salesChannel, List flags,
			ProductResult result
			) {		
		return getInstance()._correctInputConfiguration(
				retrieveAll, collectAllMessages, inputDP, iRequiredDate, refParents, existingTrees, oaType, salesChannel, flags,
				result
		);
	}
	
	
	/**
	 * Clones the Repository element for further usage into provided component
	 * 
	 * @param node - in which component need to put
	 * @param child - Repository element child for clone
	 * @param pcRelation - PCRelation of the repository ,necessary to determine the quantity
	 * 
	 * @throws IOException
	 * @throws ClassNotFoundException
	 * @throws ProcessingException 
	 */
	protected void _cloneRepositoryForRules(Component node, Component child, Relation pcRelation, Map refParents) throws IOException, ClassNotFoundException, DynamicProductCreationException, ProcessingException{
		CloneRepositoryForRulesBuilder builder = new CloneRepositoryForRulesBuilder(node, child, pcRelation, refParents, true);
		_cloneRepositoryForRules(builder);
	} //_cloneRepositoryForRules
	
	/**
	 * Clones the Repository element for further usage into provided component
	 * @param builder - {@link CloneRepositoryForRulesBuilder} builder object that hold all parameters  
	 * @throws IOException
	 * @throws ClassNotFoundException
	 * @throws DynamicProductCreationException
	 * @throws ProcessingException
	 */
	@SuppressWarnings("unchecked")
	protected void _cloneRepositoryForRules(CloneRepositoryForRulesBuilder builder) throws IOException, ClassNotFoundException, DynamicProductCreationException, ProcessingException{
		// Clones a repository child into node for rule evaluation, marking each clone mandatory
		// and registering it under node, and lowers the template's availability by the number
		// created.
		Component node= builder.getNode();
		Component child= builder.getChild();
		Relation pcRelation= builder.getPcRelation();
		Map refParents= builder.getRefParents();
		boolean doCreateNonDefaultComponents= builder.isCreateNonDefaultComponents();
		int minQuantity = pcRelation.getMinimumQuantityVal(); 
		int quantity2create=0; //quantity of components to be created
		// Bulk relations get one clone standing for the whole quantity. The quantity is the
		// default, or, when minimum and default are both 0, 1 if non-default components are
		// created and 0 otherwise; minimum 2 and default 5 give 5 - 2 + 2 = 5.
		if (pcRelation.getIsBulkVal()==true){ //BULK handling takes place here
		  quantity2create=minQuantity;
		  if (minQuantity == 0 && pcRelation.getDefaultQuantityVal() == 0) {
			  quantity2create=(doCreateNonDefaultComponents?1:0);
		  } else {	  
		    quantity2create=pcRelation.getDefaultQuantityVal() - minQuantity;
		  }
		  quantity2create=quantity2create+minQuantity;
		  //case when repelem
		  if (isRepositoryElement(child)){
		    Component cloned = (Component)CloneConfiguration.cloneSerializable(child);
            setInstanceIDOnCloned(cloned);
			cloned.setbulkQuantityAsInt(quantity2create);
			cloned.getCatalogItem().getDisplayView().setmandatory("True");						
			node.addComponent(cloned);
			refParents.put(cloned, node);
			child.setavailableQuantityAsInt(child.getavailableQuantityAsInt()-quantity2create);
		    return;
		  }//end if for isRepositoryElement	
		  //case when tempElem
		  else{
		    child.setbulkQuantityAsInt(quantity2create);
		    throw new DynamicProductCreationException("Clone for not repository Bulk elements is not implemented");
		  } //end else for isRepositoryElement
		 }//end if for getIsBulk	 
		  
		  // Non-bulk relations get minimum-quantity clones first, then enough to reach the
		  // default, or 1 extra when minimum and default are both 0 and non-default creation is
		  // on. Minimum 1 and default 3 give 1 + 2 = 3 clones and lower the availability by 3; a
		  // default below the minimum adds none.
		  int addedQuantity = minQuantity;
		  int quantity=0;		 
		  for (quantity = 0; quantity < addedQuantity; quantity++) {
			Component cloned = (Component)CloneConfiguration.cloneSerializable(child);			
			setInstanceIDOnCloned(cloned);
			updateComponentStatus(cloned);
			cloned.getCatalogItem().getDisplayView().setmandatory("True");						
			node.addComponent(cloned);
			refParents.put(cloned, node);
		  }
		
		  if (addedQuantity==0 && pcRelation.getDefaultQuantityVal() == 0) {
			  quantity = doCreateNonDefaultComponents?1:0;
		  } else {
			  quantity = pcRelation.getDefaultQuantityVal() - quantity;
		  }
			
		  for (int i = 0; i < quantity; i++) {
			Component cloned = (Component) CloneConfiguration.cloneSerializable(child);
	        setInstanceIDOnCloned(cloned);
	        updateComponentStatus(cloned);
	  		cloned.getCatalogItem().getDisplayView().setmandatory("True");						
	        node.addComponent(cloned);
	  		refParents.put(cloned, node);  		
	  		addedQuantity++;
		  }
		
		  child.setavailableQuantityAsInt(child.getavailableQuantityAsInt() - addedQuantity);
		

	} //_cloneRepositoryForRules
	
	/**
	 * "Repository_R1" becomes "Temporary_R1"; a null id becomes "Temporary_" followed by the
	 * relation id.
	 */
	private void setInstanceIDOnCloned(Component cloned) {
      String instanceID = cloned.getinstanceId();
	  String instanceIDPostFix = instanceID!=null?instanceID.substring("Repository_".length()):cloned.getrelationID();
	  cloned.setinstanceId("Temporary_"+instanceIDPostFix);
	}

	/**
	 * Gives a clone that has no item details an active (AC) status.
	 */
	protected void updateComponentStatus(Component cmp) {
		ItemDetails id = cmp.getItemDetails();
		if(id==null){
			id = _createItemDetails(APStatusTP.AC);
			cmp.setItemDetails(id);
		}					
	}	
	
	
	
	/**
	 * True when the parent has a repository child with the same relation id as the given
	 * repository.
	 */
	protected boolean _isExistRepositoryElement(Component parent,Component repository){
		List comps = (List)parent.getComponent();
		if (comps != null && comps.isEmpty()==false) {			
			Iterator c_itr = comps.iterator();			
			while(c_itr.hasNext()){
				Component c = (Component)c_itr.next();
				if(_isRepositoryElement(c) && c.getrelationID().equals(repository.getrelationID())){
					return true;
				}
			}
		}
		
		return false;
	}

	/**
	 * Uses the text of the first rule message, or "Udefined Error : ???" when there is no result
	 * or no message.
	 */
	public static ProcessingException createProcessingExceptionFromProductResult(ProductResult pr){
		RuleMessage rm = null;
		if (pr==null){			
			return new ProcessingException("Udefined Error : ???");
		}
		List msgs = (List)pr.getRuleMessage();
		if (msgs!=null && !msgs.isEmpty()){
		  rm = (RuleMessage)msgs.get(0);
		}
		return new ProcessingException(rm!=null?rm.getmessege():"Udefined Error : ???");		
	}
	
	public static IlMessage createIlMessage(RuleMessage rm) {		
		return getInstance()._createIlMessage(rm);
	}

    /**
     * Parses the rule message's instance id as the message code and carries its parameters over;
     * returns null when there is no instance id.
     */
    protected IlMessage _createIlMessage (RuleMessage rm)
    {
        IlMessage msg = null;
        String msgId = rm.getinstanceId();
        if (msgId != null) {
            int id = Integer.parseInt(msgId);
            List ilParams = null;

            List params = (List) rm.getRuleMessageParam();
            if (params != null && !params.isEmpty())
            {
                ilParams = new ArrayList();
                for (Iterator it = params.iterator(); it.hasNext();)
                {
                    RuleMessageParam pr = (RuleMessageParam) it.next();
                    ilParams.add(pr.getvalue());
                }
                msg = new IlMessage(id, ilParams);

            }
            else
                msg = new IlMessage(id);
        }
        return msg;
    }
    /**
     * helper - create map of add context parents
     *
     * @param inputDP       -
     * @param oaType        -
     * @param lng           -
     * @return           -
     * @throws ProcessingException                -
     */
    public Map createRefParentsMap (DynamicProduct inputDP, ActionTypeTP.ActionType oaType, String lng) throws ProcessingException
    {

        // Matches the setup in _correctInputConfiguration, but reads the product definition
        // through the static lookup, ignoring any order-action PC version; throws for a null or
        // unsupported language.
        Map refParents = _createMapAndSetLanguage(lng);
        refParents.put("Product", inputDP);
        refParents.put("MainComponent", inputDP);
        refParents.put("oaType", oaType);

        PcProductDefinition pd = (PcProductDefinition) PcCatalogItem.getCatalogItemByKey(inputDP.getProductDefinition().getCatalogItem().getcatalogID());
        Relation relToMainComponent = pd.getRelationToMainComponent();
        refParents.put("relToMC", relToMainComponent);

        _handleParents(_getMainComponent(inputDP), refParents);
        return refParents;
    }

    /**
     * returns all components of the BT tree with help of recirsion
     *
     * @param parent tree root
     * @return list of components
     */
    public static List getAllComponentList(Component parent)
    {
        ProductConfigurationServices.getInstance();
        return _getAllComponentList(parent);
    }

    /**
     * recrsion routine
     * @param parent container
     * @return list of components
     */
    protected static List _getAllComponentList(Component parent)
    {
        // Returns a pre-order list: the parent, then each child's list in turn; a null parent
        // gives null.
        if (parent == null)
            return null;

        List res = new ArrayList();

        res.add(parent);

        TypedCollection childList = parent.getComponent();

        if (childList == null || childList.isEmpty())
            return res;

        Iterator iter_c = childList.iterator();

        while (iter_c.hasNext())
        {
            res.addAll(getAllComponentList((Component) iter_c.next()));
        }

        return res;
    }
    /**
     * A node converts when its relation has a default quantity and convertTempNodesToSelected is
     * set, or is mandatory and convertMandatoryTempNodesToSelected is set; it then gets action AD,
     * its mandatory price plans and loses its "Temporary_" prefix. In full quotation mode a node
     * that does not qualify still gets AD and the plans but keeps the prefix. Returns false only
     * when neither applies, and callers then remove the node.
     */
    protected boolean setTemporaryNodeAsAdded(Component repChild,List flags){
        boolean isConvert = ((repChild.getRelationDefinition().getdefaultQuantityAsInt() > 0 && flags.contains(convertTempNodesToSelected))
                ||(repChild.getRelationDefinition().getisMandatoryAsBoolean() && flags.contains(convertMandatoryTempNodesToSelected)));
        if(!Ilinitializer.fullQuotationMode && !isConvert)
            return false;
        repChild.setaction(ItemActionTP.AD.getCode());
        addMissedMandatoryPricePlans(repChild);
        if(isConvert)
            repChild.setinstanceId(repChild.getinstanceId().substring("Temporary_".length()));
        return true;
    }
    /**
     * Removes temporary component children from both the product tree and the rule tree, and
     * descends into the other non-repository children.
     */
    public void removeTemporaryNodes(RuleTreeNode parentRtn){
        if(parentRtn == null || parentRtn.getChildrenLinks() == null || parentRtn.getChildrenLinks().isEmpty())
            return;
        for(Iterator itr_child = parentRtn.getChildrenLinks().iterator();itr_child.hasNext();){
            RuleTreeNode rtn = (RuleTreeNode) itr_child.next();
            if(rtn.isComponent() && isTemporaryComponent(rtn.getProductNode())){
                parentRtn.getProductNode().removeComponent(rtn.getProductNode());
                itr_child.remove();
            }else if (!isRepositoryComponent(rtn.getProductNode())){
                removeTemporaryNodes(rtn);
            }
        }
    }
    /**
     * Add 'orphan' nodes and substructures to the BT tree, according to extended sequence
     *
     * @param parentFrom - second Bt tree container
     * @param parentTo BT tree container
     * @param refParents context
     *
     * @throws IOException                -
     * @throws ClassNotFoundException  -
     */
    public void addLostNodes(Component parentFrom, RuleTreeNode parentTo, Map refParents) throws IOException, ClassNotFoundException{
        // Non-repository children of parentFrom are matched in parentTo (assigned ones by APID,
        // others by relation id) and merged recursively. Unmatched ones get a "Temporary_" prefix
        // unless they already have it and are attached with a new rule tree node.
        if (parentFrom == null || parentTo == null || parentFrom.getComponent() == null || parentFrom.getComponent().isEmpty() || refParents == null)
            return;
        for (Iterator itr_child = parentFrom.getComponent().iterator();itr_child.hasNext();){
            Component lostComp = (Component) itr_child.next();
            if(!_isRepositoryElement(lostComp)){
                RuleTreeNode s = getSuitableChild(parentTo,lostComp);
                if(s != null)
                    addLostNodes(lostComp, s, refParents);
                else{   
                    if(!isTemporaryComponent(lostComp)){
                        lostComp.setinstanceId("Temporary_" + lostComp.getinstanceId());
                    }
                    RuleTreeNode node = (RuleTreeNode) Factory.CreateAnon(RuleTreeNode.class);
                    node._ruleTreeNode(lostComp, refParents, parentTo, parentTo.getMainProduct(), null);
                    parentTo.getProductNode().addComponent(lostComp);
                    parentTo.addChild(node);
                }
            }
        }

    }

    /**
     * finds the child node matching by assignment or relationId
     *
     * @param parent -
     * @param child  -
     * @return matching child node or null
     */
    private RuleTreeNode getSuitableChild(RuleTreeNode parent, Component child)
    {
        if(parent == null || child == null || parent.getChildrenLinks() == null)
            return null;
        // Assigned children are matched by APID among direct children first; otherwise the first
        // child with the same relation id is returned.
        if (child.getassignedAsInt() == 1)
        {
            RuleTreeNode assigned = parent.findComponentNode(child.getAPID(), false);
            if (assigned != null)
                return assigned;
        }

        String relationId = child.getrelationID();

        for (Iterator _itr = parent.getChildrenLinks().iterator(); _itr.hasNext();)
        {
            RuleTreeNode p = (RuleTreeNode) _itr.next();
            if (_getRelationId(p.getProductNode()).compareTo(relationId) == 0)
            {
                return p;
            }
        }
        return null;
    }

    /**
     * Add 'orphan' nodes and substructures to the BT tree, according to extended sequence
     * @param parentFrom - second Bt tree container
     * @param parentTo BT tree container
     * @throws IOException                -
     * @throws ClassNotFoundException  -
     */
    public void addLostNodes(Component parentFrom, Component parentTo) throws IOException, ClassNotFoundException{
        // Same merge as the rule-tree version, but working only on components, without creating
        // rule tree nodes.
        if (parentFrom == null || parentTo == null || parentFrom.getComponent() == null || parentFrom.getComponent().isEmpty())
            return;
        for (Iterator itr_child = parentFrom.getComponent().iterator();itr_child.hasNext();){
            Component lostComp = (Component) itr_child.next();
            if(!_isRepositoryElement(lostComp)){
                Component s = getSuitableChild(parentTo,lostComp);
                if(s != null)
                    addLostNodes(lostComp, s);
                else{
                    if(!isTemporaryComponent(lostComp)){
                        lostComp.setinstanceId("Temporary_" + lostComp.getinstanceId());
                    }
                    parentTo.addComponent(lostComp);
                }
            }
        }
    }

    /**
     * finds the child component matching by assignment or relationId
     * @param parent -
     * @param child  -
     * @return matching child component or null
     */
    private Component getSuitableChild(Component parent, Component child){
        if(parent == null || child == null || parent.getComponent() == null)
            return null;
        if (child.getassignedAsInt() == 1)
        {
            Component assigned = _findComponentNode(parent, child.getAPID(), false);
            if (assigned != null)
                return assigned;
        }

        String relationId = child.getrelationID();

        for (Iterator _itr = parent.getComponent().iterator(); _itr.hasNext();)
        {
            Component p = (Component) _itr.next();
            if (_getRelationId(p).compareTo(relationId) == 0)
            {
                return p;
            }
        }
        return null;
    }
    /**
     * Whether the flags ask for temporary nodes to be converted to added ones.
     *
     * @param flags -
     * @return -
     */
    public boolean isConvertTemporaryToAdded(List flags){
        // Also true in full quotation mode when convertAllTempNodesToNotSelected is set.
        return (flags.contains(convertTempNodesToSelected) || flags.contains(convertMandatoryTempNodesToSelected)
                || (Ilinitializer.fullQuotationMode && flags.contains(convertAllTempNodesToNotSelected)));
    }

    /**
     * Searches for the temporary child node with same relationId
     *
     * @param parent parent node
     * @param relationId - child node relationId
     * @param recursively - recursivelly search
     * @return temporaryNode or null
     */
    public Component findTemporaryNodeByRelationId(Component parent, String relationId, boolean recursively){
        // Checks each child, then that child's subtree before moving to the next child, and
        // returns the first temporary match.
        TypedList comps = (TypedList) parent.getComponent();
        if(comps == null || comps.isEmpty())
            return null;
        Component tempChild = null;
        for (Iterator itr_c = comps.iterator(); itr_c.hasNext();){
            tempChild = (Component) itr_c.next();
            if (tempChild.getrelationID().equals(relationId) && isTemporaryComponent(tempChild))
                return tempChild;
            if(recursively){
                tempChild = findTemporaryNodeByRelationId(tempChild, relationId, recursively);
                if(tempChild != null)
                    return tempChild;
            }

        }
        return null;

    }
    /**
     * Price Plan patch
     *
     * @param comp - BT component
     */
    public void addMissedMandatoryPricePlans(Component comp){
        // Runs the tuning service's price-plan check with the component and a serialised clone of
        // it; any exception is swallowed.
        try{
            _checkNodePricePlans(comp, (Component) CloneConfiguration.cloneSerializable(comp), new ProductResult(), true);
        }catch(Exception e){
            //do nothing
        }
    }

    /**
    * Wraps a PcDynBillProp as a DynamicProperty.
    *
    * @param pcDynBillProp
    * @return  -
    */
    protected DynamicProperty _createDynamicProperty(PcDynBillProp pcDynBillProp){
        DynamicProperty dynProp = new DynamicProperty();
        dynProp.setname(pcDynBillProp.getPropertyNameVal());
        dynProp.setvalue(pcDynBillProp.getValueVal());
        return dynProp;
    }
    /**
     * PcDynBillProp wrapper
     * @param dynBillProps - list of PcDynBillProps
     * @return DynamicProperty list
     */
    protected TypedList _createDynamicProperties(List dynBillProps){
        // Returns an empty list for null or empty input.
        TypedList dynPropList = new TypedList(DynamicProperty.class);
        if(dynBillProps != null && !dynBillProps.isEmpty()){
            for (Iterator it = dynBillProps.iterator(); it.hasNext();){
                PcDynBillProp pcDynBillProp = (PcDynBillProp) it.next();
                DynamicProperty dynProp = _createDynamicProperty(pcDynBillProp);
                dynPropList.add(dynProp);
            }
            return dynPropList;
        }
        return dynPropList;
    }

    /**
     * @return flags list
     */
    public List createFlagsForDefaultConfiguration(){
        // Flags for building a default configuration: the completions, default optional price
        // plans, no non-default components and temporary-to-selected conversion, without
        // checkRules.
        List flags = new ArrayList();
        flags.add(completeMandatoryComponents);
        flags.add(completeMandatoryPricePlans);
        flags.add(checkPricePlans);
        flags.add(checkAssociatedProducts);
        flags.add(checkforBrokenDependencies);
        flags.add(completeDefaultOptionalPricePlans);
        flags.add(dontAddNonDefaultComponents);
        flags.add(convertTempNodesToSelected);
        return flags;
    }
    /**
     * @return flags list
     */
    public List createFlagsForExistingConfiguration(){
        // For an existing configuration, only mandatory temporary nodes are converted.
        List flags = new ArrayList();
        flags.add(convertMandatoryTempNodesToSelected);
        return flags;
    }
    /**
     * The order action's PC version in refParents takes precedence; otherwise the current catalog
     * version of the item is used.
     */
    public int getCatalogItemVersion(String cId, Map refParents){

        int itemVersion;
        if(refParents != null && refParents.containsKey("PRODUCT_INPUT_PC_VERSION"))
        {
            itemVersion = ((Integer) refParents.get("PRODUCT_INPUT_PC_VERSION")).intValue();
        }
        else
        {
            itemVersion = PcCatalogItem.getCatalogItemByKey(cId).getVersionIdVal();
        }
        return itemVersion;
    }

    /**
     * With an order-action PC version, the item is looked up at that version first, and by key
     * when it is not found there.
     */
    public PcCatalogItem getCatalogItemByKey(String cId, Map refParents)
    {
        PcCatalogItem pcItem = null;
        if(refParents != null && refParents.containsKey("PRODUCT_INPUT_PC_VERSION"))
        {
            int prodPCVersion = ((Integer) refParents.get("PRODUCT_INPUT_PC_VERSION")).intValue();
            pcItem = PcCatalogItem.getCatalogItemByCidDBVidAndSpecificVid(cId, -2147483647, prodPCVersion);
        }
        if(pcItem == null){
            pcItem = PcCatalogItem.getCatalogItemByKey(cId);
        }
        return pcItem;
    }

    /**
     * With an order-action PC version there is no fallback: a relation missing in that version
     * gives null.
     */
    public Relation getRelationByKey(String relId, Map refParents)
    {
        Relation relation = null;
        if(refParents != null && refParents.containsKey("PRODUCT_INPUT_PC_VERSION"))
        {
            int prodPCVersion = ((Integer) refParents.get("PRODUCT_INPUT_PC_VERSION")).intValue();
            relation = Relation.getRelationByRidDBVidAndSpecificVid(relId, -2147483647, prodPCVersion);
        }
        else
        {
            relation = Relation.getRelationByKey(relId);
        }
        return relation;
    }

    /**
     * Search for the temporary component in parent node
     *
     * @param parent   - parent component
     * @param relationId - search relationId
     * @return Component if found or null if not
     */
    protected Component _findTemporaryNode(Component parent, String relationId)
    {
        // Returns the first direct child that is temporary and has that relation id.
        if (parent == null || relationId == null)
        {
            return null;
        }
        for (Iterator _itr = _getSubComponents(parent).iterator(); _itr.hasNext();)
        {
            Component p = (Component) _itr.next();
            if (isTemporaryComponent(p) && _getRelationId(p).compareTo(relationId) == 0) {
                return p;
            }
        }
        return null;
    }

    /**
     * Search and remove children with help of relationId
     *
     * @param parent   - parent component
     * @param relationId - search relationId
     * @return number of removed nodes
     */
    protected int _removeAllTemporaryNodes(Component parent, String relationId)
    {
        // Removes, through the iterator, every temporary direct child with that relation id and
        // returns how many were removed.
        int count = 0;
        if (parent == null || relationId == null)
        {
            return count;
        }
        for (Iterator _itr = _getSubComponents(parent).iterator(); _itr.hasNext();)
        {
            Component p = (Component) _itr.next();
            if (isTemporaryComponent(p) && _getRelationId(p).compareTo(relationId) == 0) {
                count++;
                _itr.remove();
            }
        }
        return count;
    }

    /**
     * Gets the active-only indicator; true when none is stored.
     */
    protected boolean _getActiveOnlyIndicator()
    {
        Map generalStorage = getGeneralStorage();
        if (generalStorage.containsKey("ActiveOnlyIndicator"))
        {
            return ((Boolean) generalStorage.get("ActiveOnlyIndicator")).booleanValue();
        }
        else
            return true;
    }

    /**
     * Sets the active-only indicator.
     */
    protected void _setActiveOnlyIndicator(boolean newVal)
    {
        Map generalStorage = getGeneralStorage();
        generalStorage.put("ActiveOnlyIndicator", new Boolean(newVal));
    }

    /**
     * Resolves the trimming mode by code; no code means no trimming.
     *
     * @param code -
     * @return -
     * @throws ProcessingException -
     */
    public DataTrimmingModeTP.DataTrimmingMode determinDataTrimmingMode(String code) throws ProcessingException
    {
        DataTrimmingModeTP.DataTrimmingMode dataTrimmingMode;
        // An unknown code throws instead of being auto-created.
        if (code != null && !code.equals(""))
        {
            dataTrimmingMode = (DataTrimmingModeTP.DataTrimmingMode) DataTrimmingModeTP.def.findByCodeNoAutoCreate(code);
            if (dataTrimmingMode == null)
            {
                throw new ProcessingException("Invalid DataTrimmingMode - " + code);
            }
        }
        else
        {
            dataTrimmingMode = DataTrimmingModeTP.NO_TRIM;
        }
        return dataTrimmingMode;
    }

    /**
     * Trims the product holder according to the given mode.
     *
     * @param productHolder  -
     * @param mode - -
     * @throws ProcessingException  -
     */
    public void performTrimming(XmlElementHolder productHolder, DataTrimmingModeTP.DataTrimmingMode mode) throws ProcessingException
    {
        // NO_TRIM returns at once; for any other mode a failed trim throws.
        if (mode == DataTrimmingModeTP.NO_TRIM)
            return;
        DynamicProductTrimmingManager manager = DynamicProductTrimmingManager.getInstance();
        if(!manager.performTrimming(productHolder, mode))
        {
            throw new ProcessingException("Trimming failed.");
        }

    }

    /**
     * Property views go to the property-definition variant; others are read from the cache without
     * an activity name and built when absent.
     */
    protected DisplayView getOrCreateBasicDisplayView(Object o, String relationId, int relVersionId, String contextOAType)
    {
        if (o instanceof PcItemProperty)
        {
            return getOrCreateBasicPropertyDefinitionDisplayView((PcItemProperty) o, relationId, relVersionId, contextOAType);
        }

        DisplayView dv = null;

        // if the display view exist - use it

        dv = _getDisplayView(o, contextOAType, null, relationId);
        if (dv != null)
        {
            return dv;
        }

        // if no display view exist - create one!

            return _createDisplayView(o, relationId, relVersionId, contextOAType, null);

    }

    /**
     * Uses the current activity name from general storage as part of the cache key.
     */
    public DisplayView getOrCreateDisplayView(Object o, String relationId, int relVersionId, String contextOAType)
    {
      try {

        if (o instanceof PcItemProperty)
        {
          return getOrCreatePropertyDefinitionDisplayView((PcItemProperty) o, relationId, relVersionId, contextOAType);
        }

        String activityName = getActivityName();
        DisplayView dv = null;

        // if the display view exist - use it

        dv = _getDisplayView(o, contextOAType, activityName, relationId);
        if (dv != null) {
          return dv;
        }

        // if no display view exist - create one!

        return _createDisplayView(o, relationId, relVersionId, contextOAType, activityName);

      } catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e, true);

        IlSession.getSession().getMessageStack().push(msg);

        return null;
      }

    }


    /**
     * Compares display order, enabled, visible and mandatory between the basic view and the given
     * one; returns true when any of them differs.
     */
    protected boolean isDisplayViewChanged(DisplayView dvForCheck, Object o, Relation rel, ActionTypeTP.ActionType actionType)
    {
       if (dvForCheck instanceof PropertyDefinitionDisplayView && o instanceof PcItemProperty)
       {
           return isPropertyDefinitionDisplayViewChanged((PropertyDefinitionDisplayView)dvForCheck, (PcItemProperty)o ,rel,actionType);
       }

       DisplayView basicDV = null;
       // create the current display view from configuration rule
       basicDV = getOrCreateBasicDisplayView(o,rel.getRelationIdVal(),rel.getVersionIdVal(),actionType.getCode());

       // comparison of "expected" display view with configuration display view from model level:
       if (basicDV.getdisplayOrderAsInt()==dvForCheck.getdisplayOrderAsInt() &&
        basicDV.getenabled().equals(dvForCheck.getenabled()) &&
        basicDV.getvisible().equals(dvForCheck.getvisible()) &&
        basicDV.getmandatory().equals(dvForCheck.getmandatory()))

        return false;

       return true;
    }

    /**
     * Returns a cached view when one exists and builds one otherwise, through
     * getOrCreateDisplayView; exceptions push message 3009 and give null.
     */
    public DisplayView _createDisplayView(Object o, String relationId, int relVersionId, String contextOAType)
    {
      try {

        return getOrCreateDisplayView(o, relationId, relVersionId, contextOAType);

      } catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e, true);

        IlSession.getSession().getMessageStack().push(msg);

        return null;
      }

    }

    /**
     * Sellable means valid in the sales date context on the session's salability-check date.
     */
    public boolean isPcCatalogItemSellable(PcCatalogItem pcItem)
    {
        OmsSessionData sessionData = (OmsSessionData) IlSession.getSession().getSessionData();
        Date sellingDate = sessionData.getSalabilityChecksDate();
        return pcItem.isValidOnDate(DateContextTP.SL, sellingDate);
    }

    /**
     * The relation argument is not used.
     */
    public boolean isPcCatalogItemSellable(PcCatalogItem pcItem,Relation rel)
    {
       return isPcCatalogItemSellable(pcItem);
    }


    /**
     * Subclass hook called right before the rule check in getNegotiatedAssignedProduct; the post
     * hook below is called right after it.
     */
    protected void preCheckRulesPopulateInfoOnResponse(Map refParents, GetNegotiatedAssignedProductResponse response)
    {
        //nothing to do here
    }

    protected void postCheckRulesPopulateInfoOnResponse(Map refParents, GetNegotiatedAssignedProductResponse response)
    {
        //nothing to do here
    }

    protected void preCheckRulesPopulateInfoOnResponse(Map refParents, GetNegotiatedProductResponse response)
    {
        //nothing to do here
    }

    protected void postCheckRulesPopulateInfoOnResponse(Map refParents, GetNegotiatedProductResponse response)
    {
        //nothing to do here
    }

    /**
     * Argument bundle for the tuning and references services; its setters return this, so calls
     * can be chained.
     */
    public static class ProductConfigurationBaseInput {
        protected Component firstNode;
        protected Component secondNode;
        protected ProductResult result;
        protected Map refParents;
        protected Map existingTrees;
        protected String salesChannel;
        protected List flags;

        /**
         * Package-private flags and dates, set only through the chained setters.
         */
        boolean retrieveAll;

        boolean collectAllMessages;
        String customerId;
        Date requiredDate;

        /**
         * Sets the two nodes, the result and the two maps; the other fields keep their defaults
         * until set.
         */
        protected void baseInitAttributes(Component firstNode, Component secondNode, ProductResult result, Map refParents, Map existingTrees)
        {
            this.firstNode = firstNode;
            this.secondNode = secondNode;
            this.result = result;
            this.refParents = refParents;
            this.existingTrees = existingTrees;
        }
        public ProductConfigurationBaseInput(Component firstNode, Component secondNode, ProductResult result, Map refParents, Map existingTrees){
            baseInitAttributes(firstNode, secondNode, result, refParents, existingTrees);
        }
        public ProductConfigurationBaseInput(){}

        public Map getExistingTrees()
        {
            return existingTrees;
        }
        public ProductConfigurationBaseInput setExistingTrees(Map existingTrees)
        {
            this.existingTrees = existingTrees;
            return this;
        }
        public Component getFirstNode()
        {
            return firstNode;
        }
        public ProductConfigurationBaseInput setFirstNode(Component firstNode)
        {
            this.firstNode = firstNode;
            return this;
        }
        public List getFlags()
        {
            return flags;
        }
        public ProductConfigurationBaseInput setFlags(List flags)
        {
            this.flags = flags;
            return this;
        }
        public Map getRefParents()
        {
            return refParents;
        }
        public ProductConfigurationBaseInput setRefParents(Map refParents)
        {
            this.refParents = refParents;
            return this;
        }
        public ProductResult getResult()
        {
            return result;
        }
        public ProductConfigurationBaseInput setResult(ProductResult result)
        {
            this.result = result;
            return this;
        }
        public String getSalesChannel()
        {
            return salesChannel;
        }
        public ProductConfigurationBaseInput setSalesChannel(String salesChannel)
        {
            this.salesChannel = salesChannel;
            return this;
        }
        public Component getSecondNode()
        {
            return secondNode;
        }
        public ProductConfigurationBaseInput setSecondNode(Component secondNode)
        {
            this.secondNode = secondNode;
            return this;
        }

        public boolean isCollectAllMessages() {
            return collectAllMessages;
        }

        public ProductConfigurationBaseInput setCollectAllMessages(boolean collectAllMessages) {
            this.collectAllMessages = collectAllMessages;
            return this;
        }

        public String getCustomerId() {
            return customerId;
        }

        public ProductConfigurationBaseInput setCustomerId(String customerId) {
            this.customerId = customerId;
            return this;
        }

        public Date getRequiredDate() {
            return requiredDate;
        }

        public ProductConfigurationBaseInput setRequiredDate(Date requiredDate) {
            this.requiredDate = requiredDate;
            return this;
        }

        public boolean isRetrieveAll() {
            return retrieveAll;
        }

        public ProductConfigurationBaseInput setRetrieveAll(boolean retrieveAll) {
            this.retrieveAll = retrieveAll;
            return this;
        }
    }
}
