/*
 * Carries the notes attribute of a case-creation request. putAttribute saves it from incoming
 * pairs, getAttributes writes it back when it is set, and setnotes/getnotes expose the same field.
 */
package mellano.oms.omsinterface;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;
import java.io.Serializable;
import java.util.Map;

/**
 * Element CreateCaseRequestInfo of the OMS interface.
 */
public class CreateCaseRequestInfo extends XmlElementCls implements Serializable
{
	public Grammar getGrammar() throws IllegalValueException { return OmsInterfaceGrammar.create(); }

	public Map getAttributes() throws IllegalValueException
	{
		Map attList = super.getAttributes();
		// A null notes value is simply omitted, so no empty attribute is written.
		if (notes != null) attList.put("notes", new NameValuePair("notes", notes));
		return attList;
	}

	public boolean putAttribute(NameValuePair pair) throws IllegalValueException
	{
		if (super.putAttribute(pair))
			return true;
		String name = pair.getName();
		// The stored string is the pair's toString() result, and a repeated notes attribute
		// replaces the earlier value.
		if (name.equals("notes")) { notes = pair.toString(); return true; }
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

	private String notes = null;
	public String getnotes() { return notes; }
	public void setnotes(String _data) { notes = _data; }
}
