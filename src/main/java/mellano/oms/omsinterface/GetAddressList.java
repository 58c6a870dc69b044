/*
 * Wraps a GetAddressListRequest element as the single optional child of a GetAddressList element.
 * The XML layer reads the child out through getElements and writes it in through putElement. The
 * typed getter and setter share the same field, so a value set either way is seen by the other.
 */
package mellano.oms.omsinterface;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;
import java.io.Serializable;
import java.util.Map;

/**
 * Element GetAddressList of the OMS interface.
 */
public class GetAddressList extends XmlElementCls implements Serializable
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
		if (GetAddressListRequest != null) elmMap.put("GetAddressListRequest", new NameValuePair("GetAddressListRequest", GetAddressListRequest));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		// The value is cast to GetAddressListRequest, the type that shares its name with the
		// field; a repeated element overwrites the earlier one.
		if (name.equals("GetAddressListRequest")) { GetAddressListRequest = (GetAddressListRequest) pair.getValue(); return true; }
		return false;
	}

	private GetAddressListRequest GetAddressListRequest = null;
	public GetAddressListRequest getGetAddressListRequest() { return GetAddressListRequest; }
	public void setGetAddressListRequest(GetAddressListRequest _data) { GetAddressListRequest = _data; }
}
