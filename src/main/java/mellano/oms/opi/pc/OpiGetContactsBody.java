/*
 * Declares the "body" element for the getContacts operation and reuses the catalog item definition
 * body it extends.
 */
package mellano.oms.opi.pc;

public class OpiGetContactsBody extends OpiCatalogItemDefinitionBody 
{
	public static final String atch$OpiGetContactsBody$XMLElementName = "body";
	public static final String atch$OpiGetContactsBody$DOCTYPE = "mellano.oms.opi.pc.OpiProductCatalogService::getContacts";
}
