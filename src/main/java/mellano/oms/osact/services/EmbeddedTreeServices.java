/*
 * Builds and queries trees of TreeNode objects described by EmbeddedNodeInfo. createTree makes a
 * root node, then createSubTree walks each info's children depth first, asking canAddChild and
 * passing rejected infos to handleUnAddedNode. addChild resolves the parent through
 * getCorrectParent, sets the child's level to the parent's level plus one, and surrounds node
 * creation with the beforeChildAdded and afterChildAdded calls. The query methods recurse over the
 * Map.Entry values of getChildren to collect descendants or their infos in pre-order, sort
 * children at each level, or match nodes against one attribute or a collection of attributes.
 * NodeInfo arguments are cast to EmbeddedNodeInfo, so any other implementation fails with
 * ClassCastException.
 */
package mellano.oms.osact.services;

import mellano.epi.datamanager.DataManagerException;
import mellano.oms.infra.NodeAttribute;
import mellano.oms.infra.NodeInfo;
import mellano.oms.infra.TreeNode;
import mellano.oms.infra.TreeServices;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract  class EmbeddedTreeServices implements TreeServices  {
    
    public EmbeddedTreeServices() {
        super();
    }


	/**
	 * The root is created with no root and no parent. If creation throws, the exception is
	 * rethrown unchecked.
	 */
	public TreeNode createTree(NodeInfo info) {
		TreeNode root;
		try {
			// The id comes from the info itself. The checked DataManagerException is wrapped
			// because createTree declares no checked exceptions.
			root = EmbeddedTreeNode.createNode(null, null, ((EmbeddedNodeInfo)info).generateTreeNodeId(), info);
		} catch (DataManagerException e) {
			throw new RuntimeException(e);
		}
	        
        // This guard is needed because createSubTree calls iterator() on its collection without a
        // null check.
        Collection childrenSource = ((EmbeddedNodeInfo)info).getChildrenNodeInfo();
        if((childrenSource==null) || (childrenSource.isEmpty()))
            return root;
        createSubTree(root, childrenSource);
	    return root;
	}

	public void createSubTree(TreeNode parent, Collection childrenSource) {
        Iterator it = childrenSource.iterator();
        while(it.hasNext()) {
            NodeInfo childInfo = (NodeInfo)it.next();

            // A rejected info goes to handleUnAddedNode, and its own children are never visited.
            if(canAddChild(parent, childInfo)) {
                // Create the child 
                TreeNode child = addChild(parent,childInfo);

                // Traverse the sub tree under the child
                createSubTree(child,((EmbeddedNodeInfo)childInfo).getChildrenNodeInfo());
            } else 
                handleUnAddedNode(parent,childInfo);
        }
    }

    // Iterates over a tree, sorting every collection of children according to the comparator parameter
    public void sortTree(TreeNode node, Comparator comparator) {
        ((EmbeddedTreeNode) node).sortChildren(comparator);
        
        // The node's children are sorted before the recursion, so each level is already ordered
        // when its children are visited.
        Iterator it=node.getChildren().iterator();
        while(it.hasNext()) {
            Map.Entry entry = (Map.Entry)it.next();
            TreeNode child = (TreeNode)entry.getValue();
            sortTree(child,comparator);            
        }        
    }

    // Returns all the nodes in the sub-tree of node, as a collection
    public Collection getSubTree(TreeNode node) {
       // The node itself is excluded and the order is depth-first pre-order: a root with children
       // A (which has child A1) and B yields A, A1, B.
       List res = new java.util.ArrayList();
       fillSubTree(node,res);
       return res;
    }  
    
	/**
	* This method should implement the functionality to return the correct parent according to the constraints 
	* of the data model.
	**/
    public TreeNode getCorrectParent(NodeInfo iNodeInfo, TreeNode iParent) {
    	// The default keeps the given parent. An override that returns null makes addChild create
    	// nothing and return null.
    	return iParent;
    }
    
    protected void fillSubTree(TreeNode node, Collection subTreeChildren) {
        Iterator it=node.getChildren().iterator();
        while(it.hasNext()) {
            Map.Entry entry = (Map.Entry)it.next();
            TreeNode child = (TreeNode)entry.getValue();
            subTreeChildren.add(child);
            fillSubTree(child,subTreeChildren);            
        }
    }    
    

    /**
     * This method returns the nodes infos of all the nodes in
     * the sub-tree.
     */    
    public Collection getSubTreeInfos(TreeNode node) {
        // Same walk and order as getSubTree, but each descendant's getInfo() is collected; the
        // node's own info is left out.
        Collection res = new ArrayList();
        fillSubTreeInfos(node, res);
        return res;
     }  
    

    /**
     * This is the protected recursive implementation of the above method
     * that fills the subTreeInfosChildren with the nodes infos in the sub Tree
     * of the given node.
     */    
    protected void fillSubTreeInfos(TreeNode node, Collection subTreeInfoChildren) {
       Iterator it = node.getChildren().iterator();
       while(it.hasNext()) {
           Map.Entry entry = (Map.Entry) it.next();
           TreeNode child = (TreeNode) entry.getValue();
           subTreeInfoChildren.add(child.getInfo());
           fillSubTreeInfos(child, subTreeInfoChildren);
       }
    }
    
	public TreeNode addChild(TreeNode parent, NodeInfo info) {

		EmbeddedTreeNode child = null;
		// If the corrected parent is null, no id is generated, no hook runs and null is returned.
		TreeNode correctedParent = getCorrectParent(info, parent);
		if (correctedParent != null) {
			String id = ((EmbeddedNodeInfo) info).generateTreeNodeId();
			// when adding a child to an existing main node, the level of the new child should be parentLevel + 1
			int newLevel = ((EmbeddedNodeInfo) correctedParent.getInfo()).getLevel() + 1;
			((EmbeddedNodeInfo) info).setLevel(newLevel);

			beforeChildAdded(correctedParent, id, info);
			try {
				// The new node shares the corrected parent's root. If this throws, afterChildAdded
				// is skipped, although beforeChildAdded has already run.
				child = EmbeddedTreeNode.createNode(correctedParent.getRoot(), correctedParent, id, info);
			} catch (DataManagerException e) {
				throw new RuntimeException(e);
			}
			afterChildAdded(child);
		}
		return child;
	}


    public TreeNode findChild(TreeNode node, String id) {
        // Only direct children are looked up by id; deeper levels are not searched.
        return node.getChild(id);
    }    

    public TreeNode findChild(TreeNode node, NodeAttribute criterium) {
        Iterator it = node.getChildren().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry)it.next();
            TreeNode childNode = (TreeNode)entry.getValue();
            NodeInfo nodeInfo = childNode.getInfo();
            // Returns the first direct child whose attribute with the criterium's name passes
            // criterium.compareTo, or null if none does.
            if (criterium.compareTo(nodeInfo.getAttribute(criterium.getName())))  
                return childNode;   
        }
        return null;              
    }         

    public TreeNode findChild(TreeNode node, Collection attributes) {

        Iterator it = node.getChildren().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry)it.next();
            TreeNode childNode = (TreeNode)entry.getValue();
            NodeInfo nodeInfo = childNode.getInfo();
            // The match is decided by NodeInfo.compareTo over the whole attribute collection; only
            // direct children are checked.
            if (nodeInfo.compareTo(attributes))  
                return childNode;   
        }
        return null;              
    }         
    
    public Collection findSubordinates(TreeNode node, NodeAttribute criterium) {
        Collection res= new java.util.ArrayList();
        // Every descendant is tested, not just direct children, and matching does not stop the
        // search below a match. A leaf yields an empty list.
        if (node.hasChildren()) {
            Collection children = node.getChildren();
            Iterator it = children.iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry)it.next();
                TreeNode child = (TreeNode)entry.getValue();
                NodeInfo nodeInfo = child.getInfo();
                if (criterium.compareTo(nodeInfo.getAttribute(criterium.getName())))  res.add(child);   
                res.addAll(findSubordinates(child,criterium));
            }
        }
        return res;              
    }         
    
    public Collection findSubordinates(TreeNode node, Collection attributes) {
        Collection res= new java.util.ArrayList();
        // Same pre-order walk as the single-attribute version, but it matches with
        // NodeInfo.compareTo(attributes).
        if (node.hasChildren()) {
            Collection children = node.getChildren();
            Iterator it = children.iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry)it.next();
                TreeNode child = (TreeNode)entry.getValue();
                NodeInfo nodeInfo = child.getInfo();
                if (nodeInfo.compareTo(attributes))  res.add(child);   
                res.addAll(findSubordinates(child,attributes));
            }
        }
        return res;              
    }         
    
}
