/*
 * Holds the GetSubscriptionGroupHierarchyRequest element, which wraps exactly one optional
 * GetSubscriptionGroupHierarchyRequestInfo child and has no attributes of its own. Parsing stores
 * that child in a field through putElement. Writing adds it to the superclass map through
 * getElements. The identifying values for the query live on the child, not here.
 */
package mellano.oms.omsinterface;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;
import java.io.Serializable;
import java.util.Map;

/**
 * Element GetSubscriptionGroupHierarchyRequest of the OMS interface.
 */
public class GetSubscriptionGroupHierarchyRequest extends XmlElementCls implements Serializable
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
		// Skipped while null, so a request built without its info child writes no nested element.
		if (GetSubscriptionGroupHierarchyRequestInfo != null) elmMap.put("GetSubscriptionGroupHierarchyRequestInfo", new NameValuePair("GetSubscriptionGroupHierarchyRequestInfo", GetSubscriptionGroupHierarchyRequestInfo));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		// The superclass sees every pair first; only names it rejects are compared below.
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		// The last pair with this name wins. A value of the wrong class causes ClassCastException.
		if (name.equals("GetSubscriptionGroupHierarchyRequestInfo")) { GetSubscriptionGroupHierarchyRequestInfo = (GetSubscriptionGroupHierarchyRequestInfo) pair.getValue(); return true; }
		return false;
	}

	private GetSubscriptionGroupHierarchyRequestInfo GetSubscriptionGroupHierarchyRequestInfo = null;
	public GetSubscriptionGroupHierarchyRequestInfo getGetSubscriptionGroupHierarchyRequestInfo() { return GetSubscriptionGroupHierarchyRequestInfo; }
	public void setGetSubscriptionGroupHierarchyRequestInfo(GetSubscriptionGroupHierarchyRequestInfo _data) { GetSubscriptionGroupHierarchyRequestInfo = _data; }
}
