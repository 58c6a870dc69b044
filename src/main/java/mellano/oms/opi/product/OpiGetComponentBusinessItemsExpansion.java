/*
 * Marks the component expansion as the expansion element of OpiProductService
 * getComponentBusinessItems in XML.
 */
package mellano.oms.opi.product;

public class OpiGetComponentBusinessItemsExpansion extends OpiComponentExpansion {
	public static final String atch$OpiGetComponentBusinessItemsExpansion$XMLElementName = "expansion";
	public static final String atch$OpiGetComponentBusinessItemsExpansion$DOCTYPE = "mellano.oms.opi.product.OpiProductService::getComponentBusinessItems";

}
