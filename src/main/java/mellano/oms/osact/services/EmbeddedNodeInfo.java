/*
 * A node descriptor for a tree that keeps named attributes in a map, alongside a level, type,
 * visibility flag, source object and owner node. init must run before any attribute method, since
 * the map is created only there; createEmbeddedNodeInfo calls it after Factory.CreateAnon.
 * compareTo checks that another descriptor's attributes all appear here with matching values.
 * Subclasses supply node ids, children and node updates.
 */
package mellano.oms.osact.services;

import mellano.oms.infra.Factory;
import mellano.oms.infra.NodeAttribute;
import mellano.oms.infra.NodeInfo;
import mellano.oms.infra.TreeNode;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * An embedded implementation of the NodeInfo
 * <p>The attributes are stored in a HashMap.
 * Note, that hashmap is not sorted.</p>
 */
public abstract class EmbeddedNodeInfo implements NodeInfo
{
	private int 						level;
	private String 						type;
	private Map 						attributes;
	private boolean 					isVisible;
	private Object 						dataSource;
	/**
	 * Set by EmbeddedTreeNode.setInfo when this descriptor is attached to a node.
	 */
	private TreeNode					ownerNode = null;
 
	/**
	 * init
	 * @param dataSource an object from where this node is constructed
	 */
	public void init(Object dataSource, int level) {
		this.level = level;
		this.dataSource = dataSource;
		attributes = new HashMap();
	}

	/**
	 * Creates an embedded node
	 */
	public static EmbeddedNodeInfo createEmbeddedNodeInfo(Object dataSource, int level) {
		EmbeddedNodeInfo nodeInfo = 
			(EmbeddedNodeInfo) Factory.CreateAnon(EmbeddedNodeInfo.class);
		if (nodeInfo != null) nodeInfo.init(dataSource, level);
		return nodeInfo;
	}

	public abstract String generateTreeNodeId();
	public abstract Collection getChildrenNodeInfo();
	/** {@inheritDoc}
	 *
	 * @see mellano.oms.infra.NodeInfo#getAttribute(java.lang.String)
	 */
	@Override
	public NodeAttribute getAttribute(String name) {
		// Stored values must be EmbeddedAttribute instances, as the cast shows; an unknown name
		// returns null.
		return(EmbeddedAttribute)  attributes.get(name);
	}

	/** {@inheritDoc}
	 *
	 * @see mellano.oms.infra.NodeInfo#setAttribute(java.lang.String, java.lang.Object)
	 */
	@Override
	public void setAttribute(String name, Object value) {
		// An existing attribute object is reused and only its value is changed, so references
		// already held to it see the new value.
		NodeAttribute attr = getAttribute(name);
		if (attr == null)
			attr = new EmbeddedAttribute(name, value);
		else attr.setValue(value);
		attributes.put(name, attr);
	}

	/** {@inheritDoc}
	 *
	 * @see mellano.oms.infra.NodeInfo#getAttributes()
	 */
	@Override
	public Collection getAttributes() {
		// Returns the map's live entry set, so the elements are Map.Entry objects, not
		// NodeAttribute; compareTo(NodeInfo) relies on this shape.
		return attributes.entrySet();
	}
	
	/**
	 * Adds the given attributes, replacing existing ones with the same name.
	 */
	public void setAttributes(Collection attributes) {
		// Elements must be NodeAttribute objects, each keyed by getName(); attributes not named in
		// the input are kept.
		Iterator it = attributes.iterator();
		while (it.hasNext()) {
			NodeAttribute attr = (NodeAttribute)it.next();
			this.attributes.put(attr.getName(), attr);
		}
	}

	/** {@inheritDoc}
	 *
	 * @see mellano.oms.infra.NodeInfo#getDataSource()
	 */
	@Override
	public Object getDataSource() {
		return dataSource;
	}

	/** {@inheritDoc}
	 *
	 * @see mellano.oms.infra.NodeInfo#compareTo(mellano.oms.infra.NodeInfo)
	 */
	@Override
	public boolean compareTo(NodeInfo info) {
		boolean result = true;
		// The other descriptor must be an EmbeddedNodeInfo of the same type, and the check runs
		// one way only. If info has attribute a and this node has a and b with an equal a, the
		// result is true, but the reverse call is false.
		if( ((EmbeddedNodeInfo)info).getType().equals(getType()) ) {
			Iterator it = info.getAttributes().iterator();
			while (it.hasNext()) {
				Map.Entry entry = (Map.Entry)it.next();
				EmbeddedAttribute attr = (EmbeddedAttribute) entry.getValue();
				EmbeddedAttribute localAttr =
					(EmbeddedAttribute)getAttribute(attr.getName());
				if (	localAttr == null ||
						!attr.compareTo(localAttr) ) {
					result = false;
					break;
				}
			}
		}
		else {
			result = false;
		}
		return result;
	}

	/** {@inheritDoc}
	 *
	 * @see mellano.oms.infra.NodeInfo#compareTo(java.util.Collection)
	 */
	@Override
	public boolean compareTo(Collection attributes) {
		// Elements here are EmbeddedAttribute objects themselves, not map entries, and the type is
		// not checked; an empty collection yields true.
		Iterator iter = attributes.iterator();
		boolean result = true;
		while (iter.hasNext()) {
			EmbeddedAttribute attr = (EmbeddedAttribute) iter.next();
			EmbeddedAttribute localAttr =
				(EmbeddedAttribute) getAttribute(attr.getName());
			if (	localAttr == null || 
					!attr.compareTo(localAttr) ) {
				result = false;
				break;
			}
		}
		return result;
	}

	/** {@inheritDoc}
	 *
	 * @see mellano.oms.infra.NodeInfo#updateNode(mellano.oms.infra.TreeNode)
	 */
	public abstract boolean updateNode(TreeNode node);

	public int getLevel()
   {
      return level;
   }
	public void setLevel(int level)
   {
      this.level = level;
   }
	public String getType()
   {
      return type;
   }
	public void setType(String type)
   {
      this.type = type;
   }
	public boolean getIsVisible()
  {
     return isVisible;
  }
	public void setIsVisible(boolean visible)
  {
     isVisible = visible;
  }
	public TreeNode getOwnerNode()
	{
		return ownerNode;
	}
	/**
	 * Sets the owner node
	 */
	@Override
	public void setOwnerNode(TreeNode node)
	{
		ownerNode = node;
	}

}
