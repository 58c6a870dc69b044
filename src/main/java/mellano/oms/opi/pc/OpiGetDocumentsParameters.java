/*
 * Declares the "parameters" element for getDocuments and reuses the typed catalog item parameters
 * it extends.
 */
package mellano.oms.opi.pc;

public class OpiGetDocumentsParameters extends OpiTypedCatalogItemParameters 
{
	public static final String atch$OpiGetDocumentsParameters$XMLElementName = "parameters";
	public static final String atch$OpiGetDocumentsParameters$DOCTYPE = "mellano.oms.opi.pc.OpiProductCatalogService::getDocuments";
}
