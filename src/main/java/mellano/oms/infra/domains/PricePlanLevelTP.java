package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
 * List of price plan levels.
 */
public class PricePlanLevelTP extends OmsDomain
{
	/**
	 * Adds a new instance of a PricePlanLevel to the list of values.
	 */
	static public class PricePlanLevel extends EncodedStringType.EncodedString
	{
	}

	/**
	 * Used to access the PricePlanLevel list.
	 */
	public final static PricePlanLevelTP def = new PricePlanLevelTP();

	/**
	 * Adds a nill level price plan select object to the value list.
	 */
	public final static PricePlanLevel _0 = (PricePlanLevel)
		def.findByCode("0");

	/**
	 * Adds a level 1 price plan select object to the value list.
	 */
	public final static PricePlanLevel _1 = (PricePlanLevel)
		def.findByCode("1");

	/**
	 * Adds a level 2 price plan select object to the value list.
	 */
	public final static PricePlanLevel _2 = (PricePlanLevel)
		def.findByCode("2");

	/**
	 * Returns PricePlanLevel.class as the value class for the TPI.
	 *
	 * @return The value class cast of a PricePlanLevel.
	 */
	protected Class getValueClass()
	{
		// The fields are named _0, _1 and _2 because a Java identifier cannot start with a digit.
		// Their codes are the plain strings "0", "1" and "2". Keep this return in step with their
		// casts.
		return PricePlanLevel.class;
	}
}
