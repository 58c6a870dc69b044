/*
 * Ties the inherited product-charges body to OpiProductService getAllProductCharges as XML element
 * body.
 */
package mellano.oms.opi.product;

public class OpiGetAllProductChargesBody extends OpiProductChargesBody {
	public static final String atch$OpiGetAllProductChargesBody$XMLElementName = "body";
	public static final String atch$OpiGetAllProductChargesBody$DOCTYPE = "mellano.oms.opi.product.OpiProductService::getAllProductCharges";

}
