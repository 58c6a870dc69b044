/*
 * Declares the "expansion" element for the getProductDefinitionDetails operation and reuses the
 * product definition expansion it extends.
 */
package mellano.oms.opi.pc;

public class OpiGetProductDefinitionDetailsExpansion extends OpiProductDefinitionExpansion 
{
	public static final String atch$OpiGetProductDefinitionDetailsExpansion$XMLElementName = "expansion";
	public static final String atch$OpiGetProductDefinitionDetailsExpansion$DOCTYPE = "mellano.oms.opi.pc.OpiProductCatalogService::getProductDefinitionDetails";
}
