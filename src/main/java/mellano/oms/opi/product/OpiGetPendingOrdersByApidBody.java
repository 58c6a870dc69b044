/*
 * Assigns the pending-orders body to element body of OpiProductService getPendingOrders, adding no
 * fields.
 */
package mellano.oms.opi.product;

public class OpiGetPendingOrdersByApidBody extends OpiPendingOrdersByApidBody {
	public static final String atch$OpiGetPendingOrdersByApidBody$XMLElementName = "body";
	public static final String atch$OpiGetPendingOrdersByApidBody$DOCTYPE = "mellano.oms.opi.product.OpiProductService::getPendingOrders";

}
