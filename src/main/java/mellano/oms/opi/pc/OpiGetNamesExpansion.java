/*
 * Declares the "expansion" element for getNames and reuses the catalog item definition expansion
 * it extends.
 */
package mellano.oms.opi.pc;

public class OpiGetNamesExpansion extends OpiCatalogItemDefinitionExpansion 
{
	public static final String atch$OpiGetNamesExpansion$XMLElementName = "expansion";
	public static final String atch$OpiGetNamesExpansion$DOCTYPE = "mellano.oms.opi.pc.OpiProductCatalogService::getNames";
}
