/*
 * Declares the "parameters" element for the getOfferDefinitionConfiguration operation and reuses
 * the catalog item parameters it extends, tagged with that DOCTYPE.
 */
package mellano.oms.opi.pc;

public class OpiGetOfferDefinitionConfigurationParameters extends OpiCatalogItemParameters 
{
	public static final String atch$OpiGetOfferDefinitionConfigurationParameters$XMLElementName = "parameters";
	public static final String atch$OpiGetOfferDefinitionConfigurationParameters$DOCTYPE = "mellano.oms.opi.pc.OpiProductCatalogService::getOfferDefinitionConfiguration";
}
