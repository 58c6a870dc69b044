/*
 * Declares the "expansion" element for getDocuments and reuses the catalog item definition
 * expansion it extends.
 */
package mellano.oms.opi.pc;

public class OpiGetDocumentsExpansion extends OpiCatalogItemDefinitionExpansion 
{
	public static final String atch$OpiGetDocumentsExpansion$XMLElementName = "expansion";
	public static final String atch$OpiGetDocumentsExpansion$DOCTYPE = "mellano.oms.opi.pc.OpiProductCatalogService::getDocuments";
}
