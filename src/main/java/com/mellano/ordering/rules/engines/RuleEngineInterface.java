/*
 * Contract for loading a rule instance by interface and id, and for resetting the loaders behind
 * it, either all at once or for one interface.
 */
package com.mellano.ordering.rules.engines;

import com.mellano.ordering.rules.BusinessRule;
import com.mellano.ordering.rules.engines.java.CompiledJavaRulesBase;

public interface RuleEngineInterface
{
	BusinessRule getRule(Class<? extends BusinessRule> businessRule,Class<? extends CompiledJavaRulesBase> compiledJavaRulesBaseCls,  String ruleId);

	void deactivate();

	void activate();
	
	void refresh(Class<? extends BusinessRule> cls);
}
