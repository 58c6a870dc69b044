/*
 * Holds one line of free address text as its only attribute and is collected in Address's
 * AddressLine list. It has no child elements.
 */
package mellano.oms.omsinterface;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;
import java.io.Serializable;
import java.util.Map;

/**
 * Element AddressLine of the OMS interface.
 */
public class AddressLine extends XmlElementCls implements Serializable
{
	public Grammar getGrammar() throws IllegalValueException { return OmsInterfaceGrammar.create(); }

	/**
	 * The attribute is left out when the text is null.
	 */
	public Map getAttributes() throws IllegalValueException
	{
		Map attList = super.getAttributes();
		if (addressLineText != null) attList.put("addressLineText", new NameValuePair("addressLineText", addressLineText));
		return attList;
	}

	/**
	 * The addressLineText pair is stored as its string form after the parent declines it. Each
	 * AddressLine element carries one line, so several lines need several elements.
	 */
	public boolean putAttribute(NameValuePair pair) throws IllegalValueException
	{
		if (super.putAttribute(pair))
			return true;
		String name = pair.getName();
		if (name.equals("addressLineText")) { addressLineText = pair.toString(); return true; }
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

	private String addressLineText = null;
	public String getaddressLineText() { return addressLineText; }
	public void setaddressLineText(String _data) { addressLineText = _data; }
}
