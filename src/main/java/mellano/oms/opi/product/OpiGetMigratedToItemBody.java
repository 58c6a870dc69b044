/*
 * Supplies the component-by-date body as element body for OpiProductService getMigratedToItem.
 */
package mellano.oms.opi.product;

public class OpiGetMigratedToItemBody extends OpiComponentByDateBody {
	public static final String atch$OpiGetMigratedToItemBody$XMLElementName = "body";
	public static final String atch$OpiGetMigratedToItemBody$DOCTYPE = "mellano.oms.opi.product.OpiProductService::getMigratedToItem";

}
