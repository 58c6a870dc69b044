/*
 * Holds six string attributes of one rule message element and exposes them through getAttributes
 * and putAttribute on top of the XmlElementCls base. It has no child elements, so the element
 * methods only defer to the superclass. Each attribute is stored as a plain String with no
 * conversion or validation.
 */
package mellano.oms.omsinterface;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;
import java.io.Serializable;
import java.util.Map;

/**
 * Element RejectRuleMessage of the OMS interface.
 */
public class RejectRuleMessage extends XmlElementCls implements Serializable
{
	/**
	 * Takes its grammar from OmsInterfaceGrammar.create(), called afresh each time.
	 */
	public Grammar getGrammar() throws IllegalValueException { return OmsInterfaceGrammar.create(); }

	public Map getAttributes() throws IllegalValueException
	{
		// Starts from the superclass's attributes and adds each of the six only if set, so a
		// message with just ruleID set yields the base entries plus a single ruleID pair.
		Map attList = super.getAttributes();
		if (apId != null) attList.put("apId", new NameValuePair("apId", apId));
		if (externalID != null) attList.put("externalID", new NameValuePair("externalID", externalID));
		if (instanceId != null) attList.put("instanceId", new NameValuePair("instanceId", instanceId));
		if (messege != null) attList.put("messege", new NameValuePair("messege", messege));
		if (ruleID != null) attList.put("ruleID", new NameValuePair("ruleID", ruleID));
		if (ruleName != null) attList.put("ruleName", new NameValuePair("ruleName", ruleName));
		return attList;
	}

	public boolean putAttribute(NameValuePair pair) throws IllegalValueException
	{
		// The superclass gets the first chance at every attribute name.
		if (super.putAttribute(pair))
			return true;
		String name = pair.getName();
		// Each match stores pair.toString() and returns true; names are compared exactly, so the
		// attribute must be spelled messege and ruleID with this casing to be accepted.
		if (name.equals("apId")) { apId = pair.toString(); return true; }
		if (name.equals("externalID")) { externalID = pair.toString(); return true; }
		if (name.equals("instanceId")) { instanceId = pair.toString(); return true; }
		if (name.equals("messege")) { messege = pair.toString(); return true; }
		if (name.equals("ruleID")) { ruleID = pair.toString(); return true; }
		if (name.equals("ruleName")) { ruleName = pair.toString(); return true; }
		return false;
	}

	public Map getElements() throws IllegalValueException
	{
		return super.getElements();
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		// True only when the base accepted the pair; no child names are recognised here.
		if (super.putElement(pair))
			return true;
		return false;
	}

	private String apId = null;
	public String getapId() { return apId; }
	public void setapId(String _data) { apId = _data; }

	private String externalID = null;
	public String getexternalID() { return externalID; }
	public void setexternalID(String _data) { externalID = _data; }

	private String instanceId = null;
	public String getinstanceId() { return instanceId; }
	public void setinstanceId(String _data) { instanceId = _data; }

	private String messege = null;
	public String getmessege() { return messege; }
	public void setmessege(String _data) { messege = _data; }

	private String ruleID = null;
	public String getruleID() { return ruleID; }
	public void setruleID(String _data) { ruleID = _data; }

	private String ruleName = null;
	public String getruleName() { return ruleName; }
	public void setruleName(String _data) { ruleName = _data; }
}
