/*
 * Binds the "body" element name to the getOrderActionDetails doctype; OpiOrderActionBody supplies
 * all its content handling.
 */
package mellano.oms.opi.order;

public class OpiGetOrderActionDetailsBody extends OpiOrderActionBody
{
	public static final String atch$OpiGetOrderActionDetailsBody$XMLElementName="body";
	public static final String atch$OpiGetOrderActionDetailsBody$DOCTYPE="mellano.oms.opi.order.OpiOrderService::getOrderActionDetails";

}
