/*
 * Runtime-retained annotation for method parameters that carries one string value, which can be
 * read through reflection.
 */
package com.mellano.ordering.rules;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface RuleParameter
{
	String value();
}
