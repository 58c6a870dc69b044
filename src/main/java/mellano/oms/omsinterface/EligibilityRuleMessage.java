/*
 * Binds an EligibilityRuleMessage XML element to five nullable string attributes with no children
 * of its own. putAttribute fills the fields after the base class declines a name, and
 * getAttributes writes back only the fields that are set. Both element methods are plain
 * pass-throughs to XmlElementCls. Instances are collected as repeated children by
 * EligibilityStatus.
 */
package mellano.oms.omsinterface;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;
import java.io.Serializable;
import java.util.Map;

/**
 * Element EligibilityRuleMessage of the OMS interface.
 */
public class EligibilityRuleMessage extends XmlElementCls implements Serializable
{
	public Grammar getGrammar() throws IllegalValueException { return OmsInterfaceGrammar.create(); }

	/**
	 * Null fields are skipped, so a message with only ruleId set contributes a single entry on top
	 * of the base map.
	 */
	public Map getAttributes() throws IllegalValueException
	{
		Map attList = super.getAttributes();
		if (reasonID != null) attList.put("reasonID", new NameValuePair("reasonID", reasonID));
		if (rejectionReason != null) attList.put("rejectionReason", new NameValuePair("rejectionReason", rejectionReason));
		if (ruleId != null) attList.put("ruleId", new NameValuePair("ruleId", ruleId));
		if (ruleName != null) attList.put("ruleName", new NameValuePair("ruleName", ruleName));
		if (status != null) attList.put("status", new NameValuePair("status", status));
		return attList;
	}

	/**
	 * The base class is tried first. After that, each of the five names is compared exactly, and a
	 * match stores the pair's toString() text. A repeated name overwrites the earlier value, and
	 * false reports a name that neither this class nor its base knows.
	 */
	public boolean putAttribute(NameValuePair pair) throws IllegalValueException
	{
		if (super.putAttribute(pair))
			return true;
		String name = pair.getName();
		if (name.equals("reasonID")) { reasonID = pair.toString(); return true; }
		if (name.equals("rejectionReason")) { rejectionReason = pair.toString(); return true; }
		if (name.equals("ruleId")) { ruleId = pair.toString(); return true; }
		if (name.equals("ruleName")) { ruleName = pair.toString(); return true; }
		if (name.equals("status")) { status = pair.toString(); return true; }
		return false;
	}

	/**
	 * No child elements are declared, so the base map is returned unchanged.
	 */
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

	private String reasonID = null;
	public String getreasonID() { return reasonID; }
	public void setreasonID(String _data) { reasonID = _data; }

	private String rejectionReason = null;
	public String getrejectionReason() { return rejectionReason; }
	public void setrejectionReason(String _data) { rejectionReason = _data; }

	private String ruleId = null;
	public String getruleId() { return ruleId; }
	public void setruleId(String _data) { ruleId = _data; }

	private String ruleName = null;
	public String getruleName() { return ruleName; }
	public void setruleName(String _data) { ruleName = _data; }

	private String status = null;
	public String getstatus() { return status; }
	public void setstatus(String _data) { status = _data; }
}
