/*
 * Holds an OMS interface element with optional id and name attributes and no children of its own.
 * putAttribute fills them after the base class declines a pair, and getAttributes writes back only
 * the ones that are non-null.
 */
package mellano.oms.omsinterface;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;
import java.io.Serializable;
import java.util.Map;

/**
 * Element SubscriptionGroup of the OMS interface.
 */
public class SubscriptionGroup extends XmlElementCls implements Serializable
{
	public Grammar getGrammar() throws IllegalValueException { return OmsInterfaceGrammar.create(); }

	public Map getAttributes() throws IllegalValueException
	{
		Map attList = super.getAttributes();
		// No local variable is declared here, so name refers to the field.
		if (id != null) attList.put("id", new NameValuePair("id", id));
		if (name != null) attList.put("name", new NameValuePair("name", name));
		return attList;
	}

	public boolean putAttribute(NameValuePair pair) throws IllegalValueException
	{
		if (super.putAttribute(pair))
			return true;
		// This local variable hides the name field, which is why the next branch assigns through
		// this.name. Without it, the attribute would land in the local and be lost.
		String name = pair.getName();
		if (name.equals("id")) { id = pair.toString(); return true; }
		if (name.equals("name")) { this.name = pair.toString(); return true; }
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

	private String id = null;
	public String getid() { return id; }
	public void setid(String _data) { id = _data; }

	private String name = null;
	public String getname() { return name; }
	public void setname(String _data) { name = _data; }
}
