/*
 * Wraps an OMS logical-date exchange that holds only an optional GetLogicalDateResponse child and
 * no request child. A parsed pair with that exact name is stored by putElement. Any other name,
 * including a request-named one, falls through and returns false unless the superclass accepts it.
 * getElements lists the response only while it is set.
 */
package mellano.oms.omsinterface;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;
import java.io.Serializable;
import java.util.Map;

/**
 * Element GetLogicalDate of the OMS interface.
 */
public class GetLogicalDate extends XmlElementCls implements Serializable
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
		if (GetLogicalDateResponse != null) elmMap.put("GetLogicalDateResponse", new NameValuePair("GetLogicalDateResponse", GetLogicalDateResponse));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		// A second GetLogicalDateResponse pair replaces the first, since the field holds one
		// value.
		if (name.equals("GetLogicalDateResponse")) { GetLogicalDateResponse = (GetLogicalDateResponse) pair.getValue(); return true; }
		return false;
	}

	private GetLogicalDateResponse GetLogicalDateResponse = null;
	public GetLogicalDateResponse getGetLogicalDateResponse() { return GetLogicalDateResponse; }
	public void setGetLogicalDateResponse(GetLogicalDateResponse _data) { GetLogicalDateResponse = _data; }
}
