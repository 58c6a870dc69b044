/*
 * Declares the "parameters" element for the getProductDefinitionConfiguration operation and reuses
 * the catalog item parameters it extends, tagged with that DOCTYPE.
 */
package mellano.oms.opi.pc;

public class OpiGetProductDefinitionConfigurationParameters extends OpiCatalogItemParameters 
{
	public static final String atch$OpiGetProductDefinitionConfigurationParameters$XMLElementName = "parameters";
	public static final String atch$OpiGetProductDefinitionConfigurationParameters$DOCTYPE = "mellano.oms.opi.pc.OpiProductCatalogService::getProductDefinitionConfiguration";
}
