/*
 * Rule contract evaluating a products container for a customer and writing the outcome into the
 * result, shaped like DiscountRule but taking a product argument.
 */
package com.mellano.ordering.rules.interfaces;

import mellano.oms.osmediation.CustomerProxyOs;

import com.mellano.ordering.rules.BusinessRule;
import com.mellano.ordering.rules.ProductsRuleContainer;
import com.mellano.ordering.rules.RuleEvaluationResult;
import com.mellano.ordering.rules.RuleParameter;

public interface ProductRule	extends BusinessRule {
	void evaluate (@RuleParameter("result") RuleEvaluationResult result,
	@RuleParameter("Product") ProductsRuleContainer prc,@RuleParameter("Customer") CustomerProxyOs customerContainer) throws Exception;
}
