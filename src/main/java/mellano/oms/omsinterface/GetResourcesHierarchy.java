/*
 * Holds the GetResourcesHierarchy element, which pairs at most one request child with at most one
 * response child. Writing goes through getElements: it takes the map from XmlElementCls and adds
 * each child that is not null under its element name. Reading goes through putElement: the
 * superclass may claim a pair first, and otherwise the pair is matched by name and stored in a
 * field. The element has no attributes of its own, so the attribute methods only pass through to
 * the superclass.
 */
package mellano.oms.omsinterface;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;
import java.io.Serializable;
import java.util.Map;

/**
 * Element GetResourcesHierarchy of the OMS interface.
 */
public class GetResourcesHierarchy extends XmlElementCls implements Serializable
{
	/**
	 * Asks OmsInterfaceGrammar.create() for a grammar on every call; the element keeps no grammar
	 * of its own.
	 */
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
		// A child that is still null gets no map entry at all, so an element with only a request
		// yields a map without the GetResourcesHierarchyResponse key.
		if (GetResourcesHierarchyRequest != null) elmMap.put("GetResourcesHierarchyRequest", new NameValuePair("GetResourcesHierarchyRequest", GetResourcesHierarchyRequest));
		if (GetResourcesHierarchyResponse != null) elmMap.put("GetResourcesHierarchyResponse", new NameValuePair("GetResourcesHierarchyResponse", GetResourcesHierarchyResponse));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		// The superclass gets first refusal, so a name it accepts never reaches the checks below.
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		// A second pair with the same name replaces the earlier child. A value of another type
		// fails the cast with ClassCastException.
		if (name.equals("GetResourcesHierarchyRequest")) { GetResourcesHierarchyRequest = (GetResourcesHierarchyRequest) pair.getValue(); return true; }
		if (name.equals("GetResourcesHierarchyResponse")) { GetResourcesHierarchyResponse = (GetResourcesHierarchyResponse) pair.getValue(); return true; }
		// False tells the caller that no handler took the pair.
		return false;
	}

	private GetResourcesHierarchyRequest GetResourcesHierarchyRequest = null;
	public GetResourcesHierarchyRequest getGetResourcesHierarchyRequest() { return GetResourcesHierarchyRequest; }
	public void setGetResourcesHierarchyRequest(GetResourcesHierarchyRequest _data) { GetResourcesHierarchyRequest = _data; }

	private GetResourcesHierarchyResponse GetResourcesHierarchyResponse = null;
	public GetResourcesHierarchyResponse getGetResourcesHierarchyResponse() { return GetResourcesHierarchyResponse; }
	public void setGetResourcesHierarchyResponse(GetResourcesHierarchyResponse _data) { GetResourcesHierarchyResponse = _data; }
}
