package mellano.oms.opi.pc;

import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.oms.opi.base.OpiElementSet;
import mellano.oms.opi.base.OpiResponseGrammar;

import java.util.Map;

/**
 * Collection element holding any number of offerDefinition children, kept in the order they are
 * added.
 */
public class OpiOffersDefinitions extends OpiElementSet
{
    public static final String atch$offerDefinition$XMLElementName = "offerDefinition";

	public static final String atch$OpiOffersDefinitions$XMLElementName = "offersDefinitions";
	public static final String atch$OpiOffersDefinitions$DOCTYPE = "service";

	public static final String atch$offerDefinition$ElementType = "mellano.oms.opi.pc.OpiOfferDefinition";


	/** Get Grammar used for Encoding */
	public Grammar getGrammar() throws IllegalValueException
	{
		return OpiResponseGrammar.create();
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
		// The whole list is encoded as one value, and only when it is not empty. An empty set adds
		// no offerDefinition entry.
		if (this.getofferDefinition().size() > 0)
			elmMap.put("offerDefinition", new NameValuePair("offerDefinition", getofferDefinition()));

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
		else if (pair.getName().equals("offerDefinition"))
		{
			// Each decoded offerDefinition is appended. Repeated elements add up and none replaces
			// another.
			addofferDefinition((OpiOfferDefinition) pair.getValue());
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
			// Returns false when there are no definitions and no inherited entries, or when
			// building a map throws.
			return (getElements().size() > 0 || getAttributes().size() > 0);
		} catch (Exception e) {
			return false;
		}
	}

	private TypedList offerDefinition = new TypedList(OpiOfferDefinition.class);
	public TypedCollection getofferDefinition() { return offerDefinition; }
	/**
	 * Copies the given collection into the existing list instead of keeping the reference. A list
	 * already obtained from the getter stays current.
	 */
	public void setofferDefinition(TypedCollection _col) { offerDefinition.clear(); offerDefinition.addAll(_col); }
	public void addofferDefinition(OpiOfferDefinition _item) { offerDefinition.add(_item); }
	public void removeofferDefinition(OpiOfferDefinition _item) { offerDefinition.remove(_item); }

}
