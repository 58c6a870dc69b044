/*
 * Copies a product configuration from a current tree onto a new one, for two models: flat
 * Component objects, whose item properties and item details are copied or cloned, and NPC node
 * trees, where handleComponentRec copies one component node and then descends into its children.
 * performActionOnChildren decides which current children carry over and hands them to
 * transferNodesAsChildren, which subclasses implement, typically through
 * createNewChildNodeIfNotExist, which in turn calls handleComponentRec again. Removed children
 * become removed nodes under the new parent through the recursive handleMissingNode. Subclasses
 * supply execute and override the empty hooks and isROOnlyMode.
 */
package mellano.oms.osact.services;

import mellano.core.CoreRuntimeException;
import mellano.epi.util.TypedCollection;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApVersionHeader;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.apcore.rule_services.om.CloneConfiguration;
import mellano.oms.apcore.rule_services.om.CreateItemServices;
import mellano.oms.epiholders.ObjectHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.DerivedStatusTP;
import mellano.oms.infra.domains.DomainTypeTP;
import mellano.oms.infra.domains.ItemActionTypeTP;
import mellano.oms.npc.NPCAttribute;
import mellano.oms.npc.NPCComponentNode;
import mellano.oms.npc.NPCManager;
import mellano.oms.npc.NPCNode;
import mellano.oms.npc.NPCPricePlanNode;
import mellano.oms.omsinterface.Component;
import mellano.oms.omsinterface.Domain;
import mellano.oms.omsinterface.ItemDetails;
import mellano.oms.omsinterface.ItemProperty;
import mellano.oms.omsinterface.ValidValue;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.pc.DdsDynamicDomain;
import mellano.oms.pc.DdsValue;
import mellano.oms.pc.Relation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class ProductDataHandler {
	public abstract ErrorCode execute(List<ObjectHolder> objectHolders);
	/**
	 * Copies the value unconditionally; then, for a real value (non-null, not "unknown") in a
	 * DI-type domain that does not yet accept it, builds a ValidValue from the dynamic domain's
	 * entry for that code and adds it to the target domain, so the copied value is valid there.
	 */
	protected void performActionOnItemProperties(ItemProperty curCompProperty, ItemProperty newCompProperty, Component newComp) {
		String attrVal = curCompProperty.getvalue();
		newCompProperty.setvalue(attrVal);
		if(attrVal != null && !attrVal.equals("unknown")) {
			Domain domain = newCompProperty.getPropertyDefinition().getDomain();
			if(domain.getdomainTypeCode().equals(DomainTypeTP.DI.getCode())) {
				if (!DdsDynamicDomain.isValidForDomain(domain.getdomainName(), attrVal)){
					DdsDynamicDomain ddsDom = DdsDynamicDomain.getOrCreate(domain.getdomainName());
					DdsValue ddsVal =  ddsDom.getABS_DOMAINVal().getValidValueObjByCode(attrVal);
					ValidValue vv = CreateItemServices.getInstance().createValidValue(ddsVal);
					domain.addValidValue(vv);
				}
			}
		}
	}
	/**
	 * Indexes the new component's properties by property ID, then walks the current ones: a match
	 * gets its value copied, a miss gets a cloned property added. Properties that exist only on
	 * the new component are left as they are, and if two new properties share an ID, the later one
	 * wins the map slot.
	 */
	protected void handleCompProperties(Component curComp, Component newComp) {
		TypedCollection curCompProperties = curComp.getItemProperty();
		TypedCollection newCompProperties = newComp.getItemProperty();
		HashMap<String, ItemProperty> compPropertyMap = new HashMap<String,ItemProperty>();
		Iterator itNew = newCompProperties.iterator();
		while(itNew.hasNext()) {
			ItemProperty newCompProperty = (ItemProperty)itNew.next();
			compPropertyMap.put(newCompProperty.getpropertyID(), newCompProperty);
		}
		Iterator itCur = curCompProperties.iterator();
		while(itCur.hasNext()) {
			ItemProperty curCompProperty = (ItemProperty)itCur.next();
			String curPropertyID = curCompProperty.getpropertyID();
			ItemProperty newCompProperty = compPropertyMap.get(curPropertyID);
			if(newCompProperty != null) {
				performActionOnItemProperties(curCompProperty, newCompProperty, newComp);
			}
			else {
				handleMissingItemProperty(curCompProperty, newComp);
			}
				
		}
	}
	protected void handleMissingItemProperty(ItemProperty curCompProperty, Component parentNewComp) {
		try{
			// Serialization clone, so the new component never shares the property instance with
			// the current one; any failure is rethrown carrying only the original message.
			ItemProperty clonedIP= (ItemProperty)CloneConfiguration.cloneSerializable(curCompProperty);
			parentNewComp.addItemProperty(clonedIP);
		} catch(Exception e) {
			throw new CoreRuntimeException(e.getMessage());
		}
	}
	protected void performActionOnItemDetails(Component curComp, Component newComp) {
		try{
			// Item details are deep-cloned the same way, and any failure surfaces with a fixed
			// message.
			ItemDetails newItemDetails = (ItemDetails)CloneConfiguration.cloneSerializable(curComp.getItemDetails());
			newComp.setItemDetails(newItemDetails);
		}
		catch(Exception e) {
			throw new CoreRuntimeException("Failed to Clone ItemDetails");
		}
	}
	
	protected void performActionOnAttributes(NPCAttribute curCompProperty, NPCAttribute newCompProperty, NPCComponentNode newComp) {
		String attrVal = curCompProperty.getSelectedValue();
		// The selected value of the current attribute is applied to the matching attribute on the
		// new node.
		newComp.setAdvanceNPCAttributeValue(newCompProperty, attrVal, false);
	}
	/**
	 * Attributes are grouped by name, and each group is a list matched by PC property ID. For
	 * example, if the current "Speed" group holds P1 and P2 and the new one holds only P1, P1 gets
	 * its value copied, while P2 is created on the new node, filled from the current one, and
	 * marks the new node changed.
	 */
	protected void handleCompAttributes(NPCComponentNode curComp, NPCComponentNode newComp) {
		// initialize attributes in case initAttributes did not run yet
		if (!curComp.getMainNode().isInitializeAttributeDisplayView() && curComp.getAttributesMap().isEmpty()){
			// Both maps must be populated before matching; an uninitialized current map would copy
			// nothing, and an uninitialized new map would turn every attribute into an added one.
			curComp.initAttributes();
		}
		if (!newComp.getMainNode().isInitializeAttributeDisplayView() && newComp.getAttributesMap().isEmpty()){
			newComp.initAttributes();
		}
		
	    Iterator it = curComp.getAttributesMap().entrySet().iterator();
	    
		while(it.hasNext()){
		    Map.Entry entry = (Map.Entry)it.next();
		    String attrName = (String)entry.getKey();
		    List<NPCAttribute> curAttrList = (List<NPCAttribute>)entry.getValue();
		    List<NPCAttribute> newAttrList = newComp.getAttributesMap().get(attrName);
		    for (NPCAttribute curAttr : curAttrList){
		    	boolean found = false;
		    	if (newAttrList != null){
			    	Iterator newAttrIterator = newAttrList.iterator();
			    	while(newAttrIterator.hasNext()){
			    		NPCAttribute newAttr = (NPCAttribute)newAttrIterator.next();
			    		if(newAttr.getPcItemProperty().getPropertyIdVal().equals(curAttr.getPcItemProperty().getPropertyIdVal())){
				    		found=true;
				    		performActionOnAttributes(curAttr, newAttr, newComp);
				    		break;
				    	}
				    }
		    	}
		    	if (!found){
		    		// add missing (new) attributes
		    		NPCAttribute newAttr = (NPCAttribute)Factory.CreateAnon(NPCAttribute.class);
		    		newAttr.setPcItemProperty(curAttr.getPcItemProperty());
		    		if(newAttrList == null){
		    			newAttrList = new ArrayList();
		    			newComp.getAttributesMap().put(attrName, newAttrList);
		    		}
		    		newAttrList.add(newAttr);
		    		
		    		// populate value - from origin component
		    		performActionOnAttributes(curAttr, newAttr, newComp);		    		
		    		// Only additions mark the node changed; copying into an existing attribute
		    		// leaves the flag as set by handleComponentRec.
		    		newComp.setChanged(true);
		    	}
		    }
		}
	}
	
	/**
	 * Carries status, derived-from and derived status across. A main component in CE status takes
	 * these from its previous item instead, or falls back to AC with both derivation fields null
	 * when it has no previous item, so the ceasing status is not copied.
	 */
	protected void performActionOnItemDetails(NPCComponentNode curComp, NPCComponentNode newComp) {
		APStatusTP.APStatus status = curComp.getItemStatus();
		String derivedFrom = curComp.getDerivedFrom();
		DerivedStatusTP.DerivedStatus derivedStatus=curComp.getDerivedStatus();
		if (curComp.isMain() &&  (status == APStatusTP.CE)) {
			ApItem prevItem = curComp.getItem().getPreviousItem();
			if(prevItem != null){
				status = prevItem.getItemStatusVal();
				derivedFrom = prevItem.getDerivedFromVal();
				derivedStatus=prevItem.getDerivedStatusVal();
			}
			else{
			    status = APStatusTP.AC;
			    derivedFrom = null;
			    derivedStatus = null;
			}
		}
		
		newComp.setItemStatus(status);
		newComp.setDerivedFrom(derivedFrom);
		newComp.setDerivedStatus(derivedStatus);
	}
	/**
	 * The item and flags are set before the attributes are copied, children are handled after
	 * that, and the updateStateOnAction hook runs last so it sees the fully copied node.
	 */
	protected void handleComponentRec(NPCComponentNode curComp, NPCComponentNode newComp) {
		newComp.setItem(curComp.getItem());
		newComp.setTemporaryID(curComp.getTemporaryID());
		newComp.setChanged(curComp.isChanged());
		performActionOnItemDetails(curComp, newComp);
		
		// attributes are handled after the item is set on the new node
		handleCompAttributes(curComp, newComp);
		
		performActionOnChildren(curComp, newComp);
		updateStateOnAction(curComp, newComp);	
	}
	/**
	 * Empty hook, called after a node's copy is complete from handleComponentRec,
	 * createNewChildNodeIfNotExist and replacePricePlan.
	 */
	protected void updateStateOnAction(NPCNode curComp, NPCNode targetComp){
	}
	/**
	 * Collects the current children to carry over and passes them, together with the new node's
	 * relevant relations and its children grouped by relation ID, to transferNodesAsChildren.
	 */
	protected void performActionOnChildren(NPCNode curNode, NPCNode newNode) {
		List<CatalogItemTypeTP.CatalogItemType> itemTypes = new ArrayList<CatalogItemTypeTP.CatalogItemType>();
		// Without an order action on the main node, relations are restricted to CO and PP child
		// types; otherwise an empty type list is passed.
		if(curNode.getMainNode().getOrderAction() == null) {
			itemTypes.add(CatalogItemTypeTP.CO);
			itemTypes.add(CatalogItemTypeTP.PP);
		}
		List<Relation> newSubRels = newNode.getRelevantRelations(null,itemTypes);	
	    Map<String, List<NPCNode>> allTargetChildNodeWithRelationIDMap = new HashMap<String, List<NPCNode>>();
		Set<String> allSourceChildNodesTempID = new HashSet<String>();
		
		List<NPCNode> manuallyRemovedNodes = new ArrayList<NPCNode>();
		List<NPCNode> nodesToBeTransferred = new ArrayList<NPCNode>(); 
		
		// In RO-only mode, removed children that have an AP ID are split in two: auto-removed ones
		// with an assigned version get their status restored and are carried over as children, and
		// all others are rebuilt as removed nodes under the new node.
		if (this.isROOnlyMode() ) {
			List<NPCNode> systemRemovedNodes = new ArrayList<NPCNode>(); 
			for (NPCNode childNode : curNode.getRemovedChildren() ) {
				if ( null != childNode.getAPId() ) {
					if  (childNode.getItemActionType() == ItemActionTypeTP.AUTO_REMOVED && isAssignedVersionExists(childNode)  ) {
						// get previous status of the child
						ApVersionHeader apVerHeaderBeforeCurrentOA = null;
						// When the item's OR version belongs to this main node's own order action,
						// the state before that action lives in the previous version header;
						// otherwise the current header already holds it.
						if ( (childNode.getItemVal().getVersionStateVal() == APStateTP.OR) && (childNode.getItemVal().getOrderActionVal() == childNode.getMainNode().getOrderActionVal()) ) {
							apVerHeaderBeforeCurrentOA = childNode.getItemVal().getPreviousVersionHeader();
						}
						else {
							apVerHeaderBeforeCurrentOA = childNode.getItemVal().getVersionHeader();
						}
						// A child that was suspended stays SU, unless the OA type is a resume OA,
						// in which case it becomes AC; any other earlier status becomes AC.
						if (apVerHeaderBeforeCurrentOA.getItemStatusVal() == APStatusTP.SU) {
							
							// a resume OA restores a suspended child as active
							if(OaNameGroup.getInstance().isResumeOA(childNode.getMainNode().getOaType())){
								childNode.setItemStatus(APStatusTP.AC);
							}
							else{
							    childNode.setItemStatus(APStatusTP.SU);
							}
						}
						else{
						    childNode.setItemStatus(APStatusTP.AC);
						}
						
						systemRemovedNodes.add(childNode);
						continue;
					}
					// Removed children without an AP ID reach neither list and are dropped.
					manuallyRemovedNodes.add(childNode);
				}	
			}
			for (NPCNode remNode : manuallyRemovedNodes) {
				this.handleMissingNode(remNode, newNode);
			}
			nodesToBeTransferred.addAll(systemRemovedNodes);
		}
		
		
		for (NPCNode newChildNode : newNode.getChildren()) {
			populateTgtChildrenRelationMap(newChildNode,allTargetChildNodeWithRelationIDMap);
		}
	    // With no manual removals, every current child is carried over.
	    if(manuallyRemovedNodes.isEmpty()){
			nodesToBeTransferred.addAll(curNode.getChildren());	
		}
		else {
			// Temporary IDs of component children already present on the new node.
			for (NPCNode childNode : newNode.getChildren()) {
				if(childNode.isComponent()) {
					allSourceChildNodesTempID.add(((NPCComponentNode)childNode).getTemporaryID());
				}
			}
			boolean isManuallyRemoved = false;
			for (NPCNode curChildNode : curNode.getChildren()) {
				isManuallyRemoved = false;
				for (NPCNode remChildNode : manuallyRemovedNodes) {
					if(remChildNode.isComponent() && curChildNode.isComponent()) {
						// A current child is held back only when it is an auto-added component,
						// shares the original relation ID of some manually removed component, and
						// its temporary ID is not already under the new node.
						if(curChildNode.getRelationToParent().getOriginalRelation().getRelationIdVal().equals(remChildNode.getRelationToParent().getOriginalRelation().getRelationIdVal())
								&& !allSourceChildNodesTempID.contains(((NPCComponentNode)curChildNode).getTemporaryID())
								&& curChildNode.getItemActionType() == ItemActionTypeTP.AUTO_ADDED) {
							isManuallyRemoved = true;
						}	
					}
				}
				if(!isManuallyRemoved)
					nodesToBeTransferred.add(curChildNode);
			}
					
		}
		
		// The base transfer does nothing, so here the only lasting effects are the restored
		// statuses and the removed nodes.
		transferNodesAsChildren(nodesToBeTransferred,newNode,newSubRels,allTargetChildNodeWithRelationIDMap);
	}
	
	/**
	 * An assigned version exists when the item is in AS state, or in OR state but past its first
	 * version.
	 */
	private boolean isAssignedVersionExists(NPCNode childNode){
		return ( childNode.getItemVal().getVersionStateVal() == APStateTP.AS ) ||
			(  childNode.getItemVal().getVersionStateVal() == APStateTP.OR && !childNode.getItemVal().isFirstVersion() );
	}
	
    /**
     * Groups children by original relation ID, keeping one list per ID in encounter order.
     */
    protected void populateTgtChildrenRelationMap(NPCNode childNode, Map<String, List<NPCNode>> allTargetChildNodeWithRelationIDMap) {
		String relationID = childNode.getRelationToParent().getOriginalRelation().getRelationIdVal();
		if(!allTargetChildNodeWithRelationIDMap.containsKey(relationID)) {
			allTargetChildNodeWithRelationIDMap.put(relationID, new ArrayList<NPCNode>());
		}
		allTargetChildNodeWithRelationIDMap.get(relationID).add(childNode);
	}
	
	protected void transferNodesAsChildren(List<NPCNode> nodesToBeTransferred, NPCNode targetParentNode, List<Relation> newSubRels, Map<String, List<NPCNode>> allTargetChildNodeWithRelationIDMap) {
		
		// subclasses can override this method to transfer the nodes to the target parent
		
	}
		
	/**
	 * Uses only the first relation whose original relation ID matches the current child's, then
	 * stops. Existing instances are counted by identity with that Relation object. For example,
	 * with a maximum of 2 and one instance, a node is created if OmHooks allows it and true is
	 * returned; with two instances, false is returned.
	 */
	protected boolean createNewChildNodeIfNotExist(NPCNode curChildNode, NPCNode targetParentNode, List<Relation> newSubRels) {
		boolean isNewExist = false;
		for(Relation rel : newSubRels) {
			if(!rel.getOriginalRelation().getRelationIdVal().equals(curChildNode.getRelationToParent().getOriginalRelation().getRelationIdVal())) continue;
			int numInsts = 0;
			for(NPCNode newChildNode : targetParentNode.getChildren()) {
				if(newChildNode.getRelationToParent() == rel)
					numInsts = numInsts + 1;		
			}
			if(numInsts < rel.getMaximumQuantityVal() && OmHooks.isPromotionValid(curChildNode, targetParentNode)) {
				Class npcNodeClass = NPCManager.getNpcNodeClassByType(rel.getCHILDVal().getItemTypeVal());
				NPCNode newChildNode = (NPCNode)Factory.CreateAnon(npcNodeClass);
				newChildNode.setRelationToParent(rel);
				newChildNode.setMainNode(targetParentNode.getMainNode());
				newChildNode.setParent(targetParentNode);
				// The node is initialized and given its action type before it is attached and
				// filled.
				this.initNewlyCreatedChildNode(newChildNode,curChildNode);
				targetParentNode.addChild(newChildNode);
				if(newChildNode.isComponent()) {
					// Components get the full recursive copy, price plans also keep their
					// cross-product rule ID, and other nodes receive only item, status and changed
					// flag.
					handleComponentRec((NPCComponentNode)curChildNode,(NPCComponentNode)newChildNode);
				}
				else if (newChildNode.isPricePlan()) {
					replacePricePlan((NPCPricePlanNode)newChildNode,(NPCPricePlanNode)curChildNode);
				}
				else{
					newChildNode.setItem(curChildNode.getItem());
					newChildNode.setItemStatus(curChildNode.getItemStatus());
					newChildNode.setChanged(curChildNode.isChanged());
					updateStateOnAction(curChildNode,newChildNode);	
				}
				isNewExist = true;
			}
			break;
		}
		return isNewExist;
	}
	
	/**
	 * Final, so price-plan copying is the same for every subclass.
	 */
	protected final void replacePricePlan(NPCPricePlanNode newChildNode, NPCPricePlanNode curChildNode) {
		newChildNode.setItem(curChildNode.getItem());
		newChildNode.setItemStatus(curChildNode.getItemStatus());
		newChildNode.setCrossProductRuleID(curChildNode.getCrossProductRuleID());
		newChildNode.setChanged(curChildNode.isChanged());
		updateStateOnAction(curChildNode,newChildNode);
	}
	
	protected void setItemActionTypeOnTargetNode(NPCNode newChildNode) {
	}
	
	protected void initNewlyCreatedChildNode(NPCNode newChildNode,NPCNode curChildNode) {
		newChildNode.init();
		// New nodes start with action type NA; subclasses can override this to set another.
		newChildNode.setItemActionType(ItemActionTypeTP.NA);
	}
	
	// Generic methods involved in getting missing & removed nodes
	protected boolean isCorresponding(NPCNode curNode, NPCNode newNode) {return false;}
	
	/**
	 * Rebuilds the current node as a removed node under parentNewNode. It keeps MANUALLY_REMOVED,
	 * and marks anything else AUTO_REMOVED. It then recurses through both live and removed
	 * children, so the whole subtree ends up among the removed children, and finally calls the
	 * obsolete-children hook on the result.
	 */
	protected void handleMissingNode(NPCNode currNode, NPCNode parentNewNode) {
		// currNode exists in curr tree, but is missing in parentNewNode
		NPCNode rmNode = getRemovedNode(currNode, parentNewNode);
		rmNode.setItem(currNode.getItem());
		rmNode.setChanged(currNode.isChanged());
		rmNode.setMainNode(parentNewNode.getMainNode());
		rmNode.setParent(parentNewNode);
		
		if (currNode.getItemActionType()== ItemActionTypeTP.MANUALLY_REMOVED) {
			rmNode.setItemActionType(ItemActionTypeTP.MANUALLY_REMOVED);
		}
		else {
			rmNode.setItemActionType(ItemActionTypeTP.AUTO_REMOVED);
		}
		
		rmNode.setRelationToParent(currNode.getRelationToParent());
		if(rmNode.isComponent()) {
			NPCComponentNode rmCmpNode = (NPCComponentNode)rmNode;
			NPCComponentNode cmpNode = (NPCComponentNode)currNode;
			rmCmpNode.setDisplayView(cmpNode.getDisplayView());
			rmCmpNode.setAttributesMap(cmpNode.getAttributesMap());
			// Status and derivation are set through the same CE-aware logic used for live
			// components.
			performActionOnItemDetails(cmpNode,rmCmpNode);
			
			rmCmpNode.setTemporaryID(cmpNode.getTemporaryID());
		}
		else if (rmNode.isPricePlan()) {
			NPCPricePlanNode rmPPNode = (NPCPricePlanNode)rmNode; 
			NPCPricePlanNode curPPNode = (NPCPricePlanNode)currNode;
			rmPPNode.setCrossProductRuleID(curPPNode.getCrossProductRuleID());
		}
		for(NPCNode child : currNode.getChildren()) {
			handleMissingNode(child, rmNode);
		}
		for(NPCNode child : currNode.getRemovedChildren()) {
			handleMissingNode(child, rmNode);
		}
		handleObsoleteChildrenOfRemovedNode(rmNode);
	}	
	protected void handleObsoleteChildrenOfRemovedNode(NPCNode rmNode) {
		// subclasses can remove children of the removed node that are no longer allowed
	}
	/**
	 * The node class comes from the child item type of the current node's relation, and the node
	 * is registered as removed before any of its fields are set.
	 */
	protected NPCNode getRemovedNode(NPCNode currNode, NPCNode parentNewNode) {
		Class npcNodeClass = NPCManager.getNpcNodeClassByType(currNode.getRelationToParent().getCHILDVal().getItemTypeVal());
		NPCNode rmNode = (NPCNode)Factory.CreateAnon(npcNodeClass);
		parentNewNode.getRemovedChildren().add(rmNode);
		return rmNode;
	}

	/**
	 * False here, so the base class skips removed-children processing and, having no manual
	 * removals, carries over all current children.
	 */
	protected boolean isROOnlyMode() {return false;}
}
