/*
 * Marks the component-by-date body as the body of OpiProductService getComponentBusinessItems in
 * XML.
 */
package mellano.oms.opi.product;

public class OpiGetComponentBusinessItemsBody extends OpiComponentByDateBody {
	public static final String atch$OpiGetComponentBusinessItemsBody$XMLElementName = "body";
	public static final String atch$OpiGetComponentBusinessItemsBody$DOCTYPE = "mellano.oms.opi.product.OpiProductService::getComponentBusinessItems";

}
