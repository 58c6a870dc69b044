/*
 * Binds the inherited customerId and rootCustomerId parameters to the parameters element and the
 * getCustomerDetails service DOCTYPE.
 */
package mellano.oms.opi.customer;

public class OpiGetCustomerDetailsParameters  extends OpiCustomerParameters
{
	public static final String atch$OpiGetCustomerDetailsParameters$XMLElementName = "parameters";
	public static final String atch$OpiGetCustomerDetailsParameters$DOCTYPE = "mellano.oms.opi.customer.OpiCustomerService::getCustomerDetails";
}
