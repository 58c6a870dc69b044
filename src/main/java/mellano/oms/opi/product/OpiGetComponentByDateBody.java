/*
 * Names the component-by-date body as element body of OpiProductService getComponentByDate.
 */
package mellano.oms.opi.product;

public class OpiGetComponentByDateBody extends OpiComponentByDateBody {
	public static final String atch$OpiGetComponentByDateBody$XMLElementName = "body";
	public static final String atch$OpiGetComponentByDateBody$DOCTYPE = "mellano.oms.opi.product.OpiProductService::getComponentByDate";

}
