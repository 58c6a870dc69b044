/*
 * Models a CreditInfo element that carries one optional attribute, creditClass, and has no child
 * elements of its own.
 */
package mellano.oms.omsinterface;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;
import java.io.Serializable;
import java.util.Map;

/**
 * Element CreditInfo of the OMS interface.
 */
public class CreditInfo extends XmlElementCls implements Serializable
{
	public Grammar getGrammar() throws IllegalValueException { return OmsInterfaceGrammar.create(); }

	public Map getAttributes() throws IllegalValueException
	{
		Map attList = super.getAttributes();
		// A null creditClass leaves the attribute out of the map, so it is not written.
		if (creditClass != null) attList.put("creditClass", new NameValuePair("creditClass", creditClass));
		return attList;
	}

	public boolean putAttribute(NameValuePair pair) throws IllegalValueException
	{
		if (super.putAttribute(pair))
			return true;
		String name = pair.getName();
		// Stores the pair's toString() text rather than its raw value. Any other name that the
		// base class also rejects yields false.
		if (name.equals("creditClass")) { creditClass = pair.toString(); return true; }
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

	private String creditClass = null;
	public String getcreditClass() { return creditClass; }
	public void setcreditClass(String _data) { creditClass = _data; }
}
