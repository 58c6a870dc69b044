/*
 * Holds a Payer element with eight optional string attributes and no child elements of its own.
 * The XML layer reads the attributes through getAttributes and stores incoming ones through
 * putAttribute. The typed getters and setters read and write the same fields. Every value,
 * including IDs and invalidIndicator, is kept as an unparsed string.
 */
package mellano.oms.omsinterface;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;
import java.io.Serializable;
import java.util.Map;

/**
 * Element Payer of the OMS interface.
 */
public class Payer extends XmlElementCls implements Serializable
{
	public Grammar getGrammar() throws IllegalValueException { return OmsInterfaceGrammar.create(); }

	public Map getAttributes() throws IllegalValueException
	{
		Map attList = super.getAttributes();
		// Each attribute is written only when non-null; here name is the field, since no local
		// variable hides it in this method.
		if (description != null) attList.put("description", new NameValuePair("description", description));
		if (externalID != null) attList.put("externalID", new NameValuePair("externalID", externalID));
		if (invalidIndicator != null) attList.put("invalidIndicator", new NameValuePair("invalidIndicator", invalidIndicator));
		if (name != null) attList.put("name", new NameValuePair("name", name));
		if (parentId != null) attList.put("parentId", new NameValuePair("parentId", parentId));
		if (payingPurpose != null) attList.put("payingPurpose", new NameValuePair("payingPurpose", payingPurpose));
		if (paymentCategory != null) attList.put("paymentCategory", new NameValuePair("paymentCategory", paymentCategory));
		if (previousExternalID != null) attList.put("previousExternalID", new NameValuePair("previousExternalID", previousExternalID));
		return attList;
	}

	public boolean putAttribute(NameValuePair pair) throws IllegalValueException
	{
		// The base class gets first claim on the name; values are kept as pair.toString() strings
		// with no parsing or validation here.
		if (super.putAttribute(pair))
			return true;
		String name = pair.getName();
		if (name.equals("description")) { description = pair.toString(); return true; }
		if (name.equals("externalID")) { externalID = pair.toString(); return true; }
		if (name.equals("invalidIndicator")) { invalidIndicator = pair.toString(); return true; }
		// The local name is the incoming attribute name and hides the field, so this.name is
		// required to store the value.
		if (name.equals("name")) { this.name = pair.toString(); return true; }
		if (name.equals("parentId")) { parentId = pair.toString(); return true; }
		if (name.equals("payingPurpose")) { payingPurpose = pair.toString(); return true; }
		if (name.equals("paymentCategory")) { paymentCategory = pair.toString(); return true; }
		if (name.equals("previousExternalID")) { previousExternalID = pair.toString(); return true; }
		// Unmatched names return false to signal that the attribute is not part of Payer.
		return false;
	}

	public Map getElements() throws IllegalValueException
	{
		return super.getElements();
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		// Payer defines no children, so only elements the base class accepts succeed.
		if (super.putElement(pair))
			return true;
		return false;
	}

	private String description = null;
	public String getdescription() { return description; }
	public void setdescription(String _data) { description = _data; }

	private String externalID = null;
	public String getexternalID() { return externalID; }
	public void setexternalID(String _data) { externalID = _data; }

	private String invalidIndicator = null;
	public String getinvalidIndicator() { return invalidIndicator; }
	public void setinvalidIndicator(String _data) { invalidIndicator = _data; }

	private String name = null;
	public String getname() { return name; }
	public void setname(String _data) { name = _data; }

	private String parentId = null;
	public String getparentId() { return parentId; }
	public void setparentId(String _data) { parentId = _data; }

	private String payingPurpose = null;
	public String getpayingPurpose() { return payingPurpose; }
	public void setpayingPurpose(String _data) { payingPurpose = _data; }

	private String paymentCategory = null;
	public String getpaymentCategory() { return paymentCategory; }
	public void setpaymentCategory(String _data) { paymentCategory = _data; }

	private String previousExternalID = null;
	public String getpreviousExternalID() { return previousExternalID; }
	public void setpreviousExternalID(String _data) { previousExternalID = _data; }
}
