/*
 * Works out which target offer each transferred source product moves to in a replace-offer action,
 * then performs those moves. resolveReplaceOffer handles each replace-offer entry in turn. For
 * that entry it rebuilds four lookup maps: product CID to candidate target offer CIDs, offer CID
 * to node, and per offer and product the default and remaining quantities. It requires exactly one
 * candidate with a free place for each source product and records that choice. It also queues
 * provide relations that top target offers without configured products up to their default
 * quantities. transferProduct then reads the recorded transfers, groups them by target offer for
 * each source offer, and runs one ReplaceOfferHandler per group.
 */
package mellano.oms.ocs.utils;

import mellano.oms.apbiz.ApOffer;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApObj;
import mellano.oms.apcore.ApVersionHeader;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.exceptions.OmsBaseException;
import mellano.oms.infra.exceptions.OmsEntityKeyNotFoundException;
import mellano.oms.infra.exceptions.OmsInvalidUsageException;
import mellano.oms.npc.NPCMainNode;
import mellano.oms.npc.OfferNode;
import mellano.oms.ocs.InitialProcessService;
import mellano.oms.ocs.lib.OrderActionInfo;
import mellano.oms.ocs.lib.OrderInfo;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osact.Initializer;
import mellano.oms.osact.foundation.MultiReplaceOffer;
import mellano.oms.osact.services.ReplaceOfferHandler;
import mellano.oms.osact.services.ReplaceOfferParameters;
import mellano.oms.pc.ProductOfferDefinition;
import mellano.oms.pc.Relation;
import mellano.oms.pc.RelationsParameters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ReplaceOfferUtils {

	protected MultiReplaceOffer activity;

	/**
	 * Instances come from Factory.CreateAnon rather than a constructor, and the returned object is
	 * cast to this class.
	 */
	public static ReplaceOfferUtils create() {
		return (ReplaceOfferUtils) Factory
				.CreateAnon(ReplaceOfferUtils.class);
	}

	public void setActivity(MultiReplaceOffer activity) {
		this.activity = activity;
	}

	/**
	 * Populate internal data structure 
	 * @param replaceOfferOAInfo
	 * @param orderInfo
	 * @throws OmsBaseException
	 */
	public void resolveReplaceOffer(OrderActionInfo replaceOfferOAInfo,
			OrderInfo orderInfo) throws OmsBaseException {
		//need to help to go fast and easy get target offer ID form products - using Map
		Map<String, Set<String>> productsInTgtOffers = new HashMap<String, Set<String>>();
		Map<String, OfferNode> targetOffersMap = new HashMap<String, OfferNode>();
		//map <OfferID, Map <producrCID, quantity>	
		Map<String, Map<String, Integer>> targetOfferProductDefaultQuantity = new HashMap<String, Map<String, Integer>>();
		//Map <offerCID, Map<prodCCID, Quantity>
		Map<String, Map<String, Integer>> targetOfferAvailableProductQuantity = new HashMap<String, Map<String, Integer>>();
		for (OrderActionInfo.ReplaceOfferInternalData replaceOfferData : replaceOfferOAInfo
				.getReplaceOfferData()) {
			// use the same data structure for multiple MultiReplaceOffer entries
			List<OfferNode> targetOffers = replaceOfferData.getTargetOfferNodes();
			List<OfferNode> sourceOffers = replaceOfferData.getSourceOfferNodes();
			
			// Emptying the shared maps before rebuilding them keeps each entry's matching limited
			// to its own target offers. Without it, a product could match a target offer from an
			// earlier entry, and reserved places would carry over between entries.
			clearData(productsInTgtOffers, targetOffersMap,
					targetOfferProductDefaultQuantity,
					targetOfferAvailableProductQuantity);
			prepareTagetOffersRelatedInformation(targetOffers,
					productsInTgtOffers, targetOffersMap,
					targetOfferProductDefaultQuantity,
					targetOfferAvailableProductQuantity);
			// go over source products and test siutable target
			for (OfferNode offerNode : sourceOffers) {
				for (NPCMainNode srcProduct : replaceOfferData
						.getProductsToTransferForOfferNode(offerNode)) {

					// calculate if we have only one potential target
					// offer
					// step1. product CID from original product
					String productCID = srcProduct.getRelationToOffer()
							.getCHILDVal().getCIdVal();
					// Yields an empty set when no target offer of this entry lists the product
					// CID, which leads to the 1000500 error below.
					Set<String> matchesOfferIds = getMatchesTargetOffers(
							productsInTgtOffers, productCID);
					int matchesOffersQuantity = matchesOfferIds.size();
					// Exactly one candidate is required. Zero candidates throws 1000500, and two
					// or more (for example the CID appearing in two target offers) throws 1000502
					// rather than picking one.
					if (1 == matchesOffersQuantity) {
						// Product to map only one target offer - fine
						// test if have free place in target offer
						String tgtOfferCID = matchesOfferIds.iterator().next();

						OfferNode tgtOffer = targetOffersMap.get(tgtOfferCID);

						// test pending OR for product
						if (hasPendingOA(srcProduct)) {
							// pending OR case - the product has pending
							// OA - unexpected case
							throw new OmsBaseException(
									new IlMessage(1000503));
						}

						// test if have free place - have available quantity 
						int availablePlaces = getAvailablePlacesForProduct(
								targetOfferAvailableProductQuantity,
								productCID, tgtOfferCID);
						// Places are consumed one per product. For example, with a catalog maximum
						// of 3 and one product already configured in an existing target offer, 2
						// places remain. The first two matching products reserve them, and a third
						// throws 1000501.
						if (availablePlaces > 0) {
							// transfer product to target offer
							reservePlaceForProduct(
									targetOfferAvailableProductQuantity,
									productCID, tgtOfferCID);
							// Records the source product against its chosen target offer in the
							// entry's data.
							replaceOfferData.addTransferredNode(srcProduct, tgtOffer);
						} else {

							throw new OmsInvalidUsageException(
									new IlMessage(1000501));
						}

					} else {
						if (matchesOffersQuantity == 0) {
							throw new OmsInvalidUsageException(
									new IlMessage(1000500));
						} else {
							throw new OmsInvalidUsageException(
									new IlMessage(1000502));
						}

					}
				}
			}
			// Only target offers without configured products are topped up here. For each salable
			// relation with a positive default, used = maximum minus remaining places, and default
			// minus used new products are queued. Example: maximum 4, default 2, one product
			// transferred in gives 3 remaining, used 1, so 1 is provided. If the product CID has
			// no entry, remaining is 0 and used equals the maximum. A zero or negative result
			// queues nothing.
			for (OfferNode tgtOfferNode : targetOffers) {
				if (tgtOfferNode.getProducts() == null || tgtOfferNode.getProducts().isEmpty()) {
				
					String offerID = tgtOfferNode.getPcOffer().getCIdVal();
					// Throws OmsEntityKeyNotFoundException when the offer has no salable products,
					// aborting the whole resolution.
					List<Relation> childProdRelations = getDefaultSalableProductsForOffer(tgtOfferNode);
					for (Relation rel : childProdRelations) {
						int defQuantity = rel.getDefaultQuantityVal();
						if (defQuantity > 0) {
							int usedQuantity = rel.getMaximumQuantityVal()
									- getAvailablePlacesForProduct(
											targetOfferAvailableProductQuantity, rel
													.getchildId(), offerID);
							int provideQuantity = defQuantity - usedQuantity;
							for (int i = 0; i < provideQuantity; i++)
								replaceOfferData.addProductRelationsForProvide(tgtOfferNode, rel);
						}
					}
				}
			}
		}
	}

	private void clearData(Map<String, Set<String>> productsInTgtOffers,
			Map<String, OfferNode> targetOffersMap,
			Map<String, Map<String, Integer>> targetOfferProductDefaultQuantity,
			Map<String, Map<String, Integer>> targetOfferAvailableProductQuantity) {
		productsInTgtOffers.clear();
		targetOffersMap.clear();
		targetOfferProductDefaultQuantity.clear();
		targetOfferAvailableProductQuantity.clear();

	}

	/**
	 * Delegates to InitialProcessService for a fresh order-action group ID.
	 */
	protected String getGroupID() {
		return InitialProcessService.getNewOrderActionGroupID();
	}

	/**
	 * True only when the product has an order action whose order's unit ID equals the order ID in
	 * orderInfo. A missing order action or order yields false.
	 */
	protected boolean isOaRelatedToCurrentOffer(NPCMainNode srcProduct,
			OrderInfo orderInfo) {
		boolean res = false;
		OmOrderAction oa = srcProduct.getOrderActionVal();
		if (oa == null)
			return res;
		OmOrder order = oa.getorder();
		if (order == null)
			return res;
		res = orderInfo.getOrderID().equals(order.getOrderUnitIdVal());
		return res;
	}

	/**
	 * Takes the first action type registered under the "Cease" group. An empty group makes get(0)
	 * throw IndexOutOfBoundsException.
	 */
	protected ActionTypeTP.ActionType getCeaseActionType() {
		ActionTypeTP.ActionType res = null;
		res = (ActionTypeTP.ActionType) OaNameGroup.getInstance().getActionsByGroup(
				"Cease").get(0);
		return res;

	}

	/**
	 * Same lookup as the cease variant, for the "Provide" group.
	 */
	protected ActionTypeTP.ActionType getProvideActionType() {
		ActionTypeTP.ActionType res = null;

		res = (ActionTypeTP.ActionType) OaNameGroup.getInstance().getActionsByGroup(
				"Provide").get(0);

		return res;
	}

	/**
	 * Resolves the AP object from the product's item, or by AP ID when there is no item. It
	 * reports whether any non-cancelled version is in OR state. Scanning from the newest version
	 * lets the loop stop early on recent pending versions, but the result is the same either way.
	 */
	protected boolean hasPendingOA(NPCMainNode srcProduct) {
		boolean res = false;
		ApObj apObj = null;

		ApItem item = srcProduct.getItem();
		if (item != null) {
			apObj = item.getObjVal();
		} else {
			apObj = ApObj.getObjById(srcProduct.getAPId());
		}

		List<ApVersionHeader> apVersions = apObj.getNonCancelledVersionHeaders();
		if (apVersions != null) {
			int i = apVersions.size() - 1;
			// version are sorted from first, second...
			// we must search from last version
			for (; i >= 0; i--) {
				ApVersionHeader apVer = apVersions.get(i);
				if (apVer.getVersionStateVal() == APStateTP.OR) {
					res = true;
					break;
				}
			}
		}

		return res;
	}

	/**
	 * Decrements the remaining count by one. The entry must exist, since unboxing a missing value
	 * throws NullPointerException. resolveReplaceOffer only calls this after
	 * getAvailablePlacesForProduct returned more than 0, which proves the entry is there.
	 */
	protected void reservePlaceForProduct(
			Map<String, Map<String, Integer>> targetOfferAvailableProductQuantity,
			String productCID, String tgtOfferCID) {
		Map<String, Integer> productAvailableQuantityMap = 
					targetOfferAvailableProductQuantity.get(tgtOfferCID);
		int availableQuantity = productAvailableQuantityMap.get(productCID);
		productAvailableQuantityMap.put(productCID, availableQuantity - 1);		
	}

	/**
	 * A missing offer map or product entry is reported as 0 places, so unknown products count as
	 * having no room.
	 */
	protected int getAvailablePlacesForProduct(
			Map<String, Map<String, Integer>> targetOfferAvailableProductQuantity,
			String productCID, String tgtOfferCID) {
		int res = 0;
		Map<String, Integer> productQuantityMap = 
				targetOfferAvailableProductQuantity.get(tgtOfferCID);
		if (productQuantityMap != null) {
			Integer tempQ = productQuantityMap.get(productCID);
			if (tempQ != null) {
				res = tempQ.intValue();
			}
		}
		
		return res;
	}

	/**
	 * Resolves the AP object the same way as hasPendingOA and returns true if any version,
	 * cancelled ones included, is in AS state.
	 */
	protected boolean hasAssignedVersion(NPCMainNode srcProduct) {
		boolean res = false;
		ApObj apObj = null;
		ApItem item = srcProduct.getItem();
		if (item != null) {
			apObj = item.getObjVal();
		} else {
			apObj = ApObj.getObjById(srcProduct.getAPId());
		}
		List<ApVersionHeader> apVersions = apObj.getAllVersionHeaders();
		if (apVersions != null) {
			for (ApVersionHeader apVer : apVersions) {
				if (apVer.getVersionStateVal() == APStateTP.AS) {
					res = true;
					break;
				}
			}
		}

		return res;
	}

	/**
	 * Registers each target node by offer CID. It then fills the candidate and quantity maps from
	 * the offer's configured products when there are any, otherwise from its catalog definition.
	 */
	protected void prepareTagetOffersRelatedInformation(
			List<OfferNode> targetOffers,
			Map<String, Set<String>> productsInTgtOffers,
			Map<String, OfferNode> targetOffersMap,
			Map<String, Map<String, Integer>> targetOfferProductDefaultQuantity,
			Map<String, Map<String, Integer>> targetOfferAvailableProductQuantity) {

		for (OfferNode tgtOffer : targetOffers) {
			String offerCID = tgtOffer.getPcOffer().getCIdVal();
			targetOffersMap.put(offerCID, tgtOffer);

			
			if (tgtOffer.getProducts() != null && !tgtOffer.getProducts().isEmpty()) {
				prepareTargetOffersRelatedInfoFromInputConfiguration(productsInTgtOffers, targetOfferProductDefaultQuantity,
						targetOfferAvailableProductQuantity, tgtOffer, offerCID);
			} else {
				prepareTargetOffersRelatedInfoFromDefaultPCDefinition(productsInTgtOffers, targetOfferProductDefaultQuantity,
						targetOfferAvailableProductQuantity, tgtOffer, offerCID);
			}
		}

	}
	/**
	 * Candidates come only from configured products. A source product whose CID appears in the
	 * catalog but not among the configured products therefore finds no match here.
	 */
	private void prepareTargetOffersRelatedInfoFromInputConfiguration(Map<String, Set<String>> productsInTgtOffers,
			Map<String, Map<String, Integer>> targetOfferProductDefaultQuantity,
			Map<String, Map<String, Integer>> targetOfferAvailableProductQuantity, OfferNode tgtOffer, String offerCID) {
		for (NPCMainNode prod : tgtOffer.getProducts()) {
			String productCID = prod.getRelationToOffer().getchildId();
			Set<String> offers = productsInTgtOffers.get(productCID);
			if (offers == null) {
				offers = new HashSet<String>();
				productsInTgtOffers.put(productCID, offers);
			}
			offers.add(offerCID);

			//increment the available and default quantity - 1
			
			Map<String, Integer> productAvailableQuantityMap = 
				  targetOfferAvailableProductQuantity.get(offerCID);
			if (productAvailableQuantityMap == null) {
				productAvailableQuantityMap = new HashMap<String, Integer>();
				targetOfferAvailableProductQuantity.put(offerCID, productAvailableQuantityMap);
			}
			
			// Each configured occurrence adds one, so two configured copies of a CID give 2. That
			// count is stored as both the default and, provisionally, the remaining quantity.
			Integer currentAvailableAndDefQty = null;
			if (productAvailableQuantityMap.containsKey(productCID)) {
				int currentAvailableQty = productAvailableQuantityMap.get(productCID).intValue();
				currentAvailableQty++;
				currentAvailableAndDefQty = Integer.valueOf(currentAvailableQty);
			} else {
				currentAvailableAndDefQty = Integer.valueOf(1);
			}
			
			productAvailableQuantityMap.put(productCID, currentAvailableAndDefQty);
			
			
			Map<String, Integer> productDefaultQuantityMap =
				targetOfferProductDefaultQuantity.get(offerCID);
			if (productDefaultQuantityMap == null) {
				productDefaultQuantityMap = new HashMap<String, Integer>();
				targetOfferProductDefaultQuantity.put(offerCID, 
							productDefaultQuantityMap);
			} 
			
			productDefaultQuantityMap.put(productCID, currentAvailableAndDefQty);					
		}				
		
		//find products defined in offer 
		ProductOfferDefinition offerDef = tgtOffer.getPcOffer();
		
		// Restricts the offer's sub-relations to product-type children. The other filters are left
		// null or empty.
		RelationsParameters relsParam = RelationsParameters.createRelationsParameters(null, null, null, 
				Collections.singletonList(CatalogItemTypeTP.PR), 
				null, Collections.EMPTY_LIST, Collections.EMPTY_LIST, Collections.EMPTY_LIST);							
		List <Relation> productRelations = offerDef.getRelevSubRelByParams(relsParam);
		for(Relation prRel: productRelations) {
			String productCID = prRel.getchildId();
			Map<String, Integer> productAvailableQuantityMap = 
				  targetOfferAvailableProductQuantity.get(offerCID);
			if (productAvailableQuantityMap == null) {
				productAvailableQuantityMap = new HashMap<String, Integer>();
				targetOfferAvailableProductQuantity.put(offerCID, productAvailableQuantityMap);
			}		
			
			// The catalog maximum replaces the provisional count. Only when the target offer
			// already exists as an ApOffer is the configured count subtracted. Example: maximum 5
			// with 2 configured gives 3 remaining for an existing offer, and 5 for a new one.
			int availableQuantity = prRel.getMaximumQuantityVal();
			if (tgtOffer.getApOffer() != null) {
				//fix available quanitity (increased by consumer products 
				Map<String, Integer> productDefaultQuantityMap =
					targetOfferProductDefaultQuantity.get(offerCID);
				int defaultQuantity = productDefaultQuantityMap.containsKey(productCID)
						? productDefaultQuantityMap.get(productCID).intValue() : 0;			
				availableQuantity = availableQuantity - defaultQuantity;
			}
			
			productAvailableQuantityMap.put(productCID, availableQuantity);					
			
		} 	
	}
	/**
	 * Every catalog product relation becomes a candidate. Its remaining quantity starts at the
	 * relation's maximum and its default comes from the relation.
	 */
	private void prepareTargetOffersRelatedInfoFromDefaultPCDefinition(Map<String, Set<String>> productsInTgtOffers,
			Map<String, Map<String, Integer>> targetOfferProductDefaultQuantity,
			Map<String, Map<String, Integer>> targetOfferAvailableProductQuantity, OfferNode tgtOffer, String offerCID) {
		//find products defined in offer 
		ProductOfferDefinition offerDef = tgtOffer.getPcOffer();
		
		RelationsParameters relsParam = RelationsParameters.createRelationsParameters(null, null, null, 
				Collections.singletonList(CatalogItemTypeTP.PR), 
				null, Collections.EMPTY_LIST, Collections.EMPTY_LIST, Collections.EMPTY_LIST);							
		List <Relation> productRelations = offerDef.getRelevSubRelByParams(relsParam);
		for(Relation prRel: productRelations) {
			String productCID = prRel.getchildId();
			Set<String> offers = productsInTgtOffers.get(productCID);
			if (offers == null) {
				offers = new HashSet<String>();
				productsInTgtOffers.put(productCID, offers);
			}
			offers.add(offerCID);
			
			Map<String, Integer> productAvailableQuantityMap = 
				  targetOfferAvailableProductQuantity.get(offerCID);
			if (productAvailableQuantityMap == null) {
				productAvailableQuantityMap = new HashMap<String, Integer>();
				targetOfferAvailableProductQuantity.put(offerCID, productAvailableQuantityMap);
			}		
			
			int availableQuantity = prRel.getMaximumQuantityVal();
			productAvailableQuantityMap.put(productCID, availableQuantity);					
			
			Map<String, Integer> productDefaultQuantityMap =
				targetOfferProductDefaultQuantity.get(offerCID);
			if (productDefaultQuantityMap == null) {
				productDefaultQuantityMap = new HashMap<String, Integer>();
				targetOfferProductDefaultQuantity.put(offerCID, 
							productDefaultQuantityMap);
			}
			
			productDefaultQuantityMap.put(productCID, prRel.getDefaultQuantityVal());
		} 	
	}

	/**
	 * Transfers the products of each source offer to their resolved target offers.
	 * @param replaceOfferParams
	 * @param oaInfo
	 * @throws OmsBaseException 
	 */
	public void transferProduct(ReplaceOfferParameters replaceOfferParams,
			OrderActionInfo oaInfo) throws OmsBaseException {
		for (OrderActionInfo.ReplaceOfferInternalData replaceOfferData : oaInfo.getReplaceOfferData()) {
			// TRUE marks a target whose products were supplied in the input and that has no
			// existing ApOffer. Such targets are handled with target-product loading switched off.
			Map<OfferNode, Boolean> targetOffersConsumerConfiguredIndicatorMap = new HashMap<OfferNode, Boolean>();
			for(OfferNode tgtOfferNode: replaceOfferData.getTargetOfferNodes()) {
				if (tgtOfferNode.getProducts() != null && !tgtOfferNode.getProducts().isEmpty() 
						&& tgtOfferNode.getApOffer() == null) {
					targetOffersConsumerConfiguredIndicatorMap.put(tgtOfferNode, Boolean.TRUE);
				} else {
					targetOffersConsumerConfiguredIndicatorMap.put(tgtOfferNode, Boolean.FALSE);
				}
			}
			// Source offers are processed one at a time. Their products are grouped so that each
			// target offer gets a single handler run with all its products.
			for (OfferNode srcOfferNode : replaceOfferData.getSourceOfferNodes()){
				Map<OfferNode , List<NPCMainNode>> tgtOfferTransferredProdsMap = 
					new HashMap<OfferNode , List<NPCMainNode>>();
				// prepare map of target offers used in replace offer
				for(NPCMainNode product :
					replaceOfferData.getTransferredProductsOfOffer(srcOfferNode)){
					OfferNode targetOffer = 
						replaceOfferData.getTargetOfferOfATransferredProduct(product);
					List <NPCMainNode> transferredProductsOfTargetOffer =
							tgtOfferTransferredProdsMap.get(targetOffer);
					if (transferredProductsOfTargetOffer == null) {
						transferredProductsOfTargetOffer = new LinkedList <NPCMainNode>();
						tgtOfferTransferredProdsMap.put(targetOffer,  transferredProductsOfTargetOffer);
					}	
					transferredProductsOfTargetOffer.add(product);
				
				}
				// The shared parameters object is changed before each call, so each handler sees
				// the load flag for its own target offer.
				for(OfferNode targetOffer : tgtOfferTransferredProdsMap.keySet()) {
					if (targetOffersConsumerConfiguredIndicatorMap.get(targetOffer).booleanValue()) {
						replaceOfferParams.setLoadTargetProducts(false);
					} else {
						replaceOfferParams.setLoadTargetProducts(true);
					}
					transferProduct(replaceOfferParams,
							tgtOfferTransferredProdsMap.get(targetOffer),
							srcOfferNode,
							targetOffer);
				}
			}
		}	
	}

	/**
	 * Builds one handler for a source/target pair. Each product is identified by its AP ID, or by
	 * its temporary ID when it has none. Each product adds one to the quantity of its child CID,
	 * so two products with the same CID count 2.
	 */
	protected OfferNode transferProduct(ReplaceOfferParameters replaceOfferParams,
					List<NPCMainNode> productsToTransfer,
					OfferNode sourceOfferNode,
					OfferNode targetOfferNode) throws OmsBaseException {
		
		ReplaceOfferHandler handler = 
				ReplaceOfferHandler.createNewHandlerByParameters(replaceOfferParams);
		handler.setCurrentOfferNode(sourceOfferNode);
			
		handler.setNewOfferNode(targetOfferNode);
			
		//update products map
		
		for (NPCMainNode product : productsToTransfer) {
			if (product.getAPId() != null) {
				handler.getCurProdApIDs2Transfer().add(product.getAPId());
			} else {
				handler.getCurProdApIDs2Transfer().add(product.getTemporaryID());
			}

			handler.increaseProductQuantity(product.getRelationToOffer().getchildId(), 1);
		}			
		List <Relation> prodRelations = new ArrayList<Relation>();
		ErrorCode rc = handler.execute(Collections.EMPTY_LIST);
		
		// Only ErrorCode.errorCN is turned into an exception (message 3009). Any other return code
		// lets the method return the handler's new offer node.
		if (rc == ErrorCode.errorCN) {
			IlMessage msg = new IlMessage(3009);
			throw new OmsBaseException(msg);
		}
		
		return handler.getNewOfferNode();
	}

	/**
	 * Returns the set held in the map itself, not a copy. The fallback Collections.EMPTY_SET is
	 * immutable.
	 */
	protected Set<String> getMatchesTargetOffers(
			Map<String, Set<String>> productsInTgtOffers, String srcProductCID) {
		Set<String> res = Collections.EMPTY_SET;
		Set<String> offersIDs = productsInTgtOffers.get(srcProductCID);
		if (offersIDs != null) {
			res = offersIDs;
		} 
		return res;
	}

	/**
	 * Reads sub-relations and the ApOffer from the handler's new negotiated offer under the old
	 * NPC foundation, otherwise from its new offer node. For each product-type child it adds
	 * default minus existing quantity. Example: default 3 with 1 present adds 2, and nothing is
	 * added when existing already meets the default.
	 */
	private void increaseProductQuantitiesToDefault(ReplaceOfferHandler handler) {
		List<Relation> subRels = null;
		ApOffer apOffer = null;
		Map<String, Integer> existingAssignedQty = new HashMap<>();
		if(Initializer.isOldNPCFoundation()){
			subRels = handler.getNewNegOffer().getPcOffer().getSubRelations();
			apOffer = handler.getNewNegOffer().getApOffer();
		} else {
			subRels = handler.getNewOfferNode().getPcOffer().getSubRelations();
			apOffer = handler.getNewOfferNode().getApOffer();
		}
		
		// add missed quantities up to "Default Quantity" if needed
		Iterator it = subRels.iterator();
		while (it.hasNext()) {
			 Relation rel = (Relation) it.next();
			 if (rel.getCHILD()
					.getItemTypeVal() == CatalogItemTypeTP.PR) {
				String productCID = rel.getchildId();
				Integer existingQuantity = 
					handler.getProductToOfferQuantityMap().get(productCID);
				if (existingQuantity == null) {
					existingQuantity = Integer.valueOf(0);
				}
				if(existingAssignedQty.containsKey(productCID)) {
					existingQuantity+=existingAssignedQty.get(productCID);
				}
				int quantity2Add = 
					rel.getDefaultQuantityVal() - existingQuantity.intValue();
				if (quantity2Add > 0)
				{
					handler.increaseProductQuantity(productCID,  quantity2Add);
				}
			 }		
			
		}
	}
	
	/**
	 * Returns the offer's salable product relations. A null or empty list throws
	 * OmsEntityKeyNotFoundException with message 1000115 naming the offer CID.
	 */
	protected List<Relation> getDefaultSalableProductsForOffer(OfferNode offerNode) throws OmsBaseException {
		
		List<Relation> prodRelations = offerNode.getPcOffer()
				.getSalableProducts();
	
		//Throws exception if no products were found
		if (prodRelations != null && !prodRelations.isEmpty())
		{
			return prodRelations;
		}
		else
		{
			IlMessage msg = new IlMessage(1000115, offerNode.getPcOffer().getCIdVal());
			throw new OmsEntityKeyNotFoundException(msg.getMsgText());
		}
		
	}
	
}
