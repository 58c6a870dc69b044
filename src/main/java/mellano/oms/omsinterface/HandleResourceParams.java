/*
 * Holds the HandleResourceParams element, which carries a single ProcessMode attribute and no
 * child elements. putAttribute stores the attribute as text once XmlElementCls has declined the
 * pair. getAttributes adds the attribute back whenever it is set. Integer accessors convert to and
 * from that text through OmsInterfaceValues.
 */
package mellano.oms.omsinterface;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;
import java.io.Serializable;
import java.util.Map;

/**
 * Element HandleResourceParams of the OMS interface.
 */
public class HandleResourceParams extends XmlElementCls implements Serializable
{
	public Grammar getGrammar() throws IllegalValueException { return OmsInterfaceGrammar.create(); }

	public Map getAttributes() throws IllegalValueException
	{
		Map attList = super.getAttributes();
		// The attribute is omitted while ProcessMode is null.
		if (ProcessMode != null) attList.put("ProcessMode", new NameValuePair("ProcessMode", ProcessMode));
		return attList;
	}

	public boolean putAttribute(NameValuePair pair) throws IllegalValueException
	{
		if (super.putAttribute(pair))
			return true;
		String name = pair.getName();
		// Keeps the pair's toString() text. Names other than ProcessMode return false.
		if (name.equals("ProcessMode")) { ProcessMode = pair.toString(); return true; }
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

	private String ProcessMode = null;
	public String getProcessMode() { return ProcessMode; }
	public void setProcessMode(String _data) { ProcessMode = _data; }
	/**
	 * Converts the stored text with OmsInterfaceValues.toInt, so the result follows whatever that
	 * method does with a null or non-numeric value.
	 */
	public int getProcessModeAsInt() { return OmsInterfaceValues.toInt(ProcessMode); }
	/**
	 * Stores the text produced by OmsInterfaceValues.toString, so getProcessMode then returns that
	 * string, not the int.
	 */
	public void setProcessModeAsInt(int _data) { ProcessMode = OmsInterfaceValues.toString(_data); }
}
