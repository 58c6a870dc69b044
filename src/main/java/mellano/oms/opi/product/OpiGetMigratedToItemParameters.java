/*
 * Supplies the item-by-date parameters as element parameters for OpiProductService
 * getMigratedToItem.
 */
package mellano.oms.opi.product;

public class OpiGetMigratedToItemParameters extends OpiItemByDateParameters {
	public static final String atch$OpiGetMigratedToItemParameters$XMLElementName = "parameters";
	public static final String atch$OpiGetMigratedToItemParameters$DOCTYPE = "mellano.oms.opi.product.OpiProductService::getMigratedToItem";

}
