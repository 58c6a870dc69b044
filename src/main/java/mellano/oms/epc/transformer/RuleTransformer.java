package mellano.oms.epc.transformer;

import java.util.Map;

/**
 * This interface allows transformation of the rule expression
 */
public interface RuleTransformer {

    /**
     * This interface is used to transform the RuleDefinition to Java statements
     * @param ruleType is the type of the expression context
     * @param parentType is the entity type parent
     * @param expression is the string to translate
     * @param parameters is the parameters map for the expression
     * @return String is the translated expression ready for compilation
     */
	public String transformExpression(String ruleType, String parentType, String expression, Map parameters);
		

	
}
