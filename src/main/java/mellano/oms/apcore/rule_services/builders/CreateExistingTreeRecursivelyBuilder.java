package mellano.oms.apcore.rule_services.builders;

import mellano.oms.apcore.ApItem;
import mellano.oms.omsinterface.Component;

import java.util.Map;

/**
 * The Class CreateExistingTreeRecursivelyBuilder.
 * 
 * Builds Object for createExistingTreeRecursively
 */
public class CreateExistingTreeRecursivelyBuilder {
	/** The node. */
	private Component node;

	/** The item. */
	private ApItem item;

	/** The ref parents. */
	private Map refParents;

	/** The existing trees. */
	private Map existingTrees;

	/** The hold dom ref. */
	private Map holdDomRef;

	/** The hold sub ref. */
	private Map holdSubRef;

	/** The expand. */
	private boolean expand;

	/** The offer id. */
	private String offerID;

	/**
	 * Instantiates a new creates the existing tree recursively builder.
	 *
	 * @param iNode
	 *            the i node
	 * @param iItem
	 *            the i item
	 * @param iRefParents
	 *            the i ref parents
	 * @param iExistingTrees
	 *            the i existing trees
	 * @param iExpand
	 *            the i expand
	 */
	public CreateExistingTreeRecursivelyBuilder(Component iNode, ApItem iItem, Map iRefParents, Map iExistingTrees,
			boolean iExpand) {

		// holdDomRef, holdSubRef and offerID are not constructor arguments and stay null until
		// their setters are called.
		this.node = iNode;
		this.item = iItem;
		this.refParents = iRefParents;
		// The maps are kept by reference, not copied.
		this.existingTrees = iExistingTrees;
		this.expand = iExpand;
	}

	/**
	 * Gets the existing trees.
	 *
	 * @return the existing trees
	 */
	public Map getExistingTrees() {
		return this.existingTrees;
	}

	/**
	 * Sets the existing trees.
	 *
	 * @param existingTrees
	 *            the existing trees
	 * @return the creates the existing tree recursively builder
	 */
	public CreateExistingTreeRecursivelyBuilder setExistingTrees(Map existingTrees) {
		this.existingTrees = existingTrees;
		// Each setter returns this so calls can be chained.
		return this;
	}

	/**
	 * Checks if is expand.
	 *
	 * @return true, if is expand
	 */
	public boolean isExpand() {
		return this.expand;
	}

	/**
	 * Sets the expand.
	 *
	 * @param expand
	 *            the expand
	 * @return the creates the existing tree recursively builder
	 */
	public CreateExistingTreeRecursivelyBuilder setExpand(boolean expand) {
		this.expand = expand;
		return this;
	}

	/**
	 * Gets the hold dom ref.
	 *
	 * @return the hold dom ref
	 */
	public Map getHoldDomRef() {
		return this.holdDomRef;
	}

	/**
	 * Sets the hold dom ref.
	 *
	 * @param holdDomRef
	 *            the hold dom ref
	 * @return the creates the existing tree recursively builder
	 */
	public CreateExistingTreeRecursivelyBuilder setHoldDomRef(Map holdDomRef) {
		this.holdDomRef = holdDomRef;
		return this;
	}

	/**
	 * Gets the hold sub ref.
	 *
	 * @return the hold sub ref
	 */
	public Map getHoldSubRef() {
		return this.holdSubRef;
	}

	/**
	 * Sets the hold sub ref.
	 *
	 * @param holdSubRef
	 *            the hold sub ref
	 * @return the creates the existing tree recursively builder
	 */
	public CreateExistingTreeRecursivelyBuilder setHoldSubRef(Map holdSubRef) {
		this.holdSubRef = holdSubRef;
		return this;
	}

	/**
	 * Gets the item.
	 *
	 * @return the item
	 */
	public ApItem getItem() {
		return this.item;
	}

	/**
	 * Sets the item.
	 *
	 * @param item
	 *            the item
	 * @return the creates the existing tree recursively builder
	 */
	public CreateExistingTreeRecursivelyBuilder setItem(ApItem item) {
		this.item = item;
		return this;
	}

	/**
	 * Gets the node.
	 *
	 * @return the node
	 */
	public Component getNode() {
		return this.node;
	}

	/**
	 * Sets the node.
	 *
	 * @param node
	 *            the node
	 * @return the creates the existing tree recursively builder
	 */
	public CreateExistingTreeRecursivelyBuilder setNode(Component node) {
		this.node = node;
		return this;
	}

	/**
	 * Gets the offer id.
	 *
	 * @return the offer id
	 */
	public String getOfferID() {
		return this.offerID;
	}

	/**
	 * Sets the offer id.
	 *
	 * @param offerID
	 *            the offer id
	 * @return the creates the existing tree recursively builder
	 */
	public CreateExistingTreeRecursivelyBuilder setOfferID(String offerID) {
		this.offerID = offerID;
		return this;
	}

	/**
	 * Gets the ref parents.
	 *
	 * @return the ref parents
	 */
	public Map getRefParents() {
		return this.refParents;
	}

	/**
	 * Sets the ref parents.
	 *
	 * @param refParents
	 *            the ref parents
	 * @return the creates the existing tree recursively builder
	 */
	public CreateExistingTreeRecursivelyBuilder setRefParents(Map refParents) {
		this.refParents = refParents;
		return this;
	}

}
