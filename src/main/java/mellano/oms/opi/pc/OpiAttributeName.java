/*
 * Maps the XML element attributeName to one string field, name, in both directions. getAttributes
 * writes the field out and putAttribute reads it back, and each first goes to OpiElement, so
 * attributes that the base class claims are handled there. The class adds no child elements and
 * uses the shared response grammar.
 */
package mellano.oms.opi.pc;

import java.util.Map;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.oms.opi.base.OpiElement;
import mellano.oms.opi.base.OpiResponseGrammar;

/**
 * Element "attributeName": the name of one attribute.
 */
public class OpiAttributeName extends OpiElement
{
	public static final String atch$name$XMLAttributeName = "name";
	public static final String atch$OpiAttributeName$XMLElementName = "attributeName";
	public static final String atch$OpiAttributeName$DOCTYPE = "service";

	public OpiAttributeName() {}

	public Grammar getGrammar() throws IllegalValueException {
		return OpiResponseGrammar.create();
	}

	public Map getAttributes() throws IllegalValueException {
		Map attList = super.getAttributes();
		// A null name is left out of the map, so an unset name writes no attribute.
		if (name != null) attList.put("name", new NameValuePair("name", name));
		return attList;
	}

	public boolean putAttribute(NameValuePair pair) throws IllegalValueException {
		if (super.putAttribute(pair))
			return true;
		// Only the exact, case-sensitive name "name" is taken here. Any other attribute that the
		// base class did not claim returns false.
		if (pair.getName().equals("name")) { name = pair.toString(); return true; }
		return false;
	}

	public Map getElements() throws IllegalValueException {
		return super.getElements();
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException {
		if (super.putElement(pair))
			return true;
		return false;
	}

	private String name = null;
	public String getname() { return name; }
	public void setname(String val) { name = val; }
}
