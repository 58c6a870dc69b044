/*
 * Declares the "body" element for the getDescriptions operation and reuses the catalog item
 * definition body it extends.
 */
package mellano.oms.opi.pc;

public class OpiGetDescriptionsBody extends OpiCatalogItemDefinitionBody 
{
	public static final String atch$OpiGetDescriptionsBody$XMLElementName = "body";
	public static final String atch$OpiGetDescriptionsBody$DOCTYPE = "mellano.oms.opi.pc.OpiProductCatalogService::getDescriptions";
}
