package mellano.oms.apcore;

import mellano.epi.datamanager.DataManagerException;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * This class defines BundleHierarchy POJO object, which is a memntion of a node
 * in a set of BundleHierarchy parent -child relants that construct a tree.
 * BundleHierarchy can represent the product-> product offering-> bundle /
 * bundle-> bundle-> product relations
 * 
 * 
 */
public class BundleHierarchy {
	protected BundleHierarchy parent = null;
	protected BundleHierarchy root = null;
	protected List<BundleHierarchy> children = new ArrayList<BundleHierarchy>();
	protected String nodeID = null;
	protected String parentNodeID = null;
	protected String rootID = null;
	protected String mainVersionID = null;
	protected String nodeCatalogID = null;
	protected String nodeRelationID = null;

	public BundleHierarchy() {
		super();
	}

	public BundleHierarchy getParent() {
		return parent;
	}

	public void setParent(BundleHierarchy parent) {
		this.parent = parent;
	}

	public BundleHierarchy getRoot() {
		return root;
	}

	public void setRoot(BundleHierarchy root) {
		this.root = root;
	}

	public List<BundleHierarchy> getChildren() {
		return children;
	}

	public void setChildren(List<BundleHierarchy> children) {
		this.children = children;
	}

	public String getNodeID() {
		return nodeID;
	}

	public void setNodeID(String nodeID) {
		this.nodeID = nodeID;
	}

	public String getParentNodeID() {
		return parentNodeID;
	}

	public void setParentNodeID(String parentNodeID) {
		this.parentNodeID = parentNodeID;
	}

	public String getRootID() {
		return rootID;
	}

	public void setRootID(String rootID) {
		this.rootID = rootID;
	}

	public String getMainVersionID() {
		return mainVersionID;
	}

	public void setMainVersionID(String mainVersionID) {
		this.mainVersionID = mainVersionID;
	}

	public String getNodeCatalogID() {
		return nodeCatalogID;
	}

	public void setNodeCatalogID(String nodeCatalogID) {
		this.nodeCatalogID = nodeCatalogID;
	}

	public String getNodeRelationID() {
		return nodeRelationID;
	}

	public void setNodeRelationID(String nodeRelationID) {
		this.nodeRelationID = nodeRelationID;
	}

	public static BundleHierarchy create() {
		return (BundleHierarchy) Factory
				.CreateAnon(BundleHierarchy.class);
	}

	/**
	 * save the hierarchy on the DB. the method goes from the upper tree root to
	 * the leafs
	 */
	public List<ApBundleHierarchy> saveHierarchy() {

		try {
			List<BundleHierarchy> products = new ArrayList<BundleHierarchy>();
			// Gives every descendant without an ID a new one, links unattached nodes to their
			// parent and collects the leaves. A node with no children is itself the only leaf.
			ErrorCode status = getProductNodes(products);

			if (status != ErrorCode.successCN)
				return null;

			// Must be set before cloning. isRoot() compares nodeID with rootID, and the upward
			// copy stops at this node only when that check holds.
			rootID = nodeID;
			List<ApBundleHierarchy> bundleDBs = new ArrayList<ApBundleHierarchy>();

			for (BundleHierarchy productNode : products) {
				// an upward conversion is needed before the saving
				productNode.setRoot(this);
				BundleHierarchy cloneProductNode = productNode
						.cloneProductHierarchy();

				ApBundleHierarchy apNode = ApBundleHierarchy
						.createProductNodeDB(cloneProductNode);
				// One entry per leaf, in the depth-first order getProductNodes found them.
				bundleDBs.add(apNode);
			}

			return bundleDBs;

		} catch (DataManagerException e) {
			e.printStackTrace();
		}

		return null;

	}

	/**
	 * create the product hierarchy nodes and thair IDs and the returned products
	 * list in preparation for store opeartion
	 * 
	 * @param products
	 *            output of all products' hierarchy nodes from the bundle
	 * @return the status of the operation
	 */
	private ErrorCode getProductNodes(List<BundleHierarchy> products) {

		if (Utils.isNotEmpty(getChildren())) {
			for (BundleHierarchy node : getChildren()) {

				if (node.getNodeID() == null) {

					// generate a new nodeID
					ErrorCodeHolder oStatus = new ErrorCodeHolder();
					String nodeID = ApObj.getNewAPId(oStatus);

					// A failed or null ID stops the walk with errorCN. Nodes already visited keep
					// the IDs they got.
					if (oStatus.value != ErrorCode.successCN || nodeID == null) {
						IlMessage msg = new IlMessage(339, "ApObj.getNewAPId()");
						IlSession.getSession().getMessageStack().push(msg);
						return ErrorCode.errorCN;
					}

					node.setNodeID(nodeID);
				}

				// An existing parent link is kept; only unattached nodes take this node and its
				// ID.
				if (node.getParent() == null) {
					node.setParent(this);
					node.setParentNodeID(this.getNodeID());
				}

				ErrorCode childStatus = node.getProductNodes(products);
				if (childStatus != ErrorCode.successCN)
					return childStatus;
			}

		} else {
			products.add(this);
		}

		return ErrorCode.successCN;
	}

	/**
	 * merge the hierarchy tree of the given products to the 'this' object;
	 * 
	 * @param productsToMerge
	 */
	public void mergeProducts(List<ApItem> productsToMerge) {

		BundleHierarchy productTopHierarchy = null;

		for (ApItem maiItem : productsToMerge) {
			// get the transient product top hierarchy node
			productTopHierarchy = maiItem.getService_Bundle()
					.getTransientProdTopHierarchy();

			if (productTopHierarchy != null) {
				// the clone is needed in order to not overide existing real
				// (DB nodes relations)
				BundleHierarchy bundleHierarchy = productTopHierarchy
						.cloneProductHierarchy().getRoot();
				// merge the 2 trees
				mergeHierarchiesTree(bundleHierarchy);
			}
		}
	}

	/**
	 * merge this tree(product to be added) to the main tree(mee=rged product)
	 * 
	 * @param addTree
	 */
	public void mergeHierarchiesTree(BundleHierarchy addTree) {

		// A null tree leaves this tree unchanged.
		if (addTree != null) {

			for (BundleHierarchy addTreeChild : addTree.getChildren()) {

				for (BundleHierarchy mainTreeChild : getChildren()) {

					// product or node already merged
					if (addTreeChild.getNodeID()
							.equals(mainTreeChild.getNodeID())) {
						// A node with the same nodeID is already in this tree, so the merge goes
						// on one level down.
						mainTreeChild.mergeHierarchiesTree(addTreeChild);
						// This return ends the whole merge. Trees from cloneProductHierarchy have
						// one child per level, so no other child is left.
						return;
					}
				}

				// With no match, the whole subtree is adopted and relinked under this node.
				addTreeChild.setParent(this);
				addTreeChild.setParentNodeID(this.getNodeID());
				this.getChildren().add(addTreeChild);

				// update the whole tree root reference
				addTreeChild.recursivelyUpdateRootTree(this.getRoot());
			}
		}
	}

	/**
	 * Copies the ID fields only. Parent, root and children stay as they were, so the caller links
	 * them.
	 */
	public void initialize(BundleHierarchy bundleHierarchy) {

		this.setNodeID(bundleHierarchy.getNodeID());
		this.setRootID(bundleHierarchy.getRootID());
		this.setMainVersionID(bundleHierarchy.getMainVersionID());
		this.setNodeCatalogID(bundleHierarchy.getNodeCatalogID());
		this.setNodeRelationID(bundleHierarchy.getNodeRelationID());
		this.setParentNodeID(bundleHierarchy.getParentNodeID());

	}

	public void initialize(ApBundleHierarchy.BundleHierarchyBuilder builder) {

		this.setNodeID(builder.nodeID);
		this.setRootID(builder.rootID);
		this.setNodeCatalogID(builder.nodeCID);
		this.setNodeRelationID(builder.nodeRelID);
		this.setParentNodeID(builder.parentNodeID);
		this.setMainVersionID(builder.mainVersionID);

	}

	/**
	 * Writes "nodeID,catalogID,relationID,parentNodeID;" and then the parent's path, leaf first.
	 * For example, N2 (catalog C2, relation R2, parent N1) under N1 (catalog C1, no relation)
	 * gives "N2,C2,R2,N1;N1,C1,,;".
	 */
	public String convertBundleHierarchyToFullPath() {
		// nodeID must not be null, because StringBuilder throws NullPointerException on a null
		// initial string. toString() depends on this.
		StringBuilder pathString = new StringBuilder(this.getNodeID());
		pathString.append(",");
		pathString.append(this.getNodeCatalogID());
		pathString.append(",");
		if (this.getNodeRelationID() != null) {
			pathString.append(this.getNodeRelationID()).append(",")
					.append(this.getParentNodeID());
		} else {
			// Without a relation the parent ID is left out too, but the extra comma keeps four
			// fields per segment.
			pathString.append(",");
		}

		pathString.append(";");
		if (this.getParent() != null) {
			pathString.append(this.getParent().convertBundleHierarchyToFullPath());
		}
		return pathString.toString();
	}

	/**
	 * Overwrites the root reference of this node and every descendant. rootID values are not
	 * touched.
	 */
	protected void recursivelyUpdateRootTree(BundleHierarchy rootTree) {

		this.setRoot(rootTree);

		if (Utils.isNotEmpty(this.getChildren())) {
			for (BundleHierarchy child : this.getChildren()) {
				child.recursivelyUpdateRootTree(rootTree);
			}
		}

	}

	/**
	 * @return true if this is a Tree Root Node.
	 */
	public boolean isRoot() {
		// nodeID must not be null. A node whose rootID was never set is not a root.
		return this.getNodeID().equals(this.getRootID());
	}

	/**
	 * convert the hierarchy tree up to its root hierarchy. the PARENT and ROOT
	 * hierarchy references are not in synch in the upward tree converted.
	 * 
	 * @param childNode
	 *            a child product hierarchy in the tree which will be linked to
	 *            the upward clone conversion of the hierarchy into a new object
	 * @return a clone copy of the object tree - a root tree
	 */
	public BundleHierarchy recursiveInvertConvertToHierarchy(
			BundleHierarchy childNode) {

		// Builds a new node for each level from this node up to the tree root and returns the copy
		// of this node. The first call, with a null childNode, copies getRoot(). Every level above
		// shares that copy, and at the top it takes the place of the real root.
		BundleHierarchy node;

		// perhaps create a new root hierarchy node
		if (isRoot() && childNode != null) {
			node = childNode.getRoot();
		} else {

			node = BundleHierarchy.create();
			node.initialize(this);
		}

		if (childNode != null) {
			// continue generating the new tree
			childNode.setParent(node);
			childNode.setParentNodeID(node.getNodeID());
			node.getChildren().add(childNode);
			node.setRoot(childNode.getRoot()); // update known root hierarchy
		} else {
			// getRoot() must be set here, because initialize reads its fields.
			BundleHierarchy rootNode = isRoot() ? node : BundleHierarchy.create();
			rootNode.initialize(this.getRoot());
			node.setRoot(rootNode);
		}

		if (this.getParent() != null) {
			// continue with upward conversion
			this.getParent().recursiveInvertConvertToHierarchy(node);
		}

		return node;
	}

	/**
	 * clone all the product hierarchy and all relations to/from the root product
	 * hierarchy.
	 * 
	 * @return a clone copy of the object tree - a root product tree
	 */
	public BundleHierarchy cloneProductHierarchy() {
		// The result is the copy of this node, not of the root; call getRoot() on it to reach the
		// top.
		return recursiveInvertConvertToHierarchy(null);
	}

	@Override
	public String toString() {
		return "BundleHierarchy[nodeID=" + nodeID + " path="
				+ this.convertBundleHierarchyToFullPath() + "]";
	}
	
	/**
	 * @return path starting from this eRR node and up to it's grand parent to the level it exists
	 * example: Retail Llan4,Family Llan4D,<relations between this eRR to it's grand parent> .
	 * If there is no parent linked to the grand parent then empty string is returned for relations
	 * <this eRR>,<parent eRR>;<parent of the parent>
	 */
	public String getRelationPath2Bundle(){
		// Prepends each ancestor's relation ID, so the result runs top first. For example, this
		// node R3 under R2 under R1 gives "R1;R2;R3". The walk stops at the first ancestor with no
		// relation ID.
		StringBuilder path2Top = new StringBuilder();
		// A null relation ID on this node is written as the text "null".
		path2Top.insert(0, getNodeRelationID());
		BundleHierarchy pointNode =  parent;
		while(pointNode!=null && pointNode.getNodeRelationID()!=null){
			path2Top.insert(0, ";").insert(0, pointNode.getNodeRelationID());
			pointNode = pointNode.parent;
		}
		return path2Top.toString();
	}
}
