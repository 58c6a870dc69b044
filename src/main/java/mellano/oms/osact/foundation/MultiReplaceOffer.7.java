package mellano.oms.osact.foundation;
import mellano.core.CoreRuntimeException;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApVersion;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.exceptions.OmsInvalidUsageException;
import mellano.oms.npc.LoadOfferForReplaceOffer;
import mellano.oms.npc.LoadProductForReplaceOffer;
import mellano.oms.npc.NPCMainNode;
import mellano.oms.npc.NPCNode;
import mellano.oms.npc.OfferNode;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osact.services.MigrateInfo;
import mellano.oms.osact.services.ROParamsIfc;
import mellano.oms.oshooks.BillingHooks;
import mellano.oms.pc.Relation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class MultiReplaceOffer extends SelectOfferBase implements ReplaceOfferActivityIfc, ROParamsIfc {

	/**
	 * AP id to item of the products to cease / to cancel.
	 */
	private Map<String, ApItem>			products2Cease			= new HashMap<String, ApItem>();
	private Map<String, ApItem>			products2Cancel			= new HashMap<String, ApItem>();

	/**
	 * A list of all AP IDs of the selected source offers.
	 */
	private List<String>				postSelectedSourceOffers	= new ArrayList<String>();

	/**
	 * A list of all the OMs (order actions) under this master order
	 * that are relevant for this NPC
	 **/
	private List<OmOrderAction>			realOAs					= new ArrayList<OmOrderAction>();

	/**
	 * AP id to OFFER NODE
	 */
	private Map<String, OfferNode>		sourceOfferNodes			= new HashMap<String, OfferNode>();

	/**
	 * AP id to OFFER NODE for existing target offers
	 */
	private Map<String, OfferNode>		targetExistingOfferNodes	= new HashMap<String, OfferNode>();

	/**
	 * AP id to OFFER NODE for new target offers
	 */
	private Map<String, OfferNode>		targetNewOfferNodes		= new HashMap<String, OfferNode>();

	/**
	 * AP id of a target main node that is also a source main node, mapped to its target offer.
	 */
	private Map<String, OfferNode>		targetOfferNodeOfProduct	= new HashMap<String, OfferNode>();

	/**
	 * AP id to NP Item NODE of all products.
	 */
	private Map<String, NPCMainNode>		allSourceMainNodes		= new HashMap<String, NPCMainNode>();
	
	/**
	 * Target main item AP id to target main node, only for products that are not source main
	 * nodes.
	 */
	private Map<String, NPCMainNode>		targetMainItemApIdToTargetMainNode	= new HashMap<String, NPCMainNode>();
	
	/**
	 * Source item AP id to the target node it migrates to; the value may be null.
	 */
	private Map<String, NPCNode>			srcCompApIdToTargetNode	= new HashMap<String, NPCNode>();
	
	/**
	 * Keeps the migrated subscriber items.
	 * */
	private Map<NPCNode, String>			migratedSubscriberNodePairs = new HashMap<NPCNode, String>();
	
	/**
	 * Keeps comp/price plan apID along with its node.
	 * */
	private Map<String, NPCNode>			srcApIDToSrcNode			= new HashMap<String, NPCNode>();
	private Map<String, NPCNode>			tgtApIDToTgtNode			= new HashMap<String, NPCNode>();
	
	/**
	 * Keeps the case when product quantity is above maximum quantity because of multiple target offers.
	 * */
	private Map<OfferNode, Set<String>> aboveQuantityRelationsByTargetOfferNode;


	/**
	 * Each load overwrites these fields, so they hold the most recent loader.
	 */
	protected LoadOfferForReplaceOffer	loadOfferForReplaceOffer;

	/**
	 * Starts at success and is only ever raised to the most severe result of the offer loads.
	 */
	protected ErrorCode				loadOfferForROReturnValue	= ErrorCode.successCN;

	protected LoadProductForReplaceOffer	loadProduct;

    /**
     * Loads the whole offer that owns the given product and registers all of that offer's main
     * nodes as source nodes. Returns the main node with the given AP id, or null when none of the
     * loaded products has that id. Throws when no item exists at the maximum time or the lookup
     * reports an error.
     */
    public NPCMainNode addSourceOfferNode4Product(String apID) throws OmsInvalidUsageException {
		ErrorCodeHolder oStatus = new ErrorCodeHolder();
		ApItem item = ApController.getItemByDate(apID, DateTime.getMaxTime(), oStatus);
		if(item == null || oStatus.value == ErrorCode.errorCN)
			throw new OmsInvalidUsageException("product with AP ID = " + apID + " doens't exist");
		
		ApOffer offer = item.getOffer();
		
		OfferNode srcOffer = null;

		/***
		 * Compose a LoadOfferForReplaceOffer to load the selected offer. Then
		 * continue using the generated NPC tree from now on.
		 */
		loadOfferForReplaceOffer = (LoadOfferForReplaceOffer) Factory.CreateAnon(LoadOfferForReplaceOffer.class);
		loadOfferForReplaceOffer.setActivity(this);
		loadOfferForReplaceOffer.setApOffer(offer);
		loadOfferForReplaceOffer.setCustomer(customer);
		loadOfferForReplaceOffer.setNewOffer(false);
		loadOfferForReplaceOffer.setRealOAs(realOAs);

		preLoadOfferForReplaceOfferHook();
		{
			ErrorCode retVal = loadOfferForReplaceOffer.execute();
			// The result keeps the most severe code across all loads, so a later success never
			// hides an earlier failure.
			loadOfferForROReturnValue = ErrorCode.computeMostSevereSeverity(loadOfferForROReturnValue, retVal);
		}
		postLoadOfferForReplaceOfferHook();

		srcOffer = loadOfferForReplaceOffer.getOfferNode();
		sourceOfferNodes.put(offer.getAPId(), srcOffer);
		
		NPCMainNode srcProd = null;
		for (NPCMainNode curProd : srcOffer.getProducts()) {
			String curApID = curProd.getAPId();
			allSourceMainNodes.put(curApID,	curProd);
			if (curProd.getAPId().equals(apID))
			    srcProd = curProd;
		}
		postSelectedSourceOffers.add(offer.getAPId());

		return srcProd;
	}

	/**
	 * Populates migrated subscriber pairs.<br>
	 * A pair contains subscriber item's node and the same subscriber item's
	 * apid as string. The last comes from the corresponding source item.
	 * @param srcNode The source node
	 * @param tgtNode corresponding target node
	 * */
	private void populateMigratedSubscriberPairsNew(NPCNode srcNode, NPCNode tgtNode){
		// The first source node paired with a target node wins; later sources for the same target
		// do not overwrite it.
		if (! migratedSubscriberNodePairs.containsKey(tgtNode)
				&& BillingHooks.isMigrateSubscriberAccordingToNode(srcNode, tgtNode)) { 
			getMigratedSubscriberNodePairs().put(tgtNode, srcNode.getAPId());
		}
	}
	
	/**
	 * Populates a map with Transferred Item (components and price plans) nodes.
	 * */
	private void populateTransferredItemNodes(NPCNode currentNode, Map<String, NPCNode> mapToPopulate){
		// Only nodes with an item are registered. Recursion descends only into components and
		// price plans that have an item.
		if (currentNode.getItem() != null){
			mapToPopulate.put(currentNode.getAPId(), currentNode);
		}
		List<NPCNode> children = currentNode.getChildren();
		for (NPCNode childNode : children) {
			if (childNode.getItem() != null &&
					(childNode.isComponent() || childNode.isPricePlan())){
				populateTransferredItemNodes(childNode, mapToPopulate);
			}
		}
	}
	
	/**
	 * Populates migrateInfo maps.
	 * */
	private void populateMigrateInfoForMainNode(NPCMainNode srcMainNode, ApItem srcMainItem){
		if (srcMainItem.getService_Migrate().getMIGRATED_TO_ITEMVal() != null){
			populateMigrateInfoForItemNode(srcMainItem, srcMainNode);
		}

		// if main item doesn't contain corr items or their lower levels
		// so if we process only source main items here, corr item of nodes/items
		// won't be populated in migrate info
		srcMainNode.setOaType(srcMainItem.getOrderActionType());
		srcMainNode.setOrderAction(srcMainItem.getOrderActionVal());
		
		// Every item version under the main item's order action is checked too. Versions that are
		// not items are skipped.
		List<ApVersion> allUpdatedVersionsVals = srcMainItem.getOrderActionVal().getAP_VERSIONsVal();
		for (Object srcChildItem : allUpdatedVersionsVals) {
			ApVersion childApVersion = (ApVersion) srcChildItem;
			if (! childApVersion.isItem())
				continue;
			
			ApItem childApItem = childApVersion.getItemVal();
			if (childApItem.getService_Migrate().getMIGRATED_TO_ITEMVal() != null){
				populateMigrateInfoForItemNode(childApItem, srcMainNode);
			}
		}
	}
	
	/**
	 * removes the populated migrate info items from source main node.
	 * @param srcItem ApItem to populate info
	 * @param srcNegProd Current negotiation main node
	 * */
	private void populateMigrateInfoForItemNode(ApItem srcItem, NPCMainNode srcNegProd){
		// The caller must already have checked that this item has a migrated-to item.
		ApItem targetApItem = srcItem.getService_Migrate().getMIGRATED_TO_ITEMVal().getItemVal();
		
		NPCMainNode targetNegProd = targetMainItemApIdToTargetMainNode.get(targetApItem.getMainItem().getAPIdVal());
		
		NPCNode targetNode = tgtApIDToTgtNode.get(targetApItem.getAPIdVal());
		String srcApId = srcItem.getAPIdVal();
		NPCNode srcNode = srcApIDToSrcNode.get(srcApId);
		// This entry is recorded before the null check, so a source AP id may map to a null target
		// node.
		srcCompApIdToTargetNode.put(srcApId, targetNode);
		
		/*
		 * Migrate info is populated only when both corresponding nodes exist.
		 * */
		if (srcNode != null && targetNode != null){
			if (srcNode.isComponent()){
				populateMigratedSubscriberPairsNew(srcNode, targetNode);
				targetNode.setMigratedFromApID(srcNode.getAPId());

				getMigratedSourceItems().put(srcApId, MigrateInfo.createInstance(targetNegProd, targetNode,
						srcNegProd.getOfferNode().getPcOffer().getNameForGUIVal(),
						srcNegProd.getItemVal().getProductDefinition().getNameForGUIVal(), 
						srcItem.getCATALOG_ITEM().getNameForGUIVal()));
				
				// A main component keeps its place in the source tree; only non-main components,
				// and all non-component nodes below, are detached.
				if (! srcItem.isMain())
				srcNode.getParent().removeChild(srcNode);
			}else{
				getMigratedSourceItems().put(srcApId, MigrateInfo.createInstance(targetNegProd, targetNode,
						srcNegProd.getOfferNode().getPcOffer().getNameForGUIVal(), 
						srcNegProd.getItem().getCATALOG_ITEM().getNameForGUIVal(), 
						srcItem.getCATALOG_ITEM().getNameForGUIVal()));
				// Among non-component nodes, only price plans record the id they migrated from.
				if (srcNode.isPricePlan()){
					targetNode.setMigratedFromApID(srcNode.getAPId());
				}
				srcNode.getParent().removeChild(srcNode);	
			}
		}
	}
	
	private void newLoadTgtOfferInner(ApOffer apOffer, OmOrderAction orderAction){
		
		ApItem mainItem = orderAction.getAPITEM_RELVal();
		OfferNode tgtOffer = null;
		boolean productExistsInOffer = false;
		NPCMainNode tgtProdt = null;
		
		// Check whether this Orderaction has a corresponding product in the target Offer
		if (targetExistingOfferNodes.containsKey(apOffer.getAPId())){
			// A target offer is loaded once per offer AP id. Later calls reuse the cached node and
			// look for a product already bound to this order action.
			tgtOffer = targetExistingOfferNodes.get(apOffer.getAPId());

			Iterator productIterator = tgtOffer.getProducts().iterator();
			while(productIterator.hasNext() && !productExistsInOffer){
				NPCMainNode product = (NPCMainNode)productIterator.next();
				if (product.getOrderAction() != null && ((Object) product.getOrderAction()).equals(orderAction)){
					productExistsInOffer = true;
					tgtProdt = product;
				}
			}
		}else{
			/***
			 * Compose a LoadOfferForReplaceOffer to load the selected offers.
			 */
			loadOfferForReplaceOffer = (LoadOfferForReplaceOffer) Factory.CreateAnon(LoadOfferForReplaceOffer.class);
			loadOfferForReplaceOffer.setActivity(this);
			loadOfferForReplaceOffer.setApOffer(apOffer);
			loadOfferForReplaceOffer.setCustomer(customer);
			loadOfferForReplaceOffer.setNewOffer(true);
			loadOfferForReplaceOffer.setRealOAs(realOAs);
		
			preLoadOfferForReplaceOfferHook();
			{
				ErrorCode retVal = loadOfferForReplaceOffer.execute();
				loadOfferForROReturnValue = ErrorCode.computeMostSevereSeverity(loadOfferForROReturnValue, retVal);
			}
			postLoadOfferForReplaceOfferHook();
		
			tgtOffer = loadOfferForReplaceOffer.getOfferNode();

			targetExistingOfferNodes.put(apOffer.getAPId(),	tgtOffer);
		}
		
		// The product is loaded only when no existing product matched the order action. It is
		// attached to the target offer and takes its OA type from the order action's type name.
		if ( !productExistsInOffer ){
			loadProduct = (LoadProductForReplaceOffer) Factory.CreateAnon(LoadProductForReplaceOffer.class);
			loadProduct.setActivity(this);
			loadProduct.setApItem(mainItem);
			loadProduct.setCustomer(customer);
			loadProduct.setNewOffer(true);
			loadProduct.setRealOAs(realOAs);			

			preLoadProductForReplaceOfferHook();

			loadProduct.execute();
			
			postLoadProductForReplaceOfferHook();
			
			tgtProdt = loadProduct.getMainNode();					
			tgtOffer.addProduct(tgtProdt);
			tgtProdt.setOaType(orderAction.getOrderTypeNameVal());
		}
		
		// A target product whose AP id is also a source main node stays under the same id. It is
		// mapped to its target offer, which makes the source integrity check skip it. Only
		// genuinely new target products are indexed for migrate lookups.
		if(!allSourceMainNodes.containsKey(tgtProdt.getAPId()))
			targetMainItemApIdToTargetMainNode.put(tgtProdt.getAPId(), tgtProdt);
		else
			targetOfferNodeOfProduct.put(tgtProdt.getAPId(), tgtOffer);
	}

	
	private void putOtherMainNodesOfTargetOffer(OfferNode tgtNegOffer) {
		List<NPCMainNode> otherProdsList = new ArrayList<NPCMainNode>();
		Set<String> productApIDs = new HashSet<String>();
		for (NPCMainNode negProd : tgtNegOffer.getProducts()) {
			String apID = negProd.getAPId();
			// Products without an AP id are skipped and left out of the id set, so they are
			// neither listed here nor matched against the offer's stored products.
			if (apID == null || apID.length() <= 0)
				continue;
			productApIDs.add(apID);
			
			// This is an identity comparison: only a node that is the very same object as the
			// loaded source main node is kept as an "other" product.
			if (allSourceMainNodes.get(apID) == negProd) {
				otherProdsList.add(negProd);
			}
		}
		
		List<ApItem> products = tgtNegOffer.getApOffer().getLastVersionOfProductsBeforeOfferReplaced();

		for (ApItem apItem : products) {
			String apID = apItem.getAPId();
			if (!productApIDs.contains(apID)) {
				ApItem targetApItem = apItem; 
				/* Then get next version for original item. It means item has already been changed. */
				ApItem nextVer = (ApItem) apItem.getNextVersion();
				if(nextVer != null){
					// When the stored product already has a next version, that version is loaded
					// instead, unless its state is AS.
					if (nextVer.getVersionStateVal() == APStateTP.AS){
						/* an AS next version is not assigned to the target */
						continue;
					}
					targetApItem = nextVer; 
				}
				
				/* Now we can generate negotiation main node for the item
				 * using load product for replace offer. */
				loadProduct = (LoadProductForReplaceOffer) Factory.CreateAnon(LoadProductForReplaceOffer.class);
				loadProduct.setActivity(this);
				loadProduct.setApItem(targetApItem);
				loadProduct.setCustomer(customer);
				loadProduct.setNewOffer(true);
				loadProduct.setRealOAs(realOAs);			

				preLoadProductForReplaceOfferHook();

				loadProduct.execute();
				
				postLoadProductForReplaceOfferHook();
				
				NPCMainNode negProd = loadProduct.getMainNode();					
				otherProdsList.add(negProd);						
			}
		}

		// One list per target offer AP id; loading the same offer again replaces the list.
		otherMainNodesOfTargetOfferByOfferApID.put(tgtNegOffer.getApOffer().getAPIdVal(), otherProdsList);
	}
	
	/**
	 * key is apid of target offer node; value is the other main nodes
	 * of that target offer.
	 * */
	private Map<String, List<NPCMainNode>> otherMainNodesOfTargetOfferByOfferApID =
		new HashMap<String, List<NPCMainNode>>();

	protected boolean isCheckExecutedSuccessfully;
	
	public List<NPCMainNode> getOtherMainNodesOfTargetOffer(String offerApID) {
		if (offerApID == null) {
			return Collections.emptyList();
		}
		// A null id yields an empty list, but an id never passed to putOtherMainNodesOfTargetOffer
		// yields null.
		return otherMainNodesOfTargetOfferByOfferApID.get(offerApID);
	}
	
	/**
	 * Returns the source main node, loading its source offer when not loaded yet.
	 * */
	public NPCMainNode getOrCreateSourceMainNode(String apID) {
		// Checked load failures become a CoreRuntimeException carrying only the message. The
		// result may still be null when the loaded offer has no product with this id.
		NPCMainNode srcProd = getSourceMainNode(apID);
		
		if (srcProd == null) {
			try {
				srcProd = this.addSourceOfferNode4Product(apID);
			} catch (OmsInvalidUsageException e) {
				throw new CoreRuntimeException(e.getMessage());
			}
		}
		return srcProd;
	}	

	/**
	 * undeletes all removed nodes below the given node, recursively
	 * */
	private void undeleteAll(NPCNode node) {
		for (NPCNode activeChild : node.getChildren()) {
			undeleteAll(activeChild);
		}
		// The removed-children list is copied because undoRemove changes it during the loop. Each
		// removed subtree is restored before its root is put back.
		List<NPCNode> deletedChildren = new ArrayList<NPCNode>(node.getRemovedChildren());
		for (NPCNode delChild : deletedChildren) {
			undeleteAll(delChild);
			node.undoRemove(delChild);
		}
	}

	/**
	 * Returns an empty set before the first target check or when nothing exceeded its maximum.
	 * Otherwise it returns a read-only view.
	 */
	public Set<String> getTargetOfferAboveQuantityRelations(OfferNode negOffer) {
		Set<String> aboveQuantityRelations = null;
		if (aboveQuantityRelationsByTargetOfferNode != null) {
			aboveQuantityRelations = aboveQuantityRelationsByTargetOfferNode.get(negOffer);
		}
		if (aboveQuantityRelations == null) {
			return Collections.emptySet();
		}
		return Collections.unmodifiableSet(aboveQuantityRelations);
	}

	private boolean isKeptTargetNodeIntegrity() {
		// The map is rebuilt on every call, so it reflects only the latest check.
		aboveQuantityRelationsByTargetOfferNode = new HashMap<OfferNode, Set<String>>();
		boolean isOK = true;
	    
		List<OfferNode> allTgtOffers = new ArrayList<OfferNode>();
	    allTgtOffers.addAll(targetNewOfferNodes.values());
		allTgtOffers.addAll(targetExistingOfferNodes.values());
		
		for(OfferNode negOffer : allTgtOffers)
		{
			/* rearrange: QuantityRel. id -> quantity */
			Map<String, Integer> quantityByRelationID = new HashMap<String, Integer>();
			
			for (NPCMainNode negProd : negOffer.getProducts()) {
				String rel2OfferID = negProd.getRelationToOffer().getRelationIdVal();
				ApItem mainItem = negProd.getItem();
				// A negotiation product with an item counts here only when that item belongs to
				// another offer, because products already in this offer are counted from the
				// offer's own products below. A product with no item, or an OR item whose order
				// action is in this order, always counts.
				if ((mainItem != null) && ((mainItem.getVersionStateVal() != APStateTP.OR) || !realOAs.contains(mainItem.getOrderActionVal()))) {
					if(mainItem != null && mainItem.getOffer() != negOffer.getApOffer()){
						incrementQuantity(quantityByRelationID, rel2OfferID);
					}
				}
				else{
					incrementQuantity(quantityByRelationID, rel2OfferID);
				}
			}
			
			Map<String, Integer> existingQuantityByRelationID = new HashMap<String, Integer>();
			
			if(  negOffer.getApOffer() != null ){
				for(Iterator it = negOffer.getApOffer().getProducts().iterator(); it.hasNext();){

					ApItem product = (ApItem) it.next();
					/*
					 * Skip OR products whose OA is in this order, and products
					 * whose OA in the current order is the cease part of a move.
					 */
					if ((product.getVersionStateVal() == APStateTP.OR && realOAs.contains(product.getOrderActionVal()))
						|| (product.getOrderActionVal() != null && isOAContainedInCurrentOrder(product.getOrderActionVal())
								&& OaNameGroup.getInstance().isCeasePartOfMoveOA(product.getOrderActionVal().getorderTypeName()))) 
					{
						continue;
					}
					
					String rel2OfferID = product.getRootRelationVal().getRelationIdVal();
					incrementQuantity(quantityByRelationID, rel2OfferID);
					incrementQuantity(existingQuantityByRelationID, rel2OfferID);
					
				}
			
			}
			
			/*
			 * Loop through the product relations of the offer and check
			 * whether the maximum quantity was exceeded
			 */			
			for(Iterator it = negOffer.getPcOffer().getSubRelations().iterator(); it.hasNext();)
			{
				Relation rel = (Relation) it.next();
				// Only sub-relations whose child item type is PR are checked. A relation with no
				// counted products has quantity 0.
				if(rel.getCHILDVal().getitemType() != CatalogItemTypeTP.PR)
					continue;
				
				Integer quantity = (Integer)quantityByRelationID.get(rel.getRelationIdVal());
				if(quantity == null)
					quantity = 0;
				
				if(quantity.intValue() > rel.getMaximumQuantityVal()) {
					Set<String> aboveQuantitySet = aboveQuantityRelationsByTargetOfferNode.get(negOffer);
					if  (aboveQuantitySet == null) {
						aboveQuantitySet = new HashSet<String>();
						aboveQuantityRelationsByTargetOfferNode.put(negOffer, aboveQuantitySet);
					}
					aboveQuantitySet.add(rel.getRelationIdVal());
					
					List<String> params = new ArrayList<String>();
					String prodName = rel.getCHILDVal().getNameForGUIVal();
					Integer existingQuantity = (Integer)existingQuantityByRelationID.get(rel.getRelationIdVal());
					if(existingQuantity == null)
						existingQuantity = 0;
					// Existing products are counted in both maps, so the message reports how many
					// more may be moved in. For example, a maximum of 3 with 2 existing and 2
					// arriving gives quantity 4 and an allowance of 1.
					int maxQuantityAllowedToTrans = rel.getMaximumQuantityVal() - existingQuantity.intValue();
					params.add(String.valueOf(quantity));
					params.add(prodName);
					params.add(prodName);
					params.add(String.valueOf(maxQuantityAllowedToTrans));
					IlMessage msg = new IlMessage(1000398, params);
					IlSession.getSession().getMessageStack().push(msg);
					// Checking continues after a violation, so every offer and relation over its
					// maximum pushes its own message.
					isOK = false;
				}
			}
		}
		
		return isOK;
	}
	
	private boolean isKeptSourceNodeIntegrity() {
		boolean isOK = true;
	    
		for(OfferNode negOffer : sourceOfferNodes.values())
		{
			
			boolean isTargetExistingOffer = false;
			// When migration is not supported, source offers that are also existing target offers
			// are skipped.
			if(   !isMigrateSupported() 
					&& negOffer.getApOffer() != null && targetExistingOfferNodes.containsKey(negOffer.getApOffer().getAPIdVal())){
				continue;
			}

			boolean offerInvolvedProductsBlongsToCurrentOrder = false;
			boolean isOfferValid = true;

			/*
			 * re-arrange: Qty. Relation id => negotiation main nodes list
			 */
			Map<String, List<NPCMainNode>>quantityByRelationID = new HashMap<String, List<NPCMainNode>>();
			
			for (NPCMainNode negProd : negOffer.getProducts())
			{	
				String apID = negProd.getAPId();
				if (isTargetExistingOffer == true && apID == null)
				{
					continue;
				}
			
				// Products also loaded into a target offer are not counted against the source
				// offer.
				if(targetOfferNodeOfProduct.get(apID)!=null)
				{
					continue;
				}
				/*
				 * products under negotiation apids should be excluded
				 */
				if(products2Cease.containsKey(apID) ||
				   OaNameGroup.getInstance().isCeaseOA(negProd.getOaType()))
				{
					continue;
				}
				
				if (! isOAContainedInCurrentOrder(negProd.getOrderActionVal()) && 
			            negProd.getItemVal().getService_Validate().hasPendingRemoval())    
				{
			        /*
			         * If there is a pending ceasing (from previous order) for the
			         * main item, the product should be exclude.
			         */
					continue;
				}
				
				/*
				 * products with status to be cancelled should be excluded
				 */
				if(products2Cancel.containsKey(apID)){
					continue;
				}
				
				if (((Object) ActionTypeTP.CA).equals(negProd.getOaType())){
					continue;
				}
				
				String rel2OfferID = negProd.getRelationToOffer().getRelationIdVal();
				if (!quantityByRelationID.containsKey(rel2OfferID)){
					quantityByRelationID.put(rel2OfferID, new ArrayList<NPCMainNode>());
				}
				quantityByRelationID.get(rel2OfferID).add(negProd);
				// One change-ownership order action among the counted products switches the
				// reporting below to per-product messages.
				offerInvolvedProductsBlongsToCurrentOrder |= OaNameGroup.getInstance().isChangeOwnershipOA(negProd.getOaType());
			
			}
					
			// When every product of a source offer was excluded above, the offer is not checked
			// against minimum quantities at all and counts as valid.
			if (!quantityByRelationID.isEmpty()){
				for(Iterator it = negOffer.getPcOffer().getSubRelations().iterator(); it.hasNext();)
				{
					Relation rel = (Relation) it.next();
					if(rel.getCHILDVal().getitemType() != CatalogItemTypeTP.PR)
						continue;
					
					List<NPCMainNode> quantityForRel = quantityByRelationID.get(rel.getRelationIdVal());
					
					int quantity = 0;
					if(quantityForRel!=null){
						quantity = quantityForRel.size();
					}
					
					// A relation with no counted products has quantity 0 and fails any positive
					// minimum.
					if(quantity < rel.getMinimumQuantityVal())
					{
						/*
						 * with change ownership, the failing relation is removed from the map
						 * so that only the products of the other relations are reported below
						 */
						if(!offerInvolvedProductsBlongsToCurrentOrder){
							IlMessage msg = new IlMessage(1000399, negOffer.getPcOffer().getNameForGUIVal());
							IlSession.getSession().getMessageStack().push(msg);
						}else{
							quantityByRelationID.remove(rel.getRelationIdVal());
						}
						isOfferValid = false;
					}
					
				}
			
				// Only products of relations that still meet their minimum remain in the map.
				// Their order action is added to the message when present.
				if(offerInvolvedProductsBlongsToCurrentOrder && !isOfferValid){
					for(Map.Entry<String, List<NPCMainNode>> productsMadeInvalid : quantityByRelationID.entrySet()){
						for(NPCMainNode invalidProd : productsMadeInvalid.getValue()){
							if(invalidProd.getOrderActionVal() != null){
								IlMessage msg = new IlMessage(1000472, invalidProd.getRelationToOffer().getCHILD().getNameForGUIVal(), invalidProd.getOrderActionVal());
								IlSession.getSession().getMessageStack().push(msg);
							}else{
								IlMessage msg = new IlMessage(1000472, invalidProd.getRelationToOffer().getCHILD().getNameForGUIVal());
								IlSession.getSession().getMessageStack().push(msg);
							}
						}
					}
				}
			}
			
			// All source offers are checked even after one fails.
			isOK &= isOfferValid;
		}
		
		return isOK;
	}
	
}
