/*
 * Discount-solution subtype of the compiled rule entity, adding no members.
 */
package com.mellano.ordering.rules.engines.java;

public abstract class CompiledDiscountSolutionJavaRule extends CompiledJavaRulesBase  {
}
