/*
 * Declares the "expansion" element for the getProductDefinitionConfiguration operation and reuses
 * the product definition expansion it extends, tagged with that operation's DOCTYPE.
 */
package mellano.oms.opi.pc;

public class OpiGetProductDefinitionConfigurationExpansion extends OpiProductDefinitionExpansion 
{
	public static final String atch$OpiGetProductDefinitionConfigurationExpansion$XMLElementName = "expansion";
	public static final String atch$OpiGetProductDefinitionConfigurationExpansion$DOCTYPE = "mellano.oms.opi.pc.OpiProductCatalogService::getProductDefinitionConfiguration";
}
