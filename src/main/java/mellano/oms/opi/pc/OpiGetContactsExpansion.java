/*
 * Declares the "expansion" element for getContacts and reuses the catalog item definition
 * expansion it extends.
 */
package mellano.oms.opi.pc;

public class OpiGetContactsExpansion extends OpiCatalogItemDefinitionExpansion 
{
	public static final String atch$OpiGetContactsExpansion$XMLElementName = "expansion";
	public static final String atch$OpiGetContactsExpansion$DOCTYPE = "mellano.oms.opi.pc.OpiProductCatalogService::getContacts";
}
