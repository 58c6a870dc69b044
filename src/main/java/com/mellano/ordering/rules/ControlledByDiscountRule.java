package com.mellano.ordering.rules;

/**
 * A discount that can be controlled by a discount rule.
 */
public interface ControlledByDiscountRule {
	
	/**
	 * Set the crossProductRuleID of the discount.
	 */
	void setCrossProductRuleID(String crossProductRuleID);
}
