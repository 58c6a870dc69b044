/*
 * Gives the component expansion the XML name expansion for OpiProductService
 * getComponentConfiguration, adding no behaviour.
 */
package mellano.oms.opi.product;

public class OpiGetComponentConfigurationExpansion extends OpiComponentExpansion {
	public static final String atch$OpiGetComponentConfigurationExpansion$XMLElementName = "expansion";
	public static final String atch$OpiGetComponentConfigurationExpansion$DOCTYPE = "mellano.oms.opi.product.OpiProductService::getComponentConfiguration";

}
