/*
 * Represents the NotifyOrderActionCancellation element of the OMS interface, which pairs an
 * optional request child with an optional response child. The element is read out through
 * getElements and built up through putElement. In both methods the superclass is consulted first,
 * and only then are the two local fields used.
 */
package mellano.oms.omsinterface;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;
import java.io.Serializable;
import java.util.Map;

/**
 * Element NotifyOrderActionCancellation of the OMS interface.
 */
public class NotifyOrderActionCancellation extends XmlElementCls implements Serializable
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
		// A child is added only when its field is non-null. A local entry replaces any superclass
		// entry with the same key through Map.put.
		if (NotifyOrderActionCancellationRequest != null) elmMap.put("NotifyOrderActionCancellationRequest", new NameValuePair("NotifyOrderActionCancellationRequest", NotifyOrderActionCancellationRequest));
		if (NotifyOrderActionCancellationResponse != null) elmMap.put("NotifyOrderActionCancellationResponse", new NameValuePair("NotifyOrderActionCancellationResponse", NotifyOrderActionCancellationResponse));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		// Each name maps to exactly one field. A second pair under the same name replaces the
		// first value, and a value of the wrong type makes the cast throw ClassCastException.
		if (name.equals("NotifyOrderActionCancellationRequest")) { NotifyOrderActionCancellationRequest = (NotifyOrderActionCancellationRequest) pair.getValue(); return true; }
		if (name.equals("NotifyOrderActionCancellationResponse")) { NotifyOrderActionCancellationResponse = (NotifyOrderActionCancellationResponse) pair.getValue(); return true; }
		// Returning false tells the caller that the pair belongs to neither the superclass nor
		// this element.
		return false;
	}

	/**
	 * This field is null until a request is parsed or set.
	 */
	private NotifyOrderActionCancellationRequest NotifyOrderActionCancellationRequest = null;
	public NotifyOrderActionCancellationRequest getNotifyOrderActionCancellationRequest() { return NotifyOrderActionCancellationRequest; }
	public void setNotifyOrderActionCancellationRequest(NotifyOrderActionCancellationRequest _data) { NotifyOrderActionCancellationRequest = _data; }

	/**
	 * This field is null until a response is parsed or set, and it is independent of the request
	 * field.
	 */
	private NotifyOrderActionCancellationResponse NotifyOrderActionCancellationResponse = null;
	public NotifyOrderActionCancellationResponse getNotifyOrderActionCancellationResponse() { return NotifyOrderActionCancellationResponse; }
	public void setNotifyOrderActionCancellationResponse(NotifyOrderActionCancellationResponse _data) { NotifyOrderActionCancellationResponse = _data; }
}
