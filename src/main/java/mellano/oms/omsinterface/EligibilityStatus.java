/*
 * Binds an EligibilityStatus XML element to two string attributes plus a list of
 * EligibilityRuleMessage children. putElement appends each incoming message, and getElements emits
 * the list only when it is non-empty. Attribute handling follows the same base-first pattern, with
 * null meaning absent. The list accessors expose the live TypedList, and setEligibilityRuleMessage
 * replaces its whole contents.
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
 * Element EligibilityStatus of the OMS interface.
 */
public class EligibilityStatus extends XmlElementCls implements Serializable
{
	public Grammar getGrammar() throws IllegalValueException { return OmsInterfaceGrammar.create(); }

	/**
	 * Only non-null attributes are added to the base map.
	 */
	public Map getAttributes() throws IllegalValueException
	{
		Map attList = super.getAttributes();
		if (finalStatus != null) attList.put("finalStatus", new NameValuePair("finalStatus", finalStatus));
		if (itemId != null) attList.put("itemId", new NameValuePair("itemId", itemId));
		return attList;
	}

	/**
	 * Base class first, then finalStatus and itemId by exact name. The stored value is the pair's
	 * toString() text.
	 */
	public boolean putAttribute(NameValuePair pair) throws IllegalValueException
	{
		if (super.putAttribute(pair))
			return true;
		String name = pair.getName();
		if (name.equals("finalStatus")) { finalStatus = pair.toString(); return true; }
		if (name.equals("itemId")) { itemId = pair.toString(); return true; }
		return false;
	}

	/**
	 * The list itself is wrapped, and it is omitted when empty. A status with three messages
	 * yields one EligibilityRuleMessage entry that holds all three.
	 */
	public Map getElements() throws IllegalValueException
	{
		Map elmMap = super.getElements();
		if (EligibilityRuleMessage.size() > 0) elmMap.put("EligibilityRuleMessage", new NameValuePair("EligibilityRuleMessage", EligibilityRuleMessage));
		return elmMap;
	}

	/**
	 * Messages are appended, so they accumulate rather than replace one another. A value that is
	 * not an EligibilityRuleMessage fails the cast with ClassCastException.
	 */
	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		if (name.equals("EligibilityRuleMessage")) { EligibilityRuleMessage.add((EligibilityRuleMessage) pair.getValue()); return true; }
		return false;
	}

	private String finalStatus = null;
	public String getfinalStatus() { return finalStatus; }
	public void setfinalStatus(String _data) { finalStatus = _data; }

	private String itemId = null;
	public String getitemId() { return itemId; }
	public void setitemId(String _data) { itemId = _data; }

	/**
	 * The field is named after its element type; Java resolves the name as the type in the class
	 * literal and in casts. The getter returns this list without copying.
	 */
	private TypedList<EligibilityRuleMessage> EligibilityRuleMessage = new TypedList<EligibilityRuleMessage>(EligibilityRuleMessage.class);
	public TypedCollection<EligibilityRuleMessage> getEligibilityRuleMessage() { return EligibilityRuleMessage; }
	/**
	 * Clears the current messages before copying from _col, so passing null empties the list.
	 */
	public void setEligibilityRuleMessage(TypedCollection _col) { EligibilityRuleMessage.clear(); if (_col != null) EligibilityRuleMessage.addAll(_col); }
	public void addEligibilityRuleMessage(EligibilityRuleMessage _item) { EligibilityRuleMessage.add(_item); }
	public void removeEligibilityRuleMessage(EligibilityRuleMessage _item) { EligibilityRuleMessage.remove(_item); }
}
