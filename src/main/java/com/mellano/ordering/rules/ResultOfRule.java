/*
 * Three-state outcome of a rule: not run yet, or evaluated true or false.
 */
package com.mellano.ordering.rules;

public enum ResultOfRule {
	WasNotExecuted,
	True,
	False
}
