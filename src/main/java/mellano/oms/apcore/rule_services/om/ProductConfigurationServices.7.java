package mellano.oms.apcore.rule_services.om;

import mellano.epi.datamanager.xmldatastore.XmlDataStoreManagerFactory;
import mellano.epi.datamanager.xmldatastore.filter.XmlConverterManager;
import mellano.epi.domains.EncodedStringType;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.UniqueList;
import mellano.ofc.foundation.AppInitializer;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.rule_services.builders.GetNegotiatedProductInput;
import mellano.oms.apcore.rule_services.builders.NewProductTreeConfigurationBuilder;
import mellano.oms.api.ProcessingException;
import mellano.oms.epiholders.XmlElementHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.AssociationTypeTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.DataTrimmingModeTP;
import mellano.oms.infra.domains.ItemActionTP;
import mellano.oms.infra.domains.RoleTP;
import mellano.oms.infra.domains.ValidationStageTP;
import mellano.oms.omscontext.Context;
import mellano.oms.omsinterface.Component;
import mellano.oms.omsinterface.Customer;
import mellano.oms.omsinterface.DynamicProduct;
import mellano.oms.omsinterface.GetNegotiatedProductRequest;
import mellano.oms.omsinterface.GetNegotiatedProductResponse;
import mellano.oms.omsinterface.OrderAction;
import mellano.oms.omsinterface.PricePlan;
import mellano.oms.omsinterface.ProductInput;
import mellano.oms.omsinterface.ProductRef;
import mellano.oms.omsinterface.ProductResult;
import mellano.oms.omsinterface.RelationDefinition;
import mellano.oms.osact.general.ActivityServices;
import mellano.oms.pc.CompositeCatalogItem;
import mellano.oms.pc.Dates;
import mellano.oms.pc.PCInitializer;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.ProductOfferDefinition;
import mellano.oms.pc.Relation;
import mellano.oms.pc.VersionManager;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ProductConfigurationServices extends ProductConfigurationServicesDeprecated implements ProductConfigurationConstants {
	
	protected static final List catalogItemTypePP = Collections.singletonList(CatalogItemTypeTP.PP);
	protected static final List associationTypeCN = Collections.singletonList(AssociationTypeTP.CN);
	
	/**
	 * upgratedItems holds replacement catalog items under "<APId>_C" and relations under
	 * "<APId>_R". A map entry wins over the item's own value. A null item or a failure returns -1,
	 * and a failure is pushed onto the session message stack as 3009.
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

	
	/**
	 * Same lookup rule for the relation id, keyed "<APId>_R". Returns null for a null item or on
	 * failure.
	 */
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
	
	
    /**
     * Returns the replacement catalog item if present, otherwise the item's own. Returns null on
     * failure after pushing message 3009.
     */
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
    
    public String _custToString(Object o){
    	if (o == null){
    		return null;
    	}
    	return o.toString();
    }
    
    /**
     * A null code maps to null.
     */
    public String _custCodeToString(EncodedStringType.EncodedString o){
    	if (o == null){
    		return null;
    	}
    	return o.getCode();
    }    
    
    /**
     * A null value maps to 0.
     */
    public double _custDouble(Double o){
    	if (o == null){
    		return 0;
    	}
    	return ((Double)o).doubleValue();
    } 
    
	/**
	 * Counts the extra nodes a mandatory relation still needs. Used = maximum - available.
	 * Example: min 2, max 5, available 4 gives 2 - (5 - 4) = 1. A negative result is clamped to 0,
	 * and non-mandatory relations always give 0.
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
    
    
	/**
	 * Delegates with a null offer id, so the product's own offer is used.
	 */
	public ListSet _getAutoCreatedRelations(Component comp, ApItem item, Map refParents){
		return _getAutoCreatedRelations( comp,  item,  null,  refParents);
	}
   
	
	/**
	 * Returns the sub-relations of a CO or PR item that are auto-created and have no existing
	 * association yet. Any other item type, or a null component, yields an empty set.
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
			// When no offer id is given, the offer of the product in refParents is used.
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
                // The status holder is filled by the call but is not checked here.
                ErrorCodeHolder outStatusH = new ErrorCodeHolder();
                List ppRels = item.getRelevantRelationsForProduct(rootRelation, prevRelation, catalogItemTypePP, BooleanValTP.TRUE, Collections.EMPTY_LIST , Collections.EMPTY_LIST, associationTypeCN, outStatusH);
				allSubRelations.addAll(ppRels);				
			}
			 			 
			// Relations that already have an associated child item are removed, so only missing
			// ones can be auto-created.
			Iterator itr = subAssociations.iterator();
			while(itr.hasNext()){ 
				ApItem apItem = (ApItem)itr.next(); 
				Relation rel = Relation.getRelationByRidAndVid(apItem.getRelationIdVal(), apItem.getPcRelationVerVal()); 			 
				allSubRelations.remove(rel); 
			}
			
			// Keeps only relations whose auto-create type applies under the current
			// billing-support setting.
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
	 * The main component has no repository, so it is skipped. The delta is applied only when the
	 * new quantity stays at or above 0. Otherwise the repository is left unchanged.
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
	 * Resolves the node's relation to its original relation's id, preferring the relation
	 * definition as in _getRelationId.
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
	 * For the main component, the relation comes from refParents under "relToMC", not from the
	 * node. Otherwise the relation definition's id is preferred over the node's own relation id.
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
	 * An action counts as set only when it is non-null and is neither the NONE code nor the NULL
	 * code.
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
	 * Only nodes with children are given an id, as "Repository_<relationID>_<counter>". Once set,
	 * the id blocks reassignment, so the counter suffix is 0 whenever an id is assigned. Leaf
	 * nodes return early and keep their ids.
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
	 * Appends all direct children before descending into each child, so a node's children precede
	 * its grandchildren. The starting node itself is not added.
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
	 * Only the first key the map's iteration yields is used. The result is that relation followed
	 * by its mapped list. An empty or null map returns null.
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
	 * XML output uses the same conversion as the GUI, from the PC date format.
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
	 * Null, empty and "unknown" values are returned as given, and so is any value that sdfOld
	 * cannot parse.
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
	 * Each product input gets its own refParents and existingTrees, and the shared flag list is
	 * rebuilt every pass. Empty input throws before any work, a ProcessingException passes through
	 * unchanged, any other exception is wrapped, and general storage is cleared on every exit.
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
			
			// The order action type defaults to "PR" when the order action or its type is absent.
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
			// Snapshot of the caller's flags taken before the loop, because input.getFlags() is
			// cleared and refilled for each product input.
			commonFlags.addAll(input.getFlags());

			GetNegotiatedProductResponse response  = new GetNegotiatedProductResponse();
			
			if ((inputNPs == null) || inputNPs.isEmpty()) 
			{
				throw createProcessingExceptionFromProductResult(null);
			}		
		
			dataTrimmingMode = determinDataTrimmingMode(trimmingModeCode);
			
			String activityName = input.getRequest().getactivityName();
			setActivityName(activityName);
			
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
				// The PC version is recorded only when the main item's effective version differs
				// from the current one.
				if ((input.getMainItem() != null) && 
					(input.getMainItem().getEffectivePCVerVal() != VersionManager.ms_PcVersionId))
				{
					refParents.put("PRODUCT_INPUT_PC_VERSION", input.getMainItem().getEffectivePCVerVal());
				}

				existingTrees = new HashMap();
				product = productInput.getDynamicProduct();
				// The flags are reset here so the completion flags added for one product do not
				// carry over to the next.
				input.getFlags().clear();
				
				if(commonFlags != null && !commonFlags.isEmpty()){
					input.getFlags().addAll(commonFlags);
				}
				else{
					// With no caller flags, rule checking is the only default besides expand.
					input.getFlags().add(checkRules);
				}
				input.getFlags().add(expand);
				// An existing product is corrected and completed in place. Without one, a new tree
				// is built from the offer and product ids.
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
					// The provide tree is merged into the repository only after the rules have
					// passed. The offer id is passed only for add-on offers.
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
					

					// Sorting runs before trimming, so the trimmed product keeps the sorted order.
					ProductConfigurationSort.getInstance().sortBySalesChannel(product, refParents, existingTrees, pr, true);												
								
		
					XmlElementHolder productH = new XmlElementHolder(product);
					performTrimming(productH, dataTrimmingMode);
					product = (DynamicProduct)productH.value;
								
				    response.addDynamicProduct(product);
				    // The product gets the main item's APID and is marked as assigned only when a
				    // main item is supplied.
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
	 * The repository map must be built from the tree before the repository is updated from it.
	 */
	protected void mergeProvideTreeToRepository(DynamicProduct product,
			Map refParents, String offerId, List flags) throws ProcessingException {
		
		HashMap repositoryMap = new HashMap();
		
		
		updateRepositoryMap(product, repositoryMap, offerId);
		
		updateRepositoryFromTree(product, repositoryMap, refParents, flags, offerId);
		
	}
	
}
