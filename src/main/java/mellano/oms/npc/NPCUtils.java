/*
 * Navigates and edits a tree of NPC nodes, starting from the catalog relations that let a
 * component node hold sub-components of a given CID. It counts how much room such a relation still
 * has, adds children, and searches the tree for matching nodes or possible parents. Room is always
 * counted by comparing each child's relation ID with the relation's ID, so addChildByCid and
 * isPossibleParent share getNumberOfItemsThatCanBeAdded. It also copies ApItem attribute values
 * onto a node or resets them to catalog defaults, and stamps IDs across an offer's bundle
 * hierarchy before saving it. Charge, tax and discount records are mapped to interface objects,
 * and the shared instance comes from getInstance.
 */
package mellano.oms.npc;

import mellano.epi.util.ListSet;
import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.oms.apbiz.ApChargeInfo;
import mellano.oms.apbiz.ApDiscountInfo;
import mellano.oms.apbiz.ApTaxInfo;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.Apattribute;
import mellano.oms.apcore.BundleHierarchy;
import mellano.oms.apcore.BundleHierarchyDetails;
import mellano.oms.apcore.rule_services.om.ProductConfigurationServices;
import mellano.oms.infra.Factory;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.ChargeFrequencyTP;
import mellano.oms.infra.domains.DdsDataTypeTP;
import mellano.oms.infra.domains.DerivedStatusTP;
import mellano.oms.infra.domains.OverrideReasonTP;
import mellano.oms.omsinterface.ChargeInfo;
import mellano.oms.omsinterface.DiscountInfo;
import mellano.oms.omsinterface.TaxInfo;
import mellano.oms.pc.Relation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class NPCUtils {
	
	/**
	 * Built lazily by getInstance; volatile so a thread that sees it non-null also sees it fully
	 * built.
	 */
	protected static volatile NPCUtils instance = null;
	private static final String ROOT_ID = "rootID";
	private static final String ROOT_VERSION_ID = "rootVersionID";
	
	/**
	 * Double-checked locking: the first check avoids taking the lock once the instance exists, and
	 * the second, under the lock, stops two threads that both saw null from each creating one.
	 */
	public static NPCUtils getInstance() {
		if (instance == null) {
			synchronized (NPCUtils.class) {
				if (instance == null) {
					instance = (NPCUtils)Factory.CreateAnon(NPCUtils.class);
				}
			}
		}
		return instance;
	}
	
	/**
	 * Returns null when cid is null or empty, when node has no CO-type relation to that CID, or
	 * when the relation's maximum is already reached; otherwise the node creates the child for
	 * that relation.
	 */
	public NPCNode addChildByCid(NPCComponentNode node, String cid){
		if (Utils.isNullOrEmpty(cid)){
			return null;
		}
		
		Relation r = getRelationToSubComponent(node, cid);
		NPCNode newChild = null;
		
		if (r != null){
			// For example, a maximum of 3 with 2 children already on the relation leaves 1, so the
			// child is created.
			if (getNumberOfItemsThatCanBeAdded(node, r) > 0){
				newChild = (NPCNode)node.createNewSubordinateForRule(r);
			}
		}
		return newChild;
	}

	/**
	 * Unlike addChildByCid this checks no maximum quantity; it returns null only for an empty
	 * relation ID, and a null relation throws NullPointerException.
	 */
	public NPCNode addChildByRelation(NPCComponentNode node, Relation relation) {
		if (Utils.isNullOrEmpty(relation.getRelationIdVal())){
			return null;
		}

		// The node class is chosen by the child catalog item's item type.
		Class subNodeClass = NPCManager.getNpcNodeClassByType(relation.getCHILDVal().getItemTypeVal());
		NPCNode childNode = (NPCNode)Factory.CreateAnon(subNodeClass);
		childNode.setRelationToParent(relation);
		childNode.setParent(node);
		childNode.setMainNode(node.getMainNode());
		// Relation, parent and main node are set before init(), and the child is attached to node
		// only after init().
		childNode.init();
		node.addChild(childNode);

		return childNode;
	}
	
	/**
	 * Only relations whose child is of type CO are searched; the first whose child CID equals cid
	 * is returned, or null if none does, including when cid is null.
	 */
	public Relation getRelationToSubComponent(NPCComponentNode node, String cid){
		
		List<CatalogItemTypeTP.CatalogItemType> itemTypes = new ArrayList<CatalogItemTypeTP.CatalogItemType>();
		itemTypes.add(CatalogItemTypeTP.CO);
		List<Relation> relations = node.getRelevantRelations(null, itemTypes);
		
		Iterator<Relation> relationsIter = relations.iterator();
		
		while(relationsIter.hasNext()){
			Relation rel = relationsIter.next();
			if (rel.getCHILDVal().getCIdVal().equals(cid)){
				return rel;
			}
		}
		
		return null;
	}
	
	public int getNumberOfItemsThatCanBeAdded(NPCComponentNode node, String cid){
		Relation rel = getRelationToSubComponent(node, cid);
		
		if (rel == null){
			// No relation counts as no room, so callers treat unknown CIDs and full relations
			// alike.
			return 0;
		}
		
		return getNumberOfItemsThatCanBeAdded(node, rel);
	}
	
	/**
	 * Returns the number of sub components of the given relation that can still be added.
	 */
	public int getNumberOfItemsThatCanBeAdded(NPCComponentNode node, Relation rel){
		
		// Counts children whose relation to the parent has this relation's ID and subtracts that
		// from the maximum, e.g. maximum 5 with 2 matching children gives 3; the result is
		// negative when more children exist than the maximum allows.
		int existingQuantity = 0;
		int maxQuantity = rel.getMaximumQuantityVal();
		
		List<NPCNode> children = node.getChildren();
		Iterator<NPCNode> childrenIter = children.iterator();
		while(childrenIter.hasNext()){
			NPCNode child = childrenIter.next();
			if (child.getRelationToParent().getRelationIdVal().equals(rel.getRelationIdVal())){
				existingQuantity++;
			}
		}
		return maxQuantity - existingQuantity;
		
	}
	
	/**
	 * With firstParent set, the parent must also have no child of that CID yet; e.g. room for 2
	 * but one child already present gives false.
	 */
	public boolean isPossibleParent(NPCComponentNode parent, String cid, boolean firstParent) {
		int numberOfItemsThatCanbeAdded = getNumberOfItemsThatCanBeAdded(parent, cid);
		if (numberOfItemsThatCanbeAdded <= 0){
			return false;
		}else{
			// From now on, there is place...
			
			// First parent...
			if (!firstParent){
				return true;
			}else{
				// Only if there is no child in the current parent.
				List<NPCNode> children = getChildrenByCid(parent, cid);
				if (children == null || children.isEmpty()){
					return true;
				}else{
					return false;
				}
			}
			
		}
	}
	
	/**
	 * Matches on the child's catalog item CID, not its relation, so children of that CID under
	 * different relations are all returned, in child order.
	 */
	public List<NPCNode> getChildrenByCid(NPCComponentNode parent, String cid){
		List<NPCNode> children = parent.getChildren();
		List<NPCNode> result = new ArrayList<NPCNode>();
		Iterator<NPCNode> childrenIter = children.iterator();
		NPCNode child = null;
		while(childrenIter.hasNext()){
			child = childrenIter.next();
			if (child.getCatalogItem().getCIdVal().equals(cid)){
				result.add(child);
			}
		}
		return result;
	}
	
	/**
	 * Matches on relation ID, so every child created for the same relation is returned.
	 */
	public List<NPCNode> getChildrenByRelation(NPCComponentNode parent, Relation relation){
		List<NPCNode> children = parent.getChildren();
		List<NPCNode> result = new ArrayList<NPCNode>();
		Iterator<NPCNode> childrenIter = children.iterator();
		NPCNode child = null;
		while(childrenIter.hasNext()){
			child = childrenIter.next();
			if (child.getRelationToParent().getRelationIdVal().equals(relation.getRelationIdVal())){
				result.add(child);
			}
		}
		return result;
	}
	
	/**
	 * Checks only the direct component children, neither the parent itself nor deeper levels.
	 */
	public List<NPCComponentNode> getAllPossibleParentsByCid(NPCComponentNode parent, String cid, boolean newParent){
		List<NPCNode> children = parent.getChildren();
		ArrayList<NPCComponentNode> possibleParents = new ArrayList<NPCComponentNode>();
		Iterator<NPCNode> childrenIter = children.iterator();
		NPCNode child = null;
		while(childrenIter.hasNext()){
			child = childrenIter.next();
			if (child.isComponent()){
				if (isPossibleParent((NPCComponentNode)child, cid, newParent)){
					possibleParents.add((NPCComponentNode)child);
				}
			}
		}
		return possibleParents;
	}
	
	/**
	 * Pre-order: the parent is added before the results from each component child's subtree.
	 */
	public ArrayList<NPCComponentNode> getAllPossibleParentsInHierarchyByCid(NPCComponentNode parent, String cid, boolean newParent){
		ArrayList<NPCComponentNode> possibleParents = new ArrayList<NPCComponentNode>();
		if (isPossibleParent(parent, cid, newParent)){
			possibleParents.add(parent);
		}
		
		List<NPCNode> children = parent.getChildren();
		Iterator<NPCNode> childrenIter = children.iterator();
		NPCNode child = null;
		while(childrenIter.hasNext()){
			child = childrenIter.next();
			if (child.isComponent()){
				possibleParents.addAll(getAllPossibleParentsInHierarchyByCid((NPCComponentNode)child, cid, newParent));
			}
		}
		
		return possibleParents;
	}
	
	/**
	 * The parent is included when its own CID matches; component children are checked by the
	 * recursive call, other children directly.
	 */
	public List<NPCNode> getAllChildrenInHierarchybyByCid(NPCComponentNode parent, String cid) {
		List<NPCNode> children = new ArrayList<NPCNode>();
		List<NPCNode> result = new ArrayList<NPCNode>();
		children = parent.getChildren();
		if (parent.getCatalogItem().getCIdVal().equals(cid)) {
			result.add(parent);
		}
		Iterator<NPCNode> childrenIter = children.iterator();
		NPCNode child = null;
		while (childrenIter.hasNext()) {
			child = childrenIter.next();
			if (child.isComponent()) {
				result.addAll(getAllChildrenInHierarchybyByCid((NPCComponentNode)child, cid));
			} else {
				if (child.getCatalogItem().getCIdVal().equals(cid)) {
					result.add(child);
				}
			}
		}
		return result;
	}
	
	/**
	 * The child is created for the ApItem's previous relation; attributes are copied only when
	 * that child is a component.
	 */
	public NPCNode copyExistingApItemAsChild(NPCComponentNode parent, ApItem apItem){
		Relation relation = apItem.getPreviousRelationVal();
		NPCNode newChild = addChildByRelation(parent, relation);
				
		if (newChild == null){
			return null;
		}
		
		if (newChild.isComponent()){
			copyAttributesFromApItem(apItem, (NPCComponentNode)newChild);
		}
		
		return newChild;
	}
	
	/**
	 * Each ApItem attribute is matched to a node attribute by name and then by property ID;
	 * attributes with no match are skipped.
	 */
	public void copyAttributesFromApItem(ApItem fromApItem, NPCComponentNode toNPCNode){
		boolean isDummy = false;
		ListSet apAttrSet = fromApItem.getAllAttributes();
		String attrVal = null;
		
		// A node without an item gets the ApItem attached for the duration of the copy.
		if (toNPCNode.getItem() == null){
			toNPCNode.setItem(fromApItem);
			isDummy = true;
		}
		
		try{
			Iterator it = apAttrSet.iterator();
			while(it.hasNext()){
				Apattribute apAttr = (Apattribute)it.next();
				String name = apAttr.getName();
				attrVal = Utils.strCast(apAttr.getAtrVal());
				NPCAttribute npcAttr = null;
				
				List<NPCAttribute> npcAttrList = toNPCNode.getAttributesByName(name);
				
				if (npcAttrList != null){
					for (NPCAttribute attr : npcAttrList){
						if (attr.getPcItemProperty().getPropertyIdVal().equals(apAttr.getItemProperty().getPropertyIdVal())){
							npcAttr = attr;
							break;
						}
					}
					if (npcAttr != null){
						toNPCNode.setAdvanceNPCAttributeValue(npcAttr, attrVal, true);
					}
				}
			}
		}finally{
			// In finally, so the temporary item is detached even when a copy step throws.
			if (isDummy){
				toNPCNode.setItem(null);
			}
		}
	}
	
	/**
	 * Every attribute, in sorted order, gets its catalog default; a null default is passed on as
	 * null, and the node is then marked changed.
	 */
	public void revertAttributesToCatalogDefinition(NPCComponentNode node){
		List<NPCAttribute> attributes = node.getSortedAttributes();
		Iterator<NPCAttribute> attrIter = attributes.iterator();
		NPCAttribute attr = null;
		String val = null;
		while(attrIter.hasNext()){
			attr = attrIter.next();
			val = attr.getPcItemProperty().getDefaultValueVal();
			if (val != null){
				// Date-typed defaults are converted to the GUI date format before being set.
				if (attr.getPcItemProperty().getDYNAMIC_DOMAINVal().getDataTypeVal() == DdsDataTypeTP.DT){
					val = ProductConfigurationServices.getInstance()._convertDateToGUIFormat(val);
				}
			}
			node.setAdvanceNPCAttributeValue(attr, val, false);
		}

		node.setChanged(true);
	}
	
	/**
	 * Same as passing firstParent false, so only remaining room is checked.
	 */
	public boolean isPossibleParent(NPCComponentNode parent, String cid) {
		return isPossibleParent(parent, cid, false);
	}
	
	/**
	 * Post-order: each child's matching descendants are added before the child; mainNode itself is
	 * never included.
	 */
	public List<NPCComponentNode> getSubProductsInHierarchyByDerivedStatus(NPCComponentNode mainNode, List<DerivedStatusTP.DerivedStatus> inheritedStatus){
		ArrayList<NPCComponentNode> matchingSubProducts = new ArrayList<NPCComponentNode>();
		for (NPCNode child : mainNode.getChildren()) {
			if (child.isComponent()) {
				NPCComponentNode subComponent = (NPCComponentNode)child;
				matchingSubProducts.addAll(getSubProductsInHierarchyByDerivedStatus((NPCComponentNode)child, inheritedStatus));
				if (inheritedStatus.contains(subComponent.getDerivedStatus())) {
					matchingSubProducts.add(subComponent);
				}
			}
		}
		
		return matchingSubProducts;
	}
	
	/**
	 * Counts siblings on the same relation, the component included, e.g. minimum 1 with 2 existing
	 * allows removal but with 1 it does not; the parent must be a component node.
	 */
	public boolean isRemoveFeasible(NPCComponentNode component) {
		NPCComponentNode parent = (NPCComponentNode)component.getParentVal();
		Relation rel = component.getRelationToParent();
	    int minQuantity = rel.getMinimumQuantityVal();
	    int existingQuantity = getChildrenByRelation(parent, rel).size();

	    return existingQuantity > minQuantity;

	}

	/**
	 * Without hierarchy details nothing happens; otherwise the root gets the offer's AP ID as node
	 * ID, every node gets it as root ID, mapped nodes get their product's IDs, and the hierarchy
	 * is saved.
	 */
	public static void buildBundleHierarchy(OfferNode offerNode){

		BundleHierarchyDetails bhd = offerNode.getBundleHierarchyDetails();
		if(bhd!=null) {
			Map mapBHToNPCMainNode =bhd.getMapBHToNPCMainNode();
			String rootID = offerNode.getApOffer().getAPIdVal();
			String versionID = offerNode.getApOffer().getVersionIdVal();
			Map<String, String> mapIDs = new HashMap<String, String>();
			mapIDs.put(ROOT_ID, rootID);
			mapIDs.put(ROOT_VERSION_ID, versionID);

			BundleHierarchy bhRootNode = bhd.getBundleHierarchy();
			setIDs(mapIDs, bhRootNode);
			// Runs after setIDs, so a root node that is also a map key ends with its product's AP
			// ID rather than the offer's.
			setNodeIDForProducts(mapBHToNPCMainNode);
			BundleHierarchy rootBH =bhd.getBundleHierarchy();
			rootBH.saveHierarchy();
		}		
	}


	/**
	 * Sets the root node ID and propagates the root ID through the hierarchy.
	 */
	private static void setIDs( Map<String, String> mapIDs, BundleHierarchy bhRootNode) {
		bhRootNode.setNodeID(mapIDs.get(ROOT_ID));
		setIDsRec(mapIDs, bhRootNode);
	}


	/**
	 * A null child list ends the recursion for that node.
	 */
	private static void setIDsRec( Map<String, String> mapIDs, BundleHierarchy bhNode) {
		bhNode.setRootID(mapIDs.get(ROOT_ID));
		List<BundleHierarchy> lbhChilds = bhNode.getChildren();
		if(lbhChilds!=null) {
			for (BundleHierarchy bhChild:lbhChilds){
				setIDsRec(mapIDs, bhChild);
			}
		}
	}

	/**
	 * Sets the node ID and main version ID of each hierarchy node from its product.
	 */
	private static  void setNodeIDForProducts( Map mapBHToNPCMainNode) {
		// Keys must be BundleHierarchy and values NPCMainNode, or the casts throw
		// ClassCastException.
		java.util.Iterator iter = mapBHToNPCMainNode.entrySet().iterator();
		while (iter.hasNext()) {
			java.util.Map.Entry bHToNPCMainNode = (java.util.Map.Entry)iter.next();
			NPCMainNode node = (NPCMainNode)bHToNPCMainNode.getValue();
			BundleHierarchy bh = (BundleHierarchy)bHToNPCMainNode.getKey();
			bh.setNodeID(node.getAPId())	;
			bh.setMainVersionID(node.getVersionIdVal());
		}
	}

	/**
	 * True when any node in the map has an AP ID equal to nodeAPID.
	 */
	public boolean isLoadForMultipleProduct(Map<String, NPCMainNode> multipleOANodes, String nodeAPID){
		if(!multipleOANodes.isEmpty()){
			for(NPCMainNode nodes : multipleOANodes.values()){
				if(nodes.getAPId().equals(nodeAPID)){
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Returns false for every child.
	 */
	public boolean isUpdAttrForRemoveCmp(NPCNode child){
		return false;
	}

	/**
	 * Amounts and enum values are converted through ProductConfigurationServices helpers; apId and
	 * associateItemId both take the charge's AP ID.
	 */
	public ChargeInfo createChargeInfo(ApChargeInfo apChargeInfo,
			ItemIfc parent) {
		ChargeInfo ci = new ChargeInfo();
		ProductConfigurationServices pcs = ProductConfigurationServices
				.getInstance();
		ci.setapId(apChargeInfo.getAPIdVal());
		ci.setactualPriceAsDouble(pcs._custDouble(apChargeInfo
				.getActualPriceVal()));
		ci.setallowedOverrideType(pcs._custToString(apChargeInfo
				.getAllowedOverrideTypeVal()));
		ci.setassociateItemId(apChargeInfo.getAPIdVal());

		if (parent != null) {
			// A charge-code parent supplies its catalog caption, a main parent its OA type code;
			// any other or null parent leaves the reference unset.
			if (parent.isChargeCode()) {
				ci.setchargeCodeReference(parent.getCatalogItem().getCaptionVal());
			} else if (parent.isMain()) {
				ci.setchargeCodeReference(parent.getMainItem().getOaType().getCode());
			}
		}

		ci.setchargeCodeType(pcs._custToString(apChargeInfo.getChargeTypeVal()));
		ci.setchargeDescription(apChargeInfo.getDescriptionVal());
		ci.setchargeFrequencyAsInt(apChargeInfo.getMultiplierVal());
		ChargeFrequencyTP.ChargeFrequency chargeFrequency = apChargeInfo
				.getFrequencyVal();
		ci.setchargeFrequencyUnit(pcs._custToString(chargeFrequency));
		ci.setcurrency(pcs._custToString(apChargeInfo.getCurrencyVal()));
		ci
				.setoriginalPriceAsDouble(pcs._custDouble(apChargeInfo
						.getOriginalPriceVal()));
		ci.setoverrideAmountAsDouble(apChargeInfo.getOverrideAmountVal());
		ci.setoverrideAmountType(pcs._custToString(apChargeInfo
				.getOverrideAmountTypeVal()));
		OverrideReasonTP.OverrideReason overrideReason = apChargeInfo
				.getOverrideReasonVal();
		ci.setoverrideReason(pcs._custToString(overrideReason));
		ci.setoverrideReasonFreeText(apChargeInfo.getOverrideReasonFreeTextVal());
		ci.setproratedPriceAsDouble(apChargeInfo.getproratedAmountVal());

		// Each tax and discount is mapped one by one into typed lists.
		TypedCollection tInfoList = new TypedList(TaxInfo.class);
		TypedCollection dInfoList = new TypedList(DiscountInfo.class);

		for (ApTaxInfo aptInfo : apChargeInfo.getAllTaxes()) {
			tInfoList.add(createTaxInfo(aptInfo));
		}

		for (ApDiscountInfo apdInfo : apChargeInfo.getDiscountsVal()) {
			dInfoList.add(createDiscountInfo(apdInfo));
		}

		ci.setTaxInfo(tInfoList);
		ci.setDiscountInfo(dInfoList);

		return ci;
	}

	/**
	 * Tax authority, type, code and exemption type must be non-null, as toString is called on
	 * each.
	 */
	protected TaxInfo createTaxInfo(ApTaxInfo apTaxInfo) {
		TaxInfo tInfo = new TaxInfo();
		tInfo.settaxableAmountAsDouble(apTaxInfo.getTaxableAmountVal());
		tInfo.settaxAmountAsDouble(apTaxInfo.getTaxAmountVal());
		tInfo
				.setproratedTaxAmountAsDouble(apTaxInfo
						.getProratedTaxAmountVal());
		tInfo.settaxRateAsDouble(apTaxInfo.getTaxRateVal());
		tInfo.settaxAuthority(apTaxInfo.getTaxAuthorityVal().toString());
		tInfo.settaxType(apTaxInfo.getTaxTypeVal().toString());
		tInfo.settaxCode(apTaxInfo.getTaxCodeVal().toString());
		tInfo.setexemptionType(apTaxInfo.getExemptionTypeVal().toString());

		return tInfo;
	}

	/**
	 * The discount's own taxes are mapped with createTaxInfo; charge code type, currency and level
	 * must be non-null.
	 */
	protected DiscountInfo createDiscountInfo(ApDiscountInfo apDiscInfo) {
		DiscountInfo dInfo = new DiscountInfo();
		TypedCollection taxInfoList = new TypedList(TaxInfo.class);

		for (ApTaxInfo aptInfo : apDiscInfo.getAllTaxes()) {
			taxInfoList.add(createTaxInfo(aptInfo));
		}

		dInfo.setTaxInfo(taxInfoList);
		dInfo
				.setchargeCodeType(apDiscInfo.getChargeCodeTypeVal()
						.toString());
		dInfo.setamountCurrency(apDiscInfo.getCurrencyVal().toString());
		dInfo.setdiscountAmountAsDouble(apDiscInfo.getDiscountAmountVal());
		dInfo.setlevel(apDiscInfo.getDiscountLevelVal().toString());

		return dInfo;
	}
	
}
