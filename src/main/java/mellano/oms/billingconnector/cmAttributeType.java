/*
 * Defines a fixed four-member enumeration in which each instance pairs a name with an int value
 * from 0 to 3. Instances can be looked up by name or by value, and deserialization resolves back
 * to the shared constants.
 */
package mellano.oms.billingconnector;

import java.util.Locale;

public final class cmAttributeType implements java.io.Serializable, mellano.epi.reflect.Enum {

public final int value;
private final String name;

public static final int regularEnumValCN = 0;
public static final int onlyAddEnumValCN = 1;
public static final int addOrPreviousExistEnumValCN = 2;
public static final int onlyPreviousExistEnumValCN = 3;


public static final cmAttributeType regularCN = new cmAttributeType("regular", regularEnumValCN);
public static final cmAttributeType onlyAddCN = new cmAttributeType("onlyAdd", onlyAddEnumValCN);
public static final cmAttributeType addOrPreviousExistCN = new cmAttributeType("addOrPreviousExist", addOrPreviousExistEnumValCN);
public static final cmAttributeType onlyPreviousExistCN = new cmAttributeType("onlyPreviousExist", onlyPreviousExistEnumValCN);
/**
 * Static initializers run in source order, so the constants above already exist when the static
 * block fills this array. In it, each constant's index equals its value.
 */
private static final cmAttributeType[] objects = new cmAttributeType[4];


static {
	init();
}

private static void init() {
	int i=-1;
	objects[++i] = regularCN;
	objects[++i] = onlyAddCN;
	objects[++i] = addOrPreviousExistCN;
	objects[++i] = onlyPreviousExistCN;
}


private cmAttributeType(String name, int value) {
	this.value = value;
	this.name = name;
}

public String toString() {
	return name;
}


public String toString(Locale l) {
	return name;
}


/**
 * Performs a linear, case-sensitive match on name. An unknown name, or null (equals returns
 * false), ends in NoSuchElementException.
 */
public static cmAttributeType valueOf(String s) {
	int num = objects.length;
   for (int i = 0; i < num; i++) {
	if (objects[i].name.equals(s)) return objects[i];
   }
   throw new java.util.NoSuchElementException("cmAttributeType.valueOf " + s);
}


public static cmAttributeType valueOf(String s, Locale l) {
	return valueOf(s);
}


/**
 * Any value outside 0 to 3 throws NoSuchElementException.
 */
public static cmAttributeType valueOf(int val) {
	switch (val) {
		case 0 : return regularCN;
		case 1 : return onlyAddCN;
		case 2 : return addOrPreviousExistCN;
		case 3 : return onlyPreviousExistCN;
	}
	throw new java.util.NoSuchElementException("cmAttributeType.valueOf " + val);
}


/**
 * Returns a copy, so callers cannot alter the internal array.
 */
public static final cmAttributeType[] getObjects() {
	cmAttributeType[] retVal = new cmAttributeType[objects.length];
   for (int i = 0; i < objects.length; i++) retVal[i] = objects[i];
	return retVal;
}


public int getValue() {
	return value;
}


/**
 * Replaces a deserialized copy with the matching shared constant, so comparisons with == still
 * hold afterwards.
 */
private Object readResolve() throws java.io.ObjectStreamException {
      return valueOf(value);
}
}
