/*
 * Binds the "expansion" element name to the getDuplicatedOrders doctype; all of its behaviour is
 * inherited from OpiOrderExpansion.
 */
package mellano.oms.opi.order;

public class OpiGetDuplicatedOrdersExpansion extends OpiOrderExpansion
{
	public static final String atch$OpiGetDuplicatedOrdersExpansion$XMLElementName="expansion";
	public static final String atch$OpiGetDuplicatedOrdersExpansion$DOCTYPE="mellano.oms.opi.order.OpiOrderService::getDuplicatedOrders";

}
