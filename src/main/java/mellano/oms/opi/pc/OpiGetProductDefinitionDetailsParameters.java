/*
 * Declares the "parameters" element for the getProductDefinitionDetails operation and reuses the
 * catalog item parameters it extends.
 */
package mellano.oms.opi.pc;

public class OpiGetProductDefinitionDetailsParameters extends OpiCatalogItemParameters 
{
	public static final String atch$OpiGetProductDefinitionDetailsParameters$XMLElementName = "parameters";
	public static final String atch$OpiGetProductDefinitionDetailsParameters$DOCTYPE = "mellano.oms.opi.pc.OpiProductCatalogService::getProductDefinitionDetails";
}
