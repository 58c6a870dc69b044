/*
 * Binds the "parameters" element name to the getOrderActionEvents doctype; every behaviour of this
 * class is inherited from OpiOrderActionParameters.
 */
package mellano.oms.opi.order;

public class OpiGetOrderActionEventsParameters extends OpiOrderActionParameters
{
	public static final String atch$OpiGetOrderActionEventsParameters$XMLElementName="parameters";
	public static final String atch$OpiGetOrderActionEventsParameters$DOCTYPE="mellano.oms.opi.order.OpiOrderService::getOrderActionEvents";

}
