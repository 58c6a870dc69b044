package mellano.oms.infra;

import java.util.Collection;

/**
 * The information of a tree node: its named attributes, the object it was made from and the node
 * that owns it.
 */
public interface NodeInfo {

    NodeAttribute getAttribute(String name);

    void setAttribute(String name, Object value);

    Collection getAttributes();

    Object getDataSource();

    /** True when the other information has equal attributes. */
    boolean compareTo(NodeInfo info);

    /** True when this information holds the given attributes with equal values. */
    boolean compareTo(Collection attributes);

    void setOwnerNode(TreeNode node);
}
