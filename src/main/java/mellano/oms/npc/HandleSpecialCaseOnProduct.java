package mellano.oms.npc;

import mellano.oms.apcore.OaNameGroup;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.InnerServiceBase;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osact.foundation.MoveDateType;
import mellano.oms.osact.foundation.MoveDirection;
import mellano.oms.oshooks.BillingHooks;
import mellano.oms.pc.PcPricePlan;
import mellano.oms.pc.Relation;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * This inner Service handles the price plans on the Product
 * for the provide part of a move order action (overlapping move).
 */

public class HandleSpecialCaseOnProduct extends InnerServiceBase
{
	protected NPCMainNode mainNode;
	/**
	 * Stays null until executeImpl handles the provide part of a move order action.
	 * getRels2DisabledPPs returns null before then.
	 */
	protected Set<String> rels2DisabledPPs;
	protected boolean add;
	protected List<CatalogItemTypeTP.CatalogItemType> ppItemType;
	protected List<CatalogItemTypeTP.CatalogItemType> ppAndCCItemType ;
	
	
	public void setMainNode(NPCMainNode mainNode)
	{
		this.mainNode = mainNode;
	}
	
	public Set<String> getRels2DisabledPPs() {
		return rels2DisabledPPs;
	}

	@Override
	protected ErrorCode executeImpl()
	{
		ErrorCode status = ErrorCode.successCN;
		OmOrderAction oa = this.mainNode.getOrderAction();
		
		if (oa != null && OaNameGroup.getInstance().isProvidePartOfMoveOA(oa.getOrderTypeNameVal()))
		{
			this.ppItemType = new ArrayList<CatalogItemTypeTP.CatalogItemType>();
			ppItemType.add(CatalogItemTypeTP.PP);
			this.ppAndCCItemType = new ArrayList<CatalogItemTypeTP.CatalogItemType>();
            ppAndCCItemType.add(CatalogItemTypeTP.CO);
            ppAndCCItemType.add(CatalogItemTypeTP.PP);
			this.rels2DisabledPPs = new HashSet<String>();
			// True only for OverlappingMove. Any other move type takes the removal branch instead.
			this.add = BillingHooks.getMoveType(this.mainNode.getItem(), MoveDirection.MovedTo) == MoveDateType.OverlappingMove;
			
			// The item-type lists and the set above must be built before these calls, which read
			// them.
			hanldePPOnOverlappingMove(this.mainNode);			
			disablePricePlanOnOverlappingMove(this.mainNode.getRelationToParent());			
		}
		return status;
	}
	
	/**
	 * This method adds/removes the suitable PPs to/from the Product during overlapping move scenarios
	 * according to the overlapping move type and the relations to the PPs
	 * 
	 * @param cmpNode
	 */
	private void hanldePPOnOverlappingMove(NPCComponentNode cmpNode)
	{
	  NPCComponentNode childCmpNode;
	  // Only the collection matching this.add is created. The other stays null and is used only
	  // under the same flag.
	  Set<String> existingPPRelIDs = null;
	  List<NPCPricePlanNode> ppRTNs2Remove = null;
	  if (this.add)
	  {
	    existingPPRelIDs = new HashSet<String>();
	  }
	  else
	  {
		  ppRTNs2Remove = new ArrayList<NPCPricePlanNode>();
	  }
	  for (NPCNode childNode : cmpNode.getChildren())
	  {
		// CO children are recursed into and PP children are handled here. Children of any other
		// item type are ignored.
		CatalogItemTypeTP.CatalogItemType itemType = childNode.getRelationToParent().getCHILDVal().getItemTypeVal();
	    if (itemType == CatalogItemTypeTP.CO)
	    {
	      childCmpNode = (NPCComponentNode)childNode;
	      hanldePPOnOverlappingMove(childCmpNode);
	    } 
	    else if (itemType == CatalogItemTypeTP.PP)
	    {
	    	if (this.add)   // collect the relation IDs of the existing PPs
	    		existingPPRelIDs.add(childNode.getRelationToParent().getRelationIdVal());
	    	else
	    	{
	    		PcPricePlan pcPP = (PcPricePlan)childNode.getRelationToParent().getCHILDVal();
	    		if (pcPP.isOverlappingPricePlan())
	    		{
	    			NPCPricePlanNode ppNode= (NPCPricePlanNode)childNode;
	    			ppRTNs2Remove.add(ppNode);  // add PP to list of PPs to remove
	    		}
	    	}
	    }
	  }
	  
	  // Existing IDs come only from this component's direct PP children. An overlapping PP
	  // relation is therefore added once per component, and a rerun adds no duplicates.
	  if (this.add)   // add PP nodes for overlapping move type
	  {
		  // list of all PP rels
		  List<Relation> subRels2PPs = cmpNode.getRelevantRelations(null, this.ppItemType);
		  for (Relation rel : subRels2PPs)
		  {
			  PcPricePlan pcPP = (PcPricePlan)rel.getCHILDVal();
			  if (!existingPPRelIDs.contains(rel.getRelationIdVal())  // PP does not yet exist
					  && pcPP.isOverlappingPricePlan())  // and is overlapping
			  {
				  // add the PP rel as a PP node
				  NPCPricePlanNode ppNode = (NPCPricePlanNode) Factory.CreateAnon(NPCPricePlanNode.class);
				  ppNode.setRelationToParent(rel);
				  ppNode.setParent(cmpNode);
				  ppNode.setMainNode(this.mainNode);
				  ppNode.init();
				  cmpNode.addChild(ppNode);
			  }
		  }
	  }
	  else  // remove overlapping PP nodes for other move types
	  {
		  // Removal, like addition, happens after the child loop, so the children list is not
		  // changed while it is iterated.
		  for (NPCPricePlanNode ppNode : ppRTNs2Remove)
		  {
			  ppNode.getParent().removeChild(ppNode);
		  }
	  }
	}
	
	/**
	 * This method stores the relations to all disabled PPs as the result of the overlapping move
	 * 
	 * @param rel
	 */
	private void disablePricePlanOnOverlappingMove(Relation rel)
	{
		// list of all PP and CC rels
		List<Relation> subRelList = NPCNode.getRelevantRelations(null, this.ppAndCCItemType, rel, this.mainNode.getRelationToOffer());

		// Walks catalog relations rather than nodes, so overlapping PPs are recorded whether or
		// not a node exists for them, and for any move type. CO relations are followed
		// recursively.
		for (Relation subRel : subRelList)
    	{
			CatalogItemTypeTP.CatalogItemType itemType = subRel.getCHILDVal().getItemTypeVal();
		    if (itemType == CatalogItemTypeTP.CO)
    		{
    			disablePricePlanOnOverlappingMove(subRel);   // rec-call on CC
    		}
    		else if (itemType == CatalogItemTypeTP.PP)
    		{
    			PcPricePlan pcPP = (PcPricePlan)subRel.getCHILDVal();
    	    	if (pcPP.isOverlappingPricePlan()) // check if the PP is overlapping
    	    	{
    	    		// A set, so a relation reached more than once is stored once.
    	    		this.rels2DisabledPPs.add(subRel.getRelationIdVal());
    	    	}    		
    		}
    	}
	}
}
