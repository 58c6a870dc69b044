package mellano.oms.opi.pc;

import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.oms.opi.base.OpiElementSet;

import java.util.Map;

/**
 * Collection element holding any number of domain children, kept in the order they are added.
 */
public class OpiOptionalDomains extends OpiElementSet
{
    public static final String atch$domain$XMLElementName = "domain";

	public static final String atch$OpiOptionalDomains$XMLElementName = "optionalDomains";
	public static final String atch$OpiOptionalDomains$DOCTYPE = "service";

	public static final String atch$domain$ElementType = "mellano.oms.opi.pc.OpiDomain";


	/** Get Grammar used for Encoding */
	public Grammar getGrammar() throws IllegalValueException
	{
		// Uses OpiPropertyListGrammar, not the OpiResponseGrammar used by the other classes here.
		return OpiPropertyListGrammar.create();
	}

	//Attributes
	/** Get Attributes
	  * Used for Encoding
	  */
	public Map getAttributes() throws IllegalValueException
	{
		return super.getAttributes();
	}

	/** Put an Attribute from the hashMap
	  * Used for Decoding
	  */
	public boolean putAttribute(NameValuePair pair) throws IllegalValueException
	{
		if (super.putAttribute(pair))
		{
			return true;
		}
		return false;
	}


	//Elements
	/** Get Elements
	  * Used for Encoding
	  */
	public Map getElements() throws IllegalValueException
	{
		Map elmMap = super.getElements();
		// The list is encoded as one value, and only when it has at least one domain.
		if (this.getdomain().size() > 0)
			elmMap.put("domain", new NameValuePair("domain", getdomain()));

		return elmMap;
	}

	/** Put an Element from the hashMap
	  * Used for Decoding
	  */
	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
		{
			return true;
		}
		else if (pair.getName().equals("domain"))
		{
			// Each decoded domain is appended, so repeated domain elements add up.
			adddomain((OpiDomain) pair.getValue());
			return true;
		}
		return false;
	}

	/** Inform the system whether or not the object has data
	  *@return true if the object contains data attributes or elements
	  */
	public boolean hasData()
	{
		try {
			// Returns false when there are no domains and no inherited entries, or on any
			// exception.
			return (getElements().size() > 0 || getAttributes().size() > 0);
		} catch (Exception e) {
			return false;
		}
	}

	private TypedList domain = new TypedList(OpiDomain.class);
	public TypedCollection getdomain() { return domain; }
	/**
	 * Replaces the contents of the existing list in place, so the list object returned by
	 * getdomain stays the same.
	 */
	public void setdomain(TypedCollection _col) { domain.clear(); domain.addAll(_col); }
	public void adddomain(OpiDomain _item) { domain.add(_item); }
	public void removedomain(OpiDomain _item) { domain.remove(_item); }

}
