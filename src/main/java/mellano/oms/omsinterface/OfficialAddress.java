/*
 * Holds the ID attribute of an OfficialAddress element and converts it to and from name/value
 * pairs, leaving child elements wholly to the superclass.
 */
package mellano.oms.omsinterface;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;
import java.io.Serializable;
import java.util.Map;

/**
 * Element OfficialAddress of the OMS interface.
 */
public class OfficialAddress extends XmlElementCls implements Serializable
{
	public Grammar getGrammar() throws IllegalValueException { return OmsInterfaceGrammar.create(); }

	public Map getAttributes() throws IllegalValueException
	{
		Map attList = super.getAttributes();
		// The ID is written only when it is set, so a fresh instance adds nothing beyond the
		// superclass's attributes.
		if (ID != null) attList.put("ID", new NameValuePair("ID", ID));
		return attList;
	}

	public boolean putAttribute(NameValuePair pair) throws IllegalValueException
	{
		if (super.putAttribute(pair))
			return true;
		String name = pair.getName();
		// Matches the name exactly; a lowercase "id" is not claimed, and the call returns false.
		if (name.equals("ID")) { ID = pair.toString(); return true; }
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

	private String ID = null;
	public String getID() { return ID; }
	public void setID(String _data) { ID = _data; }
}
