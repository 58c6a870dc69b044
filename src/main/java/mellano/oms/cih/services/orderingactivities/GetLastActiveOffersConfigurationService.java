/*
 * Produces, for the order of the session's current MultiReplaceOffer activity, the last active
 * source offers with their products as ImplementedOffer objects. inputMapping must run first,
 * since it sets the activity and order that executeImpl passes to
 * LoadOffersWithLastActiveProducts. executeImpl then keeps that loader's offer nodes and three
 * lookup maps in fields, which outputMapping reads. outputMapping turns each offer node into an
 * ImplementedOffer with CreateImplementedOffer, walks its product tree to attach replace-offer
 * operations and moved-to temporary IDs from those maps, and lists as its relations the catalog
 * offers that include one of its products.
 */
package mellano.oms.cih.services.orderingactivities;

import mellano.oms.apbiz.ApOffer;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.cih.mapping.ReplaceOfferMapper;
import mellano.oms.cih.mapping.npc.CreateImplementedOffer;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ProductOfferingRelationRoleTP;
import mellano.oms.infra.domains.ReplaceOfferOperTP;
import mellano.oms.npc.LoadOffersWithLastActiveProducts;
import mellano.oms.npc.NPCMainNode;
import mellano.oms.npc.OfferNode;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osact.foundation.MultiReplaceOffer;
import mellano.oms.pc.ProductOfferDefinition;
import mellano.oms.pc.Queryagent;

import com.mellano.cih.common.core.EntityIDBaseAssist;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.oms.rvt.catalog.description.OrderingCatalogOfferRelationDescriptionRVT;
import com.mellano.cih.services.oms.rvt.domain.OrderingCatalogOfferRelationRoleRVT;
import com.mellano.cih.services.orderingactivities.lib.GetLastActiveOffersConfigurationInput;
import com.mellano.cih.services.orderingactivities.lib.GetLastActiveOffersConfigurationOutput;
import com.mellano.cih.services.orderingactivities.lib.ImplementedOffer;
import com.mellano.cih.services.orderingactivities.lib.ImplementedPricingReference;
import com.mellano.cih.services.orderingactivities.lib.ImplementedProduct;
import com.mellano.cih.services.orderingactivities.lib.ReplaceOfferInfo;
import com.mellano.cih.services.orderingactivities.lib.ReplaceOffersAndProductsOperation;
import com.mellano.cih.services.orderingproductcatalog.lib.OPCEntityIDBaseAssist;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogOfferID;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogOfferRelation;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogOfferRelationDetails;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogOfferRelationID;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/*
 *  GetLastActiveOffersConfigurationService
 *  This service loads the current active Offers and Products that will be replaced during a Multi Replace Offer shopping cart
 */

public class GetLastActiveOffersConfigurationService extends ActivityServiceBase {

	protected GetLastActiveOffersConfigurationInput getLastActiveOffersConfigurationInput;
	/**
	 * Stays null until outputMapping builds it, so the getter returns null before then.
	 */
	protected GetLastActiveOffersConfigurationOutput getLastActiveOffersConfigurationOutput;
	protected MultiReplaceOffer activity;
	protected OmOrder order;
	protected Set<ApOffer> offersSet;
	protected List<OfferNode> offerNodes;
	/**
	 * Keyed by assigned-product and assigned-pricing AP IDs; setROOpersRec attaches replace-offer
	 * info only to entries found here.
	 */
	protected Map<String, ReplaceOfferOperTP.ReplaceOfferOper> roOperByApID;
	/**
	 * Product AP ID to the offer the product moves to, supplying the catalog definition and IDs
	 * passed to ReplaceOfferMapper, or nulls when absent.
	 */
	protected Map<String, ApOffer> targetOfferByProductApID;
	/**
	 * Product AP ID to the item it was moved to, whose temporary ID is copied onto the matching
	 * ImplementedProduct.
	 */
	protected Map<String, ApItem> movedFromToMap; 
	protected IlSession session;
	protected LoadOffersWithLastActiveProducts loadOffersWithLastActiveProducts;
	protected CreateImplementedOffer createImplementedOffer; 
	
	public GetLastActiveOffersConfigurationOutput getGetLastActiveOffersConfigurationOutput() {
		return getLastActiveOffersConfigurationOutput;
	}

	public void setGetLastActiveOffersConfigurationInput(
			GetLastActiveOffersConfigurationInput getLastActiveOffersConfigurationInput) {
		this.getLastActiveOffersConfigurationInput = getLastActiveOffersConfigurationInput;
	}

	@Override
	protected ErrorCode executeImpl() throws CihBaseException {

		// A new loader per execution; activity and order come from inputMapping, so without it
		// getLogicalName would be called on a null activity.
		loadOffersWithLastActiveProducts = (LoadOffersWithLastActiveProducts) Factory.CreateAnon(LoadOffersWithLastActiveProducts.class);
		loadOffersWithLastActiveProducts.setOrder(order);
		loadOffersWithLastActiveProducts.setActivityName(activity.getLogicalName());
		loadOffersWithLastActiveProducts.setActivity(activity);
		preLoadOffersWithLastActiveProductsHook();
		loadOffersWithLastActiveProducts.execute();
		postLoadOffersWithLastActiveProductsHook();
		// These fields are copied after the post hook, so they hold whatever the loader returns
		// once that hook has run.
		offerNodes = loadOffersWithLastActiveProducts.getOfferNodes();
		roOperByApID = loadOffersWithLastActiveProducts.getRoOperByApID();
		targetOfferByProductApID = loadOffersWithLastActiveProducts.getTargetOfferByProductApID();
		movedFromToMap = loadOffersWithLastActiveProducts.getMovedFromToMap();
		
		return ErrorCode.successCN;
	}
	
	@Override
	protected void inputMapping() throws CihBaseException {
		session = IlSession.getSession();
		// Any other activity type, or no activity at all, fails here, so later steps can rely on
		// activity and order being set.
		if(session.getActivityVal() instanceof MultiReplaceOffer){
			activity = (MultiReplaceOffer) session.getActivityVal();
			order = activity.getorderActionRef().getorder();
		}else{
			throw new InvalidUsageException("This service may only be invoked when the current activity is MultiReplaceOffer");
		}
	}

	@Override
	protected Object outputMapping() throws CihBaseException {

		List<ImplementedOffer> implOffers = new ArrayList<ImplementedOffer>();
		
		// all catalog offers indexed by product catalog ID
		Map<String, Set<ProductOfferDefinition>> productOffersMap = Queryagent.getOffersIndexedByProductCID();
		// Offer nodes are mapped one by one in list order, which becomes the order of the output
		// array; an empty list yields an empty array.
		for (OfferNode offerNode : offerNodes) {
			// A fresh mapper per node, so nothing carries over from the previous offer; the field
			// ends up holding the last one.
			createImplementedOffer = (CreateImplementedOffer) Factory.CreateAnon(CreateImplementedOffer.class);
			createImplementedOffer.setMapAttributes(false);
			createImplementedOffer.setOfferNode(offerNode);
			createImplementedOffer.setOrdContext(getOrderingContext());
			createImplementedOffer.setActivity(activity);
			createImplementedOffer.setCurrentOrder(activity.getorderActionRef().getorder());
			
			// An offer whose AP ID is a key of the activity's target-existing-offer map gets a set
			// of products the mapper is told not to map.
			boolean isTargetExistingOffer = activity.getTargetExistingOfferNodes().containsKey(offerNode.getApOffer().getAPIdVal());
			if(isTargetExistingOffer){ 
				createImplementedOffer.setMainNodesNotToMap(getMainNodesNotToMap (offerNode));
			}
			preCreateImplementedOfferHook();
			createImplementedOffer.execute();
			postCreateImplementedOfferHook();
			ImplementedOffer implOffer = createImplementedOffer.getImplOffer();

			// Only top-level products are passed; setROOpersRec reaches their children and
			// pricings itself.
			for (ImplementedProduct implProd : implOffer.getChildImplementedProducts()) {
				setROOpersRec (implProd);
			}
			implOffers.add(implOffer);
			// Must follow execute, because it writes into the catalog offer details of the
			// ImplementedOffer just produced.
			populateTargetOfferSuperset (productOffersMap, offerNode, implOffer);
		}
		ImplementedOffer[] implOffersArr = implOffers.toArray(new ImplementedOffer[implOffers.size()]);
		
		getLastActiveOffersConfigurationOutput = new GetLastActiveOffersConfigurationOutput();
		getLastActiveOffersConfigurationOutput.setLastActiveSourceOffers(implOffersArr);

		return getLastActiveOffersConfigurationOutput;
	}
	
	/**
	 * Collects the products of offerNode that go to an existing offer. A product qualifies when
	 * this offer's AP ID ends with its target offer's AP ID (equality included), for example
	 * target A1 and source XA1. Otherwise, or when it has no target offer node, it qualifies when
	 * its order action is non-null, active, a pure provide action by name, and has an order unit
	 * ID equal to the ID before replace offer.
	 */
	private Set<NPCMainNode>  getMainNodesNotToMap (OfferNode offerNode){
		Set<NPCMainNode> productsTranfToExistingOffer = new HashSet<NPCMainNode>();
		for (NPCMainNode node : offerNode.getProducts()){ 
			OfferNode targetOffer = activity.getTargetOfferNodeOfProduct().get(node.getAPId());
			String targetOfferApid = targetOffer!= null && targetOffer.getApOffer()!= null? targetOffer.getApOffer().getAPIdVal():null;
			if(targetOfferApid!= null &&  offerNode.getApOffer().getAPIdVal().endsWith(targetOfferApid)) //when offer is transferred to existing offer 
				productsTranfToExistingOffer.add(node);
			//check if product has been transferred to existing product but has offer terms change
			else {
				OmOrderAction oa = node.getItemVal().getOrderActionVal();
				if(oa!= null && oa.isActive() && OaNameGroup.getInstance().isPureProvideOA(oa.getOrderTypeNameVal()) && oa.getOrderUnitIdVal().equals(oa.getOrderActionIDBeforeReplaceOfferVal()) ) 
					productsTranfToExistingOffer.add(node);
			}
		}
		return productsTranfToExistingOffer;
	}
	
	/**
	 * Builds the relations of implOffer from catalog offers containing any product of offerNode,
	 * looked up by each product's relation child ID. The sets are merged into one HashSet, so
	 * repeats collapse by equals; products with no entry add nothing. With no matches an empty
	 * array is set, replacing any relations already present.
	 */
	private void populateTargetOfferSuperset (Map<String, Set<ProductOfferDefinition>> productOffersMap, OfferNode offerNode, ImplementedOffer implOffer){
		
		Set<ProductOfferDefinition> targetOffersByProduct = new HashSet<ProductOfferDefinition>();
		
		for (NPCMainNode node : offerNode.getProducts()){
			Set<ProductOfferDefinition> targetOfferSet = productOffersMap.get(node.getRelationToOffer().getchildId());
			if (targetOfferSet != null){
				targetOffersByProduct.addAll(targetOfferSet);
			}
		}
		List<OrderingCatalogOfferRelation> targetOfferRelations = new ArrayList<OrderingCatalogOfferRelation>();
		OrderingCatalogOfferRelation offerRel = null;
		for (ProductOfferDefinition offer : targetOffersByProduct){
			offerRel = new OrderingCatalogOfferRelation();
			String relID = offer.getCIdVal();
			int relVer = offer.getVersionIdVal();						 
			OrderingCatalogOfferRelationID offerRelID = new OrderingCatalogOfferRelationID();
			// The relation ID takes the offer catalog ID and its version as a string; for example
			// ID C with version 3 gives master ID C and version "3".
			OPCEntityIDBaseAssist.setOPCMasterID (offerRelID, relID, String.valueOf(relVer));
			offerRel.setRelationID(offerRelID);								
			OrderingCatalogOfferRelationDetails offerRelDetails = new OrderingCatalogOfferRelationDetails();
			offerRelDetails.setDescription(new OrderingCatalogOfferRelationDescriptionRVT(relID, offer.getDescTextByPurposeAndLang (null, null)));
			// Every relation gets the RO role, decoded in the session locale; the description uses
			// the offer text with null purpose and language.
			offerRelDetails.setRole(new OrderingCatalogOfferRelationRoleRVT(ProductOfferingRelationRoleTP.RO.getCode(), ProductOfferingRelationRoleTP.RO.getDecode(IlSession.getSession().getLocale())));
			OrderingCatalogOfferID catOfferID = new OrderingCatalogOfferID();
			EntityIDBaseAssist.setOMSMasterId(catOfferID, relID);
			offerRelDetails.setRelatedOfferIDs(new OrderingCatalogOfferID[] {catOfferID});
			offerRel.setRelationDetails(offerRelDetails);
			targetOfferRelations.add(offerRel);		 
		}
		implOffer.getAvailableOffer().getCatalogOffer().getCatalogOfferDetails().setRelationsToOffers(targetOfferRelations.toArray(new OrderingCatalogOfferRelation[targetOfferRelations.size()]));	
	}
	
	
	/**
	 * Fills replace-offer info on one product, then recursively on its children and its pricings.
	 * The selected operation is set only when the product's AP ID has an operation; target offer
	 * data is passed only if a target offer is known, else nulls. The moved-to temporary ID and
	 * the child walk run whether or not an operation exists.
	 */
	private void setROOpersRec (ImplementedProduct implProd) {
		String apID = EntityIDBaseAssist.getOMSMasterId(implProd.getAssignedProductID());
		ReplaceOfferOperTP.ReplaceOfferOper roOper = roOperByApID.get(apID);
		if (roOper != null) {
			ProductOfferDefinition pcOffer = null; 
			String offerApID = null;
			String offerTmpID = null;
			ApOffer tgtOffer = targetOfferByProductApID.get(apID);
			if(tgtOffer != null) {
				pcOffer = (ProductOfferDefinition) tgtOffer.getCatalogItem();
				offerApID = tgtOffer.getAPIdVal();
				offerTmpID = tgtOffer.getTemporaryIdVal();
			}
	
			ReplaceOffersAndProductsOperation cihROOper = ReplaceOfferMapper.createROPOperation (roOper, pcOffer, offerApID, offerTmpID);
			ReplaceOfferInfo roInfo = new ReplaceOfferInfo();
			roInfo.setSelectedReplaceOfferAndProductOperation(cihROOper);			
			implProd.setReplaceOfferInfo(roInfo);
			
			// available operations are set for top-level products only
			if (implProd.getParentImplementedProduct() == null) {
				// Only products without a parent also get an available-operations array of exactly
				// one element, built by a separate call with the same inputs.
				ReplaceOffersAndProductsOperation[] availROOpersArr = new ReplaceOffersAndProductsOperation[1];			
				availROOpersArr[0] = ReplaceOfferMapper.createROPOperation(roOper, pcOffer, offerApID, offerTmpID);
				roInfo.setAvailableReplaceOfferAndProductOperations(availROOpersArr);
			}
		}
		
		ApItem toItem = movedFromToMap.get(apID);
		if (toItem != null){
			implProd.setMovedToTemporaryID(toItem.getTemporaryIdVal());
		}
		
		// Children are handled before this product's pricings; the recursion stops at products
		// with no children.
		for (ImplementedProduct childImplProd : implProd.getChildImplementedProducts()) {    					
			setROOpersRec (childImplProd);  // recursion
		}
		for (ImplementedPricingReference implPP : implProd.getImplementedPricings()) {
			String ppApID = EntityIDBaseAssist.getOMSMasterId(implPP.getAssignedPricingID());
			ReplaceOfferOperTP.ReplaceOfferOper ppRoOper = roOperByApID.get(ppApID);
			if (ppRoOper != null) {
				// Pricings get only a selected operation, with no target offer data and no
				// available-operations list.
				ReplaceOffersAndProductsOperation cihROOper = ReplaceOfferMapper.createROPOperation(ppRoOper, null, null, null);
				ReplaceOfferInfo roInfo = new ReplaceOfferInfo();
				roInfo.setSelectedReplaceOfferAndProductOperation(cihROOper);	
				implPP.setReplaceOfferInfo(roInfo);
			}
		}		
	}
	
	/**
	 * Subclass extension points: the first pair runs around the loader's execute, the second
	 * around each CreateImplementedOffer execute, once per offer node.
	 */
	protected void preLoadOffersWithLastActiveProductsHook() {}
	protected void postLoadOffersWithLastActiveProductsHook() {}
	protected void preCreateImplementedOfferHook() {}
	protected void postCreateImplementedOfferHook() {}
}
