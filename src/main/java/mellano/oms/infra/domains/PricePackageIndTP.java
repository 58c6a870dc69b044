package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
 * List of all the possible price package indications.
 */
public class PricePackageIndTP extends OmsDomain
{
	/**
	 * Adds a new instance of a PricePackageInd to the list of values.
	 */
	static public class PricePackageInd extends EncodedStringType.EncodedString
	{
	}

	/**
	 * Used to access the PricePackageInd list.
	 */
	public final static PricePackageIndTP def = new PricePackageIndTP();

	/**
	 * Returns PricePackageInd.class as the value class for the TPI.
	 *
	 * @return The value class cast of a PricePackageInd.
	 */
	protected Class getValueClass()
	{
		// No named constants are declared for this list. This return alone ties it to
		// PricePackageInd.
		return PricePackageInd.class;
	}
}
