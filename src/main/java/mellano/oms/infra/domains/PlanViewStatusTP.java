package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
 * List of all statuses of view of the relation between price plans and
 * products.
 */
public class PlanViewStatusTP extends OmsDomain
{
	/**
	 * Adds a new instance of a PlanViewStatus to the list of values.
	 */
	static public class PlanViewStatus extends EncodedStringType.EncodedString
	{
	}

	/**
	 * Used to access the PlanViewStatus list.
	 */
	public final static PlanViewStatusTP def = new PlanViewStatusTP();

	/**
	 * The CO view status.
	 */
	public final static PlanViewStatus CO = (PlanViewStatus)
		def.findByCode("CO");

	/**
	 * Returns PlanViewStatus.class as the value class for the TPI.
	 *
	 * @return The value class cast of a PlanViewStatus.
	 */
	protected Class getValueClass()
	{
		// CO is the only named constant. It is cast to this class while PlanViewStatusTP
		// initializes, so the two must stay in step.
		return PlanViewStatus.class;
	}
}
