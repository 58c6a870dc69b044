/*
 * Declares the "parameters" element for getContacts and reuses the typed catalog item parameters
 * it extends.
 */
package mellano.oms.opi.pc;

public class OpiGetContactsParameters extends OpiTypedCatalogItemParameters 
{
	public static final String atch$OpiGetContactsParameters$XMLElementName = "parameters";
	public static final String atch$OpiGetContactsParameters$DOCTYPE = "mellano.oms.opi.pc.OpiProductCatalogService::getContacts";
}
