/*
 * Data-binding element "abstractDomain" with one optional child, domain, of type OpiDomain.
 * putElement reads child pairs into the field and getElements hands them back, and both let the
 * superclass handle shared members first.
 */
package mellano.oms.opi.pc;

import java.util.Map;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.oms.opi.base.OpiElement;

/**
 * Element "abstractDomain" wrapping the abstract domain of a domain.
 */
public class OpiAbstractDomain extends OpiElement
{
	public static final String atch$domain$XMLElementName = "domain";
	public static final String atch$OpiAbstractDomain$XMLElementName = "abstractDomain";
	public static final String atch$OpiAbstractDomain$DOCTYPE = "service";

	public OpiAbstractDomain() {}

	/**
	 * Resolves against the property-list grammar.
	 */
	public Grammar getGrammar() throws IllegalValueException {
		return OpiPropertyListGrammar.create();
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
		// An unset domain is left out, so the map then holds only the superclass entries.
		if (domain != null) elmMap.put("domain", new NameValuePair("domain", domain));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException {
		if (super.putElement(pair))
			return true;
		// A "domain" pair whose value is not an OpiDomain throws ClassCastException; any other
		// name returns false.
		if (pair.getName().equals("domain")) { domain = (OpiDomain) pair.getValue(); return true; }
		return false;
	}

	private OpiDomain domain = null;
	public OpiDomain getdomain() { return domain; }
	public void setdomain(OpiDomain val) { domain = val; }
}
