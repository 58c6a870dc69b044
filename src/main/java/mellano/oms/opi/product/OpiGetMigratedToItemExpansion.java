/*
 * Supplies the component expansion as element expansion for OpiProductService getMigratedToItem.
 */
package mellano.oms.opi.product;

public class OpiGetMigratedToItemExpansion extends OpiComponentExpansion {
	public static final String atch$OpiGetMigratedToItemExpansion$XMLElementName = "expansion";
	public static final String atch$OpiGetMigratedToItemExpansion$DOCTYPE = "mellano.oms.opi.product.OpiProductService::getMigratedToItem";

}
