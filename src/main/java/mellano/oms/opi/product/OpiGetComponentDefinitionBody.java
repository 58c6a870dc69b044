/*
 * Registers the component-by-date body as body of OpiProductService getComponentDefinition.
 */
package mellano.oms.opi.product;

public class OpiGetComponentDefinitionBody extends OpiComponentByDateBody {
	public static final String atch$OpiGetComponentDefinitionBody$XMLElementName = "body";
	public static final String atch$OpiGetComponentDefinitionBody$DOCTYPE = "mellano.oms.opi.product.OpiProductService::getComponentDefinition";

}
