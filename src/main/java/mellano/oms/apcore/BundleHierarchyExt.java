package mellano.oms.apcore;

import mellano.oms.infra.Factory;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Additional functions for hierarchy node: serialization, replication of the
 * tree with its references set again, and search by node ID.
 * 
 */
public class BundleHierarchyExt extends BundleHierarchy implements Serializable {
	private static final long serialVersionUID = -1934699540793911351L;

	/**
	 * These fields belong to BundleHierarchy, which is not Serializable, so default serialization
	 * skips them. readObject must read them back in this same order.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();

		out.writeObject(getParent());
		out.writeObject(getRoot());
		// Every child must be serializable too. Parent and root back-references come back as the
		// same objects through the stream's shared handles.
		out.writeObject(getChildren());
		out.writeObject(getNodeID());
		out.writeObject(getParentNodeID());
		out.writeObject(getRootID());
		out.writeObject(getMainVersionID());
		out.writeObject(getNodeCatalogID());
		out.writeObject(getNodeRelationID());
	}

	private void readObject(ObjectInputStream in) throws IOException,
			ClassNotFoundException {
		in.defaultReadObject();

		BundleHierarchy parent = (BundleHierarchy) in.readObject();
		this.setParent(parent);
		BundleHierarchy root = (BundleHierarchy) in.readObject();
		this.setRoot(root);
		List<BundleHierarchy> children = (List<BundleHierarchy>) in.readObject();
		this.setChildren(children);
		String nodeID = (String) in.readObject();
		this.setNodeID(nodeID);
		String parentNodeID = (String) in.readObject();
		this.setParentNodeID(parentNodeID);
		String rootID = (String) in.readObject();
		this.setRootID(rootID);
		String rootVersionID = (String) in.readObject();
		this.setMainVersionID(rootVersionID);
		String nodeCatalogID = (String) in.readObject();
		this.setNodeCatalogID(nodeCatalogID);
		String nodeRelationID = (String) in.readObject();
		this.setNodeRelationID(nodeRelationID);

	}

	/**
	 * create a duplication of the given bundle hierarchy object tree, in memory. 
	 * Its intended to duplicate tree that was read from DB and to be modify it, leaving
	 * organzied (refs) data. Duplication should undo the DB read.
	 */	
	public static BundleHierarchyExt createFrom(BundleHierarchy bhFrom){

		if (bhFrom==null)
			return null;

		// The copy is always its own root with no parent, even when bhFrom is a subtree. rootID is
		// copied unchanged.
		BundleHierarchyExt root=createExt();
		root.copyAttrs(bhFrom);
		root.parent=null;
		// Must be set before replicateTree, because every copied child takes this root.
		root.root=root;
		root.replicateTree(bhFrom);
		
		return root;
	}
	
	private void copyAttrs(BundleHierarchy bhNode){
		this.nodeID = bhNode.nodeID;
		this.parentNodeID = bhNode.parentNodeID;
		this.rootID = bhNode.rootID;
		this.mainVersionID = bhNode.mainVersionID;
		this.nodeCatalogID = bhNode.nodeCatalogID;
		this.nodeRelationID = bhNode.nodeRelationID;
	}

	
	/**
	 * A null child list leaves this node's own list as it is.
	 */
	private void replicateTree(BundleHierarchy bhNode){
		if (bhNode.children==null)
			return;
		
		List<BundleHierarchy> childrensExt=new ArrayList<BundleHierarchy>();
		BundleHierarchyExt childBhExt;
		for (BundleHierarchy childBh: bhNode.children) {
			childBhExt=createExt();
			childBhExt.copyAttrs(childBh);
			childBhExt.root=this.root;
			childBhExt.parent=this;		
			childBhExt.replicateTree(childBh);
			childrensExt.add(childBhExt);
		}
		this.children=childrensExt;
	}
	

	/**
	 * search the bundle hierarchy find the node with th egiven UNIQUE nodeId.
	 */	
	public BundleHierarchy findByNodeID(String nodeID){
		//in shared objects the refs to constants(like null) is not apllied
		if (java.util.Objects.equals(this.nodeID, nodeID))
			return this;
		// The check above compares by equals(), so an equal but distinct String also matches.
		if (this.children==null) 
			return null;
		// Every child must be a BundleHierarchyExt, as in trees from createFrom. The first match
		// in depth-first order wins.
		for(BundleHierarchy child : children){
			BundleHierarchy foundNode = ((BundleHierarchyExt)child).findByNodeID(nodeID);
			if (foundNode!=null)
				return foundNode;			
		}
		return null;
	}

	
	
	/**
	 * create a new extenesion object
	 */	
	public static BundleHierarchyExt createExt() {
		return (BundleHierarchyExt) Factory
				.CreateAnon(BundleHierarchyExt.class);
	}



}
