/*
 * Declares the "parameters" element for getDescriptions and reuses the typed catalog item
 * parameters it extends.
 */
package mellano.oms.opi.pc;

public class OpiGetDescriptionsParameters extends OpiTypedCatalogItemParameters 
{
	public static final String atch$OpiGetDescriptionsParameters$XMLElementName = "parameters";
	public static final String atch$OpiGetDescriptionsParameters$DOCTYPE = "mellano.oms.opi.pc.OpiProductCatalogService::getDescriptions";
}
