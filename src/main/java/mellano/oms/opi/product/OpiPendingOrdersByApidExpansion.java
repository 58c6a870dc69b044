/*
 * Expansion element carrying an optional pendingOrders child through a plain getter and setter,
 * with atch$ constants naming the XML elements for the type and its field.
 */
package mellano.oms.opi.product;

import mellano.oms.opi.base.OpiExpansion;

public class OpiPendingOrdersByApidExpansion extends OpiExpansion
{
	public static final String atch$pendingOrders$XMLElementName = "pendingOrders";
	public static final String atch$OpiPendingOrdersByApidExpansion$XMLElementName = "expansion";
	public static final String atch$OpiPendingOrdersByApidExpansion$DOCTYPE = "@@abstract@@";
	public OpiPendingOrders pendingOrders;

	public OpiPendingOrders getpendingOrders()
	{
		return pendingOrders;
	}
	public void setpendingOrders(OpiPendingOrders val)
	{
		pendingOrders=val;
	}
}
