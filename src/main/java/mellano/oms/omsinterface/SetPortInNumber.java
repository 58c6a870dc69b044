/*
 * Serves as an OMS interface element holding at most one SetPortInNumberRequest child and no
 * attributes of its own. Pairs go to the base class first, and only a pair named
 * SetPortInNumberRequest is taken here. getElements emits that child back only when it is
 * non-null.
 */
package mellano.oms.omsinterface;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;
import java.io.Serializable;
import java.util.Map;

/**
 * Element SetPortInNumber of the OMS interface.
 */
public class SetPortInNumber extends XmlElementCls implements Serializable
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
		// An unset request is omitted from the map rather than written as an empty entry.
		if (SetPortInNumberRequest != null) elmMap.put("SetPortInNumberRequest", new NameValuePair("SetPortInNumberRequest", SetPortInNumberRequest));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		// Storing replaces any earlier request. The cast throws ClassCastException if the pair
		// holds another type.
		if (name.equals("SetPortInNumberRequest")) { SetPortInNumberRequest = (SetPortInNumberRequest) pair.getValue(); return true; }
		return false;
	}

	private SetPortInNumberRequest SetPortInNumberRequest = null;
	public SetPortInNumberRequest getSetPortInNumberRequest() { return SetPortInNumberRequest; }
	public void setSetPortInNumberRequest(SetPortInNumberRequest _data) { SetPortInNumberRequest = _data; }
}
