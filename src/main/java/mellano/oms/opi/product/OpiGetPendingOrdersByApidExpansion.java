/*
 * Assigns the pending-orders expansion to element expansion of OpiProductService getPendingOrders,
 * adding no fields or logic.
 */
package mellano.oms.opi.product;

public class OpiGetPendingOrdersByApidExpansion extends OpiPendingOrdersByApidExpansion {
	public static final String atch$OpiGetPendingOrdersByApidExpansion$XMLElementName = "expansion";
	public static final String atch$OpiGetPendingOrdersByApidExpansion$DOCTYPE = "mellano.oms.opi.product.OpiProductService::getPendingOrders";

}
