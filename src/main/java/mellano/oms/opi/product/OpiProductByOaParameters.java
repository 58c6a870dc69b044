/*
 * Holds the two optional identifiers for finding a product through its order action, read by
 * OpiProductByOaBody.
 */
package mellano.oms.opi.product;

import mellano.oms.opi.base.OpiParameters;

public class OpiProductByOaParameters extends OpiParameters
{

	/**
	 * The Java property is orderActionId but the XML attribute is named "orderUnitId", and
	 * OpiProductByOaBody passes this value on as orderUnitId.
	 */
	public final static String atch$orderActionId$XMLAttributeName = "orderUnitId";
	public final static String atch$orderActionId$XMLAttributeType = "CDATA";
	
	public final static String atch$orderActionId$XMLAtrType = "IMPLIED";
	public final static String atch$orderActionRefNum$XMLAttributeName = "orderActionRefNum";
	public final static String atch$orderActionRefNum$XMLAttributeType = "CDATA";
	
	public final static String atch$orderActionRefNum$XMLAtrType = "IMPLIED";

	public String getorderActionId() 
		{return orderActionId;}

	public void setorderActionId(String val)
		{orderActionId=val;}

	public String getorderActionRefNum() 
		{return orderActionRefNum;}

	public void setorderActionRefNum(String val)
		{orderActionRefNum=val;}

	/**
	 * Both fields start null; the exclusivity check in OpiProductByOaBody decides which
	 * combination is accepted.
	 */
	public String orderActionId;
	public String orderActionRefNum;
	public final static String atch$OpiProductByOaParameters$XMLElementName="parameters";
	public final static String atch$OpiProductByOaParameters$DOCTYPE="@@abstract@@";
	
}
