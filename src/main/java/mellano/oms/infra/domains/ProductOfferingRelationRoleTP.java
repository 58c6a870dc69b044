package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
 * List of all product relation type role codes.
 */
public class ProductOfferingRelationRoleTP extends OmsDomain
{
	/**
	 * Adds a new instance of a ProductOfferingRelationRole to the list of
	 * values.
	 */
	static public class ProductOfferingRelationRole extends EncodedStringType.EncodedString
	{
	}

	/**
	 * Used to access the ProductOfferingRelationRole list.
	 */
	public final static ProductOfferingRelationRoleTP def = new ProductOfferingRelationRoleTP();

	/**
	 * Role one.
	 */
	public final static ProductOfferingRelationRole RO = (ProductOfferingRelationRole) def.findByCode("RO");

	/**
	 * Returns ProductOfferingRelationRole.class as the value class for
	 * the TPI.
	 *
	 * @return The value class cast of a ProductOfferingRelationRole.
	 */
	protected Class getValueClass()
	{
		// RO is the only named constant and is cast to this class during class initialization.
		// Renaming the nested class means changing both.
		return ProductOfferingRelationRole.class;
	}
}
