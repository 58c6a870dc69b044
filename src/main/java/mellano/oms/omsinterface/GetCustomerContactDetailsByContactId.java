/*
 * Wraps one GetCustomerContactDetailsByContactIdRequest as the optional child of a
 * GetCustomerContactDetailsByContactId element. The XML layer reads it through getElements and
 * fills it through putElement, in both cases after the superclass has had the first say. The typed
 * getter and setter work on the same field. No attributes are added beyond the superclass's.
 */
package mellano.oms.omsinterface;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;
import java.io.Serializable;
import java.util.Map;

/**
 * Element GetCustomerContactDetailsByContactId of the OMS interface.
 */
public class GetCustomerContactDetailsByContactId extends XmlElementCls implements Serializable
{
	public Grammar getGrammar() throws IllegalValueException { return OmsInterfaceGrammar.create(); }

	public Map getAttributes() throws IllegalValueException
	{
		return super.getAttributes();
	}

	public boolean putAttribute(NameValuePair pair) throws IllegalValueException
	{
		if (super.putAttribute(pair))
			return true;
		return false;
	}

	public Map getElements() throws IllegalValueException
	{
		Map elmMap = super.getElements();
		// The child is emitted only when set, and the map key and the pair's name are the same
		// element name.
		if (GetCustomerContactDetailsByContactIdRequest != null) elmMap.put("GetCustomerContactDetailsByContactIdRequest", new NameValuePair("GetCustomerContactDetailsByContactIdRequest", GetCustomerContactDetailsByContactIdRequest));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		// A repeat of this element replaces the stored child, and a value of another type fails
		// the cast with ClassCastException.
		if (name.equals("GetCustomerContactDetailsByContactIdRequest")) { GetCustomerContactDetailsByContactIdRequest = (GetCustomerContactDetailsByContactIdRequest) pair.getValue(); return true; }
		return false;
	}

	private GetCustomerContactDetailsByContactIdRequest GetCustomerContactDetailsByContactIdRequest = null;
	public GetCustomerContactDetailsByContactIdRequest getGetCustomerContactDetailsByContactIdRequest() { return GetCustomerContactDetailsByContactIdRequest; }
	public void setGetCustomerContactDetailsByContactIdRequest(GetCustomerContactDetailsByContactIdRequest _data) { GetCustomerContactDetailsByContactIdRequest = _data; }
}
