package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
 * List of all the valid provisioning cancel statuses.
 */
public class ProvisionCancelStatusTP extends OmsDomain
{
	/**
	 * Adds a new instance of a ProvisionCancelStatus to the list of
	 * values.
	 */
	static public class ProvisionCancelStatus extends EncodedStringType.EncodedString
	{
	}

	/**
	 * Used to access the ProvisionCancelStatus list.
	 */
	public final static ProvisionCancelStatusTP def = new ProvisionCancelStatusTP();

	/**
	 * The status of the object changed to Active.
	 */
	public final static ProvisionCancelStatus AC = (ProvisionCancelStatus) def.findByCode("AC");

	/**
	 * The status of the object changed to Canceled.
	 */
	public final static ProvisionCancelStatus CD = (ProvisionCancelStatus) def.findByCode("CD");

	/**
	 * Returns ProvisionCancelStatus.class as the value class for the
	 * TPI.
	 *
	 * @return The value class cast of a ProvisionCancelStatus.
	 */
	protected Class getValueClass()
	{
		// AC and CD are cast to this class during initialization. The canceled status uses code
		// "CD" here, while ProposeSNStatusTP uses "CA" for its canceled value.
		return ProvisionCancelStatus.class;
	}
}
