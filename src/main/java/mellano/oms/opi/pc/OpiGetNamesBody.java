/*
 * Declares the "body" element for the getNames operation and reuses the catalog item definition
 * body.
 */
package mellano.oms.opi.pc;

public class OpiGetNamesBody extends OpiCatalogItemDefinitionBody 
{
	public static final String atch$OpiGetNamesBody$XMLElementName = "body";
	public static final String atch$OpiGetNamesBody$DOCTYPE = "mellano.oms.opi.pc.OpiProductCatalogService::getNames";
}
