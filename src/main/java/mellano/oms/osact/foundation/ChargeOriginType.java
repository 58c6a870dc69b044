/*
 * Fixed set of three charge origins, each a shared instance holding a name and an int value.
 * Lookup by name or int and readResolve all return these shared instances, so values can be
 * compared with ==.
 */
package mellano.oms.osact.foundation;

import java.io.ObjectStreamException;

public final class ChargeOriginType implements java.io.Serializable,
		mellano.epi.reflect.Enum {
	public final int value;

	private final String name;

	public static final int pricePlanEnumValCN = 0;

	public static final int chargeCodeEnumValCN = 1;

	public static final int orderActionEnumValCN = 2;

	/**
	 * Declared before the constants so the array exists when the static block fills it; slot i
	 * holds the constant whose value is i, for example slot 1 holds chargeCodeCN.
	 */
	private static final ChargeOriginType[] objects = new ChargeOriginType[3];

	public static final ChargeOriginType pricePlanCN = new ChargeOriginType(
			"pricePlan", pricePlanEnumValCN);

	public static final ChargeOriginType chargeCodeCN = new ChargeOriginType(
			"chargeCode", chargeCodeEnumValCN);

	public static final ChargeOriginType orderActionCN = new ChargeOriginType(
			"orderAction", orderActionEnumValCN);

	static {
		init();
	}

	private static void init() {
		int i = -1;

		objects[++i] = pricePlanCN;

		objects[++i] = chargeCodeCN;

		objects[++i] = orderActionCN;

	}

	private ChargeOriginType(String name, int value) {
		this.value = value;
		this.name = name;
	}

	public String toString() {
		return this.name;
	}

	/**
	 * Linear match on name; an unknown or null name throws NoSuchElementException.
	 */
	public static ChargeOriginType valueOf(String s) {
		int num = objects.length;
		for (int i = 0; i < num; i++) {
			if (objects[i].name.equals(s))
				return objects[i];
		}
		throw new java.util.NoSuchElementException("ChargeOriginType.valueOf "
				+ s);
	}

	public static ChargeOriginType valueOf(int val) {
		switch (val) {

		case pricePlanEnumValCN:
			return pricePlanCN;

		case chargeCodeEnumValCN:
			return chargeCodeCN;

		case orderActionEnumValCN:
			return orderActionCN;
		}
		throw new java.util.NoSuchElementException("ChargeOriginType.valueOf "
				+ val);
	}

	/**
	 * Returns a copy so callers cannot change the lookup table.
	 */
	public static final ChargeOriginType[] getObjects() {
		ChargeOriginType[] retVal = new ChargeOriginType[objects.length];
		for (int i = 0; i < objects.length; i++) {
			retVal[i] = objects[i];
		}
		return retVal;
	}

	public int getValue() {
		return this.value;
	}

	/**
	 * Replaces a deserialized copy with the shared constant that has the same value.
	 */
	private Object readResolve() throws ObjectStreamException {
		return valueOf(this.value);
	}

}
