/*
 * Container element "ruleAssignments" collecting any number of ruleAssignment children as
 * OpiAssignmentRule objects in a typed list. putElement appends one rule per incoming pair in
 * arrival order. getElements exports the whole list under a single "ruleAssignment" key.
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
 * Element "ruleAssignments" holding repeated ruleAssignment children.
 */
public class OpiAssignmentRuleSet extends OpiElementSet
{
	public static final String atch$ruleAssignment$XMLElementName = "ruleAssignment";
	public static final String atch$ruleAssignment$ElementType = "mellano.oms.opi.pc.OpiAssignmentRule";
	public static final String atch$OpiAssignmentRuleSet$XMLElementName = "ruleAssignments";
	public static final String atch$OpiAssignmentRuleSet$DOCTYPE = "service";

	public OpiAssignmentRuleSet() {}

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
		// An empty list adds no entry, so a set with no rules contributes only the superclass
		// elements.
		if (ruleAssignment.size() > 0) elmMap.put("ruleAssignment", new NameValuePair("ruleAssignment", ruleAssignment));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException {
		if (super.putElement(pair))
			return true;
		// Repeated pairs accumulate rather than replace; a value that is not an OpiAssignmentRule
		// throws ClassCastException.
		if (pair.getName().equals("ruleAssignment")) { ruleAssignment.add((OpiAssignmentRule) pair.getValue()); return true; }
		return false;
	}

	private TypedList ruleAssignment = new TypedList(OpiAssignmentRule.class);
	/**
	 * Returns the field's own list, so changes made through it change this element.
	 */
	public TypedCollection getruleAssignment() { return ruleAssignment; }
	/**
	 * Copies the given items into the existing list instead of swapping the reference.
	 */
	public void setruleAssignment(TypedCollection col) { ruleAssignment.clear(); ruleAssignment.addAll(col); }
	public void addruleAssignment(OpiAssignmentRule item) { ruleAssignment.add(item); }
}
