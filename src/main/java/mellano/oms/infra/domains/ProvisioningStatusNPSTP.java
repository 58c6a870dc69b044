package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
 * The list of statuses of NPS Peer Services
 */
public class ProvisioningStatusNPSTP extends OmsDomain
{
	/**
	 * Adds a new instance to the list of values.
	 */
	static public class ProvisioningStatusNPS extends EncodedStringType.EncodedString
	{
	}



	/**
	 * Used to access the valid statuses of relevant performer services
	 */
	public final static ProvisioningStatusNPSTP def = 
		new ProvisioningStatusNPSTP();


	/**
	 * Returns ProvisioningStatusNPS.class as the value class for the TPI.
	 *
	 * @return The value class cast of a ProvisioningStatusNPS.
	 */
	protected Class getValueClass()
		{
		// No named constants are declared for this list. This return alone ties it to
		// ProvisioningStatusNPS.
		return ProvisioningStatusNPS.class;		
	}

		
}
