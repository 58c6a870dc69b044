/*
 * Declares the "expansion" element for getDescriptions and reuses the catalog item definition
 * expansion it extends.
 */
package mellano.oms.opi.pc;

public class OpiGetDescriptionsExpansion extends OpiCatalogItemDefinitionExpansion 
{
	public static final String atch$OpiGetDescriptionsExpansion$XMLElementName = "expansion";
	public static final String atch$OpiGetDescriptionsExpansion$DOCTYPE = "mellano.oms.opi.pc.OpiProductCatalogService::getDescriptions";
}
