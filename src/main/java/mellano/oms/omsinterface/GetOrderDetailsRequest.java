/*
 * Holds an order-details request as three optional string attributes and no child elements of its
 * own. putAttribute stores each recognised name in its field once the superclass has declined it.
 * getAttributes writes back only the attributes that are set. Element handling goes straight to
 * XmlElementCls.
 */
package mellano.oms.omsinterface;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;
import java.io.Serializable;
import java.util.Map;

/**
 * Element GetOrderDetailsRequest of the OMS interface.
 */
public class GetOrderDetailsRequest extends XmlElementCls implements Serializable
{
	public Grammar getGrammar() throws IllegalValueException { return OmsInterfaceGrammar.create(); }

	public Map getAttributes() throws IllegalValueException
	{
		Map attList = super.getAttributes();
		// Each of externalRefNumber, orderID and orderRefNum is added only when set. This code
		// requires none of them, so a request with all three null yields just the superclass map.
		if (externalRefNumber != null) attList.put("externalRefNumber", new NameValuePair("externalRefNumber", externalRefNumber));
		if (orderID != null) attList.put("orderID", new NameValuePair("orderID", orderID));
		if (orderRefNum != null) attList.put("orderRefNum", new NameValuePair("orderRefNum", orderRefNum));
		return attList;
	}

	public boolean putAttribute(NameValuePair pair) throws IllegalValueException
	{
		if (super.putAttribute(pair))
			return true;
		String name = pair.getName();
		// A later pair with the same name overwrites the earlier value, and names are matched
		// exactly with String.equals.
		if (name.equals("externalRefNumber")) { externalRefNumber = pair.toString(); return true; }
		if (name.equals("orderID")) { orderID = pair.toString(); return true; }
		if (name.equals("orderRefNum")) { orderRefNum = pair.toString(); return true; }
		return false;
	}

	public Map getElements() throws IllegalValueException
	{
		return super.getElements();
	}

	/**
	 * Children are left to the superclass; any name it rejects returns false because this class
	 * stores no elements.
	 */
	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		return false;
	}

	private String externalRefNumber = null;
	public String getexternalRefNumber() { return externalRefNumber; }
	public void setexternalRefNumber(String _data) { externalRefNumber = _data; }

	private String orderID = null;
	public String getorderID() { return orderID; }
	public void setorderID(String _data) { orderID = _data; }

	private String orderRefNum = null;
	public String getorderRefNum() { return orderRefNum; }
	public void setorderRefNum(String _data) { orderRefNum = _data; }
}
