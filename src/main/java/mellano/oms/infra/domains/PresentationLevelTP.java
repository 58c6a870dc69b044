package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
 * List of presentation level options.
 */
public class PresentationLevelTP extends OmsDomain
{
	/**
	 * Adds a new instance of a PresentationLevel to the list of values.
	 */
	static public class PresentationLevel extends EncodedStringType.EncodedString
	{
	}

	/**
	 * Used to access the PresentationLevel list.
	 */
	public final static PresentationLevelTP def = new PresentationLevelTP();

	/**
	 * Returns PresentationLevel.class as the value class for the TPI.
	 *
	 * @return The value class cast of a PresentationLevel.
	 */
	protected Class getValueClass()
	{
		// No named constants are declared, so this return is the only tie between the list and its
		// nested value class.
		return PresentationLevel.class;
	}
}
