/*
 * Holds the repeated domain children of a domains element in one typed list of OpiDomain.
 * putElement adds each parsed child, and getElements returns the whole list under the key domain.
 * The element has no attributes beyond those of OpiElementSet.
 */
package mellano.oms.opi.pc;

import java.util.Map;
import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.oms.opi.base.OpiElementSet;
import mellano.oms.opi.base.OpiResponseGrammar;

/**
 * Element "domains" holding repeated domain children.
 */
public class OpiDomains extends OpiElementSet
{
	public static final String atch$domain$XMLElementName = "domain";
	public static final String atch$domain$ElementType = "mellano.oms.opi.pc.OpiDomain";
	public static final String atch$OpiDomains$XMLElementName = "domains";
	public static final String atch$OpiDomains$DOCTYPE = "service";

	public OpiDomains() {}

	public Grammar getGrammar() throws IllegalValueException {
		return OpiResponseGrammar.create();
	}

	public Map getAttributes() throws IllegalValueException {
		return super.getAttributes();
	}

	public boolean putAttribute(NameValuePair pair) throws IllegalValueException {
		if (super.putAttribute(pair))
			return true;
		return false;
	}

	public Map getElements() throws IllegalValueException {
		Map elmMap = super.getElements();
		// An empty list adds no entry, so no domain element is written.
		if (domain.size() > 0) elmMap.put("domain", new NameValuePair("domain", domain));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException {
		if (super.putElement(pair))
			return true;
		// Each parsed child is added to the list, and a value that is not an OpiDomain fails the
		// cast.
		if (pair.getName().equals("domain")) { domain.add((OpiDomain) pair.getValue()); return true; }
		return false;
	}

	private TypedList domain = new TypedList(OpiDomain.class);
	/**
	 * Returns the field itself, so changes made through it show up in getElements.
	 */
	public TypedCollection getdomain() { return domain; }
	/**
	 * Clears the list, then copies every element of the given collection into it.
	 */
	public void setdomain(TypedCollection col) { domain.clear(); domain.addAll(col); }
	public void adddomain(OpiDomain item) { domain.add(item); }
}
