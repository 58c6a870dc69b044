/*
 * Wraps a ChangeRequest and a ChangeResponse as two independent optional children of one Change
 * element. While reading, putElement first offers each pair to the base class and then routes it
 * by exact name to the matching field. While writing, getElements adds only the fields that are
 * set. Nothing here forces exactly one of the two, so both, one or neither may be present.
 */
package mellano.oms.omsinterface;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;
import java.io.Serializable;
import java.util.Map;

/**
 * Element Change of the OMS interface.
 */
public class Change extends XmlElementCls implements Serializable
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
		// The two entries are independent: setting only the response gives a map with a
		// "ChangeResponse" key and no "ChangeRequest" key.
		if (ChangeRequest != null) elmMap.put("ChangeRequest", new NameValuePair("ChangeRequest", ChangeRequest));
		if (ChangeResponse != null) elmMap.put("ChangeResponse", new NameValuePair("ChangeResponse", ChangeResponse));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		// The base class sees each pair first, so a name it accepts never reaches the fields
		// below.
		if (super.putElement(pair))
			return true;
		// A pair with a null name throws a NullPointerException at the equals calls that follow.
		String name = pair.getName();
		if (name.equals("ChangeRequest")) { ChangeRequest = (ChangeRequest) pair.getValue(); return true; }
		if (name.equals("ChangeResponse")) { ChangeResponse = (ChangeResponse) pair.getValue(); return true; }
		return false;
	}

	private ChangeRequest ChangeRequest = null;
	public ChangeRequest getChangeRequest() { return ChangeRequest; }
	public void setChangeRequest(ChangeRequest _data) { ChangeRequest = _data; }

	private ChangeResponse ChangeResponse = null;
	public ChangeResponse getChangeResponse() { return ChangeResponse; }
	public void setChangeResponse(ChangeResponse _data) { ChangeResponse = _data; }
}
