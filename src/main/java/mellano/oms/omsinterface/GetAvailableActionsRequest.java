/*
 * Represents a GetAvailableActionsRequest element whose only own data is the apId attribute;
 * elements are left wholly to the superclass. getAttributes adds apId when it is set, and
 * putAttribute accepts it when the superclass does not.
 */
package mellano.oms.omsinterface;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;
import java.io.Serializable;
import java.util.Map;

/**
 * Element GetAvailableActionsRequest of the OMS interface.
 */
public class GetAvailableActionsRequest extends XmlElementCls implements Serializable
{
	public Grammar getGrammar() throws IllegalValueException { return OmsInterfaceGrammar.create(); }

	public Map getAttributes() throws IllegalValueException
	{
		Map attList = super.getAttributes();
		if (apId != null) attList.put("apId", new NameValuePair("apId", apId));
		return attList;
	}

	public boolean putAttribute(NameValuePair pair) throws IllegalValueException
	{
		if (super.putAttribute(pair))
			return true;
		String name = pair.getName();
		// The attribute is kept as the pair's string form; any name other than apId that the
		// superclass also rejects returns false.
		if (name.equals("apId")) { apId = pair.toString(); return true; }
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

	private String apId = null;
	public String getapId() { return apId; }
	public void setapId(String _data) { apId = _data; }
}
