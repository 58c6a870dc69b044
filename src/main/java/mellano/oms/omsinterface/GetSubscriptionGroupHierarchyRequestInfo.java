/*
 * Holds the GetSubscriptionGroupHierarchyRequestInfo element, which carries three string
 * attributes, customerID, hierarchyLevelRequired and subscriptionGroupID, and no child elements.
 * putAttribute fills a field from a pair once XmlElementCls has declined it. getAttributes adds
 * back each field that is not null under the same name. Each field can also be read and written
 * directly through its getter and setter.
 */
package mellano.oms.omsinterface;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;
import java.io.Serializable;
import java.util.Map;

/**
 * Element GetSubscriptionGroupHierarchyRequestInfo of the OMS interface.
 */
public class GetSubscriptionGroupHierarchyRequestInfo extends XmlElementCls implements Serializable
{
	public Grammar getGrammar() throws IllegalValueException { return OmsInterfaceGrammar.create(); }

	public Map getAttributes() throws IllegalValueException
	{
		Map attList = super.getAttributes();
		// Unset attributes are omitted, so an info holding only customerID yields a map with just
		// that one key added to what the superclass returned.
		if (customerID != null) attList.put("customerID", new NameValuePair("customerID", customerID));
		if (hierarchyLevelRequired != null) attList.put("hierarchyLevelRequired", new NameValuePair("hierarchyLevelRequired", hierarchyLevelRequired));
		if (subscriptionGroupID != null) attList.put("subscriptionGroupID", new NameValuePair("subscriptionGroupID", subscriptionGroupID));
		return attList;
	}

	public boolean putAttribute(NameValuePair pair) throws IllegalValueException
	{
		if (super.putAttribute(pair))
			return true;
		String name = pair.getName();
		// Stores the pair's toString() text as the value. A repeated name overwrites the earlier
		// value, and names not listed here return false.
		if (name.equals("customerID")) { customerID = pair.toString(); return true; }
		if (name.equals("hierarchyLevelRequired")) { hierarchyLevelRequired = pair.toString(); return true; }
		if (name.equals("subscriptionGroupID")) { subscriptionGroupID = pair.toString(); return true; }
		return false;
	}

	public Map getElements() throws IllegalValueException
	{
		// Child elements are not part of this element, so the superclass map is returned
		// unchanged.
		return super.getElements();
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		return false;
	}

	private String customerID = null;
	public String getcustomerID() { return customerID; }
	public void setcustomerID(String _data) { customerID = _data; }

	/**
	 * Kept as text and never parsed here, so any validation of the value happens elsewhere.
	 */
	private String hierarchyLevelRequired = null;
	public String gethierarchyLevelRequired() { return hierarchyLevelRequired; }
	public void sethierarchyLevelRequired(String _data) { hierarchyLevelRequired = _data; }

	private String subscriptionGroupID = null;
	public String getsubscriptionGroupID() { return subscriptionGroupID; }
	public void setsubscriptionGroupID(String _data) { subscriptionGroupID = _data; }
}
