/*
 * Represents a rejection element with two string attributes, rejectCode and rejectDescription, and
 * a list of RejectRuleMessage children. Attributes travel through getAttributes and putAttribute,
 * children through getElements and putElement; in each pair of methods the superclass is asked
 * first and only set members are emitted.
 */
package mellano.oms.omsinterface;

import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;
import java.io.Serializable;
import java.util.Map;

/**
 * Element Reject of the OMS interface.
 */
public class Reject extends XmlElementCls implements Serializable
{
	public Grammar getGrammar() throws IllegalValueException { return OmsInterfaceGrammar.create(); }

	public Map getAttributes() throws IllegalValueException
	{
		// Adds each attribute only when it is non-null, on top of whatever the superclass
		// supplies.
		Map attList = super.getAttributes();
		if (rejectCode != null) attList.put("rejectCode", new NameValuePair("rejectCode", rejectCode));
		if (rejectDescription != null) attList.put("rejectDescription", new NameValuePair("rejectDescription", rejectDescription));
		return attList;
	}

	public boolean putAttribute(NameValuePair pair) throws IllegalValueException
	{
		if (super.putAttribute(pair))
			return true;
		String name = pair.getName();
		// Stores the result of pair.toString() as the attribute string; a repeat of the same name
		// overwrites the earlier value.
		if (name.equals("rejectCode")) { rejectCode = pair.toString(); return true; }
		if (name.equals("rejectDescription")) { rejectDescription = pair.toString(); return true; }
		return false;
	}

	public Map getElements() throws IllegalValueException
	{
		Map elmMap = super.getElements();
		// All rule messages go into one pair holding the whole list, and none is added when the
		// list is empty.
		if (RejectRuleMessage.size() > 0) elmMap.put("RejectRuleMessage", new NameValuePair("RejectRuleMessage", RejectRuleMessage));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		// Each RejectRuleMessage pair is appended, keeping every message in arrival order.
		if (name.equals("RejectRuleMessage")) { RejectRuleMessage.add((RejectRuleMessage) pair.getValue()); return true; }
		return false;
	}

	private String rejectCode = null;
	public String getrejectCode() { return rejectCode; }
	public void setrejectCode(String _data) { rejectCode = _data; }

	private String rejectDescription = null;
	public String getrejectDescription() { return rejectDescription; }
	public void setrejectDescription(String _data) { rejectDescription = _data; }

	private TypedList<RejectRuleMessage> RejectRuleMessage = new TypedList<RejectRuleMessage>(RejectRuleMessage.class);
	/**
	 * Returns the live list; setRejectRuleMessage clears it and copies the given collection in, or
	 * leaves it empty for null.
	 */
	public TypedCollection<RejectRuleMessage> getRejectRuleMessage() { return RejectRuleMessage; }
	public void setRejectRuleMessage(TypedCollection _col) { RejectRuleMessage.clear(); if (_col != null) RejectRuleMessage.addAll(_col); }
	public void addRejectRuleMessage(RejectRuleMessage _item) { RejectRuleMessage.add(_item); }
	public void removeRejectRuleMessage(RejectRuleMessage _item) { RejectRuleMessage.remove(_item); }
}
