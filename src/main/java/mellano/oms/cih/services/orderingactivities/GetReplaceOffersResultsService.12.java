package mellano.oms.cih.services.orderingactivities;
import mellano.epi.util.ListSet;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.apcore.rule_services.rules.RTNTemporaryID;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.npc.LoadConfiguration;
import mellano.oms.npc.NPCComponentNode;
import mellano.oms.npc.NPCMainNode;
import mellano.oms.npc.NPCManager;
import mellano.oms.npc.NPCNode;
import mellano.oms.npc.OfferNode;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osact.foundation.MultiReplaceOffer;
import mellano.oms.osact.services.MigrateDataHandler;
import mellano.oms.osact.services.MigrateTarget;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.ProductOfferDefinition;
import mellano.oms.pc.Relation;

import com.mellano.cih.common.core.EntityIDBaseAssist;
import com.mellano.cih.services.orderingactivities.lib.ImplementedOffer;
import com.mellano.cih.services.orderingactivities.lib.ImplementedProduct;
import com.mellano.cih.services.orderingproductcatalog.lib.OPCEntityIDBaseAssist;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogProduct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the target offer nodes and migrate handlers for a MultiReplaceOffer activity. Target
 * offers are cached in the activity's maps, and handlers are cached here under their product key.
 */
public class GetReplaceOffersResultsService extends ActivityServiceBase {

	private MultiReplaceOffer activity;
	
	private Map<OfferNode, mellano.oms.pc.Relation> offerNodesAffectedByUndo = new HashMap<OfferNode, mellano.oms.pc.Relation>();
	
	/**
	 * Insertion order is kept, so the invalid-pair check visits handlers in the order they were
	 * created.
	 */
	private Map< String, MigrateDataHandler > migrateHandlers = new LinkedHashMap< String, MigrateDataHandler >();
	
	/**
	 * Starts as success and is only ever set to errorCN in this class, never back to success.
	 */
	protected ErrorCode status = ErrorCode.successCN;
	
	// Source main nodes found in invalid migrate pairs.
	protected List<NPCMainNode> srcMainNodesUNAction = new ArrayList<NPCMainNode>();
	
	/**
	 * calculate the existing product quantity in offer
	 */
	private int calcExistingProductQuantityInOffer(OfferNode negOffer, String prodCID){
		// The count adds two sources and does not remove overlaps. For example, 2 matching
		// products in the ApOffer plus 1 matching product node gives 3.
		int retVal = 0;
		
		//calculate the number from Ap Offer
		ApOffer apOffer = negOffer.getApOffer();
		if(apOffer != null){
			ListSet prods = apOffer.getProducts();
			for (Iterator it = prods.iterator(); it.hasNext();) 
			{
				ApItem prod = (ApItem) it.next();
				if(prod.getProductDefinitionIdVal().equals(prodCID)){
					retVal ++;
				}
			}
		}
		
		//add of number from current products in target offer.
		for(NPCMainNode negProd : negOffer.getProducts()){
			if(negProd.getRelationToOffer().getchildId().equals(prodCID)){
				retVal ++;
			}
		}
		
		return retVal;
	}

    /**
	 * Returns the target offer matching the key ("apID__cid" or "cid"), or an offer
	 * whose product nodes all belong to the current order actions, or null.
	 */
	private OfferNode getTargetOfferNodeByKey(List<OfferNode> targetOffers, String key) {
		String apID = null;
 		String cid = null;
 		
 		// For example, "A1__C7" gives apID "A1" and cid "C7", and "C7" gives only the cid. Any
 		// parts after the second are ignored.
 		String[] parts = key.split("__");
		if (parts.length>1) {
			apID = parts[0];
			cid = parts[1];
		}
		else cid = parts[0];
		
		// For each offer the key match is tried first, then the resumed test. An earlier offer
		// that passes the resumed test is returned before a later offer that matches the key
		// exactly.
		for (OfferNode negOffer : targetOffers) {
			
			if (apID != null) {
				if (negOffer.getApOffer()!=null &&  apID.equals(negOffer.getApOffer().getAPIdVal()))
					return negOffer;
			}
			else {
				if (negOffer.getApOffer()==null &&  cid.equals(negOffer.getPcOffer().getCIdVal()))
					return negOffer;
			}
				
			// An offer whose product nodes are all in OR state within the current order actions is taken as a resumed new offer
 			if(negOffer.getProducts() != null && !negOffer.getProducts().isEmpty())
			{
 				// Product nodes with no item do not count against the offer. An offer whose
 				// product nodes all have no item is still treated as resumed.
 				boolean isResumedNewOffer = true;
 				for(NPCMainNode negProd : negOffer.getProducts() )
 				{
 					if(negProd.getItem() != null)
 					{
 						ApItem prodItem = negProd.getItem();
 						if(!(prodItem.getVersionStateVal() == APStateTP.OR && activity.getRealOAs().contains(prodItem.getOrderActionVal())))
 						{
 							isResumedNewOffer = false;
 						}
 					}
 				}
 				if(isResumedNewOffer)
 					return negOffer;
			}
		}

		return null;
	}	
	
	/**
	 * Lookup order with an AP id: existing offers by AP id, then a new offer under the cid whose
	 * ApOffer has that AP id, then the offer loaded at max time. Without an AP id: new offers by
	 * cid, then existing offers by temporary ID, then empty undo-affected offers, then a freshly
	 * created offer.
	 */
	protected OfferNode getOrCreateTargetOfferNode(ImplementedOffer implOffer) {
		String apID = EntityIDBaseAssist.getOMSMasterId(implOffer.getAssignedOfferID());
		String cid = OPCEntityIDBaseAssist.getOPCCatalogID(implOffer.getAvailableOffer().getCatalogOffer().getCatalogOfferID());
		
		OfferNode targetOffer = null;
		ProductOfferDefinition pcOffer = null;
		
		if (apID != null) {
			targetOffer = (OfferNode) activity.getTargetExistingOfferNodes().get(apID) ;
			if(targetOffer == null)
			{
				targetOffer = (OfferNode) activity.getTargetNewOfferNodes().get(cid);
				// A new offer under the same cid is reused only when it already carries this AP
				// id. Otherwise the offer is loaded and registered as existing, so later calls
				// find it by AP id.
				if(targetOffer==null || targetOffer.getApOffer() == null || !apID.equals(targetOffer.getApOffer().getAPIdVal()))
				{
					targetOffer = null;
					ErrorCodeHolder oStatus = new ErrorCodeHolder();
					ApOffer apOffer = (ApOffer)ApController.getItemByDate(apID, DateTime.getMaxTime(), oStatus);
					targetOffer = (OfferNode) Factory.CreateAnon(OfferNode.class);
					targetOffer.setApOffer(apOffer);
					targetOffer.setTemporaryID(apOffer.getTemporaryIdVal());
					targetOffer.setCustomer(activity.getCustomer());
					pcOffer = (ProductOfferDefinition)apOffer.getCatalogItem();
					targetOffer.setPcOffer(pcOffer);
					activity.getTargetExistingOfferNodes().put(apID, targetOffer);
				}
			}
		}
		else 
		{	targetOffer = (OfferNode) activity.getTargetNewOfferNodes().get(cid) ;
			
			if (!activity.getisMigrateSupported() && targetOffer == null) { // match an existing target offer by temporary ID only when migration is not supported
				
				String implOfferTempID = implOffer.getTemporaryID();  
				
				if (implOfferTempID != null)
					for (OfferNode offer : activity.getTargetExistingOfferNodes().values())
						if (implOfferTempID.equals(offer.getTemporaryID())) {
							targetOffer = offer;
							break;
						}
			}
			
			if (targetOffer==null) {
				// Only offers left with no products are reused, so a product added back is never
				// placed in an offer that still holds products.
				for (OfferNode offer : offerNodesAffectedByUndo.keySet())
					if (offer.getProducts().isEmpty() && offer.getPcOffer().getCIdVal().equals(cid)) {
						targetOffer = offer;
						// Registered under the cid so the next lookup for this cid finds it
						// directly.
						activity.getTargetNewOfferNodes().put(cid, offer);
						break;
					}
			}
			
			if (targetOffer == null)
			{
				targetOffer = (OfferNode) Factory.CreateAnon(OfferNode.class);
				targetOffer.setTemporaryID(RTNTemporaryID.getNewID());
				pcOffer = (ProductOfferDefinition) PcCatalogItem.getCatalogItemByKey(cid);
				targetOffer.setPcOffer(pcOffer);			
				targetOffer.setCustomer(activity.getCustomer());        			               	
				activity.getTargetNewOfferNodes().put(cid, targetOffer);
			}			
		}
		
		// The implemented offer's temporary ID overrides any ID set above, including the one taken
		// from a loaded ApOffer.
		if (implOffer.getTemporaryID()!=null) 
			targetOffer.setTemporaryID(implOffer.getTemporaryID());
		
		return targetOffer;
	}
	
	/**
	 * Removes the migrate handlers whose target product quantity in the target offer
	 * became negative, and reports an error for each of their source items.
	 */
	private void removeInvalidProductNodeMigrateHandlers( Map< OfferNode, Map<String, Integer> > productMigratesToNegoOffer)
	{
		// for target product node is created by negotiation, we should remove all the migrate pairs which cause quantity is negative.
		Iterator<Map.Entry<String, MigrateDataHandler>> iter = migrateHandlers.entrySet().iterator(); 
		while (iter.hasNext()) {
			
			Map.Entry<String, MigrateDataHandler> entry = iter.next();
			MigrateDataHandler handler = entry.getValue();
			NPCMainNode targetProduct = handler.getTargetMainNode();  
			// This key must be the same one updateProductLevelQuantity4Node used to fill the
			// quantity map.
			String targetProductCID = targetProduct.getRelationToParent().getchildId();
		
			OfferNode targetOffer = targetProduct.getOfferNode();
			Map<String, Integer> prodQuantityMap = productMigratesToNegoOffer.get(targetOffer);
		
			if(prodQuantityMap != null)
			{
				Integer quantity =  prodQuantityMap.get(targetProductCID);
				// A negative count means more negotiation-created pairs point at this product than
				// its maximum quantity allows.
				if(quantity != null && quantity < 0)
				{
					// The node is dropped from the offer and the handler from the cache, so later
					// steps see neither. Removal goes through the iterator to avoid a
					// ConcurrentModificationException.
					targetOffer.getProducts().remove(targetProduct);
					
					iter.remove();
					
					String targetProdName = targetProduct.getRelationToOffer().getCHILDVal().getNameForGUIVal();
					String serviceID = targetProduct.getAPId() == null ? "" : targetProduct.getItem().getServiceIdVal();
					String targetOfferName = targetProduct.getOfferNode().getPcOffer().getNameForGUIVal();
					
					String sourceItemName = null;
					List<String> msgParams = new ArrayList<String>();
					// Each pushed message gets [source item name, "", target product name, service
					// ID, target offer name]. The remove(0) below restores the list for the next
					// source item.
					msgParams.add("");
					msgParams.add(targetProdName);
					msgParams.add(serviceID);
					msgParams.add(targetOfferName);
				
					MigrateTarget  invalidMigratePairKey = null;
					// Only the first pair with a null target relation ID is reported, because that
					// is the product-level pair created by negotiation.
					for(MigrateTarget target : handler.getMigratePairs().keySet())
					{
						if(target.getTargetRelationID() == null)
						{
							invalidMigratePairKey = target;
							break;
						}
					}
					
					if(invalidMigratePairKey != null)
					{
						for(ApItem sourceItem : handler.getMigratePairs().get(invalidMigratePairKey))
						{
							sourceItemName = sourceItem.getCatalogItem().getNameForGUIVal();
							msgParams.add(0, sourceItemName);
							IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(1000432, msgParams));
						
							status = ErrorCode.errorCN;
						
							msgParams.remove(0);
						
							// found invalid nodes.
							srcMainNodesUNAction.add(activity.getOrCreateSourceMainNode(sourceItem.getAPIdVal()));
						}
					}
				}
			}
		}
	}
	
	/**
	 * Prepare the data used for check the invalid product relate sources more than targets.
	 * 
	 * @param productMigratesToNegoOffer
	 * @param handler
	 */
	private void updateProductLevelQuantity4Node( Map< OfferNode, Map<String, Integer> > productMigratesToNegoOffer, MigrateDataHandler handler)
	{
		//Deal with all the migrate product match pairs Created by Negotiation in current handler
		for(Map.Entry<MigrateTarget, List<ApItem>> migratePair : handler.getMigratePairs().entrySet())
		{
			if(migratePair.getKey().getTargetRelationID() == null)
			{
				// A null target relation ID means createMigrateTarget set the parent to the node
				// it was given, so the parent is taken to be a main node.
				NPCMainNode targetFatherRTN = (NPCMainNode)migratePair.getKey().getParentNode();
				OfferNode targetOffer = targetFatherRTN.getMainNode().getOfferNode();  
				String productCID = targetFatherRTN.getRelationToParent().getchildId();
				Map<String, Integer> productQuantityMap = null;
				if(!productMigratesToNegoOffer.containsKey(targetOffer))	//create a map	
				{
					productQuantityMap = new HashMap<String, Integer>();
					productMigratesToNegoOffer.put(targetOffer, productQuantityMap);		
				}
				else
				{
					productQuantityMap = productMigratesToNegoOffer.get(targetOffer);
				}
				
				if(productQuantityMap != null)	
				{
					if(!productQuantityMap.containsKey(productCID))
					{
						// The first pair for a product seeds its count with the maximum quantity,
						// and each pair then subtracts 1. With a maximum of 2 and three pairs the
						// count goes 2, 1, 0, -1, so the product is rejected.
						int maxQuantity = targetFatherRTN.getRelationToOffer().getMaximumQuantityVal();
						productQuantityMap.put(productCID, maxQuantity); 
					}
					int decQuantity = productQuantityMap.get(productCID) -1;  
					productQuantityMap.put(productCID, decQuantity);
				}
			}
		}	
	}
	
	/**
	 * One handler per product key. The target product is matched by AP id, then by temporary ID;
	 * otherwise it is loaded as a change or created as a new provide.
	 */
	protected MigrateDataHandler getOrCreateMigrateHandler4Node(ImplementedOffer implOffer) 
	{		
		MigrateDataHandler handler = null;
		NPCMainNode targetProduct = null;
		
		OfferNode targetOffer = getOrCreateTargetOfferNode(implOffer);
		
		String targetProductKey = getProductKey(implOffer);
		handler = migrateHandlers.get(targetProductKey);
		if(handler == null) {						
			// Only the first child implemented product is used to find or create the target
			// product.
			ImplementedProduct implProd = implOffer.getChildImplementedProducts(0);
			
  			String apID = EntityIDBaseAssist.getOMSMasterId(implProd.getAssignedProductID());
			String temporaryID = implProd.getTemporaryID();
			
			if(apID != null || temporaryID != null)
			{	
        		List<NPCMainNode> negProds = targetOffer.getProducts();
				for(NPCMainNode product : negProds) {
		
					// A temporary ID is used only when there is no AP id.
					if ( (apID != null && apID.equals(product.getAPId())) || (apID == null && temporaryID != null && temporaryID.equals(product.getTemporaryID())) ) {
						targetProduct = product;
						break;
					}				
				}
                
                if (targetProduct==null) {
                	if (apID!=null) {
                		ApItem apItem = ApController.getItemByDate(apID, DateTime.getMaxTime(), new ErrorCodeHolder());
                		OmOrderAction oa = null;
                		// The order action is passed only while the item is still in OR state;
                		// otherwise it stays null.
                		if (apItem.getVersionStateVal()==APStateTP.OR)
                		   oa = apItem.getOrderActionVal();
                		LoadConfiguration loadConfiguration = (LoadConfiguration)Factory.CreateAnon(LoadConfiguration.class);
        				loadConfiguration.setActivateInitiationRules(false);
        				loadConfiguration.setActivity(activity);
        				loadConfiguration.setCustomer(activity.getCustomer());// not sure if needed
        				loadConfiguration.setOaType(ActionTypeTP.CH);
        				loadConfiguration.setOrder(null);
        				loadConfiguration.setOrderAction(oa);
        				loadConfiguration.setMainItem(apItem);
        				Relation product2OfferRelaiton = Relation.getRelationByRidAndVid(apItem.getRelationIdVal(), apItem.getPcRelationVerVal());
        				loadConfiguration.setProduct2OfferRelaiton(product2OfferRelaiton );
        				loadConfiguration.setQuoteOnLoad(false);
        				loadConfiguration.execute();
        				targetProduct = (NPCMainNode)loadConfiguration.getMainNode();
        				targetOffer.addProduct(targetProduct);
                	}
                	if (temporaryID!=null)
                		targetProduct = createTargetMainNodeFromImplProduct(targetOffer, implProd);                
                }		                		
			}
			else
			{
				targetProduct = createTargetMainNodeFromImplProduct(targetOffer, implProd);
			}
			
			// Create the migration handler and cache it.			
			handler = MigrateDataHandler.createMigrateHandler(activity, targetProduct);
			migrateHandlers.put(targetProductKey, handler);
			
            // removeInvalidProductNodeMigrateHandlers later reaches the quantity map through this
            // offer node.
            targetProduct.setOfferNode(targetOffer);
		}
		
		return handler;
	}
	
    /**
     * Returns null when the offer has no free quantity left for the product. Each existing product
     * of the same definition uses one unit, except pure-provide products in the activity's own
     * order actions.
     */
    private NPCMainNode createTargetMainNodeFromImplProduct(OfferNode targetOffer, ImplementedProduct implProd) {
    	NPCMainNode targetProduct = null;
    	OrderingCatalogProduct catProd = implProd.getAvailableProduct().getTopLevelCatalogProduct();
		String productCID = OPCEntityIDBaseAssist.getOPCCatalogID(catProd.getCatalogProductID());
		
		
		PcProductDefinition pcProdDef = (PcProductDefinition)PcCatalogItem.getCatalogItemByKey(productCID);       			      					
		Relation relation = targetOffer.getPcOffer().getRelationToProduct(pcProdDef);
		
		int availableQuantity = relation.getMaximumQuantityVal();
		List<NPCMainNode> providedProductsList = new ArrayList<NPCMainNode>();
		for(NPCMainNode prod : targetOffer.getProducts()) 
		{
			if(prod.getRelationToOffer().getchildId().equals(productCID))
			{
				ApItem prodItem = prod.getItemVal();															
				if(prodItem != null)
				{  
					if(prodItem.getVersionStateVal() == APStateTP.OR && activity.getRealOAs().contains(prodItem.getOrderActionVal()))
					{
						if(!OaNameGroup.getInstance().isPureProvideOA(prod.getOaType()))
						{
							availableQuantity--;
						}
						else
						{
							providedProductsList.add(prod);
						}
					}
					else
					{
						availableQuantity--;
					}
				}
				else if(!OaNameGroup.getInstance().isPureProvideOA(prod.getOaType()))
				{
					availableQuantity--;
				}
				else
				{
					providedProductsList.add(prod);
				}
			}
		}

		if(targetOffer.getApOffer() != null)
		{
			for(Iterator<ApItem> prodIter = targetOffer.getApOffer().getProducts().iterator(); prodIter.hasNext(); )
			{
				ApItem prodItem = (ApItem)prodIter.next();
				if(prodItem.getProductDefinitionIdVal().equals(productCID) && 
									(prodItem.getVersionStateVal() != APStateTP.OR || 
										(activity.getRealOAs().contains(prodItem.getOrderActionVal()) == false)))
				{
					availableQuantity--;
				}
			}
		}						

		// At 0 or below no node is created and null is returned.
		if (availableQuantity > 0) {							
			// create PR
			
 			LoadConfiguration loadConfiguration = (LoadConfiguration)Factory.CreateAnon(LoadConfiguration.class);
			loadConfiguration.setActivateInitiationRules(false);
			loadConfiguration.setActivity(activity);
			loadConfiguration.setCustomer(activity.getCustomer());
			loadConfiguration.setOaType(ActionTypeTP.PR);
			// The new provide is placed in the activity's order, while the change load above
			// passes no order.
			loadConfiguration.setOrder(activity.getorderActionRef().getorder());
			loadConfiguration.setProduct2OfferRelaiton(relation );
			loadConfiguration.setQuoteOnLoad(false);
			loadConfiguration.setActivateInitiationRules(true);
			loadConfiguration.execute();
			targetProduct = (NPCMainNode)loadConfiguration.getMainNode();
			targetOffer.addProduct(targetProduct);
							
		}
		
		return targetProduct;
    }

	/**
	 * Follows the first-child chain of the implemented product and matches or creates a component
	 * node at each level. The leaf gives the target relation ID. With no children, the target
	 * stays at product level with a null relation ID.
	 */
	private MigrateTarget createMigrateTarget(ImplementedProduct tarProd, NPCNode node) {
		MigrateTarget migrateTarget = new MigrateTarget();
		// drill down the impl product structure

		NPCNode father = node;
		boolean isMatchFound = false;
		
		if(tarProd.getChildImplementedProducts() != null)
		{
			tarProd = tarProd.getChildImplementedProducts()[0];
		
			// The loop stops at the first product without children. That leaf is not matched to a
			// node, and only its catalog relation is recorded.
			while (tarProd .getChildImplementedProducts()!=null) {
				
				ImplementedProduct implProd = tarProd;
				String apID = EntityIDBaseAssist.getOMSMasterId(implProd.getAssignedProductID());
				String temporaryID = implProd.getTemporaryID();
				String cid = OPCEntityIDBaseAssist.getOPCCatalogID(implProd.getAvailableProduct().getCatalogProduct().getCatalogProductID());
				
				isMatchFound = false;
					
				for (NPCNode child : father.getChildren()) {
					if (!child.isComponent()) 
						continue;
				
					NPCComponentNode childCmp = (NPCComponentNode)child;
					
					// The match order is AP id, then temporary ID, then catalog child ID. The last
					// two apply only to nodes without an AP id.
					if ( (apID != null && apID.equals(childCmp.getAPId())) || 
						 (childCmp.getAPId() == null && temporaryID != null && temporaryID.equals(childCmp.getTemporaryID())) ||
						 (childCmp.getAPId() == null && cid != null && cid.equals(childCmp.getRelationToParent().getchildId())) ) {
						father = childCmp;
						isMatchFound = true;
						break;
					}
					
				}
				
				if (!isMatchFound) {
					String relationID = OPCEntityIDBaseAssist.getOPCCatalogID(implProd.getAvailableProduct().getCatalogRelation().getCatalogRelationID());
					Relation relation = Relation.getRelationByKey(relationID);
					// The node class follows the item type of the relation's child. The new node
					// is attached to its parent before the walk continues below it.
					NPCNode childNode = (NPCNode)Factory.CreateAnon(NPCManager.getNpcNodeClassByType(relation.getCHILDVal().getItemTypeVal()));
					childNode.setRelationToParent(relation);
					childNode.setParent(father);
					childNode.setMainNode(father.getMainNode());
					childNode.init();
					father.addChild(childNode);
					father = childNode;
				}				
			
				tarProd = implProd.getChildImplementedProducts()[0];
				
			}
			
			migrateTarget.setParentNode(father);
			
			String relationID = OPCEntityIDBaseAssist.getOPCCatalogID(tarProd.getAvailableProduct().getCatalogRelation().getCatalogRelationID());
			migrateTarget.setTargetRelationID(relationID);
		}
		else
		{
			migrateTarget.setParentNode(node);
			migrateTarget.setTargetRelationID(null);
		}
		
		return migrateTarget;
	}

	/**
	 * Recurses through all child nodes. When migration is not supported, components are keyed by
	 * temporary ID, and price plans by the parent's temporary ID followed by the plan's CID, for
	 * example "T1" and "C9" give "T1C9".
	 */
	private void removeFromTransferredItems(NPCNode productNode) {
		if (productNode.getAPId()!=null) 
			 activity.getTransferredItemNodes().remove(productNode.getAPId());
		if(!activity.isMigrateSupported())
		{
			if(productNode.isComponent())
			{
				NPCComponentNode cmpNode = (NPCComponentNode)productNode;
				activity.getTransferredNodesMapROOnlyMode().remove(cmpNode.getTemporaryID());
			}
			else if(productNode.isPricePlan())
			{
				activity.getTransferredNodesMapROOnlyMode().remove(((NPCComponentNode)productNode.getParent()).getTemporaryID() + productNode.getCatalogItem().getCIdVal());
			}
		}
		for (NPCNode childNode : productNode.getChildren())
			removeFromTransferredItems(childNode);
	}
	
}
