/*
 * Declares the "body" element for the getDocuments operation and reuses the catalog item
 * definition body it extends.
 */
package mellano.oms.opi.pc;

public class OpiGetDocumentsBody extends OpiCatalogItemDefinitionBody 
{
	public static final String atch$OpiGetDocumentsBody$XMLElementName = "body";
	public static final String atch$OpiGetDocumentsBody$DOCTYPE = "mellano.oms.opi.pc.OpiProductCatalogService::getDocuments";
}
