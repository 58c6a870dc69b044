/*
 * Holds an Offer element's three string attributes and turns them into, and back from, name/value
 * pairs. getAttributes exposes the set fields and putAttribute fills them one pair at a time. The
 * typed getters and setters work on the same fields, so each path sees the other's changes. Child
 * elements are left wholly to the superclass.
 */
package mellano.oms.omsinterface;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;
import java.io.Serializable;
import java.util.Map;

/**
 * Element Offer of the OMS interface.
 */
public class Offer extends XmlElementCls implements Serializable
{
	public Grammar getGrammar() throws IllegalValueException { return OmsInterfaceGrammar.create(); }

	/**
	 * Adds one pair for each non-null field to the superclass's map, so unset attributes are left
	 * out, while an empty string is still written.
	 */
	public Map getAttributes() throws IllegalValueException
	{
		Map attList = super.getAttributes();
		if (catalogID != null) attList.put("catalogID", new NameValuePair("catalogID", catalogID));
		if (code != null) attList.put("code", new NameValuePair("code", code));
		if (description != null) attList.put("description", new NameValuePair("description", description));
		return attList;
	}

	public boolean putAttribute(NameValuePair pair) throws IllegalValueException
	{
		if (super.putAttribute(pair))
			return true;
		String name = pair.getName();
		// The superclass has first claim on every pair; only names it declines are matched here,
		// exactly and case-sensitively, and false means the name is unknown.
		if (name.equals("catalogID")) { catalogID = pair.toString(); return true; }
		if (name.equals("code")) { code = pair.toString(); return true; }
		if (name.equals("description")) { description = pair.toString(); return true; }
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

	private String catalogID = null;
	public String getcatalogID() { return catalogID; }
	public void setcatalogID(String _data) { catalogID = _data; }

	private String code = null;
	public String getcode() { return code; }
	public void setcode(String _data) { code = _data; }

	private String description = null;
	public String getdescription() { return description; }
	public void setdescription(String _data) { description = _data; }
}
