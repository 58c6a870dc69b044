package mellano.oms.osact.foundation;

import mellano.bpm.StepInst;
import mellano.ofc.process.ActivityManager;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.apcore.rule_services.om.ApItemCreationException;
import mellano.oms.apcore.rule_services.om.DynamicProductCreationException;
import mellano.oms.apcore.rule_services.om.InputValidationException;
import mellano.oms.apcore.rule_services.om.NegotiatedOffer;
import mellano.oms.apcore.rule_services.om.NegotiatedOfferProductKey;
import mellano.oms.apcore.rule_services.om.NegotiatedProduct;
import mellano.oms.apcore.rule_services.om.ProvideOfferException;
import mellano.oms.apcore.rule_services.rules.RuleTreeNode;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.AHModeTP;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.ProductOfferingRelationRoleTP;
import mellano.oms.npc.NPCMainNode;
import mellano.oms.npc.NPCNode;
import mellano.oms.npc.OfferNode;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osact.Initializer;
import mellano.oms.osact.services.MigrateInfo;
import mellano.oms.osact.services.ProductConfigurationActivityServices;
import mellano.oms.osact.services.ROParamsIfc;
import mellano.oms.osact.services.ReplaceOfferLoader;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcOfferToOffers;
import mellano.oms.pc.ProductOfferDefinition;
import mellano.oms.pc.Relation;

import com.mellano.cih.services.orderingactivities.lib.ReplaceOffersSDO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Drives the replace-offer activity on either the old negotiated-offer model or the node model.
 * Initializer.isOldNPCFoundation() picks the branch in each method, and each branch reads and
 * clears only its own set of maps.
 */
abstract public class MultiReplaceOffer extends SelectOfferBase implements
		ReplaceOfferActivityIfc, ROParamsIfc {
	
	private Map<String, NegotiatedOffer> sourceOffers = new HashMap<String, NegotiatedOffer>();
	private Map<String, NegotiatedOffer> targetExistingOffers = new HashMap<String, NegotiatedOffer>();
	private Map<String, NegotiatedOffer> targetNewOffers = new HashMap<String, NegotiatedOffer>();
	private Map<String, ApItem> products2Cease = new HashMap<String, ApItem>();// key=AP_ID
	private Map<String, NegotiatedOffer> targetOfferOfProduct = new HashMap<String, NegotiatedOffer>();
	private Map<String, NegotiatedProduct> allSourceProducts = new HashMap<String, NegotiatedProduct>();
	private List<NegotiatedProduct> srcProductsUnselectedAction = new ArrayList<NegotiatedProduct>();

	protected boolean isPassedGetReplaceOfferResultsService = false;
	
	private List<OmOrderAction> realOAs = new ArrayList<OmOrderAction>();
	
    private ReplaceOfferLoader loader = null;
    
    protected ErrorCode saveOnRedo(ActivityCompletionStatusHolder oCompletionStatus)
			throws ApItemCreationException, InputValidationException, ProvideOfferException,
			DynamicProductCreationException {
		ErrorCode status =  ErrorCode.successCN;

		// On the old model, resources are handled only in FUL mode. Conversion to AP items runs
		// only when there are negotiated offers.
		if (Initializer.isOldNPCFoundation()) {
			if (activityMode == AHModeTP.FUL) {
				for (NegotiatedOffer negOffer : negotiatedOffers) {
					for (NegotiatedProduct negProd : negOffer.getProducts()) {
						ProductConfigurationActivityServices.getInstance().handleResource(negProd, getorderActionRef());
					}
				}
			}
			if (!negotiatedOffers.isEmpty()) {
				ProductConfigurationActivityServices.ApItemConvertInput apItemConvertInput = new ProductConfigurationActivityServices.ApItemConvertInput(
						negotiatedOffers, getorderActionRef().getorder(), true, this);
				apItemConvertInput.setStartProcess(false);
				ProductConfigurationActivityServices.getInstance().convert2ApItemFromInput(apItemConvertInput);
			}
		} else {
			// Resources are handled for every offer before any configuration is saved. The first
			// failure returns at once, so no main node is saved after a failed resource step.
			for (OfferNode on : offerNodes) {
				status = handleResourcesInNodes(on.getProducts());
				if (status != ErrorCode.successCN) {
					return status;
				}
			}
			for (OfferNode on : offerNodes) {
				for (NPCMainNode mainNode : on.getProducts()) {
					mainNode.saveConfiguration();
				}
			}
		}

		// On failure the completion status is left untouched and the error code is returned.
		if (status == ErrorCode.successCN) {
			oCompletionStatus.value = ActivityCompletionStatusTP.Success;
		}
		return status;
	}
    
    @Override
	public void setPassedGetReplaceOfferResultsService(boolean isPassedGetReplaceOfferResultsService) {
		this.isPassedGetReplaceOfferResultsService = isPassedGetReplaceOfferResultsService;
	
    }

	
	private Map<ProductOfferDefinition, Set<ProductOfferDefinition>> suitableTargetOffersBySourceOffer = new HashMap<ProductOfferDefinition, Set<ProductOfferDefinition>>();
	private Map<NegotiatedOffer, Set<String>> aboveQuantityRelationsByTargetOffer;
	
	/**
	 * Results are cached per source catalog offer for the object's lifetime; restart() does not
	 * clear this cache. Only relations with role RO count as suitable targets.
	 */
	private Set<ProductOfferDefinition> getSuitableTargetOffersBySourceProduct(
			NegotiatedProduct srcProd) {
		ApItem prod = srcProd.getProductRoot().getItemVal();
		ProductOfferDefinition srcOffer = (ProductOfferDefinition) prod
				.getOffer().getCatalogItem();
		Set<ProductOfferDefinition> retVal = suitableTargetOffersBySourceOffer
				.get(srcOffer);
		if (retVal == null) {
			List<ProductOfferingRelationRoleTP.ProductOfferingRelationRole> roles = new ArrayList<ProductOfferingRelationRoleTP.ProductOfferingRelationRole>();
			roles.add(ProductOfferingRelationRoleTP.RO);
			List<PcOfferToOffers> lstOfferToOffers = srcOffer
					.getRelevantPcOfferToOffersByRoles(roles);
			retVal = new HashSet<ProductOfferDefinition>();
			for (PcOfferToOffers offerToOffers : lstOfferToOffers) {
				String targetOfferCID = offerToOffers
						.gettargetOfferCID();
				ProductOfferDefinition targetOffer = (ProductOfferDefinition) PcCatalogItem
						.getCatalogItemByKey(targetOfferCID);
				retVal.add(targetOffer);
			}

			suitableTargetOffersBySourceOffer.put(srcOffer, retVal);
		}
		return retVal;
	}

	/**
	 * Counts products of the given catalog ID in the offer. A product is left out only when it is
	 * in state OR and belongs to one of realOAs.
	 */
	private int getProductExistingQuantityInOffer(String productCID,
			ApOffer offer) {
		int cntProdExistQuantity = 0;
		for (Iterator it = offer.getProducts().iterator(); it.hasNext();) {
			ApItem prod = (ApItem) it.next();
			if (prod.getProductDefinitionIdVal().equals(productCID)) {
				if (prod.getVersionStateVal() != APStateTP.OR
						|| !realOAs.contains(prod.getOrderActionVal())) {
					cntProdExistQuantity++;
				}
			}
		}
		return cntProdExistQuantity;
	}

	public List<NegotiatedOffer> getAvailableTargets4SourceProducts(
			NegotiatedProduct srcProd) {
		List<NegotiatedOffer> availableTargets4SourceProducts = new ArrayList<NegotiatedOffer>();
		Set<ProductOfferDefinition> pcTgtOffers = getSuitableTargetOffersBySourceProduct(srcProd);
		for (ProductOfferDefinition pcOffer : pcTgtOffers) {
			Relation rel2Prod = null;
			String productCID = srcProd.getProductRoot().getRelationToFather()
					.getchildId();
			for (Iterator it = pcOffer.getSubRelations().iterator(); it
					.hasNext();) {
				Relation rel = (Relation) it.next();
				if (rel.getchildId().equals(productCID)) {
					rel2Prod = rel;
					break;
				}
			}
			// Only offers whose catalog definition has a relation to this product qualify. A new
			// target offer qualifies without a quantity check. An existing one qualifies only
			// while its count is below the relation's maximum, e.g. max 2 with 2 present is
			// excluded.
			if (rel2Prod != null) {
				NegotiatedOffer tgtNewOffer = targetNewOffers.get(pcOffer
						.getCIdVal());
				if (tgtNewOffer != null) {
					availableTargets4SourceProducts.add(tgtNewOffer);
				}
				for (NegotiatedOffer tgtExistingOffer : targetExistingOffers
						.values()) {
					// Catalog offers are matched by identity, not equals.
					if (tgtExistingOffer.getPcOffer() == pcOffer) {
						int cntProdExistQuantity = getProductExistingQuantityInOffer(
								productCID, tgtExistingOffer.getApOffer());
						if (cntProdExistQuantity < rel2Prod
								.getMaximumQuantityVal()) {
							availableTargets4SourceProducts
									.add(tgtExistingOffer);
						}						
					}
				}
			}
		}
		return availableTargets4SourceProducts;
	}

	/**
	 * Both checks always run, with no short-circuit, so messages from source and target checks are
	 * all pushed to the session stack.
	 */
	public boolean isKeptOffersIntegrity() {
		boolean srcInteg;
		boolean tgtInteg;
		if (Initializer.isOldNPCFoundation()) {
			srcInteg = isKeptSourceIntegrity();
			tgtInteg = isKeptTargetIntegrity();
		} else {
			srcInteg = isKeptSourceNodeIntegrity();
			tgtInteg = isKeptTargetNodeIntegrity();
		}
		return (srcInteg && tgtInteg);
	}


	/**
	 * True when no target offer, existing or new, holds any product.
	 */
	public boolean isNoChangePart() {

		boolean retVal = true;
		if (Initializer.isOldNPCFoundation()) {
			List<NegotiatedOffer> allTgtOffers = new ArrayList<NegotiatedOffer>();
			allTgtOffers.addAll(targetExistingOffers.values());
			allTgtOffers.addAll(targetNewOffers.values());
			for (NegotiatedOffer negOff : allTgtOffers) {
				if (negOff.getProducts() != null && !negOff.getProducts().isEmpty()) {
					retVal = false;
					break;
				}
			}
 		} else {
 			List<OfferNode> allTgtOffers = new ArrayList<OfferNode>();
			allTgtOffers.addAll(targetExistingOfferNodes.values());
			allTgtOffers.addAll(targetNewOfferNodes.values());
			for (OfferNode negOff : allTgtOffers) {
				if (negOff.getProducts() != null && !negOff.getProducts().isEmpty()) {
					retVal = false;
					break;
				}
			}
 		}
 		return retVal;
	}

	/**
	 * Holds the result of the last isKeptTargetIntegrity run. The returned set is read-only, and
	 * empty when the offer had no violation.
	 */
	public Set<String> getTargetOfferAboveQuantityRelations(
			NegotiatedOffer negOffer) {
		Set<String> aboveQuantityRelations = aboveQuantityRelationsByTargetOffer
				.get(negOffer);
		if (aboveQuantityRelations == null) {
			return Collections.<String> emptySet();
		}
		return Collections.unmodifiableSet(aboveQuantityRelations);
	}

	/**
	 * Rebuilds the above-maximum map on each call. Every target offer and relation is checked
	 * without an early exit, so all violations get a message.
	 */
	private boolean isKeptTargetIntegrity() {
		aboveQuantityRelationsByTargetOffer = new HashMap<NegotiatedOffer, Set<String>>();
		boolean isOK = true;
		List<NegotiatedOffer> allTgtOffers = new ArrayList<NegotiatedOffer>();
		allTgtOffers.addAll(targetNewOffers.values());
		allTgtOffers.addAll(targetExistingOffers.values());
		for (NegotiatedOffer negOffer : allTgtOffers) {

			Map<String, Integer> quantityByRelationID = new HashMap<String, Integer>();
			for (NegotiatedProduct negProd : negOffer.getProducts()) {
				String rel2OfferID = negProd.getProductRoot()
						.getRelationToFather().getRelationIdVal();
				ApItem mainItem = negProd.getProductRoot().getItemVal();
				// A negotiated product whose item already sits in this ApOffer is counted only by
				// the ApOffer loop below, not here, so it is not counted twice. New products
				// without an item, and OR items of realOAs, are counted here.
				if (mainItem != null) {
					if (mainItem.getVersionStateVal() != APStateTP.OR
							|| !realOAs.contains(mainItem.getOrderActionVal())) {
						if (mainItem.getOffer() != negOffer.getApOffer()) {
							incrementQuantity(quantityByRelationID,
									rel2OfferID);
						}
					} else {
						incrementQuantity(quantityByRelationID, rel2OfferID);
					}
				} else {
					incrementQuantity(quantityByRelationID, rel2OfferID);
				}

			}

			Map<String, Integer> existingQuantityByRelationID = new HashMap<String, Integer>();
			// New target offers have no ApOffer, so their existing counts stay empty and the
			// allowed transfer equals the maximum.
			if (negOffer.getApOffer() != null) {
				for (Iterator it = negOffer.getApOffer().getProducts()
						.iterator(); it.hasNext();) {
					ApItem product = (ApItem) it.next();
					if (product.getVersionStateVal() != APStateTP.OR
							|| !realOAs.contains(product.getOrderActionVal())) {
						String rel2OfferID = product.getRootRelationVal()
								.getRelationIdVal();
						incrementQuantity(quantityByRelationID, rel2OfferID);
						incrementQuantity(existingQuantityByRelationID,
								rel2OfferID);
					}
				}
			}

			for (Iterator it = negOffer.getPcOffer().getSubRelations()
					.iterator(); it.hasNext();) {
				Relation rel = (Relation) it.next();
				// Only product (PR) child relations are checked.
				if (rel.getCHILDVal().getitemType() == CatalogItemTypeTP.PR) {
					Integer quantity = quantityByRelationID.get(rel
							.getRelationIdVal());
					if (quantity == null) {
						quantity = 0;
					}
					if ((quantity) > rel.getMaximumQuantityVal()) {
						Set<String> aboveQuantitySet = aboveQuantityRelationsByTargetOffer
								.get(negOffer);
						if (aboveQuantitySet == null) {
							aboveQuantitySet = new HashSet<String>();
							aboveQuantityRelationsByTargetOffer.put(negOffer,
									aboveQuantitySet);
						}
						aboveQuantitySet.add(rel.getRelationIdVal());
						List<String> params = new ArrayList<String>();
						String prodName = rel.getCHILDVal()
								.getNameForGUIVal();
						Integer existingQuantity = existingQuantityByRelationID
								.get(rel.getRelationIdVal());
						if (existingQuantity == null) {
							existingQuantity = 0;
						}
						// Example: max 3, existing 2, two moved in gives quantity 4. The message
						// params are "4", name, name, "1".
						int maxQuantityAllowedToTrans = rel
								.getMaximumQuantityVal() - existingQuantity;
						params.add(String.valueOf(quantity));
						params.add(prodName);
						params.add(prodName);
						params.add(String.valueOf(maxQuantityAllowedToTrans));
						IlMessage msg = new IlMessage(
								1000398,
								params);
						IlSession.getSession()
								.getMessageStack()
								.push(msg);
						isOK = false;
					}
				}
			}// rel

		}

		return isOK;
	}
	
	/**
	 * Counts source products that stay behind: not moved to a target, not ceased and not under a
	 * cease action. If none stay, the offer is not checked against minimums.
	 */
	private boolean isKeptSourceIntegrity() {
		boolean isOK = true;
		for (NegotiatedOffer negOffer : sourceOffers.values()) {
			Map<String, Integer> quantityByRelationID = new HashMap<String, Integer>();
			for (NegotiatedProduct negProd : negOffer.getProducts()) {

				String apID = negProd.getProductRoot().getAPId();
				if (targetOfferOfProduct.get(apID) != null
						|| products2Cease.containsKey(apID)
						|| OaNameGroup.getInstance().isCeaseOA(
								negProd.getActionType())) {
					// nothing to do
				} else {
					String rel2OfferID = negProd.getProductRoot()
							.getRelationToFather().getRelationIdVal();

					incrementQuantity(quantityByRelationID, rel2OfferID);
				}
			}
			if (!quantityByRelationID.isEmpty()) {
				for (Iterator it = negOffer.getPcOffer().getSubRelations()
						.iterator(); it.hasNext();) {
					Relation rel = (Relation) it.next();
					if (rel.getCHILDVal().getitemType() == CatalogItemTypeTP.PR) {
						Integer quantity = quantityByRelationID
								.get(rel.getRelationIdVal());
						if (quantity == null) {
							quantity = 0;
						}
						// One message is pushed per PR relation below its minimum, so a single
						// offer can push several.
						if ((quantity) < rel.getMinimumQuantityVal()) {
							IlMessage msg = new IlMessage(
									1000399,
									negOffer.getPcOffer().getNameForGUIVal());
							IlSession.getSession()
									.getMessageStack()
									.push(msg);
							isOK = false;
						}
					}
				}// rel

			}
		}

		return isOK;
	}

	/**
	 * An absent key starts at 0, so the first call stores 1.
	 */
	private void incrementQuantity(
			Map<String, Integer> quantityByRelationID, String rel2OfferID) {
		Integer quantity = quantityByRelationID
				.get(rel2OfferID);
		if (quantity == null) {
			quantity = 0;
		}
		quantity++;
		quantityByRelationID.put(rel2OfferID, quantity);
	}

	/**
	 * Drops all selections made in the activity and restores deleted children of source products,
	 * so the choice can start over.
	 */
	public void restart() {
		products2Cease.clear();
		migratedSourceItems.clear();
		ActionTypeTP.ActionType actionType = getorderActionRef().getOrderTypeNameVal();
		OaNameGroup nameGroup = OaNameGroup.getInstance();
		boolean isMoveOrReestablish = nameGroup.isMoveOA(actionType) || nameGroup.isReestablishOA(actionType);
		boolean isChangeSubscriptionGroup = nameGroup.isChangeSubscriptionGroupOA(actionType);
		
		if (Initializer.isOldNPCFoundation()) {
 			targetExistingOffers.clear();
			targetNewOffers.clear();
			targetOfferOfProduct.clear();
			srcProductsUnselectedAction.clear();
			transferredItems.clear();
			migratedSubscriberPairs.clear();
			for (NegotiatedProduct srcProd : allSourceProducts.values()) {
				// Move and reestablish orders keep the target order action on source products.
				if (!isMoveOrReestablish) {
					srcProd.setTargetOrderAction(null);
				}
				undeleteAll(srcProd.getProductRoot());
			}
		} else {
			targetExistingOfferNodes.clear();
			targetNewOfferNodes.clear();
			targetOfferNodeOfProduct.clear();
			srcMainNodesUnselectedAction.clear();
			transferredItemNodes.clear();
			migratedSubscriberNodePairs.clear();
			transferredNodesMapROOnlyMode.clear();
 			// On the node model, source nodes are restored only when migration is supported. Only
 			// fictitious items lose their order action, and never on move, reestablish or
 			// change-subscription-group orders.
 			if (isMigrateSupported()) {
	 			for (NPCMainNode mainNode : allSourceMainNodes.values()) {
					if (!isMoveOrReestablish && !isChangeSubscriptionGroup) {
						ApItem item = mainNode.getItem();
						if (item.isFictitious()){ 
							mainNode.setOrderAction(null);
						}
					}
					undeleteAll(mainNode);
				}
			}
 		}

		
	}

	/**
	 * Restores the whole subtree bottom-up: descendants are undeleted before their own link is
	 * restored.
	 */
	private void undeleteAll(RuleTreeNode node) {

		if (node.getChildrenLinks() != null) {
			List<RuleTreeNode> activeChildren = node.getChildrenLinks();
			for (RuleTreeNode activeChild : activeChildren) {
				undeleteAll(activeChild);
			}
		}

		if (node.getDeletedChildrenLinks() != null) {
			// The loop runs over a copy so that undoMarkChildAsDeleted, which changes the node's
			// deleted links, does not disturb the iteration.
			List<RuleTreeNode> deletedChildren = new ArrayList<RuleTreeNode>(node.getDeletedChildrenLinks());
			for (RuleTreeNode delChild : deletedChildren) {
				undeleteAll(delChild);
				node.undoMarkChildAsDeleted(delChild);
			}
		}

	}

	@Override
	public NegotiatedProduct getNegotiatedProductByKey(NegotiatedOfferProductKey key) {
		// On the first entry the targets chosen in this activity are searched. Later the saved
		// negotiated offers are searched. Returns the first match, or null.
		List<NegotiatedOffer> negOffersList = null;
		if (isFirstTimeInActivity()) {
			negOffersList = new ArrayList<NegotiatedOffer>();
			negOffersList.addAll(targetExistingOffers.values());
			negOffersList.addAll(targetNewOffers.values());
		} else {
			negOffersList = negotiatedOffers;
		}
		for (NegotiatedOffer negOffer : negOffersList) {
			if (negOffer.getTemporaryID().equals(key.getOfferTemporaryID())) {
				for (NegotiatedProduct negProd : negOffer.getProducts()) {
					if (negProd.getProductRoot().getTemporaryID().equals(key.getProductTemporaryID())) {
						return negProd;
					}
				}
			}
		}
		return null;
	}


	@Override
	public NPCMainNode getMainNodeByKey(NegotiatedOfferProductKey key) {
		// A set is used so that an offer present in more than one map is searched once. Source
		// offers are searched only when migration is not supported.
		Set<OfferNode> negOffersSet = null;
		if (isFirstTimeInActivity()) {
			negOffersSet = new HashSet<OfferNode>();
			negOffersSet.addAll(targetExistingOfferNodes.values());
			negOffersSet.addAll(targetNewOfferNodes.values());
			if (!getisMigrateSupported()) {
				negOffersSet.addAll(sourceOfferNodes.values());
			}
		} else {
			if (getisMigrateSupported()) {
				negOffersSet = new HashSet<OfferNode>(offerNodes);
			} else {
				negOffersSet = new HashSet<OfferNode>();
				negOffersSet.addAll(targetExistingOfferNodes.values());
				negOffersSet.addAll(targetNewOfferNodes.values());
				negOffersSet.addAll(sourceOfferNodes.values());
			}
		}
		for (OfferNode negOffer : negOffersSet) {
			if (key.getOfferTemporaryID() != null && negOffer.getTemporaryID() != null && negOffer.getTemporaryID().equals(key.getOfferTemporaryID())) {
				for (NPCMainNode negProd : negOffer.getProducts()) {
					if (negProd.getTemporaryID().equals(key.getProductTemporaryID())) {
						return negProd;
					}
				}
			} else {
				// With no offer ID in the key, the product ID is matched across all offers. The
				// set order is undefined, so if the ID repeats, the returned node is arbitrary.
				if (key.getOfferTemporaryID() == null) {
					for (NPCMainNode negProd : negOffer.getProducts()) {
						if (negProd.getTemporaryID().equals(key.getProductTemporaryID())) {
							return negProd;
						}
					}
				}
			}
		}
		return null;
	}

	public static void run(StepInst step) {
		ActivityManager.getInstance().runActivity(step);
	}

	@Override
	public Class getSharedSdoClass() {
		return ReplaceOffersSDO.class;
	}
		
	/**
	 * Gathers products of the target ApOffer that the negotiated offer does not already hold. Each
	 * uses its next version when there is one, and is skipped when that version is in state AS.
	 * Any earlier list for the same offer AP ID is replaced.
	 */
	private void putOtherProductsOfTargetOffer(
			NegotiatedOffer tgtNegOffer) throws DynamicProductCreationException {
		List<NegotiatedProduct> otherProdsList = new ArrayList<NegotiatedProduct>();
		
		Set<String> productApIDs = new HashSet<String>();
		for (NegotiatedProduct negProd : tgtNegOffer.getProducts()) {
			String apID = negProd.getProductRoot().getAPId();
			// Null or empty AP IDs are not recorded, so products carrying them never block an
			// ApOffer product.
			if (apID != null && apID.length() > 0) {
				productApIDs.add(apID);
			}
		}
		List<ApItem> products = tgtNegOffer.getApOffer()
				.getLastVersionOfProductsBeforeOfferReplaced();
		for (ApItem apItem : products) {
			String apID = apItem.getAPId();
			if (!productApIDs.contains(apID)) {
				ApItem nextVer = (ApItem) apItem.getNextVersion();
				if (nextVer != null) {
					if (nextVer.getVersionStateVal() == APStateTP.AS) {
						continue;
					}
					apItem = nextVer;
				}
				NegotiatedProduct negProd = loader.createNegotiatedProduct(apItem, true);
				otherProdsList.add(negProd);
			}

		}
		otherProductsOfTargetOfferByOfferApID.put(tgtNegOffer.getOfferApID(), otherProdsList);
	}
	
	private Map<String, List<NegotiatedProduct>> otherProductsOfTargetOfferByOfferApID = new HashMap<String, List<NegotiatedProduct>>();

	private List<NegotiatedOffer> negotiatedOffers = null;
	
	private Map<String, MigrateInfo> migratedSourceItems =  new HashMap<String, MigrateInfo>();
	private Map<String, RuleTreeNode> transferredItems = new HashMap<String, RuleTreeNode>();
	private Map<RuleTreeNode, String> migratedSubscriberPairs = new HashMap<RuleTreeNode, String>();
	

    private Map<String, OfferNode> sourceOfferNodes = new HashMap<String, OfferNode>();
	private Map<String, OfferNode> targetExistingOfferNodes = new HashMap<String, OfferNode>();
	private Map<String, OfferNode> targetNewOfferNodes = new HashMap<String, OfferNode>();
	private Map<String, OfferNode> targetOfferNodeOfProduct = new HashMap<String, OfferNode>();
	private Map<String, NPCMainNode> allSourceMainNodes = new HashMap<String, NPCMainNode>();
	private List<NPCMainNode> srcMainNodesUnselectedAction = new ArrayList<NPCMainNode>();
	private Map<NPCNode, String> migratedSubscriberNodePairs = new HashMap<NPCNode, String>();
	private Map<String, NPCNode> transferredItemNodes = new HashMap<String, NPCNode>();
	private Map<String, NPCNode> transferredNodesMapROOnlyMode = new HashMap<String, NPCNode>();
		
	private List<OfferNode> offerNodes = null;
	
}
