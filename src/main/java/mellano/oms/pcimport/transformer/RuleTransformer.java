package mellano.oms.pcimport.transformer;

import java.util.Map;

/**
 * Contract for rewriting imported rule expressions. The shown implementation accepts a null
 * parameter map and then skips substitution.
 */
public interface RuleTransformer {
	/**
	 * Transform an expression of an EL/Compiled rule into an OMS expression
	 * @param ruleType (String) The parent EL type (ELdisctinctType or Compiled rule) 
	 * @param parentType (String) tye type of the rule's parent (e.g. RE - Relationship, in case of a compiled rule)
	 * @param expression (String) expression to transform
	 * @param parameters (Map name (String)-value(String)) A list of parameters used in the rule
	 *        and their values
	 * @return (String) A transformed OMS expression
	 */
	public String transformExpression(String ruleType, String parentType, String expression, Map parameters);
}
