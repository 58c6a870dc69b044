package mellano.oms.infra;

import java.util.Collection;

/**
 * A node of a tree: its id, its information, its parent, root and children.
 */
public interface TreeNode {

    String getId();

    NodeInfo getInfo();

    TreeNode getParent();

    TreeNode getRoot();

    boolean hasChildren();

    TreeNode getChild(String id);

    Collection getChildren();

    void addChild(TreeNode child);
}
