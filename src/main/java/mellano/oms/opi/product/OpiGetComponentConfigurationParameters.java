/*
 * Gives the item-by-date parameters the XML name parameters for OpiProductService
 * getComponentConfiguration, adding no behaviour.
 */
package mellano.oms.opi.product;

public class OpiGetComponentConfigurationParameters extends OpiItemByDateParameters {
	public static final String atch$OpiGetComponentConfigurationParameters$XMLElementName = "parameters";
	public static final String atch$OpiGetComponentConfigurationParameters$DOCTYPE = "mellano.oms.opi.product.OpiProductService::getComponentConfiguration";

}
