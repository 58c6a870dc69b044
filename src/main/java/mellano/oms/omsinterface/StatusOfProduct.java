/*
 * Keeps one optional apStatus string as an attribute of an OMS interface element that has no
 * children of its own. putAttribute sets it from a pair of that name, and getAttributes returns it
 * under the same key when it is set.
 */
package mellano.oms.omsinterface;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;
import java.io.Serializable;
import java.util.Map;

/**
 * Element StatusOfProduct of the OMS interface.
 */
public class StatusOfProduct extends XmlElementCls implements Serializable
{
	public Grammar getGrammar() throws IllegalValueException { return OmsInterfaceGrammar.create(); }

	public Map getAttributes() throws IllegalValueException
	{
		Map attList = super.getAttributes();
		// Skipping null keeps an unset apStatus out of the attribute map entirely.
		if (apStatus != null) attList.put("apStatus", new NameValuePair("apStatus", apStatus));
		return attList;
	}

	public boolean putAttribute(NameValuePair pair) throws IllegalValueException
	{
		// The base class is asked first; only names it rejects can reach the apStatus check.
		if (super.putAttribute(pair))
			return true;
		String name = pair.getName();
		if (name.equals("apStatus")) { apStatus = pair.toString(); return true; }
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

	private String apStatus = null;
	public String getapStatus() { return apStatus; }
	public void setapStatus(String _data) { apStatus = _data; }
}
