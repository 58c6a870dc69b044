/*
 * Holds a DynamicProperty XML element as a name and a value, both nullable strings that are
 * written out only when set. Attribute reads and writes go through the base XmlElementCls first.
 * There are no child elements, so the element methods simply defer to the base.
 */
package mellano.oms.omsinterface;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;
import java.io.Serializable;
import java.util.Map;

/**
 * Element DynamicProperty of the OMS interface.
 */
public class DynamicProperty extends XmlElementCls implements Serializable
{
	public Grammar getGrammar() throws IllegalValueException { return OmsInterfaceGrammar.create(); }

	public Map getAttributes() throws IllegalValueException
	{
		Map attList = super.getAttributes();
		if (name != null) attList.put("name", new NameValuePair("name", name));
		if (value != null) attList.put("value", new NameValuePair("value", value));
		return attList;
	}

	/**
	 * The local variable name hides the field of the same name, so the field must be assigned as
	 * this.name. Without the this prefix, the assignment would land on the local variable and the
	 * field would stay null.
	 */
	public boolean putAttribute(NameValuePair pair) throws IllegalValueException
	{
		if (super.putAttribute(pair))
			return true;
		String name = pair.getName();
		if (name.equals("name")) { this.name = pair.toString(); return true; }
		if (name.equals("value")) { value = pair.toString(); return true; }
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

	private String name = null;
	public String getname() { return name; }
	public void setname(String _data) { name = _data; }

	private String value = null;
	public String getvalue() { return value; }
	public void setvalue(String _data) { value = _data; }
}
