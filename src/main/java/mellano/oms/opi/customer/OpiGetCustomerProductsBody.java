/*
 * Binds the inherited customer body to the body element and the getCustomerProducts service
 * DOCTYPE.
 */
package mellano.oms.opi.customer;

public class OpiGetCustomerProductsBody  extends OpiCustomerBody
{
	public static final String atch$OpiGetCustomerProductsBody$XMLElementName = "body";
	public static final String atch$OpiGetCustomerProductsBody$DOCTYPE = "mellano.oms.opi.customer.OpiCustomerService::getCustomerProducts";
}
