/*
 * Uses the component expansion as element expansion for OpiProductService getDependentComponents.
 */
package mellano.oms.opi.product;

public class OpiGetDependentComponentsExpansion extends OpiComponentExpansion {
	public static final String atch$OpiGetDependentComponentsExpansion$XMLElementName = "expansion";
	public static final String atch$OpiGetDependentComponentsExpansion$DOCTYPE = "mellano.oms.opi.product.OpiProductService::getDependentComponents";

}
