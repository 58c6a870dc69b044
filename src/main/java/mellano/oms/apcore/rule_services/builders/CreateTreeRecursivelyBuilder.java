package mellano.oms.apcore.rule_services.builders;

import mellano.oms.omsinterface.Component;

import java.util.Map;

/**
 * The Class CreateTreeRecursivelyBuilder.
 * 
 * Builds Object for createTreeRecursively
 */
public class CreateTreeRecursivelyBuilder {

	/** The node. */
	private Component node;

	/** The ref parents. */
	private Map refParents;

	/** The existing trees. */
	private Map existingTrees;

	/** The hold dom ref. */
	private Map holdDomRef;

	/** The hold sub ref. */
	private Map holdSubRef;

	/** The action. */
	private String action;

	/** The expand. */
	private boolean expand;

	/** The add on offer. */
	private boolean addOnOffer;

	/** The create non default components. */
	private boolean createNonDefaultComponents;

	/**
	 * Instantiates a new creates the tree recursively builder.
	 *
	 * @param iNode
	 *            the i node
	 * @param iRefParents
	 *            the i ref parents
	 * @param iExistingTrees
	 *            the i existing trees
	 * @param iHoldDomRef
	 *            the i hold dom ref
	 * @param iHoldSubRef
	 *            the i hold sub ref
	 */
	public CreateTreeRecursivelyBuilder(Component iNode, Map iRefParents, Map iExistingTrees, Map iHoldDomRef,
			Map iHoldSubRef) {

		// action stays null, and expand, addOnOffer and createNonDefaultComponents stay false,
		// until their setters are called.
		this.node = iNode;
		this.refParents = iRefParents;
		// Maps are kept by reference, so the caller and this builder share the same instances.
		this.existingTrees = iExistingTrees;
		this.holdDomRef = iHoldDomRef;
		this.holdSubRef = iHoldSubRef;

	}

	/**
	 * Gets the action.
	 *
	 * @return the action
	 */
	public String getAction() {
		return this.action;
	}

	/**
	 * Sets the action.
	 *
	 * @param val
	 *            the new action
	 * @return the creates the tree recursively builder
	 */
	public CreateTreeRecursivelyBuilder setAction(String val) {
		this.action = val;
		// Returning this lets the optional settings be chained after construction.
		return this;
	}

	/**
	 * Checks if is adds the on offer.
	 *
	 * @return true, if is adds the on offer
	 */
	public boolean isAddOnOffer() {
		return this.addOnOffer;
	}

	/**
	 * Sets the adds the on offer.
	 *
	 * @param val
	 *            the val
	 * @return the creates the tree recursively builder
	 */
	public CreateTreeRecursivelyBuilder setAddOnOffer(boolean val) {
		this.addOnOffer = val;
		return this;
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
	 * @param val
	 *            the new existing trees
	 * @return the creates the tree recursively builder
	 */
	public CreateTreeRecursivelyBuilder setExistingTrees(Map val) {
		this.existingTrees = val;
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
	 * @param val
	 *            the new expand
	 * @return the creates the tree recursively builder
	 */
	public CreateTreeRecursivelyBuilder setExpand(boolean val) {
		this.expand = val;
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
	 * @param val
	 *            the val
	 * @return the creates the tree recursively builder
	 */
	public CreateTreeRecursivelyBuilder setHoldDomRef(Map val) {
		this.holdDomRef = val;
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
	 * @param val
	 *            the val
	 * @return the creates the tree recursively builder
	 */
	public CreateTreeRecursivelyBuilder setHoldSubRef(Map val) {
		this.holdSubRef = val;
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
	 * @param val
	 *            the new node
	 * @return the creates the tree recursively builder
	 */
	public CreateTreeRecursivelyBuilder setNode(Component val) {
		this.node = val;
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
	 * @param val
	 *            the val
	 * @return the creates the tree recursively builder
	 */
	public CreateTreeRecursivelyBuilder setRefParents(Map val) {
		this.refParents = val;
		return this;
	}

	/**
	 * False unless setCreateNonDefaultComponents(true) was called; the constructor does not set
	 * it.
	 */
	public boolean isCreateNonDefaultComponents() {
		return this.createNonDefaultComponents;
	}

	/**
	 * Sets the creates the non default components.
	 *
	 * @param val
	 *            the val
	 * @return the creates the tree recursively builder
	 */
	public CreateTreeRecursivelyBuilder setCreateNonDefaultComponents(boolean val) {
		this.createNonDefaultComponents = val;
		return this;
	}

}
