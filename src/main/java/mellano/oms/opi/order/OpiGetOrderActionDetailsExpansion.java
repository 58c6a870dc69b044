/*
 * Binds the "expansion" element name to the getOrderActionDetails doctype; every behaviour of this
 * class is inherited from OpiOrderActionExpansion.
 */
package mellano.oms.opi.order;

public class OpiGetOrderActionDetailsExpansion extends OpiOrderActionExpansion
{
	public static final String atch$OpiGetOrderActionDetailsExpansion$XMLElementName="expansion";
	public static final String atch$OpiGetOrderActionDetailsExpansion$DOCTYPE="mellano.oms.opi.order.OpiOrderService::getOrderActionDetails";

}
