/*
 * Declares the "expansion" element for the catalog service's getComponentProperties operation and
 * reuses the component definition expansion it extends.
 */
package mellano.oms.opi.pc;

public class OpiGetComponentPropertiesExpansion extends OpiComponentDefinitionExpansion 
{
	public static final String atch$OpiGetComponentPropertiesExpansion$XMLElementName = "expansion";
	public static final String atch$OpiGetComponentPropertiesExpansion$DOCTYPE = "mellano.oms.opi.pc.OpiProductCatalogService::getComponentProperties";
}
