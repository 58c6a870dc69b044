/*
 * Holds the repeated attributeName children of an attributeNames element in one typed list of
 * OpiAttributeName. putElement adds each parsed child to that list, and getElements hands the
 * whole list back under the single key attributeName. The element carries no attributes of its own
 * beyond those of OpiElementSet.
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
 * Element "attributeNames" holding repeated attributeName children.
 */
public class OpiAttributeNames extends OpiElementSet
{
	public static final String atch$attributeName$XMLElementName = "attributeName";
	public static final String atch$attributeName$ElementType = "mellano.oms.opi.pc.OpiAttributeName";
	public static final String atch$OpiAttributeNames$XMLElementName = "attributeNames";
	public static final String atch$OpiAttributeNames$DOCTYPE = "service";

	public OpiAttributeNames() {}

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
		// An empty list adds no entry, so a set with no children writes no attributeName element.
		if (attributeName.size() > 0) elmMap.put("attributeName", new NameValuePair("attributeName", attributeName));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException {
		if (super.putElement(pair))
			return true;
		// The value must be an OpiAttributeName; a value of any other type fails the cast with a
		// ClassCastException.
		if (pair.getName().equals("attributeName")) { attributeName.add((OpiAttributeName) pair.getValue()); return true; }
		return false;
	}

	private TypedList attributeName = new TypedList(OpiAttributeName.class);
	/**
	 * Returns the field itself, not a copy, so items added through it change what getElements
	 * writes.
	 */
	public TypedCollection getattributeName() { return attributeName; }
	/**
	 * Clears the list first, then adds every element of the given collection.
	 */
	public void setattributeName(TypedCollection col) { attributeName.clear(); attributeName.addAll(col); }
	public void addattributeName(OpiAttributeName item) { attributeName.add(item); }
}
