package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
 * List of reason that provision system sent to performer reject request.
 */
public class ProvisionRejectReasonTP extends OmsDomain
{
	/**
	 * Adds a new instance of possible values to the TPI.
	 */
	static public class ProvisionRejectReason extends EncodedStringType.EncodedString
	{
	}

	/**
	 * Used to access the ProvisionRejectReason list.
	 */
	public final static ProvisionRejectReasonTP def = new ProvisionRejectReasonTP();

	/**
	 * Returns ProvisionRejectReason.class as the value class for the TPI.
	 *
	 * @return The class to be used as the value class by the TPI.
	 */
	protected Class getValueClass()
	{
		// No named constants are declared for this list. This return is its only link to
		// ProvisionRejectReason.
		return ProvisionRejectReason.class;
	}
}
