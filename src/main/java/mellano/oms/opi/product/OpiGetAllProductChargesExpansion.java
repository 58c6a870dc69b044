/*
 * Ties the inherited product-charges expansion to OpiProductService getAllProductCharges under the
 * XML element expansion.
 */
package mellano.oms.opi.product;

public class OpiGetAllProductChargesExpansion extends OpiProductChargesExpansion {
	public static final String atch$OpiGetAllProductChargesExpansion$XMLElementName = "expansion";
	public static final String atch$OpiGetAllProductChargesExpansion$DOCTYPE = "mellano.oms.opi.product.OpiProductService::getAllProductCharges";

}
