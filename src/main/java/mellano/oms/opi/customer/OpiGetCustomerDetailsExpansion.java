/*
 * Binds the inherited customer expansion, with its customer field, to the expansion element and
 * the getCustomerDetails DOCTYPE.
 */
package mellano.oms.opi.customer;

public class OpiGetCustomerDetailsExpansion  extends OpiCustomerExpansion
{
	public static final String atch$OpiGetCustomerDetailsExpansion$XMLElementName = "expansion";
	public static final String atch$OpiGetCustomerDetailsExpansion$DOCTYPE = "mellano.oms.opi.customer.OpiCustomerService::getCustomerDetails";
}
