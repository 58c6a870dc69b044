/*
 * Data-binding element "ruleAssignment" whose four string attributes refType, expressionType,
 * ruleId and expression describe one assigned rule. It has no child elements of its own.
 * getAttributes exports the attributes that are set and putAttribute fills them back. Both defer
 * to the superclass first, so a name the superclass accepts never reaches these fields.
 */
package mellano.oms.opi.pc;

import java.util.Map;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.oms.opi.base.OpiElement;
import mellano.oms.opi.base.OpiResponseGrammar;

/**
 * Element "ruleAssignment": a rule assigned to a catalog item, with its reference type and expression.
 */
public class OpiAssignmentRule extends OpiElement
{
	public static final String atch$refType$XMLAttributeName = "refType";
	public static final String atch$expressionType$XMLAttributeName = "expressionType";
	public static final String atch$ruleId$XMLAttributeName = "ruleId";
	public static final String atch$expression$XMLAttributeName = "expression";
	public static final String atch$OpiAssignmentRule$XMLElementName = "ruleAssignment";
	public static final String atch$OpiAssignmentRule$DOCTYPE = "service";

	public OpiAssignmentRule() {}

	public Grammar getGrammar() throws IllegalValueException {
		return OpiResponseGrammar.create();
	}

	public Map getAttributes() throws IllegalValueException {
		// Null fields are skipped: a rule with only ruleId set yields a map with ruleId plus
		// whatever the superclass supplied.
		Map attList = super.getAttributes();
		if (refType != null) attList.put("refType", new NameValuePair("refType", refType));
		if (expressionType != null) attList.put("expressionType", new NameValuePair("expressionType", expressionType));
		if (ruleId != null) attList.put("ruleId", new NameValuePair("ruleId", ruleId));
		if (expression != null) attList.put("expression", new NameValuePair("expression", expression));
		return attList;
	}

	public boolean putAttribute(NameValuePair pair) throws IllegalValueException {
		if (super.putAttribute(pair))
			return true;
		// Values are stored through the pair's toString(), and a later pair with the same name
		// overwrites the earlier one. An unknown name returns false to signal the pair was not
		// consumed.
		if (pair.getName().equals("refType")) { refType = pair.toString(); return true; }
		if (pair.getName().equals("expressionType")) { expressionType = pair.toString(); return true; }
		if (pair.getName().equals("ruleId")) { ruleId = pair.toString(); return true; }
		if (pair.getName().equals("expression")) { expression = pair.toString(); return true; }
		return false;
	}

	public Map getElements() throws IllegalValueException {
		return super.getElements();
	}

	/**
	 * Only superclass elements are accepted; any other child name returns false.
	 */
	public boolean putElement(NameValuePair pair) throws IllegalValueException {
		if (super.putElement(pair))
			return true;
		return false;
	}

	/**
	 * Each attribute field stays null until set, which keeps it out of getAttributes.
	 */
	private String refType = null;
	public String getrefType() { return refType; }
	public void setrefType(String val) { refType = val; }

	private String expressionType = null;
	public String getexpressionType() { return expressionType; }
	public void setexpressionType(String val) { expressionType = val; }

	private String ruleId = null;
	public String getruleId() { return ruleId; }
	public void setruleId(String val) { ruleId = val; }

	private String expression = null;
	public String getexpression() { return expression; }
	public void setexpression(String val) { expression = val; }
}
