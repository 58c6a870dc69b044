/*
 * Maps the ResourceManagerStatus element, which carries a code and a message as string attributes
 * and no children of its own. putAttribute fills the two fields from parsed pairs the base class
 * does not claim, and getAttributes writes back only those that are set.
 */
package mellano.oms.omsinterface;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;
import java.io.Serializable;
import java.util.Map;

/**
 * Element ResourceManagerStatus of the OMS interface.
 */
public class ResourceManagerStatus extends XmlElementCls implements Serializable
{
	public Grammar getGrammar() throws IllegalValueException { return OmsInterfaceGrammar.create(); }

	public Map getAttributes() throws IllegalValueException
	{
		// A null code or message is omitted from the map, so an element with only a code set
		// yields a single extra entry.
		Map attList = super.getAttributes();
		if (code != null) attList.put("code", new NameValuePair("code", code));
		if (message != null) attList.put("message", new NameValuePair("message", message));
		return attList;
	}

	public boolean putAttribute(NameValuePair pair) throws IllegalValueException
	{
		if (super.putAttribute(pair))
			return true;
		String name = pair.getName();
		// Matching is exact on the name; any other name, once the base class has declined it,
		// returns false.
		if (name.equals("code")) { code = pair.toString(); return true; }
		if (name.equals("message")) { message = pair.toString(); return true; }
		return false;
	}

	public Map getElements() throws IllegalValueException
	{
		return super.getElements();
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		return false;
	}

	private String code = null;
	public String getcode() { return code; }
	public void setcode(String _data) { code = _data; }

	private String message = null;
	public String getmessage() { return message; }
	public void setmessage(String _data) { message = _data; }
}
