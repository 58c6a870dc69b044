/*
 * Carries a single status attribute and no child elements of its own, using the shared interface
 * grammar. Everything else is left to XmlElementCls.
 */
package mellano.oms.omsinterface;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;
import java.io.Serializable;
import java.util.Map;

/**
 * Element Acknowledgment of the OMS interface.
 */
public class Acknowledgment extends XmlElementCls implements Serializable
{
	public Grammar getGrammar() throws IllegalValueException { return OmsInterfaceGrammar.create(); }

	public Map getAttributes() throws IllegalValueException
	{
		Map attList = super.getAttributes();
		if (status != null) attList.put("status", new NameValuePair("status", status));
		return attList;
	}

	/**
	 * A status pair is stored as its string form, and only after the parent class declines it.
	 * Other names return false.
	 */
	public boolean putAttribute(NameValuePair pair) throws IllegalValueException
	{
		if (super.putAttribute(pair))
			return true;
		String name = pair.getName();
		if (name.equals("status")) { status = pair.toString(); return true; }
		return false;
	}

	public Map getElements() throws IllegalValueException
	{
		return super.getElements();
	}

	/**
	 * Has no children of its own, so the result is whatever the parent returns.
	 */
	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		return false;
	}

	private String status = null;
	public String getstatus() { return status; }
	public void setstatus(String _data) { status = _data; }
}
