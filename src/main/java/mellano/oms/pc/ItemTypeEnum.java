/*
 * A fixed set of eight catalog item kinds, each a singleton with a name and an int code from 0 to
 * 7. The private array objects is filled in declaration order, so index equals code.
 * valueOf(String) does a linear search by name and valueOf(int) uses a switch; both throw
 * NoSuchElementException for unknown input. readResolve maps deserialized copies back to the
 * shared constants, so instances can be compared with ==.
 */
package mellano.oms.pc;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.NoSuchElementException;

public final class ItemTypeEnum implements Serializable, mellano.epi.reflect.Enum {
	public final static int offersEnumValCN = 0;

	public final static int productsEnumValCN = 1;

	public final static int componentsEnumValCN = 2;

	public final static int pricePlansEnumValCN = 3;

	public final static int slasEnumValCN = 4;

	public final static int chargeCodesEnumValCN = 5;

	public final static int commitmentTermsEnumValCN = 6;

	public final static int processesEnumValCN = 7;


	private final String name;
	public final int value;
	/**
	 * The length 8 must match the number of constants; init writes one slot per constant.
	 */
	private static final ItemTypeEnum[] objects = new ItemTypeEnum[8];

	public final static ItemTypeEnum offersCN = new ItemTypeEnum("offers", offersEnumValCN);

	public final static ItemTypeEnum productsCN = new ItemTypeEnum("products", productsEnumValCN);

	public final static ItemTypeEnum componentsCN = new ItemTypeEnum("components", componentsEnumValCN);

	public final static ItemTypeEnum pricePlansCN = new ItemTypeEnum("pricePlans", pricePlansEnumValCN);

	public final static ItemTypeEnum slasCN = new ItemTypeEnum("slas", slasEnumValCN);

	public final static ItemTypeEnum chargeCodesCN = new ItemTypeEnum("chargeCodes", chargeCodesEnumValCN);

	public final static ItemTypeEnum commitmentTermsCN = new ItemTypeEnum("commitmentTerms", commitmentTermsEnumValCN);

	public final static ItemTypeEnum processesCN = new ItemTypeEnum("processes", processesEnumValCN);

	/**
	 * This static block must stay below the constant declarations, because static initializers run
	 * in textual order and an earlier init would store nulls.
	 */
	static
	{init();}
	private static void init(){
		// Starting at -1 with pre-increment writes slots 0 through 7, e.g. offersCN to 0 and
		// processesCN to 7.
		int i = -1;
		objects[++i] = offersCN;
		objects[++i] = productsCN;
		objects[++i] = componentsCN;
		objects[++i] = pricePlansCN;
		objects[++i] = slasCN;
		objects[++i] = chargeCodesCN;
		objects[++i] = commitmentTermsCN;
		objects[++i] = processesCN;
	}

	private ItemTypeEnum(String name, int value)
	{
		this.value = value;
		this.name = name; 
	}
	public String toString()
	{ return this.name; }

	public static ItemTypeEnum valueOf(String s)
	{
		int num = objects.length;
		for (int i = 0; i < num; ++i) {
			// The match is exact and case-sensitive, so "Offers" or null finds nothing and reaches
			// the throw.
			if (objects[i].name.equals(s)) {
				return objects[i];
			}
		}
		throw new NoSuchElementException("ItemTypeEnum.valueOf " + s);
	}

	public static ItemTypeEnum valueOf(int val)
	{ 
		// For example, 3 returns pricePlansCN, while 8 or -1 falls to default and throws.
		switch ( val ) {
			case offersEnumValCN:
				return offersCN;
			case productsEnumValCN:
				return productsCN;
			case componentsEnumValCN:
				return componentsCN;
			case pricePlansEnumValCN:
				return pricePlansCN;
			case slasEnumValCN:
				return slasCN;
			case chargeCodesEnumValCN:
				return chargeCodesCN;
			case commitmentTermsEnumValCN:
				return commitmentTermsCN;
			case processesEnumValCN:
				return processesCN;
			default:
				throw new NoSuchElementException("ItemTypeEnum.valueOf " + val);
		}
	}

	public static final ItemTypeEnum[] getObjects() {
		// Returns a fresh array, so callers cannot reorder or replace the internal table, though
		// the elements are the shared singletons.
		ItemTypeEnum[] retVal = new ItemTypeEnum[objects.length];
		for (int i = 0; i < objects.length; i++) {
			retVal[i] = objects[i];
		}
		return retVal;
	}
	public int getValue()
	{	return this.value; }

	/**
	 * Swaps the deserialized object for the constant with the same code; a stream value outside
	 * 0..7 throws here.
	 */
	private Object readResolve() throws ObjectStreamException
	{	return valueOf(value); }

}
