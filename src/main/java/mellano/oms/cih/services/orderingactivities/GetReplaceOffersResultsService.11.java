package mellano.oms.cih.services.orderingactivities;
import mellano.epi.util.ListSet;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.apcore.rule_services.om.NegotiatedProduct;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.OfferProductReplaceIndicatorTP;
import mellano.oms.infra.domains.ReplaceOfferOperTP;
import mellano.oms.npc.NPCMainNode;
import mellano.oms.npc.OfferNode;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osact.foundation.MultiReplaceOffer;
import mellano.oms.osact.services.ReplaceOfferHandler;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.Relation;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.oms.exceptions.ExternalSystemException;
import com.mellano.cih.services.orderingactivities.lib.GetReplaceOffersResultsInput;
import com.mellano.cih.services.orderingactivities.lib.ImplementedOffer;
import com.mellano.cih.services.orderingactivities.lib.ImplementedProduct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GetReplaceOffersResultsService extends ActivityServiceBase {
	

	private GetReplaceOffersResultsInput input;
	private MultiReplaceOffer activity;
	protected boolean incrementalProductActionSet = false;
	

	/**
	 * Represents a pair consisting of a product and the action to be done with it
	 * 
	 */
	public class ProductToReplace {
		private NegotiatedProduct product;
		private NPCMainNode mainNode;
		private String action;

		// This constructor may seem like it's never in use, but do not delete it
		public ProductToReplace(NegotiatedProduct iProduct, String iAction) {
			product = iProduct;
			action = iAction;
		}

		public ProductToReplace(NPCMainNode iMainNode, String iAction) {
			mainNode = iMainNode;
			action = iAction;
		}

		public String getAction() {
			return action;
		}
		
		public void setAction(String val) {
			action = val;
		}

		public NegotiatedProduct getProduct() {
			return product;
		}
		
		public NPCMainNode getMainNode(){
			return mainNode;
		}
	}
	
	protected ErrorCode status = ErrorCode.successCN;
	protected List<NPCMainNode> srcMainNodesUNAction = new ArrayList<NPCMainNode>();
	protected List<NPCMainNode> srcMainNodes2Cease = new ArrayList<NPCMainNode>();
	protected List<NPCMainNode> srcMainNodes2Keep = new ArrayList<NPCMainNode>();
	private Set<NPCMainNode> srcMainNodesToMigrate = new HashSet<NPCMainNode>();
	private List<NPCMainNode> sourceNodeToTryMigrate = new ArrayList<NPCMainNode>();
	
	
	/**
	 * Only the first node with the given AP ID is removed. Returns null when there is no match.
	 */
	protected NPCMainNode removeFromSrcUnselectedMainNodes(String productApid) {
		NPCMainNode removedNode = null;
		Iterator<NPCMainNode> iter = activity.getSrcMainNodesUnselectedAction().iterator();
		while (iter.hasNext()){
			NPCMainNode element = iter.next();
			if(element.getAPId().equals(productApid)){
				removedNode = element;
				iter.remove();
				break;
			}
		}
		return removedNode;
	}	
	
	/**
	 * A non-null action outside the change-subscription group marks the node as unselected. A null
	 * action or a change-subscription action marks it for cease.
	 */
	private void checkChangeSubscriptionAction(NPCMainNode mainNode) {
		ActionTypeTP.ActionType actionType = mainNode.getItem().getOrderActionType();
		if(actionType != null && !OaNameGroup.getInstance().isChangeSubscriptionGroupOA(actionType)){
			srcMainNodesUNAction.add(mainNode);
			activity.getSrcMainNodesUnselectedAction().add(mainNode);
		} else {
			srcMainNodes2Cease.add(mainNode);
			activity.getProducts2Cease().put(mainNode.getAPId(), mainNode.getItem());
		}		
	}
	
	
	private List<OfferNode> getOrCreateTargetOfferNodesROOnlyMode(ImplementedOffer[] targetOffersArr, Map<String, List<ProductToReplace>> sourceProdsByCID) {		
		Set<OfferNode> srcOffersToBeUsedAsTargets = new HashSet<OfferNode>();	
		List<ImplementedOffer> targetOffersNotInSource = new ArrayList<ImplementedOffer>();
		Map<String,OfferNode> matchedCIDOfferNodeMap = new HashMap<String,OfferNode>();
		for (ImplementedOffer targetOffer : targetOffersArr) {
			//check whether the target offer already exists in the source
			String offerCid = targetOffer.getAvailableOffer().getCatalogOffer().getCatalogOfferID().getCatalogOfferID();
			boolean targetOfferFoundInSource = false;
			for(List<ProductToReplace> srcPTRs : sourceProdsByCID.values()){
				Iterator<ProductToReplace> srcPTRItr = srcPTRs.iterator();
				while(srcPTRItr.hasNext()){ //go over the ptr list
					ProductToReplace srcPTR = srcPTRItr.next();	
					String srcOfferCid = srcPTR.getMainNode().getRelationToOffer().getparentId();
					OfferNode offerNodeOfProduct = srcPTR.getMainNode().getOfferNode();					
					//the following check is required when multiple target offers are provided
					if(!matchedCIDOfferNodeMap.containsKey(srcOfferCid)){
						if(offerIsValidTarget(offerNodeOfProduct)){
							matchedCIDOfferNodeMap.put(srcOfferCid, offerNodeOfProduct);	
						}
					}
					//the following check is used in case source products are a part of target offers, but target offer is different from source one
					//if the product offers in src and target are the same then keep PR action -> there is no need to transfer new product from source, and it's only required to keep the source product.
					if(matchedCIDOfferNodeMap.get(srcOfferCid) == offerNodeOfProduct){	
						// A product is kept in place only when its offer node is the one recorded
						// for its source offer CID and that CID equals the target offer CID.
						if(srcOfferCid.equals(offerCid)){
							// Only a null or UN action is replaced here, so an action chosen by
							// the user is never overwritten.
							if(srcPTR.getAction() == null || ReplaceOfferOperTP.UN.getCode().equals(srcPTR.getAction())) { //additional check for UN option that there is no overwrite of selected by user option
								srcOffersToBeUsedAsTargets.add(offerNodeOfProduct);
								srcMainNodes2Keep.add(srcPTR.getMainNode());										
								removeFromSrcUnselectedMainNodes(srcPTR.getMainNode().getAPId());
								// Removing the wrapper from the CID list keeps the later relate
								// steps from transferring this product again.
								srcPTRItr.remove();						
								targetOfferFoundInSource = true;
							}
						}
					}
				}
			}
			if (!targetOfferFoundInSource) {
				targetOffersNotInSource.add(targetOffer);
			}
		}
		
		for (OfferNode additionalTargetOffers : srcOffersToBeUsedAsTargets) {
			activity.getTargetExistingOfferNodes().put(additionalTargetOffers.getApOffer().getAPIdVal(), additionalTargetOffers);
		}		
		
		List<OfferNode> mergedTargetOfferNodes = new ArrayList<OfferNode>();
		mergedTargetOfferNodes.addAll(srcOffersToBeUsedAsTargets);
		// Source offers reused as targets come first in the result, followed by the offers taken
		// or created from the input.
		mergedTargetOfferNodes.addAll(getOrCreateInputTargetOfferNodes(targetOffersNotInSource.toArray(new ImplementedOffer[targetOffersNotInSource.size()])));
		
		return mergedTargetOfferNodes;
	}


	/**
	 * An offer is not a valid target when it is a mandatory must-replace offer, or when any of its
	 * products is not on the latest catalog item version. Versions are compared by reference.
	 */
	private boolean offerIsValidTarget(OfferNode offerNodeOfProduct) {
		//look at must replace offers for offer node product
		for(MultiReplaceOffer.MustReplaceOffersEntry offerEntry : activity.getMustReplaceOffers()) {	
			String mustReplaceOfferApID = offerEntry.getApItemId();
			boolean mustReplaceOffer = offerEntry.getMustBeReplacedInd() == OfferProductReplaceIndicatorTP.Mandatory;
			if(mustReplaceOffer && offerNodeOfProduct.getApOffer().getAPIdVal().equals(mustReplaceOfferApID)) {
				return false;
			} 		
		}
		for (NPCMainNode product : offerNodeOfProduct.getProducts()) { //check if some of offer nodes products have newer versions
			PcCatalogItem currVersion = product.getCatalogItem();
			PcCatalogItem latestVersion = PcCatalogItem.getCatalogItemByKey(currVersion.getCIdVal());
			if (currVersion != latestVersion) {
				return false;
			}				
		}
		return true;
	}

	


	/**
	 * Get or create target offer nodes for the given input target offers.
	 *
	 * @param targetOffersArr
	 *            target offers structure
	 * @return target offer nodes
	 */
	protected List<OfferNode> getOrCreateInputTargetOfferNodes(ImplementedOffer[] targetOffersArr) {
		List<OfferNode> targetNegOffers = new ArrayList<OfferNode>();
		for (ImplementedOffer implOffer : targetOffersArr) {
			OfferNode targetOffer = getOrCreateTargetOfferNode(implOffer);
			targetNegOffers.add(targetOffer);
		}
		return targetNegOffers;
	}

	/**
	 * Compare target offer's product quantities with the input and adjust them to the input.
	 *
	 * @param tgtOffer
	 * @throws InvalidUsageException
	 * @throws ExternalSystemException
	 */
	protected void handleTargetOfferQuantityChange(OfferNode tgtOffer) throws InvalidUsageException, ExternalSystemException {
		ReplaceOfferHandler handler = getOrCreateHandler(tgtOffer);
		// Quantities always come from the first target offer of the first replace-offers data
		// entry, whatever tgtOffer is passed.
		ImplementedOffer implOffer = getTargetOffers(input.getReplaceOffersData()[0])[0];
		Map<String, Integer> existingCounts = new HashMap<String, Integer>();
		Map<String, List<NPCMainNode>> providedNodes = new HashMap<String, List<NPCMainNode>>();
		Map<String, Integer> newCounts = new HashMap<String, Integer>();
	

		List<String> encItems = new ArrayList<String>();
		if(tgtOffer.getApOffer() != null){ //target offer was already ordered
			Iterator<ApItem> prodIter = tgtOffer.getApOffer().getProducts().iterator();

			while(prodIter.hasNext()){
				ApItem prodItem = prodIter.next();
				Relation relToOffer = tgtOffer.getPcOffer().getRelationToProduct(prodItem.getProductDefinition());
				String relID = relToOffer.getRelationIdVal();
				if(!existingCounts.containsKey(relID)){
					existingCounts.put(relID, 0);
				}
				if(!providedNodes.containsKey(relID)){
					providedNodes.put(relID, new ArrayList<NPCMainNode>());
				}						
				existingCounts.put(relID, existingCounts.get(relID)+1);
				encItems.add(prodItem.getAPIdVal());
			}

		}
		for(NPCMainNode negProd : tgtOffer.getProducts()){
			String relID = negProd.getRelationToOffer().getRelationIdVal();
			boolean isTransferredProvide = negProd.getItem() != null? activity.getSourceMainNode(negProd.getItem().getAPIdVal()) != null : false; //is transferred products need to be excluded from existing quantity to enable provision of new products
			if(!providedNodes.containsKey(relID)){
				providedNodes.put(relID, new ArrayList<NPCMainNode>());
			}						
			// Nodes that are transferred, have no item, or whose item was not counted in the first
			// loop go here. All other nodes are existing offer products and were already counted.
			if(isTransferredProvide || negProd.getItem() == null || !encItems.contains(negProd.getItem().getAPIdVal())){ //provided product is also exists in offer 
				if(!existingCounts.containsKey(relID)){
					existingCounts.put(relID, 0);
				}
				// Only nodes with no item, or with an item not seen in the first loop, are added
				// to the count, so no product is counted twice.
				if(negProd.getItem() == null || !encItems.contains(negProd.getItemVal().getAPIdVal())){	//this is a new product
					existingCounts.put(relID, existingCounts.get(relID)+1);
					// Only new pure-provide nodes that do not come from a source offer become
					// candidates for detaching when the quantity shrinks.
					if(!isTransferredProvide){ //this is a new provided product (and not product from source offer)
						if(OaNameGroup.getInstance().isPureProvideOA(negProd.getOaType())){
							providedNodes.get(relID).add(negProd);
						}
					}
				}
			} else { //this is a provided product from existing offer. We should take it as a part of existing offer. check if it should be returned in alternate flow (if there are no more providers we should return it to original state)
				ApItem prodItem = negProd.getItem();
				// An existing product is a detach candidate only if it is in state OR, its order
				// action is one of the activity's real order actions, and that action is a pure
				// provide.
				if(prodItem.getVersionStateVal() == APStateTP.OR && activity.getRealOAs().contains(prodItem.getOrderActionVal()) && OaNameGroup.getInstance().isPureProvideOA(prodItem.getOrderActionVal().getorderTypeName())){
					providedNodes.get(relID).add(negProd);
				}
			}

		}

		ImplementedProduct[] implProdsArr = implOffer.getChildImplementedProducts();
		if(implProdsArr != null){
			for(int i = 0; i < implProdsArr.length; i++){
				ImplementedProduct implProd = implProdsArr[i];
				// The available product ID is used as the relation key, so it must match the
				// relation IDs in existingCounts and be valid for Relation.getRelationByKey.
				String relID = implProd.getAvailableProduct().getAvailableProductID();
				if(!newCounts.containsKey(relID)){
					newCounts.put(relID, 0);
				}
				newCounts.put(relID, newCounts.get(relID)+1);
			}
		}

		Set<String> allIds = new HashSet<String>(existingCounts.keySet());
		allIds.addAll(newCounts.keySet());
		for(String relID : allIds) {
			int oldQuantity = existingCounts.containsKey(relID)?existingCounts.get(relID):0;
			int newQuantity = newCounts.containsKey(relID)?newCounts.get(relID):0;
			Relation rel = Relation.getRelationByKey(relID);
			// An out-of-range quantity sets error status but does not stop the loop, so the delta
			// below is still applied for this relation.
			if(rel.getMaximumQuantityVal() < newQuantity || rel.getMinimumQuantityVal() > newQuantity){
				List<String> params = new ArrayList<String>();
				params.add(rel.getCHILDVal().getNameForGUIVal());
				params.add(String.valueOf(rel.getMinimumQuantityVal()));
				params.add(String.valueOf(rel.getMaximumQuantityVal()));
				IlMessage msg = new IlMessage(1000400, params);
				status = ErrorCode.errorCN;
				IlSession.getCurrentSession().getMessageStack().push(msg);
			}
			int delta = newQuantity - oldQuantity;
			if(delta<0){
				int removed = 0;
				// Shrinking is allowed only when enough detachable nodes were collected. For
				// example, old 3 and new 1 give delta -2, so at least 2 collected nodes are
				// needed. The first 2 in the list are then removed from their offer node.
				// Otherwise an error message is pushed and nothing is detached.
				if(providedNodes.containsKey(relID) && providedNodes.get(relID).size()+delta >= 0) {

					while(removed + delta < 0){
						NPCMainNode productToDetach = providedNodes.get(relID).remove(0);
						productToDetach.getOfferNode().getProducts().remove(productToDetach);
						removed++;
					}
				} else {
					List<String> params = new ArrayList<String>();
					params.add(rel.getCHILDVal().getNameForGUIVal());
					params.add(rel.getPARENTVal().getNameForGUIVal());
					IlMessage msg = new IlMessage(1000446, params);
					IlSession.getCurrentSession().getMessageStack().push(msg);
					status = ErrorCode.errorCN;
				}
			}else if(delta > 0){
				// This passes the new total quantity, not the delta.
				handler.increaseProductQuantity(rel.getchildId(), newQuantity);
			}
		}

	}
	/**
	 * Relate source products to target offer nodes
	 *
	 * @param sourceProdsByCID
	 *            map, mapping products CID to source product wrappers
	 * @param targetOffers
	 *            list of target offer nodes
	 */
	protected void relateSourceProductsToTargetOfferNodesByAction(
			Map<String, List<ProductToReplace>> sourceProdsByCID,
			List<OfferNode> targetOffers) {
		for (Map.Entry<String, List<ProductToReplace>> entry : sourceProdsByCID.entrySet()) {
			String cid = entry.getKey();
			List<ProductToReplace> ptrList = entry.getValue();
			Iterator<ProductToReplace> it = ptrList.iterator();
			while (it.hasNext()) {
				ProductToReplace ptr = it.next();
				String action = ptr.getAction();
				// A null or UN action means no target was chosen. Any other action is used as the
				// key of the target offer node.
				if ( (action != null) && !action.equals(ReplaceOfferOperTP.UN.getCode())) {
					OfferNode targetOffer = getTargetOfferNodeByKey(targetOffers, action);					
					if (targetOffer != null) {

						// Get the handler of the target offer node
						ReplaceOfferHandler handler = getOrCreateHandler(targetOffer);

						// Extract the main node
						NPCMainNode mainNode = ptr.getMainNode();

						// Add the product to be transferred
						handler.getCurProdApIDs2Transfer().add(mainNode.getAPId());

						// Remove the product from list of unselected main nodes
						removeFromSrcUnselectedMainNodes(mainNode.getAPId());

						// Store the original source offer node, then add the main node
						// to the target offer node
						OfferNode origOffer = mainNode.getOfferNode();
						handler.getCurrentOfferNode().addProduct(mainNode);
						// addProduct is called first and the source offer node is set back after
						// it, so the node is listed under the target offer node while
						// getOfferNode() still returns the source offer node.
						mainNode.setOfferNode(origOffer);

						srcMainNodesToMigrate.remove(mainNode);

						// In incremental mode, the first new PR node with the same child CID is
						// removed, so the transferred product takes its place instead of being
						// added next to it.
						if(incrementalProductActionSet){
							//remove target product from new nodes
							for (Iterator<NPCMainNode> tgtIt = handler.getNewOfferNode().getProducts().iterator(); tgtIt.hasNext();) {
								NPCMainNode tgtProd = tgtIt.next();
								if (tgtProd.getOaType() == ActionTypeTP.PR && tgtProd.getRelationToParent().getchildId().equals(cid)) {
									 tgtIt.remove();
									 break;
								}
							}
						}
						
						// Try to transfer the product
						handler.tryToTransferOrSetErrorOptionally(cid, 1, true);
						handler.increaseProductQuantity(cid, 1);

						// Remove the product from list of products by CID
						it.remove();
					} else {
						// When no target offer matches the action, the action is cleared, so the
						// product is treated as having no selection.
						ptr.setAction(null);
					}
				}
			}
		}
	}
	
	

	
	protected void relateSourceProductsToTargetOfferNodesBySystemResolve(Map<String, List<ProductToReplace>> sourceProdsByCID,
			List<OfferNode> targetOffers) {
		
		Map<String,List<OfferAvailableQuantityForProduct>> tgtOffers4Products = mapTargetOfferNodes4ProductsByProductCID(targetOffers);

		
		for(Iterator<Map.Entry<String, List<ProductToReplace>>> it = sourceProdsByCID.entrySet().iterator(); it.hasNext();) {
			Map.Entry<String, List<ProductToReplace>> entry = it.next();
			String productCID = entry.getKey();
			List<ProductToReplace> prods2Replace = entry.getValue();
			
			List<OfferAvailableQuantityForProduct> candidateOffers = tgtOffers4Products.get(productCID);
			// With no target offer that has room for this CID, each product is either migrated or
			// ceased.
			if(candidateOffers == null || candidateOffers.isEmpty()){
				// don't have any candidate offers for current product cid, thus cannot transfer any product with this cid.
				for(ProductToReplace ptr : prods2Replace){
					NPCMainNode mainNode = ptr.getMainNode();
					if(!doTryMigrateBySystemResolve(mainNode)){
						ActionTypeTP.ActionType actionType = mainNode.getItem().getOrderActionType();
						// Here a null action or an action outside the change-subscription group
						// leads to cease. A change-subscription action leaves the node in no list.
						if(actionType == null || !OaNameGroup.getInstance().isChangeSubscriptionGroupOA(actionType)){
							srcMainNodes2Cease.add(mainNode);
							activity.getProducts2Cease().put(mainNode.getAPId(), mainNode.getItem());
						}
					} else {
						sourceNodeToTryMigrate.add(ptr.getMainNode());
					}
					
				}				
				continue;
			}
			Map<ProductToReplace,List<OfferAvailableQuantityForProduct>> candOffers4Prod = new HashMap<ProductToReplace, List<OfferAvailableQuantityForProduct>>();
			Map<OfferAvailableQuantityForProduct,List<ProductToReplace>> relevantProds4CanOffer = new HashMap<OfferAvailableQuantityForProduct,List<ProductToReplace>>();
			mapSrcProds2CandidateTgtOffers(prods2Replace, candidateOffers, candOffers4Prod, relevantProds4CanOffer);
			
			/* Transfer products having a single relevant offer, as long as the number of
			 * products bound to the offer does not exceed the offer capacity */
			for(Map.Entry<ProductToReplace,List<OfferAvailableQuantityForProduct>> entry2 : candOffers4Prod.entrySet()){
				boolean isProductTransferred = false;
				ProductToReplace ptr = entry2.getKey();
				NPCMainNode mainNode = ptr.getMainNode();
				List<OfferAvailableQuantityForProduct> oaqfpList = entry2.getValue(); 
				if(oaqfpList.size()==1){

					OfferAvailableQuantityForProduct oaqfp = oaqfpList.get(0);
					List<ProductToReplace> ptrList = relevantProds4CanOffer.get(oaqfp);
		
					// Bound products cannot exceed capacity 
					if(ptrList.size() <= oaqfp.getAvailableQuantity4Product()){		
						// This flag is set before the transfer attempt. A failed transfer
						// therefore sends the product to cease or migrate, not to the unselected
						// list.
						isProductTransferred = true;
						OfferNode tgtOffer =  oaqfp.getOfferNode();
						ReplaceOfferHandler handler = getOrCreateHandler(tgtOffer);
						// A handler already in error is not used for further transfers.
						if(!handler.isError() && handler.tryToTransferOrSetErrorOptionally(productCID, 1, false)){					   					
							isProductTransferred = true;
													
							// Add product to products to be transferred and remove 
							// product from list of unselected main nodes
							handler.getCurProdApIDs2Transfer().add(mainNode.getAPId());		
	
							activity.getSrcMainNodesUnselectedAction().remove(mainNode);

							// Store source offer node and add the main node to the target
							// offer node
							OfferNode origOffer = mainNode.getOfferNode();
							handler.getCurrentOfferNode().addProduct(mainNode);
							mainNode.setOfferNode(origOffer);
							
							handler.increaseProductQuantity(productCID, 1);
						
						} else if(!doTryMigrateBySystemResolve(mainNode)){
							ActionTypeTP.ActionType actionType = mainNode.getItem().getOrderActionType();
							if(actionType == null || !OaNameGroup.getInstance().isChangeSubscriptionGroupOA(actionType)){
								srcMainNodes2Cease.add(mainNode);
								activity.getProducts2Cease().put(mainNode.getAPId(), mainNode.getItem());
							}
						} else {
							sourceNodeToTryMigrate.add(mainNode);
						}
					}

				} else if(oaqfpList.size()==0){ //don't have any candidates for PR. we need to migrate source subscription to new one
					if(!doTryMigrateBySystemResolve(mainNode)){
						ActionTypeTP.ActionType actionType = mainNode.getItem().getOrderActionType();
						if(actionType == null || !OaNameGroup.getInstance().isChangeSubscriptionGroupOA(actionType)){
							srcMainNodes2Cease.add(mainNode);
							activity.getProducts2Cease().put(mainNode.getAPId(), mainNode.getItem());
						}
					} else {
						sourceNodeToTryMigrate.add(mainNode);
					}

				}
				// A product with several candidate offers is left for selection as unselected.
				if(!isProductTransferred){
					if(!oaqfpList.isEmpty()){
						srcMainNodesUNAction.add(mainNode);
						activity.getSrcMainNodesUnselectedAction().add(mainNode);
					}
				} 
			}
		}
	}

	
	/**
	 * Returns true only when the item has no change-subscription action among its offer products.
	 * If its own action is change-subscription, a message is pushed and false is returned.
	 */
	private boolean doTryMigrateBySystemResolve(NPCMainNode mainNode) {
		//check if the product has a change subscription action for products in the offer. If yes - it should not be migrated.
		if(mainNode.getItem().isChangeSubscriptionGroupOAInOfferProducts(activity.getorderActionRef().getorder().getOrderUnitIdVal())){
			ApItem mainItem = mainNode.getItem();
			OmOrderAction orderaction = mainItem.getOrderActionVal();
			if(orderaction != null && OaNameGroup.getInstance().isChangeSubscriptionGroupOA(orderaction.getOrderTypeNameVal())){
				IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(1000435, mainItem.getProductName()));													
				// An existing error status is never downgraded to informational.
				if (status != ErrorCode.errorCN) {
					status = ErrorCode.informationalCN;
				}
			} else {
				return false;
			}
		} else {
			return true;
		}
		return false;
	}
	
	private Map<String,List<OfferAvailableQuantityForProduct>> mapTargetOfferNodes4ProductsByProductCID(List<OfferNode> targetOffers) {
		
		Map<String,List<OfferAvailableQuantityForProduct>> tgtOffers4Products = new HashMap<String, List<OfferAvailableQuantityForProduct>>();
		for(OfferNode tgtOffer: targetOffers){
			ListSet rels = tgtOffer.getPcOffer().getSubRelations(); 
			for(Iterator it = rels.iterator(); it.hasNext();){
				Relation r = (Relation)it.next();
				// Only child relations of product type are considered.
				if(r.getCHILD().getItemTypeVal()==CatalogItemTypeTP.PR){
					String prodCID = r.getchildId();
					int maxQ = r.getMaximumQuantityVal();
					int existingQ = calcExistingProductQuantityInOffer(tgtOffer, prodCID);
			        // For example, maximum 5 and existing 3 give 2 free places. Offers with no
			        // free place are left out, so a CID appears in the map only if some offer has
			        // room.
			        int availQ = maxQ - existingQ;							
			        if(availQ > 0){		
			        	List<OfferAvailableQuantityForProduct> tgtOffers4Prod = tgtOffers4Products.get(prodCID);
			        	if(tgtOffers4Prod==null){
							tgtOffers4Prod = new ArrayList<OfferAvailableQuantityForProduct>();
							tgtOffers4Products.put(prodCID, tgtOffers4Prod);	        		
			        	}
						OfferAvailableQuantityForProduct paq4p = new OfferAvailableQuantityForProduct( tgtOffer, prodCID, availQ);
						tgtOffers4Prod.add(paq4p);
					}
				}
			}
		}
		return tgtOffers4Products;
	}
	

}
