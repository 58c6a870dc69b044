package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
 * The list of types for porting complexity codes.
 */
public class PortingComplexityCodeTP extends OmsDomain
{

	/**
	 * Adds a new instance to possible values for the TPI.
	 */
	static public class PortingComplexityCode extends EncodedStringType.EncodedString 
	{
	}

	/**
	 * Used to access the list of valid porting complexity codes.
	 */
	public final static PortingComplexityCodeTP def = 
		new PortingComplexityCodeTP();

	/**
	 * Returns PortingComplexityCode.class as the value class for the TPI.
	 *
	 * @return The value class cast of a PortingComplexityCode.
	 */
	protected Class getValueClass()
	{
		// No named constants exist for this list, so nothing here casts a lookup result. This only
		// names the nested value class.
		return PortingComplexityCode.class;
	}
}
