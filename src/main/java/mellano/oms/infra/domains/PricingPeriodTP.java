package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
 * Declares no named constants. Values of this list are expected to be PricingPeriod instances.
 */
public class PricingPeriodTP extends OmsDomain
{
	/**
	 * Adds a new instance of a PricingPeriod to the list of values.
	 */
	static public class PricingPeriod extends EncodedStringType.EncodedString
	{
	}

	/**
	 * Used to access the PricingPeriod list.
	 */
	public final static PricingPeriodTP def = new PricingPeriodTP();

	/**
	 * Returns PricingPeriod.class as the value class for the TPI.
	 *
	 * @return The value class cast of a PricingPeriod.
	 */
	protected Class getValueClass()
	{
		return PricingPeriod.class;
	}
}
