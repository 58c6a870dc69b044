/*
 * Converts ordering-interface offers and products into negotiated offers and products that carry
 * rule-tree configurations, and converts a negotiated offer back into the interface form. An
 * implemented offer is resolved to a catalog offer, either through its assigned offer item or
 * through catalog IDs. Each child implemented product then becomes a negotiated product. Its
 * configuration comes from catalog defaults when no assigned product is identified, and is read
 * from the assigned product otherwise. Each product path fills a fresh context copied from the
 * caller's (customer, order action type, address), asks the rule-tree builder for the
 * configuration and wraps builder failures as DataNotFoundException. The wrapper methods then
 * attach a per-product context to each result.
 */
package mellano.oms.cih.mapping;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.mapping.DataMapper;
import mellano.epi.util.ListSet;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.rule_services.om.DynamicProductCreationException;
import mellano.oms.apcore.rule_services.om.NegotiatedOffer;
import mellano.oms.apcore.rule_services.om.NegotiatedProduct;
import mellano.oms.apcore.rule_services.om.ProductConfigurationServices;
import mellano.oms.apcore.rule_services.rules.CreateRuleTreeNode;
import mellano.oms.apcore.rule_services.rules.RuleTreeNode;
import mellano.oms.api.services.lib.NegotiatedOfferProductsAndContexts;
import mellano.oms.api.services.lib.NegotiatedProductAndContext;
import mellano.oms.api.services.lib.ProductConfigurationContext;
import mellano.oms.cih.services.errorhandler.CihErrorHandler;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.OmsSessionData;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActionTypeHolder;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.ItemActionTP;
import mellano.oms.infra.exceptions.OmsBaseException;
import mellano.oms.ocs.CheckDataServices;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.omsinterface.Customer;
import mellano.oms.omsinterface.GetNegotiatedProductRequest;
import mellano.oms.omsinterface.OrderAction;
import mellano.oms.omsinterface.ProductInput;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.osmediation.Address;
import mellano.oms.osmediation.MlCustomer;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.ProductOfferDefinition;
import mellano.oms.pc.Relation;

import com.mellano.cih.common.core.EntityIDBaseAssist;
import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.DataNotFoundException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.assignedproduct.lib.APEnitityIDBaseIDVersionAssist;
import com.mellano.cih.services.assignedproduct.lib.AssignedOfferID;
import com.mellano.cih.services.assignedproduct.lib.AssignedProductID;
import com.mellano.cih.services.oms.rvt.catalog.name.OrderingCatalogOfferNameRVT;
import com.mellano.cih.services.oms.rvt.domain.OrderActionTypeRVT;
import com.mellano.cih.services.orderaction.lib.OrderActionID;
import com.mellano.cih.services.orderingactivities.lib.AvailableOffer;
import com.mellano.cih.services.orderingactivities.lib.AvailableProduct;
import com.mellano.cih.services.orderingactivities.lib.ImplementedOffer;
import com.mellano.cih.services.orderingactivities.lib.ImplementedProduct;
import com.mellano.cih.services.orderingactivities.lib.ImplementedTopLevelProductDetails;
import com.mellano.cih.services.orderingproductcatalog.lib.OPCEntityIDBaseAssist;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogOfferID;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogProduct;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogProductID;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ImplementedOfferMapper{

	/**
	 * Lazily created single shared instance; only getInstance writes it, and it does so under the
	 * class lock.
	 */
	private static ImplementedOfferMapper m_instance;

	/**
	 * Creates the instance through Factory on the first call; synchronization keeps two concurrent
	 * first calls from each creating one.
	 */
	public static synchronized ImplementedOfferMapper getInstance() {
		if (m_instance == null)
			m_instance = (ImplementedOfferMapper) Factory.CreateAnon(ImplementedOfferMapper.class);
		return m_instance;
	}
	/**
	 * Shared by all callers; used only to turn OMS exceptions raised while validating an order
	 * action into CIH exceptions.
	 */
	private static CihErrorHandler errorHandler = new CihErrorHandler();

 		/**
 		 * Maps the offer with previous-product retrieval turned on, then replaces each negotiated
 		 * product in the offer with a product-and-context wrapper holding its own configuration
 		 * context. The wrappers are NegotiatedProduct subtypes, so the same product list can hold
 		 * them.
 		 */
 		@SuppressWarnings("unchecked")
    public void mapImplOffer2NegOfferProductsAndContexts( 
		final ImplementedOffer impOffer, 
		final NegotiatedOfferProductsAndContexts negOfferPaC, 
		final ProductConfigurationContext partialCtx ) 
		throws InvalidUsageException, 
		DataNotFoundException,
                CihBaseException{
 
		// That call throws if no child product results, so the products handled below come from a
		// non-empty list set by it.
		mapImplOffer2NegOffer( impOffer, negOfferPaC, partialCtx, true );
 
		final List <NegotiatedProduct> products = negOfferPaC.getProducts();
		List <NegotiatedProductAndContext> productAndCtxs = null;
		if( products != null && !products.isEmpty() ){
 
			productAndCtxs = new ArrayList <NegotiatedProductAndContext> ();
			for( final NegotiatedProduct prd:products ){
 
				final NegotiatedProductAndContext negProductAndCtx = NegotiatedProductAndContext.create();
				// Each wrapper gets a copy of the product's data plus a fresh context derived from
				// partialCtx and that product.
				mapNegProduct2NegProductAndContext( prd, negProductAndCtx, partialCtx );
				productAndCtxs.add(negProductAndCtx);
			}
 
			// The list returned by getProducts is emptied and refilled in the same order, so it
			// ends up holding the wrappers instead of the bare products.
			products.clear();
			for( final Iterator prdIt = productAndCtxs.iterator(); prdIt.hasNext(); ){
				final NegotiatedProduct pr = (NegotiatedProductAndContext)prdIt.next();
				products.add(pr);
			}
 
		}
		// Receives null when the offer had no products, otherwise the same wrappers now stored in
		// the product list.
		negOfferPaC.setNegotiatedProductAndCotextsVal( productAndCtxs );
	}
 

        
    /**
	* Get the offer from an implementedOffer
	* @param implOffer the implemented offer object
	* @exception InvalidUsageException if no offer was found in the implementedOffer object
	*/
    public ProductOfferDefinition getProductOfferDefinition(ImplementedOffer implOffer) throws InvalidUsageException{
		
		// Resolves the catalog offer first from the available offer's catalog ID and version,
		// then, if that yields nothing, from the child products. A found item that is a sellable
		// item rather than an offer is replaced by the offer that owns it.
		ProductOfferDefinition pcOffer=null;
		PcCatalogItem pcItem=null;
		String offerCID = null;
		if(implOffer.getAvailableOffer()!=null){
			//Get catalog item id+version
			OrderingCatalogOfferID catOffID = implOffer.getAvailableOffer().getCatalogOffer().
				getCatalogOfferID();
			offerCID = OPCEntityIDBaseAssist.
				getOPCCatalogID(catOffID);

			// A null or empty catalog ID skips the direct lookup and leaves pcItem null for the
			// child-product fallback.
			if(offerCID!= null && offerCID.length() > 0){
				String offerVID = OPCEntityIDBaseAssist.
					getOPCVersion(catOffID);	
				// If version is null undefined is used.
				int intOfferVer = offerVID != null ? Integer.parseInt(offerVID) : -2147483647;

				pcItem = PcCatalogItem.getCatalogItemByCidAndVersion(offerCID, intOfferVer );
			}
		}
		if( pcItem == null){
			//get the offer from child products
			ImplementedProduct[] childProducts = implOffer.getChildImplementedProducts();
			if( childProducts != null && childProducts.length > 0 ){
				// The product overload returns a non-null offer or throws, so in practice the
				// first child decides, and an exception from it propagates instead of the next
				// child being tried.
				for( ImplementedProduct implProduct : childProducts ){
					pcItem = getProductOfferDefinition(implProduct);
					if (pcItem != null)
						break;
				}
			}
		}
		// offerCID in the message is null when the implemented offer had no available offer.
		if(pcItem == null)
			throw new InvalidUsageException("Offer not found for sellable item with CID = " + offerCID);

		// Example: a catalog ID that names a product yields that product's item, and
		// getOfferOfSellableItem then supplies the offer it belongs to.
		if( pcItem.getItemTypeVal() == CatalogItemTypeTP.OF)
			pcOffer = (ProductOfferDefinition) pcItem;
		else
		{
			pcOffer = (ProductOfferDefinition) pcItem.getOfferOfSellableItem();
			if(pcOffer==null)
				throw new InvalidUsageException("Offer not found for sellable item with CID = " + offerCID);
		}
		return pcOffer;
	}

	/*
	 * @method mapImplOffer2NegOffer
	 * Maps ImplementedOffer object to NegotiatedOffer object
	 *
	 * @param ImplementedOffer implOffer   copy from this object
	 * @param NegotiatedOffer negOffer   copy to this object
	 * @param ProductConfigurationContext partialCtx
	 * @param boolean retrievePreviouseProduct
	  *@exception   InvalidUsageException if copy object from source object isn't allowed or if can't find pcOffer object that related to source object
	  *@exception   DataNotFoundException  if a product configuration cannot be created
	  *@throws      CihBaseException      if any error occurs
	 */
    @SuppressWarnings("unchecked")
    public void mapImplOffer2NegOffer(
		final ImplementedOffer implOffer, 
		final NegotiatedOffer negOffer, 
		final ProductConfigurationContext partialCtx, 
		final boolean retrievePreviouseProduct ) 
		throws InvalidUsageException, 
		DataNotFoundException,
		CihBaseException{

		// The temporary ID is copied first, so the negotiated offer carries it whichever path
		// follows.
		negOffer.setTemporaryID( implOffer.getTemporaryID() );

		ProductOfferDefinition pcOffer=null;

		ImplementedProduct[] children = implOffer.getChildImplementedProducts();

		// Counts as childless when the array is null or empty; this decides between mapping the
		// supplied children and generating children from catalog relations.
		boolean hasChildren = (children != null && children.length>0);
		// * Retrieve offer catalog ID.
		// ***************************************************
		AssignedOfferID assOffID = implOffer.getAssignedOfferID();
		if(assOffID!=null){
			// Existing offer: the assigned item is read as of the maximum time and must be found
			// with a success status and be an offer-type catalog item.
			String apID = EntityIDBaseAssist.getOMSMasterId(assOffID);
			final ErrorCodeHolder oStatus = new ErrorCodeHolder( null );
			final ApItem apOffer = ApController.getItemByDate(apID, DateTime.getMaxTime(), oStatus);
			if( apOffer == null || oStatus.value != ErrorCode.successCN
				|| apOffer.getCatalogItem().getItemTypeVal() != mellano.oms.infra.domains.CatalogItemTypeTP.OF )
				throw new InvalidUsageException("Invalid ap id of offer used for add product to offer");
			// The catalog offer comes from the assigned item's catalog key, not from any catalog
			// ID in the input.
			pcOffer = (ProductOfferDefinition)PcCatalogItem.getCatalogItemByKey(apOffer.getCatalogItemIdVal());
			negOffer.setApOffer((ApOffer)apOffer);
			negOffer.setOfferApID(apOffer.getAPId());
			// An existing offer with no children is accepted only when adding products to it; the
			// catalog relations not yet assigned then supply the products.
			if(!hasChildren && !partialCtx.isAddProductToOffer())
				throw new InvalidUsageException("Invalid assigned offer "+apID+": no child products" );
		}
		else
			pcOffer = getProductOfferDefinition(implOffer);

		negOffer.setPcOffer(pcOffer);

		List <NegotiatedProduct> childNegotiatedProducts = new ArrayList<NegotiatedProduct>();
		NegotiatedProduct childNegProduct = null;

		// No child products exists means new offer is automatically created and based on the relations
		// at offer to product level.
		if( hasChildren ){

                    // Each supplied child is mapped against the offer already resolved, so
                    // mapImplProduct2NegProduct does not resolve the offer again.
                    for( ImplementedProduct implChild : children){
						
                            childNegProduct = NegotiatedProduct.create();
                            mapImplProduct2NegProduct( implChild, childNegProduct, partialCtx, retrievePreviouseProduct, pcOffer);
							childNegotiatedProducts.add(childNegProduct);

                    }
		}
		else
		{
			Set<Relation> relations = null;
			// Add-to-offer on an existing offer uses only product relations whose product has no
			// active assigned product in the offer; otherwise all relevant sub-relations of the
			// catalog offer are used.
			if(assOffID!= null && partialCtx.isAddProductToOffer())
			{
				relations = new HashSet<Relation>();
				List<ApItem> oAssignedProducts = new ArrayList<ApItem>();
				retrieveProductsForAddProductToOffer( negOffer.getApOffer(), relations, oAssignedProducts);
			}
			else
				relations = pcOffer.getRelevantSubRelations(null);
			
			for( Relation r : relations )
			{
				PcCatalogItem child = r.getCHILDVal();
				// Relations whose child is not a product are skipped.
				if( child.getItemTypeVal() == CatalogItemTypeTP.PR )
				{
					int quantityToCreate = 1;
					//default_quantity should be taken into account only for create offer
					if(!partialCtx.isAddProductToOffer())
						quantityToCreate = r.getDefaultQuantityVal();
					
					// Example: on create, a relation with default quantity 3 yields three
					// negotiated products with identical default configuration; a quantity of 0
					// yields none.
					for (int i=0; i<quantityToCreate; i++)
					{
						childNegProduct = NegotiatedProduct.create();
						// Generated products start with the mandatory-property check turned off,
						// since they carry only default configuration.
						childNegProduct.setCheckMandatoryPropValue(false);
						pcProductDefinition2NegotiatedProduct(pcOffer, (PcProductDefinition) child, childNegProduct, partialCtx);
						childNegProduct.setNegotiatedOffer(negOffer);
						childNegotiatedProducts.add(childNegProduct);
					}

				}
			}
		}
		// Reached with an empty list when there are no relations, or every relation is to a
		// non-product or has a default quantity of 0.
		if (childNegotiatedProducts.isEmpty()) 
                    throw new InvalidUsageException("Child negotiated product was not created for the negotiated offer");
		negOffer.setProducts(childNegotiatedProducts);

	}

	/*
	 * @method pcProductDefinition2NegotiatedProduct
	 * Map PcProductDefinition object to NegotiatedProduct object
	 *
	 * @param ProductOfferDefinition iOffer
	 * @param PcProductDefinition iProduct
	 * @param NegotiatedProduct oNegProduct
	 * @param ProductConfigurationContext partialContext
	 *@exception   DataNotFoundException  if the product configuration cannot be created
	 */
	@SuppressWarnings("unchecked")
	public void pcProductDefinition2NegotiatedProduct(
			ProductOfferDefinition iOffer, 
			PcProductDefinition iProduct,
			NegotiatedProduct oNegProduct, 
			ProductConfigurationContext partialContext)
			throws DataNotFoundException {
		// *****************************************************************
		//       first retrieve default configuration of the product
		// *****************************************************************
		RuleTreeNode ruleTreeNode = null;
		// Builds a one-product default-configuration request keyed by the product and offer
		// catalog IDs, with retrieve-all set to 1 and the activity name taken from the context.
		ProductInput productInp = new ProductInput();
		GetNegotiatedProductRequest request = new GetNegotiatedProductRequest();
		productInp.setproductId(iProduct.getCIdVal());
		productInp.setofferId(iOffer.getCIdVal());
		request.addProductInput(productInp);
		request.setretrieveAllAsInt(1);
		request.setactivityName(partialContext.getActivityName());

		List flags = ProductConfigurationServices.getInstance().createFlagsForDefaultConfiguration();
		String lang = IlSession.getSession().getlanguageCodeStr();
		try {
			// The null argument sits where mapApItemToNegProd passes an assigned item, so no
			// existing item seeds this configuration.
			ruleTreeNode = CreateRuleTreeNode.getInstance()
					.getNegotiatedProductConfiguration(partialContext.getSaleChannel(), lang, request, flags, null, ProductConfigurationContextMapper.getInstance().getActivityData(partialContext));
			oNegProduct.setProductRoot(ruleTreeNode);
			// With no order action and no top-level details, getActionType falls through to the
			// OmHooks provider for this product definition.
			oNegProduct.setActionType( getActionType( false, null, null, iProduct));
		} catch (DynamicProductCreationException e) {
			// Both catch blocks wrap the failure the same way, so callers only ever see
			// DataNotFoundException from the builder.
			throw new DataNotFoundException(e);
		} catch (Exception e) {
			throw new DataNotFoundException(e);
		}
	}



	/**
	* Get the offer from an implementedProduct
	* @param implProduct the implemented product object
	* @exception InvalidUsageException if no offer was found in the implementedProduct object
	*/
        public ProductOfferDefinition getProductOfferDefinition(ImplementedProduct implProduct) 
		throws InvalidUsageException{
		
		//Get product offer definition from the product relation
		PcCatalogItem pcItem=null;
		// The available product ID is treated as a relation key and the relation's parent is
		// taken. Without that ID, the offer catalog ID and version are read from the top-level
		// details' implemented offer.
		AvailableProduct availProd = implProduct.getAvailableProduct();
		String relationID;
		// Precondition: the product's available product is non-null, since it is dereferenced
		// directly.
		if(availProd.getAvailableProductID() != null){
		    relationID = availProd.getAvailableProductID();
			Relation productRelation =  
				Relation.getRelationByKey(relationID);
			pcItem = productRelation.getPARENTVal();
		}
		if( pcItem== null){
			// get Parent CID from availableOffer / catalogOffer / catalogOfferID
			ImplementedTopLevelProductDetails implTLD = implProduct.getImplementedTopLevelProductDetails();
			// The fallback needs the top-level details, its implemented offer and that offer's
			// available offer; if any of these is missing the call fails here.
			if(implTLD == null || implTLD.getImplementedOffer() == null || implTLD.getImplementedOffer().getAvailableOffer() == null)
				throw new InvalidUsageException("Not enough data to find offer");

			OrderingCatalogOfferID offID = implTLD.getImplementedOffer().getAvailableOffer().getCatalogOffer().getCatalogOfferID();
			String offerCID = OPCEntityIDBaseAssist.getOPCCatalogID(offID);
			String offerVID = OPCEntityIDBaseAssist.getOPCVersion(offID);	
			int intOfferVer = offerVID != null ? Integer.parseInt(offerVID) : -2147483647;

			pcItem = PcCatalogItem.getCatalogItemByCidAndVersion(offerCID, intOfferVer );
			if(pcItem==null)
				throw new InvalidUsageException("Offer not found for sellable item with CID = "+offerCID);
		}
		ProductOfferDefinition pcOffer = null;
		// A relation parent may itself be a product; its owning offer is then looked up, and a
		// missing owner is an error.
		if( !(pcItem==null) && pcItem.getItemTypeVal() == CatalogItemTypeTP.OF)
			pcOffer = (ProductOfferDefinition) pcItem;
		else
		{
			pcOffer = (ProductOfferDefinition) pcItem.getOfferOfSellableItem();
			if(pcOffer==null)
				throw new InvalidUsageException("Offer not found for sellable item with CID = "+pcItem.getCIdVal());
		}
		if(pcOffer==null){
			IlMessage msg = new IlMessage(396,"OfferCatalogID");
			throw new InvalidUsageException(msg.getMsgText());
		}
		return pcOffer;
	}

	/*
	 * @method mapImplProduct2NegProduct
	 * Maps ImplementedProduct object to NegotiatedProduct object
	 *
	 * @param ImplementedProduct implProduct
	 * @param NegotiatedProduct negProduct
	 * @param ProductConfigurationContext partialCtx
	 *@exception   CihBaseException  if the input is invalid or the product configuration cannot be created
	 */
    @SuppressWarnings("unchecked")
    public void mapImplProduct2NegProduct(
		final ImplementedProduct implProduct, 
		final NegotiatedProduct negProduct,
		final ProductConfigurationContext partialCtx, 
		final boolean retrievePreviouseProduct, 
		ProductOfferDefinition pcOffer) 
		throws CihBaseException
    {
		// The language code is read once and used by whichever configuration call is made below.
		final String lang = IlSession.getCorrectLanguage().getCode();
		
		final AssignedProductID assignID = implProduct.getAssignedProductID();
		String apID = null;
		if(assignID != null){
			// apID identifies an existing assigned product; when it is set, the configuration is
			// read from that product instead of built from catalog defaults.
			apID = APEnitityIDBaseIDVersionAssist.getAPID(assignID);
		}
		OmOrderAction oa = null;
		ActionTypeTP.ActionType oaType = null;
		ImplementedTopLevelProductDetails implTLD = implProduct.getImplementedTopLevelProductDetails();
		if(implTLD!=null)
		{
			// handle orderAction for check catalog data
			final OrderActionID cihOaID = implTLD.getOrderActionID();
			if(cihOaID!=null){
				final String orderActionID = EntityIDBaseAssist.getOMSMasterId(cihOaID);
				// The order action must exist. It is used for catalog data checks, the action type
				// and the customer, and for existing products also in the configuration lookup.
				oa = OmOrderAction.findAnyOrderActionByID(orderActionID);
				if(oa == null)
					throw new InvalidUsageException("Invalid order action ID " + orderActionID);
				// When salability checks are on, the first order action seen in the session fixes
				// the check date; later calls do not overwrite it.
				if(ApController.performSalabilityChecks)
				{
					IlSession currentSession = IlSession.getSession();
					OmsSessionData sessionData = (OmsSessionData) currentSession.getSessionData();
					if(sessionData.getSalabilityChecksDate()== null)				
						sessionData.setSalabilityChecksDate(oa.getApplicationDateVal());	
				}
				try{
					// Validation failures arrive as OmsBaseException and are converted by the
					// shared handler, so callers see only CIH exceptions.
					CheckDataServices.getInstance().validateOrderAction(oa);
				}
				catch(OmsBaseException e)
				{
					CihBaseException cihE = errorHandler.convertAnyException2CihBaseException(e);
					throw cihE;
				}
			}

			// handle OrderActionType
			final OrderActionTypeRVT cihOaType = implTLD.getOrderActionType();
			// This code-based type stays in effect only if the order action below has no type of
			// its own.
			if( cihOaType!=null )
				oaType = (ActionTypeTP.ActionType)ActionTypeTP.findByCode(ActionTypeTP.ActionType.class, cihOaType.getValueAsString());
		}

		// Per-product settings are written to this copy, so customer and order action type for one
		// product do not reach partialCtx, which mapImplOffer2NegOffer passes unchanged to every
		// sibling product.
		final ProductConfigurationContext tempCtx = ProductConfigurationContext.create();
		ProductConfigurationContextMapper.getInstance().copyData(partialCtx, tempCtx);

		if( oa != null ){
			// handle OrderActionType
			if( oa.getOrderTypeNameVal() != null )
				// the type of the order action takes precedence (implTLD and oa may not refer to the same oa)
				oaType = oa.getOrderTypeNameVal();

			// handle customer
			final String custId = oa.getCustomerIdVal();
			if( custId != null ){
				final MlCustomer mlCustomer = MlCustomer.GetCustomerByCustomerId(custId);
				final Customer customer = CihExternalDatatypesFilter.mlCustomer2Customer(mlCustomer);
				tempCtx.setCustomer( customer );
			}
			// With no assigned product ID in the input, a product already linked to the order
			// action is treated as the assigned product.
			if( assignID == null ){
				if (oa.getAPITEM_RELVal()!= null)
					apID = oa.getAPITEM_RELVal().getAPId();
			}
		}

		if( oaType != null )
			tempCtx.setOrderActionType(oaType);


		NegotiatedProduct previousProduct = null;
		RuleTreeNode rtn = null;
		// New product: the configuration is built from catalog defaults for the offer and product
		// catalog IDs.
		if(apID == null ){
			String offerCID = null;

			if( pcOffer == null ){
				// mapImplProduct2NegProductAndContext passes null, so in that path the offer is
				// resolved from the product itself.
				pcOffer = getProductOfferDefinition(implProduct);
			}
			// * Retrieve offer catalog ID.
			if( pcOffer != null )
				offerCID = pcOffer.getcId();
			if( offerCID == null || offerCID.length()==0){
				IlMessage msg = new IlMessage(396,"OfferCatalogID");
				throw new InvalidUsageException(msg.getMsgText());
			}

			String productCID = "";

			final AvailableProduct availProd = implProduct.getAvailableProduct();
			// The product catalog ID is chosen in this order: the relation's child, then the
			// top-level catalog product's master ID, then the child ID of the offer's first
			// sub-relation. If none of these is available the call fails.
			if(availProd.getAvailableProductID() != null){
	    			final String relationID = availProd.getAvailableProductID();	
	    			final Relation productRelation  = Relation.getRelationByKey(relationID);
		    		final PcCatalogItem child = productRelation.getCHILDVal();	
		    		productCID = child.getCIdVal();	
			}
			else if(availProd.getTopLevelCatalogProduct() != null){
		    		final OrderingCatalogProduct catProd = availProd.getTopLevelCatalogProduct();	
		    		final OrderingCatalogProductID catProdID = catProd.getCatalogProductID(); 
		    		productCID = EntityIDBaseAssist.getOMSMasterId(catProdID);	
			}
			else if( pcOffer != null && pcOffer.getSubRelations() != null && pcOffer.getSubRelations().get(0) != null ){
				productCID =  ((Relation)pcOffer.getSubRelations().get(0)).getchildId().toString();    
				
			}
			else{
				IlMessage msg = new IlMessage(576,"CatalogID or RelationID");
				throw new InvalidUsageException(msg.getMsgText() );
			}
		final String productTmpID = implProduct.getTemporaryID();


		//****************************************************
		// retrieve default configuration of the product
		//
                	ProductInput productInp = new ProductInput();
	            	GetNegotiatedProductRequest request = new GetNegotiatedProductRequest();
	            	productInp.setproductId( productCID );
			productInp.setofferId( offerCID );
	            	request.addProductInput(productInp);
			request.setretrieveAllAsInt(1);
			request.setactivityName(tempCtx.getActivityName());
		
        	List flags = ProductConfigurationServices.getInstance().createFlagsForDefaultConfiguration();

		
		try 
		{

			rtn = CreateRuleTreeNode.getInstance().getNegotiatedProductConfiguration(
					tempCtx.getSaleChannel(),
					lang,
					request,
					flags,
					null,
					ProductConfigurationContextMapper.getInstance().getActivityData(tempCtx));


			// The product's temporary ID goes on the root node of the built tree, not on
			// negProduct itself.
			rtn.setTemporaryID( productTmpID );
			negProduct.setProductRoot(rtn);
		} catch (DynamicProductCreationException e) {
			throw new DataNotFoundException(e);
		} catch (Exception e) {
			throw new DataNotFoundException(e);
		}

		// The product definition is read back from the built tree's main product, so the
		// action-type lookup sees the definition the rule tree used.
		PcProductDefinition pcProductDef = (PcProductDefinition)negProduct.getProductRoot().getMainProduct().getRelationToFather().getCHILDVal();
		negProduct.setActionType( getActionType( false, oa, implTLD, pcProductDef));

		// A product sent with neither child products nor attributes is a pure default
		// configuration, so the mandatory-property check is turned off.
		if( isDefaultProductConfiguration(implProduct)){
                    negProduct.setCheckMandatoryPropValue(false);
                }
		}
		else
		{
		//****************************************************
		// retrieve configuration of the assigned product (AP)
		final List flags = ProductConfigurationServices.getInstance().createFlagsForExistingConfiguration();
		
			// An InvalidUsageException thrown inside this try, such as for an unreadable assigned
			// product, is caught by the generic handler and reaches the caller as
			// DataNotFoundException.
			try{

				// The customer is fetched from the assigned product only when the order action did
				// not already supply one.
				if(tempCtx.getCustomer()== null){//Get customer from AP
					final ErrorCodeHolder statusH = new ErrorCodeHolder();
					final ApItem item = ApController.getCurrentlyAssignedItem(apID, statusH);
					if(statusH.value != ErrorCode.successCN){
						IlMessage msg = new IlMessage(396,"AssignedProductID");
						throw new InvalidUsageException(msg.getMsgText());
					}
					final String customerID = item.getCustomerIdVal();
					
					if( customerID != null ){
						final MlCustomer mlCustomer = MlCustomer.GetCustomerByCustomerId( customerID );
						final Customer customer = CihExternalDatatypesFilter.mlCustomer2Customer(mlCustomer);
						tempCtx.setCustomer( customer );
					}
				}
				// oa may be null here; it is passed through as given, together with the assigned
				// product ID.
				rtn = CreateRuleTreeNode.getInstance().getAssignedProductConfiguration(
					oa, 
					apID,
                	tempCtx.getSaleChannel(),
					lang,
					ProductConfigurationContextMapper.getInstance().getActivityData(tempCtx),
					flags);
				negProduct.setProductRoot(rtn);
				
				// The previous configuration is looked up with tempCtx, so it uses the same
				// customer and sale channel as the current one.
				if( retrievePreviouseProduct){
					previousProduct = retrievePreviousProduct( negProduct, tempCtx );
					negProduct.setPreviousProduct( previousProduct );
				}

                    	} catch (DynamicProductCreationException e) {
                            throw new DataNotFoundException(e);
                    	} catch (Exception e) {
                            throw new DataNotFoundException(e);
                    	}
				PcProductDefinition pcProductDef = (PcProductDefinition)negProduct.getProductRoot().getMainProduct().getRelationToFather().getCHILDVal();
				// Existing products need an action type from the order action or the top-level
				// details; without either, getActionType throws instead of consulting the hook.
				negProduct.setActionType( getActionType( true, oa, implTLD, pcProductDef));
            
		
		}
		// Because && binds tighter than ||, the product is validated and its tree updated either
		// when there is no order action, or when the input action is UP.
		if( oa == null || implProduct.getAction() != null && ItemActionTP.UP.getCode().equals(implProduct.getAction().getValueAsString()))
			ProductConfigurationMapper.getInstance().validateImplementedProductAndUpdateRuleTreeNode( negProduct, implProduct, tempCtx );
		
	}



	/**
	 * Picks the action type in this order: the order action's type, then the type code in the
	 * top-level details, then, for new products only, the OmHooks provider. An existing product
	 * with neither source is rejected.
	 */
	private ActionTypeTP.ActionType getActionType( boolean isAssignedProductExist, OmOrderAction oa, ImplementedTopLevelProductDetails implTLD, PcProductDefinition productDef) throws InvalidUsageException{
		ActionTypeTP.ActionType actionType = null;
		// An order action with no type name still wins here and yields null, without falling
		// through to the other sources.
		if( oa != null )
			actionType = oa.getOrderTypeNameVal();
		else if( implTLD != null && implTLD.getOrderActionType() != null ){
			String orderActionTypeCode = implTLD.getOrderActionType().getValueAsString();
			actionType = (ActionTypeTP.ActionType)ActionTypeTP.def.findByCode(orderActionTypeCode);
		}
		else 
		{
			if( isAssignedProductExist )
				throw new InvalidUsageException("Order Action type must be provided in the input.");
			final ActionTypeHolder oaTypeH = new ActionTypeHolder();
			// In this branch oa is always null, so the hook receives only the product definition
			// to decide from.
			OmHooks.getProvideOAType(oaTypeH, productDef, oa);
			actionType = (ActionTypeTP.ActionType)oaTypeH.getValue();
		}
		return actionType;

	}

	/*
	 * @method mapNegProduct2NegProductAndContext
	 * Copy data from NegotiatedProduct object to NegotiatedProductAndContext object
	 *
	 * @param NegotiatedProduct negProduct   copy from this object 
	 * @param NegotiatedProductAndContext negProductAndCtx  copy to this object
	 * @param ProductConfigurationContext partialCtx
	 */
	public void mapNegProduct2NegProductAndContext( 
		final NegotiatedProduct 		negProduct, 
		final NegotiatedProductAndContext	negProductAndCtx, 
		final ProductConfigurationContext 	partialCtx )
	{

	    // Product data is copied first; then a new context is built from partialCtx and the
	    // product and attached to the wrapper.
	    negProductAndCtx.copyData( negProduct );

		final ProductConfigurationContext ctx = ProductConfigurationContext.create();
		ProductConfigurationContextMapper.getInstance().updateByPartialCtxAndNegProduct(ctx, partialCtx, negProduct);
		negProductAndCtx.setProductConfigurationContext( ctx );

	}

	public NegotiatedProduct retrievePreviousProduct( 
		final NegotiatedProduct 			negProduct, 
		final ProductConfigurationContext 	partialCtx )
		throws DataNotFoundException, InvalidUsageException, DataManagerException
	{

		// Returns null, not an empty product, when the current root node has no item.
		NegotiatedProduct previousProduct = null;
		if(negProduct==null || partialCtx==null )
			throw new InvalidUsageException("Cannot retrive previous negotiated product - either negotiated product or partial context in input is null");
		// Assumes the root node was built from an assigned product, since its item is cast to
		// ApItem.
		ApItem item = (ApItem)( negProduct.getProductRoot() ).getItem();
		Date prevItemSRD = null;  //start date of prev item
		if( item != null ){
			OmOrderAction oa = null;
			String apId = null;
			ApItem prevItem = item.getPreviousItem();
			// Without an earlier version, the current item and its order action serve as the
			// previous product, so the previous and current configurations come from the same
			// item.
			if( prevItem == null ){
				// No previous item: use the item itself
				prevItem = item;
				oa = item.getOrderActionVal();
				apId = item.getAPId();
			}
			else{
				// Previous item exists
				apId = prevItem.getAPId();
				// A previous version with no order action is identified by its start date instead,
				// which is passed to the configuration lookup.
				if( prevItem.getOrderActionVal() != null )
					oa = prevItem.getOrderActionVal();
				else
					prevItemSRD = prevItem.getStartDateVal();
			}

			previousProduct = NegotiatedProduct.create();

			
		RuleTreeNode prevRtn = null;
		final String lang = IlSession.getCorrectLanguage().getCode();
        	final List flags = ProductConfigurationServices.getInstance().createFlagsForExistingConfiguration();

		try {

			// Unlike the current-product call, this overload also takes the start date, which
			// stays null unless the previous version lacks an order action.
			prevRtn = CreateRuleTreeNode.getInstance().getAssignedProductConfiguration(
					oa, 
					apId,
					partialCtx.getSaleChannel(),
					lang,
					ProductConfigurationContextMapper.getInstance().getActivityData(partialCtx),
					flags,
					prevItemSRD);
			previousProduct.setProductRoot( prevRtn );

		} catch (DynamicProductCreationException e) {
			throw new DataNotFoundException(e);
		} catch (Exception e) {
			throw new DataNotFoundException(e);
		}
		}

		return previousProduct;
	}

	/*
	 * @method mapImplProduct2NegProductAndContext
	 * Maps ImplementedProduct object to NegotiatedProductAndContext object
	 *
	 * @param ImplementedProduct implProduct
	 * @param NegotiatedProductAndContext negProductAndCtx
	 * @param ProductConfigurationContext partialCtx
	 * @param boolean retrievePreviouseProduct
	 *@exception   InvalidUsageException  if the input is invalid
	 *@exception   CihBaseException  if any error occurs
	 *@exception   DataNotFoundException  if the product configuration cannot be created
	 */
	public void mapImplProduct2NegProductAndContext(
		final ImplementedProduct implProduct,
		final NegotiatedProductAndContext negProductAndCtx, 
		final ProductConfigurationContext partialCtx, 
		final boolean retrievePreviouseProduct )
		throws DataNotFoundException, InvalidUsageException, CihBaseException
	{

            
	        // The wrapper is passed as the product itself, so the mapping writes straight into it;
	        // it then copies its own data onto itself before the per-product context is attached.
	        mapImplProduct2NegProduct( implProduct, negProductAndCtx, partialCtx, retrievePreviouseProduct, null);
		mapNegProduct2NegProductAndContext( negProductAndCtx, negProductAndCtx, partialCtx );

	}

	   /**
	* @method  mapNegOffer2ImplOffer
	*          Adapts the NegotiatedOffer fields to ImplementedOffer DT.
	* @param   implOffer a ImplementedOffer instance needed adapted.
	* @param   negOffer a NegotiatedOffer instance adapted to ImplementedOffer.
	* @param   ordContext the ordering context
	* @param   retrieveAllCatalogInfoRequired whether all catalog info is mapped
	*/
	public void mapNegOffer2ImplOffer (ImplementedOffer implOffer,  final NegotiatedOffer negOffer, final OrderingContext ordContext, final boolean retrieveAllCatalogInfoRequired)
	{
		// Does nothing if either argument is null.
		if (implOffer != null && negOffer != null)
		{
			// The assigned offer ID is set only for existing offers; for a new offer any value
			// already in implOffer is left as it was.
			if (negOffer.getOfferApID() != null)
			{
				AssignedOfferID apID = new AssignedOfferID();
				EntityIDBaseAssist.setOMSMasterId(apID, negOffer.getOfferApID());
				implOffer.setAssignedOfferID(apID);
			}

			implOffer.setTemporaryID( negOffer.getTemporaryID());

			// negOffer must carry a catalog offer, since its GUI name and catalog ID form the
			// offer name value.
			final ProductOfferDefinition productOfferDefinition = negOffer.getPcOffer();

			// Offer Name
			String offerName = productOfferDefinition.getNameForGUIVal();
			String offerID = productOfferDefinition.getcId();
			OrderingCatalogOfferNameRVT nameRVT = new OrderingCatalogOfferNameRVT(offerID, offerName);			
			implOffer.setName(nameRVT);
			
			// The mapping options are registered with DataMapper before the available offer is
			// mapped, so they are in place for that mapping; the action type is fixed to PR.
			Map contextMap = new HashMap();
			contextMap.put("mapAllCatalogInfo", Boolean.valueOf(retrieveAllCatalogInfoRequired));
			contextMap.put("actionType", mellano.oms.infra.domains.ActionTypeTP.PR);
			DataMapper.setMapContexts(contextMap);

			mapavailableOfferInImplOffer(implOffer, negOffer.getPcOffer(), ordContext);
		}
	}

	public void mapavailableOfferInImplOffer(ImplementedOffer implOffer, ProductOfferDefinition pcOffer, OrderingContext ordContext)
	{
		IlSession session = IlSession.getSession();
		// A fresh available offer is filled from the catalog offer using the current session, and
		// it replaces whatever implOffer held.
		AvailableOffer availableOffer  =new AvailableOffer();
		DataMapper.map(session, pcOffer, availableOffer);
	
		implOffer.setAvailableOffer(availableOffer);

	}
		


	public void retrieveProductsForAddProductToOffer( final ApOffer iApOffer,  Set<Relation> relToProducts, List<ApItem> oAssignedProducts )
	{
		// Adds to relToProducts each catalog product relation of the offer that has no active
		// assigned product yet. oAssignedProducts receives the offer's products, filtered to those
		// whose final status is AC.
		Set<String> pcProductsId = new HashSet<String>();
		for( Iterator apIt = iApOffer.getProducts().iterator(); apIt.hasNext(); )
			oAssignedProducts.add( (ApItem)apIt.next() );
		for ( Iterator<ApItem> prodIt =  oAssignedProducts.iterator(); prodIt.hasNext(); )
		{
			final ApItem product = prodIt.next();
			// Non-active products are removed through the iterator, which is how the list can
			// shrink while it is being traversed.
			if( product.getFinalStatusVal() != APStatusTP.AC )
				prodIt.remove();
			else
				pcProductsId.add(product.getProductDefinitionIdVal());
		}

		ProductOfferDefinition pcOffer = (ProductOfferDefinition)iApOffer.getCATALOG_ITEM();
		ListSet childRels = pcOffer.getSubRelations();

                 Iterator it = childRels.iterator();
                while (it.hasNext()) {
                    Relation rel = (Relation) it.next();
			final PcCatalogItem childItem = rel.getCHILD();
			// Example: with catalog children A, B and C and an active assigned product only for A,
			// the relations for B and C are added; a non-active assigned product for B does not
			// exclude B.
			if( childItem.getitemType() == CatalogItemTypeTP.PR && !pcProductsId.contains(childItem.getCIdVal()) )
				relToProducts.add(rel );
                }
	}

	/*
		creates NegotiatedProduct object from input ApItem object and input ProductConfigurationContext object
		@param item the ApItem object
		@param prdCtx the ProductConfigurationContext object
		@param isSkipUpdateConfigurationByCatalog whether the configuration update by catalog is skipped

		@return the NegotiatedProduct object
	 */
    @SuppressWarnings("unchecked")    
    public NegotiatedProduct mapApItemToNegProd( ApItem item, ProductConfigurationContext prdCtx, final boolean isSkipUpdateConfigurationByCatalog) throws DataNotFoundException
    {
    	// Builds a negotiated product for an existing assigned item. It reads the stored
    	// configuration when a subtree exists, and otherwise builds catalog defaults seeded with
    	// the item.
    	NegotiatedProduct negProd = NegotiatedProduct.create();
        	final List flags = ProductConfigurationServices.getInstance().createFlagsForExistingConfiguration();
		final String lang = IlSession.getCorrectLanguage().getCode();

		//get order action
		OmOrderAction oa = null;
		// An order action type already in the context takes precedence; only without it is the
		// item's own order action used for type, customer and salability date.
		ActionTypeTP.ActionType oaType = prdCtx.getOrderActionType();
		if (oaType == null)
		{
			oa = item.getOrderActionVal();
		}

		final ProductConfigurationContext tempCtx = ProductConfigurationContext.create();
		ProductConfigurationContextMapper.getInstance().copyData(prdCtx, tempCtx);

		if( oa != null ){
			// handle OrderActionType
			if( oa.getOrderTypeNameVal() != null )
				oaType = oa.getOrderTypeNameVal();

			// handle customer
			final String custId = oa.getCustomerIdVal();
			if( custId != null ){
				final MlCustomer mlCustomer = MlCustomer.GetCustomerByCustomerId(custId);
				final Customer customer = CihExternalDatatypesFilter.mlCustomer2Customer(mlCustomer);
				tempCtx.setCustomer( customer );
			}
			
			if(ApController.performSalabilityChecks)
			{
				IlSession currentSession = IlSession.getSession();
				OmsSessionData sessionData = (OmsSessionData) currentSession.getSessionData();
				if(sessionData.getSalabilityChecksDate()== null)				
					sessionData.setSalabilityChecksDate(oa.getApplicationDateVal());	
			}	
			
		}
		else
		{
			// Without an order action, the customer and its currency come from the assigned item.
			String custId = item.getCustomerIdVal();			
			if( custId != null ){
				final MlCustomer mlCustomer = MlCustomer.GetCustomerByCustomerId(custId);
				final Customer customer = CihExternalDatatypesFilter.mlCustomer2Customer(mlCustomer);
				tempCtx.setCustomer( customer );
				tempCtx.setCurrency(mlCustomer.getcurrency());
			}
		}


		if( oaType != null )
			tempCtx.setOrderActionType(oaType);
		
		// The item's installation address is mapped into the interface address type and placed in
		// the context.
		Address adr = item.getInstallationAddress();
		
		if (adr != null)
		{
			mellano.oms.omsinterface.Address address = new mellano.oms.omsinterface.Address();			
			
			DataMapper.map(IlSession.getSession(), adr, address);
			tempCtx.setAddress(address);
		}
		
		RuleTreeNode rtn = null;
		try
		{	
			// getSubTreeCreatedVal selects between reading the stored configuration and building a
			// default one for the item's product within its offer.
			if (item.getSubTreeCreatedVal()) 
			{
				// The skip flag is appended to the flag list built for this call only.
				if( isSkipUpdateConfigurationByCatalog )
					flags.add(ProductConfigurationServices.skipUpdateConfigurationByCatalog );
				rtn = CreateRuleTreeNode.getInstance().getAssignedProductConfiguration(
	            	oa,
	        	item.getAPId(),
	        	tempCtx.getSaleChannel(),
	        	lang, 
	        	ProductConfigurationContextMapper.getInstance().getActivityData(tempCtx), 
	        	flags
	        	);
			} 
			else 
			{
				ProductInput productInp = new ProductInput();
				GetNegotiatedProductRequest request = new GetNegotiatedProductRequest();
				productInp.setproductId(item.getProductDefinitionIdVal());
				productInp.setofferId(item.getOffer().getCatalogItem().getCIdVal());
				request.addProductInput(productInp);
				request.setretrieveAllAsInt(1);
				request.setactivityName(prdCtx.getActivityName());
				
				// The item is passed to the default configuration build, whereas the new-product
				// paths pass null.
				rtn = CreateRuleTreeNode.getInstance().getNegotiatedProductConfiguration(
					tempCtx.getSaleChannel(),
					lang,
					request,
					flags, 
					item,
					ProductConfigurationContextMapper.getInstance().getActivityData(tempCtx));
			}
			negProd.setProductRoot(rtn);
			
			// With an order action, getActionType returns that action's type name; without one,
			// the type from the context, possibly null, is used directly.
			if( oa != null ){
				OrderAction orderAction = CihExternalDatatypesFilter.omOrderAction2OrderAction(item.getOrderActionVal());
				negProd.setOrderAction(orderAction);
				negProd.setTargetOrderAction(oa);
				negProd.setActionType(getActionType( true, oa, null, null));
			}
			else
				negProd.setActionType( oaType );
			return negProd;
		} 
		catch (DynamicProductCreationException e) 
		{
			throw new DataNotFoundException(e);
		} 
		catch (Exception e) 
		{
			throw new DataNotFoundException(e);
		}
    	
    }
    
    /**
     * True only when both child products and attributes are null; empty arrays count as supplied
     * content.
     */
    private boolean isDefaultProductConfiguration( ImplementedProduct implProduct ){
        	if( implProduct.getChildImplementedProducts() == null && implProduct.getImplementedAttributes() == null)
            	return true;
        	return false;
	}
}
