/*
 * Marks the item-by-date parameters as the parameters element of OpiProductService
 * getComponentBusinessItems in XML.
 */
package mellano.oms.opi.product;

public class OpiGetComponentBusinessItemsParameters extends OpiItemByDateParameters {
	public static final String atch$OpiGetComponentBusinessItemsParameters$XMLElementName = "parameters";
	public static final String atch$OpiGetComponentBusinessItemsParameters$DOCTYPE = "mellano.oms.opi.product.OpiProductService::getComponentBusinessItems";

}
