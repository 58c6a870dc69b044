package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
 * List of provisioning group statuses.
 */
public class ProvisioningGroupStatusTP extends OmsDomain
{

	/**
	 * Adds a new instance of a ProvisioningGroupStatus to the list of
	 * values.
	 */
	static public class ProvisioningGroupStatus extends EncodedStringType.EncodedString
	{
	}

	/**
	 * Used to access the ProvisioningGroupStatus list.
	 */
	public final static ProvisioningGroupStatusTP def = 
		new ProvisioningGroupStatusTP();

	/**
	 * The status for an active group.
	 */
	public final static ProvisioningGroupStatus AC = 
		(ProvisioningGroupStatus) def.findByCode("AC");

	/**
	 * Returns ProvisioningGroupStatus.class as the value class for the
	 * TPI.
	 *
	 * @return The value class cast of a ProvisioningGroupStatus.
	 */
	protected Class getValueClass()
	{
		// AC, the only named constant, is cast to this class right after def is built, so the two
		// must stay in step.
		return ProvisioningGroupStatus.class;
	}
}
