/*
 * Binds the inherited customer body to the body element and the getCustomerOrders service DOCTYPE.
 */
package mellano.oms.opi.customer;

public class OpiGetCustomerOrdersBody  extends OpiCustomerBody
{
	public static final String atch$OpiGetCustomerOrdersBody$XMLElementName = "body";
	public static final String atch$OpiGetCustomerOrdersBody$DOCTYPE = "mellano.oms.opi.customer.OpiCustomerService::getCustomerOrders";
}
