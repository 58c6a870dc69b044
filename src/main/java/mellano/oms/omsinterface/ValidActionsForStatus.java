/*
 * Models a ValidActionsForStatus element that carries two string attributes, actionTypeCode and
 * actionTypeName, and no children of its own. putAttribute stores incoming attributes by exact
 * name, and getAttributes emits them again when they are non-null. Element handling is inherited
 * from XmlElementCls.
 */
package mellano.oms.omsinterface;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;
import java.io.Serializable;
import java.util.Map;

/**
 * Element ValidActionsForStatus of the OMS interface.
 */
public class ValidActionsForStatus extends XmlElementCls implements Serializable
{
	public Grammar getGrammar() throws IllegalValueException { return OmsInterfaceGrammar.create(); }

	public Map getAttributes() throws IllegalValueException
	{
		Map attList = super.getAttributes();
		// The two attributes are independent: a code set without a name emits only
		// "actionTypeCode".
		if (actionTypeCode != null) attList.put("actionTypeCode", new NameValuePair("actionTypeCode", actionTypeCode));
		if (actionTypeName != null) attList.put("actionTypeName", new NameValuePair("actionTypeName", actionTypeName));
		return attList;
	}

	public boolean putAttribute(NameValuePair pair) throws IllegalValueException
	{
		if (super.putAttribute(pair))
			return true;
		String name = pair.getName();
		// Repeating an attribute name overwrites the earlier value, so the last pair received
		// wins.
		if (name.equals("actionTypeCode")) { actionTypeCode = pair.toString(); return true; }
		if (name.equals("actionTypeName")) { actionTypeName = pair.toString(); return true; }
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

	/**
	 * Both fields start as null and stay null unless set, which is how getAttributes knows to skip
	 * them.
	 */
	private String actionTypeCode = null;
	public String getactionTypeCode() { return actionTypeCode; }
	public void setactionTypeCode(String _data) { actionTypeCode = _data; }

	private String actionTypeName = null;
	public String getactionTypeName() { return actionTypeName; }
	public void setactionTypeName(String _data) { actionTypeName = _data; }
}
