/*
 * Pairs an optional CheckTsiRequest and an optional CheckTsiResponse under one element, with both
 * halves handled as single children. getElements adds whichever of the two is non-null to the base
 * class's map, and putElement stores each by its exact name once the base class declines it.
 */
package mellano.oms.omsinterface;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;
import java.io.Serializable;
import java.util.Map;

/**
 * Element CheckTsi of the OMS interface.
 */
public class CheckTsi extends XmlElementCls implements Serializable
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
		// With neither half set, only the base class's entries are returned.
		if (CheckTsiRequest != null) elmMap.put("CheckTsiRequest", new NameValuePair("CheckTsiRequest", CheckTsiRequest));
		if (CheckTsiResponse != null) elmMap.put("CheckTsiResponse", new NameValuePair("CheckTsiResponse", CheckTsiResponse));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		// The cast fixes the type, so a CheckTsiResponse value under the request's name fails with
		// ClassCastException; a repeat replaces the previous value.
		if (name.equals("CheckTsiRequest")) { CheckTsiRequest = (CheckTsiRequest) pair.getValue(); return true; }
		if (name.equals("CheckTsiResponse")) { CheckTsiResponse = (CheckTsiResponse) pair.getValue(); return true; }
		return false;
	}

	private CheckTsiRequest CheckTsiRequest = null;
	public CheckTsiRequest getCheckTsiRequest() { return CheckTsiRequest; }
	public void setCheckTsiRequest(CheckTsiRequest _data) { CheckTsiRequest = _data; }

	private CheckTsiResponse CheckTsiResponse = null;
	public CheckTsiResponse getCheckTsiResponse() { return CheckTsiResponse; }
	public void setCheckTsiResponse(CheckTsiResponse _data) { CheckTsiResponse = _data; }
}
