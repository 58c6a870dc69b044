/*
 * Maps the RuleMessage element: nine string attributes plus a list of RuleMessageParam children.
 * putAttribute and putElement fill fields from parsed pairs the base class does not take.
 * getAttributes and getElements turn the fields back into named pairs for output. Severity is
 * stored as text and converted to and from int through OmsInterfaceValues only when the int
 * accessors are used.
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
 * Element RuleMessage of the OMS interface.
 */
public class RuleMessage extends XmlElementCls implements Serializable
{
	public Grammar getGrammar() throws IllegalValueException { return OmsInterfaceGrammar.create(); }

	public Map getAttributes() throws IllegalValueException
	{
		// Only non-null fields are added; the map key and the pair name are the same attribute
		// name, for example "ruleID" for the ruleID field.
		Map attList = super.getAttributes();
		if (VirtualName != null) attList.put("VirtualName", new NameValuePair("VirtualName", VirtualName));
		if (apId != null) attList.put("apId", new NameValuePair("apId", apId));
		if (instanceId != null) attList.put("instanceId", new NameValuePair("instanceId", instanceId));
		if (messageID != null) attList.put("messageID", new NameValuePair("messageID", messageID));
		// Input must use the name messege, as written here and in putAttribute, for this field to
		// be filled.
		if (messege != null) attList.put("messege", new NameValuePair("messege", messege));
		if (relatedComponentTemporaryID != null) attList.put("relatedComponentTemporaryID", new NameValuePair("relatedComponentTemporaryID", relatedComponentTemporaryID));
		if (ruleID != null) attList.put("ruleID", new NameValuePair("ruleID", ruleID));
		if (ruleName != null) attList.put("ruleName", new NameValuePair("ruleName", ruleName));
		if (severity != null) attList.put("severity", new NameValuePair("severity", severity));
		return attList;
	}

	public boolean putAttribute(NameValuePair pair) throws IllegalValueException
	{
		if (super.putAttribute(pair))
			return true;
		String name = pair.getName();
		// Comparison is exact, so VirtualName must arrive with its capital V; any unmatched name
		// returns false after the base class has declined it.
		if (name.equals("VirtualName")) { VirtualName = pair.toString(); return true; }
		if (name.equals("apId")) { apId = pair.toString(); return true; }
		if (name.equals("instanceId")) { instanceId = pair.toString(); return true; }
		if (name.equals("messageID")) { messageID = pair.toString(); return true; }
		if (name.equals("messege")) { messege = pair.toString(); return true; }
		if (name.equals("relatedComponentTemporaryID")) { relatedComponentTemporaryID = pair.toString(); return true; }
		if (name.equals("ruleID")) { ruleID = pair.toString(); return true; }
		if (name.equals("ruleName")) { ruleName = pair.toString(); return true; }
		if (name.equals("severity")) { severity = pair.toString(); return true; }
		return false;
	}

	public Map getElements() throws IllegalValueException
	{
		Map elmMap = super.getElements();
		// The parameter list is written as one pair holding the whole list, and only when
		// non-empty, so a message without parameters adds no element entry.
		if (RuleMessageParam.size() > 0) elmMap.put("RuleMessageParam", new NameValuePair("RuleMessageParam", RuleMessageParam));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		// Each RuleMessageParam is appended, so repeated parameters are all kept; a value of
		// another type throws ClassCastException.
		if (name.equals("RuleMessageParam")) { RuleMessageParam.add((RuleMessageParam) pair.getValue()); return true; }
		return false;
	}

	private String VirtualName = null;
	public String getVirtualName() { return VirtualName; }
	public void setVirtualName(String _data) { VirtualName = _data; }

	private String apId = null;
	public String getapId() { return apId; }
	public void setapId(String _data) { apId = _data; }

	private String instanceId = null;
	public String getinstanceId() { return instanceId; }
	public void setinstanceId(String _data) { instanceId = _data; }

	private String messageID = null;
	public String getmessageID() { return messageID; }
	public void setmessageID(String _data) { messageID = _data; }

	private String messege = null;
	public String getmessege() { return messege; }
	public void setmessege(String _data) { messege = _data; }

	private String relatedComponentTemporaryID = null;
	public String getrelatedComponentTemporaryID() { return relatedComponentTemporaryID; }
	public void setrelatedComponentTemporaryID(String _data) { relatedComponentTemporaryID = _data; }

	private String ruleID = null;
	public String getruleID() { return ruleID; }
	public void setruleID(String _data) { ruleID = _data; }

	private String ruleName = null;
	public String getruleName() { return ruleName; }
	public void setruleName(String _data) { ruleName = _data; }

	private String severity = null;
	public String getseverity() { return severity; }
	public void setseverity(String _data) { severity = _data; }
	/**
	 * The int view converts the stored string on each call, and setseverityAsInt replaces the
	 * string, so both getters reflect the last write.
	 */
	public int getseverityAsInt() { return OmsInterfaceValues.toInt(severity); }
	public void setseverityAsInt(int _data) { severity = OmsInterfaceValues.toString(_data); }

	/**
	 * Created once and never reassigned, so getRuleMessageParam returns the same live list that
	 * getElements serialises.
	 */
	private TypedList<RuleMessageParam> RuleMessageParam = new TypedList<RuleMessageParam>(RuleMessageParam.class);
	public TypedCollection<RuleMessageParam> getRuleMessageParam() { return RuleMessageParam; }
	/**
	 * Empties the list and copies in the given items; null leaves it empty.
	 */
	public void setRuleMessageParam(TypedCollection _col) { RuleMessageParam.clear(); if (_col != null) RuleMessageParam.addAll(_col); }
	public void addRuleMessageParam(RuleMessageParam _item) { RuleMessageParam.add(_item); }
	public void removeRuleMessageParam(RuleMessageParam _item) { RuleMessageParam.remove(_item); }
}
