/*
 * Binds a Document XML element to seven nullable string attributes. Attributes flow in through
 * putAttribute and back out through getAttributes, both layered over XmlElementCls. There are no
 * child elements, so the element methods simply defer to the base. isURL and quantity also offer
 * boolean and int views that convert through OmsInterfaceValues on every access, while the field
 * itself always keeps the text.
 */
package mellano.oms.omsinterface;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;
import java.io.Serializable;
import java.util.Map;

/**
 * Element Document of the OMS interface.
 */
public class Document extends XmlElementCls implements Serializable
{
	public Grammar getGrammar() throws IllegalValueException { return OmsInterfaceGrammar.create(); }

	/**
	 * Base attributes come first, then each non-null field is added under its own name. Unset
	 * fields never appear, so a Document with nothing set yields only what the base supplies.
	 */
	public Map getAttributes() throws IllegalValueException
	{
		Map attList = super.getAttributes();
		if (documentId != null) attList.put("documentId", new NameValuePair("documentId", documentId));
		if (documentPurpose != null) attList.put("documentPurpose", new NameValuePair("documentPurpose", documentPurpose));
		if (hyperLink != null) attList.put("hyperLink", new NameValuePair("hyperLink", hyperLink));
		if (isURL != null) attList.put("isURL", new NameValuePair("isURL", isURL));
		if (language != null) attList.put("language", new NameValuePair("language", language));
		if (quantity != null) attList.put("quantity", new NameValuePair("quantity", quantity));
		if (type != null) attList.put("type", new NameValuePair("type", type));
		return attList;
	}

	/**
	 * Delegates to the base first and only then tries the seven local names, with exact,
	 * case-sensitive comparisons. A later pair with the same name overwrites the earlier value,
	 * because each match simply assigns the field.
	 */
	public boolean putAttribute(NameValuePair pair) throws IllegalValueException
	{
		if (super.putAttribute(pair))
			return true;
		String name = pair.getName();
		if (name.equals("documentId")) { documentId = pair.toString(); return true; }
		if (name.equals("documentPurpose")) { documentPurpose = pair.toString(); return true; }
		if (name.equals("hyperLink")) { hyperLink = pair.toString(); return true; }
		if (name.equals("isURL")) { isURL = pair.toString(); return true; }
		if (name.equals("language")) { language = pair.toString(); return true; }
		if (name.equals("quantity")) { quantity = pair.toString(); return true; }
		if (name.equals("type")) { type = pair.toString(); return true; }
		return false;
	}

	/**
	 * No child elements are declared here, so the result is exactly the base class's map.
	 */
	public Map getElements() throws IllegalValueException
	{
		return super.getElements();
	}

	/**
	 * Returns whatever the base class decides, because Document accepts no children of its own.
	 */
	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		return false;
	}

	private String documentId = null;
	public String getdocumentId() { return documentId; }
	public void setdocumentId(String _data) { documentId = _data; }

	private String documentPurpose = null;
	public String getdocumentPurpose() { return documentPurpose; }
	public void setdocumentPurpose(String _data) { documentPurpose = _data; }

	private String hyperLink = null;
	public String gethyperLink() { return hyperLink; }
	public void sethyperLink(String _data) { hyperLink = _data; }

	private String isURL = null;
	public String getisURL() { return isURL; }
	public void setisURL(String _data) { isURL = _data; }
	/**
	 * isURL is stored as text. The boolean view is derived through OmsInterfaceValues.toBoolean on
	 * each call, and the setter replaces the text with OmsInterfaceValues.toString of the flag.
	 */
	public boolean getisURLAsBoolean() { return OmsInterfaceValues.toBoolean(isURL); }
	public void setisURLAsBoolean(boolean _data) { isURL = OmsInterfaceValues.toString(_data); }

	private String language = null;
	public String getlanguage() { return language; }
	public void setlanguage(String _data) { language = _data; }

	private String quantity = null;
	public String getquantity() { return quantity; }
	public void setquantity(String _data) { quantity = _data; }
	/**
	 * quantity is kept as text and converted by OmsInterfaceValues.toInt on each read; null or
	 * non-numeric text is handled as that helper decides.
	 */
	public int getquantityAsInt() { return OmsInterfaceValues.toInt(quantity); }
	public void setquantityAsInt(int _data) { quantity = OmsInterfaceValues.toString(_data); }

	private String type = null;
	public String gettype() { return type; }
	public void settype(String _data) { type = _data; }
}
