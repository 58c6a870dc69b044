package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
 * List of all provision contexts. Possible values are:
 * <li>OA (Offering Access) - Offering level provisioning request
 * triggered by the product inventory.
 * <li>OR (Offering Relation) - Provisioning request caused by creating a
 * relation between two offerings that provisions at least one of them.
 * <li>PC (PerformerConfiguration) - Provisioning request caused by one or
 * more changes made by the user in the service configuration GUI. This
 * usage indicates a provisioning request that is not triggered by any
 * other activity.
 * <li>PR (PerformerRequest) - Provisioning request caused by a request
 * from ProductSpecification.
 */
public class ProvideContextTP extends OmsDomain
{
	/**
	 * Adds a new instance of a ProvideContext to the list of values.
	 */
	static public class ProvideContext extends EncodedStringType.EncodedString
	{
	}

	/**
	 * Used to access the ProvideContext list.
	 */
	public final static ProvideContextTP def = new ProvideContextTP();

	/**
	 * Offering Access.
	 */
	public final static ProvideContext OA = (ProvideContext) def.findByCode("OA");

	/**
	 * Offering Relation.
	 */
	public final static ProvideContext OR = (ProvideContext) def.findByCode("OR");

	/**
	 * Performer Configuration.
	 */
	public final static ProvideContext PC = (ProvideContext) def.findByCode("PC");

	/**
	 * Performer Request.
	 */
	public final static ProvideContext PR = (ProvideContext) def.findByCode("PR");

	/**
	 * Returns ProvideContext.class as the value class for the TPI.
	 *
	 * @return The value class cast of a ProvideContext.
	 */
	protected Class getValueClass()
	{
		// OA, OR, PC and PR are cast to this class right after def is built. This PR is not
		// interchangeable with PlanTypeTP.PR or PricePlanPromotionalIndTP.PR, since each is cast
		// to its own class.
		return ProvideContext.class;
	}
}
