package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
 * List of all product selection options.
 */
public class ProdSelectOptionTP extends OmsDomain
{
	/**
	 * Adds a new instance of a ProdSelectOption to the list of values.
	 */
	static public class ProdSelectOption extends EncodedStringType.EncodedString
	{
	}

	/**
	 * Used to access the ProdSelectOption list.
	 */
	public final static ProdSelectOptionTP def = new ProdSelectOptionTP();

	/**
	 * Used to specify unrelated offering product selection option.
	 */
	public final static ProdSelectOption UC = (ProdSelectOption)
		def.findByCode("UC");

	/**
	 * Returns ProdSelectOption.class as the value class for the TPI.
	 *
	 * @return The value class cast of a ProdSelectOption.
	 */
	protected Class getValueClass()
	{
		// UC, the only named constant, is cast to this class during static initialization right
		// after def. The two must stay in step.
		return ProdSelectOption.class;
	}
}
