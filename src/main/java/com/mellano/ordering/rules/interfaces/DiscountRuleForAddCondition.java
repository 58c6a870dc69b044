/*
 * Subtype of DiscountRule; the engine loads its classes from the add-condition bytecode.
 */
package com.mellano.ordering.rules.interfaces;

public interface DiscountRuleForAddCondition	extends DiscountRule {
}
