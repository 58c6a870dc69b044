/*
 * Declares the "expansion" element for the getOfferDefinitionConfiguration operation and reuses
 * the offer definition expansion it extends, tagged with that DOCTYPE.
 */
package mellano.oms.opi.pc;

public class OpiGetOfferDefinitionConfigurationExpansion extends OpiOfferDefinitionExpansion 
{
	public static final String atch$OpiGetOfferDefinitionConfigurationExpansion$XMLElementName = "expansion";
	public static final String atch$OpiGetOfferDefinitionConfigurationExpansion$DOCTYPE = "mellano.oms.opi.pc.OpiProductCatalogService::getOfferDefinitionConfiguration";
}
