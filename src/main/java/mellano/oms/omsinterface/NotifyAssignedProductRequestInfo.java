/*
 * Represents the NotifyAssignedProductRequestInfo element of the OMS interface, which carries two
 * string attributes, isFirstVersion and newSubscriberID, and no children of its own. getAttributes
 * adds whichever of them is set to the superclass map. putAttribute fills them from parsed pairs
 * after the superclass declines a pair.
 */
package mellano.oms.omsinterface;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;
import java.io.Serializable;
import java.util.Map;

/**
 * Element NotifyAssignedProductRequestInfo of the OMS interface.
 */
public class NotifyAssignedProductRequestInfo extends XmlElementCls implements Serializable
{
	public Grammar getGrammar() throws IllegalValueException { return OmsInterfaceGrammar.create(); }

	public Map getAttributes() throws IllegalValueException
	{
		Map attList = super.getAttributes();
		// Each attribute is checked separately, so setting only newSubscriberID yields one extra
		// entry.
		if (isFirstVersion != null) attList.put("isFirstVersion", new NameValuePair("isFirstVersion", isFirstVersion));
		if (newSubscriberID != null) attList.put("newSubscriberID", new NameValuePair("newSubscriberID", newSubscriberID));
		return attList;
	}

	public boolean putAttribute(NameValuePair pair) throws IllegalValueException
	{
		if (super.putAttribute(pair))
			return true;
		String name = pair.getName();
		// The text from pair.toString() is kept, not a typed value, so isFirstVersion stays a
		// string and no flag is parsed here.
		if (name.equals("isFirstVersion")) { isFirstVersion = pair.toString(); return true; }
		if (name.equals("newSubscriberID")) { newSubscriberID = pair.toString(); return true; }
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
	 * A null value means the attribute is absent and is not written out.
	 */
	private String isFirstVersion = null;
	public String getisFirstVersion() { return isFirstVersion; }
	public void setisFirstVersion(String _data) { isFirstVersion = _data; }

	private String newSubscriberID = null;
	public String getnewSubscriberID() { return newSubscriberID; }
	public void setnewSubscriberID(String _data) { newSubscriberID = _data; }
}
