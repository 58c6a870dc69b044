/*
 * Maps the ResumeSubscriber element, a wrapper with no attributes of its own that holds at most
 * one ResumeSubscriberRequest and at most one ResumeSubscriberResponse. When reading, putElement
 * routes each child pair by its element name into the matching field, after offering it to the
 * base class. When writing, getElements turns each set field back into a named pair. The two
 * children are independent, so either, both or neither may be present.
 */
package mellano.oms.omsinterface;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;
import java.io.Serializable;
import java.util.Map;

/**
 * Element ResumeSubscriber of the OMS interface.
 */
public class ResumeSubscriber extends XmlElementCls implements Serializable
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
		// An unset child is left out of the map, so a wrapper holding only a request serialises
		// without any response entry.
		if (ResumeSubscriberRequest != null) elmMap.put("ResumeSubscriberRequest", new NameValuePair("ResumeSubscriberRequest", ResumeSubscriberRequest));
		if (ResumeSubscriberResponse != null) elmMap.put("ResumeSubscriberResponse", new NameValuePair("ResumeSubscriberResponse", ResumeSubscriberResponse));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		// A later pair of the same name overwrites the field; a value of the wrong type under a
		// known name throws ClassCastException instead of returning false.
		if (name.equals("ResumeSubscriberRequest")) { ResumeSubscriberRequest = (ResumeSubscriberRequest) pair.getValue(); return true; }
		if (name.equals("ResumeSubscriberResponse")) { ResumeSubscriberResponse = (ResumeSubscriberResponse) pair.getValue(); return true; }
		return false;
	}

	private ResumeSubscriberRequest ResumeSubscriberRequest = null;
	public ResumeSubscriberRequest getResumeSubscriberRequest() { return ResumeSubscriberRequest; }
	public void setResumeSubscriberRequest(ResumeSubscriberRequest _data) { ResumeSubscriberRequest = _data; }

	private ResumeSubscriberResponse ResumeSubscriberResponse = null;
	public ResumeSubscriberResponse getResumeSubscriberResponse() { return ResumeSubscriberResponse; }
	public void setResumeSubscriberResponse(ResumeSubscriberResponse _data) { ResumeSubscriberResponse = _data; }
}
