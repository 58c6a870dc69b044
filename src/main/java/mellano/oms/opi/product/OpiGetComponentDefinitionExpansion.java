/*
 * Registers the component expansion as the expansion of OpiProductService getComponentDefinition.
 */
package mellano.oms.opi.product;

public class OpiGetComponentDefinitionExpansion extends OpiComponentExpansion {
	public static final String atch$OpiGetComponentDefinitionExpansion$XMLElementName = "expansion";
	public static final String atch$OpiGetComponentDefinitionExpansion$DOCTYPE = "mellano.oms.opi.product.OpiProductService::getComponentDefinition";

}
