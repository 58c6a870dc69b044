package mellano.oms.apcore.rule_services.builders;

import mellano.oms.omsinterface.Component;
import mellano.oms.pc.Relation;

import java.util.Map;

/**
 * The Class CloneRepositoryForRulesBuilder.
 * 
 * Builds Object for cloneRepositoryForRules
 */
public class CloneRepositoryForRulesBuilder {
	/** The node. */
	private Component node;

	/** The child. */
	private Component child;

	/** The pc relation. */
	private Relation pcRelation;

	/** The ref parents. */
	private Map refParents;

	/** The create non default components. */
	private boolean createNonDefaultComponents;

	/**
	 * Instantiates a new clone repository for rules builder.
	 *
	 * @param iNode
	 *            the i node
	 * @param iChild
	 *            the i child
	 * @param iPcRelation
	 *            the i pc relation
	 * @param iRefParents
	 *            the i ref parents
	 * @param iCreateNonDefaultComponents
	 *            the i create non default components
	 */
	public CloneRepositoryForRulesBuilder(Component iNode, Component iChild, Relation iPcRelation, Map iRefParents,
			boolean iCreateNonDefaultComponents) {

		// All five values are stored as references; the maps are not copied, so later changes by
		// the caller are visible through the getters.
		this.node = iNode;
		this.child = iChild;
		this.pcRelation = iPcRelation;
		this.refParents = iRefParents;
		this.createNonDefaultComponents = iCreateNonDefaultComponents;
	}

	/**
	 * Gets the child.
	 *
	 * @return the child
	 */
	public Component getChild() {
		return this.child;
	}

	/**
	 * Sets the child.
	 *
	 * @param val
	 *            the new child
	 * @return the clone repository for rules builder
	 */
	public CloneRepositoryForRulesBuilder setChild(Component val) {
		this.child = val;
		// Setters return this so several can be chained after the constructor.
		return this;
	}

	/**
	 * True when the clone should also create components that are not defaults.
	 */
	public boolean isCreateNonDefaultComponents() {
		return this.createNonDefaultComponents;
	}

	/**
	 * Sets the create non default components.
	 *
	 * @param val
	 *            the val
	 * @return the clone repository for rules builder
	 */
	public CloneRepositoryForRulesBuilder setCreateNonDefaultComponents(boolean val) {
		this.createNonDefaultComponents = val;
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
	 * @return the clone repository for rules builder
	 */
	public CloneRepositoryForRulesBuilder setNode(Component val) {
		this.node = val;
		return this;
	}

	/**
	 * Gets the pc relation.
	 *
	 * @return the pc relation
	 */
	public Relation getPcRelation() {
		return this.pcRelation;
	}

	/**
	 * Sets the pc relation.
	 *
	 * @param val
	 *            the new pc relation
	 * @return the clone repository for rules builder
	 */
	public CloneRepositoryForRulesBuilder setPcRelation(Relation val) {
		this.pcRelation = val;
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
	 * @return the clone repository for rules builder
	 */
	public CloneRepositoryForRulesBuilder setRefParents(Map val) {
		this.refParents = val;
		return this;
	}

}
