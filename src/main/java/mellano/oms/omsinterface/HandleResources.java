/*
 * Holds the HandleResources element, which carries an optional HandleResourcesRequest child and an
 * optional HandleResourcesResponse child. putElement offers each pair to XmlElementCls first and
 * then matches it against the two child names. getElements builds on the superclass map by adding
 * each child that is set. No attributes are declared, so the attribute methods only delegate.
 */
package mellano.oms.omsinterface;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;
import java.io.Serializable;
import java.util.Map;

/**
 * Element HandleResources of the OMS interface.
 */
public class HandleResources extends XmlElementCls implements Serializable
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
		// Children that are still null are left out, so a request-only message writes one child
		// entry.
		if (HandleResourcesRequest != null) elmMap.put("HandleResourcesRequest", new NameValuePair("HandleResourcesRequest", HandleResourcesRequest));
		if (HandleResourcesResponse != null) elmMap.put("HandleResourcesResponse", new NameValuePair("HandleResourcesResponse", HandleResourcesResponse));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		// Pairs the superclass accepts never reach the name checks below.
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		// Assigning replaces any earlier child of that name. A value of the wrong class throws
		// ClassCastException.
		if (name.equals("HandleResourcesRequest")) { HandleResourcesRequest = (HandleResourcesRequest) pair.getValue(); return true; }
		if (name.equals("HandleResourcesResponse")) { HandleResourcesResponse = (HandleResourcesResponse) pair.getValue(); return true; }
		// False means the pair matched neither child name.
		return false;
	}

	private HandleResourcesRequest HandleResourcesRequest = null;
	public HandleResourcesRequest getHandleResourcesRequest() { return HandleResourcesRequest; }
	public void setHandleResourcesRequest(HandleResourcesRequest _data) { HandleResourcesRequest = _data; }

	private HandleResourcesResponse HandleResourcesResponse = null;
	public HandleResourcesResponse getHandleResourcesResponse() { return HandleResourcesResponse; }
	public void setHandleResourcesResponse(HandleResourcesResponse _data) { HandleResourcesResponse = _data; }
}
