package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
 * List of product types.
 */
public class ProductTypeTP extends OmsDomain
{
	/**
	 * Adds a new instance of ProductType to the list of values.
	 */
	static public class ProductType extends EncodedStringType.EncodedString
	{
	}

	/**
	 * Used to access the ProductType list.
	 */
	public final static ProductTypeTP def = new ProductTypeTP();

	/**
	 * Returns the Product Type.
	 *
	 * @return The value class for the TPI.
	 */
	protected Class getValueClass()
	{
		// No named constants are declared for this list. This return alone ties it to ProductType.
		return ProductType.class;
	}
}
