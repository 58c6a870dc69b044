package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
 * List of all the phone types
 */
public class PhoneTypeTP extends OmsDomain
{
	/**
	 * Adds a new instance of a PhoneType to the list of values.
	 */
	static public class PhoneType extends EncodedStringType.EncodedString
	{
	}

	/**
	 * Used to access the PhoneType list.
	 */
	public final static PhoneTypeTP def = new PhoneTypeTP();

	/**
	 * Returns PhoneType.class as the value class for the TPI.
	 *
	 * @return The value class cast of a PhoneType.
	 */
	protected Class getValueClass()
	{
		// No named constants are declared for this list. This return is its only link to the
		// nested PhoneType class.
		return PhoneType.class;
	}
}
