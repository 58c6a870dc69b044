package mellano.oms.api.services;

import mellano.oms.omsinterface.ChargeInfo;
import mellano.oms.omsinterface.Component;
import mellano.oms.omsinterface.OrderAction;
import mellano.oms.omsinterface.PricePlan;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class JdbcFilter implements JdbcFilterIfc {


    /**
     * Tree node around an order action; the root node holds a null action.
     */
    private static class OaTreeNode {

	public OrderAction node;
	public OaTreeNode fatherLink;
	public List childLinks = new LinkedList();

	public OaTreeNode () {

	}

/**
 * Depth-first in tree order. A cancelled action is added and its subtree is not visited.
 */
public void filter(LinkedList list){
	if (node!=null) {
	    boolean isQuantity = true;
	    // getorderActionStatus() must not be null.
	    boolean isCancel   = node.getorderActionStatus().compareTo("CA") == 0;
	    boolean isAmend    = node.getorderActionStatus().compareTo("AM") == 0;

	    if (isCancel) {
		list.add(node);
		return;
	    }
	    
	    if (!isQuantity && !isAmend) {
		list.add(node);
	    }
	}
	
	Iterator itChild = childLinks.iterator();
	while (itChild.hasNext()) {
	    OaTreeNode child=(OaTreeNode) itChild.next();
	    child.filter(list);
	}
	    

    }
}


    @Override
    public LinkedList filterOrderActions(String orderId, List orderActions) {
	
        // A null list returns null. An empty list is returned as the same object, so it must be a
        // LinkedList or the cast throws.
        if (orderActions == null) {
            return null;
        }

	if (orderActions.size() == 0) {
	    return (LinkedList) orderActions;
	}

	HashMap treeNodes = new HashMap();  // for finding the Tree Nodes of objects

	// Create List of OrderAction Tree Nodes
	Iterator itOa = orderActions.iterator();
	while (itOa.hasNext()) {
	    
	    // Create the Node, associate the node with its OrderAction ID, add to map
	    OrderAction currOa = (OrderAction) itOa.next();
	    
	    OaTreeNode newNode = new OaTreeNode();
	    newNode.node       = currOa;
	    // Nodes are keyed by getID(); with duplicate IDs the last action wins.
	    treeNodes.put(currOa.getID(), newNode);
	    
	}

	// add the links according to the orderId
	OaTreeNode rootNode = new OaTreeNode();
	Iterator itOa1 = orderActions.iterator();
	while (itOa1.hasNext()) {
	    // Connect the fatherLink
	    OrderAction currOa = (OrderAction) itOa1.next();
	    
	    OaTreeNode currNode = (OaTreeNode) treeNodes.get(currOa.getID());
	    String fatherId = currOa.getorderID();
	    OaTreeNode parentNode = null;

	    // Captures RootNode if the father is the order itself
	    if (fatherId.compareTo(orderId) == 0) {
		parentNode = rootNode;
	    } else {
		parentNode = (OaTreeNode) treeNodes.get(fatherId);
		// An action whose parent is not in the list is placed under the root.
		if (parentNode == null) {
		    parentNode = rootNode;
		}
	    }

	    //SETS link 1
	    currNode.fatherLink = parentNode;

	    //SETS link 2
	    parentNode.childLinks.add(currNode);
	} // End while

	LinkedList result = new LinkedList();
	// The result follows tree order, not input order.
	rootNode.filter(result);
	return result;

    }

@Override
public void addComponentsToTree(HashMap hmItems, List components) {

	// hmItems maps item IDs to components and price plans across the add calls. Either an empty
	// map or an empty list returns without change.
	if (hmItems.size() == 0) {
	    return;
	}

	if (components.size() == 0) {
	    return;
	}


	/*
	 * BUILD POOL OF ALL ITEMS
	 * ***********************
	 */



	Iterator itComp = components.iterator();
	while (itComp.hasNext()) {

	    Component currComp = (Component) itComp.next();
	    // The first component for an APID is kept; existing entries are not replaced.
	    if (currComp != null && hmItems.get(currComp.getAPID()) == null) {
		hmItems.put(currComp.getAPID(), currComp);
	    }
	}


	/*
	 * Add All Components if there exists a father
	 * ===========================================
	 */
	Iterator iter = components.iterator();
	while (iter.hasNext()) {
	    Component   currComp = (Component)   iter.next();
            Component parentComp = (Component) hmItems.get(currComp.getparentId());

            // A component whose parent is not in the map stays unattached, with no error.
            if (parentComp == null) {
		continue;
	    }

            parentComp.addComponent(currComp);
	}

}


@Override
public void addPricePlansToTree(HashMap hmItems, List pricePlans) {

	if (hmItems.size() == 0) {
	    return;
	}

	if (pricePlans.size() == 0) {
	    return;
	}



	/*
	 * Fill Price plans hashmap according to their apID
	 * ************************************************
	 */
	Iterator iter = pricePlans.iterator();
	while (iter.hasNext()) {
	    PricePlan currPP = (PricePlan) iter.next();
	    if (currPP != null) {
		// Unlike components, a price plan overwrites any entry with the same apID.
		hmItems.put(currPP.getapID(), currPP);
	    }

	}

	/*
	 * Add all Price Plans in the Tree if there exists a father
	 * ========================================================
	 */
	Iterator iter1 = pricePlans.iterator();
	while (iter1.hasNext()) {

	    PricePlan currPP = (PricePlan) iter1.next();
	    
	    /* dealing with parent component*/

	    Component parentComp = (Component) hmItems.get(currPP.getparentId());
	    if (parentComp == null) {
		continue;
	    }

	    
	    // Price plans are put into hmItems, so charge infos can attach to them only after this
	    // runs.
	    parentComp.addPricePlan(currPP);

	}

}


@Override
public void addChargeInfosToTree(HashMap hmItems, List chargeInfos, List chargeCodes) {

    if (hmItems.size() == 0) {
	return;
    }

    if (chargeInfos.size() == 0) {
	return;
    }

    // collect charge codes according to their ApId
    HashMap allCCs = new HashMap();
    Iterator iter = chargeCodes.iterator();
    while (iter.hasNext()) {
	SimpleChargeCode currCC = (SimpleChargeCode) iter.next();
	if (currCC != null) {

	    // With duplicate ApIds, the last charge code wins.
	    allCCs.put(currCC.getApId(), currCC );
	}
    }
    
    /*
     * Add Charge Infos to Components/Price Plans
     * *****************************************************************
     */
    Iterator iter1 = chargeInfos.iterator();
    while (iter1.hasNext()) {

	ChargeInfo currCharge = (ChargeInfo) iter1.next();


      
	Object    parentItem  = hmItems.get(currCharge.getparentId());
	// When the parent ID names a charge code rather than an item, the charge takes the code's
	// catalog item name and is re-parented to the code's parent.
	if (parentItem==null){
	    // Can't just throw it away
	    SimpleChargeCode chargeCode = (SimpleChargeCode) allCCs.get(currCharge.getparentId());
	   
	    if (chargeCode != null) {

		currCharge.setname(chargeCode.getCatalogItem().getname());

		parentItem=hmItems.get(chargeCode.getParentId());
		currCharge.setparentId(chargeCode.getParentId());
	    }
	}

	// A charge whose parent is missing or is neither a Component nor a PricePlan stays unattached.
	if (parentItem!=null){
	    if (parentItem instanceof Component) {
	    Component comp = (Component) parentItem;
	    comp.addChargeInfo(currCharge);
	       
	    } else if (parentItem instanceof PricePlan) {
		PricePlan pp = (PricePlan) parentItem;
		pp.addChargeInfo(currCharge);
	       
	    }
	}
    }

}
}
