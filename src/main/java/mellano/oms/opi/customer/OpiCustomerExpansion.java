package mellano.oms.opi.customer;

import mellano.oms.opi.base.OpiExpansion;

/**
 * The CustomerExpansion object contains details about classes that are related to the Customer object.
 *
 */                          

public class OpiCustomerExpansion  extends OpiExpansion
{
	/**
	 * The abstract doctype makes this a base class. Each per-operation expansion subclass supplies
	 * its own doctype and inherits the customer field.
	 */
	public static final String atch$customer$XMLElementName = "customer";
	public static final String atch$OpiCustomerExpansion$XMLElementName = "expansion";
	public static final String atch$OpiCustomerExpansion$DOCTYPE = "@@abstract@@";
	public OpiCustomer customer;
	
	public OpiCustomer getcustomer()
	{
		return customer;
	}
	public void setcustomer(OpiCustomer val)
	{
		this.customer = val;
	}

}
