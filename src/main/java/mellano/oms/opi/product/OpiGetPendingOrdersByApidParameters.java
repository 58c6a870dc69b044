/*
 * Assigns the pending-orders parameters to element parameters of OpiProductService
 * getPendingOrders, adding no fields or logic.
 */
package mellano.oms.opi.product;

public class OpiGetPendingOrdersByApidParameters extends OpiPendingOrdersByApidParameters {
	public static final String atch$OpiGetPendingOrdersByApidParameters$XMLElementName = "parameters";
	public static final String atch$OpiGetPendingOrdersByApidParameters$DOCTYPE = "mellano.oms.opi.product.OpiProductService::getPendingOrders";

}
