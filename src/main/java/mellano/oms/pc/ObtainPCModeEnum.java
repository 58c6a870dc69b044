package mellano.oms.pc;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.NoSuchElementException;

/**
 * Mode of obtaining the product catalog data.
 */
public final class ObtainPCModeEnum implements Serializable, mellano.epi.reflect.Enum {
	/**
	 * int representation of the enum.
	 */
	public final int value;

	/**
	 * name of the enum.
	 */
	private final String name;

	/**
	 * static obtainEnumSort constant.
	 */
	public final static int fullObtainEnumValCN = 0;

	/**
	 * static obtainEnumSort constant.
	 */
	public final static int offersTreeObtainEnumValCN = 1;

	/**
	 * static obtainEnumSort constant.
	 */
	public final static int fullOffersOAEnumValCN = 2;

	/**
	 * static obtainEnumSort constant.
	 */
	public final static int noObtainEnumValCN = 3;

	/**
	 * static obtainEnumSort constant.
	 */
	public final static int filterOffersObtainEnumValCN = 4;

	/**
	 * all values, in order of their int value.
	 */
	private static final ObtainPCModeEnum[] objects = new ObtainPCModeEnum[5];

	/**
	 * full obtain.
	 */
	public static final ObtainPCModeEnum fullObtainCN = new ObtainPCModeEnum("fullObtain", fullObtainEnumValCN);

	/**
	 * offers tree obtain.
	 */
	public static final ObtainPCModeEnum offersTreeObtainCN = new ObtainPCModeEnum("offersTreeObtain", offersTreeObtainEnumValCN);

	/**
	 * full offers obtain.
	 */
	public static final ObtainPCModeEnum fullOffersOACN = new ObtainPCModeEnum("fullOffersOA", fullOffersOAEnumValCN);

	/**
	 * no obtain.
	 */
	public static final ObtainPCModeEnum noObtainCN = new ObtainPCModeEnum("noObtain", noObtainEnumValCN);

	/**
	 * filter offers obtain.
	 */
	public static final ObtainPCModeEnum filterOffersObtainCN = new ObtainPCModeEnum("filterOffersObtain", filterOffersObtainEnumValCN);

	static {
		// Runs after the five constants above are built, because static initializers run in
		// textual order. Moved before them, it would fill the array with nulls.
		init();
	}

	/**
	 * internal init.
	 */
	private static void init() {
		// The index order must equal each constant's int value, and the array size must equal the
		// number of constants. valueOf(String) and getObjects read this array.
		int i = -1;
		objects[++i] = fullObtainCN;
		objects[++i] = offersTreeObtainCN;
		objects[++i] = fullOffersOACN;
		objects[++i] = noObtainCN;
		objects[++i] = filterOffersObtainCN;
	}

	/**
	 * private constructor.
	 * @param name of enum
	 * @param value of enum
	 */
	private ObtainPCModeEnum(final String name, final int value) {
		this.value = value;
		this.name = name;
	}

	/**
	 * toString.
	 * @return the string form of the enum
	 */
	@Override
	public String toString() {
		return name;
	}

	/**
	 * valueOf.
	 * @param s valueOf()
	 * @return ObtainPCModeEnum
	 */
	public static ObtainPCModeEnum valueOf(final String s) {
		// Matching is case-sensitive. A null or unknown name matches nothing and ends in
		// NoSuchElementException.
		for (int i = 0, num = objects.length; i < num; ++i) {
			if (objects[i].name.equals(s)) {
				return objects[i];
			}
		}
		throw new NoSuchElementException("ObtainPCModeEnum.valueOf " + s);
	}

	/**
	 * valueOf.
	 * @param val valueOf()
	 * @return ObtainPCModeEnum
	 */
	public static ObtainPCModeEnum valueOf(final int val) {
		// Every constant must have a case here. readResolve relies on this method, so a missing
		// case breaks deserialization of that value.
		switch (val) {
		case fullObtainEnumValCN:
			return fullObtainCN;
		case offersTreeObtainEnumValCN:
			return offersTreeObtainCN;
		case fullOffersOAEnumValCN:
			return fullOffersOACN;
		case noObtainEnumValCN:
			return noObtainCN;
		case filterOffersObtainEnumValCN:
			return filterOffersObtainCN;
		default:
			throw new NoSuchElementException("ObtainPCModeEnum.valueOf " + val);
		}
	}

	/**
	 * @return the ObtainPCModeEnum[]
	 */
	public final static ObtainPCModeEnum[] getObjects() {
		// Copies the array so callers cannot replace the shared entries.
		final ObtainPCModeEnum retVal[] = new ObtainPCModeEnum[objects.length];
		for (int i = 0; i < objects.length; ++i) {
			retVal[i] = objects[i];
		}
		return retVal;
	}

	/**
	 * @return the value
	 */
	public int getValue() {
		return value;
	}

	/**
	 * readResolve.
	 * @return Object
	 * @throws ObjectStreamException
	 */
	private Object readResolve() throws ObjectStreamException {
		// Maps a deserialized copy back to the shared constant, so identity comparison with ==
		// keeps working.
		return ObtainPCModeEnum.valueOf(value);
	}
}
