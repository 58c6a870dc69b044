/*
 * Represents the NotifySubscriberGroup element of the OMS interface, which wraps an optional
 * request child and an optional response child. getElements adds whichever child is set on top of
 * the superclass map. putElement sorts parsed pairs into the two fields by name after the
 * superclass declines them.
 */
package mellano.oms.omsinterface;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;
import java.io.Serializable;
import java.util.Map;

/**
 * Element NotifySubscriberGroup of the OMS interface.
 */
public class NotifySubscriberGroup extends XmlElementCls implements Serializable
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
		// The two checks are independent, so a message may carry the request, the response, both
		// or neither.
		if (NotifySubscriberGroupRequest != null) elmMap.put("NotifySubscriberGroupRequest", new NameValuePair("NotifySubscriberGroupRequest", NotifySubscriberGroupRequest));
		if (NotifySubscriberGroupResponse != null) elmMap.put("NotifySubscriberGroupResponse", new NameValuePair("NotifySubscriberGroupResponse", NotifySubscriberGroupResponse));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		// The value is cast to the field's type. A pair under this name that holds something else
		// throws ClassCastException, and a repeated pair overwrites the earlier one.
		if (name.equals("NotifySubscriberGroupRequest")) { NotifySubscriberGroupRequest = (NotifySubscriberGroupRequest) pair.getValue(); return true; }
		if (name.equals("NotifySubscriberGroupResponse")) { NotifySubscriberGroupResponse = (NotifySubscriberGroupResponse) pair.getValue(); return true; }
		// Any other name returns false, so the caller learns that the pair went unclaimed.
		return false;
	}

	/**
	 * This field is null until parsed or set, and while null it is omitted from getElements.
	 */
	private NotifySubscriberGroupRequest NotifySubscriberGroupRequest = null;
	public NotifySubscriberGroupRequest getNotifySubscriberGroupRequest() { return NotifySubscriberGroupRequest; }
	public void setNotifySubscriberGroupRequest(NotifySubscriberGroupRequest _data) { NotifySubscriberGroupRequest = _data; }

	/**
	 * This field is null until parsed or set, and it is independent of the request field.
	 */
	private NotifySubscriberGroupResponse NotifySubscriberGroupResponse = null;
	public NotifySubscriberGroupResponse getNotifySubscriberGroupResponse() { return NotifySubscriberGroupResponse; }
	public void setNotifySubscriberGroupResponse(NotifySubscriberGroupResponse _data) { NotifySubscriberGroupResponse = _data; }
}
