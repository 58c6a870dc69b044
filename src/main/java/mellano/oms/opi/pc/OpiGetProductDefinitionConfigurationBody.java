/*
 * Declares the "body" element for the getProductDefinitionConfiguration operation and reuses the
 * product definition body it extends.
 */
package mellano.oms.opi.pc;

public class OpiGetProductDefinitionConfigurationBody extends OpiProductDefinitionBody 
{
	public static final String atch$OpiGetProductDefinitionConfigurationBody$XMLElementName = "body";
	public static final String atch$OpiGetProductDefinitionConfigurationBody$DOCTYPE = "mellano.oms.opi.pc.OpiProductCatalogService::getProductDefinitionConfiguration";
}
