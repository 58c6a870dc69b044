/*
 * Holds the optional query parameters of a product lookup: service id, AP id, date, order action
 * reference number and order unit id. OpiProductByOaOrDateBody reads them through the getters.
 * Each attribute has name, type and IMPLIED constants, so every one of them may be absent from the
 * XML.
 */
package mellano.oms.opi.product;

import mellano.oms.opi.base.OpiParameters;

import java.util.Date;

public class OpiProductByOaOrDateParameters extends OpiParameters
{

	public final static String atch$serviceId$XMLAttributeName = "serviceId";
	public final static String atch$serviceId$XMLAttributeType = "CDATA";
	
	public final static String atch$serviceId$XMLAtrType = "IMPLIED";
	public final static String atch$apId$XMLAttributeName = "apId";
	public final static String atch$apId$XMLAttributeType = "CDATA";
	
	public final static String atch$apId$XMLAtrType = "IMPLIED";
	public final static String atch$date$XMLAttributeName = "date";
	public final static String atch$date$XMLAttributeType = "CDATA";
	
	/**
	 * date is declared CDATA like the other attributes, but the field that holds it is a
	 * java.util.Date.
	 */
	public final static String atch$date$XMLAtrType = "IMPLIED";
	public final static String atch$orderActionRefNum$XMLAttributeName = "orderActionRefNum";
	public final static String atch$orderActionRefNum$XMLAttributeType = "CDATA";
	
	public final static String atch$orderActionRefNum$XMLAtrType = "IMPLIED";
	public final static String atch$orderUnitId$XMLAttributeName = "orderUnitId";
	public final static String atch$orderUnitId$XMLAttributeType = "CDATA";
	
	public final static String atch$orderUnitId$XMLAtrType = "IMPLIED";

	public String getserviceId() 
		{return serviceId;}

	public void setserviceId(String val)
		{serviceId=val;}

	public String getapId() 
		{return apId;}

	public void setapId(String val)
		{apId=val;}

	public Date getdate() 
		{return date;}

	public void setdate(Date val)
		{date=val;}

	public String getorderActionRefNum() 
		{return orderActionRefNum;}

	public void setorderActionRefNum(String val)
		{orderActionRefNum=val;}

	public String getorderUnitId() 
		{return orderUnitId;}

	public void setorderUnitId(String val)
		{orderUnitId=val;}

	/**
	 * Public fields, also reachable through the get and set pairs above; each stays null while its
	 * attribute is absent.
	 */
	public String serviceId;
	public String apId;
	public Date date;
	public String orderActionRefNum;
	public String orderUnitId;
	/**
	 * The element name is "parameters", the same as in OpiProductByOaParameters.
	 */
	public final static String atch$OpiProductByOaOrDateParameters$XMLElementName="parameters";
	public final static String atch$OpiProductByOaOrDateParameters$DOCTYPE="@@abstract@@";
	
}
