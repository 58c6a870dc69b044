/*
 * Declares the "body" element for the getOfferDefinitionDetails operation and reuses the offer
 * definition body it extends.
 */
package mellano.oms.opi.pc;

public class OpiGetOfferDefinitionDetailsBody extends OpiOfferDefinitionBody 
{
	public static final String atch$OpiGetOfferDefinitionDetailsBody$XMLElementName = "body";
	public static final String atch$OpiGetOfferDefinitionDetailsBody$DOCTYPE = "mellano.oms.opi.pc.OpiProductCatalogService::getOfferDefinitionDetails";
}
