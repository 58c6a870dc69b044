package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
 * List of all valid proposed subscriber number status codes.
 */
public class ProposeSNStatusTP extends OmsDomain
{
	/**
	 * Adds a new instance of an ProposeSNStatus to the list of values.
	 */
	static public class ProposeSNStatus extends EncodedStringType.EncodedString
	{
	}

	/**
	 * Used to access the ProposeSNStatus list.
	 */
	public final static ProposeSNStatusTP def = new ProposeSNStatusTP();

	/**
	 * An active status of a proposed subscriber number.
	 */
	public final static ProposeSNStatus AC = (ProposeSNStatus)
		def.findByCode("AC");

	/**
	 * Canceled proposed subscriber number.
	 */
	public final static ProposeSNStatus CA = (ProposeSNStatus)
		def.findByCode("CA");

	/**
	 * Return the ProposeSNStatus class used by this TPI.
	 *
	 * @return The ProposeSNStatus class.
	 */
	protected Class getValueClass()
	{
		// AC and CA are cast to this class during initialization. This AC is distinct from the AC
		// constants of ProvisionCancelStatusTP and ProvisioningGroupStatusTP.
		return ProposeSNStatus.class;
	}
}
