/*
 * Wraps a ReestablishRequest and a ReestablishResponse as the two optional children of one XML
 * element, filled by putElement and reported by getElements. Either, both or neither may be set;
 * nothing here requires exactly one of them.
 */
package mellano.oms.omsinterface;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;
import java.io.Serializable;
import java.util.Map;

/**
 * Element Reestablish of the OMS interface.
 */
public class Reestablish extends XmlElementCls implements Serializable
{
	/**
	 * Calls OmsInterfaceGrammar.create() on every invocation.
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
		// Each child is added only when non-null, so an element with both unset returns just the
		// superclass's entries.
		if (ReestablishRequest != null) elmMap.put("ReestablishRequest", new NameValuePair("ReestablishRequest", ReestablishRequest));
		if (ReestablishResponse != null) elmMap.put("ReestablishResponse", new NameValuePair("ReestablishResponse", ReestablishResponse));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		// Pairs the superclass accepts never reach the two fields; a repeated child name
		// overwrites the earlier value.
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		if (name.equals("ReestablishRequest")) { ReestablishRequest = (ReestablishRequest) pair.getValue(); return true; }
		if (name.equals("ReestablishResponse")) { ReestablishResponse = (ReestablishResponse) pair.getValue(); return true; }
		// Any other name returns false with no change.
		return false;
	}

	private ReestablishRequest ReestablishRequest = null;
	public ReestablishRequest getReestablishRequest() { return ReestablishRequest; }
	public void setReestablishRequest(ReestablishRequest _data) { ReestablishRequest = _data; }

	private ReestablishResponse ReestablishResponse = null;
	public ReestablishResponse getReestablishResponse() { return ReestablishResponse; }
	public void setReestablishResponse(ReestablishResponse _data) { ReestablishResponse = _data; }
}
