package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
 * List of all the porting status'.
 */
public class PortingStatusTP extends OmsDomain
{
	/**
	 * Adds a new instance of a PortingStatus to the list of values.
	 */
	static public class PortingStatus extends EncodedStringType.EncodedString
	{
	}

	/**
	 * Used to access the PortingStatus list.
	 */
	public final static PortingStatusTP def = new PortingStatusTP();

	/**
	 * The codes are mixed case and match the field names exactly. These initializers run in
	 * textual order after def is built.
	 */
	public final static PortingStatus Init = (PortingStatus)
		def.findByCode("Init");

	public final static PortingStatus Sent = (PortingStatus)
		def.findByCode("Sent");

	public final static PortingStatus Done = (PortingStatus)
		def.findByCode("Done");

	public final static PortingStatus Fail = (PortingStatus)
		def.findByCode("Fail");

	/**
	 * Returns PortingStatus.class as the value class for the TPI.
	 *
	 * @return The value class cast of a PortingStatus.
	 */
	protected Class getValueClass()
	{
		// Keep this return in step with the four casts above.
		return PortingStatus.class;
	}
}
