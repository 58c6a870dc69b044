/*
 * Declares the "parameters" element for getNames and reuses the typed catalog item parameters it
 * extends.
 */
package mellano.oms.opi.pc;

public class OpiGetNamesParameters extends OpiTypedCatalogItemParameters 
{
	public static final String atch$OpiGetNamesParameters$XMLElementName = "parameters";
	public static final String atch$OpiGetNamesParameters$DOCTYPE = "mellano.oms.opi.pc.OpiProductCatalogService::getNames";
}
