/*
 * Holds an optional SuspendSubscriberRequest child and an optional SuspendSubscriberResponse child
 * in an OMS interface element with no attributes of its own. Each put goes through the base class
 * first. A pair the base declines is stored in the field whose name matches it, replacing any
 * earlier value. getElements then adds each child that is non-null, so the map may carry the
 * request, the response, both or neither.
 */
package mellano.oms.omsinterface;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;
import java.io.Serializable;
import java.util.Map;

/**
 * Element SuspendSubscriber of the OMS interface.
 */
public class SuspendSubscriber extends XmlElementCls implements Serializable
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
		// An unset child adds no key, so an empty element yields only the base class entries.
		if (SuspendSubscriberRequest != null) elmMap.put("SuspendSubscriberRequest", new NameValuePair("SuspendSubscriberRequest", SuspendSubscriberRequest));
		if (SuspendSubscriberResponse != null) elmMap.put("SuspendSubscriberResponse", new NameValuePair("SuspendSubscriberResponse", SuspendSubscriberResponse));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		// The cast throws ClassCastException if a pair named for one child carries another type.
		if (name.equals("SuspendSubscriberRequest")) { SuspendSubscriberRequest = (SuspendSubscriberRequest) pair.getValue(); return true; }
		if (name.equals("SuspendSubscriberResponse")) { SuspendSubscriberResponse = (SuspendSubscriberResponse) pair.getValue(); return true; }
		// False means the pair fit neither the base class nor either child name.
		return false;
	}

	private SuspendSubscriberRequest SuspendSubscriberRequest = null;
	public SuspendSubscriberRequest getSuspendSubscriberRequest() { return SuspendSubscriberRequest; }
	public void setSuspendSubscriberRequest(SuspendSubscriberRequest _data) { SuspendSubscriberRequest = _data; }

	private SuspendSubscriberResponse SuspendSubscriberResponse = null;
	public SuspendSubscriberResponse getSuspendSubscriberResponse() { return SuspendSubscriberResponse; }
	public void setSuspendSubscriberResponse(SuspendSubscriberResponse _data) { SuspendSubscriberResponse = _data; }
}
