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

public class ProductConfigurationServices extends ProductConfigurationServicesDeprecated implements ProductConfigurationConstants {

    private static ProductConfigurationServices instance = null;

    public static ProductConfigurationServices getInstance() {
        if (instance != null) {
            return instance;
        }
        // Not loaded yet
        createInstance();
        return instance;
    }

    /**
     * Synchronized, and re-checks instance, so concurrent first calls create only one instance.
     * getInstance reads the field without the lock.
     */
    private static synchronized void createInstance() {
        if (instance != null) {
            return;
        }
        // Obviously instance==null here

        // We have to create a new instance here, but note that we may be interrupted
        // before passing the new object into the instance variable

        instance = (ProductConfigurationServices) Factory.CreateAnon(ProductConfigurationServices.class);
        instance.init();

    }

    protected void init() {
        initItemTypesNotForAutoCreation(); 
    }
    
	/**
	 * Evaluated once, when the singleton is created. All later calls see the language of that
	 * moment.
	 */
	public LanguageTP.Language contextLanguage = IlSession.getCorrectLanguage();
	
	protected Comparator componentsComparator = new Comparator() {
		
		//lower number is shown first
		private int  removeCN = 0;
		private int  updateCN = 1;
		private int  addCN = 2;
		private int  noneCN = 3;
		private int  nullCN = 4;
		private int  defaultCN = 5;
		
		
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
		
		
		// Sort order is removals (RM, RMR), then updates, adds, NONE, NULL, then any other code. A
		// component with a null action sorts after every component that has one. For example, RM
		// against AD gives 0 - 2 = -2, so the removal comes first.
		public int compare(Object o1, Object o2) {
			Component c1 = (Component)o1;
			Component c2 = (Component)o2;
			String action1 = c1.getaction();
			String action2 = c2.getaction();
			
			if(action1 == null && action2 == null) {
				return 0;  
			}
			// Returning defaultCN, a positive value, puts c1 with no action after c2. These null
			// checks also keep getActionOrder from being called with null.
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
	
	
	protected  Comparator selectionGroupsComparator = new Comparator() {
		
				
		// A missing selection group counts as sort order 0 against the other side. For example,
		// null against sortOrder 3 gives -3, so ungrouped components come first when the other
		// order is positive. Both components must have a relation definition.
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
	
	
	private static ThreadLocal tls = new ThreadLocal();
	private static Map displayViewMap = new ConcurrentHashMap();
	
	private static Map itemTypesNotForAutoCreation = new HashMap();
	
	/**
	 * Forces instance creation first, because init() is what fills the map.
	 */
	public static Map getItemTypesNotForAutoCreation(){
		if (instance == null){
			ProductConfigurationServices.createInstance();
		}
		return itemTypesNotForAutoCreation;
	}
	
	
	protected static final List catalogItemTypePP = Collections.singletonList(CatalogItemTypeTP.PP);
	protected static final List associationTypeCN = Collections.singletonList(AssociationTypeTP.CN);
	

	protected void initItemTypesNotForAutoCreation(){
		
		// The map is used as a set: each type is mapped to itself.
		itemTypesNotForAutoCreation.put(CatalogItemTypeTP.CO, CatalogItemTypeTP.CO);		
		itemTypesNotForAutoCreation.put(CatalogItemTypeTP.PP, CatalogItemTypeTP.PP);
		
	}
	
	
	public static Map getGeneralStorage(){
		// The storage is kept per thread
		Map generalStorage = (Map)tls.get();
				
		if (generalStorage != null){
			// we already created one map for this thread; 
			// an empty one is registered to EpiSessionContext.unset again.
			if (generalStorage.isEmpty()) {
				// An empty map means an earlier unset callback has already cleared it, so a
				// callback is registered on the current session again.
				registerToEpiSessionUnsetCallback();
			}
			return generalStorage;
		}
		else{
			// in this thread, the map doesn't exist yet
			generalStorage = new HashMap();
			// Each thread keeps its own map for the life of the thread. A session unset only
			// empties it; it stays set for the thread.
			tls.set(generalStorage); //now the map will be accessed only from its current thread
			
			registerToEpiSessionUnsetCallback();
			return generalStorage;
		}
		
	}
	
	public static void registerToEpiSessionUnsetCallback(){
		EpiSessionContext.getCurrentSession().addUnsetCallback(new SessionUnsetCallback(){
			public void run(EpiSessionContext session, boolean isReset){
				ProductConfigurationServices.clearGeneralStorage();
			}
		});
	}
	
	
	public static void clearGeneralStorage(){
		try{				
			Map generalStorage = (Map)tls.get();
			if (generalStorage != null){
				generalStorage.clear();
			}				
		}
		catch (UnsupportedOperationException e) {
			// If the map cannot be cleared it is dropped, so the next getGeneralStorage creates a
			// fresh HashMap.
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
		GetNegotiatedProductInput negPrInput = new GetNegotiatedProductInput(request, context, false, flags, null, null);
		return getInstance()._getNegotiatedProduct(negPrInput);
	}
	public static GetNegotiatedProductResponse getNegotiatedProduct(GetNegotiatedProductRequest request, Context context) throws ProcessingException{
		GetNegotiatedProductInput negPrInput = new GetNegotiatedProductInput(request, context, false, null, null, null);
		return getInstance()._getNegotiatedProduct(negPrInput);
	}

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
		return getInstance().getNegotiatedAssignedProduct(request, context, null, null);
	}
	public GetNegotiatedAssignedProductResponse getNegotiatedAssignedProduct(GetNegotiatedAssignedProductRequest request, Context context, OmOrderAction orderAction, List iflags) throws ProcessingException{
		try {
			TypedList inputAPs= (TypedList)request.getAssignedProductInput();
			OrderAction oa = request.getOrderAction();

			// Only the value 1 enables retrieveAll.
			boolean retrieveAll = request.getretrieveAllAsInt() == 1;
				
			// Caller flags are copied once and used unchanged for every input. Only when none are
			// given are default flags chosen per input.
			boolean hasFlags = !(iflags == null || iflags.isEmpty()); //flags decide about validations etc. and are used while non null
			String trimmingModeCode = request.getdataTrimmingMode();
			DataTrimmingModeTP.DataTrimmingMode dataTrimmingMode = null;	
			
						
			String oaTypeString = oa == null ? null : oa.getorderActionType(); //Optional
			//we need the oaType string as ActionType for the PC call.
			//therefore we set it, in case it's null, to the default value
			if (oaTypeString == null) {
				// With no order action or no action type, "CH" is assumed.
				oaTypeString = "CH";
			}
			ActionTypeTP.ActionType oaType = (ActionTypeTP.ActionType)ActionTypeTP.def.findByCode(oaTypeString);
			
			//Taken from the order action's service required date; may be null
			Date requiredDate = oa == null ? null : oa.getserviceRequiredDateAsDate();
			
			String salesChannel = context.getsalesChannel();
			DynamicProduct product = null;
			ProductResult pr = new ProductResult();
			HashMap anotherRefParents = new HashMap();

			if (orderAction != null){
				anotherRefParents.put("omOA", orderAction);
			}
			
			List flags = new ArrayList();
			
			if (hasFlags){
				flags.addAll(iflags);
			}
			
			boolean onlyWithRepPrefix = false;	
		
			// The response
			GetNegotiatedAssignedProductResponse response = new GetNegotiatedAssignedProductResponse();
			
			// If nothing has been sent - fail
			if ((inputAPs == null) || inputAPs.isEmpty()) {
				// An empty or absent list is an error here. checkProductCompatibility and the apId
				// variant of getNegotiatedProduct return an empty response instead.
				throw(createProcessingExceptionFromProductResult(null));
			} 
			// Get the new DataTrimmingMode
			dataTrimmingMode = determinDataTrimmingMode(trimmingModeCode);
			
			//ActivityName identify the process steps, ex. Add to order or appointment
			String activityName = request.getactivityName();
			setActivityName(activityName);

			// For every AssignedProduct
			
			Iterator itr_api = inputAPs.iterator();
			while (itr_api.hasNext()) {
				AssignedProductInput input = (AssignedProductInput)itr_api.next();
					
				/*
				 *  Create refParents map for this iteration. This map will be later populated by the different function during the flow
				 */				
				Map refParents = _createMapAndSetLanguage(context);
				
				
				// pass the order action's PC version when it differs from the current one
				if (orderAction != null && orderAction.getAPITEM_RELVal().getEffectivePCVerVal()!= VersionManager.ms_PcVersionId) {
					// Stored only when the order action's effective PC version differs from
					// VersionManager.ms_PcVersionId.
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
					// Defaults are rebuilt for each input because the product branch below appends
					// more flags. Without the clear, those flags would carry over to the next
					// input.
					flags.clear();
					flags.add(expand);
					flags.add(checkRules);						
				}				
			
				if(product != null) {
					
					// Passed to _removeInstanceId below: true for a caller-supplied product, false
					// for one built from the existing assigned product.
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
					ProductResult productResult = _createExistingProductTreeConfiguration(true, input.getapId(), oaType, null, requiredDate, refParents, anotherRefParents, existingTrees, salesChannel, flags);
					product = productResult.getDynamicProduct();
				}

								
				if (product == null){
					throw(createProcessingExceptionFromProductResult(null));
				}							
				
				// The pre- and post-check hooks run whether or not checkRules is among the flags.
				preCheckRulesPopulateInfoOnResponse(refParents, response);
				
				
				if(flags.contains(checkRules)) {

					/*
					 * Check the rules for the initiation stage
					 */
					List vs = new ArrayList();
					vs.add(ValidationStageTP.INITIATION);
					// The INITIATION stage applies to this input only, since refParents is created
					// fresh for each input.
					refParents.put("validation", vs);
					refParents.put("customer", product.getcustomerID());

					if (_checkRules(product,getActivityName(),null, refParents, existingTrees, salesChannel, pr) != ErrorCode.successCN){			
						throw(createProcessingExceptionFromProductResult(pr));
					}
				}
				
				
				postCheckRulesPopulateInfoOnResponse(refParents, response);
				
				
				ErrorCodeHolder oStatusH = new ErrorCodeHolder();
				// requiredDate is declared outside the loop. Once it is defaulted here, every
				// later input also gets the current date instead of null in the configuration,
				// rule and lookup calls.
				if (requiredDate == null) {
					requiredDate = DateTime.getDate();
				}
				ApItem item = null;
				//if we have order action, we take the item by it, else by date
				if (orderAction != null) {
					item = ApController.getItemByOA(input.getapId(), orderAction, oStatusH);
				}
				else {
					item = ApController.getItemByDate(input.getapId(), requiredDate, oStatusH);
				}
				
				//if we could not get the item 
				if(oStatusH.value != ErrorCode.successCN && (item == null)){
					// Reached only when the lookup reports an error and also returned no item. An
					// error status with a non-null item carries on.
					throw(createProcessingExceptionFromProductResult(pr));
				}

				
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
						// The product's own main offer is passed to the merge as null.
						offerId = null;
					}
					
					/*
					 *  Merge the provide tree of the offer into the repository of the product.
					 */
					if(flags.contains(checkRules)) {
						mergeProvideTreeToRepository(product, refParents, offerId, flags);
					}
					
				}							
					
				_removeInstanceId(product, onlyWithRepPrefix);
						

				ProductConfigurationSort.getInstance().sortBySalesChannel(product, refParents, existingTrees, pr, true);
				
				if(!retrieveAll) {
					// refParents is emptied and refilled by _handleParents before invisible
					// components are removed.
					refParents.clear();
					_handleParents(product,refParents);
					_removeInvisibleComponents(product, refParents);		
				}
					
				XmlElementHolder productH = new XmlElementHolder(product);
				// Trimming goes through a holder because it may replace the product object, so the
				// result is read back from the holder.
				performTrimming(productH, dataTrimmingMode);
				product= (DynamicProduct) productH.value; 
												
				// Now encapsulate that product tree in a new Response, and return that Response object to the user	
				response.addDynamicProduct(product);
				
			} // End of loop

			return response;
		}catch(ProcessingException pe){
			// ProcessingException passes through unchanged; any other exception is wrapped in one.
			throw (pe);
		}catch(Exception e){
			throw new ProcessingException(e);
		}	
		finally {
			// Clears this thread's storage on every exit, including exceptions, so data from this
			// request is not seen by the next call on the same thread.
			clearGeneralStorage();
		}
									
	}
	
	
	public static CheckProductCompatibilityResponse checkProductCompatibility(CheckProductCompatibilityRequest request, Context context) throws ProcessingException{
		return getInstance()._checkProductCompatibility(request,  context);
	}
	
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
			// Left null when absent. Each product then gets "PR" if it has no AP id (null or
			// empty) and "CH" otherwise.
			ActionTypeTP.ActionType oaType = oaTypeString == null ? null : (ActionTypeTP.ActionType)ActionTypeTP.def.findByCode(oaTypeString);
			
			Date requiredDate = oa == null ? null : oa.getserviceRequiredDateAsDate();
			
			CheckProductCompatibilityResponse response = new CheckProductCompatibilityResponse();

		
			// Nothing to validate gives an empty response, not an error. The activity name has
			// already been saved by this point.
			if ((products == null) || products.isEmpty()) { // nothing was sent
				return(response);
			}
					
			// Get the new DataTrimmingMode
			dataTrimmingMode = getInstance().determinDataTrimmingMode(trimmingModeCode);
			
			// Create this map, for later filling it with data
			Map refParents = getInstance()._createMapAndSetLanguage(context);
			
			List vs = new ArrayList();
			String validationStage = request.getstage();
			// A stage in the request replaces the default pair COMPLETE_BMC and COMPLETION.
			if (validationStage != null){
				vs.add(ValidationStageTP.def.findByCode(validationStage));
				refParents.put("validation", vs);
			}else{
				vs.add(ValidationStageTP.COMPLETE_BMC);
				vs.add(ValidationStageTP.COMPLETION);
				refParents.put("validation", vs);
			}
			refParents.put("customer", request.getCustomer());
			
			// refParents and existingTrees are shared by all products in the request.
			Map existingTrees = new HashMap();
			
			Iterator itr_prod = products.iterator();
			while(itr_prod.hasNext()) {
				DynamicProduct product = (DynamicProduct)itr_prod.next();
			
				if (oaType != null){
					oaTypePerProduct = oaType;
				}else{
					//We haven't gotten the oaType from request  - we'll define it from the product's AP id
					oaTypeString = product.getAPID() == null || product.getAPID().equals("") ? "PR" : "CH";
					oaTypePerProduct = (ActionTypeTP.ActionType)ActionTypeTP.def.findByCode(oaTypeString);
				}
				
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
				// Added even when null, so the result list has one entry per input product, in
				// input order.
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
				// Defaults to the current date.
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

			// Returns a response without a product, not an exception, when no tree can be built.
			// The same applies when the APVIEW rules fail.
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

			
			// refParents still holds what the tree expansion and the rule check put into it; it is
			// not cleared first here.
			if(!retrieveAll) {
				// Here note that the refParents map has been filled by the code that dealt
				// with this product tree expansion
				getInstance()._removeInvisibleComponents(product, refParents);
				
			}
			
			getInstance()._removeInstanceId(result.getDynamicProduct());			

			// OK, now sort the product tree!
			ProductConfigurationSort.getInstance().sortBySalesChannel(product, refParents, existingTrees, result, true);
						
			if(!retrieveActions) {
				// Valid actions are dropped unless the request sets retrieveActions to 1.
				product.setValidActionsForStatus(null);
			}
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

	public static GetNegotiatedProductResponse getNegotiatedProduct(GetNegotiatedProductRequest request, String apId, Context context) throws ProcessingException{
		try {
			Map domRefParents = null;
			ProductResult errResult = null;
			DynamicProduct product;
			
			
			TypedList inputNPs= (TypedList)request.getProductInput();
			OrderAction oa = request.getOrderAction();			
			boolean retrieveAll = request.getretrieveAllAsInt() == 1;
			
			// Defaults to "PR" here, unlike the "CH" used for assigned products.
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
			// The existing tree for apId is built once, and every input product is underlined
			// against it.
			ProductResult refResult = getInstance()._createExistingProductTreeConfiguration(retrieveAll, apId, oaType, null, requiredDate, subRefParents, null, existingTrees, salesChannel, null);			
			
			if(refResult == null || refResult.getDynamicProduct() == null) {
				return response;
			}
			
			Iterator itr_api = inputNPs.iterator();
			while(itr_api.hasNext()) {
				ProductInput input = (ProductInput)itr_api.next();
				
				// A fresh map per input, enriched below with the references from the existing
				// tree's map.
				domRefParents = getInstance()._createMapAndSetLanguage(context);

				product = getInstance()._createNewProductTreeConfiguration(retrieveAll, input.getofferId(), input.getproductId(), oaType, domRefParents, null, null, salesChannel).getDynamicProduct();
				
				if(product == null) {
					// Inputs that cannot be built or underlined are skipped without error, so the
					// response can hold fewer products than were sent.
					continue;
				}
				
				//Enrich domRefParents with the references of the existing product tree
				getInstance()._moveRefRelToAnotherRefParents(subRefParents, domRefParents);
						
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
	
	
}
