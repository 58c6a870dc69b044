/*
 * Copies attribute values, price plans and charge codes from affecting product items onto the
 * component node tree of a product configuration. executeImpl finds the order action, checks that
 * inheritance is supported and the mode is not NONE, and stops for product groups. It then takes
 * the affecting products either from the ICS order action request or from the main node. inherit
 * walks their CN associations into a map of component items keyed by catalog id, removes or resets
 * nodes derived from items outside that map, and applies the map to existing and newly created
 * components. Items collected in glpComponents are then published into the main node's map, so
 * setMainNode must be called before execution.
 */
package mellano.oms.npc;

import mellano.epi.util.ListSet;
import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.oms.apcore.ApContext;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApObjItem;
import mellano.oms.apcore.ApObjItemBO;
import mellano.oms.apcore.Apattribute;
import mellano.oms.ics.Service;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.InnerServiceBase;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.AssociationTypeTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.DerivedStatusTP;
import mellano.oms.infra.domains.ProductLevelTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.omsinterface.AffectingProduct;
import mellano.oms.omsinterface.OrderActionRequest;
import mellano.oms.osact.foundation.ProductConfigurationActivity;
import mellano.oms.pc.PcComponentDefinition;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.Relation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RunProductInheritance extends InnerServiceBase
{
	/**
	 * NONE makes executeImpl return success without changes; the shown code treats DISPLAY the
	 * same as FULL.
	 */
	public enum InheritanceMode
	{
		FULL,DISPLAY,NONE
	}
	protected ProductConfigurationActivity activity;
	protected NPCMainNode mainNode;
	protected OmOrderAction orderAction;
	protected InheritanceMode inheritanceMode;
	protected List<ApItem> affectingProducts;

	/**
	 * Filled only by inherit with the component items found under the affecting products;
	 * executeImpl copies it into the main node's map keyed by catalog id, so a later item with the
	 * same id overwrites an earlier one.
	 */
	protected List<ApItem> glpComponents = new ArrayList<ApItem>();

	public void setActivity(ProductConfigurationActivity activity)
	{
		this.activity = activity;
	}

	public void setMainNode(NPCMainNode mainNode)
	{
		this.mainNode = mainNode;
	}

	/**
	 * Stores the mode in the field as well as returning it, because executeImpl reads the field
	 * later rather than calling this again.
	 */
	protected InheritanceMode computeInheritanceMode()
	{
		inheritanceMode = InheritanceMode.FULL;
		return inheritanceMode;
	}

	@Override
	protected ErrorCode executeImpl()
	{
		// Every later step reads the main node, so without it the run fails with errorCN instead
		// of returning success.
		if (mainNode == null) {
			return ErrorCode.errorCN;
		}

		orderAction = mainNode.getOrderAction();
		// Falls back to the activity's order action only when the main node has none and an
		// activity was set; orderAction may still stay null, which skips the ICS branch.
		if (null==orderAction & null!=activity)
		{
			orderAction = activity.getorderActionRef();
		}

		// Short-circuits, so when inheritance is unsupported the mode is never computed and the
		// field keeps its previous value.
		if (!Ilinitializer.isProductInheritanceSupported()
				|| computeInheritanceMode() == InheritanceMode.NONE) {
			return ErrorCode.successCN;
		}

		PcProductDefinition prod = (PcProductDefinition) mainNode.getRelationToOffer().getCHILD();

		// In case of a product group, we don't apply inheritance on the entire structure
		if(prod.getproductLevelVal() == ProductLevelTP.GROUP)
		    {
			return ErrorCode.successCN;
		    }
		
		if (orderAction != null)
		{
			Service service = orderAction.getICSService();

			// The ICS branch needs both an ICS server session and an ICS service on the order
			// action; if it yields a null or empty list, control falls through to the main-node
			// path below.
			if (IlSession.getSession().getServerSessionType().equals(IlSession.ServerSessionType.ICS) && service != null)
			{
				affectingProducts = this.getListOfAffectingProductsFromICS();
	               if (!Utils.isNullOrEmpty(affectingProducts) && this.inheritanceMode != InheritanceMode.NONE) {
	            	   ErrorCode status = inheritFromICS();
	            	   // This local map shadows the glpComponents field, which is the source of
	            	   // the copy.
	            	   Map<String, ApItem> glpComponents = mainNode.getGlpComponents();
	            	   for (ApItem glpItem : this.glpComponents)
	            		   glpComponents.put(glpItem.getCatalogItemIdVal(), glpItem);
	            	   return status;
	               }
			} 
		}

		if (this.inheritanceMode != InheritanceMode.NONE) {
			// Replaces any list set by the ICS branch with the affecting items known to the main
			// node.
			affectingProducts = this.getAffectingGLPS();
     	   ErrorCode status = inherit();
     	   Map<String, ApItem> glpComponents = mainNode.getGlpComponents();
     	   for (ApItem glpItem : this.glpComponents)
     		   glpComponents.put(glpItem.getCatalogItemIdVal(), glpItem);
		   return status;
		}

		return ErrorCode.successCN;
	}

	/**
	 * Resolves each affecting product of the request: with no order action id it loads the item by
	 * AP id and version id, needing both, otherwise it looks the item up by order action id.
	 * Products that resolve to nothing are skipped. Returns null for a missing or empty request
	 * list, and also when a primary-key query throws, after pushing message 3009 onto the session
	 * stack.
	 */
	protected List<ApItem> getListOfAffectingProductsFromICS() {
    		ApItem tempApItem = null;
    		Service icsService = orderAction.getICSService();
    		List<ApItem> affectingGLPS = new ArrayList<ApItem>();
    		OrderActionRequest request = icsService.getOrderActionRequestElement(orderAction.getOrderUnitIdVal());
    		TypedCollection affectingProducts = (TypedList)request.getAffectingProduct(); 	 
     		if (affectingProducts == null || affectingProducts.isEmpty()) {
     			return null;
     		}
     		 
     	    Iterator it = affectingProducts.iterator();
     	    while (it.hasNext()) {
     	        AffectingProduct affProduct = (AffectingProduct)it.next();
     	        tempApItem = null;
     	        String sOrderActionId = affProduct.getorderActionId(); 
     	        if(Utils.isNullOrEmpty(sOrderActionId))
     	        {
     	        	String sApID = affProduct.getapID();
     	        	String sApVersionId = affProduct.getversionId();
     	        	
     	        	if(!Utils.isNullOrEmpty(sApID) && !Utils.isNullOrEmpty(sApVersionId))
     	        	{
     	        		try
     	        		{
     					tempApItem = ApObjItem.queryByPrimaryKey(sApID,sApVersionId);
     	        		}
     	        		catch (Exception e) {
	            			 IlMessage msg = new IlMessage(3009, e, true);
	            			 IlSession.getSession().getMessageStack().push(msg);
	            			 return null;
     	        		}
     	        	}
     	        }
     	        else
 				{
 					tempApItem = ApController.getItemByOAId(sOrderActionId);
 				 
 				}
     	        if(tempApItem != null)
     	    		affectingGLPS.add(tempApItem);
     	    }
     	    return affectingGLPS;
     }
	
	protected List<ApItem> getAffectingGLPS()
	{
	    return mainNode.getAffectingGLPS();
	}
	
	/**
	 * Returns success without collecting components, so the ICS branch adds nothing to the main
	 * node's map through glpComponents.
	 */
	protected ErrorCode inheritFromICS()
	{
		return ErrorCode.successCN;
	}

	/**
	 * Order matters: stale inheritances are removed before new values are applied, and existing
	 * components are handled before missing ones are created. Example: affecting item A with CN
	 * components of catalog ids X and Y gives the map {X: itemX, Y: itemY} and the AP id list
	 * [apX, apY]; a child derived from apZ is then removed, or reset if it is mandatory.
	 */
	protected ErrorCode inherit()
	{
		Map<String, ApItem> glpCompMap = new HashMap<String, ApItem>();
		for(ApItem glpItem: affectingProducts)
			populateGLPComponentMap(glpItem, glpCompMap);
		glpComponents.addAll(glpCompMap.values());
		List<String> glpApIDList = new ArrayList<String>();
		for(ApItem glpItem: glpCompMap.values())
			glpApIDList.add(glpItem.getAPIdVal());
		removeInvalidInheritances(mainNode, glpApIDList);
		applyGLPOnExistingComponents(mainNode, glpCompMap);
		applyGLPOnPotentialComponents(mainNode, glpCompMap);
		return ErrorCode.successCN;
	}

	/**
	 * Creates the components the catalog allows under parent that are not yet present and have an
	 * item in the map, then recurses into every component child. Relations rooted at the offer's
	 * parent id win over those rooted at the offer's child id for the same catalog id.
	 */
	private void applyGLPOnPotentialComponents(NPCComponentNode parent, Map<String, ApItem> glpCompMap) {
		PcComponentDefinition parentComp = (PcComponentDefinition) parent.getCatalogItem();
		List<Relation> subRelations = parentComp.getSubRelations();
		Map<String, Relation> potentialCompMatches =  new HashMap<String, Relation>();
		Map<String, Relation> unrefinedRelations =  new HashMap<String, Relation>();

		if( subRelations != null ){
			for( Relation childRel: subRelations ){ 
				if( childRel.getCHILDVal().getItemTypeVal() == CatalogItemTypeTP.CO 
						&& glpCompMap.containsKey(childRel.getCHILDVal().getCIdVal())){
					if(childRel.getrootId().equals(parent.getMainNode().getRelationToOffer().getparentId()))
						potentialCompMatches.put(childRel.getCHILDVal().getCIdVal(), childRel);
					else if(childRel.getrootId().equals(parent.getMainNode().getRelationToOffer().getchildId()))
						unrefinedRelations.put(childRel.getCHILDVal().getCIdVal(), childRel);
				}
			}
			// Adds a relation rooted at the offer's child id only when no relation rooted at the
			// offer's parent id exists for that catalog id.
			for(Map.Entry<String, Relation> relEntry: unrefinedRelations.entrySet()){
				if(!potentialCompMatches.containsKey(relEntry.getKey()))
					potentialCompMatches.put(relEntry.getKey(), relEntry.getValue());
			}
			// Any existing child with the same catalog id blocks creation, whatever its quantity.
			for(NPCNode child: parent.getChildren())
				potentialCompMatches.remove(child.getCatalogItem().getCIdVal());
			
			for(Map.Entry<String, Relation> newChildEntry: potentialCompMatches.entrySet())
			{
				Relation childRel = newChildEntry.getValue();
				// Creates the minimum quantity, or one when it is zero: minimum 0 gives 1 node,
				// minimum 3 gives 3 nodes.
				int childrenToProvide = childRel.getMinimumQuantityVal()==0?1: childRel.getMinimumQuantityVal();
				for( ; childrenToProvide>0; childrenToProvide--) {
					NPCComponentNode newChild = (NPCComponentNode) Factory.CreateAnon(NPCManager.getNpcNodeClassByType(childRel.getCHILDVal().getItemTypeVal()));
					newChild.setRelationToParent(childRel);
					newChild.setMainNode(mainNode);
					newChild.setParent(parent);
					newChild.init();
					parent.addChild(newChild);
					this.applyInheritanceFromApItem(glpCompMap.get(childRel.getCHILDVal().getCIdVal()),newChild);
					// The new node's own children, created by init, receive inheritance through
					// the existing-components pass.
					this.applyGLPOnExistingComponents(newChild, glpCompMap);
				}
			}
			// Also visits the children created just above, so their missing sub-components are
			// created too.
			for(NPCNode child: parent.getChildren()){
				if(child.isComponent()){
					this.applyGLPOnPotentialComponents((NPCComponentNode)child, glpCompMap);
				}
			}
		}

	}

	/**
	 * Keeps and descends into component children that have no derivedFrom or one in glpApIDList.
	 * Any other mandatory child is reset to catalog defaults and descended into; any other
	 * optional child has its item removed and is dropped from the tree.
	 */
	private void removeInvalidInheritances(NPCComponentNode parent, List<String> glpApIDList) {
		Iterator<NPCNode> iter = parent.getChildren().iterator();
		while(iter.hasNext())
		{
			NPCNode child = iter.next();
			if(child.isComponent()){
				NPCComponentNode childComp = (NPCComponentNode) child;
				String derivedFromApID = childComp.getDerivedFrom();
				if(derivedFromApID==null || glpApIDList.contains(derivedFromApID)){
					removeInvalidInheritances(childComp, glpApIDList);
				}else{
					Relation childRel = childComp.getRelationToParent();
					if(childRel.getIsMandatoryVal()== BooleanValTP.TRUE){
						//It is a mandatory component, and the attributes of the component should fallback to default.
						this.revertAttributesToCatalogDefinition(childComp);
						this.removeInvalidInheritances(childComp, glpApIDList);
					} else{
						if(childComp.getItem()!=null)
							childComp.getItem().removeItem();
						// Removal goes through the iterator rather than the list being iterated.
						iter.remove();
					}
				}
			}
		}
	}

	/**
	 * Sets every attribute of the node, across all names, to its catalog default value and marks
	 * the node changed.
	 */
	private void revertAttributesToCatalogDefinition(NPCComponentNode node) {
		Map<String, List<NPCAttribute>> attributeMap = node.getAttributesMap();
		List<NPCAttribute> attributes =  new ArrayList<NPCAttribute>();
		for(List<NPCAttribute> it: attributeMap.values())
		{
			attributes.addAll(it);
		}
		for(NPCAttribute attr: attributes)
		{
			attr.setSelectedValue(attr.getPcItemProperty().getDefaultValueVal());
		}
		node.setChanged(true);
	}

	/**
	 * Recursively turns every IN child into INB and clears its derivedFrom.
	 */
	private void breakExistingInheritance(NPCComponentNode parent) {
		for(NPCNode child: parent.getChildren())
		{
			if(child.isComponent()){
				NPCComponentNode childComp = (NPCComponentNode) child;
				if(childComp.getDerivedStatus()==DerivedStatusTP.IN)
				{
					childComp.setDerivedFrom(null);
					childComp.setDerivedStatus(DerivedStatusTP.INB);
				}
				this.breakExistingInheritance(childComp);
			}
		}

	}

	/**
	 * Descends only through children whose catalog id is in the map; a non-matching component
	 * hides its subtree from this pass.
	 */
	private void applyGLPOnExistingComponents(NPCComponentNode parent, Map<String, ApItem> glpCompMap ) {
		for (NPCNode child: parent.getChildren()){
			if(child.isComponent() && glpCompMap.containsKey(child.getCatalogItem().getCIdVal()))
			{
				NPCComponentNode childComp = (NPCComponentNode) child;
				ApItem glpItem = glpCompMap.get(child.getCatalogItem().getCIdVal());
				applyInheritanceFromApItem(glpItem, childComp);
				this.applyGLPOnExistingComponents(childComp, glpCompMap);
			}
		}
	}

	/**
	 * Price plans and charge codes are always replaced, even when no attribute matches. Each item
	 * attribute sets every node attribute with the same name. derivedFrom, IN status and the
	 * changed flag are set only once at least one name matches; item attributes with no match are
	 * ignored.
	 */
	private void applyInheritanceFromApItem(ApItem glpItem,
			NPCComponentNode childComp) {
		List<Apattribute> glpAttributes = glpItem.getAllAttributes();
		deleteAllPricePlansAndChargeCodes(childComp);
		copyPricePlansAndChargeCodes(glpItem, childComp);
		for(Apattribute glpAttribute: glpAttributes)
		{
			List<NPCAttribute> correspAttrList = childComp.getAttributesByName(glpAttribute.getName());
			if(correspAttrList==null || correspAttrList.isEmpty())
				continue;
			for(NPCAttribute correspAttr: correspAttrList)
				correspAttr.setSelectedValue((String) glpAttribute.getAtrVal());
			childComp.setDerivedFrom(glpItem.getAPIdVal());
			childComp.setDerivedStatus(DerivedStatusTP.IN);
			childComp.setChanged(true);
		}
	}

	/**
	 * Adds a child node for each sub-item of the item that resolves to a version and is a price
	 * plan or charge code. The relation rooted at the offer's parent id is preferred over one
	 * rooted at this component's own catalog id; if neither exists, the relation is set to null.
	 * Only price plan nodes record derivedFrom and IN status, and they do so before init.
	 */
	private void copyPricePlansAndChargeCodes(ApItem glpItem, NPCComponentNode npcComp) {
		List compObjs = glpItem.getSubItems();
		
		// Resolve versions as of the end of today, including proposed versions
		ApContext apcontext = ApContext.New(null, DateTime.toEndOfDay(DateTime.getDate()), false); 
		apcontext.setincludeProposals(true);
		// The context is set even when there are no sub-items, because getVersionByVersionContext
		// resolves versions from glpItem's context.
		glpItem.setContext(apcontext);

		
		if (compObjs == null || compObjs.isEmpty()){
			return;
		}
		PcComponentDefinition pcComp = (PcComponentDefinition) npcComp.getCatalogItem();
		
		//Relation to child for PricePlans and Charge Codes
		List<Relation> subRelations = pcComp.getSubRelations();
		Map<String,Relation> ppCCRelations = new HashMap<String,Relation>();
		Map<String,Relation> unrefinedPPCCRelations = new HashMap<String,Relation>();
		
		if( subRelations != null ){
			for( Relation childRel: subRelations ){ 
				if( childRel.getCHILDVal().getItemTypeVal() == CatalogItemTypeTP.PP || childRel.getCHILDVal().getItemTypeVal() == CatalogItemTypeTP.CC){
					if(childRel.getrootId().equals(npcComp.getMainNode().getRelationToOffer().getparentId()))
						ppCCRelations.put(childRel.getCHILDVal().getCIdVal(), childRel);
					else if(childRel.getrootId().equals(npcComp.getCatalogItem().getCIdVal()))
						unrefinedPPCCRelations.put(childRel.getCHILDVal().getCIdVal(), childRel);
				}
			}


		}
		for (Iterator itr_comp = compObjs.iterator(); itr_comp.hasNext(); ){
			ApObjItemBO obj = (ApObjItemBO) itr_comp.next();
			ApItem child = (ApItem) obj.getVersionByVersionContext(glpItem);
			if(child == null)
				continue;
			if(child.getCatalogItem().getItemTypeVal() == CatalogItemTypeTP.PP)
			{
				NPCPricePlanNode newChildPP =(NPCPricePlanNode) Factory.CreateAnon(NPCManager.getNpcNodeClassByType(child.getCatalogItem().getItemTypeVal()));
				String ppCID = child.getCatalogItem().getCIdVal();
				if(ppCCRelations.containsKey(ppCID))
					newChildPP.setRelationToParent(ppCCRelations.get(ppCID));
				else
					newChildPP.setRelationToParent(unrefinedPPCCRelations.get(ppCID));
				newChildPP.setMainNode(mainNode);
				newChildPP.setParent(npcComp);
				newChildPP.setDerivedFrom(child.getAPIdVal());
				newChildPP.setDerivedStatus(DerivedStatusTP.IN);
				newChildPP.init();
				npcComp.addChild(newChildPP);
			}
			if(child.getCatalogItem().getItemTypeVal() == CatalogItemTypeTP.CC)
			{
				NPCChargeCodeNode newChildCC = (NPCChargeCodeNode) Factory.CreateAnon(NPCManager.getNpcNodeClassByType(child.getCatalogItem().getItemTypeVal()));
				String ccCID = child.getCatalogItem().getCIdVal();
				if(ppCCRelations.containsKey(ccCID))
					newChildCC.setRelationToParent(ppCCRelations.get(ccCID));
				else
					newChildCC.setRelationToParent(unrefinedPPCCRelations.get(ccCID));
				newChildCC.setMainNode(mainNode);
				newChildCC.setParent(npcComp);
				newChildCC.init();
				npcComp.addChild(newChildCC);
			}
		}
	}

	/**
	 * Collects the nodes first and removes them afterwards, so the child list is not changed while
	 * it is being iterated.
	 */
	private void deleteAllPricePlansAndChargeCodes(NPCComponentNode parentComp) {
		List<NPCNode> nodesToDelete = new ArrayList<NPCNode>();
		for(NPCNode child: parentComp.getChildren())
		{
			if(child.isPricePlan() || child.isChargeCode())
				nodesToDelete.add(child);
		}
		for(NPCNode childToRemove : nodesToDelete)
			parentComp.removeChild(childToRemove);

	}

	/**
	 * Recursively fills compMap with the CO items reachable through active CN associations, keyed
	 * by catalog id. The first item seen for a catalog id is kept, but later duplicates are still
	 * searched. Non-CO associations are neither added nor searched.
	 */
	public void populateGLPComponentMap(ApItem parent, Map<String, ApItem> compMap){
	  
	    // Resolve versions as of the end of today, including proposed versions
	    ApContext apcontext = ApContext.New(null, DateTime.toEndOfDay(DateTime.getDate()), false); 
		apcontext.setincludeProposals(true);
		// Sets the context before getAssociations so the associations are resolved as of the end
		// of today, including proposals.
		parent.setContext(apcontext);

	  ListSet  subAssociations = parent.getAssociations(true, Collections.singletonList(AssociationTypeTP.CN),
			  Collections.EMPTY_LIST,Collections.EMPTY_LIST,null,APStatusTP.AC);

        if( subAssociations == null || subAssociations.isEmpty() )
        return;
        
        for (Iterator itr_comp = subAssociations.iterator(); itr_comp.hasNext(); ){
     	    ApItem child = (ApItem) itr_comp.next();
            if(child== null)
       		     continue;
            if(child.getCatalogItem().getItemTypeVal() == CatalogItemTypeTP.CO )
	        {
        	    String compCid = child.getCatalogItem().getCIdVal();
        	    if( !compMap.containsKey(compCid) )
     	    	    compMap.put(compCid, child);
        	    populateGLPComponentMap(child , compMap);
	        }
        }
    }

}
