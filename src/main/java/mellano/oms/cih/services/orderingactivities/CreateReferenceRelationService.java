/*
 * Handles a request to add reference relations from an assigned product. inputMapping resolves the
 * catalog relation and the product, picks either the existing-products mode or the new-offers
 * mode, checks the requested count against the associated component's maximum and fills a
 * ProductDependenciesParameters object. executeImpl then passes those parameters to the activity's
 * DependenciesManager, unless inputMapping flagged an error. outputMapping builds the reply from
 * the validations and the activity's relation state. Validation failures are reported by pushing
 * an IlMessage onto the session's message stack and setting errorExists, not by throwing, and
 * these fields carry state from inputMapping into executeImpl.
 */
package mellano.oms.cih.services.orderingactivities;

import mellano.core.CoreRuntimeException;
import mellano.epi.mapping.DataMapper;
import mellano.epi.util.ListSet;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItem;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.osact.foundation.AssociatedProductsService;
import mellano.oms.osact.foundation.DependenciesManager;
import mellano.oms.osact.foundation.DispAssociatedComponent;
import mellano.oms.osact.foundation.DispOfferProduct;
import mellano.oms.osact.foundation.ProductDependenciesActivity;
import mellano.oms.osact.foundation.ProductDependenciesParameters;
import mellano.oms.osact.foundation.ProvideNewProduct;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.Relation;

import com.mellano.cih.common.core.EntityIDBaseAssist;
import com.mellano.cih.common.datatypes.ValidationFeedback;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.services.assignedproduct.lib.AssignedProductID;
import com.mellano.cih.services.oms.exceptions.ConsumerOutOfSyncException;
import com.mellano.cih.services.oms.exceptions.EntityLockedException;
import com.mellano.cih.services.oms.exceptions.IllegalNavigationException;
import com.mellano.cih.services.oms.exceptions.OrderNegotiationCompletedException;
import com.mellano.cih.services.orderingactivities.lib.CreateReferenceRelationInput;
import com.mellano.cih.services.orderingactivities.lib.CreateReferenceRelationOutput;
import com.mellano.cih.services.orderingactivities.lib.ProductRelationsState;
import com.mellano.cih.services.orderingactivities.lib.ReferencedOfferToProvide;
import com.mellano.cih.services.orderingactivities.lib.ReferencedProductToProvide;
import com.mellano.cih.services.orderingproductcatalog.lib.OPCEntityIDBaseAssist;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogRelationID;
import com.mellano.cih.services.processmanager.lib.StepContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Creates reference relations from a product either to existing products or to newly provided offers.
 */
public class CreateReferenceRelationService extends ActivityServiceBase {

    public CreateReferenceRelationService() {
        super();
    }

    // Service input
    private CreateReferenceRelationInput                createReferenceRelationInput;

    // Service output
    private CreateReferenceRelationOutput               createReferenceRelationOutput;

    /**
     * Built in inputMapping. The catalog relation ID and product ID are stored first, because
     * getDispAssocComp matches on them; the existing or new products and the operation name
     * follow. The whole object is handed to DependenciesManager.executeAction.
     */
    ProductDependenciesParameters                       productDependenciesParameters;

    /**
     * Set to true whenever inputMapping, or a validation it calls, ends with an error. It is never
     * reset here, and executeImpl returns errorCN without acting while it is true.
     */
    boolean errorExists = false;
    /**
     * True only when at least one referenced product ID was supplied. This flag and the next are
     * assigned in inputMapping before validateNoOfNewConnections reads them.
     */
    boolean useExistingMode = false;
    /**
     * True only when the new-offers array is non-empty, so an empty but non-null array leaves both
     * modes false.
     */
    boolean provideNewOfferMode = false;

    public void setCreateReferenceRelationInput(CreateReferenceRelationInput createReferenceRelationInput) {
        this.createReferenceRelationInput = createReferenceRelationInput;
    }

    public CreateReferenceRelationOutput getCreateReferenceRelationOutput() {
        return createReferenceRelationOutput;
    }

    @Override
    protected StepContext getStepContext() {
        // Reads from the input, so setCreateReferenceRelationInput must have been called first;
        // otherwise this throws NullPointerException.
        return createReferenceRelationInput.getStepContext();
    }

    @Override
    protected void inputMapping() throws CihBaseException {
        // Created before any check, so it exists even when mapping stops early, though the early
        // returns leave it only partly filled.
        productDependenciesParameters = (ProductDependenciesParameters)Factory.CreateAnon(ProductDependenciesParameters.class);

        // Each missing or unresolvable ID ends mapping with a message and errorExists set. The
        // outer else branches cover a null relation ID and a null product ID, with an empty
        // message argument.
        if(createReferenceRelationInput.getCatalogRelationID() != null){
            // The master ID is looked up as a Relation key, and a null result pushes message
            // 1000220 with that key.
            String relOMSKey = EntityIDBaseAssist.getOMSMasterId(createReferenceRelationInput.getCatalogRelationID());
            Relation relation = Relation.getRelationByKey(relOMSKey);
            if(relation == null){
                IlMessage msg = new IlMessage(1000220, relOMSKey);
                IlSession.getSession().getMessageStack().push(msg);
                errorExists = true;
                return;
            }
            productDependenciesParameters.setCatalogRelationId(relOMSKey); // mandatory
            if(createReferenceRelationInput.getProductID() != null){
                String productOMSKey = EntityIDBaseAssist.getOMSMasterId(createReferenceRelationInput.getProductID());
                ErrorCodeHolder oErr = new ErrorCodeHolder();
                // The product must resolve at the maximum date with proposals included. Either a
                // non-success error code or a null item counts as not found.
                ApItem apItem = ApController.getItemByDateWithProposals(productOMSKey, DateTime.getMaxTime(), oErr);
                if( (oErr.value != ErrorCode.successCN) || (apItem == null)){
                    IlMessage msg = new IlMessage(1000221, productOMSKey);
                    IlSession.getSession().getMessageStack().push(msg);
                    errorExists = true;
                    return;
                }
                productDependenciesParameters.setProductId(productOMSKey); // mandatory

                // A mode is active only for a non-null, non-empty array, so an empty array counts
                // the same as an absent one.
                useExistingMode = (createReferenceRelationInput.getReferencedProductIDs() != null) && (createReferenceRelationInput.getReferencedProductIDs().length != 0);
                provideNewOfferMode = (createReferenceRelationInput.getNewReferencedOffers() != null) && (createReferenceRelationInput.getNewReferencedOffers().length != 0);

                if(useExistingMode && provideNewOfferMode){
                    // illegal input - both modes can't be active togeter
                    IlMessage msg = new IlMessage(1000219);
                    IlSession.getSession().getMessageStack().push(msg);
                    errorExists = true;
                    return;
                }

                // This catches only a null offers array. With an empty, non-null array and no
                // referenced products, the call continues into the offer branch below and stores
                // an empty new-products list.
                if(!useExistingMode && createReferenceRelationInput.getNewReferencedOffers() == null){
                    // illegal input - neither mode was supplied
                    IlMessage msg = new IlMessage(1000219);
                    IlSession.getSession().getMessageStack().push(msg);
                    errorExists = true;
                    return;
                }

                // Must run after the catalog relation and product IDs are set on the parameters,
                // because it finds the associated component through them. It may also shorten the
                // input's sub-product arrays, which the offer branch below then reads.
                if(!validateNoOfNewConnections())
                    return;

                // Existing products are passed on as their OMS master IDs, in input order, with no
                // further check here.
                if(useExistingMode){
                    List<String> existingProds = new ArrayList<String>();
                    for(AssignedProductID apID : createReferenceRelationInput.getReferencedProductIDs()){
                        existingProds.add(EntityIDBaseAssist.getOMSMasterId(apID));
                    }
                    productDependenciesParameters.setExistingProducts(existingProds);
                } else {
                    // use provide-new-offer mode
                    List<DispOfferProduct> newProds = new ArrayList<DispOfferProduct>();

                    for(ReferencedOfferToProvide referencedOfferToProvide : createReferenceRelationInput.getNewReferencedOffers()){

                        // Returns the catalog offer ID or null. On null, this method only sets
                        // errorExists and pushes no message of its own.
                        String catalogOfferID = ProductDependenciesHelper.validateNewOfferAndProducts(referencedOfferToProvide);
                        if(catalogOfferID == null){
                            errorExists = true;
                            return;
                        }
                        DispOfferProduct dispOfferProduct = DispOfferProduct.createNewDisp(catalogOfferID, referencedOfferToProvide.getOfferQuantity());

                        // referencedOfferToProvide.getProducts() can't be null - it was already checked in validateNoOfNewConnections

                        for(ReferencedProductToProvide implRefProd : referencedOfferToProvide.getProducts()){
                            List<String> catalogRelationsIDs = new ArrayList<String>();
                            String rootRel = EntityIDBaseAssist.getOMSMasterId(implRefProd.getRelationID());

                            // Sub-products may have been set to null by the trimming in
                            // validateNoOfNewConnections. In that case the product is added with
                            // an empty relation list.
                            if(implRefProd.getReferencedSubProducts() != null){
                                for(OrderingCatalogRelationID catalogRelationID : implRefProd.getReferencedSubProducts()){
                                    String childRel = EntityIDBaseAssist.getOMSMasterId(catalogRelationID);
                                    // A sub-product naming the product's own relation is replaced
                                    // by the relation to the main component of that relation's
                                    // child product definition. Any other sub-product must pass
                                    // validateRelation against the product's relation and is
                                    // stored by its catalog ID.
                                    if(childRel.equals(rootRel)){
                                        Relation rootRelation =  Relation.getRelationByKey(rootRel);
                                        catalogRelationsIDs.add(((PcProductDefinition)rootRelation.getCHILDVal()).getRelationToMainComponent().getRelationIdVal());
                                    } else {
                                        if(!ProductDependenciesHelper.validateRelation(catalogRelationID, implRefProd.getRelationID())){
                                            errorExists = true;
                                            return;
                                        }
                                        catalogRelationsIDs.add(OPCEntityIDBaseAssist.getOPCCatalogID(catalogRelationID));
                                    }
                                }
                            }
                            // The product is registered by its catalog relation ID, with its
                            // quantity and the collected connect relation IDs.
                            dispOfferProduct.addNewProduct(OPCEntityIDBaseAssist.getOPCCatalogID(implRefProd.getRelationID()), implRefProd.getProductQuantity(), catalogRelationsIDs, null);
                        }
                        newProds.add(dispOfferProduct);
                    }
                    // Merging and quantity capping happen in unifyNewProducts before the list is
                    // stored.
                    List<DispOfferProduct> unifiedProductsSet = unifyNewProducts(newProds);
                    productDependenciesParameters.setNewProducts(unifiedProductsSet);
                }
                productDependenciesParameters.setServiceName(ProductDependenciesParameters.ProductDependenciesOperationName.createReferenceRelationCN);
            } else {
                IlMessage msg = new IlMessage(1000221, "");
                IlSession.getSession().getMessageStack().push(msg);
                errorExists = true;
                return;
            }
        } else {
            IlMessage msg = new IlMessage(1000220, "");
            IlSession.getSession().getMessageStack().push(msg);
            errorExists = true;
            return;
        }
    }

    @Override
    protected ErrorCode executeImpl() throws OrderNegotiationCompletedException, EntityLockedException, ConsumerOutOfSyncException,
        IllegalNavigationException {

        // Mapping errors were already reported as messages, so only the error code is returned and
        // no action runs.
        if(errorExists)
            return ErrorCode.errorCN;

        // The session's current activity is cast to ProductDependenciesActivity; getDispAssocComp
        // does the same cast.
        ProductDependenciesActivity activity = (ProductDependenciesActivity)IlSession.getSession().getActivityVal();
        AssociatedProductsService assocProdService = activity.getAssociatedProductsService();
        DependenciesManager dm = assocProdService.getDependenciesManager();
        // No result of executeAction is read; successCN is returned once the call returns.
        dm.executeAction(productDependenciesParameters);
        return ErrorCode.successCN;
    }

    @Override
    protected Object outputMapping() throws CihBaseException {
        createReferenceRelationOutput = new CreateReferenceRelationOutput();
        super.outputMapping(); // provides a standard mapping of validations

        ValidationFeedback validations = getValidationFeedback();
        createReferenceRelationOutput.setValidationFeedback(validations);

        ProductRelationsState productRelationsState = new ProductRelationsState();
        // The relation state is mapped from the session and its current activity, then returned as
        // a one-element array.
        DataMapper.map(IlSession.getSession(),IlSession.getSession().getActivityVal(), productRelationsState);
        createReferenceRelationOutput.setProductRelationsState(new ProductRelationsState[] {productRelationsState});
        return createReferenceRelationOutput;
    }

    @Override
    protected Object validationOutputMapping() throws CihBaseException {
        // Resets the output field, but the value returned is whatever the base outputMapping
        // returns, not this new object.
        createReferenceRelationOutput = new CreateReferenceRelationOutput();
        return super.outputMapping();
    }

    /**
     * Returns false, with errorExists set and a message pushed, when the request cannot fit.
     * Returns true when it fits, when trimming made it fit, or when neither mode is active.
     */
    private boolean validateNoOfNewConnections() throws CihBaseException {
        boolean isValid = true;

        // Throws instead of pushing a message when no associated component matches the relation
        // and the product.
        DispAssociatedComponent dispAssocComp = getDispAssocComp();
        if(dispAssocComp == null)
            throw new CoreRuntimeException("No DispAssociatedComponent in activity for relation");

        // Current usage is the size of the component's selected children, and the limit is its
        // maximum quantity.
        int currAssociationsQuantity = dispAssocComp.getSELECTED_CHILDS().size();
        int associationsQuantity = 0;

        if(useExistingMode){
            // In existing mode each referenced product is one association. For example, with a
            // maximum of 5, 3 selected and 3 requested, the total of 6 exceeds 5 and message
            // 1000223 is pushed.
            associationsQuantity += createReferenceRelationInput.getReferencedProductIDs().length;
            if( (associationsQuantity + currAssociationsQuantity) > dispAssocComp.getmaximumQuantity()){
                IlMessage msg = new IlMessage(1000223);
                IlSession.getSession().getMessageStack().push(msg);
                errorExists = true;
                return false;
            }
        } else if (provideNewOfferMode) {
            Set<String> containmentRelationsIDs = new HashSet<String>();
            int noOfProductsToConnect = 0;
            Set<String> productsToConnect = new HashSet<String>();
            Set<String> offersToConnect = new HashSet<String>();
            String productRel = null;
            int noOfOffersToConnect = 0;

            for(ReferencedOfferToProvide referencedOffer : createReferenceRelationInput.getNewReferencedOffers()){
                if(referencedOffer.getProducts() == null){
                  //Offer to connect does not contain products to connect
                    IlMessage msg = new IlMessage(1000406);
                    IlSession.getSession().getMessageStack().push(msg);
                    errorExists = true;
                    return false;
                }
                // Only products with at least one sub-product count. Each adds its quantity times
                // its number of sub-products, so a product of quantity 3 with 2 sub-products adds
                // 6 relations to its offer.
                int noOfRelationsPerOffer = 0;
                offersToConnect.add(referencedOffer.getOffer().getCatalogOfferID());
                for(ReferencedProductToProvide implRefProd : referencedOffer.getProducts()){
                    if(implRefProd.getReferencedSubProducts() != null && implRefProd.getReferencedSubProducts().length > 0){
                        noOfProductsToConnect += implRefProd.getProductQuantity();
                        noOfRelationsPerOffer += implRefProd.getProductQuantity() * implRefProd.getReferencedSubProducts().length;
                        productRel = EntityIDBaseAssist.getMasterId(implRefProd.getRelationID());
                        productsToConnect.add(productRel);
                        for (OrderingCatalogRelationID subRefRelationID:implRefProd.getReferencedSubProducts()){
                            String subRefRelationId=EntityIDBaseAssist.getMasterId(subRefRelationID);
                            containmentRelationsIDs.add(subRefRelationId);
                        }
                    }
                }
                // An offer whose products have no sub-products gets the same message as an offer
                // with no products.
                if (noOfRelationsPerOffer == 0){
                    IlMessage msg = new IlMessage(1000406);
                    IlSession.getSession().getMessageStack().push(msg);
                    errorExists = true;
                    return false;
                }
                if (noOfRelationsPerOffer > 0){
                    noOfOffersToConnect += referencedOffer.getOfferQuantity();
                    // The per-offer total is multiplied by the offer quantity, so the 6 relations
                    // above, in an offer of quantity 2, count as 12.
                    associationsQuantity += noOfRelationsPerOffer * referencedOffer.getOfferQuantity();
                }
            }

            // Within the limit, the only remaining check is that each offer refers to a single
            // sub-product relation.
            if( (associationsQuantity + currAssociationsQuantity ) <= dispAssocComp.getmaximumQuantity()){
                // Calculate Number of containment relations.
                return checkNumberOfContainmentRelations();
            }
            // Check what to connect product or product of offers
            if (containmentRelationsIDs.size()>1){
                // Over the limit, the request is trimmed only when everything targets one
                // sub-product relation, one offer and one product relation. Otherwise message
                // 1000223 ends validation.
                IlMessage msg = new IlMessage(1000223);
                IlSession.getSession().getMessageStack().push(msg);
                errorExists = true;
                return false;
            }
            //check if offers contains only one product or one offer
            if (offersToConnect.size()>1 || productsToConnect.size()>1){
                IlMessage msg = new IlMessage(1000223);
                IlSession.getSession().getMessageStack().push(msg);
                errorExists = true;
                return false;

            }
            //Trim the referenced sub products according to no of relations still available
            int noOfAvailableRelations = dispAssocComp.getmaximumQuantity() - currAssociationsQuantity;
            // Trimming keeps the leading sub-products of each product until the free slots
            // (maximum minus current) are used up, then nulls the sub-products of every later
            // product. With a maximum of 5 and 2 selected, 3 slots remain, so a product with 4
            // sub-products keeps its first 3. Slots count array entries, not product or offer
            // quantities, and the input objects are changed in place.
            for (ReferencedOfferToProvide offerToConnect : createReferenceRelationInput.getNewReferencedOffers()){
              for(ReferencedProductToProvide productToConnect:offerToConnect.getProducts()){
                  if (productToConnect.getReferencedSubProducts() != null){
                      if (noOfAvailableRelations == 0)
                          productToConnect.setReferencedSubProducts(null);
                      else if (productToConnect.getReferencedSubProducts().length >= noOfAvailableRelations){
                          OrderingCatalogRelationID[] referencedSubProducts = new OrderingCatalogRelationID[noOfAvailableRelations];
                          System.arraycopy(productToConnect.getReferencedSubProducts(),0,referencedSubProducts,0,noOfAvailableRelations);
                          productToConnect.setReferencedSubProducts(referencedSubProducts);
                          noOfAvailableRelations = 0;
                      } else {
                          noOfAvailableRelations = noOfAvailableRelations - productToConnect.getReferencedSubProducts().length;
                      }
                  }
              }
            }
        }
        // Reached in existing mode within the limit, after trimming, or when neither mode is set.
        return isValid;
    }

    protected DispAssociatedComponent getDispAssocComp() {
        DispAssociatedComponent dispAssocComp = null;
        // Matches against the catalog relation ID and product ID already stored on
        // productDependenciesParameters, so those must be set before this is called.
        AssociatedProductsService assocProdService = ((ProductDependenciesActivity)IlSession.getSession().getActivityVal()).getAssociatedProductsService();
        ErrorCodeHolder oStatus = new ErrorCodeHolder();
        ListSet assocComps = assocProdService.getAssociatedComponents(oStatus);
        // A failed lookup throws rather than returning null, so null means only that no component
        // matched.
        if (oStatus.value != ErrorCode.successCN){
            throw new CoreRuntimeException("Error in retrieving DispAssociatedComponents");
        }
        for(Iterator iter = assocComps.iterator(); iter.hasNext();){
            DispAssociatedComponent disp = (DispAssociatedComponent)iter.next();
            // The first component whose catalog relation and parent component match both IDs is
            // returned.
            if(disp.getCATALOG_RELATIONVal().getRelationIdVal().equals(productDependenciesParameters.getCatalogRelationId()) &&
                    disp.getPARENT_COMPONENTVal().getAPIdVal().equals(productDependenciesParameters.getProductId())){
                dispAssocComp = disp;
                break;
            }
        }
        return dispAssocComp;
    }

    /**
     * Each offer is checked on its own. Across an offer's products, at most one distinct
     * sub-product relation master ID is allowed, so two products of one offer pointing at
     * different relations push message 1000224. Different offers may still use different
     * relations.
     */
    private boolean checkNumberOfContainmentRelations() {
        for (ReferencedOfferToProvide referencedOfferToProvide:createReferenceRelationInput.getNewReferencedOffers()){
            Set<String> referencedSubProducts=new HashSet<String>();
            for (ReferencedProductToProvide referencedProductToProvide:referencedOfferToProvide.getProducts()){
                if (referencedProductToProvide.getReferencedSubProducts()!=null){
                    for (OrderingCatalogRelationID subRefRelationID:referencedProductToProvide.getReferencedSubProducts()){
                        String subRefRelationId=EntityIDBaseAssist.getMasterId(subRefRelationID);
                        referencedSubProducts.add(subRefRelationId);
                    }
                    if (referencedSubProducts.size()>1){
                        IlMessage msg = new IlMessage(1000224);
                        IlSession.getSession().getMessageStack().push(msg);
                        errorExists = true;
                        return false;
                    }
                }
            }
        }
        return true;
    }
	
	/**
	 * Caps connected quantities and merges duplicate products within each offer. The allowance
	 * (maximum minus the component's current count) is shared across all offers in list order. A
	 * product with connect relation IDs uses up the allowance by its quantity, and once it is
	 * gone, later products lose their connect IDs.
	 */
	public List<DispOfferProduct> unifyNewProducts(List<DispOfferProduct> newProducts){

		DispAssociatedComponent d = getDispAssocComp();
		int allowedQuantity = d.getmaximumQuantity() - d.getcurrentCount();
		int quantity2Add = 0;

		for(DispOfferProduct offer:newProducts){
			HashMap<String , List<ProvideNewProduct>> unifiedProductsMap = new HashMap<String, List<ProvideNewProduct>>();

			for(ProvideNewProduct product: offer.getProvideNewProducts()){
				List<ProvideNewProduct> provideNewProductsList = new ArrayList<ProvideNewProduct>();

				quantity2Add = product.getProductQuantity(); 

				if(!product.getConnectRelationIDs().isEmpty()){
					if(allowedQuantity > 0){
						if(product.getProductQuantity() <= allowedQuantity){
							allowedQuantity -=product.getProductQuantity();
						}else{
							//Handling Products for which not connections can be made due to quantity limitations
							int quantity4ExtraProducts = quantity2Add - allowedQuantity ;
							ProvideNewProduct productWithNoConnectionRelationIDs = ProvideNewProduct.createProvideNewProduct(product.getRootRelationID(), product.getProductQuantity(), new ArrayList<String>(), new ArrayList<String>(product.getTemporeryIDs()));
							putAndUnifyResultsInMap(unifiedProductsMap, new ArrayList<ProvideNewProduct>(), productWithNoConnectionRelationIDs, quantity4ExtraProducts);
							quantity2Add = allowedQuantity;
							allowedQuantity = 0;
						}
					}else{
						// With no allowance left, the connect IDs are cleared in place. The
						// product's key then becomes the unconnected key, so it merges with other
						// unconnected entries of the same root relation.
						product.getConnectRelationIDs().clear();
					}
				}
				// Every product is stored with quantity2Add, which is its full quantity unless it
				// was split above.
				putAndUnifyResultsInMap(unifiedProductsMap, provideNewProductsList, product, quantity2Add);
			}
			
			// The offer's product list is rebuilt from the map, so duplicates collapse into one
			// entry each, and the order follows HashMap iteration rather than input order.
			offer.getProvideNewProducts().clear();
			Set<String> keySet = unifiedProductsMap.keySet();
			for(String key : keySet){
				offer.getProvideNewProducts().addAll(unifiedProductsMap.get(key));
			}
		}
		return newProducts;
	}
	/**
	 * Products are grouped by root relation ID plus the first connect relation ID, or an empty
	 * suffix when there are none. Connect IDs after the first do not affect the key.
	 */
	private String createKey(ProvideNewProduct product){
		String suffix = "";

			if(!product.getConnectRelationIDs().isEmpty()){
				suffix = product.getConnectRelationIDs().get(0);
			}	
		return product.getRootRelationID() + "_" + suffix;
	}

	/**
	 * When the key exists, the quantity is added to every product already listed under it and the
	 * passed product is dropped. Otherwise the product gets exactly this quantity and is stored in
	 * the given list. Both callers pass a fresh list, so each key holds one product.
	 */
	private void putAndUnifyResultsInMap(HashMap<String, List<ProvideNewProduct>> unifiedProductsMap, List<ProvideNewProduct> provideNewProductsList , ProvideNewProduct product, int Quantity) {
		String key = createKey(product);
		if(unifiedProductsMap.containsKey(key)){
			for(ProvideNewProduct productInMap:unifiedProductsMap.get(key))
			{
				int quantity = productInMap.getProductQuantity() +Quantity;
				productInMap.setProductQuantity(quantity);
			}
		}else{
			product.setProductQuantity(Quantity);
			provideNewProductsList.add(product);
			unifiedProductsMap.put(key, provideNewProductsList);
		}
	}

}
