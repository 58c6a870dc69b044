/*
 * Carries the request parameters shared by the customer services: a required customerId and an
 * optional rootCustomerId, both CDATA attributes. The getCustomerDetails, getCustomerOrders and
 * getCustomerProducts parameter classes reuse these fields and add only their own element name and
 * DOCTYPE.
 */
package mellano.oms.opi.customer;

import mellano.oms.opi.base.OpiParameters;

/**
 * OpiCustomerParameters is a base class used to describe the parameters of an OpiCustomer service.
 *
 */

public class OpiCustomerParameters extends OpiParameters
{

	public static final String atch$customerId$XMLAttributeName = "customerId";
	public static final String atch$customerId$XMLAttributeType = "CDATA";
	public static final String atch$customerId$XMLAtrType = "REQUIRED";
	public static final String atch$rootCustomerId$XMLAttributeName = "rootCustomerId";
	public static final String atch$rootCustomerId$XMLAttributeType = "CDATA";
	public static final String atch$rootCustomerId$XMLAtrType = "IMPLIED";
	public static final String atch$OpiCustomerParameters$XMLElementName = "parameters";
	public static final String atch$OpiCustomerParameters$DOCTYPE = "@@abstract@@";
	/**
	 * The fields are public, so direct writes and the setters change the same value, and neither
	 * path checks that customerId is present.
	 */
	public String customerId;
	public String rootCustomerId;

	public String getcustomerId()
	{
		return customerId;
	}
	public void setcustomerId(String val)
	{
		this.customerId = val;
	}

	public String getrootCustomerId()
	{
		return rootCustomerId;
	}
	public void setrootCustomerId(String val)
	{
		this.rootCustomerId = val;
	}

}
