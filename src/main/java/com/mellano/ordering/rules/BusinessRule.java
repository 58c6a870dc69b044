package com.mellano.ordering.rules;

/**
 * Marker interface for the business objects used by the rules.
 */
public interface BusinessRule {

}
