/*
 * Declares the "body" element for the getProductDefinitionDetails operation and reuses the product
 * definition body it extends.
 */
package mellano.oms.opi.pc;

public class OpiGetProductDefinitionDetailsBody extends OpiProductDefinitionBody 
{
	public static final String atch$OpiGetProductDefinitionDetailsBody$XMLElementName = "body";
	public static final String atch$OpiGetProductDefinitionDetailsBody$DOCTYPE = "mellano.oms.opi.pc.OpiProductCatalogService::getProductDefinitionDetails";
}
