/*
 * Binds the inherited customer expansion, with its customer field, to the expansion element and
 * the getCustomerProducts DOCTYPE.
 */
package mellano.oms.opi.customer;

public class OpiGetCustomerProductsExpansion  extends OpiCustomerExpansion
{
	public static final String atch$OpiGetCustomerProductsExpansion$XMLElementName = "expansion";
	public static final String atch$OpiGetCustomerProductsExpansion$DOCTYPE = "mellano.oms.opi.customer.OpiCustomerService::getCustomerProducts";
}
