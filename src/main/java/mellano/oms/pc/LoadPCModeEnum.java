/*
 * A fixed set of three load modes, full, maxVersion and salableItems, with codes 0 to 2. It
 * follows the same singleton pattern: an internal array indexed by code, lookups by name or code
 * that throw NoSuchElementException on unknown input, and readResolve to keep == comparisons valid
 * after deserialization.
 */
package mellano.oms.pc;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.NoSuchElementException;

public final class LoadPCModeEnum implements Serializable, mellano.epi.reflect.Enum {
	public final static int fullEnumValCN = 0;

	public final static int maxVersionEnumValCN = 1;

	public final static int salableItemsEnumValCN = 2;


	private final String name;
	public final int value;
	/**
	 * The size 3 must match the number of constants filled by init.
	 */
	private static final LoadPCModeEnum[] objects = new LoadPCModeEnum[3];

	public final static LoadPCModeEnum fullCN = new LoadPCModeEnum("full", fullEnumValCN);

	public final static LoadPCModeEnum maxVersionCN = new LoadPCModeEnum("maxVersion", maxVersionEnumValCN);

	public final static LoadPCModeEnum salableItemsCN = new LoadPCModeEnum("salableItems", salableItemsEnumValCN);

	/**
	 * This block must come after the constants, or the array would be filled with nulls.
	 */
	static
	{init();}
	private static void init(){
		int i = -1;
		objects[++i] = fullCN;
		objects[++i] = maxVersionCN;
		objects[++i] = salableItemsCN;
	}

	private LoadPCModeEnum(String name, int value)
	{
		this.value = value;
		this.name = name; 
	}
	public String toString()
	{ return this.name; }

	public static LoadPCModeEnum valueOf(String s)
	{
		int num = objects.length;
		for (int i = 0; i < num; ++i) {
			// The name must match exactly, e.g. "maxVersion" gives maxVersionCN; "MaxVersion" or
			// null throws.
			if (objects[i].name.equals(s)) {
				return objects[i];
			}
		}
		throw new NoSuchElementException("LoadPCModeEnum.valueOf " + s);
	}

	public static LoadPCModeEnum valueOf(int val)
	{ 
		switch ( val ) {
			case fullEnumValCN:
				return fullCN;
			case maxVersionEnumValCN:
				return maxVersionCN;
			case salableItemsEnumValCN:
				return salableItemsCN;
			default:
				throw new NoSuchElementException("LoadPCModeEnum.valueOf " + val);
		}
	}

	public static final LoadPCModeEnum[] getObjects() {
		// A copy is returned so the internal array cannot be changed from outside.
		LoadPCModeEnum[] retVal = new LoadPCModeEnum[objects.length];
		for (int i = 0; i < objects.length; i++) {
			retVal[i] = objects[i];
		}
		return retVal;
	}
	public int getValue()
	{	return this.value; }

	/**
	 * Returns the shared constant for the stored code; a code outside 0..2 throws.
	 */
	private Object readResolve() throws ObjectStreamException
	{	return valueOf(value); }

}
