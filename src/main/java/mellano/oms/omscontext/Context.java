/*
 * Maps the request context between its XML form and Java fields. getAttributes and getElements
 * turn the fields that are set into name/value pairs for writing, and putAttribute and putElement
 * store pairs read from a document. Each put method first offers the pair to XmlElementCls and
 * tries its own names only when that returns false, so a name the parent class handles never
 * reaches these fields. The element's rules come from the shared OmsContextGrammar, which lists
 * the same eight attribute names and the optional Locale child.
 */
package mellano.oms.omscontext;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;

import java.io.Serializable;
import java.util.Map;

/**
 * Element <Context> that comes with each interface request: the interface and request it belongs to, the caller, and the language, locale and sales channel of the request.
 */
public class Context extends XmlElementCls implements Serializable
{
	public Grammar getGrammar() throws IllegalValueException { return OmsContextGrammar.create(); }

	/**
	 * Null fields are left out, so an unset attribute is absent rather than written empty. Each
	 * key is the attribute name.
	 */
	public Map getAttributes() throws IllegalValueException
	{
		Map attList = super.getAttributes();
		if (interfaceName != null) attList.put("interfaceName", new NameValuePair("interfaceName", interfaceName));
		if (requestID != null) attList.put("requestID", new NameValuePair("requestID", requestID));
		if (requestType != null) attList.put("requestType", new NameValuePair("requestType", requestType));
		if (userID != null) attList.put("userID", new NameValuePair("userID", userID));
		if (tokenID != null) attList.put("tokenID", new NameValuePair("tokenID", tokenID));
		if (salesChannel != null) attList.put("salesChannel", new NameValuePair("salesChannel", salesChannel));
		if (logicalServerName != null) attList.put("logicalServerName", new NameValuePair("logicalServerName", logicalServerName));
		if (language != null) attList.put("language", new NameValuePair("language", language));
		return attList;
	}

	/**
	 * Returns true when the pair is stored. An unknown name, compared case-sensitively, gives
	 * false. The value stored is the pair's toString() form.
	 */
	public boolean putAttribute(NameValuePair pair) throws IllegalValueException
	{
		if (super.putAttribute(pair))
			return true;
		String name = pair.getName();
		if (name.equals("interfaceName")) { interfaceName = pair.toString(); return true; }
		if (name.equals("requestID")) { requestID = pair.toString(); return true; }
		if (name.equals("requestType")) { requestType = pair.toString(); return true; }
		if (name.equals("userID")) { userID = pair.toString(); return true; }
		if (name.equals("tokenID")) { tokenID = pair.toString(); return true; }
		if (name.equals("salesChannel")) { salesChannel = pair.toString(); return true; }
		if (name.equals("logicalServerName")) { logicalServerName = pair.toString(); return true; }
		if (name.equals("language")) { language = pair.toString(); return true; }
		return false;
	}

	public Map getElements() throws IllegalValueException
	{
		Map elmMap = super.getElements();
		if (locale != null) elmMap.put("Locale", new NameValuePair("Locale", locale));
		return elmMap;
	}

	/**
	 * Locale here is this package's Locale element, not java.util.Locale. A second Locale pair
	 * replaces the first.
	 */
	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		if (pair.getName().equals("Locale")) { locale = (Locale) pair.getValue(); return true; }
		return false;
	}

	/**
	 * The eight string fields below map one to one onto attributes. A new field is written and
	 * read only if its name is also added to getAttributes and putAttribute.
	 */
	private String interfaceName = null;
	public String getinterfaceName() { return interfaceName; }
	public void setinterfaceName(String val) { interfaceName = val; }

	private String requestID = null;
	public String getrequestID() { return requestID; }
	public void setrequestID(String val) { requestID = val; }

	private String requestType = null;
	public String getrequestType() { return requestType; }
	public void setrequestType(String val) { requestType = val; }

	private String userID = null;
	public String getuserID() { return userID; }
	public void setuserID(String val) { userID = val; }

	private String tokenID = null;
	public String gettokenID() { return tokenID; }
	public void settokenID(String val) { tokenID = val; }

	private String salesChannel = null;
	public String getsalesChannel() { return salesChannel; }
	public void setsalesChannel(String val) { salesChannel = val; }

	private String logicalServerName = null;
	public String getlogicalServerName() { return logicalServerName; }
	public void setlogicalServerName(String val) { logicalServerName = val; }

	private String language = null;
	public String getlanguage() { return language; }
	public void setlanguage(String val) { language = val; }

	private Locale locale = null;
	public Locale getLocale() { return locale; }
	public void setLocale(Locale val) { locale = val; }
}
