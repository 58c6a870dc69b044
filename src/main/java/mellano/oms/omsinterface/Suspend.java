/*
 * Pairs an optional SuspendRequest child with an optional SuspendResponse child in an OMS
 * interface element that has no attributes of its own. Once the base class declines a pair,
 * putElement routes it by name to one of the two fields. getElements emits each field only while
 * it is set, so one, both or neither may appear.
 */
package mellano.oms.omsinterface;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;
import java.io.Serializable;
import java.util.Map;

/**
 * Element Suspend of the OMS interface.
 */
public class Suspend extends XmlElementCls implements Serializable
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
		// A null request or response is skipped rather than written empty.
		if (SuspendRequest != null) elmMap.put("SuspendRequest", new NameValuePair("SuspendRequest", SuspendRequest));
		if (SuspendResponse != null) elmMap.put("SuspendResponse", new NameValuePair("SuspendResponse", SuspendResponse));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		// A repeated name replaces the stored child. A value of the wrong type fails the cast with
		// ClassCastException.
		if (name.equals("SuspendRequest")) { SuspendRequest = (SuspendRequest) pair.getValue(); return true; }
		if (name.equals("SuspendResponse")) { SuspendResponse = (SuspendResponse) pair.getValue(); return true; }
		return false;
	}

	private SuspendRequest SuspendRequest = null;
	public SuspendRequest getSuspendRequest() { return SuspendRequest; }
	public void setSuspendRequest(SuspendRequest _data) { SuspendRequest = _data; }

	private SuspendResponse SuspendResponse = null;
	public SuspendResponse getSuspendResponse() { return SuspendResponse; }
	public void setSuspendResponse(SuspendResponse _data) { SuspendResponse = _data; }
}
