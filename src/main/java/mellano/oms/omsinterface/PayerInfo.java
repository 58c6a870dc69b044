/*
 * Maps the PayerInfo XML element to an object with four optional string attributes and at most one
 * SubscriptionGroup child. A generic XML layer reads it through getAttributes and getElements when
 * writing, and fills it through putAttribute and putElement when reading. Each of these methods
 * lets XmlElementCls handle inherited names first.
 */
package mellano.oms.omsinterface;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;
import java.io.Serializable;
import java.util.Map;

/**
 * Element PayerInfo of the OMS interface.
 */
public class PayerInfo extends XmlElementCls implements Serializable
{
	/**
	 * Points the XML layer at the OMS interface grammar, as the sibling element classes do.
	 */
	public Grammar getGrammar() throws IllegalValueException { return OmsInterfaceGrammar.create(); }

	/**
	 * Starts from the inherited map and adds one entry per non-null field, keyed by the attribute
	 * name, so unset attributes are left out of the output.
	 */
	public Map getAttributes() throws IllegalValueException
	{
		Map attList = super.getAttributes();
		if (externalID != null) attList.put("externalID", new NameValuePair("externalID", externalID));
		if (name != null) attList.put("name", new NameValuePair("name", name));
		if (payingPurpose != null) attList.put("payingPurpose", new NameValuePair("payingPurpose", payingPurpose));
		if (paymentCategory != null) attList.put("paymentCategory", new NameValuePair("paymentCategory", paymentCategory));
		return attList;
	}

	public boolean putAttribute(NameValuePair pair) throws IllegalValueException
	{
		// The superclass gets first pick, and only names it rejects reach the checks below; false
		// tells the caller the name is unknown here.
		if (super.putAttribute(pair))
			return true;
		String name = pair.getName();
		if (name.equals("externalID")) { externalID = pair.toString(); return true; }
		// The local variable name hides the field of the same name, so this.name is needed to
		// assign the field.
		if (name.equals("name")) { this.name = pair.toString(); return true; }
		if (name.equals("payingPurpose")) { payingPurpose = pair.toString(); return true; }
		if (name.equals("paymentCategory")) { paymentCategory = pair.toString(); return true; }
		return false;
	}

	public Map getElements() throws IllegalValueException
	{
		Map elmMap = super.getElements();
		if (SubscriptionGroup != null) elmMap.put("SubscriptionGroup", new NameValuePair("SubscriptionGroup", SubscriptionGroup));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		String name = pair.getName();
		// Single-valued child: a second SubscriptionGroup element replaces the first rather than
		// being kept alongside it.
		if (name.equals("SubscriptionGroup")) { SubscriptionGroup = (SubscriptionGroup) pair.getValue(); return true; }
		return false;
	}

	private String externalID = null;
	public String getexternalID() { return externalID; }
	public void setexternalID(String _data) { externalID = _data; }

	private String name = null;
	public String getname() { return name; }
	public void setname(String _data) { name = _data; }

	private String payingPurpose = null;
	public String getpayingPurpose() { return payingPurpose; }
	public void setpayingPurpose(String _data) { payingPurpose = _data; }

	private String paymentCategory = null;
	public String getpaymentCategory() { return paymentCategory; }
	public void setpaymentCategory(String _data) { paymentCategory = _data; }

	private SubscriptionGroup SubscriptionGroup = null;
	public SubscriptionGroup getSubscriptionGroup() { return SubscriptionGroup; }
	public void setSubscriptionGroup(SubscriptionGroup _data) { SubscriptionGroup = _data; }
}
