/*
 * Models a DirectoryListingAttributes element with two optional string attributes, OLOID and
 * payphoneIndicator, and no children of its own. putAttribute fills them from parsed XML, and
 * getAttributes returns the non-null ones for writing.
 */
package mellano.oms.omsinterface;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;
import java.io.Serializable;
import java.util.Map;

/**
 * Element DirectoryListingAttributes of the OMS interface.
 */
public class DirectoryListingAttributes extends XmlElementCls implements Serializable
{
	public Grammar getGrammar() throws IllegalValueException { return OmsInterfaceGrammar.create(); }

	public Map getAttributes() throws IllegalValueException
	{
		Map attList = super.getAttributes();
		// Only non-null values are added, each keyed by its exact XML name.
		if (OLOID != null) attList.put("OLOID", new NameValuePair("OLOID", OLOID));
		if (payphoneIndicator != null) attList.put("payphoneIndicator", new NameValuePair("payphoneIndicator", payphoneIndicator));
		return attList;
	}

	public boolean putAttribute(NameValuePair pair) throws IllegalValueException
	{
		if (super.putAttribute(pair))
			return true;
		// Matching is exact, so "oloid" would not reach OLOID and would return false. Values are
		// kept as the pair's toString() text, and a repeat overwrites the earlier value.
		String name = pair.getName();
		if (name.equals("OLOID")) { OLOID = pair.toString(); return true; }
		if (name.equals("payphoneIndicator")) { payphoneIndicator = pair.toString(); return true; }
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

	private String OLOID = null;
	public String getOLOID() { return OLOID; }
	public void setOLOID(String _data) { OLOID = _data; }

	private String payphoneIndicator = null;
	public String getpayphoneIndicator() { return payphoneIndicator; }
	public void setpayphoneIndicator(String _data) { payphoneIndicator = _data; }
}
