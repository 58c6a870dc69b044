/*
 * Tree services for an embedded action area tree, with empty add hooks and removal always allowed.
 * canAddChild rejects a child whose generated id matches an existing child's id.
 * handleNodesVisibilities walks the tree depth first. It prunes invisible children and lets any
 * visible node mark its parent visible, so visibility spreads upward from the leaves.
 */
package mellano.oms.osact.services;

import mellano.oms.infra.Factory;
import mellano.oms.infra.NodeInfo;
import mellano.oms.infra.TreeNode;

import java.util.Iterator;
import java.util.Map;

public class ActionAreaServices extends EmbeddedTreeServices 
{
    public ActionAreaServices()
    {
            super();
    }
    
    public static ActionAreaServices createActionAreaServices()
    {
            // Instances come from Factory.CreateAnon and are cast back to this class.
            return (ActionAreaServices)Factory.CreateAnon(ActionAreaServices.class);
    }
    
    @Override
    public void beforeChildAdded(TreeNode parent, String childId, NodeInfo childInfo)
    {

    }
    
    @Override
    public void afterChildAdded(TreeNode child)
    {

    }
    
    @Override
    public void handleUnAddedNode(TreeNode parent, NodeInfo childInfo)
    {

    }
       
    @Override
    public boolean canAddChild(TreeNode parent, NodeInfo childInfo)
    {
       // Children are held as map entries whose values are EmbeddedTreeNode. childInfo must be an
       // EmbeddedNodeInfo or the cast throws ClassCastException. With no children the loop never
       // runs and the child is accepted.
       Iterator children = parent.getChildren().iterator();
       while(children.hasNext())
       {
           Map.Entry embNodeEntry = (Map.Entry) children.next();
           EmbeddedTreeNode embeddedNode = (EmbeddedTreeNode) embNodeEntry.getValue();
           if(embeddedNode.getId().equals(((EmbeddedNodeInfo)childInfo).generateTreeNodeId()))
           {
               return false;
           }
       }
       return true;
    }
          
    public boolean canRemoveChild(TreeNode parent, String childId)
    {
        return true;
    }
    
    public boolean canRemoveChild(TreeNode parent, TreeNode child)
    {
        return true;
    } 
    
    /**
     * recursively goes over the tree, removes invisible nodes and sets the visibility of the nodes according to visibility of children
     * @param parent
     * @param child
     */
    public void handleNodesVisibilities(EmbeddedTreeNode parent, EmbeddedTreeNode child)
    {
        // Each child is handled before its own visibility is tested. So if B is invisible but its
        // child C is visible, handling C sets B visible, and B is then kept. Visibility is only
        // ever set to true here, never cleared.
        for (Iterator itc = child.getChildren().iterator(); itc.hasNext();)
        {
            Map.Entry embeddedEntry = (Map.Entry)itc.next();
            EmbeddedTreeNode embeddedChild = (EmbeddedTreeNode)embeddedEntry.getValue();
            handleNodesVisibilities(child,embeddedChild);
            if(((EmbeddedNodeInfo)embeddedChild.getInfo()).getIsVisible() == false )
            {
                // Removing through the iterator, rather than the children collection, avoids a
                // ConcurrentModificationException during the loop.
                itc.remove();
            }
        }
        
        // The top-level call passes a null parent, so the root has nothing to propagate to.
        if(parent!=null)
        {
            if(((EmbeddedNodeInfo)child.getInfo()).getIsVisible() == true)
            {
                ((EmbeddedNodeInfo)parent.getInfo()).setIsVisible(true);
            }
        }
    }
}
