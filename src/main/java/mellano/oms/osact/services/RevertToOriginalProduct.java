/*
 * Reverts a product replacement by discarding the current product node, restoring the original
 * node in its place and re-quoting it. The three setters must be called before execute(), which
 * dereferences all three without null checks. execute() removes the current node from its offer
 * and starts the inherited handleComponentRec walk, which recurses through transferNodesAsChildren
 * below. Equivalent nodes are matched by isCorresponding, and original-side children with no
 * counterpart are dropped. The MultiReplaceOffer activity's latest config map and reverted-APId
 * set record the outcome for the rest of the flow.
 */
package mellano.oms.osact.services;

import mellano.oms.epiholders.ObjectHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.npc.NPCComponentNode;
import mellano.oms.npc.NPCMainNode;
import mellano.oms.npc.NPCNode;
import mellano.oms.npc.OfferNode;
import mellano.oms.npc.QuoteProductForAllModes;
import mellano.oms.osact.foundation.MultiReplaceOffer;
import mellano.oms.pc.Relation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RevertToOriginalProduct extends ProductDataHandler
{
	protected NPCMainNode orignalPrdNode;
	protected NPCMainNode currentPrdNode;
	protected MultiReplaceOffer mroActivity;
	protected QuoteProductForAllModes quoteProduct;
	
	public void setCurrentPrdNode(NPCMainNode currentPrdNode)
	{
		this.currentPrdNode = currentPrdNode;
	}
	
	public void setOrignalPrdNode(NPCMainNode orignalPrdNode)
	{
		this.orignalPrdNode = orignalPrdNode;
	}
	
	public void setMroActivity(MultiReplaceOffer mroActivity)
	{
		this.mroActivity = mroActivity;
	}
	
	@Override
    public ErrorCode execute(List<ObjectHolder> oObjectHolderList)
    {
        return execute();
    }
	
	public ErrorCode execute()
	{
		ErrorCode retStatus = ErrorCode.successCN;
		
		// Identity check, not equals: when both setters were given the same instance there is
		// nothing to revert, so it returns success without touching the offer, the activity or
		// quoting.
		if(orignalPrdNode == currentPrdNode)
		{
			return retStatus;
		}
		
		// A current node with no offer skips the detach step but is still reconciled and
		// re-quoted.
		OfferNode removeFromOffer = currentPrdNode.getOfferNode();
		if(removeFromOffer != null) {
			removeFromOffer.removeProduct(currentPrdNode);			
		}
		
		handleComponentRec(currentPrdNode, orignalPrdNode);	
		
		// The replaced node's entry is dropped from the activity's latest config map by its APId,
		// and the original is recorded as reverted.
		mroActivity.getLatestConfigMap().remove(currentPrdNode.getAPId());
		mroActivity.addToRevertedNodesAPIDsSet(orignalPrdNode);
		
		// The original node is re-priced with the customer's currency and the order and
		// service-required date of the activity's order action; the quote's status becomes the
		// result.
		quoteProduct = (QuoteProductForAllModes) Factory.CreateAnon(QuoteProductForAllModes.class);
		quoteProduct.setCurrency(orignalPrdNode.getMlCustomer().getCurrencyVal());
		quoteProduct.setMainNode(orignalPrdNode);		
		quoteProduct.setOrder(mroActivity.getorderActionRef().getorder());
		quoteProduct.setServiceRequiredDate(mroActivity.getorderActionRef().getServiceRequiredDateVal());
		retStatus = quoteProduct.execute();
		
		return retStatus;
	}

	@Override
	protected boolean isCorresponding(NPCNode curNode, NPCNode newNode) {
		// Components match by temporary ID and price plans by catalog item CId. A component never
		// matches a price plan, and any other node kind never matches, so it returns false.
		if(curNode.isComponent() && newNode.isComponent()){
			return ((NPCComponentNode)curNode).getTemporaryID().equals(((NPCComponentNode)newNode).getTemporaryID());
		}
		else if(curNode.isPricePlan() && newNode.isPricePlan()){
			return curNode.getCatalogItem().getCIdVal().equals(newNode.getCatalogItem().getCIdVal());
		}
		return false;
	}

	@Override
	protected boolean isROOnlyMode() {
		// Replace-only mode applies exactly when the activity does not support migration.
		return !mroActivity.isMigrateSupported();
	}
	
	@Override
	protected void transferNodesAsChildren(List<NPCNode> nodesToBeTransferred, NPCNode targetParentNode, List<Relation> newSubRels, Map<String,List<NPCNode>> allTargetChildNodeWithRelationIDMap) {
		// Starts with every component and price-plan child of the target; each matched child is
		// taken out, and whatever is left is removed from the target at the end. Example: target
		// children A, B and current children A give a result that keeps A and drops B.
		Map<String, NPCNode> obsoleteChildrenMap = constructChildrenMap(targetParentNode);
		for(NPCNode curChildNode : nodesToBeTransferred){
			// Only component and price-plan children are transferred; other node kinds are ignored
			// here.
			if((curChildNode.isComponent() || curChildNode.isPricePlan())){
				boolean isNewExist = false;
				for(NPCNode newChildNode : targetParentNode.getChildren()){
					if(isCorresponding(curChildNode, newChildNode)){
						isNewExist = true;
						setItemActionTypeOnTargetNode(newChildNode);
						if(curChildNode.isComponent()){
							obsoleteChildrenMap.remove(getComponentNodeKey((NPCComponentNode)newChildNode));
							// Components recurse so their own subtrees are reconciled the same
							// way, while price plans take over the current item and have their
							// state updated from it.
							handleComponentRec((NPCComponentNode) curChildNode, (NPCComponentNode) newChildNode);
						}
						else{
							obsoleteChildrenMap.remove(getPPNodeKey(newChildNode));
							newChildNode.setItem(curChildNode.getItem());
							updateStateOnAction(curChildNode, newChildNode);
						}
						break;
					}
				}
				if(!isNewExist){
					// Creation is tried only when no existing child corresponds; if that also
					// fails the node goes to handleMissingNode.
					isNewExist = createNewChildNodeIfNotExist(curChildNode, targetParentNode, newSubRels);
				}
				if(!isNewExist)
				{
					handleMissingNode(curChildNode, targetParentNode);
				}
			}
		}
		for(NPCNode obsoletedChildITR : obsoleteChildrenMap.values()) {
			targetParentNode.getChildren().remove(obsoletedChildITR);
		}
	}
	
	/**
	 * Components are keyed by temporary ID and price plans by the relation ID of their original
	 * relation; a duplicate key keeps only the last child seen.
	 */
	protected Map<String, NPCNode> constructChildrenMap(NPCNode targetParentNode) {
		Map<String, NPCNode> childrenMap = new HashMap<String, NPCNode>();
		for(NPCNode childITR : targetParentNode.getChildren()){
			if(childITR.isComponent()){
				childrenMap.put(getComponentNodeKey((NPCComponentNode)childITR), childITR);
			}
			else if(childITR.isPricePlan()){
				childrenMap.put(getPPNodeKey(childITR), childITR);	
			}
		}
		return childrenMap;
	}
	
	protected String getComponentNodeKey(NPCComponentNode compNode) {
		return compNode.getTemporaryID();
	}
	
	protected String getPPNodeKey(NPCNode ppNode) {
		return ppNode.getRelationToParent().getOriginalRelation().getRelationIdVal();
	}
	
	@Override
	protected NPCNode getRemovedNode(NPCNode currNode, NPCNode parentNewNode){
		NPCNode rmNode = null;
		// Searches live children first, then removed ones, so an index below the live count means
		// a live match. Example: 3 live and 2 removed, a match at index 4 is already removed and
		// is returned unchanged.
		List<NPCNode> allChildren = new ArrayList<NPCNode>(parentNewNode.getChildren());
		allChildren.addAll(parentNewNode.getRemovedChildren());
		int index = 0;
		for(NPCNode childNodeITR : allChildren){
			if(isCorresponding(currNode, childNodeITR)){
				rmNode = childNodeITR;
				if(index < parentNewNode.getChildren().size()){
					// A live match is moved from the children list into the removed children.
					parentNewNode.getChildren().remove(index);
					parentNewNode.getRemovedChildren().add(rmNode);
				}
				break;
			}
			index++;
		}
		if(null == rmNode){
			// With no corresponding child, the superclass lookup decides.
			rmNode = super.getRemovedNode(currNode, parentNewNode);
		}
		return rmNode;
	}
	
	@Override
	protected void initNewlyCreatedChildNode(NPCNode newChildNode, NPCNode curChildNode) {
		// Children are cleared after init(), so the new node starts without a subtree.
		newChildNode.init();
		newChildNode.getChildren().clear();
		// set the itemActionType of the newly created node to be the same as the current child node
		newChildNode.setItemActionType(curChildNode.getItemActionType());
	}

	@Override
	protected void handleObsoleteChildrenOfRemovedNode(NPCNode rmNode) {
		// A removed node keeps no children.
		rmNode.getChildren().clear();
	}
	
}
