/*
 * Binds the "parameters" element name to the getOrderActionDetails doctype; every behaviour of
 * this class is inherited from OpiOrderActionParameters.
 */
package mellano.oms.opi.order;

public class OpiGetOrderActionDetailsParameters extends OpiOrderActionParameters
{
	public static final String atch$OpiGetOrderActionDetailsParameters$XMLElementName="parameters";
	public static final String atch$OpiGetOrderActionDetailsParameters$DOCTYPE="mellano.oms.opi.order.OpiOrderService::getOrderActionDetails";

}
