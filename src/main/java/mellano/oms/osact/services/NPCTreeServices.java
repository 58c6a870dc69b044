/*
 * Singleton tree service that builds the negotiation tree and regroups nodes under selection-group
 * nodes. createTree creates or clears the map from catalog ID to group node, attaches the rule
 * tree node to the root info, and then calls the base construction. getCorrectParent and
 * afterChildAdded both read and fill that map, so createTree must run before them. updateTree
 * walks the tree depth first and asks each node info to refresh itself. Children can be added but
 * are never removed.
 */
package mellano.oms.osact.services;

import mellano.oms.apcore.rule_services.rules.RuleTreeNode;
import mellano.oms.infra.NodeAttribute;
import mellano.oms.infra.NodeInfo;
import mellano.oms.infra.TreeNode;
import mellano.oms.omsinterface.Component;
import mellano.oms.omsinterface.SelectionGroup;

import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class NPCTreeServices extends EmbeddedTreeServices {
	private static NPCTreeServices instance = null;
	private NPCTreeServices() {
		
	}
	
	/**
	 * Created lazily and then reused, so every tree shares selectionGroupMap, and building a new
	 * tree clears the group nodes recorded for the previous one.
	 */
	public static NPCTreeServices getInstance() {
		if (instance != null)
			return instance;
		
		instance = new NPCTreeServices();
		return instance;
	}

	
	// selection group catalog ID -> tree node created for that group
	private Map selectionGroupMap = null;
	
	public void beforeChildAdded(TreeNode parent, String id, NodeInfo info) {

	}

	/**
	 * An unsellable parent makes the added child unsellable and caps at_most at the child's
	 * quantity; for example, a quantity of 2 sets at_most to 2. Selection-group children are then
	 * recorded by catalog ID, and the first node is kept when an ID repeats.
	 */
	public void afterChildAdded(TreeNode child) {
		NPCNodeInfo npcInfoParent = (NPCNodeInfo) child.getParent().getInfo();
		NodeAttribute isSellableAttr = npcInfoParent.getAttribute("is_sellable");
		if(isSellableAttr.getValue().equals("0")){
			NPCNodeInfo npcInfoChild = (NPCNodeInfo) child.getInfo();
			npcInfoChild.setAttribute("is_sellable","0");
			npcInfoChild.setAttribute("at_most",npcInfoChild.getAttribute("quantity").getValue());
		}
		
		if(child.getInfo() instanceof NPCSelectionGroupInfo){		
			SelectionGroup sg = (SelectionGroup)child.getInfo().getDataSource();	
			String catalogID= sg.getCatalogItem().getcatalogID();
			if(selectionGroupMap.get(catalogID)==null){
				selectionGroupMap.put(catalogID,child);
			}
		}
	}

    public void handleUnAddedNode(TreeNode parent, NodeInfo info) {

    }

  
    public boolean canAddChild(TreeNode parent, NodeInfo info) {
        return true;
    }

    
    /**
     * Removal is refused for every child, whether it is given by ID or by node.
     */
    public boolean canRemoveChild(TreeNode parent, String id) {
        return false;
    }

    
    public boolean canRemoveChild(TreeNode parent, TreeNode child) {
        return false;
    }
    
   
    public TreeNode createTree(NodeInfo info) {
    	if(selectionGroupMap==null){
    		selectionGroupMap = new HashMap();
    	}else{
    		selectionGroupMap.clear();
    	}
    	// The root info must be an EmbeddedNodeInfo that holds the rule tree node in its rtNode
    	// attribute.
    	RuleTreeNode rtNode = (RuleTreeNode) ((EmbeddedNodeInfo) info).getAttribute("rtNode").getValue();
		NPCNodeInfo npcNodeInfo = (NPCNodeInfo)info;
		npcNodeInfo.addImplementationNode(rtNode);
        EmbeddedTreeNode root = (EmbeddedTreeNode) super.createTree(info);
        return root;
    }
    
	
		
    /**
     * Orders map entries of tree nodes by selection-group sort order, with a non-group node
     * counted as order 0. For example, a group with order 3 against a component returns 3, which
     * places the group after it.
     */
    public Comparator selectionGroupsComparator = new Comparator() {
			public int compare(Object o1, Object o2) {
				TreeNode node1 = (TreeNode) ((Map.Entry) o1).getValue();
				TreeNode node2 = (TreeNode) ((Map.Entry) o2).getValue();
				NPCNodeInfo info1 = (NPCNodeInfo) node1.getInfo();
				NPCNodeInfo info2 = (NPCNodeInfo) node2.getInfo();
				SelectionGroup sg1 = null;
				SelectionGroup sg2 = null;
				if (info1 instanceof NPCSelectionGroupInfo) {
					NPCSelectionGroupInfo npcSg = ((NPCSelectionGroupInfo) info1);
					sg1 = (SelectionGroup) npcSg.getDataSource();				
				}
				if (info2 instanceof NPCSelectionGroupInfo) {
					NPCSelectionGroupInfo npcSg = ((NPCSelectionGroupInfo) info2);
					sg2 = (SelectionGroup) npcSg.getDataSource();				
				}
				if (sg1 == null && sg2 == null) {
					return 0;
				} else if (sg1 == null) {
					return -sg2.getsortOrderAsInt();
				} else if (sg2 == null) {
					return sg1.getsortOrderAsInt();
				} else {
					return sg1.getsortOrderAsInt()
							- sg2.getsortOrderAsInt();
				}
			}
		};
    
    /**
     * The first node for a group creates that group's node one level below iParent and records it
     * in the map; later nodes for the same group reuse it. The node info must be an
     * NPCComponentNodeInfo whenever it reports a group, because the new group takes its offer
     * attributes from the component.
     */
    public TreeNode getCorrectParent(NodeInfo iNodeInfo, TreeNode iParent) {
		
		NPCNodeInfo npcNodeInfo = (NPCNodeInfo) iNodeInfo;
		SelectionGroup sg = npcNodeInfo.getParentSelectionGroup();
		if(sg!=null){
			// nodes belonging to a selection group are placed under that group's node, created on first use
			String sgId = sg.getCatalogItem().getcatalogID();
			EmbeddedTreeNode correctParent = (EmbeddedTreeNode) selectionGroupMap.get(sgId);
			if(correctParent==null){
				NPCSelectionGroupInfo info = NPCSelectionGroupInfo
				.createNPCSelectionGroupInfo(sg,
						((EmbeddedNodeInfo) iParent.getInfo()).getLevel() + 1,
						npcNodeInfo.getMainItem());
				info.setPCOfferAttributes((mellano.oms.omsinterface.Component)((NPCComponentNodeInfo)npcNodeInfo).getDataSource());
				correctParent = (EmbeddedTreeNode) addChild(iParent,info);
				selectionGroupMap.put(sgId,correctParent);	
			}
			return correctParent;			
			
		}else{
			return iParent;
		}
	}
    
    /**
     * Each node is updated against its parent. The result is true if the node or any descendant
     * reported a change, and every child is still visited after a change is found.
     */
    public boolean updateTree(TreeNode node) {
		boolean isUpdated = false;
		NPCNodeInfo curNodeInfo = (NPCNodeInfo)node.getInfo();
		boolean isNodeUpdated = curNodeInfo.updateNode(node.getParent());
		if(isNodeUpdated){
			isUpdated = isNodeUpdated;
		}
		Collection children = node.getChildren();
		if (children!= null && !children.isEmpty()) {
		    for (Iterator it = children.iterator(); it.hasNext(); ) {
		        Map.Entry entry = (Map.Entry) it.next();
		        TreeNode child = (TreeNode) entry.getValue();
		        boolean isSubUpdated = updateTree(child);
		        if(isSubUpdated) {
		        	isUpdated = isSubUpdated;
		        }
		    }
		}
		return isUpdated;
	}
	
}
