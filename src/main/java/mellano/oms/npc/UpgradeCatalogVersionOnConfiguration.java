package mellano.oms.npc;

import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.InnerServiceBase;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.pc.PcItemProperty;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.Relation;
import mellano.oms.pc.VersionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * This class implements the loop of upgrading the catalog version on the configuration.
 * 
 */
public class UpgradeCatalogVersionOnConfiguration extends InnerServiceBase
{
	/**
	 * Set by setMainNode before execution; it is also the root of the recursion and supplies the
	 * mode flags read throughout.
	 */
	protected NPCMainNode mainNode;
	
	public void setMainNode(NPCMainNode mainNode)
	{
		this.mainNode = mainNode;
	}
	
	/**
	 * flag to check whether the decrease in quantity of relations should result in automatically removing the
	 * redundant nodes or not
	 */
	protected boolean autoRemoveNodes = false;     /* indicate that existing nodes should be automatically 
	                                                	                    removed when the relation quantity changed to lower values */
	
	/**
	 * Return whether to automatically remove the redundant nodes when the quantity of relations has
	 * decreased.
	 */
	public boolean isAutoRemoveNodes()
	{
	   return this.autoRemoveNodes;
	}
	
	/**
	 * Filled in pre-order by updateOldRelationMaps, so every child has its pre-upgrade relation
	 * recorded before its parent's sub-configuration is upgraded. Entries are never cleared, so
	 * they build up across runs of the same instance.
	 */
	private Map<NPCNode,Relation>         oldRelationsByNodeMap     = new HashMap<NPCNode,Relation>();
	
	/**
	 * Execute the service
	 * @return ErrorCode
	 */
	@Override
	protected ErrorCode executeImpl()
	{
		// Must be set before the recursion, because handleOldRelations and handleNewRelations read
		// it.
		this.autoRemoveNodes = OmHooks.IsRemoveAssociationsByRelationChange(
				mainNode.getOaType(),
				mainNode.getOrderAction());

		Relation oldRootRel = mainNode.getRootRelationVal();
		// Look the root relation up again by its id, so the offer link uses the relation that
		// lookup returns rather than the old object.
		Relation newRootRel = Relation.getRelationByKey(oldRootRel.getRelationIdVal());

		mainNode.setRelationToOffer(newRootRel);

		/* APPLY */
		upgradeNodeRec(mainNode, null, false);

		return ErrorCode.successCN;
	}

	/**
	 * Apply the upgrade recursively
	 * @param npcNode
	 * @param parentNewSubRelsList
	 */
	protected void upgradeNodeRec(NPCNode npcNode, List<Relation> parentNewSubRelsList, boolean isParentNodeDeleted)
	{
		/* 1. upgrade the previous relation if needed */
		boolean isCurrentNodeDeleted = upgradePrevRelation(npcNode, parentNewSubRelsList, isParentNodeDeleted);

		// if we are in the top level only mode, we do not need to handle any level other than the top level panel.
		if(this.mainNode.isHandleTopLevelOnly() == false && npcNode.isComponent())
		{
			NPCComponentNode cmpNode = (NPCComponentNode) npcNode;
			
			List<Relation> newSubRelsList = getNewRelevantSubRelations(cmpNode);
			
			/* 2. loop recursively */
			for(NPCNode child : cmpNode.getChildren())
			{
				upgradeNodeRec(child, newSubRelsList, isCurrentNodeDeleted);
			}
			
			// Runs after the children loop, so every child's old relation is already in
			// oldRelationsByNodeMap; children added here are not upgraded by this pass.
			if(!isCurrentNodeDeleted)
			{
				/* 3. upgrade the sub-configuration */
				upgradeSubConfigurationForNode(cmpNode, newSubRelsList);
			}
			
			/* 4. initialize the display-view */
			if(this.mainNode.isInitializeComponentDisplayView())
			{
			   if(isCurrentNodeDeleted)
				{
				   /*
				    * Need to compare and use the old prev relation when initializing the view, so that an effect of different quantities
				    * in different versions does not obscure the comparison.
				    * For example in the following player:
				    * A[1]
				    * --B[1]  -->  B1[2..10]  (in v1)  ||  B1[2..20]  (in v2)
				    * ----x[]
				    * If quantity of B increased in the new version on the catalog, the node B without item could have sub quantity of x[1]
				    * but this wouldn't match any B in the old player.
				    * If a B existed in the old player, but was deleted in the new player, we need to initizlize the view
				    * as if it was one of the old B's and not as if it was one of the new B's.
				    */
				   Relation newPrevRelBak = cmpNode.getRelationToParent();
				   Relation oldPrevRel = this.oldRelationsByNodeMap.get(npcNode);
				   cmpNode.setRelationToParent(oldPrevRel);
				   cmpNode.initDisplayView();
				   // Put back the new relation; only the view initialisation sees the old one.
				   cmpNode.setRelationToParent(newPrevRelBak);
			   }
			   else
			   {
			      cmpNode.initDisplayView();
			   }
			}
			
			if(this.mainNode.isInitializeAttributes())
			{
			   /* 5. upgrade the attributes */
			   if(!isCurrentNodeDeleted)
			   {
			      upgradeAttributes(cmpNode);
			   }
			   
			   /* 6. initialize attributes display view */
			   if(cmpNode.getMainNode().isInitializeAttributeDisplayView())
			   {
					   if(isCurrentNodeDeleted)
				   {
					      /*
					       * The same reason as described in 4. regarding the display-view initialization
					       */
					   Relation newPrevRelBak = cmpNode.getRelationToParent();
					   Relation oldPrevRel = this.oldRelationsByNodeMap.get(npcNode);
					   cmpNode.setRelationToParent(oldPrevRel);
					   cmpNode.initAttributesDisplayView();
					   cmpNode.setRelationToParent(newPrevRelBak);
				   }
					   else
					   {
						   cmpNode.initAttributesDisplayView(true);
					   }
					   
					   /* 7. when upgrading the main node we are sorting the nodes and attributes together */
				       cmpNode.sortAttributes();
			   }
			}
		}
	}

	/**
	 * 
	 * @param npcNode
	 * @param parentNewSubRelsList
	 * @param isParentNodeDeleted
	 * @return true if the npcNode was deleted, false otherwise
	 */
	@SuppressWarnings("deprecation")
	protected boolean upgradePrevRelation(NPCNode npcNode, List<Relation> parentNewSubRelsList, boolean isParentNodeDeleted)
	{
		boolean isCurrentNodeDeleted = false;

		Relation oldPrevRel = npcNode.getRelationToParent();

		// Must run before setRelationToParent below overwrites the old relation.
		updateOldRelationMaps(npcNode, oldPrevRel);

		Relation newPrevRel = null;
		// A deleted parent makes every descendant deleted without matching, and a deleted node
		// gets no sub-configuration or attribute upgrade.
		if(isParentNodeDeleted)
		{
			// Replace the symbolic relation with a relation in the new catalog version
			// that is NOT symbolic.
			newPrevRel = Relation.getRelationByRidAndVid(oldPrevRel.getRelationIdVal(), oldPrevRel.getVersionIdVal());
			isCurrentNodeDeleted = true;
		}
		else
		{
			newPrevRel = getNewPrevRelation(npcNode, parentNewSubRelsList);
			if(newPrevRel == null)
			{
				// Replace the symbolic relation with a relation in the new catalog version
				// that is NOT symbolic.
				newPrevRel = Relation.getRelationByRidAndVid(oldPrevRel.getRelationIdVal(), oldPrevRel.getVersionIdVal());
				isCurrentNodeDeleted = true;
			}
		}

		npcNode.setRelationToParent(newPrevRel);

		// resetting the item or the item will still reference the old prev rel
		npcNode.getItem();

		return isCurrentNodeDeleted;
	}

	protected Relation getNewPrevRelation(NPCNode npcNode, List<Relation> parentNewSubRelsList)
	{
		Relation newPrevRel = null;
		// parentNewSubRelsList is null only for the main node, which never reads it.
		if(npcNode.isMain())
		{
			Relation newRootRel = npcNode.getRootRelationVal();
			PcProductDefinition newPcProduct = (PcProductDefinition) newRootRel.getCHILDVal();
			newPrevRel = newPcProduct.getRelationToMainComponent();
		}
		else
		{
			// Still the old relation, because upgradePrevRelation sets the new one only after this
			// returns.
			Relation oldPrevRel = npcNode.getRelationToParent();
			newPrevRel = getMatchingNewRelationByOldRelation(oldPrevRel, parentNewSubRelsList);

			if(newPrevRel == null)
			{
				// Create a symbolic link between the old version and the new version of the relation.
				newPrevRel = Relation.getRelationByRidDBVidAndSpecificVid(oldPrevRel.getRelationIdVal(),
						-Integer.MAX_VALUE,
						VersionManager.ms_PcVersionId);

			}
		}
		return newPrevRel;
	}

	/**
	 * The map that is maintained is later used in order to ease the handling of both new and old relations in the
	 * current node's sub-relations.
	 * @param npcNode
	 * @param oldPrevRel
	 */
	private void updateOldRelationMaps(NPCNode npcNode, Relation oldPrevRel)
	{
		this.oldRelationsByNodeMap.put(npcNode, oldPrevRel);
	}

	/**
	 * Upgrade the sub configuration for this node when the product was upgraded (current node is the main node), 
	 * or upgrade the principal and shared parts (current node is PC_COMP_LINE)
	 * @param cmpNode
	 * @param newSubRelsList
	 */
	protected void upgradeSubConfigurationForNode(NPCComponentNode cmpNode, List<Relation> newSubRelsList)
	{
	   /* 0. get the old relations for the node */
	   List<Relation> oldSubRelsList = new ArrayList<Relation>();
	   // One entry per child, so a relation appears once for each node that used it.
	   for (NPCNode child : cmpNode.getChildren())
	   {
		   Relation oldRel=oldRelationsByNodeMap.get(child);
	      oldSubRelsList.add(oldRel);
	   }
	   
	   /* 1. remove old nodes */
	   boolean hasRemovedNodes = handleOldRelations(cmpNode, oldSubRelsList, newSubRelsList);
	   
	   /* 2. new relations */
	   boolean hasRemovedOrAddedNodes = handleNewRelations(cmpNode, oldSubRelsList, newSubRelsList);
	   
	   if(hasRemovedNodes || hasRemovedOrAddedNodes)
	   {   
	      cmpNode.sortChildren();
	   }
	}

	/**
	 * The children of the node whose old relation, as updateOldRelationMaps kept it, is the one given,
	 * in the node's child order.
	 */
	private List<NPCNode> getChildrenOfOldRelation(NPCComponentNode cmpNode, Relation oldRel)
	{
		List<NPCNode> children = new ArrayList<NPCNode>();
		for (NPCNode child : cmpNode.getChildren())
		{
			if (oldRel.equals(this.oldRelationsByNodeMap.get(child)))
			{
				children.add(child);
			}
		}
		return children;
	}

	protected boolean handleNewRelations(NPCComponentNode cmpNode, List<Relation> oldSubRelsList, List<Relation> newSubRelsList)
	{
	   List<Relation> newSubRelsToAddList = new ArrayList<Relation>();
	   List<NPCNode> existingNodesToRemoveList = new ArrayList<NPCNode>();
	   
	   boolean isSubConfigurationChanged = false;

	   for (Relation newSubRel : newSubRelsList)
	   {
			boolean doCreate = newSubRel.autoCreateTypes(true);
			boolean doRemove = this.autoRemoveNodes && newSubRel.isNeedToCheckQuantityDecrease();
			if (doCreate || doRemove)
			{

				List<NPCNode> existingChildrenList = null;
				Relation matchingOldRel = getMatchingOldRelationByNewRelation(newSubRel, oldSubRelsList);

				if (matchingOldRel != null)
				{
					existingChildrenList = getChildrenOfOldRelation(cmpNode, matchingOldRel);
				}

				int existingQuantity = (existingChildrenList != null ? existingChildrenList.size() : 0);
				int missingQuantity = 0;
				int extraQuantity = 0;

				// With no existing nodes, only a mandatory relation gets nodes, and it gets its
				// default quantity, not its minimum.
				if(existingQuantity == 0)
				{
					/* create the mandatory nodes */
					if (doCreate && newSubRel.getIsMandatoryVal() == BooleanValTP.TRUE)
					{
						missingQuantity = newSubRel.getDefaultQuantityVal();
					}
				}
				else
				{
					if (doCreate)
					{
						int minQuantity = newSubRel.getMinimumQuantityVal();
						// Example: minimum 2 with 1 existing node adds 1; a negative result adds
						// nothing.
						missingQuantity = minQuantity - existingQuantity;
					}
					if (doRemove)
					{
						int maxQuantity = newSubRel.getMaximumQuantityVal();
						// Example: maximum 5 with 7 existing nodes removes the first 2 in
						// traversal order; existingChildrenList is non-null here because
						// existingQuantity is above zero.
						extraQuantity = existingQuantity - maxQuantity;
					}
				}

				if (missingQuantity > 0)
				{
				   isSubConfigurationChanged = true;
					/* prepare the nodes to add for the current node */
					for (int i = 0; i < missingQuantity; i++)
					{
						newSubRelsToAddList.add(newSubRel);
					}
				}
				if (extraQuantity > 0)
				{
				   isSubConfigurationChanged = true;
					/* prepare the nodes to remove for the current node */
					for (int i = 0; i < extraQuantity; i++)
					{
						NPCNode nodeToRemove = existingChildrenList.get(i);
						existingNodesToRemoveList.add(nodeToRemove);
					}
				}
			}
	   }
	   
	   /* add the missing nodes to the current node */
	    for (Relation newSubRel : newSubRelsToAddList)
	    {
	    	NPCUtils.getInstance().addChildByRelation(cmpNode, newSubRel);
	    }
	 
	   /* delete the extra nodes now that the version allows smaller quantities for this node */
	   for (NPCNode nodeToRemove : existingNodesToRemoveList)
	   {
	      cmpNode.removeChild(nodeToRemove);
	   }
	   
	   return isSubConfigurationChanged;
	}

	protected boolean handleOldRelations(NPCComponentNode cmpNode, List<Relation> oldSubRelsList, List<Relation> newSubRelsList)
	{
	   boolean isSubConfigurationChanged = false;
	   
	   // Without the hook's permission, old nodes whose relation vanished stay in place as deleted
	   // nodes.
	   if(this.autoRemoveNodes)
	   {
	      for(Relation oldSubRel : oldSubRelsList)
	      {
	         Relation matchingNewSubRel = getMatchingNewRelationByOldRelation(oldSubRel, newSubRelsList);
	         if(matchingNewSubRel == null)
	         {
	            isSubConfigurationChanged = true;
	            List<NPCNode> childrenToRemoveList = getChildrenOfOldRelation(cmpNode, oldSubRel);
	            for(NPCNode childNodeToRemove : childrenToRemoveList)
	            {
	               cmpNode.removeChild(childNodeToRemove);
	            }
	         }
	      }
	   }
	   
	   return isSubConfigurationChanged;
	}

	protected Relation getMatchingOldRelationByNewRelation(Relation newRel, List<Relation> oldRelsList)
	{

		// The item type comes from the new relation's child; the reverse lookup uses the old
		// one's, so the two directions can disagree.
		CatalogItemTypeTP.CatalogItemType itemType = newRel.getCHILDVal().getItemTypeVal();
		for (Relation oldRel : oldRelsList)
		{
			boolean isMatch = isMatching(oldRel, newRel, itemType);
			if (isMatch)
				return oldRel;
		}

		return null;
	}

	protected Relation getMatchingNewRelationByOldRelation(Relation oldRel, List<Relation> newRelsList)
	{
		CatalogItemTypeTP.CatalogItemType itemType = oldRel.getCHILDVal().getItemTypeVal();
		
		for (Relation newRel : newRelsList)
		{
		   boolean isMatch = isMatching(oldRel, newRel, itemType);
			if (isMatch)
				return newRel;
		}
		return null;
	}

	protected boolean isMatching(Relation oldRel, Relation newRel, CatalogItemTypeTP.CatalogItemType itemType)
	{
		String oldRelId = oldRel.getRelationIdVal();
		String newRelId = newRel.getRelationIdVal();

		/* the same */
		if (newRelId.equals(oldRelId))
			return true;

		/* one of the is refined to a refinement */
		if (isRefined(newRel, itemType))
		{
			String newOriginalRelId = newRel.getOriginalRelation().getRelationIdVal();
			if (newOriginalRelId.equals(oldRelId))
				return true;
		}

		if (isRefined(oldRel, itemType))
		{
			String oldOriginalRelId = oldRel.getOriginalRelation().getRelationIdVal();

			if (newRelId.equals(oldOriginalRelId))
				return true;

			String newOriginalRelId = newRel.getOriginalRelation().getRelationIdVal();
			if (newOriginalRelId.equals(oldOriginalRelId))
				return true;
		}

		return false;
	}

	protected boolean isRefined(Relation rel, CatalogItemTypeTP.CatalogItemType itemType)
	{
		// The passed item type is one relation's own child type, so for that relation only the
		// root-type test can fail.
		return rel.getROOT_ITEMVal().getItemTypeVal() == CatalogItemTypeTP.OF
				&& rel.getCHILDVal().getItemTypeVal() == itemType;
	}

	protected List<Relation> getNewRelevantSubRelations(NPCComponentNode cmpNode)
	{
		List<CatalogItemTypeTP.CatalogItemType> itemTypes = new ArrayList<CatalogItemTypeTP.CatalogItemType>();
		// Only CO and PP child types are treated as sub-relations; other relations are ignored by
		// matching and quantity checks.
		itemTypes.add(CatalogItemTypeTP.CO);
		itemTypes.add(CatalogItemTypeTP.PP);

		return cmpNode.getRelevantRelations(null, itemTypes);
	}

	/**
	 * Upgrade the attributes for this node.
	 * Attention - After calling this method, make sure to call cmpNode.sortAttributes()
	 * @param cmpNode
	 */
	protected void upgradeAttributes(NPCComponentNode cmpNode)
	{
		Map<String, NPCAttribute> oldAttrByIdMap = new HashMap<String, NPCAttribute>();
		for (NPCAttribute oldAttr : cmpNode.getSortedAttributes())
		{
			// Keyed by property id; a duplicate id keeps the last attribute.
			oldAttrByIdMap.put(oldAttr.getPcItemProperty().getPropertyIdVal(), oldAttr);
		}

		Relation newPrevRel = cmpNode.getRelationToParent();
		List<PcItemProperty> newItemPropsList = newPrevRel.getCHILDVal().getAllItemPropertys();

		for (PcItemProperty newItemProp : newItemPropsList)
		{
			NPCAttribute oldAttr = oldAttrByIdMap.get(newItemProp.getPropertyIdVal());

			if (oldAttr != null)
			{
				/* attribute exists in both old and new */
				oldAttr.setPcItemProperty(newItemProp);
			}
			else
			{
				/* new attribute */
				cmpNode.addAttribute(newItemProp, newItemProp.getDefaultValueVal());
			}
		}
	}
}
