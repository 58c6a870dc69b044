/*
 * Wraps an OMS group-distribution exchange that has two optional single children: a
 * GetGroupDistributionRequest and a GetGroupDistributionResponse. Each starts as null and is
 * filled either by its setter or by putElement when a parsed pair carries that exact name and the
 * superclass has not already taken it. getElements adds an entry only for the children that are
 * set, after the superclass's own entries. A null field is therefore how absence is expressed.
 */
package mellano.oms.omsinterface;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;
import java.io.Serializable;
import java.util.Map;

/**
 * Element GetGroupDistribution of the OMS interface.
 */
public class GetGroupDistribution extends XmlElementCls implements Serializable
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
		// Key and pair name are the same string, so the map is keyed by element name. A wrapper
		// holding only the response gives one entry, GetGroupDistributionResponse.
		if (GetGroupDistributionRequest != null) elmMap.put("GetGroupDistributionRequest", new NameValuePair("GetGroupDistributionRequest", GetGroupDistributionRequest));
		if (GetGroupDistributionResponse != null) elmMap.put("GetGroupDistributionResponse", new NameValuePair("GetGroupDistributionResponse", GetGroupDistributionResponse));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		// The value is cast to the field's type, so a pair with the right name but the wrong
		// object type throws ClassCastException instead of being stored.
		if (name.equals("GetGroupDistributionRequest")) { GetGroupDistributionRequest = (GetGroupDistributionRequest) pair.getValue(); return true; }
		if (name.equals("GetGroupDistributionResponse")) { GetGroupDistributionResponse = (GetGroupDistributionResponse) pair.getValue(); return true; }
		return false;
	}

	private GetGroupDistributionRequest GetGroupDistributionRequest = null;
	public GetGroupDistributionRequest getGetGroupDistributionRequest() { return GetGroupDistributionRequest; }
	public void setGetGroupDistributionRequest(GetGroupDistributionRequest _data) { GetGroupDistributionRequest = _data; }

	private GetGroupDistributionResponse GetGroupDistributionResponse = null;
	public GetGroupDistributionResponse getGetGroupDistributionResponse() { return GetGroupDistributionResponse; }
	public void setGetGroupDistributionResponse(GetGroupDistributionResponse _data) { GetGroupDistributionResponse = _data; }
}
