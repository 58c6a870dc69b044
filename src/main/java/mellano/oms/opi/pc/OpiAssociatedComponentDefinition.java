/*
 * Data-binding element "associatedComponentDefinition" with three optional child elements:
 * componentDefinition, sourceProducts and relationDefinition. Its only attributes are the
 * superclass's. putElement fills each child from a parsed pair by name and getElements hands back
 * the ones that are set. Both let the superclass act first.
 */
package mellano.oms.opi.pc;

import java.util.Map;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.oms.opi.base.OpiElement;
import mellano.oms.opi.base.OpiResponseGrammar;

/**
 * Element "associatedComponentDefinition": a component associated to a catalog item, with the products it comes from and the relation that links it.
 */
public class OpiAssociatedComponentDefinition extends OpiElement
{
	public static final String atch$componentDefinition$XMLElementName = "componentDefinition";
	public static final String atch$sourceProducts$XMLElementName = "sourceProducts";
	public static final String atch$relationDefinition$XMLElementName = "relationDefinition";
	public static final String atch$OpiAssociatedComponentDefinition$XMLElementName = "associatedComponentDefinition";
	public static final String atch$OpiAssociatedComponentDefinition$DOCTYPE = "service";

	public OpiAssociatedComponentDefinition() {}

	public Grammar getGrammar() throws IllegalValueException {
		return OpiResponseGrammar.create();
	}

	public Map getAttributes() throws IllegalValueException {
		return super.getAttributes();
	}

	/**
	 * With no attributes of its own, only pairs the superclass accepts return true.
	 */
	public boolean putAttribute(NameValuePair pair) throws IllegalValueException {
		if (super.putAttribute(pair))
			return true;
		return false;
	}

	public Map getElements() throws IllegalValueException {
		// Starts from the superclass map and adds only non-null children. With just
		// componentDefinition set, the map gains one entry keyed "componentDefinition".
		Map elmMap = super.getElements();
		if (componentDefinition != null) elmMap.put("componentDefinition", new NameValuePair("componentDefinition", componentDefinition));
		if (sourceProducts != null) elmMap.put("sourceProducts", new NameValuePair("sourceProducts", sourceProducts));
		if (relationDefinition != null) elmMap.put("relationDefinition", new NameValuePair("relationDefinition", relationDefinition));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException {
		if (super.putElement(pair))
			return true;
		// Each name maps to one field, and a repeated pair overwrites the earlier value. A value
		// of the wrong type throws ClassCastException, and unmatched names return false.
		if (pair.getName().equals("componentDefinition")) { componentDefinition = (OpiComponentDefinition) pair.getValue(); return true; }
		if (pair.getName().equals("sourceProducts")) { sourceProducts = (OpiSourceProducts) pair.getValue(); return true; }
		if (pair.getName().equals("relationDefinition")) { relationDefinition = (OpiRelationDefinition) pair.getValue(); return true; }
		return false;
	}

	/**
	 * Children stay null until set or parsed, which keeps them out of getElements.
	 */
	private OpiComponentDefinition componentDefinition = null;
	public OpiComponentDefinition getcomponentDefinition() { return componentDefinition; }
	public void setcomponentDefinition(OpiComponentDefinition val) { componentDefinition = val; }

	private OpiSourceProducts sourceProducts = null;
	public OpiSourceProducts getsourceProducts() { return sourceProducts; }
	public void setsourceProducts(OpiSourceProducts val) { sourceProducts = val; }

	private OpiRelationDefinition relationDefinition = null;
	public OpiRelationDefinition getrelationDefinition() { return relationDefinition; }
	public void setrelationDefinition(OpiRelationDefinition val) { relationDefinition = val; }
}
