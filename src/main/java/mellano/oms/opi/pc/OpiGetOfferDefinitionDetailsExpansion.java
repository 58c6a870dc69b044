/*
 * Declares the "expansion" element for the getOfferDefinitionDetails operation and reuses the
 * offer definition expansion it extends.
 */
package mellano.oms.opi.pc;

public class OpiGetOfferDefinitionDetailsExpansion extends OpiOfferDefinitionExpansion 
{
	public static final String atch$OpiGetOfferDefinitionDetailsExpansion$XMLElementName = "expansion";
	public static final String atch$OpiGetOfferDefinitionDetailsExpansion$DOCTYPE = "mellano.oms.opi.pc.OpiProductCatalogService::getOfferDefinitionDetails";
}
