/*
 * Describes an attachment with three optional string attributes, name, purpose and reference, and
 * no child elements of its own. putAttribute copies parsed attributes into the fields once the
 * base class declines them. getAttributes emits each non-null field back under the same name.
 */
package mellano.oms.omsinterface;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;
import java.io.Serializable;
import java.util.Map;

/**
 * Element Attachment of the OMS interface.
 */
public class Attachment extends XmlElementCls implements Serializable
{
	public Grammar getGrammar() throws IllegalValueException { return OmsInterfaceGrammar.create(); }

	public Map getAttributes() throws IllegalValueException
	{
		Map attList = super.getAttributes();
		if (name != null) attList.put("name", new NameValuePair("name", name));
		if (purpose != null) attList.put("purpose", new NameValuePair("purpose", purpose));
		if (reference != null) attList.put("reference", new NameValuePair("reference", reference));
		return attList;
	}

	public boolean putAttribute(NameValuePair pair) throws IllegalValueException
	{
		if (super.putAttribute(pair))
			return true;
		// This local shadows the name field, which is why the name branch below writes through
		// this.name; without the prefix it would assign the local and leave the field null.
		String name = pair.getName();
		if (name.equals("name")) { this.name = pair.toString(); return true; }
		if (name.equals("purpose")) { purpose = pair.toString(); return true; }
		if (name.equals("reference")) { reference = pair.toString(); return true; }
		return false;
	}

	public Map getElements() throws IllegalValueException
	{
		return super.getElements();
	}

	/**
	 * Elements go to the base class; anything it rejects is reported as not taken.
	 */
	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
			return true;
		return false;
	}

	private String name = null;
	public String getname() { return name; }
	public void setname(String _data) { name = _data; }

	private String purpose = null;
	public String getpurpose() { return purpose; }
	public void setpurpose(String _data) { purpose = _data; }

	private String reference = null;
	public String getreference() { return reference; }
	public void setreference(String _data) { reference = _data; }
}
