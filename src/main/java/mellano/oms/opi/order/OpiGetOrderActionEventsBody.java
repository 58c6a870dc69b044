/*
 * Binds the "body" element name to the getOrderActionEvents doctype; OpiOrderActionBody supplies
 * all its content handling.
 */
package mellano.oms.opi.order;

public class OpiGetOrderActionEventsBody extends OpiOrderActionBody
{
	public static final String atch$OpiGetOrderActionEventsBody$XMLElementName="body";
	public static final String atch$OpiGetOrderActionEventsBody$DOCTYPE="mellano.oms.opi.order.OpiOrderService::getOrderActionEvents";

}
