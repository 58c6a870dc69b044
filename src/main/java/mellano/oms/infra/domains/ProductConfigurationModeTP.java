package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
 * List of product configuration modes. A product offering can be
 * configured in two different modes: regular and light. These modes
 * determine the user interface for configuring this product offering and
 * the users who can configure the offering. Light mode product offerings
 * are configured in ProductMPA, whereas other offerings are configured in
 * ProductCO.
 */
public class ProductConfigurationModeTP extends OmsDomain
{
	/**
	 * Adds a new instance of a ProductConfigurationMode to the list of
	 * values.
	 */
	static public class ProductConfigurationMode extends EncodedStringType.EncodedString
	{
	}

	/**
	 * Used to access the ProductConfigurationMode list.
	 */
	public final static ProductConfigurationModeTP def = new ProductConfigurationModeTP();

	/**
	 * Regular mode for configuring the product offering. Configurable in
	 * ProductCO.
	 */
	public final static ProductConfigurationMode RegularMode = (ProductConfigurationMode) def.findByCode("Regular Mode");

	/**
	 * Light mode for configuring the product offering. Configurable in
	 * ProductMPA.
	 */
	public final static ProductConfigurationMode LightMode = (ProductConfigurationMode) def.findByCode("Light Mode");

	/**
	 * Returns ProductConfigurationMode.class as the value class for the
	 * TPI.
	 *
	 * @return The value class cast of a ProductConfigurationMode.
	 */
	protected Class getValueClass()
	{
		// The codes contain a space, "Regular Mode" and "Light Mode", while the field names
		// RegularMode and LightMode do not. A lookup by field name would not match. Keep this
		// class in step with both casts.
		return ProductConfigurationMode.class;
	}
}
