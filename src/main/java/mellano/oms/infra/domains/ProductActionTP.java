package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
 * List of all the valid product actions.
 */
public class ProductActionTP extends OmsDomain
{
	/**
	 * Adds a new instance of a ProductAction to the list of values.
	 */
	static public class ProductAction extends EncodedStringType.EncodedString
	{
	}

	/**
	 * Used to access the ProductAction list.
	 */
	public final static ProductActionTP def = new ProductActionTP();

	/**
	 * Product action add.
	 */
	public final static ProductAction AD = (ProductAction)
		def.findByCode("AD");

	/**
	 * Product action remove.
	 */
	public final static ProductAction RM = (ProductAction)
		def.findByCode("RM");

	/**
	 * Product action update.
	 */
	public final static ProductAction UP = (ProductAction)
		def.findByCode("UP");

	/**
	 * Product action suspend.
	 */
	public final static ProductAction SU = (ProductAction)
		def.findByCode("SU");

	/**
	 * Product action resume.
	 */
	public final static ProductAction RS = (ProductAction)
		def.findByCode("RS");

	/**
	 * Product action update in groups.
	 */
	public final static ProductAction SG = (ProductAction)
		def.findByCode("SG");

	/**
	 * Returns ProductAction.class as the value class for the TPI.
	 *
	 * @return The value class cast of a ProductAction.
	 */
	protected Class getValueClass()
	{
		// All six constants, AD through SG, are cast to this class while ProductActionTP
		// initializes. This AD is a ProductAction, distinct from PlanTypeTP.AD, although both use
		// code "AD".
		return ProductAction.class;
	}
}
