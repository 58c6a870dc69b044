/*
 * Reuses the offering-or-date parameters for OpiProductService getAllProductCharges, serialized as
 * the XML element parameters.
 */
package mellano.oms.opi.product;

public class OpiGetAllProductChargesParameters extends OpiProductByOaOrDateParameters {
	public static final String atch$OpiGetAllProductChargesParameters$XMLElementName = "parameters";
	public static final String atch$OpiGetAllProductChargesParameters$DOCTYPE = "mellano.oms.opi.product.OpiProductService::getAllProductCharges";

}
