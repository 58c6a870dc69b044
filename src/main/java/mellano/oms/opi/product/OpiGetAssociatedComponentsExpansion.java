/*
 * Binds the component expansion to OpiProductService getAssociatedComponents, appearing in XML as
 * the element expansion.
 */
package mellano.oms.opi.product;

public class OpiGetAssociatedComponentsExpansion extends OpiComponentExpansion {
	public static final String atch$OpiGetAssociatedComponentsExpansion$XMLElementName = "expansion";
	public static final String atch$OpiGetAssociatedComponentsExpansion$DOCTYPE = "mellano.oms.opi.product.OpiProductService::getAssociatedComponents";

}
