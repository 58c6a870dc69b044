/*
 * Binds the inherited customerId and rootCustomerId parameters to the parameters element and the
 * getCustomerOrders service DOCTYPE.
 */
package mellano.oms.opi.customer;

public class OpiGetCustomerOrdersParameters  extends OpiCustomerParameters
{
	public static final String atch$OpiGetCustomerOrdersParameters$XMLElementName = "parameters";
	public static final String atch$OpiGetCustomerOrdersParameters$DOCTYPE = "mellano.oms.opi.customer.OpiCustomerService::getCustomerOrders";
}
