/*
 * Binds the "expansion" element name to the getOrderActionEvents doctype; every behaviour of this
 * class is inherited from OpiOrderActionExpansion.
 */
package mellano.oms.opi.order;

public class OpiGetOrderActionEventsExpansion extends OpiOrderActionExpansion
{
	public static final String atch$OpiGetOrderActionEventsExpansion$XMLElementName="expansion";
	public static final String atch$OpiGetOrderActionEventsExpansion$DOCTYPE="mellano.oms.opi.order.OpiOrderService::getOrderActionEvents";

}
