package mellano.oms.osact.services;

import mellano.core.CoreRuntimeException;
import mellano.epi.mapping.DataMapper;
import mellano.oms.apbiz.ApPricePlan;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.apcore.rule_services.builders.RuleTreeNodeBuilder;
import mellano.oms.apcore.rule_services.om.ActionGroups;
import mellano.oms.apcore.rule_services.om.CloneConfiguration;
import mellano.oms.apcore.rule_services.om.NegotiatedOffer;
import mellano.oms.apcore.rule_services.om.NegotiatedProduct;
import mellano.oms.apcore.rule_services.om.ProductConfigurationServices;
import mellano.oms.apcore.rule_services.rules.RuleTreeNode;
import mellano.oms.api.services.ExternalQuotationServices;
import mellano.oms.epiholders.ObjectHolder;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.ChargeCodeTypeTP;
import mellano.oms.infra.domains.ItemActionTP;
import mellano.oms.infra.domains.ReplaceOfferOperTP;
import mellano.oms.infra.domains.ValidationStageTP;
import mellano.oms.npc.CheckRules;
import mellano.oms.npc.NPCAttribute;
import mellano.oms.npc.NPCComponentNode;
import mellano.oms.npc.NPCMainNode;
import mellano.oms.npc.NPCManager;
import mellano.oms.npc.NPCNode;
import mellano.oms.npc.NPCPricePlanNode;
import mellano.oms.npc.OfferNode;
import mellano.oms.npc.QuoteProductForAllModes;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.omsinterface.ChargeInfo;
import mellano.oms.omsinterface.Component;
import mellano.oms.omsinterface.ItemProperty;
import mellano.oms.omsinterface.OrderAction;
import mellano.oms.osact.Initializer;
import mellano.oms.osact.foundation.MultiReplaceOffer;
import mellano.oms.osact.general.ActivityServices;
import mellano.oms.oshooks.BillingHooks;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.Relation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.Stack;

/**
 * Handles the migration pairs and migration activities
 * in the multi replace offer activity (root and planning activity).
 */
public class MigrateDataHandler extends ProductDataHandler {
	/** the migration pairs */
	private Map<MigrateTarget, List<ApItem>> migratePairs = null;
	/** indicates if its either move or reestablish process */
	private boolean isMigrateAndMove = false;
	/** indicates if business items should be migrated */
	private boolean migrateBusinessItems = ActivityServices.getm_supportBilling();
	/** holds all impacted product nodes */
	private Set<NegotiatedProduct> impactedProducts = new HashSet<NegotiatedProduct>();
	/**
	 * Access to impacted products
	 * @return the set of impacted NegotiatedProduct RTNs
	 */
	public Set<NegotiatedProduct> getImpactedProducts() {
		return impactedProducts;
	}
	/** the activity that created the handler */
	private MultiReplaceOffer activity; // used as context
	private NegotiatedProduct targetProduct; // only relevant to regular cases (not based MI)

	public Map<MigrateTarget, List<ApItem>> getMigratePairs() {
		return migratePairs;
	}

	public NegotiatedProduct getTargetProduct() {
		return targetProduct;
	}
    /**
     * Executes the planning phase for the activity.
     */
    @Override
    public ErrorCode execute(List<ObjectHolder> oBillingExceptionHList){
    	
    	
    	// based on the npc phase implement the respective execute 
    	if (Initializer.isOldNPCFoundation()){
    		return executeOld(oBillingExceptionHList);
    	}
    	else {// new npc
    		return executeNew(oBillingExceptionHList);
    	}
    	
    }
    
    private ErrorCode executeOld(List<ObjectHolder> oBillingExceptionHList){
    	ErrorCode status = ErrorCode.successCN;
		Map<String, OmOrderAction> oaByApID = ReplaceOfferUtils.getOrderActionsByApIDMap(activity);
		for (Map.Entry<MigrateTarget, List<ApItem>> migratePair : migratePairs.entrySet()) {
			MigrateTarget target = migratePair.getKey();
			List<ApItem> sourceItems = migratePair.getValue();
			RuleTreeNode fatherRTN = target.getFatherNode();
			for (ApItem sourceItem : sourceItems) { // for each source item in the group
				String apID = sourceItem.getAPIdVal();
				String sourceProductApID = sourceItem.getMainItem().getAPId();
				
				// The flag is a field, so it carries over to later source items whose product has
				// no order action in the map. It also steers performActionOnComponent,
				// performActionOnPricePlan and calculateCopyBillingRefs during the recursion
				// below.
				if (oaByApID.containsKey(sourceProductApID)) {
					OmOrderAction oa = oaByApID.get(sourceProductApID);
					isMigrateAndMove = OaNameGroup.getInstance().isMoveOA(oa.getOrderTypeNameVal());
				}
				RuleTreeNode transferredProductRTN = activity.getTransferredItems().get(sourceProductApID);
				RuleTreeNode transferredCompRTN = activity.getTransferredItems().get(apID);
				boolean isMigrateAndTransfer = false;
				if (transferredProductRTN != null) {
					if (transferredCompRTN != null) {
						// This dry run (no tree update) asks whether migrating the component would
						// remove the product it was also transferred with. Migrate and transfer
						// cannot both apply, so the item gets message 1000433, the status becomes
						// error and the item is skipped.
						if (ActionGroups.isActionMatch(determineActionOnSourceProduct(
								transferredCompRTN, ItemActionTP.RMR, false), ItemActionTP.RM)) {
							
							Locale locale = IlSession.getSession().getLocale();
							IlSession.getSession().getMESSAGE_STACKVal().push(
									new IlMessage(1000433, // migrate would remove from source, but it was also transferred
											ReplaceOfferOperTP.MI.getDecode(locale),
											sourceItem.isMain() ? sourceItem.getProductName() : sourceItem.getCatalogItem().getNameForGUIVal(),
											ReplaceOfferOperTP.TR.getDecode(locale)));
							status = ErrorCode.errorCN;
							continue;
						}
						// translated product or component
						transferredCompRTN.getFatherLink().removeChild(transferredCompRTN);
						isMigrateAndTransfer = true;
					} else {
						isMigrateAndTransfer = false;
					}
				}
				NegotiatedProduct sourceProduct = activity.getOrCreateSourceProduct(sourceProductApID);
				RuleTreeNode sourceProdRTN = sourceProduct.getProductRoot();
				RuleTreeNode sourceItemRTN = locateSource(sourceItem, sourceProdRTN);
				
				RuleTreeNode targetCompRTN = getOrCreateMatchingRTN(fatherRTN, target.getTargetRelationID());
				// create MigrateInfo and add to pairs map
				String sourceOfferName = sourceProduct.getNegotiatedOffer().getPcOffer().getNameForGUIVal();
				String sourceProductName = sourceProduct.getProductRoot().getItemVal().getProductName();
				String sourceItemName = sourceItem.isMain() ? null : sourceItem.getCATALOG_ITEM().getNameForGUIVal();
				// The MigrateInfo must be registered under the source AP ID before
				// handleComponentRec. performActionOnChildComponents reads it back as the parent
				// info to name the offer and product of every child it migrates.
				MigrateInfo migrateInfo = MigrateInfo.createInstance(this.targetProduct, targetCompRTN, sourceOfferName, sourceProductName, sourceItemName);
				activity.getMigratedSourceItems().put(apID, migrateInfo);
				
				NegotiatedProduct transferredProduct = null;
				if (transferredProductRTN != null && isMigrateAndTransfer) { // regular migrate transfer
					NegotiatedOffer targetOffer = activity.getTargetOfferOfProduct().get(sourceProductApID);
					for (NegotiatedProduct negProd: targetOffer.getProducts()) {
						if (negProd.getProductRoot().getAPId() != null && negProd.getProductRoot().getAPId().equals(sourceProductApID)) {
							transferredProduct = negProd;
							break;
						}
					}
					determineActionOnSourceProduct(transferredCompRTN, ItemActionTP.RMR, true);
					ObjectHolder billingExceptionHolder = new ObjectHolder(null);
					ProductConfigurationActivityServices.getInstance().doQuote(activity, transferredProduct, billingExceptionHolder);
					if (billingExceptionHolder.value != null) {
						oBillingExceptionHList.add(billingExceptionHolder);
					}
				}
				// clean the source tree
				if (sourceItemRTN.getFatherLink() != null) {
					if (!ActionGroups.isActionMatch(sourceItemRTN.getProductNode().getaction(), ItemActionTP.RM)) {
						sourceItemRTN.getFatherLink().markChildAsDeleted(sourceItemRTN);
					}
				} else {
					sourceItemRTN.getProductNode().setaction(ItemActionTP.RMR.getCode());
				}
				// Once migrated, the item is dropped from the transferred items so a later
				// transfer step does not also move it.
				activity.getTransferredItems().remove(apID);
				// calculate the resulting action on the source product
				String calculatedAction = determineActionOnSourceProduct(sourceItemRTN, ItemActionTP.RMR, true);
				// Removal of a main item is expected. A component whose migration drags its
				// product into removal is only reported as informational, and an error status
				// already set is kept.
				if (!sourceItem.isMain() && ActionGroups.isActionMatch(calculatedAction, ItemActionTP.RM)) {
					IlSession.getSession().getMESSAGE_STACKVal().push(
							new IlMessage(1000434, 	// operation type not supported informational
									ReplaceOfferOperTP.MI.getDecode(IlSession.getSession().getLocale()), 
									sourceItemName,
									sourceProductName));
					if (status != ErrorCode.errorCN) {
						status = ErrorCode.informationalCN;
					}
				}
				setMostSevereAction(calculatedAction, sourceProduct, transferredProduct, isMigrateAndMove);
				// make the migration
				handleComponentRec(sourceItemRTN, targetCompRTN);
			}
		}
		// Once every pair is handled, the target gets a migrate change when it is an existing AP
		// item that is not itself being ordered in a real order action of this activity. Otherwise
		// it gets a migrate provide.
		ApItem targetProdItem = targetProduct.getProductRoot().getItemVal();
		if (targetProduct.getProductRoot().getAPId() != null
				&& (targetProdItem.getVersionStateVal() != APStateTP.OR || !activity.getRealOAs().contains(
						targetProdItem.getOrderActionVal()))) {
			targetProduct.setActionType(OmHooks.getMigrateChangeOA(false));
		} else { // order components only, change to provide
			targetProduct.setActionType(OmHooks.getMigrateProvideOA(isMigrateAndMove, false));
		}
		// prepare the target product with a copy of the first order action
		List oas = activity.getSynchronizedProcessObjects();
		// The target product is prepared with a copy of the first synchronized order action, so
		// the list must not be empty.
		OrderAction delegateOA = new OrderAction();
        DataMapper.map(IlSession.getSession(), oas.get(0), delegateOA);
        // Clearing the ID keeps the copy from carrying the identity of the order action it was
        // mapped from.
        delegateOA.setID(null);
		ReplaceOfferUtils.prepareNewNegProduct(targetProduct, delegateOA, oBillingExceptionHList, activity);
		return status;
    }

	/**
	 * Determines the right action to put on a source item after it is migrated
	 * 
	 * @param transferredCompRTN
	 *            The source item RTN that is migrated
	 * @param action
	 *            The action
	 * @param shouldUpdateTree
	 *            indicates whether the tree should also be updated
	 */
	protected String determineActionOnSourceProduct(RuleTreeNode transferredCompRTN, 
			ItemActionTP.ItemAction action, boolean shouldUpdateTree) {
		// Returns the action the migrated item leaves on its source product. A requested UP passes
		// straight through. Otherwise the walk climbs while a level would fall below the minimum
		// quantity of its relation to its father. It returns the requested action once it reaches
		// the root, or UP at the first level that keeps its minimum.
		if (ActionGroups.isActionMatch(action.getCode(), ItemActionTP.UP)) {
			return ItemActionTP.UP.getCode();
		}
		if (transferredCompRTN.getFatherLink() == null) {
			return action.getCode();
		}
		RuleTreeNode parentRTN = transferredCompRTN.getFatherLink();
		int minQty = transferredCompRTN.getRelationToFather().getMinimumQuantityVal();
		String childCid = transferredCompRTN.getCatalogItem().getCIdVal();
		int existingQty = 0;
		for (Iterator iter = parentRTN.getChildrenLinks().iterator(); iter.hasNext();) {
			RuleTreeNode childRTN = (RuleTreeNode) iter.next();
			if (childRTN.isComponent()) {
				if (childRTN.getCatalogItem().getCIdVal().equals(childCid)) {
					existingQty++;
				}
			}
		}
		// In update mode the caller has already marked the item deleted, so the count excludes it.
		// When the parent falls below the minimum it is marked deleted, or given RMR when it is
		// the root. It is also dropped from the transferred items so it is not transferred as
		// well. The check then repeats one level up.
		if (shouldUpdateTree && existingQty < minQty) {
			if (parentRTN.getFatherLink() != null) {
				if(!ActionGroups.isActionMatch(parentRTN.getProductNode().getaction(), ItemActionTP.RM)) {
					parentRTN.getFatherLink().markChildAsDeleted(parentRTN);
				}				
				activity.getTransferredItems().remove(parentRTN.getAPId());
			} else {
				parentRTN.getProductNode().setaction(ItemActionTP.RMR.getCode());
			}		
			return determineActionOnSourceProduct(parentRTN, ItemActionTP.RM, shouldUpdateTree);
		}
		// In a dry run the item is still among its siblings, so one is taken off the count.
		// Example: minimum 1 and two siblings with this catalog id give 2 - 1 = 1, which is not
		// below 1, so the result is UP. A single sibling gives 0 < 1, so the parent is assessed
		// for removal as well.
		if (!shouldUpdateTree && existingQty - 1 < minQty) {
			return determineActionOnSourceProduct(parentRTN, ItemActionTP.RM, shouldUpdateTree);
		} else {
			return ItemActionTP.UP.getCode();
		}
	}
	/**
	 * Sets the most severe order action type on the source (and transferred) product.
	 * 
	 * @param calculatedAction
	 * @param sourceProduct
	 * @param transferredProduct
	 * @param isMigrateAndMove
	 */
	private void setMostSevereAction(String calculatedAction, NegotiatedProduct sourceProduct, NegotiatedProduct transferredProduct, boolean isMigrateAndMove) {
    	// Order of severity: an RM result ceases the source product, as a move cease in move and
    	// reestablish or a migrate cease otherwise. A cease from replace offer is turned into a
    	// migrate cease. A migrate cease already set is kept. Anything else becomes a migrate
    	// change.
    	if (ActionGroups.isActionMatch(calculatedAction, ItemActionTP.RM)) {
    		if (isMigrateAndMove) {
    			sourceProduct.setActionType(OmHooks.getMoveCeaseOA(true));
    		} else {
    			sourceProduct.setActionType(OmHooks.getMigrateCeaseOA(false));
    		}
			
		} else {
			if (OaNameGroup.getInstance().isCeasePartOfReplaceOfferOA(sourceProduct.getActionType())) {
				sourceProduct.setActionType(OmHooks.getMigrateCeaseOA(false)); // override to a migrate action
			} else if (!OaNameGroup.getInstance().isCeasePartOfMigrateOA(
					sourceProduct.getActionType())) {
				sourceProduct.setActionType(OmHooks.getMigrateChangeOA(false));
			}
			// The transferred product always ends as a migrate change, whatever the source product
			// got.
			if (transferredProduct != null) {// regular case of translation (no move/reestablish)
				transferredProduct.setActionType(OmHooks.getMigrateChangeOA(false));
			}
				
		}
		// If the source offer no longer meets its product minimums, every product in it that is
		// still a migrate change becomes a migrate cease. These products are recorded as impacted
		// for the caller.
		if (!ifOfferConfigValid(sourceProduct.getNegotiatedOffer())) {
		 	for (NegotiatedProduct negProd: sourceProduct.getNegotiatedOffer().getProducts()) {
		 		if (OaNameGroup.getInstance().isMigrateChangeOA(negProd.getActionType())) {
		 			negProd.setActionType(OmHooks.getMigrateCeaseOA(false));
					this.impactedProducts.add(negProd);
				}
		 	}
		}
	}
	/**
	 * Counts, per relation to the offer, the products that stay in this offer: those neither moved
	 * to a target offer nor ceased. Every product relation of the catalog offer must reach its
	 * minimum. Example: a relation with minimum 2 and one remaining product gives false. An offer
	 * with no remaining products is always invalid.
	 */
	private boolean ifOfferConfigValid(NegotiatedOffer negotiatedOffer){
		Map<String, Integer> quantityByRelationID= new HashMap<String, Integer>();
		for (NegotiatedProduct negProd: negotiatedOffer.getProducts()) {
			if (!activity.getTargetOfferOfProduct().containsKey(negProd.getProductRoot().getAPId()) && !(OaNameGroup.getInstance().isCeaseOA(negProd.getActionType()))){
				String rel2OfferID = negProd.getProductRoot().getRelationToFather().getRelationIdVal();
				if (!quantityByRelationID.containsKey(rel2OfferID)){
					quantityByRelationID.put(rel2OfferID, 1);
				} else {
					quantityByRelationID.put(rel2OfferID, quantityByRelationID.get(rel2OfferID)+1);
				}
			}
		}
		// Nothing left in the offer counts as invalid, so a fully emptied source offer gets its
		// migrate-change products ceased.
		if (!quantityByRelationID.isEmpty()){
			for (Iterator it = negotiatedOffer.getPcOffer().getSubRelations().iterator(); it.hasNext();){
				Relation rel = (Relation)it.next();
				if (rel.getCHILDVal().getitemType() == CatalogItemTypeTP.PR){
					Integer quantity = quantityByRelationID.get(rel.getRelationIdVal());
					if (quantity == null){
						quantity = 0;
					}
					if (quantity < rel.getMinimumQuantityVal()){
						return false;
					}
				}
			}
			return true;
		} else {
			return false;
		}
	}
	/**
	 * A null relation ID means the target is the father node itself. Otherwise a child on that
	 * relation is reused if it is new (no AP ID) or being ordered in a real order action, and is
	 * not already a migration target.
	 */
	private RuleTreeNode getOrCreateMatchingRTN(RuleTreeNode parentRTN, String targetRelationID) {
		if (targetRelationID == null)
			return parentRTN;
		for (Iterator iter = parentRTN.getChildrenLinks().iterator(); iter.hasNext();) {
			RuleTreeNode childNodeRTN = (RuleTreeNode) iter.next();
			if (childNodeRTN.isComponent()) {				
				Component productNode = childNodeRTN.getProductNode();
				if (childNodeRTN.getRelationToFather().getRelationIdVal().equals(targetRelationID)
						&& (productNode.getAPID() == null
								|| productNode.getAPID().length() == 0 || (childNodeRTN.getItemVal()
								.getVersionStateVal() == APStateTP.OR && activity.getRealOAs().contains(childNodeRTN.getItemVal().getOrderActionVal())))
						&& (productNode.getmigratedFrom() == null || productNode.getmigratedFrom().length() == 0)) {
					return childNodeRTN;
				}
			}
		}
		// need to check with instances and not relevant Relations, otherwise will fail for scenario where configured to the max and try to add a component with a higher maximum quantity 
		List<RuleTreeNode> children = parentRTN.getChildrenLinks();
		// Context charge infos are not counted as instances of the relation.
		int instanceCount = 0;
		for (RuleTreeNode child: children){
			if (!ExternalQuotationServices.isContextChargeInfo(child.getChargeInfoNode()) && child.getRelationToFather().getRelationIdVal().equals(targetRelationID)){
				instanceCount++;
			}			
		}
		// create a new instance from the repository
		ProductConfigurationServices pcs = ProductConfigurationServices.getInstance();
		Component repComp = pcs._findRepositoryNode(parentRTN.getProductNode(), targetRelationID);
		// Available quantity is the relation maximum minus current instances, and one unit is
		// taken for the new child. Example: maximum 3 and two instances give 1 available, which is
		// set to 0 before the child is created. With no room left the result is null.
		repComp.setavailableQuantityAsInt(repComp.getRelationDefinition().getmaximumQuantityAsInt() - instanceCount);
		if (repComp.getavailableQuantityAsInt() > 0) {
			repComp.setavailableQuantityAsInt(repComp.getavailableQuantityAsInt() - 1);
			return createChildRuleTreeNode(parentRTN, targetRelationID);
		}
		return null;
	}

	/**
	 * Locates the source item RTN by following its path from the product RTN.
	 * @param sourceItem
	 * @param sourceProdRTN
	 * @return the RTN of the source item
	 */
	private static RuleTreeNode locateSource(ApItem sourceItem, RuleTreeNode sourceProdRTN) {
		// The dominant-item chain is climbed up to the main item, pushing each step. Popping then
		// walks from the product root down along the same path.
		ApItem currentItem = sourceItem;
		Stack<ApItem> invertedPath = new Stack<ApItem>();
		
		while (!currentItem.isMain()) {
			invertedPath.push(currentItem);
			currentItem = currentItem.getDominantItem();
		}
				
		RuleTreeNode sourceItemRTN = sourceProdRTN;
		while (!invertedPath.isEmpty()) {
			currentItem = invertedPath.pop();			
			for (Iterator iter = sourceItemRTN.getChildrenLinks().iterator(); iter.hasNext();) {
				RuleTreeNode childRTN = (RuleTreeNode) iter.next();
				if (childRTN.isComponent()) { 
					if (childRTN.getAPId().equals(currentItem.getAPIdVal())) {
						sourceItemRTN = childRTN;
						break;
					}
				}
			}
			// If no active child matched, the node is still the parent and its deleted children
			// are searched. Items already marked deleted by an earlier migration are therefore
			// still found.
			if (sourceItemRTN.getDeletedChildrenLinks() != null) {
				for (RuleTreeNode deletedChild : sourceItemRTN.getDeletedChildrenLinks()) {
					if (deletedChild.isComponent()) {
						if (deletedChild.getAPId().equals(currentItem.getAPIdVal())) {
							sourceItemRTN = deletedChild;
							break;
						}
					}
				}
			}
		}
		return sourceItemRTN;
	}

	/**
	 * Undo Migrate a SINGLE source item and not all items migrated to the corresponding target
	 * (works for move and reestablish)
	 * @param sourceItemApId	the apId of the source service item to undo
	 * @param activity 			the activity that is being performed
	 * @param onlyMigrateTargetOffers 
	 * @param targetProdList 
	 */
	public static void undoMigrate(String sourceItemApId, MultiReplaceOffer activity, Set<NegotiatedOffer> onlyMigrateTargetOffers, List<NegotiatedProduct> targetProdList) {
		// The latest version of the item is fetched (maximum time) to find its product and path.
		ApItem sourceItemToUndo = ApController.getItemByDate(sourceItemApId, DateTime
				.getMaxTime(), new ErrorCodeHolder());
		String sourceProductApID = sourceItemToUndo.getMainItem().getAPId();
		NegotiatedProduct sourceProduct = activity.getSourceProduct(sourceProductApID);
		RuleTreeNode sourceNodeToUndo = locateSource(sourceItemToUndo, sourceProduct.getProductRoot());
		// Outside move and reestablish, the source product's target order action is cleared. For
		// move and reestablish it is left in place.
		if(!OaNameGroup.getInstance().isMoveOA(activity.getorderActionRef().getOrderTypeNameVal())
				&& !OaNameGroup.getInstance().isReestablishOA(activity.getorderActionRef().getOrderTypeNameVal())){
			sourceProduct.setTargetOrderAction(null);	
		}
		if (sourceNodeToUndo != null) {
			List<String> childAPIDs = new ArrayList<String>();
			// The AP IDs of the whole subtree are collected first, so the target undo can tell
			// components migrated from inside this subtree from those fed by other sources.
			populateChildApIDsList(childAPIDs, sourceNodeToUndo, activity);
			undoMigrateSourceRecursively(childAPIDs, sourceNodeToUndo, activity, onlyMigrateTargetOffers, targetProdList);
		}
		// Undo source tree changes
		if (sourceNodeToUndo.getFatherLink() != null) {
			updateParentsAction(sourceNodeToUndo);
			if (!OaNameGroup.getInstance().isReplaceOfferChildOA(sourceProduct.getActionType())) {
				reCalculateActionOnSourceProduct(sourceProduct);
			}
		} else {
			sourceProduct.setActionType(ActionTypeTP.ReplaceOfferParent);
		}
	}
	
	/**
	 * The product becomes CI while its tree still violates a minimum quantity. Otherwise the
	 * action is cleared.
	 */
	private static void reCalculateActionOnSourceProduct(NegotiatedProduct sourceProduct) {
		RuleTreeNode productNode = sourceProduct.getProductRoot();
		if (!verifyNodeValidity(productNode)) {
			sourceProduct.setActionType(ActionTypeTP.CI);
		} else {
			sourceProduct.setActionType(null);
		}
	}

	/**
	 * Updates the parent node action of the undo node.
	 * 
	 * @param sourceNode
	 */
	private static void updateParentsAction(RuleTreeNode sourceNode) {
		// Restores the node under its parent, then climbs only while the parent is itself
		// RM-marked. A parent whose minimums hold again gets its action reset to NONE. The climb
		// stops at the first parent that is still invalid.
		RuleTreeNode parent = sourceNode.getFatherLink();
		if (parent == null) {
			return;
		}
		parent.undoMarkChildAsDeleted(sourceNode);
		if (!ActionGroups.isActionMatch(parent.getProductNode().getaction(), ItemActionTP.RM)) {
			return;
		}
		if (verifyNodeValidity(parent)) {
			parent.getProductNode().setaction(ItemActionTP.NONE.getCode());
			updateParentsAction(parent);
		}		
	}

	/**
	 * Verifies validity of the source tree, used is verifying one node at a time (bottom to top, currently)
	 * @param current
	 * @return
	 */
	private static boolean verifyNodeValidity(RuleTreeNode current) {
		// Checks only the node's own relations to its direct component children; grandchildren are
		// not examined.
		Map<Relation, Integer> relationInstanceCountMap = new HashMap<Relation, Integer>();
		
		// first, populate the relation map with instances that are currently not deleted	
		if (current.getChildrenLinks() != null) {
			for (Iterator<RuleTreeNode> childIter = current.getChildrenLinks().iterator(); childIter.hasNext();) {
				RuleTreeNode childNode = childIter.next();
				if (childNode.isComponent()) {
					Relation rel = childNode.getRelationToFather();				
					if (!relationInstanceCountMap.containsKey(rel)) {
						relationInstanceCountMap.put(rel, 1);
					} else {
						Integer instances = relationInstanceCountMap.get(rel);
						instances = instances + 1;
						relationInstanceCountMap.put(rel, instances);
					}
				}
			}
		}
		
		// now, go through deleted components and add a zero count for relations not yet counted
		if (current.getDeletedChildrenLinks() != null) {
			for (RuleTreeNode deletedChild : current.getDeletedChildrenLinks()) {
				if (deletedChild.isComponent()) {
					Relation rel = deletedChild.getRelationToFather();
					if (!relationInstanceCountMap.containsKey(rel)) {
						// compensate for the removal
						relationInstanceCountMap.put(rel, 0);
					}
				}
			}
		}
		
		// validate there are no bad instances
		for (Map.Entry<Relation, Integer>relationInstance : relationInstanceCountMap.entrySet()) {
			Relation rel = relationInstance.getKey();
			Integer count = relationInstance.getValue();
			if (count < rel.getMinimumQuantityVal()) {
				return false;
			}
		}
		return true;
	}
	/**
	 * Populates a list that contains all APIds of an entire subtree rooted with node.
	 * 
	 * @param childAPIDs	a list that will store all APID in the subtree rooted with node
	 * @param node			the current node
	 * @param activity 		 
	 */
	private static void populateChildApIDsList(List<String> childAPIDs, RuleTreeNode node, MultiReplaceOffer activity) {
		// Post-order walk over active and deleted children. The node's own AP ID is added after
		// its whole subtree.
		List<RuleTreeNode> childrenNodes = node.getChildrenLinks();
		if (childrenNodes != null) {
			for (RuleTreeNode childNode : childrenNodes) {
				populateChildApIDsList(childAPIDs, childNode, activity);
			}
		}
		
		if (node.getDeletedChildrenLinks() != null) {
			for (RuleTreeNode removedChild : node.getDeletedChildrenLinks()) {
				populateChildApIDsList(childAPIDs, removedChild, activity);
			}
		}
		childAPIDs.add(node.getAPId());
	}
	
	/**
	 * Undo Migrate all source items recursively migrated to the corresponding target
	 * (works for move and reestablish)
	 * @param childAPIDs 			a list containing all apIDs of the source item's subtree
	 * @param sourceNodeToUndo	the source service item to undo
	 * @param activity 			the activity that is being performed
	 * @param onlyMigrateTargetOffers 
	 * @param targetProdList 
	 */
	public static void undoMigrateSourceRecursively(List<String> childAPIDs, RuleTreeNode sourceNodeToUndo, MultiReplaceOffer activity, Set<NegotiatedOffer> onlyMigrateTargetOffers, List<NegotiatedProduct> targetProdList) {
		// The child lists are copied before recursing, because undoMarkChildAsDeleted moves nodes
		// between the active and deleted lists. Iterating the live lists would see them change.
		List<RuleTreeNode> initiallyActiveChildren = null;
		List<RuleTreeNode> initiallyDeletedChildren = null;
		List<RuleTreeNode> ppNodesToUndo = new ArrayList<RuleTreeNode>();
		
		if ((sourceNodeToUndo.getChildrenLinks() != null) && (!sourceNodeToUndo.getChildrenLinks().isEmpty())) {
			initiallyActiveChildren = new ArrayList<RuleTreeNode>();
			List<RuleTreeNode> childNodes = sourceNodeToUndo.getChildrenLinks();
			for (RuleTreeNode node : childNodes) {
				if (node.isComponent()) {
					initiallyActiveChildren.add(node);	
				} else if (node.isPricePlan()) {
					ppNodesToUndo.add(node);	
				}
			}
		}
		
		if (sourceNodeToUndo.getDeletedChildrenLinks() != null) {
			initiallyDeletedChildren = new ArrayList<RuleTreeNode>();
			List<RuleTreeNode> childNodes = sourceNodeToUndo.getDeletedChildrenLinks();
			for (RuleTreeNode node : childNodes) {
				if (node.isComponent()) {
					initiallyDeletedChildren.add(node);	
				} else if (node.isPricePlan()) {
					ppNodesToUndo.add(node);	
				}
			} 
		}
		
		// process children non-destructively, save price plans processing
		if (initiallyDeletedChildren != null) {
			for (RuleTreeNode childNode : initiallyDeletedChildren) {
				undoMigrateSourceRecursively(childAPIDs, childNode, activity, onlyMigrateTargetOffers, targetProdList);
			}
		}
		
		if (initiallyActiveChildren != null) {
			for (RuleTreeNode childNode : initiallyActiveChildren) {
				undoMigrateSourceRecursively(childAPIDs, childNode, activity, onlyMigrateTargetOffers, targetProdList);
			}
		}
		// Price plans are restored only after all component children, so they are not recursed
		// into as components.
		for (RuleTreeNode ppNode : ppNodesToUndo) {
			sourceNodeToUndo.undoMarkChildAsDeleted(ppNode);
		}
		

		MigrateInfo migrateInfo = activity.getMigratedSourceItems().get(sourceNodeToUndo.getAPId());
		// undo migration - remove the source MigrateInfo from the map and remove the child from the target (if required)
		if (migrateInfo != null) {
			// The target side is rolled back before the offer bookkeeping, since
			// unsetActionOnTargetProduct may take the product out of its offer.
			undoTargetMigrateRecursively(childAPIDs, migrateInfo.getTargetItemRTN(), activity);
			unsetActionOnTargetProduct(migrateInfo.getTargetProd(), activity, targetProdList);
			// A target offer left with no products is dropped from the only-migrate set and from
			// both target offer maps. An offer that still has products is kept as an only-migrate
			// target.
			if(migrateInfo.getTargetProd().getNegotiatedOffer().getProducts().size() == 0){
				onlyMigrateTargetOffers.remove(migrateInfo.getTargetProd().getNegotiatedOffer());
				if (migrateInfo.getTargetProd().getNegotiatedOffer().getApOffer() != null)
					activity.getTargetExistingOffers().remove(migrateInfo.getTargetProd().getNegotiatedOffer().getApOffer().getAPIdVal());
				activity.getTargetNewOffers().remove(migrateInfo.getTargetProd().getNegotiatedOffer().getPcOffer().getCIdVal());
			} else{
				onlyMigrateTargetOffers.add(migrateInfo.getTargetProd().getNegotiatedOffer());	
			}
		}
		// Finally the source node itself is restored under its father, or its action is reset to
		// NONE when it is the root.
		if (sourceNodeToUndo.getFatherLink() != null) {
			sourceNodeToUndo.getFatherLink().undoMarkChildAsDeleted(sourceNodeToUndo);
		} else {
			sourceNodeToUndo.getProductNode().setaction(ItemActionTP.NONE.getCode());
		}
	}
	/**
	 * Restore the action on a target product that was involved in migrate activity - to the state it held prior to migration activities.
	 * 
	 * @param targetProd		the product to update the action on
	 * @param activity			the current activity 
	 * @param targetProdList 
	 */
	private static void unsetActionOnTargetProduct(NegotiatedProduct targetProd, MultiReplaceOffer activity, List<NegotiatedProduct> targetProdList) {
		// While any remaining MigrateInfo still points at this product (by identity), its action
		// is kept.
		for (MigrateInfo info : activity.getMigratedSourceItems().values()) {
			if (info.getTargetProd() == targetProd) {
				return; // do nothing, as there are other components migrated... 
			}
		}
		// sets an action type that corresponds to how the target was treated prior to migration operations.
		targetProd.setTargetOrderAction(null);
		// A product that is also the transferred product of the source is restored to
		// ReplaceOfferChange. A product not in the caller's target list is taken out of its offer.
		if (activity.getTargetOfferOfProduct().values().contains(targetProd.getNegotiatedOffer()) && activity.getTransferredItems().values().contains(targetProd.getProductRoot())) {
			targetProd.setActionType(ActionTypeTP.ReplaceOfferChange);
		} else if (!targetProdList.contains(targetProd)){
			targetProd.getNegotiatedOffer().getProducts().remove(targetProd);
		}
	} 
	
	/**
	 * Rollback the migration of child items of node so all will be logically consistent
	 * 
	 * @param childAPIDs 		a list containing all apIDs of the source item's subtree
	 * @param current			the current node
	 * @param activity 			the activity that is being performed
	 * @return (informational) true if current is migrated from a node not in children apIDs list.
	 */
	private static boolean undoTargetMigrateRecursively(List<String> childAPIDs, RuleTreeNode current, MultiReplaceOffer activity) {
		// Post-order. A component child migrated from outside the subtree marks every ancestor as
		// foreign too. Those ancestors keep their node and only lose their migration marks.
		RuleTreeNode parent = current.getFatherLink();
		boolean hasForeignParent = false;
		
		List<RuleTreeNode> ppList = new ArrayList<RuleTreeNode>();
		if (current.getChildrenLinks() != null) {
			List<RuleTreeNode> children = current.getChildrenLinks();
			for (RuleTreeNode child : children) {
				
				if (child.isComponent()) {
					boolean foreignChild = undoTargetMigrateRecursively(childAPIDs, child, activity);
					if (foreignChild) {
						hasForeignParent = true;
					}
					
				} else if (child.isPricePlan()) {
					ppList.add(child);
				}
			}

		}
		
		// check if migrated
		Component currentComponent = current.getProductNode();
		if (currentComponent.getmigratedFrom() != null) {
			// A node fed from outside the subtree is left untouched here.
			if (!childAPIDs.contains(currentComponent.getmigratedFrom())) {
				hasForeignParent = true;
			} else {
				// also remove the migrated from for the price plans - remove also child links from the price plan 
				for (RuleTreeNode ppNode : ppList) {
					activity.getMigratedSourceItems().remove(ppNode.getPricePlanNode().getmigratedFrom());					
					ppNode.getPricePlanNode().setmigratedFrom(null);					
					// no need to go through offers etc, as we can remove currently target added items only
					if (ppNode.getChildrenLinks() != null) {
						ppNode.getChildrenLinks().clear();
					}					
				}				
				undoTargetMigrate(current, activity, hasForeignParent);
			}
		} else {
			undoTargetMigrate(current, activity, hasForeignParent);
		}
		
		return hasForeignParent;
}

	/**
	 * Undo migration of a single target component 
	 * @param current				the node to be undone
	 * @param activity				the current activity 
	 * @param hasForeignParent		denotes whether parent is migrated from a source that is not fully
	 * 								migrated to corresponding target. If its true, then node will not be removed
	 *								but changes on it such as marking it as migrated from will be rolled back.
	 */
	public static void undoTargetMigrate(RuleTreeNode current, MultiReplaceOffer activity, boolean hasForeignParent) {
		// The migration mark and its MigrateInfo entry are removed even for a node kept because of
		// a foreign child.
		activity.getMigratedSourceItems().remove(current.getProductNode().getmigratedFrom());
		current.getProductNode().setmigratedFrom(null);
		if (hasForeignParent) {
			return;
		}
		RuleTreeNode parent = current.getFatherLink();
		if (parent == null) {
			current.getProductNode().setaction(ItemActionTP.NONE.getCode());
			return;
		}
		Component correspondingRepository = null;
		int instanceCount = 0;
		// Counts non-repository siblings with the same catalog ID and finds their repository
		// component, whose default quantity decides whether the node goes.
		for (Iterator<Component> childIter = parent.getProductNode().getComponent().iterator(); childIter
				.hasNext();) {
			Component offspring = childIter.next();
			if (current.getProductNode().getCatalogItem().getcatalogID().equals(
					offspring.getCatalogItem().getcatalogID())) {
				if (ProductConfigurationServices.isRepositoryComponent(offspring)) {
					correspondingRepository = offspring;
				} else {
					instanceCount++;
				}
			}
		}
		// Example: with default quantity 1, two instances mean the migrated one is removed. A
		// single instance is kept with action NONE, as the default instance would be present
		// anyway.
		if (instanceCount > correspondingRepository.getRelationDefinition().getdefaultQuantityAsInt()) {
			parent.removeChild(current);
		} else {
			Component compToUndo = current.getProductNode();
			compToUndo.setaction(ItemActionTP.NONE.getCode());
		}		
	}
	/**
	 * Add a source related item to its migration pair.
	 * 
	 * @param sourceItem		the source related item
	 * @param migrateTarget		the migration target
	 */
	public void addSourceItem(ApItem sourceItem, MigrateTarget migrateTarget) {
		// Source items are grouped per target so the group size can be checked against the
		// target's free quantity in verifyHandlerAndRemoveAboveQty.
		List<ApItem> itemsToMigrate = migratePairs.get(migrateTarget);
		if (itemsToMigrate == null) {
			itemsToMigrate = new ArrayList<ApItem>();
			itemsToMigrate.add(sourceItem);
			migratePairs.put(migrateTarget, itemsToMigrate);
		} else {
			itemsToMigrate.add(sourceItem);
		}
		
	}
	/**
	 * Creates and initializes a MigrateDataHandler
	 * @param activity			the activity that serves the handler
	 * @param targetProduct 	the targetProduct to handle migrations for
	 * @return
	 */
	public static MigrateDataHandler createMigrateHandler(MultiReplaceOffer activity,
			NegotiatedProduct targetProduct) {
		// The pairs map is only created in initialize, so addSourceItem must not be called on an
		// instance that did not come from a createMigrateHandler method.
		MigrateDataHandler handler = (MigrateDataHandler) Factory.CreateAnon(MigrateDataHandler.class);
		handler.initialize(activity, targetProduct);
		return handler;
	}
	protected void initialize(MultiReplaceOffer activity, NegotiatedProduct targetProduct) {
		this.activity = activity;
		this.targetProduct = targetProduct;
		this.migratePairs = new HashMap<MigrateTarget, List<ApItem>>();
	}
	/**
	 * Compares target availability to source group size.
	 * @param migrateTarget
	 * @param requiredQty
	 * @return
	 */
	private boolean verifyTargetAvailableQty(MigrateTarget migrateTarget, int requiredQty) {
		// A null relation ID means the father node itself, which always has room.
		if (migrateTarget.getTargetRelationID() == null) {
			return true; // this is the father node
		}
		int existingQuantity = 0;
		int maxQuantity = Relation.getRelationByKey(migrateTarget.getTargetRelationID())
				.getMaximumQuantityVal();
		// based on the npc engine implement the respective part
		if (Initializer.isOldNPCFoundation()){
			RuleTreeNode parent = migrateTarget.getFatherNode();
			for (Iterator iter = parent.getChildrenLinks().iterator(); iter.hasNext();) {
				RuleTreeNode childNode = (RuleTreeNode) iter.next();
				if(!ExternalQuotationServices.isContextChargeInfo(childNode.getChargeInfoNode())){
					if (childNode.getRelationToFather() != null
							&& childNode.getRelationToFather().getRelationIdVal().equals(
									migrateTarget.getTargetRelationID())) {
						// A new node without an AP ID counts only when already a migration target.
						// A node being ordered in a real order action is skipped, because
						// getOrCreateMatchingRTN may reuse it. Every other existing instance
						// counts.
						if (childNode.getAPId() == null || "".equals(childNode.getAPId())) {
							if (childNode.getProductNode().getmigratedFrom() != null && !"".equals(childNode.getProductNode().getmigratedFrom())) {
								existingQuantity++;
							} 
						} else if (childNode.getItemVal().getVersionStateVal() == APStateTP.OR && activity.getRealOAs().contains(childNode.getItemVal().getOrderActionVal())) {
							continue; // move to next, dont count target component.
						} else {
							existingQuantity++;
						}
					}
				}				
			}
		}
		else {// new engine
			NPCNode parent = migrateTarget.getParentNode();
			for (NPCNode childNode : parent.getChildren()) {							
				if (childNode.getRelationToParent().getRelationIdVal().equals(
								migrateTarget.getTargetRelationID())) {
					if (childNode.getItem() != null){
						if (childNode.getItem().getVersionStateVal() == APStateTP.OR && activity.getRealOAs().contains(childNode.getItem().getOrderActionVal())) {
							continue; // move to next, dont count target component.
						} else {
							existingQuantity++;
						}
					}
					else if ((childNode.getMigratedFromApID() != null)){
							existingQuantity++;
					}
				}
			}
		}
		

		// Example: maximum 4 and 2 counted instances leave 2, enough for a group of 2 but not of
		// 3.
		if (maxQuantity - existingQuantity >= requiredQty) {
			return true;
		}
		return false;
	}
	/**
	 * For all migration pairs - removes unavailable items above the maximum quantity for a target.
	 * Adds the resulting list of quantity fit source items to the current items to migrate list.
	 **/
	public ErrorCode verifyHandlerAndRemoveAboveQty() {
		ErrorCode status = ErrorCode.successCN;
		for (Iterator<Map.Entry<MigrateTarget, List<ApItem>>> iter = migratePairs.entrySet()
				.iterator(); iter.hasNext();) {
			Map.Entry<MigrateTarget, List<ApItem>> migratePair = iter.next();
			MigrateTarget target = migratePair.getKey();
			List<ApItem> sourceItems = migratePair.getValue();
			int requiredQty = sourceItems.size();
			// A group that does not fit is rejected whole: one 1000432 message per source item,
			// and the pair is removed from the map.
			boolean isReqdAvail = verifyTargetAvailableQty(target, requiredQty);
			if (!isReqdAvail) {
				Relation targetRel = Relation.getRelationByKey(target.getTargetRelationID());
				String targetName = null;
				String targetProdName = null;
				String serviceID = null;
				String targetOfferName = null;
				targetName = targetRel.getCHILDVal().getNameForGUIVal();
				
				// based on npc engine, implement the respective part
				if (Initializer.isOldNPCFoundation()){
					targetProdName = targetProduct.getProductRoot().getRelationToFather().getCHILDVal()
					.getNameForGUIVal();
					serviceID = targetProduct.getProductRoot().getAPId() == null?"":targetProduct.getProductRoot()
					.getItemVal().getServiceIdVal();
					targetOfferName = targetProduct.getNegotiatedOffer().getPcOffer().getNameForGUIVal();
				}
				else {// new foundation
					targetProdName = targetMainNode.getRelationToOffer().getCHILDVal()
					.getNameForGUIVal();
					serviceID = targetMainNode.getItem() == null?"":targetMainNode
					.getItem().getServiceIdVal();
					targetOfferName = targetMainNode.getRelationToOffer().getPARENTVal().getNameForGUIVal();
				}
				
				
				String sourceItemName = null;
				List<String> msgParams = new ArrayList<String>();
				msgParams.add(targetName);
				msgParams.add(targetProdName);
				msgParams.add(serviceID);
				msgParams.add(targetOfferName);
				for (ApItem sourceItem: sourceItems) {
					sourceItemName = sourceItem.getCatalogItem().getNameForGUIVal();
					// The source item name is put in front of the four target parameters for each
					// message and removed afterwards. The list is reused for each item in the
					// group.
					msgParams.add(0, sourceItemName);
					IlSession.getSession().getMESSAGE_STACKVal().push(
							new IlMessage(1000432, // not enough available items
									msgParams));
					status = ErrorCode.errorCN;
					msgParams.remove(0);
				}
				iter.remove();
			} else {
				// Accepted items are recorded as current items to migrate.
				// performActionOnChildComponents relies on this to skip children that migrate as
				// their own pair.
				activity.getCurrentItemsToMigrate().addAll(sourceItems);
			}
		}
		return status;
	}
	/**
	 * Migrate candidate children components AND price plans if found to a target parent
	 * RTN from a source parent RTN. During migration the migratedFrom attribute is filled with
	 * the item AP ID to remember it. in case move or reestablish scenario will be identified, use
	 * item.MovedFromItem.ApID in the migratedFrom properties.
	 * 
	 * This method removes all the children components from the source RTN as they are handled (Migrated) or not (Ceased).
	 * 
	 * @param parentSourceNode	the source parent RTN
	 * @param parentTargetNode	the target parent RTN to be used as a migration target
	 */
	protected void performActionOnChildComponents(RuleTreeNode parentSourceNode, RuleTreeNode parentTargetNode) {
		// The parent's MigrateInfo must already be registered, since every child MigrateInfo
		// copies its offer and product names.
		MigrateInfo parentMigrateInfo = activity.getMigratedSourceItems().get(parentSourceNode.getAPId());
		Map<String, String> targetChildCIDRelIDMap = new HashMap<String, String>();
		// create a mapping between commercial offering target node cid to a list of RTN containing children/repository of
		// the given commercial offering cid.
Map<String, List<RuleTreeNode>> targetChildCompsMap = populateTargetChildComponentsMap(
				parentTargetNode, targetChildCIDRelIDMap);
		//remove the source children from the source tree, as we consumed the ones that can be consumed
		List<RuleTreeNode> sourceChildrenToRemove = new ArrayList<RuleTreeNode>();		
		for (Iterator iter = parentSourceNode.getChildrenLinks().iterator(); iter.hasNext();) {
			RuleTreeNode sourceChildCompNode = (RuleTreeNode) iter.next();
			// Children migrating as their own pair are left alone. Every other component child is
			// tried first against the same catalog item, then against a related one.
			if (sourceChildCompNode.isComponent() && !activity.getCurrentItemsToMigrate().contains(
					sourceChildCompNode.getItemVal())) {
				MigrateInfo migratedTo = null;				
				migratedTo = attemptCorrespondingItemMigrate(sourceChildCompNode, parentMigrateInfo, parentTargetNode, targetChildCompsMap);
				if (migratedTo == null) {
					migratedTo = attemptRelatedItemMigrate(sourceChildCompNode, parentMigrateInfo, parentTargetNode, targetChildCompsMap);
				}
				// mark delete the source RTN
				sourceChildrenToRemove.add(sourceChildCompNode);
			}
		}
		// remove the visited child components 
		for (RuleTreeNode childCompRTN: sourceChildrenToRemove) {
			parentSourceNode.markChildAsDeleted(childCompRTN);
		}
	}
	/**
	 * Attempt to migrate a source component to a related (catalog item) target component.
	 * 
	 * @param sourceChildCompNode
	 * @param parentMigrateInfo
	 * @param parentTargetNode
	 * @param targetChildCompsMap
	 * @return a migrateInfo object if operation is successful, else null.
	 */
	protected MigrateInfo attemptRelatedItemMigrate(RuleTreeNode sourceChildCompNode,
			MigrateInfo parentMigrateInfo, RuleTreeNode parentTargetNode, Map<String, List<RuleTreeNode>> targetChildCompsMap) {
		// Walks all target components, repository and instances alike. Same catalog items,
		// existing AP items and components already migrated to are skipped, so only a different
		// but related item qualifies.
		MigrateInfo migratedTo = null;
		String sourceChildCID = sourceChildCompNode.getProductNode().getCatalogItem().getcatalogID();
		PcCatalogItem sourceChildCatalogItem = PcCatalogItem.getCatalogItemByKey(sourceChildCID);
		
		RuleTreeNode relatedChildRTN = null;
		List<Component> relatedRepCompList = new ArrayList<Component>();
		// iterate through all potential parents (repository + children included items) to find a related item to migrate to.
		for (Iterator iter = parentTargetNode.getProductNode().getComponent().iterator(); iter.hasNext();) {
			Component childComp = (Component) iter.next();			
			String targetCid = childComp.getCatalogItem().getcatalogID();
			if (targetCid.equals(sourceChildCID) || childComp.getAPID() != null && childComp.getAPID().length() != 0 || 
				childComp.getmigratedFrom() != null && childComp.getmigratedFrom().length() != 0) {
				continue; // skip the same IDs, since we will try to find a non identical match.
			}
			PcCatalogItem targetChildCatalogItem = PcCatalogItem.getCatalogItemByKey(targetCid);
			if (!sourceChildCatalogItem.isRelatedTo(targetChildCatalogItem)) {
				continue; // not related item, move to next
			} else {
				// either found a related repository component, or a related existing instance.
				if (ProductConfigurationServices.isRepositoryComponent(childComp)) {					
					relatedRepCompList.add(childComp);					
				} else {
					List<RuleTreeNode> childsList = targetChildCompsMap.get(targetCid);
					if (childsList == null) {
						continue; // move to next item, no available instance for this one.
					} else {						
						// The first free related instance is taken out of the pool so no other
						// source child can claim it.
						relatedChildRTN = childsList.remove(0);
						if (childsList.isEmpty()) {
							targetChildCompsMap.remove(targetCid);
						}
						break; // found a related item to migrate to, break the loop
					}
				}
			}			
		}
		if (relatedChildRTN != null) {
			 // change MigrateInfo as needed
			migratedTo = MigrateInfo.createInstance(targetProduct, relatedChildRTN, parentMigrateInfo.getSourceOfferName(),
					parentMigrateInfo.getSourceProductName(), sourceChildCompNode.getCatalogItem().getNameForGUIVal());
			activity.getMigratedSourceItems().put(sourceChildCompNode.getAPId(), migratedTo);
			handleComponentRec(sourceChildCompNode, relatedChildRTN);
		} else if (relatedRepCompList != null){
			// attempt to perform migration from the repository
			for (Component relatedRepComp: relatedRepCompList) {
				migratedTo = attemptToMigrateFromRepository(sourceChildCompNode, relatedRepComp, parentMigrateInfo, parentTargetNode);
				if (migratedTo != null) {
					break;
				}
			}
		}
		return migratedTo;
	}
	/**
	 * Attempt to migrate a source component to a target component by correlating
	 * the migrated components to the source.
	 * 
	 * @param sourceChildCompNode	source child component to migrate
	 * @param parentMigrateInfo		the parent MigrateInfo of the source child, used to fill and construct the migrate info result
	 * @param parentTargetNode		the target parent component to add migrate item to 
	 * @param targetChildCompsMap	the related component list to use to migrate 
	 * @return		the migrateInfo, if the operation is successful, else null
	 */
	protected MigrateInfo attemptCorrespondingItemMigrate(RuleTreeNode sourceChildCompNode, MigrateInfo parentMigrateInfo, RuleTreeNode parentTargetNode, Map<String, List<RuleTreeNode>> targetChildCompsMap) {
		MigrateInfo migratedTo = null;
		String sourceChildCID = sourceChildCompNode.getProductNode().getCatalogItem().getcatalogID();
		List<RuleTreeNode> targetChildCompNodeList = targetChildCompsMap.get(sourceChildCID);
		// No free instance of the same catalog item is in the pool, so a new instance is sought.
		// The repository with the same original relation is preferred, then any with the same
		// catalog ID.
		if (targetChildCompNodeList == null) {
			// attempt to migrate from corresponding repository
			Component repositoryComp = ProductConfigurationServices.getInstance()
			._findRepositoryNodeByOrigRelation(
					parentTargetNode.getProductNode(), sourceChildCompNode.getRelationToFather()
							.getOriginalRelation().getRelationIdVal());
			if (repositoryComp == null) {
				repositoryComp = ProductConfigurationServices.getInstance()
				._findRepositoryNodeByCID(
						parentTargetNode.getProductNode(), sourceChildCompNode.getCatalogItem()
								.getCIdVal());
			}
			if (repositoryComp != null) {
				migratedTo = attemptToMigrateFromRepository(sourceChildCompNode, repositoryComp, parentMigrateInfo, parentTargetNode);				
			}
		} else {
			// corresponding already added component to parent exists, migrate from it
			RuleTreeNode targetChildCompNode = targetChildCompNodeList.remove(0);
			// An emptied list is removed so later lookups get null and fall back to the
			// repository.
			if (targetChildCompNodeList.isEmpty()) {
				targetChildCompsMap.remove(sourceChildCID);
			}
			// change MigrateInfo as needed
			migratedTo = MigrateInfo.createInstance(targetProduct, targetChildCompNode, parentMigrateInfo.getSourceOfferName(),
					parentMigrateInfo.getSourceProductName(), sourceChildCompNode.getCatalogItem().getNameForGUIVal());
			activity.getMigratedSourceItems().put(sourceChildCompNode.getAPId(), migratedTo);
			handleComponentRec(sourceChildCompNode, targetChildCompNode);
		}
		return migratedTo;
	}
	/**
	 * Attempt to migrate a source component to a new instance created from the repository component.
	 * 
	 * @param sourceChildCompNode
	 * @param repositoryComp
	 * @param parentMigrateInfo
	 * @param parentTargetNode
	 * @return a migrateInfo if migration was successful, else null.
	 */
	protected MigrateInfo attemptToMigrateFromRepository(RuleTreeNode sourceChildCompNode, Component repositoryComp, MigrateInfo parentMigrateInfo, RuleTreeNode parentTargetNode) {
		MigrateInfo migratedTo = null;
		int maximumQuantity = repositoryComp.getRelationDefinition().getmaximumQuantityAsInt();
		int instanceCount = 0;
		String targetCid = repositoryComp.getCatalogItem().getcatalogID();
		String relationID = repositoryComp.getrelationID();
		List<RuleTreeNode> children = parentTargetNode.getChildrenLinks();
		//compute whether we have enough instances, this is usually the fastest, and general way to verify tree.
		for (RuleTreeNode child : children) {
			if (child.isComponent()) {
				if (targetCid.equals(child.getCatalogItem().getcId())) {
					instanceCount++; 
				}
			}
		}

		// A new instance is created only below the relation maximum. Example: maximum 2 with one
		// existing instance allows one more.
		if (maximumQuantity > instanceCount ) {	// can fit in an additional instance.						
			RuleTreeNode targetChildCompNode = createChildRuleTreeNode(parentTargetNode, relationID);
			// change MigrateInfo as needed
			migratedTo = MigrateInfo.createInstance(targetProduct, targetChildCompNode, parentMigrateInfo.getSourceOfferName(),
					parentMigrateInfo.getSourceProductName(),
					sourceChildCompNode.getCatalogItem().getNameForGUIVal());
			activity.getMigratedSourceItems().put(sourceChildCompNode.getAPId(), migratedTo);
			handleComponentRec(sourceChildCompNode, targetChildCompNode);
		}
		return migratedTo;
	}

	private Map<String, List<RuleTreeNode>> populateTargetChildComponentsMap( RuleTreeNode parentTargetNode, Map<String, String> targetChildCIDRelIDMap) {
		Map<String, List<RuleTreeNode>> availableTargetChildCompsMap = new HashMap<String, List<RuleTreeNode>>();
		// Pools free target children by catalog ID, leaving out children already migrated to. List
		// order is kept, so the first child is consumed first.
		for (Object targetChildObject : parentTargetNode.getChildrenLinks()) {
			RuleTreeNode targetChildCompNode = (RuleTreeNode) targetChildObject;
			if (targetChildCompNode.isComponent() && (targetChildCompNode.getProductNode().getmigratedFrom() == null || targetChildCompNode.getProductNode().getmigratedFrom().length() == 0)) {
				String targetChildCID = targetChildCompNode.getProductNode().getCatalogItem()
						.getcatalogID();
				
				if (!availableTargetChildCompsMap.containsKey(targetChildCID)) {
					availableTargetChildCompsMap.put(targetChildCID, new ArrayList<RuleTreeNode>());
				}
				availableTargetChildCompsMap.get(targetChildCID).add(targetChildCompNode);
				if (targetChildCIDRelIDMap != null && !targetChildCIDRelIDMap.containsKey(targetChildCID)) {
					targetChildCIDRelIDMap.put(targetChildCID, targetChildCompNode.getRelationToFather()
							.getRelationIdVal());
				}
			}
		}
		return availableTargetChildCompsMap;
	}
	
	/**
	 * Create a new Child RuleTreeNode of defined parent with a product node
	 * derived from the relation.
	 * 
	 * @param targetParentNode
	 *            the parent RuleTreeNode
	 * @param relationID
	 *            the id of the relation defining the related component (including quantity
	 *            min and max).
	 * @return a new RTN referencing a subtree
	 */
	private RuleTreeNode createChildRuleTreeNode(RuleTreeNode targetParentNode, String relationID) {
		Relation relation = Relation.getRelationByKey(relationID);
		Map refParentsMap = targetParentNode.getRefParentsMap();
		// The new child is added to the product node with action AD. The builder creates its whole
		// subtree under it before it is linked to the parent RTN.
		Component child = ProductConfigurationServices.getInstance()
		._addChildWithNewSubTree(targetParentNode.getProductNode(),
				relation, refParentsMap, ItemActionTP.AD.getCode());
		RuleTreeNode targetChildNode = (RuleTreeNode) Factory.CreateAnon(RuleTreeNode.class);
        RuleTreeNodeBuilder builder = new RuleTreeNodeBuilder(child, refParentsMap, targetParentNode, targetParentNode.getMainProduct());
        builder.setCreateSubTreeUnderNode(true);
		targetChildNode._componentRuleTreeNode(builder);
		targetParentNode.addChild(targetChildNode);
		return targetChildNode;
	}
	
	/**
	 * Marks the target component as migrated from the source component and handles its details.
	 * In case of move or reestablish, the moved from item apId is used.
	 * @param curRTN 		the current component
	 * @param newRTN		the corresponding component
	 */	
	protected void performActionOnComponent(RuleTreeNode curRTN, RuleTreeNode newRTN) {
		Component curComp = curRTN.getProductNode();
		Component newComp = newRTN.getProductNode();
		String apID = curRTN.getAPId();
		// The target remembers its source AP ID. In move and reestablish this is the AP ID of the
		// item the source was moved from.
		if (!isMigrateAndMove) {
			newComp.setmigratedFrom(apID);
		} else {
			ApItem movedItem = curRTN.getItemVal();
			String movedFromApId = movedItem.getService_Move().getMovedFromItemVal().getAPId();
			newComp.setmigratedFrom(movedFromApId);
		}
		performActionOnItemDetails(curComp, newComp);
	}
	/**
	 * Decides of the action of a certain price plan based on its source component price plan
	 * @param curPPRTN 		the current price plan
	 * @param newPPRTN		the corresponding target price plan
	 */
	protected void performActionOnPricePlan(RuleTreeNode curPPRTN, RuleTreeNode newPPRTN, boolean copyBillingRefs) {		
		String ppApId = curPPRTN.getAPId();
		if (!isMigrateAndMove) {
			newPPRTN.getPricePlanNode().setmigratedFrom(ppApId);	
		} else { // move or reestablish
			ApItem movedPP = curPPRTN.getItemVal();
			String movedFromApID = movedPP.getService_Move().getMovedFromItemVal().getAPIdVal();				
			newPPRTN.getPricePlanNode().setmigratedFrom(movedFromApID);
		}
		// Billing references are copied only when the subscriber migrates with the product, as
		// decided by calculateCopyBillingRefs.
		if (copyBillingRefs) { // migration AND translation
			newPPRTN.getPricePlanNode().setbillingID(curPPRTN.getPricePlanNode().getbillingID());
		}
		handleChargeInfos(curPPRTN, newPPRTN, copyBillingRefs);		
	}
	protected void handleChargeInfos(RuleTreeNode curPPRTN, RuleTreeNode newPPRTN, boolean copyBillingRefs) {
		try {
			for (Iterator iter = curPPRTN.getChildrenLinks().iterator(); iter.hasNext();) {
				RuleTreeNode ciRTN = (RuleTreeNode) iter.next();
				if (ciRTN.isChargeInfo()) {
					ChargeInfo ci = ciRTN.getChargeInfoNode();
					// clone only recurring charge infos
					if (ci.getchargeCodeType().equals(ChargeCodeTypeTP.Recurring.getCode())) {
						ChargeInfo clonedCi = 
							(ChargeInfo) CloneConfiguration.cloneSerializable(ci);
						RuleTreeNode rtnCI = (RuleTreeNode) Factory.CreateAnon(RuleTreeNode.class);
				        RuleTreeNodeBuilder builder = new RuleTreeNodeBuilder(curPPRTN.getProductNode(), curPPRTN.getRefParentsMap(), curPPRTN, curPPRTN.getMainProduct());
				        builder.setNodeCI(clonedCi);
				        rtnCI._chargeInfoRuleTreeNode(builder);
				        newPPRTN.addChild(rtnCI);
					}
					if (!copyBillingRefs) {
						ci.setbillingID(null);
					}					
					ci.setaction(ItemActionTP.AD.getCode());
				}
			}
		} catch (Exception e) {
			throw new CoreRuntimeException(e.getMessage());
		}
	}
	@Override
	protected void performActionOnItemProperties(ItemProperty curCompProperty,
			ItemProperty newCompProperty, Component newComp) {
		
		// A constant property takes the target default. So does a property whose domain differs
		// from the source, since the source value may not fit the target domain. Only same-domain
		// properties copy the source value through the superclass.
		if (newCompProperty.getPropertyDefinition()
				.getisConstantAsBoolean()) {
			newCompProperty.setvalue(newCompProperty.getPropertyDefinition()
					.getdefaultValue());
		} else {
			if (!newCompProperty.getPropertyDefinition()
					.getdomainName()
					.equals(
							curCompProperty
									.getPropertyDefinition()
									.getdomainName())) {
				newCompProperty.setvalue(newCompProperty
						.getPropertyDefinition()
						.getdefaultValue());
			} else {
				super.performActionOnItemProperties(
						curCompProperty,
						newCompProperty,
						newComp);
			}
		}
	}
	/**
	 * Checks if two components can be regarded as corresponding
	 * @param curComp
	 * @param newComp
	 * @return
	 */
	protected boolean isCorresponding(Component curComp, Component newComp) {
		return curComp.getCatalogItem().getcatalogID().equals(
				newComp.getCatalogItem().getcatalogID());
	}
	protected void handlePricePlans(RuleTreeNode curRTN, RuleTreeNode newRTN, boolean copyBillingRefs) {
		// Price plans migrate only when billing is supported, as read when the handler is
		// constructed.
		if (migrateBusinessItems) {
			HashMap<String, RuleTreeNode> rtnPPMap = new HashMap<String, RuleTreeNode>();
			for (Iterator it = newRTN.getChildrenLinks().iterator(); it.hasNext();) {
				RuleTreeNode rtn = (RuleTreeNode) it.next();
				if (rtn.isPricePlan()) {
					rtnPPMap.put(rtn.getCatalogItem().getCIdVal(), rtn);
				}
			}
			List<RuleTreeNode> ppsToRemove = new ArrayList<RuleTreeNode>();
			for (Iterator iter = curRTN.getChildrenLinks().iterator(); iter.hasNext();) {
				RuleTreeNode curPPRTN = (RuleTreeNode) iter.next();
				if (curPPRTN.isPricePlan()) {
					String ppCid = curPPRTN.getCatalogItem().getCIdVal();
					RuleTreeNode ppRTN = rtnPPMap.get(ppCid);
					// A price plan missing on the target is added by catalog ID. Each handled
					// source price plan is registered in the migrated items and later marked
					// deleted, even if no target could be added.
					if (ppRTN == null) {
						ppRTN = newRTN.addPricePlan(ppCid);
					}
					if (ppRTN != null) {
						// record that target RTN is migrated from the source RTN
						MigrateInfo migratedTo = MigrateInfo.createInstance(this.targetProduct, ppRTN, null, null, curPPRTN.getPricePlanNode().getname());
						activity.getMigratedSourceItems().put(curPPRTN.getAPId(), migratedTo); // add migrated from, so it will not be re-iterated				
						performActionOnPricePlan(curPPRTN, ppRTN, copyBillingRefs);	
					}
					// remove price plan once marked as migrated or translated
					ppsToRemove.add(curPPRTN);
				}
			}
			for (RuleTreeNode ppNode : ppsToRemove) {
				curRTN.markChildAsDeleted(ppNode);
			}
		}
	}
	/**
	 * Handles sub tree migration from rtn to new rtn
	 * @param curRTN	the source RTN
	 * @param newRTN	the corresponding target RTN
	 */
	protected void handleComponentRec(RuleTreeNode curRTN, RuleTreeNode newRTN) {		
		// handle the target RTN 
		performActionOnComponent(curRTN, newRTN);		
		// Properties are handled before price plans. calculateCopyBillingRefs runs before
		// handlePricePlans because it may already migrate the main product's price plans with
		// billing references.
		handleCompProperties(curRTN.getProductNode(), newRTN.getProductNode());
		//handle the price plan		
		boolean copyBillingRefs = calculateCopyBillingRefs(curRTN, newRTN);
		handlePricePlans(curRTN, newRTN, copyBillingRefs);
		// handle the children components		
		performActionOnChildComponents(curRTN, newRTN);						
		
	}
	/**
	 * Used for subscription level, we check whether to migrate subscription using the following rules (in order):
	 *      a. Prior migration did not happen -- migrate subscriber
	 *      b. Move scenario
	 *      b1. If prior migration of target did not happen -- permanent move. copy billing refs.
	 *      b2. If prior migration to same target has happened --  copy billing refs.
	 *      c. Migration from the same source to another target product -- copy subscriber.
	 *      d. Reestablish or provide (no subscription yet) -- do not copy subscriber.
	 * 
	 * @param curRTN	to get the source product
	 * @param newRTN	to get the target product 
	 * @return true if subscriber can be migrated, else false.
	 */
	private boolean calculateCopyBillingRefs(RuleTreeNode curRTN, RuleTreeNode newRTN) {
		// The pairs map target main products to the source AP IDs whose subscriber they took. A
		// target already paired copies references only for that same source. An unpaired source
		// may be paired once, if the billing hook allows it.
		RuleTreeNode newMainCompRTN = newRTN.getMainProduct();
		RuleTreeNode curMainCompRTN = curRTN.getMainProduct();
		ApItem sourceItem = null;
		if (!isMigrateAndMove) {
			sourceItem = curMainCompRTN.getItemVal();
		} else {
			sourceItem = (ApItem) curMainCompRTN.getItemVal().getService_Move().getMovedFromItemVal();
		}
		
		// Example: S paired with T1 first. A later item from S to T1 copies, while an item from S
		// to T2 does not, because S is already a value in the map.
		if (activity.getMigratedSubscriberPairs().containsKey(newMainCompRTN)) {
			if (Objects.equals(sourceItem.getAPIdVal(), activity.getMigratedSubscriberPairs().get(newMainCompRTN))) {
				return true; // copy from the same parent to another target subscription
			}			
		} else if (!activity.getMigratedSubscriberPairs().containsValue(sourceItem.getAPIdVal()) && BillingHooks.isMigrateSubscriberAccordingToRTN(curRTN, newRTN)) { //shouldn't be two subscriptions of the same product subscription instance
			//record at hash map indicating this source was just migrated, not to repeat calculating.
			activity.getMigratedSubscriberPairs().put(newMainCompRTN, sourceItem.getAPIdVal()); 			
		    // On first pairing the subscriber ID moves to the target main product, and the main
		    // product's price plans migrate with billing references.
		    String subscriberID = sourceItem.getsubscriberID(); 
		    newMainCompRTN.getProductNode().setsubscriberID(subscriberID);
		    handlePricePlans(curMainCompRTN, newMainCompRTN, true);
		    return true;
		}
		return false;
	}
	
	/**
	 * The following members of this class specify the differences when handling MigrateTo in the npc phase 
	 */
	
	// the target node of the migrate
	private NPCMainNode targetMainNode;
	
	// the impacted main nodes
	private Set<NPCMainNode> impactedMainNodes = new HashSet<NPCMainNode>();	
	
	/**
	 * @return the targetMainNode
	 */
	public NPCMainNode getTargetMainNode() {
		return targetMainNode;
	}
	
	/**
	 * @return	the impacted products in the NPC phase
	 */
	public Set<NPCMainNode> getImpactedMainNodes(){
		return impactedMainNodes;
	}
	
	// the main execute method adjusted to new foundation
	private ErrorCode executeNew(List<ObjectHolder> oBillingExceptionHList){
    	ErrorCode status = ErrorCode.successCN;
		Map<String, OmOrderAction> oaByApID = ReplaceOfferUtils.getOrderActionsByApIDMap(activity);
		// Unlike the RuleTreeNode flow, the target is finalized only if at least one item really
		// migrated.
		boolean migratePerformed = false;
		for (Map.Entry<MigrateTarget, List<ApItem>> migratePair : migratePairs.entrySet()) {
			MigrateTarget target = migratePair.getKey();
			List<ApItem> sourceItems = migratePair.getValue();
			NPCNode fatherRTN = target.getParentNode();
			
			for (ApItem sourceItem : sourceItems) { // for each source item in the group
				String apID = sourceItem.getAPIdVal();
				String sourceProductApID = sourceItem.getMainItem().getAPId();
				
				if (oaByApID.containsKey(sourceProductApID)) {
					OmOrderAction oa = oaByApID.get(sourceProductApID);
					isMigrateAndMove = OaNameGroup.getInstance().isMoveOA(oa.getOrderTypeNameVal());
				}
				NPCNode transferredProductRTN = activity.getTransferredItemNodes().get(sourceProductApID);
				NPCNode transferredCompRTN = activity.getTransferredItemNodes().get(apID);
				boolean isMigrateAndTransfer = false;
				if (transferredProductRTN != null) {
					if (transferredCompRTN != null) {
						if (ActionGroups.isActionMatch(determineActionOnSourceProduct(
								(NPCComponentNode)transferredCompRTN, ItemActionTP.RMR, false), ItemActionTP.RM)) {
							
							Locale locale = IlSession.getSession().getLocale();
							IlSession.getSession().getMESSAGE_STACKVal().push(
									new IlMessage(1000433, // migrate would remove from source, but it was also transferred
											ReplaceOfferOperTP.MI.getDecode(locale),
											sourceItem.isMain() ? sourceItem.getProductName() : sourceItem.getCatalogItem().getNameForGUIVal(),
											ReplaceOfferOperTP.TR.getDecode(locale)));
							status = ErrorCode.errorCN;
							continue;
						}
						// translated product or component
						transferredCompRTN.getParent().removeChild(transferredCompRTN);
						isMigrateAndTransfer = true;
					} else {
						isMigrateAndTransfer = false;
					}
				}
				NPCMainNode sourceProduct = activity.getOrCreateSourceMainNode(sourceProductApID);
				NPCComponentNode sourceItemRTN = (NPCComponentNode) locateSource(sourceItem, sourceProduct);
				
				NPCComponentNode targetCompRTN = (NPCComponentNode) getOrCreateMatchingRTN(fatherRTN, target.getTargetRelationID());
				// create MigrateInfo and add to pairs map
				String sourceOfferName = sourceProduct.getRelationToOffer().getPARENTVal().getNameForGUIVal();
				String sourceProductName = sourceProduct.getItem().getProductName();
				String sourceItemName = sourceItem.isMain() ? null : sourceItem.getCATALOG_ITEM().getNameForGUIVal();
				MigrateInfo migrateInfo = MigrateInfo.createInstance(this.targetMainNode, targetCompRTN, sourceOfferName, sourceProductName, sourceItemName);
				activity.getMigratedSourceItems().put(apID, migrateInfo);
				
				NPCMainNode transferredProduct = null;
				if (transferredProductRTN != null && isMigrateAndTransfer) { // regular migrate transfer
					OfferNode targetOffer = activity.getTargetOfferNodeOfProduct().get(sourceProductApID);
					for (NPCMainNode negProd: targetOffer.getProducts()) {
						if (negProd.getAPId() != null && negProd.getAPId().equals(sourceProductApID)) {
							transferredProduct = negProd;
							break;
						}
					}
					determineActionOnSourceProduct((NPCComponentNode)transferredCompRTN, ItemActionTP.RMR, true);
					ObjectHolder billingExceptionHolder = new ObjectHolder(null);
					// The transferred product is requoted directly after its transferred component
					// was taken off.
					QuoteProductForAllModes quoteProduct = (QuoteProductForAllModes)Factory.CreateAnon(QuoteProductForAllModes.class);
					quoteProduct.setCurrency(transferredProduct.getMlCustomer().getCurrencyVal());
					quoteProduct.setMainNode(transferredProduct);
					quoteProduct.setOrder(activity.getorderActionRef().getorder());
					quoteProduct.execute();
					if (billingExceptionHolder.value != null) {
						oBillingExceptionHList.add(billingExceptionHolder);
					}
				}
				// clean the source tree
				if (sourceItemRTN.getParent() != null) {
					// A component not yet removed is taken off its parent. A root item gets status
					// CE instead.
					if (!sourceItemRTN.isRemoved()) {						
						sourceItemRTN.getParent().removeChild(sourceItemRTN);
					}
				} else {				
					sourceItemRTN.setItemStatus(APStatusTP.CE);					
				}
				activity.getTransferredItemNodes().remove(apID);
				// calculate the resulting action on the source product
				String calculatedAction = determineActionOnSourceProduct(sourceItemRTN, ItemActionTP.RMR, true);
				if (!sourceItem.isMain() && ActionGroups.isActionMatch(calculatedAction, ItemActionTP.RM)) {
					IlSession.getSession().getMESSAGE_STACKVal().push(
							new IlMessage(1000434, 	// operation type not supported informational
									ReplaceOfferOperTP.MI.getDecode(IlSession.getSession().getLocale()), 
									sourceItemName,
									sourceProductName));
					if (status != ErrorCode.errorCN) {
						status = ErrorCode.informationalCN;
					}
				}
				setMostSevereAction(calculatedAction, sourceProduct, transferredProduct, isMigrateAndMove);
				// make the migration
				handleComponentRec(sourceItemRTN, targetCompRTN);
				migratePerformed = true;
			}
		}
		if (migratePerformed) {
			
			ApItem targetProdItem = targetMainNode.getItem();
			if (targetMainNode.getAPId() != null
					&& (targetProdItem.getVersionStateVal() != APStateTP.OR || !activity.getRealOAs().contains(
							targetProdItem.getOrderActionVal()))) {
				targetMainNode.setOaType(OmHooks.getMigrateChangeOA(false));
			} else { // order components only, change to provide
				targetMainNode.setOaType(OmHooks.getMigrateProvideOA(isMigrateAndMove, false));
			}
			
			// The target is validated at initiation stage before it is quoted.
			CheckRules checkRules = (CheckRules) Factory.CreateAnon(CheckRules.class);
			checkRules.setMainNode(targetMainNode);
			checkRules.setValidationStage(ValidationStageTP.INITIATION);
			checkRules.execute();
			
			QuoteProductForAllModes quoteProduct = (QuoteProductForAllModes)Factory.CreateAnon(QuoteProductForAllModes.class);
			quoteProduct.setCurrency(targetMainNode.getMlCustomer().getCurrencyVal());
			quoteProduct.setMainNode(targetMainNode);
			quoteProduct.setOrder(activity.getorderActionRef().getorder());
			quoteProduct.execute();
		}
		else {// no migrate performed
			// A target main node with no AP item was created in this activity. It is dropped from
			// its offer when nothing migrated to it.
			if (targetMainNode.getItemVal() == null){
				// if there is no previous target product configured (which means this target main node was created in the activity) -- then remove it from the offer
				OfferNode targetOfferNode = targetMainNode.getOfferNode();
				targetOfferNode.removeProduct(targetMainNode);
			}
		}
		return status;
    }
	
	/**
	 * Attempt to determine whether the configuration of this product is valid. Return true if configuration can go forward, false in other case
	 * @param negotiatedOffer
	 * @return
	 */
	private boolean ifOfferConfigValid(OfferNode negotiatedOffer){
		Map<String, Integer> quantityByRelationID= new HashMap<String, Integer>();
		for (NPCMainNode negProd: negotiatedOffer.getProducts()) {
			// Counts remaining non-ceased products per relation to the offer, and requires every
			// product relation minimum. Nothing remaining means invalid.
			if (!activity.getTargetOfferNodeOfProduct().containsKey(negProd.getAPId()) && !OaNameGroup.getInstance().isCeaseOA(negProd.getOaType())){
				String rel2OfferID = negProd.getRelationToOffer().getRelationIdVal();
				if (!quantityByRelationID.containsKey(rel2OfferID)){
					quantityByRelationID.put(rel2OfferID, 1);
				} else {
					quantityByRelationID.put(rel2OfferID, quantityByRelationID.get(rel2OfferID)+1);
				}
			}
		}
		if (!quantityByRelationID.isEmpty()){
			for (Iterator it = negotiatedOffer.getPcOffer().getSubRelations().iterator(); it.hasNext();){
				Relation rel = (Relation)it.next();
				if (rel.getCHILDVal().getitemType() == CatalogItemTypeTP.PR){
					Integer quantity = quantityByRelationID.get(rel.getRelationIdVal());
					if (quantity == null){
						quantity = 0;
					}
					if (quantity < rel.getMinimumQuantityVal()){
						return false;
					}
				}
			}
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Evaluate whether there is an available new instance of the relation. if there is a new, return it, else, return null.
	 * @param parentRTN
	 * @param targetRelationID
	 * @return
	 */
	private NPCNode getOrCreateMatchingRTN(NPCNode parentRTN, String targetRelationID) {
		if (targetRelationID == null)
			return parentRTN;
		// A child is reused when it has no AP item, or its item is ordered in a real order action,
		// and it is not already a migration target.
		for (NPCNode childNode : parentRTN.getChildren()) {			
			if (childNode.isComponent()) {
				if (childNode.getRelationToParent().getRelationIdVal().equals(targetRelationID)
						&& (childNode.getItem() == null || (childNode.getItem()
						.getVersionStateVal() == APStateTP.OR && activity.getRealOAs().contains(childNode.getItem().getOrderActionVal())))
						&& childNode.getMigratedFromApID() == null) {
					return childNode;
				}
			}
		}
		// need to check with instances and not relevant Relations, otherwise will fail for scenario where configured to the max and try to add a component with a higher maximum quantity 
		List<NPCNode> children = parentRTN.getChildren();
		int instanceCount = 0;
		for (NPCNode child: children){
			if (child.getRelationToParent().getRelationIdVal().equals(targetRelationID)){
				instanceCount++;
			}			
		}
		
		// create a new instance from the repository
		
		// find the relation manually instead of using repository link.
		List<CatalogItemTypeTP.CatalogItemType> itemTypes = new ArrayList<CatalogItemTypeTP.CatalogItemType>();
		itemTypes.add(CatalogItemTypeTP.CO);		
		// The relation is looked up among the parent's relevant component relations; the last one
		// with this ID wins.
		List<Relation> subRels = parentRTN.getRelevantRelations(null, itemTypes);
		Relation rel = null;
		for (Relation r: subRels) {
			if (r.getRelationIdVal().equals(targetRelationID)) {
				rel = r;
			}
		}
		// Example: maximum 2 with one instance leaves 1, so a child is created. With no room left
		// the result is null.
		int availQuantity = rel.getMaximumQuantityVal() - instanceCount;
		if (availQuantity > 0){ // can fit in an additional instance...	
			return createChild(parentRTN, rel);
		}
		return null;
	}
	/**
	 * Locates source by going through it's entire path and consumes only items that are discovered along the way.
	 * @param sourceItem
	 * @param sourceProdRTN
	 * @return
	 */
	private static NPCNode locateSource(ApItem sourceItem, NPCNode sourceProdRTN) {
		ApItem currentItem = sourceItem;
		Stack<ApItem> invertedPath = new Stack<ApItem>();
		
		while (!currentItem.isMain()) {
			invertedPath.push(currentItem);
			currentItem = currentItem.getDominantItem();
		}
				
		NPCNode sourceItemRTN = sourceProdRTN;
		while (!invertedPath.isEmpty()) {
			currentItem = invertedPath.pop();			
			for (NPCNode childNode : sourceItemRTN.getChildren()) {				
				if (childNode.isComponent()) { 
					if (childNode.getAPId().equals(currentItem.getAPIdVal())) {
						sourceItemRTN = childNode;
						break;
					}
				}
			}
			if (sourceItemRTN.getRemovedChildren() != null) {
				for (NPCNode deletedChild : sourceItemRTN.getRemovedChildren()) {					
					if (deletedChild.isComponent()) {
						if (deletedChild.getAPId().equals(currentItem.getAPIdVal())) {
							sourceItemRTN = deletedChild;
							break;
						}
					}
				}
			}
		}
		return sourceItemRTN;
	}
	
	/**
	 * Undo Migrate a SINGLE source item and not all items migrated to the corresponding target
	 * (works for move and reestablish)
	 * @param sourceItemApId	the apId of the source service item to undo
	 * @param activity 			the activity that is being performed
	 * @param onlyMigrateTargetOffers 
	 * @param targetProdList 
	 */
	public static void undoMigrateNew(String sourceItemApId, MultiReplaceOffer activity, Set<OfferNode> onlyMigrateTargetOffers, List<NPCMainNode> targetProdList) {
		ApItem sourceItemToUndo = ApController.getItemByDate(sourceItemApId, DateTime
				.getMaxTime(), new ErrorCodeHolder());
		String sourceProductApID = sourceItemToUndo.getMainItem().getAPId();
		NPCMainNode sourceProduct = activity.getSourceMainNode(sourceProductApID);
		NPCNode sourceNodeToUndo = locateSource(sourceItemToUndo, sourceProduct);
		
		OaNameGroup oaNameGroup = OaNameGroup.getInstance();
		ActionTypeTP.ActionType actionType = activity.getorderActionRef().getOrderTypeNameVal();
		
		// Outside move and reestablish, the source product's order action is cleared.
		if(!oaNameGroup.isMoveOA(actionType) && !oaNameGroup.isReestablishOA(actionType)){
			sourceProduct.setOrderAction(null);	
		}
		if (sourceNodeToUndo != null) {
			List<String> childAPIDs = new ArrayList<String>();
			populateChildApIDsList(childAPIDs, sourceNodeToUndo, activity);
			undoMigrateSourceRecursively(childAPIDs, sourceNodeToUndo, activity, onlyMigrateTargetOffers, targetProdList);
		}
		// Undo source tree changes
		if (sourceNodeToUndo.getParent() != null) {
			updateParentsAction(sourceNodeToUndo);
			if (!OaNameGroup.getInstance().isReplaceOfferChildOA(sourceProduct.getOaType())) {
				reCalculateActionOnSourceProduct(sourceProduct);
			}
		} else {
			sourceProduct.setOaType(ActionTypeTP.ReplaceOfferParent);
		}
	}
	
	/**
	 * An invalid tree makes the product CI. A valid one returns it to ReplaceOfferParent.
	 */
	private static void reCalculateActionOnSourceProduct(NPCMainNode sourceProduct) {		
		if (!verifyNodeValidity(sourceProduct)) {
			sourceProduct.setOaType(ActionTypeTP.CI);
		} else {
			sourceProduct.setOaType(ActionTypeTP.ReplaceOfferParent);
		}
	}
	/**
	 * Updates the parent node action of the undo node.
	 * 
	 * @param sourceNode
	 */
	private static void updateParentsAction(NPCNode sourceNode) {
		NPCNode parent = sourceNode.getParent();
		if (parent == null) {
			return;
		}
		// The node is restored under its parent, and the climb continues only while the parent is
		// removed and valid again.
		parent.undoRemove(sourceNode);
		if (!parent.isRemoved()) {
			return;
		}
		if (verifyNodeValidity(parent)) {						
			updateParentsAction(parent);
		}		
	}
	/**
	 * Verifies validity of the source tree, used is verifying one node at a time (bottom to top, currently)
	 * @param current
	 * @return
	 */
	private static boolean verifyNodeValidity(NPCNode current) {
		Map<Relation, Integer> relationInstanceCountMap = new HashMap<Relation, Integer>();
		// first, populate the relation map with instances that are currently not deleted	
		for (NPCNode childNode : current.getChildren()) {
			if (childNode.isComponent()) {
				Relation rel = childNode.getRelationToParent();				
				if (!relationInstanceCountMap.containsKey(rel)) {
					relationInstanceCountMap.put(rel, 1);
				} else {
					Integer instances = relationInstanceCountMap.get(rel);
					instances = instances + 1;
					relationInstanceCountMap.put(rel, instances);
				}
			}
		}
		// now, go through deleted components and add a zero count for relations not yet counted
		for (NPCNode deletedChild : current.getRemovedChildren()) {
			if (deletedChild.isComponent()) {
				Relation rel = deletedChild.getRelationToParent();
				if (!relationInstanceCountMap.containsKey(rel)) {
					// compensate for the removal
					relationInstanceCountMap.put(rel, 0);
				}
			}
		}		
		// validate there are no bad instances
		for (Map.Entry<Relation, Integer>relationInstance : relationInstanceCountMap.entrySet()) {
			Relation rel = relationInstance.getKey();
			Integer count = relationInstance.getValue();
			if (count < rel.getMinimumQuantityVal()) {
				return false;
			}
		}
		return true;
	}
	/**
	 * Populates a list that contains all APIds of an entire subtree rooted with node.
	 * 
	 * @param childAPIDs	a list that will store all APID in the subtree rooted with node
	 * @param node			the current node
	 * @param activity 		 
	 */
	private static void populateChildApIDsList(List<String> childAPIDs, NPCNode node, MultiReplaceOffer activity) {
		List<NPCNode> childrenNodes = node.getChildren();
		if (childrenNodes != null) {
			for (NPCNode childNode : childrenNodes) {
				populateChildApIDsList(childAPIDs, childNode, activity);
			}
		}
		
		if (node.getRemovedChildren() != null) {
			for (NPCNode removedChild : node.getRemovedChildren()) {
				populateChildApIDsList(childAPIDs, removedChild, activity);
			}
		}
		childAPIDs.add(node.getAPId());
	}
	
	/**
	 * Undo Migrate all source items recursively migrated to the corresponding target
	 * (works for move and reestablish)
	 * @param childAPIDs 			a list containing all apIDs of the source item's subtree
	 * @param sourceNodeToUndo	the source service node to undo
	 * @param activity 			the activity that is being performed
	 * @param onlyMigrateTargetOffers 
	 * @param targetProdList 
	 */
	public static void undoMigrateSourceRecursively(List<String> childAPIDs, NPCNode sourceNodeToUndo, MultiReplaceOffer activity, Set<OfferNode> onlyMigrateTargetOffers, List<NPCMainNode> targetProdList) {
		List<NPCNode> initiallyActiveChildren = null;
		List<NPCNode> initiallyDeletedChildren = null;
		List<NPCNode> ppNodesToUndo = new ArrayList<NPCNode>();
		
		// The lists are copied before recursing, because undoRemove changes the live child lists.
		if ((sourceNodeToUndo.getChildren() != null) && (!sourceNodeToUndo.getChildren().isEmpty())) {
			initiallyActiveChildren = new ArrayList<NPCNode>();
			List<NPCNode> childNodes = sourceNodeToUndo.getChildren();
			for (NPCNode node : childNodes) {
				if (node.isComponent()) {
					initiallyActiveChildren.add(node);	
				} else if (node.isPricePlan()) {
					ppNodesToUndo.add(node);	
				}
			}
		}
		
		if (sourceNodeToUndo.getRemovedChildren() != null) {
			initiallyDeletedChildren = new ArrayList<NPCNode>();
			List<NPCNode> childNodes = sourceNodeToUndo.getRemovedChildren();
			for (NPCNode node : childNodes) {
				if (node.isComponent()) {
					initiallyDeletedChildren.add(node);	
				} else if (node.isPricePlan()) {
					ppNodesToUndo.add(node);	
				}
			} 
		}
		
		// process children non-destructively, save price plans processing
		if (initiallyDeletedChildren != null) {
			for (NPCNode childNode : initiallyDeletedChildren) {
				undoMigrateSourceRecursively(childAPIDs, childNode, activity, onlyMigrateTargetOffers, targetProdList);
			}
		}
		
		if (initiallyActiveChildren != null) {
			for (NPCNode childNode : initiallyActiveChildren) {
				undoMigrateSourceRecursively(childAPIDs, childNode, activity, onlyMigrateTargetOffers, targetProdList);
			}
		}
		for (NPCNode ppNode : ppNodesToUndo) {
			sourceNodeToUndo.undoRemove(ppNode);
		}
		

		MigrateInfo migrateInfo = activity.getMigratedSourceItems().get(sourceNodeToUndo.getAPId());
		// undo migration - remove the source migrateInfo from the map and remove the child from the target (if required)
		if (migrateInfo != null) {
			undoTargetMigrateRecursively(childAPIDs, migrateInfo.getTargetItemNode(), activity);
			unsetActionOnTargetProduct(migrateInfo.getTargetMainNode(), activity, targetProdList);
			if(migrateInfo.getTargetMainNode().getOfferNode().getProducts().isEmpty()){
				onlyMigrateTargetOffers.remove(migrateInfo.getTargetMainNode().getOfferNode());
				if (migrateInfo.getTargetMainNode().getOfferNode().getApOffer() != null)
					activity.getTargetExistingOfferNodes().remove(migrateInfo.getTargetMainNode().getOfferNode().getApOffer().getAPIdVal());
				activity.getTargetNewOfferNodes().remove(migrateInfo.getTargetMainNode().getOfferNode().getPcOffer().getCIdVal());
			} else{
				onlyMigrateTargetOffers.add(migrateInfo.getTargetMainNode().getOfferNode());	
			}
		}
		if (sourceNodeToUndo.getParent() != null) {
			sourceNodeToUndo.getParent().undoRemove(sourceNodeToUndo);
		} else {  // if component parent is null it means we're working on main node
			// An undone main node that was ceased takes back the status of its previous version;
			// any other status is kept.
			APStatusTP.APStatus status = sourceNodeToUndo.getItem().getItemStatusVal();
					
			if (status == APStatusTP.CE){ // restore the status of the previous version
				ApItem prevItem = (ApItem)sourceNodeToUndo.getItem().getPreviousVersion();
				status = prevItem.getItemStatusVal();									
			}
			sourceNodeToUndo.setItemStatus(status);
		}
	}
	/**
	 * Restore the action on a target product that was involved in migrate activity - to the state it held prior to migration activities.
	 * 
	 * @param targetMainNode	the product to update the action on
	 * @param activity			the current activity 
	 * @param targetProdList 
	 */
	private static void unsetActionOnTargetProduct(NPCMainNode targetMainNode, MultiReplaceOffer activity, List<NPCMainNode> targetProdList) {
		// The product's action is kept while any MigrateInfo still points at it.
		for (MigrateInfo info : activity.getMigratedSourceItems().values()) {
			if (info.getTargetMainNode() == targetMainNode) {
				return; // do nothing, as there are other components migrated... 
			}
		}
		// sets an action type that corresponds to how the target was treated prior to migration operations.
		targetMainNode.setOrderAction(null);
		if (activity.getTargetOfferNodeOfProduct().values().contains(targetMainNode.getOfferNode()) && activity.getTransferredItemNodes().values().contains(targetMainNode)) {
			targetMainNode.setOaType(ActionTypeTP.ReplaceOfferChange);
		} else if (!targetProdList.contains(targetMainNode)){
			targetMainNode.getOfferNode().getProducts().remove(targetMainNode);
		}
	} 
	
	/**
	 * Rollback the migration of child items of node so all will be logically consistent
	 * 
	 * @param childAPIDs 		a list containing all apIDs of the source item's subtree
	 * @param current			the current node
	 * @param activity 			the activity that is being performed
	 * @return (informational) true if current is migrated from a node not in children apIDs list.
	 */
	private static boolean undoTargetMigrateRecursively(List<String> childAPIDs, NPCNode current, MultiReplaceOffer activity) {
		NPCNode parent = current.getParent();
		boolean hasForeignParent = false;
		
		List<NPCPricePlanNode> ppList = new ArrayList<NPCPricePlanNode>();
		for (NPCNode child : current.getChildren()) {			
			if (child.isComponent()) {
				boolean foreignChild = undoTargetMigrateRecursively(childAPIDs, child, activity);
				if (foreignChild) {
					hasForeignParent = true;
				}
				
			} else if (child.isPricePlan()) {
				ppList.add((NPCPricePlanNode)child);
			}
		}
		
		
		// check if migrated
		if (current.getMigratedFromApID() != null) {
			// A node migrated from outside the subtree is left as is and marks its ancestors
			// foreign.
			if (!childAPIDs.contains(current.getMigratedFromApID())) {
				hasForeignParent = true;
			} else {
				// also remove the migrated from for the price plans - remove also the charge infos from the price plan 
				for (NPCPricePlanNode ppNode : ppList) {
					activity.getMigratedSourceItems().remove(ppNode.getMigratedFromApID());					
					ppNode.setMigratedFromApID(null);					
					// no need to go through offers etc, as we can remove currently target added items only
					ppNode.getChargeInfos().clear();									
				}				
				undoTargetMigrate(current, activity, hasForeignParent);
			}
		} else {
			undoTargetMigrate(current, activity, hasForeignParent);
		}
		
		return hasForeignParent;
	}

	/**
	 * Undo migration of a single target component 
	 * @param current				the node to be undone
	 * @param activity				the current activity 
	 * @param hasForeignParent		denotes whether parent is migrated from a source that is not fully
	 * 								migrated to corresponding target. If its true, then node will not be removed
	 *								but changes on it such as marking it as migrated from will be rolled back.
	 */
	public static void undoTargetMigrate(NPCNode current, MultiReplaceOffer activity, boolean hasForeignParent) {
		activity.getMigratedSourceItems().remove(current.getMigratedFromApID());
		current.setMigratedFromApID(null);
		if (hasForeignParent) {
			return;
		}
		NPCNode parent = current.getParent();
		if (parent == null) {
			return;
		}
		int instanceCount = 0;
		for (NPCNode childNode: parent.getChildren()) {			
			
			// Counts siblings whose relation child is the same catalog item as this node's,
			// including this node.
			if (current.getRelationToParent().getCHILD().equals(
					childNode.getRelationToParent().getchildId())) {
				instanceCount++;
			}
			
		}
		
		// find the relation manually instead of using repository link.
		List<CatalogItemTypeTP.CatalogItemType> itemTypes = new ArrayList<CatalogItemTypeTP.CatalogItemType>();
		itemTypes.add(CatalogItemTypeTP.CO);
		itemTypes.add(CatalogItemTypeTP.PP);
		
		// The relation is found among both component and price plan relations by child catalog ID.
		// The node is removed only above its default quantity.
		List<Relation> subRels = parent.getRelevantRelations(null, itemTypes);
		Relation rel = null;
		for (Relation r: subRels) {
			if (r.getchildId().equals(current.getRelationToParent().getchildId())) {
				rel = r;
				break;
			}
		}
		
		
		if (instanceCount > rel.getDefaultQuantityVal()) {
			parent.removeChild(current);
		}
	}
	
	/**
	 * Creates and initializes a MigrateDataHandler
	 * @param activity			the activity that serves the handler
	 * @param targetMainNode 	the target main node to handle migrations for
	 * @return
	 */
	public static MigrateDataHandler createMigrateHandler(MultiReplaceOffer activity,
			NPCMainNode targetMainNode) {
		MigrateDataHandler handler = (MigrateDataHandler) Factory.CreateAnon(MigrateDataHandler.class);
		handler.initialize(activity, targetMainNode);
		return handler;
	}
	protected void initialize(MultiReplaceOffer activity, NPCMainNode targetMainNode) {
		this.activity = activity;
		this.targetMainNode = targetMainNode;
		// The pairs map is only created here or in the other initialize, so a handler must come
		// from a createMigrateHandler method.
		this.migratePairs = new HashMap<MigrateTarget, List<ApItem>>();
	}

	/**
	 * Migrate candidate children components AND price plans if found to a target parent
	 * node from a source parent node. During migration the migratedFrom attribute is filled with
	 * the item AP ID to remember it. in case move or reestablish scenario will be identified, use
	 * item.MovedFromItem.ApID in the migratedFrom properties.
	 * 
	 * This method removes all the children components from the source node as they are handled (Migrated) or not (Ceased).
	 * 
	 * @param parentSourceNode	the source parent node
	 * @param parentTargetNode	the target parent node to be used as a migration target
	 */
	protected void performActionOnChildComponents(NPCComponentNode parentSourceNode, NPCComponentNode parentTargetNode) {
		MigrateInfo parentMigrateInfo = activity.getMigratedSourceItems().get(parentSourceNode.getAPId());
		Map<String, String> targetChildCIDRelIDMap = new HashMap<String, String>();
		// create a mapping between commercial offering target node cid to a list of nodes containing children of
		// the given commercial offering cid.
		Map<String, List<NPCComponentNode>> targetChildCompsMap = populateTargetChildComponentsMap(
				parentTargetNode, targetChildCIDRelIDMap);
		//remove the source children from the source tree, as we consumed the ones that can be consumed
		List<NPCComponentNode> sourceChildrenToRemove = new ArrayList<NPCComponentNode>();		
		for (NPCNode childNode: parentSourceNode.getChildren()) {
			if (childNode.isComponent()) {
				NPCComponentNode sourceChildCompNode = (NPCComponentNode)childNode;
				// Children migrating as their own pair are skipped. The others are removed from
				// the source after the loop, whether or not a target took them.
				if (!activity.getCurrentItemsToMigrate().contains(
						sourceChildCompNode.getItem())) {
					MigrateInfo migratedTo = null;
					migratedTo = attemptCorrespondingItemMigrate(sourceChildCompNode, parentMigrateInfo, parentTargetNode, targetChildCompsMap);
					if (migratedTo == null) {
						migratedTo = attemptRelatedItemMigrate(sourceChildCompNode, parentMigrateInfo, parentTargetNode, targetChildCompsMap);
					}
					// mark delete the source node
					sourceChildrenToRemove.add(sourceChildCompNode);
				}
			}			
		}
		// remove the visited child components
		for (NPCComponentNode childCompRTN: sourceChildrenToRemove) {
			parentSourceNode.removeChild(childCompRTN);
		}
	}
	/**
	 * Attempt to migrate a source component to a related (catalog item) target component,
	 * or else to a new instance of one of the target component relations.
	 * 
	 * @param sourceChildCompNode
	 * @param parentMigrateInfo
	 * @param parentTargetNode
	 * @param targetChildCompsMap
	 * @return a migrateInfo object if operation is successful, else null.
	 */
	protected MigrateInfo attemptRelatedItemMigrate(
			NPCComponentNode sourceChildCompNode,
			MigrateInfo parentMigrateInfo, NPCComponentNode parentTargetNode,
			Map<String, List<NPCComponentNode>> targetChildCompsMap) {
		MigrateInfo migratedTo = null;
		String sourceChildCID = sourceChildCompNode.getRelationToParent().getchildId();
		PcCatalogItem sourceChildCatalogItem = sourceChildCompNode.getRelationToParent().getCHILDVal();
		NPCComponentNode relatedChildRTN = null;		
		
		for (NPCNode childNode : parentTargetNode.getChildren()) {
			if (!childNode.isComponent()) {
				continue;
			}
			NPCComponentNode childComp = (NPCComponentNode)childNode;
			String targetCid = childComp.getRelationToParent().getchildId();
			// Same catalog items, nodes with an AP item and nodes already migrated to are skipped,
			// so only a different but related free node qualifies.
			if (targetCid.equals(sourceChildCID) || childComp.getItem() != null || childComp.getMigratedFromApID() != null) {
				continue; // skip the same IDs, since we will try to find a non-identical match.
			}
			PcCatalogItem targetChildCatalogItem = childComp.getRelationToParent().getCHILDVal();
			if (!sourceChildCatalogItem.isRelatedTo(targetChildCatalogItem)) {
				continue; // not related item, move to next
			}
			
			List<NPCComponentNode> childsList = targetChildCompsMap.get(targetCid);
			if (childsList == null) {
				continue; // move to next item, no available instance for this one.
			} else {						
				relatedChildRTN = childsList.remove(0);
				if (childsList.isEmpty()) {
					targetChildCompsMap.remove(targetCid);
				}
				break; // found a related item to migrate to, break the loop
			}			
		}
		
		// find the relations manually instead of using repository link.
		List<CatalogItemTypeTP.CatalogItemType> itemTypes = new ArrayList<CatalogItemTypeTP.CatalogItemType>();
		itemTypes.add(CatalogItemTypeTP.CO);		
		List<Relation> subRels = parentTargetNode.getRelevantRelations(null, itemTypes);
		
		if (relatedChildRTN != null) { // if free related child found, just use it
			 // change MigrateInfo as needed
			migratedTo = MigrateInfo.createInstance(this.targetMainNode, relatedChildRTN, parentMigrateInfo.getSourceOfferName(),
					parentMigrateInfo.getSourceProductName(), sourceChildCompNode.getCatalogItem().getNameForGUIVal());
			activity.getMigratedSourceItems().put(sourceChildCompNode.getAPId(), migratedTo);
			handleComponentRec(sourceChildCompNode, relatedChildRTN);
		}
		// Without a free related node, every component relation of the target parent is tried for
		// a new instance until one succeeds.
		if (migratedTo == null) {
			for (Relation r: subRels) {
				migratedTo = attemptToMigrateFromRepository(sourceChildCompNode, r, parentMigrateInfo, parentTargetNode);
				if (migratedTo != null) {
					break;
				}
			}
		}
		return migratedTo;
	}
	/**
	 * Attempt to migrate a source component to a target component by correlating
	 * the migrated components to the source.
	 * 
	 * @param sourceChildCompNode	source child component to migrate
	 * @param parentMigrateInfo		the parent MigrateInfo of the source child, used to fill and construct the migrate info result
	 * @param parentTargetNode		the target parent component to add migrate item to 
	 * @param targetChildCompsMap	the related component list to use to migrate 
	 * @return		the migrateInfo, if the operation is successful, else null
	 */
	protected MigrateInfo attemptCorrespondingItemMigrate(NPCComponentNode sourceChildCompNode,
			MigrateInfo parentMigrateInfo, NPCComponentNode parentTargetNode,
			Map<String, List<NPCComponentNode>> targetChildCompsMap) {
		MigrateInfo migratedTo = null;
		String sourceChildCID = sourceChildCompNode.getRelationToParent().getchildId();
		List<NPCComponentNode> targetChildCompNodeList = targetChildCompsMap.get(sourceChildCID);
		if (targetChildCompNodeList == null) {
			// attempt to migrate from corresponding relation
			List<CatalogItemTypeTP.CatalogItemType> itemTypes = new ArrayList<CatalogItemTypeTP.CatalogItemType>();
			itemTypes.add(CatalogItemTypeTP.CO);
			

			List<Relation> subRels = parentTargetNode.getRelevantRelations(null, itemTypes);
			Relation rel = null;
			Relation rel2 = null;
			for (Relation r: subRels) {
				// A relation sharing the source's original relation wins at once. Otherwise the
				// last relation with the same child catalog item is used.
				if (r.getOriginalRelation().getRelationIdVal().equals(sourceChildCompNode.getRelationToParent().getOriginalRelation().getRelationIdVal())) { // same original relation as the source
					rel = r;
					break;
				}
				if (r.getchildId().equals(sourceChildCompNode.getRelationToParent().getchildId())) { // if target does not have a relation with the exact same id as the source, select a relation that has the component
					rel2 = r;
				}				
			}
			if (rel == null) {
				rel = rel2;
			}
			if (rel != null) {
				migratedTo = attemptToMigrateFromRepository(sourceChildCompNode, rel, parentMigrateInfo, parentTargetNode);				
			}
		} else {
			// corresponding already added component to parent exists, migrate from it
			NPCComponentNode targetChildCompNode = targetChildCompNodeList.remove(0);
			if (targetChildCompNodeList.isEmpty()) {
				targetChildCompsMap.remove(sourceChildCID);
			}
			// change MigrateInfo as needed
			migratedTo = MigrateInfo.createInstance(this.targetMainNode, targetChildCompNode, parentMigrateInfo.getSourceOfferName(),
					parentMigrateInfo.getSourceProductName(), sourceChildCompNode.getCatalogItem().getNameForGUIVal());
			activity.getMigratedSourceItems().put(sourceChildCompNode.getAPId(), migratedTo);
			handleComponentRec(sourceChildCompNode, targetChildCompNode);
		}
		return migratedTo;
	}
	/**
	 * Attempt to migrate a source component to a new instance of the given relation.
	 * 
	 * @param sourceChildCompNode
	 * @param relation
	 * @param parentMigrateInfo
	 * @param parentTargetNode
	 * @return a migrateInfo if migration was successful, else null.
	 */
	protected MigrateInfo attemptToMigrateFromRepository(NPCComponentNode sourceChildCompNode, Relation relation, MigrateInfo parentMigrateInfo, NPCComponentNode parentTargetNode) {
		MigrateInfo migratedTo = null;
		int maximumQuantity = relation.getMaximumQuantityVal();
		int instanceCount = 0;
		String targetCid = relation.getchildId();
		String relationID = relation.getRelationIdVal();
		List<NPCNode> children = parentTargetNode.getChildren();
		//compute whether we have enough instances, this is usually the fastest, and general way to verify tree.
		for (NPCNode child : children) {
			if (child.isComponent()) {
				if (targetCid.equals(child.getRelationToParent().getchildId())) {
					// count only instances related to the source catalog item
					if(sourceChildCompNode.getCatalogItem().isRelatedTo(child.getCatalogItem())){
						instanceCount++;
					} 
				}
			}
		}

		// A new instance is created only next to at least one counted one and below the maximum.
		// Example: maximum 3 and one related instance allow one more, while zero instances give
		// null.
		if (instanceCount > 0){
			if (maximumQuantity > instanceCount) {	// non-first instance can fit an additional instance.						
				NPCComponentNode targetChildCompNode = (NPCComponentNode) createChild(parentTargetNode, relation);
				// change MigrateInfo as needed
				migratedTo = MigrateInfo.createInstance(this.targetMainNode, targetChildCompNode,
						parentMigrateInfo.getSourceOfferName(),
						parentMigrateInfo.getSourceProductName(),
						sourceChildCompNode.getCatalogItem().getNameForGUIVal());
				activity.getMigratedSourceItems().put(sourceChildCompNode.getAPId(), migratedTo);
				handleComponentRec(sourceChildCompNode, targetChildCompNode);
			}
		}
		return migratedTo;
	}

	private Map<String, List<NPCComponentNode>> populateTargetChildComponentsMap(NPCComponentNode parentTargetNode,
			Map<String, String> targetChildCIDRelIDMap) {
		Map<String, List<NPCComponentNode>> availableTargetChildCompsMap = new HashMap<String, List<NPCComponentNode>>();
		for (NPCNode targetChildNode : parentTargetNode.getChildren()) {
			if (targetChildNode.isComponent() && targetChildNode.getMigratedFromApID() == null) {
				NPCComponentNode tgtChildCmpNode = (NPCComponentNode) targetChildNode;
				String targetChildCID = tgtChildCmpNode.getRelationToParent().getchildId();
				if (!availableTargetChildCompsMap.containsKey(targetChildCID)) {
					availableTargetChildCompsMap.put(targetChildCID, new ArrayList<NPCComponentNode>());
				}
				availableTargetChildCompsMap.get(targetChildCID).add(tgtChildCmpNode);
				if (targetChildCIDRelIDMap != null && !targetChildCIDRelIDMap.containsKey(targetChildCID)) {
					targetChildCIDRelIDMap.put(targetChildCID, tgtChildCmpNode.getRelationToParent().getRelationIdVal());
				}
			}
		}
		return availableTargetChildCompsMap;
	}

	private NPCNode createChild(NPCNode targetParentNode, Relation relation) {
		// The node class follows the child item type. Main node and parent are set before init,
		// then the node is linked to the parent.
		NPCNode childNode = (NPCNode)Factory.CreateAnon(NPCManager.getNpcNodeClassByType(relation.getCHILDVal().getItemTypeVal()));
		childNode.setRelationToParent(relation);
		childNode.setMainNode(targetParentNode.getMainNode());
		childNode.setParent(targetParentNode);
		childNode.init();
		targetParentNode.addChild(childNode);
		return childNode;
	}
	
	protected void performActionOnComponent(NPCComponentNode curComp, NPCComponentNode newComp) {
		String apID = curComp.getAPId();
		if (!isMigrateAndMove) {
			newComp.setMigratedFromApID(apID);
		} else {
			ApItem movedItem = curComp.getItem();
			String movedFromApId = movedItem.getService_Move().getMovedFromItemVal().getAPId();
			newComp.setMigratedFromApID(movedFromApId);
		}
		performActionOnItemDetails(curComp, newComp);
		
		// if the corresponding new component is in status CE change the status to AC 
		if (newComp.getItemStatus() == APStatusTP.CE){
			newComp.setItemStatus(APStatusTP.AC);
		}
	}	
	
	protected void performActionOnPricePlan(NPCPricePlanNode curPPRTN, NPCPricePlanNode newPPRTN, boolean copyBillingRefs) {		
		String ppApId = curPPRTN.getAPId();
		if (!isMigrateAndMove) {
			newPPRTN.setMigratedFromApID(ppApId);
		} else { // move or reestablish
			 ApItem movedPP = curPPRTN.getItemVal();				
			String movedFromApID = movedPP.getService_Move().getMovedFromItemVal().getAPIdVal();				
			newPPRTN.setMigratedFromApID(movedFromApID);
		}
		if (copyBillingRefs) { // migration AND translation
			// The billing ID is taken from the source price plan's AP item.
			ApPricePlan apPP = (ApPricePlan)curPPRTN.getItem();
			newPPRTN.setBillingID4Migrate(apPP.getBillingIDVal());			
		}
		handleChargeInfos(curPPRTN, newPPRTN, copyBillingRefs);				
	}
	
	protected void handleChargeInfos(NPCPricePlanNode curPPRTN, NPCPricePlanNode newPPRTN, boolean copyBillingRefs) {
		try {
			for (ChargeInfo ci : curPPRTN.getChargeInfos()) {
				// Only recurring charge infos are cloned to the target. Source charge infos lose
				// their billing ID unless references are copied.
				if (ci.getchargeCodeType().equals(ChargeCodeTypeTP.Recurring.getCode())) {
					// clone only recurring charge infos
					ChargeInfo clonedCi = (ChargeInfo) CloneConfiguration.cloneSerializable(ci);
					newPPRTN.addChargeInfo(clonedCi);
				}
				if (!copyBillingRefs) {
					ci.setbillingID(null);
				}
			}
		} catch(Exception e) {
			throw new CoreRuntimeException(e.getMessage());
		}
	}	
	@Override
	protected void performActionOnAttributes(NPCAttribute curCompProperty,
			NPCAttribute newCompProperty, NPCComponentNode newComp) {
		if (newCompProperty.getPcItemProperty().getIsConstantVal() == BooleanValTP.TRUE) {
			newComp.setNPCAttributeValue(newCompProperty, newCompProperty.getPcItemProperty().getDefaultValueVal());
		} else {
			// A constant attribute, or one whose dynamic domain differs from the source, takes the
			// target default. Otherwise a differing selected value marks the target changed before
			// the superclass copies it.
			if (newCompProperty.getPcItemProperty().getDYNAMIC_DOMAINVal() != curCompProperty.getPcItemProperty().getDYNAMIC_DOMAINVal()) {
				newComp.setNPCAttributeValue(newCompProperty, newCompProperty.getPcItemProperty().getDefaultValueVal());
			} else {
				String attrVal = curCompProperty.getSelectedValue();
				if (attrVal != null && !attrVal.equals(newCompProperty.getSelectedValue())){
					newComp.setChanged(true);
				}
				 super.performActionOnAttributes(curCompProperty, newCompProperty, newComp);
			}
		}
		
	}
	protected boolean isCorresponding(NPCComponentNode curComp, NPCComponentNode newComp) {
		return curComp.getRelationToParent().getchildId().equals(newComp.getRelationToParent().getchildId());
	}
	protected void handlePricePlans(NPCNode curRTN, NPCNode newRTN, boolean copyBillingRefs) {
		if (migrateBusinessItems) {
			Map<String, NPCPricePlanNode> rtnPPMap = new HashMap<String, NPCPricePlanNode>();
			for (NPCNode childNode: newRTN.getChildren()) {
				if (childNode.isPricePlan()) {
					NPCPricePlanNode ppNode = (NPCPricePlanNode)childNode;
					rtnPPMap.put(ppNode.getRelationToParent().getchildId(), ppNode);
				}
			}
			
			List<Relation> subRels = null;
			
			List<NPCPricePlanNode> ppsToRemove = new ArrayList<NPCPricePlanNode>();
			for (NPCNode childNode : curRTN.getChildren()) {
				if (childNode.isPricePlan()) {
					String ppCid = childNode.getRelationToParent().getchildId();
					NPCPricePlanNode ppRTN = rtnPPMap.get(ppCid);
					if (ppRTN == null) {						
						// Price plan relations are loaded once per call, and only when a target
						// price plan is missing.
						if (subRels == null) {
							// find the relation manually, since we don't have it as part of NPCPricePlanNode for now
							List<CatalogItemTypeTP.CatalogItemType> itemTypes = new ArrayList<CatalogItemTypeTP.CatalogItemType>();						
							itemTypes.add(CatalogItemTypeTP.PP);	
							subRels = newRTN.getRelevantRelations(null, itemTypes);							
						}
						for (Relation r: subRels) {
							if (r.getchildId().equals(ppCid)) {
								ppRTN = (NPCPricePlanNode) Factory.CreateAnon(NPCPricePlanNode.class);
								ppRTN.setRelationToParent(r);
								ppRTN.setParent(newRTN);
								ppRTN.setMainNode(newRTN.getMainNode());
								ppRTN.init();
								newRTN.addChild(ppRTN);
							}
						}
					}
					if (ppRTN != null) {
						// record that target node is migrated from the source node
						MigrateInfo migratedTo = MigrateInfo.createInstance(this.targetMainNode, ppRTN, null, null, childNode.getRelationToParent().getCHILDVal().getNameForGUIVal());
						// Registering the source price plan keeps it from being handled again. It
						// is removed from the source once all are handled.
						activity.getMigratedSourceItems().put(childNode.getAPId(), migratedTo); // add migrated from, so it will not be re-iterated				
						performActionOnPricePlan((NPCPricePlanNode)childNode, ppRTN, copyBillingRefs);	
					}
					// remove price plan once marked as migrated or translated
					ppsToRemove.add((NPCPricePlanNode)childNode);
				}
			}
			for (NPCPricePlanNode ppNode : ppsToRemove) {
				curRTN.removeChild(ppNode);
			}
		}
	}
	/**
	 * Handles sub tree migration from the source node to the new node
	 * @param curCmp	the source node
	 * @param newCmp	the corresponding target node
	 */
	@Override
	protected void handleComponentRec(NPCComponentNode curCmp, NPCComponentNode newCmp) {		
		// handle the target node 
		performActionOnComponent(curCmp, newCmp);		
		// Attributes come first. The subscriber decision must precede the price plans it governs.
		handleCompAttributes(curCmp, newCmp);
		//handle the price plan		
		boolean copyBillingRefs = calculateCopyBillingRefs(curCmp, newCmp);
		handlePricePlans(curCmp, newCmp, copyBillingRefs);
		// handle the children components		
		performActionOnChildComponents(curCmp, newCmp);						
		
	}
	/**
	 * Used for subscription level, we check whether to migrate subscription using the following rules (in order):
	 *      a. Prior migration did not happen -- migrate subscriber
	 *      b. Move scenario
	 *      b1. If prior migration of target did not happen -- permanent move. copy billing refs.
	 *      b2. If prior migration to same target has happened --  copy billing refs.
	 *      c. Migration from the same source to another target product -- copy subscriber.
	 *      d. Reestablish or provide (no subscription yet) -- do not copy subscriber.
	 * 
	 * @param curRTN	to get the source product
	 * @param newRTN	to get the target product 
	 * @return true if subscriber can be migrated, else false.
	 */
	private boolean calculateCopyBillingRefs(NPCNode curRTN, NPCNode newRTN) {
		NPCMainNode newMainCompRTN = newRTN.getMainNode();
		NPCMainNode curMainCompRTN = curRTN.getMainNode();
		ApItem sourceItem = null;
		if (!isMigrateAndMove) {
			sourceItem = curMainCompRTN.getItem();
		} else {
			sourceItem = (ApItem) curMainCompRTN.getItem().getService_Move().getMovedFromItemVal();
		}
		
		// Same pairing rules as for rule tree nodes: one source per target main node, and each
		// source paired at most once.
		if (activity.getMigratedSubscriberNodePairs().containsKey(newMainCompRTN)) {
			if (sourceItem.getAPIdVal().equals(activity.getMigratedSubscriberNodePairs().get(newMainCompRTN))) {
				return true; // copy from the same parent to another target subscription
			}			
		} else if (!activity.getMigratedSubscriberNodePairs().containsValue(sourceItem.getAPIdVal()) && BillingHooks.isMigrateSubscriberAccordingToNode(curRTN, newRTN)) { //shouldn't be two subscriptions of the same product subscription instance
			//record at hash map indicating this source was just migrated, not to repeat calculating.
			activity.getMigratedSubscriberNodePairs().put(newMainCompRTN, sourceItem.getAPIdVal()); 			
		    String subscriberID = sourceItem.getsubscriberID(); 
		    newMainCompRTN.setSubscriberID(subscriberID);
		    handlePricePlans(curMainCompRTN, newMainCompRTN, true);
		    return true;
		}
		return false;
	}

	/**
	 * Determines the right action to put on a source item after it is migrated
	 * 
	 * @param transferredCompRTN
	 *            The source item node that is migrated
	 * @param action
	 *            The action
	 * @param shouldUpdateTree
	 *            indicates whether the tree should also be updated
	 */
	protected String determineActionOnSourceProduct(NPCComponentNode transferredCompRTN, 
			ItemActionTP.ItemAction action, boolean shouldUpdateTree) {
		// Unlike the RuleTreeNode variant, an item that is not removed and is not asked for an
		// RM-group action yields UP at once. A removed item, or an RM request, goes on to the
		// sibling quantity check.
		if (!transferredCompRTN.isRemoved() && !ActionGroups.isActionMatch(action.getCode(), ItemActionTP.RM)) {
			return ItemActionTP.UP.getCode();
		}
		
		if (transferredCompRTN.getParent() == null) {
			return action.getCode();
		}
		NPCComponentNode parentRTN = (NPCComponentNode)transferredCompRTN.getParent();
		int minQty = transferredCompRTN.getRelationToParent().getMinimumQuantityVal();
		String childCid = transferredCompRTN.getCatalogItem().getCIdVal();
		int existingQty = 0;		
		for (NPCNode childNode: parentRTN.getChildren()) {
			if (childNode.isComponent()) {
				if (childNode.getCatalogItem().getCIdVal().equals(childCid)) {
					existingQty++;
				}
			} 
		}
		if (shouldUpdateTree && existingQty < minQty) {
			if (parentRTN.getParent() != null) {
				if(!parentRTN.isRemoved()) {
					parentRTN.getParent().removeChild(parentRTN);
				}				
				activity.getTransferredItemNodes().remove(parentRTN.getAPId());
			} else {
				parentRTN.setItemStatus(APStatusTP.CE);
			}		
			return determineActionOnSourceProduct(parentRTN, ItemActionTP.RM, shouldUpdateTree);
		}
		if (!shouldUpdateTree && existingQty - 1 < minQty) {
			return determineActionOnSourceProduct(parentRTN, ItemActionTP.RM, shouldUpdateTree);
		} else {
			return ItemActionTP.UP.getCode();
		}
	}
	/**
	 * Sets the most severe order action type on the source (or transferred) product.
	 * 
	 * @param calculatedAction
	 * @param sourceProduct
	 * @param transferredProduct
	 * @param isMigrateAndMove
	 */
	private void setMostSevereAction(String calculatedAction, NPCMainNode sourceProduct, NPCMainNode transferredProduct, boolean isMigrateAndMove) {
    	// RM ceases the source product. A replace-offer cease becomes a migrate cease. Otherwise,
    	// unless a migrate cease is already set, the migrate change goes to the transferred
    	// product if there is one, and to the source product if not.
    	if (ActionGroups.isActionMatch(calculatedAction, ItemActionTP.RM)) {
    		if (isMigrateAndMove) {
    			sourceProduct.setOaType(OmHooks.getMoveCeaseOA(true));
    		} else {
    			sourceProduct.setOaType(OmHooks.getMigrateCeaseOA(false));
    		}
			
		} else if (OaNameGroup.getInstance().isCeasePartOfReplaceOfferOA(sourceProduct.getOaType())) {
				sourceProduct.setOaType(OmHooks.getMigrateCeaseOA(false)); // override to a migrate action
		} else if (!OaNameGroup.getInstance().isCeasePartOfMigrateOA(
				sourceProduct.getOaType())) {
			if (transferredProduct != null) {// regular case of translation (no move/reestablish)
				transferredProduct.setOaType(OmHooks.getMigrateChangeOA(false));
			} else{
				sourceProduct.setOaType(OmHooks.getMigrateChangeOA(false));
			}
		}
		// If the source offer no longer meets its product minimums, its migrate-change products
		// become migrate ceases and are recorded as impacted.
		if (!ifOfferConfigValid(sourceProduct.getOfferNode())) {
		 	for (NPCMainNode negProd: sourceProduct.getOfferNode().getProducts()){
		 		if (OaNameGroup.getInstance().isMigrateChangeOA(negProd.getOaType())) {
		 			negProd.setOaType(OmHooks.getMigrateCeaseOA(false));
					this.impactedMainNodes.add(negProd);
				}
		 	}
		}
	}
}
