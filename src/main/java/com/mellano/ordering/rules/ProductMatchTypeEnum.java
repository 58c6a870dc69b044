package com.mellano.ordering.rules;

/**
 * Renaming a constant changes its name() and valueOf() text.
 */
public enum ProductMatchTypeEnum {
	E,  // Exact match 
	M   // e164 match 
}
