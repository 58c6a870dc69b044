/*
 * Binds the inherited customer expansion, with its customer field, to the expansion element and
 * the getCustomerOrders DOCTYPE.
 */
package mellano.oms.opi.customer;

public class OpiGetCustomerOrdersExpansion  extends OpiCustomerExpansion
{
	public static final String atch$OpiGetCustomerOrdersExpansion$XMLElementName = "expansion";
	public static final String atch$OpiGetCustomerOrdersExpansion$DOCTYPE = "mellano.oms.opi.customer.OpiCustomerService::getCustomerOrders";
}
