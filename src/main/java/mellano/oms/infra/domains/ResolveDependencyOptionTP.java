/*
 * Declares an encoded string domain for dependency-resolution options and exposes eight of its
 * values as constants, each looked up by code on the shared def instance. The nested value class
 * types those constants, and the getValueClass override reports that class.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class ResolveDependencyOptionTP extends OmsDomain {

	
/**
 * Must stay above the constants, because static fields initialize in text order; below them, each
 * findByCode call would run on a null def and throw NullPointerException.
 */
public static final ResolveDependencyOptionTP def = new ResolveDependencyOptionTP();
/**
 * Each cast expects findByCode to return a ResolveDependencyOption; a value of any other class
 * would throw ClassCastException while the class loads.
 */
public static final ResolveDependencyOption CE =
	(ResolveDependencyOption)def.findByCode("CE");
public static final ResolveDependencyOption CH =
	(ResolveDependencyOption)def.findByCode("CH");
public static final ResolveDependencyOption CW =
	(ResolveDependencyOption)def.findByCode("CW");
public static final ResolveDependencyOption RS =
	(ResolveDependencyOption)def.findByCode("RS");
public static final ResolveDependencyOption RU =
	(ResolveDependencyOption)def.findByCode("RU");
public static final ResolveDependencyOption MV =
	(ResolveDependencyOption)def.findByCode("MV");
public static final ResolveDependencyOption AM =
	(ResolveDependencyOption)def.findByCode("AM");
public static final ResolveDependencyOption CA =
	(ResolveDependencyOption)def.findByCode("CA");


public static class ResolveDependencyOption extends EncodedStringType.EncodedString {
}


protected Class getValueClass() {
	return ResolveDependencyOption.class;
}
}
