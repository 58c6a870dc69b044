/*
 * Suspends and resumes product components inside the node tree of an order action's shopping cart.
 * validateInputForComponent checks the requested temporary IDs against all main nodes and reports
 * conflicts or unknown IDs. doSuspendResumeComponents looks up the IDs in one main node and
 * applies them. Every change goes through changeStatusItemNew, which checks permissions, sets the
 * component's status and then walks its child components and price plans. Failures are pushed as
 * messages on the session message stack and returned as an ErrorCode; they are not thrown to the
 * caller. The fields mainNode, orderAction, compSuspVersion and returnCode are overwritten for
 * each component processed, so an instance keeps state from its last call.
 */
package mellano.oms.cih.services.orderingactivities;

import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApVersionHeader;
import mellano.oms.apcore.ApVersionInterface;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.npc.NPCComponentNode;
import mellano.oms.npc.NPCMainNode;
import mellano.oms.npc.NPCNode;
import mellano.oms.ocs.lib.OrderActionInfo;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.pc.PcComponentDefinition;

import com.mellano.cih.exception.CihBaseException;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class SuspendResumeComponentUtil {

	/**
	 * These two maps stay null until validateInputForComponent runs with suspend or resume IDs.
	 * Each maps a main node to the components it matched, keyed by temporary ID; this one is for
	 * suspend and the next one is for resume.
	 */
	Map<NPCMainNode, Map<String, NPCComponentNode>> mapOfProdToCompSU = null;
	Map<NPCMainNode, Map<String, NPCComponentNode>> mapOfProdToCompRE = null;

	private ErrorCode returnCode;
	private NPCMainNode mainNode;
	/**
	 * Set from the main node of the component currently being processed;
	 * isUpdateResumeSubCompAllowedNew reads it.
	 */
	private OmOrderAction orderAction = null;
	/**
	 * The suspended version of the component currently being resumed, recorded before its
	 * sub-items are visited so that each sub-item's suspended version can be compared with it.
	 */
	private ApVersionInterface compSuspVersion;
	

	public OmOrderAction getOrderAction() {
		return orderAction;
	}


	public void setOrderAction(OmOrderAction orderAction) {
		this.orderAction = orderAction;
	}
	
	public ApVersionInterface getCompSuspVersion() {
		return compSuspVersion;
	}


	public void setCompSuspVersion(ApVersionInterface item) {
		this.compSuspVersion = item;
	}


	public NPCMainNode getMainNode() {
		return mainNode;
	}


	public void setMainNode(NPCMainNode mainNode) {
		this.mainNode = mainNode;
	}


	public Map<NPCMainNode, Map<String, NPCComponentNode>> getMapOfProdToCompSU() {
		return mapOfProdToCompSU;
	}


	public void setMapOfProdToCompSU(
			Map<NPCMainNode, Map<String, NPCComponentNode>> mapOfProdToCompSU) {
		this.mapOfProdToCompSU = mapOfProdToCompSU;
	}


	public Map<NPCMainNode, Map<String, NPCComponentNode>> getMapOfProdToCompRE() {
		return mapOfProdToCompRE;
	}


	public void setMapOfProdToCompRE(
			Map<NPCMainNode, Map<String, NPCComponentNode>> mapOfProdToCompRE) {
		this.mapOfProdToCompRE = mapOfProdToCompRE;
	}


	public ErrorCode getReturnCode() {
		return returnCode;
	}


	public void setReturnCode(ErrorCode returnCode) {
		this.returnCode = returnCode;
	}


	/**
	 * Every component is tried even after one fails. If any fails, returnCode becomes errorCN and
	 * the CihBaseException thrown here is caught locally, only to push message 3009. The caller
	 * therefore sees just the returned code, and components that did change keep their new status.
	 */
	public ErrorCode suspendInShoppingCart(Map<String, NPCComponentNode> compsByTempId) {
		// Change the status of each of the given components to suspended.
		
		returnCode = ErrorCode.successCN;
		try{
			
			for(NPCComponentNode cmpNode: compsByTempId.values())
			{
				mainNode = cmpNode.getMainNode();
				orderAction = mainNode.getOrderAction();
				
				ErrorCode errorCode = changeStatusItemNew(cmpNode, APStatusTP.SU);
				if(errorCode == ErrorCode.errorCN)
				{
					returnCode = ErrorCode.errorCN;
				}
				else
				{
					// The rules-updated flag of the main node is cleared only when this
					// component's change succeeded.
					mainNode.setRulesUpdated(false);
				}
			}
			
			if(returnCode == ErrorCode.errorCN)
			{
				throw new CihBaseException("Could not change status of the component");
			}
		}
		catch(CihBaseException e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return returnCode;
	}
	

	/**
	 * Works the same way as suspendInShoppingCart, except that the target status is AC.
	 */
	public ErrorCode resumeInShoppingCart(Map<String, NPCComponentNode> compsByTempId) {
		// Change the status of each of the given components to active.
		returnCode = ErrorCode.successCN;
		try
		{
			for(NPCComponentNode cmpNode: compsByTempId.values())
			{
				mainNode = cmpNode.getMainNode();
				orderAction = mainNode.getOrderAction();
				
				ErrorCode errorCode = changeStatusItemNew(cmpNode, APStatusTP.AC);
				if(errorCode == ErrorCode.errorCN)
				{
					returnCode = ErrorCode.errorCN;
				}
				else
				{
					mainNode.setRulesUpdated(false);
				}
			}
			
			if(returnCode == ErrorCode.errorCN)
			{
				throw new CihBaseException("Could not change status of the component");
			}
		}
		catch(CihBaseException e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return returnCode;
	}
	
	/**
	 * Changes the status of the component and of its sub items, if allowed.
	 * 
	 * @param comp
	 * @param status
	 * @return
	 */
	protected ErrorCode changeStatusItemNew(NPCComponentNode comp, APStatusTP.APStatus status)
	{
	    // For a status other than SU or AC, this flag stays true and the status is applied with no
	    // permission check.
	    boolean isChangeAllowed=true;
	    IlMessage msg=null;
	    if (status==APStatusTP.SU){//when suspending we also check that the Pc definition allows it
	        // When suspending, the product catalogue definition, taken from the child end of the
	        // relation to the parent, must allow suspension; otherwise message 1000592 is pushed
	        // and nothing is changed.
	        PcComponentDefinition pcComp = (PcComponentDefinition)comp.getRelationToParent().getCHILDVal();
	        if(!pcComp.getisSuspendAllowedVal())
			{
			    msg = new IlMessage(1000592, comp.getTemporaryID());
				IlSession.getSession().getMessageStack().push(msg);
				return ErrorCode.errorCN; 
			}
	    }
        
		if(status == APStatusTP.SU)
		{
			isChangeAllowed = comp.isSuspendAllowed();
		}
		else if(status == APStatusTP.AC)
		{
			isChangeAllowed = comp.isResumeAllowed();
		}

		if(isChangeAllowed)
		{
			updateItemNew(comp, status);
			if( status== APStatusTP.AC)
			{
				// Set after the component is updated but before changeSubItemsStatusNew runs,
				// because the resume check for each sub-item compares against this value. On
				// suspend, the field keeps whatever value it had before.
				this.setCompSuspVersion(getSuspendedVersionOfNode(comp));	 
			}
		    changeSubItemsStatusNew(comp, status);
		}
		else //cannot change the status of the component - report error
		{
			if(status == APStatusTP.SU)
			{
				msg = new IlMessage(1000592, comp.getTemporaryID());
			}
			else if(status == APStatusTP.AC)
			{
				msg = new IlMessage(1000593, comp.getTemporaryID());
			}
			
			IlSession.getSession().getMessageStack().push(msg);
			
			return ErrorCode.errorCN;
		}
		
		
	    return ErrorCode.successCN;
	}
	/**
	 * Recursively changes the status of the component and price plan sub items.
	 * 
	 * @param parentNode
	 * @param status
	 */
	protected void changeSubItemsStatusNew(NPCNode parentNode, APStatusTP.APStatus status)
	{
		
		// Walks the tree depth first, but only through children that are components or price
		// plans, so other node kinds and everything under them are skipped. A child that may not
		// change is left as it is, but its own children are still visited. Any exception ends the
		// walk and is reported as message 3009.
		try
		{
			if(parentNode == null)
				return;
				
			if (parentNode.getChildren() != null)
			{
				for (NPCNode childNode : parentNode.getChildren()) {
					if (childNode.isComponent() || childNode.isPricePlan()) 
					{
						if(status == APStatusTP.SU && OmHooks.isUpdateSuspendSubCompAllowed(childNode))
						{
							updateItemNew(childNode, status);
						}
						if(status == APStatusTP.AC && isUpdateResumeSubCompAllowedNew(childNode))
						{
							updateItemNew(childNode, status);
						}
						changeSubItemsStatusNew(childNode, status);
					}
				}
			 }
		}
		catch(Exception e)
		{
            IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}
	

	/**
	 * Checks whether the sub item may be resumed together with the resumed component.
	 * 
	 * @param node
	 * @return
	 */
	 protected boolean isUpdateResumeSubCompAllowedNew(NPCNode node)
	 {
		//all the sub components are reactivated according to the hook
	  	if (OmHooks.reactivateAllSubComp(this.orderAction))
	  	{
	  		return true;
	  	}
	  		
		ApVersionInterface suspVersion =  getSuspendedVersionOfNode(node);
		if(suspVersion == null)
		{
			return true; 
		}
	
	
		if (getCompSuspVersion() == null) // the resumed component has no suspended version
		{
			if (suspVersion.getVersionStateVal() == APStateTP.OR &&	suspVersion.getOrderActionIdVal().equals(orderAction.getOrderUnitIdVal()))
			{
				return true;
			}
			else
				return false;
		}
		
		if (suspVersion.getVersionStateVal() == APStateTP.AS)
		{
			// If the effective dates of the two items (the component that needs to be resumed and the currently suspended)
			// match => return true (allows for the suspended item to be resumed).
			if (suspVersion.getStartDateVal().equals(getCompSuspVersion().getStartDateVal())) 
				return true;
		}
		else if (suspVersion.getVersionStateVal() == APStateTP.OR &&	suspVersion.getOrderActionIdVal().equals(getCompSuspVersion().getOrderActionIdVal()))
			return true;
	
		return false;
	}
	/**
     * Sets the status of the node if it is a component or a price plan.
     * 
	 */
	protected void updateItemNew(NPCNode node,APStatusTP.APStatus status) 
	{
		// Nodes that are neither components nor price plans are ignored.
		if(node.isComponent() || node.isPricePlan() )
		{
		    node.setItemStatus(status);
		}
	}
	
	/**
	 * Resume is applied before suspend, and the suspend result replaces the resume result. So if
	 * resume fails and suspend then succeeds, successCN is returned while the resume failure
	 * message stays on the stack. IDs not found in this main node are skipped silently here;
	 * validateInputForComponent is what reports them.
	 */
	public ErrorCode doSuspendResumeComponents(NPCMainNode mainNode, OrderActionInfo oai)
	{
		ErrorCode returnCode=ErrorCode.successCN;
		Map<String, NPCComponentNode> cmpsByTmpID = null;
		
		if(oai.getSubproductsToResume() != null && oai.getSubproductsToResume().length != 0)
		{
			cmpsByTmpID = mainNode.findComponentNodesByTemporaryIDs(new HashSet<String>(Arrays.asList(oai.getSubproductsToResume())));
			if(cmpsByTmpID != null && !cmpsByTmpID.isEmpty())
			{
				returnCode= resumeInShoppingCart(cmpsByTmpID);
			}
		}
		
		if(oai.getSubproductsToSuspend() != null && oai.getSubproductsToSuspend().length != 0)
		{
			cmpsByTmpID = mainNode.findComponentNodesByTemporaryIDs(new HashSet<String>(Arrays.asList(oai.getSubproductsToSuspend())));
			if(cmpsByTmpID != null && !cmpsByTmpID.isEmpty())
			{
				returnCode = suspendInShoppingCart(cmpsByTmpID);
			}
		}
		return returnCode;
	}
	
	public ErrorCode validateInputForComponent(List<NPCMainNode> allMainNodes, OrderActionInfo oai)
	{
		ErrorCode returnCode=ErrorCode.successCN;
		
		List<String> itemsToSU=null;
		List<String> itemsToRE=null;
	    if(oai.getSubproductsToSuspend()!=null)
	      itemsToSU = Arrays.asList(oai.getSubproductsToSuspend());
	    if(oai.getSubproductsToResume() != null)
	      itemsToRE = Arrays.asList(oai.getSubproductsToResume());
	    
	    IlMessage msg = null;
	    
	    // Each ID that appears in both lists pushes message 1000595. After all such IDs are
	    // reported, the method returns before any lookup is done.
	    if(itemsToSU!=null && itemsToRE!=null) {
    		for(String item: itemsToSU)
    		{
    			if(itemsToRE.contains(item))
    			{
    				msg = new IlMessage(1000595, item);
    				IlSession.getSession().getMessageStack().push(msg);
    				returnCode=ErrorCode.errorCN;
    			}
    		}
    		if(returnCode==ErrorCode.errorCN){
    		    return returnCode;
    		}
	    }
	    
	    Map<String, NPCComponentNode> allCmpsByTmpID = null;
	    Map<String, NPCComponentNode> cmpsByTmpID = null;
	    if(itemsToRE != null && itemsToRE.size() != 0)
	    {
	        mapOfProdToCompRE = new HashMap<NPCMainNode, Map<String, NPCComponentNode>>();
        	allCmpsByTmpID = new HashMap<String, NPCComponentNode>(itemsToRE.size());
        	cmpsByTmpID = new HashMap<String, NPCComponentNode>(itemsToRE.size());
	
    		for(NPCMainNode mainNode: allMainNodes)
    		{
    			// The search over main nodes stops once as many IDs are found as were requested.
    			// For example, with three IDs to resume, a first node matching two and a second
    			// matching one, no later node is searched. Duplicate IDs in the list keep the
    			// count short, so every node is searched.
    			if(allCmpsByTmpID.size() < itemsToRE.size())
    			{
    				cmpsByTmpID = mainNode.findComponentNodesByTemporaryIDs(new HashSet<String>(itemsToRE));
    				if(cmpsByTmpID.size()!=0)
    				{
    					allCmpsByTmpID.putAll(cmpsByTmpID);
    					mapOfProdToCompRE.put(mainNode, cmpsByTmpID);
    				}
    			}
    		}
    	
    		for(String cmpId: itemsToRE){
			
	    		// Each requested ID not found in any main node pushes message 1000594. All such
	    		// IDs are reported, for both lists, before the method returns.
	    		if(allCmpsByTmpID.get(cmpId) == null)
	    		{
	    			msg = new IlMessage(1000594, cmpId);
	    			IlSession.getSession().getMessageStack().push(msg);
	    			returnCode=ErrorCode.errorCN;
	    		}
    		}
	    }
    	
	    if(itemsToSU != null && itemsToSU.size() != 0)
	    {
	        mapOfProdToCompSU = new HashMap<NPCMainNode, Map<String, NPCComponentNode>>();
        	allCmpsByTmpID = new HashMap<String, NPCComponentNode>(itemsToSU.size());
        	cmpsByTmpID = new HashMap<String, NPCComponentNode>(itemsToSU.size());
	
    		for(NPCMainNode mainNode: allMainNodes)
    		{
    			if(allCmpsByTmpID.size() < itemsToSU.size())
    			{
    				cmpsByTmpID = mainNode.findComponentNodesByTemporaryIDs(new HashSet<String>(itemsToSU));
    				if(cmpsByTmpID.size()!=0)
    				{
    					allCmpsByTmpID.putAll(cmpsByTmpID);
    					mapOfProdToCompSU.put(mainNode, cmpsByTmpID);
    				}
    			}
    		}
    	
    		for(String cmpId: itemsToSU){
			
	    		if(allCmpsByTmpID.get(cmpId) == null)
	    		{
	    			msg = new IlMessage(1000594, cmpId);
	    			IlSession.getSession().getMessageStack().push(msg);
	    			returnCode=ErrorCode.errorCN;
	    		}
    		}
	    }
        return returnCode;
	}
	
	/**
	 * checking if we are in OldVersioningMechanism, retrieve may be from version header or from item which is ApVersionInverface.
	 * @param node
	 * @return ApVersionInterface 
	 */
	protected ApVersionInterface getSuspendedVersionOfNode(NPCNode node){
	    // A global setting chooses the lookup: through version headers, or through ApItem versions
	    // under the old versioning mechanism.
	    if(!Ilinitializer.isOldVersioningMechanism()){
	        return getSuspendedVersionHeaderOfNode(node);
	    }
	    else{
    	    ApItem resumedItem=node.getItem();
    	    return getSuspendedVersionOfApItem(resumedItem);
	    }
	}
	
	/**
	 * we invoke this method in new versioning mechanism.
	 * 
	 * @param node
	 * @return ApVersionInterface
	 */
	protected ApVersionInterface getSuspendedVersionHeaderOfNode(NPCNode node)
	{
		ApItem resumedItem=node.getItem();
		
		return getSuspendedVersionHeaderOfApItem(resumedItem);
	}
	
    /**
     * Finds the version header in which the suspended item was suspended.
     * @param resumedItem
     * @return
     */
    public ApVersionInterface getSuspendedVersionHeaderOfApItem(ApItem resumedItem)
    {
        ApVersionInterface suspVersion=null;
        // Only an item whose current status is SU has a suspended version; for any other item, or
        // a null item, null is returned, and callers read null as "not suspended".
        if (resumedItem != null && resumedItem.getItemStatusVal() == APStatusTP.SU)
        {                                                 
        	ApVersionHeader version = resumedItem.getVersionHeader();
        	// Going back in the versions of the item until a suspended version preceded by an active one is reached, or no previous version exists. 
        	if (!version.isFirstVersion())
        	{
        		ApVersionHeader prevVersion = resumedItem.getPreviousVersionHeader();
        		// The walk stops at the first suspended version that directly follows an active
        		// one. For example, with versions AC, then SU, then SU as the current one, it
        		// moves back from the current version and returns the middle version, where the
        		// suspension began. If no active version comes earlier, it stops at the earliest
        		// version.
        		while(version != null && prevVersion != null && (version.getItemStatusVal() != APStatusTP.SU ||	prevVersion.getItemStatusVal() != APStatusTP.AC))
        		{
            		version = prevVersion;
            		prevVersion = prevVersion.getPreviousVersionHeader();
        		}
        	}
        	suspVersion=version;
        }
        return suspVersion;
    }
    
    /**
     * we invoke this method in old versioning mechanism.
     * 
     * @param resumedItem
     * @return ApVersionInterface
     */
    public ApVersionInterface getSuspendedVersionOfApItem(ApItem resumedItem){
        ApVersionInterface suspVersion=null;
        if (resumedItem != null && resumedItem.getItemStatusVal() == APStatusTP.SU)
        {                                                 
        	ApItem version = resumedItem;
        	// Going back in the versions of the item until a suspended version preceded by an active one is reached, or no previous version exists. 
        	if (!version.isFirstVersion())
        	{
        		// The same backward walk as in the header-based lookup, but over ApItem versions;
        		// if the item is its first version, that version is returned unchanged.
        		ApItem prevVersion = (ApItem)resumedItem.getPreviousVersion();
        		while(version != null && prevVersion != null && (version.getItemStatusVal() != APStatusTP.SU ||	prevVersion.getItemStatusVal() != APStatusTP.AC))
        		{
            		version = prevVersion;
            		prevVersion = (ApItem)prevVersion.getPreviousVersion();
        		}
        	}
        	suspVersion=version;
        }
        return suspVersion;
    }
}
