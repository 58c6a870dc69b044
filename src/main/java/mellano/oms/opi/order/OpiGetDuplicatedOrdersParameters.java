/*
 * Binds the "parameters" element name to the getDuplicatedOrders doctype; all of its behaviour is
 * inherited from OpiOrderParameters.
 */
package mellano.oms.opi.order;

public class OpiGetDuplicatedOrdersParameters extends OpiOrderParameters
{
	public static final String atch$OpiGetDuplicatedOrdersParameters$XMLElementName="parameters";
	public static final String atch$OpiGetDuplicatedOrdersParameters$DOCTYPE="mellano.oms.opi.order.OpiOrderService::getDuplicatedOrders";

}
