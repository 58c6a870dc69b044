/*
 * Serves the component expansion as the expansion for OpiProductService getMigratedItem.
 */
package mellano.oms.opi.product;

public class OpiGetMigratedItemExpansion extends OpiComponentExpansion {
	public static final String atch$OpiGetMigratedItemExpansion$XMLElementName = "expansion";
	public static final String atch$OpiGetMigratedItemExpansion$DOCTYPE = "mellano.oms.opi.product.OpiProductService::getMigratedItem";

}
