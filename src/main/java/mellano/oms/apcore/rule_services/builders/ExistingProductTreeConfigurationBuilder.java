package mellano.oms.apcore.rule_services.builders;

import mellano.oms.infra.domains.ActionTypeTP;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * The Class ExistingProductTreeConfigurationBuilder.
 * 
 * Builds Object for getExistingProductTreeConfiguration
 */
public class ExistingProductTreeConfigurationBuilder {
	/** The retrieve all. */
	private boolean retrieveAll;

	/** The ap ID. */
	private String apID;

	/** The oa type. */
	private ActionTypeTP.ActionType oaType;

	/** The customer id. */
	private String customerId;

	/** The required date. */
	private Date requiredDate;

	/** The ref parents. */
	private Map refParents;

	/** The another ref parents. */
	private Map anotherRefParents;

	/** The existing trees. */
	private Map existingTrees;

	/** The sales channel. */
	private String salesChannel;

	/** The flags. */
	private List flags;

	/**
	 * Instantiates a new existing product tree configuration builder.
	 *
	 * @param iApID
	 *            the i ap ID
	 * @param iOaType
	 *            the i oa type
	 * @param iRefParents
	 *            the i ref parents
	 * @param iFlags
	 *            the i flags
	 * @param iSalesChannel
	 *            the sales channel
	 */
	public ExistingProductTreeConfigurationBuilder(String iApID, ActionTypeTP.ActionType iOaType, Map iRefParents,
			List iFlags, String iSalesChannel) {
		// retrieveAll starts true; pass false to setRetrieveAll to narrow the retrieval.
		this.retrieveAll = true;
		this.apID = iApID;
		this.oaType = iOaType;
		this.refParents = iRefParents;
		// customerId, requiredDate, anotherRefParents and existingTrees are not constructor
		// arguments and stay null until set. Maps and lists are kept by reference.
		this.flags = iFlags;
		this.salesChannel = iSalesChannel;
	}

	/**
	 * Gets the another ref parents.
	 *
	 * @return the another ref parents
	 */
	public Map getAnotherRefParents() {
		return this.anotherRefParents;
	}

	/**
	 * Sets the another ref parents.
	 *
	 * @param anotherRefParents
	 *            the another ref parents
	 * @return the existing product tree configuration builder
	 */
	public ExistingProductTreeConfigurationBuilder setAnotherRefParents(Map anotherRefParents) {
		this.anotherRefParents = anotherRefParents;
		// Each setter returns this so optional values can be chained.
		return this;
	}

	/**
	 * Gets the ap ID.
	 *
	 * @return the ap ID
	 */
	public String getApID() {
		return this.apID;
	}

	/**
	 * Sets the ap ID.
	 *
	 * @param apID
	 *            the ap ID
	 * @return the existing product tree configuration builder
	 */
	public ExistingProductTreeConfigurationBuilder setApID(String apID) {
		this.apID = apID;
		return this;
	}

	/**
	 * Gets the customer id.
	 *
	 * @return the customer id
	 */
	public String getCustomerId() {
		return this.customerId;
	}

	/**
	 * Sets the customer id.
	 *
	 * @param customerId
	 *            the customer id
	 * @return the existing product tree configuration builder
	 */
	public ExistingProductTreeConfigurationBuilder setCustomerId(String customerId) {
		this.customerId = customerId;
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
	 * @param existingTrees
	 *            the existing trees
	 * @return the existing product tree configuration builder
	 */
	public ExistingProductTreeConfigurationBuilder setExistingTrees(Map existingTrees) {
		this.existingTrees = existingTrees;
		return this;
	}

	/**
	 * Gets the flags.
	 *
	 * @return the flags
	 */
	public List getFlags() {
		return this.flags;
	}

	/**
	 * Sets the flags.
	 *
	 * @param flags
	 *            the flags
	 * @return the existing product tree configuration builder
	 */
	public ExistingProductTreeConfigurationBuilder setFlags(List flags) {
		this.flags = flags;
		return this;
	}

	/**
	 * Gets the oa type.
	 *
	 * @return the oa type
	 */
	public ActionTypeTP.ActionType getOaType() {
		return this.oaType;
	}

	/**
	 * Sets the oa type.
	 *
	 * @param oaType
	 *            the oa type
	 * @return the existing product tree configuration builder
	 */
	public ExistingProductTreeConfigurationBuilder setOaType(ActionTypeTP.ActionType oaType) {
		this.oaType = oaType;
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
	 * @return the existing product tree configuration builder
	 */
	public ExistingProductTreeConfigurationBuilder setRefParents(Map refParents) {
		this.refParents = refParents;
		return this;
	}

	/**
	 * Gets the required date.
	 *
	 * @return the required date
	 */
	public Date getRequiredDate() {
		return this.requiredDate;
	}

	/**
	 * Sets the required date.
	 *
	 * @param requiredDate
	 *            the required date
	 * @return the existing product tree configuration builder
	 */
	public ExistingProductTreeConfigurationBuilder setRequiredDate(Date requiredDate) {
		this.requiredDate = requiredDate;
		return this;
	}

	/**
	 * Checks if is retrieve all.
	 *
	 * @return true, if is retrieve all
	 */
	public boolean isRetrieveAll() {
		// True unless setRetrieveAll(false) was called.
		return this.retrieveAll;
	}

	/**
	 * Sets the retrieve all.
	 *
	 * @param retrieveAll
	 *            the retrieve all
	 * @return the existing product tree configuration builder
	 */
	public ExistingProductTreeConfigurationBuilder setRetrieveAll(boolean retrieveAll) {
		this.retrieveAll = retrieveAll;
		return this;
	}

	/**
	 * Gets the sales channel.
	 *
	 * @return the salesChannel
	 */
	public String getSalesChannel() {
		return salesChannel;
	}

	/**
	 * Sets the sales channel.
	 *
	 * @param salesChannel
	 *            to set
	 * @return ExistingProductTreeConfigurationBuilder.
	 */
	public ExistingProductTreeConfigurationBuilder setSalesChannel(String salesChannel) {
		this.salesChannel = salesChannel;
		return this;
	}

}
