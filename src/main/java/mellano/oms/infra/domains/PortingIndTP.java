package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
 * List of all porting indicators.
 */
public class PortingIndTP extends OmsDomain
{
	/**
	 * Adds a new instance of a PortingInd to the list of values.
	 */
	static public class PortingInd extends EncodedStringType.EncodedString
	{
	}

	/**
	 * Used to access the PortingInd list.
	 */
	public final static PortingIndTP def = new PortingIndTP();

	/**
	 * def is declared above, so it is already built when this initializer runs. Placed before def,
	 * this would call findByCode on null.
	 */
	public final static PortingInd I = (PortingInd) def.findByCode("I");

	public final static PortingInd N = (PortingInd) def.findByCode("N");

	/**
	 * Returns PortingInd.class as the value class for the TPI.
	 *
	 * @return The value class cast of a PortingInd.
	 */
	protected Class getValueClass()
	{
		return PortingInd.class;
	}

	/**
	 * Returns the name of the class used in this TPI.
	 *
	 * @return The type name, PortingInd.
	 */
	protected String getTypeName()
	{
		// This matches the nested class name PortingInd, unlike PlanTypeTP, which returns an
		// Abs-prefixed name.
		return "PortingInd";
	}
}
