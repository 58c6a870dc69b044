/*
 * Represents one XML element with two optional children, a ReestablishSubscriberRequest and a
 * ReestablishSubscriberResponse, translated to and from the XmlElementCls maps. putElement stores
 * a child into its field by exact name, and getElements reports the fields that are non-null; no
 * attributes of its own are declared.
 */
package mellano.oms.omsinterface;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;
import java.io.Serializable;
import java.util.Map;

/**
 * Element ReestablishSubscriber of the OMS interface.
 */
public class ReestablishSubscriber extends XmlElementCls implements Serializable
{
	/**
	 * Obtains the grammar from OmsInterfaceGrammar.create() each time it is asked.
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
		// Begins with the superclass's entries and adds a child only when its field is set.
		Map elmMap = super.getElements();
		if (ReestablishSubscriberRequest != null) elmMap.put("ReestablishSubscriberRequest", new NameValuePair("ReestablishSubscriberRequest", ReestablishSubscriberRequest));
		if (ReestablishSubscriberResponse != null) elmMap.put("ReestablishSubscriberResponse", new NameValuePair("ReestablishSubscriberResponse", ReestablishSubscriberResponse));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		// The superclass is consulted first, so it can claim any name before the fields below are
		// tried.
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		// Name matching is exact and case-sensitive; a later pair with the same name overwrites
		// the earlier child, and a non-null value of another class throws ClassCastException.
		if (name.equals("ReestablishSubscriberRequest")) { ReestablishSubscriberRequest = (ReestablishSubscriberRequest) pair.getValue(); return true; }
		if (name.equals("ReestablishSubscriberResponse")) { ReestablishSubscriberResponse = (ReestablishSubscriberResponse) pair.getValue(); return true; }
		return false;
	}

	private ReestablishSubscriberRequest ReestablishSubscriberRequest = null;
	public ReestablishSubscriberRequest getReestablishSubscriberRequest() { return ReestablishSubscriberRequest; }
	public void setReestablishSubscriberRequest(ReestablishSubscriberRequest _data) { ReestablishSubscriberRequest = _data; }

	private ReestablishSubscriberResponse ReestablishSubscriberResponse = null;
	public ReestablishSubscriberResponse getReestablishSubscriberResponse() { return ReestablishSubscriberResponse; }
	public void setReestablishSubscriberResponse(ReestablishSubscriberResponse _data) { ReestablishSubscriberResponse = _data; }
}
