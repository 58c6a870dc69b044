/*
 * Holds the GetSubscriberDistribution element, which can carry one
 * GetSubscriberDistributionRequest child and one GetSubscriberDistributionResponse child. When
 * writing, getElements starts from the superclass map and adds each child that is not null under
 * its own name. When parsing, putElement offers the pair to XmlElementCls first and then matches
 * it by name against the two children. No attributes are declared here, so attribute handling
 * stays with the superclass.
 */
package mellano.oms.omsinterface;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;
import java.io.Serializable;
import java.util.Map;

/**
 * Element GetSubscriberDistribution of the OMS interface.
 */
public class GetSubscriberDistribution extends XmlElementCls implements Serializable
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
		// Null checks keep unset children out of the map, so a message holding only a request
		// produces a single entry for it.
		if (GetSubscriberDistributionRequest != null) elmMap.put("GetSubscriberDistributionRequest", new NameValuePair("GetSubscriberDistributionRequest", GetSubscriberDistributionRequest));
		if (GetSubscriberDistributionResponse != null) elmMap.put("GetSubscriberDistributionResponse", new NameValuePair("GetSubscriberDistributionResponse", GetSubscriberDistributionResponse));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		// When the superclass consumes the pair, neither child field changes.
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		// A later pair with this name overwrites the stored request. A value of the wrong class
		// fails here with ClassCastException.
		if (name.equals("GetSubscriberDistributionRequest")) { GetSubscriberDistributionRequest = (GetSubscriberDistributionRequest) pair.getValue(); return true; }
		if (name.equals("GetSubscriberDistributionResponse")) { GetSubscriberDistributionResponse = (GetSubscriberDistributionResponse) pair.getValue(); return true; }
		// Unmatched names return false rather than throwing, which leaves the decision about
		// unknown content to the caller.
		return false;
	}

	private GetSubscriberDistributionRequest GetSubscriberDistributionRequest = null;
	public GetSubscriberDistributionRequest getGetSubscriberDistributionRequest() { return GetSubscriberDistributionRequest; }
	public void setGetSubscriberDistributionRequest(GetSubscriberDistributionRequest _data) { GetSubscriberDistributionRequest = _data; }

	private GetSubscriberDistributionResponse GetSubscriberDistributionResponse = null;
	public GetSubscriberDistributionResponse getGetSubscriberDistributionResponse() { return GetSubscriberDistributionResponse; }
	public void setGetSubscriberDistributionResponse(GetSubscriberDistributionResponse _data) { GetSubscriberDistributionResponse = _data; }
}
