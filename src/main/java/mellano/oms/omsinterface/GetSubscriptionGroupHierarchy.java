/*
 * Holds the GetSubscriptionGroupHierarchy element, whose only child slot is a single
 * GetSubscriptionGroupHierarchyRequest; unlike its sibling elements it defines no response child.
 * putElement stores the request once XmlElementCls has declined the pair. getElements adds the
 * request to the superclass map only when it is set.
 */
package mellano.oms.omsinterface;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;
import java.io.Serializable;
import java.util.Map;

/**
 * Element GetSubscriptionGroupHierarchy of the OMS interface.
 */
public class GetSubscriptionGroupHierarchy extends XmlElementCls implements Serializable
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
		// An unset request leaves the map exactly as the superclass returned it.
		if (GetSubscriptionGroupHierarchyRequest != null) elmMap.put("GetSubscriptionGroupHierarchyRequest", new NameValuePair("GetSubscriptionGroupHierarchyRequest", GetSubscriptionGroupHierarchyRequest));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		// A repeated pair replaces the earlier request rather than adding to it. Any other name
		// returns false.
		if (name.equals("GetSubscriptionGroupHierarchyRequest")) { GetSubscriptionGroupHierarchyRequest = (GetSubscriptionGroupHierarchyRequest) pair.getValue(); return true; }
		return false;
	}

	/**
	 * Null until putElement or the setter assigns it; getElements treats null as absent.
	 */
	private GetSubscriptionGroupHierarchyRequest GetSubscriptionGroupHierarchyRequest = null;
	public GetSubscriptionGroupHierarchyRequest getGetSubscriptionGroupHierarchyRequest() { return GetSubscriptionGroupHierarchyRequest; }
	public void setGetSubscriptionGroupHierarchyRequest(GetSubscriptionGroupHierarchyRequest _data) { GetSubscriptionGroupHierarchyRequest = _data; }
}
