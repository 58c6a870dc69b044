/*
 * Holds the GetSubscriptionGroupList element, which wraps a single optional
 * GetSubscriptionGroupListRequest child and defines no response child or attributes. putElement
 * stores the request after XmlElementCls has declined the pair. getElements reports the request
 * only when it has been set.
 */
package mellano.oms.omsinterface;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;
import java.io.Serializable;
import java.util.Map;

/**
 * Element GetSubscriptionGroupList of the OMS interface.
 */
public class GetSubscriptionGroupList extends XmlElementCls implements Serializable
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
		// A null request adds nothing, leaving the superclass map as it was.
		if (GetSubscriptionGroupListRequest != null) elmMap.put("GetSubscriptionGroupListRequest", new NameValuePair("GetSubscriptionGroupListRequest", GetSubscriptionGroupListRequest));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		// Overwrites any earlier request of the same name. A value of another class fails with
		// ClassCastException.
		if (name.equals("GetSubscriptionGroupListRequest")) { GetSubscriptionGroupListRequest = (GetSubscriptionGroupListRequest) pair.getValue(); return true; }
		return false;
	}

	private GetSubscriptionGroupListRequest GetSubscriptionGroupListRequest = null;
	public GetSubscriptionGroupListRequest getGetSubscriptionGroupListRequest() { return GetSubscriptionGroupListRequest; }
	public void setGetSubscriptionGroupListRequest(GetSubscriptionGroupListRequest _data) { GetSubscriptionGroupListRequest = _data; }
}
