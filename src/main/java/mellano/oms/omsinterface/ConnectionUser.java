/*
 * Holds the ConnectionUser element's three optional string attributes: firstName, lastName and
 * title. putAttribute fills them while reading, and getAttributes turns the non-null ones back
 * into name/value pairs for writing. The typed getters and setters give direct access to the same
 * fields. The base class is always asked first in both directions.
 */
package mellano.oms.omsinterface;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;
import java.io.Serializable;
import java.util.Map;

/**
 * Element ConnectionUser of the OMS interface.
 */
public class ConnectionUser extends XmlElementCls implements Serializable
{
	public Grammar getGrammar() throws IllegalValueException { return OmsInterfaceGrammar.create(); }

	public Map getAttributes() throws IllegalValueException
	{
		// Only non-null fields are added, so an attribute that was never set stays out of the
		// output rather than appearing empty.
		Map attList = super.getAttributes();
		if (firstName != null) attList.put("firstName", new NameValuePair("firstName", firstName));
		if (lastName != null) attList.put("lastName", new NameValuePair("lastName", lastName));
		if (title != null) attList.put("title", new NameValuePair("title", title));
		return attList;
	}

	public boolean putAttribute(NameValuePair pair) throws IllegalValueException
	{
		if (super.putAttribute(pair))
			return true;
		String name = pair.getName();
		// The stored value is the pair's toString() result, and a repeated name replaces the
		// earlier value. An unrecognised name falls through to false.
		if (name.equals("firstName")) { firstName = pair.toString(); return true; }
		if (name.equals("lastName")) { lastName = pair.toString(); return true; }
		if (name.equals("title")) { title = pair.toString(); return true; }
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

	private String firstName = null;
	public String getfirstName() { return firstName; }
	public void setfirstName(String _data) { firstName = _data; }

	private String lastName = null;
	public String getlastName() { return lastName; }
	public void setlastName(String _data) { lastName = _data; }

	private String title = null;
	public String gettitle() { return title; }
	public void settitle(String _data) { title = _data; }
}
