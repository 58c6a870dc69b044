/*
 * Binds the inherited customer body to the body element and the getCustomerDetails service
 * DOCTYPE.
 */
package mellano.oms.opi.customer;

public class OpiGetCustomerDetailsBody  extends OpiCustomerBody
{
	public static final String atch$OpiGetCustomerDetailsBody$XMLElementName = "body";
	public static final String atch$OpiGetCustomerDetailsBody$DOCTYPE = "mellano.oms.opi.customer.OpiCustomerService::getCustomerDetails";
}
