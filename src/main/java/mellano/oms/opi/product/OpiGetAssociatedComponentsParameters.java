/*
 * Binds the item-by-date parameters to OpiProductService getAssociatedComponents, appearing in XML
 * as element parameters.
 */
package mellano.oms.opi.product;

public class OpiGetAssociatedComponentsParameters extends OpiItemByDateParameters {
	public static final String atch$OpiGetAssociatedComponentsParameters$XMLElementName = "parameters";
	public static final String atch$OpiGetAssociatedComponentsParameters$DOCTYPE = "mellano.oms.opi.product.OpiProductService::getAssociatedComponents";

}
