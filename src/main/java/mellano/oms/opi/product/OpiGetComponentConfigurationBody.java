/*
 * Gives the component-by-date body the XML name body for OpiProductService
 * getComponentConfiguration.
 */
package mellano.oms.opi.product;

public class OpiGetComponentConfigurationBody extends OpiComponentByDateBody {
	public static final String atch$OpiGetComponentConfigurationBody$XMLElementName = "body";
	public static final String atch$OpiGetComponentConfigurationBody$DOCTYPE = "mellano.oms.opi.product.OpiProductService::getComponentConfiguration";

}
