/*
 * Reuses the offering-or-date body as the XML element body for OpiProductService
 * getProductBusinessItems.
 */
package mellano.oms.opi.product;

public class OpiGetProductBusinessItemsBody extends OpiProductByOaOrDateBody {
	public static final String atch$OpiGetProductBusinessItemsBody$XMLElementName = "body";
	public static final String atch$OpiGetProductBusinessItemsBody$DOCTYPE = "mellano.oms.opi.product.OpiProductService::getProductBusinessItems";

}
