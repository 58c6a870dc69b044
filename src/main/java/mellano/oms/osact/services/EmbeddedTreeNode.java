/*
 * A tree node entity that keeps its children in insertion order in a LinkedHashMap keyed by child
 * id, and holds its parent, its root and an attached NodeInfo. Nodes must be built through
 * createNode, which sets the id, attaches the info, chooses the root and registers the node with
 * its parent. The children map exists only after that call. Children are returned as map entries,
 * which sortChildren and callers have to unwrap.
 */
package mellano.oms.osact.services;

import mellano.core.mapping.Mappable;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.NodeInfo;
import mellano.oms.infra.TreeNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class EmbeddedTreeNode extends IlEntity
	implements TreeNode, NonTransactional, Mappable, BusinessObject
{ public static IlEntity find(String primaryKey){ return (IlEntity) DataManagerFactory.get().findByPrimaryKey(EmbeddedTreeNode.class, primaryKey); }
  public static IlEntity create(String primaryKey) throws DataManagerException { return (IlEntity) DataManagerFactory.get().create(EmbeddedTreeNode.class, primaryKey); }
   public static final String atch$EmbeddedTreeNode$PrimaryKey = "ObjName";

	private String id = null;

	private TreeNode parent;
	private TreeNode root;

	private Map childrenMap = null;

	/**
	 * Reorders the children map by sorting its entries with the given comparator.
	 *
	 * @param comparator
	 */
	public void sortChildren(Comparator comparator)
	{
		// The entries are copied before the map is cleared so they can be reinserted in sorted
		// order; the comparator receives Map.Entry objects.
		List entries = new ArrayList(getChildren());
		Collections.sort(entries, comparator);

		childrenMap.clear();
		Iterator it = entries.iterator();
		while( it.hasNext() )
		{
			Map.Entry entry = (Map.Entry) it.next();
			TreeNode child = (TreeNode) entry.getValue();
			childrenMap.put(child.getId(), child);
		}
	}

	public static EmbeddedTreeNode createNode(	TreeNode root,
			TreeNode parent, String id, NodeInfo info) throws DataManagerException
	{
		EmbeddedTreeNode node =
			(EmbeddedTreeNode) Factory.CreateAnon(EmbeddedTreeNode.class);
		node.id = id;
      // setInfo also makes this node the info's owner. The id is assigned first so the node_id
      // attribute receives it.
      node.setInfo(info);
		info.setAttribute("node_id", node.getId());
		// A null root means this node starts a new tree and is its own root.
		if (root == null)
		{
			node.root = node;
		}
		else
		{
			node.root = root;
		}
		node.childrenMap = new LinkedHashMap();

		node.parent = parent;
		if (parent != null)
			parent.addChild(node);
		return node;
	}
   public abstract NodeInfo getInfoAbs();
   public abstract void setInfoAbs(NodeInfo info);

	/** {@inheritDoc}
	 *
	 * @see mellano.oms.infra.TreeNode#getParent()
	 */
	@Override
	public TreeNode getParent()
	{
		return parent;
	}

	/** {@inheritDoc}
	 *
	 * @see mellano.oms.infra.TreeNode#getRoot()
	 */
	@Override
	public TreeNode getRoot()
	{
		return root;
	}

	public boolean isRoot()
	{
		// Based on the parent only, so a node created with a root but no parent still reports
		// true.
		return (parent == null);
	}

	/** {@inheritDoc}
	 *
	 * @see mellano.oms.infra.TreeNode#hasChildren()
	 */
	@Override
	public boolean hasChildren()
	{
		return !childrenMap.isEmpty();
	}

	public int getChildrenCount()
	{
		return childrenMap.entrySet().size();
	}

	/** {@inheritDoc}
	 *
	 * @see mellano.oms.infra.TreeNode#getId()
	 */
	@Override
	public String getId()
	{
		return id;
	}

	/** {@inheritDoc}
	 *
	 * @see mellano.oms.infra.TreeNode#getInfo()
	 */
	@Override
	public NodeInfo getInfo()
	{ 
      return getInfoAbs();
   }

	public void setInfo(NodeInfo info)
   { 
      setInfoAbs(info);
      info.setOwnerNode(this);
   }

	/** {@inheritDoc}
	 *
	 * @see mellano.oms.infra.TreeNode#addChild(mellano.oms.infra.TreeNode)
	 */
	@Override
	public void addChild(TreeNode child)
	{
		// A child whose id is already present replaces the earlier one and keeps that one's
		// position in the order.
		childrenMap.put(child.getId(), child);
	}

	public void removeChild(TreeNode child)
	{
		childrenMap.remove(child.getId());
	}

	public void removeChild(String id)
	{
		childrenMap.remove(id);
	}

	public boolean hasChild(String id)
	{
		return childrenMap.containsKey(id);
	}

	/** {@inheritDoc}
	 *
	 * @see mellano.oms.infra.TreeNode#getChild(java.lang.String)
	 */
	@Override
	public TreeNode getChild(String id)
	{
		return(TreeNode) childrenMap.get(id);
	}

	/** {@inheritDoc}
	 *
	 * @see mellano.oms.infra.TreeNode#getChildren()
	 */
	@Override
	public Collection getChildren()
	{
		// The elements are Map.Entry objects whose values are the child nodes.
		return childrenMap.entrySet();
	}

	public boolean compareTo(TreeNode node)
	{
		// Delegates to the infos' compareTo, which runs one way: every attribute of the other
		// node's info must match one here.
		return getInfo().compareTo(node.getInfo());
	}
}
