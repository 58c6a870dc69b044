/*
 * Subtype of ProductRule, registered in the engine with its own loader and package.
 */
package com.mellano.ordering.rules.interfaces;

public interface DiscountSolutionRule	extends ProductRule {
}
