/*
 * Container element "associatedComponentsDefinitions" holding zero or more
 * associatedComponentDefinition children in a typed list of OpiAssociatedComponentDefinition.
 * Parsing appends each incoming child through putElement in arrival order. getElements returns the
 * entire list as one pair under the child name, and attributes are left to the superclass.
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
 * Element "associatedComponentsDefinitions" holding repeated associatedComponentDefinition children.
 */
public class OpiAssociatedComponentsDefinitions extends OpiElementSet
{
	public static final String atch$associatedComponentDefinition$XMLElementName = "associatedComponentDefinition";
	public static final String atch$associatedComponentDefinition$ElementType = "mellano.oms.opi.pc.OpiAssociatedComponentDefinition";
	public static final String atch$OpiAssociatedComponentsDefinitions$XMLElementName = "associatedComponentsDefinitions";
	public static final String atch$OpiAssociatedComponentsDefinitions$DOCTYPE = "service";

	public OpiAssociatedComponentsDefinitions() {}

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
		// The list goes out as a single pair whose value is the whole collection; with zero items
		// no key is added.
		if (associatedComponentDefinition.size() > 0) elmMap.put("associatedComponentDefinition", new NameValuePair("associatedComponentDefinition", associatedComponentDefinition));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException {
		if (super.putElement(pair))
			return true;
		// Every matching pair adds one item, so three such children give a list of size three. A
		// value of another type throws ClassCastException.
		if (pair.getName().equals("associatedComponentDefinition")) { associatedComponentDefinition.add((OpiAssociatedComponentDefinition) pair.getValue()); return true; }
		return false;
	}

	private TypedList associatedComponentDefinition = new TypedList(OpiAssociatedComponentDefinition.class);
	/**
	 * The live list is returned, not a copy.
	 */
	public TypedCollection getassociatedComponentDefinition() { return associatedComponentDefinition; }
	/**
	 * Clears and refills the same list object, so it keeps its element type.
	 */
	public void setassociatedComponentDefinition(TypedCollection col) { associatedComponentDefinition.clear(); associatedComponentDefinition.addAll(col); }
	/**
	 * Appends to the end, after any parsed items.
	 */
	public void addassociatedComponentDefinition(OpiAssociatedComponentDefinition item) { associatedComponentDefinition.add(item); }
}
