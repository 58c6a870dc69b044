/*
 * Declares the "body" element for the getOfferDefinitionConfiguration operation and reuses the
 * offer definition body it extends, tagged with that DOCTYPE.
 */
package mellano.oms.opi.pc;

public class OpiGetOfferDefinitionConfigurationBody extends OpiOfferDefinitionBody 
{
	public static final String atch$OpiGetOfferDefinitionConfigurationBody$XMLElementName = "body";
	public static final String atch$OpiGetOfferDefinitionConfigurationBody$DOCTYPE = "mellano.oms.opi.pc.OpiProductCatalogService::getOfferDefinitionConfiguration";
}
