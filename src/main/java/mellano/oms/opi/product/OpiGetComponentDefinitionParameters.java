/*
 * Registers the item-by-date parameters as the parameters element of OpiProductService
 * getComponentDefinition.
 */
package mellano.oms.opi.product;

public class OpiGetComponentDefinitionParameters extends OpiItemByDateParameters {
	public static final String atch$OpiGetComponentDefinitionParameters$XMLElementName = "parameters";
	public static final String atch$OpiGetComponentDefinitionParameters$DOCTYPE = "mellano.oms.opi.product.OpiProductService::getComponentDefinition";

}
