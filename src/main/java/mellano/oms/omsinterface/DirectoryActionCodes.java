/*
 * Models a DirectoryActionCodes element carrying one optional attribute, directoryActionCode, and
 * no children of its own. Several of these elements can sit in the list held by
 * DirectoryListingTransaction.
 */
package mellano.oms.omsinterface;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;
import java.io.Serializable;
import java.util.Map;

/**
 * Element DirectoryActionCodes of the OMS interface.
 */
public class DirectoryActionCodes extends XmlElementCls implements Serializable
{
	public Grammar getGrammar() throws IllegalValueException { return OmsInterfaceGrammar.create(); }

	public Map getAttributes() throws IllegalValueException
	{
		Map attList = super.getAttributes();
		// Left out of the map when null, so the attribute is not written.
		if (directoryActionCode != null) attList.put("directoryActionCode", new NameValuePair("directoryActionCode", directoryActionCode));
		return attList;
	}

	public boolean putAttribute(NameValuePair pair) throws IllegalValueException
	{
		if (super.putAttribute(pair))
			return true;
		String name = pair.getName();
		// Stored as the pair's toString() text. Any other name not taken by the base class returns
		// false.
		if (name.equals("directoryActionCode")) { directoryActionCode = pair.toString(); return true; }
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

	private String directoryActionCode = null;
	public String getdirectoryActionCode() { return directoryActionCode; }
	public void setdirectoryActionCode(String _data) { directoryActionCode = _data; }
}
