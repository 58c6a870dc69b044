/*
 * Serves the component-by-date body as body for OpiProductService getMigratedItem.
 */
package mellano.oms.opi.product;

public class OpiGetMigratedItemBody extends OpiComponentByDateBody {
	public static final String atch$OpiGetMigratedItemBody$XMLElementName = "body";
	public static final String atch$OpiGetMigratedItemBody$DOCTYPE = "mellano.oms.opi.product.OpiProductService::getMigratedItem";

}
