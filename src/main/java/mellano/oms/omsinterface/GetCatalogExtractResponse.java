/*
 * Represents a GetCatalogExtractResponse element that carries one success attribute and no child
 * elements of its own. The flag is stored as a string, exchanged as text through getAttributes and
 * putAttribute, and offered as a boolean by converting through OmsInterfaceValues.
 */
package mellano.oms.omsinterface;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;
import java.io.Serializable;
import java.util.Map;

/**
 * Element GetCatalogExtractResponse of the OMS interface.
 */
public class GetCatalogExtractResponse extends XmlElementCls implements Serializable
{
	public Grammar getGrammar() throws IllegalValueException { return OmsInterfaceGrammar.create(); }

	public Map getAttributes() throws IllegalValueException
	{
		Map attList = super.getAttributes();
		// Left out while unset, so an unset flag emits no success attribute.
		if (success != null) attList.put("success", new NameValuePair("success", success));
		return attList;
	}

	public boolean putAttribute(NameValuePair pair) throws IllegalValueException
	{
		if (super.putAttribute(pair))
			return true;
		String name = pair.getName();
		if (name.equals("success")) { success = pair.toString(); return true; }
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

	private String success = null;
	public String getsuccess() { return success; }
	public void setsuccess(String _data) { success = _data; }
	/**
	 * Converts the stored text each time it is called; the result for an unset flag depends on
	 * OmsInterfaceValues.toBoolean.
	 */
	public boolean getsuccessAsBoolean() { return OmsInterfaceValues.toBoolean(success); }
	public void setsuccessAsBoolean(boolean _data) { success = OmsInterfaceValues.toString(_data); }
}
