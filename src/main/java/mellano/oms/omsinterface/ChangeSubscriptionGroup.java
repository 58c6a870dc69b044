/*
 * Carries an optional ChangeSubscriptionGroupRequest and an optional
 * ChangeSubscriptionGroupResponse as children of one element. While reading, putElement offers
 * each pair to the base class, then matches the exact child name and stores the cast value. While
 * writing, getElements adds one entry for each non-null field to the map from the base class.
 * Attributes are handled entirely by the base class.
 */
package mellano.oms.omsinterface;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;
import java.io.Serializable;
import java.util.Map;

/**
 * Element ChangeSubscriptionGroup of the OMS interface.
 */
public class ChangeSubscriptionGroup extends XmlElementCls implements Serializable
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
		// Each child is added only when it is non-null. An element built with only a request
		// writes one entry, and the response key is absent.
		if (ChangeSubscriptionGroupRequest != null) elmMap.put("ChangeSubscriptionGroupRequest", new NameValuePair("ChangeSubscriptionGroupRequest", ChangeSubscriptionGroupRequest));
		if (ChangeSubscriptionGroupResponse != null) elmMap.put("ChangeSubscriptionGroupResponse", new NameValuePair("ChangeSubscriptionGroupResponse", ChangeSubscriptionGroupResponse));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		// The base class gets the first chance at every pair; only names it rejects are matched
		// against this element's children.
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		// A repeated request pair overwrites the stored one instead of keeping both. A value of
		// another type throws a ClassCastException here.
		if (name.equals("ChangeSubscriptionGroupRequest")) { ChangeSubscriptionGroupRequest = (ChangeSubscriptionGroupRequest) pair.getValue(); return true; }
		if (name.equals("ChangeSubscriptionGroupResponse")) { ChangeSubscriptionGroupResponse = (ChangeSubscriptionGroupResponse) pair.getValue(); return true; }
		return false;
	}

	private ChangeSubscriptionGroupRequest ChangeSubscriptionGroupRequest = null;
	public ChangeSubscriptionGroupRequest getChangeSubscriptionGroupRequest() { return ChangeSubscriptionGroupRequest; }
	public void setChangeSubscriptionGroupRequest(ChangeSubscriptionGroupRequest _data) { ChangeSubscriptionGroupRequest = _data; }

	private ChangeSubscriptionGroupResponse ChangeSubscriptionGroupResponse = null;
	public ChangeSubscriptionGroupResponse getChangeSubscriptionGroupResponse() { return ChangeSubscriptionGroupResponse; }
	public void setChangeSubscriptionGroupResponse(ChangeSubscriptionGroupResponse _data) { ChangeSubscriptionGroupResponse = _data; }
}
