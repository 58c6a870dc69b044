package mellano.oms.cih.services.assignedproduct;

import mellano.epi.mapping.DataMapper;
import mellano.epi.util.ListSet;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.apcore.ApContext;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApVersionHeader;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.cih.mapping.CihAssignedProductFilter;
import mellano.oms.cih.mapping.CihOrderingProductCatalogFilter;
import mellano.oms.cih.services.base.CihStatelessServiceBase;
import mellano.oms.cih.services.orderingactivities.GetProductDefaultConfigurationAndTotalPricesService;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osmediation.MlCustomer;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.ProductOfferDefinition;
import mellano.oms.pc.Relation;
import mellano.oms.pc.RelationsParameters;

import com.mellano.cih.common.core.EntityIDBaseAssist;
import com.mellano.cih.common.datatypes.Message;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.assignedproduct.lib.AssignedOfferID;
import com.mellano.cih.services.assignedproduct.lib.AssignedOfferRef;
import com.mellano.cih.services.assignedproduct.lib.AssignedProductHierarchyRef;
import com.mellano.cih.services.assignedproduct.lib.AssignedProductRef;
import com.mellano.cih.services.assignedproduct.lib.AvailableProductsAndQuotesForAssignedOfferInput;
import com.mellano.cih.services.assignedproduct.lib.AvailableProductsAndQuotesForAssignedOfferOutput;
import com.mellano.cih.services.assignedproduct.lib.RetrieveAssignedProductHierarchyInput;
import com.mellano.cih.services.assignedproduct.lib.SearchAssignedProductHierarchy;
import com.mellano.cih.services.customerprofile.lib.CustomerProfileID;
import com.mellano.cih.services.oms.lib.RetrieveAssignedProductHierarchyOutput;
import com.mellano.cih.services.orderaction.lib.OrderActionID;
import com.mellano.cih.services.orderingactivities.lib.AvailableOffer;
import com.mellano.cih.services.orderingactivities.lib.GetProductDefaultConfigurationAndTotalPricesInput;
import com.mellano.cih.services.orderingactivities.lib.GetProductDefaultConfigurationAndTotalPricesOutput;
import com.mellano.cih.services.orderingactivities.lib.ImplementedOffer;
import com.mellano.cih.services.orderingactivities.lib.ImplementedProduct;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogOfferID;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogOfferRef;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogOfferRefStruct;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogProduct;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogProductID;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogProductRef;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogProductRefStruct;
import com.mellano.cih.services.orderingproductcatalog.lib.ProductQuantity;
import com.mellano.cih.services.subscription.lib.SubscriptionGroupID;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Class that implements the service 'GetAvailableProductsAndQuotesForAssignedOffer'. <br/><br/>
 * This service does the following :
 * <ul>
 * <li>Get the relevant assigned product or catalog offer. </li>
 * <li>Call the service 'GetProductDefaultConfigurationAndTotalPrices' to get offer quote.</li>
 * <li>Call the service 'RetrieveAssignedProductHierarchy' to get assigned products.</li>
 * </ul>
 */
 public class GetAvailableProductsAndQuotesForAssignedOfferService 
	  extends CihStatelessServiceBase {
	 
	/** The available products and quotes for assigned offer input. */
	protected AvailableProductsAndQuotesForAssignedOfferInput 
		availableProductsAndQuotesForAssignedOfferInput = null;
	
	/** The available products and quotes for assigned offer output. */
	protected AvailableProductsAndQuotesForAssignedOfferOutput 
		availableProductsAndQuotesForAssignedOfferOutput = null;
	
	/** The assigned offer. */
	protected ApOffer assignedOffer = null;
	
	/** The implementation of the offer. */
	protected ImplementedOffer implOffer = null;
	
	/** The product catalog offer. */
	protected ProductOfferDefinition pcOffer = null;
	
	/** The quantities of each product in the offer. */
	protected Map<Relation, Integer> productQtys = null;
	
	/**
	 * Taken from the input. When true and an assigned offer was resolved, the output also carries
	 * the assigned product hierarchies.
	 */
	protected boolean includeApInfo = false;
	
	/** a flag to indicate if the addProductToOffer is allowed */
	protected boolean addProductToOfferAllowed = true;
	
	/**
	   * Input mapping:<br/>
	   * The input is an AvailableProductsAndQuotesForAssignedOfferInput object.<br/><br/>
	   * 
	   * <ul>
	   * <li>It checks several validations on the AvailableProductsAndQuotesForAssignedOfferInput.</li>
	   * <li>If implementedOffer is not null inputs the assigned offer or catalog offer ids 
	   *   to the service</li>   
	   * <li>If AssignedOfferRef is not null inputs the assigned offer to the service</li>
	   * </ul>
	   * 
	   * @throws CihBaseException the cih base exception
	   */
	@Override
	protected void inputMapping() throws CihBaseException {
		if (availableProductsAndQuotesForAssignedOfferInput == null)
			throwInvalidUsageException(1000089, new String[]{"AvailableProductsAndQuotesForAssignedOfferInput"}, ErrorCode.errorCN);	  
		
		implOffer = availableProductsAndQuotesForAssignedOfferInput.getImplementedOffer();
		if (implOffer != null) {
			AssignedOfferID assignedOfferID = implOffer.getAssignedOfferID();
			
			if (assignedOfferID != null) {
				assignedOffer = getApOfferItemByAssignedProductID(assignedOfferID);
			}
			else {
				OrderingCatalogOfferID catOfferID = implOffer.getAvailableOffer().getCatalogOffer().getCatalogOfferID();
				String offerCID = EntityIDBaseAssist.getOMSMasterId(catOfferID);
				PcCatalogItem cItem = PcCatalogItem.getCatalogItemByKey(offerCID);
				// throwInvalidUsageException always throws, so the cast below is only reached for
				// an existing catalog item of offer type.
				if (cItem == null || cItem.getItemTypeVal()!=CatalogItemTypeTP.OF) {
					throwInvalidUsageException(1000225, new Object[]{offerCID}, ErrorCode.errorCN);
				}
				pcOffer = ((ProductOfferDefinition)cItem);
			}
		}
		
		// Checked after the implemented offer, so an assigned offer given by reference replaces
		// one found through the implemented offer's assigned ID.
		AssignedOfferRef assignedOfferRef = availableProductsAndQuotesForAssignedOfferInput.getAssignedOfferRef();
		if (assignedOfferRef != null) {
			assignedOffer = getApOfferItemByAssignedOfferRef(assignedOfferRef);
		}
		
		// At least one source is required. When only a catalog offer ID was given, pcOffer has
		// been set above instead of assignedOffer.
		if (implOffer == null && assignedOffer == null)
			throwInvalidUsageException(1000355, null, ErrorCode.errorCN); // neither an implemented offer nor an assigned offer was given
		
		includeApInfo = availableProductsAndQuotesForAssignedOfferInput.isIncludeAPInfo();
	}

	
	/**
	   * Main Logic:<br/>
	   * It get the Catalog offer and estimates the product quntities.<br/><br/>
	   * 
	   * <ul>
	   * <li>if assigned offer is not null then estimeate the prduct quntities of assigned offer
	   * by calling updateAssignedQuantities</li>
	   *   <li>update the estimated quantities from implementedOffer by calling <code>updateImplQuantities</code><br/></li>
	   * <li>Get the concrete sub-relations from offer</li>
	   * <li>In a loop remove the products that are not sellable in the offer and return <code>successCN</code></li>
	   * </ul>
	   * 
	   * @return successCN
	   * @throws CihBaseException
	   */
	@SuppressWarnings("unchecked")
	@Override
	protected ErrorCode executeImpl() throws CihBaseException {
		// Items which are already ordered should be eliminated from the catalog offer.
		if (assignedOffer != null) {
			assignedOffer.setUndetermined(ApItem._CATALOG_ITEM);
			pcOffer = (ProductOfferDefinition)assignedOffer.getCatalogItem();
			// Must come after pcOffer is taken from the assigned offer, because the map is built
			// from pcOffer's sub-relations.
			productQtys = getMaxQuantityOfProductsInOffer();

			// Assigned products are subtracted first. Implemented products that have no assigned
			// ID are then subtracted from what remains.
			updateAssignedQuantities(assignedOffer);

			if (implOffer != null)
				updateImplQuantities(implOffer.getChildImplementedProducts());
		}
		else {
			// Here assignedOffer is null, so inputMapping took the catalog-offer branch and has
			// already set pcOffer.
			productQtys = getMaxQuantityOfProductsInOffer();
			ImplementedProduct[] implProds = implOffer.getChildImplementedProducts();

			if (implProds != null && implProds.length > 0)
				updateImplQuantities(implProds);
		}

		// Relations that still have quantity but are not among the offer's relevant sub-relations
		// under default parameters are dropped. Removal goes through the iterator so the map can
		// be changed while it is being walked.
		ListSet sellableRels = pcOffer.getRelevSubRelByParams(new RelationsParameters());
		Iterator<Map.Entry<Relation, Integer>> it = productQtys.entrySet().iterator();

		while (it.hasNext())
		{
			Map.Entry<Relation, Integer> entry = it.next();

			if (!sellableRels.contains(entry.getKey()))
				it.remove();
		}

		return ErrorCode.successCN;
	}
		
	/**
	   * Updates impl quatines.
	   * 
	   * @param implProds - the implemented products of the offer
	   */
	private void updateImplQuantities(ImplementedProduct[] implProds) {
		// If a product is already part of the implemented offer, we will reduce the 
		// number of possible quantities, otherwise remove it from the catalog offer.
		for (int i=0; i<implProds.length; i++) {
			// Only implemented products without an assigned product ID are counted. Products that
			// have one are taken to be among the assigned products already counted in
			// updateAssignedQuantities.
			if (implProds[i].getAssignedProductID() == null) {
				Relation rel = null;
				String availID = implProds[i].getAvailableProduct().getAvailableProductID();

				if (availID != null)
					rel = Relation.getRelationByKey(availID);
				else {
					OrderingCatalogProductID prodID = implProds[i].getAvailableProduct().getTopLevelCatalogProduct().getCatalogProductID();
					String availProdID = EntityIDBaseAssist.getOMSMasterId(prodID);
					PcProductDefinition pcProductDef = (PcProductDefinition) PcCatalogItem.getCatalogItemByKey(availProdID);
					rel = pcOffer.getRelationToProduct(pcProductDef);
				}

				Integer qty = productQtys.get(rel);

				// Each counted product uses one unit of the relation's remaining quantity. The
				// entry is removed instead of being stored as 0, so the map only holds relations
				// with room left. For example, a maximum of 3 with two new products leaves 1.
				if (qty != null && qty > 1)
					productQtys.put(rel, qty-1);
				else
					productQtys.remove(rel);
			}
		}
	}
	
	/**
	   * Updates assigned quatines.
	   * 
	   * @param assignedOffer - the assigned products of the offer
	   */
	@SuppressWarnings("unchecked")
	private void updateAssignedQuantities(ApOffer assignedOffer) {
		// Items which are already ordered should be eliminated from the catalog offer.
		List<ApItem> products = assignedOffer.getProducts();

		// An offer with no products gets an empty quantity map, so outputMapping skips the quote
		// and returns only the available offer.
		if (products.isEmpty()) {
			// new offer without existing products
			productQtys.clear();
		}
		else {
			List<Relation> relationsToProduct = pcOffer.getSalableProducts();

			for (ApItem apItem : products) {

				// The flag only goes from true to false, so once one product clears it the check
				// is skipped for the remaining products.
				if( addProductToOfferAllowed ){
					checkIfAddProductToOfferAllowed(apItem);
				}
				Relation rel = findRelevantRelation (relationsToProduct, apItem);

				assignedOffer.setUndetermined(ApItem._CATALOG_ITEM);

				// Products whose root relation matches no salable relation, or whose relation is
				// already gone from the map, do not change the quantities.
				if (rel != null && productQtys.size() > 0) {

					Integer qty = productQtys.get(rel);

					if (qty != null)
					{
						// Same decrement-or-remove rule as for implemented products, so a relation
						// whose last unit is used drops out of the map.
						if (qty > 1)
							productQtys.put(rel, qty-1);
						else
							productQtys.remove(rel);
					}
				}
			}
		}
	}

	/**
	   * Check if add product To offer allowed.
	   * 
	   * @param apItem  the ap item
	   */
	protected void checkIfAddProductToOfferAllowed(ApItem apItem) {
		ListSet versionHeaders = apItem.getObjVal().getNonCancelledVersionHeaders();
		// With fewer than two non-cancelled version headers there is nothing to examine, and the
		// flag keeps its current value.
		if( versionHeaders == null || versionHeaders.size()<= 1){
			return;
		}
		// Walks from the last version header down to index 1, so header 0 is never examined. The
		// first header in state AS ends the check with the flag unchanged. A header in state OR
		// whose action is a change-ownership order action, met before any AS header, clears the
		// flag.
		for( int versionIndex = versionHeaders.size() - 1;  versionIndex > 0 ; versionIndex--){
			ApVersionHeader versionHeader = (ApVersionHeader)versionHeaders.get(versionIndex) ;
			if( versionHeader.getVersionStateVal() == APStateTP.AS ){
				return;
			}
			ActionTypeTP.ActionType apItemActionType = (ActionTypeTP.ActionType)ActionTypeTP.def.findByCode(versionHeader.getActionTypeVal().getCode());
			if( versionHeader.getVersionStateVal() == APStateTP.OR && OaNameGroup.getInstance().isChangeOwnershipOA(apItemActionType)  ){
				addProductToOfferAllowed = false;
				return;
			}
		}

	}
	/**
	   * Find the relavent of sub-relations for the give product.
	   * 
	   * @param relationsToProduct - the sub-relations for the catalog offer.
	   * @param apItem  the product itrem
	   * 
	   * @return Relavent - the relavent sub-rlation if found; Else return null
	   */
	private Relation findRelevantRelation (List<Relation> relationsToProduct, ApItem apItem) {
		// Relations are matched by relation ID string. The first match is returned, or null if
		// none matches.
		String productRelId = apItem.getRootRelationVal().getRelationIdVal();
		
		for (Relation rel : relationsToProduct) {
			String relId = rel.getRelationIdVal();
			
			if (productRelId.equals(relId))
				return rel;
		}
		
		return null;
	}
	
	/**
	   * the function returnes the max quantity of products in the CorrentOffer
	   * 
	   * @return productQunatities - a hash map that contains relations as a key
	   * and the quntaity as a value
	*/
	private Map<Relation, Integer> getMaxQuantityOfProductsInOffer() {
		// Only sub-relations whose child is of catalog type PR are included, each starting at its
		// maximum quantity.
		Map<Relation, Integer> productQuantities = new HashMap<Relation, Integer>();
		List<Relation> subRels = pcOffer.getSubRelations();

		for (Relation rel: subRels) {
			PcCatalogItem pcci = rel.getCHILDVal();

			// Check only item type product.
			if (pcci.getItemTypeVal() == CatalogItemTypeTP.PR)
				productQuantities.put(rel ,rel.getMaximumQuantityVal());
		}

		return productQuantities;
	}
	
	/**
	   * Output mapping:<br/>
	   * 
	   * It processes the available product and quotes for assigned offer.<br/><br/>
	   * <ul>
	   * <li>if the assignedoffer != null and includeApInfo is true, then the assigned product 
	   * hierarchies are fetched.</li>
	   * <li>if the total num of products is > 0  then configuration quotes are fetched.
	   * and setting these quotes in to implementoffer, quatity and validtion feed back.</li>
	   * <li>otherwise creates an ImplementedOffer holding the available offer 
	   * mapped from the catalog offer</li>
	   * <li>returns the output</li>
	   * </ul>
	   * 
	   * @return available offers quotes.
	   * @throws CihBaseException
	   */
	@Override
	protected Object outputMapping() throws CihBaseException {
		availableProductsAndQuotesForAssignedOfferOutput = new AvailableProductsAndQuotesForAssignedOfferOutput();

		// Hierarchies are fetched only when an assigned offer exists and the input asked for them.
		if (assignedOffer != null && includeApInfo) {
			SearchAssignedProductHierarchy[] apHierarchies = callRetrieveAPHierarchyService();
			
			availableProductsAndQuotesForAssignedOfferOutput.setAssignedProducts(apHierarchies);
		}

		// A quote is requested only while some product still has remaining quantity. Otherwise the
		// output carries just the available offer mapped from the catalog offer.
		if (productQtys.size() > 0) {
			GetProductDefaultConfigurationAndTotalPricesOutput configOutput = callProductConfigService();

			// The config input always holds exactly one offer, so the first default offer is the
			// one quoted.
			availableProductsAndQuotesForAssignedOfferOutput.setImplementedOffer(configOutput.getDefaultOffers()[0]);
			availableProductsAndQuotesForAssignedOfferOutput.setAvailableProductQuantity(getProductQuantityArray());
			availableProductsAndQuotesForAssignedOfferOutput.setValidationFeedback(configOutput.getValidationFeedback());
			
			// The add-product flag is only reported when a quote was produced.
			availableProductsAndQuotesForAssignedOfferOutput.setAddProductToOfferAllowed(addProductToOfferAllowed);
		}
		else {
			ImplementedOffer availableImplOffer = new ImplementedOffer();

			// In both branches the catalog definition of the same offer is mapped. pcOffer comes
			// either from the catalog offer ID or from the assigned offer's catalog item.
			if (implOffer != null)
			{
				AvailableOffer availOffer = new AvailableOffer();
				DataMapper.map(IlSession.getSession(), pcOffer, availOffer);
				availableImplOffer.setAvailableOffer(availOffer);
			}
			else {
				AvailableOffer availOffer = new AvailableOffer();
				ProductOfferDefinition catOffer = (ProductOfferDefinition) assignedOffer.getCatalogItem();
				DataMapper.map(IlSession.getSession(), catOffer, availOffer);
				availableImplOffer.setAvailableOffer(availOffer);
			}

			availableProductsAndQuotesForAssignedOfferOutput.setImplementedOffer(availableImplOffer);
		}

		return availableProductsAndQuotesForAssignedOfferOutput;
	}

	/**
	   * Retrieves the assigned product hierarchies of the offer's products.
	   * 
	   * @return the assigned product hierarchies.
	   * @throws CihBaseException
	   */
	private SearchAssignedProductHierarchy[] callRetrieveAPHierarchyService() throws CihBaseException {
		RetrieveAssignedProductHierarchyInput input = new RetrieveAssignedProductHierarchyInput();
		// The nested service is created by class name and receives this service's application
		// context, context and masks.
		RetrieveAssignedProductHierarchyService service = (RetrieveAssignedProductHierarchyService)Factory.CreateAnon("mellano.oms.cih.services.assignedproduct.RetrieveAssignedProductHierarchyService");
		RetrieveAssignedProductHierarchyOutput output = null;

		input.setHierarchyLevel("AL");
		input.setMaskInfo(getMaskInfo());

		service.setApplicationContext(getApplicationContext());
		service.setContext(getContext());
		service.setMaskInfo(getMaskInfo());

		OmOrderAction contextOA = assignedOffer.getContextOrderAction();

		// The user set here is reset in the finally block under the same condition, so it is
		// undone even when the nested service throws.
		if( contextOA != null ) {
			ApContext.setUser("callRetrieveAPHierarchyService");
		}

		try
		{	
			if( contextOA != null) { 
				// The offer's context takes the context order action's due date before its
				// products are read.
				assignedOffer.setContext(null, contextOA.getDueDateVal(), false);
			}

			List<ApItem> products = getRelevantProducts();

			// set the array ref
			AssignedProductHierarchyRef[] apHierarchyRefs = new AssignedProductHierarchyRef[products.size()];
			int i = 0;

			for (ApItem product : products) {
				AssignedProductHierarchyRef apHierarchyRef = new AssignedProductHierarchyRef();
				AssignedProductRef apRef = new AssignedProductRef();

				apRef.setAssignedProductID(CihAssignedProductFilter.apIDVersion2AssignedProductID(product.getAPId(), 
																								  product.getVersionIdVal()));
				apHierarchyRef.setIncludedAssignedProduct(apRef);
				apHierarchyRef.setRootAssignedProduct(apRef);
				apHierarchyRefs[i++] = apHierarchyRef;										
			}

			input.setAssignedProductHierarchyRef (apHierarchyRefs);
			input.setIncludeOrderInfo(true);

			service.setRetrieveAssignedProductHierarchyInput(input);
			service.execute();

			output = service.getRetrieveAssignedProductHierarchyOutput();

			return output.getAssignedProductHierarchies();	
		}
		finally {
			if(contextOA!=null) {
				ApContext.resetUser();
			}
		}
	}
	
	/**
	   * To get relevent products,
	   * 
	   * @return the products of the assigned offer in all statuses
	   */
	protected ListSet getRelevantProducts() {
		// Protected hook for the products sent to the hierarchy service. By default these are
		// products in all statuses.
		return assignedOffer.getProductsAllStatus();
	}
	
	/**
	   * Call the product config service. To configure the product.<br/><br/>
	   * <ul>
	   * <li>if assigned offer != null, prepare input using assignedoffer
	   * by calling the function <code>prepareInputUsingAssignedOffer</code></li>
	   * <li>otherwise prepare input using implOffer
	   * by calling the function <code>prepareInputUsingImplOffer</code></li>
	   * <li>initilize the GetProductDefaultConfigurationAndTotalPricesService</li>
	   * <li>set service context and masks</li>
	   * <li> execute and returns the configService output.</li>
	   * </ul>
	   * 
	   * @return product config service output
	   * @throws CihBaseException
	   */
	  protected GetProductDefaultConfigurationAndTotalPricesOutput callProductConfigService() throws CihBaseException {
		  
		  GetProductDefaultConfigurationAndTotalPricesInput configInput = null;
		  
		  if(assignedOffer!=null) {
			  configInput = prepareInputUsingAssignedOffer();
		  } else {
			  configInput = prepareInputUsingImplOffer();
		  }
		  
		  // Created by class name like the hierarchy service, and given this service's contexts
		  // and masks before execution.
		  GetProductDefaultConfigurationAndTotalPricesService configService = (GetProductDefaultConfigurationAndTotalPricesService)Factory.CreateAnon("mellano.oms.cih.services.orderingactivities.GetProductDefaultConfigurationAndTotalPricesService");
		  configService.setApplicationContext(getApplicationContext());
		  configService.setContext(getContext());
		  configService.setGetProductDefaultConfigurationAndTotalPricesInput(configInput);
		  configService.setMaskInfo(getMaskInfo());

		  configService.execute();
		  
		  return configService.getGetProductDefaultConfigurationAndTotalPricesOutput();
	 }
	 
	 /**
	   * Prepare input using assigned offer.
	   * <ul>
	   * <li>Setting the catalog offer from assignedoffer catalogItem</li>
	   * <li>Setting the all offer and products info by calling populateOfferAndProductInfo</li>
	   * <li>get the products, or the products in all statuses if there are none</li>
	   * <li>getting customer from product owner from product</li>
	   * <li>Setting the customer info into configInput</li>
	   * <li>Call <code>prepareInputUsingAssignedOfferPrehook</code></li>
	   * <li>returns the configInput</li>
	   * </ul>
	   * 
	   * @return the get product default configuration and total prices input
	   */
	  protected GetProductDefaultConfigurationAndTotalPricesInput prepareInputUsingAssignedOffer() {
		  OrderingCatalogOfferID catOfferID = new OrderingCatalogOfferID();
		  // The catalog offer ID is built from the assigned offer's catalog item.
		  EntityIDBaseAssist.setOMSMasterId(catOfferID, assignedOffer.getCatalogItem().getCIdVal());
		  
		  GetProductDefaultConfigurationAndTotalPricesInput configInput = populateOfferAndProductInfo(catOfferID);
		  
		  // product should be at least one
		  List<ApItem> products = assignedOffer.getProducts();
		  
		  // Falls back to products in all statuses when there are no products. The first product's
		  // owner supplies the customer.
		  if (products == null || products.isEmpty()) {
			  products = assignedOffer.getProductsAllStatus();
		  }
		  
		  ApItem product = products.get(0);
		  MlCustomer rootCustomer = product.getOwner().getCustomer();
		  
		  populateCustomerInformation(configInput, rootCustomer.getrootCustomerId(), rootCustomer.getCustomerIdVal());
		  
		  // Called after offer, product and customer data are filled, so an override sees the
		  // complete input.
		  prepareInputUsingAssignedOfferPrehook(configInput, product);
		  
		  return configInput;
	  }
	  
	  /**
	   * Populate offer and product information.<br/><br/>
	   * Poulates the availble offer info into configInput
	   *  
	   * @param catOfferID - the catalog offerid.
	   * @return configured input object
	   */
	  private GetProductDefaultConfigurationAndTotalPricesInput populateOfferAndProductInfo(OrderingCatalogOfferID catOfferID ) {
		  // build service input
		  GetProductDefaultConfigurationAndTotalPricesInput configInput = new GetProductDefaultConfigurationAndTotalPricesInput();
		  OrderingCatalogOfferRefStruct[] offers = new OrderingCatalogOfferRefStruct[1];
		  OrderingCatalogOfferRefStruct offer = new OrderingCatalogOfferRefStruct();
		  OrderingCatalogOfferRef offerRef = new OrderingCatalogOfferRef();
		  offerRef.setCatalogOfferID(catOfferID);
		  
		  // One catalog product ref per relation still in the map. Each carries the relation's
		  // default quantity, not the remaining quantity.
		  OrderingCatalogProductRefStruct[] catalogProds = new OrderingCatalogProductRefStruct[productQtys.size()];
		  int j = 0;
		  
		  for (Relation rel : productQtys.keySet()) {
			  OrderingCatalogProductRefStruct catalogProd = new OrderingCatalogProductRefStruct();
			  OrderingCatalogProductRef prodRef = new OrderingCatalogProductRef();										
			  PcCatalogItem prod = rel.getCHILD();
			  OrderingCatalogProductID prodCID = CihOrderingProductCatalogFilter.cidVersionAndExternalID2OrderingCatalogProductID(prod.getCIdVal(), 
																			  prod.getVersionIdVal(), prod.getExternalIdVal());
			  
			  prodRef.setCatalogProductID(prodCID);
			  catalogProd.setCatalogProductRef(prodRef); 
			  catalogProd.setProductQuantity(rel.getDefaultQuantityVal());
			  catalogProds[j++] = catalogProd;
		  }
		  
		  offer.setProductRefsAndQuantity(catalogProds);
		  // The offer is always requested with quantity 1.
		  offer.setOfferQuatity(1); // set FIXED quantity
		  offer.setCatalogOfferRef(offerRef);
		  offers[0] = offer;
		  configInput.setOffers(offers);

		  return configInput;
	}

	/**
	   * Prepare input using impl offer.
	   * <ul>
	   * <li>Setting the catalog offer from implOffer</li>
	   * <li>Setting the all offer and products info by calling populateOfferAndProductInfo</li>
	   * <li>get OrderActionID from the first ChildImplementedProduct (an offer with none is refused with message 1000089)
	   * and converting it into the OMS order action id</li>
	   * <li>getting OmOrderAction from that id and getAPITEM_RELVal into mainItem</li>
	   * <li>Getting ownercustomer from mainItem</li>
	   * <li>Setting the customer info into configInput</li>
	   * <li>Call <code>prepareInputUsingImplOfferPrehook</code></li>
	   * <li>returns the configInput</li>
	   * </ul>
	   * 
	   * @return the get product default configuration and total prices input
	   * @throws InvalidUsageException when the offer has no implemented product
	   */
	  protected GetProductDefaultConfigurationAndTotalPricesInput prepareInputUsingImplOffer() throws InvalidUsageException {
		  OrderingCatalogOfferID catOfferID = implOffer.getAvailableOffer().getCatalogOffer().getCatalogOfferID();
		  
		  GetProductDefaultConfigurationAndTotalPricesInput configInput = populateOfferAndProductInfo(catOfferID);
		  
		  // product should be at least one: its order action gives the customer of the quote
		  ImplementedProduct[] implProds = implOffer.getChildImplementedProducts();
		  if (implProds == null || implProds.length == 0)
			  throwInvalidUsageException(1000089, new String[]{"ChildImplementedProducts"}, ErrorCode.errorCN);
		  OrderActionID cihOrderActionID = implProds[0].getImplementedTopLevelProductDetails().getOrderActionID();
		  String orderActionID = EntityIDBaseAssist.getOMSMasterId(cihOrderActionID);
		  OmOrderAction orderAction = OmOrderAction.findOrderActionByID(orderActionID);
		  
		  ApItem mainItem = orderAction.getAPITEM_RELVal();
		  MlCustomer customer = mainItem.getOwner().getCustomer();
		  populateCustomerInformation(configInput, customer.getrootCustomerId(), customer.getCustomerIdVal());
		  
		  // Called after customer data is filled, with the order action the customer was taken
		  // from.
		  prepareInputUsingImplOfferPrehook(configInput, mainItem, orderAction);
		  
		  return configInput;
	  }
	  
	  /**
	   * Populate customer information.
	   * <ul>
	   * <li>Initilizing CustomerProfileID</li>
	   * <li>Setting the rootCustomerID into customerProfileID</li>
	   * <li>Initilizing SubscriptionGroupID</li>
	   * <li>if customerID not equals rootCustomerID, setting the customerID into subcriptionGroupID</li>
	   * <li>setting the customerProfileID and subcriptionGroupID into configInput</li>
	   * </ul>
	   *
	   * @param configInput - the configurable input
	   * @param rootCustomerID - the root customer id
	   * @param customerID - the customer id
	   */
	  private void populateCustomerInformation(GetProductDefaultConfigurationAndTotalPricesInput configInput , 
			  String rootCustomerID, String customerID) {
		  // initialize customerProfileID and subscriptionGroupID objects
		  CustomerProfileID customerProfileID = new CustomerProfileID();
		  customerProfileID.setCustomerId(rootCustomerID);
		  SubscriptionGroupID subcriptionGroupID = new SubscriptionGroupID();
		  
		  // A subscription group ID is filled only when the customer differs from the root
		  // customer. customerID must then parse as an int. When they are equal, an empty
		  // SubscriptionGroupID is still set.
		  if (!customerID.equals(rootCustomerID)) {
			  EntityIDBaseAssist.setOMSMasterId(subcriptionGroupID, customerID);
			  subcriptionGroupID.setID(Integer.parseInt(customerID));
		  }
		  
		  configInput.setCustomerProfileID(customerProfileID);
		  configInput.setSubscriptionGroupID(subcriptionGroupID);
	  }
	  
	  /**
	   * Gets the ApOfferItem by AssignedOfferRef.
	   * assigned offer ref into offerId and calls the getApOfferItemByAssignedProductID()
	   * 
	   * @param assignedOfferRef - the assigned offer info
	   * @return ApOffer
	   * @throws CihBaseException
	   */
	protected ApOffer getApOfferItemByAssignedOfferRef(AssignedOfferRef assignedOfferRef) throws CihBaseException {
		AssignedOfferID aoid = assignedOfferRef.getAssignedOfferID();
		
		// An assigned offer reference without an ID is rejected with message 1000089.
		if (aoid == null)
			throwInvalidUsageException(1000089, new String[]{"AssignedOfferID"}, ErrorCode.errorCN);
		
		return getApOfferItemByAssignedProductID(aoid);
	}
		  
	/**
	   * Gets the ApOfferItem by AssignedProductID.
	   * converts offerid into offerID and gets ApItem,
	   * checks the error code is success, apItem is not null and its catalog item is an offer,
	   * else throws InvalidUsageException
	   * 
	   * @param aoid - the offer id,
	   * @return ApOffer - the assigned offer
	   * @throws InvalidUsageException the invalid usage exception
	   */
	protected ApOffer getApOfferItemByAssignedProductID(AssignedOfferID aoid) throws InvalidUsageException {
		String apID = EntityIDBaseAssist.getOMSMasterId(aoid);
		ErrorCodeHolder oErr = new ErrorCodeHolder();
		// Looks the item up as of DateTime.getMaxTime(). Either an error code in the holder or a
		// null item is reported as message 1000225 with the ID.
		ApItem apItem = ApController.getItemByDate(apID, DateTime.getMaxTime(), oErr);
		
		if (oErr.value != ErrorCode.successCN || apItem == null)
			throwInvalidUsageException(1000225, new Object[]{apID}, oErr.value);
	
		PcCatalogItem cItem = apItem.getCatalogItem();
		
		// The cast on the return relies on this check, because throwInvalidUsageException never
		// returns.
		if (cItem.getItemTypeVal() != CatalogItemTypeTP.OF) {
			throwInvalidUsageException(1000225, new Object[]{apID}, ErrorCode.errorCN);
		}
		
		return (ApOffer)apItem;
	}
	
	/**
	   * Throw invalid usage exception.
	   * 
	   * @param msgId - the message id of the exception.
	   * @param parameters - the error parameters
	   * @param errorCode - the error code
	   */
	  private void throwInvalidUsageException(int msgId, Object[] parameters, ErrorCode errorCode) throws InvalidUsageException {
	     // Always ends by throwing. The message text comes from mapping the IlMessage through the
	     // current session, and callers depend on the throw to stop execution.
	     Message message = new Message();
	     IlMessage msg = new IlMessage(msgId, parameters, true);
	     DataMapper.map(IlSession.getSession(), msg, message);
	     
	     throw new InvalidUsageException(message.getMessageText());
	  }
	  
	  /**
		   * Gets the product quantity array.
		   * 
		   * @return the product quantity array
		   */
		protected ProductQuantity[] getProductQuantityArray() {
			// Reports each remaining relation with its remaining quantity, meaning the maximum
			// minus the counted assigned and new products. For example, a maximum of 3 with one
			// assigned and one new product gives 1.
			ProductQuantity[] productQuantities = new ProductQuantity[productQtys.size()];
			int i = 0;
			
			for (Relation rel: productQtys.keySet()) {
				int qnt = productQtys.get(rel);
				PcProductDefinition pci = (PcProductDefinition)rel.getCHILDVal();
				
				OrderingCatalogProduct ocp = new OrderingCatalogProduct();
				DataMapper.map(IlSession.getSession(), pci, ocp);
				
				ProductQuantity prodQuantity = new ProductQuantity();
				prodQuantity.setOrderingCP(ocp);
				prodQuantity.setQuantity(qnt);
				
				productQuantities[i++] = prodQuantity;
			}
		
			return productQuantities;
		}
		
	  /**
	   * Sets the available productsand quotesfor assigned offer input.
	   * 
	   * @param availableProductsAndQuotesForAssignedOfferInput - the available input.
	   */
	  public void setAvailableProductsAndQuotesForAssignedOfferInput(AvailableProductsAndQuotesForAssignedOfferInput availableProductsAndQuotesForAssignedOfferInput) {
		  this.availableProductsAndQuotesForAssignedOfferInput = availableProductsAndQuotesForAssignedOfferInput;
	  }

	/**
	 * Gets the available productsand quotesfor assigned offer output.
	 * 
	 * @return the available productsand quotesfor assigned offer output
	 */
	public AvailableProductsAndQuotesForAssignedOfferOutput getAvailableProductsAndQuotesForAssignedOfferOutput() {
		return availableProductsAndQuotesForAssignedOfferOutput;
	}
	
	/**
	 * Prepare input using assigned offer prehook.
	 * 
	 * @param configInput - the config input
	 * @param product - the product
	 */
	protected void prepareInputUsingAssignedOfferPrehook(
			GetProductDefaultConfigurationAndTotalPricesInput configInput,
			ApItem product) {
	}
	
	/**
	 * Prepare input using impl offer prehook.
	 * 
	 * @param configInput - the config input
	 * @param mainItem - the main item
	 * @param orderAction - the order action
	 */
	protected void prepareInputUsingImplOfferPrehook(
			GetProductDefaultConfigurationAndTotalPricesInput configInput,
			ApItem mainItem, OmOrderAction orderAction) {
	}
}
