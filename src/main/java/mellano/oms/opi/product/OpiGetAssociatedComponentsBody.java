/*
 * Binds the component-by-date body to OpiProductService getAssociatedComponents, appearing in XML
 * as element body.
 */
package mellano.oms.opi.product;

public class OpiGetAssociatedComponentsBody extends OpiComponentByDateBody {
	public static final String atch$OpiGetAssociatedComponentsBody$XMLElementName = "body";
	public static final String atch$OpiGetAssociatedComponentsBody$DOCTYPE = "mellano.oms.opi.product.OpiProductService::getAssociatedComponents";

}
