/*
 * Serves the item-by-date parameters as parameters for OpiProductService getMigratedItem.
 */
package mellano.oms.opi.product;

public class OpiGetMigratedItemParameters extends OpiItemByDateParameters {
	public static final String atch$OpiGetMigratedItemParameters$XMLElementName = "parameters";
	public static final String atch$OpiGetMigratedItemParameters$DOCTYPE = "mellano.oms.opi.product.OpiProductService::getMigratedItem";

}
