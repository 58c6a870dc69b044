/*
 * Wraps an UpdateSubscriber element that holds at most one UpdateSubscriberRequest and at most one
 * UpdateSubscriberResponse child, each in a single nullable field. putElement fills a field from a
 * named pair, and getElements emits whichever fields are non-null, so either, both or neither may
 * appear. It adds no attributes of its own.
 */
package mellano.oms.omsinterface;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;
import java.io.Serializable;
import java.util.Map;

/**
 * Element UpdateSubscriber of the OMS interface.
 */
public class UpdateSubscriber extends XmlElementCls implements Serializable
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
		if (UpdateSubscriberRequest != null) elmMap.put("UpdateSubscriberRequest", new NameValuePair("UpdateSubscriberRequest", UpdateSubscriberRequest));
		if (UpdateSubscriberResponse != null) elmMap.put("UpdateSubscriberResponse", new NameValuePair("UpdateSubscriberResponse", UpdateSubscriberResponse));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		// The superclass gets the first chance at every pair, and only pairs it declines reach the
		// name checks below.
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		// A second pair with the same name replaces the first, and nothing of the earlier child is
		// kept.
		if (name.equals("UpdateSubscriberRequest")) { UpdateSubscriberRequest = (UpdateSubscriberRequest) pair.getValue(); return true; }
		if (name.equals("UpdateSubscriberResponse")) { UpdateSubscriberResponse = (UpdateSubscriberResponse) pair.getValue(); return true; }
		return false;
	}

	private UpdateSubscriberRequest UpdateSubscriberRequest = null;
	public UpdateSubscriberRequest getUpdateSubscriberRequest() { return UpdateSubscriberRequest; }
	/**
	 * Passing null removes the child from the output, because getElements skips null fields.
	 */
	public void setUpdateSubscriberRequest(UpdateSubscriberRequest _data) { UpdateSubscriberRequest = _data; }

	private UpdateSubscriberResponse UpdateSubscriberResponse = null;
	public UpdateSubscriberResponse getUpdateSubscriberResponse() { return UpdateSubscriberResponse; }
	public void setUpdateSubscriberResponse(UpdateSubscriberResponse _data) { UpdateSubscriberResponse = _data; }
}
