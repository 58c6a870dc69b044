/*
 * Wraps an OMS exchange that has two optional children, a GetCustomerInfoRequest and a
 * GetCustomerInfoResponse, each held in its own field that starts as null. putElement fills the
 * matching field from a parsed child once the superclass declines the pair. getElements reports
 * back only the fields that are set, so a wrapper carrying just a request yields a map with only
 * that entry added. Setting a field to null drops it from the next result.
 */
package mellano.oms.omsinterface;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;
import java.io.Serializable;
import java.util.Map;

/**
 * Element GetCustomerInfo of the OMS interface.
 */
public class GetCustomerInfo extends XmlElementCls implements Serializable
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
		if (GetCustomerInfoRequest != null) elmMap.put("GetCustomerInfoRequest", new NameValuePair("GetCustomerInfoRequest", GetCustomerInfoRequest));
		if (GetCustomerInfoResponse != null) elmMap.put("GetCustomerInfoResponse", new NameValuePair("GetCustomerInfoResponse", GetCustomerInfoResponse));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		// Each child here is single-valued, so a later pair with the same name replaces the
		// earlier value instead of adding to it.
		if (name.equals("GetCustomerInfoRequest")) { GetCustomerInfoRequest = (GetCustomerInfoRequest) pair.getValue(); return true; }
		if (name.equals("GetCustomerInfoResponse")) { GetCustomerInfoResponse = (GetCustomerInfoResponse) pair.getValue(); return true; }
		return false;
	}

	/**
	 * The field shares its type's name. Casts and class literals still resolve to the type,
	 * because Java reads those positions as type names.
	 */
	private GetCustomerInfoRequest GetCustomerInfoRequest = null;
	public GetCustomerInfoRequest getGetCustomerInfoRequest() { return GetCustomerInfoRequest; }
	public void setGetCustomerInfoRequest(GetCustomerInfoRequest _data) { GetCustomerInfoRequest = _data; }

	private GetCustomerInfoResponse GetCustomerInfoResponse = null;
	public GetCustomerInfoResponse getGetCustomerInfoResponse() { return GetCustomerInfoResponse; }
	public void setGetCustomerInfoResponse(GetCustomerInfoResponse _data) { GetCustomerInfoResponse = _data; }
}
