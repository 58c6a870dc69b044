/*
 * Rule contract whose generated classes evaluate a discount container for a customer and write the
 * outcome into the given result, with each argument tagged by a RuleParameter name.
 */
package com.mellano.ordering.rules.interfaces;

import mellano.oms.osmediation.CustomerProxyOs;

import com.mellano.ordering.rules.BusinessRule;
import com.mellano.ordering.rules.DiscountRuleContainer;
import com.mellano.ordering.rules.RuleEvaluationResult;
import com.mellano.ordering.rules.RuleParameter;

public interface DiscountRule	extends BusinessRule {
	void evaluate (@RuleParameter("result") RuleEvaluationResult result,
	@RuleParameter("Discount") DiscountRuleContainer drc,@RuleParameter("Customer") CustomerProxyOs customerContainer) throws Exception;
}
