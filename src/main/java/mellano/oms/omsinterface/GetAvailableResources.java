/*
 * Pairs a GetAvailableResourcesRequest and a GetAvailableResourcesResponse as optional children of
 * one GetAvailableResources element. Each child has its own field: getElements emits whichever are
 * set, and putElement fills the field named by the incoming pair. Nothing links the two fields, so
 * either, both or neither may be present.
 */
package mellano.oms.omsinterface;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;
import java.io.Serializable;
import java.util.Map;

/**
 * Element GetAvailableResources of the OMS interface.
 */
public class GetAvailableResources extends XmlElementCls implements Serializable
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
		// The two null checks are independent: with only the response set, the map gains just the
		// GetAvailableResourcesResponse entry.
		if (GetAvailableResourcesRequest != null) elmMap.put("GetAvailableResourcesRequest", new NameValuePair("GetAvailableResourcesRequest", GetAvailableResourcesRequest));
		if (GetAvailableResourcesResponse != null) elmMap.put("GetAvailableResourcesResponse", new NameValuePair("GetAvailableResourcesResponse", GetAvailableResourcesResponse));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		// The request name is tested before the response name. The names differ, so at most one
		// branch can match a given pair, and a repeat of the same name overwrites the earlier
		// child.
		if (name.equals("GetAvailableResourcesRequest")) { GetAvailableResourcesRequest = (GetAvailableResourcesRequest) pair.getValue(); return true; }
		if (name.equals("GetAvailableResourcesResponse")) { GetAvailableResourcesResponse = (GetAvailableResourcesResponse) pair.getValue(); return true; }
		return false;
	}

	private GetAvailableResourcesRequest GetAvailableResourcesRequest = null;
	public GetAvailableResourcesRequest getGetAvailableResourcesRequest() { return GetAvailableResourcesRequest; }
	public void setGetAvailableResourcesRequest(GetAvailableResourcesRequest _data) { GetAvailableResourcesRequest = _data; }

	private GetAvailableResourcesResponse GetAvailableResourcesResponse = null;
	public GetAvailableResourcesResponse getGetAvailableResourcesResponse() { return GetAvailableResourcesResponse; }
	public void setGetAvailableResourcesResponse(GetAvailableResourcesResponse _data) { GetAvailableResourcesResponse = _data; }
}
