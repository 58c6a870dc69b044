/*
 * Names the component expansion as the element expansion of OpiProductService getComponentByDate.
 */
package mellano.oms.opi.product;

public class OpiGetComponentByDateExpansion extends OpiComponentExpansion {
	public static final String atch$OpiGetComponentByDateExpansion$XMLElementName = "expansion";
	public static final String atch$OpiGetComponentByDateExpansion$DOCTYPE = "mellano.oms.opi.product.OpiProductService::getComponentByDate";

}
