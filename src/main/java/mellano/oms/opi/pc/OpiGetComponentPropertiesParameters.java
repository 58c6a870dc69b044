/*
 * Declares the "parameters" element for getComponentProperties, tagged with that operation's
 * DOCTYPE, and reuses the catalog item parameters it extends.
 */
package mellano.oms.opi.pc;

public class OpiGetComponentPropertiesParameters extends OpiCatalogItemParameters 
{
	public static final String atch$OpiGetComponentPropertiesParameters$XMLElementName = "parameters";
	public static final String atch$OpiGetComponentPropertiesParameters$DOCTYPE = "mellano.oms.opi.pc.OpiProductCatalogService::getComponentProperties";
}
