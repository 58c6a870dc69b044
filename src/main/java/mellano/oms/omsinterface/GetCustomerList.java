/*
 * Wraps an OMS customer-list exchange that has two optional single children, a
 * GetCustomerListRequest and a GetCustomerListResponse. putElement routes a parsed pair into the
 * field whose name it matches exactly, once the superclass has declined it. getElements adds an
 * entry for each field that is non-null, on top of what the superclass returns. Both fields are
 * independent, so the wrapper can carry a request, a response, both or neither.
 */
package mellano.oms.omsinterface;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;
import java.io.Serializable;
import java.util.Map;

/**
 * Element GetCustomerList of the OMS interface.
 */
public class GetCustomerList extends XmlElementCls implements Serializable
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
		// The request is checked before the response. Which entries appear depends only on which
		// fields are non-null, not on the order in which they were set.
		if (GetCustomerListRequest != null) elmMap.put("GetCustomerListRequest", new NameValuePair("GetCustomerListRequest", GetCustomerListRequest));
		if (GetCustomerListResponse != null) elmMap.put("GetCustomerListResponse", new NameValuePair("GetCustomerListResponse", GetCustomerListResponse));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		if (name.equals("GetCustomerListRequest")) { GetCustomerListRequest = (GetCustomerListRequest) pair.getValue(); return true; }
		if (name.equals("GetCustomerListResponse")) { GetCustomerListResponse = (GetCustomerListResponse) pair.getValue(); return true; }
		return false;
	}

	/**
	 * Starts as null, meaning the child is absent. The setter accepts null as well, and doing so
	 * removes the child from the next getElements result.
	 */
	private GetCustomerListRequest GetCustomerListRequest = null;
	public GetCustomerListRequest getGetCustomerListRequest() { return GetCustomerListRequest; }
	public void setGetCustomerListRequest(GetCustomerListRequest _data) { GetCustomerListRequest = _data; }

	private GetCustomerListResponse GetCustomerListResponse = null;
	public GetCustomerListResponse getGetCustomerListResponse() { return GetCustomerListResponse; }
	public void setGetCustomerListResponse(GetCustomerListResponse _data) { GetCustomerListResponse = _data; }
}
