package mellano.oms.apcore.rule_services.builders;

import mellano.oms.infra.domains.ActionTypeTP;

import java.util.List;

/**
 * The Class ActivityData.
 */
public class ActivityData {

	/** The activity name. */
	private String activityName;

	/** The action type. */
	private ActionTypeTP.ActionType actionType;

	/** The customer id. */
	private String customerID;

	/** The activate initiation rules. */
	private boolean activateInitiationRules;

	/** The relation roles */
	private List relationRoles;

	/** The sales channel. */
	private String salesChannel;

	/**
	 * Instantiates a new activity data.
	 *
	 * @param iActivityName
	 *            the i activity name
	 * @param iActionType
	 *            the i action type
	 * @param iCustomerID
	 *            the i customer id
	 */
	public ActivityData(String iActivityName, ActionTypeTP.ActionType iActionType, String iCustomerID) {
		// The three-argument form leaves salesChannel and relationRoles null.
		this.activityName = iActivityName;
		this.actionType = iActionType;
		this.customerID = iCustomerID;
		// Initiation rules start enabled in both constructors; only setActivateInitiationRules
		// turns them off.
		this.activateInitiationRules = true;
	}

	/**
	 * Instantiates a new activity data.
	 *
	 * @param iActivityName
	 *            the i activity name
	 * @param iActionType
	 *            the i action type
	 * @param iCustomerID
	 *            the i customer id
	 * @param salesChannel
	 *            the sales channel
	 */
	public ActivityData(String iActivityName, ActionTypeTP.ActionType iActionType, String iCustomerID, String salesChannel) {
		this.activityName = iActivityName;
		this.actionType = iActionType;
		this.customerID = iCustomerID;
		// relationRoles stays null here too until setRelationRoles is called.
		this.salesChannel = salesChannel;
		this.activateInitiationRules = true;
	}

	/**
	 * Gets the action type.
	 *
	 * @return the action type
	 */

	public ActionTypeTP.ActionType getActionType() {
		return this.actionType;
	}

	/**
	 * Sets the action type.
	 *
	 * @param actionType
	 *            the new action type
	 */
	public void setActionType(ActionTypeTP.ActionType actionType) {
		this.actionType = actionType;
	}

	/**
	 * Gets the activity name.
	 *
	 * @return the activity name
	 */
	public String getActivityName() {
		return this.activityName;
	}

	/**
	 * Sets the activity name.
	 *
	 * @param activityName
	 *            the new activity name
	 */
	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	/**
	 * Gets the customer id.
	 *
	 * @return the customer id
	 */
	public String getCustomerID() {
		return this.customerID;
	}

	/**
	 * Sets the customer id.
	 *
	 * @param customerID
	 *            the new customer id
	 */
	public void setCustomerID(String customerID) {
		this.customerID = customerID;
	}

	/**
	 * Checks if is activate initiation rules.
	 *
	 * @return true, if is activate initiation rules
	 */
	public boolean isActivateInitiationRules() {
		return this.activateInitiationRules;
	}

	/**
	 * Sets the activate initiation rules.
	 *
	 * @param activateInitiationRules
	 *            the new activate initiation rules
	 */
	public void setActivateInitiationRules(boolean activateInitiationRules) {
		this.activateInitiationRules = activateInitiationRules;
	}

	/**
	 * Gets the relation roles.
	 *
	 * @return the relation roles
	 */
	public List getRelationRoles() {
		// Null until setRelationRoles is called. The stored list itself is returned, so changes
		// made by the caller show up in this object.
		return relationRoles;
	}

	/**
	 * Setts the relation roles.
	 *
	 * @param relationRoles
	 *            the new relationRoles
	 */
	public void setRelationRoles(List relationRoles) {
		this.relationRoles = relationRoles;
	}

	/**
	 * Gets the sales channel.
	 *
	 * @return the sales channel
	 */
	public String getSalesChannel() {
		return this.salesChannel;
	}

	/**
	 * Sets the sales channel.
	 *
	 * @param salesChannel
	 *            the new sales channel
	 */
	public void setSalesChannel(String salesChannel) {
		this.salesChannel = salesChannel;
	}
}
