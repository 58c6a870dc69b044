/*
 * Parameters for an orders-history request: a userId attribute declared REQUIRED and a months
 * attribute declared IMPLIED, each held in a public field with a getter and setter.
 */
package mellano.oms.opi.user;

public class OpiOrdersHistoryParameters
	extends mellano.oms.opi.base.OpiParameters
{
	public static final String atch$userId$XMLAttributeName="userId";
	public static final String atch$userId$XMLAttributeType="CDATA";
	public static final String atch$userId$XMLAtrType="REQUIRED";
	public static final String atch$months$XMLAttributeName="months";
	public static final String atch$months$XMLAttributeType="CDATA";
	public static final String atch$months$XMLAtrType="IMPLIED";
	public static final String atch$OpiOrdersHistoryParameters$XMLElementName="parameters";
	public static final String atch$OpiOrdersHistoryParameters$DOCTYPE="@@abstract@@";


	/**
	Id of user
	 */
	public String userId;
	public String getuserId()
	{
		return userId;
	}
	public void setuserId(String val)
	{
		userId = val;
	}

	/**
	Number of months
	 */
	public int months=-2147483647;
	/**
	 * Returns the initial -2147483647 until setmonths is called; nothing here checks the range of
	 * the value.
	 */
	public int getmonths()
	{
		return months;
	}
	public void setmonths(int val)
	{
		months = val;
	}

}
