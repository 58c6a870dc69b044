/*
 * Holds a PasswordValidation element with one optional string attribute, passwordStatus, and no
 * child elements. The XML layer and the getter and setter share that single field.
 */
package mellano.oms.omsinterface;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;
import java.io.Serializable;
import java.util.Map;

/**
 * Element PasswordValidation of the OMS interface.
 */
public class PasswordValidation extends XmlElementCls implements Serializable
{
	public Grammar getGrammar() throws IllegalValueException { return OmsInterfaceGrammar.create(); }

	public Map getAttributes() throws IllegalValueException
	{
		Map attList = super.getAttributes();
		// Left out while null, so an instance that was never set writes only the base class
		// attributes.
		if (passwordStatus != null) attList.put("passwordStatus", new NameValuePair("passwordStatus", passwordStatus));
		return attList;
	}

	public boolean putAttribute(NameValuePair pair) throws IllegalValueException
	{
		if (super.putAttribute(pair))
			return true;
		String name = pair.getName();
		// The base class is asked first; any other name it does not take returns false.
		if (name.equals("passwordStatus")) { passwordStatus = pair.toString(); return true; }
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

	private String passwordStatus = null;
	public String getpasswordStatus() { return passwordStatus; }
	public void setpasswordStatus(String _data) { passwordStatus = _data; }
}
