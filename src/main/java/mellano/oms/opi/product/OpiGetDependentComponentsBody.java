/*
 * Uses the component-by-date body as element body for OpiProductService getDependentComponents.
 */
package mellano.oms.opi.product;

public class OpiGetDependentComponentsBody extends OpiComponentByDateBody {
	public static final String atch$OpiGetDependentComponentsBody$XMLElementName = "body";
	public static final String atch$OpiGetDependentComponentsBody$DOCTYPE = "mellano.oms.opi.product.OpiProductService::getDependentComponents";

}
