/*
 * Request parameters holding the apId value, which the atch$ constants declare as a required CDATA
 * XML attribute; OpiPendingOrdersByApidBody reads it through getapId to fetch pending orders.
 */
package mellano.oms.opi.product;

import mellano.oms.opi.base.OpiParameters;

public class OpiPendingOrdersByApidParameters extends OpiParameters
{
	public static final String atch$apId$XMLAttributeName = "apId";
	public static final String atch$apId$XMLAttributeType = "CDATA";
	public static final String atch$apId$XMLAtrType = "REQUIRED";
	public static final String atch$OpiPendingOrdersByApidParameters$XMLElementName = "parameters";
	public static final String atch$OpiPendingOrdersByApidParameters$DOCTYPE = "@@abstract@@";
	public String apId;

	public String getapId()
	{
		return apId;
	}
	public void setapId(String val)
	{
		apId=val;
	}
}
