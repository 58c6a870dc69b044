package mellano.oms.infra;

import java.util.Collection;

/**
 * Builds and searches trees of nodes from their information.
 */
public interface TreeServices {

    TreeNode createTree(NodeInfo info);

    TreeNode addChild(TreeNode parent, NodeInfo info);

    TreeNode findChild(TreeNode node, String id);

    Collection getSubTree(TreeNode node);

    /** Whether a node of the information may be added under parent. */
    boolean canAddChild(TreeNode parent, NodeInfo info);

    /** Called before a child with that id is added under parent. */
    void beforeChildAdded(TreeNode parent, String childId, NodeInfo info);

    /** Called after a child was added. */
    void afterChildAdded(TreeNode child);

    /** Called for information that canAddChild refused. */
    void handleUnAddedNode(TreeNode parent, NodeInfo info);
}
