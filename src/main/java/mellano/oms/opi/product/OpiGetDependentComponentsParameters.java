/*
 * Uses the item-by-date parameters as the parameters element for OpiProductService
 * getDependentComponents.
 */
package mellano.oms.opi.product;

public class OpiGetDependentComponentsParameters extends OpiItemByDateParameters {
	public static final String atch$OpiGetDependentComponentsParameters$XMLElementName = "parameters";
	public static final String atch$OpiGetDependentComponentsParameters$DOCTYPE = "mellano.oms.opi.product.OpiProductService::getDependentComponents";

}
