/*
 * Declares the "parameters" element for the getOfferDefinitionDetails operation and reuses the
 * catalog item parameters it extends.
 */
package mellano.oms.opi.pc;

public class OpiGetOfferDefinitionDetailsParameters extends OpiCatalogItemParameters 
{
	public static final String atch$OpiGetOfferDefinitionDetailsParameters$XMLElementName = "parameters";
	public static final String atch$OpiGetOfferDefinitionDetailsParameters$DOCTYPE = "mellano.oms.opi.pc.OpiProductCatalogService::getOfferDefinitionDetails";
}
