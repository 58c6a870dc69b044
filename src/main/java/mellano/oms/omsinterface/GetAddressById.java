/*
 * Wraps an address lookup as an XML element that holds at most one GetAddressByIdRequest and one
 * GetAddressByIdResponse child, with no attributes of its own. putElement stores either child
 * after the base class declines it, and getElements writes back whichever is non-null. Both, one
 * or neither can be present, because nothing here requires one or rules out the other.
 */
package mellano.oms.omsinterface;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;
import java.io.Serializable;
import java.util.Map;

/**
 * Element GetAddressById of the OMS interface.
 */
public class GetAddressById extends XmlElementCls implements Serializable
{
	public Grammar getGrammar() throws IllegalValueException { return OmsInterfaceGrammar.create(); }

	/**
	 * No attributes are declared, so both attribute methods pass straight through to
	 * XmlElementCls.
	 */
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

	/**
	 * A child is included only when set, so a wrapper holding only a request produces no response
	 * entry.
	 */
	public Map getElements() throws IllegalValueException
	{
		Map elmMap = super.getElements();
		if (GetAddressByIdRequest != null) elmMap.put("GetAddressByIdRequest", new NameValuePair("GetAddressByIdRequest", GetAddressByIdRequest));
		if (GetAddressByIdResponse != null) elmMap.put("GetAddressByIdResponse", new NameValuePair("GetAddressByIdResponse", GetAddressByIdResponse));
		return elmMap;
	}

	/**
	 * Each child is assigned, so a repeated request or response replaces the earlier one. A value
	 * of the wrong type fails its cast with ClassCastException.
	 */
	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		if (name.equals("GetAddressByIdRequest")) { GetAddressByIdRequest = (GetAddressByIdRequest) pair.getValue(); return true; }
		if (name.equals("GetAddressByIdResponse")) { GetAddressByIdResponse = (GetAddressByIdResponse) pair.getValue(); return true; }
		return false;
	}

	/**
	 * The field shares its type's name; in the cast inside putElement, Java reads that name as the
	 * type.
	 */
	private GetAddressByIdRequest GetAddressByIdRequest = null;
	public GetAddressByIdRequest getGetAddressByIdRequest() { return GetAddressByIdRequest; }
	public void setGetAddressByIdRequest(GetAddressByIdRequest _data) { GetAddressByIdRequest = _data; }

	private GetAddressByIdResponse GetAddressByIdResponse = null;
	public GetAddressByIdResponse getGetAddressByIdResponse() { return GetAddressByIdResponse; }
	public void setGetAddressByIdResponse(GetAddressByIdResponse _data) { GetAddressByIdResponse = _data; }
}
