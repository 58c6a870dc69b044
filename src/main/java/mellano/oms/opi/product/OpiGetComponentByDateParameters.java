/*
 * Names the item-by-date parameters as element parameters of OpiProductService getComponentByDate.
 */
package mellano.oms.opi.product;

public class OpiGetComponentByDateParameters extends OpiItemByDateParameters {
	public static final String atch$OpiGetComponentByDateParameters$XMLElementName = "parameters";
	public static final String atch$OpiGetComponentByDateParameters$DOCTYPE = "mellano.oms.opi.product.OpiProductService::getComponentByDate";

}
