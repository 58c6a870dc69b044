/*
 * Binds the inherited customerId and rootCustomerId parameters to the parameters element and the
 * getCustomerProducts service DOCTYPE.
 */
package mellano.oms.opi.customer;

public class OpiGetCustomerProductsParameters  extends OpiCustomerParameters
{
	public static final String atch$OpiGetCustomerProductsParameters$XMLElementName = "parameters";
	public static final String atch$OpiGetCustomerProductsParameters$DOCTYPE = "mellano.oms.opi.customer.OpiCustomerService::getCustomerProducts";
}
