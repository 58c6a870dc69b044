/*
 * Binds the "body" element name to the getDuplicatedOrders doctype; OpiOrderBody supplies all its
 * content handling.
 */
package mellano.oms.opi.order;

public class OpiGetDuplicatedOrdersBody extends OpiOrderBody
{
	public static final String atch$OpiGetDuplicatedOrdersBody$XMLElementName="body";
	public static final String atch$OpiGetDuplicatedOrdersBody$DOCTYPE="mellano.oms.opi.order.OpiOrderService::getDuplicatedOrders";

}
