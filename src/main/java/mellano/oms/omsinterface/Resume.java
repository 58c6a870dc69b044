/*
 * Maps the Resume element as a container with no attributes of its own and two optional children,
 * a ResumeRequest and a ResumeResponse. putElement stores each child by its element name after the
 * base class declines the pair. getElements reports only the children that are set. Nothing in
 * this class requires one child rather than the other, and both may be set together.
 */
package mellano.oms.omsinterface;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;
import java.io.Serializable;
import java.util.Map;

/**
 * Element Resume of the OMS interface.
 */
public class Resume extends XmlElementCls implements Serializable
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
		// Each set child adds one pair keyed by its element name; an unset child is skipped, so an
		// empty Resume yields only the base class's entries.
		if (ResumeRequest != null) elmMap.put("ResumeRequest", new NameValuePair("ResumeRequest", ResumeRequest));
		if (ResumeResponse != null) elmMap.put("ResumeResponse", new NameValuePair("ResumeResponse", ResumeResponse));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		// A repeated ResumeRequest replaces the earlier one, and a value that is not of the named
		// type throws ClassCastException.
		if (name.equals("ResumeRequest")) { ResumeRequest = (ResumeRequest) pair.getValue(); return true; }
		if (name.equals("ResumeResponse")) { ResumeResponse = (ResumeResponse) pair.getValue(); return true; }
		return false;
	}

	private ResumeRequest ResumeRequest = null;
	public ResumeRequest getResumeRequest() { return ResumeRequest; }
	public void setResumeRequest(ResumeRequest _data) { ResumeRequest = _data; }

	private ResumeResponse ResumeResponse = null;
	public ResumeResponse getResumeResponse() { return ResumeResponse; }
	public void setResumeResponse(ResumeResponse _data) { ResumeResponse = _data; }
}
