package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
 * A list of product levels and their descriptions.
 */
public class ProductLevelTP extends OmsDomain
{

	/**
	 * Adds a new instance of ProductLevel to the list of values.
	 */
	static public class ProductLevel extends EncodedStringType.EncodedString
	{
	}

	/**
	 * Used to access the ProductLevel list.
	 */
	public final static ProductLevelTP def = new ProductLevelTP();

	/**
	 * Adds a Subscriber product level. S
	 */
	public final static ProductLevel SUBSCRIBER = (ProductLevel)
		def.findByCode("S");

	/**
	 * Adds a Group product level. G
	 */
	public final static ProductLevel GROUP = (ProductLevel) def.findByCode("G");

	/**
	 * Returns ProductLevel.class to be used as the value class for the
	 * TPI
	 */
	protected Class getValueClass()
	{
		// SUBSCRIBER and GROUP are looked up by the codes "S" and "G", not by their field names.
		return ProductLevel.class;
	}

	/**
	 * Returns the name of this class.
	 *
	 * @return A String with the value of "AbsProductLevel".
	 */
	protected String getTypeName()
	{
		// This differs from the nested class name ProductLevel.
		return "AbsProductLevel";
	}
}
